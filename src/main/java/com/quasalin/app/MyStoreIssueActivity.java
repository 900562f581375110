/*
 * Drives one screen for creating a store product or editing an existing one, then sending it to
 * the server as a preview, a warehouse copy or a published listing. getParam reads the launching
 * intent and, for an existing product id, calls getProd to fill fields and views from the server.
 * Taps go through the onclick handler, which either opens a child screen or runs a chain of checks
 * before a request. Child screens answer through onActivityResult and through CacheUtils keys that
 * onResume reads back. Images flow from ActionSheet to gallery or camera, then to
 * ClipPictureActivity, then to an upload whose target slot is held in temp. The cache keys are
 * cleared again when the user leaves, after a successful submit and in onDestroy.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.adapter.SsqExpandableAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.AddrListCityBean;
import com.quasalin.app.bean.MSActiveProductsBean;
import com.quasalin.app.bean.MyStoreAddYfmbBean;
import com.quasalin.app.bean.MyStoreAllggBean;
import com.quasalin.app.bean.MyStoreAllsxBean;
import com.quasalin.app.bean.MyStoreDpglBean;
import com.quasalin.app.bean.MyStoreSpggjgBean;
import com.quasalin.app.bean.MyStoreSpsxjgBean;
import com.quasalin.app.bean.MyStoreTitlePicBean;
import com.quasalin.app.bean.MyStoreUpdateBean;
import com.quasalin.app.bean.MyStoreUploadFmtpBean;
import com.quasalin.app.bean.ProductHtqcBean;
import com.quasalin.app.bean.ProductHtymBean;
import com.quasalin.app.bean.SsqAraeGroupBean;
import com.quasalin.app.bean.SsqAreaBean;
import com.quasalin.app.ui.utils.SwitchButton;
import com.quasalin.app.utils.ActionSheet;
import com.quasalin.app.utils.AssignDateUtils;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.utils.FabutDialog;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyExpandableListView;
import com.quasalin.app.view.ReboundScrollView;
import com.quasalin.app.view.ToaUtis;
import com.quasalin.app.wheel.widget.WheelView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 新发布（保存修改）
 */
