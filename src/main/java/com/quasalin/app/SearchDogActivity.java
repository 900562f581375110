/*
 * Collects a lost-pet notice from a form and posts it to a server. Tapping form rows opens
 * pickers: species and reward method come back through onActivityResult result codes, sex and loss
 * date through dialogs, and the area through a bottom dialog that a network request fills and that
 * answers through updateSearchDog. Each of three photo slots records the tapped slot in temp, then
 * goes through the gallery or camera, a cropping activity and an upload, whose returned server
 * path is kept in firstPath, scondPath or thirdPath. Submitting runs infoFinish, which checks
 * fields in a fixed order and calls commitInfo only when all pass; commitInfo sends the form with
 * the comma-joined photo paths and closes the activity when the server returns result "1".
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.adapter.SsqExpandableAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.AddrListCityBean;
import com.quasalin.app.bean.SsqAraeGroupBean;
import com.quasalin.app.bean.SsqAreaBean;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.ChangeBirthDialog;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.VerifyUtils;
import com.quasalin.app.view.MyExpandableListView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 寻狗-发布信息
 */
public class SearchDogActivity extends BaseActivity implements ActionSheet.OnActionSheetSelected,DialogInterface.OnCancelListener,SsqExpandableAdapter.UpdateJsAddsInterface{
	/**
	 * Camera output folder under the external storage root; origUri points at a file inside it.
	 */
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";// 拍照图片保存的文件夹 
	private Context context;
	/**
	 * Photo slot marker "1", "2" or "3", set when a photo view is tapped and read when that
	 * photo's upload returns, to pick the view and path field to fill.
	 */
	private String temp;
	/**
	 * The area picker dialog; replaced on each showAreaWindow call and dismissed by
	 * updateSearchDog.
	 */
	private Dialog penDialog;
	private final static int FLAG_CHOOSE_IMG = 17;// 选择相册
	private MyExpandableListView lvSsq;
	private ProgressBar pbWait;
	private SsqExpandableAdapter ssqAdapter;
	/**
	 * Raw area list from the server; groupData and childData are rebuilt from it for the
	 * expandable list.
	 */
	private List<SsqAreaBean.GetSsqArea> areaData;
	private List<SsqAraeGroupBean> groupData;
	private Map<String, List<AddrListCityBean>> childData;
	/**
	 * Picked area as "province,city", set only by updateSearchDog; infoFinish requires it and
	 * commitInfo sends it as pet_area.
	 */
	private String sendAddrName;
	private static final int TAKE_PICTURE = 0;
	private static final int FLAG_CHOOSE_CAMERA = 23;// 拍照
	private static final int FLAG_MODIFY_FINISH = 7;// 裁剪图片
	private static final int CHOOSE_PICTURE = 1;
	private FinalBitmap bitmap;
	/**
	 * These three hold the "data" strings the upload endpoint returns, not local file paths; null
	 * means the slot has no uploaded photo.
	 */
	private String firstPath;//第一张图片的地址
	private String scondPath;//第二张图片的地址
	private String thirdPath;//第三张图片的地址
	/**
	 * Upload progress dialog, created once on first need and reused for later uploads.
	 */
	private LoadingDialog dg;
	/**
	 * Target file for camera shots, passed as EXTRA_OUTPUT so the camera writes the image there.
	 */
	private Uri origUri;

	private RelativeLayout relLayBack;
	private Button btnCommite;
	private TextView tvZl;
	private TextView tvSex;
	private TextView tvDate;
	private TextView tvAddr;
	private TextView tvCjfs;
	private EditText etContent;
	private EditText etName;
	private EditText etMobile;
	private EditText etAddrDel;
	private EditText etCjje;
	private LinearLayout llayZl;
	private LinearLayout llaySex;
	private LinearLayout llayDate;
	private LinearLayout llayAddr;
	private ImageView ivPic1;
	private ImageView ivPic2;
	private ImageView ivPic3;
	private LinearLayout llayName;
	private LinearLayout llayMobile;
	private LinearLayout llayCjfs;
	private LinearLayout llayCjje;
	/**
	 * groupName and childName come from the species picker (result code 2000) and are sent as the
	 * two pet category levels.
	 */
	private String groupName;
	private String childName;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题   
		setContentView(R.layout.activity_search_dog);
		context = SearchDogActivity.this;
		
