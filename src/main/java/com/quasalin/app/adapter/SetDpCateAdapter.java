/*
 * Lists top-level shop categories, each row showing the name, sort order, edit and delete icons
 * and a nested MyListView of its child categories served by a new SetDpTCateAdapter. Edit opens
 * AdddpCateActivity with the category's fields and flag "2". Delete opens a TongzhiDg dialog,
 * which requires the context to be a DpCateActivity because it is cast to one. From the dialog, a
 * signed delete request is posted, and only a reply with result "1" removes the row from catedata
 * and redraws the list. Child categories are deleted inside SetDpTCateAdapter against their own
 * list.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.AdddpCateActivity;
import com.quasalin.app.DpCateActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.DpCateBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.TongzhiDg;
import com.quasalin.app.utils.TongzhiDialog;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ToaUtis;
import com.fedorvlasov.lazylist.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDpCateAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference and must not be null, since getCount calls size() on
     * it. Successful deletes remove entries from it directly.
     */
    private List<DpCateBean.DataBean> catedata;
    /**
     * sdta and son are reassigned on every getView call, so they only ever point at the last row
     * that was bound.
     */
    SetDpTCateAdapter sdta;
    private List<DpCateBean.DataBean.SonBean> son;
    TongzhiDg tzd;

    public SetDpCateAdapter(Context context, List<DpCateBean.DataBean> dataBeen) {
        this.context = context;
        this.catedata = dataBeen;
        inflater = LayoutInflater.from(context);
        tzd=new TongzhiDg();
    }

    @Override
    public int getCount() {
        return catedata.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the DataBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new view is inflated and auto-sized; BaseViewHolder.get then looks up each child
        // by id on the view, whether it is new or recycled.
        if (convertView == null) {
            convertView= inflater.inflate(R.layout.ev_item_group_dp_cate,null);
            AutoUtils.autoSize(convertView);
        }
        TextView ont_title= BaseViewHolder.get(convertView,R.id.ont_title);
        TextView tv_one_paixu= BaseViewHolder.get(convertView,R.id.tv_one_paixu);
        ImageView tv_bianji= BaseViewHolder.get(convertView,R.id.tv_bianji);
        final ImageView tv_del= BaseViewHolder.get(convertView,R.id.tv_del);
        MyListView Lv_list= BaseViewHolder.get(convertView,R.id.Lv_list);

        ont_title.setText(catedata.get(position).getDp_flname());
        tv_one_paixu.setText("排序 "+catedata.get(position).getDp_orderid());



        // A fresh child adapter is built on every bind, so a recycled row always shows the
        // children of the position it now holds.
        son = catedata.get(position).getSon();
            sdta= new SetDpTCateAdapter(son,context);
            Lv_list.setAdapter(sdta);
            sdta.notifyDataSetChanged();




        //绑定点击事件
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Throws ClassCastException if the adapter was built with a context other than
                // DpCateActivity.
                tzd.showNormalDialog("您确定要删除当前店铺分类吗？", "确定", "取消",(DpCateActivity) context, new TongzhiDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // onYesClick only closes the dialog; the delete request is sent from the
                        // onNoClick callback below.
                        tzd.hide();
                    }
                }, new TongzhiDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {

                        tzd.hide();
                        //提交删除方法
                        httpdel(catedata.get(position).getDp_id(),position);
                    }
                });
            }
        });

        tv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AdddpCateActivity reads these extras by the keys used here, so a renamed key
                // must also change on the receiving side.
                Intent in_bianji=new Intent(context, AdddpCateActivity.class);
                in_bianji.putExtra("dpcatid",catedata.get(position).getDp_id());
                in_bianji.putExtra("flid",catedata.get(position).getDp_flid());
                in_bianji.putExtra("flname",catedata.get(position).getDp_flname());
                in_bianji.putExtra("order",catedata.get(position).getDp_orderid());
                in_bianji.putExtra("dp_parname",catedata.get(position).getDp_parname());
                in_bianji.putExtra("flag","2");
                context.startActivity(in_bianji);
            }
        });

        return convertView;
    }

    private void httpdel(String dpcatid,final int pos) {
        // map holds the same userid and dpcatid that are posted and is the input to
        // BaseMethod.sign; sign itself is not part of map.
        Map<String,String> map = new HashMap<>();
        // If no user id is cached, an empty string is sent and signed.
        map.put("userid", CacheUtils.getString(context,"user_id",""));
        map.put("dpcatid",dpcatid);

        AjaxParams params = new AjaxParams();
        params.put("userid",CacheUtils.getString(context,"user_id",""));
        params.put("dpcatid",dpcatid);

        params.put("sign", BaseMethod.sign(map));


        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=Czdpcat&a=delCat", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // A reply that is not JSON, or that lacks "result", throws JSONException. The
                    // error is printed, a message is shown and the list stays unchanged.
                    JSONObject obj = new JSONObject(o.toString());
                    // Only a result of "1" counts as success; any other value shows the server's
                    // msg text and keeps the row.
                    if (obj.getString("result").equals("1")) {

                        // The row is removed by the captured index and then redrawn; the nested
                        // child adapters are rebuilt as the rows bind again.
                        catedata.remove(pos);
                        notifyDataSetChanged();
                        ToaUtis.show(context,"删除成功");

                    }else{
                        ToaUtis.show(context,obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToaUtis.show(context,"删除失败");
                }

            }

            // On a network failure the list is left untouched and a message is shown.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToaUtis.show(context,"删除失败");
            }
        });
    }
}
