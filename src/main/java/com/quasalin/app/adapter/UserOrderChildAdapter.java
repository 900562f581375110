/*
 * Binds the product rows of one order group. Tapping a row's lLayDel area serializes that whole
 * group to JSON and hands it to a registered NotifyGroupResTZInterface, together with the
 * order-state strings and image base paths given at construction. temp holds the group's position
 * within scData, so every row in this adapter reports the same group, while the reported position
 * is the tapped product's index.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.ObligBean;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class UserOrderChildAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ObligBean.GetObligChild> childList;
    private String childIp;
    private String titleSy;
    private NotifyGroupResTZInterface notifyGroupResTZInterface;
    private FinalBitmap bt;
    private String groupIp;
    private int temp;
    private ArrayList<ObligBean> scData;
    private String zfzt,ddzt,status,list_djzt;
    public UserOrderChildAdapter(Context context,
                                 ArrayList<ObligBean.GetObligChild> childList, String childIp,int position,
                                 ArrayList<ObligBean> scData,String groupIp,String zfzt,String ddzt,String status,String titleSy,String list_djzt) {
        this.zfzt = zfzt;
        this.ddzt = ddzt;
        this.status = status;
        this.groupIp = groupIp;
        this.scData = scData;
        // This is the group index, not a product index; onClick uses it to pick the ObligBean out
        // of scData.
        this.temp = position;
        this.childIp = childIp;
        this.context = context;
        this.childList = childList;
        this.titleSy = titleSy;
        this.list_djzt = list_djzt;
        bt = FinalBitmap.create(context);
    }

    /**
     * Must be called before any row is tapped, because onClick calls the listener without a null
     * check.
     */
    public void setNotifyGroupResTZInterface(
            NotifyGroupResTZInterface notifyGroupResTZInterface) {
        this.notifyGroupResTZInterface = notifyGroupResTZInterface;
    }
    public interface NotifyGroupResTZInterface {
        public void notifyGroupResTZ(String str, String status, String titleSy, int position,String groupIp,String childIp,String list_djzt);
    }

    @Override
    public int getCount() {
        return childList.size();
    }

    @Override
    public Object getItem(int position) {
        return childList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_allorder_child,
                    null);
            holder = new ViewHodler();
            holder.ivPic = (ImageView) convertView
                    .findViewById(R.id.img_allchild_pic);
            holder.tvSpName = (TextView) convertView
                    .findViewById(R.id.tv_allchild_name);
            holder.tvSpPrice = (TextView) convertView
                    .findViewById(R.id.tv_allchild_price);
            holder.tvSpClfy = (TextView) convertView
                    .findViewById(R.id.tv_allchild_clfy);
            holder.tvSpNum = (TextView) convertView
                    .findViewById(R.id.tv_allchild_num);
            holder.lLayDel = (LinearLayout) convertView
                    .findViewById(R.id.lLay_allchild_detaile);
            holder.lLayCpsx = (LinearLayout) convertView
                    .findViewById(R.id.lLay_allchild_cpsx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
            if (list_djzt.equals("1")) {
                holder.lLayDel.setEnabled(true);
            } else {
                holder.lLayDel.setEnabled(true);
           }
        // The image address is childIp, then list_pic, then the literal "200", then pictype; e.g.
        // "img/" + "p1" + "200" + ".jpg" gives "img/p1200.jpg".
        bt.display(holder.ivPic, childIp + childList.get(position).list_pic+"200"+childList.get(position).pictype);
        holder.tvSpName.setText(childList.get(position).list_cpname);
        holder.tvSpPrice.setText(childList.get(position).list_cpprice);
        holder.tvSpClfy.setText(childList.get(position).list_cpgg);
        // Prefixes the quantity with a multiplication sign, so a list_sum of "3" shows "×3".
        holder.tvSpNum.setText("×" + childList.get(position).list_sum);
        // Reattached on every bind so the listener captures the position of the product now shown.
        holder.lLayDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Serializes the entire group bean, including all of its products, rather than the
                // tapped product; the receiver gets the product's index separately through
                // position.
                Gson gson = new Gson();
                ObligBean bean = scData.get(temp);
                Log.i("zml","shipriqi: "+bean.list_paytime);
                String str = gson.toJson(bean);
                notifyGroupResTZInterface.notifyGroupResTZ(str, status,titleSy,position,groupIp,childIp,list_djzt);
            }
        });

        return convertView;
    }

    public static class ViewHodler {
        public ImageView ivPic;
        public TextView tvSpName, tvSpPrice, tvSpClfy, tvSpNum;
        public LinearLayout lLayDel, lLayCpsx;
    }
}
