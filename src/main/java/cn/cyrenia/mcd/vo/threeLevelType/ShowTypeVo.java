/*
 * One recommendation menu entry under a category: a numeric sort type kept as text, plus its
 * title, read through getters.
 */
package cn.cyrenia.mcd.vo.threeLevelType;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 分类下的推荐菜单（综合、销量...）
 */
public class ShowTypeVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String type;	// 推荐方式 数字
	private String title;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}
}
