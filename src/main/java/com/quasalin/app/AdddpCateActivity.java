/*
 * Screen for adding or editing a shop category, where a "flag" extra of "1" means add and "2"
 * means edit with the fields prefilled from intent extras. The parent category is picked from a
 * bottom dialog whose list is fetched from the getCat endpoint; a pick sets flid and the label.
 * Save checks the inputs, then posts a signed request to addCat or editCat, and a "result" of "1"
 * shows a toast and closes the screen. A help icon opens a full-screen dialog explaining the sort
 * order.
 */
package com.quasalin.app;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.DpcateAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.DpCateBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.FabutDialog;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AdddpCateActivity extends BaseActivity {

    private RelativeLayout relLay_storeset_back;
    private LinearLayout Llay_fenlei;
    private TextView lLay_storeset_fengmian;
    private EditText et_flname;
    private EditText et_order;
    private TextView tv_save;
    private ImageView img_wen_1;

    /**
     * Id of the chosen parent category; it comes from the extras in edit mode and from the picker
     * otherwise, and an empty value blocks saving.
     */
    private String flid = "";
    /**
     * Holds the name extra in edit mode, but a picker selection overwrites it with the parent's
     * name; the requests read the name from et_flname, not from here.
     */
    private String flname = "";
    private String dp_parname = "";
    /**
     * Set only from the extras and sent only by the edit request.
     */
    private String dpcatid = "";
    private String order = "";
    /**
     * The launching intent must carry this extra, because initview calls equals on it directly.
     */
    private String flag = "";


    private MyListView lvSsq;

    private ProgressBar pbWait;
    private Dialog penDialog;
    /**
     * Backs the picker list, so a clicked position indexes straight into it; getcate clears it
     * before each load.
     */
    private List<DpCateBean.DataBean> catedata;

    DpcateAdapter dca;
    FabutDialog fdg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_adddpcate);
        initview();
        Listen();

    }

    private void initview() {
        catedata = new ArrayList<DpCateBean.DataBean>();
        relLay_storeset_back = (RelativeLayout) findViewById(R.id.relLay_storeset_back);
        Llay_fenlei = (LinearLayout) findViewById(R.id.Llay_fenlei);
        lLay_storeset_fengmian = (TextView) findViewById(R.id.lLay_storeset_fengmian);
        et_flname = (EditText) findViewById(R.id.et_flname);
        et_order = (EditText) findViewById(R.id.et_order);
        tv_save = (TextView) findViewById(R.id.tv_save);
        img_wen_1 = (ImageView) findViewById(R.id.img_wen_1);

        // Edit mode also needs the flname and order extras, since their lengths are read to put
        // the cursor at the end of each field.
        flag = getIntent().getStringExtra("flag");
        if (flag.equals("2")) {
            flid = getIntent().getStringExtra("flid");
            flname = getIntent().getStringExtra("flname");
            dpcatid = getIntent().getStringExtra("dpcatid");
            order = getIntent().getStringExtra("order");
            dp_parname = getIntent().getStringExtra("dp_parname");

            tv_save.setText("修改");
            et_flname.setText(flname);

            et_flname.setSelection(flname.length());
            et_order.setText(order);
            et_order.setSelection(order.length());
            lLay_storeset_fengmian.setText(dp_parname);
        }
    }

    /**
     * Both the confirm and the cancel callbacks just dismiss the dialog; the title gets 说明
     * ("explanation") appended.
     */
    private void showti(String tit, String str) {
        fdg = new FabutDialog(this);
        fdg.setYesOnclickListener(new FabutDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                fdg.dismiss();
            }
        });
        fdg.setMessage(tit + "说明");
        fdg.setStr(str);
        fdg.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Stretches the shown dialog's window to the full display width and height.
        WindowManager.LayoutParams lp = fdg.getWindow().getAttributes();
        lp.height = display.getHeight();
        lp.width = display.getWidth();
        fdg.getWindow().setAttributes(lp);
        fdg.setOnCanceled(new FabutDialog.onCance() {
            @Override
            public void onCanceled() {
                fdg.dismiss();
            }
        });

    }


    private void Listen() {
        img_wen_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text says a smaller value gives higher priority and an earlier position.
                showti("排序", "设置得数值越小，优先级别越高，排序越靠前。");

            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure: parent category, then name,
                // then sort order. For example, in add mode with both fields filled but no parent
                // picked, only the "choose a shop category" toast appears.
                if (flid.equals("")) {
                    ToaUtis.show(AdddpCateActivity.this, "请您选择店铺分类");
                } else if (et_flname.getText().toString().equals("")) {
                    ToaUtis.show(AdddpCateActivity.this, "请您输入分类名称");
                } else if (et_order.getText().toString().equals("")) {
                    ToaUtis.show(AdddpCateActivity.this, "请您输入排序");
                } else {
                    // Only "1" adds; any other flag value sends an edit.
                    if (flag.equals("1")) {
                        httpaddcate();
                    } else {
                        httpcateup();
                    }


                }


            }
        });
        Llay_fenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAreaWindow();
            }
        });
        relLay_storeset_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends the edited category to editCat, including dpcatid and the trimmed name and order.
     */
    private void httpcateup() {


        // This map mirrors the posted fields except sign and is used only to build the signature,
        // so a field added to one must be added to the other.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", CacheUtils.getString(this, "user_id", ""));
        map.put("dpcatid", dpcatid);
        map.put("flid", flid);
        map.put("flname", et_flname.getText().toString().trim());
        map.put("order", et_order.getText().toString().trim());

        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(this, "user_id", ""));

        params.put("dpcatid", dpcatid);
        params.put("flid", flid);
        params.put("flname", et_flname.getText().toString().trim());
        params.put("order", et_order.getText().toString().trim());
        params.put("sign", BaseMethod.sign(map));
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example/index.php?m=Czdpcat&a=editCat", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);

                Log.i("zml", "修改店铺分类返回" + o.toString());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(o.toString());
                    // A missing "result" or "msg" key or a body that is not JSON lands in the
                    // catch, where the error is only printed and the screen stays open.
                    if (obj.getString("result").equals("1")) {
                        ToaUtis.show(AdddpCateActivity.this, "修改成功");
                        finish();
                    } else {
                        ToaUtis.show(AdddpCateActivity.this, obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network failures go only to the superclass handler, so the screen stays open with no
            // message.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);


            }
        });


    }


    /**
     * Same flow as httpcateup without dpcatid; a result other than "1" shows nothing.
     */
    private void httpaddcate() {


        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", CacheUtils.getString(this, "user_id", ""));
        map.put("flid", flid);
        map.put("flname", et_flname.getText().toString().trim());
        map.put("order", et_order.getText().toString().trim());

        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(this, "user_id", ""));
        params.put("flid", flid);
        params.put("flname", et_flname.getText().toString().trim());
        params.put("order", et_order.getText().toString().trim());
        params.put("sign", BaseMethod.sign(map));
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example/index.php?m=Czdpcat&a=addCat", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);

                Log.i("zml", "添加店铺分类返回" + o.toString());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(o.toString());
                    if (obj.getString("result").equals("1")) {
                        ToaUtis.show(AdddpCateActivity.this, "添加成功");
                        finish();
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


    /**
     * Builds a new dialog on each call and reassigns lvSsq and pbWait, so the asynchronous getcate
     * callback fills the list of the dialog just opened.
     */
    public void showAreaWindow() {

        penDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_select_zskind, null);
        lvSsq = (MyListView) view.findViewById(R.id.lv_zskind_content);
        pbWait = (ProgressBar) view.findViewById(R.id.pb_zskind_wait);
        ImageView imgBack = (ImageView) view.findViewById(R.id.img_zskind_back);
        pbWait.setVisibility(View.VISIBLE);
        // Started before the dialog is shown; the request completes later and hides the spinner in
        // its callback.
        getcate();
        Window window = penDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        // Zero decor padding together with MATCH_PARENT lets the bottom-anchored dialog fill the
        // screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        penDialog.setContentView(view);
        penDialog.show();
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                penDialog.dismiss();
            }
        });

        lvSsq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position
                    , long id) {
                // Position maps straight to catedata, and the fixed entry getcate puts at index 0
                // counts. If the server returns two categories, tapping position 2 picks the
                // second of them.
                flname = catedata.get(position).getDp_flname();
                // An item with an empty name leaves the label and flid as they were, but the
                // dialog still closes.
                if (!flname.equals("")) {
                    lLay_storeset_fengmian.setText(flname);
                    flid = catedata.get(position).getDp_id();
                    Log.i("zml", " flid: " + flid);
                }

                if (penDialog != null) {
                    penDialog.dismiss();
                }
            }
        });
    }


    /**
     * Loads the parent categories for the current user, signing with userid alone.
     */
    private void getcate() {
        // Cleared first so that reopening the picker does not stack old entries.
        catedata.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", CacheUtils.getString(this, "user_id", ""));
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(this, "user_id", ""));
        params.put("sign", BaseMethod.sign(map));
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example/index.php?m=Czdpcat&a=getCat", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("证书类别返回结果", (String) t);
                Gson gson = new Gson();
                // A fixed entry built from "0" and 一级分类 ("first-level category") always heads the
                // list, ahead of the server's data.
                catedata.add(new DpCateBean.DataBean("0", "一级分类"));

                DpCateBean dcb = gson.fromJson(t.toString(), DpCateBean.class);

                // Server categories follow the fixed entry in the order the response gives them.
                catedata.addAll(dcb.getData());

                dca = new DpcateAdapter(AdddpCateActivity.this, catedata);
                lvSsq.setAdapter(dca);
                dca.notifyDataSetChanged();
                pbWait.setVisibility(View.GONE);

            }

            // On failure catedata stays empty, because the fixed entry is only added on success; a
            // toast asks the user to check the network.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络出现状况，请检查网络");
                pbWait.setVisibility(View.GONE);


            }
        });
    }


}
