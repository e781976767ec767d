/*
 * One activity group inside a shop's confirm-order view. It holds the activity's id, kind and
 * title, the summed price of its goods, the chosen coupon with the count of usable coupons, and
 * the goods themselves as a list of BuyProductVo. BuyTempOrderVoNew keeps a list of these, so the
 * data runs from order to activity to product.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 确认订单中一个店铺下的一个活动及其商品
 */
public class BuyTempActiveItemVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String activityId;
	/**
	 * Being an int, an instance whose type was never set reads 0, which these codes map to no
	 * activity rather than to a discount or a reduction.
	 */
	private int activityType; // 0无活动 1限时折扣 2满减
	private String type;
	private String activeTitle;
	private String isPlantActive;
	private String price; // 本活动商品金额
	private String couponsIssueId; // 已选优惠券id
	private String couponTitle; // 已选优惠券名称
	/**
	 * A count kept as text, so both null and "0" have to be handled before it is used as a number.
	 */
	private String couponCount; // 可用优惠券数量
	private ArrayList<BuyProductVo> orderItem;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActiveTitle() {
		return activeTitle;
	}

	public void setActiveTitle(String activeTitle) {
		this.activeTitle = activeTitle;
	}

	public String getIsPlantActive() {
		return isPlantActive;
	}

	public void setIsPlantActive(String isPlantActive) {
		this.isPlantActive = isPlantActive;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCouponsIssueId() {
		return couponsIssueId;
	}

	public void setCouponsIssueId(String couponsIssueId) {
		this.couponsIssueId = couponsIssueId;
	}

	public String getCouponTitle() {
		return couponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}

	public String getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(String couponCount) {
		this.couponCount = couponCount;
	}

	public ArrayList<BuyProductVo> getOrderItem() {
		return orderItem;
	}

	public void setOrderItem(ArrayList<BuyProductVo> orderItem) {
		this.orderItem = orderItem;
	}
}
