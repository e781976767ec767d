/*
 * One topic in the user's collection: the topic id, its tiebaId, title, comment count as text and
 * tieba name, all strings exposed only through getters.
 */
package cn.cyrenia.mcd.vo.tieba;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 收藏的贴吧话题
 */
public class TMyCollectionVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String topicId;
	private String tiebaId;
	private String title;
	private String commentNum; // 评论数
	private String tiebaName; // 所属贴吧

	public String getTopicId() {
		return topicId;
	}

	public String getTiebaId() {
		return tiebaId;
	}

	public String getTitle() {
		return title;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public String getTiebaName() {
		return tiebaName;
	}
}
