/*
 * Static string helpers: blank checks, null-safe equality, relative times, mm:ss durations and a
 * bracketed city suffix.
 */
package com.talroza.teacher.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * Null-safe: two nulls are equal.
	 */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 友好的时间：刚刚、n分钟前、n小时前、n天前，更早的显示日期。
	 */
	public static String friendly_time(long time) {
		// A time in the future gives a negative diff and reads as 刚刚. A 90-minute gap is 5,400,000
		// ms, which divides down to 1小时前.
		long diff = System.currentTimeMillis() - time;
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		// The L on the last factor makes the product a long. Thirty days is 2,592,000,000 ms,
		// which is past int range.
		if (diff < 30 * 24 * 60 * 60 * 1000L) {
			return diff / (24 * 60 * 60 * 1000L) + "天前";
		}
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(time));
	}

	/**
	 * 毫秒转为 mm:ss
	 */
	public static String simpleTime(int ms) {
		// 125000 ms is 125 s, giving 02:05. Minutes are not capped at 59, so 6000000 ms gives
		// 100:00.
		int seconds = ms / 1000;
		return stringFormat(String.valueOf(seconds / 60)) + ":" + stringFormat(String.valueOf(seconds % 60));
	}

	/**
	 * 补足两位，如 "3" 为 "03"
	 */
	public static String stringFormat(String number) {
		return number.length() < 2 ? "0" + number : number;
	}

	/**
	 * 机构名后面接的城市，如 "（北京）"；没有城市时为空。
	 */
	public static String jointOrgCity(String orgCity) {
		return isEmpty(orgCity) ? "" : "（" + orgCity.trim() + "）";
	}

}
