/*
 * Shows an editable list of pictures, each with an image loaded from getTou() plus getPic() and a
 * text box whose typed text is written back into its OsPicBean through setStr, so getList returns
 * the edited captions. Tapping the delete icon removes the item, refreshes the list, then calls
 * the NotifyHight and Delete callbacks in that order; both must be set before any delete tap.
 * Tapping the outer layout hides the soft keyboard and clears focus from the text box. Only the
 * Context constructor sets the context and image loader that getView needs.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quasalin.app.R;
import com.quasalin.app.bean.OsPicBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class DoorPicAdapter extends BaseAdapter {
    FinalBitmap bitmap;
    Context context;
    /**
     * Starts empty; setList replaces it with the caller's own list, and delete taps remove from
     * that same list.
     */
    List<OsPicBean> list = new ArrayList<>();
    List<Map<String, String>> shuoming = new ArrayList<>();


    public List<OsPicBean> getList() {
        return list;
    }

    public DoorPicAdapter() {

    }

    public DoorPicAdapter(Context context) {
        bitmap = FinalBitmap.create(context);
        this.context = context;
    }

    NotifyHight notifyHight;
    Delete delete;

    public void setDelete(Delete delete) {
        this.delete = delete;
    }

    public void setNotifyHight(NotifyHight notifyHight) {
        this.notifyHight = notifyHight;
    }

    public void setList(List<OsPicBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHold hold;
        if (view == null) {
            hold = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.item_pic, null);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        // Child views are looked up on every bind, not only when the row is inflated.
        hold.imageView = (ImageView) view.findViewById(R.id.iv_item);
        hold.textView = (EditText) view.findViewById(R.id.tv_item);
        hold.textView.setTag(Integer.valueOf(position));
        // The old watcher still holds the previous position; left attached, the setText below
        // would write this row's text into that other item.
        if (hold.watcher != null) {
            hold.textView.removeTextChangedListener(hold.watcher);
        }
        hold.textView.setText(list.get(position).getStr());
        Log.i("yang5", list.get(position).getTou() + list.get(position).getPic());
        bitmap.display(hold.imageView, list.get(position).getTou() + list.get(position).getPic());
        hold.waiceng = (RelativeLayout) view.findViewById(R.id.waiceng);
        final ViewHold hold1 = hold;
        hold.waiceng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(hold1.textView.getWindowToken(), 0);
                hold1.textView.clearFocus();
            }
        });
        // The new watcher is attached only after setText, so filling in the stored text does not
        // echo back into the bean.
        hold.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i("yang8", "pos:" + position);
                list.get(position).setStr(editable.toString());
            }
        };
        hold.textView.addTextChangedListener(hold.watcher);
        hold.iv_shanchu = (ImageView) view.findViewById(R.id.iv_shanchu);
        hold.iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position captured at bind time; notifyDataSetChanged rebinds the
                // rows so the remaining items get fresh positions.
                list.remove(position);
                notifyDataSetChanged();
                notifyHight.notifyHight();
                delete.delete();
            }
        });


        return view;
    }

    /**
     * Holds the row's views and its current text watcher so the watcher can be detached when the
     * row is reused.
     */
    static class ViewHold {
        public ImageView imageView;
        public EditText textView;
        ImageView iv_shanchu;
        RelativeLayout waiceng;
        TextWatcher watcher;
    }

    /**
     * Called after a delete, before Delete.delete.
     */
    public interface NotifyHight {
        void notifyHight();
    }


    /**
     * Called last when an item is removed.
     */
    public interface Delete {
        void delete();
    }
}
