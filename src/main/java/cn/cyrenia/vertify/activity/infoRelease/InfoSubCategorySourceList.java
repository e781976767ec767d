/*
 * Shows a paged list of info-release entries for one subcategory, with keyword search, price,
 * distance and time sorting, a single-option spinner, a multi-option filter popup, location
 * selection and a per-entry block popup. Start-up reads the intent extras, then either acts on the
 * location flag or first asks the server for it, and then fires the list request and the template
 * request. Every server call goes through WebServicePool and returns to ResultHandler keyed by its
 * request code. searchListWhat replies append a page, and moreListWhat replies replace the list.
 * Each list request sends the shared currPage, sort orders, keyword, filterConditionList,
 * areaCode, lat and lng.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.inforelease.FilterSumbitVo;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseTemplateItemVo.InfoReleaseTemplateOptionVo;
import cn.cyrenia.mcd.vo.inforelease.InfoSearchDetailVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.slideGridView.SpinerPopWindow;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.infoRelease.adapter.InfoListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息发布子类列表
 */
public class InfoSubCategorySourceList extends AppBaseAct implements OnClickListener{


	/**
	 * Both list request builders send this method name, so only the request code decides whether a
	 * reply is appended or replaces the list.
	 */
	private final String searchMethod = "getSubcategorySearchList";//搜索列表
	private final String categoryListMethod = "getSubcategoryList";//子类列表

	private final String openLocationMethod = "getIsOpenLocation";//是否开启定位

	/**
	 * Request codes given to WebServicePool and matched in ResultHandler.handleMessage:
	 * searchListWhat appends a page, detailWhat carries the filter template, moreListWhat replaces
	 * the list and locationWhat carries the location switch.
	 */
	private final int searchListWhat = 1;
	private final int detailWhat = 2;
	private final int moreListWhat = 3;
	private final int locationWhat = 4;//定位

	private RelativeLayout topMenuBg;
	private View mainView;
	private Button backButton;
	private TextView menuTitle;
	private TextView spinnerText,filterText;
	
	/**
	 * "1" turns location on and "0" turns it off; null or empty makes initViews ask the server,
	 * and any other value requests nothing.
	 */
	private String isOpenLocation;
	/**
	 * Sent to the server as categoryAppSubId by every list and template request.
	 */
	private String categoryAppSub;


	private EditText searchEdit;//搜索框

	private LinearLayout rootLayout;
	private ImageView spinnerArrow,priceArrow,distanceArrow,filterArrow,allArrow;
	private SpinerPopWindow spinnerPopup;

	private LinearLayout spinnerLayout;
	private LinearLayout priceLayout;
	private LinearLayout distanceLayout;
	private LinearLayout filterLayout;
	private LinearLayout searchFilterLayout;
	
	private LinearLayout locationLayout;
	
	private LinearLayout allLayout;
	private TextView allText;
	
	private TextView locationText;
	private View filterLine1,filterLine2,filterLine3,filterLine0;

	/**
	 * Copy of allOptionList that backs the spinner popup; spinner clicks index into this list.
	 */
	private ArrayList<InfoReleaseTemplateOptionVo> optionList;

	private View coverView;

	private FilterPopupWindow filterPopup;

	private String sourceId;
	private String title;
	
	private LoadDataProgress loadProgress;
	private InfoSubCategorySourceList.ResultHandler resultHandler;
	private PullDownListView listView;
	/**
	 * Next page to request. It is set to 1 before every fresh load and advanced only when a reply
	 * brought at least one entry.
	 */
	private int currPage = 1;
	private InfoListAdapter adapter;
	private ArrayList<InfoListBaseVo> infoList = new ArrayList<InfoListBaseVo>();

	/**
	 * Sent with every list request; a spinner pick or a filter-popup confirmation rebuilds it from
	 * scratch.
	 */
	private ArrayList<FilterSumbitVo> filterConditionList = new ArrayList<FilterSumbitVo>(); //筛选条件

	/**
	 * Collects the options of every template item of type "1"; bindFilterOptions adds to it and
	 * never clears it.
	 */
	private ArrayList<InfoReleaseTemplateOptionVo> allOptionList =  new ArrayList<InfoReleaseTemplateOptionVo>();

