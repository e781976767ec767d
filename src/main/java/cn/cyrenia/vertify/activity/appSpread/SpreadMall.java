/*
 * Plain page for the commission mall that turns the layout's hidden action button into a link to
 * the order list. Its clicks reach the same onClick as the back button. That onClick opens
 * SpreadOrderList for the action button and hands every other id to the base class, which finishes
 * the page on back.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 佣金商城：用佣金点兑换商品，可查看兑换订单
 */
public class SpreadMall extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_plain_page);

		initPlainTitleBar(R.id.misc_plain_topmenu, R.id.misc_plain_btn_back, R.id.misc_plain_title, "佣金商城");
		Button actionButton = (Button) findViewById(R.id.misc_plain_btn_action);
		actionButton.setText("兑换订单");
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.misc_plain_btn_action) {
			startActivity(new Intent(this, SpreadOrderList.class));
		} else {
			super.onClick(v);
		}
	}
}
