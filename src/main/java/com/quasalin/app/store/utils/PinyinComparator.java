package com.quasalin.app.store.utils;

import java.util.Comparator;

/**
 * Orders rows by sort letter, with "#" (names not starting with a letter) last, then by the
 * names' pinyin initials.
 */
public class PinyinComparator implements Comparator<GetGroupMemberBean.GroupMemberBean> {

	@Override
	public int compare(GetGroupMemberBean.GroupMemberBean o1, GetGroupMemberBean.GroupMemberBean o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int byLetter = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (byLetter != 0) {
			return byLetter;
		}
		CharacterParser parser = CharacterParser.getInstance();
		return parser.getSelling(o1.getCat_name()).compareTo(parser.getSelling(o2.getCat_name()));
	}
}
