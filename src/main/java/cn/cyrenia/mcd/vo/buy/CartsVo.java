/*
 * Per-shop order parameters sent when an order is submitted: the order and group ids, the chosen
 * payment type, the remark, and one BuyTempOrderActivityItemVo coupon choice per activity.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提交订单时每个店铺订单的参数
 */
public class CartsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String groupId;
	/**
	 * Opposite coding to BuyTempOrderVoNew.isSelPayOnLine, where online payment is "0".
	 */
	private String payType; // 1在线支付 0货到付款
	private String remark;
	/**
	 * Null stays null; no empty list is created here.
	 */
	private ArrayList<BuyTempOrderActivityItemVo> activeItem;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ArrayList<BuyTempOrderActivityItemVo> getActiveItem() {
		return activeItem;
	}

	public void setActiveItem(ArrayList<BuyTempOrderActivityItemVo> activeItem) {
		this.activeItem = activeItem;
	}
}
