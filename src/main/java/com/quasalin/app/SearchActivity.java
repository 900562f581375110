/*
 * Runs a search screen that fetches goods or shops over HTTP and shows either kind in one
 * GridView, with sort, filter, mode and layout controls. getParam reads the launch Intent and
 * picks the first load: a result JSON handed in, a keyword search, shop mode, or goods by
 * category. Every request reads shared fields (the search box text, sorttype, page, price bounds,
 * searchid, the attribute picks in cacheData, and area), so each handler sets those fields first
 * and then calls getGoods, getKeyGoods, getdp or getsearchdp. The inner adapters draw results and
 * filter panels and write the user's picks back into the same fields. A broadcast receiver and
 * onResume refresh the unread dot from cached counts.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.SanDpAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.AreaBean;
import com.quasalin.app.bean.SanDpBean;
import com.quasalin.app.bean.SearchFSBean;
import com.quasalin.app.bean.SearchGoodsBean;
import com.quasalin.app.bean.SearchShuxBean;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout.OnRefreshListener;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.FitterBitmapUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JudgeUtils;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyGridView;
import com.quasalin.app.widget.MorePopWindow;
import com.google.gson.Gson;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search screen that lists either goods or shops in one grid. isGoodsMode picks the mode (true goods,
 * false shops), flag picks the goods layout ("0" two-column grid, "1" one-column list), and page
 * is the 1-based page shared by every request. Page 1 replaces the list, any later page appends to
 * it.
 */
public class SearchActivity extends BaseActivity{
	
