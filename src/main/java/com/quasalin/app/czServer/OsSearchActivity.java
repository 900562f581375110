/*
 * Search screen that takes a keyword and opens OslistActivity with it, choosing between two
 * searches through the shared field catid ("1" for services, any other value for shops). getParam
 * must run after viewInit because it writes the label in tvCat, and it may replace catid from the
 * "catId" extra. A drop-down popup on the category row lets the user switch catid. Pressing search
 * or Enter starts the list screen and closes this one.
 */
package com.quasalin.app.czServer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.utils.LoadingDialog;

public class OsSearchActivity extends BaseActivity {
	private LoadingDialog dialog;
	private EditText etSearch;// 搜索
	private RelativeLayout relLayBack;// 返回
	private TextView tvCat,tvBack;// 类别
	/**
	 * Built anew by initmPopupWindow each time the category row opens it, set to null when its
	 * content is touched, and dismissed in onDestroy if still showing.
	 */
	private PopupWindow popupwindow;
	private LinearLayout lLayClfy,lLayAll;// 类别，,整个布局
	/**
	 * Defaults to "1"; the label, the editor action and both popup items read or write it, and any
	 * value other than "1" selects the shop search.
	 */
	private String catid = "1";// 使用哪个接口判断，

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ossearch);
		viewInit();
		// Must follow viewInit, since it sets text on tvCat, which viewInit looks up.
		getParam();

	}

	@Override
	protected void onDestroy() {
		// A popup still showing is dismissed so it does not stay attached to the window of a
		// destroyed activity.
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		}
		super.onDestroy();
	}

	/** 初始化数据 */
	@SuppressWarnings("deprecation")
	public void viewInit() {
		etSearch = (EditText) findViewById(R.id.edtTxt_kwordch_goods);// 搜索

		relLayBack = (RelativeLayout) findViewById(R.id.relLay_kword_back);// 返回

		lLayClfy = (LinearLayout) findViewById(R.id.lLay_kword_cly);// 类别
		lLayAll = (LinearLayout) findViewById(R.id.lLay_kwordch_all);// 整个布局
		
		tvCat = (TextView) findViewById(R.id.txt_kword_cat);// 类别
		tvBack=(TextView) findViewById(R.id.img_kwordch_more);
		
		// Each row gets its own listener instance, but all of them route through the same switch
		// on the view id.
		lLayClfy.setOnClickListener(new onclick()); // 选择类别
		relLayBack.setOnClickListener(new onclick());
		tvBack.setOnClickListener(new onclick());
		

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
						// Trimmed, so a keyword of only spaces is passed on as an empty string;
						// nothing blocks an empty search.
						String searchStr = etSearch.getText().toString().trim();
						// Fires for the keyboard search action or a hardware Enter key-down; other
						// actions, including the Enter key-up, fall through and return false.
						if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
						if(catid.equals("1"))
							{
								getKeyGoods(searchStr);
							}
							else
							{
								getKeDpGoods(searchStr);
							}
						
							// Returning true consumes the action so the editor does not handle it
							// further.
							return true;
						}
						return false;
					}
				});

	}

	/** 获取参数，并且判断是哪个 */
	public void getParam() {
		String flid = getIntent().getStringExtra("catId");
		Log.i("yang0", "-----11111----" + catid);
		// A missing extra keeps the default "1", so the screen opens on service search with the
		// "服务" label.
		if (flid != null) {
			catid = flid;
			Log.i("yang0", "---------" + catid);
		}
		
		if(catid.equals("1"))
		{
			tvCat.setText("服务");
		}
		else
		{
			tvCat.setText("店铺");
		}
	}

	/** 选择类别 */
	@SuppressLint({"InlinedApi", "InflateParams"})
	@SuppressWarnings("deprecation")
	public void initmPopupWindow() {
		// Inflated with no parent, so the popup's WRAP_CONTENT size comes from the layout's own
		// content.
		View customView = getLayoutInflater().inflate(R.layout.pop_ossearch,null, false);// 加载布局
		popupwindow = new PopupWindow(customView,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A non-null background together with focusable lets the popup close on an outside touch
		// or the back key.
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setFocusable(true);
		popupwindow.setAnimationStyle(R.style.AnimTools);
		// Anchored under the whole layout, offset 5 pixels down.
		popupwindow.showAsDropDown(lLayAll,0,5);
		LinearLayout text_popc_baby=(LinearLayout) customView.findViewById(R.id.text_popc_baby);
		LinearLayout text_popc_store=(LinearLayout)customView.findViewById(R.id.text_popc_store);

		text_popc_baby.setOnClickListener(new View.OnClickListener() {@Override
			public void onClick(View arg0) {
			catid = "1";// 类别设置为服务，调取服务的接口
			tvCat.setText("服务");
			popupwindow.dismiss();
		}
		});
		text_popc_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				catid = "2";// 类别设置，为店铺，调取店铺的接口
				tvCat.setText("店铺");
				popupwindow.dismiss();
				
			}
		});
		// Returns false so the touch is not consumed here after the popup is dismissed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
            @Override
			public boolean onTouch(View v, MotionEvent event) {// 触摸弹窗内容时关闭弹窗
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

	}

		

	
	
	 /**搜索服务关键词 传 key  和 catid*/
	public void getKeyGoods(String skey) {
		
		// The extra is fixed at "1" because this method is only called while catid is "1"; the
		// activity then finishes so back skips the search screen.
		Intent in_keservicekwlist = new Intent(OsSearchActivity.this,OslistActivity.class);
		in_keservicekwlist.putExtra("key", skey);
		in_keservicekwlist.putExtra("catid","1");// 服务类别
		startActivity(in_keservicekwlist);
		finish();
		
		
	}
	 /** 搜索店铺关键词 传key和 catid */
	public void getKeDpGoods(String skey) {
		
		
		Intent in_keservicekwlist = new Intent(OsSearchActivity.this,OslistActivity.class);
		in_keservicekwlist.putExtra("key", skey);
		in_keservicekwlist.putExtra("catid","2");// 店铺类别
		startActivity(in_keservicekwlist);
		finish();
		
		
		
	}


	/**
	 * Shared click handler for the back row, the back text and the category row, told apart by
	 * view id.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			switch (arg0.getId()) {

			case R.id.relLay_kword_back://返回
				finish();
				break;
			case R.id.lLay_kword_cly://选择类别
				// Tapping the category row toggles the popup: it closes one that is showing,
				// otherwise it builds and shows a new one.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					initmPopupWindow();
					popupwindow.showAsDropDown(arg0, 0, 5);

				}
				break;
				
			case R.id.img_kwordch_more://同返回
				
				finish();

				break;

			}
		}

	}
}
