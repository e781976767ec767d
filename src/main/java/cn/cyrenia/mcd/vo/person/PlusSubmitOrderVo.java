/*
 * Order submission reply. It carries the order number, a result code with its message, and the
 * payment parameters for either Alipay (signStr and sign) or WeChat Pay (appid through timestamp).
 */
package cn.cyrenia.mcd.vo.person;

import java.io.Serializable;

/**
 * 提交订单（plus卡、钱包充值）的返回：订单号与支付签名
 */
public class PlusSubmitOrderVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId; // 订单号
	/**
	 * A value above 1 means failure, for example 3 when not logged in, and commitMsg then carries
	 * the reason.
	 */
	private int commitResult; // 大于1时提交未成功（3 未登录），见commitMsg
	private String commitMsg;
	private String signStr; // 支付宝订单串
	private String sign; // 签名
	private String appid; // 微信支付参数
	private String partnerid;
	private String prepayid;
	/**
	 * Named packageStr because package is a Java keyword and cannot be a field name.
	 */
	private String packageStr;
	private String noncestr;
	private String timestamp;

	public String getOrderId() {
		return orderId;
	}

	public int getCommitResult() {
		return commitResult;
	}

	public String getCommitMsg() {
		return commitMsg;
	}

	public String getSignStr() {
		return signStr;
	}

	public String getSign() {
		return sign;
	}

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackageStr() {
		return packageStr;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
