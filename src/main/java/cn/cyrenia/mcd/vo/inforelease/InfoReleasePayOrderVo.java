/*
 * Holds the data for paying for a release as a mutable bean extending BaseVo: the order name and
 * several prices, the JiFen fields for offsetting the order, flags for which payment channels to
 * show, the wallet balance and plus-related fields. Every price and amount is a String stored
 * exactly as given, so this class does no arithmetic, rounding or parsing. Any code that parses
 * these values has to handle null and non-numeric text.
 */
package cn.cyrenia.mcd.vo.inforelease;

import cn.cyrenia.mcd.vo.base.BaseVo;

public class InfoReleasePayOrderVo extends BaseVo{
	private String orderName;
	private String releasePrice;	//发布价格
	private String refleshPrice;	//刷新价格
	/**
	 * Nothing in this class derives orderPrice from releasePrice or refleshPrice; each one is set
	 * on its own.
	 */
	private String orderPrice;		//订单价格
	private String jiFenDes;
	private String jiFenStatus;		
	private String orderUseJiFen;	//能使用的积分
	private String isShowJiFen;	    //是否显示积分抵用，0：否，1：是
	private String jiFenPrice;		//使用的积分价格
	/**
	 * This switch flag and isShowJiFen are separate Strings, and the class enforces no link
	 * between them, so the switch can be "1" while isShowJiFen is "0".
	 */
	private String isUseJifenSiwtchOpen;//是否使用积分抵用开关的显示，0：否，1：是
	private String jiFenLaterTolPrice;	//最后总共要使用的积分平台币数量
	
	/**
	 * Each channel flag is read on its own, and all three can be "0" at once, since nothing here
	 * requires at least one channel.
	 */
	private String haveWeixin;		//0:不显示微信支付渠道,1:显示
	private String haveZhifubao;	//0:不显示支付宝支付渠道,1:显示
	private String haveWalletPay;	//0:不显示云钱包支付渠道,1:显示
	
	/**
	 * The balance is held as text, so comparing it with orderPrice means parsing both first.
	 */
	private String walletPrice;		//在云钱包账户剩余的金额
	
	
	private String priceTagUrl;
	private String isPlus;
	private String plusPrice;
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
	public String getOrderUseJiFen() {
		return orderUseJiFen;
	}
	public void setOrderUseJiFen(String orderUseJiFen) {
		this.orderUseJiFen = orderUseJiFen;
	}
	
	public String getOrderPrice() {
		return orderPrice;
	}
	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}
	public String getIsShowJiFen() {
		return isShowJiFen;
	}
	public void setIsShowJiFen(String isShowJiFen) {
		this.isShowJiFen = isShowJiFen;
	}
	public String getJiFenStatus() {
		return jiFenStatus;
	}
	public void setJiFenStatus(String jiFenStatus) {
		this.jiFenStatus = jiFenStatus;
	}
	public String getJiFenDes() {
		return jiFenDes;
	}
	public void setJiFenDes(String jiFenDes) {
		this.jiFenDes = jiFenDes;
	}
	public String getJiFenPrice() {
		return jiFenPrice;
	}
	public void setJiFenPrice(String jiFenPrice) {
		this.jiFenPrice = jiFenPrice;
	}
	
	public String getJiFenLaterTolPrice() {
		return jiFenLaterTolPrice;
	}
	public void setJiFenLaterTolPrice(String jiFenLaterTolPrice) {
		this.jiFenLaterTolPrice = jiFenLaterTolPrice;
	}
	public String getIsUseJifenSiwtchOpen() {
		return isUseJifenSiwtchOpen;
	}
	public void setIsUseJifenSiwtchOpen(String isUseJifenSiwtchOpen) {
		this.isUseJifenSiwtchOpen = isUseJifenSiwtchOpen;
	}
	public String getPriceTagUrl() {
		return priceTagUrl;
	}
	public void setPriceTagUrl(String priceTagUrl) {
		this.priceTagUrl = priceTagUrl;
	}
	public String getPlusPrice() {
		return plusPrice;
	}
	public void setPlusPrice(String plusPrice) {
		this.plusPrice = plusPrice;
	}
	public String getIsPlus() {
		return isPlus;
	}
	public void setIsPlus(String isPlus) {
		this.isPlus = isPlus;
	}
	public String getReleasePrice() {
		return releasePrice;
	}
	public void setReleasePrice(String releasePrice) {
		this.releasePrice = releasePrice;
	}
	public String getRefleshPrice() {
		return refleshPrice;
	}
	public void setRefleshPrice(String refleshPrice) {
		this.refleshPrice = refleshPrice;
	}
	public String getOrderName() {
		return orderName;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	
	public String getHaveWeixin() {
		return haveWeixin;
	}
	public void setHaveWeixin(String haveWeixin) {
		this.haveWeixin = haveWeixin;
	}
	public String getHaveZhifubao() {
		return haveZhifubao;
	}
	public void setHaveZhifubao(String haveZhifubao) {
		this.haveZhifubao = haveZhifubao;
	}
	@Override
	public String toString() {
		// Only orderName, releasePrice, refleshPrice and the first two channel flags are printed,
		// so the JiFen, wallet, plus and other price fields never appear in this string.
		return "InfoReleasePayOrderVo [orderName=" + orderName
				+ ", releasePrice=" + releasePrice + ", haveWeixin="
				+ haveWeixin + ", haveZhifubao=" + haveZhifubao
				+ ", refleshPrice=" + refleshPrice + "]";
	}
}
