/*
 * Holds two read-only string flags for the navigation bar: one for unread messages and one for a
 * current location outside the service area.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 导航条的历史导航信息（getHistoryNavigateInfo）
 */
public class DynNavigationProVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String isMessage;	// 1 有未读消息
	private String isShowOutRange;	// 1 当前位置不在服务范围

	public String getIsMessage() {
		return isMessage;
	}

	public String getIsShowOutRange() {
		return isShowOutRange;
	}
}
