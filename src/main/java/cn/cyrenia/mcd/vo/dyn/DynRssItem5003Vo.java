/*
 * Holds one RSS article's title, link and publication date as plain strings with getters and
 * setters; pubDate stays as text and is never parsed into a date.
 */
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

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
}
