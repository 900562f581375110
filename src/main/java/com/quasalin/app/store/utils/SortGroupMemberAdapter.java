/*
 * A BaseAdapter over a list that must already be sorted by sort letter, so that each letter's rows
 * are adjacent. getView shows the letter above a row only when that row is the first with its
 * letter. It finds this with getSectionForPosition followed by getPositionForSection.
 * updateListView swaps in another list and redraws.
 */
package com.quasalin.app.store.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;

import java.util.List;

/**
 * Rows of categories sorted by letter; the first row of each letter shows the letter above it.
 */
public class SortGroupMemberAdapter extends BaseAdapter {

	private List<GetGroupMemberBean.GroupMemberBean> list;
	private final Context mContext;

	public SortGroupMemberAdapter(Context mContext, List<GetGroupMemberBean.GroupMemberBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** Shows another (filtered) list. */
	public void updateListView(List<GetGroupMemberBean.GroupMemberBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_group_member, parent, false);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) view.findViewById(R.id.tv_sgm_catalog);
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_sgm_title);
			view.setTag(holder);
		} else {
			// A recycled row carries its holder in its tag, so each inflated row looks up its
			// views only once.
			holder = (ViewHolder) view.getTag();
		}
		GetGroupMemberBean.GroupMemberBean item = list.get(position);
		// For example, with rows A, A, B, row 1's letter first appears at row 0, so its letter is
		// hidden, while row 2 is the first B and shows "B". The scan starts from the top every
		// time.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(item.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(item.getCat_name());
		return view;
	}

	/** The char code of the row's sort letter. */
	public int getSectionForPosition(int position) {
		// Throws if sortLetters is null or empty; the char is returned as its code, so 'A' gives
		// 65.
		return list.get(position).getSortLetters().charAt(0);
	}

	/** The first row whose sort letter has the given char code, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
}
