/*
 * The coupon choice for one activity, sent back when an order is confirmed or submitted; CartsVo
 * and ShopCarRequestVo each carry a list of these.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 提交确认订单时每个活动的参数(优惠券)
 */
public class BuyTempOrderActivityItemVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String activityId;
	private String activityType;
	private String type;
	/**
	 * An int, so an unset choice reads 0, whereas the String couponsIssueId in BuyTempActiveItemVo
	 * reads null; moving a value between the two needs an explicit parse or toString.
	 */
	private int couponsIssueId; // 使用的优惠券id
	private int receiveId; // 优惠券领取记录id

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCouponsIssueId() {
		return couponsIssueId;
	}

	public void setCouponsIssueId(int couponsIssueId) {
		this.couponsIssueId = couponsIssueId;
	}

	public int getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(int receiveId) {
		this.receiveId = receiveId;
	}
}
