/*
 * Builds one named text field per attribute of the category, fills in earlier values, and returns
 * the filled fields as a single nature string. onCreate parses the json extra into oldValues, then
 * getAttr loads the attributes. Each addRow call appends a name label and a field and records that
 * attribute's details. sure reads the fields back by position and checks them.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.MyStoreSpsxjgBean;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.json.JSONObject;

/**
 * 商品属性：列出宝贝分类（extra "catid"）的属性(Czdpfb/getsx)，每项一个输入框，已填的值来自extra "json"
 * （MyStoreSpsxjgBean.sxjgData）。确定后以结果码300返回 "nature"：
 * "属性名@是否搜索属性:属性值"，多项以逗号分隔；必填属性(sx_isbx "1")不可为空。
 */
public class MyStoreCpsxActivity extends MyStoreCatInfoActivity {

	private RelativeLayout relLayBack;
	private TextView tvSure;
	private LinearLayout lLayContent;
	/** 已填的属性值，属性名 -> 值 */
	private Map<String, String> oldValues = new HashMap<String, String>();
	/**
	 * names, isss, isbx and edits are parallel lists filled together in addRow, so index i points
	 * to the same attribute in all four.
	 */
	private List<String> names = new ArrayList<String>();
	private List<String> isss = new ArrayList<String>();
	private List<String> isbx = new ArrayList<String>();
	private List<EditText> edits = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_cpsx);
		context = this;
		viewInit();
		catid = getIntent().getStringExtra("catid");
		String json = getIntent().getStringExtra("json");
		if (json != null && !"".equals(json)) {
			MyStoreSpsxjgBean bean = new Gson().fromJson(json, MyStoreSpsxjgBean.class);
			if (bean.sxjgData != null) {
				for (MyStoreSpsxjgBean sx : bean.sxjgData) {
					// Keyed by attribute name; if json repeats a name, the later value wins.
					oldValues.put(sx.sx_sxname, sx.sx_sxvalue);
				}
			}
		}
		showDialog();
		getAttr();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_mscpsx_back);
		tvSure = (TextView) findViewById(R.id.tv_mscpsx_sure);
		tvNull = (TextView) findViewById(R.id.tv_mscpsx_null);
		lLayContent = (LinearLayout) findViewById(R.id.lLay_mscpsx_content);
		relLayBack.setOnClickListener(new onclick());
		tvSure.setOnClickListener(new onclick());
	}

	/**
	 * 获取分类的属性
	 */
	public void getAttr() {
		getCatInfo("getsx", "分类属性返回结果");
	}

	/** 一项属性：名称（必填的带*）和输入框，可选值作为提示 */
	@Override
	protected void addRow(JSONObject sx) throws Exception {
		String name = sx.getString("sx_sxname");
		String bx = sx.getString("sx_isbx");
		String values = sx.getString("sx_value");
		addName(lLayContent, "1".equals(bx) ? name + " *" : name);
		EditText et = new EditText(context);
		et.setSingleLine(true);
		et.setTextSize(14);
		// With no listed values the hint asks for the attribute by name; otherwise it shows those
		// values as an example.
		et.setHint("".equals(values) ? "请输入" + name : "如：" + values);
		if (oldValues.get(name) != null) {
			et.setText(oldValues.get(name));
		}
		lLayContent.addView(et);
		names.add(name);
		isss.add(sx.getString("sx_isss"));
		isbx.add(bx);
		edits.add(et);
	}

	private void sure() {
		String nature = "";
		for (int i = 0; i < names.size(); i++) {
			String value = edits.get(i).getText().toString().trim();
			if ("".equals(value)) {
				// An empty field is refused only for a required attribute; an empty optional field
				// is left out of the result.
				if ("1".equals(isbx.get(i))) {
					ToaUtis.show(context, "请填写" + names.get(i));
					return;
				}
				continue;
			}
			String one = names.get(i) + "@" + isss.get(i) + ":" + value;
			// Entries are joined with commas, e.g. 颜色 with sx_isss "1" and value 红, then 尺寸 with
			// "0" and L, give "颜色@1:红,尺寸@0:L".
			nature = "".equals(nature) ? one : nature + "," + one;
		}
		// If every field is empty, or there are no attributes at all, nature stays empty and
		// nothing is returned.
		if ("".equals(nature)) {
			ToaUtis.show(context, "请选择属性参数");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("nature", nature);
		setResult(300, intent);
		finish();
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_mscpsx_back:
				finish();
				break;
			case R.id.tv_mscpsx_sure:
				sure();
				break;
			default:
				break;
			}
		}
	}

}
