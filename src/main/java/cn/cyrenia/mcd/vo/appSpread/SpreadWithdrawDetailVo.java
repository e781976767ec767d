/*
 * Holds the figures and account details behind one withdrawal: the amount available, the lower
 * limit, an exchange ratio and a rate, a rule link, and the target account and phone. Each value
 * is set and read through plain accessors that do no checks or conversion, so the values arrive
 * exactly as the caller supplied them.
 */
package cn.cyrenia.mcd.vo.appSpread;

import cn.cyrenia.mcd.vo.base.BaseVo;

public class SpreadWithdrawDetailVo extends BaseVo {

	/** 可提现金额 */
	private float canWithdrawPoints;
	/** 兑换比例 */
	private int changeRatio;
	/** 提现金额下限 */
	private String minWithdrawPoints;
	/** 积分兑现率 */
	private float conversionRate;
	/** 链接地址：关于奖赏金的问题查看这里 */
	private String ruleUrl;
	/** 提现的账户id */
	private String withdrawAccountId;
	/** 提现的账户 */
	private String withdrawAccount;
	/** 电话 */
	private String phone;

	public int getChangeRatio() {
		return changeRatio;
	}

	public void setChangeRatio(int changeRatio) {
		this.changeRatio = changeRatio;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public float getCanWithdrawPoints() {
		return canWithdrawPoints;
	}

	public void setCanWithdrawPoints(float canWithdrawPoints) {
		this.canWithdrawPoints = canWithdrawPoints;
	}

	public String getMinWithdrawPoints() {
		return minWithdrawPoints;
	}

	public void setMinWithdrawPoints(String minWithdrawPoints) {
		this.minWithdrawPoints = minWithdrawPoints;
	}

	public float getConversionRate() {
		return conversionRate;
	}

	public void setConversionRate(float conversionRate) {
		this.conversionRate = conversionRate;
	}

	public String getRuleUrl() {
		return ruleUrl;
	}

	public void setRuleUrl(String ruleUrl) {
		this.ruleUrl = ruleUrl;
	}

	public String getWithdrawAccountId() {
		return withdrawAccountId;
	}

	public void setWithdrawAccountId(String withdrawAccountId) {
		this.withdrawAccountId = withdrawAccountId;
	}

	public String getWithdrawAccount() {
		return withdrawAccount;
	}

	public void setWithdrawAccount(String withdrawAccount) {
		this.withdrawAccount = withdrawAccount;
	}

	@Override
	public String toString() {
		// Covers every field except changeRatio.
		return "SpreadWithdrawDetailVo [canWithdrawPoints=" + canWithdrawPoints + ", minWithdrawPoints="
				+ minWithdrawPoints + ", conversionRate=" + conversionRate + ", ruleUrl=" + ruleUrl
				+ ", withdrawAccountId=" + withdrawAccountId + ", withdrawAccount=" + withdrawAccount + ", phone="
				+ phone + "]";
	}

}
