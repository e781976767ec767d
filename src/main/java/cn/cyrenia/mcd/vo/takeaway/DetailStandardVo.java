/*
 * Describes one value of a takeaway product spec with its markup, stock flag and member price, all
 * strings with a getter and setter each. It is Serializable, so an instance can be passed whole
 * between components.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;

/**
 * 外卖商品规格值
 */
public class DetailStandardVo implements Serializable {
	private String standardId; // 规格值id
	private String standardName; // 规格值名称
	/**
	 * An amount added on top of the product price, not a full price; parse it before adding.
	 */
	private String addPrice; // 加价
	/**
	 * Test with "1".equals(haveStock), so a null value counts as out of stock.
	 */
	private String haveStock; // 是否有库存 1有
	private String isPlus; // 是否有plus价 1是
	/**
	 * Only meaningful when isPlus is "1"; the two are set separately and not cross-checked.
	 */
	private String plusPrice; // plus加价
	private String priceTagUrl; // 价格标签图标

	public String getStandardId() {
		return standardId;
	}

	public void setStandardId(String standardId) {
		this.standardId = standardId;
	}

	public String getStandardName() {
		return standardName;
	}

	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}

	public String getAddPrice() {
		return addPrice;
	}

	public void setAddPrice(String addPrice) {
		this.addPrice = addPrice;
	}

	public String getHaveStock() {
		return haveStock;
	}

	public void setHaveStock(String haveStock) {
		this.haveStock = haveStock;
	}

	public String getIsPlus() {
		return isPlus;
	}

	public void setIsPlus(String isPlus) {
		this.isPlus = isPlus;
	}

	public String getPlusPrice() {
		return plusPrice;
	}

	public void setPlusPrice(String plusPrice) {
		this.plusPrice = plusPrice;
	}

	public String getPriceTagUrl() {
		return priceTagUrl;
	}

	public void setPriceTagUrl(String priceTagUrl) {
		this.priceTagUrl = priceTagUrl;
	}
}
