/*
 * Shows the second-level pet categories the caller passes in and lets the user filter them by
 * typing. getParam parses the "json" extra into childData, which the adapter shows, and keeps a
 * separate copy in tempData. Each text change clears childData and refills it from tempData with
 * the matching names. Tapping a row returns groupName and the chosen cat_name with result code
 * 2000.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quasalin.app.adapter.XcSortChildAdapter;
import com.quasalin.app.bean.GetPetType;
import com.quasalin.app.bean.PetType;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 宠物名字的二级类目界面
 *
 */
public class XcSortChildActivity extends BaseActivity {

	private MyListView mlvChild;
	private List<PetType> childData;
	private EditText etSearch;
	private Handler myhandler;
	/**
	 * Full list of categories; it must stay separate because childData, which the adapter shows,
	 * is cleared on every text change.
	 */
	private List<PetType> tempData = new ArrayList<PetType>();
	private XcSortChildAdapter childAdapter;
	private Context context;
	private RelativeLayout relLayBack;
	private String groupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xc_sort_child);
		context = this;
		myhandler = new Handler();
		viewInit();
		getParam();
	}

	/*
	 * 初始化视图
	 */
	public void viewInit() {
		etSearch = (EditText) findViewById(R.id.edtTxt_xcchild_goods);
		mlvChild = (MyListView) findViewById(R.id.mlv_xcchild_name);
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_xcchild_back);

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Posting runs the filter after the text change has finished, and it reads the box
				// again instead of using s.
				myhandler.post(new Runnable() {
					@Override
					public void run() {
						Log.e("第一步", "第一步");
						String data = etSearch.getText().toString();

						// childData is emptied first so each pass rebuilds the visible list from
						// scratch.
						if (childData != null && childData.size() != 0) {
							childData.clear();
						}

						filterChildren(data);

					}
				});
			}
		});

		mlvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the filtered childData, which is the list the adapter is
				// showing.
				String childName = childData.get(position).cat_name;
				Log.e("点击catName", childName);

				Intent intent = new Intent();
				intent.putExtra("groupName", groupName);
				Log.e("groupName", groupName);
				intent.putExtra("childName", childName);
				// Result code 2000 with both names lets the caller fill in the full category path.
				XcSortChildActivity.this.setResult(2000, intent);
				finish();
			}
		});

		relLayBack.setOnClickListener(new onclick());
	}

	/**
	 * 根据输入的值，处理数据，找到和该输入值是子类部分值相同的二级类名，并显示
	 * 
	 * @param filterStr
	 */
	private void filterChildren(String filterStr) {
		Log.e("第二步", "第二步");

		if (tempData != null && tempData.size() > 0) {
			int length = tempData.size();
			Log.e("size", length + "");

			for (int i = 0; i < length; i++) {
				// A case-sensitive substring test; an empty filter matches every name, so clearing
				// the box restores the full list.
				if (tempData.get(i).cat_name.contains(filterStr)) {
					Log.e("第三步", "第三步");
					// 就将该条数据放进childData中
					PetType bean = tempData.get(i);
					childData.add(bean);
				}
			}
			childAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 获取传递的参数
	 */
	public void getParam() {
		String json = getIntent().getStringExtra("json");
		groupName = getIntent().getStringExtra("groupName");

		Gson gson = new Gson();
		try {
			// If the extra is missing or malformed, the exception is printed and no adapter is
			// set.
			GetPetType bean = gson.fromJson(json, GetPetType.class);
			childData = bean.sondata;
			// addAll copies the element references into tempData's own list, so later clears of
			// childData leave it intact.
			tempData.addAll(childData);
			childAdapter = new XcSortChildAdapter(context, childData);
			mlvChild.setAdapter(childAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_xcchild_back: // 返回
				finish();
				break;

			default:
				break;
			}

		}

	}
}
