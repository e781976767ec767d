/*
 * Gathers what the takeaway checkout page needs in one object: shop info, fulfilment options, a
 * price breakdown, selectable delivery times, the ordered products, available payment methods and
 * the JiFen settings. Every value is a plain string or list with a matching getter and setter, so
 * no total is computed or checked here and any arithmetic on amounts means parsing them first.
 * Each TakeawayDeliveryTimeVo in deliveryTime holds its own list of TakeawayHourTimeVo, and both
 * levels carry a separate select flag, giving a day list whose entries each hold a time list.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.util.ArrayList;

/**
 * 外卖提交订单页数据
 */
public class TakeawayCommitDetailVo {
	private String shopName;
	private String shopAddress;
	private String shopLocation;
	/**
	 * Display value as sent; not recalculated from shopLocation here.
	 */
	private String distance;
	private String protocol; // 自取协议地址
	/**
	 * Yes/no flags held as strings; compare with the expected code instead of
	 * Boolean.parseBoolean, which reads "1" as false.
	 */
	private String isSupportSelfTake;
	private String isSupportTicket;
	private String isShowTableware;
	private String showPackName;
	/**
	 * Both fees are strings; parse before adding them to any total.
	 */
	private String packageFee;
	private String deliveryPrice;
	/**
	 * The three totals are set independently; this class derives none of them from the others, so
	 * updating one leaves the rest unchanged.
	 */
	private String originalPrice; // 商品原价合计
	private String totalPrice; // 应付
	private String preferencePrice; // 优惠合计
	/**
	 * Item count held as a string, so parse it before any numeric use.
	 */
	private String proSumCount;
	/**
	 * Set separately from preferencePrice; nothing here adds reducePrice and newUserReduce into
	 * it.
	 */
	private String reducePrice; // 满减
	private String newUserReduce; // 首单立减
	/**
	 * Integer.parseInt throws on a null or empty value, so check it before using it as a number.
	 */
	private String couponCount; // 可用券数
	private String fastDeliveryTime;
	private String pickUserPhone;
	/**
	 * Null until set; the setter keeps the caller's list rather than a copy, so later edits to
	 * that list show through here.
	 */
	private ArrayList<TakeawayDeliveryTimeVo> deliveryTime;
	/**
	 * Same reference rule as deliveryTime: null until set and not copied.
	 */
	private ArrayList<TakeawayProductVo> productList;
	/**
	 * One flag per payment method; more than one can be set at once, and nothing here picks
	 * between them.
	 */
	private String haveWexinPay;
	private String haveAlipay;
	private String haveCod;
	private String haveWalletPay;
	/**
	 * Amount as a string, held apart from haveWalletPay and not checked against totalPrice.
	 */
	private String walletPrice;
	/**
	 * Six strings for the JiFen option, set and read independently; no rule here ties them, for
	 * example jiFenLaterTolPrice is not computed from totalPrice and jiFenPrice.
	 */
	private String isShowJiFen;
	private String jiFenStatus;
	private String jiFenDes;
	private String jiFenPrice;
	private String jiFenLaterTolPrice;
	private String isUseJifenSiwtchOpen;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopLocation() {
		return shopLocation;
	}

