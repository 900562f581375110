/*
 * Feeds a ViewPager banner with advert images. It reports a very large page count and maps each
 * page position onto the advert list with a modulo, so the banner can keep scrolling past the last
 * advert. Each page is a new ImageView that loads `pichome` plus the advert's picture path through
 * one BitmapUtils instance. That instance is configured in the constructor with in-memory and disk
 * caching and a placeholder image. A tap routes on the advert's Ad_lx value: "3" opens
 * SearchActivity by category, "1" opens GoodsDetaileActivity, "2" goes to BaseMethod.ishuoti, and
 * "4" routes by URL.
 */
package com.quasalin.app.czHuoti.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quasalin.app.AdverHFiveActivity;
import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.NationalActivity;
import com.quasalin.app.PhotographyActivity;
import com.quasalin.app.R;
import com.quasalin.app.SearchActivity;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czHuoti.bean.HuotiIndexBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HuotiAdpicAdapter extends PagerAdapter {
    private Context context;
    private List<HuotiIndexBean.DataBean.AdverBean.AdsBean> list;
    BitmapUtils bitmapUtils;
    /**
     * Prefix joined in front of each advert's ad_pic path to form the image address.
     */
    String pichome;

    public HuotiAdpicAdapter(Context context, List<HuotiIndexBean.DataBean.AdverBean.AdsBean> list, String pichome) {
        this.context = context;
        this.list = list;
        this.pichome = pichome;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);// 默认图片的质量
        bitmapUtils.configMemoryCacheEnabled(true);// 设置是否使用内存缓存
        bitmapUtils.configDiskCacheEnabled(true);// 设置是否使用SDCard缓存
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.zwt_chang);// 加载失败显示的图片
        bitmapUtils.configDefaultLoadingImage(R.mipmap.zwt_chang);// 加载中的默认图片

    }

    @Override
    public int getCount() {
        // Fixed at 1500000 regardless of the list size. Positions wrap with `position %
        // list.size()`: with 3 adverts, position 7 shows advert 1. With no adverts, every page
        // shows only the default background.
        return 1500000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the ImageView that instantiateItem added for this page.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setBackgroundResource(R.drawable.icon_default);  // 设置网络加载中默认显示的图片
        // Skips loading when the list is empty, where the modulo would divide by zero.
        if (list.size() != 0) {
            bitmapUtils.display(iv, pichome + list.get(position % list.size()).getAd_pic());
        }


        iv.setOnClickListener(new View.OnClickListener() {

                                  @Override
                                  public void onClick(View v) {
                                      // 没有广告数据时不处理点击
                                      if (list.size() == 0) {
                                          return;
                                      }
                                      // The advert type decides the target. A null type or any
                                      // value other than "1" to "4" makes the tap do nothing.
                                      String Ad_lx = list.get(position % list.size()).getAd_lx();
                                      if (Ad_lx != null && Ad_lx.equals("3")) {
                                          String Ad_endid = list.get(position % list.size()).getAd_endid();
                                          Intent intent = new Intent(context,
                                                  SearchActivity.class);
                                          Bundle bd1 = new Bundle();
                                          bd1.putString(
                                                  "catId",
                                                  Ad_endid);
                                          intent.putExtras(bd1);
                                          context.startActivity(intent);
                                      } else if (Ad_lx != null && Ad_lx.equals("1")) {
                                          String Ad_prodid = list.get(position % list.size())
                                                  .getAd_prodid();
                                          Intent intent = new Intent(context,
                                                  GoodsDetaileActivity.class);
                                          Bundle bd2 = new Bundle();
                                          bd2.putString("goods_id",
                                                  Ad_prodid);
                                          intent.putExtras(bd2);
                                          context.startActivity(intent);

                                      } else if (Ad_lx != null && Ad_lx.equals("2")) {
                                          String Ad_linkid = list.get(position % list.size()).getAd_linkid();
                                          BaseMethod.ishuoti(context, Ad_linkid);

                                      } else if (Ad_lx != null && Ad_lx.equals("4")) {
                                          String Ad_url = list.get(position % list.size()).getAd_url();
                                          Log.i("banner", "dizhi: " + Ad_url);
                                          // The exact value "culture_poll" opens
                                          // PhotographyActivity with no extras.
                                          if (Ad_url.equals("culture_poll")) {
                                              Intent intent = new Intent(context, PhotographyActivity.class);
                                              context.startActivity(intent);
                                          } else {
                                              // URLs containing the national-site address open
                                              // NationalActivity. Any other URL opens
                                              // AdverHFiveActivity. Both receive the URL as the
                                              // "url" extra.
                                              if (Ad_url.contains("http://national.petapp.example")) { //NationalActivity
                                                  Intent intent = new Intent(context, NationalActivity.class);

                                                  Bundle bd4 = new Bundle();
                                                  bd4.putString("url", Ad_url);
                                                  intent.putExtras(bd4);
                                                  context.startActivity(intent);
                                              } else {
                                                  Intent itHf = new Intent(context,
                                                          AdverHFiveActivity.class);
                                                  Bundle bdHf = new Bundle();
                                                  bdHf.putString("url", Ad_url);
                                                  itHf.putExtras(bdHf);
                                                  context.startActivity(itHf);
                                              }
                                          }


                                      }

                                  }
                              }

        );

        // The page view must be attached to the container before it is returned as the page key.
        container.addView(iv);

        return iv;
    }

}
