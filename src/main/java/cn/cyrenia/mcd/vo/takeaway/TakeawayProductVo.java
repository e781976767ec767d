/*
 * Holds the data for one takeaway product together with its shop, several price variants, stock,
 * sale-time and rest details, cart linkage and the paging position it belongs to. Nearly every
 * value, including prices, counts, stock and the numeric flag codes, is a String passed through
 * setters and getters without parsing or checks. Only shopCartCount is an int and isEmptyData a
 * boolean; the two option lists hold TakeawayStandardVo and CommListInfoVo items. The class
 * inherits from BaseReturnVo, is Serializable, and its toString dumps the fields for logging.
 */
package cn.cyrenia.mcd.vo.takeaway;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;
import cn.cyrenia.mcd.vo.reserve.liveService.CommListInfoVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of this object also writes standardList and commLists, so the
 * TakeawayStandardVo and CommListInfoVo items in them must themselves be Serializable, or writing
 * fails with NotSerializableException.
 */
public class TakeawayProductVo extends BaseReturnVo implements Serializable  {
	/**
	 * The only field declared in this class that toString leaves out.
	 */
	private String id;
	/**
	 * productCount and shopName hold values that their comments map from goodsCount and spName;
	 * that mapping happens in whoever calls the setters, since these fields only store what they
	 * are given.
	 */
	private String productCount;// 对应goodsCount

	// 商家
	private String shopName;// 对应spName
	private String logoUrl;// 对应logoUrl

	private String isShowShop; // 是否显示店铺信息

	/**
	 * realPage and realCount are text. Normally they hold 1, 2, 3 and so on, but the negative
	 * codes -1 and -2 mark the two special lists named in the comment. A caller must check for
	 * these codes before using the value as a page number or count.
	 */
	private String realPage; // 1,2,3 ... ,ps:-1/-2(全部空间、推广列表)
	private String realCount;// 1,2,3 ... ,ps:-1/-2(全部空间、推广列表)
	private String isRevert; // 是否可逆 0:不可逆 1:可逆


	private String shopId; //店铺唯一标识 ps:-1/-2(全部空间、推广列表)传数据可不传
	private String originalPlusPrice; //plus原价（包含活动），ps:如果vip活动的原价大于会员价需要使用dyVipPrice,非vip活动原价活动和会员价活动全部按原价
	private String priceTagUrl; //图标地址
	private String plusPrice; //plus价格（包含活动）
	private String isPlus; // 如果用户是plus用户，本product是否是plus商品

	private String goodRate; //好评率
	private String week; // 周6 1 2 3 4 5 7
	private String soldTime; //可售卖时间段
	/**
	 * Like the other code fields (isRest, selfTakeType, commType, markType, isSoldOut,
	 * isSoldTime), this is a String that nothing here checks against its documented values.
	 * Compare it with equals, as in "3".equals(priceSign) for a plus price; == on Strings compares
	 * references.
	 */
	private String priceSign; // 1普通价 2活动价 3plus价
	private String stock; //库存
	private String standardId;
	private String standardValueId;
	private String isRest; // 0是不休息，1是休息

	/**
	 * shopcartId and shopCartId differ only in letter case but are two independent fields with
	 * their own accessors. Writing one leaves the other untouched, and toString prints both.
	 */
	private String shopcartId;
	private String shopCartId;
	/**
	 * The only int among the counts, so it reads as 0 when never set. By contrast, productCount,
	 * stock and productNumber stay null until their setters run, so zero and "unset" can only be
	 * told apart for those three.
	 */
	private int shopCartCount;

	private String reduceMsg; // 满减提示消息
	private String selfTakeType; // 配送方式 0 配送 1自取
	private String deliveryPrice; // 配送费
	private String startPrice; // 配送满足起送价

	/**
	 * Defaults to false. Per its comment, true marks a filler entry that pads a category list too
	 * short to scroll, so such an entry carries no real product values.
	 */
	private boolean isEmptyData = false; // 是否是空数据,用来填充全局不足一页无法显示滚动 商品分类

	/**
	 * 0普通商品，1实体卡商品 2虚拟卡商品
	 */
	private String commType;

	private String productNumber; // 商品数量（加减操作对应）

	private String detailPicUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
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

	public String getIsShowShop() {
		return isShowShop;
	}

	public void setIsShowShop(String isShowShop) {
		this.isShowShop = isShowShop;
	}

	public String getRealPage() {
		return realPage;
	}

	public void setRealPage(String realPage) {
		this.realPage = realPage;
	}