		bitmap = FinalBitmap.create(context);//初始化图片加载器

		/**
		 * 拍照
		 */
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// A 14-digit timestamp, giving a name such as "osc_" + yyyyMMddHHmmss + ".jpg".
		String filename = timeStampFormat.format(new Date());
        String origFileName = "osc_" + filename + ".jpg";
        // Computed once per activity creation, so every camera shot taken in this instance is
        // written to the same file.
        origUri = Uri.fromFile(new File(FILE_SAVEPATH, origFileName));
        
		viewInit();//各控件初始化

	}

	public void viewInit() {	
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_xdog_back);
		btnCommite = (Button) findViewById(R.id.btn_xdog_commite);
		etContent = (EditText) findViewById(R.id.et_xdog_content);
		tvZl = (TextView) findViewById(R.id.tv_xdog_cwzl);
		tvSex = (TextView) findViewById(R.id.tv_xdog_sex);
		tvDate = (TextView) findViewById(R.id.tv_xdog_date);
		tvAddr = (TextView) findViewById(R.id.tv_xdog_address);
		tvCjfs = (TextView) findViewById(R.id.et_xdog_cjfs);
		etName = (EditText) findViewById(R.id.et_xdog_name);
		etMobile = (EditText) findViewById(R.id.et_xdog_mobile);
		etAddrDel = (EditText) findViewById(R.id.et_xdog_addrdel);
		etCjje = (EditText) findViewById(R.id.et_xdog_cjje);
		llayZl = (LinearLayout) findViewById(R.id.llay_xdog_cwzl);
		llaySex = (LinearLayout) findViewById(R.id.llay_xdog_sex);
		llayDate = (LinearLayout) findViewById(R.id.llay_xdog_date);
		llayAddr = (LinearLayout) findViewById(R.id.llay_xdog_address);
		llayName = (LinearLayout) findViewById(R.id.llay_xdog_name);
		llayMobile = (LinearLayout) findViewById(R.id.llay_xdog_mobile);
		llayCjfs = (LinearLayout) findViewById(R.id.llay_xdog_cjfs);
		llayCjje = (LinearLayout) findViewById(R.id.llay_xdog_cjje);
		ivPic1 = (ImageView) findViewById(R.id.iv_xdog_pic1);
		ivPic2 = (ImageView) findViewById(R.id.iv_xdog_pic2);
		ivPic3 = (ImageView) findViewById(R.id.iv_xdog_pic3);
		
		// Each view gets its own onclick instance; all of them dispatch on the clicked view's id.
		relLayBack.setOnClickListener(new onclick());
		btnCommite.setOnClickListener(new onclick());
		ivPic1.setOnClickListener(new onclick());
		ivPic2.setOnClickListener(new onclick());
		ivPic3.setOnClickListener(new onclick());
		llayZl.setOnClickListener(new onclick());
		llaySex.setOnClickListener(new onclick());
		llayDate.setOnClickListener(new onclick());
		llayAddr.setOnClickListener(new onclick());
		llayCjfs.setOnClickListener(new onclick());
	}
	
	/**
	 * 判断信息是否填写完整
	 */
	public void infoFinish(){
		// Checks run top to bottom and only the first failing one shows its message; nothing is
		// sent unless every check passes.
		if(tvZl.getText().toString().equals("")){
			showToast("请选择宠物种类");
		}else if (tvSex.getText().toString().equals("")) {
			showToast("请选择宠物性别");
		}else if(tvDate.getText().toString().equals("")){
			showToast("请选择丢失日期");
		}else if(sendAddrName ==null || "".equals(sendAddrName)){
			showToast("请选择走丢地址");
		}else if(etAddrDel.getText().toString().equals("")){
			showToast("请输入详细地址");
		}else if(etName.getText().toString().equals("")){
			showToast("请输入联系人姓名");
			//手机号格式不正确
		}else if(!VerifyUtils.checkPhone(etMobile.getText().toString())){
			showToast("手机号格式不正确");
		}else if (tvCjfs.getText().toString().equals("")) {
			showToast("请选择酬金方式");
		}else if (tvCjfs.getText().toString().equals("现金") && etCjje.getText().toString().equals("")) {
			showToast("请输入酬金金额");
		}else if (getPictures().equals("")) {
			showToast("至少上传一张宠物图片");
		}else if(BaseMethod.StringUtil(etContent.getText().toString()).length() == 0){
			showToast("请输入详情描述");
		}else{
			showDialog();// 数据到服务端并且显示加载框
			commitInfo();// 信息上传
		}		
	}
	
	/**
	 * 获取图片
	 */
	public String getPictures(){
		// Joins the non-null slot paths in slot order with commas, covering all eight null
		// combinations; for example first null, second "a", third "b" gives "a,b", and all null
		// gives "".
		String pictures = "";
		if (firstPath != null && scondPath != null && thirdPath != null) {
			pictures = firstPath + "," + scondPath + "," + thirdPath;
		} else if (firstPath != null && scondPath == null && thirdPath == null) {
			pictures = firstPath;
		} else if (firstPath != null && scondPath != null && thirdPath == null) {
			pictures = firstPath + "," + scondPath;
		} else if (firstPath != null && scondPath == null && thirdPath != null) {
			pictures = firstPath + "," + thirdPath;
		} else if (firstPath == null && scondPath != null && thirdPath != null) {
			pictures = scondPath + "," + thirdPath;
		} else if (firstPath == null && scondPath != null && thirdPath == null) {
			pictures = scondPath;
		} else if (firstPath == null && scondPath == null && thirdPath != null) {
			pictures = thirdPath;
		}
		return pictures;
	}
	/**
	 * 信息提交到服务端
	 */
	public void commitInfo(){
		AjaxParams params = new AjaxParams();
		// User id comes from the cache, with "" when none is stored.
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("pet_cate_one", groupName);
		params.put("pet_cate_two", childName);
		params.put("pet_sex", tvSex.getText().toString());
		params.put("pet_losedate", tvDate.getText().toString());
		Log.e("发送服务端的日期", tvDate.getText().toString());
		// Sent in the "province,city" form, while the screen shows the two names separated by a
		// space.
		params.put("pet_area", sendAddrName);//丢失地址
		params.put("pet_adress", etAddrDel.getText().toString());//详细地址
		params.put("pet_name", etName.getText().toString());//联系人姓名
		params.put("pet_tel", etMobile.getText().toString());//联系电话
		// getPictures is called again here and for the log; the slot fields do not change between
		// these calls, so both give the same string.
		params.put("pet_photopic", getPictures());//上传至服务端的图片 用,隔开
		Log.e("picture",getPictures());
		params.put("pet_content", etContent.getText().toString());//描述
		params.put("pet_type", tvCjfs.getText().toString());//酬金
		// The amount is sent only for the cash method; other methods send an empty pet_money even
		// if the amount field has text.
		if(tvCjfs.getText().toString().equals("现金")){
			params.put("pet_money", etCjje.getText().toString());//金额
		}else{
			params.put("pet_money", "");//金额
		}
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh=new FinalHttp();
		// On success, the reply is parsed as HttpResult; result "1" shows success and finishes the
		// activity, anything else or a parse exception shows the retry message.
		fh.post("http://app-service.example/index.php?m=Czpet&a=forpet",params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("训宠发布返回结果", (String)t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String)t, HttpResult.class);
					if (res.getResult().equals("1")) {
						showToast("发布成功");
						finish();
					} else {
						showToast("发布失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("发布失败，请重试");
				}
				// Runs after both branches and after a caught exception, so the loading dialog is
				// always closed on a server reply.
				cancleDialog();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				cancleDialog();
				showToast("网络出现状况，请检查网络");
			}
		});
	}
	

	public void showAreaWindow() {
		// A new dialog is built on each call, so penDialog always refers to the most recent one.
		penDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_select_ssq, null);
		lvSsq = (MyExpandableListView) dialogView.findViewById(R.id.lv_ssq_content);
		pbWait = (ProgressBar) dialogView.findViewById(R.id.pb_ssq_wait);
		ImageView ivBack = (ImageView) dialogView.findViewById(R.id.img_ssq_back);

		// The spinner stays visible until getArea's callback hides it on success, error or
		// failure.
		pbWait.setVisibility(View.VISIBLE);
		// The request starts before the dialog is shown; lvSsq gets its adapter only when the
		// reply arrives.
		getArea();
		
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		// With zero padding and MATCH_PARENT on both sides, the dialog fills the screen and enters
		// from the bottom.
		window.getDecorView().setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		
		penDialog.setContentView(dialogView);
		penDialog.show();

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				penDialog.dismiss();
			}
		});
	}

	/**
	 * 获取省市区
	 */
	public void getArea() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://app-service.example/index.php?m=Czarea&a=getarea",params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("获取地址列表服务端返回结果", (String)t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String)t, HttpResult.class);
					// The reply is parsed twice: first to read the result flag, then as
					// SsqAreaBean for the province and city data.
					if (res.getResult().equals("1")) {
						SsqAreaBean bean = gson.fromJson((String)t, SsqAreaBean.class);
						if(bean.data != null){
							areaData = bean.data;
							groupData = new ArrayList<SsqAraeGroupBean>();
							childData = new HashMap<String, List<AddrListCityBean>>();
							// Each province becomes one group, and its cities become the child
							// list stored under the province name.
							for (int i = 0; i < areaData.size(); i++) {
								SsqAraeGroupBean groupBean = new SsqAraeGroupBean();
								groupBean.setName(areaData.get(i).province.name);
								groupBean.setProvinceid(areaData.get(i).province.provinceid);
								groupData.add(groupBean);
								List<AddrListCityBean> childList = new ArrayList<AddrListCityBean>();
								for (int j = 0; j < areaData.get(i).sondata.size(); j++) {
									AddrListCityBean childBean = new AddrListCityBean();
									childBean.setCityid(areaData.get(i).sondata.get(j).cityid);
									childBean.setName(areaData.get(i).sondata.get(j).name);
									childList.add(childBean);
									// The map entry is written inside the city loop, so a province
									// with no cities gets no entry, and a repeated province name
									// replaces the earlier list.
									childData.put(areaData.get(i).province.name, childList);
								}
							}
							ssqAdapter = new SsqExpandableAdapter(context, groupData, childData,"5");
							// This activity listens for picks; of its address callbacks, only
							// updateSearchDog changes any state.
							ssqAdapter.setUpdateJsAddsInterface(SearchDogActivity.this);
							lvSsq.setAdapter(ssqAdapter);

						}			
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Hidden after a good reply, a non-"1" result and a parse exception alike.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode: 100 comes back from the reward method picker
		// and 2000 from the species picker.
		switch (resultCode) {
		case 100:/* 现金/还物 */
			String payName = data.getStringExtra("payMoney");
			// The amount row is shown only for the cash method, matching the amount check in
			// infoFinish.
			if(payName.equals("现金")){
				llayCjje.setVisibility(View.VISIBLE);
			}else{
				llayCjje.setVisibility(View.GONE);
			}
			tvCjfs.setText(payName);
			break;
		case 2000:
			// Both category levels are kept for submission, but only the second level is shown.
			groupName = data.getStringExtra("groupName");
			childName = data.getStringExtra("childName");
			tvZl.setText(childName);
			break;
		default:
			break;
		}
		
		// Photo steps are told apart by request code, and each needs RESULT_OK; a cancelled pick
		// or shot does nothing.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if(data != null){
				// ////////////////////////选取图片////////////////////////////////

				Uri uri = data.getData();
				String pathold = "";
				// uri转path
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(getApplicationContext(),
								"图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// An empty cursor or a missing DATA column shows "not found", and the cursor
					// is closed before returning.
					if (!cursor.moveToFirst() || column < 0) {
						cursor.close();
						Toast.makeText(getApplicationContext(),
								"图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					pathold = cursor.getString(column);
					cursor.close();

				} else {
					pathold = uri.getPath();
				}
				// pathold 为需要裁剪的图片的路径
				Intent intent = new Intent(SearchDogActivity.this, ClipPictureActivity.class);
				intent.putExtra("path", pathold);
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			}

		} else if (requestCode == FLAG_CHOOSE_CAMERA
				&& resultCode == RESULT_OK) {
			// ///////////////////////////拍照/////////////////////////////////
			
			/**
			 * 拍照 uri 此处直接用拍照的uri
			 */
			Intent intent = new Intent(SearchDogActivity.this, ClipPictureActivity.class);
			// The camera wrote to origUri through EXTRA_OUTPUT, so the path comes from origUri and
			// not from the result intent.
			intent.putExtra("path",origUri.getPath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
			
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if(data != null){
				// ///////////////////////裁剪后处理////////////////////////////////
				String path = data.getStringExtra("path");
				// The dialog shown here is dismissed in uploadXqBitmap's callbacks.
				if (dg == null) {
					dg = new LoadingDialog(SearchDogActivity.this);
				}
				dg.show();
				uploadXqBitmap(path);
			}

		}
	}
	
	/**
	 * 显示公母dialog
	 */
	public void showSetSexDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View view = View.inflate(this, R.layout.dialog_set_sex, null);
		// Zero spacing lets the custom layout fill the dialog.
		dialog.setView(view, 0, 0, 0, 0);// 设置边距为0
		
		Button df_myself_sex_hideMenu = (Button) view.findViewById(R.id.df_myself_sex_hideMenu);
		Button df_myself_sex_title = (Button) view.findViewById(R.id.df_myself_sex_title);
		Button df_myself_sex_openPhtots = (Button) view.findViewById(R.id.df_myself_sex_openPhtots);
		
		df_myself_sex_title.setText("公");
		df_myself_sex_openPhtots.setText("母");
		
		//设置公
		df_myself_sex_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tvSex.setText("公");
				dialog.dismiss();
			}
		});
		
		//设置母
		df_myself_sex_openPhtots.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tvSex.setText("母");
				dialog.dismiss();
			}
		});
		
		//取消
		df_myself_sex_hideMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		// Window attributes are changed after show; the dialog sits at the bottom, at 0.8 opacity,
		// as wide as the display.
		dialog.show();

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.personal_info_bottom_dialog);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.8f;
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		
		lp.width = display.getWidth();

		window.setAttributes(lp);
	}
	
	/**
	 * 丢失宠物上传图片到服务端
	 * 
	 */
	@SuppressLint("SdCardPath")
	public void uploadXqBitmap(final String path) {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");

		// If the file is missing, the exception is only printed and the request is still sent
		// without the pic part.
		try {
			params.put("pic", new File(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();

		fh.post("http://app-service.example/index.php?m=Czpet&a=addimg", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("详情返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();

					// On result "1" the reply's "data" string becomes the slot's stored path;
					// otherwise the server's msg is shown.
					if (result.equals("1")) {
						JSONObject json = new JSONObject((String) t);
						String data = json.getString("data");

						if (bitmap != null && data != null) {
							// The preview is decoded from the local cropped file, while the slot
							// field keeps the server's string.
							Bitmap b = BitmapFactory.decodeFile(path);
							// temp is read when the reply arrives, and it names the slot that was
							// last tapped.
							if (temp.equals("1")) {
								ivPic1.setImageBitmap(b);
								firstPath = data;
							} else if (temp.equals("2")) {
								ivPic2.setImageBitmap(b);
								scondPath = data;
							} else if (temp.equals("3")) {
								ivPic3.setImageBitmap(b);
								thirdPath = data;
							}
						}
					} else {
						CustomToast.showToast(SearchDogActivity.this, msg, 1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Closed after success, a server-side error and a caught exception alike.
				if (dg != null) {
					dg.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dg != null) {
					dg.dismiss();
				}
				CustomToast.showToast(SearchDogActivity.this, "网络不可用", 1000);
			}
		});
	}


	/**
	 * actionSheet点击事件方法
	 */
	@Override
	public void onClick(int whichButton) {

		// Button index 0 opens the gallery and index 1 opens the camera; the result returns to
		// onActivityResult under FLAG_CHOOSE_IMG or FLAG_CHOOSE_CAMERA.
		switch (whichButton) {
		case 0:/* 选择相册 */
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, FLAG_CHOOSE_IMG);
			break;
		case 1:/* 手机拍照 */
			 Log.e("pai照", "---");
             Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
             // The camera writes the full image to origUri, the file that onActivityResult later
             // passes on for cropping.
             cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);   
             startActivityForResult(cameraIntent, FLAG_CHOOSE_CAMERA);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}

	/**
	 * 实现异步查询地址信息后更新js中的地址 重写方法
	 */
	@Override
	public void updateJs(String groupName, String childName, String groupId, String childId) {
	}

	/**
	 * These address callbacks and updateJs are empty here; the adapter's picks only take effect
	 * through updateSearchDog.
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
		// Stored with a comma for sending, shown with a space.
		sendAddrName=groupName+","+childName;
		tvAddr.setText(groupName+" "+childName);
		// Closes the area dialog once a city is picked, using the dialog from the latest
		// showAreaWindow call.
		penDialog.dismiss();
	}

	@Override
	public void updateHelpDog(String groupName, String childName) {
	}

	@Override
	public void updateAuthAddr(String groupName, String childName) {
	}
	
	/**
	 * Dispatches every form click by view id; unmatched ids fall through to default and do
	 * nothing.
	 */
	class onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_xdog_back:
				finish();
				break;
			case R.id.llay_xdog_cwzl:
				Intent itPet = new Intent(context, XcSortGroupActivity.class);//宠物品种				
				startActivityForResult(itPet, 2000);
				break;
			case R.id.llay_xdog_sex:
				showSetSexDialog();
				break;
			case R.id.llay_xdog_date:
	    		// Today's date is formatted with one-character separators, so the year is at
	    		// indices 0–3, the month at 5–6 and the day at 8–9.
	    		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");    
	            Date curDate =  new Date(System.currentTimeMillis());//获取当前时间       
	            String str = formatter.format(curDate);    
	            
	            int year = Integer.valueOf(str.substring(0, 4));
	            int month = Integer.valueOf(str.substring(5, 7));
	            int day = Integer.valueOf(str.substring(8, 10));
	            
	    		ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(SearchDogActivity.this);
	    		// The date dialog opens on today's date.
	    		mChangeBirthDialog.setDate(year, month, day);
	    		mChangeBirthDialog.show();
	    		mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
	    			
	    			@Override
	    			public void onClick(String year, String month, String day) {
	    				// The picked date is stored as year-month-day joined by hyphens, and
	    				// commitInfo sends that text unchanged as pet_losedate.
	    				tvDate.setText(year + "-" + month + "-" + day);
	    			}
	    		});
	    		break;
			case R.id.llay_xdog_address:
				showAreaWindow();
				break;
			case R.id.llay_xdog_cjfs:
				Intent itCjfs = new Intent(SearchDogActivity.this, XDogPayMoneyActivity.class);//酬金方式选择					
				startActivityForResult(itCjfs, 100);
				break;
			case R.id.iv_xdog_pic1:
				// Records the slot before the action sheet opens, so the later upload fills this
				// slot.
				temp = "1";
				ActionSheet.showSheet(SearchDogActivity.this, SearchDogActivity.this, SearchDogActivity.this);
				break;
			case R.id.iv_xdog_pic2:
				temp = "2";
				ActionSheet.showSheet(SearchDogActivity.this, SearchDogActivity.this, SearchDogActivity.this);
				
				break;
			case R.id.iv_xdog_pic3:
				temp = "3";
				ActionSheet.showSheet(SearchDogActivity.this, SearchDogActivity.this, SearchDogActivity.this);
				break;
			case R.id.btn_xdog_commite:
				// Submission runs only through infoFinish's checks.
				infoFinish();
				break;
			default:
				break;
			}
		}
	}

}
