/*
 * Collects sex, birthday, weight, arrival date and an isjy choice for the pet named by the
 * "pet_id" extra, then posts them to SavePetFile. getparms reads the "type" extra. With type "111"
 * or "112", a successful save moves on to ZhuliangActivity. With any other type, the button is
 * relabelled and a successful save closes this screen, then Collect1 when it is set, then
 * PinzhongActivity and MorePinzhongActivity through their static instance fields. Choices are kept
 * in the fields sex, isjy and weight and in the text views, which btn_next checks in a fixed order
 * before calling updata. Weight is picked in a bottom LoopView dialog.
 */
package com.quasalin.app.Archives;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.AssignDateUtils;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.ToaUtis;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 性别,生日
 */
public class SexBirthdayActivity extends BaseActivity {

	private Button btn_next;
	private RelativeLayout relLay_adver_back;
	private TextView tv_shengri;
	private TextView tv_tizhong;
	private String sex = "";
	private LoadingDialog dg;
	private TextView tv_tiaoguo;
	private ImageView img_sex_g, img_sex_m, img_wei, img_fou, img_shi;
	private String isjy = "";
	private TextView tv_home_time;
	private LinearLayout Llay_gong, Llay_mu, Llay_wei, Llay_fou, Llay_shi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sexbirthday);
		instance = this;
		initview();
		// Must follow initview, because getparms may change btn_next's text.
		getparms();
		Listen();
	}

	/**
	 * Requires the launching Intent to carry a "type" extra, since equals is called on it
	 * directly.
	 */
	public void getparms() {
		type = getIntent().getStringExtra("type");
		pet_id = getIntent().getStringExtra("pet_id");
		if (!type.equals("111") && !type.equals("112")) {
			btn_next.setText("完成");
		}
	}

	private void initview() {
		Llay_gong = (LinearLayout) findViewById(R.id.Llay_gong);
		Llay_mu = (LinearLayout) findViewById(R.id.Llay_mu);
		Llay_wei = (LinearLayout) findViewById(R.id.Llay_wei);
		Llay_fou = (LinearLayout) findViewById(R.id.Llay_fou);
		Llay_shi = (LinearLayout) findViewById(R.id.Llay_shi);
		img_sex_g = (ImageView) findViewById(R.id.img_sex_g);
		img_sex_m = (ImageView) findViewById(R.id.img_sex_m);
		img_wei = (ImageView) findViewById(R.id.img_wei);
		img_fou = (ImageView) findViewById(R.id.img_fou);
		img_shi = (ImageView) findViewById(R.id.img_shi);
		tv_shengri = (TextView) findViewById(R.id.tv_shengri);
		tv_tizhong = (TextView) findViewById(R.id.tv_tizhong);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_tiaoguo = (TextView) findViewById(R.id.tv_tiaoguo);
		tv_home_time = (TextView) findViewById(R.id.tv_home_time);
		relLay_adver_back = (RelativeLayout) findViewById(R.id.relLay_adver_back);
	}

	private String pet_id;

	/**
	 * birthday and hometime are sent as the text views currently show them. weight is sent as the
	 * raw list entry, for example "12", not the "12kg" label.
	 */
	private void updata() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid",
				CacheUtils.getString(SexBirthdayActivity.this, "user_id", ""));
		map.put("sex", sex);
		map.put("pet_id", pet_id);
		map.put("birthday", tv_shengri.getText().toString());
		map.put("weight", weight);
		map.put("hometime", tv_home_time.getText().toString());
		map.put("isjy", isjy);
		AjaxParams params = new AjaxParams();
		params.put("userid",
				CacheUtils.getString(SexBirthdayActivity.this, "user_id", ""));
		params.put("sex", sex);
		params.put("pet_id", pet_id);
		params.put("birthday", tv_shengri.getText().toString());
		params.put("weight", weight);
		params.put("hometime", tv_home_time.getText().toString());
		params.put("isjy", isjy);
		params.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=CzPetFile&a=SavePetFile", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.i("zml", "上传返回：" + t.toString());
						JSONObject obj;
						try {
							obj = new JSONObject(t.toString());
							if (obj.getString("status").equals("1")) {
								// The same type test as getparms: "111" and "112" continue the
								// flow, and any other type ends it here.
								if (type.equals("111") || type.equals("112")) {
									Intent in = new Intent(
											SexBirthdayActivity.this,
											ZhuliangActivity.class);
									in.putExtra("pet_id", pet_id);
									in.putExtra("type", type);
									startActivity(in);
								} else {
									// Finishes this screen first, then every earlier screen of the
									// flow, so that the user returns to whatever was open before
									// it.
									finish();
									if (Collect1.instance != null) {
										Collect1.instance.finish();
									}

									PinzhongActivity.instance.finish();
									MorePinzhongActivity.instance.finish();
								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
						// Dismissed whatever the status is; a status other than "1" leaves the
						// user on this screen with no message.
						dg.dismiss();

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dg.dismiss();
						ToaUtis.show(SexBirthdayActivity.this, "网络异常，请稍后重试");
					}
				});
	}

	/**
	 * Builds a dialog listing "1" through "99" plus one final over-99 entry, 100 items in all.
	 * Index 0 maps to "1", index 98 to "99" and index 99 to the last entry.
	 * setInitPosition(selectedWeightIndex) reopens the wheel at the previous pick.
	 */
	@SuppressLint({ "UseValueOf", "InflateParams" })
	public void showMenuWindow() {

		penDialog = new Dialog(this, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_cwda_tizhong, null);
		LoopView loopView = (LoopView) dialogView.findViewById(R.id.loop_view);
		TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
		TextView tv_quren = (TextView) dialogView.findViewById(R.id.tv_quren);
		// rebuild the weight list each time the dialog opens
		lists.clear();
		for (int i = 1; i < 100; i++) {
			lists.add(i + "");
		}
		lists.add("99以上");
		loopView.setItems(lists);
		loopView.setInitPosition(selectedWeightIndex);
		// Scrolling updates weight and selectedWeightIndex at once. Only the confirm button copies
		// weight into tv_tizhong, so cancel keeps the old label while the fields keep the scrolled
		// value.
		loopView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				weight = lists.get(index);
				selectedWeightIndex = index;
			}
		});
		// Pins the dialog to the bottom, fills the window and removes decor padding so that the
		// layout spans the screen edge to edge.
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(dialogView);
		penDialog.show();
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				penDialog.dismiss();
			}
		});
		tv_quren.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_tizhong.setText(weight + "kg");
				penDialog.dismiss();
			}
		});
	}

	/**
	 * Defaults to "1" so that it matches index 0, the wheel's initial position when
	 * selectedWeightIndex is 0.
	 */
	private String weight = "1";
	private List<String> lists = new ArrayList<String>();
	int selectedWeightIndex = 0;
	private Dialog penDialog;

	private void jiance() {
		if (sex.equals("") || tv_shengri.getText().toString().equals("")
				|| tv_tizhong.getText().toString().equals("")
				|| tv_home_time.getText().toString().equals("")
				|| isjy.equals("")) {
			btn_next.setEnabled(false);
			btn_next.setBackgroundResource(R.drawable.btn_bg_circle_gray1);
		} else {
			btn_next.setEnabled(true);
			btn_next.setBackgroundResource(R.drawable.btn_bg_circle_orange);
		}
	}

	private void Listen() {
		relLay_adver_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_tizhong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMenuWindow();
			}
		});

		// Skips saving this screen's fields and goes straight to ZhuliangActivity with the current
		// pet_id and type.
		tv_tiaoguo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(SexBirthdayActivity.this,
						ZhuliangActivity.class);
				in.putExtra("pet_id", pet_id);
				in.putExtra("type", type);
				startActivity(in);
			}
		});

		// Checks fields in a fixed order and shows a toast for the first empty one. Only when all
		// five are set is the lazily created loading dialog shown and updata called.
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sex.equals("")) {
					ToaUtis.show(SexBirthdayActivity.this, "请选择您的爱宠性别");
				} else if (tv_shengri.getText().toString().equals("")) {
					ToaUtis.show(SexBirthdayActivity.this, "请选择您的爱宠生日");
				} else if (tv_tizhong.getText().toString().equals("")) {
					ToaUtis.show(SexBirthdayActivity.this, "请选择您的爱宠体重");
				} else if (tv_home_time.getText().toString().equals("")) {
					ToaUtis.show(SexBirthdayActivity.this, "请选择您的爱宠到家时间");
				} else if (isjy.equals("")) {
					ToaUtis.show(SexBirthdayActivity.this, "请选择您的爱宠是否绝育");
				} else {
					if (dg == null) {
						dg = new LoadingDialog(SexBirthdayActivity.this);
					}
					dg.show();
					updata();
				}
			}
		});

		tv_shengri.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// updata reads the chosen date back from tv_shengri's text.
				AssignDateUtils.selectBirthMethod(tv_shengri,
						SexBirthdayActivity.this);
			}
		});
		tv_home_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AssignDateUtils.selectBirthMethod(tv_home_time,
						SexBirthdayActivity.this);
			}
		});

		Llay_gong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// sex is "1" for this option and "2" for Llay_mu, and the two images are toggled
				// so that only one looks selected.
				sex = "1";
				img_sex_g.setImageResource(R.mipmap.cw_ckxuan);
				img_sex_m.setImageResource(R.mipmap.cw_ckwei);
			}
		});
		Llay_mu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sex = "2";
				img_sex_g.setImageResource(R.mipmap.cw_ckwei);
				img_sex_m.setImageResource(R.mipmap.cw_ckxuan);
			}
		});
		Llay_shi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isjy takes "1", "2" or "3" for Llay_shi, Llay_fou and Llay_wei. Each handler
				// sets all three images so that exactly one looks selected.
				isjy = "1";
				img_fou.setImageResource(R.mipmap.cw_ckwei);
				img_shi.setImageResource(R.mipmap.cw_ckxuan);
				img_wei.setImageResource(R.mipmap.cw_ckwei);
			}
		});
		Llay_fou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isjy = "2";
				img_fou.setImageResource(R.mipmap.cw_ckxuan);
				img_shi.setImageResource(R.mipmap.cw_ckwei);
				img_wei.setImageResource(R.mipmap.cw_ckwei);
			}
		});
		Llay_wei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isjy = "3";
				img_fou.setImageResource(R.mipmap.cw_ckwei);
				img_shi.setImageResource(R.mipmap.cw_ckwei);
				img_wei.setImageResource(R.mipmap.cw_ckxuan);
			}
		});
	}

	private String type;
	/**
	 * Read by other screens so that they can finish this activity.
	 */
	public static SexBirthdayActivity instance = null;
}
