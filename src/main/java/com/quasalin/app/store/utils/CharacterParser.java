package com.quasalin.app.store.utils;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese characters into pinyin initials for sorting and filtering: each character of the
 * GB2312 first-level set (the 3755 common characters, which GB2312 orders by pinyin) becomes the
 * lower-case first letter of its pinyin; every other character is kept as it is.
 */
public class CharacterParser {

	/** GB2312 codes where each initial's characters begin, and the end of the first level. */
	private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
			0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

	private static final CharacterParser INSTANCE = new CharacterParser();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/** The text with each common Chinese character replaced by its pinyin initial. */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			sb.append(c < 0x80 ? c : initial(c));
		}
		return sb.toString();
	}

	private char initial(char c) {
		try {
			byte[] gb = String.valueOf(c).getBytes("GB2312");
			if (gb.length == 2) {
				int code = (gb[0] & 0xff) << 8 | (gb[1] & 0xff);
				for (int i = 0; i < LETTERS.length(); i++) {
					if (code >= STARTS[i] && code < STARTS[i + 1]) {
						return LETTERS.charAt(i);
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return c;
	}
}
