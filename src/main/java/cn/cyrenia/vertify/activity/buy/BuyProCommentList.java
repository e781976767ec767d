/*
 * Shows only the shop title bar for the user's comments, coloured through setPlainTitleBarColor
 * once the layout is set.
 */
package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;

/**
 * 待评价/已评价的商品
 */
public class BuyProCommentList extends BuyBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_plain_page);
		initTitleBar("我的评价");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
