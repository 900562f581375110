/*
 * Lets the user pick one of two authentication types and forwards the choice to
 * MyStoreActhInfoActivity. onCreate stores the incoming extras and starts with "zy" selected. The
 * two option layouts set zyType and swap their backgrounds, and the submit button builds the
 * bundle for the next screen from zyType and the saved extras. "json" and "url" are passed on only
 * when flag equals "2". The static instance lets other screens finish this one.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MyStoreAuthSelectActivity extends BaseActivity {
    /**
     * Set in onCreate so other screens can close this one. It holds only the most recently created
     * instance, and is cleared when that instance is destroyed.
     */
    public static MyStoreAuthSelectActivity instance = null;
    private LinearLayout llayZyrz; // 自营认证
    private LinearLayout llayFzyrz; // 非自营认证
    private String is_xiu = "";
    private RelativeLayout relLayBack;
    private String zyType; // 被点击的认证类型
    private Button btnCommite; // 提交按钮
    private String rztype; // 点入认证的哪一项
    private String infoJson;
    private String ip;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_active_auth_select);
        instance = this;
        viewInit();
        // This replaces the "" default with the extra, which is null when the caller did not
        // supply it.
        is_xiu = getIntent().getStringExtra("is_xiu");
        flag = getIntent().getStringExtra("flag");
        infoJson = getIntent().getStringExtra("json");
        ip = getIntent().getStringExtra("url");
        rztype = this.getIntent().getStringExtra("rztype"); // 获取rztype进行判断
        // The default is set here without changing either layout's background.
        zyType = "zy"; // 默认选择自营认证

    }

    public void viewInit() {
        llayZyrz = (LinearLayout) findViewById(R.id.llay_msauth_zyrz);
        llayFzyrz = (LinearLayout) findViewById(R.id.llay_msauth_fzyrz);
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_msauth_back);
        btnCommite = (Button) findViewById(R.id.btn_msauth_commite);

        relLayBack.setOnClickListener(new onclick());
        llayZyrz.setOnClickListener(new onclick());
        llayFzyrz.setOnClickListener(new onclick());
        btnCommite.setOnClickListener(new onclick());
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points at this instance, so destroying an older
        // screen does not wipe a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relLay_msauth_back: {
                    finish();
                }
                break;
                case R.id.llay_msauth_zyrz: { // 点击了自营认证

                    zyType = "zy";
                    // The blue background marks the chosen option, and the other option goes back
                    // to the plain one, so only one looks selected.
                    llayFzyrz.setBackgroundResource(R.drawable.llay_circular_bg);
                    llayZyrz.setBackgroundResource(R.drawable.llay_circular_bg_blue);
                }
                break;
                case R.id.llay_msauth_fzyrz: { // 非自营认证
                    zyType = "fzy";
                    llayFzyrz.setBackgroundResource(R.drawable.llay_circular_bg_blue);
                    llayZyrz.setBackgroundResource(R.drawable.llay_circular_bg);
                }
                break;
                case R.id.btn_msauth_commite: { // 提交按钮
                    if (zyType == null) {
                        showToast("请选择认证类型");
                        return;
                    }
                    if (zyType.equals("zy")) { // 选择自营认证
                        // Only the "zy" path needs rztype. When rztype is null, a toast is shown
                        // instead of opening the next screen. The "fzy" path skips this check.
                        if (rztype != null) {
                            Intent intent = new Intent(MyStoreAuthSelectActivity.this,
                                    MyStoreActhInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("authselect", "zy");
                            bundle.putString("flag", flag);
                            bundle.putString("is_xiu", is_xiu);
                            // With flag "2" the bundle carries authselect, flag, is_xiu, json and
                            // url. With any other flag it carries only the first three.
                            if (flag.equals("2")) {
                                bundle.putString("json", infoJson);
                                bundle.putString("url", ip);
                            }
                            intent.putExtras(bundle);
                            // This screen is not finished here, so it stays on the back stack and
                            // remains reachable through instance.
                            startActivity(intent);
                        } else {
                            showToast("无网络连接");
                        }
                    } else { // 非自营
                        Intent itFzy = new Intent(MyStoreAuthSelectActivity.this,
                                MyStoreActhInfoActivity.class);
                        Bundle bundle = new Bundle();
                        // zyType can only be "fzy" in this branch, so the next screen receives
                        // that value.
                        bundle.putString("authselect", zyType);
                        bundle.putString("is_xiu", is_xiu);
                        if (flag.equals("2")) {
                            bundle.putString("json", infoJson);
                            bundle.putString("url", ip);
                        }
                        bundle.putString("flag", flag);
                        itFzy.putExtras(bundle);
                        startActivity(itFzy);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

}
