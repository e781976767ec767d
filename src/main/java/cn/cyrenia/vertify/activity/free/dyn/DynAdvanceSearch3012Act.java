/*
 * Runs a multi-category search screen: a panel of hot keys and saved history for picking a
 * keyword, and a row of tabs whose lists each page through a different web search. Startup parses
 * a JSON intent extra and sends one request whose reply supplies both the hot keys and the tab
 * list, from which the panel and one result view per tab are built. All requests share one
 * SearchResultHandler, and the request code of each call comes back as msg.what, which routes the
 * JSON reply to that tab's parser, item list and adapter. Per-tab page counters, item lists and
 * lazily created adapters form the shared state; performSearch resets all of them and then selects
 * the first tab, which sends the first-page request. The keyword field must be set before any
 * request helper runs, because each helper reads it directly.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.file.AdvanceSearchHistory2File;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.BaseReturnVo;
import cn.cyrenia.mcd.vo.base.SourceVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.dyn.Dyn3012HotKeyVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnNewsVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnProductVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnTiebaVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012SearchHistoryVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012TabVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5007ReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.vo.free.DynShopVo;
import cn.cyrenia.mcd.vo.free.SortListItemVo;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceInfoVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceShopInfoVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawaySearchVo;
import cn.cyrenia.mcd.vo.threeLevelType.SecondCategoryVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataListView;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataRecycleListView;
import cn.cyrenia.mcd.widget.ProductShopCarWidget;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.recycle.MyProductSortWidget;
import cn.cyrenia.mcd.widget.recycle.MyShopSortWidget;
import cn.cyrenia.mcd.widget.recycle.SuperSwipeRefreshLayout;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.infoRelease.InfoReleaseDetail;
import cn.cyrenia.vertify.activity.infoRelease.adapter.InfoListAdapter;
import cn.cyrenia.vertify.activity.reserve.liveService.FreeShopDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceDetailHome;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.LiveServiceBaseAdapter;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.LiveServiceShopBaseAdapter;
import cn.cyrenia.vertify.activity.take_away.TakeAwayProductDetail;
import cn.cyrenia.vertify.activity.take_away.TakeawayShopDetail;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayProductSearchAdapter;
import cn.cyrenia.vertify.activity.threeLevelType.adapter.TwoLevelRecycleAdapter;
import cn.cyrenia.vertify.activity.tieba.TBaseParam;
import cn.cyrenia.vertify.activity.tieba.TCommentList;
import cn.cyrenia.vertify.activity.tieba.TTopicDetail;
import cn.cyrenia.vertify.adapter.DynPayReadBuylistAdapter;
import cn.cyrenia.vertify.adapter.DynSearch3012NewsAdapter;
import cn.cyrenia.vertify.adapter.DynSearch3012ShopAdapter;
import cn.cyrenia.vertify.adapter.DynSearch3012TiebaAdapter;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the click and key listener interfaces itself, so the cancel, clear and sort controls
 * are all handled in onClick and the keyword box is handled in onKey.
 */
public class DynAdvanceSearch3012Act extends AppBaseAct implements View.OnClickListener,View.OnKeyListener
{
	
	/**
	 * Built the first time showSortPopup runs and reused after that; the four takeaway sort option
	 * views below are bound only when it is built.
	 */
	private PopupWindow sortPopup;//搜索排序弹窗
	/**
	 * Stays null until the first product reply arrives, and this null is also the handler's test
	 * for "no product list shown yet" when it decides how to treat a failed reply.
	 */
	private TwoLevelRecycleAdapter twoLevelAdapter;//二级分类适配器
	/**
	 * The single receiver for every request in this screen; it must exist before requestHotKeys
	 * runs, which is why initViews creates it first.
	 */
	private SearchResultHandler responseHandler;
	
	//适配器
	private DynSearch3012NewsAdapter newsAdapter;
	/**
	 * Like twoLevelAdapter, each list adapter is created on its tab's first reply, and a null
	 * adapter tells the handler to show the retry message instead of parsing a failed reply.
	 */
	private DynSearch3012ShopAdapter shopAdapter;
	private DynSearch3012TiebaAdapter tiebaAdapter;
	private DynPayReadBuylistAdapter payReadAdapter;
	private InfoListAdapter infoListAdapter;
	private LiveServiceBaseAdapter liveServiceAdapter;//同城服务产品
	private LiveServiceShopBaseAdapter liveServiceShopAdapter;//同城服务商户
	private TakeawayProductSearchAdapter takeawayAdapter;//外卖
	
	//结果视图
	private LoadDataListView newsListView;
	/**
	 * The product tab is the only one that uses a RecyclerView, laid out as a two-column staggered
	 * grid; it also hosts the shopping-cart widget.
	 */
	private LoadDataRecycleListView productRecycleView;
	private LoadDataListView tiebaListView;
	private LoadDataListView shopListView;
	private LoadDataListView payReadListView;
	private LoadDataListView infoListView;
	private LoadDataListView liveServiceListView;//同城服务产品
	private LoadDataListView liveServiceShopListView;//同城服务商户
	private LoadDataListView takeawayListView;
	
	
	
	//标志参数
	private String functionHash;
	/**
	 * Takeaway sort code sent as the type parameter: "1" to "4" come from the popup options, "5"
	 * from most sold and "6" from nearest; it is null until one of these is clicked.
	 */
	private String sortType;//排序类型
	//排序相关视图
	private LinearLayout sortRootLayout;//排序外面的视图
	private LinearLayout sortLayout;//排序的视图
	private TextView sortLabelView; //排序视图 
	private TextView soldHighView; 	//销量最高 
	private TextView closestView; 	//距离最近 
	 
	private TextView comprehensiveView;//综合排序
	private TextView goodReviewView;//好评优先
	private TextView lowPriceView;//起送价最低
	private TextView fastDeliveryView;//配送最快
	
	private View sortLine;
	//商户列表综合排序
	private MyShopSortWidget shopSortWidget;//商户排序
	private MyProductSortWidget productSortWidget;//产品排序
	/**
	 * Sort indexes picked on the product and shop sort widgets and sent as the type parameter of
	 * those searches; both start at 1.
	 */
	private int productSortType = 1,shopSortType=1;
	
	//控件
	private EditText keywordEditText;
	private Button cancelButton,clearButton,clearHistoryButton;
	
	private TextView hotKeyTitleView,hotKeyLineView,hotKeyLine2View;
	private LinearLayout hotKeyLayout;
	private LinearLayout searchHistoryTitleLayout;
	private TextView searchHistoryLineView;
	private LinearLayout searchHistoryLayout;
	private FrameLayout resultFrame;
	private ScrollView hotKeyScrollView;
	private LinearLayout tabLayout;
	private HorizontalScrollView tabScrollView;
	private RelativeLayout searchBarLayout;
	private LoadDataProgress loadProgress;
	/**
	 * Created once by addShopCar when a product tab is built; the product adapter's add-to-cart
	 * callback passes positions to it.
	 */
	public ProductShopCarWidget shopCarWidget;//购物车构件
	
	//当前搜索条件
	private Dyn3012Vo searchVo;
	
	//数据
	private ArrayList<Dyn3012HotKeyVo> hotKeys; 
	/**
	 * Read again from the history file on every buildSearchHistory call, using functionHash as the
	 * file key.
	 */
	private ArrayList<Dyn3012SearchHistoryVo> searchHistory;
	/**
	 * Parsed from the hot-key reply; its order decides the order of the tab cells, their tags,
	 * tabTitleViews and tabBottomLineViews.
	 */
	private ArrayList<Dyn3012TabVo> tabs;
	
	//结果相关
	private int newsPage = 1,productPage = 1,shopPage = 1,tiebaPage = 1,payReadPage = 1,infoPage = 1,liveServicePage = 1,liveServiceShopPage = 1,takeawayPage = 1;
	/**
	 * Each result list is handed to its adapter when that adapter is created; after that the
	 * handler only clears or appends to the list and calls notifyDataSetChanged.
	 */
	private ArrayList<Dyn3012ReturnNewsVo> newsItems = new ArrayList<Dyn3012ReturnNewsVo>();
	private ArrayList<SecondCategoryVo> productItems = new ArrayList<SecondCategoryVo>();
	private ArrayList<DynShopVo> shopItems = new ArrayList<DynShopVo>();
	private ArrayList<Dyn3012ReturnTiebaVo> tiebaItems = new ArrayList<Dyn3012ReturnTiebaVo>();
	private ArrayList<SortListItemVo> payReadItems = new ArrayList<SortListItemVo>();
	private ArrayList<InfoListBaseVo> infoItems = new ArrayList<InfoListBaseVo>();
	private ArrayList<LiveServiceInfoVo> liveServiceItems = new ArrayList<LiveServiceInfoVo>();
	private ArrayList<LiveServiceShopInfoVo> liveServiceShopItems  = new ArrayList<LiveServiceShopInfoVo>();
	private ArrayList<TakeawaySearchVo> takeawayItems  = new ArrayList<TakeawaySearchVo>(); 
	//标签参数
	private int dividerMargin = PublicUtil.dip2px(1);//divider的margin
	private int smallPadding = PublicUtil.dip2px(10);//padding
	/**
	 * buildHotKeys uses tagRowSpacing as the starting width of each new hot-key row, while
	 * tagItemSpacing is added for every key and also subtracted from the screen width.
	 */
	private int tagRowSpacing = PublicUtil.dip2px(30);//标签的行间距
	private int tagItemSpacing = PublicUtil.dip2px(20);//标签的间距
	
	//tab tag
	private ArrayList<TextView> tabTitleViews = new ArrayList<TextView>();
	private ArrayList<TextView> tabBottomLineViews = new ArrayList<TextView>();
	
	/**
	 * selectTab only hides these all at once; a tab whose type is outside 1 to 9 adds no entry, so
	 * this list can be shorter than tabs.
	 */
	private ArrayList<View> tabContentViews = new ArrayList<View>();
	/**
	 * -1 means no tab is selected; performSearch sets it back to -1 so that its selectTab(0) call
	 * always counts as a new selection and reloads.
	 */
	private int selectedTab = -1; //选中的tab
	
