/*
 * Shows the product lines of one order group as list rows, each with a picture, name, price, spec
 * text and quantity. The adapter keeps this group's children, the full group list scData and the
 * group index. A tap on any row's detail area serializes the whole group,
 * scData.get(groupPosition), with Gson and hands the JSON and the index to the
 * ResultGroupInterface callback. The callback must be set through setResultGroupInterface before
 * any row is tapped, because onClick calls it without a check.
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
import com.quasalin.app.bean.ObligBean;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class RefundOrderChildAdapter extends BaseAdapter {
	private Context context;
	private String childIp;
	private ArrayList<ObligBean.GetObligChild> childList;
	private FinalBitmap bitmap;
	private int groupPosition;
	private ArrayList<ObligBean> scData;
	public RefundOrderChildAdapter(Context context,
			ArrayList<ObligBean.GetObligChild> childList, int groupPosition, String childIp,
			ArrayList<ObligBean> scData) {

		this.context = context;
		this.childList = childList;
		this.childIp = childIp;
		this.groupPosition = groupPosition;
		this.scData = scData;
		// Created once here and reused by getView for every row's picture.
		bitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return childList.size();
	}

	@Override
	public Object getItem(int position) {
		return childList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// Inflate and look up the six views only for a new row; a recycled row brings its holder
		// back through the view tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_refund_order_child,null);
			holder = new ViewHodler();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.img_item_refchd_pic);
			holder.tvSpName = (TextView) convertView.findViewById(R.id.tv_item_refchd_name);
			holder.tvSpPrice = (TextView) convertView.findViewById(R.id.tv_item_refchd_price);
			holder.tvSpClfy = (TextView) convertView.findViewById(R.id.tv_item_refchd_clfy);
			holder.tvSpNum = (TextView) convertView.findViewById(R.id.tv_item_refchd_num);
			holder.lLayDel = (LinearLayout) convertView.findViewById(R.id.lLay_item_refchd_detaile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// The picture address is plain string concatenation of childIp, the child's list_pic, the
		// number 200 and pictype, with no separators added.
		bitmap.display(holder.ivPic, childIp + childList.get(position).list_pic + 200 + childList.get(position).pictype);
		holder.tvSpName.setText(childList.get(position).list_cpname);
		holder.tvSpPrice.setText(childList.get(position).list_cpprice);
		holder.tvSpClfy.setText(childList.get(position).list_cpgg);
		holder.tvSpNum.setText("×" + childList.get(position).list_sum);
		// A fresh listener replaces the old one on each bind; it never reads position, so every
		// row of this adapter reports the same group and groupPosition.
		holder.lLayDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Gson gson = new Gson();
				ObligBean obligBean = scData.get(groupPosition);
				String clearJson = gson.toJson(obligBean);
				resultGroupInterface.resultGroupParam(clearJson,groupPosition);
			}
		});
		return convertView;
	}

	private ResultGroupInterface resultGroupInterface;
	public void setResultGroupInterface(ResultGroupInterface rg) {
		this.resultGroupInterface = rg;
	}
	public interface ResultGroupInterface {
		void resultGroupParam(String json,int groupPosition);
	}

	public static class ViewHodler {
		public ImageView ivPic; 
		public TextView tvSpName;
		public TextView tvSpPrice;
		public TextView tvSpClfy;
		public TextView tvSpNum;
		public LinearLayout lLayDel;
	}
}
