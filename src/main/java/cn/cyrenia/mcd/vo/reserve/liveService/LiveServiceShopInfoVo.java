/*
 * Holds one shop entry of a listing for a client: id, name, type, distance, star score, picture,
 * sales count, an out-of-range flag and two display switches. Fields are plain values behind
 * setters and getters with no checks, so unset strings read null and commScore reads 0.0.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

public class LiveServiceShopInfoVo extends BaseReturnVo {
	
	private String shopId;
	private String name;	
	private String shopType; //门店类型 0-个人 1-企业
	private String distance;
	/**
	 * Uses the same 0/1 code as shopType, yet the two are separate fields with their own setters.
	 * Nothing here keeps them equal, so the filling code must set both.
	 */
	private String isCompany; //门店类型 0-个人 1-企业
	private float commScore; //门店评论星级评分
	private String picUrl;
	private String sellCount; // 门店销量
	private String isBeyond; // 定位时，是否超出商家配送范围 
	private String isShowComment;
	private String isShowSale;
	
	
	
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
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShopType() {
		return shopType;
	}
	public void setShopType(String shopType) {
		this.shopType = shopType;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getIsCompany() {
		return isCompany;
	}
	public void setIsCompany(String isCompany) {
		this.isCompany = isCompany;
	}
	public float getCommScore() {
		return commScore;
	}
	public void setCommScore(float commScore) {
		this.commScore = commScore;
	}
	public String getSellCount() {
		return sellCount;
	}
	public void setSellCount(String sellCount) {
		this.sellCount = sellCount;
	}
	public String getIsBeyond() {
		return isBeyond;
	}
	public void setIsBeyond(String isBeyond) {
		this.isBeyond = isBeyond;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	/**
	 * The printed label is LiveServiceInfoVo, the same prefix the listing-item class prints, so
	 * only the field names tell the two kinds of output apart. isShowComment and isShowSale are
	 * not printed.
	 */
	@Override
	public String toString() {
		return "LiveServiceInfoVo [shopId=" + shopId + ", name=" + name + ", shopType=" + shopType + ", distance="
				+ distance + ", isCompany=" + isCompany + ", commScore=" + commScore + ", sellCount=" + sellCount
				+ ", isBeyond=" + isBeyond + ", picUrl=" + picUrl + "]";
	}
	
	
	
}
