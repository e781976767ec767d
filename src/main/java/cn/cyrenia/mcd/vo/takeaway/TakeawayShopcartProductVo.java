/*
 * Holds one line of a takeaway shopping cart: the cart id, product id, name and picture, quantity,
 * selling and original price, stock, discount and plus flags, and a price-tag icon. Every value is
 * a String passed straight through its setter and getter, with no parsing, checks or derived
 * values.
 */
package cn.cyrenia.mcd.vo.takeaway;

public class TakeawayShopcartProductVo {

	private String shoppingcartId;
	/**
	 * The accessors follow the field names as spelled, such as getProductnName and
	 * getOrigintPrice, so bean-based mapping sees the properties productnName and origintPrice.
	 */
	private String productnName;
	private String productId;
	private String productPic;
	/**
	 * Quantity as text. A line total needs both count and sellPrice parsed first; for example "2"
	 * and "9.90" give 19.80.
	 */
	private String count;
	private String sellPrice;
	private String regular;
	
	private String stock; // 库存量
	private String origintPrice; // 原价
	private String isDiscount; // 是否是优惠
	private String isPlus; // 是否是阳光价
	private String priceTagUrl;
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

	public String getIsDiscount() {
		return isDiscount;
	}
	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}
	public String getOrigintPrice() {
		return origintPrice;
	}
	public void setOrigintPrice(String origintPrice) {
		this.origintPrice = origintPrice;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getShoppingcartId() {
		return shoppingcartId;
	}
	public void setShoppingcartId(String shoppingcartId) {
		this.shoppingcartId = shoppingcartId;
	}
	public String getProductnName() {
		return productnName;
	}
	public void setProductnName(String productnName) {
		this.productnName = productnName;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductPic() {
		return productPic;
	}
	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}
	public String getRegular() {
		return regular;
	}
	public void setRegular(String regular) {
		this.regular = regular;
	}
	
}
