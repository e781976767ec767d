/*
 * Summarizes the user's purchased resources as two strings: whether everything is bought, and how
 * many items are bought.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 已购资源(getBuySourceList)的汇总信息
 */
public class PayReadBuyVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String isBuyAll;	// 是否已购买全部资源 1:是
	private String itemListCount;	// 已购总数

	public String getIsBuyAll() {
		return isBuyAll;
	}

	public String getItemListCount() {
		return itemListCount;
	}
}
