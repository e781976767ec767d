/*
 * Describes one takeaway shop and serves both a shop-list row and the shop detail page. It extends
 * BaseReturnVo and adds location, delivery terms, status flags, business hours, display settings,
 * a group of service fields, address and phone, plus four lists of activities, coupons and
 * pictures. Apart from totalScore, which is a float, every scalar is a string, and every list
 * getter returns the stored reference or null, with no lazy empty list. Setters only assign
 * fields; nothing here validates codes or derives one value from another.
 */
package cn.cyrenia.mcd.vo.takeaway;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

import java.util.ArrayList;

/**
 * 外卖店铺（列表项与详情）
 */
public class TakeawayShopDetailVo extends BaseReturnVo {
	private String shopId;
	private String shopName;
	private String logoUrl;
	private String bgUrl;
	/**
	 * Comma-separated, longitude first; split and parse both parts before use, e.g. "121.47,31.23"
	 * gives lng 121.47 and lat 31.23.
	 */
	private String location; // 经度,纬度
	/**
	 * Display text in km as set; not recalculated from location here.
	 */
	private String distance; // 距离（km）
	private String deliveryTime; // 配送用时（分钟）
	/**
	 * Both amounts are strings; compare a cart total with startPrice only after parsing, since as
	 * text "9" sorts after "10".
	 */
	private String startPrice; // 起送价
	private String deliveryPrice; // 配送费
	/**
	 * Test with "1".equals(selfTakeType), so a null value counts as no self-pickup.
	 */
	private String selfTakeType; // 1支持到店自取
	/**
	 * Set independently of businessStartTime and businessEndTime; this class does not derive rest
	 * status from the hours.
	 */
	private String isRest; // 1休息中
	private String reduceMsg; // 满减提示
	private String unBusinessReserveTime; // 非营业时间可预定的送达时间
	/**
	 * Codes 1 and 2 are the only ones listed; other values have no meaning defined here.
	 */
	private String operateType; // 1品牌 2新店
	private String commCount;
	/**
	 * Primitive float, so a missing score reads 0.0 rather than null and cannot be told apart from
	 * a real zero.
	 */
	private float totalScore; // 评分
	private String totalMonthSale;
	/**
	 * Hours are kept as strings and are not parsed or compared here.
	 */
	private String businessStartTime;
	private String businessEndTime;
	private String notice;
	/**
	 * Only holds the flag; the setter just assigns the field and changes nothing elsewhere.
	 */
	private String isCollection; // 1已收藏
	/**
	 * Codes 1 to 3 pick the product layout; any other value has no layout defined here.
	 */
	private String showType; // 商品陈列 1列表 2九宫格 3卡片
	/**
	 * Four strings describing a service account, each set on its own with no link checked between
	 * them.
	 */
	private String serviceId;
	private String serviceHeadFace;
	private String serviceJIDUserName;
	private String serviceUserNickName;
	private String shopIntroduce;
	private String shopAddress;
	private String telnumber;
	/**
	 * Null until set; the setter stores the given list itself, not a copy.
	 */
	private ArrayList<TakeawayActivityVo> activityList;
	/**
	 * Same reference rule as activityList; each entry is a TakeawayCouponVo.
	 */
	private ArrayList<TakeawayCouponVo> couponList;
	/**
	 * Both picture lists use TakeawayPicVo and are held apart, so shop and qualification pictures
	 * never mix.
	 */
	private ArrayList<TakeawayPicVo> shopPicList;
	private ArrayList<TakeawayPicVo> qualifyPicList;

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

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getBgUrl() {
		return bgUrl;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}

	public String getDeliveryPrice() {
		return deliveryPrice;
	}

	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public String getSelfTakeType() {
		return selfTakeType;
	}

	public void setSelfTakeType(String selfTakeType) {
		this.selfTakeType = selfTakeType;
	}

	public String getIsRest() {
		return isRest;
	}

	public void setIsRest(String isRest) {
		this.isRest = isRest;
	}

	public String getReduceMsg() {
		return reduceMsg;
	}

	public void setReduceMsg(String reduceMsg) {
		this.reduceMsg = reduceMsg;
	}

	public String getUnBusinessReserveTime() {
		return unBusinessReserveTime;
	}

	public void setUnBusinessReserveTime(String unBusinessReserveTime) {
		this.unBusinessReserveTime = unBusinessReserveTime;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getCommCount() {
		return commCount;
	}

	public void setCommCount(String commCount) {
		this.commCount = commCount;
	}

	public float getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(float totalScore) {
		this.totalScore = totalScore;
	}

	public String getTotalMonthSale() {
		return totalMonthSale;
	}

	public void setTotalMonthSale(String totalMonthSale) {
		this.totalMonthSale = totalMonthSale;
	}

	public String getBusinessStartTime() {
		return businessStartTime;
	}

	public void setBusinessStartTime(String businessStartTime) {
		this.businessStartTime = businessStartTime;
	}

	public String getBusinessEndTime() {
		return businessEndTime;
	}

	public void setBusinessEndTime(String businessEndTime) {
		this.businessEndTime = businessEndTime;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceHeadFace() {
		return serviceHeadFace;
	}

	public void setServiceHeadFace(String serviceHeadFace) {
		this.serviceHeadFace = serviceHeadFace;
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

	public String getShopIntroduce() {
		return shopIntroduce;
	}

	public void setShopIntroduce(String shopIntroduce) {
		this.shopIntroduce = shopIntroduce;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getTelnumber() {
		return telnumber;
	}

	public void setTelnumber(String telnumber) {
		this.telnumber = telnumber;
	}

	public ArrayList<TakeawayActivityVo> getActivityList() {
		return activityList;
	}

	public void setActivityList(ArrayList<TakeawayActivityVo> activityList) {
		this.activityList = activityList;
	}

	public ArrayList<TakeawayCouponVo> getCouponList() {
		return couponList;
	}

	public void setCouponList(ArrayList<TakeawayCouponVo> couponList) {
		this.couponList = couponList;
	}

	public ArrayList<TakeawayPicVo> getShopPicList() {
		return shopPicList;
	}

	public void setShopPicList(ArrayList<TakeawayPicVo> shopPicList) {
		this.shopPicList = shopPicList;
	}

	public ArrayList<TakeawayPicVo> getQualifyPicList() {
		return qualifyPicList;
	}

	public void setQualifyPicList(ArrayList<TakeawayPicVo> qualifyPicList) {
		this.qualifyPicList = qualifyPicList;
	}
}
