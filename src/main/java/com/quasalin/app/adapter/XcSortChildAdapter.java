/*
 * Lists second-level pet categories by name, one row each, and reuses rows through a holder stored
 * in the view's tag.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.PetType;

import java.util.List;

/**
 * Second-level pet categories, one cat_name per row.
 */
public class XcSortChildAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, so the rows follow the caller's list each time the list is redrawn.
	 */
	private List<PetType> childData;

	public XcSortChildAdapter(Context context, List<PetType> childData) {
		this.context = context;
		this.childData = childData;
	}

	@Override
	public int getCount() {
		return childData.size();
	}

	@Override
	public Object getItem(int position) {
		return childData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			// Done once per new row; later binds only look up the holder.
			convertView = View.inflate(context, R.layout.item_xcsort_child, null);
			holder = new ViewHodler();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_xcchild_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Reads the cat_name field directly; a null name leaves the row empty.
		holder.tvName.setText(childData.get(position).cat_name);
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvName;
	}
}
