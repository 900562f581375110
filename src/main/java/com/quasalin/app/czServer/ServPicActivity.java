/*
 * Lets the user build a list of uploaded pictures and hand it back to the calling screen. The add
 * action is offered only while fewer than 20 are listed. A picture comes from the gallery or the
 * camera and passes through OsClipPictureActivity for cropping. uploadBitmap then posts it to the
 * server, and on a result of "1" getImageToView appends the returned image prefix and data as an
 * OsPicBean. The list arrives and leaves under the extra key "list2". The adapter's list size
 * drives both the 20-picture limit and the tv_tianjia label.
 */
package com.quasalin.app.czServer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.adapter.ServPicAdapter;
import com.quasalin.app.bean.OsPicBean;
import com.quasalin.app.bean.PicBean;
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

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ServPicActivity extends BaseActivity implements
		View.OnClickListener, DialogInterface.OnCancelListener, ActionSheet.OnActionSheetSelected {
	Button bt_commit;
	RelativeLayout rl_exit;
	private RelativeLayout rl_add;
	ServPicAdapter servPicAdapter;
	 LoadingDialog dg;
	/**
	 * Holds the pictures shown; initView replaces it with the received list when one is given,
	 * getImageToView appends to it, and it is passed to the adapter through setList after each
	 * change.
	 */
	List<OsPicBean> list=new ArrayList<OsPicBean>();
	int i=0;
	private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;

    private static final String IMAGE_FILE_NAME = "img.jpg";
    
    /**
     * File URI the camera writes into and the crop step reads back; it is set once in onCreate, so
     * every capture in one activity instance targets the same file.
     */
    private Uri origUri;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Camera pictures go under the DCIM/Camera folder of external storage; the path is computed
     * once when the class loads.
     */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
	/**
	 * These three request codes are the ones onActivityResult acts on: gallery pick, camera
	 * capture and crop finished.
	 */
	private static final int FLAG_CHOOSE_IMG = 17;// 相册选择
	private static final int FLAG_CHOOSE_CAMERA = 23;// 拍照
	private static final int FLAG_MODIFY_FINISH = 7;// 裁剪完成
	TextView tv_tianjia;
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1; 
	ListView lv_pic;
	
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shoppic);
		initView();
		
		// The pattern yyyyMMddHHmmss gives a 14-digit stamp to the second, so the name is osc_
		// followed by those digits and .jpg.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String origFileName = "osc_" + timeStamp + ".jpg";
        origUri = Uri.fromFile(new File(FILE_SAVEPATH,origFileName));
	}
	protected void initView() {
		rl_add = (RelativeLayout)findViewById(R.id.rl_add);
		rl_add.setOnClickListener(this);
		lv_pic = (ListView)findViewById(R.id.lv_pic);
		servPicAdapter = new ServPicAdapter(this);
		// The adapter calls back here when its rows change, so the ListView is stretched again to
		// show every row without scrolling.
		servPicAdapter.setNotifyHight(new ServPicAdapter.NotifyHight() {
			
			@Override
			public void notifyHight() {
				setListViewHeightBasedOnChildren(lv_pic);
			}
		});
		lv_pic.setAdapter(servPicAdapter);

		// The caller's current pictures arrive as the parcelable list "list2"; when present they
		// replace the empty list, so earlier picks are kept and shown.
		Bundle bundle = getIntent().getExtras();
		List<OsPicBean> jieshou = bundle.getParcelableArrayList("list2");
		if (jieshou != null) {
			list = jieshou;
			for (OsPicBean osPicBeans : list) {
				Log.i("yang7", osPicBeans.getStr());
			}
			servPicAdapter.setList(list);
			servPicAdapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(lv_pic);
		}

		
		bt_commit = (Button)findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(this);
		tv_tianjia=(TextView)findViewById(R.id.tv_tianjia);
		// The label offers continued adding below 20 pictures and shows the limit message at 20 or
		// more; the same test runs again after deletions and additions.
		if (list!=null) {
			if (list.size()<20) {
				tv_tianjia.setText("继续添加");
			}else{
				tv_tianjia.setText("已达到上传图片最高限制");
			}
		}

		rl_exit = (RelativeLayout)findViewById(R.id.rl_exit);
		rl_exit.setOnClickListener(this);
		// After the adapter removes a row, the label is recomputed from the adapter's list size,
		// so adding is offered again once the count drops below 20.
		servPicAdapter.setDelete(new ServPicAdapter.Delete() {
			@Override
			public void delete() {
				Log.i("yang7", "删除1");
				if (servPicAdapter.getList().size()<20) {
					tv_tianjia.setText("继续添加");
				}else{
					tv_tianjia.setText("已达到上传图片最高限制");
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_exit:
			finish();
			break;
		case R.id.bt_commit:
			// Returns the list to the caller with result code 9 under "list2", the key initView
			// reads; an empty list is refused with a toast. The cast needs getList to hold an
			// ArrayList at runtime.
			if (servPicAdapter.getList().size() >= 1) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("list2", (ArrayList<? extends Parcelable>) servPicAdapter.getList());
				setResult(9, intent);
				finish();
			}else{
				Toast.makeText(this, "至少上传1张图片",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_add:
			// The action sheet opens only below 20 pictures; the user's choice arrives in
			// onClick(int).
			if (servPicAdapter.getList().size()<20) {
				ActionSheet.showSheet(this,this, this);
			}else{
				Toast.makeText(this, "最多上传20张",Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * A gallery or camera result is sent to the crop activity under FLAG_MODIFY_FINISH, and the
	 * crop result is uploaded. Results other than RESULT_OK, and a null intent on the gallery or
	 * crop path, are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 判断哪个 requestCode 传递过来的
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (intent != null) {
				Uri imgUri = intent.getData();
				// A Uri with a non-empty authority is resolved through the content resolver to the
				// MediaStore DATA column; otherwise its own path is passed on unchanged.
				if (!TextUtils.isEmpty(imgUri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(
							imgUri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						// 未查询到

						Toast.makeText(getApplicationContext(), "图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 将光标移至开头
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						Toast.makeText(getApplicationContext(), "图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 从游标中获取图片地址
			        String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					// 释放游标
					cursor.close();
					Intent newIntent = new Intent(ServPicActivity.this,OsClipPictureActivity.class);
					// 把图片地址通过intent传递给裁剪Activtiy
			        newIntent.putExtra("path",imgPath);
			        // The crop ratio travels as a string, and all three paths send the same value.
			        newIntent.putExtra("clipRatio", "0.666666");
			        startActivityForResult(newIntent, FLAG_MODIFY_FINISH);
				} else {
					// 无authority，直接将Uri路径传递给裁剪Activity
					Intent newIntent = new Intent(ServPicActivity.this,OsClipPictureActivity.class);
			        newIntent.putExtra("path",imgUri.getPath());
			        newIntent.putExtra("clipRatio", "0.666666");
			        startActivityForResult(newIntent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_CAMERA && resultCode == RESULT_OK) {
			// The camera was told to write to origUri, so that file's path is what gets cropped.
			Intent newIntent = new Intent(ServPicActivity.this,OsClipPictureActivity.class);
	        newIntent.putExtra("path",origUri.getPath());
	        newIntent.putExtra("clipRatio", "0.666666");
	        startActivityForResult(newIntent, FLAG_MODIFY_FINISH);
		  }else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK && intent != null) {
		    String path = intent.getStringExtra("path");
		    // The loading dialog is made once and reused; both upload callbacks dismiss it.
		    if (dg == null) {
				dg = new LoadingDialog(this);
			}
		    dg.show();
		    uploadBitmap(path);
		   
		  }
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	//添加照片
	protected void getImageToView(String tou,String date) {
		
		// The first field is the server's first image prefix and the third its data value, with an
		// empty middle field.
		list.add(new OsPicBean(tou, "", date));
		servPicAdapter.setList(list);
		servPicAdapter.notifyDataSetChanged();
		servPicAdapter.setNotifyHight(new ServPicAdapter.NotifyHight() {
			
			@Override
			public void notifyHight() {
				setListViewHeightBasedOnChildren(lv_pic);
			}
		});
		setListViewHeightBasedOnChildren(lv_pic);
		// Same label rule as in initView, using the count after this addition.
		if (servPicAdapter.getList().size()<20) {
			tv_tianjia.setText("继续添加");
		}else{
			tv_tianjia.setText("已达到上传图片最高限制");
		}
	
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
	@Override
	public void onClick(int whichButton) {
		// Choice 0 opens the gallery picker for any image type; choice 1 starts the camera writing
		// to origUri. Both results come back to onActivityResult.
		switch (whichButton) {
       case 0:
    	   Intent intent = new Intent();
    	   /* 开启Pictures画面Type设定为image */
    	   intent.setAction(Intent.ACTION_PICK);
    	   intent.setType("image/*");
    	   /* 取得相片后返回本画面 */
    	   startActivityForResult(intent, FLAG_CHOOSE_IMG);
    	   break;
   		case 1:
   			Log.e("pai照", "---");  
   			
   			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
   			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, origUri); 
   			startActivityForResult(cameraIntent, FLAG_CHOOSE_CAMERA);  
   			break;
		default:
			break;
		}
	}
	
	
	
	@SuppressLint("SdCardPath")
	public void uploadBitmap(String data){
		BitmapDrawable bmpDraw= new BitmapDrawable(getResources(),  
                BitmapFactory.decodeFile(data));
		Log.e("获取sd卡根目录",Environment.getExternalStorageDirectory().getPath());
	     FinalHttp finalHttp = new FinalHttp();
	     AjaxParams params = new AjaxParams(); 
	     // The dp_id sent is the cached user_id, or an empty string when none is cached.
	     params.put("dp_id", CacheUtils.getString(this, "user_id", ""));
	     String s =  CacheUtils.getString(this, "user_id", "");
	     Log.i("--", " 店铺ID："+ s);
	     params.put("appid","2016");
	     params.put("appselect","cz2016");
		

		// If the file cannot be opened, the exception is only printed and the request is still
		// posted without the pic part.
		try {
			File file = new File(data);
			params.put("pic", file);
			Log.i("--", "文件长度："+file.length());
			Log.i("--", "文件名字："+file.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	     finalHttp.post("http://api.example/index.php?m=Czserve&a=addAppPic",params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						Log.e("返回结果", (String)t);
						Gson gson = new Gson();
						final PicBean res = gson.fromJson((String)t, PicBean.class);
						Log.e("返回结果", res.getMsg());
						String result = res.getResult();
						if ("1".equals(result)) {
							 runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.i("服务yang", res.getImgprefix().get(0)+res.getData());
									getImageToView(res.getImgprefix().get(0), res.getData());
								}
							});
							
						}else{
							CustomToast.showToast(ServPicActivity.this,res.getMsg(),1000);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (dg!=null) {
						dg.dismiss();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					if (dg!=null) {
						dg.dismiss();
					}
					CustomToast.showToast(ServPicActivity.this,"网络不可用",1000);
				}
			});
	
	}
	/**
	 * Fixes the ListView height to fit all rows so it does not scroll on its own. For example, 3
	 * rows of 100px with a 2px divider give 300 + 2*2 = 304. With no rows the divider term is
	 * zero. measure(0, 0) passes UNSPECIFIED for both dimensions.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {  
	    // 获取ListView对应的Adapter     
	     ListAdapter listAdapter = listView.getAdapter();   
	     // Without an adapter the height is left as it was.
	     if (listAdapter == null) {  
	         return;  
	     }  
	  
	     int totalHeight = 0;  
	     for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目   
	         // Each row is built afresh with no recycled view, so the work grows with the row
	         // count on every call.
	         View listItem = listAdapter.getView(i, null, listView);  
	         listItem.measure(0, 0); // 计算子项View 的宽高   
	         totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度   
	     }  
	  
	     ViewGroup.LayoutParams params = listView.getLayoutParams();  
	     params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));  
	     // listView.getDividerHeight()获取子项间分隔符占用的高度   	  
	     // params.height最后得到整个ListView完整显示需要的高度   
	     listView.setLayoutParams(params);  
	}

}
