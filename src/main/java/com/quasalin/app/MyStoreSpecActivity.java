/*
 * Builds the spec editor for a product category: the inherited getCatInfo request with "getgg"
 * passes each spec to addRow, which adds one checkbox group, and onRowsShown then builds the price
 * rows. Every checkbox change first copies the typed prices and stocks into the prices and stocks
 * maps, keyed by combination, and then rebuilds the rows, so typed input survives toggling. The
 * combos, etPrices and etStocks lists share indices and are rebuilt together by showPrices. sure
 * reads them together with the checkbox groups to build the result extras.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.MyStoreSpggjgBean;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宝贝规格：列出宝贝分类（extra "catid"）的规格及可选值(Czdpfb/getgg)，勾选的值两两组合，每个组合填价格和库存。
 * 已有的组合价格来自extra "json"（MyStoreSpggjgBean.cacheGgjg）。确定后以结果码100返回：
 * "p_spgg" 规格，"规格名:值-值"，多个规格以逗号分隔；"p_spggjg" 组合价格，"组合:价格#库存"（组合内各值以-相连），
 * 以逗号分隔。一个值都不勾选时两者都不返回，发布页改回单一价格和库存。
 */
public class MyStoreSpecActivity extends MyStoreCatInfoActivity {

	private RelativeLayout relLayBack;
	private TextView tvSure;
	private LinearLayout lLayGroup, lLayPrice;
	/**
	 * ggNames and ggBoxes share indices: entry i holds one spec's name and its value checkboxes,
	 * in the order addGroup received them, and sure relies on this pairing.
	 */
	private List<String> ggNames = new ArrayList<String>();
	private List<List<CheckBox>> ggBoxes = new ArrayList<List<CheckBox>>();
	/** 组合 -> 价格、库存（已填的和从extra "json"来的） */
	private Map<String, String> prices = new HashMap<String, String>();
	/**
	 * Combination to stock text, filled at the same moments and under the same keys as prices.
	 */
	private Map<String, String> stocks = new HashMap<String, String>();
	/**
	 * Entry i of combos, etPrices and etStocks is the combination shown in price row i and its two
	 * input fields.
	 */
	private List<String> combos = new ArrayList<String>();
	private List<EditText> etPrices = new ArrayList<EditText>();
	private List<EditText> etStocks = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_spec);
		context = this;
		viewInit();
		catid = getIntent().getStringExtra("catid");
		String json = getIntent().getStringExtra("json");
		// Parsing runs only for a non-empty extra; without it, or without cacheGgjg, the maps stay
		// empty and every box starts unchecked.
		if (json != null && !"".equals(json)) {
			MyStoreSpggjgBean bean = new Gson().fromJson(json, MyStoreSpggjgBean.class);
			if (bean.cacheGgjg != null) {
				for (MyStoreSpggjgBean gg : bean.cacheGgjg) {
					prices.put(gg.gg_ggvalue, gg.gg_price);
					stocks.put(gg.gg_ggvalue, gg.gg_sum);
				}
			}
		}
		// The maps are filled before the request starts, so addGroup can already pre-check boxes
		// from their keys.
		showDialog();
		getSpec();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_msspec_back);
		tvSure = (TextView) findViewById(R.id.tv_msspec_sure);
		tvNull = (TextView) findViewById(R.id.tv_msspec_null);
		lLayGroup = (LinearLayout) findViewById(R.id.lLay_msspec_group);
		lLayPrice = (LinearLayout) findViewById(R.id.lLay_msspec_price);
		relLayBack.setOnClickListener(new onclick());
		tvSure.setOnClickListener(new onclick());
	}

	/**
	 * 获取分类的规格
	 */
	public void getSpec() {
		getCatInfo("getgg", "分类规格返回结果");
	}

	@Override
	protected void addRow(JSONObject gg) throws Exception {
		addGroup(gg.getString("gg_name"), gg.getJSONArray("gg_value"));
	}

	@Override
	protected void onRowsShown() {
		showPrices();
	}

	/** 一个规格：名称和各可选值的勾选框，已有组合里出现的值先勾上 */
	private void addGroup(String name, JSONArray values) throws Exception {
		addName(lLayGroup, name);
		List<CheckBox> boxes = new ArrayList<CheckBox>();
		for (int i = 0; i < values.length(); i++) {
			String value = values.getString(i);
			CheckBox cb = new CheckBox(context);
			cb.setText(value);
			// A value starts checked when it equals any '-'-separated part of any saved
			// combination key; for example, the key "red-L" checks both "red" and "L".
			for (String combo : prices.keySet()) {
				for (String part : combo.split("-")) {
					if (part.equals(value)) {
						cb.setChecked(true);
					}
				}
			}
			// The listener is attached only after setChecked, so pre-checking during building does
			// not fire keepInput and showPrices.
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// keepInput must run before showPrices, because showPrices clears the lists it
					// reads, and typed values would otherwise be lost.
					keepInput();
					showPrices();
				}
			});
			lLayGroup.addView(cb);
			boxes.add(cb);
		}
		ggNames.add(name);
		ggBoxes.add(boxes);
	}

	/** 记下已填的价格和库存，重建组合时带回 */
	private void keepInput() {
		// Entries for combinations that are no longer shown stay in the maps, so re-checking a
		// value brings back its earlier price and stock.
		for (int i = 0; i < combos.size(); i++) {
			prices.put(combos.get(i), etPrices.get(i).getText().toString().trim());
			stocks.put(combos.get(i), etStocks.get(i).getText().toString().trim());
		}
	}

	/** 按勾选的值重建组合及价格、库存输入行 */
	private void showPrices() {
		combos.clear();
		etPrices.clear();
		etStocks.clear();
		lLayPrice.removeAllViews();
		// Builds the cartesian product of the checked values across groups and skips groups with
		// nothing checked; for example, red and blue in one group with L in the next gives "red-L"
		// and "blue-L". With no box checked the result is empty and no rows appear.
		List<String> result = new ArrayList<String>();
		for (List<CheckBox> boxes : ggBoxes) {
			List<String> checked = new ArrayList<String>();
			for (CheckBox cb : boxes) {
				if (cb.isChecked()) {
					checked.add(cb.getText().toString());
				}
			}
			if (checked.isEmpty()) {
				continue;
			}
			if (result.isEmpty()) {
				result.addAll(checked);
			} else {
				List<String> next = new ArrayList<String>();
				for (String before : result) {
					for (String value : checked) {
						next.add(before + "-" + value);
					}
				}
				result = next;
			}
		}
		for (String combo : result) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			TextView tvCombo = new TextView(context);
			tvCombo.setText(combo);
			row.addView(tvCombo, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
			EditText etPrice = new EditText(context);
			etPrice.setHint("价格");
			etPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// Prefills from the maps; an empty string saved by keepInput comes back as an empty
			// field.
			if (prices.get(combo) != null) {
				etPrice.setText(prices.get(combo));
			}
			row.addView(etPrice, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			EditText etStock = new EditText(context);
			etStock.setHint("库存");
			etStock.setInputType(InputType.TYPE_CLASS_NUMBER);
			if (stocks.get(combo) != null) {
				etStock.setText(stocks.get(combo));
			}
			row.addView(etStock, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			lLayPrice.addView(row);
			combos.add(combo);
			etPrices.add(etPrice);
			etStocks.add(etStock);
		}
	}

	private void sure() {
		Intent intent = new Intent();
		// With no combination rows the intent carries no extras, so the caller still gets code 100
		// but without p_spgg or p_spggjg.
		if (!combos.isEmpty()) {
			String p_spgg = "";
			for (int i = 0; i < ggNames.size(); i++) {
				String values = "";
				for (CheckBox cb : ggBoxes.get(i)) {
					if (cb.isChecked()) {
						// Joins a group's checked values with '-', giving for example
						// "color:red-blue" below; specs are then joined with commas.
						values = "".equals(values) ? cb.getText().toString() : values + "-" + cb.getText().toString();
					}
				}
				if (!"".equals(values)) {
					String one = ggNames.get(i) + ":" + values;
					p_spgg = "".equals(p_spgg) ? one : p_spgg + "," + one;
				}
			}
			String p_spggjg = "";
			for (int i = 0; i < combos.size(); i++) {
				String price = etPrices.get(i).getText().toString().trim();
				String stock = etStocks.get(i).getText().toString().trim();
				// Stops at the first row missing a price or stock; the toast names that
				// combination and the page stays open.
				if ("".equals(price) || "".equals(stock)) {
					ToaUtis.show(context, "请填写" + combos.get(i) + "的价格和库存");
					return;
				}
				double value;
				try {
					// An unparseable price counts as 0, so it fails the 0.05 minimum below.
					value = Double.valueOf(price);
				} catch (NumberFormatException e) {
					value = 0;
				}
				if (value < 0.05) {
					ToaUtis.show(context, "输入价格不小于0.05元");
					return;
				}
				// The price and stock are used exactly as typed after trimming, for example
				// "red-L:19.9#5".
				String one = combos.get(i) + ":" + price + "#" + stock;
				p_spggjg = "".equals(p_spggjg) ? one : p_spggjg + "," + one;
			}
			intent.putExtra("p_spgg", p_spgg);
			intent.putExtra("p_spggjg", p_spggjg);
		}
		setResult(100, intent);
		finish();
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_msspec_back:
				finish();
				break;
			case R.id.tv_msspec_sure:
				sure();
				break;
			default:
				break;
			}
		}
	}

}
