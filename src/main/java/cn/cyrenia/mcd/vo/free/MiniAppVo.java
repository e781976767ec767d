/*
 * Holds the read-only mini-program page path used when sharing.
 */
package cn.cyrenia.mcd.vo.free;

/**
 * 小程序分享参数（getMiniAppParm）
 */
public class MiniAppVo {

	private String pageUrl;// 小程序页面路径

	public String getPageUrl() {
		return pageUrl;
	}
}
