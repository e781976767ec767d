/*
 * Hotel detail screen. It reads a hotel id from the launching intent and sets a default stay of
 * today to tomorrow. It then asks a web service for the hotel's details and room list for that
 * date range. ResultHandler routes each response by request code: detail data is bound into an
 * ExpandableListView with two header views and one footer, and collect responses flip the favorite
 * state. The calendar popup changes timeRange and nightCount and then requests again. Room rows
 * open booking, a price detail popup with a WebView, or a photo viewer, all reading the shared
 * roomList.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.StatusBarUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.location.Location;
import cn.cyrenia.mcd.util.location.NativeDialog;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelDetailInfoVo;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelRoomPriceVo;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelRoomVo;
import cn.cyrenia.mcd.vo.reserve.hotel.PicVo;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.canlendarListview.DatePickerController;
import cn.cyrenia.mcd.widget.canlendarListview.DayPickerView;
import cn.cyrenia.mcd.widget.canlendarListview.SimpleMonthAdapter;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.reserve.hotel.adapter.HotelDetailAdapter;
import cn.cyrenia.vertify.activity.share.ShareAct;
import cn.cyrenia.vertify.activity.xmpp.XChatAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 酒店详情
 */
public class HotelDetail extends AppBaseAct implements View.OnClickListener,DatePickerController{

	private RelativeLayout topMenuRoot,topMenuLayout;//顶部bar 里面有alpha的
	private LoadDataProgress loadProgress;
	/**
	 * Tracks whether the hotel is favorited. bindHotelData sets it from the server flag, and
	 * ResultHandler flips it only after a collect request succeeds.
	 */
	private boolean collected;
	private TextView shopTypeText, picNumText, noticeText, scoreText, commentLevelText, commentCountText, addressText, addressNoticeText ;
	private TextView dateText,stickDateText, durationText ,stickDurationText ;
	private TextView extraText;
	private TextView roomNameText, priceText, moneyFlagText ;//弹出框详情页
	private TextView plusPriceText ;
	private RemoteImageView plusImage ;
	private RemoteImageView picBgImage, locationImage ;
	private ImageView moreImage,favImage;
	private Button payButton,shareButton,contactButton,cancelButton ;//弹出框
	private MorePopup morePopup;
	private ResultHandler resultHandler ;
	private PopupWindow calendarPopup,detailPopup ;
	private WebView detailWebView ;
	private ExpandableListView detailListView ;
	private HotelDetailAdapter roomAdapter ;
	private LinearLayout commentLayout,galleryLayout,detailLayout,scoreLayout,stickLayout,calendarLayout,rootLayout,noticeLayout ;
	private ImageView closeImage ;

	private Button backButton ;
	private TextView hotelNameText;
	private View headView,footView,stickHeadView ;
	private LoadDataProgress detailLoadProgress ;	
	/**
	 * Built by updateDateRange as start and end dates in "year-month-day" form without zero
	 * padding, joined by "/". It is sent with every detail request and passed to the booking
	 * screen.
	 */
	private String timeRange; //选中的时间段，以“/”区分
	private String hotelId ;
	private String startDate ; //开始日期
	private String endDate ;//结束日期
	/**
	 * Nights between check-in and check-out as a decimal string, computed in updateDateRange and
	 * passed to the booking screen as "nightNum".
	 */
	private String nightCount ;
	
	/**
	 * Month fields hold 1 to 12. Zero in all three start fields means no range has been chosen
	 * yet, and updateDateRange treats that as the trigger for its default dates.
	 */
	private int startYear,startMonth,startDay, endYear, endMonth, endDay ;//选中的起始、结束时间

	/**
	 * These codes travel as Message.what and are matched in ResultHandler's switch, which needs
	 * them to be compile-time constants. Each code is paired with the web-service method name
	 * below it.
	 */
	private final int detailRequestCode = 1; // 酒店模块详情
	private final String detailMethodName = "getHotelDetail" ;
	private final int collectRequestCode = 2; //收藏
	private final String collectMethodName = "hotelCollection";
	private final int browseRequestCode = 3; //添加游览或浏览
	private final String browseMethodName = "addVisitorOrBrowse";
	
	private HotelDetailInfoVo hotelInfo ;
	/**
	 * Pixels scrolled from the top of the list, recomputed in onScroll. It drives the top bar's
	 * alpha.
	 */
	private int scrollOffset ;
	private int firstVisibleItem = 0 ;
	/**
	 * Day count of the current month, used only when computing the default check-out day.
	 */
	private int daysInMonth ; 
	
	/**
	 * The adapter receives this same list instance. bindHotelData refills it in place so that
	 * notifyDataSetChanged shows the new rooms, and the click handlers index into it by group
	 * position.
	 */
	private ArrayList<HotelRoomVo> roomList = new ArrayList<HotelRoomVo>() ; //当前的房间列表
	/**
	 * Reused across clicks: it is cleared before each fill so the photo viewer gets only the
	 * tapped room's pictures.
	 */
	private ArrayList<String> picUrls = new ArrayList<String>();

