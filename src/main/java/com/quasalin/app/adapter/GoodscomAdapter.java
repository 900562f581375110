/*
 * Lists product comments. Each row shows the commenter's picture, name, comment text and date from
 * a Goodscomment.DataBean. Pictures are loaded by one FinalBitmap created per adapter, using a
 * fixed host prefix joined to each user_pic path. Views are found through BaseViewHolder on every
 * bind rather than through a holder field.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.Goodscomment;
import com.fedorvlasov.lazylist.BaseViewHolder;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GoodscomAdapter extends BaseAdapter {
    private Context context;
    private List<Goodscomment.DataBean> data;
    private FinalBitmap bt;
    LayoutInflater inflater;
    public GoodscomAdapter(Context context, List<Goodscomment.DataBean> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.bt = FinalBitmap.create(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is nothing to recycle; otherwise the offered row
            // is reused as is.
            convertView = inflater.inflate(R.layout.list_item_goodscomme, null);
        }

        ImageView user_pic = (ImageView) BaseViewHolder.get(convertView, R.id.user_pic);
        TextView user_name = (TextView) BaseViewHolder.get(convertView, R.id.user_name);
        TextView pl_con = (TextView) BaseViewHolder.get(convertView, R.id.pl_con);
        TextView pl_date = (TextView) BaseViewHolder.get(convertView, R.id.pl_date);
        // user_pic is appended directly to the prefix, with nothing inserted between them.
        bt.display(user_pic, "http://img.petshop.example/user"+data.get(position).getUser_pic());
        user_name.setText(data.get(position).getUser_name());
        pl_con.setText(data.get(position).getPl_con());
        pl_date.setText(data.get(position).getPl_date());
        return convertView;
    }
}
