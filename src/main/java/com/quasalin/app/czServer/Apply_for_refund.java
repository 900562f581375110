/*
 * Screen for requesting a refund on an order. It reads the order details from the launching
 * Intent, shows them, and lets the user tick any of nine preset reasons by tapping their rows.
 * Submitting joins the ticked reasons with "-" and posts them, with the order id and a free-text
 * explanation, to the refund endpoint. onCreate runs initview before Listen because every listener
 * uses the views initview looks up. When the server answers with result "1", the screen hands the
 * payment method, amount and order id to TuiKuanDetail and closes; the server's msg is shown as a
 * toast in either case.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.utils.CustomToast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/*
  去申请退款界面
 */
public class Apply_for_refund extends BaseActivity{
    //---消费码，实付金额，服务名称，订单号，支付方式
    private String xiaofeima,shifu,fuwuming,order_id,order_zffs;
    /**
     * Back row; tapping it finishes the screen without setting a result.
     */
    private RelativeLayout relLay_mystore_back;
    //----中间商品title,消费码，收费
    private TextView order_servename,order_concode,order_serveprice;
    //----中间商品选项row
    private RelativeLayout re1,re2,re3,re4,re5,re6,re7,re8,re9;
    //----上面对应的相关内容
    private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9;
    //---对应的checkBox
    private CheckBox ck1,ck2,ck3,ck4,ck5,ck6,ck7,ck8,ck9;
    //----确认提交按钮
    private Button btn_que_tui;
    //----说明
    private EditText et_explain;
    private String reason;//退款原因
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shenqingtui);
        initview();//控件
        Listen();//监听事件
    }

    private void initview() {
        //获取传过来的值
        xiaofeima=getIntent().getStringExtra("order_concode");
        shifu=getIntent().getStringExtra("order_serveprice");
        fuwuming=getIntent().getStringExtra("order_servename");
        order_id=getIntent().getStringExtra("order_id");//订单号
        order_zffs=getIntent().getStringExtra("order_zffs");//支付方式
        relLay_mystore_back=(RelativeLayout)findViewById(R.id.relLay_mystore_back);//--返回
        order_servename=(TextView)findViewById(R.id.order_servename);//--商品名
        order_concode=(TextView)findViewById(R.id.order_concode);//--消费码
        order_serveprice=(TextView)findViewById(R.id.order_serveprice);//实付金额

        // Each row toggles its own checkbox when tapped (see Listen), so the whole row acts as the
        // hit area.
        re1=(RelativeLayout)findViewById(R.id.re1);//---一行一行的布局
        re2=(RelativeLayout)findViewById(R.id.re2);
        re3=(RelativeLayout)findViewById(R.id.re3);
        re4=(RelativeLayout)findViewById(R.id.re4);
        re5=(RelativeLayout)findViewById(R.id.re5);
        re6=(RelativeLayout)findViewById(R.id.re6);
        re7=(RelativeLayout)findViewById(R.id.re7);
        re8=(RelativeLayout)findViewById(R.id.re8);
        re9=(RelativeLayout)findViewById(R.id.re9);

        // Label texts are what get sent as refund reasons, so changing them in the layout changes
        // what the server receives.
        tv1=(TextView) findViewById(R.id.tv1);//---对应的内容
        tv2=(TextView) findViewById(R.id.tv2);
        tv3=(TextView) findViewById(R.id.tv3);
        tv4=(TextView) findViewById(R.id.tv4);
        tv5=(TextView) findViewById(R.id.tv5);
        tv6=(TextView) findViewById(R.id.tv6);
        tv7=(TextView) findViewById(R.id.tv7);
        tv8=(TextView) findViewById(R.id.tv8);
        tv9=(TextView) findViewById(R.id.tv9);

        // Checkbox N decides whether label tvN is included in the reason string built in http().
        ck1=(CheckBox)findViewById(R.id.ck1);//---一行一行的checkbox
        ck2=(CheckBox)findViewById(R.id.ck2);
        ck3=(CheckBox)findViewById(R.id.ck3);
        ck4=(CheckBox)findViewById(R.id.ck4);
        ck5=(CheckBox)findViewById(R.id.ck5);
        ck6=(CheckBox)findViewById(R.id.ck6);
        ck7=(CheckBox)findViewById(R.id.ck7);
        ck8=(CheckBox)findViewById(R.id.ck8);
        ck9=(CheckBox)findViewById(R.id.ck9);

        btn_que_tui=(Button)findViewById(R.id.btn_que_tui);
        et_explain=(EditText)findViewById(R.id.et_explain);
        //--初始化控件，改变一些中间的内容值
        order_servename.setText(fuwuming);
        order_concode.setText(xiaofeima);
        // Prefixes the currency sign; the Intent value is shown unformatted.
        order_serveprice.setText("￥"+shifu);//实付金额

    }
    //提交申请网络
    private void http() {
        //---退款原因
        StringBuilder reason=new StringBuilder("");//退款原因默认没有
        // Only the first reason is appended without a separator; every later one carries a leading
        // "-", so the joined string never needs a trailing trim.
        if (ck1.isChecked()){
            reason.append(tv1.getText().toString());//----如果checkbox是选中状态，那么字符串添加，不是的话，退款原因中没有此项
        }
        if (ck2.isChecked()){
            reason.append("-"+tv2.getText().toString());
        }
        if (ck3.isChecked()){
            reason.append("-"+tv3.getText().toString());
        }
        if (ck4.isChecked()){
            reason.append("-"+tv4.getText().toString());
        }
        if (ck5.isChecked()){
            reason.append("-"+tv5.getText().toString());
        }
        if (ck6.isChecked()){
            reason.append("-"+tv6.getText().toString());
        }
        if (ck7.isChecked()){
            reason.append("-"+tv7.getText().toString());
        }
        if (ck8.isChecked()){
            reason.append("-"+tv8.getText().toString());
        }
        if (ck9.isChecked()){
            reason.append("-"+tv9.getText().toString());
        }
        // When the first box is unticked, the string starts with "-" from whichever later box came
        // first. For example, ticking boxes 2 and 4 with labels A and B builds "-A-B", and this
        // removes the first character to give "A-B".
        if (!ck1.isChecked() && reason.length()>0){
            reason.deleteCharAt(0);
        }
        // No box ticked leaves the string empty, so only a toast is shown and no request is sent.
        if (reason.toString().equals("")){//---如果退款原因 勾选项为空，那么提示一下
            CustomToast.showToast(Apply_for_refund.this,"请至少选择一项",500);
        }else {//有勾选项
            AjaxParams params=new AjaxParams();
            params.put("order_id",order_id);
            params.put("appid","YOUR_APP_ID");
            params.put("appselect","YOUR_APP_SELECT");
            params.put("reason",reason.toString());//退款原因
            // The explanation is optional; an empty field is still sent, as an empty string after
            // trimming.
            params.put("explain",et_explain.getText().toString().trim());
            FinalHttp fh=new FinalHttp();
            // The post is asynchronous; http() returns at once and the result arrives in the
            // callbacks below.
            fh.post("http://api.example/index.php?m=CzServeOrder&a=refund",params , new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    // Logs the raw response body at error level whatever its content.
                    Log.e("申请退款返回结果",o.toString());
                    try {
                        JSONObject obj=new JSONObject(o.toString());
                        String msg=obj.getString("msg");
                        // org.json's getString also accepts a numeric 1 and returns it as "1", so
                        // either JSON type matches the comparison. A missing msg or result key
                        // throws JSONException.
                        String result=obj.getString("result");//解析结果：1为申请成功
                        if (result.equals("1")){
                            Intent intui=new Intent(Apply_for_refund.this,TuiKuanDetail.class);
                            intui.putExtra("order_zffs",order_zffs);//支付方式
                            // Forwards the amount and payment method received from the caller, so
                            // the detail screen shows the same values this screen showed.
                            intui.putExtra("order_serveprice",shifu);//实付金额
                            intui.putExtra("order_id",order_id);//订单号
                            startActivity(intui);
                            // finish() does not return early, so the toast below still runs after
                            // a successful submission.
                            finish();
                        }
                        // Shown for both outcomes, so the server's message is the only feedback
                        // when result is not "1".
                        CustomToast.showToast(Apply_for_refund.this,msg,1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // Only delegates to the base callback; this screen adds nothing of its own on
                    // a network failure.
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        }
    }
    //--监听事件
    private void Listen(){
        // Flips the row's checkbox; the nine row listeners below are identical apart from the
        // checkbox they flip.
        re1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //---点击每一行，切换该行checkbox的选中状态
                if(ck1.isChecked()){
                    ck1.setChecked(false);
                }else{
                    ck1.setChecked(true);
                }
            }
        });
        re2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ck2.isChecked()){
                    ck2.setChecked(false);
                }else{
                    ck2.setChecked(true);
                }
            }
        });
        re3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ck3.isChecked()){
                    ck3.setChecked(false);
                }else{
                    ck3.setChecked(true);
                }
            }
        });
        re4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ck4.isChecked()){
                    ck4.setChecked(false);
                }else{
                    ck4.setChecked(true);
                }
            }
        });
        re5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ck5.isChecked()){
                    ck5.setChecked(false);
                }else{
                    ck5.setChecked(true);
                }
            }
        });
        re6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ck6.isChecked()){
                    ck6.setChecked(false);
                }else{
                    ck6.setChecked(true);
                }
            }
        });
        re7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ck7.isChecked()){
                    ck7.setChecked(false);
                }else{
                    ck7.setChecked(true);
                }
            }
        });
        re8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ck8.isChecked()){
                    ck8.setChecked(false);
                }else{
                    ck8.setChecked(true);
                }
            }
        });
        re9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ck9.isChecked()){
                    ck9.setChecked(false);
                }else{
                    ck9.setChecked(true);
                }
            }
        });
        //----确定提交申请网络
        btn_que_tui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rebuilds the reason from the current checkbox states and sends a new
                // request.
                http();
            }
        });
        //--返回
        relLay_mystore_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