	/**
	 * Raw "count" string from the last successful list reply; updateFootStatus converts it to an
	 * int for the footer.
	 */
	private String totalCount;
	private InfoSearchDetailVo detailVo;
	/**
	 * Id of the last type "1" template item; spinner conditions are tagged with it.
	 */
	private String itemId;

	/**
	 * Picking one sort clears the other two to 0, so at most one order is non-zero in a request.
	 */
	private int priceOrder = 0;//价格排序方式（0默认，1、2切换）
	private int locationOrder = 0;//距离排序方式（0默认，1、2切换）
	private int timeOrder = 0;//时间排序方式（0默认，1、2切换）
	private String keyword;

	/**
	 * Read from every searchListWhat reply, but handed to the adapter only when the adapter is
	 * first created.
	 */
	private String isShowShieldBlack;
	
	/**
	 * Filled from the shared application location fields at start-up and again when a started
	 * screen returns RESULT_OK.
	 */
	private String areaCode;
	private String lng ;
	private String lat ;
	
	private TextView blackOption1,blackOption2,blackOption3;
	
	private PopupWindow blackPopup;
	/**
	 * Set to false by requestFilteredList, and set back to true only by refreshList or the
	 * moreListWhat failure branch; requestSearchList ignores it.
	 */
	private boolean canRequest = true;//标记请求未结束后不再启动

	//操作请求
	private final int operateWhat = 15;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras and coordinates are read before initViews because initViews may send requests
		// that include them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_subcategorysource_layout);
		categoryAppSub = getIntent().getStringExtra("categoryAppSub");
		sourceId = getIntent().getStringExtra("sourceId");
		title = getIntent().getStringExtra("title");	
		isOpenLocation = getIntent().getStringExtra("isOpenLocation");	
		
		lat = HQCHApplication.currentLat;
		lng = HQCHApplication.currentLng;
		
