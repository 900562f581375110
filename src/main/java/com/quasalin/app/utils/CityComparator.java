/*
 * Orders DingCity entries for an A-Z index. Names whose uppercased first character is A to Z
 * (ASCII 65 to 90) sort before all others and compare among themselves by full name. Two names
 * that both start with another character compare as equal.
 */
package com.quasalin.app.utils;

import com.quasalin.app.bean.DingCity;

import java.util.Comparator;

/**
 * 城市大写字母排序
 *
 */
public class CityComparator implements Comparator<DingCity> {
	/**
	 * 排序 ABCD
	 * 升序
	 */
	@Override
	public int compare(DingCity o1, DingCity o2) {
		// 这里主要是用来对ListView的首字母快速滚动的，因为这个快速滚动是要显示A,B,C,D....这样的，所以，再次之前我得到对其进行排序，（只要是A-Z的就行,比如:ABCD也可以,DCEF也是可以的.再或者你排序成abcd也可以）,不然，A,B,C,D是显示不了的
		int lhs_ascii = o1.getFirst_name().toUpperCase().charAt(0);
		// First names must be non-null and non-empty, or charAt(0) throws. For example, beijing
		// against #1 gives 66 against 35, so the result is -1 and beijing sorts first.
		int rhs_ascii = o2.getFirst_name().toUpperCase().charAt(0);
		if (lhs_ascii >= 65 && lhs_ascii <= 90) {
			//大写字母
			if (rhs_ascii >= 65 && rhs_ascii <= 90){
				//大写字母
				return o1.getFirst_name().compareTo(o2.getFirst_name());
			}else{
				//非大写字母
				return -1;
			}
		} else {
			//非大写字母
			return rhs_ascii >= 65 && rhs_ascii <= 90 ? 1 : 0;
		}
	}
}
