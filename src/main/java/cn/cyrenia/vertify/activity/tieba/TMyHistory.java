/*
 * Shows the browsing history page titled 浏览历史 in the default plain layout, and reapplies the plain
 * title bar colors from setTopMenuViewColor.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.os.Bundle;

/**
 * 我浏览过的话题
 */
public class TMyHistory extends TBBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPlainPage("浏览历史");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
