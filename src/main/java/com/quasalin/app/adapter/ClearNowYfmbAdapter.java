/*
 * Lists FreDataBean entries as name, price and a checkbox, one row each. The checked state is read
 * from a map owned by the caller, keyed by row position. A click does not touch that map; it only
 * reports the position through NowUpDateInterface. The owner of the listener has to update the map
 * and refresh, or the next rebind resets the box to the map's state.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.JSBean;

import java.util.List;
import java.util.Map;

public class ClearNowYfmbAdapter extends BaseAdapter {
	private Context context;
	private List<JSBean.DataBean.FreDataBean> ljgmList;
	/**
	 * Only the presence of a position key marks a row as checked; the Boolean value is never read.
	 */
	private Map<Integer, Boolean> mapNowCheck;
	private NowUpDateInterface nowUpDateInterface;
	
	public ClearNowYfmbAdapter(Context context,
			List<JSBean.DataBean.FreDataBean> ljgmList,Map<Integer, Boolean> mapNowCheck) {
		this.context=context;
		this.ljgmList=ljgmList;
		this.mapNowCheck=mapNowCheck;
	}
	
	/**
	 * This must be set before any checkbox can be clicked, because the click handler calls it
	 * directly.
	 */
	public void setNowUpDateInterface(NowUpDateInterface nowUpDateInterface){
		this.nowUpDateInterface=nowUpDateInterface;
	}

	@Override
	public int getCount() {
		return ljgmList.size();
	}

	@Override
	public Object getItem(int position) {
		return ljgmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.item_blance_menu, null);
			holder=new ViewHodler();
			holder.tvTitle=(TextView) convertView.findViewById(R.id.tv_itbla_title);
			holder.tvPrice=(TextView) convertView.findViewById(R.id.tv_itbla_price);
			holder.ckYfmb=(CheckBox) convertView.findViewById(R.id.ck_itbla_yfmb);
			convertView.setTag(holder);
		}else {
			holder=(ViewHodler) convertView.getTag();
		}
		
		//初始化是否选中状态
		if (mapNowCheck.containsKey(position)) {
			holder.ckYfmb.setChecked(true);
		}else {
			holder.ckYfmb.setChecked(false);
		}
		
		holder.tvTitle.setText(ljgmList.get(position).getName());
		// The price is prefixed with the full-width yuan sign, so "12" shows as "￥12".
		holder.tvPrice.setText("￥"+ljgmList.get(position).getPrice());
		// The listener is reset on each bind so that it reports this row's current position.
		holder.ckYfmb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nowUpDateInterface.nowUpDateChecked(position);
			}
		});
		return convertView;
	}
	
	public static class ViewHodler{
		public TextView tvTitle;
		public TextView tvPrice;
		public CheckBox ckYfmb;
	}
	
	/**
	 * Implemented by the screen that owns mapNowCheck and receives the clicked row's position.
	 */
	public interface NowUpDateInterface{
		public void nowUpDateChecked(int position);
	}
}
