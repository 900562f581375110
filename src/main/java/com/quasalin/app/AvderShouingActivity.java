/*
 * Lets the user choose whether an ad slot points at a single product or at the product list, and
 * hands a p_id back with result code 300 either way. Picking a single product opens
 * AvderDanActivity in its is_shouing mode with request code 100, then forwards the p_id it
 * returns. Picking the list returns an empty p_id at once.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

public class AvderShouingActivity extends BaseActivity {

    private RelativeLayout relLay_storeset_back;
    private RelativeLayout Re_shouing_dan;
    private RelativeLayout Re_shouing_list;
    /**
     * Current p_id from the caller, passed on so the picker can pre-tick it.
     */
    private String p_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_adver_shouing);
        initview();
        getAdverinfo();
        Listen();
    }

    private void initview() {
        p_id=getIntent().getStringExtra("p_id");
        relLay_storeset_back= (RelativeLayout) findViewById(R.id.relLay_storeset_back);
        Re_shouing_dan= (RelativeLayout) findViewById(R.id.Re_shouing_dan);
        Re_shouing_list= (RelativeLayout) findViewById(R.id.Re_shouing_list);
    }

    private void getAdverinfo() {

    }


    private void Listen() {
        //返回
        relLay_storeset_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //点击跳转到选择单个宝贝
        Re_shouing_dan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(AvderShouingActivity.this,AvderDanActivity.class);
                in.putExtra("is_shouing","1");
                in.putExtra("p_id",p_id);
                // Request code 100 is what onActivityResult matches on.
                startActivityForResult(in,100);
            }
        });
        //选择商品列表，返回空的p_id
        Re_shouing_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty p_id signals the list choice.
                Intent in=new Intent();
                in.putExtra("p_id","");
                setResult(300,in);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==100){
            // data is null when the picker was closed with its back button, which finishes without
            // setting a result, so this screen stays open and nothing is returned.
            if (data != null) {
                p_id = data.getStringExtra("p_id");
                Log.i("zml", "p_id:" + p_id);
                Intent in=new Intent();
                in.putExtra("p_id",p_id);
                setResult(300,in);
                finish();
            }
        }
    }
}
