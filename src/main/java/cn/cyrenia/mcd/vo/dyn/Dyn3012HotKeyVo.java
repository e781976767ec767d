/*
 * Holds one keyword text exposed through a getter only; the class declares no way to set it.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 综合搜索的热门关键字
 */
public class Dyn3012HotKeyVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String keyName;	// 关键字

	public String getKeyName() {
		return keyName;
	}
}
