/*
 * Lets a store owner create or edit an advertisement slot: pick a category, a link type, a link
 * target, an uploaded image and a sort order, then save it to the server. onCreate binds the
 * views, fills edit values from the launching Intent, and asynchronously loads the category and
 * link-type lists that the bottom dialog later shows. The image comes from the gallery or camera,
 * goes through the crop page, and is uploaded; the server path it returns is stored in wl_pic.
 * Link targets come back from three picker pages through onActivityResult and, with the other
 * selections, are held in fields that httprealse sends with a signature.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quasalin.app.adapter.AvderlianTypeAdapter;
import com.quasalin.app.adapter.DpcateAdapter1;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.AddAdverBean;
import com.quasalin.app.bean.AdverBean;
import com.quasalin.app.czServer.util.OsClipPictureActivity;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.FabutDialog;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the ActionSheet selection listener and cancel listener, so the sheet's
 * button choice arrives in onClick(int).
 */
public class Add_AdverActivity extends BaseActivity implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

    /**
     * Request code for the crop page; its result carries the cropped file path to upload.
     */
    private static final int FLAG_MODIFY_FINISH = 7;
    private RelativeLayout relLay_mystore_yfmb_back;
    private RelativeLayout Re_pai, Re_adver, Re_lian_wei, Re_lian_type, Re_fen;
    private TextView tv_lian_wei, tv_lian_type, tv_fen, txt_mystore_yfmb_title;
    private ImageView Img_avder, img_wen_1, img_wen_2;
    private EditText et_pai;
    private Button btn_relase;
    private ProgressBar pbWait;
    private Dialog penDialog;
    /**
     * Chooses which list showTypeWindow shows and which branch its item click runs: true for
     * categories, false for link types.
     */
    private boolean flag = true;
    private String fl_id = "";  //分类id
    /**
     * Link type value; "1", "2" and "16" each need a separate picker page for the link target, and
     * any other value is itself the target.
     */
    private String dict_value = "";  //类型id
    private String dict_name = "";  //链接类型名称
    /**
     * Target ids filled by the picker pages (p_id from request codes 100 and 300, catid from 200)
     * or, for plain link types, catid takes dict_value.
     */
    private String p_id = "";
    private String catid = "";
    List<AddAdverBean.DataBean.DpflBean> dpfllist;
    private List<AddAdverBean.DataBean.WlTypeBean> wl_typelist;
    private MyListView lvSsq;
    DpcateAdapter1 dca;
    AvderlianTypeAdapter adlta;
    private FinalBitmap bitmap;
    /**
     * Server-relative image path returned by the upload, or from the edited slot; empty means no
     * image yet and blocks saving.
     */
    private String wl_pic = "";
    /**
     * Slot id; non-empty means edit mode, which changes the button and title and adds "id" to the
     * save request.
     */
    private String id = "";
    /**
     * Image URL prefix passed in when editing, joined with wl_pic to load the current picture.
     */
    private String ip = "";
    private String wl_type_name = "";
    private String wl_fl_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.acitivity_add_adver);
        bitmap = FinalBitmap.create(Add_AdverActivity.this);
        // Views must be bound before getParem, which writes the edit values into them.
        initview();
        getParem();
        // Runs asynchronously; the two selection lists stay unset until the response arrives.
        getAdverinfo();
        Listen();
    }

    /**
     * Fills the form for editing from the Intent's "bean" bundle; with no bundle every field keeps
     * its empty default and the page adds a new slot.
     */
    private void getParem() {
        Bundle bd = getIntent().getBundleExtra("bean");
        if (bd != null) {
            ip = getIntent().getStringExtra("ip");
            AdverBean.DataBean db = (AdverBean.DataBean) bd.getSerializable("adver");
            if (db != null) {
                Log.i("adver", "接收时间："+db.getWl_date());
                wl_pic = db.getWl_pic();
                Glide.with(this).load(ip + wl_pic).into(Img_avder);
                id = db.getWl_id();
                if (!id.equals("")) {
                    btn_relase.setText("确认修改");
                    txt_mystore_yfmb_title.setText("修改广告");
                }
                // Cursor is put after the restored sort number so typing continues at its end.
                et_pai.setText(db.getWl_orderid());
                et_pai.setSelection(db.getWl_orderid().length());
                // The stored ids are kept as they are, so saving without new choices sends the
                // same link target and category back.
                dict_value = db.getWl_type();
                fl_id = db.getWl_flid();
                p_id = db.getWl_spid();
                catid = db.getWl_catid();
                wl_type_name = db.getWl_type_name();
                wl_fl_name = db.getWl_fl_name();
                tv_fen.setText(wl_fl_name);
                tv_lian_type.setText(wl_type_name);
                // For the three picker-based link types only a marker text is shown, since the
                // target is an id; other types show their name as the target.
                if (dict_value.equals("1")) {
                    tv_lian_wei.setText("已添加");
                } else if (dict_value.equals("2")) {
                    tv_lian_wei.setText("已添加");
                } else if (dict_value.equals("16")) {
                    tv_lian_wei.setText("已添加");
                } else {
                    tv_lian_wei.setText(wl_type_name);
                }
            }
        }
    }


    /**
     * Binds the views only; listeners are attached later in Listen.
     */
    private void initview() {
        relLay_mystore_yfmb_back = (RelativeLayout) findViewById(R.id.relLay_mystore_yfmb_back);
        Re_pai = (RelativeLayout) findViewById(R.id.Re_pai);
        Re_adver = (RelativeLayout) findViewById(R.id.Re_adver);
        Re_lian_wei = (RelativeLayout) findViewById(R.id.Re_lian_wei);
        Re_lian_type = (RelativeLayout) findViewById(R.id.Re_lian_type);
        Re_fen = (RelativeLayout) findViewById(R.id.Re_fen);
        tv_lian_wei = (TextView) findViewById(R.id.tv_lian_wei);
        tv_lian_type = (TextView) findViewById(R.id.tv_lian_type);
        tv_fen = (TextView) findViewById(R.id.tv_fen);
        txt_mystore_yfmb_title = (TextView) findViewById(R.id.txt_mystore_yfmb_title);
        Img_avder = (ImageView) findViewById(R.id.Img_avder);
        img_wen_1 = (ImageView) findViewById(R.id.img_wen_1);
        img_wen_2 = (ImageView) findViewById(R.id.img_wen_2);
        btn_relase = (Button) findViewById(R.id.btn_relase);
        et_pai = (EditText) findViewById(R.id.et_pai);
        et_pai.setSelection(et_pai.getText().toString().length());

    }

    //获取添加广告位所需的分类和链接类型
    public void getAdverinfo() {
        // The signature is computed over a plain map holding the same non-signature parameters as
        // the request.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", CacheUtils.getString(this, "user_id", ""));
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(this, "user_id", ""));
        params.put("sign", BaseMethod.sign(map));
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example/index.php?m=Czdpadver&a=getAdverinfo", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                Log.i("adver", "获取添加广告位信息:" + o.toString());
                Gson g = new Gson();
                AddAdverBean aadb = g.fromJson(o.toString(), AddAdverBean.class);
                // Both lists are read by showTypeWindow and indexed by the clicked position in its
                // item listener.
                dpfllist = aadb.getData().getDpfl();
                wl_typelist = aadb.getData().getWl_type();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Sends the current selections to the save endpoint; the signing map mirrors the posted
     * parameters, with "id" in both only in edit mode.
     */
    private void httprealse() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", CacheUtils.getString(this, "user_id", ""));
        if (!id.equals("")) {
            map.put("id", id);
        }
        map.put("wl_type", dict_value);
        map.put("wl_flid", fl_id);
        // Sort order is sent as typed text; the button handler has already refused an empty value.
        map.put("wl_orderid", et_pai.getText().toString());
        map.put("wl_pic", wl_pic);
        map.put("wl_spid", p_id);
        map.put("wl_catid", catid);
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(this, "user_id", ""));
        if (!id.equals("")) {
            params.put("id", id);
        }
        params.put("wl_type", dict_value);
        params.put("wl_flid", fl_id);
        params.put("wl_orderid", et_pai.getText().toString());
        params.put("wl_pic", wl_pic);
        params.put("wl_spid", p_id);
        params.put("wl_catid", catid);
        // The sign goes last and is not itself part of the signed map.
        params.put("sign", BaseMethod.sign(map));
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example/index.php?m=Czdpadver&a=saveAdver", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("adver", "添加广告位返回:" + o.toString());
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    // A result of "1" means success: the toast wording depends on edit mode and
                    // the page closes; otherwise the server's msg is shown and the form stays
                    // open.
                    if (obj.getString("result").equals("1")) {
                        if (!id.equals("")) {
                            ToaUtis.show(Add_AdverActivity.this, "修改广告位成功");
                        } else {
                            ToaUtis.show(Add_AdverActivity.this, "添加广告位成功");
                        }
                        finish();
                    } else {
                        ToaUtis.show(Add_AdverActivity.this, obj.getString("msg"));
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
     * Attaches all click handlers; the two selection rows share showTypeWindow and differ only in
     * the flag they set first.
     */
    private void Listen() {
        //添加
        btn_relase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and only the first empty field is reported, e.g.
                // with category and image both missing only the category message appears.
                if (tv_fen.getText().toString().equals("")) {
                    ToaUtis.show(Add_AdverActivity.this, "请您添加所选分类");
                } else if (tv_lian_type.getText().toString().equals("")) {
                    ToaUtis.show(Add_AdverActivity.this, "请您添加链接类型");
                } else if (tv_lian_wei.getText().toString().equals("")) {
                    ToaUtis.show(Add_AdverActivity.this, "请您添加链接位置");
                } else if (wl_pic.equals("")) {
                    ToaUtis.show(Add_AdverActivity.this, "请您添加广告位图片");
                } else if (et_pai.getText().toString().equals("")) {
                    ToaUtis.show(Add_AdverActivity.this, "请您添加排序");
                } else {
                    httprealse();
                }

            }
        });
        //提示
        img_wen_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both help icons show the same sort-order explanation.
                showti("排序", "设置得数值越小，优先级别越高，排序越靠前。");
            }
        });
        img_wen_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showti("排序", "设置得数值越小，优先级别越高，排序越靠前。");
            }
        });

        relLay_mystore_yfmb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //添加广告位图片
        Re_adver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery/camera choice; the chosen button index comes back through
                // onClick(int).
                ActionSheet.showSheet(Add_AdverActivity.this, Add_AdverActivity.this, Add_AdverActivity.this);
            }
        });
        //链接到哪里
        Re_lian_wei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target page depends on the link type, so a link type must be chosen first.
                if (!dict_value.equals("")) {
                    if (dict_value.equals("1")) {
                        // Each picker uses its own request code (100, 200, 300) so
                        // onActivityResult can tell which id to read back.
                        Intent in = new Intent(Add_AdverActivity.this, AvderDanActivity.class);
                        in.putExtra("is_shouing", "2");
                        in.putExtra("p_id", p_id);
                        startActivityForResult(in, 100);
                    } else if (dict_value.equals("2")) {
                        Intent in = new Intent(Add_AdverActivity.this, AvderPlistActivity.class);
                        in.putExtra("catid", catid);
                        startActivityForResult(in, 200);
                    } else if (dict_value.equals("16")) {
                        Intent in = new Intent(Add_AdverActivity.this, AvderShouingActivity.class);
                        in.putExtra("p_id", p_id);
                        startActivityForResult(in, 300);
                    }
                } else {
                    ToaUtis.show(Add_AdverActivity.this, "请您添加链接类型");
                }

            }
        });
        //链接类型
        Re_lian_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before showTypeWindow, which reads it to pick the list and the click
                // behaviour.
                flag = false;
                showTypeWindow();
            }
        });
        //分类
        Re_fen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = true;
                showTypeWindow();
            }
        });
    }

    /**
     * Receives the ActionSheet button index: IMAGE_REQUEST_CODE starts a gallery pick,
     * CAMERA_REQUEST_CODE the camera.
     */
    @Override
    public void onClick(int whichButton) {
        switch (whichButton) {
		/* 相册选图 */
            case IMAGE_REQUEST_CODE:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, FLAG_CHOOSE_IMG);
                break;
		/* 拍照 */
            case CAMERA_REQUEST_CODE:
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                /* 判断存储卡是否可以用，可用进行存储 */
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    // The photo is written to a fixed file in the public DCIM folder, only when
                    // external storage is mounted; the camera result branch rebuilds the same
                    // path.
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
                }
                startActivityForResult(intentFromCapture, FLAG_CHOOSE_CAMERA);
                Log.e("pai照", "---");
                break;
        }
    }

    /**
     * Handles three stages of the image flow (gallery pick, camera shot, crop result) and then,
     * independently, the replies from the three link-target pickers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            if (data != null) {
                // 得到图片的Uri
                Uri uri = data.getData();
                // Uri没有authority时直接使用其路径
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // 查询选择图片
                    Cursor cursor = getContentResolver().query(uri,
                            new String[]{MediaStore.Images.Media.DATA}, null,
                            null, null);
                    // 返回 没找到选择图片
                    if (null == cursor) {
                        // Without a cursor no file path can be resolved, so no crop page is
                        // started.
                        Toast.makeText(getApplicationContext(), "图片没找到",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 光标移动至开头 获取图片路径
                    if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
                        // Covers an empty result or a provider lacking the DATA column.
                        cursor.close();
                        Toast.makeText(getApplicationContext(), "图片没找到",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();

                    // The crop page receives the resolved file path and the ratio string "0.42" as
                    // extras, and replies under FLAG_MODIFY_FINISH.
                    Intent intent2 = new Intent(Add_AdverActivity.this, OsClipPictureActivity.class);
                    intent2.putExtra("path", path);
                    intent2.putExtra("clipRatio", "0.42");
                    startActivityForResult(intent2, FLAG_MODIFY_FINISH);
                } else {
                    // An empty authority means the Uri already carries a file path, so it is
                    // passed on directly.
                    Intent intent2 = new Intent(Add_AdverActivity.this, OsClipPictureActivity.class);
                    intent2.putExtra("path", uri.getPath());
                    intent2.putExtra("clipRatio", "0.42");
                    startActivityForResult(intent2, FLAG_MODIFY_FINISH);
                }
            }
            // 拍照
        } else if (requestCode == FLAG_CHOOSE_CAMERA && resultCode == RESULT_OK) {
            // 判断存储卡是否可用
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // The taken photo is read back from the file named in EXTRA_OUTPUT when the camera
                // started.
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File tempFile = new File(path, IMAGE_FILE_NAME);
                String pa = "" + Uri.fromFile(tempFile);
                Log.i("adver", "地址：" + pa.replace("file://", ""));
                Intent intent2 = new Intent(Add_AdverActivity.this, OsClipPictureActivity.class);
                intent2.putExtra("path", pa.replace("file://", ""));
                intent2.putExtra("clipRatio", "0.42");
                startActivityForResult(intent2, FLAG_MODIFY_FINISH);
            } else {
                Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            if (data != null) {
                // The cropped file path; the loading dialog is created once, reused, and dismissed
                // by the upload callbacks.
                String path = data.getStringExtra("path");
                Log.i("adver", "path :" + path);
                if (dg == null) {
                    dg = new LoadingDialog(this);
                }
                dg.show();
                uploadBitmap(path);
            }
        }
        //链接位置选择页面的返回结果
        if (data != null) {
            // These picker branches act whenever data is returned, whatever the resultCode, and
            // mark the target as chosen so the save check passes.
            if (requestCode == 100) {
                p_id = data.getStringExtra("p_id");
                tv_lian_wei.setText("已添加");
            } else if (requestCode == 200) {
                catid = data.getStringExtra("catid");
                tv_lian_wei.setText("已添加");
            } else if (requestCode == 300) {
                p_id = data.getStringExtra("p_id");
                Log.i("adver", "qian:" + p_id);
                // An empty p_id from this picker makes catid take the link type value itself, e.g.
                // "16".
                if (p_id.equals("")) {
                    catid = dict_value;
                    Log.i("adver", "  catid: " + catid);
                }
                tv_lian_wei.setText("已添加");
            }
        }

    }

    /**
     * Uploads the image file with a signature computed over the user id only, and on success
     * stores the returned server path in wl_pic and shows the image.
     */
    @SuppressLint("SdCardPath")
    public void uploadBitmap(String path) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", CacheUtils.getString(this, "user_id", ""));
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(this, "user_id", ""));
        try {
            // If the file is missing, the error is only printed and the request is posted without
            // the picture.
            params.put("pic", new File(path));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        params.put("sign", BaseMethod.sign(map));

        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example/index.php?m=Czdpadver&a=adverPic", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    // The result field is read through HttpResult first; the raw JSON is parsed
                    // again only on success to get data and imgpath.
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    String result = res.getResult();
                    String msg = res.getMsg();
                    if ("1".equals(result)) {
                        JSONObject job = new JSONObject((String) t);
                        String dataString = job.getString("data");
                        // wl_pic is set before display, so the saved path is kept even if showing
                        // the image fails.
                        wl_pic = dataString;
                        // The first imgpath entry is the URL prefix joined with the returned path
                        // for display.
                        String ip = job.getJSONArray("imgpath").getString(0);
                        if (dataString != null) {
                            bitmap.display(Img_avder, ip + dataString);
                        }
                    } else {
                        CustomToast.showToast(Add_AdverActivity.this, msg, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissal comes after the try block, so the dialog closes even when parsing
                // throws.
                if (dg != null) {
                    dg.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On network failure the dialog is closed and wl_pic keeps its previous value.
                if (dg != null) {
                    dg.dismiss();
                }
                CustomToast.showToast(Add_AdverActivity.this, "网络不可用", 1000);
            }
        });
    }

    /**
     * Request codes for the gallery pick and the camera shot; they differ from 7 and from the
     * picker codes 100, 200 and 300.
     */
    private static final int FLAG_CHOOSE_IMG = 17;

    private static final int FLAG_CHOOSE_CAMERA = 23;

    private LoadingDialog dg;

    private static final String IMAGE_FILE_NAME = "image.jpg";

    private static final String FILE_SAVEPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/DCIM/Camera";


    /**
     * Button indices delivered by ActionSheet to onClick(int), not request codes.
     */
    private static final int IMAGE_REQUEST_CODE = 0;

    private static final int CAMERA_REQUEST_CODE = 1;

    private static final int RESULT_REQUEST_CODE = 2;
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private Uri origUri;

    /**
     * 弹出框
     */
    private void showTypeWindow() {
        // A new dialog is built on every call, filled from the list chosen by flag, and anchored
        // at the bottom at full size.
        penDialog = new Dialog(Add_AdverActivity.this, R.style.Theme_Light_Dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_zskind, null);

        lvSsq = (MyListView) dialogView.findViewById(R.id.lv_zskind_content);
        pbWait = (ProgressBar) dialogView.findViewById(R.id.pb_zskind_wait);
        ImageView ivBack = (ImageView) dialogView.findViewById(R.id.img_zskind_back);
        // The lists are already in memory, so the progress bar is hidden again before the dialog
        // shows.
        pbWait.setVisibility(View.VISIBLE);
        if (flag) {
            dca = new DpcateAdapter1(Add_AdverActivity.this, dpfllist);
            lvSsq.setAdapter(dca);
            dca.notifyDataSetChanged();
        } else {
            adlta = new AvderlianTypeAdapter(Add_AdverActivity.this, wl_typelist);
            lvSsq.setAdapter(adlta);
            adlta.notifyDataSetChanged();
        }
        pbWait.setVisibility(View.GONE);
        Window window = penDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        penDialog.setContentView(dialogView);
        penDialog.show();

        // 设置监听事件
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon closes the dialog without changing any selection.
                penDialog.dismiss();
            }
        });

        // The clicked position indexes whichever list was chosen by flag when the dialog was
        // built.
        lvSsq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag) {
                    // fl_id is replaced even when empty, but the label only changes for a
                    // non-empty id.
                    fl_id = dpfllist.get(position).getFl_id();
                    if (!fl_id.equals("")) {
                        tv_fen.setText(dpfllist.get(position).getFl_name());
                    }
                } else {
                    // Choosing a link type resets the target: picker-based types clear the target
                    // text so a new target must be picked before saving; other types take their
                    // own name as target and their value as catid.
                    dict_value = wl_typelist.get(position).getDict_value();
                    if (!dict_value.equals("")) {
                        dict_name = wl_typelist.get(position).getDict_name();
                        tv_lian_type.setText(wl_typelist.get(position).getDict_name());
                    }
                    if (dict_value.equals("1")) {
                        tv_lian_wei.setText("");
                    } else if (dict_value.equals("2")) {
                        tv_lian_wei.setText("");
                    } else if (dict_value.equals("16")) {
                        tv_lian_wei.setText("");
                    } else {
                        tv_lian_wei.setText(dict_name);
                        catid = dict_value;
                    }
                }
                // Every item click closes the dialog after applying the choice.
                if(penDialog !=null){
                    penDialog.dismiss();
                }
            }
        });
    }

    /**
     * Help dialog, rebuilt on each showti call; both of its listeners only close it.
     */
    FabutDialog fdg;

    /**
     * 提示框
     */
    private void showti(String title, String str) {

        // Shows a help dialog whose heading is the title followed by "说明" and whose body is str.
        fdg = new FabutDialog(Add_AdverActivity.this);
        fdg.setYesOnclickListener(new FabutDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {

                fdg.dismiss();

            }
        });
        fdg.setMessage(title + "说明");
        fdg.setStr(str);
        fdg.show();
        // Full-screen size is applied after show, taken from the default display's width and
        // height.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = fdg.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = d.getHeight(); // 高度设置为屏幕高度
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        fdg.getWindow().setAttributes(p);

        fdg.setOnCanceled(new FabutDialog.onCance() {
            @Override
            public void onCanceled() {

                fdg.dismiss();

            }
        });

    }

}
