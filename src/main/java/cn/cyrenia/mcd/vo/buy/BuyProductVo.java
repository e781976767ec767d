/*
 * One product line inside an order or order confirmation, with its spec, price, quantity, stock
 * flag and group-buy state.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 订单/确认订单里的商品
 */
public class BuyProductVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productId;
	/**
	 * The spec id identifies the variant, while standardValue is its display text.
	 */
	private String standardId; // 规格id
	private String standardValue; // 规格值
	private String title;
	private String picPath;
	/**
	 * Price and quantity are text, so any line total must be computed by parsing both.
	 */
	private String price;
	private String number;
	/**
	 * A primitive boolean, so a line never filled reads false, the out-of-stock case.
	 */
	private boolean haveStore; // 是否有货(确认订单标记缺货)
	/**
	 * Only meaningful when haveStore is false.
	 */
	private String reason; // 缺货原因
	/**
	 * Group status is text, while BuyOrderVo uses status 8 for the same waiting state.
	 */
	private String groupStatus; // 拼团状态 1待成团 2成功 3失败
	private String groupNum; // 拼团人数

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getStandardId() {
		return standardId;
	}

	public void setStandardId(String standardId) {
		this.standardId = standardId;
	}

	public String getStandardValue() {
		return standardValue;
	}

	public void setStandardValue(String standardValue) {
		this.standardValue = standardValue;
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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * The is-prefix getter suits the boolean field, unlike the get-prefix getters elsewhere.
	 */
	public boolean isHaveStore() {
		return haveStore;
	}

	public void setHaveStore(boolean haveStore) {
		this.haveStore = haveStore;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getGroupStatus() {
		return groupStatus;
	}

	public void setGroupStatus(String groupStatus) {
		this.groupStatus = groupStatus;
	}

	public String getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(String groupNum) {
		this.groupNum = groupNum;
	}
}
