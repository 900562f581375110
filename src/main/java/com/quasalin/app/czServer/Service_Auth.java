/*
 * Runs a form through which a store applies for service verification. The form collects shop
 * photos, service photos, business hours, a map address with a detailed address line, a parking
 * option and a wifi switch, then posts them to the server. The pickers return their values through
 * onActivityResult, and upbohui can prefill the same values from the server when the launch extras
 * carry "bohui". Both paths write the shared fields week, start, stop, quantian, list, list2 and
 * adst, which upload later reads. Submitting needs this order: the bt_commit checks pass, the
 * agreement dialog's countdown ends, the user taps agree, upload succeeds, and then
 * SerververifyActivity opens and this screen closes.
 */
package com.quasalin.app.czServer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.AddressSearchTextEntity;
import com.quasalin.app.bean.BohuiBean;
import com.quasalin.app.bean.OsCommitBean;
import com.quasalin.app.bean.OsPicBean;
import com.quasalin.app.bean.OsPicUpBean;
import com.quasalin.app.ui.utils.SwitchButton;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 服务认证
 */
public class Service_Auth extends BaseActivity implements OnClickListener {

    private long firstTime = 0;
    private RelativeLayout relLay_verify_back;

    /**
     * Business days from BusinessHoursActivity or the server. It stays an empty string until hours
     * are chosen, and bt_commit refuses to go on while it is empty.
     */
    String week = "";
    /**
     * Morning range as "begin-end". upload splits it on "-", so "09:00-12:00" becomes os_amBegin
     * "09:00" and os_amEnd "12:00". It is set to an empty string for all-day hours.
     */
    String start;
    /**
     * Afternoon range in the same "begin-end" form, split by upload into os_pmBegin and os_pmEnd,
     * and emptied for all-day hours.
     */
    String stop;
    /**
     * Sent as os_allday only when it is non-null and non-empty. It stays null until hours are
     * picked or loaded.
     */
    String quantian; //是全天，0不是，1是
    EditText et_dizhi;
    Button button;

    /**
     * The labels in tv_tu1, tv_tu2 and tv_ditu also act as state: bt_commit compares their text
     * with the prompt text to decide whether a step is done.
     */
    TextView tv_day, tv_time, tv_bus, tv_tu1, tv_tu2, tv_ditu, tv_fuwuxieyi;

    private RelativeLayout ll_shoppic, ll_serverpic, ll_bus, store_address;
    LoadingDialog dg; //加载dialog
    /**
     * Address picked in StoreaddressActivity, null until then. When it is set, upload sends its
     * POI title, coordinates, province, city and district.
     */
    AddressSearchTextEntity adst;
    SwitchButton swi_issue_yyj;
    /**
     * Shop photos (list) and service photos (list2), filled by the pickers or by upbohui and read
     * by upload.
     */
    List<OsPicBean> list;
    List<OsPicBean> list2;
    /**
     * Upload forms of list and list2, rebuilt from scratch each time upload runs.
     */
    List<OsPicUpBean> list3;
    List<OsPicUpBean> list4;
    /**
     * Agreement dialog, kept in a field so the upload success callback can dismiss it.
     */
    private Dialog penDialog1;
    ImageView iv_dibiao;

    CountDownTimer timer;
    TextView tv_car;
    /**
     * Request code for the address picker. onActivityResult also matches it as a result code.
     */
    private final int DITU = 1000;

    StopCarDialog carDialog; //停车
    private LinearLayout ll_stopcar;

