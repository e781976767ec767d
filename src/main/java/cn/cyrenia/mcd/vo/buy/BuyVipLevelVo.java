/*
 * Serializable bean carrying one text value, the address of the points-rule page, through a getter
 * and a setter.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 会员等级信息(积分规则)
 */
public class BuyVipLevelVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pointRuleUrl; // 积分规则页面地址

	public String getPointRuleUrl() {
		return pointRuleUrl;
	}

	public void setPointRuleUrl(String pointRuleUrl) {
		this.pointRuleUrl = pointRuleUrl;
	}
}
