/*
 * Shows the shared plain account page with a visible line giving the phone number passed in the
 * phone extra.
 */
package cn.cyrenia.vertify.activity.persion;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 更换绑定手机（账号保护进入，extra phone：当前绑定的手机，已打码）
 */
public class FixPhone extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_plain_page);

		initPlainTitleBar("更换手机号");
		TextView phoneText = (TextView) findViewById(R.id.account_plain_tv_content);
		// If the phone extra is missing, string concatenation shows the word null after the label.
		phoneText.setText("当前绑定手机：" + getIntent().getStringExtra("phone"));
		phoneText.setVisibility(View.VISIBLE);
	}
}
