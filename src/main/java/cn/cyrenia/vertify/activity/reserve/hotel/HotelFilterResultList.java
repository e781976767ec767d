/*
 * Shows a paged list of hotels matching the search conditions passed in the launching Intent, and
 * lets the user change dates, sort order, star level and price, then re-query. Each query goes
 * through loadHotels, which builds a JSON parameter map from the shared filter fields and sends it
 * through WebServicePool. ResultHandler receives the reply, then appendHotels merges it into
 * hotelList and updateFooter updates the list footer. The canRequest flag allows only one request
 * in flight at a time. currentPage is reset to 1 before any fresh query and advances only when a
 * page actually returned rows.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.SeekRangeBar;
import cn.cyrenia.mcd.widget.canlendarListview.DatePickerController;
import cn.cyrenia.mcd.widget.canlendarListview.DayPickerView;
import cn.cyrenia.mcd.widget.canlendarListview.SimpleMonthAdapter;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.reserve.hotel.adapter.HotelFilterListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店按照条件过滤之后的结果列表
 */
public class HotelFilterResultList extends AppBaseAct implements OnClickListener,DatePickerController {
	
	/**
	 * Pull-down list whose header refresh reloads page 1 and whose footer refresh loads the next
	 * page.
	 */
	private PullDownListView listView;
	private TextView startTimeText,endTimeText;
	/**
	 * Department and economy filter flags, set from Intent extras in onCreate and toggled on in
	 * the star/price popup.
	 */
	private boolean isDepartment,isEconomy;
	/**
	 * Star filters for two to five stars; once set they are cleared only by the "no limit" option
	 * or the reset button.
	 */
	private boolean is2Start,is3Start,is4Start,is5Start;
	
	private TextView priceRangeText;
	private TextView noLimitText,departmentText,economicText;
	private TextView	twoStarText,threeStarText,fourStarText,fiveStarText;

	private View baselineView;
	
	private LinearLayout rootLayout;
	private LinearLayout calendarLayout,topMenuLayout,searchLayout,sortLayout,startAndPriceLayout;
	private ResultHandler resultHandler;
	private HotelFilterListAdapter hotelAdapter;
	
	private PopupWindow startPricePopup,sortPopup,calendarPopup;
	
	private LoadDataProgress loadProgress;
	private Dialog loadingDialog;
	private Button backButton,resetButton,sureButton;
	
	private String startTime,endTime,startLevel,keyWord,myLocation,cityCode;
	private SeekRangeBar priceSeekBar;
	/**
	 * True while no star or type filter is chosen; refreshFilterButtons draws the "no limit"
	 * option highlighted only in that state.
	 */
	private boolean noLimit = true;
	/**
	 * Price bounds in currency units, filled from the Intent and then from the seek bar as
	 * multiples of 50.
	 */
	private int highPrice,lowPrice;
	private String sortType = "0";//排序字段  0:推荐排序，1：价格从低到高，2：价格从高到低，3：评论从高到低，4：距离排序
	
	
	private ArrayList<HotelInfoVo> hotelList = new ArrayList<HotelInfoVo>();
	/**
	 * Total hit count from the reply's "count" field, kept as a string and converted when the
	 * footer is updated.
	 */
	private String totalCount;
	private TextView sortText;
	
	private int currentPage = 1;//当前页
	private final int firstPage = 1;//请求消息标识
	private final String serviceMethod = "getFliterHotelList";
	/**
	 * Gate that lets only one request run at a time; it is cleared in loadHotels and set again in
	 * appendHotels or on the error path in ResultHandler.
	 */
	private boolean canRequest = true;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent extras are read before initViews, because initViews shows the dates and fires the
		// first request with these values.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_filterresultlist_layout);
		
		startTime = this.getIntent().getStringExtra("startTime");
		endTime = this.getIntent().getStringExtra("endTime");
		startLevel = this.getIntent().getStringExtra("startLevel");
		keyWord = this.getIntent().getStringExtra("keyWord");
		myLocation = this.getIntent().getStringExtra("myLocation");
		cityCode = this.getIntent().getStringExtra("cityCode");
		
