/*
 * Shows a shop's two certification states, entity and service, and sends the user to the matching
 * submission screens. Each resume fires two independent asynchronous POSTs. checkfuwu reads both
 * statuses, reshapes the two panels and sets flag, flagxiu, flagfuwu and the reject-reason HTML.
 * checkApprove caches the earlier submitted data as infoJson and the image prefix as ip. The click
 * listener reads these fields when a button is pressed, so it forwards whatever the latest
 * responses left, and a bottom popup with a web view shows a rejection reason while dimming the
 * window.
 */
package com.quasalin.app;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.MSAuthBxBean;
import com.quasalin.app.czServer.Service_Auth;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.CustWebView;
import com.google.gson.Gson;
import com.zhy.autolayout.utils.AutoUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSAuthVerifyActivity extends BaseActivity implements
		PopupWindow.OnDismissListener {
	/**
	 * Read from the cached "user_id" with "" as fallback, and sent as dp_id and shopid in the two
	 * requests.
	 */
	private String shopId;
	private RelativeLayout relLayBack;
	// 点击进入资料填写页面
	private RelativeLayout btnIntent;
	// 服务认证
	private RelativeLayout server_rz;
	// 实体认证
	private RelativeLayout Rel_zhuang;
	// 未通过原因
	private RelativeLayout Rel_bhyy;
	private ImageView iv_zhuangtai;
	private TextView tv_zhuangtai;
	// 服务认证状态结果 通过 or 拒绝 or 待审核
	private TextView tv_result_fuwu;
	private PopupWindow popu_yuanyin;
	/**
	 * Window alpha applied while the reason popup is open; onDismiss puts it back to 1.
	 */
	final float bgalpha = 0.8f;
	private TextView queding, tv_chakan;
	private CustWebView wb_huoti_bhyy;
	// 拒绝原因
	private String infoJson, ip, flag, rztype, huoti_yuan, fuwu_yuan;
	/**
	 * flagxiu becomes true when the entity status is rejected or approved; flagfuwu becomes true
	 * when the service status is approved or rejected.
	 */
	private boolean flagxiu, flagfuwu;
	private RelativeLayout Rel_zhuang1, Rel_bhyy1;
	private ImageView iv_zhuangtai1;
	private TextView tv_zhuangtai1, tv_rzrusult, tv_chakan_fuwu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msauth_verify);
		shopId = CacheUtils.getString(this, "user_id", "");
		// Null if the launcher gave no "authselect" extra; it is only passed on in the submit
		// click's extras.
		rztype = getIntent().getStringExtra("authselect");
		viewInit();
		initReasonWindow();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Both requests run on every resume, so the panels refresh after returning from the
		// submission screens; they are not ordered, and a click before either reply arrives sends
		// null extras.
		checkApprove();
		checkfuwu();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_verify_back);
		btnIntent = (RelativeLayout) findViewById(R.id.btn_verify_gotoauth);
		server_rz = (RelativeLayout) findViewById(R.id.server_rz);
		tv_rzrusult = (TextView) findViewById(R.id.tv_rzrusult_huoti);
		tv_result_fuwu = (TextView) findViewById(R.id.tv_result_fuwu);
		Rel_zhuang = (RelativeLayout) findViewById(R.id.Rel_zhuang);
		// 原因
		Rel_bhyy = (RelativeLayout) findViewById(R.id.Rel_bhyy);
		// 实体认证状态
		iv_zhuangtai = (ImageView) findViewById(R.id.iv_zhuangtai);
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		// 实体查看原因
		tv_chakan = (TextView) findViewById(R.id.tv_chakan);
		// 服务 查看原因
		tv_chakan_fuwu = (TextView) findViewById(R.id.tv_chakan_fuwu);
		tv_chakan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_chakan.getPaint().setAntiAlias(true);
		tv_chakan_fuwu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_chakan_fuwu.getPaint().setAntiAlias(true);
		// 服务认证状态
		Rel_zhuang1 = (RelativeLayout) findViewById(R.id.Rel_zhuang1);
		Rel_bhyy1 = (RelativeLayout) findViewById(R.id.Rel_bhyy1);
		iv_zhuangtai1 = (ImageView) findViewById(R.id.iv_zhuangtai1);
		tv_zhuangtai1 = (TextView) findViewById(R.id.tv_zhuangtai1);
		// Every view gets its own listener instance, but all share the same switch on view id.
		relLayBack.setOnClickListener(new onclick());
		btnIntent.setOnClickListener(new onclick());
		server_rz.setOnClickListener(new onclick());
		Rel_bhyy.setOnClickListener(new onclick());
		Rel_bhyy1.setOnClickListener(new onclick());
	}

	/**
	 * The popup is built once and reused for both reason types; only the HTML loaded into its web
	 * view changes per click.
	 */
	private void initReasonWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.popu_yuanyin,
				null);
		AutoUtils.auto(view);
		wb_huoti_bhyy = (CustWebView) view.findViewById(R.id.wb_huoti_bhyy);
		queding = (TextView) view.findViewById(R.id.queding);
		// 填充区
		popu_yuanyin = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 响应区外区
		popu_yuanyin.setOutsideTouchable(true);

		// PopupWindow only dismisses on outside touches or back when it has a background, so an
		// empty drawable is set; the true passed to the constructor makes it focusable.
		popu_yuanyin.setBackgroundDrawable(new BitmapDrawable());
		popu_yuanyin.setOnDismissListener(this);
		queding.setOnClickListener(new onclick());
	}

	/**
	 * Posts dp_id with the fixed appid/appselect pair and, only when result is "1", reads data.lb
	 * for the entity panel and data.os for the service panel. A missing key or non-JSON body
	 * throws into the catch and shows the network toast, while a transport failure shows nothing.
	 */
	private void checkfuwu() {
		AjaxParams param = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		param.put("dp_id", shopId);
		param.put("appid", "2016");
		param.put("appselect", "cz2016");
		fh.post("http://pet.example/index.php?m=Czapprove&a=checkApprove", param, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("服务认证返回", (String) t);
				try {
					JSONObject oo = new JSONObject(t.toString());
					// Any result other than "1" leaves every view and field as the previous
					// response set them.
					if (oo.getString("result").equals("1")) {
						JSONObject o = oo.getJSONObject("data");
						JSONObject os = o.getJSONObject("os");
						JSONObject lb = o.getJSONObject("lb");
						String description = os.getString("description");
						Log.i("zml", " description: " + description);
						String description1 = lb.getString("description");
						// 实体认证
						if (lb.getString("status").equals("0")) {
									// Entity status "0": flag "1" marks a first submission and the
									// status panel is hidden.
									flag = "1";
									Rel_zhuang.setVisibility(View.GONE);
							// 驳回
						} else if (lb.getString("status").equals("2")) {
								// Rejected: the reason row becomes tappable and rejectInfo is kept
								// as HTML for the popup.
								flag = "2";
								flagxiu = true;
								Rel_zhuang.setVisibility(View.VISIBLE);
								iv_zhuangtai
										.setImageResource(R.mipmap.sh_bohui);
								// 原因布局
								Rel_bhyy.setVisibility(View.VISIBLE);
								tv_rzrusult.setText(description1);
								tv_zhuangtai.setText("修改认证");
								btnIntent
										.setBackgroundResource(R.mipmap.xgrz);
								huoti_yuan = lb.getString("rejectInfo");
							// 待审核
						} else if (lb.getString("status").equals("3")) {
								// Pending: the submit button is hidden, and flag and flagxiu keep
								// their earlier values; an unlisted status changes nothing at all.
								Rel_zhuang.setVisibility(View.VISIBLE);
								iv_zhuangtai
										.setImageResource(R.mipmap.sh_ing);
								tv_rzrusult.setText(description1);
							// 跳转页面
								btnIntent.setVisibility(View.GONE);
								Rel_bhyy.setVisibility(View.GONE);
							// 成功
						} else if (lb.getString("status").equals("1")) {
								// Approved: same flag "2" and edit label as rejected, but without
								// a reason row.
								flagxiu = true;
								Rel_zhuang.setVisibility(View.VISIBLE);
								iv_zhuangtai
										.setImageResource(R.mipmap.sh_succ);
								flag = "2";
								tv_rzrusult.setText(description1);
								tv_zhuangtai.setText("修改认证");
								Rel_bhyy.setVisibility(View.GONE);
								btnIntent
										.setBackgroundResource(R.mipmap.xgrz);
							}
						// 服务认证

						if (os.getString("status").equals("1")) {
								// Service approved: flagfuwu makes the next server_rz click open
								// Service_Auth with the bohui extra.
								Rel_zhuang1.setVisibility(View.VISIBLE);
								tv_result_fuwu.setText(description);
								iv_zhuangtai1
										.setImageResource(R.mipmap.sh_succ);
								tv_zhuangtai1.setText("修改认证");
								server_rz.setBackgroundResource(R.mipmap.xgrz);
								Rel_bhyy1.setVisibility(View.GONE);
							flagfuwu = true;
							// 服务拒绝
						} else if (os.getString("status").equals("2")) {
								// Service rejected: the reason row is shown and rejectInfo is kept
								// for the popup.
								Rel_zhuang1.setVisibility(View.VISIBLE);
								flagfuwu = true;
								Rel_bhyy1.setVisibility(View.VISIBLE);
								tv_result_fuwu.setText(description);
								fuwu_yuan = os.getString("rejectInfo");
								iv_zhuangtai1
										.setImageResource(R.mipmap.sh_bohui);
								tv_zhuangtai1.setText("修改认证");
								server_rz.setBackgroundResource(R.mipmap.xgrz);
							// 审核
						} else if (os.getString("status").equals("3")) {
								// Pending hides server_rz so nothing can be resubmitted while
								// under review.
								Rel_zhuang1.setVisibility(View.VISIBLE);
								Rel_bhyy1.setVisibility(View.GONE);
								tv_result_fuwu.setText(description);
							//　待审核、跳转页面
								server_rz.setVisibility(View.GONE);
								iv_zhuangtai1
										.setImageResource(R.mipmap.sh_ing);
							// 未提交
						} else {
								// Any other service status hides the whole service panel.
								Rel_zhuang1.setVisibility(View.GONE);
							}
					}

				} catch (Exception e) {
					e.printStackTrace();
					showToast("网络出现状况，请检查网络");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	/**
	 * Posts shopid with the same appid/appselect pair and caches the submitted data for the edit
	 * screen. infoJson is the response re-serialized through MSAuthBxBean, so only fields that
	 * bean maps survive. Parse errors are only logged, and a transport failure shows the network
	 * toast.
	 */
	public void checkApprove() {
		AjaxParams param = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		param.put("shopid", shopId);
		Log.i("yang5", "用户id:" + shopId);
		param.put("appid", "2016");
		param.put("appselect", "cz2016");
		fh.post("http://pet.example/index.php?m=Czanimal&a=checkApprove", param, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("验证是否填写过资料返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t,
							HttpResult.class);
					res.getResult();
					JSONObject job = new JSONObject((String) t);
					MSAuthBxBean bean = gson.fromJson((String) t,
							MSAuthBxBean.class);
					JSONArray array = job.getJSONArray("imgprefix");
					// Throws if imgprefix is missing or empty, and the catch then leaves both ip
					// and infoJson at their earlier values.
					ip = array.getString(0);
					infoJson = gson.toJson(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络出现状况，请检查网络");
			}
		});
	}

	@Override
	public void onDismiss() {
		// Runs however the popup closed, via queding, an outside touch or back, so the dimming is
		// always undone.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 关闭
			case R.id.relLay_verify_back:
				finish();
				break;
			// 实体原因查看
			case R.id.Rel_bhyy:
				// Dims the window, shows the popup from the bottom, then loads the entity
				// rejection HTML, which is null until a rejected entity status has been seen.
				WindowManager.LayoutParams lp = MSAuthVerifyActivity.this
						.getWindow().getAttributes();
				lp.alpha = bgalpha;
				MSAuthVerifyActivity.this.getWindow().setAttributes(lp);
				popu_yuanyin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				wb_huoti_bhyy.loadDataWithBaseURL(null, huoti_yuan,
						"text/html", "utf-8", null);
				break;
			case R.id.btn_verify_gotoauth:
				// Both branches send the same extras except is_xiu: "2" after an approved or
				// rejected status and "1" otherwise.
				if (flagxiu) {
					Intent itActh = new Intent(MSAuthVerifyActivity.this,
							MyStoreAuthSelectActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("flag", flag);
					bundle2.putString("json", infoJson);
					bundle2.putString("url", ip);
					bundle2.putString("rztype", rztype);
					bundle2.putString("is_xiu", "2");
					itActh.putExtras(bundle2);
					startActivity(itActh);
				} else {
					Intent itActh = new Intent(MSAuthVerifyActivity.this,
							MyStoreAuthSelectActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("flag", flag);
					bundle2.putString("json", infoJson);
					bundle2.putString("url", ip);
					bundle2.putString("rztype", rztype);
					bundle2.putString("is_xiu", "1");
					itActh.putExtras(bundle2);
					startActivity(itActh);
				}
				break;

			case R.id.Rel_bhyy1:
				WindowManager.LayoutParams lp1 = MSAuthVerifyActivity.this
						.getWindow().getAttributes();
				lp1.alpha = bgalpha;
				MSAuthVerifyActivity.this.getWindow().setAttributes(lp1);
				// Same popup as the entity reason, loaded with the service rejectInfo instead.
				popu_yuanyin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				wb_huoti_bhyy.loadDataWithBaseURL(null, fuwu_yuan,
						"text/html", "utf-8", null);
				break;
			case R.id.server_rz:
				// Without flagfuwu, Service_Auth starts with no extras at all.
				if (flagfuwu) {
					Intent intent = new Intent(MSAuthVerifyActivity.this,
							Service_Auth.class);
					Bundle bundle = new Bundle();
					bundle.putString("bohui", "bohui");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent in = new Intent(MSAuthVerifyActivity.this,
							Service_Auth.class);
					startActivity(in);
				}
				break;
			case R.id.queding:
				popu_yuanyin.dismiss();
				break;
			}
		}
	}

}
