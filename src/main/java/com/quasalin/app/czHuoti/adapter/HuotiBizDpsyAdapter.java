/*
 * Binds a shop's product list to the same item_huoti_baobei rows used for recommended products.
 * The picture is loaded with Glide from `tou` plus the p_picname path, "400" and the picture type.
 * Price comes from p_price, and tag names fill a FlowLayout, which is hidden when there are none.
 */
package com.quasalin.app.czHuoti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasalin.app.R;
import com.quasalin.app.czHuoti.bean.HuotiDpBean;
import com.quasalin.app.view.FlowLayout;
import com.fedorvlasov.lazylist.BaseViewHolder;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class HuotiBizDpsyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> list;
    List<HuotiDpBean.DataBean.ProdBean> prod;
    BitmapUtils bitmapUtils;
    String tou;

    public HuotiBizDpsyAdapter(Context context
            , List<HuotiDpBean.DataBean.ProdBean> prod, String tou
    ) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        this.prod = prod;
        this.tou = tou;
    }


    public int getCount() {
        return prod.size();

    }

    public Object getItem(int position) {
        // Returns the position, not the product bean.
        return position;

    }

    public long getItemId(int position) {
        return position;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.item_huoti_baobei, null);
        }


        ImageView p_photopic = BaseViewHolder.get(convertView, R.id.p_photopic);


        TextView p_title = BaseViewHolder.get(convertView, R.id.p_title);//商品标题

        TextView p_fhdq = BaseViewHolder.get(convertView, R.id.p_fhdq);//商家发货地区

        TextView p_bbjg = BaseViewHolder.get(convertView, R.id.p_bbjg);//商品价格

        FlowLayout Lay_renzheng = BaseViewHolder.get(convertView, R.id.flow);//认证视图


        // Hiding the layout when there are no tags clears tags left on a recycled row. Otherwise
        // the names are rebuilt into a new RenZAdapter for this row.
        if (prod.get(position).getP_tags().size() == 0) {
            Lay_renzheng.setVisibility(View.GONE);
        } else {
            Lay_renzheng.setVisibility(View.VISIBLE);
            list = new ArrayList<String>();
            list.clear();
            for (int i = 0; i < prod.get(position).getP_tags().size(); i++) {
                list.add(prod.get(position).getP_tags().get(i).getName());
            }
            RenZAdapter rza = new RenZAdapter(context, list);
            Lay_renzheng.setAdapter(rza);
        }


        // The address is joined the same way as in HuotiBaoAdapter, with "400" between the picture
        // name and its type.
        Glide.with(context).load(tou + prod.get(position).getP_picname() + "400" + prod.get(position).getPictype())
                .into(p_photopic);


        p_title.setText(prod.get(position).getP_title());

        p_fhdq.setText(prod.get(position).getP_fhdq());

        p_bbjg.setText("¥ " + prod.get(position).getP_price());


        return convertView;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dipValue) {
        // Same rounding as HuotiBaoAdapter.dip2px. For example, 10 dp at density 2.0 gives 20.5,
        // which is cast down to 20 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


}
