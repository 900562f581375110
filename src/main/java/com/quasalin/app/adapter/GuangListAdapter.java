/*
 * Lists the user's advertisements with date, order id, category name, type name and a picture that
 * Glide loads from the ip prefix plus wl_pic. Each row has an edit button and a delete button.
 * Edit starts Add_AdverActivity with the ad bean and ip. Delete asks for confirmation through a
 * TongzhiDg dialog and then posts a signed delete request. The entry is removed from the held list
 * and the list redrawn only when the server reports result "1". The context must be a
 * GuanggaoManagerActivity, because the delete handler casts it.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quasalin.app.Add_AdverActivity;
import com.quasalin.app.GuanggaoManagerActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.AdverBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.TongzhiDg;
import com.quasalin.app.utils.TongzhiDialog;
import com.quasalin.app.view.ToaUtis;
import com.fedorvlasov.lazylist.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GuangListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AdverBean.DataBean> data;
    /**
     * Prefix for picture paths; it is also forwarded to the edit screen.
     */
    private String ip;
    /**
     * One dialog helper serves all rows; each delete tap shows it again, and its callbacks hide
     * it.
     */
    TongzhiDg tzd;
    public GuangListAdapter(Context context, List<AdverBean.DataBean> data,String ip) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.ip=ip;
        tzd=new TongzhiDg();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_guanggao, null);
        }
        // Views are fetched through BaseViewHolder on each bind, and here get returns the needed
        // type without a cast.
        TextView tv_wl_date=BaseViewHolder.get(convertView,R.id.tv_wl_date); 
        TextView wl_orderid=BaseViewHolder.get(convertView,R.id.wl_orderid);
        TextView tv_wl_fl_name=BaseViewHolder.get(convertView,R.id.tv_wl_fl_name);
         TextView tv_wl_type_name=BaseViewHolder.get(convertView,R.id.tv_wl_type_name);
          ImageView img_wl_pic=BaseViewHolder.get(convertView,R.id.img_wl_pic);
         Button btn_del=BaseViewHolder.get(convertView,R.id.btn_del);
         Button btn_bianji=BaseViewHolder.get(convertView,R.id.btn_bianji);
         tv_wl_date.setText(data.get(position).getWl_date());
         wl_orderid.setText(data.get(position).getWl_orderid());
         tv_wl_fl_name.setText(data.get(position).getWl_fl_name());
         tv_wl_type_name.setText(data.get(position).getWl_type_name());
         // Glide's RESULT strategy caches the decoded, resized image on disk rather than the raw
         // download.
         Glide.with(context).load(ip+data.get(position).getWl_pic()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(img_wl_pic);
         // Listeners are set again on every bind, so a recycled row acts on the position it now
         // shows.
         btn_del.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 tzd.showNormalDialog("您确定要删除当前广告吗？", "确定", "取消", (GuanggaoManagerActivity)context, new TongzhiDialog.onYesOnclickListener() {
                     @Override
                     public void onYesClick() {
                         tzd.hide();
                     }
                 }, new TongzhiDialog.onNoOnclickListener() {
                     @Override
                     public void onNoClick() {
                         tzd.hide();
                         // The dialog is hidden before the request, and the id is taken from the
                         // bean at this row's position.
                         httpdel(position,data.get(position).getWl_id());
                     }
                 });
             }
         });
         btn_bianji.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent in=new Intent(context, Add_AdverActivity.class);
                 Bundle bd=new Bundle();
                 // Each entry must be Serializable. The bean travels under "adver"
                 // inside a Bundle stored as "bean", with ip passed beside it.
                 bd.putSerializable("adver",data.get(position));
                 in.putExtra("bean",bd);
                 in.putExtra("ip",ip);
                 context.startActivity(in);
             }
         });
        return convertView;
    }
    private void httpdel(final int position, String id){
        Map<String, String>map=new HashMap<>();
        // The stored user id is read with an empty default, so with no stored id an empty userid
        // is sent.
        map.put("userid", CacheUtils.getString(context,"user_id",""));
        map.put("id",id);
        AjaxParams params=new AjaxParams();
        params.put("userid", CacheUtils.getString(context,"user_id",""));
        // The signature is built from a map holding the same userid and id values that are posted,
        // so the signed values match the request.
        params.put("sign",BaseMethod.sign(map));
        params.put("id",id);
        new FinalHttp().post("http://api.petshop.example/index.php?m=Czdpadver&a=delAdver", params,new AjaxCallBack<Object>(){
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("zml","删除广告位返回："+o.toString());
                try {
                    JSONObject jo=new JSONObject(o.toString());
                    // Any other result leaves the list untouched and shows no message; a malformed
                    // body ends in the JSONException catch.
                    if(jo.getString("result").equals("1")){
                        // Removes the entry at the position captured when the row was bound, then
                        // notifyDataSetChanged redraws every row from the shortened list.
                        data.remove(position);
                        notifyDataSetChanged();
                        ToaUtis.show(context,"删除广告位成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A network failure goes only to the base handler, so the list stays as it was.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
