/*
 * A mutable bean for one entry in an info-release list that adds string fields to BuyBaseReturnVo.
 * The fields cover a primary and a secondary dynamic item, the poster's member details, a region,
 * a price and two display flags. Its methods only get and set these fields as given, with no
 * checks or conversion. toString joins most of them into one bracketed line of text.
 */
package cn.cyrenia.mcd.vo.inforelease;

import cn.cyrenia.mcd.vo.buy.BuyBaseReturnVo;

public class InfoListBaseVo extends BuyBaseReturnVo {
	
	
	/**
	 * Every field, including price and the flags, is a String. Values are returned exactly as set,
	 * with no parsing, trimming or range check, and a field that was never set reads as null.
	 */
	private String auditStatus;
	private String dynamicId;
	private String dynamicType;
	private String title;
	private String picUrl;
	private String name;
	private String categoryAppSubId;
	private String infoReleaseId;
	/**
	 * Price is kept as text, so a value such as "12.50" comes back as that same string and is
	 * never rounded or validated here.
	 */
	private String price;
	
	private String location; //区域
	
	private String memberName;
	private String memberPicUrl;
	private String memberHeadUrl;
	private String infoId;
	/**
	 * Nothing in this class restricts status to the two formats the comment names; any string is
	 * accepted.
	 */
	private String status; //用于标示 咨询格式 是普通信息 还是 头条
	
	/**
	 * These four fields are a second set alongside dynamicId, dynamicType, title and picUrl. The
	 * two sets are stored independently, so setting one never changes the other.
	 */
	private String dynamicId2;
	private String dynamicType2;
	private String title2;
	private String picUrl2;
	
	
	/**
	 * The "0"/"1" meaning comes from convention only, since the setter below stores whatever
	 * string it receives.
	 */
	private String isShowShieldBlack;	//是否显示屏蔽，0：否 1：是
	private String listShowDetail;		//列表是否显示详情，0：否 1：是
	
	
	public String getIsShowShieldBlack() {
		return isShowShieldBlack;
	}
	public void setIsShowShieldBlack(String isShowShieldBlack) {
		this.isShowShieldBlack = isShowShieldBlack;
	}
	public String getListShowDetail() {
		return listShowDetail;
	}
	public void setListShowDetail(String listShowDetail) {
		this.listShowDetail = listShowDetail;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getMemberHeadUrl() {
		return memberHeadUrl;
	}
	public void setMemberHeadUrl(String memberHeadUrl) {
		this.memberHeadUrl = memberHeadUrl;
	}
	public String getDynamicId2() {
		return dynamicId2;
	}
	public void setDynamicId2(String dynamicId2) {
		this.dynamicId2 = dynamicId2;
	}
	public String getDynamicType2() {
		return dynamicType2;
	}
	public void setDynamicType2(String dynamicType2) {
		this.dynamicType2 = dynamicType2;
	}
	public String getTitle2() {
		return title2;
	}
	public void setTitle2(String title2) {
		this.title2 = title2;
	}
	public String getPicUrl2() {
		return picUrl2;
	}
	public void setPicUrl2(String picUrl2) {
		this.picUrl2 = picUrl2;
	}
	public String getInfoId() {
		return infoId;
	}
	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getMemberPicUrl() {
		return memberPicUrl;
	}
	public void setMemberPicUrl(String memberPicUrl) {
		this.memberPicUrl = memberPicUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getInfoReleaseId() {
		return infoReleaseId;
	}
	public void setInfoReleaseId(String infoReleaseId) {
		this.infoReleaseId = infoReleaseId;
	}
	public String getCategoryAppSubId() {
		return categoryAppSubId;
	}
	public void setCategoryAppSubId(String categoryAppSubId) {
		this.categoryAppSubId = categoryAppSubId;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getDynamicId() {
		return dynamicId;
	}
	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}
	public String getDynamicType() {
		return dynamicType;
	}
	public void setDynamicType(String dynamicType) {
		this.dynamicType = dynamicType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	/**
	 * The text lists the fields declared here from auditStatus through picUrl2. It leaves out
	 * isShowShieldBlack and listShowDetail and does not include anything from BuyBaseReturnVo. A
	 * field added later must be added to the concatenation by hand to appear.
	 */
	@Override
	public String toString() {
		return "InfoListBaseVo [auditStatus=" + auditStatus + ", dynamicId="
				+ dynamicId + ", dynamicType=" + dynamicType + ", title="
				+ title + ", picUrl=" + picUrl + ", name=" + name
				+ ", categoryAppSubId=" + categoryAppSubId + ", infoReleaseId="
				+ infoReleaseId + ", price=" + price + ", location=" + location
				+ ", memberName=" + memberName + ", memberPicUrl="
				+ memberPicUrl + ", memberHeadUrl=" + memberHeadUrl
				+ ", infoId=" + infoId + ", status=" + status
				+ ", dynamicId2=" + dynamicId2 + ", dynamicType2="
				+ dynamicType2 + ", title2=" + title2 + ", picUrl2=" + picUrl2
				+ "]";
	}
	
	
}
