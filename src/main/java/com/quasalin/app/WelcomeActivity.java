/*
 * Shows a splash screen that waits two seconds and then opens the guide screen on first run.
 * Otherwise it fades in an advert frame and counts down before opening the main screen. onCreate
 * binds the views and schedules the first message on mHandler, shows any cached advert image, asks
 * the server for a new advert address and posts a statistics request. mHandler routes that delayed
 * choice to goHome or goGuide. goHome starts the one-second ticks on handler, which drive
 * countDown and finally launch MainActivity, and onDestroy removes the pending messages of both
 * handlers.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.google.gson.Gson;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity {

    /**
     * Read from the "first_pref" preferences in init; a missing "isFirstIn" key counts as a first
     * run.
     */
    boolean isFirstIn = false;
    // 延迟2秒
    private static final long SPLASH_DELAY_MILLIS = 2000;

    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private ImageView ivQdy, ivAdver;
    private TextView tvTime;
    private FrameLayout fgAdver;
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private static final int GO_MAIN = 1002;
    private FinalBitmap bitmap;
    /**
     * Countdown value shown in tvTime; countDown takes one off per tick, so the screen shows 3, 2,
     * 1 and then 0.
     */
    private int count = 4;
    /**
     * Message 1 on handler opens MainActivity only while this is false.
     */
    private boolean isJump = false;// 判断是否点击广告而提前进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);

        /**
         * 判断是否创建新实例
         */
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // The intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT when an existing task was brought
            // forward, so this instance closes before any views are bound or messages scheduled.
            finish();
            // Returning here keeps init from scheduling splash messages on an activity that is
            // already finishing.
            return;
        }

        /**
         * 启动图初始化
         */
        bitmap = FinalBitmap.create(this);
        // 启动图初始化
        init();

        // 首先判断本地是否有启动图
        String qdytp = CacheUtils.getString(this, "advertp", "");

        // The cached value is the image address a previous getStartPicture success stored under
        // "advertp".
        if (qdytp != null && !"".equals(qdytp)) { // 如果有启动图，先加载本地启动图
            putBitmapToImage(ivAdver, qdytp);
            Log.e("---", "--");
            // The flag string "null" makes getStartPicture also load the fresh image into ivAdver,
            // replacing the cached one on screen.
            getStartPicture("null");// 从服务端请求最新的启动图
        } else { // 如果没有启动图
            Log.e("++", "++");
            // With an empty flag the fetched address is only cached, so it first shows on a later
            // launch.
            getStartPicture("");// 从服务端请求最新的启动图

        }
        tongji();
    }

    /**
     * Posts the platform and app identifiers for launch statistics; the response is ignored.
     */
    private void tongji() {
        AjaxParams params = new AjaxParams();
        params.put("platform", "android");
        params.put("appid", "2016");
        params.put("appselect", "cz2016");

        FinalHttp fh = new FinalHttp();

        fh.post(
                "http://api.example/index.php?m=CzStatistics&a=guide",
                params, new AjaxCallBack<Object>() {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);

                    }
                });
    }

    public void putBitmapToImage(ImageView img, String url) {
        // FinalBitmap loads url into img in the background, so onCreate does not wait for the
        // image.
        bitmap.display(img, url);
    }

    private void init() {
        ivQdy = (ImageView) findViewById(R.id.iv_welcome_qdy);
        ivAdver = (ImageView) findViewById(R.id.iv_welcome_adver);
        fgAdver = (FrameLayout) findViewById(R.id.frg_welcome_adver);

        tvTime = (TextView) findViewById(R.id.tv_welcome_time);
        isFirstIn = getSharedPreferences("first_pref", MODE_PRIVATE).getBoolean(
                "isFirstIn", true);

        // 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
        if (!isFirstIn) {
            // Both branches fire after SPLASH_DELAY_MILLIS, so the splash image always stays for
            // two seconds first.
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }

        // Tapping the advert frame skips the rest of the countdown, as handled in onclick.
        fgAdver.setOnClickListener(new onclick());

    }

    /**
     * Handles only the first routing step; GO_MAIN would open MainActivity directly with no
     * countdown.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_MAIN:
                    goMain();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Fades the splash image ivQdy out and the advert frame in over one second, then starts the
     * countdown. The listener hides ivQdy when the fade-out ends so it does not show again. The
     * first tick comes one second later. With count at 4, the text reads 3, 2, 1 and 0 over the
     * next four seconds. MainActivity opens about one second after 0, roughly seven seconds after
     * launch.
     */
    private void goHome() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);
        if (fgAdver.getVisibility() == View.GONE) {
            fgAdver.startAnimation(fadeIn);
            fgAdver.setVisibility(View.VISIBLE);
        }
        ivQdy.setAnimation(fadeIn);
        fgAdver.setAnimation(fadeIn);
        ivQdy.startAnimation(fadeOut);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                ivQdy.setVisibility(View.GONE);
            }
        });
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void goGuide() {
        // Finishing after startActivity keeps the back button from returning to the splash.
        Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
        WelcomeActivity.this.startActivity(intent);
        WelcomeActivity.this.finish();
    }

    private void goMain() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        WelcomeActivity.this.startActivity(intent);
        WelcomeActivity.this.finish();
    }

    /**
     * Removing message 0 stops further ticks before goMain leaves, so the countdown cannot open
     * MainActivity a second time.
     */
    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.frg_welcome_adver: // 点击跳过广告
                    handler.removeMessages(0);
                    goMain();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Message 0 is one tick: it calls countDown and posts itself again each second until count
     * reaches 0. It then posts message 1 a second later to open MainActivity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                countDown();
                if (count != 0) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessageDelayed(message, 1000);
                }
            } else if (msg.what == 1) {
                if (!isJump) {
                    Intent intent = new Intent(WelcomeActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }

    };

    /**
     * Disabling fgAdver at 0 stops the skip tap from firing while the final message 1 is queued,
     * so MainActivity is not started twice.
     */
    private void countDown() {
        count = count - 1;
        if (count == 0) {
            fgAdver.setEnabled(false);
        }
        tvTime.setText(count + "");
    }

    /*
     * 获取启动图
     */
    public void getStartPicture(final String flag) {

        // Requests the current advert image address. On result "1" the "data" field is cached
        // under "advertp" and, when flag is "null", also loaded into ivAdver with Glide. Parse
        // errors, including a missing result, are caught and only printed.
        AjaxParams params = new AjaxParams();
        params.put("platform", "android");
        params.put("appid", "2016");
        params.put("appselect", "cz2016");

        FinalHttp fh = new FinalHttp();

        fh.post(
                "http://api.example/index.php?m=Czupdate&a=getimg",
                params, new AjaxCallBack<Object>() {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.e("启动图服务端返回结果", (String) t);

                        Gson gson = new Gson();

                        try {
                            HttpResult res = gson.fromJson((String) t,
                                    HttpResult.class);

                            // The result field is compared as the string "1", not as a number.
                            if (res.getResult().equals("1")) { // 获取启动图成功
                                String data = new JSONObject((String) t)
                                        .getString("data");
                                Log.e("qdata==", data);
                                if (data != null) {
                                    CacheUtils.putString(WelcomeActivity.this,
                                            "advertp", data); // 将启动图放入sp缓存中
                                    if (flag.equals("null")) {
                                        Glide.with(WelcomeActivity.this).load(data)
                                                .into(ivAdver);
                                    }

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // A network failure only shows a 1.5 second toast; the splash timers keep
                        // running on their own.
                        CustomToast.showToast(WelcomeActivity.this,
                                "网络出现状况，请检查网络", 1500);
                    }

                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 消除所有handler消息，避免内存泄漏
        if (handler != null) {
            // Removing these messages keeps delayed callbacks from opening MainActivity or
            // GuideActivity after the splash is destroyed, for example when the user presses back.
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        if (mHandler != null) {
            mHandler.removeMessages(GO_HOME);
            mHandler.removeMessages(GO_GUIDE);
        }
    }
}
