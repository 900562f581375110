/*
 * Collects a city name, hands it to the place search screen, then passes that screen's answer back
 * to its own caller unchanged and closes. The request code and the expected result code are the
 * same constant, so an answer counts only when the search screen replies with DITU and data.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;

/**
 * 门店地址: the city the shop is in, then the place search of ChooseCityActivity inside it. The
 * place picked there goes back to Service_Auth as it came: result code DITU, extra "address".
 */
public class StoreaddressActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout relLay_verify_back;
	private RelativeLayout rl_search;
	private EditText et_city;
	private final int DITU = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_storeaddress);
		relLay_verify_back = (RelativeLayout) findViewById(R.id.relLay_verify_back);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		et_city = (EditText) findViewById(R.id.et_city);
		relLay_verify_back.setOnClickListener(this);
		rl_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLay_verify_back:
			finish();
			break;
		case R.id.rl_search:
			Intent intent = new Intent(this, ChooseCityActivity.class);
			Bundle bundle = new Bundle();
			// The city is trimmed, may be empty, and is passed under the "city" key.
			bundle.putString("city", et_city.getText().toString().trim());
			intent.putExtras(bundle);
			startActivityForResult(intent, DITU);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled search, another result code or null data leaves this screen open, so the
		// user can search again.
		if (requestCode == DITU && resultCode == DITU && data != null) {
			setResult(DITU, data);
			finish();
		}
	}
}
