package cn.cyrenia.vertify.activity.reserve.liveService;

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
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.activity.AppBaseAct;

import java.util.ArrayList;

/**
 * 选择服务地址：列出当前定位的地址，选中后把 name、location 交回服务/商家列表
 */
public class ChoseMyAddree extends AppBaseAct implements View.OnClickListener {

	private RelativeLayout topMenuLayout;
	private Button backButton;
	private String name;//地址名
	private String location;//经纬度 lng,lat

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_plain_page);
		topMenuLayout = (RelativeLayout) findViewById(R.id.reserve_plain_topmenu);
		backButton = (Button) findViewById(R.id.reserve_plain_btn_back);
		((TextView) findViewById(R.id.reserve_plain_title)).setText("选择地址");
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton.setOnClickListener(this);

		//当前位置
		if (StringUtil.isNotNull(HQCHApplication.currentPosName)) {
			name = HQCHApplication.currentPosName;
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
				Intent data = new Intent();
				data.putExtra("name", name);
				data.putExtra("location", location);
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
