/*
 * One bookable day and its time slots, readable but not settable from other code.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import java.util.ArrayList;

/**
 * 可预约的一天
 */
public class ServiceTimesVo {

	private String date;//日期 yyyy-MM-dd
	private String weekDay;//星期
	private ArrayList<DetailTimesVo> detailTimes;//时段

	public String getDate() {
		return date;
	}

	public String getWeekDay() {
		return weekDay;
	}

	/**
	 * Returns the stored list, or null if none was set.
	 */
	public ArrayList<DetailTimesVo> getDetailTimes() {
		return detailTimes;
	}
}
