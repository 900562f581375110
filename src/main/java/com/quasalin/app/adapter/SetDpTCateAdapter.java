/*
 * Lists the child categories of one top-level category inside that parent row's nested list, each
 * row with name, sort order, edit and delete icons. Edit starts AdddpCateActivity with the same
 * extras and flag "2" that the parent adapter sends. Delete shows a TongzhiDg dialog, which needs
 * a DpCateActivity context because it casts to one. From the dialog, a signed request is posted,
 * and on a result of "1" the entry is removed from son and only this nested list is redrawn.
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

public class SetDpTCateAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the list given by the caller, which SetDpCateAdapter takes from getSon() of the parent
     * row. It must be non-null, because getCount calls size() on it.
     */
    private List<DpCateBean.DataBean.SonBean> son;
    TongzhiDg tzd;

    public SetDpTCateAdapter(List<DpCateBean.DataBean.SonBean> dataBeen, Context context) {
        this.son = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
        tzd=new TongzhiDg();
    }

    @Override
    public int getCount() {
        return son.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the SonBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new view is inflated and auto-sized; the child views are looked up by id on every
        // bind.
        if (convertView == null) {
            convertView= inflater.inflate(R.layout.ev_item_child_dp_cate,null);
            AutoUtils.autoSize(convertView);
        }
        TextView t_title= BaseViewHolder.get(convertView,R.id.t_title);
        TextView tv_t_paixu= BaseViewHolder.get(convertView,R.id.tv_t_paixu);
        ImageView iv_bianji= BaseViewHolder.get(convertView,R.id.iv_bianji);
        ImageView iv_del= BaseViewHolder.get(convertView,R.id.iv_del);
        t_title.setText(son.get(position).getDp_flname());
        tv_t_paixu.setText("排序 "+son.get(position).getDp_orderid());
        
        // The extras mirror those from the parent adapter, so AdddpCateActivity edits a child
        // category through the same keys.
        iv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in_bianji=new Intent(context, AdddpCateActivity.class);
                in_bianji.putExtra("dpcatid",son.get(position).getDp_id());
                in_bianji.putExtra("flid",son.get(position).getDp_flid());
                in_bianji.putExtra("flname",son.get(position).getDp_flname());
                in_bianji.putExtra("order",son.get(position).getDp_orderid());
                in_bianji.putExtra("dp_parname",son.get(position).getDp_parname());
                in_bianji.putExtra("flag","2");
                context.startActivity(in_bianji);
            }
        });
        
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast fails with ClassCastException unless this adapter was built with a
                // DpCateActivity context.
                tzd.showNormalDialog("您确定要删除当前店铺分类吗？", "确定", "取消",(DpCateActivity) context, new TongzhiDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // This callback only closes the dialog; the delete request is sent from
                        // onNoClick.
                        tzd.hide();
                    }
                }, new TongzhiDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {

                        tzd.hide();
                        //提交删除方法
                        httpdel(son.get(position).getDp_id(),position);
                    }
                });
            }
        });
        return convertView;
    }

    private void httpdel(String dpcatid,final int poss) {
        // The signature is computed over userid and dpcatid only, the same pair that is posted
        // next to sign.
        Map<String,String> map = new HashMap<>();
        map.put("userid", CacheUtils.getString(context,"user_id",""));
        map.put("dpcatid",dpcatid);

        AjaxParams params = new AjaxParams();
        // A missing cached user id falls back to an empty string, in both the posted fields and
        // the signed map.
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
                    // error is printed, a message is shown and nothing is removed.
                    JSONObject obj = new JSONObject(o.toString());
                    // Any result other than "1" shows the msg field and leaves son unchanged.
                    if (obj.getString("result").equals("1")) {

                        // Removes by the index captured at bind time, then redraws this nested
                        // list; the parent adapter is not notified here.
                        son.remove(poss);
                        ToaUtis.show(context,"删除成功");
                        notifyDataSetChanged();


                        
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
