/*
 * Lets the user pick store categories from a two-level tree loaded from the server, then hands the
 * picks back to the calling activity. On every resume, getDpCate posts the user id and parses the
 * reply into firstData. It then restores earlier picks from the id list cached under "dpflIdJson"
 * and binds MyStoreFirstClfyAdapter. Each group row holds its own MyStoreClfyChildAdapter for its
 * sub-categories. Both adapters toggle the groupCheck and childCheck flags on the shared firstData
 * objects and redraw through groupAdapter. Save walks those flags, caches the chosen ids, and
 * returns ids and names with result code 700.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.GetMyStoreFClfy;
import com.quasalin.app.bean.MyStoreDpFlBean;
import com.quasalin.app.bean.MyStoreFClfyBean;
import com.quasalin.app.bean.SonData;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyStoreFClfyActivity extends BaseActivity {

    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy.
     */
    public static MyStoreFClfyActivity intance = null;
    private RelativeLayout Rel_null;
    private LinearLayout Llay_you;
    private RelativeLayout relLayBack;
    private ListView lvGroup;
    private MyStoreFirstClfyAdapter groupAdapter;
    private TextView tvSave;
    private LoadingDialog dialog;
    /**
     * Group list from the latest successful reply. It is shared by reference with both adapters
     * and read by the save handler, and stays null until a reply with data arrives.
     */
    private List<GetMyStoreFClfy> firstData;
    //存储选中分类id的list集合
    private List<String> tempList;
    //以<i></i>包裹的id和以-分隔的名称
    private String dpIds;
    private String dpNames;
    private Button btn_add, btn_add1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_store_fclfy);
        intance = this;
        viewInit();
        dialog = new LoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (intance == this) {
            intance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means categories added in AdddpCateActivity appear on return. Each reload
        // builds new objects, so on-screen checks are rebuilt from the cached id list rather than
        // kept.
        getDpCate();//获取店铺分类
    }

    public void viewInit() {
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_dpfl_one_back);
        lvGroup = (ListView) findViewById(R.id.lv_dpfl_one_group);
        tvSave = (TextView) findViewById(R.id.tv_dpfl_one_save);
        Llay_you = (LinearLayout) findViewById(R.id.Llay_you);
        Rel_null = (RelativeLayout) findViewById(R.id.Rel_null);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_add1 = (Button) findViewById(R.id.btn_add1);


        // Every click target gets its own onclick instance; the one handler tells them apart by
        // view id.
        tvSave.setOnClickListener(new onclick());
        relLayBack.setOnClickListener(new onclick());
        btn_add.setOnClickListener(new onclick());
        btn_add1.setOnClickListener(new onclick());

    }

    /**
     * 获取店铺分类
     */
    public void getDpCate() {
        AjaxParams params = new AjaxParams();
        // The user id comes from CacheUtils with "" as default, so a missing id is posted as an
        // empty value.
        params.put("userid", CacheUtils.getString(MyStoreFClfyActivity.this, "user_id", ""));
        Log.e("userid", CacheUtils.getString(MyStoreFClfyActivity.this, "user_id", ""));
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.shop.example/index.php?m=Czdpfb&a=getdpcate", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("获取店铺分类服务端返回结果", (String) t);
                dialog.dismiss();
                Gson gson = new Gson();
                try {
                    // The reply is parsed twice: first as HttpResult to read the result code, then
                    // as MyStoreFClfyBean for the data, but only when the code is "1". Any other
                    // code leaves the screen as it was. Parse errors, including a null result
                    // code, are caught below and only printed.
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    String result = res.getResult();
                    if (result.equals("1")) {
                        MyStoreFClfyBean bean = gson.fromJson((String) t, MyStoreFClfyBean.class);
                        // Non-null data shows the list layout Llay_you and hides Rel_null; null
                        // data does the reverse.
                        if (bean.data != null) {
                            Llay_you.setVisibility(View.VISIBLE);
                            Rel_null.setVisibility(View.GONE);

                            firstData = bean.data;

                            //获取本地存储的标签bean的Gson字符串
                            String dpJson = CacheUtils.getString(MyStoreFClfyActivity.this, "dpflIdJson", "");
                            // The cache holds a MyStoreDpFlBean whose tempList was written by the
                            // save handler. When the cache is empty, the tempList field keeps
                            // whatever it already held.
                            if (dpJson != null && !"".equals(dpJson)) {
                                MyStoreDpFlBean tBean = gson.fromJson(dpJson, MyStoreDpFlBean.class);
                                if (tBean.tempList != null) {
                                    tempList = tBean.tempList;
                                }
                            }


                            //设定本地标签选中(一级分类)
                            if (tempList != null && tempList.size() > 0) {
                                for (int i = 0; i < firstData.size(); i++) {
                                    if (tempList.contains(firstData.get(i).dp_id)) {
                                        firstData.get(i).setGroupCheck(true);
                                    }
                                    //设定本地标签选中(二级分类)
                                    List<SonData> sonDatas = firstData.get(i).sondata;
                                    if (sonDatas != null && sonDatas.size() > 0) {
                                        for (int j = 0; j < sonDatas.size(); j++) {
                                            if (tempList.contains(sonDatas.get(j).dp_id)) {
                                                sonDatas.get(j).setChildCheck(true);
                                            }
                                        }
                                    }
                                }
                            }

                            // A fresh adapter is built because firstData now points to a new list
                            // from this reply.
                            groupAdapter = new MyStoreFirstClfyAdapter(MyStoreFClfyActivity.this, firstData);
                            lvGroup.setAdapter(groupAdapter);
                        } else {
                            Llay_you.setVisibility(View.GONE);
                            Rel_null.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                CustomToast.showToast(MyStoreFClfyActivity.this, "网络出现状况，请检查网络", 1500);
            }
        });
    }

    /**
     * 一级分类列表的adapter，每项内嵌一个MyListView显示二级分类
     */
    public class MyStoreFirstClfyAdapter extends BaseAdapter {

        /**
         * Same list reference as the activity's firstData, so flag changes made here are seen by
         * the save handler.
         */
        private List<GetMyStoreFClfy> firstData;
        private Context context;

        public MyStoreFirstClfyAdapter(Context context, List<GetMyStoreFClfy> firstData) {
            this.firstData = firstData;
            this.context = context;
        }

        @Override
        public int getCount() {
            return firstData.size();
        }

        @Override
        public Object getItem(int position) {
            return firstData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHodler holder;
            if (convertView == null) {
                // Rows are recycled; views found once are kept in a ViewHodler stored as the row's
                // tag.
                convertView = View.inflate(context, R.layout.item_mystore_clfy_group, null);
                holder = new ViewHodler();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_ms_group_title);
                holder.lLayGroup = (RelativeLayout) convertView.findViewById(R.id.lLay_item_ms_group);
                holder.mlvChild = (MyListView) convertView.findViewById(R.id.mlv_item_sp_child);
                holder.ivGroupTag = (ImageView) convertView.findViewById(R.id.iv_item_ms_group_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }

            Log.e("position", "" + position);

            // The tick image mirrors groupCheck on every bind, so a recycled row never keeps the
            // previous item's tick.
            if (firstData.get(position).groupCheck) {
                holder.ivGroupTag.setVisibility(View.VISIBLE);
            } else {
                holder.ivGroupTag.setVisibility(View.GONE);
            }

            holder.tvTitle.setText(firstData.get(position).dp_flname);
            // A new child adapter is built on each bind, so after
            // groupAdapter.notifyDataSetChanged the nested list shows the current childCheck
            // flags. A group without sondata gets an empty adapter so a recycled row does not show
            // another group's children.
            if (firstData.get(position).sondata != null) {
                ArrayList<SonData> childDatas = firstData.get(position).sondata;
                MyStoreClfyChildAdapter childAdapter = new MyStoreClfyChildAdapter(context, childDatas, position);
                holder.mlvChild.setAdapter(childAdapter);
            } else {
                holder.mlvChild.setAdapter(new MyStoreClfyChildAdapter(context, new ArrayList<SonData>(), position));
            }


            // Tapping the group header toggles the group and forces every child to the same state:
            // checking the group checks all its children, and unchecking clears them.
            holder.lLayGroup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (firstData.get(position).isGroupCheck() == false) {
                        firstData.get(position).setGroupCheck(true);
                        List<SonData> tempData = firstData.get(position).sondata;
                        if (tempData != null && tempData.size() > 0) {
                            for (int i = 0; i < tempData.size(); i++) {
                                tempData.get(i).setChildCheck(true);
                            }
                        }
                    } else if (firstData.get(position).isGroupCheck() == true) {
                        firstData.get(position).setGroupCheck(false);
                        List<SonData> tempData = firstData.get(position).sondata;
                        if (tempData != null && tempData.size() > 0) {
                            for (int i = 0; i < tempData.size(); i++) {
                                tempData.get(i).setChildCheck(false);
                            }
                        }
                    }

                    // Redrawing the whole group list also rebuilds the child adapters, which is
                    // how the children's new ticks appear.
                    groupAdapter.notifyDataSetChanged();

                }
            });
            return convertView;
        }
    }

    /**
     * Lists one group's sub-categories. GroupPosition is the group's index in firstData, so a
     * child click can update that group's flag.
     */
    public class MyStoreClfyChildAdapter extends BaseAdapter {

        private int GroupPosition;
        private Context context;
        private ArrayList<SonData> childDatas;

        public MyStoreClfyChildAdapter(Context context, ArrayList<SonData> childDatas, int groupPosition) {
            this.context = context;
            this.childDatas = childDatas;
            this.GroupPosition = groupPosition;
        }

        @Override
        public int getCount() {
            return childDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return childDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChildHodler holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_mystore_clfy_child, null);
                holder = new ChildHodler();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_ms_child_title);
                holder.lLayChild = (RelativeLayout) convertView.findViewById(R.id.lLay_item_ms_child);
                holder.ivChildTag = (ImageView) convertView.findViewById(R.id.iv_item_ms_child_tag);
                convertView.setTag(holder);
            } else {
                holder = (ChildHodler) convertView.getTag();
            }
            if (childDatas.get(position).childCheck) {
                holder.ivChildTag.setVisibility(View.VISIBLE);
            } else {
                holder.ivChildTag.setVisibility(View.GONE);
            }
            holder.tvTitle.setText(childDatas.get(position).dp_flname);
            holder.lLayChild.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles only this child; the group flag is worked out again from all
                    // siblings below.
                    if (childDatas.get(position).isChildCheck() == false) {
                        childDatas.get(position).setChildCheck(true);
                    } else {
                        childDatas.get(position).setChildCheck(false);
                    }

                    // The group counts as checked when at least one child is checked; the loop
                    // stops at the first checked child. For example, with A checked and B
                    // unchecked, unchecking A leaves none checked, so the loop falls through and
                    // the group is cleared.
                    for (int i = 0; i < childDatas.size(); i++) {
                        if (childDatas.get(i).isChildCheck() == true) {
                            firstData.get(GroupPosition).setGroupCheck(true);
                            groupAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    firstData.get(GroupPosition).setGroupCheck(false);
                    groupAdapter.notifyDataSetChanged();

                }
            });
            return convertView;
        }
    }

    /**
     * Caches the group row's views in the convertView tag so findViewById runs only when a row is
     * first inflated.
     */
    public static class ViewHodler {
        public TextView tvTitle;
        public RelativeLayout lLayGroup;
        public ImageView ivGroupTag;
        public MyListView mlvChild;
    }

    /**
     * Same caching for child rows.
     */
    public static class ChildHodler {
        public TextView tvTitle;
        public RelativeLayout lLayChild;
        public ImageView ivChildTag;
    }

    /**
     * Click handler shared by the back view, the save view and both add buttons.
     */
    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relLay_dpfl_one_back:
                    finish();
                    break;
                case R.id.tv_dpfl_one_save:

                    // A new list on each save, so the cached ids hold only the checks made at this
                    // moment.
                    tempList = new ArrayList<>();
                    if (firstData != null) {
                        for (int i = 0; i < firstData.size(); i++) {
                            // Children are gathered only under checked groups; each checked
                            // group's id is added before the ids of its checked children.
                            if (firstData.get(i).isGroupCheck() == true) {
                                //存入一级分类的id
                                tempList.add(firstData.get(i).dp_id);

                                //取出一级分类的id、name
                                String groupId = firstData.get(i).dp_id;
                                String groupName = firstData.get(i).dp_flname;
                                // Ids are appended wrapped as <i>id</i>, and names are joined with
                                // "-". For example, group "1" Food with checked child "5" Snacks
                                // appends "<i>1</i><i>5</i>" and "Food-Snacks".
                                if (dpIds == null) {
                                    dpIds = "<i>" + groupId + "</i>";
                                } else {
                                    dpIds += "<i>" + groupId + "</i>";
                                }

                                if (dpNames == null) {
                                    dpNames = groupName;
                                } else {
                                    dpNames += "-" + groupName;
                                }

                                List<SonData> sonDatas = firstData.get(i).sondata;
                                if (sonDatas != null && sonDatas.size() > 0) {
                                    for (int j = 0; j < sonDatas.size(); j++) {

                                        if (sonDatas.get(j).isChildCheck() == true) {
                                            //存入二级分类的id
                                            tempList.add(sonDatas.get(j).dp_id);

                                            //取出二级分类的id、name
                                            String childId = sonDatas.get(j).dp_id;
                                            String childName = sonDatas.get(j).dp_flname;
                                            if (dpIds == null) {
                                                dpIds = "<i>" + childId + "</i>";
                                            } else {
                                                dpIds += "<i>" + childId + "</i>";
                                            }

                                            if (dpNames == null) {
                                                dpNames = childName;
                                            } else {
                                                dpNames += "-" + childName;
                                            }

                                        }
                                    }
                                }
                            }

                        }


                        // Logging only; nothing below depends on it.
                        if (tempList != null) {
                            if (tempList.size() > 0) {
                                for (int i = 0; i < tempList.size(); i++) {
                                    Log.e("id", tempList.get(i));
                                }
                            }
                        }

                        if (dpIds != null) {
                            Log.e("dpIds", dpIds);
                        }

                        if (dpNames != null) {
                            Log.e("dpNames", dpNames);
                        }

                        //将tempList存入本地缓存
                        Gson gson = new Gson();
                        // tempList is wrapped in MyStoreDpFlBean and stored as JSON under
                        // "dpflIdJson", the key getDpCate reads back to restore checks.
                        MyStoreDpFlBean bean = new MyStoreDpFlBean();
                        bean.setTempList(tempList);
                        String dpFlJson = gson.toJson(bean);
                        CacheUtils.putString(MyStoreFClfyActivity.this, "dpflIdJson", dpFlJson);

                        Intent i = new Intent();
                        i.putExtra("dpFlIds", dpIds);
                        i.putExtra("dpFlNames", dpNames);
                        Log.i("zml","dpNames:"+dpNames);
                        // The caller receives result code 700 with the extras "dpFlIds" and
                        // "dpFlNames".
                        setResult(700, i);
                        finish();
                    } else {
                        // Reached when no category list has loaded; it shows a toast and the
                        // screen stays open.
                        CustomToast.showToast(MyStoreFClfyActivity.this, "该商家暂未填加分类", 1500);
                    }

                    break;
                case R.id.btn_add:
                    //添加
                    Intent in = new Intent(MyStoreFClfyActivity.this, AdddpCateActivity.class);
                    in.putExtra("flag", "1");
                    startActivity(in);
                    break;
                case R.id.btn_add1:

                    Intent in1 = new Intent(MyStoreFClfyActivity.this, AdddpCateActivity.class);
                    in1.putExtra("flag", "1");
                    startActivity(in1);

                    break;

                default:
                    break;
            }
        }

    }


}
