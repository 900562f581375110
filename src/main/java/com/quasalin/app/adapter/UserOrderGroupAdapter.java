/*
 * Binds a list of order groups, one shop's order per row, into list rows, each holding a nested
 * product list driven by UserOrderChildAdapter. In getView, the tab code titleSy and the row's
 * payment, order, refund, comment and expiry flags decide the hint text and which action buttons
 * show. Button clicks either post a form to the shop server through FinalHttp and, on a result of
 * "1", report back through UpdateODLActInterface, or open a chat, a logistics screen or a dialog.
 * Child adapter events come back through notifyGroupResTZ and are relayed unchanged to
 * NotifyActResTZInterface. The loading dialog, the chosen extension day count and the derived
 * status are shared fields written across rows and clicks.
 */
package com.quasalin.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quasalin.app.LoginActivity;
import com.quasalin.app.QueryWLActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JudgeUtils;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 父Item的Adapter
 */
public class UserOrderGroupAdapter extends BaseAdapter implements UserOrderChildAdapter.NotifyGroupResTZInterface {

    private Context context;
    /**
     * The host's own list, not a copy: rows are read by position on every click, and the checkbox
     * handler writes the selection flag back into the shop entry of this list.
     */
    private ArrayList<ObligBean> scData;
    /**
     * Prefix joined to dp_pic to form the shop image address.
     */
    private String groupIp;
    /**
     * Passed through to each child adapter and to pjResultIntent; this adapter never reads it
     * itself.
     */
    private String childIp;
    private FinalBitmap bt;
    /**
     * The values "0" to "4" each select a separate block in getView; "0" derives the buttons from
     * the row's flags, the other four force a fixed button set.
     */
    private String titleSy;//标记当前在哪一类   待付款 代收货等

    /**
     * One loading dialog shared by all rows. Each click that starts a request creates it on first
     * use and shows it, and each request callback dismisses it, so the request methods expect it
     * to exist before they are called.
     */
    private LoadingDialog dialog;

    private NotifyActResTZInterface notifyActResTZInterface;
    private UpdateODLActInterface updateODLActInterface;
    /**
     * Written only in the titleSy "0" block of getView and then handed to the child adapter built
     * for that row; under other tabs it keeps whatever value the last "0" row set, or null.
     */
    private String status;

    /**
     * Extension day count picked in showYcshDay. It is never reset, so a later dialog starts from
     * the previous choice rather than "1".
     */
    private String dayNum = "1";

    /**
     * Must be set before any row button is used, because the click handlers and request callbacks
     * call this listener without a null check.
     */
    public void setUpdateODLActInterface(UpdateODLActInterface updateODLActInterface) {
        this.updateODLActInterface = updateODLActInterface;
    }

    /**
     * Must be set before a child adapter raises its event, since notifyGroupResTZ forwards to it
     * directly.
     */
    public void setNotifyActResTZInterface(NotifyActResTZInterface notifyActResTZInterface) {
        this.notifyActResTZInterface = notifyActResTZInterface;
    }

    /**
     * Keeps the given list reference as the adapter's data; FinalBitmap is created once here and
     * reused by every getView call to load shop images.
     */
    public UserOrderGroupAdapter(Context context, ArrayList<ObligBean> scData, String groupIp, String childIp, String titleSy) {
        this.context = context;
        this.scData = scData;
        this.groupIp = groupIp;
        this.childIp = childIp;
        this.titleSy = titleSy;
        this.bt = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        return scData.size();
    }

