/*
 * Fills the same grid layout from ObjCatBean entries: an icon plus a name, with the name's colour
 * tracking the entry's selected flag. Position 0 shows a bundled drawable, and every later
 * position loads tou followed by the entry's list picture. The list comes from setList and may be
 * null, which getCount treats as zero cells.
 */
package com.quasalin.app.czServer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.czServer.bean.CategoryBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PopWinGouAdapter extends BaseAdapter{
	LayoutInflater inflater;
	Context context;
	FinalBitmap bitmap;
	String tou;
	List<CategoryBean.DataBean.ObjCatBean> list;

	public List<CategoryBean.DataBean.ObjCatBean> getList() {
		return list;
	}

	public void setList(List<CategoryBean.DataBean.ObjCatBean> list) {
		this.list = list;
	}

	public PopWinGouAdapter(Context context,String tou){
		this.context = context;
		inflater = LayoutInflater.from(context);
		bitmap=FinalBitmap.create(context);
		this.tou = tou;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if(convertView==null){
			hold=new ViewHold();
			convertView = inflater.inflate(R.layout.item_gvfenlei,null);
			convertView.setTag(hold);
		}else {
			hold = (ViewHold) convertView.getTag();
		}
		// Views are looked up again on every call rather than kept from the first inflate, so the
		// holder only saves creating a new object.
		hold.iv_tu= (ImageView) convertView.findViewById(R.id.iv_tu);

		if(position==0){
			hold.iv_tu.setImageDrawable(context.getResources().getDrawable(R.mipmap.quanbu));
		} else {
			bitmap.display(hold.iv_tu, tou + list.get(position).getObj_listpic());
		}

		hold.tv_mingcheng= (TextView) convertView.findViewById(R.id.tv_mingcheng);
		hold.tv_mingcheng.setText(list.get(position).getObj_name());
		// A null zhuangtai falls to the unselected colour. Setting a colour in both branches stops
		// a recycled cell from keeping a stale highlight.
		if (list.get(position).getZhuangtai() != null && list.get(position).getZhuangtai() == true) {
			hold.tv_mingcheng.setTextColor(context.getResources().getColor(R.color.xuan));
		} else {
			hold.tv_mingcheng.setTextColor(context.getResources().getColor(R.color.shangchuan));
		}
		return convertView;
	}
	static class ViewHold{
		TextView tv_mingcheng;
		ImageView iv_tu;
	}
}
