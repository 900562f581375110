/*
 * Shows and edits a shop's settings. On creation it posts the cached user id to the server and
 * fills the name, description, addresses, payment account fields and two images from the reply.
 * Each row's click starts an editor activity for result, and onActivityResult copies returned
 * strings into the matching text view by result code. The image rows set isfeng and open an action
 * sheet. The gallery or camera image goes to the system crop activity, the cropped bitmap is
 * written to a fixed file, and uploadBitmap posts it to one of two endpoints chosen by isfeng and
 * shows the returned image.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quasalin.app.bean.MyStoreSetInfoBean;
import com.quasalin.app.czHuoti.Upload_Salon_introduction;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.FabutDialog;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.GlideRoundTransform;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Serves as its own action sheet listener for the gallery or camera choice and as a dialog cancel
 * listener; the fields below carry state across the asynchronous image flow.
 */
public class MyStoreSetActivity extends BaseActivity implements
		ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
	/**
	 * The camera is told to write to this name under the public DCIM folder, and the camera result
	 * reads the same file back, so both sides must use one name.
	 */
	private static final String IMAGE_FILE_NAME = "image.jpg";
	/**
	 * Request codes for gallery pick, camera capture and crop; only the crop result carries the
	 * bitmap that gets uploaded.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private LinearLayout lLayDpmc, lLayDpjs, lLayFhdz, lLayShdz, lLayHead,
			lLayZfbxm, lLayZfbzh, lLaydpjj, lLaydpsl, lLay_storeset_dpfl,lLay_storeset_fengmian;
	private ImageView image_storeset_fengmian;
	private ImageView img_wen_1;
	private ImageView img_wen_2;
	private ImageView img_wen_3;
	private RelativeLayout relLayBack;
	private TextView tvDpms, tvName, tvFhdz, tvThdz, tvZfbxm, tvZfbzh;
	private ImageView ivHead;
	private ProgressBar pbWait;
	/**
	 * Values from the last server load; dp_salon and dp_desc are passed as starting content to the
	 * introduction editor.
	 */
	private String thdz, fhdz, dp_salon, dp_desc,user_dpfmpic;
	/**
	 * Created only when a crop result arrives, so every dismiss checks it for null first.
	 */
	private LoadingDialog dg;
	private FinalBitmap bitmap;
	/**
	 * Query string of the upload endpoint, chosen in uploadBitmap from isfeng.
	 */
	String method;
	/**
	 * True when the cover row started the image flow, false for the head row; uploadBitmap and its
	 * callback read it later to pick the endpoint and the target view.
	 */
	private boolean isfeng;
	FabutDialog fdg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 去除标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_set);
