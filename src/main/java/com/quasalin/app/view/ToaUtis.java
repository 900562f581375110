package com.quasalin.app.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToaUtis {
	
	public static void show(Context context, String toast_str) {
		// Prefixing "" makes a null message display as the text "null".
		Toast toast = Toast.makeText(context, ""+toast_str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
