package com.quasalin.app.adapter;

import android.content.Context;

import com.quasalin.app.bean.MSActiveProductsBean.GetMSActiveProduct;

import java.util.List;

/**
 * The activity goods list of MSActiveMangerActivity, which shows it with MSMangerCkzAdapter; this
 * name is only declared there.
 */
public class MSMangerCszAdapter extends MSMangerCkzAdapter {

	public MSMangerCszAdapter(Context context, List<GetMSActiveProduct> puctData, String ip, boolean isVisibility) {
		super(context, puctData, ip, isVisibility);
	}
}
