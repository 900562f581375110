/*
 * Collects a recipient, phone, province and city, street address, postcode and default flag,
 * checks the required fields and posts them to the address save endpoint. In edit mode the fields
 * and the province and city ids are prefilled from the passed bean, and its ad_id is posted as
 * well. The region comes from a full-screen dialog: showAreaWindow builds it, getArea fills it
 * from the server, and the adapter calls updateJs with the picked names and ids. saveAddr will not
 * post until those ids are set.
 */
package com.quasalin.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.SsqExpandableAdapter;
import com.quasalin.app.bean.AddrListBean;
import com.quasalin.app.bean.AddrListCityBean;
import com.quasalin.app.bean.SsqAraeGroupBean;
import com.quasalin.app.bean.SsqAreaBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyExpandableListView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 新增/编辑收货地址。extra "type"为"add"时新增；为"edit"时"json"是要编辑的AddrListBean。
 * 保存成功后以结果码200（新增）或400（编辑）返回，AddrListActivity据此刷新列表。
 */
public class AddAddressActivity extends BaseActivity implements SsqExpandableAdapter.UpdateJsAddsInterface {

	private RelativeLayout relLayBack, relLaySsq;
	private TextView tvTitle, tvSsq;
	private EditText etName, etTel, etAdres, etYb;
	private CheckBox ckDef;
	private Button btnSave;
	/**
	 * Rebuilt on every showAreaWindow call; updateJs dismisses whichever dialog is current.
	 */
	private Dialog penDialog;
	private MyExpandableListView lvSsq;
	private ProgressBar pbWait;
	/**
	 * Created on the first save and reused for later saves.
	 */
	private LoadingDialog dialog;
	private Context context;
	private String type;
	/**
	 * Posted only in edit mode; stays empty when adding.
	 */
	private String adId = "";
	/**
	 * Both stay empty until a city is picked or an edit bean supplies them, and saveAddr refuses
	 * to post while either is empty.
	 */
	private String provinceId = "", cityId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_address);
		context = this;
		viewInit();
		// getParam must run after viewInit, because it writes into the views that viewInit looks
		// up.
		getParam();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_addaddr_back);
		relLaySsq = (RelativeLayout) findViewById(R.id.relLay_addaddr_ssq);
		tvTitle = (TextView) findViewById(R.id.tv_addaddr_title);
		tvSsq = (TextView) findViewById(R.id.tv_addaddr_ssq);
		etName = (EditText) findViewById(R.id.et_addaddr_name);
		etTel = (EditText) findViewById(R.id.et_addaddr_tel);
		etAdres = (EditText) findViewById(R.id.et_addaddr_adres);
		etYb = (EditText) findViewById(R.id.et_addaddr_yb);
		ckDef = (CheckBox) findViewById(R.id.ck_addaddr_def);
		btnSave = (Button) findViewById(R.id.btn_addaddr_save);
		relLayBack.setOnClickListener(new onclick());
		relLaySsq.setOnClickListener(new onclick());
		btnSave.setOnClickListener(new onclick());
	}

	public void getParam() {
		type = getIntent().getStringExtra("type");
		// Any type other than "edit", including null, leaves the empty add form and the add title.
		if ("edit".equals(type)) {
			tvTitle.setText("编辑收货地址");
			AddrListBean bean = new Gson().fromJson(getIntent().getStringExtra("json"), AddrListBean.class);
			adId = bean.ad_id;
			provinceId = bean.ad_sheng_id;
			cityId = bean.ad_shi_id;
			etName.setText(bean.ad_xm);
			etTel.setText(bean.ad_tel);
			// The area text is province and city joined by one space, the same format updateJs
			// writes.
			tvSsq.setText(bean.ad_sheng + " " + bean.ad_shi);
			etAdres.setText(bean.ad_adres);
			etYb.setText(bean.ad_yb);
			// Only "1" checks the box; saveAddr sends "1" when it is checked and "2" otherwise.
			ckDef.setChecked("1".equals(bean.ad_mrdz));
		}
	}

	// 保存：新增时不传ad_id
	public void saveAddr() {
		String name = etName.getText().toString().trim();
		String tel = etTel.getText().toString().trim();
		String adres = etAdres.getText().toString().trim();
		// Checks run in form order and stop at the first empty field, so only one toast shows. The
		// postcode is optional and is posted even when blank.
		if ("".equals(name)) {
			ToaUtis.show(context, "请输入收货人");
			return;
		}
		if ("".equals(tel)) {
			ToaUtis.show(context, "请输入联系电话");
			return;
		}
		if ("".equals(provinceId) || "".equals(cityId)) {
			ToaUtis.show(context, "请选择所在地区");
			return;
		}
		if ("".equals(adres)) {
			ToaUtis.show(context, "请输入详细地址");
			return;
		}
		AjaxParams params = new AjaxParams();
		if ("edit".equals(type)) {
			params.put("ad_id", adId);
		}
		params.put("ad_sheng", provinceId);
		params.put("ad_shi", cityId);
		params.put("ad_adres", adres);
		params.put("ad_xm", name);
		params.put("ad_tel", tel);
		params.put("ad_yb", etYb.getText().toString().trim());
		params.put("ad_mrdz", ckDef.isChecked() ? "1" : "2");
		// With no cached user id an empty string is posted.
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		if (dialog == null) {
			dialog = new LoadingDialog(context);
		}
		dialog.show();
		new FinalHttp().post("http://app.server.example/index.php?m=Czgwc&a=dzadd", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("保存地址返回结果", (String) t);
				dialog.dismiss();
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// Any result other than "1" shows the server's message and leaves the form
					// open for another try.
					if (res.getResult().equals("1")) {
						ToaUtis.show(context, "保存成功");
						setResult("edit".equals(type) ? 400 : 200);
						finish();
					} else {
						ToaUtis.show(context, res.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				ToaUtis.show(context, "网络出现状况，请检查网络");
			}
		});
	}

	// 省市选择
	public void showAreaWindow() {
		// A new dialog and list are created on each tap, so the area list is fetched again every
		// time the row is tapped.
		penDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_ssq, null);
		lvSsq = (MyExpandableListView) dialogView.findViewById(R.id.lv_ssq_content);
		pbWait = (ProgressBar) dialogView.findViewById(R.id.pb_ssq_wait);
		ImageView ivBack = (ImageView) dialogView.findViewById(R.id.img_ssq_back);
		pbWait.setVisibility(View.VISIBLE);
		// The request is sent before the dialog is shown; its reply arrives later and fills lvSsq,
		// and the progress bar stays visible until then.
		getArea();
		Window window = penDialog.getWindow();
		// Bottom gravity, zero decor padding and match-parent width and height make the picker
		// cover the whole screen.
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(dialogView);
		penDialog.show();
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				penDialog.dismiss();
			}
		});
	}

	public void getArea() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://api.example/index.php?m=Czarea&a=getarea", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("获取地址列表服务端返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// Flattens the reply into the adapter's two inputs: a list of provinces in
					// server order, and a map from province name to that province's cities. For
					// example, province A with cities B and C gives group A and the map entry A →
					// [B, C].
					if (res.getResult().equals("1")) {
						SsqAreaBean bean = gson.fromJson((String) t, SsqAreaBean.class);
						List<SsqAraeGroupBean> groupData = new ArrayList<SsqAraeGroupBean>();
						Map<String, List<AddrListCityBean>> childData = new HashMap<String, List<AddrListCityBean>>();
						for (int i = 0; i < bean.data.size(); i++) {
							SsqAreaBean.GetSsqArea area = bean.data.get(i);
							SsqAraeGroupBean groupBean = new SsqAraeGroupBean();
							groupBean.setName(area.province.name);
							groupBean.setProvinceid(area.province.provinceid);
							groupData.add(groupBean);
							List<AddrListCityBean> childList = new ArrayList<AddrListCityBean>();
							for (int j = 0; j < area.sondata.size(); j++) {
								AddrListCityBean childBean = new AddrListCityBean();
								childBean.setCityid(area.sondata.get(j).cityid);
								childBean.setName(area.sondata.get(j).name);
								childList.add(childBean);
							}
							// The map is keyed by province name, so two provinces with the same
							// name keep only the last city list.
							childData.put(area.province.name, childList);
						}
						SsqExpandableAdapter ssqAdapter = new SsqExpandableAdapter(context, groupData, childData, "1");
						// A city tap reaches this screen through updateJs.
						ssqAdapter.setUpdateJsAddsInterface(AddAddressActivity.this);
						lvSsq.setAdapter(ssqAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The spinner hides after every reply. A non-"1" result or a parse error leaves
				// the list empty.
				pbWait.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pbWait.setVisibility(View.GONE);
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	@Override
	public void updateJs(String groupName, String childName, String groupId, String childId) {
		// Stores the ids that saveAddr posts, shows the names and closes the picker.
		provinceId = groupId;
		cityId = childId;
		tvSsq.setText(groupName + " " + childName);
		penDialog.dismiss();
	}

	/**
	 * The adapter's other callbacks have no use on this screen and do nothing.
	 */
	@Override
	public void updateFhdz(String groupName, String childName, String groupId, String childId) {
	}

	@Override
	public void updateShdz(String groupName, String childName, String groupId, String childId) {
	}

	@Override
	public void updateIssue(String groupName, String childName) {
	}

	@Override
	public void updateSearchDog(String groupName, String childName) {
	}

	@Override
	public void updateHelpDog(String groupName, String childName) {
	}

	@Override
	public void updateAuthAddr(String groupName, String childName) {
	}

	/**
	 * One listener class serves the back row, the area row and the save button, and dispatches on
	 * the view id.
	 */
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_addaddr_back:
				finish();
				break;
			case R.id.relLay_addaddr_ssq:
				showAreaWindow();
				break;
			case R.id.btn_addaddr_save:
				saveAddr();
				break;
			}
		}
	}

}
