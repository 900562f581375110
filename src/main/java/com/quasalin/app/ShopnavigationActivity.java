/*
 * Lets a shop owner choose which navigation entries appear on the shop using three grids: a
 * draggable grid of chosen entries, a grid of available entries, and a third grid filled from the
 * server that has no click handler in this class. On create it loads all three lists for the
 * cached user id. Tapping an item in the chosen or available grid copies it into the other grid
 * and flies a bitmap snapshot of it across the window. The source item is removed when that
 * animation ends. The save button posts the chosen ids in grid order and closes the screen once
 * the server answers with result 1.
 */
package com.quasalin.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.DragAdapter;
import com.quasalin.app.adapter.OtherAdapter;
import com.quasalin.app.adapter.WeiAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.NavigationBea;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.view.DragGridView;
import com.quasalin.app.view.MyGridView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺导航
 */
public class ShopnavigationActivity extends BaseActivity {
    /**
     * da, oa and wa are assigned only in the success callback of http, and only when the server
     * returns result 1. The grid click handlers and MoveAnim both use da and oa.
     */
    DragAdapter da;
    OtherAdapter oa;
    WeiAdapter wa;
    DragGridView mYulanGv;
    MyGridView otherGridView, weiGridView;
    /**
     * The order of channelList is the order sent on save. Index 0 holds the fixed shop home entry
     * inserted after loading; it is skipped when saving and ignores taps.
     */
    private List<NavigationBea.DataBean.PickNavBean> channelList;
    private List<NavigationBea.DataBean.PosNavBean> poslist;
    private List<NavigationBea.DataBean.NotNavBean> notNavList;
    private TextView tv_go, tv_bianji;
    private RelativeLayout relLay_mystore_back;

