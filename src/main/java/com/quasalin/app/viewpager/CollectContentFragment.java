/*
 * Shows one tab of the user's saved items, either goods or stores, chosen by an integer argument.
 * The argument is read once when the view is built. Every onResume posts again to the matching
 * endpoint, so the list is fetched again whenever the fragment returns to the foreground. Each
 * reply builds a new adapter over a newly parsed list and registers this fragment as that
 * adapter's callback. When the adapter reports a removed row, the fragment deletes that entry from
 * the same list and tells the adapter to redraw.
 */
package com.quasalin.app.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasalin.app.R;
import com.quasalin.app.adapter.CollectGoodsAdapter;
import com.quasalin.app.adapter.CollectStoreAdapter;
import com.quasalin.app.bean.CollectGoodsBean;
import com.quasalin.app.bean.CollectStoreBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.QQListView;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectContentFragment extends Fragment implements CollectGoodsAdapter.RefreshAdapter,CollectStoreAdapter.RefreshDpInterface{
	//Fragment传递参数
	public static final String INTENT_INT_INDEX="intent_int_index";
	
	private QQListView  mlvContent;
	
	
	private CollectGoodsAdapter goodsAdapter;
	//宠物适配器
	private List<CollectGoodsBean.GetCollectGoods> goodsData;
	//宠物数据
	private CollectStoreAdapter storeAdapter;
	//店铺商品适配器
	private List<CollectStoreBean.GetCollectStore> storeData;
	//店铺数据
	private String titleSy;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View  view=null;

			view = inflater.inflate(R.layout.fragment_collect_content, container,false);
			mlvContent=(QQListView) view.findViewById(R.id.mlv_collect_content);
			viewInit();
            // This must run here, before onResume, because onResume reads titleSy.
            getParam();
		
		return view;
	}
	
	public void viewInit(){
		System.out.println("位置");
	}

	/**
	 * 获取参数
	 */
	public void getParam(){
		// Bundle.getInt gives 0 for a missing key, so a fragment created without the index shows
		// goods.
		int tabIndex=getArguments().getInt(INTENT_INT_INDEX);
		// For example, index 0 becomes "0" and loads goods, while index 1 becomes "1" and loads
		// stores.
		titleSy=String.valueOf(tabIndex);
		System.out.println("接收tabIndex=" + titleSy);
	}


	@Override
	public void onResume() {
		super.onResume();
		 //收藏操作
		 if(titleSy.equals("0")){
			 // This runs on every resume, so the list reloads after the user returns from another
			 // screen.
			 getCollectBaby();
		}
		else{
			getCollectStore();
		}
	}


	/**
	 * 宝贝进行操作
	 */
	public void getCollectBaby(){
		AjaxParams params=new AjaxParams();
		params.put("userid", CacheUtils.getString(getActivity(), "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		
		new FinalHttp().post("http://pet-shop.example/index.php?m=Czmember&a=colprolist", params,new  AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(getActivity(), "网络出现状况，请检查网络",1500);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("搜藏商品服务端返回结果", (String)t);
				Gson gson=new Gson();
				try {
					HttpResult httpResult=gson.fromJson((String)t, HttpResult.class);
					String result=httpResult.getResult();
					Object datas=httpResult.getData();
					
					if(datas != null){
						// A reply with data but a result other than "1" leaves the current list as
						// it is.
						if(result.equals("1")){
							//解析商品收藏
							CollectGoodsBean collectGoodsBean=gson.fromJson((String)t, CollectGoodsBean.class);	
							String imgPrefix=new JSONObject((String)t).getJSONArray("imgprefix").getString(0);
							
							if(collectGoodsBean.data!=null){
								goodsData=collectGoodsBean.data;
								goodsAdapter=new CollectGoodsAdapter(getActivity(), goodsData,imgPrefix);
                                // Registering the fragment lets the adapter call updateAdapter
                                // when it removes a goods row.
                                goodsAdapter.setRefreshAdapter(CollectContentFragment.this);
                                mlvContent.setAdapter(goodsAdapter);
							}						
						}
					}
					else{
						// The empty toast appears only when the reply carries no data at all.
						CustomToast.showToast(getActivity(), "暂无收藏商品",1500);
					}
				} catch (Exception e) {		
					e.printStackTrace();
				}
			}
		});		
		
	}
	
	/**
	 * 店铺进行操作
	 */
	public void getCollectStore(){
		AjaxParams params=new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		params.put("userid", CacheUtils.getString(getActivity(), "user_id", ""));
		
		new FinalHttp().post("http://pet-shop.example/index.php?m=Czmember&a=coldplist", params,new  AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(getActivity(), "网络出现状况，请检查网络",1500);
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);					
				Log.e("收藏店铺服务端返回结果", (String)t);
				Gson gson=new Gson();
				try {
					HttpResult httpResult=gson.fromJson((String)t, HttpResult.class);
					String result=httpResult.getResult();
					Object datas=httpResult.getData();
					
					if(datas != null){
						if(result.equals("1")){
							// The first prefix goes to the adapter as dpImgPrefix and the second
							// as cpImgPrefix. An array with fewer than two entries throws here,
							// the catch below swallows it, and the list is left unchanged.
							JSONArray imgPrefixs= new JSONObject((String)t).getJSONArray("imgprefix");
							String dpImgPrefix=imgPrefixs.getString(0);
							String cpImgPrefix=imgPrefixs.getString(1);
								
							//解析店铺收藏
							CollectStoreBean collectStoreBean=gson.fromJson((String)t, CollectStoreBean.class);
							
							if(collectStoreBean.data!=null){
								storeData=collectStoreBean.data;			
								storeAdapter=new CollectStoreAdapter(getActivity(), storeData,dpImgPrefix,cpImgPrefix);
                                // Lets the adapter call refreshDpAdapter when it removes a store
                                // row.
                                storeAdapter.setRefreshDpInterface(CollectContentFragment.this);
								mlvContent.setAdapter(storeAdapter);//设置适配器
							}					
							
						}
					}
					else{
						CustomToast.showToast(getActivity(), "暂无收藏店铺",1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
	}

    @Override
    public void updateAdapter(int position) {
         // The position comes from the adapter and must lie inside goodsData. goodsData is the
         // list handed to the adapter, so the entry is dropped here before the adapter is told to
         // redraw, with no new request.
         goodsData.remove(position);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshDpAdapter(int position) {
        // The same rule applies to the store list, and it needs a store reply to have set
        // storeData and storeAdapter first.
        storeData.remove(position);
            storeAdapter.notifyDataSetChanged();
    }
}
