/*
 * Lists live-service shops for one category near a location, with sort tabs, pull-to-refresh,
 * paging and a changeable address. onCreate reads the category id; initViews then chooses the
 * location from the current position or a stored fallback and requests page 1. loadData sends the
 * member, location, category, sort type and page to getLiveServiceList. ResponseHandler stores the
 * reply's count and display flags, then bindData merges the rows and toggles the out-of-range
 * header, and updateFooter sets the footer and empty view. Sort tabs, pull-down refresh, retry and
 * a new address from ChoseMyAddree all reset currPage to 1 before loading, while the footer pull
 * keeps currPage to fetch the next page.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.LiveServiceBaseAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveServiceBase extends AppBaseAct implements View.OnClickListener{
	private Button moreButton;
	private Button backButton;
	private Button searchButton;
	private ImageView priceImage;
	private RelativeLayout topMenu;
	/**
	 * emptyLayout is only toggled when the reply's isShowOutRange flag is "0".
	 */
	private LinearLayout placeLayout, priceLayout, emptyLayout;
	private TextView addressText, comprehensiveText, scoreText, salesVolumeText, distanceText;
	private TextView priceText;
	private ImageView locationImage;
	private PullDownListView listView;//服务列表
	private Dialog loadingDialog;
	/**
	 * Inflated once, then added to or removed from the list as the first row's isBeyond value
	 * changes. headerShown records whether it is currently attached.
	 */
	private View headerView;//listview 头view
	private LoadDataProgress loadProgress;

	private ArrayList<LiveServiceInfoVo> dataList = new ArrayList<LiveServiceInfoVo>();
	private LiveServiceBaseAdapter adapter;

	/**
	 * The next page to request. bindData advances it only when a reply carries rows.
	 */
	private int currPage = 1;	//页码

	private final int firstPage = 1;
	/**
	 * Sent as the "location" field in the form "lng,lat". It is replaced by the address picker
	 * result.
	 */
	private String location;
	/**
	 * Both flags are copied from the reply's "isShowOutRange" and "isShowSale" fields; the value
	 * "0" hides the matching feature.
	 */
	private String showOutRange; //是否显示领域外商家
	private String showSale; //是否显示销量
	private String sortType = "1"; //1综合排序 2销量排序 3评分排序 4距离排序 5、6价格排序
	private String count;
	private String sortSourceId;// 分类id
	private ResponseHandler handler;
	private final String methodName = "getLiveServiceList";
	private boolean headerShown = false;//header是否已显示
	/**
	 * Flips on every tap of the price tab. While false, the next tap sends sort type 5; while
	 * true, it sends 6.
	 */
	private boolean priceAscending = false; //price排序是否为升序

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_list_home);
		sortSourceId = getIntent().getStringExtra("liveServiceSortSourceId");
		initViews();
		setTopMenuViewColor();

	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenu);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new,R.drawable.black_back);
		FunctionPublic.setButtonBg(mContext, searchButton, R.drawable.liveservice_myappointment_search,R.drawable.black_liveservice_myappointment_search);
		FunctionPublic.setTextColor(addressText, FunctionPublic.getColorType());
		FunctionPublic.setButtonBg(mContext, moreButton, R.drawable.liveservice_list_more,R.drawable.black_liveservice_list_more);
		//locationImage
		FunctionPublic.setImageBg(mContext, locationImage, R.drawable.liveservice_base_location,R.drawable.black_liveservice_base_location);

	}

	private void initViews() {
		moreButton = (Button) findViewById(R.id.liveservice_list_btn_more);
		locationImage = (ImageView) findViewById(R.id.liveservice_list_img_address);
		addressText = (TextView) findViewById(R.id.liveservice_list_tv_address);
		backButton = (Button) findViewById(R.id.liveservice_list_imb_back);
		searchButton = (Button) findViewById(R.id.local_list_imb_search);
		placeLayout = (LinearLayout) findViewById(R.id.liveservice_list_imb_ll_place);
		comprehensiveText = (TextView) findViewById(R.id.liveservice_list_but_comprehensive);
		salesVolumeText = (TextView) findViewById(R.id.lliveservice_list_but_salesvolume);
		distanceText = (TextView) findViewById(R.id.liveservice_list_but_distance);
		scoreText = (TextView) findViewById(R.id.liveservice_list_but_score);
		topMenu = (RelativeLayout) findViewById(R.id.liveservice_base_topmenu);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);

		loadProgress = (LoadDataProgress) findViewById(R.id.liveservice_list_base_wid_loaddata);
		headerView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.liveservice_allservice_out, null);
		FunctionPublic.setTextColor(comprehensiveText, HQCHApplication.PERSIONCENTER_TOP_COLOR);

		priceLayout = (LinearLayout) findViewById(R.id.liveservice_list_ll_price);
		priceText = (TextView) findViewById(R.id.liveservice_list_tv_price);
		priceImage = (ImageView) findViewById(R.id.liveservice_list_but_price);

		handler = new ResponseHandler();
		loadingDialog = this.createLoadingDialog(R.string.loaddata);
		listView = (PullDownListView) findViewById(R.id.liveservice_list_base_listview);

		//如果首页能定位 那么location传送给后台
		if (StringUtil.isNotNull(HQCHApplication.currentPosName)) {
			// Longitude comes first, then latitude, joined by a comma. For example, lng 116.4 and
			// lat 39.9 give "116.4,39.9".
			location = HQCHApplication.currentLng + "," + HQCHApplication.currentLat;
			addressText.setText(HQCHApplication.currentPosName);
		} else if (YYGYContants.LOCATION_DETAIL != null) {
			location = YYGYContants.LOCATION;
			String addeString = YYGYContants.getAddressStr();
			if (addeString != null) {
				addressText.setText(addeString);
			} else {
				addressText.setText("定位失败");
			}
		} else {
			// finish() does not end this method, so the listeners and first request below still
			// run, with location left null.
			initToast("您当前不支持定位,请进行相关设置");
			finish();
		}

		// The listeners are attached before the first request, so a pull during that load is
		// already handled.
		this.setRefreshListeners();
		loadData(1);

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		placeLayout.setOnClickListener(this);
		comprehensiveText.setOnClickListener(this);
		salesVolumeText.setOnClickListener(this);
		scoreText.setOnClickListener(this);
		distanceText.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
	}

	/**
	 * 设置上下刷新监听
	 */
	private void setRefreshListeners() {
		// A pull-down resets to page 1, so bindData clears the old rows when the reply arrives.
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {

			public void onRefresh() {
				currPage = 1;
				loadData(1);
			}
		}, true);

		// The footer pull keeps currPage, so it requests the page after the last one that returned
		// rows, and bindData appends the result.
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			@Override
			public void onFootRefresh() {
				loadData(1);
			}
		});
	}

	/**
	 * 更新foot nodata
	 */
	private void updateFooter() {
		// The footer is first set from count and the row total. Whenever fewer than 20 rows are
		// loaded in total, it is then forced to (0, 0). For example, 12 rows give
		// onFootNodata(count, 12) followed by onFootNodata(0, 0).
		if (dataList.size() == 0) {
			HQCHApplication.instance.initToast("暂无内容", 0);
		}
		if (dataList != null && dataList.size() > 0) {
			listView.onFootNodata(FunctionPublic.str2int(count), dataList.size());
		} else {
			listView.onFootNodata(0, 0);
		}

		if (dataList.size() < 20) {
			listView.onFootNodata(0, 0);
		}
		//如果领域外商家不展示，列表为空时展示空view
		if ("0".equals(showOutRange)) {
			if (dataList.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 绑定数据
	 */
	private void bindData(ArrayList<LiveServiceInfoVo> dataArray) {
		if (currPage == 1) {
			dataList.clear();
		}
		if (dataArray != null && dataArray.size() > 0) {
			dataList.addAll(dataArray);
			currPage++;
		} else {
			listView.onFootNodata(0, 0);
		}
		//是否显示领域外商家
		if (dataList != null && dataList.size() >= 1) {
			// Only the first row's isBeyond value decides the header. "0" attaches it once,
			// guarded by headerShown; "1" removes it if present. Any other value leaves the header
			// as it is.
			if ("0".equals(dataList.get(0).getIsBeyond())) { //是否在不在服务领域(0是，1否)
				if (!headerShown) { //不显示
					listView.addHeaderView(headerView);
					headerView.setVisibility(View.VISIBLE);
					headerShown = true;
				}
			} else {
				if (listView.getHeaderViewsCount() >= 1 && "1".equals(dataList.get(0).getIsBeyond())) {
					headerView.setVisibility(View.GONE);
					listView.removeHeaderView(headerView);
					headerShown = false;
				}
			}
		}
		//是否显示销量
		if ("0".equals(showSale)) {
			salesVolumeText.setVisibility(View.GONE);
		}
		if (adapter == null) {
			adapter = new LiveServiceBaseAdapter(this, dataList, true, "1");
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The click listener is set again after every bind. It reads dataList at click time, so
		// position indexes the current rows.
		adapter.setMyItemClick(new LiveServiceBaseAdapter.MyItemClick() {
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(LiveServiceBase.this, FreeShopDetail.class);
				intent.putExtra("serviceId", dataList.get(position).getServiceId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadData(int loadType) {
		Map<String, Object> keys = new HashMap<String, Object>();
		keys.put("appId", HQCHApplication.CLIENT_FLAG);
		keys.put("memberId", getInfo().getUserId());
		keys.put("location", location);
		keys.put("serviceTogetherId", sortSourceId);
		keys.put("type", sortType);
		keys.put("currPage", currPage);
		keys.put("pageSize", 20);

		// The reply reaches ResponseHandler as message code 1.
		WebServicePool weatherPool = new WebServicePool(loadType, handler, "json", this.map2Json(keys),
				"http://ws.service.example", YYGYContants.LIVESERVICE_BASE, methodName);
		weatherPool.doRequest(weatherPool);

	}

	@Override
	public void onClick(View v) {
		// The selected tab takes the app's top-menu color. setTextViewColor greys the other tabs.
		int id = v.getId();
		String color = HQCHApplication.PERSIONCENTER_TOP_COLOR;
		switch (id) {
			case R.id.liveservice_list_imb_back:
				finish();
				break;
			// Request code 1 ties the address picker's reply to onActivityResult.
			case R.id.liveservice_list_imb_ll_place:
				Intent intent = new Intent(this, ChoseMyAddree.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.liveservice_list_but_comprehensive: //综合
				// Each sort tab shows the loading dialog, sets its sortType, greys all tabs,
				// highlights itself and reloads from page 1. The handler hides the dialog when any
				// reply arrives.
				loadingDialog.show();
				sortType = "1";
				setTextViewColor();
				FunctionPublic.setTextColor(comprehensiveText, color);
				currPage = 1;
				loadData(1);
				break;
			case R.id.lliveservice_list_but_salesvolume://销量
				loadingDialog.show();
				sortType = "2";
				setTextViewColor();
				FunctionPublic.setTextColor(salesVolumeText, color);
				currPage = 1;
				loadData(1);
				break;
			case R.id.liveservice_list_but_score://评分
				loadingDialog.show();
				sortType = "3";
				setTextViewColor();
				FunctionPublic.setTextColor(scoreText, color);
				currPage = 1;
				loadData(1);
				break;
			case R.id.liveservice_list_but_distance://距离
				loadingDialog.show();
				sortType = "4";
				setTextViewColor();
				FunctionPublic.setTextColor(distanceText, color);
				currPage = 1;
				loadData(1);
				break;
			case R.id.liveservice_list_ll_price: //价格
				loadingDialog.show();
				// Taps alternate between two sort types: the first tap sends "5" with the drop
				// icon, the second "6" with the rise icon, the third "5" again.
				if (priceAscending) {
					sortType = "6";
					priceImage.setImageResource(R.drawable.liveservice_price_rise);
					priceAscending = false;
				} else {
					sortType = "5";
					priceImage.setImageResource(R.drawable.liveservice_price_drop);
					priceAscending = true;
				}
				FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, priceImage);
				setTextViewColor();
				FunctionPublic.setTextColor(priceText, color);
				currPage = 1;
				loadData(1);
				break;
			case R.id.local_list_imb_search:
              // The search screen receives the current location and category, plus type "1".
              Intent intent1 = new Intent(this, LiveServiceSearchAll.class);
              intent1.putExtra("location", location);
              intent1.putExtra("liveServiceSortSourceId", sortSourceId);
              intent1.putExtra("type", "1");
			startActivity(intent1);
			
				break;
			default:
				break;
		}
	}
	//将排序tab字体颜色重置为灰色
	public void setTextViewColor() {
		FunctionPublic.setTextColor(priceText, "#666666");
		FunctionPublic.setTextColor(comprehensiveText, "#666666");
		FunctionPublic.setTextColor(salesVolumeText, "#666666");
		FunctionPublic.setTextColor(distanceText, "#666666");
		FunctionPublic.setTextColor(scoreText, "#666666");
	}

	class ResponseHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jsonString = msg.getData().getString("soresult");

			switch (msg.what) {
				case 1://同步
					listView.onHeadRefreshComplete();
					listView.onFootRefreshComplete();
					// The dialog is hidden before the outcome is checked, so it closes on failures
					// too.
					loadingDialog.hide();
					if (WebServiceRequest.NO_DATA.equals(jsonString) || WebServiceRequest.WEB_ERROR.equals(jsonString)) {
						loadProgress.showError(R.string.loadfail, true, false, "255");
						// Unlike the footer pull, a retry restarts from page 1.
						loadProgress.setInterfaceRef(new IReloadDataProgress() {

							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								currPage = 1;
								loadData(1);
							}
						});
						return;
					}
					if (YYGYContants.checkResult(jsonString)) {
						loadProgress.hidden();
						loadingDialog.hide();
						try {
							JSONObject object = new JSONObject(jsonString);
							// getString throws at the first missing key. For example, if
							// "isShowOutRange" is absent, both showOutRange and showSale keep
							// their earlier values.
							count = object.getString("count");
							showOutRange = object.getString("isShowOutRange");
							showSale = object.getString("isShowSale");
						} catch (JSONException e) {

							e.printStackTrace();
						}
						// The anonymous TypeToken subclass keeps the generic element type, so the
						// "liveServiceList" array is parsed into LiveServiceInfoVo items.
						Type typeList = new TypeToken<ArrayList<LiveServiceInfoVo>>() {
						}
								.getType();

						ArrayList<LiveServiceInfoVo> dataArray = JsonParserDyn.parseItem2Vo(jsonString, typeList,
								"liveServiceList");

						bindData(dataArray);
						// Runs after bindData so that the footer and empty view reflect the merged
						// rows.
						updateFooter();


					} else {
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {

							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								currPage = 1;
								loadData(1);
							}
						});
					}
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply from the address picker changes anything; a cancelled pick keeps
		// the old location and list. A blank name shows the location-failed text, and the list
		// reloads from page 1.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				location = data.getStringExtra("location");
				if (StringUtil.isNotNull(data.getStringExtra("name"))) {
					addressText.setText(data.getStringExtra("name"));
				} else {
					addressText.setText("定位失败");
				}
				currPage = 1;
				loadData(1);
			}
		}

	}
}
