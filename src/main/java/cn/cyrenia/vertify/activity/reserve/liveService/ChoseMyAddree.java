/*
 * Offers the current location as the only address to pick and returns it to the caller. onCreate
 * takes the name and location from the application's current position, or else from the stored
 * location detail. It shows the name in a one-row list. A tap on that row sets RESULT_OK with
 * "name" and "location" extras and finishes.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.activity.PlainPageAct;

import java.util.ArrayList;

/**
 * 选择服务地址：列出当前定位的地址，选中后把 name、location 交回服务/商家列表
 */
public class ChoseMyAddree extends PlainPageAct {

	private String name;//地址名
	private String location;//经纬度 lng,lat

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_plain_page);
		initPlainTitleBar(R.id.reserve_plain_topmenu, R.id.reserve_plain_btn_back, R.id.reserve_plain_title, "选择地址");

		//当前位置
		if (StringUtil.isNotNull(HQCHApplication.currentPosName)) {
			// The application's current position wins; the constants' address and location are
			// used only when no position name is set. If neither source is available, name stays
			// null, the list is empty and nothing can be picked.
			name = HQCHApplication.currentPosName;
			// Longitude comes first and latitude second, joined by a comma.
			location = HQCHApplication.currentLng + "," + HQCHApplication.currentLat;
		} else if (YYGYContants.LOCATION_DETAIL != null) {
			name = YYGYContants.getAddressStr();
			location = YYGYContants.LOCATION;
		}
		ArrayList<String> names = new ArrayList<String>();
		if (StringUtil.isNotNull(name)) {
			names.add(name);
		}
		ListView addressListView = (ListView) findViewById(R.id.reserve_plain_listview);
		addressListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is not read because the list holds at most one entry; the reply
				// carries the fields resolved in onCreate.
				Intent data = new Intent();
				data.putExtra("name", name);
				data.putExtra("location", location);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
