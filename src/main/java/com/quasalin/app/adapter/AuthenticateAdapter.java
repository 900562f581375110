package com.quasalin.app.adapter;

import android.content.Context;

import com.quasalin.app.bean.AuthenticateBean;

import java.util.List;

/**
 * The goods page's authentication (认证) list: the same rows as RzzzAdapter, under the name the
 * goods pages use.
 */
public class AuthenticateAdapter extends RzzzAdapter {

	public AuthenticateAdapter(Context context, List<AuthenticateBean.Authenticate> list) {
		super(context, list);
	}
}
