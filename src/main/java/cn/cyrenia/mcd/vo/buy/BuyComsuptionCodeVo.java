/*
 * One consumption code of a virtual order and whether it has been used.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 虚拟订单的消费码
 */
public class BuyComsuptionCodeVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String consumerCode; // 消费码
	/**
	 * Kept as text, so compare with "1" rather than a number.
	 */
	private String isUse; // 1已使用

	public String getConsumerCode() {
		return consumerCode;
	}

	public void setConsumerCode(String consumerCode) {
		this.consumerCode = consumerCode;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
