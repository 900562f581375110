/*
 * Shows a grid of brands fetched from the server, lets the user check several, and passes the
 * checked ids and names on. onCreate reads the intent extras and views, starts the fetch, then
 * wires the listeners. The fetched list in data is the shared state that the grid adapter, the
 * item clicks and both buttons read and change. The next button either hands the selection back to
 * the caller as a result or uploads it and, on success, finishes this screen together with the
 * earlier screens of the flow. The tv_meiyou and tv_more links both open MorezhuliangActivity,
 * whose pick ends up with this screen's caller.
 */
package com.quasalin.app.Archives;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.adapter.ZlAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.ZhuliangBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuliangActivity extends BaseActivity {

    private Button btn_next;
    private TextView tv_more;
    private LoadingDialog dg;

    private String pet_id;
    private String is_cwda;
    private String type;
    private boolean flag = true;
    /**
     * sb collects the checked ids joined by commas and sb1 the matching names joined by "、"; both
     * are rebuilt from scratch on every click that reads the selection.
     */
    StringBuilder sb;
    StringBuilder sb1;
    private GridView gv_pin;
    /**
     * Stays null until the brand list arrives; the next button and the tv_meiyou loop both guard
     * against that.
     */
    List<ZhuliangBean.DataBean> data;
    ZlAdapter za;
    private RelativeLayout relLay_adver_back;
    /**
     * Comma-separated ids to preselect, taken from the intent; it becomes null when the extra is
     * absent, which http checks before splitting.
     */
    private String brand = "";
    private String brandAppended = "";
    /**
     * Set to the newest instance in onCreate and never cleared in this class.
     */
    public static ZhuliangActivity instance = null;
    private TextView tv_meiyou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zhuliang);
        instance = this;
        // initview must run first: http reads type and brand from the fields it fills, and Listen
        // attaches to the views it finds.
        initview();
        http();
        Listen();
    }

    private void initview() {
        pet_id = getIntent().getStringExtra("pet_id");
        is_cwda = getIntent().getStringExtra("is_cwda");
        Log.i("zml", " pet_id:" + pet_id);
        type = getIntent().getStringExtra("type");
        brand = getIntent().getStringExtra("brand");
        btn_next = (Button) findViewById(R.id.btn_next);
        tv_more = (TextView) findViewById(R.id.tv_more);
        gv_pin = (GridView) findViewById(R.id.gv_pin);
        relLay_adver_back = (RelativeLayout) findViewById(R.id.relLay_adver_back);
        gv_pin.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tv_meiyou = (TextView) findViewById(R.id.tv_meiyou);
        // setFlags replaces all paint flags, which is why
        // anti-aliasing is switched back on next.
        tv_meiyou.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_meiyou.getPaint().setAntiAlias(true);

    }

    /**
     * 联网
     */
    private void http() {
        //参数
        HashMap<String, String> map = new HashMap<>();
        // Type "111" asks for pbtype 1; any other type asks for pbtype 2.
        if (type.equals("111")) {
            map.put("pbtype", "1");
        } else {
            map.put("pbtype", "2");
        }
        map.put("userid", CacheUtils.getString(this, "user_id", ""));
        // params repeats each value in map because the sign is computed over map alone, so the two
        // must match key for key.
        AjaxParams params = new AjaxParams();
        if (type.equals("111")) {
            params.put("pbtype", "1");
        } else {
            params.put("pbtype", "2");
        }
        params.put("userid", CacheUtils.getString(this, "user_id", ""));
        params.put("sign", BaseMethod.sign(map));
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=CzPetFile&a=GetBrandList", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("zml", "主粮返回：" + o.toString());
                Gson g = new Gson();
                ZhuliangBean zb = g.fromJson(o.toString(), ZhuliangBean.class);
                // Marks every item whose pb_id appears in brand. For brand "4,9" the items with
                // ids 4 and 9 start checked, and an id with no matching item is ignored.
                data = zb.getData();
                if (brand != null && !brand.equals("")) {
                    Log.i("zml", "1111111111111111111111");
                    String[] bd = brand.split(",");
                    for (int i = 0; i < data.size(); i++) {
                        for (int j = 0; j < bd.length; j++) {
                            if (data.get(i).getPb_id().equals(bd[j])) {
                                data.get(i).setIs_check(true);
                            }
                        }
                    }
                }
                // The adapter is attached only here, so if the request fails the grid stays empty
                // and data stays null.
                za = new ZlAdapter(ZhuliangActivity.this, data);
                gv_pin.setAdapter(za);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure leaves the screen as it is and shows no message.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 上传保存品牌
     */
    private void updata(String brand) {
        //参数
        HashMap<String, String> map = new HashMap<>();
        // Sends the checked ids for pet_id, signed the same way as in http.
        map.put("userid", CacheUtils.getString(this, "user_id", ""));
        map.put("pet_id", pet_id);
        map.put("brand", brand);

        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(this, "user_id", ""));
        params.put("pet_id", pet_id);
        params.put("brand", brand);
        params.put("sign", BaseMethod.sign(map));
        //联网
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=CzPetFile&a=SavePetFile", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("zml", "上传品牌返回：" + o.toString());
                try {
                    JSONObject job = new JSONObject(o.toString());
                    String status = job.getString("status");
                    // Status "1" ends this screen and the earlier screens of the flow through
                    // their static instances; Collect1 is finished only when it has one.
                    if (status.equals("1")) {
                        finish();
                        SexBirthdayActivity.instance.finish();
                        if (Collect1.instance != null) {
                            Collect1.instance.finish();
                        }
                        PinzhongActivity.instance.finish();
                        MorePinzhongActivity.instance.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // dg is dismissed on every outcome, including a reply that fails to parse; it
                // exists here because the next button creates it before calling updata.
                dg.dismiss();

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dg.dismiss();
            }
        });
    }

    private void Listen() {
        // Back closes the screen without setting a result.
        relLay_adver_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //没有
        tv_meiyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sb = new StringBuilder();
                sb1 = new StringBuilder();
                // brandAppended only marks whether an item has been appended yet, so the first item gets
                // no separator. Checked ids 4 and 9 named A and B give "4,9" and "A、B"; with
                // nothing checked, both strings are empty.
                brandAppended = "";
                for (int i = 0; data != null && i < data.size(); i++) {
                    if (data.get(i).is_check()) {
                        if (brandAppended.equals("")) {
                            brandAppended = "1";
                            sb.append(data.get(i).getPb_id());
                            sb1.append(data.get(i).getPb_name());
                        } else {
                            sb.append("," + data.get(i).getPb_id());
                            sb1.append("、" + data.get(i).getPb_name());
                        }
                    }
                }
                // Request code 100 brings the full list's pick back through onActivityResult.
                Intent in = new Intent(ZhuliangActivity.this, MorezhuliangActivity.class);
                in.putExtra("type", type);
                in.putExtra("pet_id", pet_id);
                in.putExtra("is_cwda", is_cwda);
                in.putExtra("brand", sb.toString());
                in.putExtra("brandname", sb1.toString());
                startActivityForResult(in, 100);
            }
        });
        //下一步
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    // No list has arrived yet, so there is no selection to read.
                    return;
                }
                sb = new StringBuilder();
                sb1 = new StringBuilder();
                brandAppended = "";
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).is_check()) {
                        flag = false;
                        if (brandAppended.equals("")) {
                            brandAppended = "1";
                            sb.append(data.get(i).getPb_id());
                            sb1.append(data.get(i).getPb_name());
                        } else {
                            sb.append("," + data.get(i).getPb_id());
                            sb1.append("、" + data.get(i).getPb_name());
                        }
                    }
                }
                Log.i("zml", "dayin:" + sb.toString());
                // With is_cwda "cwda" the selection goes back to the caller as result 100 without
                // contacting the server. Otherwise it is uploaded while the loading dialog stays
                // up, and an empty selection is sent as an empty brand.
                if (is_cwda != null && is_cwda.equals("cwda")) {
                    Intent intent = new Intent();
                    intent.putExtra("brand", sb.toString());
                    intent.putExtra("brandname", sb1.toString());
                    setResult(100, intent);
                    finish();
                } else {
                    // Created once and reused on later clicks.
                    if (dg == null) {
                        dg = new LoadingDialog(ZhuliangActivity.this);
                    }
                    dg.show();
                    updata(sb.toString());
                }

            }
        });
        //gv选中不选中
        gv_pin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Toggles the tapped item. Items only appear after data and the adapter are set
                // together, so data is never null here.
                if (data.get(i).is_check()) {

                    data.get(i).setIs_check(false);

                } else {
                    data.get(i).setIs_check(true);

                }
                // Redraws the grid so the adapter can show the new checked state.
                za.notifyDataSetChanged();
            }
        });

        //点击更多
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list without the current selection, and this screen closes at
                // once: the full list's pick goes straight back to this screen's caller.
                Intent in = new Intent(ZhuliangActivity.this, MorezhuliangActivity.class);
                in.putExtra("type", type);
                in.putExtra("pet_id", pet_id);
                in.putExtra("is_cwda", is_cwda);
                in.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(in);
                finish();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data for request 100 is relayed to this screen's caller as
        // result 100, and this screen closes; resultCode is not checked. Returning without data
        // keeps this screen open.
        if (requestCode == 100 && data != null) {
            Intent intent = new Intent();
            intent.putExtra("brand", data.getStringExtra("brand"));
            intent.putExtra("brandname", data.getStringExtra("brandname"));
            setResult(100, intent);
            finish();
        }
    }
}
