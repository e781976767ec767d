/*
 * Version-check response carrying the latest version code as an int and its download address.
 */
package cn.cyrenia.mcd.vo.model;

/**
 * 客户端版本检测结果
 */
public class VersionCopyRightResult extends Result {

	/** 最新版本号 */
	private int verCode;
	/** 新版本下载地址 */
	private String verUrl;

	public int getVerCode() {
		return verCode;
	}

	public String getVerUrl() {
		return verUrl;
	}
}
