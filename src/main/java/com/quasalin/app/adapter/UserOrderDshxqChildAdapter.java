/*
 * Shows the products of one order group as list rows and lets the user open a product or start a
 * refund. getView fills each recycled row from the ObligBean.GetObligChild at that position. For
 * the order types "dsh", "dpj", "tk" and "ywc" it chooses between a refund button and a status
 * label from the refund state and the receipt time. Tapping the refund button reports the group
 * position, the row position and the item id to the NotifyGroupInterface given through
 * setNotifyGroupInterface, so the owner must set it before rows can be tapped.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class UserOrderDshxqChildAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows of this group; getCount, getItem and getView all index into this list, so its size is
     * the row count.
     */
    private List<ObligBean.GetObligChild> child;
    private FinalBitmap bitmap;
    /**
     * URL prefix joined in front of each item's picture path when the image is loaded.
     */
    private String childIp;
    private String type;
    private ArrayList<ObligBean> clearData;
    private String listnumber;
/**
 * Listener supplied by the owner; only the refund button's click handler calls it.
 */
private NotifyGroupInterface notifyGroupInterface;
    public  void setNotifyGroupInterface(NotifyGroupInterface notifyGroupInterface){
        this.notifyGroupInterface=notifyGroupInterface;
    }
    private int groupPosition;
    private String list_receipt;

    /**
     * positon is kept as groupPosition and handed back unchanged in getTkyy, so the owner can tell
     * which order group the tapped row belongs to.
     */
    public UserOrderDshxqChildAdapter(Context context, List<ObligBean.GetObligChild> child, int positon , String childIp, ArrayList<ObligBean> clearData, String listnumber,String type, String list_receipt) {
        this.context = context;
        this.child = child;
        this.groupPosition=positon;
        this.childIp=childIp;
        this.type=type;
        this.clearData=clearData;
        this.listnumber=listnumber;
        this.list_receipt=list_receipt;
        bitmap = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        return child.size();
    }

    @Override
    public Object getItem(int position) {
        return child.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler cholder;
        // Builds the holder only for a new row; a recycled row reuses the holder stored in its
        // tag.
        if (convertView == null) {
            cholder = new ViewHodler();
            convertView = View.inflate(context, R.layout.item_userorder_dshxq_child, null);
            cholder.tvSpName= (TextView) convertView.findViewById(R.id.tv_dshxq_child_ptname);
            cholder.ivSpPic= (ImageView) convertView.findViewById(R.id.img_dshxq_child_ptpic);
            cholder.tvClfy= (TextView) convertView.findViewById(R.id.tv_dshxq_child_ptclfy);
            cholder.tvPrice= (TextView) convertView.findViewById(R.id.tv_dshxq_child_ptprice);
            cholder.tvNum= (TextView) convertView.findViewById(R.id.tv_dshxq_child_ptnum);
            cholder.lLayDel= (LinearLayout) convertView.findViewById(R.id.lLay_product_detaile);
            cholder.tvTk= (TextView) convertView.findViewById(R.id.tv_dshxq_child_tk);
            cholder.tvStatus= (TextView) convertView.findViewById(R.id.tv_dshxq_child_status);
            convertView.setTag(cholder);
        } else {
            cholder = (ViewHodler) convertView.getTag();
        }
        String tkzt = child.get(position).list_tkzt;
        System.out.println("tkzt"+tkzt);

        System.out.println("type"+type);
        // Visibility is set only for these four types; for any other type both views keep whatever
        // state the layout or a recycled row left them in.
        if (type.equals("dsh")|| type.equals("dpj") ||type.equals("tk") ||type.equals("ywc")){
            // A refund state of "0" means no refund has been requested; any other value shows the
            // status label and hides the refund button.
            if (tkzt.equals("0")) {
                //未申请退款
                Log.e("接收receipt",list_receipt);
                // 收货超过7天不可退款
                int days = DateUtils.getDayNum(list_receipt +"000", getTime());
                Log.e("date...-",days+"");
                // A receipt value of "0" always keeps the refund button visible, so only a known
                // receipt more than 7 days old hides both views.
                if (days>7&&!list_receipt.equals("0")){
                    cholder.tvStatus.setVisibility(View.GONE);
                    cholder.tvTk.setVisibility(View.GONE);
                    Log.e("退款超过七天","buxianshi");
                }else {
                    cholder.tvStatus.setVisibility(View.GONE);
                    cholder.tvTk.setVisibility(View.VISIBLE);
                    Log.e("退款未超过七天", "xianshi");
                }

            } else {
                cholder.tvStatus.setVisibility(View.VISIBLE);
                cholder.tvTk.setVisibility(View.GONE);
            }

        }

        // The image URL is the prefix, the picture path, the literal "200" and the picture type
        // joined in that order.
        bitmap.display(cholder.ivSpPic, childIp + child.get(position).list_pic+ "200" + child.get(position).pictype);
        cholder.tvSpName.setText(child.get(position).list_cpname);
        cholder.tvClfy.setText(child.get(position).list_cpgg);
        cholder.tvPrice.setText(child.get(position).list_cpprice);
        cholder.tvNum.setText("×"+ child.get(position).list_sum);
        // Opens the product detail screen with the row's list_cpid passed as "goods_id".
        cholder.lLayDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String p_id=child.get(position).list_cpid;
                Intent intent=new Intent(context,GoodsDetaileActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("goods_id",p_id);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        // The row's item id is read when the tap happens, so it reflects the list's contents at
        // that moment.
        cholder.tvTk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ddId=child.get(position).list_id;
                notifyGroupInterface.getTkyy(groupPosition,position,ddId);

            }
        });
        return convertView;
    }



    public  static class ViewHodler{
        public TextView tvSpName;
        public ImageView ivSpPic;
        public TextView tvClfy;
        public TextView tvPrice;
        public TextView tvNum;
        public LinearLayout lLayDel;
        public TextView tvTk;
        public TextView tvStatus;
    }

    /**
     * The owner implements this to handle a refund request for item ddId at row positionCp of
     * group positionDd.
     */
    public interface NotifyGroupInterface {
        void getTkyy(int positionDd, int positionCp, String ddId);
    }
    /**
     * Divides the current time in milliseconds by 1000, so 1700000000123 becomes the 10-digit
     * string "1700000000".
     */
    public String getTime(){
        long time = System.currentTimeMillis()/1000;//获取系统时间的10位的时间戳
        return String.valueOf(time);
    }
}
