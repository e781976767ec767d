/*
 * Opens the shared plain chat page titled 修改备注 and keeps the friend's and own jid from the
 * launching intent's "jid" and "userJid" extras, each null if the caller omitted it.
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 修改好友备注
 */
public class XfUpdateRemark extends PlainPageAct {
	private String jid;// 好友jid用户名
	private String userJid;// 自己的jid用户名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);
		jid = getIntent().getStringExtra("jid");
		userJid = getIntent().getStringExtra("userJid");

		initPlainTitleBar("修改备注");
	}
}
