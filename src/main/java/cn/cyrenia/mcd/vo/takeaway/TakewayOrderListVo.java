/*
 * Carries one row of the takeaway order list: order and shop identity, price, item count, order
 * and refund states, review and delivery flags, rider distance and the products in the order.
 * Every value is stored as a string, status codes included, with plain getters and setters.
 * Callers therefore compare against text codes such as "-1" or "3" rather than numbers.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.util.ArrayList;

/**
 * 外卖订单列表项
 */
public class TakewayOrderListVo {
	private String orderId;
	private String shopId;
	private String shopName;
	private String orderPrice;
	/**
	 * Item count as text; nothing here derives it from productList, so the two can disagree if
	 * they are set separately.
	 */
	private String totalNumber;
	/**
	 * Several codes share one label (1 and 2, 4 and 5), so a check for one state has to test both
	 * values.
	 */
	private String orderStatus; // -1待付款 0待接单 1/2备货中 3配送中 4/5已完成 6已取消 7骑手取货
	private String refundStatus; // 1退单中 2/5已退单 3/4已驳回
	private String refundType; // 1部分退
	private String canRefund;
	private String isComm; // 0待评价 1已评价
	private String type; // 1配送 2到店自取
	private String isMerchantDelivery;
	private String riderDistance;
	/**
	 * Stored and returned as the same list reference, and null until set.
	 */
	private ArrayList<TakeawayProductVo> productList;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public String getCanRefund() {
		return canRefund;
	}

	public void setCanRefund(String canRefund) {
		this.canRefund = canRefund;
	}

	public String getIsComm() {
		return isComm;
	}

	public void setIsComm(String isComm) {
		this.isComm = isComm;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsMerchantDelivery() {
		return isMerchantDelivery;
	}

	public void setIsMerchantDelivery(String isMerchantDelivery) {
		this.isMerchantDelivery = isMerchantDelivery;
	}

	public String getRiderDistance() {
		return riderDistance;
	}

	public void setRiderDistance(String riderDistance) {
		this.riderDistance = riderDistance;
	}

	public ArrayList<TakeawayProductVo> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<TakeawayProductVo> productList) {
		this.productList = productList;
	}
}
