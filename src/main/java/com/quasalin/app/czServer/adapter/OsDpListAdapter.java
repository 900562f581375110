/*
 * Binds a list of shops to rows built from item_osdplist, each showing a photo, name, sales count,
 * distance in metres and up to two recommended services taken from getTjserve. The caller sets the
 * photo URL prefix with setTou and the data with setList before the list is drawn. getCount treats
 * a null list as empty. Tapping rl_gengduo passes the shop's dp id to BaseMethod.ishuoti. Tapping
 * a service block starts Server_detail through the given activity with the service's os_id as the
 * "osid" extra.
 */
package com.quasalin.app.czServer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czServer.Server_detail;
import com.quasalin.app.czServer.bean.Os_dplistBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OsDpListAdapter extends BaseAdapter {
    /**
     * Prefix placed in front of each getDp_photopic path when the row is bound, so it must be set
     * before getView runs.
     */
    String tou;
    List<Os_dplistBean.DataBean> list;
    Context context;
    FinalBitmap bitmap;
    Activity activity;

    public void setTou(String tou) {
        this.tou = tou;
    }

    public List<Os_dplistBean.DataBean> getList() {
        return list;
    }

    public void setList(List<Os_dplistBean.DataBean> list) {
        this.list = list;
    }

    /**
     * The Context inflates rows and builds Intents, while the Activity is kept separately because
     * Server_detail is launched with startActivityForResult on it, so the result returns to that
     * activity.
     */
    public OsDpListAdapter(Context c,Activity activity) {
        this.context = c;
        bitmap = FinalBitmap.create(c);
        this.activity= activity;
    }

    @Override
    public int getCount() {
        return list ==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so the same shop gets a different id if the list is
        // reordered or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // Only a new row is inflated and tagged with a fresh holder; a recycled row reuses the
        // holder stored in its tag.
        if(convertView==null){
            convertView = View.inflate(context, R.layout.item_osdplist,null);
            hodler =new ViewHodler();
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // Every bind looks the children up again from convertView, so the holder fields match the
        // current view whether it was just inflated or recycled.
        hodler.iv_dianputouxiang= (ImageView) convertView.findViewById(R.id.iv_dianputouxiang);
        hodler.tv_dianpumingcheng= (TextView) convertView.findViewById(R.id.tv_dianpumingcheng);
        hodler.tv_yishou= (TextView) convertView.findViewById(R.id.tv_yishou);
        hodler.tv_juli= (TextView) convertView.findViewById(R.id.tv_juli);
        hodler.tv_jiage1= (TextView) convertView.findViewById(R.id.tv_jiage1);
        hodler.tv_jiage2= (TextView) convertView.findViewById(R.id.tv_jiage2);
        hodler.tv_mingcheng1= (TextView) convertView.findViewById(R.id.tv_mingcheng1);
        hodler.tv_mingcheng2= (TextView) convertView.findViewById(R.id.tv_mingcheng2);
        hodler.rl_gengduo= (RelativeLayout) convertView.findViewById(R.id.rl_gengduo);
        hodler.ll_item2= (LinearLayout) convertView.findViewById(R.id.ll_item2);
        hodler.rl_item2= (RelativeLayout) convertView.findViewById(R.id.rl_item2);
        hodler.rl_dibu= (RelativeLayout) convertView.findViewById(R.id.rl_dibu);
        hodler.rl_item1= (RelativeLayout) convertView.findViewById(R.id.rl_item1);
        hodler.ll_item1= (LinearLayout) convertView.findViewById(R.id.ll_item1);

            bitmap.display(hodler.iv_dianputouxiang,tou+list.get(position).getDp_photopic());
            hodler.tv_dianpumingcheng.setText(list.get(position).getDp_name());
            hodler.tv_yishou.setText("已售"+list.get(position).getOs_sales()+"份");
            hodler.tv_juli.setText("距离我"+list.get(position).getDistance()+"m");
            // Each click handler captures the final position and reads list at click time, so it
            // acts on whatever list holds at that index when tapped.
            hodler.rl_gengduo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseMethod.ishuoti(context,list.get(position).getDp_id());
                }
            });
            // With two or more recommended services both blocks show; with one, only the first
            // shows and the second is hidden; with none, both are hidden. The GONE branches are
            // needed because a recycled row may still display blocks from an earlier shop.
            if(list.get(position).getTjserve().size()>0){
                hodler.rl_item1.setVisibility(View.VISIBLE);
                hodler.ll_item1.setVisibility(View.VISIBLE);

                hodler.tv_jiage1.setText("¥"+list.get(position).getTjserve().get(0).getOs_czPrice());
                hodler.tv_mingcheng1.setText(list.get(position).getTjserve().get(0).getOs_name());

                hodler.ll_item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, Server_detail.class);
                        intent.putExtra("osid",list.get(position).getTjserve().get(0).getOs_id());
                        // The activity receives the result from Server_detail with request code 1.
                        activity.startActivityForResult(intent,1);
                    }
                });
            } else {
                hodler.rl_item1.setVisibility(View.GONE);
                hodler.ll_item1.setVisibility(View.GONE);
            }
            if(list.get(position).getTjserve().size()>1){
                hodler.ll_item2.setVisibility(View.VISIBLE);
                hodler.rl_item2.setVisibility(View.VISIBLE);

                hodler.tv_jiage2.setText("¥"+list.get(position).getTjserve().get(1).getOs_czPrice());
                hodler.tv_mingcheng2.setText(list.get(position).getTjserve().get(1).getOs_name());

                hodler.ll_item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, Server_detail.class);
                        intent.putExtra("osid",list.get(position).getTjserve().get(1).getOs_id());
                        activity.startActivityForResult(intent,1);
                    }
                });
            } else {
                hodler.ll_item2.setVisibility(View.GONE);
                hodler.rl_item2.setVisibility(View.GONE);
            }
            // Only the last row hides its bottom bar; recycled rows get it back
            if((position+1)==list.size()){
                hodler.rl_dibu.setVisibility(View.GONE);
            } else {
                hodler.rl_dibu.setVisibility(View.VISIBLE);
            }
        return convertView;
    }

    public static class ViewHodler{
        ImageView iv_dianputouxiang;
        TextView tv_dianpumingcheng,tv_yishou,tv_juli,tv_jiage1,tv_jiage2,tv_mingcheng1,tv_mingcheng2;
        RelativeLayout rl_gengduo,rl_dibu,rl_item1,rl_item2;
        LinearLayout ll_item2,ll_item1;
    }
}