	//其它数据
	private String keyword = null;
	/**
	 * Counts ENTER events from the keyword box; onKey starts a search only on every second one.
	 */
	private int enterCount = 0;
	

	//外卖需要的参数
	private String realPage = "1";//外卖提交使用的页码
	/**
	 * realPage, realCount and isRevert are copied from each takeaway reply and sent back with the
	 * next takeaway request; requestTakeawaySearch resets them to "1", "0" and "0" whenever it
	 * asks for page 1.
	 */
	private String realCount = "0";//外卖提交使用
	private String isRevert = "0";//外卖提交使用
	private boolean isFirstLoad = true;
	/**
	 * Parses the launch JSON into searchVo and then builds the screen; if there is no "json" extra
	 * the activity finishes at once and creates no views and sends no requests.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyn_search3012);
		
		String jsonData = getIntent().getStringExtra("json");
		if(jsonData != null){
			searchVo = (Dyn3012Vo)JsonParserUtil.parseJson2Vo(jsonData, Dyn3012Vo.class);
			// With multiple sources, the source id is replaced by the one whose entry id matches
			// the user's selected data id; the first match wins, and with no match the sourceId
			// from the JSON stays.
			if("1".equals(searchVo.getIsMultiSource()) && searchVo.getMultiSource() != null){
				ClientInitInfoHelpler clientInitInfoHelpler = new ClientInitInfoHelpler(mContext,HQCHApplication.CLIENT_FLAG);
				String userSelectDataId = clientInitInfoHelpler.getUserSelectDataId();
				//处理多源情况
				for(int i =0;i<searchVo.getMultiSource().size();i++){
					if(userSelectDataId != null && userSelectDataId.equals(((SourceVo) searchVo.getMultiSource().get(i)).getId())){
						searchVo.setSourceId(((SourceVo) searchVo.getMultiSource().get(i)).getSourceId());	
						break;
					}
				}
			}
			// The MD5 of the function JSON is the key for this search's history file, so each
			// function entry keeps separate history.
			functionHash = PublicUtil.getMD5Str(getIntent().getStringExtra("functionJson"));
			initViews();
		}else{
			finish();
		}
	}
	/**
	 * 增加购物车构件
	 */
	public void addShopCar(){
		// The guard makes sure the widget is built and attached only once; productRecycleView must
		// already exist, which holds because buildTabs calls this right after creating it.
		if(shopCarWidget == null){
			shopCarWidget = new ProductShopCarWidget(DynAdvanceSearch3012Act.this,true,"1");
			shopCarWidget.bringToFront();
			productRecycleView.addView(shopCarWidget, shopCarWidget.getShopCarLayoutParam());
		}
	}

	/**
	 * Binds views, wires listeners and starts the hot-key request; the tab bar, result lists and
	 * history rows are built later, when the reply to that request arrives.
	 */
	private void initViews(){
		// Created before any request goes out, because every WebServicePool call below is given
		// this handler.
		responseHandler = new SearchResultHandler();
		//绑定控件
		loadProgress = (LoadDataProgress) this.findViewById(R.id.wid_loaddata);
		keywordEditText = (EditText) findViewById(R.id.search3012_et_keyword);
		cancelButton = (Button) findViewById(R.id.search3012_btn_cancel);
		clearButton = (Button) findViewById(R.id.search3012_btn_clear);
		clearButton.setVisibility(View.GONE);
		clearHistoryButton = (Button) findViewById(R.id.search3012_btn_clearHistory);
		searchBarLayout = (RelativeLayout) findViewById(R.id.search3012_rel_search);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, searchBarLayout);
		hotKeyTitleView = (TextView) findViewById(R.id.search3012_tv_title_hotkey);
		hotKeyLineView = (TextView) findViewById(R.id.search3012_tv_line_hotkey);
		hotKeyLine2View = (TextView) findViewById(R.id.search3012_tv_line2_hotkey);
		hotKeyLayout = (LinearLayout) findViewById(R.id.search3012_ll_hotkey);
		searchHistoryTitleLayout = (LinearLayout) findViewById(R.id.search3012_ll_title_searchhistory);
		searchHistoryLineView = (TextView) findViewById(R.id.search3012_tv_line_searchhistory); 
		searchHistoryLayout = (LinearLayout) findViewById(R.id.search3012_ll_searchhistory);
		resultFrame = (FrameLayout) findViewById(R.id.search3012_fra_list);
		tabLayout = (LinearLayout) findViewById(R.id.search3012_ll_tab);
		tabScrollView = (HorizontalScrollView) findViewById(R.id.search3012_scrollview_tab);
		hotKeyScrollView = (ScrollView) findViewById(R.id.search3012_scroll_hotkey);
		
		// This dialog is shown by the sort actions and dismissed by the shop, product and takeaway
		// replies.
		loadDialog = createLoadingDialog(R.string.loaddata);
		
