/*
 * Loads the top-level pet categories with a POST request and lists them. Tapping a category packs
 * only that category's children into JSON and opens XcSortChildActivity for a result. When the
 * child screen returns result code 2000, the chosen group and child names are passed on as this
 * screen's own result with the same code, and this screen closes. That lets a selection travel
 * back up through both levels. The static instance points at the live activity from onCreate until
 * onDestroy.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.quasalin.app.adapter.XcSortGroupAdapter;
import com.quasalin.app.bean.GetPetType;
import com.quasalin.app.bean.PetType;
import com.quasalin.app.bean.PetTypeBean;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 宠物一级分类
 */
public class XcSortGroupActivity extends BaseActivity
{
	private MyListView mlvGroup;
	private RelativeLayout relLayBack;
	private XcSortGroupAdapter groupAdapter;
	private Context context;
	/**
	 * Cleared in onDestroy only when it still refers to this object, so destroying an older
	 * instance never clears a newer one.
	 */
	public static XcSortGroupActivity instance = null;
	/**
	 * Set only by a successful, non-empty getCate response. Item positions index straight into
	 * this list, which holds because the adapter is built from this same list.
	 */
	private List<GetPetType> petData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xc_sort_group);
		
		context = XcSortGroupActivity.this;
		instance = this;
		
		viewInit();
		// viewInit must run first, because the response callback sets the adapter on mlvGroup.
		getCate();
		
	}

	@Override
	protected void onDestroy()
	{
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void viewInit()
	{
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_xcgroup_back);
		mlvGroup = (MyListView) findViewById(R.id.mlv_xcgroup_name);
		
		onclick myOnclick = new onclick();
		relLayBack.setOnClickListener(myOnclick);
		
		mlvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A fresh GetPetType holds only the tapped group's children. It goes out as JSON
				// under "json", with the group name under "groupName".
				Gson gson = new Gson();
				
				String groupName = petData.get(position).cat_name;

				List<PetType> childData = petData.get(position).sondata;
				
				GetPetType baseBean = new GetPetType();
				baseBean.setSondata(childData);
				
				String json = gson.toJson(baseBean);
				Intent intent = new Intent(context,XcSortChildActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("groupName", groupName);
				bundle.putString("json", json);
				intent.putExtras(bundle);
				
				// The child screen has to answer with result code 2000, because onActivityResult
				// switches on the result code and not on this request code.
				startActivityForResult(intent, 2000);
			}
		});
		
	}
	
	
	/**
	 * 发送post请求获取分类数据
	 */
	public void getCate()
	{
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czpet&a=getcate", params, new AjaxCallBack<Object>()
		{
			@Override
			public void onSuccess(Object t)
			{
				super.onSuccess(t);
				
				Log.e("分类返回结果", (String)t);
				
				Gson gson = new Gson();
				
				try {
					// A result field of "1" means success, and the same string is then parsed a
					// second time into PetTypeBean. Parse or cast errors are only printed, so the
					// list stays as it was.
					HttpResult res = gson.fromJson((String)t, HttpResult.class);
					if (res.getResult().equals("1"))
					{
						
						PetTypeBean petTypeBean = gson.fromJson((String) t, PetTypeBean.class);
						// Missing or empty data keeps whatever adapter was already set.
						if (petTypeBean.data != null && petTypeBean.data.size() > 0) {
							petData = petTypeBean.data;
							groupAdapter = new XcSortGroupAdapter(context,petData );
							mlvGroup.setAdapter(groupAdapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				super.onFailure(t, errorNo, strMsg);
				showToast("网络出现状况，请检查网络");
			}
		});

	}

	class onclick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.relLay_xcgroup_back:
				finish();
				break;

			default:
				break;
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		String childName ;
		String groupName ;
		Intent intent;
		
		// Any result code other than 2000, such as a plain back press, leaves this screen open.
		switch (resultCode)
		{
		case 2000: //一级回调
			{
				Log.e("回调", "一级回调");
				groupName = data.getStringExtra("groupName");
				childName = data.getStringExtra("childName");
				intent = new Intent();
				
				intent.putExtra("groupName", groupName);
				
				Log.e("groupName", groupName);
				
				intent.putExtra("childName", childName);
				// Forwarding with the same code 2000 lets the screen that opened this one handle
				// the reply the same way.
				setResult(2000, intent);
				finish();
			}
			
			break;

		default:
			break;
		}
	}
	
	
}
