/*
 * Lists the user's orders grouped by shop, and lets the user cancel or pay for orders that are
 * still unpaid, or open a shop's page. onResume shows the shared LoadingDialog and calls
 * getObligOrder, which posts the cached user_id, parses the response into ObligBean items and
 * installs a new AllOrderAdapter. Each row works out its own item count and total from its child
 * products. A row's cancel and pay buttons show the same dialog and call orderDel or getPayOrder.
 * A successful delete reloads the list through getObligOrder, and a successful pay lookup opens
 * SelectPayActivity with the order's number, name and price.
 */
package com.quasalin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.bean.SubOrderBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JsonUtil;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *<br>----------------------------------------------------------------
 *                             所有订单
 * <br>----------------------------------------------------------------
 *
 */
public class AllOrderActivity extends Activity{

	private RelativeLayout relLayBack;
	private ListView lvOrder;
	private AllOrderAdapter allAdapter;
	/**
	 * Replaced with a new list on each successful load and handed to a new adapter, so the
	 * activity and adapter share one list instance.
	 */
	private ArrayList<ObligBean> scData;
	/**
	 * Created lazily, either in onResume or in a row's button click, then reused; every request
	 * path ends by dismissing it.
	 */
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_all_order);// 所有订单
		viewInit();
	}
	@Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below must stay paired so each visit to the
        // screen is recorded.
        MobclickAgent.onResume(this);

        if(dialog==null){
        	dialog = new LoadingDialog(AllOrderActivity.this);
        }
        dialog.show();
        // The list reloads on every resume, so returning from SelectPayActivity or another screen
        // shows the current order state.
        getObligOrder();
    }  

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	/**
	 * 初始化
	 */
	public void viewInit() {
		relLayBack=(RelativeLayout) findViewById(R.id.relLay_allo_back);
		lvOrder=(ListView) findViewById(R.id.lv_all_order);
		relLayBack.setOnClickListener(new onclick());
	}
	/**
	 * 获取所有订单
	 */
	public void getObligOrder() {
		AjaxParams params = new AjaxParams();
		// If no id is cached, the empty default is sent as userid.
		params.put("userid", CacheUtils.getString(AllOrderActivity.this, "user_id", ""));// 用户id
		params.put("appid","YOUR_APP_ID");
		params.put("appselect","YOUR_APP_SELECT");
		new FinalHttp().post("http://pet.shop.example/index.php?m=Czorder&a=orderlist", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("获取订单列表服务返回结果", (String) t);
				Gson gson = new Gson();
				// HttpResult is parsed only to read the result code; the same text is parsed again
				// below as a JSONObject to reach data and imgprefix.
				HttpResult res = gson.fromJson((String)t, HttpResult.class);
				String result = res.getResult();
				// The list is rebuilt only when result is "1" and data is present; otherwise the
				// previous adapter stays and the dialog is simply dismissed.
				if(result.equals("1")){
					Object data = res.getData();
					if(data!=null){
						
						try {
							JSONObject job=new JSONObject((String)t);
							JSONArray array = job.getJSONArray("data");
							// imgprefix must be an array with at least two strings. Index 0
							// becomes groupIp, which getView places before shop picture names, and
							// index 1 becomes childIp.
							JSONArray ary=job.getJSONArray("imgprefix");
							String groupIp=ary.getString(0);
							String childIp=ary.getString(1);
							// A fresh list is built rather than clearing the old one, so the
							// adapter being replaced keeps its own data until setAdapter swaps it.
							scData = new ArrayList<ObligBean>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject jo=array.getJSONObject(i);
								// Each element is turned back into a JSON string because JsonUtil
								// maps strings, not JSONObjects, to ObligBean.
								ObligBean bean=JsonUtil.jsonStringToObject(jo.toString(),ObligBean.class);
								 scData.add(bean);
							}
							allAdapter=new AllOrderAdapter(AllOrderActivity.this,scData, groupIp, childIp);
							lvOrder.setAdapter(allAdapter);
							
						} catch (JSONException e1) {
							// After a parse error no adapter is set, but control still reaches the
							// dismiss call below, so the dialog does not stay up.
							e1.printStackTrace();
						}
						
					}
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				 dialog.dismiss();
				 CustomToast.showToast(AllOrderActivity.this, "网络出现状况，请检查网络", 1000);
			}
		});
	}	
	/**
	 * 去支付
	 */
	public void getPayOrder( String dpListOrderNum) {
		// Asks the server for payment details of one shop order number; on result "1", it opens
		// SelectPayActivity with ddh, ddmc and price.
		AjaxParams params = new AjaxParams();
		params.put("ordernumber", dpListOrderNum);
		Log.e("传入的order-", dpListOrderNum);
		params.put("appid","YOUR_APP_ID");
		params.put("appselect","YOUR_APP_SELECT");
		params.put("userid", CacheUtils.getString(AllOrderActivity.this, "user_id", ""));
		Log.e("userid", CacheUtils.getString(AllOrderActivity.this, "user_id", ""));
		new FinalHttp().post("http://pet.shop.example/index.php?m=Czorder&a=zhorder", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("去支付返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult res = gson.fromJson((String)t, HttpResult.class);
				String result = res.getResult();
				if(result.equals("1")){
					try{
						// The response is parsed a further time as SubOrderBean to read its data
						// fields; any exception raised here is caught, so the dialog is still
						// dismissed at the end.
						SubOrderBean bean = gson.fromJson((String) t, SubOrderBean.class);
						if (bean.data!=null) {
							String ddh=bean.data.ddh;
							String ddmc=bean.data.ddmc;
							Log.e("=ddmc", ddmc);
							String price=bean.data.price;
							Log.e("=price", price);
							Intent itSelectPay = new Intent(AllOrderActivity.this, SelectPayActivity.class);
							Bundle bundleSpay=new Bundle();
							bundleSpay.putString("ddh", ddh);
							bundleSpay.putString("ddmc", ddmc);
							bundleSpay.putString("price", price);
							// type is always sent as an empty string from this screen.
							bundleSpay.putString("type", "");
							itSelectPay.putExtras(bundleSpay);
							startActivity(itSelectPay);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				} else {
					// Any result other than "1" shows the server's own msg text to the user.
					CustomToast.showToast(AllOrderActivity.this, res.getMsg(), 1500);
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				 dialog.dismiss();
				 CustomToast.showToast(AllOrderActivity.this, "网络出现状况，请检查网络", 1000);
			}
		});
	}	
	/**
	 * 订单删除
	 */
	public void orderDel(String dpListOrderNum, final int position) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("order", dpListOrderNum);
		ajaxParams.put("userid", CacheUtils.getString(AllOrderActivity.this, "user_id", ""));
		ajaxParams.put("appid","YOUR_APP_ID");
		ajaxParams.put("appselect","YOUR_APP_SELECT");
		
		new FinalHttp().post("http://pet.shop.example/index.php?m=Czorder&a=orderdel", ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				HttpResult res = gson.fromJson((String)t, HttpResult.class);
				String msg = res.getMsg();
				String result = res.getResult();
				// On success the row is not removed locally; getObligOrder fetches the whole list
				// again, and the dialog stays up until that load dismisses it.
				if(result.equals("1")){
					getObligOrder();
				}else{
					CustomToast.showToast(AllOrderActivity.this, msg, 1000);
					// The dialog is dismissed here only on the failure branch, because the success
					// branch leaves that to getObligOrder.
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				 dialog.dismiss();
				 CustomToast.showToast(AllOrderActivity.this, "网络出现状况，请检查网络", 1000);
			}
		});
	
	}
	
	class onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_allo_back:
				AllOrderActivity.this.finish();
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Caches a row's views in the row's tag, so a recycled row skips the findViewById calls.
	 */
	public static class ViewHodler {
		public ImageView ivPic;
		public TextView tvStore;
		public TextView tvHint;
		public MyListView mvChild;
		public LinearLayout lLayOblig;
		
		public TextView tvTalNum;
		public TextView tvTalPrice;
		public TextView tvSeller;
		public TextView tvCancle;
		public TextView tvPay;
	}
	/**
	 * One row per ObligBean, which holds one shop's order: its shop data in dp and its products in
	 * allsp.
	 */
	public  class AllOrderAdapter extends BaseAdapter{
		/** 图片加载框架 */
		private FinalBitmap bt;
		private Context context;
		private String groupIp;
		private String childIp;
		private ArrayList<ObligBean> scData;

		public AllOrderAdapter(Context context,ArrayList<ObligBean> scData,String groupIp,String childIp) {
			this.groupIp=groupIp;
			this.childIp=childIp;
			this.context=context;
			this.scData=scData;
			// Each adapter creates its own FinalBitmap loader, and that loader fetches shop
			// pictures asynchronously in display.
			bt=FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			return scData.size();
		}

		@Override
		public Object getItem(int position) {
			return scData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler holder=null;
			// A null convertView means a new row is inflated and given a holder; otherwise the
			// holder stored in the recycled row's tag is reused.
			if(convertView==null){
				convertView = View.inflate(context,R.layout.item_allorder_group,null);
				holder=new ViewHodler();
				holder.ivPic=(ImageView) convertView.findViewById(R.id.img_allorder_pic);//店铺图标
				holder.tvStore=(TextView) convertView.findViewById(R.id.txt_allorder_name);//店铺名称
				holder.mvChild=(MyListView) convertView.findViewById(R.id.lv_allorder_splist);//子item的list
				holder.tvTalNum=(TextView) convertView.findViewById(R.id.tv_allorder_totalnum);//共多少件商品
				holder.tvTalPrice=(TextView) convertView.findViewById(R.id.tv_allorder_totalprice);//合计
				holder.tvSeller=(TextView) convertView.findViewById(R.id.tv_allorder_seller);//联系店主
				holder.tvCancle=(TextView) convertView.findViewById(R.id.tv_allorder_cancle);//去取消订单
				holder.tvPay=(TextView) convertView.findViewById(R.id.tv_allorder_pay);//去付款
				holder.tvHint=(TextView) convertView.findViewById(R.id.tv_allorder_hint);//订单状态提示
				holder.lLayOblig=(LinearLayout) convertView.findViewById(R.id.lLay_allorder_oblig);
				convertView.setTag(holder);
			}else {
				holder = (ViewHodler) convertView.getTag();
			}
			// 异步加载店铺图标
			bt.display(holder.ivPic, groupIp +scData.get(position).dp.dp_pic);
			holder.tvStore.setText(scData.get(position).dp.dp_name);
			// A list_zfzt of "0" means the order is unpaid, so the row shows the awaiting-payment
			// text with the cancel and pay bar. Any other value shows the awaiting-delivery text
			// and hides that bar.
			if (scData.get(position).dp.list_zfzt.equals("0")) {
				holder.tvHint.setText("等待买家付款");
				holder.lLayOblig.setVisibility(View.VISIBLE);
			}else{
				holder.tvHint.setText("等待收货");
				holder.lLayOblig.setVisibility(View.GONE);
			}
			if (scData != null && scData.size() > 0) {
				ArrayList<ObligBean.GetObligChild> childList=scData.get(position).allsp;
				int num=0;
				Double totalPrice=0.0;
				for (int i = 0; i < childList.size(); i++) {
					num+=childList.get(i).list_sum;
					 // Each list_cpprice must be a decimal string. For example, products priced
					 // "12.5" with quantity 2 and "3" with quantity 1 give num 3 and totalPrice
					 // 28.0.
					 totalPrice = Double.valueOf(childList.get(i).list_cpprice)*childList.get(i).list_sum+totalPrice;
				}
				holder.tvTalNum.setText("共"+num+"件商品");
				// The total is shown through Double's toString, so 28 appears as "28.0", with no
				// currency formatting.
				holder.tvTalPrice.setText(""+totalPrice);
			}
			// Listeners are set again on every getView call, so a recycled row's buttons act on
			// the current position and not on the position they were first bound to.
			holder.tvSeller.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {//查看店铺
					String store_id=scData.get(position).dp.dp_id;
					String user_ID=CacheUtils.getString(AllOrderActivity.this, "user_id", "");
					// The login screen opens only when the cached id is null; an empty id still
					// leads to the shop page.
					if (user_ID==null) {
						Intent itALogin=new Intent(AllOrderActivity.this, LoginActivity.class);
						startActivity(itALogin);
					}else{
						Intent itGoods = new Intent(AllOrderActivity.this, PCWebviewActivity.class);
						Bundle bundle=new Bundle();
						// The shop page URL is built by appending dp_id to a fixed path, and it is
						// passed as the "url" extra that PCWebviewActivity reads.
						bundle.putString("url", "http://www.shop.example/index/index.php/Dp/index/id/"+store_id);
						itGoods.putExtras(bundle);
						startActivity(itGoods);
					}
					
				}
			});
			//去取消订单
			holder.tvCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String dpListOrderNum = scData.get(position).dp.list_dplistnumber;
					// The same activity-level dialog is reused, so only one loading indicator
					// exists, whichever button started the request.
					if(dialog==null){
						dialog=new LoadingDialog(AllOrderActivity.this);
					}
					dialog.show();
					orderDel(dpListOrderNum,position);
				}
			});
			//去支付
			holder.tvPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String dpListOrderNum = scData.get(position).dp.list_dplistnumber;//详情订单号
					if(dialog==null){
						// context here is the activity passed into the adapter's constructor, so
						// this matches the dialog created in onResume.
						dialog=new LoadingDialog(context);
					}
					dialog.show();
					getPayOrder(dpListOrderNum);
				}
			});
			return convertView;
		}

	}

}
