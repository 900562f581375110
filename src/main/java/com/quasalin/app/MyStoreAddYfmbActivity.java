/*
 * Edits five text fields that are prefilled from, and saved back to, values kept through
 * CacheUtils. onCreate builds the views, then getParam reads the "id" and "name" extras and, when
 * the cached "yfid" equals id, fills the fields from the Gson JSON cached under "json". The save
 * handler stops at the first empty field with a toast. Otherwise it serialises the five values
 * into a MyStoreAddYfmbBean, writes that JSON together with the id, name, "yfhc" and "yikoujia"
 * keys, and closes this screen and FreightBoardActivity's current instance. Those cache keys are
 * the only state this screen shares with others.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.MyStoreAddYfmbBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.google.gson.Gson;

public class MyStoreAddYfmbActivity extends BaseActivity {
    private RelativeLayout relLayBack;
    private Context context;
    private TextView tvSave;

    private EditText etCcc, etCck,etCcg, etTj,etZl;
    private String id;
    String name;
    private TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_store_add_yfmb);
        context = this;
        // viewInit must run before getParam, because getParam writes into tvTitle and the edit
        // texts that viewInit looks up.
        viewInit();
        getParam();
    }
    public void viewInit() {
        tvSave = (TextView) findViewById(R.id.tv_mystore_yfmbxx_save);
        etCcc = (EditText) findViewById(R.id.et_mystore_ccc);
        etCck = (EditText) findViewById(R.id.et_mystore_cck);
        etCcg = (EditText) findViewById(R.id.et_mystore_ccg);
        etTj = (EditText) findViewById(R.id.et_mystore_tj);
        etZl = (EditText) findViewById(R.id.et_mystore_zl);
        tvTitle = (TextView) findViewById(R.id.txt_mystore_yfmbxx_title);
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_mystore_yfmbxx_back);
        relLayBack.setOnClickListener(new onclick());
        tvSave.setOnClickListener(new onclick());
    }

    public void getParam() {
        Intent intent = getIntent();

        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        if (name != null) {
            tvTitle.setText(name);
        }
        //判断是否存有之前的运费数据
        if (CacheUtils.getString(context, "yfid", "") != null && id.equals(CacheUtils.getString(context, "yfid", ""))) {
            try {
                Gson gson = new Gson();
                String json = CacheUtils.getString(context, "json", "");
                MyStoreAddYfmbBean bean = gson.fromJson(json, MyStoreAddYfmbBean.class);
                String p_bzccc = bean.p_bzccc;
                String p_bzcck = bean.p_bzcck;
                String p_bzccg= bean.p_bzccg;
                String p_wltj = bean.p_wltj;
                String p_wlzl = bean.p_wlzl;

                etCcc.setText(p_bzccc);
                etCck.setText(p_bzcck);
                etCcg.setText(p_bzccg);
                etTj.setText(p_wltj);
                etZl.setText(p_wlzl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One listener class serves both the back and save views, and each setOnClickListener call
     * gets its own stateless instance.
     */
    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_mystore_yfmbxx_save: {
                    // The checks run in field order and stop at the first empty field, so one tap
                    // shows at most one toast. Text made only of spaces counts as filled.
                    if (etCcc.getText().toString().equals("")) {
                        CustomToast.showToast(context, "请输入物品长", 1500);
                    } else if(etCck.getText().toString().equals("")){
                        CustomToast.showToast(context, "请输入物品宽", 1500);
                    }else if(etCcg.getText().toString().equals("")){
                        CustomToast.showToast(context, "请输入物品高", 1500);
                    } else if (etTj.getText().toString().equals("")) {
                        CustomToast.showToast(context, "请输入体积", 1500);
                    } else if (etZl.getText().toString().equals("")) {
                        CustomToast.showToast(context, "请输入重量", 1500);
                    } else {
                        Gson gson = new Gson();
                        MyStoreAddYfmbBean bean = new MyStoreAddYfmbBean();
                        bean.setP_bzccc(etCcc.getText().toString());
                        bean.setP_bzcck(etCck.getText().toString());
                        bean.setP_bzccg(etCcg.getText().toString());
                        bean.setP_wltj(etTj.getText().toString());
                        bean.setP_wlzl(etZl.getText().toString());

                        // "json" and "yfid" are written in the same save, so the next getParam id
                        // check pairs these values with this id.
                        String json = gson.toJson(bean);
                        CacheUtils.putString(context, "json", json);
                        CacheUtils.putString(context, "yfid", id);
                        CacheUtils.putString(context, "yfhc", "1");
                        CacheUtils.putString(context, "name",name);
                        CacheUtils.putString(context, "yikoujia","");
                        Log.e("json", json);
                        // Closes the freight board screen as well as this one, when
                        // FreightBoardActivity has set its static instance.
                        if (FreightBoardActivity.instance != null) {
                            FreightBoardActivity.instance.finish();
                        }
                        finish();
                    }
                }break;
                // Back closes without writing the cache, so unsaved edits are dropped and the
                // earlier cached values stay.
                case R.id.relLay_mystore_yfmbxx_back:

                    finish();
                    break;
            }
        }
    }
}
