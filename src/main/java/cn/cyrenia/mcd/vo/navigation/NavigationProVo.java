/*
 * Settings for a top navigation bar with location, a search box and a message entry, parsed once
 * and read through getters. Unlike the title-style bar, several sizes and flags here are ints, so
 * absent values read as 0. The preset location is given as an address with latitude and longitude
 * strings.
 */
package cn.cyrenia.mcd.vo.navigation;

import cn.cyrenia.mcd.vo.base.BasePageItemVo;

/**
 * 顶部导航条（定位、搜索、消息）
 */
public class NavigationProVo extends BasePageItemVo {

	private static final long serialVersionUID = 1L;

	private int sys_h;	// 设计画布上的高度
	private String nPageId;	// 搜索功能的id(fun_<id>.json)
	private String nRightPageId;
	/**
	 * An int here, while nRightPageModuleType stays a string.
	 */
	private int nRightPageType;
	private String nRightPageModuleType;
	private String style_leftBtnType;
	private String style_leftBtnPic;
	private String style_rightBtnType;
	private String style_rightBtnPic;
	private String style_rightBtnTextColor;
	/**
	 * Size and bold flag are ints; a missing bold flag reads as 0.
	 */
	private int style_rightBtnTextSize;
	private int style_rightBtnTextBold;
	private String data_rightBtnText;
	private String searchContent;	// 搜索框提示
	private String androidBgColor;
	private String androidBgPic;
	private String fontLayout;	// 1 深色字体
	private int isMessage;	// 1 显示消息
	private int isMapLocation;	// 1 不在服务范围时切换到设定的位置
	/**
	 * Name of the preset position; latitude and longitude give its coordinates.
	 */
	private String locationAddress;
	/**
	 * Coordinates arrive as strings and must be parsed before use.
	 */
	private String latitude;
	private String longitude;

	public String getnPageId() {
		return nPageId;
	}

	public String getNRightPageId() {
		return nRightPageId;
	}

	public int getnRightPageType() {
		return nRightPageType;
	}

	public String getnRightPageModuleType() {
		return nRightPageModuleType;
	}

	public String getStyle_leftBtnType() {
		return style_leftBtnType;
	}

	public String getStyle_leftBtnPic() {
		return style_leftBtnPic;
	}

	public String getStyle_rightBtnType() {
		return style_rightBtnType;
	}

	public String getStyle_rightBtnPic() {
		return style_rightBtnPic;
	}

	public String getStyle_rightBtnTextColor() {
		return style_rightBtnTextColor;
	}

	public int getStyle_rightBtnTextSize() {
		return style_rightBtnTextSize;
	}

	public int getStyle_rightBtnTextBold() {
		return style_rightBtnTextBold;
	}

	public String getData_rightBtnText() {
		return data_rightBtnText;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public String getAndroidBgColor() {
		return androidBgColor;
	}

	public String getAndroidBgPic() {
		return androidBgPic;
	}

	public String getFontLayout() {
		return fontLayout;
	}

	public int getIsMessage() {
		return isMessage;
	}

	public int getIsMapLocation() {
		return isMapLocation;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public int getSys_h() {
		return sys_h;
	}
}
