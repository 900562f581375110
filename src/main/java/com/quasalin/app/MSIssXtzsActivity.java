/*
 * Collects one animal certificate (its type, its number and a picture) and returns them to the
 * calling screen as an activity result. On start it fills fields from intent extras and asks the
 * server whether the shop is a CBKC shop, keeping the answer in iscbkc. Tapping the type label
 * opens a bottom dialog whose list getCert fills. Tapping the picture opens an action sheet that
 * leads to a gallery pick, or to the camera and then a crop screen. Each of these paths ends in
 * uploadXqBitmap, which keeps the server's picture name in xtzsPic; Finish then returns result
 * code 30000.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.adapter.MSAuthKindAdapter;
import com.quasalin.app.bean.MSAuthZsKindBean;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MSIssXtzsActivity extends BaseActivity implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
    private RelativeLayout rellayBack;
    private TextView btnFinish;
    private ImageView ivPictures;
    private EditText etNumber;
    private FinalBitmap bitmap;
    /**
     * Server-side picture name, taken from the "xtzspic" extra or from the data field of a
     * successful upload; Finish refuses to return while it is null or empty.
     */
    private String xtzsPic;
    /**
     * The chosen certificate type, set from the dialog list or from the p_xt_name/p_xt_id extras
     * and returned on Finish as xt_name and xt_id.
     */
    private String xt_name = "", xt_id = "", p_xt_name = "";
    /**
     * Empty until checkCbkc answers, then "1" when the server result is "1" and "2" otherwise; it
     * stays empty if the request fails or the reply is not JSON.
     */
    private String iscbkc = "";
    /**
     * Created lazily by whichever upload path runs first, shown before each upload and dismissed
     * by both upload callbacks.
     */
    private LoadingDialog dg;
    /**
     * FLAG_* values are startActivityForResult request codes, while TAKE_PICTURE and
     * CHOOSE_PICTURE are the action sheet button indexes matched in onClick(int); the two sets are
     * never compared with each other.
     */
    private static final int FLAG_MODIFY_FINISH = 0x07;
    private static final int TAKE_PICTURE = 1;
    private static final int CHOOSE_PICTURE = 0;
    private static final int FLAG_CHOOSE_IMG = 0x11;
    private static final int FLAG_CHOOSE_CAMERA = 0x17;
    /**
     * File Uri that the camera writes to, fixed once in onCreate so the same path can later be
     * handed to the crop screen.
     */
    private Uri origUri;
    private TextView tv_authpics_clfy;
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/DCIM/Camera";

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_msiss_xtzs);
        bitmap = FinalBitmap.create(this);
        // 拍照保存的文件
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = sdf.format(new Date());
        String origFileName = "osc_" + timeStamp + ".jpg";
        origUri = Uri.fromFile(new File(FILE_SAVEPATH, origFileName));
        // viewInit must run before getParam, because getParam writes into etNumber, ivPictures and
        // the type label.
        viewInit();
        getParam();
        Gettype();


    }

    // 判断是普通商家还是CBKC商家
    private void Gettype() {
        AjaxParams params = new AjaxParams();
        // The shop id is the cached user_id, or an empty string when none is cached.
        params.put("shopid", CacheUtils.getString(this, "user_id", ""));
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        FinalHttp fh = new FinalHttp();
        fh.post("http://pet.example/index.php?m=Czanimal&a=checkCbkc", params, new AjaxCallBack<Object>() {

            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject response = new JSONObject(o.toString());
                    // Only the string "1" marks a CBKC shop; any other result value, including a
                    // missing result, is stored as "2" or throws and leaves iscbkc empty.
                    if (response.getString("result").equals("1")) {
                        iscbkc = "1";
                    } else {
                        iscbkc = "2";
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
     * 视图初始化
     */
    public void viewInit() {
        rellayBack = (RelativeLayout) findViewById(R.id.relLay_xtzs_back);
        btnFinish = (TextView) findViewById(R.id.btn_issue_xtzs_finish);
        ivPictures = (ImageView) findViewById(R.id.iv_issue_xtzs_picture);
        etNumber = (EditText) findViewById(R.id.et_issue_xtzs_numb);
        tv_authpics_clfy = (TextView) findViewById(R.id.tv_authpics_clfy);

        rellayBack.setOnClickListener(new onclick());
        btnFinish.setOnClickListener(new onclick());
        ivPictures.setOnClickListener(new onclick());
        tv_authpics_clfy.setOnClickListener(new onclick());
    }

    private Dialog penDialog;
    private MSAuthKindAdapter authKindAdapter;
    private List<MSAuthZsKindBean.GetAuthZsKind> zskindData;
    private MyListView lvZsKind;
    private ProgressBar pbWait;

    public void showAreaWindow() {
        // Each call builds a new dialog, list and progress bar and replaces the fields, so
        // getCert's callback fills whichever list was opened most recently.
        penDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        // 获取自定义Dialog布局中的控件
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_select_zskind, null);
        lvZsKind = (MyListView) dialogView.findViewById(R.id.lv_zskind_content);
        pbWait = (ProgressBar) dialogView
                .findViewById(R.id.pb_zskind_wait);
        ImageView ivBack = (ImageView) dialogView
                .findViewById(R.id.img_zskind_back);
        pbWait.setVisibility(View.VISIBLE);
        // Called after lvZsKind and pbWait are assigned, since the request callback uses both.
        getCert();

        // 获取Dialog的Window
        Window window = penDialog.getWindow();
        // 设置Dialog的出现和隐藏动画效果
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // 设置自定义Dialog布局
        penDialog.setContentView(dialogView);
        penDialog.show();

        // 设置监听器
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penDialog.dismiss();
            }
        });

        lvZsKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // While the shop type is still unknown, the selection is refused, the check is
                // sent again and the dialog stays open for another try.
                if (iscbkc.equals("")) {
                    ToaUtis.show(MSIssXtzsActivity.this, "正在获取店铺类型，请稍后重试");
                    Gettype();
                    return;
                }
                if (iscbkc.equals("1")) {
                    // A CBKC shop may pick only the entry whose name is exactly "CBKC认证"; picking
                    // anything else shows a warning and keeps the earlier type, but the dialog
                    // still closes below.
                    if (zskindData.get(position).name.equals("CBKC认证")) {

                        xt_name = zskindData.get(position).name;
                        tv_authpics_clfy.setText(xt_name);
                        xt_id = zskindData.get(position).id;
                    } else {
                        ToaUtis.show(MSIssXtzsActivity.this, "CBKC机构规定，CBKC认证店铺不可发布其他机构和无认证的活体宝贝");
                    }
                } else {
                    xt_name = zskindData.get(position).name;
                    tv_authpics_clfy.setText(xt_name);
                    xt_id = zskindData.get(position).id;
                }
                if (penDialog != null) {
                    penDialog.dismiss();
                }

            }

        });
    }

    public void getCert() {
        AjaxParams params = new AjaxParams();
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        FinalHttp fh = new FinalHttp();
        fh.post("http://pet.example/index.php?m=Czanimal&a=getCert", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The reply is cast to String, so a non-string reply throws here, outside the try,
                // and the progress bar stays visible.
                Log.e("证书类别返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    // The reply is parsed twice: first as HttpResult to read the result flag, then
                    // as MSAuthZsKindBean for the list. A null result or a Gson error is caught
                    // below.
                    HttpResult res = gson.fromJson((String) t,
                            HttpResult.class);
                    if (res.getResult().equals("1")) {
                        MSAuthZsKindBean bean = gson.fromJson((String) t, MSAuthZsKindBean.class);
                        // With no entries, no adapter is set and the list stays empty, though the
                        // progress bar is still hidden.
                        if (bean.data != null && bean.data.size() > 0) {
                            zskindData = bean.data;
                            authKindAdapter = new MSAuthKindAdapter(MSIssXtzsActivity.this, zskindData);
                            lvZsKind.setAdapter(authKindAdapter);
                            Log.e("设置适配器", "---------");
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Runs after every parse outcome, so the spinner never outlives a received reply.
                pbWait.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络出现状况，请检查网络");
                pbWait.setVisibility(View.GONE);
            }
        });
    }

    public void getParam() {
        xtzsPic = getIntent().getStringExtra("xtzspic");
        p_xt_name = getIntent().getStringExtra("p_xt_name");
        String p_xtnumber = getIntent().getStringExtra("p_xtnumber");
        String ip = getIntent().getStringExtra("url");

        // The preview loads only when both the url prefix and the picture name are non-empty; the
        // address is their plain concatenation, prefix followed by name.
        if (ip != null && !ip.equals("") && xtzsPic != null && !xtzsPic.equals("")) {
            Log.i("zml", "  ip" + ip + " xtzsPic:  " + xtzsPic + " ---   ");
            bitmap.display(ivPictures, ip + xtzsPic);
        }
        // An empty but non-null number extra is still written, which clears the field.
        if (p_xtnumber != null) {
            etNumber.setText(p_xtnumber);
        }
        // p_xt_id is read only when a non-empty type name was passed, so an id arriving without a
        // name is ignored.
        if (p_xt_name != null && !p_xt_name.equals("")) {
            tv_authpics_clfy.setText(p_xt_name);
            xt_name = p_xt_name;
            xt_id = getIntent().getStringExtra("p_xt_id");
        }
    }

    /**
     * 点击事件处理
     */
    class onclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_authpics_clfy:
                    showAreaWindow();
                    break;

                case R.id.relLay_xtzs_back:
                    finish();
                    break;

                case R.id.btn_issue_xtzs_finish:
                    Log.i("zml", "  leixing: " + tv_authpics_clfy.getText().toString());
                    // Validation checks the label's visible text rather than xt_name, so a
                    // prefilled p_xt_name counts as chosen.
                    if (tv_authpics_clfy.getText().toString().equals("")) {
                        showToast("请输入证书类型");
                        return;
                    }
                    if (etNumber.getText().toString().equals("")) {
                        showToast("请输入证书编号");
                        return;
                    }

                    // The picture name can come from the launching intent as well as from an
                    // upload; either one is enough to finish.
                    if (xtzsPic != null && !xtzsPic.equals("")) {
                        Intent intent = new Intent();
                        intent.putExtra("xtzspic", xtzsPic);
                        intent.putExtra("p_xtnumber", etNumber.getText().toString());
                        intent.putExtra("xt_name", xt_name);
                        intent.putExtra("xt_id", xt_id);
                        // 30000 is the result code the caller receives together with the four
                        // extras above.
                        setResult(30000, intent);
                        finish();
                    } else {
                        showToast("请添加证书图片");
                    }
                    break;

                case R.id.iv_issue_xtzs_picture:
                    ActionSheet.showSheet(MSIssXtzsActivity.this, MSIssXtzsActivity.this, MSIssXtzsActivity.this);
                    break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(int whichButton) {
        switch (whichButton) {
            case CHOOSE_PICTURE:

                // A gallery pick returns the picked image's Uri in the result data, handled under
                // FLAG_CHOOSE_IMG.
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_PICK);
                intent1.setType("image/*");
                startActivityForResult(intent1, FLAG_CHOOSE_IMG);
                break;

            case TAKE_PICTURE:
                Log.e("pai照", "---");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
                startActivityForResult(intent, FLAG_CHOOSE_CAMERA);

                break;
        }
    }

    /**
     * activity返回时执行的操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FLAG_CHOOSE_IMG
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri originalUri = data.getData();
                // A Uri with an authority is resolved to a file path through the MediaStore DATA
                // column; one without an authority has its path used directly.
                if (!TextUtils.isEmpty(originalUri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (cursor == null) {
                        Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // An empty cursor or a missing DATA column closes the cursor and shows a toast
                    // instead of uploading.
                    if (!cursor.moveToFirst() || dataIndex < 0) {
                    	cursor.close();
                    	Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
                    	return;
                    }
                    String path = cursor.getString(dataIndex);
                    cursor.close();
                    if (dg == null) {
                        dg = new LoadingDialog(this);
                    }
                    dg.show();
                    uploadXqBitmap(path);
                } else {
                    if (dg == null) {
                        dg = new LoadingDialog(this);
                    }
                    dg.show();
                    uploadXqBitmap(originalUri.getPath());
                }
            }

        } else if (requestCode == FLAG_CHOOSE_CAMERA
                && resultCode == Activity.RESULT_OK) {
            // A camera photo first goes to ClipPictureActivity, which returns a "path" extra under
            // FLAG_MODIFY_FINISH; that path is what gets uploaded.
            Intent intent = new Intent(this, ClipPictureActivity.class);
            intent.putExtra("path", origUri.getPath());
            startActivityForResult(intent, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {
            // A crop result without data is ignored, so no loading dialog appears.
            if (data != null) {
                String path = data.getStringExtra("path");
                if (dg == null) {
                    dg = new LoadingDialog(this);
                }
                dg.show();
                uploadXqBitmap(path);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传证书图片
     */
    @SuppressLint("SdCardPath")
    public void uploadXqBitmap(final String path) {
        AjaxParams params = new AjaxParams();
        // The upload sends the cached user_id as userid; an empty string is sent if none is
        // cached.
        params.put("userid",
                CacheUtils.getString(MSIssXtzsActivity.this, "user_id", ""));
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        // If the file does not exist, the exception is only printed and the request is still
        // posted without a pic part.
        try {
            params.put("pic", new File(path));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        FinalHttp fh = new FinalHttp();
        fh.post("http://pet.example/index.php?m=Czdpfb&a=addxqimg", params,
                new AjaxCallBack<Object>() {
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.e("上传图片返回结果", (String) t);
                        Gson gson = new Gson();
                        try {
                            HttpResult res = gson.fromJson((String) t,
                                    HttpResult.class);
                            String result = res.getResult();
                            String msg = res.getMsg();

                            // On success the picture name is read from the raw JSON's data field,
                            // because HttpResult is used here only for result and msg.
                            if (result.equals("1")) {// result=1上传成功
                                String data = new JSONObject((String) t).getString("data");
                                if (bitmap != null && data != null) {
                                    // The preview shows the local file that was uploaded, while
                                    // xtzsPic keeps the server's name that Finish returns.
                                    Bitmap b = BitmapFactory.decodeFile(path);
                                    ivPictures.setImageBitmap(b);
                                    xtzsPic = data;
                                }

                            } else {
                                // Any other result shows the server's msg text for 1500 ms, and
                                // xtzsPic keeps its previous value.
                                CustomToast.showToast(MSIssXtzsActivity.this, msg, 1500);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissed after success, server rejection or a parse exception alike, so
                        // the loading dialog does not stay open once a reply arrives.
                        if (dg != null) {
                            dg.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // A network failure closes the loading dialog and shows a 1000 ms toast;
                        // the earlier picture and xtzsPic are left unchanged.
                        if (dg != null) {
                            dg.dismiss();
                        }
                        CustomToast.showToast(MSIssXtzsActivity.this,
                                "网络不可用", 1000);
                    }
                });
    }

}
