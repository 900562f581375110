/*
 * Runs a screen where the user whose id is cached under "user_id" submits one to five picture
 * entries, each an uploaded image with a caption. On start it loads a banner image and asks the
 * server whether this user has already taken part: result "1" reveals the form, and "4" forwards
 * straight to SubmissionResultActivity. Tapping a slot stores its number in tag and offers gallery
 * or camera. onActivityResult then shrinks and rotates the returned image into randomFile,
 * uploadBitmap posts it, and the server's stored name lands in pic1–pic5. On commit, the visible
 * slots that hold a stored name are joined into pictures, confirmed in a dialog and sent by
 * submmite. tag is read only after the picker returns, so the result always goes to the slot
 * tapped last.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.FitterBitmapUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.FileUtils;
import com.quasalin.app.view.LoadingView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Also serves as the LoadingView retry listener, so a failed startup check can be rerun through
 * onRetry.
 */
public class SubmissionActivity extends BaseActivity implements LoadingView.OnRetryListener {

	private Context context;
	private RelativeLayout rellayBack;
	private LoadingView mLoadingView;
	private LinearLayout rbRoot;
	private LinearLayout llayRoot;
	private FinalBitmap bitmap;
	/**
	 * ivPic1–ivPic5, etExplan1–5, tvDelete1–5 and llay1–5 form five parallel slots; the number in
	 * each name matches the value of tag and the picN field for that slot.
	 */
	private ImageView ivBanner,ivPic1,ivPic2,ivPic3,ivPic4,ivPic5;
	private Button btnAdd,btnCommite;
	private EditText etExplan1,etExplan2,etExplan3,etExplan4,etExplan5;
	private LoadingDialog dg;
	private TextView tvDelete1,tvDelete2,tvDelete3,tvDelete4,tvDelete5;
	private LinearLayout llay1,llay2,llay3,llay4,llay5;
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PHOTO = 2;
	/**
	 * Slot (1–5) that the current gallery or camera request belongs to; set by the image click
	 * handlers before choosePic.
	 */
	private int tag;
	/**
	 * Banner image URL, set only when getBanner succeeds; passed on to SubmissionResultActivity
	 * and so may still be null if the banner has not arrived.
	 */
	private String url;
	public static SubmissionActivity intance = null;
	private int width;
	/**
	 * Counts the slot groups treated as visible; delete refuses to go below 1 and the add button
	 * stops at 5.
	 */
	private int index=1;
	/**
	 * pic1–pic5 hold the names the server returned for uploaded images, not local paths; a slot
	 * with null here is skipped on commit.
	 */
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String pic5;
	/**
	 * Submission payload built on commit: entries "name<#>caption" joined by "<;>", or null when
	 * no visible slot has an upload.
	 */
	private String pictures;
	private DisplayMetrics dm;
	/**
	 * Offset added to both request codes, so onActivityResult must compare against the same sums
	 * used in selectPhoto and takePhoto.
	 */
	private int suffix;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_submission);
		context = this;
		bitmap=FinalBitmap.create(context);
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);//获取分辨率
		// Screen width is read before viewInit because viewInit passes it to FitterBitmapUtils to
		// size the banner view.
		width = dm.widthPixels;
		// Views are bound before the two requests start, because their callbacks write to
		// ivBanner, rbRoot and mLoadingView.
		viewInit();
		getBanner();
		checkJoin();
	}

	private void viewInit() {
		rellayBack = (RelativeLayout) findViewById(R.id.relLay_gsubmission_back);
		rbRoot = (LinearLayout) findViewById(R.id.llay_verify_root);
		mLoadingView = (LoadingView) findViewById(R.id.mLoadingView);
		mLoadingView.setOnRetryListener(this);
		// Shows the in-progress state until checkJoin either reveals the form or switches to the
		// error state.
		mLoadingView.notifyDataChanged(LoadingView.State.ing);
		llayRoot = (LinearLayout)findViewById(R.id.llay_submission_root);
		btnAdd = (Button)findViewById(R.id.btn_submission_add);
		btnCommite = (Button)findViewById(R.id.btn_submission_commite);
		ivBanner = (ImageView)findViewById(R.id.iv_submission_pictures);
		FitterBitmapUtils.TgBitmap(width, ivBanner);
		llay1 = (LinearLayout)findViewById(R.id.llay1);
		llay2 = (LinearLayout)findViewById(R.id.llay2);
		llay3 = (LinearLayout)findViewById(R.id.llay3);
		llay4 = (LinearLayout)findViewById(R.id.llay4);
		llay5 = (LinearLayout)findViewById(R.id.llay5);
		ivPic1 = (ImageView)findViewById(R.id.iv_submission_pic1);
		ivPic2 = (ImageView)findViewById(R.id.iv_submission_pic2);
		ivPic3 = (ImageView)findViewById(R.id.iv_submission_pic3);
		ivPic4 = (ImageView)findViewById(R.id.iv_submission_pic4);
		ivPic5 = (ImageView)findViewById(R.id.iv_submission_pic5);
		etExplan1 = (EditText)findViewById(R.id.et_submission_explain1);
		etExplan2 = (EditText)findViewById(R.id.et_submission_explain2);
		etExplan3 = (EditText)findViewById(R.id.et_submission_explain3);
		etExplan4 = (EditText)findViewById(R.id.et_submission_explain4);
		etExplan5 = (EditText)findViewById(R.id.et_submission_explain5);
		
		tvDelete1 = (TextView)findViewById(R.id.tv_submission_delete1);
		tvDelete2 = (TextView)findViewById(R.id.tv_submission_delete2);
		tvDelete3 = (TextView)findViewById(R.id.tv_submission_delete3);
		tvDelete4 = (TextView)findViewById(R.id.tv_submission_delete4);
		tvDelete5 = (TextView)findViewById(R.id.tv_submission_delete5);
		
		
		
		// Each view gets its own onclick instance; all share one switch on the view id, so the
		// class holds no per-instance state.
		rellayBack.setOnClickListener(new onclick());
		btnCommite.setOnClickListener(new onclick());
		btnAdd.setOnClickListener(new onclick());
		ivPic1.setOnClickListener(new onclick());
		ivPic2.setOnClickListener(new onclick());
		ivPic3.setOnClickListener(new onclick());
		ivPic4.setOnClickListener(new onclick());
		ivPic5.setOnClickListener(new onclick());
		tvDelete1.setOnClickListener(new onclick());
		tvDelete2.setOnClickListener(new onclick());
		tvDelete3.setOnClickListener(new onclick());
		tvDelete4.setOnClickListener(new onclick());
		tvDelete5.setOnClickListener(new onclick());
	}

	private String imagePath = "";
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery result: the content Uri is resolved to a file path, then compressImage writes a
		// scaled, rotated JPEG for the slot named by tag and sets randomFile.
		if (requestCode == REQUEST_PHOTO + suffix && resultCode == Activity.RESULT_OK) {
			imagePath = FileUtils.getPath(this, data.getData());
			if (tag == 1) {
				imagePath = this.compressImage(ivPic1,imagePath);
			}
			if (tag == 2) {
				imagePath = this.compressImage(ivPic2,imagePath);
			}
			if (tag == 3) {
				imagePath = this.compressImage(ivPic3,imagePath);
			}
			if (tag == 4) {
				imagePath = this.compressImage(ivPic4,imagePath);
			}
			if (tag == 5) {
				imagePath = this.compressImage(ivPic5,imagePath);
			}
		} else if (requestCode == REQUEST_CAMERA + suffix && resultCode == Activity.RESULT_OK) {
			// Camera result: the camera wrote to the fixed file from FileUtils.getPhotoFileC,
			// which takePhoto passed as EXTRA_OUTPUT, so the image is read back from there.
			Uri imageUri = Uri.fromFile(FileUtils.getPhotoFileC());
			// 通过Uri压缩图片
			if (imageUri != null) {
				if (tag == 1) {
					imagePath = decodeUriAsBitmap(imageUri,ivPic1);
				}
				if (tag == 2) {
					imagePath = decodeUriAsBitmap(imageUri,ivPic2);
				}
				if (tag == 3) {
					imagePath = this.decodeUriAsBitmap(imageUri,ivPic3);
				}
				if (tag == 4) {
					imagePath = this.decodeUriAsBitmap(imageUri,ivPic4);
				}
				if (tag == 5) {
					imagePath = this.decodeUriAsBitmap(imageUri,ivPic5);
				}
			}
		}
		// Uploads only when a compress step left a file; clearing randomFile afterwards stops a
		// later cancelled or failed result from posting the same file again.
		if (randomFile != null && !"".equals(randomFile)) {
			uploadBitmap(randomFile);
			randomFile = null;
		}
	}
	
	
	/**
	 * Confirmation dialog shown before submitting; "yes" shows the progress dialog and calls
	 * submmite, while "no" only closes it and keeps the built pictures string.
	 */
	private void showPopwindows(){
		View view =View.inflate(this, R.layout.popwindows_hint_active_tg, null);
		TextView tvYes = (TextView)view.findViewById(R.id.tv_dialog_submiss_yes);
		TextView tvNo = (TextView)view.findViewById(R.id.tv_dialog_submiss_no);
		final  Dialog builder = new BaseDialog(this);
		builder.setContentView(view);
		builder.show();
		tvYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
				Log.e("pictures===", pictures);
				showDialog();
				submmite();
			}
		});
		
		tvNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}
	
	
	/**
	 * 获取banner
	 */
	private void getBanner(){
		// appid and appselect are sent as the same fixed pair on every request in this screen.
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?m=Czculture&a=banner", params, new AjaxCallBack<Object>(){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("获取Banner返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// Only result "1" is acted on; there the "data" field is taken as the banner
					// image URL and shown with FinalBitmap. Any other result or a parse error
					// leaves the banner empty, and a network failure is ignored.
					if (res.getResult().equals("1")) {
						JSONObject job = new JSONObject((String) t);
						url = job.getString("data");
						bitmap.display(ivBanner, url);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}
	
	
	
	/**
	 * 检查验证是否参与活动
	 */
	private void checkJoin(){
		// An empty user id is sent when none is cached; the server's answer then decides what is
		// shown.
		String userid = CacheUtils.getString(context, "user_id", "");
		AjaxParams params = new AjaxParams();
		params.put("userid", userid);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?m=Czculture&a=checkJoin", params, new AjaxCallBack<Object>(){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("检验返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					// "1" reveals the form; "4" hands the raw response and the banner url to
					// SubmissionResultActivity and closes this screen. Any other result leaves the
					// loading view as it is.
					if (result.equals("1")) {
						rbRoot.setVisibility(View.VISIBLE);
						mLoadingView.notifyDataChanged(LoadingView.State.done);
					}else if(result.equals("4")){
						Intent intent = new Intent(SubmissionActivity.this,SubmissionResultActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("json", (String) t);
						bundle.putString("url", url);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				}catch(Exception e){
					e.printStackTrace();
					// A malformed response switches to the error state, so the user can retry
					// through onRetry.
					mLoadingView.notifyDataChanged(LoadingView.State.error);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
				mLoadingView.notifyDataChanged(LoadingView.State.error);
			}

		});
	}
	
	
	/**
	 * 提交数据
	 */
	private void  submmite(){
		AjaxParams params = new AjaxParams();
		// pictures was built by the commit handler just before the confirm dialog; the user id is
		// read from the cache again here rather than stored.
		params.put("data", pictures);
		Log.e("pictures", pictures);
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?m=Czculture&a=addData", params, new AjaxCallBack<Object>(){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("提交返回结果", (String) t);
				// The progress dialog is closed before parsing, so it disappears on every server
				// reply, including one that fails to parse.
				cancleDialog();
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// On result "1" the response JSON and banner url go to
					// SubmissionResultActivity and this screen finishes; other results leave the
					// form open with no message.
					if (res.getResult().equals("1")) {
						Intent intent = new Intent(SubmissionActivity.this,SubmissionResultActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("json", (String) t);
						bundle.putString("url", url);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				cancleDialog();
				showToast("网络出现状况，请检查网络");
			}

		});
	}
	
	
	
	@SuppressLint("SdCardPath")
	public void uploadBitmap(File file) {
		Log.e("上传", "---");
		// Captured now so the reply fills the slot that started this upload, even if tag changes
		// while the request is in flight.
		final int uploadTag = tag;
		AjaxParams params = new AjaxParams();
		params.put("userid",CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		params.put("action", "add");

		Log.e("文件全路径1", "/sdcard" + file);
		// AjaxParams.put(String, File) opens the file and can throw FileNotFoundException; it is
		// only logged, and the request is then posted without "pic".
		try {
			Log.e("文件全路径", "/sdcard" + file);
			params.put("pic", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();

		fh.post("http://pet.example/index.php?m=Czculture&a=addimg", params,

		new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();
					// On success, "data" is the stored image name kept in picN for submission, and
					// the first "imgprefix" entry is the base URL; they are joined to show the
					// uploaded image, e.g. prefix "P/" and data "a.jpg" show "P/a.jpg".
					if ("1".equals(result)) {
						JSONObject job = new JSONObject((String) t);
						String data = job.getString("data");
						String url = job.getJSONArray("imgprefix").getString(0);
						if (uploadTag == 1) {
							pic1 = data;
							bitmap.display(ivPic1, url+data);
							Log.e("赋值1", "赋值1");
						} else if(uploadTag == 2){
							pic2 = data;
							bitmap.display(ivPic2, url+data);
							Log.e("赋值2", "赋值2");
						}else if (uploadTag == 3) {
							pic3 = data;
							bitmap.display(ivPic3, url+data);
							Log.e("赋值3", "赋值3");
						}else if (uploadTag == 4) {
							pic4 = data;
							bitmap.display(ivPic4, url+data);
							Log.e("赋值4", "赋值4");
						}else if (uploadTag == 5) {
							pic5 = data;
							bitmap.display(ivPic5, url+data);
							Log.e("赋值5", "赋值5");
						}
					} else {
						// Any non-"1" result shows the server's own msg text; the slot keeps its
						// previous picN.
						CustomToast.showToast(SubmissionActivity.this, msg, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// dg is dismissed on both success and failure when it is non-null; it is not
				// created anywhere in this class.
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
				CustomToast.showToast(SubmissionActivity.this, "网络不可用", 1000);
			}

		});
	}

	
	
	
	
	
	
	/**
	 * 保存bitmap文件到SD卡
	 * @param bitmap
	 */
	@SuppressLint("SdCardPath")
	public void saveBitmapFile(Bitmap bitmap) {
		// Writes only when external storage reports MEDIA_MOUNTED; otherwise the user gets a toast
		// and nothing is written.
		boolean sdCardExist = Environment.getExternalStorageState() .equals(android.os.Environment.MEDIA_MOUNTED); 
		if (sdCardExist) {
			File sdDir = Environment.getExternalStorageDirectory();
			// The target folder is "/sdcard" prepended to the external storage path, plus
			// "/czImg2"; the image always goes to the same 02.JPEG inside it.
			File f = new File("/sdcard" + sdDir.getPath()+"/czImg2");
			File  f1 = null;
			if(f.exists()){
				f.delete();
				f1 = new File("/sdcard" + sdDir.getPath()+"/czImg2/02.JPEG");
			}else{
				f.mkdirs();
				f1 = new File("/sdcard" + sdDir.getPath()+"/czImg2/02.JPEG");
			}	
			
	        try {
				FileOutputStream out = new FileOutputStream(f1);
				  // Encoded as PNG, which is lossless, so the quality argument 90 has no effect.
				  bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				  out.flush();
				  out.close();
				  Log.i("--","已经保存");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			CustomToast.showToast(this, "请插入sd卡", 1000);
		}
	}

	
	@Override
	public void onRetry() {
		// Resets to the loading state and repeats both startup requests, so the banner is fetched
		// again as well.
		mLoadingView.notifyDataChanged(LoadingView.State.ing);
		getBanner();
		checkJoin();
	}
	
	
	
	class onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_gsubmission_back:
				finish();
				break;
			case R.id.iv_submission_pic1:
				// The slot number is stored before the picker opens; onActivityResult and
				// uploadBitmap read it to route the image.
				tag = 1;
				Log.e("111", "111");
				choosePic();
				break;
			case R.id.tv_submission_delete1:
				// Hiding a slot keeps its picN and caption; commit reads only visible slots, so
				// they drop out of the submission and return if the slot is shown again.
				if (index!=1) {
					index--;
					llay1.setVisibility(View.GONE);
					btnAdd.setVisibility(View.VISIBLE);
				}else{
					showToast("最少添加一组投稿信息");
				}
				break;
			case R.id.iv_submission_pic2:
				tag = 2;
				Log.e("222", "222");
				choosePic();
				break;
			case R.id.tv_submission_delete2:
				if (index!=1) {
					llay2.setVisibility(View.GONE);
					index--;
					btnAdd.setVisibility(View.VISIBLE);
				}else{
					showToast("最少添加一组投稿信息");
				}
				break;
			case R.id.iv_submission_pic3:
				tag = 3;
				choosePic();
				break;
			case R.id.tv_submission_delete3:
				if (index!=1) {
					llay3.setVisibility(View.GONE);
					index--;
					btnAdd.setVisibility(View.VISIBLE);
				}else{
					showToast("最少添加一组投稿信息");
				}
				break;
			case R.id.iv_submission_pic4:
				tag = 4;
				choosePic();
				break;
			case R.id.tv_submission_delete4:
				if (index!=1) {
					llay4.setVisibility(View.GONE);
					index--;
					btnAdd.setVisibility(View.VISIBLE);
				} else{
					showToast("最少添加一组投稿信息");
				}
				break;
			case R.id.iv_submission_pic5:
				tag = 5;
				choosePic();
				break;
			case R.id.tv_submission_delete5:
				if (index!=1) {
					llay5.setVisibility(View.GONE);
					index--;
					btnAdd.setVisibility(View.VISIBLE);
				} else{
					showToast("最少添加一组投稿信息");
				}
				break;
			case R.id.btn_submission_add:
				// index is capped at 5, and the add button hides once it reaches 5. The first
				// hidden slot in order 1 to 5 is then shown, so with slot 2 deleted, the next add
				// shows slot 2 again.
				if (index < 5) {
					index++;
				}
				if (index==5) {
					btnAdd.setVisibility(View.GONE);
				}
				if (llay1.getVisibility()==View.GONE) {
					llay1.setVisibility(View.VISIBLE);
				}else if (llay2.getVisibility()==View.GONE) {
					llay2.setVisibility(View.VISIBLE);
				}else if (llay3.getVisibility()==View.GONE) {
					llay3.setVisibility(View.VISIBLE);
				}else if (llay4.getVisibility()==View.GONE) {
					llay4.setVisibility(View.VISIBLE);
				}else if (llay5.getVisibility()==View.GONE) {
					llay5.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_submission_commite:
				// Reset on every commit so the string is rebuilt from the current visible slots.
				// The first included slot starts the string and each later one is appended after
				// "<;>". Example: slot 1 with name A and caption "hi", slot 2 visible with no
				// upload, slot 3 with name C and an empty caption give "A<#>hi<;>C<#>".
				pictures = null;
				if (llay1.getVisibility()==View.VISIBLE) {
					if (pictures==null) {
						if (pic1!=null) {
							pictures = pic1+"<#>"+etExplan1.getText().toString();
						}
					}else{
						if (pic1!=null) {
							pictures = pictures + "<;>" + pic1+"<#>"+etExplan1.getText().toString();
						}
					}
				}
				if (llay2.getVisibility()==View.VISIBLE) {
					if (pictures==null) {
						if (pic2!=null) {
							pictures = pic2+"<#>"+etExplan2.getText().toString();
						}
					}else{
						if (pic2!=null) {
							pictures = pictures + "<;>" +pic2+"<#>"+etExplan2.getText().toString();
						}
					}
				}
				if (llay3.getVisibility()==View.VISIBLE) {
					if (pictures==null) {
						if (pic3!=null) {
							pictures = pic3+"<#>"+etExplan3.getText().toString();
						}
					}else{
						if (pic3!=null) {
							pictures = pictures + "<;>" + pic3+"<#>"+etExplan3.getText().toString();
						}	
					}
				}
				
				if (llay4.getVisibility()==View.VISIBLE) {
					if (pictures==null) {
						if (pic4!=null) {
							pictures = pic4+"<#>"+etExplan4.getText().toString();
						}
					}else{
						if (pic4!=null) {
							pictures = pictures + "<;>" + pic4+"<#>"+etExplan4.getText().toString();
						}
					}
				}
				
				if (llay5.getVisibility()==View.VISIBLE) {
					if (pictures==null) {
						if (pic5!=null) {
							pictures = pic5+"<#>"+etExplan5.getText().toString();
						}
					}else{
						if (pic5!=null) {
							pictures = pictures + "<;>" + pic5+"<#>"+etExplan5.getText().toString();
						}
					}
				}
				
				
				// If no visible slot has an uploaded image, the user is told to add at least one
				// entry, and the confirm dialog is not shown.
				if (pictures==null) {
					showToast("最少添加一组投稿信息");
				}else{
					showPopwindows();
				}
				break;
			default:
				break;
			}
		}	
	}
	
	
	/**
	 * Bottom-aligned action sheet: the "content" entry opens the gallery, the entry with id
	 * "cancel" opens the camera, and "dis" only closes the sheet. Touches outside are ignored.
	 */
	private void choosePic(){
		final Dialog dialog = new Dialog(this,R.style.ActionSheet);  
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.actionsheetsingle, null);  
        layout.setMinimumWidth(10000);  
        TextView mContent = (TextView)layout.findViewById(R.id.content);
        TextView mCamera = (TextView)layout.findViewById(R.id.cancel);
        TextView mCancel = (TextView)layout.findViewById(R.id.dis);
        mContent.setOnClickListener(new View.OnClickListener() {            
        	@Override  
            public void onClick(View v) {  
        		selectPhoto();
                dialog.dismiss();  
            }  
        });  
        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override  
            public void onClick(View v) {
            	takePhoto();
                dialog.dismiss();  
            }  
        });  
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override  
            public void onClick(View v) {  
                dialog.dismiss();  
            }  
        });  
        Window w = dialog.getWindow();  
        WindowManager.LayoutParams lp = w.getAttributes();  
         lp.x = 0;  
        final int cMakeBottom = -1000;  
         lp.y = cMakeBottom;  
         lp.gravity = Gravity.BOTTOM;  
        dialog.onWindowAttributesChanged(lp);  
        dialog.setCanceledOnTouchOutside(false);  
        dialog.setContentView(layout);
        dialog.show();  
    }


	private void selectPhoto()
	{
		// Asks for any openable JPEG document; the returned Uri is turned into a file path in
		// onActivityResult.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/jpeg");
		startActivityForResult(intent, REQUEST_PHOTO+suffix);
	}

	private void takePhoto()
	{
		// The camera saves the full-size photo into the fixed file from getPhotoFileC instead of
		// returning a thumbnail, so the result intent carries no image data.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.getPhotoFileC()));
		startActivityForResult(intent, REQUEST_CAMERA+suffix);
	}
	/**
	 * Compressed file waiting for upload; set by decodeUriAsBitmap or compressImage, read and
	 * cleared in onActivityResult.
	 */
	private File randomFile; 
	private String decodeUriAsBitmap(Uri uri,ImageView iv)
	{
		// A new output file is picked first, so the exception path can null it and signal
		// onActivityResult to skip the upload.
		randomFile = FileUtils.getRandomPhotoFile();
		Bitmap bitmap = null;
		String path = "";
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// 根据Uri得到文件流
		InputStream is;
		try {
			is = getContentResolver().openInputStream(uri);
			// Bounds-only pass: with inJustDecodeBounds set, only outWidth and outHeight are
			// filled in and no pixels are allocated.
			BitmapFactory.decodeStream(is, null, opts);
			is.close();

			opts.inJustDecodeBounds = false;
			float realWidth = opts.outWidth;
			float realHeight = opts.outHeight;
			// Sample size is the larger of height/800 and width/480, truncated. Example: 2448 wide
			// and 3264 high gives max(4.08, 5.1), which truncates to 5; a 400 by 300 image gives
			// 0, which is raised to 1.
			int scale = (int) Math.max(realHeight / 800, realWidth / 480);
			if (scale <= 0) {
				scale = 1;
			}
			opts.inSampleSize = scale;
			// Decodes the same camera file the Uri points to, then rotates it by its EXIF angle so
			// the saved pixels stand upright.
			bitmap = BitmapFactory.decodeFile(FileUtils.getPhotoFileC().getPath(), opts);
			bitmap = rotaingImageView(readPictureDegree(FileUtils.getPhotoFileC().getPath()), bitmap);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			FileOutputStream out = new FileOutputStream(randomFile);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
		       out.flush();
		       out.close();
		    }
			// The camera file is removed once its JPEG copy at quality 80 is written; only
			// randomFile's path is returned.
			FileUtils.getPhotoFileC().delete();
			path = randomFile.getPath();
		} catch (Exception e){
			e.printStackTrace();
			randomFile = null;
		}
		return path;
	}
	
	/**
	 * Same two-pass scaling as decodeUriAsBitmap, but reads the gallery file at path directly. It
	 * returns "" and nulls randomFile when the file cannot be decoded.
	 */
	private String compressImage(ImageView iv,String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		float realWidth = opts.outWidth;
		float realHeight = opts.outHeight;
		int scale = (int) Math.max(realHeight / 800, realWidth / 480);
		if (scale <= 0) {
			scale = 1;
		}
		opts.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			randomFile = null;
			return "";
		}
		// The EXIF angle is read from the source path, because the re-encoded JPEG written below
		// carries no orientation tag.
		bitmap = rotaingImageView( readPictureDegree(path), bitmap);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		randomFile = FileUtils.getRandomPhotoFile();
		String path1 = "";
		try {
			FileOutputStream out = new FileOutputStream(randomFile);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
		       out.flush();
		       out.close();
		    }
			path1 = randomFile.getPath();
		} catch (Exception e) {
			return "";
		}
		return path1;
	}
	/**
	 * 读取照片exif信息中的旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return角度
	 */
	public static int readPictureDegree(String path) {
		// Orientation values other than the three rotations, including missing tags and mirrored
		// modes, give 0; a file that cannot be read also gives 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	/**
	 * 将图片按照某个角度进行旋转
	 * 
	 * @param angle
	 *            旋转角度
	 * @param bitmap
	 *            需要旋转的图片
	 * @return 旋转后的图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// The matrix only rotates, and createBitmap swaps width and height for 90 or 270; an angle
		// of 0 gives an identity matrix and an unrotated bitmap.
		matrix.postRotate(angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
