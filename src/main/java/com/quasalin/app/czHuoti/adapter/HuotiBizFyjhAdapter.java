/*
 * Feeds a list of product rows from HuotiZscwBean.DataBean items. getView inflates or reuses an
 * item_huoti_baobei row and fills it with a photo, title, the getP_fhdq text and a price prefixed
 * with ¥. It also fills a FlowLayout of tag names through a new RenZAdapter. The list and the
 * image URL prefix tou are set in the constructor and read again on every getView call.
 */
package com.quasalin.app.czHuoti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.czHuoti.bean.HuotiZscwBean;
import com.quasalin.app.view.FlowLayout;
import com.fedorvlasov.lazylist.BaseViewHolder;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表适配器
 */
public class HuotiBizFyjhAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    BitmapUtils bitmapUtils;
     List<HuotiZscwBean.DataBean> Zsdata;
    String tou;
    public HuotiBizFyjhAdapter(Context context, List<HuotiZscwBean.DataBean> Zsdata, String tou) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A single BitmapUtils is shared by all rows and loads each row's photo asynchronously
        // from the URL built in getView.
        bitmapUtils = new BitmapUtils(context);
        this.Zsdata = Zsdata;
        this.tou = tou;
    }

    public int getCount() {
        return Zsdata.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    private List<String> list;
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_huoti_baobei, null);
        }
        ImageView p_photopic = BaseViewHolder.get(convertView, R.id.p_photopic);
        TextView p_title = BaseViewHolder.get(convertView, R.id.p_title);
        TextView p_fhdq = BaseViewHolder.get(convertView, R.id.p_fhdq);
        TextView p_bbjg = BaseViewHolder.get(convertView, R.id.p_bbjg);
        FlowLayout Lay_renzheng = (FlowLayout) BaseViewHolder.get(convertView, R.id.flow);
            // A recycled row may still show the previous item's tags, so the FlowLayout is hidden
            // when this item has none and made visible again otherwise.
            if (Zsdata.get(position).getP_tags().size()==0) {
                Lay_renzheng.setVisibility(View.GONE);
            } else {
                Lay_renzheng.setVisibility(View.VISIBLE);
                // The tag names are copied into a new list on each bind, and a new RenZAdapter is
                // built from it, so each RenZAdapter gets its own list.
                list = new ArrayList<>();
                list.clear();
                for (int i=0;i<Zsdata.get(position).getP_tags().size();i++){
                    list.add(Zsdata.get(position).getP_tags().get(i).getName());
                }
                RenZAdapter rza = new RenZAdapter(context, list);
                Lay_renzheng.setAdapter(rza);
            }
        // The URL is tou, then the picture name, the literal 400, then the picture type; for name
        // abc and type X it is tou + "abc400X".
        bitmapUtils.display(p_photopic, tou + Zsdata.get(position).getP_picname()+"400"+Zsdata.get(position).getPictype());
        p_title.setText(Zsdata.get(position).getP_title());
        p_fhdq.setText(Zsdata.get(position).getP_fhdq());
        p_bbjg.setText("¥ "+Zsdata.get(position).getP_price());

        return convertView;
    }


    /**
     * Converts dp to pixels by the screen density and adds 0.5 before the int cast so that
     * positive values round to nearest; at density 1.5, 15 dp gives 22.5 + 0.5 = 23.0, so 23 px.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