    @Override
    public Object getItem(final int position) {
        return scData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    /**
     * Rows are recycled, so every block below sets each widget's visibility, enabled state and
     * listeners again. A branch that leaves a widget untouched would show whatever state the row
     * last held for another order.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;
        // View holder pattern: the child views are looked up once per inflated row and cached in
        // the tag; recycled rows reuse the cached holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_user_order_group, null);
            holder = new ViewHodler();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.img_user_order_pic);
            holder.tvStore = (TextView) convertView.findViewById(R.id.txt_user_order_name);
            holder.mvChild = (MyListView) convertView.findViewById(R.id.lv_user_order_splist);
            holder.tvTalNum = (TextView) convertView.findViewById(R.id.tv_user_order_totalnum);
            holder.tvTalPrice = (TextView) convertView.findViewById(R.id.tv_user_order_totalprice);
            holder.tvSeller = (TextView) convertView.findViewById(R.id.tv_user_order_seller);
            holder.tvYcsh = (TextView) convertView.findViewById(R.id.tv_user_order_ycsh);

            holder.tvCancle = (TextView) convertView.findViewById(R.id.tv_user_order_cancle);
            holder.tvPay = (TextView) convertView.findViewById(R.id.tv_user_order_pay);
            holder.tvHint = (TextView) convertView.findViewById(R.id.tv_user_order_hint);

            holder.lLayOblig = (LinearLayout) convertView.findViewById(R.id.lLay_user_order_oblig);
            holder.lLayCkxq = (LinearLayout) convertView.findViewById(R.id.lLay_user_order_ckxq);
            holder.lLayDdsx = (LinearLayout) convertView.findViewById(R.id.lLay_user_order_ddsx);
            holder.tvQrsh = (TextView) convertView.findViewById(R.id.tv_user_order_qrsh);

            holder.tvDpj = (TextView) convertView.findViewById(R.id.tv_user_order_dpj);
            holder.tvTxfh = (TextView) convertView.findViewById(R.id.tv_user_order_txfh);
            holder.tvCkwl = (TextView) convertView.findViewById(R.id.tv_user_order_ckwl);
            holder.ckDp = (CheckBox) convertView.findViewById(R.id.ck_user_order_group);

            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        Log.e("________", "_+_+_+_+__+_+_+_++_+_+_+");
        // The image address is groupIp followed by the shop's dp_pic path.
        bt.display(holder.ivPic, groupIp + scData.get(position).dp.dp_pic);//店铺图片
        holder.tvStore.setText(scData.get(position).dp.dp_name);//店铺Name
        // The checkbox mirrors the model's checkbox flag, so a recycled row shows the selection of
        // the order it now displays, not the previous one.
        if (scData.get(position).dp.isCheckbox())
            holder.ckDp.setChecked(true);
        else
            holder.ckDp.setChecked(false);

        // Compared as a string; the value "1" marks the order as expired, and any other value
        // counts as current.
        final String list_djzt = scData.get(position).dp.list_djzt;//判断订单是否过时的标记

        // Both branches enable every control and differ only in the expiry banner and the pay
        // button. Setting all of them in both branches resets a recycled row.
        if (list_djzt.equals("1")) {
            holder.lLayDdsx.setVisibility(View.VISIBLE);
            holder.mvChild.setEnabled(true);
            holder.tvDpj.setEnabled(true);
            holder.tvTxfh.setEnabled(true);
            holder.tvSeller.setEnabled(true);

            holder.tvCancle.setEnabled(true);
            holder.tvQrsh.setEnabled(true);
            holder.lLayCkxq.setEnabled(true);
            holder.ckDp.setEnabled(true);
            holder.tvPay.setEnabled(false);
            holder.tvCkwl.setEnabled(true);
        } else {
            holder.lLayDdsx.setVisibility(View.GONE);
            holder.mvChild.setEnabled(true);
            holder.tvDpj.setEnabled(true);
            holder.tvTxfh.setEnabled(true);
            holder.tvSeller.setEnabled(true);//与卖家

            holder.tvCancle.setEnabled(true);
            holder.tvQrsh.setEnabled(true);
            holder.lLayCkxq.setEnabled(true);
            holder.ckDp.setEnabled(true);
            holder.tvPay.setEnabled(true);
            holder.tvCkwl.setEnabled(true);
        }

        final String list_zfzt = scData.get(position).dp.list_zfzt;//支付状态
        String list_ddzt = scData.get(position).dp.list_ddzt;//订单状态
        String list_tkzt = scData.get(position).dp.list_tkzt;//退款状态
        String list_plzt = scData.get(position).dp.list_plzt;//评论状态
        // Hidden by default; only the waiting-for-receipt cases below may show the extend-receipt
        // button again.
        holder.tvYcsh.setVisibility(View.GONE);
        // All-orders tab. Unpaid rows split on list_ddzt. Paid rows are checked in order: comment
        // flag, then refund states "2" to "5", then order states "2", "3", "0". Example: paid,
        // plzt "0", tkzt "3", ddzt "2" gives status "2", hint "退款通过" and no buttons, because the
        // refund check comes before the receipt state.
        if (titleSy.equals("0")) {
            if (list_zfzt.equals("0")) {//未付款 待付款
                // Unpaid with list_ddzt "0" is awaiting payment: status "0" with cancel and pay
                // shown. The pay button stays only when the order is not expired and ispay is "1".
                if (list_ddzt.equals("0")) {
                    status = "0";
                    holder.ckDp.setVisibility(View.GONE);//待付款
                    holder.tvTxfh.setVisibility(View.GONE);
                    holder.tvQrsh.setVisibility(View.GONE);
                    holder.tvCkwl.setVisibility(View.GONE);
                    holder.tvDpj.setVisibility(View.GONE);
                    holder.tvCancle.setVisibility(View.VISIBLE);
                    holder.tvPay.setVisibility(View.VISIBLE);
                    if (list_djzt.equals("1")) {
                        holder.tvHint.setText("订单失效");
                        holder.tvPay.setVisibility(View.GONE);
                    } else {
                        if (scData.get(position).dp.ispay.equals("1")) {
                            holder.tvHint.setText("等待买家付款");
                        } else {
                            holder.tvHint.setText("该订单已失效");
                            // A row whose ispay is not "1" keeps its checkbox disabled; the
                            // checkbox handler below also ignores such rows.
                            holder.ckDp.setEnabled(false);
                            holder.tvPay.setVisibility(View.GONE);
                        }
                    }

                } else {//取消订单
                    // Unpaid with any other list_ddzt counts as closed (status "1"), and every
                    // action button is hidden.
                    status = "1";
                    if (list_djzt.equals("1")) {
                        holder.tvHint.setText("订单失效");
                    } else {
                        holder.tvHint.setText("已关闭");
                    }
                    holder.ckDp.setVisibility(View.GONE);
                    holder.tvCkwl.setVisibility(View.GONE);
                    holder.tvTxfh.setVisibility(View.GONE);
                    holder.tvQrsh.setVisibility(View.GONE);
                    holder.tvDpj.setVisibility(View.GONE);
                    holder.tvCancle.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                }

            } else { //已付款
                // The comment flag is tested first, so a commented order shows as finished
                // whatever its refund or order state.
                if (list_plzt.equals("1"))
                {
                    status = "3";//已完成
                    if (list_djzt.equals("1")) {
                        holder.tvHint.setText("已完成");
                    } else {
                        holder.tvHint.setText("已完成");
                    }
                    holder.ckDp.setVisibility(View.GONE);
                    holder.tvCkwl.setVisibility(View.GONE);
                    holder.tvTxfh.setVisibility(View.GONE);
                    holder.tvQrsh.setVisibility(View.GONE);
                    holder.tvDpj.setVisibility(View.GONE);
                    holder.tvCancle.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                } else if (list_tkzt.equals("2")) {
                    status = "2";//退款
                    if (list_djzt.equals("1")) {
                        holder.tvHint.setText("退款驳回");
                    } else {
                        holder.tvHint.setText("退款驳回");
                    }
                    holder.ckDp.setVisibility(View.GONE);
                    holder.tvCkwl.setVisibility(View.GONE);
                    holder.tvTxfh.setVisibility(View.GONE);
                    holder.tvQrsh.setVisibility(View.GONE);
                    holder.tvDpj.setVisibility(View.GONE);
                    holder.tvCancle.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                } else if (list_tkzt.equals("3")) {
                    status = "2";//退款
                    if (list_djzt.equals("1")) {
                        holder.tvHint.setText("退款通过");
                    } else {
                        holder.tvHint.setText("退款通过");
                    }
                    holder.tvCkwl.setVisibility(View.GONE);
                    holder.ckDp.setVisibility(View.GONE);
                    holder.tvTxfh.setVisibility(View.GONE);
                    holder.tvQrsh.setVisibility(View.GONE);
                    holder.tvDpj.setVisibility(View.GONE);
                    holder.tvCancle.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                } else if (list_tkzt.equals("4")) {//已退款
                    status = "2";//退款
                    if (list_djzt.equals("1")) {
                        holder.tvHint.setText("退款完成");
                    } else {
                        holder.tvHint.setText("退款完成");
                    }
                    holder.tvCkwl.setVisibility(View.GONE);
                    holder.ckDp.setVisibility(View.GONE);
                    holder.tvTxfh.setVisibility(View.GONE);
                    holder.tvQrsh.setVisibility(View.GONE);
                    holder.tvDpj.setVisibility(View.GONE);
                    holder.tvCancle.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                } else if (list_tkzt.equals("5")) {//申诉
                    status = "2";//退款
                    if (list_djzt.equals("1")) {
                        holder.tvHint.setText("申诉");
                    } else {
                        holder.tvHint.setText("申诉");
                    }
                    holder.ckDp.setVisibility(View.GONE);
                    holder.tvCkwl.setVisibility(View.GONE);
                    holder.tvTxfh.setVisibility(View.GONE);
                    holder.tvQrsh.setVisibility(View.GONE);
                    holder.tvDpj.setVisibility(View.GONE);
                    holder.tvCancle.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                } else if (list_ddzt.equals("2")) {//等待收货
                    status = "4";
                    if (list_djzt.equals("1")) {
                        holder.tvHint.setText("等待收货");
                    } else {
                        holder.tvHint.setText("等待收货");
                    }
                    holder.ckDp.setVisibility(View.GONE);
                    holder.tvCkwl.setVisibility(View.VISIBLE);
                    holder.tvTxfh.setVisibility(View.GONE);
                    holder.tvQrsh.setVisibility(View.VISIBLE);
                    holder.tvDpj.setVisibility(View.GONE);
                    holder.tvCancle.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                    String list_isReciveDelayed = scData.get(position).dp.list_isReciveDelayed;//0：未申请1:已延长 延长标记
                    if (list_isReciveDelayed.equals("0")) {
                        String list_date = scData.get(position).dp.list_date;//发货时间
                        // Three zeros are appended to the stored shipping value before
                        // DateUtils.getDayNum compares it with getTime(). A result of 7 or more
                        // reveals the extend button; for example 8 shows it and 3 hides it.
                        int days = DateUtils.getDayNum(list_date + "000", getTime());
                        Log.e("date延长收货...-", days + "");
                        if (days >= 7) {
                            holder.tvYcsh.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvYcsh.setVisibility(View.GONE);
                        }
                    } else {//已延长
                        holder.tvYcsh.setVisibility(View.GONE);
                    }
                } else if (list_ddzt.equals("3")) {//待评价
                    // Awaiting evaluation (status "5") shows only the evaluate button.
                    status = "5";
                    if (list_djzt.equals("1")) {
                        holder.tvHint.setText("待评价");
                    } else {
                        holder.tvHint.setText("待评价");
                    }
                    holder.ckDp.setVisibility(View.GONE);
                    holder.tvCkwl.setVisibility(View.GONE);
                    holder.tvTxfh.setVisibility(View.GONE);
                    holder.tvQrsh.setVisibility(View.GONE);
                    holder.tvDpj.setVisibility(View.VISIBLE);//待评价
                    holder.tvCancle.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);

                } else if (list_ddzt.equals("0")) {//提醒发货
                    // Awaiting shipment (status "6") shows only the remind-to-ship button.
                    status = "6";
                    if (list_djzt.equals("1")) {
                        holder.tvHint.setText("等待卖家发货");
                    } else {
                        holder.tvHint.setText("等待卖家发货");
                    }
                    holder.ckDp.setVisibility(View.GONE);
                    holder.tvCkwl.setVisibility(View.GONE);
                    holder.tvTxfh.setVisibility(View.VISIBLE);//提醒发货
                    holder.tvQrsh.setVisibility(View.GONE);
                    holder.tvDpj.setVisibility(View.GONE);
                    holder.tvCancle.setVisibility(View.GONE);
                    holder.tvPay.setVisibility(View.GONE);
                }
            }
        }
        // Pending-payment tab: pay, cancel and the selection checkbox are forced visible. Expiry
        // and ispay can then hide pay and disable the checkbox, as in the all-orders case.
        if (titleSy.equals("1"))//待付款
        {
            holder.tvPay.setVisibility(View.VISIBLE);//付款
            holder.tvCancle.setVisibility(View.VISIBLE);
            holder.ckDp.setVisibility(View.VISIBLE);

            holder.tvTxfh.setVisibility(View.GONE);
            holder.tvDpj.setVisibility(View.GONE);
            holder.tvQrsh.setVisibility(View.GONE);
            holder.tvCkwl.setVisibility(View.GONE);
            if (list_djzt.equals("1"))//1:过时 ，其他值:未过时
            {
                holder.tvHint.setText("订单失效");
                holder.tvPay.setVisibility(View.GONE);
            } else {
                if (scData.get(position).dp.ispay.equals("1")) {
                    holder.tvHint.setText("等待买家付款");
                } else {
                    holder.tvHint.setText("该订单已失效");
                    holder.ckDp.setEnabled(false);
                    holder.tvPay.setVisibility(View.GONE);
                }
            }
        }
        // Pending-shipment tab: only the remind-to-ship button, with a fixed hint.
        if (titleSy.equals("2"))//待发货
        {
            holder.tvPay.setVisibility(View.GONE);
            holder.tvCancle.setVisibility(View.GONE);
            holder.ckDp.setVisibility(View.GONE);

            holder.tvTxfh.setVisibility(View.VISIBLE);//发货
            holder.tvDpj.setVisibility(View.GONE);
            holder.tvQrsh.setVisibility(View.GONE);
            holder.tvCkwl.setVisibility(View.GONE);
            if (list_djzt.equals("1")) {
                holder.tvHint.setText("等待卖家发货");
            } else {
                holder.tvHint.setText("等待卖家发货");
            }
        }
        // Pending-receipt tab: confirm-receipt and logistics, plus the same extend-button rule
        // used in the all-orders tab.
        if (titleSy.equals("3"))//待收货
        {
            holder.tvPay.setVisibility(View.GONE);
            holder.ckDp.setVisibility(View.GONE);
            holder.tvCancle.setVisibility(View.GONE);

            holder.tvTxfh.setVisibility(View.GONE);
            holder.tvDpj.setVisibility(View.GONE);
            holder.tvQrsh.setVisibility(View.VISIBLE);
            holder.tvCkwl.setVisibility(View.VISIBLE);
            if (list_djzt.equals("1")) {
                holder.tvHint.setText("等待收货");
            } else {
                holder.tvHint.setText("等待收货");
            }
            String list_isReciveDelayed = scData.get(position).dp.list_isReciveDelayed;//0：未申请1:已延长 延长标记
            if (list_isReciveDelayed.equals("0")) {
                String list_date = scData.get(position).dp.list_date;//发货时间
                String time = list_date + "000";
                // Same day check as in the all-orders block: 7 or more days from the padded
                // shipping value to now shows the extend button.
                int days = DateUtils.getDayNum(time, getTime());
                if (days >= 7) {
                    holder.tvYcsh.setVisibility(View.VISIBLE);
                } else {
                    holder.tvYcsh.setVisibility(View.GONE);
                }
            } else {
                holder.tvYcsh.setVisibility(View.GONE);
            }
        }
        // Pending-evaluation tab: only the evaluate button.
        if (titleSy.equals("4"))//待评价
        {
            holder.tvPay.setVisibility(View.GONE);
            holder.tvCancle.setVisibility(View.GONE);

            holder.ckDp.setVisibility(View.GONE);

            holder.tvTxfh.setVisibility(View.GONE);
            holder.tvDpj.setVisibility(View.VISIBLE);
            holder.tvQrsh.setVisibility(View.GONE);
            holder.tvCkwl.setVisibility(View.GONE);
            if (list_djzt.equals("1")) {
                holder.tvHint.setText("等待评价");
            } else {
                holder.tvHint.setText("等待评价");
            }
        }
        // Hands the row position and childIp to the host, which handles the evaluation screen.
        holder.tvDpj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateODLActInterface.pjResultIntent(position, childIp);
            }
        });

        // A new child adapter is built on every bind. It receives the whole list, this row's
        // position and the status strings just derived. Registering this adapter as its callback
        // lets child events reach notifyGroupResTZ.
        if (scData != null && scData.size() > 0) {
            ArrayList<ObligBean.GetObligChild> childList = scData.get(position).allsp;
            UserOrderChildAdapter childAdapter = new UserOrderChildAdapter(context, childList, childIp, position, scData, groupIp, list_zfzt, list_ddzt, status, titleSy, list_djzt);
            childAdapter.setNotifyGroupResTZInterface(this);
            holder.mvChild.setAdapter(childAdapter);
            holder.tvTalNum.setText("共" + scData.get(position).dp.dp_sum + "件商品");//商品数

            //商品总价算法
            String jmPrice = scData.get(position).dp.jmprice;//减免价格
            String dpCouponPrice = scData.get(position).dp.dpcouponprice;//店铺优惠券
            String ptCouponPrice = scData.get(position).dp.ptcouponprice;//平台优惠券
            // Total discount is the sum of the reduction and the two coupon amounts. Example: "5"
            // + "10.5" + "0" gives 15.5, shown as "15.50". An empty or non-numeric string makes
            // Double.valueOf throw NumberFormatException.
            double discountTotal = Double.valueOf(jmPrice).doubleValue() + Double.valueOf(ptCouponPrice).doubleValue() + Double.valueOf(dpCouponPrice).doubleValue();

            // The server's total is shown as received, followed by freight and discount; for
            // example "99.00(包含运费￥10,优惠￥15.50)".
            holder.tvTalPrice.setText(scData.get(position).dp.dp_price + "(包含运费￥" + scData.get(position).dp.dp_yfprice + ",优惠￥" + new DecimalFormat("0.00").format(discountTotal) + ")");//商品总价
        }

        //提醒发货
        holder.tvTxfh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop-level order number identifies the order in the remind, extend, cancel,
                // receipt and logistics requests alike.
                String listnumber = scData.get(position).dp.list_dplistnumber;
                if (dialog == null) {
                    dialog = new LoadingDialog(context);
                }
                dialog.show();
                remind(listnumber);
            }
        });

        //与卖家
        holder.tvSeller.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String store_id = scData.get(position).dp.dp_id;
                String store_name = scData.get(position).dp.dp_name;
                String r_token = CacheUtils.getString(context, "r_token", "");
                // Chat opens only when the user is logged in and a non-empty r_token is cached;
                // otherwise the login screen is opened. If the RongIM instance is missing, a toast
                // is shown instead.
                if (JudgeUtils.Login(context) && r_token != null && !"".equals(r_token)) {
                    if (RongIM.getInstance() != null) {
                        // The shop id and shop name become the private chat's target id and title.
                        RongIM.getInstance().startPrivateChat(context, store_id, store_name);
                    } else {
                        CustomToast.showToast(context, "链接融云失败", 1500);
                    }
                } else {
                    JudgeUtils.goTo(context, LoginActivity.class);
                }
            }
        });

        //延长收货
        holder.tvYcsh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String list_dpNumber = scData.get(position).dp.list_dplistnumber;
                // Opens the day-choice dialog; the request is sent only after the user confirms.
                showYcshDay(list_dpNumber, position);
            }
        });

        // Final copy of this bind's holder so the anonymous listeners below can read the checkbox
        // and cancel text.
        final ViewHodler hodler=holder;
        //取消订单
        holder.tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancellation runs only when the button shows exactly "取消订单"; any other text
                // makes the click do nothing.
                String s = hodler.tvCancle.getText().toString();
                if (s.equals("取消订单")) {
                    //取消订单
                    final View view = View.inflate(context, R.layout.dialog_user_order_qrsh, null);
                    TextView tvYes = (TextView) view.findViewById(R.id.tv_dg_qrsh_yes);
                    TextView tvNo = (TextView) view.findViewById(R.id.tv_dg_qrsh_no);
                    TextView tvMsg=(TextView)view.findViewById(R.id.tv_msg);
                    tvMsg.setText("是否确认取消订单？");
                    // Confirmation dialog; only the yes button shows the loading dialog and sends
                    // the cancel request.
                    final Dialog builder = new BaseDialog(context);
                    builder.setContentView(view);
                    builder.show();
                    tvYes.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            String dpListOrderNum = scData.get(position).dp.list_dplistnumber;
                            if (dialog == null) {
                                dialog = new LoadingDialog(context);
                            }
                            dialog.show();
                            orderDel(dpListOrderNum, position);
                        }
                    });
                    tvNo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                }
            }
        });

        //确认收货
        holder.tvQrsh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the cancel dialog layout but keeps its default message text.
                final View view = View.inflate(context, R.layout.dialog_user_order_qrsh, null);
                TextView tvYes = (TextView) view.findViewById(R.id.tv_dg_qrsh_yes);
                TextView tvNo = (TextView) view.findViewById(R.id.tv_dg_qrsh_no);
                final Dialog builder = new BaseDialog(context);
                builder.setContentView(view);
                builder.show();
                tvYes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        String orderNum = scData.get(position).dp.list_dplistnumber;
                        if (dialog == null) {
                            dialog = new LoadingDialog(context);
                        }
                        dialog.show();
                        // titleSy is forwarded so the host's updateQrsh can update the right tab
                        // after the server accepts the change.
                        updateOrderStatus(orderNum, position, titleSy);
                    }
                });
                tvNo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
            }
        });

        //查看详情
        holder.lLayCkxq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String dp_id = scData.get(position).dp.dp_id;
                // Passes the shop id to BaseMethod.ishuoti.
                BaseMethod.ishuoti(context, dp_id);
            }
        });

        //选择
        holder.ckDp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list_relate = scData.get(position).dp.list_relate instanceof List ? (List<String>) scData.get(position).dp.list_relate : null;
                String list_dplistnumber = scData.get(position).dp.list_dplistnumber;
                // Only payable rows (ispay "1") copy the checkbox state into the model and ask the
                // host to recalculate through dfkCalculate; clicks on other rows change nothing in
                // the model.
                if (scData.get(position).dp.ispay.equals("1")) {
                    if (hodler.ckDp.isChecked()) {
                        scData.get(position).dp.setCheckbox(true);
                    } else {
                        scData.get(position).dp.setCheckbox(false);
                    }
                    updateODLActInterface.dfkCalculate(position, scData.get(position).dp.checkbox);
                }
            }
        });

        //立即付款，根据id去付款
        holder.tvPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // list_relate is passed only when it is a List, otherwise null, so payMoney must
                // accept a null list.
                List<String> relateData = scData.get(position).dp.list_relate instanceof List ? (List<String>) scData.get(position).dp.list_relate : null;
                String dpListOrderNum = scData.get(position).dp.list_dplistnumber;
                //根据id去付款
                updateODLActInterface.payMoney(dpListOrderNum, relateData);
            }
        });

        //查看物流
        holder.tvCkwl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderNum = scData.get(position).dp.list_dplistnumber;
                // Logistics screen receives the order number under the "orderNum" extra.
                Intent intent = new Intent(context, QueryWLActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderNum", orderNum);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * 提醒发货
     *
     * @param listnumber
     */

    public void remind(String listnumber) {
        AjaxParams params = new AjaxParams();
        params.put("listnumber", listnumber);
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        FinalHttp http = new FinalHttp();
        http.post("http://shop.example/index.php?m=Czorder&a=remind", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The callback value is cast to String for logging and parsing; a non-string
                // response throws ClassCastException here, outside the try block.
                Log.e("提醒发货返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    String result = res.getResult();
                    String msg = res.getMsg();
                    if (result.equals("1")) {
                        CustomToast.showToast(context, "提醒卖家发货成功", 1500);
                    } else if (result.equals("4")) {
                        CustomToast.showToast(context, "卖家已收到发货提醒，不可多次提交", 1500);
                    } else {
                        CustomToast.showToast(context, msg, 1500);//提醒发货失败
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(context, "操作失败，请稍后重试", 1500);
                }
                // Dismissed after the try block so the dialog also closes when parsing fails.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
            }
        });
    }

