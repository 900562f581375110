/*
 * Lists comments for one product, whose id comes from the "pid" extra. The screen posts that id
 * with type "2" to the discuss endpoint and parses the JSON reply with Gson into Goodscomment. It
 * then fills the ListView through GoodscomAdapter1. initviwe runs before http so that lv_ping is
 * already set when the asynchronous reply arrives, and the back bar closes the screen.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.GoodscomAdapter1;
import com.quasalin.app.bean.Goodscomment;
import com.quasalin.app.utils.CustomToast;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CommenDetail extends BaseActivity {

	private List<Goodscomment.DataBean> data;
	private RelativeLayout relLay_set_back;
	GoodscomAdapter1 goodsCommentAdapter;
	private TextView title;
	private ListView lv_ping;
	private String p_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_commendetail);
		// Read before http runs, because the request sends it as the id parameter.
		p_id = getIntent().getStringExtra("pid");
		initviwe();
		http();
	}
  /**
   * Posts the request and fills the list from the callback. A network failure only shows a toast,
   * leaving the list empty.
   */
  private  void http(){
	  AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		params.put("id", p_id);
		params.put("type", "2");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.service.example/index.php?m=Czprodlist&a=discuss", params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						Log.e("商品评论返回", (String) o);
						Gson gson = new Gson();
						// Parses the raw reply into Goodscomment, and its data list becomes the
						// adapter's source.
						Goodscomment comments = gson.fromJson(o.toString(), Goodscomment.class);
					    data= comments.getData();
					    // An empty comment list sets no adapter, so the ListView stays blank.
					    if(data.size()!=0){
					    	goodsCommentAdapter = new GoodscomAdapter1(CommenDetail.this,data);
					    	lv_ping.setAdapter(goodsCommentAdapter);
					    	goodsCommentAdapter.notifyDataSetChanged();
					
					    }
					}


					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Shows the network error for 1.5 seconds.
						CustomToast.showToast(CommenDetail.this, "网络出现状况，请检查网络", 1500);
					}
				});   
  }
	private void initviwe() {
		relLay_set_back = (RelativeLayout) findViewById(R.id.relLay_set_back);
		// Tapping the back bar finishes the activity.
		relLay_set_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		title=(TextView) findViewById(R.id.title);
		lv_ping=(ListView) findViewById(R.id.lv_ping);
		
	}

}
