/*
 * Order payment screen that shows the answerId extra under a fixed title on the plain page layout.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 表单订单支付页面（answerId：表单提交记录id）
 */
public class DynMsgSubmit3011OrderPay extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_plain_page);
		// A missing extra gives null, which is shown as the text "null" after the label.
		String answerId = getIntent().getStringExtra("answerId");

		initPlainTitleBar(R.id.misc_plain_topmenu, R.id.misc_plain_btn_back, R.id.misc_plain_title, "订单支付");
		((TextView) findViewById(R.id.misc_plain_msg)).setText("表单编号：" + answerId);
	}
}
