/*
 * Shows the collection page titled 我的收藏 in the default plain layout, and reapplies the plain title
 * bar colors from setTopMenuViewColor.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.os.Bundle;

/**
 * 我收藏的话题
 */
public class TMyCollection extends TBBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPlainPage("我的收藏");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
