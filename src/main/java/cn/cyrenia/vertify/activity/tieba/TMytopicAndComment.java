/*
 * Shows the user's topics page titled 我的话题 in the default plain layout, and reapplies the plain
 * title bar colors from setTopMenuViewColor.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.os.Bundle;

/**
 * 我发表的话题和评论
 */
public class TMytopicAndComment extends TBBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPlainPage("我的话题");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