    private LinearLayout ll_beijing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_service_auth);

        // initView must run first, because bohui may start a request whose callback writes into
        // the views found there.
        initView();
        bohui();
    }

    /**
     * Only an extra "bohui" with exactly the value "bohui" loads earlier data from the server. Any
     * other launch starts with an empty form.
     */
    private void bohui() {
        String bohui = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bohui = bundle.getString("bohui");
        }
        //拿信息
        if ("bohui".equals(bohui)) {
            // dg is already created by initView, so this branch matters only if that order
            // changes.
            if (null == dg) {//加载dialog
                dg = new LoadingDialog(this);
            }
            dg.show();
            upbohui();
        }
    }

    private void initView() {
        iv_dibiao = (ImageView) findViewById(R.id.iv_dibiao);
        swi_issue_yyj = (SwitchButton) findViewById(R.id.swi_issue_yyj);
        dg = new LoadingDialog(this);//加载dialog

        //停车场
        tv_car = (TextView) findViewById(R.id.tv_car);
        carDialog = new StopCarDialog(this);
        // The parking dialog reports its choice through these two listeners. Both close the
        // dialog.
        carDialog.setNoOnclickListener(new StopCarDialog.onNoOnclickListener() {

            @Override
            public void onNoClick() {
                carDialog.dismiss();
            }
        });
        carDialog.setYesOnclickListener(new StopCarDialog.onYesOnclickListener() {

            @Override
            public void onYesClick(String st) {
                // An empty choice keeps the previous parking label, so the value upload sends does
                // not change.
                if (!"".equals(st)) {
                    tv_car.setText(st);
                }
                carDialog.dismiss();
            }
        });

        tv_tu1 = (TextView) findViewById(R.id.tv_tu1);
        tv_tu2 = (TextView) findViewById(R.id.tv_tu2);
        tv_fuwuxieyi = (TextView) findViewById(R.id.tv_fuwuxieyi);
        ll_shoppic = (RelativeLayout) findViewById(R.id.ll_shoppic);
        button = (Button) findViewById(R.id.bt_commit);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_bus = (TextView) findViewById(R.id.tv_bus);
        ll_bus = (RelativeLayout) findViewById(R.id.ll_bus);
        relLay_verify_back = (RelativeLayout) findViewById(R.id.relLay_verify_back);
        store_address = (RelativeLayout) findViewById(R.id.store_address);

        ll_stopcar = (LinearLayout) findViewById(R.id.ll_stopcar);
        ll_stopcar.setOnClickListener(this);
        relLay_verify_back.setOnClickListener(this);
        store_address.setOnClickListener(this);
        ll_bus.setOnClickListener(this);
        button.setOnClickListener(this);
        ll_shoppic.setOnClickListener(this);
        tv_fuwuxieyi.setOnClickListener(this);

        ll_serverpic = (RelativeLayout) findViewById(R.id.ll_serverpic);
        ll_serverpic.setOnClickListener(this);

        tv_ditu = (TextView) findViewById(R.id.tv_ditu);
        et_dizhi = (EditText) findViewById(R.id.et_dizhi);
        et_dizhi.clearFocus();

        ll_beijing = (LinearLayout) findViewById(R.id.ll_beijing);
        // Tapping the background hides the keyboard and drops focus from et_dizhi, so the next
        // back press finishes the screen instead of just hiding the keyboard.
        ll_beijing.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) Service_Auth.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_dizhi.getWindowToken(), 0);
                et_dizhi.clearFocus();
                et_dizhi.clearFocus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fuwuxieyi://服务协议
                Intent intent = new Intent(this, OsAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_commit:
                Log.i("yang6", et_dizhi.getText().toString());
                // The checks run in order, and the first one that fails shows one toast and stops.
                // The order is shop photos, service photos, business days, map address, detailed
                // address. Parking and wifi are not checked.
                if ("点击上传".equals(tv_tu1.getText())) {
                    Toast.makeText(this, "请上传门店照片", Toast.LENGTH_SHORT).show();
                    break;
                } else if ("点击上传".equals(tv_tu2.getText())) {
                    Toast.makeText(this, "请上传服务照片", Toast.LENGTH_SHORT).show();
                    break;
                } else if ("".equals(week)) {
                    Toast.makeText(this, "请选择营业时间", Toast.LENGTH_SHORT).show();
                    break;
                } else if ("设置详细地址".equals(tv_ditu.getText())) {
                    Toast.makeText(this, "请选择门店地址", Toast.LENGTH_SHORT).show();
                    break;
                } else if ("".equals(et_dizhi.getText().toString())) {
                    Toast.makeText(this, "请选择详细地址", Toast.LENGTH_SHORT).show();
                    break;
                }
                //弹出协议
                showMenuWindow();
                break;
            case R.id.relLay_verify_back:
                finish();
                break;
            case R.id.ll_shoppic://门店照片
                Intent shop = new Intent(this, DoorPicActivity.class);
                // The current shop photos go to the picker so it can show them. When list is null,
                // an empty bundle is sent.
                Bundle shopbun = new Bundle();//用来装返回信息
                if (list != null) {
                    // list comes from getParcelableArrayListExtra or from upbohui's new ArrayList,
                    // so it holds an ArrayList and this cast holds.
                    shopbun.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
                }
                shop.putExtras(shopbun);
                // All three pickers use request code 1. onActivityResult tells their results apart
                // by result code instead.
                startActivityForResult(shop, 1);
                break;
            case R.id.ll_serverpic://服务照片
                Intent shop2 = new Intent(this, ServPicActivity.class);
                Bundle shopbun2 = new Bundle();//用来装返回信息
                if (list2 != null) {
                    shopbun2.putParcelableArrayList("list2", (ArrayList<? extends Parcelable>) list2);
                }
                shop2.putExtras(shopbun2);
                startActivityForResult(shop2, 1);
                break;
            case R.id.ll_bus://营业时间
                Intent bus = new Intent(this, BusinessHoursActivity.class);
                Log.i("yang0", week + start + stop);
                Bundle bundle = new Bundle();
                // Only non-empty values are passed, so the hours picker can prefill the earlier
                // choice or start blank.
                if (week != null && !"".equals(week)) {
                    bundle.putString("week", week);
                }
                if (start != null && !"".equals(start)) {
                    bundle.putString("start", start);
                }
                if (stop != null && !"".equals(stop)) {
                    bundle.putString("stop", stop);
                }
                bus.putExtras(bundle);
                startActivityForResult(bus, 1);
                break;
            case R.id.ll_stopcar: //停车
                carDialog.show();
                break;
            case R.id.store_address: //门店地址 DITU
                Intent it_bzzx = new Intent(this, StoreaddressActivity.class);
                this.startActivityForResult(it_bzzx, DITU);
                break;
        }
    }

    /**
     * Builds a full-screen dialog anchored to the bottom that shows the agreement page. Its agree
     * button stays locked until a ten-second countdown ends.
     */
    @SuppressLint({"UseValueOf", "InflateParams"})
    public void showMenuWindow() {
        penDialog1 = new Dialog(Service_Auth.this, R.style.Theme_Light_Dialog);
        View dialogView = LayoutInflater.from(Service_Auth.this).inflate(R.layout.dialog_xieyi, null);
        WebView webView = (WebView) dialogView.findViewById(R.id.webView);
        final Button btn_tong = (Button) dialogView.findViewById(R.id.btn_tong);
        Button btn_butong = (Button) dialogView.findViewById(R.id.btn_butong);
        webView.loadUrl("http://apijk.petshop.example/index.php?m=Hfive&a=fwxy");
        // Counts down 10000 ms, ticking every 1000 ms. onTick shows the seconds left; for example,
        // l = 7400 gives 7400 / 1000 = 7 and 7 % 60 = 7, so the button reads "7s". The agree
        // listener acts only once onFinish has set the final label.
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                btn_tong.setText(l / 1000 % 60 + "s");
            }

            @Override
            public void onFinish() {
                btn_tong.setText("同意");
                btn_tong.setBackgroundColor(Color.parseColor("#ff8000"));
            }
        }.start();

        Window window = penDialog1.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        // Removing the decor padding and using MATCH_PARENT for width and height lets the dialog
        // cover the whole window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        penDialog1.setContentView(dialogView);
        penDialog1.show();

        btn_butong.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (penDialog1 != null) {
                    penDialog1.dismiss();
                }
            }
        });
        btn_tong.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Comparing the label text is the lock: while the countdown runs, the label holds
                // a seconds value and taps do nothing.
                if (btn_tong.getText().toString().equals("同意")) {
                    // The agreement dialog stays open while the request runs. Only a successful
                    // response dismisses it, so after an error the user can tap agree again.
                    upload();
                    dg.show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode. Each picker reports what kind of data it
        // returns: 1 is hours with morning and afternoon ranges, 2 is all-day hours, 8 is shop
        // photos, 9 is service photos, and DITU is an address. Any other code, such as a cancel,
        // falls to default and changes nothing.
        switch (resultCode) {
            case 1://营业时间
                week = data.getStringExtra("week");
                start = data.getStringExtra("start");
                stop = data.getStringExtra("stop");
                // Hours with ranges show in tv_day and tv_time, and tv_bus is hidden. Case 2
                // reverses this.
                tv_bus.setVisibility(View.GONE);

                tv_day.setVisibility(View.VISIBLE);
                tv_day.setText(week);
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText("上午 " + start + "  下午 " + stop);
                Log.i("yang0", "res:" + week + start + stop);
                quantian = "0";
                break;
            case 2://全天
                week = data.getStringExtra("week");
                // Emptying the ranges makes upload take its branch that sends blank time fields.
                start = "";
                stop = "";
                Log.i("yang0", "res:" + week + start + stop);

                tv_day.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                tv_bus.setVisibility(View.VISIBLE);
                tv_bus.setText(week);
                tv_bus.setTextColor(getResources().getColor(R.color.shijian));
                quantian = "1";
                break;
            case 8://门店照片
                // The returned list replaces the earlier one. An empty list resets the label to
                // the prompt text, which makes bt_commit block again.
                list = data.getParcelableArrayListExtra("list");
                Log.i("yang7", list.size() + "");
                for (OsPicBean bean : list) {
                    Log.i("yang7", bean.getStr());
                }
                if (list.size() >= 1) {
                    // The label shows the photo count, e.g. 3 photos puts 3 into the label.
                    tv_tu1.setText("已上传" + list.size() + "张图片");
                    tv_tu1.setTextColor(getResources().getColor(R.color.shangchuan));
                } else {
                    tv_tu1.setText("点击上传");
                    tv_tu1.setTextColor(getResources().getColor(R.color.weishangchuan));
                }
                break;
            case 9://服务照片
                list2 = data.getParcelableArrayListExtra("list2");
                Log.i("yang7", list2.size() + "");
                for (OsPicBean bean : list2) {
                    Log.i("yang7", bean.getStr());
                }
                if (list2.size() >= 1) {
                    tv_tu2.setText("已上传" + list2.size() + "张图片");
                    tv_tu2.setTextColor(getResources().getColor(R.color.shangchuan));
                } else {
                    tv_tu2.setText("点击上传");
                    tv_tu2.setTextColor(getResources().getColor(R.color.weishangchuan));
                }
                break;
            case DITU: //地址搜索
                // data is null when the picker closes without a result. An address is taken only
                // when its title is non-empty; otherwise tv_ditu keeps its prompt and bt_commit
                // keeps blocking.
                if (data != null) {
                    adst = data.getParcelableExtra("address");
                    if (adst != null && !"".equals(adst.getTitle())) {//成功获取到地址
                        tv_ditu.setText(adst.getTitle());
                        tv_ditu.setTextColor(this.getResources().getColor(R.color.shangchuan));
                        iv_dibiao.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
        }

    }

    /**
     * 输入框有焦点时先收起键盘，否则退出
     */
    @Override
    public void onBackPressed() {
        // A back press while et_dizhi has focus only hides the keyboard and clears focus. The next
        // back press finishes the screen.
        long secondTime = System.currentTimeMillis();
        Log.i("yang6", "状态:" + et_dizhi.hasFocus());
        if (et_dizhi.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_dizhi.getWindowToken(), 0);
            et_dizhi.clearFocus();
            et_dizhi.clearFocus();
        } else {
            finish();
        }
    }

    //提交
    public void upload() {
        // Turns each photo bean into an upload bean (pic to url, str to des) and serializes both
        // lists to JSON arrays. It then builds the form and posts it.
        Gson g = new Gson();
        // A null list leaves list3 empty, so the JSON sent is an empty array.
        list3 = new ArrayList<OsPicUpBean>();
        if (list != null) {
            for (OsPicBean os : list) {
                OsPicUpBean op = new OsPicUpBean();
                op.setUrl(os.getPic());
                op.setDes(os.getStr());
                list3.add(op);
            }
        }
        Log.i("yang7", "list3:" + list3.size());
        String mendian = g.toJson(list3);
        Log.i("yang6", mendian + "");
        list4 = new ArrayList<OsPicUpBean>();
        if (list2 != null) {
            for (OsPicBean os : list2) {
                OsPicUpBean op = new OsPicUpBean();
                op.setUrl(os.getPic());
                op.setDes(os.getStr());
                list4.add(op);
            }
        }
        Log.i("yang7", "list4:" + list4.size());
        String fuwu = g.toJson(list4);
        Log.i("yang6", fuwu + "");
        AjaxParams params = new AjaxParams();
        // The store id is read from the cache key user_id and falls back to an empty string.
        // upbohui sends the same id.
        params.put("dp_id", CacheUtils.getString(Service_Auth.this, "user_id", ""));
        String s = CacheUtils.getString(Service_Auth.this, "user_id", "");
        Log.i("--", " 店铺ID：" + s);
        // The same fixed appid and appselect pair is sent by upbohui too.
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        params.put("os_weekly", week);

        // Both ranges must be longer than one character before they are split on "-". The all-day
        // path empties them, so the else branch sends the four time fields blank.
        if (start.length() > 1 && stop.length() > 1) {
            String[] strs = start.split("-");
            params.put("os_amBegin", strs[0]);
            params.put("os_amEnd", strs[1]);
            String[] stos = stop.split("-");
            params.put("os_pmBegin", stos[0]);
            params.put("os_pmEnd", stos[1]);
        } else {
            params.put("os_amBegin", "");
            params.put("os_amEnd", "");
            params.put("os_pmBegin", "");
            params.put("os_pmEnd", "");
        }
        String dizhi = et_dizhi.getText().toString();
        params.put("os_detailAddress", dizhi);
        // Checked sends "1" and unchecked sends "2". upbohui reverses this: "2" unchecks the
        // switch and any other value checks it.
        if (swi_issue_yyj.isChecked()) {
            params.put("os_wifi", "1");
        } else {
            params.put("os_wifi", "2");
        }
        params.put("os_shopPhotos", mendian);
        params.put("os_apt", fuwu);
        // With a picked address, the POI title, longitude, latitude, province, city and district
        // are sent. Without one, only blank os_locAddress, os_locLong and os_locLat are sent.
        if (adst != null) {
            params.put("os_locPoi", adst.getTitle());
            params.put("os_locLong", adst.getLatlonpoint().getLongitude() + "");
            params.put("os_locLat", adst.getLatlonpoint().getLatitude() + "");
            // For these four municipality names, the trailing 市 is dropped before sending. Every
            // other province name is sent as it is.
            if ("北京市".equals(adst.getLocProvince())) {
                params.put("os_locProvince", "北京");
            } else if ("上海市".equals(adst.getLocProvince())) {
                params.put("os_locProvince", "上海");
            } else if ("重庆市".equals(adst.getLocProvince())) {
                params.put("os_locProvince", "重庆");
            } else if ("天津市".equals(adst.getLocProvince())) {
                params.put("os_locProvince", "天津");
            } else {
                params.put("os_locProvince", "" + adst.getLocProvince());
            }
            params.put("os_locCity", adst.getLocCity() + "");
            params.put("os_locDistrict", adst.getLocDistrict() + "");
            Log.i("地图", "省：" + adst.getLocProvince() + "——————" + "区：" + adst.getLocDistrict());
        } else {
            params.put("os_locAddress", "");
            params.put("os_locLong", "");
            params.put("os_locLat", "");
        }
        String tingche = tv_car.getText().toString();
        // Maps the parking label to code 1, 2 or 3, the reverse of upbohui's mapping. Any other
        // label, such as when nothing was chosen, leaves os_park out.
        if ("免费停车".equals(tingche)) {
            params.put("os_park", "1");
        }
        if ("付费停车".equals(tingche)) {
            params.put("os_park", "2");
        }
        if ("无停车位".equals(tingche)) {
            params.put("os_park", "3");
        }
        if (quantian != null && !"".equals(quantian)) {
            params.put("os_allday", quantian);
        }
        Log.i("yang5", "os_allday:" + quantian);
        FinalHttp fh = new FinalHttp();
        fh.post("https://pet.petshop.example/index.php?m=Czserve&a=addApprove", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    // A result of "1" means success. Any other result shows the server's message
                    // and leaves the agreement dialog open.
                    OsCommitBean res = gson.fromJson((String) t, OsCommitBean.class);
                    Log.e("返回结果", "" + res.getMsg());
                    String result = res.getResult();
                    if ("1".equals(result)) {
                        // Stops the countdown and closes the agreement dialog before this activity
                        // finishes, so neither outlives it.
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (penDialog1 != null) {
                            penDialog1.dismiss();
                        }
                        startActivity(new Intent(Service_Auth.this, SerververifyActivity.class));
                        finish();
                    } else {
                        CustomToast.showToast(Service_Auth.this, res.getMsg(), 1000);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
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
                CustomToast.showToast(Service_Auth.this, "网络不可用", 1000);
            }
        });
    }

    //拿数据
    public void upbohui() {
        AjaxParams params = new AjaxParams();
        params.put("dp_id", CacheUtils.getString(Service_Auth.this, "user_id", ""));
        String s = CacheUtils.getString(Service_Auth.this, "user_id", "");
        Log.i("--", " 店铺ID：" + s);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        FinalHttp fh = new FinalHttp();
        fh.post("http://pet.petshop.example/index.php?m=Czserve&a=getAppInfo", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("返回结果", (String) t);
                Gson gson = new Gson();
                // Parsing happens outside the try, so only failures after parsing reach the catch
                // below.
                final BohuiBean res = gson.fromJson((String) t, BohuiBean.class);
                Log.e("返回结果", res.getMsg());
                try {
                    String result = res.getResult();
                    if ("1".equals(result)) {
                        // 更新UI
                        runOnUiThread(new Runnable() {
                            public void run() {
                                List<OsPicBean> shopPics = new ArrayList<OsPicBean>();
                                List<BohuiBean.DataBean.OsShopPhotosBean> shopPhotos = res.getData().getOs_shopPhotos();
                                for (BohuiBean.DataBean.OsShopPhotosBean shop : shopPhotos) {
                                    OsPicBean osshop = new OsPicBean();
                                    osshop.setStr(shop.getDes());
                                    osshop.setPic(shop.getUrl());
                                    // Every photo gets the first imgprefix entry as its prefix.
                                    osshop.setTou(res.getImgprefix().get(0));
                                    shopPics.add(osshop);
                                }
                                // Replacing list means that tapping ll_shoppic hands the loaded
                                // photos to the picker, and upload sends them again.
                                list = shopPics;
                                Log.i("yang7", list.size() + "");
                                if (list.size() >= 1) {
                                    tv_tu1.setText("已上传" + list.size() + "张图片");
                                    tv_tu1.setTextColor(getResources().getColor(R.color.shangchuan));
                                } else {
                                    tv_tu1.setText("点击上传");
                                    tv_tu1.setTextColor(getResources().getColor(R.color.weishangchuan));
                                }
                                List<OsPicBean> servicePics = new ArrayList<OsPicBean>();
                                List<BohuiBean.DataBean.OsAptBean> aptPhotos = res.getData().getOs_apt();
                                for (BohuiBean.DataBean.OsAptBean shop2 : aptPhotos) {
                                    OsPicBean osshop2 = new OsPicBean();
                                    osshop2.setStr(shop2.getDes());
                                    osshop2.setPic(shop2.getUrl());
                                    osshop2.setTou(res.getImgprefix().get(0));
                                    servicePics.add(osshop2);
                                }
                                list2 = servicePics;
                                Log.i("yang7", list2.size() + "");
                                if (list2.size() >= 1) {
                                    tv_tu2.setText("已上传" + list2.size() + "张图片");
                                    tv_tu2.setTextColor(getResources().getColor(R.color.shangchuan));
                                } else {
                                    tv_tu2.setText("点击上传");
                                    tv_tu2.setTextColor(getResources().getColor(R.color.weishangchuan));
                                }
                                // For os_allday "0", the ranges are rebuilt as "begin-end", the
                                // same form that upload splits. Any other value is treated as
                                // all-day.
                                if ("0".equals(res.getData().getOs_allday())) {//不是全天
                                    week = res.getData().getOs_weekly();
                                    start = res.getData().getOs_amBegin() + "-" + res.getData().getOs_amEnd();
                                    stop = res.getData().getOs_pmBegin() + "-" + res.getData().getOs_pmEnd();
                                    tv_bus.setVisibility(View.GONE);

                                    tv_day.setVisibility(View.VISIBLE);
                                    tv_day.setText(week);
                                    tv_time.setVisibility(View.VISIBLE);
                                    tv_time.setText("上午 " + start + "  下午 " + stop);
                                    Log.i("yang0", "res:" + week + start + stop);
                                    quantian = "0";
                                } else { //全天
                                    week = res.getData().getOs_weekly();
                                    start = "";
                                    stop = "";
                                    Log.i("yang0", "res:" + week + start + stop);

                                    tv_day.setVisibility(View.GONE);
                                    tv_time.setVisibility(View.GONE);
                                    tv_bus.setVisibility(View.VISIBLE);
                                    tv_bus.setText(week);
                                    tv_bus.setTextColor(getResources().getColor(R.color.shijian));
                                    quantian = "1";
                                }
                                // Maps the parking codes 1, 2 and 3 to the labels that upload maps
                                // back. Other codes keep the current label.
                                String tingche = res.getData().getOs_park();
                                if ("1".equals(tingche)) {
                                    tv_car.setText("免费停车");
                                }
                                if ("2".equals(tingche)) {
                                    tv_car.setText("付费停车");
                                }
                                if ("3".equals(tingche)) {
                                    tv_car.setText("无停车位");
                                }
                                if ("2".equals(res.getData().getOs_wifi())) {
                                    swi_issue_yyj.setChecked(false);
                                } else {
                                    swi_issue_yyj.setChecked(true);
                                }
                                // Setting this label lets the bt_commit address check pass. adst
                                // is not set here, so upload takes its no-address branch unless a
                                // new address is picked.
                                tv_ditu.setText(res.getData().getOs_locPoi());
                                tv_ditu.setTextColor(getResources().getColor(R.color.shangchuan));
                                iv_dibiao.setVisibility(View.VISIBLE);

                                // Filling the detailed address satisfies the last bt_commit check.
                                et_dizhi.setText(res.getData().getOs_detailAddress());
                            }
                        });
                    } else {
                        CustomToast.showToast(Service_Auth.this, res.getMsg(), 1000);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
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
                CustomToast.showToast(Service_Auth.this, "网络不可用", 1000);
            }
        });
    }
}
