/*
 * Binds each goods of an order to a row with its picture, name, spec and a rating bar, and reports
 * every score change through the SplicJsonInterface that the caller sets. Rows are recycled
 * through a holder kept in the view's tag, and each bind rewires the rating bar so that a recycled
 * row reports for its own position.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.ObligBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 宝贝评价: one row per goods of the order, with its 描述相符 score. A score the user gives goes to
 * SplicJsonInterface.updateJsonGroup with the row.
 */
public class ProductPjAdapter extends BaseAdapter {
	private Context context;
	private List<ObligBean.GetObligChild> pjData;
	/**
	 * Prefix of the picture address, placed before each goods' picture name.
	 */
	private String childIp;
	private FinalBitmap bt;
	private SplicJsonInterface splicJsonInterface;

	public ProductPjAdapter(Context context, List<ObligBean.GetObligChild> pjData, String childIp, String dpId) {
		this.context = context;
		this.pjData = pjData;
		this.childIp = childIp;
		bt = FinalBitmap.create(context);
	}

	/**
	 * Must be set before the user changes any score, since each change calls it directly.
	 */
	public void setSplicJsonInterface(SplicJsonInterface splicJsonInterface) {
		this.splicJsonInterface = splicJsonInterface;
	}

	@Override
	public int getCount() {
		return pjData.size();
	}

	@Override
	public Object getItem(int position) {
		return pjData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_product_pj, null);
			holder = new ViewHodler();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.img_product_pj_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_product_pj_name);
			holder.tvClfy = (TextView) convertView.findViewById(R.id.tv_product_pj_clfy);
			holder.rbMsxf = (RatingBar) convertView.findViewById(R.id.rat_product_pj_msxf);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		ObligBean.GetObligChild child = pjData.get(position);
		// The address is the prefix, the picture name, the fixed text "200" and the type; for
		// example, "p1" and ".jpg" give prefix + "p1200.jpg".
		bt.display(holder.ivPic, childIp + child.list_pic + "200" + child.pictype);
		holder.tvName.setText(child.list_cpname);
		holder.tvClfy.setText(child.list_cpgg);
		// The listener is replaced before the row's score is shown, so showing it reports nothing.
		holder.rbMsxf.setOnRatingBarChangeListener(null);
		holder.rbMsxf.setRating((float) child.getPfNum());
		holder.rbMsxf.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// position is the one this bind captured, and the float score widens to a double,
				// so 4.0f gives 4.0.
				splicJsonInterface.updateJsonGroup(position, rating);
			}
		});
		return convertView;
	}

	public static class ViewHodler {
		public ImageView ivPic;
		public TextView tvName, tvClfy;
		public RatingBar rbMsxf;
	}

	/**
	 * Receives the row and its new score.
	 */
	public interface SplicJsonInterface {
		void updateJsonGroup(int position, double rating);
	}
}
