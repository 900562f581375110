/*
 * Shows picture rows, each with an image loaded by FinalBitmap from getTou() joined to getPic(),
 * an editable caption bound to the bean's str, and a delete icon. Text typed into a row is written
 * back into the matching OsPicBean, so getList() returns the edited captions. A delete click
 * removes the row, refreshes the adapter, then calls NotifyHight and Delete in that order, so both
 * must be set through their setters first. Use the Context constructor, because getView needs both
 * context and bitmap.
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

public class ServPicAdapter extends BaseAdapter {
	Context context;
	FinalBitmap bitmap;
	/**
	 * getCount treats a null list as empty, but getItem and getView index it directly, so a null
	 * list is only safe while nothing is bound.
	 */
	List<OsPicBean> list = new ArrayList<OsPicBean>();
	List<Map<String, String>> shuoming = new ArrayList<Map<String, String>>();

	public List<OsPicBean> getList() {
		return list;
	}

	public interface Delete {
		void delete();
	}

	public interface NotifyHight {
		void notifyHight();
	}

	Delete delete;
	NotifyHight notifyHight;

	public ServPicAdapter() {

	}

	public void setDelete(Delete delete) {
		this.delete = delete;
	}

	public void setNotifyHight(NotifyHight notifyHight) {
		this.notifyHight = notifyHight;
	}

	public ServPicAdapter(Context context) {
		bitmap = FinalBitmap.create(context);
		this.context = context;
	}

	/**
	 * The caller's list reference is stored as is, so caption edits and deletions made here act on
	 * that same list.
	 */
	public void setList(List<OsPicBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHold hold;
		// A ViewHold is created and stored as the tag only for a newly inflated view; recycled
		// views reuse theirs, including its watching flag.
		if (convertView == null) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pic, null);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.imageView = (ImageView) convertView.findViewById(R.id.iv_item);

		hold.textView = (EditText) convertView.findViewById(R.id.tv_item);
		// The tag records which row this field now shows, and the text watcher reads it on each
		// edit. For example, a view first bound at position 0 and later recycled for position 5
		// gets tag 5, so later edits go to list.get(5).
		hold.textView.setTag(position);
		// The tag is set before setText on purpose: on a recycled view, setText fires the already
		// attached watcher, which then copies the bean's own text back into that same bean instead
		// of into the previous row.
		hold.textView.setText(list.get(position).getStr());

		Log.i("服务yang", list.get(position).getTou()+list.get(position).getPic());
		bitmap.display(hold.imageView, list.get(position).getTou()+list.get(position).getPic());
		
		hold.waiceng = (RelativeLayout) convertView.findViewById(R.id.waiceng);
		
		// Tapping the outer layout hides the soft keyboard for this field's window and drops its
		// focus.
		hold.waiceng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(hold.textView.getWindowToken(), 0);
				hold.textView.clearFocus();
			}
		});
		
		
		// The flag lets each EditText get exactly one watcher; without it, every rebind would add
		// another watcher and each would write the text again.
		if (!hold.watching) {
		hold.watching = true;
		hold.textView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A recycled view keeps the watcher from its first bind, so use the row currently bound to this field
				int pos = (Integer) hold.textView.getTag();
				Log.i("yang8", "pos:" + pos);
				list.get(pos).setStr(s.toString());
			}
		});
		}

		/**
		 * 删除照片
		 */
		hold.iv_shanchu = (ImageView) convertView.findViewById(R.id.iv_shanchu);
		hold.iv_shanchu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// position is the one captured at this bind; notifyDataSetChanged then rebinds the
				// rows so their listeners capture the shifted positions.
				list.remove(position);
				notifyDataSetChanged();
				notifyHight.notifyHight();
				delete.delete();
			}
		});

		return convertView;
	}

	/**
	 * Holds one row's child views; watching belongs to the view, not to a list position.
	 */
	static class ViewHold {
		public ImageView imageView;
		public EditText textView;
		ImageView iv_shanchu;
		RelativeLayout waiceng;
		boolean watching;
	}

}
