/*
 * Plain page titled for product exchange whose message line repeats the productId string extra. A
 * missing extra shows the prefix followed by null, because of string concatenation.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 兑换商品（productId：推广商品id）
 */
public class SpreadExchangeProduct extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_plain_page);

		initPlainTitleBar(R.id.misc_plain_topmenu, R.id.misc_plain_btn_back, R.id.misc_plain_title, "兑换商品");
		((TextView) findViewById(R.id.misc_plain_msg)).setText("商品编号：" + getIntent().getStringExtra("productId"));
	}
}
