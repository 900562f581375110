/*
 * Collects a help request (title, date, area, street address, contact name, phone, up to three
 * photos and a description) and posts it to the server. A photo slot tap records the slot in temp
 * and opens the action sheet. The choice starts a gallery pick or a camera capture into origUri,
 * then ClipPictureActivity, then an upload whose returned string is stored in that slot's path
 * field. The area dialog loads provinces and cities into an expandable adapter, and updateHelpDog
 * stores the chosen pair. Submitting validates the fields in order, then posts them all, with the
 * photos joined by getPictures.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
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
 * 求助界面
 */
public class HelpDogActivity extends BaseActivity implements
		ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener,
		SsqExpandableAdapter.UpdateJsAddsInterface {

	private Context context;
	private RelativeLayout relLayBack;
	private LinearLayout llayDate, llayAddr;
	private EditText etBt, etAddrDel, etName, etMobile, etContent;
	private Button btnCommit;
	private TextView tvDate, tvAddr;
	private ImageView ivPic1, ivPic2, ivPic3;

	private static final int CHOOSE_PICTURE = 1;
	/**
	 * Request codes passed to startActivityForResult: FLAG_CHOOSE_IMG for the gallery pick,
	 * FLAG_CHOOSE_CAMERA for the camera and FLAG_MODIFY_FINISH for the clip screen;
	 * onActivityResult dispatches on them.
	 */
	private static final int FLAG_CHOOSE_IMG = 17;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int TAKE_PICTURE = 0;
	private FinalBitmap bitmap;
	private static final int FLAG_CHOOSE_CAMERA = 23;
	/**
	 * Slot number "1", "2" or "3", set by the click handler before the action sheet opens. It is
	 * read only when the upload response arrives, so the value at that moment decides which
	 * ImageView and path field receive the result.
	 */
	private String temp;
	/**
	 * Server strings returned by the image upload, one per slot. Each stays null until that slot
	 * uploads successfully, and getPictures joins only the non-null ones.
	 */
	private String firstPath;
	private String scondPath;
	private String thirdPath;
	/**
	 * Holds "province,city" and is set only by updateHelpDog; infoFinish rejects submission while
	 * it is null or empty.
	 */
	private String sendAddrName;
	/**
	 * A new dialog is created on each showAreaWindow call, and updateHelpDog dismisses whichever
	 * one this field holds at the time.
	 */
	private Dialog penDialog;
	private List<SsqAreaBean.GetSsqArea> areaData;
	private List<SsqAraeGroupBean> groupData;
	/**
	 * City lists keyed by province name, built in getArea alongside groupData in the same province
	 * order.
	 */
	private Map<String, List<AddrListCityBean>> childData;
	private SsqExpandableAdapter ssqAdapter;
	private MyExpandableListView lvSsq;
	private ProgressBar pbWait;
	/**
	 * Built once in onCreate; the camera writes to this file, and the camera result reads its path
	 * back. Every capture during one activity lifetime therefore reuses the same file name.
	 */
	private Uri origUri;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_dog);
		context = this;
		bitmap = FinalBitmap.create(context);

		// 照片命名
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = format.format(new Date());
		// The name is "osc_" plus fourteen digits running from year to second, so captures from
		// separate activity launches get distinct files.
		String picName = "osc_" + date + ".jpg";
		// FILE_SAVEPATH is static, so it is initialised at class load, before onCreate runs.
		origUri = Uri.fromFile(new File(FILE_SAVEPATH, picName));

		viewInit();

	}

	/**
	 * Binds the form views and gives each clickable one its own onclick instance; all instances
	 * dispatch by view id, so sharing one would behave the same.
	 */
	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_jcdog_back);
		etBt = (EditText) findViewById(R.id.et_jcdog_bt);
		etAddrDel = (EditText) findViewById(R.id.et_jcdog_addrdel);
		etName = (EditText) findViewById(R.id.et_jcdog_name);
		etMobile = (EditText) findViewById(R.id.et_jcdog_mobile);
		etContent = (EditText) findViewById(R.id.et_jcdog_content);
		btnCommit = (Button) findViewById(R.id.btn_jcdog_commite);
		tvDate = (TextView) findViewById(R.id.tv_jcdog_date);
		tvAddr = (TextView) findViewById(R.id.tv_jcdog_address);
		llayAddr = (LinearLayout) findViewById(R.id.llay_jcdog_address);
		llayDate = (LinearLayout) findViewById(R.id.llay_jcdog_date);

		ivPic1 = (ImageView) findViewById(R.id.iv_jcdog_pic1);
		ivPic2 = (ImageView) findViewById(R.id.iv_jcdog_pic2);
		ivPic3 = (ImageView) findViewById(R.id.iv_jcdog_pic3);

		relLayBack.setOnClickListener(new onclick());
		btnCommit.setOnClickListener(new onclick());
		llayDate.setOnClickListener(new onclick());
		llayAddr.setOnClickListener(new onclick());
		ivPic1.setOnClickListener(new onclick());
		ivPic2.setOnClickListener(new onclick());
		ivPic3.setOnClickListener(new onclick());

	}

	// 点击监听
	class onclick implements View.OnClickListener {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onClick(View v) {
			// Each case either closes the screen, opens a picker dialog, arms a photo slot or
			// starts validation; ids not listed do nothing.
			switch (v.getId()) {
			case R.id.relLay_jcdog_back:
				finish();
				break;
			// 选择日期
			case R.id.llay_jcdog_date:
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str = formatter.format(curDate);
				// The formatted text has fixed positions: 0–3 year, 4 the year mark, 5–6 month, 7
				// the month mark, 8–9 day. Parsing these substrings gives today's numeric date to
				// preselect in the dialog.
				int year = Integer.valueOf(str.substring(0, 4));
				int month = Integer.valueOf(str.substring(5, 7));
				int day = Integer.valueOf(str.substring(8, 10));
				ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(
						HelpDogActivity.this);
				mChangeBirthDialog.setDate(year, month, day);
				mChangeBirthDialog.show();
				// The listener is attached after show(); the date text becomes the three strings
				// the dialog returns, joined with hyphens.
				mChangeBirthDialog
						.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
							@Override
							public void onClick(String year, String month, String day) {
								tvDate.setText(year + "-" + month + "-" + day);
							}
						});
				break;

			// 选择救助地区
			case R.id.llay_jcdog_address:
				showAreaWindow();
				break;
			case R.id.iv_jcdog_pic1:// 第一张图片
				// The slot must be recorded before the sheet opens, because the sheet's choice,
				// the pick, the clip and the upload all complete later through callbacks.
				temp = "1";
				ActionSheet
						.showSheet(HelpDogActivity.this, HelpDogActivity.this,
								HelpDogActivity.this);
				break;
			case R.id.iv_jcdog_pic2:// 第二张图片
				temp = "2";
				ActionSheet
						.showSheet(HelpDogActivity.this, HelpDogActivity.this,
								HelpDogActivity.this);
				break;
			case R.id.iv_jcdog_pic3:// 第三张图片
				temp = "3";
				ActionSheet
						.showSheet(HelpDogActivity.this, HelpDogActivity.this,
								HelpDogActivity.this);
				break;
			case R.id.btn_jcdog_commite:
				infoFinish();
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Checks run in a fixed order and only the first failing check shows a message. Title, date,
	 * address and name are rejected only when exactly empty. Only when every check passes are the
	 * progress dialog and the request started.
	 */
	public void infoFinish() {

		if (etBt.getText().toString().equals(""))
			showToast("请输入标题");
		else if (tvDate.getText().toString().equals(""))
			showToast("请选择救助时间");
		else if (sendAddrName == null || "".equals(sendAddrName)) {
			showToast("请选择救助地区");
		} else if (etAddrDel.getText().toString().equals(""))
			showToast("请输入详细地址");
		else if (etName.getText().toString().equals(""))
			showToast("请输入联系人姓名");
		else if (!VerifyUtils.checkPhone(etMobile.getText().toString()))
			showToast("手机号格式不正确");
		else if (getPictures().equals(""))
			showToast("至少上传一张宠物图片");
		else if (BaseMethod.StringUtil(etContent.getText().toString()).length() == 0)
			showToast("请输入详情描述");
		else {
			// The dialog shown here is closed by cancleDialog in both request callbacks.
			showDialog();
			commitInfo();
		}

	}

	// 提交数据
	public void commitInfo() {
		AjaxParams params = new AjaxParams();
		// The user id falls back to an empty string when the cache holds none.
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("pet_title", etBt.getText().toString());
		params.put("pet_helpdate", tvDate.getText().toString());
		params.put("pet_area", sendAddrName);
		params.put("pet_adress", etAddrDel.getText().toString());
		params.put("pet_name", etName.getText().toString());
		params.put("pet_tel", etMobile.getText().toString());
		// Sends the comma-joined server strings of the uploaded photos; infoFinish has already
		// ensured the list is not empty.
		params.put("pet_photopic", getPictures());
		Log.e("picture", getPictures());
		params.put("pet_content", etContent.getText().toString());
		params.put("appid", "APP_ID_PLACEHOLDER");
		params.put("appselect", "APP_SELECT_PLACEHOLDER");

		FinalHttp fh = new FinalHttp();
		// A reply parsed with result "1" closes the screen. Any other result, or a body that fails
		// to parse, shows a failure toast. The progress dialog is closed afterwards on every
		// success path.
		fh.post("https://api.service.example/index.php?m=Czpet&a=helppet", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("训宠发布返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t,
							HttpResult.class);
					if (res.getResult().equals("1")) {
						showToast("发布成功");
						finish();
					} else {
						showToast("发布失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("发布失败");
				}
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

	/**
	 * Joins the non-null slot values with commas in slot order. For example, slot 1 null, slot 2
	 * "a" and slot 3 "b" give "a,b". The branches cover all seven non-empty combinations, and when
	 * all three are null the result stays "".
	 */
	public String getPictures() {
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

	public void showAreaWindow() {

		// Builds a fresh bottom sheet each time; the progress bar stays visible until getArea's
		// callback hides it.
		penDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		View popView = LayoutInflater.from(context).inflate(
				R.layout.dialog_select_ssq, null);
		lvSsq = (MyExpandableListView) popView
				.findViewById(R.id.lv_ssq_content);
		pbWait = (ProgressBar) popView.findViewById(R.id.pb_ssq_wait);
		ImageView ivBack = (ImageView) popView.findViewById(R.id.img_ssq_back);

		pbWait.setVisibility(View.VISIBLE);
		// The request starts before the dialog is shown. Its callback fills lvSsq and hides
		// pbWait, which now point to this dialog's views.
		getArea();

		// Anchors the window at the bottom, removes the decor padding and stretches it to full
		// width and height so the list fills the screen.
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 底部
		window.setWindowAnimations(R.style.dialogStyle); // 添加动画
		/* 去掉Dialog上下左右默认的padding值 */
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

		penDialog.setContentView(popView);
		penDialog.show();

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				penDialog.dismiss();
			}
		});

	}

	/**
	 * 获取地址列表
	 */
	public void getArea() {
		// On result "1" with non-null data, turns each province into a group bean and its cities
		// into child beans, then attaches a new adapter to the list.
		AjaxParams params = new AjaxParams();
		params.put("appid", "APP_ID_PLACEHOLDER");
		params.put("appselect", "APP_SELECT_PLACEHOLDER");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.service.example/index.php?m=Czarea&a=getarea", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("获取地址列表服务端返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t,
							HttpResult.class);
					if (res.getResult().equals("1")) {
						SsqAreaBean bean = gson.fromJson((String) t,
								SsqAreaBean.class);
						if (bean.data != null) {
							areaData = bean.data;
							groupData = new ArrayList<SsqAraeGroupBean>();
							childData = new HashMap<String, List<AddrListCityBean>>();
							for (int i = 0; i < areaData.size(); i++) {
								SsqAraeGroupBean groupBean = new SsqAraeGroupBean();
								groupBean.setName(areaData.get(i).province.name);
								groupBean
										.setProvinceid(areaData.get(i).province.provinceid);
								groupData.add(groupBean);
								List<AddrListCityBean> childList = new ArrayList<AddrListCityBean>();
								for (int j = 0; j < areaData.get(i).sondata
										.size(); j++) {
									AddrListCityBean childBean = new AddrListCityBean();
									childBean
											.setCityid(areaData.get(i).sondata
													.get(j).cityid);
									childBean.setName(areaData.get(i).sondata
											.get(j).name);
									childList.add(childBean);
									// The same list object is put again for each city, so the map
									// ends with one entry per province that has at least one city;
									// a province with no cities gets no key.
									childData.put(
											areaData.get(i).province.name,
											childList);
								}
							}
							ssqAdapter = new SsqExpandableAdapter(context,
									groupData, childData, "6");
							// Registers this activity for the adapter's callbacks; of the
							// interface methods, only updateHelpDog does anything here.
							ssqAdapter
									.setUpdateJsAddsInterface(HelpDogActivity.this);
							lvSsq.setAdapter(ssqAdapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after parsing whether it succeeded or threw. If the result is not "1", the
				// list stays empty and no message is shown.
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

	// 判断是拍照还是直接选图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two request stages lead into a third: a gallery or camera result opens the clip screen,
		// and the clip result triggers the upload.
		super.onActivityResult(requestCode, resultCode, data);

		// 相册选取
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri originalUri = data.getData();
				// A Uri with an authority is resolved through the content resolver's DATA column
				// to a file path; one without an authority is taken to be a file Uri and its path
				// is used directly.
				if (!TextUtils.isEmpty(originalUri.getAuthority())) {

					Cursor cursor = getContentResolver().query(originalUri,
							new String[] { MediaStore.Images.Media.DATA }, null, null,
							null);
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					String path = null;
					// If the cursor is empty or has no DATA column, path stays null and the user
					// sees the not-found toast instead of the clip screen.
					if (cursor.moveToFirst() && column >= 0) {
						path = cursor.getString(column);
					}
					cursor.close();
					if (path == null) {
						Toast.makeText(getApplicationContext(), "图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}

					Intent intent = new Intent(this, ClipPictureActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Intent intent = new Intent(this, ClipPictureActivity.class);
					intent.putExtra("path", originalUri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}

			// 相机取照；
		} else if (requestCode == FLAG_CHOOSE_CAMERA && resultCode == RESULT_OK) {
			// The returned intent is not read, because EXTRA_OUTPUT made the camera write to
			// origUri.
			Intent intent = new Intent(this, ClipPictureActivity.class);
			intent.putExtra("path", origUri.getPath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);

		}

		// 图片编辑完成
		else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				// The clip screen hands back the edited file path in the "path" extra; without
				// data nothing is uploaded.
				final String path = data.getStringExtra("path");
				// The loading dialog is created once and reused; uploadXqBitmap dismisses it on
				// every outcome.
				if (dg == null)
					dg = new LoadingDialog(HelpDogActivity.this);
				dg.show();
				uploadXqBitmap(path);
			}
		}
	}

	private LoadingDialog dg;

	/**
	 * Points to the DCIM/Camera folder on external storage; the camera output file is placed here.
	 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";

	@SuppressLint("SdCardPath")
	public void uploadXqBitmap(final String path) {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(HelpDogActivity.this,
				"user_id", ""));
		params.put("appid", "APP_ID_PLACEHOLDER");
		params.put("appselect", "APP_SELECT_PLACEHOLDER");

		try {
			params.put("pic", new File(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			if (dg != null)
				dg.dismiss();
			CustomToast.showToast(HelpDogActivity.this, "图片没找到", 1500);
			return;
		}

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.service.example/index.php?m=Czpet&a=addimg", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);

				Log.e("详情返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t,
							HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();
					// On success the "data" string is the value later sent for this slot, and the
					// local file is decoded only for the preview.
					if (result.equals("1")) {
						String data = new JSONObject((String) t)
								.getString("data");
						if (bitmap != null && data != null) {
							Bitmap picture = BitmapFactory.decodeFile(path);
							// temp is read at response time; any value other than "1", "2" or "3"
							// leaves every slot unchanged.
							if (temp.equals("1")) {
								ivPic1.setImageBitmap(picture);
								firstPath = data;
							} else if (temp.equals("2")) {
								ivPic2.setImageBitmap(picture);
								scondPath = data;
							} else if (temp.equals("3")) {
								ivPic3.setImageBitmap(picture);
								thirdPath = data;
							}

						}

					} else {
						// On any other result the server's message is shown and the slot keeps its
						// previous value.
						CustomToast.showToast(HelpDogActivity.this, msg, 1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dg != null)
					dg.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dg != null)
					dg.dismiss();
				CustomToast.showToast(HelpDogActivity.this, "网络不可用", 1000);

			}
		});

	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {
		case 0:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, FLAG_CHOOSE_IMG);
			break;
			
		case 1:
			Log.e("pai照","---");
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
			startActivityForResult(openCameraIntent, FLAG_CHOOSE_CAMERA);
			break;
		}
	}

	@Override
	public void updateJs(String provinceName, String cityName, String pId,
			String atId) {

	}

	@Override
	public void updateFhdz(String provinceName, String cityName, String pId,
			String atId) {

	}

	@Override
	public void updateShdz(String provinceName, String cityName, String pId,
			String atId) {

	}

	@Override
	public void updateIssue(String provinceName, String cityName) {

	}

	@Override
	public void updateSearchDog(String provinceName, String cityName) {

	}

	@Override
	public void updateHelpDog(String provinceName, String cityName) {
		// The comma form is what gets submitted, while the label shows a space. For example,
		// province "P" and city "C" store "P,C" and display "P C". Dismissing here closes the
		// dialog opened by the latest showAreaWindow.
		sendAddrName = provinceName + "," + cityName;
		tvAddr.setText(provinceName + " " + cityName);
		penDialog.dismiss();
	}

	@Override
	public void updateAuthAddr(String provinceName, String cityName) {

	}
}
