/*
 * Hotel search page on the plain reserve layout. It passes the layout's top bar, back button and
 * title ids to the title bar setup, together with its title.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 搜索酒店（由筛选结果页打开）
 */
public class HotelSearchHotel extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_plain_page);

		initPlainTitleBar(R.id.reserve_plain_topmenu, R.id.reserve_plain_btn_back, R.id.reserve_plain_title, "搜索酒店");
	}
}
