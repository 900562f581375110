/*
 * Collects a detailed address typed by the user and offers a province and city picker in a
 * full-screen dialog that slides in from the bottom. Each tap on the address row builds a new
 * dialog and fetches the area list; the response becomes a list of provinces and a map of cities
 * keyed by province name for SsqExpandableAdapter. When a city is chosen, the adapter calls
 * updateJs, which shows the names, stores the ids and closes the dialog. Save returns only the
 * typed address, with result code 100.
 */
package com.quasalin.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.SsqExpandableAdapter;
import com.quasalin.app.bean.AddrListCityBean;
import com.quasalin.app.bean.SsqAraeGroupBean;
import com.quasalin.app.bean.SsqAreaBean;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.MyExpandableListView;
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
 * Of the adapter callbacks it must implement, only updateJs does any work here.
 */
public class GerenAddressActivity extends BaseActivity implements SsqExpandableAdapter.UpdateJsAddsInterface {
    private MyExpandableListView lvSsq;// 省市区LISTVIEW
    private RelativeLayout relLay_store_back;// 返回
    private SsqExpandableAdapter ssqAdapter;// 省市区适配器
    private List<SsqAraeGroupBean> groupData;// AREALIST
    private Map<String, List<AddrListCityBean>> childData;
    private Dialog penDialog;// 地址选择器
    private ProgressBar pbWait;// 圆形加载条
    private String provinceId;// 地址ID
    private String cityId;// 二级ID
    private TextView tv_address, tv_save;
    private RelativeLayout Rel_address;
    private List<SsqAreaBean.GetSsqArea> areaData;// 地址源
    private EditText et_xiangxi;
    
    
    private String address = "";// 详细地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_geren_address);
        
        initview();
        Listen();
    }
    
    private void initview() {
    	
    	// The caller must pass "address", even as an empty string, because equals is called on it
    	// on the next lines.
    	address = getIntent().getStringExtra("address");
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_address = (TextView) findViewById(R.id.tv_address);
        relLay_store_back = (RelativeLayout) findViewById(R.id.relLay_store_back);
        Rel_address = (RelativeLayout) findViewById(R.id.Rel_address);
        et_xiangxi = (EditText) findViewById(R.id.et_xiangxi);
        if (!address.equals("")) {
        	et_xiangxi.setText(address);
        	// Puts the cursor after the prefilled text so that typing continues at the end.
        	et_xiangxi.setSelection(address.length());
		}
        
	}
    private void Listen() {
    	Rel_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showAreaWindow();
			}
		});
    	tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only an empty field is rejected; whitespace-only input is returned as it is.
				if (et_xiangxi.getText().toString().equals("")) {
					ToaUtis.show(GerenAddressActivity.this, "请您输入详细地址");
				}else{
					Intent in_ad = new Intent();
					in_ad.putExtra("address",et_xiangxi.getText().toString());
					// Result code 100 carries just the detailed address; the province and city
					// picked are not put into the intent.
					setResult(100,in_ad);
					finish();
				}
			}
		});
    	relLay_store_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
    
    public void showAreaWindow() {
        // A fresh dialog is made on every tap, and lvSsq and pbWait are reassigned to its views,
        // so the response fills the newest dialog.
        penDialog = new Dialog(GerenAddressActivity.this, R.style.Theme_Light_Dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_ssq,
                null);
        lvSsq = (MyExpandableListView) dialogView.findViewById(R.id.lv_ssq_content);
        pbWait = (ProgressBar) dialogView.findViewById(R.id.pb_ssq_wait);
        ImageView ivBack = (ImageView) dialogView.findViewById(R.id.img_ssq_back);
        pbWait.setVisibility(View.VISIBLE);
        // The request starts before the dialog is shown, and the progress bar stays visible until
        // one of the callbacks hides it.
        getArea();
        Window window = penDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        // Removing the decor padding lets MATCH_PARENT fill the whole screen edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        penDialog.setContentView(dialogView);
        penDialog.show();
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                penDialog.dismiss();
            }
        });
    }
    
    public void getArea() {
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        new FinalHttp().post("https://api.petshop.example/index.php?m=Czarea&a=getarea", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.e("获取地址列表服务端返回结果", (String) t);
                        Gson gson = new Gson();
                        HttpResult res = gson.fromJson((String) t, HttpResult.class);
                        // For any result other than "1", no adapter is set, so the list in the new
                        // dialog stays empty.
                        if (res.getResult().equals("1")) {
                            SsqAreaBean bean = gson.fromJson((String) t,
                                    SsqAreaBean.class);
                            // When data is null, areaData keeps whatever an earlier call stored.
                            // On the first call it is still null, and the loop below then adds nothing.
                            if (bean.data != null) {
                                areaData = bean.data;
                            }

                            // Rebuilt on every response, so repeated opens never stack duplicate
                            // provinces.
                            groupData = new ArrayList<SsqAraeGroupBean>();
                            childData = new HashMap<String, List<AddrListCityBean>>();
                            for (int i = 0; areaData != null && i < areaData.size(); i++) {
                                SsqAraeGroupBean groupBean = new SsqAraeGroupBean();
                                groupBean.setName(areaData.get(i).province.name);
                                groupBean.setProvinceid(areaData.get(i).province.provinceid);
                                groupData.add(groupBean);
                                // One list per province is re-put under the province name for each
                                // city; a province with no cities gets no map entry, and a
                                // repeated province name replaces the earlier list.
                                List<AddrListCityBean> childList = new ArrayList<AddrListCityBean>();
                                for (int j = 0; j < areaData.get(i).sondata.size(); j++) {
                                    AddrListCityBean childBean = new AddrListCityBean();
                                    childBean.setCityid(areaData.get(i).sondata.get(j).cityid);
                                    childBean.setName(areaData.get(i).sondata.get(j).name);
                                    childList.add(childBean);
                                    childData.put(areaData.get(i).province.name, childList);
                                }
                            }
                            ssqAdapter = new SsqExpandableAdapter(
                                    GerenAddressActivity.this, groupData, childData, "1");
                            // Registers this activity so that a city tap calls back into updateJs.
                            ssqAdapter.setUpdateJsAddsInterface(GerenAddressActivity.this);
                            lvSsq.setAdapter(ssqAdapter);
                        }
                        // Runs whatever the result was, so the spinner is gone even when nothing
                        // was listed.
                        pbWait.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        pbWait.setVisibility(View.GONE);
                        CustomToast.showToast(GerenAddressActivity.this, "网络出现状况，请检查网络",
                                1500);
                    }
                });
    }

    @Override
    public void updateJs(String groupName, String childName, String groupId, String childId) {
        provinceId = groupId;
        cityId = childId;
        tv_address.setText(groupName + " " + childName);
        penDialog.dismiss();
    }

    /**
     * The adapter calls these for other screens; here they do nothing.
     */
    @Override
    public void updateFhdz(String groupName, String childName, String groupId, String childId) {

    }

    @Override
    public void updateShdz(String groupName, String childName, String groupId, String childId) {

    }

    @Override
    public void updateIssue(String groupName, String childName) {

    }

    @Override
    public void updateSearchDog(String groupName, String childName) {

    }

    @Override
    public void updateHelpDog(String groupName, String childName) {

    }

    @Override
    public void updateAuthAddr(String groupName, String childName) {

    }
}
