/*
 * Shows the products of one order group as list rows with picture, name, price, spec text and
 * quantity. The constructor fixes the group index in temp, along with the group list scData and
 * two address prefixes. Tapping a row's detail area serializes scData.get(temp) to JSON with Gson
 * and starts SendOutDetaileActivity with that JSON and both prefixes. The tapped row's own
 * position is not used, so every row opens the same group.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.SendOutDetaileActivity;
import com.quasalin.app.bean.ObligBean;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class SendOutChildApdater extends BaseAdapter {
	private Context context;
	/**
	 * Index into scData of the group these children belong to, set once by the constructor.
	 */
	private int temp;
	private ArrayList<ObligBean.GetObligChild> childList;
	private FinalBitmap bt;
	private String childIp, groupIp;
	private ArrayList<ObligBean> scData;

	public SendOutChildApdater(Context context, ArrayList<ObligBean.GetObligChild> childList, int groupPosition,
			String childIp, ArrayList<ObligBean> scData, String groupip) {
		temp = groupPosition;
		this.groupIp = groupip;
		this.scData = scData;
		this.childIp = childIp;
		this.context = context;
		this.childList = childList;
		bt = FinalBitmap.create(context);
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
		ViewHodler hodler;
		// Only new rows are inflated and searched for views; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_sendout_child, null);
			hodler = new ViewHodler();
			hodler.ivPic = (ImageView) convertView.findViewById(R.id.img_sochild_pic);
			hodler.tvSpName = (TextView) convertView.findViewById(R.id.tv_sochild_name);
			hodler.tvSpPrice = (TextView) convertView.findViewById(R.id.tv_sochild_price);
			hodler.tvSpClfy = (TextView) convertView.findViewById(R.id.tv_sochild_clfy);
			hodler.tvSpNum = (TextView) convertView.findViewById(R.id.tv_sochild_num);
			hodler.lLayDel = (LinearLayout) convertView.findViewById(R.id.lLay_sochild_detaile);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// The picture address is childIp, list_pic, the number 200 and pictype joined as plain
		// strings.
		bt.display(hodler.ivPic, childIp + childList.get(position).list_pic + 200 + childList.get(position).pictype);
		hodler.tvSpName.setText(childList.get(position).list_cpname);
		hodler.tvSpPrice.setText(childList.get(position).list_cpprice);
		hodler.tvSpClfy.setText(childList.get(position).list_cpgg);
		hodler.tvSpNum.setText("×" + childList.get(position).list_sum);

		hodler.lLayDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Gson gson = new Gson();
				ObligBean obligBean = scData.get(temp);
				// Logs the shop name and each product name of the group before sending it; this
				// reads dp.dp_name and every allsp entry, so both must be present in the group
				// bean.
				Log.e("结算店铺名称-", obligBean.dp.dp_name);
				for (int i = 0; i < obligBean.allsp.size(); i++) {
					Log.e("结算商品名称", obligBean.allsp.get(i).list_cpname);
				}
				String clearJson = gson.toJson(obligBean);
				Intent intent = new Intent(context, SendOutDetaileActivity.class);
				Bundle bundle = new Bundle();
				// The extras are sent under the keys json, groupUrl and childUrl; groupUrl carries
				// the groupip constructor argument and childUrl carries childIp.
				bundle.putString("json", clearJson);
				bundle.putString("groupUrl", groupIp);
				bundle.putString("childUrl", childIp);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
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
