/*
 * Shows the details of one order whose data arrive as JSON in the launching Intent, and lets the
 * user start a refund for an item in it. getParam parses that JSON into a single ObligBean, fills
 * the status banner, dates and prices, binds the product list, and calls getAddr to fetch the
 * recipient's name, phone and address by order number. onCreate also shows a loading dialog, which
 * getRecomment's callbacks dismiss after filling a grid of recommended goods through the inner
 * SCRecommentAdapter. When the product adapter calls getTkyyList, the item's positions are stored
 * and a dialog of refund reasons opens. Picking a reason starts RefundInfoActivity, and a returned
 * result code of 200 marks that item's refund state as "1".
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.UserOrderDshxqAdapter;
import com.quasalin.app.adapter.UserOrderTkyyAdapter;
import com.quasalin.app.bean.GetAddrBean;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.bean.ShopCarRectBean;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.utils.FitterBitmapUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JsonUtil;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyGridView;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情页面
 * 
 */
public class UserOrderDshxqActivity extends BaseActivity implements UserOrderDshxqAdapter.NotifyActivityInterface {
	private String orderNum;
	private ImageView ivBjtp;
	private TextView tvBtStatus;
	private TextView tvName;// 收货人姓名
	private TextView tvMobile;// 收货人电话
	private TextView tvAddr;// 收货人地址
	private TextView tvOrderNum;// 订单号
	private TextView tvCreateTime;// 创建时间
	private TextView tvPayTime;// 付款时间
	private TextView tvSendTime;// 发货时间
	private TextView tvCjTime;// 收件时间
	private LinearLayout llaySendDate;
	private LinearLayout llayCjdate;
	private LinearLayout Lay_paytime;// 付款时间
	private RelativeLayout relLayBack;
	private MyListView mlvProduct;
	private UserOrderDshxqAdapter dshAdapter;
	private MyGridView mgvProduct;
	private Context context;
	private ArrayList<ShopCarRectBean> scrData;
	private Dialog penDialog;
	private SCRecommentAdapter scrAdapter;
	/**
	 * Holds exactly the one bean parsed in getParam; the product adapter, showMenuWindow and
	 * onActivityResult all index into this same list.
	 */
	private ArrayList<ObligBean> clearData = new ArrayList<ObligBean>();
	private TextView tvSpzj;// 商品总价
	private TextView tvYfjg;// 运费价格
	private TextView tvYhje;// 优惠金额
	/**
	 * Created once in onCreate and dismissed by getRecomment on both success and failure, so it
	 * stays up until the recommendation request ends.
	 */
	private LoadingDialog dialog;
	private TextView tvDpyh;
	private TextView tvPtyhq;
	/**
	 * 商品综合价
	 */
	private TextView tvHj;
	/**
	 * Written by getTkyyList before the refund dialog opens and read back in onActivityResult to
	 * find which item to mark, since the result Intent carries no position.
	 */
	private int groupPosition,childPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_order_dshxq);
		context = this;
		// viewInit must run before getParam, which writes straight into the views it looks up.
		viewInit();
		getParam();
		if (dialog == null) {
			dialog = new LoadingDialog(context);
		}
		// Shown before getRecomment is sent, because that request's callbacks are what dismiss it.
		dialog.show();
		getRecomment();
	}

	public void viewInit() {
		tvSpzj = (TextView) findViewById(R.id.tv_obgdel_spzj);
		tvYfjg = (TextView) findViewById(R.id.tv_obgdel_yfjg);
		tvYhje = (TextView) findViewById(R.id.tv_obgdel_dpyh);
		tvDpyh = (TextView) findViewById(R.id.tv_obgdel_dpcoupon);
		tvHj = (TextView) findViewById(R.id.tv_obgdel_price);
		tvPtyhq = (TextView) findViewById(R.id.tv_obgdel_ptcoupon);
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_dshxq_back);
		tvName = (TextView) findViewById(R.id.txt_dshxq_name);
		tvMobile = (TextView) findViewById(R.id.txt_dshxq_phonenum);
		tvAddr = (TextView) findViewById(R.id.txt_dshxq_addr);
		ivBjtp = (ImageView) findViewById(R.id.iv_dshxq_bjtp);
		tvBtStatus = (TextView) findViewById(R.id.tv_dshxq_btTatus);
		mlvProduct = (MyListView) findViewById(R.id.mlv_dshxq_product);
		mgvProduct = (MyGridView) findViewById(R.id.mgv_dshxq_lick);
		// 订单内部信息
		tvOrderNum = (TextView) findViewById(R.id.tv_dshxq_ordernum);
		tvCreateTime = (TextView) findViewById(R.id.tv_dshxq_creatdate);
		tvPayTime = (TextView) findViewById(R.id.tv_dshxq_paydate);
		tvSendTime = (TextView) findViewById(R.id.tv_dshxq_senddate);
		tvCjTime = (TextView) findViewById(R.id.tv_dshxq_cjdate);
		llayCjdate = (LinearLayout) findViewById(R.id.llay_dshxq_cjdate);
		llaySendDate = (LinearLayout) findViewById(R.id.llay_dshxq_senddate);
		Lay_paytime = (LinearLayout) findViewById(R.id.Lay_paytime);
		relLayBack.setOnClickListener(new onclick());
	}

	public void getParam() {
		Gson gson = new Gson();
		String json, groupIp, childIp, type, status;
		Intent intent = getIntent();
		json = intent.getStringExtra("json");
		Log.i("zml", "json:" + json);
		groupIp = intent.getStringExtra("groupUrl");
		childIp = intent.getStringExtra("childUrl");
		type = intent.getStringExtra("type");
		// 支付状态
		status = intent.getStringExtra("status");
		// A status of "1" hides the pay-time row; a null or any other status leaves it shown.
		if (status != null && status.equals("1")) {
			Lay_paytime.setVisibility(View.GONE);
		}
		// The order type picks the banner icon and label; a type matching none of these six leaves
		// the layout's defaults in place.
		if (type.equals("dsh")) {
			ivBjtp.setBackgroundResource(R.drawable.icon_pay_dsh);
			tvBtStatus.setText("待收货");
		} else if (type.equals("dpj")) {
			ivBjtp.setBackgroundResource(R.drawable.icon_pay_dpj);
			tvBtStatus.setText("待评价");
		} else if (type.equals("dfh")) {
			ivBjtp.setBackgroundResource(R.drawable.icon_pay_sendout);
			tvBtStatus.setText("待发货");
		} else if (type.equals("ygb")) {
			ivBjtp.setBackgroundResource(R.drawable.icon_pay_sendout);
			tvBtStatus.setText("已关闭");
		} else if (type.equals("ywc")) {
			ivBjtp.setBackgroundResource(R.drawable.icon_pay_sendout);
			tvBtStatus.setText("已完成");
		} else if (type.equals("tk")) {
			ivBjtp.setBackgroundResource(R.drawable.icon_pay_sendout);
			tvBtStatus.setText("退款");
		}
		// The Intent carries one order, so clearData ends up with a single element, read below as
		// index 0.
		ObligBean bean = gson.fromJson(json, ObligBean.class);
		clearData.add(bean);
		String orderNum = clearData.get(0).dp.list_dplistnumber;
		String listData = clearData.get(0).list_date;
		String listReceipt = clearData.get(0).list_receipt;
		String listCreateTime = clearData.get(0).list_createtime;
		String listPayTime = clearData.get(0).list_paytime;
		Log.i("zml", "listPayTime:" + listPayTime);
		// Appending "000" multiplies each numeric timestamp string by 1000 before DateUtils.timet
		// formats it, e.g. "1500000000" becomes "1500000000000".
		String sendTime = DateUtils.timet(listData + "000");
		String cjTime = DateUtils.timet(listReceipt + "000");
		String createTime = DateUtils.timet(listCreateTime + "000");
		String payTime = DateUtils.timet(listPayTime + "000");
		tvOrderNum.setText(orderNum);
		tvCreateTime.setText(createTime);
		tvPayTime.setText(payTime);
		// The ship-time row is shown only when that field is present and not "0"; otherwise it is
		// hidden.
		if (listData != null && !listData.equals("0")) {
			// 设置发货时间显示
			llaySendDate.setVisibility(View.VISIBLE);
			tvSendTime.setText(sendTime);
		} else {
			// 设置发货时间隐藏
			llaySendDate.setVisibility(View.GONE);
		}
		// The same rule as for the ship time applies to the receipt time.
		if (listReceipt != null && !listReceipt.equals("0")) {
			// 设置收件时间显示
			llayCjdate.setVisibility(View.VISIBLE);
			tvCjTime.setText(cjTime);
		} else {
			// 设置收件时间隐藏
			llayCjdate.setVisibility(View.GONE);
		}
		tvSpzj.setText(clearData.get(0).dp.prodtotal);
		tvYfjg.setText(clearData.get(0).dp.dp_yfprice);
		tvYhje.setText(clearData.get(0).dp.dp_yhprice);
		tvDpyh.setText(clearData.get(0).dp.dpcouponprice);
		tvPtyhq.setText(clearData.get(0).dp.ptcouponprice);
		tvHj.setText(clearData.get(0).dp.dp_price);
		// The adapter gets the group and child image URL prefixes plus the order type, and is
		// given this activity as its callback so its refund action reaches getTkyyList.
		dshAdapter=new UserOrderDshxqAdapter(context, clearData, groupIp, childIp, type);
		dshAdapter.setNotifyActivityInterface(this);
		mlvProduct.setAdapter(dshAdapter);
		// The order number is read from the bean again and sent to getAddr, which fills the
		// recipient views when the response arrives.
		orderNum = bean.dp.list_dplistnumber;
		getAddr(orderNum);
	}

	public void getAddr(String orderNum) {
		AjaxParams params = new AjaxParams();
		// The request sends the order number together with the app identifiers that every request
		// in this class carries.
		params.put("order", orderNum);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("https://api.example/index.php?m=Czorder&a=ordershow", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("获取地址返回结果", (String) t);
						Gson gson = new Gson();
						// The response is first parsed only for its result flag and message, and
						// is parsed a second time as GetAddrBean only when the flag is "1".
						HttpResult res = gson.fromJson((String) t,
								HttpResult.class);
						String result = res.getResult();
						String msg = res.getMsg();
						if (result.equals("1")) {
							GetAddrBean bean = gson.fromJson((String) t,
									GetAddrBean.class);
							// If the response has no data object, the name, phone and address
							// views keep whatever they already showed.
							if (bean.data != null) {
								String tell = bean.data.list_tel;
								String name = bean.data.list_xm;
								String addr = bean.data.list_adres;
								tvName.setText(name);
								tvMobile.setText(tell);
								tvAddr.setText(addr);
							}
						} else {
							// Any result other than "1" shows the server's message for 1500 ms.
							CustomToast.showToast(context, msg, 1500);
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A network failure leaves the address views unfilled and tells the user
						// to check the network and reopen the page.
						CustomToast.showToast(context, "网络出现状况，请检查网络后重新进入",
								1500);
					}
				});
	}

	public void getRecomment() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("https://api.example/index.php?m=Czgwc&a=tjprod", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("猜你喜欢返回结果", (String) t);
						Gson gson = new Gson();
						HttpResult res = gson.fromJson((String) t,
								HttpResult.class);
						String result = res.getResult();
						if (result.equals("1")) {
							try {

								// The first entry of "imgprefix" becomes the URL prefix for every
								// recommended image, and each element of "data" becomes one
								// ShopCarRectBean.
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
											.jsonStringToObject(jo.toString(),
													ShopCarRectBean.class);
									scrData.add(bean);
								}
								// Each successful response builds a new adapter over a new list
								// rather than updating the old one.
								scrAdapter = new SCRecommentAdapter(context,
										scrData, url);
								mgvProduct.setAdapter(scrAdapter);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						// Sits outside the try, so the loading dialog is dismissed whatever the
						// result flag is and even when parsing fails.
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
					}
				});
	}

	@SuppressLint({ "UseValueOf", "InflateParams" })
	public void showMenuWindow(int groupPosition, int childPosition,
			final String ddId) {
		// The order number is taken from the group's bean now, so the click listener below can
		// pass it on.
		final String listnumber = clearData.get(groupPosition).dp.list_dplistnumber;
		penDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.dialog_tkyy_data, null);
		ListView lvTkyy = (ListView) dialogView.findViewById(R.id.lv_dg_tkyy);
		ImageView ivBack = (ImageView) dialogView
				.findViewById(R.id.img_dg_tkyy_back);
		// 获取退款原因
		final List<String> tkList = getTkyy();
		UserOrderTkyyAdapter tkAdapter = new UserOrderTkyyAdapter(context,
				tkList);
		lvTkyy.setAdapter(tkAdapter);
		// The dialog window is anchored at the bottom and stretched to full width and height with
		// its padding removed.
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
		// Choosing a reason closes the dialog and sends the order number, ddId and the reason text
		// to RefundInfoActivity with request code 200.
		lvTkyy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (null != penDialog) {
					penDialog.dismiss();
				}
				String tkyy = tkList.get(position);
				Intent intent = new Intent(context, RefundInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderNum", listnumber);
				bundle.putString("ddId", ddId);
				bundle.putString("tkyy", tkyy);
				intent.putExtras(bundle);
				startActivityForResult(intent, 200);
			}
		});
		// The back icon only closes the dialog; no refund screen is started and no state changes.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != penDialog) {
					penDialog.dismiss();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled (repeat count 0); it returns result code 200 to
		// the caller, the same code the back button in onclick returns.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(200);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on the code the child returned, not on the request code, so any child
		// finishing with 200 marks the stored item.
		switch (resultCode) {
		case 200:
			try {
				// Uses the positions saved by getTkyyList; an out-of-range index is caught and
				// printed, and the list is left unchanged.
				clearData.get(groupPosition).allsp.get(childPosition).setList_tkzt("1");
				dshAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Binds the recommended goods to the grid. Each bean's choose flag decides which cell shows
	 * its pop-up layer, and the click handlers keep at most one flag set.
	 */
	public class SCRecommentAdapter extends BaseAdapter {
		private String url;
		private Context context;
		private ArrayList<ShopCarRectBean> scrData;
		private FinalBitmap bt;
		private int width;

		public SCRecommentAdapter(Context context,
				ArrayList<ShopCarRectBean> scrData, String url) {
			this.url = url;
			this.context = context;
			this.scrData = scrData;
			bt = FinalBitmap.create(context);
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			// The screen width in pixels is kept and passed to FitterBitmapUtils.SearchBitmap to
			// size each main image.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			RecommenHodler holder;
			// A new cell is inflated and its views cached in a holder; a recycled cell reuses the
			// holder stored in its tag.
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
			// Visibility is reset from the flag on every bind, so a recycled cell never keeps
			// another item's open layer.
			if (scrData.get(position).isChoose()) {
				holder.lLayMore.setVisibility(View.VISIBLE);
			} else {
				holder.lLayMore.setVisibility(View.GONE);
			}
			FitterBitmapUtils.SearchBitmap(width, holder.ivPic);// 照片主图
			// The image URL is prefix + photo path + "200" + picture type, e.g. "p/" + "a_" +
			// "200" + ".jpg" gives "p/a_200.jpg".
			bt.display(holder.ivPic, url + scrData.get(position).p_photopic
					+ "200" + scrData.get(position).pictype);
			holder.tvName.setText(scrData.get(position).p_title);
			holder.tvPrice.setText(scrData.get(position).p_bbjg);
			// Tapping the picture opens the goods detail screen with this item's id.
			holder.ivPic.setOnClickListener(new View.OnClickListener() {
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
			RecommenHodler hodler = holder;// 为了让内部类方法中所使用遍历是全局变量都必须是final类型
			holder.ivMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping "more" on an open item clears every flag; on a closed item it clears
					// all flags and then sets only this one, so at most one layer is ever visible.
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
			// Tapping the layer clears all flags and hides only this cell's layer directly,
			// without rebinding the grid.
			holder.lLayMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < scrData.size(); i++) {
						scrData.get(i).setChoose(false);
					}
					hodler.lLayMore.setVisibility(View.GONE);
				}
			});
			// Both this link and the next pass the item's title to SearchActivity.
			holder.tvLike.setOnClickListener(new View.OnClickListener() {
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
			holder.tvSame.setOnClickListener(new View.OnClickListener() {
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
	 * Caches the views of one grid cell so getView does not look them up again on recycled cells.
	 */
	public static class RecommenHodler {
		/**
		 * 商品图片
		 */
		public ImageView ivPic;
		/**
		 * 商品名字
		 */
		public TextView tvName;
		/**
		 * 商品地址
		 */
		public TextView tvAddr;
		/**
		 * DIY标签
		 */
		public TextView tvDiy;
		/**
		 * 价格
		 */
		public TextView tvPrice;
		/**
		 * 人数
		 */
		public TextView tvNum;
		/**
		 * 显示选择
		 */
		public ImageView ivMore;
		/**
		 * dialog层级
		 */
		public LinearLayout lLayMore;
		/**
		 * 类似商品
		 */
		public TextView tvLike;
		/**
		 * 更多
		 */
		public TextView tvSame;
	}

	/**
	 * Reacts only to the back layout: it returns result code 200 and closes the screen.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// 后退
			case R.id.relLay_dshxq_back:
				setResult(200);
				finish();
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 设置退款原因
	 */
	public List<String> getTkyy() {
		// A fixed list of ten refund reasons in display order; the chosen text is passed to
		// RefundInfoActivity as "tkyy".
		List<String> tkList = new ArrayList<String>();
		tkList.add("七天无理由退换货");
		tkList.add("退运费");
		tkList.add("收到商品破损");
		tkList.add("商品错发/漏发");
		tkList.add("商品需要维修");
		tkList.add("发票问题");
		tkList.add("收到商品与描述不符");
		tkList.add("商品质量问题");
		tkList.add("未按约定时间发货");
		tkList.add("收到假货");
		return tkList;
	}

	@Override
	public void getTkyyList(int groupPosition, int childPosition, String ddId) {
		this.groupPosition=groupPosition;
		this.childPosition=childPosition;
		showMenuWindow(groupPosition, childPosition, ddId);
	}

}
