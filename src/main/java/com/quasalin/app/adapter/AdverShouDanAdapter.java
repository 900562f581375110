package com.quasalin.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasalin.app.R;
import com.quasalin.app.bean.AddAdverBean;
import com.fedorvlasov.lazylist.BaseViewHolder;

import java.util.List;

/**
 * Adapts a list of cwlist beans for single-choice picking with the same row layout as
 * AdverDanAdapter: each row shows a picture and title, and its background shows whether it is
 * checked. Tapping a row checks it, unchecks every other row, redraws, and hands the row's p_id to
 * the Saveid listener set through setmItemOnClickListener. The choice is kept in the beans' check
 * flags, so the caller's own list shows it.
 */
public class AdverShouDanAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AddAdverBean.DataBean.CwlistBean> cwlist;
    private String ip;
    public AdverShouDanAdapter(Context context, List<AddAdverBean.DataBean.CwlistBean> cwlist, String ip) {
        this.context = context;
        this.cwlist = cwlist;
        this.inflater = LayoutInflater.from(context);
        this.ip = ip;
    }
    
    @Override
    public int getCount() {
        return cwlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are inflated only when none is recycled; setting the background in both branches
        // clears any check state left from a reused row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_adver_dan, null);
        }
        ImageView img_pic = BaseViewHolder.get(convertView, R.id.img_pic);
        TextView tv_title = BaseViewHolder.get(convertView, R.id.tv_title);
        RelativeLayout Llay_group = BaseViewHolder.get(convertView, R.id.Llay_group);
        if(cwlist.get(position).is_check()){
            Llay_group.setBackgroundResource(R.drawable.llay_circle_bg_white4);
        }else{
            Llay_group.setBackgroundResource(R.drawable.llay_circle_bg_white3);
        }
        // The picture URL joins ip, the picture name, "400" and the type; for name c1 and type
        // .png the path is ip followed by c1400.png.
        Glide.with(context).load(ip+cwlist.get(position).getP_picname()+"400"+cwlist.get(position).getP_pictype()).into(img_pic);
        tv_title.setText(cwlist.get(position).getP_title());
        //选中的数据
        //gv选中不选中
        Llay_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setmItemOnClickListener must have been called before any row is tapped, because
                // the listener is called directly.
                for (int i = 0; i < cwlist.size(); i++) {
                    if(i==position){
                        cwlist.get(i).setIs_check(true);
                        saveClickListener.saveid(cwlist.get(i).getP_id());
                    }else{
                        cwlist.get(i).setIs_check(false);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the p_id of each tapped row.
     */
    private  AdverShouDanAdapter.Saveid saveClickListener;

    public interface Saveid {
        public void saveid(String id);
    }

    public void setmItemOnClickListener(AdverShouDanAdapter.Saveid saveid) {
        this.saveClickListener =saveid;
    }
}
