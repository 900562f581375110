/*
 * Implements the signed-in user's settings screen. It shows cached profile values (avatar,
 * nickname, sex and mobile) read through CacheUtils, and sends taps on its rows through one shared
 * listener to subpages, a sex picker, an avatar source sheet or sign-out. An avatar change runs
 * from the gallery or camera, to the crop activity, to onActivityResult, and then to uploadBitmap,
 * which writes the cropped bitmap to a fixed file with saveBitmapFile and posts that file. The sex
 * update and the avatar upload post to the same endpoint and share the LoadingDialog field dg,
 * which their callbacks dismiss on success and on failure. Replies are parsed with Gson into
 * HttpResult, and a result of "1" is treated as success before the cache and views are updated.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.bean.UpdateInfoBean;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.CircularImage;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The activity passes itself to ActionSheet.showSheet, and the index the user picks in that sheet
 * arrives in onClick(int).
 */
public class SetActivity extends BaseActivity implements
		ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
	/* 用来标识请求照相功能的activity */
	private static final int CAMERA_REQUEST_CODE = 1;
	/* 用来标识请求gallery的activity */
	private static final int IMAGE_REQUEST_CODE = 0;
	/* 用来标识请求剪切图片后的activity */
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * The camera intent in onClick(int) and the CAMERA_REQUEST_CODE branch of onActivityResult
	 * both build the DCIM path from this name, so the file the camera writes is the file sent to
	 * the crop activity.
	 */
	private static final String IMAGE_FILE_NAME = "image.jpg";

	private RelativeLayout relLayBack; // 返回
	private TextView tvExit; // 退出登录

	private LinearLayout lLayAddr; // 收货地址

	private CircularImage ivHead; // 修改头像

	private LinearLayout lLayNkName; // 修改昵称
	private TextView tvNkName; // 昵称

	private TextView tvSex; // 性别
	private LinearLayout lLaySex;

	private LinearLayout lLaySafyt; // 安全设置

	private LinearLayout lLayMsg; // 消息设置

	private TextView tvName; // 用户名

	private LinearLayout lLayHead; // 头像栏
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * Static handle to the live screen, assigned in onCreate.
	 */
	public static SetActivity intance = null;
	/**
	 * 提交dialog
	 */
	private LoadingDialog dg;

	/**
	 * Created in onCreate and used by assignView to load the avatar from its URL into ivHead.
	 */
	private FinalBitmap bitmap;

	/** 当activity被第一次创建时调用 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the window would already
		// be set up.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		context = this;
		bitmap = FinalBitmap.create(this);
		intance = this;
		// viewInit must run first, because assignView writes into the views that viewInit looks
		// up.
		viewInit();// 初始化
		assignView();// 适配
	}

	@Override
	protected void onDestroy() {
		// The handle is cleared only if it still points at this instance, so destroying an older
		// instance cannot null out a newer one.
		if (intance == this) {
			intance = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化view
	 */
	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_set_back);
		tvExit = (TextView) findViewById(R.id.text_exit);
		lLayAddr = (LinearLayout) findViewById(R.id.lLay_set_addr);
		ivHead = (CircularImage) findViewById(R.id.image_mine_head);
		lLayNkName = (LinearLayout) findViewById(R.id.lLay_set_nickname);
		tvNkName = (TextView) findViewById(R.id.txt_set_nickname);
		tvSex = (TextView) findViewById(R.id.txt_set_sex);
		lLaySex = (LinearLayout) findViewById(R.id.lLay_set_sex);
		lLaySafyt = (LinearLayout) findViewById(R.id.lLay_set_safe);
		lLayMsg = (LinearLayout) findViewById(R.id.lLay_set_msg);
		tvName = (TextView) findViewById(R.id.txt_set_name);
		lLayHead = (LinearLayout) findViewById(R.id.lLay_set_head);
		/* 监听 */
		lLayMsg.setOnClickListener(new onclick());
		// Each view gets its own onclick instance. They hold no state and dispatch only on the
		// view id.
		lLaySex.setOnClickListener(new onclick());
		lLayNkName.setOnClickListener(new onclick());
		ivHead.setOnClickListener(new onclick());
		tvExit.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
		lLayAddr.setOnClickListener(new onclick());
		lLaySafyt.setOnClickListener(new onclick());
		lLayHead.setOnClickListener(new onclick());

	}

	/**
	 * 适配view
	 */
	public void assignView() {
		// The avatar URL is the cached "ip" prefix followed by the cached "user_pic" path; for
		// example, ip "h/" with user_pic "p.jpg" loads "h/p.jpg".
		String user_pic = CacheUtils.getString(SetActivity.this, "user_pic", "");
		String ip = CacheUtils.getString(SetActivity.this, "ip", "");
		if (user_pic != null) {
			bitmap.display(this.ivHead,ip+user_pic);
		}

		String nick_name = CacheUtils.getString(SetActivity.this, "nick_name",
				"");
		if (nick_name != null) {
			tvNkName.setText(nick_name);
		}

		String sex = CacheUtils.getString(SetActivity.this, "user_sex", "");
		if (sex != null) {
			// The cache holds the display text for sex, which updateInfo writes as "男" or "女", so
			// it is shown without any mapping.
			tvSex.setText(sex);
		}

		String user_mobile = CacheUtils.getString(SetActivity.this,
				"user_mobile", "");
		if (user_mobile != null) {
			tvName.setText(user_mobile);
		}

	}

	/**
	 * 退出登录
	 */
	public void signout() {
		// The push token is sent as pushid, and an empty string is sent if the token is null.
		String device_id = CacheUtils.getString(this, "device_token", "");
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		if (device_id != null) {
			params.put("pushid", device_id);
		} else {
			params.put("pushid", "");
		}

		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SECRET");

		FinalHttp fh = new FinalHttp();
		// Only a result of "1" clears the cached user_id and r_token, opens LoginActivity and
		// closes this screen; cancleDialog runs afterwards in every case, including when parsing
		// throws.
		fh.post("http://pet.shop.example/index.php?m=Czreg&a=signout", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {

				super.onSuccess(t);

				Log.e("退出登陆服务端返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t,
							HttpResult.class);
					// A reply without a result field throws inside the try block, is only logged,
					// and leaves the user signed in.
					if (res.getResult().equals("1")) {
						CacheUtils.putString(SetActivity.this, "user_id", "");
						CacheUtils.putString(SetActivity.this, "r_token", "");
						Intent intent = new Intent(SetActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				cancleDialog();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				super.onFailure(t, errorNo, strMsg);

				cancleDialog();

				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);

			}
		});

	}

	/**
	 * 修改性别dialog
	 */
	public void ShowSetSexDialog() {
		// Builds a dialog that slides up from the bottom and offers male, female or close; picking
		// a sex starts a post, and the dialog closes at once.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		final android.app.AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View view = View.inflate(this, R.layout.dialog_set_sex, null);
		dialog.setView(view, 0, 0, 0, 0);
		/**
		 * 隐藏菜单
		 */
		Button df_myself_sex_hideMenu = (Button) view
				.findViewById(R.id.df_myself_sex_hideMenu);
		/**
		 * 男
		 */
		Button df_myself_sex_title = (Button) view
				.findViewById(R.id.df_myself_sex_title);
		/**
		 * 女
		 */
		Button df_myself_sex_openPhtots = (Button) view
				.findViewById(R.id.df_myself_sex_openPhtots);
		/**
		 * 选择男
		 */
		df_myself_sex_title.setOnClickListener(new View.OnClickListener() {

			// The male button sends code "1". dg is created only once, reused, and stays visible
			// until a callback of updateInfo dismisses it.
			public void onClick(View arg0) {
				if (dg == null) {
					dg = new LoadingDialog(SetActivity.this);
				}
				dg.show();
				updateInfo("1");
				dialog.dismiss();

			}
		});
		/**
		 * 选择女
		 */
		df_myself_sex_openPhtots.setOnClickListener(new View.OnClickListener() {

			// The female button sends code "2" in the same way.
			public void onClick(View arg0) {
				if (dg == null) {
					dg = new LoadingDialog(SetActivity.this);
				}
				dg.show();
				updateInfo("2");
				dialog.dismiss();

			}
		});
		/**
		 * 隐藏菜单
		 */
		df_myself_sex_hideMenu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		dialog.show();
		// The window is adjusted after dialog.show() and sits at the bottom with the slide
		// animation style.
		Window window = dialog.getWindow();
		// 从底部弹出
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.personal_info_bottom_dialog);
		// 设置透明度和宽度
		WindowManager.LayoutParams lp = window.getAttributes();
		// The window is drawn 80% opaque.
		lp.alpha = 0.8f;

		WindowManager windowManager = getWindowManager();
		Display dis = windowManager.getDefaultDisplay();
		// The dialog is as wide as the default display, in pixels.
		lp.width = dis.getWidth();
		window.setAttributes(lp);

	}

	@Override
	public void onCancel(DialogInterface arg0) {

	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square crop (aspect 1:1) scaled to 100 by 100 pixels. Because return-data is
		// true, the bitmap comes back in the "data" extra that uploadBitmap reads, not as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 处理选图、拍照、裁剪及修改昵称的返回结果
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result is ignored. A gallery result's URI goes to the crop activity, a
		// camera result crops the DCIM file the capture wrote, and a crop result shows dg and
		// starts the upload.
		if (resultCode != RESULT_CANCELED)
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File targetDir = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					File tempFile = new File(targetDir, IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case RESULT_REQUEST_CODE:

				if (data != null) {
					dg = new LoadingDialog(this);
					dg.show();
					uploadBitmap(data);

				}
				break;
			}
		// This switch is on the result code alone, whatever the request was: a result code of 200
		// reloads the nickname from the cache, for the nickname editor started with request code
		// 200.
		switch (resultCode) {
		case 200:
			String nick_name = CacheUtils.getString(SetActivity.this,
					"nick_name", "");
			if (nick_name != null) {
				tvNkName.setText(nick_name);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传头像
	 */
	@SuppressLint("SdCardPath")
	public void uploadBitmap(Intent data) {

		// If the "data" bitmap is missing, the dialog is dismissed and nothing is posted. If there
		// are no extras at all, this step is skipped and the upload below still tries the saved
		// file path.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo == null) {
				dg.dismiss();
				return;
			}
			// The bitmap is saved before it is decoded back and before the post, so the local
			// preview and the posted file are the same JPEG.
			saveBitmapFile(photo); //保存到sd

			@SuppressWarnings("deprecation")
			Drawable drawable = new BitmapDrawable(getResources(),
					BitmapFactory.decodeFile("/sdcard"
							+ Environment.getExternalStorageDirectory()
									.getPath() + "/czImg/01.JPEG"));
			ivHead.setImageDrawable(drawable);

		}
		

		File sdDir = Environment.getExternalStorageDirectory();

		Log.e("获取sd卡根目录", sdDir.getPath());

		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(SetActivity.this, "user_id",
				""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SECRET");

		try {
			// Putting a File into AjaxParams throws FileNotFoundException when the file is absent,
			// which is how a failed save is found. The dialog is then dismissed, a toast is shown,
			// and no request is sent.
			params.put("user_pic", new File("/sdcard" + sdDir.getPath()
					+ "/czImg/01.JPEG"));
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			if (dg != null) {
				dg.dismiss();
			}
			CustomToast.showToast(SetActivity.this, "头像保存失败", 1000);
			return;
		}

		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.shop.example/index.php?m=Czreg&a=xgreg", params, new AjaxCallBack<Object>() {

			public void onSuccess(Object t) {
				super.onSuccess(t);
				String result = null;
				String msg = null;
				Log.e("返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t,
							HttpResult.class);
					result = res.getResult();
					msg = res.getMsg();
					// On success only the cached user_pic path is updated, because ivHead already
					// shows the local image. Any other result shows the server's message.
					if ("1".equals(result)) {
						UpdateInfoBean bean = gson.fromJson((String) t,
								UpdateInfoBean.class);
						if (bean.data != null) {
							String user_pic = bean.data.user_pic;
							CacheUtils.putString(SetActivity.this, "user_pic",
									user_pic);
						}
					} else {

						CustomToast.showToast(SetActivity.this, msg, 1000);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// dg is dismissed after parsing whatever the outcome, including parse exceptions.
				if (dg != null) {
					dg.dismiss();
				}

			}

			@Override
			public void onLoading(long count, long current) {

				super.onLoading(count, current);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dg != null) {
					dg.dismiss();
				}
				CustomToast.showToast(SetActivity.this, "网络不可用", 1000);

			}

		});

	}

	@SuppressLint("SdCardPath")
	public void saveBitmapFile(Bitmap bitmap) {
		// Writes the bitmap as a JPEG at quality 90 to the fixed czImg/01.JPEG path and replaces
		// the earlier avatar. Write errors are only logged, and the upload step notices a missing
		// file. With no mounted storage it shows a toast and writes nothing.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			File sdDir = Environment.getExternalStorageDirectory();
			// 获取sd卡根目录
			File file = new File("/sdcard" + sdDir.getPath() + "/czImg");
			// 头像文件夹路径
			if (file.exists()) { // 判断文件夹是否存在
				file.delete(); // 存在就删除
				file.mkdirs();
				file = new File("/sdcard" + sdDir.getPath() + "/czImg/01.JPEG");// 新建01.JPEG
			} else {
				file.mkdirs();
				file = new File("/sdcard" + sdDir.getPath() + "/czImg/01.JPEG");
			}

			try {
				FileOutputStream outStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
				// 压缩到sd卡
				outStream.flush();
				outStream.close();
				Log.i("--", "已经保存");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			CustomToast.showToast(this, "请插入sd卡", 1000);
		}

	}

	// 头像来源选择：相册或相机
	@Override
	public void onClick(int whichButton) {
		// Index 0 opens the gallery picker and index 1 opens the camera.
		switch (whichButton) {
		// 这里item是从0开始算起
		case 0:
			Intent intentFromGallery = new Intent();
			// 设置文件类型
			intentFromGallery.setType("image/*");
			intentFromGallery.setAction(Intent.ACTION_PICK);
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			break;
		case 1:

			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可用，存储照片文件
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The output path is set only while storage is mounted; otherwise the capture
				// intent carries no EXTRA_OUTPUT.
				File targetDir = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(targetDir, IMAGE_FILE_NAME)));
			}
			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			break;
		}

	}

	/**
	 * Dispatches taps by view id. The head row and the head image both open the same avatar source
	 * sheet.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.relLay_set_back:
				finish();
				break;
			case R.id.lLay_set_head:
				ActionSheet.showSheet(SetActivity.this, SetActivity.this,
						SetActivity.this);
				break;
			case R.id.image_mine_head: // 修改头像
				ActionSheet.showSheet(SetActivity.this, SetActivity.this,
						SetActivity.this);
				break;
			case R.id.lLay_set_nickname: // 修改昵称
				Intent itInfo = new Intent(SetActivity.this,
						UpdateInfoActivity.class);
				// Request code 200 is for the nickname editor; its result is handled by the
				// result-code switch in onActivityResult.
				startActivityForResult(itInfo, 200);
				break;
			case R.id.lLay_set_sex: // 修改性别
				ShowSetSexDialog();
				break;
			case R.id.lLay_set_msg: // 消息设置
				// Message settings, address and security settings each need a non-empty cached
				// user_id; without one the user is sent to LoginActivity.
				if (TextUtils.isEmpty(CacheUtils.getString(SetActivity.this, "user_id", ""))) {
					Intent itALogin = new Intent(SetActivity.this,
							LoginActivity.class);
					startActivity(itALogin);
				} else {
					Intent itPoint = new Intent(SetActivity.this,
							PCWebviewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url",
							"http://www.shop.example/index/index.php/Member/xxzx");
					itPoint.putExtras(bundle);
					startActivity(itPoint);
				}
				break;

			case R.id.lLay_set_addr: // 收货地址
				if (TextUtils.isEmpty(CacheUtils.getString(context, "user_id", ""))) {
					Intent itALogin = new Intent(context, LoginActivity.class);
					startActivity(itALogin);
				} else {

					Intent itPoint = new Intent(SetActivity.this,
							AddrListActivity.class);
					Bundle bundle = new Bundle();
					// Passes type "1" to the address list.
					bundle.putString("type", "1");
					itPoint.putExtras(bundle);
					startActivity(itPoint);
				}

				break;
			case R.id.lLay_set_safe: // 安全设置
				if (TextUtils.isEmpty(CacheUtils.getString(SetActivity.this, "user_id", ""))) {
					Intent itALogin = new Intent(SetActivity.this,
							LoginActivity.class);
					startActivity(itALogin);
				} else {
					
					Intent itPoint = new Intent(SetActivity.this,
							SafetSetActivity.class);
					startActivity(itPoint);
				}
				break;

			case R.id.text_exit:
				// showDialog opens the progress dialog that signout's callbacks later close with
				// cancleDialog.
				showDialog();
				signout();
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Posts the sex code, "1" or "2", as user_sex. On result "1" the returned code is mapped to
	 * "男" or "女" for both the label and the cache, and the success toast appears whenever data is
	 * present, even for an unrecognised code.
	 */
	public void updateInfo(String flag) {

		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(SetActivity.this, "user_id",
				""));
		params.put("user_sex", flag);

		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SECRET");

		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.shop.example/index.php?m=Czreg&a=xgreg", params, new AjaxCallBack<Object>() {

			public void onSuccess(Object t) {
				super.onSuccess(t);
				String result = null;
				String msg = null;
				Log.e("更新资料返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t,
							HttpResult.class);
					result = res.getResult();
					msg = res.getMsg();
					// A null result throws here; the catch only logs it, and dg is still dismissed
					// below.
					if (result.equals("1")) {
						UpdateInfoBean bean = gson.fromJson((String) t,
								UpdateInfoBean.class);
						if (bean.data != null) {
							String user_sex = bean.data.user_sex;
							if (user_sex != null && user_sex.equals("1")) {
								tvSex.setText("男");
								CacheUtils.putString(SetActivity.this,
										"user_sex", "男");

							} else if (user_sex != null
									&& user_sex.equals("2")) {
								tvSex.setText("女");
								CacheUtils.putString(SetActivity.this,
										"user_sex", "女");

							}

							

							CustomToast.showToast(SetActivity.this, "修改成功", 1000);

						}
					} else {
						CustomToast.showToast(SetActivity.this, msg, 1000);
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}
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
				CustomToast.showToast(SetActivity.this, "网络不可用", 1000);

			}

		});

	}

}
