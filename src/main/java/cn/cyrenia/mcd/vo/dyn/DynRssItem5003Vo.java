package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * RSS 文章
 */
public class DynRssItem5003Vo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String title;
	private String link;
	private String pubDate;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getPubDate() {
		return pubDate;
	}
}
