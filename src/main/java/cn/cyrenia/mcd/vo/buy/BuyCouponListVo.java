/*
 * A coupon as shown both in claim lists and in the user's own coupon list, with full getters and
 * setters.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 优惠券
 */
public class BuyCouponListVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the claim record id, not the coupon id; use couponId to refer to the coupon itself.
	 */
	private String id; // 领取记录id(receiveId)
	private String couponId; // 优惠券id
	private String couponTitle;
	/**
	 * Face value and threshold are both strings, so parse before checking whether an order total
	 * reaches fullPrice.
	 */
	private String couponPrice; // 面额
	private String fullPrice; // 满多少可用
	private String activeId; // 所属活动id
	/**
	 * Unlike the other flags this is an int, so an unset value reads 0 (not platform), while the
	 * string flags read null.
	 */
	private int isPlatForm; // 1平台券
	private String shopName;
	/**
	 * Start and end times are plain strings with no parsing in this class.
	 */
	private String couponStartTime;
	private String couponEndTime;
	/**
	 * Claim status and usage status are separate fields: a coupon can be claimed here and still
	 * carry status "0" in the user's list.
	 */
	private String isReceive; // 1已领取
	private String status; // 我的优惠券状态：0未使用 1已使用 2已过期

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponTitle() {
		return couponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	public String getFullPrice() {
		return fullPrice;
	}

	public void setFullPrice(String fullPrice) {
		this.fullPrice = fullPrice;
	}

	public String getActiveId() {
		return activeId;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	public int getIsPlatForm() {
		return isPlatForm;
	}

	public void setIsPlatForm(int isPlatForm) {
		this.isPlatForm = isPlatForm;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCouponStartTime() {
		return couponStartTime;
	}

	public void setCouponStartTime(String couponStartTime) {
		this.couponStartTime = couponStartTime;
	}

	public String getCouponEndTime() {
		return couponEndTime;
	}

	public void setCouponEndTime(String couponEndTime) {
		this.couponEndTime = couponEndTime;
	}

	public String getIsReceive() {
		return isReceive;
	}

	public void setIsReceive(String isReceive) {
		this.isReceive = isReceive;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
