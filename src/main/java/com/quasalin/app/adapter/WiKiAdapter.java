/*
 * Fills an article list whose rows come in two layouts chosen by bk_type. Type "2" rows show a
 * title, a date and up to three pictures; other rows show a title, a time and one picture. The
 * picture field is taken as a bracketed, comma-separated list that is flattened into URLs. Titles
 * of articles whose id is found in the local "record" table are drawn grey, others dark. The first
 * row's title always gets a pin icon. getbitmap is a separate static helper that fetches and
 * decodes one image over HTTP.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.WiKiGoodsBean;
import com.quasalin.app.db.SearchSQLiteOpenHelper;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.utils.FitterBitmapUtils;
import com.fedorvlasov.lazylist.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WiKiAdapter extends BaseAdapter {
    private Context context;
    private List<WiKiGoodsBean.GetWiKiGoods> wkData;
    public ImageLoader imageLoader;
    private FinalBitmap bt;
    /**
     * Width given to FitterBitmapUtils to size every picture slot of a row.
     */
    private int width;
    /**
     * Local database read by hasData to decide each title's colour.
     */
    private SearchSQLiteOpenHelper helper;

    public WiKiAdapter(Context context, List<WiKiGoodsBean.GetWiKiGoods> wkData,int width){
        this.context=context;
        this.wkData=wkData;
        this.width=width;
        bt = FinalBitmap.create(context);
        imageLoader = new ImageLoader(context.getApplicationContext());
        helper = new SearchSQLiteOpenHelper(context);
    }
    /**
     * Blocks until the download ends, so on Android it has to run off the main thread. An
     * IOException returns null, and an OutOfMemoryError falls through with bitmap still null. The
     * stream and the connection are closed in every case.
     */
    public static Bitmap getbitmap(String imageUri) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL myFileUrl = new URL(imageUri);
            conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }
    @Override
    public int getCount() {
        return wkData.size();
    }

    @Override
    public Object getItem(int position) {
        return wkData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler holder;

        // A new row inflates the layout and stores all views in the holder; a recycled row takes
        // them from its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wiki_goods, null);
            holder = new ViewHodler();
            holder.tvMTitle = (TextView) convertView.findViewById(R.id.tv_itwiki_title);
            holder.tvMDate= (TextView) convertView.findViewById(R.id.tv_itwiki_date);
            holder.lLayMore = (LinearLayout) convertView.findViewById(R.id.lLay_itwiki_more);
            holder.ivFpic= (ImageView) convertView.findViewById(R.id.iv_itwiki_Fpic);
            holder.ivSpic= (ImageView) convertView.findViewById(R.id.iv_itwiki_Spic);
            holder.ivTpic= (ImageView) convertView.findViewById(R.id.iv_itwiki_Tpic);
            holder.tvAbout= (TextView) convertView.findViewById(R.id.tv_itwiki_about);
            holder.tvFtAbout= (TextView) convertView.findViewById(R.id.tv_itwiki_ftabout);
            holder.lLayF= (LinearLayout) convertView.findViewById(R.id.lLay_itwk_first);
            holder.tvFTitle= (TextView) convertView.findViewById(R.id.tv_itwk_title);
            holder.tvFTime= (TextView) convertView.findViewById(R.id.tv_itwk_time);
            holder.ivFPic= (ImageView) convertView.findViewById(R.id.img_itwk_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        String bk_isrecommend = wkData.get(position).bk_isrecommend;//是否是置顶
        if (bk_isrecommend.equals("1")){
        }

        holder.tvAbout.setText(wkData.get(position).bk_remark);
        holder.tvFtAbout.setText(wkData.get(position).bk_remark);
        // Picture slots of both layouts are sized on every call, whichever layout ends up visible.
        FitterBitmapUtils.WikiFitBitmap(width, holder.ivFpic);
        FitterBitmapUtils.WikiFitBitmap(width, holder.ivSpic);
        FitterBitmapUtils.WikiFitBitmap(width, holder.ivTpic);
        FitterBitmapUtils.WikiFitBitmap(width, holder.ivFPic);
        String bk_type = wkData.get(position).bk_type;
        String pic = wkData.get(position).bk_pic.toString();// 图片路径


        // Flattens the picture field into URLs: "[a.jpg, b.jpg]" loses its brackets and all spaces
        // to become "a.jpg,b.jpg", then splits into "a.jpg" and "b.jpg". Spaces inside a URL are
        // removed as well.
        String pictures = pic.toString().trim();
        // Converts bk_date to a date string and then to the display text shown in the row's date
        // or time view.
        String dateStr = DateUtils.getTime(wkData.get(position).bk_date);
        String times = DateUtils.getStandardDate(dateStr);
        // An empty picture list still sets title, date and block; its picture slots are cleared.
        if (pictures != null) {
            String path = pictures.replace("[", "").trim();
            String ph = path.replace("]", "").trim();
            String pht = ph.replace(" ", "");
            String[] spStr = pht.split(",");
            // Type "2" shows the multi-picture block and hides the single-picture block; every
            // other type does the opposite, so only one block is visible per row.
            if (bk_type.equals("2")) {
                // A matching record turns the title grey (#8F8F8F); otherwise it is dark
                // (#191919).
                if (hasData(wkData.get(position).bk_id)){
                    holder.tvMTitle.setTextColor(Color.parseColor("#8F8F8F"));
                }else {
                    holder.tvMTitle.setTextColor(Color.parseColor("#191919"));
                }
                holder.lLayF.setVisibility(View.GONE);
                holder.lLayMore.setVisibility(View.VISIBLE);
                // The pin icon depends only on being the first row, not on bk_isrecommend.
                if (position==0){
                    SpannableString spanText1 = new SpannableString( ":" );
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.zhiding);
                    // An ImageSpan draws nothing until its drawable has bounds, so they are set to
                    // the image's own size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    spanText1.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Clearing first is needed because a recycled row may still hold an earlier
                    // title, and the following calls only append.
                    holder.tvMTitle.setText("");
                    holder.tvMTitle.append(spanText1);
                    holder.tvMTitle.append( " " );
                    holder.tvMTitle.append(wkData.get(position).bk_title);
                }else {
                    holder.tvMTitle.setText(wkData.get(position).bk_title);
                }
                holder.tvMDate.setText(times);
                // split never returns null and always returns at least one element. Entries after
                // the third are ignored. A slot with no entry is cleared.
                if (spStr!=null&&spStr.length>0&&!spStr[0].equals("")){
                    bt.display(holder.ivFpic, spStr[0]);

                } else {
                    // Clearing the slot keeps a recycled row from showing a picture left over from
                    // an earlier article.
                    holder.ivFpic.setImageDrawable(null);
                }

                if (spStr!=null&&spStr.length>1){
                    bt.display(holder.ivSpic, spStr[1]);

                } else {
                    holder.ivSpic.setImageDrawable(null);
                }

                if (spStr!=null&&spStr.length>2){
                    bt.display(holder.ivTpic, spStr[2]);

                } else {
                    holder.ivTpic.setImageDrawable(null);
                }
            } else {
                if (hasData(wkData.get(position).bk_id)){
                    holder.tvFTitle.setTextColor(Color.parseColor("#8F8F8F"));
                }else {
                    holder.tvFTitle.setTextColor(Color.parseColor("#191919"));
                }
                holder.lLayF.setVisibility(View.VISIBLE);
                holder.lLayMore.setVisibility(View.GONE);
                if (position==0){
                    SpannableString spanText1 = new SpannableString( ":" );
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.zhiding);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    spanText1.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvFTitle.setText("");
                    holder.tvFTitle.append(spanText1);
                    holder.tvFTitle.append( " " );
                    holder.tvFTitle.append(wkData.get(position).bk_title);

                }else {
                    holder.tvFTitle.setText(wkData.get(position).bk_title);
                }
                holder.tvFTime.setText(times);
                // The single-picture layout uses only the first URL; an empty first entry clears
                // the slot.
                if (spStr!=null&&spStr.length>0&&!spStr[0].equals("")){
                    bt.display(holder.ivFPic, spStr[0]);

                } else {
                    holder.ivFPic.setImageDrawable(null);
                }
            }
        }
        return convertView;
    }

    /**
     * Returns true only if a row exists whose bkid and bkvalue both equal the given id. The cursor
     * is closed before returning.
     */
    private boolean hasData(String bkid){
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as id,bkid from record where bkid =? and bkvalue=?", new String[]{bkid,bkid});
        //判断是否有下一个
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    /**
     * Holds the views of both layouts, since one recycled row can switch between them.
     */
    public  static class ViewHodler{
        public TextView tvMTitle;
        public TextView tvMDate;
        public TextView tvAbout;
        public TextView tvFtAbout;
        public LinearLayout lLayMore;
        public ImageView ivFpic;
        public ImageView ivSpic;
        public ImageView ivTpic;
        public LinearLayout lLayF;
        public TextView tvFTitle;
        public TextView tvFTime;
        public ImageView ivFPic;
        public TextView tvZd;
        public TextView tvFtZd;
    }

}