	public void setShopLocation(String shopLocation) {
		this.shopLocation = shopLocation;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getIsSupportSelfTake() {
		return isSupportSelfTake;
	}

	public void setIsSupportSelfTake(String isSupportSelfTake) {
		this.isSupportSelfTake = isSupportSelfTake;
	}

	public String getIsSupportTicket() {
		return isSupportTicket;
	}

	public void setIsSupportTicket(String isSupportTicket) {
		this.isSupportTicket = isSupportTicket;
	}

	public String getIsShowTableware() {
		return isShowTableware;
	}

	public void setIsShowTableware(String isShowTableware) {
		this.isShowTableware = isShowTableware;
	}

	public String getShowPackName() {
		return showPackName;
	}

	public void setShowPackName(String showPackName) {
		this.showPackName = showPackName;
	}

	public String getPackageFee() {
		return packageFee;
	}

	public void setPackageFee(String packageFee) {
		this.packageFee = packageFee;
	}

	public String getDeliveryPrice() {
		return deliveryPrice;
	}

	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPreferencePrice() {
		return preferencePrice;
	}

	public void setPreferencePrice(String preferencePrice) {
		this.preferencePrice = preferencePrice;
	}

	public String getProSumCount() {
		return proSumCount;
	}

	public void setProSumCount(String proSumCount) {
		this.proSumCount = proSumCount;
	}

	public String getReducePrice() {
		return reducePrice;
	}

	public void setReducePrice(String reducePrice) {
		this.reducePrice = reducePrice;
	}

	public String getNewUserReduce() {
		return newUserReduce;
	}

	public void setNewUserReduce(String newUserReduce) {
		this.newUserReduce = newUserReduce;
	}

	public String getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(String couponCount) {
		this.couponCount = couponCount;
	}

	public String getFastDeliveryTime() {
		return fastDeliveryTime;
	}

	public void setFastDeliveryTime(String fastDeliveryTime) {
		this.fastDeliveryTime = fastDeliveryTime;
	}

	public String getPickUserPhone() {
		return pickUserPhone;
	}

	public void setPickUserPhone(String pickUserPhone) {
		this.pickUserPhone = pickUserPhone;
	}

	public ArrayList<TakeawayDeliveryTimeVo> getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(ArrayList<TakeawayDeliveryTimeVo> deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public ArrayList<TakeawayProductVo> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<TakeawayProductVo> productList) {
		this.productList = productList;
	}

	public String getHaveWexinPay() {
		return haveWexinPay;
	}

	public void setHaveWexinPay(String haveWexinPay) {
		this.haveWexinPay = haveWexinPay;
	}

	public String getHaveAlipay() {
		return haveAlipay;
	}

	public void setHaveAlipay(String haveAlipay) {
		this.haveAlipay = haveAlipay;
	}

	public String getHaveCod() {
		return haveCod;
	}

	public void setHaveCod(String haveCod) {
		this.haveCod = haveCod;
	}

	public String getHaveWalletPay() {
		return haveWalletPay;
	}

	public void setHaveWalletPay(String haveWalletPay) {
		this.haveWalletPay = haveWalletPay;
	}

	public String getWalletPrice() {
		return walletPrice;
	}

	public void setWalletPrice(String walletPrice) {
		this.walletPrice = walletPrice;
	}

	public String getIsShowJiFen() {
		return isShowJiFen;
	}

	public void setIsShowJiFen(String isShowJiFen) {
		this.isShowJiFen = isShowJiFen;
	}

	public String getJiFenStatus() {
		return jiFenStatus;
	}

	public void setJiFenStatus(String jiFenStatus) {
		this.jiFenStatus = jiFenStatus;
	}

	public String getJiFenDes() {
		return jiFenDes;
	}

	public void setJiFenDes(String jiFenDes) {
		this.jiFenDes = jiFenDes;
	}

	public String getJiFenPrice() {
		return jiFenPrice;
	}

	public void setJiFenPrice(String jiFenPrice) {
		this.jiFenPrice = jiFenPrice;
	}

	public String getJiFenLaterTolPrice() {
		return jiFenLaterTolPrice;
	}

	public void setJiFenLaterTolPrice(String jiFenLaterTolPrice) {
		this.jiFenLaterTolPrice = jiFenLaterTolPrice;
	}

	public String getIsUseJifenSiwtchOpen() {
		return isUseJifenSiwtchOpen;
	}

	public void setIsUseJifenSiwtchOpen(String isUseJifenSiwtchOpen) {
		this.isUseJifenSiwtchOpen = isUseJifenSiwtchOpen;
	}
}
