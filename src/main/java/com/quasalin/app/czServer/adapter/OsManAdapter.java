/*
 * Binds a management list of services to item_osman rows, each showing an image, name, price and
 * number sold, with three action areas. Tapping rl_bianji, rl_xiajia or rl_shanchu sends the row's
 * os_id to the matching ListenerOs method, and what each action does is left to the listener. The
 * caller supplies the image prefix with setTou, the data with setList and the ListenerOs with
 * setListenerOs before rows are bound or tapped.
 */
package com.quasalin.app.czServer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.czServer.bean.OsManBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OsManAdapter extends BaseAdapter {
    List<OsManBean.DataBean> list;
    Context context;
    LayoutInflater inflater;

    FinalBitmap bitmap;
    String tou;
    public List<OsManBean.DataBean> getList() {
        return list;
    }
    public void setList(List<OsManBean.DataBean> list) {
        this.list = list;
    }

    public void setTou(String tou) {
        this.tou = tou;
    }

    /**
     * Receives every action click from the rows. It is called without a null check, so it must be
     * set before any row can be tapped.
     */
    ListenerOs listenerOs;

    public void setListenerOs(ListenerOs listenerOs) {
        this.listenerOs = listenerOs;
    }

    public OsManAdapter(Context c){
        inflater=LayoutInflater.from(c);
        this.context=c;
        bitmap=FinalBitmap.create(c);
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if(convertView==null){
            hold=new ViewHold();
            convertView=inflater.inflate(R.layout.item_osman,null);
            // Scales the layout once, when it is inflated, and recycled rows keep that scaling.
            AutoUtils.auto(convertView);
            convertView.setTag(hold);
            hold.iv_tu= (ImageView) convertView.findViewById(R.id.iv_tu);
            hold.tv_mingcheng= (TextView) convertView.findViewById(R.id.tv_mingcheng);
            hold.tv_jiaqian= (TextView) convertView.findViewById(R.id.tv_jiaqian);
            hold.tv_yishou= (TextView) convertView.findViewById(R.id.tv_yishou);
            hold.rl_bianji= (RelativeLayout) convertView.findViewById(R.id.rl_bianji);
            hold.rl_xiajia= (RelativeLayout) convertView.findViewById(R.id.rl_xiajia);
            hold.rl_shanchu= (RelativeLayout) convertView.findViewById(R.id.rl_shanchu);
        } else {
            hold= (ViewHold) convertView.getTag();
        }
        // Listeners are attached again on every bind because a recycled row now stands for a
        // different position. Each one captures the final position and reads list when clicked.
        hold.rl_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerOs.bianji(list.get(position).getOs_id());
            }
        });
        hold.rl_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerOs.xiajia(list.get(position).getOs_id());
            }
        });
        hold.rl_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerOs.shanchu(list.get(position).getOs_id());
            }
        });
        hold.tv_mingcheng.setText(list.get(position).getOs_name());
        // Price is prefixed with the full-width "￥" sign, then the getOs_czPrice value.
        hold.tv_jiaqian.setText("￥"+list.get(position).getOs_czPrice());
        Log.i("yang5","----"+list.get(position).getOs_sales());
        hold.tv_yishou.setText("已出售"+list.get(position).getOs_sales());
        // The URL is tou, the pic prefix, the literal "600" and the pic fix. Unlike the other
        // service lists, there is no placeholder branch when a part is null.
        bitmap.display(hold.iv_tu,tou+list.get(position).getOs_photo().getPicPrefix()+"600"+list.get(position).getOs_photo().getPicFix());
        return convertView;
    }
    static  class ViewHold{
         ImageView iv_tu;
         RelativeLayout rl_bianji,rl_xiajia,rl_shanchu;
         TextView tv_mingcheng,tv_jiaqian,tv_yishou;
    }
    /**
     * Each method receives only the os_id of the row that was tapped, so the implementer must look
     * up or reload any other data it needs.
     */
    public interface ListenerOs{
         void xiajia(String os_id);
         void bianji(String os_id);
         void shanchu(String os_id);
    }
}
