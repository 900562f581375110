/*
 * Shows the signed-in user's cart as an expandable list of shops (groups) and their products
 * (children), with a grid of recommended products below, and handles selection, quantity and spec
 * edits, deletion and checkout. onResume calls getData, which sends two POST requests: the cart
 * response rebuilds groups, children and a new ExpandableListViewAdapter, and the recommendation
 * response builds SCRecommentAdapter. Selection lives in GroupInfo.dpcheckbox and
 * ProductInfo.checkedbox; selectDp, selectSp and doCheckAll change these flags and then call
 * calculate, which refreshes the total price and the checkout button count. Quantity and spec
 * changes go through updateCar, which reads the shared fields speNames and defPrice, so every
 * caller sets them first. The spec dialog opened by showMenuWindow shares spggList, nameMap,
 * intList and priceMap with ShopCarSpeAdapter and ShopCarSpesAdapter.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.GetShopCarBean;
import com.quasalin.app.bean.GroupInfo;
import com.quasalin.app.bean.ProductInfo;
import com.quasalin.app.bean.SCUpdateNumBean;
import com.quasalin.app.bean.ShopCarRectBean;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.FitterBitmapUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JsonUtil;
import com.quasalin.app.utils.JudgeUtils;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyExpandableListView;
import com.quasalin.app.view.MyGridView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCarActivity extends Activity {
	private RelativeLayout relLayBack;
	/**
	 * Outer adapter of the spec dialog, created by showMenuWindow; ShopCarSpesAdapter calls
	 * notifyDataSetChanged on it so every option row is redrawn with the new highlight.
	 */
	private ShopCarSpeAdapter scsAdapter;
	/**
	 * Maps a full spec string such as "red-S" to a list holding the price at index 0 and the stock
	 * at index 1. The spec-row click handler copies it from product.p_spggjg, and
	 * ShopCarSpesAdapter reads it when an option is picked.
	 */
	private Map priceMap;
	/**
	 * Second entry of the "imgprefix" array in the cart response, used as the URL prefix for
	 * product images; groupUrl holds the first entry, used for shop images.
	 */
	private String childUrl;
	// 分货规格存放数组
	private ArrayList<ArrayList> spggList = new ArrayList<ArrayList>();

	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> editIsCheckMap;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> scIsCheckMap = new HashMap<Integer, Boolean>();
	private LinearLayout lLayNull;
	private LinearLayout lLayPay;
	private Button btnBla;
	private Button btnDelete;
	/**
	 * Spec combination sent as g_spgg by updateCar and stored on the product when the update
	 * succeeds. Option names are joined with "-" in dimension order, e.g. "red-S".
	 */
	private String speNames;
	private FinalBitmap bt;
	// 规格父级位置、已选子项name
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, String> nameMap = new HashMap<Integer, String>();
	/**
	 * Sorted copy of nameMap's keys, rebuilt before every join; the join loop uses only its size.
	 */
	private ArrayList<Integer> intList = new ArrayList<Integer>(1);
	private MyExpandableListView expandable_listview;
	private CheckBox ckAll;
	private ExpandableListViewAdapter expandAdapter;
	private String groupUrl;
	private ImageView mg_centre_msg;// 右上
	private Button gwc_btn_qian;// 底部
	private Button gwc_btn_hou;// 底部
	private TextView tvAllPrice;
	private TextView tvBjqb;
	private TextView tvSpce;
	private TextView tvSpePrice;
	/**
	 * defPrice is shown in the spec dialog and written into product.p_bbjg by updateCar on
	 * success; defStock is shown as the dialog's stock text.
	 */
	private String defPrice, defStock;
	private List<String> priceList;
	private TextView tvStock;
	private MyGridView mlvRecomment;
	private LinearLayout lLayRect;
	/**
	 * Recommended products from the last successful recommendation response, shared by reference
	 * with scrAdapter.
	 */
	private ArrayList<ShopCarRectBean> scrData;
	private SCRecommentAdapter scrAdapter;
	/**
	 * Spec dialog built by showMenuWindow; updateCar dismisses it after a successful or
	 * stock-limited update.
	 */
	private Dialog penDialog;
	/**
	 * Sum of p_bbjg times g_sum over the checked products, written by calculate, reset on every
	 * cart load and passed as a string to checkout.
	 */
	private Double totalPrice = 0.00;
	/**
	 * Counts checked product rows, not units; three units of one product count as 1.
	 */
	private int totalNum = 0;
	private List<GetShopCarBean> scList;
	/**
	 * Shops in server order; the adapter holds this same list, so flag changes made here show up
	 * after notifyDataSetChanged.
	 */
	private List<GroupInfo> groups;
	/**
	 * Products keyed by the shop's dp_id; the adapter, calculate and the selection methods all
	 * look up each group's children by this key.
	 */
	private Map<String, List<ProductInfo>> children;
	/**
	 * Set true only by the spec dialog's confirm button and false by the add and reduce buttons;
	 * updateCar reloads the whole cart after success only when it is true. The typed-quantity
	 * dialog leaves it as it was.
	 */
	private boolean is_shua = false;//标识符，判断是否要刷新购物车

	/**
	 * Loading dialog, created lazily in several places and shared by the cart, delete and update
	 * requests.
	 */
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_car);
		viewInit();
	}

	public void viewInit() {
		// Image loader used for shop images in the group rows and for the spec dialog header.
		bt = FinalBitmap.create(this);

		relLayBack = (RelativeLayout) findViewById(R.id.relLay_spcar_back);
		expandable_listview = (MyExpandableListView) findViewById(R.id.expandablelist);
		btnBla = (Button) findViewById(R.id.btn_sc_blance);
		btnDelete = (Button) findViewById(R.id.btn_sc_delete_all);
		ckAll = (CheckBox) findViewById(R.id.chk_sc_all);
		tvAllPrice = (TextView) findViewById(R.id.txt_sc_price);
		tvBjqb = (TextView) findViewById(R.id.tv_spcar_bjqb);
		gwc_btn_qian = (Button) findViewById(R.id.gwc_btn_qian);
		gwc_btn_hou = (Button) findViewById(R.id.gwc_btn_hou);
		mlvRecomment = (MyGridView) findViewById(R.id.mgv_sc_recomment);
		lLayNull = (LinearLayout) findViewById(R.id.lLay_sc_null);
		lLayRect = (LinearLayout) findViewById(R.id.lLay_scgv_recomment);
		lLayPay = (LinearLayout) findViewById(R.id.lLay_sc_pay);
		mg_centre_msg = (ImageView) findViewById(R.id.mg_centre_msg);
		// Each view gets its own onclick instance, and onclick.onClick dispatches on the view id.
		btnBla.setOnClickListener(new onclick());
		mg_centre_msg.setOnClickListener(new onclick());
		gwc_btn_qian.setOnClickListener(new onclick());
		gwc_btn_hou.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
		ckAll.setOnClickListener(new onclick());
		btnDelete.setOnClickListener(new onclick());
		tvBjqb.setOnClickListener(new onclick());

		expandable_listview
				.setOnGroupClickListener(new OnGroupClickListener() {

					@Override
					public boolean onGroupClick(
							ExpandableListView parent, View v,
							int groupPosition, long id) {
						// Consumes every group click, so the shops cannot be collapsed; the cart
						// load expands all of them.
						return true;// 拦截展开和收缩消息
					}
				});
	}

	/**
	 * Click handler shared by the header, bottom bar and toolbar views, switching on the clicked
	 * view's id.
	 */
	class onclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_spcar_back:// 返回
				ShopCarActivity.this.finish();
				break;
			case R.id.tv_spcar_bjqb:
				// The label text holds the global edit state. "编辑全部" (edit all) switches to edit
				// mode: it shows delete, hides checkout and puts every group position into
				// editIsCheckMap, and getGroupView then switches each of those groups' products to
				// the edit layout. The "完成" (done) branch reverses all of this.
				if (tvBjqb.getText().toString().equals("编辑全部")) {
					tvBjqb.setText("完成");
					btnDelete.setVisibility(View.VISIBLE);
					btnBla.setVisibility(View.GONE);
					if (editIsCheckMap != null && groups != null && groups.size() > 0) {
						for (int i = 0; i < groups.size(); i++) {
							editIsCheckMap.put(i, true);
						}

					}
					Log.e("ture==", "y");
				} else {
					tvBjqb.setText("编辑全部");
					btnDelete.setVisibility(View.GONE);
					btnBla.setVisibility(View.VISIBLE);
					if (editIsCheckMap != null && groups != null && groups.size() > 0) {
						for (int i = 0; i < groups.size(); i++) {
							editIsCheckMap.remove(i);
							Log.e("false==", "f");
						}

					}
				}
				// The adapter is null until the first cart load succeeds, and the redraw is what
				// applies the new edit state to the rows.
				if (expandAdapter != null) {
					Log.e("notify", "notifya");
					expandAdapter.notifyDataSetChanged();
				}

				break;
			case R.id.mg_centre_msg:
				// 消息中心
				String r_token = CacheUtils.getString(ShopCarActivity.this,
						"r_token", "");
				// The message centre needs both the JudgeUtils.Login check and a non-empty cached
				// r_token; otherwise the login screen opens.
				if (JudgeUtils.Login(ShopCarActivity.this)
						&& (r_token != null && !"".equals(r_token))) {
					Intent itPoint = new Intent(ShopCarActivity.this,
							MessageActivity.class);
					startActivity(itPoint);
				} else {
					Intent itALogin = new Intent(ShopCarActivity.this,
							LoginActivity.class);
					startActivity(itALogin);
				}
				break;
			case R.id.gwc_btn_qian:
				ShopCarActivity.this.finish();
				// Also finishes the product-detail screen through its static instance and stores
				// "huishou" = "1" in the cache before the main screen opens.
				GoodsDetaileActivity.instance.finish();
				Intent intent = new Intent(ShopCarActivity.this,
						MainActivity.class);
				startActivity(intent);
				CacheUtils.putString(ShopCarActivity.this, "huishou", "1");
				break;
			case R.id.gwc_btn_hou:
				// An empty cached user_id counts as logged out; otherwise the favourites screen
				// opens with type "1".
				if ("".equals(CacheUtils.getString(ShopCarActivity.this, "user_id",
						""))) {
					Intent itALogin = new Intent(ShopCarActivity.this,
							LoginActivity.class);
					startActivity(itALogin);
				} else {
					Intent itBus = new Intent(ShopCarActivity.this,
							CollectGoodsActivity.class);
					Bundle bdStore = new Bundle();
					bdStore.putString("type", "1");
					itBus.putExtras(bdStore);
					startActivity(itBus);
				}
				break;
			case R.id.chk_sc_all:
				doCheckAll();
				break;
			case R.id.btn_sc_delete_all:
				// 删除商品
				List<String> gwcIdList = new ArrayList<String>();
				// Gathers the g_id of every checked product across all shops and sends them as one
				// JSON array string, e.g. ["12","15"], in the single g_id parameter; with nothing
				// checked a prompt is shown and no request is sent. Expects groups and children
				// from a loaded cart.
				for (int i = 0; i < groups.size(); i++) {
					GroupInfo groupInfo = groups.get(i);
					List<ProductInfo> childerData = children.get(groupInfo.dp_id);
					for (int j = 0; j < childerData.size(); j++) {
						if (childerData.get(j).checkedbox) {
							String gwcId = childerData.get(j).g_id;
							gwcIdList.add(gwcId);
						}
					}
				}
				if (gwcIdList.size() > 0) {
					Gson gson = new Gson();
					String gwcIds = gson.toJson(gwcIdList);
					Log.e("gwcIds===", gwcIds);
					if (dialog == null) {
						dialog = new LoadingDialog(ShopCarActivity.this);
					}
					dialog.show();
					deleteSP(gwcIds);// g_id
				} else {
					ToaUtis.show(ShopCarActivity.this, "请选择商品");
				}
				
				
				
				break;
			case R.id.btn_sc_blance:// 结算
				Gson gs = new Gson();
				GroupInfo gpBean = new GroupInfo();
				ArrayList<GroupInfo> groupsData = new ArrayList<GroupInfo>();
				ProductInfo ptBean = new ProductInfo();
				Map<String, List<ProductInfo>> childrenData = new HashMap<String, List<ProductInfo>>();
				// Builds filtered copies for checkout. groupsData keeps only shops that have at
				// least one checked product, and childrenData maps each of those dp_ids to its
				// checked products only. Example: shop A with three items, one checked, and shop B
				// with none give groupsData [A] and childrenData {A: [that item]}.
				for (int i = 0; i < groups.size(); i++) {
					GroupInfo groupInfo = groups.get(i);
					List<ProductInfo> childerData = children.get(groupInfo.dp_id);
					List<ProductInfo> resultData = new ArrayList<ProductInfo>();
					for (int j = 0; j < childerData.size(); j++) {
						if (childerData.get(j).checkedbox) {
							ProductInfo info = childerData.get(j);
							resultData.add(info);
						}
					}
					if (resultData.size() > 0) {
						groupsData.add(groupInfo);
						childrenData.put(groupInfo.dp_id, resultData);
					}
				}
				if (!(groupsData == null || groupsData.size() <= 0)) {
					gpBean.setGroup(groupsData);
					// Both structures are wrapped in beans through setGroup and setChildData and
					// serialized with Gson, so BlanceActivity receives JSON strings plus the two
					// image URL prefixes.
					String groupJson = gs.toJson(gpBean);
					ptBean.setChildData(childrenData);
					String childJson = gs.toJson(ptBean);
					Intent intent2 = new Intent(ShopCarActivity.this,BlanceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "gwc");
					// Sends the raw Double text, e.g. "28.0", not the two-decimal text shown on
					// screen.
					bundle.putString("total_price", String.valueOf("" + totalPrice));
					bundle.putString("groupJson", groupJson);
					bundle.putString("childJson", childJson);
					bundle.putString("groupUrl", groupUrl);
					bundle.putString("childUrl", childUrl);
					intent2.putExtras(bundle);
					startActivity(intent2);
				} else {
					ToaUtis.show(ShopCarActivity.this, "请选择结算商品");
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计
		// Reloads on every resume, so the cart is current after returning from checkout, details
		// or login.
		getData();
		
		// Puts the bottom bar back in checkout mode until the reloaded data arrives.
		btnBla.setVisibility(View.VISIBLE);
		btnDelete.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计
	}

	/**
	 * Shows the loading dialog and sends both requests; only the cart callbacks dismiss it, and
	 * the recommendation request does not.
	 */
	public void getData() {
		// 显示 动画
		if (dialog == null) {
			dialog = new LoadingDialog(ShopCarActivity.this);
		}
		dialog.show();
		getShopCar();
		getRecomment();
	}

	public void getShopCar() {
		// Posts the cached user id. onSuccess parses the body twice: with org.json for imgprefix
		// and data, and with Gson into HttpResult for result and msg.
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czgwc&a=gwclist", params, new AjaxCallBack<Object>() {

			@Override
			@SuppressLint("UseSparseArrays")
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("获取购物车返回结果", (String) t);
				Gson gson = new Gson();
				try {
					JSONObject job = new JSONObject((String) t);
					// The image prefixes are read before result is checked, so a body without
					// "imgprefix" goes to the catch and shows the load-failed toast.
					JSONArray array = job.getJSONArray("imgprefix");
					groupUrl = array.getString(0);
					childUrl = array.getString(1);

					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();
					// Result "1" means success; any other result shows the server's msg.
					if (result.equals("1")) {
						// ---------刷新加一后，总计清零 所有商品控制恢复原状----------
						totalPrice = 0.00;
						DecimalFormat df1 = new DecimalFormat("0.00");
						tvAllPrice.setText(String.valueOf(""+ df1.format(totalPrice)));
						totalNum = 0;
						btnBla.setText("结算(" + totalNum + ")");
						ckAll.setChecked(false);
						editIsCheckMap = new HashMap<Integer, Boolean>();// 刷新后把所有的小项还原成未选状态
						// ------------------
						
						if (res.getData() != null) {
							lLayPay.setVisibility(View.VISIBLE);
							lLayNull.setVisibility(View.GONE);
							expandable_listview.setVisibility(View.VISIBLE);

							JSONObject js = new JSONObject((String) t);
							JSONArray jsonArray = js.getJSONArray("data");
							scList = new ArrayList<GetShopCarBean>();
							// Each element of data becomes a GetShopCarBean, which holds a shop in
							// dp and its products in allsp.
							for (int i = 0; i < jsonArray.length(); i++) {
								GetShopCarBean bean = JsonUtil
										.jsonStringToObject(((JSONObject) jsonArray.get(i))
												.toString(),
												GetShopCarBean.class);
								scList.add(bean);
							}
							
							// 设置组视图的显示
							groups = new ArrayList<GroupInfo>();
							children = new HashMap<String, List<ProductInfo>>();

							// Flattens the beans: one GroupInfo per shop, with each product copied
							// field by field into a ProductInfo.
							for (int i = 0; i < scList.size(); i++) {
								GroupInfo groupInfo = new GroupInfo();
								groupInfo
										.setDpcheckbox(scList.get(i).dp.dpcheckbox);
								groupInfo.setDp_name(scList.get(i).dp.dp_name);
								groupInfo.setDp_pic(scList.get(i).dp.dp_pic);
								groupInfo.setDp_id(scList.get(i).dp.dp_id);
								groups.add(groupInfo);
								// 设置条目视图
								List<ProductInfo> products = new ArrayList<ProductInfo>();
								for (int j = 0; j < scList.get(i).allsp.size(); j++) {
									ProductInfo bean = new ProductInfo();
									bean.setP_isdj(scList.get(i).allsp.get(j).p_isdj);
									bean.setP_issj(scList.get(i).allsp.get(j).p_issj);
									bean.setChecked(scList.get(i).allsp.get(j).checked);// 进入adapter时，进行比对
									bean.setG_gwcgg(scList.get(i).allsp.get(j).g_gwcgg);
									bean.setG_id(scList.get(i).allsp.get(j).g_id);
									bean.setG_sum(scList.get(i).allsp.get(j).g_sum);
									bean.setP_bbjg(scList.get(i).allsp.get(j).p_bbjg);
									bean.setP_id(scList.get(i).allsp.get(j).p_id);
									bean.setP_photopic(scList.get(i).allsp.get(j).p_photopic);
									bean.setP_scjg(scList.get(i).allsp.get(j).p_scjg);
									bean.setP_spgg(scList.get(i).allsp.get(j).p_spgg);
									bean.setP_spggjg(scList.get(i).allsp.get(j).p_spggjg);
									bean.setP_title(scList.get(i).allsp.get(j).p_title);
									bean.setCheckedbox(scList.get(i).allsp.get(j).checkedbox);// 规格选择框
									bean.setPictype(scList.get(i).allsp.get(j).pictype);
									products.add(bean);
									// Re-puts the same list on every pass, so a children entry
									// exists only for shops that have at least one product. A
									// later shop with the same dp_id replaces the earlier one's
									// list.
									children.put(scList.get(i).dp.dp_id,products);
								}
							}

							// A new adapter is built on every load and shares the groups list and
							// children map with this activity.
							expandAdapter = new ExpandableListViewAdapter(groups, children,ShopCarActivity.this, groupUrl, childUrl);
							expandable_listview.setAdapter(expandAdapter);
							// Every group is expanded because group clicks are swallowed in
							// viewInit.
							for (int i = 0; i < expandAdapter.getGroupCount(); i++) {
								expandable_listview.expandGroup(i);
							}
							
							// Updates the cached unit count only when the cart has data.
							getCartGoodsNumber();
							tvBjqb.setVisibility(View.VISIBLE);
						} else {
							CacheUtils.putString(ShopCarActivity.this, "cartNumber","");
							scList = new ArrayList<GetShopCarBean>();
							lLayNull.setVisibility(View.VISIBLE);
							lLayPay.setVisibility(View.GONE);
							expandable_listview.setVisibility(View.GONE);
							tvBjqb.setVisibility(View.GONE);

						}
						
						// Resets the edit label and bottom bar to match the reloaded cart.
						iswan();
					} else {
						ToaUtis.show(ShopCarActivity.this, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToaUtis.show(ShopCarActivity.this, "数据加载失败");
				}
				// Runs after both the success and the parse-failure paths, so the recommendation
				// block is shown and the loading dialog closed either way.
				lLayRect.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				ToaUtis.show(ShopCarActivity.this, "网络出现状况，请检查网络");
			}

		});
	}

	/**
	 * ----------计算购物车数量----------
	 */
	private void getCartGoodsNumber() {
		// Adds up g_sum over every product in children (units, not rows) and caches the result as
		// a string under "cartNumber". Example: shops with 2 and 3 units give "5", and an empty
		// map gives "0". The goodsNumber == 0 branch yields the same sum as the add branch.
		int goodsNumber = 0;
		for (Iterator<Map.Entry<String, List<ProductInfo>>> iter = children
				.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, List<ProductInfo>> entry = iter.next();
			String key = entry.getKey();
			List<ProductInfo> val = entry.getValue();

			for (int i = 0; i < val.size(); i++) {
				if (goodsNumber == 0) {
					goodsNumber = Integer.valueOf(val.get(i).getG_sum());
				} else {
					goodsNumber += Integer.valueOf(val.get(i).getG_sum());
				}
			}
		}
		CacheUtils.putString(this, "cartNumber", goodsNumber + "");
	}

	public void getRecomment() {
		// A result other than "1", a parse error or a network failure leaves the grid unchanged
		// and shows nothing to the user.
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czgwc&a=tjprod", params, new AjaxCallBack<Object>() {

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
						JSONArray array = job.getJSONArray("imgprefix");
						// Recommendations use only the first image prefix.
						String url = array.getString(0);
						JSONObject js = new JSONObject((String) t);
						JSONArray jsonArray = js.getJSONArray("data");
						scrData = new ArrayList<ShopCarRectBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jo = (JSONObject) jsonArray.get(i);
							ShopCarRectBean bean = JsonUtil.jsonStringToObject(
									jo.toString(), ShopCarRectBean.class);
							scrData.add(bean);
						}

						scrAdapter = new SCRecommentAdapter(
								ShopCarActivity.this, scrData, url);
						mlvRecomment.setAdapter(scrAdapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * Grid adapter for recommended products. Each item shows its image, title and price, has a
	 * "more" panel that at most one item shows at a time, and links to details and search.
	 */
	public class SCRecommentAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<ShopCarRectBean> scrData;
		private FinalBitmap bt;
		private String url;
		private int width;

		public SCRecommentAdapter(Context context,
				ArrayList<ShopCarRectBean> scRecommentData, String url) {
			this.url = url;
			this.context = context;
			this.scrData = scRecommentData;
			// The screen width is read once here and passed to FitterBitmapUtils.SearchBitmap for
			// every image view.
			bt = FinalBitmap.create(context);
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			width = dm.widthPixels;// 获取当前分辨率下的屏幕宽度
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			RecommenHodler holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_scret_goods,
						null);
				holder = new RecommenHodler();
				holder.ivPic = (ImageView) convertView
						.findViewById(R.id.img_scret_pic);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.txt_scret_name);
				holder.tvAddr = (TextView) convertView
						.findViewById(R.id.txt_scret_addr);
				holder.tvDiy = (TextView) convertView
						.findViewById(R.id.txt_scret_diy);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.txt_scret_price);
				holder.tvNum = (TextView) convertView
						.findViewById(R.id.txt_scret_num);
				holder.ivMore = (ImageView) convertView
						.findViewById(R.id.img_scret_more);
				holder.lLayMore = (LinearLayout) convertView
						.findViewById(R.id.lLay_scret_dialog);
				holder.tvLike = (TextView) convertView
						.findViewById(R.id.txt_scret_like);
				holder.tvSame = (TextView) convertView
						.findViewById(R.id.txt_scret_more);
				convertView.setTag(holder);
			} else {
				holder = (RecommenHodler) convertView.getTag();
			}

			// The choose flag decides whether this item's "more" panel is open.
			if (scrData.get(position).isChoose()) {
				holder.lLayMore.setVisibility(View.VISIBLE);
			} else {
				holder.lLayMore.setVisibility(View.GONE);
			}

			FitterBitmapUtils.SearchBitmap(width, holder.ivPic);
			// The image URL is prefix + p_photopic + "200" + pictype, the same pattern the cart
			// rows and the spec dialog use.
			bt.display(
					holder.ivPic,
					url + scrData.get(position).p_photopic + "200"
							+ scrData.get(position).pictype);
			holder.tvName.setText(scrData.get(position).p_title);
			holder.tvPrice.setText(scrData.get(position).p_bbjg);
			// 传递商品id商详
			holder.ivPic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String p_id = scrData.get(position).p_id;
					Log.e("传入商品id", p_id);
					Intent intent = new Intent(context,
							GoodsDetaileActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("goods_id", p_id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});

			holder.ivMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// If this item's panel is already open, every panel is closed; otherwise all
					// are cleared and only this one is opened. Either way the whole grid is
					// redrawn.
					if (scrData.get(position).choose) {

						for (int i = 0; i < scrData.size(); i++) {
							scrData.get(i).setChoose(false);
						}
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

			final RecommenHodler hodler = holder;
			// Clears every choose flag but hides only this row's panel directly, without a redraw.
			holder.lLayMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < scrData.size(); i++) {
						scrData.get(i).setChoose(false);
					}
					hodler.lLayMore.setVisibility(View.GONE);
				}
			});

			// The "like" and "same" links both open search with the product title.
			holder.tvLike.setOnClickListener(new OnClickListener() {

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

			holder.tvSame.setOnClickListener(new OnClickListener() {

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

	/**
	 * View holder for one recommendation cell, stored in the cell's tag and reused when the view
	 * is recycled.
	 */
	public static class RecommenHodler {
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
	 * Adapter for the cart list: groups are shops, and children are the products found under the
	 * shop's dp_id. Ids are always 0 and not stable, and children are not selectable, so all
	 * interaction goes through listeners set on views inside each row.
	 */
	public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

		private List<GroupInfo> groups;
		private Map<String, List<ProductInfo>> children;
		private Context context;
		private FinalBitmap bt;
		private String groupUrl;
		private String childUrl;

		public ExpandableListViewAdapter(List<GroupInfo> groups,
				Map<String, List<ProductInfo>> children, Context context,
				String groupUrl, String childUrl) {
			super();
			this.groupUrl = groupUrl;
			this.childUrl = childUrl;
			this.groups = groups;
			this.children = children;
			this.context = context;
			bt = FinalBitmap.create(context);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String groupId = groups.get(groupPosition).getDp_id();
			// Looks up the shop's products by dp_id.
			return children.get(groupId).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			List<ProductInfo> childs = children.get(groups.get(groupPosition)
					.getDp_id());
			return childs.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		// 商店组
		private class GroupHolder {
			public ImageView ivPic;
			public TextView tvDpName;
			public ImageView ckDp;
			public TextView tvEdit;
			public LinearLayout lLayGroup;
			public LinearLayout lLayDpxq;
		}

		/**
		 * On every draw this sets each child's checked (edit-layout) flag from editIsCheckMap, so
		 * the per-shop edit state is stored only in that map. A group row is drawn before its
		 * children, so they pick up the flag. The shop tick and the per-shop edit button are also
		 * bound here.
		 */
		@Override
		public View getGroupView(final int groupPosition,
				final boolean isExpanded, View convertView, ViewGroup parent) {
			// 设置组视图的图片
			GroupHolder gholder = null;
			if (convertView == null) {
				convertView = View
						.inflate(context, R.layout.item_shopcar_dp, null);
				gholder = new GroupHolder();
				gholder.tvDpName = (TextView) convertView
						.findViewById(R.id.txt_scdp_name);
				gholder.ivPic = (ImageView) convertView
						.findViewById(R.id.img_scdp_pic);
				gholder.ckDp = (ImageView) convertView
						.findViewById(R.id.ckb_scdp_one);
				gholder.tvEdit = (TextView) convertView
						.findViewById(R.id.txt_scdp_edit);
				gholder.lLayGroup = (LinearLayout) convertView.findViewById(R.id.lLay_scdp_group);
				gholder.lLayDpxq = (LinearLayout) convertView.findViewById(R.id.lLay_scdp_dpxq);
				convertView.setTag(gholder);
			} else {
				gholder = (GroupHolder) convertView.getTag();
			}
			final GroupInfo group = (GroupInfo) getGroup(groupPosition);
			
			gholder.tvEdit.setTag(groupPosition);
			// In global edit mode ("完成") the per-shop edit button is hidden.
			if (tvBjqb.getText().toString().equals("完成")) {
				gholder.tvEdit.setVisibility(View.GONE);
			}else {
				gholder.tvEdit.setVisibility(View.VISIBLE);
			}
			if (editIsCheckMap != null && editIsCheckMap.containsKey(groupPosition)) {
				gholder.tvEdit.setText("完成");
				List<ProductInfo> childs = children.get(group.getDp_id());
				for (int i = 0; i < childs.size(); i++) {
					childs.get(i).setChecked(true);
				}
			}else {
				gholder.tvEdit.setText("编辑");
				List<ProductInfo> childs = children.get(group.getDp_id());
				for (int i = 0; i < childs.size(); i++) {
					childs.get(i).setChecked(false);
				}
			}
			if (group != null) {
				if (group.isDpcheckbox()) {
					gholder.ckDp.setBackgroundResource(R.drawable.icon_sc_checked);
				} else {
					gholder.ckDp.setBackgroundResource(R.drawable.icon_sc_check);
				}
				gholder.tvDpName.setText(group.getDp_name());
				bt.display(gholder.ivPic, groupUrl + group.dp_pic);
				// Tapping the shop tick flips the shop flag, and selectSp then copies it onto the
				// shop's purchasable products.
				gholder.ckDp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!group.isDpcheckbox()) {
							group.setDpcheckbox(true);
						} else {
							group.setDpcheckbox(false);
						}
						selectSp(groupPosition, group.dpcheckbox);
					}
				});
				// Toggles this shop in editIsCheckMap and all of its products' edit flags, then
				// redraws. The adapter exists only after a successful load, so the map is not null
				// here.
				gholder.tvEdit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!editIsCheckMap.containsKey(groupPosition)) {// map无元素
							editIsCheckMap.put(groupPosition, true);
							
							List<ProductInfo> childs = children.get(group.getDp_id());
							for (int i = 0; i < childs.size(); i++) {
								childs.get(i).setChecked(true);
							}
						} else {
							editIsCheckMap.remove(groupPosition);
							
							List<ProductInfo> childs = children.get(group.getDp_id());
							for (int i = 0; i < childs.size(); i++) {
								childs.get(i).setChecked(false);
							}
						}
						expandAdapter.notifyDataSetChanged();
					}
				});
				
				gholder.lLayDpxq.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String dp_id = group.dp_id;
						// Passes the shop's dp_id to BaseMethod.ishuoti.
						BaseMethod.ishuoti(ShopCarActivity.this, dp_id);
					}
				});
			}
			
			return convertView;

		}

		// 条目所用属性Hodler
		private class ChildHolder {
			public TextView tvSpName;
			public ImageView ivSpPic;
			public TextView tvClfy;
			public TextView tvPrice;
			public TextView tvNum;
			public ImageView ivDel;
			public LinearLayout lLayEdit;
			public LinearLayout lLayFinish;
			public RelativeLayout lLayClfy;
			public TextView tvFhClfy;
			public TextView tvFhNum;
			public LinearLayout lLayEdtNum;
			public LinearLayout lLayFhAdd;
			public LinearLayout lLayFhReduce;
			public ImageView ckSp;
			public LinearLayout lLayDetaile;
			public TextView tvLose;
			public TextView tvHint;
			public LinearLayout lLayMoneyRoot;// 价格最外层root
			public ImageView img_sp_reduce;
			public ImageView img_sp_add;
		}

		/**
		 * Binds one product row: grey or normal state, tick icon, edit or normal layout, spec
		 * text, quantity, image and price, plus listeners for details, delete, typed quantity,
		 * plus, minus, tick and spec. Each listener captures this row's product and positions.
		 */
		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			final ChildHolder cholder;
			if (convertView == null) {
				cholder = new ChildHolder();
				convertView = View
						.inflate(context, R.layout.item_scsp_list, null);
				cholder.tvSpName = (TextView) convertView
						.findViewById(R.id.tv_sp_name);
				cholder.ivSpPic = (ImageView) convertView
						.findViewById(R.id.img_sp_pic);
				cholder.tvClfy = (TextView) convertView
						.findViewById(R.id.tv_sp_clfy);
				cholder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_sp_price);
				cholder.tvNum = (TextView) convertView
						.findViewById(R.id.tv_sp_num);
				cholder.ivDel = (ImageView) convertView
						.findViewById(R.id.txt_fhsp_del);
				cholder.lLayEdit = (LinearLayout) convertView
						.findViewById(R.id.lLay_sp_edit);
				cholder.lLayFinish = (LinearLayout) convertView
						.findViewById(R.id.lLay_sp_finish);
				cholder.lLayClfy = (RelativeLayout) convertView
						.findViewById(R.id.lLay_scsp_clfy);
				cholder.tvFhClfy = (TextView) convertView
						.findViewById(R.id.tv_fhsp_clfy);
				cholder.tvFhNum = (TextView) convertView
						.findViewById(R.id.txt_scsp_fhnum);
				cholder.lLayEdtNum = (LinearLayout) convertView
						.findViewById(R.id.lLay_sp_edtNum);
				cholder.lLayFhAdd = (LinearLayout) convertView
						.findViewById(R.id.lLay_scsp_fhadd);
				cholder.lLayFhReduce = (LinearLayout) convertView
						.findViewById(R.id.lLay_scsp_fhreduce);
				cholder.ckSp = (ImageView) convertView
						.findViewById(R.id.ckb_sp_one);
				cholder.lLayDetaile = (LinearLayout) convertView
						.findViewById(R.id.lLay_scsp_detaile);
				cholder.tvLose = (TextView) convertView.findViewById(R.id.tv_sp_lose);
				cholder.tvHint = (TextView) convertView.findViewById(R.id.tv_sp_hint);
				cholder.lLayMoneyRoot = (LinearLayout) convertView.findViewById(R.id.lLay_sp_price);
				cholder.img_sp_reduce = (ImageView) convertView.findViewById(R.id.img_sp_reduce);
				cholder.img_sp_add = (ImageView) convertView.findViewById(R.id.img_sp_add);
				convertView.setTag(cholder);
			} else {
				cholder = (ChildHolder) convertView.getTag();
			}
			final ProductInfo product = (ProductInfo) getChild(groupPosition,
					childPosition);

			if (product != null) {
				// A product is drawn greyed, with its price hidden, the lose label and hint shown
				// and its controls disabled, when p_isdj is "1" or p_issj is anything but "1".
				if (product.p_isdj.equals("1") || !product.p_issj.equals("1")) {
					//灰色不可购买条目
					cholder.lLayMoneyRoot.setVisibility(View.GONE);
					cholder.tvLose.setVisibility(View.VISIBLE);
					cholder.tvHint.setVisibility(View.VISIBLE);
					cholder.ckSp.setEnabled(true);
					cholder.ckSp.setEnabled(false);
					cholder.lLayEdtNum.setEnabled(false);
					cholder.lLayFhAdd.setEnabled(false);
					cholder.lLayFhReduce.setEnabled(false);
					cholder.lLayClfy.setEnabled(false);
					cholder.lLayDetaile.setEnabled(false);
				}else {
					//正常条目
					cholder.lLayMoneyRoot.setVisibility(View.VISIBLE);
					cholder.tvLose.setVisibility(View.GONE);
					cholder.tvHint.setVisibility(View.GONE);
					cholder.ckSp.setEnabled(true);
					cholder.lLayEdtNum.setEnabled(true);
					cholder.lLayFhAdd.setEnabled(true);
					cholder.lLayFhReduce.setEnabled(true);
					cholder.lLayClfy.setEnabled(true);
					cholder.lLayDetaile.setEnabled(true);
				}
				
				if (product.isCheckedbox()) {
					cholder.ckSp.setBackgroundResource(R.drawable.icon_sc_checked);
				} else {
					cholder.ckSp.setBackgroundResource(R.drawable.icon_sc_check);
				}
				// checked means the shop is in edit mode, which shows the finish layout with the
				// quantity controls in place of the normal layout.
				if (product.isChecked()) {
					cholder.lLayEdit.setVisibility(View.GONE);
					cholder.lLayFinish.setVisibility(View.VISIBLE);
				} else {
					cholder.lLayFinish.setVisibility(View.GONE);
					cholder.lLayEdit.setVisibility(View.VISIBLE);
				}
				// An empty g_gwcgg hides the spec row; the field must not be null.
				if (!product.g_gwcgg.equals("")) {
					cholder.lLayClfy.setVisibility(View.VISIBLE);
					cholder.tvFhClfy.setText(product.g_gwcgg);
				} else {
					cholder.lLayClfy.setVisibility(View.GONE);
				}
				cholder.tvNum.setText("×" + product.g_sum);
				cholder.tvFhNum.setText("" + product.g_sum);

				cholder.tvSpName.setText(product.p_title);
				bt.display(cholder.ivSpPic, childUrl + product.p_photopic
						+ "200" + product.pictype);
				cholder.tvClfy.setText(product.g_gwcgg);

				// When the product has spec options, priceMatch finds the price for the current
				// g_gwcgg in p_spggjg and also stores it in p_bbjg, so calculate uses the spec
				// price; otherwise the base p_bbjg is shown.
				if (!(product.p_spgg == null || "".equals(product.p_spgg))) {
					String g_gwcgg = product.g_gwcgg;
					Map priceMap = (Map) product.p_spggjg;
					priceMatch(g_gwcgg, priceMap, groupPosition, childPosition, cholder.tvPrice);
				} else {
					cholder.tvPrice.setText(product.p_bbjg);
				}
				
				cholder.lLayDetaile.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String p_id = product.p_id;
						Intent intent2 = new Intent(ShopCarActivity.this, GoodsDetaileActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("goods_id", p_id);
						intent2.putExtras(bundle);
						startActivity(intent2);
					}
				});
				// 删除
				cholder.ivDel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Asks for confirmation and then deletes only this row's g_id, sent as a
						// plain id rather than the JSON array the bulk delete sends.
						View view = View.inflate(ShopCarActivity.this, R.layout.dialog_shopcar_delete, null);
						TextView tvYes = (TextView) view.findViewById(R.id.tv_dialog_delsc_yes);
						TextView tvNo = (TextView) view.findViewById(R.id.tv_dialog_delsc_no);
						final Dialog builder = new BaseDialog(ShopCarActivity.this);
						builder.setContentView(view);
						builder.show();
						
						tvYes.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								builder.dismiss();
								String g_id = product.g_id;
								if (scIsCheckMap != null && scIsCheckMap.size() > 0) {
									scIsCheckMap.clear();
								}
								scIsCheckMap.put(groupPosition, true);// 放入position

								if (dialog == null) {
									dialog = new LoadingDialog(ShopCarActivity.this);
								}
								dialog.show();
								deleteSP(g_id);// g_id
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
				// 修数量
				final ChildHolder holder = cholder;
				// Typed-quantity dialog: empty input and "0" are rejected with a prompt. It sets
				// speNames and defPrice to the row's current values so updateCar keeps the spec
				// and price unchanged.
				cholder.lLayEdtNum.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						View view = View.inflate(context, R.layout.item_gdel_select_num, null);
						TextView tvYes = (TextView) view.findViewById(R.id.tv_dialog_itgdel_yes);
						TextView tvNo = (TextView) view.findViewById(R.id.tv_dialog_itgdel_no);
						final EditText edtMsg = (EditText) view.findViewById(R.id.edtTxt_dialog_itgdel_msg);
						final Dialog builder = new BaseDialog(context);
						builder.setContentView(view);
						builder.show();
						
						tvYes.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (edtMsg.getText().toString().equals("")) {
									ToaUtis.show(context, "请输入购买数量");
								}else if (edtMsg.getText().toString().equals("0")) {
									ToaUtis.show(context, "购买数量不能为0");
								}else {
									
									String g_id = product.g_id;
									speNames = product.g_gwcgg;
									defPrice = holder.tvPrice.getText().toString();
									// This local product is the same item, fetched again by
									// position. Unlike plus and minus, its g_sum is not changed
									// here; updateCar writes the server's value on success.
									ProductInfo product = (ProductInfo) expandAdapter.getChild(groupPosition, childPosition);
									int num = product.getG_sum();
									int currentCount = Integer.parseInt(edtMsg.getText().toString().trim());
									if (currentCount != 0) {
										updateCar(g_id, currentCount + "", holder.tvNum,holder.tvFhNum, childPosition, product);
										// This runs before the response arrives, with the old
										// quantity; updateCar recalculates again on success.
										calculate();
										int count = Integer.parseInt(edtMsg.getText().toString());
										holder.tvFhNum.setText("" + count);
										builder.dismiss();
									} else {
										ToaUtis.show(context, "购买数量不能为0");
									}
									
									
								}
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
				// 加
				cholder.lLayFhAdd.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Increments g_sum locally before the request, so calculate uses the new
						// count at once. A "1" or "6" response then overwrites it with the
						// server's sum or the stock cap.
						is_shua = false;
						String g_id = product.g_id;
						speNames = product.g_gwcgg;
						defPrice = holder.tvPrice.getText().toString();
						ProductInfo product = (ProductInfo) expandAdapter.getChild(
								groupPosition, childPosition);
						int currentCount = product.getG_sum() + 1;
						product.setG_sum(currentCount);
						updateCar(g_id, ""+currentCount, holder.tvNum, holder.tvFhNum, childPosition, product);
						calculate();
					}
				});
				// 减
				cholder.lLayFhReduce.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						is_shua = false;
						String g_id = product.g_id;
						speNames = product.g_gwcgg;
						defPrice = holder.tvPrice.getText().toString();
						ProductInfo product = (ProductInfo) expandAdapter.getChild(groupPosition, childPosition);
						int num = product.getG_sum();
						// Quantity never goes below 1; at 1 only a prompt is shown and no request
						// is sent.
						if (num == 1) {
							holder.img_sp_reduce.setImageResource(R.drawable.icon_scsp_reduce);
							ToaUtis.show(ShopCarActivity.this, "太残忍了，不能在减了!");
						} else {
							int currentCount = product.getG_sum()-1;
							product.setG_sum(currentCount);
							updateCar(g_id, ""+currentCount, holder.tvNum, holder.tvFhNum, childPosition, product);
							calculate();
						}
					}
				});
				// 选中
				cholder.ckSp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Flips the product's tick, and selectDp then updates the shop flag, the
						// select-all box and the totals.
						if (!product.isCheckedbox()) {
							product.setCheckedbox(true);
						} else {
							product.setCheckedbox(false);
						}
						selectDp(groupPosition, product, product.checkedbox);
					}
				});

				// 分规格
				cholder.lLayClfy.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String g_id = product.g_id;
						String p_photopic = product.p_photopic;
						String pictype = product.pictype;
						// The quantity is taken from the row's text, so confirming the spec dialog
						// sends the current count unchanged.
						String num = holder.tvFhNum.getText().toString();

						if (!(product.p_spgg == null || "".equals(product.p_spgg))) {
							// 规格
							spggList = (ArrayList) product.p_spgg;
							nameMap.clear();
							// Takes index 0 of each dimension's options as the default selection
							// and joins them into speNames. Example:
							// [["Color",["red","blue"]],["Size",["S","M"]]] gives nameMap
							// {0:"red",1:"S"} and speNames "red-S".
							for (int i = 0; i < spggList.size(); i++) {
								String name = (String) ((ArrayList) spggList.get(i).get(1)).get(0);
								nameMap.put(i, name);
								if (i == 0) {
									speNames = name;
								} else {
									speNames = speNames + "-" + name;
								}
							}
							
							
							if (intList != null && intList.size() > 0) {
								intList.clear();
							}
							Iterator iter = nameMap.keySet().iterator();
							while (iter.hasNext()) {
								int key = (Integer) iter.next();
								intList.add(key);
							}
							Collections.sort(intList);

							// Every pass of this loop sets defPrice and defStock from the entry
							// keyed by speNames, while priceList ends up holding the value of the
							// last key visited.
							if (!(product.p_spggjg == null || "".equals(product.p_spggjg))) {
								priceMap = (Map) product.p_spggjg;
								// 设置默认值
								Set<String> keySet = priceMap.keySet();
								for (String key : keySet) {
									priceList = (List) priceMap.get(key);
									List<String> defList = (List) priceMap.get(speNames);
									defPrice = defList.get(0);// 规格价格
									defStock = defList.get(1);// 规格库存
								}
							}
							// Flag "1" tells showMenuWindow the dialog is opened from the cart.
							showMenuWindow("1", g_id, p_photopic, num,holder.tvNum, holder.tvFhNum, childPosition,product, pictype, childUrl);
						} else {
							ToaUtis.show(context, "暂无更多规格");
						}
					}
				});
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}
	
	
	/**
	 * 判断整个购物车是否为空--》是否显示编辑按钮
	 */
	private void iswan() {
		// A non-empty cart resets the label to "编辑全部" and puts the bottom bar in checkout mode; an
		// empty cart sets the label to "完成".
		if (scList.size() > 0) {
			tvBjqb.setText("编辑全部");
			btnBla.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.GONE);
		}else {
			tvBjqb.setText("完成");
		}
	}
	
	/**
	 * g_id is either one id or a JSON array of ids. On success getData reloads the cart and shows
	 * the loading dialog again; any other result only closes the dialog.
	 */
	public void deleteSP(String g_id) {
		AjaxParams params = new AjaxParams();
		params.put("g_id", g_id);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czgwc&a=gwcdel", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("删除订单返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				String result = res.getResult();
				if ("1".equals(result)) {
					try {
						getData();
						if (editIsCheckMap != null || editIsCheckMap.size() > 0) {
							editIsCheckMap.clear();
						}
						// Runs on the current lists right away, before the reload's response
						// replaces them.
						calculate();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				ToaUtis.show(ShopCarActivity.this, "网络出现状况，请检查网络");
			}

		});
	}
	
	
	/**
	 * Copies the select-all state onto every shop flag and onto every purchasable product;
	 * products with p_issj "0" or p_isdj "1" keep their flag. Needs a loaded cart.
	 */
	private void doCheckAll() {
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).setDpcheckbox(ckAll.isChecked());
			GroupInfo group = groups.get(i);
			List<ProductInfo> childs = children.get(group.getDp_id());
			for (int j = 0; j < childs.size(); j++) {
				if (!childs.get(j).p_issj.equals("0")
						&& !childs.get(j).p_isdj.equals("1"))
					childs.get(j).setCheckedbox(ckAll.isChecked());
			}

		}
		expandAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * Only the first pass of the loop matters: if the trimmed g_gwcgg is a key, index 0 of the
	 * list under the untrimmed g_gwcgg becomes both the stored p_bbjg and the shown price, and the
	 * loop stops. Example: "red-S" with {"red-S":["19.90","8"]} shows 19.90. A null or empty map,
	 * or a missing key, leaves both unchanged.
	 */
	public void priceMatch(String g_gwcgg, Map priceMap, int groupPosition,int childPosition, TextView tvPrice) {
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getDp_id());
		
		if (priceMap != null) {
			Set<String> keySet = priceMap.keySet();
			for (String key : keySet) {
				if (keySet.contains(g_gwcgg.trim())) {
					String price = (String) ((List) priceMap.get(g_gwcgg)).get(0);
					childs.get(childPosition).setP_bbjg(price);
					tvPrice.setText(childs.get(childPosition).p_bbjg);
					break;
				}
			}
		}
	}

	/**
	 * 单选店铺
	 * 
	 * @param groupPosition
	 * @param isChecked
	 */
	public void selectDp(int groupPosition, ProductInfo product,
			boolean isChecked) {
		// The shop flag becomes isChecked only if every product in the shop, disabled ones
		// included, now carries that same flag; otherwise it is false. Example: ticking the second
		// of three products while the third stays unticked leaves the shop unticked.
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getDp_id());
		boolean DpAll = true;
		for (int i = 0; i < childs.size(); i++) {
			if (childs.get(i).isCheckedbox() != isChecked) {
				DpAll = false;
				break;
			}
		}
		if (DpAll) {
			group.setDpcheckbox(isChecked);
		} else {
			group.setDpcheckbox(false);
		}
		// The select-all box follows the shop flags, so it is ticked only when every shop is
		// ticked.
		if (isAllCheck()) {
			ckAll.setChecked(true);// 全选
		} else {
			ckAll.setChecked(false);// 反选
		}
		expandAdapter.notifyDataSetChanged();
		calculate();

	}

	/**
	 * 商店操作
	 * 
	 * @param groupPosition
	 * @param isChecked
	 */
	public void selectSp(int groupPosition, boolean isChecked) {
		// The caller has already flipped the shop flag; here it is copied onto each product that
		// is on sale and not blocked, and the others keep their flag.
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getDp_id());
		for (int i = 0; i < childs.size(); i++) {
			if (!childs.get(i).p_issj.equals("0")
					&& !childs.get(i).p_isdj.equals("1"))
				childs.get(i).setCheckedbox(isChecked);
		}
		if (isAllCheck()) {
			ckAll.setChecked(true);// 全选
		} else {
			ckAll.setChecked(false);// 反选
		}
		expandAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * Returns true for an empty group list.
	 */
	private boolean isAllCheck() {
		for (GroupInfo group : groups) {
			if (!group.isDpcheckbox()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Example: two checked rows, "12.50" × 2 and "3" × 1, give totalPrice 28.0, shown as "28.00",
	 * and the button text "结算(2)". Every checked product's p_bbjg must parse as a number, or
	 * Double.valueOf throws.
	 */
	public void calculate() {
		totalPrice = 0.00;
		totalNum = 0;
		for (int i = 0; i < groups.size(); i++) {
			GroupInfo group = groups.get(i);
			List<ProductInfo> childs = children.get(group.getDp_id());
			for (int j = 0; j < childs.size(); j++) {
				ProductInfo product = childs.get(j);
				if (product.isCheckedbox()) {
					totalNum++;
					totalPrice += Double.valueOf(product.getP_bbjg())
							* product.getG_sum();
				}
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		tvAllPrice.setText(String.valueOf(df.format(totalPrice)));
		btnBla.setText("结算(" + totalNum + ")");

	}

	// 分规格弹出框
	@SuppressLint({ "UseValueOf", "InflateParams" })
	public void showMenuWindow(String flag, final String g_id,String photo, String num, final TextView tvNum,
			final TextView tvFhNum, final int position, final ProductInfo product, String pictype, String childUrl) {
		
		// Full-width bottom dialog for picking a spec. It reads the shared defPrice, defStock and
		// spggList, so the caller must fill them first. Flag "1" hides add-to-cart, buy-now and
		// the quantity field and leaves only confirm.
		penDialog = new Dialog(this, R.style.Theme_Light_Dialog);
		
		final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_spce, null);
		ImageView ivHead = (ImageView) dialogView.findViewById(R.id.img_spce_store_pic);
		final ListView liv_igdel_spce = (ListView) dialogView.findViewById(R.id.liv_igdel_spce);
		tvSpePrice = (TextView) dialogView.findViewById(R.id.txt_spce_price);
		tvSpePrice.setText(defPrice);
		tvStock = (TextView) dialogView.findViewById(R.id.txt_spce_stock);
		tvStock.setText(defStock);
		
		ImageView ivBack = (ImageView) dialogView.findViewById(R.id.img_spce_back);
		Button btnAddCar = (Button) dialogView.findViewById(R.id.btn_spce_add_cart);
		Button btnSure = (Button) dialogView.findViewById(R.id.btn_spce_add_sure);
		Button btnOnce = (Button) dialogView.findViewById(R.id.btn_spce_add_once);
		LinearLayout lLayEdtNum = (LinearLayout) dialogView.findViewById(R.id.lLay_spce_edtnum);

		bt.display(ivHead, childUrl + photo + "200" + pictype);
		tvSpce = (TextView) dialogView.findViewById(R.id.txt_spce_spcename);
		if (flag.equals("1")) {//购物车中
			btnAddCar.setVisibility(View.GONE);
			btnOnce.setVisibility(View.GONE);
			btnSure.setVisibility(View.VISIBLE);
			lLayEdtNum.setVisibility(View.GONE);
		}
		tvSpce.setText(product.g_gwcgg);
		// The product's current g_gwcgg is passed so the option grids can highlight the present
		// selection before any tap.
		scsAdapter = new ShopCarSpeAdapter(ShopCarActivity.this, spggList,
				tvSpce.getText().toString());
		liv_igdel_spce.setAdapter(scsAdapter);
		
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(dialogView);
		penDialog.show();
		
		btnSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// is_shua makes updateCar reload the whole cart after success. speNames comes from
				// the dialog's spec label, and num is the unchanged quantity.
				is_shua = true;
				if (dialog == null) {
					dialog = new LoadingDialog(ShopCarActivity.this);
				}
				dialog.show();
				speNames = tvSpce.getText().toString();
				updateCar(g_id, num, tvNum, tvFhNum, position, product);
				
			}
		});
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (penDialog != null) {
					penDialog.dismiss();
				}
			}
		});
	}
	
	
	// 购物车规格Adapter
	public class ShopCarSpeAdapter extends BaseAdapter {

		/**
		 * One row per spec dimension: the label comes from index 0, and a nested grid with its own
		 * ShopCarSpesAdapter, built on every getView, shows the options from index 1.
		 */
		private ArrayList<ArrayList> spggList;
		private Context context;
		private String gg;

		public ShopCarSpeAdapter(Context context, ArrayList<ArrayList> spggList,
				String gg) {
			this.context = context;
			this.spggList = spggList;
			this.gg = gg;
		}

		@Override
		public int getCount() {
			return spggList.size();
		}

		@Override
		public Object getItem(int position) {
			return spggList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int groupPosition, View convertView,
				ViewGroup parent) {
			ViewHodler holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_goods_spes,
						null);
				holder = new ViewHodler();
				holder.tvSpeName = (TextView) convertView
						.findViewById(R.id.txt_goods_speName);
				holder.mgvSpes = (MyGridView) convertView
						.findViewById(R.id.mgv_goods_spes);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			holder.tvSpeName.setText(spggList.get(groupPosition).get(0).toString());// 颜色，大小

			if (!(spggList == null || holder.mgvSpes == null)) {

				ArrayList<String> spesList = (ArrayList) spggList.get(groupPosition).get(1);// 颜色属性
				ShopCarSpesAdapter spesAdapter = new ShopCarSpesAdapter(
						context, spesList, groupPosition, gg);
				holder.mgvSpes.setAdapter(spesAdapter);
			}
			return convertView;
		}
	}

	/**
	 * View holder shared by both spec adapters; each fills only the fields it uses.
	 */
	public static class ViewHodler {
		public TextView tvSpeName;
		public MyGridView mgvSpes;
		public TextView tvSpeGdsName;
	}

	// 购物车规格属性Adapter
	public class ShopCarSpesAdapter extends BaseAdapter {

		/**
		 * Option chips for one spec dimension. groupPosition is the dimension index used as the
		 * nameMap key, and gg is the spec string the dialog opened with.
		 */
		private ArrayList<String> spesList;
		private Context context;
		private String gg;
		private int groupPosition;

		public ShopCarSpesAdapter(Context context, ArrayList<String> spesList,
				int groupPosition, String gg) {
			super();
			this.spesList = spesList;
			this.context = context;
			this.groupPosition = groupPosition;
			this.gg = gg;
		}

		@Override
		public int getCount() {
			return spesList.size();
		}

		@Override
		public Object getItem(int position) {
			return spesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_goods_spe,
						null);
				holder = new ViewHodler();
				holder.tvSpeGdsName = (TextView) convertView
						.findViewById(R.id.txt_gds_speName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			// After any option tap (cached "isxiu" is "1") the highlight follows nameMap's choice
			// for this dimension; before that it follows gg split on "-", checking only its first
			// two parts. Example: gg "red-S" highlights "red" and "S".
			if ("1".equals(CacheUtils.getString(context, "isxiu",""))) {
				 if (nameMap.containsKey(groupPosition)) {
				 String name = nameMap.get(groupPosition);// 颜色
				 if (name.equals(spesList.get(position))) {
				 holder.tvSpeGdsName.setTextColor(Color.rgb(255,86, 1));
				 } else {
				 holder.tvSpeGdsName.setTextColor(Color.rgb(37,37, 37));
				 }
				 }
			} else {
				String[] split = gg.split("-");
				holder.tvSpeGdsName.setTextColor(Color.rgb(37,37, 37));
				if (spesList.get(position).equals(split[0])) {
					holder.tvSpeGdsName.setTextColor(Color.rgb(255,86, 1));
				}
				if (split.length > 1) {
					if (spesList.get(position).equals(split[1])) {
						holder.tvSpeGdsName.setTextColor(Color.rgb(255,86, 1));
					}
				}

			}
			holder.tvSpeGdsName.setText(spesList.get(position));

			holder.tvSpeGdsName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String speGdsName = spesList.get(position);
					// Sets the "isxiu" cache flag to "1" so redraws use nameMap; updateCar clears
					// it after a successful update.
					CacheUtils.putString(context, "isxiu", "1");
					ArrayList<String> al2 = (ArrayList) spggList.get(groupPosition).get(1);
					for (int j = 0; j < al2.size(); j++) {
						// The selection is recorded only if the tapped name is one of this
						// dimension's options.
						if (al2.get(j).equals(speGdsName)) {
							nameMap.put(groupPosition, speGdsName);
						}
					}
					// =======================多规格拼接字符串=================
					speNames = null;
					if (intList != null && intList.size() > 0) {
						intList.clear();
					}
					Iterator iter = nameMap.keySet().iterator();
					while (iter.hasNext()) {
						int key = (Integer) iter.next();
						intList.add(key);
					}
					Collections.sort(intList);

					// Joins nameMap.get(0), nameMap.get(1), … and relies on the keys being 0..n-1.
					// Example: {0:"blue",1:"S"} gives "blue-S".
					for (int i = 0; i < intList.size(); i++) {
						String name = nameMap.get(i);
						if (speNames == null) {
							speNames = name;
						} else {
							speNames = speNames + "-" + nameMap.get(i);
						}
					}

					scsAdapter.notifyDataSetChanged();
					tvSpce.setText(speNames);

					// 为颜色时，判断名字
					if (!(spggList == null || spggList.size() != 1)) {
						Set<String> keySet = priceMap.keySet();
						for (String key : keySet) {
							if (keySet.contains(speNames.trim())) {
								priceList = (List) priceMap.get(speNames);
								defPrice = priceList.get(0);// 规格价格
								tvSpePrice.setText(defPrice);
								defStock = priceList.get(1);// 规格库存
								tvStock.setText(defStock);
								break;
							}
						}
					} else {
						// 为颜色-尺寸时，判断名字 ,---------------
						if (speNames != null && speNames.contains("-")) {
							String[] arr = speNames.split("-");
							if (arr.length == spggList.size()) {

								Set<String> keySet = priceMap.keySet();
								for (String key : keySet) {
									if (keySet.contains(speNames.trim())) {
										priceList = (List) priceMap
												.get(speNames);
										defPrice = priceList.get(0);// 规格价格
										tvSpePrice.setText(defPrice);
										defStock = priceList.get(1);// 规格库存
										tvStock.setText(defStock);
										break;
									}
								}
							}
						}
					}
				}
			});
			return convertView;
		}
	}

	// 修改购物车数量
	public void updateCar(String g_id, String num, final TextView tvNum,
			final TextView tvFhNum, final int position, final ProductInfo product) {
		// Posts g_id, g_spgg = speNames and g_sum = num. On "1" the returned g_sum, speNames and
		// defPrice are written to the product, then the list is redrawn, totals and the cached
		// count refreshed and the spec dialog closed. On "6" the same happens, but with the
		// returned stock cap kcsum as the quantity.
		AjaxParams params = new AjaxParams();
		params.put("g_id", g_id);
		params.put("g_spgg", speNames);
		params.put("g_sum", num);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czgwc&a=gwcedit", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);

				Log.e("--修改购物车返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				String result = res.getResult();
				if (result.equals("1")) {// 1修改成功，5没有任何更改，6要大于库存
					CacheUtils.putString(ShopCarActivity.this, "isxiu", "");// 恢复规格初始默认值
					try {
						SCUpdateNumBean bean = gson.fromJson((String) t, SCUpdateNumBean.class);
						String updateNum = bean.data.g_sum;
						product.setG_sum(Integer.parseInt(updateNum));
						product.setG_gwcgg(speNames);
						product.setP_bbjg(defPrice);
						expandAdapter.notifyDataSetChanged();
						calculate();
						getCartGoodsNumber();
						if (penDialog != null) {
							penDialog.dismiss();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only a confirmed spec change triggers a full cart reload.
					if (is_shua) {
						getShopCar();
					}
				} else if (result.equals("5")) {
					ToaUtis.show(ShopCarActivity.this, "没有任何更改");
				} else if (result.equals("6")) {
					ToaUtis.show(ShopCarActivity.this, "没有更多库存");
					try {
						SCUpdateNumBean bean = gson.fromJson((String) t, SCUpdateNumBean.class);
						String updateNum = bean.data.kcsum;
						product.setG_sum(Integer.parseInt(updateNum));
						product.setG_gwcgg(speNames);
						product.setP_bbjg(defPrice);
						expandAdapter.notifyDataSetChanged();
						calculate();
						getCartGoodsNumber();
						if (penDialog != null) {
							penDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (penDialog != null) {
						penDialog.dismiss();
					}
				}
				// Closes the loading dialog for every result code, including ones not handled
				// above.
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				ToaUtis.show(ShopCarActivity.this, "网络连接失败");
			}

		});
	}

}
