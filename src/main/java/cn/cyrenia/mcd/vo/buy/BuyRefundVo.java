/*
 * Refund state of one order, with the seller's return address and contact for return flows.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 订单的退款状态
 */
public class BuyRefundVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These order status codes are not the same as those in BuyOrderVo.status.
	 */
	private String orderStatus; // 订单状态 1已付款 2已发货 3已收货
	private String orderPrice;
	/**
	 * Int code, so missing data reads 0, not applied; BuyOrderVo.refundStatus labels 0 as none.
	 */
	private int refundStatus; // 0未申请 1申请中 2同意 3退款中 4驳回 5已退款
	/**
	 * Also an int, so an unset type reads 0, matching none of the five kinds.
	 */
	private int refundType; // 1未发货退款 2未收货退款 3仅退款(全额) 4仅退款(部分) 5退货退款
	/**
	 * Only meaningful after a rejection, refundStatus 4.
	 */
	private String refuseReason;
	/**
	 * Seller contact fields, used when a return needs shipping back.
	 */
	private String sellerAddress;
	private String sellerUserName;
	private String sellerPhone;

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public int getRefundType() {
		return refundType;
	}

	public void setRefundType(int refundType) {
		this.refundType = refundType;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	public String getSellerAddress() {
		return sellerAddress;
	}

	public void setSellerAddress(String sellerAddress) {
		this.sellerAddress = sellerAddress;
	}

	public String getSellerUserName() {
		return sellerUserName;
	}

	public void setSellerUserName(String sellerUserName) {
		this.sellerUserName = sellerUserName;
	}

	public String getSellerPhone() {
		return sellerPhone;
	}

	public void setSellerPhone(String sellerPhone) {
		this.sellerPhone = sellerPhone;
	}
}