		initViews();
		// Runs after initViews because it styles topMenuBg and backButton, which are found there.
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuBg);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	/**
	 * Binds views, decides whether the location bar shows, starts the first requests and attaches
	 * all list, click and key listeners.
	 */
	private void initViews(){
		topMenuBg = findViewById(R.id.info_subcategory_source_list_topmenubg);
		backButton = findViewById(R.id.info_subcategory_source_list_btn_back);
		menuTitle = findViewById(R.id.info_subcategory_source_list_menu_title);
		filterText = findViewById(R.id.info_subcategory_source_tv_filter);
		menuTitle.setText(title);

		rootLayout = findViewById(R.id.info_subcategory_source_root);
		spinnerLayout = findViewById(R.id.info_subcategory_source_list_ll_spinner);
		priceLayout = findViewById(R.id.info_subcategory_source_list_ll_price);
		distanceLayout = findViewById(R.id.info_subcategory_source_list_ll_distance);
		filterLayout = findViewById(R.id.info_subcategory_source_list_ll_filter);
		searchFilterLayout = findViewById(R.id.info_subcategory_ll_search_filter);
		allLayout = findViewById(R.id.info_subcategory_source_list_ll_all);
		allText = findViewById(R.id.info_subcategory_source_list_tv_all);
		allArrow = findViewById(R.id.info_subcategory_source_list_iv_all);
		mainView = findViewById(R.id.info_subcategory_source_list_main);

		coverView = findViewById(R.id.info_subcategory_source_list_cover);
		
		locationLayout = findViewById(R.id.info_subcategory_ll_location);
		locationText = findViewById(R.id.info_subcategory_tv_location);
		loadProgress = findViewById(R.id.wid_loaddata);

		coverView.setVisibility(View.GONE);

		filterLine1 = findViewById(R.id.info_filter_line1);
		filterLine2 = findViewById(R.id.info_filter_line2);
		filterLine3 = findViewById(R.id.info_filter_line3);
		filterLine0 = findViewById(R.id.info_filter_line0);
		
		// Created before any request is sent, because the reply branches hide it.
		loadDialog = createLoadingDialog(R.string.loaddata);

		searchEdit = findViewById(R.id.info_subcategory_ll_search_et);

		backButton.setOnClickListener(this);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, mainView);

		spinnerArrow = findViewById(R.id.info_subcategory_source_list_iv_spinner);
		priceArrow = findViewById(R.id.info_subcategory_source_list_iv_price);
		distanceArrow = findViewById(R.id.info_subcategory_source_list_iv_distance);
		filterArrow = findViewById(R.id.info_subcategory_source_list_iv_filter);
		spinnerText = findViewById(R.id.info_subcategory_source_list_tv_spinner);

		listView = findViewById(R.id.info_subcategory_source_list_listview);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);
		// Must exist before the requests below, since WebServicePool is given this handler to
		// reply to.
		resultHandler = new InfoSubCategorySourceList.ResultHandler();
		
		// With location on, the bar shows the shared position name, else the address string, else
		// "定位失败"; with no location detail the screen closes.
		if("1".equals(isOpenLocation)){//开启定位
			if(StringUtil.isNotNull(HQCHApplication.currentPosName)){
				locationText.setText("" + HQCHApplication.currentPosName);
			}else {
				if(YYGYContants.LOCATION_DETAIL != null){
					String positionName = YYGYContants.getAddressStr();
					if(positionName == null){
						locationText.setText("定位失败");
					}else {
						locationText.setText(positionName);
					}
				}else {
					locationText.setText("定位失败");
					initToast("您当前不支持定位,请进行相关设置");
					finish();
				}			
			}			
			areaCode = HQCHApplication.adCode;
			locationLayout.setVisibility(View.VISIBLE);
			requestSearchList(searchListWhat);
			requestSubcategoryList(detailWhat);
		}else if("0".equals(isOpenLocation)){//关闭定位
			locationLayout.setVisibility(View.GONE);
			// Clears the shared application area code as well as the local copy, so the list is
			// requested without an area.
			HQCHApplication.adCode = "";
			areaCode = HQCHApplication.adCode;
			requestSearchList(searchListWhat);
			requestSubcategoryList(detailWhat);
		}else {//未设置过是否开启定位
			// Only a null or empty flag asks the server; the locationWhat reply then sends the
			// list and template requests.
			if(StringUtil.isNull(isOpenLocation)){
				requestIsOpenLocation(locationWhat);
			}
		}
				
		
		
		distanceLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		allLayout.setOnClickListener(this);

		spinnerLayout.setOnClickListener(this);

		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 makes appendList clear the list before adding the reply.
				currPage = 1;
				requestSearchList(searchListWhat);
			}

		}, true);

		//加载更多(下拉到底部)
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {

			@Override
			public void onFootRefresh() {
				// currPage is left as appendList last advanced it, so this fetches the following
				// page; after a first page of 20, page 2 is asked.
				requestSearchList(searchListWhat);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(InfoSubCategorySourceList.this,InfoReleaseDetail.class);
				// Subtracts one so list position 1 maps to infoList index 0.
				intent.putExtra("infoReleaseId", infoList.get(position-1).getInfoReleaseId());
				// Request code 1 is shared with the address screen, so onActivityResult reloads
				// when either returns RESULT_OK.
				startActivityForResult(intent,1);
			}
		});

		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The keyword may be empty. The request goes through requestFilteredList, so it is
				// ignored while a filtered request is still pending, and its reply replaces the
				// list.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					keyword = searchEdit.getText().toString().trim();
					loadProgress.show(R.string.loaddata,true,true,"255");
					PublicUtil.closeKeyBoard(InfoSubCategorySourceList.this);
					currPage = 1;
					requestFilteredList(moreListWhat);
					return true;
				}
				return false;
			}
		});
	}

	//查询是否开启定位
	private void requestIsOpenLocation(int what){
		// Asks the server whether location is enabled for this app and member; the reply arrives
		// as locationWhat.
		String method = openLocationMethod;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		String jsonObject = map2Json(map);
		WebServicePool pool = new WebServicePool(what,resultHandler,"json",jsonObject,
				"http://ws.service.example",YYGYContants.INFO_RELEASE_BASE,method);
		pool.doRequest(pool);
	}
	
	/**
	 * Builds the full list query for currPage with a fixed page size of 20. The reply arrives as
	 * searchListWhat and is appended. keyword stays null until a search is entered.
	 */
	private void requestSearchList(int what){
		String method = searchMethod;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("sourceId", sourceId);
		map.put("categoryAppSubId", categoryAppSub);
		map.put("currPage", currPage);
		map.put("pageSize", 20);
		map.put("priceOrderBy", priceOrder);
		map.put("locationOrderBy", locationOrder);
		map.put("timeOrderBy", timeOrder);
		map.put("keyword", keyword);
		map.put("filterConditionList", filterConditionList);
		map.put("areaCode", areaCode);
		map.put("lng", lng);
		map.put("lat", lat);
		String jsonObject = map2Json(map);
		WebServicePool pool = new WebServicePool(what,resultHandler,"json",jsonObject,
				"http://ws.service.example",YYGYContants.INFO_RELEASE_BASE,method);
		pool.doRequest(pool);
	}


	/**
	 * Sends the same payload as requestSearchList but under moreListWhat, so the reply replaces
	 * the list. The canRequest gate drops calls while one is still pending.
	 */
	private void requestFilteredList(int what)
	{
		if(!canRequest){//如果请求未结束不启动
			return;
		}
		canRequest = false;
		String method = searchMethod;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("sourceId", sourceId);
		map.put("categoryAppSubId", categoryAppSub);
		map.put("currPage", currPage);
		map.put("pageSize", 20);
		map.put("priceOrderBy", priceOrder);
		map.put("locationOrderBy", locationOrder);
		map.put("timeOrderBy", timeOrder);
		map.put("areaCode", areaCode);
		map.put("lng", lng);
		map.put("lat", lat);
		map.put("keyword", keyword);
		map.put("filterConditionList", filterConditionList);
		String jsonObject = map2Json(map);
		WebServicePool pool = new WebServicePool(what,resultHandler,"json",jsonObject,
				"http://ws.service.example",YYGYContants.INFO_RELEASE_BASE,method);
		pool.doRequest(pool);
	}


	/**
	 * Fetches the subcategory template (filter items, their options and display flags); the reply
	 * arrives as detailWhat and feeds bindFilterOptions.
	 */
	private void requestSubcategoryList(int what){
		String method = categoryListMethod;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("categoryAppSubId", categoryAppSub);
		String jsonObject = map2Json(map);
		WebServicePool pool = new WebServicePool(what,resultHandler,"json",jsonObject,
				"http://ws.service.example",YYGYContants.INFO_RELEASE_BASE,method);
		pool.doRequest(pool);
	}


	/**绑定筛选内容(下拉框、价格、距离、筛选)*/
	private void bindFilterOptions(){
		// Does nothing until the detailWhat reply has set detailVo.
		if (detailVo != null){
			for (int i =0;i<detailVo.getInfoReleaseTemplateItemList().size();i++){

				// Options of every type "1" item pile up in allOptionList, while itemId and the
				// spinner label keep only the last such item.
				if ("1".equals(detailVo.getInfoReleaseTemplateItemList().get(i).getType())){
					allOptionList.addAll(detailVo.getInfoReleaseTemplateItemList().get(i).getInfoReleaseTemplateOptionsList());
					itemId = detailVo.getInfoReleaseTemplateItemList().get(i).getInfoReleaseTemplateItemId();
					spinnerText.setText(detailVo.getInfoReleaseTemplateItemList().get(i).getName());
				}
			}
			optionList = new ArrayList<InfoReleaseTemplateOptionVo>();
			for (int i=0;i< allOptionList.size();i++){
				optionList.add(allOptionList.get(i));
			}

			// The dismiss listener resets the arrow and hides coverView, which the spinner click
			// in onClick makes visible.
			spinnerPopup = new SpinerPopWindow(InfoSubCategorySourceList.this, optionList, spinnerItemClickListener);
			spinnerPopup.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					spinnerArrow.setImageResource(R.drawable.triangle_down);
					coverView.setVisibility(View.GONE);
				}
			});

			// Each "0" flag hides its control together with the separator line beside it.
			if("0".equals(detailVo.getIsFilter())){
				filterLayout.setVisibility(View.GONE);
				filterLine3.setVisibility(View.GONE);
			}


			if("0".equals(detailVo.getShowDistance())){
				distanceLayout.setVisibility(View.GONE);
				filterLine2.setVisibility(View.GONE);
			}


			if("0".equals(detailVo.getShowPrice())){
				priceLayout.setVisibility(View.GONE);
				filterLine1.setVisibility(View.GONE);
			}

			if("0".equals(detailVo.getIsCategoryAppSubCates())){
				spinnerLayout.setVisibility(View.GONE);
				filterLine0.setVisibility(View.GONE);
			}
			// The sort and filter bar is only shown once the template has arrived.
			searchFilterLayout.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * A pick replaces all conditions with one type "1" condition for the chosen option and reloads
	 * from page 1. With no options, the conditions stay cleared and nothing is sent.
	 */
	private AdapterView.OnItemClickListener spinnerItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			spinnerPopup.dismiss();
			spinnerText.setText(optionList.get(i).getName());
			filterConditionList.clear();
			if (allOptionList.size() != 0){
				FilterSumbitVo vo = new FilterSumbitVo();
				vo.setInfoReleaseTemplateOptionId(optionList.get(i).getInfoReleaseTemplateOptionId());
				vo.setInfoReleaseTemplateItemId(itemId);
				vo.setType("1");
				filterConditionList.add(vo);
				currPage = 1;
				requestFilteredList(moreListWhat);
			}
		}
	};


	/**追加列表*/
	private void appendList(ArrayList<InfoListBaseVo> list){
		// Page 1 means a fresh load, so the old entries go first.
		if(currPage == 1){
			infoList.clear();
		}

		// currPage advances only on a non-empty page. An empty page leaves it unchanged, so the
		// next foot refresh asks for the same page again.
		if(list != null && list.size() > 0){
			infoList.addAll(list);
			currPage ++;
		}

		// The adapter is built once around infoList itself, so later changes only need
		// notifyDataSetChanged. The more-button listener that opens the block popup is attached
		// here.
		if(adapter == null){
			adapter = new InfoListAdapter(this,infoList,isShowShieldBlack);
			listView.setAdapter(adapter);
			adapter.setMoreBtnClickListener(new InfoListAdapter.MoreBtnClickListener() {
				@Override
				public void onClick(int position, InfoListBaseVo item) {
					showBlackPopup(item.getInfoReleaseId());
				}
			});
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	/**刷新列表*/
	private void refreshList(ArrayList<InfoListBaseVo> list){

		// Replaces the whole list whatever currPage was; callers set currPage to 1 before the
		// request, so a non-empty reply leaves it at 2.
		if (infoList.size() >0){
			infoList.clear();
		}
		infoList.addAll(list);
		if (list.size() > 0){
			currPage ++;
		}
		if (adapter == null){
			adapter = new InfoListAdapter(this,infoList,isShowShieldBlack);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		// Reopens the gate that requestFilteredList closed.
		canRequest = true;
	}

	private void updateFootStatus(){
		// Shows "暂无内容" when nothing is listed.
		if(infoList.size() == 0){
			HQCHApplication.instance.initToast("暂无内容", 0);
		}

		if(infoList != null && infoList.size() > 0){
			// Gives the footer the server total and the shown count; for example count "45" with
			// 40 shown lets the footer compare them.
			listView.onFootNodata(FunctionPublic.str2int(totalCount), infoList.size());
		}else {
			listView.onFootNodata(0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Request code 1 here is the same one used for the detail screen.
		if(id == R.id.info_subcategory_source_list_btn_back){//返回
			finish();

		}else if(id == R.id.info_subcategory_ll_location){//定位
			Intent intent = new Intent(InfoSubCategorySourceList.this, InfoAddressSelect.class);
			startActivityForResult(intent, 1);

		}else if (id == R.id.info_subcategory_source_list_ll_price){ //价格筛选

			// The dialog is hidden by the moreListWhat reply.
			loadDialog.show();
			// Clears the other two sorts and their arrows so only the price order is sent.
			timeOrder = 0;
			locationOrder = 0;
			distanceArrow.setImageResource(R.drawable.triangle_down);
			allArrow.setImageResource(R.drawable.triangle_down);

			// Cycles 0→1 with an up arrow, 1→2 with a down arrow, then 2→1; every switch reloads
			// from page 1.
			if (priceOrder == 0 || priceOrder == 2){
				priceOrder = 1;
				currPage = 1;
				requestFilteredList(moreListWhat);
				priceArrow.setImageResource(R.drawable.triangle_up_red);

			}else if (priceOrder == 1){
				priceOrder = 2;
				currPage = 1;
				requestFilteredList(moreListWhat);
				priceArrow.setImageResource(R.drawable.triangle_down);
			}

		}else if (id == R.id.info_subcategory_source_list_ll_distance){
			// Same cycle as price, applied to the distance order.
			loadDialog.show();
			priceOrder = 0;
			timeOrder = 0;
			priceArrow.setImageResource(R.drawable.triangle_down);
			allArrow.setImageResource(R.drawable.triangle_down);

			if (locationOrder == 0 || locationOrder == 2){
				locationOrder = 1;
				currPage = 1;
				requestFilteredList(moreListWhat);
				distanceArrow.setImageResource(R.drawable.triangle_up_red);

			}else if (locationOrder == 1){
				locationOrder = 2;
				currPage = 1;
				requestFilteredList(moreListWhat);
				distanceArrow.setImageResource(R.drawable.triangle_down);
			}
		}else if (id == R.id.info_subcategory_source_list_ll_filter){
			//弹出筛选窗口
			filterPopup = new FilterPopupWindow(InfoSubCategorySourceList.this,detailVo.getInfoReleaseTemplateItemList(),filterConfirmListener);
			// A new popup is built on each click from detailVo's template items, so this relies on
			// the detailWhat reply having arrived.
			filterPopup.showFilterPopup(mainView);
		}else if (id == R.id.info_subcategory_source_list_ll_spinner){//下拉框
			// The spinner popup is created only in bindFilterOptions; it is sized to half the
			// screen width and 400 dp high and dropped under the sort bar.
			int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
			spinnerPopup.setWidth(mScreenWidth / 2);
			spinnerPopup.setHeight(PublicUtil.dip2px(400));
			spinnerPopup.showAsDropDown(searchFilterLayout);
			coverView.setVisibility(View.VISIBLE);
			spinnerArrow.setImageResource(R.drawable.triangle_up_red);
		}else if (id == R.id.info_subcategory_source_list_ll_all){//按时间排序
			// Same cycle as price, applied to the time order.
			loadDialog.show();
			priceOrder = 0;
			locationOrder = 0;
			priceArrow.setImageResource(R.drawable.triangle_down);
			distanceArrow.setImageResource(R.drawable.triangle_down);

			if (timeOrder == 0 || timeOrder == 2){
				timeOrder = 1;
				currPage = 1;
				requestFilteredList(moreListWhat);
				allArrow.setImageResource(R.drawable.triangle_up_red);

			}else if (timeOrder == 1){
				timeOrder = 2;
				currPage = 1;
				requestFilteredList(moreListWhat);
				allArrow.setImageResource(R.drawable.triangle_down);
			}
		}
	}

	/**
	 * Rebuilds the conditions from every option whose isCheck() is true across all template items,
	 * each tagged with its item's id and type. This also drops any spinner condition, and the list
	 * reloads from page 1.
	 */
	private View.OnClickListener filterConfirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			filterConditionList.clear();
			for (int i =0;i<detailVo.getInfoReleaseTemplateItemList().size();i++){
				for (int j =0;j<detailVo.getInfoReleaseTemplateItemList().get(i).getInfoReleaseTemplateOptionsList().size();j++){
					if (detailVo.getInfoReleaseTemplateItemList().get(i).getInfoReleaseTemplateOptionsList().get(j).isCheck()){
						FilterSumbitVo vo = new FilterSumbitVo();
						vo.setInfoReleaseTemplateOptionId(detailVo.getInfoReleaseTemplateItemList().get(i).getInfoReleaseTemplateOptionsList().get(j).getInfoReleaseTemplateOptionId());
						vo.setInfoReleaseTemplateItemId(detailVo.getInfoReleaseTemplateItemList().get(i).getInfoReleaseTemplateItemId());
						vo.setType(detailVo.getInfoReleaseTemplateItemList().get(i).getType());
						filterConditionList.add(vo);
					}
				}
			}
			currPage =1;
			requestFilteredList(moreListWhat);
			filterPopup.dismiss();
			// Colours the filter label with the top-menu colour to show a filter was applied.
			filterText.setTextColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));//筛选完成，筛选文字变色
		}
	};

	/**
	 * Sets the opacity of the whole activity window; 1.0f is opaque and 0.0f fully transparent.
	 */
	public void setBackgroundAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Fires for either screen started with code 1. It takes the current shared position name,
		// coordinates and area code, then reloads.
		if (requestCode == 1 && resultCode == RESULT_OK){

			locationText.setText(StringUtil.isNull(HQCHApplication.currentPosName) ? "定位失败" : HQCHApplication.currentPosName);
			loadDialog.show();
			
			lat = HQCHApplication.currentLat;
			lng = HQCHApplication.currentLng;
			areaCode = HQCHApplication.adCode;
			currPage = 1;		//重新从第一页开始显示数据
			// Goes through requestSearchList, and the reply clears the list in appendList because
			// currPage is 1.
			requestSearchList(searchListWhat);
			
		}
	}
	
	
	//以下是拉黑处理
	
	private void showBlackPopup(final String releaseId){
		// The popup and its fixed labels are built once and reused; the cancel button and the
		// empty area only dismiss it.
		if(blackPopup == null){
			View contentView = LayoutInflater.from(this).inflate(R.layout.black_pop_layout, null);
			blackPopup = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
			blackOption1 = contentView.findViewById(R.id.black_pop_line1);
			blackOption2 = contentView.findViewById(R.id.black_pop_line2);
			blackOption3 = contentView.findViewById(R.id.black_pop_line3);
			TextView cancelBtn = contentView.findViewById(R.id.black_pop_cancel);
			View emptyView = contentView.findViewById(R.id.black_pop_emptyview);

			blackOption1.setText("对此内容不感兴趣");
			blackOption2.setText("内容质量太差");
			blackOption3.setText("不看此人");

			emptyView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					blackPopup.dismiss();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					blackPopup.dismiss();
				}
			});
		}
		// The option listeners are rebound on every call so they act on the entry that was just
		// tapped; the options send types "1", "2" and "3".
		blackOption1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOperate(releaseId, "1", operateWhat);
				blackPopup.dismiss();
			}
		});
		blackOption2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOperate(releaseId, "2", operateWhat);
				blackPopup.dismiss();
			}
		});
		blackOption3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOperate(releaseId, "3", operateWhat);
				blackPopup.dismiss();
			}
		});

		blackPopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Sends the chosen block type for one entry; the reply arrives as operateWhat.
	 */
	private void submitOperate(String rId,String type,int what){
		String method = "infoReleaseOperate";
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("releaseId",rId);
		map.put("type",type);
		WebServicePool pool = new WebServicePool(what,resultHandler,"json", map2Json(map),
				"http://ws.service.example",YYGYContants.INFO_RELEASE_BASE,method);
		pool.doRequest(pool);
	}

	//--------------------------------------------------------------------------------------------
	class ResultHandler extends Handler{

		/**
		 * Receives every reply of this screen and picks the branch from msg.what.
		 */
		private ResultHandler() {}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// WebServicePool delivers the reply text under the "soresult" key.
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case operateWhat:
				// On success the list reloads from page 1.
				if(checkResult(result, "操作失败")){
					loadDialog.show();
					currPage = 1;
					requestSearchList(searchListWhat);
				}
				break;

			case searchListWhat:

				// Both refresh indicators are stopped whichever one started the request.
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();

				// A reply counts as failed if it equals NO_DATA or WEB_ERROR, or if
				// YYGYContants.checkResult rejects it; the retry reloads from page 1.
				if(WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)||!YYGYContants.checkResult(result)){
					if(loadDialog != null){
						loadDialog.hide();
					}
					loadProgress.showError(R.string.loadfail,true,false,"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata,true,true,"255");
							currPage = 1;
							requestSearchList(searchListWhat);
						}
					});
				}else{
					loadProgress.hidden();
					if(loadDialog != null){
						loadDialog.hide();
					}

					// If "count" is missing, the exception is only printed and totalCount keeps
					// its previous value.
					try {
						JSONObject jO = new JSONObject(result);
						totalCount = jO.getString("count");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					isShowShieldBlack = JsonParserDyn.parseJsonByNodeName(result, "isShowShieldBlack");

					// This local list shadows the field; appendList copies its items into the
					// field.
					ArrayList<InfoListBaseVo> infoList = JsonParserDyn.parseItem2Vo(result,
							new TypeToken<ArrayList<InfoListBaseVo>>(){}.getType(),"filterConditionList");
					appendList(infoList);
					updateFootStatus();
				}
				break;

			case detailWhat:
				// On failure the retry button reloads the list rather than the template.
				if(WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)||!YYGYContants.checkResult(result)){
					loadProgress.showError(R.string.loadfail,true,false,"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata,true,true,"255");
							currPage = 1;
							requestSearchList(searchListWhat);
						}
					});
				}else{
					loadProgress.hidden();
					loadDialog.hide();
					// Parses the whole reply into the template object and then builds the spinner
					// and hides the disabled controls.
					detailVo = (InfoSearchDetailVo) JsonParserUtil.parseJson2Vo(result, InfoSearchDetailVo.class);
					bindFilterOptions();
				}
				break;
			case moreListWhat:

				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();

				if (WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)||!YYGYContants.checkResult(result)){
					// Reopens the gate on failure so the next sort, filter or search can be sent.
					canRequest = true;
					loadDialog.hide();
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata,true,true,"255");
							currPage = 1;
							requestSearchList(searchListWhat);
						}
					});
					// Shows the raw reply text as a toast.
					initToast(""+result);
				}else{
					loadProgress.hidden();
					loadDialog.hide();

					try {
						JSONObject jO = new JSONObject(result);
						totalCount = jO.getString("count");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					ArrayList<InfoListBaseVo> infoList = JsonParserDyn.parseItem2Vo(result,
							new TypeToken<ArrayList<InfoListBaseVo>>(){}.getType(),"filterConditionList");
					// Replaces the list and reopens the canRequest gate.
					refreshList(infoList);
					updateFootStatus();
				}
				break;
			// Same decision as in initViews, but any value other than "1" hides the bar and
			// empties only the local areaCode.
			case locationWhat:
				if(WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)||!YYGYContants.checkResult(result)){
					loadProgress.showError(R.string.loadfail,true,false,"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata,true,true,"255");
							requestIsOpenLocation(locationWhat);
						}
					});
				}else{
					isOpenLocation = JsonParserBuy.parseNodeResult(result, "isOpenLocation");
					if("1".equals(isOpenLocation)){//开启定位
						if(StringUtil.isNotNull(HQCHApplication.currentPosName)){
							locationText.setText("" + HQCHApplication.currentPosName);
						}else {
							if(YYGYContants.LOCATION_DETAIL != null){
								locationText.setText(YYGYContants.getAddressStr());
							}else {
								locationText.setText("定位失败");
								initToast("您当前不支持定位,请进行相关设置");
								finish();
							}			
						}			
						locationLayout.setVisibility(View.VISIBLE);
						areaCode = HQCHApplication.adCode;
					}else {//关闭定位
						locationLayout.setVisibility(View.GONE);
						areaCode = "";
					}
					// Both follow-up requests are sent whichever branch was taken.
					requestSearchList(searchListWhat);
					requestSubcategoryList(detailWhat);
				}

				break;
			default:
				break;
			}
		}

	}
	
	
	
}
