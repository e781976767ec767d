/*
 * Holds one purchase option on the paid-reading order page: what is bought, its price, whether a
 * Plus price applies, and the points-deduction details. All values are read-only strings,
 * including prices, so amounts must be parsed before any arithmetic.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 付费阅读下单页的一个购买选项（单个内容/所在分类/全部资源）
 */
public class PaySourceOrderItemVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String id;	// 购买对象id
	private String sourceType;	// 购买类型 1:内容 2:分类 3:全部
	private String name;	// 名称
	private String subtitle;	// 副标题
	private String price;	// 价格
	private String isPlus;	// 是否plus价
	private String priceTagUrl;	// plus价标志图
	private String jiFenStatus;	// 积分抵扣状态（3:可抵扣）
	private String jiFenDes;	// 积分抵扣说明
	private String jiFenPrice;	// 抵扣所用积分
	/**
	 * Read as received; this class does not derive it from price and jiFenPrice.
	 */
	private String jiFenLaterTolPrice;	// 抵扣后应付

	public String getId() {
		return id;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getName() {
		return name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getPrice() {
		return price;
	}

	public String getIsPlus() {
		return isPlus;
	}

	public String getPriceTagUrl() {
		return priceTagUrl;
	}

	public String getJiFenStatus() {
		return jiFenStatus;
	}

	public String getJiFenDes() {
		return jiFenDes;
	}

	public String getJiFenPrice() {
		return jiFenPrice;
	}

	public String getJiFenLaterTolPrice() {
		return jiFenLaterTolPrice;
	}
}
