/*
 * Shows the detail screen of one unpaid order and starts its payment, in one of two modes chosen
 * by the is_yuyue extra. When is_yuyue is "1", httpOrderDetail fetches the order from the server
 * and fills the single-product layout. It also sets a status label and, for status "0", runs a
 * countdown of the 300-second payment window. Otherwise getParam parses the order from the "json"
 * extra into clearData, fills the amounts and list adapter, and getAddr fetches the delivery
 * address. The pay button either opens SelectPayActivity directly with the deposit, or goes
 * through getPayOrder (after an optional confirmation dialog for related orders), which asks the
 * server for payment data first. A shared LoadingDialog is shown in onCreate and dismissed by the
 * network callbacks, and a grid of recommended goods from getRecomment appears unless is_shang is
 * "1".
 */
package com.quasalin.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasalin.app.adapter.ObligDetaileAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.GetAddrBean;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.bean.ShopCarRectBean;
import com.quasalin.app.bean.SubOrderBean;
import com.quasalin.app.czHuoti.bean.OrderDetailBean;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.utils.FitterBitmapUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JsonUtil;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyGridView;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the view references plus the order state the click handlers read: orderNum and clearData
 * on the parsed path, db on the fetched path, and payTimer, which onDestroy cancels.
 */
public class ObligDetaileActivity extends BaseActivity {

