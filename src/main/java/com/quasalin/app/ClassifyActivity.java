package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.ClfyRecmdAdapter;
import com.quasalin.app.adapter.ClfyThirdAdapter;
import com.quasalin.app.adapter.HomeCfyAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.ClfyAdverBean;
import com.quasalin.app.bean.ClfySecondBean;
import com.quasalin.app.bean.ClfyThirdBean;
import com.quasalin.app.bean.HOTRecommendBean;
import com.quasalin.app.bean.HomeCfyBean;
import com.quasalin.app.utils.ACache;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.FitterBitmapUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JudgeUtils;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyGridView;
import com.quasalin.app.widget.MorePopWindow;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页分类界面
 * @ClassName: ClassifyActivity 
 */
public class ClassifyActivity extends BaseActivity {
	private View vHAmin;//大红点
	private TextView tvName;//首页推荐
	private ImageView ivAdver;//广告图片
	private ImageView ivMore;//更多
	private ImageView ivNum;//小红点
	private TextView tvBas;//商品种类
	private ListView mlvSecond;//listview二级分类列表
	private LinearLayout lLayBg;//listview0点颜色背景
	private GridView lvFt;//首页分类
	private List<HomeCfyBean.GetCfy> gcData;//首页分类
	private HomeCfyAdapter hcAdapter;//首页分类adapter
	private ClfySecondAdapter cftAdapter;//当前页面二级分类listview数据
	private List<ClfySecondBean.GetClfySecond> gcsData;//二级分类
	private MyGridView mgvThird;//三级分类gridview
	private MyGridView mgvRec;//推荐分类gridview
	private ClfyThirdAdapter ctdAdapter;
	private List<ClfyThirdBean.GetClfyThird> gctData;
	private ClfyRecmdAdapter crdAdapter;
	private List<HOTRecommendBean.GetHotRecommend> grData;
	private TextView tvSearch;//搜索
	private FinalBitmap bitmap;
	private String flag;//标识
	private String type;//广告跳转
	private LinearLayout lLayMenu;//更多
	private LinearLayout lLayAll;
	private RelativeLayout relLayBack;//返回
	private LinearLayout lLayClfy;//分类
	private LinearLayout lLayBas;//PopupWindow选择
	private String _id;
	private String catId;
	private String dpid;
	private String prodid;
	private LoadingDialog dialog;
	private MatchReceiveBroadCast mr;
	private Context context;
	private int width;
	/**
	 * This counts list positions including the header. 0 means the recommendation header, and n
	 * selects data row n-1.
	 */
	private int tiaoposition;//记录位置
	private ACache acache;
	/**
	 * Set to the most recently created instance in onCreate; onDestroy clears it if it still refers to that instance.
	 */
	public static ClassifyActivity instance = null;
	/**
	 * 顶部菜单popowindow
	 */
	private PopupWindow popupwindow;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	String catid;
	private ProgressBar pgbWait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, since window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_classify);
		
		acache = ACache.get(this);
		context = this;
		instance = this;
		bitmap=FinalBitmap.create(this);
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		width = dm.widthPixels;  
		// The views must exist before getParam runs, because it may parse cached JSON straight
		// into them.
		viewInit();//控件初始化
		getParam();//获取参数
		
		// The "ShowNum" broadcast refreshes the unread dot while this screen exists; onDestroy
		// unregisters it.
		mr = new MatchReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
        filter.addAction("ShowNum");
        registerReceiver(mr, filter);
	}

	/**
	 * 控件初始化
	 */
	public void viewInit() {
		relLayBack=(RelativeLayout) findViewById(R.id.relLay_clfy_back);
		
		lLayClfy=(LinearLayout) findViewById(R.id.lLay_clfy_select);
		
		lLayBas=(LinearLayout) findViewById(R.id.lLay_clfy_cat);
		lLayAll=(LinearLayout) findViewById(R.id.lLayAll);
		
		tvBas=(TextView) findViewById(R.id.txt_clfy_cat);
		ivMore=(ImageView) findViewById(R.id.img_clfy_more);
		ivNum=(ImageView) findViewById(R.id.iv_clfy_num);
		pgbWait=(ProgressBar) findViewById(R.id.pgb_clfy_wait);
		tvSearch=(TextView) findViewById(R.id.txt_clfy_search);//搜索
		
		// The header row is the recommendation entry. Adding it shifts every list position by one
		// relative to gcsData.
		View v =View.inflate(ClassifyActivity.this, R.layout.headview_clfy, null);
		lLayBg=(LinearLayout) v.findViewById(R.id.lLay_bg);
		vHAmin=v.findViewById(R.id.view_ithdv_amin);
		tvName=(TextView) v.findViewById(R.id.txt_ithdv_name);
		
		mlvSecond=(ListView) findViewById(R.id.mlv_second);
		mlvSecond.addHeaderView(v);
		
		ivAdver=(ImageView) findViewById(R.id.iv_clfy_adver);
		
		mgvThird=(MyGridView) findViewById(R.id.mgv_third);
		mgvRec=(MyGridView) findViewById(R.id.mgv_recommend);	
		
		lLayMenu=(LinearLayout) findViewById(R.id.lLay_clfy_menu);//更多
		
		lLayBas.setOnClickListener(new onclick());//pop选择
		tvSearch.setOnClickListener(new onclick());//搜索
		ivMore.setOnClickListener(new onclick());//更多
		relLayBack.setOnClickListener(new onclick());
		lLayBg.setOnClickListener(new onclick());//背景
		lLayClfy.setOnClickListener(new onclick());//popupwindow选择分类
		ivAdver.setOnClickListener(new onclick());//广告条
		
		mlvSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position counts the header view; dianji subtracts one to reach gcsData.
				dianji(position);
			}
		});
		
		mgvThird.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the third-level grid forwards flag to the search screen.
				String catid=gctData.get(position).cat_id;
				Intent intent=new Intent(ClassifyActivity.this,SearchActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("catId", catid);
				bundle.putString("flag", flag);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		mgvRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String catid=grData.get(position).cat_id;
				Intent intent=new Intent(ClassifyActivity.this,SearchActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("catId", catid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 首页推荐
	 * @Title: isling 
	 */
	private void isling(){
		// Clears the row selection so no data row stays highlighted. The header then gets the same
		// colours a selected row gets.
		if(isCheckMap!=null&&isCheckMap.size()>0){
			isCheckMap.clear();
			if (cftAdapter != null) {
				cftAdapter.notifyDataSetChanged();
			}
		}
		lLayBg.setBackgroundColor(Color.rgb(241, 241, 241));
		tvName.setTextColor(Color.rgb(255, 113, 41));
		vHAmin.setVisibility(View.VISIBLE);
		mgvThird.setVisibility(View.GONE);
		mgvRec.setVisibility(View.VISIBLE);
		ivAdver.setVisibility(View.VISIBLE);
		
		// Recommendation data is cached per first-level id under _id + "data". Without a cached
		// copy it is fetched, and the spinner stays until the reply or the failure hides it.
		String tjDataJson=acache.getAsString(_id+"data");
		if(tjDataJson!=null&&!"".equals(tjDataJson)){
			Gson gson = new Gson();
			analyTjData(tjDataJson, gson);
		}else{
			pgbWait.setVisibility(View.VISIBLE);
			getTjcat(_id);
		}
	}

	/**
	 * 获取传过来的参数
	 * @Title: getParam 
	 */
	public void getParam() {
		Intent intent=getIntent();
		_id=intent.getStringExtra("_id");//传递过来的id
		Log.i("clfy", "_id："+_id);
		//传递过来的位置
		tiaoposition=intent.getIntExtra("position", 0);
		Log.i("clfy", "传值后："+tiaoposition);
		flag=intent.getStringExtra("flag");
		Log.i("clfy", "标识："+flag);
		
		// Each block reads the cache first and falls back to the network. The loading dialog is
		// shown only for the second-level fetch, which dismisses it in both callbacks.
		String secondJson=acache.getAsString(_id+"second");
		if(secondJson!=null&&!"".equals(secondJson)){
			Gson gson = new Gson();
			// Passing "2" allows the automatic selection taken from the intent's position.
			analySecond(secondJson, gson,"2");
		}else{
			if (dialog == null) {
	            dialog = new LoadingDialog(ClassifyActivity.this);
	        }
	        dialog.show();
			getSecondList(_id);
		}
		
		String flAdver=acache.getAsString(_id+"adver");
		if(flAdver!=null&&!"".equals(flAdver)){
			Gson gson = new Gson();
			analyAdver(flAdver, gson);
		}else{
			getAdver(_id);
		}
		
		String tjDataJson=acache.getAsString(_id+"data");
		if(tjDataJson!=null&&!"".equals(tjDataJson)){
			Gson gson = new Gson();
			analyTjData(tjDataJson, gson);
		}else{
			getTjcat(_id);
		}
	}
	
	/**
	 * 消息个数
	 */
	public boolean sxwdNum(String flag) {
		// With flag "0" this also shows or hides ivNum; any other flag only returns the result. It
		// returns true when issNum is non-empty, or when hhlbMsgNum is set and not "0".
		Log.e("--分类接收广播", "接收广播");
		boolean hasUnread;
  		String issNum = CacheUtils.getString(context, "issNum", "");
  		String hdMsgNum=CacheUtils.getString(context, "hhlbMsgNum", "");
  		if ((issNum != null && !"".equals(issNum))||(hdMsgNum != null && !"".equals(hdMsgNum) && !hdMsgNum.equals("0"))) {
  			if(flag.equals("0")){
  				if(ivNum!=null)
  				ivNum.setVisibility(View.VISIBLE);
  			}
  			hasUnread=true;
 			Log.e("else","\u63a8\u9001\u5224\u65adchenggong");
  		} else {
  			Log.e("else","\u63a8\u9001\u5224\u65ad\u5931\u8d25");
  			if(flag.equals("0")){
  				if(ivNum!=null)
  				ivNum.setVisibility(View.GONE);
  			}
  			hasUnread=false;
  		}
		return hasUnread;
	}

	/**
	 * 搜索类型PopupWindow
	 */
	@SuppressLint({ "InlinedApi", "InflateParams" })
	public void initmPopupWindow() {
		// 获取自定义布局文件pop_search_bas.xml的视图
		View customView = getLayoutInflater().inflate(R.layout.pop_search_bas,
				null, false);
		// 创建PopupWindow实例,宽高均为自适应
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 显示PopupWindow
		popupwindow.showAsDropDown(lLayAll,0,5);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setFocusable(true);
		popupwindow.setAnimationStyle(R.style.AnimTools); 
		// 自定义布局中的控件

		LinearLayout text_popc_baby = (LinearLayout) customView
				.findViewById(R.id.text_popc_baby);
		LinearLayout text_popc_store = (LinearLayout) customView
				.findViewById(R.id.text_popc_store);

		text_popc_baby.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the label changes; the search click later reads tvBas to choose the search
				// type.
				tvBas.setText("宝贝");
				popupwindow.dismiss();
			}
		});
		text_popc_store.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tvBas.setText("店铺");
				popupwindow.dismiss();
			}
		});
		// 添加PopupWindow的OnTouch监听，以便在touch其他位置的时候，把popupwindow关闭
		customView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Nulling the shared field makes the next lLay_clfy_cat click build a new popup
				// rather than only dismiss.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}

		});
	}
	
	/**
	 * 首页分类PopPopupWindowView
	 * @Title: showPop 
	 * @param v 弹出位置的锚点控件
	 */
	@SuppressLint("InflateParams")
	public void showPop(View v){
		// 获取自定义布局文件pop_first_clfy.xml的视图  
        View view = View.inflate(this, R.layout.pop_first_clfy, null);  
        // lvFt is replaced on every showPop, so getCfy's reply fills the grid of the popup just
        // opened.
        lvFt=(GridView) view.findViewById(R.id.lv_first_clfy);
        // 创建PopupWindow实例,宽高均为填满父布局  
        final PopupWindow popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  
        view.measure(0,0);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);  
        popupWindow.setFocusable(true);
        
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画
        // 加载分类数据
        getCfy();
        // Category data arrives asynchronously after the popup is shown, and the grid stays empty
        // until then or on failure.
        popupWindow.showAsDropDown(v);
        lvFt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				popupWindow.dismiss();
				// Switching the first-level category replaces _id, so later cache lookups and
				// fetches use the new id.
				String catid=gcData.get(position).cat_id;
				_id=catid;
				String secondJson=acache.getAsString(_id+"second");
				if(secondJson!=null&&!"".equals(secondJson)){
					Gson gson = new Gson();
					// Passing "1" keeps the position from the intent from being reapplied to the
					// newly chosen category.
					analySecond(secondJson, gson,"1");
				}else{
					if (dialog == null) {
			            dialog = new LoadingDialog(ClassifyActivity.this);
			        }
			        dialog.show();
					getSecondList(_id);
				}
				String tjDataJson=acache.getAsString(_id+"data");
				if(tjDataJson!=null&&!"".equals(tjDataJson)){
					Gson gson = new Gson();
					analyTjData(tjDataJson, gson);
				}else{
					getTjcat(_id);
				}
			}
		});
    }
	
	/**
	 * 首页分类数据
	 * @Title: getCfy 
	 */
	public void getCfy(){
		AjaxParams params = new AjaxParams();
		params.put("appid","2016");
		params.put("appselect","cz2016");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://shop.example/index.php?m=Czhome&a=prodcat", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("分类返回结果", (String) t);
						try {
							Gson gson = new Gson();
							JSONObject jo=new JSONObject((String) t);
							// The first imgprefix entry is handed to the adapter as the image URL
							// prefix. A missing array throws, is caught below and leaves the grid
							// empty.
							JSONArray ja=jo.getJSONArray("imgprefix");
							String clfyUrl=ja.getString(0);
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();
							if (result.equals("1")) {
								HomeCfyBean bean = gson.fromJson((String) t,
										HomeCfyBean.class);
								if (bean.data!=null&&bean.data.size() > 0) {
									gcData=bean.data;
									hcAdapter=new HomeCfyAdapter(ClassifyActivity.this,gcData,clfyUrl);
									lvFt.setAdapter(hcAdapter);
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast.showToast(ClassifyActivity.this, "网络出现状况，请检查网络", 1000);
					}
				});
	}
	
	/**
	 * 顶部菜单popowindow
	 */
	@SuppressLint("InflateParams")
	public void initmPopupWindowView() {
		// 获取自定义布局文件pop_clfy_more.xml的视图
		View customView = getLayoutInflater().inflate(
				R.layout.pop_clfy_more, null, false);
		// 创建PopupWindow实例,500,350分别是宽度和高度
		popupwindow = new PopupWindow(customView, 500, 350);
		// This shares the popupwindow field with initmPopupWindow, so opening one replaces the
		// reference to the other.
		popupwindow.showAsDropDown(lLayMenu, 5,1);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setFocusable(true);
		popupwindow.setAnimationStyle(R.style.AnimTools);
		// 自定义布局中的控件
		LinearLayout text_popc_home = (LinearLayout) customView
				.findViewById(R.id.text_popc_home);
		LinearLayout text_popc_more = (LinearLayout) customView
				.findViewById(R.id.text_popc_more);

		sxwdNum("1");
		
		text_popc_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
				finish();
			}
		});
		text_popc_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!JudgeUtils.Login(ClassifyActivity.this)) {
					JudgeUtils.goTo(ClassifyActivity.this, LoginActivity.class);
				} else {
					Intent itPoint = new Intent(
							ClassifyActivity.this,
							MessageActivity.class);
					ClassifyActivity.this.startActivity(itPoint);

				}
			}
		});
		// 添加PopupWindow的OnTouch监听，以便在touch其他位置的时候，把popupwindow关闭
		customView.setOnTouchListener(new View.OnTouchListener() {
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
	 * 获取二级菜单列表
	 */
	public void getSecondList(final String _id){
		AjaxParams params = new AjaxParams();
		params.put("appid","2016");
		params.put("appselect","cz2016");
		params.put("catid",_id);
		Log.e("--传入的分类id", _id);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://shop.example/index.php?m=Czprod&a=scat", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("获取二级分类结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();
							if (result.equals("1")) {
								// Cached with a lifetime of 120, and only on success, so a failed
								// reply is fetched again next time.
								acache.put(_id+"second", (String) t, 120);
								analySecond((String) t, gson, _id.equals(getIntent().getStringExtra("_id")) ? "2" : "1");
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						// Dismissed outside the try, so a parse failure still closes the dialog.
						// Every caller here creates the dialog before calling getSecondList.
						dialog.dismiss();
					};

					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(ClassifyActivity.this, "网络出现状况，请检查网络", 1000);
					}
				});
	}
	
	/**
	 * 解析二级分类
	 * @Title: analySecond 
	 * @param json
	 * @param gson 
	 * @param selectMode 为"1"时不自动选中条目
	 */
	public void analySecond(String json,Gson gson,String selectMode){
		ClfySecondBean bean = gson.fromJson(json, ClfySecondBean.class);
		// Missing or empty data leaves the previous adapter and selection as they were.
		if (bean.data!=null&&bean.data.size() > 0) {
			gcsData=bean.data;
			cftAdapter=new ClfySecondAdapter(ClassifyActivity.this,gcsData);
			mlvSecond.setAdapter(cftAdapter);
			
			if(!selectMode.equals("1")){
				// Automatic selection applies only when the screen is opened with flag "huoti".
				// Position 0 opens the recommendation header, and any other position opens that
				// row.
				if(flag!=null&&flag.equals("huoti")){
					if(tiaoposition==0){
						isling();
					}else{
						dianji(tiaoposition);
					}
				}
			}
			
		}
	}
	
	/**
	 * 选中二级分类条目（position含头部视图）
	 */
	private void dianji(int position){
		Log.i("clfy", "position:"+position);
		if(isCheckMap!=null&&isCheckMap.size()>0){
			isCheckMap.clear();
		}
		// List positions count the header view, so list position 1 is data index 0. The map is
		// keyed by data index because the adapter's getView sees data positions only.
		isCheckMap.put(position-1, true);
		if (cftAdapter != null) {
			cftAdapter.notifyDataSetChanged();
		}
		catid=gcsData.get(position-1).cat_id;
		lLayBg.setBackgroundColor(Color.rgb(255, 255, 255));
		vHAmin.setVisibility(View.GONE);
		tvName.setTextColor(Color.rgb(51, 51, 51));
		// Both grids stay hidden until analyThird shows the third-level grid.
		mgvThird.setVisibility(View.GONE);
		mgvRec.setVisibility(View.GONE);
		ivAdver.setVisibility(View.GONE);
		// Third-level data is cached under the bare cat_id, while first-level ids use the
		// "second", "data" and "adver" suffixes.
		String clfyJson=acache.getAsString(catid);
		if(clfyJson!=null&&!"".equals(clfyJson)){
			Gson gson = new Gson();
			analyThird(clfyJson, gson);
		}else{
			pgbWait.setVisibility(View.VISIBLE);
			getThirdCat(catid);
		}
	}
	
	/**
	 * 二级菜单推荐相关
	 * @Title: getTjcat 
	 */
	public void getTjcat(final String catid){
		AjaxParams params = new AjaxParams();
		params.put("appid","2016");
		params.put("appselect","cz2016");
		params.put("catid", catid);
	      
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://shop.example/index.php?m=Czprod&a=tjcat", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("热门推荐返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();
							if (result.equals("1")) {
								// Cached under the catid that was requested, which may no longer equal
								// _id if the user switched category before the reply arrived.
								acache.put(catid+"data", (String) t, 120);
								analyTjData((String) t, gson);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// Hidden for every successful reply, whether or not result is "1".
						pgbWait.setVisibility(View.GONE);
					}

					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pgbWait.setVisibility(View.GONE);
						CustomToast.showToast(ClassifyActivity.this, "网络出现状况，请检查网络", 1000);
					}
				});
	}
	
	/**
	 * 解析二级菜单推荐分类
	 * @Title: analyTjData 
	 * @param json
	 * @param gson
	 */
	public void analyTjData(String json, Gson gson) {
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray ja = jo.getJSONArray("imgprefix");
			String url = ja.getString(0);
			HOTRecommendBean bean = gson.fromJson(json,
					HOTRecommendBean.class);
			if (bean.data != null && bean.data.size() > 0) {
				grData = bean.data;
				crdAdapter = new ClfyRecmdAdapter(ClassifyActivity.this, grData, url);
				mgvRec.setAdapter(crdAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 推荐分类广告
	 * @Title: getAdver 
	 */
	public void getAdver(final String catid){
		AjaxParams params = new AjaxParams();
		params.put("catid", catid);
		params.put("appid","2016");
		params.put("appselect","cz2016");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://shop.example/index.php?m=Czprod&a=hotad", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("广告服务端返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();
							Object data=res.getData();
							// Only a successful reply carrying data is cached and shown. Otherwise
							// the banner keeps its previous image and click target.
							if (data != null&&result.equals("1")) {
								acache.put(catid+"adver", (String) t, 120);
								analyAdver((String) t, gson);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast.showToast(ClassifyActivity.this, "网络出现状况，请检查网络", 1500);
					}
				});
	}
	
	/**
	 * 解析广告
	 * @Title: analyAdver 
	 * @param json
	 * @param gson 
	 */
	public void analyAdver(String json, Gson gson) {
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray ja = jo.getJSONArray("imgprefix");
			String adIp = ja.getString(0);
			ClfyAdverBean bean = gson.fromJson(json,
					ClfyAdverBean.class);
			if (bean.data != null) {
				// These fields drive the banner click. Type "1" opens prodid, "2" searches catId,
				// and anything else goes through BaseMethod.ishuoti with dpid.
				String photopic = bean.data.photopic;
				type = bean.data.type;
				dpid = bean.data.dpid;
				catId=bean.data.catid;
				prodid=bean.data.prodid;

				// Sizes the banner from the screen width measured in onCreate before the image
				// loads.
				FitterBitmapUtils.ClfyBannerBitmap(width, ivAdver);
				
				// The image URL is the imgprefix entry joined directly to photopic, with no
				// separator added.
				bitmap.display(ivAdver, adIp + photopic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取三级分类
	 * @Title: getThirdCat 
	 */
	public void getThirdCat(final String catid){
		AjaxParams params = new AjaxParams();
		params.put("appid","2016");
		params.put("appselect","cz2016");
		params.put("catid",catid);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://shop.example/index.php?m=Czprod&a=tcat", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("三级列表返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();
							if (result.equals("1")) {
								acache.put(catid, (String) t, 120);
								if (catid.equals(ClassifyActivity.this.catid)) {
									analyThird((String) t, gson);
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						pgbWait.setVisibility(View.GONE);
					}

					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pgbWait.setVisibility(View.GONE);
						CustomToast.showToast(ClassifyActivity.this, "网络出现状况，请检查网络", 1000);
					}
				});
	}
	
	/**
	 * 解析三级分类列表
	 * @Title: analyThird 
	 * @param json
	 * @param gson 
	 */
	public void analyThird(String json,Gson gson){
		try {
			// Shown before parsing, so after a parse failure or empty data the grid shows whatever
			// adapter it already had.
			mgvThird.setVisibility(View.VISIBLE);
			JSONObject jo = new JSONObject(json);
			JSONArray ja = jo.getJSONArray("imgprefix");
			String ip = ja.getString(0);
			ClfyThirdBean bean = gson.fromJson(json, ClfyThirdBean.class);
			if (bean.data!=null&&bean.data.size() > 0) {
				gctData=bean.data;
				ctdAdapter=new ClfyThirdAdapter(ClassifyActivity.this,gctData,ip);
				mgvThird.setAdapter(ctdAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 二级分类列表适配器
	 * @ClassName: ClfySecondAdapter 
	 */
	public class ClfySecondAdapter extends BaseAdapter{
		private Context context;
		private List<ClfySecondBean.GetClfySecond> gcsData;
		public ClfySecondAdapter(Context context,List<ClfySecondBean.GetClfySecond> gcsData){
			this.context=context;
			this.gcsData=gcsData;
		}
		
		@Override
		public int getCount() {
			return gcsData.size();
		}

		@Override
		public Object getItem(int position) {
			return gcsData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_clfy_second,
						null);
				holder = new ViewHodler();
				holder.tvName=(TextView) convertView.findViewById(R.id.txt_itclfy_title);
				holder.vAmin=convertView.findViewById(R.id.view_itclfy_amin);
				holder.lLayGg=(LinearLayout) convertView.findViewById(R.id.lLay_itclfy_bg);

				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			holder.tvName.setTag(position);
			holder.tvName.setText(gcsData.get(position).cat_name);
			// isCheckMap keys are data indexes, and they match position here because the header is
			// not part of this adapter.
			if (isCheckMap != null && isCheckMap.containsKey(position)) {
				// Selected colours are the same ones isling gives the header, so the chosen entry
				// looks alike whether it is the header or a row.
				holder.tvName.setTextColor(Color.rgb(255, 113, 41));
				holder.lLayGg.setBackgroundColor(Color.rgb(241, 241, 241));
				holder.vAmin.setVisibility(View.VISIBLE);
			}else{
			  holder.tvName.setTextColor(Color.rgb(51, 51, 51));
			  holder.lLayGg.setBackgroundColor(Color.rgb(255, 255, 255));
			  holder.vAmin.setVisibility(View.GONE);
		    }
			return convertView;
		}
	}
	
	/**
	 * Holds the row's views so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHodler {
		public TextView tvName;
		public View vAmin;
		public LinearLayout lLayGg;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the popup currently held in the shared field is dismissed; the popup from showPop
		// is local to that method.
		if(popupwindow!=null){
			popupwindow.dismiss();
		}
		if (instance == this) {
			instance = null;
		}
		if(mr!=null){
   		  unregisterReceiver(mr);
   	  }
	}
	
	/**
	 * 点击事件
	 */
	class onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			  case R.id.lLay_bg://首页推荐
				  isling();
				  break;
			  case R.id.iv_clfy_adver://广告条
				  // type stays null until an ad has been parsed, so taps before then do nothing.
				  if (type != null) {
						if (type.equals("1")) {
							Intent intent = new Intent(context,
									GoodsDetaileActivity.class);
							Bundle bd2 = new Bundle();
							bd2.putString("goods_id", prodid);
							intent.putExtras(bd2);
							context.startActivity(intent);
						} else if (type.equals("2")) {
							Intent intent = new Intent(context,
									SearchActivity.class);
							Bundle bd1 = new Bundle();
							bd1.putString("catId", catId);
							intent.putExtras(bd1);
							startActivity(intent);
						} else {
							BaseMethod.ishuoti(context, dpid);
						}
					}
				  break;
			  case R.id.lLay_clfy_select://PopupWindow分类选择
				  showPop(lLayClfy);
				  break;
			  case R.id.lLay_clfy_cat://PopupWindow选择
				  if(popupwindow!=null&&popupwindow.isShowing()){
					  popupwindow.dismiss();
				   }else{
					  initmPopupWindow();
				   }
				  break;
			  case R.id.txt_clfy_search://搜索
				    Intent itSearch=new Intent(ClassifyActivity.this,KeyWordActivity.class);
					Bundle bundle=new Bundle();
					// The catId extra carries the search type here. It is "1" when 宝贝 is chosen
					// and "2" otherwise, which includes the initial label.
					if(tvBas.getText().toString().equals("宝贝")){
						bundle.putString("catId", "1");
					}else{
						bundle.putString("catId", "2");
					}
					itSearch.putExtras(bundle);
					startActivity(itSearch);
				  break;
			  case R.id.img_clfy_more://更多
				  // Passing "1" keeps ivNum unchanged, and the result picks which MorePopWindow
				  // variant is shown.
				  boolean hasUnread=sxwdNum("1");
		  			if(hasUnread){
		  				MorePopWindow morePopWindow=new MorePopWindow(ClassifyActivity.this,true,"",null,null);
			  			morePopWindow.showPopupWindow(lLayMenu);
		  			}else{
		  				MorePopWindow morePopWindow=new MorePopWindow(ClassifyActivity.this,false,"",null,null);
			  			morePopWindow.showPopupWindow(lLayMenu);
		  			}
				break;
			  case R.id.relLay_clfy_back://返回
				finish();
				break;
			}
		}
		
	}
	
	 public class MatchReceiveBroadCast extends BroadcastReceiver {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	// A receiver registered without a handler runs on the main thread, so updating
	        	// ivNum here is allowed.
	        	sxwdNum("0");
	        }
	    }
	
	@Override
	public void onResume() {
	  	super.onResume();
	  	// Rechecks the cached counts each time the screen comes back to the foreground.
	  	sxwdNum("0");
	}
}
