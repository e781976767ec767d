/*
 * One promotion of a shop or the platform, with full getters and setters.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 店铺/平台优惠活动
 */
public class BuyDiscountActVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String activeId;
	/**
	 * An int code, so an unset type reads 0, which matches none of the three listed kinds.
	 */
	private int activeType; // 1限时折扣 2满减 3优惠券
	private String activeTitle;
	/**
	 * Free text rule shown to users; the class does no parsing of it.
	 */
	private String activeRule; // 活动规则
	/**
	 * Platform flag is text here, while BuyCouponListVo keeps its platform flag as an int, so
	 * compare each the way its type needs.
	 */
	private String isPlantActive; // 1平台活动
	/**
	 * Start and end times are plain strings.
	 */
	private String activeStartTime;
	private String activeEndTime;

	public String getActiveId() {
		return activeId;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	public int getActiveType() {
		return activeType;
	}

	public void setActiveType(int activeType) {
		this.activeType = activeType;
	}

	public String getActiveTitle() {
		return activeTitle;
	}

	public void setActiveTitle(String activeTitle) {
		this.activeTitle = activeTitle;
	}

	public String getActiveRule() {
		return activeRule;
	}

	public void setActiveRule(String activeRule) {
		this.activeRule = activeRule;
	}

	public String getIsPlantActive() {
		return isPlantActive;
	}

	public void setIsPlantActive(String isPlantActive) {
		this.isPlantActive = isPlantActive;
	}

	public String getActiveStartTime() {
		return activeStartTime;
	}

	public void setActiveStartTime(String activeStartTime) {
		this.activeStartTime = activeStartTime;
	}

	public String getActiveEndTime() {
		return activeEndTime;
	}

	public void setActiveEndTime(String activeEndTime) {
		this.activeEndTime = activeEndTime;
	}
}
