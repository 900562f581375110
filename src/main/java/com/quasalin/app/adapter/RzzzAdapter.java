/*
 * Lists authentication entries by name, one row per AuthenticateBean.Authenticate in the
 * constructor's list, and recycles rows through a ViewHodler stored as the view tag.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.AuthenticateBean;

import java.util.List;

public class RzzzAdapter extends BaseAdapter{
	private Context context;
	private List<AuthenticateBean.Authenticate> authData;
	
	public RzzzAdapter(Context context, List<AuthenticateBean.Authenticate> list) {
		this.context = context;
		this.authData = list;
	}

	@Override
	public int getCount() {
		// Reads the caller's list directly on every call, so its current size is the row count;
		// getItemId below returns the position as the id.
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
		ViewHodler holder;
		// Views are looked up once per inflated row; recycled rows reuse the holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_rzzz, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_rzzz_name);
			holder.ivChecked = (ImageView) convertView.findViewById(R.id.iv_rzzz_checked);
			holder.llayRoot = (LinearLayout) convertView.findViewById(R.id.llay_rzzz_root);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Only the title text is set per bind; the check image and root layout keep whatever state
		// the row view already has.
		holder.tvTitle.setText(authData.get(position).name);
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;
		public ImageView ivChecked;
		public LinearLayout llayRoot;
	}
}
