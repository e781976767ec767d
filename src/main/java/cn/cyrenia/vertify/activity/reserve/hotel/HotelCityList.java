/*
 * City picker for the hotel home screen. It lists the application's current city and returns that
 * city's code and name as the activity result.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.activity.PlainPageAct;

import java.util.ArrayList;

/**
 * 选择城市：列出当前定位的城市，选中后把 cityCode、cityName 交回酒店首页
 */
public class HotelCityList extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_plain_page);
		initPlainTitleBar(R.id.reserve_plain_topmenu, R.id.reserve_plain_btn_back, R.id.reserve_plain_title, "选择城市");

		ArrayList<String> cities = new ArrayList<String>();
		// The list stays empty when there is no current city, so nothing can be picked and no
		// result is set.
		if (StringUtil.isNotNull(HQCHApplication.currentCity)) {
			cities.add(HQCHApplication.currentCity);
		}
		ListView cityListView = (ListView) findViewById(R.id.reserve_plain_listview);
		cityListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has at most one entry, so position is not consulted and the result
				// always carries the application-wide cityCode and currentCity. Finishing right
				// after setResult delivers RESULT_OK to the caller.
				Intent data = new Intent();
				data.putExtra("cityCode", HQCHApplication.cityCode);
				data.putExtra("cityName", HQCHApplication.currentCity);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
