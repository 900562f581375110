/*
 * Binds discounted ads to RecyclerView rows that show a picture, the current price and the old
 * price struck through. onCreateViewHolder inflates a row and MyViewHolder caches its views.
 * onBindViewHolder then fills those views from the AdsBean at that position. Tapping a row's
 * layout forwards the view and the holder's position to an optional OnItemClickListener.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.TejiaBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 描述：特惠的RecyclerView
 */
public class TeJiaAdapter extends RecyclerView.Adapter<TeJiaAdapter.MyViewHolder> {
    Context context;
    List<TejiaBean.DataBean.AdsBean> list;
    private FinalBitmap bt;
    LayoutInflater inflater;
    /**
     * Prefix of every ad picture address.
     */
    String adUrl;

    public TeJiaAdapter(Context context, String adUrl, List<TejiaBean.DataBean.AdsBean> list) {
        this.context = context;
        this.adUrl = adUrl;
        this.list = list;
        this.bt = FinalBitmap.create(context);
        inflater = LayoutInflater.from(context);
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TeJiaAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflating with the parent but without attaching lets the row take the parent's layout
        // params while RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.list_item_tejia, viewGroup, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, int position) {
        // Both prices get a "￥" prefix; for example, an old price of "99" shows as "￥99".
        viewHolder.ad_old_price.setText("￥" + list.get(position).getAdv_old_price());
        viewHolder.ad_price.setText("￥" + list.get(position).getAdv_price());
        //设置TextView的中划线
        viewHolder.ad_old_price.getPaint().setFlags(viewHolder.ad_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The address is adUrl, picname, the literal "200" and pictype. For example, "P/", "a_"
        // and ".png" give "P/a_200.png".
        bt.display(viewHolder.ad_picname, adUrl + list.get(position).getAdv_picname() + "200" + list.get(position).getAdv_pictype());

        viewHolder.tiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the adapter run with no listener set, in which case taps are
                // ignored.
                if (onItemClickListener != null) {
                    // The position is read when the tap happens rather than captured at bind, so
                    // it follows the row if items have shifted since.
                    int pos = viewHolder.getPosition();
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ad_picname;
        TextView ad_price;
        TextView ad_old_price;
        LinearLayout tiao;

        public MyViewHolder(View view) {

            super(view);
            ad_picname = (ImageView) view.findViewById(R.id.ad_picname);
            ad_price = (TextView) view.findViewById(R.id.ad_price);
            ad_old_price = (TextView) view.findViewById(R.id.ad_old_price);
            tiao = (LinearLayout) view.findViewById(R.id.tiao);

        }

    }
}
