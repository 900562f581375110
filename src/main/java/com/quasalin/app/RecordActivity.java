/*
 * Shows the locally stored history of viewed goods, newest first, and lets the user delete one
 * entry, clear all of them or open a goods detail page. Records live in the FinalDb database
 * "MyDb" as GoodsDeltaileBean rows. dataAssign reloads tempList from the database, and every
 * deletion is followed by dataAssign and notifyDataSetChanged so the adapter matches the table.
 * onCreate opens the database and loads the list before viewInit attaches the adapter.
 */
package com.quasalin.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.GoodsDeltaileBean;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.view.QQListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

/**
 * 浏览记录界面
 */
public class RecordActivity extends BaseActivity {
    private Context context;
    private RelativeLayout relLayBack;
    private QQListView qqLvSeft;
    /**
     * Rows in the reverse of findAll order; dataAssign replaces this list, and the adapter always
     * reads the field, so it sees the new list.
     */
    private List<GoodsDeltaileBean> tempList = new ArrayList<GoodsDeltaileBean>();
    private MyAdpater myAdapter;
    private TextView tvClear;
    private FinalBitmap bitmap;
    private FinalDb db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_record);
        context = this;
        bitmap = FinalBitmap.create(context);
        //数据库得到所有数据
        db = FinalDb.create(context, "MyDb");
        // Must run before viewInit, because the adapter counts tempList as soon as it is attached.
        dataAssign();
        viewInit();
    }

    public void viewInit() {
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_record_back);
        tvClear = (TextView) findViewById(R.id.tv_record_clear_all);
        qqLvSeft = (QQListView) findViewById(R.id.lv_record_footstep);

        relLayBack.setOnClickListener(new onclick());
        tvClear.setOnClickListener(new onclick());

        myAdapter = new MyAdpater();
        qqLvSeft.setAdapter(myAdapter);
    }

    /**
     * 显示确认清空对话框
     */
    public void showPopWindows() {
        // The confirmation dialog's layout supplies separate yes and no buttons.
        View view = View.inflate(context, R.layout.dialog_msgdel_tzxx, null);
        TextView tvYes = (TextView) view.findViewById(R.id.tv_dialog_gg_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.tv_dialog_gg_no);

        final Dialog builder = new BaseDialog(context);
        builder.setContentView(view);
        builder.show();

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs before dismissing; the list is then reloaded and redrawn.
                clearAll();
                builder.dismiss();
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
     * 清空所有缓存
     */
    public void clearAll() {
        // 删除表里的所有记录
        db.deleteAll(GoodsDeltaileBean.class);
        // Reloading after the bulk delete leaves tempList empty, which the clear button then
        // reports with a toast.
        dataAssign();

        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 赋值
     */
    public void dataAssign() {
        // 查询table里面的所有数据
        tempList = db.findAll(GoodsDeltaileBean.class);
        // Reversing the order findAll returns puts the last stored rows first.
        Collections.reverse(tempList);
        // The loop only logs each title; it changes nothing.
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); i++)
                System.out.println("测试输出缓存记录"+tempList.get(i).getP_title());

        }
    }

    /**
     * 点击事件
     */
    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relLay_record_back:
                    finish();
                    break;
                case R.id.tv_record_clear_all:
                    // The confirmation dialog opens only when records exist; an empty list shows a
                    // toast instead.
                    if (tempList.size() > 0) {
                        showPopWindows();
                    } else {
                        CustomToast.showToast(context, "暂无浏览记录", 1500);
                    }
                    break;
            }
        }
    }

    /**
     * 历史浏览记录适配器
     */
    public class MyAdpater extends BaseAdapter {

        @Override
        public int getCount() {

            return tempList.size();
        }

        @Override
        public Object getItem(int position) {

            return tempList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are inflated once and their child views kept in a ViewHodler tag, so
            // recycled rows skip findViewById.
            ViewHodler holder = null;
            if (convertView == null) {
                convertView = View.inflate(RecordActivity.this, R.layout.item_qqlist_footstep, null);
                holder = new ViewHodler();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.txt_item_record_des);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.txt_item_record_price);
                holder.ivPic = (ImageView) convertView.findViewById(R.id.img_item_record_pic);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_record_time);
                holder.tv_goumai = (TextView) convertView.findViewById(R.id.tv_goumai);
                holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_item_record_delete);
                holder.Llay_all = (LinearLayout) convertView.findViewById(R.id.Llay_all);

                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }

            holder.tv_goumai.setText(tempList.get(position).getP_spxl() + "人购买");
            holder.tvTitle.setText(tempList.get(position).getP_title());
            holder.tvPrice.setText(tempList.get(position).getP_bbjg());
            long time = tempList.get(position).getTime();
            holder.tvTime.setText(DateUtils.getDateToString(time));
            // The image URL joins ip, photo path, the literal "200" and the picture type; for
            // example "h/", "p" and ".jpg" give "h/p200.jpg".
            bitmap.display(holder.ivPic, tempList.get(position).getIp() + tempList.get(position).getP_photopic() + "200" + tempList.get(position).getPictype());
            // 删除单条浏览记录
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is deleted by its database id, not its list position, and the list
                    // is reloaded before redrawing.
                    int id = tempList.get(position).getId();
                    db.deleteById(GoodsDeltaileBean.class, id);
                    dataAssign();
                    myAdapter.notifyDataSetChanged();
                }
            });

            holder.Llay_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored goods id is passed as "goods_id" to GoodsDetaileActivity.
                    String p_id = tempList.get(position).getP_id();

                    // 跳转到商品详情
                    Intent intent = new Intent(RecordActivity.this, GoodsDetaileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", p_id);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            return convertView;
        }
    }

    /**
     * 声明控件
     */
    public static class ViewHodler {
        public TextView tvTitle, tvPrice, tvTime, tvDelete,tv_goumai;
        public ImageView ivPic;
        public LinearLayout Llay_all;
    }
}
