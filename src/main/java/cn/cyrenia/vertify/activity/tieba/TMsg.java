/*
 * Shows the post message page in the chat_plain_page layout titled 贴子消息, and reapplies the plain
 * title bar colors whenever setTopMenuViewColor is called.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;

/**
 * 贴子消息
 */
public class TMsg extends TBBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPlainPage(R.layout.chat_plain_page, "贴子消息");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
