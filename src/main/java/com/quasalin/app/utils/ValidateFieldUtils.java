/*
 * Helpers that test, collect or configure EditText fields. The tree-walking methods recurse
 * through every ViewGroup child depth-first and count only EditTexts whose own visibility is
 * VISIBLE; the visibility of their ancestors is not checked. isAllNull instead works on a
 * caller-supplied list.
 */
package com.quasalin.app.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证字段 工具类
 * 
 */
public class ValidateFieldUtils {
	/**
	 * 判断这些验证字段是否全部为空 为空返回true,否则false
	 */
	public static boolean isAllNull(List<EditText> validateFields) {
		// A null or empty list returns false, so "all empty" needs at least one field.
		if (validateFields == null || validateFields.size() == 0)
			return false;
		boolean isAllNull = true;
		for (EditText et : validateFields) {
			// Blankness is decided by StringUtils.isBlank, and the loop stops at the first
			// non-blank field.
			if (!StringUtils.isBlank(et.getText().toString())) {
				isAllNull = false;
				break;
			}
		}
		return isAllNull;
	}

	/**
	 * 根据父view判断子view中所有EditText控件的文本是否均为空,均为空时返回true, 否则false
	 */
	public static boolean isAllEditTextNull(View view) {
		boolean isAllNull = true;
		if (view instanceof ViewGroup) {
			final ViewGroup vg = (ViewGroup) view;
			final int size = vg.getChildCount();
			for (int i = 0; i < size; ++i) {
				final View v = vg.getChildAt(i);
				// The first subtree holding text returns false at once. An empty ViewGroup, or a
				// leaf that is not an EditText, counts as empty.
				isAllNull = isAllEditTextNull(v);
				if (!isAllNull)
					return isAllNull;
			}
		} else {
			if (view instanceof EditText) {
				final EditText edt = (EditText) view;
				// Hidden or gone fields count as empty whatever text they hold.
				if (edt.getVisibility() == View.VISIBLE) {
					if (!StringUtils.isBlank(edt.getText().toString())) {
						isAllNull = false;
					}
				}
			}
		}
		return isAllNull;
	}

	/**
	 * 根据父view，找出view中包含的所有的类型为EditText的孩子
	 */
	public static List<EditText> getEditText(View view) {
		List<EditText> edtLs = new ArrayList<EditText>();
		if (view instanceof ViewGroup) {
			final ViewGroup vg = (ViewGroup) view;
			final int size = vg.getChildCount();
			for (int i = 0; i < size; ++i) {
				final View v = vg.getChildAt(i);
				// Results follow child-index order, depth-first, so a field's position matches its
				// layout order.
				edtLs.addAll(getEditText(v));
			}
		} else {
			if (view instanceof EditText) {
				final EditText edt = (EditText) view;
				if (edt.getVisibility() == View.VISIBLE) {
					edtLs.add(edt);
				}
			}
		}
		return edtLs;
	}

	/**
	 * 将view中的所有EditText设置为，获得焦点后，文本全部选中
	 */
	public static void setEditTextSelectAllOnFocus(View view) {
		if (view instanceof ViewGroup) {
			final ViewGroup vg = (ViewGroup) view;
			final int size = vg.getChildCount();
			for (int i = 0; i < size; ++i) {
				final View v = vg.getChildAt(i);
				setEditTextSelectAllOnFocus(v);
			}
		} else {
			if (view instanceof EditText) {
				final EditText edt = (EditText) view;
				if (edt.getVisibility() == View.VISIBLE) {
					// Only fields visible at call time get the flag; fields made visible later
					// keep their previous setting.
					edt.setSelectAllOnFocus(true);
				}
			}
		}
	}
}
