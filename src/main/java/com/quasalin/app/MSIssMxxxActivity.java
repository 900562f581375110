/*
 * Lets the user either pick a parent product from a server list or enter a certificate number,
 * choose a certificate category and upload a certificate photo, then returns the choice to the
 * calling screen. onCreate prepares a camera output file, binds the views and loads the parent
 * list. Photos come from the gallery or the camera, pass through ClipPictureActivity for cropping,
 * and are then uploaded; the server's reply becomes mxxxPicture. Both exit paths call setResult
 * with code 50000 and finish, but they carry different extras.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Activity;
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

/**
 * 选择父母系产品，或填写证书编号、类别并上传证书图片的界面
 *
 */
public class MSIssMxxxActivity extends BaseActivity implements
		ActionSheet.OnActionSheetSelected,DialogInterface.OnCancelListener{

	// 拍照后，原图路径
	private Uri origUri;
	/**
	 * Created in onCreate; the upload callback only shows the new picture when this is non-null.
	 */
	private FinalBitmap bitmap;
	/**
	 * Created on first use in onActivityResult and reused afterwards; it is shown before each
	 * upload and dismissed in both upload callbacks.
	 */
	private LoadingDialog dg;
	/**
	 * Holds the server's "data" value after a successful upload and stays null until then; the
	 * finish button refuses to return while it is null.
	 */
	private String mxxxPicture;
	
	private Button btnFinish;
	private EditText etMxxxNumber;
	private RelativeLayout rellayBack;
	private ImageView ivPicture;
	private TextView tv_authpics_clfy;
	private ListView lv_list;
	
	/*证书类别选择*/
	private MyListView lvZsKind;			//证书类别列表
    private ProgressBar pbWait;			//等待条
    private Dialog penDialog;			//证书类别选择窗口
    private MSAuthKindAdapter authKindAdapter;
    /**
     * Set only when getCert gets result "1" with a non-empty list; the dialog's item click looks
     * up the chosen entry here by position.
     */
    private List<MSAuthZsKindBean.GetAuthZsKind> zskindData;
    /**
     * Filled by httpfx; a click on the parent list reads p_id from the entry at the clicked
     * position.
     */
    List<fmxBean.DataBean> listdata;	
    /**
     * Both stay null if no category is picked, and are then put into the result as null.
     */
    private String mx_name,mx_id;		//证书类别id，以及名字
    FabuFxxxAdapter fbfma;
	// 用来标识请求照相功能的activity
	private static final int FLAG_CHOOSE_CAMERA = 23;
	/**
	 * These are button indexes passed in by ActionSheet to onClick(int), not request codes.
	 */
	private static final int CHOOSE_PICTURE = 0;
	private static final int TAKE_PICTURE = 1;
	/**
	 * Request code for the crop screen; a result with this code starts the upload.
	 */
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CHOOSE_IMG = 17;

	/**
	 * Directory on external storage where the camera is asked to write the full-size photo.
	 */
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
	
	/**
	 * Sent and signed by httpfx; it starts at 1 and nothing in this class changes it.
	 */
	private int page = 1;
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
		setContentView(R.layout.activity_msiss_mxxx);
		bitmap = FinalBitmap.create(this);

		// The pattern yields 14 digits, so the target is "osc_" plus those digits plus ".jpg". It
		// is computed once per onCreate, so every camera shot in one visit writes to the same
		// file.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss") .format(new Date());
		String origFileName = "osc_" + timeStamp + ".jpg";
		origUri = Uri.fromFile(new File(FILE_SAVEPATH, origFileName));
		// viewInit must run first, because getParam attaches a listener to lv_list.
		viewInit();
		getParam();
	}
	
	public void viewInit(){
		lv_list = (ListView) findViewById(R.id.lv_list);
		rellayBack = (RelativeLayout) findViewById(R.id.relLay_mxxx_back);
		etMxxxNumber = (EditText) findViewById(R.id.et_issue_mxxx_numb);
		ivPicture = (ImageView) findViewById(R.id.iv_issue_mxxx_picture);
		btnFinish = (Button) findViewById(R.id.btn_issue_mxxx_finish);
		tv_authpics_clfy = (TextView) findViewById(R.id.tv_authpics_clfy);
		rellayBack.setOnClickListener(new onclick());
		btnFinish.setOnClickListener(new onclick());
		ivPicture.setOnClickListener(new onclick());
		tv_authpics_clfy.setOnClickListener(new onclick());
	}
	
	//显示证书类别选择弹窗
	public void showAreaWindow(){
		// A new dialog is built on every tap, so the category list is fetched again each time it
		// opens.
		penDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_zskind, null);
        lvZsKind = (MyListView) dialogView.findViewById(R.id.lv_zskind_content);
        pbWait = (ProgressBar) dialogView.findViewById(R.id.pb_zskind_wait);
        ImageView ivBack = (ImageView) dialogView.findViewById(R.id.img_zskind_back);
        
        pbWait.setVisibility(View.VISIBLE);
  	    // The request is asynchronous, so its callback can only fill lvZsKind and hide pbWait
  	    // after both are assigned above.
  	    getCert();
        
        Window window = penDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);     // 添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With bottom gravity and both sizes set to fill the parent, the dialog covers the screen
        // and slides in with dialogStyle.
        lp.width = WindowManager.LayoutParams.FILL_PARENT;   // 设置宽度
        lp.height = WindowManager.LayoutParams.FILL_PARENT;  // 设置高度
        window.setAttributes(lp);
        penDialog.setContentView(dialogView);
        penDialog.show();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	penDialog.dismiss();
            }
        });
        lvZsKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes zskindData, the same list given to authKindAdapter, so row and
				// entry match.
				mx_name = zskindData.get(position).name;
				mx_id = zskindData.get(position).id;
				tv_authpics_clfy.setText(mx_name);
				if(penDialog != null){
					penDialog.dismiss();
				}
			}
        });   	
	}
	
	//获取证书列表
	public void getCert(){
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://server.example/index.php?m=Czanimal&a=getCert", params,new AjaxCallBack<Object>(){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("证书类别返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// Only result "1" is parsed into the category bean; other results leave the
					// list empty. Parse errors are caught, and pbWait is hidden in every case.
					if(res.getResult().equals("1")){
						MSAuthZsKindBean bean = gson.fromJson((String) t, MSAuthZsKindBean .class);
						if(bean.data != null && bean.data.size() >0){
							zskindData = bean.data;
							authKindAdapter = new MSAuthKindAdapter(MSIssMxxxActivity.this, zskindData);
							lvZsKind.setAdapter(authKindAdapter);
							Log.e("设置适配器","---------");
						}				
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				pbWait.setVisibility(View.GONE);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络出现状况，请检查网络");
				pbWait.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Rows exist only after httpfx fills the adapter, which happens when listdata is set, so a
	 * click always finds listdata filled.
	 */
	public void getParam(){
		httpfx();
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				intent.putExtra("mx_id", listdata.get(position).getP_id());
				// 5*10000 is 50000, the same code the finish button uses; this path carries only
				// mx_id, which here holds the parent's p_id.
				MSIssMxxxActivity.this.setResult(5*10000,intent);
				MSIssMxxxActivity.this.finish();
			}
		});
	}
	
	// 获取父母系产品列表，参数需签名
	private void httpfx(){
		// The map holds the same shopId and page as params, and BaseMethod.sign is computed over
		// the map alone, so the signature covers those two fields but not itself. A missing
		// user_id is sent and signed as an empty string.
		Map<String,String> map=new HashMap<String,String>();
		map.put("shopId", CacheUtils.getString(this, "user_id", ""));
		map.put("page", "" + page);
		
		AjaxParams params=new AjaxParams();
		params.put("shopId", CacheUtils.getString(this, "user_id", ""));
		params.put("page", "" + page);
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh=new FinalHttp();
		fh.post("http://server.example/index.php?m=Czanisue&a=getParent", params, new AjaxCallBack<Object>(){
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("dev", "获取父母系产品返回：" + o.toString());
				Gson g=new Gson();
				try {
					// The whole reply is parsed as fmxBean without a result check; a parse error
					// is caught, which leaves the list empty.
					fmxBean fmxb=g.fromJson(o.toString(), fmxBean.class);
					listdata=fmxb.getData();
					fbfma=new FabuFxxxAdapter(MSIssMxxxActivity.this, listdata);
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


	/**
	 * One instance per view; it dispatches on the clicked view's id.
	 */
	class onclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tv_authpics_clfy:
				showAreaWindow();
				break;
			case R.id.relLay_mxxx_back:
				MSIssMxxxActivity.this.finish();
				break;
			case R.id.iv_issue_mxxx_picture:
				ActionSheet.showSheet(MSIssMxxxActivity.this, MSIssMxxxActivity.this,
						MSIssMxxxActivity.this);
				break;
			case R.id.btn_issue_mxxx_finish:
				// Checks run in order, first the number and then the uploaded picture; the
				// category is not required.
				if (etMxxxNumber.getText().toString().equals("")) {
					showToast("请输入证书编号");
				} else if (mxxxPicture == null) {
					showToast("请上传图片");
				} else {
					Intent intent = new Intent();
					intent.putExtra("mxxxBh",etMxxxNumber.getText().toString());
					intent.putExtra("mxxxPic",mxxxPicture);
					intent.putExtra("mx_name", mx_name);
					intent.putExtra("mx_id", mx_id);
					// Returns the number, the uploaded picture value and the category name and id
					// together under result code 50000.
					MSIssMxxxActivity.this.setResult(5*10000,intent);
					MSIssMxxxActivity.this.finish();
				}
				break;
			}
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

	@Override
	public void onClick(int whichButton) {
		// 0 opens the gallery picker and 1 opens the camera; any other index does nothing.
		switch (whichButton) {
		case CHOOSE_PICTURE:
			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			// 用户点击了从相册选取
			startActivityForResult(intent, FLAG_CHOOSE_IMG);
			break;
		case TAKE_PICTURE:
			// 用户点击了从照相机获取
			Log.e("pai照", "---");
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes to origUri, so the camera branch of
			// onActivityResult reads the file from origUri and not from the returned Intent.
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
			startActivityForResult(openCameraIntent, FLAG_CHOOSE_CAMERA);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery and camera results both go to the crop screen; only the crop result leads to an
		// upload. Cancelled results match no branch.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is resolved to a file path through the MediaStore DATA
				// column; a URI without one is used as a plain file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(MSIssMxxxActivity.this.getApplicationContext(),"图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					String path = null;
					// An empty cursor or a missing DATA column leaves path null, which gives the
					// not-found toast below.
					if (cursor.moveToFirst()) {
						int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						if (idx >= 0) {
							path = cursor.getString(idx);
						}
					}

					// The cursor is closed before the null check, so it is released on both
					// outcomes.
					cursor.close();
					if (path == null) {
						Toast.makeText(MSIssMxxxActivity.this.getApplicationContext(),"图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}
					Intent it = new Intent(MSIssMxxxActivity.this, ClipPictureActivity.class);
					it.putExtra("path", path);
					startActivityForResult(it, FLAG_MODIFY_FINISH);
				} else {
					// 是本地存在的图片,而不是一网络URL资源时，则直接转到裁剪界面
					Intent it = new Intent(MSIssMxxxActivity.this, ClipPictureActivity.class);
					it.putExtra("path", uri.getPath());
					startActivityForResult(it, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_CAMERA
				&& resultCode == Activity.RESULT_OK) {
			Intent it = new Intent(MSIssMxxxActivity.this, ClipPictureActivity.class);
			it.putExtra("path", origUri.getPath());
			startActivityForResult(it, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				// Only the crop result starts the upload; the crop screen must return the cropped
				// file's path as the "path" extra.
				if (dg == null) {
					dg = new LoadingDialog(this);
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
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		try {
			// If the file is missing, the exception is logged and the request is still sent,
			// without the pic field.
			params.put("pic", new File(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://server.example/index.php?m=Czdpfb&a=addxqimg", params,new AjaxCallBack<Object>(){
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("上传图片返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t, HttpResult.class);
							String result = res.getResult();
							String msg = res.getMsg();
							// On result "1" the "data" field is read with JSONObject; if it is
							// missing, getString throws, which gives the "upload failed" toast.
							// Any other result shows the server's msg.
							if(result.equals("1")){
								JSONObject jsonObject = new JSONObject((String) t);
								String data = jsonObject.getString("data");
								if (bitmap != null && data != null) {
									// The preview is decoded from the local cropped file, while
									// the server's value goes into mxxxPicture for the result.
									Bitmap b = BitmapFactory.decodeFile(path); // 生成位图
									ivPicture.setImageBitmap(b);
									mxxxPicture = data;
								}							
							}else{
								CustomToast.showToast(MSIssMxxxActivity.this,msg, 1500);
							}
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.showToast(MSIssMxxxActivity.this, "图片上传失败", 1500);
						}
						// Runs after every success-path outcome, so the loading dialog never stays
						// open after a reply.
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
						// On a network failure mxxxPicture keeps its old value, so a picture
						// uploaded earlier still counts for the finish button.
						CustomToast.showToast(MSIssMxxxActivity.this, "网络不可用", 1000);
					}
				});
	}
}
