/*
 * One row of the service order list: identifiers, shop and service names, spec, count, time,
 * amount, and codes for order status, refund status, review state and payment type.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

/**
 * 服务订单列表项
 */
public class LiveServiceOrderListVo {

	private String orderId;//订单id
	private String serviceId;//服务id
	private String shopId;//店铺id
	private String shopName;//店铺名
	private String serviceName;//服务名
	private String servicePicUrl;//服务图片
	private String regular;//规格
	private String reserverNum;//预约份数
	private String serviceTime;//服务时间
	private String totalPrice;//金额
	/**
	 * Codes run from -1 (unpaid) to 4 (cancelled), so parse as a signed int or compare whole
	 * strings.
	 */
	private String status;//-1未付款 0已付款待确认 1待服务 2服务中 3已完成 4已取消
	/**
	 * A separate field from status, so read both to describe an order.
	 */
	private String refundStatus;//1退款中 2已退款 3驳回
	private String isEvaluate;//是否已评价
	private String isShowComment;//是否显示评论
	/**
	 * Only the value 3, meaning free, is given a meaning in this class.
	 */
	private String onlinePayType;//3免费

	public String getOrderId() {
		return orderId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServicePicUrl() {
		return servicePicUrl;
	}

	public String getRegular() {
		return regular;
	}

	public String getReserverNum() {
		return reserverNum;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getStatus() {
		return status;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public String getIsEvaluate() {
		return isEvaluate;
	}

	public String getIsShowComment() {
		return isShowComment;
	}

	public String getOnlinePayType() {
		return onlinePayType;
	}
}
