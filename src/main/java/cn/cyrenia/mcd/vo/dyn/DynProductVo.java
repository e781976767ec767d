/*
 * Configures a product-list page component: where its products come from, either one data-source
 * id or a per-city list of sources, and how to style the background, rows, title text, pictures
 * and title bar. It extends BasePageItemVo.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BasePageItemVo;
import cn.cyrenia.mcd.vo.base.SourceVo;
import java.util.ArrayList;

/**
 * 商品列表组件（5004、5005、5053、5054）
 */
public class DynProductVo extends BasePageItemVo {

	private static final long serialVersionUID = 1L;

	private String interfaces;	// 数据源id
	private String isMultiSource;	// 1 按城市选择数据源
	/**
	 * Per-city sources that apply when isMultiSource marks multi-source mode; this list has no
	 * initializer, so it stays null when none is sent.
	 */
	private ArrayList<SourceVo> multiSource;
	private String style_showSearchBar;	// 0 不显示搜索栏
	private String style_enableScroll;
	private String style_bgType;
	private String style_bgColor;
	private String style_bgPic;
	private String style_bgAlpha;
	private String style_rowBgType;
	private String style_rowBgColor;
	private String style_rowBgPic;
	private String style_rowBgAlpha;
	private String style_text1Size;
	private String style_text1Color;
	private String style_text1Bold;
	private String style_picStyle;
	/**
	 * Picture height as an int, which reads as 0 when omitted.
	 */
	private int style_picHeight;
	/**
	 * Only the value 0 is documented; any other value is passed through as a string.
	 */
	private String style_titlePosition;	// 0 文字在下方
	private String style_titleBgType;
	private String style_titleBgColor;
	private String style_titleBgPic;
	private String style_titleBgAlpha;

	public String getInterfaces() {
		return interfaces;
	}

	/**
	 * This is the only setter in the class, so the data-source id can be replaced while every
	 * style field stays as received.
	 */
	public void setInterfaces(String interfaces) {
		this.interfaces = interfaces;
	}

	public String getIsMultiSource() {
		return isMultiSource;
	}

	public ArrayList<SourceVo> getMultiSource() {
		return multiSource;
	}

	public String getStyle_showSearchBar() {
		return style_showSearchBar;
	}

	public String getStyle_enableScroll() {
		return style_enableScroll;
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

	public String getStyle_picStyle() {
		return style_picStyle;
	}

	public int getStyle_picHeight() {
		return style_picHeight;
	}

	public String getStyle_titlePosition() {
		return style_titlePosition;
	}

	public String getStyle_titleBgType() {
		return style_titleBgType;
	}

	public String getStyle_titleBgColor() {
		return style_titleBgColor;
	}

	public String getStyle_titleBgPic() {
		return style_titleBgPic;
	}

	public String getStyle_titleBgAlpha() {
		return style_titleBgAlpha;
	}
}
