/*
 * Holds the data for a carousel or a scrolling headline: background choice, display style, play
 * interval, a no-data image, a headline icon and the list of items. Each item is a
 * selfViewBannerItemVo, and the list is null when none is sent.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseVo;
import java.util.ArrayList;

/**
 * 轮播图 / 滚动头条的数据（getDynamicGalleryHisNav, getDynamicHeadlineHisNav）
 */
public class SelfViewBannerVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String backgroundType;	// 1 背景颜色 2 背景图片
	private String rgb;
	private String backgroundpicUrl;
	private String style;	// 1 第一种展现形式
	private String isShowTitle;
	/**
	 * A string, so it must be parsed to a number of milliseconds before it can drive a timer.
	 */
	private String playSpeed;	// 滚动间隔(毫秒)
	private String noDataPicUrl;
	private String headLineIcon;	// 头条图标
	private ArrayList<selfViewBannerItemVo> galleryList;

	public String getBackgroundType() {
		return backgroundType;
	}

	public String getRgb() {
		return rgb;
	}

	public String getBackgroundpicUrl() {
		return backgroundpicUrl;
	}

	public String getStyle() {
		return style;
	}

	public String getIsShowTitle() {
		return isShowTitle;
	}

	public String getPlaySpeed() {
		return playSpeed;
	}

	public String getNoDataPicUrl() {
		return noDataPicUrl;
	}

	public String getHeadLineIcon() {
		return headLineIcon;
	}

	public ArrayList<selfViewBannerItemVo> getGalleryList() {
		return galleryList;
	}
}
