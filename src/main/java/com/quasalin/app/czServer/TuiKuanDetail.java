/*
 * Shows the refund progress of one service order. onCreate calls initview, http and Listen in that
 * order. initview reads the order id, paid amount and payment-method code from the launching
 * Intent and fills the amount and account labels. http then posts the order id to the
 * refund-process endpoint and fills the refund dates and status from the reply's "data" object.
 * The order matters: the request uses order_id, and the success callback reads zhanghu's label and
 * shifu. Listen wires the refund-notice link and the back bar.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czServer.adapter.TuiBangAdapter;
import com.quasalin.app.view.ReboundScrollView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：退款详情
 */
public class TuiKuanDetail extends BaseActivity {

    TuiBangAdapter tba;
    private TextView tui_bang, jine, zhanghu, tvtv, tv_order_tkdate1, tv_order_tkdate2;
    private TextView tv_tui;
    private RelativeLayout relLay_mystore_back;
    private String shifu, order_zffs, order_id;
    private ImageView iv1_wan, iv3_wan;
    private ListView lv;
    ReboundScrollView rbs_verify_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题栏
        setContentView(R.layout.activity_tuikuan_detail);
        initview();
        http();
        Listen();

    }

    private void initview() {
        // The launching Intent must carry "order_zffs", because the equals call below dereferences
        // it.
        order_zffs = getIntent().getStringExtra("order_zffs");
        shifu = getIntent().getStringExtra("order_serveprice");
        order_id = getIntent().getStringExtra("order_id");
        tui_bang = (TextView) findViewById(R.id.tui_bang);
        jine = (TextView) findViewById(R.id.jine);
        zhanghu = (TextView) findViewById(R.id.zhanghu);
        tvtv = (TextView) findViewById(R.id.tvtv);
        iv1_wan = (ImageView) findViewById(R.id.iv1_wan);
        iv3_wan = (ImageView) findViewById(R.id.iv3_wan);
        tv_order_tkdate1 = (TextView) findViewById(R.id.tv_order_tkdate1);
        tv_order_tkdate2 = (TextView) findViewById(R.id.tv_order_tkdate2);
        tv_tui = (TextView) findViewById(R.id.tv_tui);
        relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
        rbs_verify_root = (ReboundScrollView) findViewById(R.id.rbs_verify_root);
        rbs_verify_root.smoothScrollTo(0, 10);
        jine.setText("￥" + shifu);
        // Only the code "1" shows the Alipay label; every other value, including an empty string,
        // shows the WeChat label.
        if (order_zffs.equals("1")) {
            zhanghu.setText("支付宝支付");
        } else {
            zhanghu.setText("微信支付");
        }
    }

    private void http() {
        AjaxParams params = new AjaxParams();
        params.put("order_id", order_id);
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example/index.php?m=CzServeOrder&a=refundProcess", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.e("退款状态返回", o.toString());
                JSONObject jsonObject = null;
                try {
                    // The reply must be a JSON object that holds a "data" object, or a
                    // JSONException jumps to the failure toast below.
                    jsonObject = new JSONObject(o.toString()).getJSONObject("data");

                    // order_tkdate is treated as seconds: appending "000" multiplies it by 1000 as
                    // text, so "1234567890" becomes "1234567890000" ms before formatting.
                    tv_order_tkdate1.setText(BaseMethod.getStrTime3(jsonObject.getString("order_tkdate") + "000"));
                    // Both date labels receive the same formatted value.
                    tv_order_tkdate2.setText(BaseMethod.getStrTime3(jsonObject.getString("order_tkdate") + "000"));
                    // The status "4" shows the completion icon and message. The status "2" shows
                    // the completion icon and the rejection text. Any other value leaves the
                    // layout defaults.
                    if (jsonObject.getString("order_tkzt").equals("4")) {
                        iv3_wan.setImageResource(R.mipmap.wancheng);
                        // The message is built from the account label shown at call time. For
                        // example, with shifu "88" and the Alipay label, the text names Alipay
                        // twice and 88 yuan.
                        tvtv.setText(zhanghu.getText().toString() + "处理完成后，" + shifu + "元退款会在3-5个工作日内退至您的" + zhanghu.getText().toString() + "账户");
                    }
                    else if (jsonObject.getString("order_tkzt").equals("2")) {
                        iv3_wan.setImageResource(R.mipmap.wancheng);
                        tv_tui.setText("退款被驳回");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(TuiKuanDetail.this, "退款信息获取失败", Toast.LENGTH_SHORT).show();
                }

            }

            // onFailure covers transport-level failure only; a reply that arrives but cannot be
            // parsed goes to the catch above.
            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(TuiKuanDetail.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void Listen() {
        tui_bang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the refund-notice page with no extras.
                Intent in = new Intent(TuiKuanDetail.this, TuiKuan_Bang.class);
                startActivity(in);
            }
        });
        relLay_mystore_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