	/**
	 * The hotel id must be read before initViews, because initViews ends by sending the first
	 * detail request, which uses hotelId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.reserve_hotel_detail);
		hotelId = getIntent().getStringExtra("hotelId");
		initViews();
		setTopMenuViewColor();//顶部菜单

	}



	/**
	 * 加载界面控件
	 */
	private void initViews(){
		detailListView = (ExpandableListView) findViewById(R.id.reserve_hotel_detail_lv);
		topMenuLayout = (RelativeLayout) findViewById(R.id.reserve_hotel_detail_topmenu);
		topMenuRoot = (RelativeLayout) findViewById(R.id.reserve_hotel_detail_topmenu_root);
		stickLayout = (LinearLayout) findViewById(R.id.reserve_hotel_detail_stick);
		rootLayout = (LinearLayout) findViewById(R.id.reserve_hotel_detail_rootview);
		// A single handler instance receives the replies of all three request types.
		resultHandler = new ResultHandler() ;

		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);

		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);		

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		headView = inflater.inflate(R.layout.hotel_detail_head, null);
		footView = inflater.inflate(R.layout.hotel_detail_foot, null);
		stickHeadView = inflater.inflate(R.layout.hotel_head_stick, null);

		hotelNameText = (TextView) headView.findViewById(R.id.hotel_detail_head_tv_name);
		commentLayout = (LinearLayout) headView.findViewById(R.id.hotel_detail_head_ll_comm);
		shopTypeText = (TextView) headView.findViewById(R.id.hotel_detail_head_tv_msg);
		picNumText = (TextView) headView.findViewById(R.id.hotel_detail_head_tv_picnum);
		noticeText = (TextView) headView.findViewById(R.id.hotel_detail_head_tv_notice);
		scoreText = (TextView) headView.findViewById(R.id.hotel_detail_head_tv_score);
		commentLevelText = (TextView) headView.findViewById(R.id.hotel_detail_head_tv_comm);
		commentCountText = (TextView) headView.findViewById(R.id.hotel_detail_head_tv_commnum);
		addressText = (TextView) headView.findViewById(R.id.hotel_detail_head_tv_location);
		addressNoticeText = (TextView) headView.findViewById(R.id.hotel_detail_head_tv_location_msg);
		stickDateText = (TextView) stickHeadView.findViewById(R.id.hotel_detail_head_stick_tv_location_date);
		stickDurationText = (TextView) stickHeadView.findViewById(R.id.hotel_detail_head_tv_stick_location_duration);

		dateText = (TextView) findViewById(R.id.hotel_detail_head_tv_date);
		durationText = (TextView) findViewById(R.id.hotel_detail_head_tv_duration);
		calendarLayout = (LinearLayout) stickHeadView.findViewById(R.id.hotel_detail_head_stick_tv_calendar);
		galleryLayout = (LinearLayout) headView.findViewById(R.id.hotel_detail_head_ll_picgallery);
		noticeLayout = (LinearLayout) headView.findViewById(R.id.hotel_detail_head_ll_notice);

		backButton = (Button) findViewById(R.id.reserve_hotel_detail_btn_back);
		moreImage = (ImageView) findViewById(R.id.reserve_hotel_detail_iv_more);
		favImage = (ImageView) findViewById(R.id.reserve_hotel_detail_iv_fav);

		noticeText.setSelected(true);
		galleryLayout.setOnClickListener(this);

		picBgImage = (RemoteImageView) headView.findViewById(R.id.hotel_detail_head_picbg);
		locationImage = (RemoteImageView) headView.findViewById(R.id.hotel_detail_head_iv_location);
		detailLayout = (LinearLayout) footView.findViewById(R.id.hotel_detail_root_ll_detail);
		scoreLayout = (LinearLayout) findViewById(R.id.hotel_detail_head_ll_score);

		locationImage.setOnClickListener(this);
		scoreText.setOnClickListener(this);
		picBgImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		favImage.setOnClickListener(this);
		moreImage.setOnClickListener(this);
		topMenuLayout.setOnClickListener(null);
		detailLayout.setOnClickListener(this);

		// Header order fixes list positions: headView is position 0 and stickHeadView is position
		// 1. The scroll listener relies on this, since a first visible item of 1 or more means
		// headView has scrolled out of view.
		detailListView.addHeaderView(headView);//添加头部内容
		detailListView.addFooterView(footView);//添加底部内容
		detailListView.addHeaderView(stickHeadView);

		calendarLayout.setOnClickListener(this);
		stickLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);

		// The bar height is 44dp plus the status bar height, so the bar's content sits below the
		// status bar.
		topMenuRoot.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				PublicUtil.dip2px(44) + StatusBarUtil.getStatusBarHeight(this)));// 高度包含状态栏

		// initListeners calls updateDateRange, which sets timeRange before this first request
		// reads it.
		initListeners();
		//开始请求
		requestHotelDetail(detailRequestCode) ;
		
	}

	//初始化listview相关的监听
	private void initListeners(){
		/**
		 * 对listview进行滚动监听
		 */
		detailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Maps a list position to the last seen height and top of its row. Only rows that have
			// been the first visible child get an entry.
			private SparseArray cachedItems = new SparseArray(0);
			class ChildViewInfo {
				int height = 0;
				int top = 0;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// On each scroll, the row at the top is recorded and the offset is recomputed. The
			// offset fades the top bar in over the first 200dp, and once the header scrolls off,
			// the floating date bar is shown.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				HotelDetail.this.firstVisibleItem = firstVisibleItem ;
				View v = view.getChildAt(0);
				if (v != null) {
					ChildViewInfo info = ((ChildViewInfo) cachedItems
							.get(firstVisibleItem));
					// A position seen before reuses its entry and gets fresh values, so a row
					// whose height changed replaces the stale size.
					if (info == null) {
						info = new ChildViewInfo();
					}
					info.height = v.getHeight();
					info.top = v.getTop();
					cachedItems.append(firstVisibleItem, info);
					int offset = computeScrollOffset();
					scrollOffset = offset ;
				}
				final int listViewOffset = scrollOffset;
				// Alpha is offset divided by 200dp. For example, scrolling 100dp gives 0.5, and
				// anything at or past 200dp gives full opacity.
				final int toolbarHeight = PublicUtil.dip2px(200);
				float ratio = 1.0f ;
				if(listViewOffset<toolbarHeight){
					ratio = (float)listViewOffset/(float)toolbarHeight ;
					topMenuLayout.setAlpha(ratio);
				}else{//超过了头部高度
					topMenuLayout.setAlpha(1);
				}

				if(firstVisibleItem >= 1 ){//悬浮title
					stickLayout.setVisibility(View.VISIBLE);
				}else{
					stickLayout.setVisibility(View.GONE);
				}
			}

			// Adds the cached heights of all rows above the first visible one, then subtracts that
			// row's top, which is zero or negative. Example: rows 0 and 1 are 300px and 100px high
			// and row 2 has top -40, giving 400 + 40 = 440. Rows never cached add nothing.
			private int computeScrollOffset() {
				int offset = 0;
				for (int i = 0; i < firstVisibleItem; i++) {
					ChildViewInfo info = ((ChildViewInfo) cachedItems.get(i));
					if (info != null) {
						offset += info.height;
					}
				}
				ChildViewInfo info = ((ChildViewInfo) cachedItems
						.get(firstVisibleItem));
				if (info == null) {
					info = new ChildViewInfo();
				}
				return offset - info.top;
			}
		});
		detailListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Reports a browse of the tapped room type. The server reply arrives with
				// browseRequestCode, which ResultHandler's switch leaves to its default branch.
				// Returning false lets the list still expand or collapse the group as usual.
				requestAddVisitorOrBrowse(browseRequestCode, roomList.get(groupPosition).getRoomTypeId());

				return false;
			}
		});
		detailListView.setGroupIndicator(null);
		// Called here, while the start fields are still zero, so the default today-to-tomorrow
		// range is in place before the first request.
		updateDateRange();		
	}

	/**
	 * 请求酒店详情
	 */
	private void requestHotelDetail(int requestCode){

		// The JSON body carries the client flag, the logged-in member id, the hotel id and the
		// current timeRange. The reply comes back on resultHandler with the given request code.
		Map<String, Object> parames = new HashMap<String, Object>();
		parames.put("appId", HQCHApplication.CLIENT_FLAG);
		parames.put("memberId", getInfo().getUserId());
		parames.put("shopId", hotelId);
		parames.put("timeRange", timeRange);
		WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(parames),
				"http://ws.service.example", YYGYContants.RESERVE_HOTEL_BASE, detailMethodName) ;
		pool.doRequest(pool);

	}

	/**
	 * 进行收藏操作
	 * @param requestCode
	 * @param operateType
	 */
	private void requestCollect(int requestCode, String operateType){
		// operateType is "1" to add the hotel to favorites and "0" to remove it, as chosen in
		// onClick from the current collected flag.
		Map<String, Object> parames = new HashMap<String, Object>();
		parames.put("appId", HQCHApplication.CLIENT_FLAG);
		parames.put("memberId", getInfo().getUserId());
		parames.put("shopId", hotelId);
		parames.put("operateType", operateType);
		WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(parames),
				"http://ws.service.example", YYGYContants.RESERVE_HOTEL_BASE, collectMethodName) ;
		pool.doRequest(pool);
	} 

	/**
	 * 游览或浏览，添加浏览-游览量
	 * @param requestCode
	 * @param roomTypeId
	 */
	private void requestAddVisitorOrBrowse(int requestCode, String roomTypeId){
		// No member id is sent for a browse, only the hotel and the room type.
		Map<String, Object> parames = new HashMap<String, Object>();
		parames.put("appId", HQCHApplication.CLIENT_FLAG);
		parames.put("shopId", hotelId);
		parames.put("roomTypeId", roomTypeId);

		WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(parames),
				"http://ws.service.example", YYGYContants.RESERVE_HOTEL_BASE, browseMethodName) ;
		pool.doRequest(pool);
	}


	/**
	 * 绑定酒店数据
	 */
	private void bindHotelData(ArrayList<HotelRoomVo> hotelRooms){
		// Fills the header from hotelInfo, refills roomList for the adapter and sets the favorite
		// icon. It then shows and dismisses the calendar once, which builds the calendar popup and
		// wires its buttons on the first load.
		if(hotelInfo != null){
			if("1".equals(hotelInfo.getIsShowComment())){
				commentLayout.setVisibility(View.VISIBLE);
			}else{
				commentLayout.setVisibility(View.GONE);
			}
			
			// Compares the score's string form, so a total score of exactly 0.0 hides the comment
			// row even when comments are enabled.
			if("0.0".equals(""+hotelInfo.getTotalScore())){
				commentLayout.setVisibility(View.GONE);
			}
			hotelNameText.setText(""+hotelInfo.getName());
			if(StringUtil.isNotNull(hotelInfo.getNoticeHotel())){
				noticeText.setText(""+hotelInfo.getNoticeHotel());
			}else{
				noticeLayout.setVisibility(View.GONE);
			}
			picNumText.setText(""+hotelInfo.getHotelPicNum());
			// The checks run in order, and each threshold the score passes overwrites the label,
			// so the highest one passed wins. Example: 4.6 passes the greater-than-4 check, then
			// the greater-than-4.5 check, and ends as 极好. A score of 2.0 passes no later check and
			// stays 很差.
			if(hotelInfo.getTotalScore()>1 || hotelInfo.getTotalScore()<=1){
				commentLevelText.setText("很差");
			}
			if(hotelInfo.getTotalScore()>2){
				commentLevelText.setText("较差");
			}
			if(hotelInfo.getTotalScore()>3){
				commentLevelText.setText("一般");
			}
			if(hotelInfo.getTotalScore()>4){
				commentLevelText.setText("不错");
			}
			if(hotelInfo.getTotalScore()>4.5){
				commentLevelText.setText("极好");
			}
			if(hotelInfo.getTotalScore()>4.8){
				commentLevelText.setText("超出预期");
			}
			
			
			scoreText.setText(""+hotelInfo.getTotalScore());
			commentCountText.setText(hotelInfo.getCommonNum()+"条评价");
			addressText.setText(""+hotelInfo.getAddress());
			addressNoticeText.setText(""+hotelInfo.getAddressNotice());

			// Shop types "1" to "6" each get a category label followed by the first four
			// characters of the decoration time. Any other value leaves the text unchanged.
			if("1".equals(hotelInfo.getShopType())){
				shopTypeText.setText("客栈/公寓 | "+hotelInfo.getDecorationTime().substring(0,4)+"年装修");
			}else if("2".equals(hotelInfo.getShopType())){
				shopTypeText.setText("经济连锁 | "+hotelInfo.getDecorationTime().substring(0,4)+"年装修");
			}else if("3".equals(hotelInfo.getShopType())){
				shopTypeText.setText("二星/其他 | "+hotelInfo.getDecorationTime().substring(0,4)+"年装修");
			}else if("4".equals(hotelInfo.getShopType())){
				shopTypeText.setText("三星/舒适 | "+hotelInfo.getDecorationTime().substring(0,4)+"年装修");
			}else if("5".equals(hotelInfo.getShopType())){
				shopTypeText.setText("四星/高档 | "+hotelInfo.getDecorationTime().substring(0,4)+"年装修");
			}else if("6".equals(hotelInfo.getShopType())){
				shopTypeText.setText("五星/豪华 | "+hotelInfo.getDecorationTime().substring(0,4)+"年装修");
			}
			picBgImage.setImageUrl(hotelInfo.getPicUrl());;//图片设置背景

			// The list is cleared and refilled rather than replaced, because the adapter holds a
			// reference to roomList.
			if(roomList.size()>0){
				roomList.clear();
			}
			roomList.addAll(hotelRooms);
			// The adapter is created only on the first bind. Later binds, such as after a date
			// change, only notify it.
			if(roomAdapter==null){
				roomAdapter = new HotelDetailAdapter(this,roomList);
				detailListView.setAdapter(roomAdapter);
			}else{
				roomAdapter.notifyDataSetChanged();
			}
			// The listener is set again on every bind. It reads roomList when clicked, so it
			// always sees the current rooms.
			roomAdapter.setChildListener(new HotelDetailAdapter.HotelChildListener() {
				@Override
				public void onChildItemClick(int parentPosition, int childPosition) {
					// A missing user id sends the user to the login screen instead of booking. The
					// same check guards favoriting, contacting the service account and the popup's
					// pay button.
					if(getInfo().getUserId()==null){
						Intent i = new Intent(HotelDetail.this,YYGYContants.getLoginClass());
						startActivity(i);
					}else{
						Intent intent = new Intent(HotelDetail.this, HotelReserveHotel.class);
						intent.putExtra("hotelId", hotelId);//酒店的Id,抬头第一个参数
						intent.putExtra("timeRange", timeRange);//抬头第二个参数
						intent.putExtra("roomTypeId", roomList.get(parentPosition).getRoomTypeId());//房型id
						intent.putExtra("priceId", roomList.get(parentPosition).getRoomPriceList().get(childPosition).getReserveHotelRoomTypePriceTemplateId());//价格id
						intent.putExtra("nightNum", nightCount);
						intent.putExtra("payType", roomList.get(parentPosition).getRoomPriceList().get(childPosition).getPayType());

						startActivity(intent);
					}
				}

				@Override
				public void onChildItemRootClick(int parentPosition,
						int childPosition) {
					showRoomDetail(parentPosition, childPosition); //显示房间价格详情
				}

				@Override
				public void onGroupHeadClick(int parentPosition) {



					// Collects every picture URL of the tapped room and opens the viewer at the
					// first picture.
					picUrls.clear();

					for(int i = 0; i < roomList.get(parentPosition).getBookRoomPicList().size(); i++){
						if(roomList != null && roomList.size() > 0){
							picUrls.add(roomList.get(parentPosition).getBookRoomPicList().get(i).getPicUrl());
						}
					}

					Intent intent = new Intent(HotelDetail.this, PhotoViewPagerActivity.class);
					intent.putExtra(PhotoViewPagerActivity.PARAM_PICURLS, picUrls);
					intent.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION, 0);
					HotelDetail.this.startActivity(intent);


				}
			});
		}
		// Sets the favorite state from the server flag: "1" means collected, and any other value
		// means not collected.
		if("1".equals(hotelInfo.getIsCollect())){
			collected = true ;
			favImage.setImageResource(R.drawable.icon_fav_checked);
		}else{
			collected = false ;
			favImage.setImageResource(R.drawable.icon_fav_white);
		}
		showCalendar();
		calendarPopup.dismiss();
	}



	/**
	 * 显示日历，用日历日期来查询酒店的房间信息
	 */
	private void showCalendar() {
		// The popup is built only once and then shown again. On the first build, this activity
		// becomes the DayPickerView controller, and the sure and close buttons route to onClick.
		if(calendarPopup == null){
			View rootView = LayoutInflater.from(HotelDetail.this).inflate(R.layout.calendarview, null);
			calendarPopup = new PopupWindow(rootView, LayoutParams.FILL_PARENT, PublicUtil.dip2px(494), true);
			calendarPopup.setContentView(rootView);
			DayPickerView calendarView = (DayPickerView) rootView.findViewById(R.id.calendar_view);
			Button sureButton = (Button) rootView.findViewById(R.id.hotel_calendar_sure);
			ImageView closeView = (ImageView) rootView.findViewById(R.id.hotel_calendar_close);
			sureButton.setOnClickListener(this);
			calendarView.setController(this);
			closeView.setOnClickListener(this);
			calendarPopup.showAtLocation(rootLayout, Gravity.BOTTOM,0,0);
		}else{
			calendarPopup.showAtLocation(rootLayout, Gravity.BOTTOM,0,0);
		}

	}


	/**
	 * 显示租赁详情
	 */
	private void showRoomDetail(int parentPosition, int childPosition){
		// On the first call, the popup is built and its views are stored in fields. Every call
		// then fills those views with the price at the given room and price index and loads that
		// price's page.
		if(detailPopup == null){
			View rootView = LayoutInflater.from(HotelDetail.this).inflate(R.layout.hotel_reserve_detailmsg, null);
			detailPopup = new PopupWindow(rootView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			detailPopup.setContentView(rootView);
			plusPriceText = (TextView) rootView.findViewById(R.id.plus_price);
			plusImage = (RemoteImageView) rootView.findViewById(R.id.plus_img);
			roomNameText = (TextView) rootView.findViewById(R.id.hotel_reserve_detail_tv_title);
			priceText = (TextView) rootView.findViewById(R.id.hotel_reserve_detail_price);
			detailWebView = (WebView) rootView.findViewById(R.id.hotel_reserve_detail_webview);
			detailLoadProgress = (LoadDataProgress) rootView.findViewById(R.id.wid_loaddata);
			closeImage = (ImageView) rootView.findViewById(R.id.hotel_reserve_detail_iv_close);
			moneyFlagText = (TextView) rootView.findViewById(R.id.hotel_reserve_detail_tv_moneyflag);
			payButton = (Button) rootView.findViewById(R.id.hotel_reserve_detail_pay);

			detailPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		}else{
			detailPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		}
		// parentPosition selects the room in roomList, and childPosition selects the price within
		// that room's price list.
		roomNameText.setText(roomList.get(parentPosition).getRoomPriceList().get(childPosition).getPriceName());
		priceText.setText(roomList.get(parentPosition).getRoomPriceList().get(childPosition).getPrice());
		
		//赋值plus相关的
		if("1".equals(roomList.get(parentPosition).getIsPlus())){//有plus
			// The plus price and its tag image appear only when the room's isPlus is "1".
			// Otherwise both are hidden, so a previous room's values don't remain visible.
			plusPriceText.setVisibility(View.VISIBLE);
			plusImage.setVisibility(View.VISIBLE);
			plusPriceText.setText(YYGYContants.moneyFlag+roomList.get(parentPosition).getRoomPriceList().get(childPosition).getPlusPrice());
			plusImage.setImageUrl(roomList.get(parentPosition).getPriceTagUrl());
		}else{
			plusPriceText.setVisibility(View.GONE);
			plusImage.setVisibility(View.GONE);
		}
		
		
		loadWebContent(detailWebView, roomList.get(parentPosition).getRoomPriceList().get(childPosition).getShareUrl());
		moneyFlagText.setText(YYGYContants.moneyFlag+"");
		// A new listener is set on every call, capturing this call's positions. The pay button
		// therefore books the price currently shown.
		payButton.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View arg0) {
				if(getInfo().getUserId()==null){
					Intent i = new Intent(HotelDetail.this,YYGYContants.getLoginClass());
					startActivity(i);
				}else{
					Intent intent = new Intent(HotelDetail.this, HotelReserveHotel.class);
					intent.putExtra("hotelId", hotelId);
					intent.putExtra("timeRange", timeRange);
					intent.putExtra("roomTypeId", roomList.get(parentPosition).getRoomTypeId());//房型id
					intent.putExtra("priceId", roomList.get(parentPosition).getRoomPriceList().get(childPosition).getReserveHotelRoomTypePriceTemplateId());//价格id
					intent.putExtra("nightNum", nightCount);
					intent.putExtra("payType", roomList.get(parentPosition).getRoomPriceList().get(childPosition).getPayType());

					startActivity(intent);
					detailPopup.dismiss();
				}
			}
		});
		closeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reserve_hotel_detail_btn_back://返回事件
			finish();
			break;
		case R.id.reserve_hotel_detail_iv_more:
			// The more popup is created on first use. A second tap on the icon closes it when it
			// is already open.
			if(morePopup==null){
				morePopup = new MorePopup(HotelDetail.this, "");
			}
			if(morePopup.isShowing()){
				morePopup.dismiss();
			}else{
				morePopup.showAtLocation(rootLayout,
						Gravity.BOTTOM, 0, 0); 
			}
			break;		
		case R.id.reserve_hotel_detail_iv_fav :
			//检测是否登录
			if(getInfo().getUserId()==null){
				Intent intent = new Intent(HotelDetail.this,YYGYContants.getLoginClass());
				startActivity(intent);
				break;
			}

			//收藏操作
			if (collected) {
				// The sent operation is the opposite of the current state. The collected flag and
				// the icon change only when ResultHandler sees a successful reply.
				requestCollect(collectRequestCode, "0");//取消收藏
			} else {
				requestCollect(collectRequestCode, "1");//收藏
			}

			break;
		case R.id.dialog_selpic_btn_pic :
			//检测是否登录
			if(getInfo().getUserId()==null){
				Intent intent = new Intent(HotelDetail.this,YYGYContants.getLoginClass());
				startActivity(intent);
				break;
			}
			
			// Opens chat only when the hotel has a service account id. The chat screen receives
			// the service account's id, name and avatar.
			if(hotelInfo!=null && StringUtil.isNotNull(hotelInfo.getServiceJid()) ){
				//启动聊天
				ServerInfoVo serverInfo = new ServerInfoVo() ;
				serverInfo.setId(hotelInfo.getServiceJid());
				serverInfo.setServiceHeadFace(hotelInfo.getServiceHeadFace());
				serverInfo.setServerJid(hotelInfo.getServiceJIDUserName());
				serverInfo.setServiceName(hotelInfo.getServiceUserNickName());
				
				Intent i = new Intent(mContext, XChatAct.class);
				i.putExtra(XChatAct.REQUEST_FROM_PARAM, XChatAct.REQUEST_FORM_PAGE);//指定启动类型
				i.putExtra(XChatAct.SERVER_INFO_PARAM, serverInfo);
				startActivity(i);
			}else{
				initToast("数据初始化错误");
			}
			break ;
		case R.id.dialog_selpic_btn_cancel://取消框
			morePopup.dismiss();
			break ;	
		case R.id.hotel_detail_head_stick_tv_calendar://固定头部
		case R.id.reserve_hotel_detail_stick:
			showCalendar();
			break;
		case R.id.hotel_calendar_close://关闭弹出框
			// Closing the calendar and confirming both request the list again with the current
			// timeRange. onDateRangeSelected may already have changed that range.
			requestHotelDetail(detailRequestCode);
			calendarPopup.dismiss();
			break;
		case R.id.hotel_calendar_sure://点击完成
			//根据日历来请求对应时间的列表数据
			requestHotelDetail(detailRequestCode);
			calendarPopup.dismiss();
			break;	
		case R.id.hotel_detail_head_iv_location://地图定位描点
				// Both location strings are split at the comma, and for each one the second part
				// goes to the first constructor argument and the first part to the second. A
				// missing hotel location or a null device location shows a toast instead.
				if(StringUtil.isNotNull(hotelInfo.getLocation())&&YYGYContants.LOCATION!=null){
					Location myLocation = new Location(Double.parseDouble(YYGYContants.LOCATION.split(",")[1]), 
							Double.parseDouble(YYGYContants.LOCATION.split(",")[0]),"我的位置");
					Location hotelLocation = new Location(Double.parseDouble(hotelInfo.getLocation().split(",")[1]), 
							Double.parseDouble(hotelInfo.getLocation().split(",")[0]), hotelInfo.getName()+"");
					NativeDialog ad = new NativeDialog(this, myLocation, hotelLocation); 
					ad.show(); 
				}else{
					Toast.makeText(this, "该酒店不支持定位",Toast.LENGTH_LONG ).show();
				}
			break;
		case R.id.hotel_detail_head_ll_picgallery:
			Intent i= new Intent(this,HotelGallery.class);
			i.putExtra("shopId", hotelId);
			startActivity(i);
			break;
		case R.id.hotel_detail_root_ll_detail:
			Intent intent = new Intent(this,HotelDetailMsg.class);
			intent.putExtra("shareUrl", hotelInfo.getShareUrl());
			intent.putExtra("hotelName", hotelInfo.getName());
			startActivity(intent);
			break;
		case R.id.hotel_reserve_detail_iv_close://关闭
			detailPopup.dismiss();
			break;
			
		case R.id.hotel_detail_head_ll_comm:
				intent = new Intent(this,HotelCommList.class);
				intent.putExtra("shopId",hotelId);
				startActivity(intent);
			break;
		case R.id.dialog_selpic_btn_camera:
			// The share content starts with a literal double quote followed by the hotel name,
			// with empty link and image path.
			Intent shareIntent = new Intent(this, ShareAct.class);
			Bundle shareBundle = new Bundle();
			shareBundle.putString("content", "\""+hotelInfo.getName());
			shareBundle.putString("targetUrl", "");
			shareBundle.putString("imgpath", "");
			shareBundle.putString("id", hotelId);
			shareIntent.putExtras(shareBundle);
			startActivity(shareIntent);
			
			break ;
		default:
			break;
		}

	}


	/**
	 * Popup of extra actions built from the dialog_selpic layout. It stores its buttons in the
	 * activity's fields and sends their clicks to the activity's onClick. The share button is
	 * hidden and the contact button is relabeled.
	 */
	class MorePopup extends PopupWindow {
		public MorePopup(Context mContext, String title) {
			super(mContext);
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(LAYOUT_INFLATER_SERVICE);

			View convertView = inflater.inflate(R.layout.dialog_selpic, null);

			extraText = (TextView) convertView.findViewById(R.id.xf_tv);
			extraText.setVisibility(View.GONE);

			shareButton = (Button) convertView.findViewById(R.id.dialog_selpic_btn_camera);
			contactButton = (Button) convertView.findViewById(R.id.dialog_selpic_btn_pic);
			cancelButton = (Button) convertView.findViewById(R.id.dialog_selpic_btn_cancel);

			shareButton.setText("分享");
			shareButton.setVisibility(View.GONE);
			contactButton.setText("联系客服");

			ButtonColorFilter.setButtonFocusChanged(cancelButton); 
			ButtonColorFilter.setButtonFocusChanged(shareButton);
			ButtonColorFilter.setButtonFocusChanged(contactButton);

			// 设置按钮监听
			shareButton.setOnClickListener(HotelDetail.this);
			contactButton.setOnClickListener(HotelDetail.this);
			cancelButton.setOnClickListener(HotelDetail.this);

			// 设置弹出窗体的View
			this.setBackgroundDrawable(null);
			this.setContentView(convertView);
			// 设置弹出窗体的宽
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置弹出窗体的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体外部可点击
			this.setOutsideTouchable(true);
			// 设置弹出窗体可触摸
			this.setTouchable(true);

		}
	}
	
	/**
	 * Runs web-service replies on the thread whose looper created it. Each reply string is read
	 * from the "soresult" key of the message data and dispatched by msg.what.
	 */
	class ResultHandler extends Handler {


		private ResultHandler() {
		}


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case detailRequestCode://请求酒店详情
				// Detail data is bound only when the result is neither NO_DATA nor WEB_ERROR and
				// checkResult accepts it. The break inside skips the error branch below. Every
				// other outcome falls through to the error view.
				if (!WebServiceRequest.NO_DATA.equals(result)
						&& !WebServiceRequest.WEB_ERROR.equals(result)) {
					if(YYGYContants.checkResult(result)){
						loadProgress.hidden();
						hotelInfo = (HotelDetailInfoVo) JsonParserUtil.parseJson2Vo(result, HotelDetailInfoVo.class);
						ArrayList<HotelRoomVo> hotelRooms = hotelInfo.getBookRoomList();
						bindHotelData(hotelRooms);

						break;
					}
					
				}
				
				loadProgress.showError(R.string.loadfail, true, false, "255");
				// The reload callback shows loading again and repeats the detail request, with the
				// same timeRange.
				loadProgress.setInterfaceRef(new IReloadDataProgress() {
					
					@Override
					public void reloadData() {
						loadProgress.show(R.string.loaddata,  true, true, "255");
						requestHotelDetail(detailRequestCode);
					}
				});
				
				break;
			case collectRequestCode:
				// Failure and success texts are chosen from the state before the toggle. For
				// example, while collected the texts are the cancel-favorite ones, and success
				// turns collected off.
				if(checkResult(result, collected?"取消收藏失败":"收藏失败", collected?"取消收藏成功":"收藏成功")){
					if (collected) {
						collected = false;
						favImage.setImageResource(R.drawable.icon_fav_white);

					} else {
						collected = true;
						favImage.setImageResource(R.drawable.icon_fav_checked);
					}
				} 
				break;
			default:
				break;
			}

		}

	}


	/**
	 * CalendarDay months are zero-based, so one is added. A result above 12 becomes 1. The new
	 * range is then reformatted.
	 */
	@Override
	public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
		startYear = selectedDays.getFirst().getYear();
		startMonth = selectedDays.getFirst().getMonth()+1>12?1:selectedDays.getFirst().getMonth()+1; //当月的起始为0
		startDay = selectedDays.getFirst().getDay();
		endYear = selectedDays.getLast().getYear();
		endMonth = selectedDays.getLast().getMonth()+1<=12?selectedDays.getLast().getMonth()+1:1;
		endDay = selectedDays.getLast().getDay();
		updateDateRange();
	}

	private void updateDateRange(){
		//第一次进来时的时间设置，为当天及当天+1
		if(startYear==0 && startMonth==0 && startDay==0){
			// Default range on first entry: today to tomorrow. The day count of the month decides
			// whether tomorrow rolls over. February gets 29 days when the year is divisible by 4.
			Calendar rightNow = Calendar.getInstance();
			startYear = rightNow.get(Calendar.YEAR);
			startMonth = rightNow.get(Calendar.MONTH)+1;
			startDay = rightNow.get(Calendar.DAY_OF_MONTH);
			
			//计算天数
			switch (startMonth) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				daysInMonth = 31;
				break;
			case 2:
				if(startYear%4==0){
					daysInMonth = 29;
				}else{
					daysInMonth = 28;
				}
				break;
			default:
				daysInMonth = 30;
				break;
			}
			
			// Rolls the end date over month and year ends. Example: month 12, day 31 gives
			// startDay+1 = 32, which exceeds 31, and month+1 = 13, which exceeds 12, so the end is
			// next year, month 1, day 1. Month 4, day 30 ends on month 5, day 1.
			endYear = startDay+1>daysInMonth && startMonth+1>12?startYear+1:startYear;			
			endMonth = startDay+1>daysInMonth?(startMonth+1>12?1:startMonth+1):startMonth;
			endDay = startDay+1>daysInMonth?1:startDay+1;
		}
		
		
		// Unpadded values such as "…-3-5" still parse with the "yyyy-MM-dd" pattern. The parsed
		// dates are used only to count nights.
		startDate = startYear+"-"+startMonth+"-"+startDay;
		endDate = endYear+"-"+endMonth+"-"+endDay;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date checkInDate = null,checkOutDate = null;
		try {
			checkInDate = sdf.parse(startDate);
			checkOutDate = sdf.parse(endDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		dateText.setText(startMonth+"月"+startDay+"日"+"至"+endMonth+"月"+endDay+"日");
		stickDateText.setText(startMonth+"月"+startDay+"日"+"至"+endMonth+"月"+endDay+"日");
		// Nights are the millisecond difference divided by 86,400,000, the number of milliseconds
		// in a day. Example: check-in on the 31st of month 3 and check-out on the 1st of month 4
		// gives 1 night.
		durationText.setText("入住"+(checkOutDate.getTime()-checkInDate.getTime())/86400000L+"晚");
		stickDurationText.setText("入住"+(checkOutDate.getTime()-checkInDate.getTime())/86400000L+"晚");
		nightCount = (checkOutDate.getTime()-checkInDate.getTime())/86400000L+"";
		timeRange = startYear+"-"+startMonth+"-"+startDay+"/"+endYear+"-"+endMonth+"-"+endDay;
		
		
	}
	/**
	 * Configures the given WebView and loads the URL after URL-decoding it as UTF-8. Loads bypass
	 * the cache, JavaScript is enabled, and the detail popup's loader is hidden when progress
	 * reaches 100.
	 */
	private void loadWebContent(WebView webView,String url){

		WebSettings webSet = webView.getSettings();
		webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSet.setPluginState(WebSettings.PluginState.ON);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true); 
		webView.clearCache(true);
		webSet.setDefaultTextEncodingName("UTF-8");
		// 设置允许访问文件数据
		webSet.setAllowFileAccess(true);

		webView.setWebViewClient(new WebViewClient(){
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			// 拦截页面内的链接跳转
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from following any link tapped inside the page,
				// so the popup stays on the price page.
				return true;
			}

		});

		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100){
					detailLoadProgress.hidden();
				}
			}
		});

		try {
			webView.loadUrl(URLDecoder.decode(url, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
   }
	
	@Override
	public int getMaxYear() {
		// Returns the current year plus one.
		return Calendar.getInstance().get(Calendar.YEAR)+1;
	}


	@Override
	public void onDayOfMonthSelected(int year, int month, int day) {
		
		
	}




	@Override
	public void onSelectFinish() {

	}



	@Override
	public void setTopMenuViewColor() {
		
	}
}
