/*
 * Configuration of the combined-search component (3012): a single source id, a multi-source flag,
 * and a list of SourceVo for per-city sources.
 */
package cn.cyrenia.mcd.vo.dyn;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.base.BaseVo;
import cn.cyrenia.mcd.vo.base.SourceVo;

/**
 * 综合搜索组件(3012)的配置，由组件json解析
 */
public class Dyn3012Vo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String sourceId;	// 搜索数据源id
	/**
	 * A String flag, so test it with "1".equals(...); null does not equal "1".
	 */
	private String isMultiSource;	// 是否多数据源 1:是
	private ArrayList<SourceVo> multiSource;	// 多数据源（按所选城市）

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getIsMultiSource() {
		return isMultiSource;
	}

	public ArrayList<SourceVo> getMultiSource() {
		return multiSource;
	}
}
