/*
 * Read-only configuration bean with a resource id and a display name, both strings, exposed
 * through getters only.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 付费阅读组件(3016)的配置，由组件json解析
 */
public class Dyn3016Vo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String readSourceId;	// 付费阅读资源id
	private String showName;	// 显示名称

	public String getReadSourceId() {
		return readSourceId;
	}

	public String getShowName() {
		return showName;
	}
}
