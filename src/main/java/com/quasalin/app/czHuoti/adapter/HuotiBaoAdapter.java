/*
 * Binds a list of recommended products from the index data to rows of item_huoti_baobei. For each
 * row it fills the picture, title, shipping region and price (prefixed with "¥ "). The product's
 * tag names are shown in a FlowLayout through a new RenZAdapter, or the FlowLayout is hidden when
 * there are no tags. Images go through one BitmapUtils configured in the constructor with caching
 * and a load-failed image.
 */
package com.quasalin.app.czHuoti.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.czHuoti.bean.HuotiIndexBean;
import com.quasalin.app.view.FlowLayout;
import com.fedorvlasov.lazylist.BaseViewHolder;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class HuotiBaoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> list;
    List<HuotiIndexBean.DataBean.RemProdBean> proddata;
    BitmapUtils bitmapUtils;
    String tou;

    public HuotiBaoAdapter(Context context
            , List<HuotiIndexBean.DataBean.RemProdBean> proddata, String tou
    ) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        // 设置图片的质量
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);// 默认图片的质量
        bitmapUtils.configMemoryCacheEnabled(true);// 设置是否使用内存缓存
        bitmapUtils.configDiskCacheEnabled(true);// 设置是否使用SDCard缓存
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_default);// 加载失败显示的图片
        this.proddata = proddata;
        this.tou = tou;
    }


    public int getCount() {
        return proddata.size();

    }

    public Object getItem(int position) {
        // Returns the position rather than the product bean, so callers must read `proddata`
        // directly.
        return position;

    }

    public long getItemId(int position) {
        return position;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when given one, and otherwise inflates a new row without a parent.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.item_huoti_baobei, null);
        }


        ImageView p_photopic = BaseViewHolder.get(convertView, R.id.p_photopic);


        TextView p_title = BaseViewHolder.get(convertView, R.id.p_title);//商品标题

        TextView p_fhdq = BaseViewHolder.get(convertView, R.id.p_fhdq);//商家发货地区

        TextView p_bbjg = BaseViewHolder.get(convertView, R.id.p_bbjg);//商品价格

        FlowLayout Lay_renzheng = BaseViewHolder.get(convertView, R.id.flow);//认证视图

        // Hiding the layout for untagged products stops a recycled row from showing the previous
        // product's tags. Tagged rows get a fresh name list and adapter each time.
        if (proddata.get(position).getP_tags().size() == 0) {

            Lay_renzheng.setVisibility(View.GONE);

        } else {
            list = new ArrayList<String>();
            list.clear();
            Lay_renzheng.setVisibility(View.VISIBLE);
            for (int i = 0; i < proddata.get(position).getP_tags().size(); i++) {

                list.add(proddata.get(position).getP_tags().get(i).getName());

            }
            RenZAdapter rza = new RenZAdapter(context, list);
            Lay_renzheng.setAdapter(rza);
        }

        // The image address is `tou`, the photo path, the literal "400" and the picture type
        // joined in that order.
        bitmapUtils.display(p_photopic, tou + proddata.get(position).getP_photopic() + "400" + proddata.get(position).getPictype());


        p_title.setText(proddata.get(position).getP_title());

        p_fhdq.setText(proddata.get(position).getP_fhdq());

        p_bbjg.setText("¥ " + proddata.get(position).getP_bbjg());


        return convertView;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dipValue) {
        // Multiplies by screen density and adds 0.5 so the cast rounds to the nearest pixel. For
        // example, 13 dp at density 1.5 gives 19.5 + 0.5 = 20 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


}
