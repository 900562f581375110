/*
 * Shows the detail page of one service, chosen by the "osid" Intent extra, and lets the user
 * favourite it, share it, call the shop, open the shop page or start an order. onCreate binds the
 * views, reads the id, then starts two independent POSTs that share one LoadingDialog:
 * shoucang("1") loads the favourite icon state and request() loads the detail. The detail callback
 * fills the views and stores dp_id, tel, dp_name, server_name and dizhi, then sets ifFinish, which
 * gates the share board. Buying first posts a validity check in http(), and only result "1" opens
 * Pay_Order. getImg picks the share thumbnail by whether the cover image URL can be fetched.
 */
package com.quasalin.app.czServer;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.LoginActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czServer.bean.OsDetailsBean;
import com.quasalin.app.czServer.bean.OsScBean;
import com.quasalin.app.czServer.util.OsLatLng;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.JudgeUtils;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.CustWebView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 服务详情页
 *
 */

public class Server_detail extends BaseActivity implements View.OnClickListener {
    ImageView iv_tu, iv_fenxiang, iv_dianhua, iv_shoucang;
    RelativeLayout rl_exit;
    FinalBitmap bitmap;
    TextView tv_mingzi, tv_yishou, tv_jiaqian, tv_menshijia, tv_chongwudian, tv_dizhi, tv_juli;
    TextView tv_fuwuneirong, tv_youxiaoqi1, tv_yuyuexinxi1, tv_yingyeshijian,tv_yingyeshijian2,shiyongshijian1, tv_shiyongguize1;
    CustWebView wv_xiangqing;
    ScrollView sv_neirong;
    private RelativeLayout rl_qianggou, rel_dianpu;
    /**
     * Starts as "" and is replaced in jieshouid; getStringExtra returns null when the extra is
     * absent. It keys the detail, favourite and validity requests and the share URL.
     */
    String osid = "";
    /**
     * Shop id taken from the detail response; stays "" until that arrives. It is compared with the
     * cached user_id to block buying one's own service, and is passed to Pay_Order and
     * Shop_introduction.
     */
    String dp_id = "";
    /**
     * Filled from user_mobile in the detail callback, so the call button dials whatever is here at
     * tap time.
     */
    private String tel = "";
    double latitude;
    double longitude;
    LoadingDialog dg;
    /**
     * Turns true only after the detail callback has filled every view without an exception; while
     * false, the share button just shows a retry toast.
     */
    private boolean ifFinish = false;
    /**
     * Used in the share description text.
     */
    private String dp_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_server_detail);
        initView();
        jieshouid();
        shoucang("1");
        request();
        Log.i("devA","11111111111111111111111111111111111111111");

    }

    private void jieshouid() {
        Intent intent = this.getIntent();
        if (intent != null) {
            osid = intent.getStringExtra("osid");
            Log.i("devB"," osid: "+osid);
        }
    }

    /**
     * Binds every view and routes all six clickable views (favourite, share, back, buy, call,
     * shop) to onClick.
     */
    private void initView() {
        iv_shoucang = (ImageView) findViewById(R.id.iv_shoucang);
        iv_shoucang.setOnClickListener(this);
        iv_fenxiang = (ImageView) findViewById(R.id.iv_fenxiang);
        iv_fenxiang.setOnClickListener(this);
        sv_neirong = (ScrollView) findViewById(R.id.sv_neirong);
        tv_yingyeshijian = (TextView) findViewById(R.id.tv_yingyeshijian);
        tv_yingyeshijian2 = (TextView) findViewById(R.id. tv_yingyeshijian2);
        shiyongshijian1 = (TextView) findViewById(R.id.shiyongshijian1);
        tv_shiyongguize1 = (TextView) findViewById(R.id.tv_shiyongguize1);
        tv_mingzi = (TextView) findViewById(R.id.tv_mingzi);
        tv_chongwudian = (TextView) findViewById(R.id.tv_chongwudian);
        tv_jiaqian = (TextView) findViewById(R.id.tv_jiaqian);
        tv_menshijia = (TextView) findViewById(R.id.tv_menshijia);
        // ORs the strike-through flag into the existing paint flags, so other flags are kept and
        // the list price shows crossed out.
        tv_menshijia.getPaint().setFlags(tv_menshijia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_yishou = (TextView) findViewById(R.id.tv_yishou);
        bitmap = FinalBitmap.create(this);
        iv_tu = (ImageView) findViewById(R.id.iv_tu);
        iv_dianhua = (ImageView) findViewById(R.id.iv_dianhua);
        rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
        rl_exit.setOnClickListener(this);
        tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
        tv_juli = (TextView) findViewById(R.id.tv_juli);
        tv_fuwuneirong = (TextView) findViewById(R.id.tv_fuwuneirong);
        tv_youxiaoqi1 = (TextView) findViewById(R.id.tv_youxiaoqi1);
        tv_yuyuexinxi1 = (TextView) findViewById(R.id.tv_yuyuexinxi1);
        wv_xiangqing = (CustWebView) findViewById(R.id.wv_xiangqing);
        rl_qianggou = (RelativeLayout) findViewById(R.id.rl_qianggou);
        rel_dianpu = (RelativeLayout) findViewById(R.id.rel_dianpu);
        rl_qianggou.setOnClickListener(this);
        iv_dianhua.setOnClickListener(this);
        rel_dianpu.setOnClickListener(this);
        WebSettings settings = wv_xiangqing.getSettings();
        // SINGLE_COLUMN fits the HTML to the view width; together with the img max-width style
        // that request() prepends, wide images do not scroll sideways.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * Pre-purchase check. The signature is computed over dataMap, which holds only sveId, while
     * params carries sveId plus the sign, so any new field that has to be signed must go into both
     * maps.
     */
    void http(){
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("sveId",osid);
        AjaxParams params=new AjaxParams();
        params.put("sveId",osid);
        params.put("sign", BaseMethod.sign(dataMap));
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?g=V1&m=Serve&a=isFailure", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("devB","检查服务返回:"+o.toString());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(o.toString());
                    // Only status "200" with result "1" opens Pay_Order. Result "1003" shows a
                    // fixed expired message, any other result shows the server's msg, and a
                    // non-200 status shows msg too. A missing "status", "result" or "msg" key
                    // throws JSONException, which is caught, so nothing is shown.
                    if(obj.getString("status").equals("200")){
                        if(obj.getString("result").equals("1")){
                            Intent in = new Intent(Server_detail.this,Pay_Order.class);
                            in.putExtra("os_id",osid);
                            in.putExtra("dp_id",dp_id);
                            startActivity(in);
                        }else {
                            if(obj.getString("result").equals("1003")){
                                ToaUtis.show(Server_detail.this,"服务商品已失效");
                            }else {
                                ToaUtis.show(Server_detail.this, obj.getString("msg"));
                            }
                        }

                    }else {
                        ToaUtis.show(Server_detail.this,obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // This request uses no loading dialog, so failure only shows a toast.
                CustomToast.showToast(Server_detail.this, "网络不可用", 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_exit:
                finish();
                break;
            case R.id.iv_dianhua:
                BaseMethod.call(this, tel);
                break;
            case R.id.rl_qianggou:
                // Buying needs a login; after that, a service whose dp_id equals the cached
                // user_id is refused before any network call.
                if (!JudgeUtils.Login(this)) {
                    JudgeUtils.goTo(this, LoginActivity.class);
                } else {
                    if (dp_id.equals(CacheUtils.getString(this, "user_id", ""))) {
                        CustomToast.showToast(this, "自己不能购买自己服务", 500);
                        return;
                    }
                    http();
                }
                break;
            case R.id.iv_fenxiang:
                // ifFinish keeps the board closed until server_name, dp_name and urlImage have
                // been set by the detail and getImg calls.
                if (ifFinish) {
                    ShareBoardConfig config = new ShareBoardConfig();
                    config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                    // Six platforms plus one custom copy-link button; the button's keyword string
                    // comes back as mShowWord in the click callback, which is how it is
                    // recognised.
                    new ShareAction(this).setDisplayList(
                            SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE,
                            SHARE_MEDIA.QQ,SHARE_MEDIA.SINA, SHARE_MEDIA.SMS)
                            .addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl",
                                    "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    // Built at click time from osid, so every branch shares the
                                    // same page link.
                                    String url = "http://share.example/index.php?m=Index&a=serve&id=" + osid;
                                    Log.i("devB",url);
                                    // The custom button is tested first because it is not a share
                                    // platform. It only copies the URL to the clipboard and shares
                                    // nothing.
                                    if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        cm.setText(url);
                                        Toast.makeText(Server_detail.this, "链接已复制", Toast.LENGTH_LONG).show();
                                    } else if (share_media == SHARE_MEDIA.SINA) {
                                        UMWeb web = new UMWeb(url);
                                        web.setTitle(server_name);//标题
                                        web.setThumb(urlImage);  //缩略图
                                        web.setDescription("我在" + dp_name + "看到了一个不错的服务，快来看看吧！");//描述
                                        new ShareAction(Server_detail.this).withText("【"+server_name+"】 来自@示例应用 ").withMedia(web)
                                                .setPlatform(share_media)
                                                .setCallback(umShareListener).share();
                                    }else if(share_media == SHARE_MEDIA.WEIXIN){
                                        UMWeb web = new UMWeb(url);
                                        web.setTitle(server_name);//标题
                                        web.setDescription("我在" + dp_name + "看到了一个不错的服务，快来看看吧！");//描述
                                        web.setThumb(urlImage);  //缩略图
                                        new ShareAction(Server_detail.this).withText("【"+server_name+"】").withMedia(web)
                                                .setPlatform(share_media)
                                                .setCallback(umShareListener).share();
                                    } else {
                                        UMWeb web = new UMWeb(url);
                                        web.setTitle(server_name);//标题
                                        web.setDescription("我在" + dp_name + "看到了一个不错的服务，快来看看吧！");//描述
                                        web.setThumb(urlImage);  //缩略图
                                        new ShareAction(Server_detail.this).withText("【"+server_name+"】").withMedia(web)
                                                .setPlatform(share_media)
                                                .setCallback(umShareListener).share();
                                    }
                                }
                            }).open(config);
                } else {
                    CustomToast.showToast(this, "获取详情失败，请检查网络后重新进入刷新", 2000);
                }
                break;
            case R.id.iv_shoucang:
                if (!JudgeUtils.Login(this)) {
                    JudgeUtils.goTo(this, LoginActivity.class);
                } else {
                    // Option "2" is sent on tap; the response data then decides which icon and
                    // which toast appear.
                    shoucang("2");
                }
                break;
            case R.id.rel_dianpu:
                Intent itDpjs = new Intent(this, Shop_introduction.class);
                Bundle bdDpjs = new Bundle();
                // The shop page receives the shop id under the key "sid" in a Bundle, not as a
                // direct extra.
                bdDpjs.putString("sid", dp_id);
                itDpjs.putExtras(bdDpjs);
                startActivity(itDpjs);
                break;
            default:
                break;
        }
    }

    /**
     * Posts os_id with the current coordinates from the OsLatLng statics. The response is read
     * twice: first as a JSONObject to check result, then through Gson into OsDetailsBean.
     */
    public void request() {
        if (dg == null) {
            dg = new LoadingDialog(this);
        }
        dg.show();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("appid", "YOUR_APP_ID");
        ajaxParams.put("appselect", "YOUR_APP_SELECT");
        ajaxParams.put("os_id", osid);
        // Concatenating "" with a double gives its decimal string form.
        ajaxParams.put("lat", "" + OsLatLng.lat);
        ajaxParams.put("lng", "" + OsLatLng.lng);
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=CzserveIndex&a=serveDetail", ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("返回结果", (String) t);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(t.toString());
                    // Any result other than "1" closes the page and shows a toast instead of
                    // filling it.
                    if(obj.getString("result").equals("1")){
                        Gson gson = new Gson();
                        OsDetailsBean res = gson.fromJson((String) t, OsDetailsBean.class);
                        Log.e("返回结果", res.getMsg());
                        // Any exception in here, for example from a null nested field or an empty
                        // image prefix list, stops filling part way and is only printed. ifFinish
                        // then stays false, so sharing remains blocked.
                        try {
                            String result = res.getResult();
                            if ("1".equals(result)) {
                                Log.i("devA5", "进来了");
                                dp_id = res.getData().getDp_id();
                                bitmap.display(iv_tu, res.getImgprefix().get(0) + res.getData().getOs_photo().getPicPrefix() + "900" + res.getData().getOs_photo().getPicFix());
                                // The same URL is kept in dizhi, because getImg's success callback
                                // reads the field rather than its parameter.
                                dizhi = res.getImgprefix().get(0) + res.getData().getOs_photo().getPicPrefix() + "900" + res.getData().getOs_photo().getPicFix();
                                getImg(dizhi);
                                tv_mingzi.setText(res.getData().getOs_name());
                                server_name = res.getData().getOs_name();
                                tv_jiaqian.setText("¥" + res.getData().getOs_czPrice());
                                tv_menshijia.setText("门市价¥" + res.getData().getOs_originalPrice());
                                tv_yishou.setText("已售" + res.getData().getServe_xl() + "份");
                                dp_name = res.getData().getDp_name();
                                tv_chongwudian.setText(res.getData().getDp_name());
                                // The address is set only when the POI part is non-null; the
                                // detail address is appended with no separator.
                                if(res.getData().getOs_locPoi()!=null){
                                    tv_dizhi.setText(res.getData().getOs_locPoi()+res.getData().getOs_detailAddress());
                                }
                                // A distance of exactly "0" shows a "nearest" label; anything else
                                // shows the number followed by "km".
                                if (res.getData().getDistance().equals("0")) {
                                    tv_juli.setText("离我最近");
                                } else {
                                    tv_juli.setText("距离我" + res.getData().getDistance() + "km");

                                }
                                Log.i("devA5", "距离：" + res.getData().getDistance());
                                tel = res.getData().getUser_mobile();
                                tv_fuwuneirong.setText(res.getData().getOs_content());
                                // Appending "000" scales each value by 1000 as text, for example
                                // "1234" becomes "1234000", before formatting.
                                tv_youxiaoqi1.setText(BaseMethod.getStrTime(res.getData().getOs_beginDate() + "000") + "至" + BaseMethod.getStrTime(res.getData().getOs_endDate() + "000"));
                                // Codes other than "1" to "4" leave the label unchanged. A null
                                // code makes the String switch throw NullPointerException, which
                                // the inner catch handles.
                                switch (res.getData().getOs_appo()) {
                                    case "1":
                                        tv_yuyuexinxi1.setText("无需预约");
                                        break;
                                    case "2":
                                        tv_yuyuexinxi1.setText("提前2小时电话预约，预留逾期保留2小时");
                                        break;
                                    case "3":
                                        tv_yuyuexinxi1.setText("提前6小时电话预约，预留逾期保留2小时");
                                        break;
                                    case "4":
                                        tv_yuyuexinxi1.setText("提前1天电话预约，预留逾期保留2小时");
                                        break;
                                }
                                // about:blank is used as the base URL. The prepended style caps
                                // images at the WebView width, and the content is declared as GBK.
                                wv_xiangqing.loadDataWithBaseURL("about:blank", "<head><style>img{max-width:100% !important; }</style></head>" + res.getData().getOs_introduce(), "text/html", "GBK", null);
                                Log.i("devA1", res.getData().getOs_introduce());

                                //使用时间
                                if("1".equals(res.getData().getOs_availableTime())){
                                    shiyongshijian1.setText("(周末法定节假日通用)");
                                }else{
                                    shiyongshijian1.setText("(只限工作日使用)");
                                }


                                Log.i("devB","时间返回："+res.getData().getOs_weekly());
                                tv_yingyeshijian.setText(res.getData().getOs_weekly());
                                // A null start time leaves the hours text untouched. An empty or
                                // "0" value means open all day; otherwise all four morning and
                                // afternoon bounds are printed.
                                if (res.getData().getOs_amBegin()!= null) {
                                    if("".equals(res.getData().getOs_amBegin()) || "0".equals(res.getData().getOs_amBegin())){
                                        tv_yingyeshijian2.setText("全天24小时");
                                    }else{
                                        tv_yingyeshijian2.setText("上午"+ res.getData().getOs_amBegin() + "-" + res.getData().getOs_amEnd() + "    下午" + res.getData().getOs_pmBegin() + "-" + res.getData().getOs_pmEnd());

                                    }

                                }
                                tv_shiyongguize1.setText(res.getData().getOs_rule());
                                // Set last, so it is true only when every earlier step succeeded.
                                ifFinish = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        finish();
                        CustomToast.showToast(Server_detail.this, "该服务已被删除/冻结/或过期", 1000);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Runs after both try blocks, so the dialog closes whether the result was "1", was
                // not, or could not be parsed.
                if (dg != null) {
                    dg.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (dg != null) {
                    dg.dismiss();
                }
                CustomToast.showToast(Server_detail.this, "网络不可用", 1000);
            }
        });
    }


    /**
     * Option "1" (from onCreate) only reads the state; option "2" (from a tap) is the user action.
     * The dialog is shown in both cases but dismissed here only for "2"; for "1" it stays up until
     * request() dismisses the same shared instance.
     */
    public void shoucang(String option) {
        if (dg == null) {
            dg = new LoadingDialog(this);
        }
        dg.show();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("appid", "YOUR_APP_ID");
        ajaxParams.put("appselect", "YOUR_APP_SELECT");
        ajaxParams.put("os_id", osid);
        // Sends "" when no user_id is cached, as happens on the initial query from onCreate.
        ajaxParams.put("userid", CacheUtils.getString(this, "user_id", ""));
        ajaxParams.put("option", option);
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=CzserveMember&a=collectserve", ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("返回结果", (String) t);
                Gson gson = new Gson();
                OsScBean res = gson.fromJson((String) t, OsScBean.class);
                Log.e("返回结果", res.getMsg());
                try {
                    String result = res.getResult();
                    if ("1".equals(result)) {
                        Log.i("返回结果", "进来了" + res.getData() + "--os_id:" + osid + "--userid:" + CacheUtils.getString(Server_detail.this, "user_id", "") + "--option:" + option);
                        // Prefixing "" turns data into a string whatever its type. "0" shows the
                        // empty icon (shoucang1) and anything else shows the filled icon
                        // (shoucang2); toasts appear only for option "2".
                        if ("0".equals("" + res.getData())) {
                            iv_shoucang.setBackground(getResources().getDrawable(R.mipmap.shoucang1));
                            if ("2".equals(option)) {
                                CustomToast.showToast(Server_detail.this, "取消收藏", 1000);
                            }
                        } else {
                            iv_shoucang.setBackground(getResources().getDrawable(R.mipmap.shoucang2));
                            if ("2".equals(option)) {
                                CustomToast.showToast(Server_detail.this, "收藏成功", 1000);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (dg != null && "2".equals(option)) {
                    dg.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (dg != null && "2".equals(option)) {
                    dg.dismiss();
                }
                CustomToast.showToast(Server_detail.this, "网络不可用", 1000);
            }
        });
    }

    /**
     * Share thumbnail; getImg replaces it on start, success and failure.
     */
    UMImage urlImage;
    /**
     * onStart does nothing; the other three callbacks report the outcome in a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(Server_detail.this, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(Server_detail.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(Server_detail.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Cover image URL written by the detail callback and read by getImg's success callback.
     */
    String dizhi;
    private String server_name;

    /**
     * Fetches the cover only to learn whether it is reachable. onStart sets the bundled logo so a
     * thumbnail exists while the fetch runs; success switches to the remote URL, and failure keeps
     * the logo.
     */
    public void getImg(String imgurl) {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(imgurl, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                urlImage = new UMImage(Server_detail.this, R.mipmap.sharelogo);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                urlImage = new UMImage(Server_detail.this, dizhi);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                urlImage = new UMImage(Server_detail.this, R.mipmap.sharelogo);
            }
        });

    }


}
