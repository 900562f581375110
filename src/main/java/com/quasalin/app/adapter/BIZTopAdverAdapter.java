/*
 * Supplies a 150-page banner pager that cycles through a list of BIZAdverTopBean. Each page is a
 * new full-size ImageView showing the wl_pic of the bean at position modulo the list size. Tapping
 * a page can open a goods detail screen or a BIZDpcpActivity screen, depending on the bean's
 * fields. instantiateItem adds the view to the container and returns it as the page key,
 * isViewFromObject compares that key by identity, and destroyItem removes the view again.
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

import com.quasalin.app.BIZDpcpActivity;
import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.BIZAdverTopBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BIZTopAdverAdapter extends PagerAdapter {

	private List<BIZAdverTopBean> data;

	private Context context;
	private String dpIp;

	/**
	 * Created and configured once in the constructor, then reused by every page.
	 */
	BitmapUtils bitmapUtils;

	public BIZTopAdverAdapter(Context context, List<BIZAdverTopBean> data,
			String dpIp) {
		super();
		this.dpIp = dpIp;
		this.context = context;
		this.data = data;
		// 创建方图对象
		bitmapUtils = new BitmapUtils(context);
		// 配置方图对象信息
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// 配置内存缓存
		bitmapUtils.configMemoryCacheEnabled(true);
		// 配置本地缓存
		bitmapUtils.configDiskCacheEnabled(true);

		// icon_default is also set as the background of each page in instantiateItem, so it shows
		// while the picture loads and when loading fails.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_default);
	}

	@Override
	public int getCount() {
		// 150 whenever there is data, 0 when the list is empty. Later pages wrap around, e.g. with
		// 4 banners page 5 shows data[1].
		if (data.isEmpty()) {
			return 0;
		}
		return 150;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setBackgroundResource(R.drawable.icon_default);
		bitmapUtils.display(iv, dpIp + data.get(position % data.size()).wl_pic);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Beans whose type is "2" ignore taps. Otherwise, a wl_type of "1" sends wl_spid
				// as goods_id to GoodsDetaileActivity, and any other wl_type sends wl_catid as
				// dpfl and wl_dpid as sid to BIZDpcpActivity.
				if (!data.get(position % data.size()).type.equals("2")) {
					if ((data.get(position % data.size()).wl_type)
							.equals("1")) {// 商品
						String goodsId = data.get(position % data.size()).wl_spid;
						Intent intent = new Intent(context,
								GoodsDetaileActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("goods_id", goodsId);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {

						String flId = data.get(position % data.size()).wl_catid;
						String dpId = data.get(position % data.size()).wl_dpid;
						Intent intent = new Intent(context,
								BIZDpcpActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("dpfl", flId);
						bundle.putString("sid", dpId);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			}
		});
		container.addView(iv);

		return iv;
	}

}