public class MyStoreIssueActivity extends BaseActivity implements
		ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener,SsqExpandableAdapter.UpdateJsAddsInterface {
	private final static int CHOOSE_PICTURE = 1;
	/**
	 * Request codes for the image flow: gallery pick, camera capture, and the crop screen's
	 * answer. onActivityResult tests these against requestCode only after its resultCode switch
	 * has run.
	 */
	private final static int FLAG_CHOOSE_CAMERA = 23;
	private final static int FLAG_CHOOSE_IMG = 17;
	private final static int FLAG_MODIFY_FINISH = 7;
	/**
	 * Fixed file name for camera shots in the public DCIM folder, so each capture overwrites the
	 * last one; the camera branch of onActivityResult reads back the same file.
	 */
	private static final String IMAGE_FILE_NAME = "image.jpg";
	private final static int TAKE_PICTURE = 0;
	/**
	 * Base folder for origUri, which onCreate builds once per screen from a timestamped name.
	 */
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/Camera"; 
	private LinearLayout Llay_del1,Llay_del2,Llay_del3,Llay_del4;
	private View View_view,View_view11;
	/**
	 * Serialized lists of every spec and every attribute the server offers for this product,
	 * filled by getProd and handed to the spec and attribute screens so they can show the full
	 * choice.
	 */
	private String allggJson,allsxJson;
	private List<SsqAreaBean.GetSsqArea> areaData;
	private String bbms;
	private FinalBitmap bitmap;
	private Button btnFRCK;//放入仓库
	/**
	 * Besides starting a publish, its label marks the mode: when it reads "保存修改" (save changes)
	 * the requests carry p_id and p_spcode so the server edits the product instead of creating a
	 * new one.
	 */
	private Button btnIssue;
	/**
	 * bxsx comes from p_xssum in getProd and decides whether attributes are required when the
	 * cached sxNum is empty or "0"; catId and catName gate the spec, attribute and after-sales
	 * screens.
	 */
	private String bxsx,catId,catName;
	private Map<String, List<AddrListCityBean>> childData;
	private Context context;
	/**
	 * Loading dialog for image uploads, kept apart from dialog so an upload and a submit can each
	 * dismiss their own.
	 */
	private LoadingDialog dg;
	private LoadingDialog dialog;
	/**
	 * did is compared with "5" to decide whether addProduct sends the animal fields and which list
	 * screen opens after success; it comes from getProd's p_homeid or from the "did" cache key in
	 * onResume.
	 */
	private String did,dp_ids;
	private EditText edtTxt_issue_olderprice,etAlert,etStock,etTitle,etXj;
	FabutDialog fdg;
	/**
	 * fmtp holds the cover path returned by the cover upload or by getProd; while it is null every
	 * submit path stops at the first check.
	 */
	private String fmtp,fmtpmc,ggjgJson;
	private List<SsqAraeGroupBean> groupData;
	private String guige,ids;
	private ImageView img_wen_1,img_wen_2,img_wen_3,img_wen_4,img_wen_5,img_wen_6,img_wen_7,img_wen_8,img_wen_9,img_wen_10,img_wen_11,img_wen_12;
	/**
	 * Taken from the intent extra "flag" in getParam; "2" and "3" show the animal section, and "2"
	 * also hides price, stock and the warehouse button and forces a spec table.
	 */
	private String is_yuyue;
	private ImageView ivCover,ivFore,ivOne,ivThree,ivTwo;
	private LinearLayout lLayAddr,lLayBbms,lLayClfy,lLayCpsx,lLayPrice,lLayShfw,lLaySpe,lLayStock,lLayStoreClfy,lLayYfmb,lLay_jingjiexian,lLay_yudingjia;
	private LinearLayout llayBirthday;//生日
	private LinearLayout llayFxxx,llayItemHt,llayMxxx,llayQcqk,llayVaccin,llayXtzs;
	private MyExpandableListView lvSsq;
	private Button mBtnConfirm;
	private WheelView mViewProvince,mViewCity,mViewDistrict;
	private String miaoshu,nature;
	private Uri origUri;
	/**
	 * Fields named after the request parameters they feed; they are filled by getProd, by child
	 * screen results or by onResume's cache read, and stay null until one of those sets them.
	 */
	private String p_Id,p_bzccc,p_bzccg,p_bzcck,p_fx_id,p_fx_name,p_fxnumber,p_fxpic,p_htqc,p_htsr,p_htym,p_mx_id,p_mx_name,
			p_mxnumber,p_mxpic,p_pictype,p_spcode,p_spgg,p_spggjg,p_wltj,p_wlzl,p_xt_id,p_xt_name,p_xtnumber,p_yfmb;
	private ProgressBar pbWait;
	private Dialog penDialog;
	/**
	 * Comma-joined list of the non-empty detail image paths, rebuilt by each submit handler just
	 * before its request.
	 */
	private String pics;
	private RelativeLayout relLayBack;
	private SwitchButton scYyj;
	private ReboundScrollView scrollview;
	private String shouhou;
	private SsqExpandableAdapter ssqAdapter;
	/**
	 * Which image slot the current upload is for: "0" is the cover, "1" to "4" are the detail
	 * images; set before the action sheet opens and read when the crop finishes and when the
	 * upload answers.
	 */
	private String sxjgJson,temp;
	private TextView tvAddr,tvBirthday,tvClfy,tvDpClfy,tvFxxx,tvMxxx,tvQcqk,tvShfw,tvSpec,tvSpms,tvSpsx,tvTjmb,tvVaccin,tvXtzs,tv_guigewenzi,tv_yulan,txt_issue_title;
	private View viewPrice,viewStock;
	/**
	 * Each path is "" for an empty slot and a server path after upload. flag is "1" or "2" from
	 * the switch and is sent as p_yd; "2" makes the freight template required. tab "2" means a
	 * single price and stock, "1" means a spec table. groups "" blocks every submit.
	 */
	private String firstPath="",scondPath="",thirdPath="",forePath="",flag="1",tab="2",groups="";
	/**
	 * Image prefix prepended to every stored path before display; getProd replaces it with the
	 * first entry of the server's imgprefix array, and it is also passed to the record screens as
	 * "url".
	 */
	private String ip="http://img.store.example/prod";	
	/**
	 * yikoujia holds a custom freight amount; when it is not empty the requests send it as
	 * p_yfmb_price instead of the template's size and weight fields. p_xtpic starts as "" so the
	 * addProduct emptiness test on it works before any pedigree is picked.
	 */
	private String yikoujia="",p_xtpic="";
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_issue);
		context=this;
		// FinalBitmap loads remote images into views; getProd uses it to show stored pictures, and
		// the upload callbacks only test it for null.
		bitmap = FinalBitmap.create(MyStoreIssueActivity.this);
		// The crop target name is "osc_" plus a 14-digit yyyyMMddHHmmss stamp plus ".jpg", so
		// every screen gets its own name.
		SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = timestampFormat.format(new Date());
		String fileOrig = "osc_" +timeStamp+".jpg";
		origUri = Uri.fromFile(new File(FILE_SAVEPATH, fileOrig));
		// viewInit must run before getParam, because getParam and the getProd it may start write
		// text and visibility into the views found here.
		viewInit();
		getParam();
	}

	public void viewInit(){	
		img_wen_1=(ImageView) findViewById(R.id.img_wen_1);
		img_wen_2=(ImageView) findViewById(R.id.img_wen_2);
		img_wen_3=(ImageView) findViewById(R.id.img_wen_3);
		img_wen_4=(ImageView) findViewById(R.id.img_wen_4);
		img_wen_5=(ImageView) findViewById(R.id.img_wen_5);
		img_wen_6=(ImageView) findViewById(R.id.img_wen_6);
		img_wen_7=(ImageView) findViewById(R.id.img_wen_7);
		img_wen_8=(ImageView) findViewById(R.id.img_wen_8);
		img_wen_9=(ImageView) findViewById(R.id.img_wen_9);
		img_wen_10=(ImageView) findViewById(R.id.img_wen_10);
		img_wen_11=(ImageView) findViewById(R.id.img_wen_11);
		img_wen_12=(ImageView) findViewById(R.id.img_wen_12);
		scrollview=(ReboundScrollView) findViewById(R.id.scrollview);
		llayItemHt=(LinearLayout) findViewById(R.id.llay_issue_htitem);
		llayBirthday=(LinearLayout) findViewById(R.id.lLay_issue_birthday);
		Llay_del4=(LinearLayout) findViewById(R.id.Llay_del4);
		Llay_del3=(LinearLayout) findViewById(R.id.Llay_del3);
		Llay_del2=(LinearLayout) findViewById(R.id.Llay_del2);
		Llay_del1=(LinearLayout) findViewById(R.id.Llay_del1);
		tvBirthday=(TextView) findViewById(R.id.tv_issue_birthday);
		llayVaccin=(LinearLayout) findViewById(R.id.lLay_issue_vaccin);
		llayQcqk=(LinearLayout) findViewById(R.id.lLay_issue_qcqk);
		llayXtzs=(LinearLayout) findViewById(R.id.lLay_issue_xtzs);
		llayFxxx=(LinearLayout) findViewById(R.id.lLay_issue_fxxx);
		llayMxxx=(LinearLayout) findViewById(R.id.lLay_issue_mxxx);
		tvVaccin=(TextView) findViewById(R.id.tv_issue_vaccin);
		tvQcqk=(TextView) findViewById(R.id.tv_issue_qcqk);
		tvXtzs=(TextView) findViewById(R.id.tv_issue_xtzs);
		tvFxxx=(TextView) findViewById(R.id.tv_issue_fxxx);
		tvMxxx=(TextView) findViewById(R.id.tv_issue_mxxx);
		tv_guigewenzi=(TextView) findViewById(R.id.tv_guigewenzi);
		tv_yulan=(TextView) findViewById(R.id.tv_yulan);
		
		
		txt_issue_title=(TextView) findViewById(R.id.txt_issue_title);
		relLayBack=(RelativeLayout) findViewById(R.id.relLay_issue_back);
		lLayBbms=(LinearLayout) findViewById(R.id.lLay_issue_bbms);
		lLayStoreClfy=(LinearLayout) findViewById(R.id.lLay_issue_storeclfy);
		lLayYfmb=(LinearLayout) findViewById(R.id.lLay_issue_yfmb);
		lLayClfy=(LinearLayout) findViewById(R.id.lLay_issue_clfy);
		lLayShfw=(LinearLayout) findViewById(R.id.lLay_issue_shfw);
		lLaySpe=(LinearLayout) findViewById(R.id.lLay_issue_spe);
		lLayCpsx=(LinearLayout) findViewById(R.id.lLay_issue_cpsx);
		lLayAddr=(LinearLayout) findViewById(R.id.lLay_issue_addr);
		lLayStock=(LinearLayout) findViewById(R.id.lLay_issue_stock);
		
		lLay_jingjiexian=(LinearLayout) findViewById(R.id.lLay_jingjiexian);

		viewStock=findViewById(R.id.view_issue_stock);
		View_view=findViewById(R.id.View_view);
		View_view11=findViewById(R.id.View_view11);
		lLayPrice=(LinearLayout) findViewById(R.id.lLay_issue_price);
		
		lLay_yudingjia=(LinearLayout) findViewById(R.id.lLay_yudingjia);
		viewPrice=findViewById(R.id.view_issue_price);
		scYyj=(SwitchButton) findViewById(R.id.swi_issue_yyj);
		tvAddr=(TextView) findViewById(R.id.tv_issue_addr);
		tvSpec=(TextView) findViewById(R.id.tv_issue_spec);
		tvSpsx=(TextView) findViewById(R.id.tv_issue_spsx);
		
		tvSpms=(TextView) findViewById(R.id.tv_issue_spms);
		tvClfy=(TextView) findViewById(R.id.tv_issue_clfy);
		tvDpClfy=(TextView) findViewById(R.id.tv_issue_storeclfy);
		tvShfw=(TextView) findViewById(R.id.tv_issue_austin);
		tvTjmb=(TextView) findViewById(R.id.swi_issue_tjmb);
		etXj=(EditText) findViewById(R.id.edtTxt_issue_price);
		edtTxt_issue_olderprice=(EditText) findViewById(R.id.edtTxt_issue_olderprice);
		etAlert=(EditText) findViewById(R.id.edtTxt_issue_alert);
		etStock=(EditText) findViewById(R.id.edtTxt_issue_stock);
		etTitle=(EditText) findViewById(R.id.et_issue_title);
		
		ivCover=(ImageView) findViewById(R.id.iv_issue_cover);
		ivOne=(ImageView) findViewById(R.id.iv_issue_one);
		ivTwo=(ImageView) findViewById(R.id.iv_issue_two);
		ivThree=(ImageView) findViewById(R.id.iv_issue_three);
		ivFore=(ImageView) findViewById(R.id.iv_issue_fore);
		btnIssue=(Button) findViewById(R.id.btn_issue_putout);
		btnFRCK=(Button) findViewById(R.id.btn_issue_warehouse);
		
		
		// Every clickable view gets its own onclick instance, but the instances hold no state and
		// all route by view id, so one shared switch handles every tap.
		btnIssue.setOnClickListener(new onclick());
		btnFRCK.setOnClickListener(new onclick());
		ivCover.setOnClickListener(new onclick());
		ivOne.setOnClickListener(new onclick());
		ivTwo.setOnClickListener(new onclick());
		ivThree.setOnClickListener(new onclick());
		ivFore.setOnClickListener(new onclick());
		lLayBbms.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
		lLayStoreClfy.setOnClickListener(new onclick());
		lLayClfy.setOnClickListener(new onclick());
		lLayClfy.setOnClickListener(new onclick());
		
		lLaySpe.setOnClickListener(new onclick());
		lLayCpsx.setOnClickListener(new onclick());
		lLayAddr.setOnClickListener(new onclick());
		lLayYfmb.setOnClickListener(new onclick());
		lLayShfw.setOnClickListener(new onclick());
		Llay_del4.setOnClickListener(new onclick());//删除照片
		Llay_del3.setOnClickListener(new onclick());
		Llay_del2.setOnClickListener(new onclick());
		Llay_del1.setOnClickListener(new onclick());
		tv_yulan.setOnClickListener(new onclick());
		img_wen_1.setOnClickListener(new onclick());//问号
		img_wen_2.setOnClickListener(new onclick());
		img_wen_3.setOnClickListener(new onclick());
		img_wen_4.setOnClickListener(new onclick());
		img_wen_5.setOnClickListener(new onclick());
		img_wen_6.setOnClickListener(new onclick());
		img_wen_7.setOnClickListener(new onclick());
		img_wen_8.setOnClickListener(new onclick());
		img_wen_9.setOnClickListener(new onclick());
		img_wen_10.setOnClickListener(new onclick());
		img_wen_11.setOnClickListener(new onclick());
		img_wen_12.setOnClickListener(new onclick());
		llayBirthday.setOnClickListener(new onclick());
		llayVaccin.setOnClickListener(new onclick());
		llayQcqk.setOnClickListener(new onclick());
		llayXtzs.setOnClickListener(new onclick());
		llayFxxx.setOnClickListener(new onclick());
		llayMxxx.setOnClickListener(new onclick());
		
		
		
		scrollview.smoothScrollTo(0, 20);
		// Checked sets flag "1" and hides the freight template row; unchecked sets "2" and shows
		// it. getProd's setChecked call fires this too, so a loaded product gets both flag and row
		// in step.
		scYyj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					flag = "1";
					lLayYfmb.setVisibility(View.GONE);
				} else {
					flag = "2";
					lLayYfmb.setVisibility(View.VISIBLE);
				}
			}
		});
		// Keeps the price to at most two decimals and a sane leading zero; each setText fires the
		// watcher again, but the corrected text passes every test, so the chain stops after one
		// extra call.
		etXj.addTextChangedListener(new TextWatcher(){
	 
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before,
	                    int count) {
	            	// Example: "12.345" has the dot at index 2 and length 6, so 6-1-2 = 3 digits
	            	// follow it; that is more than 2, so the text is cut to index 5, giving
	            	// "12.34", and the cursor moves to the end.
	            	if (s.toString().contains(".")) {
	                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
	                        s = s.toString().subSequence(0,
	                                s.toString().indexOf(".") + 3);
	                        etXj.setText(s);
	                        etXj.setSelection(s.length());
	                    }
	                }
	                // A lone "." becomes "0." with the cursor after the dot at index 2.
	                if (s.toString().trim().substring(0).equals(".")) {
	                    s = "0" + s;
	                    etXj.setText(s);
	                    etXj.setSelection(2);
	                }
	 
	                // A leading zero followed by anything but a dot, such as "05", is cut back to
	                // "0", so the field never shows a zero-padded whole number.
	                if (s.toString().startsWith("0")
	                        && s.toString().trim().length() > 1) {
	                    if (!s.toString().substring(1, 2).equals(".")) {
	                    	etXj.setText(s.subSequence(0, 1));
	                    	etXj.setSelection(1);
	                        return;
	                    }
	                }
	       }
	 
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count,
	                    int after) {
	 
	            }
	 
	            @Override
	            public void afterTextChanged(Editable s) {
	            }
	 
	        });
	}
	//点击事件，问号弹出说明
	class onclick implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Routes by view id. Help icons open an explanation dialog, row taps open child
			// screens, and the preview, warehouse and publish buttons run nearly the same checks
			// before their requests.
			switch (v.getId()) {
			case R.id.img_wen_1:
				showti("宝贝分类","选择您发布宝贝的分类。");
				
				break;
			case R.id.img_wen_2:
				showti("属性参数","宝贝属性参数的选择，用于平台用户对宝贝的筛选查找，搜索查找等作用，丰富宝贝详细信息，让用户更了解您的宝贝。属性参数在宝贝详情页展示。");
				break;
			
			case R.id.relLay_issue_back:
				hintQueit();	
				break;
			case R.id.tv_yulan:
				// The check order is cover image, at least one detail image, category, attributes,
				// title, price and stock, presale spec, stock alert, address, freight template,
				// after-sales; the first failure shows a toast and returns.
				if(fmtp==null){
					ToaUtis.show(MyStoreIssueActivity.this,"请添加主图");
					return;
				}else if(firstPath.equals("")&&scondPath.equals("")&&thirdPath.equals("")&&forePath.equals("")){
					ToaUtis.show(MyStoreIssueActivity.this,"请至少添加一张详情图");
					return;
				}else if (!firstPath.equals("")&&scondPath.equals("")&&thirdPath.equals("")&&forePath.equals("")) {
					pics=firstPath;
				}else if (!firstPath.equals("")&&!scondPath.equals("")&&thirdPath.equals("")&&forePath.equals("")) {
					pics=firstPath+","+scondPath;
				}else if(!firstPath.equals("")&&scondPath.equals("")&&!thirdPath.equals("")&&forePath.equals("")){
					pics=firstPath+","+thirdPath;
				}else if(!firstPath.equals("")&&scondPath.equals("")&&thirdPath.equals("")&&!forePath.equals("")){
					pics=firstPath+","+forePath;
				}else if(firstPath.equals("")&&!scondPath.equals("")&&thirdPath.equals("")&&forePath.equals("")){
					pics=scondPath;
				}else if(firstPath.equals("")&&!scondPath.equals("")&&!thirdPath.equals("")&&forePath.equals("")){
					pics=scondPath+","+thirdPath;
				}else if(firstPath.equals("")&&!scondPath.equals("")&&thirdPath.equals("")&&!forePath.equals("")){
					pics=scondPath+","+forePath;
				}else if(firstPath.equals("")&&scondPath.equals("")&&!thirdPath.equals("")&&forePath.equals("")){
					pics=thirdPath;
				}else if(firstPath.equals("")&&scondPath.equals("")&&!thirdPath.equals("")&&!forePath.equals("")){
					pics=thirdPath+","+forePath;
				}else if(firstPath.equals("")&&scondPath.equals("")&&thirdPath.equals("")&&!forePath.equals("")){
					pics=forePath;
				}else if(!firstPath.equals("")&&!scondPath.equals("")&&!thirdPath.equals("")&&forePath.equals("")){
					pics=firstPath+","+scondPath+","+thirdPath;
				}else if(!firstPath.equals("")&&!scondPath.equals("")&&thirdPath.equals("")&&!forePath.equals("")){
					pics=firstPath+","+scondPath+","+forePath;
				}else if(!firstPath.equals("")&&scondPath.equals("")&&!thirdPath.equals("")&&!forePath.equals("")){
					pics=firstPath+","+thirdPath+","+forePath;
				}else if(firstPath.equals("")&&!scondPath.equals("")&&!thirdPath.equals("")&&!forePath.equals("")){
					pics=scondPath+","+thirdPath+","+forePath;
				}else if(!firstPath.equals("")&&!scondPath.equals("")&&!thirdPath.equals("")&&!forePath.equals("")){
					pics=firstPath+","+scondPath+","+thirdPath+","+forePath;
				}
				// ids is the platform category id string set by the category result or by
				// onResume's cache read; without it nothing may be sent.
				if(ids==null||"".equals(ids)){
					ToaUtis.show(context,"请添加宝贝分类");
					return;
				}
				// When the cached sxNum is empty or "0", attributes are required only if bxsx is
				// present and not "0"; any other sxNum always requires them. For example, sxNum ""
				// with bxsx "0" lets an empty nature pass.
				if(catName!=null){
					String sxNum=CacheUtils.getString(MyStoreIssueActivity.this, "sxNum", "");
					if(sxNum==null||"".equals(sxNum)||"0".equals(sxNum)){
						if(bxsx!=null&&!"0".equals(bxsx)){
							if(nature==null||"".equals(nature)){
								ToaUtis.show(MyStoreIssueActivity.this, "请选择属性参数");
								return;
							}
						}
					}else{
						if(nature==null||"".equals(nature)){
							ToaUtis.show(MyStoreIssueActivity.this, "请选择属性参数");
							return;
						}
					}
				}
				if(BaseMethod.StringUtil(etTitle.getText().toString()).length()==0){
					ToaUtis.show(MyStoreIssueActivity.this, "请输入宝贝标题");
					return;
				}
				// Only the single-price mode checks these fields; with a spec table the rows carry
				// their own prices. A price of "0.04" is rejected by the 0.05 floor.
				if(tab.equals("2")){
					if(etXj.getText().toString().equals("")){
						ToaUtis.show(MyStoreIssueActivity.this, "请输入宝贝价格");
						return;
					}else if(Double.valueOf(etXj.getText().toString())<0.05){
						ToaUtis.show(MyStoreIssueActivity.this, "输入价格不小于0.05元");
						return;
					}
					
					if(etStock.getText().toString().equals("")){
						ToaUtis.show(MyStoreIssueActivity.this, "请输入宝贝库存");
						return;
					}else if(Integer.valueOf(etStock.getText().toString())<=0){
						ToaUtis.show(MyStoreIssueActivity.this, "输入库存不可等于0");
						return;
					}
					else if(Integer.valueOf(etStock.getText().toString())<1){
						ToaUtis.show(MyStoreIssueActivity.this, "宝贝库存不低于1");
						return;
					}
					
				}
				// is_yuyue "2" together with tab "2" means no spec table was added, which this
				// mode forbids.
				if(is_yuyue!=null&&is_yuyue.equals("2")&&tab.equals("2")){
					ToaUtis.show(MyStoreIssueActivity.this, "预定活体商品，请添加规格");
					return;
				}
				// The stock alert is required except in mode "2", where its row is hidden; a null
				// is_yuyue skips this check.
				if(is_yuyue!=null&&!is_yuyue.equals("2")){
					if(etAlert.getText().toString().equals("")){
						ToaUtis.show(MyStoreIssueActivity.this, "请填写库存警戒线");
						return;
					}
				}
				if(tvAddr.getText().toString().equals("")){
					ToaUtis.show(MyStoreIssueActivity.this, "请添加发货地址");
					return;
				}
				// Flag "2" needs either a custom amount in yikoujia or a chosen template in
				// p_yfmb.
				if(flag.equals("2")){
					if(yikoujia.equals("")){
						if(p_yfmb==null){
							ToaUtis.show(MyStoreIssueActivity.this, "请添加运费模板");
							return;
						}
					}
				}
				if(groups.equals("")){
					ToaUtis.show(MyStoreIssueActivity.this, "请添加售后服务");
					return;
				}
				//预览
				httpyu();
				break;
			// temp is set before the sheet opens because the sheet calls back onClick(int) on this
			// activity, and the slot must still be known when the crop screen answers.
			case R.id.iv_issue_cover:
				temp="0";
				ActionSheet.showSheet(MyStoreIssueActivity.this,MyStoreIssueActivity.this,MyStoreIssueActivity.this);
				break;
			case R.id.iv_issue_one:
				temp="1";
				ActionSheet.showSheet(MyStoreIssueActivity.this,MyStoreIssueActivity.this,MyStoreIssueActivity.this);
				break;
			// Clearing a slot to "" both restores the placeholder and drops that path from pics on
			// the next submit.
			case R.id.Llay_del1:
				firstPath="";
				ivOne.setImageResource(R.mipmap.fabu_fengmian);
				break;
			case R.id.iv_issue_two://详情图
				temp="2";
				ActionSheet.showSheet(MyStoreIssueActivity.this,MyStoreIssueActivity.this,MyStoreIssueActivity.this);
				break;
			case R.id.Llay_del2:
				scondPath="";
				ivTwo.setImageResource(R.mipmap.fabu_fengmian);
				break;
			case R.id.iv_issue_three:
				temp="3";
				ActionSheet.showSheet(MyStoreIssueActivity.this,MyStoreIssueActivity.this,MyStoreIssueActivity.this);
				break;
			case R.id.Llay_del3:
				thirdPath="";
				ivThree.setImageResource(R.mipmap.fabu_fengmian);
				break;
			case R.id.iv_issue_fore:
				temp="4";
				ActionSheet.showSheet(MyStoreIssueActivity.this,MyStoreIssueActivity.this,MyStoreIssueActivity.this);
				break;
			case R.id.Llay_del4:
				forePath="";
				ivFore.setImageResource(R.mipmap.fabu_fengmian);
				break;
			
			// Mode "1" opens the grade-1 picker for a result. Other modes open the grade-2 picker
			// under did "5" with startActivity, so no result comes back to this screen; what that
			// picker leaves in the cache is read by onResume.
			case R.id.lLay_issue_clfy://平台分类
				if(is_yuyue.equals("1")){
					Intent itClfy=new Intent(MyStoreIssueActivity.this, MyStoreClfyActivity.class);
					Bundle bdClfy=new Bundle();
					bdClfy.putString("grade", "1");
					bdClfy.putString("did", "");
					bdClfy.putString("xid", "");
					bdClfy.putString("ids", "");
					bdClfy.putString("catName", catName);
					bdClfy.putString("flag", is_yuyue);
					itClfy.putExtras(bdClfy);
					startActivityForResult(itClfy, 200);
				}else{
					Intent intent_er = new Intent(MyStoreIssueActivity.this,MyStoreClfyActivity.class);
					Bundle Erbundle = new Bundle();
					Erbundle.putString("grade", "2");
					Erbundle.putString("did", "5");
					Erbundle.putString("xid", "");
					Erbundle.putString("ids", "");
					Erbundle.putString("catName", "活体");
					Erbundle.putString("flag", is_yuyue);
					intent_er.putExtras(Erbundle);	
					startActivity(intent_er);
				}
				break;
			case R.id.lLay_issue_cpsx://商品属性
				// The attribute screen gets the category id, the current selection as JSON and the
				// full attribute list; its answer sets nature.
				if(catName!=null&&!"".equals(catName)){
					Intent itCpsx=new Intent(MyStoreIssueActivity.this, MyStoreCpsxActivity.class);
					Bundle bdCpsx=new Bundle();
					bdCpsx.putString("catid", catId);
					bdCpsx.putString("json", sxjgJson);
					bdCpsx.putString("allsxjson", allsxJson);
					itCpsx.putExtras(bdCpsx);
					startActivityForResult(itCpsx, 300);
				}else{
					ToaUtis.show(MyStoreIssueActivity.this, "请选择宝贝分类");
				}
				break;

			case R.id.lLay_issue_storeclfy://店铺分类
				Intent itStoreClfy=new Intent(MyStoreIssueActivity.this, MyStoreFClfyActivity.class);
				startActivityForResult(itStoreClfy, 700);
				break;
			
			case R.id.img_wen_9:
				showti("店铺分类","根据您设置的店铺自定义分类，选择宝贝在店铺分类下展示。");
				
				break;
			
			case R.id.lLay_issue_spe://规格
				// The spec screen receives the current spec rows as JSON, the full spec list and
				// the mode, so it can enforce presale rules; its answer sets p_spgg and p_spggjg.
				if(catName!=null&&!"".equals(catName)){
					Intent intent = new Intent(MyStoreIssueActivity.this,MyStoreSpecActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("catid", catId);
					bundle.putString("json", ggjgJson);
					bundle.putString("allgg", allggJson);
					bundle.putString("is_yuyue", is_yuyue);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				}else{
					ToaUtis.show(MyStoreIssueActivity.this, "请选择宝贝分类");
				}
				break;
			case R.id.img_wen_3:
				showti("宝贝规格","您可根据现有规格选择或自定义规格。根据您选择的规格信息，用于宝贝存在多规格时，买家选择不同规格与不同价格。");
				
				break;
			case R.id.img_wen_4:
				showti("库存警戒线","当库存低于或等于警戒线数量时，平台会提示您。方便您实时掌握库存数量。");
				 
				break;
			case R.id.lLay_issue_bbms:
				Intent intent = new Intent(MyStoreIssueActivity.this,MyStoreBbmsActivity.class);
				Bundle bdBbms=new Bundle();
				// The current description is passed in so the editor reopens with it.
				bdBbms.putString("bbmsnr", bbms);
				intent.putExtras(bdBbms);
				startActivityForResult(intent, 500);
				break;
			case R.id.img_wen_5:
				showti("宝贝详情","宝贝详情编辑，在宝贝详情页展示，您可以添加图片和编辑文字，丰富宝贝信息，让您的宝贝展示更全面（手机端编辑功能有限，如您需要更多功能编辑，请使用电脑登录http://shop.store.example/）");
				break;
			
			case R.id.lLay_issue_addr://发货地区
				showAreaWindow();
				break;
			case R.id.lLay_issue_yfmb://运费模板
				// onActivityResult switches on resultCode, not on these request numbers, so what a
				// child screen sets as its result code decides which field its answer fills.
				Intent itYfmb=new Intent(MyStoreIssueActivity.this,FreightBoardActivity.class);
				itYfmb.putExtra("is_yuyue", is_yuyue);
				startActivityForResult(itYfmb, 1);
				break;
				
				//生日
			case R.id.lLay_issue_birthday:
				// AssignDateUtils writes the chosen date into tvBirthday, and that text is what
				// the requests send as p_htsr.
				AssignDateUtils.selectBirthMethod(tvBirthday, context);
				break;
				//疫苗信息
			case R.id.lLay_issue_vaccin:
				// The current vaccine string and the image prefix go to the record screen so
				// existing entries can be shown and edited.
				Intent itVaccin=new Intent(context, MSIssVaccinActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("p_htym", p_htym);
				bundle2.putString("url", ip);
				itVaccin.putExtras(bundle2);
				startActivityForResult(itVaccin, 10000);
				break;
			case R.id.img_wen_10:
				showti("疫苗记录","是您宝贝健康的依据，完整的疫苗记录会让用户更了解您宝贝的健康情况，增加用户的信任度。");
				break;
			case R.id.lLay_issue_qcqk:
				Intent itQcqk=new Intent(context,MSIssQcqkActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putString("p_htqc", p_htqc);
				bundle3.putString("url", ip);
				itQcqk.putExtras(bundle3);
				startActivityForResult(itQcqk, 20000);
				break;
			case R.id.img_wen_11:
				showti("驱虫记录","是您宝贝健康的依据，完整的驱虫记录会让用户更了解您宝贝的健康情况，增加用户的信任度。");
				break;
			case R.id.lLay_issue_xtzs:
				// All current pedigree values are passed back so the certificate screen can reopen
				// with them.
				Intent itXtzs=new Intent(context,MSIssXtzsActivity.class);
				Bundle bundle4 = new Bundle();
				bundle4.putString("xtzspic", p_xtpic);
				bundle4.putString("p_xtnumber", p_xtnumber);
				bundle4.putString("url", ip);
				bundle4.putString("p_xt_name", p_xt_name);
				bundle4.putString("p_xt_id", p_xt_id);
				Log.i("dev"," p_xt_name:"+p_xt_name);
				itXtzs.putExtras(bundle4);
				startActivityForResult(itXtzs, 30000);
				break;
			case R.id.img_wen_12:
				showti("血统证书","是您宝贝来源的依据，更能证明您宝贝的血统纯正，增加用户的信任度。");
				break;
			case R.id.lLay_issue_fxxx:
				// The father and mother screens get no current value; their answers only set
				// p_fx_id or p_mx_id.
				Intent itFxxx=new Intent(context,MSIssFxxxActivity.class);
				startActivityForResult(itFxxx, 40000);
				break;
			case R.id.img_wen_6:
				showti("父系信息","在宝贝列表选择父系信息，用于宝贝详情展示，更体现您的宝贝真实性。");
				break;
			case R.id.lLay_issue_mxxx:
				Intent itMxxx=new Intent(context,MSIssMxxxActivity.class);
				startActivityForResult(itMxxx, 50000);
				break;
			case R.id.img_wen_7:
				showti("母系信息","在宝贝列表选择母系信息，用于宝贝详情展示，更体现您的宝贝真实性。");
				break;
				
				
			case R.id.lLay_issue_shfw://售后服务
				if(catName!=null&&!"".equals(catName)){
					Intent itShfw=new Intent(MyStoreIssueActivity.this, MyStoreShfwActivity.class);
					Bundle bdShfw=new Bundle();
					bdShfw.putString("catid", catId);
					itShfw.putExtras(bdShfw);
					startActivityForResult(itShfw, 600);
				}else{
					ToaUtis.show(MyStoreIssueActivity.this, "请选择宝贝分类");
				}
				
				break;
			case R.id.img_wen_8:
				showti("售后保障","店铺为买家提供的售后保障承诺，内容在宝贝详情页展示。");
				
				break;
				
			case R.id.btn_issue_warehouse://放入仓库
				
				// Runs the same checks as the preview except the presale spec check, then sends
				// with addProduct("0") to store the product without listing it.
				if(fmtp==null){
					ToaUtis.show(MyStoreIssueActivity.this,"请添加主图");
					return;
				}else if(firstPath.equals("")&&scondPath.equals("")&&thirdPath.equals("")&&forePath.equals("")){
					ToaUtis.show(MyStoreIssueActivity.this,"请至少添加一张详情图");
					return;
				}else if (!firstPath.equals("")&&scondPath.equals("")&&thirdPath.equals("")&&forePath.equals("")) {
					pics=firstPath;
				}else if (!firstPath.equals("")&&!scondPath.equals("")&&thirdPath.equals("")&&forePath.equals("")) {
					pics=firstPath+","+scondPath;
				}else if(!firstPath.equals("")&&scondPath.equals("")&&!thirdPath.equals("")&&forePath.equals("")){
					pics=firstPath+","+thirdPath;
				}else if(!firstPath.equals("")&&scondPath.equals("")&&thirdPath.equals("")&&!forePath.equals("")){
					pics=firstPath+","+forePath;
				}else if(firstPath.equals("")&&!scondPath.equals("")&&thirdPath.equals("")&&forePath.equals("")){
					pics=scondPath;
				}else if(firstPath.equals("")&&!scondPath.equals("")&&!thirdPath.equals("")&&forePath.equals("")){
					pics=scondPath+","+thirdPath;
				}else if(firstPath.equals("")&&!scondPath.equals("")&&thirdPath.equals("")&&!forePath.equals("")){
					pics=scondPath+","+forePath;
				}else if(firstPath.equals("")&&scondPath.equals("")&&!thirdPath.equals("")&&forePath.equals("")){
					pics=thirdPath;
				}else if(firstPath.equals("")&&scondPath.equals("")&&!thirdPath.equals("")&&!forePath.equals("")){
					pics=thirdPath+","+forePath;
				}else if(firstPath.equals("")&&scondPath.equals("")&&thirdPath.equals("")&&!forePath.equals("")){
					pics=forePath;
				}else if(!firstPath.equals("")&&!scondPath.equals("")&&!thirdPath.equals("")&&forePath.equals("")){
					pics=firstPath+","+scondPath+","+thirdPath;
				}else if(!firstPath.equals("")&&!scondPath.equals("")&&thirdPath.equals("")&&!forePath.equals("")){
					pics=firstPath+","+scondPath+","+forePath;
				}else if(!firstPath.equals("")&&scondPath.equals("")&&!thirdPath.equals("")&&!forePath.equals("")){
					pics=firstPath+","+thirdPath+","+forePath;
				}else if(firstPath.equals("")&&!scondPath.equals("")&&!thirdPath.equals("")&&!forePath.equals("")){
					pics=scondPath+","+thirdPath+","+forePath;
				}else if(!firstPath.equals("")&&!scondPath.equals("")&&!thirdPath.equals("")&&!forePath.equals("")){
					pics=firstPath+","+scondPath+","+thirdPath+","+forePath;
				}
				
				if(ids==null||"".equals(ids)){
					ToaUtis.show(context,"请添加宝贝分类");
					return;
				}
				if(catName!=null&&!"".equals(catName)){
					String sxNum=CacheUtils.getString(MyStoreIssueActivity.this, "sxNum", "");
					if(sxNum==null||"".equals(sxNum)||"0".equals(sxNum)){
						if(bxsx!=null&&!"0".equals(bxsx)){
							if(nature==null||"".equals(nature)){
								ToaUtis.show(MyStoreIssueActivity.this, "请选择属性参数");
								return;
							}
						}
					}else{
						Log.e("--判断属性", "判断属性");
						if(nature==null||"".equals(nature)){
							ToaUtis.show(MyStoreIssueActivity.this, "请选择属性参数");
							return;
						}
					}
				}
				if(BaseMethod.StringUtil(etTitle.getText().toString()).length()==0){
					ToaUtis.show(MyStoreIssueActivity.this, "请输入宝贝标题");
					return;
				}
				
				if(tab.equals("2")){
					
					if(etXj.getText().toString().equals("")){
						ToaUtis.show(MyStoreIssueActivity.this, "请输入宝贝价格");
						return;
					}else if(Double.valueOf(etXj.getText().toString())<0.05){
						ToaUtis.show(MyStoreIssueActivity.this, "输入价格不小于0.05元");
						return;
					}
					
					if(etStock.getText().toString().equals("")){
						ToaUtis.show(MyStoreIssueActivity.this, "请输入宝贝库存");
						return;
					}else if(Integer.valueOf(etStock.getText().toString())<=0){
						ToaUtis.show(MyStoreIssueActivity.this, "输入库存不可等于0");
						return;
					}
					else if(Integer.valueOf(etStock.getText().toString())<1){
						ToaUtis.show(MyStoreIssueActivity.this, "宝贝库存不低于1");
						return;
					}
					
				}
				if(is_yuyue!=null&&!is_yuyue.equals("2")){
					if(etAlert.getText().toString().equals("")){
						ToaUtis.show(MyStoreIssueActivity.this, "请填写库存警戒线");
						return;
					}
				}
				if(tvAddr.getText().toString().equals("")){
					ToaUtis.show(MyStoreIssueActivity.this, "请添加发货地址");
					return;
				}
				if(flag.equals("2")){
					if(yikoujia.equals("")){
						if(p_yfmb==null){
							ToaUtis.show(MyStoreIssueActivity.this, "请添加运费模板");
							return;
						}
					}
				}
				if(groups.equals("")){
					ToaUtis.show(MyStoreIssueActivity.this, "请添加售后服务");
					return;
				}
				
				// The loading dialog is built once and reused; the request callbacks dismiss it.
				if (dialog==null) {
					dialog = new LoadingDialog(MyStoreIssueActivity.this);
				}
				dialog.show();
				addProduct("0");
				
				break;
			case R.id.btn_issue_putout://立即发布
				
				// Same checks as the preview, but the request first goes through verifyDpInfo,
				// which only calls addProduct("1") once the shop info check passes.
				if(fmtp==null){
					ToaUtis.show(MyStoreIssueActivity.this,"请添加主图");
					return;
				}else if(firstPath.equals("")&&scondPath.equals("")&&thirdPath.equals("")&&forePath.equals("")){
					ToaUtis.show(MyStoreIssueActivity.this,"请至少添加一张详情图");
					return;
				}else if (!firstPath.equals("")&&scondPath.equals("")&&thirdPath.equals("")&&forePath.equals("")) {
					pics=firstPath;
				}else if (!firstPath.equals("")&&!scondPath.equals("")&&thirdPath.equals("")&&forePath.equals("")) {
					pics=firstPath+","+scondPath;
				}else if(!firstPath.equals("")&&scondPath.equals("")&&!thirdPath.equals("")&&forePath.equals("")){
					pics=firstPath+","+thirdPath;
				}else if(!firstPath.equals("")&&scondPath.equals("")&&thirdPath.equals("")&&!forePath.equals("")){
					pics=firstPath+","+forePath;
				}else if(firstPath.equals("")&&!scondPath.equals("")&&thirdPath.equals("")&&forePath.equals("")){
					pics=scondPath;
				}else if(firstPath.equals("")&&!scondPath.equals("")&&!thirdPath.equals("")&&forePath.equals("")){
					pics=scondPath+","+thirdPath;
				}else if(firstPath.equals("")&&!scondPath.equals("")&&thirdPath.equals("")&&!forePath.equals("")){
					pics=scondPath+","+forePath;
				}else if(firstPath.equals("")&&scondPath.equals("")&&!thirdPath.equals("")&&forePath.equals("")){
					pics=thirdPath;
				}else if(firstPath.equals("")&&scondPath.equals("")&&!thirdPath.equals("")&&!forePath.equals("")){
					pics=thirdPath+","+forePath;
				}else if(firstPath.equals("")&&scondPath.equals("")&&thirdPath.equals("")&&!forePath.equals("")){
					pics=forePath;
				}else if(!firstPath.equals("")&&!scondPath.equals("")&&!thirdPath.equals("")&&forePath.equals("")){
					pics=firstPath+","+scondPath+","+thirdPath;
				}else if(!firstPath.equals("")&&!scondPath.equals("")&&thirdPath.equals("")&&!forePath.equals("")){
					pics=firstPath+","+scondPath+","+forePath;
				}else if(!firstPath.equals("")&&scondPath.equals("")&&!thirdPath.equals("")&&!forePath.equals("")){
					pics=firstPath+","+thirdPath+","+forePath;
				}else if(firstPath.equals("")&&!scondPath.equals("")&&!thirdPath.equals("")&&!forePath.equals("")){
					pics=scondPath+","+thirdPath+","+forePath;
				}else if(!firstPath.equals("")&&!scondPath.equals("")&&!thirdPath.equals("")&&!forePath.equals("")){
					pics=firstPath+","+scondPath+","+thirdPath+","+forePath;
				}
				
				if(ids==null||"".equals(ids)){
					ToaUtis.show(context,"请添加宝贝分类");
					return;
				}
				if(catName!=null){
					String sxNum=CacheUtils.getString(MyStoreIssueActivity.this, "sxNum", "");
					if(sxNum==null||"".equals(sxNum)||"0".equals(sxNum)){
						if(bxsx!=null&&!"0".equals(bxsx)){
							if(nature==null||"".equals(nature)){
								ToaUtis.show(MyStoreIssueActivity.this, "请选择属性参数");
								return;
							}
						}
					}else{
						if(nature==null||"".equals(nature)){
							ToaUtis.show(MyStoreIssueActivity.this, "请选择属性参数");
							return;
						}
					}
				}
				if(BaseMethod.StringUtil(etTitle.getText().toString()).length()==0){
					ToaUtis.show(MyStoreIssueActivity.this, "请输入宝贝标题");
					return;
				}
				if(tab.equals("2")){
					if(etXj.getText().toString().equals("")){
						ToaUtis.show(MyStoreIssueActivity.this, "请输入宝贝价格");
						return;
					}else if(Double.valueOf(etXj.getText().toString())<0.05){
						ToaUtis.show(MyStoreIssueActivity.this, "输入价格不小于0.05元");
						return;
					}
					
					if(etStock.getText().toString().equals("")){
						ToaUtis.show(MyStoreIssueActivity.this, "请输入宝贝库存");
						return;
					}else if(Integer.valueOf(etStock.getText().toString())<=0){
						ToaUtis.show(MyStoreIssueActivity.this, "输入库存不可等于0");
						return;
					}
					else if(Integer.valueOf(etStock.getText().toString())<1){
						ToaUtis.show(MyStoreIssueActivity.this, "宝贝库存不低于1");
						return;
					}
				}
				if(is_yuyue!=null&&is_yuyue.equals("2")&&tab.equals("2")){
					ToaUtis.show(MyStoreIssueActivity.this, "预定活体商品，请添加规格");
					return;
				}
				if(is_yuyue!=null&&!is_yuyue.equals("2")){
					if(etAlert.getText().toString().equals("")){
						ToaUtis.show(MyStoreIssueActivity.this, "请填写库存警戒线");
						return;
					}
				}
				if(tvAddr.getText().toString().equals("")){
					ToaUtis.show(MyStoreIssueActivity.this, "请添加发货地址");
					return;
				}
				if(flag.equals("2")){
					if(yikoujia.equals("")){
						if(p_yfmb==null){
							ToaUtis.show(MyStoreIssueActivity.this, "请添加运费模板");
							return;
						}
					}
				}
				if(groups.equals("")){
					ToaUtis.show(MyStoreIssueActivity.this, "请添加售后服务");
					return;
				}
				
				if (dialog==null) {
					dialog = new LoadingDialog(MyStoreIssueActivity.this);
				}
				dialog.show();
				verifyDpInfo();
				
				break;
			default:
				break;
			}
		}
		
	}
	
	
	// 提示窗
		private void showti(String title, String str) {
			// A new dialog is built for each help tap; both its confirm and cancel callbacks only
			// dismiss it.
			fdg = new FabutDialog(MyStoreIssueActivity.this);
			fdg.setYesOnclickListener(new FabutDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					fdg.dismiss();
				}
			});
			// The title gets "说明" (explanation) appended, and the message body is the text passed
			// in.
			fdg.setMessage(title + "说明");
			fdg.setStr(str);
			fdg.show();
			// Stretches the dialog window to the full size of the default display.
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = fdg.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			p.height = d.getHeight(); // 高度设置为屏幕
			p.width = d.getWidth(); // 宽度设置为屏幕
			fdg.getWindow().setAttributes(p);
			fdg.setOnCanceled(new FabutDialog.onCance() {

				@Override
				public void onCanceled() {
					fdg.dismiss();

				}
			});
		}
	/**
	 * Sends the form for a server-side preview and opens the product detail screen with the raw
	 * reply. Unlike addProduct, it always sends the animal fields, using "" for missing ones,
	 * whatever did is.
	 */
	private void httpyu(){
		
		AjaxParams params=new AjaxParams();
		
		if(p_htym!=null&&!"".equals(p_htym)){
			params.put("p_htym", p_htym);
			Log.e("p_htym", p_htym);
		}else{
			params.put("p_htym", "");
		}
		if(p_htqc!=null&&!"".equals(p_htqc)){
			params.put("p_htqc", p_htqc);
			Log.e("p_htqc", p_htqc);
		}else{
			params.put("p_htqc", "");
		}
		if(tvBirthday.getText().toString()!=null&&!"".equals(tvBirthday.getText().toString())){
			params.put("p_htsr", tvBirthday.getText().toString());
			Log.e("p_htsr", tvBirthday.getText().toString());
		}else{
			params.put("p_htsr", "");
		}
		if(p_fx_id!=null&&!"".equals(p_fx_id)){
			params.put("par_malesId", p_fx_id);
			Log.e("par_malesId", p_fx_id);
		}else{
			params.put("par_malesId", "");
		}
		if(p_mx_id!=null&&!"".equals(p_mx_id)){
			params.put("par_femalesId",p_mx_id);
			Log.e("par_femalesId", p_mx_id);
		}else{
			params.put("par_femalesId", "");
		}
		if(p_xtpic!=null&&!"".equals(p_xtpic)){
			params.put("p_xtpic", p_xtpic);
			Log.e("p_xtpic", p_xtpic);
		}else{
			params.put("p_xtpic", "");
		}
		if(p_xtnumber!=null&&!"".equals(p_xtnumber)){
			params.put("p_xtnumber", p_xtnumber);
			
		}else{			
			params.put("p_xtnumber", "");
		}
		// The pedigree category id is sent as p_xtcate, but only when a pedigree name is set.
		if(p_xt_name!=null&&!"".equals(p_xt_name)){
			params.put("p_xtcate", p_xt_id);
			Log.e("p_xtcate", p_xt_id);
		}else{
			params.put("p_xtcate", "");
		}
		// In edit mode the preview carries the product id and code so the server can build it from
		// the stored product.
		if(btnIssue.getText().toString().equals("保存修改")){
			params.put("p_id", p_Id);
			params.put("p_spcode", p_spcode);
		}
		
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		params.put("p_userid", CacheUtils.getString(this, "user_id", ""));
		params.put("p_pic", fmtp);
		params.put("p_picname", fmtpmc);
		params.put("p_pictype", p_pictype);
		params.put("p_allpic", pics);
		Log.i("dev","pics:"+pics);
		params.put("p_title", etTitle.getText().toString());
		if (dp_ids!=null) {
			params.put("dpfl", dp_ids);	
		}
		if (ids!=null) {
			params.put("ptfl", ids);
		}
		
		if(nature!=null){
			params.put("p_spsxjg", nature);
			Log.e("传入商品属性名称组", nature);
		}
		
		// guige, miaoshu and shouhou are "1" when the item has a spec table, a description or
		// after-sales terms, and "2" otherwise; they go to the preview screen with the reply.
		if(tab.equals("1")){
			
			params.put("p_spgg", p_spgg);
			params.put("p_spggjg", p_spggjg);
			guige="1";
			
		}else{
			guige="2";
			params.put("p_price", etXj.getText().toString());
			params.put("p_kcsum", etStock.getText().toString());
		}
		
		params.put("p_bjkcsum", etAlert.getText().toString());
		params.put("p_yd", flag);
		params.put("p_fhdq", tvAddr.getText().toString());
		System.out.println("传入的发货地区"+tvAddr.getText().toString());
		// With free shipping (flag "1") no freight data is sent; otherwise either the template
		// with its size and weight fields or the custom amount alone.
		if(!flag.equals("1")){
			if(yikoujia.equals("")){
				params.put("p_yfmb", p_yfmb);
				params.put("p_bzccc", p_bzccc);
				params.put("p_bzcck", p_bzcck);
				params.put("p_bzccg", p_bzccg);
				params.put("p_wltj", p_wltj);
				params.put("p_wlzl", p_wlzl);
				
			}else{
				params.put("p_yfmb_price", yikoujia);
			}
		}
	
		if(bbms!=null){
			params.put("p_content", bbms);
			miaoshu="1";
		}else{
			miaoshu="2";
		}
	
		if (groups!=null) {
			shouhou="1";
			params.put("p_shfwbz", groups);
		}else{
			shouhou="2";
			params.put("p_shfwbz", "");
		}
		
		// Mode "2" marks the product as presale on the server side.
		if(is_yuyue!=null&&is_yuyue.equals("2")){
				params.put("p_ispresell", "1");
			}
		
		FinalHttp fh=new FinalHttp();
		fh.post("http://app.store.example/index.php?m=Czanisue&a=pvw",params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("预览返回",(String) t);
				// The reply text is handed on unparsed as "jsonyu"; p_isanimal is "1" for modes
				// "2" and "3".
				Intent intent_yu = new Intent(MyStoreIssueActivity.this,GoodsDetaileActivityNew.class);
				intent_yu.putExtra("jsonyu", t.toString());
				intent_yu.putExtra("miaoshu", miaoshu);
				intent_yu.putExtra("guige", guige);
				intent_yu.putExtra("shouhou", shouhou);
				if(is_yuyue!=null&&(is_yuyue.equals("2")||is_yuyue.equals("3"))){
					intent_yu.putExtra("p_isanimal", "1");
				}else{
					intent_yu.putExtra("p_isanimal", "0");
				}
				startActivity(intent_yu);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dialog!=null) {
					dialog.dismiss();
				}
				ToaUtis.show(MyStoreIssueActivity.this, "网络出现状况，请检查网络");
			}
					
		});
		
		
	
		
	}
	/**
	 * 验证店铺信息，通过后发布商品
	 */
	public void verifyDpInfo(){
		// Asks the server whether the shop profile is complete before publishing. The loading
		// dialog stays up when addProduct is chained so the final callback can close it.
		AjaxParams params=new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		
		FinalHttp fh=new FinalHttp();
		fh.post("http://app.store.example/index.php?m=Czmember&a=checkdpinfo",params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("验证信息返回结果", (String) t);
				Gson gson=new Gson();
				HttpResult res=null;
				try {
					res=gson.fromJson((String) t, HttpResult.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An unparsable reply or a missing result closes the dialog and ends the flow
				// without a message.
				if (res==null || res.getResult()==null) {
					if (dialog!=null) {
						dialog.dismiss();
					}
					return;
				}
				String result=res.getResult();
				String msg=res.getMsg();
				// "1" means the check passed and publishing goes ahead; "4" opens the prompt to
				// fill in shop info; any other code shows the server's message.
				if (result.equals("1")) {
					addProduct("1");
				} else if(result.equals("4")){
					if (dialog!=null) {
						dialog.dismiss();
					}
					showHintUserInfo();
				}else{
					if (dialog!=null) {
						dialog.dismiss();
					}
					ToaUtis.show(MyStoreIssueActivity.this, msg);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToaUtis.show(MyStoreIssueActivity.this, "网络出现状况，请检查网络");
				if (dialog!=null) {
					dialog.dismiss();
				}
				
			}
			
		});
	
		
		
	}
	
	/**
	 * 完整信息提示框
	 */
	public void showHintUserInfo(){
		// Confirm closes the prompt and opens the shop settings screen; cancel only closes it.
		View view=View.inflate(this, R.layout.dialog_hint_add_info, null);
		final TextView tvYes=(TextView) view.findViewById(R.id.tv_dialog_wsxx_yes);
		final TextView tvNo=(TextView) view.findViewById(R.id.tv_dialog_wsxx_no);
		final Dialog builder=new BaseDialog(this);
		builder.setContentView(view);
		builder.show();
		tvYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
				Intent intent=new Intent(MyStoreIssueActivity.this,MyStoreSetActivity.class);
				startActivity(intent);
			}
		});
		tvNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		
	}
	
	
	/**
	 * 提示退出
	 */
	public void hintQueit(){
		// Exit confirmation, reached from the back row and from the back key. Confirm clears the
		// form's cache keys before finish so the next visit starts from defaults.
		View view=View.inflate(this, R.layout.dialog_hint_gbym, null);
		TextView tvYes=(TextView) view.findViewById(R.id.tv_dialog_hintTc_yes);
		TextView tvNo=(TextView) view.findViewById(R.id.tv_dialog_hintTc_no);
		final Dialog builder=new BaseDialog(this);
		builder.setContentView(view);
		builder.show();
		tvYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
				
				CacheUtils.putBoolean(MyStoreIssueActivity.this, "flag", false);
				CacheUtils.putString(MyStoreIssueActivity.this, "isDp", "0");
				CacheUtils.putString(MyStoreIssueActivity.this, "sxNum", "");
				CacheUtils.putString(MyStoreIssueActivity.this, "sxcat_id", "");
				CacheUtils.putString(MyStoreIssueActivity.this, "cat_id", "");
				CacheUtils.putString(MyStoreIssueActivity.this, "yfhc", "");
				
				finish();
			}
		});
		tvNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}
	/**
	 * 获取修改的产品详情信息
	 */
	public void getParam(){
			
			// type picks the bean class for json, and flag becomes is_yuyue, which drives the
			// layout changes below.
			Intent intent=getIntent();
			String type = intent.getStringExtra("type");
			String json=intent.getStringExtra("json");
			is_yuyue=intent.getStringExtra("flag");
			
			//页面修改
			
			if(is_yuyue!=null&&(is_yuyue.equals("2")||is_yuyue.equals("3"))){
				llayItemHt.setVisibility(View.VISIBLE);
				// Mode "2" cannot be stored to the warehouse, so that button is hidden.
				if(is_yuyue.equals("2")){
					btnFRCK.setVisibility(View.GONE);
				}
				
				if(is_yuyue.equals("2")){//预定宝贝
					tv_guigewenzi.setText("宝贝规格 (必填)");
					txt_issue_title.setText("发布预售宝贝");
					lLayPrice.setVisibility(View.GONE);
					viewPrice.setVisibility(View.GONE);
					lLayStock.setVisibility(View.GONE);
					viewStock.setVisibility(View.GONE);
					lLay_jingjiexian.setVisibility(View.GONE);
					View_view.setVisibility(View.GONE);
				}else{
					txt_issue_title.setText("发布活体宝贝");
				}
				
			}else{
				View_view.setVisibility(View.VISIBLE);
			}
			
			// Type "0" comes from the active-products list and parses json as that list's bean;
			// any other type parses the store management bean. Either way a present p_id loads the
			// product and switches the button into edit mode.
			if(type!=null&&type.equals("0")){
				if(json!=null){
					Gson gson=new Gson();
					MSActiveProductsBean.GetMSActiveProduct activeBean=gson.fromJson(json, MSActiveProductsBean.GetMSActiveProduct.class);
					String p_id=activeBean.p_id;
					if(p_id!=null){
						if (dialog==null) {
							dialog = new LoadingDialog(MyStoreIssueActivity.this);
						}
						dialog.show();
						getProd(p_id);
						btnIssue.setText("保存修改");
						llayItemHt.setVisibility(View.VISIBLE);
					}else{
						llayItemHt.setVisibility(View.GONE);
						btnIssue.setText("立即发布");
					}
				}
				
			}else{
				if(json!=null){
					Gson gson=new Gson();
					MyStoreDpglBean.GetMyStoreDpgl dpglBean=gson.fromJson(json, MyStoreDpglBean.GetMyStoreDpgl.class);
					String p_id=dpglBean.p_id;
					if(p_id!=null){
						if (dialog==null) {
							dialog = new LoadingDialog(MyStoreIssueActivity.this);
						}
						dialog.show();
						getProd(p_id);
						btnIssue.setText("保存修改");
					}
				}else{
					btnIssue.setText("立即发布");
				}
			}
		}
	
	/**
	 * 获取商品部分
	 * @param p_id
	 */
	private void getProd(String p_id){
		// Loads one product and copies every stored value into fields and views. Any exception
		// inside the parse shows a failure toast and closes the screen, so a half-filled form is
		// never left open.
		AjaxParams params=new AjaxParams();
		params.put("p_userid", CacheUtils.getString(MyStoreIssueActivity.this, "user_id", ""));
		params.put("p_id", p_id);
		Log.i("dev","p_id:"+p_id);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		
		FinalHttp fh=new FinalHttp();
		fh.post("http://app.store.example/index.php?m=Czanisue&a=getprod", params,new AjaxCallBack<Object>(){
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("单品信息返回结果", (String) t);
				Gson gson=new Gson();
				HttpResult res=gson.fromJson((String) t, HttpResult.class);
				String result=res.getResult();
				if (result.equals("1")) {
					try {
						JSONObject job = new JSONObject((String) t);
						String data=job.getString("data");
						JSONArray imgpre = job.getJSONArray("imgprefix");
						JSONObject job1 = job.getJSONObject("data");
						JSONArray allyfmb = job1.getJSONArray("allyfmb");
						MyStoreUpdateBean storeUpdateBean=gson.fromJson(data, MyStoreUpdateBean.class);
						// The first server prefix replaces ip before any picture is shown, so
						// every later display below uses it.
						ip = imgpre.getString(0);
						Log.e("ip===", "ip+++" + ip);
						did = storeUpdateBean.p_homeid;
						String time = storeUpdateBean.p_htsr;
						// A birthday of "" or "0" counts as unset and leaves the field empty.
						if(time!=null&&!"".equals(time)&&!"0".equals(time)){
							p_htsr = DateUtils.simet(time);
							tvBirthday.setText(p_htsr);
						}
						p_xt_name = storeUpdateBean.p_xtname;
						Log.e("dev"," p_xt_name : +++  " + p_xt_name);
						if(!storeUpdateBean.p_shfwbz.equals("")){
							tvShfw.setText("已添加");
						}
						
						// A parent id of "0" means none was recorded.
						if(!storeUpdateBean.par_femalesId.equals("0")){
							tvMxxx.setText("已添加");
						}
						if(!storeUpdateBean.par_malesId.equals("0")){
							tvFxxx.setText("已添加");
						}
						
						
						p_xtnumber = storeUpdateBean.p_xtnumber;
						p_xtpic = storeUpdateBean.p_xtpic;
						p_xt_id = storeUpdateBean.p_xtcate;
						// The pedigree counts as added only when both its picture and its number
						// are non-empty.
						if(!p_xtpic.isEmpty()&&!p_xtnumber.isEmpty()){
							tvXtzs.setText("已添加");
						}
						// Rebuilds the vaccine string the requests expect: entries joined by ";",
						// each "count@couplet@date@file". A count of "1" starts the string again,
						// so two rows come out as "1@a@d1@f1;2@b@d2@f2".
						List<ProductHtymBean> guang = storeUpdateBean.p_htym;
						if(guang!=null&&guang.size()>0){
							tvVaccin.setText("已添加");
							for(int i = 0; i < guang.size(); i++){
								String ymTime = DateUtils.simet(guang.get(i).htym_date);
								String htym_ymcs = guang.get(i).htym_ymcs;
								if(htym_ymcs.equals("1")){
									p_htym = 1 + "@" + guang.get(i).htym_couplet+ "@" + ymTime + "@" + guang.get(i).htym_file;
								}
								if(htym_ymcs.equals("2")){
									p_htym = p_htym + ";" + 2 + "@" + guang.get(i).htym_couplet + "@" + ymTime + "@" + guang.get(i).htym_file;
								}
								if(htym_ymcs.equals("3")){
									p_htym = p_htym + ";" + 3 + "@" + guang.get(i).htym_couplet + "@" + ymTime + "@" + guang.get(i).htym_file;
								}
							}
						}
						// Same scheme for deworming, each entry "count@type@date"; the count-"3"
						// entry also gets a trailing "@".
						List<ProductHtqcBean> htqcBeans = storeUpdateBean.p_htqc;
						if(htqcBeans!=null&&htqcBeans.size()>0){
							tvQcqk.setText("已添加");
							for(int i = 0; i < htqcBeans.size(); i++){
								String htqc_qccs = htqcBeans.get(i).htqc_qccs;
								String qcTime = DateUtils.simet(htqcBeans.get(i).htqc_date);
								if(htqc_qccs.equals("1")){
									p_htqc = 1 + "@" + htqcBeans.get(i).htqc_type+ "@" + qcTime;
								}
								if(htqc_qccs.equals("2")){
									p_htqc = p_htqc + ";" + 2 + "@" + htqcBeans.get(i).htqc_type + "@" + qcTime;
								}
								if(htqc_qccs.equals("3")){
									p_htqc = p_htqc + ";" + 3 + "@" + htqcBeans.get(i).htqc_type + "@" + qcTime + "@";
								}
							}
						}
						p_Id=storeUpdateBean.p_id;
						if (storeUpdateBean.p_xssum!=null) {
							bxsx=storeUpdateBean.p_xssum;
						}
						if(storeUpdateBean.p_title!=null){
							String p_title=storeUpdateBean.p_title;
							etTitle.setText(p_title);
						}
						if(storeUpdateBean.p_trid!=null){
							catId=storeUpdateBean.p_trid;
						}
						
						if(storeUpdateBean.dpflname!=null){
							String dp_names = storeUpdateBean.dpflname;		//店铺分类名称
							tvDpClfy.setText(dp_names);
						}
						
						if(storeUpdateBean.ptflname!=null){
							catName = storeUpdateBean.ptflname;
							tvClfy.setText(catName);
						}
						Log.i("dev"," p_allpic: "+storeUpdateBean.p_allpic);
						// Stored detail paths are split on commas into the four slots by position,
						// each shown as ip + path; a value with no comma fills slot one only.
						if(storeUpdateBean.p_allpic!=null){
							String allPath=storeUpdateBean.p_allpic;
							if(allPath.contains(",")){
								String[] str = allPath.split(",");
								for(int i=0;i<str.length;i++){
									if(i==0){
										if (str[i]!=null) {
											firstPath=str[0];
											bitmap.display(ivOne, ip+firstPath);
										}
									}
									if(i==1){
										if (str[i]!=null) {
											scondPath=str[1];
											bitmap.display(ivTwo, ip+scondPath);
										}
									}
									if(i==2){
										if (str[i]!=null) {
											thirdPath=str[2];
											bitmap.display(ivThree, ip+thirdPath);
										}
									}
									if(i==3){
										if (str[i]!=null) {
											forePath=str[3];
											bitmap.display(ivFore, ip+forePath);
										}
									}
								}
							}else{
								firstPath=allPath;
								bitmap.display(ivOne, ip+firstPath);
							}
							
							
						}
						// For a comma-separated cover only the first part is shown, but fmtp keeps
						// the whole value so it is sent back unchanged.
						MyStoreTitlePicBean titlepic = storeUpdateBean.titlepic;
						if(titlepic.p_pic!=null){
							fmtp=titlepic.p_pic;
							if(titlepic.p_pic.contains(",")){
								String[] path = titlepic.p_pic.split(",");
								bitmap.display(ivCover,ip+path[0]);
							}else{
								bitmap.display(ivCover,ip+fmtp);
							}
						}
						if(titlepic.p_picname!=null){//主图名称
							fmtpmc=titlepic.p_picname;
						}
						if(titlepic.p_pictype!=null){
							p_pictype=titlepic.p_pictype;
						}
						
						// A stored price or stock of "0" is treated as unset and the field stays
						// empty.
						if(storeUpdateBean.p_price!=null&&!"0".equals(storeUpdateBean.p_price)){
							String p_price=storeUpdateBean.p_price;
							etXj.setText(p_price);
						
						}
						if(storeUpdateBean.p_content!=null&&!"".equals(storeUpdateBean.p_content)){
							bbms=storeUpdateBean.p_content;
							tvSpms.setText("已添加");
						}
						// p_yd "1" ticks the switch, whose listener sets the flag and hides the
						// template row. Otherwise the stored template is matched by id in allyfmb,
						// its name is shown and its id cached as "yfid".
						if(storeUpdateBean.p_yd!=null){
							flag=storeUpdateBean.p_yd;
								if(flag.equals("1")){
								scYyj.setChecked(true);
								
							}else{
								scYyj.setChecked(false);
								for(int i=0; i<allyfmb.length(); i++){
									JSONObject oo1 = allyfmb.getJSONObject(i);
									if(storeUpdateBean.p_yfmb.equals(oo1.getString("id"))){
										tvTjmb.setText(oo1.getString("name"));
										CacheUtils.putString(context, "yfid", oo1.getString("id"));
										// For a custom template the amount is cut out of its name:
										// "自定义运费12元" splits on "自定义运费" to "12元", then on "元" to
										// "12".
										if(oo1.getString("iszdy").equals("1")){
										    String[] spStr = oo1.getString("name").split("自定义运费");
											yikoujia =  spStr[1].split("元")[0];
											Log.i("dev", "yikoujia:"+yikoujia);
										}
									}
								}
							}	
						}
						if(storeUpdateBean.p_kcsum!=null&&!"0".equals(storeUpdateBean.p_kcsum)){
							String p_kcsum=storeUpdateBean.p_kcsum;
							etStock.setText(p_kcsum);
						}
						if(storeUpdateBean.p_bjkcsum!=null){
							String p_bjkcsum=storeUpdateBean.p_bjkcsum;
							etAlert.setText(p_bjkcsum);
						}
						if(storeUpdateBean.p_bzccc!=null){
							p_bzccc=storeUpdateBean.p_bzccc;
						}
						if(storeUpdateBean.p_bzcck!=null){
							p_bzcck=storeUpdateBean.p_bzcck;
						}
						if(storeUpdateBean.p_bzccg!=null){
							p_bzccg=storeUpdateBean.p_bzccg;
						}
						if(storeUpdateBean.p_wltj!=null){
							p_wltj=storeUpdateBean.p_wltj;
						}
						if(storeUpdateBean.p_wlzl!=null){
							p_wlzl=storeUpdateBean.p_wlzl;
						}
						if(storeUpdateBean.p_yfmb!=null){
							p_yfmb=storeUpdateBean.p_yfmb;
						}
						if(storeUpdateBean.p_shfwbz!=null){
							groups=storeUpdateBean.p_shfwbz;
						}
						if(storeUpdateBean.p_fhdq!=null){
							String p_fhdq=storeUpdateBean.p_fhdq;
							tvAddr.setText(p_fhdq);
						}
						
						// A stored spec list switches to table mode and hides the single price and
						// stock rows; without one the rows are shown.
						if(storeUpdateBean.p_spgg!=null&&!"".equals(storeUpdateBean.p_spgg)){
							tab="1";
							p_spgg = storeUpdateBean.p_spgg;
							tvSpec.setText("已添加");
							lLayPrice.setVisibility(View.GONE);
							lLayStock.setVisibility(View.GONE);
							viewStock.setVisibility(View.GONE);
							viewPrice.setVisibility(View.GONE);
						}else{
							tab="2";
							lLayPrice.setVisibility(View.VISIBLE);
							lLayStock.setVisibility(View.VISIBLE);
							viewStock.setVisibility(View.VISIBLE);
							viewPrice.setVisibility(View.VISIBLE);
						}
						
						if(storeUpdateBean.p_spcode!=null){
							p_spcode=storeUpdateBean.p_spcode;
						}
						if(storeUpdateBean.ptfl!=null){
							ids=storeUpdateBean.ptfl;
						}
						if (storeUpdateBean.dpfl!=null) {
							dp_ids = storeUpdateBean.dpfl;
						}
						// Spec rows become "value:price#sum" joined by commas, such as
						// "A:10#5,B:12#3", the form addProduct sends as p_spggjg. ggjgJson keeps
						// the rows for the spec screen.
						List<MyStoreSpggjgBean> data2 = storeUpdateBean.p_spggjg;
						if(data2!=null){
							MyStoreSpggjgBean spggjgbean=new MyStoreSpggjgBean();
							spggjgbean.setCacheGgjg(data2);
							ggjgJson=gson.toJson(spggjgbean);
							for(int i=0;i<data2.size();i++){
								if(i==0){
									p_spggjg=data2.get(i).gg_ggvalue+":"+data2.get(i).gg_price+"#"+data2.get(i).gg_sum;
								}else{
									p_spggjg=p_spggjg+","+data2.get(i).gg_ggvalue+":"+data2.get(i).gg_price+"#"+data2.get(i).gg_sum;
								}
								
							}
						}
						// Attributes become "name@isss:value" joined by commas, the p_spsxjg
						// format; sxjgJson keeps the rows for the attribute screen.
						List<MyStoreSpsxjgBean> sxjgList = storeUpdateBean.p_spsxjg;
						if(sxjgList!=null){
							MyStoreSpsxjgBean spsxjgbean=new MyStoreSpsxjgBean();
							spsxjgbean.setSxjgData(sxjgList);
							sxjgJson=gson.toJson(spsxjgbean);
							
							
							for(int i=0;i<sxjgList.size();i++){
								if(i==0){
									nature=sxjgList.get(i).sx_sxname+"@"+sxjgList.get(i).sx_isss+":"+sxjgList.get(i).sx_sxvalue;
								}else{							
									nature=nature+","+sxjgList.get(i).sx_sxname+"@"+sxjgList.get(i).sx_isss+":"+sxjgList.get(i).sx_sxvalue;
								}								
							}
							if(nature!=null){
								tvSpsx.setText("已添加");
							}
						
						}
						if(storeUpdateBean.allgg!=null){
							List<MyStoreAllggBean> alldata = storeUpdateBean.allgg;
							MyStoreAllggBean allggbean=new MyStoreAllggBean();
							allggbean.setAllggList(alldata);
							allggJson=gson.toJson(allggbean);
						}
						if(storeUpdateBean.allsx!=null){
							List<MyStoreAllsxBean> alldata = storeUpdateBean.allsx;
							MyStoreAllsxBean allSxbean=new MyStoreAllsxBean();
							allSxbean.setAllsxData(alldata);
							allsxJson=gson.toJson(allSxbean);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToaUtis.show(MyStoreIssueActivity.this, "商品信息加载失败");
						finish();
					}
					
				}
				// Closes the loading dialog whether or not the result was "1".
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				ToaUtis.show(MyStoreIssueActivity.this, "网络出现状况，请检查网络");
			}
			
		});
	}
	
	/**
	 * 添加商品
	 */
	private void addProduct(String type){
		// type "0" stores to the warehouse and "1" publishes; type also feeds p_issj below, which
		// tells the server what status to give the product.
		AjaxParams params=new AjaxParams();
		// Only category "5" items send the animal fields. For them p_issj is "0" for the
		// warehouse, "1" in mode "2", and in mode "3" "1" only when no animal record was filled
		// in, otherwise "2". In any other mode no p_issj is added.
		if(did!=null&&!"".equals(did)&&did.equals("5")){
			if(p_htym!=null&&!"".equals(p_htym)){
				params.put("p_htym", p_htym);
				Log.e("p_htym", p_htym);
			}else{
				params.put("p_htym", "");
			}
			if(p_htqc!=null&&!"".equals(p_htqc)){
				params.put("p_htqc", p_htqc);
				Log.e("p_htqc", p_htqc);
			}else{
				params.put("p_htqc", "");
			}
			if(tvBirthday.getText().toString()!=null&&!"".equals(tvBirthday.getText().toString())){
				params.put("p_htsr", tvBirthday.getText().toString());
				Log.e("p_htsr", tvBirthday.getText().toString());
			}else{
				params.put("p_htsr", "");
			}
			if(p_fx_id!=null&&!"".equals(p_fx_id)){
				params.put("par_malesId", p_fx_id);
				Log.e("par_malesId", p_fx_id);
			}else{
				params.put("par_malesId", "");
			}
			if(p_mx_id!=null&&!"".equals(p_mx_id)){
				params.put("par_femalesId",p_mx_id);
				Log.e("par_femalesId", p_mx_id);
			}else{
				params.put("par_femalesId", "");
			}
			if(p_xtpic!=null&&!"".equals(p_xtpic)){
				params.put("p_xtpic", p_xtpic);
				Log.e("p_xtpic", p_xtpic);
			}else{
				params.put("p_xtpic", "");
			}
			if(p_xtnumber!=null&&!"".equals(p_xtnumber)){
				params.put("p_xtnumber", p_xtnumber);
				
			}else{			
				params.put("p_xtnumber", "");
			}
			if(p_xt_name!=null&&!"".equals(p_xt_name)){
				params.put("p_xtcate", p_xt_id);
				Log.e("p_xtcate", p_xt_id);
			}else{
				params.put("p_xtcate", "");
			}
			Log.e("活体", "活体");
			if(type.equals("0")){
				params.put("p_issj", "0");
			}else if(is_yuyue!=null&&is_yuyue.equals("2")){
					params.put("p_issj", "1");
			}else if(is_yuyue.equals("3")){
				if(p_htym==null&&p_htqc==null&&"".equals(tvBirthday.getText().toString())&&p_fx_id==null&&p_mx_id==null&&"".equals(p_xtpic)){
					Log.i("dev","333333333333");
					params.put("p_issj", "1");
				}else{
					Log.i("dev", "p_htym:"+p_htym);
					Log.i("dev", "p_htqc:"+p_htqc);
					Log.i("dev", "tvBirthday:"+tvBirthday.getText().toString());
					Log.i("dev", "p_fx_id:"+p_fx_id);
					Log.i("dev", "p_mx_id:"+p_mx_id);
					Log.i("dev", "p_xtpic:"+p_xtpic);
					params.put("p_issj", "2");
				}
			}
		}else{
			// For other categories the warehouse still sends "0"; a publish sends "1" in modes "2"
			// and "3" and otherwise the type itself, which is "1" on this path.
			if(type.equals("0")){
				params.put("p_issj", "0");
			}else{
				if(is_yuyue!=null&&(is_yuyue.equals("3")||is_yuyue.equals("2"))){
					params.put("p_issj", "1");
				}else{
					params.put("p_issj", type);
				}
			}
		}
		// Edit mode sends the product id and code so the server updates the existing product.
		if(btnIssue.getText().toString().equals("保存修改")){
			params.put("p_id", p_Id);
			params.put("p_spcode", p_spcode);
		}
		
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		params.put("p_userid", CacheUtils.getString(MyStoreIssueActivity.this, "user_id", ""));
		params.put("p_pic", fmtp);
		params.put("p_picname", fmtpmc);
		params.put("p_pictype", p_pictype);
		Log.i("dev"," shangchuan:"+pics);
		params.put("p_allpic", pics);
		params.put("p_title", etTitle.getText().toString());
		if(dp_ids!=null){
			params.put("dpfl", dp_ids);
		}
		if (ids!=null) {
			params.put("ptfl", ids);
		}
		if(nature!=null){
			params.put("p_spsxjg", nature);
			Log.e("传入商品属性名称组", nature);
		}
		
		// Table mode sends the spec strings; single mode sends price and stock from the fields.
		if(tab.equals("1")){
			params.put("p_spgg", p_spgg);
			params.put("p_spggjg", p_spggjg);
		}else{
			params.put("p_price", etXj.getText().toString());
			params.put("p_kcsum", etStock.getText().toString());
		}
		
		
		params.put("p_bjkcsum", etAlert.getText().toString());
		params.put("p_yd", flag);
		params.put("p_fhdq", tvAddr.getText().toString());
		
		System.out.println("传入的发货地区"+tvAddr.getText().toString());
		
		// Same freight rule as the preview: nothing for free shipping, else the template fields or
		// only the custom amount.
		if(!flag.equals("1")){
			if(yikoujia.equals("")){
				params.put("p_yfmb", p_yfmb);
				params.put("p_bzccc", p_bzccc);
				params.put("p_bzcck", p_bzcck);
				params.put("p_bzccg", p_bzccg);
				params.put("p_wltj", p_wltj);
				params.put("p_wlzl", p_wlzl);
				
			}else{
				params.put("p_yfmb_price", yikoujia);
			}
		}
	
		
		if(bbms!=null){
			params.put("p_content", bbms);
		}
		
		if (groups!=null) {
			params.put("p_shfwbz", groups);
		}else{
			params.put("p_shfwbz", "");
		}
		
		if(is_yuyue!=null&&is_yuyue.equals("2")){
				params.put("p_ispresell", "1");
			}
		FinalHttp fh=new FinalHttp();
		fh.post("http://app.store.example/index.php?m=Czanisue&a=addcbkcprod", params, new AjaxCallBack<Object>() {
		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			Log.e("发布商品返回结果", (String) t);
			Gson g=new Gson();
			HttpResult rsult=g.fromJson((String) t, HttpResult.class);
			String result=rsult.getResult();
			String msg=rsult.getMsg();
			// On success the form's cache keys are cleared. An edit returns result code 200 to the
			// caller and closes. A new product or a warehouse copy opens the store list, or, when
			// did is "5" or null, the animal product list.
			if (result.equals("1")) {
				if (type.equals("1")) {//发布
					if(btnIssue.getText().toString().equals("保存修改")){
						ToaUtis.show(MyStoreIssueActivity.this, "修改成功");
						CacheUtils.putBoolean(MyStoreIssueActivity.this, "flag", false);
						CacheUtils.putString(MyStoreIssueActivity.this, "isDp", "0");
						CacheUtils.putString(MyStoreIssueActivity.this, "sxNum", "");
						CacheUtils.putString(MyStoreIssueActivity.this, "sxcat_id", "");
						CacheUtils.putString(MyStoreIssueActivity.this, "cat_id", "");
						CacheUtils.putString(MyStoreIssueActivity.this, "yfhc", "");
						setResult(200);
						finish();
					}else{
						ToaUtis.show(MyStoreIssueActivity.this, "发布成功");
						CacheUtils.putBoolean(MyStoreIssueActivity.this, "flag", false);
						CacheUtils.putString(MyStoreIssueActivity.this, "isDp", "0");
						CacheUtils.putString(MyStoreIssueActivity.this, "sxNum", "");
						CacheUtils.putString(MyStoreIssueActivity.this, "sxcat_id", "");
						CacheUtils.putString(MyStoreIssueActivity.this, "cat_id", "");
						if(did!=null&&!did.equals("5")){
							Intent intent=new Intent(MyStoreIssueActivity.this,MyStoreManageActivity.class);
							startActivity(intent);
						}else{
							Intent intent=new Intent(MyStoreIssueActivity.this,MSActiveMangerActivity.class);
							startActivity(intent);
						}
						finish();
					}			
					 
				}else{//放入仓库		
					CacheUtils.putBoolean(MyStoreIssueActivity.this, "flag", false);
					CacheUtils.putString(MyStoreIssueActivity.this, "isDp", "0");
					CacheUtils.putString(MyStoreIssueActivity.this, "sxNum", "");
					CacheUtils.putString(MyStoreIssueActivity.this, "sxcat_id", "");
					CacheUtils.putString(MyStoreIssueActivity.this, "cat_id", "");
					if(did!=null&&!did.equals("5")){
						Intent intent=new Intent(MyStoreIssueActivity.this,MyStoreManageActivity.class);
						startActivity(intent);
					}else{
						Intent intent=new Intent(MyStoreIssueActivity.this,MSActiveMangerActivity.class);
						startActivity(intent);
					}
					finish();
					ToaUtis.show(MyStoreIssueActivity.this, "放入仓库成功");
				}	
			}else{
				ToaUtis.show(MyStoreIssueActivity.this, msg);
			}
			// Reached after both success and failure replies, so the dialog closes unless the
			// screen already finished.
			if (dialog!=null) {
				dialog.dismiss();
			}
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			if (dialog!=null) {
				dialog.dismiss();
			}
			ToaUtis.show(MyStoreIssueActivity.this, "网络出现状况，请检查网络");
		}
		});
	}

	/**
	 * 省市区滚轮选择弹窗
	 */
	@SuppressLint({ "UseValueOf", "InflateParams" })
	public void showMenuWindow(){
		// Builds a bottom-anchored, full-size dialog with three wheels for province, city and
		// district plus a confirm button; no listeners are set on them here.
		penDialog = new Dialog(MyStoreIssueActivity.this,
				R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(MyStoreIssueActivity.this).inflate(R.layout.pop_select_area, null);
		mViewProvince = (WheelView) dialogView.findViewById(R.id.id_province);
		mViewCity = (WheelView) dialogView.findViewById(R.id.id_city);
		mViewDistrict= (WheelView) dialogView.findViewById(R.id.id_district);
		mBtnConfirm = (Button) dialogView.findViewById(R.id.btn_confirm);
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle); // 添加动画
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(dialogView);
		penDialog.show();
		
	}
	
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Child screens are told apart by the result code they set. Image results come back with
		// RESULT_OK, which is -1, so they fall to default here and are handled by the requestCode
		// tests further down.
		switch (resultCode) {
		// The freight template screen sends back a custom amount; the label is written as "自定义运费"
		// + amount + "元", the same shape getProd takes apart.
		case 1:
			if(data!=null){
				yikoujia=data.getStringExtra("yikoujia");
				tvTjmb.setText("自定义运费"+yikoujia+"元");
				Log.i("dev", "1111111111111");
			}
			break;
		case 100://商品规格
			p_spgg=data.getStringExtra("p_spgg");
			p_spggjg=data.getStringExtra("p_spggjg");
			
			// A null p_spgg means no spec table, so the single price and stock rows come back and
			// tab returns to "2".
			if(p_spgg!=null){
				tvSpec.setText("已添加");
				tab="1";
				lLayPrice.setVisibility(View.GONE);
				lLayStock.setVisibility(View.GONE);
				viewStock.setVisibility(View.GONE);
				viewPrice.setVisibility(View.GONE);
			}else{
				tab="2";
				lLayPrice.setVisibility(View.VISIBLE);
				lLayStock.setVisibility(View.VISIBLE);
				viewStock.setVisibility(View.VISIBLE);
				viewPrice.setVisibility(View.VISIBLE);
			}
			break;
		case 200://平台分类
			Log.i("dev", "111111111111");
			// These locals shadow the catName and did fields, so only ids, the category label and
			// the animal section's visibility change here.
			String catName = data.getStringExtra("catName");
			String did = data.getStringExtra("did");
			ids = data.getStringExtra("ids");
			if(catName!=null){
				tvClfy.setText(catName);
			}
			if (did!=null&&did.equals("5")) {
				llayItemHt.setVisibility(View.VISIBLE);
			}else{
				llayItemHt.setVisibility(View.GONE);
			}
			break;
		case 300://商品属性
			nature=data.getStringExtra("nature");
			if(nature!=null){
				tvSpsx.setText("已添加");
			}
			break;
		case 500://宝贝详情
			bbms=data.getStringExtra("bbms");
			if(bbms!=null){
				tvSpms.setText("已添加");
			}
			break;
		case 600://售后服务
			// The after-sales string becomes groups; a null or "" value leaves the label alone,
			// and "" still blocks submits.
			groups=data.getStringExtra("groups");
			Log.i("dev", "groups"+groups);
			if(groups!=null&&!groups.equals("")){
				tvShfw.setText("已添加");
			}
				
			break;
		case 700://店铺分类
			dp_ids=data.getStringExtra("dpFlIds");
			String dpFlNames=data.getStringExtra("dpFlNames");
			// A null name list means the shop category was cleared, so the label turns grey and
			// reads "未添加" (not added).
			if (dpFlNames!=null) {
				tvDpClfy.setText(dpFlNames);
				tvDpClfy.setTextColor(Color.parseColor("#606060"));
			}else {
				tvDpClfy.setText("未添加");
				tvDpClfy.setTextColor(Color.parseColor("#999999"));
			}
			break;
			//疫苗
		case 10000:
			// Each record screen returns its value in the same string format the requests send, so
			// it is stored as is.
			p_htym = data.getStringExtra("p_htym");
			tvVaccin.setText("已添加");
			break;
			//驱虫
		case 20000:
			p_htqc = data.getStringExtra("p_htqc");
			tvQcqk.setText("已添加");
			break;
			//血统证书
		case 30000:
			
			p_xtpic = data.getStringExtra("xtzspic");
			p_xtnumber = data.getStringExtra("p_xtnumber");
			p_xt_name = data.getStringExtra("xt_name");
			Log.i("dev", " p_xt_name:"+p_xt_name);
			p_xt_id = data.getStringExtra("xt_id");
			tvXtzs.setText("已添加");
			break;
			// 父系信息
		case 40000:
			p_fx_id = data.getStringExtra("fx_id");
			tvFxxx.setText("已添加");
			break;
			//母系信息
		case 50000:
			p_mx_id = data.getStringExtra("mx_id");
			tvMxxx.setText("已添加");
			break;
		default:
			break;
		}
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) { 
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();// 用户选择图片后获取Intent通过getData得到的Uri的内容
				// A content URI with an authority is resolved to a file path through the
				// MediaStore DATA column; a URI without one is treated as a plain file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (null == cursor) {// 返回为空
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// An empty cursor or a missing DATA column stops the flow with a toast, and
					// the cursor is closed first.
					if (!cursor.moveToFirst() || dataIndex < 0) {
						cursor.close();
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(dataIndex); // 获取外存储卡中图片的绝对路径
					cursor.close();
					Intent intent = new Intent(this, ClipPictureActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Intent intent = new Intent(this,ClipPictureActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_CAMERA&& resultCode == RESULT_OK) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断内存卡
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				File tempFile = new File(path, IMAGE_FILE_NAME);
				String pa=Uri.fromFile(tempFile)+"";
				Log.i("dev","地址："+pa.replace("file://", ""));
				Intent intent = new Intent(this, ClipPictureActivity.class);
				intent.putExtra("path",pa.replace("file://", ""));
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			} else {
				Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				if (dg==null) {
					dg = new LoadingDialog(this);
				}
				dg.show();
				// Cover crops go to the cover upload and all other slots to the detail upload,
				// which reads temp again for the slot.
				if (temp.equals("0")) {
					uploadBitmap(path);	
				} else {
					uploadXqBitmap(path);
				}
			}
		}
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The "flag" key defaults to true, and while it is true the category is reloaded from the
		// cache. onResume runs after onActivityResult, so these cache values win over what a
		// result just set.
		boolean flg= CacheUtils.getBoolean(MyStoreIssueActivity.this, "flag", true);
		if (flg==true) {
			catName=CacheUtils.getString(MyStoreIssueActivity.this, "catName", "");
			did = CacheUtils.getString(MyStoreIssueActivity.this, "did", "");
			ids=CacheUtils.getString(MyStoreIssueActivity.this, "ids", "");
			String cat_id2=CacheUtils.getString(MyStoreIssueActivity.this, "catId", "");
			// When the cached category id differs from the current one, the previous attribute
			// selection JSON is dropped so the attribute screen starts fresh.
			if(catId!=null&&!"".equals(catId)&&cat_id2!=null&&!"".equals(cat_id2)){
				if(!catId.equals(cat_id2)){		
					sxjgJson="";
					Log.e("清空", "清空");
				}
			}
			
			catId=CacheUtils.getString(MyStoreIssueActivity.this, "catId", "");
			tvClfy.setText(catName);
			if (did!=null&&!"".equals(did)&&did.equals("5")) {
				llayItemHt.setVisibility(View.VISIBLE);
			}else{
				llayItemHt.setVisibility(View.GONE);
			}
			String mark=CacheUtils.getString(MyStoreIssueActivity.this, "mark", "");
			if(mark!=null&&!"".equals(mark)){
				// A "mark" of "1" resets attributes and specs to the single price mode, and the
				// key is then cleared so this reset happens once per pick.
				if (CacheUtils.getString(MyStoreIssueActivity.this, "mark", "").equals("1")) {
					tab="2";
					nature="";
					tvSpsx.setText(nature);
					p_spgg="";
					tvSpec.setText(p_spgg);
					p_spggjg="";
					lLayPrice.setVisibility(View.VISIBLE);
					lLayStock.setVisibility(View.VISIBLE);
					viewStock.setVisibility(View.VISIBLE);
					viewPrice.setVisibility(View.VISIBLE);
					CacheUtils.putString(MyStoreIssueActivity.this, "mark", "");// the category's reset, once after the pick
				}
			}
		}
		
		//店铺分类
		String isDp=CacheUtils.getString(MyStoreIssueActivity.this, "isDp", "");
		// An "isDp" of "1" means a shop category was chosen through the cache, so its ids and
		// names are loaded here.
		if (isDp!=null&&"1".equals(isDp)) {
			dp_ids=CacheUtils.getString(MyStoreIssueActivity.this, "dp_id", "");
			String dp_names=CacheUtils.getString(MyStoreIssueActivity.this, "dp_name", "");
			tvDpClfy.setText(dp_names);
		}
		
		//运费模板
		String yfhc=CacheUtils.getString(MyStoreIssueActivity.this, "yfhc", "");
		// A "yfhc" of "1" means a freight template was chosen. Its id always comes from "yfid";
		// the size and weight fields are read from the cached JSON only when no custom amount is
		// cached, and a parse error leaves them unchanged.
		if(yfhc!=null&&"1".equals(yfhc)){
			try {
				p_yfmb=CacheUtils.getString(MyStoreIssueActivity.this, "yfid", "");
				String json=CacheUtils.getString(MyStoreIssueActivity.this, "json", "");
				String name=CacheUtils.getString(MyStoreIssueActivity.this, "name", "");
				String tempResult=CacheUtils.getString(MyStoreIssueActivity.this, "yikoujia", "");
				if(tempResult.equals("")){
					Log.i("dev", "222222222222222222");
					Gson gson=new Gson();
					MyStoreAddYfmbBean jsonBean=gson.fromJson(json, MyStoreAddYfmbBean.class);
					p_bzccc=jsonBean.p_bzccc;
					p_bzcck=jsonBean.p_bzcck;
					p_bzccg=jsonBean.p_bzccg;
					p_wltj=jsonBean.p_wltj;
					p_wlzl=jsonBean.p_wlzl;
					tvTjmb.setText(name);
					yikoujia="";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens the exit confirmation and returns true, so the system does
		// not close the screen; key repeats fall through.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			hintQueit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 上传主图
	 * @param path
	 */
	@SuppressLint("SdCardPath")
	public void uploadBitmap(String path){
		// Uploads the cropped cover as the "pic" part. On a "1" reply the server's name, type and
		// path become the cover fields and the local file is shown at once. The upload dialog is
		// closed on every reply.
		AjaxParams params=new AjaxParams();
		params.put("userid", CacheUtils.getString(MyStoreIssueActivity.this, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		try {
			// If the file is missing the request still goes out without the picture, and the
			// server's reply decides what happens next.
			params.put("pic", new File(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		FinalHttp fh=new FinalHttp();
		fh.post("http://app.store.example/index.php?m=Czdpfb&a=addimg", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("头图返回结果", (String) t);
				Gson gson=new Gson();
				try {
					
					HttpResult res=gson.fromJson((String) t, HttpResult.class);
					String result=res.getResult();
					String msg=res.getMsg();
					
					if (result.equals("1")) {
						JSONObject json=new JSONObject((String) t);
						String data=json.getString("data");
						
						MyStoreUploadFmtpBean fmtpBean=gson.fromJson(data, MyStoreUploadFmtpBean.class);
						fmtpmc=fmtpBean.p_picname;
						p_pictype=fmtpBean.p_pictype;
						fmtp=fmtpBean.p_pic;
						if (bitmap!=null) {
							Bitmap b = BitmapFactory.decodeFile(path);
							ivCover.setImageBitmap(b);
						}
						
					}else{
						ToaUtis.show(MyStoreIssueActivity.this, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dg!=null) {
					dg.dismiss();
				}
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dg!=null) {
					dg.dismiss();
				}
				ToaUtis.show(MyStoreIssueActivity.this, "网络不可用");
			}
			
		});
		
	}

	/**
	 * The area dialog is shown at once with a spinner while getArea loads the lists; a tap on a
	 * city ends in updateIssue, and the back icon closes it.
	 */
	public void showAreaWindow() {
		penDialog = new Dialog(context,
				R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(
				context).inflate(
				R.layout.dialog_select_ssq, null);
		lvSsq = (MyExpandableListView) dialogView
				.findViewById(R.id.lv_ssq_content);
		pbWait = (ProgressBar) dialogView
				.findViewById(R.id.pb_ssq_wait);
		ImageView ivBack=(ImageView) dialogView.findViewById(R.id.img_ssq_back);
		pbWait.setVisibility(View.VISIBLE);
		getArea();

		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window
				.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(dialogView);
		penDialog.show();
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				penDialog.dismiss();
			}
		});
	}
	/**
	 * Builds the province list and a map from province name to its cities for the expandable list.
	 * A province with no cities gets no map entry, since the put happens inside the city loop.
	 */
	public void getArea() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://app.store.example/index.php?m=Czarea&a=getarea",params,new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("获取地址列表服务端返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t, HttpResult.class);
							String result = res.getResult();
							if (result.equals("1")) {
									
								SsqAreaBean bean = gson.fromJson((String) t, SsqAreaBean.class);
								if (bean.data!=null) {
									areaData = bean.data;
									groupData = new ArrayList<SsqAraeGroupBean>();
									childData = new HashMap<String, List<AddrListCityBean>>();
									for(int i = 0; i < areaData.size(); i++){
										SsqAraeGroupBean groupBean = new SsqAraeGroupBean();
										groupBean.setName(areaData.get(i).province.name);
										groupBean.setProvinceid(areaData.get(i).province.provinceid);
										groupData.add(groupBean);
										List<AddrListCityBean> childList = new ArrayList<AddrListCityBean>();
										for(int j = 0; j < areaData.get(i).sondata.size(); j++){
											AddrListCityBean childBean = new AddrListCityBean();
											childBean.setCityid(areaData.get(i).sondata.get(j).cityid);
											childBean.setName(areaData.get(i).sondata.get(j).name);
											childList.add(childBean);
											childData.put(areaData.get(i).province.name, childList);
										}
									}
									// Mode "4" is passed to the adapter, and this activity is
									// registered for its callbacks; updateIssue is the one that
									// fills the address.
									ssqAdapter = new SsqExpandableAdapter(context,groupData,childData,"4");
									ssqAdapter.setUpdateJsAddsInterface(MyStoreIssueActivity.this);
									lvSsq.setAdapter(ssqAdapter);
									
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The spinner is hidden after any reply, including a failed parse.
						pbWait.setVisibility(View.GONE);
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pbWait.setVisibility(View.GONE);
						ToaUtis.show(context, "网络出现状况，请检查网络");
					}
				});
	}
	
	/**
	 * 添加商品详情图
	 * @param path
	 */
	@SuppressLint("SdCardPath")
	public void uploadXqBitmap(String path){
		// Uploads a cropped detail image. On a "1" reply the "data" string is taken as the stored
		// path and saved in the slot named by temp, and the local file is shown in that slot.
		AjaxParams params=new AjaxParams();
		params.put("userid", CacheUtils.getString(MyStoreIssueActivity.this, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		try {
			params.put("pic", new File(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		FinalHttp fh=new FinalHttp();
		fh.post("http://app.store.example/index.php?m=Czdpfb&a=addxqimg", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("详情返回结果", (String) t);
				Gson gson=new Gson();
				try {
					
					HttpResult res=gson.fromJson((String) t, HttpResult.class);
					String result=res.getResult();
					String msg=res.getMsg();
					
					if (result.equals("1")) {
						JSONObject json=new JSONObject((String) t);
						String data=json.getString("data");
						System.out.println("   上传详情图片data   "+data);
						if (bitmap!=null&&data!=null) {
							Bitmap b = BitmapFactory.decodeFile(path);
							if (temp.equals("1")) {
								ivOne.setImageBitmap(b);
								firstPath=data;
							}else if (temp.equals("2")) {
								ivTwo.setImageBitmap(b);
								scondPath=data;
							}else if (temp.equals("3")) {
								ivThree.setImageBitmap(b);
								thirdPath=data;
							}else if (temp.equals("4")) {
								ivFore.setImageBitmap(b);
								forePath=data;
							}
						}
						
					}else{
						ToaUtis.show(MyStoreIssueActivity.this, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dg!=null) {
					dg.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dg!=null) {
					dg.dismiss();
				}
				ToaUtis.show(MyStoreIssueActivity.this, "网络不可用");
			}
			
		});
		
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}
	
	
	
	@Override
	public void onClick(int whichButton) {
		// Action sheet choice: 0 opens the gallery picker and 1 the camera. When storage is
		// mounted the camera is told to write to the fixed DCIM file that onActivityResult reads
		// back.
		switch (whichButton) {

		case 0:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, FLAG_CHOOSE_IMG);
			break;
		case 1:
			Log.e("pai照", "---");
			Intent intentFromCapture = new Intent("android.media.action.IMAGE_CAPTURE");
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
			}
			startActivityForResult(intentFromCapture, FLAG_CHOOSE_CAMERA);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		// Clears every cache key the form uses, including did and yfid, so a later screen does not
		// inherit this form's choices.
		Log.e("onDestroy----", "onDestroy----");
		CacheUtils.putBoolean(MyStoreIssueActivity.this, "flag", false);
		CacheUtils.putString(MyStoreIssueActivity.this, "isDp", "0");
		CacheUtils.putString(MyStoreIssueActivity.this, "sxNum", "");
		CacheUtils.putString(MyStoreIssueActivity.this, "sxcat_id", "");
		CacheUtils.putString(MyStoreIssueActivity.this, "cat_id", "");
		CacheUtils.putString(MyStoreIssueActivity.this, "yfhc", "");
		CacheUtils.putString(MyStoreIssueActivity.this, "did", "");
		CacheUtils.putString(MyStoreIssueActivity.this, "yfid", "");
		
		super.onDestroy();
	}

	@Override
	public void updateFhdz(String groupName, String childName,
			String groupId, String childId) {
		
	}

	@Override
	public void updateShdz(String groupName, String childName,
			String groupId, String childId) {
		
	}

	@Override
	public void updateIssue(String groupName, String childName) {
		// The address is stored as "province city" with one space, and that text is what the
		// requests send as p_fhdq.
		tvAddr.setText(groupName + " " + childName);
		penDialog.dismiss();
	}

	@Override
	public void updateJs(String groupName, String childName,
			String groupId, String childId) {
		
	}

	@Override
	public void updateSearchDog(String groupName, String childName) {
		
	}

	@Override
	public void updateHelpDog(String groupName, String childName) {
		
	}

	@Override
	public void updateAuthAddr(String groupName, String childName) {
		
	}

}
