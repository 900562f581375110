/*
 * Runs a screen where a store owner fills up to three certificate entries, each with a certificate
 * type, a pet breed, a certificate number and an uploaded picture, and returns them to the caller.
 * getParam prefills every slot from intent extras. Taps on the rows set the flag or tag field to
 * the slot number and then open the type dialog, the breed picker activity or the picture-source
 * sheet. Pictures from the camera or album are decoded, compressed, written to one shared file and
 * uploaded, and the server's returned path fills the slot that flag names. On submit, slot one
 * must be complete and slots two and three must be either empty or complete; onResult then returns
 * every slot under the same keys getParam reads. Choosing the type "CBKC认证" for slot one hides
 * slots two and three, and submit clears the data of any hidden slot.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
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

import com.quasalin.app.adapter.MSAuthKindAdapter;
import com.quasalin.app.bean.MSAuthZsKindBean;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.BitmapUtils;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.TongzhiDg;
import com.quasalin.app.utils.TongzhiDialog;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择认证图片
 *
 */
public class MyStoreAuthPicsActivity extends BaseActivity implements
        ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

    /**
     * TAKE_PICTURE and CHOOSE_PICTURE are the request codes that onClick(int) starts the camera
     * and album with, and onActivityResult's first switch matches them. RESULT_REQUEST_CODE is
     * used only by startPhotoZoom.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private static final int RESULT_REQUEST_CODE = 2;// 裁剪
    private Context context;
    /**
     * Used only in getParam, to load pictures that were already uploaded from the image prefix
     * plus the stored path.
     */
    private FinalBitmap finalBitmap;

    private RelativeLayout relLayBack;
    private TextView btnCommite;// 提交、确定

    private ImageView ivPic1;// 证书1
    private ImageView ivPic2;// 证书2
    private ImageView ivPic3;// 证书3

    private EditText etNumber;// 证书号
    private EditText etNumber2;
    private EditText etNumber3;

    private TextView tvHtzl;// 认证宠物品种
    private TextView tvHtzl2;// 认证宠物品种
    private TextView tvHtzl3;// 认证宠物品种

    private TextView tvClfy;// 证书类型
    private TextView tvClfy2;
    private TextView tvClfy3;
    private TextView tv_qing2;
    private TextView tv_qing3;

    /**
     * Rows for slots two and three. Their visibility is the switch that submit checks: a hidden
     * row's data is wiped before the result is returned.
     */
    private LinearLayout llay_authpics_pictures2;
    private LinearLayout llay_authpics_pictures3;
    /**
     * Replaced only by a successful getCert response with at least one item. The dialog's item
     * click indexes it by list position, so it must stay the same list the adapter was built from.
     */
    private List<MSAuthZsKindBean.GetAuthZsKind> zskindData;
    /**
     * PAGE and INDEX are the bundle keys sent to MSKindActivity. INDEX carries the slot number "1"
     * to "3".
     */
    public static final String PAGE = "page";
    public static final String INDEX = "index";
    /**
     * flag ("1" to "3") picks the picture slot that the next upload fills. tag picks the type row
     * that the next dialog choice updates. Both are set in the click handler before the sheet or
     * dialog opens.
     */
    private String flag, tag;
    private MyListView lvZsKind;
    private ProgressBar pbWait;
    private Dialog penDialog;
    /**
     * Read from the "is_xiu" extra. When slot one is switched to "CBKC认证", the value "2" shows an
     * explanatory dialog and any other value shows a toast.
     */
    private String is_xiu;
    private MSAuthKindAdapter authKindAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // viewInit has to run before getParam, because getParam writes into the views it looks up.
        // finalBitmap is created first for the same reason.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_store_auth_pics);

        context = this;
        finalBitmap = FinalBitmap.create(context);
        viewInit();
        getParam();
    }

    /**
     * 初始化
     */
    public void viewInit() {
        // tzd is created here so that both clear confirmations and the CBKC notice share one
        // instance.
        tzd = new TongzhiDg();
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_authpics_back);

        //布局
        llay_authpics_pictures2 = (LinearLayout) findViewById(R.id.llay_authpics_pictures2);
        llay_authpics_pictures3 = (LinearLayout) findViewById(R.id.llay_authpics_pictures3);


        tvHtzl = (TextView) findViewById(R.id.tv_authpics_htzl);
        tvHtzl2 = (TextView) findViewById(R.id.tv_authpics_htzl2);
        tvHtzl3 = (TextView) findViewById(R.id.tv_authpics_htzl3);

        ivPic1 = (ImageView) findViewById(R.id.img_authpics_pic);
        ivPic2 = (ImageView) findViewById(R.id.img_authpics_pic2);
        ivPic3 = (ImageView) findViewById(R.id.img_authpics_pic3);

        etNumber = (EditText) findViewById(R.id.et_authpics_number);
        etNumber2 = (EditText) findViewById(R.id.et_authpics_number2);
        etNumber3 = (EditText) findViewById(R.id.et_authpics_number3);
        tvClfy = (TextView) findViewById(R.id.tv_authpics_clfy);
        tvClfy2 = (TextView) findViewById(R.id.tv_authpics_clfy2);
        tvClfy3 = (TextView) findViewById(R.id.tv_authpics_clfy3);

        tv_qing2 = (TextView) findViewById(R.id.tv_qing2);
        tv_qing3 = (TextView) findViewById(R.id.tv_qing3);

        btnCommite = (TextView) findViewById(R.id.btn_authpics_commite);

        // Each view gets its own onclick instance. All of them share one switch keyed by view id,
        // so a new clickable view also needs a case there.
        ivPic1.setOnClickListener(new onclick());
        ivPic2.setOnClickListener(new onclick());
        ivPic3.setOnClickListener(new onclick());

        relLayBack.setOnClickListener(new onclick());
        btnCommite.setOnClickListener(new onclick());

        tvClfy.setOnClickListener(new onclick());
        tvClfy2.setOnClickListener(new onclick());
        tvClfy3.setOnClickListener(new onclick());

        tvHtzl.setOnClickListener(new onclick());
        tvHtzl2.setOnClickListener(new onclick());
        tvHtzl3.setOnClickListener(new onclick());

        tv_qing2.setOnClickListener(new onclick());
        tv_qing3.setOnClickListener(new onclick());

    }

    /**
     * Copies the caller's extras into the slot fields and views. p2 and p3 overwrite the ""
     * defaults only when present, so the later twoPic.equals("") and threePic.equals("") calls
     * never see null. p1 is assigned directly and can become null, which is why submit tests
     * onePic for null as well.
     */
    public void getParam() {
        if (getIntent() != null) {
            onePic = getIntent().getStringExtra("p1");

            if (getIntent().getStringExtra("p2") != null) {
                twoPic = getIntent().getStringExtra("p2");
            }
            if (getIntent().getStringExtra("p3") != null) {
                threePic = getIntent().getStringExtra("p3");
            }

            l1 = getIntent().getStringExtra("l1");
            l2 = getIntent().getStringExtra("l2");
            l3 = getIntent().getStringExtra("l3");

            is_xiu = getIntent().getStringExtra("is_xiu");

            z1 = getIntent().getStringExtra("z1");
            z2 = getIntent().getStringExtra("z2");
            z3 = getIntent().getStringExtra("z3");

            // The numbers are kept only in the edit texts. onResult reads them back from there
            // instead of from fields.
            String n1 = getIntent().getStringExtra("n1");
            String n2 = getIntent().getStringExtra("n2");
            String n3 = getIntent().getStringExtra("n3");

            zn1 = getIntent().getStringExtra("zn1");
            zn2 = getIntent().getStringExtra("zn2");
            zn3 = getIntent().getStringExtra("zn3");

            ln1 = getIntent().getStringExtra("ln1");
            ln2 = getIntent().getStringExtra("ln2");
            ln3 = getIntent().getStringExtra("ln3");

            ip = getIntent().getStringExtra("ip");
            // A stored picture is shown only when both the prefix and the path are non-empty. The
            // URL is plain concatenation, so prefix "P/" with path "a.png" loads "P/a.png".
            if (ip != null && !"".equals(ip)) {
                if (onePic != null && !onePic.equals("")) {
                    Log.i("zml", "1111111");
                    finalBitmap.display(ivPic1, ip + onePic);
                }
            }
            if (ip != null && !"".equals(ip)) {
                if (twoPic != null && !twoPic.equals("")) {
                    Log.i("zml", "22222222");
                    finalBitmap.display(ivPic2, ip + twoPic);
                }
            }
            if (ip != null && !"".equals(ip)) {
                if (threePic != null && !threePic.equals("")) {
                    Log.i("zml", "3333333");
                    finalBitmap.display(ivPic3, ip + threePic);
                }
            }

            // A breed name that is null or the literal text "false" leaves the breed row at its
            // layout text.
            if (zn1 != null && !"false".equals(zn1)) {
                tvHtzl.setText(zn1);
            }
            if (zn2 != null && !"false".equals(zn2)) {
                tvHtzl2.setText(zn2);
            }
            if (zn3 != null && !"false".equals(zn3)) {
                tvHtzl3.setText(zn3);
            }

            if (ln1 != null && !"".equals(ln1)) {
                tvClfy.setText(ln1);
                // A prefilled slot-one type of "CBKC认证" hides slots two and three at load, the
                // same as picking it in the type dialog.
                if (ln1.equals("CBKC认证"))
                {
                    llay_authpics_pictures2.setVisibility(View.GONE);
                    llay_authpics_pictures3.setVisibility(View.GONE);
                }
            }
            if (ln2 != null && !"".equals(ln2)) {
                tvClfy2.setText(ln2);
            }
            if (ln3 != null && !"".equals(ln3)) {
                tvClfy3.setText(ln3);
            }



            // Unlike the other extras, a number is shown whenever it is not null, so an empty
            // string also clears the edit text.
            if (n1 != null) {
                etNumber.setText(n1);
            }
            if (n2 != null) {
                etNumber2.setText(n2);
            }
            if (n3 != null) {
                etNumber3.setText(n3);
            }

        }
    }

    /**
     * Per-slot state. l holds the certificate type id picked in the dialog, and ln holds its name.
     * z and zn hold the "ids" and "gps" extras returned by MSKindActivity. The Pic fields hold the
     * server paths of the uploaded pictures. Everything starts as "" and clearing resets it to "".
     */
    private String l1 = "";
    private String l2 = "";
    private String l3 = "";

    private String z1 = "";
    private String z2 = "";
    private String z3 = "";

    private String onePic = "";
    private String twoPic = "";
    private String threePic = "";

    private String zn1 = "";
    private String zn2 = "";
    private String zn3 = "";

    private String ln1 = "";
    private String ln2 = "";
    private String ln3 = "";

    /**
     * Image URL prefix. It comes from the "ip" extra or from imgprefix[0] of the latest successful
     * upload, and is returned so the caller can build picture URLs.
     */
    private String ip;

    /**
     * Packs every slot under the same keys getParam reads, so the caller can pass the result
     * straight back in for editing. Numbers are read from the edit texts at this moment. The
     * activity finishes with result code 2000.
     */
    public void onResult() {
        Intent intent = new Intent();
        intent.putExtra("p1", onePic);
        Log.i("zml", "qian:" + onePic);
        intent.putExtra("p2", twoPic);
        intent.putExtra("p3", threePic);

        intent.putExtra("n1", etNumber.getText().toString());
        intent.putExtra("n2", etNumber2.getText().toString());
        intent.putExtra("n3", etNumber3.getText().toString());

        intent.putExtra("l1", l1);
        intent.putExtra("l2", l2);
        intent.putExtra("l3", l3);

        intent.putExtra("z1", z1);
        intent.putExtra("z2", z2);
        intent.putExtra("z3", z3);
        intent.putExtra("ln1", ln1);
        intent.putExtra("ln2", ln2);
        intent.putExtra("ln3", ln3);
        intent.putExtra("zn1", zn1);
        intent.putExtra("zn2", zn2);
        intent.putExtra("zn3", zn3);
        //上传图片的ip
        intent.putExtra("ip", ip);

        setResult(2000, intent);
        finish();
    }

    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relLay_authpics_back:// 返回
                    finish();
                    break;
                case R.id.btn_authpics_commite:// 提交
                    // Slot one is required. The checks run in order: type, breed, number, then
                    // picture. The first missing item shows its toast and nothing is returned.
                    if (tvClfy.getText().toString().equals("")) {
                        showToast("请您选择证书一证书类型");
                    } else if (tvHtzl.getText().toString().equals("")) {
                        showToast("请您选择证书一认证宠物品种");
                    } else if (etNumber.getText().toString()
                            .equals("")) {
                        showToast("请您输入证书一证书编号");
                    } else {
                        if (onePic == null || "".equals(onePic)) {
                            showToast("请您上传证书一认证证书");
                        } else {
                            // 第二条认证
                            if (llay_authpics_pictures2.getVisibility() == View.VISIBLE) {
                                if (tvHtzl2.getText().toString()
                                        .equals("")
                                        || etNumber2.getText().toString()
                                        .equals("")
                                        || twoPic.equals("")
                                        || tvClfy2.getText().toString()
                                        .equals("")) {
                                    // All four items empty means the slot was left unused. The
                                    // empty branch lets submit continue.
                                    if (tvHtzl2.getText().toString()
                                            .equals("")
                                            && etNumber2.getText().toString()
                                            .equals("")
                                            && twoPic.equals("")
                                            && tvClfy2.getText().toString()
                                            .equals("")) {

                                    } else {
                                        showToast("请您完善第二次认证信息");
                                        return;
                                    }
                                }
                            } else {
                                // A hidden slot two has its picture path, number and ids wiped, so
                                // a CBKC submission returns empty values for that slot.
                                Log.i("zml", "11111111111111111111");
                                twoPic = "";
                                etNumber2.setText("");

                                l2 = "";
                                z2 = "";
                                ln2 = "";
                                zn2 = "";
                            }

                            // 第三条认证
                            if (llay_authpics_pictures3.getVisibility() == View.VISIBLE) {
                                // Same all-or-nothing rule as slot two, applied to slot three.
                                if (tvHtzl3.getText().toString()
                                        .equals("")
                                        || etNumber3.getText().toString()
                                        .equals("")
                                        || threePic.equals("")
                                        || tvClfy3.getText().toString()
                                        .equals("")) {
                                    if (tvHtzl3.getText().toString()
                                            .equals("")
                                            && etNumber3.getText().toString()
                                            .equals("")
                                            && threePic.equals("")
                                            && tvClfy3.getText().toString()
                                            .equals("")) {

                                    } else {
                                        showToast("请您完善第三次认证信息");
                                        return;
                                    }
                                }
                            } else {
                                // Hidden slot three is wiped the same way as slot two.
                                threePic = "";
                                etNumber3.setText("");
                                l3 = "";
                                z3 = "";
                                ln3 = "";
                                zn3 = "";
                            }
                            // Reached only when every check above has passed. onResult finishes
                            // the activity.
                            onResult();
                        }
                    }
                    break;

                case R.id.tv_authpics_clfy:// 点击选择证书类型
                    // tag has to be set before the dialog opens, because the item click handler
                    // reads it when a type is picked.
                    tag = "1";
                    showAreaWindow();
                    break;
                case R.id.tv_authpics_clfy2:// 点击选择证书类型2
                    tag = "2";
                    showAreaWindow();
                    break;
                case R.id.tv_authpics_clfy3:// 点击选择证书类型3
                    tag = "3";
                    showAreaWindow();
                    break;

                case R.id.img_authpics_pic:// 选择认证图片
                    // flag survives the round trip through the camera or album. uploadBitmap's
                    // success callback reads it to decide which path and image to fill.
                    flag = "1";
                    ActionSheet.showSheet(MyStoreAuthPicsActivity.this,
                            MyStoreAuthPicsActivity.this, MyStoreAuthPicsActivity.this);
                    break;
                case R.id.img_authpics_pic2:// 选择认证图片2
                    flag = "2";
                    ActionSheet.showSheet(MyStoreAuthPicsActivity.this,
                            MyStoreAuthPicsActivity.this, MyStoreAuthPicsActivity.this);
                    break;
                case R.id.img_authpics_pic3:// 选择认证图片3
                    flag = "3";
                    ActionSheet.showSheet(MyStoreAuthPicsActivity.this,
                            MyStoreAuthPicsActivity.this, MyStoreAuthPicsActivity.this);
                    break;
                case R.id.tv_authpics_htzl:// 认证宠物品种
                    // MSKindActivity gets the slot in INDEX and request code 1000, 2000 or 3000.
                    // onActivityResult matches these numbers against the result code, not the
                    // request code.
                    Intent intent = new Intent(MyStoreAuthPicsActivity.this,
                            MSKindActivity.class);
                    Bundle b = new Bundle();
                    b.putString(PAGE, "1");
                    b.putString(INDEX, "1");
                    intent.putExtras(b);
                    startActivityForResult(intent, 1000);
                    break;
                case R.id.tv_authpics_htzl2:// 认证宠物品种2
                    Intent intent2 = new Intent(MyStoreAuthPicsActivity.this,
                            MSKindActivity.class);
                    Bundle b2 = new Bundle();
                    b2.putString(PAGE, "1");
                    b2.putString(INDEX, "2");
                    intent2.putExtras(b2);
                    startActivityForResult(intent2, 2000);
                    break;

                case R.id.tv_authpics_htzl3:// 认证宠物品种3
                    Intent intent3 = new Intent(MyStoreAuthPicsActivity.this,
                            MSKindActivity.class);
                    Bundle b3 = new Bundle();
                    b3.putString(PAGE, "1");
                    b3.putString(INDEX, "3");
                    intent3.putExtras(b3);
                    startActivityForResult(intent3, 3000);
                    break;
                case R.id.tv_qing2:
                    // 证书二无内容时不弹出清空提示
                    if (tvHtzl2.getText().toString().equals("")
                            && tvClfy2.getText().toString().equals("")
                            && twoPic.equals("")
                            && etNumber2.getText().toString().equals("")) {
                        break;
                    }
                    // Clearing runs only in the onNoOnclickListener callback. The onYes callback
                    // just hides the dialog. Which of the labels "确定" and "取消" triggers which
                    // callback is decided inside TongzhiDg.
                    tzd.showNormalDialog("您确定要清空认证证书二吗？", "确定", "取消", MyStoreAuthPicsActivity.this, new TongzhiDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            tzd.hide();
                        }
                    }, new TongzhiDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            tzd.hide();
                            tvHtzl2.setText("");
                            tvClfy2.setText("");
                            twoPic = "";
                            etNumber2.setText("");

                            l2 = "";
                            z2 = "";
                            ln2 = "";
                            zn2 = "";

                            // Puts back the up_jia placeholder, since twoPic alone no longer
                            // drives what the image view shows.
                            ivPic2.setImageResource( R.mipmap.up_jia);
                        }
                    });

                    break;
                case R.id.tv_qing3:
                    // 证书三无内容时不弹出清空提示
                    if (tvHtzl3.getText().toString().equals("")
                            && tvClfy3.getText().toString().equals("")
                            && threePic.equals("")
                            && etNumber3.getText().toString().equals("")) {
                        break;
                    }
                    tzd.showNormalDialog("您确定要清空认证证书三吗？", "确定", "取消", MyStoreAuthPicsActivity.this, new TongzhiDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            tzd.hide();
                        }
                    }, new TongzhiDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            tzd.hide();
                            tvHtzl3.setText("");
                            tvClfy3.setText("");
                            threePic = "";
                            etNumber3.setText("");

                            l3 = "";
                            z3 = "";
                            ln3 = "";
                            zn3 = "";

                            // Restores the placeholder for slot three.
                            ivPic3.setImageResource( R.mipmap.up_jia);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 显示证书类型选择窗口
     */
    public void showAreaWindow() {
        // Builds a new full-screen dialog anchored to the bottom on every call. The type list
        // arrives asynchronously from getCert, and the progress bar stays visible until the
        // response is handled.
        penDialog = new Dialog(context, R.style.Theme_Light_Dialog);
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_select_zskind, null);
        // 设置dialog的布局

        lvZsKind = (MyListView) dialogView.findViewById(R.id.lv_zskind_content);
        // 设置listview列表
        pbWait = (ProgressBar) dialogView.findViewById(R.id.pb_zskind_wait);
        // progressbar等待效果
        ImageView ivBack = (ImageView) dialogView
                .findViewById(R.id.img_zskind_back);
        // 纯平imageview标题栏的back操作

        pbWait.setVisibility(View.VISIBLE);
        // getCert's callbacks write to lvZsKind and pbWait, so both fields must be assigned, as
        // they are above, before this call.
        getCert();
        Window window = penDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.dialogStyle);

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);

        penDialog.setContentView(dialogView);

        penDialog.show();

        ivBack
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The back icon only dismisses the dialog and leaves all slot state
                        // untouched.
                        penDialog.dismiss();
                    }
                });
        // Reads the clicked item from zskindData by position. tag then decides which slot receives
        // the type name and id.
        lvZsKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                         @Override
                                         public void onItemClick(AdapterView<?> parent, View view,
                                                                 int position, long id) {
                                             String name = zskindData.get(position).name;
                                             String _id = zskindData.get(position).id;

                                             // Slot one accepts any type. "CBKC认证" hides slots two
                                             // and three, and any other type shows them again, so
                                             // their earlier entries reappear.
                                             if (tag.equals("1")) {
                                                 ln1 = name;
                                                 tvClfy.setText(name);
                                                 l1 = _id;
                                                 if (tvClfy.getText().toString()
                                                         .equals("CBKC认证")) {
                                                     // With is_xiu "2", a dialog explains the change and
                                                     // both of its buttons only hide it. Otherwise a
                                                     // toast is shown. Either way the CBKC choice is kept
                                                     // and slots two and three are hidden.
                                                     if(is_xiu.equals("2")) {
                                                         tzd.showNormalDialog("CBKC机构规定，CBKC店铺不可发布其他机构和无认证的活体宝贝。您当前更改为CBKC机构认证，审核通过后，系统会下架非CBKC认证的活体宝贝。", "确定", "取消", MyStoreAuthPicsActivity.this, new TongzhiDialog.onYesOnclickListener() {
                                                             @Override
                                                             public void onYesClick() {
                                                                 tzd.hide();
                                                             }
                                                         }, new TongzhiDialog.onNoOnclickListener() {
                                                             @Override
                                                             public void onNoClick() {
                                                                 tzd.hide();
                                                             }
                                                         });

                                                     }else{
                                                         ToaUtis.show(MyStoreAuthPicsActivity.this,"CBKC机构规定，CBKC机构不可与其他机构同时认证");
                                                     }

                                                     llay_authpics_pictures2.setVisibility(View.GONE);
                                                     llay_authpics_pictures3.setVisibility(View.GONE);
                                                 } else {
                                                     llay_authpics_pictures2.setVisibility(View.VISIBLE);
                                                     llay_authpics_pictures3.setVisibility(View.VISIBLE);
                                                 }
                                             } else if (tag.equals("2")) {
                                                 // Slots two and three refuse "CBKC认证": a toast is
                                                 // shown and the slot keeps its previous type.
                                                 if (name.equals("CBKC认证")) {
                                                     ToaUtis.show(MyStoreAuthPicsActivity.this, "CBKC机构规定，CBKC机构不可与其他机构同时认证");
                                                 } else {
                                                     ln2 = name;
                                                     tvClfy2.setText(name);
                                                     l2 = _id;
                                                 }


                                             } else {
                                                 if (name.equals("CBKC认证")) {
                                                     ToaUtis.show(MyStoreAuthPicsActivity.this, "CBKC机构规定，CBKC机构不可与其他机构同时认证");
                                                 } else {
                                                     ln3 = name;
                                                     tvClfy3.setText(name);
                                                     l3 = _id;
                                                 }

                                             }
                                             // The dialog is dismissed after every item click,
                                             // including a refused one.
                                             if (penDialog != null) {
                                                 penDialog.dismiss();
                                             }
                                         }
                                     }

        );
    }

    /**
     * 获取认证种类
     */
    public void getCert() {
        // Posts the app parameters and parses the reply twice: first as HttpResult for the result
        // flag, then as MSAuthZsKindBean for the list. Only result "1" with a non-empty data list
        // replaces zskindData and installs a new adapter. Otherwise the list stays empty and the
        // old zskindData is kept.
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example/index.php?m=Czanimal&a=getCert", params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // The callback casts the response object to String both here and for
                        // parsing. A parse failure lands in the catch below.
                        Log.e("证书类别返回结果", (String) t);
                        Gson gson = new Gson();
                        try {
                            HttpResult res = gson.fromJson((String) t,
                                    HttpResult.class);
                            if (res.getResult().equals("1")) {
                                MSAuthZsKindBean msAuthZsKindBean = gson
                                        .fromJson((String) t, MSAuthZsKindBean.class);
                                if (msAuthZsKindBean.data != null) {
                                    if (msAuthZsKindBean.data.size() > 0) {
                                        zskindData = msAuthZsKindBean.data;
                                        authKindAdapter = new MSAuthKindAdapter(context, zskindData);
                                        lvZsKind.setAdapter(authKindAdapter);

                                        Log.e("设置适配器", "---------");
                                    }
                                }

                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Runs after the try in every success path, so the spinner stops even when
                        // the reply is rejected or unreadable.
                        pbWait.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        showToast("网络出现状况，请检查网络");
                        // On failure the list stays empty and only the toast explains why.
                        pbWait.setVisibility(View.GONE);
                    }

                });

    }

    /**
     * tzd is created in viewInit and shared by the clear dialogs and the CBKC notice.
     */
    TongzhiDg tzd;
    /**
     * Created lazily in onActivityResult and reused. It is dismissed on every upload outcome and
     * when no storage is mounted.
     */
    private LoadingDialog dg;

    @SuppressLint("SdCardPath")
    public void uploadBitmap(Bitmap btmp) {
        saveBitmapFile(btmp);
        File sdDir = null;
        sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        AjaxParams params = new AjaxParams();
        params.put("shopid", CacheUtils.getString(this, "user_id", ""));
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        try {
            // The catch shows that this put opens the file. If saving failed and the file is
            // missing, the loading dialog is closed, a toast is shown and no request is sent.
            params.put("pic", new File("/sdcard" + sdDir.getPath()
                    + "/czImg/01.JPEG"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (dg != null) {
                dg.dismiss();
            }
            CustomToast.showToast(this, "图片保存失败", 1000);
            return;
        }
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example/index.php?m=Czanimal&a=addimg", params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.e("上传图片返回结果", (String) t);
                        Gson gson = new Gson();
                        try {
                            HttpResult res = gson.fromJson((String) t,
                                    HttpResult.class);
                            String result = res.getResult();
                            String msg = res.getMsg();
                            // Result "1" carries the stored picture path in "data" and the URL
                            // prefix in imgprefix[0]. Each successful upload overwrites ip for all
                            // slots.
                            if (result.equals("1")) {
                                JSONObject jsonObject = new JSONObject((String) t);
                                String data = jsonObject.getString("data");

                                JSONArray imgArray = jsonObject
                                        .getJSONArray("imgprefix");
                                // 获取图片的IP地址
                                ip = imgArray.getString(0);
                                // flag routes the returned path to one slot. Any value other than
                                // "1" to "3" stores nothing.
                                if (flag != null && flag.equals("1")) {
                                    onePic = data;
                                }
                                if (flag != null && flag.equals("2")) {
                                    twoPic = data;
                                }
                                if (flag != null && flag.equals("3")) {
                                    threePic = data;
                                }
                                // Shows the local bitmap instead of reloading it from the server,
                                // using the same flag routing as the path.
                                if (btmp != null) {
                                    Drawable drawable = new BitmapDrawable(
                                            getResources(), btmp);
                                    if (flag != null && flag.equals("1")) {
                                        ivPic1.setImageDrawable(drawable);
                                    } else if (flag != null && flag.equals("2")) {
                                        ivPic2.setImageDrawable(drawable);
                                    } else if (flag != null && flag.equals("3")) {
                                        ivPic3.setImageDrawable(drawable);
                                    }

                                }
                            } else {
                                // A result other than "1" shows the server's msg and leaves the
                                // slot unchanged.
                                CustomToast.showToast(
                                        MyStoreAuthPicsActivity.this, msg, 1500);
                            }

                        } catch (Exception e) {
                            // Covers a missing "data" or "imgprefix" or any cast or parse error,
                            // and shows a generic upload failure toast.
                            e.printStackTrace();
                            CustomToast.showToast(
                                    MyStoreAuthPicsActivity.this, "图片上传失败", 1500);
                        }
                        // Dismissed after both the accepted and the rejected branch, so the
                        // loading dialog never stays open after a reply.
                        if (dg != null) {
                            dg.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // A network failure also closes the loading dialog before the toast.
                        if (dg != null) {
                            dg.dismiss();
                        }
                        CustomToast.showToast(MyStoreAuthPicsActivity.this,
                                "网络不可用", 1000);
                    }

                });
    }

    /**
     * 获取bitmap的大小
     *
     * @param bitmap
     * @return
     */
    @SuppressLint("NewApi")
    public long getBitmapsize(Bitmap bitmap) {
        // Both branches give rows times height in bytes. For example, a 100×50 ARGB_8888 bitmap
        // has 400 bytes per row, giving 20000 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // earlier version
        return bitmap.getRowBytes() * bitmap.getHeight();

    }

    @SuppressLint("SdCardPath")
    public void saveBitmapFile(Bitmap bitmap) {
        // Writes only when external storage is mounted. Otherwise it shows a toast and closes the
        // loading dialog, but uploadBitmap still goes on to its file lookup.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdDir = null;
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
            File f1 = null;
            // The directory is "/sdcard" plus the external storage path plus "/czImg". Both
            // branches end with f1 pointing at 01.JPEG inside it, the one file every upload
            // reuses.
            File f = new File("/sdcard" + sdDir.getPath() + "/czImg");
            if (f.exists()) {
                (new File("/sdcard" + sdDir.getPath() + "/czImg")).delete();
                f1 = new File("/sdcard" + sdDir.getPath() + "/czImg/01.JPEG");
                Log.e("存在", "存在");
            } else {
                (new File("/sdcard" + sdDir.getPath() + "/czImg")).mkdirs();
                f1 = new File("/sdcard" + sdDir.getPath() + "/czImg/01.JPEG");
                Log.e("不存在", "不存在");
            }
            try {
                FileOutputStream out = new FileOutputStream(f1);
                try {
                    // The finally block closes the stream even when compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                } finally {
                    out.close();
                }
                Log.i("--", "已经保存");
            } catch (FileNotFoundException e) {
                // A failed write deletes the partial file, so uploadBitmap's put then fails and
                // takes its error path.
                e.printStackTrace();
                f1.delete();
            } catch (IOException e) {
                e.printStackTrace();
                f1.delete();
            }
        } else {
            CustomToast.showToast(this, "请插入sd卡", 1000);
            if (dg != null) {
                dg.dismiss();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent contects) {
        // The first switch handles picture results only. Breed results with request codes 1000 to
        // 3000 fall through to its default branch.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Each dimension is divided by 4, so a 4000×3000 photo decodes as 1000×750,
                    // which is 1/16 of the pixels.
                    opts.inSampleSize = 4; // 宽高设为原来的四分之一
                    // Reads image.jpg from the storage root, the file that onClick(int) told the
                    // camera to write through EXTRA_OUTPUT. The two names must match.
                    Bitmap bitmap = BitmapFactory.decodeFile(
                            Environment.getExternalStorageDirectory()
                                    + "/image.jpg", opts);

                    // comp returns a separate bitmap, so the decoded one is recycled right away.
                    // Only the compressed copy is uploaded and shown.
                    Bitmap bt = BitmapUtils.comp(bitmap);
                    bitmap.recycle();
                    // One loading dialog is reused across uploads and shown before the upload
                    // starts.
                    if (dg == null) {
                        dg = new LoadingDialog(this);
                    }
                    dg.show();
                    uploadBitmap(bt);
                    break;
                case CHOOSE_PICTURE:
                    getContentResolver();

                    Uri originalUri = contects.getData(); // 获得图片的uri

                    Bitmap photo;
                    try {
                        // The chosen album image is loaded through BitmapUtils.getThumbnail with
                        // 1024. A null result skips the upload without any message.
                        photo = BitmapUtils.getThumbnail(
                                MyStoreAuthPicsActivity.this, originalUri, 1024);
                        if (photo != null) {
                            Bitmap bitm = BitmapUtils.comp(photo);
                            photo.recycle();
                            if (dg == null) {
                                dg = new LoadingDialog(this);
                            }
                            dg.show();
                            uploadBitmap(bitm);
                        }
                    } catch (FileNotFoundException e) {
                        // No loading dialog has been shown yet at this point, so failures are only
                        // logged.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs for every result, whatever the request code, and keys on the result code that
        // MSKindActivity returns. "gps" becomes the shown breed name and "ids" becomes the slot's
        // z value. For example, tapping breed row two starts request 2000, and a returned result
        // code 2000 fills zn2 and z2.
        switch (resultCode) {
            case 1000:
                zn1 = contects.getStringExtra("gps");
                z1 = contects.getStringExtra("ids");

                tvHtzl.setText(zn1);
                break;
            case 2000:
                zn2 = contects.getStringExtra("gps");
                z2 = contects.getStringExtra("ids");
                // 证书二
                tvHtzl2.setText(zn2);
                break;
            case 3000:
                zn3 = contects.getStringExtra("gps");
                z3 = contects.getStringExtra("ids");
                tvHtzl3.setText(zn3);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, contects);
    }

    /**
     * Starts a crop with a 3:2 frame and 300×200 output, returning the data in the result. That
     * result arrives under RESULT_REQUEST_CODE, which onActivityResult's first switch sends to
     * default.
     */
    public void startPhotoZoom(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，3：2
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, RESULT_REQUEST_CODE);

    }

    /**
     * Cancelling the source sheet does nothing, and flag keeps its value until the next picture
     * tap.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(int whichButton) {// 选择图片来源回调
        // Button 0 opens the album picker and button 1 opens the camera. Any other index does
        // nothing.
        switch (whichButton) {
            case 0:
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                openAlbumIntent.setType("image/*");
                startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                break;
            case 1:

                Log.e("pai照", "---");
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to image.jpg in the storage root, the same path the
                // TAKE_PICTURE branch decodes. Each shot overwrites the previous one.
                Uri imageUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "image.jpg"));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
                break;

            default:
                break;
        }
    }
}
