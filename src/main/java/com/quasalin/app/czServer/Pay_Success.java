/*
 * Confirmation screen after payment that shows the phone number the consumption code was sent to,
 * read from the "order_servetel" extra. Back closes the screen. The other two buttons open the
 * service order list with type "0" or the service home screen, and this screen stays open
 * underneath.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;

public class Pay_Success extends BaseActivity {

	private RelativeLayout relLay_mystore_back;
	private TextView tv_order_servetel;
	private Button btn_serverlist,btn_continue;
	private String order_servetel;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_success);
		
		Bundle bd = getIntent().getExtras();//获取从上一个页面传过来的数据包
		// Without extras order_servetel stays null, and the text is built from it as it is.
		if (bd != null) {
			order_servetel = bd.getString("order_servetel");
			
		}
		
		relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);// 返回
		tv_order_servetel = (TextView) findViewById(R.id.tv_order_servetel);
		
		btn_serverlist = (Button) findViewById(R.id.btn_serverlist);
		btn_continue = (Button) findViewById(R.id.btn_continue);
		tv_order_servetel.setText("消费码已发送至："+order_servetel);
		
		
		relLay_mystore_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
		btn_serverlist.setOnClickListener(new View.OnClickListener() {//查看服务券
			@Override
			public void onClick(View v) {
				Intent in_ser_quan = new Intent(Pay_Success.this,ServerOrderList.class);
				// Type "0" is passed to ServerOrderList to pick which list of service orders it
				// shows.
				in_ser_quan.putExtra("type","0");
				startActivity(in_ser_quan);
			}
		});
		
		
		btn_continue.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the service home screen without finishing this one, so back returns here.
				Intent intent = new Intent(Pay_Success.this,ServiceIndex.class);
				startActivity(intent);
			}
		});
	}



}
