/*
 * Payment screen data for a hotel order. It holds the booking summary, the cancellation terms, the
 * amount due, which payment channels (WeChat, Alipay, wallet) are open, and the wallet balance.
 * Every value is a string, including codes and flags, so compare codes as strings such as "1"
 * rather than as numbers.
 */
package cn.cyrenia.mcd.vo.reserve.hotel;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 酒店订单支付详情
 */
public class HotelPayOrderVo extends BaseReturnVo {

	private String shopName;//酒店名称
	private String roomTypeName;//房型
	private String priceName;//价格名称
	/**
	 * Both dates are yyyy-MM-dd strings; parse them to count the nights.
	 */
	private String startTime;//入住日期 yyyy-MM-dd
	private String endTime;//离店日期 yyyy-MM-dd
	/**
	 * Codes do not follow breakfast count: 1 is double while 4 is single, so map each code
	 * explicitly.
	 */
	private String breakfastType;//早餐 0无早 1双早 2三早 3四早 4单早
	private String cancelType;//1不可取消 2限时取消 3免费取消
	private String cancelRuler;//取消规则
	private String orderPrice;//订单金额
	private String isShowJiFen;//是否使用积分
	private String haveWeixin;//是否开通微信支付
	private String haveZhifubao;//是否开通支付宝
	private String haveWalletPay;//是否开通钱包支付
	private String walletPrice;//钱包余额

	public String getShopName() {
		return shopName;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public String getPriceName() {
		return priceName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getBreakfastType() {
		return breakfastType;
	}

	public String getCancelType() {
		return cancelType;
	}

	public String getCancelRuler() {
		return cancelRuler;
	}

	public String getOrderPrice() {
		return orderPrice;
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
