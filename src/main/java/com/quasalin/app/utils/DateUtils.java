package com.quasalin.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates between the server's timestamps and the texts the screens show. The server sends
 * seconds; most callers append "000" and pass milliseconds as text.
 */
public class DateUtils {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** Now as "yyyy-MM-dd HH:mm:ss" (read back by getStringToDate). */
	public static String getCurrentDate() {
		return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	/** A "yyyy-MM-dd HH:mm:ss" text as milliseconds; 0 if it does not parse. */
	public static long getStringToDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** Milliseconds as the day, "yyyy-MM-dd" (browsing history). */
	public static String getDateToString(long millis) {
		return format("yyyy-MM-dd", millis);
	}

	/** Milliseconds as "yyyy.MM.dd" (coupon validity, shown as start-end). */
	public static String getDateToString1(long millis) {
		return format("yyyy.MM.dd", millis);
	}

	/**
	 * Whole days from start to end, each a timestamp as text; negative when end is earlier. The
	 * order adapters pass the end as seconds (their own getTime()), the others milliseconds, so a
	 * value of up to 11 digits is read as seconds.
	 */
	public static int getDayNum(String start, String end) {
		return (int) ((millis(end) - millis(start)) / DAY);
	}

	private static long millis(String time) {
		long t = Long.parseLong(time);
		return t < 100000000000L ? t * 1000 : t;
	}

	/** Now in seconds, as text. */
	public static String getTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** A "yyyy-MM-dd HH:mm:ss" text as seconds, as text (read by getStandardDate). */
	public static String getTime(String date) {
		return String.valueOf(getStringToDate(date) / 1000);
	}

	/** Seconds as text, told as how long ago: 刚刚, N分钟前, N小时前, N天前, or the date after 30 days. */
	public static String getStandardDate(String seconds) {
		long then = Long.parseLong(seconds) * 1000;
		long ago = System.currentTimeMillis() - then;
		long minutes = ago / (60 * 1000);
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return hours + "小时前";
		}
		long days = hours / 24;
		if (days <= 30) {
			return days + "天前";
		}
		return format("yyyy-MM-dd", then);
	}

	/** Seconds as text, as the day "yyyy-MM-dd" (the format the date pickers write). */
	public static String simet(String seconds) {
		return format("yyyy-MM-dd", Long.parseLong(seconds) * 1000);
	}

	/** Milliseconds as text, as "yyyy-MM-dd HH:mm:ss" (order, message and payment times). */
	public static String timet(String millis) {
		return format("yyyy-MM-dd HH:mm:ss", Long.parseLong(millis));
	}

}
