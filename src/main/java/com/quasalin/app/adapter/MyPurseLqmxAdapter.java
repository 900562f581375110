/*
 * Lists wallet entries, one row per GetMyPurse, showing its paytype, a formatted date and its
 * total with a plus sign in front. Rows reuse a ViewHodler stored in the view tag, so inflation
 * and view lookups happen only when no convertView is passed in.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.MyPurseLqmxBean;
import com.quasalin.app.utils.DateUtils;

import java.util.List;

public class MyPurseLqmxAdapter extends BaseAdapter {
    private Context context;
    private List<MyPurseLqmxBean.GetMyPurse> lqmxData;

    public MyPurseLqmxAdapter(Context context, List<MyPurseLqmxBean.GetMyPurse> lqmxData) {
        this.context = context;
        this.lqmxData =  lqmxData;
    }

    @Override
    public int getCount() {
        return lqmxData.size();
    }

    @Override
    public Object getItem(int position) {
        return lqmxData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHodler holder;
        // A null convertView means a new row, so its three TextViews are found once and cached;
        // recycled rows skip straight to binding.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mypurse_lqmx, null);
            holder = new ViewHodler();
            holder.tvPaytype = (TextView) convertView.findViewById(R.id.tv_item_lqmx_paytype);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_item_lqmx_time);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_lqmx_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        holder.tvPaytype.setText(lqmxData.get(position).paytype);
        String time = lqmxData.get(position).date;
        // Three zeros are appended to the date string before DateUtils.timet formats it, scaling
        // the number by 1000, e.g. "1600000000" becomes "1600000000000".
        String date = DateUtils.timet(time + "000");
        holder.tvDate.setText(date);
        // The plus sign is added as plain text, so a total of "12.50" shows as "+12.50".
        holder.tvPrice.setText("+" + lqmxData.get(position).total);
        return convertView;
    }

    public static class ViewHodler {
        public TextView tvPaytype;
        public TextView tvDate;
        public TextView tvPrice;
    }
}