	private RelativeLayout relLayBack;
	private TextView tvXl,tvClfy,tvZh,tvSx;
	private GridView gvGoods;
	private EditText edtTxtSearch;
	private LoadingDialog dialog;
	/**
	 * Holds only the most recent appended page from getKeyGoods or getGoods; the rows on screen
	 * are the ones copied into gshData.
	 */
	private List<SearchGoodsBean.GetSearchGoods> loadData;
	/**
	 * When set, showPop fills the filter panel with attribute groups and areas instead of the
	 * category tree, and getGoods sends it as catid only while the search box is empty.
	 */
	private String zjflId;// 终级分类id
	private GridViewAdapter gridViewAdapter;
	private ListView lvFt;
	private GridView1Adapter gridView1Adapter;
	private ImageView ivMenu,img_back,ivZh,ivSx;
	private LinearLayout lLayZh,lLaySx,lLayCly,lLayAll;
	/**
	 * sftAdapter is redrawn by GridViewAdapter clicks and by the reset button, and sgAdapter or
	 * sglAdapter is notified when a later page arrives, so each of these must be the adapter
	 * currently bound to its view.
	 */
	private SearchFirstAdapter sftAdapter;
	private ShuxingAdapter sxAdapter;
	private SearGoodsAdapter sgAdapter;
	private SearGoodsListAdapter sglAdapter;
	/**
	 * Shared holder that each getView of ShuxingAdapter and SearchFirstAdapter reassigns; it
	 * points only at the row bound last and is never stored on a row view.
	 */
	ViewHolder viewHolder = null;
	/**
	 * Shop rows for shop mode; page 1 of getdp or getsearchdp swaps in the response list, and
	 * later pages append to it.
	 */
	List<SanDpBean.DataBean> dpdata;
	private String flag="0";
	SanDpAdapter sdpa;
	private ImageView ivMore,ivNum;
	/**
	 * Sent by getKeyGoods; getParam copies it from the "catid" extra, and the goods entry of the
	 * chooser popup sets it back to "1".
	 */
	private String catid="1";//标识宝贝和店铺,1为宝贝，2为店铺
	private List<SearchFSBean.GetSearchSecond> gssData;
	private List<SearchFSBean.GetSearchFirst> gsfData;
	/**
	 * Goods rows shared by both goods adapters and by item clicks. Page 1 replaces the reference,
	 * so a new adapter is built then; later pages append into the same list object, so notifying
	 * the bound adapter is enough. The img_sear_menu toggle builds its adapter over this same
	 * list, so each row's choose flag carries across layouts.
	 */
	private List<SearchGoodsBean.GetSearchGoods> gshData;
	private List<SearchShuxBean.DataBean> sxData;
	private List<SearchShuxBean.DataBean.SonBean> sxsData;
	/**
	 * One field for the popups built by initmPopupWindow and initmPopupWindowView; the
	 * lLay_sear_cly click tests it to decide between dismissing and building a new one, and the
	 * touch listeners null it after dismissing.
	 */
	private PopupWindow popupwindow;
	private SwipyRefreshLayout swip_honepage;
	private int page = 1;	
	/**
	 * Main-thread handler that delays pull-to-refresh by 2000 ms and load-more by 100 ms before
	 * the request starts.
	 */
	private Handler handler_page;
	private String sorttype="0";//排序，0表示综合排序，1表示价格从低到高，2表示价格从高到低，3表示信用排序，4表示销量优先
	private String area = "";//地区
	/**
	 * A null price bound means unset, and getGoods then sends "0"; "" means it was cleared in the
	 * filter panel and "" is sent. searchid and name hold the chosen second-level category's
	 * cat_id and cat_name.
	 */
	private String priceDown,priceTop,searchid,name,url,cat_id;//价格始终，属性id(二级分类id)，属性名
	private TextView tvFilName;
	private LinearLayout lLayMenu;
	/**
	 * Saved on each scroll-state change and restored after img_sear_menu swaps adapters, so the
	 * grid keeps its place when the layout changes.
	 */
	private Parcelable state;//用来保存GridView滑动位置
	/**
	 * The value "huoti" makes getParam open straight into shop mode.
	 */
	private String launchFlag;
	private boolean isGoodsMode = true;//用来标记是宝贝或者店铺，true为宝贝，false为店铺
	/**
	 * Attribute picks keyed by the group's sx_name. GridView1Adapter keeps at most one value per
	 * group, each as a one-element list, and getGoods sends the map through mapToJson as sxscreen.
	 * It is cleared on every mode change and by the filter reset button.
	 */
	private Map<String,List<SearchShuxBean.DataBean.SonBean>> cacheData = new HashMap<String,List<SearchShuxBean.DataBean.SonBean>>();
	/**
	 * From the "title" extra. When non-null, shop loads go to the keyword endpoint in getsearchdp
	 * instead of the category endpoint in getdp.
	 */
	String title;
	private RelativeLayout re_null;
	private MatchReceiveBroadCast mr;
	MyGridView area_gv;
	AreaAdapter aad;
	/**
	 * true makes the filter confirm read priceDown and priceTop from the two boxes; a preset
	 * button sets it false so the preset pair is sent as it is.
	 */
	boolean useTypedPrice = true;
	private List<String> areadata;
	/**
	 * One flag per preset price button: true means the next click selects that preset, false means
	 * it is selected and the next click clears it. Each preset click first sets the other two back
	 * to true.
	 */
	boolean isxuan1 = true,isxuan2 = true,isxuan3 = true;
	/**
	 * Builds views and listeners, reads the launch Intent (which may start a request), then
	 * registers for "ShowNum" broadcasts. requestWindowFeature must run before setContentView or
	 * Android throws, and viewInit must run before getParam because getParam writes into the views
	 * viewInit looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		handler_page=new Handler();
		viewInit();
		getParam();
		mr = new MatchReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ShowNum");
		// The receiver stays registered until onDestroy unregisters it.
		registerReceiver(mr, filter);
	}
	/**
	 * Unregisters the "ShowNum" receiver that onCreate registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mr!=null){
			unregisterReceiver(mr);	
		}				
	}
	public void viewInit() {
		// Empty lists stand in until the first response, so an item click or an adapter built
		// before data arrives sees an empty list rather than null.
		gshData=new ArrayList<SearchGoodsBean.GetSearchGoods>();
		dpdata = new ArrayList<SanDpBean.DataBean>();
		relLayBack = (RelativeLayout) this.findViewById(R.id.relLay_sear_back);
		re_null = (RelativeLayout) findViewById(R.id.re_null);
		tvXl = (TextView) this.findViewById(R.id.txt_sear_xl);
		gvGoods = (GridView) this.findViewById(R.id.gv_sear_goods);
		edtTxtSearch = (EditText) this.findViewById(R.id.edtTxt_search_goods);
		ivMenu = (ImageView) this.findViewById(R.id.img_sear_menu);
		img_back = (ImageView) this.findViewById(R.id.img_back);
		lLayZh = (LinearLayout) this.findViewById(R.id.lLay_sear_zh);
		tvZh = (TextView) this.findViewById(R.id.txt_sear_zh);
		ivZh = (ImageView) this.findViewById(R.id.img_sear_zh);
		tvSx = (TextView) this.findViewById(R.id.txt_sear_sx);
		ivSx = (ImageView) this.findViewById(R.id.img_sear_sx);
		lLaySx = (LinearLayout) this.findViewById(R.id.lLay_sear_sx);
		lLayCly = (LinearLayout) this.findViewById(R.id.lLay_sear_cly);
		lLayAll = (LinearLayout) this.findViewById(R.id.lLay_search_all);
		ivMore = (ImageView) findViewById(R.id.img_search_more);
		ivNum = (ImageView) findViewById(R.id.iv_search_num);
		tvClfy = (TextView) this.findViewById(R.id.txt_sear_cat);
		lLayMenu = (LinearLayout) this.findViewById(R.id.lLay_sear_menu);
		// Each clickable view gets its own onclick instance; they share state only through the
		// activity fields, and onclick picks the action from the view id.
		ivMore.setOnClickListener(new onclick());
		lLayZh.setOnClickListener(new onclick());
		ivMenu.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
		tvXl.setOnClickListener(new onclick());
		lLaySx.setOnClickListener(new onclick());
		lLayCly.setOnClickListener(new onclick());
		img_back.setOnClickListener(new onclick());
		gvGoods.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				state = gvGoods.onSaveInstanceState();//保存GridView滑动位置
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});

		swip_honepage = (SwipyRefreshLayout) this.findViewById(R.id.swip_sear_honepage);
		swip_honepage.setOnRefreshListener(new OnRefreshListener() {  

			// Pull-to-refresh: after 2000 ms it sets page to 1 and repeats the query for the
			// current mode. Goods mode uses getKeyGoods when the search box has text and getGoods
			// otherwise; shop mode uses getsearchdp when a title came in and getdp otherwise. The
			// callbacks of those requests stop the spinner.
			@Override  

			public void onRefresh(int index) { 

				handler_page.postDelayed(new Runnable() {
					@Override
					public void run() {
						page=1;

						if(isGoodsMode){

							if(!edtTxtSearch.getText().toString().equals("")){
								getKeyGoods();
							}else{
								getGoods();
							}
						}else{
							//获取店铺
							if(title!=null){
								getsearchdp();	
							}else{
								getdp();
							}		
						}
					}
				}, 2000);
			}  

			// Load more: after 100 ms it bumps page before choosing the same endpoint as refresh,
			// so with page at 2 the request asks for page 3 and its response is appended.
			@Override  

			public void onLoad(int index) {
				handler_page.postDelayed(new Runnable() {
					@Override
					public void run() {
						page++;

						if(isGoodsMode){

							if(!edtTxtSearch.getText().toString().equals("")){
								getKeyGoods();
							}else{
								getGoods();
							}
						}else{
							//获取店铺
							if(title!=null){
								getsearchdp();	
							}else{
								getdp();
							}		
						}
					}
				}, 100);
			}});

		//键盘回车监听
		edtTxtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reacts to the soft keyboard's search action, whose event may be null, or to a
				// hardware Enter on ACTION_DOWN only, so one key press does not search twice.
				// handled becomes true even when the box is empty, so the keyboard's default
				// action does not run.
				boolean handled = false;
				String searchStr = edtTxtSearch.getText().toString().trim();
				//对获取到的actionId进行判断并作出相应的处理
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					if (searchStr != null && !"".equals(searchStr)) {
						if(dialog==null){
							dialog=new LoadingDialog(SearchActivity.this);
						}
						dialog.show();
						// Marks the sort tab active and the other tabs plain, the same look the
						// lLay_sear_zh handler sets.
						tvZh.setTextColor(Color.rgb(255,113,41));
						ivZh.setBackgroundResource(R.drawable.icon_down_arrow_red);
						tvXl.setTextColor(Color.rgb(51,51,51));
						tvSx.setTextColor(Color.rgb(51,51,51));
						ivSx.setBackgroundResource(R.drawable.icon_down_arrow);
						// page goes back to 1 so getKeyGoods replaces the grid instead of
						// appending; sorttype and catid keep their current values.
						page = 1;
						getKeyGoods();
					} else {
						CustomToast.showToast(SearchActivity.this, "请输入搜索内容", 1000);
					}
					handled = true;
				}

				return handled;
			}
		});

		gvGoods.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only goods mode opens a detail screen; in shop mode the grid shows dpdata, so a
				// tap does nothing here. position indexes gshData, the same list the bound goods
				// adapter reads.
				if(isGoodsMode){
					String p_id = gshData.get(position).p_id;
					Intent intent = new Intent(SearchActivity.this,GoodsDetaileActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("goods_id", p_id);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

	}
	/**
	 * Picks the launch route from the Intent extras in this order: a "json" result is shown
	 * without a request; else a "title" runs a keyword search; else flag "huoti" opens shop mode;
	 * else goods load by category. The loading dialog is shown before any route, and each route's
	 * response dismisses it. Exceptions are printed and the screen stays as built.
	 */
	public void getParam() {
		try {
			Intent intent = getIntent();
			zjflId = intent.getStringExtra("catId");
			cat_id = intent.getStringExtra("catid");
			launchFlag=intent.getStringExtra("flag");
			Log.i("zml", "flagh:  "+launchFlag);
			System.out.println("接收终极分类id"+zjflId);
			String json = intent.getStringExtra("json");
			title = intent.getStringExtra("title");

			if(dialog==null){
				dialog=new LoadingDialog(SearchActivity.this);
			}
			dialog.show();
			if(json!=null){

				if(title!=null){
					edtTxtSearch.setText(title);	
				}	
				// Only "1" and "2" change catid and the category label; any other value keeps
				// catid at its default "1".
				if(cat_id.equals("1")){
					tvClfy.setText("宝贝");
					catid="1";
				}
				if(cat_id.equals("2")){
					tvClfy.setText("店铺");
					catid="2";
				}
				showJson(json);	
			}else if(title!=null){
				edtTxtSearch.setText(title);
				if(dialog==null){
					dialog=new LoadingDialog(SearchActivity.this);
				}
				dialog.show();
				getKeyGoods();
			}else{
				// Sets up the same shop-mode state as the txt_sear_xl click does when switching to
				// shops: layout button greyed out and disabled, filters cleared, page 1.
				if(launchFlag!=null&&launchFlag.equals("huoti")){
					tvXl.setText("宝贝列表");
					cacheData.clear();
					ivMenu.setBackgroundResource(R.drawable.icon_hor_hui);
					ivMenu.setEnabled(false);
					isGoodsMode = false;
					page=1;
					searchid = null;
					name = null;
					priceDown=null;
					priceTop=null;
					tvZh.setTextColor(Color.rgb(51,51,51));
					ivZh.setBackgroundResource(R.drawable.icon_down_arrow);
					tvSx.setTextColor(Color.rgb(51,51,51));
					ivSx.setBackgroundResource(R.drawable.icon_down_arrow);
					if(title!=null){
						getsearchdp();
					}else{
						getdp();
					}	
				}else{
					getGoods();	
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds a small menu popup, 500 by 350 px, under lLayMenu with a home entry and a message
	 * entry. Touching its content dismisses it and clears popupwindow; the listener returns false
	 * so the touch still reaches the entries.
	 */
	@SuppressLint("InflateParams") 
	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.pop_clfy_more, null,
				false);
		popupwindow = new PopupWindow(customView, 500, 350);
		popupwindow.showAsDropDown(lLayMenu, 5, 1);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setFocusable(true);
		popupwindow.setAnimationStyle(R.style.AnimTools);
		LinearLayout text_popc_home = (LinearLayout) customView
				.findViewById(R.id.text_popc_home);
		LinearLayout text_popc_more = (LinearLayout) customView
				.findViewById(R.id.text_popc_more);
		// With "1", sxwdNum only computes the unread state and leaves ivNum as it is.
		sxwdNum("1");
		text_popc_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Home finishes ClassifyActivity through its static instance when one is set, then
				// finishes this screen.
				if (ClassifyActivity.instance != null) {
					ClassifyActivity.instance.finish();
				}
				popupwindow.dismiss();
				finish();
			}
		});
		text_popc_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A user who is not logged in goes to LoginActivity and the menu stays open; a
				// logged-in user gets MessageActivity.
				if (!JudgeUtils.Login(SearchActivity.this)) {
					JudgeUtils.goTo(SearchActivity.this, LoginActivity.class);
				} else {
					popupwindow.dismiss();
					Intent itPoint = new Intent(SearchActivity.this,
							MessageActivity.class);
					startActivity(itPoint);
				}
			}
		});
		customView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
	}
	
	/**
	 * Builds the goods/shops chooser under lLayAll. The goods entry only sets catid to "1" and the
	 * label, with no new request; the shops entry leaves this screen for DpSearchResultActivity.
	 */
	@SuppressLint({"InlinedApi", "InflateParams"})
	@SuppressWarnings("deprecation")
	public void initmPopupWindow() {
		View customView = getLayoutInflater().inflate(R.layout.pop_search_bas,
				null, false);
		popupwindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupwindow.showAsDropDown(lLayAll, 0, 5);	
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setFocusable(true);
		popupwindow.setAnimationStyle(R.style.AnimTools);
		LinearLayout text_popc_baby = (LinearLayout) customView
				.findViewById(R.id.text_popc_baby);
		LinearLayout text_popc_store = (LinearLayout) customView
				.findViewById(R.id.text_popc_store);


		text_popc_baby.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				catid="1";
				tvClfy.setText("宝贝");
				popupwindow.dismiss();  
			}
		});
		text_popc_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupwindow.dismiss();
				Intent intent = new Intent(SearchActivity.this,DpSearchResultActivity.class);
				startActivity(intent);
			}
		});
		// Any touch on the popup content dismisses it and clears popupwindow, so the next
		// lLay_sear_cly click builds a fresh one.
		customView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
	}
	/**
	 * Shows the full-screen sort panel under the tapped view and marks the option whose label
	 * matches tvZh. Picking an option stores its code in sorttype, writes its label to tvZh and
	 * calls getGoods. page is not reset here; the lLay_sear_zh handler that opens this panel has
	 * already set it to 1.
	 */
	private void showPopUp(View v){
		View view = View.inflate(this, R.layout.pop_search_zh, null);	
		TextView tvPZh = (TextView) view.findViewById(R.id.txt_pop_zh);
		TextView tvPDat = (TextView) view.findViewById(R.id.txt_pop_dat);
		TextView tvPTad = (TextView) view.findViewById(R.id.txt_pop_tad);
		TextView tvPGonor = (TextView) view.findViewById(R.id.txt_pop_honor);
		TextView tvPXL = (TextView) view.findViewById(R.id.txt_pop_xl);
		ImageView ivPZh = (ImageView) view.findViewById(R.id.img_pop_zh);
		ImageView ivPDat = (ImageView) view.findViewById(R.id.img_pop_dat);
		ImageView ivPTad = (ImageView) view.findViewById(R.id.img_pop_tad);
		ImageView ivPGonor = (ImageView) view.findViewById(R.id.img_pop_honor);
		ImageView ivPXl = (ImageView) view.findViewById(R.id.img_pop_xl);
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Measures the content with unspecified limits before the popup is shown.
		view.measure(0, 0);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Below API 24 showAsDropDown places the popup; from API 24 the spot is computed by hand:
		// with the anchor's top at y 300 on screen and a height of 88, the popup's top-left goes
		// to x 0, y 388.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			popupWindow.showAsDropDown(v);
		} else {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] + v.getHeight());
		}
		// The current option is found from the label text, not from sorttype; any label other than
		// the first four falls through to the credit option.
		if(tvZh.getText().toString().equals("综合排序")){
			tvPZh.setTextColor(Color.rgb(255, 68, 0));
			ivPZh.setVisibility(View.VISIBLE);
			tvPDat.setTextColor(Color.rgb(51, 51, 51));
			ivPDat.setVisibility(View.GONE);
			tvPTad.setTextColor(Color.rgb(51, 51, 51));
			ivPTad.setVisibility(View.GONE);
			tvPGonor.setTextColor(Color.rgb(51, 51, 51));
			ivPGonor.setVisibility(View.GONE);
			tvPXL.setTextColor(Color.rgb(51, 51, 51));
			ivPXl.setVisibility(View.GONE);
		}else{
			if(tvZh.getText().toString().equals("价格从低到高")){
				tvPZh.setTextColor(Color.rgb(51, 51, 51));
				ivPZh.setVisibility(View.GONE);
				tvPDat.setTextColor(Color.rgb(255, 68, 0));
				ivPDat.setVisibility(View.VISIBLE);
				tvPTad.setTextColor(Color.rgb(51, 51, 51));
				ivPTad.setVisibility(View.GONE);
				tvPGonor.setTextColor(Color.rgb(51, 51, 51));
				ivPGonor.setVisibility(View.GONE);
				tvPXL.setTextColor(Color.rgb(51, 51, 51));
				ivPXl.setVisibility(View.GONE);
			}else{
				if(tvZh.getText().toString().equals("价格从高到低")){
					tvPZh.setTextColor(Color.rgb(51, 51, 51));
					ivPZh.setVisibility(View.GONE);
					tvPDat.setTextColor(Color.rgb(51, 51, 51));
					ivPDat.setVisibility(View.GONE);
					tvPTad.setTextColor(Color.rgb(255, 68, 0));
					ivPTad.setVisibility(View.VISIBLE);
					tvPGonor.setTextColor(Color.rgb(51, 51, 51));
					ivPGonor.setVisibility(View.GONE);
					tvPXL.setTextColor(Color.rgb(51, 51, 51));
					ivPXl.setVisibility(View.GONE);
				}else{
					if(tvZh.getText().toString().equals("销量优先")){
						tvPXL.setTextColor(Color.rgb(255, 68, 0));
						ivPXl.setVisibility(View.VISIBLE);
						tvPZh.setTextColor(Color.rgb(51, 51, 51));
						ivPZh.setVisibility(View.GONE);
						tvPTad.setTextColor(Color.rgb(51, 51, 51));
						ivPTad.setVisibility(View.GONE);
						tvPGonor.setTextColor(Color.rgb(51, 51, 51));
						ivPGonor.setVisibility(View.GONE);
						tvPDat.setTextColor(Color.rgb(51, 51, 51));
						ivPDat.setVisibility(View.GONE);
					}else{
						//信用排序状态
						tvPZh.setTextColor(Color.rgb(51, 51, 51));
						ivPZh.setVisibility(View.GONE);
						tvPDat.setTextColor(Color.rgb(51, 51, 51));
						ivPDat.setVisibility(View.GONE);
						tvPTad.setTextColor(Color.rgb(51, 51, 51));
						ivPTad.setVisibility(View.GONE);
						tvPGonor.setTextColor(Color.rgb(255, 68, 0));
						ivPGonor.setVisibility(View.VISIBLE);
						tvPXL.setTextColor(Color.rgb(51, 51, 51));
						ivPXl.setVisibility(View.GONE);
					}
				}
			}
		}

		// Codes set below: "4" with "销量优先", "0" with "综合排序", "1" with "价格从低到高", "2" with "价格从高到低",
		// "3" with "信用排序". Each option runs getGoods, which also sends whatever keyword is in the
		// search box.
		tvPXL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvZh.setText("销量优先");	
				popupWindow.dismiss();
				sorttype = "4";
				getGoods();
			}
		});
		tvPZh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sorttype="0";
				tvZh.setText("综合排序");
				popupWindow.dismiss();
				getGoods();

			}
		});
		tvPDat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sorttype="1";
				tvZh.setText("价格从低到高");	
				popupWindow.dismiss();
				getGoods();
			}
		});
		tvPTad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sorttype="2";
				tvZh.setText("价格从高到低");	
				popupWindow.dismiss();
				getGoods();
			}
		});
		tvPGonor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sorttype="3";
				tvZh.setText("信用排序");	
				popupWindow.dismiss();
				getGoods();
			}
		});
	}
	/**
	 * Builds the full-screen filter panel: price presets and boxes, a list holding either
	 * attribute groups or the category tree, and an area grid when zjflId is set. Picks go
	 * straight into activity fields (cacheData, searchid, name, area, priceDown, priceTop), so
	 * they outlive the panel and are restored when it opens again. Only the confirm button starts
	 * a request.
	 */
	@SuppressLint("InflateParams") 
	public void showPop(View v){
		Log.i("zml", "size:"+cacheData.size());
		View view = View.inflate(this, R.layout.dialog_home_more, null);
		AutoUtils.autoSize(view);
		// lvFt and area_gv are replaced on each opening; getshuxing, getarea and getProdcat bind
		// their adapters to whatever views these fields hold when the response arrives, so those
		// calls must come after these lookups.
		lvFt = (ListView) view.findViewById(R.id.liv_search_ft);
		TextView tv_price1=(TextView) view.findViewById(R.id.tv_price1);
		TextView txt_area_name = (TextView) view.findViewById(R.id.txt_area_name);
		TextView tv_price2=(TextView) view.findViewById(R.id.tv_price2);
		TextView tv_price3=(TextView) view.findViewById(R.id.tv_price3);
		final EditText edtTxtDown=(EditText) view.findViewById(R.id.edtTxt_down_price);
		final EditText edtTxtTop=(EditText) view.findViewById(R.id.edtTxt_top_price);
		area_gv = (MyGridView) view.findViewById(R.id.area_gv);
		// Restores the last price choice when the panel reopens. A preset pair highlights its
		// button, leaves the boxes empty and sets useTypedPrice false so confirm keeps the preset. Any
		// other non-null pair is shown in the boxes instead.
		if(priceDown!=null&&priceTop!=null){
		if(priceDown.equals("0")&&priceTop.equals("99")){
			useTypedPrice = false;
			priceDown = "0";
			priceTop = "99";
			edtTxtDown.setText("");
			edtTxtTop.setText("");
			tv_price1.setBackgroundResource(R.drawable.search_xuan);
			tv_price2.setBackgroundResource(R.drawable.search_weixuan);
			tv_price3.setBackgroundResource(R.drawable.search_weixuan);
			tv_price1.setTextColor(Color.rgb(255,86,1));
			tv_price2.setTextColor(Color.rgb(51,51,51));
			tv_price3.setTextColor(Color.rgb(51,51,51));
		}else{
			if(priceDown.equals("100")&&priceTop.equals("199")){
				useTypedPrice = false;
				priceDown = "100";
				priceTop = "199";
				edtTxtDown.setText("");
				edtTxtTop.setText("");
				 tv_price2.setBackgroundResource(R.drawable.search_xuan);
				 tv_price1.setBackgroundResource(R.drawable.search_weixuan);
				tv_price3.setBackgroundResource(R.drawable.search_weixuan);
				tv_price2.setTextColor(Color.rgb(255,86,1));
				tv_price1.setTextColor(Color.rgb(51,51,51));
				tv_price3.setTextColor(Color.rgb(51,51,51));
			}else{
				if(priceDown.equals("200")&&priceTop.equals("499")){
					useTypedPrice = false;
					priceDown = "200";
					priceTop = "499";
					edtTxtDown.setText("");
					edtTxtTop.setText("");
					tv_price3.setBackgroundResource(R.drawable.search_xuan);
					tv_price2.setBackgroundResource(R.drawable.search_weixuan);
					tv_price1.setBackgroundResource(R.drawable.search_weixuan);
					tv_price3.setTextColor(Color.rgb(255,86,1));
					tv_price2.setTextColor(Color.rgb(51,51,51));
					tv_price1.setTextColor(Color.rgb(51,51,51));
				}else{
					// Any other pair, including "" and "", goes into the boxes; useTypedPrice
					// keeps its value.
					edtTxtDown.setText(priceDown);
					edtTxtTop.setText(priceTop);
				}
			}
		}
	}
		tvFilName = (TextView) view.findViewById(R.id.txt_search_scly);
		// name is the category chosen on an earlier opening of the panel.
		if(name!=null){
			tvFilName.setText(name);
		}
		Button btnSure = (Button) view.findViewById(R.id.btn_search_sure);
		Button btnRest = (Button) view.findViewById(R.id.btn_search_rest);
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		view.measure(0, 0);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// With zjflId the list shows attribute groups and the area grid is filled; without it the
		// list shows the category tree and the area title is hidden. The requests run while the
		// panel is shown and fill it when they answer.
		if(zjflId!=null){
			getshuxing();
			getarea();
		}else{
			getProdcat(popupWindow);
			txt_area_name.setVisibility(View.GONE);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			popupWindow.showAsDropDown(v);
		} else {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] + v.getHeight());
		}
		
		// Touching or focusing either box switches back to typed prices: useTypedPrice true and
		// all presets unselected. hasFocus is not checked, so losing focus does the same. The
		// preset values stay in priceDown and priceTop until confirm reads the boxes.
		edtTxtTop.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				useTypedPrice = true;
				isxuan1 = true;
				isxuan2 = true;
				isxuan3 = true;
				tv_price3.setBackgroundResource(R.drawable.search_weixuan);
				tv_price2.setBackgroundResource(R.drawable.search_weixuan);
				tv_price1.setBackgroundResource(R.drawable.search_weixuan);
				tv_price3.setTextColor(Color.rgb(51,51,51));
				tv_price2.setTextColor(Color.rgb(51,51,51));
				tv_price1.setTextColor(Color.rgb(51,51,51));
			}
		});
		edtTxtDown.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				useTypedPrice = true;
				isxuan1 = true;
				isxuan2 = true;
				isxuan3 = true;
				tv_price3.setBackgroundResource(R.drawable.search_weixuan);
				tv_price2.setBackgroundResource(R.drawable.search_weixuan);
				tv_price1.setBackgroundResource(R.drawable.search_weixuan);
				tv_price3.setTextColor(Color.rgb(51,51,51));
				tv_price2.setTextColor(Color.rgb(51,51,51));
				tv_price1.setTextColor(Color.rgb(51,51,51));
			}
		});
		edtTxtTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				useTypedPrice = true;
				isxuan1 = true;
				isxuan2 = true;
				isxuan3 = true;
				tv_price3.setBackgroundResource(R.drawable.search_weixuan);
				tv_price2.setBackgroundResource(R.drawable.search_weixuan);
				tv_price1.setBackgroundResource(R.drawable.search_weixuan);
				tv_price3.setTextColor(Color.rgb(51,51,51));
				tv_price2.setTextColor(Color.rgb(51,51,51));
				tv_price1.setTextColor(Color.rgb(51,51,51));
			}
		});
		// beforeTextChanged fires on each text change, including setText calls made by the code,
		// and clears only the preset highlight; it leaves useTypedPrice and the isxuan flags
		// alone.
		edtTxtDown.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				tv_price3.setBackgroundResource(R.drawable.search_weixuan);
				tv_price2.setBackgroundResource(R.drawable.search_weixuan);
				tv_price1.setBackgroundResource(R.drawable.search_weixuan);
				tv_price3.setTextColor(Color.rgb(51,51,51));
				tv_price2.setTextColor(Color.rgb(51,51,51));
				tv_price1.setTextColor(Color.rgb(51,51,51));
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edtTxtTop.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				tv_price3.setBackgroundResource(R.drawable.search_weixuan);
				tv_price2.setBackgroundResource(R.drawable.search_weixuan);
				tv_price1.setBackgroundResource(R.drawable.search_weixuan);
				tv_price3.setTextColor(Color.rgb(51,51,51));
				tv_price2.setTextColor(Color.rgb(51,51,51));
				tv_price1.setTextColor(Color.rgb(51,51,51));
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edtTxtDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				useTypedPrice = true;
				isxuan1 = true;
				isxuan2 = true;
				isxuan3 = true;
				tv_price3.setBackgroundResource(R.drawable.search_weixuan);
				tv_price2.setBackgroundResource(R.drawable.search_weixuan);
				tv_price1.setBackgroundResource(R.drawable.search_weixuan);
				tv_price3.setTextColor(Color.rgb(51,51,51));
				tv_price2.setTextColor(Color.rgb(51,51,51));
				tv_price1.setTextColor(Color.rgb(51,51,51));
			}
		});
		// With zjflId, confirm needs at least one attribute, a price bound or an area; without it,
		// a category or a price bound. With typed prices both bounds are read from the boxes
		// first, so two empty boxes give "" and "". A passing check sets page to 1, shows the
		// dialog, calls getGoods and closes the panel; a failing one shows a toast and keeps the
		// panel open. With preset 100-199 picked, ksjg "100" and jsjg "199" are sent.
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(zjflId!=null){
					if(useTypedPrice){
						priceDown = edtTxtDown.getText().toString();
						priceTop = edtTxtTop.getText().toString();
					}
					if (cacheData.size() == 0 && priceDown.equals("")
							&& "".equals(priceTop) && "".equals(area)) {
						CustomToast.showToast(SearchActivity.this, "请输入或选择筛选条件", 1000);
					} else {
						page = 1;
						if (dialog == null) {
							dialog = new LoadingDialog(SearchActivity.this);
						}
						dialog.show();
						getGoods();
						popupWindow.dismiss();
					}

				}else{
					if(useTypedPrice){
						priceDown = edtTxtDown.getText().toString();
						priceTop = edtTxtTop.getText().toString();
					}
					if (searchid == null&& priceDown.equals("")&& priceTop.equals("")) {
						CustomToast.showToast(SearchActivity.this, "请输入或选择筛选条件", 1000);
					} else {
						page = 1;
						if (dialog == null) {
							dialog = new LoadingDialog(SearchActivity.this);
						}
						dialog.show();
						getGoods();
						popupWindow.dismiss();
					}
				}
			}
		});
		// Toggle for the first preset. The other two flags are set to true first, so moving
		// straight from another preset selects this one in one click. Selecting stores "0" and
		// "99"; clicking again stores "" and "" and leaves useTypedPrice false, so confirm then
		// sends empty bounds.
		tv_price1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isxuan3 = true;
				isxuan2 = true;
				if(isxuan1){
					useTypedPrice = false;
					priceDown = "0";
					priceTop = "99";
					// The boxes are emptied before the highlight is drawn: setText fires the
					// TextWatchers, whose beforeTextChanged clears every preset highlight, so the
					// other order would leave no preset marked.
					edtTxtDown.setText("");
					edtTxtTop.setText("");
					tv_price1.setBackgroundResource(R.drawable.search_xuan);
					tv_price2.setBackgroundResource(R.drawable.search_weixuan);
					tv_price3.setBackgroundResource(R.drawable.search_weixuan);
					tv_price1.setTextColor(Color.rgb(255,86,1));
					tv_price2.setTextColor(Color.rgb(51,51,51));
					tv_price3.setTextColor(Color.rgb(51,51,51));
					isxuan1 = false;
				}else{
					priceDown = "";
					priceTop = "";
					edtTxtDown.setText("");
					edtTxtTop.setText("");
					tv_price1.setBackgroundResource(R.drawable.search_weixuan);
					tv_price2.setBackgroundResource(R.drawable.search_weixuan);
					tv_price3.setBackgroundResource(R.drawable.search_weixuan);
					tv_price1.setTextColor(Color.rgb(51,51,51));
					tv_price2.setTextColor(Color.rgb(51,51,51));
					tv_price3.setTextColor(Color.rgb(51,51,51));
					isxuan1 = true;
				}

			}
		});
		// Same toggle for the second preset with "100" and "199".
		tv_price2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isxuan3 = true;
				isxuan1 = true;
				if(isxuan2){
					useTypedPrice = false;
					priceDown = "100";
					priceTop = "199";
					edtTxtDown.setText("");
					edtTxtTop.setText("");
					 tv_price2.setBackgroundResource(R.drawable.search_xuan);
					 tv_price1.setBackgroundResource(R.drawable.search_weixuan);
					tv_price3.setBackgroundResource(R.drawable.search_weixuan);
					tv_price2.setTextColor(Color.rgb(255,86,1));
					tv_price1.setTextColor(Color.rgb(51,51,51));
					tv_price3.setTextColor(Color.rgb(51,51,51));
					isxuan2 = false;
				}else{
					priceDown = "";
					priceTop = "";
					edtTxtDown.setText("");
					edtTxtTop.setText("");
					tv_price2.setBackgroundResource(R.drawable.search_weixuan);
					tv_price1.setBackgroundResource(R.drawable.search_weixuan);
					tv_price3.setBackgroundResource(R.drawable.search_weixuan);
					tv_price2.setTextColor(Color.rgb(51,51,51));
					tv_price1.setTextColor(Color.rgb(51,51,51));
					tv_price3.setTextColor(Color.rgb(51,51,51));
					isxuan2 = true;
				}
			}
		});
		// Same toggle for the third preset with "200" and "499".
		tv_price3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isxuan1 = true;
				isxuan2 = true;
				if(isxuan3){
					useTypedPrice = false;
					priceDown = "200";
					priceTop = "499";
					edtTxtDown.setText("");
					edtTxtTop.setText("");
					tv_price3.setBackgroundResource(R.drawable.search_xuan);
					tv_price2.setBackgroundResource(R.drawable.search_weixuan);
					tv_price1.setBackgroundResource(R.drawable.search_weixuan);
					tv_price3.setTextColor(Color.rgb(255,86,1));
					tv_price2.setTextColor(Color.rgb(51,51,51));
					tv_price1.setTextColor(Color.rgb(51,51,51));
					isxuan3 = false;
				}else{
					priceDown = "";
					priceTop = "";
					edtTxtDown.setText("");
					edtTxtTop.setText("");
					tv_price3.setBackgroundResource(R.drawable.search_weixuan);
					tv_price2.setBackgroundResource(R.drawable.search_weixuan);
					tv_price1.setBackgroundResource(R.drawable.search_weixuan);
					tv_price3.setTextColor(Color.rgb(51,51,51));
					tv_price2.setTextColor(Color.rgb(51,51,51));
					tv_price1.setTextColor(Color.rgb(51,51,51));
					isxuan3 = true;
				}
			}
		});
		// Reset puts every filter field back to its unset state, blanks tvFilName and redraws the
		// three inner adapters so their highlights drop. It neither closes the panel nor requests
		// data. priceDown and priceTop become null; a later confirm with useTypedPrice true reads
		// the empty boxes instead.
		btnRest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchid = null;
				name = null;
				priceDown = null;
				priceTop = null;
				cacheData.clear();
				useTypedPrice = true;
				area = "";
				tv_price3.setBackgroundResource(R.drawable.search_weixuan);
				tv_price2.setBackgroundResource(R.drawable.search_weixuan);
				tv_price1.setBackgroundResource(R.drawable.search_weixuan);
				tv_price3.setTextColor(Color.rgb(51,51,51));
				tv_price2.setTextColor(Color.rgb(51,51,51));
				tv_price1.setTextColor(Color.rgb(51,51,51));
				edtTxtDown.setText("");
				edtTxtTop.setText("");
				tvFilName.setText("");
				if (sftAdapter != null) {
					sftAdapter.notifyDataSetChanged();
				}
				if(sxAdapter!=null){
					sxAdapter.notifyDataSetChanged();
				}
				if(aad!=null){
					aad.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Writes the attribute picks as a flat JSON object mapping each group name to the sx_name of
	 * its first value. Groups "A" with a value named "red" and "B" with one named "L" give
	 * {"A":"red","B":"L"}, in HashMap iteration order; an empty map gives {}. It appends to the
	 * builder passed in, or to a new one when that is null. Each list needs at least one element;
	 * GridView1Adapter stores only one-element lists.
	 */
	@SuppressWarnings("unused")
	public static StringBuilder mapToJson(Map<String, List<SearchShuxBean.DataBean.SonBean>> map,StringBuilder json) {
		if (json == null) {
			json = new StringBuilder();
		}
		json.append("{");
		for (Iterator<Entry<String, List<com.quasalin.app.bean.SearchShuxBean.DataBean.SonBean>>> iter = map.entrySet().iterator(); iter.hasNext();) {
			Entry<String, List<com.quasalin.app.bean.SearchShuxBean.DataBean.SonBean>> entry = iter.next();
			json.append("\"" + entry.getKey().toString() + "\":");
			json.append("\"" + entry.getValue().get(0).getSx_name() + "\"");
			if (iter.hasNext()) {
				json.append(",");
			}
		}
		json.append("}");
		return json;
	}
	/**
	 * Fetches the area names and binds a new AreaAdapter to area_gv, the grid of the panel opened
	 * last. AreaAdapter reads and writes the field area, so the current pick stays highlighted. A
	 * failed request leaves the grid empty.
	 */
	private void getarea() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		new FinalHttp().post("http://pets.example/index.php?m=Czarea&a=getSearchArea", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "获取地区返回："+o.toString());
				Gson g=new Gson();
				AreaBean ab=g.fromJson(o.toString(), AreaBean.class);
				areadata=ab.getData();
				aad=new AreaAdapter(SearchActivity.this,areadata,"");
				area_gv.setAdapter(aad);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);		
			}
		});
	}
	private void getshuxing() {
		// The map holds the same catid as the params; BaseMethod.sign is computed over it and sent
		// as "sign".
		Map<String,String> map = new HashMap<String,String>();
		map.put("catid", zjflId);
		AjaxParams params= new AjaxParams();
		params.put("catid", zjflId);
		params.put("sign", BaseMethod.sign(map));
		new FinalHttp().post("http://pets.example/index.php?m=Czprod&a=prodsx", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "属性列表返回："+o.toString());
				Gson g=new Gson();
				SearchShuxBean scsb=g.fromJson(o.toString(), SearchShuxBean.class);
				sxData=scsb.getData();
				// ShuxingAdapter builds one nested GridView1Adapter per group; pick state lives in
				// cacheData, not in the adapter.
				sxAdapter=new ShuxingAdapter(SearchActivity.this,sxData);
				lvFt.setAdapter(sxAdapter);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);		
			}
		});

	}	
	/**
	 * Loads the category tree for the filter list. The adapter is bound only when result is "1"
	 * and data is non-empty; otherwise, or when parsing throws, the list keeps what it had. pop is
	 * handed down to the adapters.
	 */
	public void getProdcat(final PopupWindow pop){
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		new FinalHttp().post("http://pets.example/index.php?m=Czprod&a=prodcat", params ,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("获取一级二级分类返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							if (res.getResult().equals("1")) {

								SearchFSBean bean = gson.fromJson((String) t,
										SearchFSBean.class);
								if(bean.data!=null&&bean.data.size()>0){
									gsfData = bean.data; 
									sftAdapter=new SearchFirstAdapter(SearchActivity.this, gsfData, pop);
									lvFt.setAdapter(sftAdapter);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast.showToast(SearchActivity.this, "网络出现状况，请检查网络",
								1000);
					}
				});

	}
	//获取关键字搜索的数据
	public void getKeyGoods() {
		// Keyword search for goods, posting the box text, catid, sorttype and page. When data is
		// non-null and result is "1" it hides the keyboard; then a non-empty list fills the grid
		// in the layout flag picks, with the first imgprefix entry as image URL prefix, and an
		// empty list shows re_null. Non-null data with another result changes nothing on screen.
		AjaxParams params = new AjaxParams();
		params.put("keywords", edtTxtSearch.getText().toString());
		Log.i("zml", "关键词："+edtTxtSearch.getText().toString());
		params.put("catid", catid);//1表示宝贝
		Log.i("zml", "catid："+catid);
		params.put("sorttype",sorttype);
		params.put("page", page+"");
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		new FinalHttp().post("http://pets.example/index.php?m=Czsearchnew&a=slist", params ,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("关键字搜索返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();	
							Object data = res.getData();
							if (data!=null) {
								Log.e("关键字搜索返回结果", "结果不为空");
								if (result.equals("1")) {
									//隐藏输入法键盘
									InputMethodManager imm =(InputMethodManager )getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(edtTxtSearch.getWindowToken(),0);

									SearchGoodsBean bean = gson.fromJson((String) t,
											SearchGoodsBean.class);
									if(bean.data!=null&&bean.data.size()>0){
										re_null.setVisibility(View.GONE);
										swip_honepage.setVisibility(View.VISIBLE);
										JSONObject jsonObject = new JSONObject((String) t);
										JSONArray array = jsonObject.getJSONArray("imgprefix");
										url = array.getString(0);
										// Page 1 rebuilds the adapter because gshData now points
										// at the new list; a later page appends into gshData and
										// notifies the adapter for the current flag, which page 1
										// or the img_sear_menu toggle has built.
										if(page==1){
											gshData = bean.data; 
											gvGoods.setVisibility(View.VISIBLE);

											if(flag.equals("0")){
												gvGoods.setNumColumns(2);
												sgAdapter=new SearGoodsAdapter(SearchActivity.this, gshData,url);
												gvGoods.setAdapter(sgAdapter);
												sgAdapter.notifyDataSetChanged();
											}else{
												gvGoods.setNumColumns(1);
												sglAdapter=new SearGoodsListAdapter(SearchActivity.this,gshData,url);
												gvGoods.setAdapter(sglAdapter);
												sglAdapter.notifyDataSetChanged();
											}
										}else{
											loadData = bean.data;
											gshData.addAll(loadData);
											if(flag.equals("0")){
												sgAdapter.notifyDataSetChanged();	
											}else{
												sglAdapter.notifyDataSetChanged();	
											}		
										}
									}else{
										re_null.setVisibility(View.VISIBLE);
										swip_honepage.setVisibility(View.GONE);
									}
								}
							} else {
								Log.e("关键字搜索返回结果", "结果为空");
								// No data field: on page 1 the grid is hidden and a "not found"
								// toast shows; on a later page re_null is shown with a "no more"
								// toast.
								if(page==1){
									gvGoods.setVisibility(View.GONE);
									CustomToast.showToast(
											SearchActivity.this, "没有搜索到相关结果", 1500);	
								}else{
									re_null.setVisibility(View.VISIBLE);
									CustomToast.showToast(SearchActivity.this, "没有更多数据", 1500);	

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the try, so a parse error still stops the pull spinner and
						// closes the dialog.
						swip_honepage.setRefreshing(false);
						if(dialog != null){
							dialog.dismiss();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						swip_honepage.setRefreshing(false);
						if(dialog != null){
							dialog.dismiss();
						}
						CustomToast.showToast(
								SearchActivity.this, "网络出现状况，请检查网络", 1000);
					}
				});
	}
	//获取搜索店铺返回结果
	private void getsearchdp() {
		// Shop search by keyword, used when the screen opened with a title. No result code is
		// checked; the body is parsed straight into SanDpBean. Page 1 switches the grid to one
		// column and binds a new SanDpAdapter over the returned list; later pages append, or toast
		// when empty. re_null is left as it is.
		AjaxParams params = new AjaxParams();
		params.put("keywords", edtTxtSearch.getText().toString());
		params.put("page", page+"");
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		new FinalHttp().post("http://pets.example/index.php?m=Czsearchnew&a=getSearchShop", params ,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "获取三级分类下的店铺:"+o.toString());
				Gson g=new Gson();
				SanDpBean sdb=g.fromJson(o.toString(), SanDpBean.class);
				if(page==1){
					gvGoods.setNumColumns(1);
					dpdata=sdb.getData();
					sdpa=new SanDpAdapter(SearchActivity.this, dpdata);
					gvGoods.setAdapter(sdpa);
					sdpa.notifyDataSetChanged();

				}else{

					if(sdb.getData().size()==0){
						CustomToast.showToast(SearchActivity.this, "没有更多数据", 1000);
					}else{
						dpdata.addAll(sdb.getData());	
						sdpa.notifyDataSetChanged();
					}					
				}	
				swip_honepage.setRefreshing(false);
				if(dialog != null){
					dialog.dismiss();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swip_honepage.setRefreshing(false);
				if(dialog != null){
					dialog.dismiss();
				}
				CustomToast.showToast(
						SearchActivity.this, "网络出现状况，请检查网络", 1000);		
			}
		});	
	}
	//获取三级分类下的店铺返回结果
	private void getdp() {
		// Shops of the category in zjflId. cateId goes into both map and params only when zjflId
		// is set, so the sign covers the same pairs that are sent: with zjflId "12" and page 2
		// both hold cateId "12" and page "2".
		Map<String,String> map = new HashMap<String,String>();
		if(zjflId!=null){	
			map.put("cateId",zjflId);
		}
		map.put("page",page+"");
		AjaxParams params= new AjaxParams();

		if(zjflId!=null){	
			params.put("cateId",zjflId);
			Log.i("zml", " cateId:"+zjflId);
		}
		params.put("page",page+"");
		params.put("sign", BaseMethod.sign(map));
		new FinalHttp().post("http://pets.example/index.php?m=CzCate&a=getShop", params ,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "获取三级分类下的店铺:"+o.toString());
				Gson g=new Gson();
				SanDpBean sdb=g.fromJson(o.toString(), SanDpBean.class);
				if(page==1){
					gvGoods.setNumColumns(1);
					dpdata=sdb.getData();
					Log.i("zml", "size"+dpdata.size());

					// An empty first page changes neither the adapter nor any visibility, so
					// whatever the grid showed stays.
					if(dpdata.size()>0){
						re_null.setVisibility(View.GONE);
						swip_honepage.setVisibility(View.VISIBLE);
						gvGoods.setVisibility(View.VISIBLE);
						sdpa=new SanDpAdapter(SearchActivity.this, dpdata);
						gvGoods.setAdapter(sdpa);
						sdpa.notifyDataSetChanged();
					}

				}else{
					if(sdb.getData().size()==0){
						CustomToast.showToast(SearchActivity.this, "没有更多数据", 1000);
					}else{
						dpdata.addAll(sdb.getData());	
						sdpa.notifyDataSetChanged();
					}					
				}	
				swip_honepage.setRefreshing(false);
				if(dialog != null){
					dialog.dismiss();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swip_honepage.setRefreshing(false);
				if(dialog != null){
					dialog.dismiss();
				}
				CustomToast.showToast(SearchActivity.this, "网络出现状况，请检查网络", 1000);		
			}
		});	
	}
	/**
	 * Goods list with the current sort, page, keyword and filters; called by the sort options,
	 * filter confirm, the switch back to goods, refresh without a keyword and getParam's default
	 * route. Response handling matches getKeyGoods, except that the keyboard is left alone and a
	 * missing data field on page 1 hides the list and shows re_null.
	 */
	public void getGoods() {
		AjaxParams params = new AjaxParams();
		// catid goes out only when the box is empty and zjflId is set, so a filter after a keyword
		// search is not tied to the launch category. lLay_sear_sx empties the box before opening
		// the filter, so confirm from that panel includes catid whenever zjflId is set.
		if(edtTxtSearch.getText().toString().equals("")&&zjflId!=null){
			params.put("catid", zjflId);			
		}
		params.put("sorttype",sorttype);
		params.put("page", page+"");
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		params.put("keywords", edtTxtSearch.getText().toString());
		// Unset values are still sent: searchid as "", each missing price bound as "0". With only
		// priceTop "199" set, ksjg is "0" and jsjg is "199".
		if(searchid==null){
			params.put("searchid", "");			
		}else{
			params.put("searchid",searchid);
		}
		if(priceDown==null){
			params.put("ksjg", "0");			
		}else{
			params.put("ksjg",priceDown);
		}
		if(priceTop==null){
			params.put("jsjg", "0");			
		}else{
			params.put("jsjg",priceTop);
		}
		// Unlike the fields above, sxscreen and area are left out entirely when empty.
		if(cacheData.size()!=0){
			StringBuilder json=mapToJson(cacheData, new StringBuilder());
			params.put("sxscreen",json.toString());
		}
		if(!area.equals("")){
			params.put("area",area);							
		}
		new FinalHttp().post("http://pets.example/index.php?m=Czsearchnew&a=plist", params ,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("服务端返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult rest = gson.fromJson((String) t, HttpResult.class);
					String result = rest.getResult();
					Object data = rest.getData();
					if (data!=null) {
						if (result.equals("1")) {
							JSONObject jsonObject = new JSONObject((String) t);
							JSONArray array = jsonObject.getJSONArray("imgprefix");
							url = array.getString(0);
							SearchGoodsBean bean = gson.fromJson((String) t,SearchGoodsBean.class);
							if(bean.data!=null&&bean.data.size()>0){
								re_null.setVisibility(View.GONE);
								swip_honepage.setVisibility(View.VISIBLE);
								if(page==1){
									gshData = bean.data; 
									gvGoods.setVisibility(View.VISIBLE);

									if(flag.equals("0")){
										gvGoods.setNumColumns(2);
										sgAdapter=new SearGoodsAdapter(SearchActivity.this, gshData,url);
										gvGoods.setAdapter(sgAdapter);
										sgAdapter.notifyDataSetChanged();
									}else{
										gvGoods.setNumColumns(1);
										sglAdapter=new SearGoodsListAdapter(SearchActivity.this,gshData,url);
										gvGoods.setAdapter(sglAdapter);
										sglAdapter.notifyDataSetChanged();
									}
								}else{
									loadData = bean.data;
									gshData.addAll(loadData);
									if(flag.equals("0")){
										sgAdapter.notifyDataSetChanged();	
									}else{
										sglAdapter.notifyDataSetChanged();	
									}		
								}
							}else{
								re_null.setVisibility(View.VISIBLE);
								swip_honepage.setVisibility(View.GONE);
							}
						}
					} else {
						if(page==1){
							re_null.setVisibility(View.VISIBLE);
							swip_honepage.setVisibility(View.GONE);		
							gvGoods.setVisibility(View.GONE);
						}else{
							CustomToast.showToast(SearchActivity.this, "没有更多数据", 1500);	
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				swip_honepage.setRefreshing(false);
				if(dialog != null){
					dialog.dismiss();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swip_honepage.setRefreshing(false);
				if(dialog != null){
					dialog.dismiss();
				}
				CustomToast.showToast(
						SearchActivity.this, "网络出现状况，请检查网络", 1000);
			}
		});
	}
	//显示上一页面传入的搜索结果
	public void showJson(String json) {
		// Shows a search response handed in by the launching screen as page 1 without a request,
		// using the dialog getParam created. New adapters are bound, so no notify is needed; page
		// stays 1, so the next load-more asks for page 2.
		Gson gson = new Gson();
		try {
			url = new JSONObject(json).getJSONArray("imgprefix").getString(0);
			SearchGoodsBean bean = gson.fromJson(json, SearchGoodsBean.class);
			if(bean.data!=null&&bean.data.size()>0){
				re_null.setVisibility(View.GONE);
				gshData = bean.data;
				if(flag.equals("0")){
					gvGoods.setNumColumns(2);
					sgAdapter=new SearGoodsAdapter(this, gshData,url);
					gvGoods.setAdapter(sgAdapter);
				}else{
					gvGoods.setNumColumns(1);
					sglAdapter=new SearGoodsListAdapter(this,gshData,url);
					gvGoods.setAdapter(sglAdapter);
				}
			}else{
				re_null.setVisibility(View.VISIBLE);
				swip_honepage.setVisibility(View.GONE);
			}
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Lists attribute groups, each row holding its name and a nested grid of values. Rows are
	 * inflated fresh on each getView, with no view reuse. Each row's GridView1Adapter gets the
	 * group's sx_name as groupName, the key used in cacheData. The shared fields viewHolder,
	 * sxsData and gridView1Adapter end up holding the row bound last.
	 */
	public class ShuxingAdapter extends BaseAdapter {
		private Context context;
		private List<SearchShuxBean.DataBean> sxData;
		LayoutInflater inflater;

		public ShuxingAdapter(Context context,
				List<SearchShuxBean.DataBean> sxData) {
			this.context = context;
			this.sxData = sxData;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return sxData.size();
		}

		@Override
		public Object getItem(int position) {
			return sxData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context, R.layout.item_search_first, null);
			viewHolder = new ViewHolder(view);
			viewHolder.tvFName.setText(sxData.get(position).getSx_name());

			if (sxData != null && viewHolder.gridView != null) {
				sxsData = sxData.get(position).getSon();
				gridView1Adapter = new GridView1Adapter(SearchActivity.this,
						sxsData,sxData.get(position).getSx_name());
				viewHolder.gridView.setAdapter(gridView1Adapter);
				// A transparent selector hides the grid's press highlight; GridView1Adapter shows
				// picks through cell backgrounds instead.
				viewHolder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gridView1Adapter.notifyDataSetChanged();
			}
			return view;
		}
	}

	/**
	 * Looks up the nested grid and the name text of one item_search_first row.
	 */
	class ViewHolder {
		public ViewHolder(View view) {
			gridView = (MyGridView) view
					.findViewById(R.id.listview_item_gridview);
			tvFName=(TextView) view.findViewById(R.id.txt_first_name);
		}
		MyGridView gridView;
		TextView tvFName;
	}

	/**
	 * Single-choice grid of area names tied to the field area. A cell is marked when its text
	 * equals area; a click sets area to that name, or back to "" when it was already picked, then
	 * redraws so the old cell loses its mark. getGoods sends area only when it is not "".
	 */
	public class AreaAdapter extends BaseAdapter{
		private Context context;
		private List<String> areadata;


		private String groupName;
		public AreaAdapter(Context context,
				List<String> areadata, String groupName) {
			this.context = context;
			this.areadata = areadata;
			this.groupName=groupName;
		}
		@Override
		public int getCount() {
			return areadata.size();
		}

		@Override
		public Object getItem(int position) {
			return areadata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler holder=null;
			// Cells are recycled through a ViewHodler tag; highlight and text are set on every
			// bind, so a reused cell never keeps an old look.
			if(convertView==null){
				convertView = View.inflate(context, R.layout.item_search_second, null);	
				holder=new ViewHodler();
				holder.tvSName=(TextView) convertView.findViewById(R.id.txt_second_name);
				convertView.setTag(holder);
			}else{
				holder=(ViewHodler) convertView.getTag();
			}
			if(area.equals(areadata.get(position))){
				holder.tvSName.setBackgroundResource(R.drawable.search_xuan);
				holder.tvSName.setTextColor(Color.rgb(255,86,1));
			}else{
				holder.tvSName.setBackgroundResource(R.drawable.search_weixuan);
				holder.tvSName.setTextColor(Color.rgb(51,51,51));
					}
				holder.tvSName.setText(areadata.get(position));
			
			holder.tvSName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(area.equals(areadata.get(position))){
						area = "";
					}else{
						area=areadata.get(position);
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}
	/**
	 * Lists first-level categories, each with a nested GridViewAdapter over its catlist. Rows are
	 * inflated fresh on each call; gssData and gridViewAdapter end up holding the last row's
	 * values. The loop only prints names.
	 */
	public class SearchFirstAdapter extends BaseAdapter {
		private Context context;
		private List<SearchFSBean.GetSearchFirst> gsfData;
		private PopupWindow pop;

		LayoutInflater inflater;

		public SearchFirstAdapter(Context context,
				List<SearchFSBean.GetSearchFirst> gsfData,PopupWindow pop) {
			this.context = context;
			this.gsfData = gsfData;
			this.pop=pop;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return gsfData.size();
		}

		@Override
		public Object getItem(int position) {
			return gsfData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context, R.layout.item_search_first, null);
			viewHolder = new ViewHolder(view);
			viewHolder.tvFName.setText(gsfData.get(position).cat_name);
			if (gsfData != null && viewHolder.gridView != null) {
				gssData = gsfData.get(position).catlist;
				for (int i = 0; i < gssData.size(); i++) {
					System.out.println("二级分类名称--"+gssData.get(i).cat_name);
				}

				gridViewAdapter = new GridViewAdapter(SearchActivity.this, gssData,pop);
				viewHolder.gridView.setAdapter(gridViewAdapter);
			}
			return view;
		}

	}

	/**
	 * Values of one attribute group. A cell is marked when cacheData's list for groupName contains
	 * its SonBean, checked with List.contains.
	 */
	public class GridView1Adapter extends BaseAdapter{
		private Context context;
		private List<SearchShuxBean.DataBean.SonBean> sxsData;


		private String groupName;
		public GridView1Adapter(Context context,
				List<SearchShuxBean.DataBean.SonBean> sxsData, String groupName) {
			this.context = context;
			this.sxsData = sxsData;
			this.groupName=groupName;
		}
		@Override
		public int getCount() {
			return sxsData.size();
		}

		@Override
		public Object getItem(int position) {
			return sxsData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler holder=null;
			if(convertView==null){
				convertView = View.inflate(context, R.layout.item_search_second, null);	
				holder=new ViewHodler();
				holder.tvSName=(TextView) convertView.findViewById(R.id.txt_second_name);
				convertView.setTag(holder);
			}else{
				holder=(ViewHodler) convertView.getTag();
			}
			if(cacheData.containsKey(groupName)){
				for (int i = 0; i < cacheData.size(); i++) {
					if(cacheData.get(groupName).contains(sxsData.get(position))){
						holder.tvSName.setBackgroundResource(R.drawable.search_xuan);
						holder.tvSName.setTextColor(Color.rgb(255,86,1));
					}else{
						holder.tvSName.setBackgroundResource(R.drawable.search_weixuan);
						holder.tvSName.setTextColor(Color.rgb(51,51,51));
					}	
				}
			}else{
				holder.tvSName.setBackgroundResource(R.drawable.search_weixuan);
				holder.tvSName.setTextColor(Color.rgb(51,51,51));
			}
			holder.tvSName.setText(sxsData.get(position).getSx_name());
			holder.tvSName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// One value per group: picking the chosen value removes the group, picking
					// another replaces the group's list with just that value, and picking in an
					// empty group adds it. With values A and B, A gives [A], then B gives [B],
					// then B again removes the group. Only this grid is redrawn.
					if(cacheData.containsKey(groupName)){
						if(cacheData.get(groupName).contains(sxsData.get(position))){
							cacheData.remove(groupName);
						}else{
							cacheData.remove(groupName);
							List<SearchShuxBean.DataBean.SonBean> tempList = new ArrayList<SearchShuxBean.DataBean.SonBean>();
							tempList.add(sxsData.get(position));
							cacheData.put(groupName, tempList);
						}
					}else{
						List<SearchShuxBean.DataBean.SonBean> tempList = new ArrayList<SearchShuxBean.DataBean.SonBean>();
						tempList.add(sxsData.get(position));
						cacheData.put(groupName, tempList);
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

	/**
	 * Second-level categories of one first-level row. The cell whose cat_id equals searchid is
	 * marked; with searchid null, none is.
	 */
	public class GridViewAdapter extends BaseAdapter {
		private Context context;
		private List<SearchFSBean.GetSearchSecond> gssData;
		private PopupWindow pop;

		public GridViewAdapter(Context context,
				List<SearchFSBean.GetSearchSecond> gssData,PopupWindow pop) {
			this.context = context;
			this.gssData = gssData;
			this.pop=pop;
		}

		@Override
		public int getCount() {
			return gssData.size();
		}

		@Override
		public Object getItem(int position) {
			return gssData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler holder=null;
			if(convertView==null){
				convertView = View.inflate(context, R.layout.item_search_second, null);	
				holder=new ViewHodler();
				holder.tvSName=(TextView) convertView.findViewById(R.id.txt_second_name);
				convertView.setTag(holder);
			}else{
				holder=(ViewHodler) convertView.getTag();
			}
			if(searchid!=null){
				if(gssData.get(position).cat_id.equals(searchid)){
					holder.tvSName.setBackgroundResource(R.drawable.search_xuan);
					holder.tvSName.setTextColor(Color.rgb(255,86,1));
				}else{
					holder.tvSName.setBackgroundResource(R.drawable.search_weixuan);
					holder.tvSName.setTextColor(Color.rgb(51,51,51));
						}
					
				
			}else{
			holder.tvSName.setBackgroundResource(R.drawable.search_weixuan);
			holder.tvSName.setTextColor(Color.rgb(51,51,51));
			}
			holder.tvSName.setText(gssData.get(position).cat_name);
			holder.tvSName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A pick stores cat_id and cat_name and shows the name in the panel. It
					// redraws sftAdapter rather than this grid, because the outer list rebuilds
					// every nested grid and so drops a mark left in another first-level row; only
					// one category is picked across the whole tree.
					searchid = gssData.get(position).cat_id;
					name=gssData.get(position).cat_name;
					tvFilName.setText(name);
					sftAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}
	/**
	 * Click dispatch for the toolbar and tabs by view id; each branch resets the shared state it
	 * needs before opening a panel or starting a request.
	 */
	class onclick implements View.OnClickListener {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.relLay_sear_back:
				finish();
				break;
			case R.id.lLay_sear_cly:
				// Toggles the goods/shops chooser: an open one is dismissed, otherwise a new one
				// is built and shown under the tapped view.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					initmPopupWindow();
					popupwindow.showAsDropDown(v, 0, 5);
				}
				break;
			case R.id.img_search_more:
				// sxwdNum("1") only reports hasUnread; MorePopWindow gets that result as its
				// second argument.
				if (sxwdNum("1")) {
					MorePopWindow morePopWindow = new MorePopWindow(SearchActivity.this,true, "", null, null);
					morePopWindow.showPopupWindow(lLayMenu);
				} else {

					MorePopWindow morePopWindow = new MorePopWindow(SearchActivity.this,false, "", null, null);
					morePopWindow.showPopupWindow(lLayMenu);
				}
				break;
			case R.id.lLay_sear_zh:
				// Sort tab: back to goods mode with every filter cleared and page at 1, then the
				// sort panel opens. No request runs until an option is picked.
				cacheData.clear();
				ivMenu.setEnabled(true);
				ivMenu.setBackgroundResource(R.drawable.icon_hor);
				isGoodsMode = true;
				page=1;
				searchid=null;
				name=null;
				area = "";
				priceDown=null;
				priceTop=null;
				tvZh.setTextColor(Color.rgb(255,113,41));
				ivZh.setBackgroundResource(R.drawable.icon_down_arrow_red);
				tvXl.setTextColor(Color.rgb(51,51,51));
				tvSx.setTextColor(Color.rgb(51,51,51));
				ivSx.setBackgroundResource(R.drawable.icon_down_arrow);
				showPopUp(lLayZh);
				break;
			case R.id.txt_sear_xl:
				if(dialog==null){
					dialog=new LoadingDialog(SearchActivity.this);
				}
				dialog.show();
				// tvXl names the mode it switches to: "店铺" means goods are shown and the tap moves
				// to shops, and any other label moves back to goods. Both branches clear filters
				// and reset page; the goods branch also resets sort to "0" and relabels tvZh.
				if(tvXl.getText().toString().equals("店铺")){
					tvXl.setText("宝贝列表");	
					cacheData.clear();
					ivMenu.setBackgroundResource(R.drawable.icon_hor_hui);
					ivMenu.setEnabled(false);
					isGoodsMode = false;
					page = 1;
					searchid = null;
					name = null;
					priceDown=null;
					priceTop=null;
					area = "";
					tvZh.setTextColor(Color.rgb(51,51,51));
					ivZh.setBackgroundResource(R.drawable.icon_down_arrow);
					tvSx.setTextColor(Color.rgb(51,51,51));
					ivSx.setBackgroundResource(R.drawable.icon_down_arrow);

					// Shops by keyword when the screen opened with a title, otherwise shops of the
					// category.
					if(title!=null){
						getsearchdp();	
						Log.i("zml", "111111111111");
					}else{
						getdp();
						Log.i("zml", "22222222");
					}	
				}else{
					tvXl.setText("店铺");
					cacheData.clear();
					ivMenu.setEnabled(true);
					ivMenu.setBackgroundResource(R.drawable.icon_hor);
					isGoodsMode = true;
					page=1;
					searchid = null;
					name = null;
					priceDown = null;
					priceTop = null;
					area = "";
					tvZh.setTextColor(Color.rgb(255,113,41));
					ivZh.setBackgroundResource(R.drawable.icon_down_arrow_red);
					tvXl.setTextColor(Color.rgb(51,51,51));
					tvSx.setTextColor(Color.rgb(51,51,51));
					ivSx.setBackgroundResource(R.drawable.icon_down_arrow);
					sorttype="0";
					tvZh.setText("综合排序");
					getGoods();
				}
				break;
			case R.id.lLay_sear_sx:
				ivMenu.setEnabled(true);
				ivMenu.setBackgroundResource(R.drawable.icon_hor);
				// Emptying the box makes the filter's later getGoods call a category query, since
				// getGoods adds catid only when the box is empty.
				edtTxtSearch.setText("");
				//隐藏输入法键盘
				InputMethodManager imm =(InputMethodManager )getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtTxtSearch.getWindowToken(),0);
				ivMenu.setEnabled(true);
				ivMenu.setBackgroundResource(R.drawable.icon_hor);
				tvZh.setTextColor(Color.rgb(51,51,51));
				ivZh.setBackgroundResource(R.drawable.icon_down_arrow);
				tvXl.setTextColor(Color.rgb(51,51,51));
				tvSx.setTextColor(Color.rgb(255,113,41));
				ivSx.setBackgroundResource(R.drawable.icon_down_arrow_red);
				showPop(lLaySx);
				break;
			case R.id.img_sear_menu:
				// Layout toggle: flag "0" becomes "1" with a one-column SearGoodsListAdapter, and
				// back to two columns. Each switch builds a new adapter over the same gshData and
				// url and restores the saved scroll state; no request is made.
				if (flag.equals("0")) {
					flag = "1";
					ivMenu.setBackgroundResource(R.drawable.icon_hor);
					gvGoods.setNumColumns(1);
					sglAdapter=new SearGoodsListAdapter(SearchActivity.this,gshData,url);
					gvGoods.setAdapter(sglAdapter);	       	
					if(state != null){
						gvGoods.onRestoreInstanceState(state);
					}
				} else {
					flag = "0";
					ivMenu.setBackgroundResource(R.drawable.icon_ver);
					gvGoods.setNumColumns(2);	
					sgAdapter=new SearGoodsAdapter(SearchActivity.this,gshData,url);
					gvGoods.setAdapter(sgAdapter);

					if(state != null){
						gvGoods.onRestoreInstanceState(state);
					}
				}
				break;
			}
		}
	}

	/**
	 * Two-column goods cells. Screen width is read once in the constructor and handed to
	 * FitterBitmapUtils.SearchBitmap for every image view. The context is cast to Activity to read
	 * the display, so it must be one.
	 */
	public class SearGoodsAdapter extends BaseAdapter{
		private Context context;
		private List<SearchGoodsBean.GetSearchGoods> gshData;
		private int width;
		private FinalBitmap bt;
		private String url;
		public SearGoodsAdapter(
				Context context,List<SearchGoodsBean.GetSearchGoods> gshData,String url) {
			this.url=url;
			this.context = context;
			bt=FinalBitmap.create(context);
			this.gshData = gshData;
			DisplayMetrics dm = new DisplayMetrics(); 
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
			width = dm.widthPixels;
		}
		@Override
		public int getCount() {
			return gshData.size();
		}

		@Override
		public Object getItem(int position) {
			return gshData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GridHodler holder=null;
			if(convertView==null){
				convertView = View.inflate(context, R.layout.item_search_goods, null);			
				holder=new GridHodler();
				holder.ivPic=(ImageView) convertView.findViewById(R.id.img_sear_pic);
				holder.tvName=(TextView) convertView.findViewById(R.id.txt_sear_name);
				holder.tvDiy=(TextView) convertView.findViewById(R.id.txt_sear_diy);
				holder.tvPrice=(TextView) convertView.findViewById(R.id.txt_sear_price);
				holder.tvNum=(TextView) convertView.findViewById(R.id.txt_sear_num);
				holder.ivMore=(ImageView) convertView.findViewById(R.id.img_sear_more);
				holder.lLayMore=(LinearLayout) convertView.findViewById(R.id.lLay_sgridview_dialog);
				holder.tvAddr=(TextView) convertView.findViewById(R.id.txt_sear_addr);
				holder.tvTitle=(TextView) convertView.findViewById(R.id.txt_sgridview_title);
				holder.tvLike=(TextView) convertView.findViewById(R.id.txt_sgridview_like);
				holder.tvMore=(TextView) convertView.findViewById(R.id.txt_sgridview_more);
				convertView.setTag(holder);
			}else{
				holder=(GridHodler) convertView.getTag();
			}
			// The bean's choose flag shows or hides the lLayMore overlay; both goods adapters read
			// the same beans, so the flag carries over when the layout changes.
			if(gshData.get(position).isChoose()){
				holder.lLayMore.setVisibility(View.VISIBLE);
			}else{
				holder.lLayMore.setVisibility(View.GONE);
			}
			FitterBitmapUtils.SearchBitmap(width, holder.ivPic);
			// Image URL is prefix + p_photopic + "400" + pictype: with prefix "P/", p_photopic
			// "a_" and pictype ".jpg" it becomes "P/a_400.jpg".
			bt.display(holder.ivPic,url+gshData.get(position).p_photopic+"400"+gshData.get(position).pictype);
			holder.tvName.setText(gshData.get(position).p_title);
			holder.tvTitle.setText(gshData.get(position).p_title);
			holder.tvPrice.setText(gshData.get(position).p_bbjg);	
			holder.tvAddr.setText(gshData.get(position).p_fhdq);	
			// p_spyf "1" shows "包邮"; any other value shows "不包邮".
			if(gshData.get(position).p_spyf.equals("1")){
				holder.tvDiy.setText("包邮");
			}else{
				holder.tvDiy.setText("不包邮");
			}			
			holder.tvNum.setText("销量："+gshData.get(position).p_xl);
			holder.ivMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// At most one row is chosen: all flags are cleared first, then the tapped row
					// is set unless it was already chosen, in which case the click only closes it.
					// Both adapters are notified; sglAdapter is null until the list layout has
					// been built.
					if(gshData.get(position).isChoose()){
						for (int i = 0; i < gshData.size(); i++) {
							gshData.get(i).setChoose(false);
						}
						sgAdapter.notifyDataSetChanged();
						if(sglAdapter != null){
							sglAdapter.notifyDataSetChanged();	
						}
					}else{
						for (int i = 0; i < gshData.size(); i++) {
							gshData.get(i).setChoose(false);
						}
						gshData.get(position).setChoose(true);
						sgAdapter.notifyDataSetChanged();
						if(sglAdapter != null){
							sglAdapter.notifyDataSetChanged();	
						}
					}
				}
			});
			final GridHodler hodler = holder;
			holder.lLayMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the overlay clears all flags and hides this overlay directly; the
					// two-column grid itself is not notified here.
					for (int i = 0; i < gshData.size(); i++) {
						gshData.get(i).setChoose(false);
					}
					hodler.lLayMore.setVisibility(View.GONE);
					if(sglAdapter != null){
						sglAdapter.notifyDataSetChanged();	
					}

				}
			});
			// Both entries open a new SearchActivity with this row's title as "title", which that
			// screen's getParam turns into a keyword search.
			holder.tvLike.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String title=gshData.get(position).p_title;	
					Intent intent=new Intent(context,SearchActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("title",title);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			holder.tvMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String title=gshData.get(position).p_title;	
					Intent intent=new Intent(context,SearchActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("title",title);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}
	/**
	 * One-column goods rows with the same data, image URL and choose rules as SearGoodsAdapter,
	 * but without the address and the two title-search entries.
	 */
	public class SearGoodsListAdapter extends BaseAdapter{
		private Context context;
		private List<SearchGoodsBean.GetSearchGoods> gshData;
		private String url;
		private FinalBitmap bt;

		public SearGoodsListAdapter(Context context,List<SearchGoodsBean.GetSearchGoods> gshData, String url) {
			this.url=url;
			this.context = context;
			this.gshData = gshData;
			bt=FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			if(gshData.size()!=0){
				return gshData.size();
			}else{
				return 0;
			}

		}

		@Override
		public Object getItem(int position) {
			return gshData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListHodler holder=null;
			if(convertView==null){
				convertView = View.inflate(context, R.layout.item_search_list, null);	
				holder=new ListHodler();
				holder.ivPic=(ImageView) convertView.findViewById(R.id.img_list_pic);
				holder.tvName=(TextView) convertView.findViewById(R.id.txt_list_name);
				holder.tvDiy=(TextView) convertView.findViewById(R.id.txt_list_yyj);
				holder.tvPrice=(TextView) convertView.findViewById(R.id.txt_list_price);
				holder.tvNum=(TextView) convertView.findViewById(R.id.txt_list_num);
				holder.ivMore = (ImageView) convertView.findViewById(R.id.img_list_more);
				holder.lLayMore = (LinearLayout) convertView.findViewById(R.id.lLay_slist_dialog);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.txt_slist_title);

				convertView.setTag(holder);
			}else{
				holder=(ListHodler) convertView.getTag();
			}
			if(gshData.get(position).isChoose()){
				holder.lLayMore.setVisibility(View.VISIBLE);
			}else{
				holder.lLayMore.setVisibility(View.GONE);
			}
			bt.display(holder.ivPic,url+gshData.get(position).p_photopic+"400"+gshData.get(position).pictype);
			holder.tvName.setText(gshData.get(position).p_title);
			holder.tvPrice.setText(gshData.get(position).p_bbjg);	
			holder.tvTitle.setText(gshData.get(position).p_title);
			if(gshData.get(position).p_spyf.equals("1")){
				holder.tvDiy.setText("包邮");
			}else{
				holder.tvDiy.setText("不包邮");
			}
			holder.tvNum.setText("销量："+gshData.get(position).p_xl);
			holder.ivMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same single-choice rule; here sglAdapter is the bound one, and sgAdapter is
					// null until the grid layout has been built.
					if(gshData.get(position).isChoose()){
						for (int i = 0; i < gshData.size(); i++) {
							gshData.get(i).setChoose(false);
						}
						sglAdapter.notifyDataSetChanged();
						if(sgAdapter != null){
							sgAdapter.notifyDataSetChanged();	
						}
					}else{					
						for (int i = 0; i < gshData.size(); i++) {
							gshData.get(i).setChoose(false);
						}
						gshData.get(position).setChoose(true);
						sglAdapter.notifyDataSetChanged();
						if(sgAdapter != null){
							sgAdapter.notifyDataSetChanged();	
						}
					}
				}
			});
			final ListHodler hodler = holder;
			holder.lLayMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hodler.lLayMore.setVisibility(View.GONE);
					for (int i = 0; i < gshData.size(); i++) {
						gshData.get(i).setChoose(false);
					}
					if(sgAdapter != null){
						sgAdapter.notifyDataSetChanged();	
					}

				}
			});
			return convertView;
		}
	}
	/**
	 * Views of one item_search_list row, kept in the row's tag.
	 */
	public static class ListHodler{
		public ImageView ivPic;
		public TextView tvName;
		public TextView tvPrice;
		public TextView tvDiy;
		public TextView tvNum;
		public ImageView ivMore;
		public LinearLayout lLayMore;
		public TextView tvTitle;
	}
	/**
	 * Views of one item_search_goods cell, kept in the cell's tag.
	 */
	public static class GridHodler{
		public ImageView ivPic;
		public TextView tvName;
		public TextView tvPrice;
		public TextView tvDiy;
		public TextView tvNum;
		public ImageView ivMore;
		public LinearLayout lLayMore;
		public TextView tvAddr;
		public TextView tvTitle;
		public TextView tvLike;
		public TextView tvMore;

	}
	/**
	 * The single text view of an item_search_second cell, used by AreaAdapter, GridView1Adapter
	 * and GridViewAdapter.
	 */
	public static class ViewHodler{
		public TextView tvSName;
	}
	/**
	 * Runs on the "ShowNum" broadcast registered in onCreate and refreshes the unread dot.
	 */
	public class MatchReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			sxwdNum("0");
		}
	}

	/**
	 * No unread only when issNum is null or "" and hhlbMsgNum is null, "" or "0"; with issNum ""
	 * and hhlbMsgNum "3" it returns true. Only the argument "0" also shows or hides ivNum, and any
	 * other argument leaves the view alone. The parameter flag hides the field flag of the same
	 * name inside this method.
	 */
	public boolean sxwdNum(String flag) {
		boolean hasUnread = false;
		String issNum = CacheUtils.getString(this, "issNum", "");
		String hdMsgNum = CacheUtils.getString(this, "hhlbMsgNum",
				"");
		if ((issNum == null || "".equals(issNum)) && (hdMsgNum == null||"".equals(hdMsgNum)||hdMsgNum.equals("0"))) {
			hasUnread = false;
			if (flag.equals("0")) {
				if (ivNum != null) {
					ivNum.setVisibility(View.GONE);
				}
			}
		} else {
			if (flag.equals("0")) {
				if (ivNum != null) {
					ivNum.setVisibility(View.VISIBLE);
				}
			}
			hasUnread = true;
		}

		return hasUnread;
	}

	/**
	 * Refreshes the dot each time the screen comes back to the front, for example after
	 * MessageActivity closes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		sxwdNum("0");
	}

}
