/*
 * Configures a web-page component: the address to load, whether and how the browser toolbar
 * appears, the toolbar background, and four toolbar button images. It extends BasePageItemVo and
 * offers getters only.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BasePageItemVo;

/**
 * 网页组件
 */
public class SelfWebItemVo extends BasePageItemVo {

	private static final long serialVersionUID = 1L;

	private String data_url;
	private String style_showNavFlag;	// 1 显示浏览器工具条
	/**
	 * A separate flag from style_showNavFlag; both are strings, and "1" is the documented on
	 * value.
	 */
	private String style_gesture;	// 1 手势显示工具条
	private String style_barBgType;
	private String style_barBgColor;
	private String style_barBgPic;
	private String style_barBgAlpha;
	private String style_browsePagePic;
	private String style_prePagePic;
	private String style_nextPagePic;
	private String style_refPagePic;

	public String getData_url() {
		return data_url;
	}

	public String getStyle_showNavFlag() {
		return style_showNavFlag;
	}

	public String getStyle_gesture() {
		return style_gesture;
	}

	public String getStyle_barBgType() {
		return style_barBgType;
	}

	public String getStyle_barBgColor() {
		return style_barBgColor;
	}

	public String getStyle_barBgPic() {
		return style_barBgPic;
	}

	public String getStyle_barBgAlpha() {
		return style_barBgAlpha;
	}

	public String getStyle_browsePagePic() {
		return style_browsePagePic;
	}

	public String getStyle_prePagePic() {
		return style_prePagePic;
	}

	public String getStyle_nextPagePic() {
		return style_nextPagePic;
	}

	public String getStyle_refPagePic() {
		return style_refPagePic;
	}
}
