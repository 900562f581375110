/*
 * Lets the shop owner pick a province and city for the shipping or the return address and saves
 * the choice at once. onCreate reads type and the current address, then getArea fills an
 * expandable province and city list. When the adapter reports a choice through updateFhdz or
 * updateShdz, save posts it and, on result "1", returns the province and city to the caller and
 * closes. Any type other than "4", including a missing one, is handled as the shipping address.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.SsqExpandableAdapter;
import com.quasalin.app.bean.AddrListCityBean;
import com.quasalin.app.bean.SsqAraeGroupBean;
import com.quasalin.app.bean.SsqAreaBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 店铺地址：extra "type" 为 "3" 时设置发货地址（原值extra "fhdz"），为 "4" 时设置退货地址（原值extra "thdz"）。
 * 从省市列表(Czarea/getarea)选一个城市，保存到服务端(Czdpfb/editdpinfo)后以结果码300/400返回
 * "province" 和 "city"。
 */
public class MyStoreAddsActivity extends BaseActivity implements SsqExpandableAdapter.UpdateJsAddsInterface {

	private RelativeLayout relLayBack;
	private TextView tvTitle, tvNow;
	private ProgressBar pbWait;
	private ExpandableListView lvSsq;
	private Context context;
	/**
	 * Read once in onCreate and used three times: to pick the adapter mode, as the type parameter
	 * of the save request, and to choose result code 400 or 300.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_adds);
		context = this;
		viewInit();
		type = getIntent().getStringExtra("type");
		String now;
		if ("4".equals(type)) {
			tvTitle.setText("退货地址");
			now = getIntent().getStringExtra("thdz");
		} else {
			tvTitle.setText("发货地址");
			now = getIntent().getStringExtra("fhdz");
		}
		// A missing extra shows as an empty current address rather than the text "null".
		tvNow.setText("当前地址：" + (now == null ? "" : now));
		getArea();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_msadds_back);
		tvTitle = (TextView) findViewById(R.id.tv_msadds_title);
		tvNow = (TextView) findViewById(R.id.tv_msadds_now);
		pbWait = (ProgressBar) findViewById(R.id.pb_msadds_wait);
		lvSsq = (ExpandableListView) findViewById(R.id.elv_msadds_content);
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取省市列表
	 */
	public void getArea() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		// The progress bar is hidden in both callbacks, after the parsing attempt in the success
		// case, so it is hidden after any reply.
		fh.post("http://pet.example/index.php?m=Czarea&a=getarea", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("获取地址列表服务端返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						SsqAreaBean bean = gson.fromJson((String) t, SsqAreaBean.class);
						if (bean.data != null) {
							List<SsqAraeGroupBean> groupData = new ArrayList<SsqAraeGroupBean>();
							// Cities are keyed by province name, which the adapter uses to find a
							// group's cities; if two provinces share a name, only the later city
							// list is kept.
							Map<String, List<AddrListCityBean>> childData = new HashMap<String, List<AddrListCityBean>>();
							for (SsqAreaBean.GetSsqArea area : bean.data) {
								SsqAraeGroupBean groupBean = new SsqAraeGroupBean();
								groupBean.setName(area.province.name);
								groupBean.setProvinceid(area.province.provinceid);
								groupData.add(groupBean);
								List<AddrListCityBean> childList = new ArrayList<AddrListCityBean>();
								// A province whose sondata is null throws here; the catch then
								// skips setting the adapter, so the list stays empty.
								for (SsqAreaBean.CityBean city : area.sondata) {
									AddrListCityBean childBean = new AddrListCityBean();
									childBean.setCityid(city.cityid);
									childBean.setName(city.name);
									childList.add(childBean);
								}
								childData.put(area.province.name, childList);
							}
							// "2" 回调updateFhdz（发货地址），"3" 回调updateShdz（退货即卖家收货的地址）
							SsqExpandableAdapter ssqAdapter = new SsqExpandableAdapter(context, groupData, childData,
									"4".equals(type) ? "3" : "2");
							// The activity registers itself, so the city the user picks comes back
							// through the interface methods below.
							ssqAdapter.setUpdateJsAddsInterface(MyStoreAddsActivity.this);
							lvSsq.setAdapter(ssqAdapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				pbWait.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pbWait.setVisibility(View.GONE);
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	/**
	 * 保存地址，成功后把省、市返回给店铺设置页
	 */
	public void save(final String province, final String city, String provinceid, String cityId) {
		showDialog();
		AjaxParams params = new AjaxParams();
		params.put("p_userid", CacheUtils.getString(context, "user_id", ""));
		// The type sent to the server is the extra exactly as received.
		params.put("type", type);
		params.put("province", province);
		params.put("city", city);
		params.put("provinceid", provinceid);
		params.put("cityid", cityId);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?m=Czdpfb&a=editdpinfo", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("保存店铺地址返回结果", (String) t);
				// The dialog is closed before the answer is read, so it is closed whether the save
				// succeeds, is refused or cannot be parsed.
				cancleDialog();
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						Intent intent = new Intent();
						intent.putExtra("province", province);
						intent.putExtra("city", city);
						// The result code tells the caller which address changed: 400 for return,
						// 300 for shipping.
						setResult("4".equals(type) ? 400 : 300, intent);
						finish();
					} else {
						// On a refused save the server's msg is shown and the page stays open, so
						// another city can be picked.
						ToaUtis.show(context, res.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				cancleDialog();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	@Override
	public void updateFhdz(String province, String city, String provinceid, String cityId) {
		// Both address callbacks lead to the same save; which one fires depends only on the mode
		// given to the adapter, and save itself decides by type.
		save(province, city, provinceid, cityId);
	}

	@Override
	public void updateShdz(String province, String city, String provinceid, String cityId) {
		save(province, city, provinceid, cityId);
	}

	/**
	 * The adapter's other callbacks are not used on this page and do nothing.
	 */
	@Override
	public void updateJs(String province, String city, String provinceid, String cityId) {
	}

	@Override
	public void updateIssue(String province, String city) {
	}

	@Override
	public void updateSearchDog(String province, String city) {
	}

	@Override
	public void updateHelpDog(String province, String city) {
	}

	@Override
	public void updateAuthAddr(String province, String city) {
	}

}
