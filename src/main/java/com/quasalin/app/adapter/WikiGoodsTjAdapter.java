/*
 * Binds a list of WikiNews entries to list rows and reuses each inflated row through a ViewHodler
 * kept in its tag. For each row, getView splits the entry's bk_pic text into image addresses and
 * formats bk_date through DateUtils. It then shows either a one-picture layout, when bk_type is
 * "1", or a layout with up to three pictures for any other type. The title color comes from
 * hasData, which looks up the entry's bk_id in the local record table through
 * SearchSQLiteOpenHelper. Only the row at position 0 gets an inline drawable before its title.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.quasalin.app.bean.WikiGoodsTjBean;
import com.quasalin.app.db.SearchSQLiteOpenHelper;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.utils.FitterBitmapUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WikiGoodsTjAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to load the drawable placed before the first row's title.
     */
    private Context context;
    /**
     * The caller's own list, read directly by getCount and getView; getView calls equals on
     * bk_isrecommend and bk_type and toString on bk_pic, so those fields must not be null.
     */
    private List<WikiGoodsTjBean.GetWikiGoodsTj.WikiNews> newsList;

    /**
     * Loads each image address into its ImageView.
     */
    private FinalBitmap bt;
    /**
     * Passed to FitterBitmapUtils.WikiFitBitmap for all four image views on every bind.
     */
    private int width;
    /**
     * Created once here and queried by hasData for every bound row.
     */
    private SearchSQLiteOpenHelper helper;

    public WikiGoodsTjAdapter(Context context, List<WikiGoodsTjBean.GetWikiGoodsTj.WikiNews> data, int width) {
        this.context = context;
        this.newsList = data;
        this.width = width;
        bt = FinalBitmap.create(context);
        helper = new SearchSQLiteOpenHelper(context);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHodler holder;
        // Only a newly inflated view looks up its children; a recycled view returns the holder
        // cached in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wiki_goods, null);
            holder = new ViewHodler();
            holder.tvMTitle = (TextView) convertView.findViewById(R.id.tv_itwiki_title);
            holder.tvMDate = (TextView) convertView.findViewById(R.id.tv_itwiki_date);
            holder.lLayMore = (LinearLayout) convertView.findViewById(R.id.lLay_itwiki_more);
            holder.ivFpic = (ImageView) convertView.findViewById(R.id.iv_itwiki_Fpic);
            holder.ivSpic = (ImageView) convertView.findViewById(R.id.iv_itwiki_Spic);
            holder.ivTpic = (ImageView) convertView.findViewById(R.id.iv_itwiki_Tpic);
            holder.tvAbout = (TextView) convertView.findViewById(R.id.tv_itwiki_about);

            holder.tvFtAbout = (TextView) convertView.findViewById(R.id.tv_itwiki_ftabout);
            holder.lLayF = (LinearLayout) convertView.findViewById(R.id.lLay_itwk_first);
            holder.tvFTitle = (TextView) convertView.findViewById(R.id.tv_itwk_title);
            holder.tvFTime = (TextView) convertView.findViewById(R.id.tv_itwk_time);
            holder.ivFPic = (ImageView) convertView.findViewById(R.id.img_itwk_pic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        String bk_istop = newsList.get(position).bk_istop;
        String bk_isrecommend = newsList.get(position).bk_isrecommend;
        if (bk_isrecommend.equals("1")) {
        }
        // bk_remark is set before the picture check, so it is the only text that still updates
        // when bk_pic is empty.
        holder.tvFtAbout.setText(newsList.get(position).bk_remark);
        FitterBitmapUtils.WikiFitBitmap(width, holder.ivFpic);
        FitterBitmapUtils.WikiFitBitmap(width, holder.ivSpic);
        FitterBitmapUtils.WikiFitBitmap(width, holder.ivTpic);
        FitterBitmapUtils.WikiFitBitmap(width, holder.ivFPic);

        String bk_type = newsList.get(position).bk_type;
        String pic = newsList.get(position).bk_pic.toString();
        String pictures = pic.toString().trim();
        // bk_date passes through DateUtils.getTime and then getStandardDate to give the text shown
        // in tvFTime or tvMDate.
        String dateStr = DateUtils.getTime(newsList.get(position).bk_date);
        String times = DateUtils.getStandardDate(dateStr);
        // When the picture text is empty nothing below runs, so this row's layout visibility,
        // title, date and images are left unchanged.
        if (pictures != null && !pictures.equals("")) {
            // Removes every bracket and then splits on comma plus space; for example "[a.jpg,
            // b.jpg]" becomes {"a.jpg", "b.jpg"}.
            String path = pictures.replace("[", "").trim();
            String ph = path.replace("]", "").trim();
            String[] spStr = ph.split(", ");
            // Type "1" uses lLayF with one picture; every other type uses lLayMore with up to
            // three.
            if (bk_type.equals("1")) {
                // Rows that hasData finds get #8F8F8F and all others get #191919. Both branches
                // set the color, so a recycled view never keeps the previous row's color.
                if (hasData(newsList.get(position).bk_id)) {
                    holder.tvFTitle.setTextColor(Color.parseColor("#8F8F8F"));
                } else {
                    holder.tvFTitle.setTextColor(Color.parseColor("#191919"));
                }
                // Both visibilities are set because a recycled view may have last shown a row of
                // the other type.
                holder.lLayF.setVisibility(View.VISIBLE);
                holder.lLayMore.setVisibility(View.GONE);
                // Only position 0 gets the drawable prefix. Other rows use setText, which replaces
                // any span a recycled view still had.
                if (position == 0) {
                    // The ":" is a placeholder character that the ImageSpan over index 0 to 1
                    // draws as the R.mipmap.zhiding drawable.
                    SpannableString spanText1 = new SpannableString(":");
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.zhiding);
                    // ImageSpan draws the drawable within its bounds, so without setBounds it
                    // would have no size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    spanText1.setSpan(new ImageSpan(drawable), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Clearing first stops the appends from piling onto text left by a recycled
                    // view.
                    holder.tvFTitle.setText("");
                    holder.tvFTitle.append(spanText1);
                    holder.tvFTitle.append(" ");
                    holder.tvFTitle.append(newsList.get(position).bk_title);
                } else {
                    holder.tvFTitle.setText(newsList.get(position).bk_title);
                }
                holder.tvFTime.setText(times);
                // This layout shows only the first address and ignores any others.
                bt.display(holder.ivFPic, spStr[0]);
            } else {
                if (hasData(newsList.get(position).bk_id)) {
                    holder.tvMTitle.setTextColor(Color.parseColor("#8F8F8F"));
                } else {
                    holder.tvMTitle.setTextColor(Color.parseColor("#191919"));
                }
                holder.lLayF.setVisibility(View.GONE);
                holder.lLayMore.setVisibility(View.VISIBLE);
                if (position == 0) {
                    SpannableString spanText1 = new SpannableString(":");
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.zhiding);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    spanText1.setSpan(new ImageSpan(drawable), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.tvMTitle.setText("");
                    holder.tvMTitle.append(spanText1);
                    holder.tvMTitle.append(" ");
                    holder.tvMTitle.append(newsList.get(position).bk_title);
                } else {
                    holder.tvMTitle.setText(newsList.get(position).bk_title);
                }
                holder.tvMDate.setText(times);
                // One address fills ivFpic, two fill ivFpic and ivSpic, and three or more fill all
                // three. Unused slots are cleared so a recycled view does not keep an earlier
                // row's picture.
                if (spStr.length == 1) {
                    bt.display(holder.ivFpic, spStr[0]);
                    holder.ivSpic.setImageDrawable(null);
                    holder.ivTpic.setImageDrawable(null);
                } else if (spStr.length == 2) {
                    bt.display(holder.ivFpic, spStr[0]);
                    bt.display(holder.ivSpic, spStr[1]);
                    holder.ivTpic.setImageDrawable(null);
                } else {
                    bt.display(holder.ivFpic, spStr[0]);
                    bt.display(holder.ivSpic, spStr[1]);
                    bt.display(holder.ivTpic, spStr[2]);
                }
            }
        }
        return convertView;
    }

    // Whether the article has already been read (recorded locally)
    private boolean hasData(String bkid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The same bkid is bound to both placeholders, so a record matches only when its bkid and
        // bkvalue both equal the id. A readable database is requested from the helper on every
        // call.
        Cursor cursor = db.rawQuery("select id as id,bkid from record where bkid =? and bkvalue=?", new String[]{bkid, bkid});
        try {
            // One matching row is enough, and the finally block closes the cursor on both return
            // paths.
            if (cursor.moveToNext()) {
                return true;
            } else {
                return false;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Caches the child views of an item_wiki_goods row. Note that ivFPic belongs to the
     * one-picture layout and ivFpic to the multi-picture layout; the two names differ only in
     * letter case.
     */
    public static class ViewHodler {
        public TextView tvZd, tvFtZd;
        public TextView tvMTitle, tvMDate, tvAbout;
        public TextView tvFTitle, tvFTime, tvFtAbout;
        public ImageView ivFpic, ivSpic, ivTpic;
        public ImageView ivFPic;
        public LinearLayout lLayMore, lLayF;
    }
}
