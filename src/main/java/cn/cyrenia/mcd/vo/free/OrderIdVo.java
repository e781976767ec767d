/*
 * Carries the read-only id of a newly submitted order.
 */
package cn.cyrenia.mcd.vo.free;

/**
 * 提交订单后返回的订单id
 */
public class OrderIdVo {
	private String orderId;

	public String getOrderId() {
		return orderId;
	}
}
