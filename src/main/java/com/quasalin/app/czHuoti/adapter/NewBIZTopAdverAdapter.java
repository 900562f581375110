/*
 * Pages advertising images in a pager that reports 150 pages and maps each page to an ad by
 * position modulo the list size, so the ads repeat in a cycle. Each page is a new ImageView loaded
 * from dpIp plus the ad's getWl_pic value. Tapping it opens a goods detail screen or a shop
 * screen, depending on the ad's getWl_type.
 */
package com.quasalin.app.czHuoti.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quasalin.app.BIZDpcpActivity;
import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.R;
import com.quasalin.app.czHuoti.bean.HuotiDpBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/*
 * 广告轮播图适配器
 */
public class NewBIZTopAdverAdapter extends PagerAdapter {

    private List<HuotiDpBean.DataBean.AdverBean> adverdata;

    private Context context;
    BitmapUtils bitmapUtils;
    private String dpIp;

    public NewBIZTopAdverAdapter(Context context, List<HuotiDpBean.DataBean.AdverBean> adverdata,String dpIp ) {
        this.dpIp=dpIp;
        this.context = context;
        this.adverdata = adverdata;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
        // Images are decoded as RGB_565 to save memory, cached in memory and on disk, and replaced
        // by icon_default when a load fails.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_default);
    }

    @Override
    public int getCount() {
        // The count is fixed at 150 whatever the number of ads; with 4 ads, page 5 shows ad 5 % 4
        // = 1, the second one. An empty ad list makes that modulo throw ArithmeticException once a
        // page is built.
        return 150;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is that same ImageView, so it can be cast back to a View and removed from the
        // container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon_default background fills the page while the ad image is still loading.
        iv.setBackgroundResource(R.drawable.icon_default);
        bitmapUtils.display(iv, dpIp + adverdata.get(position % adverdata.size()).getWl_pic());
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adverdata.get(position % adverdata.size()).getWl_type();
                // Type "1" opens GoodsDetaileActivity with wl_spid as goods_id; every other type
                // value opens BIZDpcpActivity with wl_catid as dpfl and wl_dpid as sid.
                if (adverdata.get(position % adverdata.size()).getWl_type().equals("1")) {//商品
                    String goodsId = adverdata.get(position % adverdata.size()).getWl_spid();
                    Intent intent = new Intent(context, GoodsDetaileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", goodsId);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {//店铺
                    String flId=adverdata.get(position % adverdata.size()).getWl_catid();
                    String dpId=adverdata.get(position % adverdata.size()).getWl_dpid();
                    Intent intent =new Intent(context,BIZDpcpActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("dpfl", flId);
                    bundle.putString("sid", dpId);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        // The view is attached here before it is returned, because the pager expects
        // instantiateItem to add the page to the container itself.
        container.addView(iv);
        return iv;
    }
}
