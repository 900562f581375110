/*
 * Shows ClfyThirdBean entries as a name and a picture, one row each, reusing recycled rows through
 * a ViewHodler tag. Each picture address is built by putting the ip string given to the
 * constructor directly in front of cat_pic.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.ClfyThirdBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ClfyThirdAdapter extends BaseAdapter {
	private Context context;
	private List<ClfyThirdBean.GetClfyThird> gctData;
	private FinalBitmap bt;
	/**
	 * Plain string prefix; "h/" with a cat_pic of "x.png" yields "h/x.png", and no slash is
	 * inserted between them.
	 */
	private String ip;
	
	public ClfyThirdAdapter(Context context,
			List<ClfyThirdBean.GetClfyThird> gctData,String ip) {
		this.ip=ip;
		this.context=context;
		this.gctData=gctData;
		bt=FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return gctData.size();
	}

	@Override
	public Object getItem(int position) {
		return gctData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// The layout is inflated only when no recycled view is offered, and the looked-up children
		// are stored in the tag for later binds.
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.item_clfy_third, null);
			holder=new ViewHodler();
			holder.tvName=(TextView) convertView.findViewById(R.id.txt_ithird_name);
			holder.ivPic=(ImageView) convertView.findViewById(R.id.img_ithird_pic);
			convertView.setTag(holder);
		}else {
			holder=(ViewHodler) convertView.getTag();
		}
		holder.tvName.setText(gctData.get(position).cat_name);
		// FinalBitmap loads the combined address into the row's ImageView each time the row is
		// bound.
		bt.display(holder.ivPic, ip+gctData.get(position).cat_pic);
		return convertView;
	}
	
	public static class ViewHodler{
		public TextView tvName;
		public ImageView ivPic;
	}
}
