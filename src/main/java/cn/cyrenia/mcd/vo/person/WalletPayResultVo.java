package cn.cyrenia.mcd.vo.person;

import java.io.Serializable;

/**
 * 钱包充值结果
 */
public class WalletPayResultVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int chargeStatus; // 1 充值成功 2 充值中 3 充值失败
	private int refundStatus; // 充值失败时：0 退款失败 1 已退款 2 退款中

	public int getChargeStatus() {
		return chargeStatus;
	}

	public int getRefundStatus() {
		return refundStatus;
	}
}
