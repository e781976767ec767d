/*
 * Carries the detail view of one bookable item to a client: prices for the standard and paid
 * tiers, the shop and service-person profile, gallery pictures, the latest comments and the list
 * of booking options. Each field is a plain value filled through its setter and read back through
 * its getter, with no checks, conversion or derived state, so whatever the caller sets comes back
 * unchanged. Most values, including prices, rates and 0/1 flags, are held as strings, so their
 * format and flag codes are decided by the code that fills the object. Unset strings and lists
 * read as null, while commCount reads 0 and commScore reads 0.0.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;
import cn.cyrenia.mcd.vo.reserve.hotel.PicListVo;

import java.util.ArrayList;

/** 
 * 商品详情vo
 *
 */
public class FreeShopDetailInfoVo extends BaseReturnVo{
	
	/**
	 * The three paid-tier fields sit beside the standard defaultShopPrice, defaultHomePrice and
	 * priceRange. Nothing in this class chooses between the two sets, so a reader must check
	 * isPlus itself.
	 */
	private String defaultShopPlusPrice;//付费版商店默认价格
	private String defaultHomePlusPrice;//付费版上门默认价格
	private String plusPriceRange;//付费版预定价格区间
	private String priceTagUrl;//价格标签
	private String isPlus;//是否为付费版
	
	private String isShowSale;//是否显示销量
	private String isShowComment;//是否显示评论 0-不显示 1-显示
	
