/*
 * Runs a keyword search screen whose category field catid ("1" or any other value) picks which of
 * two search requests runs and which result screen opens. A submitted or tapped term is posted to
 * a search endpoint. When the reply has data and result "1", the raw JSON is passed on and this
 * screen finishes. Past searches are stored in a local SQLite "search" table, and queryData shows
 * the newest of them in the flow layout. catid, keywords and dpkeywords are fields that the
 * listeners set and the request methods then read.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.quasalin.app.adapter.RecordAdapter;
import com.quasalin.app.bean.SearchGoodsBean;
import com.quasalin.app.bean.SearchItem;
import com.quasalin.app.db.SearchSQLiteOpenHelper;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.FlowLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 关键字搜索
 */
public class KeyWordActivity extends BaseActivity {
	private LinearLayout lLayAll;
	private LinearLayout lLayClfy;
	private RelativeLayout relLayBack;
	private TextView tvCat;
	/**
	 * Starts as "1". getParam may override it, and the popup options and history taps change it;
	 * it picks both the request and the label shown in tvCat.
	 */
	private String catid = "1";
	/**
	 * Search term read by getKeyGoods; dpkeywords is the term read by getKeDpGoods, so each
	 * request keeps its own term.
	 */
	private String keywords;
	private String dpkeywords;
	private EditText etSearch;
	private LoadingDialog dialog;
	private PopupWindow popupwindow;
	private TextView tvBack;
	private RelativeLayout lay;
	
