/*
 * An ImageView that shows a default drawable until an image loaded by URL through Universal Image
 * Loader replaces it. Every constructor sets the default first. The URL overloads may store a
 * listener or set a scale type, then hand off to setImageUrl(String), which builds the display
 * options and starts the load. The shared ImageLoader must be initialized with a configuration
 * before any URL is set, or displayImage throws.
 */
package com.quasalin.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quasalin.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * @title NetImageView
 * @describe 这个类来自网络图片的加载工具，使用 universal-image loader 第三方类库
 */
public class NetImageView extends ImageView {
    /**
     * Stored by setImageUrl(url, listener); null until then.
     */
    private OnNetImageLoadListener listener = null;

    public NetImageView(Context context) {
        super(context);
        defaultImage();
    }

    public NetImageView(Context context, Bitmap bitmap) {
        super(context);
        defaultImage();
        setImageBitmap(bitmap);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultImage();

    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultImage();
    }

    public NetImageView(Context context, String url) {
        super(context);
        defaultImage();
        setImageUrl(url);
    }

    /**
     * @Title: defaultImage
     * @Description: 默认图片
     */
    private void defaultImage() {
		// Every constructor starts with icon_default stretched by FIT_XY until a URL load or the
		// given bitmap replaces it.
		setImageResource(R.drawable.icon_default);
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * @Title: setImageUrl
     * @Description: 自定义监听
     */
    public void setImageUrl(String url, OnNetImageLoadListener listener) {
        this.listener = listener;
        setImageUrl(url);
    }

    /**
     * @Title: setImageUrl
     * @Description: 内存缓存和磁盘缓存，防止图片过大出现oom异常
     */
    public void setImageUrl(String url) {
        // A null or empty URL starts no load and keeps the current image, which is the default
        // drawable for a fresh view.
        if (url != null && !url.equals("")) {
            // IN_SAMPLE_INT decodes at a whole-number downsample factor; the fade lasts 1000 ms
            // and plays only for images fetched from the network, not for those from disk or
            // memory cache.
            DisplayImageOptions config = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)// 内存缓存||磁盘缓存
                    .showImageOnLoading(R.drawable.icon_default)// 设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.icon_default)// 设置空图片显示
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .displayer(new FadeInBitmapDisplayer(1000, true, false, false))
                    .showImageOnFail(R.drawable.icon_default).build();
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(this), config);
        }
    }

    // 网络请求
    public void setImageUrl(String url, ScaleType type) {
        // The scale type is set before loading, so it applies to the placeholder and the loaded
        // image alike.
        setScaleType(type);
        setImageUrl(url);
    }

    /**
     * @Title: deleteCache
     * @Description: 清除缓存
     */
    public void deleteCache(String uri) {
        // Only the disk copy is removed; an entry in the memory cache can still be shown.
        ImageLoader.getInstance().getDiskCache().get(uri).delete();
    }
}