    private TextView tvSpzj, tvYfjg, tvYhje, tvDpyh, tvHj, tvPtyhq, tvTotal, tvPay, tvOrderNum, tv_time;
    private TextView tvCreateTime, tvName, tvMobile, tvAddr;
    private TextView tv_zhyuangtai;
    private LinearLayout lLay_yu, lLay_caini;
    private String is_yuyue;
    private String is_shang;
    private LinearLayout lLay_product_detaile;
    private RelativeLayout relLayBack;
    private MyListView mlvProduct;
    private ImageView img_item_dshxq_pic, img_dshxq_child_ptpic;
    private TextView txt_item_dshxq_name, tv_item_dshxq_number;
    private TextView tv_dshxq_child_ptname, tv_dshxq_child_ptclfy, tv_dshxq_child_ptprice;
    private MyGridView mgvProduct;
    /**
     * Starts as the ordernumber extra; on the parsed path getParam replaces it with the bean's
     * list_dplistnumber, and that value is what the direct pay branch sends to getPayOrder.
     */
    private String orderNum;
    private LinearLayout lLay_item_dshxq_del, rl_bottom;
    /**
     * Receives only the one ObligBean parsed in getParam. It is kept as a list so it can be handed
     * to ObligDetaileAdapter, and the pay handler reads element 0.
     */
    private ArrayList<ObligBean> clearData = new ArrayList<>();
    private ObligDetaileAdapter odAdapter;
    private ArrayList<ShopCarRectBean> scrData;
    private SCRecommentAdapter scrAdapter;
    /**
     * Shared loading indicator: onCreate and the pay paths create it lazily if null before showing
     * it, and the network callbacks dismiss it.
     */
    private LoadingDialog dialog;
    /**
     * Created only when a fetched order has status "0"; kept so onDestroy can stop its ticks once
     * the screen is gone.
     */
    private CountDownTimer payTimer;
    /**
     * Null until the httpOrderDetail response arrives; no other method assigns it, yet the shop,
     * product and reserved-pay clicks read it.
     */
    OrderDetailBean.DataBean db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_oblig_detaile);
        // Must run before getParam, because getParam writes straight into these views.
        viewInit();
        getParam();
        // The responses to requests queued in getParam arrive asynchronously, so the dialog exists
        // by the time their callbacks dismiss it.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.show();
        // With is_shang equal to "1" the recommendation section is hidden and its request is never
        // sent.
        if (is_shang != null && is_shang.equals("1")) {
            lLay_caini.setVisibility(View.GONE);
        } else {
            getRecomment();
        }

    }

    /**
     * Looks up every view once and attaches the shared click handler to the back, pay, shop and
     * product views. The other views are filled later by getParam or the detail response.
     */
    public void viewInit() {
        tvSpzj = (TextView) findViewById(R.id.tv_obgdel_spzj);
        tvYfjg = (TextView) findViewById(R.id.tv_obgdel_yfjg);
        tvYhje = (TextView) findViewById(R.id.tv_obgdel_dpyh);
        tvDpyh = (TextView) findViewById(R.id.tv_obgdel_dpcoupon);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tvHj = (TextView) findViewById(R.id.tv_obgdel_price);
        tvPtyhq = (TextView) findViewById(R.id.tv_obgdel_ptcoupon);
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_obgdel_back);
        tvName = (TextView) findViewById(R.id.txt_obgdel_name);
        tvMobile = (TextView) findViewById(R.id.txt_obgdel_phonenum);
        tvAddr = (TextView) findViewById(R.id.txt_obgdel_addr);
        mlvProduct = (MyListView) findViewById(R.id.mlv_obgdel_product);
        mgvProduct = (MyGridView) findViewById(R.id.mgv_obgdel_lick);
        tvPay = (TextView) findViewById(R.id.tv_obgdel_pay);
        tvTotal = (TextView) findViewById(R.id.tv_obgdel_total);
        tvCreateTime = (TextView) findViewById(R.id.tv_obgdel_creatdate);
        tvOrderNum = (TextView) findViewById(R.id.tv_obgdel_ordernum);

        tv_zhyuangtai = (TextView) findViewById(R.id.tv_zhyuangtai);
        rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);

        lLay_yu = (LinearLayout) findViewById(R.id.lLay_yu);
        lLay_caini = (LinearLayout) findViewById(R.id.lLay_caini);
        lLay_item_dshxq_del = (LinearLayout) findViewById(R.id.lLay_item_dshxq_del);
        lLay_product_detaile = (LinearLayout) findViewById(R.id.lLay_product_detaile);
        // Each clickable view gets its own onclick instance; the handler keeps no state and simply
        // switches on the view id.
        tvPay.setOnClickListener(new onclick());
        lLay_item_dshxq_del.setOnClickListener(new onclick());
        relLayBack.setOnClickListener(new onclick());
        lLay_product_detaile.setOnClickListener(new onclick());
        img_item_dshxq_pic = (ImageView) findViewById(R.id.img_item_dshxq_pic);
        img_dshxq_child_ptpic = (ImageView) findViewById(R.id.img_dshxq_child_ptpic);
        txt_item_dshxq_name = (TextView) findViewById(R.id.txt_item_dshxq_name);
        tv_item_dshxq_number = (TextView) findViewById(R.id.tv_item_dshxq_number);
        tv_dshxq_child_ptname = (TextView) findViewById(R.id.tv_dshxq_child_ptname);
        tv_dshxq_child_ptclfy = (TextView) findViewById(R.id.tv_dshxq_child_ptclfy);
        tv_dshxq_child_ptprice = (TextView) findViewById(R.id.tv_dshxq_child_ptprice);
    }

    /**
     * Dispatches clicks by view id: back, open the shop through BaseMethod.ishuoti, open
     * GoodsDetaileActivity for the product, or pay.
     */
    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relLay_obgdel_back:       //返回键
                    // Result code 200 is set before finishing, the same as onKeyDown, so the
                    // caller receives 200 whichever back path the user takes.
                    setResult(200);
                    finish();
                    break;
                case R.id.lLay_item_dshxq_del:      //此为进店click
                    // Uses the shop id from db, which only the reservation detail response fills.
                    BaseMethod.ishuoti(ObligDetaileActivity.this,db.getOrder_shopid());
                    break;
                case R.id.lLay_product_detaile:     //此为商品详情click
                    Intent intent1 = new Intent(ObligDetaileActivity.this, GoodsDetaileActivity.class);
                    Bundle bd2 = new Bundle();
                    bd2.putString("goods_id", db.getOrder_prodid());
                    intent1.putExtras(bd2);
                    startActivity(intent1);
                    break;
                case R.id.tv_obgdel_pay:
                    // A reservation order pays its deposit directly, with no server round trip
                    // before SelectPayActivity.
                    if (is_yuyue != null && is_yuyue.equals("1")) {
                        // Compares the countdown label with the text that the timer's onFinish
                        // writes, so an expired window stops here with a toast.
                        if (tv_time.getText().equals("付款超时")) {
                            CustomToast.showToast(ObligDetaileActivity.this, "付款超时", 1000);
                            return;
                        }

                        Intent intent2 = new Intent(ObligDetaileActivity.this, SelectPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "clear");
                        bundle.putString("ordernumber", db.getOrder_number());
                        bundle.putString("is_yuyue", "1");
                        bundle.putString("is_payType", "1");
                        bundle.putString("order_date", db.getOrder_date());
                        // The amount passed on is the deposit, the same value shown in tvTotal on
                        // this path.
                        bundle.putString("price", db.getOrder_deposit());
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                        return;
                    }
                    // The instanceof test turns any value that is not a List into null, so a
                    // missing or non-list field falls through to the direct payment branch.
                    List<String> relateData = clearData.get(0).dp.list_relate instanceof List ? (List<String>) clearData.get(0).dp.list_relate : null;
                    if (relateData != null && relateData.size() > 0) {
                        // With related orders present, the dialog appears only when ispay equals
                        // "1"; any other value leaves the click without effect.
                        if (clearData.get(0).dp.ispay.equals("1")) {
                            getRelateOrderNumber(orderNum, relateData);
                        }
                    } else {
                        // A single order is paid on its own, using the list number that getParam
                        // stored in orderNum.
                        if (dialog == null) dialog = new LoadingDialog(ObligDetaileActivity.this);
                        dialog.show();
                        getPayOrder(orderNum);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将关联订单号用逗号拼接后弹出支付提示框
     *
     * @param orderNumber
     * @param relateData
     */
    public void getRelateOrderNumber(String orderNumber, List<String> relateData) {
        // Joins every related number with commas, in list order; for example ["A","B","C"] becomes
        // "A,B,C", while a one-element list ["A"] yields "A" unchanged.
        String payGroupOrder = null;
        String relateOrderNum = relateData.get(0);
        if (relateData != null && relateData.size() > 1) {
            for (int i = 0; i < relateData.size(); i++) {
                if (payGroupOrder == null) {
                    payGroupOrder = relateData.get(i);
                } else {
                    payGroupOrder = payGroupOrder + "," + relateData.get(i);
                }
            }
        } else {
            payGroupOrder = relateOrderNum;
        }
        // The joined string is sent as one ordernumber value once the user confirms in the dialog.
        showHintDg(payGroupOrder);
    }

    /**
     * Shows a two-button confirmation dialog. Confirming shows the loading dialog, requests
     * payment for the whole comma-joined group, then closes the dialog; cancel just closes it.
     */
    public void showHintDg(final String payGroupOrder) {
        View view = View.inflate(this, R.layout.dialog_relate_hint, null);
        TextView tvLjfk = (TextView) view.findViewById(R.id.tv_dg_relate_ljfk);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_dg_relate_cancle);
        final Dialog builder = new BaseDialog(this);
        builder.setContentView(view);
        builder.show();
        tvLjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) dialog = new LoadingDialog(ObligDetaileActivity.this);
                dialog.show();
                getPayOrder(payGroupOrder);
                builder.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Reads the launch extras and picks the mode. In reservation mode it only starts
     * httpOrderDetail; otherwise it renders the order directly from the "json" extra and then
     * fetches the address.
     */
    public void getParam() {
        Gson gson = new Gson();
        Intent intent = getIntent();
        is_yuyue = intent.getStringExtra("is_yuyue");
        is_shang = intent.getStringExtra("is_shang");
        orderNum = intent.getStringExtra("ordernumber");
        String json = intent.getStringExtra("json");
        String groupIp = intent.getStringExtra("groupUrl");
        String childIp = intent.getStringExtra("childUrl");
        // Reservation mode swaps the product list for the single-product layout, and the detail
        // request is skipped when no ordernumber extra was given.
        if (is_yuyue != null && is_yuyue.equals("1")) {
            lLay_yu.setVisibility(View.VISIBLE);
            mlvProduct.setVisibility(View.GONE);
            if (orderNum != null) {
                httpOrderDetail(orderNum);
            }

        } else {
            // The extra is parsed into an ObligBean whose dp part supplies the list number, the
            // amounts and the related-order data used later by the pay click.
            ObligBean bean = gson.fromJson(json, ObligBean.class);
            clearData.add(bean);
            // This local orderNum shadows the field of the same name; the field is set from the
            // same value a few lines below.
            String orderNum = clearData.get(0).dp.list_dplistnumber;
            String listCreateTime = clearData.get(0).list_createtime;
            // getParam and httpOrderDetail both append "000" before formatting, turning a seconds
            // value into milliseconds (e.g. "1234" becomes "1234000").
            String createTime = DateUtils.timet(listCreateTime + "000");

            tvOrderNum.setText(orderNum);
            tvCreateTime.setText(createTime);
            // tvTotal and tvHj both show dp_price here, whereas the reservation path puts the
            // deposit in tvTotal and price plus freight in tvHj.
            tvTotal.setText(clearData.get(0).dp.dp_price);
            tvSpzj.setText(clearData.get(0).dp.prodtotal);
            tvYfjg.setText(clearData.get(0).dp.dp_yfprice);
            tvYhje.setText(clearData.get(0).dp.dp_yhprice);
            tvDpyh.setText(clearData.get(0).dp.dpcouponprice);
            tvPtyhq.setText(clearData.get(0).dp.ptcouponprice);
            tvHj.setText(clearData.get(0).dp.dp_price);
            // The two image URL prefixes from the extras and the "dsh" tag are handed to the
            // adapter unchanged.
            odAdapter = new ObligDetaileAdapter(this, clearData, groupIp, childIp, "dsh");
            mlvProduct.setAdapter(odAdapter);
            // From here on, the pay click uses the sub-order's list number instead of the
            // ordernumber extra.
            this.orderNum = bean.dp.list_dplistnumber;
            getAddr(orderNum);
        }
    }

    /**
     * 获取预约订单详情
     */
    private void httpOrderDetail(String ordernumber) {
        // The map given to BaseMethod.sign holds the same single key and value as the posted
        // params, and the result is sent as the sign field.
        Map<String, String> map = new HashMap<>();
        map.put("ordernumber", ordernumber);
        AjaxParams params = new AjaxParams();
        params.put("ordernumber", ordernumber);
        params.put("sign", BaseMethod.sign(map));
        new FinalHttp().post("http://shop.example/index.php?m=CzaniOrder&a=orderDetail", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("获取订单详情返回：", o.toString());
                Gson g = new Gson();
                OrderDetailBean odb = g.fromJson(o.toString(), OrderDetailBean.class);
                // Stores the detail so the click handlers can read the shop id, product id, order
                // number, date and deposit later.
                db = odb.getData();
                String createTime = DateUtils.timet(db.getOrder_date() + "000");
                tvOrderNum.setText(orderNum);
                tvCreateTime.setText(createTime);
                tvName.setText(db.getOrder_name());
                tvMobile.setText(db.getOrder_tel());
                tvAddr.setText(db.getOrder_adress());
                // Total of product price and freight, formatted to two decimals; for example
                // "99.5" and "10" give 109.5, shown as "109.50".
                float wei_jin = Float.valueOf(db.getOrder_price()) + Float.valueOf(db.getOrder_freprice());
                DecimalFormat df = new DecimalFormat("0.00");
                tvHj.setText(String.valueOf(df.format(wei_jin)));

                // On this path the headline total is the deposit, not the full price.
                tvTotal.setText(db.getOrder_deposit());
                tvSpzj.setText(db.getOrder_price());
                tvYfjg.setText(db.getOrder_freprice());
                tvYhje.setText(db.getOrder_sale());
                // Both discount fields show the same order_sale value.
                tvDpyh.setText(db.getOrder_sale());
                // When is_shang is "1" the header shows the user's picture and name; otherwise it
                // shows the shop's.
                if (is_shang != null && is_shang.equals("1")) {
                    Glide.with(ObligDetaileActivity.this)
                            .load(db.getOrder_userpic())
                            .into(img_item_dshxq_pic);
                    txt_item_dshxq_name.setText(db.getOrder_username());
                } else {
                    Glide.with(ObligDetaileActivity.this)
                            .load(db.getOrder_shoppic())
                            .into(img_item_dshxq_pic);
                    txt_item_dshxq_name.setText(db.getOrder_shopname());
                }

                tv_item_dshxq_number.setText(db.getOrder_number());
                Glide.with(ObligDetaileActivity.this)
                        .load(db.getOrder_prodpic())
                        .into(img_dshxq_child_ptpic);
                tv_dshxq_child_ptname.setText(db.getOrder_prodname());
                tv_dshxq_child_ptclfy.setText(db.getOrder_prodgg());
                tv_dshxq_child_ptprice.setText(db.getOrder_price());

                // Only status "0" (awaiting payment) can show the pay bar, and only when is_shang
                // is not "1"; every other status hides it.
                if(db.getOrder_status().equals("0")){//待付款
                    if (is_shang != null && is_shang.equals("1")) {
                        rl_bottom.setVisibility(View.GONE);
                    } else {
                        rl_bottom.setVisibility(View.VISIBLE);
                    }
                    tv_zhyuangtai.setText("待付款");
                    tv_time.setVisibility(View.VISIBLE);
                    // Both times go through getStrTime3 and are parsed back with this pattern, so
                    // the difference is whole seconds; a ParseException skips the timer and is
                    // only logged.
                    DateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date dt1 = dff.parse(BaseMethod.getStrTime3(db.getOrder_date() + "000"));
                        Date dt2 = dff.parse(BaseMethod.getStrTime3("" + System.currentTimeMillis()));
                        Log.i("zml", BaseMethod.getStrTime3("" + System.currentTimeMillis()) + "   " + BaseMethod.getStrTime3(db.getOrder_date() + "000"));
                        // 下单后 300 秒内需完成付款
                        Long cha = 300L - (dt2.getTime() - dt1.getTime()) / 1000L;
                        // cha is the remaining part of the 300-second window: an order placed 100
                        // s ago gives 300 - 100 = 200, i.e. a 200000 ms timer ticking each second.
                        // An older order gives cha ≤ 0, and CountDownTimer then calls onFinish at
                        // once.
                        payTimer = new CountDownTimer(cha * 1000L, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Formats as mm:ss with a fixed leading zero on minutes. For
                                // example 125000 ms gives 125 s, that is 2 minutes and 5 seconds;
                                // seconds below 10 take the padded branch, giving "02:05".
                                if ((millisUntilFinished / 1000) % 60 < 10) {
                                    tv_time.setText("剩余付款时间：0" + (millisUntilFinished / 1000) / 60 + ":0" + (millisUntilFinished / 1000) % 60);
                                } else {
                                    tv_time.setText("剩余付款时间：0" + (millisUntilFinished / 1000) / 60 + ":" + (millisUntilFinished / 1000) % 60);
                                }

                            }

                            @Override
                            public void onFinish() {
                                // This text is the marker that the pay click checks to refuse
                                // payment after the window has expired.
                                tv_time.setText("付款超时");
                            }
                        }.start();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if(db.getOrder_status().equals("1")){
                    // Statuses "1" to "5" map to timed out, reservation in progress, awaiting
                    // shipment, shipped and completed; each hides the pay bar. Unlisted codes
                    // leave the label and bar as they were.
                    rl_bottom.setVisibility(View.GONE);
                    tv_zhyuangtai.setText("付款超时");
                }else if(db.getOrder_status().equals("2")){
                    rl_bottom.setVisibility(View.GONE);
                    tv_zhyuangtai.setText("预约中");
                }else if(db.getOrder_status().equals("3")){
                    rl_bottom.setVisibility(View.GONE);
                    tv_zhyuangtai.setText("待发货");
                }else if(db.getOrder_status().equals("4")){
                    rl_bottom.setVisibility(View.GONE);
                    tv_zhyuangtai.setText("已发货");
                }else if(db.getOrder_status().equals("5")){
                    rl_bottom.setVisibility(View.GONE);
                    tv_zhyuangtai.setText("已完成");
                }

                // Checked after the order status, so an appeal state "1", "2" or "3" (pending,
                // approved, rejected) replaces the label set above and hides the pay bar.
                if(db.getOrder_apestatus().equals("1")){
                    rl_bottom.setVisibility(View.GONE);
                    tv_zhyuangtai.setText("申诉中");
                }else if(db.getOrder_apestatus().equals("2")){
                    rl_bottom.setVisibility(View.GONE);
                    tv_zhyuangtai.setText("申诉通过");
                }else if(db.getOrder_apestatus().equals("3")){
                    rl_bottom.setVisibility(View.GONE);
                    tv_zhyuangtai.setText("申诉驳回");
                }
                // Closes the loading dialog shown in onCreate once the detail has been rendered.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the dialog is closed and a network toast is shown; db stays null.
                dialog.dismiss();
                CustomToast.showToast(ObligDetaileActivity.this, "网络出现状况，请检查网络", 1000);
            }
        });
    }

    /**
     * 去支付 获取订单号
     *
     * @param dpListOrderNum
     */
    public void getPayOrder(String dpListOrderNum) {
        // Asks the server to prepare payment for one order number or a comma-joined group, then
        // opens SelectPayActivity with the returned data. The loading dialog is dismissed on
        // success, error result and failure alike.
        AjaxParams params = new AjaxParams();
        params.put("ordernumber", dpListOrderNum);
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        // The user id comes from the cache, falling back to an empty string when none is stored.
        params.put("userid", CacheUtils.getString(this, "user_id", ""));
        new FinalHttp().post("https://shop.example/index.php?m=Czorder&a=zhorder", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("去支付返回结果", (String) t);
                Gson gson = new Gson();
                HttpResult res = gson.fromJson((String) t, HttpResult.class);
                String result = res.getResult();
                // Only result "1" carries payment data; any other result shows the server's
                // message as a toast.
                if (result.equals("1")) {
                    try {
                        SubOrderBean bean = gson.fromJson((String) t, SubOrderBean.class);
                        if (bean.data != null) {
                            String ddh = bean.data.ddh;
                            String ddmc = bean.data.ddmc;
                            String price = bean.data.price;
                            Intent intent = new Intent(ObligDetaileActivity.this, SelectPayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("ddh", ddh);
                            bundle.putString("ddmc", ddmc);
                            bundle.putString("price", price);
                            // An empty type marks this payment as coming from getPayOrder, unlike
                            // the reserved path, which passes "clear" along with order number,
                            // date and deposit.
                            bundle.putString("type", "");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    CustomToast.showToast(ObligDetaileActivity.this, res.getMsg(), 1500);
                }
                // Reached after either branch, so the dialog closes even when parsing throws
                // inside the try.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                CustomToast.showToast(ObligDetaileActivity.this, "网络出现状况，请检查网络", 1000);
            }
        });
    }

    public void getRecomment() {
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        // Loads the recommended goods and binds them to the grid. Parse errors are only logged,
        // and the loading dialog is dismissed on success or failure, with no toast on failure.
        new FinalHttp().post("http://shop.example/index.php?m=Czgwc&a=tjprod", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("返回结果", (String) t);
                Gson gson = new Gson();
                HttpResult res = gson.fromJson((String) t, HttpResult.class);
                String result = res.getResult();
                if (result.equals("1")) {
                    try {
                        JSONObject job = new JSONObject((String) t);
                        // The first entry of imgprefix becomes the URL prefix that the adapter
                        // puts in front of each product photo path.
                        JSONArray array = job.getJSONArray("imgprefix");
                        String url = array.getString(0);

                        // The same response text is parsed a second time to reach the data array,
                        // and each element becomes a ShopCarRectBean in order.
                        JSONObject js = new JSONObject((String) t);
                        JSONArray jsonArray = js.getJSONArray("data");
                        scrData = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = (JSONObject) jsonArray.get(i);
                            ShopCarRectBean bean = JsonUtil.jsonStringToObject(jo.toString(), ShopCarRectBean
                                    .class);
                            scrData.add(bean);
                        }
                        // Stored in the scrAdapter field so that the adapter's own click handlers
                        // can call notifyDataSetChanged on it.
                        scrAdapter = new SCRecommentAdapter(ObligDetaileActivity.this, scrData, url);
                        mgvProduct.setAdapter(scrAdapter);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // On this path getRecomment's callback is what closes the dialog shown in
                // onCreate.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取收货地址信息
     */
    public void getAddr(String orderNum) {
        // Fetches the receiver's name, phone and address for the given order and writes them into
        // the header views. It does not touch the loading dialog.
        AjaxParams params = new AjaxParams();
        params.put("order", orderNum);
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        new FinalHttp().post("http://shop.example/index.php?m=Czorder&a=ordershow", params, new
                AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.e("获取地址返回结果", (String) t);
                        Gson gson = new Gson();
                        HttpResult res = gson.fromJson((String) t, HttpResult.class);
                        String result = res.getResult();
                        String msg = res.getMsg();
                        if (result.equals("1")) {
                            GetAddrBean bean = gson.fromJson((String) t, GetAddrBean.class);
                            if (bean.data != null) {
                                String tell = bean.data.list_tel;
                                String name = bean.data.list_xm;
                                String addr = bean.data.list_adres;
                                tvName.setText(name);
                                tvMobile.setText(tell);
                                tvAddr.setText(addr);
                            }
                        } else {
                            // A result other than "1" shows the server message; the address views
                            // keep their layout defaults.
                            CustomToast.showToast(ObligDetaileActivity.this, msg, 1500);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // The failure text asks the user to re-enter the screen, since nothing
                        // here retries the request.
                        CustomToast.showToast(ObligDetaileActivity.this, "网络出现状况，请检查网络后重新进入", 1500);
                    }
                });
    }

    /**
     * 精彩推荐列表项的控件
     */
    public static class RecommenHodler {
        /**
         * Caches a recommendation cell's views in its tag, so a recycled convertView skips the
         * findViewById lookups.
         */
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvAddr;
        public TextView tvDiy;
        public TextView tvPrice;
        public TextView tvNum;
        public ImageView ivMore;
        public LinearLayout lLayMore;
        public TextView tvLike;
        public TextView tvSame;
    }

    /**
     * Grid adapter for recommended goods. Each item's choose flag controls an overlay with "more"
     * actions, and at most one item can be chosen through the ivMore toggle.
     */
    public class SCRecommentAdapter extends BaseAdapter {
        private String url;
        private Context context;
        private ArrayList<ShopCarRectBean> scrData;
        private FinalBitmap bt;
        private int width;

        public SCRecommentAdapter(Context context, ArrayList<ShopCarRectBean> scrData, String url) {
            this.url = url;
            this.context = context;
            this.scrData = scrData;
            // One FinalBitmap instance per adapter loads every cell's image.
            bt = FinalBitmap.create(context);
            // The context is cast to Activity to read the screen width in pixels; the constructor
            // is only called with this activity.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        }

        @Override
        public int getCount() {
            return scrData.size();
        }

        @Override
        public Object getItem(int position) {
            return scrData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no own ids, so the position is used.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final RecommenHodler hodler;
            // A new cell is inflated and its holder built only when there is no view to recycle;
            // otherwise the holder comes back from the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_scret_goods, null);
                hodler = new RecommenHodler();
                hodler.ivPic = (ImageView) convertView.findViewById(R.id.img_scret_pic);
                hodler.tvName = (TextView) convertView.findViewById(R.id.txt_scret_name);
                hodler.tvAddr = (TextView) convertView.findViewById(R.id.txt_scret_addr);
                hodler.tvDiy = (TextView) convertView.findViewById(R.id.txt_scret_diy);
                hodler.tvPrice = (TextView) convertView.findViewById(R.id.txt_scret_price);
                hodler.tvNum = (TextView) convertView.findViewById(R.id.txt_scret_num);
                hodler.ivMore = (ImageView) convertView.findViewById(R.id.img_scret_more);
                hodler.lLayMore = (LinearLayout) convertView.findViewById(R.id.lLay_scret_dialog);
                hodler.tvLike = (TextView) convertView.findViewById(R.id.txt_scret_like);
                hodler.tvSame = (TextView) convertView.findViewById(R.id.txt_scret_more);
                convertView.setTag(hodler);
            } else {
                hodler = (RecommenHodler) convertView.getTag();
            }
            // Visibility is set on every bind, so a recycled cell never keeps the previous item's
            // overlay state.
            if (scrData.get(position).isChoose()) {
                hodler.lLayMore.setVisibility(View.VISIBLE);
            } else {
                hodler.lLayMore.setVisibility(View.GONE);
            }
            // Passes the screen width and the image view to FitterBitmapUtils.SearchBitmap before
            // the image is loaded.
            FitterBitmapUtils.SearchBitmap(width, hodler.ivPic);
            // The URL is prefix + photo path + "200" + pictype; for example "P/", "a" and ".jpg"
            // give "P/a200.jpg".
            bt.display(hodler.ivPic, url + scrData.get(position).p_photopic + "200" + scrData
                    .get(position).pictype);

            hodler.tvName.setText(scrData.get(position).p_title);
            hodler.tvPrice.setText(scrData.get(position).p_bbjg);


            // Listeners are set again on every bind so that the final position they capture
            // matches the item now shown in a recycled cell.
            hodler.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String p_id = scrData.get(position).p_id;
                    Log.e("传入商品id", p_id);
                    Intent intent = new Intent(context, GoodsDetaileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", p_id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            //点击更多打开信息按钮
            hodler.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle with single selection: tapping the chosen item clears all flags,
                    // while tapping another clears all and then chooses only this one, so at most
                    // one overlay is open.
                    if (scrData.get(position).choose) {
                        for (int i = 0; i < scrData.size(); i++) {
                            scrData.get(i).setChoose(false);
                        }
                        // Calls the activity's scrAdapter, which is this adapter instance, so the
                        // grid rebinds and hides the overlays.
                        scrAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < scrData.size(); i++) {
                            scrData.get(i).setChoose(false);
                        }
                        scrData.get(position).setChoose(true);
                        scrAdapter.notifyDataSetChanged();
                    }
                }
            });
            //此为点击关闭框
            hodler.lLayMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag but hides only this cell's overlay without a rebind; that
                    // is enough because the toggle keeps at most one overlay open.
                    for (int i = 0; i < scrData.size(); i++) {
                        scrData.get(i).setChoose(false);
                    }
                    hodler.lLayMore.setVisibility(View.GONE);
                }
            });
            //此为更多同类
            hodler.tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = scrData.get(position).p_title;
                    Intent intent = new Intent(context, SearchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            //按商品标题搜索
            hodler.tvSame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = scrData.get(position).p_title;
                    Intent intent = new Intent(context, SearchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer write to this screen's views once
        // it is destroyed; payTimer is null when no countdown was started.
        if (payTimer != null) {
            payTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first back-key event finishes with result 200, as the back button does;
        // repeated key events and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(200);
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
