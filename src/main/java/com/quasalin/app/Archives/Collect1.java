/*
 * Collects a pet's avatar and nickname and uploads them. Tapping the avatar opens an ActionSheet,
 * and the choice arrives in onClick, which launches the gallery or the camera. onActivityResult
 * turns the picked image into a file path and sends it to ClipPictureActivity for cropping; the
 * cropped result sets shangpath and tou. The next button checks tou and the name, shows the
 * loading dialog and calls updata, which posts the fields and the image; a status of "1" opens
 * SexBirthdayActivity with the server's pet_id. The static instance points at the live activity
 * between onCreate and onDestroy.
 */
package com.quasalin.app.Archives;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.quasalin.app.BaseActivity;
import com.quasalin.app.ClipPictureActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.ToaUtis;
import com.meg7.widget.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Collect1 extends BaseActivity implements ActionSheet.OnActionSheetSelected,
		DialogInterface.OnCancelListener {
	private String type;
	private Button btn_next;
	private CircleImageView img_head;
	private EditText et_name;
	private TextView tv_guangguang, tv_tiao;
	/**
	 * Set only when the crop step returns a path, and the next button refuses to upload until
	 * then.
	 */
	private boolean tou;
	/**
	 * Replaced in initview by the intent extra, which is null when the caller gave none. updata
	 * leaves it out when it is null or empty.
	 */
	private String pet_id = "";
	private RelativeLayout relLay_adver_back;
	/**
	 * Static handle to the running screen. onDestroy clears it only if it still points at this
	 * instance, so destroying an older instance does not wipe a newer one.
	 */
	public static Collect1 instance = null;
	private LoadingDialog dg;
	/**
	 * Request codes that tell apart the three branches of onActivityResult: gallery pick, camera
	 * shot and finished crop.
	 */
	private static final int FLAG_CHOOSE_IMG = 17;
	private static final int FLAG_CHOOSE_CAMERA = 23;
	private static final int FLAG_MODIFY_FINISH = 7;
	/**
	 * Path of the cropped image, sent as the "file" part in updata.
	 */
	private String shangpath = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collect1);
		instance = this;
		initview();
		Listen();

	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initview() {
		pet_id = getIntent().getStringExtra("pet_id");
		type = getIntent().getStringExtra("type");
		Log.i("zml", "  pid:" + pet_id);
		btn_next = (Button) findViewById(R.id.btn_next);
		img_head = (CircleImageView) findViewById(R.id.img_head);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_guangguang = (TextView) findViewById(R.id.tv_guangguang);
		tv_tiao = (TextView) findViewById(R.id.tv_tiao);
		relLay_adver_back = (RelativeLayout) findViewById(R.id.relLay_adver_back);

		// The hint is wrapped in a span so it shows at 15 (the true flag makes the unit dip) over
		// its whole length, apart from the field's own text size.
		SpannableString s = new SpannableString("请设置您的爱宠昵称（0-15字）");
		AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(15, true);
		s.setSpan(textSize, 0, s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_name.setHint(s);
	}

	private void updata() {
		// The sign is computed from this map. It repeats the text fields put into params below but
		// leaves out the file, so the two must carry the same keys and values.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", CacheUtils.getString(Collect1.this, "user_id", ""));
		map.put("name", et_name.getText().toString());
		if (pet_id != null && !pet_id.equals("")) {
			map.put("pet_id", pet_id);
		}

		Environment.getExternalStorageDirectory();
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(Collect1.this, "user_id", ""));
		params.put("name", et_name.getText().toString());

		if (pet_id != null && !pet_id.equals("")) {
			params.put("pet_id", pet_id);
		}
		// If shangpath names no existing file, the exception is only logged and the post goes out
		// without a file part.
		try {
			params.put("file", new File(shangpath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.petfiles.example/index.php?m=CzPetFile&a=SavePetFile", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "头像名字返回：" + o.toString());
				try {
					JSONObject obj = new JSONObject(o.toString());
					// Only a status of "1" moves on, and it uses the pet_id from the reply's data
					// object, not the one this screen received. Any other status shows the
					// server's msg.
					if (obj.getString("status").equals("1")) {
						JSONObject oo = obj.getJSONObject("data");
						Intent in = new Intent(Collect1.this, SexBirthdayActivity.class);
						in.putExtra("pet_id",oo.getString("pet_id"));
						in.putExtra("type",type);
						startActivity(in);
					} else {
						ToaUtis.show(Collect1.this, obj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a JSON parse error, so every success callback closes the dialog.
				dg.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.i("zml", "shibai" + strMsg);
				dg.dismiss();
			}
		});
	}

	private void Listen() {
		relLay_adver_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Skips the upload and moves to the next step with whatever pet_id arrived in the intent,
		// possibly null.
		tv_tiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in =new Intent(Collect1.this,SexBirthdayActivity.class);
				in.putExtra("pet_id",pet_id);
				in.putExtra("type",type);
				startActivity(in);
			}
		});
		img_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSheet.showSheet(Collect1.this, Collect1.this, Collect1.this);
			}
		});

		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The avatar is checked before the name. The dialog is created on the first upload
				// and reused after that.
				if (!tou) {
					ToaUtis.show(Collect1.this, "请上传爱宠头像");
				} else {
					if (et_name.getText().toString().equals("")) {
						ToaUtis.show(Collect1.this, "请输入昵称");
					} else {
						if (dg == null) {
							dg = new LoadingDialog(Collect1.this);
						}
						dg.show();
						updata();
					}
				}
			}
		});

		tv_guangguang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Enables the next button in orange only when a name is entered and an avatar has been chosen;
	 * otherwise it disables it in gray.
	 */
	private void jiance() {
		if (!et_name.getText().toString().equals("") && tou) {
			btn_next.setEnabled(true);
			btn_next.setBackgroundResource(R.drawable.btn_bg_circle_orange);
		} else {
			btn_next.setEnabled(false);
			btn_next.setBackgroundResource(R.drawable.btn_bg_circle_gray1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority (a content URI) is resolved to a filesystem path through
				// the MediaStore DATA column. One without an authority is treated as a file URI,
				// and its path is used as is.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					cursor.moveToFirst();
					String pa = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					Intent m_intent = new Intent(Collect1.this, ClipPictureActivity.class);
					m_intent.putExtra("path", pa);
					startActivityForResult(m_intent, FLAG_MODIFY_FINISH);
				} else {
					Intent m_intent = new Intent(Collect1.this, ClipPictureActivity.class);
					m_intent.putExtra("path", uri.getPath());
					startActivityForResult(m_intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_CAMERA && resultCode == RESULT_OK) {
			// Rebuilds the same DCIM/image.jpg location that onClick gave the camera, so this
			// branch takes the path from IMAGE_FILE_NAME rather than from data.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				File tempFile = new File(path, IMAGE_FILE_NAME);
				// 拍照后裁剪
				String pa = "" + Uri.fromFile(tempFile);
				Log.i("zml", "地址：" + pa.replace("file://", ""));
				Intent m_intent = new Intent(Collect1.this, ClipPictureActivity.class);
				m_intent.putExtra("path", pa.replace("file://", ""));
				startActivityForResult(m_intent, FLAG_MODIFY_FINISH);
			} else {
				Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				shangpath = data.getStringExtra("path");
				// A random signature gives Glide a new cache key on each load, so a fresh crop
				// saved under an unchanged path is not shown from cache.
				Glide.with(Collect1.this).load(shangpath).signature(new StringSignature(UUID.randomUUID().toString()))
						.into(img_head);
				tou = true;
			}
		}
		// Handed on to the base class after handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Used by both onClick and the camera branch of onActivityResult, which must agree on the file
	 * the camera writes to.
	 */
	private static final String IMAGE_FILE_NAME = "image.jpg";
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;

	@Override
	public void onClick(int whichButton) {
		// Index 0 of the sheet opens the gallery and 1 opens the camera; any other value does
		// nothing.
		switch (whichButton) {
		case 0:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, FLAG_CHOOSE_IMG);
			break;
		case 1:
			Log.e("pai照", "---");
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				File file = new File(path, IMAGE_FILE_NAME);
				// When storage is not mounted no output location is set, yet the camera still
				// starts; the result branch then only shows the no-card toast.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			}
			startActivityForResult(intentFromCapture, FLAG_CHOOSE_CAMERA);
			break;
		default:
			break;
		}
	}

}
