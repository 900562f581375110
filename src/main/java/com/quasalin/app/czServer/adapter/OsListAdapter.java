/*
 * Binds a list of services to item_oslist rows, each showing an image, the original price with
 * strike-through, the current price, name, distance, content text and sales count. The image URL
 * is tout, then the photo's pic prefix, the literal "600" and the pic fix, and a placeholder icon
 * is used when either part is null. The list and tout come from the first constructor, or from
 * setList and setTout when the one-argument constructor is used.
 */
package com.quasalin.app.czServer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.czServer.bean.Server_listBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OsListAdapter extends BaseAdapter {
	Context context;
	private List<Server_listBean.DataBean> list;
	private LayoutInflater inflater;
	FinalBitmap bt;
	String tout;

	public List<Server_listBean.DataBean> getList() {
		return list;
	}

	public void setList(List<Server_listBean.DataBean> list) {
		this.list = list;
	}

	public String getTout() {
		return tout;
	}

	public void setTout(String tout) {
		this.tout = tout;
	}

	/**
	 * Ready to draw at once because the list and the URL prefix are supplied here.
	 */
	public OsListAdapter(Context context,List<Server_listBean.DataBean> list,String tout) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		bt=FinalBitmap.create(context);
		this.tout=tout;
	}

	/**
	 * Leaves list and tout null, so setList and setTout must be called before rows are bound;
	 * until then getCount reports 0.
	 */
	public OsListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		bt=FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return list ==null?0:list.size();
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
		 ViewHodler hodler;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_oslist,null);
			hodler =new ViewHodler();
			convertView.setTag(hodler);
			// Scales the view only once, when it is inflated, so a recycled row is not scaled
			// twice.
			AutoUtils.autoSize(convertView);
			hodler.tv_zheqianjia= (TextView) convertView.findViewById(R.id.tv_zheqianjia);
			hodler.tv_biaoti= (TextView) convertView.findViewById(R.id.tv_biaoti);
			hodler.tv_juli= (TextView) convertView.findViewById(R.id.tv_juli);
			hodler.tv_xiangqing= (TextView) convertView.findViewById(R.id.tv_xiangqing);
			hodler.tv_zhehoujia= (TextView) convertView.findViewById(R.id.tv_zhehoujia);
			hodler.tv_yishou= (TextView) convertView.findViewById(R.id.tv_yishou);
			hodler.iv_tu= (ImageView) convertView.findViewById(R.id.iv_tu);
			// The strike-through flag is added once to this TextView's Paint and stays set
			// whenever the row is recycled.
			hodler.tv_zheqianjia.getPaint().setFlags(hodler.tv_zheqianjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// For example, a prefix "a/b" and fix ".jpg" give tout+"a/b600.jpg". The else branch also
		// replaces any image left over from a recycled row.
		if(list.get(position).getOs_photo().getPicPrefix()!=null&&list.get(position).getOs_photo().getPicFix()!=null){
			bt.display(hodler.iv_tu,tout+list.get(position).getOs_photo().getPicPrefix()+"600"+list.get(position).getOs_photo().getPicFix());
		}else {
			hodler.iv_tu.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zwtp));
		}
			hodler.tv_zheqianjia.setText("¥"+list.get(position).getOs_originalPrice());
			hodler.tv_zhehoujia.setText("¥"+list.get(position).getOs_czPrice());
			hodler.tv_biaoti.setText(list.get(position).getOs_name());
			// "0" is shown as "<500m"; any other value is shown with km, e.g. "1.2" gives
			// "距我1.2km". A null distance clears the text.
			if (list.get(position).getDistance()!=null){
				if(list.get(position).getDistance().equals("0")){
					hodler.tv_juli.setText("距我<500m");
				}else {
					hodler.tv_juli.setText("距我"+list.get(position).getDistance()+"km");
				}

			}else {
				hodler.tv_juli.setText("");
			}

			hodler.tv_xiangqing.setText(list.get(position).getOs_content());
			hodler.tv_yishou.setText("已售"+list.get(position).getServe_xl()+"份");
		// Logs the same URL string as the display call under the tag "zml" on every bind.
		Log.i("zml",tout+list.get(position).getOs_photo().getPicPrefix()+"600"+list.get(position).getOs_photo().getPicFix());
		return convertView;
	}
	public static class ViewHodler{
		ImageView iv_tu;
		TextView tv_zheqianjia,tv_biaoti,tv_juli,tv_xiangqing,tv_zhehoujia,tv_yishou;
	}
}
