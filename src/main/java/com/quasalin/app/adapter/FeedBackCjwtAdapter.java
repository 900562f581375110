/*
 * Shows a list of FeedBackCjwtBean entries as one-line rows, each holding its faq_title, and
 * reuses recycled rows through a holder stored in the view tag.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.FeedBackCjwtBean;

import java.util.List;

public class FeedBackCjwtAdapter extends BaseAdapter {
	private Context context;
	private List<FeedBackCjwtBean.GetFeedBackCjwt> fbCjwtData;

	public FeedBackCjwtAdapter(Context context,
			List<FeedBackCjwtBean.GetFeedBackCjwt> fbCjwtData) {
		this.context = context;
		this.fbCjwtData = fbCjwtData;
	}

	@Override
	public int getCount() {
		return fbCjwtData.size();
	}

	@Override
	public Object getItem(int position) {
		return fbCjwtData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		// A fresh row is inflated and its TextView cached in the holder; recycled rows reuse that
		// holder instead of searching again.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_feedback_cjwt_child, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_fb_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// The text is set on every bind, overwriting whatever a recycled row showed before.
		holder.tvTitle.setText(fbCjwtData.get(position).faq_title);
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;

	}
}
