/*
 * Holds the header of a paid-reading resource: its name, media type, list layout and total item
 * count. Every field is a string, so the count must be parsed before it can be used as a number.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 付费阅读资源(getPayReadSource)的基本信息
 */
public class PayReadBaseVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String sourceName;	// 资源名称
	private String sourceType;	// 1:视频 2:图文
	private String layoutType;	// 列表样式 1:滑动 2:九宫格 3:卡片
	private String payReadSortCount;	// 列表总数

	public String getSourceName() {
		return sourceName;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getLayoutType() {
		return layoutType;
	}

	public String getPayReadSortCount() {
		return payReadSortCount;
	}
}
