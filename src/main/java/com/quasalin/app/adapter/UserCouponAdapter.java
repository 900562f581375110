/*
 * Binds a list of user coupons into rows whose look depends on a type code fixed at construction.
 * On code "7", tapping a row's tv_qushi label claims that coupon. getView fills the amount,
 * threshold, title and description, formats the start and end dates, then picks the date text,
 * countdown badge and background for the type. The tap handler calls lingquan, which posts the
 * user id, coupon id and a signature; a result of "1" relabels the tapped view and records the
 * coupon id in claimed, which getView reads on every bind.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.UserCouponBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.view.ToaUtis;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCouponAdapter extends BaseAdapter {
    /**
     * Must be non-null, since getView and the click handler call type.equals on it.
     */
    private String type;
    private Context context;
    /**
     * Kept by reference as passed in, so getCount, getItem and lingquan all index the owner's live
     * list.
     */
    private List<UserCouponBean.GetUserCoupon> ucData;
    /** The coupons claimed on tab "7", so a row bound again keeps its "已领取". */
    private HashSet<String> claimed = new HashSet<>();
    public UserCouponAdapter(Context context, List<UserCouponBean.GetUserCoupon> ucData,String type) {
        this.context = context;
        this.ucData = ucData;
        this.type = type;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;
        // Views are inflated and looked up only when no recycled row is offered; otherwise the
        // holder stored in the tag is reused, so each value below must be set again on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_user_conpon, null);
            holder = new ViewHodler();
            holder.tv_coupon_annul = (TextView) convertView
                    .findViewById(R.id.tv_coupon_annul);
            holder.tv_coupon_meet = (TextView) convertView
                    .findViewById(R.id.tv_coupon_meet);
            holder.tv_coupon_title = (TextView) convertView
                    .findViewById(R.id.tv_coupon_title);
            holder.tv_coupon_desc = (TextView) convertView
                    .findViewById(R.id.tv_coupon_desc);
            holder.tv_coupon_endDate = (TextView) convertView
                    .findViewById(R.id.tv_coupon_endDate);
            holder.tv_daoqi = (TextView) convertView
                    .findViewById(R.id.tv_daoqi);
            holder.tv_qushi = (TextView) convertView
                    .findViewById(R.id.tv_qushi);
            holder.Lay_gen = (RelativeLayout) convertView
                    .findViewById(R.id.Lay_gen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        holder.tv_coupon_annul.setText(ucData.get(position).coupon_annul);
        holder.tv_coupon_meet.setText("满"+ucData.get(position).coupon_meet+"元可用");
        holder.tv_coupon_title.setText(ucData.get(position).coupon_title);
        holder.tv_coupon_desc.setText(ucData.get(position).coupon_desc);
        // Appending "000" to the stored string multiplies it by 1000 before parsing, e.g.
        // "1700000000" becomes 1700000000000; a null field gives "null000" and Long.valueOf throws
        // NumberFormatException.
        Long endTime = Long.valueOf(ucData.get(position).coupon_endDate+"000");
        String endDate = DateUtils.getDateToString1(endTime);
        Long startTime = Long.valueOf(ucData.get(position).coupon_startDate+"000");
        String startDate = DateUtils.getDateToString1(startTime);
        if(type.equals("1")){
            // getDayNum receives the current time and the end date, both widened the same way with
            // "000". A result of 1 to 3 shows "还剩N天" (day 2 gives "还剩2天"), exactly 0 shows "即将到期",
            // and anything else, including negatives, hides the badge.
            int day = DateUtils.getDayNum(DateUtils.getTime()+"000",ucData.get(position).coupon_endDate+"000");
            Log.i("zml","day:"+day);
            if(day<4&&day>0){
                holder.tv_daoqi.setVisibility(View.VISIBLE);
                holder.tv_daoqi.setText("还剩"+day+"天");
            }else if(day==0){
                holder.tv_daoqi.setVisibility(View.VISIBLE);
                holder.tv_daoqi.setText("即将到期");
            }else{
                holder.tv_daoqi.setVisibility(View.GONE);
            }
            holder.tv_coupon_endDate.setText(endDate+"到期");
            holder.Lay_gen.setBackgroundResource(R.mipmap.coupon_huang_you);
        }else if(type.equals("2")){
            holder.tv_qushi.setVisibility(View.GONE);
            holder.tv_daoqi.setVisibility(View.GONE);
            holder.tv_coupon_endDate.setText(endDate+"到期");
            holder.Lay_gen.setBackgroundResource(R.mipmap.coupon_hei_yi);
        }else if(type.equals("3")){
            holder.tv_daoqi.setVisibility(View.GONE);
            holder.tv_qushi.setVisibility(View.GONE);
            holder.tv_coupon_endDate.setText(startDate+"-"+endDate);
            holder.Lay_gen.setBackgroundResource(R.mipmap.coupon_hei);
        } else if(type.equals("6")){
            holder.tv_daoqi.setVisibility(View.GONE);
            holder.tv_qushi.setText("立即领取");
            holder.tv_coupon_endDate.setText(startDate+"-"+endDate);
            holder.Lay_gen.setBackgroundResource(R.mipmap.coupon_huang_you);
        }else if(type.equals("7")){
            holder.tv_daoqi.setVisibility(View.GONE);
            // Reads claimed instead of the reused TextView's text, because the label set in
            // onSuccess belongs to the view, which may now be showing another coupon.
            holder.tv_qushi.setText(claimed.contains(ucData.get(position).coupon_id) ? "已领取" : "立即领取");
            holder.tv_coupon_endDate.setText(startDate+"-"+endDate);
            holder.Lay_gen.setBackgroundResource(R.mipmap.coupon_huang_you);
        } else if(type.equals("4")||type.equals("5")){
            int day = DateUtils.getDayNum(DateUtils.getTime()+"000",ucData.get(position).coupon_endDate+"000");
            Log.i("zml","day:"+day);
            if(day<4&&day>0){
                holder.tv_daoqi.setVisibility(View.VISIBLE);
                holder.tv_daoqi.setText("还剩"+day+"天");
            }else if(day==0){
                holder.tv_daoqi.setVisibility(View.VISIBLE);
                holder.tv_daoqi.setText("即将到期");
            }else{
                holder.tv_daoqi.setVisibility(View.GONE);
            }
            holder.tv_coupon_endDate.setText(endDate+"到期");
            holder.Lay_gen.setBackgroundResource(R.mipmap.coupon_huang_you);
            holder.tv_qushi.setText("立即领取");
        }
        final ViewHodler hodler = holder;
        // A new listener is attached on each bind so it captures this bind's position and holder.
        // Only code "7" reacts, and only while the label reads "立即领取", so a claimed row sends no
        // second request.
        holder.tv_qushi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equals("7")){
                    if(hodler.tv_qushi.getText().toString().equals("立即领取")){
                        lingquan(hodler.tv_qushi,position);
                    }
                }
            }
        });
        return convertView;
    }
    //领取优惠券
    private void lingquan(final TextView tv,int position){
        // The same two values go into map, used only to compute sign, and into params, which is
        // what gets posted; sign is computed without itself.
        HashMap<String,String> map = new HashMap<>();
        map.put("userId",CacheUtils.getString(context,"user_id",""));
        map.put("couponId",ucData.get(position).coupon_id);
        AjaxParams params = new AjaxParams();
        params.put("userId",CacheUtils.getString(context,"user_id",""));
        params.put("couponId",ucData.get(position).coupon_id);
        // Captured before the asynchronous post so the callback records the id of the coupon that
        // was tapped.
        final String couponId = ucData.get(position).coupon_id;
        params.put("sign", BaseMethod.sign(map));
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example/index.php?m=CzCart&a=drawCoupon", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("zml","领取优惠券返回："+o.toString());
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    // A result of "1" relabels the passed view and adds the id to claimed, and any
                    // other result shows the server's msg. A body that is not JSON or lacks result
                    // only prints a stack trace and leaves the label unchanged.
                    if(obj.getString("result").equals("1"))
                    {
                        ToaUtis.show(context,"领取成功");
                        tv.setText("已领取");
                        claimed.add(couponId);
                    }else {
                        ToaUtis.show(context,obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToaUtis.show(context,"网络出现状况，请检查网络");
            }
        });
    }
    public static class ViewHodler {
        public TextView tv_coupon_annul, tv_coupon_meet, tv_coupon_title,tv_coupon_desc,tv_coupon_endDate,tv_daoqi,tv_qushi;
        public RelativeLayout Lay_gen;
    }
}
