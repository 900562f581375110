/*
 * Lets a merchant enter a business licence registration number and location, and pick or
 * photograph a licence image, then returns those values to the calling screen. Values passed in by
 * the caller prefill the form. Tapping the image opens an action sheet, and the chosen source
 * comes back through onClick(int) and then onActivityResult. The image is scaled, written to a
 * fixed file on external storage by saveBitmapFile, and posted by uploadBitmap. The server's
 * returned path replaces onePic. Save checks all three inputs and finishes with result code 200.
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

/**
 * 提交新商家资料 营业执照页面
 */

public class QIYEyyzzActivity extends BaseActivity implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

	private ImageView img_yyzz;
	private RelativeLayout relLay_store_back;

	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final String IMAGE_FILE_NAME = "image.jpg";
	/**
	 * Created lazily the first time an image comes back, then reused; the upload callbacks and the
	 * no-storage branch of saveBitmapFile dismiss it.
	 */
	private LoadingDialog dg;
	private TextView tv_save;
	private EditText et_zhucehao, et_suozaidi;//注册号 所在地
	/**
	 * Server-side path of the licence image; empty means none yet. It starts from the caller's
	 * extra, is replaced by the response "data" after each successful upload, and is what Save
	 * hands back.
	 */
	private String onePic = "";
	private String zhucehao = "", suozaidi = "";
	/**
	 * URL prefix that is joined directly with onePic to load the preview.
	 */
	private String ip = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		setContentView(R.layout.activity_open_dp_qiye_yyzz);
		initview();
		Listen();
	}

	private void initview() {
		zhucehao = getIntent().getStringExtra("zhucehao");
		suozaidi = getIntent().getStringExtra("suozaidi");
		onePic = getIntent().getStringExtra("onePic");
		ip = getIntent().getStringExtra("ip");
		
		tv_save = (TextView) findViewById(R.id.tv_save);
		relLay_store_back = (RelativeLayout) findViewById(R.id.relLay_store_back);
		et_zhucehao = (EditText) findViewById(R.id.et_zhucehao);
		et_suozaidi = (EditText) findViewById(R.id.et_suozaidi);
		img_yyzz = (ImageView) findViewById(R.id.img_yyzz);
		// Only non-empty extras are copied into the fields, so the layout's own defaults stay for
		// blank ones.
		if (!zhucehao.equals("")) {
			et_zhucehao.setText(zhucehao);
		}
		if (!suozaidi.equals("")) {
			et_suozaidi.setText(suozaidi);
		}
		if (!onePic.equals("") && !ip.equals("")) {
			Glide.with(this).load(ip + onePic).into(img_yyzz);
		}
	
	}

	private void Listen() {
		img_yyzz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is both the selection listener and the cancel listener, so the
				// picked button index arrives in onClick(int).
				ActionSheet.showSheet(QIYEyyzzActivity.this, QIYEyyzzActivity.this, QIYEyyzzActivity.this);
			}
		});
		relLay_store_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QIYEyyzzActivity.this.finish();
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order (number, then location, then image) and stop at the first
				// gap, so only one toast shows. A previously uploaded onePic passed in by the
				// caller satisfies the image check.
				if(et_zhucehao.getText().toString().equals("")){
					ToaUtis.show(QIYEyyzzActivity.this, "请您输入营业执照注册号");
					return;
				}else if(et_suozaidi.getText().toString().equals("")){
					ToaUtis.show(QIYEyyzzActivity.this, "请您输入营业执照所在地");
					return;
				}else if(onePic.equals("")){
					ToaUtis.show(QIYEyyzzActivity.this, "请您上传营业执照");
					return;
				}
				//intent传值
				Intent in_yyzz = new Intent();
				in_yyzz.putExtra("zhucehao", et_zhucehao.getText().toString());
				in_yyzz.putExtra("suozaidi", et_suozaidi.getText().toString());
				in_yyzz.putExtra("onePic", onePic);
				// The caller reads the three extras back under the same keys it used to open this
				// screen, keyed on result code 200.
				QIYEyyzzActivity.this.setResult(200, in_yyzz);
				QIYEyyzzActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(int whichButton) {
		// Button 0 opens the gallery and button 1 the camera; any other index starts nothing.
		switch (whichButton) {
		case 0:
			// image/* 表示任意图片类型
			Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
			openAlbumIntent.setType("image/*");
			startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
			break;
		case 1:
			Log.e("pai照", "---");
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result except cancelled is handled, so a camera result always goes on to decode
		// the fixed file.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case TAKE_PICTURE:
				Bitmap bitmap = null;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Decoding with inSampleSize 4 keeps a quarter of each dimension, so a 4000x3000
				// photo loads as 1000x750. This cuts memory before comp runs.
				opts.inSampleSize = 4;
				bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME, opts);
				Bitmap bt = BitmapUtils.comp(bitmap);
				// The decoded bitmap is recycled once comp has produced bt, and only bt is
				// uploaded and shown.
				bitmap.recycle();
				if (dg == null) {
					dg = new LoadingDialog(QIYEyyzzActivity.this);
				}
				dg.show();
				uploadBitmap(bt);//上传图片
				break;
			case CHOOSE_PICTURE:
				getContentResolver();
				Uri originalUri = data.getData(); // 获得图片的uri
				try {
					// Reads the picked image through its content URI with 1024 as the size
					// argument. A null result skips the upload, so no loading dialog appears.
					Bitmap photo = BitmapUtils.getThumbnail(this, originalUri, 1024);
					if (photo != null) {
						Bitmap bitm = BitmapUtils.comp(photo);
						photo.recycle();
						if (dg == null) {
							dg = new LoadingDialog(QIYEyyzzActivity.this);
						}
						dg.show();
						uploadBitmap(bitm);
					}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Bitmap 保存 到sd卡的文件夹
	 * 
	 * @param bitmap
	 */
	@SuppressLint("SdCardPath")//忽略提示
	public void saveBitmapFile(Bitmap bitmap) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = null;
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			// Every call writes to the same czImg/01.JPEG, so each upload replaces the previous
			// file. uploadBitmap builds this same path string.
			File f = new File("/sdcard" + sdDir.getPath() + "/czImg");
			if (f.exists()) {
				f.delete();// 文件夹存在则尝试删除
				f.mkdirs();// 删除后重新创建
				file = new File(("/sdcard" + sdDir.getPath() + "/czImg/01.JPEG"));
				Log.e("存在", "存在");
			} else {
				f.mkdirs();// 文件夹不存在 直接创建
				file = new File(("/sdcard" + sdDir.getPath() + "/czImg/01.JPEG"));
				Log.e("不存在", "不存在");
			}

			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				// PNG is lossless, so Android ignores the quality value 90 here.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
				Log.i("--", "已经保存");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A failed write removes the partial file so it is not posted later.
				file.delete();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			}
		} else {
			CustomToast.showToast(this, "请插入sd卡", 1000);
			if (dg != null) {
				dg.dismiss();
			}
		}
	}

	/**
	 * 上传bitmap
	 * 
	 * @param btmp
	 */
	@SuppressLint("SdCardPath")
	public void uploadBitmap(final Bitmap btmp) {
		// The bitmap must be written before the request is built, because the multipart part below
		// reads from that file rather than from memory.
		saveBitmapFile(btmp);
		File sdDir = null;
		sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		Log.e("获取sd卡根目录", sdDir.getPath());
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(QIYEyyzzActivity.this, "user_id", ""));
		// "field" tells the server which multipart key holds the file, here "fiel", the key used
		// for the file part below.
		params.put("field", "fiel");
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		try {
			params.put("fiel", new File(("/sdcard" + sdDir.getPath() + "/czImg/01.JPEG")));
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://app.example/index.php?m=Czsjrz&a=addimg", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("上传图片返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();
					// Only result "1" counts as success; any other value shows the server's msg
					// and leaves onePic unchanged.
					if (result.equals("1")) {
						JSONObject obj = new JSONObject((String) t);
						String data = obj.getString("data");
						// Storing the returned path here is what later lets Save pass its image
						// check.
						onePic = data;
						if (btmp != null) {
							final Drawable d = new BitmapDrawable(getResources(), btmp);
							img_yyzz.setImageDrawable(d);
							dg.dismiss();
						}
					} else {
						CustomToast.showToast(QIYEyyzzActivity.this, msg, 1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after both branches and after any parse exception, so the dialog closes
				// whatever the response held.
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
				CustomToast.showToast(QIYEyyzzActivity.this, "网络不可用", 1000);
			}
		});
	}
}
