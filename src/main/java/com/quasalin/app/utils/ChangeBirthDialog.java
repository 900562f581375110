/*
 * A bottom dialog with three wheels for year, month and day. The constructor preselects today, and
 * setDate may change that before the first show, since onCreate reads selYear, selMonth and selDay
 * to place the wheels. Changing the year or month rebuilds the day wheel through updateDays, which
 * keeps the chosen day valid for that month. The confirm button passes the three numbers to the
 * listener as unpadded strings.
 */
package com.quasalin.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.quasalin.app.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月日滚轮选择dialog（底部弹出）。确定时把选中的年、月、日（不补0的数字串）交给OnBirthListener。
 * 年份从今年往前30年到今年往后yearsAhead年；日的个数随年月变化。
 */
public class ChangeBirthDialog extends Dialog {
	/**
	 * Number of years before the current one listed on the year wheel.
	 */
	private static final int YEARS_BACK = 30;
	/**
	 * Number of years after the current one listed; a value of 0 ends the wheel at the current
	 * year.
	 */
	private final int yearsAhead;
	private int firstYear;
	private int selYear, selMonth, selDay;
	private LoopView lvYear, lvMonth, lvDay;
	private List<String> years = new ArrayList<>();
	private List<String> months = new ArrayList<>();
	private OnBirthListener onBirthListener;

	public ChangeBirthDialog(Context context) {
		this(context, 10);
	}

	protected ChangeBirthDialog(Context context, int yearsAhead) {
		super(context, R.style.BottomDialog);
		this.yearsAhead = yearsAhead;
		setDate(getYear(), getMonth(), getDay());
	}

	/** 今天的年 */
	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 今天的月（1-12） */
	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/** 今天的日 */
	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 设置打开时选中的日期
	 */
	public void setDate(int year, int month, int day) {
		selYear = year;
		selMonth = month;
		selDay = day;
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_birth_date);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(p);
		lvYear = (LoopView) findViewById(R.id.lv_birth_year);
		lvMonth = (LoopView) findViewById(R.id.lv_birth_month);
		lvDay = (LoopView) findViewById(R.id.lv_birth_day);

		// With current year Y and yearsAhead 10, the wheel lists Y-30 to Y+10, which is 41
		// entries; a preset year outside that range is moved to the nearer end.
		firstYear = getYear() - YEARS_BACK;
		int lastYear = getYear() + yearsAhead;
		selYear = Math.max(firstYear, Math.min(lastYear, selYear));
		for (int y = firstYear; y <= lastYear; y++) {
			years.add(y + "年");
		}
		for (int m = 1; m <= 12; m++) {
			months.add(m + "月");
		}
		lvYear.setItems(years);
		lvYear.setNotLoop();
		lvYear.setInitPosition(selYear - firstYear);
		lvMonth.setItems(months);
		// The month becomes index selMonth - 1, so setDate is expected to pass a month from 1 to
		// 12.
		lvMonth.setInitPosition(selMonth - 1);
		updateDays();

		lvYear.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// Adds firstYear to the index, the reverse of how the initial position was worked
				// out.
				selYear = firstYear + index;
				updateDays();
			}
		});
		lvMonth.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				selMonth = index + 1;
				updateDays();
			}
		});
		lvDay.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				selDay = index + 1;
			}
		});
		findViewById(R.id.tv_birth_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.tv_birth_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBirthListener != null) {
					// Appending "" adds no zero padding: month 3 and day 5 arrive as "3" and "5".
					onBirthListener.onClick(selYear + "", selMonth + "", selDay + "");
				}
				dismiss();
			}
		});
	}

	/** 所选年月有多少天，日的滚轮就列多少项；选中的日超出时改为该月最后一天 */
	private void updateDays() {
		// clear() drops the current time fields, so only the set year, the month and day 1 decide
		// getActualMaximum. Calendar counts months from 0, hence selMonth - 1.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(selYear, selMonth - 1, 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		List<String> days = new ArrayList<>();
		for (int d = 1; d <= max; d++) {
			days.add(d + "日");
		}
		// Example: day 31 followed by a switch to a 30-day month gives 30; February of a leap year
		// allows 29.
		selDay = Math.max(1, Math.min(max, selDay));
		lvDay.setItems(days);
		// Setting the items and the position again keeps the day wheel in step with selDay, which
		// the day listener changes only when the user scrolls.
		lvDay.setInitPosition(selDay - 1);
	}

	public interface OnBirthListener {
		public void onClick(String year, String month, String day);
	}
}
