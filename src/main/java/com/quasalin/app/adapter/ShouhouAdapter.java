/*
 * Binds a list of Shouhou beans to rows showing each bean's name and title. A ViewHodler stored as
 * the view's tag means findViewById runs only when a row is first inflated. The list is kept by
 * reference and must be non-null, because getCount calls size() on it.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.Shouhou;

import java.util.List;

public class ShouhouAdapter extends BaseAdapter {
	private Context context;
	private List<Shouhou> authData;

	public ShouhouAdapter(Context context, List<Shouhou> authData) {
		this.context = context;
		this.authData = authData;
	}

	@Override
	public int getCount() {
		return authData.size();
	}

	@Override
	public Object getItem(int position) {
		return authData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		// Only a new view is inflated and given a holder; a recycled view brings its holder back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shouhou, null);
			holder = new ViewHodler();

			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_rzzztc_name);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_rzzztc_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();

		}

		// The title view shows getName() and the content view shows getTitle().
		holder.tvTitle.setText((authData.get(position)).getName());
		holder.tvContent.setText((authData.get(position)).getTitle());

		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;

		public TextView tvContent;
	}

}
