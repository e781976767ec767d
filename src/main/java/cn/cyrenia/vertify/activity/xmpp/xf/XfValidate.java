/*
 * Opens the shared plain chat page titled 好友验证 and keeps the other party's jid from the intent
 * extra "jid", which is null if the caller omitted it.
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 好友验证（申请加好友）
 */
public class XfValidate extends PlainPageAct {
	private String jid;// 对方jid用户名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);
		jid = getIntent().getStringExtra("jid");

		initPlainTitleBar("好友验证");
	}
}
