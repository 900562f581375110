/*
 * Collects up to six deworming entries for a pet and returns them to the calling activity. Each
 * entry is a status chosen from two options plus a date. Entries are prefilled from an incoming
 * "p_htqc" string. Rows one to three are shown at the start; rows four to six are revealed by the
 * add button or by prefilled data, and addedRows tracks how far that has gone. On commit the rows
 * are validated and returned either as a JSON list of Addqc objects (when the "cwda" extra equals
 * "cwda") or re-encoded as a semicolon-separated p_htqc string. Separately, tapping one of three
 * images starts a chain: pick from the gallery or camera, crop in ClipPictureActivity, then a
 * multipart upload behind a loading dialog.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.bean.Addqc;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.AssignDateUtils;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.TongzhiDg;
import com.quasalin.app.utils.TongzhiDialog;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 驱虫情况
 *
 */
public class MSIssQcqkActivity extends BaseActivity implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

	/**
	 * Created in onCreate; the upload success callback only tests it for null before decoding the
	 * uploaded file.
	 */
	private FinalBitmap bitmap;
	private RelativeLayout rellayBack;
	/**
	 * Created lazily in onActivityResult just before an upload and dismissed by both upload
	 * callbacks; stays null until the first upload.
	 */
	private LoadingDialog dg;
	/**
	 * Rebuilt on each commit in cwda mode; it is cleared first so pressing commit again does not
	 * append duplicate records.
	 */
	private List<Addqc> list;
	private LinearLayout llayFirstDate;
	private LinearLayout llayFirstStatus;
	private LinearLayout llaySecondDate;
	private LinearLayout llaySecondStatus;
	private LinearLayout llayThirdDate;
	private LinearLayout llayThirdStatus;
	
	private LinearLayout llaysiDate;
	private LinearLayout llaysiStatus;
	private LinearLayout llaywuDate;
	private LinearLayout llaywuStatus;
	private LinearLayout llayliuDate;
	private LinearLayout llayliuStatus;
	
	private TextView tvFirstDate;
	private TextView tvFirstStatus;
	private TextView tvSecondDate;
	private TextView tvSecondStatus;
	private TextView tvThirdDate;
	private TextView tvThirdStatus;
	private TextView tvsiDate;
	private TextView tvsiStatus;
	private TextView tvwuDate;
	private TextView tvwuStatus;
	private TextView tvliuDate;
	private TextView tvliuStatus;
	
	private ImageView ivPicture1;
	private ImageView ivPicture2;
	private ImageView ivPicture3;
	private String tag;
	/**
	 * Containers for rows four to six; their visibility is changed by getParam for prefilled data
	 * and by the add button.
	 */
	private LinearLayout Llay4;
	private LinearLayout Llay5;
	private LinearLayout Llay6;
	private Button add_;
 
	private TextView btnCommite;
	private Dialog penDialog;
	/**
	 * Only the exact value "cwda" switches commit to list mode; a null or any other value uses the
	 * p_htqc string mode.
	 */
	private String cwda;
	/**
	 * Count of extra rows revealed, kept as a string "0" to "3": "1" means row four is visible,
	 * "3" means all six rows are. The add button reads it to choose the next row to show.
	 */
	private String addedRows = "0";
	/**
	 * Assigned only during a string-mode commit; getParam reads the incoming extra into a local
	 * variable of the same name, so this field is null until then.
	 */
	private String p_htqc;

	/**
	 * Request codes that tell the three onActivityResult paths apart: gallery pick, camera capture
	 * and finished crop.
	 */
	private static final int FLAG_CHOOSE_IMG = 17;
	private static final int FLAG_CHOOSE_CAMERA = 23;
	private static final int FLAG_MODIFY_FINISH = 7;
	/**
	 * Button indexes delivered by ActionSheet to onClick(int): 0 opens the gallery, 1 opens the
	 * camera.
	 */
	private static final int CHOOSE_PICTURE = 0;
	private static final int TAKE_PICTURE = 1;
	/**
	 * Built once when the class loads, from the external storage root plus the camera folder;
	 * camera captures are written here.
	 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/DCIM/Camera"; 
	/**
	 * Fixed once in onCreate, so every capture within one activity instance targets the same file
	 * name.
	 */
	private Uri origUri;
	/**
	 * Copied into each Addqc record; the shown code never reassigns pet_id or the ins_id values,
	 * so every record carries "0".
	 */
	private String pet_id = "0";
	private String ins_id1 = "0";
	private String ins_id2 = "0";
	private String ins_id3 = "0";
	private String ins_id4 = "0";
	private String ins_id5 = "0";
	private String ins_id6 = "0";
	
	/**
	 * Shared confirm-dialog helper used by all six clear buttons.
	 */
	TongzhiDg tzd;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msiss_qcqk);
		bitmap = FinalBitmap.create(this);

		// Second-resolution timestamp, so the file name is "osc_" plus 14 digits plus ".jpg".
		String timeStamp = (new SimpleDateFormat("yyyyMMddHHmmss"))
				.format(new Date());
		String origFileName = "osc_" + timeStamp + ".jpg";
		origUri = Uri
				.fromFile(new File(FILE_SAVEPATH, origFileName));

		// viewInit must run first because getParam writes into the TextViews and row containers
		// that viewInit looks up; reversing the order would dereference null views.
		viewInit();
		getParam();
	}

	public void viewInit() {
		
		tzd = new TongzhiDg();
		
		rellayBack = (RelativeLayout) findViewById(R.id.relLay_qcqk_back);
		llayFirstDate = (LinearLayout) findViewById(R.id.llay_qcqk_first_date);
		llayFirstStatus = (LinearLayout) findViewById(R.id.llay_qcqk_first_status);
		llaySecondDate = (LinearLayout) findViewById(R.id.llay_qcqk_second_date);
		llaySecondStatus = (LinearLayout) findViewById(R.id.llay_qcqk_second_status);
		llayThirdDate = (LinearLayout) findViewById(R.id.llay_qcqk_third_date);
		llayThirdStatus = (LinearLayout) findViewById(R.id.llay_qcqk_third_status);
		
		llaysiDate = (LinearLayout) findViewById(R.id.llay_qcqk_si_date);
		llaysiStatus = (LinearLayout) findViewById(R.id.llay_qcqk_si_status);
		llaywuDate = (LinearLayout) findViewById(R.id.llay_qcqk_wu_date);
		llaywuStatus = (LinearLayout) findViewById(R.id.llay_qcqk_wu_status);
		llayliuDate = (LinearLayout) findViewById(R.id.llay_qcqk_liu_date);
		llayliuStatus = (LinearLayout) findViewById(R.id.llay_qcqk_liu_status);
		
		tvFirstDate = (TextView) findViewById(R.id.tv_qcqk_first_date);
		tvFirstStatus = (TextView) findViewById(R.id.tv_qcqk_first_status);
		tvSecondDate = (TextView) findViewById(R.id.tv_qcqk_second_date);
		tvSecondStatus = (TextView) findViewById(R.id.tv_qcqk_second_staus);
		tvThirdDate = (TextView) findViewById(R.id.tv_qcqk_third_date);
		tvThirdStatus = (TextView) findViewById(R.id.tv_qcqk_third_status);
		
		tvsiDate = (TextView) findViewById(R.id.tv_qcqk_si_date);
		tvsiStatus = (TextView) findViewById(R.id.tv_qcqk_si_status);
		tvwuDate = (TextView) findViewById(R.id.tv_qcqk_wu_date);
		tvwuStatus = (TextView) findViewById(R.id.tv_qcqk_wu_status);
		tvliuDate = (TextView) findViewById(R.id.tv_qcqk_liu_date);
		tvliuStatus = (TextView) findViewById(R.id.tv_qcqk_liu_status);
		
		ivPicture1 = (ImageView) findViewById(R.id.iv_issue_vaccin_picture);
		ivPicture2 = (ImageView) findViewById(R.id.iv_issue_vaccin_picture2);
		ivPicture3 = (ImageView) findViewById(R.id.iv_issue_vaccin_picture3);
		
		btnCommite = (TextView) findViewById(R.id.btn_qcqk_commite);
		
		tv_qing1 = (TextView) findViewById(R.id.tv_qing1);
		tv_qing2 = (TextView) findViewById(R.id.tv_qing2);
		tv_qing3 = (TextView) findViewById(R.id.tv_qing3);
		tv_qing4 = (TextView) findViewById(R.id.tv_qing4);
		tv_qing5 = (TextView) findViewById(R.id.tv_qing5);
		tv_qing6 = (TextView) findViewById(R.id.tv_qing6);
		
		Llay4 = (LinearLayout) findViewById(R.id.Llay4);
		Llay5 = (LinearLayout) findViewById(R.id.Llay5);
		Llay6 = (LinearLayout) findViewById(R.id.Llay6);
		add_ = (Button) findViewById(R.id.add_);

		// Each view gets its own onclick instance, but all of them share one switch on the view
		// id, so a newly wired view also needs a case there.
		rellayBack.setOnClickListener(new onclick());
		llayFirstDate.setOnClickListener(new onclick());
		llayFirstStatus.setOnClickListener(new onclick());
		llaySecondDate.setOnClickListener(new onclick());
		llaySecondStatus.setOnClickListener(new onclick());
		llayThirdDate.setOnClickListener(new onclick());
		llayThirdStatus.setOnClickListener(new onclick());
		llaysiDate.setOnClickListener(new onclick());
		llaysiStatus.setOnClickListener(new onclick());
		llaywuDate.setOnClickListener(new onclick());
		llaywuStatus.setOnClickListener(new onclick());
		llayliuDate.setOnClickListener(new onclick());
		llayliuStatus.setOnClickListener(new onclick());
		
		ivPicture1.setOnClickListener(new onclick());
		ivPicture2.setOnClickListener(new onclick());
		ivPicture3.setOnClickListener(new onclick());
		
		tv_qing1.setOnClickListener(new onclick());
		tv_qing2.setOnClickListener(new onclick());
		tv_qing3.setOnClickListener(new onclick());
		tv_qing4.setOnClickListener(new onclick());
		tv_qing5.setOnClickListener(new onclick());
		tv_qing6.setOnClickListener(new onclick());
		
		btnCommite.setOnClickListener(new onclick());
		
		add_.setOnClickListener(new onclick());

	}

	public void getParam() {
		// Created here so that commit can clear and refill it even when no prefill string is
		// passed.
		list = new ArrayList<Addqc>();
		cwda = getIntent().getStringExtra("cwda");
		getIntent().getStringExtra("url");
		// Expected format "1@status@date;2@status@date"; a null or empty value leaves every row
		// blank.
		String p_htqc = getIntent().getStringExtra("p_htqc");
		if (cwda != null && cwda.equals("cwda")) {
		
		}

		// 格式: 1@体内驱虫@日期;2@体外驱虫@日期
		if(p_htqc != null && !"".equals(p_htqc)){
			// Example: "1@A@D1;2@B@D2" splits into "1@A@D1" and "2@B@D2"; each segment is then
			// trimmed and split on "@" to give status A with date D1, and status B with date D2.
			String[] htqc = p_htqc.split(";");
			for(int i = 0;i<htqc.length;i++){
				String tempStr = htqc[i];
				// Dropping the first two characters assumes a single-digit index followed by "@".
				// A segment shorter than two characters makes substring throw
				// StringIndexOutOfBoundsException.
				String tempStr2 = tempStr.substring(2, tempStr.length());
				Log.e("tempStr2===", tempStr2);
				
				// The segment position, not its leading digit, picks the row; segments beyond the
				// sixth are ignored, and a segment with only one part sets the status but leaves
				// the date untouched.
				if(i==0){
					String[] one  = tempStr2.split("@");
					for(int j= 0;j<one.length;j++){
						String value = one[j];
						Log.e("value===", value);
						if(j==0){
							tvFirstStatus.setText(value);
						}
						if(j==1){
							tvFirstDate.setText(value);
						}
					}
				}
				if(i==1){
					String[] two  = tempStr2.split("@");
					for(int j= 0;j<two.length;j++){
						String value = two[j];
						Log.e("value====", value);
						if(j==0){
							tvSecondStatus.setText(value);
						}
						if(j==1){
							tvSecondDate.setText(value);
						}
					}
				}
				if(i==2){
					String[] three  = tempStr2.split("@");
					for(int j= 0;j<three.length;j++){
						String value = three[j];
						Log.e("value====", value);
						if(j==0){
							tvThirdStatus.setText(value);
						}
						if(j==1){
							tvThirdDate.setText(value);
						}
					}
				}
				// Prefilled segments four to six also reveal their row and set addedRows, so the
				// add button continues from the next hidden row instead of starting over.
				if(i==3){
					Llay4.setVisibility(View.VISIBLE);
					addedRows = "1";
					String[] si  = tempStr2.split("@");
					for(int j= 0;j<si.length;j++){
						String value = si[j];
						Log.e("value====", value);
						if(j==0){
							tvsiStatus.setText(value);
						}
						if(j==1){
							tvsiDate.setText(value);
						}
					}
				}
				if(i==4){
					Llay5.setVisibility(View.VISIBLE);
					addedRows = "2";
					String[] wu  = tempStr2.split("@");
					for(int j= 0;j<wu.length;j++){
						String value = wu[j];
						Log.e("value====", value);
						if(j==0){
							tvwuStatus.setText(value);
						}
						if(j==1){
							tvwuDate.setText(value);
						}
					}
				}
				if(i==5){
					Llay6.setVisibility(View.VISIBLE);
					addedRows = "3";
					String[] liu  = tempStr2.split("@");
					for(int j= 0;j<liu.length;j++){
						String value = liu[j];
						Log.e("value====", value);
						if(j==0){
							tvliuStatus.setText(value);
						}
						if(j==1){
							tvliuDate.setText(value);
						}
					}
				}
			}
		}
	
		
		

	}


	@SuppressLint({ "UseValueOf", "InflateParams" })
	public void showMenuWindow(final String type) {

		// A new dialog is built on every call and replaces the field, so the dismiss calls in the
		// listeners act on the dialog most recently shown.
		penDialog = new Dialog(this, R.style.Theme_Light_Dialog);

		LayoutInflater menuInflater = LayoutInflater.from(this);
		View dialogView = menuInflater.inflate(R.layout.dialog_issue_qcqk,
				null);

		LinearLayout llayTn = (LinearLayout) dialogView
				.findViewById(R.id.llay_issue_qcqk_tn);
		LinearLayout llayTw = (LinearLayout) dialogView
				.findViewById(R.id.llay_issue_qcqk_tw);
		LinearLayout llayCancle = (LinearLayout) dialogView
				.findViewById(R.id.llay_issue_qcqk_cancle);

		// Anchored to the bottom with no decor padding and sized to fill the screen, so the option
		// list sits at the bottom edge with its animation style.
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

		// The type key passed by the row's status click chooses which status TextView receives the
		// in-body option; an unrecognised key only dismisses the dialog.
		llayTn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(type.equals("first"))
					tvFirstStatus.setText("体内驱虫");
				else if(type.equals("second"))
					tvSecondStatus.setText("体内驱虫");
				else if(type.equals("third"))
					tvThirdStatus.setText("体内驱虫");
				else if(type.equals("si"))
					tvsiStatus.setText("体内驱虫");
				else if(type.equals("wu"))
					tvwuStatus.setText("体内驱虫");
				else if(type.equals("liu"))
					tvliuStatus.setText("体内驱虫");
				penDialog.dismiss();
			}
		});
		// Same dispatch as the in-body option, writing the out-of-body option text instead.
		llayTw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(type.equals("first"))
					tvFirstStatus.setText("体外驱虫");
				else if(type.equals("second"))
					tvSecondStatus.setText("体外驱虫");
				else if(type.equals("third"))
					tvThirdStatus.setText("体外驱虫");
				else if(type.equals("si"))
					tvsiStatus.setText("体外驱虫");
				else if(type.equals("wu"))
					tvwuStatus.setText("体外驱虫");
				else if(type.equals("liu"))
					tvliuStatus.setText("体外驱虫");
				penDialog.dismiss();
			}
		});
		// Closing without choosing leaves the row's current status unchanged.
		llayCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				penDialog.dismiss();
			}
		});
	}

	@SuppressLint("SdCardPath")
	public void uploadXqBitmap(final String path) {
		AjaxParams params = new AjaxParams();
		// The user id comes from the cached "user_id" entry, defaulting to an empty string; appid
		// and appselect are fixed values.
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		// If the file cannot be opened, the stack trace is printed and the request is still posted
		// without a "pic" part.
		try {
			params.put("pic", new File(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?m=Czdpfb&a=addxqimg", params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("上传图片返回结果", (String) t);
				Gson gson = new Gson();
				try {
					// A "result" of "1" counts as success and the "data" field is then read; any
					// other result shows the server's msg. Parse errors, or a null result, land in
					// the catch block.
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();
					if (result.equals("1")) {
						JSONObject jsObj = new JSONObject((String) t);
						String data = jsObj.getString("data");
						if (bitmap != null && data != null) {
							BitmapFactory.decodeFile(path);
						}
					} else {
						CustomToast.showToast(MSIssQcqkActivity.this, msg, 1500);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Dismissal sits after the try block, so the loading dialog closes even when
				// parsing throws.
				if (dg != null)
					dg.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dg != null)
					dg.dismiss();
				CustomToast.showToast(MSIssQcqkActivity.this, "网络不可用", 1000);
			}
		});
	}

	/**
	 * One listener class for every clickable view in the screen, dispatching on the view id.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_qcqk_back:
				finish();
				break;
			case R.id.btn_qcqk_commite:
				// Commit walks rows one to six in order. Each row is either skipped when both
				// fields are empty, or aborts the whole commit when only one field is filled, or
				// is encoded into the result.
				list.clear();
				String one = "";
				String two = "";
				String three = "";
				String si = "";
				String wu = "";
				String liu = "";
				
				

				
				/* 第一次驱虫信息 */
				if (tvFirstDate.getText().toString().equals("")
						&& tvFirstStatus.getText().toString().equals("")) {

					one = "";

				} else if (tvFirstDate.getText().toString().equals("")
						|| tvFirstStatus.getText().toString().equals("")) {
					// Returning here sets no result and does not finish, so the user stays on the
					// screen with earlier valid rows untouched.
					showToast("请完善第一次驱虫信息");
					return;
				} else {
					// In list mode the row becomes an Addqc record and the local string stays
					// empty; in string mode the row becomes an "@status@date" fragment.
					if (cwda != null && cwda.equals("cwda")) {
						/* 将驱虫记录添加到list中 */
						if (tvFirstStatus.getText().toString().equals("体内驱虫")) {

							// The type code is "1" only when the status text equals the in-body
							// option; any other non-empty status, including the out-of-body
							// option, becomes "2".
							list.add(new Addqc(pet_id, ins_id1,
									CacheUtils.getString(MSIssQcqkActivity.this,
											"user_id", ""), "1", tvFirstDate
											.getText().toString()));
						} else {

							list.add(new Addqc(pet_id, ins_id1,
									CacheUtils.getString(MSIssQcqkActivity.this,
											"user_id", ""), "2", tvFirstDate
											.getText().toString()));
						}
					} else {
						// Example: status S1 and date D1 give "@S1@D1"; the row's index digit is
						// prepended later, when p_htqc is assembled.
						one = "@" + tvFirstStatus.getText().toString() + "@"
								+ tvFirstDate.getText().toString();
					}

				}
			
				/* 第二次驱虫信息 */
				if (tvSecondDate.getText().toString().equals("")
						&& tvSecondStatus.getText().toString().equals("")) {

					two = "";
				} else if (tvSecondDate.getText().toString().equals("")
						|| tvSecondStatus.getText().toString().equals("")) {
					showToast("请完善第二次驱虫信息");
					return;
				} else {
					if (cwda != null && cwda.equals("cwda")) {
						/* 将驱虫记录添加到list中 */
						if (tvSecondStatus.getText().toString().equals("体内驱虫")) {

							list.add(new Addqc(pet_id, ins_id2,
									CacheUtils.getString(MSIssQcqkActivity.this,
											"user_id", ""), "1", tvSecondDate
											.getText().toString()));
						} else {

							list.add(new Addqc(pet_id, ins_id2,
									CacheUtils.getString(MSIssQcqkActivity.this,
											"user_id", ""), "2", tvSecondDate
											.getText().toString()));
						}
					} else {
						two = "@" + tvSecondStatus.getText().toString() + "@"
								+ tvSecondDate.getText().toString();
					}

				}

			
				/* 第三次驱虫信息 */
			
				if (tvThirdDate.getText().toString().equals("")
						&& tvThirdStatus.getText().toString().equals("")) {

					three = "";
				} else if (tvThirdDate.getText().toString().equals("")
						|| tvThirdStatus.getText().toString().equals("")) {
					showToast("请完善第三次驱虫信息");
					return;
				} else {
					if (cwda != null && cwda.equals("cwda")) {
						/* 将驱虫记录添加到list中 */
						if (tvThirdStatus.getText().toString().equals("体内驱虫")) {

							list.add(new Addqc(pet_id, ins_id3,
									CacheUtils.getString(MSIssQcqkActivity.this,
											"user_id", ""), "1", tvThirdDate
											.getText().toString()));
						} else {

							list.add(new Addqc(pet_id, ins_id3,
									CacheUtils.getString(MSIssQcqkActivity.this,
											"user_id", ""), "2", tvThirdDate
											.getText().toString()));
						}
					} else {

						three = "@" + tvThirdStatus.getText().toString() + "@"
								+ tvThirdDate.getText().toString();
					}


				}

		
				/* 第四次驱虫信息 */
				
				if (tvsiDate.getText().toString().equals("")
						&& tvsiStatus.getText().toString().equals("")) {

					si = "";
				} else if (tvsiDate.getText().toString().equals("")
						|| tvsiStatus.getText().toString().equals("")) {
					showToast("请完善第四次驱虫信息");
					return;
				} else {
					if (cwda != null && cwda.equals("cwda")) {
						/* 将驱虫记录添加到list中 */
						if (tvsiStatus.getText().toString().equals("体内驱虫")) {

							list.add(new Addqc(pet_id, ins_id4,
									CacheUtils.getString(MSIssQcqkActivity.this,
											"user_id", ""), "1", tvsiDate
											.getText().toString()));
						} else {

							list.add(new Addqc(pet_id, ins_id4,
									CacheUtils.getString(MSIssQcqkActivity.this,
											"user_id", ""), "2", tvsiDate
											.getText().toString()));
						}
					} else {

						si = "@" + tvsiStatus.getText().toString() + "@"
								+ tvsiDate.getText().toString();
					}

				}
			
				
				/* 第五次驱虫信息 */
				
				if (tvwuDate.getText().toString().equals("")
						&& tvwuStatus.getText().toString().equals("")) {

					wu = "";
				} else if (tvwuDate.getText().toString().equals("")
						|| tvwuStatus.getText().toString().equals("")) {
					showToast("请完善第五次驱虫信息");
					return;
				} else {
					if (cwda != null && cwda.equals("cwda")) {
						/* 将驱虫记录添加到list中 */
						if (tvwuStatus.getText().toString().equals("体内驱虫")) {

							list.add(new Addqc(pet_id, ins_id5,
									CacheUtils.getString(MSIssQcqkActivity.this,
											"user_id", ""), "1", tvwuDate
											.getText().toString()));
						} else {

							list.add(new Addqc(pet_id, ins_id5,
									CacheUtils.getString(MSIssQcqkActivity.this,
											"user_id", ""), "2", tvwuDate
											.getText().toString()));
						}
					} else {

						wu = "@" + tvwuStatus.getText().toString() + "@"
								+ tvwuDate.getText().toString();
					}

				}
			
				/* 第六次驱虫信息 */
				
				if (tvliuDate.getText().toString().equals("")
						&& tvliuStatus.getText().toString().equals("")) {

					liu = "";
				} else if (tvliuDate.getText().toString().equals("")
						|| tvliuStatus.getText().toString().equals("")) {
					showToast("请完善第六次驱虫信息");
					return;
				} else {
					if (cwda != null && cwda.equals("cwda")) {
						/* 将驱虫记录添加到list中 */
						if (tvliuStatus.getText().toString().equals("体内驱虫")) {

							list.add(new Addqc(pet_id, ins_id6,
									CacheUtils.getString(MSIssQcqkActivity.this,
											"user_id", ""), "1", tvliuDate
											.getText().toString()));
						} else {

							list.add(new Addqc(pet_id, ins_id6,
									CacheUtils.getString(MSIssQcqkActivity.this,
											"user_id", ""), "2", tvliuDate
											.getText().toString()));
						}
					} else {

						liu = "@" + tvliuStatus.getText().toString() + "@"
								+ tvliuDate.getText().toString();
					}

				}
			
				
				// List mode returns result code 200 with the Gson JSON of the records under "qc".
				// No ordering check runs here, so a commit with all rows empty returns "[]".
				if (cwda != null && cwda.equals("cwda")) {
					Log.i("zml",new Gson().toJson(list));
					Intent intent = new Intent();
					intent.putExtra("qc", new Gson().toJson(list));
					setResult(200, intent);
				} else {
					// Gap checks for string mode. The first test only looks at rows one to three,
					// and each later test rejects an empty row that is followed by a filled one.
					if (one.equals("") && two.equals("") && three.equals("")) {

						showToast("请添加信息");
						return;
					} else if (one.equals("")) {
						showToast("请添加第一次驱虫信息");
						return;
					} else if (two.equals("") && !three.equals("")) {
						showToast("请添加第二次驱虫信息");
						return;
					}else if (three.equals("") && !si.equals("")) {
						showToast("请添加第三次驱虫信息");
						return;
					}else if (si.equals("") && !wu.equals("")) {
						showToast("请添加第四次驱虫信息");
						return;
					}else if (wu.equals("") && !liu.equals("")) {
						showToast("请添加第五次驱虫信息");
						return;
					}
					
					
					
					
					
					// These ifs are not exclusive: each later match overwrites p_htqc. Example
					// with rows one to three filled: the tests at 719 and 723 fail, 728 gives
					// "1@S1@D1;2@S2@D2;3@S3@D3", and 732 fails because si is empty.
					if(two.equals("")){
						p_htqc = "1"+one;
					}
					
					if(!two.equals("") && three.equals("")){
						p_htqc = "1"+one+";"+"2"+two;
					}
					
					
					if(!two.equals("") && !three.equals("")){
						p_htqc = "1"+one+";"+"2"+two+";"+"3"+three;
					}
					
					if(!si.equals("") && !three.equals("")){
						p_htqc = "1"+one+";"+"2"+two+";"+"3"+three+";"+"4"+si;
					}
					
					if(!wu.equals("") && !si.equals("")){
						p_htqc = "1"+one+";"+"2"+two+";"+"3"+three+";"+"4"+si+";"+"5"+wu;
					}
					if(!liu.equals("") && !wu.equals("")){
						p_htqc = "1"+one+";"+"2"+two+";"+"3"+three+";"+"4"+si+";"+"5"+wu+";"+"6"+liu;
					}
					

					Log.e("p_htqc 驱虫组合为==",p_htqc);
					Intent intent = new Intent();
					intent.putExtra("p_htqc", p_htqc);
					// String mode uses result code 20000, which lets the caller tell it apart from
					// the list-mode code 200.
					setResult(20000, intent);
				}

				// Reached only after every row has passed validation; the result set above is
				// delivered when the activity finishes.
				finish();
				break;
			case R.id.tv_qing1:

				if (tvFirstDate.getText().toString().equals("")
						&& tvFirstStatus.getText().toString().equals("")) {

					// A row with both fields empty has nothing to clear, so only a toast is shown.
					ToaUtis.show(MSIssQcqkActivity.this,  "暂无记录");
					
				} else {

					// The row is blanked only in onNoClick; onYesClick just hides the dialog.
					tzd.showNormalDialog("您确定要清空第一次驱虫吗？", "确定", "取消",
							MSIssQcqkActivity.this,
							new TongzhiDialog.onYesOnclickListener() {

								@Override
								public void onYesClick() {
									tzd.hide();
								}
							}, new TongzhiDialog.onNoOnclickListener() {
								@Override
								public void onNoClick() {
									tzd.hide();
									tvFirstDate.setText("");
									tvFirstStatus.setText("");
								}
							});

				}
				break;
			case R.id.llay_qcqk_first_date:
				// The date picker helper writes the chosen date straight into the row's date
				// TextView, which commit later reads.
				AssignDateUtils.selectBirthMethod(tvFirstDate, MSIssQcqkActivity.this);
				break;
			case R.id.llay_qcqk_first_status:
				showMenuWindow("first");
				break;
			case R.id.iv_issue_vaccin_picture:
				// Records which of the three image slots was tapped before the source sheet opens;
				// this activity receives the sheet's button index.
				tag = "1";
				ActionSheet.showSheet(MSIssQcqkActivity.this, MSIssQcqkActivity.this,
						MSIssQcqkActivity.this);
				break;
			case R.id.tv_qing2:
				if (tvSecondDate.getText().toString().equals("")
						&& tvSecondStatus.getText().toString().equals("")) {

					ToaUtis.show(MSIssQcqkActivity.this,  "暂无记录");
					
				} else {

					tzd.showNormalDialog("您确定要清空第二次驱虫吗？", "确定", "取消",
							MSIssQcqkActivity.this,
							new TongzhiDialog.onYesOnclickListener() {

								@Override
								public void onYesClick() {
									tzd.hide();
									
								}
							}, new TongzhiDialog.onNoOnclickListener() {
								@Override
								public void onNoClick() {
									tzd.hide();
									tvSecondDate.setText("");
									tvSecondStatus.setText("");
								}
							});

				}
				break;
			case R.id.llay_qcqk_second_date:
				AssignDateUtils.selectBirthMethod(tvSecondDate, MSIssQcqkActivity.this);
				break;
			case R.id.llay_qcqk_second_status:
				showMenuWindow("second");
				break;
			case R.id.iv_issue_vaccin_picture2:
				tag = "2";
				ActionSheet.showSheet(MSIssQcqkActivity.this, MSIssQcqkActivity.this,
						MSIssQcqkActivity.this);
				break;
			case R.id.tv_qing3:
				if (tvThirdDate.getText().toString().equals("")
						&& tvThirdStatus.getText().toString().equals("")) {

					ToaUtis.show(MSIssQcqkActivity.this,  "暂无记录");
					
				} else {

					tzd.showNormalDialog("您确定要清空第三次驱虫吗？", "确定", "取消",
							MSIssQcqkActivity.this,
							new TongzhiDialog.onYesOnclickListener() {

								@Override
								public void onYesClick() {
									tzd.hide();
								}
							}, new TongzhiDialog.onNoOnclickListener() {
								@Override
								public void onNoClick() {
									tzd.hide();
									tvThirdDate.setText("");
									tvThirdStatus.setText("");
								}
							});

				}
				break;
			case R.id.llay_qcqk_third_date:
				AssignDateUtils.selectBirthMethod(tvThirdDate, MSIssQcqkActivity.this);
				break;
			case R.id.llay_qcqk_third_status:
				showMenuWindow("third");
				break;
			case R.id.iv_issue_vaccin_picture3:
				tag = "3";
				ActionSheet.showSheet(MSIssQcqkActivity.this, MSIssQcqkActivity.this,
						MSIssQcqkActivity.this);
				break;
			case R.id.tv_qing4:
				if (tvsiDate.getText().toString().equals("")
						&& tvsiStatus.getText().toString().equals("")) {

					ToaUtis.show(MSIssQcqkActivity.this,  "暂无记录");
					
				} else {

					tzd.showNormalDialog("您确定要清空第四次驱虫吗？", "确定", "取消",
							MSIssQcqkActivity.this,
							new TongzhiDialog.onYesOnclickListener() {

								@Override
								public void onYesClick() {
									tzd.hide();
								}
							}, new TongzhiDialog.onNoOnclickListener() {
								@Override
								public void onNoClick() {
									tzd.hide();
									tvsiDate.setText("");
									tvsiStatus.setText("");
								}
							});

				}
				break;
				
			case R.id.llay_qcqk_si_date:
				AssignDateUtils.selectBirthMethod(tvsiDate, MSIssQcqkActivity.this);
				break;
			case R.id.llay_qcqk_si_status:
				showMenuWindow("si");
				break;
				
			case R.id.tv_qing5:
				if (tvwuDate.getText().toString().equals("")
						&& tvwuStatus.getText().toString().equals("")) {

					ToaUtis.show(MSIssQcqkActivity.this,  "暂无记录");
				
					
				} else {

					tzd.showNormalDialog("您确定要清空第五次驱虫吗？", "确定", "取消",
							MSIssQcqkActivity.this,
							new TongzhiDialog.onYesOnclickListener() {

								@Override
								public void onYesClick() {
									tzd.hide();
								}
							}, new TongzhiDialog.onNoOnclickListener() {
								@Override
								public void onNoClick() {
									tzd.hide();
									tvwuDate.setText("");
									tvwuStatus.setText("");
								}
							});

				}
				break;
			case R.id.llay_qcqk_wu_date:
				AssignDateUtils.selectBirthMethod(tvwuDate, MSIssQcqkActivity.this);
				break;
			case R.id.llay_qcqk_wu_status:
				showMenuWindow("wu");
				break;
				
			case R.id.tv_qing6:
				if (tvliuDate.getText().toString().equals("")
						&& tvliuStatus.getText().toString().equals("")) {

					ToaUtis.show(MSIssQcqkActivity.this,  "暂无记录");

					
				} else {

					tzd.showNormalDialog("您确定要清空第六次驱虫吗？", "确定", "取消",
							MSIssQcqkActivity.this,
							new TongzhiDialog.onYesOnclickListener() {

								@Override
								public void onYesClick() {
									tzd.hide();
								}
							}, new TongzhiDialog.onNoOnclickListener() {
								@Override
								public void onNoClick() {
									tzd.hide();
									tvliuDate.setText("");
									tvliuStatus.setText("");
								}
							});

				}
				break;
			case R.id.llay_qcqk_liu_date:
				AssignDateUtils.selectBirthMethod(tvliuDate, MSIssQcqkActivity.this);
				break;
			case R.id.llay_qcqk_liu_status:
				showMenuWindow("liu");
				break;
			case R.id.add_:
				
				// Captured before the branches below run, so the GONE test reflects row four's
				// visibility at the moment of the click.
				int i = Llay4.getVisibility();
				
				// At "3" all six rows are visible, so only the limit toast appears and no state
				// changes.
				if(addedRows.equals("3")){
		    		 CustomToast.showToast(MSIssQcqkActivity.this, "最多添加6次", 1000);
		    	 }
				// Checked before the "1" branch, so a single click advances addedRows by at most
				// one step.
				if(addedRows.equals("2")){
		    		Llay6.setVisibility(View.VISIBLE);
		    		 addedRows = "3";
				}

				
				if(addedRows.equals("1")){
		    		Llay5.setVisibility(View.VISIBLE);
		    		 addedRows = "2";
				}
				
				
		    	 // This check runs last, so the first click only reveals
		    	 // row four and sets addedRows to "1". Later clicks step to "2" (row five) and "3"
		    	 // (row six). Once at "3", further clicks only show the limit toast.
		    	 if(i==View.GONE){
		    		 Llay4.setVisibility(View.VISIBLE);
		    		 addedRows = "1";
		    	 }
		    	 
		    	
				
				
				break;

			}

		}

	}

	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {
		   case CHOOSE_PICTURE:
			   Intent intent = new Intent();
			   // 开启Pictures画面Type设定为image
			   intent.setAction(Intent.ACTION_PICK);

			   intent.setType("image/*");
			   // The gallery pick returns a content or file Uri in the result intent, handled
			   // under FLAG_CHOOSE_IMG.
			   startActivityForResult(intent, FLAG_CHOOSE_IMG);
			break;
		   case TAKE_PICTURE:
			   Log.e("pai照", "---");
			   Intent taken = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			   // With EXTRA_OUTPUT set, the camera writes the image to origUri, and the result
			   // path reads the file from there rather than from the returned intent.
			   taken.putExtra(MediaStore.EXTRA_OUTPUT,origUri);
			   startActivityForResult(taken, FLAG_CHOOSE_CAMERA);
			   break;
		}
	}

	/**
	 * Cancelling the action sheet needs no cleanup, since tag is the only state changed before it
	 * opens.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {

			/* 相册选图 */
			if (data != null) {
				/* 得到图片的Uri */
				Uri uri = data.getData();
				// A Uri with an authority is resolved through the media DATA column to a file
				// path; a Uri without one is treated as a file Uri, and its path is passed
				// directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					/* 查询选择图片 */
					Cursor cursor = getContentResolver().query(uri,new String[] { MediaStore.Images.Media.DATA },null, null, null);
					/* 返回null */
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到",Toast.LENGTH_SHORT).show();
						return;
					}
					/* 赋值 */
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					String path = null;
					// moveToFirst guards an empty cursor, and the column index is -1 when the
					// provider has no DATA column; either way path stays null and a not-found
					// toast is shown.
					if (cursor.moveToFirst() && column >= 0) {
						path = cursor.getString(column);
					}
					cursor.close();
					if (path == null) {
						Toast.makeText(getApplicationContext(), "图片没找到",Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(MSIssQcqkActivity.this,ClipPictureActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);

				}else{
					Intent intent = new Intent(MSIssQcqkActivity.this,ClipPictureActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
					
				}
			}
		} else if (requestCode == FLAG_CHOOSE_CAMERA
				&& resultCode == RESULT_OK) {
				/* 用户点击了从照相机获取 */
			Intent intent = new Intent(MSIssQcqkActivity.this,ClipPictureActivity.class);
			// The camera path reuses the file Uri fixed in onCreate, so the cropper receives the
			// file the camera was told to write.
			intent.putExtra("path", origUri.getPath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				// The cropper returns the cropped file's path under "path"; the loading dialog is
				// shown before the upload, and the upload callbacks dismiss it.
				String path = data.getStringExtra("path");
				if (dg == null)
					dg = new LoadingDialog(this);
				dg.show();
				uploadXqBitmap(path);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
	/**
	 * The six clear buttons are bound in viewInit; each one blanks the matching row after
	 * confirmation.
	 */
	private TextView tv_qing1;
	private TextView tv_qing2;
	private TextView tv_qing3;
	private TextView tv_qing4;
	private TextView tv_qing5;
	private TextView tv_qing6;
}
