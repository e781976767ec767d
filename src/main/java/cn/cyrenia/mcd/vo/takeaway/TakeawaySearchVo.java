/*
 * One search hit: a shop's summary values plus the products in it that matched, extending
 * BaseReturnVo. The shop fields repeat a subset of TakeawayShopDetailVo with the same types,
 * including a float totalScore, but the two classes share no code, so a change to one is not
 * reflected in the other.
 */
package cn.cyrenia.mcd.vo.takeaway;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

import java.util.ArrayList;

/**
 * 外卖搜索结果（店铺及命中商品）
 */
public class TakeawaySearchVo extends BaseReturnVo {
	private String shopId;
	private String shopName;
	private String logoUrl;
	/**
	 * Primitive, so it reads 0.0 when not set, which a display cannot tell apart from a real zero
	 * score.
	 */
	private float totalScore;
	private String totalMonthSale;
	/**
	 * Both prices are strings; parse before comparing, since "9" sorts after "10" as text.
	 */
	private String startPrice;
	private String deliveryPrice;
	private String distance;
	/**
	 * Null until set; the setter stores the given list itself, not a copy.
	 */
	private ArrayList<TakeawayProductVo> productList; // 命中的商品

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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public ArrayList<TakeawayProductVo> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<TakeawayProductVo> productList) {
		this.productList = productList;
	}
}
