/*
 * Shows a list of refund reason strings, one TextView row per entry. getView reuses a recycled row
 * through the holder stored in its tag and sets only the text.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;

import java.util.List;

public class UserOrderTkyyAdapter extends BaseAdapter {
    private Context context;
    private List<String> tkList;

    public UserOrderTkyyAdapter(Context context, List<String> tkList) {
        this.context = context;
        this.tkList = tkList;
    }

    @Override
    public int getCount() {
        return tkList.size();
    }

    @Override
    public Object getItem(int position) {
        return tkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the text changes per position, so a recycled row shows the new entry without any other
     * reset.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler cholder;

        if (convertView == null) {
            cholder = new ViewHodler();
            convertView = View.inflate(context, R.layout.item_tkyy, null);
            cholder.tvSpName = (TextView) convertView.findViewById(R.id.tv_item_tkyy_name);
            convertView.setTag(cholder);
        } else {
            cholder = (ViewHodler) convertView.getTag();
        }
        cholder.tvSpName.setText(tkList.get(position));
        return convertView;
    }

    /**
     * Caches the single TextView so a recycled row skips findViewById.
     */
    public  static  class ViewHodler{
        public TextView tvSpName;
    }

}
