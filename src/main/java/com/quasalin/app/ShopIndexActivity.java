package com.quasalin.app;

import android.os.Bundle;

import com.quasalin.app.czHuoti.NewBIZStoreActivity;
import com.quasalin.app.utils.CacheUtils;

/**
 * 店铺装修的"首页展示"：店主预览自己店铺的首页，即买家看到的店铺首页NewBIZStoreActivity，
 * 店铺id（extra "sid"）就是店主自己的user_id。
 */
public class ShopIndexActivity extends NewBIZStoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("sid", CacheUtils.getString(this, "user_id", ""));
		super.onCreate(savedInstanceState);
	}

}
