/*
 * One selectable day for delivery or pickup, holding its own list of TakeawayHourTimeVo times and
 * a select flag.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.util.ArrayList;

/**
 * 配送/自取日期
 */
public class TakeawayDeliveryTimeVo {
	private String dayTime; // 日期 如 今天(11-02)
	/**
	 * Null until set; the setter stores the given list itself.
	 */
	private ArrayList<TakeawayHourTimeVo> hourTime;
	/**
	 * Independent of the flags in hourTime and in other days; nothing here clears the others when
	 * one is set.
	 */
	private boolean select;

	public String getDayTime() {
		return dayTime;
	}

	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}

	public ArrayList<TakeawayHourTimeVo> getHourTime() {
		return hourTime;
	}

	public void setHourTime(ArrayList<TakeawayHourTimeVo> hourTime) {
		this.hourTime = hourTime;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
