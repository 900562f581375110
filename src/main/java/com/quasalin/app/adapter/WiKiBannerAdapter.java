/*
 * Feeds a wiki banner ViewPager that appears to loop by reporting a fixed page count and mapping
 * each page onto the banner list by remainder. instantiateItem creates an ImageView per page,
 * loads the banner picture through a cached BitmapUtils and adds the view to the container.
 * destroyItem removes that same view. A tap opens the login screen when no "user_id" is cached and
 * the article web view otherwise.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quasalin.app.LoginActivity;
import com.quasalin.app.R;
import com.quasalin.app.WIKIWebviewActivity;
import com.quasalin.app.bean.WikiGoodsTjBean;
import com.quasalin.app.utils.CacheUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * PagerAdapter 左右滑动切换图片的适配器，轮播图，监听事件
 *
 */
public class WiKiBannerAdapter extends PagerAdapter {
    private Context context;
    private List<WikiGoodsTjBean.GetWikiGoodsTj.Banner> data;
    /**
     * Shared loader set up in the constructor; all pages load through it.
     */
    BitmapUtils bitmapUtils;

    public WiKiBannerAdapter(Context context, List<WikiGoodsTjBean.GetWikiGoodsTj.Banner> data) {
        this.context = context;
        this.data = data;
        bitmapUtils = new BitmapUtils(context);
        // RGB_565 decodes banners at two bytes per pixel, and both memory and disk caches are on,
        // so repeated pages reuse loaded images.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_default);
    }

    @Override
    public int getCount() {
        // The count stays 150 whatever the number of banners; with 3 banners, page 7 shows banner
        // 7 % 3 = 1.
        return 150;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are the ImageViews themselves, which instantiateItem returns as the page key.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * @param container 容器
     * @param position  当前的位置
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
//        用一个控件去加载图片
        ImageView iv = new ImageView(context);
//         设置背景
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The default icon stays behind as the background while the picture loads or if loading
        // fails.
        iv.setBackgroundResource(R.drawable.icon_default);
//        显示图片,有图加载  没图继续会滚动，但是不显示
        bitmapUtils.display(iv, data.get(position % data.size()).ban_pic);
//        设置点击事件
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is looked up again at tap time with the same remainder rule as the
                // picture.
                String ban_newsid = data.get(position % data.size()).ban_newsid;
                String uId =CacheUtils.getString(context, "user_id", "");

                // A missing or empty cached "user_id" sends the user to login instead of the
                // article.
                if (uId==null || uId.isEmpty()){
                    Intent itALogin = new Intent(context, LoginActivity.class);
                    context.startActivity(itALogin);
                }else {
                    Intent itGoods = new Intent(context, WIKIWebviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The banner's ban_newsid is passed to the web view screen under the key
                    // "bk_id".
                    bundle.putString("bk_id", ban_newsid);
                    itGoods.putExtras(bundle);
                    context.startActivity(itGoods);
                }

            }
        });
        // The view must be added to the container here, because the pager only shows views the
        // adapter has added.
        container.addView(iv);
        return iv;
    }
}
