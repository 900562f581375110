/*
 * Shows a contest web page in a CustWebView with JavaScript on, plus back, submit and share
 * actions. Submit opens SubmissionActivity when a user_id is cached and LoginActivity otherwise.
 * Share opens a board with six platforms and a custom copy-link button. Picking a platform shares
 * the same page as a web card with a title, description and thumbnail, and umShareListener turns
 * the outcome into a toast.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.view.CustWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class PhotographyActivity extends BaseActivity {
    private RelativeLayout rellayBack;
    private TextView tvCommite,tvShare;
    private CustWebView custWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photography);
        viewInit();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void viewInit() {
        rellayBack = (RelativeLayout) findViewById(R.id.relLay_graphy_back);
        tvCommite = (TextView) findViewById(R.id.tv_graphy_commite);
        tvShare = (TextView) findViewById(R.id.tv_graphy_share);
        custWebview = (CustWebView) findViewById(R.id.cwb_graphy_content);
        // JavaScript is enabled before loadUrl, so scripts on the page can run from the first
        // load.
        custWebview.getSettings().setJavaScriptEnabled(true);
        custWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);                 // 设置滚动条的样式
        custWebview.loadUrl("http://api.petapp.example/index.php?m=Hfive&a=culture");
        // Each view gets its own onclick instance, and the switch on the view id picks the action,
        // so a new button needs both a listener and a case.
        rellayBack.setOnClickListener(new onclick());
        tvCommite.setOnClickListener(new onclick());
        tvShare.setOnClickListener(new onclick());
    }

    class onclick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.relLay_graphy_back:
                    finish();
                    break;
                case R.id.tv_graphy_commite:
                    // With no stored user_id (the default passed is "") the login screen opens
                    // instead. It is started without waiting for a result, so after logging in the
                    // user taps submit again.
                    if("".equals(CacheUtils.getString(PhotographyActivity.this, "user_id", ""))) {
                        Intent it_login = new Intent(PhotographyActivity.this, LoginActivity.class);
                        startActivity(it_login);
                    } else {
                        Intent intent = new Intent(PhotographyActivity.this,SubmissionActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_graphy_share:
                    ShareBoardConfig config = new ShareBoardConfig();
                    // BG_SHAPE_NONE removes the background shape behind each board item.
                    config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                    // The display list fixes which platforms appear, and addButton adds the copy
                    // entry, whose show word the callback compares against to tell it apart from
                    // real platforms. open(config) only shows the board; nothing is shared until
                    // an item is tapped.
                    new ShareAction(PhotographyActivity.this).setDisplayList(
                    		SHARE_MEDIA.WEIXIN_CIRCLE, 
                    		SHARE_MEDIA.WEIXIN,
                    		SHARE_MEDIA.QZONE, 
                    		SHARE_MEDIA.QQ,
                    		SHARE_MEDIA.SINA, 
                    		SHARE_MEDIA.SMS)
                            .addButton(
                                    "umeng_sharebutton_copyurl",
                                    "umeng_sharebutton_copyurl",
                                    "umeng_socialize_copyurl",
                                    "umeng_socialize_copyurl")
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    // The shared link repeats the address passed to loadUrl in
                                    // viewInit.
                                    String url = "http://api.petapp.example/index.php?m=Hfive&a=culture";
                                    // After copying it returns, so the share block below
                                    // does not run for this button.
                                    if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")){
                                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        cm.setText(url);
                                        Toast.makeText(PhotographyActivity.this,"复制链接按钮",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    //最终分享代码
                                	if (share_media==SHARE_MEDIA.SINA){
                                    	UMWeb web = new UMWeb(url);
                                    	web.setTitle("2017宠族杯，萌宠摄影大赛");//标题
                                    	web.setDescription("来自宠族客户端");//描述
                                    	web.setThumb(new UMImage(PhotographyActivity.this, R.mipmap.sharelogo));
                                    	new ShareAction(PhotographyActivity.this).withText("【2017宠族杯，萌宠摄影大赛】 来自@萌宠之家 ")
                                    	.withMedia(web)
                                    	.setPlatform(share_media)
                                    	.setCallback(umShareListener)
                                    	.share();
                                	}else{
                                		UMWeb web = new UMWeb(url);
                                    	web.setTitle("2017宠族杯，萌宠摄影大赛");//标题
                                    	web.setDescription("来自宠族客户端");//描述
                                    	web.setThumb(new UMImage(PhotographyActivity.this, R.mipmap.sharelogo));
                                    	new ShareAction(PhotographyActivity.this).withText("【2017宠族杯，萌宠摄影大赛】")
                                    	.withMedia(web)
                                    	.setPlatform(share_media)
                                    	.setCallback(umShareListener)
                                    	.share();
                                	}
                                }
                            })
                            .open(config);
                    break;
            }
        }
    }
    /**
     * The listener is a field created with the activity, and every share built in the board
     * callback reports to it. onStart does nothing; the other three methods show a short toast,
     * and the failure and cancel toasts are prefixed with the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PhotographyActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PhotographyActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PhotographyActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
