package com.quasalin.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.CacheJPushSystemBean;
import com.quasalin.app.bean.JPushBean;
import com.quasalin.app.czHuoti.Dian_YuOrderList;
import com.quasalin.app.czHuoti.YuOrderList;
import com.quasalin.app.czServer.Dian_ServerOrderList;
import com.quasalin.app.czServer.ServerOrderList;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.SystemUtils;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Receives JPush broadcasts. Custom messages are cached or turned into badge flags; a tapped
 * notification opens a back stack of the home screen plus the page named by notify_type.
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.e("-----接到推送", "------接到推送");
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //收到自定义消息
            Log.e("-----自定义消息接收", "------自定义消息接收");
            // Only a present, non-empty extra is handed to jXJPushJson; the message and title are
            // only logged.
            if (bundle.get(JPushInterface.EXTRA_EXTRA) != null) {
                if (!"".equals(bundle.get(JPushInterface.EXTRA_EXTRA))) {
                    Log.e("---json", bundle.get(JPushInterface.EXTRA_EXTRA) + "");
                    jXJPushJson(context, bundle.get(JPushInterface.EXTRA_EXTRA) + "");
                }
            }
            if (bundle.get(JPushInterface.EXTRA_MESSAGE) != null) {
                Log.e("---msg", bundle.get(JPushInterface.EXTRA_MESSAGE) + "");
            }
            if (bundle.get(JPushInterface.EXTRA_TITLE) != null) {
                Log.e("---title", bundle.get(JPushInterface.EXTRA_TITLE) + "");
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //通知栏被点击，打开对应页面
            Log.e("通知被点击了", "通知栏被点击了");
            if (bundle.get(JPushInterface.EXTRA_EXTRA) != null) {
                Log.e("---点击通知栏内容", bundle.get(JPushInterface.EXTRA_EXTRA) + "");
                String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
                Log.e("点击获取的json", json);
                if (json != null) {
                    Gson gson = new Gson();
                    try {
                        // The click payload is the same JSON shape that jXJPushJson parses for
                        // custom messages.
                        JPushBean jPushBean = gson.fromJson(json, JPushBean.class);
                        String notify_date = jPushBean.content.notify_date;
                        String notify_type = jPushBean.content.notify_type;
                        JPushBean.GetJPush.GetChildJPush notifyParams = jPushBean.content.notify_parameters;
                        //应用进程是否存活
                        boolean isExist = SystemUtils.isAppAlive(context, "com.quasalin.app");
                        // The two branches build the bottom of the stack differently: a live
                        // process reuses MainActivity, a dead one starts from the package's launch
                        // intent.
                        if (isExist) {
                            //存在
                            // 跳到首页
                            Intent intentA = new Intent(context, MainActivity.class);
                            // NEW_TASK is needed because a receiver context is not an activity;
                            // CLEAR_TOP makes an existing MainActivity the base again and drops
                            // what was above it, so the target opens directly over the home
                            // screen.
                            intentA.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            if (notify_type != null && notify_type.equals("notify_goods")) {//商品详情
                                String goodsid = notifyParams.goodsid;
                                Intent intentB = new Intent(context, GoodsDetaileActivity.class);
                                intentB.putExtra("goods_id", goodsid);
                                // Order matters: startActivities stacks the array left to right,
                                // so intentB is shown and Back returns to intentA.
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_goods");

                            }
                            // The first two checks are separate ifs, not part of the chain that
                            // starts at notify_news; since a type equals only one string, a
                            // notify_goods or notify_forpet message fails every later test and
                            // still opens a single stack.
                            if (notify_type != null && notify_type.equals("notify_forpet")) {//知识百科详情
                                String newsid = notifyParams.newsid;
                                Intent intentB = new Intent(context, WIKIWebviewActivity.class);
                                intentB.putExtra("bk_id", newsid);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_forpet");

                            }
                            if (notify_type != null && notify_type.equals("notify_news")) {//知识百科详情
                                String newsid = notifyParams.newsid;
                                Intent intentB = new Intent(context, WIKIWebviewActivity.class);
                                intentB.putExtra("bk_id", newsid);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_news");

                            } else if (notify_type != null && notify_type.equals("notify_message")) {//消息回复
                                Intent intentB = new Intent(context, MessageActivity.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_order-ems");
                            } else if (notify_type != null && notify_type.equals("notify_system")) {//系统消息
                                Intent intentB = new Intent(context, WebViewActivity.class);
                                String url = notifyParams.url;
                                intentB.putExtra("url", url);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_system");
                            } else if (notify_type.equals("notify_shop")) { //店铺主页
                                String shopid = notifyParams.shopid;
                                // This is the only type that does not use intentA; whatever opens
                                // is left to BaseMethod.ishuoti, so no home screen is placed
                                // beneath it.
                                BaseMethod.ishuoti(context, shopid);
                                System.out.println("notify_shop");
                            } else if (notify_type.equals("notify_health")) { //健康提醒
                                Intent intentB = new Intent(context, MessageJktxActivity.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                            } else if (notify_type.equals("notify_ems")) {   //物流详情
                                String orderid = notifyParams.orderid;
                                Intent intentB = new Intent(context, QueryWLActivity.class);
                                intentB.putExtra("orderNum", orderid);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_ems");
                            } else if (notify_type.equals("notify_order")) {//用户订单列表
                                Intent intentB = new Intent(context, UserOrderListActivity.class);
                                // The list screens take "type" as a String, "0" here and "1" for
                                // service orders, not as an int.
                                intentB.putExtra("type", "0");
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_order");
                            } else if (notify_type.equals("notify_serve_order")) {//用户服务订单列表
                                Intent intentB = new Intent(context, ServerOrderList.class);
                                intentB.putExtra("type","1");
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_order");
                            } else if (notify_type.equals("notify_aftersale")) {//售后
                                Intent intentB = new Intent(context, RefundActivity.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_aftersale");
                            } else if (notify_type.equals("notify_seller")) {//卖家中心
                                Intent intentB = new Intent(context, MyStoreOrderListActivity.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_seller");
                            } else if (notify_type.equals("notify_serve_seller")) {//卖家服务订单
                                Intent intentB = new Intent(context, Dian_ServerOrderList.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_serve_seller");
                            } else if (notify_type.equals("notify_aniuser")) {//预订
                                Intent intentB = new Intent(context, YuOrderList.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_aniuser");
                            } else if (notify_type.equals("notify_anishop")) {//卖家预约
                                Intent intentB = new Intent(context, Dian_YuOrderList.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_anishop");
                            } else if (notify_type.equals("notify_shopnotice")) {//卖家--活动/公告消息
                                String goodsid = notifyParams.goodsid;
                                String notify_subtitle = jPushBean.content.notify_subtitle;//主标题
                                // A non-empty goodsid routes to the activity manager; otherwise
                                // the notice detail opens with the subtitle as its title.
                                if (goodsid != null && !"".equals(goodsid)) {
                                    Intent intentB = new Intent(context, MSActiveMangerActivity.class);
                                    Intent[] intent2 = {intentA, intentB};
                                    context.startActivities(intent2);
                                    System.out.println("notify_shopnoticeGoods");
                                } else {
                                    Intent intentB = new Intent(context, MSTzxxDetaileActivity.class);
                                    intentB.putExtra("title", notify_subtitle);
                                    Intent[] intent2 = {intentA, intentB};
                                    context.startActivities(intent2);
                                    System.out.println("notify_shopnotice");
                                }
                            } else if (notify_type.equals("notify_yhq")) {//优惠券
                                Intent intentB = new Intent(context, MyCouponActivity.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                            }

                        } else {
                            System.out.println("++++");
                            Log.i("NotificationReceiver", "the app process is dead");
                            // 跳到首页
                            Intent intentA = context.getPackageManager().getLaunchIntentForPackage("com.quasalin.app");
                            // With the process gone, the package's launch intent starts the app
                            // from its usual entry point; RESET_TASK_IF_NEEDED brings an existing
                            // task back to its root before intentB is placed on top.
                            intentA.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                            // This chain matches the one for a live process.
                            if (notify_type != null && notify_type.equals("notify_goods")) {//商品详情
                                String goodsid = notifyParams.goodsid;
                                Intent intentB = new Intent(context, GoodsDetaileActivity.class);
                                intentB.putExtra("goods_id", goodsid);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_goods");

                            }
                            if (notify_type != null && notify_type.equals("notify_forpet")) {//知识百科详情
                                String newsid = notifyParams.newsid;
                                Intent intentB = new Intent(context, WIKIWebviewActivity.class);
                                intentB.putExtra("bk_id", newsid);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_forpet");

                            }
                            if (notify_type != null && notify_type.equals("notify_news")) {//知识百科详情
                                String newsid = notifyParams.newsid;
                                Intent intentB = new Intent(context, WIKIWebviewActivity.class);
                                intentB.putExtra("bk_id", newsid);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_news");

                            } else if (notify_type != null && notify_type.equals("notify_message")) {//消息回复
                                Intent intentB = new Intent(context, MessageActivity.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_order-ems");
                            } else if (notify_type != null && notify_type.equals("notify_system")) {//系统消息
                                Intent intentB = new Intent(context, WebViewActivity.class);
                                String url = notifyParams.url;
                                intentB.putExtra("url", url);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_system");
                            } else if (notify_type.equals("notify_shop")) { //店铺主页
                                String shopid = notifyParams.shopid;
                                BaseMethod.ishuoti(context, shopid);
                            } else if (notify_type.equals("notify_health")) { //健康提醒
                                Intent intentB = new Intent(context, MessageJktxActivity.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                            } else if (notify_type.equals("notify_ems")) {   //物流详情
                                String orderid = notifyParams.orderid;
                                Intent intentB = new Intent(context, QueryWLActivity.class);
                                intentB.putExtra("orderNum", orderid);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_ems");
                            } else if (notify_type.equals("notify_order")) {//用户订单列表
                                Intent intentB = new Intent(context, UserOrderListActivity.class);
                                intentB.putExtra("type", "0");
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_order");
                            } else if (notify_type.equals("notify_serve_order")) {//用户服务订单列表
                                Intent intentB = new Intent(context, ServerOrderList.class);
                                intentB.putExtra("type","1");
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_order");
                            } else if (notify_type.equals("notify_serve_seller")) {//卖家服务订单
                                Intent intentB = new Intent(context, Dian_ServerOrderList.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_serve_seller");
                            } else if (notify_type.equals("notify_aniuser")) {//预订
                                Intent intentB = new Intent(context, YuOrderList.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_aniuser");
                            } else if (notify_type.equals("notify_anishop")) {//卖家预约
                                Intent intentB = new Intent(context, Dian_YuOrderList.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_anishop");
                            } else if (notify_type.equals("notify_aftersale")) {//售后
                                Intent intentB = new Intent(context, RefundActivity.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_aftersale");
                            } else if (notify_type.equals("notify_seller")) {//卖家中心
                                Intent intentB = new Intent(context, MyStoreOrderListActivity.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                                System.out.println("notify_seller");
                            } else if (notify_type.equals("notify_shopnotice")) {//卖家--活动/公告消息
                                String goodsid = notifyParams.goodsid;
                                String notify_subtitle = jPushBean.content.notify_subtitle;//主标题
                                if (goodsid != null && !"".equals(goodsid)) {
                                    Intent intentB = new Intent(context, MSActiveMangerActivity.class);
                                    // Only this path passes goods_id to MSActiveMangerActivity;
                                    // the live-process branch above starts it with no extras.
                                    intentB.putExtra("goods_id",goodsid);
                                    Intent[] intent2 = {intentA, intentB};
                                    context.startActivities(intent2);
                                    System.out.println("notify_shopnoticeGoods");
                                } else {
                                    Intent intentB = new Intent(context, MSTzxxDetaileActivity.class);
                                    intentB.putExtra("title", notify_subtitle);
                                    Intent[] intent2 = {intentA, intentB};
                                    context.startActivities(intent2);
                                    System.out.println("notify_shopnotice");
                                }
                            } else if (notify_type.equals("notify_yhq")) {//优惠券
                                Intent intentB = new Intent(context, MyCouponActivity.class);
                                Intent[] intent2 = {intentA, intentB};
                                context.startActivities(intent2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        }
        // These run for every action, including ones no branch above matches.
        System.out.println("JPushMessage--msg" + bundle.get(JPushInterface.EXTRA_MESSAGE));
        System.out.println("JPushTitle--title" + bundle.get(JPushInterface.EXTRA_TITLE));
        System.out.println("bundle ================ /" + bundle);
    }
    /**
     * Handles custom messages without showing anything: types for the system list are saved to the
     * local JPushSys database, seller types raise the msissNum flag and broadcast MSShowNum, and
     * user types raise issNum and broadcast ShowNum.
     */
    public void jXJPushJson(Context context, String json) {
        Gson gson = new Gson();
        try {
            JPushBean jPushBean = gson.fromJson(json, JPushBean.class);
            String notify_date = jPushBean.content.notify_date;//日期
            String notify_type = jPushBean.content.notify_type;//类型
            String notify_title = jPushBean.content.notify_title;//消息标题
            String notify_subtitle = jPushBean.content.notify_subtitle;//消息主标题
            String notify_imgurl = jPushBean.content.notify_imgurl;//消息内容图片

            JPushBean.GetJPush.GetChildJPush notifyParams = jPushBean.content.notify_parameters;
            // All ids are read before any type test, so a payload without notify_parameters stops
            // here and nothing is cached, flagged or broadcast.
            String newsid = notifyParams.newsid;
            String shopid = notifyParams.shopid;
            String goodsid = notifyParams.goodsid;
            String orderid = notifyParams.orderid;
            String url = notifyParams.url;

            // Each call opens the database named JPushSys; its rows are CacheJPushSystemBean.
            FinalDb db = FinalDb.create(context, "JPushSys");
            // Types listed here are matched before the user-message branch below, so
            // notify_system, notify_goods and notify_shop are cached, set issNum and send the
            // ShowNum broadcast from this branch, even though the last condition also names them.
            if ((notify_type != null && notify_type.equals("notify_system")) || notify_type.equals("notify_goods") || notify_type.equals("notify_shop") || notify_type.equals("notify_news") || notify_type.equals("notify_forpet")) {//系统或新闻
                List<CacheJPushSystemBean> all = db.findAll(CacheJPushSystemBean.class);
                if (all != null) {
                    // The cache is capped by clearing, not trimming: with 31 stored rows the whole
                    // table is deleted and only the new row remains after the save below; at 30
                    // rows or fewer nothing is removed.
                    if (all.size() > 30) {
                        db.deleteAll(CacheJPushSystemBean.class);
                    }
                }

                // Both flags are stored as the string "1"; issNum is also set by the user-message
                // branch below, so one flag serves both.
                CacheUtils.putString(context, "systemIsRead", "1");
                CacheUtils.putString(context, "issNum", "1");
                Log.e("notify_system", "notify_system");
                CacheJPushSystemBean Sysbean = new CacheJPushSystemBean();
                Sysbean.setNotify_date(notify_date);
                Sysbean.setNotify_imgurl(notify_imgurl);
                Sysbean.setNotify_subtitle(notify_subtitle);
                Sysbean.setNotify_title(notify_title);
                Sysbean.setNotify_type(notify_type);
                Sysbean.setShopid(shopid);
                Sysbean.setGoodsid(goodsid);
                Sysbean.setOrderid(orderid);
                Sysbean.setUrl(url);
                Sysbean.setNewsid(newsid);
                db.save(Sysbean);
                if (notify_type.equals("notify_system") || notify_type.equals("notify_goods") || notify_type.equals("notify_shop")) {
                    Intent it_jpush = new Intent();
                    it_jpush.setAction("ShowNum");
                    context.sendBroadcast(it_jpush);
                }

            } else if (notify_type != null && notify_type.equals("notify_seller")) {//卖家中心消息通知
                // The flag is written before the broadcast, so a receiver that reads msissNum on
                // MSShowNum already sees "1".
                CacheUtils.putString(context, "msissNum", "1");
                Intent it_jpush = new Intent();
                it_jpush.setAction("MSShowNum");
                context.sendBroadcast(it_jpush);

            } else if (notify_type != null && notify_type.equals("notify_shopnotice")) {//卖家通知--活动通知
                CacheUtils.putString(context, "msissNum", "1");
                Intent it_jpush = new Intent();
                it_jpush.setAction("MSShowNum");
                context.sendBroadcast(it_jpush);

            } else if ((notify_type != null && notify_type.equals("notify_aftersale")) || notify_type.equals("notify_order") || notify_type.equals("notify_ems") || notify_type.equals("notify_shop") || notify_type.equals("notify_system") || notify_type.equals("notify_message") || notify_type.equals("notify_goods")) {//用户消息提醒
                // Same order as the seller branches: issNum is set before ShowNum is sent.
                CacheUtils.putString(context, "issNum", "1");
                Intent it_jpush = new Intent();
                it_jpush.setAction("ShowNum");
                context.sendBroadcast(it_jpush);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
