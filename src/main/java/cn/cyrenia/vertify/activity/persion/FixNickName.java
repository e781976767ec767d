/*
 * Shows the nickname editing page: the shared plain account layout with its title set, and no
 * other content or logic here.
 */
package cn.cyrenia.vertify.activity.persion;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 修改昵称（个人档案进入，返回后个人档案重新加载资料）
 */
public class FixNickName extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_plain_page);

		initPlainTitleBar("修改昵称");
	}
}
