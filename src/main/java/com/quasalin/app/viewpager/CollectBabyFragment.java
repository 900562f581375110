/*
 * Shows the current user's saved goods in a list. As soon as the view is built, it posts the
 * cached user id to the goods-favourites endpoint. The success callback turns the JSON reply into
 * an adapter for the list. The request is asynchronous, so the list stays empty until the reply
 * arrives, and a reply that fails to parse leaves it empty.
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
import com.quasalin.app.bean.CollectGoodsBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class CollectBabyFragment extends Fragment{
	
	
	private MyListView mlvContent;
	private List<CollectGoodsBean.GetCollectGoods> goodsData;
	//宝贝数据
	private CollectGoodsAdapter goodsAdapter;
	//商品收藏适配器
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_collect_baby, container,false);
		// The list view must be found before the request starts, because the success callback puts
		// the adapter into it.
		viewInit(view);
		
		getCollectBaby();
		
		return view;
	}
	
	public void viewInit(View view){
		mlvContent=(MyListView) view.findViewById(R.id.mlv_collect_content);
	}
	
	/**
	 * 宝贝进行操作
	 */
	public void getCollectBaby(){
		AjaxParams params=new AjaxParams();
		// When no user id has been cached, an empty string is sent as the user id.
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
					
					// There are three outcomes: no data shows the empty toast, data with result
					// "1" fills the list, and data with any other result changes nothing on
					// screen.
					if(datas != null){
						if(result.equals("1")){
							//解析商品收藏
							CollectGoodsBean collectGoodsBean=gson.fromJson((String)t, CollectGoodsBean.class);	
							// The first entry of the imgprefix array goes to the adapter. A reply
							// without that array throws here, the catch below swallows the error,
							// and no adapter is set.
							String imgPrefix=new JSONObject((String)t).getJSONArray("imgprefix").getString(0);
							
							if(collectGoodsBean.data!=null){
								goodsData=collectGoodsBean.data;
								goodsAdapter=new CollectGoodsAdapter(getActivity(), goodsData,imgPrefix);
								mlvContent.setAdapter(goodsAdapter);
							}						
						}
					}
					else{
						CustomToast.showToast(getActivity(), "暂无收藏商品",1500);
					}
				} catch (Exception e) {		
					// Parse errors are only printed, and the user sees no message.
					e.printStackTrace();
				}
			}
		});		
		
	}
	
	
}
