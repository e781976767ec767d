/*
 * Hotel introduction page on the plain chat layout. It stores the shareUrl and hotelName extras
 * and passes the hotelName extra, as given, to the title bar.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 酒店详情介绍
 */
public class HotelDetailMsg extends PlainPageAct {
	private String shareUrl;// 酒店介绍页面地址
	private String hotelName;// 酒店名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);
		shareUrl = getIntent().getStringExtra("shareUrl");
		hotelName = getIntent().getStringExtra("hotelName");

		initPlainTitleBar(hotelName);
	}
}
