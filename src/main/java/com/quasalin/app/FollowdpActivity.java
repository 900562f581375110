/*
 * Lists the stores the signed-in user has collected and lets them remove one by swiping. onCreate
 * reads the type extra, builds the views and swipe menu, shows the loading dialog and then fetches
 * the list. The response is parsed as HttpResult to check result and data, and again as
 * CollectStoreBean; the first two imgprefix entries are passed to the adapter. A swipe delete
 * posts the store id, and on result "1" removes that row from storeData and notifies the adapter.
 * The adapter can also drop a row through refreshDpAdapter.
 */
package com.quasalin.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quasalin.app.SwipeMenuListView.SwipeMenu;
import com.quasalin.app.SwipeMenuListView.SwipeMenuCreator;
import com.quasalin.app.SwipeMenuListView.SwipeMenuItem;
import com.quasalin.app.SwipeMenuListView.SwipeMenuListView;
import com.quasalin.app.adapter.CollectGoodsAdapter;
import com.quasalin.app.adapter.CollectStoreAdapter;
import com.quasalin.app.bean.CollectStoreBean;
import com.quasalin.app.czServer.util.springview.utils.DensityUtil;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * updateAdapter, the goods-adapter callback, does nothing here; refreshDpAdapter does the work for
 * stores.
 */
public class FollowdpActivity extends BaseActivity implements CollectGoodsAdapter.RefreshAdapter, CollectStoreAdapter.RefreshDpInterface{
	private LoadingDialog dialog;
	private SwipeMenuListView mlvStore;
	/**
	 * Null until a load succeeds, and both swipe deletes and refreshDpAdapter index into it.
	 */
	private List<CollectStoreBean.GetCollectStore> storeData;
	private CollectStoreAdapter storeAdapter;
	private RelativeLayout relLay_mystore_back;
	private Context context;
	/**
	 * getParam runs before initview, which sets this to "2", so the intent value is overwritten.
	 */
	private String type;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_followdp);
		// Assigned before initview, because the LoadingDialog there is built from this context.
		context=this;

		getParam();
		initview();

		getCollectStore();
		Listen();
	}
	public void getCollectStore(){
		AjaxParams params=new AjaxParams();
		params.put("appid","2016");
		params.put("appselect","cz2016");
		// The user id comes from CacheUtils, with "" when none is stored.
		params.put("userid", CacheUtils.getString(context, "user_id",""));
		FinalHttp finalHttp=new FinalHttp();

		finalHttp.post("http://api.example/index.php?m=Czmember&a=coldplist", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("收藏店铺服务端返回结果",(String)t);
				Gson gson=new Gson();
				try {
					HttpResult res=gson.fromJson((String) t,HttpResult.class);
					String resut=res.getResult();
					Object obj=res.getData();
					// result is checked only when data is non-null; null data shows the empty-list
					// toast whatever result holds.
					if(obj!=null){
						if(resut.equals("1")){
							JSONObject json=new JSONObject((String)t);
							// The first and second prefix entries go to the adapter in that order.
							// Fewer than two entries throws, the catch absorbs it and no adapter
							// is set.
							JSONArray prefixs=json.getJSONArray("imgprefix");
							String pre_dp=prefixs.getString(0);
							String pre_cp=prefixs.getString(1);
							CollectStoreBean data=gson.fromJson((String) t,CollectStoreBean.class);
							if(data.data!=null){
								storeData=data.data;
								storeAdapter=new CollectStoreAdapter(context,storeData,pre_dp,pre_cp);
								storeAdapter.setRefreshDpInterface(FollowdpActivity.this);
								mlvStore.setAdapter(storeAdapter);
							}
						}
					}else {
						CustomToast.showToast(context,"暂无收藏店铺",1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Closes the dialog that initview showed for the initial load, whether parsing
				// succeeded or not.
				if(dialog!=null){
					dialog.dismiss();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if(dialog!=null){
					dialog.dismiss();
				}
				CustomToast.showToast(context,"网络出现状况，请检查网络",1500);
			}
		});
	}
	private void Listen() {
		relLay_mystore_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initview() {
		relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
		mlvStore= (SwipeMenuListView) findViewById(R.id.mlv_item_store_content);
		type="2";
		// Shown before the first request and dismissed by getCollectStore's callbacks.
		if (dialog == null) {
			dialog = new LoadingDialog(context);
		}
		dialog.show();
		// Each row gets one red delete item, 60 dp wide.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF3,0x3F,
						0x3F)));
				// set item width
				openItem.setWidth(DensityUtil.dp2px(60));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(14);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		mlvStore.setMenuCreator(creator);
		mlvStore.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				if (dialog == null) {
					dialog = new LoadingDialog(context);
				}
				dialog.show();
				// position indexes storeData directly, and collectStore's callbacks dismiss this
				// dialog.
				String dpId=storeData.get(position).dp_id;
				collectStore(dpId,position);
			}
		});
	}
	public void collectStore(String dpId, final int position){
		AjaxParams params=new AjaxParams();
		params.put("appid","2016");
		params.put("appselect","cz2016");
		params.put("userid",CacheUtils.getString(context, "user_id",""));
		params.put("dp_id",dpId);
		params.put("option","2");
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.post("http://api.example/index.php?m=Czmember&a=collectdp", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("收藏商品返回结果",(String)t);
				Gson gson=new Gson();
				try {
					HttpResult res=gson.fromJson((String) t,HttpResult.class);
					String resut=res.getResult();
					if(resut.equals("1")){
						// Removes by the position captured when the swipe item was tapped.
						storeData.remove(position);
						storeAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(dialog!=null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if(dialog!=null) {
					dialog.dismiss();
				}
			}
		});
	}

	@Override
	public void updateAdapter(int position) {

	}
	public void getParam(){
		type=getIntent().getStringExtra("type");
		Log.i("zml","type = "+type);
	}

	@Override
	public void refreshDpAdapter(int position) {
		// Called by the adapter with a row index into the same storeData list.
		storeData.remove(position);
		storeAdapter.notifyDataSetChanged();
	}
}
