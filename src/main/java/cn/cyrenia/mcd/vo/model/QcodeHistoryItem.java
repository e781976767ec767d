/*
 * Immutable pairing of a ZXing scan Result with a display description. Both fields are final and
 * are set only by the constructor. Result here is com.google.zxing.Result, not the model Result.
 */
package cn.cyrenia.mcd.vo.model;

import com.google.zxing.Result;

/**
 * 二维码扫描历史记录
 */
public class QcodeHistoryItem {

	/** 扫描结果(内容、格式、时间) */
	private final Result result;
	/** 内容说明，如"(应用)xxx" */
	private final String details;

	public QcodeHistoryItem(Result result, String details) {
		this.result = result;
		this.details = details;
	}

	public Result getResult() {
		return result;
	}

	public String getDetails() {
		return details;
	}
}
