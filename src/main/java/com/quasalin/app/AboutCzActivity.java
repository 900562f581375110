/*
 * Shows the installed app's version name after a "版本号：" label and closes when the back row is
 * tapped; the version is read from the package manager once, at creation.
 */
package com.quasalin.app;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 关于我们：应用名称和当前版本号。
 */
public class AboutCzActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_cz);
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_about_back);
		tvVersion = (TextView) findViewById(R.id.tv_about_version);
		// If the package manager cannot find this package, the label keeps its layout text and
		// only a stack trace is printed.
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tvVersion.setText("版本号：" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
