/*
 * Lets the user send a refund request for one order, or an appeal when the intent extra "is_yuyue"
 * is "1", and attach an optional picture. The intent supplies the order number, order id and
 * reason, and the user types an explanation. A picture, whether picked from the gallery or taken
 * with the camera, always passes through ClipPictureActivity before it is used. In refund mode the
 * clipped picture is uploaded at once and the server's reference is kept in photopic for the later
 * submit. In appeal mode only the clipped file path is kept, and the file is sent as multipart
 * data with the submit itself.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Implements the ActionSheet callback so that onClick(int) receives the sheet choice; onCancel
 * does nothing.
 */
public class RefundInfoActivity extends BaseActivity implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
	private RelativeLayout relLayBack;
	private TextView tvTkyy,tv_yuanyin,title,textView;
	private EditText etTksm;
	private ImageView ivTktp;
	private Button btnSubmit;
	private Context context;
	/**
	 * Resolved once when the class loads, from the external storage root.
	 */
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
	/**
	 * Set once in viewInit, so every camera capture in one instance of this activity writes to the
	 * same file.
	 */
	private Uri origUri;
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	/**
	 * Request codes: 17 for the gallery, 23 for the camera and 7 for the clip screen, each matched
	 * in onActivityResult.
	 */
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CHOOSE_IMG = 17;
	private static final int FLAG_CHOOSE_CAMERA = 23;
	/**
	 * An is_yuyue value of "1" selects appeal mode in getParam, in the submit click and in
	 * onActivityResult.
	 */
	private String listnumber,is_yuyue;
	/**
	 * Stays null until the first submit or crop result creates it, which is why the upload
	 * callbacks null-check it.
	 */
	private LoadingDialog dialog;
	private String ddId,tkyy;
	/**
	 * photopic is the server reference from uploadBitmap and is read only by submitRefundInfo;
	 * path is the clipped file path from the crop result, read by submitYuRefundInfo.
	 */
	private String photopic,path;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_refund_info);
		context=RefundInfoActivity.this;
		viewInit();
		// Runs after viewInit because it writes into the views that viewInit looks up.
		getParam();
	}
	public void viewInit(){
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		// The pattern gives a 14-digit stamp precise only to the second.
		String timeStamp = sdf.format(new Date());
		// 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
		String origFileName = "osc_" + timeStamp + ".jpg";
		origUri = Uri
				.fromFile(new File(FILE_SAVEPATH, origFileName));
		relLayBack=(RelativeLayout) findViewById(R.id.relLay_refInfo_back);
		etTksm=(EditText) findViewById(R.id.et_refInfo_tksm);
		ivTktp=(ImageView) findViewById(R.id.iv_refInfo_pic);
		tvTkyy=(TextView) findViewById(R.id.tv_refInfo_tkyy);
		btnSubmit=(Button) findViewById(R.id.btn_refInfo_submit);
		title = (TextView) findViewById(R.id.title);
		tv_yuanyin=(TextView) findViewById(R.id.tv_yuanyin);//预约使用
		textView=(TextView) findViewById(R.id.textView);//预约使用
		btnSubmit.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
		ivTktp.setOnClickListener(new onclick());
	}
	public void getParam(){
		Intent intent=getIntent();
		 listnumber = intent.getStringExtra("orderNum");
		 is_yuyue = intent.getStringExtra("is_yuyue");//预约
		 System.out.println("接收的订单号+"+listnumber);
		 tkyy=intent.getStringExtra("tkyy");
		 ddId=intent.getStringExtra("ddId");
		 System.out.println("接收的订单id+"+ddId);
		 tvTkyy.setText(tkyy);
		 // In appeal mode the title and two labels are relabelled; otherwise they keep their
		 // layout text.
		 if(is_yuyue!=null&&is_yuyue.equals("1")){
			 title.setText("申诉申请");
			 tv_yuanyin.setText("申诉原因");
			 textView.setText("申诉说明（必填）");
		 }
	}
	/**
	 * A single handler class serves the back, picture and submit views, with a new instance
	 * attached to each view.
	 */
	class onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_refInfo_back:
				finish();
				break;
			case R.id.iv_refInfo_pic://上传退款图片，拍照或从图库选取
				// This activity is passed as both selection and cancel listener, so the choice
				// comes back through onClick(int).
				ActionSheet.showSheet(RefundInfoActivity.this, RefundInfoActivity.this, RefundInfoActivity.this);
				break;
			case R.id.btn_refInfo_submit://提交
				if(is_yuyue!=null&&is_yuyue.equals("1")){//预约
					// Appeal mode blocks submission when the explanation is empty; the refund
					// branch below has no such check.
					if(BaseMethod.StringUtil(etTksm.getText().toString()).length()==0){
						CustomToast.showToast(context, "申诉说明不能为空"	, 1500);
					}else{
						dialog = new LoadingDialog(context);
						dialog.show();
						submitYuRefundInfo();
					}
				}else{
					dialog = new LoadingDialog(context);
					dialog.show();
					submitRefundInfo();
				}
				break;

			default:
				break;
			}
		}

	}
	/***
	 * 预约提交申诉
	 */
	public void submitYuRefundInfo(){
		// The map repeats the four text fields only so they can be signed; the picture file is not
		// part of the signature.
		Map<String,String> map = new HashMap<String,String>();
		map.put("userid",CacheUtils.getString(RefundInfoActivity.this, "user_id", ""));
		map.put("ordernumber", listnumber);
		map.put("cause",tvTkyy.getText().toString());
		map.put("con",etTksm.getText().toString());

		AjaxParams params = new AjaxParams();
		params.put("userid",CacheUtils.getString(RefundInfoActivity.this, "user_id", ""));
		params.put("ordernumber", listnumber);
		params.put("cause",tvTkyy.getText().toString());
		params.put("con",etTksm.getText().toString());
		// When no picture was cropped, path is null and no pic is sent; a missing file is logged
		// and the request still goes out without it.
		if (path != null) {
			try {
				params.put("pic", new File(path));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		params.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		String url = "https://api.example/index.php?m=CzaniOrder&a=apeOrder";
		fh.post(url, params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i("RefundInfo", "预售活体申诉退款返回："+t.toString());
				Gson gson=new Gson();
				// Result "1" closes the screen and "4" shows an expiry toast; any other code only
				// dismisses the dialog and leaves the form open for another try.
				HttpResult res=gson.fromJson((String) t, HttpResult.class);
				String result=res.getResult();
				if (result.equals("1")) {
					CustomToast.showToast(context, "提交成功",1500);
					RefundInfoActivity.this.finish();
				}else if(result.equals("4")){
					CustomToast.showToast(context, "申诉过期", 1500);
				}
				dialog.dismiss();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
			}
		});
	}
	
	/***
	 * 申请退款信息
	 */
	public void submitRefundInfo(){
		AjaxParams params = new AjaxParams();
		params.put("listnumber", listnumber);
		params.put("id",ddId);
		params.put("reason", tvTkyy.getText().toString());
		params.put("explain", etTksm.getText().toString());
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SECRET");
		// The key is always sent, as an empty string when no picture upload has succeeded.
		if (photopic!=null) {
			params.put("photopic", photopic);
		}else {
			params.put("photopic", "");
		}
		FinalHttp fh = new FinalHttp();
		String url = "https://api.example/index.php?m=Czorder&a=refund";
		fh.post(url, params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("服务端返回结果", (String) t);
				Gson gson=new Gson();
				HttpResult res=gson.fromJson((String) t, HttpResult.class);
				// Only result "1" acts; it returns result code 200 to the caller. Other codes just
				// dismiss the dialog.
				if (res.getResult().equals("1")) {
					CustomToast.showToast(context, "提交成功",1500);
					RefundInfoActivity.this.setResult(200);
					RefundInfoActivity.this.finish();				
				}
				dialog.dismiss();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}
	
	/*以下是拍照上传*/
	@Override
	public void onCancel(DialogInterface dialog) {
	}
	
	/**
	 * The sheet reports 0 for the gallery and 1 for the camera; other values are ignored.
	 */
	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {

		    case 0:
		        {// 图库选择
		        	Intent intent = new Intent();  
	                intent.setAction(Intent.ACTION_PICK);  
	                intent.setType("image/*"); //选择图片  
	                startActivityForResult(intent, FLAG_CHOOSE_IMG);  
		        }
		            break;
		    case 1:
		        {// 拍照
		        	Log.e("pai照", "---");
		        	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT the camera writes straight to origUri, so the camera
					// result branch reads that path and ignores the returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
					startActivityForResult(intent, FLAG_CHOOSE_CAMERA);
		        }
		            break;
		    default:
		            break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A URI with an authority is resolved to a file path through the DATA column; a URI
		// without one is used through getPath directly.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {  
            if (data!=null) {  
                Uri uri = data.getData();  
                if (!TextUtils.isEmpty(uri.getAuthority())) {  
                    //查询选择图片  
                    Cursor cursor = getContentResolver().query(  
                            uri,  
                            new String[] { MediaStore.Images.Media.DATA },  
                            null,  
                            null,  
                            null);  
                    //返回 没找到选择图片  
                    if (null == cursor) {  
                        Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();  
                        return;  
                    }  
                    //光标移动至开头 获取图片路径  
                    // This local variable shadows the field. The field is set only from the crop
                    // result.
                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // An empty cursor or a missing DATA column ends with a toast, and the cursor
                    // is closed on both paths.
                    if (!cursor.moveToFirst() || dataIndex < 0) {
                    	cursor.close();
                    	Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
                    	return;
                    }
                    String path = cursor.getString(dataIndex);
                    cursor.close();  
                    // The clip screen is given the raw path and reports back under
                    // FLAG_MODIFY_FINISH with its own "path" extra.
                    Intent intent = new Intent(RefundInfoActivity.this, ClipPictureActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                } else {  
                    Intent intent = new Intent(this, ClipPictureActivity.class);
                    intent.putExtra("path", uri.getPath());
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }  
            }  
        } else if (requestCode == FLAG_CHOOSE_CAMERA && resultCode == RESULT_OK) {  
            Intent intent = new Intent(RefundInfoActivity.this, ClipPictureActivity.class);
            intent.putExtra("path", origUri.getPath());
            startActivityForResult(intent, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            if (data!=null) {  
                path = data.getStringExtra("path");
				if (dialog==null) {
					dialog=new LoadingDialog(context);
				}
				dialog.show();
				// Appeal mode only previews the file, which is sent later with the submit; refund
				// mode uploads it now.
				if (is_yuyue!=null&&is_yuyue.equals("1")) {//预约
					Glide.with(context).load(path).into(ivTktp); 
					if (dialog!=null) {
						dialog.dismiss();
					}
				}else {
					uploadBitmap(path);
				}
            }  
        }  
		super.onActivityResult(requestCode, resultCode, data);
	}
	@SuppressLint("SdCardPath")
	public void uploadBitmap(final String path){
		AjaxParams params=new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SECRET");
		try {
			params.put("pic",new File(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		FinalHttp fh=new FinalHttp();
		String url = "https://api.example/index.php?m=Czorder&a=pic";
		fh.post(url, params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("上传图片返回结果", (String) t);
				Gson gson=new Gson();
				try {
					HttpResult res=gson.fromJson((String) t, HttpResult.class);
					String result=res.getResult();
					String msg=res.getMsg();
					if (result.equals("1")) {
						JSONObject jsonObject =new JSONObject((String) t);
						photopic = jsonObject.getString("data");
						Bitmap b = BitmapFactory.decodeFile(path);
						ivTktp.setImageBitmap(b);
					}else {
						CustomToast.showToast(context, msg, 1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dialog!=null) {
					dialog.dismiss();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dialog!=null) {
					dialog.dismiss();
				}
				CustomToast.showToast(context, "网络不可用", 1000);
			}
		});
	}
}
