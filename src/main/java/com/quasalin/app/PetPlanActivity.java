/*
 * Shows one pet's profile header and its raising plan. onCreate binds the views, then getparm
 * reads "pet_id" and fills the header from the Serializable "db" extra. http posts pet_id with a
 * signature to the feed-plan endpoint and writes the four returned plan texts into tv_1 to tv_4.
 * Click handlers either close the screen or open AddCwActivity for the same pet and finish this
 * one: the edit icon passes is_jk "2", and the health and remind controls pass "1".
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quasalin.app.Archives.AddCwActivity;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.MycwBean;
import com.quasalin.app.bean.YcjhBean;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PetPlanActivity extends BaseActivity{
    private ImageView img_back,img_bianji,image_cw_head,img_sex;
    private TextView tv_cw_name,tv_cw_pz,tv_cw_sex,tv_cw_age,tv_yipeiban,tv_tian,
            tv_wanzheng,tv_wanshang,img_kaiguan,tv_jiankang,tv_1,tv_2,tv_3,tv_4;
    private LinearLayout Llay_cw,Llay_quan,View_line,Lay_back;
    private View View_1,View_2;
    /**
     * Id of the pet taken from the launching Intent in getparm; http() posts it as is, while the
     * click handlers skip navigation when it is null or empty.
     */
    private String pet_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, as the platform requires.
        // viewInit must come before the other calls because getparm, http and Listen all use the
        // bound fields, and getparm must come before http because it sets pet_id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pet_plan);
        viewInit();
        getparm();
        http();
        Listen();
    }
    private void http() {
        // The map repeats the posted petId so BaseMethod.sign works over the same request value;
        // the signature is then sent as "sign" beside it.
        final HashMap<String,String> map = new HashMap<>();
        map.put("petId",pet_id);
        AjaxParams params = new AjaxParams();
        params.put("petId",pet_id);
        params.put("sign", BaseMethod.sign(map));
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.petapp.example/index.php?g=V1&m=Pet&a=feedPlan", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("zml","养宠计划返回:"+o.toString() );
                try {
                    // The body is parsed twice. JSONObject reads status, result and msg for the
                    // checks, and Gson maps the whole body into YcjhBean only when status is "200"
                    // and result is "1"; any other combination shows msg as a toast.
                    JSONObject obj = new JSONObject(o.toString());
                    if (obj.getString("status").equals("200")){
                        if(obj.getString("result").equals("1")) {
                            Gson g = new Gson();
                            YcjhBean yb = g.fromJson(o.toString(), YcjhBean.class);
                            // tv_1 to tv_4 receive the content of the species, hair, age and
                            // weight entries, in that order.
                            tv_1.setText(yb.getData().getSpecies().getContent());
                            tv_2.setText(yb.getData().getHair().getContent());
                            tv_3.setText(yb.getData().getAge().getContent());
                            tv_4.setText(yb.getData().getWeight().getContent());
                        }else{
                            ToaUtis.show(PetPlanActivity.this,obj.getString("msg"));
                        }
                    }else{
                        ToaUtis.show(PetPlanActivity.this,obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    private void Listen() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_jk "2" marks the edit entry, while the health and remind controls below send
                // "1". This screen finishes after launching, so it is no longer on the back stack.
                if (pet_id!=null && !pet_id.equals("")){
                    Intent in = new Intent(PetPlanActivity.this,AddCwActivity.class);
                    in.putExtra("pet_id",pet_id);
                    in.putExtra("is_jk","2");
                    startActivity(in);
                    finish();
                }
            }
        });
        tv_jiankang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pet_id!=null && !pet_id.equals("")){
                    Intent in = new Intent(PetPlanActivity.this,AddCwActivity.class);
                    in.putExtra("pet_id",pet_id);
                    in.putExtra("is_jk","1");
                    startActivity(in);
                    finish();
                }
            }
        });
        // img_kaiguan is a TextView despite its name; tapping it sends the same AddCwActivity
        // request as tv_jiankang.
        img_kaiguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pet_id!=null && !pet_id.equals("")){
                    Intent in = new Intent(PetPlanActivity.this,AddCwActivity.class);
                    in.putExtra("pet_id",pet_id);
                    in.putExtra("is_jk","1");
                    startActivity(in);
                    finish();
                }
            }
        });

    }

    /**
     * 控件初始化
     */
    private void viewInit() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_bianji = (ImageView) findViewById(R.id.img_bianji);
        image_cw_head = (ImageView) findViewById(R.id.image_cw_head);
        tv_cw_name = (TextView) findViewById(R.id.tv_cw_name);
        tv_cw_pz = (TextView) findViewById(R.id.tv_cw_pz);
        tv_cw_sex = (TextView) findViewById(R.id.tv_cw_sex);
        tv_cw_age = (TextView) findViewById(R.id.tv_cw_age);
        tv_yipeiban = (TextView) findViewById(R.id.tv_yipeiban);
        tv_tian = (TextView) findViewById(R.id.tv_tian);
        tv_wanzheng = (TextView) findViewById(R.id.tv_wanzheng);
        tv_wanshang = (TextView) findViewById(R.id.tv_wanshang);
        tv_jiankang = (TextView) findViewById(R.id.tv_jiankang);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        Llay_cw = (LinearLayout) findViewById(R.id.Llay_cw);
        Llay_quan = (LinearLayout) findViewById(R.id.Llay_quan);
        img_sex = (ImageView) findViewById(R.id.img_sex);
        // Cast to TextView because getparm sets text and text colour on it.
        img_kaiguan = (TextView) findViewById(R.id.img_kaiguan);
        View_1 = (View) findViewById(R.id.View_1);
        View_2 = (View) findViewById(R.id.View_2);
        View_line = (LinearLayout) findViewById(R.id.View_line);
        Lay_back = (LinearLayout) findViewById(R.id.Lay_back);
    }
    /**
     * 获取页面数据
     */
    public void getparm() {
        // pet_id is stored even when "db" is missing; in that case the header views keep their
        // layout defaults, but the plan request still goes out.
        pet_id = getIntent().getStringExtra("pet_id");
		final MycwBean.DataBean db = (MycwBean.DataBean) getIntent().getSerializableExtra("db");
		if (db!=null){
            // DiskCacheStrategy.RESULT caches the decoded, transformed image rather than the
            // source, so later loads of the same picture read the final bitmap from disk.
            Glide.with(this)
                    .load(db.getPet_pic())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)

                    .into(image_cw_head);
            tv_cw_name.setText(db.getPet_name());
            // Only "1" counts as remind on and shows 开. Any other value shows 关 in white text; the
            // 开 branch leaves the colour unchanged.
            if (db.getPet_isRemind().equals("1")){
                img_kaiguan.setText("开");
            }else{
                img_kaiguan.setText("关");
                img_kaiguan.setTextColor(getResources().getColor(R.color.white));
            }
            // Posting defers the width change until the view is attached. The current params are
            // copied and only the width is replaced, at 2.6 pixels per integrity point: integrity
            // "50" gives (int)130.0 = 130 px, and "100" gives 260 px.
            View_line.post(new Runnable() {
                @Override
                public void run() {
                    int i =(int) (2.6 * Integer.parseInt(db.getPet_integrity()));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(View_line.getLayoutParams());
                    params.width = i;
                    View_line.setLayoutParams(params);
                }
            });
            // Only breed codes "111" and "112" show the completeness text, the circle layout, the
            // remind toggle and the health entry; every other code hides all five.
            if (db.getPet_breed().equals("111") || db.getPet_breed().equals("112")) {
                tv_wanshang.setVisibility(View.VISIBLE);
                tv_wanzheng.setVisibility(View.VISIBLE);
                Llay_quan.setVisibility(View.VISIBLE);
                img_kaiguan.setVisibility(View.VISIBLE);
                tv_jiankang.setVisibility(View.VISIBLE);
            }else{
                tv_wanshang.setVisibility(View.GONE);
                tv_wanzheng.setVisibility(View.GONE);
                Llay_quan.setVisibility(View.GONE);
                img_kaiguan.setVisibility(View.GONE);
                tv_jiankang.setVisibility(View.GONE);
            }
            // The percentage is set even when the view is hidden, so integrity "80" becomes "80%".
            tv_wanzheng.setText(db.getPet_integrity()+"%");
            // Sex "0" hides the icon; "GG" picks sex_g, and any other non-"0" value picks sex_m.
            if (db.getPet_sex().equals("0")){
                img_sex.setVisibility(View.GONE);
            }else{
                img_sex.setVisibility(View.VISIBLE);
                if (db.getPet_sex().equals("GG")){
                    img_sex.setImageResource(R.mipmap.sex_g);
                }else{
                    img_sex.setImageResource(R.mipmap.sex_m);
                }
            }
            // View_1 sits after the breed name. It shows only when the breed name is non-empty and
            // the birthday age or the home-day count is not "0".
            if (db.getPet_breed_cate_name().equals("")){
                tv_cw_pz.setVisibility(View.GONE);
                View_1.setVisibility(View.GONE);
            }else{
                tv_cw_pz.setVisibility(View.VISIBLE);
                if ( db.getPet_birthday_age().equals("0") && db.getPet_homeday().equals("0")){
                    View_1.setVisibility(View.GONE);
                }else {
                    View_1.setVisibility(View.VISIBLE);
                }
                tv_cw_pz.setText(db.getPet_breed_cate_name());
            }
            // tv_cw_sex displays the age, not the sex, and birthday age "0" hides it. Otherwise
            // years Y and months M from getPet_birthday_diff build the text: Y "0", M "0" gives
            // "1个月"; Y "0", M "5" gives "5个月"; Y "2", M "0" gives "2年"; Y "1", M "3" gives
            // "1年3个月".
            if (db.getPet_birthday_age().equals("0")){
                tv_cw_sex.setVisibility(View.GONE);
            }else {
                tv_cw_sex.setVisibility(View.VISIBLE);
                if (db.getPet_birthday_diff().getY().equals("0")){
                    if (db.getPet_birthday_diff().getM().equals("0")){
                        tv_cw_sex.setText("1"+"个月");
                    }else{
                        tv_cw_sex.setText(db.getPet_birthday_diff().getM()+"个月");
                    }
                }else{
                    if (db.getPet_birthday_diff().getM().equals("0")){
                        tv_cw_sex.setText(db.getPet_birthday_diff().getY()+"年");
                    }else {
                        tv_cw_sex.setText(db.getPet_birthday_diff().getY()+"年"+db.getPet_birthday_diff().getM()+"个月");
                    }
                }
            }
            // A home-day value of "0" hides the count, its two labels and View_2. Otherwise
            // tv_cw_age shows the raw count, and View_2 appears only when an age or a breed name
            // comes before it.
            if (db.getPet_homeday().equals("0")){
                View_2.setVisibility(View.GONE);
                tv_cw_age.setVisibility(View.GONE);
                tv_tian.setVisibility(View.GONE);
                tv_yipeiban.setVisibility(View.GONE);
            }else{
                if (db.getPet_birthday_age().equals("0") && db.getPet_breed_cate_name().equals("") ){
                    View_2.setVisibility(View.GONE);
                }else {
                    View_2.setVisibility(View.VISIBLE);
                }
                tv_cw_age.setVisibility(View.VISIBLE);
                tv_cw_age.setText(db.getPet_homeday());
                tv_tian.setVisibility(View.VISIBLE);
                tv_yipeiban.setVisibility(View.VISIBLE);
            }
        }
    }
}
