/*
 * Binds a list of advertisement blocks into a RecyclerView, where each block carries a style
 * string from "1" to "6" that picks one of six banner layouts. getItemViewType turns the style
 * into a view type, onCreateViewHolder inflates the matching layout, and MyViewHolder looks up
 * only that layout's views. onBindViewHolder then loads each ad picture through a shared
 * FinalBitmap loader, building each address by putting adUrl in front of the ad_pic value. Taps on
 * the pictures go to an optional OnItemClickListener with the block's position and the ad's index
 * inside the block.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.GuanggaoweiBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * The view type of a row equals its numeric style, so RecyclerView only reuses a holder for blocks
 * of the same style.
 */
public class GuanggaoweiAdapter extends RecyclerView.Adapter<GuanggaoweiAdapter.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Backing data: each entry supplies the style string, a title and an ordered ads list, of
     * which the first one to five pictures are shown; getItemCount reports its size.
     */
    List<GuanggaoweiBean.DataBean> list;
    /**
     * A single image loader, created in the constructor and reused for every picture of every
     * holder.
     */
    private FinalBitmap bt;
    /**
     * Base prefix joined to each ad_pic by plain string concatenation, with no separator inserted
     * between the two parts.
     */
    String adUrl;
    int kuan;

    /**
     * Keeps the caller's list reference itself, and every count, type and bind call reads that
     * list, so changes to it appear only once the RecyclerView is told to refresh.
     */
    public GuanggaoweiAdapter(Context context, List<GuanggaoweiBean.DataBean> list, String adUrl) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        bt = FinalBitmap.create(context);
        this.adUrl = adUrl;
        this.kuan = kuan;
    }


    /**
     * Stays null until setOnItemClickListener is called, and onBindViewHolder attaches tap
     * handlers only when it is non-null.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Callback for a tapped picture: vpPosition is the holder's position read at the moment of the
     * tap, and position is the picture's index within that block's ads list, from 0 to 4.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int vpPosition, int position);
    }

    /**
     * Rows bound before this call get no tap handlers until they are bound again, so set the
     * listener before the data is shown, or refresh the list afterwards.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 为ViewHolder关联布局，并创建实例
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflates all six layouts on every call and keeps only the one the switch below picks;
        // the other five are discarded.
        View view_1 = inflater.inflate(R.layout.banner_style_one, viewGroup, false);
        View view_2 = inflater.inflate(R.layout.banner_style_two, viewGroup, false);
        View view_3 = inflater.inflate(R.layout.banner_style_three, viewGroup, false);
        View view_4 = inflater.inflate(R.layout.banner_style_four, viewGroup, false);
        View view_5 = inflater.inflate(R.layout.banner_style_five, viewGroup, false);
        View view_6 = inflater.inflate(R.layout.banner_style_six, viewGroup, false);

        // Every case below, default included, replaces this, so the method never returns null.
        MyViewHolder myViewHolder = null;
        // Each view type from 1 to 6 pairs layout N with a holder built for style N, so the holder
        // looks up that layout's ids.
        switch (viewType){
            case 1:
                myViewHolder = new MyViewHolder(view_1, 1);
                break;
            case 2:
                myViewHolder = new MyViewHolder(view_2, 2);
                break;
            case 3:
                myViewHolder = new MyViewHolder(view_3, 3);
                break;
            case 4:
                myViewHolder = new MyViewHolder(view_4, 4);
                break;
            case 5:
                myViewHolder = new MyViewHolder(view_5, 5);
                break;
            case 6:
                myViewHolder = new MyViewHolder(view_6, 6);
                break;
            // Reached by view type 0, which getItemViewType returns for any style outside "1" to
            // "6"; such rows get the one-picture layout.
            default:
                myViewHolder = new MyViewHolder(view_1, 1);
                break;
        }


        return myViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at 0, so an unrecognised style falls through to the default case in
        // onCreateViewHolder.
        int viewType = 0;
        // Maps the style string to the same number; for example, "4" gives view type 4.
        switch (list.get(position).getStyle()) {
            case "1":
                viewType = 1;
                break;
            case "2":
                viewType = 2;
                break;
            case "3":
                viewType = 3;
                break;
            case "4":
                viewType = 4;
                break;
            case "5":
                viewType = 5;
                break;
            case "6":
                viewType = 6;
                break;
            default:
                break;
        }
        return viewType;
    }

    /**
     * 绑定ViewHolder显示数据,和ListView中创建ViewHolder的方式一样，只用于数据显示即可。
     */
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        // Switches on the same style string as getItemViewType, so each case finds the fields its
        // holder filled. A style outside "1" to "6" binds nothing, which leaves the one-picture
        // layout as it was.
        switch (list.get(position).getStyle()) {
            case "1":

                // Style 1 shows only the first ad, so the block needs at least one entry in its
                // ads list.
                bt.display(myViewHolder.style_1_img,adUrl + list.get(position).getAds().get(0).getAd_pic());

                // Handlers are set anew on each bind and replace the ones left from the holder's
                // previous row.
                if(onItemClickListener!=null){
                    myViewHolder.style_1_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read when the picture is tapped, not taken from the
                            // bind call, so it reflects the holder's current place in the list.
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 0);
                        }
                    });
                }
                break;
            case "2":
                // Styles 2 to 6 share the title view and the first four picture fields; each field
                // points at that style's own ids.
                myViewHolder.style_23456_tv.setText(list.get(position).getTitle());

                // Picture i shows adUrl plus the ad_pic of ads.get(i), and the tap handler below
                // reports the same index i.
                bt.display(myViewHolder.style_23456_img1,adUrl + list.get(position).getAds().get(0).getAd_pic());
                bt.display(myViewHolder.style_23456_img2,adUrl + list.get(position).getAds().get(1).getAd_pic());
                bt.display(myViewHolder.style_23456_img3,adUrl + list.get(position).getAds().get(2).getAd_pic());
                // Ads are read by fixed index: with only three ads, get(3) throws
                // IndexOutOfBoundsException before any handler is set, so styles 2 to 4 need at
                // least four ads.
                bt.display(myViewHolder.style_23456_img4,adUrl + list.get(position).getAds().get(3).getAd_pic());

                // A tap on img1 reports index 0, on img2 index 1, and so on, matching the ads
                // loaded above.
                if(onItemClickListener!=null){
                    myViewHolder.style_23456_img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 0);
                        }
                    });
                    myViewHolder.style_23456_img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 1);
                        }
                    });
                    myViewHolder.style_23456_img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 2);
                        }
                    });
                    myViewHolder.style_23456_img4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 3);
                        }
                    });
                }

                break;
            // Same binding as style 2; only the layout, and so where the views sit, differs.
            case "3":
                myViewHolder.style_23456_tv.setText(list.get(position).getTitle());

                bt.display(myViewHolder.style_23456_img1,adUrl + list.get(position).getAds().get(0).getAd_pic());
                bt.display(myViewHolder.style_23456_img2,adUrl + list.get(position).getAds().get(1).getAd_pic());
                bt.display(myViewHolder.style_23456_img3,adUrl + list.get(position).getAds().get(2).getAd_pic());
                bt.display(myViewHolder.style_23456_img4,adUrl + list.get(position).getAds().get(3).getAd_pic());

                if(onItemClickListener!=null){
                    myViewHolder.style_23456_img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 0);
                        }
                    });
                    myViewHolder.style_23456_img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 1);
                        }
                    });
                    myViewHolder.style_23456_img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 2);
                        }
                    });
                    myViewHolder.style_23456_img4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 3);
                        }
                    });
                }

                break;
            // Same binding as style 2, on the style-four layout.
            case "4":
                myViewHolder.style_23456_tv.setText(list.get(position).getTitle());

                bt.display(myViewHolder.style_23456_img1,adUrl + list.get(position).getAds().get(0).getAd_pic());
                bt.display(myViewHolder.style_23456_img2,adUrl + list.get(position).getAds().get(1).getAd_pic());
                bt.display(myViewHolder.style_23456_img3,adUrl + list.get(position).getAds().get(2).getAd_pic());
                bt.display(myViewHolder.style_23456_img4,adUrl + list.get(position).getAds().get(3).getAd_pic());

                if(onItemClickListener!=null){
                    myViewHolder.style_23456_img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 0);
                        }
                    });
                    myViewHolder.style_23456_img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 1);
                        }
                    });
                    myViewHolder.style_23456_img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 2);
                        }
                    });
                    myViewHolder.style_23456_img4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 3);
                        }
                    });
                }

                break;
            // Like styles 2 to 4, plus a fifth picture, so the block needs at least five ads.
            case "5":
                myViewHolder.style_23456_tv.setText(list.get(position).getTitle());

                bt.display(myViewHolder.style_23456_img1,adUrl + list.get(position).getAds().get(0).getAd_pic());
                bt.display(myViewHolder.style_23456_img2,adUrl + list.get(position).getAds().get(1).getAd_pic());
                bt.display(myViewHolder.style_23456_img3,adUrl + list.get(position).getAds().get(2).getAd_pic());
                bt.display(myViewHolder.style_23456_img4,adUrl + list.get(position).getAds().get(3).getAd_pic());
                // ads.get(4) goes into style_56_img5, which only holders of style 5 and 6 fill.
                bt.display(myViewHolder.style_56_img5,adUrl + list.get(position).getAds().get(4).getAd_pic());

                if(onItemClickListener!=null){
                    myViewHolder.style_23456_img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 0);
                        }
                    });
                    myViewHolder.style_23456_img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 1);
                        }
                    });
                    myViewHolder.style_23456_img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 2);
                        }
                    });
                    myViewHolder.style_23456_img4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 3);
                        }
                    });
                    // The fifth picture reports index 4.
                    myViewHolder.style_56_img5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 4);
                        }
                    });
                }

                break;
            // Same binding as style 5, on the style-six layout.
            case "6":
                myViewHolder.style_23456_tv.setText(list.get(position).getTitle());

                bt.display(myViewHolder.style_23456_img1,adUrl + list.get(position).getAds().get(0).getAd_pic());
                bt.display(myViewHolder.style_23456_img2,adUrl + list.get(position).getAds().get(1).getAd_pic());
                bt.display(myViewHolder.style_23456_img3,adUrl + list.get(position).getAds().get(2).getAd_pic());
                bt.display(myViewHolder.style_23456_img4,adUrl + list.get(position).getAds().get(3).getAd_pic());
                bt.display(myViewHolder.style_56_img5,adUrl + list.get(position).getAds().get(4).getAd_pic());

                if(onItemClickListener!=null){
                    myViewHolder.style_23456_img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 0);
                        }
                    });
                    myViewHolder.style_23456_img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 1);
                        }
                    });
                    myViewHolder.style_23456_img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 2);
                        }
                    });
                    myViewHolder.style_23456_img4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 3);
                        }
                    });
                    myViewHolder.style_56_img5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int vpPosition = myViewHolder.getPosition();
                            onItemClickListener.onItemClick(view, vpPosition, 4);
                        }
                    });
                }

                break;

        }

    }

    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        // Counts blocks, not pictures: one block of style 5 is one row that shows five pictures.
        return list.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set only for style 1; it stays null in holders of every other style.
         */
        ImageView style_1_img;
        /**
         * Filled for styles 2 to 6 from that style's own title id, for example style3_title for
         * style 3.
         */
        TextView style_23456_tv;
        ImageView style_23456_img1;
        ImageView style_23456_img2;
        ImageView style_23456_img3;
        ImageView style_23456_img4;
        /**
         * Set only for styles 5 and 6.
         */
        ImageView style_56_img5;
        LinearLayout kuandu;
        /**
         * style comes from onCreateViewHolder and decides which ids are looked up; fields for the
         * other styles stay null, so this holder must only be bound to blocks of the same style.
         */
        public MyViewHolder(View itemView, int style) {
            super(itemView);
            switch (style) {
                case 1:
                    // The style-one layout has a single picture and no title.
                    style_1_img = (ImageView) itemView.findViewById(R.id.iv_home_banner_one);
                    break;
                case 2:
                    style_23456_tv = (TextView) itemView.findViewById(R.id.style2_title);
                    style_23456_img1 = (ImageView) itemView.findViewById(R.id.style2_img1);
                    style_23456_img2 = (ImageView) itemView.findViewById(R.id.style2_img2);
                    style_23456_img3 = (ImageView) itemView.findViewById(R.id.style2_img3);
                    style_23456_img4 = (ImageView) itemView.findViewById(R.id.style2_img4);
                    break;
                case 3:
                    style_23456_tv = (TextView) itemView.findViewById(R.id.style3_title);
                    style_23456_img1 = (ImageView) itemView.findViewById(R.id.style3_img1);
                    style_23456_img2 = (ImageView) itemView.findViewById(R.id.style3_img2);
                    style_23456_img3 = (ImageView) itemView.findViewById(R.id.style3_img3);
                    style_23456_img4 = (ImageView) itemView.findViewById(R.id.style3_img4);
                    break;
                case 4:
                    style_23456_tv = (TextView) itemView.findViewById(R.id.style4_title);
                    style_23456_img1 = (ImageView) itemView.findViewById(R.id.style4_img1);
                    style_23456_img2 = (ImageView) itemView.findViewById(R.id.style4_img2);
                    style_23456_img3 = (ImageView) itemView.findViewById(R.id.style4_img3);
                    style_23456_img4 = (ImageView) itemView.findViewById(R.id.style4_img4);
                    break;
                // Styles 5 and 6 look up a fifth picture id on top of the four shared with styles
                // 2 to 4.
                case 5:
                    style_23456_tv = (TextView) itemView.findViewById(R.id.style5_title);
                    style_23456_img1 = (ImageView) itemView.findViewById(R.id.style5_img1);
                    style_23456_img2 = (ImageView) itemView.findViewById(R.id.style5_img2);
                    style_23456_img3 = (ImageView) itemView.findViewById(R.id.style5_img3);
                    style_23456_img4 = (ImageView) itemView.findViewById(R.id.style5_img4);
                    style_56_img5 = (ImageView) itemView.findViewById(R.id.style5_img5);
                    break;
                case 6:
                    style_23456_tv = (TextView) itemView.findViewById(R.id.style6_title);
                    style_23456_img1 = (ImageView) itemView.findViewById(R.id.style6_img1);
                    style_23456_img2 = (ImageView) itemView.findViewById(R.id.style6_img2);
                    style_23456_img3 = (ImageView) itemView.findViewById(R.id.style6_img3);
                    style_23456_img4 = (ImageView) itemView.findViewById(R.id.style6_img4);
                    style_56_img5 = (ImageView) itemView.findViewById(R.id.style6_img5);
                    break;
            }
        }
    }

}
