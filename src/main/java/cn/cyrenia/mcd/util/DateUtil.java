/*
 * Formats, parses and labels dates with the pattern yyyy-MM-dd HH:mm:ss in the device's default
 * time zone. A new SimpleDateFormat is built on each call, because that class is not thread-safe
 * and so is not shared.
 */
package cn.cyrenia.mcd.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurDateStr() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	/**
	 * 时间(yyyy-MM-dd HH:mm:ss)距现在的分钟数，无法解析时为0
	 */
	public static int getTimeDiffent2Min(String time) {
		try {
			Date date = new SimpleDateFormat(FORMAT).parse(time);
			// Example: "10:00:00" against a current time of 10:02:30 is 150000 ms, which is 2
			// minutes after truncation; a future time gives a negative count.
			return (int) ((System.currentTimeMillis() - date.getTime()) / DateUtils.MINUTE_IN_MILLIS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Parse failures, null input included, return 0, the same value as a time less than a
		// minute ago.
		return 0;
	}

	/**
	 * 日期是星期几（周日…周六）
	 */
	public static String getWeekOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEK_DAYS
		// starting at Sunday.
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
