/*
 * Supplies banner images to a ViewPager, creating a fresh ImageView for each page and removing it
 * when the pager destroys that page. BitmapUtils is configured once in the constructor for RGB_565
 * decoding, memory and disk caching, and a default image when loading fails.
 */
package com.quasalin.app.czServer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quasalin.app.R;
import com.quasalin.app.czServer.bean.ServerBanner;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 用于显示轮播图的适配器
 */
public class ServiceAdpicAdapter extends PagerAdapter {
	private Context context;
	private List<ServerBanner> list;
	BitmapUtils bitmapUtils;
	String pichome;

	public ServiceAdpicAdapter(Context context, List<ServerBanner> list, String pichome) {
		this.context = context;
		this.list = list;
		this.pichome = pichome;
		bitmapUtils= new BitmapUtils(context);
		// 设置图片解码格式
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// 进行缓存处理
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_default);
	}

	@Override
	public int getCount() {
		// A very large page count lets the pager be swiped a long way. instantiateItem maps every
		// page back onto the real banners with a modulo.
		return 1500000;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setBackgroundResource(R.drawable.icon_default);
		// With three banners, page 7 shows banner 7 % 3 = 1. With none, the page keeps only the
		// default background.
		if (list.size() > 0) {
			bitmapUtils.display(iv, pichome  + list.get(position % list.size()).getAd_pic());
			Log.i("zml",pichome  + list.get(position % list.size()).getAd_pic());
		}
		container.addView(iv);
		return iv;
	}

}