    /**
     * Taken from the launching intent's "rztype" extra and passed unchanged as "authselect" to the
     * verification screen. It is null if the extra is absent.
     */
    private String rztype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shopnavigation);
        // initview must run before http, because the success callback sets adapters on the grids
        // it looks up. Listen also needs those views.
        initview();
        http();

        Listen();
    }

    /**
     * Only shopId is signed. The same cached user id goes into both the signed map and the posted
     * params, so a missing id posts an empty string for both.
     */
    private void http() {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", CacheUtils.getString(this, "user_id", ""));
        AjaxParams params = new AjaxParams();
        params.put("shopId", CacheUtils.getString(this, "user_id", ""));
        params.put("sign", BaseMethod.sign(map));
        new FinalHttp().post("http://shop.example/index.php?m=CzShopFit&a=getNav", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("zml", "获取导航数据接口返回：" + o.toString());
                Gson g = new Gson();
                NavigationBea nga = g.fromJson(o.toString(), NavigationBea.class);
                // Any other result leaves the grids empty and shows no message.
                if (nga.getResult() == 1) {
                    notNavList = nga.getData().getNotNav();
                    poslist = nga.getData().getPosNav();
                    channelList = nga.getData().getPickNav();
                    // This entry is inserted at index 0 after loading, with an empty id. The loop
                    // in httpti starts at 1, so it is never sent, and the chosen grid's click
                    // handler ignores position 0.
                    channelList.add(0, new NavigationBea.DataBean.PickNavBean("", "店铺首页", "R.mipmap.dpsy_wei"));
                    da = new DragAdapter(ShopnavigationActivity.this, channelList, true);
                    mYulanGv.setAdapter(da);
                    oa = new OtherAdapter(ShopnavigationActivity.this, poslist, false);
                    otherGridView.setAdapter(oa);
                    wa = new WeiAdapter(ShopnavigationActivity.this, notNavList, true);
                    weiGridView.setAdapter(wa);
                    da.notifyDataSetChanged();
                    wa.notifyDataSetChanged();
                    oa.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToaUtis.show(ShopnavigationActivity.this, "网络出现状况，请检查网络");
            }
        });
    }

    private void initview() {
        channelList = new ArrayList<>();
        Intent it = getIntent();
        rztype = it.getStringExtra("rztype");
        notNavList = new ArrayList<>();
        poslist = new ArrayList<>();
        mYulanGv = (DragGridView) findViewById(R.id.userGridView);
        otherGridView = (MyGridView) findViewById(R.id.otherGridView);
        weiGridView = (MyGridView) findViewById(R.id.weiGridView);
        relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
        tv_bianji = (TextView) findViewById(R.id.tv_bianji);
        tv_go = (TextView) findViewById(R.id.tv_go);
        // setFlags replaces all paint flags with the underline flag, which is why anti-aliasing is
        // switched back on in the next line.
        tv_go.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_go.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * Builds nav as one "<i>id</i>" per chosen entry from index 1 on, in grid order. For example,
     * ids "", "5", "8" give "<i>5</i><i>8</i>", and with only the home entry nav is empty. The
     * sign covers both shopId and nav.
     */
    private void httpti() {
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i < channelList.size(); i++) {
            sb.append("<i>" + channelList.get(i).getNav_id() + "</i>");
        }
        Map<String, String> map = new HashMap<>();
        map.put("shopId", CacheUtils.getString(this, "user_id", ""));
        map.put("nav", sb.toString());
        AjaxParams params = new AjaxParams();
        params.put("shopId", CacheUtils.getString(this, "user_id", ""));
        params.put("sign", BaseMethod.sign(map));
        params.put("nav", sb.toString());
        new FinalHttp().post("http://shop.example/index.php?m=CzShopFit&a=setNav", params, new AjaxCallBack<Object>() {


            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    // Here the result is compared as a string, unlike the numeric check in http. A
                    // missing "result" or "msg" key throws JSONException, which is only printed.
                    if (obj.getString("result").equals("1")) {
                        finish();
                        CustomToast.showToast(ShopnavigationActivity.this, "设置成功", 1000);
                    } else {
                        CustomToast.showToast(ShopnavigationActivity.this, obj.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToaUtis.show(ShopnavigationActivity.this, "网络出现状况，请检查网络");
            }
        });

    }

    private void Listen() {
        tv_go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopnavigationActivity.this, MSAuthVerifyActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("authselect", rztype);
                intent.putExtras(bundle2);
                startActivity(intent);
            }
        });
        tv_bianji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                httpti();
            }
        });
        relLay_mystore_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });


        // Tapping an available entry moves it into the chosen grid. The new chosen item is added
        // hidden, and the source item is marked and then removed when the flight ends.
        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                // The snapshot is taken from the tapped cell before either adapter changes, and
                // the start point comes from the cell's text view.
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.tv_zi);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final NavigationBea.DataBean.PosNavBean channel = ((OtherAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                    // Hiding da's new item keeps the target cell blank while the snapshot flies
                    // toward it. MoveAnim with isUser false makes it visible again.
                    da.setVisible(false);
                    //添加到最后一个
                    da.addItem(new NavigationBea.DataBean.PickNavBean(channel.getNav_id(), channel.getNav_name(), channel.getNav_pic()));
                    // The 50 ms delay posts the lookup of the target cell to run after the current
                    // event, giving the grid a chance to create a view for the added item.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标  
                                View lastView = mYulanGv.getChildAt(mYulanGv.getLastVisiblePosition());
                                // When no view exists at the end position, the move finishes at
                                // once without animation, doing the same steps as MoveAnim's end
                                // handler.
                                if (lastView == null) {
                                    oa.setRemove(position);
                                    da.setVisible(true);
                                    da.notifyDataSetChanged();
                                    oa.remove();
                                    return;
                                }
                                lastView.getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, false);
                                // setRemove only marks the position. The actual oa.remove() runs
                                // in MoveAnim's end callback about 300 ms later.
                                oa.setRemove(position);
                            } catch (Exception e) {
                            }
                        }
                    }, 50L);
                }
            }
        });
        mYulanGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                //点击的是店铺首页时，不执行任何动作
                if (position == 0) {
                } else {
                    final ImageView moveImageView = getView(view);
                    if (moveImageView != null) {
                        TextView newTextView = (TextView) view.findViewById(R.id.tv_zi);
                        final int[] startLocation = new int[2];
                        newTextView.getLocationInWindow(startLocation);
                        final NavigationBea.DataBean.PickNavBean channel = ((DragAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                        // The chosen item is copied field by field into a PosNavBean because the
                        // two grids hold different bean types.
                        NavigationBea.DataBean.PosNavBean pnb=new NavigationBea.DataBean.PosNavBean();
                        pnb.setNav_id(channel.getNav_id());
                        pnb.setNav_name(channel.getNav_name());
                        pnb.setNav_pic(channel.getNav_pic());
                        oa.setVisible(false);
                        //添加到最后一个
                        oa.addItem(pnb);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    //获取终点的坐标                                    
                                    View lastView = otherGridView.getChildAt(otherGridView.getLastVisiblePosition());
                                    if (lastView == null) {
                                        da.setRemove(position);
                                        oa.setVisible(true);
                                        oa.notifyDataSetChanged();
                                        da.remove();
                                        return;
                                    }
                                    lastView.getLocationInWindow(endLocation);
                                    // isUser true tells MoveAnim that the move went from the
                                    // chosen grid to the available grid.
                                    MoveAnim(moveImageView, startLocation, endLocation, true);
                                    da.setRemove(position);
                                } catch (Exception e) {
                                }
                            }
                        }, 50L);
                    }
                }

            }
        });
    }


    /**
     * 创建移动的ITEM对应的ItemView
     *
     * @param view
     * @return
     */
    private ImageView getView(View view) {
        // Dropping any old cache first makes the snapshot reflect the cell as it is now. The
        // bitmap is taken while caching is enabled, and caching is then turned off again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Attaches view to the overlay and positions it with left and top margins equal to
     * initLocation, so the animation's deltas are measured from that point. LinearLayout params
     * are used because getMoveViewGroup supplies a LinearLayout parent.
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }


    /**
     * 创建移动动画层
     *
     * @return
     */
    private ViewGroup getMoveViewGroup() {
        // A full-size LinearLayout is added on top of the window's decor view so the snapshot can
        // travel across both grids. MoveAnim's end handler removes it again.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }


    /**
     * Example: if the snapshot sits at margin (0,0), a start of (120,400) and an end of (360,200)
     * move it from (120,400) to (360,200) in window pixels over 300 ms.
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final boolean isUser) {
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标  
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中  
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画  
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间  
        //动画配置  
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置  
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end handler removes the snapshot and the overlay, reveals the hidden target
                // item, and removes the marked item from the source adapter. isUser picks which
                // pair of adapters is used.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                // 根据isUser判断点击的是DragGridView还是OtherGridView  
                if (isUser) {
                    oa.setVisible(true);
                    oa.notifyDataSetChanged();
                    da.remove();
                } else {
                    da.setVisible(true);
                    da.notifyDataSetChanged();
                    oa.remove();
                }
            }
        });
    }

}
