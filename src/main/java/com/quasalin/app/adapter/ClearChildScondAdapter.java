/*
 * Fills a list with the product rows of one group, each built from a SonDataBean and showing
 * picture, name, spec text, price and quantity. Rows are inflated only when no recycled view is
 * offered, and their child views are cached in a ViewHodler stored as the view's tag, so later
 * calls only rebind data. Tapping a row's detail area opens GoodsDetaileActivity with that row's
 * product id under the "goods_id" extra. The list is kept by reference, so changes the caller
 * makes to it appear after the next refresh.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.GwcJSBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ClearChildScondAdapter extends BaseAdapter {
	private List<GwcJSBean.DataBean.ProdBean.SonDataBeanX.SonDataBean> sonData;
	private Context context;
	private FinalBitmap bt;
	private int temp;

	public ClearChildScondAdapter(Context context,
			List<GwcJSBean.DataBean.ProdBean.SonDataBeanX.SonDataBean> sonData, int position) {
		this.context=context;
		// One FinalBitmap per adapter, used in getView to load each row's picture into its
		// ImageView.
		this.bt=FinalBitmap.create(context);
		this.sonData=sonData;
		this.context=context;
		this.temp=position;
	}

	@Override
	public int getCount() {
		return sonData.size();
	}

	@Override
	public Object getItem(int position) {
		return sonData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler cholder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// children are looked up once; otherwise the cached holder is reused and findViewById is
		// skipped.
		if (convertView==null) {
			cholder=new ViewHodler();
			convertView=View.inflate(context, R.layout.item_blance_child, null);
			cholder.tvSpName=(TextView) convertView.findViewById(R.id.tv_product_name);
			cholder.ivSpPic=(ImageView) convertView.findViewById(R.id.img_product_pic);
			cholder.tvClfy=(TextView) convertView.findViewById(R.id.tv_product_clfy);
			cholder.tvPrice=(TextView) convertView.findViewById(R.id.tv_product_price);
			cholder.tvNum=(TextView) convertView.findViewById(R.id.tv_product_num);
			cholder.lLayDel=(LinearLayout) convertView.findViewById(R.id.lLay_product_detaile);
			convertView.setTag(cholder);
		}else {
			cholder=(ViewHodler) convertView.getTag();
		}
		// prod_pic goes to display with no host prefix, unlike the category adapters that prepend
		// one.
		bt.display(cholder.ivSpPic, sonData.get(position).getProd_pic());
		cholder.tvSpName.setText(sonData.get(position).getProd_name());
		cholder.tvClfy.setText(sonData.get(position).getProd_buyGg());
		cholder.tvPrice.setText(sonData.get(position).getProd_price());
		// The quantity is prefixed with a multiplication sign, so a prod_sum of "3" shows as "×3".
		cholder.tvNum.setText("×"+sonData.get(position).getProd_sum());
		// The listener is replaced on every bind so that a recycled row opens the product it now
		// shows; position is final so the anonymous class can capture it.
		cholder.lLayDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String p_id=sonData.get(position).getProd_id();
				Intent in = new Intent(context,GoodsDetaileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goods_id", p_id);
				in.putExtras(bundle);
				context.startActivity(in);
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the child views of one inflated row so rebinding needs no lookups.
	 */
	public static class ViewHodler{
		public TextView tvSpName;
		public ImageView ivSpPic;
		public TextView tvClfy;
		public TextView tvPrice;
		public TextView tvNum;
		public LinearLayout lLayDel;
	}
}
