/*
 * One product card in a group-buy component, collected in GroupBuyShowDataVo.productList, holding
 * the id, name, main image, group price, stock figures and progress.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 拼团商品
 */
public class GroupBuyProductVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupProductId;
	private String productName;
	private String mainImg;
	private String resultMinPrice;
	/**
	 * totalProduct and stock are kept as two separate Strings; this class does not relate them or
	 * check one against the other.
	 */
	private String totalProduct; // 剩余库存
	private String stock;
	private String groupCount; // 已拼件数
	/**
	 * The only int field, so an unset value reads 0 while every other field reads null; being a
	 * whole number, it drops any fractional part, and no 0 to 100 range is enforced.
	 */
	private int percentage; // 已拼百分比

	public String getGroupProductId() {
		return groupProductId;
	}

	public void setGroupProductId(String groupProductId) {
		this.groupProductId = groupProductId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getMainImg() {
		return mainImg;
	}

	public void setMainImg(String mainImg) {
		this.mainImg = mainImg;
	}

	public String getResultMinPrice() {
		return resultMinPrice;
	}

	public void setResultMinPrice(String resultMinPrice) {
		this.resultMinPrice = resultMinPrice;
	}

	public String getTotalProduct() {
		return totalProduct;
	}

	public void setTotalProduct(String totalProduct) {
		this.totalProduct = totalProduct;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(String groupCount) {
		this.groupCount = groupCount;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}
}
