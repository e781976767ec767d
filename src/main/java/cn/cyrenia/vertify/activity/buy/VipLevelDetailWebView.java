/*
 * Shows a plain page titled for coins when the "coins" extra equals "1", and for membership levels
 * otherwise, including when the extra is missing.
 */
package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;

/**
 * 会员等级详情；extra coins 为 "1" 时为金币说明
 */
public class VipLevelDetailWebView extends BuyBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_plain_page);
		initTitleBar("1".equals(getIntent().getStringExtra("coins")) ? "我的金币" : "会员等级");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
