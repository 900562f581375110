/*
 * Screen for creating a pet record or editing an existing one, then sending it to the server.
 * Launched with a non-empty pet_id, it loads the record through httpxiang and fills the views and
 * state fields. Without one it starts blank. Wheel dialogs (showMenuWindow), date dialogs, the
 * photo picker and cropper, and child screens for name, breed and main food each write into shared
 * fields such as sex, weight, isjy, breed, brand, petVaceCate and shangpath. Listen's save handler
 * validates the form and passes those fields and view texts to updata, which posts them with a
 * sign value. The breed choice comes back through the cache under a "flag" key that onResume reads
 * and that onDestroy and a successful save clear.
 */
package com.quasalin.app.Archives;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.quasalin.app.BaseActivity;
import com.quasalin.app.ClipPictureActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.CwBean;
import com.quasalin.app.ui.utils.SwitchButton;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.ChangeBirthDialog;
import com.quasalin.app.utils.CwdaBirthDialog;
import com.quasalin.app.utils.FabutDialog;
import com.quasalin.app.utils.FeihuoChangeBirthDialog;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.TongzhiDg;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加宠物
 *
 */
@SuppressWarnings({"unused", "deprecation"})
@SuppressLint("CommitPrefEdits")
public class AddCwActivity extends BaseActivity implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private ImageView img_head, img_wen_1;
	private TextView tv_pinzhong, txt_issue_title, tv_athome, tv_sex;
	private TextView tv_tizhong, tv_shengri, tv_jueyu, tv_zhuliang, tv_zhuangtai;
	private TextView tv_ym_time, tv_ym_type, tv_tinei_time, tv_tiwai_time, tv_xz_time, tv_tijian_time;
	private Button btn_add;
	private TextView edtTxt_cw_name;
	private LinearLayout lLay_pinzhong, lLay_shengri, lLay_xingbie, lLay_zhuliang, lLay_nickname, lLay_zhuangtai, lLay_tijian_time, lLay_xz_time, lLay_ym_type;
	private LinearLayout lLay_tinei_time, lLay_tiwai_time, lLay_tizhong, lLay_jueyu, lLay_athome, lLay_ym_time;
	// Loading dialog, created on the first valid save and reused after that; both updata callbacks
	// dismiss it.
	private LoadingDialog dg;
	private ScrollView scrollview;
	// Taken from the launching Intent; "1" makes httpxiang scroll the form to the bottom once the
	// record is shown.
	private String is_jk;
	// 品种id
	private String breed = "", breed_cate = "";
	// 性别、是否绝育
	private String sex = "1", isjy = "1";
	//主粮
	private String brand = "";
	// 宠物 ID
	private String pet_id = "";
	// 头像是否有
	private boolean tou;
	// 体重
	private String weight = "1";
	// 状态
	private String petStatus = "0";
	// 疫苗种类
	private String petVaceCate = "";
	private String petIsRemind = "2";// 是否健康提醒
	// 是或者修改
	private String is_xiu = "";
	// 判断状态
	private String s_sex = "GG", s_isjy = "是", s_status = "正常", s_type = "二联";
	// Wheel contents, filled once in initview. showMenuWindow maps each chosen entry to the code
	// sent to the server, so the entries must keep the exact text those comparisons test for.
	private List<String> listsex = new ArrayList<String>();
	// Holds "1" to "99" at indexes 0 to 98, then the "99以上" entry at index 99, so an index is
	// always the value minus one: weight "12" sits at index 11.
	private List<String> listWeight = new ArrayList<String>();
	private List<String> listjueyu = new ArrayList<String>();
	private List<String> listStatus = new ArrayList<String>();
	private List<String> listtype = new ArrayList<String>();
	private RelativeLayout relLay_issue_back;
	// Wheel position for weight, kept so the wheel reopens at the last choice; set by the wheel
	// listener and by httpxiang's search of listWeight.
	private int weightIndex = 0;
	// Position in listtype; showMenuWindow opens the vaccine wheel here and uses it for the
	// default label, and httpxiang sets it from the loaded vaccine name.
	private int vaccineTypeIndex = 0;
	// 是否健康提醒
	SwitchButton swi_cwda_jktx;
	// Only the most recent wheel dialog; each showMenuWindow call replaces it, and the cancel and
	// confirm handlers dismiss whichever dialog is stored here.
	private Dialog penDialog;
	private LinearLayout Llay_More;
	// Vaccine name from the loaded record, used only to find vaccineTypeIndex by exact text match.
	private String ym_type;
	FabutDialog fdg;
	TongzhiDg tzd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_cw);
		// initview must run first, because getparms writes to the views and may start httpxiang,
		// and Listen attaches handlers to views that initview looks up.
		initview();
		// 获取传参
		getparms();
		Listen();
	}

	private void initview() {
		listsex.add("GG");
		listsex.add("MM");
		listjueyu.add("是");
		listjueyu.add("否");
		listjueyu.add("未知");
		listStatus.add("正常");
		listStatus.add("走失");
		listStatus.add("回母星");
		listtype.add("二联+狂犬疫苗");
		listtype.add("三联+狂犬疫苗");
		listtype.add("四联+狂犬疫苗");
		listtype.add("五联+狂犬疫苗");
		listtype.add("六联+狂犬疫苗");
		listtype.add("七联+狂犬疫苗");
		listtype.add("八联+狂犬疫苗");
		// Builds listWeight in the order that the index rule on the field above depends on.
		for (int i = 1; i < 100; i++) {
			listWeight.add(i + "");
		}
		listWeight.add("99以上");
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		img_head = (ImageView) findViewById(R.id.img_head);
		img_wen_1 = (ImageView) findViewById(R.id.img_wen_1);
		edtTxt_cw_name = (TextView) findViewById(R.id.edtTxt_cw_name);
		lLay_pinzhong = (LinearLayout) findViewById(R.id.lLay_pinzhong);
		lLay_xingbie = (LinearLayout) findViewById(R.id.lLay_xingbie);
		lLay_shengri = (LinearLayout) findViewById(R.id.lLay_shengri);
		lLay_nickname = (LinearLayout) findViewById(R.id.lLay_nickname);
		lLay_zhuliang = (LinearLayout) findViewById(R.id.lLay_zhuliang);
		lLay_tizhong = (LinearLayout) findViewById(R.id.lLay_tizhong);
		lLay_jueyu = (LinearLayout) findViewById(R.id.lLay_jueyu);
		lLay_athome = (LinearLayout) findViewById(R.id.lLay_athome);
		lLay_zhuangtai = (LinearLayout) findViewById(R.id.lLay_zhuangtai);
		lLay_ym_time = (LinearLayout) findViewById(R.id.lLay_ym_time);
		lLay_tinei_time = (LinearLayout) findViewById(R.id.lLay_tinei_time);
		lLay_tiwai_time = (LinearLayout) findViewById(R.id.lLay_tiwai_time);
		lLay_tijian_time = (LinearLayout) findViewById(R.id.lLay_tijian_time);
		lLay_xz_time = (LinearLayout) findViewById(R.id.lLay_xz_time);
		lLay_ym_type = (LinearLayout) findViewById(R.id.lLay_ym_type);
		Llay_More = (LinearLayout) findViewById(R.id.Llay_More);
		relLay_issue_back = (RelativeLayout) findViewById(R.id.relLay_issue_back);
		tv_pinzhong = (TextView) findViewById(R.id.tv_pinzhong);
		txt_issue_title = (TextView) findViewById(R.id.txt_issue_title);
		tv_athome = (TextView) findViewById(R.id.tv_athome);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_tizhong = (TextView) findViewById(R.id.tv_tizhong);
		tv_shengri = (TextView) findViewById(R.id.tv_shengri);
		tv_jueyu = (TextView) findViewById(R.id.tv_jueyu);
		tv_zhuliang = (TextView) findViewById(R.id.tv_zhuliang);
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		tv_ym_time = (TextView) findViewById(R.id.tv_ym_time);
		tv_tinei_time = (TextView) findViewById(R.id.tv_tinei_time);
		tv_tiwai_time = (TextView) findViewById(R.id.tv_tiwai_time);
		tv_xz_time = (TextView) findViewById(R.id.tv_xz_time);
		tv_tijian_time = (TextView) findViewById(R.id.tv_tijian_time);
		tv_ym_type = (TextView) findViewById(R.id.tv_ym_type);
		btn_add = (Button) findViewById(R.id.btn_add);
		swi_cwda_jktx = (SwitchButton) findViewById(R.id.swi_cwda_jktx);
	}

	private static final String IMAGE_FILE_NAME = "image.jpg";
	// Request codes for the gallery pick, camera capture and crop screen. They are distinct from
	// 100 (main food) and 200 (nickname), which onActivityResult also handles.
	private static final int FLAG_CHOOSE_IMG = 17;
	private static final int FLAG_CHOOSE_CAMERA = 23;
	private static final int FLAG_MODIFY_FINISH = 7;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the cached breed-selection flag so a later instance of this screen does not take
		// up a breed chosen here.
		CacheUtils.putBoolean(AddCwActivity.this, "flag", false);
	}
	private void getparms() {
		// 得到宠物ID
		pet_id = getIntent().getStringExtra("pet_id");
		// A non-empty pet_id means edit mode. In that case the title changes and the record is
		// fetched, and the button reads "保存" in both branches.
		is_jk = getIntent().getStringExtra("is_jk");
		Log.i("zml", " pet_id:" + pet_id);
		if (pet_id != null && !pet_id.equals("")) {// 不为空等于修改
			txt_issue_title.setText("宠物档案");
			btn_add.setText("保存");
			// 请求详情，赋值
			httpxiang();
		} else {
			// 为空等于添加
			btn_add.setText("保存");
		}
	}
	/**
	 * 读取品种页面保存的选择
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 读取数据
		if (true == CacheUtils.getBoolean(AddCwActivity.this, "flag", false)) {
			// The breed screen is started with startActivity, not for a result, so its choice
			// comes back through these cached values. The flag is not reset here, so each resume
			// while it is true applies them again.
			String catName = CacheUtils.getString(AddCwActivity.this, "catName", "");
			String did = CacheUtils.getString(AddCwActivity.this, "did", "");
			String ids = CacheUtils.getString(AddCwActivity.this, "ids", "");
			// 分割的名称
			String[] spStr6 = ids.split(",");
			Log.i("zml", did + "----" + ids);
			// The split ids must have at least three comma-separated parts: part 1 becomes breed
			// and part 2 becomes breed_cate, and part 0 is not used. The label drops the first
			// three characters of catName.
			Log.i("zml", spStr6[1] + "+++" + spStr6[2]);
			breed = spStr6[1];
			breed_cate = spStr6[2];
			tv_pinzhong.setText(catName.substring(3, catName.length()));
			// Only breed codes "111" and "112" show the main-food row and the extra section; every
			// other breed hides both. httpxiang applies the same rule.
			if (breed.equals("111")||breed.equals("112")) {
				lLay_zhuliang.setVisibility(View.VISIBLE);
				Llay_More.setVisibility(View.VISIBLE);
			}else {
				lLay_zhuliang.setVisibility(View.GONE);
				Llay_More.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 获取详情
	 * 
	 */
	private void httpxiang() {
		// The text fields go both into map, which BaseMethod.sign turns into the sign value, and
		// into the request params. The two must carry the same keys and values.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", CacheUtils.getString(AddCwActivity.this, "user_id", ""));
		map.put("petid", pet_id);
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(AddCwActivity.this, "user_id", ""));
		params.put("petid", pet_id);
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		// The callbacks run after the response arrives. onFailure only calls super, so a failed
		// load leaves the form in its blank, add-mode state.
		fh.post("http://api.example/index.php?m=CzPetFile&a=GetPetInfo", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "获取宠物档案详情返回" + o.toString());
				try {
					JSONObject obj = new JSONObject(o.toString());
					// Only status "1" fills the form; any other status shows the server's msg. A
					// JSON parse error is only printed, and the form stays unfilled.
					if (obj.getString("status").equals("1")) { // 成功
						// 加载用json
						Gson g = new Gson();
						CwBean cb = g.fromJson(o.toString(), CwBean.class);
						// Stores the server's pet_id and sets is_xiu and tou. This makes save
						// update this pet, use the edit toast and treat the head image as present
						// even when no new photo is picked.
						pet_id = cb.getData().getPet_id();
						is_xiu = "1";
						tou=true;
						edtTxt_cw_name.setText(cb.getData().getPet_name());
						Glide.with(AddCwActivity.this).load(cb.getData().getPet_pic()).into(img_head);
						breed = cb.getData().getPet_breed();
						breed_cate = cb.getData().getPet_breed_cate();
						if (breed.equals("111")||breed.equals("112")) {
							lLay_zhuliang.setVisibility(View.VISIBLE);
							Llay_More.setVisibility(View.VISIBLE);
						}else {
							lLay_zhuliang.setVisibility(View.GONE);
							Llay_More.setVisibility(View.GONE);
						}
						// An empty category name shows the breed name alone; otherwise it shows
						// "breed-category".
						if (!cb.getData().getPet_breed_cate_name().equals("")) {
							tv_pinzhong.setText(cb.getData().getPet_breed_name() + "-" + cb.getData().getPet_breed_cate_name());
						}else {
							tv_pinzhong.setText(cb.getData().getPet_breed_name());
						}
						
						// The literal "0" means unset for this and the following fields, so the
						// TextView stays empty and save validation asks for it. Any sex other than
						// "GG" maps to code "2".
						if (!cb.getData().getPet_sex().equals("0")) {
							tv_sex.setText(cb.getData().getPet_sex());
							if (cb.getData().getPet_sex().equals("GG")) {
								sex = "1";
							} else {
								sex = "2";
							}
						}
						if (!cb.getData().getPet_birthday_param().equals("0")) {
							tv_shengri.setText(cb.getData().getPet_birthday_param());
						}
						// weight is taken even when empty. A non-empty value sets weightIndex by
						// exact match in listWeight and leaves it unchanged when there is no
						// match.
						weight = cb.getData().getPet_weight_old();
						if (!cb.getData().getPet_weight_old().equals("")) {
							for (int i1 = 0; i1 < listWeight.size(); i1++) {
								if (weight.equals(listWeight.get(i1))) {
									weightIndex = i1;
								}
							}
							tv_tizhong.setText(weight + "kg");
						}
						if (!cb.getData().getPet_hometime_param().equals("0")) {
							tv_athome.setText(cb.getData().getPet_hometime_param());
						}
						// Codes "1", "2" and "3" become 是, 否 and 未知; any other code leaves the
						// label as it was while isjy still holds that code.
						isjy = cb.getData().getPet_isjy();
						if (isjy.equals("2")) {
							tv_jueyu.setText("否");
						} else if (isjy.equals("1")) {
							tv_jueyu.setText("是");
						} else if (isjy.equals("3")) {
							tv_jueyu.setText("未知");
						}
						// brand is replaced only when the server sends a non-empty value, so the
						// empty default keeps the brand field out of the save request.
						if (cb.getData().getPet_brand_old()!=null && !cb.getData().getPet_brand_old().equals("")) {
							brand=cb.getData().getPet_brand_old();
							Log.i("zml", " brand: "+brand);
							tv_zhuliang.setText(cb.getData().getPet_brand_name());
						}
						// Status "0" shows 正常, "1" shows 走失, and any other value, including an
						// empty one, shows 回母星.
						petStatus=cb.getData().getPet_status();
						if (cb.getData().getPet_status().equals("0")) {
							tv_zhuangtai.setText("正常");
						} else if (cb.getData().getPet_status().equals("1")) {
							tv_zhuangtai.setText("走失");
						} else {
							tv_zhuangtai.setText("回母星");
						}
						if (!cb.getData().getPet_vaceDate().equals("0")) {
							tv_ym_time.setText(cb.getData().getPet_vaceDate());
						}
						
						// A vaccine name that matches no listtype entry is still shown but leaves
						// vaccineTypeIndex at its previous value.
						if (!cb.getData().getPet_vaceCateName().equals("0")) {
							ym_type=cb.getData().getPet_vaceCateName();
							for (int j = 0; j < listtype.size(); j++) {
								if (ym_type.equals(listtype.get(j))) {
									vaccineTypeIndex = j;
								}
							}
							tv_ym_type.setText(ym_type);
						}
						if (!cb.getData().getPet_inExpgDate().equals("0")) {
							tv_tinei_time.setText(cb.getData().getPet_inExpgDate());
						}
						if (!cb.getData().getPet_outExpgDate().equals("0")) {
							tv_tiwai_time.setText(cb.getData().getPet_outExpgDate());
						}
						if (!cb.getData().getPet_bathDate().equals("0")) {
							tv_xz_time.setText(cb.getData().getPet_bathDate());
						}
						if (!cb.getData().getPet_phyDate().equals("0")) {
							tv_tijian_time.setText(cb.getData().getPet_phyDate());
						}
						// petIsRemind keeps the server's code; only "1" turns the switch on, and
						// every other code turns it off.
						petIsRemind=cb.getData().getPet_isRemind();
						if (cb.getData().getPet_isRemind().equals("1")) {
							swi_cwda_jktx.setChecked(true);
						}else {
							swi_cwda_jktx.setChecked(false);
						}
						// Runs after all date fields are filled, so the switch is enabled whenever
						// the loaded record has at least one date.
						jiance();
						if (is_jk!=null) {
							if (is_jk.equals("1")) {
								// Posted to the main thread's queue instead of called directly, so
								// the scroll runs after this callback returns and the text set
								// above can be laid out.
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										scrollview.fullScroll(ScrollView.FOCUS_DOWN);
									}
								});
							}	
						}
					} else {
						ToaUtis.show(AddCwActivity.this, obj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 添加宠物的信息,不管修改还是添加都是这个方法
	 * 
	 */
	private void updata(String name, String headPath, String sex, String weight, String hometime, String birthday, String isjy,String brand,String breed,String breed_cate,String petVaceCate,String petVaceDate,String petInExpgDate,String petOutExpgDate,String petBathDate,String petPhyDate) {
		// Shared by add and edit. Empty string parameters are left out of both the signed map and
		// the request, but petStatus and petIsRemind are always sent. Every String parameter must
		// be non-null, because each one is compared with equals("").
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", CacheUtils.getString(AddCwActivity.this, "user_id", ""));
		// pet_id is added only after a record was loaded, so a save in add mode carries no pet_id.
		if (pet_id != null && !pet_id.equals("")) {
			map.put("pet_id", pet_id);
		}
		if (!name.equals("")) {
			map.put("name", name);
		}
		if (!sex.equals("")) {
			map.put("sex", sex);
		}
		if (!weight.equals("")) {
			map.put("weight", weight);
		}
		if (!hometime.equals("")) {
			map.put("hometime", hometime);
		}
		if (!birthday.equals("")) {
			map.put("birthday", birthday);
		}
		if (!breed.equals("")) {
			map.put("breed", breed);
			map.put("breed_cate", breed_cate);
		}
		if (!isjy.equals("")) {
			map.put("isjy", isjy);
		}
		if (!brand.equals("")) {
			map.put("brand", brand);
		}
		map.put("petStatus", petStatus);
		if (!petVaceCate.equals("")) {
			map.put("petVaceCate", petVaceCate);
		}
		if (!petVaceDate.equals("")) {
			// The emptiness test uses the parameter, but the value sent is read again from the
			// TextView. At the one call site in Listen these are the same text.
			map.put("petVaceDate", tv_ym_time.getText().toString());
		}
		if (!petInExpgDate.equals("")) {
			map.put("petInExpgDate", tv_tinei_time.getText().toString());
		}
		if (!petOutExpgDate.equals("")) {
			map.put("petOutExpgDate", tv_tiwai_time.getText().toString());
		}
		if (!petBathDate.equals("")) {
			map.put("petBathDate", tv_xz_time.getText().toString());
		}
		if (!petPhyDate.equals("")) {
			map.put("petPhyDate", tv_tijian_time.getText().toString());
		}
		map.put("petIsRemind", petIsRemind);
		Environment.getExternalStorageDirectory();
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(AddCwActivity.this, "user_id", ""));
		if (pet_id != null && !pet_id.equals("")) {
			params.put("pet_id", pet_id);
		}
		if (!name.equals("")) {
			params.put("name", name);
		}
		// The cropped image file is attached only when a new photo was chosen. It is left out of
		// map, so it plays no part in the value computed by BaseMethod.sign.
		if (!headPath.equals("")) {
			try {
				params.put("file", new File(headPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (!sex.equals("")) {
			params.put("sex", sex);
		}
		if (!weight.equals("")) {
			params.put("weight", weight);
		}
		if (!hometime.equals("")) {
			params.put("hometime", hometime);
		}
		if (!birthday.equals("")) {
			params.put("birthday", birthday);
		}
		if (!breed.equals("")) {
			params.put("breed", breed);
			params.put("breed_cate", breed_cate);
		}
		if (!isjy.equals("")) {
			params.put("isjy", isjy);
		}
		if (!brand.equals("")) {
			params.put("brand", brand);
		}
		params.put("petStatus", petStatus);
		Log.i("zml", "petStatus:" + petStatus);
		if (!petVaceCate.equals("")) {
			params.put("petVaceCate", petVaceCate);
		}
		if (!petVaceDate.equals("")) {
			params.put("petVaceDate", tv_ym_time.getText().toString());
		}
		if (!petInExpgDate.equals("")) {
			params.put("petInExpgDate", tv_tinei_time.getText().toString());
		}
		if (!petOutExpgDate.equals("")) {
			params.put("petOutExpgDate", tv_tiwai_time.getText().toString());
		}
		if (!petBathDate.equals("")) {
			params.put("petBathDate", tv_xz_time.getText().toString());
		}
		if (!petPhyDate.equals("")) {
			params.put("petPhyDate", tv_tijian_time.getText().toString());
		}
		params.put("petIsRemind", petIsRemind);
		// Computed last, after map holds every text field added above.
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=CzPetFile&a=SavePetFile", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "添加宠物返回：" + o.toString());
				try {
					JSONObject obj = new JSONObject(o.toString());
					JSONObject dataObj = obj.optJSONObject("data");
					// On status "1" the toast reflects is_xiu, then the screen finishes and the
					// breed flag is cleared. Any other status shows msg and keeps the screen open
					// for another try.
					if (obj.getString("status").equals("1")) { // 成功
						if (is_xiu.equals("1")) {
							ToaUtis.show(AddCwActivity.this, "修改成功");
						}else {
							ToaUtis.show(AddCwActivity.this, "添加成功");
						}
						AddCwActivity.this.finish();
						CacheUtils.putBoolean(AddCwActivity.this, "flag", false);
					} else {
						ToaUtis.show(AddCwActivity.this, obj.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sits outside the try, so the loading dialog is also dismissed when the response
				// is not valid JSON.
				if (dg !=null) {
					dg.dismiss();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.i("zml", "shibai" + strMsg);
				if (dg !=null) {
					dg.dismiss();
				}
			}
		});
	}

	/**
	 * 进行删除
	 * 
	 */
	private void httpdel() {
		// Sends pet_id as delid with the same userid-plus-sign scheme. Only status "1" is acted
		// on, by finishing the screen; other statuses and failures change nothing visible.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", CacheUtils.getString(AddCwActivity.this, "user_id", ""));
		map.put("delid", pet_id);
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(AddCwActivity.this, "user_id", ""));
		params.put("delid", pet_id);
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=CzPetFile&a=DelPetFile", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "删除返回：" + o.toString());
				try {
					JSONObject obj = new JSONObject(o.toString());
					if (obj.getString("status").equals("1")) { // 成功
						ToaUtis.show(AddCwActivity.this, "删除爱宠成功");
						AddCwActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	// 是否填过日期
	private void jiance() {
		// Enables the health-reminder switch only when at least one of the five care-date labels
		// has text. "未知" counts as filled. The switch's checked state and petIsRemind are not
		// changed here.
		if (tv_ym_time.getText().toString().equals("") && tv_tinei_time.getText().toString().equals("") 
				&& tv_tiwai_time.getText().toString().equals("") && tv_xz_time.getText().toString().equals("") 
				&& tv_tijian_time.getText().toString().equals("")) {
			swi_cwda_jktx.setEnabled(false);
		} else {
			swi_cwda_jktx.setEnabled(true);
		}
	}
	/**
	 * 提示框
	 * 
	 * @param title
	 * @param str
	 */
	private void showti(String title, String str) {
		// Shows a FabutDialog with the given title and text. Its size is set to the full display
		// size after show(), and both the confirm button and cancel dismiss it.
		fdg = new FabutDialog(AddCwActivity.this);
		fdg.setYesOnclickListener(new FabutDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				fdg.dismiss();
			}
		});
		fdg.setMessage(title);
		fdg.setStr(str);
		fdg.show();
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = fdg.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = d.getHeight(); // 高度设置为屏幕
		p.width = d.getWidth(); // 宽度设置为屏幕
		fdg.getWindow().setAttributes(p);
		fdg.setOnCanceled(new FabutDialog.onCance() {

			@Override
			public void onCanceled() {
				fdg.dismiss();
			}
		});
	}
	/**
	 * 各种侦听事件
	 * 
	 */
	private void Listen() {
		// Wires every row of the form. Each handler writes only into the fields or views of its
		// own row, and save reads them all at once.
		img_wen_1.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				showti("健康提醒", "帮助主人更加健康的饲养自己的爱宠，定时提醒主人在什么时间注射疫苗、体内驱虫、体外驱虫、爱宠洗澡和健康体检等。");
			}
		});
		// 是否健康提醒
		swi_cwda_jktx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the switch state after the click has toggled it: checked sends "1" and
				// unchecked sends "2".
				if (swi_cwda_jktx.isChecked()) {
					petIsRemind="1";
				} else {
					petIsRemind="2";
				}
			}
		});
		// 保存
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first gap with a toast. The head
				// image and breed are checked through state fields; the other checks look at label
				// text, so a label still empty from an unset "0" value blocks saving.
				if (!tou) {
					ToaUtis.show(AddCwActivity.this, "请上传爱宠头像");
				} else if (edtTxt_cw_name.getText().toString().equals("")) {
					ToaUtis.show(AddCwActivity.this, "请输入爱宠昵称");
				} else if (breed.equals("")) {
					ToaUtis.show(AddCwActivity.this, "请选择爱宠品种");
				} else if (tv_sex.getText().toString().equals("")) {
					ToaUtis.show(AddCwActivity.this, "请选择爱宠性别");
				} else if (tv_shengri.getText().toString().equals("")) {
					ToaUtis.show(AddCwActivity.this, "请选择爱宠生日");
				} else if (tv_tizhong.getText().toString().equals("")) {
					ToaUtis.show(AddCwActivity.this, "请选择爱宠体重");
				} else if (tv_athome.getText().toString().equals("")) {
					ToaUtis.show(AddCwActivity.this, "请选择到家时间");
				} else if (tv_jueyu.getText().toString().equals("")) {
					ToaUtis.show(AddCwActivity.this, "请选择是否绝育");
				} else {
					// The loading dialog is shown before the request and dismissed by either
					// callback in updata.
					if (dg == null) {
						dg = new LoadingDialog(AddCwActivity.this);
					}
					dg.show();
					// sex, weight, isjy, brand, breed, breed_cate and petVaceCate are codes held
					// in fields, while the home time, birthday and the five care dates are passed
					// as their label text.
					updata(edtTxt_cw_name.getText().toString(), shangpath, sex, weight, tv_athome.getText().toString(), tv_shengri.getText().toString(), isjy, brand,breed,breed_cate
							,petVaceCate,tv_ym_time.getText().toString(),tv_tinei_time.getText().toString(),tv_tiwai_time.getText().toString(),tv_xz_time.getText().toString(),tv_tijian_time.getText().toString());
				}
			}
		});
		// 头像
		img_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The sheet calls back into onClick(int) below, with 0 for the gallery and 1 for
				// the camera.
				ActionSheet.showSheet(AddCwActivity.this, AddCwActivity.this, AddCwActivity.this);
			}
		});
		// 疫苗种类
		lLay_ym_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMenuWindow("type");
			}
		});
		// 昵称
		lLay_nickname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Request code 200; onActivityResult copies the returned "name" extra into the
				// name label.
				Intent in=new Intent(AddCwActivity.this,CwNicknameActivity.class);
				in.putExtra("name", edtTxt_cw_name.getText().toString());
				startActivityForResult(in, 200);
			}
		});
		// 品种
		lLay_pinzhong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Started without a result request; the choice comes back through the cached flag,
				// catName and ids that onResume reads.
				Intent intent_er = new Intent(AddCwActivity.this, PinzhongActivity.class);
				intent_er.putExtra("is_cwda", "cwda");
				startActivity(intent_er);
			}
		});
		// 性别
		lLay_xingbie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMenuWindow("sex");
			}
		});
		// 状态
		lLay_zhuangtai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMenuWindow("status");
			}
		});
		// 体重
		lLay_tizhong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMenuWindow("age");
			}
		});
		// 疫苗---体内驱虫
		lLay_tinei_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens on the date given by ChangeBirthDialog's static getters. Its
				// "unknown" button stores "未知", which still counts as a filled date for jiance and
				// for sending.
				CwdaBirthDialog mChangeBirthDialog = new CwdaBirthDialog(AddCwActivity.this);
				int year = ChangeBirthDialog.getYear();
				int month = ChangeBirthDialog.getMonth();
				int day = ChangeBirthDialog.getDay();
				mChangeBirthDialog.setDate(year, month, day);
				mChangeBirthDialog.show();
				// 未知
				mChangeBirthDialog.setBirthdayListener1(new CwdaBirthDialog.OnBirthListener1() {
					@Override
					public void onClick() {
						tv_tinei_time.setText("未知");
						jiance();
					}
				});
				// 正常
				mChangeBirthDialog.setBirthdayListener(new CwdaBirthDialog.OnBirthListener() {
					@Override
					public void onClick(String year, String month, String day) {
						// Pads month and day below 10 with a zero: month "3" and day "15" give the
						// year followed by "-03-15". The year string is used as given, and any
						// month or day that is not a number throws NumberFormatException.
						int mt = Integer.valueOf(month);
						int dt = Integer.valueOf(day);
						if (mt < 10 && dt < 10) {
							tv_tinei_time.setText(year + "-0" + month + "-0" + day);
						} else if (mt < 10 && dt >= 10) {
							tv_tinei_time.setText(year + "-0" + month + "-" + day);
						} else if (mt >= 10 && dt < 10) {
							tv_tinei_time.setText(year + "-" + month + "-0" + day);
						} else {
							tv_tinei_time.setText(year + "-" + month + "-" + day);
						}
						jiance();
					}
				});
			}
		});
		// 疫苗----体外驱虫
		lLay_tiwai_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works like the deworming row above, but writes into tv_tiwai_time.
				CwdaBirthDialog mChangeBirthDialog = new CwdaBirthDialog(AddCwActivity.this);
				int year = ChangeBirthDialog.getYear();
				int month = ChangeBirthDialog.getMonth();
				int day = ChangeBirthDialog.getDay();
				mChangeBirthDialog.setDate(year, month, day);
				mChangeBirthDialog.show();
				// 未知
				mChangeBirthDialog.setBirthdayListener1(new CwdaBirthDialog.OnBirthListener1() {
					@Override
					public void onClick() {
						tv_tiwai_time.setText("未知");
						jiance();
					}
				});
				// 正常
				mChangeBirthDialog.setBirthdayListener(new CwdaBirthDialog.OnBirthListener() {
					@Override
					public void onClick(String year, String month, String day) {
						int mt = Integer.valueOf(month);
						int dt = Integer.valueOf(day);
						if (mt < 10 && dt < 10) {
							tv_tiwai_time.setText(year + "-0" + month + "-0" + day);
						} else if (mt < 10 && dt >= 10) {
							tv_tiwai_time.setText(year + "-0" + month + "-" + day);
						} else if (mt >= 10 && dt < 10) {
							tv_tiwai_time.setText(year + "-" + month + "-0" + day);
						} else {
							tv_tiwai_time.setText(year + "-" + month + "-" + day);
						}
						jiance();
					}
				});
			}
		});
		// 疫苗----洗澡
		lLay_xz_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works the same way for the bath date label, and it also re-runs jiance after
				// each choice.
				CwdaBirthDialog mChangeBirthDialog = new CwdaBirthDialog(AddCwActivity.this);
				int year = ChangeBirthDialog.getYear();
				int month = ChangeBirthDialog.getMonth();
				int day = ChangeBirthDialog.getDay();
				mChangeBirthDialog.setDate(year, month, day);
				mChangeBirthDialog.show();
				// 未知
				mChangeBirthDialog.setBirthdayListener1(new CwdaBirthDialog.OnBirthListener1() {
					@Override
					public void onClick() {
						tv_xz_time.setText("未知");
						jiance();
					}
				});
				// 正常
				mChangeBirthDialog.setBirthdayListener(new CwdaBirthDialog.OnBirthListener() {
					@Override
					public void onClick(String year, String month, String day) {
						int mt = Integer.valueOf(month);
						int dt = Integer.valueOf(day);
						if (mt < 10 && dt < 10) {
							tv_xz_time.setText(year + "-0" + month + "-0" + day);
						} else if (mt < 10 && dt >= 10) {
							tv_xz_time.setText(year + "-0" + month + "-" + day);
						} else if (mt >= 10 && dt < 10) {
							tv_xz_time.setText(year + "-" + month + "-0" + day);
						} else {
							tv_xz_time.setText(year + "-" + month + "-" + day);
						}
						jiance();
					}
				});
			}
		});
		// 疫苗----体检
		lLay_tijian_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works the same way for the check-up date label.
				CwdaBirthDialog mChangeBirthDialog = new CwdaBirthDialog(AddCwActivity.this);
				int year = ChangeBirthDialog.getYear();
				int month = ChangeBirthDialog.getMonth();
				int day = ChangeBirthDialog.getDay();
				mChangeBirthDialog.setDate(year, month, day);
				mChangeBirthDialog.show();
				// 未知
				mChangeBirthDialog.setBirthdayListener1(new CwdaBirthDialog.OnBirthListener1() {
					@Override
					public void onClick() {
						tv_tijian_time.setText("未知");
						jiance();
					}
				});
				// 正常
				mChangeBirthDialog.setBirthdayListener(new CwdaBirthDialog.OnBirthListener() {
					@Override
					public void onClick(String year, String month, String day) {
						int mt = Integer.valueOf(month);
						int dt = Integer.valueOf(day);
						if (mt < 10 && dt < 10) {
							tv_tijian_time.setText(year + "-0" + month + "-0" + day);
						} else if (mt < 10 && dt >= 10) {
							tv_tijian_time.setText(year + "-0" + month + "-" + day);
						} else if (mt >= 10 && dt < 10) {
							tv_tijian_time.setText(year + "-" + month + "-0" + day);
						} else {
							tv_tijian_time.setText(year + "-" + month + "-" + day);
						}
						jiance();
					}
				});
			}
		});
		// 疫苗----首免日期
		lLay_ym_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works the same way for the first-vaccination date label.
				CwdaBirthDialog mChangeBirthDialog = new CwdaBirthDialog(AddCwActivity.this);
				int year = ChangeBirthDialog.getYear();
				int month = ChangeBirthDialog.getMonth();
				int day = ChangeBirthDialog.getDay();
				mChangeBirthDialog.setDate(year, month, day);
				mChangeBirthDialog.show();
				// 未知
				mChangeBirthDialog.setBirthdayListener1(new CwdaBirthDialog.OnBirthListener1() {
					@Override
					public void onClick() {
						tv_ym_time.setText("未知");
						jiance();
					}
				});
				// 正常
				mChangeBirthDialog.setBirthdayListener(new CwdaBirthDialog.OnBirthListener() {
					@Override
					public void onClick(String year, String month, String day) {
						int mt = Integer.valueOf(month);
						int dt = Integer.valueOf(day);
						if (mt < 10 && dt < 10) {
							tv_ym_time.setText(year + "-0" + month + "-0" + day);
						} else if (mt < 10 && dt >= 10) {
							tv_ym_time.setText(year + "-0" + month + "-" + day);
						} else if (mt >= 10 && dt < 10) {
							tv_ym_time.setText(year + "-" + month + "-0" + day);
						} else {
							tv_ym_time.setText(year + "-" + month + "-" + day);
						}
						jiance();
					}
				});
			}
		});

		// 生日
		lLay_shengri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses FeihuoChangeBirthDialog, which sets only the date listener and no "unknown"
				// listener. The birthday is therefore either a padded date or empty, and it does
				// not affect the reminder switch.
				FeihuoChangeBirthDialog mChangeBirthDialog = new FeihuoChangeBirthDialog(AddCwActivity.this);
				int year = ChangeBirthDialog.getYear();
				int month = ChangeBirthDialog.getMonth();
				int day = ChangeBirthDialog.getDay();
				mChangeBirthDialog.setDate(year, month, day);
				mChangeBirthDialog.show();
				mChangeBirthDialog.setBirthdayListener(new FeihuoChangeBirthDialog.OnBirthListener() {
					@Override
					public void onClick(String year, String month, String day) {
						int mt = Integer.valueOf(month);
						int dt = Integer.valueOf(day);
						if (mt < 10 && dt < 10) {
							tv_shengri.setText(year + "-0" + month + "-0" + day);
						} else if (mt < 10 && dt >= 10) {
							tv_shengri.setText(year + "-0" + month + "-" + day);
						} else if (mt >= 10 && dt < 10) {
							tv_shengri.setText(year + "-" + month + "-0" + day);
						} else {
							tv_shengri.setText(year + "-" + month + "-" + day);
						}
					}
				});
			}
		});
		// 到家
		lLay_athome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same date flow and zero-padding as the birthday row, writing the home-arrival
				// date that save requires.
				FeihuoChangeBirthDialog mChangeBirthDialog = new FeihuoChangeBirthDialog(AddCwActivity.this);
				int year = ChangeBirthDialog.getYear();
				int month = ChangeBirthDialog.getMonth();
				int day = ChangeBirthDialog.getDay();
				mChangeBirthDialog.setDate(year, month, day);
				mChangeBirthDialog.show();
				mChangeBirthDialog.setBirthdayListener(new FeihuoChangeBirthDialog.OnBirthListener() {
					@Override
					public void onClick(String year, String month, String day) {
						int mt = Integer.valueOf(month);
						int dt = Integer.valueOf(day);
						if (mt < 10 && dt < 10) {
							tv_athome.setText(year + "-0" + month + "-0" + day);
						} else if (mt < 10 && dt >= 10) {
							tv_athome.setText(year + "-0" + month + "-" + day);
						} else if (mt >= 10 && dt < 10) {
							tv_athome.setText(year + "-" + month + "-0" + day);
						} else {
							tv_athome.setText(year + "-" + month + "-" + day);
						}
					}
				});
			}
		});

		// 主粮
		lLay_zhuliang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The main-food screen needs the breed code, so it is blocked until a breed is
				// set. It gets the current brand and returns brand and brandname under request
				// code 100.
				if (breed.equals("")) {
					ToaUtis.show(AddCwActivity.this, "请选择爱宠品种");
				}else{
					Intent in = new Intent(AddCwActivity.this,ZhuliangActivity.class);
					in.putExtra("is_cwda", "cwda");
					in.putExtra("type", breed);
					in.putExtra("brand", brand);
					startActivityForResult(in, 100);
				}
			}
		});
		// 是否绝育
		lLay_jueyu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenuWindow("jueyu");
			}
		});

		relLay_issue_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen without saving; any choices made here are lost.
				finish();
			}
		});
	}

	// Opens a bottom wheel dialog for the given type: "sex", "age" (weight), "status", "type"
	// (vaccine), and any other value for sterilization. Scrolling writes the choice into the
	// fields right away, and confirm copies it to the label. Cancel restores only sex, petStatus
	// and petVaceCate; weight and isjy keep the last scrolled value.
	@SuppressLint({ "UseValueOf", "InflateParams" })
	public void showMenuWindow(final String type) {
		penDialog = new Dialog(AddCwActivity.this, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(AddCwActivity.this).inflate(R.layout.dialog_cwda_tizhong, null);
		LoopView loopView = (LoopView) dialogView.findViewById(R.id.loop_view);
		TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
		TextView tv_quren = (TextView) dialogView.findViewById(R.id.tv_quren);
		TextView tv_kg = (TextView) dialogView.findViewById(R.id.tv_kg);
		// Snapshots taken before the defaults below overwrite the fields, so cancel can put them
		// back.
		final String oldSex = sex, oldStatus = petStatus, oldVaceCate = petVaceCate;
		// 设置数据，刚开始是性别
		if (type.equals("sex")) {
			// Opening the sex wheel resets the choice to "GG"/"1". Confirming without scrolling
			// therefore saves "GG", whatever was loaded before.
			sex = "1";
			s_sex = "GG";
			tv_kg.setVisibility(View.GONE);
			loopView.setItems(listsex);
			loopView.setNotLoop();
		} else if (type.equals("age")) {
			// The weight wheel keeps the kg label and looping, and it opens at weightIndex. It
			// does not reset weight, so confirming without scrolling keeps the current value.
			loopView.setItems(listWeight);
			loopView.setInitPosition(weightIndex);
		}else if (type.equals("status")) {
			// Opening the status wheel resets to 正常, code "0", so confirming without scrolling
			// saves that status.
			petStatus = "0";
			s_status = "正常";
			tv_kg.setVisibility(View.GONE);
			loopView.setItems(listStatus);
			loopView.setNotLoop();
		}
		else if (type.equals("type")) {
			// The default label comes from the current vaccineTypeIndex, and confirm turns that
			// label into petVaceCate below, so confirming without scrolling keeps the previous
			// vaccine type.
			petVaceCate = "2";
			s_type = listtype.get(vaccineTypeIndex);
			tv_kg.setVisibility(View.GONE);
			loopView.setItems(listtype);
			loopView.setNotLoop();
			loopView.setInitPosition(vaccineTypeIndex);
		} 
		else {
			// The sterilization wheel opens at its first entry, but s_isjy and isjy are not reset.
			// Confirming without scrolling shows whatever s_isjy held last, which starts as "是".
			tv_kg.setVisibility(View.GONE);
			loopView.setItems(listjueyu);
			loopView.setNotLoop();
		}
		// Runs on each scroll stop, before confirm. The field updates here are what updata later
		// sends, even if the label is never confirmed.
		loopView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				if (type.equals("sex")) {
					s_sex = listsex.get(index);
					if (listsex.get(index).equals("GG")) {
						sex = "1";
					} else {
						sex = "2";
					}
				} else if (type.equals("age")) {
					// weight takes the list text as is, so the last entry sends "99以上" instead of
					// a number.
					weight = listWeight.get(index);
					weightIndex = index;
				}else if (type.equals("status")) {
					s_status = listStatus.get(index);
					if (listStatus.get(index).equals("正常")) {
						petStatus = "0";
					} else if (listStatus.get(index).equals("走失")) {
						petStatus = "1";
					} else {
						petStatus = "2";
					}
				}
				else if (type.equals("type")) {
					s_type = listtype.get(index);
					vaccineTypeIndex = index;
					
				} else {
					s_isjy = listjueyu.get(index);
					if (listjueyu.get(index).equals("是")) {
						isjy = "1";
					} else if (listjueyu.get(index).equals("否")) {
						isjy = "2";
					} else {
						isjy = "3";
					}
				}
			}
		});
		Window window = penDialog.getWindow();
		// 设置显示动画
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		// 设置window背景，默认的背景会有Padding值，不能全屏。当然不一定要是透明，你可以设置其他背景，替换默认的背景即可。
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 令Dialog的宽度为手机屏幕的宽度。
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
		penDialog.setContentView(dialogView);
		penDialog.show();
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Weight and sterilization have no snapshot, so cancelling those wheels leaves the
				// last scrolled value in weight or isjy while the label still shows the old text.
				if (type.equals("sex")) {
					sex = oldSex;
				} else if (type.equals("status")) {
					petStatus = oldStatus;
				} else if (type.equals("type")) {
					petVaceCate = oldVaceCate;
				}
				penDialog.dismiss();
			}
		});
		tv_quren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm only copies the wheel's text into the label. The code fields were
				// already set by the scroll listener, except petVaceCate, which is set here from
				// the label.
				penDialog.dismiss();
				if (type.equals("sex")) {
					tv_sex.setText(s_sex);
				} else if (type.equals("age")) {
					tv_tizhong.setText(weight + "kg");
				}else if (type.equals("status")) {
					tv_zhuangtai.setText(s_status);
				}
				else if (type.equals("type")) {
					tv_ym_type.setText(s_type);
					// Maps the vaccine label to a code from "2" to "8" by its position in
					// listtype: index 2, "四联+狂犬疫苗", gives "4".
					if (s_type.equals("二联+狂犬疫苗")) {
						petVaceCate = "2";
					} else if (s_type.equals("三联+狂犬疫苗")) {
						petVaceCate = "3";
					} else if (s_type.equals("四联+狂犬疫苗")) {
						petVaceCate = "4";
					} else if (s_type.equals("五联+狂犬疫苗")) {
						petVaceCate = "5";
					} else if (s_type.equals("六联+狂犬疫苗")) {
						petVaceCate = "6";
					} else if (s_type.equals("七联+狂犬疫苗")) {
						petVaceCate = "7";
					} else if (s_type.equals("八联+狂犬疫苗")) {
						petVaceCate = "8";
					}
				} else {
					tv_jueyu.setText(s_isjy);
				}
			}
		});
	}

	// 图片上传
	@Override
	public void onClick(int whichButton) {
		// Called by ActionSheet. Case 0 opens a gallery picker for FLAG_CHOOSE_IMG. Case 1 opens
		// the camera for FLAG_CHOOSE_CAMERA; any other value does nothing.
		switch (whichButton) {
		case 0:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, FLAG_CHOOSE_IMG);
			break;
		case 1:
			Log.e("pai照", "---");
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// When storage is mounted, the camera writes to image.jpg in the public DCIM folder,
			// the same path that the camera branch of onActivityResult rebuilds. Each capture
			// overwrites that file.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
			}
			startActivityForResult(intentFromCapture, FLAG_CHOOSE_CAMERA);
			break;
		default:
			break;
		}
	}

	/** 切割后图片的地址 */
	private String shangpath = "";
	private boolean flag = false;

	// Handles every request code on one path. Codes 100 and 200 act on any non-null data, whatever
	// the result code. The image codes need RESULT_OK: gallery and camera both lead to
	// ClipPictureActivity, whose result sets shangpath.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 获取从主粮页面返回的品牌id和品牌名称
		if (data != null) {
			// brand
			if (requestCode == 100) {
				// Brand id and display name from the main-food screen; brand is what updata sends.
				brand = data.getStringExtra("brand");
				String brandname = data.getStringExtra("brandname");
				Log.i("zml", "brandname:  " + brandname);
				tv_zhuliang.setText(brandname);
			}else if (requestCode == 200) {
				edtTxt_cw_name.setText(data.getStringExtra("name"));
			}
		}
		if (FLAG_CHOOSE_IMG == requestCode && Activity.RESULT_OK == resultCode) {
			// 相册选取返回图片
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is resolved through MediaStore to a file path. One
				// without an authority is assumed to be a file path already and used directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {

						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						// Returns before super.onActivityResult is called below.
						return;
					}
					// 图片在库中的值
					cursor.moveToFirst();
					// Reads the DATA column of the first row; the path is passed to the cropper,
					// not loaded here.
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					// 启动裁剪的类
					Intent intent = new Intent(this, ClipPictureActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Intent intent = new Intent(this, ClipPictureActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (FLAG_CHOOSE_CAMERA == requestCode && Activity.RESULT_OK == resultCode) {
			// 相机拍摄返回图片
			// 判断存储卡是否可用，存储照片文件
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				File tempFile = new File(path, IMAGE_FILE_NAME);
				String pa = Uri.fromFile(tempFile) + "";
				Log.i("zml", "地址：" + pa.replace("file://", ""));
				Intent intent = new Intent(this, ClipPictureActivity.class);
				intent.putExtra("path", pa.replace("file://", ""));
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			} else {
				Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}

		} else if (FLAG_MODIFY_FINISH == requestCode && Activity.RESULT_OK == resultCode) {
			if (data != null) {
				// 返回图片的路径
				shangpath = data.getStringExtra("path");
				// The random signature gives Glide a new cache key each time, so a new crop saved
				// at a path used before is shown fresh. Setting tou lets the save checks pass.
				Glide.with(this).load(shangpath).signature(new StringSignature(UUID.randomUUID().toString())).into(img_head);
				tou = true;
			}
		}
		// Runs for every result except the gallery case that returns early when the image query
		// finds nothing.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
