/*
 * Shows the courier name, waybill number and tracking events for one order, taken from the intent.
 * The "is_yuyue" extra picks one of two endpoints: "1" sends a signed request for an appointment
 * order, and anything else (including absent) sends a request for an ordinary order. Both parse
 * the same response shape, fill the two header views, and bind the event list to MyAdapter. A
 * loading dialog opened in getParam is closed by each request callback.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.GetWlgzBean;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class QueryWLActivity extends BaseActivity{

    private RelativeLayout relLayBack;//返回
    private MyListView lvContent;//内容
    private TextView tvDdbh,tvKdmc;
    private Context context;//上下文
    /**
     * Stays null until a successful response carries a non-null data list; MyAdapter reads it
     * directly and is only created after it is set.
     */
    private List<GetWlgzBean.GetWlgz> wlData;//物流信息
    private MyAdapter myAdapter;//适配器
    private LoadingDialog dialog;
    private String is_yuyue;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_query_wl);
        context=this;
        viewInit();
        getParam();
    }

    //控件初始化
    public void viewInit(){
        relLayBack= (RelativeLayout) findViewById(R.id.relLay_ckwl_back);
        lvContent= (MyListView) findViewById(R.id.lv_ckwl_content);
        tvKdmc= (TextView) findViewById(R.id.tv_ckwl_wlmc);
        tvDdbh= (TextView) findViewById(R.id.tv_ckwl_ddbh);

        relLayBack.setOnClickListener(new onclick());
        lvContent.setDividerHeight(0);
    }
    
    public void getParam() {
		Intent intent = getIntent();
		String orderNum = intent.getStringExtra("orderNum");
		is_yuyue = intent.getStringExtra("is_yuyue");
		
		// Shown before the request starts; both success and failure callbacks of either query
		// dismiss it.
		dialog=new LoadingDialog(context);
		dialog.show();
		
		if (is_yuyue != null && is_yuyue.equals("1")) {
			Log.i("dev", "11111111111");
			queryYuWl(orderNum);
		} else {
			Log.i("dev", "22222222222");
			queryWl(orderNum);
		}		 
	}
    
  //查询预约订单物流
    public void queryYuWl(String orderNum) {
    	// The map holds only ordernumber, the same value posted below, so the signature covers
    	// just that field.
    	Map<String, String> map = new HashMap<String, String>();
    	map.put("ordernumber", orderNum);
    	
		AjaxParams params = new AjaxParams();
		params.put("ordernumber", orderNum);
		params.put("sign", BaseMethod.sign(map));
		
		FinalHttp fh = new FinalHttp();
		fh.post("http://app.example/index.php?m=CzaniOrder&a=checkLog", params, new AjaxCallBack<Object>() {

	            @Override
	            public void onSuccess(Object t) {
	                super.onSuccess(t);
	                Log.e("查询物流返回结果", (String) t);
	                Gson gson=new Gson();
	                try {
	                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
	                    // Any result other than "1" shows nothing and only closes the dialog.
	                    if(res.getResult().equals("1")){
	                        System.out.println("---------");
	                        GetWlgzBean bean = gson.fromJson((String) t,GetWlgzBean.class);
	                        // The top-level "express" and "number" fields fill the header. If
	                        // either is missing, getString throws and the catch shows the failure
	                        // toast.
	                        JSONObject job=new JSONObject((String) t);
	                        String expressName=job.getString("express");
	                        String waybillNum=job.getString("number");
	                        tvDdbh.setText(waybillNum);
	                        tvKdmc.setText(expressName);
	                        if(bean.data != null){
	                            wlData = bean.data;
	                            myAdapter=new MyAdapter();
	                            lvContent.setAdapter(myAdapter);
	                        }
	
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    CustomToast.showToast(context,"获取物流信息失败",1500);
	                }
	                // Runs after the parse, including after a caught exception, so the dialog
	                // never stays open on a success response.
	                dialog.dismiss();
	            }

	            @Override
	            public void onFailure(Throwable t, int errorNo, String strMsg) {
	                super.onFailure(t, errorNo, strMsg);
	                // Unlike queryWl, a network failure here only closes the dialog and shows no
	                // message.
	                dialog.dismiss();
	            }
	        });
	}
    
    //查询普通商品物流
    public void queryWl(final String orderNum) {
    	
        AjaxParams params=new AjaxParams();
        params.put("listnumber", orderNum);
        Log.i("dev", " orderNum: " + orderNum);
        params.put("appid","YOUR_APP_ID");
        params.put("appselect","YOUR_APP_SELECT");

        FinalHttp fh=new FinalHttp();
        fh.post("http://app.example/index.php?m=Czorder&a=logistics", params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("查询物流返回结果", (String) t);
                Gson gson=new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    if(res.getResult().equals("1")){
                        System.out.println("---------");
                        GetWlgzBean bean = gson.fromJson((String) t,GetWlgzBean.class);
                        JSONObject job=new JSONObject((String) t);
                        String expressName=job.getString("express");
                        String waybillNum=job.getString("number");
                        tvDdbh.setText(waybillNum);
                        tvKdmc.setText(expressName);
                        // A response with no data list updates the header but leaves the list
                        // without an adapter.
                        if(bean.data != null){
                            wlData = bean.data;
                            myAdapter=new MyAdapter();
                            lvContent.setAdapter(myAdapter);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(context,"获取物流信息失败",1500);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                // On failure the dialog is closed first, then the network message is shown.
                CustomToast.showToast(context,"网络出现状况，请检查网络",1500);
            }
        });
    }


    class onclick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.relLay_ckwl_back:
                    QueryWLActivity.this.finish();
                    break;
            }
        }
    }

    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The size comes straight from wlData, which is set just before the adapter is
            // created.
            return wlData.size();
        }

        @Override
        public Object getItem(int position) {
            return wlData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler holder;
            // Each inflated row stores its view lookups in a ViewHodler tag, so recycled rows skip
            // findViewById.
            if(convertView==null){
                convertView=View.inflate( context,R.layout.item_order_wlgz,null);
                holder=new ViewHodler();
                holder.tvTitle= (TextView) convertView.findViewById(R.id.view_wlck_content);
                holder.tvTime= (TextView) convertView.findViewById(R.id.view_wlck_time);
                holder.vwTop= (TextView) convertView.findViewById(R.id.view_wlck_top);
                convertView.setTag(holder);
            }else{
                holder= (ViewHodler) convertView.getTag();
            }
            // Row 0 is drawn in orange with its top marker visible, and every other row in grey
            // with the marker gone. Both branches set all four properties because a recycled row
            // may carry the other style.
            if (position==0){
                holder.vwTop.setVisibility(View.VISIBLE);
                holder.vwTop.setTextColor(Color.parseColor("#FF5500"));
                holder.tvTitle.setTextColor(Color.parseColor("#FF5500"));
                holder.tvTime.setTextColor(Color.parseColor("#FF5500"));
            }else {
                holder.vwTop.setVisibility(View.GONE);
                holder.vwTop.setTextColor(Color.parseColor("#999999"));
                holder.tvTitle.setTextColor(Color.parseColor("#999999"));
                holder.tvTime.setTextColor(Color.parseColor("#999999"));
            }

            // Each event shows its "con" text and "time" string unchanged.
            holder.tvTitle.setText(wlData.get(position).con);
            holder.tvTime.setText(wlData.get(position).time);
            return convertView;
        }
    }

    /**
     * Caches the three text views of one row, attached to it through setTag.
     */
    public static class ViewHodler{
        public TextView tvTitle,tvTime,vwTop;
    }
}
