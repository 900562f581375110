/*
 * Shows the shopping cart as an expandable list of shops (groups) and their cart items (children),
 * with a grid of recommended products below it. The cart and the recommendations are loaded from a
 * shop API with FinalHttp, and the page lets the user select, edit, delete and check out items.
 * getShopCar rebuilds groups, children and editIsCheckMap from each successful response, and every
 * selection change then flows through selectSp, selectDp or doCheckAll into calculate, which
 * refreshes the total and the checkout count. Quantity and spec changes go through updateCar,
 * which reads the shared fields speNames, defPrice and is_shua, so callers set those first. The
 * spec dialog and its two adapters share spggList, nameMap, intList and priceMap.
 */
package com.quasalin.app.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BlanceActivity;
import com.quasalin.app.CollectGoodsActivity;
import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.LoginActivity;
import com.quasalin.app.MessageActivity;
import com.quasalin.app.R;
import com.quasalin.app.SearchActivity;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.base.BasePage;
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
import com.quasalin.app.view.MyExpandableListView;
import com.quasalin.app.view.MyGridView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLayoutActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds its view in initData and adds it to flContent from BasePage; the network callbacks update
 * this object's fields and views when their responses arrive.
 */
public class ShopCartPage extends BasePage {
	private MyExpandableListView expandable_listview;
	private ExpandableListViewAdapter expandAdapter;
	/**
	 * Shops in display order; each group's dp_id is the key of its items in children, and the
	 * adapter, calculate and the selection methods read that lookup without a null check, so every
	 * dp_id here needs an entry in children.
	 */
	private List<GroupInfo> groups;
	/**
	 * Cart items per shop, keyed by dp_id; if two shops share a dp_id, the later shop's list
	 * replaces the earlier one when the map is built.
	 */
	private Map<String, List<ProductInfo>> children;
	private FinalBitmap bt;
	private Button btnBla, btnDelete, gwc_btn_qian, gwc_btn_hou;// 结算，删除，前，后
	private CheckBox ckAll;// 全选
	private TextView tvAllPrice, tvBjqb, tvSpce, tvSpePrice, tvStock;
	private MyGridView mlvRecomment;// 推荐
	private ProgressBar pbWait;// 等待
	private SCRecommentAdapter scrAdapter;// 购物车推荐
	private ArrayList<ShopCarRectBean> scrData;
	private LinearLayout lLayNull, lLayPay;// 购物车为空布局，结算布局
	private LinearLayout lLayRect;
	private Dialog penDialog;// 选择规格
	@SuppressLint("UseSparseArrays")
    private Map<Integer, Boolean> editIsCheckMap;// 编辑boolean集合
	private List<GetShopCarBean> scList;// 获取购物车数据集合
	private String groupUrl, childUrl;// 购物车图片前缀
	private ImageView mg_centre_msg;// 消息
	/**
	 * Called by the "前" button with no null check, so a listener must be registered through
	 * setmItemOnClickListener before that button is tapped.
	 */
	public static huishou saveClickListener; // 回收
	@SuppressLint("UseSparseArrays")
    private Map<Integer, Boolean> scIsCheckMap = new HashMap<Integer, Boolean>();
	private ShopCarSpeAdapter scsAdapter; // 购物车规格适配器
	/**
	 * Spec definitions of the item whose spec dialog is open; each entry is a list with the
	 * category name at index 0 and the list of option names at index 1.
	 */
	private ArrayList<ArrayList> spggList = new ArrayList<ArrayList>();// product规格集合
	@SuppressLint("UseSparseArrays")
    private HashMap<Integer, String> nameMap = new HashMap<Integer, String>();// 页面选择的规格名集合
	/**
	 * Sorted keys of nameMap, rebuilt each time the dialog opens and each time an option is
	 * tapped.
	 */
	private ArrayList<Integer> intList = new ArrayList<Integer>(1);// 页面选择的规格名下标集合
	/**
	 * Chosen option names joined with "-" in category order, for example "Red-M" for two
	 * categories; updateCar sends it as g_spgg, and it is the key looked up in priceMap.
	 */
	private String speNames;// 下标：0,1,2顺序的规格名称（用于请求）
	/**
	 * updateCar writes defPrice into the item as its unit price when the server accepts a change,
	 * so each caller sets it first; defStock is only shown in the spec dialog.
	 */
	private String defPrice, defStock;// 当前显示价格，当前显示库存
	private List<String> priceList;// 规格价格列表
	/**
	 * The open item's p_spggjg, mapping a joined spec string such as "Red-M" to a list with the
	 * price at index 0 and the stock at index 1.
	 */
	private Map priceMap;// 规格价格集合
	private int totalNum;// 总件数
	private Double totalPrice = 0.00;// 总价格
	/**
	 * Set to true only by the spec dialog's confirm button, in which case a successful updateCar
	 * reloads the whole cart; the quantity buttons reset it to false so their updates stay local.
	 */
	private boolean is_shua=false;

	/**
	 * The FragmentManager is not used, and null is passed to BasePage as its second argument.
	 */
	public ShopCartPage(AutoLayoutActivity activity, FragmentManager fm) {
		super(activity, null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		// Used for the spec dialog's product image; each adapter creates its own FinalBitmap.
		bt = FinalBitmap.create(activity);
		
		View v = View.inflate(activity, R.layout.page_mine, null);// 布局文件
		expandable_listview = (MyExpandableListView) v
				.findViewById(R.id.expandable_listview);// 数据列表
		btnBla = (Button) v.findViewById(R.id.btn_scpage_blance);// 结算
		btnDelete = (Button) v.findViewById(R.id.btn_scpage_all);// 删除
		gwc_btn_qian = (Button) v.findViewById(R.id.gwc_btn_qian);// 前
		gwc_btn_hou = (Button) v.findViewById(R.id.gwc_btn_hou);// 后
		ckAll = (CheckBox) v.findViewById(R.id.chk_scpage_all);// 全选
		tvAllPrice = (TextView) v.findViewById(R.id.txt_scpage_price);// 总价
		pbWait = (ProgressBar) v.findViewById(R.id.prb_scpage_wait);// 等待
		tvBjqb = (TextView) v.findViewById(R.id.tv_scpage_bjqb);// 编辑全部
		mlvRecomment = (MyGridView) v.findViewById(R.id.lv_scpage_recomment);// 推荐
		lLayNull = (LinearLayout) v.findViewById(R.id.lLay_scpage_null);// 购物车为空布局
		lLayRect = (LinearLayout) v.findViewById(R.id.lLay_scrt_recomment);// 推荐
		lLayPay = (LinearLayout) v.findViewById(R.id.lLay_scpage_pay);// 结算布局
		mg_centre_msg = (ImageView) v.findViewById(R.id.mg_centre_msg);// 消息
		// 设置监听器
		btnBla.setOnClickListener(new onclick());
		mg_centre_msg.setOnClickListener(new onclick());
		ckAll.setOnClickListener(new onclick());
		tvBjqb.setOnClickListener(new onclick());
		gwc_btn_qian.setOnClickListener(new onclick());
		gwc_btn_hou.setOnClickListener(new onclick());
		btnDelete.setOnClickListener(new onclick());
		// 设置ExpandableListView的组被点击监听
		expandable_listview.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		// Both requests start before the view is attached, and their callbacks fill in the lists
		// later.
		getData();
		flContent.addView(v); // 添加视图
	}

	/**
	 * 获取网络数据
	 */
	public void getData() {
		// The spinner is hidden by getShopCar's callbacks; getRecomment never touches it.
		pbWait.setVisibility(View.VISIBLE);// 等待
		getShopCar();
		getRecomment();
	}

	/**
	 * 根据购物车数据设置编辑全部按钮状态
	 */
	private void iswan() {
		// Runs after each successful load; when the cart has items it leaves edit-all mode,
		// setting the header back to "编辑全部" and showing checkout instead of delete, and when the
		// cart is empty the header label becomes "完成" while the header itself is hidden.
		if (scList.size() > 0) {
			tvBjqb.setText("编辑全部");
			btnBla.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.GONE);

		} else {
			tvBjqb.setText("完成");
		}
	}

