/*
 * Shows only the shop title bar for saved products, coloured through setPlainTitleBarColor once
 * the layout is set.
 */
package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;

/**
 * 收藏的商品
 */
public class BuyProductCollection extends BuyBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_plain_page);
		initTitleBar("商品收藏");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
