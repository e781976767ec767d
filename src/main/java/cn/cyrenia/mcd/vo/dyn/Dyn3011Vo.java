/*
 * Settings of the form-submit component (3011) on top of BaseVo: form id, share switch, encoded
 * page and share addresses, page and main titles, and the share icon.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 动态信息提交(3011)：组件配置及表单信息(getDynFormInfo)
 */
public class Dyn3011Vo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String formId;	// 表单id
	/**
	 * An int that reads 0 when unset, so a form counts as not shareable unless the value is
	 * exactly 1.
	 */
	private int isShare;	// 是否可分享 1:是
	private String appUrl;	// 表单页面地址(URL编码)
	private String shareUrl;	// 分享地址(URL编码)
	private String pageTitle;	// 页面标题
	private String mainTitle;	// 表单主标题（分享内容）
	private String iconUrl;	// 分享图标

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
