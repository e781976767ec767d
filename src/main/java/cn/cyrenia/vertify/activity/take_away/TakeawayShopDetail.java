/*
 * Shows one takeaway shop, taking its id from the launching Intent, and keeps the page in step
 * with the server. Every remote call is built by a request method and sent through WebServicePool.
 * Its reply comes back to ResultHandler, whose switch on the message `what` picks how to handle
 * it. The shop-detail reply fills the header through updateViews, and on the first load it also
 * builds the three ViewPager pages. The cart reply rewrites shopcartList, sendPrice, packName and
 * freeDeliveryMsg, then redraws the bottom bar and, once it exists, the cart popup. A scroll
 * listener and slidePage move the header between an expanded and a collapsed state, recorded in
 * `collapsed`, which the back button and back key both read.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.StatusBarUtil;
import cn.cyrenia.mcd.util.StatusBarUtils;
import cn.cyrenia.mcd.util.imge.BlurTransformation;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyCarsVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopDetailVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopcartVo;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollAbleFragment;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollableLayout;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.xmpp.XChatAct;
import cn.cyrenia.vertify.adapter.MyFragmentPagerAdapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves the views of the main layout and of the cart popup, dispatching on the view
 * id.
 */
public class TakeawayShopDetail extends FragmentActivity implements OnClickListener {
	/**
	 * Each request code is passed to WebServicePool as the Message `what` and selects a case in
	 * ResultHandler, so the seven codes must stay distinct constants; the paired string names the
	 * remote operation called.
	 */
	private final int shopDetailRequest = 1;
	private final String shopDetailMethod = "getTakeawayShopDetail";

	private final int cartRequest = 2;
	private final String cartMethod = "getTakeawayShoppingcart";

	private final int collectRequest = 3;
	private final String collectMethod = "takeawayCollectionShop";

	private final int removeRequest = 4;
	private final String removeMethod = "removeSingleProductFromShopcart";

	private final int addRequest = 5;
	private final String addMethod = "takeawayAddToShoppingcart";

	private final int deleteRequest = 6;
	private final String deleteMethod = "deleteShoppingcartShop";

	private final int couponRequest = 7;
	private final String couponMethod = "getTakeawayCoupon";

	/**
	 * Request code for startActivityForResult, matched only in onActivityResult, so sharing the
	 * value 1 with shopDetailRequest does not clash with the handler codes.
	 */
	private final int loginRequest = 1;

	/**
	 * Package-fee label read from the cart reply node showPackName; the popup shows it only when
	 * it is non-empty.
	 */
	private String packName;
	private ClientPersionInfo clientInfo;
	private LayoutInflater inflater;
	private Display display; // 屏幕信息

	private TakeawayProductFragment productFragment; // 商品fragment
	/**
	 * List order is the tab order: index 0 products, 1 comments, 2 shop detail; onPageSelected
	 * looks fragments up by page index.
	 */
	private List<ScrollAbleFragment> fragments = new ArrayList<>(); // ViewPage的Fragmengts
	private ArrayList<String> fragmentTitles = new ArrayList<>();// 这里用来装载ViewPage的标题
	private LinearLayout tabbarLayout; // 主tabbar父布局
	private LinearLayout oneLayout, twoLayout, threeLayout; // tab布局

	private TextView tabOneText, tabTwoText, tabThreeText;
	private TextView titleText, rootTitleText;// 标题
	private RemoteImageView headImage,bgImage;
	private View headView;
	private TextView noticeText, rootNoticeText;
	private View line1View, line2View, line3View;
	private TextView commScoreText, soldCountText, activityText, activityNumText; // 评分、销量、活动详情(简单)、活动数量
	private TextView commExceptText; // 评分标签
	private LinearLayout activityLayout; // 活动条父布局
	private ImageView activityIcon;// 活动icon（动态修改）
	private LinearLayout rootDynActivityLayout; // 动态活动父控件
	private View activityItemView, couponItemView, msgView, rootLineView; // 动态活动子控件
	private ScrollView cartScrollView;
	private FrameLayout headFrame;// 头像FrameLayout

	private LinearLayout msgLayout, rootMsgLayout; // 信息条（营业时间、公告）父布局
	private TextView commNumText, rootOpenTimeText;// 评论数、营业时间播报
	private LinearLayout rootOpenTimeLayout;
	private LinearLayout rootShopTypeLayout;

	private RelativeLayout topTranLayout;
	private View topTransparentView;

	// 优惠券
	private LinearLayout dynCouponLayout, rootCouponLayout;
	private View rootCouponView;
	private HorizontalScrollView couponScroll;

	/**
	 * Null until the first successful shop-detail reply; the message, search and slide-up paths
	 * check for null before reading it.
	 */
	private TakeawayShopDetailVo shopDetailVo;
	private ArrayList<BuyCarsVo> buyCars = new ArrayList<BuyCarsVo>();
	private ResultHandler handler;
	private ScrollableLayout scrollableLayout;

	private ViewPager viewPager;
	private ArrayList<LinearLayout> lineLayouts = new ArrayList<LinearLayout>();
	/**
	 * Replaced as a whole on every cart reply; every reader uses only element 0, treating it as
	 * this shop's cart.
	 */
	private ArrayList<TakeawayShopcartVo> shopcartList = new ArrayList<TakeawayShopcartVo>(); // 购物车列表
	private ArrayList<TextView> firstTextViews = new ArrayList<TextView>();
	private ArrayList<TextView> secondTextViews = new ArrayList<TextView>();
	private TextView packFeeText, packFeeNameText; // 打包费及名称
	private String shopId, defaultCode = "12453";
	private LinearLayout bottomLayout, cartLayout;
	private LinearLayout cartPackFeeLayout; // 打包费
	/**
	 * Delivery fee string from the cart reply; the value "0" switches the fee labels to the
	 * free-delivery text, any other value is appended after the money flag.
	 */
	private String sendPrice; // 配送费
	private LinearLayout downLayout;
	private RelativeLayout upLayout;
	private RelativeLayout rootView;
	private String pendingText = "", tempText = "";
	private TextView reserveMsgText;
	private Button backButton;

	private TextView searchText;

	private FrameLayout topBgFrame, topContentFrame;

	// 底部条
	private LinearLayout cartShopcartLayout;
	private TextView bottomCountText, bottomSaleText; // 数量，月售
	private ImageView cartIcon;
	private TextView bottomSelfTypeText;
	private TextView freeDeliveryText;
	private String freeDeliveryMsg; // 免配送描述信息
	private TextView originalPriceText;
	private TextView bottomPriceText, bottomSendPriceText, bottomCommitText;
	private View bottomLineView, cartLineView;

	// 购物车底部条
	private TextView cartSelfTakeText, cartFreeDeliveryText, cartSendPriceText, cartPriceText, cartOriginalPriceText, cartCountText, cartCommitText;

	/**
	 * Set once the cart popup has been inflated; from then on every cart reply also redraws the
	 * popup, and nothing shown here sets it back to false.
	 */
	private boolean cartNeedsRefresh = false; // 购物车弹框已创建，收到购物车数据时同步刷新弹框

	private LinearLayout topbarLayout, searchLayout;
	private LinearLayout cartDynRootLayout; // 购物车动态层级
	private ImageView searchIcon, searchIcon2, favIcon, msgIcon;
	private int lastScrollY;// 存储上次滑动的距离

	/**
	 * Comma-joined product ids and cart ids rebuilt on each cart reply and handed to the order
	 * screen on checkout.
	 */
	private String productIds, shopCartIds; // 用来存储商品详情的一些属性，用来跳时提交订单

	private TextView rootCommScoreText, rootCommExceptText, rootCommScoreLabel; // 评分+评价
	private LinearLayout rootCommScoreLayout; // 整体评分
	private LinearLayout commScoreLayout; // 评论条

	private TextView reduceText; // 减免
	private TextView cartReduceText;
	/**
	 * Start value of the slide-down translationY animation; nothing here changes it from 0, so the
	 * slide starts from the resting position.
	 */
	private int scrollStartY = 0;

	/**
	 * Pull fraction from 0 to 1 computed in onScrollMove, driving the head offset and the fades.
	 */
	private float scrollRatio;

	private int headExpandHeight = PublicUtil.dip2px(40);

	private boolean flagB = false;
	/**
	 * Horizontal head offset computed in onScrollMove; onScrollDown reuses it as the start of the
	 * head animation so the collapse continues from where the drag left the head.
	 */
	private int translateX = 0;// 头像移动距离
	private int smallMargin = PublicUtil.dip2px(10); // 小间距
	/**
	 * Mirrors the shop's isCollection flag, then is flipped after each successful collect reply;
	 * it decides both the operation sent and which favourite icon is drawn.
	 */
	private boolean favorited; // 是否已经收藏

	/**
	 * Guards the one-time creation of the pager fragments, since updateViews runs again after
	 * every shop-detail reply.
	 */
	private boolean firstLoad = true;// 是否是第一次加载进来（主要用来初始化ViewPager的Fragment）
	private ImageView operateTypeIcon;// 营业类型图标

	private TextView restText;// 休息
	private ScrollView underScrollView;

	private int unusedCounter = 0;
	/**
	 * Scroll distance for a full header transition; onScroll recomputes it as 132dp or 152dp
	 * before each use, so this starting value is overwritten.
	 */
	private int expandHeight = 132;// onScroll时的展开高度
	/**
	 * True while the header is collapsed; the back button and back key expand the page in that
	 * state instead of finishing.
	 */
	private boolean collapsed = false;// 是否已收起

