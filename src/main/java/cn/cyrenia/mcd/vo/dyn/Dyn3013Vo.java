/*
 * One row of the city switcher (3013): city and area ids and names, a reference to the city's home
 * page with its page types, the display text, and a letter flag.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 城市切换（3013）中的城市/区域
 */
public class Dyn3013Vo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String cityId;	// 城市编码（与百度定位的城市编码对应）
	private String cityName;
	private String areaId;	// 区域id，空为整个城市
	private String areaName;
	private String homePageId;	// 该城市的首页
	private String nPageType;
	private String nPageModuleType;
	private String textContent;	// 列表中显示的文字
	/**
	 * A primitive boolean, so an unset row reads false and counts as a city row, not a heading.
	 */
	private boolean letter;	// 是否为字母分组标题

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getHomePageId() {
		return homePageId;
	}

	public String getnPageType() {
		return nPageType;
	}

	public String getnPageModuleType() {
		return nPageModuleType;
	}

	public String getTextContent() {
		return textContent;
	}

	public boolean isLetter() {
		return letter;
	}
}
