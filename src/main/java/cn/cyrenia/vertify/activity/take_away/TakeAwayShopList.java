/*
 * Shows a paged list for one label and sub-label: shops, or products when the showContentType
 * extra is "2". The user can change the sub-category, label, sort order and delivery address. List
 * loads go through loadPage, except the retry callbacks, which call the loaders directly;
 * loadShopList or loadProductList then sends a web-service request whose reply reaches
 * ResponseHandler keyed by request id, where the JSON is parsed and passed to showShopList or
 * showProductList. The fields pageIndex, realPage, realCount and isRevert carry the paging
 * position between requests, and the requesting flag lets only one list request be in flight.
 * Products can be added to or removed from the cart from the list or through a spec popup, and a
 * floating cart button slides half out of view while the user scrolls.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.DetailStandardVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductCategoryVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductSubCategoryVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopDetailVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayStandardVo;
import cn.cyrenia.mcd.widget.DialogWithNewSysColor2;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.PinnedAdapter;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.photoview.RoundTransform;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.infoRelease.InfoAddressSelect;
import cn.cyrenia.vertify.activity.take_away.adapter.ShopProductFragmentRightNineAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeAwayPopAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeAwayPorductAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TakeAwayShopList extends AppBaseAct implements
		View.OnClickListener{
	private Button searchButton;
	private Button backButton;

	private TextView titleText;
	private LinearLayout categoryLayout;
	private LinearLayout categoryMoreLayout;
	private PullDownListView listView;
	private LinearLayout sortLayout;
	private TextView soldHighText;
	private TextView closestText;
	private TextView sortText;
	private LinearLayout sortRootLayout;
	private TextView selectText;
	private TextView msgText;
	private LinearLayout noDataLayout;

	private TextView zongheText;
	private TextView goodText;
	private TextView lowPriceText;
	private TextView fastText;

	private TextView sortProductText;
	private ImageView addressImage;

	/**
	 * Adapter for product mode, created once in showProductList as either the grid adapter or
	 * PinnedAdapter. The cart replies also notify it, and it stays null in shop mode.
	 */
	private BaseAdapter listAdapter;
	/**
	 * Adapter for shop mode, created on the first shop reply around the shopList field itself, so
	 * later pages only need notifyDataSetChanged.
	 */
	private TakeAwayPorductAdapter productAdapter;

	private LoadDataProgress loadProgress;

	private ResponseHandler responseHandler;

	private RelativeLayout topMenuLayout;

	/**
	 * Required: onCreate shows an error toast and finishes when the intent has no "label" extra. A
	 * sub-label picked in the category popup replaces it.
	 */
	private String labelId;// 分类ID
	/**
	 * "0" means no sub-label; initViews turns a missing extra into "0", and only then shows the
	 * top category row.
	 */
	private String subLabelId;// 子分类ID
	private PopupWindow categoryPopup;
	private PopupWindow sortPopup;
	/**
	 * Compared only against "2"; any other value, null included, runs the shop list.
	 */
	private String showContentType;//显示的类型 1=外卖,2=商品
	
	/**
	 * The request ids double as Message.what values, so each must stay distinct for
	 * ResponseHandler's switch to route replies.
	 */
	private final int shopRequestId = 1;// 商家列表ID
	private final int labelRequestId = 2;// 分类ID
	/**
	 * For this id ResponseHandler only re-parses the cart count and sub-labels, and only when the
	 * result passes checkResult.
	 */
	private final int cartRequestId = 8;//购物车数量和分类标签列表
	
	private final String shopListMethod = "getTakeawayShopList";// 商家列表方法
	private final String labelListMethod = "getTakeawayLabelList";// 分类标签
	
	/**
	 * Replaced by every successful label reply and checked for null before its items are copied
	 * into labelCategoryList.
	 */
	private ArrayList<TakeawayProductCategoryVo> categoryList = new ArrayList<TakeawayProductCategoryVo>();// 分类列表
	/**
	 * Kept as one instance that is cleared and refilled, so the category popup reads the latest
	 * labels; showCategoryPopup does nothing while it is empty.
	 */
	private ArrayList<TakeawayProductCategoryVo> labelCategoryList = new ArrayList<TakeawayProductCategoryVo>();// 分类列表(popWiondow中展示用)
	private ArrayList<TakeawayShopDetailVo> shopList = new ArrayList<TakeawayShopDetailVo>();// 商家列表
	/**
	 * Sub-labels of the current label, parsed from "labelList" in each list reply; while null the
	 * tab row is left empty.
	 */
	private ArrayList<TakeawayProductSubCategoryVo> subCategoryList;//子类目
	/**
	 * Label tabs built inside the category popup; each tap clears the highlight of all of them
	 * before bolding the tapped one.
	 */
	private ArrayList<TextView> categoryTextViews = new ArrayList<TextView>();
	
	/**
	 * Total item count from the last reply's "count"; together with the loaded size it lets
	 * PullDownListView decide whether to offer more pages.
	 */
	private int totalCount;
	/**
	 * Cart badge count; set from replies and nudged by pendingAction after each confirmed add or
	 * remove.
	 */
	private int cartCount;
	private String prePicUrl;// 弹出规格界面的预览图url
	private LinearLayout noticeLayout;
	private View footView;
	private TextView cartCountText;
	private FrameLayout cartLayout;
	
	/**
	 * Page to request next. loadPage sets it, and showShopList and showProductList raise it by one
	 * only when a reply brought items, so a footer refresh after an empty page asks for the same
	 * page again.
	 */
	private int pageIndex = 1;//默认为第一页
	private int pageSize = 10;//默认为每页条数
	/**
	 * Sort code sent as "type": "1" default or combined, "2" best rated or, in product mode,
	 * sold-high, "3" lowest start price, "4" fastest, "5" monthly sales, "6" closest, as set in
	 * onClick.
	 */
	private String sortType = "1";//默认排序类型
	//购物车
	private Timer hideTimer;
	/**
	 * Starts true; hideCart and showCartIn flip it, so one scroll gesture hides the cart only
	 * once.
	 */
	private boolean cartVisible = true;// 购物车是否可见
	/**
	 * Time of the last finger lift that scheduled hideTimer; a touch within one second of it
	 * cancels that timer.
	 */
	private long lastTouchTime;//上一次手指触摸的事件
	/**
	 * Horizontal distance the cart slides when hidden, computed once after the first layout.
	 */
	private int cartOffset; // 购物车移动步长
	/**
	 * Y of the previous touch event, updated on every down and move, so each move is compared with
	 * the last position, not the first.
	 */
	private float touchY; // 手指按下时的y坐标
	private LinearLayout topCategoryLayout;
	
	/**
	 * Server paging cursors: the loaders reset all three for page 1, and each reply overwrites
	 * them for the next load-more request.
	 */
	private String realPage = "1";//第一次请求可以传1,后面请求时传入上一次返回的realPage
	private String realCount = "0";//第一次请求可以传0,后面请求时传入上一次返回的realCount
	private String isRevert = "0";//第一次请求可以传0,后面请求时传入上一次返回的isRevert
	/**
	 * When true a new list request may be sent; the loaders set it false before sending, and the
	 * list reply handlers or their error branches set it true again.
	 */
	private boolean requesting = true;//是否正在请求,true为可请求
	
	//规格
	private final int productListRequestId = 3;//商品列表的requestId
	/**
	 * Routed by ResponseHandler exactly like productListRequestId.
	 */
	private final int productPageRequestId = 4;//按商品列表处理的requestId
	private final String productListMethod = "takeawayShopProductList";//商品列表
	private final int addToCartRequestId = 5;//添加购物车的requestId
	private final String addToCartMethod = "takeawayAddToShoppingcart";//添加购物车
	private final int removeFromCartRequestId = 6;//删除购物车的requestId
	private final String removeFromCartMethod = "removeSingleProductFromShopcart";//删除购物车
	
	private ArrayList<TakeawayProductVo> productList = new ArrayList<TakeawayProductVo>();// 商品列表
	/**
	 * Rebuilt by StandardClickListener from all highlighted options and joined with "/";
	 * selectedIds holds the matching ids joined with commas.
	 */
	private String selectedNames;// 点击后选中的规格名称字符串
	private float standardPrice = 0;// 点击后选中的规格加价
	private ArrayList<TextView> standardTextViews = new ArrayList<TextView>();// 规格textView集合
	private ArrayList<LinearLayout> standardRows = new ArrayList<LinearLayout>();// 规格条目集合
	/**
	 * Pixel sizes used when wrapping spec options into rows; itemMargin is counted once per
	 * option.
	 */
	private int itemPadding = PublicUtil.dip2px(5);// 选项的内填充
	private int itemMargin = PublicUtil.dip2px(30);// 选项的外边距(单侧)
	private String selectedIds;// 点击后选中的规格id
	/**
	 * Text colors marking the inactive and active choice in the sort bar.
	 */
	private int grayColor = FunctionPublic.convertColor("c9c9c9");
	private int darkColor = FunctionPublic.convertColor("333333");
	/**
	 * Added to the product's cart count and to cartCount when the add or remove reply succeeds.
	 */
	private int pendingAction = 0;// 正在处理的动作(-1为删除，1为添加)
	private PopupWindow regularPopup;
	private TakeAwayPopAdapter popAdapter = null;
	/**
	 * Product the spec popup was last built for; showing the same product again reuses the popup
	 * along with its highlights.
	 */
	private int regularPosition;// 当前显示的规格位置
	/**
	 * Index of the product the next cart reply applies to; a second tap before the reply
	 * overwrites it.
	 */
	private int actionPosition;
	/**
	 * Set to false when the category popup is first built, so fillPopList uses its list layout.
	 */
	private boolean popListMode;// 规格弹窗的模式(true为网格，false为list)
	/**
	 * onCreate overwrites this from the intent with 0 as default, so the grid adapter is used only
	 * when the extra is 1.
	 */
	int productShowType = 1;// 商品显示的布局类型 1=9宫格;2=item默认类型

	/**
	 * StandardClickListener recognises a selected option by its text color equalling this value.
	 */
	private int themeColor = FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR);
    /**
     * Background given to the tapped spec option; one drawable is shared by every selected option.
     */
    private Drawable selectedBg = PublicUtil.getShapeBg(themeColor,
            Color.WHITE, PublicUtil.dip2px(15), PublicUtil.dip2px(1));
	/**
	 * Reads the label, sub-label and mode extras, builds the views, sets the address title, then
	 * starts the first list page and the label list as two separate requests. initViews must run
	 * before initLocation, which writes to titleText and the no-data views.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_shoplist_layout);
		labelId = getIntent().getStringExtra("label");
		subLabelId = getIntent().getStringExtra("subLabel");
		showContentType = getIntent().getStringExtra("showContentType");
        productShowType = getIntent().getIntExtra("productShowType", 0);
		if(StringUtil.isNull(labelId)){
			initToast("初始化错误！");
			finish();
		}
		
		initViews();
		initLocation();
		loadPage(pageIndex);
		
		requestLabels(labelRequestId);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 更换布局颜色方法
	 */
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton,
				R.drawable.t_back_new, R.drawable.black_back);
		FunctionPublic.setImageBg(mContext, addressImage,
				R.drawable.icon_location_white, R.drawable.black_location);
		FunctionPublic.setButtonBg(mContext, searchButton,
				R.drawable.liveservice_myappointment_search, R.drawable.black_liveservice_myappointment_search);
		FunctionPublic.setTextColor(titleText, FunctionPublic.getColorType());
	}

	/**
	 * Binds views, themes the top bars, configures shop or product mode, and wires the list's
	 * refresh, item-click and cart-layout listeners. responseHandler is created first because
	 * every request passes it to WebServicePool.
	 */
	private void initViews() {
		responseHandler = new ResponseHandler();
		addressImage = (ImageView) findViewById(R.id.takeaway_img_addressicon);
		topMenuLayout = (RelativeLayout) findViewById(R.id.takeaway_productlist_topmenubg);// 顶部布局
		categoryLayout = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_dyn_catrgory);// 分类布局
		backButton = (Button) findViewById(R.id.takeaway_productlist_btn_back);
		searchButton = (Button) findViewById(R.id.takeaway_productlist_btn_search);
		titleText = (TextView) findViewById(R.id.takeaway_productlist_title);
		categoryMoreLayout = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_dyn_catrgory_more);// 分类更多
		listView = (PullDownListView) findViewById(R.id.takeaway_productlist_listview);
		sortLayout = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_sort);// 排序布局
		soldHighText = (TextView) findViewById(R.id.takeaway_productlist_tv_soldhight);// 月售最高
		closestText = (TextView) findViewById(R.id.takeaway_productlist_tv_closest);// 距离最近
		sortText = (TextView) findViewById(R.id.takeaway_productlist_tv_sort);
		sortProductText = (TextView) findViewById(R.id.takeaway_productlist_tv_sort_product);
		sortRootLayout = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_sortroot);
		selectText = (TextView) findViewById(R.id.takeaway_shoplist_tv_select);// 请选择
		msgText = (TextView) findViewById(R.id.takeaway_shoplist_tv_msg);// 提示
		noDataLayout = (LinearLayout) findViewById(R.id.takeaway_shoplist_ll_nodata);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		loadDialog = createLoadingDialog(R.string.loaddata);
		cartLayout = (FrameLayout) findViewById(R.id.takeaway_productlist_fl_cart);
		cartCountText = (TextView) findViewById(R.id.takeaway_productlist_fl_tv_count);
		cartCountText.setVisibility(View.GONE);
		topCategoryLayout = (LinearLayout)findViewById(R.id.takeaway_productlist_ll_topcategory);
		// The cast requires selectText's background in the layout to be a GradientDrawable; the
		// theme color is written into it directly.
		GradientDrawable myGrad = (GradientDrawable)selectText.getBackground();
		myGrad.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		loadProgress.show(R.string.loaddata);
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Footer carrying the end-of-list notice; it is attached to the list only in product mode,
		// where showProductList toggles noticeLayout.
		footView = inflater.inflate(R.layout.takeaway_shoplist_foot, null);
		TextView noticeText = (TextView)footView.findViewById(R.id.tv_notice);
		noticeLayout = (LinearLayout)footView.findViewById(R.id.ll_notice);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, categoryLayout);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, categoryMoreLayout);
		
		// A missing sub-label becomes "0", and the top category row is shown only for "0".
		if(StringUtil.isNull(subLabelId)){
			subLabelId = "0";
		}
		if("0".equals(subLabelId)){
			topCategoryLayout.setVisibility(View.VISIBLE);
		}else{
			topCategoryLayout.setVisibility(View.GONE);
		}
		
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		categoryMoreLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		sortProductText.setOnClickListener(this);
		soldHighText.setOnClickListener(this);
		closestText.setOnClickListener(this);
		noDataLayout.setOnClickListener(null);
		titleText.setOnClickListener(this);
		selectText.setOnClickListener(this);
		cartLayout.setOnClickListener(this);

		// Product mode hides the shop sort dropdown and the distance sort, and shows the product
		// sort option instead.
		if ("2".equals(showContentType)) {//是商品
			sortLayout.setVisibility(View.GONE);
			sortProductText.setVisibility(View.VISIBLE);
			closestText.setVisibility(View.GONE);
			noticeText.setText("已经到底啦");
			listView.addFooterView(footView);
		} else {
			sortLayout.setVisibility(View.VISIBLE);
			sortProductText.setVisibility(View.GONE);
			closestText.setVisibility(View.VISIBLE);
		}

		// By the time of a footer refresh, pageIndex already points past the last non-empty page,
		// so this requests the next one.
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			@Override
			public void onFootRefresh() {
				loadPage(pageIndex);
			}
		});

		// Pull-down restarts from page 1, which also makes the loaders reset the paging cursors.
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadPage(1);
			}
		}, true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions are offset by one against shopList, so position 1 opens shopList[0];
				// positions past the list size, such as the footer row, are ignored. In product
				// mode ProductClickHandler handles taps instead.
				if (!"2".equals(showContentType)) {
					if (position > shopList.size()) {
						return;
					}
					Intent intent = new Intent(TakeAwayShopList.this, TakeawayShopDetail.class);
					intent.putExtra("shopId", shopList.get(position - 1).getShopId());
					startActivity(intent);
				}
			}
		});
		//计算购物车移动步长
		cartLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int screenWidth = getScreenSize(TakeAwayShopList.this)[0];
				// Example: a screen 1080 px wide with the cart's right edge at 1040 and width 120
				// gives 1080 − 1040 + 60 = 100, so hiding slides the cart until half its width is
				// past the screen edge.
				cartOffset = screenWidth - cartLayout.getRight() + cartLayout.getWidth()/2 ;// 购物车到屏幕右侧面的距离
				//移除原来的监听
				cartLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		setTopMenuViewColor();
	}

	/**
	 * 设置地址
	 */
	private void initLocation() {
		if (StringUtil.isNotNull(HQCHApplication.currentPosName)) {
			titleText.setText("" + HQCHApplication.currentPosName);// 初始化topTextView
			noDataLayout.setVisibility(View.GONE);
		} else {
			if (YYGYContants.LOCATION_DETAIL != null) {
				titleText.setText(StringUtil.isNull(YYGYContants.getAddressStr()) ? "定位失败"
						: YYGYContants.getAddressStr());// 初始化topTextView
				if (StringUtil.isNull(YYGYContants.getAddressStr())) {
					noDataLayout.setVisibility(View.VISIBLE);
					selectText.setVisibility(View.VISIBLE);
					msgText.setText("无法获取地址，请手动选择");
				} else {
					noDataLayout.setVisibility(View.GONE);
					if (StringUtil.isNull(HQCHApplication.currentLat)) {
						HQCHApplication.currentLat = "" + YYGYContants.LOCATION_DETAIL.getLatitude();
						HQCHApplication.currentLng = "" + YYGYContants.LOCATION_DETAIL.getLongitude();
					}
				}
			} else {
				titleText.setText("定位失败");
				initToast("您当前不支持定位,请进行相关设置");
				finish();
			}
		}
	}
	/**
	 * 刷新子分类列表布局
	 */
	private void refreshCategoryTabs() {
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		categoryLayout.removeAllViews();
		if (subCategoryList == null) {
			return;
		}
		// Example: seven sub-labels give countTemp 4, so entries 4 to 6 are never drawn, even when
		// one of them is the current sub-label.
		int countTemp = 4;//默认显示4条分类
		if (subCategoryList.size() <= 4) {
			countTemp = subCategoryList.size();
		}
		if(this.subCategoryList != null){
			for(int i = 0;i<this.subCategoryList.size();i++){
				if(subLabelId != null && this.subCategoryList.get(i) != null){
					if(subLabelId.equals(subCategoryList.get(i).getSubLabelId())){
						subCategoryList.get(i).setClick(true);
					}
				}
			}
		}

		for (int k = 0; k < countTemp; k++) {
			View view = mInflater.inflate(R.layout.takeaway_product_tablayout,
					null);
			TextView label = (TextView) view
					.findViewById(R.id.takeway_product_tab_tv_name);
			View line = (View) view.findViewById(R.id.takeway_product_tab_line);
			
			label.setText(subCategoryList.get(k).getSubLabelName());
			if(subCategoryList.get(k).isClick()){
				label.setAlpha(1);
				line.setVisibility(View.VISIBLE);
			}else{
				label.setAlpha(0.5f);
				line.setVisibility(View.GONE);
			}
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			params.weight = 1;
			categoryLayout.addView(view, params);
			// The tag holds the tab index so the click code can find its sub-label.
			view.setTag(k);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for(int j =0;j<subCategoryList.size();j++){
						subCategoryList.get(j).setClick(false);
					}
					subCategoryList.get((Integer) v.getTag()).setClick(true);
					refreshCategoryTabs();// 刷新分类布局
					subLabelId = subCategoryList.get((Integer) v.getTag()).getSubLabelId();// 用子分类标识
					loadPage(1);
				}
			});
		}
	}

	/**
	 * 加载商家列表
	 * @param requestId
	 */
	private void loadShopList(int requestId, int currPage, int pageSize) {
		if(!requesting){//不允许重复请求
			return;
		}
		requesting = false;
		if(currPage == 1){
			this.realPage = "1";
			this.realCount = "0";
			this.isRevert= "0";
		}
		Map<String,Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("memberId", getInfo().getUserId());
		paramMap.put("labelId", labelId);
		paramMap.put("sublabelId", subLabelId);
		paramMap.put("adCode", HQCHApplication.adCode);
		// Longitude first, then latitude, separated by a comma.
		paramMap.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);//经度+纬度
		paramMap.put("type", this.sortType);//排序类型 1默认排序
		paramMap.put("realPage", realPage);//1.第一次加载商品列表和搜索时传1，后续上拉加载更多时传上一次返回值
		paramMap.put("realCount", realCount);//0.第一次加载商品列表和搜索时传0，后续上拉加载更多时传上一次返回值
		paramMap.put("isRevert", isRevert);//0.第一次加载商品列表和搜索时传0，后续上拉加载更多时传上一次返回值
		paramMap.put("currPage", currPage);//第几页
		paramMap.put("pageSize", 10);//页大小
		WebServicePool servicePool = new WebServicePool(requestId,responseHandler, "json",map2Json(paramMap), "http://ws.shop.example", 
				YYGYContants.TAKEAWAY_BASE, shopListMethod);
		servicePool.doRequest(servicePool);
	}
	
	/**
	 * 	请求标签列表
	 */
	private void requestLabels(int requestId) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);// 经度+纬度
		paramMap.put("adCode", HQCHApplication.adCode);
		if ("2".equals(showContentType)) {
			paramMap.put("type", "2");
		}
		WebServicePool servicePool = new WebServicePool(requestId, responseHandler,
				"json", map2Json(paramMap), "http://ws.shop.example",
				YYGYContants.TAKEAWAY_BASE, labelListMethod);
		servicePool.doRequest(servicePool);
	}
	/**
	 * 刷新购物车数量
	 */
	private void refreshCartCount(){
		if(this.cartCount <= 0){
			this.cartCountText.setVisibility(View.GONE);
		}else{
			this.cartCountText.setVisibility(View.VISIBLE);
			if(cartCount > 99){
				this.cartCountText.setText("99+");
			}else{
				this.cartCountText.setText(""+cartCount);
			}
		}
	}
	
	/**
	 * 显示商店列表
	 * @param shopList 返回商店列表
	 */
	private void showShopList(ArrayList<TakeawayShopDetailVo> shopList,String result) {
		if (pageIndex == 1) {
			this.shopList.clear();
			this.realPage = "1";
			this.realCount = "0";
			this.isRevert= "0";
		}
		// The reply's top-level fields are read through TakeawayProductVo; if it does not parse,
		// totalCount, cartCount and the cursors keep their previous values.
		TakeawayProductVo vo = (TakeawayProductVo) JsonParserDyn.parseJson2Vo(result, TakeawayProductVo.class);
		if(vo != null){
			this.totalCount = vo.getCount();//总店铺数量
			this.cartCount = vo.getShopCartCount();//购物车数量
			this.realPage = vo.getRealPage();
			this.realCount = vo.getRealCount();
			this.isRevert = vo.getIsRevert();
		}
		
		if (shopList != null && shopList.size() > 0) {
			this.shopList.addAll(shopList);

			// Advanced only when items arrived, so an empty page leaves the next request on the
			// same page.
			pageIndex++;
		}
		if (productAdapter == null) {
			// totalCount is handed over only at creation; later pages do not pass it to the
			// adapter.
			productAdapter = new TakeAwayPorductAdapter(this,this.shopList,totalCount,1);
			listView.setAdapter(productAdapter);
		} else {
			productAdapter.notifyDataSetChanged();
		}
	
		refreshCategoryTabs();
		if (this.shopList.size() == 0) {
			HQCHApplication.instance.initToast("暂无内容", 0);
			noDataLayout.setVisibility(View.VISIBLE);
			selectText.setVisibility(View.GONE);
			msgText.setText("暂无商家");
			listView.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		if(this.shopList != null && this.shopList.size() >0){
			// With shops present PullDownListView compares the total with the loaded count; with
			// none it gets 0 and 0.
			listView.onFootNodata(totalCount, this.shopList.size());
		}else{
			listView.onFootNodata(0, 0);
		}
		
		// Re-enables list requests now that this reply is consumed.
		requesting = true;
	}
	
	/**
	 * Reads "shopCartCount" and updates the badge, then replaces subCategoryList with the reply's
	 * "labelList" and redraws the tabs when that list exists. A failed count parse is printed and
	 * the old count kept.
	 */
	private void parseCartCount(String result){
		try {
			this.cartCount = JsonParserDyn.parseJsonByNodeNameAsInt(result,
					"shopCartCount");
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshCartCount();
		
		ArrayList<TakeawayProductSubCategoryVo> subCategoryLists = (ArrayList<TakeawayProductSubCategoryVo>) JsonParserDyn
				.parseItem2Vo(result,
						new TypeToken<ArrayList<TakeawayProductSubCategoryVo>>() {
						}.getType(), "labelList");
		this.subCategoryList = subCategoryLists;
		if(this.subCategoryList != null){
			refreshCategoryTabs();
		}
	}
	
	/**
	 * 填充商品列表
	 * @param list
	 */
	private void showProductList(ArrayList<TakeawayProductVo> list,String result){
		if (pageIndex == 1) {
			productList.clear();
		}
		TakeawayProductVo vo = (TakeawayProductVo) JsonParserDyn.parseJson2Vo(result, TakeawayProductVo.class);
		if(vo != null){
			this.totalCount = vo.getCount();//总商品数量
			this.cartCount = vo.getShopCartCount();//购物车数量
			this.realPage = vo.getRealPage();
			this.realCount = vo.getRealCount();
			this.isRevert = vo.getIsRevert();
		}
		if (list != null && list.size() > 0) {
			productList.addAll(list);
			pageIndex++;
		}
		// Chosen once by productShowType: 1 uses the two-column grid adapter, anything else
		// PinnedAdapter. Both report taps to ProductClickHandler.
		if(listAdapter == null){
			if(productShowType == 1){//九宫格
				// Column width is the screen minus three 10dp gaps, halved; on a 1080 px screen
				// where dip2px(30) is 90, each column is (1080 − 90) / 2 = 495 px.
				int gvW = (YYGYContants.screenWidth - PublicUtil.dip2px(10 + 10 + 10)) / 2;
				listAdapter = new ShopProductFragmentRightNineAdapter(this, productList, false, gvW);
				((ShopProductFragmentRightNineAdapter)listAdapter).setProductItemClickListener(new ProductClickHandler());
			}else {//默认布局
				listAdapter = new PinnedAdapter(this, null, null,
						productList, "0", false, 1);
				((PinnedAdapter) listAdapter).setProductItemClickListener(new ProductClickHandler());
			}
			listView.setAdapter(listAdapter);
		}else{
			listAdapter.notifyDataSetChanged();
		}
		
		// pageIndex was already advanced above when items arrived, so this check sees 1 only when
		// the first page came back empty.
		if (pageIndex == 1 && subCategoryList != null && subCategoryList.size() > 0) {
			refreshCategoryTabs();
		}
		if (productList == null || productList.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			selectText.setVisibility(View.GONE);
			msgText.setText("暂无产品");
			listView.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// 隐藏加载更多，添加没有更多标记
		if(this.realCount == null){
			listView.onFootNodata(0, 0);
			noticeLayout.setVisibility(View.VISIBLE);
		}else{
			listView.onFootNodata(totalCount, productList.size());
			noticeLayout.setVisibility(View.GONE);
		}
		requesting = true;
		
	}
	/**
	 * 显示分类弹窗
	 */
	private void showCategoryPopup() {
		if (labelCategoryList.isEmpty()) {
			return;
		}
		if (categoryPopup == null) {
			View mView = LayoutInflater.from(this).inflate(R.layout.takeaway_product_popwindows_layout, null);
			categoryPopup = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// 设置listview
			View empty = mView.findViewById(R.id.takeaway_product_poplayout_viewempty);// 空view
			LinearLayout close = (LinearLayout) mView.findViewById(R.id.takeaway_product_poplayout_ll_close);// 关闭布局
			LinearLayout labelTabLayout = (LinearLayout) mView.findViewById(R.id.takeaway_product_poplayout_ll_dynroot);
			final PullDownListView listView = (PullDownListView) mView
					.findViewById(R.id.takeaway_product_poplayout_listview);
			final GridView gridView = (GridView) mView.findViewById(R.id.takeaway_product_poplayout_gridview);
			
			empty.setOnClickListener(this);
			close.setOnClickListener(this);
			categoryPopup.setContentView(mView);
			popListMode = false;
			for (int i = 0; i < labelCategoryList.size(); i++) {
				// 动态添加标题布局
				final TextView textView = new TextView(this);
				textView.setTextSize(12);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(FunctionPublic.convertColor("333333"));
				textView.setBackgroundColor(FunctionPublic.convertColor("F5F5F5"));
				LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(44));
				textView.setText("" + labelCategoryList.get(i).getLabelName());
				textView.setTag(i);
				if (i == 0) {
					textView.setBackgroundColor(FunctionPublic.convertColor("FFFFFF"));
					textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int k = 0; k < categoryTextViews.size(); k++) {
							categoryTextViews.get(k).setBackgroundColor(FunctionPublic.convertColor("F5F5F5"));
							categoryTextViews.get(k).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
						}
						v.setBackgroundColor(FunctionPublic.convertColor("FFFFFF"));
						((TextView) v).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						fillPopList(listView, gridView, popListMode, (Integer) v.getTag());
					}
				});
				categoryTextViews.add(textView);
				labelTabLayout.addView(textView, labelParams);
			}
			// 默认显示第一项
			fillPopList(listView, gridView, popListMode, 0);
			// 监听
			mView.setFocusable(true);
			mView.setFocusable(true);
			// 获取焦点
			mView.setFocusableInTouchMode(true);
			// Consumes every key, closing the popup on Back.
			mView.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						categoryPopup.dismiss();
					}
					return true;
				}
			});
			categoryPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
			categoryPopup.setAnimationStyle(R.style.mypopwindow_anim_top_style);// 设置动画
			PublicUtil.showAsDropDown(categoryPopup, topMenuLayout, 0, 0);
		
		} else {
			PublicUtil.showAsDropDown(categoryPopup, topMenuLayout, 0, 0);

		}
	}

	/**
	 * 填充弹出列表(根据第一行的类目不同,取相应位置的子类目填充)
	 * @param listView
	 * @param gridView
	 * @param popListMode
	 * @param index
	 */
	private void fillPopList(PullDownListView listView, GridView gridView,boolean popListMode,final int index){
		if (popListMode) {
			popAdapter = new TakeAwayPopAdapter(this, labelCategoryList.get(index).getTakeawayLabelSubList(),popListMode);
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			gridView.setAdapter(popAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					subLabelId = labelCategoryList.get(index).getTakeawayLabelSubList().get(position).getSubLabelId();
					labelId = labelCategoryList.get(index).getLabelId();
					loadPage(1);
					sortPopup.dismiss();
				}
			});
		} else {
			popAdapter = new TakeAwayPopAdapter(this,labelCategoryList.get(index).getTakeawayLabelSubList(), popListMode);
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			listView.setAdapter(popAdapter);
			listView.onFootNodata(0, 0);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// List positions are shifted by one against the sub-label list, so position 1
					// is the first sub-label.
					subLabelId = labelCategoryList.get(index).getTakeawayLabelSubList().get(position-1).getSubLabelId();
					labelId = labelCategoryList.get(index).getLabelId();
					loadPage(1);
					categoryPopup.dismiss();
					loadDialog.show();
				}
			});
		}
	}
	/**
	 * 显示排序弹窗
	 */
	private void showSortPopup() {
		if (sortPopup == null) {
			View mView = LayoutInflater.from(this).inflate(R.layout.takeaway_product_sort_poplayout, null);
			sortPopup = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			View empty = mView.findViewById(R.id.takeaway_product_popsort_view_empty);// 空view
			zongheText = (TextView) mView.findViewById(R.id.takeaway_product_popsort_tv_zhonghe);
			goodText = (TextView) mView.findViewById(R.id.takeaway_product_popsort_tv_good);
			lowPriceText = (TextView) mView.findViewById(R.id.takeaway_product_popsort_tv_lowprice);
			fastText = (TextView) mView.findViewById(R.id.takeaway_product_popsort_tv_fast);
			empty.setOnClickListener(this);
			zongheText.setOnClickListener(this);
			goodText.setOnClickListener(this);
			lowPriceText.setOnClickListener(this);
			fastText.setOnClickListener(this);
			mView.setFocusable(true);
			mView.setFocusable(true);
			// 获取焦点
			mView.setFocusableInTouchMode(true);
			mView.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						sortPopup.dismiss();
					}
					return true;
				}
			});
			PublicUtil.showAsDropDown(sortPopup, sortRootLayout, 0, 0);
		
		} else {
			PublicUtil.showAsDropDown(sortPopup, sortRootLayout, 0, 0);
		}
	}

	/**
	 * 点击方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeaway_productlist_btn_back:
			finish();
			break;
		case R.id.takeaway_productlist_btn_search:// 搜索
			Intent intent = new Intent(this, TakeawayproductSearchList.class);
			startActivity(intent);
			break;
		case R.id.takeaway_productlist_title:
		case R.id.takeaway_shoplist_tv_select:
			Intent intent2 = new Intent(this, InfoAddressSelect.class);
			intent2.putExtra("isTakeaway", "1");
			startActivityForResult(intent2, 1);
			break;
		case R.id.takeaway_productlist_ll_dyn_catrgory_more:
			showCategoryPopup();
			break;
		case R.id.takeaway_productlist_tv_soldhight:
			sortText.setTextColor(grayColor);
			soldHighText.setTextColor(darkColor);
			closestText.setTextColor(grayColor);
			sortProductText.setTextColor(grayColor);
			// The sold-high entry sends "2" for products and "5" for shops.
			if("2".equals(showContentType)){
				sortType = "2";
			}else{
				sortType = "5";//月售最高
			}
			loadPage(1);
			loadDialog.show();
			break;
		case R.id.takeaway_productlist_tv_closest:
			sortText.setTextColor(grayColor);
			soldHighText.setTextColor(grayColor);
			sortProductText.setTextColor(grayColor);
			closestText.setTextColor(darkColor);
			sortType = "6";//距离最近
			loadPage(1);
			loadDialog.show();
			break;
		// Only opens the dropdown and marks the sort bar; the reload happens when an option inside
		// it is picked.
		case R.id.takeaway_productlist_ll_sort:
			showSortPopup();
			sortText.setTextColor(darkColor);
			soldHighText.setTextColor(grayColor);
			closestText.setTextColor(grayColor);
			sortProductText.setTextColor(grayColor);
			break;
		case R.id.takeaway_productlist_tv_sort_product:
			sortText.setTextColor(grayColor);
			soldHighText.setTextColor(grayColor);
			closestText.setTextColor(grayColor);
			sortProductText.setTextColor(darkColor);
			sortType = "1";
			loadPage(1);
			loadDialog.show();
			break;
		// 弹窗分类点击
		case R.id.takeaway_product_poplayout_ll_close:
		case R.id.takeaway_product_poplayout_viewempty:
			categoryPopup.dismiss();
			break;
		// 排序点击
		case R.id.takeaway_product_popsort_view_empty:
			sortPopup.dismiss();
			break;
		case R.id.takeaway_product_popsort_tv_zhonghe:
			resetSortColors();
			zongheText.setTextColor(FunctionPublic.convertColor("FD8F33"));
			zongheText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.icon_check_orange),
					null);
			sortPopup.dismiss();
			sortText.setText("综合排序");
			sortType = "1";// 综合排序
			loadPage(1);
			loadDialog.show();
			break;
		case R.id.takeaway_product_popsort_tv_good:
			resetSortColors();
			goodText.setTextColor(FunctionPublic.convertColor("FD8F33"));
			goodText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.icon_check_orange),
					null);
			sortPopup.dismiss();
			sortText.setText("好评优先");
			sortType = "2";// 好评优先
			loadPage(1);
			loadDialog.show();
			break;
		case R.id.takeaway_product_popsort_tv_lowprice:
			resetSortColors();
			lowPriceText.setTextColor(FunctionPublic.convertColor("FD8F33"));
			lowPriceText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.icon_check_orange),
					null);
			sortPopup.dismiss();
			sortText.setText("起送价最低");
			sortType = "3";// 起送价最低
			loadPage(1);
			loadDialog.show();
			break;
		case R.id.takeaway_product_popsort_tv_fast:
			resetSortColors();
			fastText.setTextColor(FunctionPublic.convertColor("FD8F33"));
			fastText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.icon_check_orange),
					null);
			sortPopup.dismiss();
			sortText.setText("配送最快");
			sortType = "4";// 配送最快
			loadPage(1);
			loadDialog.show();
			break;
		
		case R.id.takeaway_productlist_fl_cart:
			if(getIsLoginInfo()){
				Intent cartIntent = new Intent(this, TakeawayShoppingCart.class);
				startActivityForResult(cartIntent, 2);
			}
			break;
		case R.id.takeaway_regular_pop_view_empty:
			if (regularPopup != null) {
				regularPopup.dismiss();
			}
			break;
		}
	}
	/**
	 * 加载某页的数据
	 */
	private void loadPage(int pageIndex){
		this.pageIndex = pageIndex;
		if("2".equals(showContentType)){
			loadProductList(productListRequestId);
		}else{
			loadShopList(shopRequestId, this.pageIndex, pageSize);
		}
	}
	/**
	 * 重置排序颜色为灰色
	 */
	private void resetSortColors(){
		zongheText.setTextColor(grayColor);
		goodText.setTextColor(grayColor);
		lowPriceText.setTextColor(grayColor);
		fastText.setTextColor(grayColor);
		sortProductText.setTextColor(grayColor);
		zongheText.setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);
		goodText.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
		lowPriceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		fastText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {// 选择处理
			if (StringUtil.isNull(HQCHApplication.currentPosName)) {
				titleText.setText("定位失败");
			} else {
				titleText.setText(HQCHApplication.currentPosName);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			loadPage(1);//刷新购物车数量
		}
	}
	
	/**
	 * The context must be an Activity for the cast; returns width and height in pixels.
	 */
	private int[] getScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[]{dm.widthPixels, dm.heightPixels};
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// hideTimer is non-null here: lastTouchTime starts at 0 and is set only together
				// with hideTimer, so the one-second window can only follow a scheduled timer.
				if (System.currentTimeMillis() - lastTouchTime < 1000) {
					hideTimer.cancel();
				}
				
				touchY = ev.getY();
				break;
				
			case MotionEvent.ACTION_MOVE:
				// Example: touchY 500 followed by a move event at 488 is a 12 px change, which
				// hides a visible cart.
				if (Math.abs(touchY - ev.getY()) > 10 && cartVisible) {
					hideCart(cartOffset);
				}
				touchY = ev.getY();
				break;
				
			case MotionEvent.ACTION_UP:
				if (!cartVisible) {
					lastTouchTime = System.currentTimeMillis();
					hideTimer = new Timer();
					// A cancelled Timer cannot be rescheduled, so each lift creates a new one.
					hideTimer.schedule(new RefreshTask(), 3000);
				}
				break;
		
			default:
				break;
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Slides the cart from offset back to its place while fading it from half to full opacity over
	 * 300 ms; fill-after keeps the end state.
	 */
	private void showCartIn(int offset) {
		cartVisible = true;
		TranslateAnimation translateAnimation = new TranslateAnimation(offset, 0, 0, 0);
		translateAnimation.setDuration(300);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
		alphaAnimation.setDuration(300);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillAfter(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		cartLayout.startAnimation(animationSet);
	}
	
	/**
	 * Reverse of showCartIn: slides the cart offset pixels right and fades it to half opacity,
	 * keeping that state after the animation ends.
	 */
	private void hideCart(int offset) {
		cartVisible = false;
		TranslateAnimation translateAnimation = new TranslateAnimation(0, offset, 0, 0);
		translateAnimation.setDuration(300);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
		alphaAnimation.setDuration(300);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillAfter(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		cartLayout.startAnimation(animationSet);
	}
	
	/**
	 * Receives taps from the product adapters, each identified by its index in productList. Add
	 * and remove record actionPosition and pendingAction before sending the cart request, so
	 * ResponseHandler can apply the change to that item when the reply arrives.
	 */
	class ProductClickHandler implements ProductItemClickListener {
		private ProductClickHandler() {
		}

		@Override
		public void onRegularClick(int position) {
			showRegularPopup(position);
		}

		@Override
		public void onPopClick(int position) {
			// Shows the product's sale time as the message and its week as the title; both button
			// handlers have empty bodies.
			DialogWithNewSysColor2.Builder builder = new DialogWithNewSysColor2.Builder(TakeAwayShopList.this, 1);
			builder.setMessage(productList.get(position).getSoldTime());
			builder.setTitle(productList.get(position).getWeek());
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							
						}
					});

			builder.setNegativeButton("知道了", new android.content.DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
				}
			});
			builder.create().show();
		}


		@Override
		public void onItemClick(String productId, String shopId) {
			Intent intent2 = new Intent(TakeAwayShopList.this, TakeAwayProductDetail.class);
			intent2.putExtra("productId", productId);
			intent2.putExtra("shopId", shopId);
			startActivity(intent2);
		}

		@Override
		public void onDelClick(int position) {
			loadDialog.show();
			actionPosition = position;// 记录操作位置
			pendingAction = -1;
			// An empty cart id is sent, so the product is identified by product and shop ids
			// alone.
			removeFromCart(removeFromCartRequestId, productList.get(position).getProductId(), "",
					productList.get(position).getShopId());
		}

		@Override
		public void onAddClick(int position, ImageView imageView) {
			// A null user id means no login, so the login screen opens instead of a cart request.
			if (getInfo().getUserId() == null) {
				Intent intent2 = new Intent(TakeAwayShopList.this, YYGYContants.getLoginClass());
				startActivity(intent2);
			} else {
				loadDialog.show();
				actionPosition = position;// 记录操作位置
				pendingAction = 1;
				// Empty standard ids and cart id add the product without any spec selection.
				addToCart(addToCartRequestId, productList.get(position).getProductId(), 
						"", "", productList.get(position).getShopId());
			}
		}
	};
	
	/**
	 * 请求商品
	 */
	private void loadProductList(int requestId) {
		if(!requesting){//不允许重复请求
			return;
		}
		requesting = false;
		if(pageIndex == 1){
			this.realPage = "1";
			this.realCount = "0";
			this.isRevert= "0";
		}
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", this.getInfo().getUserId());
		paramsMap.put("labelId", labelId);
		// Product requests use the key "subLabelId", shop requests "sublabelId".
		paramsMap.put("subLabelId", subLabelId);
		paramsMap.put("realPage", this.realPage);
		paramsMap.put("realCount", this.realCount);
		paramsMap.put("type", sortType);
		paramsMap.put("adCode", HQCHApplication.adCode);
		paramsMap.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);//经度+纬度
		paramsMap.put("currPage", pageIndex);
		paramsMap.put("pageSize", 20);
		WebServicePool servicePool = new WebServicePool(requestId, responseHandler,
				"json", map2Json(paramsMap), "http://ws.shop.example", 
				YYGYContants.TAKEAWAY_BASE, productListMethod);
		servicePool.doRequest(servicePool);
	}

	/**
	 * 	添加购物车
	 * @param requestId
	 * @param productId
	 * @param standardIds
	 * @param shoppingCartId
	 * @param shopId
	 */
	private void addToCart(int requestId, String productId, String standardIds,
			String shoppingCartId, String shopId) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", this.getInfo().getUserId());
		paramsMap.put("shopId", shopId);
		paramsMap.put("standardIds", standardIds);
		paramsMap.put("productId", productId);
		paramsMap.put("shoppingcartId", shoppingCartId);
		WebServicePool servicePool = new WebServicePool(requestId, responseHandler,
				"json", PublicUtil.map2Json(paramsMap),
				"http://ws.shop.example", YYGYContants.TAKEAWAY_BASE,
				addToCartMethod);
		servicePool.doRequest(servicePool);
	}
	/**
	 * 	从购物车中删除单个商品
	 * 
	 * @param requestId
	 * @param productId
	 * @param shoppingCardtId
	 * @param shopId
	 */
	private void removeFromCart(int requestId, String productId, String shoppingCardtId,
			String shopId) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", this.getInfo().getUserId());
		paramsMap.put("shopId", shopId);
		paramsMap.put("shoppingcartId", shoppingCardtId);
		paramsMap.put("productId", productId);
		WebServicePool servicePool = new WebServicePool(requestId, responseHandler,
				"json", PublicUtil.map2Json(paramsMap),
				"http://ws.shop.example", YYGYContants.TAKEAWAY_BASE,
				removeFromCartMethod);
		servicePool.doRequest(servicePool);
	}
	
	/**
	 * Shows the spec popup for productList[position] at the bottom of the screen, rebuilding it
	 * only when none exists or a different product was shown last. A rebuild resets the selection,
	 * draws the product header, and lays out each standard group's options in rows that wrap at
	 * the screen width. The confirm button adds the product with the selected standard ids.
	 */
	private void showRegularPopup(final int position) {
		if (regularPopup == null || regularPosition != position) {
			View mView = LayoutInflater.from(this).inflate(R.layout.takeaway_regular_pop_layout, null);
			regularPopup = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			View empty = mView.findViewById(R.id.takeaway_regular_pop_view_empty);// 空view
			LinearLayout rootLayout = (LinearLayout) mView.findViewById(R.id.takeaway_regular_pop_ll_dynroot);
			LinearLayout childRootLayout = (LinearLayout) mView.findViewById(R.id.takeaway_regular_pop_ll_rootview);
			ImageView productImageview = (ImageView) mView.findViewById(R.id.takeaway_regular_pop_iv);
			TextView productNameText = (TextView) mView.findViewById(R.id.takeaway_regular_pop_tv_name);
			final TextView regularText = (TextView) mView.findViewById(R.id.takeaway_regular_pop_tv_regular);
			final TextView priceText = (TextView) mView.findViewById(R.id.takeaway_regular_pop_tv_price);
			TextView selectedText = (TextView) mView.findViewById(R.id.takeaway_regular_pop_tv_selected);
			regularText.setVisibility(View.GONE);
			priceText.setVisibility(View.VISIBLE);
			priceText.setText(YYGYContants.moneyFlag + productList.get(position).getPrice());
			
			// A rebuilt popup starts with no selection; a reused popup keeps the previous one.
			selectedNames = "";// 已选规格名称字符串
			standardPrice = 0;// 已选择规格加价钱
			selectedIds = "";// 已选规格ID
			selectedText.setTag(position);
			Drawable myGrad = PublicUtil.getShapeBg(themeColor,
					themeColor, PublicUtil.dip2px(15), PublicUtil.dip2px(1));
			selectedText.setBackground(myGrad);
			selectedText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requires at least as many selected ids as groups. Because "".split(",") has
					// length 1, a one-group product would pass with nothing chosen, so the second
					// clause demands a non-empty selectedIds when there is one group. Example: two
					// groups and selectedIds "12" give 1 < 2, so the user is asked to choose.
					if (selectedIds.split(",").length >= productList.get((Integer)v.getTag()).getStandardList().size()
							&& (productList.get((Integer)v.getTag()).getStandardList().size() != 1 || !StringUtil
									.isNull(selectedIds))) {
						if (getInfo().getUserId() == null) {
							Intent intent2 = new Intent(TakeAwayShopList.this, YYGYContants.getLoginClass());
							startActivity(intent2);
							return;
						} else {
							try {
								loadDialog.show();
								pendingAction = 1;
								actionPosition = (Integer)v.getTag();
								addToCart(addToCartRequestId, productList.get((Integer)v.getTag()).getProductId(),
										selectedIds, "", productList.get((Integer)v.getTag()).getShopId());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The popup closes after a cart request is sent, but not when the login
						// screen opened.
						regularPopup.dismiss();
					} else {
						initToast("请选择规格");
					}
				}
			});
			// Picasso loads the preview with a default image as placeholder and on error, cropped
			// to fit and rounded at 8dp.
			this.prePicUrl = productList.get(position).getPrePicUrl();
			RequestCreator creator = Picasso.with(this).load(prePicUrl).error(R.drawable.def_images_100)
					.placeholder(R.drawable.def_images_100).fit().centerCrop();
			int radius = PublicUtil.dip2px(8);// 圆角半径
			creator.transform(new RoundTransform(radius)).into(
					productImageview);
			productNameText.setText(productList.get(position).getProductName());
			// Fewer than three groups let the body wrap its content; three or more get a fixed
			// 450dp body.
			if (productList.get(position).getStandardList().size() < 3) {
				ViewGroup.LayoutParams params = childRootLayout.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				childRootLayout.setLayoutParams(params);
			} else {
				ViewGroup.LayoutParams params = childRootLayout.getLayoutParams();
				params.height = PublicUtil.dip2px(450);
				childRootLayout.setLayoutParams(params);
			}
			empty.setOnClickListener(this);
			rootLayout.removeAllViews();

			selectedNames = "";// 已选规格名称字符串
			standardPrice = 0;// 已选择规格加价钱
			// Collects the options of all groups, so StandardClickListener can scan every
			// highlighted option in the popup.
			standardTextViews.clear();
			for (int i = 0; i < productList.get(position).getStandardList().size(); i++) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				View mView2 = mInflater.inflate(R.layout.dyn_standard_item, null);
				TextView standardText = (TextView)mView2.findViewById(R.id.dyn_standard_tv_standard);
				LinearLayout standardLayout = (LinearLayout)mView2.findViewById(R.id.dyn_standard_ll_root);
				standardText.setText(productList.get(position).getStandardList().get(i).getStandardTitle());
				
				standardLayout.removeAllViews();
				// standardRows is shared across groups, so clearing it here keeps one group's rows
				// out of the next.
				standardRows.clear();
				standardLayout.removeAllViews();
				// Options of this group only; the click listener resets just these when one is
				// picked.
				ArrayList<TextView> textList = new ArrayList<>();
				float contentWidth = 0;
				int currentRow = 0;
				for (int j = 0; j < productList.get(position).getStandardList().get(i).getDetailStandard().size(); j++) {
					float textWidth = FunctionPublic.getTextWidth(this,
							productList.get(position).getStandardList().get(i).getDetailStandard().get(j).getStandardName(), 14);
					// Each option adds its margin, text width and both paddings. Example with
					// margin 90, padding 15, text 200 px and a 1080 px screen: the running width
					// goes 320, 640, 960, then 1280 reaches 990, so the fourth option starts a new
					// row whose width restarts at 320.
					contentWidth = contentWidth + itemMargin + textWidth
							+ itemPadding * 2;
					if (contentWidth >= YYGYContants.screenWidth - itemMargin) {
						currentRow++;
						LinearLayout linearLayout = new LinearLayout(this);
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						standardRows.add(linearLayout);
						contentWidth = textWidth + itemMargin + itemPadding * 2;
					} else {
						// The first row is created lazily for the first option that fits.
						if (currentRow == 0 && standardRows.size() == 0) {
							LinearLayout linearLayout = new LinearLayout(this);
							linearLayout.setOrientation(LinearLayout.HORIZONTAL);
							standardRows.add(linearLayout);
						}
					}
					TextView styleText = new TextView(this);
					// Names of up to three characters get a fixed 68dp width so short options line
					// up; longer names wrap with side padding.
					if (productList.get(position).getStandardList().get(i).getDetailStandard().get(j).getStandardName().length() <= 3) {
						int width = PublicUtil.dip2px(68);
						int height = PublicUtil.dip2px(30);
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
								width, height);
						styleText.setLayoutParams(layoutParams);
						styleText.setGravity(Gravity.CENTER);
					} else {
						int height = PublicUtil.dip2px(30);
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, height);
						styleText.setLayoutParams(layoutParams);
						styleText.setPadding(itemPadding * 3, 0,
								itemPadding * 3, 0);
						styleText.setGravity(Gravity.CENTER);
					}
					styleText
							.setBackgroundResource(R.drawable.shape_standard_bg);
					FunctionPublic.setTextStyle(
							styleText,
							productList.get(position).getStandardList().get(i).getDetailStandard().get(j).getStandardName(), 
							"14", "333333", "0");
					styleText.setTag(productList.get(position).getStandardList().get(i).getDetailStandard().get(j));
					textList.add(styleText);
					standardTextViews.add(styleText);

					// Only options whose stock flag is "1" are clickable; the others are greyed
					// out with no listener.
					if ("1".equals(productList.get(position).getStandardList().get(i).getDetailStandard().get(j).getHaveStock())) {
						FunctionPublic.setTextColor(styleText, "333333");
						ArrayList<TakeawayStandardVo> detailList = productList.get(position).getStandardList();
						String price = productList.get(position).getPrice();
						styleText.setOnClickListener(new StandardClickListener(i, j, regularText, priceText, detailList, textList, price));
					} else {
						FunctionPublic.setTextColor(styleText, "d9d9d9");
						styleText.setOnClickListener(null);
					}

					standardRows.get(currentRow).addView(styleText);
					// The cast holds because addView converted the plain ViewGroup.LayoutParams
					// into LinearLayout.LayoutParams for this row.
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) styleText.getLayoutParams();
					lp.setMargins(itemPadding + itemPadding,
							itemPadding + itemPadding, 0, 0);
				}
				for (int m = 0; m < standardRows.size(); m++) {
					standardLayout.addView(standardRows.get(m));
				}

				rootLayout.addView(mView2);
			}
			
			// The popup is anchored to the bottom of the window through listView.
			regularPopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);// 需要指定Gravity,默认情况是center.
			
			// 监听
			mView.setFocusable(true);
			mView.setFocusable(true);
			// 获取焦点
			mView.setFocusableInTouchMode(true);
			mView.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						regularPopup.dismiss();
					}
					return true;
				}
			});
		} else {
			regularPopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);// 需要指定Gravity,默认情况是center.
		}
		// Recorded after showing, so the next call can tell whether the popup is for the same
		// product.
		regularPosition = position;

	}
	/**
	 * Runs on the Timer's background thread, so the cart animation is posted to the UI thread.
	 */
	class RefreshTask extends TimerTask {
		
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCartIn(cartOffset);
				}
			});
		}
	}
	/**
	 * 规格点击事件
	 *
	 */
	class StandardClickListener implements View.OnClickListener {
		private int position;
		private int standardPosition;
		private TextView regularText;
		private TextView priceText;
		private ArrayList<TakeawayStandardVo> detailList;
		private ArrayList<TextView> textList;
		private String price;

		public StandardClickListener(int position, int standardPosition,
				TextView regularText, TextView priceText,
				ArrayList<TakeawayStandardVo> detailList,
				ArrayList<TextView> textList, String price) {
			this.position = position;
			this.standardPosition = standardPosition;
			this.regularText = regularText;
			this.priceText = priceText;
			this.detailList = detailList;
			this.textList = textList;
			this.price = price;

		}

		@Override
		public void onClick(View v) {
			// textList and the group's detail list share their order, so index i reads the stock
			// flag of the option drawn at i.
			for (int i = 0; i < textList.size(); i++) {
				textList.get(i).setBackgroundResource(R.drawable.shape_standard_bg);
				if ("1".equals(detailList.get(position).getDetailStandard().get(i).getHaveStock())) {
					FunctionPublic.setTextColor((TextView) textList.get(i),
							"333333");
				} else {
					FunctionPublic.setTextColor((TextView) textList.get(i),
							"d9d9d9");
				}
			}
			
			detailList.get(position).setChooseRegular(detailList.get(position).getDetailStandard().get(standardPosition).getStandardName());
			detailList.get(position).setChoosePrice(detailList.get(position).getDetailStandard().get(standardPosition).getAddPrice());
			detailList.get(position).setChooseId(detailList.get(position).getDetailStandard().get(standardPosition).getStandardId());

			// The color written here is what the scan below matches against themeColor.
			FunctionPublic.setTextColor((TextView) v, HQCHApplication.PERSIONCENTER_TOP_COLOR);
			((TextView) v).setBackground(selectedBg);

			selectedNames = "";// 已选规格名称字符串
			standardPrice = 0;// 已选择规格加价钱
			selectedIds = "";// 已选规格ID

			// Example: options "Large" (+2) and "Spicy" (+1.5) highlighted with ids 3 and 7 and a
			// base price of "12.5" give "Large/Spicy", "3,7" and moneyFlag followed by 16.0.
			// Float.parseFloat throws if a price string is not numeric.
			for (int i = 0; i < standardTextViews.size(); i++) {
				if (standardTextViews.get(i).getCurrentTextColor() == themeColor) {
					if (StringUtil.isNull(selectedNames)) {
						selectedNames = selectedNames
								+ ((DetailStandardVo) standardTextViews.get(i).getTag()).getStandardName();
					} else {
						selectedNames = selectedNames + "/"
								+ ((DetailStandardVo) standardTextViews.get(i).getTag()).getStandardName();
					}
					if (StringUtil.isNull(selectedIds)) {
						selectedIds = selectedIds
								+ ((DetailStandardVo) standardTextViews.get(i).getTag())
										.getStandardId();
					} else {
						selectedIds = selectedIds
								+ ","
								+ ((DetailStandardVo) standardTextViews.get(i).getTag())
										.getStandardId();
					}
					standardPrice = standardPrice
							+ Float.parseFloat(((DetailStandardVo) standardTextViews.get(i).getTag()).getAddPrice())
							+ 0;
					regularText.setText(selectedNames);
					priceText.setText(YYGYContants.moneyFlag + (Float.parseFloat(price) +
							standardPrice));
				}
			}
			regularText.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Receives every web-service reply on the thread that created it, here the UI thread through
	 * initViews, with the request id in msg.what and the raw result under "soresult". The list
	 * cases finish the refresh indicators first. On error they show a retry view that reloads from
	 * page 1; on success they parse the cart count and sub-labels before the list itself.
	 */
	class ResponseHandler extends Handler {
		private ResponseHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle data = msg.getData();
			String result = data.getString("soresult");
			
			switch (msg.what) {
			case shopRequestId:// 商铺列表请求ID
				loadDialog.hide();
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();
				// A reply counts as failed when it equals one of the request layer's no-data or
				// error markers, or fails checkResult.
				if (WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)
						|| !YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true, false,
							"255");
					loadDialog.hide();
					// Re-enabled here because showShopList, which normally does it, is not reached
					// on failure.
					requesting = true;

					loadProgress
							.setInterfaceRef(new IReloadDataProgress() {
								@Override
								public void reloadData() {
									loadProgress
											.show(R.string.loaddata,
													true,
													true,
													"255");
									// The retry calls loadShopList directly with page 1, so the
									// cursors are reset as well.
									pageIndex = 1;
									loadShopList(shopRequestId, pageIndex, pageSize);
								}
							});

				} else {
					loadProgress.hidden();
					parseCartCount(result);
					ArrayList<TakeawayShopDetailVo> shopList1 = (ArrayList<TakeawayShopDetailVo>) JsonParserDyn
							.parseItem2Vo(
									result,
									new TypeToken<ArrayList<TakeawayShopDetailVo>>() {
									}.getType(), "shopList");
					showShopList(shopList1,result);
				}
				break;
			case labelRequestId://分类列表请求
				if (WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)
						|| !YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true,
							false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata,
									true, true,
									"255");
							pageIndex = 1;
							requestLabels(labelRequestId);
						}
					});
				} else {
					categoryList = (ArrayList<TakeawayProductCategoryVo>) JsonParserDyn
							.parseItem2Vo(result,
									new TypeToken<ArrayList<TakeawayProductCategoryVo>>() {
									}.getType(), "labelList");
					// labelCategoryList keeps its old contents when the list could not be read.
					if (categoryList != null) {
						labelCategoryList.clear();
						labelCategoryList.addAll(categoryList);
					}
				}
				break;
			//商品列表
			case productListRequestId:// 商品列表请求ID
			// Shares the product handling with productListRequestId.
			case productPageRequestId:
				loadDialog.hide();
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();
				if (WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)
						|| !YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true, false,
							"255");
					requesting = true;
					loadProgress
							.setInterfaceRef(new IReloadDataProgress() {
								@Override
								public void reloadData() {
									loadProgress
											.show(R.string.loaddata,
													true,
													true,
													"255");
									pageIndex = 1;
									loadProductList(productListRequestId);
								}
							});

				} else {
					loadProgress.hidden();
					listView.onFootRefreshComplete();
					parseCartCount(result);
					ArrayList<TakeawayProductVo> productList1 = (ArrayList<TakeawayProductVo>) JsonParserDyn
							.parseItem2Vo(
									result,
									new TypeToken<ArrayList<TakeawayProductVo>>() {
									}.getType(), "productList");
					showProductList(productList1,result);
				}
				break;
			case addToCartRequestId:// 添加购物车请求ID
				loadDialog.hide();
				if (YYGYContants.checkResult(result)) {
					// Applies the pending +1 to the tapped product and to the badge only after the
					// server confirms; listAdapter exists only in product mode, where these taps
					// come from.
					productList.get(
							actionPosition).setShopCartCount(
							productList.get(
									actionPosition)
									.getShopCartCount() + pendingAction);
					listAdapter.notifyDataSetChanged();

					cartCount += pendingAction;
					refreshCartCount();
				} else {
					initToast("操作失败");
				}
				break;
			case removeFromCartRequestId:// 删除购物车请求ID
				loadDialog.hide();
				if (YYGYContants.checkResult(result)) {
					// Same adjustment with pendingAction -1 after a confirmed removal.
					productList.get(
							actionPosition).setShopCartCount(
							productList.get(
									actionPosition)
									.getShopCartCount()
									+ pendingAction);
					listAdapter.notifyDataSetChanged();				
					
					cartCount += pendingAction;
					refreshCartCount();
				} else {
					initToast("操作失败");
				}
				break;
			case cartRequestId:
				// Only a result that passes checkResult updates the badge and sub-label tabs.
				if(YYGYContants.checkResult(result)){
					parseCartCount(result);
				}
				break;
			}
		}
	}
}
