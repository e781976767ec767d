/*
 * Opens the comment page titled 评论. It reads topicId and commentId from the intent and reapplies
 * the plain title bar colors whenever setTopMenuViewColor is called.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.os.Bundle;

/**
 * 主贴的评论列表（topicId 主贴id，topicUserId 主贴用户id，commentId 定位的评论id，replayType 回复类型）
 */
public class TCommentList extends TBBaseAct {

	private String topicId;
	private String commentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topicId = getIntent().getStringExtra("topicId");
		commentId = getIntent().getStringExtra("commentId");
		initPlainPage("评论");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
