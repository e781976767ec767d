/*
 * Hotel reviews page on the plain chat layout. It keeps the shopId extra in a field and sets the
 * title.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 酒店评论列表
 */
public class HotelCommList extends PlainPageAct {
	private String shopId;// 酒店id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);
		shopId = getIntent().getStringExtra("shopId");

		initPlainTitleBar("酒店评论");
	}
}
