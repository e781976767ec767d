/*
 * Holds an update-check result, extending Result: the addresses to download, the update time and
 * an HD flag.
 */
package cn.cyrenia.mcd.vo.model;

import java.util.ArrayList;

/**
 * 应用更新检测结果：需要下载的资源文件
 */
public class AppDownLoadListResult extends Result {

	/** 需要下载的资源文件地址，已是最新时为空 */
	private ArrayList<String> url = new ArrayList<String>();
	/** 本次更新的时间 */
	private String updateTime;
	/** 是否支持高清图 */
	private String isHD;

	/**
	 * The field starts as an empty list rather than null.
	 */
	public ArrayList<String> getUrl() {
		return url;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getIsHD() {
		return isHD;
	}
}
