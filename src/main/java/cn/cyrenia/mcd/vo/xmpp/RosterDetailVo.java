/*
 * Profile card of a chat contact: nickname, avatar, sex, signature, remark, and whether the
 * contact is a friend or blacklisted, all read through getters.
 */
package cn.cyrenia.mcd.vo.xmpp;

/**
 * 名片详情（rosterDetail）
 */
public class RosterDetailVo {

	private String nickName;
	private String headUrl;
	private int sex;// 0 女 1 男
	private String signature;// 签名
	private String remark;// 备注
	/**
	 * These int flags default to 0, which reads as not a friend and not blacklisted.
	 */
	private int isFriend;// 1 是好友
	private int isBlack;// 1 在黑名单

	public String getNickName() {
		return nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public int getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public String getRemark() {
		return remark;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public int getIsBlack() {
		return isBlack;
	}
}
