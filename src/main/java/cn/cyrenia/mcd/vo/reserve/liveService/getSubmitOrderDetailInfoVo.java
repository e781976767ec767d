/*
 * Carries what the order-submission page of a bookable service shows: name, picture, unit and plus
 * prices, the per-booking limit, notice text, the maximum booking days, a list of ServiceTimesVo
 * slots and a group of jiFen fields. Every value except the slot list is a String, including
 * counts, prices and the 0/1 flags, so callers must parse them themselves. Setters store values
 * and getters return them as given, with no validation or conversion, and any field never set
 * stays null.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.base.BaseVo;

import java.util.ArrayList;

/**
 * 提交订单页面详情
 */
public class getSubmitOrderDetailInfoVo extends BaseVo{
	/**名称*/
	private String name;
	/**图片URL*/
	private String picUrl;
	/**当前单价*/
	private String price;
	/**一次预订数量限制*/
	private String limitCount;
	/**预定须知*/
	private String notice;
	/**最大可预约天数*/
	private String maxReserveDay;
	/**时间信息对象*/
	private ArrayList<ServiceTimesVo> serviceTimes;
	/**plus价格*/
	private String plusPrice;
	/**是否是plus用户 0-否，1-是*/
	private String isPlus;
	/**可以选择时间的间隔值*/
	private String timeInterval;
	/**价格调价图标地址*/
	private String priceTagUrl;
	/**标识当前用户是否是plus用户，0-否，1-是*/
	private String memberIsPlus;
	/**
	 * The six jiFen fields have no documentation of their own; they are stored and returned as
	 * given, and none of them appear in toString.
	 */
	private String isUseJifenSiwtchOpen;
	private String jiFenLaterTolPrice;
	private String jiFenPrice;
	private String jiFenDes;
	private String jiFenStatus;
	private String isShowJiFen;

	public String getIsShowJiFen() {
		return isShowJiFen;
	}

	public void setIsShowJiFen(String isShowJiFen) {
		this.isShowJiFen = isShowJiFen;
	}

	public String getJiFenStatus() {
		return jiFenStatus;
	}

	public void setJiFenStatus(String jiFenStatus) {
		this.jiFenStatus = jiFenStatus;
	}

	public String getJiFenDes() {
		return jiFenDes;
	}

	public void setJiFenDes(String jiFenDes) {
		this.jiFenDes = jiFenDes;
	}

	public String getJiFenPrice() {
		return jiFenPrice;
	}

	public void setJiFenPrice(String jiFenPrice) {
		this.jiFenPrice = jiFenPrice;
	}

	public String getJiFenLaterTolPrice() {
		return jiFenLaterTolPrice;
	}

	public void setJiFenLaterTolPrice(String jiFenLaterTolPrice) {
		this.jiFenLaterTolPrice = jiFenLaterTolPrice;
	}

	public String getIsUseJifenSiwtchOpen() {
		return isUseJifenSiwtchOpen;
	}

	public void setIsUseJifenSiwtchOpen(String isUseJifenSiwtchOpen) {
		this.isUseJifenSiwtchOpen = isUseJifenSiwtchOpen;
	}

	public String getMemberIsPlus() {
		return memberIsPlus;
	}

	public void setMemberIsPlus(String memberIsPlus) {
		this.memberIsPlus = memberIsPlus;
	}

	public String getPriceTagUrl() {
		return priceTagUrl;
	}

	public void setPriceTagUrl(String priceTagUrl) {
		this.priceTagUrl = priceTagUrl;
	}

	public String getPlusPrice() {
		return plusPrice;
	}

	public void setPlusPrice(String plusPrice) {
		this.plusPrice = plusPrice;
	}

	public String getIsPlus() {
		return isPlus;
	}

	public void setIsPlus(String isPlus) {
		this.isPlus = isPlus;
	}
	
	public String getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(String timeInterval) {
		this.timeInterval = timeInterval;
	}

	/**
	 * setServiceTimes and setServiceTimesl both assign the same serviceTimes field from the given
	 * reference without copying, so either one works and whichever runs last decides the list.
	 */
	public void setServiceTimes(ArrayList<ServiceTimesVo> serviceTimes) {
		this.serviceTimes = serviceTimes;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * Returned as raw text; a value such as "5" must be parsed before it can be compared with a
	 * chosen quantity, and null comes back if it was never set.
	 */
	public String getLimitCount() {
		return limitCount;
	}
	public void setLimitCount(String limitCount) {
		this.limitCount = limitCount;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getMaxReserveDay() {
		return maxReserveDay;
	}
	public void setMaxReserveDay(String maxReserveDay) {
		this.maxReserveDay = maxReserveDay;
	}
	/**
	 * 可预约服务时间（具体到时间点，比如09:00）
	 */
	public ArrayList<ServiceTimesVo> getServiceTimes() {
		// Returns the stored list itself, not a copy, so adding or removing slots through it
		// changes this object.
		return serviceTimes;
	}
	/**
	 * 可预约服务时间（具体到时间点，比如09:00）
	 */
	public void setServiceTimesl(ArrayList<ServiceTimesVo> serviceTimes) {
		this.serviceTimes = serviceTimes;
	}
	
	/**
	 * Prints only name, picUrl, price, limitCount, notice, maxReserveDay and serviceTimes; the
	 * plus, interval, price-tag and jiFen fields are left out, so log output will not show them.
	 */
	@Override
	public String toString() {
		return "getSubmitOrderDetailInfoVo [name=" + name + ", picUrl="
				+ picUrl + ", price=" + price + ", limitCount=" + limitCount
				+ ", notice=" + notice + ", maxReserveDay=" + maxReserveDay
				+ ", serviceTimes=" + serviceTimes + "]";
	}
}
