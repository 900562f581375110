/*
 * Feeds a ViewPager with picture pages for a carousel of advertisements. It reports a very large
 * page count and maps each page to an ad by taking its position modulo the list size, so the pages
 * appear to loop. Each page is a new ImageView loaded through a configured BitmapUtils, and
 * tapping it opens a screen chosen by the ad's type.
 */
package com.quasalin.app.adapter;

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
import com.quasalin.app.bean.LunBoBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HomeAdpicAdapter extends PagerAdapter {

	private Context context;
	private List<LunBoBean.DataBean> data;
	String pichome;
	BitmapUtils bitmapUtils;
	
	public HomeAdpicAdapter(Context context,List<LunBoBean.DataBean> data, String pichome) {
		this.context = context;
		this.data = data;
		this.pichome = pichome;
		bitmapUtils = new BitmapUtils(context);
		//自定义BitmapUtils
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);//设置图片压缩类型
		bitmapUtils.configMemoryCacheEnabled(true);// 设置可以缓存
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_default);//设置加载失败图片
	}

	@Override
	public int getCount() {
		// A fixed count lets the pager scroll far in either direction; instantiateItem reaches the
		// real ads through the modulo.
		return 1500000;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pairs with instantiateItem, which adds the same ImageView and returns it as the page
		// key.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setBackgroundResource(R.drawable.icon_default);
		// With three ads, page 7 shows entry 7 % 3, which is index 1; the default icon background
		// stays visible until the picture loads.
		bitmapUtils.display(iv, pichome + data.get(position % data.size()).getAd_pic());
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "3" opens search with Ad_endid, "1" opens goods detail, "2" goes to
				// BaseMethod.ishuoti and "4" opens a page by Ad_url; any other type, or null, does
				// nothing.
				String Ad_lx = data.get(position % data.size()).getAd_lx();
				if (Ad_lx != null && Ad_lx.equals("3")) {
					String Ad_endid = data.get(position % data.size()).getAd_endid();
					Intent intent =new Intent(context,SearchActivity.class);
					Bundle bd1 = new Bundle();
					bd1.putString("catId",Ad_endid);
					intent.putExtras(bd1);
					context.startActivity(intent);
				} else if (Ad_lx != null && Ad_lx.equals("1")) {
					//商品广告
					String Ad_prodid = data.get(position % data.size()).getAd_prodid();
					Intent intent =new Intent(context,GoodsDetaileActivity.class);
					Bundle bd2 = new Bundle();
					bd2.putString("goods_id",Ad_prodid);
					intent.putExtras(bd2);
					context.startActivity(intent);

				} else if (Ad_lx != null && Ad_lx.equals("2")) {
					//说题广告
					String Ad_linkid = data.get(position % data.size()).getAd_linkid();
					BaseMethod.ishuoti(context, Ad_linkid);

				} else if (Ad_lx != null && Ad_lx.equals("4")) {
					//4,H5
					String Ad_url = data.get(position % data.size()).getAd_url();
					Log.i("adpic","dizhi: "+Ad_url);
					// A fixed keyword opens the photography screen, a fixed host prefix opens the
					// national screen, and any other address opens the H5 screen.
					if (Ad_url.equals("culture_poll")) {
						Intent intent2 = new Intent(context,PhotographyActivity.class);
						context.startActivity(intent2);
					}else if(Ad_url.contains("http://national.shop.example")) {
						Intent intent =new Intent(context,NationalActivity.class);
						Bundle bd4 = new Bundle();
						bd4.putString("url",Ad_url);
						intent.putExtras(bd4);
						context.startActivity(intent);
					} else {
						//广告专题
						Intent itHf = new Intent(context, AdverHFiveActivity.class);
						Bundle bdHf = new Bundle();
						bdHf.putString("url", Ad_url);
						itHf.putExtras(bdHf);
						context.startActivity(itHf);
					}
				}
			}
		});

		container.addView(iv);
		return iv;
	}
}
