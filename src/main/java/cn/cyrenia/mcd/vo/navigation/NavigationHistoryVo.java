/*
 * Style and data for a title-style top bar on a designed page. It covers the background, the title
 * text, and a left and a right button, each with its own type, picture, text style and target.
 * Every value is read-only after parsing. Nearly all of them are strings even where they hold
 * numbers or flags, so callers must parse them. Field names have no annotations, so they must
 * match the incoming keys, and renaming one leaves it unset.
 */
package cn.cyrenia.mcd.vo.navigation;

import cn.cyrenia.mcd.vo.base.BasePageItemVo;

/**
 * 标题式顶部菜单（左右按钮、切换城市）
 */
public class NavigationHistoryVo extends BasePageItemVo {

	private static final long serialVersionUID = 1L;

	/**
	 * The only numeric field; a missing value reads as 0.
	 */
	private int sys_h;	// 设计画布上的高度
	private String style_bgType;
	private String style_bgColor;
	private String style_bgPic;
	private String style_bgAlpha;
	private String style_text1Size;
	private String style_text1Color;
	private String style_text1Blod;
	private String style_leftBtnType;
	private String style_leftBtnPic;
	private String style_leftBtnTextSize;
	private String style_leftBtnTextColor;
	private String style_leftBtnTextBold;
	private String style_nLeftFlag;	// 0 返回 1 左侧页面 2 切换城市
	private String data_leftBtnText;
	/**
	 * Read together with style_nLeftFlag, which chooses between back, left page and city switch.
	 */
	private String nLeftPageId;
	private String style_rightBtnType;
	private String style_rightBtnPic;
	private String style_rightBtnTextSize;
	private String style_rightBtnTextColor;
	private String style_rightBtnTextBold;
	private String data_rightBtnText;
	/**
	 * The right button's target is described by three values taken together: page id, page type
	 * and module type, all strings here.
	 */
	private String nRightPageId;
	private String nRightPageType;
	private String nRightPageModuleType;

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

	public String getStyle_text1Size() {
		return style_text1Size;
	}

	public String getStyle_text1Color() {
		return style_text1Color;
	}

	public String getStyle_text1Blod() {
		return style_text1Blod;
	}

	public String getStyle_leftBtnType() {
		return style_leftBtnType;
	}

	public String getStyle_leftBtnPic() {
		return style_leftBtnPic;
	}

	public String getStyle_leftBtnTextSize() {
		return style_leftBtnTextSize;
	}

	public String getStyle_leftBtnTextColor() {
		return style_leftBtnTextColor;
	}

	public String getStyle_leftBtnTextBold() {
		return style_leftBtnTextBold;
	}

	public String getStyle_nLeftFlag() {
		return style_nLeftFlag;
	}

	public String getData_leftBtnText() {
		return data_leftBtnText;
	}

	public String getnLeftPageId() {
		return nLeftPageId;
	}

	public String getStyle_rightBtnType() {
		return style_rightBtnType;
	}

	public String getStyle_rightBtnPic() {
		return style_rightBtnPic;
	}

	public String getStyle_rightBtnTextSize() {
		return style_rightBtnTextSize;
	}

	public String getStyle_rightBtnTextColor() {
		return style_rightBtnTextColor;
	}

	public String getStyle_rightBtnTextBold() {
		return style_rightBtnTextBold;
	}

	public String getData_rightBtnText() {
		return data_rightBtnText;
	}

	public String getnRightPageId() {
		return nRightPageId;
	}

	public String getnRightPageType() {
		return nRightPageType;
	}

	public String getnRightPageModuleType() {
		return nRightPageModuleType;
	}

	public int getSys_h() {
		return sys_h;
	}
}
