/*
 * Shows a full-width popup holding a swipeable pager of images with a circle indicator. The
 * constructor stores the image paths, the ip prefix and the start index, sets up the window, then
 * calls assignViewPager. That method makes one ImageView per path, hands each to FinalBitmap with
 * ip plus path, fills the pager through BannerAdapter and moves to the start index. Tapping an
 * image calls showPopupWindow, which closes the window while it is showing. returnBitMap is a
 * separate blocking download helper.
 */
package com.quasalin.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quasalin.app.R;
import com.quasalin.app.photoview.HackyViewPager;
import com.quasalin.app.vpindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

@SuppressWarnings("ALL")
public class PhotoDetaileWindow extends PopupWindow implements
		ViewPager.OnPageChangeListener {

	private CirclePageIndicator mCircleIndicator;
	private HackyViewPager mViewPagerBanner;
	private int currentPageScrollStatus;
	private int position;
	private ArrayList<String> mImageIds;
	private ArrayList<ImageView> mAssertImgList;
	private ViewGroup.LayoutParams mImageViewLayoutParams;
	private FinalBitmap bitmap;
	private String ip;
	private Context context;

	@SuppressLint("InflateParams")
	public PhotoDetaileWindow(Activity context, ArrayList<String> mImageIds, String ip, int position) {
		this.context=context;
		this.mImageIds=mImageIds;
		this.ip=ip;
		this.position=position;
		Log.e("position====",""+position);
		bitmap = FinalBitmap.create(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.photo_detaile_popuwindow, null);
		// Every page view gets the full screen height in pixels, e.g. 1920 on a 1080x1920 display,
		// while the popup itself wraps its content.
		int hight = context.getResources().getDisplayMetrics().heightPixels;
		mImageViewLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, hight);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.AnimationPreview);
		// These checks only log; mImageIds must still be non-null, since assignViewPager calls
		// size() on it.
		if(mImageIds==null){
			Log.e("空","tu空");
		}else{
			Log.e("不空",""+mImageIds.size());
		}
		if(ip!=null){
			Log.e("ip=",ip);
		}else{
			Log.e("ipkong","IP空");
		}

		mViewPagerBanner = (HackyViewPager) contentView.findViewById(R.id.viewpager_banner_detaile);
		mCircleIndicator = (CirclePageIndicator) contentView.findViewById(R.id.circle_indicator_index);
		assignViewPager();
	}

	/**
	 * 将数据填充
	 */
	public void assignViewPager() {
		mAssertImgList = new ArrayList<ImageView>();

		// Each path gets one view, with the address ip + path, e.g. ip "A/" and path "b.jpg" give
		// "A/b.jpg". If loading throws, the view is still added, without layout params, so the
		// page count always equals the path count.
		for (int i = 0; i < mImageIds.size(); i++) {
			ImageView iv = new ImageView(context);
			try {
				bitmap.display(iv,ip+mImageIds.get(i));
				iv.setLayoutParams(mImageViewLayoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAssertImgList.add(iv);
			iv.setOnClickListener(new View.OnClickListener() {
									  @Override
									  public void onClick(View v) {
										  showPopupWindow(v);
									  }
								  });

		}
		// The adapter, indicator binding and start page are set in this order. Page events reach
		// this window through the indicator's listener, and ViewPager clamps an out-of-range
		// position to the nearest valid page.
		mViewPagerBanner.setAdapter(new BannerAdapter(context
				.getApplicationContext(), mAssertImgList));
		mCircleIndicator.setViewPager(mViewPagerBanner);
		mCircleIndicator.setOnPageChangeListener(this);
		mViewPagerBanner.setCurrentItem(position);

	}


	@Override
	public void onPageScrollStateChanged(int currentState) {
		// Only records the latest scroll state; the scroll and select callbacks are left empty.
		this.currentPageScrollStatus = currentState;

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	/**
	 * 根据URL得到网络图片
	 */
	public Bitmap returnBitMap(String url){
		// A blocking HTTP fetch that returns null for a malformed URL, an I/O error, or data
		// BitmapFactory cannot decode; on Android it must run off the main thread.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
			Log.e("url", url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (myFileUrl == null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The pages are the prebuilt ImageViews themselves. instantiateItem adds the view at that
	 * index and returns it as the page key, isViewFromObject compares by identity, and destroyItem
	 * removes the view so the same one can be added again later. The context argument is not kept.
	 */
	public class BannerAdapter extends PagerAdapter {
		private ArrayList<ImageView> mImgList;

		public BannerAdapter(Context context, ArrayList<ImageView> mGuideImgList) {
			mImgList = mGuideImgList;
		}

		@Override
		public int getCount() {
			return mImgList.size();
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
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = mImgList.get(position);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(imageView);
			return imageView;
		}

	}

	/**
	 * Drops down under parent when hidden and dismisses when showing; image taps always reach the
	 * dismiss branch because they come from inside the open window.
	 */
	@SuppressLint("NewApi")
	public void showPopupWindow(View parent) {
		if (!isShowing()) {
			// 以下拉方式显示popupwindow
			showAsDropDown(parent, 0, 0);

		} else {
			dismiss();
		}
	}


}
