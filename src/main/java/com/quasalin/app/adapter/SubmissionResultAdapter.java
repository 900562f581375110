/*
 * Fills a list of submission results, with each row showing a picture and three text fields from a
 * SubmissionResultBean.SubmissionResult. Rows are recycled through a ViewHodler kept in the view
 * tag. The picture is loaded through a FinalBitmap created in the constructor.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.SubmissionResultBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 描述：提交结果
 */
public class SubmissionResultAdapter extends BaseAdapter {

    private Context context;
    private List<SubmissionResultBean.SubmissionResult> resultData;
    private FinalBitmap bitmap;
    /**
     * Prepended unchanged to each culture_pic value. For example, prefix "P/" and picture "a.jpg"
     * load "P/a.jpg".
     */
    private String imgprefix;

    public SubmissionResultAdapter(Context context,
                                   List<SubmissionResultBean.SubmissionResult> resultData, String imgprefix) {
        this.context = context;
        this.resultData = resultData;
        this.imgprefix = imgprefix;
        this.bitmap = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        return resultData.size();
    }

    @Override
    public Object getItem(int position) {
        return resultData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across changes to the list.
        return position;
    }

    public static class ViewHodler {
        /**
         * This field is private, yet getView still assigns and reads it, because the enclosing
         * class can see a nested class's private members.
         */
        private ImageView ivPicture;
        public TextView tvNumber;
        public TextView tvContent;//配种内容
        public TextView tvEditNum;//繁育编号
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_submission_result, null);
            holder = new ViewHodler();

            holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_item_sub_result_pic);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_item_sub_result_number);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_sub_result_explain);
            holder.tvEditNum = (TextView) convertView.findViewById(R.id.tv_item_sub_result_editnum);

            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        // Every view is written on every call, so a recycled row never keeps values from the entry
        // it showed before.
        bitmap.display(holder.ivPicture, imgprefix + resultData.get(position).culture_pic);
        holder.tvNumber.setText(resultData.get(position).culture_poll);
        holder.tvContent.setText(resultData.get(position).culture_con);
        holder.tvEditNum.setText(resultData.get(position).culture_number);

        return convertView;
    }
}
