/*
 * Page-level settings for one free page: id, title, background style, floating-cart switch and
 * view permission, all held as strings read through getters only.
 */
package cn.cyrenia.mcd.vo.base;

/**
 * 自由页面 page_<id>.json 的页面信息（组件列表 list 由 FreeAct 逐个按 sys_type 解析）
 */
public class FreePageVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String sys_pageID;	// 页面id
	private String title;	// 页面标题
	private String style_bgType;	// 背景类型 1纯色 2图片
	/**
	 * Only one of the colour and picture fields is expected to matter, depending on the
	 * style_bgType value.
	 */
	private String style_bgColor;
	private String style_bgPic;
	private String data_shoppingFloat;	// 2 显示悬浮购物车
	private String viewPower;	// 浏览页面需要的用户权限等级，空为不限

	public String getSys_pageID() {
		return sys_pageID;
	}

	public String getTitle() {
		return title;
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

	public String getData_shoppingFloat() {
		return data_shoppingFloat;
	}

	/**
	 * Empty means no limit, so StringUtil.isNull is a fitting test here; it also treats "null"
	 * text as empty.
	 */
	public String getViewPower() {
		return viewPower;
	}
}
