/*
 * Holds one paid sort-content result: a count, a list of SortListItemVo entries, and price,
 * purchase, pay and plus values, each stored and returned unchanged. Every flag and amount is a
 * String, so callers compare text, such as "1".equals(getIsBuy()), rather than numbers.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseVo;

import java.util.ArrayList;

public class PayReadSortContentVo extends BaseVo {

	private String totalNumber;
	/**
	 * The getter returns this same list and the setter keeps the caller's reference, so edits on
	 * either side change this object; it stays null until set.
	 */
	private ArrayList<SortListItemVo> videoSourceList;
	private String isCollection;	//是否收藏 1：是，0：否
	private String price;
	private String isBuy;	//是否购买   0：否   1：是
	private String isPay;
	private String isPlus;			//是否plus
	private String plusPrice;		//原价
	private String priceTagUrl;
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
	public String getIsPay() {
		return isPay;
	}
	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}
	public String getTotalNumber() {
		return totalNumber;
	}
	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}
	public ArrayList<SortListItemVo> getVideoSourceList() {
		return videoSourceList;
	}
	public void setVideoSourceList(ArrayList<SortListItemVo> videoSourceList) {
		this.videoSourceList = videoSourceList;
	}

	public String getIsCollection() {
		return isCollection;
	}
	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getIsBuy() {
		return isBuy;
	}
	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}
	@Override
	public String toString() {
		// The text shows only totalNumber, videoSourceList, isCollection, price and isBuy; isPay,
		// isPlus, plusPrice and priceTagUrl do not appear.
		return "PayReadSortContentVo [totalNumber=" + totalNumber + ", videoSourceList=" + videoSourceList
				+ ", isCollection=" + isCollection + ", price=" + price + ", isBuy=" + isBuy + "]";
	}
	
}
