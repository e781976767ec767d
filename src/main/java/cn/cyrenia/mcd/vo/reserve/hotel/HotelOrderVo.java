/*
 * Carries one hotel order's data as a plain bean. Every field is a String or a list, set and read
 * through matching getters and setters with no validation, parsing or link between fields, and
 * toString joins most fields into a debug string. Prices, counts, dates and state codes all travel
 * as text, so any arithmetic or comparison on them is left to the code that fills or reads the
 * bean.
 */
package cn.cyrenia.mcd.vo.reserve.hotel;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

import java.util.ArrayList;

/**
 * All fields start null. Nothing here keeps them consistent, so the night count, weekday fields
 * and totals agree with the dates and price lines only if whoever fills the bean makes them agree.
 */
public class HotelOrderVo extends BaseReturnVo{

	private String orderId;
	private String refundState;
	private String isSellerReply;
	private String orderState;
	private String shopName;
	private String picUrl;
	private String shopType;
	private String defaultPrice;
	/**
	 * Unlike the float score in the shop detail bean, the score is text here, so an unset score
	 * reads as null rather than 0.0.
	 */
	private String totalScore;
	private String roomTypeName;
	private String roomNum;//订单总数量
	private String windowType;
	/**
	 * startTime and endTime are stored exactly as given. startWeekDay and endWeekDay are not
	 * derived from them and must be set separately.
	 */
	private String startTime;
	private String startWeekDay;
	private String endTime;
	private String endWeekDay;
	/**
	 * Never computed from the two dates: a stay from the 1st to the 3rd shows 2 nights only if the
	 * caller sets "2".
	 */
	private String nightNum;//  入住天数
	private String breakfastType;
	private String cancelType;
	private String cancelRuler;
	private String priceName;
	private String reserveTime;
	/**
	 * orderNum and orderNumber are two independent fields that both hold an order number. Setting
	 * one leaves the other unchanged, and toString prints both.
	 */
	private String orderNum;//订单编号
	private String orderNumber;//订单编号
	private String location;
	/**
	 * Holds elements of the nested type from the price detail bean, and is null until set. The
	 * getter and setter pass the same list object through, so later changes to it by either side
	 * show up here.
	 */
	private ArrayList<HotelPriceDetailVo.PriceDetailListVo> priceDetail;//价格

	/**
	 * orderPrice, defaultPrice, totalPrice, refundPrice and jiFenPrice are separate strings. No
	 * method here adds or compares them, so a totalPrice of "300" is never checked against the
	 * price lines or the refund amount.
	 */
	private String orderPrice;//订单金额
	private String payType;
	private String shopId;
	private String contactPhone;
	private String refundSchedule;
	private String isEvaluate;
	
	private String 	totalPrice;
	private String   refundPrice;
	private String orderInfo;
	/**
	 * A text flag like refundState and isEvaluate; no code here ties it to orderState or
	 * refundState, so a caller must keep them in step.
	 */
	private String canCancelOrder;//是否可以退单
	private String cancelReason;//取消原因
	/**
	 * Like cancelReason, this field has accessors but is left out of toString.
	 */
	private String 	jiFenPrice;
	
	public String getJiFenPrice() {
		return jiFenPrice;
	}

