/*
 * Checkout screen that runs in one of two modes, chosen by the "type" extra: "gwc" checks out
 * selected cart items grouped by shop, and any other value checks out a single product bought
 * directly. On start it binds the views, reads the intent extras and shows a loading dialog. It
 * then fetches the user's addresses, and once the default address (and so the city) is known it
 * requests pricing for the active mode, which fills the coupon lists, freight options and totals.
 * Picks made in the coupon and freight dialogs, or returned from UseCouponActivity, change shared
 * fields such as ptTotal, ptCouponId, checkMap, mapNowCheck and getDpCouponTotal, and then trigger
 * a recompute: calculate() plus groupJson() in cart mode, or atOnceTotal()/nowUpDateChecked() in
 * buy-now mode. Submitting posts signed parameters to one of three order endpoints, chosen by mode
 * and is_yuyue. A successful reply opens SelectPayActivity with the returned order data.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.AtOnceDpCouponAdapter;
import com.quasalin.app.adapter.ClearChildAdapter;
import com.quasalin.app.adapter.ClearNowYfmbAdapter;
import com.quasalin.app.adapter.DpCouponAdapter;
import com.quasalin.app.adapter.LjgmPtCouponAdapter;
import com.quasalin.app.adapter.PtCouponAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.AddrListBean;
import com.quasalin.app.bean.ClearNowBuyBean;
import com.quasalin.app.bean.ClearShopCarBean;
import com.quasalin.app.bean.GroupInfo;
import com.quasalin.app.bean.GwcJSBean;
import com.quasalin.app.bean.JSBean;
import com.quasalin.app.bean.ProductInfo;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JsonUtil;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 结算

@SuppressLint("ResourceAsColor")
public class BlanceActivity extends BaseActivity implements
		ClearChildAdapter.UpDatePriceInterface,
		ClearNowYfmbAdapter.NowUpDateInterface,
		ClearChildAdapter.RefreshMsgInterface,
		DpCouponAdapter.UseCouponInterface,
		PtCouponAdapter.UsePtCouponInterface,
		AtOnceDpCouponAdapter.AtOnceDpCouponInterface,
		LjgmPtCouponAdapter.LjgmPtCouponInterface {
	private RelativeLayout relLayBack;
	private LinearLayout lLayAddr;
	private LinearLayout lLayNone;
	private LinearLayout lLayHave;
	private TextView tvName;
	private TextView tvMobile;
	private TextView tvAddress;
	private MyListView exListView;// 分组列表
	/**
	 * Recipient name of the chosen address; the submit button refuses to post an order while this
	 * is null or empty.
	 */
	private String xm;
	private String tell;
	private String address;
	/**
	 * Id of the chosen address, sent as "adresId" by submitOrder and payOrder.
	 */
	private String ad_id;
	private String order_province;
	private FinalBitmap bt;
	private String dp_id;
	private String g_cpid;// 商品id
	private String n_bbjg;// 商品单价
	private int n_sum;// 数量
	private String g_dpid;// 店铺id
	private String g_sum;// 商品数量
	private String g_cpgg;// 商品规格
	private String type;// 区分立即购买、购物车
	private LinearLayout lLayBuyRoot;
	private TextView tvTalprice;// 结算合计
	private TextView tvPay;// 提交订单
	private TextView txt_total_hint;// 合计描述
	private LinearLayout lLayCoupon;
	private LinearLayout lLayYfmb;
	private TextView tvLjgmDpyh;
	private TextView tvMsg;
	private TextView tvYfType;// 立即购买运费选择
	private String n_yfPrice;// 运费模板的价格
	private String n_yfName;// 运费模板的名称
	private String ad_sheng_id;
	private String ad_shi_id;
	private List<ClearNowBuyBean.GetClearNowBuy.getDpCoupon> getDpCouponData;// 立即购买店铺优惠券
	/**
	 * Platform coupons from the cart pricing response; the checked flag on each item marks the one
	 * currently applied.
	 */
	private List<GwcJSBean.DataBean.PlatCouponBean> ptCouponData;
	/**
	 * Platform coupons from the buy-now pricing response, handled the same way as ptCouponData but
	 * recomputed by atOnceTotal instead of calculate.
	 */
	private List<JSBean.DataBean.PlatCouponBean> aoPtCouponData;
	/**
	 * Buy-now freight template options; the single key in mapNowCheck is an index into this list.
	 */
	private List<JSBean.DataBean.FreDataBean> ljgmList;
	private TextView tvJmxm;
	/**
	 * Reservation flag from the intent; "1" shows the deposit instead of the computed total and
	 * submits through payYuOrder.
	 */
	private String is_yuyue;
	private TextView tvJmPrice;
	private LinearLayout lLayYhnr;
	private TextView tvPtCouponName;
	private LinearLayout lLayPtCoupon;
	/**
	 * One field shared by every bottom-sheet dialog; each open overwrites it, so the dismiss calls
	 * in adapter callbacks always close the dialog opened most recently.
	 */
	private Dialog penDialog;
	/**
	 * City of the chosen address, copied from ad_shi_id; pricing requests send "0" when it is null
	 * (and, for buy-now, when it is empty).
	 */
	private String cityId;
	private LinearLayout lLayDel;
	private LinearLayout lLayGroup;
	private ImageView ivStore;// 店铺缩略图
	private TextView tvStroeName;
	private ImageView ivChildPic;// 选中的商品图片
	private TextView tvChildName;
	private TextView tvChildNum;
	private TextView tvChildPrice;
	private TextView tvChildClfy;
	/**
	 * Per-shop order description rebuilt by groupJson; its string form is sent as "orderData" by
	 * submitOrder, so groupJson must have run since the last selection change.
	 */
	private JSONArray clearArray;
	private List<GwcJSBean.DataBean.ProdBean> clearData;// 购物车结算的分组商品数据
	/**
	 * Shop coupons keyed by shop position in clearData; the shop-coupon dialog opens only when the
	 * entry for the clicked position is non-empty.
	 */
	private HashMap<Integer, List<ClearShopCarBean.DpCoupon>> cpnsMap;
	/**
	 * Shop position to chosen coupon row; a missing key means that shop uses no coupon, and the
	 * dialog selector icon is drawn from that.
	 */
	private HashMap<Integer, Integer> couponMap;
	private ClearGroupAdapter cgpAdapter;
	/**
	 * Id of the applied platform coupon; null means none, and the order requests then send "0".
	 */
	private String ptCouponId;
	private String gds_totalprice;// 商品总价格
	/**
	 * Discount of the buy-now shop coupon as a decimal string; null means no shop coupon, so
	 * atOnceTotal and nowUpDateChecked skip that step.
	 */
	private String getDpCouponTotal;
	private String nowdpcouponId;
	/**
	 * Running buy-now total; each buy-now recompute rebuilds it from unit price × quantity rather
	 * than adjusting the old value.
	 */
	private Double total_price;// 合计总价
	/**
	 * Platform coupon discount as a decimal string; null until a coupon list arrives, and "0.00"
	 * once the user declines or the spend threshold is not met.
	 */
	private String ptTotal;
	/**
	 * Set true when the total reaches coupon_meet and false when it does not; the order requests
	 * send the coupon id only while it is true, and the coupon dialogs hide the list while it is
	 * false.
	 */
	private Boolean ptCouponUsed;
	/**
	 * Minimum spend of the applied platform coupon, compared against the goods total before the
	 * discount is taken.
	 */
	private String coupon_meet;
	private String groupGids;// 购物车结算的选中的商品id集合
	/**
	 * Buy-now freight selection; it always holds one key at most, because every write clears it
	 * before putting the new index.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> mapNowCheck = new HashMap<Integer, Boolean>();
	/**
	 * Cart freight selection: shop position, then sub-group index within that shop, then chosen
	 * option index in that sub-group's freight list; only sub-groups that have freight options get
	 * an entry, starting at option 0.
	 */
	private HashMap<Integer, Map<Integer, Integer>> checkMap;
	private String yudingjin;// 预定金，如果这个不为null则显示它的值
	private LoadingDialog dialog;// 等待框
	private String freId;
	/**
	 * Set to "1" only after a pricing request succeeds and back to "0" when a new address comes
	 * back; submitting is blocked unless it is "1", so no order goes out with prices from an old
	 * city.
	 */
	private String netWorkTag = "0";// 标记网络获取
	private String p_yfmb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_blance);
		bt = FinalBitmap.create(this);
		// Views must be bound before getParam runs, because getParam sets their visibility and
		// text straight away.
		viewInit();
		getParam();
	}

	// 控件初始化
	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_detl_back);
		lLayAddr = (LinearLayout) findViewById(R.id.lLay_bal_adds);
		lLayNone = (LinearLayout) findViewById(R.id.lLay_addr_hint);
		lLayHave = (LinearLayout) findViewById(R.id.lLay_addr);
		lLayYhnr = (LinearLayout) findViewById(R.id.lLay_bal_yhnr);
		lLayPtCoupon = (LinearLayout) findViewById(R.id.lLay_bal_ptyhq);// 平台优惠券选择
		lLayBuyRoot = (LinearLayout) findViewById(R.id.lLay_nowbuy_root);
		tvPtCouponName = (TextView) findViewById(R.id.tv_bal_ptyhq_title);
		tvJmxm = (TextView) findViewById(R.id.tv_bal_yhfs);
		tvJmPrice = (TextView) findViewById(R.id.tv_bal_yhjg);
		tvName = (TextView) findViewById(R.id.txt_bal_name);
		tvMobile = (TextView) findViewById(R.id.txt_bal_phonenum);
		tvAddress = (TextView) findViewById(R.id.txt_bal_addr);
		exListView = (MyListView) findViewById(R.id.exListView);
		tvTalprice = (TextView) findViewById(R.id.tv_total);
		txt_total_hint = (TextView) findViewById(R.id.txt_total_hint);
		lLayCoupon = (LinearLayout) findViewById(R.id.lLay_bal_store_ljgmCoupon);
		lLayYfmb = (LinearLayout) findViewById(R.id.lLay_bal_ljgmYfmb);
		tvLjgmDpyh = (TextView) findViewById(R.id.tv_bal_ljgmdpyh);
		tvMsg = (TextView) findViewById(R.id.edtTxt_bal_ljgmMsg);
		tvYfType = (TextView) findViewById(R.id.tv_item_child_ljgmYfmb);
		// 立即购买商品信息
		ivStore = (ImageView) findViewById(R.id.img_nowbuy_pic);
		tvStroeName = (TextView) findViewById(R.id.txt_nowbuy_name);
		ivChildPic = (ImageView) findViewById(R.id.img_nowbuy_sppic);
		tvChildName = (TextView) findViewById(R.id.tv_nowbuy_spname);
		tvChildNum = (TextView) findViewById(R.id.tv_nowbuy_spnum);
		tvChildPrice = (TextView) findViewById(R.id.tv_nowbuy_spprice);
		tvChildClfy = (TextView) findViewById(R.id.tv_nowbuy_spclfy);
		lLayDel = (LinearLayout) findViewById(R.id.lLay_nowbuy_spdel);
		lLayGroup = (LinearLayout) findViewById(R.id.lLay_nowbuy_store);

		// Each clickable view gets its own onclick instance; all of them dispatch on the view id,
		// so one handler class serves every button.
		lLayAddr.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
		tvPay = (TextView) findViewById(R.id.tv_to_pay);
		tvPay.setOnClickListener(new onclick());
		tvMsg.setOnClickListener(new onclick());
		// 立即购买的功能
		lLayDel.setOnClickListener(new onclick());
		lLayGroup.setOnClickListener(new onclick());

		lLayYfmb.setOnClickListener(new onclick());
		lLayPtCoupon.setOnClickListener(new onclick());
		lLayCoupon.setOnClickListener(new onclick());
	}

	/**
	 * 1.3 立即购买平台优惠券
	 */
	@SuppressLint("InflateParams")
	public void aoPtCouponDialog() {
		// Buy-now platform coupon sheet: shows the "don't use" row, and its icon reflects whether
		// any coupon in aoPtCouponData is checked.
		penDialog = new Dialog(BlanceActivity.this, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(BlanceActivity.this).inflate(
				R.layout.dialog_blance_menu, null);
		TextView tvFinish = (TextView) dialogView
				.findViewById(R.id.tv_blance_finish);
		ListView lvContent = (ListView) dialogView
				.findViewById(R.id.lv_balance_content);
		LinearLayout lLaySeletor = (LinearLayout) dialogView
				.findViewById(R.id.lLay_balance_ckseleter);
		lLaySeletor.setVisibility(View.VISIBLE);
		ImageView ivImageView = (ImageView) dialogView
				.findViewById(R.id.iv_item_balance_selector);
		// When the current total is below the coupon threshold (ptCouponUsed false), the coupon
		// list is hidden and only the "don't use" row is offered.
		if (!ptCouponUsed) {
			lvContent.setVisibility(View.GONE);
		} else {
			lvContent.setVisibility(View.VISIBLE);
		}
		// 设置Dialog的位置
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// 设置dialog的内容
		penDialog.setContentView(dialogView);
		penDialog.show();
		tvFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (penDialog != null) {
					penDialog.dismiss();
				}
			}
		});
		// Declining the coupon unchecks every entry, sets ptTotal to "0.00" and the id to null,
		// then recomputes the buy-now total so the label and price update together.
		lLaySeletor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (aoPtCouponData != null && aoPtCouponData.size() > 0) {
					for (int i = 0; i < aoPtCouponData.size(); i++) {
						aoPtCouponData.get(i).setChecked(false);
					}
				}
				tvPtCouponName.setText("不使用");
				ptTotal = "0.00";
				ptCouponId = null;
				if (penDialog != null) {
					penDialog.dismiss();
				}
				atOnceTotal();
			}
		});
		// The early return leaves the "check" icon in place when any coupon is checked; the final
		// line runs only when none is, for example all three entries unchecked gives
		// icon_sc_checked.
		if (aoPtCouponData != null && aoPtCouponData.size() > 0) {
			for (int i = 0; i < aoPtCouponData.size(); i++) {
				if (aoPtCouponData.get(i).getChecked()) {
					ivImageView.setBackgroundResource(R.drawable.icon_sc_check);
					return;
				}
			}
		}
		ivImageView.setBackgroundResource(R.drawable.icon_sc_checked);
	}

	/**
	 * 1.2 立即购买店铺优惠券dialog
	 */
	@SuppressLint("InflateParams")
	public void atOnceDpCouponDg() {
		// Buy-now shop coupon sheet; the adapter reports a pick through atOnceDpCoupon, which
		// updates getDpCouponTotal and recomputes.
		penDialog = new Dialog(BlanceActivity.this, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(BlanceActivity.this)
				.inflate(R.layout.dialog_blance_menu, null);
		TextView tvFinish = (TextView) dialogView
				.findViewById(R.id.tv_blance_finish);
		ListView lvContent = (ListView) dialogView
				.findViewById(R.id.lv_balance_content);
		LinearLayout lLaySeleter = (LinearLayout) dialogView
				.findViewById(R.id.lLay_balance_ckseleter);
		ImageView ivSeleter = (ImageView) dialogView
				.findViewById(R.id.iv_item_balance_selector);
		// The "don't use" row is always shown here, unlike the list, which is filled from
		// getDpCouponData.
		lLaySeleter.setVisibility(View.VISIBLE);
		AtOnceDpCouponAdapter atOnceDpAdapter = new AtOnceDpCouponAdapter(
				BlanceActivity.this, getDpCouponData);
		atOnceDpAdapter.setAtOnceDpCouponInterface(this);
		lvContent.setAdapter(atOnceDpAdapter);
		// 设置Dialog的位置
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// 设置dialog的内容
		penDialog.setContentView(dialogView);
		penDialog.show();
		// 完成关闭dialog
		tvFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (penDialog != null) {
					penDialog.dismiss();
				}
			}
		});
		// 不使用优惠券
		lLaySeleter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the checks, the coupon id and getDpCouponTotal together makes
				// atOnceTotal skip the shop discount on the recompute that follows.
				if (getDpCouponData != null && getDpCouponData.size() > 0) {
					for (int i = 0; i < getDpCouponData.size(); i++) {
						getDpCouponData.get(i).setChecked(false);
					}
				}
				nowdpcouponId = null;
				tvLjgmDpyh.setText("不使用");
				getDpCouponTotal = null;
				if (penDialog != null) {
					penDialog.dismiss();
				}
				atOnceTotal();
			}
		});
		// Same icon rule as the platform sheet: the check icon stays if any shop coupon is
		// checked, otherwise the "not using" icon is drawn.
		if (getDpCouponData != null && getDpCouponData.size() > 0) {
			for (int i = 0; i < getDpCouponData.size(); i++) {
				if (getDpCouponData.get(i).checked) {
					ivSeleter.setBackgroundResource(R.drawable.icon_sc_check);
					return;
				}
			}
		}

		ivSeleter.setBackgroundResource(R.drawable.icon_sc_checked);
	}

	/**
	 * 购物车结算平台优惠券dialog显示
	 */
	@SuppressLint("InflateParams")
	public void ptCouponDialog() {
		// Cart platform coupon sheet, the cart-mode twin of aoPtCouponDialog; it recomputes
		// through calculate and groupJson instead of atOnceTotal.
		penDialog = new Dialog(BlanceActivity.this, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(BlanceActivity.this).inflate(
				R.layout.dialog_blance_menu, null);
		TextView tvFinish = (TextView) dialogView
				.findViewById(R.id.tv_blance_finish);
		ListView lvContent = (ListView) dialogView
				.findViewById(R.id.lv_balance_content);
		LinearLayout lLaySeletor = (LinearLayout) dialogView
				.findViewById(R.id.lLay_balance_ckseleter);
		lLaySeletor.setVisibility(View.VISIBLE);
		ImageView ivImageView = (ImageView) dialogView
				.findViewById(R.id.iv_item_balance_selector);
		if (!ptCouponUsed) {
			lvContent.setVisibility(View.GONE);
		} else {
			lvContent.setVisibility(View.VISIBLE);
		}
		// 设置Dialog的位置
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// 设置dialog的内容
		penDialog.setContentView(dialogView);
		penDialog.show();
		tvFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (penDialog != null) {
					penDialog.dismiss();
				}
			}
		});
		// After the checks are cleared and ptTotal is zeroed, the list is redrawn, then calculate
		// runs before groupJson so the label and the order JSON reflect the same state.
		lLaySeletor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ptCouponData != null && ptCouponData.size() > 0) {
					for (int i = 0; i < ptCouponData.size(); i++) {
						ptCouponData.get(i).setChecked(false);
					}
				}
				tvPtCouponName.setText("不使用");
				ptTotal = "0.00";
				ptCouponId = null;
				if (penDialog != null) {
					penDialog.dismiss();
				}
				cgpAdapter.notifyDataSetChanged();
				calculate();
				groupJson();
			}
		});
		// The check icon is kept when any cart coupon is still checked; the fallback icon after
		// the loop is drawn only when none is.
		if (ptCouponData != null && ptCouponData.size() > 0) {
			for (int i = 0; i < ptCouponData.size(); i++) {
				if (ptCouponData.get(i).getChecked()) {
					ivImageView.setBackgroundResource(R.drawable.icon_sc_check);
					return;
				}
			}
		}
		ivImageView.setBackgroundResource(R.drawable.icon_sc_checked);
	}

	/**
	 * 购物车结算店铺优惠券dialog显示
	 * 
	 * @param position 店铺位置
	 */
	@SuppressLint("InflateParams")
	public void dpCouponDialog(final List<ClearShopCarBean.DpCoupon> tempData,
			final int position, final String dpId) {
		// Shop coupon sheet for one cart shop; position is the shop's index in clearData and keys
		// both couponMap and cpnsMap.
		penDialog = new Dialog(BlanceActivity.this, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(BlanceActivity.this).inflate(
				R.layout.dialog_blance_menu, null);
		TextView tvFinish = (TextView) dialogView
				.findViewById(R.id.tv_blance_finish);
		ListView lvContent = (ListView) dialogView
				.findViewById(R.id.lv_balance_content);
		LinearLayout lLayKg = (LinearLayout) dialogView
				.findViewById(R.id.lLay_balance_ckseleter);
		ImageView ivSeletor = (ImageView) dialogView
				.findViewById(R.id.iv_item_balance_selector);
		// The selector icon shows "using" when couponMap holds an entry for this shop, and "not
		// using" when the map is missing, empty or lacks the key.
		if (couponMap != null && couponMap.size() > 0) {
			if (couponMap.containsKey(position)) {
				ivSeletor.setBackgroundResource(R.drawable.icon_sc_check);
			} else {
				ivSeletor.setBackgroundResource(R.drawable.icon_sc_checked);
			}
		} else {
			ivSeletor.setBackgroundResource(R.drawable.icon_sc_checked);
		}
		lLayKg.setVisibility(View.VISIBLE);
		// The adapter receives couponMap and reports a pick through useDpCoupon, which records the
		// row for this position.
		DpCouponAdapter couponAdapter = new DpCouponAdapter(
				BlanceActivity.this, tempData, position, dpId, couponMap);
		couponAdapter.setUseCouponInterface(this);
		lvContent.setAdapter(couponAdapter);
		// 设置Dialog的位置
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// 设置dialog的内容
		penDialog.setContentView(dialogView);
		penDialog.show();
		// 完成按钮，关闭dialog
		tvFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (penDialog != null) {
					penDialog.dismiss();
				}
			}
		});
		// 不使用店铺优惠券
		lLayKg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed first, so the recompute below runs with the sheet already
				// gone.
				if (penDialog != null) {
					penDialog.dismiss();
				}
				// Removing the key is what marks the shop as coupon-free; the redraw, recompute
				// and JSON rebuild then reflect that.
				if (couponMap != null) {
					if (couponMap.containsKey(position)) {
						couponMap.remove(position);
					}
				}
				cgpAdapter.notifyDataSetChanged();
				calculate();
				groupJson();
			}
		});
	}

	// 菜单弹出框
	@SuppressLint({ "UseValueOf", "InflateParams" })
	public void showMenuWindow() {
		// Buy-now freight picker, using a separate layout without the "don't use" row; the adapter
		// shares mapNowCheck and calls nowUpDateChecked with the chosen index.
		penDialog = new Dialog(this, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(BlanceActivity.this).inflate(
				R.layout.dialog_blance_menu1, null);
		TextView tvFinish = (TextView) dialogView
				.findViewById(R.id.tv_blance_finish);
		ListView lvContent = (ListView) dialogView
				.findViewById(R.id.lv_balance_content);
		ClearNowYfmbAdapter blaMenuAdapter = new ClearNowYfmbAdapter(
				BlanceActivity.this, ljgmList, mapNowCheck);
		blaMenuAdapter.setNowUpDateInterface(this);
		lvContent.setAdapter(blaMenuAdapter);
		// 设置Dialog的位置
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// 设置dialog的内容
		penDialog.setContentView(dialogView);
		penDialog.show();
		tvFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (penDialog != null) {
					penDialog.dismiss();
				}
			}
		});
	}

	// 提交订单(购物车)
	public void submitOrder() {
		// The map carries the same keys and values as params, minus "sign", and is what gets
		// passed to BaseMethod.sign; a field added to one needs adding to the other.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", CacheUtils.getString(BlanceActivity.this,
				"user_id", ""));
		map.put("adresId", ad_id);
		// orderData is the string form of the JSON array last built by groupJson.
		map.put("orderData", "" + clearArray);
		// The coupon id is sent only when a coupon is chosen and the threshold was met; otherwise
		// "0" is sent.
		if (ptCouponId != null && ptCouponUsed) {
			map.put("platCouponId", ptCouponId);
		} else {
			map.put("platCouponId", "0");
		}
		map.put("device", "android");

		AjaxParams params = new AjaxParams();
		params.put("userId", CacheUtils.getString(BlanceActivity.this,
				"user_id", ""));
		params.put("adresId", ad_id);
		params.put("orderData", "" + clearArray);
		if (ptCouponId != null && ptCouponUsed) {
			params.put("platCouponId", ptCouponId);
		} else {
			params.put("platCouponId", "0");
		}
		params.put("device", "android");
		// The signature is computed from the map last, after every other field is in place.
		params.put("sign", BaseMethod.sign(map));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://shop.example/index.php?m=CzCart&a=plaOrder", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("生产订单返回结果", (String) t);
						JSONObject obj;
						try {
							// Reading "data" before checking "result" means a reply without a data
							// object throws here; the catch logs it and the loading dialog is
							// still dismissed below.
							obj = new JSONObject(t.toString());
							JSONObject oo = obj.getJSONObject("data");
							// Only result "1" moves on: order number, name, pay price and isPay go
							// to SelectPayActivity, and this screen finishes so it can't be
							// submitted twice from the back stack.
							if (obj.getString("result").equals("1")) {
								Intent intent = new Intent(BlanceActivity.this,
										SelectPayActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("ddh",
										oo.getString("orderNumber"));
								bundle.putString("ddmc",
										oo.getString("orderName"));
								bundle.putString("price",
										oo.getString("payPrice"));
								bundle.putString("ispay",
										oo.getString("isPay"));
								bundle.putString("type", "clear");
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(BlanceActivity.this, "网络不可用",
								1000);
					}
				});
	}

	// 提交宠物生成预约订单
	public void payYuOrder() {
		// Reservation order for the buy-now flow: it sends the recipient's name, phone and address
		// text instead of the address id, and is signed over the same fields as params.
		Map<String, String> map = new HashMap<String, String>();
		AjaxParams params = new AjaxParams();
		params.put("userid",
				CacheUtils.getString(BlanceActivity.this, "user_id", ""));
		map.put("userid",
				CacheUtils.getString(BlanceActivity.this, "user_id", ""));
		params.put("prodid", g_cpid);
		map.put("prodid", g_cpid);
		params.put("prodgg", g_cpgg);
		map.put("prodgg", g_cpgg);
		params.put("name", xm);
		map.put("name", xm);
		params.put("tel", tell);
		map.put("tel", tell);
		params.put("adress", address);
		map.put("adress", address);
		// Freight fields are sent only when a freight option was chosen; with free shipping both
		// keys are left out.
		if (n_yfName != null) {
			params.put("fretype", n_yfName);
			map.put("fretype", n_yfName);
		}
		if (n_yfPrice != null) {
			params.put("freprice", n_yfPrice);
			map.put("freprice", n_yfPrice);
		}
		// The buyer message is included only when it is non-empty.
		if (tvMsg.getText().toString() != null
				&& !"".equals(tvMsg.getText().toString())) {
			params.put("msg", tvMsg.getText().toString());
			map.put("msg", tvMsg.getText().toString());
		}
		params.put("device", "android");
		map.put("device", "android");
		// "isanon" is always sent as "0".
		params.put("isanon", "0");
		map.put("isanon", "0");
		params.put("sign", BaseMethod.sign(map));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://shop.example/index.php?m=CzaniMake&a=aniMake", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(BlanceActivity.this,
								"网络出现状况，请检查网络", 1000);
					}

					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						Log.i("提交生成订单返回结果", (String) o);
						JSONObject obj;
						try {
							obj = new JSONObject(o.toString());
							JSONObject oo = obj.getJSONObject("data");
							// On success the payment screen gets the server's order number and
							// date, but the price it shows is the deposit taken from the intent,
							// not a value from the reply.
							if (obj.getString("result").equals("1")) {
								Log.i("zml", "11111");
								Intent intent = new Intent(BlanceActivity.this,
										SelectPayActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("type", "clear");
								bundle.putString("ordernumber",
										oo.getString("order_number"));
								Log.i("zml", oo.getString("order_number"));
								Log.i("zml", oo.getString("order_date"));
								bundle.putString("order_date",
										oo.getString("order_date"));
								bundle.putString("is_yuyue", is_yuyue);
								bundle.putString("is_payType", "1");
								bundle.putString("price", yudingjin);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
	}

	// 提交订单(立即购买)
	public void payOrder() {
		// Regular buy-now order; it substitutes empty strings for a missing freight type, message
		// or spec, so every key is always present in both the signed map and the request.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", CacheUtils.getString(BlanceActivity.this,
				"user_id", ""));
		map.put("adresId", ad_id);
		if (ptCouponId != null && ptCouponUsed) {
			map.put("platCouponId", ptCouponId);
			Log.e("立即购买提交ptCouponId", ptCouponId);
		} else {
			map.put("platCouponId", "0");
		}
		// freId comes from the buy-now pricing reply, so this request needs getNowBuyInfo to have
		// succeeded first, which the netWorkTag check on submit ensures.
		map.put("freId", freId);
		// n_yfName holds the chosen freight option's name, set by getNowBuyInfo and updated by
		// nowUpDateChecked or atOnceTotal.
		if (n_yfName != null) {
			map.put("freType", n_yfName);
			Log.e("传入参数yftype", n_yfName);
		} else {
			map.put("freType", "");
		}
		if (tvMsg.getText().toString() != null
				&& !"".equals(tvMsg.getText().toString())) {
			map.put("msg", tvMsg.getText().toString());
		} else {
			map.put("msg", "");
		}
		map.put("prodId", g_cpid);
		if (g_cpgg != null) {
			map.put("prodGg", g_cpgg);
		} else {
			map.put("prodGg", "");
		}
		map.put("sum", g_sum);
		map.put("device", "android");

		AjaxParams params = new AjaxParams();
		params.put("userId", CacheUtils.getString(BlanceActivity.this,
				"user_id", ""));
		params.put("adresId", ad_id);
		if (ptCouponId != null && ptCouponUsed) {
			params.put("platCouponId", ptCouponId);
			Log.e("立即购买提交ptCouponId", ptCouponId);
		} else {
			params.put("platCouponId", "0");
		}
		params.put("freId", freId);
		if (n_yfName != null) {
			params.put("freType", n_yfName);
			Log.e("传入参数yftype", n_yfName);
		} else {
			params.put("freType", "");
		}
		if (tvMsg.getText().toString() != null
				&& !"".equals(tvMsg.getText().toString())) {
			params.put("msg", tvMsg.getText().toString());
		} else {
			params.put("msg", "");
		}
		params.put("prodId", g_cpid);
		if (g_cpgg != null) {
			params.put("prodGg", g_cpgg);
		} else {
			params.put("prodGg", "");
		}
		params.put("sum", g_sum);
		params.put("device", "android");
		params.put("sign", BaseMethod.sign(map));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://shop.example/index.php?m=CzCart&a=buyNowOrder", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("立即购买生成订单返回结果", (String) t);
						JSONObject obj;
						try {
							obj = new JSONObject(t.toString());
							// Unlike submitOrder, "data" is read only after result "1"; any other
							// result shows the server's "msg".
							if (obj.getString("result").equals("1")) {
								JSONObject oo = obj.getJSONObject("data");
								Intent intent = new Intent(BlanceActivity.this,
										SelectPayActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("ddh",
										oo.getString("orderNumber"));
								bundle.putString("ddmc",
										oo.getString("orderName"));
								bundle.putString("price",
										oo.getString("payPrice"));
								bundle.putString("type", "clear");
								bundle.putString("ispay",
										oo.getString("isPay"));
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							} else {
								// On failure the screen stays open, so the user can change the
								// address or coupon and retry.
								ToaUtis.show(BlanceActivity.this,
										obj.getString("msg"));
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(BlanceActivity.this,
								"网络出现状况，请检查网络", 1000);
					}
				});
	}

	// 1.2.1获取地址列表并绑定地址
	public void getAddrList() {
		// Fetches the user's addresses without a signature and picks the one flagged as default.
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		params.put("userid",
				CacheUtils.getString(BlanceActivity.this, "user_id", ""));
		FinalHttp fhAddrList = new FinalHttp();
		fhAddrList.post("http://shop.example/index.php?m=Czgwc&a=dzlist", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("查询地址返回结果", (String) t);
						Gson gson = new Gson();
						HttpResult res = gson
								.fromJson((String) t, HttpResult.class);
						String result = res.getResult();
						String msg = res.getMsg();
						// A result other than "1" shows the server message and skips the pricing
						// request, so netWorkTag stays "0" and submitting stays blocked.
						if (result.equals("1")) {
							// 获取地址成功后
							try {
								Object data = res.getData();
								// A non-null data field is re-parsed from the raw text as an
								// array; each element is mapped to AddrListBean.
								if (data != null) {
									JSONObject jb = new JSONObject((String) t);
									JSONArray jsonArray = jb
											.getJSONArray("data");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jo = (JSONObject) jsonArray
												.get(i);
										AddrListBean bean = JsonUtil
												.jsonStringToObject(
														jo.toString(),
														AddrListBean.class);
										// Only an address with ad_mrdz "1" is applied; if several
										// are flagged the last one wins, and if none is, the
										// fields keep their earlier values.
										if (bean.ad_mrdz.equals("1")) {// 如果为默认地址
											lLayHave.setVisibility(View.VISIBLE);
											lLayNone.setVisibility(View.GONE);
											xm = bean.ad_xm;
											tell = bean.ad_tel;
											ad_id = bean.ad_id;
											order_province = bean.ad_sheng;
											String addrs = bean.ad_adres;
											String ad_sheng = bean.ad_sheng;
											String ad_shi = bean.ad_shi;
											ad_sheng_id = bean.ad_sheng_id;
											ad_shi_id = bean.ad_shi_id;
											Log.i("zml", ad_sheng + "  ---- "
													+ ad_shi);
											address = ad_sheng + " " + ad_shi
													+ " " + addrs;
											cityId = ad_shi_id;
											tvName.setText(xm);
											tvMobile.setText(tell);
											tvAddress.setText(address);
										}
									}
								} else {
									// With no address data the fields are blanked and the "add
									// address" hint shows; the empty name then makes the submit
									// button ask for an address.
									xm = "";
									tell = "";
									address = "";
									order_province = "";
									ad_sheng_id = "";
									ad_shi_id = "";
									lLayNone.setVisibility(View.VISIBLE);
									lLayHave.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The pricing request runs after the address step, even if parsing
							// threw, because cityId (set from the default address) decides the
							// freight and is sent with it.
							if (type.equals("gwc")) {
								getBlanceInfo();
							} else {
								getNowBuyInfo(g_cpid, g_sum, g_cpgg, g_dpid);
							}
						} else {
							CustomToast.showToast(BlanceActivity.this, msg,
									1000);// 获取地址失败
						}
						// This closes the loading dialog as soon as the pricing request has been
						// queued, not when it returns; getNowBuyInfo dismisses it again when it
						// finishes.
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(BlanceActivity.this, "网络出现状况，请检查网络",
								1000);
					}
				});
	}

	/**
	 * 获取购物车结算页面的信息<br>
	 * 请求参数：<br>
	 * cartId 选中的购物车id集合 <br>
	 * cityId 城市id <br>
	 * userId 用户id
	 */
	public void getBlanceInfo() {
		// Cart pricing: sends the selected cart ids and city, signed over the same three fields,
		// and on success fills coupons, freight selection and the shop list.
		HashMap<String, String> map = new HashMap<String, String>();
		Log.i("zml", "  json:" + groupGids);
		map.put("cartId", groupGids);// 已选
		// Without a chosen city "0" is sent; a later address pick sets cityId and calls this
		// again.
		if (cityId != null) {
			map.put("cityId", cityId);
		} else {
			map.put("cityId", "0");
		}
		map.put("userId", CacheUtils.getString(BlanceActivity.this,
				"user_id", ""));
		AjaxParams params = new AjaxParams();
		params.put("cartId", groupGids);
		if (cityId != null) {
			params.put("cityId", cityId);
		} else {
			params.put("cityId", "0");
		}
		params.put("userId", CacheUtils.getString(BlanceActivity.this,
				"user_id", ""));
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fhCoupon = new FinalHttp();
		fhCoupon.post("http://shop.example/index.php?m=CzCart&a=calculate", params,
				new AjaxCallBack<Object>() {
					@SuppressLint("UseSparseArrays")
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("获取结算资料返回结果", (String) t);
						Gson gson = new Gson();
						GwcJSBean cjsb = gson
								.fromJson((String) t, GwcJSBean.class);
						// Marks pricing as loaded so submitting is allowed.
						if (cjsb.getResult() == 1) {
							netWorkTag = "1";
							// When the response has credit deductions, the first one is shown and
							// its amount goes into tvJmPrice, which calculate later subtracts
							// unless the text is exactly "0.00".
							if (cjsb.getData().getCredits().size() != 0) {
								showJmDialog();
								// 如果有积分抵扣优惠券
								String jmxm = cjsb.getData().getCredits().get(0)
										.getName();
								String jmprice = cjsb.getData().getCredits()
										.get(0).getPrice() + "";
								if (jmxm != null && jmprice != null) {
									tvJmxm.setText(jmxm);
									tvJmPrice.setText(jmprice);
									lLayYhnr.setVisibility(View.VISIBLE);
								}
							}
							// 更改平台优惠卷相关信息
							if (cjsb.getData() != null) {
								// The first platform coupon is preselected; for example, a coupon
								// with monetary 100 and price 10 sets coupon_meet "100", ptTotal
								// "10" and the label "满100减10", and calculate then drops it if the
								// goods total is under 100.
								ptCouponData = cjsb.getData().getPlatCoupon();
								if (ptCouponData != null
										&& ptCouponData.size() > 0) {
									for (int i = 0; i < ptCouponData.size(); i++) {
										ptCouponData.get(i).setChecked(false);
									}
									// 默认为选中
									ptCouponData.get(0).setChecked(true);
									ptTotal = ptCouponData.get(0)
											.getCoupon_price();
									ptCouponId = ptCouponData.get(0)
											.getCoupon_id();
									coupon_meet = ptCouponData.get(0)
											.getCoupon_monetary();
									tvPtCouponName.setText("满" + coupon_meet
											+ "减" + ptTotal);
								}
								// 购物车结算的店铺分组商品数据
								clearData = new ArrayList<GwcJSBean.DataBean.ProdBean>();
								cpnsMap = new HashMap<Integer, List<ClearShopCarBean.DpCoupon>>();
								// 二维map集合
								checkMap = new HashMap<Integer, Map<Integer, Integer>>();
								couponMap = new HashMap<Integer, Integer>();
								// 获取的分组数据
								clearData = cjsb.getData().getProd();

								// checkMap is seeded with option 0 for each sub-group that has
								// freight options; for example, shop 0 with sub-group 0 (two
								// options) and sub-group 1 (none) gives {0: {0: 0}}.
								for (int i = 0; i < clearData.size(); i++) {
									Map<Integer, Integer> tempMap = new HashMap<Integer, Integer>();
									List<GwcJSBean.DataBean.ProdBean.SonDataBeanX> sonDatas = clearData
											.get(i).getSonData();
									for (int j = 0; j < sonDatas.size(); j++) {
										List<GwcJSBean.DataBean.ProdBean.SonDataBeanX.CartFreDataBean> mryfData = sonDatas
												.get(j).getCart_freData();
										if (mryfData != null
												&& mryfData.size() > 0) {
											tempMap.put(j, 0);
											checkMap.put(i, tempMap);
										}
									}
								}
								// Totals and order JSON are built before the adapter exists;
								// neither method touches cgpAdapter, so this order is safe for the
								// first pass.
								calculate();
								groupJson();
								cgpAdapter = new ClearGroupAdapter(
										BlanceActivity.this, clearData,
										checkMap);
								exListView.setAdapter(cgpAdapter);
							}

						} else {
							// 获取失败时提示并关闭页面
							ToaUtis.show(BlanceActivity.this, cjsb.getMsg());
							// A failed pricing response closes the checkout, since there is
							// nothing valid to show or submit.
							finish();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Network failure here only calls the base class; the loading dialog was
						// already dismissed by getAddrList.
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * 积分抵扣优惠券Dialog
	 */
	public void showJmDialog() {
		// One-button notice shown when the pricing reply carries credit deductions; it only
		// dismisses.
		View view = View.inflate(this, R.layout.dialog_sdjm, null);
		TextView edtMsg = (TextView) view
				.findViewById(R.id.tv_dialog_sdjm_yes);
		final Dialog builder = new BaseDialog(this);
		builder.setContentView(view);
		builder.show();
		edtMsg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}

	/**
	 * Asks whether to add an address; "yes" opens the address list with request code 100, whose
	 * result comes back through onActivityResult.
	 */
	public void showHint() {
		View v = View.inflate(BlanceActivity.this,
				R.layout.dialog_hint_address, null);
		TextView tvYes = (TextView) v.findViewById(R.id.tv_dialog_appen_adds_yes);
		TextView tvNo = (TextView) v.findViewById(R.id.tv_dialog_appen_adds_no);
		final Dialog builder = new BaseDialog(this);
		builder.setContentView(v);
		builder.show();
		tvYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BlanceActivity.this,
						AddrListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "0");
				intent.putExtras(bundle);
				// The address list is started for a result; the reply is handled by result code
				// 100 in onActivityResult.
				startActivityForResult(intent, 100);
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

	// 获取Intent对象传递的参数
	public void getParam() {
		// Reads the mode and its inputs from the intent, toggles the cart and buy-now layouts,
		// then starts the address → pricing chain behind a loading dialog.
		Gson gson = new Gson();
		type = getIntent().getStringExtra("type");
		is_yuyue = getIntent().getStringExtra("is_yuyue");
		Log.i("zml", " is_yuyue: " + is_yuyue);
		// Cart mode: the intent carries JSON for the selected shops and for their products keyed
		// by shop id.
		if (type.equals("gwc")) {
			lLayBuyRoot.setVisibility(View.GONE);
			exListView.setVisibility(View.VISIBLE);
			// 选中商品的购物车id集合
			List<String> lists = new ArrayList<String>();
			// 购物车选中的商品数据
			String childJson = getIntent().getStringExtra("childJson");
			// 购物车选中的店铺数据
			String groupJson = getIntent().getStringExtra("groupJson");

			// 解析店铺分组
			GroupInfo groupInfo = gson.fromJson(groupJson, GroupInfo.class);
			// getGroup returns the selected shops; each one's dp_id is the key into childData.
			ArrayList<GroupInfo> groups = groupInfo.getGroup();// 返回复选dp集合
			// 解析各店铺下的商品
			ProductInfo productInfo = gson.fromJson(childJson,
					ProductInfo.class);
			Map<String, List<ProductInfo>> childData = productInfo
					.getChildData();
			// Collects every selected product's g_id across all shops; for example, shop A with
			// ids 1 and 2 plus shop B with id 3 gives ["1","2","3"].
			for (int i = 0; i < groups.size(); i++) {
				GroupInfo info = groups.get(i);// 获取dp里面的id
				List<ProductInfo> pData = childData
						.get(info.dp_id);
				// 分离每个店铺的id下的商品id,并封装在集合里面返回
				for (int j = 0; j < pData.size(); j++) {
					String g_id = pData.get(j).g_id;
					lists.add(g_id);
				}
				// Re-serialised on each shop, so after the loop it holds every id; with no shops
				// it stays null.
				groupGids = new Gson().toJson(lists);
			}
		} else {
			// 立即购买的布局显示,获取立即购买传入的参数
			lLayBuyRoot.setVisibility(View.VISIBLE);
			exListView.setVisibility(View.GONE);
			g_cpid = getIntent().getStringExtra("p_id");
			g_sum = getIntent().getStringExtra("num");
			g_cpgg = getIntent().getStringExtra("spe");
			yudingjin = getIntent().getStringExtra("yudingjin");
			Log.i("zml", "yudingjin:" + yudingjin);
			if (g_cpgg != null) {
				Log.e("接收参数规格", g_cpgg);
			} else {
				Log.e("接收参数规格", "");
			}
			g_dpid = getIntent().getStringExtra("p_userid");
			// Reservation buy-now shows the label "预定金：" and the deposit from the intent in place
			// of a computed total.
			if(is_yuyue!=null&&is_yuyue.equals("1")){
				txt_total_hint.setText("预定金：");
				if(yudingjin!=null){
					tvTalprice.setText(yudingjin);
				}
			}
		}
		// The loading dialog stays up until getAddrList or a pricing reply dismisses it.
		dialog = new LoadingDialog(BlanceActivity.this);
		dialog.show();
		// All server work starts here; pricing is requested only from inside the address callback.
		getAddrList();
	}

	/**
	 * 获取立即购买结算页面商品的信息<br>
	 * 请求参数：<br>
	 * userId 用户id <br>
	 * prodId 商品id <br>
	 * prodGg 商品规格 <br>
	 * cityId 城市id <br>
	 * sum 商品数量
	 * 
	 */
	public void getNowBuyInfo(String g_cpid, String g_sum, String g_cpgg,
			String g_dpid) {
		// Buy-now pricing: sends user, city (or "0"), product id, quantity and spec (empty when
		// absent), signed over those fields, then fills the product card, coupons, freight and
		// total.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", CacheUtils.getString(BlanceActivity.this,
				"user_id", ""));
		// Here an empty cityId is treated like null, since getAddrList blanks ad_shi_id to "" when
		// there is no address.
		if (cityId != null && !cityId.equals("")) {
			map.put("cityId", cityId);// 城市id，根据ad_shi_id获取
		} else {
			map.put("cityId", "0");
		}

		map.put("prodId", g_cpid);
		map.put("sum", g_sum);
		if (g_cpgg != null) {
			map.put("prodGg", g_cpgg);
		} else {
			map.put("prodGg", "");
		}

		AjaxParams params = new AjaxParams();
		params.put("userId", CacheUtils.getString(BlanceActivity.this,
				"user_id", ""));
		if (cityId != null && !cityId.equals("")) {
			params.put("cityId", cityId);// 城市id
		} else {
			params.put("cityId", "0");// 城市id
		}
		params.put("prodId", g_cpid);
		params.put("sum", g_sum);
		if (g_cpgg != null) {
			params.put("prodGg", g_cpgg);
		} else {
			params.put("prodGg", "");
		}
		params.put("sign", BaseMethod.sign(map));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://shop.example/index.php?m=CzCart&a=buyNow", params,
				new AjaxCallBack<Object>() {
					@SuppressLint("ResourceAsColor")
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.i("zml", "结算页面返回：" + t.toString());
						Gson gson = new Gson();
						// 获取立即购买结算页面商品的信息
						// 优惠券和运费模板数据公用这个实体类
						try {
							JSBean jsb = gson.fromJson(t.toString(),
									JSBean.class);
							// Marks pricing as loaded so submitting is allowed.
							if (jsb.getResult() == 1) {
								netWorkTag = "1";
								if (jsb.getData().getCredits().size() != 0) {
									showJmDialog();
									// 如果有积分抵扣优惠券
									String jmxm = jsb.getData().getCredits()
											.get(0).getName();
									String jmprice = jsb.getData().getCredits()
											.get(0).getPrice() + "";
									if (jmxm != null && jmprice != null) {
										tvJmxm.setText(jmxm);
										tvJmPrice.setText(jmprice);
										lLayYhnr.setVisibility(View.VISIBLE);
									}
								}
								// 更改平台优惠卷相关信息
								if (jsb.getData() != null) {
									// As in cart mode, the first platform coupon is preselected
									// and its threshold, discount and id are stored for the total
									// below.
									aoPtCouponData = jsb.getData()
											.getPlatCoupon();
									if (aoPtCouponData != null
											&& aoPtCouponData.size() > 0) {
										for (int i = 0; i < aoPtCouponData
												.size(); i++) {
											aoPtCouponData.get(i).setChecked(
													false);
										}
										// 默认为选中
										aoPtCouponData.get(0).setChecked(true);
										ptTotal = aoPtCouponData.get(0)
												.getCoupon_price();
										ptCouponId = aoPtCouponData.get(0)
												.getCoupon_id();
										coupon_meet = aoPtCouponData.get(0)
												.getCoupon_monetary();
										tvPtCouponName.setText("满" + coupon_meet
												+ "减" + ptTotal);
									}

									// 1.立即购买进入时底部价格的变化
									n_bbjg = jsb.getData().getProd_price();// 商品单价
									// The quantity from the server replaces the one in the intent
									// for all later totals.
									n_sum = Integer.parseInt(jsb.getData()
											.getProd_sum());
									String g_gwcgg = jsb.getData()
											.getProd_buyGg();// 商品规格
									tvChildNum.setText("×" + n_sum);
									tvStroeName.setText(jsb.getData()
											.getShopName());
									bt.display(ivStore, jsb.getData()
											.getShopPic());
									tvChildName.setText(jsb.getData()
											.getProd_name());
									bt.display(ivChildPic, jsb.getData()
											.getProd_pic());
									tvChildPrice.setText(jsb.getData()
											.getProd_price());
									if (g_gwcgg != null) {
										tvChildClfy.setText(g_gwcgg);
									}

									// Goods total is unit price times quantity, for example 12.5 ×
									// 2 = 25.0.
									gds_totalprice = String.valueOf(Double
											.valueOf(n_bbjg) * n_sum);
									total_price = Double
											.valueOf(gds_totalprice);
									// Threshold check against the goods total: for example, 25.0
									// with a 20-minimum, 5-off coupon gives 20.0; with a 30
									// minimum the coupon is unchecked, ptTotal becomes "0.00" and
									// the label reads "不使用".
									if (ptTotal != null) {
										if (total_price >= Double
												.valueOf(coupon_meet)) {// 满足优惠券条件
											ptCouponUsed = true;
											if (Double.valueOf(ptTotal) >= total_price) {
												total_price = 0.00;
											} else {
												total_price = total_price
														- Double.valueOf(ptTotal);
											}
										} else {// 未满足优惠卷条件，总额不变，并取消选中
											// Below the threshold every coupon is unchecked, so
											// the list and the label agree that none is applied.
											if (aoPtCouponData != null
													&& aoPtCouponData.size() > 0) {
												for (int i = 0; i < aoPtCouponData
														.size(); i++) {
													aoPtCouponData.get(i)
															.setChecked(false);
												}
											}
											ptTotal = "0.00";
											ptCouponUsed = false;
											tvPtCouponName.setText("不使用");

										}
									}
									// freId is kept for payOrder; the first freight option is
									// preselected and its price added, for example 20.0 + 6 =
									// 26.0, while an empty list shows "包邮" and adds nothing.
									freId = jsb.getData().getFreId();
									ljgmList = jsb.getData().getFreData();
									// mapNowCheck is reset to just index 0 so later recomputes
									// read the same option that was added here.
									if (ljgmList != null && ljgmList.size() > 0) {
										if (mapNowCheck.size() > 0) {
											mapNowCheck.clear();
										}
										mapNowCheck.put(0, true);
										n_yfPrice = String.valueOf(ljgmList
												.get(0).getPrice());
										n_yfName = ljgmList.get(0).getName();
										tvYfType.setText(n_yfName + "：￥"
												+ n_yfPrice);
										total_price = total_price
												+ Double.valueOf(n_yfPrice);
									} else {
										tvYfType.setText("包邮");
									}
									// Non-reservation orders also take off the credit deduction,
									// floored at zero; for example, 26.0 − 3 = 23.0 shows "23.00",
									// and 2.0 − 3 shows "0.00"; reservations keep the deposit
									// already shown.
									if(is_yuyue==null||!is_yuyue.equals("1")){
									DecimalFormat df = new DecimalFormat(
											"0.00");

									// The check is a text comparison with "0.00"; any other text
									// in tvJmPrice is parsed as the deduction amount.
									if (!tvJmPrice.getText().toString()
											.equals("0.00")) {
										Double jmjg = Double
												.valueOf(tvJmPrice.getText()
														.toString());
										if (jmjg >= total_price) {
											total_price = 0.00;
											tvTalprice.setText(String
													.valueOf(df
															.format(total_price)));
										} else {
											total_price = total_price - jmjg;
											tvTalprice.setText(String
													.valueOf(df
															.format(total_price)));
										}
									} else {
										tvTalprice.setText(String.valueOf(df
												.format(total_price)));
									}
									// The final write repeats the formatted total so the label
									// matches total_price whichever branch ran.
									tvTalprice.setText(String.valueOf(df
											.format(total_price)));
								}
							}
							}
						} catch (Exception e) {

							// Any parse or format error in the reply is logged here; the loading
							// dialog is still dismissed below.
							e.printStackTrace();
						}
						// This dismissal ends the loading state started in getParam for buy-now
						// mode.
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(BlanceActivity.this,
								"网络出现状况，请检查网络后重新进入", 2000);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branches are chosen by result code, not request code, so the child screens decide
		// which case runs by the code they return.
		switch (resultCode) {
		// A new address was picked: the fields and labels are replaced from the returned JSON and
		// pricing is fetched again for the new city.
		case 100:
			Log.i("zml", "fanhui:100");
			// Submitting is blocked until the new pricing reply sets this back to "1".
			netWorkTag = "0";
			Gson gson = new Gson();
			String addrJson = data.getStringExtra("json");
			AddrListBean bean = gson.fromJson(addrJson, AddrListBean.class);
			lLayHave.setVisibility(View.VISIBLE);
			lLayNone.setVisibility(View.GONE);
			order_province = bean.ad_sheng;
			String ad_sheng = bean.ad_sheng;
			String ad_shi = bean.ad_shi;
			String addr = bean.ad_adres;
			ad_id = bean.ad_id;
			ad_sheng_id = bean.ad_sheng_id;
			ad_shi_id = bean.ad_shi_id;
			xm = bean.ad_xm;
			tell = bean.ad_tel;
			address = ad_sheng + " " + ad_shi + " " + addr;
			cityId = ad_shi_id;
			tvName.setText(xm);
			tvMobile.setText(tell);
			tvAddress.setText(address);
			if (type.equals("gwc")) {
				getBlanceInfo();
			} else {
				getNowBuyInfo(g_cpid, g_sum, g_cpgg, g_dpid);
			}
			break;
		// UseCouponActivity's answer: "type" selects the cart or buy-now coupon list, "is_use" "1"
		// applies the coupon at "position", and anything else clears the coupon.
		case 200:
			if (data != null) {
				String is_use = data.getStringExtra("is_use");
				Log.i("zml", "is_use: " + is_use);
				// Cart branch: after updating the coupon state it redraws the list, recomputes and
				// rebuilds the order JSON, in that order.
				if (data.getStringExtra("type").equals("gwc")) {
					if (is_use.equals("1")) {// 使用了优惠券
						if (ptCouponData != null && ptCouponData.size() > 0) {
							for (int i = 0; i < ptCouponData.size(); i++) {
								ptCouponData.get(i).setChecked(false);
							}
						}
						// The position indexes the same list that was sent to UseCouponActivity,
						// so it must still match ptCouponData.
						int position = Integer.parseInt(data.getStringExtra("position"));
						ptCouponData.get(position).setChecked(true);
						tvPtCouponName.setText("满"
								+ data.getStringExtra("Coupon_monetary")
								+ "减" + data.getStringExtra("ptcouponPrice"));
						ptTotal = data.getStringExtra("ptcouponPrice");
						ptCouponId = data.getStringExtra("coupon_id");
						cgpAdapter.notifyDataSetChanged();
						calculate();
						groupJson();
					} else {// 不使用
						tvPtCouponName.setText("不使用");
						ptTotal = "0.00";
						ptCouponId = null;
						cgpAdapter.notifyDataSetChanged();
						calculate();
						groupJson();
					}
				} else {
					// Buy-now branch: the same coupon update, followed by atOnceTotal, which
					// re-checks the threshold.
					if (is_use.equals("1")) {// 使用了优惠券
						if (aoPtCouponData != null
								&& aoPtCouponData.size() > 0) {
							for (int i = 0; i < aoPtCouponData.size(); i++) {
								aoPtCouponData.get(i).setChecked(false);
							}
						}
						int position = Integer.parseInt(data.getStringExtra("position"));
						aoPtCouponData.get(position).setChecked(true);
						tvPtCouponName.setText("满"
								+ data.getStringExtra("Coupon_monetary")
								+ "减" + data.getStringExtra("ptcouponPrice"));
						ptTotal = data.getStringExtra("ptcouponPrice");
						ptCouponId = data.getStringExtra("coupon_id");
						atOnceTotal();
					} else {// 不使用
						tvPtCouponName.setText("不使用");
						ptTotal = "0.00";
						ptCouponId = null;
						atOnceTotal();
					}
				}
			}
			break;
		// Reloads the address list, which also re-runs pricing through getAddrList's callback.
		case 400:
			Log.i("zml", "fanhui:400");
			getAddrList();
			break;
		}
	}

	// 1.1.多选时选中的条目图片及运费模板选中状态的显示更新
	@Override
	public void upDatePrice(int groupPosition, int yfmbItem, int checkedItem) {
		// Called by ClearChildAdapter when the user picks a freight option; checkMap must already
		// hold this shop, which getBlanceInfo ensures only for shops that have freight options.
		Map<Integer, Integer> tempMap = checkMap.get(groupPosition);
		tempMap.put(yfmbItem, checkedItem);
		checkMap.put(groupPosition, tempMap);// 改变位置后的checkMap
		// 更新价格数据
		calculate();
		groupJson();
		cgpAdapter.notifyDataSetChanged();
	}

	/**
	 * Cart total: goods across all shops, minus the platform coupon if the goods total meets its
	 * threshold, plus the chosen freight, minus any credit deduction, each step floored at zero.
	 * For example, goods 30 + 20 = 50 with a 40-minimum, 10-off coupon gives 40; adding 6 freight
	 * gives 46, and a 3 credit deduction shows "43.00".
	 */
	public void calculate() {
		// Null totals mean nothing has been added yet; the first term is assigned and later terms
		// are summed.
		Double total = null;
		Double spTotal;
		Double couponTotal;
		Double yfTotal = null;
		DecimalFormat df = new DecimalFormat("0.00");
		try {
			// With no shops, total stays null and the first comparison on it throws; the catch at
			// the end leaves the label as it was.
			for (int i = 0; i < clearData.size(); i++) {
				spTotal = null;
				couponTotal = null;
				List<GwcJSBean.DataBean.ProdBean.SonDataBeanX> sonDatas = clearData
						.get(i).getSonData();
				boolean isUseCoupon = false;
				for (int j = 0; j < sonDatas.size(); j++) {
					// 获取运费模板数据
					List<GwcJSBean.DataBean.ProdBean.SonDataBeanX.CartFreDataBean> mryfData = sonDatas
							.get(j).getCart_freData();
					// Only sub-groups with freight options and a checkMap entry add freight; the
					// stored index picks the option, so a stale index past the list end throws and
					// is caught below.
					if (mryfData != null && mryfData.size() > 0) {
						if (checkMap.containsKey(i)) {
							Map<Integer, Integer> tempMap = checkMap.get(i);
							if (tempMap.containsKey(j)) {
								int checkItem = tempMap.get(j);
								String yfPrice = String.valueOf(mryfData.get(
										checkItem).getPrice());
								if (yfTotal == null) {
									yfTotal = Double.valueOf(yfPrice);
								} else {
									yfTotal = yfTotal + Double.valueOf(yfPrice);
								}
							}
						}
					}
					// 获取店铺获取品组里面的商品
					List<GwcJSBean.DataBean.ProdBean.SonDataBeanX.SonDataBean> spDatas = sonDatas
							.get(j).getSonData();
					// Goods totals use each product's price times its quantity string parsed as an
					// int, summed across all sub-groups of the shop.
					for (int k = 0; k < spDatas.size(); k++) {
						Double price = Double.valueOf(spDatas.get(k)
								.getProd_price());
						int num = Integer.parseInt(spDatas.get(k).getProd_sum());
						if (spTotal == null) {
							spTotal = price * num;
						} else {
							spTotal = spTotal + price * num;
						}
					}
				}
				if (isUseCoupon) {
					if (Double.valueOf(couponTotal) >= Double.valueOf(spTotal)) {
						spTotal = 0.00;
					} else {
						spTotal = Double.valueOf(spTotal)
								- Double.valueOf(couponTotal);
					}
				}

				// Shop totals are summed into the order total before any platform coupon or
				// freight.
				if (total == null) {
					total = spTotal.doubleValue();
				} else {
					total = total + Double.valueOf(spTotal);
				}
			}
			// The platform coupon is tested against the goods total only, before freight is added.
			if (ptTotal != null) {
				if (total >= Double.valueOf(coupon_meet)) {// 满足优惠券条件
					ptCouponUsed = true;
					if (Double.valueOf(ptTotal) >= total) {
						total = 0.00;
					} else {
						total = total - Double.valueOf(ptTotal);
					}
					tvTalprice.setText(String.valueOf(df.format(total)));
				} else {// 未满足优惠卷条件，总额不变，并取消选中
					if (ptCouponData != null && ptCouponData.size() > 0) {
						for (int i = 0; i < ptCouponData.size(); i++) {
							ptCouponData.get(i).setChecked(false);
						}
					}
					ptTotal = "0.00";
					ptCouponUsed = false;
					tvPtCouponName.setText("不使用");
				}
			}
			// Freight is added after the coupon step, so it never counts toward the coupon
			// threshold.
			if (yfTotal != null) {
				total = total + yfTotal;
			}
			// The credit deduction is read back from its label text; exactly "0.00" means none.
			if (!tvJmPrice.getText().toString().equals("0.00")) {
				Double jmjg = Double.valueOf(tvJmPrice.getText().toString());
				if (jmjg >= total) {
					total = 0.00;
					tvTalprice.setText("0.00");
				} else {
					total = total - jmjg;
					tvTalprice.setText(String.valueOf(df.format(total)));
				}
			} else {
				tvTalprice.setText(String.valueOf(df.format(total)));
			}
			tvTalprice.setText(String.valueOf(df.format(total)));
		} catch (Exception e) {
			// Any number-format or index error in the loop ends here, leaving the total label
			// unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * Builds the order payload from clearData and checkMap: one object per shop with shopId, msg
	 * and freData, where each freData entry has freType, cartId (that sub-group's cart ids) and
	 * freId.
	 */
	public void groupJson() {
		clearArray = new JSONArray();
		// Shops keep their clearData order; each one becomes one element of clearArray.
		for (int i = 0; i < clearData.size(); i++) {
			// 第一次为item的json
			JSONArray spArray = new JSONArray();
			// shopid 留言 freData json格式
			JSONObject dpObj = new JSONObject();
			String dpid = clearData.get(i).getCart_shopId();
			List<GwcJSBean.DataBean.ProdBean.SonDataBeanX> spData = clearData
					.get(i).getSonData();
			for (int j = 0; j < spData.size(); j++) {
				// 运费模板
				JSONObject spObj = new JSONObject();

				List<GwcJSBean.DataBean.ProdBean.SonDataBeanX.CartFreDataBean> yfData = spData
						.get(j).getCart_freData();
				// A sub-group with freight options gets its chosen option's name as freType; one
				// without gets "".
				if (yfData != null && yfData.size() > 0) {
					if (checkMap.containsKey(i)) {
						Map<Integer, Integer> tempMap = checkMap.get(i);
						if (tempMap.containsKey(j)) {
							int checkItem = tempMap.get(j);
							String yfPrice = String.valueOf(yfData
									.get(checkItem).getPrice());
							String yftype = yfData.get(checkItem).getName();
							Log.i("zml", "yftype:  " + yftype);

							if (yftype != null) {
								try {
									spObj.put("freType", yftype);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				} else {
					try {
						spObj.put("freType", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// cartId lists the cart ids of every product in this sub-group, in list order.
				JSONArray arr = new JSONArray();
				String yfmb = spData.get(j).getCart_freId();
				System.out.println("第" + i + "个店铺下的运费模板id=" + yfmb);
				List<GwcJSBean.DataBean.ProdBean.SonDataBeanX.SonDataBean> sonData = spData
						.get(j).getSonData();
				for (int k = 0; k < sonData.size(); k++) {
					String gwcid = sonData.get(k).getProd_cartId();
					System.out.println("第" + i + "个店铺下的购物车id=" + gwcid);
					arr.put(gwcid);
				}
				try {
					if (arr != null) {
						spObj.put("cartId", arr);
					}
					if (yfmb != null) {
						spObj.put("freId", yfmb);
					}
					spArray.put(spObj);
					// shopId and msg are written once per sub-group, so with several sub-groups
					// the last one's message is the one kept.
					dpObj.put("shopId", dpid);
					// An empty or null message is sent as "", so the key is always present.
					if (spData.get(j).msg != null
							&& !spData.get(j).msg.equals("")) {
						try {
							dpObj.put("msg", spData.get(j).msg);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					} else {
						try {
							dpObj.put("msg", "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// freData points to the same growing array on each pass; by the end of the
					// loop it holds every sub-group's entry.
					dpObj.put("freData", spArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				// A shop with no sub-groups is still added, as an empty object.
				clearArray.put(dpObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("组合后的结算json" + clearArray);
	}

	/**
	 * Row view cache for ClearGroupAdapter, stored in the row's tag so recycled rows skip the
	 * findViewById calls.
	 */
	public static class ViewHodler {
		public ImageView ivPic;
		public TextView tvStore;
		public MyListView mvChild;
		public LinearLayout lLayDpyhq;
		public TextView tvDpyhq;
	}

	/**
	 * One row per shop in the cart checkout; each row nests a ClearChildAdapter for that shop's
	 * items and freight choices, sharing the activity's checkMap.
	 */
	public class ClearGroupAdapter extends BaseAdapter {
		private Context context;
		private HashMap<Integer, Integer> couponMap;
		private List<GwcJSBean.DataBean.ProdBean> groups;
		private FinalBitmap bt;
		HashMap<Integer, Map<Integer, Integer>> checkMap;
		public ClearGroupAdapter(Context context,
				List<GwcJSBean.DataBean.ProdBean> groups,
				HashMap<Integer, Map<Integer, Integer>> checkMap) {
			this.context = context;
			this.groups = groups;
			bt = FinalBitmap.create(context);
			this.checkMap = checkMap;
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The shop image and name are rebound every time, and a new child adapter is made for each
		 * call, so the nested list always reflects the current checkMap.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder;
			// A new row is inflated only when no recycled view is given; otherwise the holder
			// comes from the view's tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_blance, null);
				holder = new ViewHodler();
				holder.ivPic = (ImageView) convertView
						.findViewById(R.id.img_bla_pic);
				holder.tvStore = (TextView) convertView
						.findViewById(R.id.txt_bla_name);
				holder.mvChild = (MyListView) convertView
						.findViewById(R.id.lv_bla_splist);
				holder.lLayDpyhq = (LinearLayout) convertView
						.findViewById(R.id.lLay_bal_dpcoupon);
				holder.tvDpyhq = (TextView) convertView
						.findViewById(R.id.tv_bal_dpcoupon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			bt.display(holder.ivPic, groups.get(position).getCart_shopPic());
			holder.tvStore.setText(groups.get(position).getCart_shopName());

			if (groups.get(position).getSonData() != null
					&& groups.get(position).getSonData().size() > 0) {
				// The child adapter reports freight picks through upDatePrice and message edits
				// through refreshMsg, both on this activity.
				ClearChildAdapter childAdapter = new ClearChildAdapter(
						context, groups.get(position).getSonData(), position,
						checkMap);
				childAdapter.setUpDatePriceInterface(BlanceActivity.this);
				childAdapter.setRefreshMsgInterface(BlanceActivity.this);
				holder.mvChild.setAdapter(childAdapter);
			}
			// Tapping a shop's coupon row opens the dialog only when that shop's entry in cpnsMap
			// has coupons; otherwise nothing happens.
			holder.lLayDpyhq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String dpId = groups.get(position).getCart_shopId();
					List<ClearShopCarBean.DpCoupon> tempList = cpnsMap != null ? cpnsMap
							.get(position) : null;
					if (tempList != null && tempList.size() > 0) {
						dpCouponDialog(tempList, position, dpId);
					}
				}
			});
			return convertView;
		}

	}

	// 点击事件处理
	class onclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; every view registered in viewInit maps to one
			// case.
			switch (v.getId()) {
			case R.id.relLay_detl_back:
				finish();
				break;
			case R.id.lLay_bal_adds:// 选择地址
				Intent it_adds = new Intent(BlanceActivity.this,
						AddrListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "0");
				it_adds.putExtras(bundle);
				// Request code 100 is passed, but onActivityResult branches on the result code the
				// address screen returns.
				startActivityForResult(it_adds, 100);
				break;
			// 立即购买对传入的商品的操作
			case R.id.lLay_nowbuy_store:
				// The store row passes the shop id from the intent to BaseMethod.ishuoti.
				BaseMethod.ishuoti(BlanceActivity.this, g_dpid);
				break;
			case R.id.lLay_nowbuy_spdel:
				if (g_cpid != null && !g_cpid.equals("")) {
					Intent intent = new Intent(BlanceActivity.this,
							GoodsDetaileActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("goods_id", g_cpid);
					intent.putExtras(bundle2);
					startActivity(intent);
				}
				break;
			// ljgm选择邮费模板
			case R.id.lLay_bal_ljgmYfmb:
				// The freight picker opens only when there is something to choose; the "包邮" label
				// means the option list was empty.
				if (!tvYfType.getText().toString().equals("包邮")) {
					if (ljgmList != null) {
						showMenuWindow();
					}
				}
				break;
			// ljgm选择店铺优惠券
			case R.id.lLay_bal_store_ljgmCoupon:
				if (getDpCouponData != null && getDpCouponData.size() > 0) {
					atOnceDpCouponDg();
				}
				break;
			case R.id.edtTxt_bal_ljgmMsg:
				// Edits the buyer message in a dialog; "yes" copies the text into tvMsg, which
				// payOrder and payYuOrder read when submitting.
				View view = View.inflate(BlanceActivity.this, R.layout.item_clear_comment,
						null);
				TextView tvYes = (TextView) view.findViewById(R.id.tv_dialog_itclear_yes);
				TextView tvNo = (TextView) view.findViewById(R.id.tv_dialog_itclear_no);
				final EditText edtMsg=(EditText) view.findViewById(R.id.edtTxt_itclear_msg);
				edtMsg.setText(tvMsg.getText().toString());
				final Dialog builder = new BaseDialog(BlanceActivity.this);
				builder.setContentView(view);
				builder.show();
				tvYes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the confirm button writes back, so cancelling keeps the previous
						// message.
						tvMsg.setText(edtMsg.getText().toString());
						builder.dismiss();
					}
				});
				tvNo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
						
					}
				});
				break;
			case R.id.lLay_bal_ptyhq:
				// Opens the coupon chooser with the list for the current mode; its reply arrives
				// under result code 200, tagged "gwc" or "" so onActivityResult updates the right
				// list.
				if (type.equals("gwc")) {
					if (ptCouponData != null && ptCouponData.size() > 0) {
						Intent in = new Intent(BlanceActivity.this,
								UseCouponActivity.class);
						in.putExtra("list", (Serializable) ptCouponData);
						in.putExtra("type", "gwc");
						startActivityForResult(in, 200);
					}

				} else {
					if (aoPtCouponData != null && aoPtCouponData.size() > 0) {
						Intent in = new Intent(BlanceActivity.this,
								UseCouponActivity.class);
						in.putExtra("list", (Serializable) aoPtCouponData);
						in.putExtra("type", "");
						startActivityForResult(in, 200);
					}
				}
				break;
			// 提交订单
			case R.id.tv_to_pay:// 提交订单
				// Submitting needs a recipient name (an address) and a successful pricing reply;
				// each missing one has its own toast.
				if (xm != null && !xm.equals("")) {
					// "1" is set only by a successful pricing reply, so a failed or pending load
					// blocks the order.
					if (netWorkTag.equals("1")) {
						if (type.equals("gwc")) {
							if (dialog != null) {
								dialog = new LoadingDialog(BlanceActivity.this);
							}
							dialog.show();
							submitOrder();
						} else {
							if (dialog != null) {
								dialog = new LoadingDialog(BlanceActivity.this);
							}
							dialog.show();
							// Reservation buy-now goes to the reservation endpoint; everything
							// else in buy-now mode uses payOrder.
							if (is_yuyue != null && is_yuyue.equals("1")) {
								payYuOrder();
							} else {
								payOrder();
							}
						}
					} else {
						CustomToast.showToast(BlanceActivity.this,
								"网络出现状况，请退出页面重新进入", 1500);
					}
				} else {
					CustomToast.showToast(BlanceActivity.this, "请添加地址", 1000);
				}
				break;
			default:
				break;
			}
		}
	}

	// 选中运费模板项的结果
	@Override
	public void nowUpDateChecked(int checkedItem) {
		// Called by ClearNowYfmbAdapter with the chosen freight index. Recomputes the buy-now
		// total as goods minus the shop coupon, minus the platform coupon, plus freight, minus
		// credits, each floored at zero. For example, 25 − 0 − 5 + 6 − 3 = 23 shows "23.00". No
		// coupon threshold is checked here, and a reservation still shows the deposit.
		if (mapNowCheck.size() > 0) {
			mapNowCheck.clear();
		}
		mapNowCheck.put(checkedItem, true);
		n_yfName = ljgmList.get(checkedItem).getName();
		n_yfPrice = String.valueOf(ljgmList.get(checkedItem).getPrice());
		gds_totalprice = String.valueOf(Double.valueOf(n_bbjg) * n_sum);
		DecimalFormat df = new DecimalFormat("0.00");
		if (getDpCouponTotal != null) {// 使用了店铺优惠券
			if (Double.valueOf(getDpCouponTotal) >= Double
					.valueOf(gds_totalprice)) {
				gds_totalprice = "0.00";
			} else {
				gds_totalprice = String.valueOf(
						Double.valueOf(gds_totalprice)
								- Double.valueOf(getDpCouponTotal)).toString();
			}
		}
		total_price = Double.valueOf(gds_totalprice);
		if (ptTotal != null) {// 使用了平台优惠券
			if (Double.valueOf(ptTotal) >= total_price) {
				total_price = 0.00;
			} else {
				total_price = total_price - Double.valueOf(ptTotal);
			}
		}
		tvYfType.setText(n_yfName + "：￥" + n_yfPrice);
		total_price = total_price + Double.valueOf(n_yfPrice);
		tvTalprice.setText(String.valueOf(df.format(total_price)));
		if (!tvJmPrice.getText().toString().equals("0.00")) {// 使用了积分抵扣
			Double jmjg = Double.valueOf(tvJmPrice.getText().toString());
			if (jmjg >= total_price) {
				total_price = 0.00;
				tvTalprice.setText(String.valueOf(df.format(total_price)));
			} else {
				total_price = total_price - jmjg;
				tvTalprice.setText(String.valueOf(df.format(total_price)));
			}
		} else {
			tvTalprice.setText(String.valueOf(df.format(total_price)));
		}
		// For reservations the computed total is replaced by the deposit, so the user always sees
		// the amount that payYuOrder sends to the payment screen.
		if (is_yuyue != null && is_yuyue.equals("1") && yudingjin != null) {
			tvTalprice.setText(yudingjin);
		}
		if (penDialog != null) {
			penDialog.dismiss();
		}
	}

	/**
	 * 立即购买布局中是否使用各个优惠券的动态显示
	 */
	public void atOnceTotal() {
		// Recomputes the buy-now total after a coupon change. Goods minus the shop coupon (floored
		// at zero) minus the credit deduction gives a subtotal, which is then tested against the
		// platform coupon threshold before freight is added. For example, 25 − 0 − 3 = 22; with a
		// 20-minimum, 5-off coupon that gives 17, and 6 freight gives "23.00".
		DecimalFormat df = new DecimalFormat("0.00");
		// The total is rebuilt from the unit price and quantity saved by getNowBuyInfo, so
		// repeated calls never stack discounts.
		gds_totalprice = String.valueOf(Double.valueOf(n_bbjg) * n_sum);
		if (getDpCouponTotal != null) {// 使用了店铺优惠券
			if (Double.valueOf(getDpCouponTotal) >= Double
					.valueOf(gds_totalprice)) {
				gds_totalprice = "0.00";
			} else {
				gds_totalprice = String.valueOf(
						Double.valueOf(gds_totalprice)
								- Double.valueOf(getDpCouponTotal)).toString();
			}
		}
		total_price = Double.valueOf(gds_totalprice);
		// The credit deduction is taken before the coupon threshold test, so it can push the
		// subtotal below the minimum and drop the coupon.
		if (!tvJmPrice.getText().toString().equals("0.00")) {// 使用了积分抵扣
			Double jmjg = Double.valueOf(tvJmPrice.getText().toString());
			if (jmjg >= total_price) {
				total_price = 0.00;
				tvTalprice.setText(String.valueOf(df.format(total_price)));
			} else {
				total_price = total_price - jmjg;
				tvTalprice.setText(String.valueOf(df.format(total_price)));
			}
		} else {
			tvTalprice.setText(String.valueOf(df.format(total_price)));
		}
		// Below the threshold the coupon is dropped: every entry is unchecked, ptTotal becomes
		// "0.00" and ptCouponUsed false, and payOrder then sends "0" as the coupon id.
		if (ptTotal != null) {// 使用了平台优惠券
			if (total_price >= Double.valueOf(coupon_meet)) {
				ptCouponUsed = true;
				if (Double.valueOf(ptTotal) >= total_price) {
					total_price = 0.00;
				} else {
					total_price = total_price - Double.valueOf(ptTotal);
				}
			} else {// 未满足优惠卷条件，总额不变，并取消选中
				if (aoPtCouponData != null && aoPtCouponData.size() > 0) {
					for (int i = 0; i < aoPtCouponData.size(); i++) {
						aoPtCouponData.get(i).setChecked(false);
					}
				}
				ptTotal = "0.00";
				ptCouponUsed = false;
				tvPtCouponName.setText("不使用");
			}
		}
		// 判断运费模板的选中状态
		if (ljgmList != null && ljgmList.size() > 0) {
			if (mapNowCheck != null && mapNowCheck.size() > 0) {
				// mapNowCheck holds at most one key, so the loop just reads the chosen freight
				// option.
				Iterator<Integer> iter = mapNowCheck.keySet().iterator();
				while (iter.hasNext()) {
					int key = iter.next();
					n_yfPrice = String.valueOf(ljgmList.get(key).getPrice());
					n_yfName = ljgmList.get(key).getName();
				}
			}
			tvYfType.setText(n_yfName + "：￥" + n_yfPrice);
			total_price = total_price + Double.valueOf(n_yfPrice);
			tvTalprice.setText(String.valueOf(df.format(total_price)));
		} else {
			tvYfType.setText("包邮");
		}
		tvTalprice.setText(String.valueOf(df.format(total_price)));
		// Reservations show the deposit rather than the computed total.
		if (is_yuyue != null && is_yuyue.equals("1") && yudingjin != null) {
			tvTalprice.setText(yudingjin);
		}
	}

	@Override
	public void refreshMsg() {
		// Message edits change only the order JSON, not prices, so only groupJson runs.
		groupJson();
	}

	// 1.2.购物车店铺满减券选择
	@Override
	public void useDpCoupon(String coupon_title, String coupon_id,
			int groupPosition, int childPosition, String dpId) {
		// Records the picked shop coupon, closes the sheet, then redraws, recomputes and rebuilds
		// the order JSON.
		if (penDialog != null) {
			penDialog.dismiss();
		}
		// The key is the shop position and the value the picked coupon row; dpCouponDialog reads
		// it to draw the selector icon.
		couponMap.put(groupPosition, childPosition);
		cgpAdapter.notifyDataSetChanged();
		calculate();
		groupJson();
	}

	// 1.3
	@Override
	public void usePtCoupon(String coupon_title, String coupon_id,
			String ptcouponPrice, int position) {
		// Called by PtCouponAdapter: marks exactly one cart platform coupon as checked and stores
		// its discount and id before recomputing.
		if (ptCouponData != null && ptCouponData.size() > 0) {
			for (int i = 0; i < ptCouponData.size(); i++) {
				ptCouponData.get(i).setChecked(false);
			}
		}
		// Position must index ptCouponData, the list the adapter was built from.
		ptCouponData.get(position).setChecked(true);
		tvPtCouponName.setText(coupon_title);
		ptTotal = ptcouponPrice;
		ptCouponId = coupon_id;
		if (penDialog != null) {
			penDialog.dismiss();
		}
		cgpAdapter.notifyDataSetChanged();
		calculate();
		groupJson();
	}

	// 1.2
	@Override
	public void atOnceDpCoupon(String coupon_title, String coupon_id,
			String atDpcouponPrice, int position) {
		// Called by AtOnceDpCouponAdapter: marks one buy-now shop coupon as checked and stores its
		// discount, which atOnceTotal subtracts from the goods total.
		if (getDpCouponData != null && getDpCouponData.size() > 0) {
			for (int i = 0; i < getDpCouponData.size(); i++) {
				getDpCouponData.get(i).setChecked(false);
			}
		}
		getDpCouponData.get(position).setChecked(true);
		nowdpcouponId = coupon_id;
		tvLjgmDpyh.setText(coupon_title);
		// The discount is kept as a string and parsed on every recompute.
		getDpCouponTotal = atDpcouponPrice;
		if (penDialog != null) {
			penDialog.dismiss();
		}
		atOnceTotal();
	}

	// 1.1
	@Override
	public void useCkCoupon(String coupon_title, String coupon_id,
			int groupPosition, int childPosition, String dpId) {

	}

	// 1.3
	@Override
	public void ljgmPtCoupon(String coupon_title, String coupon_id,
			String ptcouponPrice, int position) {
		// Buy-now twin of usePtCoupon; atOnceTotal re-checks the threshold and may drop the coupon
		// again if the subtotal is too small.
		if (aoPtCouponData != null && aoPtCouponData.size() > 0) {
			for (int i = 0; i < aoPtCouponData.size(); i++) {
				aoPtCouponData.get(i).setChecked(false);
			}
		}
		aoPtCouponData.get(position).setChecked(true);
		tvPtCouponName.setText(coupon_title);
		ptTotal = ptcouponPrice;
		ptCouponId = coupon_id;
		if (penDialog != null) {
			penDialog.dismiss();
		}
		atOnceTotal();
	}
}
