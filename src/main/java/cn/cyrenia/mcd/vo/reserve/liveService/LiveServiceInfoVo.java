/*
 * Holds one entry of a service listing sent to a client: name, picture, rating, sales, price or
 * range, shop name, distance, and flags for home visits, free offers, display switches and the
 * paid tier. Every value is a string passed through plain setters and getters with no checks or
 * derived values, so unset fields read null and any codes are whatever the filling code wrote.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

public class LiveServiceInfoVo extends BaseReturnVo {

	private String serviceId;
	private String name;
	private String picUrl;
	private String favorableRate;
	private String soldNumber;
	private String priceRange;
	private String shopName;
	private String distance;
	private String isBeyond; 	
	private String isVisit;//0-不支持上门服务 1-支持 
	/**
	 * Only the -1 code is noted. The class accepts any string and maps none, so any other code
	 * must be known from the code that fills it.
	 */
	private String isFree; //-1-不是免费
	private String price; //提供价格
	private String isShowComment;
	private String isShowSale;
	private String isPlus; //是否为付费版
	/**
	 * The name suggests a single price, but the note describes a range. It is kept as text beside
	 * priceRange for the standard tier, and nothing here chooses which one a client sees.
	 */
	private String plusPrice;//付费版价格区间
	private String priceTagUrl;//价格标签
	
	
	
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
	public String getIsShowSale() {
		return isShowSale;
	}
	public void setIsShowSale(String isShowSale) {
		this.isShowSale = isShowSale;
	}
	public String getIsShowComment() {
		return isShowComment;
	}
	public void setIsShowComment(String isShowComment) {
		this.isShowComment = isShowComment;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getFavorableRate() {
		return favorableRate;
	}
	public void setFavorableRate(String favorableRate) {
		this.favorableRate = favorableRate;
	}
	public String getSoldNumber() {
		return soldNumber;
	}
	public void setSoldNumber(String soldNumber) {
		this.soldNumber = soldNumber;
	}
	public String getPriceRange() {
		return priceRange;
	}
	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getIsBeyond() {
		return isBeyond;
	}
	public void setIsBeyond(String isBeyond) {
		this.isBeyond = isBeyond;
	}
	public String getIsVisit() {
		return isVisit;
	}
	public void setIsVisit(String isVisit) {
		this.isVisit = isVisit;
	}
	public String getIsFree() {
		return isFree;
	}
	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}
	
	
	/**
	 * Leaves out isShowSale, isPlus, plusPrice and priceTagUrl, so output built from this method
	 * shows neither the paid-tier values nor the sales display switch.
	 */
	@Override
	public String toString() {
		return "LiveServiceInfoVo [serviceId=" + serviceId + ", name=" + name + ", picUrl=" + picUrl
				+ ", favorableRate=" + favorableRate + ", soldNumber=" + soldNumber + ", priceRange=" + priceRange
				+ ", shopName=" + shopName + ", distance=" + distance + ", isBeyond=" + isBeyond + ", isVisit="
				+ isVisit + ", isFree=" + isFree + ", price=" + price + ", isShowComment=" + isShowComment + "]";
	}
}
