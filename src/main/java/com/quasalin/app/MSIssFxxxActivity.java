/*
 * Lets the user either pick a parent-line product from a server list or fill in a certificate
 * number, kind and picture, then hands the choice back to the caller with result code 40000.
 * onCreate prepares a camera output URI, wires the views and loads the product list through
 * httpfx; tapping a row returns that row's id at once. Tapping the picture opens an ActionSheet
 * whose choice starts the gallery or the camera, and onActivityResult passes the image through
 * ClipPictureActivity before uploadXqBitmap posts it. The finish button only returns once a number
 * is typed and an upload has stored a server value in fxxxPicture.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.adapter.FabuFxxxAdapter;
import com.quasalin.app.adapter.MSAuthKindAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.MSAuthZsKindBean;
import com.quasalin.app.bean.fmxBean;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class MSIssFxxxActivity extends BaseActivity implements
		ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

	private ListView lv_list;
	private RelativeLayout rellayBack;
	private EditText etFxxxNumber;// 证书编号
	private ImageView ivPictures;
	private Button btnFinish;
	private static final int CHOOSE_PICTURE = 1;
	/**
	 * Filled by getCert's success callback; the kind dialog's item click indexes it by row
	 * position.
	 */
	private List<MSAuthZsKindBean.GetAuthZsKind> zskindData;
	private MyListView lvZsKind;
	private ProgressBar pbWait;
	private Dialog penDialog;
	/**
	 * Holds the server's data string from a successful upload and stays null until then, which is
	 * what the finish button checks.
	 */
	private String fxxxPicture;
	private FinalBitmap bitmap;
	/**
	 * Created lazily on the first cropped image and reused for later uploads.
	 */
	private LoadingDialog dg;
	// 图片选择标识
	private static final int TAKE_PICTURE = 0;
	// 图片选择标识
	private static final int FLAG_CHOOSE_IMG = 17;
	/**
	 * The three request codes 17, 23 and 7 let onActivityResult tell gallery, camera and cropper
	 * results apart.
	 */
	private static final int FLAG_CHOOSE_CAMERA = 23;
	private static final int FLAG_MODIFY_FINISH = 7;
	// 文件
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
	/**
	 * Used twice: as the camera's output target and later as the path handed to the cropper, so
	 * both steps must refer to this one object.
	 */
	private Uri origUri;
	private MSAuthKindAdapter authKindAdapter;
	private TextView tv_authpics_clfy;
	/**
	 * fx_name and fx_id stay null until a kind is tapped in the dialog, and are returned even
	 * then.
	 */
	private String fx_name;
	private String fx_id;
	/**
	 * Only read in the shown code, so every list request asks for page 1.
	 */
	private int page = 1;
	FabuFxxxAdapter fbfma;
	List<fmxBean.DataBean> listdata;
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msiss_fxxx);
		bitmap = FinalBitmap.create(this);
		// The pattern yields a 14-digit stamp, giving a name of the form osc_ plus 14 digits plus
		// .jpg, fixed once per activity instance.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String origFileName = "osc_" + timeStamp + ".jpg";
		origUri = Uri.fromFile(new File(FILE_SAVEPATH, origFileName));
		// viewInit must run first because getParam sets a listener on lv_list, which would still
		// be null otherwise.
		viewInit();
		getParam();
	}

	// 初始化控件
	public void viewInit() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		rellayBack = (RelativeLayout) findViewById(R.id.relLay_fxxx_back);
		etFxxxNumber = (EditText) findViewById(R.id.et_issue_fxxx_numb);
		ivPictures = (ImageView) findViewById(R.id.iv_issue_fxxx_picture);
		btnFinish = (Button) findViewById(R.id.btn_issue_fxxx_finish);
		tv_authpics_clfy = (TextView) findViewById(R.id.tv_authpics_clfy);

		// Each view gets its own onclick instance; the single handler tells them apart by view id.
		rellayBack.setOnClickListener(new onclick());
		btnFinish.setOnClickListener(new onclick());
		ivPictures.setOnClickListener(new onclick());
		tv_authpics_clfy.setOnClickListener(new onclick());
	}

	// 选择证书类型
	public void showAreaWindow() {
		penDialog = new Dialog(MSIssFxxxActivity.this,
				R.style.Theme_Light_Dialog);
		// 布局
		LayoutInflater inflater = LayoutInflater.from(MSIssFxxxActivity.this);
		View view = inflater.inflate(R.layout.dialog_select_zskind, null);
		lvZsKind = (MyListView) view.findViewById(R.id.lv_zskind_content);
		pbWait = (ProgressBar) view.findViewById(R.id.pb_zskind_wait);
		ImageView ivBack = (ImageView) view.findViewById(R.id.img_zskind_back);
		pbWait.setVisibility(View.VISIBLE);
		// The request starts before the dialog is shown; its callback fills lvZsKind later and
		// hides pbWait, so the spinner shows until the reply or failure arrives. Each call builds
		// a new dialog and sends a new request.
		getCert();
		// 全屏窗体
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle); // 添加动画
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(view);
		penDialog.show();
		// 返回操作
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				penDialog.dismiss();
			}
		});

		lvZsKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Rows exist only after getCert has set the adapter from zskindData, so position
				// always matches an entry of that list.
				fx_name = zskindData.get(position).name;
				fx_id = zskindData.get(position).id;
				tv_authpics_clfy.setText(fx_name);
				if (penDialog != null) {
					penDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 获取证书数据
	 */
	public void getCert() {
		// 参数
		AjaxParams aparams = new AjaxParams();
		aparams.put("appid", "2016");// appid
		aparams.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		// 配置地址
		fh.post("http://api.example/index.php?m=Czanimal&a=getCert", aparams,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("证书类别返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class); // 解析最外层
							// Only a result of "1" fills the list; any other result, or empty
							// data, leaves the dialog list without an adapter.
							if (res.getResult().equals("1")) {// 成功
								MSAuthZsKindBean bean = gson.fromJson((String) t,
										MSAuthZsKindBean.class);// 解析data
								// 显示数据
								if (bean.data != null
										&& bean.data.size() > 0) {
									zskindData = bean.data;
									authKindAdapter = new MSAuthKindAdapter(
											MSIssFxxxActivity.this, zskindData);
									lvZsKind.setAdapter(authKindAdapter);
									Log.e("设置适配器", "---------");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the try so the spinner is hidden even when parsing throws.
						pbWait.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络出现状况，请检查网络");
						pbWait.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 获取父母系产品列表
	 */

	public void getParam() {
		httpfx();
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				Intent intent = new Intent();
				// Returns only the row's p_id under the key fx_id, with the same result code as
				// the finish button but without the other extras.
				intent.putExtra("fx_id", listdata.get(position).getP_id());
				setResult(40000, intent);
				finish();
			}
		});
	}

	private void httpfx() {
		// 先拿到map 键值对 传递参数 再加上sign post传递到服务器 返回数据
		Map<String, String> map = new HashMap<>();
		// shopId and page go into both the map and the posted params because the signature is
		// computed from the map alone; a key posted but missing from the map would not be covered
		// by sign. A missing user_id is sent as an empty string.
		map.put("shopId", CacheUtils.getString(MSIssFxxxActivity.this, "user_id", ""));
		map.put("page", page + "");
		AjaxParams params = new AjaxParams();
		params.put("shopId", CacheUtils.getString(MSIssFxxxActivity.this, "user_id", ""));
		params.put("page", page + "");
		// 用map中的参数生成签名
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		// 传递参数，服务器端此时会给与返回参数 然后解析 然后设置适配器之类的
		fh.post("http://api.example/index.php?m=Czanisue&a=getParent", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml","获取父母系产品返回："+ o.toString());
				Gson g=new Gson();
				try {
					fmxBean fmxb = g.fromJson(o.toString(), fmxBean.class);
					// The list and adapter are replaced wholesale on each reply; if parsing fails,
					// listdata stays as it was and no rows are set.
					listdata=fmxb.getData();
					fbfma = new FabuFxxxAdapter(MSIssFxxxActivity.this, listdata);
					lv_list.setAdapter(fbfma);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络出现状况，请检查网络");
			}
		});

	}


	@Override
	public void onCancel(DialogInterface dialog) {
	}
	@Override
	public void onClick(int which) {
		Intent it;
		// Index 0 opens the gallery and 1 the camera; any other value does nothing.
		switch (which) {
			// 相册选择
			case 0:
				it = new Intent();
				it.setAction(Intent.ACTION_PICK);
				it.setType("image/*");
				startActivityForResult(it, FLAG_CHOOSE_IMG);
				break;
			// 拍照添加
			case 1:
				Log.e("pai照", "---");
				it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to origUri, so the camera branch of
				// onActivityResult reads that URI rather than the returned intent.
				it.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
				startActivityForResult(it, FLAG_CHOOSE_CAMERA);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A content URI has an authority and is resolved to a file path through the DATA
				// column; a URI without one, such as a file URI, already carries the path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[]{MediaStore.Images.Media.DATA}, null, null, null);
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// The cursor is closed on this early exit and after reading the path, so every
					// path after a successful query releases it.
					if (!cursor.moveToFirst() || dataIndex < 0) {
						cursor.close();
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					String imgPath = cursor.getString(dataIndex);
					cursor.close();
					Intent cropIntent = new Intent(MSIssFxxxActivity.this,ClipPictureActivity.class);
					cropIntent.putExtra("path", imgPath);
					startActivityForResult(cropIntent, FLAG_MODIFY_FINISH);
				} else {
					Intent cropIntent = new Intent(MSIssFxxxActivity.this,ClipPictureActivity.class);
					cropIntent.putExtra("path", uri.getPath());
					startActivityForResult(cropIntent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_CAMERA && resultCode == RESULT_OK) {
			Intent cropIntent = new Intent(MSIssFxxxActivity.this,ClipPictureActivity.class);
			cropIntent.putExtra("path", origUri.getPath());
			startActivityForResult(cropIntent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				// The cropper reports the cropped image's file path in the "path" extra; the
				// loading dialog is shown before the upload and dismissed by its callbacks.
				final String path = data.getStringExtra("path");
				if (dg == null) {
					dg = new LoadingDialog(MSIssFxxxActivity.this);
				}
				dg.show();
				uploadXqBitmap(path);

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	@SuppressLint("SdCardPath")
	public void uploadXqBitmap(final String path) {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(MSIssFxxxActivity.this, "user_id", ""));
		params.put("appid", "2016");// 用户的id和appid
		params.put("appselect", "cz2016");
		try {
			// If the file is missing the exception is only logged and the request is still posted
			// without a pic part.
			params.put("pic", new File(path));// 文件上传
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();// 配置路径地址
		fh.post("http://api.example/index.php?m=Czdpfb&a=addxqimg",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("上传图片返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class); // 解析最外层
							String result = res.getResult();
							String msg = res.getMsg();
							// On "1" the local file is decoded for the preview instead of
							// downloading the stored image, and the server's data string becomes
							// fxxxPicture; otherwise the server's msg is shown and fxxxPicture
							// keeps its earlier value.
							if (result.equals("1")) {
								String data = new JSONObject((String) t).getString("data");
								if (bitmap != null && data != null) {
									//1、获取路径下的图片，通过BitmapFactory.decodeFile获取Bitmap
									Bitmap b = BitmapFactory.decodeFile(path);
									//2.把bitmap显示到imageview上
									ivPictures.setImageBitmap(b);
									fxxxPicture = data;
								}
							} else {
								CustomToast.showToast(MSIssFxxxActivity.this, msg,
										1500);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure still reaches the dismissal below, so the loading
							// dialog never stays open after a reply.
							CustomToast.showToast(MSIssFxxxActivity.this, "图片上传失败", 1500);
						}
						if (dg != null) {
							dg.dismiss();
						}
					}

					// 上传失败，返回
					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Dismissed here too, so the dialog closes whether the request succeeds or
						// fails.
						if (dg != null) {
							dg.dismiss();
						}
						CustomToast.showToast(MSIssFxxxActivity.this, "网络不可用",
								1000);
					}
				});
	}

	/**
	 * Shared by the back area, kind label, picture and finish button, all routed by view id.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
				// 返回
				case R.id.relLay_fxxx_back:
					finish();
					break;
				// 证书类别
				case R.id.tv_authpics_clfy:
					showAreaWindow();
					break;
				// 图片上传
				case R.id.iv_issue_fxxx_picture:
					// 照片选择
					ActionSheet.showSheet(MSIssFxxxActivity.this, MSIssFxxxActivity.this, MSIssFxxxActivity.this);
					break;
				// 发布完成
				case R.id.btn_issue_fxxx_finish:
					// 证书编号
					if (etFxxxNumber.getText().toString().equals("")) {
						showToast("请输入证书编号");
						return;
					}
					// 证书图片
					if (fxxxPicture == null) {
						showToast("请上传图片");
						return;
					}
					// 传递参数
					intent.putExtra("fxxxBh", etFxxxNumber.getText().toString());
					intent.putExtra("fxxxPic", fxxxPicture);
					intent.putExtra("fx_name", fx_name);
					intent.putExtra("fx_id", fx_id);
					// Uses the same result code 40000 as a list tap, but this path carries four
					// extras: fxxxBh, fxxxPic, fx_name and fx_id.
					setResult(40000, intent);
					finish();
					break;
				default:
					break;
			}
		}
	}

}
