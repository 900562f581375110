/*
 * Binds HuotiCateBean.DataBean categories to item_huoti_tuijian rows. Each row shows a picture
 * loaded from tou plus the item's getCat_pic value, and the category name. The list and the prefix
 * are fixed at construction and read on every getView call.
 */
package com.quasalin.app.czHuoti.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.czHuoti.bean.HuotiCateBean;
import com.fedorvlasov.lazylist.BaseViewHolder;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 热门推荐适配器
 */
public class HuotiHotAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HuotiCateBean.DataBean> catedata;
    private Context context;
    BitmapUtils bitmapUtils;
    String tou;
    public HuotiHotAdapter(Context context, List<HuotiCateBean.DataBean> catedata,String tou) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.catedata = catedata;
        bitmapUtils = new BitmapUtils(context);
        // Rows whose category picture fails to load show the zwt_zheng placeholder instead.
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.zwt_zheng);
        this.tou=tou;
    }

    public int getCount() {
        return catedata.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is offered for reuse; a recycled row gets its image
        // and name replaced below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_huoti_tuijian, null);
        }
        ImageView cat_pic = BaseViewHolder.get(convertView, R.id.cat_pic);
        TextView cat_name = BaseViewHolder.get(convertView, R.id.cat_name);
        // tou is prepended as given, so it must already end where getCat_pic continues the path.
        bitmapUtils.display(cat_pic,tou+catedata.get(position).getCat_pic());
        Log.i("appdbg","热门推荐图："+tou+catedata.get(0).getCat_pic());
        cat_name.setText(catedata.get(position).getCat_name());

        return convertView;
    }


}