		// Missing price extras default to 0; a high price of 0 is sent to the service as 0.
		highPrice = getIntent().getIntExtra("highPrice", 0);
		lowPrice = getIntent().getIntExtra("lowPrice", 0);
		
		// The star and type flags only depend on StringUtil.isNotNull accepting the extra, so a
		// flag is never set false here and its text has no effect.
		if(StringUtil.isNotNull(this.getIntent().getStringExtra("is2Start")))
			is2Start = true;
		if(StringUtil.isNotNull(this.getIntent().getStringExtra("is3Start")))
			is3Start = true;
		if(StringUtil.isNotNull(this.getIntent().getStringExtra("is4Start")))
			is4Start = true;
		if(StringUtil.isNotNull(this.getIntent().getStringExtra("is5Start")))
			is5Start = true;
		
		if(StringUtil.isNotNull(this.getIntent().getStringExtra("isEconomy")))
			isEconomy = true;
		if(StringUtil.isNotNull(this.getIntent().getStringExtra("isDepartment")))
			isDepartment = true;
		
		initViews();
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}
	
	
	private void initViews(){
		// Every view lookup and the ResultHandler must exist before loadHotels runs, because the
		// reply is delivered to resultHandler.
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		
		// A Handler built with no arguments binds to the calling thread's Looper, here the UI
		// thread, so handleMessage can touch views.
		resultHandler = new ResultHandler();
		backButton = (Button) this.findViewById(R.id.hotel_filterresult_back);
		calendarLayout = (LinearLayout) this.findViewById(R.id.hotel_filterresult_calendar);
		topMenuLayout = (LinearLayout) this.findViewById(R.id.hotel_filterresult_topmenu);
		searchLayout = (LinearLayout) this.findViewById(R.id.hotel_filterresult_search);
		sortLayout = (LinearLayout) this.findViewById(R.id.hotel_filterresult_sort);
		startAndPriceLayout = (LinearLayout) this.findViewById(R.id.hotel_filterresult_startandprice);
		
		rootLayout = (LinearLayout) this.findViewById(R.id.hotel_filterresult_rootview);
		baselineView = this.findViewById(R.id.hotel_filterresult_baseline);
		listView = (PullDownListView) this.findViewById(R.id.hotel_filterresult_listview);
		
		startTimeText = (TextView) this.findViewById(R.id.hotel_filterresult_starttime);
		endTimeText = (TextView) this.findViewById(R.id.hotel_filterresult_endtime);
		
		loadingDialog = this.createLoadingDialog(R.string.loaddata);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);
				
		sortText = (TextView) this.findViewById(R.id.hotel_filterresult_tv_sort);
		
		startTimeText.setText(startTime);
		endTimeText.setText(endTime);
		
		calendarLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		startAndPriceLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The first page is requested as soon as the views are wired; the refresh listeners are
		// attached after this call.
		loadHotels(firstPage);

		
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-down refresh starts over from page 1, so appendHotels clears the old rows
				// when the reply arrives.
				currentPage=1;
				loadHotels(firstPage);
			}
		},true);
		
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {

			@Override
			public void onFootRefresh() {
				// Footer refresh keeps currentPage, which appendHotels already moved past the last
				// page that held rows.
				loadHotels(firstPage);
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(HotelFilterResultList.this, HotelDetail.class);
				// The code treats list positions as one greater than the hotelList index, so
				// position 1 opens hotelList.get(0).
				it.putExtra("hotelId", hotelList.get(position-1).getShopId());
				HotelFilterResultList.this.startActivity(it);
			}
		});

	}
	
	/**
	 * 酒店过滤
	 * @param what 请求消息标识
	 */
	private void loadHotels(int what){
		// Refresh and footer events that arrive while a request is pending are dropped rather than
		// queued.
		if (!canRequest){
			return;
		}
		canRequest = false;
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("memberId", this.getInfo().getUserId());
		paramMap.put("startTime", startTime);
		paramMap.put("endTime", endTime);
		paramMap.put("startLevel", startLevel);
		paramMap.put("lowPrice", lowPrice);
		// A high price above 1000 is sent as an empty string. For example, slider value 100 gives
		// (int)(100/4.5)=22, and 22*50=1100, so no upper bound is sent.
		paramMap.put("highPrice", highPrice>1000 ? "" : highPrice);
		paramMap.put("keyWord", keyWord);
		// The location parameter comes from YYGYContants.LOCATION, not from the myLocation extra
		// read in onCreate.
		paramMap.put("myLocation", YYGYContants.LOCATION);
		paramMap.put("cityCode", cityCode);
		paramMap.put("sort", sortType);
		// The page number and the fixed page size of 20 decide which slice the service returns.
		paramMap.put("currPage", currentPage);
		paramMap.put("pageSize", 20);

		// The what code (always firstPage here) is the message id that ResultHandler switches on
		// when the reply comes back.
		WebServicePool webServicePool = new WebServicePool(what, resultHandler, "json", map2Json(paramMap),"http://ws.hotel-service.example",
				YYGYContants.RESERVE_HOTEL_BASE, serviceMethod);
		webServicePool.doRequest(webServicePool);
	}
	
	
	/**
	 * 更新footer
	 */
	private void updateFooter()
	{
		// An empty list shows a toast; the next branch then tells the footer that zero of zero
		// items are loaded.
		if(hotelList.size() == 0){
			HQCHApplication.instance.initToast("暂无内容", 0);
		}
		if(hotelList!=null && hotelList.size()>0){
			// The footer is given the server total and the number of rows held so far, for example
			// "45" and 40 after two pages.
			listView.onFootNodata(FunctionPublic.str2int(this.totalCount), hotelList.size());
		}
		else{
			listView.onFootNodata(0, 0);
		}
	}
	
	/**
	 * 加载酒店列表
	 * @param hotelList
	 */
	private void appendHotels(ArrayList<HotelInfoVo> hotelList){
		// A page-1 reply replaces the whole list, while later pages are appended.
		if (currentPage == 1) {
			this.hotelList.clear();// 清除所有内容
		}
		if(hotelList != null && hotelList.size()>0){
			this.hotelList.addAll(hotelList);//增加列表
			// The page counter moves only when rows came back, so an empty page makes the next
			// footer refresh ask for the same page again.
			currentPage ++;
		}
		// The adapter wraps this.hotelList itself, so after the first page a notifyDataSetChanged
		// call is enough to show new rows.
		if(hotelAdapter == null){
			hotelAdapter = new HotelFilterListAdapter(this.hotelList, this);
			listView.setAdapter(hotelAdapter);
		}
		else{
			hotelAdapter.notifyDataSetChanged();
		}
		// Requests are re-enabled only after the data is merged, so an overlapping footer refresh
		// cannot fetch the same page twice.
		canRequest = true;
	}
	
	
	/**
	 * 展示日历弹出框
	 */
	private void showCalendar(){
		// The calendar popup is built on first use and reused after that; its close and confirm
		// buttons route back to onClick.
		if(calendarPopup == null){
			View calendarLayout = LayoutInflater.from(this).inflate(R.layout.calendarview, null);
			calendarPopup = new PopupWindow(calendarLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			calendarPopup.setContentView(calendarLayout);
			DayPickerView calendar = (DayPickerView) calendarLayout.findViewById(R.id.calendar_view);
			ImageView killImageView = (ImageView) calendarLayout.findViewById(R.id.hotel_calendar_close);
			Button sureButton = (Button) calendarLayout.findViewById(R.id.hotel_calendar_sure);
			killImageView.setOnClickListener(this);
			
			// This activity is the DatePickerController, so date picks arrive in
			// onDateRangeSelected and getMaxYear bounds the calendar.
			calendar.setController(this);
			sureButton.setOnClickListener(this);
			
			calendarPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		}
		else{
			calendarPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		}
		
	}
	
	/**
	 * 显示星级，价格弹出框
	 */
	private void showStartPricePopup(){
		// The popup views are created and bound only on first show; the filter click cases in
		// onClick rely on this, since those views exist only once this has run.
		if(startPricePopup == null){
			
			View popWindow = LayoutInflater.from(this).inflate(R.layout.select_hotelstart_top, null);
			startPricePopup = new PopupWindow(popWindow, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			startPricePopup.setContentView(popWindow);
			
			priceSeekBar = (SeekRangeBar) popWindow.findViewById(R.id.hotel_filterresult_seekrangebar);
			priceRangeText = (TextView) popWindow.findViewById(R.id.hotel_filterresult_price_range);
			
			noLimitText = (TextView) popWindow.findViewById(R.id.hotel_filterresult_nolimit);
			departmentText = (TextView) popWindow.findViewById(R.id.hotel_filterresult_partment);
			economicText = (TextView) popWindow.findViewById(R.id.hotel_filterresult_economic);

			twoStarText = (TextView) popWindow.findViewById(R.id.hotel_filterresult_two_start);
			threeStarText = (TextView) popWindow.findViewById(R.id.hotel_filterresult_three_start);
			fourStarText = (TextView) popWindow.findViewById(R.id.hotel_filterresult_four_start);
			fiveStarText = (TextView) popWindow.findViewById(R.id.hotel_filterresult_five_start);
			
			resetButton = (Button) popWindow.findViewById(R.id.hotel_filterresult_btn_reset);
			sureButton = (Button) popWindow.findViewById(R.id.hotel_filterresult_btn_sure);
			
			LinearLayout blankLayout = (LinearLayout) popWindow.findViewById(R.id.hotel_filterresult_ll_blank);
			
			ButtonColorFilter.setButtonFocusChanged(resetButton);
			ButtonColorFilter.setButtonFocusChanged(sureButton);
			
			blankLayout.setOnClickListener(this);
			
			noLimitText.setOnClickListener(this);
			departmentText.setOnClickListener(this);
			economicText.setOnClickListener(this);
			twoStarText.setOnClickListener(this);
			threeStarText.setOnClickListener(this);
			fourStarText.setOnClickListener(this);
			fiveStarText.setOnClickListener(this);
			
			resetButton.setOnClickListener(this);
			sureButton.setOnClickListener(this);
			
			// Draws the buttons from the flags already set from the Intent, before the user
			// touches anything.
			refreshFilterButtons();
			
			priceSeekBar.setEditable(true);
			priceSeekBar.setOnSeekBarChangeListener(new SeekRangeBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekRangeBar seekBar, double progressLow, double progressHigh) {
					// Slider progress is mapped to 50-unit price steps. For example, progress 45
					// gives (int)(45/4.5)=10, so a price of 500.
					lowPrice = (int)(progressLow / 4.5) * 50;
					highPrice = (int)(progressHigh / 4.5) * 50;
					// The upper label reads "不限" once the high thumb passes 90, alongside the
					// price-above-1000 rule in loadHotels.
					priceRangeText.setText(YYGYContants.moneyFlag+lowPrice+"-"+(progressHigh > 90?"不限":YYGYContants.moneyFlag+ highPrice));
				}
			});
			
			PublicUtil.showAsDropDown(startPricePopup, baselineView, 0, 0);
		}
		else{
			PublicUtil.showAsDropDown(startPricePopup, baselineView, 0, 0);
		}
		
	}
	
	/**
	 * 显示排序的弹出框
	 */
	private void showSortPopup(){
		// The sort popup is built once, and its five options and blank area are routed back to
		// onClick.
		if(sortPopup == null){
			
			View popWindow = LayoutInflater.from(this).inflate(R.layout.hotel_filter_sort_poplayout, null);
			sortPopup = new PopupWindow(popWindow, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			sortPopup.setContentView(popWindow);
			
			TextView recommandSort = (TextView)popWindow.findViewById(R.id.hotel_filter_sort_recommand);
			TextView priceFromHToL = (TextView)popWindow.findViewById(R.id.hotel_filter_sort_price_high2low);
			TextView priceFromLToH = (TextView)popWindow.findViewById(R.id.hotel_filter_sort_price_low2high);
			TextView commentFromHToL = (TextView)popWindow.findViewById(R.id.hotel_filter_sort_comm_high2low);
			TextView locationSort = (TextView)popWindow.findViewById(R.id.hotel_filter_sort_location);
			LinearLayout blankLayout = (LinearLayout) popWindow.findViewById(R.id.hotel_filter_sort_blank);
			
			recommandSort.setOnClickListener(this);
			priceFromHToL.setOnClickListener(this);
			priceFromLToH.setOnClickListener(this);
			commentFromHToL.setOnClickListener(this);
			locationSort.setOnClickListener(this);
			blankLayout.setOnClickListener(this);
			
			PublicUtil.showAsDropDown(sortPopup, baselineView, 0, 0);
		}
		else{
			PublicUtil.showAsDropDown(sortPopup, baselineView, 0, 0);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotel_calendar_close:
			
			// Close only hides the calendar; dates picked so far stay in startTime and endTime but
			// are not queried until confirm.
			calendarPopup.dismiss();
			
			break;
		case R.id.hotel_calendar_sure:
			
			calendarPopup.dismiss();
			// Confirming dates restarts from page 1 with the startTime and endTime set by
			// onDateRangeSelected.
			currentPage = 1;
			loadHotels(firstPage);
			break;
			
		case R.id.hotel_filterresult_calendar:
			
			showCalendar();
			
			break;
		case R.id.hotel_filterresult_search:
			
			this.startActivity(new Intent(this, HotelSearchHotel.class));
			
			break;
			
		case R.id.hotel_filterresult_sort:

			// Only one drop-down is shown at a time: opening sort hides the star/price popup, and
			// the next case does the reverse.
			if (startPricePopup!=null) {
				startPricePopup.dismiss();
			}
			showSortPopup();
			
			break;
			
		case R.id.hotel_filterresult_startandprice:

			if (sortPopup!=null) {
				sortPopup.dismiss();
			}
			showStartPricePopup();
			
			break;
			
		case R.id.hotel_filterresult_back:
			
			this.finish();
			
			break;
			
		case R.id.hotel_filter_sort_recommand:
			
			// Each sort option sets the sortType code listed on the field, restarts at page 1 and
			// shows the loading dialog, which ResultHandler hides.
			sortType = "0";
			currentPage = 1;
			loadHotels(firstPage);
			sortText.setText("推荐排序");
			sortPopup.dismiss();
			loadingDialog.show();
			
			break;
			
		case R.id.hotel_filter_sort_price_low2high:
			
			sortType = "1";
			currentPage = 1;
			loadHotels(firstPage);
			sortText.setText("价格从低到高");
			sortPopup.dismiss();
			loadingDialog.show();
			
			break;
			
		case R.id.hotel_filter_sort_price_high2low:
			
			sortType = "2";
			currentPage = 1;
			loadHotels(firstPage);
			sortText.setText("价格从高到低");
			sortPopup.dismiss();
			loadingDialog.show();
			
			break;
			
		case R.id.hotel_filter_sort_comm_high2low:
			
			sortType = "3";
			currentPage = 1;
			loadHotels(firstPage);
			sortText.setText("评论从高到低");
			sortPopup.dismiss();
			loadingDialog.show();
			
			break;
			
		case R.id.hotel_filter_sort_location:
			
			sortType = "4";
			currentPage = 1;
			loadHotels(firstPage);
			sortText.setText("距离排序");
			sortPopup.dismiss();
			loadingDialog.show();
			
			break;
			
		case R.id.hotel_filter_sort_blank:
			
			sortPopup.dismiss();
			
			break;
		case R.id.hotel_filterresult_ll_blank:
			
			startPricePopup.dismiss();
			
			break;
			
		case R.id.hotel_filterresult_nolimit:
			
			// "No limit" clears every type and star flag. The price range is left as it is, and no
			// query runs until the confirm button.
			noLimit = true;
			isDepartment = false;
			isEconomy = false;
			
			is2Start = false;
			is3Start = false;
			is4Start = false;
			is5Start = false;
			
			refreshFilterButtons();
			
			break;
			
		case R.id.hotel_filterresult_partment:
			
			// Choosing an option only turns its flag on; tapping it again does not clear it.
			this.noLimit = false;
			this.isDepartment = true;
			refreshFilterButtons();
			
			break;
			
		case R.id.hotel_filterresult_economic:
			
			this.noLimit = false;
			this.isEconomy = true;
			refreshFilterButtons();
			
			break;
			
		case R.id.hotel_filterresult_two_start:
			
			this.noLimit = false;
			this.is2Start = true;
			refreshFilterButtons();
			
			break;
			
		case R.id.hotel_filterresult_three_start:
			
			this.noLimit = false;
			this.is3Start = true;
			refreshFilterButtons();
			
			break;
			
		case R.id.hotel_filterresult_four_start:
			
			this.noLimit = false;
			this.is4Start = true;
			refreshFilterButtons();
			
			break;
			
		case R.id.hotel_filterresult_five_start:
			
			this.noLimit = false;
			this.is5Start = true;
			refreshFilterButtons();
			
			break;
			
		case R.id.hotel_filterresult_btn_reset:
			
			noLimit = true;
			isDepartment = false;
			isEconomy = false;
			
			is2Start = false;
			is3Start = false;
			is4Start = false;
			is5Start = false;
			
			// Resetting moves both slider thumbs to the full 0–100 range along with clearing the
			// flags.
			priceSeekBar.setProgressLow(0);
			priceSeekBar.setProgressHigh(100);
			refreshFilterButtons();
			
			break;
			
		case R.id.hotel_filterresult_btn_sure:
			

			startLevel = "";
			// The selected types become a comma list of codes: department 1, economy 2, then two
			// to five stars as 3 to 6. For example, economy plus four stars gives "2,5,".
			startLevel = (isDepartment ? "1,":"") + (isEconomy ? "2," : "") + (is2Start ? "3," : "") + (is3Start ? "4," : "") + (is4Start ? "5," : "") + (is5Start ? "6," : "");
			if (StringUtil.isNotNull(startLevel)) {
				// The trailing comma is cut off, so "2,5," becomes "2,5". With nothing selected
				// the level is sent as "0".
				startLevel = startLevel.substring(0,startLevel.length()-1);
			}
			else {
				startLevel = "0";
			}
			
			// Applying filters always restarts at page 1 so the old results are replaced.
			currentPage = 1;
			loadHotels(firstPage);
			startPricePopup.dismiss();
			
			break;

		default:
			break;
		}
	}

	@Override
	public int getMaxYear() {
		// The calendar can offer dates up to the end of next year.
		return 	Calendar.getInstance().get(Calendar.YEAR) + 1;
	}

	@Override
	public void onDayOfMonthSelected(int year, int month, int day) {
	}

	@Override
	public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

		// CalendarDay months are zero-based, hence the +1. Month 0, day 5 shows as "1月5日".
		startTimeText.setText(selectedDays.getFirst().getMonth()+1+"月"+selectedDays.getFirst().getDay()+"日");
		endTimeText.setText(selectedDays.getLast().getMonth()+1+"月"+selectedDays.getLast().getDay()+"日");
		// The query dates are year-month-day with no zero padding, for example month 0, day 5
		// becomes "Y-1-5".
		startTime = selectedDays.getFirst().getYear()+"-"+(selectedDays.getFirst().getMonth()+1)+"-"+selectedDays.getFirst().getDay();
		endTime = selectedDays.getLast().getYear()+"-"+(selectedDays.getLast().getMonth()+1)+"-"+selectedDays.getLast().getDay();
	}

	@Override
	public void onSelectFinish() {
	}
	
	/**
	 * Selected options get the red background and white text, the others gray with #666666. Any
	 * selected option also forces the "no limit" button back to gray, whatever the noLimit flag
	 * says.
	 */
	private void refreshFilterButtons(){
		
		// This is only called after showStartPricePopup has bound these text views.
		if (noLimit) {
			noLimitText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
			noLimitText.setTextColor(Color.WHITE);
		}
		else {
			noLimitText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(noLimitText, "#666666");
		}
		
		if (isDepartment) {
			
			departmentText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
			departmentText.setTextColor(Color.WHITE);
			noLimitText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(noLimitText, "#666666");
			
		}
		else {
			
			departmentText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(departmentText, "#666666");
		}
		
		if (isEconomy) {
			
			economicText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
			economicText.setTextColor(Color.WHITE);
			noLimitText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(noLimitText, "#666666");
			
		}
		else {
			
			economicText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(economicText, "#666666");
		}
		
		if (is2Start) {
			
			twoStarText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
			twoStarText.setTextColor(Color.WHITE);
			noLimitText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(noLimitText, "#666666");
			
		}
		else {
			
			twoStarText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(twoStarText, "#666666");
		}
		
		if (is3Start) {
			
			threeStarText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
			threeStarText.setTextColor(Color.WHITE);
			noLimitText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(noLimitText, "#666666");
			
		}
		else {
			
			threeStarText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(threeStarText, "#666666");
		}
		
		if (is4Start) {
			
			fourStarText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
			fourStarText.setTextColor(Color.WHITE);
			noLimitText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(noLimitText, "#666666");
			
		}
		else {
			
			fourStarText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(fourStarText, "#666666");
		}
		
		if (is5Start) {
			
			fiveStarText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
			fiveStarText.setTextColor(Color.WHITE);
			noLimitText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(noLimitText, "#666666");
			
		}
		else {
			
			fiveStarText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
			FunctionPublic.setTextColor(fiveStarText, "#666666");
		}
		
	}

	
	/**
	 * Receives web-service replies on the UI thread, and either shows a retryable error or hands
	 * the parsed rows to appendHotels.
	 */
	class ResultHandler extends Handler{

		private ResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// The raw reply string is read from the "soresult" key of the message data.
			String result = bundle.getString("soresult");
			switch (msg.what) {
			case firstPage:
				// Both header and footer refresh indicators are closed whatever the outcome, so
				// the list does not stay in a loading state.
				loadingDialog.hide();
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();
				// A no-data marker, a web error, or a reply that YYGYContants.checkResult rejects
				// all lead to the error view.
				if(WebServiceRequest.NO_DATA.equals(result)||WebServiceRequest.WEB_ERROR.equals(result)||!YYGYContants.checkResult(result)){
					// Re-enables requests here because appendHotels, which normally does it, is
					// not reached on this path.
					canRequest = true;
					loadProgress.showError(R.string.loadfail, true,false,"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							// Retrying shows the progress view again and repeats the request with
							// the current filters and page.
							loadProgress.show(R.string.loaddata,true,true,"255");
							loadHotels(firstPage);
						}
					});
					
				}
				else{
					loadProgress.hidden();	
					try {
						JSONObject o=new JSONObject(result);
						// If "count" is missing or the JSON cannot be parsed, totalCount keeps its
						// previous value and parsing the rows still goes ahead.
						totalCount=o.getString("count");
					} catch (JSONException e) {
						e.printStackTrace();
					}		
					// Rows are read from the "filterHotelList" array into HotelInfoVo objects.
					ArrayList<HotelInfoVo> hotelList = JsonParserDyn.parseItem2Vo(result,new TypeToken<ArrayList<HotelInfoVo>>() {}.getType(), "filterHotelList");
					// The list is merged before the footer is updated, because updateFooter reads
					// the new hotelList size.
					appendHotels(hotelList);
					updateFooter();
				}
				break;
			default:
				break;
			}
		}
		
	}

	
}
