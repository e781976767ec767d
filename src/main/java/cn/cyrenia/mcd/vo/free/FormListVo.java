/*
 * Holds one row of the user's own form submissions, with reply status and, for paid forms, price,
 * points deduction and payment state. Its flags are strings whose documented value is "1", while
 * the reply count is an int.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 我的表单提交记录（表单列表一行）
 */
public class FormListVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String answerId;// 提交记录id
	private String title;// 表单标题
	private String createTime;// 提交时间
	private String replyTime;// 最近回复时间
	/**
	 * An int, so a missing count reads as 0, which is the same as no new replies.
	 */
	private int replyCount;// 新回复数
	private String isPayOrder;// 1-需要支付
	private String price;// 支付金额
	private String isPlus;// 1-Plus会员价
	private String priceTagUrl;// 价格标签图
	private String jiFenPrice;// 积分抵扣金额
	private String payStatus;// 1-已支付
	private String effectiveStatus;// 1-订单有效

	public String getAnswerId() {
		return answerId;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public String getIsPayOrder() {
		return isPayOrder;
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

	public String getJiFenPrice() {
		return jiFenPrice;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getEffectiveStatus() {
		return effectiveStatus;
	}
}
