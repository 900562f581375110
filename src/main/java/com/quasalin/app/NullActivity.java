/*
 * Shows an otherwise empty screen whose title comes from the "title" intent extra; the back view
 * just finishes it.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NullActivity extends BaseActivity{
    private RelativeLayout relLayBack;
    private TextView tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_null);
        viewInit();
        // Must follow viewInit, which looks up tvTitle.
        getParam();
    }
    public void viewInit(){
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_null_back);
        tvTitle = (TextView) findViewById(R.id.tv_null_title);
        relLayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NullActivity.this.finish();
            }
        });
    }
    public void getParam(){
        // A missing extra gives null, which TextView shows as empty text.
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
    }
}
