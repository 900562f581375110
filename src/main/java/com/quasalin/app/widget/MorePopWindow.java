/*
 * Builds a transparent drop-down menu popup whose rows each open a screen or start an action. The
 * constructor inflates popupwindow_add, sets the window options and attaches every click handler.
 * Most rows first check login, which needs both JudgeUtils.Login and a non-empty cached r_token,
 * and otherwise send the user to LoginActivity. The share row is shown for the BIZSTORE type; it
 * parses the store JSON with Gson and opens a Umeng share board, whose results are reported
 * through the umShareListener field. showPopupWindow toggles the popup open or closed under an
 * anchor view.
 */
package com.quasalin.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quasalin.app.FeedBackActivity;
import com.quasalin.app.LoginActivity;
import com.quasalin.app.MainActivity;
import com.quasalin.app.MessageActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.BIZInfoBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.JudgeUtils;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.rong.imkit.RongIM;

@SuppressWarnings("ALL")
public class MorePopWindow extends PopupWindow {
    /**
     * Kept as a field because umShareListener is declared outside the constructor and needs it for
     * its toasts; it is set in the constructor, before any share callback can fire.
     */
    private Context context;

    @SuppressLint("InflateParams")
    public MorePopWindow(final Activity context, boolean showNum, String type, final String storeInfoJson, final String picIp) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's own layout params are not applied; the popup
        // size is set explicitly below instead.
        View contentView = inflater.inflate(R.layout.popupwindow_add, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets the popup take key events such as back, and
        // close when the user taps outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A background drawable is set, here fully transparent, because on older Android releases
        // a PopupWindow dismisses on outside touches or the back key only when it has one.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);
        RelativeLayout re_home = (RelativeLayout) contentView.findViewById(R.id.re_home);
        LinearLayout re_msg = (LinearLayout) contentView.findViewById(R.id.re_msg);
        final LinearLayout re_share = (LinearLayout) contentView.findViewById(R.id.re_share);
        RelativeLayout relLayUserCenter = (RelativeLayout) contentView.findViewById(R.id.re_usercenter);
        RelativeLayout relLayHelp = (RelativeLayout) contentView.findViewById(R.id.re_help);
        RelativeLayout relLayKf = (RelativeLayout) contentView.findViewById(R.id.re_kefu);
        final ImageView ivNum = (ImageView) contentView.findViewById(R.id.iv_pop_num);
        // type is compared by calling equals on it, so it must be non-null; for any other value
        // the share row keeps the visibility set in the layout.
        if (type.equals("BIZSTORE")) {
            re_share.setVisibility(View.VISIBLE);
        }
        // showNum only toggles the iv_pop_num image.
        if (showNum) {
            ivNum.setVisibility(View.VISIBLE);
        } else {
            ivNum.setVisibility(View.GONE);
        }
        relLayKf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user counts as logged in when JudgeUtils.Login is true and a non-empty r_token
                // is cached. A missing token falls back to the default empty string and counts as
                // logged out. The help, user-centre and message rows use the same rule.
                String req_token = CacheUtils.getString(context,"r_token","");
                if (JudgeUtils.Login(context) && req_token != null && !"".equals(req_token)) {
                    // When RongIM.getInstance() returns null, a toast is shown instead of opening
                    // the private chat with the fixed target id and title.
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startPrivateChat(context, "6",
                                "官方客服");
                    } else {
                        CustomToast.showToast(context, "链接融云失败", 1500);
                    }
                } else {
                    JudgeUtils.goTo(context, LoginActivity.class);
                }
                // dismiss runs after either branch, so the menu closes whether the chat opened,
                // failed, or the user was sent to log in.
                dismiss();
            }
        });
        relLayHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String r_token = CacheUtils.getString(context, "r_token", "");
                if (JudgeUtils.Login(context) && r_token != null
                        && !"".equals(r_token)) {
                    Intent itPoint = new Intent(context,
                            FeedBackActivity.class);
                    context.startActivity(itPoint);
                } else {
                    JudgeUtils.goTo(context, LoginActivity.class);
                }
                dismiss();
            }
        });
        relLayUserCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String r_token = CacheUtils.getString(context, "r_token", "");
                if (JudgeUtils.Login(context) && r_token != null && !"".equals(r_token)) {
                    // This is the only difference from the home row: the cached centerId is set to
                    // "1" before MainActivity starts, and only after the login check passes.
                    CacheUtils.putString(context, "centerId", "1");
                    Intent intent = new Intent(new Intent(context,
                            MainActivity.class));
                    // CLEAR_TOP finishes the activities above an existing MainActivity in the task
                    // and brings it forward instead of stacking another one; NEW_TASK is set as
                    // well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                } else {
                    JudgeUtils.goTo(context, LoginActivity.class);
                }
                dismiss();
            }
        });
        // The home row needs no login and always goes to MainActivity with the same flags as the
        // user-centre row.
        re_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(new Intent(context,
                        MainActivity.class));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                dismiss();
            }
        });
        re_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String r_token = CacheUtils.getString(context, "r_token", "");

                if (JudgeUtils.Login(context) && r_token != null
                        && !"".equals(r_token)) {
                    Intent itPoint = new Intent(context,
                            MessageActivity.class);
                    context.startActivity(itPoint);

                } else {
                    JudgeUtils.goTo(context, LoginActivity.class);
                }
                dismiss();
            }
        });
        re_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the store JSON or picIp is null or the parsed bean has no
                // data; unlike the other rows, this handler never calls dismiss.
                if (storeInfoJson != null && picIp != null) {
                    Gson mGson = new Gson();
                    final BIZInfoBean beann = mGson.fromJson(storeInfoJson, BIZInfoBean.class);
                    if (beann.data != null) {
                        final String storeName = beann.data.user_dpmc;
                        final String storeId = beann.data.user_id;
                        final String storeTx = beann.data.user_dppic;
//店铺地址
                        final String user_address = beann.data.user_address;
                        // The thumbnail path is picIp with the store picture path appended and no
                        // separator added, e.g. picIp "A/" and user_dppic "b.jpg" give "A/b.jpg".
                        final String path = picIp + storeTx;
                        // 展示分享条目,自定义按钮
                        ShareBoardConfig config = new ShareBoardConfig();
                        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                        // The board lists six platforms and one extra button; the button's first
                        // argument, the showWord key, is checked in the click callback to tell it
                        // apart from the platforms.
                        new ShareAction(context)
                                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE,
                                        SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS)
                                .addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                                        //事件监听
                                .setShareboardclickCallback(new ShareBoardlistener() {
                                    @Override
                                    public void onclick(SnsPlatform snsPlatform,
                                                        SHARE_MEDIA share_media) {
                                        // The store page address is built from storeId alone, and
                                        // the copy button and every platform all use this same
                                        // address.
                                        String url = "http://m.shop.example/shop.html?id=" + storeId;
                                        // The custom button is recognised by the showWord key
                                        // given to addButton; copying shares nothing.
                                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                                            // The text goes to the system clipboard through
                                            // ClipboardManager.setText, and the handler then
                                            // returns before any share is built.
                                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            // 将文本内容放到系统剪贴板里。
                                            cm.setText(url);
                                            Toast.makeText(context, "复制链接按钮", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        // SINA and the other platforms get the same web card of
                                        // address, store-name title, fixed description and
                                        // thumbnail. Only the accompanying text differs: SINA adds
                                        // an @-mention after the bracketed store name.
                                        if (share_media == SHARE_MEDIA.SINA) {
                                            UMWeb web = new UMWeb(url);
                                            web.setTitle(storeName);//标题
                                            web.setDescription("来自示例客户端");//描述
                                            web.setThumb(new UMImage(context, path));
                                            // Each share is a fresh ShareAction for the chosen
                                            // platform and reports its outcome to umShareListener.
                                            new ShareAction(context)
                                                    .withText("【" + storeName + "】 来自@示例品牌 ")
                                                    .withMedia(web)
                                                    .setPlatform(share_media)
                                                    .setCallback(umShareListener)
                                                    .share();
                                        } else {
                                            UMWeb web = new UMWeb(url);
                                            web.setTitle(storeName);//标题
                                            web.setDescription("来自示例客户端");//描述
                                            web.setThumb(new UMImage(context, path));
                                            new ShareAction(context)
                                                    .withText("【" + storeName + "】")
                                                    .withMedia(web)
                                                    .setPlatform(share_media)
                                                    .setCallback(umShareListener)
                                                    .share();
                                        }
                                    }
                                }).open(config);

                    }
                }
            }
        });
    }

    /**
     * Shared by every share started from this popup: success, error and cancel each show a toast
     * through the stored context and write a log line, while onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Log.e("----","成功");
            Toast.makeText(context, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The platform enum's string form is prefixed to the toast; the throwable may be null,
            // so its message is logged only when present.
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            Log.e("----","错误");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            Log.e("----","取消");
        }

    };

    /**
     * Toggles the popup: when hidden it drops down under parent with zero x and y offset, and when
     * showing, a second call closes it.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // 以下拉方式显示popupwindow
            showAsDropDown(parent, 0, 0);
        } else {
            dismiss();
        }
    }

}
