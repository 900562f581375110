/*
 * Shows the user's feedback entries in a list, one row per GetMyFeedBack with its ask_content text
 * and its ask_date string as received. Rows are recycled through a ViewHodler kept in the view
 * tag.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.MyFeedBackBean;

import java.util.List;

public class MyFeedBackAdapter extends BaseAdapter {
    private Context context;
    private List<MyFeedBackBean.GetMyFeedBack> myFeedBackData;

    public MyFeedBackAdapter(Context context, List<MyFeedBackBean.GetMyFeedBack> myFeedBackData) {
        this.context = context;
        this.myFeedBackData = myFeedBackData;
    }

    @Override
    public int getCount() {
        return myFeedBackData.size();
    }

    @Override
    public Object getItem(int position) {
        return myFeedBackData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHodler holder;
        // Inflation and view lookups happen only for new rows; recycled rows get their cached
        // holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_myfb_group, null);
            holder = new ViewHodler();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_myfb_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_myfb_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        // Both texts are reset on every bind so a recycled row never keeps the previous entry's
        // content; the date is shown without any formatting.
        holder.tvContent.setText(myFeedBackData.get(position).ask_content);
        holder.tvTime.setText(myFeedBackData.get(position).ask_date);
        return convertView;
    }

    public static class ViewHodler {
        public TextView tvContent;
        public TextView tvTime;
    }
}
