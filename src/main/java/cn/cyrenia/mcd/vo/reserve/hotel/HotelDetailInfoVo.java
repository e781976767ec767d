/*
 * Holds the detail data shown for one shop as a plain bean. Each private field is reached only
 * through its own getter and setter, which store and return values with no checks or conversion.
 * toString joins a subset of the fields into one debug string. Nothing here sets defaults, so
 * every String field and the room list stay null until a setter runs, while totalScore starts at
 * 0.0.
 */
package cn.cyrenia.mcd.vo.reserve.hotel;

import cn.cyrenia.mcd.vo.base.BaseVo;

import java.util.ArrayList;

/**
 * Mutable and unsynchronized, with plain non-volatile fields, so an instance filled from more than
 * one thread needs outside locking.
 */
public class HotelDetailInfoVo extends BaseVo {
	
	private String 	name;//商店名称
	private String	commonNum;//评论数量
	/**
	 * Flag values such as this one are kept as text, so callers must compare against the strings
	 * "0" and "1", not against numbers.
	 */
	private String	evaluateType;//是否展示评论 0不展示  1展示
	private String	hotelPicNum;//相册数量
	private String	shareUrl;//分享链接
	/**
	 * This is a primitive float, unlike the String score in the order bean. A shop whose score was
	 * never set therefore reads as 0.0, and that cannot be told apart from a real zero score.
	 */
	private float	totalScore;//总评分
	private String	picUrl;
	private String	location;//经纬度
	/**
	 * toString leaves out the four service fields, isShowComment and isCollect, so none of them
	 * appears in its output.
	 */
	private String  serviceJid;//商家客服jid
	private String  serviceUserNickName;//商家客服昵称
	private String 	serviceJIDUserName;
	private String 	serviceHeadFace;
	
	private String	telnumber;//商店电话
	private String	decorationTime;//装修时间
	private String	addressNotice;//地址公告
	private String	introHotel;//商店介绍
	private String	shopType;//店铺类型：1酒店2民宿
	private String	address;//地址
	private String	noticeHotel;//商店公告
	private String	isShowComment;//评论是否已评论 0 未评论  1 已评论
	private String	isCollect;//是否收藏 0--未收藏  1--已收藏
	
	/**
	 * Null until setBookRoomList runs. The setter stores the caller's list object and the getter
	 * hands back that same object, so adding or removing rooms through either side changes what
	 * this bean holds.
	 */
	private ArrayList<HotelRoomVo> bookRoomList;
	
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

	public String getIsShowComment() {
		return isShowComment;
	}

	public void setIsShowComment(String isShowComment) {
		this.isShowComment = isShowComment;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getHotelPicNum() {
		return hotelPicNum;
	}

	public void setHotelPicNum(String hotelPicNum) {
		this.hotelPicNum = hotelPicNum;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public ArrayList<HotelRoomVo> getBookRoomList() {
		return bookRoomList;
	}

	public void setBookRoomList(ArrayList<HotelRoomVo> bookRoomList) {
		this.bookRoomList = bookRoomList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCommonNum() {
		return commonNum;
	}

	public void setCommonNum(String commonNum) {
		this.commonNum = commonNum;
	}

	public String getEvaluateType() {
		return evaluateType;
	}

	public void setEvaluateType(String evaluateType) {
		this.evaluateType = evaluateType;
	}

	public float getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(float totalScore) {
		this.totalScore = totalScore;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getServiceJid() {
		return serviceJid;
	}

	public void setServiceJid(String serviceJid) {
		this.serviceJid = serviceJid;
	}

	public String getTelnumber() {
		return telnumber;
	}

	public void setTelnumber(String telnumber) {
		this.telnumber = telnumber;
	}

	public String getDecorationTime() {
		return decorationTime;
	}

	public void setDecorationTime(String decorationTime) {
		this.decorationTime = decorationTime;
	}

	public String getAddressNotice() {
		return addressNotice;
	}

	public void setAddressNotice(String addressNotice) {
		this.addressNotice = addressNotice;
	}

	public String getIntroHotel() {
		return introHotel;
	}

	public void setIntroHotel(String introHotel) {
		this.introHotel = introHotel;
	}

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNoticeHotel() {
		return noticeHotel;
	}

	public void setNoticeHotel(String noticeHotel) {
		this.noticeHotel = noticeHotel;
	}

	/**
	 * Built by plain concatenation, so a null field prints as the text null. For example, with
	 * only name set to "Inn", the output starts "HotelDetailInfoVo [name=Inn, commonNum=null,
	 * evaluateType=null, totalScore=0.0". The room list prints through ArrayList.toString, which
	 * calls each room's own toString and prints "null" when the list is unset.
	 */
	@Override
	public String toString() {
		return "HotelDetailInfoVo [name=" + name + ", commonNum=" + commonNum
				+ ", evaluateType=" + evaluateType + ", totalScore="
				+ totalScore + ", picUrl=" + picUrl + ", location=" + location
				+ ", serviceJid=" + serviceJid + ", telnumber=" + telnumber
				+ ", decorationTime=" + decorationTime + ", addressNotice="
				+ addressNotice + ", introHotel=" + introHotel + ", shopType="
				+ shopType + ", address=" + address + ", noticeHotel="
				+ noticeHotel + ", bookRoomList=" + bookRoomList
				+ ", shareUrl=" + shareUrl + ", hotelPicNum=" + hotelPicNum
				+ "]";
	}


}
