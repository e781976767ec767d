/*
 * Screen for picking a city. It flattens the letterArray groups from the json extra into one list
 * of letter headers and cities, shows that list, and filters it into results as the search text
 * changes. Tapping a city in either list calls selectCity, which saves the choice, opens that
 * city's home page through the main activity's page group and closes this screen.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.dyn.Dyn3013LetterArrayVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3013Vo;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.adapter.DynLocation3013Adapter;
import cn.cyrenia.vertify.adapter.DynLocation3013SearchAdapter;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 城市切换（功能 3013）：功能配置 json 中按字母分组的城市（letterArray），可搜索；选中城市后记下选择并打开该城市的首页
 */
public class DynLocation3013 extends AppBaseAct implements View.OnClickListener {

	private RelativeLayout topMenuLayout;
	private Button backButton;
	private ListView searchListView;
	/**
	 * Holds headers and cities in JSON order. The main list's adapter and the search both read
	 * this list, so a row position maps straight to an entry here.
	 */
	private ArrayList<Dyn3013Vo> cities = new ArrayList<Dyn3013Vo>();// 字母标题和城市
	private ArrayList<Dyn3013Vo> results = new ArrayList<Dyn3013Vo>();// 搜索到的城市
	private DynLocation3013SearchAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyn_location3013_layout);
		topMenuLayout = (RelativeLayout) findViewById(R.id.dyn_location3013_topmenu);
		backButton = (Button) findViewById(R.id.dyn_location3013_btn_back);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton.setOnClickListener(this);
		setTopMenuViewColor();

		ArrayList<Dyn3013LetterArrayVo> letters = JsonParserDyn.parseJson2List(getIntent().getStringExtra("json"),
				new TypeToken<ArrayList<Dyn3013LetterArrayVo>>() {
				}.getType(), "letterArray");
		// If parsing yields null, cities stays empty and the list shows nothing.
		if (letters != null) {
			for (Dyn3013LetterArrayVo letter : letters) {
				cities.addAll(letter.getAreaArray());
			}
		}
		ListView listView = (ListView) findViewById(R.id.dyn_location3013_listview);
		listView.setAdapter(new DynLocation3013Adapter(this, cities));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows are ignored; only city rows can be selected.
				if (!cities.get(position).isLetter()) {
					selectCity(cities.get(position));
				}
			}
		});

		searchListView = (ListView) findViewById(R.id.dyn_location3013_search_listview);
		searchAdapter = new DynLocation3013SearchAdapter(this, results);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header check is needed here, because search copies only city rows into
				// results.
				selectCity(results.get(position));
			}
		});
		((EditText) findViewById(R.id.dyn_location3013_et_search)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed, so whitespace-only input counts as empty and hides the
				// results list.
				search(s.toString().trim());
			}
		});
	}

	/**
	 * 按名称搜索城市
	 */
	private void search(String keyword) {
		results.clear();
		if (keyword.length() == 0) {
			searchListView.setVisibility(View.GONE);
			return;
		}
		// Example: keyword "an" keeps every non-header entry whose text content contains "an". The
		// match is a case-sensitive substring test with String.contains.
		for (Dyn3013Vo vo : cities) {
			if (!vo.isLetter() && vo.getTextContent().contains(keyword)) {
				results.add(vo);
			}
		}
		searchAdapter.notifyDataSetChanged();
		searchListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 记下选择的城市，打开它的首页
	 */
	private void selectCity(Dyn3013Vo vo) {
		// The whole city entry is stored as JSON in the user's location history before the
		// selection fields are written.
		new ClientPersionInfo(this).updateUserLocationHistory(JsonParserDyn.toJson(vo));
		ClientInitInfoHelpler helper = new ClientInitInfoHelpler(this, HQCHApplication.CLIENT_FLAG);
		// The city id is stored twice, as the selected city code and as the selected data id.
		helper.setUserSelectCityCode(vo.getCityId());
		helper.setUserSelectCityName(vo.getCityName());
		helper.setUserSelectAreaName(vo.getAreaName());
		helper.setUserSelectDataId(vo.getCityId());
		// Navigation uses the city's home page id and page types, and this screen finishes only
		// after the page group has been told to move on.
		HQCHApplication.mainActivity.pageGroup.goNextPage("", vo.getHomePageId(), false, vo.getnPageType(),
				vo.getnPageModuleType(), "request_from_location");
		finish();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dyn_location3013_btn_back) {
			finish();
		}
	}
}