	private String shareUrl; //分享url
	/**
	 * Written by both setGalleryPicList and setGalleryPic, which assign this same field, so the
	 * later call wins. The list is kept by reference, so later changes to the caller's list show
	 * through getGalleryPic.
	 */
	private ArrayList<PicListVo> galleryPic; //商品图片列表
	private String isFree; //是否免费
	private String isVisit; //是否支持商户上门服务
	private String name; //商品名称
	private String shopId; //门店
	private String price; //商品售价
	private String priceRange;//预定价格区间
	private String favorableRate; //商品好评率
	private String soldNumber; //商品月销量
	private String shopName; //门店名称
	private String shopPicUrl; //门店头像		
	private String notice; //购买须知
	private String shopType; //门店类型 0-个人 1-企业
	/**
	 * Kept as float so a rating such as 4.5 keeps its fraction; toString prints it in Java float
	 * form, for example 4.5, or 0.0 when it was never set.
	 */
	private float commScore; //门店评论星级评分
	private String shopServiceJid; //门店服务Jid
	private String serviceId; //服务人员id
	private String serviceJid; //服务人员jid
	private String serviceJIDUserName;  //服务人员Jid的用户名
	private String serviceUserNickName; //服务人员员昵称
	private String serviceHeadFace; //服务人员头像	
	private String serviceName; //服务人员姓名
	private String isCollection; //是否收藏过 0-未收藏 1-已收藏	
	private String mainPara; //商品主图
	private String notes; //商品简评
	/**
	 * Stays 0 until setCommCount is called, so a real count of zero cannot be told apart from a
	 * count that was never filled.
	 */
	private int commCount; //商品评论数
	private ArrayList<ServiceCommentList> serviceCommentList;  //最新评价
	/**
	 * Both lists are stored as given and returned as the same instance, with no copy and no null
	 * check, so an absent list reads as null rather than empty.
	 */
	private ArrayList<RegularList> regularList; //预定详情
	private String regularName; //当regularList只有一个对象时，可以不取此字段的值，这个字段也是用于若规格详情正常情况下不显示，若某种情况下仍然要显示给用户看
	private String isStandard; //是否使用统一的价格和服务者 0-使用 1-不使用
	private String defaultShopPrice;   //默认门店价格
	private String defaultHomePrice; //默认上门价格
	private String defaultServePicUrl; //默认图片
	private String serviceManner; // 服务方式 0,线下服务；1,上门服务

	
	public String getDefaultShopPlusPrice() {
		return defaultShopPlusPrice;
	}
	public void setDefaultShopPlusPrice(String defaultShopPlusPrice) {
		this.defaultShopPlusPrice = defaultShopPlusPrice;
	}
	public String getDefaultHomePlusPrice() {
		return defaultHomePlusPrice;
	}
	public void setDefaultHomePlusPrice(String defaultHomePlusPrice) {
		this.defaultHomePlusPrice = defaultHomePlusPrice;
	}
	public String getPlusPriceRange() {
		return plusPriceRange;
	}
	public void setPlusPriceRange(String plusPriceRange) {
		this.plusPriceRange = plusPriceRange;
	}
	public String getPriceTagUrl() {
		return priceTagUrl;
	}
	public void setPriceTagUrl(String priceTagUrl) {
		this.priceTagUrl = priceTagUrl;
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
	public String getServiceJid() {
		return serviceJid;
	}
	public void setServiceJid(String serviceJid) {
		this.serviceJid = serviceJid;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public String getIsFree() {
		return isFree;
	}
	public String getIsVisit() {
		return isVisit;
	}
	public String getName() {
		return name;
	}
	public String getShopId() {
		return shopId;
	}
	public String getPrice() {
		return price;
	}
	public String getPriceRange() {
		return priceRange;
	}
	public String getFavorableRate() {
		return favorableRate;
	}
	public String getSoldNumber() {
		return soldNumber;
	}
	public String getShopName() {
		return shopName;
	}
	public String getShopPicUrl() {
		return shopPicUrl;
	}
	public String getNotice() {
		return notice;
	}
	public String getShopType() {
		return shopType;
	}
	public float getCommScore() {
		return commScore;
	}
	public void setCommScore(float commScore) {
		this.commScore = commScore;
	}
	public String getShopServiceJid() {
		return shopServiceJid;
	}
	public String getServiceId() {
		return serviceId;
	}
	public String getServiceJIDUserName() {
		return serviceJIDUserName;
	}
	public String getServiceUserNickName() {
		return serviceUserNickName;
	}
	public String getServiceHeadFace() {
		return serviceHeadFace;
	}
	public String getServiceName() {
		return serviceName;
	}
	public String getIsCollection() {
		return isCollection;
	}
	public String getMainPara() {
		return mainPara;
	}
	public String getNotes() {
		return notes;
	}
	public int getCommCount() {
		return commCount;
	}
	public ArrayList<ServiceCommentList> getServiceCommentList() {
		return serviceCommentList;
	}
	public ArrayList<RegularList> getRegularList() {
		return regularList;
	}
	public String getRegularName() {
		return regularName;
	}
	public String getIsStandard() {
		return isStandard;
	}
	public String getDefaultShopPrice() {
		return defaultShopPrice;
	}
	public String getDefaultHomePrice() {
		return defaultHomePrice;
	}
	public String getDefaultServePicUrl() {
		return defaultServePicUrl;
	}
	public String getServiceManner() {
		return serviceManner;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	/**
	 * Writes the same galleryPic field as setGalleryPic. There is no getGalleryPicList, so the
	 * value is read back only through getGalleryPic.
	 */
	public void setGalleryPicList(ArrayList<PicListVo> galleryPicList) {
		this.galleryPic = galleryPicList;
	}
	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}
	public void setIsVisit(String isVisit) {
		this.isVisit = isVisit;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}
	public void setFavorableRate(String favorableRate) {
		this.favorableRate = favorableRate;
	}
	public void setSoldNumber(String soldNumber) {
		this.soldNumber = soldNumber;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public void setShopPicUrl(String shopPicUrl) {
		this.shopPicUrl = shopPicUrl;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public void setShopType(String shopType) {
		this.shopType = shopType;
	}
	/**
	 * Overload that takes an int, which widens to float when it is assigned. For example
	 * setCommScore(3) binds here and stores 3.0, the same result as setCommScore(3.0f) on the
	 * float overload.
	 */
	public void setCommScore(int commScore) {
		this.commScore = commScore;
	}
	public void setShopServiceJid(String shopServiceJid) {
		this.shopServiceJid = shopServiceJid;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public void setServiceJIDUserName(String serviceJIDUserName) {
		this.serviceJIDUserName = serviceJIDUserName;
	}
	public void setServiceUserNickName(String serviceUserNickName) {
		this.serviceUserNickName = serviceUserNickName;
	}
	public void setServiceHeadFace(String serviceHeadFace) {
		this.serviceHeadFace = serviceHeadFace;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}
	public void setMainPara(String mainPara) {
		this.mainPara = mainPara;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setCommCount(int commCount) {
		this.commCount = commCount;
	}
	public void setServiceCommentList(
			ArrayList<ServiceCommentList> serviceCommentList) {
		this.serviceCommentList = serviceCommentList;
	}
	public void setRegularList(ArrayList<RegularList> regularList) {
		this.regularList = regularList;
	}
	public void setRegularName(String regularName) {
		this.regularName = regularName;
	}
	public void setIsStandard(String isStandard) {
		this.isStandard = isStandard;
	}
	public void setDefaultShopPrice(String defaultShopPrice) {
		this.defaultShopPrice = defaultShopPrice;
	}
	public void setDefaultHomePrice(String defaultHomePrice) {
		this.defaultHomePrice = defaultHomePrice;
	}
	public void setDefaultServePicUrl(String defaultServePicUrl) {
		this.defaultServePicUrl = defaultServePicUrl;
	}
	public void setServiceManner(String serviceManner) {
		this.serviceManner = serviceManner;
	}
	/**
	 * Builds a one-line dump from most fields. It leaves out the three paid-tier price fields,
	 * isPlus, priceTagUrl, isShowSale, isShowComment, mainPara and notes, so those values must be
	 * read through their getters. Lists print through ArrayList.toString, which prints the
	 * toString of each element, and null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "FreeShopDetailInfoVo [shareUrl=" + shareUrl + ", galleryPic="
				+ galleryPic + ", isFree=" + isFree + ", isVisit=" + isVisit
				+ ", name=" + name + ", shopId=" + shopId + ", price=" + price
				+ ", priceRange=" + priceRange + ", favorableRate="
				+ favorableRate + ", soldNumber=" + soldNumber + ", shopName="
				+ shopName + ", shopPicUrl=" + shopPicUrl + ", notice="
				+ notice + ", shopType=" + shopType + ", commScore="
				+ commScore + ", shopServiceJid=" + shopServiceJid
				+ ", serviceId=" + serviceId + ", serviceJid=" + serviceJid
				+ ", serviceJIDUserName=" + serviceJIDUserName
				+ ", serviceUserNickName=" + serviceUserNickName
				+ ", serviceHeadFace=" + serviceHeadFace + ", serviceName="
				+ serviceName + ", isCollection=" + isCollection
				+ ", commCount=" + commCount + ", serviceCommentList="
				+ serviceCommentList + ", regularList=" + regularList
				+ ", regularName=" + regularName + ", isStandard=" + isStandard
				+ ", defaultShopPrice=" + defaultShopPrice
				+ ", defaultHomePrice=" + defaultHomePrice
				+ ", defaultServePicUrl=" + defaultServePicUrl
				+ ", serviceManner=" + serviceManner + "]";
	}
	/**
	 * Returns the list set last by either setGalleryPic or setGalleryPicList, or null if neither
	 * has been called.
	 */
	public ArrayList<PicListVo> getGalleryPic() {
		return galleryPic;
	}
	public void setGalleryPic(ArrayList<PicListVo> galleryPic) {
		this.galleryPic = galleryPic;
	}

	
}
