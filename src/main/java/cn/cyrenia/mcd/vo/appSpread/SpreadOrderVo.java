/*
 * Holds one commission-point exchange order as read-only string fields; extending BaseReturnVo
 * lets a list of these carry the server's total record count in its inherited count.
 */
package cn.cyrenia.mcd.vo.appSpread;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 佣金点兑换订单
 */
public class SpreadOrderVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String orderId;// 订单id
	private String orderNo;// 订单号
	private String productName;// 商品名称
	private String picUrl;// 商品图片
	/**
	 * Points and quantity are kept as text, so any arithmetic on them needs parsing first;
	 * StringUtil.isZero accepts such strings.
	 */
	private String points;// 兑换佣金点
	private String num;// 数量
	private String createTime;// 兑换时间
	/**
	 * Status is text, so it is compared against "1" to "5", not against integers.
	 */
	private String orderStatus;// 状态：1-待发货，2-待收货，3-已完成，4-取消审核中，5-已取消

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getProductName() {
		return productName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPoints() {
		return points;
	}

	public String getNum() {
		return num;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}
}
