/*
 * Collects a company legal representative's name, phone, email, Alipay account and two ID-card
 * photos, and returns them to the calling screen. Fields start from the launching intent's extras.
 * Tapping a photo opens an action sheet; the chosen album or camera image is shrunk, written to a
 * cache file and posted to the server. The server's stored path goes into frontPic or versoPic,
 * picked by flag, which is set on tap and read when the upload answers. Save validates every field
 * and returns them with result code 300.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.quasalin.app.utils.VerifyUtils;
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

public class QIYEfrxxActivity extends BaseActivity implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
	
	/**
	 * These codes are paired across onClick and onActivityResult: sheet choice 0 opens the album
	 * under request code 1, and sheet choice 1 opens the camera under request code 0.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	// 拍照临时文件名
	private static final String IMAGE_FILE_NAME = "image.jpg";
	private RelativeLayout relLay_store_back;
	private TextView tv_save,tv_zheng,tv_fan;
	private EditText edt_fare_name,edt_fare_tel,edt_fare_email,edt_fare_zfb;  
	private LoadingDialog dg;
	private ImageView img_pinfo_front,img_pinfo_verso;
	/**
	 * Set to "4" for the information-page image or "5" for the emblem-page image before each
	 * upload; the upload callback reads it to decide which path and view to update.
	 */
	private String flag = "";
	/**
	 * Hold server-relative paths; ip is a prefix that is joined to a path to form an image URL.
	 */
	private String frontPic = "",
			       versoPic = "", 
			       fare_name = "", 
			       fare_tel = "",
			       fare_email= "",
			       fare_zfb = "",
			       ip = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_open_dp_qi_frxx);
		initview();
		Listen();
	}
	/**
	 * Copies the passed-in values into fields and views, so editing an entry starts from what was
	 * returned earlier.
	 */
	private void initview() {
		fare_name = getIntent().getStringExtra("fare_name");
		fare_tel = getIntent().getStringExtra("fare_tel");
		fare_email = getIntent().getStringExtra("fare_email");
		fare_zfb = getIntent().getStringExtra("fare_zfb");
		frontPic = getIntent().getStringExtra("frontPic");
		versoPic = getIntent().getStringExtra("versoPic");
		ip = getIntent().getStringExtra("ip");
		tv_save = (TextView)findViewById(R.id.tv_save);
		tv_zheng = (TextView)findViewById(R.id.tv_zheng);
		tv_fan = (TextView)findViewById(R.id.tv_fan);
		relLay_store_back = (RelativeLayout)findViewById(R.id.relLay_store_back);
		edt_fare_name = (EditText)findViewById(R.id.edt_fare_name);
		edt_fare_tel = (EditText)findViewById(R.id.edt_fare_tel);
		edt_fare_email = (EditText)findViewById(R.id.edt_fare_email);
		edt_fare_zfb = (EditText)findViewById(R.id.edt_fare_zfb);
		img_pinfo_front = (ImageView)findViewById(R.id.img_pinfo_front);
		img_pinfo_verso = (ImageView)findViewById(R.id.img_pinfo_verso);
		if(!fare_name.equals("")){
			edt_fare_name.setText(fare_name);
		}
		if(!fare_tel.equals("")){
			edt_fare_tel.setText(fare_tel);
		}
		if(!fare_email.equals("")){
			edt_fare_email.setText(fare_email);
		}
		if(!fare_zfb.equals("")){
			edt_fare_zfb.setText(fare_zfb);
		}
		// An existing photo is shown only when both its path and the ip prefix are present, and
		// its placeholder text is hidden.
		if(!frontPic.equals("")&&!ip.equals("")){
			tv_zheng.setVisibility(View.GONE);
			Glide.with(this).load(ip+frontPic).into(img_pinfo_front);
		}
		if(!versoPic.equals("")&&!ip.equals("")){
			tv_fan.setVisibility(View.GONE);
			Glide.with(this).load(ip+versoPic).into(img_pinfo_verso);
		}
	}

	private void Listen() {
		/**
		 * 点击完成
		 */
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure, so only one toast shows per
				// tap; phone and email must also pass format checks.
				if(edt_fare_name.getText().toString().equals("")){
					ToaUtis.show(QIYEfrxxActivity.this, "请您输入法人姓名");
				}else if(edt_fare_tel.getText().toString().equals("")){
					ToaUtis.show(QIYEfrxxActivity.this, "请您输入联系电话");
				}else if(!VerifyUtils.checkPhone(edt_fare_tel.getText().toString())){
					ToaUtis.show(QIYEfrxxActivity.this, "联系电话格式不正确");
				}else if(edt_fare_email.getText().toString().equals("")){
					ToaUtis.show(QIYEfrxxActivity.this, "请您输入邮箱地址");
				}else if(!VerifyUtils.isValidEmail(edt_fare_email.getText().toString())){
					ToaUtis.show(QIYEfrxxActivity.this, "邮箱地址格式错误");
				}else if(edt_fare_zfb.getText().toString().equals("")){
					ToaUtis.show(QIYEfrxxActivity.this, "请您输入支付宝帐号");
				}else if(frontPic.equals("")){
					ToaUtis.show(QIYEfrxxActivity.this, "请您上传身份证信息页");
				}else if(versoPic.equals("")){
					ToaUtis.show(QIYEfrxxActivity.this, "请您上传身份证国徽页");
				}else{
					Intent in_fr = new Intent();
					in_fr.putExtra("fare_name", edt_fare_name.getText().toString());
					in_fr.putExtra("fare_tel", edt_fare_tel.getText().toString());
					in_fr.putExtra("fare_email", edt_fare_email.getText().toString());
					in_fr.putExtra("fare_zfb", edt_fare_zfb.getText().toString());
					in_fr.putExtra("frontPic", frontPic);
					in_fr.putExtra("versoPic", versoPic);
					// The caller reads result code 300; ip is not returned, only the paths.
					setResult(300, in_fr);
					finish(); 
				}
				
			}
		});
		img_pinfo_front.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flag = "4";
				ActionSheet.showSheet(QIYEfrxxActivity.this,
						QIYEfrxxActivity.this, QIYEfrxxActivity.this);
			}
		});
		img_pinfo_verso.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flag = "5";
				ActionSheet.showSheet(QIYEfrxxActivity.this,
						QIYEfrxxActivity.this, QIYEfrxxActivity.this);
			}
		});
		/**
		 * 点击返回
		 */
		relLay_store_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {

	}

	/**
	 * Receives the index of the action sheet entry the user picked.
	 */
	@Override
	public void onClick(int caseNumb) {
		// 这里可以知道用户点击的是哪一个
		switch (caseNumb) {
		case TAKE_PICTURE:
			// 调用相册
			Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
			openAlbumIntent.setType("image/*");
			startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
			break;
		case CHOOSE_PICTURE:
			// 调用照相机
			Log.e("pai照", "---");
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full-size photo to this fixed file, which onActivityResult
			// later reads back by the same path.
			Uri imageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), IMAGE_FILE_NAME));
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, IMAGE_REQUEST_CODE);
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        // A cancelled album or camera screen leaves everything unchanged.
        if (resultCode != Activity.RESULT_CANCELED) {  
       switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, for example a 4000x3000 photo becomes
			// 1000x750, to keep memory use down.
			opts.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg",opts);
			if (bitmap == null) {
				break;
			}
			// The compressed copy is the one uploaded and shown; the decoded original is recycled
			// right after.
			Bitmap bt = BitmapUtils.comp(bitmap);
			bitmap.recycle();//清理临时图片
			if(dg==null){
				dg = new LoadingDialog(QIYEfrxxActivity.this);
			}
			dg.show();
			uploadBitmap(bt);
			break;
		// Album result: the picked image URI arrives in the returned intent.
		case CHOOSE_PICTURE:
			getContentResolver();
			Uri originalUri = data.getData();
			try {
				// Loads a scaled copy limited by 1024; a null result skips the upload without a
				// toast.
				Bitmap photo = BitmapUtils.getThumbnail(this, originalUri, 1024);
				if (photo != null) {
					Bitmap bitm = BitmapUtils.comp(photo);
					photo.recycle();
					if(dg==null){
						dg = new LoadingDialog(QIYEfrxxActivity.this);
					}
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
	/**
	 * Saves the bitmap to the cache file and then posts that file; the loading dialog is dismissed
	 * on both success and failure.
	 */
	@SuppressLint("SdCardPath")
	public void uploadBitmap(final Bitmap btmp){
		// Must run first, because the request below attaches the file it writes.
		saveBitmapFile(btmp);
		File sdDir = Environment.getExternalStorageDirectory();
		Log.e("获取sd卡根目录",sdDir.getPath());
		AjaxParams params = new AjaxParams();
		params.put("userid",CacheUtils.getString(this, "user_id",""));
		params.put("field","fiel");
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		try {
			// The form field is named "fiel", matching the "field" parameter above.
			params.put("fiel", new File(getCacheDir().getPath()+"/czImg/01.JPEG"));
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czsjrz&a=addimg",params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("上传图片返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();
					// A result of "1" means success, and data then holds the stored image path;
					// any other result shows the server's message instead.
					if(result.equals("1")){
						String data = new JSONObject((String) t).getString("data");
						if(flag!=null){
							if(flag.equals("4")){
								frontPic = data;
							}
						}
						if(flag!=null){
							if(flag.equals("5")){
								versoPic = data;
							}
						}
					
						
						// The uploaded bitmap is shown directly instead of loading it back from
						// the server.
						if(btmp != null){
							Drawable drawable = new BitmapDrawable(QIYEfrxxActivity.this.getResources(), btmp);
							if(flag!=null){
								if(flag.equals("4")){
									img_pinfo_front.setImageDrawable(drawable);
									tv_zheng.setVisibility(View.GONE);
								}
							}
							if(flag!=null){
								if(flag.equals("5")){
									img_pinfo_verso.setImageDrawable(drawable);
									tv_fan.setVisibility(View.GONE);
								}
							}
							
						}
					}else{
						CustomToast.showToast(QIYEfrxxActivity.this, msg, 1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CustomToast.showToast(QIYEfrxxActivity.this, "上传失败", 1500);
				}
				if(dg!=null){
					dg.dismiss();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			  super.onFailure(t, errorNo, strMsg);
			  if(dg!=null){
				 dg.dismiss();
			  }	
			  CustomToast.showToast(QIYEfrxxActivity.this, "网络不可用", 1000);
			}
			});
	}
	//保存Bitmap到文件
		@SuppressLint("SdCardPath")
		public void saveBitmapFile(Bitmap bitmap){
			// Writing goes ahead only when external storage is mounted, even though the target
			// file lives in the app's cache directory.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))//如果有sd卡
			{
				
			  File sdDir = Environment.getExternalStorageDirectory();
			  File f = new File(getCacheDir().getPath()+"/czImg");
			  File f1 = null;
				// The fixed file name means every upload overwrites the previous image.
				if (f.exists()) {
					f1 = new File(getCacheDir().getPath()+"/czImg/01.JPEG");
					f1.delete();
					Log.e("存在","存在");
				} else {
					f.mkdirs();
					f1 = new File(getCacheDir().getPath()+"/czImg/01.JPEG");
					Log.e("不存在","不存在");
				}
			    try
			    {
			      FileOutputStream out = new FileOutputStream(f1);
			      try {
			          // Writes PNG data despite the .JPEG name; PNG is lossless, so the quality
			          // value 90 has no effect.
			          bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			          out.flush();
			      } finally {
			          out.close();
			      }
			      Log.i("--","已经保存");
			    }
			    catch (FileNotFoundException e)
			    {  
			      e.printStackTrace();
			      // A partly written file is removed when writing fails.
			      f1.delete();
			    }
			    catch (IOException e)
			    {
			      e.printStackTrace();
			      f1.delete();
			    }

			}else{
				// Without mounted storage no file is written and the loading dialog is closed.
				CustomToast.showToast(QIYEfrxxActivity.this, "请插入sd卡", 1000);
				if (dg != null) {
					dg.dismiss();
				}
				
			}
	    }
}
