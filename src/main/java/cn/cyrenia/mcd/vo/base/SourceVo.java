/*
 * Pairs a city or region id with the data source id to use for it.
 */
package cn.cyrenia.mcd.vo.base;

/**
 * 组件的多数据源（按所选城市切换）之一
 */
public class SourceVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String id;	// 城市/区域数据id
	private String sourceId;	// 对应的数据源id

	public String getId() {
		return id;
	}

	public String getSourceId() {
		return sourceId;
	}
}
