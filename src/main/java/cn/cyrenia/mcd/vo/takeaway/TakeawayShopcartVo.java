/*
 * Holds one shop's section of the takeaway cart: shop identity, totals and the cart lines, as
 * strings and a list with getters and setters. No total is recalculated here, so after productList
 * changes the totals match it only once they are set again.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.util.ArrayList;

/**
 * 外卖购物车（一个店铺）
 */
public class TakeawayShopcartVo {
	private String shopId;
	private String shopName;
	private String logoUrl;
	/**
	 * Held apart from originTotalprice; neither is derived from the other or from productList.
	 */
	private String totalPrice; // 实付合计
	private String originTotalprice; // 原价合计
	/**
	 * Compare the parsed value with zero, because "0".equals rejects a form such as "0.00".
	 */
	private String toSendPrice; // 差多少起送，0可结算
	/**
	 * Count held as a string, so parse it before any numeric use.
	 */
	private String totalCount; // 商品件数
	private String packageFee; // 打包费
	private String saleMsg; // 满减提示
	/**
	 * Null until set; the setter keeps the given list rather than a copy.
	 */
	private ArrayList<TakeawayShopcartProductVo> productList;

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

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOriginTotalprice() {
		return originTotalprice;
	}

	public void setOriginTotalprice(String originTotalprice) {
		this.originTotalprice = originTotalprice;
	}

	public String getToSendPrice() {
		return toSendPrice;
	}

	public void setToSendPrice(String toSendPrice) {
		this.toSendPrice = toSendPrice;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getPackageFee() {
		return packageFee;
	}

	public void setPackageFee(String packageFee) {
		this.packageFee = packageFee;
	}

	public String getSaleMsg() {
		return saleMsg;
	}

	public void setSaleMsg(String saleMsg) {
		this.saleMsg = saleMsg;
	}

	public ArrayList<TakeawayShopcartProductVo> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<TakeawayShopcartProductVo> productList) {
		this.productList = productList;
	}
}
