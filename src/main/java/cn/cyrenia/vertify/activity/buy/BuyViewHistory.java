/*
 * Shows the browsing-history page as a plain layout with a fixed title and plain title-bar
 * colouring; no data is loaded here.
 */
package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;

/**
 * 商品浏览记录
 */
public class BuyViewHistory extends BuyBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_plain_page);
		initTitleBar("浏览记录");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
