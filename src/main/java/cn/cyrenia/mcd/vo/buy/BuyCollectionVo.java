/*
 * One favourite, product or shop, plus inherited total count; getters and setters cover every
 * field.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 商品/店铺收藏
 */
public class BuyCollectionVo extends BuyBaseReturnVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Record id of the favourite itself, separate from the product or shop it points to.
	 */
	private String id;
	private String productId;
	/**
	 * Together with productId and shopName this lets one type hold either kind of favourite.
	 */
	private String shopId;
	private String title;
	private String picPath;
	private String price;
	private String shopName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
