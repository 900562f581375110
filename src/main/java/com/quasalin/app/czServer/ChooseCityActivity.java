/*
 * Lets the user search for a store address within one city and returns the picked place to the
 * caller. Each edit of the search box starts a POI search for the text in the city passed by the
 * launching intent. onPoiSearched keeps only the answer to the latest query and hands its items to
 * getAddress. That method reverse-geocodes the first item on a worker thread, stamps its district
 * and street on every item, and posts the built entries back to the main thread, where they
 * replace the list the adapter shows. Tapping a row returns that entry as the activity result and
 * closes the screen.
 */
package com.quasalin.app.czServer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.adapter.RvAddressSearchTextAdapter;
import com.quasalin.app.bean.AddressSearchTextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店地址
 */
public class ChooseCityActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    /**
     * City name read from the launching intent; it scopes every POI search.
     */
    private String city;
    /**
     * District and street of the most recent reverse-geocoded first result; written from the
     * worker thread in getAddress.
     */
    private String locStreet;
    private String locDistrict;

    /**
     * Reset to 0 on each new search and never advanced here, so only the first page is requested.
     */
    private int currentPage = 0;
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch poiSearch;
    /**
     * Latest query; onPoiSearched compares incoming results against it to drop answers to earlier
     * texts.
     */
    private PoiSearch.Query query;// Poi查询条件类
    /**
     * Items of the latest accepted result; getAddress compares its own list against this reference
     * to tell whether its search is still current.
     */
    private List<PoiItem> poiItems;// poi数据
    private RelativeLayout ll_bus;
    private RelativeLayout relLay_verify_back;//返回
    private GeocodeSearch geocoderSearch;
    private ListView lv_address;
    private EditText et_serach_text;
    /**
     * Backing list shared with the adapter; change it only on the main thread and call
     * notifyDataSetChanged afterwards.
     */
    private ArrayList<AddressSearchTextEntity> list = new ArrayList<>();
    /**
     * Result code sent back with the chosen address.
     */
    private final int DITU = 1000;
    private RvAddressSearchTextAdapter mRvAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choosecity);
        // Views and adapter are built first, then city is read, and only then are listeners
        // attached, so no search can start before city is set.
        initView();
        getinfo();
        Listen();
    }

    private void getinfo() {
        // Assumes the caller put extras on the intent; getExtras returns null otherwise and the
        // next line would throw.
        Bundle extras = getIntent().getExtras();
        city = extras.getString("city");
    }

    private void initView() {
        relLay_verify_back = (RelativeLayout) findViewById(R.id.rl_exit);
        lv_address = (ListView) findViewById(R.id.lv_address);
        et_serach_text = (EditText) findViewById(R.id.et_serach_text);
        mRvAddressAdapter = new RvAddressSearchTextAdapter(ChooseCityActivity.this, list);
        lv_address.setAdapter(mRvAddressAdapter);
        relLay_verify_back.setOnClickListener(this);
        geocoderSearch = new GeocodeSearch(ChooseCityActivity.this);
    }

    private void Listen() {
        //点击item
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, which matches the rows because the adapter was
                // built on this same list.
                AddressSearchTextEntity adst = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("address", adst);
                // The caller receives the entity under the key address with result code DITU.
                setResult(DITU, intent);
                finish();
            }
        });
        //搜索框改变时搜索poi
        et_serach_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including clearing the box, starts a new search; nothing waits for
                // typing to pause.
                String serach_text = et_serach_text.getText().toString();
                queryData(serach_text);
            }
        });


    }

    /**
     * poi搜索
     */
    private void queryData(String serach) {
        currentPage = 0;
        // Replacing query here is what makes onPoiSearched discard results that belong to earlier
        // texts.
        query = new PoiSearch.Query(serach, "", city);
        // 设置每页最多返回多少条poiitem
        query.setPageSize(20);
        // 设置查第一页
        query.setPageNum(currentPage);
        // A new PoiSearch per call; each reports back to onPoiSearched on this activity
        // asynchronously.
        poiSearch = new PoiSearch(ChooseCityActivity.this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Called before finish on back so the soft keyboard doesn't stay on screen after the activity
     * closes.
     */
    public void hideKeyBoard(EditText v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    /**
     * POI搜索结果回调
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 0 is acted on; any other code leaves the list unchanged and shows no message.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Drops answers to earlier queries, so a slow reply for old text can't overwrite a
                // newer one.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有检索关键字的城市信息
                    // The list is emptied right away, so it stays blank until getAddress posts the
                    // new entries, and stays blank if nothing was found.
                    list.clear();
                    mRvAddressAdapter.notifyDataSetChanged();
                    //通过第一个item获取逆地理编码
                    if (poiItems != null && poiItems.size() > 0) {
                        // Only the first item's point is reverse-geocoded; its district and street
                        // are reused for all items.
                        getAddress(poiItems.get(0).getLatLonPoint(), poiItems);
                    } else {
                        mRvAddressAdapter.notifyDataSetChanged();
                        ToastUtil.show(ChooseCityActivity.this, "对不起，没有搜索到相关数据！");
                    }
                }
            } else {
                ToastUtil.show(ChooseCityActivity.this, "对不起，没有搜索到相关数据！");
            }
        }
    }

    /**
     * 根据经纬度，获取地址信息和行政区及街道信息
     */
    public void getAddress(final LatLonPoint latLonPoint, final List<PoiItem> poiItems) {
        // 逆地址编码，根据经纬度返回相关地址信息和行政区。
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是原始坐标，还是火星坐标
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                        GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
                RegeocodeAddress address;
                try {
                    // Blocking call, which is why this runs on a new thread; an AMapException
                    // skips the update, leaving the list empty.
                    address = geocoderSearch.getFromLocation(query);
                    String district = address.getDistrict();
                    locDistrict = district;
                    Log.i("zml", district);
                    String street = null;
                    List<RegeocodeRoad> regeocodeRoads = address.getRoads();//获取街道信息
                    // street stays null when the answer has no roads or the first road is null.
                    if (regeocodeRoads != null && regeocodeRoads.size() > 0) {
                        RegeocodeRoad regeocodeRoad = regeocodeRoads.get(0);
                        if (regeocodeRoad != null) {
                            street = regeocodeRoad.getName();
                        }
                    }
                    locStreet = street;
                    // Entries go into a fresh list off the main thread; list itself isn't touched
                    // here.
                    final List<AddressSearchTextEntity> entries = new ArrayList<>();
                    // With three POIs, all three entries carry their own title, snippet and point
                    // but the same district and street taken from the first POI.
                    for (PoiItem poiItem : poiItems) {
                        AddressSearchTextEntity addressEntity = new AddressSearchTextEntity(poiItem.getTitle(),
                                poiItem.getSnippet(), false, poiItem.getLatLonPoint(), poiItem.getProvinceName(),
                                poiItem.getCityName(), district, street);
                        entries.add(addressEntity);
                    }
                    // The list and adapter may only be changed on the main thread, and only the
                    // entries of the current search are shown.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reference check: if onPoiSearched has since stored a newer result,
                            // these items no longer match and the entries are dropped.
                            if (poiItems == ChooseCityActivity.this.poiItems) {
                                list.clear();
                                list.addAll(entries);
                                mRvAddressAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Field initializer runs while the activity is constructed on the main thread, so runnables
     * posted from the worker run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mRvAddressAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 将latlon转为LatLonPoint
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        // Copies latitude and longitude into the search library's point type.
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    @Override
    public void onClick(View v) {
        // Only the back row is wired to this listener in initView.
        switch (v.getId()) {
            case R.id.rl_exit:
                hideKeyBoard(et_serach_text);
                finish();
                break;
        }
    }
}
