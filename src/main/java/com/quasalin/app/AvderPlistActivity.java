/*
 * Lets the user pick one product category, either a top-level group or one of its children, and
 * returns the chosen id to the caller. After a signed request for the ad slot info returns a
 * two-level catlist, entries matching the incoming catid extra are pre-ticked.
 * MyStoreFirstClfyAdapter draws each group with a nested child list built by
 * MyStoreClfyChildAdapter. Both levels keep a single selection by clearing the is_check flags of
 * the shared list before setting one. Each pick is reported through Saveid into the catid field,
 * which the save button returns with result code 200.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.AddAdverBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AvderPlistActivity extends BaseActivity {

    private RelativeLayout relLay_storeset_back;
    private ListView lv_list;
    private TextView tv_save;
    /**
     * Chosen category id. It may name a group or a child, since both levels report their id into
     * this one field.
     */
    private String catid="";
    MyStoreFirstClfyAdapter mtfca;
    private List<AddAdverBean.DataBean.CatlistBean> catlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_adver_plist);
        initview();
        getAdverinfo();
        Listen();
    }
    private void initview() {
        catid=getIntent().getStringExtra("catid");
        Log.i("zml","catid:"+catid);
        relLay_storeset_back= (RelativeLayout) findViewById(R.id.relLay_storeset_back);
        lv_list= (ListView) findViewById(R.id.lv_list);
        tv_save= (TextView) findViewById(R.id.tv_save);
    }
    /**
     * Same signed request as the single-product screen; only the catlist part of the reply is used
     * here.
     */
    private void getAdverinfo() {
        //获取添加广告位信息
        Map<String, String> map = new HashMap<>();
        map.put("userid", CacheUtils.getString(this, "user_id", ""));
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("userid", CacheUtils.getString(this, "user_id", ""));
        ajaxParams.put("sign", BaseMethod.sign(map));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://api.example/index.php?m=Czdpadver&a=getAdverinfo", ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                Log.i("zml", "获取添加广告位信息:" + o.toString());
                Gson g = new Gson();
                AddAdverBean aadb = g.fromJson(o.toString(), AddAdverBean.class);
                catlist = aadb.getData().getCatlist();
                // Checks both levels against catid, so an id matching a group ticks that group and
                // one matching a child ticks that child. Nothing is cleared first because the list
                // is freshly parsed.
                for (int i=0;i<catlist.size();i++){
                    if (catlist.get(i).getId().equals(catid)){
                        catlist.get(i).setIs_check(true);
                    }
                    for (int j=0;j<catlist.get(i).getCat().size();j++){
                        if (catlist.get(i).getCat().get(j).getId().equals(catid)){
                            catlist.get(i).getCat().get(j).setIs_check(true);
                        }
                    }
                }
                // The adapter holds this same list object, so the flag changes made in its click
                // handlers are what getView later reads.
                mtfca=new MyStoreFirstClfyAdapter(AvderPlistActivity.this,catlist);
                lv_list.setAdapter(mtfca);
                mtfca.notifyDataSetChanged();
                // 绑定监听器
                mtfca.setmItemOnClickListener(new MyStoreFirstClfyAdapter.Saveid() {
                    @Override
                    public void saveid(String str) {
                        catid = str;
                        Log.i("zml", "catid:" + catid);
                    }
                });
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }

    private void Listen() {
        //保存
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty catid means no category is chosen, so the screen stays open with a
                // prompt.
                if (catid.equals("")){
                    ToaUtis.show(AvderPlistActivity.this, "请选择商品列表");
                }else{
                    Intent in=new Intent();
                    in.putExtra("catid",catid);
                    // Returns result code 200 with the catid extra for the caller's
                    // onActivityResult.
                    setResult(200,in);
                    finish();
                }
            }
        });
        //返回
        relLay_storeset_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * 一级商品分类适配器
     */
    private static class MyStoreFirstClfyAdapter extends BaseAdapter {
        /**
         * The list is shared with the activity. Selection lives in its is_check flags, not in the
         * adapter.
         */
        private List<AddAdverBean.DataBean.CatlistBean> catlist;
        private Context context;
        /**
         * Set through setmItemOnClickListener after the adapter is attached. Taps call it
         * directly, so it must be set before the user can tap a row.
         */
        private Saveid saveClickListener;

        public MyStoreFirstClfyAdapter(Context context,
                                       List<AddAdverBean.DataBean.CatlistBean> catlist) {
            this.catlist = catlist;
            this.context = context;
        }

        @Override
        public int getCount() {

            return catlist.size();
        }

        @Override
        public Object getItem(int position) {

            return catlist.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }


        /**
         * Recycles row views through a holder stored as the view tag. The child adapter and both
         * click listeners are rebuilt on every call because each one captures this row's position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyStoreFClfyActivity.ViewHodler holder = null;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.item_mystore_clfy_group, null);
                holder = new MyStoreFClfyActivity.ViewHodler();
                holder.tvTitle = (TextView) convertView
                        .findViewById(R.id.tv_item_ms_group_title);
                holder.lLayGroup = (RelativeLayout) convertView
                        .findViewById(R.id.lLay_item_ms_group);
                holder.mlvChild = (MyListView) convertView
                        .findViewById(R.id.mlv_item_sp_child);
                holder.ivGroupTag = (ImageView) convertView
                        .findViewById(R.id.iv_item_ms_group_tag);
                convertView.setTag(holder);
            } else {
                holder = (MyStoreFClfyActivity.ViewHodler) convertView.getTag();
            }
            Log.e("position", position + "");
            // getIs_check returns a Boolean that may be null. Null counts as unchecked and hides
            // the tag icon.
            if (catlist.get(position).getIs_check() != null
                    && catlist.get(position).getIs_check()) {
                holder.ivGroupTag.setVisibility(View.VISIBLE);
            } else {
                holder.ivGroupTag.setVisibility(View.GONE);
            }

            holder.tvTitle.setText(catlist.get(position).getDp_flname());
            // A group without a child list gets a null adapter, so a recycled row does not keep
            // showing another group's children.
            if (catlist.get(position).getCat() != null) {
                MyStoreClfyChildAdapter childAdapter = new MyStoreClfyChildAdapter(
                        context, catlist.get(position).getCat(), position);
                holder.mlvChild.setAdapter(childAdapter);
                holder.mlvChild
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int childPosition, long id) {
                                // A child tap clears every group and every child flag, then ticks
                                // only the tapped child. For example, tapping child 0 under group
                                // 1 leaves catlist[1].cat[0] as the only checked entry, hides all
                                // group tags, and sends that child's id to the callback.
                                for (int i = 0; i < catlist.size(); i++) {
                                    catlist.get(i).setIs_check(false);
                                    for (int j = 0; j < catlist.get(i).getCat().size(); j++) {
                                        catlist.get(i).getCat().get(j)
                                                .setIs_check(false);
                                    }
                                }
                                for (int j = 0; j < catlist.get(position).getCat()
                                        .size(); j++) {
                                    if (j == childPosition) {
                                        catlist.get(position).getCat().get(j)
                                                .setIs_check(true);
                                        saveClickListener.saveid(catlist.get(position).getCat().get(j).getId());
                                    } else {
                                        catlist.get(position).getCat().get(j)
                                                .setIs_check(false);
                                    }
                                }

                                // Redraws the groups, and each redrawn group gets a fresh child
                                // adapter, so the new flags show at both levels.
                                notifyDataSetChanged();

                            }
                        });
            } else {
                holder.mlvChild.setAdapter(null);
            }

            holder.lLayGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A group tap clears every child, then sets only the tapped group. For
                    // example, tapping group 2 leaves catlist[2] as the only checked entry and
                    // sends catlist[2].getId() to the callback.
                    for (int i = 0; i < catlist.size(); i++) {
                        for (int j = 0; j < catlist.get(i).getCat().size(); j++) {
                            catlist.get(i).getCat().get(j).setIs_check(false);
                        }
                    }
                    for (int i = 0; i < catlist.size(); i++) {
                        if (i == position) {
                            catlist.get(i).setIs_check(true);
                            saveClickListener.saveid(catlist.get(i).getId());
                        } else {
                            catlist.get(i).setIs_check(false);
                        }
                    }
                    notifyDataSetChanged();

                }

            });
            return convertView;

        }

        public void setmItemOnClickListener(Saveid listener) {
            this.saveClickListener = listener;
        }

        /**
         * 选中分类的回调接口
         */
        public interface Saveid {
            public void saveid(String str);

        }
    }
    /**
     * Draws one group's children from the list handed in by the group adapter, and shows the tag
     * icon for each child whose is_check is true. It holds no click logic, since taps are handled
     * by the listener on the group row's child list.
     */
    public static class MyStoreClfyChildAdapter extends BaseAdapter {
        private Context context;
        private int GroupPosition;
        private List<AddAdverBean.DataBean.CatlistBean.CatBean> cat;

        public MyStoreClfyChildAdapter(
                Context context, List<AddAdverBean.DataBean.CatlistBean.CatBean> cat, int GroupPosition) {
            this.context = context;
            this.cat = cat;
            this.GroupPosition = GroupPosition;

        }

        @Override
        public int getCount() {
            return cat.size();
        }

        @Override
        public Object getItem(int position) {
            return cat.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyStoreFClfyActivity.ChildHodler holder = null;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.item_mystore_clfy_child, null);
                holder = new MyStoreFClfyActivity.ChildHodler();
                holder.tvTitle = (TextView) convertView
                        .findViewById(R.id.tv_item_ms_child_title);
                holder.lLayChild = (RelativeLayout) convertView
                        .findViewById(R.id.lLay_item_ms_child);
                holder.ivChildTag = (ImageView) convertView
                        .findViewById(R.id.iv_item_ms_child_tag);
                convertView.setTag(holder);
            } else {
                holder = (MyStoreFClfyActivity.ChildHodler) convertView.getTag();
            }

            // Null is treated as unchecked, as it is for groups.
            if (cat.get(position).getIs_check() != null
                    && cat.get(position).getIs_check()) {
                holder.ivChildTag.setVisibility(View.VISIBLE);
            } else {
                holder.ivChildTag.setVisibility(View.GONE);
            }
            holder.tvTitle.setText(cat.get(position).getDp_flname());

            return convertView;
        }
    }

    /**
     * Holds a group row's views: container, title, tag icon and nested child list.
     */
    public static class ViewHodler {

        public RelativeLayout lLayGroup;
        public TextView tvTitle;// 标题
        public ImageView ivGroupTag;// 分组标识
        public MyListView mlvChild;

    }

    /**
     * Holds a child row's title, container and tag icon.
     */
    public static class ChildHodler {
        public TextView tvTitle;
        public RelativeLayout lLayChild;
        public ImageView ivChildTag;// 子分组标识

    }
}