	private PopupWindow shopDetailPopup;
	private View cartPopupView;
	/**
	 * Created on the first showCartPopup call and reused afterwards; its child-view fields stay
	 * null until then.
	 */
	private PopupWindow cartPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_shopdetail_layout);

		// The shop id must be read before init, because init ends by requesting the shop detail
		// with it.
		shopId = getIntent().getStringExtra("shopId");

		init();
		// Status-bar styling runs after init, so the layout measurements in init use the status
		// bar height as reported before this call.
		StatusBarUtils.with(this).setColor(0, YYGYContants.COLOR_TYPE_BLACK).init(false); // 状态栏设置
	}

	/**
	 * @Description 初始化
	 */
	public void init() {
		// 屏幕信息
		display = getWindowManager().getDefaultDisplay();

		// A null user id from ClientPersionInfo is treated as logged out wherever this class
		// checks login.
		clientInfo = new ClientPersionInfo(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewPager = (ViewPager) findViewById(R.id.takeaway_shopdetail_viewpager);

		tabOneText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_item_one);
		tabTwoText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_item_two);
		tabThreeText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_item_three);

		topTransparentView = (View) findViewById(R.id.takeaway_shopdetail_rel_top_tran);

		commScoreLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_commscore);
		rootCommScoreLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_root_commscore);
		headImage = (RemoteImageView) findViewById(R.id.takeaway_shopdetail_iv_head);
		bgImage = (RemoteImageView) findViewById(R.id.takeaway_shopdetail_iv_bg);
		
		oneLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_one);
		twoLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_two);
		threeLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_three);
		rootOpenTimeLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_root_opentime);
		line1View = (View) findViewById(R.id.takeaway_shopdetail_view_line1);
		line2View = (View) findViewById(R.id.takeaway_shopdetail_view_line2);
		line3View = (View) findViewById(R.id.takeaway_shopdetail_view_line3);
		rootLineView = (View) findViewById(R.id.takeaway_shopdetail_tv_root_line);

		scrollableLayout = (ScrollableLayout) findViewById(R.id.takeaway_shopdetail_scrollAbleLayout);

		rootView = (RelativeLayout) findViewById(R.id.takeaway_shopdetail_rel_root);

		// The handler must exist before the first request, because every request method passes it
		// to WebServicePool.
		handler = new ResultHandler();

		downLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_dowm);
		upLayout = (RelativeLayout) findViewById(R.id.takeaway_shopdetail_rel_up);
		headFrame = (FrameLayout) findViewById(R.id.takeaway_shopdetail_fl_head);

		msgLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_msg);
		activityLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_activitay);
		rootTitleText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_root_title);
		activityIcon = (ImageView) findViewById(R.id.takeaway_shopdetail_iv_activity);
		dynCouponLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_dyncoupon);
		underScrollView = (ScrollView) findViewById(R.id.takeaway_shopdetail_scrollview_under);
		commScoreLabelText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_commscoretxt);
		rootCommScoreLabel = (TextView) findViewById(R.id.takeaway_shopdetail_tv_root_commscoretxt);
		reduceText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_reduce);

		freeDeliveryText = (TextView) findViewById(R.id.takeaway_shopdetail_bottom_tv_freedelivery);

		rootShopTypeLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_root_shoptype);
		tabbarLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_tabbar);

		topbarLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_topbar);
		bottomLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_bottom);
		cartLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_cart);
		reserveMsgText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_reservemsg);

		topBgFrame = (FrameLayout) findViewById(R.id.fl_top_bg);
		topContentFrame = (FrameLayout) findViewById(R.id.fl_topcontent);

		backButton = (Button) findViewById(R.id.takeaway_shopdetail_btn_back);
		searchIcon = (ImageView) findViewById(R.id.takeaway_shopdetail_icon_search);
		searchIcon2 = (ImageView) findViewById(R.id.takeaway_shopdetail_icon_search2);
		msgIcon = (ImageView) findViewById(R.id.takeaway_shopdetail_icon_msg);
		favIcon = (ImageView) findViewById(R.id.takeaway_shopdetail_icon_fav);

		searchLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_search);
		searchText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_search);

		rootCouponLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_root_coupon);
		couponScroll = (HorizontalScrollView) findViewById(R.id.takeaway_shopdetail_sv_root_coupon);
		bottomCommitText = (TextView) findViewById(R.id.takeaway_shopdetail_bottom_tv_commit);
		bottomCountText = (TextView) findViewById(R.id.takeaway_shopdetail_bottom_tv_count);
		bottomSelfTypeText = (TextView) findViewById(R.id.takeaway_shopdetail_bottom_tv_selftype);
		bottomSendPriceText = (TextView) findViewById(R.id.takeaway_shopdetail_bottom_tv_sendprice);
		cartIcon = (ImageView) findViewById(R.id.takeaway_shopdetail_bottom_iv_cart); // 购物车图标
		bottomPriceText = (TextView) findViewById(R.id.takeaway_shopdetail_bottom_tv_price); // 购物车上价格
		originalPriceText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_oriprice);
		bottomLineView = (View) findViewById(R.id.takeaway_shopdetail_bottom_line);
		bottomSaleText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_bottomsale);
		operateTypeIcon = (ImageView) findViewById(R.id.takeaway_shopdetail_iv_type);

		restText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_rest);
		commNumText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_commnum);
		activityNumText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_activitynum);
		rootOpenTimeText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_root_opentime);
		rootNoticeText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_root_notice);
		soldCountText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_soldcount);
		titleText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_title);
		rootTitleText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_root_title);

		noticeText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_notice);
		activityText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_activity);
		commScoreText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_commscore);
		commExceptText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_commexcept);
		rootCommExceptText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_root_commexcept);
		rootCommScoreText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_root_commscore);
		rootCouponView = (View) findViewById(R.id.takeaway_shopdetail_view_root_coupon);
		
		// 动态活动
		rootDynActivityLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_rootdyn_activity);
		// 条信息
		msgView = (View) findViewById(R.id.takeaway_shopdetail_view_msg);
		headView = (View) findViewById(R.id.takeaway_shopdetail_view_head);
		rootMsgLayout = (LinearLayout) findViewById(R.id.takeaway_shopdetail_ll_root_msg);

		topTranLayout = (RelativeLayout) findViewById(R.id.takeaway_shopdetail_rel_toptran);
		// This listener and the clicks registered below all land in onClick, which switches on the
		// view id.
		topTranLayout.setOnClickListener(this);

		oneLayout.setOnClickListener(this);
		twoLayout.setOnClickListener(this);
		threeLayout.setOnClickListener(this);

		upLayout.setOnClickListener(this);
		downLayout.setOnClickListener(this);
		topTransparentView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		reduceText.setVisibility(View.GONE);
		
		searchIcon.setOnClickListener(this);
		searchIcon2.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		rootDynActivityLayout.setOnClickListener(this);
		msgIcon.setOnClickListener(this);
		favIcon.setOnClickListener(this);
		headView.setOnClickListener(this);
		msgView.setOnClickListener(this);

		// The collapsed-state info strip starts fully transparent; onScrollMove fades it in while
		// the user pulls, and slidePage animates it.
		rootMsgLayout.setAlpha(0);
		// 设置viewpager的滑动监听
		viewPager.addOnPageChangeListener(new MyPagerChangeListener());
		// A limit of 3 with three pages keeps every page resident, so switching tabs does not
		// rebuild the fragments the scroll helper points at.
		viewPager.setOffscreenPageLimit(3); // 设置缓存fragment的个数

		// Releasing a touch on the upper area expands the page again; returning false lets the
		// event carry on to normal click handling.
		upLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					slidePage("up");
				}
				return false;
			}
		});

		// Header click-expand height of 152dp, the same value onScroll uses for expandHeight when
		// the activity overlay is visible.
		scrollableLayout.setClickHeadExpand(PublicUtil.dip2px(152));

		setScrollListener();

		// The first tab starts highlighted; all three underline views get the theme colour here,
		// and onPageSelected only toggles which one is visible.
		FunctionPublic.setTextColor(tabOneText,HQCHApplication.PERSIONCENTER_TOP_COLOR);// 默认选中第一个
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, line1View);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, line2View);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, line3View);
		
		// Both bars are sized as their dp height plus the status bar height, with top padding so
		// their content sits below the status bar; the scrollable layout gets the same top padding
		// so its content starts under the 44dp bar.
		topbarLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(44) + StatusBarUtil.getStatusBarHeight(this)));
		topbarLayout.setPadding(0,  StatusBarUtil.getStatusBarHeight(this), 0,	0);
		topBgFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(150) + StatusBarUtil.getStatusBarHeight(this)));
		topContentFrame.setPadding(0,  StatusBarUtil.getStatusBarHeight(this), 0,	0);
		scrollableLayout.setPadding(0, PublicUtil.dip2px(44) + StatusBarUtil.getStatusBarHeight(this), 0, 0);
		
		// The shop detail is requested last, once every view and the handler are ready for the
		// reply.
		requestShopDetail(shopDetailRequest);
	}

	/**
	 * @Description 请求商铺信息
	 */
	private void requestShopDetail(int what) {
		// The member id is null when logged out; location is sent as "longitude,latitude" from the
		// application's current fix.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", clientInfo.getUserId());
		map.put("shopId", shopId);
		map.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);

		// The reply, keyed by `what`, arrives on the handler, where the shopDetailRequest case
		// parses it and calls updateViews.
		WebServicePool webServicePool = new WebServicePool(what, handler,
				"json", PublicUtil.map2Json(map),
				"http://ws.takeaway.example",
				YYGYContants.TAKEAWAY_BASE, shopDetailMethod);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * @Description 请求优惠券
	 */
	private void requestCoupon(int what, String couponId, String isPlatForm) {
		// Claims one coupon; isPlatForm is sent as a string because the click handler concatenates
		// it with "".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", clientInfo.getUserId());
		map.put("couponId", couponId);
		map.put("isPlatForm", isPlatForm);

		WebServicePool webServicePool = new WebServicePool(what, handler,
				"json", PublicUtil.map2Json(map),
				"http://ws.takeaway.example",
				YYGYContants.TAKE_AWAY, couponMethod);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * @Description 请求收藏
	 */
	private void requestCollect(int what, Boolean isCollected) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", clientInfo.getUserId());
		map.put("shopId", shopId);
		// Operation "0" is sent when the shop is already collected, which cancels it, and "1"
		// otherwise, which adds it.
		map.put("operation", isCollected ? "0" : "1");

		WebServicePool webServicePool = new WebServicePool(what, handler,
				"json", PublicUtil.map2Json(map),
				"http://ws.takeaway.example",
				YYGYContants.TAKEAWAY_BASE, collectMethod);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * @Description 获取购物车
	 */
	private void requestCart(int what) {
		// Fetches this shop's cart; called on resume, after login, after every add, remove or
		// clear, and from the product fragment's add callback.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", clientInfo.getUserId());
		map.put("shopId", shopId);
		map.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);

		WebServicePool webServicePool = new WebServicePool(what, handler,
				"json", PublicUtil.map2Json(map),
				"http://ws.takeaway.example",
				YYGYContants.TAKEAWAY_BASE, cartMethod);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * @Description 移除单条商品
	 */
	private void requestRemoveProduct(int what, String productId, String shoppingcartId) {
		// Expects shopDetailVo to be loaded; when the shop is resting (isRest "1") it returns
		// without sending and without any message.
		if ("1".equals(shopDetailVo.getIsRest())) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", clientInfo.getUserId());
		map.put("shopId", shopId);
		map.put("shoppingcartId", shoppingcartId);
		map.put("productId", productId);

		WebServicePool webServicePool = new WebServicePool(what, handler,
				"json", PublicUtil.map2Json(map),
				"http://ws.takeaway.example",
				YYGYContants.TAKEAWAY_BASE, removeMethod);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * @Description 删除购物车（清空）
	 */
	private void requestDeleteCart(int what, String shopId) {
		// Clears the whole cart for the given shop id; the only caller passes the activity's own
		// shopId.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", clientInfo.getUserId());
		map.put("shopId", shopId);

		WebServicePool webServicePool = new WebServicePool(what, handler,
				"json", PublicUtil.map2Json(map),
				"http://ws.takeaway.example",
				YYGYContants.TAKEAWAY_BASE, deleteMethod);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * @Description 添加商品进购物车
	 */
	private void requestAddProduct(int what, String productId, String standardIds, String shoppingcartId) {
		// The same resting-shop guard as removal: nothing is sent while isRest is "1".
		if ("1".equals(shopDetailVo.getIsRest())) { // 休息
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", clientInfo.getUserId());
		map.put("shopId", shopId);
		// The cart popup's plus button passes an empty standardIds, re-adding an existing cart
		// line by its shoppingcartId.
		map.put("standardIds", standardIds);
		map.put("productId", productId);
		map.put("shoppingcartId", shoppingcartId);

		WebServicePool webServicePool = new WebServicePool(what, handler,
				"json", PublicUtil.map2Json(map),
				"http://ws.takeaway.example",
				YYGYContants.TAKEAWAY_BASE, addMethod);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * Redraws the header from shopDetailVo after each successful detail reply, the first load and
	 * each coupon claim. Dynamic containers are cleared before inflating, so repeat calls do not
	 * duplicate rows. The pager and the cart-bar click are set up at the end, which means taps on
	 * the cart bar do nothing before the first detail arrives.
	 */
	private void updateViews() {

		// 预定
		if (StringUtil.isNotNull(shopDetailVo.getUnBusinessReserveTime())) {
			// The reservation note appears only when the shop reports a reservation start time.
			reserveMsgText.setText("接受预定中，" + shopDetailVo.getUnBusinessReserveTime() + "起送");
			reserveMsgText.setVisibility(View.VISIBLE);
		} else {
			reserveMsgText.setVisibility(View.GONE);
		}

		// 商铺头像
		FunctionPublic.setImageUrl(TakeawayShopDetail.this, headImage, shopDetailVo.getLogoUrl(), false, PublicUtil.dip2px(4));

		// Blurred background image with the default drawable used both as placeholder and on load
		// error.
		Picasso.with(this).load(shopDetailVo.getBgUrl()).error(R.drawable.def_images_100).placeholder(R.drawable.def_images_100).fit().centerCrop()
		.transform(new BlurTransformation(TakeawayShopDetail.this)).into(bgImage);
		
		// 评论分评价 文字
		commScoreLabelText.setVisibility(View.VISIBLE);

		// 营业类型
		if ("1".equals(shopDetailVo.getOperateType())) {
			operateTypeIcon.setImageResource(R.drawable.icon_brand);
			operateTypeIcon.setVisibility(View.VISIBLE);
		} else if ("2".equals(shopDetailVo.getOperateType())) {
			operateTypeIcon.setImageResource(R.drawable.icon_newshop);
			operateTypeIcon.setVisibility(View.VISIBLE);
		} else {
			operateTypeIcon.setVisibility(View.GONE);
		}

		// The reduction text first takes the shop's reduceMsg, then is overridden below by the
		// cart's saleMsg when a non-empty cart has already loaded.
		if (StringUtil.isNotNull(shopDetailVo.getReduceMsg())) {
			reduceText.setText(shopDetailVo.getReduceMsg());
			reduceText.setVisibility(View.VISIBLE);
		} else {
			reduceText.setVisibility(View.GONE);
		}
		// The popup's reduction view exists only after the popup has been built, hence the null
		// check.
		if (shopcartList.size() > 0) {
			if (StringUtil.isNotNull(shopcartList.get(0).getSaleMsg())) {
				reduceText.setVisibility(View.VISIBLE);
				reduceText.setText(shopcartList.get(0).getSaleMsg());
				if (cartReduceText != null) {
					cartReduceText.setVisibility(View.VISIBLE);
					cartReduceText.setText(shopcartList.get(0).getSaleMsg());
				}
			}
		}
		
		// 休息
		if ("1".equals(shopDetailVo.getIsRest())) {
			// Runs after the reduction logic so that a resting shop hides the reduction text
			// whatever was set above, and also hides the cart bar.
			cartLayout.setVisibility(View.GONE);
			restText.setVisibility(View.VISIBLE);
			reduceText.setVisibility(View.GONE);
		}

		// 到店类型
		if ("1".equals(shopDetailVo.getSelfTakeType())) {
			// The self-pickup label and its divider show only when selfTakeType is "1".
			bottomSelfTypeText.setVisibility(View.VISIBLE);
			bottomLineView.setVisibility(View.VISIBLE);
		} else {
			bottomSelfTypeText.setVisibility(View.GONE);
			bottomLineView.setVisibility(View.GONE);
		}

		// 评论数
		if (StringUtil.isNotNull(shopDetailVo.getCommCount())) {
			commNumText.setText("(" + shopDetailVo.getCommCount() + ")");
		}

		// sendPrice comes from the cart reply, so this text reflects whatever cart data has
		// arrived by now.
		if ("0".equals(sendPrice)) {
			bottomSendPriceText.setText("免配送费");
		} else {
			bottomSendPriceText.setText("另需配送费" + YYGYContants.moneyFlag + sendPrice);
		}

		// The minimum-order text is written here only for an empty cart; with items, the cart
		// reply owns the commit button text.
		if (shopcartList.size() == 0) {
			bottomCommitText.setText(YYGYContants.moneyFlag + shopDetailVo.getStartPrice() + "起送");
		}
		titleText.setText(shopDetailVo.getShopName());
		rootTitleText.setText(shopDetailVo.getShopName());
		rootOpenTimeText.setText(shopDetailVo.getBusinessStartTime() + "-" + shopDetailVo.getBusinessEndTime());
		// An empty notice falls back to a fixed welcome text in both the expanded and the
		// collapsed header.
		if (StringUtil.isNotNull(shopDetailVo.getNotice())) {
			noticeText.setText("公告：" + shopDetailVo.getNotice());
			rootNoticeText.setText("" + shopDetailVo.getNotice());
		} else {
			noticeText.setText("公告：欢迎光临，很高兴为您服务");
			rootNoticeText.setText("欢迎光临，很高兴为您服务");
		}

		// 收藏状态
		if ("1".equals(shopDetailVo.getIsCollection())) {
			// 已收藏
			favorited = true;
			// Syncs the local favourite flag with the server value each time the detail reloads.
			favIcon.setImageResource(R.drawable.icon_fav_checked);
		} else {
			favorited = false;
			favIcon.setImageResource(R.drawable.icon_fav_white);
		}

		// 评价
		if (shopDetailVo.getTotalScore() == 0 || StringUtil.isNull(shopDetailVo.getTotalScore() + "")) {
			// A score of 0 shows the no-rating text at a smaller size and hides the score labels
			// and the rating word in both headers.
			commScoreText.setText("暂无评分");
			rootCommScoreText.setText("暂无评分");
			FunctionPublic.setTextSize(commScoreText, "14");
			FunctionPublic.setTextSize(rootCommScoreText, "14");
			commScoreLabelText.setVisibility(View.GONE);
			rootCommScoreLabel.setVisibility(View.GONE);
			commExceptText.setVisibility(View.GONE);
			rootCommExceptText.setVisibility(View.GONE);
		} else {
			commScoreText.setText("" + shopDetailVo.getTotalScore());
			rootCommScoreText.setText("" + shopDetailVo.getTotalScore());
		}
		
		// 销量
		soldCountText.setText("月售" + shopDetailVo.getTotalMonthSale());
		bottomSaleText.setText("月售" + shopDetailVo.getTotalMonthSale());
		// 活动信息
		if (shopDetailVo.getActivityList() != null && shopDetailVo.getActivityList().size() > 0) {
			// The header summary shows the count and the first activity; its icon is chosen by
			// activityType "1" to "5", and any other type leaves the icon unchanged.
			activityNumText.setText(shopDetailVo.getActivityList().size() + "个优惠");
			activityText.setText("" + shopDetailVo.getActivityList().get(0).getActivityContent());

			if ("1".equals(shopDetailVo.getActivityList().get(0).getActivityType())) {
				activityIcon.setImageResource(R.drawable.icon_discount_orange);
			} else
			// 减
			if ("2".equals(shopDetailVo.getActivityList().get(0).getActivityType())) {
				activityIcon.setImageResource(R.drawable.lab_sale);
			} else
			// 赠券
			if ("3".equals(shopDetailVo.getActivityList().get(0).getActivityType())) {
				activityIcon.setImageResource(R.drawable.lab_coupon);
			} else
			// 首单
			if ("4".equals(shopDetailVo.getActivityList().get(0).getActivityType())) {
				activityIcon.setImageResource(R.drawable.lab_first_green);
			} else
			if ("5".equals(shopDetailVo.getActivityList().get(0).getActivityType())) {
				activityIcon.setImageResource(R.drawable.lab_free_blue);
			}

			// 动态活动
			if (shopDetailVo.getActivityList().size() > 0) {
				// Activities make the overlay visible, which onScroll reads to pick the 152dp
				// expand height; one row per activity is rebuilt with the same type-to-icon
				// mapping.
				topTransparentView.setVisibility(View.VISIBLE);
				rootDynActivityLayout.removeAllViews();
				for (int i = 0; i < shopDetailVo.getActivityList().size(); i++) {
					activityItemView = inflater.inflate(R.layout.dyn_shop_act_item_layout, rootDynActivityLayout, false);
					TextView dynAct = (TextView) activityItemView.findViewById(R.id.dyn_shopdetail_item_tv_activity);
					ImageView icon = (ImageView) activityItemView.findViewById(R.id.dyn_shopdetail_item_iv_activity);
					dynAct.setText(shopDetailVo.getActivityList().get(i).getActivityContent());
					if ("1".equals(shopDetailVo.getActivityList().get(i).getActivityType())) {
						icon.setImageResource(R.drawable.icon_discount_orange);
					} else
					// 减
					if ("2".equals(shopDetailVo.getActivityList().get(i).getActivityType())) {
						icon.setImageResource(R.drawable.lab_sale);
					} else
					// 赠券
					if ("3".equals(shopDetailVo.getActivityList().get(i).getActivityType())) {
						icon.setImageResource(R.drawable.lab_coupon);
					} else
					// 首单
					if ("4".equals(shopDetailVo.getActivityList().get(i).getActivityType())) {
						icon.setImageResource(R.drawable.lab_first_green);
					} else
					if ("5".equals(shopDetailVo.getActivityList().get(i).getActivityType())) {
						icon.setImageResource(R.drawable.lab_free_blue);
					}
					rootDynActivityLayout.addView(activityItemView);
				}
			} else {
				topTransparentView.setVisibility(View.GONE);
				rootDynActivityLayout.setVisibility(View.GONE);
				activityLayout.setVisibility(View.GONE);
			}
		}

		// Expects a non-null coupon list. With coupons, the overlay becomes 162dp tall and each
		// coupon is inflated twice: a full card in the scrollable list and a compact chip in the
		// header strip.
		if (shopDetailVo.getCouponList().size() > 0) {
			topTranLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(162)));
			rootCouponLayout.removeAllViews();
			dynCouponLayout.removeAllViews();
			for (int i = 0; i < shopDetailVo.getCouponList().size(); i++) {
				couponItemView = inflater.inflate(R.layout.takeaway_coupon_dynitem_layout, rootCouponLayout, false);

				// Inflating against rootCouponLayout without attaching supplies that parent's
				// params; they are wrapped as margin params when needed so the 10dp side margins
				// can be set.
				ViewGroup.LayoutParams layoutParams = couponItemView.getLayoutParams();
				if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
					layoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
				}
				((ViewGroup.MarginLayoutParams) layoutParams).setMargins(PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10), 0);
				couponItemView.setLayoutParams(layoutParams);

				RelativeLayout mainLayout = (RelativeLayout) couponItemView.findViewById(R.id.shop_new_coupon_iv_bg);
				TextView priceText = (TextView) couponItemView.findViewById(R.id.shop_new_coupon_price);
				TextView conditionText = (TextView) couponItemView.findViewById(R.id.shop_new_coupon_condition);
				TextView timeText = (TextView) couponItemView.findViewById(R.id.shop_new_coupon_time);
				TextView takeText = (TextView) couponItemView.findViewById(R.id.shop_new_coupon_take);
				priceText.setText(YYGYContants.moneyFlag + shopDetailVo.getCouponList().get(i).getCouponPrice());
				conditionText.setText("满" + shopDetailVo.getCouponList().get(i).getCouponCondition() + "元可用");
				timeText.setText(shopDetailVo.getCouponList().get(i).getCouponEndTime() + "前使用");
				// The tag keeps the coupon's list index, which the click listener reads back to
				// find the coupon it belongs to.
				takeText.setTag(i);
				// 待领取
				if ("0".equals(shopDetailVo.getCouponList().get(i).getCouponStatus())) {
					// Only status "0" (claimable) gets a click listener; statuses "1" to "3" just
					// change the label and the card background.
					takeText.setText("立即领取");
					takeText.setEms(2);
					takeText.setOnClickListener(new OnClickListener() {
						// 领取优惠券
						@Override
						public void onClick(View v) {
							// When logged out, the login screen opens for a result;
							// onActivityResult then refreshes the cart but does not re-request the
							// shop detail.
							if (clientInfo.getUserId() == null) {
								Intent it = new Intent(TakeawayShopDetail.this, YYGYContants.getLoginClass());
								startActivityForResult(it, loginRequest);
							} else {
								// A successful claim re-requests the shop detail, and updateViews
								// then redraws every coupon with its new status.
								requestCoupon(couponRequest, shopDetailVo.getCouponList().get((Integer) v.getTag()).getCouponId(), "" + shopDetailVo.getCouponList().get((Integer) v.getTag()).getIsPlatForm());
							}
						}
					});
					mainLayout.setBackgroundResource(R.drawable.bg_coupon_takeaway);
				}
				// 可使用
				else if ("1".equals(shopDetailVo.getCouponList().get(i).getCouponStatus())) {
					takeText.setText("可使用");
					takeText.setEms(3);
					mainLayout.setBackgroundResource(R.drawable.bg_coupon_takeaway);
				}
				// 已使用
				else if ("2".equals(shopDetailVo.getCouponList().get(i).getCouponStatus())) {
					takeText.setText("已使用");
					takeText.setEms(3);
					mainLayout.setBackgroundResource(R.drawable.bg_coupon_takwaway_yellow);
				}
				// 已领完
				else if ("3".equals(shopDetailVo.getCouponList().get(i).getCouponStatus())) {
					takeText.setText("已领完");
					takeText.setEms(3);
					mainLayout.setBackgroundResource(R.drawable.bg_coupon_takwaway_yellow);
				}
				rootCouponLayout.addView(couponItemView);

				// Inflated with no parent; the local titleText declared below hides the titleText
				// field inside this loop.
				View view = inflater.inflate(R.layout.dyn_coupon_layout, null, false);
				TextView dyPriceText = (TextView) view.findViewById(R.id.tv_price);
				TextView dyPriceTextSymbol = (TextView) view.findViewById(R.id.tv_pricesymbol);
				TextView titleText = (TextView) view.findViewById(R.id.tv_title);

				dyPriceTextSymbol.setText(YYGYContants.moneyFlag);
				titleText.setText("(满" + shopDetailVo.getCouponList().get(i).getCouponCondition() + "元可用)");

				dyPriceText.setText(shopDetailVo.getCouponList().get(i).getCouponPrice());
				dynCouponLayout.addView(view);

			}
		} else {
			// 无券
			couponScroll.setVisibility(View.GONE);
			rootCouponView.setVisibility(View.GONE);
			dynCouponLayout.setVisibility(View.GONE);
			topTranLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(132)));
		}

		// 评价
		if (shopDetailVo.getTotalScore() >= 4.8) {
			// The rating word is chosen by score band: at least 4.8, 4.5 to 4.7, 4.0 to 4.4, 3 to
			// 3.9, 2 to 2.9, or at most 1.9; a score of 4.6, for example, takes the second band. A
			// zero score still gets the last word, but its view was hidden above.
			commExceptText.setText("超出预期");
			rootCommExceptText.setText("超出预期");
		} else if (shopDetailVo.getTotalScore() >= 4.5 && shopDetailVo.getTotalScore() <= 4.7) {
			commExceptText.setText("极好");
			rootCommExceptText.setText("极好");
		} else if (shopDetailVo.getTotalScore() >= 4.0 && shopDetailVo.getTotalScore() <= 4.4) {
			commExceptText.setText("不错");
			rootCommExceptText.setText("不错");
		} else if (shopDetailVo.getTotalScore() >= 3f && shopDetailVo.getTotalScore() <= 3.9) {
			commExceptText.setText("一般");
			rootCommExceptText.setText("一般");
		} else if (shopDetailVo.getTotalScore() >= 2f && shopDetailVo.getTotalScore() <= 2.9) {
			commExceptText.setText("较差");
			rootCommExceptText.setText("较差");
		} else if (shopDetailVo.getTotalScore() <= 1.9) {
			commExceptText.setText("很差");
			rootCommExceptText.setText("很差");
		}

		// Fragments are created once; the product page receives the scrollable layout, root view
		// and cart icon it uses for its own cart interactions.
		if (firstLoad) {
			productFragment = TakeawayProductFragment.newInstance(scrollableLayout, this, shopDetailVo.getShowType(),shopDetailVo.getLogoUrl(),shopDetailVo.getIsRest(), rootView, cartIcon, shopId);
			fragments.add(productFragment);
			fragments.add(TakeawayCommFragment.newInstance(this, shopId));
			fragments.add(TakeawayShopDetailFragment.newInstance(this, shopDetailVo));

			fragmentTitles.add("1");
			fragmentTitles.add("2");
			fragmentTitles.add("3");

			// 购物车添加回调
			productFragment.setAddCartSuccessListener(new TakeawayProductFragment.onAddCartSuccessListener() {

				@Override
				public void addCartSuccess() {
					// Each successful add from the product page reloads the cart so the bottom bar
					// and popup update.
					requestCart(cartRequest);
				}
			});

			MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, fragmentTitles);
			viewPager.setAdapter(adapter);// 给ViewPager设置适配器

			viewPager.setCurrentItem(0);
			// The scroll helper is pointed at page 0 directly rather than left to the
			// page-selection listener for the initial page.
			scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));

			firstLoad = false;

		}

		// 底部购物车
		cartLayout.setOnClickListener(this);
	}

	/**
	 * @ClassName MyPagerChangeListener
	 * @Description 滑动监听
	 */
	public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int position) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * On each page change, the scroll helper is pointed at that page's fragment and the tab
		 * colours and underlines are updated; the bottom cart bar shows only on the product page.
		 */
		public void onPageSelected(int arg0) {
			scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(arg0));
			switch (arg0) {
				case 0:
					FunctionPublic.setTextColor(tabOneText,HQCHApplication.PERSIONCENTER_TOP_COLOR);
					FunctionPublic.setTextColor(tabTwoText,"333333");
					FunctionPublic.setTextColor(tabThreeText,"333333");
					// The cart bar is only meaningful on the product page, so pages 1 and 2 hide
					// it.
					bottomLayout.setVisibility(View.VISIBLE);
					line1View.setVisibility(View.VISIBLE);
					line2View.setVisibility(View.GONE);
					line3View.setVisibility(View.GONE);
					FunctionPublic.setTextColor(commNumText,"666666");
					break;
				case 1:
					FunctionPublic.setTextColor(tabOneText,"333333");
					FunctionPublic.setTextColor(tabTwoText,HQCHApplication.PERSIONCENTER_TOP_COLOR);
					FunctionPublic.setTextColor(tabThreeText,"333333");
					FunctionPublic.setTextColor(commNumText,HQCHApplication.PERSIONCENTER_TOP_COLOR);
					bottomLayout.setVisibility(View.GONE);
					line1View.setVisibility(View.GONE);
					line2View.setVisibility(View.VISIBLE);
					line3View.setVisibility(View.GONE);
					break;
				case 2:
					FunctionPublic.setTextColor(tabOneText,"333333");
					FunctionPublic.setTextColor(tabTwoText,"333333");
					FunctionPublic.setTextColor(tabThreeText,HQCHApplication.PERSIONCENTER_TOP_COLOR);
					FunctionPublic.setTextColor(commNumText,"333333");
					bottomLayout.setVisibility(View.GONE);
					line1View.setVisibility(View.GONE);
					line2View.setVisibility(View.GONE);
					line3View.setVisibility(View.VISIBLE);
					FunctionPublic.setTextColor(commNumText,"666666");
					break;
				default:
					break;
			}


		}
	}

	private TextView commScoreLabelText;

	@Override
	public void onClick(View v) {
		// Views from the cart popup reach this same switch, so their ids appear alongside those of
		// the main layout.
		switch (v.getId()) {

			// Opening the cart needs a login; when logged in, the popup opens only if the cart
			// holds at least one shop entry.
			case R.id.takeaway_shopdetail_iv_cart:
			case R.id.takeaway_shopdetail_ll_cart:
				if (clientInfo.getUserId() == null) {
					// 未登录进入登录界面
					Intent it = new Intent(TakeawayShopDetail.this, YYGYContants.getLoginClass());
					startActivityForResult(it, loginRequest);
				} else {
					// Opening the cart needs a login; when logged in, the popup opens only if the
					// cart holds at least one shop entry.
					if (shopcartList != null && shopcartList.size() > 0) {
						showCartPopup();
					}
				}

				break;
			// Tapping the lower area or the overlay collapses the header.
			case R.id.takeaway_shopdetail_ll_dowm:
			case R.id.takeaway_shopdetail_rel_toptran:
				// 收回
				slidePage("down");
				break;
			case R.id.takeaway_shopdetail_ll_one:
				viewPager.setCurrentItem(0);
				break;
			case R.id.takeaway_shopdetail_ll_two:
				viewPager.setCurrentItem(1);
				break;
			case R.id.takeaway_shopdetail_ll_three:
				viewPager.setCurrentItem(2);
				break;

			case R.id.takeaway_shopdetail_rel_top_tran:
				slidePage("down");
				break;

			// Same rule as the back key: expand when collapsed, otherwise leave the screen.
			case R.id.takeaway_shopdetail_btn_back:
				if (collapsed) {
					slidePage("up");
				} else {
					finish();
				}

				break;

			// Unlike the cart, the favourite button opens login with plain startActivity, so no
			// refresh follows when it returns; when logged in, favorited decides between cancel
			// and add.
			case R.id.takeaway_shopdetail_icon_fav:
				// 收藏
				if (clientInfo.getUserId() == null) {
					// 未登录进入登录界面
					Intent it = new Intent(TakeawayShopDetail.this, YYGYContants.getLoginClass());
					startActivity(it);
				} else {
					// 已收藏
					if (favorited) {
						// 取消收藏
						requestCollect(collectRequest, true);
					} else {
						// 收藏
						requestCollect(collectRequest, false);
					}
				}

				break;
			// Chat needs a login and a loaded shop; a missing service id shows a toast, otherwise
			// a ServerInfoVo is built from the shop's service fields for the chat screen.
			case R.id.takeaway_shopdetail_icon_msg:
				if (clientInfo.getUserId() == null) {
					Intent it = new Intent(TakeawayShopDetail.this, YYGYContants.getLoginClass());
					startActivity(it);
				} else if (shopDetailVo != null) {
					// Chat needs a login and a loaded shop; a missing service id shows a toast,
					// otherwise a ServerInfoVo is built from the shop's service fields for the
					// chat screen.
					if (StringUtil.isNull(shopDetailVo.getServiceId())) {
						// 无客服ID
						Toast.makeText(TakeawayShopDetail.this, "商家暂未设置客服", Toast.LENGTH_SHORT).show();
					} else {
						Intent it = new Intent(TakeawayShopDetail.this, XChatAct.class);
						ServerInfoVo serverInfo = new ServerInfoVo();
						serverInfo.setId(shopDetailVo.getServiceId());
						serverInfo.setServiceHeadFace(shopDetailVo.getServiceHeadFace());
						serverInfo.setServerJid(shopDetailVo.getServiceJIDUserName());
						serverInfo.setServiceName(shopDetailVo.getServiceUserNickName());
						it.putExtra(XChatAct.REQUEST_FROM_PARAM, XChatAct.REQUEST_FORM_PAGE);
						it.putExtra(XChatAct.SERVER_INFO_PARAM, serverInfo);
						startActivity(it);
					}
				}
				break;
			case R.id.takeaway_shopdetail_view_head:
			case R.id.takeaway_shopdetail_view_msg:
				slidePage("down");
				break;

			// Both the bottom-bar and popup commit buttons get this listener only when toSendPrice
			// is "0", so checkout starts only once the minimum order is met.
			case R.id.takeaway_shopdetail_bottom_tv_commit:
			case R.id.takeaway_shopcart_tv_commit:
				if (clientInfo.getUserId() == null) {
					Intent it = new Intent(TakeawayShopDetail.this, YYGYContants.getLoginClass());
					startActivityForResult(it, loginRequest);
				} else {
					// The order screen receives the comma-joined id lists rebuilt on the last cart
					// reply.
					Intent it = new Intent(TakeawayShopDetail.this, TakeAwayCommitOrder.class);
					it.putExtra("productIds", productIds);
					it.putExtra("shopId", shopId);
					it.putExtra("shopCartId", shopCartIds);
					startActivity(it);
				}
				break;

			// Tapping the empty area outside the cart list closes the popup.
			case R.id.takeaway_shopcart_view_empty:
				cartPopup.dismiss();
				break;
			// The popup closes at once without waiting for the clear reply; that reply then
			// reloads the cart and the products.
			case R.id.takeaway_shopcart_ll_clear:
				// 清空
				requestDeleteCart(deleteRequest, shopId);
				cartPopup.dismiss();
				break;

			case R.id.takeaway_shopdetail_icon_search:
			case R.id.takeaway_shopdetail_icon_search2:
			case R.id.takeaway_shopdetail_ll_search:
				// Search is ignored until the shop detail has loaded, because it forwards several
				// shop fields.
				if (shopDetailVo == null) {
					break;
				}
				Intent it = new Intent(TakeawayShopDetail.this, TakeawayShopSearch.class);
				it.putExtra("shopId", shopId);
				it.putExtra("selfTakeType", shopDetailVo.getSelfTakeType());
				it.putExtra("deliveryPrice", shopDetailVo.getDeliveryPrice());
				it.putExtra("reduceMsg", shopDetailVo.getReduceMsg());
				it.putExtra("headUrl", shopDetailVo.getLogoUrl());
				it.putExtra("isRest", shopDetailVo.getIsRest());
				it.putExtra("startPrice", shopDetailVo.getStartPrice());
				startActivity(it);
				break;
			case R.id.shopdetail_popup_ll_bg:
			case R.id.shopdetail_popup_ll_dynroot:
			case R.id.shopdetail_popup_ll_up:
				shopDetailPopup.dismiss();
				break;

			default:
				break;
		}

	}

	// 显示购物车的弹框
	private void showCartPopup() {
		// The first call inflates the popup, looks up its views into fields, sets
		// cartNeedsRefresh, draws and shows it; later calls only redraw and show. Other methods
		// null-check popup fields because they stay null until this first call.
		if (cartPopup == null) {
			cartNeedsRefresh = true;
			cartPopupView = LayoutInflater.from(this).inflate(R.layout.takeawaay_shopdetail_cart_layout,null);
			
			// The last argument makes the popup focusable, which lets its content view receive the
			// back key handled below.
			cartPopup = new PopupWindow(cartPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
			View emptyView = cartPopupView.findViewById(R.id.takeaway_shopcart_view_empty); //空的布局
			cartScrollView = (ScrollView)cartPopupView.findViewById(R.id.takeaway_shopcart_scrollview);
			cartDynRootLayout = (LinearLayout) cartPopupView.findViewById(R.id.takeaway_shopcart_ll_dynroot);
			cartCommitText = (TextView) cartPopupView.findViewById(R.id.takeaway_shopcart_tv_commit);//提交
			cartPriceText = (TextView)cartPopupView.findViewById(R.id.takeaway_shopdetail_tv_price);//价格
			cartSendPriceText = (TextView)cartPopupView.findViewById(R.id.takeaway_shopdetail_tv_sendprice);//另需配送费
			cartFreeDeliveryText = (TextView)cartPopupView.findViewById(R.id.takeaway_shopdetail_tv_freedelivery);//免费配送
			cartSelfTakeText = (TextView)cartPopupView.findViewById(R.id.takeaway_shopdetail_tv_isSelfTake);//到店标识
			cartCountText = (TextView)cartPopupView.findViewById(R.id.takeaway_shopdetail_tv_cartcount);//购物车数量
			cartLineView = (View) cartPopupView.findViewById(R.id.takeaway_shopdetail_line);
			packFeeText = (TextView) cartPopupView.findViewById(R.id.takeaway_shopdetail_pop_tv_packfee);
			cartPackFeeLayout = (LinearLayout) cartPopupView.findViewById(R.id.takeaway_shopdetail_pop_ll_packfee);
			cartReduceText = (TextView) cartPopupView.findViewById(R.id.takeaway_shopcart_tv_reduce);
			packFeeNameText = (TextView) cartPopupView.findViewById(R.id.takeaway_shopdetail_pop_tv_packfeename);
			LinearLayout clearLayout = (LinearLayout) cartPopupView.findViewById(R.id.takeaway_shopcart_ll_clear);//清空
			cartOriginalPriceText = (TextView)cartPopupView.findViewById(R.id.takeaway_shopdetail_tv_oriprice);//原价
			cartShopcartLayout = (LinearLayout) cartPopupView.findViewById(R.id.takeaway_shopcart_ll_shopcart);
			FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, cartCommitText);
			
			// The redraw must come after every popup view lookup, because it writes to all of
			// them.
			refreshCartPopup();
			
			emptyView.setOnClickListener(this);
			clearLayout.setOnClickListener(this);//清空
			
			cartPopupView.setFocusable(true);
	
			cartPopupView.setFocusable(true);
			cartPopupView.setFocusableInTouchMode(true);
			// Back closes the popup; returning true consumes every key while the popup has focus.
			cartPopupView.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						cartPopup.dismiss();
					}
					return true;
				}
			});
			cartPopup.setContentView(cartPopupView);
			// The first display uses gravity 0 and later displays use BOTTOM; both use offset 0,0
			// on a full-screen popup.
			cartPopup.showAtLocation(rootView, 0, 0, 0);
		}else{
			refreshCartPopup();
			cartPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
		
		
	}

	// 设置滑动监听
	private void setScrollListener() {
		// Drives the top bar from the scroll position: f is currentY over expandHeight. For
		// example, an expandHeight of 456px and currentY of 228 give f = 0.5, a top-bar alpha of
		// 0.5 and a search box of 118dp.
		scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
			public void onScroll(int currentY, int maxY) {
				
				// The 152dp height applies while the activity overlay is visible, the 132dp height
				// otherwise.
				if (topTransparentView.getVisibility() == View.GONE) {
					expandHeight = PublicUtil.dip2px(132);
				} else {
					expandHeight = PublicUtil.dip2px(152);
				}
				float f = currentY / (expandHeight * 1.0f);
				
				if (f > 0) {
					searchLayout.setBackgroundResource(R.drawable.shape_grayf5_14cornor);
					searchIcon.setImageResource(R.drawable.icon_search_gray);
					searchIcon2.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);
					searchText.setText("请输入商品名称关键词");
					FunctionPublic.setBackgroundColor("#ffffff", topbarLayout);
					msgIcon.setImageResource(R.drawable.icon_msg_gray);
					backButton.setBackgroundResource(R.drawable.icon_back_gray);
					
					topbarLayout.setAlpha(f);
					// Alpha has a floor of 0.2 so a slight scroll does not make the bar vanish;
					// for example, currentY 45 over 456 gives f ≈ 0.099, which is raised to 0.2.
					if (f <= 0.2) {
						topbarLayout.setAlpha(0.2f);
					}
					// The search box grows in proportion to f, clamped between 37dp and 236dp.
					ViewGroup.LayoutParams layoutParams = searchLayout.getLayoutParams();
					layoutParams.width = (int) (PublicUtil.dip2px(236) * f);
					// At full width the favourite icon switches to its gray form unless the shop
					// is favorited.
					if (layoutParams.width >= PublicUtil.dip2px(236)) {
						layoutParams.width = PublicUtil.dip2px(236);
						if(favorited){
							favIcon.setImageResource(R.drawable.icon_fav_checked);
						}else {
							favIcon.setImageResource(R.drawable.icon_fav_gray);
						}
					}
					if (layoutParams.width <= PublicUtil.dip2px(37)) {
						layoutParams.width = PublicUtil.dip2px(37);
					}
					searchLayout.setLayoutParams(layoutParams);
				} else {
					// At the top (f = 0) the bars turn transparent and the icons return to their
					// white forms.
					FunctionPublic.setBackgroundColor("#00000000", searchLayout);
					FunctionPublic.setBackgroundColor("#00000000", topbarLayout);
					if(favorited){
						favIcon.setImageResource(R.drawable.icon_fav_checked);
					}else {
						favIcon.setImageResource(R.drawable.icon_fav_white);					
					}
					msgIcon.setImageResource(R.drawable.icon_msg_white);
					backButton.setBackgroundResource(R.drawable.t_back_new);
					topbarLayout.setAlpha(1);
					searchIcon2.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.GONE);
					searchIcon.setImageResource(R.drawable.icon_search_white);
				}
				
				// Past a full expandHeight, the gray icons are forced whatever the branch above
				// chose.
				if (currentY >= expandHeight) {
					if (favorited) {
						favIcon.setImageResource(R.drawable.icon_fav_checked);
					} else {
						favIcon.setImageResource(R.drawable.icon_fav_gray);
					}
					msgIcon.setImageResource(R.drawable.icon_msg_gray);
					backButton.setBackgroundResource(R.drawable.icon_back_gray);
					
				}
				// 重新存一次
				lastScrollY = currentY;
			}

			// Called with the pull amount when the drag ends: 0 resets the expanded look, more
			// than 180 commits to the collapsed state with 500ms animations, and anything else
			// snaps back.
			@Override
			public void onScrollDown(float f) {
				if (f == 0) {
					headFrame.layout(PublicUtil.dip2px(10), headFrame.getTop(), PublicUtil.dip2px(100), headFrame.getBottom());
					msgLayout.setAlpha(1);
					activityLayout.setAlpha(1);
					dynCouponLayout.setAlpha(1);
					rootMsgLayout.setAlpha(1);
				}
				if (f >= 0) {
					rootMsgLayout.setVisibility(View.VISIBLE);
				}
				if (f > 180) {
					ObjectAnimator slideDown = ObjectAnimator.ofFloat(scrollableLayout, "translationY", f, scrollableLayout.getHeight());
					slideDown.setDuration(500).start();
					
					// The head ends at half the screen width minus 55dp, the same end point as
					// slidePage("down"), so both collapse paths leave it in the same place.
					ObjectAnimator.ofFloat(headFrame, "translationX", translateX - PublicUtil.dip2px(55), getWindowManager().getDefaultDisplay().getWidth() / 2 - PublicUtil.dip2px(55)).setDuration(500).start();
					activityLayout.setVisibility(View.GONE);
					dynCouponLayout.setVisibility(View.GONE);
					rootTitleText.setVisibility(View.VISIBLE);
					// One animation object fades the three expanded-state views together, while
					// the collapsed info strip fades in.
					AlphaAnimation alphaAnimation = new AlphaAnimation(msgLayout.getAlpha(), 0f);
					alphaAnimation.setDuration(500);
					alphaAnimation.setFillAfter(true);
					msgLayout.startAnimation(alphaAnimation);
					activityLayout.startAnimation(alphaAnimation);
					dynCouponLayout.startAnimation(alphaAnimation);

					AlphaAnimation alphaAnimation1 = new AlphaAnimation(0f, 1f);
					alphaAnimation1.setDuration(500);
					alphaAnimation1.setFillAfter(true);
					rootMsgLayout.startAnimation(alphaAnimation1);
					bottomLayout.setVisibility(View.GONE);
					bottomLayout.setAlpha(0);
					// Recording the collapse makes the next back press expand the page rather than
					// finish it.
					collapsed = true;
				}else {
					// A pull short of the threshold puts the head back at 10 to 100dp and restores
					// the expanded-state alphas.
					headFrame.layout(PublicUtil.dip2px(10), headFrame.getTop(), PublicUtil.dip2px(100), headFrame.getBottom());
					rootMsgLayout.setVisibility(View.INVISIBLE);
					msgLayout.setAlpha(1);
					activityLayout.setAlpha(1);
					dynCouponLayout.setAlpha(1);
					rootMsgLayout.setAlpha(0);
				}

			}

			// While pulling, the pull is capped at 200, and scrollRatio = f/200 moves the head and
			// cross-fades the info strips. For example, a 1080px-wide screen and f = 100 give a
			// ratio of 0.5, translateX = 270 and both strips at alpha 0.5.
			@Override
			public void onScrollMove(float f) {
				// 下拉时头像平移、信息条渐变
				if (f > 0) {
					if (f >= 200) {
						f = 200;
					}
					scrollRatio = f / 200;
					// The head only moves once translateX passes 55dp; it is laid out as a
					// 90dp-wide box centred on translateX.
					translateX = (int) ((getWindowManager().getDefaultDisplay().getWidth() / 2) * scrollRatio);
					if (translateX > PublicUtil.dip2px(55)) {
						headFrame.layout(translateX - PublicUtil.dip2px(45), headFrame.getTop(), translateX + PublicUtil.dip2px(45), headFrame.getBottom());
					}
					msgLayout.setAlpha(1 - 1 * scrollRatio);
					activityLayout.setAlpha(1 - 1 * scrollRatio);
					dynCouponLayout.setAlpha(1 - 1 * scrollRatio);
					rootMsgLayout.setAlpha(1 * scrollRatio);
				}else {
					// A pull of zero or less restores the head position and hides the collapsed
					// info strip.
					headFrame.layout(PublicUtil.dip2px(10), headFrame.getTop(), PublicUtil.dip2px(100), headFrame.getBottom());
					rootMsgLayout.setVisibility(View.INVISIBLE);
				}

			}
		});

	}

	/**
	 * "down" collapses and "up" expands; any other string does nothing. Both directions run 500ms
	 * animations and update `collapsed` and the bottom bar.
	 */
	private void slidePage(String slideType) {
		WindowManager manage = getWindowManager();
		if ("down".equals(slideType)) {

			// The content slides from scrollStartY down to its own height, moving it off the
			// bottom.
			ObjectAnimator slideDown = ObjectAnimator.ofFloat(scrollableLayout, "translationY", scrollStartY, scrollableLayout.getHeight());
			slideDown.setDuration(500).start();

			ObjectAnimator.ofFloat(headFrame, "translationX", 0, manage.getDefaultDisplay().getWidth() / 2 - PublicUtil.dip2px(55)).setDuration(500).start();
			activityLayout.setVisibility(View.GONE);
			dynCouponLayout.setVisibility(View.GONE);
			rootTitleText.setVisibility(View.VISIBLE);
			// The coupon strip is hidden and made transparent so that a later expand can fade it
			// in from zero.
			dynCouponLayout.setAlpha(0);
			collapsed = true;
			msgLayout.setAlpha(1);
			activityLayout.setAlpha(1);

			rootMsgLayout.setAlpha(1);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setFillAfter(true);
			msgLayout.startAnimation(alphaAnimation);
			activityLayout.startAnimation(alphaAnimation);

			AlphaAnimation alphaAnimation1 = new AlphaAnimation(0f, 1f);
			alphaAnimation1.setDuration(500);
			alphaAnimation1.setFillAfter(true);
			rootMsgLayout.startAnimation(alphaAnimation1);

			bottomLayout.setVisibility(View.GONE);
			bottomLayout.setAlpha(0);
		} else if ("up".equals(slideType)) {
			// The lower scroll view is returned to its top before sliding up, so a later collapse
			// starts from a known position.
			underScrollView.fullScroll(ScrollView.FOCUS_UP);
			ObjectAnimator slideUp = ObjectAnimator.ofFloat(scrollableLayout, "translationY", scrollableLayout.getHeight(), 0);
			slideUp.setDuration(500).start();

			ObjectAnimator.ofFloat(headFrame, "translationX", manage.getDefaultDisplay().getWidth() / 2 - PublicUtil.dip2px(55), 0).setDuration(500).start();
			msgLayout.setVisibility(View.VISIBLE);
			activityLayout.setVisibility(View.VISIBLE);
			// The coupon strip comes back only when the loaded shop has coupons.
			if (shopDetailVo != null && shopDetailVo.getCouponList().size() > 0) {
				dynCouponLayout.setVisibility(View.VISIBLE);
			}
			rootTitleText.setVisibility(View.GONE);
			collapsed = false;
			msgLayout.setAlpha(1);
			dynCouponLayout.setAlpha(1);
			activityLayout.setAlpha(1);
			bottomLayout.setAlpha(1);

			rootMsgLayout.setAlpha(1);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setFillAfter(true);
			msgLayout.startAnimation(alphaAnimation);
			dynCouponLayout.startAnimation(alphaAnimation);
			activityLayout.startAnimation(alphaAnimation);

			AlphaAnimation alphaAnimation1 = new AlphaAnimation(1f, 0f);
			alphaAnimation1.setDuration(500);
			alphaAnimation1.setFillAfter(true);
			rootMsgLayout.startAnimation(alphaAnimation1);

			bottomLayout.setVisibility(View.VISIBLE);
		}
	}
	
	// 购物车弹框刷新
	private void refreshCartPopup(){

		// Redraws the popup from shopcartList and sendPrice, and also updates the shared
		// bottom-bar fee, original-price and free-delivery texts. It needs the popup views, so it
		// only runs after showCartPopup has inflated them.
		cartPackFeeLayout.setVisibility(View.VISIBLE);
		
		// Old rows are removed first so each redraw lists every cart line exactly once.
		cartDynRootLayout.removeAllViews();
	
		// The package-fee label keeps its previous text when the reply carries no name.
		if (StringUtil.isNotNull(packName)) {
			packFeeNameText.setText(packName);
		}

		// Reads element 0 of the cart and needs shopDetailVo loaded for the self-pickup and
		// reduction fields.
		if (shopcartList.size() > 0) {
			//到店
			if ("1".equals(shopDetailVo.getSelfTakeType())) {
				cartSelfTakeText.setVisibility(View.VISIBLE);
				cartLineView.setVisibility(View.VISIBLE);
			} else {
				cartSelfTakeText.setVisibility(View.GONE);
				cartLineView.setVisibility(View.GONE);
			}
			cartFreeDeliveryText.setVisibility(View.GONE);
			if ("0".equals(sendPrice)) {
				bottomSendPriceText.setText("免配送费");
				cartSendPriceText.setText("免配送费");
			} else {
				bottomSendPriceText.setText("另需配送费" + YYGYContants.moneyFlag + sendPrice);
				cartSendPriceText.setText("另需配送费" + YYGYContants.moneyFlag + sendPrice);
			}

			// Strike-through is set on both original-price views; they are shown only when the
			// prices differ.
			cartOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);			
			// A non-numeric price string makes parseFloat throw NumberFormatException, and a null
			// one throws NullPointerException. For example, a total of "18.5" and an original of
			// "20" show the struck-through 20.
			if (Float.parseFloat(shopcartList.get(0).getTotalPrice()) != Float.parseFloat(shopcartList.get(0).getOriginTotalprice())) {
				cartOriginalPriceText.setText(YYGYContants.moneyFlag + shopcartList.get(0).getOriginTotalprice());
				cartOriginalPriceText.setVisibility(View.VISIBLE);
				originalPriceText.setText(YYGYContants.moneyFlag + shopcartList.get(0).getOriginTotalprice());
				originalPriceText.setVisibility(View.VISIBLE);
			} else {
				cartOriginalPriceText.setVisibility(View.GONE);
				originalPriceText.setVisibility(View.GONE);
			}

			cartPriceText.setText(YYGYContants.moneyFlag + shopcartList.get(0).getTotalPrice());
			cartPriceText.setVisibility(View.VISIBLE);
			
			if (StringUtil.isNotNull(shopDetailVo.getReduceMsg())) {
				cartReduceText.setText("" + shopDetailVo.getReduceMsg());
				cartReduceText.setVisibility(View.VISIBLE);
			} else {
				cartReduceText.setVisibility(View.GONE);
			}
			if (StringUtil.isNotNull(shopcartList.get(0).getSaleMsg())) {
				cartReduceText.setVisibility(View.VISIBLE);
				cartReduceText.setText(shopcartList.get(0).getSaleMsg());
			}

			// toSendPrice "0" means the minimum is met, so checkout is enabled with a listener;
			// any other value shows the shortfall and removes the listener.
			FunctionPublic.setTextColor(cartCommitText, "ffffff");
			// 判断是否可以结算
			if ("0".equals(shopcartList.get(0).getToSendPrice())) {
				// 可以结算
				cartCommitText.setText("去结算");
				cartCommitText.setOnClickListener(this);
				FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, cartCommitText);
				cartPriceText.setVisibility(View.VISIBLE);
			} else {
				cartCommitText.setText("差" + YYGYContants.moneyFlag + shopcartList.get(0).getToSendPrice() + "起送");
				FunctionPublic.setBackgroundColor("CC666666", cartCommitText);
				cartCommitText.setOnClickListener(null);
			}

			
			
			// 设置购物车数量
			if (FunctionPublic.str2int(shopcartList.get(0).getTotalCount()) > 0) {
				cartCountText.setVisibility(View.VISIBLE);
				if (FunctionPublic.str2int(shopcartList.get(0).getTotalCount()) > 99) {
					cartCountText.setText("99+");
				} else {
					cartCountText.setText(shopcartList.get(0).getTotalCount());
				}
			} else {
				cartCountText.setVisibility(View.GONE);
			}

			// 打包费

				cartPackFeeLayout.setVisibility(View.VISIBLE);
				// The package fee row is shown for every non-empty cart.
				packFeeText.setText(YYGYContants.moneyFlag + shopcartList.get(0).getPackageFee());
			

			// A non-empty cart hides the free-delivery hint in both bars.
			freeDeliveryText.setVisibility(View.GONE);
			cartFreeDeliveryText.setVisibility(View.GONE);

			// One 58dp row per product; the index tag on the plus and minus buttons lets each
			// listener find its product.
			for (int j = 0; j < shopcartList.get(0).getProductList().size(); j++) {
				View v = ((LayoutInflater) TakeawayShopDetail.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.takeaway_shopdetail_shopcart_item, null);
				TextView nameText = (TextView) v.findViewById(R.id.takeaway_shopdetail_shopcart_tv_name);
				TextView standardText = (TextView) v.findViewById(R.id.takeaway_shopdetail_shopcart_tv_standard);
				TextView priceText = (TextView) v.findViewById(R.id.takeaway_shopdetail_shopcart_tv_price);
				TextView countText = (TextView) v.findViewById(R.id.takeaway_shopdetail_shopcart_tv_count);
				ImageView reduceImage = (ImageView) v.findViewById(R.id.takeaway_shopdetail_shopcart_iv_reduce);
				ImageView addImage = (ImageView) v.findViewById(R.id.takeaway_shopdetail_shopcart_iv_add);
				TextView originalPriceText = (TextView) v.findViewById(R.id.takeaway_shopdetail_shopcart_tv_originalprice);
				RemoteImageView plusImage = (RemoteImageView) v.findViewById(R.id.plus_img);
				FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, addImage);
				FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, reduceImage);
				

				// One 58dp row per product; the index tag on the plus and minus buttons lets each
				// listener find its product.
				addImage.setTag(j);
				reduceImage.setTag(j);
				nameText.setText("" + shopcartList.get(0).getProductList().get(j).getProductnName());
				standardText.setText("" + shopcartList.get(0).getProductList().get(j).getRegular());
				priceText.setText(YYGYContants.moneyFlag + shopcartList.get(0).getProductList().get(j).getSellPrice());
				countText.setText("" + shopcartList.get(0).getProductList().get(j).getCount());
				// A price-tag image appears only when isPlus is "1".
				v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(58)));
				
				// 每个都设置
				if ("1".equals(shopcartList.get(0).getProductList().get(j).getIsPlus())) {
					plusImage.setVisibility(View.VISIBLE);
					plusImage.setImageUrl(shopcartList.get(0).getProductList().get(j).getPriceTagUrl());
				} else {
					plusImage.setVisibility(View.GONE);
				}

				// 判断当前商品是否有优惠
				if ("1".equals(shopcartList.get(0).getProductList().get(j).getIsDiscount())) {
					// A struck-through original price shows only when isDiscount is "1".
					originalPriceText.setVisibility(View.VISIBLE);
					originalPriceText.setText(YYGYContants.moneyFlag + shopcartList.get(0).getProductList().get(j).getOrigintPrice());
				} else {
					originalPriceText.setVisibility(View.GONE);
				}
				originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				cartDynRootLayout.addView(v);

				// Fewer than 6 products let the list wrap its content, while 6 or more fix it at
				// 348dp and scroll; the result depends only on the list size.
				if (shopcartList.get(0).getProductList().size() < 6) {
					ViewGroup.LayoutParams layoutParams = cartScrollView.getLayoutParams();
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					cartScrollView.setLayoutParams(layoutParams);
				} else {
					
					ViewGroup.LayoutParams layoutParams = cartScrollView.getLayoutParams();
					layoutParams.height = PublicUtil.dip2px(348);
					cartScrollView.setLayoutParams(layoutParams);
				}

				// When the line's count already equals its stock, the plus button turns gray and
				// nothing is sent; otherwise it sends an add, and the reply reloads the cart.
				addImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 判断是否可以再加
						if (FunctionPublic.str2int(shopcartList.get(0).getProductList().get((Integer) v.getTag()).getCount()) == FunctionPublic.str2int(shopcartList.get(0).getProductList().get((Integer) v.getTag()).getStock())) {
							ImageView imgView = (ImageView) v;
							imgView.setImageResource(R.drawable.icon_takeaway_add_gray);
							FunctionPublic.setBackgroundColor("ffffff", imgView);
						} else {
							ImageView imgView = (ImageView) v;
							imgView.setImageResource(R.drawable.icon_add_syscolor);
							FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, imgView);
							
							requestAddProduct(addRequest, shopcartList.get(0).getProductList().get((Integer) v.getTag()).getProductId(), "", shopcartList.get(0).getProductList().get((Integer) v.getTag()).getShoppingcartId());
						}

					}
				});

				reduceImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Minus removes one unit on the server; the resting-shop guard lives in
						// requestRemoveProduct.
						requestRemoveProduct(removeRequest, 
							shopcartList.get(0).getProductList().get((Integer) v.getTag()).getProductId(), 
							shopcartList.get(0).getProductList().get((Integer) v.getTag()).getShoppingcartId());
					}
				});
			}

		} else {
		
			// An empty cart hides every price part, shows the minimum order and disables checkout.
			cartReduceText.setVisibility(View.GONE);
			cartOriginalPriceText.setVisibility(View.GONE);
			originalPriceText.setVisibility(View.GONE);
			cartCountText.setVisibility(View.GONE);
			cartPackFeeLayout.setVisibility(View.GONE);
			if ("1".equals(shopDetailVo.getSelfTakeType())) {
				bottomSelfTypeText.setVisibility(View.VISIBLE);
				bottomLineView.setVisibility(View.VISIBLE);
				
			} else {
				bottomSelfTypeText.setVisibility(View.GONE);
				bottomLineView.setVisibility(View.GONE);
			}
			if ("0".equals(sendPrice)) {
				cartSendPriceText.setText("免配送费");
			} else {
				cartSendPriceText.setText("另需配送费" + YYGYContants.moneyFlag + sendPrice);
			}
			// The free-delivery hint shows in both bars only when the cart reply supplied a
			// threshold.
			if (StringUtil.isNotNull(freeDeliveryMsg)) {
				cartFreeDeliveryText.setText(freeDeliveryMsg);
				cartFreeDeliveryText.setVisibility(View.VISIBLE);
			}
			if (StringUtil.isNotNull(freeDeliveryMsg)) {
				freeDeliveryText.setVisibility(View.VISIBLE);
				freeDeliveryText.setText(freeDeliveryMsg);
			}


			// With an empty cart, the commit button shows the shop's minimum order and has no
			// click handler.
			cartCommitText.setText(YYGYContants.moneyFlag + shopDetailVo.getStartPrice() + "起送");
			FunctionPublic.setBackgroundColor("CC666666", cartCommitText);
			cartCommitText.setOnClickListener(null);
		}
		
	}

	/**
	 * Back mirrors the back button: expand when collapsed, otherwise finish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (collapsed) {
				slidePage("up");
			} else {
				finish();
			}
			// A handled back press returns false without calling the superclass.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any return from the login screen started for a result refreshes the cart, whatever the
	 * result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == loginRequest) {
			requestCart(cartRequest); // 一旦登陆成功，就刷新界面
		}
	}

	/**
	 * The cart is refreshed on every resume, including the first one after onCreate; the product
	 * list reloads only once the first detail reply has built it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 刷新购物车
		requestCart(cartRequest);

		if (productFragment != null) {
			productFragment.getDetail(1, false);
		}
	}

	/**
	 * Runs on the thread of the Looper that created it; each reply string is read from the
	 * "soresult" key of the message bundle.
	 */
	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("soresult");
			
			switch (msg.what) {
				case shopDetailRequest: // 商户信息
					// NO_DATA or WEB_ERROR mean the call itself failed; a reply that fails
					// checkResult shows the same toast, and only a passing reply is parsed and
					// drawn.
					if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
						Toast.makeText(TakeawayShopDetail.this, "请求失败", Toast.LENGTH_SHORT).show();
					} else {
						if (YYGYContants.checkResult(result)) {
							// 解析主面板数据
							shopDetailVo = (TakeawayShopDetailVo) JsonParserUtil.parseJson2Vo(result, TakeawayShopDetailVo.class);

							updateViews();
						} else {
							Toast.makeText(TakeawayShopDetail.this, "请求失败", Toast.LENGTH_SHORT).show();
						}
					}

					break;

				case cartRequest: // 购物车

					// Unlike the detail case, this case has no separate branch for NO_DATA or
					// WEB_ERROR; only replies that pass checkResult are read.
					if (YYGYContants.checkResult(result)) {

						// The three scalar fields are read before the list because the popup
						// redraw below uses them.
						packName = JsonParserBuy.parseNodeResult(result,
								"showPackName");
						freeDeliveryMsg = JsonParserBuy.parseNodeResult(result,
								"freeDeliveryPrice");
						sendPrice = JsonParserBuy.parseNodeResult(result,
								"sendPrice");
						// A threshold of "30", for example, becomes the hint "实付满30元，免配送费".
						if (StringUtil.isNotNull(freeDeliveryMsg)) {
							freeDeliveryMsg = "实付满" + freeDeliveryMsg + "元，免配送费";
						}

						// The "shoppingcartList" node is parsed into a fresh list that replaces
						// the old one.
						shopcartList = (ArrayList<TakeawayShopcartVo>) JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<TakeawayShopcartVo>>() {
						}.getType(), "shoppingcartList");

						// The popup is redrawn only once it has been built; before that its views
						// are null.
						if (cartNeedsRefresh){
							refreshCartPopup();
						}
						

						// 购物车商品
						productIds = "";
						shopCartIds = "";
						
						bottomCountText.setVisibility(View.GONE);
						if (shopcartList.size() > 0) {
							if (cartPackFeeLayout != null) {
								cartPackFeeLayout.setVisibility(View.VISIBLE);
							}

							// 这里需要把productIds跟shopCartIds构造出来
							for (int i = 0; i < shopcartList.get(0).getProductList().size(); i++) {
								if (i == 0) {
									productIds = shopcartList.get(0).getProductList().get(i).getProductId();
									shopCartIds = shopcartList.get(0).getProductList().get(i).getShoppingcartId();
								} else {
									productIds += "," + shopcartList.get(0).getProductList().get(i).getProductId();
									shopCartIds += "," + shopcartList.get(0).getProductList().get(i).getShoppingcartId();
								}
							}

							// The bottom bar uses the same price rule as the popup: the
							// struck-through original total shows only when it differs from the
							// total.
							originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							// 原价与现价不同
							if (Float.parseFloat(shopcartList.get(0).getTotalPrice()) != Float.parseFloat(shopcartList.get(0).getOriginTotalprice())) {
								originalPriceText.setText(YYGYContants.moneyFlag + shopcartList.get(0).getOriginTotalprice());
								originalPriceText.setVisibility(View.VISIBLE);
							} else {
								originalPriceText.setVisibility(View.GONE);
							}

							freeDeliveryText.setVisibility(View.GONE);
							// The bottom commit button follows the popup's rule: enabled only when
							// toSendPrice is "0".
							bottomPriceText.setText(YYGYContants.moneyFlag + shopcartList.get(0).getTotalPrice());
							bottomPriceText.setVisibility(View.VISIBLE);
								// 判断是否可以结算
								if ("0".equals(shopcartList.get(0).getToSendPrice())) {
									// 可以结算
									bottomCommitText.setText("去结算");
									bottomCommitText.setOnClickListener(TakeawayShopDetail.this);
									FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, bottomCommitText);
									bottomPriceText.setVisibility(View.VISIBLE);
								} else {
									bottomCommitText.setText("差" + YYGYContants.moneyFlag + shopcartList.get(0).getToSendPrice() + "起送");
									FunctionPublic.setBackgroundColor("CC666666", bottomCommitText);
									bottomCommitText.setOnClickListener(null);
								}
							// A non-empty saleMsg updates the reduction text without changing its
							// visibility.
							if (StringUtil.isNotNull(shopcartList.get(0).getSaleMsg())) {
								reduceText.setText(shopcartList.get(0).getSaleMsg());
								if(cartReduceText!=null){
									cartReduceText.setText(shopcartList.get(0).getSaleMsg());
								}
							}

							// The bottom badge uses the same 99+ cap as the popup.
							if (FunctionPublic.str2int(shopcartList.get(0).getTotalCount()) > 0) {
								bottomCountText.setVisibility(View.VISIBLE);
								if (FunctionPublic.str2int(shopcartList.get(0).getTotalCount()) > 99) {
									bottomCountText.setText("99+");
								} else {
									bottomCountText.setText(shopcartList.get(0).getTotalCount());
								}
							} else {
								bottomCountText.setVisibility(View.GONE);
							}

						} else {
							// 为空时要更改文字
							if (bottomCommitText != null&&shopDetailVo!=null) {
								// The minimum-order text needs a loaded shop; the free-delivery
								// hint takes the place of the price.
								bottomCommitText.setText(YYGYContants.moneyFlag + shopDetailVo.getStartPrice() + "起送");
								FunctionPublic.setBackgroundColor("CC666666", bottomCommitText);
							}

							originalPriceText.setVisibility(View.GONE);
							bottomPriceText.setVisibility(View.GONE);
							if (StringUtil.isNotNull(freeDeliveryMsg)) {
								freeDeliveryText.setVisibility(View.VISIBLE);
								freeDeliveryText.setText(freeDeliveryMsg);
							}
							// Checkout stays disabled while the cart is empty.
							bottomCommitText.setOnClickListener(null);
							if (cartPriceText != null) {
								cartPriceText.setVisibility(View.GONE);
								bottomPriceText.setVisibility(View.GONE);
							}
							// With no cart discount message, the shop's reduceMsg is shown, or
							// both reduction texts are hidden when it is empty.
							if(shopDetailVo!=null){
								if (StringUtil.isNotNull(shopDetailVo.getReduceMsg())) {
									reduceText.setVisibility(View.VISIBLE);
									reduceText.setText(shopDetailVo.getReduceMsg());
									if(cartReduceText!=null){
										cartReduceText.setVisibility(View.VISIBLE);
										cartReduceText.setText(shopDetailVo.getReduceMsg());
									}
								} else {
									reduceText.setVisibility(View.GONE);
									if(cartReduceText!=null){
										cartReduceText.setVisibility(View.GONE);
									}
								}
							}
						}

						// Runs for both empty and non-empty carts, so the fee text always matches
						// the latest sendPrice.
						if ("0".equals(sendPrice)) {
							bottomSendPriceText.setText("免配送费");
						} else {
							bottomSendPriceText.setText("另需配送费" + YYGYContants.moneyFlag + sendPrice);
						}
					}

					break;

				// The messages are chosen from the state before the toggle, so a cancel reports as
				// a cancel.
				case collectRequest: // 收藏
					String failmsg ;
					String successmsg;
					if(favorited){
						failmsg = "取消收藏失败";
						successmsg = "取消收藏成功";
					}else{
						failmsg = "收藏失败";
						successmsg = "收藏成功";
					}
					
						// On success the flag flips and the icon follows; on failure both stay as
						// they were.
						if (YYGYContants.checkResult(result,failmsg,successmsg)) {
							// 请求成功
							if (favorited) {
								favorited = false;
								// 取消成功
								favIcon.setImageResource(R.drawable.icon_fav_white);
							} else {
								favorited = true;
								// 成功
								favIcon.setImageResource(R.drawable.icon_fav_checked);
							}
						}

					break;

				// Add, remove and clear share one pattern: on success the cart is re-requested and
				// the product fragment reloads page 1; on failure a toast is shown.
				case removeRequest: // 移除单条商品
					if (YYGYContants.checkResult(result)) {
						// Expects productFragment to exist, which holds once the first detail
						// reply has built the pager.
						requestCart(cartRequest);

						// 刷新商品列表
						productFragment.getDetail(1, false);
					} else {
						Toast.makeText(TakeawayShopDetail.this, "操作失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case addRequest: // 添加商品
					// Add, remove and clear share one pattern: on success the cart is re-requested
					// and the product fragment reloads page 1; on failure a toast is shown.
					if (YYGYContants.checkResult(result)) {
						requestCart(cartRequest);
						// 刷新商品列表
						productFragment.getDetail(1, false);
					} else {
						Toast.makeText(TakeawayShopDetail.this, "操作失败", Toast.LENGTH_SHORT).show();
					}
					break;

				// Add, remove and clear share one pattern: on success the cart is re-requested and
				// the product fragment reloads page 1; on failure a toast is shown.
				case deleteRequest: // 清空购物车
					if (YYGYContants.checkResult(result)) {
						requestCart(cartRequest);
						productFragment.getDetail(1, false);
					} else {
						Toast.makeText(TakeawayShopDetail.this, "操作失败", Toast.LENGTH_SHORT).show();
					}
					break;

				// A successful claim reloads the shop detail so the coupon cards show their new
				// status.
				case couponRequest: // 领取优惠券
					if (YYGYContants.checkResult(result,"领取失败，请重试","领取成功")) {
						requestShopDetail(shopDetailRequest);
					}
				break;

				default:
					break;
			}
		}
	}
}
