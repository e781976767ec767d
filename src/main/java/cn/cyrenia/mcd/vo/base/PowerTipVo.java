/*
 * A title and a page address for the privilege tip, both as strings.
 */
package cn.cyrenia.mcd.vo.base;

/**
 * 特权提示（ClientBaseVo.powertip 节点）：提示标题与说明页地址，由PowerWebView展示
 */
public class PowerTipVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
