/*
 * Shows activity messages in rows of item_msg_wlzs, one per MessageHdxxBean.GetMessageHdxx entry,
 * with the dppic picture, a formatted time, the dpname text and the content. getView reuses rows
 * through the ViewHodler tag, and a tap on a row opens SendMsgActivity with that entry's dpid.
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

import com.quasalin.app.R;
import com.quasalin.app.SendMsgActivity;
import com.quasalin.app.bean.MessageHdxxBean;
import com.quasalin.app.utils.DateUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 消息-活动信息
 */

public class MessageHdxxAdapter extends BaseAdapter{
	
	private Context context;
    private List<MessageHdxxBean.GetMessageHdxx> hdxxData;
    /**
     * FinalBitmap loads dppic into each row's picture view.
     */
    private FinalBitmap bitmap;
	
	public MessageHdxxAdapter(Context context, List<MessageHdxxBean.GetMessageHdxx> hdxxData){
		this.context=context;
		this.hdxxData=hdxxData;
    	this.bitmap=FinalBitmap.create(context);
	}
	
	@Override
	public int getCount() {
		return hdxxData.size();
	}

	@Override
	public Object getItem(int position) {
		return hdxxData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across list changes.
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
		bitmap.display(viewHodler.ivPic, hdxxData.get(position).dppic);
		
		//设置时间戳
    	String time=hdxxData.get(position).date;
    	// Three zeros are appended to the stored date string before DateUtils.timet formats it;
    	// for example, "12345" becomes "12345000", and a null date becomes "null000".
    	String date = DateUtils.timet(time+"000");
    	viewHodler.tvTime.setText(date);
		//设置title
		viewHodler.tvTitle.setText(hdxxData.get(position).dpname);
		//设置内容
		viewHodler.tvSubTitle.setText(hdxxData.get(position).content);
		
		//点击跳转到发消息界面
		viewHodler.lLayDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	    		//活动信息
		    	String sid = hdxxData.get(position).dpid;
				// dpid is read at click time using the position captured at bind time, and it is
				// passed under the key "sid". No FLAG_ACTIVITY_NEW_TASK is added, so context needs
				// to be an Activity.
				Intent itGoods=new Intent(context, SendMsgActivity.class);
				Bundle bdGoods=new Bundle();
				bdGoods.putString("sid", sid);
				itGoods.putExtras(bdGoods);
				context.startActivity(itGoods);		
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views in the tag so they are looked up only once per inflated row.
	 */
	public static class ViewHodler {
		public TextView tvTime;
		public ImageView ivPic;
		public LinearLayout lLayDel;
		public TextView tvTitle;
		public TextView tvSubTitle;
	}

}
