/*
 * Opens the system messages page: the shared plain chat layout with its title set, and nothing
 * more here.
 */
package cn.cyrenia.vertify.activity.persion;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 系统消息
 */
public class PersonLbsMsg extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);

		initPlainTitleBar("系统消息");
	}
}
