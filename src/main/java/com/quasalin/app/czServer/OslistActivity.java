/*
 * Shows a paged, pull-to-refresh result list in one of two modes held in catid. Mode "1" fills the
 * list through OsListAdapter from Server_listBean replies; mode "2" fills it through
 * OsDpListAdapter from Os_dplistBean replies. onCreate binds the views, applies the starting
 * intent through chuanzhi (which starts the first search), wires the listeners and then calls
 * request, which builds list1 and list2 for the category grid popups. Each filter change (distance
 * toggle, price cycle, category pick, mode switch or a new intent) updates a shared field and
 * calls searchlist, which posts all those fields together as one query. A reply is applied only if
 * catid still equals the mode it was sent under.
 */
package com.quasalin.app.czServer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.czServer.adapter.OsDpListAdapter;
import com.quasalin.app.czServer.adapter.OsListAdapter;
import com.quasalin.app.czServer.adapter.PopWinAdapter;
import com.quasalin.app.czServer.adapter.PopWinGouAdapter;
import com.quasalin.app.czServer.bean.CategoryBean;
import com.quasalin.app.czServer.bean.Os_dplistBean;
import com.quasalin.app.czServer.bean.Server_listBean;
import com.quasalin.app.czServer.util.OsLatLng;
import com.quasalin.app.czServer.util.springview.container.AliFooter;
import com.quasalin.app.czServer.util.springview.container.AliHeader;
import com.quasalin.app.czServer.util.springview.widget.SpringView;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OslistActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page number posted with each search. New queries set it to 1 and load-more increments it. A
     * failed load-more in the same mode decrements it. As an int field it starts at 0, and
     * chuanzhi does not reset it.
     */
    int page_ppp;
    RelativeLayout rl_juli;
    RelativeLayout rl_jiageshaixuan;
    TextView tv_jiageshaixuan;
    TextView tv_juli;
    LinearLayout ll_search;
    LinearLayout lLay_kword_cly;
    EditText edtTxt_kwordch_goods;
    RelativeLayout rl_exit;
    RelativeLayout rl_quanbufenlei;
    /**
     * Mode-switch popup from initmPopupWindow. It is kept in a field so the lLay_kword_cly tap can
     * test isShowing and dismiss it, and its touch listener sets it back to null.
     */
    private PopupWindow popupwindow;
    /**
     * Rows from the last page-1 reply in mode "1". The item click reads the tapped position from
     * this list.
     */
    private List<Server_listBean.DataBean> lists;
    List<Os_dplistBean.DataBean> lists2;
    OsListAdapter osListAdapter;
    OsDpListAdapter osDpListAdapter;
    TextView tv_sousuo;
    //分类
    //现在已进入分类的catid
    String catid="1";
    RelativeLayout rl_gougou;
    TextView tv_quanbufenlei;
    ListView lv_oslist;
    TextView tv_gougou;
    ImageView iv_jiageshaixuan;
    LoadingDialog dg;
    /**
     * Posted as distance. rl_juli toggles it between "2" and "1", and a price tap forces it back
     * to "2".
     */
    String distance="2";
    /**
     * Posted as os_objid and os_conid. searchlist overwrites them from quanbi1id and quanbu2id
     * whenever those are non-empty.
     */
    String os_objid;
    String os_conid;
    TextView tv_fuwuordianpu;
    /**
     * Posted as keyword. chuanzhi replaces it with the intent's "key" extra, which is null when
     * the extra is absent.
     */
    String searchkey="";
    SpringView svShuaxin;
    /**
     * Cycled "0" → "1" → "2" → "0" by rl_jiageshaixuan, and reset to "0" by a distance tap. As a
     * result, only one of the two sort controls is highlighted at a time.
     */
    String os_czPrice="0";
    RelativeLayout rl_fenlei;
    LinearLayout ll_fenlei;
    /**
     * Set to the first imgprefix entry of the category reply and passed to both popup adapters.
     */
    String fenleitou="";//分类图标头像
    /**
     * Grid contents for the two popups, rebuilt by request. Each list starts with a "全部" entry
     * whose id is never set, and each entry's zhuangtai flag marks the current pick.
     */
    List<CategoryBean.DataBean.ObjCatBean> list1;
    List<CategoryBean.DataBean.ConCatBean> list2;
    /**
     * Filled from the intent's dxid and flid extras, then replaced by popup picks. When non-empty,
     * each takes precedence over os_objid or os_conid in searchlist.
     */
    String quanbi1id;
    String quanbu2id;
    /**
     * While true, searchlist shows the loading dialog. Refresh and load-more clear it so only the
     * spring view's own indicator runs, and a handled reply sets it back to true.
     */
    boolean shua=true;
    /**
     * The order matters here. initView must bind every view before jieshou, because chuanzhi
     * writes labels, sets the list adapter and calls searchlist. request runs last and does not
     * touch the result list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_oslist);
        initView();
        jieshou();
        initListener();
        request();

    }
    /**
     * Applies an intent delivered to this running instance through the same chuanzhi path. It can
     * therefore change keyword, mode and preselected categories and start a new search.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        chuanzhi(intent);

    }
    private void jieshou() {
        Intent intent=getIntent();
        chuanzhi(intent);
    }

    /**
     * catid is replaced only when the intent carries both a "key" and a "catid" extra, so an intent
     * without them keeps the current mode. The dxid and flid extras are read either way, so their absence
     * clears any earlier preselection.
     */
    private void chuanzhi(Intent intent) {
        if (intent!=null){
            searchkey=intent.getStringExtra("key");
            if (searchkey!=null&&intent.getStringExtra("catid")!=null){
                catid= intent.getStringExtra("catid");
            }
            quanbi1id= intent.getStringExtra("dxid");
            quanbu2id= intent.getStringExtra("flid");
            // With a keyword present, mode "1" or "2" relabels the search box through serachfuwu
            // or serachdian. A null keyword skips this step and leaves the box as it was.
            if (catid!=null){
                if (searchkey!=null){
                    //携带了关键词的
                    if (catid.equals("1")){
                        //执行搜服务
                        serachfuwu();
                    }else if (catid.equals("2")){
                        //执行搜店铺
                        serachdian();
                    }
                }



            }
            Log.i("zml",searchkey+"-----"+catid);
        }else {
            Log.i("zml","***********");
        }

        // Every call installs a new adapter for the current mode before searching. A catid other
        // than "1" or "2" leaves the previous adapter in place.
        if (catid.equals("1")){
            osListAdapter = new OsListAdapter( this);
            lv_oslist.setAdapter(osListAdapter);
        }if (catid.equals("2")){
            osDpListAdapter=new OsDpListAdapter(this,this);
            lv_oslist.setAdapter(osDpListAdapter);
        }
        // page_ppp is not reset here, so this search posts whatever page the previous query left
        // (0 on first launch).
        searchlist("1");
    }

    /**
     * Switches to mode "1" and shows the keyword in the search box. An empty keyword shows the
     * gray placeholder text instead. Only the labels change here; chuanzhi installs the adapter
     * afterwards.
     */
    private void serachfuwu() {
        catid="1";
        tv_fuwuordianpu.setText("服务");
        if ("".equals(searchkey)){
            tv_sousuo.setText("狗狗洗澡");
            tv_sousuo.setTextColor(getResources().getColor(R.color.tv_gray));
        }else {
            tv_sousuo.setText(searchkey);
            tv_sousuo.setTextColor(getResources().getColor(R.color.shangchuan));
        }
    }

    /**
     * Same steps as serachfuwu, for mode "2".
     */
    private void serachdian() {
        catid="2";
        tv_fuwuordianpu.setText("店铺");
        if ("".equals(searchkey)){
            tv_sousuo.setText("狗狗洗澡");
            tv_sousuo.setTextColor(getResources().getColor(R.color.tv_gray));
        }else {
            tv_sousuo.setText(searchkey);
            tv_sousuo.setTextColor(getResources().getColor(R.color.shangchuan));
        }
    }

    private void initListener() {
        svShuaxin.setType(SpringView.Type.FOLLOW);
        svShuaxin.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted with a 100 ms delay, so it runs after this callback
                // returns. Clearing shua skips the loading dialog while the header animates.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh always restarts at page 1, whatever page load-more had
                        // reached.
                        page_ppp=1;
                        shua=false;
                        searchlist("1");
                    }
                }, 100);
            }

            @Override
            public void onLoadmore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
