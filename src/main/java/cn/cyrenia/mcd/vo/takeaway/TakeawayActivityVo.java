/*
 * A shop activity tag made of a type code and its display text, both strings.
 */
package cn.cyrenia.mcd.vo.takeaway;

/**
 * 店铺活动
 */
public class TakeawayActivityVo {
	/**
	 * Compare as strings, e.g. "2".equals(activityType); codes outside 1 to 5 have no meaning
	 * defined here.
	 */
	private String activityType; // 1折扣 2满减 3赠券 4首单 5免配送
	private String activityContent;

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}
}