	private TextView iv_delete;
	private FlowLayout flow;
	SQLiteDatabase db;
	private SearchSQLiteOpenHelper helper;
	/**
	 * The same list instance is cleared and refilled by each queryData call and backs the adapter
	 * built there.
	 */
	private List<SearchItem> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_key_word);
		
		// viewInit must come first because getParam uses tvCat and getlist uses helper, list and
		// flow, which viewInit assigns.
		viewInit();
		getParam();
		
		getlist();
	}
	private void getlist() {
		queryData();
		
		LayoutInflater.from(KeyWordActivity.this);
		
	}
	/**
	 * Returns true when at least one history row has both this keyword and this catid, so the same
	 * word under another category counts as new. Example: "cat" saved with catid "1" and then
	 * searched with catid "2" finds no row and gets a second entry.
	 */
	private boolean hasData(String keywords,String catid) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as id,keywords from search where keywords =? and catid=?", new String[] {keywords,catid});
		
		// moveToNext returns true only if a first matching row exists.
		boolean found = cursor.moveToNext();
		cursor.close();
		return found;
	}

	RecordAdapter ra;
	/**
	 * "limit 0,20" takes at most 20 rows from offset 0, newest id first. Each call builds a new
	 * adapter and reassigns ra, which the delete handler then notifies.
	 */
	private void queryData() {
		try {
			Cursor cursor = helper.getReadableDatabase().rawQuery(
					"select * from search order by id desc limit 0,20", null);
			list.clear();
			while (cursor.moveToNext()) {
				list.add(new SearchItem(cursor.getString(cursor
						.getColumnIndex("catid")), cursor.getString(cursor
						.getColumnIndex("keywords"))));
			}
			cursor.close();
			ra = new RecordAdapter(this, list);
			flow.setAdapter(ra);
			ra.setmItemOnClickListener(new RecordAdapter.ItemOnClickListener() {
				
				@Override
				public void itemOnClickListener(String catidt,String searchStr) {
					if (dialog == null) {
						dialog = new LoadingDialog(KeyWordActivity.this);
					}
					dialog.show();
					if(catidt.equals("1")){
						
						catid = "1";
						keywords = searchStr;
						getKeyGoods();
					}else if(catidt.equals("2")){
						catid = "2";
						dpkeywords = searchStr;
						getKeDpGoods();
					}
				}
			});
		} catch (Exception e) {

		}
	}
	
	private void insertData(String keywords,String catid) {

		db = helper.getWritableDatabase();
		// Keyword and catid are bound through ? placeholders, so the typed text is never spliced
		// into the SQL.
		db.execSQL("insert into search(keywords,catid) values(?,?)",
				new Object[] {keywords, catid});
		db.close();
	}
	private void deleteData() {

		db = helper.getWritableDatabase();
		// Removes every history row of every category.
		db.execSQL("delete from search");
		db.close();
	}
	public void viewInit() {
		helper = new SearchSQLiteOpenHelper(this);
		list = new ArrayList<SearchItem>();
		etSearch = (EditText) findViewById(R.id.edtTxt_kwordch_goods);
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_kword_back);
		lLayClfy = (LinearLayout) findViewById(R.id.lLay_kword_cly);
		lLayAll = (LinearLayout) findViewById(R.id.lLay_kwordch_all);
		tvCat = (TextView) findViewById(R.id.txt_kword_cat);
		tvBack = (TextView) findViewById(R.id.img_kwordch_more);
		lay = (RelativeLayout) findViewById(R.id.lay);
		iv_delete = (TextView) findViewById(R.id.iv_delete);
		flow = (FlowLayout) findViewById(R.id.flow);
		lLayClfy.setOnClickListener(new onclick());
		
		iv_delete.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
		tvBack.setOnClickListener(new onclick());
		// Reacts to the IME search action or to a hardware Enter key.
		etSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				String searchStr = etSearch.getText().toString().trim();
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					flag = true;
					// A hardware Enter sends both a down and an up event. Only ACTION_DOWN goes
					// on, so the up event is consumed without a second request.
					if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
						return flag;
					}
					// The text is already trimmed, so input made only of spaces counts as empty
					// and shows the prompt toast.
					if (searchStr != null && !"".equals(searchStr)) {
						if (dialog == null) {
							dialog = new LoadingDialog(KeyWordActivity.this);
						}
						dialog.show();
						if (catid.equals("1")) {
							keywords = searchStr;
							getKeyGoods();
						}else{
							dpkeywords = searchStr;
							getKeDpGoods();
						}
						// The history row is saved with the catid used for this request. This
						// happens right after the asynchronous request starts, not after its
						// reply.
						if(!hasData(searchStr,catid)){
							insertData(searchStr,catid);
						}
					} else {
						CustomToast.showToast(KeyWordActivity.this, "请输入搜索内容", 1000);
					}

				}
				// True consumes search and Enter events. Other actions return false and keep their
				// default handling.
				return flag;
			}
		});
	}

	/**
	 * 获得跳转数据
	 */
	public void getParam() {
		// The extra key is "catId" with a capital I. A missing extra keeps the current value, and
		// any value other than "1" shows the second label.
		String flid = getIntent().getStringExtra("catId");
		if (flid != null) {
			catid = flid;
		}
		if (catid.equals("1")) {
			tvCat.setText("宝贝");
		} else {
			tvCat.setText("店铺");
		}
	}

	/**
	 * 选择宝贝／店铺
	 */
	@SuppressLint({ "InlinedApi", "InflateParams" })
	public void initmPopupWindow() {
		// 获取popwindow布局
		View customView = getLayoutInflater().inflate(R.layout.pop_search_bas,
				null, false);
		// 创建popupWindow
		popupwindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A new popup is built and shown on each call. Both options set catid and the label and
		// then dismiss it.
		popupwindow.showAsDropDown(lLayAll, 0, 5);

		// 如果不设置背景，点击其他地方界面无法消失
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置焦点
		popupwindow.setFocusable(true);

		popupwindow.setAnimationStyle(R.style.AnimTools);
		LinearLayout text_popc_baby = (LinearLayout) customView
				.findViewById(R.id.text_popc_baby);
		LinearLayout text_popc_store = (LinearLayout) customView
				.findViewById(R.id.text_popc_store);
		text_popc_baby.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 选择宝贝
				catid = "1";
				tvCat.setText("宝贝");
				popupwindow.dismiss();
			}
		});
		text_popc_store.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 选择店铺
				catid = "2";
				tvCat.setText("店铺");
				popupwindow.dismiss();
			}
		});
		// 触摸弹窗内容时popwindow消失
		customView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Setting the field to null makes the next tap on lLayClfy build a new popup.
				// Returning false leaves the event unconsumed by this listener.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
	}

	/**
	 * 宝贝分类搜索
	 */
	public void getKeyGoods() {
		AjaxParams params = new AjaxParams();
		params.put("keywords", keywords);
		params.put("catid", catid);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?m=Czsearch&a=slist", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("关键字搜索返回结果", (String) t);
						com.google.gson.Gson gson = new com.google.gson.Gson();
						try {
							// The reply is parsed first as HttpResult to read result, msg and
							// data. Null data shows "no result", result "1" opens SearchActivity,
							// and anything else shows the server's msg.
							HttpResult res=gson.fromJson((String) t, HttpResult.class);
							String result=res.getResult();
							String msg=res.getMsg();
							Object data=res.data;
							if(data!=null){
							if (result.equals("1")) {
								SearchGoodsBean goodsBean = gson.fromJson(
										(String) t, SearchGoodsBean.class);
								
								gson.toJson(goodsBean);
								Intent intent = new Intent(
										KeyWordActivity.this,
										SearchActivity.class);
								Bundle b = new Bundle();
								// The raw JSON string is passed on, together with catid and the
								// keyword as the title.
								b.putString("json", (String) t);
								b.putString("catid", catid);
								b.putString("title", keywords);

								intent.putExtras(b);
								startActivity(intent);
								// Finishing removes this screen, so going back from the results
								// skips it.
								finish();
							} else {
								CustomToast.showToast(KeyWordActivity.this, msg, 2000);
							}
							}else{
								CustomToast.showToast(KeyWordActivity.this, "未找到结果", 1500);
							}
						} catch (Exception e) {
							// A parse error is only printed, and control still reaches the dismiss
							// below.
							e.printStackTrace();
						}
						// Runs on every success path, including after a caught parse error.
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On a network failure the dialog is dismissed and a generic network toast
						// is shown.
						dialog.dismiss();
						CustomToast.showToast(KeyWordActivity.this,
								"网络出现状况，请检查网络", 1000);
					}
				});
	}

	/**
	 * 店铺关键字搜索
	 */
	public void getKeDpGoods() {
		AjaxParams params = new AjaxParams();
		params.put("keywords", dpkeywords);
		params.put("catid", catid);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?m=Czsearch&a=slist", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("关键字店铺搜索返回结果", (String) t);
						com.google.gson.Gson gson = new com.google.gson.Gson();
						try {
							// Same branching as the goods search: null data, then result "1", then
							// the server message.
							HttpResult res=gson.fromJson((String) t, HttpResult.class);
							String result=res.getResult();
							String msg=res.getMsg();
							Object data=res.data;
							if(data!=null){
							if (result.equals("1")) {
								SearchGoodsBean goodsBean = gson.fromJson(
										(String) t, SearchGoodsBean.class);
								
								gson.toJson(goodsBean);
								Intent intent = new Intent(
										KeyWordActivity.this,
										DpSearchResultActivity.class);
								Bundle b = new Bundle();
								b.putString("json", (String) t);
								b.putString("catid", catid);
								// Here the title is the store keyword rather than keywords.
								b.putString("title", dpkeywords);

								intent.putExtras(b);
								startActivity(intent);
								finish();
							} else {
								CustomToast.showToast(KeyWordActivity.this, msg, 2000);
							}
							}else{
								CustomToast.showToast(KeyWordActivity.this, "未找到结果", 1500);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(KeyWordActivity.this,
								"网络出现状况，请检查网络", 1000);
					}
				});
	}
	/**
	 * 点击监听
	 */
	class onclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Closes the screen.
			case R.id.relLay_kword_back: // 返回
				finish();
				break;
			case R.id.lLay_kword_cly:
				// Acts as a toggle: the second tap closes an open popup, otherwise a new popup is
				// built.
				if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
				} else {
					initmPopupWindow();
					popupwindow.showAsDropDown(v, 0, 5);
				}
				break;
			// This view also just closes the screen.
			case R.id.img_kwordch_more:
				finish();
				break;
			case R.id.iv_delete:
				// Clears the table, then queryData rebuilds the adapter over the now empty list so
				// the flow layout shows no entries.
				deleteData();
				queryData();
				CustomToast.showToast(KeyWordActivity.this, "清除成功", 1000);
				ra.notifyDataSetChanged();
				
				break;
			default:
				break;
			}
		}
	}
	
}
