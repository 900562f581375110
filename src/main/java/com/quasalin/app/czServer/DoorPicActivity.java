package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.R;
import com.quasalin.app.adapter.DoorPicAdapter;
import com.quasalin.app.bean.OsPicBean;
import com.quasalin.app.utils.ActionSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店照片: the shop photos of the service certification, each with a caption. ServPicActivity
 * (service photos) with its own layout and DoorPicAdapter; picking, cropping and uploading
 * (Czserve/addAppPic) are ServPicActivity's. The list comes in and goes back under "list", with
 * result code 8, which Service_Auth reads.
 */
public class DoorPicActivity extends ServPicActivity {
	DoorPicAdapter doorPicAdapter;

	/** Called by ServPicActivity.onCreate after its layout: this screen shows its own instead. */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_door_pic);
		findViewById(R.id.rl_add).setOnClickListener(this);
		lv_pic = (ListView) findViewById(R.id.lv_pic);
		doorPicAdapter = new DoorPicAdapter(this);
		doorPicAdapter.setNotifyHight(new DoorPicAdapter.NotifyHight() {

			@Override
			public void notifyHight() {
				setListViewHeightBasedOnChildren(lv_pic);
			}
		});
		lv_pic.setAdapter(doorPicAdapter);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(this);
		tv_tianjia = (TextView) findViewById(R.id.tv_tianjia);
		rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
		rl_exit.setOnClickListener(this);
		doorPicAdapter.setDelete(new DoorPicAdapter.Delete() {
			@Override
			public void delete() {
				showLimit();
			}
		});

		// The photos already picked come back in under "list", the key this screen answers with.
		List<OsPicBean> jieshou = getIntent().getExtras().getParcelableArrayList("list");
		if (jieshou != null) {
			list = jieshou;
			showList();
		} else {
			showLimit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
			super.onClick(v);
			break;
		}
	}

	//添加照片
	@Override
	protected void getImageToView(String tou, String date) {
		list.add(new OsPicBean(tou, "", date));
		showList();
	}

	private void showList() {
		doorPicAdapter.setList(list);
		doorPicAdapter.notifyDataSetChanged();
		setListViewHeightBasedOnChildren(lv_pic);
		showLimit();
	}

	private void showLimit() {
		if (doorPicAdapter.getList().size() < 20) {
			tv_tianjia.setText("继续添加");
		} else {
			tv_tianjia.setText("已达到上传图片最高限制");
		}
	}
}
