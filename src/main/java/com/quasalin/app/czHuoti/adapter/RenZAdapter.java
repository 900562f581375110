package com.quasalin.app.czHuoti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;

import java.util.List;

/**
 * 认证标签: one tag per name, laid out by a FlowLayout.
 */
public class RenZAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public RenZAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent so the tag keeps the margins of its layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_renz_tag, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
