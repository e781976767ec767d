/*
 * One entry in an order's operation history. It holds who acted, what was done and when, all as
 * read-only strings filled in by parsing.
 */
package cn.cyrenia.mcd.vo.model;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 订单操作历史
 */
public class OperatorHistoryVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	/** 操作人 */
	private String operator;
	/** 操作内容 */
	private String content;
	/** 操作时间 */
	private String time;

	public String getOperator() {
		return operator;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