	/**
	 * Stores the listener in the static field, where it is shared by every instance of this page.
	 */
	public static void setmItemOnClickListener(huishou listener) {
		saveClickListener = listener;
	}

	public interface huishou {
		void huishou();
	}

	/**
	 * 获取购物车
	 */
	public void getShopCar() {
		AjaxParams params = new AjaxParams();
		// An empty user id is sent when none is cached.
		params.put("userid", CacheUtils.getString(activity, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://shop-api.example/index.php?m=Czgwc&a=gwclist", params,
				new AjaxCallBack<Object>() {
					@SuppressLint("UseSparseArrays")
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("获取购物车返回结果", (String) t);
						Gson gson = new Gson();
						try {
							JSONObject job = new JSONObject((String) t);
							// Index 0 is the prefix for shop pictures and index 1 the prefix for
							// product pictures; they are read before the result check, so a
							// response without imgprefix goes to the catch and shows the
							// load-failure toast.
							JSONArray array = job.getJSONArray("imgprefix");
							groupUrl = array.getString(0);
							childUrl = array.getString(1);
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();
							String msg = res.getMsg();
							// Only the result "1" counts as success; any other result shows the
							// server's msg and leaves the current list as it is.
							if (result.equals("1")) {
								// 初始化数据
								totalPrice = 0.00;
								DecimalFormat df = new DecimalFormat("0.00");
								tvAllPrice.setText(String.valueOf(df
										.format(totalPrice)));
								totalNum = 0;
								btnBla.setText("结算(" + totalNum + ")");
								ckAll.setChecked(false);
								// A fresh map drops every shop's edit state from before the
								// reload.
								editIsCheckMap = new HashMap<Integer, Boolean>();
								// A null data field means the cart is empty, so the cached
								// cartNumber is cleared and the empty layout replaces the list and
								// the pay bar.
								if (res.getData() != null) {
									lLayNull.setVisibility(View.GONE);
									expandable_listview
											.setVisibility(View.VISIBLE);
									lLayPay.setVisibility(View.VISIBLE);
									// The data array is parsed again with org.json so that each
									// shop object can be mapped to a GetShopCarBean through
									// JsonUtil.
									JSONObject js = new JSONObject((String) t);
									JSONArray jsonArray = js
											.getJSONArray("data");
									scList = new ArrayList<GetShopCarBean>();
									for (int i = 0; i < jsonArray.length(); i++) {
										GetShopCarBean bean = JsonUtil
												.jsonStringToObject(
														((JSONObject) jsonArray.get(i))
																.toString(),
														GetShopCarBean.class);
										scList.add(bean);
									}
									groups = new ArrayList<GroupInfo>();
									children = new HashMap<String, List<ProductInfo>>();
									for (int i = 0; i < scList.size(); i++) {
										GroupInfo groupInfo = new GroupInfo();
										groupInfo
												.setDpcheckbox(scList.get(i).dp.dpcheckbox);
										groupInfo
												.setDp_name(scList.get(i).dp.dp_name);
										groupInfo
												.setDp_pic(scList.get(i).dp.dp_pic);
										groupInfo
												.setDp_id(scList.get(i).dp.dp_id);
										// Group i corresponds to scList entry i, and its items are
										// copied field by field into ProductInfo objects.
										groups.add(i, groupInfo);
										List<ProductInfo> products = new ArrayList<ProductInfo>();
										for (int j = 0; j < scList.get(i).allsp
												.size(); j++) {
											ProductInfo bean = new ProductInfo();
											bean.setP_isdj(scList.get(i).allsp
													.get(j).p_isdj);
											bean.setP_issj(scList.get(i).allsp
													.get(j).p_issj);
											bean.setChecked(scList.get(i).allsp
													.get(j).checked);
											bean.setG_gwcgg(scList.get(i).allsp
													.get(j).g_gwcgg);
											bean.setG_id(scList.get(i).allsp
													.get(j).g_id);
											bean.setG_sum(scList.get(i).allsp
													.get(j).g_sum);

											bean.setP_bbjg(scList.get(i).allsp
													.get(j).p_bbjg);
											bean.setP_id(scList.get(i).allsp
													.get(j).p_id);
											bean.setP_photopic(scList.get(i).allsp
													.get(j).p_photopic);
											bean.setP_scjg(scList.get(i).allsp
													.get(j).p_scjg);
											bean.setP_spgg(scList.get(i).allsp
													.get(j).p_spgg);
											bean.setP_spggjg(scList.get(i).allsp
													.get(j).p_spggjg);
											bean.setP_title(scList.get(i).allsp
													.get(j).p_title);
											bean.setCheckedbox(scList.get(i).allsp
													.get(j).checkedbox);
											bean.setPictype(scList.get(i).allsp
													.get(j).pictype);
											products.add(bean);
											// The same list object is put again for each item, so
											// the map ends up holding the complete list for the
											// shop.
											children.put(
													scList.get(i).dp.dp_id,
													products);
										}
									}
									expandAdapter = new ExpandableListViewAdapter(
											groups, children, activity,
											groupUrl, childUrl);
									expandable_listview
											.setAdapter(expandAdapter);
									// Every group is expanded, because group clicks are consumed
									// and the user could not open them otherwise.
									for (int i = 0; i < expandAdapter
											.getGroupCount(); i++) {
										expandable_listview.expandGroup(i);
									}
									// Caches the sum of all quantities under "cartNumber".
									getCartGoodsNumber();
									tvBjqb.setVisibility(View.VISIBLE);
								} else {
									CacheUtils.putString(activity, "cartNumber",
											"");
									scList = new ArrayList<GetShopCarBean>();
									lLayNull.setVisibility(View.VISIBLE);
									expandable_listview.setVisibility(View.GONE);
									lLayPay.setVisibility(View.GONE);
									tvBjqb.setVisibility(View.GONE);
								}
								iswan();
							} else {
								ToaUtis.show(activity, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToaUtis.show(activity, "数据加载失败");
						}
						// The recommendation section is shown after any successful HTTP response,
						// even when parsing failed or the result was not "1".
						lLayRect.setVisibility(View.VISIBLE);// 推荐
						pbWait.setVisibility(View.GONE);// 等待
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pbWait.setVisibility(View.GONE);
						ToaUtis.show(activity, "网络出现状况，请检查网络");
					}
				});
	}

	/**
	 * 计算购物车产品总数量
	 */
	private void getCartGoodsNumber() {
		// Adds up g_sum over every item of every shop and caches the sum as a string; for example,
		// quantities 2, 3 and 1 store "6".
		int goodsNumber = 0;
		Iterator<Entry<String, List<ProductInfo>>> iter = children.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Entry<String, List<ProductInfo>> entry = iter.next();
			List<ProductInfo> val = entry.getValue();
			for (int i = 0; i < val.size(); i++) {
				if (goodsNumber == 0) {
					goodsNumber = Integer.valueOf(val.get(i).getG_sum());
				} else {
					goodsNumber = goodsNumber
							+ Integer.valueOf(val.get(i).getG_sum());
				}
			}
		}
		CacheUtils.putString(activity, "cartNumber", goodsNumber + "");
	}

	/**
	 * 获取推荐
	 */
	public void getRecomment() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		// Failures are ignored without a message, and only the first image prefix is used for
		// recommended products.
		fh.post("http://shop-api.example/index.php?m=Czgwc&a=tjprod", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回结果", (String) t);
						Gson gson = new Gson();
						HttpResult res = gson.fromJson((String) t,
								HttpResult.class);
						String result = res.getResult();
						// When the result is not "1" the previous recommendations stay in place.
						if (result.equals("1")) {
							try {
								JSONObject job = new JSONObject((String) t);
								JSONArray array = job.getJSONArray("imgprefix");
								String url = array.getString(0);
								JSONObject js = new JSONObject((String) t);
								JSONArray jsonArray = js.getJSONArray("data");
								scrData = new ArrayList<ShopCarRectBean>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jo = (JSONObject) jsonArray
											.get(i);
									ShopCarRectBean bean = JsonUtil
											.jsonStringToObject(
													jo.toString(),
													ShopCarRectBean.class);
									scrData.add(bean);
								}
								scrAdapter = new SCRecommentAdapter(activity,
										scrData, url);
								mlvRecomment.setAdapter(scrAdapter);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * 删除购物车商品
	 * 
	 * @param g_id
	 */
	public void deleteSP(final String g_id) {
		// g_id is either one cart id or, for a batch delete, a JSON array of ids built by the
		// delete button; the server receives it as given.
		AjaxParams params = new AjaxParams();
		params.put("g_id", g_id);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://shop-api.example/index.php?m=Czgwc&a=gwcdel", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("删除订单返回结果", (String) t);
						Gson gson = new Gson();
						HttpResult res = gson
								.fromJson((String) t, HttpResult.class);
						String result = res.getResult();
						if ("1".equals(result)) {
							try {
								// On success the whole page reloads through getData, which also
								// refetches the recommendations; the calculate call below runs on
								// the current lists until the reload's response replaces them.
								getData();
								if (editIsCheckMap != null
										&& editIsCheckMap.size() > 0) {
									editIsCheckMap.clear();
								}
								calculate();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// A non-success result only hides the spinner and shows no message.
							pbWait.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pbWait.setVisibility(View.GONE);
						ToaUtis.show(activity, "网络出现状况，请检查网络");
					}
				});
	}

	// 购物车数据适配器
	public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
		private List<GroupInfo> groups;
		private Map<String, List<ProductInfo>> children;
		private Context context;
		private String groupUrl, childUrl;
		private FinalBitmap bt;

		public ExpandableListViewAdapter(List<GroupInfo> groups,
				Map<String, List<ProductInfo>> children, Context context,
				String groupUrl, String childUrl) {
			this.childUrl = childUrl;
			this.groupUrl = groupUrl;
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
			// Ids are always 0, and hasStableIds returns false, so the list cannot rely on ids to
			// keep track of rows.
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

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder gholder;// 定义ViewHolder对象
			// 判断是否有过历史数据,有则利用，没有则从xml中加载一个
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_shopcar_dp, null);
				gholder = new GroupHolder();
				gholder.tvDpName = (TextView) convertView
						.findViewById(R.id.txt_scdp_name);// 店铺名称
				gholder.ivPic = (ImageView) convertView
						.findViewById(R.id.img_scdp_pic);// 图片
				gholder.ckDp = (ImageView) convertView
						.findViewById(R.id.ckb_scdp_one);// 店铺单选框
				gholder.tvEdit = (TextView) convertView
						.findViewById(R.id.txt_scdp_edit);// 编辑
				gholder.lLayGroup = (LinearLayout) convertView
						.findViewById(R.id.lLay_scdp_group);// 当前店铺布局
				gholder.lLayDpxq = (LinearLayout) convertView
						.findViewById(R.id.lLay_scdp_dpxq);// 店铺详情
				convertView.setTag(gholder);
			} else {
				gholder = (GroupHolder) (convertView).getTag();
			}
			gholder.tvEdit.setTag(groupPosition);
			if (editIsCheckMap != null
					&& editIsCheckMap.containsKey(groupPosition)) {// 判断每组店铺编辑状况
				gholder.tvEdit.setText("完成");
			} else {
				gholder.tvEdit.setText("编辑");
			}
			final GroupInfo group = (GroupInfo) getGroup(groupPosition);
			// In edit-all mode (the header shows "完成") the per-shop edit buttons are hidden,
			// because every shop is already editing.
			if (tvBjqb.getText().toString().equals("完成")) {
				gholder.tvEdit.setVisibility(View.GONE);
			} else {
				gholder.tvEdit.setVisibility(View.VISIBLE);
			}
			// Each item's checked flag mirrors its shop's edit state and is rewritten on every
			// bind, and the child rows then choose between their normal and edit layouts from it;
			// checked means edit mode, while checkedbox means selected for checkout.
			if (editIsCheckMap != null
					&& editIsCheckMap.containsKey(groupPosition)) {
				gholder.tvEdit.setText("完成");
				List<ProductInfo> childs = children.get(group.getDp_id());
				for (int i = 0; i < childs.size(); i++) {
					childs.get(i).setChecked(true);
				}
			} else {
				gholder.tvEdit.setText("编辑");
				List<ProductInfo> childs = children.get(group.getDp_id());
				for (int i = 0; i < childs.size(); i++) {
					childs.get(i).setChecked(false);
				}
			}
			if (group != null) {
				if (group.isDpcheckbox()) { // 判断是否被选中
					gholder.ckDp.setBackgroundResource(R.drawable.icon_sc_checked);// 选
				} else {
					gholder.ckDp.setBackgroundResource(R.drawable.icon_sc_check);// 未选
				}
				gholder.tvDpName.setText(group.getDp_name());// 店铺名称
				bt.display(gholder.ivPic, groupUrl + group.dp_pic);
				// 店铺选择按钮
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
				// 店铺编辑按钮
				gholder.tvEdit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!editIsCheckMap.containsKey(groupPosition)) {
							editIsCheckMap.put(groupPosition, true);// 如果集合中没有，则加入该位置编辑状态位
							// 店铺下商品也设置成编辑状态
							List<ProductInfo> childs = children.get(group
									.getDp_id());
							for (int i = 0; i < childs.size(); i++) {
								childs.get(i).setChecked(true);
							}
						} else {
							editIsCheckMap.remove(groupPosition);// 如果集合中有，则移除
							// 店铺下商品也退出编辑状态
							List<ProductInfo> childs = children.get(group
									.getDp_id());
							for (int i = 0; i < childs.size(); i++) {
								childs.get(i).setChecked(false);
							}
						}
						expandAdapter.notifyDataSetChanged(); // 刷新适配器
					}
				});
				gholder.lLayDpxq.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String dp_id = group.dp_id;
						BaseMethod.ishuoti(context, dp_id);
					}
				});
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder cholder;
			if (convertView == null) {
				cholder = new ChildHolder();
				convertView = View.inflate(context, R.layout.item_scsp_list,
						null);
				cholder.tvSpName = (TextView) convertView
						.findViewById(R.id.tv_sp_name); // 商品名称
				cholder.ivSpPic = (ImageView) convertView.findViewById(R.id.img_sp_pic); // 商品图片
				cholder.tvClfy = (TextView) convertView
						.findViewById(R.id.tv_sp_clfy); // 分类
				cholder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_sp_price); // 价格
				cholder.tvNum = (TextView) convertView.findViewById(R.id.tv_sp_num); // 数量
				cholder.ivDel = (ImageView) convertView.findViewById(R.id.txt_fhsp_del); // 删除
				cholder.lLayEdit = (LinearLayout) convertView
						.findViewById(R.id.lLay_sp_edit);
				cholder.lLayFinish = (LinearLayout) convertView
						.findViewById(R.id.lLay_sp_finish);
				cholder.lLayClfy = (RelativeLayout) convertView
						.findViewById(R.id.lLay_scsp_clfy);
				cholder.tvFhClfy = (TextView) convertView
						.findViewById(R.id.tv_fhsp_clfy); // 分类
				cholder.tvFhNum = (TextView) convertView
						.findViewById(R.id.txt_scsp_fhnum); // 数量
				cholder.lLayEdtNum = (LinearLayout) convertView
						.findViewById(R.id.lLay_sp_edtNum);
				cholder.lLayFhAdd = (LinearLayout) convertView
						.findViewById(R.id.lLay_scsp_fhadd);// 分后加按钮
				cholder.lLayFhReduce = (LinearLayout) convertView
						.findViewById(R.id.lLay_scsp_fhreduce);// 分后减按钮
				cholder.ckSp = (ImageView) convertView
						.findViewById(R.id.ckb_sp_one); // 选择
				cholder.img_sp_reduce = (ImageView) convertView
						.findViewById(R.id.img_sp_reduce); // 减
				cholder.img_sp_add = (ImageView) convertView
						.findViewById(R.id.img_sp_add);// 加
				cholder.lLayDetaile = (LinearLayout) convertView
						.findViewById(R.id.lLay_scsp_detaile); // 详情
				cholder.tvLose = (TextView) convertView
						.findViewById(R.id.tv_sp_lose); // 失效
				cholder.tvHint = (TextView) convertView
						.findViewById(R.id.tv_sp_hint); // 失效提示
				cholder.lLayMoneyRoot = (LinearLayout) convertView
						.findViewById(R.id.lLay_sp_price); // 价格根布局
				convertView.setTag(cholder);
			} else {
				cholder = (ChildHolder) convertView.getTag();
			}
			final ProductInfo product = (ProductInfo) getChild(groupPosition,
					childPosition);
			if (product != null) {
				// An item is usable only when p_isdj is not "1" and p_issj is "1"; otherwise its
				// price is hidden, the unavailable labels are shown and its controls are disabled.
				if (!product.p_isdj.equals("1") && product.p_issj.equals("1")) {
					cholder.lLayMoneyRoot.setVisibility(View.VISIBLE);
					cholder.tvLose.setVisibility(View.GONE);
					cholder.tvHint.setVisibility(View.GONE);
					cholder.ckSp.setEnabled(true);
					cholder.lLayEdtNum.setEnabled(true);
					cholder.lLayFhAdd.setEnabled(true);
					cholder.lLayFhReduce.setEnabled(true);
					cholder.lLayClfy.setEnabled(true);
					cholder.lLayDetaile.setEnabled(true);
				} else {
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
				}
				// The selection icon follows checkedbox, while checked below only chooses between
				// the normal row and the edit row.
				if (product.isCheckedbox()) {
					cholder.ckSp.setBackgroundResource(R.drawable.icon_sc_checked);// 选
				} else {
					cholder.ckSp.setBackgroundResource(R.drawable.icon_sc_check);// 未选
				}
				if (product.isChecked()) {
					cholder.lLayEdit.setVisibility(View.GONE);
					cholder.lLayFinish.setVisibility(View.VISIBLE);
				} else {
					cholder.lLayFinish.setVisibility(View.GONE);
					cholder.lLayEdit.setVisibility(View.VISIBLE);
				}

				// The spec row appears only when the item has a spec string, which is also what
				// opens the spec dialog.
				if (!product.g_gwcgg.equals("") ) {
					cholder.lLayClfy.setVisibility(View.VISIBLE);
					// 分后加减规格
					cholder.tvFhClfy.setText(product.g_gwcgg);
				} else {
					cholder.lLayClfy.setVisibility(View.GONE);
				}

				cholder.tvNum.setText("×" + product.g_sum);
				cholder.tvFhNum.setText("" + product.g_sum);
				cholder.tvSpName.setText(product.p_title);// 商品名称
				bt.display(cholder.ivSpPic, childUrl + product.p_photopic + "200"
						+ product.pictype);
				cholder.tvClfy.setText(product.g_gwcgg);
				// Items with specs take their price from p_spggjg through priceMatch, which also
				// writes it into p_bbjg so that calculate uses the spec price; items without specs
				// show the stored p_bbjg.
				if (product.p_spgg != null && !"".equals(product.p_spgg)) {
					String g_gwcgg = product.g_gwcgg;
					Map priceMap = (Map) product.p_spggjg;
					priceMatch(g_gwcgg, priceMap, groupPosition, childPosition,
							cholder.tvPrice);
				} else {
					cholder.tvPrice.setText(product.p_bbjg);
				}
				cholder.lLayDetaile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String p_id = product.p_id;
						Intent intent = new Intent(activity,
								GoodsDetaileActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("goods_id", p_id);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
				});
				// 删除
				cholder.ivDel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final View view = View.inflate(activity,
								R.layout.dialog_shopcar_delete, null);
						TextView tvYes = (TextView) view
								.findViewById(R.id.tv_dialog_delsc_yes);// 确定
						TextView tvNo = (TextView) view
								.findViewById(R.id.tv_dialog_delsc_no);// 取消
						final Dialog builder = new BaseDialog(activity);
						builder.setContentView(view);
						builder.show();
						// Confirming records the group, shows the spinner and sends the delete;
						// the spinner is hidden by deleteSP's failure path or by the reload after
						// success.
						tvYes.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								builder.dismiss();
								String g_id = product.g_id;
								if (scIsCheckMap != null
										&& scIsCheckMap.size() > 0) {
									scIsCheckMap.clear();
								}
								scIsCheckMap.put(groupPosition, true);
								pbWait.setVisibility(View.VISIBLE);
								deleteSP(g_id);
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
				// Rows are recycled, so every listener is set again on each bind and captures this
				// row's holder and item.
				final ChildHolder holder = cholder;
				// 分后编辑数字
				cholder.lLayEdtNum.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final View view = View.inflate(context,
								R.layout.item_gdel_select_num, null);
						TextView tvYes = (TextView) view
								.findViewById(R.id.tv_dialog_itgdel_yes);// 确定
						TextView tvNo = (TextView) view
								.findViewById(R.id.tv_dialog_itgdel_no);// 取消
						final EditText edtMsg = (EditText) view
								.findViewById(R.id.edtTxt_dialog_itgdel_msg);// 输入框
						final Dialog builder = new BaseDialog(context);
						builder.setContentView(view);
						builder.show();
						tvYes.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Empty input and the literal "0" are refused here; input such as
								// "00" passes this check, parses to 0 and is caught by the check
								// below.
								if (edtMsg.getText().toString().equals("")) {
									ToaUtis.show(context, "请输入购买数量");
								} else {
									if (edtMsg.getText().toString()
											.equals("0")) {
										ToaUtis.show(context, "购买数量不能为0");
									} else {

										// speNames and defPrice are taken from the current item
										// because updateCar sends speNames and writes defPrice
										// back; this path does not change g_sum first, so
										// calculate still sees the old quantity until updateCar's
										// response arrives.
										String g_id = product.g_id;
										speNames = product.g_gwcgg;
										defPrice = holder.tvPrice.getText()
												.toString();
										// Fetches the item again through the adapter, hiding the
										// captured product for the rest of this block.
										ProductInfo product = (ProductInfo) expandAdapter
												.getChild(groupPosition,
														childPosition);
										int currentCount = product.getG_sum();
										int currentCount2 = Integer
												.parseInt(edtMsg.getText()
														.toString().trim());
										if (currentCount2 != 0) {
											updateCar(g_id,
													"" + currentCount2,
													holder.tvNum,
													holder.tvFhNum,
													childPosition, product);
											calculate();
											int count = Integer
													.parseInt(edtMsg.getText()
															.toString());
											holder.tvFhNum
													.setText(count + "");
											builder.dismiss();
										} else {
											ToaUtis.show(context, "购买数量不能为0");
										}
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
				// 分后加数量
				cholder.lLayFhAdd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Keeps a successful update from reloading the whole cart.
						is_shua=false;
						holder.img_sp_reduce
								.setImageResource(R.drawable.icon_scsp_reduce1);
						String g_id = product.g_id;
						speNames = product.g_gwcgg;
						defPrice = holder.tvPrice.getText().toString();
						ProductInfo product = (ProductInfo) expandAdapter
								.getChild(groupPosition, childPosition);
						int currentCount = product.getG_sum();
						// The new quantity is stored before the request, so calculate shows it at
						// once; for example 3 becomes 4, and updateCar later stores the server's
						// g_sum, or the stock limit kcsum if the result is "6".
						currentCount++;
						product.setG_sum(currentCount);
						updateCar(g_id, "" + currentCount, holder.tvNum,
								holder.tvFhNum, childPosition, product);
						calculate();
					}
				});
				// 分后减数量
				cholder.lLayFhReduce.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						is_shua=false;
						String g_id = product.g_id;
						speNames = product.g_gwcgg;
						defPrice = holder.tvPrice.getText().toString();
						ProductInfo product = (ProductInfo) expandAdapter
								.getChild(groupPosition, childPosition);
						int currentCount = product.getG_sum();
						// The quantity never goes below 1: at 1 a toast is shown and no request is
						// sent, and from 2 it drops to 1 and is sent.
						if (currentCount == 1) {
							holder.img_sp_reduce
									.setImageResource(R.drawable.icon_scsp_reduce);
							ToaUtis.show(activity, "太残忍了，不能在减了!");
						} else {
							currentCount--;
							product.setG_sum(currentCount);
							updateCar(g_id, "" + currentCount, holder.tvNum,
									holder.tvFhNum, childPosition, product);
							calculate();
						}
					}
				});
				// 商品选择按钮
				cholder.ckSp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flips the item's selection, and selectDp then recomputes the shop's box,
						// the select-all box and the totals; disabled items never receive this
						// click.
						if (!product.isCheckedbox()) {
							product.setCheckedbox(true);
						} else {
							product.setCheckedbox(false);
						}
						selectDp(groupPosition, product,
								product.checkedbox);
					}
				});
				// 规格选择
				cholder.lLayClfy.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						String g_id = product.g_id;
						String p_photopic = product.p_photopic;
						String pictype = product.pictype;
						String num = holder.tvFhNum.getText().toString();
						// Opens the spec dialog with the first option of every category
						// preselected; for example, categories with the options Red/Blue and M/L
						// give nameMap {0:"Red", 1:"M"} and speNames "Red-M".
						if (product.p_spgg != null
								&& !"".equals(product.p_spgg)) {
							spggList = (ArrayList<ArrayList>) product.p_spgg;
							nameMap.clear();
							for (int i = 0; i < spggList.size(); i++) {
								ArrayList<String> al2 = (ArrayList<String>) spggList
										.get(i).get(1);
								String name = al2.get(0);
								Log.i("dev", "规格：" + al2.get(0));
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
							if ((product.p_spggjg != null)
									&& (!"".equals(product.p_spggjg))) {
								priceMap = (Map) product.p_spggjg;
								Set<String> keySet = priceMap.keySet();
								// Every pass reads the same speNames entry, so defPrice and
								// defStock become the price and stock of the preselected
								// combination.
								for (String str : keySet) {
									priceList = (List<String>) priceMap.get(str);
									List<String> defList = (List<String>) priceMap
											.get(speNames);
									defPrice = defList.get(0);
									defStock = defList.get(1);
								}
							}
							// The flag "1" opens the dialog in change-spec mode, keeping the row's
							// current quantity.
							showMenuWindow("1", g_id, p_photopic, num,
									holder.tvNum, holder.tvFhNum,
									childPosition, product, pictype, childUrl);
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

		private class ChildHolder {
			TextView tvSpName;
			ImageView ivSpPic;
			TextView tvClfy;
			TextView tvPrice;
			TextView tvNum;
			ImageView ivDel;
			public TextView tvFhClfy, tvFhNum, tvLose, tvHint;
			ImageView ckSp;
			public LinearLayout lLayEdit, lLayFinish;
			public RelativeLayout lLayClfy; // 分后加减规格
			public ImageView img_sp_reduce, img_sp_add; // 减、加图标
			public LinearLayout lLayDetaile;// 详情
			public LinearLayout lLayEdtNum;// 分后编辑数字
			public LinearLayout lLayFhAdd;// 分后加按钮
			public LinearLayout lLayFhReduce;// 分后减按钮
			public LinearLayout lLayMoneyRoot;// 价格根布局
		}

		private class GroupHolder {
			private TextView tvDpName;
			private ImageView ivPic;
			private ImageView ckDp;
			private TextView tvEdit;
			private LinearLayout lLayGroup;
			private LinearLayout lLayDpxq;
		}

	}

	/**
	 * 改变尺码列表价格
	 * 
	 * @param g_gwcgg
	 * @param priceMap
	 * @param groupPosition
	 * @param childPosition
	 * @param tvPrice
	 */
	public void priceMatch(String g_gwcgg, Map priceMap, int groupPosition,
			int childPosition, TextView tvPrice) {
		// Sets the item's unit price from the map entry for its spec and shows it; the loop
		// returns after its first pass and does not run when the trimmed spec is not a key, in
		// which case tvPrice keeps whatever text it had.
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getDp_id());
		Set<String> priceSet = priceMap.keySet();
		if (priceSet != null) {
			Iterator<String> iterator = priceSet.iterator();
			while (iterator.hasNext() && priceSet.contains(g_gwcgg.trim())) {
				String priceKey = iterator.next();
				List<String> priceList = (List) priceMap.get(g_gwcgg);
				String price = priceList.get(0);
				childs.get(childPosition).setP_bbjg(price);
				tvPrice.setText(childs.get(childPosition).p_bbjg);
				return;
			}
		}
	}

	/**
	 * 店铺选择状态
	 * 
	 * @param groupPosition
	 * @param isCheckBox
	 */
	public void selectDp(int groupPosition, ProductInfo product, boolean isCheckBox) {
		// The shop becomes checked only when every item now shares the new state and that state is
		// true; for example, checking the third of three items when the other two are already
		// checked checks the shop, and any unchecked item leaves it unchecked.
		boolean allChildSameState = true;
		// 商品选择改变，所属的组元素状态跟着改变
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getDp_id());
		for (int i = 0; i < childs.size(); i++) {
			if (childs.get(i).isCheckedbox() != isCheckBox) {
				allChildSameState = false;
				break;
			}
		}
		if (allChildSameState) {
			group.setDpcheckbox(isCheckBox);// 如果组里的孩子都什么状态，则组也处于该状态
		} else {
			group.setDpcheckbox(false);// 否则一律设置未选中状态
		}
		// The select-all box follows the shop flags, not the individual items.
		if (isAllCheck()) {
			ckAll.setChecked(true);
		} else {
			ckAll.setChecked(false);
		}
		expandAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * 店铺下商品选择
	 * 
	 * @param groupPosition
	 * @param isCheckBox
	 */
	public void selectSp(int groupPosition, boolean isCheckBox) {
		// 组元素状态改变，其下的商品状态跟着改变
		GroupInfo group = groups.get(groupPosition);
		// Only items with non-empty flags, p_issj other than "0" and p_isdj other than "1" are
		// changed; unavailable items keep their selection.
		List<ProductInfo> childs = children.get(group.getDp_id());
		for (int i = 0; i < childs.size(); i++) {
			if (!TextUtils.isEmpty(childs.get(i).p_issj)
					&& !TextUtils.isEmpty(childs.get(i).p_isdj)) {// 判断上下架，
				// 对非下架商品进行操作
				if (!childs.get(i).p_issj.equals("0")
						&& !childs.get(i).p_isdj.equals("1")) {
					childs.get(i).setCheckedbox(isCheckBox);
				}
			}
		}
		if (isAllCheck()) {
			ckAll.setChecked(true);
		} else {
			ckAll.setChecked(false);
		}
		expandAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * 全选保存状态
	 */
	private void doCheckAll() {
		// Uses ckAll's state after the click has already toggled it; every shop flag is set, but
		// unavailable items are skipped, and with no groups nothing changes and no totals are
		// computed.
		if (groups == null || groups.size() <= 0) {
		} else {
			int i = 0;
			while (i < groups.size()) {
				groups.get(i).setDpcheckbox(ckAll.isChecked());
				GroupInfo group = groups.get(i);
				List<ProductInfo> childs = children.get(group.getDp_id());
				int j = 0;
				while (j < childs.size()) {
					// 对非下架商品进行操作
					if (!childs.get(j).p_issj.equals("0")
							&& !childs.get(j).p_isdj.equals("1")) {
						childs.get(j).setCheckedbox(ckAll.isChecked());
					}
					j++;
				}
				i++;
			}
			expandAdapter.notifyDataSetChanged();// 刷新数组，扩展列表
			calculate();
		}
	}

	/**
	 * 判断是否全选
	 * 
	 * @return
	 */
	private boolean isAllCheck() {
		// Returns true when there are no groups.
		for (GroupInfo group : groups) {
			if (!group.isDpcheckbox())
				return false;
		}
		return true;
	}

	/**
	 * 计算购物车总金额和总件数
	 */
	public void calculate() {
		// totalNum counts selected lines, not units, and the price is the sum of unit price times
		// quantity; for example, selected lines at 12.50×2 and 3.00×1 give totalNum 2 and "28.00".
		// A p_bbjg that is not a number makes Double.valueOf throw.
		totalPrice = 0.00;
		totalNum = 0;
		int i = 0;
		while (i < groups.size()) {
			GroupInfo group = groups.get(i);// 获取组元素对象
			List<ProductInfo> childs = children.get(group.getDp_id());// 根据组元素对象获取其下的孩子对象
			int j = 0;
			while (j < childs.size()) {
				ProductInfo product = childs.get(j);
				if (product.isCheckedbox()) {
					totalNum++;// 计算总件数
					totalPrice = totalPrice
							+ Double.valueOf(product.getP_bbjg())
							* (product.getG_sum());// 计算总金额
				}
				j++;
			}
			i++;
		}
		DecimalFormat df = new DecimalFormat("0.00");
		tvAllPrice.setText(String.valueOf(df.format(totalPrice)));
		btnBla.setText("结算(" + totalNum + ")");
	}

	/**
	 * 选规格
	 */
	@SuppressLint({ "UseValueOf", "InflateParams" })
	public void showMenuWindow(final String flag, final String g_id,
			String photo, final String num, final TextView tvNum,
			final TextView tvFhNum, final int position,
			final ProductInfo product, String type, String childUrl) {
		// The dialog fills the screen from the bottom and shows the defPrice and defStock that the
		// caller prepared, with the option rows built from the shared spggList.
		penDialog = new Dialog(activity, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_spce, null);
		ImageView ivHead = (ImageView) dialogView
				.findViewById(R.id.img_spce_store_pic);// 商品图片
		ListView liv_igdel_spce = (ListView) dialogView
				.findViewById(R.id.liv_igdel_spce);// 规格列表
		tvSpePrice = (TextView) dialogView.findViewById(R.id.txt_spce_price); // 当前价格
		tvSpePrice.setText(defPrice);
		tvStock = (TextView) dialogView.findViewById(R.id.txt_spce_stock); // 当前库存
		tvStock.setText(defStock);
		ImageView ivBack = (ImageView) dialogView
				.findViewById(R.id.img_spce_back); // 返回
		Button btnAddCar = (Button) dialogView
				.findViewById(R.id.btn_spce_add_cart); // 加入购物车
		Button btnSure = (Button) dialogView.findViewById(R.id.btn_spce_add_sure); // 确定
		Button btnOnce = (Button) dialogView
				.findViewById(R.id.btn_spce_add_once); // 立即购买
		LinearLayout lLayEdtNum = (LinearLayout) dialogView
				.findViewById(R.id.lLay_spce_edtnum); // 数量编辑
		bt.display(ivHead, childUrl + photo + "200" + type);
		tvSpce = (TextView) dialogView.findViewById(R.id.txt_spce_spcename);
		// With flag "1" only the confirm button is shown, and the add-to-cart, buy-now and
		// quantity controls are hidden.
		if (flag.equals("1")) {
			btnAddCar.setVisibility(View.GONE);
			btnOnce.setVisibility(View.GONE);
			btnSure.setVisibility(View.VISIBLE);
			lLayEdtNum.setVisibility(View.GONE);
		}
		// The label starts with the item's current spec, and the same string is passed to the
		// adapter to decide which options are highlighted before any tap.
		tvSpce.setText(product.g_gwcgg);
		scsAdapter = new ShopCarSpeAdapter(activity, spggList,
				tvSpce.getText().toString());
		liv_igdel_spce.setAdapter(scsAdapter);
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(dialogView);
		penDialog.show();
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 确认修改规格
				// The spec change is sent with the quantity captured when the dialog opened; a
				// successful response reloads the cart, and the dialog is closed by updateCar.
				is_shua=true;
				pbWait.setVisibility(View.VISIBLE);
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

	/*
	 * 修改购物车规格和数量
	 */
	public void updateCar(final String g_id, final String num,
			final TextView tvNum, final TextView tvFhNum, final int position,
			final ProductInfo product) {
		// speNames and defPrice are read again when the response arrives, so changing them in
		// between changes what is written into the item.
		AjaxParams params = new AjaxParams();
		params.put("g_id", g_id);
		params.put("g_spgg", speNames);
		Log.i("dev", "speNames:" + speNames);
		params.put("g_sum", num);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://shop-api.example/index.php?m=Czgwc&a=gwcedit", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("--修改购物车返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();
							// On success "isxiu" is cleared so the option grid highlights from the
							// item's spec again, and the item takes the server's quantity,
							// speNames and defPrice before totals, cart count and dialog are
							// updated.
							if (result.equals("1")) {
								CacheUtils.putString(activity, "isxiu", "");
								try {
									SCUpdateNumBean bean = gson.fromJson((String) t,
											SCUpdateNumBean.class);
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
									if(is_shua){
										getShopCar();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (result.equals("5")) {
								ToaUtis.show(activity, "没有任何更改");
							} else if (result.equals("6")) {
								ToaUtis.show(activity, "没有更多库存");
								try {
									SCUpdateNumBean bean = gson.fromJson((String) t,
											SCUpdateNumBean.class);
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
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The spinner is hidden after any response, including parse errors and
						// unhandled results.
						pbWait.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pbWait.setVisibility(View.GONE);
						ToaUtis.show(activity, "网络连接失败");
					}
				});
	}

	/**
	 * One row per spec category, with the name from index 0 and a grid of that category's options
	 * built by ShopCarSpesAdapter.
	 */
	public class ShopCarSpeAdapter extends BaseAdapter {
		private ArrayList<ArrayList> spggList;
		private Context context;
		private String gg;

		public ShopCarSpeAdapter(Context context,
				ArrayList<ArrayList> spggList, final String gg) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_goods_spes, null);
				holder = new ViewHodler();
				holder.tvSpeName = (TextView) convertView
						.findViewById(R.id.txt_goods_speName);// 名称
				holder.mgvSpes = (MyGridView) convertView
						.findViewById(R.id.mgv_goods_spes); // 规格
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			holder.tvSpeName.setText(spggList.get(position).get(0).toString());
			if (spggList != null && holder.mgvSpes != null) {
				ArrayList<String> spesList = (ArrayList<String>) spggList.get(
						position).get(1);
				ShopCarSpesAdapter spesAdapter = new ShopCarSpesAdapter(context,
						spesList, position, gg);
				holder.mgvSpes.setAdapter(spesAdapter);
			}
			return convertView;
		}

	}

	/**
	 * Shared by both spec adapters: the category rows use tvSpeName and mgvSpes, and the option
	 * cells use tvSpeGdsName.
	 */
	public static class ViewHodler {
		public TextView tvSpeName;
		public MyGridView mgvSpes;
		public TextView tvSpeGdsName;
	}

	// 规格
	public class ShopCarSpesAdapter extends BaseAdapter {
		private ArrayList<String> spesList;
		private Context context;
		private int groupPosition;
		private String gg;

		public ShopCarSpesAdapter(Context context,
				ArrayList<String> spesList, int groupPosition, String gg) {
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
			ViewHodler holder;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_goods_spe, null);
				holder = new ViewHodler();
				holder.tvSpeGdsName = (TextView) convertView
						.findViewById(R.id.txt_gds_speName);// 名称
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// While "isxiu" is "1" (an option was tapped since the last accepted update) the
			// option matching nameMap is highlighted; otherwise options equal to the first or
			// second "-" part of gg are highlighted, so for "Red-M" both "Red" and "M" light up
			// and any third part is ignored.
			if ("1".equals(CacheUtils.getString(activity, "isxiu", ""))) {
				if (nameMap.containsKey(groupPosition)) {
					String name = nameMap.get(groupPosition);
					if (name.equals(spesList.get(position))) {
						holder.tvSpeGdsName.setTextColor(Color.rgb(255, 86, 1));
					} else {
						holder.tvSpeGdsName.setTextColor(Color.rgb(37, 37, 37));
					}
				}
			} else {
				String[] spStr = gg.split("-");
				holder.tvSpeGdsName.setTextColor(Color.rgb(37, 37, 37));
				if (spesList.get(position).equals(spStr[0])) {
					holder.tvSpeGdsName.setTextColor(Color.rgb(255, 86, 1));
				}
				if (spStr.length > 1) {
					if (spesList.get(position).equals(spStr[1])) {
						holder.tvSpeGdsName.setTextColor(Color.rgb(255, 86, 1));
					}
				}
			}
			holder.tvSpeGdsName.setText(spesList.get(position));
			holder.tvSpeGdsName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records the tapped option for its category when it belongs to that category,
					// then rebuilds speNames from nameMap in index order; for example, with
					// {0:"Red", 1:"M"}, tapping "L" in category 1 gives "Red-L".
					CacheUtils.putString(activity, "isxiu", "1");
					String speGdsName = spesList.get(position); // 点击规格名称
					ArrayList<String> al2 = (ArrayList<String>) spggList
							.get(groupPosition).get(1);
					for (int j = 0; j < al2.size(); j++) { // 遍历该项规格集合中是否有点击的规格
						if (al2.get(j).equals(speGdsName)) {
							nameMap.put(groupPosition, speGdsName); // 将该组key值与点击规格对应
						}
					}
					speNames = null; // 规格名折叠串
					gg = "";
					if (intList != null && intList.size() > 0) {
						intList.clear();
					}
					Iterator iter = nameMap.keySet().iterator(); // 遍历点击后的最终key的值
					while (iter.hasNext()) {
						int key = (Integer) iter.next();
						intList.add(key);
					}
					Collections.sort(intList); // 再次重新排序
					for (int i = 0; i < intList.size(); i++) { // 遍历最终集合
						String name = nameMap.get(i);
						if (speNames == null) { // 第一次自动选择数据
							speNames = name;
						} else { // 后面匹配规格
							speNames = speNames + "-"
									+ nameMap.get(i);
						}
					}
					// Refreshing the category list rebuilds every option grid, so the highlight
					// moves to the new choice.
					scsAdapter.notifyDataSetChanged(); // 刷新适配器
					tvSpce.setText(speNames); // 设置整体规格串
					// 匹配价格
					if (spggList != null && spggList.size() == 1) {
						Set<String> keySet = priceMap.keySet();
						Iterator<String> iterator = keySet.iterator();
						while (iterator.hasNext()
								&& keySet.contains(speNames.trim())) {
							String priceKey = iterator.next();
							priceList = (List<String>) priceMap
									.get(speNames);
							defPrice = priceList.get(0);
							tvSpePrice.setText(defPrice);
							defStock = priceList.get(1);
							tvStock.setText(defStock);
							return;
						}
					} else if (speNames != null && speNames.contains("-")) {
						String[] arr = speNames.split("-");
						if (arr.length == spggList.size()) {
							Set<String> keySet = priceMap.keySet();
							Iterator<String> iterator = keySet.iterator();
							while (iterator.hasNext()
									&& keySet.contains(speNames.trim())) {
								String priceKey = iterator.next();
								priceList = (List<String>) priceMap
										.get(speNames);
								defPrice = priceList.get(0);
								tvSpePrice.setText(defPrice);
								defStock = priceList.get(1);
								tvStock.setText(defStock);
								return;
							}
						}
					}
				}
			});
			return convertView;
		}

	}

	// 商品推荐适配器
	public class SCRecommentAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<ShopCarRectBean> scrData;
		private FinalBitmap bt;
		private int width;
		private String url;

		public SCRecommentAdapter(Context context,
				ArrayList<ShopCarRectBean> scrData, String url) {
			this.url = url;
			this.context = context;
			this.scrData = scrData;
			bt = FinalBitmap.create(context);
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RecommenHodler holder;
			if (convertView == null) { // 复用
				convertView = View.inflate(context, R.layout.item_scret_goods,
						null);
				holder = new RecommenHodler();
				holder.ivPic = (ImageView) convertView
						.findViewById(R.id.img_scret_pic); // 商品图片
				holder.tvName = (TextView) convertView
						.findViewById(R.id.txt_scret_name); // 商品名称
				holder.tvAddr = (TextView) convertView
						.findViewById(R.id.txt_scret_addr); // 产地
				holder.tvDiy = (TextView) convertView
						.findViewById(R.id.txt_scret_diy);// 点评数
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.txt_scret_price); // 价格
				holder.tvNum = (TextView) convertView
						.findViewById(R.id.txt_scret_num); // 已售数
				holder.ivMore = (ImageView) convertView
						.findViewById(R.id.img_scret_more); // 更多
				holder.lLayMore = (LinearLayout) convertView
						.findViewById(R.id.lLay_scret_dialog); // 更多
				holder.tvLike = (TextView) convertView
						.findViewById(R.id.txt_scret_like);
				holder.tvSame = (TextView) convertView
						.findViewById(R.id.txt_scret_more);
				convertView.setTag(holder);
			} else {
				holder = (RecommenHodler) convertView.getTag();
			}
			if (scrData.get(position).isChoose()) {
				holder.lLayMore.setVisibility(View.VISIBLE);
			} else {
				holder.lLayMore.setVisibility(View.GONE);
			}
			FitterBitmapUtils.SearchBitmap(width, holder.ivPic);
			bt.display(holder.ivPic, url
					+ scrData.get(position).p_photopic + "200"
					+ scrData.get(position).pictype);
			holder.tvName.setText(scrData.get(position).p_title);
			holder.tvPrice.setText(scrData.get(position).p_bbjg);
			final RecommenHodler hodler = holder;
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
					// At most one item's panel is open: tapping the open item's "more" closes all
					// panels, and tapping another item's closes the rest and opens that one.
					if (scrData.get(position).choose) {
						for (int i = 0; i < scrData.size(); i++) {
							final ShopCarRectBean bean = scrData.get(i);
							bean.setChoose(false);
						}
						scrAdapter.notifyDataSetChanged();
					} else {
						for (int i = 0; i < scrData.size(); i++) {
							final ShopCarRectBean bean = scrData.get(i);
							bean.setChoose(false);
						}
						scrData.get(position).setChoose(true);
						scrAdapter.notifyDataSetChanged();
					}
				}
			});
			holder.lLayMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flags are cleared without a list refresh, so only this row's panel is
					// hidden directly.
					for (int i = 0; i < scrData.size(); i++) {
						final ShopCarRectBean bean = scrData.get(i);
						bean.setChoose(false);
					}
					hodler.lLayMore.setVisibility(View.GONE);
				}
			});
			// like和same
			holder.tvLike.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String title = scrData.get(position).p_title;
					Intent intent = new Intent(context,
							SearchActivity.class);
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
					Intent intent = new Intent(context,
							SearchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}

	public static class RecommenHodler {
		public ImageView ivPic;
		public TextView tvName;
		public TextView tvAddr;
		public TextView tvDiy;
		public TextView tvPrice;
		public TextView tvNum;
		public ImageView ivMore;
		public TextView tvSame;
		public TextView tvLike;
		public LinearLayout lLayMore;
	}

	/**
	 * One listener class serves all of the page's buttons and dispatches on the view id.
	 */
	class onclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mg_centre_msg:
				String r_token = CacheUtils.getString(activity, "r_token", "");
				// Opening messages needs both a logged-in state from JudgeUtils and a non-empty
				// cached r_token; otherwise the login screen opens.
				if (!JudgeUtils.Login(activity) || r_token == null
						|| "".equals(r_token)) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itPoint = new Intent(activity, MessageActivity.class);
					activity.startActivity(itPoint);
				}
				break;
			case R.id.gwc_btn_qian: // 前
				saveClickListener.huishou();
				Log.i("dev", "点击前");
				break;
			case R.id.gwc_btn_hou: // 后
				if ("".equals(CacheUtils.getString(activity, "user_id", ""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itBus = new Intent(activity,
							CollectGoodsActivity.class);
					Bundle bdStore = new Bundle();
					bdStore.putString("type", "1");
					itBus.putExtras(bdStore);
					activity.startActivity(itBus);
				}
				break;
			case R.id.tv_scpage_bjqb: // 编辑全部
				// Edit-all marks or unmarks every group in editIsCheckMap and swaps checkout for
				// delete, and the refresh rebinds the rows into edit or normal mode; before the
				// first load the map is null and only the labels change.
				if (tvBjqb.getText().toString().equals("编辑全部")) {
					tvBjqb.setText("完成");
					btnDelete.setVisibility(View.VISIBLE);
					btnBla.setVisibility(View.GONE);
					if (editIsCheckMap != null && groups != null
							&& groups.size() > 0) {
						for (int i = 0; i < groups.size(); i++) {
							editIsCheckMap.put(i, true);
						}
					}
					Log.e("ture==", "y");
				} else {
					tvBjqb.setText("编辑全部");
					btnDelete.setVisibility(View.GONE);
					btnBla.setVisibility(View.VISIBLE);
					if (editIsCheckMap != null && groups != null
							&& groups.size() > 0) {
						for (int i = 0; i < groups.size(); i++) {
							editIsCheckMap.remove(i);
							Log.e("false==", "f");
						}
					}
				}
				if (expandAdapter != null) {
					Log.e("notify", "notifya");
					expandAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.chk_scpage_all: // 全选
				doCheckAll();
				break;
			case R.id.btn_scpage_all: // 删除
				// Collects the cart ids of all selected items across shops and sends them in one
				// request as a JSON array string.
				List<String> gwcIdList = new ArrayList<String>();
				for (int i = 0; i < groups.size(); i++) {
					GroupInfo groupInfo = groups.get(i);
					List<ProductInfo> childerData = children
							.get(groupInfo.dp_id);
					for (int j = 0; j < childerData.size(); j++) {
						if (childerData.get(j).checkedbox) {
							String gwcId = childerData.get(j).g_id;
							gwcIdList.add(gwcId);
						}
					}
				}
				if (gwcIdList.size() > 0) {
					String gwcIds = new Gson().toJson(gwcIdList);
					Log.e("gwcIds===", gwcIds);
					pbWait.setVisibility(View.VISIBLE);
					deleteSP(gwcIds); // 批量删除购物车
				} else {
					ToaUtis.show(activity, "请选择商品");
				}
				break;
			case R.id.btn_scpage_blance: // 去结算
				Gson gs = new Gson();
				GroupInfo gpBean = new GroupInfo(); // 店铺集合
				ArrayList<GroupInfo> groupsData = new ArrayList<GroupInfo>();
				ProductInfo ptBean = new ProductInfo(); // 商品集合
				Map<String, List<ProductInfo>> childrenData = new HashMap<String, List<ProductInfo>>();
				// Checkout keeps only shops with at least one selected item, together with those
				// items, and wraps them in a GroupInfo and a ProductInfo for Gson.
				for (int i = 0; i < groups.size(); i++) {
					GroupInfo groupInfo = groups.get(i);
					List<ProductInfo> childerData = children
							.get(groupInfo.dp_id);
					List<ProductInfo> resultData = new ArrayList<ProductInfo>(); // 选中的商品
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
				if (groupsData == null || groupsData.size() <= 0) {
					ToaUtis.show(activity, "请选择结算商品");
				} else {
					gpBean.setGroup(groupsData);
					String groupJson = gs.toJson(gpBean);
					ptBean.setChildData(childrenData);
					String childJson = gs.toJson(ptBean);
					Intent intent = new Intent(activity, BlanceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "gwc");
					// totalPrice is converted with Double's own string form, not the two-decimal
					// format, so a total of 28.00 is passed as "28.0".
					bundle.putString("total_price", totalPrice + "");
					bundle.putString("groupJson", groupJson);
					bundle.putString("childJson", childJson);
					bundle.putString("groupUrl", groupUrl);
					bundle.putString("childUrl", childUrl);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
				break;
			}
		}
	}
}
