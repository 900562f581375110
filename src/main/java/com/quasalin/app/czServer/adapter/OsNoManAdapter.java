/*
 * Shows a list of OsManBean.DataBean entries as rows with a picture, name, price and sold count,
 * and passes each row's three button taps out through ListenerOs with that entry's os id. The
 * owner supplies the data with setList, the image URL prefix with setTou and the callback with
 * setListenerOs. getView reads all three, so they need to be set before rows are drawn or tapped.
 * Rows are recycled through a ViewHold stored as the view's tag.
 */
package com.quasalin.app.czServer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.czServer.bean.OsManBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OsNoManAdapter extends BaseAdapter{
	LayoutInflater inflater;
	Context context;
	FinalBitmap bitmap;
	String tou;
	/**
	 * getCount treats a null list as empty. Any other list is read live, so a list replaced
	 * through setList takes effect on the next redraw.
	 */
	List<OsManBean.DataBean> list;
	ListenerOs listenerOs;

	public List<OsManBean.DataBean> getList() {
		return list;
	}

	public void setList(List<OsManBean.DataBean> list) {
		this.list = list;
	}

	public void setTou(String tou) {
		this.tou = tou;
	}

	public void setListenerOs(ListenerOs listenerOs) {
		this.listenerOs = listenerOs;
	}

	public OsNoManAdapter(Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
		bitmap= FinalBitmap.create(context);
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
		ViewHold hold;
		if(convertView==null){
			hold=new ViewHold();
			// Child views are looked up and scaled only when a row is first inflated. Recycled
			// rows reuse the holder kept in the tag.
			convertView = inflater.inflate(R.layout.item_osnoman,null);
			AutoUtils.auto(convertView);
			convertView.setTag(hold);
			hold.iv_tu= (ImageView) convertView.findViewById(R.id.iv_tu);
			hold.tv_mingcheng= (TextView) convertView.findViewById(R.id.tv_mingcheng);
			hold.tv_jiaqian= (TextView) convertView.findViewById(R.id.tv_jiaqian);
			hold.tv_yishou= (TextView) convertView.findViewById(R.id.tv_yishou);
			hold.rl_bianji= (RelativeLayout) convertView.findViewById(R.id.rl_bianji);
			hold.rl_shangjia= (RelativeLayout) convertView.findViewById(R.id.rl_shangjia);
			hold.rl_shanchu= (RelativeLayout) convertView.findViewById(R.id.rl_shanchu);
		}else {
			hold = (ViewHold) convertView.getTag();
		}


		// Listeners are reattached on every call because a recycled row may now show a different
		// position. Each one reads the list at tap time, so the id comes from whatever entry sits
		// at that position when tapped.
		hold.rl_bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listenerOs.bianji(list.get(position).getOs_id());
			}
		});
		hold.rl_shangjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listenerOs.shangjia(list.get(position).getOs_id());
			}
		});
		hold.rl_shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listenerOs.shanchu(list.get(position).getOs_id());
			}
		});
		hold.tv_mingcheng.setText(list.get(position).getOs_name());
		hold.tv_jiaqian.setText("￥"+list.get(position).getOs_czPrice());
		Log.i("yang5","----"+list.get(position).getOs_sales());
		hold.tv_yishou.setText("已出售"+list.get(position).getOs_sales());
		// The URL joins tou, the photo prefix, the fixed text "600" and the suffix. With prefix
		// "p/x_" and suffix ".jpg", it ends in "p/x_600.jpg".
		bitmap.display(hold.iv_tu, tou + list.get(position).getOs_photo().getPicPrefix() + "600" + list.get(position).getOs_photo().getPicFix());
		return convertView;
	}
	static class ViewHold {
		ImageView iv_tu;
		TextView tv_mingcheng;
		TextView tv_jiaqian;
		TextView tv_yishou;
		RelativeLayout rl_bianji;
		RelativeLayout rl_shangjia;
		RelativeLayout rl_shanchu;
	}
	public interface ListenerOs{
		void bianji(String id);
		void shangjia(String id);
		void shanchu(String id);
	}
}
