/*
 * Hotel booking page on the plain chat layout. It copies six string extras into fields, covering
 * the chosen hotel, stay, room, price plan and payment, then sets the title.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 酒店预订（填写订单）
 */
public class HotelReserveHotel extends PlainPageAct {
	private String hotelId;// 酒店id
	private String timeRange;// 入住时间段 “开始/结束”
	private String roomTypeId;// 房型id
	private String priceId;// 价格id
	private String nightNum;// 入住晚数
	private String payType;// 支付方式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);
		hotelId = getIntent().getStringExtra("hotelId");
		// All six are read with getStringExtra, so an extra put as another type, such as an int
		// nightNum, comes back null.
		timeRange = getIntent().getStringExtra("timeRange");
		roomTypeId = getIntent().getStringExtra("roomTypeId");
		priceId = getIntent().getStringExtra("priceId");
		nightNum = getIntent().getStringExtra("nightNum");
		payType = getIntent().getStringExtra("payType");

		initPlainTitleBar("预订酒店");
	}
}
