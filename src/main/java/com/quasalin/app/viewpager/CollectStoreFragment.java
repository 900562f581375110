/*
 * Shows the user's saved stores in a plain list. The view is inflated, the list is found, and a
 * request is posted at once with the cached user id. A successful reply with result "1" supplies
 * two image prefixes and the store entries that feed a new adapter. No callback is registered for
 * removed rows, and a network failure leaves the list empty without a message.
 */
package com.quasalin.app.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quasalin.app.R;
import com.quasalin.app.adapter.CollectStoreAdapter;
import com.quasalin.app.bean.CollectStoreBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectStoreFragment extends Fragment {
	
	//收藏店铺ListView
	private ListView  mlvStore;
	//收藏店铺适配器
	private CollectStoreAdapter storeAdapter;
	//收藏店铺信息
	private List<CollectStoreBean.GetCollectStore> storeData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_collect_store, container,false);
		viewInit(view);

		// The request fires on each view creation, so rebuilding the view fetches the stores
		// again.
		getCollectStore();
		
		return view;
	}
	
	public void viewInit(View view){
		mlvStore=(ListView) view.findViewById(R.id.mlv_item_store_content);
	}
	
	public void getCollectStore(){
		AjaxParams params=new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		params.put("userid", CacheUtils.getString(getActivity(), "user_id", ""));
		
		new FinalHttp().post("http://pet-shop.example/index.php?m=Czmember&a=coldplist", params,new  AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Network failures show no message here, and the list stays empty.
				super.onFailure(t, errorNo, strMsg);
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
							// Element 0 is passed as dpImgPrefix and element 1 as cpImgPrefix.
							// Fewer than two entries throws, and the catch below leaves the list
							// without an adapter.
							JSONArray imgPrefixs= new JSONObject((String)t).getJSONArray("imgprefix");
							String dpImgPrefix=imgPrefixs.getString(0);
							String cpImgPrefix=imgPrefixs.getString(1);
								
							//解析店铺收藏
							CollectStoreBean collectStoreBean=gson.fromJson((String)t, CollectStoreBean.class);
							
							// A null data list skips the adapter step, so any adapter already set
							// stays in place.
							if(collectStoreBean.data!=null){
								storeData=collectStoreBean.data;			
								storeAdapter=new CollectStoreAdapter(getActivity(), storeData,dpImgPrefix,cpImgPrefix);
								mlvStore.setAdapter(storeAdapter);//设置适配器
							}					
							
						}
					}
					else{
						// This toast appears only when the reply has no data. A result other than
						// "1" with data shows nothing.
						CustomToast.showToast(getActivity(), "暂无收藏店铺",1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
}
