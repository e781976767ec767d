/*
 * Base response whose retFlag equals 1 on success; subclasses add payload fields.
 */
package cn.cyrenia.mcd.vo.model;

/**
 * 接口返回结果基类(gson解析)
 */
public class Result {

	/** 1:成功 */
	private int retFlag;

	public int getRetFlag() {
		return retFlag;
	}
}
