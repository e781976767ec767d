/*
 * Shows only the shared shop title bar for the shopping cart, coloured through
 * setPlainTitleBarColor once the layout is set.
 */
package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;

/**
 * 购物车
 */
public class BuyBuyCar extends BuyBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_plain_page);
		initTitleBar("购物车");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
