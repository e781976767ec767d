/*
 * Shows only a plain title bar for comment messages, using the chat_plain_page layout and the
 * default title bar ids.
 */
package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 评论消息
 */
public class BuyMsgCommentList extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);

		initPlainTitleBar("评论消息");
	}
}
