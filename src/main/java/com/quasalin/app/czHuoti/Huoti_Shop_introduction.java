/*
 * Shows a shop's introduction page in a WebView under the title "店铺介绍". The shop id comes from the
 * intent extra "sid", and the back layout closes the screen.
 */
package com.quasalin.app.czHuoti;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.tencent.smtt.sdk.WebView;

public class Huoti_Shop_introduction extends BaseActivity {
    private RelativeLayout relLay_mystore_back;
    private TextView tv_title;
    private WebView web_gdel_html;
    private String sid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_salon);
        sid=getIntent().getStringExtra("sid");
        relLay_mystore_back=(RelativeLayout)findViewById(R.id.relLay_mystore_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        web_gdel_html=(WebView)findViewById(R.id.web_gdel_html);
        tv_title.setText("店铺介绍");
        relLay_mystore_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The id is appended to the query string as it is. If the extra is missing, getStringExtra
        // returns null and the URL ends with the text "null".
        web_gdel_html.loadUrl("http://shop.example/index.php?m=Hfive&a=introduce&id=" + sid);
    }
}
