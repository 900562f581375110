/*
 * Lets the shop owner view and replace the shop's cover image and opens related shop-decoration
 * screens. onCreate finds the views, wires the listeners, then fetches the current cover, which is
 * shown with the shared FinalBitmap loader. Tapping the cover row opens an ActionSheet whose
 * choice reaches onClick(int) and starts the gallery or the camera. onActivityResult turns that
 * result into a file path, passes it to OsClipPictureActivity, and uploads the clipped file,
 * showing the new cover on success. The help icons open explanatory dialogs, and the other rows
 * open the navigation, home-page and advertising screens.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quasalin.app.bean.MyStoreSetInfoBean;
import com.quasalin.app.czServer.util.OsClipPictureActivity;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.FabutDialog;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Implements OnActionSheetSelected so the sheet reports the chosen button through onClick(int),
 * and OnCancelListener so the same activity can be passed as the sheet's cancel listener.
 */
public class ShopdecorationActivity extends BaseActivity
        implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

    /**
     * Button indexes compared with whichButton in onClick(int): 0 opens the gallery, 1 opens the
     * camera.
     */
    private static final int CHOOSE_PICTURE = 0;
    private static final int TAKE_PICTURE = 1;
    /**
     * The camera writes to DCIM/image.jpg, and the camera branch of onActivityResult rebuilds the
     * same path from this name, so both places must keep using it.
     */
    private static final String IMAGE_FILE_NAME = "image.jpg";// 拍照文件名称
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * The three request codes 17, 23 and 7 are what onActivityResult uses to tell gallery, camera
     * and clip results apart, so they must stay distinct.
     */
    private static final int FLAG_CHOOSE_IMG = 17;
    private static final int FLAG_CHOOSE_CAMERA = 23;
    private static final int FLAG_MODIFY_FINISH = 7;

    private static final String FILE_SAVEPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/DCIM/Camera";
    private RelativeLayout Re_daohang;
    private RelativeLayout Re_shouye;
    private RelativeLayout Re_guang;
    private RelativeLayout relLay_set_back;
    private LinearLayout lLay_storeset_fengmian;// 更换封面
    private ImageView image_storeset_fengmian;
    private ImageView img_wen_1;
    private ImageView img_wen_2;
    private ImageView img_wen_3;
    private ImageView img_wen_4;
    /**
     * Relative cover path from the server; it is only displayed after being appended to the
     * response's image prefix.
     */
    private String user_dpfmpic;
    /**
     * Created once in onCreate and used by both network callbacks to load the cover into
     * image_storeset_fengmian.
     */
    private FinalBitmap bitmap;
    private Uri origUri;

    /**
     * Loading dialog created lazily on the first upload and reused afterwards; shown before
     * uploadBitmap and dismissed in its callbacks.
     */
    private LoadingDialog dg;
    /**
     * Replaced in initview by the launching intent's "rztype" extra, which is null when that extra
     * is absent; it is only forwarded to the navigation screen.
     */
    private String rztype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shopdecoration);
        bitmap = FinalBitmap.create(this);
        // initview must run before Listen, because Listen attaches listeners to the views that
        // initview looks up.
        initview();
        Listen();

        // The cover loads asynchronously, so the screen shows first and the image appears when the
        // request returns.
        getDpInfo();
    }

    private void initview() {
        rztype = getIntent().getStringExtra("rztype");
        relLay_set_back = (RelativeLayout) findViewById(R.id.relLay_set_back);
        lLay_storeset_fengmian = (LinearLayout) findViewById(R.id.lLay_storeset_fengmian);
        image_storeset_fengmian = (ImageView) findViewById(R.id.image_storeset_fengmian);

        img_wen_1 = (ImageView) findViewById(R.id.img_wen_1);
        img_wen_2 = (ImageView) findViewById(R.id.img_wen_2);
        img_wen_3 = (ImageView) findViewById(R.id.img_wen_3);
        img_wen_4 = (ImageView) findViewById(R.id.img_wen_4);
        Re_daohang = (RelativeLayout) findViewById(R.id.Re_daohang);
        Re_shouye = (RelativeLayout) findViewById(R.id.Re_shouye);
        Re_guang = (RelativeLayout) findViewById(R.id.Re_guang);
    }

    /**
     * Kept in a field so the anonymous listeners can dismiss it; each showti call builds a new
     * dialog and replaces the reference.
     */
    FabutDialog fdg;

    /**
     * Shows a help dialog whose message is the title followed by "说明" and whose body is the
     * content text; both the yes button and cancelling dismiss it.
     */
    private void showti(String title, String content) {
        fdg = new FabutDialog(this);
        fdg.setYesOnclickListener(new FabutDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                fdg.dismiss();
            }
        });
        fdg.setMessage(title + "说明");
        fdg.setStr(content);
        fdg.show();
        // After show(), the dialog's window is stretched to the full width and height that the
        // default display reports.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = fdg.getWindow()
                .getAttributes(); // 获取对话框当前的参数值

        p.height = d.getHeight(); // 高度设置为屏幕
        p.width = d.getWidth(); // 宽度设置为屏幕
        fdg.getWindow().setAttributes(p); // 设置生效
        fdg.setOnCanceled(new FabutDialog.onCance() {
            @Override
            public void onCanceled() {
                fdg.dismiss();
            }
        });
    }

    private void Listen() {
        // Each of the four help icons calls showti with a fixed title and explanation; none of
        // them changes any state.
        img_wen_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showti("店铺封面", "建议您上传深色的封面图片，以免造成店铺名称不清晰。");
            }
        });
        img_wen_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showti("店铺导航模块管理", "店铺导航是您的店铺封面下方横排展示的功能模块，您可自定义展示、排序已开通权限的店铺模块。");
            }
        });
        img_wen_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showti("店铺首页展示内容管理", "此功能是在您的店铺首页中间内容区展示的宝贝栏目，您可自定义展示、排序已开通权限的店铺栏目。");
            }
        });
        img_wen_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showti("广告管理", "可以帮助您传送推荐信息，从而吸引更多的用户，提高成交量。");
            }
        });
        // 广告管理
        Re_guang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in_dao = new Intent(ShopdecorationActivity.this,
                        GuanggaoManagerActivity.class);
                startActivity(in_dao);
            }
        });
        // 导航
        Re_daohang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in_dao = new Intent(ShopdecorationActivity.this,
                        ShopnavigationActivity.class);
                // Passes rztype on unchanged, including null when this screen received no such
                // extra.
                in_dao.putExtra("rztype", rztype);
                startActivity(in_dao);
            }
        });
        // 首页展示
        Re_shouye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in_shouye = new Intent(ShopdecorationActivity.this,
                        ShopIndexActivity.class);
                startActivity(in_shouye);
            }
        });
        // 关闭
        relLay_set_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 封面
        lLay_storeset_fengmian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes this activity as both the selection listener and the cancel listener, so
                // the choice comes back through onClick(int) and a cancel reaches the empty
                // onCancel.
                ActionSheet.showSheet(ShopdecorationActivity.this,
                        ShopdecorationActivity.this, ShopdecorationActivity.this);

            }
        });
    }

    // 初始化店铺信息
    public void getDpInfo() {
        // Sends the cached user id under "p_userid" (an empty string if nothing is cached) with
        // the fixed appid and appselect values.
        AjaxParams params = new AjaxParams();
        params.put("p_userid", CacheUtils.getString(this, "user_id", ""));
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        FinalHttp fh = new FinalHttp();
        fh.post("http://pet.example/index.php?m=Czdpfb&a=getdpinfo", params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                // The response body is cast to String here and in each parse below.
                Log.e("获取店铺信息返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    // Only the result "1" updates the cover; other results are ignored silently,
                    // and a missing result field ends in the catch block.
                    if (res.getResult().equals("1")) {
                        // Image URLs are built as the first element of the imgprefix array plus
                        // the relative path: a prefix P and the path a/b.jpg give Pa/b.jpg.
                        String ip = new JSONObject((String) t).getJSONArray("imgprefix").getString(0);
                        // The same body is parsed twice: once as HttpResult for the status and
                        // once as MyStoreSetInfoBean for the data; a null data object or cover
                        // path leaves the placeholder in place.
                        MyStoreSetInfoBean bean = gson.fromJson((String) t, MyStoreSetInfoBean.class);
                        if (bean.data != null) {
                            user_dpfmpic = bean.data.user_dpfmpic;
                            if (user_dpfmpic != null) {
                                bitmap.display(image_storeset_fengmian, ip + user_dpfmpic);
                            }
                        }
                    }
                } catch (Exception e1) {
                    // Any parse or JSON error is only printed, and the screen keeps its current
                    // image.
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure only shows a toast for 1500 ms; there is no retry.
                CustomToast.showToast(ShopdecorationActivity.this, "网络出现状况，请检查网络", 1500);
            }
        });
    }

    @Override
    public void onClick(int whichButton) {

        // Any index other than 0 or 1 matches no case and does nothing.
        switch (whichButton) {
            case CHOOSE_PICTURE:

                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, FLAG_CHOOSE_IMG);

                break;
            case TAKE_PICTURE:
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可用，存储照片文件
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File path = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
                }

                startActivityForResult(intentFromCapture, FLAG_CHOOSE_CAMERA);

                Log.e("pai照", "---");
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch requires RESULT_OK, so a cancelled picker, camera or clip screen does
        // nothing.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // A Uri with an authority, such as a content Uri, is resolved to a file path
                // through the MediaStore DATA column; a Uri without one uses its own path
                // directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {

                    Cursor cursor = getContentResolver().query(uri,
                            new String[]{MediaStore.Images.Media.DATA}, null,
                            null, null);
                    if (null == cursor) {
                        Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // If the DATA column is missing or the cursor is empty, the cursor is closed
                    // and a "not found" toast is shown instead of starting the clip screen.
                    if (index < 0 || !cursor.moveToFirst()) {
                        cursor.close();
                        Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = cursor.getString(index);
                    cursor.close();

                    Intent intent = new Intent(this,
                            OsClipPictureActivity.class);
                    // 填需要截图的图片路径
                    intent.putExtra("path", path);

                    // All three paths into the clip screen pass the same "0.42" string, so a
                    // gallery picture and a camera photo are clipped the same way.
                    intent.putExtra("clipRatio", "0.42");

                    startActivityForResult(intent, FLAG_MODIFY_FINISH);

                } else {
                    Intent intent = new Intent(this,
                            OsClipPictureActivity.class);
                    // 填需要截图的图片路径
                    intent.putExtra("path", uri.getPath());

                    intent.putExtra("clipRatio", "0.42");

                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }

            }
        } else if (requestCode == FLAG_CHOOSE_CAMERA && resultCode == RESULT_OK) {

            // 判断存储卡是否可用，存储照片文件
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // The result intent is not used here; the photo is read back from the DCIM file
                // that onClick(int) named as EXTRA_OUTPUT.
                File path = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File tempFile = new File(path, IMAGE_FILE_NAME);

                String pa = Uri.fromFile(tempFile) + "";
                Log.i("dbg", "地址：" + pa.replace("file://", ""));

                Intent intent = new Intent(this, OsClipPictureActivity.class);
                // 填需要截图的图片路径
                intent.putExtra("path", pa.replace("file://", ""));
                intent.putExtra("clipRatio", "0.42");

                startActivityForResult(intent, FLAG_MODIFY_FINISH);
            } else {
                Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK
                && data != null) {
            // The clip screen returns the clipped file's path in its "path" extra, and that path
            // is what gets uploaded.
            String path = data.getStringExtra("path");
            Log.i("dbg", "path :" + path);
            // The dialog is shown before the request starts; both upload callbacks dismiss it.
            if (dg == null) {
                dg = new LoadingDialog(this);
            }
            dg.show();
            uploadBitmap(path);

        }
    }

    @SuppressLint("SdCardPath")
    public void uploadBitmap(String path) {
        // Posts multipart form data, with the user id under "userid" here rather than the
        // "p_userid" key that getDpInfo uses.
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(this, "user_id", ""));
        params.put("appid", "2016");
        params.put("appselect", "cz2016");

        try {
            // If the file cannot be opened, the exception is printed and the request is still sent
            // without a "pic" part.
            params.put("pic", new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        FinalHttp fh = new FinalHttp();
        fh.post("https://pet.example/index.php?m=CzaniShop&a=editFmPic",
                params, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);

                        Log.e("返回结果", (String) t);
                        Gson gson = new Gson();
                        try {
                            HttpResult res = gson.fromJson((String) t,
                                    HttpResult.class);
                            String result = res.getResult();
                            String msg = res.getMsg();
                            // On "1", the data field holds the new relative cover path, shown with
                            // the imgprefix prefix; any other result shows the server message for
                            // 1000 ms.
                            if ("1".equals(result)) {
                                JSONObject job = new JSONObject((String) t);
                                String dataString = job.getString("data");
                                String ip = job.getJSONArray("imgprefix").getString(0);
                                if (dataString != null) {
                                    bitmap.display(image_storeset_fengmian, ip
                                            + dataString);
                                }
                            } else {
                                CustomToast.showToast(
                                        ShopdecorationActivity.this, msg, 1000);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();

                        }
                        // The dismiss sits after the try/catch so the loading dialog closes even
                        // when parsing throws.
                        if (dg != null) {
                            dg.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        // A network failure closes the loading dialog first and then shows a toast
                        // for 1000 ms.
                        super.onFailure(t, errorNo, strMsg);
                        if (dg != null) {
                            dg.dismiss();
                        }
                        CustomToast.showToast(ShopdecorationActivity.this,
                                "网络不可用", 1000);
                    }
                });
    }

    /***
     * 保存图片到SD卡上
     *
     * @param bitmap 要保存的bitmap
     */
    @SuppressLint("SdCardPath")
    public void saveBitmapFile(Bitmap bitmap) {
        // Writes to czImg/01.JPEG under a path made by putting "/sdcard" in front of the external
        // storage path, so /storage/emulated/0 gives /sdcard/storage/emulated/0/czImg/01.JPEG.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
            File f = new File("/sdcard" + sdDir.getPath() + "/czImg");
            File f1;
            // If the czImg entry exists, delete() is called on it before the file is opened;
            // otherwise mkdirs() creates the folder chain.
            if (f.exists()) {
                f.delete();
                f1 = new File("/sdcard" + sdDir.getPath() + "/czImg/01.JPEG");
            } else {
                f.mkdirs();
                f1 = new File("/sdcard" + sdDir.getPath() + "/czImg/01.JPEG");
            }

            try {

                FileOutputStream out = new FileOutputStream(f1);
                // The bitmap is encoded as PNG despite the .JPEG file name, and Bitmap.compress
                // ignores the quality value of 90 for the lossless PNG format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                Log.i("--", "已经保存");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Without mounted storage nothing is written, and only a 1000 ms toast is shown.
            CustomToast.showToast(this, "请插入sd卡", 1000);
        }
    }

    /**
     * Cancelling the action sheet needs no handling: no request is started and no state changes.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /*************************************************************
     * 裁剪
     *
     * @param uri
     ************************************************************/
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a square 1:1 crop scaled to 100 by 100 pixels and
        // returned inline as data, with result code RESULT_REQUEST_CODE (2).
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

}