	public void setJiFenPrice(String jiFenPrice) {
		this.jiFenPrice = jiFenPrice;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public String getCanCancelOrder() {
		return canCancelOrder;
	}

	public void setCanCancelOrder(String canCancelOrder) {
		this.canCancelOrder = canCancelOrder;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getRefundPrice() {
		return refundPrice;
	}

	public void setRefundPrice(String refundPrice) {
		this.refundPrice = refundPrice;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getIsEvaluate() {
		return isEvaluate;
	}

	public void setIsEvaluate(String isEvaluate) {
		this.isEvaluate = isEvaluate;
	}


	public String getRefundSchedule() {
		return refundSchedule;
	}
	
	public void setRefundSchedule(String refundSchedule) {
		this.refundSchedule = refundSchedule;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPriceName() {
		return priceName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRefundState() {
		return refundState;
	}

	public void setRefundState(String refundState) {
		this.refundState = refundState;
	}

	public String getIsSellerReply() {
		return isSellerReply;
	}

	public void setIsSellerReply(String isSellerReply) {
		this.isSellerReply = isSellerReply;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public String getCancelRuler() {
		return cancelRuler;
	}

	public void setCancelRuler(String cancelRuler) {
		this.cancelRuler = cancelRuler;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Returns the stored reference itself, not a copy; callers that sort or trim the result change
	 * the order's own price list.
	 */
	public ArrayList<HotelPriceDetailVo.PriceDetailListVo> getPriceDetail() {
		return priceDetail;
	}

	public void setPriceDetail(ArrayList<HotelPriceDetailVo.PriceDetailListVo> priceDetail) {
		this.priceDetail = priceDetail;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public String getDefaultPrice() {
		return defaultPrice;
	}

	public void setDefaultPrice(String defaultPrice) {
		this.defaultPrice = defaultPrice;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getWindowType() {
		return windowType;
	}

	public void setWindowType(String windowType) {
		this.windowType = windowType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartWeekDay() {
		return startWeekDay;
	}

	public void setStartWeekDay(String startWeekDay) {
		this.startWeekDay = startWeekDay;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndWeekDay() {
		return endWeekDay;
	}

	public void setEndWeekDay(String endWeekDay) {
		this.endWeekDay = endWeekDay;
	}

	public String getNightNum() {
		return nightNum;
	}

	public void setNightNum(String nightNum) {
		this.nightNum = nightNum;
	}

	public String getBreakfastType() {
		return breakfastType;
	}

	public void setBreakfastType(String breakfastType) {
		this.breakfastType = breakfastType;
	}

	public String getCancelType() {
		return cancelType;
	}

	public void setCancelType(String cancelType) {
		this.cancelType = cancelType;
	}

	/**
	 * Concatenates fields in declaration order, printing null fields as the text null. The price
	 * list prints through ArrayList.toString as "[a, b]", built from each element's own toString,
	 * or as "null" when unset. cancelReason and jiFenPrice are left out, so they never appear in
	 * this output.
	 */
	@Override
	public String toString() {
		return "HotelOrderVo [orderId=" + orderId + ", refundState="
				+ refundState + ", isSellerReply=" + isSellerReply
				+ ", orderState=" + orderState + ", shopName=" + shopName
				+ ", picUrl=" + picUrl + ", shopType=" + shopType
				+ ", defaultPrice=" + defaultPrice + ", totalScore="
				+ totalScore + ", roomTypeName=" + roomTypeName + ", roomNum="
				+ roomNum + ", windowType=" + windowType + ", startTime="
				+ startTime + ", startWeekDay=" + startWeekDay + ", endTime="
				+ endTime + ", endWeekDay=" + endWeekDay + ", nightNum="
				+ nightNum + ", breakfastType=" + breakfastType
				+ ", cancelType=" + cancelType + ", cancelRuler=" + cancelRuler
				+ ", priceName=" + priceName + ", reserveTime=" + reserveTime
				+ ", orderNum=" + orderNum + ", orderNumber=" + orderNumber
				+ ", location=" + location + ", priceDetail=" + priceDetail
				+ ", orderPrice=" + orderPrice + ", payType=" + payType
				+ ", shopId=" + shopId + ", contactPhone=" + contactPhone
				+ ", refundSchedule=" + refundSchedule + ", isEvaluate="
				+ isEvaluate + ", totalPrice=" + totalPrice + ", refundPrice="
				+ refundPrice + ", orderInfo=" + orderInfo + ", canCancelOrder="
				+ canCancelOrder + "]";
	}

	
	
}
