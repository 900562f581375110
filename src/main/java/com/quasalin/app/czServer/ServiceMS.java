/*
 * Edits a service description stored as a small html string. On open the incoming html is split
 * into one text box and a column of picture rows, and on save they are joined back. Adding a
 * picture runs a chain of activity results: the action sheet starts the gallery or the camera,
 * either one feeds the crop screen, and the cropped file is uploaded; only a successful upload
 * adds a row. The pics list and the rows in ll_pics are kept in step by addPic and each row's
 * delete button, and toHtml reads only pics and the text box.
 */
package com.quasalin.app.czServer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.PicBean1;
import com.quasalin.app.czServer.util.OsClipPictureActivity;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 图文详情: the service's picture-and-text description, the html that Server_detail shows in its
 * web view. It comes in as "os_introduce" and goes back under the same key (request 3 of
 * PublishingserviceActivity): one paragraph of text followed by the pictures, each uploaded with
 * Czserve/addServePic.
 */
public class ServiceMS extends BaseActivity implements View.OnClickListener, ActionSheet.OnActionSheetSelected {

	private RelativeLayout relLay_mystore_back;
	private TextView save, tv_add_pic;
	private EditText et_content;
	private LinearLayout ll_pics;
	private FinalBitmap bitmap;
	private LoadingDialog dg;
	/**
	 * Picture URLs in display order, and toHtml writes them in this same order.
	 */
	private List<String> pics = new ArrayList<String>();
	private Uri origUri;
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
	private static final int FLAG_CHOOSE_IMG = 17;// 相册选择
	private static final int FLAG_CHOOSE_CAMERA = 23;// 拍照
	private static final int FLAG_MODIFY_FINISH = 7;// 裁剪完成

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_ms);
		bitmap = FinalBitmap.create(this);
		initview();
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// The camera file name is fixed once, when the screen is created, so every photo taken
		// while this screen lives goes to the same file and overwrites the one before.
		origUri = Uri.fromFile(new File(FILE_SAVEPATH, "osc_" + timeStamp + ".jpg"));
	}

	private void initview() {
		relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
		save = (TextView) findViewById(R.id.save);
		tv_add_pic = (TextView) findViewById(R.id.tv_add_pic);
		et_content = (EditText) findViewById(R.id.et_content);
		ll_pics = (LinearLayout) findViewById(R.id.ll_pics);
		relLay_mystore_back.setOnClickListener(this);
		save.setOnClickListener(this);
		tv_add_pic.setOnClickListener(this);

		String os_introduce = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("os_introduce") != null) {
			os_introduce = bundle.getString("os_introduce");
		}
		// 拆开原有的html: the text of the first <p>, then every <img src>.
		Matcher p = Pattern.compile("<p>(.*?)</p>", Pattern.DOTALL).matcher(os_introduce);
		// Only the first <p> is read, and DOTALL lets its text span lines. Without any <p> all
		// tags are stripped, so 'hi<img src="a"/>' gives the text 'hi'.
		String text = p.find() ? p.group(1) : os_introduce.replaceAll("<[^>]*>", "");
		// This undoes toHtml's escaping. &amp; is replaced last, so a stored &amp;lt; becomes the
		// literal &lt; and not <.
		et_content.setText(text.replace("<br/>", "\n").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&"));
		// The pattern needs src straight after img and double quotes, the shape toHtml writes; for
		// example <img src="u"/> yields u.
		Matcher img = Pattern.compile("<img src=\"([^\"]*)\"").matcher(os_introduce);
		while (img.find()) {
			addPic(img.group(1));
		}
	}

	/**
	 * One picture row: the picture and a 删除 that takes it out again.
	 */
	private void addPic(final String url) {
		pics.add(url);
		final LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.VERTICAL);
		ImageView iv = new ImageView(this);
		iv.setAdjustViewBounds(true);
		row.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView tv_del = new TextView(this);
		tv_del.setText("删除");
		tv_del.setPadding(0, 10, 0, 20);
		row.addView(tv_del);
		tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove(Object) drops the first equal URL, and the row goes by reference, so the
				// list and the views stay matched even when the same URL was added twice.
				pics.remove(url);
				ll_pics.removeView(row);
			}
		});
		ll_pics.addView(row);
		bitmap.display(iv, url);
	}

	/**
	 * 生成html: the text as one paragraph (escaped, line breaks kept), then the pictures.
	 */
	private String toHtml() {
		StringBuilder sb = new StringBuilder();
		String text = et_content.getText().toString().trim();
		// An empty trimmed text adds no <p>. The & is escaped before the other characters so their
		// entities are not escaped again; for example 'a<b' then a newline then 'c' becomes
		// <p>a&lt;b<br/>c</p>.
		if (!text.equals("")) {
			sb.append("<p>").append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("\"", "&quot;").replace("\n", "<br/>")).append("</p>");
		}
		for (String url : pics) {
			sb.append("<img src=\"").append(url).append("\"/>");
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLay_mystore_back:
			// Leaving by the back bar sets no result, so the caller gets RESULT_CANCELED and no
			// data.
			finish();
			break;
		case R.id.save:
			if (et_content.getText().toString().trim().equals("") && pics.size() == 0) {
				CustomToast.showToast(this, "请添加图文详情", 1000);
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("os_introduce", toHtml());
			setResult(3, intent);
			finish();
			break;
		case R.id.tv_add_pic:
			ActionSheet.showSheet(this, this, this);
			break;
		}
	}

	@Override
	public void onClick(int whichButton) {
		// Button 0 opens the gallery picker and button 1 opens the camera with origUri as its
		// output; any other value does nothing.
		switch (whichButton) {
		case 0:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, FLAG_CHOOSE_IMG);
			break;
		case 1:
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
			startActivityForResult(cameraIntent, FLAG_CHOOSE_CAMERA);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A picked content URI, one with an authority, is turned into a file path through
		// MediaStore's DATA column; a URI without an authority is used as a path directly.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (intent != null) {
				Uri imgUri = intent.getData();
				String imgPath;
				if (!TextUtils.isEmpty(imgUri.getAuthority())) {
					Cursor cursor = getContentResolver().query(imgUri,
							new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// An empty cursor or a missing DATA column ends the flow with the same toast,
					// and no crop screen is started.
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
				} else {
					imgPath = imgUri.getPath();
				}
				Intent newIntent = new Intent(this, OsClipPictureActivity.class);
				newIntent.putExtra("path", imgPath);
				newIntent.putExtra("clipRatio", "0.666666");
				startActivityForResult(newIntent, FLAG_MODIFY_FINISH);
			}
		} else if (requestCode == FLAG_CHOOSE_CAMERA && resultCode == RESULT_OK) {
			Intent newIntent = new Intent(this, OsClipPictureActivity.class);
			newIntent.putExtra("path", origUri.getPath());
			newIntent.putExtra("clipRatio", "0.666666");
			startActivityForResult(newIntent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK && intent != null) {
			if (dg == null) {
				dg = new LoadingDialog(this);
			}
			dg.show();
			uploadBitmap(intent.getStringExtra("path"));
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	// 上传图文详情的图片
	public void uploadBitmap(String data) {
		AjaxParams params = new AjaxParams();
		params.put("dp_id", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		try {
			// If the file is missing, the exception is only printed, and the post still goes out
			// without a pic.
			params.put("pic", new File(data));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?m=Czserve&a=addServePic", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("返回结果", (String) t);
				PicBean1 res = new Gson().fromJson((String) t, PicBean1.class);
				try {
					if ("1".equals(res.getResult())) {
						// On result "1" the URL is built from the first prefix, the picture's
						// prefix part, the fixed "900" and the fix part, and then a row is added.
						// Any other result shows the server's msg.
						addPic(res.getImgprefix().get(0) + res.getData().getPicPrefix() + "900"
								+ res.getData().getPicFix());
					} else {
						CustomToast.showToast(ServiceMS.this, res.getMsg(), 1000);
					}
				} catch (Exception e) {
					// Errors while reading the parsed response, such as a null data or an empty
					// imgprefix, are only printed, so no row is added but the dialog below is
					// still dismissed.
					e.printStackTrace();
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
				// Every transport failure shows this same toast, whatever errorNo or strMsg holds.
				CustomToast.showToast(ServiceMS.this, "网络不可用", 1000);
			}
		});
	}
}