bitmap=FinalBitmap.create(this);
		// Views must be bound before getDpInfo, because its callback writes into them and hides
		// pbWait.
		viewInit();
		pbWait.setVisibility(View.VISIBLE);
		getDpInfo();

	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_storeset_back);
		lLayDpmc = (LinearLayout) findViewById(R.id.lLay_storeset_dpmc);
		lLayDpjs = (LinearLayout) findViewById(R.id.lLay_storeset_dpjs);
		lLayFhdz = (LinearLayout) findViewById(R.id.lLay_storeset_fhdz);
		lLayShdz = (LinearLayout) findViewById(R.id.lLay_storeset_shdz);
		lLayHead = (LinearLayout) findViewById(R.id.lLay_storeset_head);
		lLayZfbxm = (LinearLayout) findViewById(R.id.lLay_storeset_zfbxm);
		lLayZfbzh = (LinearLayout) findViewById(R.id.lLay_storeset_zfbzh);
		lLaydpjj = (LinearLayout) findViewById(R.id.lLay_storeset_dpjj);
		lLaydpsl = (LinearLayout) findViewById(R.id.lLay_storeset_dpsl);
		img_wen_1 = (ImageView) findViewById(R.id.img_wen_1);
		img_wen_2 = (ImageView) findViewById(R.id.img_wen_2);
		img_wen_3 = (ImageView) findViewById(R.id.img_wen_3);
		lLay_storeset_dpfl = (LinearLayout) findViewById(R.id.lLay_storeset_dpfl);
		lLay_storeset_fengmian=(LinearLayout) findViewById(R.id.lLay_storeset_fengmian);
		ivHead = (ImageView) findViewById(R.id.image_storeset_head);
		tvName = (TextView) findViewById(R.id.tv_storeset_name);
		tvDpms = (TextView) findViewById(R.id.tv_storeset_introduce);
		tvFhdz = (TextView) findViewById(R.id.tv_storeset_sendout);
		tvThdz = (TextView) findViewById(R.id.tv_storeset_receive);
		tvZfbxm = (TextView) findViewById(R.id.tv_storeset_zfbxm);
		tvZfbzh = (TextView) findViewById(R.id.tv_storeset_zfbzh);
		pbWait = (ProgressBar) findViewById(R.id.pb_storeset_wait);
		image_storeset_fengmian=(ImageView) findViewById(R.id.image_storeset_fengmian);
		// Each view gets its own onclick instance; the handler switches on view id, so any
		// instance serves any view.
		relLayBack.setOnClickListener(new onclick());
		lLayHead.setOnClickListener(new onclick());
		lLayDpmc.setOnClickListener(new onclick());
		lLayDpjs.setOnClickListener(new onclick());
		lLayFhdz.setOnClickListener(new onclick());
		lLayShdz.setOnClickListener(new onclick());
		lLayZfbxm.setOnClickListener(new onclick());
		lLayZfbzh.setOnClickListener(new onclick());
		lLaydpjj.setOnClickListener(new onclick());
		lLaydpsl.setOnClickListener(new onclick());
		img_wen_1.setOnClickListener(new onclick());
		img_wen_2.setOnClickListener(new onclick());
		img_wen_3.setOnClickListener(new onclick());
		lLay_storeset_dpfl.setOnClickListener(new onclick());
		lLay_storeset_fengmian.setOnClickListener(new onclick());
	}

	/**
	 * Posts the cached user id, or an empty string if none is cached, with fixed app identifiers.
	 * The reply is parsed twice: as HttpResult for the result flag and as MyStoreSetInfoBean for
	 * the fields.
	 */
	public void getDpInfo() {
		AjaxParams params = new AjaxParams();
		params.put("p_userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?" + "m=Czdpfb&a=getdpinfo", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("获取店铺信息返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t, HttpResult.class);
							// Only a result of "1" fills the views; any other value leaves them
							// unchanged with no message, though the progress bar is still hidden.
							if (res.getResult().equals("1")) {
								// Image paths in the reply are relative, so the first imgprefix
								// entry is put in front of each; prefix "P/" and path "a.jpg" load
								// "P/a.jpg".
								String ip = new JSONObject((String) t).getJSONArray("imgprefix").getString(0);
								MyStoreSetInfoBean bean = gson.fromJson((String) t,
										MyStoreSetInfoBean.class);
								if (bean.data!=null) {
									thdz = bean.data.thdz;
									dp_salon = bean.data.dp_salon;
									user_dpfmpic=bean.data.user_dpfmpic;
									dp_desc = bean.data.dp_desc;
									Log.i("zml", "" + dp_desc);
									// Each field is applied only when non-null, so a missing key
									// keeps the layout's default text.
									if (thdz != null) {
										tvThdz.setText(thdz);
									}
									fhdz = bean.data.fhdz;
									if (fhdz != null) {
										tvFhdz.setText(fhdz);
									}
									String user_content = bean.data.user_content;
									if (user_content != null) {
										tvDpms.setText(user_content);
									}

									String user_dpmc = bean.data.user_dpmc;
									if (user_dpmc != null) {
										tvName.setText(user_dpmc);
									}
									String user_dppic = bean.data.user_dppic;
									if (user_dppic != null) {
										// The head image goes through Glide with corner radius 10;
										// the cover image below uses FinalBitmap with no
										// transform.
										Glide.with(MyStoreSetActivity.this).load(ip + user_dppic).transform(new GlideRoundTransform(MyStoreSetActivity.this, 10)).into(ivHead);
									}
									if (user_dpfmpic!=null) {
										bitmap.display(image_storeset_fengmian, ip+user_dpfmpic);
									}
									String ali_account = bean.data.ali_account;
									if (ali_account != null) {
										tvZfbzh.setText(ali_account);
									}
									String ali_name = bean.data.ali_name;
									if (ali_name != null) {
										tvZfbxm.setText(ali_name);
									}
								}
							}
						} catch (Exception e) {
							// Any parse failure lands here, including a missing imgprefix array;
							// the progress bar is still hidden after the toast.
							e.printStackTrace();
							CustomToast.showToast(MyStoreSetActivity.this,
									"获取店铺信息失败", 1500);
						}
						pbWait.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// Network or HTTP errors hide the progress bar and show a network toast.
						super.onFailure(t, errorNo, strMsg);
						pbWait.setVisibility(View.GONE);
						CustomToast.showToast(MyStoreSetActivity.this,
								"网络出现状况，请检查网络", 1500);
					}
				});
	}
	/**
	 * Shows an explanation dialog titled with the heading plus a fixed suffix and sized to the
	 * display's width and height. The yes button and cancel both only dismiss it, and each call
	 * replaces fdg.
	 */
	private void showti(String title, String str) {
		fdg = new FabutDialog(this);
		fdg.setYesOnclickListener(new FabutDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				fdg.dismiss();
			}
		});
		fdg.setMessage(title + "说明");
		fdg.setStr(str);
		fdg.show();
		// The size is applied after show(), so it overrides the layout the dialog set up on
		// showing.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = fdg.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = d.getHeight();
		p.width = d.getWidth();    //宽度设置为屏幕宽度
		fdg.getWindow().setAttributes(p);     //设置生效
		fdg.setOnCanceled(new FabutDialog.onCance() {
			@Override
			public void onCanceled() {
				fdg.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switch keys on resultCode, not requestCode: each code from 100 to 600 maps to one
		// text view. For example, result 300 with province A and city B sets tvFhdz to "A B".
		switch (resultCode) {
		case 100:
			String dpName = data.getStringExtra("dpname");
			tvName.setText(dpName);
			break;

		case 200:
			// The description comes back under the same "dpname" extra as the name.
			String dpms = data.getStringExtra("dpname");
			tvDpms.setText(dpms);
			break;
		case 300:

			String province = data.getStringExtra("province");
			String city = data.getStringExtra("city");
			tvFhdz.setText(province + " " + city);
			break;
		case 400:

			String sheng = data.getStringExtra("province");
			String shi = data.getStringExtra("city");
			tvThdz.setText(sheng + " " + shi);
			break;
		case 500:

			String zfbXm = data.getStringExtra("zfbxm");
			tvZfbxm.setText(zfbXm);
			break;
		case 600:

			String zfbZh = data.getStringExtra("zfbzh");
			tvZfbzh.setText(zfbZh);
			break;

		default:
			break;
		}
		// A cancelled result stops here. Editor results also reach the switch below, but their
		// request codes of 100 to 600 match none of its cases.
		if (resultCode == RESULT_CANCELED) {
			return;
		} else {
			switch (requestCode) {

			case IMAGE_REQUEST_CODE:
				// Gallery pick: the returned Uri goes straight to the cropper.
				startPhotoZoom(data.getData());
				break;

			case RESULT_REQUEST_CODE:
				// The loading dialog is shown before the upload; uploadBitmap's callbacks or its
				// file error path dismiss it.
				if (data != null) {
					dg = new LoadingDialog(this);
					dg.show();
					uploadBitmap(data);
				}
				break;

			// 调用相机拍照
			case CAMERA_REQUEST_CODE:
				// The camera result is used only as a signal; the photo is read back from the DCIM
				// file the capture intent was given.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File path = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					File tempFile = new File(path, IMAGE_FILE_NAME);

					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！",
							Toast.LENGTH_SHORT).show();
				}

				break;

			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {
		// 相册选图
		case 0:
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*"); // 设置文件类型
			intentFromGallery.setAction(Intent.ACTION_PICK);
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);

			break;

		// 相机拍照
		case 1:
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				File path = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				File file = new File(path, IMAGE_FILE_NAME);

				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));
			}

			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			break;

		default:
			break;
		}
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 100 by 100 pixels and returned inline
	 * in the result extras under "data", which uploadBitmap reads.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	@SuppressLint("SdCardPath")
	public void uploadBitmap(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			saveBitmapFile(photo);
		}
		File sdDir = null;

		sdDir = Environment.getExternalStorageDirectory();
		Log.e("获取sd卡根目录", sdDir.getPath());
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		try {
			// AjaxParams declares FileNotFoundException for a file part, so when the file is
			// absent the dialog is dismissed, a toast is shown and no request is sent.
			params.put("pic", new File("/sdcard" + sdDir.getPath() +"/czImg/01" +".JPEG"));
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			if (dg != null) {
				dg.dismiss();
			}
			CustomToast.showToast(MyStoreSetActivity.this, "图片保存失败", 1000);
			return;
		}
		// The flag set by the tapped row picks the endpoint: the cover image when true, the head
		// image otherwise.
		if (isfeng) {
			method="m=CzaniShop&a=editFmPic";
		}else {
			method="m=Czdpfb&a=edituserpic";
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?" + method, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回结果", (String) t);
						Gson gson = new Gson();
						try {

							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();
							String msg = res.getMsg();
							// On success, the reply's data string is a relative path joined to the
							// first imgprefix entry and shown in the view chosen by isfeng; any
							// other result toasts the server message.
							if ("1".equals(result)) {
								JSONObject job = new JSONObject((String) t);
								String dataString = job.getString("data");
								String ip = job.getJSONArray("imgprefix").getString(0);

								if (dataString != null) {
									if (isfeng) {
										bitmap.display(image_storeset_fengmian, ip+dataString);
									}else {
										// The new head image is loaded through FinalBitmap, so it
										// is not given the rounded corners used on first load.
										bitmap.display(ivHead, ip + dataString);

									}
								}

							} else {
								CustomToast.showToast(MyStoreSetActivity.this,
										msg, 1000);
							}

						} catch (Exception e) {
							// Parse failures are only logged; the dialog is still dismissed below.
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
						CustomToast.showToast(MyStoreSetActivity.this,
								"网络不可用", 1000);
					}
				});

	}

	/**
	 * 保存裁剪的图片
	 * 
	 * @param bitmap
	 */
	@SuppressLint("SdCardPath")
	public void saveBitmapFile(Bitmap bitmap) {
		// Writes the bitmap to czImg/01.JPEG under the built path. It creates the folder if
		// missing and otherwise deletes the old file first, so each save replaces the last.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			File sdDir = null;
			File f;

			sdDir = Environment.getExternalStorageDirectory(); // 获取sd卡根目录
			f = new File("/sdcard" + sdDir.getPath() + "/czImg");

			File file;
			if (!f.exists()) {

				f.mkdirs();
				file = new File("/sdcard" + sdDir.getPath() + "/czImg" + "/01"
						+ ".JPEG");
			} else {
				file = new File("/sdcard" + sdDir.getPath() + "/czImg" + "/01"
						+ ".JPEG");
				file.delete();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file); // 创建文件输出流
				// PNG is lossless and ignores the quality value 90; the file keeps the .JPEG name
				// that uploadBitmap expects.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out); // 按指定路径按照指定格式压缩
				out.flush();
				out.close();
				Log.i("--", "已经保存");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// On a write error the stream is closed here.
				e.printStackTrace();
				try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} else {
			// Without mounted storage nothing is written, and uploadBitmap then posts whatever
			// file already sits at that path.
			CustomToast.showToast(MyStoreSetActivity.this, "请插入sd卡", 1000);
		}
	}

	/**
	 * One click handler for every row, dispatching on view id.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The category editor is started with request code 500.
			case R.id.lLay_storeset_dpfl:
				Intent intent11 = new Intent(MyStoreSetActivity.this, DpCateActivity.class);
				startActivityForResult(intent11,500);
				break;
			case R.id.img_wen_1:
				showti("店铺介绍", "详细的店铺介绍有助于让用户了解您店铺优势，商品特点等，更容易吸引更多用户。");
				break;
			case R.id.img_wen_2:
				showti("店铺沙龙", "是您店铺专业性的体现，有助于提高用户的信任感和归属感，从而吸引更多的用户，提高成交量。");
				break;
			case R.id.img_wen_3:
				showti("店铺分类管理", "自定义店铺分类在店铺主页的宝贝分类里展示，您可以在发布或编辑宝贝选择店铺分类对宝贝进行归类。"
						+ "使用户更便捷的找到不同类别的宝贝，提高店铺给用户的良好体验。");
				break;
			case R.id.relLay_storeset_back:
				finish();
				break;
			case R.id.lLay_storeset_fengmian:
				// isfeng must be set before the sheet opens, because the gallery, camera, crop and
				// upload steps all read it later.
				isfeng=true;
				ActionSheet.showSheet(MyStoreSetActivity.this,
						MyStoreSetActivity.this, MyStoreSetActivity.this);
				break;
			case R.id.lLay_storeset_head:
				isfeng=false;
				ActionSheet.showSheet(MyStoreSetActivity.this,
						MyStoreSetActivity.this, MyStoreSetActivity.this);
				break;
			// Editor rows pass a type code and the current text. onActivityResult updates views by
			// the editor's result code, not by these request codes.
			case R.id.lLay_storeset_dpmc:
				Intent intent = new Intent(MyStoreSetActivity.this,
						MyStoreUpDateDpActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "1");
				bundle.putString("dpname", tvName.getText().toString());
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
				break;
			case R.id.lLay_storeset_dpjs:
				Intent intent1 = new Intent(MyStoreSetActivity.this,
						MyStoreUpDateDpActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("type", "2");
				bundle1.putString("dpms", tvDpms.getText().toString());
				intent1.putExtras(bundle1);
				startActivityForResult(intent1, 200);
				break;
			case R.id.lLay_storeset_fhdz:
				Intent intent2 = new Intent(MyStoreSetActivity.this,
						MyStoreAddsActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("type", "3");
				bundle2.putString("fhdz", tvFhdz.getText().toString());
				intent2.putExtras(bundle2);
				startActivityForResult(intent2, 300);
				break;
			case R.id.lLay_storeset_shdz:
				Intent intent3 = new Intent(MyStoreSetActivity.this,
						MyStoreAddsActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putString("type", "4");
				bundle3.putString("thdz", tvThdz.getText().toString());
				intent3.putExtras(bundle3);
				startActivityForResult(intent3, 400);
				break;
			// The salon and introduction rows share one editor, told apart by flag "2" or "1", and
			// pass the stored content rather than the view text.
			case R.id.lLay_storeset_dpsl:
				Intent intent9 = new Intent(MyStoreSetActivity.this,
						Upload_Salon_introduction.class);
				intent9.putExtra("flag", "2");
				intent9.putExtra("content", dp_salon);
				startActivityForResult(intent9, 500);
				break;
			case R.id.lLay_storeset_dpjj:
				Intent intent10 = new Intent(MyStoreSetActivity.this,
						Upload_Salon_introduction.class);
				intent10.putExtra("flag", "1");
				intent10.putExtra("content", dp_desc);
				startActivityForResult(intent10, 500);
				break;
			case R.id.lLay_storeset_zfbzh:
				Intent intent6 = new Intent(MyStoreSetActivity.this,
						MyStoreUpDateDpActivity.class);
				Bundle bundle6 = new Bundle();
				bundle6.putString("type", "6");
				bundle6.putString("zfbzh", tvZfbzh.getText().toString());
				intent6.putExtras(bundle6);
				startActivityForResult(intent6, 600);
				break;
			case R.id.lLay_storeset_zfbxm:
				Intent intent5 = new Intent(MyStoreSetActivity.this,
						MyStoreUpDateDpActivity.class);
				Bundle bundle5 = new Bundle();
				bundle5.putString("type", "5");
				bundle5.putString("zfbxm", tvZfbxm.getText().toString());
				intent5.putExtras(bundle5);
				// The payee-name editor is started with request code 500.
				startActivityForResult(intent5, 500);
				break;

			default:
				break;
			}
		}

	}
}
