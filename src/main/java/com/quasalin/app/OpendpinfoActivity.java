/*
 * Collects a shop-opening application and posts it to the server. onCreate finds the views, reads
 * the "type" and "store_type" extras and wires the click listeners. The intro, qualification and
 * "other" rows each open a sub-screen (request codes 100, 200 and 300), and onActivityResult
 * copies what they return into string fields. The logo row goes through an action sheet to the
 * gallery or camera, then a crop screen, then uploadBitmap, which stores the server's image name
 * in logoPic. The commit button checks the required fields and calls updateInfo, which sends
 * everything in one POST.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.GlideRoundTransform;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class OpendpinfoActivity extends BaseActivity implements OnCancelListener,ActionSheet.OnActionSheetSelected {
	/**
	 * Directory where the camera is asked to write its photo; origUri points to a file in it.
	 */
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/DCIM/Camera";
	/**
	 * Request codes for the image flow. onActivityResult checks them after the 100/200/300 chain
	 * in the same call, so they must stay different from those three.
	 */
	private static final int FLAG_CHOOSE_CAMERA = 23;
	private static final int FLAG_CHOOSE_IMG = 17;
	/**
	 * Button indices delivered by the action sheet to onClick(int): 0 is gallery, 1 is camera.
	 */
	private static final int CHOOSE_PICTURE = 0;
	private static final int TAKE_PICTURE = 1;
	private static final int FLAG_MODIFY_FINISH = 7;

	/**
	 * Static handle to the live screen. It is set in onCreate and cleared in onDestroy only if it
	 * still points to this object, so destroying an older copy does not wipe a newer one.
	 */
	public static OpendpinfoActivity instance = null;

	private RelativeLayout relLay_store_back;
	private RelativeLayout Rel_jianjie,Rel_logo,Rel_name;		//店铺简介,店铺logo
	private RelativeLayout Rel_zizhi,Rel_qita;		//商家资质
	private EditText et_name;
	private Button btn_commit;

	private LoadingDialog dg;
	private TextView tv_jianjie,tv_zizhi,tv_qita;

	/**
	 * Holds the image name returned by the upload call, not a local path. While it is empty, the
	 * commit button refuses to submit.
	 */
	private String logoPic = "";
	/**
	 * Values returned by the sub-screens. They start as empty strings so updateInfo can leave out
	 * whatever was never filled.
	 */
	private String jianjie = "";

	private String pinming = "";
	private String recPic = "";
	private String accredPic = "";
	private String tb_name = "";
	private String tb_email = "";
	private String jd_name = "";
	private String jd_email = "";
	private String yaoqingma = "";
	/**
	 * Both are read from the launching intent. getParam and the commit check call equals on them
	 * directly, so the launcher must supply them.
	 */
	private String type;
	private String storeType;
	private TextView tv_zizhi1;
	private ImageView ivLogo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_open_dp_info);
		instance = this;
		initview();
		// initview must run first because getParam writes to tv_zizhi1.
		getParam();
		Listen();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * When type is "2", store types "2" and "3" label qualifications as required and any other
	 * store type labels them optional. For other types the label is left as the layout defines it.
	 */
	public void getParam() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		Log.i("type","type: "+type);
		storeType = intent.getStringExtra("store_type");
		Log.i("storeType","storeType: "+storeType);
		if (type.equals("2")) {
			if (storeType.equals("2") || storeType.equals("3")) {
				tv_zizhi1.setText("资质信息(必填)");
			}else {
				tv_zizhi1.setText("资质信息(选填)");
			}
		}
	}

	/**
	 * Fixed when the screen is built. Every photo taken during its lifetime goes to the same file,
	 * and the camera result reads its path back from here.
	 */
	private Uri origUri;
	private void initview() {
			// The file name is "osc_" followed by a 14-digit yyyyMMddHHmmss timestamp and ".jpg".
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String origFileName = "osc_" + timeStamp + ".jpg";
			origUri = Uri.fromFile(new File(FILE_SAVEPATH, origFileName));

		Rel_logo = (RelativeLayout) findViewById(R.id.Rel_logo);
		relLay_store_back = (RelativeLayout) findViewById(R.id.relLay_store_back);
		Rel_name = (RelativeLayout) findViewById(R.id.Rel_name);
		Rel_jianjie = (RelativeLayout) findViewById(R.id.Rel_jianjie);
		Rel_zizhi = (RelativeLayout) findViewById(R.id.Rel_zizhi);
		Rel_qita = (RelativeLayout) findViewById(R.id.Rel_qita);
		btn_commit = (Button) findViewById(R.id.btn_commit);

		et_name = (EditText) findViewById(R.id.et_name);		//店铺名称
		ivLogo = (ImageView) findViewById(R.id.ivLogo);			//店铺logo图片

		tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);	//店铺简介

		tv_zizhi = (TextView) findViewById(R.id.tv_zizhi);		//资质
		tv_qita = (TextView) findViewById(R.id.tv_qita);		//其他
		tv_zizhi1 = (TextView) findViewById(R.id.tv_zizhi1);	//资质

	}

	/**
	 * Checks run in order: logo, then name, then intro, and the first failure shows a toast and
	 * stops. Qualifications are checked only for type "2", judged by whether tv_zizhi shows the
	 * "set" text. For example, type "2" with store type "3" and nothing set is rejected, while
	 * store type "1" submits.
	 */
	private void Listen() {		//上传店铺申请
		btn_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		//判断非空
				if (logoPic.equals("")) {
					ToaUtis.show(OpendpinfoActivity.this, "请您上传店铺LOGO图片");		//店铺logo图片
				} else {
					if (et_name.getText().toString().trim().equals("")) {
						ToaUtis.show(OpendpinfoActivity.this, "请您输入店铺名称");		//店铺名称
					} else {
						if (tv_jianjie.getText().toString().equals("")) {
							ToaUtis.show(OpendpinfoActivity.this, "请您添加店铺简介");		//简介
						} else {
							if (type.equals("2")) {
								if (tv_zizhi.getText().toString().equals("")) {
									Log.i("zml", "111111111");
									if (storeType.equals("2") || storeType.equals("3")) {
										Log.i("zml", "2222222");
										ToaUtis.show(OpendpinfoActivity.this, "请您完善资质信息");		//资质信息必填
									}else {
										// The loading dialog is created once and reused; the
										// upload callbacks dismiss it.
										if (dg == null) {
											dg = new LoadingDialog(OpendpinfoActivity.this);
										}
										dg.show();
										updateInfo();
									}
								} else {
									if (dg == null) {
										dg = new LoadingDialog(OpendpinfoActivity.this);
									}
									dg.show();
									updateInfo();
								}
							} else {
								if (dg == null) {
									dg = new LoadingDialog(OpendpinfoActivity.this);
								}
								dg.show();
								updateInfo();
							}
						}
					}
				}
			}
		});

		// Current values are passed in so the sub-screen can show earlier input; the edits come
		// back under request code 300.
		Rel_qita.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in_qita = new Intent(OpendpinfoActivity.this, OpenDpinfoQTActivity.class);
				in_qita.putExtra("tb_name",tb_name);
				in_qita.putExtra("tb_email",tb_email);
				in_qita.putExtra("jd_name",jd_name);
				in_qita.putExtra("jd_email",jd_email);
				in_qita.putExtra("yaoqingma",yaoqingma);
				startActivityForResult(in_qita, 300);
			}
		});

		// Sends the current brand name and image names to the qualification screen; results return
		// under request code 200.
		Rel_zizhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in_zizhi = new Intent(OpendpinfoActivity.this, OpenDpinfoZizhiActivity.class);
				in_zizhi.putExtra("type",type);
				in_zizhi.putExtra("storeType",storeType);
				in_zizhi.putExtra("pinming",pinming);
				in_zizhi.putExtra("recPic",recPic);
				Log.i("zml"," recPic: "+recPic);
				in_zizhi.putExtra("accredPic",accredPic);
				Log.i("zml"," accredPic: "+accredPic);
				startActivityForResult(in_zizhi, 200);
			}
		});

		Rel_jianjie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in_jianjie = new Intent(OpendpinfoActivity.this, OpenDpinfoJainActivity.class);
				in_jianjie.putExtra("jianjie",jianjie);		//店铺简介
				startActivityForResult(in_jianjie, 100);
			}
		});

		// The choice made in the sheet arrives in onClick(int) below.
		Rel_logo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSheet.showSheet(OpendpinfoActivity.this,
						OpendpinfoActivity.this,
						OpendpinfoActivity.this);		//选择相册和拍照
			}
		});

		relLay_store_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shop name, rz_type, rz_kdlx and rz_zt are always sent. Every other field is added only when
	 * it is non-empty, so the server never receives an empty value for them.
	 */
	public void updateInfo() {		//上传店铺申请信息
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		params.put("rz_dpmc", et_name.getText().toString());	//店铺名称
		if (logoPic != null && !"".equals(logoPic)) {
			params.put("rz_dplogo", logoPic);	//店铺logo
			Log.e("传入店铺logo", logoPic);
		}

		if (!"".equals(jianjie)) {
			params.put("rz_dpjj", jianjie);	//店铺简介
		}
		if (recPic != null && !"".equals(recPic)) {
			params.put("rz_sbzcz", recPic);
			Log.e("传入品牌商标注册证照片", recPic);
		}
		if (accredPic != null && !"".equals(accredPic)) {
			params.put("rz_ppsqs", accredPic);
			Log.e("传入品牌授权书照片", accredPic);
		}

		if (!"".equals(tb_name)) {
			params.put("rz_tmmc", tb_name);
			Log.e("传入淘宝/天猫店铺名称", tb_name);
		}
		if (!"".equals(tb_email)) {
			params.put("rz_tmdz", tb_email);
			Log.e("传入淘宝/天猫店铺网址", tb_email);
		}
		if (!"".equals(jd_name)) {
			params.put("rz_jdmc", jd_name);
			Log.e("传入京东店铺名称", jd_name);
		}
		if (!"".equals(jd_email)) {
			params.put("rz_jddz", jd_email);
			Log.e("传入 京东店铺网址", jd_email);
		}
		if (!"".equals(yaoqingma)) {
			params.put("rz_cdkey", yaoqingma);
			Log.e("传入入驻邀请码", yaoqingma);
		}
		params.put("rz_type", type);
		Log.e("传入 申请类型",type);
		params.put("rz_kdlx", storeType);
		Log.e("传入企业入驻开店类型", storeType);
		// As the inline note says, this marks the final step and is always "3".
		params.put("rz_zt", "3");		//最后一步添加此字段为3
		Log.e("最后一步添加此字段为3","3");

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.petstore.example/index.php?m=Czsjrz&a=sjrz", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// The response body is treated as a JSON string, and a result of "1" means
						// accepted. A parse failure or other exception lands in the catch block
						// and shows a generic failure toast.
						Log.e("上传资料返回结果", (String) t);
						Gson gson = new Gson();		//判断
						try {
							HttpResult res= gson.fromJson((String) t, HttpResult.class);
							if (res.getResult().equals("1")) {
								ToaUtis.show(OpendpinfoActivity.this,"您的开店申请提交成功");
								Intent intent=new Intent(OpendpinfoActivity.this,ApplyFinishActivity.class);	//申请完成页面
								startActivity(intent);
								finish();
								// Type "1" also closes PerfectInfoActivity and any other type
								// closes OpendpQIActivity, each through its static instance field,
								// so the earlier application screen is finished too.
								if (type.equals("1")) {
									if (PerfectInfoActivity.instance != null) {
										PerfectInfoActivity.instance.finish();
									}
									}else {
										if (OpendpQIActivity.instance != null) {
											OpendpQIActivity.instance.finish();
										}
									}
							} else {
								CustomToast.showToast(OpendpinfoActivity.this, res.getMsg(),
										1500);
							}
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.showToast(OpendpinfoActivity.this, "提交失败，请稍后重试",
									1500);
						}
						// Runs after the success branch, the error branch and the catch block
						// alike, so the dialog closes in each case.
						if (dg != null) {
							dg.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (dg != null) {
							dg.dismiss();
						}
						CustomToast.showToast(OpendpinfoActivity.this,
								"网络出现状况，请检查网络", 1000);
					}
				});
	}

	/**
	 * The sub-screen results (100, 200, 300) are accepted whenever data is non-null, whatever the
	 * result code. The image codes below also require RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			if (data != null) {
				jianjie = data.getStringExtra("jianjie");
				tv_jianjie.setText("已设置");
			}
		}else if (requestCode == 200) {
			if (data != null) {
				pinming = data.getStringExtra("pinming");
				recPic = data.getStringExtra("recPic");
				accredPic = data.getStringExtra("accredPic");
				// The label changes to "set" when at least one returned value is non-empty.
				// Nothing here resets it if later values come back empty.
				if (!pinming.equals("") || !recPic.equals("") || !accredPic.equals("")) {
					tv_zizhi.setText("已设置");
				}
			}
		}else if (requestCode == 300) {
			if (data!=null) {
				tb_name = data.getStringExtra("tb_name");
				tb_email = data.getStringExtra("tb_email");
				jd_name = data.getStringExtra("jd_name");
				jd_email = data.getStringExtra("jd_email");
				yaoqingma = data.getStringExtra("yaoqingma");
				if (!tb_name.equals("") || !tb_email.equals("") || !jd_name.equals("") || !jd_email.equals("") || !yaoqingma.equals("")) {
					tv_qita.setText("已设置");
				}
			}
		}
			//相册获取图片
			if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					// A URI with an authority is looked up in MediaStore to get the file path from
					// the DATA column. A URI without one is treated as a plain file URI and its
					// path is used directly.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
								null, null);
						if (null == cursor) {
							Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}
						String path = null;
						if (cursor.moveToFirst()) {
							int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							if (index >= 0) {
								path = cursor.getString(index);
							}
						}
						cursor.close();
						if (path == null) {
							Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}

						// Every image goes through the crop screen first. Its result comes back as
						// FLAG_MODIFY_FINISH with the cropped file's path.
						Intent intent = new Intent(OpendpinfoActivity.this, ClipPictureActivity.class);
						intent.putExtra("path", path);
						startActivityForResult(intent, FLAG_MODIFY_FINISH);

					} else {
						Intent intent = new Intent(OpendpinfoActivity.this, ClipPictureActivity.class);
						intent.putExtra("path", uri.getPath());
						startActivityForResult(intent, FLAG_MODIFY_FINISH);
					}
				}
			} else if (requestCode == FLAG_CHOOSE_CAMERA && resultCode == Activity.RESULT_OK) {

				// The camera wrote to origUri because of EXTRA_OUTPUT, so the path comes from
				// there rather than from the returned intent.
				Intent intent = new Intent(OpendpinfoActivity.this, ClipPictureActivity.class);
				intent.putExtra("path", origUri.getPath());
				startActivityForResult(intent, FLAG_MODIFY_FINISH);

			} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK && data != null) {
				// Path of the cropped image, shown with the loading dialog while it uploads.
				String path = data.getStringExtra("path");

				// 上传图片到服务器
				if (dg == null) {
					dg = new LoadingDialog(OpendpinfoActivity.this);
				}
				dg.show();
				uploadBitmap(path);
			}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts the image as a multipart form. The "field" parameter names "fiel" as the file part's
	 * key, so both strings must match.
	 */
	@SuppressLint("SdCardPath")
	public void uploadBitmap(String path) {		//上传照片
		Log.e("获取sd卡根目录", Environment.getExternalStorageDirectory().getPath());
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("field", "fiel");
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		try {
			// If the file is missing, the exception is only printed and the request goes out
			// without a file part.
			params.put("fiel", new File(path));		//上传图片路径
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.petstore.example/index.php?m=Czsjrz&a=addimg", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res= gson.fromJson((String) t, HttpResult.class);
							String result = res.getResult();
							String msg = res.getMsg();
							if (result.equals("1")) {
								// On success, "data" is the stored image name and the first entry
								// of "imgprefix" is the URL prefix. Glide loads prefix plus name
								// with rounded corners, while logoPic keeps only the name that
								// updateInfo sends.
								JSONObject jsonObject = new JSONObject((String) t);
								String data = jsonObject.getString("data");
								String ip = jsonObject.getJSONArray("imgprefix").getString(0);
								logoPic = data;
								Glide.with(OpendpinfoActivity.this)		//传入图片logo
										.load(ip + logoPic)
										.transform(new GlideRoundTransform(OpendpinfoActivity.this, 10))
										.into(ivLogo);
							} else {
								CustomToast.showToast(OpendpinfoActivity.this, msg,
										1500);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (dg != null) {
							dg.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (dg != null) {
							dg.dismiss();
						}
						CustomToast.showToast(OpendpinfoActivity.this, "网络不可用",
								1000);
					}
				});
	}

	/**
	 * Action sheet callback. The gallery pick returns under FLAG_CHOOSE_IMG and the camera capture
	 * under FLAG_CHOOSE_CAMERA; any other index does nothing.
	 */
	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {
			case CHOOSE_PICTURE:
				Intent intentFromGallery = new Intent();
				intentFromGallery.setAction(Intent.ACTION_PICK);
				intentFromGallery.setType("image/*");
				startActivityForResult(intentFromGallery, FLAG_CHOOSE_IMG);
				break;
			case TAKE_PICTURE:
				Log.e("pai照", "---");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
				startActivityForResult(intent, FLAG_CHOOSE_CAMERA);
				break;
			default:
				break;
		}
	}

	/**
	 * Required by OnCancelListener; cancelling a dialog triggers no action here.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
