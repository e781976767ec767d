/*
 * Plain reserve page titled for viewing a hotel order's review. It reads the orderId extra into a
 * field.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 查看酒店订单的评价（orderId）
 */
public class HotelCheckSingleComm extends PlainPageAct {

	private String orderId;//订单id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_plain_page);
		// Read before the title bar is set up, and null if the caller did not supply it.
		orderId = getIntent().getStringExtra("orderId");
		initPlainTitleBar(R.id.reserve_plain_topmenu, R.id.reserve_plain_btn_back, R.id.reserve_plain_title, "查看评价");
	}
}
