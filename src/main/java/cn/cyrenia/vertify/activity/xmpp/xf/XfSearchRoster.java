/*
 * Shows the shared plain chat page with its title bar set to 添加好友; the page holds no other content
 * or state.
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 添加好友（查找）
 */
public class XfSearchRoster extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);

		initPlainTitleBar("添加好友");
	}
}
