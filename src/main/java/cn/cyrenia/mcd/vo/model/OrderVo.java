/*
 * A merchant order as parsed from the server. The same flat class serves the order list, the order
 * detail and each product line inside a detail, so the product-line fields sit beside the
 * order-level fields. Only status has a setter, which lets a caller change it in place after
 * parsing.
 */
package cn.cyrenia.mcd.vo.model;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 商家订单(订单列表、订单详情)；订单详情的商品行也用此类
 */
public class OrderVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String id;
	private String appId;
	private String memberId;
	private String orderNumber;
	/** 订单状态 见ViewOrderType */
	private String status;
	/** 0:货到付款 1:在线支付 */
	private int type;
	/**
	 * Totals stay strings exactly as received and must be parsed before any arithmetic.
	 */
	private String totalPrice;
	private String totalNumber;
	/** 下单时间 */
	private String clinchTime;
	/** 备注 */
	private String msg;
	/** 取消原因 */
	private String reason;
	/** 物流公司id */
	private String logId;
	/** 物流信息地址 */
	private String logisticUrl;

	/** 商品行：商品名称 */
	private String title;
	/** 商品行：商品图片 */
	private String picPath;
	/** 商品行：单价 */
	private String price;
	/** 商品行：数量 */
	private String number;

	public String getId() {
		return id;
	}

	public String getAppId() {
		return appId;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getTotalNumber() {
		return totalNumber;
	}

	public String getClinchTime() {
		return clinchTime;
	}

	public String getMsg() {
		return msg;
	}

	public String getReason() {
		return reason;
	}

	public String getLogId() {
		return logId;
	}

	public String getLogisticUrl() {
		return logisticUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getPrice() {
		return price;
	}

	public String getNumber() {
		return number;
	}
}
