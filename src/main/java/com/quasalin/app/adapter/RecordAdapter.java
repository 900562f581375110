package com.quasalin.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.SearchItem;

import java.util.List;

/**
 * 搜索记录: one tag per saved search, laid out by a FlowLayout. Tapping one hands its category
 * and words to the ItemOnClickListener.
 */
public class RecordAdapter extends BaseAdapter {
	private Context context;
	private List<SearchItem> list;
	private ItemOnClickListener mItemOnClickListener;

	public RecordAdapter(Context context, List<SearchItem> list) {
		this.context = context;
		this.list = list;
	}

	public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
		this.mItemOnClickListener = mItemOnClickListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent so the tag keeps the margins of its layout.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_record, parent, false);
		}
		final SearchItem item = list.get(position);
		((TextView) convertView).setText(item.getSearchStr());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemOnClickListener.itemOnClickListener(item.getCatid(), item.getSearchStr());
			}
		});
		return convertView;
	}

	/**
	 * Receives the tapped search's category and words.
	 */
	public interface ItemOnClickListener {
		void itemOnClickListener(String catidt, String searchStr);
	}
}
