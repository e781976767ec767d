package cn.cyrenia.vertify.activity.reserve.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.activity.AppBaseAct;

import java.util.ArrayList;

/**
 * 选择城市：列出当前定位的城市，选中后把 cityCode、cityName 交回酒店首页
 */
public class HotelCityList extends AppBaseAct implements View.OnClickListener {

	private RelativeLayout topMenuLayout;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_plain_page);
		topMenuLayout = (RelativeLayout) findViewById(R.id.reserve_plain_topmenu);
		backButton = (Button) findViewById(R.id.reserve_plain_btn_back);
		((TextView) findViewById(R.id.reserve_plain_title)).setText("选择城市");
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton.setOnClickListener(this);

		ArrayList<String> cities = new ArrayList<String>();
		if (StringUtil.isNotNull(HQCHApplication.currentCity)) {
			cities.add(HQCHApplication.currentCity);
		}
		ListView cityListView = (ListView) findViewById(R.id.reserve_plain_listview);
		cityListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("cityCode", HQCHApplication.cityCode);
				data.putExtra("cityName", HQCHApplication.currentCity);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.reserve_plain_btn_back) {
			finish();
		}
	}
}
