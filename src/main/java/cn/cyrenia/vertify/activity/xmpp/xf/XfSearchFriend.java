/*
 * Shows a plain chat-style page whose title bar reads 搜索, using the shared plain page layout and
 * PlainPageAct's title bar setup.
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 搜索好友
 */
public class XfSearchFriend extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);

		initPlainTitleBar("搜索");
	}
}
