/*
 * Sizes image and text views from a given width by writing fixed ratios into their existing layout
 * params, and fetches a bitmap over HTTP. Each sizing method reads the view's current
 * LayoutParams, edits the width and height in place and sets them back. The view must therefore
 * already have params, for example from inflation. All ratios use int division, which truncates at
 * each step.
 */
package com.quasalin.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FitterBitmapUtils {


    /**
     * For width 1080 the view is 1080 wide with wrap-content height, capped at 2160.
     */
    public static void FitterBitmap(int width, ImageView img) {
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        img.setLayoutParams(params);
        img.setMaxWidth(width);
        img.setMaxHeight(width*2);

    }

    /**
     * For width 1080 the text view gets 360.
     */
    public static void UserOrderWidth(int width, TextView tv) {
        android.view.ViewGroup.LayoutParams params = tv.getLayoutParams();
        params.width =width/3;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv.setLayoutParams(params);
    }


    public static void BannerBitmap(int width, ImageView img) {
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        img.setLayoutParams(params);

    }


    /**
     * For width 1080 the image is 864 wide and 1080 high; the cast drops any fraction.
     */
    public static void EventBitmap(int width, ImageView img) {
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = (int) (width*0.8);
        params.height =  width;
        img.setLayoutParams(params);

    }

    public static void ClfyBannerBitmap(int width, ImageView img) {
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        // Dividing before multiplying truncates early: 1082/4 is 270, so the width is 810, where
        // 1082*3/4 would give 811.
        params.width = width/4*3;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        img.setLayoutParams(params);

    }


    public static void DpChildBitmap(int width, ImageView img) {
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = width/3;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        img.setLayoutParams(params);

    }

    public static void NewsBitmap(int width, ImageView img) {
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = width/2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        img.setLayoutParams(params);
        img.setMaxWidth(width/2);
        // For width 1080 the view is 540 wide, with a height cap of 27000.
        img.setMaxHeight(width/2*50);

    }

    public static void TgBitmap(int width, ImageView img) {
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = width;
        // For width 1080 both the height and its cap are 648, a 5:3 frame.
        params.height = width*3/5;
        img.setLayoutParams(params);
        img.setMaxWidth(width);
        img.setMaxHeight(width*3/5);

    }


    public static void WikiFitBitmap(int picWidth, ImageView img) {
        android.view.ViewGroup.LayoutParams para = img.getLayoutParams();
        // For width 1080 the width is 360 and the height 1080/3/3*2 = 240, while the height cap
        // set below is 720.
        para.height = picWidth/3/3*2;
        para.width = picWidth/3;
        img.setLayoutParams(para);
        img.setMaxWidth(picWidth/3);
        img.setMaxHeight(picWidth/3*2);
    }


    public static void GuessBitmap(int picWidth, ImageView img) {
        android.view.ViewGroup.LayoutParams para = img.getLayoutParams();
        para.height = picWidth/2;
        para.width = picWidth/2;
        img.setLayoutParams(para);
        img.setMaxWidth(picWidth/2);
        img.setMaxHeight(picWidth/2);
    }

    public static void PlayBoyBitmap(int pageWidth, ImageView img) {
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        // For width 1080 the image is 540 wide and 270+35 = 305 high.
        params.height=pageWidth/2/2+35;
        params.width=pageWidth/2;
        img.setLayoutParams(params);
        img.setMaxWidth(pageWidth/2);
        img.setMaxHeight(pageWidth/2/2+35);
    }

    public static void PlayBoyAftBitmap(int pageWidth, ImageView img) {
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        // For width 1080 the image is 360 wide and 180+50 = 230 high, with a height cap of 18000.
        params.height=pageWidth/3/2+50;
        params.width=pageWidth/3;
        img.setLayoutParams(params);
        img.setMaxWidth(pageWidth/3);
        img.setMaxHeight(pageWidth/3*50);
    }

    /**
     * For width 1080 this gives 360 by 720; RecomTwoBitmap swaps that to 720 by 360, and
     * RecomTFBitmap makes a 360 square.
     */
    public static void RecomOneBitmap(int width, ImageView img) {
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = width/3;
        params.height = width/3*2;
        img.setLayoutParams(params);
        img.setMaxWidth(width/3);
        img.setMaxHeight(width/3*2);

    }
    public static void RecomTwoBitmap(int width, ImageView img) {
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = width/3*2;
        params.height = width/3;
        img.setLayoutParams(params);
        img.setMaxWidth(width/3*2);
        img.setMaxHeight(width/3);
    }
    public static void RecomTFBitmap(int width, ImageView img) {
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = width/3;
        params.height = width/3;
        img.setLayoutParams(params);
        img.setMaxWidth(width/3);
        img.setMaxHeight(width/3);
    }

    /**
     * For width 1080 the view is a 540 square, as in GuessBitmap.
     */
    public static void SearchBitmap(int width, ImageView img){
        android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = width/2;
        params.height = width/2;
        img.setLayoutParams(params);
        img.setMaxWidth(width/2);
        img.setMaxHeight(width/2);
    }



    //    图片获取网络流
    public static Bitmap returnBitmap(String url) {
        // Blocks while connecting and decoding; Android rejects network calls on the main thread,
        // so call this from a worker thread.
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // Null is returned when the URL is malformed, when the request throws an IOException,
            // or when decodeStream cannot decode the bytes.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
