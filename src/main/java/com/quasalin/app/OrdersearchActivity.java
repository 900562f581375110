/*
 * Shows an order search screen: a text box plus a flow of recent keywords kept in the search_order
 * SQLite table through SearchSQLiteOpenHelper. onCreate binds the views, loads up to 20 stored
 * keywords into a RecordAdapter, then wires the listeners, which rely on the views and helper set
 * up in initview. Submitting from the keyboard stores the trimmed keyword with the intent's type
 * if that pair is new, then opens OrdersearchresultsActivity with "type" and "key" extras. Tapping
 * a stored keyword opens the same screen with that record's values, and the delete control empties
 * the table and reloads the flow.
 */
package com.quasalin.app;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.RecordAdapter;
import com.quasalin.app.bean.SearchItem;
import com.quasalin.app.db.SearchSQLiteOpenHelper;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class OrdersearchActivity extends BaseActivity {
	private TextView iv_delete; //// 搜索关键字删除键
	private EditText edtTxt_kwordch_goods; //// 搜索关键文本框
	private TextView tv_cancle; /// 取消按钮
	private FlowLayout flow;
	private RelativeLayout relLay_kword_back;
	SQLiteDatabase db;
	private SearchSQLiteOpenHelper helper;
	private List<SearchItem> list;
	RecordAdapter ra;
	/**
	 * Read from the launching intent's "type" extra, so it is null when the extra is absent; it is
	 * saved with each keyword and forwarded to the results screen.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 没有title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_search);
		initview();
		// Must follow initview, because it uses helper, list and flow, which are only assigned
		// there.
		queryData();// 查询20条数据
		Listen();

	}

	private void initview() {
		type = getIntent().getStringExtra("type");
		helper = new SearchSQLiteOpenHelper(OrdersearchActivity.this);
		list = new ArrayList<SearchItem>();
		relLay_kword_back = (RelativeLayout) findViewById(R.id.relLay_kword_back);
		edtTxt_kwordch_goods = (EditText) findViewById(R.id.edtTxt_kwordch_goods);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		flow = (FlowLayout) findViewById(R.id.flow);
		iv_delete = (TextView) findViewById(R.id.iv_delete);
	}

	private void Listen() {

		edtTxt_kwordch_goods
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						 String searchStr = edtTxt_kwordch_goods.getText()
								.toString().trim();
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							// 说明是点击了搜索按钮或者是点击了键盘的回车按钮
							if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
								// A hardware Enter sends a down event and then an up event;
								// consuming the up without acting means one key press starts only
								// one search.
								return true;
							}
							// Because the text was trimmed, whitespace-only input such as "   "
							// becomes empty and is rejected here like an empty box.
							if (searchStr == null || "".equals(searchStr)) {
								CustomToast.showToast(OrdersearchActivity.this,
										"\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9", 1000);
								return true;
							}
							// A keyword is saved once per type, trimmed as the results screen gets it.
							if (!hasData(searchStr,type)) {
								insertData(searchStr,type);
							}

							Intent in = new Intent(OrdersearchActivity.this,
									OrdersearchresultsActivity.class);
							in.putExtra("type", type);
							in.putExtra("key", searchStr);
							startActivity(in);
							return true;
						}
						// Other editor actions return false, so the default handling still
						// applies.
						return false;
					}
				});

		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空数据库
				deleteData();
				// Reloading after the delete clears list and builds a new adapter, so the flow
				// becomes empty.
				queryData();
				CustomToast.showToast(OrdersearchActivity.this, "\u6e05\u9664\u6210\u529f",
						1000);
				ra.notifyDataSetChanged();
			}

		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 结束当前界面
				finish();
			}
		});

		relLay_kword_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 结束当前界面
				finish();
			}
		});

	}

	/**
	 * 查询最近20条数据
	 */
	private void queryData() {
		try {
			SQLiteDatabase db1 = helper.getReadableDatabase();
			// There is no type filter, so this returns the newest 20 rows of every type, ordered
			// by descending id; "limit 0,20" means offset 0 and count 20.
			Cursor cursor = db1
					.rawQuery(
							"select * from search_order order by id desc limit 0,20",
							null);
			list.clear();
			while (cursor.moveToNext()) {
				list.add(new SearchItem(cursor.getString(cursor
						.getColumnIndex("type")), cursor.getString(cursor
						.getColumnIndex("order_key"))));
			}
			cursor.close();
			Log.i("zml", "size:" + list.size());
			// Each call creates a new adapter and a new click listener, which replace the previous
			// ones on the flow.
			ra = new RecordAdapter(OrdersearchActivity.this, list);
			flow.setAdapter(ra);

			ra.setmItemOnClickListener(new RecordAdapter.ItemOnClickListener(){

				@Override
				public void itemOnClickListener(String catidt,String searchStr) {
					Intent in = new Intent(OrdersearchActivity.this,
							OrdersearchresultsActivity.class);
					// The type forwarded is the one stored with the tapped record, which can
					// differ from this screen's own type.
					in.putExtra("type", catidt);
					in.putExtra("key", searchStr);
					startActivity(in);
					
				}
				
			});

		} catch (Exception e) {
		}
	}

	/**
	 * 搜索过程中查询是否有重复的记录数据
	 */
	private boolean hasData(String order_key,String type) {
		Cursor cursor = helper
				.getReadableDatabase()
				.rawQuery(
						"select id as id,order_key from search_order where order_key =? and type=?",
						new String[] { order_key,type });
		// moveToNext is true only if at least one row matches both the keyword and the type.
		boolean found = cursor.moveToNext();
		cursor.close();
		return found;
	}

	/**
	 * 插入一条数据到数据库
	 */

	private void insertData(String order_key,String type) {
		db = helper.getWritableDatabase();
		db.execSQL("insert into search_order(order_key,type) values(?,?)",
				new Object[] { order_key, type });
		db.close();
	}

	/**
	 * 清空数据库
	 */
	private void deleteData() {
		db = helper.getWritableDatabase();
		// Removes the rows of every type, not just the current one.
		db.execSQL("delete from search_order");
		db.close();
	}
}
