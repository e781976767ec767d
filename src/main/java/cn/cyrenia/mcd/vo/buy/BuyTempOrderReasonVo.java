/*
 * Serializable bean that pairs a product id and its standard id with a reason text; it has only
 * getters and setters and holds no behavior.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 提交订单时缺货的商品
 */
public class BuyTempOrderReasonVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productId;
	private String standardId;
	private String reason;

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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
