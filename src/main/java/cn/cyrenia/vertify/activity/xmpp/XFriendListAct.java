/*
 * Customer-service message list screen: it inflates the plain chat page layout and sets the title
 * bar text.
 */
package cn.cyrenia.vertify.activity.xmpp;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 客服消息列表
 */
public class XFriendListAct extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);

		initPlainTitleBar("客服消息");
	}
}
