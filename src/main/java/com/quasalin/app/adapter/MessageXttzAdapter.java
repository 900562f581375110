/*
 * Shows system notifications in rows of item_message_xttz, one per CacheJPushSystemBean, with
 * picture, formatted time, title and subtitle. getView reuses rows through the ViewHodler tag and
 * reads notify_type when the row is bound. A tap sends the user to the screen for that type: an
 * article view for news entries, a web page for system entries, goods details, or a shop page
 * through BaseMethod.ishuoti.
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

import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.NationalActivity;
import com.quasalin.app.R;
import com.quasalin.app.WIKIWebviewActivity;
import com.quasalin.app.WebViewActivity;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.CacheJPushSystemBean;
import com.quasalin.app.utils.DateUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MessageXttzAdapter extends BaseAdapter{
	
	private Context context;
    private List<CacheJPushSystemBean> xttzList;
    /**
     * FinalBitmap loads notify_imgurl into each row's picture view.
     */
    private FinalBitmap bitmap;
	
	public MessageXttzAdapter(Context context,List<CacheJPushSystemBean> sysList){
		this.context=context;
		this.xttzList=sysList;
    	this.bitmap=FinalBitmap.create(context);
	}
	
	@Override
	public int getCount() {
		return xttzList.size();
	}

	@Override
	public Object getItem(int position) {
		return xttzList.get(position);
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
			convertView = View.inflate(context, R.layout.item_message_xttz, null);
			viewHodler = new ViewHodler();
			viewHodler.tvTime=(TextView) convertView.findViewById(R.id.tv_item_msgxttz_time);
			viewHodler.ivPic=(ImageView) convertView.findViewById(R.id.iv_item_msgxttz_pic);
			viewHodler.lLayDel=(LinearLayout) convertView.findViewById(R.id.lLay_item_msgxttz_detaile);
			viewHodler.tvTitle=(TextView) convertView.findViewById(R.id.tv_item_msgxttz_title);
			viewHodler.tvSubTitle=(TextView) convertView.findViewById(R.id.tv_item_msgxttz_subtitle);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		//设置图片
		bitmap.display(viewHodler.ivPic, xttzList.get(position).notify_imgurl);
		//系统消息细分type：notify_news百科、notify_forpet百科、notify_system页面、notify_goods商品、notify_shop小店
		final String notify_type = xttzList.get(position).notify_type;
		// Three zeros are appended to notify_date before DateUtils.timet formats it; for example,
		// "12345" becomes "12345000".
		String time=xttzList.get(position).notify_date;
    	String date = DateUtils.timet(time+"000");
    	viewHodler.tvTime.setText(date);
		viewHodler.tvTitle.setText(xttzList.get(position).notify_title);
		viewHodler.tvSubTitle.setText(xttzList.get(position).notify_subtitle);
		viewHodler.lLayDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// notify_type was fixed at bind time, while newsid, url, goodsid and shopid are
				// read at click time. The types are distinct strings, so at most one branch runs
				// per tap, and an unknown type does nothing.
				if (notify_type.equals("notify_news")) {
					String newsid = xttzList.get(position).newsid;
					Intent itUrl=new Intent(context, WIKIWebviewActivity.class);
					Bundle bdUrl=new Bundle();
					bdUrl.putString("bk_id", newsid);
					itUrl.putExtras(bdUrl);
					context.startActivity(itUrl);
				}
				// notify_forpet is handled exactly like notify_news: newsid goes to
				// WIKIWebviewActivity under "bk_id".
				if (notify_type.equals("notify_forpet")) {
					String newsid = xttzList.get(position).newsid;
					Intent itUrl=new Intent(context, WIKIWebviewActivity.class);
					Bundle bdUrl=new Bundle();
					bdUrl.putString("bk_id", newsid);
					itUrl.putExtras(bdUrl);
					context.startActivity(itUrl);
				}
				// For notify_system, url must be non-null because contains is called on it. A url
				// holding the fixed prefix tested below opens NationalActivity; any other url
				// opens WebViewActivity. Both pass it under the key "url".
				if (notify_type.equals("notify_system")) {
					//查看活动
					String url = xttzList.get(position).url;
					if (url.contains("http://promo.example")) {
						Intent intent=new Intent(context,NationalActivity.class);
						Bundle bd4=new Bundle();
						bd4.putString("url", url);
						intent.putExtras(bd4);
						context.startActivity(intent);
					}else {
						//跳转
						Intent itUrl=new Intent(context, WebViewActivity.class);
						Bundle bdUrl=new Bundle();
						bdUrl.putString("url", url);
						itUrl.putExtras(bdUrl);
						context.startActivity(itUrl);
					}
				}else if (notify_type.equals("notify_goods")) {
					//查看商品
					String goodsId = xttzList.get(position).goodsid;
					// The goods id is passed to GoodsDetaileActivity under the key "goods_id".
					Intent itGoods=new Intent(context, GoodsDetaileActivity.class);
					Bundle bdGoods=new Bundle();
					bdGoods.putString("goods_id", goodsId);
					itGoods.putExtras(bdGoods);
					context.startActivity(itGoods);
				}else if (notify_type.equals("notify_shop")){
					// The shop id is handed to BaseMethod.ishuoti together with the context, which
					// decides how the shop is opened.
					String shopId = xttzList.get(position).shopid;
					//查看小店
					BaseMethod.ishuoti(context, shopId);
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