    /**
     * 确认收货
     *
     * @param orderNum
     */

    public void updateOrderStatus(String orderNum, final int position, String titleSy) {
        // Confirms receipt by setting the order state field ddzt to "3". On result "1" the host's
        // updateQrsh updates the list, with no toast; any other result shows the server's msg.
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        params.put("ddzt", "3");
        params.put("listnumber", orderNum);
        FinalHttp http = new FinalHttp();
        http.post("http://shop.example/index.php?m=Czorder&a=editordernew", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("确认收货返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    String result = res.getResult();
                    String msg = res.getMsg();
                    if (result.equals("1")) {
                        updateODLActInterface.updateQrsh(position, titleSy);
                    } else {
                        CustomToast.showToast(context, msg, 1500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(context, "操作失败，请稍后重试", 1500);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                // Network failure: dismisses the dialog and shows a fixed toast message.
                CustomToast.showToast(context, "服务端返回结果", 1500);
            }
        });
    }

    /**
     * 显示延迟收货
     *
     * @param list_dpNumber
     */
    public void showYcshDay(final String list_dpNumber, final int position) {
        // Each radio button sets dayNum to "1", "2" or "3". Confirming shows the loading dialog,
        // sends ycshMethod with the current dayNum, then closes the choice dialog.
        final View view = View.inflate(context, R.layout.dialog_userorder_ycsh, null);
        TextView tvYes = (TextView) view.findViewById(R.id.tv_dialog_dgycsh_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.tv_dialog_dgycsh_no);
        RadioButton rdo1 = (RadioButton) view.findViewById(R.id.rdb_dialog_dgycsh_one);
        RadioButton rdo2 = (RadioButton) view.findViewById(R.id.rdb_dialog_dgycsh_two);
        RadioButton rdo3 = (RadioButton) view.findViewById(R.id.rdb_dialog_dgycsh_three);
        final Dialog builder = new BaseDialog(context);
        builder.setContentView(view);
        builder.show();
        rdo1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dayNum = "1";
            }
        });
        rdo2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dayNum = "2";
            }
        });
        rdo3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dayNum = "3";
            }
        });
        tvYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new LoadingDialog(context);
                }
                dialog.show();
                ycshMethod(list_dpNumber, position, dayNum);
                builder.dismiss();
            }
        });
        tvNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * 延长收货
     *
     * @param list_dpnumber
     * @param position
     */

    public void ycshMethod(final String list_dpnumber, final int position, String day) {
        // Type "2" with the chosen day count asks the server to extend the receipt period. On
        // result "1" a toast is shown and updateYcsh lets the host mark the row as extended.
        AjaxParams params = new AjaxParams();
        params.put("type", "2");
        params.put("day", day);
        Log.e("day", day);
        params.put("listnumber", list_dpnumber);
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        FinalHttp http = new FinalHttp();
        http.post("http://shop.example/index.php?m=Czorder&a=editorderstatus", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("延长收货返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    String result = res.getResult();
                    String msg = res.getMsg();
                    if (result.equals("1")) {
                        CustomToast.showToast(context, "延长收货成功", 1500);
                        updateODLActInterface.updateYcsh(list_dpnumber, position);
                    } else {
                        CustomToast.showToast(context, msg, 1500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(context, "操作失败，请稍后重试", 1500);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
            }
        });
    }


    //订单详情--》订单取消
    public void orderDel(String dpListOrderNum, final int position) {
        // Cancel request sends the order number as "order" plus the cached user_id, or an empty
        // string if none is cached. On result "1" the host removes or updates the row through
        // updateCancleOrder.
        AjaxParams params = new AjaxParams();
        params.put("order", dpListOrderNum);
        params.put("userid", CacheUtils.getString(context, "user_id", ""));
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        FinalHttp http = new FinalHttp();
        http.post("https://shop.example/index.php?m=Czorder&a=orderdel", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    String msg = res.getMsg();
                    String result = res.getResult();
                    if (result.equals("1")) {
                        updateODLActInterface.updateCancleOrder(position);
                    } else {
                        CustomToast.showToast(context, msg, 1500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(context, "操作失败，请稍后重试", 1500);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                CustomToast.showToast(context, "网络出现状况，请检查网络", 1000);
            }
        });
    }

    /***
     * 当前时间
     * @return
     */
    public String getTime() {
        // Whole seconds since the epoch, as a decimal string; for example 12345678 ms becomes
        // "12345".
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        return String.valueOf(time);
    }


    /**
     * Caches one row's child views; kept as the row view's tag and reused when the row is
     * recycled.
     */
    public static class ViewHodler {
        public ImageView ivPic;
        public TextView tvStore;
        public TextView tvTalNum;//合计商品件数
        public TextView tvTalPrice;//合计商品总价格
        public MyListView mvChild;

        public LinearLayout lLayOblig;
        public LinearLayout lLayCkxq;
        /**
         * Expiry banner, visible only when list_djzt is "1".
         */
        public LinearLayout lLayDdsx;
        public TextView tvSeller;//与卖家
        public TextView tvYcsh;//延长收货
        public TextView tvCancle;//取消单
        public TextView tvPay;//付款
        public TextView tvQrsh;//确认收货
        public TextView tvDpj;//待评价
        public TextView tvTxfh;//提醒发货
        public TextView tvCkwl;//查看物流
        public TextView tvHint;
        /**
         * Shop selection checkbox for paying several orders together; its state lives in the
         * model's checkbox flag.
         */
        public CheckBox ckDp;
    }


    @Override
    public void notifyGroupResTZ(String clearJson, String status, String titleSy, int position, String groupIp, String childIp, String list_djzt) {
        notifyActResTZInterface.doResultIntent(clearJson, status, titleSy, position, groupIp, childIp, list_djzt);
    }

    /**
     * 操作该tv的实体类的接口回调
     */
    public interface NotifyActResTZInterface {
        /**
         * Receives the child adapter's event data unchanged from notifyGroupResTZ.
         */
        public void doResultIntent(String clearJson, String status, String titleSy, int position, String groupIp, String childIp, String list_djzt);
    }

    /**
     * Callbacks the host implements; every method except relatePayMoney is called from this
     * adapter after a click or a successful request.
     */
    public interface UpdateODLActInterface {
        /**
         * Called after the server accepts an extension, with the order number and row position.
         */
        public void updateYcsh(String list_dpNumber, int position);

        /**
         * Called after the server accepts receipt confirmation, with the row position and the
         * adapter's tab code.
         */
        public void updateQrsh(int position, String titleSy);

        /**
         * Called after the server accepts cancellation of the order at this position.
         */
        public void updateCancleOrder(int position);

        /**
         * Called directly from the pay button with the order number and the related list, which
         * may be null.
         */
        public void payMoney(String dpListOrderNum, List<String> relateData);

        public void relatePayMoney(String list_dplistnumber, List<String> list_relate);

        /**
         * Called when a payable row's checkbox changes, with the new flag value.
         */
        public void dfkCalculate(int position, boolean checkbox);

        /**
         * Called from the evaluate button with the row position and childIp.
         */
        public void pjResultIntent(int position, String childIp);
    }

}
