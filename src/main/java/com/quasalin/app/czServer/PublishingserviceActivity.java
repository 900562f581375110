/*
 * Drives a form for publishing or saving a service listing. When the launching intent carries an
 * "osid" extra, http() fetches that listing and fills the views and os_* fields; otherwise the
 * form starts empty. Child screens started with request codes 1 to 5 send back content, rule,
 * introduction and the two category picks, while the action sheet leads through gallery or camera
 * to a crop screen and then to uploadBitmap, which keeps the server's photo JSON in os_photo. Both
 * buttons run the same validation chain, then FaServer posts the os_* fields together with the
 * current view text.
 */
package com.quasalin.app.czServer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.PicBean1;
import com.quasalin.app.czServer.util.OsClipPictureActivity;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.TimeDateUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 发布服务页面
 */
public class PublishingserviceActivity extends BaseActivity implements View.OnClickListener,
        DialogInterface.OnCancelListener, ActionSheet.OnActionSheetSelected {
    private Button btn_fa, btn_cun;
    private TextView yuyue, usetime, xiangxibianji, fuwu_bianji, tv_fuwu_type, tv_fuwu_oo;
    private TextView tv_stop_time, tv_start_time, guizebianji;
    private RelativeLayout re_fuwu_type, start_time, stop_time;
    private RelativeLayout re_fuwu_content, re_fuwu_content1, re_fuwu_guize, re_fuwu_tuwen;
    private RelativeLayout re_fuwu_yuyue, Lay_zhanshi, re_fuwu_use_time, relLay_mystore_back;
    private LinearLayout Lay_shangchuan;
    private EditText et_fuwu_name, et_mendian_pri, et_quasalin_pri;
    private ImageView img_zhanshi, chong_shangchuan;
    /**
     * FinalBitmap loader that displays the cover image into img_zhanshi, both after http() loads a
     * listing and after a successful upload.
     */
    FinalBitmap bitmap;

    /**
     * Category ids sent by FaServer; they are filled from the loaded listing or from the
     * OsCategory results with request codes 4 and 5, and stay null until one of those sets them.
     */
    private String os_objid, os_conid;
    /**
     * Cover photo as a JSON object string, not a file path: http() stores the "os_photo" object
     * and uploadBitmap stores Gson's serialization of the upload response data. The empty default
     * is what makes both buttons refuse to submit.
     */
    private String os_photo = "";
    private String os_objname, os_conname;
    /**
     * The content, rule and introduction strings start as "" rather than null because onClick
     * compares them with equals("") to decide whether the form is complete.
     */
    private String os_content = "";
    /**
     * Never assigned in the shown code; FaServer derives the dates from the start and stop
     * TextViews instead.
     */
    private String os_beginDate, os_endDate;
    /**
     * Filled by FaServer just before posting: "1" when the usetime label is the
     * weekend-and-holiday text, "2" for anything else.
     */
    private String os_availableTime = "";
    /**
     * Filled by FaServer from the yuyue label, mapping the four known texts to "1" to "4".
     */
    private String os_appo = "";
    /**
     * os_option is set to "1" by btn_fa and "2" by btn_cun right before validation, so FaServer
     * always sends the value of the last button pressed.
     */
    private String os_option, os_rule = "";
    private String os_introduce = "";
    private String os_catname = "";
    /**
     * Id of the listing being edited; it stays "" when the intent has no extras, and then http()
     * is skipped and no os_id is sent by FaServer.
     */
    private String os_id = "";
    /**
     * Loading dialog shown while the cover image uploads; it is created in initview and recreated
     * in onActivityResult if it is ever null.
     */
    LoadingDialog dg;
    /**
     * Camera output file name; onClick(int) and the camera branch of onActivityResult both build
     * DCIM plus this name, so the two must stay in sync.
     */
    private static final String IMAGE_FILE_NAME = "image.jpg";// 拍照文件名称
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/DCIM/Camera";

    private Uri origUri;

    /**
     * The three flag codes 17, 23 and 7 must stay distinct from the request codes 1 to 5 used for
     * the child screens, because onActivityResult routes results by request code alone.
     */
    private final static int CHOOSE_PICTURE = 1;
    private final static int FLAG_CHOOSE_CAMERA = 23;

    // 裁剪完成的标记
    private static final int FLAG_MODIFY_FINISH = 7;

    // 启动手机相册程序的标记
    private final static int FLAG_CHOOSE_IMG = 17;// 选取相册
    private final static int TAKE_PICTURE = 0;
    /**
     * Dialogs built in initview and wired in Listen; each "yes" callback writes the chosen text
     * into yuyue or usetime, and FaServer later maps that text back to a code.
     */
    AppointmentDialog atd;
    UsetimeDialog utd;

    /**
     * Order matters: initview must create the views and dialogs before Listen attaches listeners
     * to them, and getParam must run before the os_id check that decides whether to load an
     * existing listing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publishingservice);
        bitmap = FinalBitmap.create(this);
        initview();
        getParam();
        if (!os_id.equals("")) {
            http();
        }
        Listen();
    }

    /**
     * Reads the "osid" extra into os_id; with no extras at all, os_id keeps its "" default.
     */
    private void getParam() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            os_id = bd.getString("osid");
        }
    }

    /**
     * Loads one listing for os_id and fills the form. The preview layout is shown and the upload
     * prompt hidden before the request, since an existing listing already has a cover image.
     */
    private void http() {
        Lay_zhanshi.setVisibility(View.VISIBLE);
        Lay_shangchuan.setVisibility(View.GONE);
        AjaxParams params = new AjaxParams();
        params.put("os_id", os_id);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        params.put("dp_id", CacheUtils.getString(this, "user_id", ""));
        FinalHttp fh = new FinalHttp();
        fh.post("http://pet.example/index.php?m=Czserve&a=getOneServe", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("devlog", o.toString());
                try {

                    // Parse errors are caught below and only printed, so a malformed reply leaves
                    // the form partly filled with whatever was set before the failure.
                    JSONObject oo = new JSONObject(o.toString());
                    JSONObject data = oo.getJSONObject("data");
                    JSONObject os_photo1 = data.getJSONObject("os_photo");
                    os_photo = os_photo1.toString();
                    JSONArray arr = oo.getJSONArray("imgprefix");
                    int result = oo.getInt("result");
                    if (result == 1) {
                        // Image URL is imgprefix[0] followed by the photo's picPrefix, the literal
                        // "900" and picFix; uploadBitmap builds the same URL from the upload
                        // response.
                        String dizhi = arr.get(0) + os_photo1.getString("picPrefix") + "900"
                                + os_photo1.getString("picFix");
                        bitmap.display(img_zhanshi, dizhi);
                        tv_fuwu_type.setText(data.getString("os_objname"));
                        tv_fuwu_oo.setText(data.getString("os_conname"));
                        os_objid = data.getString("os_objid");
                        os_conid = data.getString("os_conid");
                        et_fuwu_name.setText(data.getString("os_name"));
                        os_content = data.getString("os_content");
                        if (!os_content.equals("")) {
                            fuwu_bianji.setText("已添加");
                        }
                        et_mendian_pri.setText(data.getString("os_originalPrice"));
                        et_quasalin_pri.setText(data.getString("os_czPrice"));
                        // Appending "000" multiplies the server's date by 1000 as text, e.g.
                        // "1500000000" becomes "1500000000000"; FaServer reverses this by keeping
                        // the first 10 characters of BaseMethod.getTime's result.
                        tv_start_time.setText(BaseMethod.getStrTime(data.getString("os_beginDate") + "000"));
                        tv_stop_time.setText(BaseMethod.getStrTime(data.getString("os_endDate") + "000"));
                        // Maps os_appo codes "1" to "4" to their labels; any other value leaves
                        // the yuyue text unchanged. FaServer maps these exact strings back, so
                        // edit both places together.
                        if (data.getString("os_appo").equals("1")) {
                            yuyue.setText("无需预约");
                        } else if (data.getString("os_appo").equals("2")) {
                            yuyue.setText("提前2小时电话预约，预留逾期保留2小时");
                        } else if (data.getString("os_appo").equals("3")) {
                            yuyue.setText("提前6小时电话预约，预留逾期保留2小时");
                        } else if (data.getString("os_appo").equals("4")) {
                            yuyue.setText("提前1天电话预约，预留逾期保留2小时");
                        }
                        // Only "1" gives the weekend-and-holiday label; any other value shows the
                        // workdays-only label, matching FaServer, which sends "2" for everything
                        // but that label.
                        if (data.getString("os_availableTime").equals("1")) {
                            usetime.setText("周末法定节假日通用");
                        } else {
                            usetime.setText("只限工作日使用");
                        }
                        // The "added" markers are set only for non-empty values, so an empty rule
                        // or introduction keeps the default label and still fails validation
                        // later.
                        os_rule = data.getString("os_rule");
                        if (!os_rule.equals("")) {
                            guizebianji.setText("已添加");
                        }
                        os_introduce = data.getString("os_introduce");
                        Log.e("devlog", os_introduce);
                        if (!os_introduce.equals("")) {
                            xiangxibianji.setText("已添加");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomToast.showToast(PublishingserviceActivity.this, "网络不可用", 1000);
            }
        });
    }

    /**
     * Routes every clickable row and both buttons to onClick(View), and wires the two dialogs; it
     * relies on initview having created atd and utd.
     */
    private void Listen() {
        re_fuwu_type.setOnClickListener(this);
        relLay_mystore_back.setOnClickListener(this);// 关闭当前页面
        chong_shangchuan.setOnClickListener(this);// 重新上传照片
        re_fuwu_guize.setOnClickListener(this);// 规则
        re_fuwu_content.setOnClickListener(this);// 写服务内容
        re_fuwu_content1.setOnClickListener(this);// 选择分类
        re_fuwu_tuwen.setOnClickListener(this);// 图文
        re_fuwu_yuyue.setOnClickListener(this);// 预约
        re_fuwu_use_time.setOnClickListener(this);// 使用时间
        Lay_shangchuan.setOnClickListener(this);// 上传照片
        start_time.setOnClickListener(this);// 开始时间
        stop_time.setOnClickListener(this);// 结束时间
        btn_fa.setOnClickListener(this);
        btn_cun.setOnClickListener(this);
        // "No" only closes the dialog, leaving the previous label in place.
        atd.setNoOnclickListener(new AppointmentDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                atd.dismiss();
            }
        });
        atd.setYesOnclickListener(new AppointmentDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String st) {
                // An empty choice is ignored, so confirming without a selection keeps the old
                // yuyue text and therefore the old os_appo mapping in FaServer.
                if(!"".equals(st))
                {
                    yuyue.setText(st);
                }
                atd.dismiss();
            }
        });
        utd.setNoOnclickListener(new UsetimeDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                utd.dismiss();
            }
        });
        utd.setYesOnclickListener(new UsetimeDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String st) {
                if(!"".equals(st))
                {
                    usetime.setText(st);
                }
                utd.dismiss();
            }
        });
    }

    /**
     * Finds all views by id and creates the loading dialog and both choice dialogs; the row fields
     * are named by role, while their layout ids are numbered rel_*, which onClick(View) switches
     * on.
     */
    private void initview() {
        dg = new LoadingDialog(this);
        relLay_mystore_back = (RelativeLayout) this.findViewById(R.id.relLay_mystore_back);
        re_fuwu_type = (RelativeLayout) this.findViewById(R.id.rel_1);
        re_fuwu_content = (RelativeLayout) this.findViewById(R.id.rel_3);
        re_fuwu_content1 = (RelativeLayout) this.findViewById(R.id.rel_15);
        re_fuwu_guize = (RelativeLayout) this.findViewById(R.id.rel_10);
        re_fuwu_tuwen = (RelativeLayout) this.findViewById(R.id.rel_12);
        re_fuwu_yuyue = (RelativeLayout) this.findViewById(R.id.rel_9);
        start_time = (RelativeLayout) this.findViewById(R.id.rel_11);
        stop_time = (RelativeLayout) this.findViewById(R.id.rel_13);
        re_fuwu_use_time = (RelativeLayout) this.findViewById(R.id.rel_8);
        Lay_shangchuan = (LinearLayout) this.findViewById(R.id.Lay_shangchuan);
        Lay_zhanshi = (RelativeLayout) this.findViewById(R.id.Lay_zhanshi);
        et_fuwu_name = (EditText) this.findViewById(R.id.et_fuwu_name);
        et_mendian_pri = (EditText) this.findViewById(R.id.et_mendian_pri);
        et_quasalin_pri = (EditText) this.findViewById(R.id.et_quasalin_pri);
        yuyue = (TextView) this.findViewById(R.id.yuyue);
        guizebianji = (TextView) this.findViewById(R.id.guizebianji);
        tv_fuwu_type = (TextView) this.findViewById(R.id.tv_fuwu_type);
        fuwu_bianji = (TextView) this.findViewById(R.id.fuwu_bianji);
        xiangxibianji = (TextView) this.findViewById(R.id.xiangxibianji);
        tv_stop_time = (TextView) this.findViewById(R.id.tv_stop_time);
        tv_start_time = (TextView) this.findViewById(R.id.tv_start_time);
        tv_fuwu_oo = (TextView) this.findViewById(R.id.tv_fuwu_oo);
        usetime = (TextView) this.findViewById(R.id.usetime);
        img_zhanshi = (ImageView) this.findViewById(R.id.img_zhanshi);
        chong_shangchuan = (ImageView) this.findViewById(R.id.chong_shangchuan);
        btn_fa = (Button) this.findViewById(R.id.btn_fa);
        btn_cun = (Button) this.findViewById(R.id.btn_cun);
        atd = new AppointmentDialog(this);
        utd = new UsetimeDialog(this);
    }

    /**
     * Action sheet choice handler: 0 opens an image picker with request code FLAG_CHOOSE_IMG, 1
     * opens the camera with FLAG_CHOOSE_CAMERA; any other index does nothing.
     */
    @Override
    public void onClick(int whichButton) {
        switch (whichButton) {
            //本地文件选取的逻辑
            case 0:
                //打开手机相册的Action
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                //启动新的acitivity
                startActivityForResult(intent, FLAG_CHOOSE_IMG);

                break;
            case 1:
                //相机拍照的逻辑
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // With mounted storage the camera writes to DCIM/image.jpg; without it no
                    // output file is set, yet the camera still launches.
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path,
                            IMAGE_FILE_NAME)));
                }
                startActivityForResult(intentFromCapture, FLAG_CHOOSE_CAMERA);
                Log.e("pai照", "---");
                break;

            default:
                break;
        }

    }

    // 处理编辑页、分类页、相册、相机和裁剪页的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Child-screen results are routed by request code only, without checking resultCode; each
        // case updates state only when data is non-null. For example, content returned with code 1
        // sets os_content and marks it added, even if the returned string is empty.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    os_content = data.getStringExtra("os_content");
                    fuwu_bianji.setText("已添加");
                }
                break;
            case 2:
                // Unlike content and introduction, the rule is marked added only when the returned
                // text is non-empty.
                if (data != null) {
                    os_rule = data.getStringExtra("os_rule");
                    if (!os_rule.equals("")) {
                        guizebianji.setText("已添加");
                    }
                }
                break;
            case 3:
                if (data != null) {
                    os_introduce = data.getStringExtra("os_introduce");
                    xiangxibianji.setText("已添加");
                }
                break;
            // Codes 4 and 5 come from OsCategory started with flag "0" and "1" respectively; each
            // returns an "id" and a "name".
            case 4:
                if (data != null) {
                    os_objid = data.getStringExtra("id");
                    os_objname = data.getStringExtra("name");
                    tv_fuwu_type.setText(os_objname);
                }
                break;
            case 5:
                if (data != null) {
                    os_conid = data.getStringExtra("id");
                    os_conname = data.getStringExtra("name");
                    tv_fuwu_oo.setText(os_conname);
                }
                break;

        }
        // 本地文件选择完毕的回调
        //如果是直接从相册获取
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            // A picked image goes straight to OsClipPictureActivity with its file path, and the
            // crop result comes back as FLAG_MODIFY_FINISH.
            if (data != null) {
                //取出数据
                Uri uri = data.getData();
                // A Uri with an authority is a content Uri, so the real file path is read from the
                // MediaStore DATA column; a Uri without one is treated as a plain file Uri and its
                // path used directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    //查询选择图片
                    Cursor cursor = getContentResolver().query(
                            uri,new String[] { MediaStore.Images.Media.DATA },
                            null, null,null);
                    //返回 没找到选择图片
                    if (null == cursor) {
                        Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //光标移动至开头 获取图片路径
                    String path;
                    try {
                        // Closing the cursor in finally releases it even if reading the column
                        // throws.
                        cursor.moveToFirst();
                        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    } finally {
                        cursor.close();
                    }
                    //调用相册裁剪
                    Intent intent = new Intent(this, OsClipPictureActivity.class);
                    intent.putExtra("path", path);
                    // clipRatio is passed to the crop screen as a string; all three launches use
                    // the same value so gallery and camera images are cropped alike.
                    intent.putExtra("clipRatio", "0.666666");
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                } else {
                    //调用相册裁剪
                    Intent intent = new Intent(this, OsClipPictureActivity.class);
                    intent.putExtra("path", uri.getPath());
                    intent.putExtra("clipRatio", "0.666666");
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }
            }
        }
        //调用系统相机的请求码 并且用户点击了确定
        else if (requestCode == FLAG_CHOOSE_CAMERA && resultCode == RESULT_OK) {
            // 判断存储卡是否可以用，可用进行存储
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //调用裁剪
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File tempFile = new File(path, IMAGE_FILE_NAME);
                String pa = "" + Uri.fromFile(tempFile);
                Log.i("devlog", "地址：" + pa.replace("file://", ""));
                Intent intent = new Intent(this, OsClipPictureActivity.class);
                intent.putExtra("path", pa.replace("file://", ""));
                intent.putExtra("clipRatio", "0.666666");
                startActivityForResult(intent, FLAG_MODIFY_FINISH);
            } else {
                Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            //如果用户返回图片
            if (data != null) {
                // The crop screen returns a file path in "path"; the loading dialog is shown here
                // and dismissed by uploadBitmap's callbacks.
                String path = data.getStringExtra("path");
                //如果对话框对象未创建
                if (dg == null) {
                    dg = new LoadingDialog(this);
                }
                dg.show();
                uploadBitmap(path);
            }
        }


        // Called last, after all routing above, so this class handles every result before the base
        // class sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 上传裁剪后的封面图
    @SuppressLint("SdCardPath")
    public void uploadBitmap(String data) {

        BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(data));
        String externalStorage = Environment.getExternalStorageDirectory().getPath();
        Log.e("获取sd卡根目录", externalStorage);

        // Posts the cropped file at the given path as the "pic" part along with the shop id from
        // CacheUtils and the two app fields.
        AjaxParams params = new AjaxParams();
        //获取店铺id
        params.put("dp_id", CacheUtils.getString(this, "user_id", ""));
        String s = CacheUtils.getString(this, "user_id", "");
        Log.i("--", " 店铺ID：" + s);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        //设置封面图
        try {
            // If the file is missing, the FileNotFoundException is only printed and the request is
            // still sent without a "pic" part.
            File file = new File(data);
            params.put("pic", file);
            Log.i("--", "文件长度：" + file.length());
            Log.i("--", "文件名字：" + file.getName());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        FinalHttp fh = new FinalHttp();
        // On success the response is parsed with Gson into PicBean1; a result of "1" switches to
        // the preview, stores the photo JSON and shows it, and anything else shows the server
        // message.
        fh.post("http://pet.example/index.php?m=Czserve&a=addServePic", params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {

                super.onSuccess(t);

                Log.e("返回结果1", (String) t);
                final Gson gson = new Gson();
                final PicBean1 res = gson.fromJson((String) t, PicBean1.class);
                Log.e("返回结果2", res.getMsg());
                try {
                    String result = res.getResult();
                    // The result is compared as the string "1", whereas http() reads its result as
                    // an int.
                    if ("1".equals(result)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Lay_zhanshi.setVisibility(View.VISIBLE);
                                Lay_shangchuan.setVisibility(View.GONE);
                                // Same URL rule as in http(): first prefix, picPrefix, "900",
                                // picFix. os_photo is set inside the same Runnable, so the submit
                                // check sees a photo only after this runs.
                                String dizhi = res.getImgprefix().get(0) + res.getData().getPicPrefix() + "900"
                                        + res.getData().getPicFix();
                                os_photo = gson.toJson(res.getData());
                                bitmap.display(img_zhanshi, dizhi);
                            }
                        });

                    } else {
                        CustomToast.showToast(PublishingserviceActivity.this, res.getMsg(), 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The loading dialog is dismissed on every successful reply, whether or not the
                // upload was accepted.
                if (dg != null) {
                    dg.dismiss();
                }
            }

            // Progress is only logged with the total and current byte counts.
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                Log.e("返回结果", "我是上传进度-==" + count + " -----  " + current);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (dg != null) {
                    dg.dismiss();
                }
                CustomToast.showToast(PublishingserviceActivity.this, "网络不可用", 1000);
            }
        });
    }

    /**
     * Handles all form rows and both buttons. Category and editor screens are started for result
     * with the request codes that onActivityResult switches on; editors receive the current value
     * so they can prefill.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back row closes the screen without saving.
            case R.id.relLay_mystore_back:
                finish();
                break;
            case R.id.Lay_shangchuan:
                ActionSheet.showSheet(this, this, this);
                break;
            case R.id.chong_shangchuan:
                ActionSheet.showSheet(this, this, this);
                break;
            // Type row uses flag "0" and request 4; the rel_15 row below uses flag "1" and request
            // 5, and onActivityResult relies on this pairing.
            case R.id.rel_1:
                Bundle bdd = new Bundle();
                bdd.putString("flag", "0");
                startActivityForResult(new Intent(this, OsCategory.class).putExtras(bdd), 4);
                break;
            case R.id.rel_15:
                Bundle b = new Bundle();
                b.putString("flag", "1");
                startActivityForResult(new Intent(this, OsCategory.class).putExtras(b), 5);
                break;
            case R.id.rel_3:
                // ServiceeditorActivity serves both content (flag "0", request 1) and rule (flag
                // "1", request 2); the flag and the extra key tell it which one it is editing.
                Intent it_content = new Intent(this, ServiceeditorActivity.class);
                Bundle bd1 = new Bundle();
                bd1.putString("flag", "0");
                bd1.putString("os_content", os_content);
                it_content.putExtras(bd1);
                startActivityForResult(it_content, 1);
                break;
            // The date picker writes straight into the TextView; FaServer reads that text back, so
            // its format must be one that BaseMethod.getTime accepts.
            case R.id.rel_11:
                TimeDateUtils.selectBirthMethod(tv_start_time, this); // 时间回调
                break;
            case R.id.rel_13:
                TimeDateUtils.selectBirthMethod(tv_stop_time, this); // 时间回调
                break;
            case R.id.rel_8:
                utd.show();
                break;
            case R.id.rel_9:
                atd.show();
                break;
            case R.id.rel_10:
                Intent it_guize = new Intent(this, ServiceeditorActivity.class);
                Bundle bd = new Bundle();
                bd.putString("flag", "1");
                bd.putString("os_rule", os_rule);
                it_guize.putExtras(bd);
                startActivityForResult(it_guize, 2);
                break;
            case R.id.rel_12:
                Intent it_tuwen = new Intent(this, ServiceMS.class);
                Bundle bdBbms = new Bundle();
                bdBbms.putString("os_introduce", os_introduce);
                it_tuwen.putExtras(bdBbms);
                startActivityForResult(it_tuwen, 3);
                break;
            // Checks run in order and only the first failure is shown: photo, name, content,
            // price, both dates, introduction. For example, a form with a photo and name but no
            // content reports only the content message.
            case R.id.btn_cun:
                os_option = "2";
                if (os_photo.equals("")) {
                    CustomToast.showToast(this, "请上传封面图", 500);
                } else if (et_fuwu_name.getText().toString().equals("")) {
                    CustomToast.showToast(this, "请填写服务名称", 500);
                } else if (os_content.equals("")) {
                    CustomToast.showToast(this, "请编辑服务内容", 500);
                } else if (et_mendian_pri.getText().toString().equals("") && et_quasalin_pri.getText().toString().equals("")) {
                    // Price fails only when both fields are empty; filling just one of them
                    // passes.
                    CustomToast.showToast(this, "请填写服务价格", 500);
                } else if (tv_start_time.getText().toString().equals("") || tv_stop_time.getText().toString().equals("")) {
                    CustomToast.showToast(this, "请编辑有效期", 500);

                } else if (os_introduce.equals("")) {
                    CustomToast.showToast(this, "请编辑详细介绍", 500);
                } else {
                    FaServer();
                }
                break;
            // Same checks as the save button; only os_option differs ("1" here, "2" there).
            case R.id.btn_fa:
                os_option = "1";
                if (os_photo.equals("")) {
                    CustomToast.showToast(this, "请上传封面图", 500);
                } else if (et_fuwu_name.getText().toString().equals("")) {
                    CustomToast.showToast(this, "请填写服务名称", 500);
                } else if (os_content.equals("")) {
                    CustomToast.showToast(this, "请编辑服务内容", 500);
                } else if (et_mendian_pri.getText().toString().equals("") && et_quasalin_pri.getText().toString().equals("")) {
                    CustomToast.showToast(this, "请填写服务价格", 500);
                } else if (tv_start_time.getText().toString().equals("") || tv_stop_time.getText().toString().equals("")) {
                    CustomToast.showToast(this, "请编辑有效期", 500);
                } else if (os_introduce.equals("")) {
                    CustomToast.showToast(this, "请编辑详细介绍", 500);
                } else {
                    FaServer();
                }

                break;
        }
    }

    // 发布或保存服务
    private void FaServer() {
        // Posts the whole form. Most values come from the os_* fields, while name, prices, dates,
        // usage time and appointment are read from the current view text at call time.
        AjaxParams params = new AjaxParams();
        // 设置店铺id
        params.put("dp_id", CacheUtils.getString(this, "user_id", ""));
        String s = CacheUtils.getString(this, "user_id", "");
        Log.i("--", " 店铺ID：" + s);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        // os_id is sent only when editing an existing listing; without it the same endpoint
        // receives a new listing.
        if (!os_id.equals("")) {
            params.put("os_id", os_id);
        }
        params.put("os_objid", os_objid);
        params.put("os_conid", os_conid);
        params.put("os_option", os_option); // 1 发布  2 保存
        // Validation already requires a non-empty os_photo, so this guard only matters if FaServer
        // is called from elsewhere.
        if (os_photo != null && !os_photo.equals("")) {
            params.put("os_photo", os_photo);
        }
        params.put("os_name", et_fuwu_name.getText().toString());
        params.put("os_content", os_content);
        params.put("os_originalPrice", et_mendian_pri.getText().toString());
        params.put("os_czPrice", et_quasalin_pri.getText().toString());
        // BaseMethod.getTime's result is cut to its first 10 characters, so it must be at least 10
        // long or substring throws; e.g. "1500000000000" is sent as "1500000000".
        params.put("os_beginDate", BaseMethod.getTime(tv_start_time.getText().toString().trim()).substring(0, 10));
        params.put("os_endDate", BaseMethod.getTime(tv_stop_time.getText().toString().trim()).substring(0, 10));
        // Relies on exact label text: only the weekend-and-holiday string gives "1".
        if (usetime.getText().toString().equals("周末法定节假日通用")) {
            os_availableTime = "1";
        } else {
            os_availableTime = "2";
        }
        params.put("os_availableTime", os_availableTime); // 是否周末通用
        // The first three labels give "1" to "3"; any other text, including the default yuyue text
        // if no choice was made, falls through to "4".
        if (yuyue.getText().toString().equals("无需预约")) {
            os_appo = "1";
        } else if (yuyue.getText().toString().equals("提前2小时电话预约，预留逾期保留2小时")) {
            os_appo = "2";
        } else if (yuyue.getText().toString().equals("提前6小时电话预约，预留逾期保留2小时")) {
            os_appo = "3";
        } else {
            os_appo = "4";
        }
        params.put("os_appo", os_appo); // 预约时间
        params.put("os_rule", os_rule); // 服务规则

        params.put("os_introduce", "" + os_introduce);
        FinalHttp fh = new FinalHttp();
        // A reply whose "data" equals 1 closes the screen and shows the server message; any other
        // value keeps the form open and shows the message.
        fh.post("http://pet.example/index.php?m=Czserve&a=addServe", params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("devlog", o.toString());
                JSONObject oo;
                try {
                    oo = new JSONObject(o.toString());
                    String msg = oo.getString("msg");
                    if (oo.getInt("data") == 1) {
                        finish();
                        CustomToast.showToast(PublishingserviceActivity.this, msg, 1000);
                    } else {
                        CustomToast.showToast(PublishingserviceActivity.this, msg, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Failure dismisses the loading dialog if there is one and shows the
                // network-unavailable toast.
                if (dg != null) {
                    dg.dismiss();
                }
                CustomToast.showToast(PublishingserviceActivity.this, "网络不可用", 1000);
            }
        });
    }
}
