/*
 * Lists platform coupons from GwcJSBean in item_user_conpon2 rows. Each row shows amount, minimum
 * spend, name, description, expiry date, a near-expiry label and a checked or unchecked image. Row
 * views are reused through a ViewHodler stored in the view tag, which is why every text and
 * visibility is reset on each getView. Timestamps arrive as second-based strings and gain a "000"
 * suffix to become milliseconds for DateUtils.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.GwcJSBean;
import com.quasalin.app.utils.DateUtils;

import java.util.List;

public class UseCouponAdapter1 extends BaseAdapter {
    private Context context;
    /**
     * Each bean carries its own checked flag; the adapter keeps no selection state of its own.
     */
    private List<GwcJSBean.DataBean.PlatCouponBean> ucData;

    public UseCouponAdapter1(Context context, List<GwcJSBean.DataBean.PlatCouponBean> useCouponData) {
        this.context = context;
        this.ucData = useCouponData;
    }

    @Override
    public int getCount() {
        return ucData.size();
    }

    @Override
    public Object getItem(int position) {
        return ucData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHodler {
        public TextView tv_coupon_annul;//优惠券金额
        public TextView tv_coupon_meet;//满用金额
        public TextView tv_coupon_title;//优惠券名称
        public TextView tv_coupon_desc;//优惠券描述
        public TextView tv_coupon_endDate;//优惠券过期时间
        public ImageView iv_ck;
        public TextView tv_daoqi;
        public RelativeLayout Lay_gen;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_user_conpon2, null);
            holder = new ViewHodler();
            holder.tv_coupon_annul = (TextView) convertView.findViewById(R.id.tv_coupon_annul);
            holder.tv_coupon_meet = (TextView) convertView.findViewById(R.id.tv_coupon_meet);
            holder.tv_coupon_title = (TextView) convertView.findViewById(R.id.tv_coupon_title);
            holder.tv_coupon_desc = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            holder.tv_coupon_endDate = (TextView) convertView.findViewById(R.id.tv_coupon_endDate);
            holder.tv_daoqi = (TextView) convertView.findViewById(R.id.tv_daoqi);
            holder.Lay_gen = (RelativeLayout) convertView.findViewById(R.id.Lay_gen);
            holder.iv_ck = (ImageView) convertView.findViewById(R.id.iv_ck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        holder.tv_coupon_annul.setText(ucData.get(position).getCoupon_price());
        // For example, a monetary value of "50" shows as "满50可用".
        holder.tv_coupon_meet.setText("满" + ucData.get(position).getCoupon_monetary() + "可用");
        holder.tv_coupon_title.setText(ucData.get(position).getCoupon_name());
        holder.tv_coupon_desc.setText(ucData.get(position).getCoupon_desc());
        // "1234" seconds becomes 1234000 milliseconds. A null end date becomes "null000" and, like
        // any non-numeric value, makes Long.valueOf throw NumberFormatException.
        Long endTime = Long.valueOf(ucData.get(position).getCoupon_endDate() + "000");
        String endDate = DateUtils.getDateToString1(endTime);
        Long startTime = Long.valueOf(ucData.get(position).getCoupon_startDate() + "000");
        DateUtils.getDateToString1(startTime);
        // Both timestamps passed to getDayNum carry the "000" suffix so they share one unit.
        int day = DateUtils.getDayNum(DateUtils.getTime() + "000", ucData.get(position).getCoupon_endDate() + "000");
        Log.i("zml", "day:" + day);
        // Counts of 1 to 3 show a countdown, such as "还剩2天" for 2. A count of 0 shows "即将到期", and
        // larger or negative counts hide the label. Setting visibility in every branch keeps
        // recycled rows from showing a stale label.
        if (day < 4 && day > 0) {
            holder.tv_daoqi.setVisibility(View.VISIBLE);
            holder.tv_daoqi.setText("还剩" + day + "天");
        } else if (day == 0) {
            holder.tv_daoqi.setVisibility(View.VISIBLE);
            holder.tv_daoqi.setText("即将到期");
        } else {
            holder.tv_daoqi.setVisibility(View.GONE);
        }
        holder.tv_coupon_endDate.setText(endDate + "到期");
        // The image is set in both branches so a reused row always reflects this coupon's flag.
        if (ucData.get(position).getChecked()) {
            holder.iv_ck.setImageResource(R.mipmap.ck_xuan);
        } else {
            holder.iv_ck.setImageResource(R.mipmap.ck_bu);
        }


        return convertView;
    }

}
