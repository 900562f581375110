/*
 * Lists recommended store goods, with each row showing a picture, a title and a price from a
 * StoreRecommdBean.GetStoreRecommd entry. Row views are recycled through a ViewHodler kept in the
 * view tag. Pictures load through a FinalBitmap created once per adapter. Tapping a row's layout
 * opens GoodsDetaileActivity with the item's p_id in the "goods_id" extra.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.StoreRecommdBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class StoreRecAdapter extends BaseAdapter {

    private Context context;
    private List<StoreRecommdBean.GetStoreRecommd> gsData;
    private FinalBitmap bt;
    /**
     * Prefix put in front of every picture path to form the image address.
     */
    private String storeIp;

    public StoreRecAdapter(Context context, List<StoreRecommdBean.GetStoreRecommd> gsData, String storeIp) {
        this.storeIp = storeIp;
        this.context = context;
        this.gsData = gsData;
        this.bt = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        return gsData.size();
    }

    @Override
    public Object getItem(int position) {
        return gsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids change when the list is reordered.
        return position;
    }

    public static class ViewHodler {
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvPrice;
        public LinearLayout lLayDel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHodler holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gdel_recommend, null);
            holder = new ViewHodler();

            holder.ivPic = (ImageView) convertView.findViewById(R.id.img_igdel_pic);
            holder.tvName = (TextView) convertView.findViewById(R.id.txt_igdel_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.txt_igdel_price);
            holder.lLayDel = (LinearLayout) convertView.findViewById(R.id.lLay_igdel_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        // The address is storeIp, then p_photopic, then the literal "400", then pictype. For
        // example, prefix "P/", photo "x_" and type ".jpg" give "P/x_400.jpg".
        bt.display(holder.ivPic, storeIp + gsData.get(position).p_photopic + "400" + gsData.get(position).pictype);
        holder.tvName.setText(gsData.get(position).p_title);
        holder.tvPrice.setText(gsData.get(position).p_bbjg);

        // A new listener is set on every bind so that a recycled row opens the goods for its
        // current position.
        holder.lLayDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size check stops a tap whose captured position is no longer in the list from
                // indexing past its end.
                if (gsData != null && gsData.size() > position) {
                    String goods_id = gsData.get(position).p_id;
                    Intent intent = new Intent(context,
                            GoodsDetaileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", goods_id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

}
