/*
 * Lists product comments in a fuller row than GoodscomAdapter: picture, name, text, date, spec
 * text, a star rating and a grid of attached photos. Each bind builds a fresh ImageAdapter for the
 * grid. A tap on a grid cell opens a PhotoDetaileWindow over that comment's whole photo list at
 * the tapped index, anchored to the row's user picture. The context must be a CommenDetail
 * activity, because the tap handler casts it.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quasalin.app.CommenDetail;
import com.quasalin.app.R;
import com.quasalin.app.bean.Goodscomment;
import com.quasalin.app.view.MyGridView;
import com.quasalin.app.widget.PhotoDetaileWindow;
import com.fedorvlasov.lazylist.BaseViewHolder;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GoodscomAdapter1 extends BaseAdapter {
	private Context context;
	private List<Goodscomment.DataBean> data;
	private FinalBitmap bt;
	LayoutInflater inflater;

	public GoodscomAdapter1(Context context, List<Goodscomment.DataBean> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.bt = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_goodscomme1, null);
		}

		// Declared final because the grid click handler anchors the popup to this view.
		final ImageView user_pic = (ImageView) BaseViewHolder.get(convertView,
				R.id.user_pic);
		TextView user_name = (TextView) BaseViewHolder.get(convertView,
				R.id.user_name);
		TextView pl_con = (TextView) BaseViewHolder.get(convertView,
				R.id.pl_con);
		TextView pl_date = (TextView) BaseViewHolder.get(convertView,
				R.id.pl_date);
		TextView pl_gui = (TextView) BaseViewHolder.get(convertView,
				R.id.pl_gui);
		MyGridView my_gv = (MyGridView) BaseViewHolder.get(convertView,
				R.id.my_gv);
		RatingBar rat_bbpj_fwtd = (RatingBar) BaseViewHolder.get(convertView,
				R.id.rat_bbpj_fwtd);
		bt.display(user_pic,
				"http://img.petshop.example/user" + data.get(position).getUser_pic());
		user_name.setText(data.get(position).getUser_name());
		pl_con.setText(data.get(position).getPl_con());
		pl_date.setText(data.get(position).getPl_date());
		pl_gui.setText(data.get(position).getPl_gg());
		// pl_msxf must be a decimal integer string, or parseInt throws. The same value sets both
		// the star count and the rating, so "4" shows four stars, all filled.
		rat_bbpj_fwtd.setNumStars(Integer.parseInt(data.get(position).getPl_msxf()));
		rat_bbpj_fwtd.setRating(Integer.parseInt(data.get(position).getPl_msxf()));
		// A new inner adapter is built on each bind, so a recycled row's grid shows only this
		// comment's photos.
		ImageAdapter ia = new ImageAdapter(context, data.get(position).getPl_pic());
		my_gv.setAdapter(ia);
		my_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position1,
					long id) {
				// position is the comment row and position1 the tapped cell; for example, the
				// third photo of the second comment gives position 1 and position1 2, passed along
				// with the whole pl_pic list.
				PhotoDetaileWindow photoWindow = new PhotoDetaileWindow(
						(CommenDetail) context, data.get(position).getPl_pic(),
						"http://img.petshop.example/ddpl", position1);
				photoWindow.showPopupWindow(user_pic);
			}
		});
		return convertView;
	}

	/**
	 * An inner, non-static class, so it can use the outer adapter's inflater for its cells.
	 */
	public class ImageAdapter extends BaseAdapter {
		private List<String> pl_pic;
		private Context context;
		private FinalBitmap bt;

		public ImageAdapter(Context context, List<String> pl_pic) {
			this.pl_pic = pl_pic;
			this.context = context;
			this.bt = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			return pl_pic.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_pinglun_img,
						null);
			}
			ImageView pl_pic1 = (ImageView) BaseViewHolder.get(convertView,
					R.id.pl_pic);

			// Each cell's picture path is appended to the same prefix that is passed to
			// PhotoDetaileWindow.
			bt.display(pl_pic1,
					"http://img.petshop.example/ddpl" + pl_pic.get(position));
			return convertView;
		}

	}
}
