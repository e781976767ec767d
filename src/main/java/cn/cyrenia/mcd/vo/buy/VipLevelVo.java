/*
 * Member summary for the personal-centre page: level, points, coins, coupon count and card,
 * today's sign-in state, plus-membership fields, wallet display fields and a list of NumberVo
 * badge counts. Every value except signedStatus is a String, so flags compare as the text "1"
 * while signedStatus compares as the int 1.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人中心的会员信息：等级、积分、金币、签到、plus会员、钱包、功能角标数
 */
public class VipLevelVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vipLevel;
	private String point;
	private String coins;
	private String couponNum;
	private String memberCard;
	/**
	 * An int where the neighbouring flags are Strings; it reads 0 when never set, so any check for
	 * == 1 treats it as not signed in.
	 */
	private int signedStatus; // 1今天已签到
	/**
	 * isPlus tells whether the plus feature is on and plusStatus whether this user holds it, so a
	 * member needs both to be "1".
	 */
	private String isPlus; // 1开通了plus功能
	private String plusStatus; // 1已是plus会员
	private String plusName;
	private String plusCardUrl;
	/**
	 * walletIcon, walletText and walletPrice are independent Strings; the class does not clear
	 * them when this flag is not "1".
	 */
	private String haveWallet; // 1有钱包
	private String walletIcon;
	private String walletText;
	private String walletPrice;
	private ArrayList<NumberVo> numberList; // 个人中心各功能的角标数

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public String getCouponNum() {
		return couponNum;
	}

	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}

	public String getMemberCard() {
		return memberCard;
	}

	public void setMemberCard(String memberCard) {
		this.memberCard = memberCard;
	}

	public int getSignedStatus() {
		return signedStatus;
	}

	public void setSignedStatus(int signedStatus) {
		this.signedStatus = signedStatus;
	}

	public String getIsPlus() {
		return isPlus;
	}

	public void setIsPlus(String isPlus) {
		this.isPlus = isPlus;
	}

	public String getPlusStatus() {
		return plusStatus;
	}

	public void setPlusStatus(String plusStatus) {
		this.plusStatus = plusStatus;
	}

	public String getPlusName() {
		return plusName;
	}

	public void setPlusName(String plusName) {
		this.plusName = plusName;
	}

	public String getPlusCardUrl() {
		return plusCardUrl;
	}

	public void setPlusCardUrl(String plusCardUrl) {
		this.plusCardUrl = plusCardUrl;
	}

	public String getHaveWallet() {
		return haveWallet;
	}

	public void setHaveWallet(String haveWallet) {
		this.haveWallet = haveWallet;
	}

	public String getWalletIcon() {
		return walletIcon;
	}

	public void setWalletIcon(String walletIcon) {
		this.walletIcon = walletIcon;
	}

	public String getWalletText() {
		return walletText;
	}

	public void setWalletText(String walletText) {
		this.walletText = walletText;
	}

	public String getWalletPrice() {
		return walletPrice;
	}

	public void setWalletPrice(String walletPrice) {
		this.walletPrice = walletPrice;
	}

	public ArrayList<NumberVo> getNumberList() {
		return numberList;
	}

	public void setNumberList(ArrayList<NumberVo> numberList) {
		this.numberList = numberList;
	}

	/**
	 * 个人中心某个功能(模块类型+功能类型)的角标数
	 */
	public static class NumberVo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * A badge is found by matching both mouduleType and funType; the list is not keyed, and
		 * nothing here prevents two entries with the same pair.
		 */
		private String mouduleType;
		private String funType;
		/**
		 * The count is text such as "3", so a zero test has to parse it or compare it with "0".
		 */
		private String number;

		public String getMouduleType() {
			return mouduleType;
		}

		public void setMouduleType(String mouduleType) {
			this.mouduleType = mouduleType;
		}

		public String getFunType() {
			return funType;
		}

		public void setFunType(String funType) {
			this.funType = funType;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}
	}
}