//                        执行数据加载操作
                        page_ppp++;
                        shua=false;
                        searchlist("2");
                    }
                }, 100);

            }
        });
        svShuaxin.setHeader(new AliHeader(this, R.drawable.ali, true));
        svShuaxin.setFooter(new AliFooter(this, false));
        lv_oslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only mode "1" rows open a detail screen, keyed by the row's os_id taken from
                // lists. In mode "2" a tap does nothing here.
                if ("1".equals(catid)){
                    Intent intent=new Intent(OslistActivity.this,Server_detail.class);
                    intent.putExtra("osid",lists.get(position).getOs_id());
                    startActivityForResult(intent,1);
                }

            }
        });
    }

    /**
     * Binds the views and registers this activity as the click listener for the controls that
     * onClick handles. ll_search, rl_fenlei and ll_fenlei get no listener: ll_search is the anchor
     * for the mode popup, and the other two are shown or hidden by searchlist.
     */
    private void initView() {
        iv_jiageshaixuan=findViewById(R.id.iv_jiageshaixuan);
        rl_jiageshaixuan=findViewById(R.id.rl_jiageshaixuan);
        rl_jiageshaixuan.setOnClickListener(this);
        tv_jiageshaixuan=findViewById(R.id.tv_jiageshaixuan);
        rl_juli=findViewById(R.id.rl_juli);
        rl_juli.setOnClickListener(this);
        tv_juli=findViewById(R.id.tv_juli);
        lLay_kword_cly=findViewById(R.id.lLay_kword_cly);
        lLay_kword_cly.setOnClickListener(this);
        ll_search=findViewById(R.id.ll_search);
        tv_fuwuordianpu=findViewById(R.id.tv_fuwuordianpu);
        tv_sousuo=findViewById(R.id.tv_sousuo);
        tv_sousuo.setOnClickListener(this);
        tv_gougou=findViewById(R.id.tv_gougou);
        tv_quanbufenlei=findViewById(R.id.tv_quanbufenlei);
        rl_gougou=findViewById(R.id.rl_gougou);
        rl_gougou.setOnClickListener(this);
        edtTxt_kwordch_goods=findViewById(R.id.edtTxt_kwordch_goods);
        rl_exit=findViewById(R.id.rl_exit);
        rl_exit.setOnClickListener(this);
        lv_oslist=findViewById(R.id.lv_oslist);
        rl_quanbufenlei=findViewById(R.id.rl_quanbufenlei);
        rl_quanbufenlei.setOnClickListener(this);
        svShuaxin=findViewById(R.id.springview);
        rl_fenlei=findViewById(R.id.rl_fenlei);
        ll_fenlei=findViewById(R.id.ll_fenlei);
    }

    /**
     * Builds a new focusable category grid popup on every call, anchored below v. The catid
     * parameter hides the field of the same name: "1" shows list2 and sets os_conid, "2" shows
     * list1 and sets os_objid.
     */
    private void showPopupWindow(View v, final String catid) {
        View contentView = LayoutInflater.from(OslistActivity.this).inflate(R.layout.os_pop_window, null);// 内容，宽度，高度
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        // The popup gets a white background before it is shown. Touches are passed on by the
        // interceptor above, which returns false.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.white));
        popupWindow.setBackgroundDrawable(dw);// 设置背景
        popupWindow.showAsDropDown(v);// 设置位置
        GridView gl_fenlei = (GridView) contentView.findViewById(R.id.gl_fenlei);
        if ("1".equals(catid)){

            PopWinAdapter popWinAdapter = new PopWinAdapter(OslistActivity.this,fenleitou);
            popWinAdapter.setList(list2);
            gl_fenlei.setAdapter(popWinAdapter);
            gl_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //执行切换分类
                    for (CategoryBean.DataBean.ConCatBean conCatBean : list2) {
                        conCatBean.setZhuangtai(false);
                    }
                    list2.get(position).setZhuangtai(true);
                    tv_quanbufenlei.setText(list2.get(position).getCon_name());
                    os_conid=list2.get(position).getCon_id();
                    // quanbu2id must follow the pick, because searchlist copies a non-empty
                    // quanbu2id over os_conid before posting.
                    quanbu2id=os_conid;
                    page_ppp=1;
                    searchlist("1");
                    popupWindow.dismiss();
                }
            });

        }
        if ("2".equals(catid)){
            PopWinGouAdapter popWinGouAdapter = new PopWinGouAdapter(OslistActivity.this,fenleitou);
            popWinGouAdapter.setList(list1);
            gl_fenlei.setAdapter(popWinGouAdapter);
            gl_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //执行切换分类
                    for (CategoryBean.DataBean.ObjCatBean objCatBean : list1) {
                        objCatBean.setZhuangtai(false);
                    }
                    list1.get(position).setZhuangtai(true);
                    tv_gougou.setText(list1.get(position).getObj_name());
                    os_objid=list1.get(position).getObj_id();
                    // Same reason as quanbu2id above: searchlist copies a non-empty quanbi1id over
                    // os_objid.
                    quanbi1id=os_objid;
                    page_ppp=1;
                    searchlist("1");
                    popupWindow.dismiss();
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
      switch (v.getId()){
          case R.id.rl_exit:
              //关闭
              finish();
              break;
          case R.id.lLay_kword_cly:
              //弹出popwindow
              if (popupwindow != null && popupwindow.isShowing()) {
                  popupwindow.dismiss();

              } else {
                  initmPopupWindow();
                  popupwindow.showAsDropDown(v, 0, 5);
              }
              break;
          case R.id.tv_sousuo:
              //携带catid跳到搜索页
              Intent intent = new Intent(this, OsSearchActivity.class);
              intent.putExtra("catId", catid);
              startActivityForResult(intent, 1);
              break;
          case R.id.rl_gougou:
              //狗狗品种
              showPopupWindow(rl_quanbufenlei, "2");
              break;
          case R.id.rl_quanbufenlei:
              //全部分类
              showPopupWindow(rl_quanbufenlei, "1");
              break;
          case R.id.rl_juli:
              //距离排序
              //设置为 0 价格也为0
              os_czPrice="0";
              iv_jiageshaixuan.setImageDrawable(getResources().getDrawable(R.mipmap.jiage));
              tv_jiageshaixuan.setTextColor(getResources().getColor(R.color.shangchuan));
              //执行切换距离
              if ("2".equals(distance)){
                  Log.i("zml","11111");
                  distance="1";
                  tv_juli.setTextColor(getResources().getColor(R.color.xuan));
              }else {
                  Log.i("zml","222222222");
                  distance="2";
                  tv_juli.setTextColor(getResources().getColor(R.color.shangchuan));
              }


              page_ppp=1;
              searchlist("1");
              break;

          case R.id.rl_jiageshaixuan:
              // A price tap clears the distance highlight and then advances the cycle. For
              // example, starting from "0", three taps give "1", "2" and then "0" with the plain
              // icon again.
              distance="2";
              tv_juli.setTextColor(getResources().getColor(R.color.shangchuan));
              //执行切换价格
              if ("0".equals(os_czPrice)){
                  //切换为1
                  os_czPrice="1";
                  iv_jiageshaixuan.setImageDrawable(getResources().getDrawable(R.mipmap.jiage2));
                  tv_jiageshaixuan.setTextColor(getResources().getColor(R.color.xuan));
              }else  if ("1".equals(os_czPrice)){
                  //切换为 2
                  os_czPrice="2";
                  iv_jiageshaixuan.setImageDrawable(getResources().getDrawable(R.mipmap.jiage1));
                  tv_jiageshaixuan.setTextColor(getResources().getColor(R.color.xuan));
              }else if ("2".equals(os_czPrice)){
                  //切换为 0
                  os_czPrice="0";
                  iv_jiageshaixuan.setImageDrawable(getResources().getDrawable(R.mipmap.jiage));
                  tv_jiageshaixuan.setTextColor(getResources().getColor(R.color.shangchuan));
              }
              //执行搜索
              page_ppp=1;
              searchlist("1");
              break;
          default:
              break;
      }
    }

    /**
     * Loads the category lists used by the popups. It sends only the two app parameters and never
     * changes the result list.
     */
    public void request() {
        if (dg==null){
            dg=new LoadingDialog(this);
        }
        // dg is shared with searchlist, so whichever reply comes first dismisses the dialog.
        dg.show();
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");

        FinalHttp fh = new FinalHttp();
        fh.post("http://service.example/index.php?m=Czserve&a=getServeCat", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // The reply is cast to String and parsed with Gson. A parse error or
                        // missing data throws into the catch below, and the dialog is still
                        // dismissed after it.
                        Log.e("返回结果", (String) t);
                        Gson gson = new Gson();
                        try {
                            CategoryBean res = gson.fromJson((String) t, CategoryBean.class);
                            Log.e("返回结果", String.valueOf(res.getMsg()));
                            String result = res.getResult();
                            if ("1".equals(result)) {//查询成功
                                Log.i("yang5", "进来了");
                                //获取分类图标前缀
                                fenleitou=res.getImgprefix().get(0);
                                list1 = new ArrayList<CategoryBean.DataBean.ObjCatBean>();
                                // The leading "全部" entry of list1 is marked only when quanbi1id is
                                // null. list2's leading entry is also marked when quanbu2id is
                                // empty.
                                CategoryBean.DataBean.ObjCatBean quanbu = new CategoryBean.DataBean.ObjCatBean();
                                quanbu.setObj_name("全部");
                                if (quanbi1id==null){
                                    quanbu.setZhuangtai(true);
                                }
                                list1.add(quanbu);
                                List<CategoryBean.DataBean.ObjCatBean> objCat = res.getData().getObjCat();
                                for (CategoryBean.DataBean.ObjCatBean cat : objCat) {
                                    // A server entry whose obj_id equals the preselected quanbi1id
                                    // is marked and its name is shown on tv_gougou. For example, a
                                    // dxid of "5" marks the entry with obj_id "5", while "全部"
                                    // stays unmarked because quanbi1id is not null.
                                    if (quanbi1id!=null&&!"".equals(quanbi1id)&&quanbi1id.equals(cat.getObj_id())){
                                        cat.setZhuangtai(true);
                                        tv_gougou.setText(cat.getObj_name());
                                    }
                                    list1.add(cat);
                                }

                                list2 = new ArrayList<CategoryBean.DataBean.ConCatBean>();
                                CategoryBean.DataBean.ConCatBean quanbu2 = new CategoryBean.DataBean.ConCatBean();
                                quanbu2.setCon_name("全部");
                                if (quanbu2id==null||"".equals(quanbu2id)){
                                    quanbu2.setZhuangtai(true);
                                }
                                list2.add(quanbu2);
                                List<CategoryBean.DataBean.ConCatBean> conCat = res.getData().getConCat();
                                for (CategoryBean.DataBean.ConCatBean sat : conCat) {
                                    // Same matching for list2: the entry whose con_id equals
                                    // quanbu2id is marked and named on tv_quanbufenlei.
                                    if (quanbu2id!=null&&!"".equals(quanbu2id)&&quanbu2id.equals(sat.getCon_id())){
                                        sat.setZhuangtai(true);
                                        tv_quanbufenlei.setText(sat.getCon_name());
                                    }

                                    list2.add(sat);
                                }

                                Log.i("yang5", "lis2:" + list2.size());

                            } else {
                                // Any result other than "1" shows the server's msg and leaves
                                // list1 and list2 as they were.
                                CustomToast.showToast(OslistActivity.this, res.getMsg(), 1000);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //隐藏加载 进度条
                        if (dg!=null){
                            dg.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (dg!=null){
                            dg.dismiss();
                        }
                        CustomToast.showToast(OslistActivity.this,"网络不可用",1000);
                    }
                });
    }

    /**
     * huanye表示下拉上拉
     * @param huanye 1:刷新 2:加载更多
     */
    public void searchlist(final String huanye) {
        //非下拉刷新、上拉加载时显示加载框
        if (shua){
            if (dg==null){
                dg=new LoadingDialog(this);
            }
            dg.show();
        }
        Log.i("yang","appid:YOUR_APP_ID--appselect:YOUR_APP_SELECT--lat:"+OsLatLng.lat+"--lng:"+OsLatLng.lng+"--distance:"+distance+"--os_objid:"+os_objid+"--page:"+page_ppp+"--os_conid:"+os_conid+"--searchType:"+catid+"--keyword:"+searchkey+"--os_czPrice:"+os_czPrice);

        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        params.put("lat", OsLatLng.lat+"");
        params.put("lng",OsLatLng.lng+"");
        params.put("distance", distance);
        Log.i("zml","distance:"+distance);
        // The preselected or picked id wins over os_objid whenever it is non-empty.
        if (quanbi1id!=null&&!"".equals(quanbi1id)){
            os_objid=quanbi1id;
        }
        params.put("os_objid", os_objid);
        // Same precedence rule for the content category: quanbu2id wins over os_conid when
        // non-empty.
        if (quanbu2id!=null&&!"".equals(quanbu2id)){
            os_conid=quanbu2id;
        }
        params.put("page", String.valueOf(page_ppp));
        params.put("os_conid", os_conid);
        params.put("searchType", catid);
        params.put("keyword", searchkey);
        params.put("os_czPrice", os_czPrice);
        // Captures the mode at send time. Both callbacks compare it with the current catid to
        // detect a mode switch made while the request was in flight.
        final String mode=catid;
        FinalHttp fh = new FinalHttp();
        fh.post("http://service.example/index.php?m=CzserveIndex&a=searchServeList", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.e("返回结果", (String) t);
                        Gson gson = new Gson();
                        // A reply sent under another mode than the current one is dropped. The
                        // rest is parsed by the mode held in catid.
                        if (!mode.equals(catid)){
                            return;
                        }
                        if ("1".equals(catid)){
                            // Mode "1" shows the category bars; the mode "2" branch below hides
                            // them.
                            rl_fenlei.setVisibility(View.VISIBLE);
                            ll_fenlei.setVisibility(View.VISIBLE);
                            try {
                                Server_listBean res = gson.fromJson((String) t, Server_listBean.class);
                                String result = res.getResult();
                                if ("1".equals(result)) {//查询成功
                                    // A page-1 reply replaces the adapter's rows and image prefix
                                    // and sets page_ppp back to 1. A later page is appended to the
                                    // adapter's current list; an empty page only shows a toast.
                                    if ("1".equals(huanye)){//huanye表示下拉上拉
                                        lists = res.getData();
                                        page_ppp=1;
                                        String tout=res.getImgprefix().get(0);
                                        osListAdapter.setList(lists);
                                        osListAdapter.setTout(tout);
                                    }
                                    else {
                                        // Appends to the adapter's own list, not to lists. Replies
                                        // are appended in the order they arrive.
                                        osListAdapter.getList().addAll(res.getData());
                                        if (res.getData().size()<1){
                                            CustomToast.showToast(OslistActivity.this,"没有更多的服务",1000);
                                        }

                                    }

                                    osListAdapter.notifyDataSetChanged();

                                } else {
                                    //没有数据
                                    CustomToast.showToast(OslistActivity.this, res.getMsg(), 1000);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //隐藏加载 进度条
                            if (dg!=null){
                                dg.dismiss();
                            }
                        }else {
                            // Mode "2" hides both category bars and parses the reply as a shop
                            // list.
                            rl_fenlei.setVisibility(View.GONE);
                            ll_fenlei.setVisibility(View.GONE);
                            try {
                                Os_dplistBean res = gson.fromJson((String) t, Os_dplistBean.class);
                                Log.e("返回结果", res.getMsg());
                                String result = res.getResult();
                                if ("1".equals(result)) {//查询成功
                                    // Same replace-or-append rule as in mode "1", applied to
                                    // osDpListAdapter and lists2.
                                    if ("1".equals(huanye)){//huanye表示下拉上拉
                                        lists2 = res.getData();
                                        page_ppp=1;
                                        String tout=res.getImgprefix().get(0);
                                        osDpListAdapter.setTou(tout);
                                        osDpListAdapter.setList(lists2);
                                    }
                                    else {
                                        osDpListAdapter.getList().addAll(res.getData());
                                        if (res.getData().size()<1){
                                            CustomToast.showToast(OslistActivity.this,"没有更多的店铺",1000);
                                        }

                                    }

                                    osDpListAdapter.notifyDataSetChanged();

                                } else {
                                    //没有数据
                                    CustomToast.showToast(OslistActivity.this, res.getMsg(), 1000);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //隐藏加载 进度条
                            if (dg!=null) {
                                dg.dismiss();
                            }
                        }
                        //关闭下拉上拉
                       svShuaxin.onFinishFreshAndLoad();
                        shua=true;


                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (dg!=null){
                            dg.dismiss();
                        }
                        CustomToast.showToast(OslistActivity.this,"网络不可用",1000);
                        // Only a failed load-more in the still-current mode undoes the page
                        // increment. For example, a failed request for page 3 returns page_ppp to
                        // 2, so the next pull asks for page 3 again.
                        if ("2".equals(huanye)&&mode.equals(catid)){
                            page_ppp--;
                        }
                        //关闭下拉上拉
                        svShuaxin.onFinishFreshAndLoad();
                        shua=true;
                    }
                });
    }

    @SuppressLint({"InlinedApi", "InflateParams"})
    public void initmPopupWindow() {
        // 获取自定义布局文件pop_ossearch.xml的视图
        View customView = getLayoutInflater().inflate(R.layout.pop_ossearch,
                null, false);
        // 创建PopupWindow实例,宽度和高度均为WRAP_CONTENT

        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup gets a background drawable and focus, and a new instance is shown below
        // ll_search each time the popup is opened.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true);
        popupwindow.setAnimationStyle(R.style.AnimTools);
        popupwindow.showAsDropDown(ll_search, 0, 5);


        LinearLayout text_popc_baby = (LinearLayout) customView.findViewById(R.id.text_popc_baby);
        LinearLayout text_popc_store = (LinearLayout) customView.findViewById(R.id.text_popc_store);

            text_popc_baby.setOnClickListener(new android.view.View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // Unlike serachfuwu, this leaves searchkey and tv_sousuo unchanged, so the current
                // keyword and category ids are posted in the new mode as well.
                catid="1";
                tv_fuwuordianpu.setText("服务");
                page_ppp=1;
                osListAdapter = new OsListAdapter( OslistActivity.this);
                lv_oslist.setAdapter(osListAdapter);
                //执行搜索，切换adapter
                searchlist("1");
                popupwindow.dismiss();
            }
        });

        // 店铺的点击事件
        text_popc_store.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The same steps as the service entry for mode "2". The current keyword and
                // category ids carry over into the new query.
                catid="2";
                tv_fuwuordianpu.setText("店铺");
                osDpListAdapter=new OsDpListAdapter(OslistActivity.this,OslistActivity.this);
                lv_oslist.setAdapter(osDpListAdapter);
                page_ppp=1;
                popupwindow.dismiss();
                //执行数据装填
                searchlist("1");
            }
        });


        // A touch that reaches the root view itself, outside the two clickable entries, closes the
        // popup and drops the reference. The next lLay_kword_cly tap then builds a fresh popup.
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


}
