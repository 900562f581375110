/*
 * Collects a brand name and two qualification images for a store, then returns them to the calling
 * screen. Tapping either image records which one was tapped in flag and opens an ActionSheet. The
 * camera or album result comes back through onActivityResult, where it is downscaled, written by
 * saveBitmapFile to a fixed file and posted by uploadBitmap. The server's returned path goes into
 * recPic or accredPic according to flag, and the tapped preview is updated. Saving checks required
 * fields according to type and storeType, then hands pinming, recPic and accredPic back with
 * result code 200.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.BitmapUtils;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class OpenDpinfoZizhiActivity extends BaseActivity implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
	private RelativeLayout relLay_store_back;
	private LinearLayout Llay_pinpai, Llay_shouquan;
	private TextView tv_baocun;// 保存
	private ImageView img_zizhi_xia;
	private ImageView img_zizhi_shang;
	private EditText et_pinpai_name;
	/**
	 * recPic and accredPic hold server-relative image paths. They start from the intent extras,
	 * are replaced after each successful upload, and are prefixed with ip when Glide loads them.
	 */
	private String recPic = "";
	private String accredPic = "";
	private String pinming = "";
	private String ip = "http://images.shop.example/user";
	/**
	 * "2" targets the upper image and recPic, and "3" targets the lower image and accredPic. It is
	 * set on tap and read only when the upload response arrives.
	 */
	private String flag;
	private static final String IMAGE_FILE_NAME = "image.jpg";
	// 请求码
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int CHOOSE_PICTURE = 1;
	private static final int TAKE_PICTURE = 0;
	private String storeType, type;
	private LoadingDialog dg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_open_dp_zizhi);
		initview();
		Listen();
	}

	/**
	 * All five extras are later compared with equals, so the caller must pass non-null strings. An
	 * empty string means nothing is preset.
	 */
	private void initview() {
		storeType = getIntent().getStringExtra("storeType");
		type = getIntent().getStringExtra("type");
		recPic = getIntent().getStringExtra("recPic");
		accredPic = getIntent().getStringExtra("accredPic");
		pinming = getIntent().getStringExtra("pinming");

		tv_baocun = (TextView) findViewById(R.id.tv_baocun);
		img_zizhi_xia = (ImageView) findViewById(R.id.img_zizhi_xia);
		img_zizhi_shang = (ImageView) findViewById(R.id.img_zizhi_shang);
		et_pinpai_name = (EditText) findViewById(R.id.et_pinpai_name);
		Llay_shouquan = (LinearLayout) findViewById(R.id.Llay_shouquan);
		Llay_pinpai = (LinearLayout) findViewById(R.id.Llay_pinpai);
		relLay_store_back = (RelativeLayout) findViewById(R.id.relLay_store_back);

		// storeType "2" hides the brand-name block and "3" hides the authorization block; any
		// other value shows both.
		if (storeType.equals("2")) {
			// 品牌
			Llay_pinpai.setVisibility(View.GONE);
		} else if(storeType.equals("3")){
			// 授权
			Llay_shouquan.setVisibility(View.GONE);
		}
		if(!pinming.equals("")){
			et_pinpai_name.setText(pinming);
		}
		if (!recPic.equals("")) {
			Glide.with(this).load(ip + recPic).into(img_zizhi_shang);
		}
		if (!accredPic.equals("")) {
			Glide.with(this).load(ip + accredPic).into(img_zizhi_xia);
		}
	}

	private void Listen() {
		relLay_store_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 仅在 type 为 2 时校验必填资质
				if (type.equals("2")) {
					// For storeType 2 only the authorization image is required. For storeType 3
					// the brand name and the trademark image are required, checked in that order,
					// and the first missing one stops the save with a toast. Any other storeType
					// passes unchecked.
					if (storeType.equals("2")) {// 品牌专卖
						// 品牌授权书
						if (accredPic.equals("")) {
							ToaUtis.show(OpenDpinfoZizhiActivity.this,
									"请您上传经营品牌授权书");
							return;
						}
					} else if (storeType.equals("3")) {// 品牌旗舰店
						// 品牌名称
						if (et_pinpai_name.getText().toString().equals("")) {
							ToaUtis.show(OpenDpinfoZizhiActivity.this,
									"请您输入品牌名称");
							return;
						}
						// 品牌商标注册证
						if (recPic.equals("")) {
							ToaUtis.show(OpenDpinfoZizhiActivity.this,
									"请您上传经营品牌商标注册证");
							return;
						}
					}
				}
				// The name is returned as typed even when its block is hidden, so it is usually
				// the preset pinming or empty.
				Intent in=new Intent();
				in.putExtra("pinming",et_pinpai_name.getText().toString());
				in.putExtra("recPic",recPic);
				in.putExtra("accredPic",accredPic);
				setResult(200, in);
				finish();
			}
		});
		img_zizhi_shang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// flag must be set before the sheet opens, because the asynchronous upload
				// callback uses it to decide which field and preview receive the result.
				flag = "2";
				ActionSheet.showSheet(OpenDpinfoZizhiActivity.this,
						OpenDpinfoZizhiActivity.this, OpenDpinfoZizhiActivity.this);
			}
		});
		img_zizhi_xia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = "3";
				ActionSheet.showSheet(OpenDpinfoZizhiActivity.this,
						OpenDpinfoZizhiActivity.this, OpenDpinfoZizhiActivity.this);
			}
		});
	}

	@Override
	public void onClick(int whichButton) {
		// Button 0 opens the album and button 1 opens the camera; other indices do nothing.
		switch (whichButton) {
		case 0:
			// 选择照片
			Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
			openAlbumIntent.setType("image/*");
			startActivityForResult(openAlbumIntent, CAMERA_REQUEST_CODE);
			break;
		case 1:
			// 拍照
			Log.e("pai照", "---");
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
			Uri imageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "image.jpg"));
			// With EXTRA_OUTPUT the camera writes the full photo to the file instead of returning
			// it in data, which is why the IMAGE_REQUEST_CODE branch decodes the file.
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, IMAGE_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than cancel is processed; super is called in every case.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 4; // 设置缩放比例
				// 根据文件路径获取到bitmap
				Bitmap bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME,
						opts);
				// If the file cannot be decoded, no dialog is shown and nothing is uploaded.
				if (bitmap == null)
					break;
				Bitmap bt = BitmapUtils.comp(bitmap);
				// The original is recycled after comp, and the compressed copy is kept because the
				// upload callback displays it.
				bitmap.recycle();
				if (dg == null)
					dg = new LoadingDialog(OpenDpinfoZizhiActivity.this);
				// The dialog is created once and reused; the upload's failure paths and callbacks
				// dismiss it.
				dg.show();
				uploadBitmap(bt);
				break;
			// 选择相册
			case CAMERA_REQUEST_CODE:
				getContentResolver();
				Uri originalUri = data.getData();
				try {
					Bitmap photo = BitmapUtils.getThumbnail(this, originalUri,
							1024);
					// If no thumbnail is returned, or reading it throws, the exception is only
					// logged and no dialog or upload follows.
					if (photo != null) {
						Bitmap bitm = BitmapUtils.comp(photo);
						photo.recycle();
						if (dg == null)
							dg = new LoadingDialog(OpenDpinfoZizhiActivity.this);
						dg.show();
						uploadBitmap(bitm);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("SdCardPath")
	public void uploadBitmap(final Bitmap btmp) {
		// Every upload writes to and sends the same czImg/01.JPEG path, so each one overwrites the
		// previous temporary file.
		saveBitmapFile(btmp);
		File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		Log.e("获取sd卡根目录", sdDir.getPath());
		AjaxParams params = new AjaxParams();
		params.put("userid",
				CacheUtils.getString(OpenDpinfoZizhiActivity.this, "user_id", ""));
		// "field" names the multipart part, "fiel", that carries the file.
		params.put("field", "fiel");
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		try {
			// AjaxParams throws here when the file is absent, for example when saveBitmapFile
			// could not write it. The dialog is then dismissed and no request is sent.
			params.put("fiel",
					new File("/sdcard" + sdDir.getPath() + "/czImg/01.JPEG"));
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			if (dg != null)
				dg.dismiss();
			CustomToast.showToast(OpenDpinfoZizhiActivity.this, "图片保存失败", 1000);
			return;
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czsjrz&a=addimg", params,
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
							// "1" means success. The data path is read by parsing the raw string
							// again with JSONObject.
							if (result.equals("1")) {
								JSONObject jsonobj = new JSONObject((String) t);
								String data = jsonobj.getString("data");
								// flag is read when the response arrives, so it reflects the most
								// recent tap, not necessarily the tap that started this upload.
								if (flag != null && flag.equals("2")) {
									recPic = data;
									Log.i("imgUpload", " recPic: " + recPic);
								}
								if (flag != null && flag.equals("3")) {
									accredPic = data;
									Log.i("imgUpload", " accredPic: " + accredPic);
								}
								// The preview shows the local compressed bitmap rather than
								// downloading the uploaded image.
								if (btmp != null) {
									Drawable drawable = new BitmapDrawable(
											getResources(), btmp);
									if (flag != null && flag.equals("2")) {
										img_zizhi_shang.setImageDrawable(drawable);
									} else if (flag != null && flag.equals("3")) {
										img_zizhi_xia.setImageDrawable(drawable);
									}
								}
							} else {
								CustomToast.showToast(
										OpenDpinfoZizhiActivity.this, msg, 1500);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This runs after both the success path and the error path of the response
						// handling.
						if (dg != null)
							dg.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (dg != null)
							dg.dismiss();
						CustomToast.showToast(OpenDpinfoZizhiActivity.this,
								"网络不可用", 1000);
					}
				});
	}

	@SuppressLint("SdCardPath")
	public void saveBitmapFile(Bitmap bitmap) {
		File file2;
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// Without mounted storage the method shows a toast, dismisses the dialog and writes
		// nothing.
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			File file = new File("/sdcard" + sdDir.getPath() + "/czImg");
			if (file.exists()) {
				// File.delete removes only an empty directory, so a populated czImg stays in place
				// and 01.JPEG is overwritten when the stream opens.
				file.delete();
				file.mkdirs();
				file2 = new File("/sdcard" + sdDir.getPath() + "/czImg/01.JPEG");
			} else {
				file.mkdirs();
				file2 = new File("/sdcard" + sdDir.getPath() + "/czImg/01.JPEG");
			}
			try {
				FileOutputStream out = new FileOutputStream(file2);
				try {
					// PNG is lossless, so Bitmap.compress ignores the quality of 90, and the bytes
					// are PNG despite the file extension.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
				} finally {
					out.close();
				}
				Log.i("--", "已经保存");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			CustomToast.showToast(OpenDpinfoZizhiActivity.this, "请插入sd卡", 1000);
			if (dg != null)
				dg.dismiss();
		}

	}

}
