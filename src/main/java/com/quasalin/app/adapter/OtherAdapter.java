package com.quasalin.app.adapter;

import android.content.Context;

import com.quasalin.app.bean.NavigationBea;

import java.util.List;

/**
 * 店铺导航-可选导航. An item being moved in (setVisible(false) then addItem) or out (setRemove)
 * keeps an empty cell until the move's animation ends.
 */
public class OtherAdapter extends NavGridAdapter<NavigationBea.DataBean.PosNavBean> {

	public OtherAdapter(Context context, List<NavigationBea.DataBean.PosNavBean> channelList, boolean isUser) {
		super(context, channelList, isUser);
	}

	@Override
	protected String nameOf(NavigationBea.DataBean.PosNavBean item) {
		return item.getNav_name();
	}

	@Override
	protected String picOf(NavigationBea.DataBean.PosNavBean item) {
		return item.getNav_pic();
	}
}
