/*
 * Serializable bean holding order text to be signed and its sign value, with plain getters and
 * setters and no logic of its own.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 支付宝签名
 */
public class BuySignVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String signStr; // 待签名的订单信息
	private String sign;

	public String getSignStr() {
		return signStr;
	}

	public void setSignStr(String signStr) {
		this.signStr = signStr;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
