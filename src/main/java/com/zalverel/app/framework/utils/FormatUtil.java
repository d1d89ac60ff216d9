package com.zalverel.app.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Parsing and formatting of profile fields and times. Birthdays and times travel as epoch seconds
 * in strings.
 */
public class FormatUtil {

	private static final int TITLE_MAX_LENGTH = 10;

	/**
	 * Null, "" and the text "null" (as the server may send it) are empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0 || "null".equals(str);
	}

	public static String filterNullStr(String str) {
		return isEmpty(str) ? "" : str;
	}

	public static int string2Int(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The title bar text: long titles are cut with an ellipsis.
	 */
	public static String parseTitle(String title) {
		if (isEmpty(title)) {
			return "";
		}
		if (title.length() > TITLE_MAX_LENGTH) {
			return title.substring(0, TITLE_MAX_LENGTH) + "...";
		}
		return title;
	}

	public static String parseGender(String gender) {
		if ("m".equals(gender)) {
			return "男";
		} else if ("f".equals(gender)) {
			return "女";
		}
		return "";
	}

	/**
	 * The birthday (epoch seconds) of year, month (1-12) and day, at midnight.
	 */
	public static String parseBirthdayBySeconds(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day);
		return String.valueOf(cal.getTimeInMillis() / 1000);
	}

	public static Calendar parseCalendar(String birthday) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(Long.parseLong(birthday) * 1000);
		return cal;
	}

	/**
	 * yyyy-MM-dd of a birthday in epoch seconds.
	 */
	public static String parseBirthday(String birthday) {
		return format(birthday, "yyyy-MM-dd");
	}

	/**
	 * yyyy-MM-dd HH:mm of a time in epoch seconds.
	 */
	public static String parseDateTime(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * Full years since the birthday (epoch seconds).
	 */
	public static String parseAge(String birthday) {
		Calendar birth = parseCalendar(birthday);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return String.valueOf(age);
	}

	private static String format(String seconds, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		return format.format(new Date(Long.parseLong(seconds) * 1000));
	}

}
