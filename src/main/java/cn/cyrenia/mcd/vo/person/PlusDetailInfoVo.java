/*
 * Everything the plus membership home and purchase screens show. It covers card branding, member
 * status and savings, the payment channels on offer, and two nested lists: one for membership
 * benefits and one for purchasable cards. Flags such as plusStatus, haveAliPay and haveWXPay are
 * strings that hold "1" when set, so test them by string equality rather than as booleans.
 */
package cn.cyrenia.mcd.vo.person;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * plus会员首页/购买页信息
 */
public class PlusDetailInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String plusName; // 会员卡名称
	private String logoUrl; // 会员图标
	private String cardPicUrl; // 卡片背景
	private String userName; // 会员名
	private String plusStatus; // 1 已开通
	private String plusExpireTime; // 到期时间
	private String point; // 积分
	private String savePrice; // 已节省金额
	private String advertisingDes; // 未开通时的宣传语
	private String haveAliPay; // 1 可用支付宝
	private String haveWXPay; // 1 可用微信支付
	private String protocolUrl; // 会员协议地址
	/**
	 * Both lists are returned as parsed with no null check, so an absent key leaves them null.
	 */
	private ArrayList<PlusPowerInfoVo> vipeQuitiesList; // 会员权益
	private ArrayList<PlusCardTypeVo> serviceList; // 可购买的卡

	public String getPlusName() {
		return plusName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getCardPicUrl() {
		return cardPicUrl;
	}

	public String getUserName() {
		return userName;
	}

	public String getPlusStatus() {
		return plusStatus;
	}

	public String getPlusExpireTime() {
		return plusExpireTime;
	}

	public String getPoint() {
		return point;
	}

	public String getSavePrice() {
		return savePrice;
	}

	public String getAdvertisingDes() {
		return advertisingDes;
	}

	public String getHaveAliPay() {
		return haveAliPay;
	}

	public String getHaveWXPay() {
		return haveWXPay;
	}

	public String getProtocolUrl() {
		return protocolUrl;
	}

	public ArrayList<PlusPowerInfoVo> getVipeQuitiesList() {
		return vipeQuitiesList;
	}

	public ArrayList<PlusCardTypeVo> getServiceList() {
		return serviceList;
	}
}
