/*
 * Payment screen data for a service order. It holds the shop, the amount due, the payment
 * deadline, the points option, which of WeChat, Alipay and wallet are available, and the wallet
 * balance.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 服务订单支付详情
 */
public class LiveServiceOnlinePaymentInfoVo extends BaseReturnVo {

	private String shopId;//店铺id
	private String shopName;//店铺名
	private String orderPrice;//应付金额
	private String restTime;//支付截止时间
	private String isShowJiFen;//是否使用积分
	/**
	 * Channel flags are strings, so check their exact value rather than truthiness.
	 */
	private String haveWeixin;//微信支付
	private String haveZhifubao;//支付宝
	private String haveWalletPay;//钱包支付
	private String walletPrice;//钱包余额

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public String getRestTime() {
		return restTime;
	}

	public String getIsShowJiFen() {
		return isShowJiFen;
	}

	public String getHaveWeixin() {
		return haveWeixin;
	}

	public String getHaveZhifubao() {
		return haveZhifubao;
	}

	public String getHaveWalletPay() {
		return haveWalletPay;
	}

	public String getWalletPrice() {
		return walletPrice;
	}
}
