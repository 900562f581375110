/*
 * Shows recommended shops as item_huoti_tuishang rows. Name and address are set as text, and the
 * shop picture comes from tou plus getShop_pic through Glide. A certification icon is loaded
 * through BitmapUtils from the first shop tag's getPic URL. Two image loaders work side by side:
 * Glide for the main picture and the configured BitmapUtils for the icon.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quasalin.app.R;
import com.quasalin.app.czHuoti.bean.HuotiIndexBean;
import com.fedorvlasov.lazylist.BaseViewHolder;
import com.lidroid.xutils.BitmapUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 推荐店铺适配器
 */
public class HuotiShangAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HuotiIndexBean.DataBean.RemShopBean> shopdata;
    private Context context;
    BitmapUtils bitmapUtils;
    String tou;

    public HuotiShangAdapter(Context context, List<HuotiIndexBean.DataBean.RemShopBean> shopdata, String tou) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory for the
        // icons. Memory and disk caches are both on, and zwt_zheng is shown when a load fails.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.zwt_zheng);
        this.shopdata = shopdata;
        this.tou = tou;
    }

    public int getCount() {
        return shopdata.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_huoti_tuishang, null);
            // Scaling runs only when a row is first inflated, so a recycled row keeps the sizing
            // it already received.
            AutoUtils.autoSize(convertView);
        }
        ImageView shop_pic = BaseViewHolder.get(convertView, R.id.shop_pic);
        ImageView img_rztype = BaseViewHolder.get(convertView, R.id.img_rztype);
        TextView shop_name = BaseViewHolder.get(convertView, R.id.shop_name);
        TextView shop_address = BaseViewHolder.get(convertView, R.id.shop_address);
        // DiskCacheStrategy.RESULT stores the transformed image on disk rather than the source, so
        // a later bind of the same URL can read the cached result.
        Glide.with(context).load(tou + shopdata.get(position).getShop_pic())
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(shop_pic);
        shop_name.setText(shopdata.get(position).getShop_name());
        shop_address.setText(shopdata.get(position).getShop_address());
        // Only the first tag's icon is shown. It is hidden when there are no tags, so a recycled
        // row does not keep the previous shop's icon.
        if (shopdata.get(position).getShop_tags().size() == 0) {
            img_rztype.setVisibility(View.GONE);
        } else {
            img_rztype.setVisibility(View.VISIBLE);
            // Unlike the shop picture, the tag icon URL is used as is, with no tou prefix.
            bitmapUtils.display(img_rztype, shopdata.get(position).getShop_tags().get(0).getPic());
        }
        return convertView;
    }


}
