/*
 * Shows logistics notifications in rows of item_msg_wlzs, one per CacheJPushWlBean.CacheJPushWL
 * entry, with picture, formatted time, title and subtitle. getView reuses rows through the
 * ViewHodler tag. A tap on a row reads the entry's notify_type and opens the screen for it: the
 * order list, the logistics query (with the order id when one is present), refunds, or
 * YuOrderList.
 */
package com.quasalin.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.QueryWLActivity;
import com.quasalin.app.R;
import com.quasalin.app.RefundActivity;
import com.quasalin.app.UserOrderListActivity;
import com.quasalin.app.bean.CacheJPushWlBean;
import com.quasalin.app.bean.CacheJPushWlBean.CacheJPushWL.WLParamBean;
import com.quasalin.app.czHuoti.YuOrderList;
import com.quasalin.app.utils.DateUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 消息-物流助手
 */
public class MessageWlzsAdapter extends BaseAdapter{
	
	private Context context;
    private List<CacheJPushWlBean.CacheJPushWL> wlData;
    /**
     * FinalBitmap loads notify_imgurl into each row's picture view.
     */
    private FinalBitmap bitmap;
    private String type;
	
	public MessageWlzsAdapter(Context context, List<CacheJPushWlBean.CacheJPushWL> wlData,String type){
		this.context=context;
		this.wlData=wlData;
		this.type=type;
    	this.bitmap=FinalBitmap.create(context);
	}
	
	@Override
	public int getCount() {
		return wlData.size();
	}

	@Override
	public Object getItem(int position) {
		return wlData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow the index rather than the notification.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_msg_wlzs, null);
			viewHodler = new ViewHodler();
			viewHodler.tvTime=(TextView) convertView.findViewById(R.id.tv_item_msgwlzs_time);
			viewHodler.ivPic=(ImageView) convertView.findViewById(R.id.iv_item_msgwlzs_pic);
			viewHodler.lLayDel=(LinearLayout) convertView.findViewById(R.id.lLay_item_msgwlzs_detaile);
			viewHodler.tvTitle=(TextView) convertView.findViewById(R.id.tv_item_msgwlzs_title);
			viewHodler.tvSubTitle=(TextView) convertView.findViewById(R.id.tv_item_msgwlzs_subtitle);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		//设置图片
		bitmap.display(viewHodler.ivPic, wlData.get(position).notify_imgurl);
		
		//设置时间戳
    	String time=wlData.get(position).notify_date;
    	// Three zeros are appended to notify_date before DateUtils.timet formats it; for example,
    	// "12345" becomes "12345000".
    	String date = DateUtils.timet(time+"000");
    	viewHodler.tvTime.setText(date);
		//设置title
		viewHodler.tvTitle.setText(wlData.get(position).notify_title);
		//设置内容
		viewHodler.tvSubTitle.setText(wlData.get(position).notify_subtitle);

		//事件  跳转
		viewHodler.lLayDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	    		//type不同情况：notify_order、notify_ems、notify_aftersale、notify_aniuser
				String notify_type = wlData.get(position).notify_type;
	    		//订单信息
				if (notify_type.equals("notify_order")) {
					// notify_order opens UserOrderListActivity with type "0". notify_type must be
					// non-null, since equals is called on it, and a type matching none of the four
					// branches makes the tap do nothing.
					Intent intent=new Intent(context,UserOrderListActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("type", "0");
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else if (notify_type.equals("notify_ems")) {
					// orderid stays null when notify_parameters is absent, and then
					// QueryWLActivity starts without any orderNum extra.
					String orderid = null;
					if (wlData.get(position).notify_parameters!=null) {
						WLParamBean bean = wlData.get(position).notify_parameters;
						orderid = bean.orderid;
					}
					Intent intent=new Intent(context,QueryWLActivity.class);
					if (orderid!=null) {
						Bundle bundle=new Bundle();
						bundle.putString("orderNum", orderid);
						intent.putExtras(bundle);
					}
					context.startActivity(intent);
				}else if (notify_type.equals("notify_aftersale")) {
	    			//售后物流
					Intent intent=new Intent(context,RefundActivity.class);
					// notify_aftersale opens RefundActivity with no extras.
					context.startActivity(intent);
				}else if (notify_type.equals("notify_aniuser")) {
	    			//动物认领
					Intent intent=new Intent(context,YuOrderList.class);
					// notify_aniuser opens YuOrderList with no extras.
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	
	public static class ViewHodler {
		public TextView tvTime;
		public ImageView ivPic;
		public LinearLayout lLayDel;
		public TextView tvTitle;
		public TextView tvSubTitle;
	}

}
