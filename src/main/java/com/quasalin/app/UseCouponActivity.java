/*
 * Shows the platform coupons passed in the intent's "list" extra, lets the user mark at most one,
 * and returns the choice to the calling screen. The "type" extra picks the data source: "gwc" uses
 * GwcJSBean coupons with UseCouponAdapter1, and anything else uses JSBean coupons with
 * UseCouponAdapter. Taps change the checked flag on the beans themselves. The confirm label then
 * scans for the checked bean and sets result code 200, with is_use "1" plus the coupon fields, or
 * is_use "0" when none is checked.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.UseCouponAdapter;
import com.quasalin.app.adapter.UseCouponAdapter1;
import com.quasalin.app.bean.GwcJSBean;
import com.quasalin.app.bean.JSBean;

import java.util.List;

public class UseCouponActivity extends BaseActivity {

    private RelativeLayout relLay_detl_back;
    private ListView lv_list;
    UseCouponAdapter uca;
    /**
     * Set to false once a checked coupon has been returned, which stops the confirm handler from
     * also sending the is_use "0" result.
     */
    private boolean noneChosen = true;
    private String type;
    private TextView tv_que;
    private List<JSBean.DataBean.PlatCouponBean> ucData;
    List<GwcJSBean.DataBean.PlatCouponBean> platCoupon;
    UseCouponAdapter1 uca1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_usecoupon);
        initview();
        Listen();
    }


    private void initview() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        tv_que = (TextView) findViewById(R.id.tv_que);
        relLay_detl_back = (RelativeLayout) findViewById(R.id.relLay_detl_back);
        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setDividerHeight(0);
        // type must be present in the intent, because equals is called on it here and in both
        // listeners.
        if (type.equals("gwc")) {
            platCoupon = (List<GwcJSBean.DataBean.PlatCouponBean>) getIntent().getSerializableExtra("list");
            Log.i("AppLog", "size:" + platCoupon.size());
            uca1 = new UseCouponAdapter1(this, platCoupon);
            lv_list.setAdapter(uca1);
        } else {
            ucData = (List<JSBean.DataBean.PlatCouponBean>) getIntent().getSerializableExtra("list");
            Log.i("AppLog", "size:" + ucData.size());
            uca = new UseCouponAdapter(this, ucData);
            lv_list.setAdapter(uca);
        }
        // Single selection: tapping a checked coupon unchecks it, and tapping an unchecked one
        // clears all the others first. With coupon 1 checked, tapping 2 leaves only 2 checked, and
        // tapping 2 again leaves none.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type.equals("gwc")) {
                    if (platCoupon.get(position).getChecked()) {
                        platCoupon.get(position).setChecked(false);
                    } else {
                        for (int i = 0; i < platCoupon.size(); i++) {
                            platCoupon.get(i).setChecked(false);
                        }
                        platCoupon.get(position).setChecked(true);
                    }
                    // The adapter's rows reflect the beans' checked flags, so it must be told to
                    // redraw after they change.
                    uca1.notifyDataSetChanged();
                } else {
                    if (ucData.get(position).getChecked()) {
                        ucData.get(position).setChecked(false);
                    } else {
                        for (int i = 0; i < ucData.size(); i++) {
                            ucData.get(i).setChecked(false);
                        }
                        ucData.get(position).setChecked(true);
                    }
                    uca.notifyDataSetChanged();
                }
            }
        });
    }

    private void Listen() {
        tv_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("gwc")) {
                    // finish() does not end the loop. Because single selection allows at most one
                    // checked bean, setResult runs at most once in this loop.
                    for (int i = 0; i < platCoupon.size(); i++) {
                        if (platCoupon.get(i).getChecked()) {
                            Intent in = new Intent();
                            in.putExtra("is_use", "1");
                            in.putExtra("coupon_title", platCoupon.get(i).getCoupon_name());
                            in.putExtra("ptcouponPrice", platCoupon.get(i).getCoupon_price());
                            in.putExtra("Coupon_monetary", platCoupon.get(i).getCoupon_monetary() );
                            in.putExtra("coupon_id", platCoupon.get(i).getCoupon_id());
                            in.putExtra("type", "gwc");
                            // The index is sent as a string, for example "2" for the third coupon.
                            in.putExtra("position", i + "");
                            setResult(200, in);
                            noneChosen = false;
                            Log.i("AppLog", "333333");
                            finish();
                        }
                    }
                    Log.i("AppLog", "is_xuan:" + noneChosen);
                    // Sending is_use "0" tells the caller that no coupon is chosen, so it can
                    // clear an earlier choice.
                    if (noneChosen) {
                        Log.i("AppLog", "444444");
                        Intent in = new Intent();
                        in.putExtra("is_use", "0");
                        in.putExtra("type", "gwc");
                        setResult(200, in);
                        finish();
                    }
                }else {
                    for (int i = 0; i < ucData.size(); i++) {
                        if (ucData.get(i).getChecked()) {
                            Intent in = new Intent();
                            in.putExtra("is_use", "1");
                            in.putExtra("coupon_title", ucData.get(i).getCoupon_name());
                            in.putExtra("ptcouponPrice", ucData.get(i).getCoupon_price());
                            in.putExtra("Coupon_monetary", ucData.get(i).getCoupon_monetary());
                            in.putExtra("coupon_id", ucData.get(i).getCoupon_id());
                            // This branch marks its result with an empty type instead of "gwc".
                            in.putExtra("type", "");
                            in.putExtra("position", i + "");
                            setResult(200, in);
                            noneChosen = false;
                            Log.i("AppLog", "333333");
                            finish();
                        }
                    }
                    Log.i("AppLog", "is_xuan:" + noneChosen);
                    if (noneChosen) {
                        Log.i("AppLog", "444444");
                        Intent in = new Intent();
                        in.putExtra("is_use", "0");
                        in.putExtra("type", "");
                        setResult(200, in);
                        finish();
                    }
                }
            }
        });
        // Back finishes without calling setResult in this handler, so no coupon choice is sent
        // from this tap.
        relLay_detl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
