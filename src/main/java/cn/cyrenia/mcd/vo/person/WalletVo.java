/*
 * Wallet summary: whether the wallet can be used, the balance and its bonus part, the available
 * payment channels, and grouped recharge options.
 */
package cn.cyrenia.mcd.vo.person;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 钱包信息：余额与充值项
 */
public class WalletVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Check this first; when it is 0 the wallet cannot be used and resultMsg gives the reason to
	 * show.
	 */
	private int result; // 0 不可使用钱包（如未登录），见resultMsg
	private String resultMsg;
	private String price; // 余额
	private String rewardPrice; // 其中的赠送金
	private String haveAlipay; // 1 可用支付宝
	private String haveWexinPay; // 1 可用微信支付
	/**
	 * Returned directly, so it is null when the key is absent.
	 */
	private ArrayList<WalletMoneyVo> item; // 充值项分组

	public int getResult() {
		return result;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public String getPrice() {
		return price;
	}

	public String getRewardPrice() {
		return rewardPrice;
	}

	public String getHaveAlipay() {
		return haveAlipay;
	}

	public String getHaveWexinPay() {
		return haveWexinPay;
	}

	public ArrayList<WalletMoneyVo> getItem() {
		return item;
	}
}
