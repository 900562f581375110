/*
 * Lists notification entries, one row per CacheJPushWL item, showing its image, a formatted time,
 * a title and a subtitle. The notify_type given at construction is the same for every row and
 * decides which screen opens when a row's detail area is tapped. Rows are recycled through a
 * ViewHodler kept in the view tag, so getView inflates the layout only when Android passes in no
 * convertView.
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

import com.quasalin.app.MSTzxxDetaileActivity;
import com.quasalin.app.MyStoreOrderListActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.CacheJPushWlBean;
import com.quasalin.app.czHuoti.Dian_YuOrderList;
import com.quasalin.app.utils.DateUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MsMessageDdxxAdapter extends BaseAdapter {
    private Context context;
    private List<CacheJPushWlBean.CacheJPushWL> ddxxData;
    /**
     * Created once per adapter and reused to load each row's image from notify_imgurl.
     */
    private FinalBitmap bitmap;
    /**
     * Compared against string constants at tap time, so it must not be null; a value matching none
     * of them makes the tap do nothing.
     */
    private String notify_type;
    public MsMessageDdxxAdapter(Context context, List<CacheJPushWlBean.CacheJPushWL> ddxxData, String notify_type) {
        this.context = context;
        this.ddxxData = ddxxData;
        this.notify_type = notify_type;
        bitmap = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        return ddxxData.size();
    }

    @Override
    public Object getItem(int position) {
        return ddxxData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHodler holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in a holder; recycled rows get that holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_msg_wlzs, null);
            holder = new ViewHodler();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_msgwlzs_time);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_item_msgwlzs_pic);
            holder.lLayDel = (LinearLayout) convertView.findViewById(R.id.lLay_item_msgwlzs_detaile);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_msgwlzs_title);
            holder.tvSubTitle = (TextView) convertView.findViewById(R.id.tv_item_msgwlzs_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        // Every bound field is set on each call, because a recycled row otherwise still shows the
        // previous item's contents.
        bitmap.display(holder.ivPic, ddxxData.get(position).notify_imgurl);
        String time = ddxxData.get(position).notify_date;
        // Appending "000" to the notify_date string multiplies its numeric value by 1000 before
        // DateUtils.timet formats it, e.g. "1500000000" becomes "1500000000000".
        String date = DateUtils.timet(time + "000");
        holder.tvTime.setText(date);
        holder.tvTitle.setText(ddxxData.get(position).notify_title);
        holder.tvSubTitle.setText(ddxxData.get(position).notify_subtitle);
        // A new listener is attached on every bind so the captured position matches the item this
        // recycled row now shows.
        holder.lLayDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String notify_subtitle = ddxxData.get(position).notify_subtitle;
                // Only "notify_shopnotice" passes data along, namely the tapped item's subtitle as
                // the "title" extra; the other two types open their screens with no extras.
                if(notify_type.equals("notify_seller")){//店铺订单管理
                    Intent intent = new Intent(context, MyStoreOrderListActivity.class);
                    context.startActivity(intent);
                }else if(notify_type.equals("notify_shopnotice")){//店铺信息管理
                    Intent intent = new Intent(context, MSTzxxDetaileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title",notify_subtitle);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if(notify_type.equals("notify_anishop")){//宠物预约订单管理
                    Intent intent = new Intent(context, Dian_YuOrderList.class);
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
