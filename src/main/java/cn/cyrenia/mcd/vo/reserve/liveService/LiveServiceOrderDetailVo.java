/*
 * Carries the full detail of one service order to a client: status and refund status, the booked
 * service and shop, contact and address, booking count and time, prices, the latest order state
 * with its date and time, reasons for rejection or cancellation, and the assigned service person's
 * identity. Each field is a string set and read through plain accessors with no validation,
 * parsing or derived value, so codes, times and amounts arrive exactly as the filling code wrote
 * them and read null when unset. It extends BaseVo, while the listing and detail classes beside it
 * extend BaseReturnVo.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.base.BaseVo;

public class LiveServiceOrderDetailVo extends BaseVo {

	/**
	 * status and refundStatus are separate codes, and this class defines and checks no value for
	 * either. Their meaning rests with the code that fills them, and setting one never changes the
	 * other.
	 */
	private String status;
	private String refundStatus;
	/**
	 * serviceName and serveName below are two independent name fields with their own accessors.
	 * Setting one leaves the other as it was.
	 */
	private String serviceName;//服务名称
	private String createTime;
	/**
	 * serveId is a separate field from serviceId, which the note below ties to the service person.
	 * Passing an id to the wrong setter would store it silently, because nothing here checks
	 * either value.
	 */
	private String serveId;
	private String reserverNum;//预定份数
	private String serviceTime;//服务时间
	/**
	 * Both codes are strings, so a check must compare against "0" or "-1". Boolean.parseBoolean
	 * returns false for both, so parsing as a boolean cannot tell a free order from a paid one.
	 */
	private String isFree;// 0-是免费 -1-不免费
	private String shopId;
	private String shopName;
	private String contactPerson;
	private String contactPhone;
	private String address;
	private String regular;	
	private String orderNum;
	private String serveName;
	private String servicePicUrl;
	/**
	 * Amounts are held as text. No relation between totalPrice, originalPrice and jiFenPrice is
	 * computed or enforced here, so any total or deduction must be worked out by the caller after
	 * parsing.
	 */
	private String totalPrice;
	/**
	 * The latest state, its date and its time are three separate strings, each with its own
	 * setter. A caller that updates one must update the others, or they will describe different
	 * moments.
	 */
	private String orderLatestState;
	private String orderLatestDate;
	private String orderLatestTime;
	/**
	 * The name suggests a duration, but per its note the field carries an expiry flag, held as the
	 * text "0" or "-1".
	 */
	private String restTime;//剩余时间 0-过期 -1未过期
	private String rejectReason;
	private String serviceManner;//服务方式 0,线下服务；1,上门服务
	private String onlinePayType;//0-普通支付；1-货到付款
	private String serviceId;//服务人员id
	private String serviceJid;//服务人员Jid
	private String serviceJIDUserName; //服务人员Jid的用户名
	private String serviceUserNickName;//服务人员昵称
	private String serviceHeadFace;//服务人员头像	
	/**
	 * cancelReason and rejectReason are separate fields, so reading the reason for an order means
	 * checking the one that matches its state.
	 */
	private String cancelReason; //取消原因
	private String remark;
	private String isEvaluate;
	private String isShowComment;
	private String isPlus; //是否为付费版
	private String plusPrice;//付费版价格区间
	private String priceTagUrl;//价格标签	
	private String jiFenPrice;// 积分抵扣价格
	private String originalPrice;// 订单原价
	
	
	
	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getJiFenPrice() {
		return jiFenPrice;
	}
	public void setJiFenPrice(String jiFenPrice) {
		this.jiFenPrice = jiFenPrice;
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
	public String getIsEvaluate() {
		return isEvaluate;
	}
	public void setIsEvaluate(String isEvaluate) {
		this.isEvaluate = isEvaluate;
	}
	public String getIsShowComment() {
		return isShowComment;
	}
	public void setIsShowComment(String isShowComment) {
		this.isShowComment = isShowComment;
	}
	public String getCancelReason() {
		return cancelReason;
	}
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRestTime() {
		return restTime;
	}
	public void setRestTime(String restTime) {
		this.restTime = restTime;
	}
	public String getContactPerson() {
		return contactPerson;
	}
	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getReserverNum() {
		return reserverNum;
	}
	public void setReserverNum(String reserverNum) {
		this.reserverNum = reserverNum;
	}
	public String getServiceTime() {
		return serviceTime;
	}
	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getServeName() {
		return serveName;
	}
	public void setServeName(String serveName) {
		this.serveName = serveName;
	}
	public String getIsFree() {
		return isFree;
	}
	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}	
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}	
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getServicePicUrl() {
		return servicePicUrl;
	}
	public void setServicePicUrl(String servicePicUrl) {
		this.servicePicUrl = servicePicUrl;
	}
	public String getServeId() {
		return serveId;
	}
	public void setServeId(String serveId) {
		this.serveId = serveId;
	}
	public String getRegular() {
		return regular;
	}
	public void setRegular(String regular) {
		this.regular = regular;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRefundStatus() {
		return refundStatus;
	}
	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getOrderLatestState() {
		return orderLatestState;
	}
	public void setOrderLatestState(String orderLatestState) {
		this.orderLatestState = orderLatestState;
	}
	public String getOrderLatestDate() {
		return orderLatestDate;
	}
	public void setOrderLatestDate(String orderLatestDate) {
		this.orderLatestDate = orderLatestDate;
	}
	public String getOrderLatestTime() {
		return orderLatestTime;
	}
	public void setOrderLatestTime(String orderLatestTime) {
		this.orderLatestTime = orderLatestTime;
	}
	public String getRejectReason() {
		return rejectReason;
	}
	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}
	public String getServiceManner() {
		return serviceManner;
	}
	public void setServiceManner(String serviceManner) {
		this.serviceManner = serviceManner;
	}
	public String getOnlinePayType() {
		return onlinePayType;
	}
	public void setOnlinePayType(String onlinePayType) {
		this.onlinePayType = onlinePayType;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getServiceJid() {
		return serviceJid;
	}
	public void setServiceJid(String serviceJid) {
		this.serviceJid = serviceJid;
	}
	public String getServiceJIDUserName() {
		return serviceJIDUserName;
	}
	public void setServiceJIDUserName(String serviceJIDUserName) {
		this.serviceJIDUserName = serviceJIDUserName;
	}
	public String getServiceUserNickName() {
		return serviceUserNickName;
	}
	public void setServiceUserNickName(String serviceUserNickName) {
		this.serviceUserNickName = serviceUserNickName;
	}
	public String getServiceHeadFace() {
		return serviceHeadFace;
	}
	public void setServiceHeadFace(String serviceHeadFace) {
		this.serviceHeadFace = serviceHeadFace;
	}
	
	
	/**
	 * Prints most order fields but leaves out cancelReason, remark, isEvaluate, isShowComment,
	 * isPlus, plusPrice, priceTagUrl, jiFenPrice and originalPrice. Output built from it therefore
	 * shows no points deduction, no original price and no paid-tier values.
	 */
	@Override
	public String toString() {
		return "LiveServiceOrderDetailVo [restTime=" + restTime + ", contactPerson=" + contactPerson
				+ ", contactPhone=" + contactPhone + ", address=" + address + ", reserverNum=" + reserverNum
				+ ", serviceTime=" + serviceTime + ", orderNum=" + orderNum + ", serveName=" + serveName + ", isFree="
				+ isFree + ", shopName=" + shopName + ", shopId=" + shopId + ", servicePicUrl=" + servicePicUrl
				+ ", serveId=" + serveId + ", regular=" + regular + ", totalPrice=" + totalPrice + ", status=" + status
				+ ", refundStatus=" + refundStatus + ", createTime=" + createTime + ", orderLatestState="
				+ orderLatestState + ", orderLatestDate=" + orderLatestDate + ", orderLatestTime=" + orderLatestTime
				+ ", rejectReason=" + rejectReason + ", serviceManner=" + serviceManner + ", onlinePayType="
				+ onlinePayType + ", serviceId=" + serviceId + ", serviceJid=" + serviceJid + ", serviceJIDUserName="
				+ serviceJIDUserName + ", serviceUserNickName=" + serviceUserNickName + ", serviceHeadFace="
				+ serviceHeadFace + ", serviceName=" + serviceName + "]";
	}

	
}
