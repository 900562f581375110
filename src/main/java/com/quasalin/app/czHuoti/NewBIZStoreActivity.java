/*
 * Shows a shop's storefront page in a WebView and links that page to native screens. The shop id
 * comes from the sid extra or, for a VIEW link, the link's shopid query parameter. The dpinfo
 * request returns the shop data: the raw reply, image prefix, store name and frozen flag, which
 * the more menu, chat and intro buttons need. The page calls back through the AndroidWebView
 * bridge to ask for the shop id, user id or coordinates, and the answers go out through the
 * message handler as appIntH5 script calls. The bridge also opens product, service, shop and
 * category screens, and an unread badge is refreshed on resume and on ShowNum broadcasts.
 */
package com.quasalin.app.czHuoti;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BIZDpCLfyActivity;
import com.quasalin.app.BIZSearchActivity;
import com.quasalin.app.BaseActivity;
import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.LoginActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czServer.Server_detail;
import com.quasalin.app.czServer.Shop_introduction;
import com.quasalin.app.czServer.util.OsLatLng;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.JudgeUtils;
import com.quasalin.app.view.LoadingView;
import com.quasalin.app.widget.MorePopWindow;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the LoadingView retry listener, so the error view's retry button lands in onRetry.
 */
public class NewBIZStoreActivity extends BaseActivity implements LoadingView.OnRetryListener {
    private Context context;
    private LoadingView mLoadingView;
    private WebView webview;
    /**
     * sid is the shop id. dpIp holds the first imgprefix entry and user_dpmc the store name, and
     * both are filled only by a successful dpinfo reply.
     */
    private String sid, dpIp, user_dpmc;
    String url;
    private RelativeLayout relLayBack;
    private TextView tvSearch, tvLxsj, tvDpjs, tv_biz_bbfl;
    private LinearLayout lLayClfy, lLayMenu;
    private ImageView ivMore, ivNum;
    /**
     * Created on the main thread, so its messages run there. The bridge methods post here because
     * they are invoked off the UI thread, while WebView calls must run on the UI thread. what 1
     * sends the shop id, 2 the cached user id and 3 the last known coordinates.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //app请求设置店铺ID见此刷新页面
                    webview.loadUrl("javascript:appIntH5.setShopId(" + JSONObject.quote(String.valueOf(sid)) + ")");
                    break;
                case 2:
                    //app请求设置登陆ID见此刷新页面
                    String user_id = CacheUtils.getString(NewBIZStoreActivity.this, "user_id", "");
                    webview.loadUrl("javascript:appIntH5.setUserId(" + JSONObject.quote(String.valueOf(user_id)) + ")");
                    break;
                case 3:
                    //app向h5传递定位坐标
                    Log.i("zml", OsLatLng.lat + "---" + OsLatLng.lng);
                    // The coordinates are wrapped in single quotes instead of quote(), so setAxes
                    // receives the shared OsLatLng values as strings.
                    webview.loadUrl("javascript:appIntH5.setAxes('" + OsLatLng.lat + "','" + OsLatLng.lng + "')");
                    break;
            }
        }
    };
    private MatchReceiveBroadCast matchReceiver;
    /**
     * Keeps the whole dpinfo reply text. The more menu and store intro buttons refuse to act while
     * it is null.
     */
    private String json;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 将标题栏隐藏
        setContentView(R.layout.activity_bizstore_new);
        context = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //注册广播接收者
        matchReceiver = new MatchReceiveBroadCast();
        // The receiver reacts to the ShowNum action by refreshing the unread badge, and onDestroy
        // unregisters it.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("ShowNum");
        // After registration the steps run in a fixed order. getParam reads the sid extra, then
        // initview starts loading the page. resultDpShare may then replace sid with a link's
        // shopid and request dpinfo, and finally http requests dpinfo with the current sid.
        registerReceiver(matchReceiver, iFilter);
        // 获取商家id
        getParam();
        // 初始化
        initview();
        // 判断是否是链接分享进入
        resultDpShare();
        // 获取数据
        http();
        // 设置监听
        Listen();
    }

    @Override
    public void onRetry() {
        // Does nothing while the network is still down, so the error view stays. Otherwise it
        // reloads the storefront page and fetches shop info again, and a successful reply makes
        // the WebView visible.
        if (BaseMethod.isNetworkAvailable(this)) {
            mLoadingView.notifyDataChanged(LoadingView.State.done);
            String url = "https://pet.example/html/shop/index.html";
            webview.loadUrl(url);
            httpdpinfo();
        }

    }

    /**
     * @Title: resultDpShare
     * @Description: 判断是否是链接分享进入
     * @return void 返回类型
     */
    public void resultDpShare() {
        // 获取通知跳转
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();

        // Only a VIEW intent with a data URI counts as a shared link. Its shopid parameter
        // replaces the extra read by getParam, and it is null when the parameter is absent.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                String shopid = uri.getQueryParameter("shopid");
                sid = shopid;
                Log.e("sid", String.valueOf(sid));
                httpdpinfo();
            }
        }
    }

    private void getParam() {
        Intent intent = getIntent();
        // Null when the launcher passed no sid extra, in which case onPageFinished skips sending
        // the user id.
        sid = intent.getStringExtra("sid");
        System.out.println("接受商家id:" + sid);

    }

    /**
     * @Title: http
     * @Description: 网络请求
     * @return void 返回类型
     */
    private void http() {
        httpdpinfo();
    }

    /*
	 * 获取商家信息
	 */
    private void httpdpinfo() {
        // The shop id is posted in the userid field, together with fixed appid and appselect
        // values.
        AjaxParams params = new AjaxParams();
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        params.put("userid", sid);

        FinalHttp fh = new FinalHttp();
        fh.post("http://pet.example/index.php?m=CzaniShop&a=dpinfo", params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Shows the WebView even if the offline check hid it, so a reply that follows a
                // retry makes the page visible.
                webview.setVisibility(View.VISIBLE);
                Log.e("店铺信息返回结果", (String) o);
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray user_tags = data.getJSONArray("user_tags");
                    final String user_isdj = data.getString("user_isdj");
                    // json and dpIp are set only if the lookups above succeed. If one of them
                    // throws, both keep their earlier values and the more menu shows its failure
                    // toast.
                    JSONArray array = obj.getJSONArray("imgprefix");
                    json = o.toString();
                    dpIp = array.getString(0);
                    // A user_isdj of "0" means the store can be shown, and its name is kept as the
                    // chat title. Any other value shows a frozen-store toast and closes the
                    // screen.
                    if (user_isdj.equals("0")) {
                        user_dpmc = data.getString("user_dpmc");
                    } else {
                        CustomToast.showToast(context, "该店铺已被冻结", 1500);
                        finish();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    /**
     * @Title: initview
     * @Description: 初始化布局
     * @return void 返回类型
     */
    private void initview() {
        webview = (WebView) findViewById(R.id.webview);
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_biz_back);
        tvSearch = (TextView) findViewById(R.id.txt_biz_search);
        lLayClfy = (LinearLayout) findViewById(R.id.lLay_biz_select);
        lLayMenu = (LinearLayout) findViewById(R.id.lLay_biz_menu);
        ivMore = (ImageView) findViewById(R.id.img_biz_more);
        ivNum = (ImageView) findViewById(R.id.iv_biz_num);
        tvLxsj = (TextView) findViewById(R.id.tv_biz_lxsj);
        tvDpjs = (TextView) findViewById(R.id.tv_biz_dpjs);
        tv_biz_bbfl = (TextView) findViewById(R.id.tv_biz_bbfl);
        mLoadingView = (LoadingView) findViewById(R.id.mLoadingView);

        // When offline at start, the page is hidden and the error state is shown, and its retry
        // button calls onRetry.
        if (BaseMethod.isNetworkAvailable(this) == false) {// 无网络
            webview.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.notifyDataChanged(LoadingView.State.error);
        } else {
            webview.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }

        mLoadingView.setOnRetryListener(this);
        //webview文件配置
        WebSettings settings = webview.getSettings();

        // JavaScript must be on for the appIntH5 calls and the AndroidWebView bridge to work.
        settings.setJavaScriptEnabled(true); // 开启javascript
        settings.setAllowFileAccess(true);//设置允许访问文件数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存
        //允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自动加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.supportMultipleWindows();
        settings.setLoadsImagesAutomatically(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        settings.setAllowFileAccess(true);  //设置允许访问文件数据

        //开启应用缓存
        webview.getSettings().setAppCacheEnabled(true);
        // Setting LOAD_NO_CACHE again after enabling the app cache keeps every page load going to
        // the network.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes the bridge to page scripts as AndroidWebView. From API 17 on, page scripts can
        // call only its methods marked @JavascriptInterface.
        webview.addJavascriptInterface(new JavaScriptinterface(NewBIZStoreActivity.this), "AndroidWebView");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成后向h5传递用户ID
                if (sid != null && !"".equals(sid)) {
                    String user_id = CacheUtils.getString(NewBIZStoreActivity.this, "user_id", "");
                    Log.e("user_id", user_id);
                    if (user_id != null && !"".equals(user_id)) {
                        webview.loadUrl("javascript:appIntH5.setUserId(" + JSONObject.quote(user_id) + ")");
                    } else {
                        user_id = "0";
                        webview.loadUrl("javascript:appIntH5.setUserId(" + JSONObject.quote(user_id) + ")");
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // The page starts loading before dpinfo returns. It receives the shop id only after asking
        // for it through checkShopId.
        webview.loadUrl("https://pet.example/html/shop/index.html");

    }


    /**
     * @ClassName: JavaScriptinterface
     * @Description: h5交互类
     */
    private class JavaScriptinterface {
        private Context mContext;

        /** Instantiate the interface and set the context */
        public JavaScriptinterface(Context c) {
            mContext = c;
        }


        //h5----->app调用方法 返回是否登陆字符串  nouserid:(没有登录)
        @JavascriptInterface
        public void checkUserId(String name) {
            Log.e("resultName", name);
            if (name != null) {
                if (name.equals("nouserid")) {
                    String user_id = CacheUtils.getString(NewBIZStoreActivity.this, "user_id", "");
                    Log.e("user_id", user_id);
                    if (user_id != null && !"".equals(user_id)) {
                        // 调用H5 方法传递user_id 进入h5
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = 234;
                        messageHandler.sendMessage(msg);
                    } else {
                        Intent it_login = new Intent(NewBIZStoreActivity.this, LoginActivity.class);
                        startActivity(it_login);
                    }
                }
            }
        }

        //h5请求shopid, 返回noshopid时app向h5传递店铺ID
        @JavascriptInterface
        public void checkShopId(String name) {

            Log.e("resultName", name);
            if (name != null) {
                // For "noshopid", posts message 1 so the handler sends sid from the UI thread. Any
                // other reply is ignored.
                if (name.equals("noshopid")) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = 123;
                    messageHandler.sendMessage(msg);
                }
            }
        }

        @JavascriptInterface
        public void openProd(String goodsId, String shopId, String type) {
            // A type of "4" opens the service detail screen with the id under osid. Every other
            // type is treated as a goods id and opens the goods detail screen.
            if (type.equals("4")) {//服务
                Intent intent = new Intent(NewBIZStoreActivity.this, Server_detail.class);
                intent.putExtra("osid", goodsId);
                startActivity(intent);
            } else {//商品
                Intent itProd = new Intent(NewBIZStoreActivity.this, GoodsDetaileActivity.class);
                Bundle bdProd = new Bundle();
                bdProd.putString("goods_id", goodsId);
                itProd.putExtras(bdProd);
                startActivity(itProd);
            }
            Log.e("goodsId", goodsId);
            Log.e("shopId", shopId);
        }

        @JavascriptInterface
        public void openShop(String shopId) {
            // Hands the shop id from the page to BaseMethod.ishuoti.
            BaseMethod.ishuoti(NewBIZStoreActivity.this, shopId);
        }

        @JavascriptInterface
        public void openCate(String shopId, String cateId) {
            Log.e("zml", "11111111111");
            // Opens the category screen for the shopId the page supplied, passed as sid, just like
            // the native category button does with the current sid.
            Intent itClfy = new Intent(context, BIZDpCLfyActivity.class);
            Bundle bdClfy = new Bundle();
            bdClfy.putString("sid", shopId);
            itClfy.putExtras(bdClfy);
            startActivity(itClfy);
        }


        //h5请求定位坐标, 返回noaxes时app向h5传递坐标
        @JavascriptInterface
        public void checkAxes(String noaxes) {

            if (noaxes != null) {
                // Same pattern as checkShopId: only "noaxes" posts message 3, which sends the
                // coordinates held in OsLatLng.
                if (noaxes.equals("noaxes")) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = 321;
                    messageHandler.sendMessage(msg);
                }
            }
        }
    }

    private void Listen() {
        // Each view gets its own onclick instance, and one switch on the view id decides the
        // action.
        relLayBack.setOnClickListener(new onclick());
        tvSearch.setOnClickListener(new onclick());
        lLayClfy.setOnClickListener(new onclick());
        ivMore.setOnClickListener(new onclick());
        tv_biz_bbfl.setOnClickListener(new onclick());
        tvLxsj.setOnClickListener(new onclick());
        tvDpjs.setOnClickListener(new onclick());
    }

    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relLay_biz_back:
                    finish();
                    break;
                case R.id.txt_biz_search:
                    Intent itSear = new Intent(context, BIZSearchActivity.class);
                    Bundle bdSear = new Bundle();
                    bdSear.putString("sid", sid);
                    itSear.putExtras(bdSear);
                    startActivity(itSear);
                    break;
                case R.id.lLay_biz_select:
                    Intent itClfy = new Intent(context, BIZDpCLfyActivity.class);
                    Bundle bdClfy = new Bundle();
                    bdClfy.putString("sid", sid);
                    itClfy.putExtras(bdClfy);
                    startActivity(itClfy);
                    break;
                case R.id.img_biz_more:
                    // Passing "1" only checks for unread messages and leaves the badge alone. The
                    // result tells MorePopWindow whether any exist. Both branches need json and
                    // dpIp from dpinfo.
                    if (sxwdNum("1")) {
                        if (json != null && dpIp != null) {

                            MorePopWindow morePopWindow = new MorePopWindow(NewBIZStoreActivity.this,
                                    true, "BIZSTORE", json, dpIp);
                            morePopWindow.showPopupWindow(lLayMenu);
                        } else {
                            CustomToast.showToast(context, "网络请求失败，请刷新页面", 1500);
                        }
                    } else {
                        if (json != null && dpIp != null) {

                            MorePopWindow morePopWindow = new MorePopWindow(NewBIZStoreActivity.this,
                                    false, "BIZSTORE", json, dpIp);
                            morePopWindow.showPopupWindow(lLayMenu);
                        } else {
                            CustomToast.showToast(context, "网络请求失败，请刷新页面", 1500);
                        }
                    }
                    break;
                case R.id.tv_biz_bbfl:
                    Intent intent = new Intent(context, BIZDpCLfyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sid", sid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.tv_biz_lxsj:
                    String r_token = CacheUtils.getString(context, "r_token", "");
                    // Chat needs both a login and a cached r_token. The target is the shop id, and
                    // the title is the store name, or 客服 until dpinfo has supplied a name.
                    if (JudgeUtils.Login(context) && !(r_token == null || "".equals(r_token))) {
                        if (RongIM.getInstance() != null) {
                            if (user_dpmc == null) {
                                RongIM.getInstance().startPrivateChat(context, sid, "客服");
                            } else {
                                RongIM.getInstance().startPrivateChat(context, sid, user_dpmc);
                            }
                            Log.e("----", "聊");
                        } else {
                            CustomToast.showToast(context, "链接融云失败", 1500);
                        }
                    } else {
                        JudgeUtils.goTo(context, LoginActivity.class);
                    }


                    break;
                case R.id.tv_biz_dpjs:
                    // Needs a dpinfo reply first. The intro screen starts with request code 200
                    // and the shop id as sid.
                    if (json != null) {
                        Intent itDpjs = new Intent(context, Shop_introduction.class);
                        Bundle bdDpjs = new Bundle();
                        bdDpjs.putString("sid", sid);
                        itDpjs.putExtras(bdDpjs);
                        startActivityForResult(itDpjs, 200);
                    } else {
                        CustomToast.showToast(context, "获取店铺信息失败，请检查网络重试", 1500);
                    }
                    break;
            }

        }


    }

    /**
     * @param flag
     * @return boolean    是否有未读消息
     */
    public boolean sxwdNum(String flag) { // flag 0..显示数量 1..不显示
        // Unread exists when issNum is any non-empty value, or when hhlbMsgNum is non-empty and
        // not "0". For example, issNum "" with hhlbMsgNum "0" gives false, and issNum "" with "2"
        // gives true. issNum "0" also gives true, since only emptiness is tested. Flag "0" also
        // shows or hides the badge, while any other flag only returns the result.
        boolean hasUnread = false;
        String issNum = CacheUtils.getString(context, "issNum", "");
        String hdMsgNum = CacheUtils.getString(context, "hhlbMsgNum", "");
        if (!(issNum == null || "".equals(issNum)) || !(hdMsgNum == null || "".equals(hdMsgNum) || hdMsgNum.equals("0"))) {
            if (flag.equals("0")) {
                if (ivNum != null) {
                    ivNum.setVisibility(View.VISIBLE);
                }

            }
            hasUnread = true;
        } else {
            if (flag.equals("0")) {
                if (ivNum != null) {
                    ivNum.setVisibility(View.GONE);
                }
            }
        }
        return hasUnread;
    }


    public class MatchReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The badge is recomputed from the cached counts, so the broadcast only needs to
            // signal that they changed.
            sxwdNum("0");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the ShowNum receiver that onCreate registered.
        if (matchReceiver != null)
            unregisterReceiver(matchReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refreshes the badge. When a user id is cached, it also pushes it to the page, so an id
        // stored while another screen was on top, such as login, reaches the page on return.
        sxwdNum("0");
        String user_id = CacheUtils.getString(this, "user_id", "");
        Log.e("user_id", user_id);
        if (user_id != null && !"".equals(user_id)) {
            webview.loadUrl("javascript:appIntH5.setUserId(" + JSONObject.quote(user_id) + ")");
        }
    }
}
