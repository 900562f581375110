/*
 * Shows the cat_name of each GetPetType in an item_xcsort_group row, and keeps a ViewHodler in the
 * tag of each inflated row so the name view is looked up only once.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.GetPetType;

import java.util.List;

public class XcSortGroupAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as passed in, not copied, so getCount and getView see the caller's list directly.
     */
    private List<GetPetType> petData;

    public XcSortGroupAdapter(Context context, List<GetPetType> petData) {
        this.petData = petData;
        this.context = context;

    }

    @Override
    public int getCount() {
        return petData.size();
    }

    @Override
    public Object getItem(int position) {
        return petData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder;
        // The layout is inflated only when no view is recycled; otherwise the holder is read back
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_xcsort_group, null);
            holder = new ViewHodler();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_xcgroup_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        // Set on every bind, so a recycled row always shows the name for its current position.
        holder.tvName.setText(petData.get(position).cat_name);
        return convertView;
    }

    public static class ViewHodler {
        public TextView tvName;
    }
}
