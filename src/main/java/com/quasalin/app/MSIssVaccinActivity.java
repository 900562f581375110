/*
 * Edits up to six numbered vaccination rows, each holding a type label, a date and an uploaded
 * photo, and returns them to the calling screen through setResult. getParam fills the rows from an
 * incoming string whose entries are split on ';' and '@'. The onclick listener routes each tap to
 * the type picker, the date picker, the photo action sheet, row clearing, row adding or submit. A
 * chosen photo goes from the gallery or camera to ClipPictureActivity and then to uploadXqBitmap,
 * and the server's reply becomes the row's picture path; the shared tag field tells that callback
 * which row to fill. Submit returns a JSON list of AddYm with result code 300 when the "cwda"
 * extra equals "cwda", and otherwise a rebuilt p_htym string with result code 10000.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.bean.AddYm;
import com.quasalin.app.bean.ProductHtymBean;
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

public class MSIssVaccinActivity extends BaseActivity  implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener{

	/**
	 * Camera captures are written into this directory on shared external storage; onCreate builds
	 * one file name under it.
	 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/DCIM/Camera";
	/* 请求码 */
	private static final int FLAG_CHOOSE_CAMERA = 23;
	/**
	 * Request codes checked in onActivityResult: a gallery pick, then ClipPictureActivity
	 * finishing with FLAG_MODIFY_FINISH; FLAG_CHOOSE_CAMERA is the camera request.
	 */
	private static final int FLAG_CHOOSE_IMG = 17;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	
	private RelativeLayout rellayBack;
	private ImageView ivPicture1;
	private ImageView ivPicture2;
	private ImageView ivPicture3;
	private ImageView ivPicture4;
	private ImageView ivPicture5;
	private ImageView ivPicture6;
	/**
	 * FinalBitmap loader that getParam uses to show pictures from the server address;
	 * uploadXqBitmap also requires it to be non-null before it updates a row.
	 */
	private FinalBitmap bitmap;

	/**
	 * Target file for the camera app. It is created once in onCreate, so every capture during this
	 * activity's life writes to the same file name.
	 */
	private Uri origUri;
	/**
	 * Per-row picture paths, as returned by the upload server or read from p_htym. An empty string
	 * marks a row with no picture, and the clear and submit checks test for that empty string, not
	 * for null.
	 */
	private String vaccinPic1="";
	private String vaccinPic2 = "";
	private String vaccinPic3 = "";
	private String vaccinPic4 = "";
	private String vaccinPic5 = "";
	private String vaccinPic6 = "";
	/**
	 * Per-row type codes "1" to "8", assigned only by the picker in showAreaWindow. The AddYm list
	 * carries these codes in "cwda" mode, while the other mode sends the label text instead.
	 */
	private String vaccinType1;
	private String vaccinType2;
	private String vaccinType3;
	private String vaccinType4;
	private String vaccinType5;
	private String vaccinType6;
	/**
	 * Containers for rows four to six. The add button reveals them one at a time, and getParam
	 * reveals them when the incoming data has that many entries.
	 */
	private LinearLayout Llay4;
	private LinearLayout Llay5;
	private LinearLayout Llay6;
	private Button add;
	//选择弹出
	private String flag;
	/**
	 * The type-picker dialog. Each showAreaWindow call replaces it with a new instance, and its
	 * option listeners write to the row named by flag.
	 */
	private Dialog penDialog;
	private LoadingDialog loadingDialog;
	
	TongzhiDg tipDialog;
	/**
	 * Outgoing encoded record string, rebuilt on each submit outside "cwda" mode. getParam reads
	 * the incoming string into a local variable of the same name, not into this field.
	 */
	private String p_htym;

	/**
	 * Value of the "cwda" intent extra. Only the exact value "cwda" makes submit return the AddYm
	 * list; null or any other value selects the p_htym result.
	 */
	private String pageMode;
	private TextView btnCommite;
	private TextView tvDate1;
	private TextView tvDate2;
	private TextView tvDate3;
	private TextView tvDate4;
	private TextView tvDate5;
	private TextView tvDate6;
	
	private TextView tvL1;
	private TextView tvL2;
	private TextView tvL3;
	private TextView tvL4;
	private TextView tvL5;
	private TextView tvL6;
	
	private TextView tv_qing1;
	private TextView tv_qing2;
	private TextView tv_qing3;
	private TextView tv_qing4;
	private TextView tv_qing5;
	private TextView tv_qing6;

	private LinearLayout llay_vaccin_first_status;
	private LinearLayout llay_vaccin_second_status;
	private LinearLayout llay_vaccin_third_status;
	private LinearLayout llay_vaccin_si_status;
	private LinearLayout llay_vaccin_wu_status;
	private LinearLayout llay_vaccin_liu_status;
	/**
	 * How many of the extra rows four to six are shown, kept as a string from "0" to "3". The add
	 * button advances it, and getParam sets it when it reveals rows.
	 */
	private String visibleRowCount="0";
	/**
	 * Rebuilt from scratch on each "cwda" submit.
	 */
	private List<AddYm>list;
	/**
	 * Nothing in this class reassigns these ids; each AddYm receives them as they stand.
	 */
	private String pet_id="0";
	private String vac_id1="0";
	private String vac_id2="0";
	private String vac_id3="0";
	private String vac_id4="0";
	private String vac_id5="0";
	private String vac_id6="0";
	/**
	 * Row number 1 to 6 whose photo is being picked. It is set before the action sheet opens and
	 * read when the upload reply arrives, so it must not change between the two.
	 */
	private String tag;
	private List<ProductHtymBean>ymData;
	/**
	 * Builds a timestamped camera file name of the form osc_yyyyMMddHHmmss.jpg, then binds the
	 * views and creates the FinalBitmap loader before getParam runs, because getParam writes into
	 * those views and uses that loader.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the framework rejects window features requested
		// after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msiss_vaccin);
		bitmap = FinalBitmap.create(this);
		 // 拍照文件名称
        String origFileName = "osc_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+ ".jpg";
        // Uri.fromFile gives a file URI; onActivityResult turns it back into a plain path with
        // getPath for the clip screen.
        origUri = Uri.fromFile(new File(FILE_SAVEPATH, origFileName));
		viewInit();
		getParam();
	}

	/**
	 * Looks up every row widget and attaches a listener to each tappable view. It also creates
	 * list and tipDialog, so it must run before any click arrives.
	 */
	public void viewInit(){
		list=new ArrayList<AddYm>();
		tipDialog = new TongzhiDg();
		rellayBack=(RelativeLayout) findViewById(R.id.relLay_vaccin_back);
		btnCommite=(TextView) findViewById(R.id.btn_vaccin_commite);
		
		tvDate1=(TextView) findViewById(R.id.tv_vaccin_first_date);
		tvDate2=(TextView) findViewById(R.id.tv_vaccin_second_date);
		tvDate3=(TextView) findViewById(R.id.tv_vaccin_third_date);
		tvDate4=(TextView) findViewById(R.id.tv_vaccin_si_date);
		tvDate5=(TextView) findViewById(R.id.tv_vaccin_wu_date);
		tvDate6=(TextView) findViewById(R.id.tv_vaccin_liu_date);
	
		llay_vaccin_first_status=(LinearLayout) findViewById(R.id.llay_vaccin_first_status);
		llay_vaccin_second_status=(LinearLayout) findViewById(R.id.llay_vaccin_second_status);
		llay_vaccin_third_status=(LinearLayout) findViewById(R.id.llay_vaccin_third_status);
		llay_vaccin_si_status=(LinearLayout) findViewById(R.id.llay_vaccin_si_status);
		llay_vaccin_wu_status=(LinearLayout) findViewById(R.id.llay_vaccin_wu_status);
		llay_vaccin_liu_status=(LinearLayout) findViewById(R.id.llay_vaccin_liu_status);
		
		ivPicture1=(ImageView) findViewById(R.id.iv_issue_vaccin_picture);
		ivPicture2=(ImageView) findViewById(R.id.iv_issue_vaccin_picture2);
		ivPicture3=(ImageView) findViewById(R.id.iv_issue_vaccin_picture3);
		ivPicture4=(ImageView) findViewById(R.id.iv_issue_vaccin_picture4);
		ivPicture5=(ImageView) findViewById(R.id.iv_issue_vaccin_picture5);
		ivPicture6=(ImageView) findViewById(R.id.iv_issue_vaccin_picture6);
		
		tvL1=(TextView) findViewById(R.id.tv_vaccin_first_l1);
		tvL2=(TextView) findViewById(R.id.tv_vaccin_first_l2);
		tvL3=(TextView) findViewById(R.id.tv_vaccin_first_l3);
		tvL4=(TextView) findViewById(R.id.tv_vaccin_si_l3);
		tvL5=(TextView) findViewById(R.id.tv_vaccin_wu_l3);
		tvL6=(TextView) findViewById(R.id.tv_vaccin_liu_l3);
		tv_qing1=(TextView) findViewById(R.id.tv_qing1);
		tv_qing2=(TextView) findViewById(R.id.tv_qing2);
		tv_qing3=(TextView) findViewById(R.id.tv_qing3);
		tv_qing4=(TextView) findViewById(R.id.tv_qing4);
		tv_qing5=(TextView) findViewById(R.id.tv_qing5);
		tv_qing6=(TextView) findViewById(R.id.tv_qing6);
		add=(Button) findViewById(R.id.add_);
		
		Llay4=(LinearLayout) findViewById(R.id.Llay4);
		Llay5=(LinearLayout) findViewById(R.id.Llay5);
		Llay6=(LinearLayout) findViewById(R.id.Llay6);
		// Each view gets its own onclick instance. The instances hold no state of their own, so
		// all taps go through the same switch on view id.
		rellayBack.setOnClickListener(new onclick());
		ivPicture1.setOnClickListener(new onclick());
		ivPicture2.setOnClickListener(new onclick());
		ivPicture3.setOnClickListener(new onclick());
		ivPicture4.setOnClickListener(new onclick());
		ivPicture5.setOnClickListener(new onclick());
		ivPicture6.setOnClickListener(new onclick());
		tvDate1.setOnClickListener(new onclick());
		tvDate2.setOnClickListener(new onclick());
		tvDate3.setOnClickListener(new onclick());
		tvDate4.setOnClickListener(new onclick());
		tvDate5.setOnClickListener(new onclick());
		tvDate6.setOnClickListener(new onclick());
		
		tvL1.setOnClickListener(new onclick());
		tvL2.setOnClickListener(new onclick());
		tvL3.setOnClickListener(new onclick());
		tvL4.setOnClickListener(new onclick());
		tvL5.setOnClickListener(new onclick());
		tvL6.setOnClickListener(new onclick());
		
		tv_qing1.setOnClickListener(new onclick());
		tv_qing2.setOnClickListener(new onclick());
		tv_qing3.setOnClickListener(new onclick());
		tv_qing4.setOnClickListener(new onclick());
		tv_qing5.setOnClickListener(new onclick());
		tv_qing6.setOnClickListener(new onclick());
		
		btnCommite.setOnClickListener(new onclick());
		add.setOnClickListener(new onclick());
	}
	/**
	 * Single dispatcher for every tap on the screen, keyed on view id; it reads and writes the
	 * activity's row fields directly.
	 */
	class onclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_vaccin_back:
				finish();
				break;
			case R.id.tv_qing1:
				// A row counts as empty only when its label, date and picture path are all empty;
				// asking to clear an empty row only shows a toast.
				if(tvL1.getText().toString().equals("")&&tvDate1.getText().toString().equals("")&&vaccinPic1.equals("")){
					ToaUtis.show(MSIssVaccinActivity.this, "暂无记录");
					return ;
				}
				// Of the two callbacks, only the second (onNoClick) resets the row's label, date,
				// picture path and placeholder image; onYesClick only hides the dialog.
				tipDialog.showNormalDialog("您确定要清空第一次疫苗吗？", "确定", "取消", MSIssVaccinActivity.this,  new TongzhiDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						tipDialog.hide();
					}
				}, new TongzhiDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						tipDialog.hide();
						vaccinPic1="";
						tvL1.setText("");
						tvDate1.setText("");
						ivPicture1.setImageResource(R.mipmap.fabu_fengmian);
					}
				});	
				break;
			// Rows two to six repeat the row-one clearing logic, each with its own fields.
			case R.id.tv_qing2:
				if(tvL2.getText().toString().equals("")&&tvDate2.getText().toString().equals("")&&vaccinPic2.equals("")){
					ToaUtis.show(MSIssVaccinActivity.this, "暂无记录");
					return ;
				}
				tipDialog.showNormalDialog("您确定要清空第二次疫苗吗？", "确定", "取消", MSIssVaccinActivity.this,  new TongzhiDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						tipDialog.hide();
					}
				}, new TongzhiDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						tipDialog.hide();
						vaccinPic2="";
						tvL2.setText("");
						tvDate2.setText("");
						ivPicture2.setImageResource(R.mipmap.fabu_fengmian);
					}
				});	
				break;
			case R.id.tv_qing3:
				if(tvL3.getText().toString().equals("")&&tvDate3.getText().toString().equals("")&&vaccinPic3.equals("")){
					ToaUtis.show(MSIssVaccinActivity.this, "暂无记录");
					return ;
				}
				tipDialog.showNormalDialog("您确定要清空第三次疫苗吗？", "确定", "取消", MSIssVaccinActivity.this,  new TongzhiDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						tipDialog.hide();
					}
				}, new TongzhiDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						tipDialog.hide();
						vaccinPic3="";
						tvL3.setText("");
						tvDate3.setText("");
						ivPicture3.setImageResource(R.mipmap.fabu_fengmian);
					}
				});	
				break;
			case R.id.tv_qing4:
				if(tvL4.getText().toString().equals("")&&tvDate4.getText().toString().equals("")&&vaccinPic4.equals("")){
					ToaUtis.show(MSIssVaccinActivity.this, "暂无记录");
					return ;
				}
				tipDialog.showNormalDialog("您确定要清空第四次疫苗吗？", "确定", "取消", MSIssVaccinActivity.this,  new TongzhiDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						tipDialog.hide();
					}
				}, new TongzhiDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						tipDialog.hide();
						vaccinPic4="";
						tvL4.setText("");
						tvDate4.setText("");
						ivPicture4.setImageResource(R.mipmap.fabu_fengmian);
					}
				});	
				break;
			case R.id.tv_qing5:
				if(tvL5.getText().toString().equals("")&&tvDate5.getText().toString().equals("")&&vaccinPic5.equals("")){
					ToaUtis.show(MSIssVaccinActivity.this, "暂无记录");
					return ;
				}
				tipDialog.showNormalDialog("您确定要清空第五次疫苗吗？", "确定", "取消", MSIssVaccinActivity.this,  new TongzhiDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						tipDialog.hide();
					}
				}, new TongzhiDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						tipDialog.hide();
						vaccinPic5="";
						tvL5.setText("");
						tvDate5.setText("");
						ivPicture5.setImageResource(R.mipmap.fabu_fengmian);
					}
				});	
				break;
			case R.id.tv_qing6:
				if(tvL6.getText().toString().equals("")&&tvDate6.getText().toString().equals("")&&vaccinPic6.equals("")){
					ToaUtis.show(MSIssVaccinActivity.this, "暂无记录");
					return ;
				}
				tipDialog.showNormalDialog("您确定要清空第六次疫苗吗？", "确定", "取消", MSIssVaccinActivity.this,  new TongzhiDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						tipDialog.hide();
					}
				}, new TongzhiDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						tipDialog.hide();
						vaccinPic6="";
						tvL6.setText("");
						tvDate6.setText("");
						ivPicture6.setImageResource(R.mipmap.fabu_fengmian);
					}
				});	
				break;
			// flag tells the shared picker dialog which row's type to set. It must be assigned
			// before showAreaWindow, because the option listeners read it when an option is
			// tapped.
			case R.id.tv_vaccin_first_l1:
				flag="1";
				showAreaWindow();
				break;
			case R.id.tv_vaccin_first_l2:
				flag="2";
				showAreaWindow();
				break;
			case R.id.tv_vaccin_first_l3:
				flag="3";
				showAreaWindow();
				break;
			case R.id.tv_vaccin_si_l3:
				flag="4";
				showAreaWindow();
				break;
			case R.id.tv_vaccin_wu_l3:
				flag="5";
				showAreaWindow();
				break;
			case R.id.tv_vaccin_liu_l3:
				flag="6";
				showAreaWindow();
				break;
			// Hands the row's date TextView to AssignDateUtils; submit takes the row's date from
			// that view's text.
			case R.id.tv_vaccin_first_date:
				AssignDateUtils.selectBirthMethod(tvDate1, MSIssVaccinActivity.this);
				break;
			case R.id.tv_vaccin_second_date:
				AssignDateUtils.selectBirthMethod(tvDate2, MSIssVaccinActivity.this);
				break;
			case R.id.tv_vaccin_third_date:
				AssignDateUtils.selectBirthMethod(tvDate3, MSIssVaccinActivity.this);
				break;
			case R.id.tv_vaccin_si_date:
				AssignDateUtils.selectBirthMethod(tvDate4, MSIssVaccinActivity.this);
				break;
			case R.id.tv_vaccin_wu_date:
				AssignDateUtils.selectBirthMethod(tvDate5, MSIssVaccinActivity.this);
				break;
			case R.id.tv_vaccin_liu_date:
				AssignDateUtils.selectBirthMethod(tvDate6, MSIssVaccinActivity.this);
				break;
			// tag records the row before the action sheet opens. The activity is passed as the
			// selection callback, so onClick(int) later starts the gallery or camera request.
			case R.id.iv_issue_vaccin_picture:
				tag="1";
				ActionSheet.showSheet(MSIssVaccinActivity.this, MSIssVaccinActivity.this, MSIssVaccinActivity.this);
				break;
			case R.id.iv_issue_vaccin_picture2:
				tag="2";
				ActionSheet.showSheet(MSIssVaccinActivity.this, MSIssVaccinActivity.this, MSIssVaccinActivity.this);
				break;
			case R.id.iv_issue_vaccin_picture3:
				tag="3";
				ActionSheet.showSheet(MSIssVaccinActivity.this, MSIssVaccinActivity.this, MSIssVaccinActivity.this);
				break;
			case R.id.iv_issue_vaccin_picture4:
				tag="4";
				ActionSheet.showSheet(MSIssVaccinActivity.this, MSIssVaccinActivity.this, MSIssVaccinActivity.this);
				break;
			case R.id.iv_issue_vaccin_picture5:
				tag="5";
				ActionSheet.showSheet(MSIssVaccinActivity.this, MSIssVaccinActivity.this, MSIssVaccinActivity.this);
				break;
			case R.id.iv_issue_vaccin_picture6:
				tag="6";
				ActionSheet.showSheet(MSIssVaccinActivity.this, MSIssVaccinActivity.this, MSIssVaccinActivity.this);
				break;
			// The checks run from the highest count down, so one tap reveals exactly one row. With
			// the count at "1", only the "1" branch fires and sets "2", and the branches after it
			// no longer match. In ascending order, one tap would cascade through several rows.
			case R.id.add_:
				
				// Visibility is read before anything changes, so the GONE test below sees row
				// four's state from before this tap.
				int i=Llay4.getVisibility();
				 // At "3" all six rows are visible, so only a notice is shown and nothing changes.
				 if(visibleRowCount.equals("3")){
					 CustomToast.showToast(MSIssVaccinActivity.this,"最多添加6次", 1000);
				}
				if(visibleRowCount.equals("2")){
					Llay6.setVisibility(View.VISIBLE);
					visibleRowCount="3";
				}
				 if(visibleRowCount.equals("1")){
					Llay5.setVisibility(View.VISIBLE);
					visibleRowCount="2";
				}
				if(i==View.GONE){
					Llay4.setVisibility(View.VISIBLE);
					visibleRowCount="1";
				}
				break;
			// Rows are checked in order. A row left entirely blank is skipped, and a partly filled
			// row aborts with a toast naming it. In "cwda" mode a row needs a label and a date and
			// is added to list; otherwise it also needs a picture and is encoded as
			// "@label@date@picture".
			case R.id.btn_vaccin_commite:
				//判断
				String one="";String two="";String three="";String si="";String wu="";String liu="";
				// Cleared first, so entries added before an earlier early return on a validation
				// toast are not added a second time.
				list.clear();
				if(tvL1.getText().toString().equals("")&&tvDate1.getText().toString().equals("")&&vaccinPic1.equals("")){
					one="";
				}else{
					if (pageMode!=null&&pageMode.equals("cwda")) {
						if (tvL1.getText().toString().equals("")||tvDate1.getText().toString().equals("")) {
							showToast("请完善第一次疫苗信息");
							return;
						}
						// AddYm has no picture field, so "cwda" mode returns only the type code
						// and the date. user_id comes from the cache, with an empty-string
						// default.
						list.add(new AddYm(pet_id,vac_id1, CacheUtils.getString(MSIssVaccinActivity.this, "user_id", ""), vaccinType1, tvDate1.getText().toString()));
					} else {
						if(tvL1.getText().toString().equals("")||tvDate1.getText().toString().equals("")||vaccinPic1.equals("")){
							showToast("请完善第一次疫苗信息");
							return ;
						}else{
							one="@"+tvL1.getText().toString()+"@"+tvDate1.getText().toString()+"@"+vaccinPic1;
						}
					}
				}
				
				if(tvL2.getText().toString().equals("")&&tvDate2.getText().toString().equals("")&&vaccinPic2.equals("")){
					two="";
				}else{
					if (pageMode!=null&&pageMode.equals("cwda")) {
						if (tvL2.getText().toString().equals("")||tvDate2.getText().toString().equals("")) {
							showToast("请完善第二次疫苗信息");
							return;
						}
						list.add(new AddYm(pet_id,vac_id2, CacheUtils.getString(MSIssVaccinActivity.this, "user_id", ""), vaccinType2, tvDate2.getText().toString()));
					} else {
						if(tvL2.getText().toString().equals("")||tvDate2.getText().toString().equals("")||vaccinPic2.equals("")){
							showToast("请完善第二次疫苗信息");
							return ;
						}else{
							two="@"+tvL2.getText().toString()+"@"+tvDate2.getText().toString()+"@"+vaccinPic2;
						}
					}
				}
				
				if(tvL3.getText().toString().equals("")&&tvDate3.getText().toString().equals("")&&vaccinPic3.equals("")){
					three="";
				}else{
					if (pageMode!=null&&pageMode.equals("cwda")) {
						if (tvL3.getText().toString().equals("")||tvDate3.getText().toString().equals("")) {
							showToast("请完善第三次疫苗信息");
							return;
						}
						list.add(new AddYm(pet_id,vac_id3, CacheUtils.getString(MSIssVaccinActivity.this, "user_id", ""), vaccinType3, tvDate3.getText().toString()));
					} else {
						if(tvL3.getText().toString().equals("")||tvDate3.getText().toString().equals("")||vaccinPic3.equals("")){
							showToast("请完善第三次疫苗信息");
							return ;
						}else{
							three="@"+tvL3.getText().toString()+"@"+tvDate3.getText().toString()+"@"+vaccinPic3;
						}
					}
				}
				
				if(tvL4.getText().toString().equals("")&&tvDate4.getText().toString().equals("")&&vaccinPic4.equals("")){
					si="";
				}else{
					if (pageMode!=null&&pageMode.equals("cwda")) {
						if (tvL4.getText().toString().equals("")||tvDate4.getText().toString().equals("")) {
							showToast("请完善第四次疫苗信息");
							return;
						}
						list.add(new AddYm(pet_id,vac_id4, CacheUtils.getString(MSIssVaccinActivity.this, "user_id", ""), vaccinType4, tvDate4.getText().toString()));
					} else {
						if(tvL4.getText().toString().equals("")||tvDate4.getText().toString().equals("")||vaccinPic4.equals("")){
							showToast("请完善第四次疫苗信息");
							return ;
						}else{
							si="@"+tvL4.getText().toString()+"@"+tvDate4.getText().toString()+"@"+vaccinPic4;
						}
					}
				}
				
				if(tvL5.getText().toString().equals("")&&tvDate5.getText().toString().equals("")&&vaccinPic5.equals("")){
					wu="";
				}else{
					if (pageMode!=null&&pageMode.equals("cwda")) {
						if (tvL5.getText().toString().equals("")||tvDate5.getText().toString().equals("")) {
							showToast("请完善第五次疫苗信息");
							return;
						}
						list.add(new AddYm(pet_id,vac_id5, CacheUtils.getString(MSIssVaccinActivity.this, "user_id", ""), vaccinType5, tvDate5.getText().toString()));
					} else {
						if(tvL5.getText().toString().equals("")||tvDate5.getText().toString().equals("")||vaccinPic5.equals("")){
							showToast("请完善第五次疫苗信息");
							return ;
						}else{
							wu="@"+tvL5.getText().toString()+"@"+tvDate5.getText().toString()+"@"+vaccinPic5;
						}
					} 
				}
				
				if(tvL6.getText().toString().equals("")&&tvDate6.getText().toString().equals("")&&vaccinPic6.equals("")){
					liu="";
				}else{
					if (pageMode!=null&&pageMode.equals("cwda")) {
						if (tvL6.getText().toString().equals("")||tvDate6.getText().toString().equals("")) {
							showToast("请完善第六次疫苗信息");
							return;
						}
						list.add(new AddYm(pet_id,vac_id6, CacheUtils.getString(MSIssVaccinActivity.this, "user_id", ""), vaccinType6, tvDate6.getText().toString()));
					} else {
						if(tvL6.getText().toString().equals("")||tvDate6.getText().toString().equals("")||vaccinPic6.equals("")){
							showToast("请完善第六次疫苗信息");
							return ;
						}else{
							liu="@"+tvL6.getText().toString()+"@"+tvDate6.getText().toString()+"@"+vaccinPic6;
						}
					}
				}
				
				// The "cwda" result has no ordering checks. Blank rows are simply absent from the
				// JSON array, so if only rows one and three are filled the array has two elements.
				if (pageMode!=null&&pageMode.equals("cwda")) {
					Intent intent = new Intent();
					intent.putExtra("ym",new Gson().toJson(list));
					Log.i("zml", "ym:"+new Gson().toJson(list));
					setResult(300, intent);
				}else{
					//判断
					if(one.equals("")&&two.equals("")&&three.equals("")&&si.equals("")&&wu.equals("")&&liu.equals("")){
						showToast("请添加信息");
						return;
					}
					if(one.equals("")){
						showToast("请添加第一次疫苗信息");
						return ;
					}
					if(two.equals("")&&!three.equals("")){
						showToast("请添加第二次疫苗信息");
						return ;
					}
					if(three.equals("")&&!si.equals("")){
						showToast("请添加第三次疫苗信息");
						return ;
					}
					if(si.equals("")&&!wu.equals("")){
						showToast("请添加第四次疫苗信息");
						return ;
					}
					if(wu.equals("")&&!liu.equals("")){
						showToast("请添加第五次疫苗信息");
						return ;
					}
					
					// Each later test overwrites p_htym, so the last matching branch wins and the
					// string runs through the highest filled row. Trace with rows one to three
					// filled: the third test gives "1@..;2@..;3@..", and the tests for rows four
					// to six fail because those parts are empty.
					if(two.equals("")){
						p_htym="1"+one;
					}
					if(!two.equals("")&&three.equals("")){
						p_htym="1"+one+";2"+two;
					}
					if(!two.equals("")&&!three.equals("")){
						p_htym="1"+one+";2"+two+";3"+three;
					}
					if(!si.equals("")&&!three.equals("")){
						p_htym="1"+one+";2"+two+";3"+three+";4"+si;
					}
					if(!wu.equals("")&&!si.equals("")){
						p_htym="1"+one+";2"+two+";3"+three+";4"+si+";5"+wu;
					}
					if(!liu.equals("")&&!wu.equals("")){
						p_htym="1"+one+";2"+two+";3"+three+";4"+si+";5"+wu+";6"+liu;
					}
					Log.e("p_htym疫苗组合为==", p_htym);
					// The two branches return different result codes, 300 and 10000, with
					// different extras: "ym" holds JSON and "p_htym" holds the encoded string.
					Intent intent = new Intent();  
					intent.putExtra("p_htym", p_htym);
					Log.i("zml", "chuanzhi:"+p_htym);
					setResult(10000, intent);
				}
				// Reached only when every check has passed; any early return above keeps the
				// screen open for correction.
				finish();
				break;
			}
		}
	}
	
	/**
	 * Maps a type code from "1" to "7" to its label text; any other code, including "8", leaves
	 * the TextView unchanged. Unlike the picker, it does not set a vaccinType field.
	 */
	private void zhuan(TextView tv,String type) {
		if(type.equals("1")){tv.setText("狂犬疫苗");}
		else if(type.equals("2")){tv.setText("二联疫苗");}
		else if(type.equals("3")){tv.setText("三联疫苗");}
		else if(type.equals("4")){tv.setText("四联疫苗");}
		else if(type.equals("5")){tv.setText("五联疫苗");}
		else if(type.equals("6")){tv.setText("六联疫苗");}
		else if(type.equals("7")){tv.setText("七联疫苗");}
	}
	public void getParam() {
		pageMode = getIntent().getStringExtra("cwda");
		// Prefix joined with each picture path to form the address FinalBitmap loads. When it is
		// absent, the paths are kept but no image is shown.
		final String ip=getIntent().getStringExtra("url");
		Log.e(" ip = ", "  "+ip);
			//拿取传入数组
		String p_htym = getIntent().getStringExtra("p_htym");
		// A missing or empty string leaves every row as the layout created it.
		if(p_htym==null||"".equals(p_htym)){
		}else{
			//拿到对应item值
			String[] htym = p_htym.split(";");
			for (int i = 0; i < htym.length; i++) {
				String tempStr = htym[i];
				//拿出类型和tvL
				String tempStr2 = tempStr.substring(2, tempStr.length());
				Log.e("tempStr2===", tempStr2);
				if(i==0){
					String [] one=tempStr2.split("@");
					// String.split drops trailing empty parts, so an entry ending in '@' with no
					// picture yields two parts and vaccinPic1 keeps its empty default.
					for(int j=0;j<one.length;j++){
						String value = one[j];
						Log.e("value===", value);
						if(j==0){
							tvL1.setText(value);
						}
						if(j==1){
							tvDate1.setText(value);
						}
						if(j==2){
							vaccinPic1=value;
							if(ip!=null&&vaccinPic1!=null&&!"".equals(vaccinPic1)){
								bitmap.display(ivPicture1, ip+vaccinPic1);
							}
						}
					}
				}
				if(i==1){
					String [] two=tempStr2.split("@");
					for(int j=0;j<two.length;j++){
						String value = two[j];
						Log.e("value====", value);
						if(j==0){
							tvL2.setText(value);
						}
						if(j==1){
							tvDate2.setText(value);
						}
						if(j==2){
							vaccinPic2=value;
							if(ip!=null&&vaccinPic2!=null&&!"".equals(vaccinPic2)){
								bitmap.display(ivPicture2, ip+vaccinPic2);
							}
						}
					}
				}
				if(i==2){
					String [] three=tempStr2.split("@");
					for(int j=0;j<three.length;j++){
						String value = three[j];
						Log.e("value====", value);
						if(j==0){
							tvL3.setText(value);
						}
						if(j==1){
							tvDate3.setText(value);
						}
						if(j==2){
							vaccinPic3=value;
							if(ip!=null&&vaccinPic3!=null&&!"".equals(vaccinPic3)){
								bitmap.display(ivPicture3, ip+vaccinPic3);
							}
						}
					}
				}
				// A fourth entry reveals row four and sets the counter to "1", so the add button
				// continues with row five.
				if(i==3){
					Llay4.setVisibility(View.VISIBLE);
					visibleRowCount="1";
					String [] si=tempStr2.split("@");
					for(int j=0;j<si.length;j++){
						String value = si[j];
						Log.e("value====", value);
						if(j==0){
							tvL4.setText(value);
						}
						if(j==1){
							tvDate4.setText(value);
						}
						if(j==2){
							vaccinPic4=value;
							if(ip!=null&&vaccinPic4!=null&&!"".equals(vaccinPic4)){
								bitmap.display(ivPicture4, ip+vaccinPic4);
							}
						}
					}
				}
				if(i==4){
					Llay5.setVisibility(View.VISIBLE);
					visibleRowCount="2";
					String [] wu=tempStr2.split("@");
					for(int j=0;j<wu.length;j++){
						String value = wu[j];
						Log.e("value====", value);
						if(j==0){
							tvL5.setText(value);
						}
						if(j==1){
							tvDate5.setText(value);
						}
						if(j==2){
							vaccinPic5=value;
							if(ip!=null&&vaccinPic5!=null&&!"".equals(vaccinPic5)){
								bitmap.display(ivPicture5, ip+vaccinPic5);
							}
						}
					}
				}
				if(i==5){
					Llay6.setVisibility(View.VISIBLE);
					visibleRowCount="3";
					String [] liu=tempStr2.split("@");
					for(int j=0;j<liu.length;j++){
						String value = liu[j];
						Log.e("value====", value);
						if(j==0){
							tvL6.setText(value);
						}
						if(j==1){
							tvDate6.setText(value);
						}
						if(j==2){
							vaccinPic6=value;
							if(ip!=null&&vaccinPic6!=null&&!"".equals(vaccinPic6)){
								bitmap.display(ivPicture6, ip+vaccinPic6);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shows a full-width, full-height type picker anchored to the bottom of the screen. Each
	 * option writes both a type code and its label into the row named by flag, then dismisses; the
	 * back image and cancel only dismiss. The first seven options map to codes "2" through "8",
	 * and the last maps to "1".
	 */
	public void showAreaWindow() {
		penDialog = new Dialog(this, R.style.Theme_Light_Dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_vaccin_ls, null);
		TextView tvDL2 =(TextView) view.findViewById(R.id.tv_dialog_vaccin_l2);
		TextView tvDL3 =(TextView) view.findViewById(R.id.tv_dialog_vaccin_l3);
		TextView tvDL4 =(TextView) view.findViewById(R.id.tv_dialog_vaccin_l4);
		TextView tvDL5 =(TextView) view.findViewById(R.id.tv_dialog_vaccin_l5);
		TextView tvDL6 =(TextView) view.findViewById(R.id.tv_dialog_vaccin_l6);
		TextView tvDL7 =(TextView) view.findViewById(R.id.tv_dialog_vaccin_l7);
		TextView tvDL8 =(TextView) view.findViewById(R.id.tv_dialog_vaccin_l8);
		TextView tvDL9 =(TextView) view.findViewById(R.id.tv_dialog_vaccin_l9);
		TextView tvCancle=(TextView) view.findViewById(R.id.tv_dialog_vaccin_cancle);
		ImageView ivBack=(ImageView)view.findViewById(R.id.img_ssq_back);
		Window dialogWindow = penDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogStyle);
		// Clearing the decor padding together with MATCH_PARENT lets the content fill the window
		// edge to edge.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		penDialog.setContentView(view);
		penDialog.show();
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				penDialog.dismiss();
			}
		});
		tvDL2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// In this class, showAreaWindow is only called after a label tap has set flag, so
				// flag is assigned by the time any option is tapped.
				if (flag.equals("1")) {
					vaccinType1="2";
					tvL1.setText("二联疫苗");
				} else if (flag.equals("2")) {
					vaccinType2="2";
					tvL2.setText("二联疫苗");
				} else if (flag.equals("3")) {
					vaccinType3="2";
					tvL3.setText("二联疫苗");
				}else if (flag.equals("4")) {
					vaccinType4="2";
					tvL4.setText("二联疫苗");
				} else if (flag.equals("5")) {
					vaccinType5="2";
					tvL5.setText("二联疫苗");
				}else if (flag.equals("6")) {
					vaccinType6="2";
					tvL6.setText("二联疫苗");
				}
				penDialog.dismiss();
			}
		});
		tvDL3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (flag.equals("1")) {
					vaccinType1="3";
					tvL1.setText("三联疫苗");
				} else if (flag.equals("2")) {
					vaccinType2="3";
					tvL2.setText("三联疫苗");
				} else if (flag.equals("3")) {
					vaccinType3="3";
					tvL3.setText("三联疫苗");
				}else if (flag.equals("4")) {
					vaccinType4="3";
					tvL4.setText("三联疫苗");
				} else if (flag.equals("5")) {
					vaccinType5="3";
					tvL5.setText("三联疫苗");
				}else if (flag.equals("6")) {
					vaccinType6="3";
					tvL6.setText("三联疫苗");
				}
				penDialog.dismiss();
			}
		});
		tvDL4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (flag.equals("1")) {
					vaccinType1="4";
					tvL1.setText("四联疫苗");
				} else if (flag.equals("2")) {
					vaccinType2="4";
					tvL2.setText("四联疫苗");
				} else if (flag.equals("3")) {
					vaccinType3="4";
					tvL3.setText("四联疫苗");
				}else if (flag.equals("4")) {
					vaccinType4="4";
					tvL4.setText("四联疫苗");
				} else if (flag.equals("5")) {
					vaccinType5="4";
					tvL5.setText("四联疫苗");
				}else if (flag.equals("6")) {
					vaccinType6="4";
					tvL6.setText("四联疫苗");
				}
				penDialog.dismiss();
			}
		});
		tvDL5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (flag.equals("1")) {
					vaccinType1="5";
					tvL1.setText("五联疫苗");
				} else if (flag.equals("2")) {
					vaccinType2="5";
					tvL2.setText("五联疫苗");
				} else if (flag.equals("3")) {
					vaccinType3="5";
					tvL3.setText("五联疫苗");
				}else if (flag.equals("4")) {
					vaccinType4="5";
					tvL4.setText("五联疫苗");
				} else if (flag.equals("5")) {
					vaccinType5="5";
					tvL5.setText("五联疫苗");
				}else if (flag.equals("6")) {
					vaccinType6="5";
					tvL6.setText("五联疫苗");
				}
				penDialog.dismiss();
			}
		});
		tvDL6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (flag.equals("1")) {
					vaccinType1="6";
					tvL1.setText("六联疫苗");
				} else if (flag.equals("2")) {
					vaccinType2="6";
					tvL2.setText("六联疫苗");
				} else if (flag.equals("3")) {
					vaccinType3="6";
					tvL3.setText("六联疫苗");
				}else if (flag.equals("4")) {
					vaccinType4="6";
					tvL4.setText("六联疫苗");
				} else if (flag.equals("5")) {
					vaccinType5="6";
					tvL5.setText("六联疫苗");
				}else if (flag.equals("6")) {
					vaccinType6="6";
					tvL6.setText("六联疫苗");
				}
				penDialog.dismiss();
			}
		});
		tvDL7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (flag.equals("1")) {
					vaccinType1="7";
					tvL1.setText("七联疫苗");
				} else if (flag.equals("2")) {
					vaccinType2="7";
					tvL2.setText("七联疫苗");
				} else if (flag.equals("3")) {
					vaccinType3="7";
					tvL3.setText("七联疫苗");
				}else if (flag.equals("4")) {
					vaccinType4="7";
					tvL4.setText("七联疫苗");
				} else if (flag.equals("5")) {
					vaccinType5="7";
					tvL5.setText("七联疫苗");
				}else if (flag.equals("6")) {
					vaccinType6="7";
					tvL6.setText("七联疫苗");
				}
				penDialog.dismiss();
			}
		});
		tvDL8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (flag.equals("1")) {
					vaccinType1="8";
					tvL1.setText("八联疫苗");
				} else if (flag.equals("2")) {
					vaccinType2="8";
					tvL2.setText("八联疫苗");
				} else if (flag.equals("3")) {
					vaccinType3="8";
					tvL3.setText("八联疫苗");
				}else if (flag.equals("4")) {
					vaccinType4="8";
					tvL4.setText("八联疫苗");
				} else if (flag.equals("5")) {
					vaccinType5="8";
					tvL5.setText("八联疫苗");
				}else if (flag.equals("6")) {
					vaccinType6="8";
					tvL6.setText("八联疫苗");
				}
				penDialog.dismiss();
			}
		});
		tvDL9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This option stores code "1", the same code that zhuan maps to this label.
				if (flag.equals("1")) {
					vaccinType1="1";
					tvL1.setText("狂犬疫苗");
				} else if (flag.equals("2")) {
					vaccinType2="1";
					tvL2.setText("狂犬疫苗");
				} else if (flag.equals("3")) {
					vaccinType3="1";
					tvL3.setText("狂犬疫苗");
				}else if (flag.equals("4")) {
					vaccinType4="1";
					tvL4.setText("狂犬疫苗");
				} else if (flag.equals("5")) {
					vaccinType5="1";
					tvL5.setText("狂犬疫苗");
				}else if (flag.equals("6")) {
					vaccinType6="1";
					tvL6.setText("狂犬疫苗");
				}

				penDialog.dismiss();
			}
		});
		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				penDialog.dismiss();
			}
		});
	}
	/**
	 * Posts the clipped image as the multipart field "pic", along with the user id and two fixed
	 * app fields. On a reply whose result is "1", the JSON "data" string is kept as the row's
	 * picture path and the local file is decoded for the preview; otherwise the server message is
	 * shown in a toast. The loading dialog is dismissed after success, failure and parse errors
	 * alike.
	 */
	@SuppressLint("SdCardPath")
	public void uploadXqBitmap(final String path) {
		// 创建请求参数
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(MSIssVaccinActivity.this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect",  "cz2016");
		File fileface;
			// If the file cannot be opened, the exception is only printed and the request still
			// goes out without "pic".
			try {
				fileface = new File(path);
				params.put("pic", fileface);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czdpfb&a=addxqimg", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("上传图片返回结果", (String)t);
						Gson gson = new Gson();  
						try {
							// HttpResult supplies result and msg; the reply is parsed a second
							// time as a JSONObject only to read the data field.
							HttpResult res=gson.fromJson((String)t, HttpResult.class); 
							String result = res.getResult();
							String msg = res.getMsg();
							if (result.equals("1")) {
								JSONObject  jsonObject = new JSONObject ((String) t);
								String data = jsonObject.getString("data");
									if (bitmap != null && data != null) {
										// The preview is decoded from the local file, while the
										// stored path is the server's value, so submit sends the
										// server path rather than the local one.
										Bitmap b = BitmapFactory.decodeFile(path);
										// tag picks the row; it still holds the value set when the
										// action sheet opened.
										if (tag.equals("1")) {
											ivPicture1.setImageBitmap(b);
											vaccinPic1=data;
										} else if (tag.equals("2")) {
											ivPicture2.setImageBitmap(b);
											vaccinPic2 = data;
										} else if (tag.equals("3")) {
											ivPicture3.setImageBitmap(b);
											vaccinPic3 = data;
										}  else if (tag.equals("4")) {
											ivPicture4.setImageBitmap(b);
											vaccinPic4 = data;
										}  else if (tag.equals("5")) {
											ivPicture5.setImageBitmap(b);
											vaccinPic5 = data;
										}  else if (tag.equals("6")) {
											ivPicture6.setImageBitmap(b);
											vaccinPic6 = data;
										} 
									}
							}else{
								CustomToast.showToast(MSIssVaccinActivity.this, msg, 1500);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (loadingDialog != null ) {
							loadingDialog.dismiss();
						}
					}

					// On a network or HTTP failure, the row's previous picture and path stay
					// unchanged.
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						
						if (loadingDialog != null ) {
							loadingDialog.dismiss();
						}
						//请求出错
						CustomToast.showToast(MSIssVaccinActivity.this, "网络不可用", 1000);
					}

				});
	}
	/**
	 * Nothing is undone on cancel; tag keeps the row it was last set to.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
	/**
	 * Callback from the action sheet: 0 opens a gallery picker, and 1 opens the camera, which
	 * writes its full-size image to origUri. Any other value does nothing.
	 */
	@Override
	public void onClick(int whichButton) {
		//判断选择的是相册还是拍照
		switch (whichButton) {
		case 0:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent,FLAG_CHOOSE_IMG);
			break;
		case 1:
			Log.e("pai照", "---");
			 Intent camera_intent = new Intent(
                     MediaStore.ACTION_IMAGE_CAPTURE);
			 // With EXTRA_OUTPUT set, the camera result's data is not used; the FLAG_CHOOSE_CAMERA
			 // branch reads the file at origUri instead.
			 camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,origUri);
             startActivityForResult(camera_intent, FLAG_CHOOSE_CAMERA);
			break;
		}
		
	}
	/**
	 * Chains three requests: a gallery pick or camera shot yields a file path, which is sent to
	 * ClipPictureActivity, and that screen's "path" extra is uploaded behind a loading dialog. Any
	 * result other than RESULT_OK is ignored at every step.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果返回码是可以用的
					if (requestCode == FLAG_CHOOSE_IMG
							&& resultCode == Activity.RESULT_OK) {
						if (data != null) {
							Uri originalUri = data.getData();
							// A URI with an authority is resolved to a file path through the
							// MediaStore DATA column; a URI without an authority is treated as a
							// file path directly.
							if (!TextUtils.isEmpty(originalUri.getAuthority())) {
								Cursor cursor = getContentResolver()
										.query(originalUri,
												new String[] { MediaStore.Images.Media.DATA },
												null, null, null);
								if (null == cursor) {
									Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
									return;
								}
								int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
								// An empty cursor or a missing DATA column leaves no usable path,
								// so the flow stops with a toast after the cursor is closed.
								if (!cursor.moveToFirst() || dataIndex < 0) {
									cursor.close();
									Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
									return;
								}
								String path = cursor.getString(dataIndex);
								cursor.close();
								Intent intent = new Intent(MSIssVaccinActivity.this,ClipPictureActivity.class);
								intent.putExtra("path", path);
								startActivityForResult(intent, FLAG_MODIFY_FINISH);
							} else {
								Intent intent = new Intent(MSIssVaccinActivity.this,ClipPictureActivity.class);
								intent.putExtra("path", originalUri.getPath());
								startActivityForResult(intent, FLAG_MODIFY_FINISH);
							}
						}
					} else if (requestCode == FLAG_CHOOSE_CAMERA
							&& resultCode == Activity.RESULT_OK) {
						Intent intent = new Intent(MSIssVaccinActivity.this,ClipPictureActivity.class);
						intent.putExtra("path", origUri.getPath());
						startActivityForResult(intent, FLAG_MODIFY_FINISH);
					} else if (requestCode == FLAG_MODIFY_FINISH
							&& resultCode == Activity.RESULT_OK) {
						if (data != null) {
							String path = data.getStringExtra("path");
							// Created on first use and reused afterwards; uploadXqBitmap's
							// callbacks dismiss it.
							if (loadingDialog == null) {
						   	loadingDialog = new LoadingDialog(this);
							}
							loadingDialog.show();
							uploadXqBitmap(path);
						}
					}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
