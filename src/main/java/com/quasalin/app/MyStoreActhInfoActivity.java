/*
 * Collects store certification details (bank fields, a province/city pick, a detailed address and
 * certificate data) and posts them to the server. onCreate reads the intent extras and, when flag
 * is "2", prefills the form from a JSON string through analyJson. The address picker dialog loads
 * province and city data over HTTP into an expandable list and gets the pick back through
 * updateAuthAddr. The commit button checks the fields and then opens an agreement dialog whose
 * agree button works only after a 10-second countdown; that button calls submmiteInfo, and success
 * closes both this screen and the selection screen. Certificate values go to
 * MyStoreAuthPicsActivity and come back through result code 2000.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.SsqExpandableAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.AddrListCityBean;
import com.quasalin.app.bean.MSAuthBxBean;
import com.quasalin.app.bean.MSAuthKindBean;
import com.quasalin.app.bean.SsqAraeGroupBean;
import com.quasalin.app.bean.SsqAreaBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.VerifyUtils;
import com.quasalin.app.view.MyExpandableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyStoreActhInfoActivity extends BaseActivity implements SsqExpandableAdapter.UpdateJsAddsInterface{
	private LinearLayout llayPicsRoot,llayXy,llayClfy;
	private RelativeLayout relLayBack;
	private EditText etKhh,etKhm,etYhzh,etAddr,etBzj;
	/**
	 * areaData holds the raw province list from getArea; groupData and childData are built from it
	 * for the adapter, and childData maps a province name to its city list.
	 */
	private List<SsqAreaBean.GetSsqArea> areaData;
	private List<SsqAraeGroupBean> groupData;
	private Map<String, List<AddrListCityBean>> childData;
	private List<MSAuthKindBean.GetMSAuthKind> kindData;
	private SsqExpandableAdapter ssqAdapter;
	private MyExpandableListView lvSsq;
	private ProgressBar pbWait;
	private Context context;
	/**
	 * Overwritten in onCreate from the "flag" extra; it is sent as the "type" parameter, and "2"
	 * also triggers the prefill.
	 */
	private String flag = "1";//服务端值，录入信息或者审核信息标识
	private Dialog penDialog,penDialog1;
	/**
	 * Certificate picture, number and type for slots 1 to 3; they come from analyJson (only when
	 * type is "zy") or from the picture screen's result, and each one is submitted only when
	 * non-empty.
	 */
	private String p1,p2,p3,n1,n2,n3,l1,l2,l3;
	/**
	 * Display names for the certificate slots; they only travel to and from the picture screen and
	 * are never submitted.
	 */
	private String ln1,ln2,ln3,zn1,zn2,zn3;
	/**
	 * ip comes from the "url" extra or the picture screen's result and is only passed back to that
	 * screen; shopId is the cached "user_id", sent as "shopid".
	 */
	private String ip,shopId;
	/**
	 * Filled only from the picture screen's result, never from analyJson.
	 */
	private String z1,z2,z3;//证书种类编号
	/**
	 * When "1" or "2", submmiteInfo puts this under the "type" key after the flag value.
	 */
	private String is_xiu="";
	private TextView tvPictures,tvClfy,tvSelectAddr;
	private Button btnCommite;
	/**
	 * "zy" makes a certificate picture required and sends approve_type 1; "fzy" hides the picture
	 * row.
	 */
	private String type;
	/**
	 * The agreement countdown; it is cancelled before a new one starts and in onDestroy.
	 */
	CountDownTimer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_acth_info);
		context = this;
		viewInit();
		shopId = CacheUtils.getString(context, "user_id", "");
		// type must be read before the branch below, because analyJson branches on it.
		type = getIntent().getStringExtra("authselect");
		flag = getIntent().getStringExtra("flag");
		is_xiu = getIntent().getStringExtra("is_xiu");
		String json = getIntent().getStringExtra("json");
		if (flag.equals("2")) {
			ip = getIntent().getStringExtra("url");
			analyJson(json);
		}
		if (type.equals("fzy")) {
			llayPicsRoot.setVisibility(View.GONE); 
		}else {
			llayPicsRoot.setVisibility(View.VISIBLE); 
		}


	}
	public void viewInit(){
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_authinfo_back);
		llayPicsRoot = (LinearLayout) findViewById(R.id.llay_authinfo_pictures);
		tvSelectAddr = (TextView) findViewById(R.id.tv_authinfo_select_addr);
		llayXy = (LinearLayout) findViewById(R.id.llay_authinfo_rzxy);
		llayClfy = (LinearLayout) findViewById(R.id.llay_authinfo_clfy);
		tvPictures = (TextView) findViewById(R.id.tv_authinfo_pic);
		tvClfy = (TextView) findViewById(R.id.tv_authinfo_clfy);
		etAddr = (EditText) findViewById(R.id.et_authinfo_address);
		etYhzh = (EditText) findViewById(R.id.et_authinfo_yhzh);
		etKhm = (EditText) findViewById(R.id.et_authinfo_khm);
		etKhh = (EditText) findViewById(R.id.et_authinfo_khh);
		etBzj = (EditText) findViewById(R.id.et_authinfo_bzj);
		btnCommite = (Button) findViewById(R.id.btn_authinfo_commite);

		// Each view gets its own onclick instance, and the instance dispatches on the view id.
		relLayBack.setOnClickListener(new onclick());
		tvPictures.setOnClickListener(new onclick());
		btnCommite.setOnClickListener(new onclick());

		llayClfy.setOnClickListener(new onclick());
		llayXy.setOnClickListener(new onclick());
		tvSelectAddr.setOnClickListener(new onclick());
		// 银行账号每4位插入一个空格
		etYhzh.addTextChangedListener(new TextWatcher() {
			// isChanged marks a pending reformat and also guards against the re-entry caused by
			// this watcher's own setText.
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Records the length and the number of spaces before the edit, so afterTextChanged
				// can move the cursor by the number of spaces added.
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				// buffer was cleared in beforeTextChanged, so after this it holds exactly the new
				// text.
				buffer.append(s.toString());
				// Skips reformatting when the length did not change, when the text has 3
				// characters or fewer, or when this call is the echo of the watcher's own setText
				// (isChanged already true).
				if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = etYhzh.getSelectionEnd();
					int index = 0;
					// Removes every space first, so the groups are rebuilt from the digits alone.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// Inserting into the buffer shifts later characters, so 4, 9, 14 and 19
						// land after every fourth digit. For example, 19 digits become "1234 5678
						// 9012 3456 789", and 16 digits get no trailing space because index 19
						// reaches the end. There are at most four separators.
						if (index == 4 || index == 9 || index == 14 || index == 19) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// Example: typing a fifth digit after "1234" gives "1234 5" with one new
					// space, so the cursor moves from 5 to 6.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamps the cursor into the new text's range before it is placed.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}
					// setText re-enters this watcher; isChanged is still true here, so the nested
					// onTextChanged resets it and returns, and the nested afterTextChanged does
					// nothing.
					etYhzh.setText(str);
					Editable etable = etYhzh.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its callbacks no longer update the dialog's button once the
		// activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}
	@SuppressLint({ "UseValueOf", "InflateParams" })
	public void showMenuWindow() {
		penDialog1 = new Dialog(context, R.style.Theme_Light_Dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_xieyi, null);
        WebView webView = (WebView)view.findViewById(R.id.webView);
        Button btn_tong = (Button) view.findViewById(R.id.btn_tong);
        Button btn_butong = (Button) view.findViewById(R.id.btn_butong);
        webView.loadUrl("http://api.example/index.php/Hfive/animal");

        // Cancels an earlier countdown so that repeated commits do not run two timers.
        if (timer != null) {
        	timer.cancel();
        }
        // 10 seconds in total with a tick each second; for example, a tick at 7300 ms shows 7, and
        // %60 has no effect below a minute.
        timer = new CountDownTimer(10000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				btn_tong.setText("同意(" + millisUntilFinished/1000%60+"s)");

			}

			@Override
			public void onFinish() {
				// The plain label set here is the exact text the agree click checks, so the button
				// starts working only at this point.
				btn_tong.setText("同意");
				btn_tong.setBackgroundColor(Color.parseColor("#ff8000"));
			}
		}.start();
		// Places the dialog at the bottom and makes it fill the screen, with no decor padding.
		Window window = penDialog1.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);
		penDialog1.setContentView(view);
		penDialog1.show();
		btn_butong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(penDialog1!=null){
					penDialog1.dismiss();
				}
			}
		});
		btn_tong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String agreeText =  btn_tong.getText().toString();
				// Clicks during the countdown see a label with seconds in it and do nothing. The
				// agreement dialog stays open until the success callback dismisses it.
				if(agreeText.equals("同意")){
					showDialog();
					submmiteInfo();
				}
			}
		});
	}
	//获取地址三级联动
	public void showAreaWindow() {
		// lvSsq and pbWait must be assigned before getArea runs, because its asynchronous callback
		// fills them.
		penDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_select_ssq, null);
		lvSsq = (MyExpandableListView) view
				.findViewById(R.id.lv_ssq_content);
		pbWait = (ProgressBar) view.findViewById(R.id.pb_ssq_wait);
		ImageView img = (ImageView) view.findViewById(R.id.img_ssq_back);
		pbWait.setVisibility(View.VISIBLE);

		getArea();

		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(view);
		penDialog.show();

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				penDialog.dismiss();
			}
		});

	}
	//獲取三級聯動的地址數據
	public void getArea() {
		// The response is parsed twice: first as HttpResult for the result code, then as
		// SsqAreaBean for the data.
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czarea&a=getarea", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("获取地址列表服务端返回结果", (String) t);
						Gson gson = new Gson();
						HttpResult res = gson.fromJson((String) t,
								HttpResult.class);
						// Only result "1" builds the list; in every case the spinner is hidden
						// afterwards.
						if (res.getResult().equals("1")) {
							SsqAreaBean bean = gson.fromJson((String) t,
									SsqAreaBean.class);
							// A null data field becomes an empty list, so the loops below run zero
							// times.
							if (bean.data != null) {
								areaData = bean.data;
							} else {
								areaData = new ArrayList<SsqAreaBean.GetSsqArea>();
							}
							groupData = new ArrayList<SsqAraeGroupBean>();
							childData = new HashMap<String, List<AddrListCityBean>>();
							// Each province becomes one group, and its cities are gathered into
							// list1, stored in childData under the province name.
							for (int i = 0; i < areaData.size(); i++) {
								SsqAraeGroupBean bean1 = new SsqAraeGroupBean();
								bean1.setName(areaData.get(i).province.name);
								bean1.setProvinceid(areaData.get(i).province.provinceid);
								groupData.add(bean1);
								List<AddrListCityBean> list1 = new ArrayList<AddrListCityBean>();
								for (int j = 0; j < areaData.get(i).sondata
										.size(); j++) {
									AddrListCityBean bean2 = new AddrListCityBean();
									bean2.setCityid(areaData.get(i).sondata
											.get(j).cityid);
									bean2.setName(areaData.get(i).sondata
											.get(j).name);
									list1.add(bean2);
									childData.put(areaData.get(i).province.name,
											list1);
								}
							}
							ssqAdapter = new SsqExpandableAdapter(context,
									groupData, childData,"8");
							// Registers this activity as the adapter's callback; of the callbacks
							// implemented here, only updateAuthAddr acts.
							ssqAdapter.setUpdateJsAddsInterface(MyStoreActhInfoActivity.this);
							lvSsq.setAdapter(ssqAdapter);
						}
						pbWait.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On network failure the spinner is hidden and a toast is shown, and the
						// list stays empty.
						pbWait.setVisibility(View.GONE);
						CustomToast
								.showToast(context, "网络出现状况，请检查网络", 1500);
					};
				});
	}
	//解析json数据
	public void analyJson(String json) {
		Gson gson = new Gson();
		// A parse error or a null data field is caught here, and any fields not yet set keep their
		// values.
		try {
			MSAuthBxBean bean = gson.fromJson(json, MSAuthBxBean.class);
			// Certificate values are read only for type "zy".
			if (type.equals("zy")) {
				p3 = bean.data.approve_cert3_pic;
				n3 = bean.data.approve_cert3_number;
				l3 = bean.data.approve_cert3_type;
				p2 = bean.data.approve_cert2_pic;
				n2 = bean.data.approve_cert2_number;
				l2 = bean.data.approve_cert2_type;
				p1 = bean.data.approve_cert1_pic;
				n1 = bean.data.approve_cert1_number;
				l1 = bean.data.approve_cert1_type;
				zn1 = bean.data.approve_cert1_cate_name;
				zn2 = bean.data.approve_cert2_cate_name;
				zn3 = bean.data.approve_cert3_cate_name;
				ln1 = bean.data.approve_cert1_type_name;
				ln2 = bean.data.approve_cert2_type_name;
				ln3 = bean.data.approve_cert3_type_name;

			} 
			//开户行
			String approve_bank = bean.data.approve_bank;
			etKhh.setText(approve_bank);
			//开户名
			String approve_bank_name = bean.data.approve_bank_name;
			etKhm.setText(approve_bank_name);
			//银行账户
			String approve_bank_account = bean.data.approve_bank_account;
			// Setting the account text here passes through the grouping watcher.
			etYhzh.setText(approve_bank_account);
			//地址
			String approve_address = bean.data.approve_address;//以空格分隔：省 市 详细地址
			// The stored address uses single spaces: the first two tokens are province and city,
			// and the rest is joined back into the detail. For example, "A B C D" puts "A B" in
			// the picker and "C D" in the detail field. With fewer than two tokens the index
			// throws, the error is caught and neither view is set; with exactly two tokens the
			// detail stays null.
			try {
				String[] addr = approve_address.split(" ");
				String addr1 = addr[0];//省
				String addr2 = addr[1];//市
				String detaileAddr = null;//详址
				for (int i = 2; i < addr.length; i++) {
					if (i == 2) {
						detaileAddr = addr[i];
					}else {
						detaileAddr = detaileAddr+" "+addr[i];
					}
				}
				tvSelectAddr.setText(addr1+" "+addr2);
				etAddr.setText(detaileAddr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The picture row shows the added state when p1 is present, and a grey hint otherwise.
			if (p1!=null&&!"".equals(p1)) {
				tvPictures.setText("已添加");
			}else {
				tvPictures.setHint("点击上传");  
				tvPictures.setHintTextColor(Color.parseColor("#999999"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//提交审核接口
	public void submmiteInfo() {
		AjaxParams params = new AjaxParams();
		// This "type" entry is put again under the same key below when is_xiu is "1" or "2".
		params.put("type", flag);//录入信息标识
		params.put("shopid", shopId);
		params.put("approve_bank", etKhh.getText().toString());
		params.put("approve_bank_name", etKhm.getText().toString());
		// Sends the account after BaseMethod.StringUtil, the same form that is validated at
		// commit.
		params.put("approve_bank_account", BaseMethod.StringUtil(etYhzh.getText().toString()));
		// Rebuilds the address as picker text, a space, then the detail: the space-separated
		// layout that analyJson splits.
		params.put("approve_address",tvSelectAddr.getText().toString()+" "+etAddr.getText().toString());//地址
		Log.i("dev","type:"+type);
		// Any type other than "zy", including "fzy", sends approve_type 2.
		if (type.equals("zy")) {
			params.put("approve_type","1");//认证类型
			Log.e("approve_type","1");
		}else {
			params.put("approve_type","2");//认证类型
			Log.e("approve_type","2");
		}
		// Each certificate value below is added only when it is non-null and non-empty.
		if (p3!=null&&!"".equals(p3)) {
			params.put("approve_cert3_pic",p3);//三级证书图片
			Log.e("approve_cert3_pic",p3);
		}
		if (l3!=null&&!"".equals(l3)) {
			params.put("approve_cert3_type",l3);//三级证书类型
			Log.e("approve_cert3_type",l3);
		}
		if (n3!=null&&!"".equals(n3)) {
			params.put("approve_cert3_number",n3);//三级证书编号
			Log.e("approve_cert3_number",n3);
		}

		if (p2!=null&&!"".equals(p2)) {
			params.put("approve_cert2_pic",p2);//二级证书图片
			Log.e("approve_cert2_pic",p2);
		}
		if (l2!=null&&!"".equals(l2)) {
			params.put("approve_cert2_type",l2);//二级证书类型
			Log.e("approve_cert2_type",l2);
		}
		if (n2!=null&&!"".equals(n2)) {
			params.put("approve_cert2_number",n2);//二级证书编号
			Log.e("approve_cert2_number",n2);
		}
		Log.i("dev","1111111111");
		if (p1!=null&&!"".equals(p1)) {
			params.put("approve_cert1_pic",p1);//一级证书图片
			Log.i("approve_cert1_pic111111",p1);
		}

		if (l1!=null&&!"".equals(l1)) {
			params.put("approve_cert1_type",l1);//一级证书类型
		}
		if (n1!=null&&!"".equals(n1)) {
			params.put("approve_cert1_number",n1);//一级证书编号
		}
		// Kind numbers exist only after a return from the picture screen.
		if (z1!=null&&!"".equals(z1)) {
			params.put("approve_cert1_cate",z1);//一级种类编号
		}
		if (z2!=null&&!"".equals(z2)) {
			params.put("approve_cert2_cate",z2);//二级种类编号
		}
		if (z3!=null&&!"".equals(z3)) {
			params.put("approve_cert3_cate",z3);//三级种类编号
		}
		if(is_xiu.equals("1")){
			params.put("type",is_xiu);//修改信息
		}else if(is_xiu.equals("2")){
			params.put("type","2");//修改认证信息
		}

		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");

		FinalHttp fh = new FinalHttp();
		fh.post("https://api.example/index.php?m=Czanimal&a=approve", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,HttpResult.class);
							String result = res.getResult();
							String msg = res.getMsg();
							// On result "1", closes the agreement dialog, finishes the selection
							// screen through its static instance and then this activity; the
							// server message is shown in every case.
							if (result.equals("1")) {
								if (penDialog1 != null) {
									penDialog1.dismiss();
								}
								if (MyStoreAuthSelectActivity.instance != null) {
									MyStoreAuthSelectActivity.instance.finish();
								}
								MyStoreActhInfoActivity.this.finish();
							}
							showToast(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The progress dialog opened by showDialog is closed after every success
						// response, even when parsing fails.
						cancleDialog();
					}
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络出现状况，请检查网络");
						cancleDialog();
					};
				});
	}





	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code rather than the request code; 2000 copies every certificate
		// value back and marks the picture row as added.
		switch (resultCode) {
		case 2000:
			n1 = data.getStringExtra("n1");
			n2 = data.getStringExtra("n2");
			n3 = data.getStringExtra("n3");
			p1 = data.getStringExtra("p1");
			Log.i("dev","hou:"+p1);
			p2 = data.getStringExtra("p2");
			p3 = data.getStringExtra("p3");
			l1 = data.getStringExtra("l1");
			l2 = data.getStringExtra("l2");
			l3 = data.getStringExtra("l3");
			z1 = data.getStringExtra("z1");
			z2 = data.getStringExtra("z2");
			z3 = data.getStringExtra("z3");
			ln1 = data.getStringExtra("ln1");
			ln2 = data.getStringExtra("ln2");
			ln3 = data.getStringExtra("ln3");
			zn1 = data.getStringExtra("zn1");
			zn2 = data.getStringExtra("zn2");
			zn3 = data.getStringExtra("zn3");
			ip = data.getStringExtra("ip");
			tvPictures.setText("已添加");
			break;

		default:
			break;
		}
	}
	public void updateUI(String id, String groupId, String name) {
		// Writes name into tvClfy and closes the area dialog, if it exists.
		tvClfy.setText(name);
		if (penDialog != null) {
			penDialog.dismiss();
		}
	}
	/**
	 * The empty callbacks below satisfy the adapter interface; they ignore their arguments.
	 */
	@Override
	public void updateJs(String groupName, String childName, String groupId, String childId) {

	}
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
		// Shows "province city" in the picker, which submmiteInfo later joins with the detail
		// field.
		tvSelectAddr.setText(groupName+" "+childName);
		penDialog.dismiss();
	}




	/**
	 * Shared click handler for the views registered in viewInit.
	 */
	class onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_authinfo_back:
				MyStoreActhInfoActivity.this.finish();
				break;
			case R.id.tv_authinfo_pic:
				// Sends all certificate state plus ip and is_xiu to the picture screen; its result
				// comes back through onActivityResult.
				Intent intent = new Intent(MyStoreActhInfoActivity.this,MyStoreAuthPicsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("n1", n1);
				bundle.putString("n2", n2);
				bundle.putString("n3", n3);
				bundle.putString("p1", p1);
				bundle.putString("p2", p2);
				bundle.putString("p3", p3);
				bundle.putString("l1", l1);
				bundle.putString("l2", l2);
				bundle.putString("l3", l3);
				bundle.putString("z1", z1);
				bundle.putString("z2", z2);
				bundle.putString("z3", z3);
				bundle.putString("ln1", ln1);
				bundle.putString("ln2", ln2);
				bundle.putString("ln3", ln3);
				bundle.putString("zn1", zn1);
				bundle.putString("zn2", zn2);
				bundle.putString("zn3", zn3);
				bundle.putString("ip", ip);
				bundle.putString("is_xiu", is_xiu);
				intent.putExtras(bundle);
				startActivityForResult(intent, 2000);
				break;

			case R.id.tv_authinfo_select_addr:

				showAreaWindow();
				break;
			case R.id.btn_authinfo_commite:
				// Checks run in this order, and the first one that fails shows a toast and stops;
				// a certificate picture is required only for "zy".
				if(type.equals("zy")&&(p1==null||"".equals(p1))){
					showToast("请您上传认证证书");
					return;
				}
				if(tvSelectAddr.getText().toString().equals("")){
					showToast("请您选择地址");
					return;
				}
				if(etAddr.getText().toString().equals("")){
					showToast("请您输入详细地址");
					return;
				}
				if(etYhzh.getText().toString().equals("")){
					showToast("请您输入银行账号");
					return;
				}
				// The account is checked in the same form in which submmiteInfo sends it.
				if(!VerifyUtils.checkBankCard(BaseMethod.StringUtil(etYhzh.getText().toString()))){
					showToast("银行账户错误，请您重新输入");
					return;
				}
				if(etKhm.getText().toString().equals("")){
					showToast("请您输入开户名");
					return;
				}
				if(etKhh.getText().toString().equals("")){
					showToast("请您输入开户行");
					return;
				}
				// Submission does not happen here; it runs only from the agreement dialog's agree
				// button.
				showMenuWindow();
				break;
			case R.id.llay_authinfo_rzxy:
				// Opens the agreement page in WebViewActivity through the "url" extra.
				Intent itWb = new Intent(MyStoreActhInfoActivity.this, WebViewActivity.class);
				Bundle bundleWb = new Bundle();
				bundleWb.putString("url", "http://api.example/index.php/Hfive/animal");
				itWb.putExtras(bundleWb);
				startActivity(itWb);
				break;
			default:
				break;
			}
		}
	}






}