		sortRootLayout = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_sortroot);
		sortLayout = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_sort);
		sortLabelView = (TextView) findViewById(R.id.takeaway_productlist_tv_sort);
		closestView = (TextView) findViewById(R.id.takeaway_productlist_tv_closest);
		soldHighView = (TextView) findViewById(R.id.takeaway_productlist_tv_soldhight);
		//初始隐藏
		sortRootLayout.setVisibility(View.GONE);
		
		// Setting the minimum width to the screen width lets a few weighted tabs spread across the
		// whole bar inside the horizontal scroll view.
		tabLayout.setMinimumWidth(YYGYContants.screenWidth);
		
		sortLine = findViewById(R.id.search3012_sort_line);
		
		shopSortWidget = (MyShopSortWidget) findViewById(R.id.search3012_shop_widget);
		productSortWidget = (MyProductSortWidget) findViewById(R.id.search3012_productsort_widget);
		productSortWidget.setSelectColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		shopSortWidget.setSelectColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		
		// Changing the product sort starts the product list over from page 1 with the new index as
		// type.
		productSortWidget.setOnSortItemClickListener(new MyProductSortWidget.OnSortItemClickListener() {
			
			@Override
			public void onItemClick(int index) {
				productSortType = index;
				productRecycleView.setVisibility(View.VISIBLE);
				loadDialog.show();
				// loadNextPage with productPage at 1 asks for the first page; since the counter is
				// 1 when the reply comes back, the handler clears the old products before adding
				// the new ones.
				productPage = 1;
				loadNextPage(2);
			}
		});
		
		shopSortWidget.setOnShopSortItemClickListener(new MyShopSortWidget.OnShopSortItemClickListener() {
			
			@Override
			public void onItemClick(int index) {
				shopSortType = index;
				shopListView.setVisibility(View.VISIBLE);
				loadDialog.show();
				// Same restart for shops: the counter goes back to 1 so the reply replaces
				// shopItems instead of appending to it.
				shopPage = 1;
				loadNextPage(3);
			}
		});
		
		
		
		keywordEditText.setOnKeyListener(this);
		cancelButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		closestView.setOnClickListener(this);
		soldHighView.setOnClickListener(this);
		clearHistoryButton.setOnClickListener(this);
		keywordEditText.addTextChangedListener(keywordWatcher);
		// The first request of the screen; its reply under code 1 builds the hot keys, history and
		// tabs.
		requestHotKeys();
		
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(searchBarLayout);
		FunctionPublic.setBtnTextColor(cancelButton);
	}
	/**
	 * 让输入框获取焦点时，弹出键盘
	 */
	private void focusSearchBox(){
		// Focuses the box now and shows the soft keyboard 500 ms later on a timer thread.
		keywordEditText.requestFocus();
		Timer timer = new Timer();

	    timer.schedule(new TimerTask() {
	    	@Override
            public void run() {
	    		// The keyboard is shown only if the hot-key panel is still visible when the delay
	    		// ends, so a search started during the delay does not bring it back.
	    		if(hotKeyScrollView.getVisibility() == View.VISIBLE){
	    			InputMethodManager  inputManager = (InputMethodManager)keywordEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		            inputManager.showSoftInput(keywordEditText, 0);
	    		}
            }
        }, 500);
	}
	/**
	 * 进行搜索
	 */
	private void performSearch(String keyword){
		// Callers set the keyword field before calling; the parameter only fills the edit box, and
		// every request helper reads the field.
		showHotKeyPanel(false);
		keywordEditText.setText(keyword);
		// Forces the selectTab(0) call below to be treated as a new selection so it hides the old
		// views and requests again.
		selectedTab = -1;
		
		// Every tab goes back to page 1 so the handler clears its list when the first reply for
		// the new keyword comes in.
		newsPage = 1;
		productPage = 1;
		shopPage = 1;
		tiebaPage = 1;
		payReadPage = 1;
		infoPage = 1;
		liveServicePage = 1;
		liveServiceShopPage = 1;
		takeawayPage = 1;
		
		// Clears the lists now so no tab shows results for the old keyword while the new requests
		// are under way.
		newsItems.clear();
		productItems.clear();
		shopItems.clear();
		tiebaItems.clear();
		payReadItems.clear();
		infoItems.clear();
		liveServiceItems.clear();
		liveServiceShopItems.clear();
		takeawayItems.clear();
		
		// Adapters that are still null have never been attached, so only existing ones need to
		// redraw the emptied lists.
		if(newsAdapter != null){
			newsAdapter.notifyDataSetChanged();
		}
		if(twoLevelAdapter != null){
			twoLevelAdapter.notifyDataSetChanged();
		}
		if(shopAdapter != null){
			shopAdapter.notifyDataSetChanged();
		}
		if(tiebaAdapter != null){
			tiebaAdapter.notifyDataSetChanged();
		}
		if(payReadAdapter != null){
			payReadAdapter.notifyDataSetChanged();
		}
		if(infoListAdapter != null){
			infoListAdapter.notifyDataSetChanged();
		}
		if(liveServiceShopAdapter != null){
			liveServiceShopAdapter.notifyDataSetChanged();
		}
		if(liveServiceAdapter != null){
			liveServiceAdapter.notifyDataSetChanged();
		}
		if(takeawayAdapter != null){
			takeawayAdapter.notifyDataSetChanged();
		}
		
		// With no tabs nothing is selected and no search request is sent; only the panel switch
		// and list reset above take effect.
		if(tabs != null && tabs.size() > 0){  
			PublicUtil.closeKeyBoard(this);//关闭键盘
			selectTab(0);
		}
	}
	
	/**
	 * Requests hot keys and the tab list for this source under request code 1.
	 */
	@SuppressLint("HandlerLeak")
	private void requestHotKeys(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sourceId", searchVo.getSourceId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		WebServicePool webServicePool = new WebServicePool(1, responseHandler, "json",PublicUtil.map2Json(map), 
				"http://ws.appserver.example",YYGYContants.UPDATA_BUSINESS,"advancedSearchHotKey");
		webServicePool.doRequest(webServicePool);
	}
	/**
	 * 请求产品集合
	 * @param page
	 * @param requestCode
	 */
	private void requestProductSearch(int page,int requestCode){
		// Sends member id, keyword, adCode, the current coordinates, the product sort index, the
		// page and a page size of 20; the reply comes back under requestCode, which is 3 for
		// products.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("keyword", keyword);
		map.put("sourceId", searchVo.getSourceId());
		map.put("adCode",HQCHApplication.adCode);
		// Coordinates are joined as "lng,lat", so longitude 120.1 and latitude 30.2 are sent as
		// "120.1,30.2".
		map.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		map.put("type", productSortType);
		map.put("currPage", page);
		map.put("pageSize", 20);
		WebServicePool webServicePool = new WebServicePool(requestCode, responseHandler, "json",PublicUtil.map2Json(map), 
				"http://ws.appserver.example",YYGYContants.ADVANCE_SEARCH,"advancedSearchProductNew");
		webServicePool.doRequest(webServicePool);
	}
	/**
	 * 请求资讯数据
	 * @param page
	 * @param requestCode
	 */
	private void requestInfoSearch(int page,int requestCode){
		// Serves the news tab (type 1, request code 2) and sends keyword, source, coordinates,
		// page and a page size of 20.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("currPage", page);
		map.put("pageSize", 20);
		map.put("keyword", keyword);
		map.put("sourceId", searchVo.getSourceId());
		map.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		WebServicePool webServicePool = new WebServicePool(requestCode, responseHandler, "json",PublicUtil.map2Json(map), 
				"http://ws.appserver.example",YYGYContants.UPDATA_BUSINESS,"advancedSearchInfo");
		webServicePool.doRequest(webServicePool);
	}
	/**
	 * 请求贴吧数据
	 * @param page
	 * @param requestCode
	 */
	private void requestTiebaSearch(int page,int requestCode){
		// Serves the tieba tab (type 4, request code 5) with the same parameters as the news
		// search.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("currPage", page);
		map.put("pageSize", 20);
		map.put("keyword", keyword);
		map.put("sourceId", searchVo.getSourceId());
		map.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		WebServicePool webServicePool = new WebServicePool(requestCode, responseHandler, "json",PublicUtil.map2Json(map), 
				"http://ws.appserver.example",YYGYContants.UPDATA_BUSINESS,"advancedSearchTieba");
		webServicePool.doRequest(webServicePool);
	}
	/**
	 * 请求付费阅读数据
	 * @param page
	 * @param requestCode
	 */
	private void requestPayReadSearch(int page,int requestCode){
		// Serves the pay-read tab (type 5, request code 6) with the same parameters as the news
		// search.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("currPage", page);
		map.put("pageSize", 20);
		map.put("keyword", keyword);
		map.put("sourceId", searchVo.getSourceId());
		map.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		WebServicePool webServicePool = new WebServicePool(requestCode, responseHandler, "json",PublicUtil.map2Json(map), 
				"http://ws.appserver.example",YYGYContants.PAY_READ_BASE,"advancedSearchPayRead");
		webServicePool.doRequest(webServicePool);
	}
	/**
	 * 请求信息发布数据
	 * @param page
	 * @param requestCode
	 */
	private void requestInfoReleaseSearch(int page,int requestCode){
		// Serves the info-release tab (type 6, request code 7) with the same parameters as the
		// news search.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("currPage", page);
		map.put("pageSize", 20);
		map.put("keyword", keyword);
		map.put("sourceId", searchVo.getSourceId());
		map.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		WebServicePool webServicePool = new WebServicePool(requestCode, responseHandler, "json",PublicUtil.map2Json(map), 
				"http://ws.appserver.example",YYGYContants.INFO_RELEASE_BASE,"advancedSearchInfoRelease");
		webServicePool.doRequest(webServicePool);
	}
	
	//同城服务列表
	private void requestLiveServiceSearch(int requestCode,int currPage)
	{
		// Unlike the other request helpers, both live-service methods take the request code first
		// and the page second, and they send the keyword as "keyWord".
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("sourceId", searchVo.getSourceId());
		paramsMap.put("keyWord", keyword);
		paramsMap.put("currPage", currPage);
		paramsMap.put("pageSize",20);
		paramsMap.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		WebServicePool webServicePool = new WebServicePool(requestCode, responseHandler, "json",  
				map2Json(paramsMap),"http://ws.appserver.example" , YYGYContants.LIVESERVICE_BASE, "getLiveServiceList");
		webServicePool.doRequest(webServicePool);
	}
	
	/**
	 * Serves the live-service shop tab (type 7, request code 9).
	 */
	private void requestLiveServiceShopSearch(int requestCode,int currPage){
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("sourceId", searchVo.getSourceId());
		paramsMap.put("keyWord", keyword);
		paramsMap.put("currPage", currPage);
		paramsMap.put("pageSize",20);
		paramsMap.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		WebServicePool webServicePool = new WebServicePool(requestCode, responseHandler, "json",  
				map2Json(paramsMap), "http://ws.appserver.example" , YYGYContants.LIVESERVICE_BASE, "getLiveServiceShopList");
		webServicePool.doRequest(webServicePool);
	}
	
	/**
	 * 外卖搜索列表
	 */
	private void requestTakeawaySearch(int requestCode, int currPage, String type){
		
		// Asking for page 1 starts the takeaway paging markers over, so markers left from an
		// earlier keyword or sort are not sent back.
		if(currPage == 1){
			realPage = "1";
			realCount = "0";
			isRevert = "0";

		}
		
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", getInfo().getUserId());
		paramsMap.put("sourceId", searchVo.getSourceId());		
		paramsMap.put("keyWord", keyword);
		paramsMap.put("adCode", HQCHApplication.adCode);
		paramsMap.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		// type is the takeaway sortType passed in, which is null until a sort option has been
		// clicked.
		paramsMap.put("type", type);
		paramsMap.put("realPage", realPage);
		paramsMap.put("realCount", realCount);
		paramsMap.put("isRevert", isRevert);
		
		paramsMap.put("currPage", currPage);
		paramsMap.put("pageSize",20);
		
		WebServicePool webServicePool = new WebServicePool(requestCode, responseHandler, "json",
				map2Json(paramsMap), "http://ws.appserver.example" , YYGYContants.TAKEAWAY_BASE,
				"getTakeawaySearchList");
		webServicePool.doRequest(webServicePool);
	}
		
	/**
	 * 请求商家数据
	 * @param page
	 * @param requestCode
	 */
	private void requestShopSearch(int page,int requestCode){
		// Sends the fixed YYGYContants.LOCATION instead of the current coordinates used by the
		// other searches, together with shopSortType and a page size of 20.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("keyword", keyword);
		map.put("sourceId", searchVo.getSourceId());
		map.put("location",YYGYContants.LOCATION);
		map.put("currPage", page);
		map.put("type", shopSortType);
		map.put("pageSize", 20);
		WebServicePool webServicePool = new WebServicePool(requestCode, responseHandler, "json",PublicUtil.map2Json(map), 
				"http://ws.appserver.example",YYGYContants.ADVANCE_SEARCH,"advancedSearchShopNew");
		webServicePool.doRequest(webServicePool);
		
	}
	
	/**
	 * 显示listview结果
	 */
	private void showListResult(ArrayList<? extends BaseReturnVo> list,LoadDataListView view){
		// Shows the empty message with the keyword when nothing was found, and otherwise the list;
		// then gives the footer the total and the loaded count.
		if(list.size() == 0){
			view.showNull("没有搜索到\""+keyword+"\"相关数据");
		}else{
			view.showList();
		}
		if(list != null && list.size()>0){
			// The total comes from the first item's count field; with a total of 45 and 20 items
			// loaded the footer gets 45 and 20.
			view.getListView().onFootNodata(list.get(0).getCount(),list.size());
		}else{
			view.getListView().onFootNodata(0,0);
		}
	}
	
	/**
	 * 显示Recycleview结果
	 */
	private void showRecycleResult(ArrayList<? extends BaseReturnVo> list,LoadDataRecycleListView view){
		// Dismisses the sort-triggered dialog, then shows the list or the empty message.
		if(loadDialog!=null) loadDialog.dismiss();
		if(list.size() == 0){
			view.showNull("没有搜索到\""+keyword+"\"相关数据");
		}else{
			view.showList();
		}
		if(list != null && list.size()>0){
			// Load-more stays on only while the list has items; the load-more listener turns it
			// off before each fetch and this turns it back on.
			view.getRefLayout().setLoadMore(true);
		}else{
			view.getRefLayout().setLoadMore(false);
		}
	}
	/**
	 * 显示热门关键字、搜索历史面板
	 */
	private void showHotKeyPanel(boolean isShow){
		// true shows only the hot-key panel; false shows the results and shows the tab bar only
		// when there is more than one tab, which matches buildTabs hiding the bar for a single
		// tab.
		if(isShow){
			tabLayout.setVisibility(View.GONE);
			tabScrollView.setVisibility(View.GONE);
			resultFrame.setVisibility(View.GONE);
			hotKeyScrollView.setVisibility(View.VISIBLE);
		}else{
			if(tabs != null && tabs.size() > 1){
				tabLayout.setVisibility(View.VISIBLE);
				tabScrollView.setVisibility(View.VISIBLE);
			}
			resultFrame.setVisibility(View.VISIBLE);
			hotKeyScrollView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 创建listview
	 * @param tabType
	 * @return
	 */
	private LoadDataListView createListView(final int tabType){
		// Builds the pull-down list for one tab type; the captured tabType sends head refresh to
		// loadFirstPage, footer refresh to loadNextPage, item taps to onResultItemClick and the
		// reload button to loadFirstPage.
		final LoadDataListView view = new LoadDataListView(mContext);
		PullDownListView listView = view.getListView();
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadFirstPage(tabType);
			}
		}, true);
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			@Override
			public void onFootRefresh() {
				loadNextPage(tabType);
			}
		});

		//绑定点击监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				onResultItemClick(tabType,position);
			}
		});
		view.setOnClickReloadListener(new LoadDataListView.OnClickReloadListener() {

			@Override
			public void onReload() {
				view.showLoadData();
				loadFirstPage(tabType);
			}
		});
		return view;
	}
	/**
	 * 创建recycleview
	 * @param tabType
	 * @return
	 */
	private LoadDataRecycleListView createRecycleView(final int tabType){
		// Builds the refreshable two-column grid for the product tab, with header and footer views
		// from its SuperSwipeRefreshLayout.
		final LoadDataRecycleListView view = new LoadDataRecycleListView(mContext);
		final int space = PublicUtil.dip2px(10);
		// Each item gets space on top and space on its outer side, with half of space on its inner
		// side; with space = 10dp the outer edges get 10dp and the two columns are 5 + 5 = 10dp
		// apart.
		RecyclerView.ItemDecoration spaceItemDecoration = new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
				int spanIndex = lp.getSpanIndex();
				outRect.top = space;
				// The span index comes from the StaggeredGridLayoutManager layout params, so this
				// decoration works only with the staggered manager the handler installs.
				if (spanIndex == 0) {// 左列
					outRect.left = space;
					outRect.right = space / 2;
				} else {
					outRect.right = space;
					outRect.left = space / 2;
				}
			}
		};
		view.getRecyclerView().addItemDecoration(spaceItemDecoration);//设置边距

		// The header and footer created here are what showHeadRefing and showFootLoading animate
		// during refresh and load-more.
		final SuperSwipeRefreshLayout refLayout = view.getRefLayout();//获取刷新构件
		View headerView = refLayout.createHeaderView(this);
		final View footerView = refLayout.createFooterView(this);
		refLayout.setHeaderView(headerView);
		refLayout.setFooterView(footerView);
		refLayout.setTargetScrollWithLayout(true); // 设置滚动的时目标试图是否跟着动

		// refresh绑定点击监听
		refLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull to refresh shows the header state and reloads page 1; the product reply
				// calls setRefreshing(false) to end it.
				refLayout.showHeadRefing(null);
				refLayout.setRefreshing(true);
				loadFirstPage(tabType);

			}

			@Override
			public void onPullDistance(int distance) {

			}

			@Override
			public void onPullEnable(boolean enable) {
				refLayout.changeHeadRefState(enable);
			}
		});

		// load more绑定点击监听
		refLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Load-more is turned off before fetching so a second push cannot send a duplicate
				// request; showRecycleResult turns it back on when items are present.
				refLayout.showFootLoading();
				refLayout.setLoadMore(false);
				loadNextPage(tabType);
			}

			@Override
			public void onPushDistance(int distance) {

			}

			@Override
			public void onPushEnable(boolean enable) {
				refLayout.changeFootLoadState(enable);
			}
		});

		//reload点击监听
		view.setOnClickReloadListener(new LoadDataRecycleListView.OnClickReloadListener() {

			@Override
			public void onReload() {
				view.showLoadData();
				loadFirstPage(tabType);
			}
		});
		return view;
	}
	
	/**
	 * 加载第一页数据
	 * @param tabType
	 */
	private void loadFirstPage(int tabType){
		// Resets the tab's page counter to 1 and requests it, so the reply replaces that tab's
		// list.
		loadProgress.show(R.string.loaddata);
		// Tab types map to request codes as 1 to 2, 2 to 3, 3 to 4, 4 to 5, 5 to 6, 6 to 7, 7 to
		// 9, 8 to 8 and 9 to 10; the handler switches on these codes.
		switch (tabType) {
		case 1://新闻
			newsPage = 1;
			requestInfoSearch(newsPage,2);
			break;
		case 2://产品
			productPage = 1;
			requestProductSearch(productPage,3);
			break;
		case 3://商家
			shopPage = 1;
			requestShopSearch(shopPage,4);
			break;
		case 4://贴吧
			tiebaPage = 1;
			requestTiebaSearch(tiebaPage,5);
			break;
		case 5://付费阅读
			payReadPage = 1;
			requestPayReadSearch(payReadPage,6);
			break;
		case 6://信息发布
			infoPage = 1;
			requestInfoReleaseSearch(infoPage,7);
			break;
		case 7://商家生活圈
			liveServiceShopPage = 1;
			requestLiveServiceShopSearch(9,liveServiceShopPage);
			break;
		case 8://服务列表
			liveServicePage = 1;
			requestLiveServiceSearch(8,liveServicePage);
			break;
		case 9: //外卖
			takeawayPage = 1;
			requestTakeawaySearch(10, takeawayPage, sortType);
			break;	
		default:
			break;
		}
	}
	/**
	 * 加载下一页数据
	 * @param tabType
	 */
	private void loadNextPage(int tabType){
		// Requests whatever page the tab's counter holds; the handler raises most counters only
		// after a page of exactly pageSize items, and the product counter after any non-empty
		// page.
		loadProgress.show(R.string.loaddata);
		switch (tabType) {
		case 1://新闻
			requestInfoSearch(newsPage,2);
			break;
		case 2://产品
			requestProductSearch(productPage,3);
			break;
		case 3://商家
			requestShopSearch(shopPage,4);
			break;
		case 4://贴吧
			requestTiebaSearch(tiebaPage,5);
			break;
		case 5://付费阅读
			requestPayReadSearch(payReadPage,6);
			break;
		case 6://信息发布
			requestInfoReleaseSearch(infoPage,7);
			break;
		case 7://商家生活圈
			requestLiveServiceShopSearch(9,liveServiceShopPage);
			break;
		case 8://服务产品
			requestLiveServiceSearch(8,liveServicePage);
			break;
		case 9://外卖
			requestTakeawaySearch(10, takeawayPage, sortType);
			break;	
		default:
			break;
		}
	}
	
	/**
	 * 搜索结果单项点击事件
	 * @param tabType
	 * @param index
	 */
	private void onResultItemClick(int tabType,int index){
		// Only tab types 1 and 3 to 8 open a page here; product taps go through the grid adapter's
		// listener and takeaway taps through the takeaway adapter's callbacks.
		switch (tabType) {
		case 1://新闻
			// Every branch reads item index-1, treating list position 1 as the first result and
			// position 0 as a row that is not a result.
			int newsId = newsItems.get(index-1).getId();
			Dyn5007ReturnVo vo5007 = new Dyn5007ReturnVo();
			vo5007.setId(""+newsId);
			Intent intent = new Intent(mContext,DynMsgDetail.class);//跳转到文章详情
			intent.putExtra("type", 3);
			Bundle bundle=new Bundle();
			bundle.putSerializable("vo",vo5007);
			intent.putExtra("bund", bundle);
			startActivity(intent);
			break;
		case 3://商家
			// Starts the shop page from the main activity's context, passing the shop id as
			// groupId in text form.
			Intent intentShop = new Intent(HQCHApplication.mainActivity,NewShopAct.class);
			intentShop.putExtra("groupId", shopItems.get(index-1).getShopId()+"");
			mContext.startActivity(intentShop);
			break;
		case 4://贴吧
			// resultType 0 is a main topic and opens the topic detail; any other value is a
			// comment and opens the comment list at that comment.
			if(tiebaItems.get(index-1).getResultType() == 0){
				//主贴
				TBaseParam.TOPMENU_BGCOLOR = HQCHApplication.PERSIONCENTER_TOP_COLOR;
				TBaseParam.TB_ID = tiebaItems.get(index-1).getTiebaId()+"";
				Intent intent4 = new Intent(mContext, TTopicDetail.class);
				intent4.putExtra("topicid",tiebaItems.get(index-1).getTopicId()+"" );//主贴ID
				startActivity(intent4);
			}else{
				Intent it = new Intent(mContext, TCommentList.class);
				it.putExtra("topicId", tiebaItems.get(index-1).getTopicId()+""); //主贴ID
				it.putExtra("topicUserId", "-1"); //主贴用户ID
				it.putExtra("commentId", tiebaItems.get(index-1).getCommentId()+""); //评论ID
				it.putExtra("replayType", 3);
				mContext.startActivity(it);
			}
			break;
		case 5://付费阅读
			// payType "2" opens a category page; payType "1" opens a video or text page when
			// sourceType is "1" or "2"; any other combination does nothing.
			if("2".equals(payReadItems.get(index-1).getPayType())){
				Intent intent5 = new Intent(mContext,DynPaySourceSortDetail.class);
				intent5.putExtra("title",payReadItems.get(index-1).getName());
				intent5.putExtra("sortId",payReadItems.get(index-1).getId());
				mContext.startActivity(intent5);
			}else if("1".equals(payReadItems.get(index-1).getPayType())){
				if("1".equals(payReadItems.get(index-1).getSourceType())){
					Intent intent6 = new Intent(mContext,DynPaySourceVideoDetail.class); 
					intent6.putExtra("payReadContentId",payReadItems.get(index-1).getId());
					mContext.startActivity(intent6);
				}else if("2".equals(payReadItems.get(index-1).getSourceType())){
					Intent intent7 = new Intent(mContext,DynPaySourceTxtDetail.class);  
					intent7.putExtra("sourceId",payReadItems.get(index-1).getId());
					mContext.startActivity(intent7);
				}
			}
		
			break;
		case 6: //信息发布
			// infoReleaseId comes from infoItems, which the handler fills from the reply's
			// infoReleaseList array.
			Intent intent6 = new Intent(mContext,InfoReleaseDetail.class);
			intent6.putExtra("infoReleaseId", infoItems.get(index-1).getInfoReleaseId());
			startActivity(intent6);
			break;
		case 7://商家生活圈列表
			Intent intent7 = new Intent(mContext,LiveServiceDetailHome.class);
			intent7.putExtra("shopId", liveServiceShopItems.get(index-1).getShopId());
			startActivity(intent7);
			break;
		case 8://生活圈列表
			Intent intent8 = new Intent(mContext,FreeShopDetail.class);
			intent8.putExtra("serviceId", liveServiceItems.get(index-1).getServiceId());
			startActivity(intent8);
			break;	
		default:
			break;
		}
	}
	
	/**
	 * 构建标签
	 */
	private void buildTabs(){
		// With no parsed tabs there is nothing to build, and later performSearch calls never
		// select a tab.
		if(tabs == null){
			return;
		}
		final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// For each tab this adds a header cell, records its title and underline views, and adds
		// that tab's content view to resultFrame according to its type.
		for (int i = 0; i < tabs.size(); i++) {
			View cell = inflater.inflate(R.layout.dyn_search3012_tabcell, null);
			TextView titleTxt = (TextView) cell.findViewById(R.id.search3012_tabcell_tv_title);
			TextView bottomLine = (TextView) cell.findViewById(R.id.search3012_tabcell_tv_bottomline);
			TextView rightLine = (TextView) cell.findViewById(R.id.search3012_tabcell_tv_rightline);
			
			
			// The tag holds the tab index so the shared click listener can pass it to selectTab.
			cell.setTag(i);
			// The last cell hides its right divider so no line is drawn after the final tab.
			if(i == tabs.size() - 1){
				rightLine.setVisibility(View.GONE);
			}
			cell.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					selectTab(index);
				}
			});
			titleTxt.setText(tabs.get(i).getTabName());
			tabLayout.addView(cell,createTabParams());
			tabTitleViews.add(titleTxt);
			tabBottomLineViews.add(bottomLine);
			
			// Each content view fills resultFrame; they are stacked, and selectTab shows only one
			// of them at a time.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			switch (tabs.get(i).getTabType()) {
			case 1://新闻
				newsListView = createListView(1);
				resultFrame.addView(newsListView,params);
				tabContentViews.add(newsListView);
				break;
			case 2://产品
				productRecycleView = createRecycleView(2);
				resultFrame.addView(productRecycleView,params);
				tabContentViews.add(productRecycleView);
				// The cart widget is attached as soon as the product grid exists, before any
				// product reply.
				addShopCar();
				break;
			case 3://商家
				shopListView = createListView(3);
				resultFrame.addView(shopListView,params);
				tabContentViews.add(shopListView);
				break;
			case 4://贴吧
				tiebaListView = createListView(4);
				resultFrame.addView(tiebaListView,params);
				tabContentViews.add(tiebaListView);
				break;
			case 5://付费阅读
				payReadListView = createListView(5);
				resultFrame.addView(payReadListView,params);
				tabContentViews.add(payReadListView);
				break;
			case 6://信息发布
				infoListView = createListView(6);
				resultFrame.addView(infoListView,params);
				tabContentViews.add(infoListView);
				break;
			case 7://商家生活圈
				liveServiceShopListView = createListView(7);
				resultFrame.addView(liveServiceShopListView,params);
				tabContentViews.add(liveServiceShopListView);
				break;
			case 8://服务产品
				liveServiceListView = createListView(8);
				resultFrame.addView(liveServiceListView,params);
				tabContentViews.add(liveServiceListView);
				break;
			case 9://外卖
				takeawayListView = createListView(9);
				resultFrame.addView(takeawayListView,params);
				tabContentViews.add(takeawayListView);
				break;		
			default:
				break;
			}
		}
		// A single tab gets no tab bar; its results fill the frame directly.
		if(tabs.size() == 1){
			tabLayout.setVisibility(View.GONE);
			tabScrollView.setVisibility(View.GONE);
		}
	}
	/**
	 * 选中某个标签
	 * @param index
	 */
	private void selectTab(int index){
		// Every tab is first set to the unselected colors; the selected one is highlighted at the
		// end.
		for (int i = 0; i < tabTitleViews.size(); i++) {
			tabTitleViews.get(i).setTextColor(getResources().getColor(R.color.gray10));
			tabBottomLineViews.get(i).setBackgroundColor(getResources().getColor(R.color.gray2));
		}
		
		//避免重复选择 
		if(selectedTab != index){
			selectedTab = index;
			for (int i = 0; i < tabContentViews.size(); i++) {
				tabContentViews.get(i).setVisibility(View.GONE);
			}
			// resultFrame is hidden here and each search reply in the handler makes it visible
			// again.
			resultFrame.setVisibility(View.GONE);
			productSortWidget.setVisibility(View.GONE);
			shopSortWidget.setVisibility(View.GONE);
			sortLine.setVisibility(View.GONE);

			loadProgress.show(R.string.loaddata);
			sortRootLayout.setVisibility(View.GONE);
			switch (tabs.get(index).getTabType()) {
			case 1://新闻
				newsListView.setVisibility(View.VISIBLE);
				// A request is sent only if the tab's counter is still 1, i.e. it has not yet
				// moved past its first page for this keyword; a tab with more pages loaded keeps
				// its list.
				if(newsPage == 1) loadNextPage(tabs.get(index).getTabType());
				break;
			case 2://产品
				productRecycleView.setVisibility(View.VISIBLE);
				if(productPage == 1) loadNextPage(tabs.get(index).getTabType());
				productSortWidget.setVisibility(View.VISIBLE);
				sortLine.setVisibility(View.VISIBLE);
				break;
			case 3://商家
				shopListView.setVisibility(View.VISIBLE);
				if(shopPage == 1) loadNextPage(tabs.get(index).getTabType());
				shopSortWidget.setVisibility(View.VISIBLE);
				sortLine.setVisibility(View.VISIBLE);
				break;
			case 4://贴吧
				tiebaListView.setVisibility(View.VISIBLE);
				if(tiebaPage == 1) loadNextPage(tabs.get(index).getTabType());
				break;
			case 5://付费阅读
				payReadListView.setVisibility(View.VISIBLE);
				if(payReadPage == 1) loadNextPage(tabs.get(index).getTabType());
				break;
			case 6://信息发布
				infoListView.setVisibility(View.VISIBLE);
				if(infoPage == 1) loadNextPage(tabs.get(index).getTabType());
				break;
			case 7://商家生活圈
				liveServiceShopListView.setVisibility(View.VISIBLE);
				if(liveServiceShopPage == 1) loadNextPage(tabs.get(index).getTabType());
				break;
			case 8://服务产品
				liveServiceListView.setVisibility(View.VISIBLE);
				if(liveServicePage == 1) loadNextPage(tabs.get(index).getTabType());
				break;	
			case 9://外卖
				// Only the takeaway tab shows the sort bar that has the popup, most-sold and
				// nearest options.
				sortRootLayout.setVisibility(View.VISIBLE);
				takeawayListView.setVisibility(View.VISIBLE);
				if(takeawayPage == 1) loadNextPage(tabs.get(index).getTabType());
				break;	
			default:
				break;
			}
		}
		// Uses selectedTab instead of index, which gives the same value in both branches.
		FunctionPublic.setTextColor(tabTitleViews.get(selectedTab), HQCHApplication.PERSIONCENTER_TOP_COLOR);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,tabBottomLineViews.get(selectedTab));
	}
	/**
	 * 构建热门关键字
	 */
	private void buildHotKeys(){
		// Places hot keys in horizontal rows, starting a new row when the running width of the
		// current row passes the usable width.
		if(hotKeys != null && hotKeys.size()>0){
			hotKeyTitleView.setVisibility(View.VISIBLE);
			hotKeyLineView.setVisibility(View.VISIBLE);
			hotKeyLine2View.setVisibility(View.VISIBLE);
			hotKeyLayout.setVisibility(View.VISIBLE);
			// The usable width is the screen width less one item spacing, and the check below
			// takes off smallPadding as well.
			int keyLayoutWidth = YYGYContants.screenWidth - tagItemSpacing;
			ArrayList<LinearLayout> items= new ArrayList<LinearLayout>();
			float textWidth = 0,allWidth=0;
			int rows = 0;
			for (int i = 0; i < hotKeys.size(); i++) {
				Dyn3012HotKeyVo vo = hotKeys.get(i);
				textWidth = getTextWidth(mContext, vo.getKeyName(),14);
				allWidth += textWidth + tagItemSpacing;
				// Example with a limit of 300 after padding, spacing 20 and keys 100 wide: the
				// running width reaches 120, then 240, then 360, so the third key starts row 1 and
				// the running width becomes 100 + tagRowSpacing.
				if(allWidth >= keyLayoutWidth - smallPadding){
					rows = items.size();
					LinearLayout childFirst = new LinearLayout(mContext);
					childFirst.setOrientation(LinearLayout.HORIZONTAL);
					items.add(childFirst);
					allWidth = textWidth + tagRowSpacing;
				}else if(rows == 0 && items.size() == 0){
					LinearLayout childFirst = new LinearLayout(mContext);
					childFirst.setOrientation(LinearLayout.HORIZONTAL);
					items.add(childFirst);
				}
				
				TextView item = createHotKeyView(vo);
				// rows always points at the last row added, so each key goes into the newest row.
				items.get(rows).addView(item,createHotKeyParams());
			}
			for (int i = 0; i < items.size(); i++) {
				hotKeyLayout.addView(items.get(i));
			}
			items.clear();
		}else{
			hotKeyTitleView.setVisibility(View.GONE);
			hotKeyLineView.setVisibility(View.GONE);
			hotKeyLayout.setVisibility(View.GONE);
			hotKeyLine2View.setVisibility(View.GONE);
		}
	}
	
	//读取搜索历史
	private void buildSearchHistory(){
		// Reads the saved history for this functionHash and lays it out two entries per row.
		searchHistory = AdvanceSearchHistory2File.readFile2Object(mContext,functionHash);
		if(searchHistory != null && searchHistory.size() > 0){
			searchHistoryLayout.setVisibility(View.VISIBLE);
			searchHistoryLineView.setVisibility(View.VISIBLE);
			searchHistoryTitleLayout.setVisibility(View.VISIBLE);
			// Old rows are removed first because this runs again after every search, clear and
			// history wipe.
			searchHistoryLayout.removeAllViews();
			ArrayList<LinearLayout> items= new ArrayList<LinearLayout>();
			int rows = 0;
			for (int i = 0; i < searchHistory.size(); i++) {
				Dyn3012SearchHistoryVo vo = searchHistory.get(i);
				// A row starts at entries 0, 2, 4 and so on; with 5 entries the rows get entries
				// 0-1, 2-3 and 4.
				if(i == 0){
					//正常情况
					rows = 0;
					items.add(createRowLayout());
				}else if(i !=0 && i % 2 == 0){ //创建新行
					//新建
					rows++;
					items.add(createRowLayout());
				}
				
				TextView item = createHistoryView(vo);
				items.get(rows).addView(item,createHistoryItemParams());
			}
			// An odd count gets an empty weighted view as padding, so the last entry keeps half
			// the width instead of stretching across the row.
			if(searchHistory.size() % 2 == 1){
				//插入一个空
				TextView empty = new TextView(mContext);
				items.get(rows).addView(empty,createHistoryItemParams());
			}
			for (int i = 0; i < items.size(); i++) {
				searchHistoryLayout.addView(items.get(i));
			}
			items.clear();
		}else{
			searchHistoryLayout.setVisibility(View.GONE);
			searchHistoryLineView.setVisibility(View.GONE);
			searchHistoryTitleLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Weight 1 with MATCH_PARENT width splits each row into equal halves, with a 1dp margin as the
	 * divider gap.
	 */
	private LinearLayout.LayoutParams createHistoryItemParams(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(dividerMargin, dividerMargin, dividerMargin, dividerMargin);
		params.weight = 1;
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		return params;
	}
	
	private LinearLayout createRowLayout(){
		LinearLayout childFirst = new LinearLayout(mContext);
		childFirst.setOrientation(LinearLayout.HORIZONTAL);
		return childFirst;
	}
	
	/**
	 * Builds one history entry as a single-line bullet item, cut off with an ellipsis at the end,
	 * whose tag holds the keyword.
	 */
	private TextView createHistoryView(Dyn3012SearchHistoryVo vo){
		TextView item = new TextView(mContext);
		item.setBackgroundResource(R.drawable.style_list_bg);
		item.setPadding(smallPadding,smallPadding,smallPadding,smallPadding);
		item.setSingleLine(true);
		// TruncateAt.valueOf("END") gives TruncateAt.END, which puts the ellipsis at the end of
		// long keywords.
		item.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		FunctionPublic.setTextStyle(item, "• "+vo.getKeyName(), "12", "181818", "0");
		item.setTag(vo.getKeyName()); 
		item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyword comes from the tag and is stored in the field before performSearch,
				// because the request helpers read the field.
				keyword = (String) v.getTag();
				PublicUtil.closeKeyBoard(DynAdvanceSearch3012Act.this);
				performSearch(keyword);
			}
		});
		return item;
	}
	
	/**
	 * Equal weights give each tab cell the same share of the bar's width.
	 */
	private LinearLayout.LayoutParams createTabParams(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		return params;
	}
	
	/**
	 * Builds one hot-key chip; a tap searches its keyword the same way a history entry does.
	 */
	private TextView createHotKeyView(Dyn3012HotKeyVo vo){
		TextView item = new TextView(mContext);
		item.setBackgroundResource(R.drawable.style_hotkey_bg);
		item.setPadding(smallPadding,smallPadding,smallPadding,smallPadding);
		FunctionPublic.setTextStyle(item, vo.getKeyName(), "12", "181818", "0");
		item.setTag(vo.getKeyName());
		item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				keyword = (String) v.getTag();
				PublicUtil.closeKeyBoard(DynAdvanceSearch3012Act.this);
				performSearch(keyword);
			}
		});
		return item;
	}

	/**
	 * The left and bottom margins give the horizontal and vertical gaps between chips.
	 */
	private LinearLayout.LayoutParams createHotKeyParams(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(smallPadding, 0, 0, smallPadding);
		return params;
	}

	/**
	 * Measures the text with a TextPaint at FunctionPublic.scaleNumber(14), whatever textSize is
	 * passed; buildHotKeys uses the width to decide when a row is full.
	 */
	public float getTextWidth(Context context, String text, int textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(FunctionPublic.scaleNumber(14));
        return textPaint.measureText(text);
    }
	
	/**
	 * Receives every request reply on the main thread; msg.what is the request code given to
	 * WebServicePool, and the JSON is in the "soresult" bundle entry.
	 */
	@SuppressLint("HandlerLeak")
	class SearchResultHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.getString("soresult");//返回json
			// Code 1 is the hot-key and tab reply; codes 2 to 10 are the search replies listed in
			// loadFirstPage.
			switch (msg.what)
			{
				case 1://热门关键字
					// A missing or failed reply keeps the page blank and shows an error whose
					// reload runs requestHotKeys again.
					if(WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)){
						loadProgress.showError(R.string.loadfail, true, false,"255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {
							
							@Override
							public void reloadData() {
								requestHotKeys();
							}
						});
					}else{
						loadProgress.hidden();
						// checkResult decides whether the reply reports success, showing the given
						// message when it does not.
						if(checkResult(result, "获取数据失败,请重试")){
							Type type = new TypeToken<ArrayList<Dyn3012HotKeyVo>>(){}.getType();
							// One reply holds both arrays: keyArray for the hot keys and tabArray
							// for the tabs.
							hotKeys = JsonParserDyn.parseItem2Vo(result, type, "keyArray");
							type = new TypeToken<ArrayList<Dyn3012TabVo>>(){}.getType();
							tabs = JsonParserDyn.parseItem2Vo(result, type, "tabArray");
							// The hot keys and history are built before the tabs, then the panel
							// is shown and the keyboard is scheduled; buildTabs appends views each
							// time, so it is meant to run on this first success only.
							buildHotKeys();
							buildSearchHistory();
							buildTabs();
							showHotKeyPanel(true);
							 
							focusSearchBox();
						}else{
							loadProgress.showError(R.string.loadfail, true, false,"255");
							loadProgress.setInterfaceRef(new IReloadDataProgress() {

								@Override
								public void reloadData() {
									requestHotKeys();
								}
							});
						}
					}
					break;
				case 2://新闻搜索
					loadProgress.hidden();
					resultFrame.setVisibility(View.VISIBLE);
					newsListView.getListView().onHeadRefreshComplete();
					// A failed reply shows the retry message only while the adapter is still null;
					// once results exist, failures fall through to parsing and the list keeps its
					// items.
					if(newsAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
						newsListView.showNull("搜索失败，点击重试");
					}else{
						Type type = new TypeToken<ArrayList<Dyn3012ReturnNewsVo>>(){}.getType();
						// Items come from searchResultArray, with count as the total field that
						// showListResult reads from the first item.
						ArrayList<Dyn3012ReturnNewsVo> lists = JsonParserDyn.parseJson2List(result, type, "searchResultArray", "count");
						// A reply for page 1 replaces the list; any later page is appended to it.
						if(newsPage == 1){
							newsItems.clear();
						}
						if(lists != null && lists.size() > 0){
							newsItems.addAll(lists);
							// Only a full page of pageSize items moves the counter on; a shorter
							// page leaves it, so the next footer refresh asks for that page again.
							if(lists.size() == pageSize){
								newsPage++;
							}
						}
						// The adapter is created on the first usable reply and bound to the list
						// that later replies change in place.
						if(newsAdapter == null){
							newsAdapter = new DynSearch3012NewsAdapter(mContext,newsItems);
							newsListView.getListView().setAdapter(newsAdapter);
						}else{
							newsAdapter.notifyDataSetChanged();
						}
						showListResult(newsItems, newsListView);
					}
					break;
				case 3://产品搜索
					loadProgress.hidden();
					resultFrame.setVisibility(View.VISIBLE);
					productRecycleView.getRefLayout().setRefreshing(false);
					if(twoLevelAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
						productRecycleView.showNull("搜索失败，点击重试");
					}else{
						// The reply is parsed as DynProductReturnVo, the type that is finally
						// assigned to typeLeft.
						Type typeLeft = new TypeToken<ArrayList<Dyn3012ReturnProductVo>>(){}.getType();
						typeLeft = new TypeToken<ArrayList<DynProductReturnVo>>(){}.getType();
						ArrayList<DynProductReturnVo> lists = JsonParserDyn.parseJson2List(result, typeLeft, "searchResultArray", "count");
						if(productPage == 1){
							productItems.clear();
						}
						if(lists != null && lists.size() > 0){
							// Each product is wrapped in a SecondCategoryVo with data type 1, the
							// form the grid adapter displays and the item click checks.
							for(DynProductReturnVo item: lists){
								SecondCategoryVo vo = new SecondCategoryVo();
								vo.setProductDetail(item);
								vo.setDateType(1);//产品
								productItems.add(vo);
							}
							// Unlike the other tabs, the product counter moves on after any
							// non-empty page, whatever its size.
							if(lists.size() > 0){
								productPage++;
							}
						}
						if(twoLevelAdapter == null){
							twoLevelAdapter = new TwoLevelRecycleAdapter(DynAdvanceSearch3012Act.this,productItems,DynAdvanceSearch3012Act.this,"");
							productRecycleView.getRecyclerView().setAdapter(twoLevelAdapter);
							// The grid uses two vertical staggered columns, which is what the
							// span-index margins in createRecycleView expect.
							StaggeredGridLayoutManager staggeredGridLayoutManager =  new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
							productRecycleView.getRecyclerView().setLayoutManager(staggeredGridLayoutManager);
							productRecycleView.getRecyclerView().setAdapter(twoLevelAdapter);

							twoLevelAdapter.setOnItemClickListener(new TwoLevelRecycleAdapter.OnItemClickListener() {
								@Override
								public void onClick(View view, int position) {
									//点击事件处理
									if(twoLevelAdapter.getItemViewType(position)==1){
										Intent productIt = new Intent(HQCHApplication.mainActivity, BuyProductDetail.class);
										productIt.putExtra("id", productItems.get(position).getProductDetail().getId());
										startActivity(productIt);
									}
								}
							});
							//添加购物车回调
							twoLevelAdapter.setAddCarListener(new AddCarListener()
							{
								@Override
								public void onAddCarBtnClick(int position)
								{
									// Taps on the add-to-cart button are passed to the cart widget
									// as text positions, and only when the widget exists.
									if(shopCarWidget != null)
										shopCarWidget.addCar(position+"");
								}
							});
						}else{
							twoLevelAdapter.notifyDataSetChanged();
						}
						showRecycleResult(productItems, productRecycleView);
					}
					break;
				case 4://商家搜索
					loadProgress.hidden();
					// Also dismisses the dialog that the shop sort widget shows before it reloads.
					loadDialog.dismiss();
					resultFrame.setVisibility(View.VISIBLE);
					shopListView.getListView().onHeadRefreshComplete();
					if(shopAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
						shopListView.showNull("搜索失败，点击重试");
					}else{
						Type type = new TypeToken<ArrayList<DynShopVo>>(){}.getType();
						ArrayList<DynShopVo> lists = JsonParserDyn.parseJson2List(result, type, "searchResultArray", "count");
						if(shopPage == 1){
							shopItems.clear();
						}
						if(lists != null && lists.size() > 0){
							shopItems.addAll(lists);
							if(lists.size() == pageSize){
								shopPage++;
							}
						}
						if(shopAdapter == null){
							shopAdapter = new DynSearch3012ShopAdapter(mContext,shopItems);
							shopListView.getListView().setAdapter(shopAdapter);
						}else{
							shopAdapter.notifyDataSetChanged();
						}
						showListResult(shopItems, shopListView);
					}
					break;
				case 5://贴吧搜索
					loadProgress.hidden();
					resultFrame.setVisibility(View.VISIBLE);
					tiebaListView.getListView().onHeadRefreshComplete();
					if(tiebaAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
						tiebaListView.showNull("搜索失败，点击重试");
					}else{
						Type type = new TypeToken<ArrayList<Dyn3012ReturnTiebaVo>>(){}.getType();
						ArrayList<Dyn3012ReturnTiebaVo> lists = JsonParserDyn.parseJson2List(result, type, "searchResultArray", "count");
						if(tiebaPage == 1){
							tiebaItems.clear();
						}
						if(lists != null && lists.size() > 0){
							tiebaItems.addAll(lists);
							if(lists.size() == pageSize){
								tiebaPage++;
							}
						}
						if(tiebaAdapter == null){
							tiebaAdapter = new DynSearch3012TiebaAdapter(mContext,tiebaItems);
							tiebaListView.getListView().setAdapter(tiebaAdapter);
						}else{
							tiebaAdapter.notifyDataSetChanged();
						}
						showListResult(tiebaItems, tiebaListView);
					}
					break;
				case 6://付费阅读搜索
					loadProgress.hidden();
					resultFrame.setVisibility(View.VISIBLE);
					payReadListView.getListView().onHeadRefreshComplete();
					if( payReadAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
						payReadListView.showNull("搜索失败，点击重试");
					}else{
						Type type = new TypeToken<ArrayList<SortListItemVo>>(){}.getType();
						ArrayList<SortListItemVo> lists = JsonParserDyn.parseJson2List(result, type, "searchResultArray", "count");
						if(payReadPage == 1){
							payReadItems.clear();
						}
						if(lists != null && lists.size() > 0){
							payReadItems.addAll(lists);
							if(lists.size() == pageSize){
								payReadPage++;
							}
						}
						if(payReadAdapter == null){
							payReadAdapter = new DynPayReadBuylistAdapter(mContext,payReadItems);
							payReadListView.getListView().setAdapter(payReadAdapter);
						}else{
							payReadAdapter.notifyDataSetChanged();
						}
						showListResult(payReadItems, payReadListView);
					}
					break;
				case 7://信息发布搜索
					loadProgress.hidden();
					resultFrame.setVisibility(View.VISIBLE);
					infoListView.getListView().onHeadRefreshComplete();
					if( infoListAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
						infoListView.showNull("搜索失败，点击重试");
					}else{
						Type type = new TypeToken<ArrayList<InfoListBaseVo>>(){}.getType();
						// Info-release results come from infoReleaseList instead of
						// searchResultArray.
						ArrayList<InfoListBaseVo> lists = JsonParserDyn.parseJson2List(result, type, "infoReleaseList", "count");
						if(infoPage == 1){
							infoItems.clear();
						}
						if(lists != null && lists.size() > 0){
							infoItems.addAll(lists);
							if(lists.size() == pageSize){
								infoPage++;
							}
						}
						if(infoListAdapter == null){
							infoListAdapter = new InfoListAdapter(mContext,infoItems,null);
							infoListView.getListView().setAdapter(infoListAdapter);
						}else{
							infoListAdapter.notifyDataSetChanged();
						}
						showListResult(infoItems, infoListView);
					}
					break;
				case 8://生活圈服务产品
					loadProgress.hidden();
					resultFrame.setVisibility(View.VISIBLE);
					liveServiceListView.getListView().onHeadRefreshComplete();
					if( liveServiceAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
						liveServiceListView.showNull("搜索失败，点击重试");
					}else{
						Type type = new TypeToken<ArrayList<LiveServiceInfoVo>>(){}.getType();
						// Live-service results are read from liveServiceList.
						ArrayList<LiveServiceInfoVo> lists = JsonParserDyn.parseJson2List(result, type, "liveServiceList", "count");
						if(liveServicePage == 1){
							liveServiceItems.clear();
						}
						if(lists != null && lists.size() > 0){
							liveServiceItems.addAll(lists);
							if(lists.size() == pageSize){
								liveServicePage++;
							}
						}
						if(liveServiceAdapter == null){
							liveServiceAdapter = new LiveServiceBaseAdapter(mContext, liveServiceItems,false,"0");
							liveServiceListView.getListView().setAdapter(liveServiceAdapter);
						}else{
							liveServiceAdapter.notifyDataSetChanged();
						}
						showListResult(liveServiceItems, liveServiceListView);
					}
					break;
				case 9://生活圈商家列表
					loadProgress.hidden();
					resultFrame.setVisibility(View.VISIBLE);
					liveServiceShopListView.getListView().onHeadRefreshComplete();
					if( liveServiceShopAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
						liveServiceShopListView.showNull("搜索失败，点击重试");
					}else{
						Type type = new TypeToken<ArrayList<LiveServiceShopInfoVo>>(){}.getType();
						// Live-service shop results are read from serviceShopList.
						ArrayList<LiveServiceShopInfoVo> lists = JsonParserDyn.parseJson2List(result, type,"serviceShopList", "count");
						if(liveServiceShopPage == 1){
							liveServiceShopItems.clear();
						}
						if(lists != null && lists.size() > 0){
							liveServiceShopItems.addAll(lists);
							if(lists.size() == pageSize){
								liveServiceShopPage++;
							}
						}
						if(liveServiceShopAdapter == null){
							liveServiceShopAdapter = new LiveServiceShopBaseAdapter(mContext, liveServiceShopItems, false, "0");
							liveServiceShopListView.getListView().setAdapter(liveServiceShopAdapter);
						}else{
							liveServiceShopAdapter.notifyDataSetChanged();
						}
						showListResult(liveServiceShopItems, liveServiceShopListView);
					}
					break;
				case 10://外卖搜索
					// Dismisses the dialog that the takeaway sort options show before they
					// request.
					loadDialog.dismiss();
					loadProgress.hidden();
					resultFrame.setVisibility(View.VISIBLE);
					takeawayListView.getListView().onHeadRefreshComplete();
					if( takeawayAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
						takeawayListView.showNull("搜索失败，点击重试");
					}else{
						// The server's paging markers are stored so requestTakeawaySearch sends
						// them back with the next page.
						realPage=JsonParserBuy.parseNodeResult(result, "realPage");
						realCount=JsonParserBuy.parseNodeResult(result, "realCount");
						isRevert=JsonParserBuy.parseNodeResult(result, "isRevert");

						Type type = new TypeToken<ArrayList<TakeawaySearchVo>>(){}.getType();
						// Takeaway shops are parsed from shopList with parseItem2Vo, the same
						// helper used for the hot-key arrays.
						ArrayList<TakeawaySearchVo> lists = JsonParserDyn.parseItem2Vo(result, type,"shopList");
						if(takeawayPage == 1){
							takeawayItems.clear();
						}
						if(lists != null && lists.size() > 0){
							takeawayItems.addAll(lists);
							if(lists.size() == pageSize){
								takeawayPage++;
							}
						}
						if(takeawayAdapter == null){
							takeawayAdapter = new TakeawayProductSearchAdapter(mContext,takeawayItems);
							takeawayListView.getListView().setAdapter(takeawayAdapter);
							// Takeaway rows handle their own taps: a shop tap opens the shop page
							// and a product tap opens that product inside its shop.
							takeawayAdapter.setOnSearchItemClick(new TakeawayProductSearchAdapter.OnSearchItemClick() {
								@Override
								public void onShopClick(int position) {
									Intent intent = new Intent(DynAdvanceSearch3012Act.this, TakeawayShopDetail.class);
									intent.putExtra("shopId", takeawayItems.get(position).getShopId());
									startActivity(intent);
								}
								@Override
								public void onProductClick(int position, int productPosition) {
									Intent intent = new Intent(DynAdvanceSearch3012Act.this, TakeAwayProductDetail.class);
									// productPosition indexes the shop's product list, whose
									// entries are cast to TakeawayProductVo for the product id.
									intent.putExtra("productId", ((TakeawayProductVo) takeawayItems.get(position).getProductList().get(productPosition)).getProductId());
									intent.putExtra("shopId", takeawayItems.get(position).getShopId());
									startActivity(intent);
								}
							});
						}else{
							takeawayAdapter.notifyDataSetChanged();
						}
						showListResult(takeawayItems, takeawayListView);
					}
					break;
				default:
					break;
			}
		}
	}
	
	
	//监听
	private TextWatcher keywordWatcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable arg0)
		{
			// The clear button is visible only while the box holds non-empty text.
			if(StringUtil.isNotNull(keywordEditText.getText().toString())){
				clearButton.setVisibility(View.VISIBLE);
			}else{
				clearButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
			
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			
		}
		
	};

	@Override
	public void onClick(View v)
	{
		// Handles the search bar buttons, the takeaway sort bar and the popup's sort options.
		switch (v.getId())
		{
			case R.id.search3012_btn_cancel:
				// While results are on screen, cancel goes back to the hot-key panel; from the
				// panel it closes the activity.
				if(resultFrame.getVisibility() == View.VISIBLE){
					keyword = null;
					keywordEditText.setText("");
					showHotKeyPanel(true);
				}else{
					finish();
				}
				break;
			case R.id.search3012_btn_clear:
				// Clear also returns to the panel, but it also schedules the keyboard and rebuilds
				// the history rows.
				keyword = null;
				keywordEditText.setText("");
				showHotKeyPanel(true);
				focusSearchBox();
				buildSearchHistory();
				break;
			case R.id.search3012_btn_clearHistory:
				// Deletes this function's history file and rebuilds the section, which then hides
				// because it is empty.
				AdvanceSearchHistory2File.clearHistory(mContext, functionHash);
				buildSearchHistory();
				break;
			case R.id.takeaway_productlist_ll_sort: // 弹出排序框
		    	// Opens the popup and shows the sort label as active while the most-sold and
		    	// nearest options go back to the normal grey.
		    	showSortPopup();
				sortLabelView.setTextColor(FunctionPublic.convertColor("333333"));
				soldHighView.setTextColor(FunctionPublic.convertColor("666666"));
				closestView.setTextColor(FunctionPublic.convertColor("666666"));
				break;
		     
		    case R.id.takeaway_product_popsort_tv_zhonghe://综合 
		    	// Each popup option marks itself, closes the popup, sets its sort code and reloads
		    	// the takeaway list from page 1.
		    	resetSortColors();
		    	comprehensiveView.setTextColor(FunctionPublic.convertColor("FD8F33"));
		    	comprehensiveView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.icon_check_orange), null);
		    	sortPopup.dismiss();
		    	sortLabelView.setText("综合排序");
		    	sortType="1";
		    	takeawayPage = 1;
				requestTakeawaySearch(10, takeawayPage, sortType);
		    	loadDialog.show();
		    	break;
		    case R.id.takeaway_product_popsort_tv_good:// 好评优先
		    	resetSortColors();
		    	goodReviewView.setTextColor(FunctionPublic.convertColor("FD8F33"));
		    	goodReviewView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.icon_check_orange), null);
		    	sortPopup.dismiss();
		    	sortLabelView.setText("好评优先");
		    	sortType="2";
		    	takeawayPage = 1;
				requestTakeawaySearch(10, takeawayPage, sortType);
		    	loadDialog.show();
		    	break;
		    case R.id.takeaway_product_popsort_tv_lowprice:// 起送价最低
		    	resetSortColors();
		    	lowPriceView.setTextColor(FunctionPublic.convertColor("FD8F33"));
		    	lowPriceView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.icon_check_orange), null);
		    	sortPopup.dismiss();
		    	sortLabelView.setText("起送价最低");
		    	sortType="3";
		    	takeawayPage = 1;
				requestTakeawaySearch(10, takeawayPage, sortType);
		    	loadDialog.show();
		    	break;
		    case R.id.takeaway_product_popsort_tv_fast: //配送最快
		    	resetSortColors();
		    	fastDeliveryView.setTextColor(FunctionPublic.convertColor("FD8F33"));
		    	fastDeliveryView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.icon_check_orange), null);
		    	sortPopup.dismiss();
		    	sortLabelView.setText("配送最快");
		    	sortType="4";
		    	takeawayPage = 1;
				requestTakeawaySearch(10, takeawayPage, sortType);
		    	loadDialog.show();
		    	break;
		    	
		    // The nearest and most-sold options sit on the bar itself and use sort codes "6" and
		    // "5".
		    case R.id.takeaway_productlist_tv_closest://最近
		    	sortLabelView.setTextColor(FunctionPublic.convertColor("666666"));
		    	soldHighView.setTextColor(FunctionPublic.convertColor("666666"));
		    	closestView.setTextColor(FunctionPublic.convertColor("333333"));
		    	sortType="6";
		    	takeawayPage = 1;
				requestTakeawaySearch(10, takeawayPage, sortType);
		    	loadDialog.show();
		    	break;
		     
		    case R.id.takeaway_productlist_tv_soldhight://销售最高 
		    	sortLabelView.setTextColor(FunctionPublic.convertColor("666666"));
		    	soldHighView.setTextColor(FunctionPublic.convertColor("333333"));
		    	closestView.setTextColor(FunctionPublic.convertColor("666666"));
		    	sortType="5";
		    	takeawayPage = 1;
				requestTakeawaySearch(10, takeawayPage, sortType);
		    	loadDialog.show();
		    	break;
			default:
				break;
		}
	}

	@Override
	public boolean onKey(View arg0, int keyCode, KeyEvent arg2)
	{
		// ENTER arrives once for key down and once for key up, so the counter lets the search run
		// only once per press.
		if(keyCode == KeyEvent.KEYCODE_ENTER){
			enterCount++;
			if(enterCount == 2){
				//防止多次回调
				enterCount = 0;
				PublicUtil.closeKeyBoard(this);//关闭键盘
				// The text is stored in the keyword field here because performSearch and the
				// request helpers read the field.
				keyword = keywordEditText.getText().toString();
				//保存搜索历史
				if(StringUtil.isNotNull(keyword)){
					Dyn3012SearchHistoryVo vo = new Dyn3012SearchHistoryVo();
					vo.setKeyName(keyword);
					AdvanceSearchHistory2File.saveHistory(mContext, vo,functionHash);
				}
				// History is rebuilt after the search so the new keyword is on the panel when the
				// user goes back to it.
				performSearch(keyword);
				buildSearchHistory();
			}
			// ENTER is always consumed, including the first event that does not search.
			return true;
		}
		return false;
	}
	
	//物理键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes from results to the hot-key panel and from the panel closes the activity, the
		// same as the cancel button.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(resultFrame.getVisibility() == View.VISIBLE){
				keyword = null;
				keywordEditText.setText("");
				showHotKeyPanel(true);
			}else{
				finish();
			}
		}
		// Returns true for every key, so no key is passed on to the default handling.
		return true;
	}

	/** 
	 * 显示排序对话框
	 */
	private void showSortPopup(){
		// Builds the popup on first use and binds the option views, then shows it below the sort
		// bar each time.
		if(sortPopup == null){
			View view = LayoutInflater.from(this).inflate(R.layout.takeaway_product_sort_poplayout, null);
			// A focusable popup gets the key events, which lets the back listener below close it.
			sortPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,true);
			View emptyView = view.findViewById(R.id.takeaway_product_popsort_view_empty);
			
			comprehensiveView = (TextView) view.findViewById(R.id.takeaway_product_popsort_tv_zhonghe);
			goodReviewView = (TextView) view.findViewById(R.id.takeaway_product_popsort_tv_good);
			lowPriceView = (TextView) view.findViewById(R.id.takeaway_product_popsort_tv_lowprice);
			fastDeliveryView = (TextView) view.findViewById(R.id.takeaway_product_popsort_tv_fast);
			
			emptyView.setOnClickListener(this);
	    	comprehensiveView.setOnClickListener(this);
	    	goodReviewView.setOnClickListener(this);
	    	lowPriceView.setOnClickListener(this);
	    	fastDeliveryView.setOnClickListener(this);
			
			view.setFocusable(true);
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			
			// Back closes the popup; every key is consumed while it has focus.
			view.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						sortPopup.dismiss();
					}
					return true;
				}
			});

			PublicUtil.showAsDropDown(sortPopup,sortRootLayout,0,0);
		}else{
			PublicUtil.showAsDropDown(sortPopup,sortRootLayout,0,0);
		}
	}

	/**
	 * 重置筛选项颜色
	 */
	private void resetSortColors(){
		// Uses the option views that are bound only when the popup is built, so it must run after
		// showSortPopup; clicks on those options satisfy this.
		comprehensiveView.setTextColor(FunctionPublic.convertColor("666666"));
		goodReviewView.setTextColor(FunctionPublic.convertColor("666666"));
		lowPriceView.setTextColor(FunctionPublic.convertColor("666666"));
		fastDeliveryView.setTextColor(FunctionPublic.convertColor("666666"));
		
		comprehensiveView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		goodReviewView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		lowPriceView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		fastDeliveryView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
}
