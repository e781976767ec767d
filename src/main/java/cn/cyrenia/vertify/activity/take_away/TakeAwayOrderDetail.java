/*
 * Shows a plain titled page whose message reads the order number from the orderId extra; a missing
 * extra prints "null" after the label, through Java string concatenation.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 外卖订单详情（提交订单、订单列表进入，参数 orderId）
 */
public class TakeAwayOrderDetail extends PlainPageAct {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_plain_layout);
		initPlainTitleBar(R.id.takeaway_plain_topmenubg, R.id.takeaway_plain_btn_back, R.id.takeaway_plain_tv_title, "订单详情");
		((TextView) findViewById(R.id.takeaway_plain_tv_msg)).setText("订单号：" + getIntent().getStringExtra("orderId"));
	}
}
