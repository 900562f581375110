package com.quasalin.app.czServer;

import android.content.Context;

import com.quasalin.app.view.ToaUtis;

/**
 * The service screens' name for the app's centred short toast (view.ToaUtis).
 */
public class ToastUtil {

	public static void show(Context context, String msg) {
		ToaUtis.show(context, msg);
	}

}
