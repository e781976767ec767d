/*
 * Holds one row of an app download list: name, icon, summary, rating, corner badge and download
 * address, all read-only.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 软件（应用）下载列表一项
 */
public class SoftReturnVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String name;// 名称
	private String iconUrl;// 图标
	private String summary;// 简介
	/**
	 * A float, so a missing score reads as 0.0.
	 */
	private float score;// 评分
	private String feature;// 角标：1-推荐，2-热门，3-最新
	private String downUrl;// 下载地址

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getSummary() {
		return summary;
	}

	public float getScore() {
		return score;
	}

	public String getFeature() {
		return feature;
	}

	public String getDownUrl() {
		return downUrl;
	}
}
