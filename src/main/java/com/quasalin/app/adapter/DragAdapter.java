package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quasalin.app.R;
import com.quasalin.app.bean.NavigationBea;

import java.util.List;

/**
 * 店铺导航-已选导航 (the DragGridView). Item 0 is the shop's home page, which the activity adds
 * itself. An item being moved in (setVisible(false) then addItem) or out (setRemove) keeps an
 * empty cell until the move's animation ends.
 */
public class DragAdapter extends NavGridAdapter<NavigationBea.DataBean.PickNavBean> {

	public DragAdapter(Context context, List<NavigationBea.DataBean.PickNavBean> channelList, boolean isUser) {
		super(context, channelList, isUser);
	}

	@Override
	protected String nameOf(NavigationBea.DataBean.PickNavBean item) {
		return item.getNav_name();
	}

	@Override
	protected String picOf(NavigationBea.DataBean.PickNavBean item) {
		return item.getNav_pic();
	}

	@Override
	protected void showPictures(int position, ImageView img_tu, ImageView img_shan) {
		if (position == 0) {
			// 店铺首页: its picture is the app's own and it cannot be taken out.
			img_tu.setImageResource(R.mipmap.dpsy_wei);
			img_shan.setVisibility(View.INVISIBLE);
		} else {
			super.showPictures(position, img_tu, img_shan);
		}
	}

	/** Moves the item at from to to, in the list the activity saves. */
	public void exchange(int from, int to) {
		channelList.add(to, channelList.remove(from));
		notifyDataSetChanged();
	}
}
