/*
 * One search history entry holding a keyword, with a getter and a setter so that it can be built
 * and read back.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 高级搜索的一条搜索历史（由AdvanceSearchHistory2File以json保存）
 */
public class Dyn3012SearchHistoryVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	/** 搜索关键字 */
	private String keyName;

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
}
