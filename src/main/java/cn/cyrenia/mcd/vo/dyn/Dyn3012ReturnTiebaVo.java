/*
 * One forum hit from the combined search, built on BaseReturnVo. It offers only getters, so its
 * fields can be filled only by code that writes private fields directly, such as reflective JSON
 * parsing.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 综合搜索的贴吧结果（主贴或评论）
 */
public class Dyn3012ReturnTiebaVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 when unset, which these codes take as a main post, not a comment.
	 */
	private int resultType;	// 0:主贴 1:评论
	private String tiebaId;	// 贴吧id
	private String topicId;	// 主贴id
	private String commentId;	// 评论id
	private String title;	// 主贴标题
	private String content;	// 命中的内容
	private String userName;	// 发帖人
	private String createTime;	// 时间

	public int getResultType() {
		return resultType;
	}

	public String getTiebaId() {
		return tiebaId;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUserName() {
		return userName;
	}

	public String getCreateTime() {
		return createTime;
	}
}
