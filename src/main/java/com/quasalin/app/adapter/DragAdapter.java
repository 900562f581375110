package com.quasalin.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.NavigationBea;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 店铺导航-已选导航 (the DragGridView). Item 0 is the shop's home page, which the activity adds
 * itself. An item being moved in (setVisible(false) then addItem) or out (setRemove) keeps an
 * empty cell until the move's animation ends.
 */
public class DragAdapter extends BaseAdapter {
	private Context context;
	private List<NavigationBea.DataBean.PickNavBean> channelList;
	private boolean isUser;
	private FinalBitmap bt;
	private boolean isVisible = true;
	private int remove_position = -1;

	public DragAdapter(Context context, List<NavigationBea.DataBean.PickNavBean> channelList, boolean isUser) {
		this.context = context;
		this.channelList = channelList;
		this.isUser = isUser;
		bt = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public NavigationBea.DataBean.PickNavBean getItem(int position) {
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
		tv_zi.setText(channelList.get(position).getNav_name());
		if (position == 0) {
			// 店铺首页: its picture is the app's own and it cannot be taken out.
			img_tu.setImageResource(R.mipmap.dpsy_wei);
			img_shan.setVisibility(View.INVISIBLE);
		} else {
			bt.display(img_tu, channelList.get(position).getNav_pic());
			img_shan.setImageResource(isUser ? R.drawable.icon_scsp_reduce : R.mipmap.hei_jia);
		}
		if ((!isVisible && position == channelList.size() - 1) || position == remove_position) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/** Adds an item at the end. */
	public void addItem(NavigationBea.DataBean.PickNavBean channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** Moves the item at from to to, in the list the activity saves. */
	public void exchange(int from, int to) {
		channelList.add(to, channelList.remove(from));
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
