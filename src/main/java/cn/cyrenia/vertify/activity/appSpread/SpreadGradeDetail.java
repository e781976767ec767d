/*
 * Shows only a plain title bar with a back button for the spread grade page on the misc_plain_page
 * layout, with no other content.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 推广等级说明
 */
public class SpreadGradeDetail extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_plain_page);

		initPlainTitleBar(R.id.misc_plain_topmenu, R.id.misc_plain_btn_back, R.id.misc_plain_title, "推广等级");
	}
}
