/*
 * Lists an order's goods, one recycled item_obligdel_goods row each, showing picture, name, spec
 * text, unit price and quantity. The layout and field order match the goods rows that
 * MyStoreOdltGroupAdapter and ObligDetaileAdapter build inside their own rows.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.MyStoreOdelBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 卖家订单详情-商品: one row per goods of the order, in the rows of ObligDetaileAdapter.
 */
public class MyStoreOrderDelAdapter extends BaseAdapter {
	private Context context;
	private List<MyStoreOdelBean.GetMyStoreOdel.GetChildOrder> goodsData;
	private String childIp;
	/**
	 * One FinalBitmap per adapter loads each goods picture into its row's ImageView.
	 */
	private FinalBitmap bt;

	public MyStoreOrderDelAdapter(Context context, List<MyStoreOdelBean.GetMyStoreOdel.GetChildOrder> goodsData, String childIp) {
		this.context = context;
		this.goodsData = goodsData;
		this.childIp = childIp;
		bt = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return goodsData.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// Views are looked up once per inflated row and kept in the holder the tag carries, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_obligdel_goods, null);
			holder = new ViewHodler();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.img_obligdel_goods_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_obligdel_goods_name);
			holder.tvClfy = (TextView) convertView.findViewById(R.id.tv_obligdel_goods_clfy);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_obligdel_goods_price);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_obligdel_goods_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		MyStoreOdelBean.GetMyStoreOdel.GetChildOrder goods = goodsData.get(position);
		// The URL joins childIp, the goods path, the literal "200" and pictype with no separators,
		// so any separator must already be in childIp or list_pic.
		bt.display(holder.ivPic, childIp + goods.list_pic + "200" + goods.pictype);
		holder.tvName.setText(goods.list_cpname);
		holder.tvClfy.setText(goods.list_cpgg);
		// Price and quantity are shown as received: list_cpprice 25 and list_sum 3 give ￥25 and
		// ×3, and no line total is computed.
		holder.tvPrice.setText("￥" + goods.list_cpprice);
		holder.tvNum.setText("×" + goods.list_sum);
		return convertView;
	}

	public static class ViewHodler {
		public ImageView ivPic;
		public TextView tvName, tvClfy, tvPrice, tvNum;
	}
}
