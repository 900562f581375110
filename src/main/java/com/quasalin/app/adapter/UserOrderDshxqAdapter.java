/*
 * Binds one row per store group of an order: the store image, name and number, the totals, a
 * nested product list and, when type is "dfh", a refund label. Each bind builds a fresh
 * UserOrderDshxqChildAdapter for the nested MyListView and registers this adapter as its
 * NotifyGroupInterface. getTkyy then forwards child refund requests to the NotifyActivityInterface
 * set by the owner. The group's own refund label sends the same request for its first product with
 * child position 0, and tapping lLayDel passes the store's dp_id to BaseMethod.ishuoti.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class UserOrderDshxqAdapter extends BaseAdapter implements UserOrderDshxqChildAdapter.NotifyGroupInterface {
    private Context context;
    private ArrayList<ObligBean> clearData;
    private FinalBitmap bitmap;
    private String groupIp;
    private String childIp;
    private String type;

    public UserOrderDshxqAdapter(Context context,
                                 ArrayList<ObligBean> clearData, String groupIp, String childIp, String type) {
        this.context = context;
        this.groupIp = groupIp;
        this.childIp = childIp;
        this.type = type;
        this.clearData = clearData;
        bitmap = FinalBitmap.create(context);
    }

    /**
     * Must be set before any refund tap, because both the group click handler and getTkyy call it
     * without a null check.
     */
    private NotifyActivityInterface notifyActivityInterface;

    public interface NotifyActivityInterface {
        public void getTkyyList(int groupPosition, int childPosition, String ddId);
    }

    public void setNotifyActivityInterface(NotifyActivityInterface notifyActivityInterface) {
        this.notifyActivityInterface = notifyActivityInterface;
    }

    @Override
    public int getCount() {
        return clearData.size();
    }

    @Override
    public Object getItem(int position) {
        return clearData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_userorder_dshxq, null);
            holder = new ViewHodler();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.img_item_dshxq_pic);
            holder.tvStore = (TextView) convertView.findViewById(R.id.txt_item_dshxq_name);
            holder.mvChild = (MyListView) convertView.findViewById(R.id.lv_item_dshxq_splist);
            holder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_item_dshxq_price);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_item_dshxq_num);
            holder.lLayDel = (LinearLayout) convertView.findViewById(R.id.lLay_item_dshxq_del);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_item_dshxq_number);
            holder.lLayTk = (LinearLayout) convertView.findViewById(R.id.lLay_item_dshxq_oblig);
            holder.tvTk = (TextView) convertView.findViewById(R.id.tv_item_dshxq_tk);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        bitmap.display(holder.ivPic, groupIp + clearData.get(position).dp.dp_pic);
        holder.tvStore.setText(clearData.get(position).dp.dp_name);
        holder.tvNumber.setText(clearData.get(position).dp.list_dplistnumber);
        if(type.equals("dfh")) {
            // Only the first product's list_tkzt decides the group label: "0" gives "退款" and any
            // other value gives "退款中". An empty allsp throws IndexOutOfBoundsException here.
            if (clearData.get(position).allsp.get(0).list_tkzt.equals("0")) {  //0:未申请退款
                holder.tvTk.setText("退款");
                holder.lLayTk.setVisibility(View.VISIBLE);
            } else {
                holder.tvTk.setText("退款中");
                holder.lLayTk.setVisibility(View.VISIBLE);
            }
        }else {
            holder.tvTk.setVisibility(View.GONE);
        }
        if (clearData != null && clearData.size() > 0) {
            List<ObligBean.GetObligChild> child = clearData.get(position).allsp;
            String listnumber = clearData.get(position).dp.list_dplistnumber;
            String list_receipt = clearData.get(position).dp.list_receipt;
            // A new child adapter is created on every bind so the nested list shows this group's
            // products after the row view is recycled. It receives the group index, the shared
            // clearData list, the store's list number, type and list_receipt.
            UserOrderDshxqChildAdapter childAdapter = new UserOrderDshxqChildAdapter(context, child, position,childIp,clearData,listnumber,type,list_receipt);
            childAdapter.setNotifyGroupInterface(this);
            holder.mvChild.setAdapter(childAdapter);
            holder.tvNum.setText("共" + clearData.get(position).dp.dp_sum + "件商品 ");
            // With dp_price "100", dp_yfprice "10" and dp_yhprice "5", the text reads
            // "合计：￥100(包含运费￥10,优惠￥5".
            holder.tvTotalPrice.setText("合计：￥" + clearData.get(position).dp.dp_price
                    + "(包含运费￥" + clearData.get(position).dp.dp_yfprice + ",优惠￥"+clearData.get(position).dp.dp_yhprice);
        }
        holder.lLayDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String dp_id = clearData.get(position).dp.dp_id;
                BaseMethod.ishuoti(context,dp_id);
            }
        });
        final ViewHodler hodler = holder;
        // Acts only while the label reads "退款", so a group already marked "退款中" sends nothing. The
        // request names the first product's list_id with child position 0.
        holder.tvTk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hodler.tvTk.getText().toString().equals("退款")) {
                    String ddId = clearData.get(position).allsp.get(0).list_id;
                    notifyActivityInterface.getTkyyList(position, 0, ddId);
                }
            }
        });
        return convertView;
    }

    @Override
    public void getTkyy(int groupPosition, int childPosition, String ddId) {
        notifyActivityInterface.getTkyyList(groupPosition, childPosition, ddId);
    }

    public static class ViewHodler {
        public ImageView ivPic;
        public TextView tvStore, tvTotalPrice, tvNum,tvNumber,tvTk;
        public MyListView mvChild;
        public LinearLayout lLayDel,lLayTk;
    }
}
