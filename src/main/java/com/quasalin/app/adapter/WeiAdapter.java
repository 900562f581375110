/*
 * Shows the grid items of the channel page's bottom section, each with a picture, a name and a "+"
 * marker. The adapter holds the list it was given and reads it on every call. A null list counts
 * as empty in getCount and getItem. getView inflates a fresh view for every position and sets the
 * icon, text and grey colour.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.NavigationBea;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 频道页底部适配器
 */
public class WeiAdapter extends BaseAdapter {

    private Context context;
    /**
     * Source list; getCount, getItem and getView read it directly, so changes to it show up on the
     * next refresh.
     */
    private List<NavigationBea.DataBean.NotNavBean> channelList;
    private FinalBitmap bt;
    boolean isVisible = true;
    public int remove_position = -1;
    private TextView item_text;
    private boolean isUser;

    public WeiAdapter(Context context, List<NavigationBea.DataBean.NotNavBean> channelList, boolean isUser) {
        this.context = context;
        this.channelList = channelList;
        this.isUser = isUser;
        bt = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so getView is not called for it.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public NavigationBea.DataBean.NotNavBean getItem(int position) {
        // Returns null for a null or empty list instead of indexing into it.
        if (channelList == null || channelList.size() == 0) {
            return null;
        } else {
            return channelList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new view on each call and never reuses convertView, so nothing from an
        // earlier row can carry over.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_othergridview_item,null);
        ImageView img_tu = (ImageView) view.findViewById(R.id.img_tu);
        ImageView img_shan = (ImageView) view.findViewById(R.id.img_shan);
        TextView tv_zi = (TextView) view.findViewById(R.id.tv_zi);
        tv_zi.setText(channelList.get(position).getNav_name());
        bt.display(img_tu,channelList.get(position).getNav_pic());
        // Every item gets the same "+" icon and grey text colour whatever its data.
        img_shan.setImageResource(R.mipmap.hei_jia);//图片设置+
        tv_zi.setTextColor(Color.parseColor("#A2A2A2"));
        return view;
    }
}
