/*
 * Screen for editing weekly business days and morning and afternoon hours, returned to the calling
 * activity through setResult. It opens DayDialog for the days and two TimeDialog instances for the
 * start and end times, and their yes handlers store the picks in stweek, start and stop. With the
 * switch checked, commit needs only a day choice and returns result code 2 with week alone. With
 * the switch unchecked, it also needs both times and returns result code 1 with week, start, stop
 * and day. The launching Intent must carry an extras bundle, since onCreate reads it without a
 * null check.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.ui.utils.SwitchButton;

import java.util.Map;
import java.util.TreeMap;

public class BusinessHoursActivity extends BaseActivity {
	RelativeLayout business_day;
	TextView tv_business_day;
	RelativeLayout business_hoursAm, business_hoursPm;
	TextView tv_am, tv_pm;
	RelativeLayout bus_hours;
	SwitchButton button;
	DayDialog dayDialog;
	TimeDialog timeDialogAm, timeDialogPm;
	Map<Integer, String> week = new TreeMap<>();
	Button bt_commit;
	RelativeLayout rl_exit;
    /**
     * Current selections, filled from the Intent extras or the dialogs' yes handlers and read when
     * commit builds the result.
     */
    String stweek = "";
	String stop = "";
	String start = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_businesshours);
		// initView creates the dialogs and views that initListener attaches to, so it must run
		// first. Both run before the extras are applied, so the switch's change listener is
		// already registered when setChecked(false) is called below.
		initView();
		initListener();
		Bundle  bundle = getIntent().getExtras();
		// These locals shadow the fields of the same name, so the fields are written only through
		// this.
		String week = bundle.getString("week");
        String start = bundle.getString("start");
        String stop = bundle.getString("stop");

		Log.i("dev0",week+start+this.stop);
		//根据上个界面传递的值判断显示的内容
		if(week!= null&&!"".equals(week)){
			stweek =week;
			tv_business_day.setText(stweek);
		}
		// A non-empty start or stop turns the switch off, so the screen opens in the mode that
		// requires both times.
		if(start!= null&&!"".equals(start)){
			button.setChecked(false);
			this.start=start;
			tv_am.setText(this.start);
		}

		if(stop!= null&&!"".equals(stop)){
			button.setChecked(false);
			this.stop=stop;
			tv_pm.setText(this.stop);
		}
	}

	private void initListener() {
		business_day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dayDialog.show();
			}
		});

		 button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					bus_hours.setVisibility(View.GONE);
				} else {
					bus_hours.setVisibility(View.VISIBLE);
				}
			}
		});
		business_hoursAm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeDialogAm.show();
			}
		});
		business_hoursPm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeDialogPm.show();
			}
		});
		bt_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                Log.i("dev0", button.isChecked() + "");
                // The day label keeps this text until dayDialog's yes handler replaces it, so it
                // marks that no day was chosen.
                if (tv_business_day.getText().equals("未设置")) {
                    Toast.makeText(BusinessHoursActivity.this, "请选择每周营业日", Toast.LENGTH_SHORT).show();
                } else if (button.isChecked()) {
                    Intent data = new Intent();
                    data.putExtra("week", stweek);
                    setResult(2, data);
                    Log.i("dev0", stweek + "****" + start + "*****" + stop);

                    finish();
                } else if (tv_am.getText().equals("设置")) {
                    Toast.makeText(BusinessHoursActivity.this, "请选择上午营业时段", Toast.LENGTH_SHORT).show();
                } else if (tv_pm.getText().equals("设置")) {
                    Toast.makeText(BusinessHoursActivity.this, "请选择下午营业时段", Toast.LENGTH_SHORT).show();
                } else {
                    Intent data = new Intent();
                    data.putExtra("week", stweek);
                    data.putExtra("start", start);
                    data.putExtra("stop", stop);
                    // This branch is reached only with the switch off, because the checked case
                    // returned earlier, so day is always "1" here.
                    if (button.isChecked()) {
                        data.putExtra("day", "0");
                    } else {
                        data.putExtra("day", "1");
                    }
                    setResult(1, data);
                    Log.i("dev0", stweek + "****" + start + "*****" + stop);
                    finish();
                }
            }
		});
		dayDialog.setYesOnclickListener(new DayDialog.onYesOnclickListener() {
			@Override
			public void onYesClick(String st) {
				// An empty day selection keeps the dialog open and shows a toast instead of
				// storing anything.
				if (st != null && !"".equals(st)) {
					Log.i("dev0", st);
					tv_business_day.setText(st);
					stweek = st;
					dayDialog.dismiss();
				}else {
					Toast.makeText(BusinessHoursActivity.this,"请选择时间",Toast.LENGTH_SHORT).show();
				}
			}
		});

		dayDialog.setNoOnclickListener(new DayDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				dayDialog.dismiss();
			}

		});
		timeDialogAm.setYesOnclickListener(new TimeDialog.onYesOnclickListener() {
			@Override
			public void onYesClick(String str) {
				tv_am.setText(str);
                // The AM dialog fills start and the PM dialog fills stop; the handlers accept the
                // string as given, without checking it against the other time.
                start = str;
                timeDialogAm.dismiss();
			}
		});
		timeDialogAm.setNoOnclickListener(new TimeDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				timeDialogAm.dismiss();
			}
		});
		timeDialogPm.setYesOnclickListener(new TimeDialog.onYesOnclickListener() {
			@Override
			public void onYesClick(String str) {
				tv_pm.setText(str);
                stop = str;
                timeDialogPm.dismiss();
			}
		});
		timeDialogPm.setNoOnclickListener(new TimeDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				timeDialogPm.dismiss();
			}
		});
		rl_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		// Dialogs are built here rather than at the time they are shown, because initListener sets
		// their handlers right after this.
		dayDialog = new DayDialog(this);
		dayDialog.setContext(this);

		timeDialogAm = new TimeDialog(this);
		timeDialogPm = new TimeDialog(this);
		timeDialogAm.setContext(this);
		timeDialogPm.setContext(this);
		// Only the afternoon dialog gets a custom title; the morning one keeps TimeDialog's
		// default.
		timeDialogPm.setTitleStr("营业时段  下午");
		business_day = (RelativeLayout) findViewById(R.id.business_day);
		tv_business_day = (TextView) findViewById(R.id.tv_business_day);
		bus_hours = (RelativeLayout) findViewById(R.id.rl_bushours);
		business_hoursAm = (RelativeLayout) findViewById(R.id.business_hoursAm);
		tv_am = (TextView) findViewById(R.id.tv_am);
		business_hoursPm = (RelativeLayout) findViewById(R.id.business_hoursPm);
		tv_pm = (TextView) findViewById(R.id.tv_pm);
		button = (SwitchButton) findViewById(R.id.bt_bus);
		// Checked before initListener registers the change listener, so this does not touch
		// bus_hours. Its visibility stays as the layout sets it until the switch next changes.
		button.setChecked(true);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
	}
}
