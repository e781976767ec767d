/*
 * Holds one video's page data as a bean on top of BaseVo: title, pay state and tip, picture and
 * video links, play count, price and plus price, buy and collection state, share settings, a price
 * tag image link and a list of SortListItemVo entries. Each value is a String except the list,
 * stored and returned unchanged with no checks, so any field left unset stays null.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseVo;

import java.util.ArrayList;

public class PayReadVideoVo extends BaseVo {
	private String title;
	private String payTip;
	private String isPay;
	private String createTime;
	private String picUrl;
	private String videoUrl;
	/**
	 * The play count is kept as text, so any counting or number formatting has to happen outside
	 * this class.
	 */
	private String playNumber;
	private String videoContent;
	private String price;
	private String isBuy;
	private String isCollection;
	private ArrayList<SortListItemVo> videoSourceList;
	private String openShare;
	private String shareUrl;
	private String isPlus;			//是否plus
	
	/**
	 * Kept apart from price so both amounts can be sent side by side; each is a String with no
	 * numeric check.
	 */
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
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getOpenShare() {
		return openShare;
	}
	public void setOpenShare(String openShare) {
		this.openShare = openShare;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPayTip() {
		return payTip;
	}
	public void setPayTip(String payTip) {
		this.payTip = payTip;
	}
	public String getIsPay() {
		return isPay;
	}
	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getPlayNumber() {
		return playNumber;
	}
	public void setPlayNumber(String playNumber) {
		this.playNumber = playNumber;
	}
	public String getVideoContent() {
		return videoContent;
	}
	public void setVideoContent(String videoContent) {
		this.videoContent = videoContent;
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
	public String getIsCollection() {
		return isCollection;
	}
	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}
	public ArrayList<SortListItemVo> getVideoSourceList() {
		return videoSourceList;
	}
	/**
	 * Keeps a reference to the given list rather than a copy, so edits the caller makes to it show
	 * through the getter.
	 */
	public void setVideoSourceList(ArrayList<SortListItemVo> videoSourceList) {
		this.videoSourceList = videoSourceList;
	}
	/**
	 * Only the video, price, buy, collection and list fields appear; title, pay, share, plus and
	 * picture fields are left out of the output.
	 */
	@Override
	public String toString() {
		return "PayReadVideoVo [videoUrl=" + videoUrl + ", playNumber=" + playNumber + ", videoContent=" + videoContent
				+ ", price=" + price + ", isBuy=" + isBuy + ", isCollection=" + isCollection + ", videoSourceList="
				+ videoSourceList + "]";
	}
	
}
