/*
 * Holds one location-based message: title, time and content, all read-only strings, with the time
 * left unparsed.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 位置消息（按所在位置推送的消息）
 */
public class LBSReturnVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String title;// 标题
	private String time;// 时间
	private String content;// 内容

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
