/*
 * Collects an order review and posts it as one JSON document: a star rating per product line
 * (through ProductPjAdapter), two order-wide ratings (wlsd, fwtd), a text message and up to three
 * photos. Each change rebuilds the shared job object through splicJson: the adapter callback
 * updateJsonGroup, the rating bar listener and a finished photo upload. submitPl rebuilds it once
 * more before posting. Photos are picked from the gallery or taken with the camera through
 * ActionSheet's onClick, then uploaded one at a time by uploadXqBitmap. The value the server
 * returns for each photo is kept in a slot field and in picList, and flag, set when a slot is
 * tapped, chooses the slot. A successful submit sets result code 200 and finishes.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.adapter.ProductPjAdapter;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.bean.ProductClearPjBean;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.BitmapUtils;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品评价activity
 * 
 */
public class ProductEvaluateActivity extends BaseActivity implements
		ProductPjAdapter.SplicJsonInterface, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
	/**
	 * Camera shots are written to this folder on external storage.
	 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
	private static final int FLAG_CHOOSE_IMG = 17;// 选择图片requestcode
	private static final int FLAG_CHOOSE_CAMERA = 23;// 拍照requestCode
	/**
	 * TAKE_PICTURE and CHOOSE_PICTURE are the ActionSheet button indexes matched in onClick(int).
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int CHOOSE_PICTURE = 0;
	/**
	 * Handled in onActivityResult, which expects a "path" extra holding a local file path.
	 */
	private static final int FLAG_MODIFY_FINISH = 7;
	private FinalBitmap bitmap;
	private Uri origUri;
	private LoadingDialog dg;
	private RelativeLayout relLayBack;
	private ProductPjAdapter pjAdapter;
	private List<ObligBean.GetObligChild> pjData;
	private MyListView lvProduct;
	private JSONObject job;
	private Context context;
	private RatingBar rbWlsd;
	private RatingBar rbFwtd;
	/**
	 * Both order ratings start at 1, so a payload built before the rating bars are touched sends
	 * 1.
	 */
	private double comment_wuliu = 1;
	private double comment_fuwu = 1;
	private JSONArray array;
	private EditText etMsg;
	private TextView tvSubmit;
	private ImageView ivPic1;
	private ImageView ivPic2;
	private ImageView ivPic3;
	/**
	 * "0", "1" or "2": the photo slot that the next finished upload fills. It is set in onclick
	 * before the sheet is shown.
	 */
	private String flag;
	/**
	 * An empty string marks an empty slot; a filled slot holds the server-returned value, not a
	 * local path.
	 */
	private String firstPath = "";
	private String scondPath = "";
	private String thirdPath = "";
	private List<String> picList = new ArrayList<String>();
	private String orderNum;
	private LoadingDialog dialog;
	private LinearLayout Llay_del2;
	private LinearLayout Llay_del3;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_evaluate);
		// The name follows osc_yyyyMMddHHmmss.jpg and is fixed once per onCreate, so every camera
		// shot in this activity instance targets the same file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = dateFormat.format(new Date());
		String photoFileName = "osc_" + date + ".jpg";
		origUri = Uri.fromFile(new File(FILE_SAVEPATH, photoFileName));
		context = this;
		bitmap = FinalBitmap.create(this);
		viewInit();
		getParam();
	}

	public void viewInit() {
		lvProduct = (MyListView) findViewById(R.id.lv_bbpj_product);
		Llay_del2=(LinearLayout) findViewById(R.id.Llay_del2);
		Llay_del3=(LinearLayout) findViewById(R.id.Llay_del3);
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_bbpj_back);
		tvSubmit = (TextView) findViewById(R.id.tv_bbpj_submit);
		rbWlsd = (RatingBar) findViewById(R.id.rat_bbpj_wlsd);
		rbFwtd = (RatingBar) findViewById(R.id.rat_bbpj_fwtd);
		etMsg = (EditText) findViewById(R.id.et_bbpj_content);
		ivPic1 = (ImageView) findViewById(R.id.img_bbpj_pic1);
		ivPic2 = (ImageView) findViewById(R.id.img_bbpj_pic2);
		ivPic3 = (ImageView) findViewById(R.id.img_bbpj_pic3);
		rbWlsd.setOnRatingBarChangeListener(orbcl);
		rbFwtd.setOnRatingBarChangeListener(orbcl);
		tvSubmit.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
		ivPic1.setOnClickListener(new onclick());
		ivPic2.setOnClickListener(new onclick());
		ivPic3.setOnClickListener(new onclick());
		Llay_del2.setOnClickListener(new onclick());
		Llay_del3.setOnClickListener(new onclick());
	}

	/**
	 * Joins picList with commas in list order, e.g. ["a","b"] gives "a,b"; an empty list gives "".
	 */
	public String getPhotoPath() {
		String photopic = "";
		if (picList.size() > 0) {
			for (int i = 0; i < picList.size(); i++) {
				if (photopic == null || "".equals(photopic)) {
					Log.i("zml", picList.get(i));
					photopic = picList.get(i);
				} else {
					photopic = photopic + "," + picList.get(i);
				}

			}
			Log.i("zml", "photopic:" + photopic);
		}
		return photopic;
	}

	public void getParam() {
		Gson gson = new Gson();
		Intent intent = getIntent();
		String childIp = intent.getStringExtra("childIp");
		String dpId = intent.getStringExtra("dpId");
		orderNum = intent.getStringExtra("orderNum");
		String json = intent.getStringExtra("json");
		// The "json" extra must be present and parse to a bean, because the result is dereferenced
		// directly.
		ProductClearPjBean bean = gson.fromJson(json,
				ProductClearPjBean.class);
		if (bean.pjData != null) {
			pjData = bean.pjData;
			for (int i = 0; i < pjData.size(); i++) {
				// Each product rating starts at 1, matching the order-wide defaults, before the
				// first JSON is built.
				pjData.get(i).setPfNum(1);
			}
			splicJson();
			pjAdapter = new ProductPjAdapter(context, pjData, childIp, dpId);
			pjAdapter.setSplicJsonInterface(ProductEvaluateActivity.this);
			lvProduct.setAdapter(pjAdapter);
		}
	  
	}

	public void submitPl() {
		// Rebuilt here because the message text has no listener of its own; this picks up etMsg as
		// typed at submit time.
		splicJson();
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("json", job.toString());
		Log.i("zml", job.toString());
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SECRET");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czmember&a=discuss",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("评论返回结果", (String) t);
						Gson gson = new Gson();
						HttpResult res = gson.fromJson((String) t,
								HttpResult.class);
						String result = res.getResult();
						String msg = res.getMsg();
						// A result of "1" means success; for any other result the server's msg is
						// shown and the page stays open.
						if (result.equals("1")) {
							CustomToast.showToast(context, "评论成功", 1500);
							// The caller receives 200 as the result code.
							ProductEvaluateActivity.this.setResult(200);
							finish();
						} else {
							CustomToast.showToast(context, msg, 1500);
						}
						// dialog is created in onclick just before submitPl is called, so it is
						// non-null by the time this callback runs.
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
					}
				});
	}

	public void splicJson() {
		// Builds a fresh object on each call: {listnumber, wlsd, fwtd, data:[{ddid, msxf,
		// photopic, con}, ...]}. Every product entry gets the same photopic and con. With two
		// products, photos "a" and "b" and text "good", both entries carry photopic "a,b" and con
		// "good", each with its own ddid and msxf.
		job = new JSONObject();
		array = new JSONArray();
		try {
			job.put("listnumber", orderNum);
			job.put("wlsd", comment_wuliu);
			job.put("fwtd", comment_fuwu);
		
			for (int i = 0; i < pjData.size(); i++) {
				JSONObject arJob = new JSONObject();
				String ddId = pjData.get(i).list_id;
				double msxf =pjData.get(i).getPfNum();
				// list_id must be a decimal integer string. Otherwise Integer.valueOf throws
				// NumberFormatException, which the JSONException catch does not handle.
				arJob.put("ddid", Integer.valueOf(ddId));
				arJob.put("msxf", msxf);
				arJob.put("photopic", getPhotoPath());
				if (etMsg.getText().toString().equals("")) {
					arJob.put("con", "");
				} else {
					arJob.put("con", etMsg.getText().toString());
				}
				array.put(arJob);
			}
			job.put("data", array);
			System.out.println("输出json" + job.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 去除字符串中的回车
	public String StringUtil(String text) {
		String dest = text;
		if (text != null && !"".equals(text)) {
			// The pattern matches whitespace runs and removes them all, so "  \n " becomes "". A
			// null or empty input is returned unchanged.
			Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
			Matcher matcher = pattern.matcher(text);
			dest = matcher.replaceAll("");

		}
		return dest;
	}

	
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_bbpj_submit:
				// The message must contain at least one non-whitespace character before the
				// loading dialog opens and the post starts.
				if (StringUtil(etMsg.getText().toString()).length() == 0) {
					CustomToast.showToast(ProductEvaluateActivity.this,
							"评价内容不能为空", 1000);
				} else {
					dialog = new LoadingDialog(context);
					dialog.show();
					submitPl();
				}
				break;
			case R.id.img_bbpj_pic1:
				flag = "0";
				ActionSheet.showSheet(ProductEvaluateActivity.this,
						ProductEvaluateActivity.this,
						ProductEvaluateActivity.this);
				break;
			case R.id.img_bbpj_pic2:
				// Slots fill in order: slot 2 needs slot 1 filled, and slot 3 needs slots 1 and 2.
				if (TextUtils.isEmpty(firstPath)) {
					CustomToast.showToast(context, "请依次添加图片", 1500);
				} else {
					flag = "1";
					ActionSheet.showSheet(ProductEvaluateActivity.this,
							ProductEvaluateActivity.this,
							ProductEvaluateActivity.this);
				}
				break;
			case R.id.img_bbpj_pic3:
				if (TextUtils.isEmpty(firstPath) || TextUtils.isEmpty(scondPath)) {
					CustomToast.showToast(context, "请依次添加图片", 1500);
				} else {
					flag = "2";
					ActionSheet.showSheet(ProductEvaluateActivity.this,
							ProductEvaluateActivity.this,
							ProductEvaluateActivity.this);
				}
				break;
			case R.id.relLay_bbpj_back:
				finish();
				break;
			case R.id.Llay_del2:
				// Removes the slot's value from picList so it drops out of photopic, then shows
				// the placeholder image again.
				picList.remove(scondPath);
				scondPath = "";
				ivPic2.setImageResource(R.mipmap.fabu_fengmian);
				break;
			case R.id.Llay_del3:
				picList.remove(thirdPath);
				thirdPath = "";
				ivPic3.setImageResource(R.mipmap.fabu_fengmian);
				break;
			}

		}
	}

	// 回调接口
	@Override
	public void updateJsonGroup(int position, double rating) {
		// position indexes pjData as passed by the adapter; the payload is rebuilt with the new
		// rating.
		pjData.get(position).setPfNum(rating);
		System.out.println("平分" + rating);
		splicJson();

	}

	// 回调回掉函数
	RatingBar.OnRatingBarChangeListener orbcl = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// The float rating is widened to double and the payload is rebuilt straight away.
			switch (ratingBar.getId()) {
			case R.id.rat_bbpj_wlsd:
				comment_wuliu = rating;
				System.out.println("物流" + comment_wuliu);
				splicJson();
				break;
			case R.id.rat_bbpj_fwtd:
				comment_fuwu = rating;
				System.out.println("fuwu" + comment_fuwu);
				splicJson();
				break;
			}

		}
	};

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onClick(int whichButton) {
		// Any index other than 0 or 1 is ignored.
		switch (whichButton) {
		case CHOOSE_PICTURE:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, FLAG_CHOOSE_IMG);
			break;
		case TAKE_PICTURE:
			Log.e("pai照", "---");
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full image to origUri, so the camera result
			// branch reads that file rather than the returned intent.
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
			startActivityForResult(intent2, FLAG_CHOOSE_CAMERA);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// 得到图片的Uri
				Uri uri = data.getData();
				// A URI with an authority (a content URI) is resolved to a file path through the
				// DATA column; a URI without one is used as a file path directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// If there is no row or no DATA column, the cursor is closed, a toast is shown
					// and nothing is uploaded.
					if (!cursor.moveToFirst() || dataIndex < 0) {
						cursor.close();
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(dataIndex);
					cursor.close();
					// The upload dialog is created on first use and reused for later uploads.
					if (dg == null) {
						dg = new LoadingDialog(ProductEvaluateActivity.this);
					}
					dg.show();
					uploadXqBitmap(path);
				} else {
					if (dg == null) {
						dg = new LoadingDialog(ProductEvaluateActivity.this);
					}
					dg.show();
					uploadXqBitmap(uri.getPath());
				}
			}
		} else if (requestCode == FLAG_CHOOSE_CAMERA
				&& resultCode == Activity.RESULT_OK) {
			if (dg == null) {
				dg = new LoadingDialog(ProductEvaluateActivity.this);
			}
			dg.show();
			uploadXqBitmap(origUri.getPath());
		} else if (requestCode == FLAG_MODIFY_FINISH
				&& resultCode == Activity.RESULT_OK && data != null) {
			String path = data.getStringExtra("path");

			if (dg == null) {
				dg = new LoadingDialog(ProductEvaluateActivity.this);
			}
			dg.show();
			uploadXqBitmap(path);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("SdCardPath")
	public void uploadXqBitmap(final String path) {
		AjaxParams params = new AjaxParams();
		// If the file is missing, the FileNotFoundException is only printed and the post still
		// goes ahead.
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SECRET");
		try {
			params.put("pic", new File(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czmember&a=plpic", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("详情返回结果",  (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();
							String msg = res.getMsg();
							if (result.equals("1")) {
								// The response's data field is the value stored for the slot; the
								// thumbnail is decoded from the local file, with 1024 passed as
								// the size argument.
								String data =(new JSONObject((String) t)).getString("data");
								if (bitmap != null && data != null) {
									Bitmap b = BitmapUtils.getThumbnail(ProductEvaluateActivity.this, Uri.fromFile(new File(path)), 1024);
									if (flag.equals("0")) {
										int flagTag = Integer.valueOf(flag);
										// The slot's old value is removed before the new one is
										// appended, so replacing a photo keeps one entry per slot.
										// Example: picList ["x","b"] with slot 1 holding "x"; a
										// new upload "y" gives ["b","y"], and photopic becomes
										// "b,y".
										picList.remove(firstPath);
										picList.add(data);
										ivPic1.setImageBitmap(b);
										firstPath = data;
										Log.i("zml", "size:" + picList.size());
										splicJson();
									} else if (flag.equals("1")) {
										ivPic2.setImageBitmap(b);
										int flagTag = Integer.valueOf(flag);
										picList.remove(scondPath);
										picList.add(data);
										scondPath = data;
										Log.i("zml", "size:" + picList.size());
										splicJson();
									} else if (flag.equals("2")) {
										ivPic3.setImageBitmap(b);
										int flagTag = Integer.valueOf(flag);
										picList.remove(thirdPath);
										picList.add(data);
										thirdPath = data;
										Log.i("zml", "size:" + picList.size());
										splicJson();
									}
									
								}

							} else {
								CustomToast.showToast(
										ProductEvaluateActivity.this, msg, 1500);
							}
						} catch (Exception e2) {
							e2.printStackTrace();
							CustomToast.showToast(
									ProductEvaluateActivity.this, "图片上传失败", 1500);
						}
						// Runs after success and after a caught exception alike, so the dialog
						// always closes once a response arrives.
						if (dg != null) {
							dg.dismiss();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (dg != null) {
							dg.dismiss();
						}
						CustomToast.showToast(
								ProductEvaluateActivity.this,
								"网络不可用", 1000);
					}
				});
	}
}
