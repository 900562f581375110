/*
 * Lists the names of ObjCatBean entries and colours each name by its zhuangtai flag: true uses
 * xuan, false uses shangchuan, and null leaves the colour unchanged. setList replaces the list by
 * reference without refreshing the view, so callers follow it with notifyDataSetChanged. getCount
 * treats a null list as empty, so the adapter can be attached before any data arrives.
 */
package com.quasalin.app.czServer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.czServer.bean.CategoryBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OsCategoryAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    List<CategoryBean.DataBean.ObjCatBean> list;

    public List<CategoryBean.DataBean.ObjCatBean> getList() {
        return list;
    }

    public void setList(List<CategoryBean.DataBean.ObjCatBean> list) {
        this.list = list;
    }

    public OsCategoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row before setList.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, which lets click handlers read and flip its zhuangtai.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = inflater.inflate(R.layout.item_oscategory1, null);
            AutoUtils.auto(convertView);
            // The tag stores the holder so recycled rows skip the view lookups. Filling the field
            // after setTag still works, because the tag is the same object.
            convertView.setTag(hold);
            hold.tv_mingcheng = (TextView) convertView.findViewById(R.id.tv_mingcheng);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // Every bound row logs its category name.
        Log.i("返回结果", list.get(position).getObj_name());
        hold.tv_mingcheng.setText(list.get(position).getObj_name());
        // With a null flag the colour is left as is, so a recycled row that showed a selected
        // entry keeps the xuan colour.
        if (list.get(position).getZhuangtai() != null) {
            if (list.get(position).getZhuangtai()) {
                hold.tv_mingcheng.setTextColor(context.getResources().getColor(R.color.xuan));
            } else {
                hold.tv_mingcheng.setTextColor(context.getResources().getColor(R.color.shangchuan));
            }
        }
        return convertView;
    }

    static class ViewHold {
        TextView tv_mingcheng;
    }
}
