/*
 * Opens the rating page for a service order: onCreate reads "orderId" from the launching intent
 * and sets up the plain title bar with the rating title.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 评价服务订单（orderId），返回后订单列表/详情刷新
 */
public class LiveserviceCommDetail extends PlainPageAct {

	private String orderId;//订单id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_plain_page);
		orderId = getIntent().getStringExtra("orderId");
		initPlainTitleBar(R.id.reserve_plain_topmenu, R.id.reserve_plain_btn_back, R.id.reserve_plain_title, "评价");
	}
}
