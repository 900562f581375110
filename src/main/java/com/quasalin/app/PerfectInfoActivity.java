/*
 * Collects a user's verification profile (name, ID number, phone, address, two account fields and
 * front and back ID photos) and submits it to the server. onCreate posts to the sjyz endpoint, and
 * assignView prefills any fields the server already holds. Each photo is chosen through an action
 * sheet, downsampled, written to a cache file and uploaded; the server's stored path is then kept
 * in zmPic or fmPic depending on tag. Address and phone come back from child activities under
 * request codes 100 and 200. The Next button validates everything in order and posts it to sjrz; a
 * result of "1" opens OpendpinfoActivity.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.VerifySettledBean;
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
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class PerfectInfoActivity extends BaseActivity implements
		ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on these together with
	 * 100 and 200, so the values must not collide with those.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Path relative to getCacheDir(): saveBitmapFile writes here and uploadBitmap sends this same
	 * file, so each new photo overwrites the previous one.
	 */
	private static final String IMAGE_FILE_NAME = "/czImg/01.JPEG";
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this object, so a
	 * newer instance is not wiped when an older one is destroyed.
	 */
	public static PerfectInfoActivity instance = null;

	private RelativeLayout relLayBack, Rel_tel, Rel_address;

	private EditText edtTxtName, edtTxtUid, edtTxtWx, edtTxtZFB;
	private TextView edtTxtAddr, edtTxtMobile;
	private ImageView ivFront, ivVerso;
	private Button btnBack, btnNext;
	private ProgressBar barWait;
	private TextView tv_zheng, tv_fan;
	private FinalBitmap bitmap;
	/**
	 * zmPic and fmPic hold server-side image paths, filled either by the sjyz prefill or by an
	 * addimg upload; tag is "1" for the front image and "2" for the back, and decides which one an
	 * upload fills.
	 */
	private String zmPic, fmPic, tag;
	/**
	 * Holds the real address value, because edtTxtAddr only displays a "set" label; this field is
	 * what gets validated and submitted.
	 */
	private String address = "";
	private String tel="";
	/**
	 * Created lazily and shared by the submit and upload flows, so every callback that dismisses
	 * it must tolerate it being reused.
	 */
	private LoadingDialog dg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_perfect_info);
		instance = this;
		bitmap = FinalBitmap.create(this);
		viewInit();

		// The spinner stays visible until verifyApply's success or failure callback hides it.
		barWait.setVisibility(View.VISIBLE);
		// 加载数据
		verifyApply();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_store_back);
		edtTxtName = (EditText) findViewById(R.id.edt_pinfo_name);
		edtTxtUid = (EditText) findViewById(R.id.edt_pinfo_id);
		edtTxtMobile = (TextView) findViewById(R.id.edt_pinfo_mobile);
		edtTxtAddr = (TextView) findViewById(R.id.edt_pinfo_addr);
		tv_zheng = (TextView) findViewById(R.id.tv_zheng);
		tv_fan = (TextView) findViewById(R.id.tv_fan);

		edtTxtWx = (EditText) findViewById(R.id.edt_pinfo_wx);
		edtTxtZFB = (EditText) findViewById(R.id.edt_pinfo_zfb);
		ivFront = (ImageView) findViewById(R.id.img_pinfo_front);
		ivVerso = (ImageView) findViewById(R.id.img_pinfo_verso);
		btnNext = (Button) findViewById(R.id.btn_pinfo_next);
		barWait = (ProgressBar) findViewById(R.id.bar_pinfo_wait);
		Rel_tel = (RelativeLayout) findViewById(R.id.Rel_tel);
		Rel_address = (RelativeLayout) findViewById(R.id.Rel_address);

		ivFront.setOnClickListener(new onclick());
		ivVerso.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
		btnNext.setOnClickListener(new onclick());
		Rel_tel.setOnClickListener(new onclick());
		Rel_address.setOnClickListener(new onclick());
		
		// Cached mobile shown first; assignView replaces it only when the server returns a
		// non-empty rz_tel.
		edtTxtMobile.setText(CacheUtils.getString(this, "user_mobile", ""));
	}

	/**
	 * Parses the response once as HttpResult to read the result code, then again as
	 * VerifySettledBean only when that code is "1". Each field is copied only if non-empty, so
	 * blank server values keep whatever the view already shows.
	 */
	public void assignView(String json) {

		Gson gson = new Gson();
		HttpResult res = gson.fromJson(json, HttpResult.class);
		String result = res.getResult();
		if (result.equals("1")) {
			try {
				//解析json串
				VerifySettledBean bean = gson.fromJson(json,
						VerifySettledBean.class);
				if(bean.data != null){
					ArrayList<String> sList=bean.data.imgprefix;
					String ip=sList.get(0);
					String rz_xm = bean.data.rz_xm;
					String rz_sfz = bean.data.rz_sfz;
					String rz_tel = bean.data.rz_tel;
					String rz_adds = bean.data.rz_adds;
					String rz_wx = bean.data.rz_wx;
					String rz_zfb = bean.data.rz_zfb;
					String rz_sfzzm = bean.data.rz_sfzzm;
					String rz_sfzfm = bean.data.rz_sfzfm;
					
					// Copied even when null or empty, unlike the view fields; the Next validation
					// then rejects a null or blank address.
					address=bean.data.rz_adds;
					
					if (rz_wx != null && !rz_wx.equals("")) {
						edtTxtWx.setText(rz_wx);
					}
					if (rz_xm != null && !rz_xm.equals("")) {
						edtTxtName.setText(rz_xm);
						edtTxtName.setSelection(rz_xm.length());
					}
					
					if (rz_sfz != null && !rz_sfz.equals("")) {
						edtTxtUid.setText(rz_sfz);
					}
					
					if (rz_tel != null && !rz_tel.equals("")) {
						edtTxtMobile.setText(rz_tel);
					}
					if (rz_adds != null && !rz_adds.equals("")) {
						edtTxtAddr.setText(rz_adds);
					}
					if (rz_zfb != null && !rz_zfb.equals("")) {
						edtTxtZFB.setText(rz_zfb);
					}
					if (rz_sfzzm != null && !rz_sfzzm.equals("")) {
						// Keeping the stored path means the user need not upload this side again;
						// the hint label is hidden because the image now fills the slot.
						zmPic = rz_sfzzm;
						bitmap.display(ivFront, ip + zmPic);
						tv_zheng.setVisibility(View.GONE);
					}
					if (rz_sfzfm != null && !rz_sfzfm.equals("")) {
						fmPic = rz_sfzfm;
						bitmap.display(ivVerso, ip + fmPic);
						tv_fan.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Removes every whitespace run, e.g. " a b\n" becomes "ab", so a field of only spaces counts
	 * as empty. Null and "" are returned unchanged, which is why the address check tests null
	 * first.
	 */
	public String StringUtil(String str) {
		if ((str != null) && (!"".equals(str))) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			return m.replaceAll("");
		} else {
			return str;
		}
	}
	/**
	 * Fetches any previously submitted data for the cached user id; the success callback casts the
	 * response to String and hands it to assignView before hiding the spinner.
	 */
	private void verifyApply() {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("https://api.shop.example/index.php?m=Czsjrz&a=sjyz", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("验证申请返回结果", (String) t);
						assignView((String) t);
						barWait.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						barWait.setVisibility(View.GONE);
						CustomToast.showToast(PerfectInfoActivity.this,
								"网络出现状况，请检查网络", 1000);
					}
				});

	}

	// 上传资料
	public void updateInfo() {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		params.put("rz_xm", edtTxtName.getText().toString());
		params.put("rz_sfz", edtTxtUid.getText().toString().trim());
		params.put("rz_tel", edtTxtMobile.getText().toString().trim());
		params.put("rz_adds", address);
		params.put("rz_wx", edtTxtWx.getText().toString().trim());
		params.put("rz_zfb", edtTxtZFB.getText().toString().trim());
		params.put("rz_sfzzm", zmPic);
		params.put("rz_sfzfm", fmPic);
		new FinalHttp().post("https://api.shop.example/index.php?m=Czsjrz&a=sjrz", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("上传资料返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							// Only result "1" navigates; other codes simply close the dialog with
							// no message, while a parse error shows a retry toast.
							if (res.getResult().equals("1")) {
								Intent intent = new Intent(
										PerfectInfoActivity.this,
										OpendpinfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("type", "1");
								bundle.putString("store_type", "1");
								intent.putExtras(bundle);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToaUtis.show(PerfectInfoActivity.this, "提交失败，请稍后重试");
						}
						dg.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dg.dismiss();
						CustomToast.showToast(PerfectInfoActivity.this,
								"网络出现状况，请检查网络", 1000);
					}
				});

	}

	@SuppressLint("SdCardPath")
	public void uploadBitmap(final Bitmap bitm) {

		saveBitmapFile(bitm);
		File sdDir = null;
		sdDir = Environment.getExternalStorageDirectory();// 获取跟目录

		Log.e("获取sd卡根目录",sdDir.getPath());

		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("field", "fiel");
		params.put("appid", "2016");
		params.put("appselect", "cz2016");

		try {
			// Putting a File that does not exist throws FileNotFoundException; it is only logged,
			// and the request is still posted without the image.
			params.put("fiel", new File(getCacheDir().getPath() + IMAGE_FILE_NAME));
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}

		FinalHttp fh = new FinalHttp();

		fh.post("https://api.shop.example/index.php?m=Czsjrz&a=addimg", params,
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
							if (result.equals("1")) {
								// On success "data" is the stored path. The preview comes from the
								// local bitmap, so it is not downloaded again.
								String data = new JSONObject((String) t)
										.getString("data");
								if (tag != null && tag.equals("1")) {
									zmPic = data;
								}
								if (tag != null && tag.equals("2")) {
									fmPic = data;
								}

								if (bitm != null) {
									Drawable drawable = new BitmapDrawable(
											getResources(), bitm);
									if (tag != null && tag.equals("1")) {
										tv_zheng.setVisibility(View.GONE);
										ivFront.setImageDrawable(drawable);
									} else if (tag != null && tag.equals("2")) {
										tv_fan.setVisibility(View.GONE);
										ivVerso.setImageDrawable(drawable);
									}
								}

								dg.dismiss();
							} else {
								CustomToast.showToast(PerfectInfoActivity.this,
										msg, 1500);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached on every branch, including non-"1" results and parse errors, so
						// the dialog never stays open after a response.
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
						CustomToast.showToast(PerfectInfoActivity.this, "网络不可用",
								1000);
					}
				});

	}

	@SuppressLint("NewApi")
	public long getBitmapsize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		// Pre HC-MR1: 得到每一行的字节数量*高度数量得到Bitmap大小
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@SuppressLint("SdCardPath")
	public void saveBitmapFile(Bitmap bitmap) {
		File sdDir = null;
		File imgFile;
		File f;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录

			f = new File(getCacheDir().getPath() + "/czImg");
			// File.delete fails on a non-empty directory, so an existing folder usually survives
			// and mkdirs does nothing; the image file itself is then overwritten.
			if (f.exists()) {
				f.delete();
				f.mkdirs();
				imgFile = new File(getCacheDir().getPath()
						+ IMAGE_FILE_NAME);
			} else {
				f.mkdirs();
				imgFile = new File(getCacheDir().getPath()
						+ IMAGE_FILE_NAME);
			}
			try {
				FileOutputStream out = new FileOutputStream(imgFile);
				try {
					// PNG is lossless, so the quality argument 90 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
				} finally {
					// Closing in finally releases the stream even when compress or flush throws.
					out.close();
				}
				Log.i("--", "已经保存");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			CustomToast.showToast(PerfectInfoActivity.this, "请插入sd卡", 1000);
			if (dg != null) {
				dg.dismiss();
			}
		}
	}

	/**
	 * One listener class serves all six clickable views and dispatches on the view id.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_store_back:
				// 退出本页面
				PerfectInfoActivity.this.finish();
				break;
			case R.id.btn_pinfo_next:
				// Checks run in a fixed order and only the first failure is shown; only when every
				// check passes is the dialog shown and updateInfo called.
				if (StringUtil(edtTxtName.getText().toString()).length() == 0) {
					ToaUtis.show(PerfectInfoActivity.this, "请您输入姓名");
				} else if (StringUtil(edtTxtUid.getText().toString()).length() == 0) {
					ToaUtis.show(PerfectInfoActivity.this, "请您输入身份证号");
				} else if (!VerifyUtils.isCard(edtTxtUid.getText().toString())) {
					ToaUtis.show(PerfectInfoActivity.this, "身份证号格式错误");
				} else if (!VerifyUtils.checkPhone(edtTxtMobile.getText().toString())) {
					ToaUtis.show(PerfectInfoActivity.this, "联系电话格式错误");
				} else if (address == null || StringUtil(address).length() == 0) {
					ToaUtis.show(PerfectInfoActivity.this, "请您输入地址");
				} else if (StringUtil(edtTxtWx.getText().toString()).length() == 0) {
					ToaUtis.show(PerfectInfoActivity.this, "请您输入微信号");
				} else if (StringUtil(edtTxtZFB.getText().toString()).length() == 0) {
					ToaUtis.show(PerfectInfoActivity.this, "请您输入支付宝帐号");
				}  else if (zmPic == null || "".equals(zmPic)) {
					ToaUtis.show(PerfectInfoActivity.this, "请您上传身份证信息页");
				} else if (fmPic == null || "".equals(fmPic)) {
					ToaUtis.show(PerfectInfoActivity.this, "请您上传身份证国徽页");
				}
				else {
					if (dg == null) {
						dg = new LoadingDialog(PerfectInfoActivity.this);
					}
					dg.show();
					updateInfo();
				}

				break;
			case R.id.img_pinfo_front:
				// Set before the sheet opens because the later upload callback reads tag to pick
				// the front or back slot.
				tag = "1";
				ActionSheet.showSheet(PerfectInfoActivity.this,
						PerfectInfoActivity.this, PerfectInfoActivity.this);
				break;
			case R.id.img_pinfo_verso:
				tag = "2";
				ActionSheet.showSheet(PerfectInfoActivity.this,
						PerfectInfoActivity.this, PerfectInfoActivity.this);
				break;
			case R.id.Rel_tel:
				Intent in_tel = new Intent(PerfectInfoActivity.this,
						GerentelActivity.class);
				in_tel.putExtra("tel", edtTxtMobile.getText().toString().trim());
				// The phone comes back under request code 200 and the address under 100; both are
				// handled in onActivityResult.
				startActivityForResult(in_tel, 200);
				break;
			case R.id.Rel_address:
				Intent in_add = new Intent(PerfectInfoActivity.this,
						GerenAddressActivity.class);
				in_add.putExtra("address", address);
				startActivityForResult(in_add, 100);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// 解析返回数据

			if (resultCode != RESULT_CANCELED) {

				switch (requestCode) {
				case TAKE_PICTURE:
					// 从摄像头获取
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Decodes at a quarter of the width and height, which is 1/16 of the pixels;
					// e.g. 4000×3000 becomes 1000×750, keeping memory low before comp.
					opts.inSampleSize = 4;
					// Reads the same external-root image.jpg that the camera intent in
					// onClick(int) was told to write.
					Bitmap bitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory() + "/image.jpg", opts);
					if (bitmap == null) {
						break;
					}

					Bitmap bt = BitmapUtils.comp(bitmap);
					bitmap.recycle();

					if (dg == null) {
						dg = new LoadingDialog(PerfectInfoActivity.this);
					}
					dg.show();
					uploadBitmap(bt);

					break;
				case CHOOSE_PICTURE:
					// 从相册获取
					Uri originalUri = data.getData();

					Bitmap xbitmap;
					try {
						xbitmap = BitmapUtils.getThumbnail(this, originalUri,
								1024);
						if (xbitmap != null) {

							Bitmap bitm = BitmapUtils.comp(xbitmap);
							xbitmap.recycle();
							if (dg == null) {
								dg = new LoadingDialog(PerfectInfoActivity.this);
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

				case 100:
					if (data != null) {
						address = data.getStringExtra("address");
						// The label shows only that an address exists; the value itself is kept in
						// address for submission.
						edtTxtAddr.setText("已设置");
					}
					break;
				case 200:
					if (data != null) {
						tel = data.getStringExtra("tel");
						// Kept in both tel and the label, because updateInfo reads the phone from
						// edtTxtMobile.
						edtTxtMobile.setText(tel);
					}
					break;

				default:
					break;
				}
			}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks a crop activity for a 3:2 crop scaled to 300×200, returned inline in the result intent
	 * under RESULT_REQUEST_CODE.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);

	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {
		case 0:
			// 打开本地相册
			Intent openAlbumIntent = new Intent(
					Intent.ACTION_PICK);
			openAlbumIntent.setType("image/*");
			startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
			break;
		case 1:
			// 拍照
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to this file; the result intent
			// may carry no data, so the TAKE_PICTURE branch decodes this path instead.
			Uri imageUri = Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "image.jpg"));
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
			break;
		default:
			break;
		}
	}
}
