/*
 * One wallet transaction: its name, linked order number, time, signed amount and the bonus part of
 * that amount.
 */
package cn.cyrenia.mcd.vo.person;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 钱包消费/充值记录
 */
public class WalletOrderVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String name; // 名称
	private String sourceId; // 关联单号
	private String createTime; // 时间
	/**
	 * The sign is inside the string itself, for example "+50.00" or "-12.00".
	 */
	private String price; // 金额（+ 收入，- 支出）
	private String rewardPrice; // 其中的赠送金

	public String getName() {
		return name;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPrice() {
		return price;
	}

	public String getRewardPrice() {
		return rewardPrice;
	}
}
