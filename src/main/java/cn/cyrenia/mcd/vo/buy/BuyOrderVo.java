/*
 * One order, physical or virtual, in a single type: amounts and status, payment choices and
 * results, refund and review state, group-buy data, shop contact and location, virtual-use
 * details, and nested product lines and consumption codes. Physical orders use status while
 * virtual ones use virtualStatus, and type is read differently for each kind. Payment has three
 * int fields that must be kept apart: what the server allows, what the user picked on screen, and
 * what actually succeeded. Every field has a getter and a setter, so screens can update a copy in
 * place.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单(实物/虚拟)
 */
public class BuyOrderVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String orderNumber;
	private String title;
	private String picPath;
	/**
	 * Price, quantity and totals are text, so parse before any sums; no field here is computed
	 * from another.
	 */
	private String price;
	private String number;
	private String totalPrice;
	private String totalNumber;
	/**
	 * Original price sits next to price for display of the discount; the class does not derive one
	 * from the other.
	 */
	private String originalPrice;
	private String standardValue;
	/**
	 * The two status fields use different codes for similar states, such as 4 meaning unpaid for
	 * physical and expired for virtual, so read the one that matches the order kind.
	 */
	private String status; // 实物订单状态 0待确认 1已确认 2已发货 3已完成 4未付款 8待成团 -1已取消
	private String virtualStatus; // 虚拟订单状态 1未付款 2未使用 3已使用 4已过期 5退款中 8待成团 -1已取消
	/**
	 * The same numbers mean different things per order kind, so check which status field applies
	 * before reading type.
	 */
	private int type; // 实物:1需发货；虚拟:0到店扫码 1在线支付
	private int payType; // 支付方式 1支付宝 2微信 7钱包
	/**
	 * Screen-side selection, kept apart from payType and onlinePaySuccessType; ints default to 0,
	 * meaning nothing chosen yet.
	 */
	private int currentSelectType; // 页面上选中的支付方式
	/**
	 * Value 3 allows both channels; payType 7 (wallet) is governed by haveWallet instead.
	 */
	private int onlinePayType; // 可用的在线支付 1支付宝 2微信 3都可以
	private int onlinePaySuccessType; // 已完成支付的方式
	/**
	 * Wallet flag and balance are strings; the balance must be parsed before comparing it with
	 * totalPrice.
	 */
	private String haveWallet; // 1可用钱包支付
	private String walletPrice; // 钱包余额
	private String jiFenPrice; // 积分抵用金额
	/**
	 * Int, so an order with no refund data reads 0, matching none.
	 */
	private int refundStatus; // 退款状态 0无 1申请中 2同意 3退款中 4驳回 5已退款
	private String isComm; // 1已评价
	/**
	 * The group fields only matter when isGroup is "1"; status 8 in either status field is the
	 * waiting-for-group state.
	 */
	private String isGroup; // 1拼团订单
	private String groupStatus;
	private String groupId;
	private String groupProductId;
	private String managerOrderId;
	private String shopAddress;
	private String shopPhone;
	/**
	 * Longitude comes first, then latitude, as one comma-joined string; split on the comma to get
	 * the two values.
	 */
	private String shopLocation; // 经度,纬度
	private String validDate;
	/**
	 * The validity, usage and time-slot fields below apply to virtual orders.
	 */
	private String usevalidDate;
	private String useTime;
	private String useCount;
	private String useRule;
	private String virtualTimeSlot;
	private String virtualProductId;
	private String clinchTime; // 下单时间
	/**
	 * Two product lists are kept; which one a screen fills or reads depends on the request, and
	 * either may be null.
	 */
	private ArrayList<BuyProductVo> item;
	private ArrayList<BuyProductVo> orderItem;
	/**
	 * Filled for virtual orders; each entry carries its own used flag.
	 */
	private ArrayList<BuyComsuptionCodeVo> consumptionCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getStandardValue() {
		return standardValue;
	}

	public void setStandardValue(String standardValue) {
		this.standardValue = standardValue;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVirtualStatus() {
		return virtualStatus;
	}

	public void setVirtualStatus(String virtualStatus) {
		this.virtualStatus = virtualStatus;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getCurrentSelectType() {
		return currentSelectType;
	}

	public void setCurrentSelectType(int currentSelectType) {
		this.currentSelectType = currentSelectType;
	}

	public int getOnlinePayType() {
		return onlinePayType;
	}

	public void setOnlinePayType(int onlinePayType) {
		this.onlinePayType = onlinePayType;
	}

	public int getOnlinePaySuccessType() {
		return onlinePaySuccessType;
	}

	public void setOnlinePaySuccessType(int onlinePaySuccessType) {
		this.onlinePaySuccessType = onlinePaySuccessType;
	}

	public String getHaveWallet() {
		return haveWallet;
	}

	public void setHaveWallet(String haveWallet) {
		this.haveWallet = haveWallet;
	}

	public String getWalletPrice() {
		return walletPrice;
	}

	public void setWalletPrice(String walletPrice) {
		this.walletPrice = walletPrice;
	}

	public String getJiFenPrice() {
		return jiFenPrice;
	}

	public void setJiFenPrice(String jiFenPrice) {
		this.jiFenPrice = jiFenPrice;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getIsComm() {
		return isComm;
	}

	public void setIsComm(String isComm) {
		this.isComm = isComm;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}

	public String getGroupStatus() {
		return groupStatus;
	}

	public void setGroupStatus(String groupStatus) {
		this.groupStatus = groupStatus;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupProductId() {
		return groupProductId;
	}

	public void setGroupProductId(String groupProductId) {
		this.groupProductId = groupProductId;
	}

	public String getManagerOrderId() {
		return managerOrderId;
	}

	public void setManagerOrderId(String managerOrderId) {
		this.managerOrderId = managerOrderId;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getShopLocation() {
		return shopLocation;
	}

	public void setShopLocation(String shopLocation) {
		this.shopLocation = shopLocation;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getUsevalidDate() {
		return usevalidDate;
	}

	public void setUsevalidDate(String usevalidDate) {
		this.usevalidDate = usevalidDate;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getUseCount() {
		return useCount;
	}

	public void setUseCount(String useCount) {
		this.useCount = useCount;
	}

	public String getUseRule() {
		return useRule;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public String getVirtualTimeSlot() {
		return virtualTimeSlot;
	}

	public void setVirtualTimeSlot(String virtualTimeSlot) {
		this.virtualTimeSlot = virtualTimeSlot;
	}

	public String getVirtualProductId() {
		return virtualProductId;
	}

	public void setVirtualProductId(String virtualProductId) {
		this.virtualProductId = virtualProductId;
	}

	public String getClinchTime() {
		return clinchTime;
	}

	public void setClinchTime(String clinchTime) {
		this.clinchTime = clinchTime;
	}

	public ArrayList<BuyProductVo> getItem() {
		return item;
	}

	public void setItem(ArrayList<BuyProductVo> item) {
		this.item = item;
	}

	public ArrayList<BuyProductVo> getOrderItem() {
		return orderItem;
	}

	public void setOrderItem(ArrayList<BuyProductVo> orderItem) {
		this.orderItem = orderItem;
	}

	public ArrayList<BuyComsuptionCodeVo> getConsumptionCode() {
		return consumptionCode;
	}

	/**
	 * Replaces the list reference; the list passed in is stored as it is.
	 */
	public void setConsumptionCode(ArrayList<BuyComsuptionCodeVo> consumptionCode) {
		this.consumptionCode = consumptionCode;
	}
}