	public String getRealCount() {
		return realCount;
	}

	public void setRealCount(String realCount) {
		this.realCount = realCount;
	}

	public String getIsRevert() {
		return isRevert;
	}

	public void setIsRevert(String isRevert) {
		this.isRevert = isRevert;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getOriginalPlusPrice() {
		return originalPlusPrice;
	}

	public void setOriginalPlusPrice(String originalPlusPrice) {
		this.originalPlusPrice = originalPlusPrice;
	}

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

	public String getGoodRate() {
		return goodRate;
	}

	public void setGoodRate(String goodRate) {
		this.goodRate = goodRate;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getSoldTime() {
		return soldTime;
	}

	public void setSoldTime(String soldTime) {
		this.soldTime = soldTime;
	}

	public String getPriceSign() {
		return priceSign;
	}

	public void setPriceSign(String priceSign) {
		this.priceSign = priceSign;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getStandardId() {
		return standardId;
	}

	public void setStandardId(String standardId) {
		this.standardId = standardId;
	}

	public String getStandardValueId() {
		return standardValueId;
	}

	public void setStandardValueId(String standardValueId) {
		this.standardValueId = standardValueId;
	}

	public String getIsRest() {
		return isRest;
	}

	public void setIsRest(String isRest) {
		this.isRest = isRest;
	}

	public String getShopcartId() {
		return shopcartId;
	}

	public void setShopcartId(String shopcartId) {
		this.shopcartId = shopcartId;
	}

	public String getShopCartId() {
		return shopCartId;
	}

	public void setShopCartId(String shopCartId) {
		this.shopCartId = shopCartId;
	}

	public int getShopCartCount() {
		return shopCartCount;
	}

	public void setShopCartCount(int shopCartCount) {
		this.shopCartCount = shopCartCount;
	}

	public String getReduceMsg() {
		return reduceMsg;
	}

	public void setReduceMsg(String reduceMsg) {
		this.reduceMsg = reduceMsg;
	}

	public String getSelfTakeType() {
		return selfTakeType;
	}

	public void setSelfTakeType(String selfTakeType) {
		this.selfTakeType = selfTakeType;
	}

	public String getDeliveryPrice() {
		return deliveryPrice;
	}

	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}

	/**
	 * Under JavaBeans naming, this getter and setEmptyData expose the boolean as the property
	 * emptyData rather than isEmptyData; that is the name any bean-based mapper will see.
	 */
	public boolean isEmptyData() {
		return isEmptyData;
	}

	public void setEmptyData(boolean emptyData) {
		isEmptyData = emptyData;
	}

	public String getCommType() {
		return commType;
	}

	public void setCommType(String commType) {
		this.commType = commType;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	private String prePicUrl;
	private String productName;
	private String productId;
	private String hotLevel;
	private String markType; // 1 老字号、2 推荐、3 热销
	private String isSoldOut; // 0否 1是
	private String isSoldTime; // 0否 1是
	private String likeCount;
	/**
	 * Display text such as "8折", not a numeric multiplier. Nothing here derives price from it;
	 * price, originalPrice and the plus prices are each set on their own.
	 */
	private String discount; // 8折
	private String price; // 优惠价
	private String standardStr;
	private String productPrice;
	private String productPic;
	private String originalPrice; // 原价

	private String haveStandard;
	/**
	 * The getter returns the stored list reference and the setter keeps the caller's list without
	 * copying, so edits through either side change this product's options. The list is null until
	 * setStandardList runs.
	 */
	private ArrayList<TakeawayStandardVo> standardList;

	public String getDetailPicUrl() {
		return detailPicUrl;
	}

	/**
	 * Follows the same reference rules as standardList: the getter hands back the stored list, and
	 * it stays null until setCommLists runs.
	 */
	private ArrayList<CommListInfoVo> commLists;

	private String categoryName;
	/**
	 * totalMonthSale and monthSale are separate fields with separate setters; neither is computed
	 * from the other here.
	 */
	private String totalMonthSale;
	private String monthSale;

	private String mainPara;

	public String getMonthSale() {
		return monthSale;
	}

	public void setMonthSale(String monthSale) {
		this.monthSale = monthSale;
	}

	public void setDetailPicUrl(String detailPicUrl) {
		this.detailPicUrl = detailPicUrl;
	}

	public String getMainPara() {
		return mainPara;
	}

	public void setMainPara(String mainPara) {
		this.mainPara = mainPara;
	}

	public ArrayList<CommListInfoVo> getCommLists() {
		return commLists;
	}

	public void setCommLists(ArrayList<CommListInfoVo> commLists) {
		this.commLists = commLists;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getStandardStr() {
		return standardStr;
	}

	public void setStandardStr(String standardStr) {
		this.standardStr = standardStr;
	}

	public String getTotalMonthSale() {
		return totalMonthSale;
	}

	public void setTotalMonthSale(String totalMonthSale) {
		this.totalMonthSale = totalMonthSale;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getPrePicUrl() {
		return prePicUrl;
	}

	public void setPrePicUrl(String prePicUrl) {
		this.prePicUrl = prePicUrl;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getHotLevel() {
		return hotLevel;
	}

	public void setHotLevel(String hotLevel) {
		this.hotLevel = hotLevel;
	}

	public String getMarkType() {
		return markType;
	}

	public void setMarkType(String markType) {
		this.markType = markType;
	}

	public String getIsSoldOut() {
		return isSoldOut;
	}

	public void setIsSoldOut(String isSoldOut) {
		this.isSoldOut = isSoldOut;
	}

	public String getIsSoldTime() {
		return isSoldTime;
	}

	public void setIsSoldTime(String isSoldTime) {
		this.isSoldTime = isSoldTime;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getHaveStandard() {
		return haveStandard;
	}

	public void setHaveStandard(String haveStandard) {
		this.haveStandard = haveStandard;
	}

	public ArrayList<TakeawayStandardVo> getStandardList() {
		return standardList;
	}

	public void setStandardList(ArrayList<TakeawayStandardVo> standardList) {
		this.standardList = standardList;
	}

	/**
	 * Concatenates every field declared here except id, quoting the String values. The two lists
	 * go through ArrayList.toString, which calls toString on each element, so their part of the
	 * output depends on TakeawayStandardVo and CommListInfoVo. Fields inherited from BaseReturnVo
	 * are not included.
	 */
	@Override
	public String toString() {
		return "TakeawayProductVo{" + "prePicUrl='" + prePicUrl + '\'' + ", productName='" + productName + '\''
				+ ", productId='" + productId + '\'' + ", hotLevel='" + hotLevel + '\'' + ", markType='" + markType
				+ '\'' + ", isSoldOut='" + isSoldOut + '\'' + ", isSoldTime='" + isSoldTime + '\'' + ", likeCount='"
				+ likeCount + '\'' + ", discount='" + discount + '\'' + ", price='" + price + '\'' + ", standardStr='"
				+ standardStr + '\'' + ", productPrice='" + productPrice + '\'' + ", productPic='" + productPic + '\''
				+ ", originalPrice='" + originalPrice + '\'' + ", haveStandard='" + haveStandard + '\''
				+ ", standardList=" + standardList + ", commLists=" + commLists + ", categoryName='" + categoryName
				+ '\'' + ", totalMonthSale='" + totalMonthSale + '\'' + ", mainPara='" + mainPara + '\''
				+ ", detailPicUrl='" + detailPicUrl + '\'' + ", monthSale='" + monthSale + '\'' + ", productNumber='"
				+ productNumber + '\'' + ", commType='" + commType + '\'' + ", isEmptyData=" + isEmptyData
				+ ", reduceMsg='" + reduceMsg + '\'' + ", selfTakeType='" + selfTakeType + '\'' + ", deliveryPrice='"
				+ deliveryPrice + '\'' + ", startPrice='" + startPrice + '\'' + ", shopCartId='" + shopCartId + '\''
				+ ", shopcartId='" + shopcartId + '\'' + ", isRest='" + isRest + '\'' + ", standardId='" + standardId
				+ '\'' + ", standardValueId='" + standardValueId + '\'' + ", stock='" + stock + '\'' + ", priceSign='"
				+ priceSign + '\'' + ", week='" + week + '\'' + ", soldTime='" + soldTime + '\'' + ", goodRate='"
				+ goodRate + '\'' + ", originalPlusPrice='" + originalPlusPrice + '\'' + ", priceTagUrl='" + priceTagUrl
				+ '\'' + ", plusPrice='" + plusPrice + '\'' + ", isPlus='" + isPlus + '\'' + ", shopId='" + shopId
				+ '\'' + ", shopCartCount=" + shopCartCount + ", realPage='" + realPage + '\'' + ", realCount='"
				+ realCount + '\'' + ", isRevert='" + isRevert + '\'' + ", shopName='" + shopName + '\'' + ", logoUrl='"
				+ logoUrl + '\'' + ", isShowShop='" + isShowShop + '\'' + ", productCount='" + productCount + '\'' + '}';
	}
}
