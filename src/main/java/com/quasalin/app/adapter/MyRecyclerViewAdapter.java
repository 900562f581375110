/*
 * Feeds a RecyclerView of search results, one row per GetSearchGoods, showing its title and a
 * picture whose URL is the base url, the item's p_photopic, a size string and its pictype joined
 * together. Each row's title view gets a height drawn at random once, when the adapter is built,
 * so heights stay fixed while scrolling. Click callbacks are optional and set through the setters;
 * they reach only rows bound after the setter has been called.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.SearchGoodsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder> {
    private Context context;
    List<SearchGoodsBean.GetSearchGoods> gshData;
    private FinalBitmap bitmap ;//获取网络图片
    private String url;
    /**
     * Holds one height per item, filled in the constructor; items added to gshData afterwards have
     * no entry, and heightList.get throws for their positions.
     */
    private List<Integer> heightList;
    private OnRecyclerItemClickListener mOnItemClickListener;
    private onRecyclerItemLongClickListener mOnItemLongClickListener;

    public MyRecyclerViewAdapter(Context context, List<SearchGoodsBean.GetSearchGoods> gshData, String url) {
        this.context = context;
        this.gshData = gshData;
        this.url =  url;
        bitmap = FinalBitmap.create(context);
        heightList = new ArrayList<>();
        for (int i = 0, n = gshData.size(); i < n; i++) {
            // nextInt(200) returns 0 to 199, so each height lies between 100 and 299 pixels.
            int height = new Random().nextInt(200) + 100;
            heightList.add(height);
        }
    }

    @Override
    public MyRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_submission_data,
                parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return gshData.size();
    }

    @Override
    public void onBindViewHolder(final MyRecyclerViewAdapter.MyViewHolder holder, final int position) {
        holder.textView.setText(gshData.get(position).p_title);
        // Even positions request the "400" image variant and odd positions the "200" one; the size
        // string sits between p_photopic and pictype in the URL.
        if(position % 2 == 0){
            bitmap.display(holder.mImageview, url + gshData.get(position).p_photopic + "400" + gshData.get(position).pictype);
        }else{
            bitmap.display(holder.mImageview, url + gshData.get(position).p_photopic + "200" + gshData.get(position).pictype);
        }
        // The stored height is applied on every bind, so a recycled holder takes on the height of
        // the item it now shows.
        ViewGroup.LayoutParams params = holder.textView.getLayoutParams();
        params.height = heightList.get(position);
        holder.textView.setLayoutParams(params);

        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's position is read when the click happens, not the position
                    // captured at bind time.
                    mOnItemClickListener.onItemClick(v,holder.getPosition());
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            // Returning true marks the long press as consumed, so no normal click follows it.
            holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    return true;
                }
            });
        }

    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public void setOnItemLongClickListener(onRecyclerItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }
    /**
     * Caches the title TextView and image view of one row so binding avoids repeated findViewById
     * calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView mImageview;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.img_item_sub_data_title);
            mImageview = (ImageView) itemView.findViewById(R.id.img_item_sub_data_img);

        }
    }
    /**
     * Receives the tapped view and the holder's position at the time of the click.
     */
    public interface OnRecyclerItemClickListener{
        void onItemClick(View view , int position);
    }

    public interface onRecyclerItemLongClickListener{
        void onItemLongClick(View view , int position);
    }
}
