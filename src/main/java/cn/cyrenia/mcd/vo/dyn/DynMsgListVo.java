/*
 * Configures a news-list page component: which data source and group to load, and how to style the
 * background, each row and two lines of text. It extends BasePageItemVo. Numeric fields are ints,
 * so an absent value reads as 0, while absent string style fields stay null.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BasePageItemVo;

/**
 * 资讯列表组件（5002 列表、5012 瀑布流）
 */
public class DynMsgListVo extends BasePageItemVo {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as an int, so a missing module type reads as 0 rather than any of the listed codes.
	 */
	private int sys_moduleType;	// 模块类型 5002、5012、5021...
	private String interfaces;	// 数据源id
	private String groupId;
	private String style_tabPosition;
	private String style_bgType;
	private String style_bgColor;
	private String style_bgPic;
	private String style_bgAlpha;
	/**
	 * A string flag, so null and "0" are different cases, and only "0" carries the documented
	 * meaning.
	 */
	private String style_enableScroll;	// 0 不可滚动
	/**
	 * Also an int, so a missing value reads as 0, which is the same as the left position.
	 */
	private int style_picPosition;	// 图片位置 0 左 1 右 ...
	private String style_rowBgType;
	private String style_rowBgColor;
	private String style_rowBgPic;
	private String style_rowBgAlpha;
	private String style_text1Size;
	private String style_text1Color;
	private String style_text1Bold;
	private String style_text2Size;
	private String style_text2Color;
	private String style_text2Bold;

	public int getSys_moduleType() {
		return sys_moduleType;
	}

	/**
	 * This setter, together with those for groupId and style_tabPosition, is one of only three
	 * setters here; every other style field is read-only from outside.
	 */
	public void setSys_moduleType(int sys_moduleType) {
		this.sys_moduleType = sys_moduleType;
	}

	public String getInterfaces() {
		return interfaces;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getStyle_tabPosition() {
		return style_tabPosition;
	}

	public void setStyle_tabPosition(String style_tabPosition) {
		this.style_tabPosition = style_tabPosition;
	}

	public String getStyle_bgType() {
		return style_bgType;
	}

	public String getStyle_bgColor() {
		return style_bgColor;
	}

	public String getStyle_bgPic() {
		return style_bgPic;
	}

	public String getStyle_bgAlpha() {
		return style_bgAlpha;
	}

	public String getStyle_enableScroll() {
		return style_enableScroll;
	}

	public int getStyle_picPosition() {
		return style_picPosition;
	}

	public String getStyle_rowBgType() {
		return style_rowBgType;
	}

	public String getStyle_rowBgColor() {
		return style_rowBgColor;
	}

	public String getStyle_rowBgPic() {
		return style_rowBgPic;
	}

	public String getStyle_rowBgAlpha() {
		return style_rowBgAlpha;
	}

	public String getStyle_text1Size() {
		return style_text1Size;
	}

	public String getStyle_text1Color() {
		return style_text1Color;
	}

	public String getStyle_text1Bold() {
		return style_text1Bold;
	}

	public String getStyle_text2Size() {
		return style_text2Size;
	}

	public String getStyle_text2Color() {
		return style_text2Color;
	}

	public String getStyle_text2Bold() {
		return style_text2Bold;
	}
}
