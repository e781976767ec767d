/*
 * Plain page for commission point details that turns the layout's hidden action button into a
 * withdrawal link. The button shares onClick with the back button. A click on the action id starts
 * SpreadApplyWithdraw, and any other id goes to the base class, which finishes the page on back.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 佣金点明细，可申请提现
 */
public class SpreadPointDetail extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_plain_page);

		initPlainTitleBar(R.id.misc_plain_topmenu, R.id.misc_plain_btn_back, R.id.misc_plain_title, "佣金点明细");
		Button actionButton = (Button) findViewById(R.id.misc_plain_btn_action);
		actionButton.setText("申请提现");
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.misc_plain_btn_action) {
			startActivity(new Intent(this, SpreadApplyWithdraw.class));
		} else {
			super.onClick(v);
		}
	}
}
