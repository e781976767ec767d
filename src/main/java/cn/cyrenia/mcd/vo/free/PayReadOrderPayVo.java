/*
 * Carries the payment-page data for an order as a plain bean on top of BaseVo: a tip text with a
 * flag for showing it, per-channel display flags, a wallet price with its flag, and a list of
 * payment items. Every field is a String or a list, set and read only through getters and setters
 * with no checks or defaults, so each starts null.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseVo;

import java.util.ArrayList;

public class PayReadOrderPayVo extends BaseVo
{
	private String haveTip;//是否展示提醒信息
	private String haveWalletPay;
	
	private String walletPrice;
	
	public String getWalletPrice() {
		return walletPrice;
	}
	public void setWalletPrice(String walletPrice) {
		this.walletPrice = walletPrice;
	}
	public String getHaveWalletPay() {
		return haveWalletPay;
	}
	public void setHaveWalletPay(String haveWalletPay) {
		this.haveWalletPay = haveWalletPay;
	}
	public String getHaveTip() {
		return haveTip;
	}
	public void setHaveTip(String haveTip) {
		this.haveTip = haveTip;
	}
	public String getPayTip() {
		return payTip;
	}
	public void setPayTip(String payTip) {
		this.payTip = payTip;
	}
	public String getHaveZhifubao() {
		return haveZhifubao;
	}
	public void setHaveZhifubao(String haveZhifubao) {
		this.haveZhifubao = haveZhifubao;
	}
	public String getHaveWeixin() {
		return haveWeixin;
	}
	public void setHaveWeixin(String haveWeixin) {
		this.haveWeixin = haveWeixin;
	}
	public ArrayList<PaySourceOrderItemVo> getPayItem() {
		return payItem;
	}
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show here.
	 */
	public void setPayItem(ArrayList<PaySourceOrderItemVo> payItem) {
		this.payItem = payItem;
	}
	private String payTip;//支付提示
	private String haveZhifubao;//是否显示支付宝
	private String haveWeixin;//是否显示微信支付
	private ArrayList<PaySourceOrderItemVo> payItem;//支付信息
	/**
	 * Output leaves out walletPrice and haveWalletPay.
	 */
	@Override
	public String toString() {
		return "DynPayOrderPayVo [haveTip=" + haveTip + ", payTip=" + payTip + ", haveZhifubao=" + haveZhifubao
				+ ", haveWeixin=" + haveWeixin + ", payItem=" + payItem + "]";
	}
	
}
