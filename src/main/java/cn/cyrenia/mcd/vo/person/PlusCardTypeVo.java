/*
 * One purchasable plus card: its type code and its prices. The prices are kept as strings exactly
 * as received, so parse them before comparing.
 */
package cn.cyrenia.mcd.vo.person;

import java.io.Serializable;

/**
 * plus卡的类型与价格
 */
public class PlusCardTypeVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type; // 1 年卡 2 季卡 3 月卡
	private String price; // 售价
	private String originalPrice; // 原价
	private String monthPrice; // 折合每月价格

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getMonthPrice() {
		return monthPrice;
	}
}
