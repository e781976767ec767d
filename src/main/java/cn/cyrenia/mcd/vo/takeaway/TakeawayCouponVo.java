/*
 * Describes one takeaway coupon, such as an entry of TakeawayShopDetailVo.couponList, with every
 * value a string and a getter and setter for each.
 */
package cn.cyrenia.mcd.vo.takeaway;

/**
 * 外卖优惠券
 */
public class TakeawayCouponVo {
	private String couponId;
	/**
	 * Parse face value and threshold before comparing with an order total, since string order puts
	 * "100" before "30"; with condition "30" and price "5", a 28 order does not qualify.
	 */
	private String couponPrice; // 面额
	private String couponCondition; // 满多少可用
	private String couponEndTime;
	/**
	 * Status codes are strings; 1 is the only usable state listed, so test for it before applying.
	 */
	private String couponStatus; // 0待领取 1可使用 2已使用 3已领完
	/**
	 * Test with "1".equals(isPlatForm), so a null value counts as not a platform coupon.
	 */
	private String isPlatForm; // 是否平台券 1是
	private String shopName;
	/**
	 * Check both null and empty before treating the coupon as usable.
	 */
	private String unUseReason; // 不可使用原因（为空可用）

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	public String getCouponCondition() {
		return couponCondition;
	}

	public void setCouponCondition(String couponCondition) {
		this.couponCondition = couponCondition;
	}

	public String getCouponEndTime() {
		return couponEndTime;
	}

	public void setCouponEndTime(String couponEndTime) {
		this.couponEndTime = couponEndTime;
	}

	public String getCouponStatus() {
		return couponStatus;
	}

	public void setCouponStatus(String couponStatus) {
		this.couponStatus = couponStatus;
	}

	public String getIsPlatForm() {
		return isPlatForm;
	}

	public void setIsPlatForm(String isPlatForm) {
		this.isPlatForm = isPlatForm;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getUnUseReason() {
		return unUseReason;
	}

	public void setUnUseReason(String unUseReason) {
		this.unUseReason = unUseReason;
	}
}
