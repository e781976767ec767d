package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;

/**
 * 商品详情(extra id：商品id)
 */
public class BuyProductDetail extends BuyBaseAct {

	/** 商品id */
	private String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_plain_page);
		productId = getIntent().getStringExtra("id");
		initTitleBar("商品详情");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
