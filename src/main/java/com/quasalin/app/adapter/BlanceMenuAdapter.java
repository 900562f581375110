/*
 * Backs the option list inside the dialog that ClearChildAdapter opens. Each row is one
 * CartFreDataBean with its name, its price prefixed by "￥", and a CheckBox. A box is checked when
 * the kdmcStr label passed in names that option. Tapping a box changes no local state. It calls
 * the UpDateInterface registered through setUpDateInterface, passing the groupPosition and
 * yfmbItem given to the constructor plus the tapped row index, and leaves the rest to that
 * listener.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.GwcJSBean;

import java.util.ArrayList;
import java.util.List;

public class BlanceMenuAdapter extends BaseAdapter {

	private Context context;
	private List<GwcJSBean.DataBean.ProdBean.SonDataBeanX.CartFreDataBean> menuData;
	private UpDateInterface flushInterface;
	private List<String> nameList = new ArrayList<String>();
	/**
	 * Passed back unchanged as the yfmbItem argument of upDateChecked; ClearChildAdapter supplies
	 * its child row position here.
	 */
	private int yfmbItem;
	private String kdmcStr;
	/**
	 * Fifth constructor argument, named temp there, which is also passed back unchanged to
	 * upDateChecked.
	 */
	private int groupPosition;

	public BlanceMenuAdapter(Context context,
			List<GwcJSBean.DataBean.ProdBean.SonDataBeanX.CartFreDataBean> menuData,
			String kdmcStr, int yfmbItem, int temp) {
		super();
		this.yfmbItem = yfmbItem;
		this.kdmcStr = kdmcStr;
		this.context = context;
		this.menuData = menuData;
		this.groupPosition = temp;
	}

	/** 刷新接口 */
	public void setUpDateInterface(UpDateInterface flushInterface) {
		this.flushInterface = flushInterface;
	}

	@Override
	public int getCount() {
		return menuData.size();
	}

	@Override
	public Object getItem(int position) {
		return menuData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_blance_menu, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_itbla_title);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_itbla_price);
			holder.ckYfmb = (CheckBox) convertView
					.findViewById(R.id.ck_itbla_yfmb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		// This matches the option name at the start of the label shown on the order row. For example, kdmcStr
		// "A：10￥" checks the option named "A". Both branches set the box because rows are
		// recycled.
		String optionName = menuData.get(position).getName();
		if (kdmcStr.equals(optionName) || kdmcStr.startsWith(optionName + "：")) {
			holder.ckYfmb.setChecked(true);
		} else {
			holder.ckYfmb.setChecked(false);
		}
		holder.tvTitle.setText(menuData.get(position).getName());
		holder.tvPrice.setText("￥" + menuData.get(position).getPrice());

		holder.ckYfmb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("--yfmbItem", yfmbItem + "");
				Log.e("--position", position + "");
				// flushInterface is assigned only by setUpDateInterface, so it must be set before
				// any box is tapped. The arguments follow UpDateInterface's order: group,
				// yfmbItem, then the tapped row index.
				flushInterface.upDateChecked(groupPosition, yfmbItem, position);
			}
		});

		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle, tvPrice;
		public CheckBox ckYfmb;
	}

	/** 刷新接口 */
	public interface UpDateInterface {
		void upDateChecked(int groupPosition, int yfmbItem, int checkedItem);
	}
}
