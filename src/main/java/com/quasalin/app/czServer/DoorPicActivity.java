package com.quasalin.app.czServer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.adapter.DoorPicAdapter;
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

/**
 * 门店照片: the shop photos of the service certification, each with a caption. Twin of
 * ServPicActivity (service photos): the list comes in and goes back under "list", with result
 * code 8, which Service_Auth reads.
 */
public class DoorPicActivity extends BaseActivity implements
		View.OnClickListener, ActionSheet.OnActionSheetSelected {
	Button bt_commit;
	RelativeLayout rl_exit;
	private RelativeLayout rl_add;
	DoorPicAdapter doorPicAdapter;
	LoadingDialog dg;
	List<OsPicBean> list = new ArrayList<OsPicBean>();
	private Uri origUri;
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
	private static final int FLAG_CHOOSE_IMG = 17;// 相册选择
	private static final int FLAG_CHOOSE_CAMERA = 23;// 拍照
	private static final int FLAG_MODIFY_FINISH = 7;// 裁剪完成
	TextView tv_tianjia;
	ListView lv_pic;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_door_pic);
		initView();

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String origFileName = "osc_" + timeStamp + ".jpg";
		origUri = Uri.fromFile(new File(FILE_SAVEPATH, origFileName));
	}

	private void initView() {
		rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		rl_add.setOnClickListener(this);
		lv_pic = (ListView) findViewById(R.id.lv_pic);
		doorPicAdapter = new DoorPicAdapter(this);
		doorPicAdapter.setNotifyHight(new DoorPicAdapter.NotifyHight() {

			@Override
			public void notifyHight() {
				ServPicActivity.setListViewHeightBasedOnChildren(lv_pic);
			}
		});
		lv_pic.setAdapter(doorPicAdapter);

		// The photos already picked come back in under "list", the key this screen answers with.
		Bundle bundle = getIntent().getExtras();
		List<OsPicBean> jieshou = bundle.getParcelableArrayList("list");
		if (jieshou != null) {
			list = jieshou;
			doorPicAdapter.setList(list);
			doorPicAdapter.notifyDataSetChanged();
			ServPicActivity.setListViewHeightBasedOnChildren(lv_pic);
		}

		bt_commit = (Button) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(this);
		tv_tianjia = (TextView) findViewById(R.id.tv_tianjia);
		if (list.size() < 20) {
			tv_tianjia.setText("继续添加");
		} else {
			tv_tianjia.setText("已达到上传图片最高限制");
		}

		rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
		rl_exit.setOnClickListener(this);
		doorPicAdapter.setDelete(new DoorPicAdapter.Delete() {
			@Override
			public void delete() {
				if (doorPicAdapter.getList().size() < 20) {
					tv_tianjia.setText("继续添加");
				} else {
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
			if (doorPicAdapter.getList().size() >= 1) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) doorPicAdapter.getList());
				setResult(8, intent);
				finish();
			} else {
				Toast.makeText(this, "至少上传1张图片", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_add:
			if (doorPicAdapter.getList().size() < 20) {
				ActionSheet.showSheet(this, this, this);
			} else {
				Toast.makeText(this, "最多上传20张", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Pick or take a photo, crop it in OsClipPictureActivity, then upload the cropped file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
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
					cursor.moveToFirst();
					imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
				} else {
					imgPath = imgUri.getPath();
				}
				Intent newIntent = new Intent(DoorPicActivity.this, OsClipPictureActivity.class);
				newIntent.putExtra("path", imgPath);
				newIntent.putExtra("clipRatio", "0.666666");
				startActivityForResult(newIntent, FLAG_MODIFY_FINISH);
			}
		} else if (requestCode == FLAG_CHOOSE_CAMERA && resultCode == RESULT_OK) {
			Intent newIntent = new Intent(DoorPicActivity.this, OsClipPictureActivity.class);
			newIntent.putExtra("path", origUri.getPath());
			newIntent.putExtra("clipRatio", "0.666666");
			startActivityForResult(newIntent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK && intent != null) {
			String path = intent.getStringExtra("path");
			if (dg == null) {
				dg = new LoadingDialog(this);
			}
			dg.show();
			uploadBitmap(path);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	//添加照片
	private void getImageToView(String tou, String date) {
		list.add(new OsPicBean(tou, "", date));
		doorPicAdapter.setList(list);
		doorPicAdapter.notifyDataSetChanged();
		ServPicActivity.setListViewHeightBasedOnChildren(lv_pic);
		if (doorPicAdapter.getList().size() < 20) {
			tv_tianjia.setText("继续添加");
		} else {
			tv_tianjia.setText("已达到上传图片最高限制");
		}
	}

	@Override
	public void onClick(int whichButton) {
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

	public void uploadBitmap(String data) {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("dp_id", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		try {
			params.put("pic", new File(data));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		finalHttp.post("http://api.example/index.php?m=Czserve&a=addAppPic", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("返回结果", (String) t);
				Gson gson = new Gson();
				final PicBean res = gson.fromJson((String) t, PicBean.class);
				try {
					if ("1".equals(res.getResult())) {
						getImageToView(res.getImgprefix().get(0), res.getData());
					} else {
						CustomToast.showToast(DoorPicActivity.this, res.getMsg(), 1000);
					}
				} catch (Exception e) {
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
				CustomToast.showToast(DoorPicActivity.this, "网络不可用", 1000);
			}
		});
	}
}
