/*
 * Converts time strings between formats and into short relative descriptions. formatMonthDayTime
 * and formatDateWithPattern read "yyyy-MM-dd HH:mm:ss" in the default time zone, and
 * formatIsoDateWithPattern reads ISO text as UTC. formatRelativeTime chooses between these parsers
 * and takes a relative label from getRelativeTimeDesc. For items two or more days old it switches
 * to a month-day date instead. A parse failure is printed and gives null or an empty string rather
 * than an exception.
 */
package com.galvovex.product.util;

import com.galvovex.mobile.common.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * Returns null when the text does not match the full date-time pattern, for example when it
	 * holds only a date.
	 */
	public static String formatMonthDayTime(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String result = null;
		if (date != null) {
			String fmt = "MM-dd HH:mm";
			result = new SimpleDateFormat(fmt).format(date);
		}
		return result;
	}

	public static String formatDateWithPattern(String str, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String result = null;
		if (date != null) {
			result = new SimpleDateFormat(pattern).format(date);
		}
		return result;
	}

	/**
	 * Every "Z" is removed before parsing; the time is read as UTC and shown in the default time
	 * zone.
	 */
	public static String formatIsoDateWithPattern(String str, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		Date date = null;
		try {
			date = sdf.parse(str.replace("Z", ""));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String result = null;
		if (date != null) {
			result = new SimpleDateFormat(pattern).format(date);
		}

		return result;
	}

	public static String formatRelativeTime(String hrefTime) {
		SimpleDateFormat dateSdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'Z'");
		dateSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeDesc = "";
		if (!StringUtils.isBlank(hrefTime)) {
			try {
				Date hrefDate;
				// Text that contains "T" and ends with "Z" goes to the UTC parser, and anything
				// else is read in the default time zone.
				if (hrefTime.contains("T") && hrefTime.endsWith("Z")) {
					hrefDate = dateSdf.parse(hrefTime);
				} else {
					hrefDate = sdf.parse(hrefTime);
				}
				timeDesc = DateUtils.getRelativeTimeDesc(
						new Date().getTime(), hrefDate.getTime());
				// The day count is the number before the label, so "3 하루 전" gives 3, while one day
				// keeps the relative label.
				if (timeDesc != null && timeDesc.contains("하루 전")) {
					int days = Integer.parseInt(timeDesc
							.substring(0, timeDesc.indexOf("하")).trim());
					// 若是大于等于2天，则直接显示月日
					if (days >= 2) {
						if (hrefTime.contains("T") && hrefTime.endsWith("Z")) {
							timeDesc = formatIsoDateWithPattern(hrefTime, "MM-dd HH:mm");
						} else {
							timeDesc = formatDateWithPattern(hrefTime, "MM-dd HH:mm");
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return timeDesc;
	}

	/**
	 * Returns "正在" when either time is 0. Otherwise it divides the difference in seconds down
	 * while each threshold is reached (60 seconds, 60 minutes, 24 hours). For example, 90000
	 * seconds becomes 1500 minutes, then 25 hours, then "1 하루 전", and a zero count becomes 1.
	 */
	public static String getRelativeTimeDesc(long now, long target) {
		String desc = "正在";
		if (now != 0 && target != 0) {
			long delt = (now - target) / 1000;
			if (delt >= 60) {
				delt = delt / 60;
				if (delt >= 60) {
					delt = delt / 60;
					if (delt >= 24) {
						delt = delt / 24;
						if (delt == 0)
							delt = 1;
						desc = delt + " 하루 전";
					} else {
						if (delt == 0)
							delt = 1;
						desc = delt + " 시간 전";
					}
				} else {
					if (delt == 0)
						delt = 1;
					desc = delt + " 분 전";
				}
			} else {
				if (delt == 0)
					delt = 1;
				desc = delt + " 초 전";
			}
		}
		// A target later than now leaves a negative count in the seconds branch, so -30 gives "-30
		// 초 전", which is replaced here by "조금 전".
		if (desc.startsWith("-")) {
			return "조금 전";
		} else {
			return desc;
		}

	}

	/**
	 * 以format来格式化日期
	 */
	public static String formatTimestamp(long when, String format) {
		// Uses the default time zone and locale, and an invalid pattern makes the SimpleDateFormat
		// constructor throw IllegalArgumentException.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(new Date(when));
	}
	
	  /** 
     * 秒数转换成 时:分:秒 
     * @param second 
     */  
	public static String formatDuration(int second) {
		// Hours appear only when non-zero, so 3725 gives "01:02:05" and 65 gives "01:05", and
		// hours of 100 or more print in full.
		int h = second / 3600;
		int temp = second % 3600;
		int m = temp / 60;
		int s = temp % 60;
		StringBuffer sb = new StringBuffer();
		if (h > 0) {
			if (h < 10) {
				sb.append(0); // 小时（两位数）
			}
			sb.append(h);
			sb.append(":");
		}
		if (m < 10) {
			sb.append(0); // 分钟（两位数）
		}
		sb.append(m);
		sb.append(":");
		if (s < 10) {
			sb.append(0); // 秒（两位数）
		}
		sb.append(s);
		return sb.toString();

	}

}
