/*
 * Turns a list of approveaptpic items into rows that each hold a description and an image.
 * FinalBitmap loads the image from the prefix fu joined with the item's url, and every composed
 * URL is also logged at info level. getItem returns the position, not the item.
 */
package com.quasalin.app.czServer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.czServer.bean.approveaptpic;
import com.fedorvlasov.lazylist.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class IntroductionMAdapter extends BaseAdapter {
    private Context context;
    private List<approveaptpic> list;
    FinalBitmap bt;
    LayoutInflater inflater;
     private String fu;
    /**
     * The inflater is built from the context field, which must be assigned first. The list must be
     * non-null, because getCount calls size on it.
     */
    public IntroductionMAdapter(Context content, List<approveaptpic> list,String fu) {
        this.context = content;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.fu=fu;
        bt = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        return list.size();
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
            convertView = inflater.inflate(R.layout.list_item_in_m, null);
            // Auto-sizing runs once per newly inflated row; recycled rows already carry the
            // adjusted sizes.
            AutoUtils.autoSize(convertView);
        }
        TextView des = BaseViewHolder.get(convertView, R.id.des);
        ImageView url = BaseViewHolder.get(convertView, R.id.url);
        des.setText(list.get(position).getDes());
        // The full image address is fu followed by the item's url; for example, fu "P" and url
        // "a.png" load "Pa.png".
        bt.display(url,fu + list.get(position).getUrl());
        Log.i("zml", fu + list.get(position).getUrl());


        return convertView;
    }
}
