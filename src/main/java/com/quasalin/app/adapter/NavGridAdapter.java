package com.quasalin.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 店铺导航的两个格子列表（DragAdapter 已选导航、OtherAdapter 可选导航）的共同部分: each cell shows the
 * item's name and picture. An item being moved in (setVisible(false) then addItem) or out (setRemove)
 * keeps an empty cell until the move's animation ends.
 */
abstract class NavGridAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> channelList;
	protected boolean isUser;
	protected FinalBitmap bt;
	private boolean isVisible = true;
	private int remove_position = -1;

	NavGridAdapter(Context context, List<T> channelList, boolean isUser) {
		this.context = context;
		this.channelList = channelList;
		this.isUser = isUser;
		bt = FinalBitmap.create(context);
	}

	/** The item's nav_name. */
	protected abstract String nameOf(T item);

	/** The item's nav_pic. */
	protected abstract String picOf(T item);

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public T getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_othergridview_item, null);
		ImageView img_tu = (ImageView) view.findViewById(R.id.img_tu);
		ImageView img_shan = (ImageView) view.findViewById(R.id.img_shan);
		TextView tv_zi = (TextView) view.findViewById(R.id.tv_zi);
		tv_zi.setText(nameOf(channelList.get(position)));
		showPictures(position, img_tu, img_shan);
		if ((!isVisible && position == channelList.size() - 1) || position == remove_position) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/** The item's picture, and the take-out (isUser) or put-in mark. */
	protected void showPictures(int position, ImageView img_tu, ImageView img_shan) {
		bt.display(img_tu, picOf(channelList.get(position)));
		img_shan.setImageResource(isUser ? R.drawable.icon_scsp_reduce : R.mipmap.hei_jia);
	}

	/** Adds an item at the end. */
	public void addItem(T channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** Empties the cell of the item that remove() will take out. */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** Takes out the item given to setRemove. */
	public void remove() {
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/** false keeps the last cell empty (the item being added). */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}
}
