package com.quasalin.app.utils;

import java.util.regex.Pattern;

/**
 * Format checks of what the user types.
 */
public class VerifyUtils {

	/** A mainland mobile number: 11 digits starting 13-19. */
	public static boolean checkPhone(String phone) {
		return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	/** A resident ID number: 15 digits, or 17 digits and a digit or X. */
	public static boolean isCard(String card) {
		return card != null && Pattern.matches("^(\\d{15}|\\d{17}[0-9Xx])$", card);
	}

	/** A password of 6 to 16 characters without spaces. */
	public static boolean isPass(String pass) {
		return pass != null && Pattern.matches("^\\S{6,16}$", pass);
	}

	public static boolean isValidEmail(String email) {
		return email != null
				&& Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
	}

	/** A bank card number: 16 to 19 digits whose last digit is the Luhn check digit. */
	public static boolean checkBankCard(String card) {
		if (card == null || !Pattern.matches("^\\d{16,19}$", card)) {
			return false;
		}
		int sum = 0;
		boolean twice = false;
		for (int i = card.length() - 1; i >= 0; i--) {
			int d = card.charAt(i) - '0';
			if (twice) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			twice = !twice;
		}
		return sum % 10 == 0;
	}

}
