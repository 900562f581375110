/*
 * Lists ConCatBean names with a check image; each entry's zhuangtai flag decides the name colour
 * and whether the check shows. true gives the xuan colour with the check visible, false gives
 * shangchuan with the check gone, and null changes neither. setList swaps the list by reference
 * without refreshing, and a null list yields zero rows.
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
import com.quasalin.app.czServer.bean.CategoryBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OsCategoryAdapterT extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    List<CategoryBean.DataBean.ConCatBean> list;

    public List<CategoryBean.DataBean.ConCatBean> getList() {
        return list;
    }

    public void setList(List<CategoryBean.DataBean.ConCatBean> list) {
        this.list = list;
    }

    public OsCategoryAdapterT(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows until setList supplies data.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean, so callers can change its zhuangtai and then refresh.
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
            convertView = inflater.inflate(R.layout.item_oscategory2, null);
            AutoUtils.auto(convertView);
            // The holder is tagged before its fields are filled; this works because the tag refers
            // to the same holder object.
            convertView.setTag(hold);
            hold.tv_mingcheng = (TextView) convertView.findViewById(R.id.tv_mingcheng);
            hold.tv_gou = (ImageView) convertView.findViewById(R.id.tv_gou);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // Every bound row logs its name.
        Log.i("返回结果", list.get(position).getCon_name());
        hold.tv_mingcheng.setText(list.get(position).getCon_name());
        // A null flag leaves both the colour and the check's visibility from whatever row last
        // used this view. For example, a recycled row that had the check visible keeps it.
        if (list.get(position).getZhuangtai() != null) {
            if (list.get(position).getZhuangtai()) {
                hold.tv_mingcheng.setTextColor(context.getResources().getColor(R.color.xuan));
               hold.tv_gou.setVisibility(View.VISIBLE);
            } else {
                hold.tv_mingcheng.setTextColor(context.getResources().getColor(R.color.shangchuan));
               hold.tv_gou.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHold {
        TextView tv_mingcheng;
        ImageView tv_gou;
    }
}
