/*
 * Shows the signed-in user's saved favorites in up to ten categories, each as one swipeable page
 * holding a pull-down list, with a scrollable row of tab titles above the pages.
 * applyCollectionFlags reads the intent to decide which categories are enabled, and setupTabs then
 * sends a first-page request for each enabled one and builds the parallel tab lists that the pager
 * and the tab styling index into. Every request goes through WebServicePool, carrying a numeric
 * code and resultHandler. ResultHandler switches on that code to either append a parsed page to
 * the matching data list or remove a row the user confirmed for removal. Footer pulls request the
 * next page, item clicks open a detail screen, and a long press asks before sending a removal
 * request. The per-category page counters and stored long-press positions are shared between these
 * listeners and the handler.
 */
package cn.cyrenia.vertify.activity.persion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.BaseReturnVo;
import cn.cyrenia.mcd.vo.buy.BuyCollectionVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.dyn.Dyn5006Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5060Vo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.free.SortListItemVo;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelInfoVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceInfoVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceShopInfoVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopDetailVo;
import cn.cyrenia.mcd.vo.tieba.TMyCollectionVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView4;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.buy.adapter.BuyCollectionAdapter;
import cn.cyrenia.vertify.activity.buy.adapter.BuyCollectionMsgAdapter;
import cn.cyrenia.vertify.activity.buy.adapter.BuyCollectionShopAdapter;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceSortDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceTxtDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceVideoDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5006;
import cn.cyrenia.vertify.activity.free.dyn.NewShopAct;
import cn.cyrenia.vertify.activity.infoRelease.InfoReleaseDetail;
import cn.cyrenia.vertify.activity.infoRelease.adapter.InfoListAdapter;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelDetail;
import cn.cyrenia.vertify.activity.reserve.hotel.adapter.HotelFilterListAdapter;
import cn.cyrenia.vertify.activity.reserve.liveService.FreeShopDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceDetailHome;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.LiveServiceBaseAdapter;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.LiveServiceShopBaseAdapter;
import cn.cyrenia.vertify.activity.take_away.TakeawayShopDetail;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeAwayPorductAdapter;
import cn.cyrenia.vertify.activity.tieba.TBBaseAct;
import cn.cyrenia.vertify.activity.tieba.TTopicDetail;
import cn.cyrenia.vertify.adapter.DynPayReadBuylistAdapter;
import cn.cyrenia.vertify.adapter.TCollectionAdapter;
import cn.cyrenia.vertify.adapter.ViewPagerAdapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Uses inherited helpers (getInfo, map2Json, getIsLoginInfo, initToast, mContext) and acts as the
 * single click listener for both the back button and every visible tab layout.
 */
public class PersionCollection extends TBBaseAct implements View.OnClickListener {
    /**
     * 头部布局
     */
    private RelativeLayout topMenuLayout;
    /**
     * 左上角按钮
     */
    private Button leftButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 话题Tab
     */
    private TextView topicTab;
    /**
     * 商品Tab
     */
    private TextView productTab, msgTab, shopTab;
    /**
     * Title views for the remaining categories; setupTabs adds a category's title to tabTitles
     * only when that category is enabled.
     */
    private TextView payReadTab;
    private TextView infoTab;
    private TextView hotelTab;
    private TextView liveServiceTab;
    private TextView liveShopTab;
    private TextView takeawayTab;
    /**
     * tab横线
     */
    private TextView lineTopic, lineProduct, lineMsg, lineShop, linePayRead, lineInfo, lineHotel, lineLiveService,
            lineLiveShop, lineTakeaway;
    /**
     * title栏layout
     */
    private LinearLayout titleLayout;
    /**
     * 话题tab的layout
     */
    private RelativeLayout topicTabLayout;
    /**
     * 商品tab的layout
     */
    private RelativeLayout productTabLayout;
    /**
     * Clickable tab containers. setupTabs gives each shown container its tab index as a tag and
     * this activity as its listener, and onClick reads the tag back to move the pager.
     */
    private RelativeLayout msgTabLayout, shopTabLayout, payReadTabLayout;
    /**
     * 资讯tab的layout
     */
    private RelativeLayout infoTabLayout;
    /**
     * 酒店tab的layout
     */
    private RelativeLayout hotelTabLayout;
    /**
     * 活动tab的layout
     */
    private RelativeLayout liveServiceTabLayout;
    /**
     * 店铺tab的layout
     */
    private RelativeLayout liveShopTabLayout;
    /**
     * 外卖tab的layout
     */
    private RelativeLayout takeawayTabLayout;

    /**
     * 话题列表
     */
    private PullDownListView4 topicList;
    /**
     * 话题List适配器
     */
    private TCollectionAdapter topicAdapter;

    /**
     * 热门列表
     */
    private PullDownListView4 msgList;
    /**
     * 热门List适配器
     */
    private BuyCollectionMsgAdapter msgAdapter;


    /**
     * 商品列表
     */
    private PullDownListView4 productList;
    /**
     * 商品List适配器
     */
    private BuyCollectionAdapter productAdapter;

    /**
     * Shop favorites list and its adapter. createListView(3) builds the list, and addShops creates
     * the adapter only when the first usable shop response arrives.
     */
    private PullDownListView4 shopList;
    private BuyCollectionShopAdapter shopAdapter;

    /**
     * Paid reading list and its adapter. createListView(5) builds the list, and the adapter is
     * created lazily by addPayReads.
     */
    private PullDownListView4 payReadList;
    private DynPayReadBuylistAdapter payReadAdapter;

    /**
     * 资讯列表
     */
    private PullDownListView4 infoList;
    /**
     * 资讯列表适配器
     */
    private InfoListAdapter infoAdapter;
    /**
     * 酒店滚动列表
     */
    private PullDownListView4 hotelList;
    /**
     * 酒店滚动适配器
     */
    private HotelFilterListAdapter hotelAdapter;
    /**
     * 活动列表
     */
    private PullDownListView4 liveServiceList;
    /**
     * 活动列表适配器
     */
    private LiveServiceBaseAdapter liveServiceAdapter;
    /**
     * 店铺列表
     */
    private PullDownListView4 liveShopList;
    /**
     * 店铺列表适配器
     */
    private LiveServiceShopBaseAdapter liveShopAdapter;
    /**
     * 外卖列表
     */
    private PullDownListView4 takeawayList;
    /**
     * 外卖列表适配器
     */
    private TakeAwayPorductAdapter takeawayAdapter;

    /**
     * Receives every list and removal response. The msg.what of each message is the load or remove
     * code that was passed to WebServicePool.
     */
    private ResultHandler resultHandler;

    /**
     * Shown at the start of setupTabs. It is hidden by whichever load response is handled first,
     * or right away when at most one tab is enabled.
     */
    private LoadDataProgress loadProgress;

    /**
     * Pages come from tabViews in the order setupTabs adds them, so page index, tab tag and list
     * index all agree.
     */
    private ViewPager viewPager;
    /**
     * Index of the selected page. It starts at 0 and only onPageSelected changes it.
     */
    private int currentTab;

    /**
     * One load code per category, used for both first-page and next-page requests. They come back
     * as msg.what and serve as case labels in ResultHandler's switch, which works because they are
     * final fields with constant initializers.
     */
    private final int topicLoadCode = 1;
    private final int msgLoadCode = 2;
    private final int productLoadCode = 3;
    private final int shopLoadCode = 4;
    private final int payReadLoadCode = 5;
    private final int infoLoadCode = 11;
    private final int hotelLoadCode = 13;
    private final int liveServiceLoadCode = 15;
    private final int liveShopLoadCode = 16;
    private final int takeawayLoadCode = 19;

    /**
     * One removal code per category. Together with the load codes they cover the values 1 to 20
     * with no value repeated, which the handler's switch requires.
     */
    private final int msgRemoveCode = 6;
    private final int topicRemoveCode = 7;
    private final int shopRemoveCode = 8;
    private final int productRemoveCode = 9;
    private final int payReadRemoveCode = 10;
    private final int infoRemoveCode = 12;
    private final int hotelRemoveCode = 14;
    private final int liveServiceRemoveCode = 17;
    private final int liveShopRemoveCode = 18;
    private final int takeawayRemoveCode = 20;

    /**
     * 1-based list positions recorded on a long press. The dialog confirm reads them to find the
     * item's id, and the success branch in ResultHandler reads them again to remove the row, so
     * each field must still refer to the same item when the response arrives.
     */
    private int msgPosition = 1;
    private int productPosition = 1;
    private int shopPosition = 1;
    private int topicPosition = 1;
    private int payReadPosition = 1;
    private int infoPosition = 1;
    private int hotelPosition = 1;
    private int liveServicePosition = 1;
    private int liveShopPosition = 1;
    private int takeawayPosition = 1;


    private final int noneCode = 0;
    /**
     * The activity itself, used to build list views, adapters, dialogs and intents.
     */
    private Context context = this;

    /**
     * Each page field holds the next page to request. It starts at 1, and the add methods
     * increment it only when a non-empty batch arrives, so a pull that returns nothing repeats the
     * same page next time.
     */
    private int topicPage = 1;//话题当前页
    /**
     * Accumulated topic rows across pages. List position p maps to index p - 1.
     */
    private ArrayList<TMyCollectionVo> topics = new ArrayList<>();

    private int msgPage = 1;//热门当前页
    private ArrayList<DynMsgListReturnVo> msgs = new ArrayList<>();

    private int productPage = 1;//商品当前页
    private ArrayList<BuyCollectionVo> products = new ArrayList<BuyCollectionVo>();

    private int shopPage = 1;//商铺当前页
    private ArrayList<BuyCollectionVo> shops = new ArrayList<>();

    //付费阅读
    private int payReadPage = 1;
    private ArrayList<SortListItemVo> payReads = new ArrayList<SortListItemVo>();
    //资讯分页数据当前页
    private int infoPage = 1;
    private ArrayList<InfoListBaseVo> infos = new ArrayList<InfoListBaseVo>();
    //酒店列表数据
    private int hotelPage = 1;
    private ArrayList<HotelInfoVo> hotels = new ArrayList<>();
    //活动当前页
    private int liveServicePage = 1;
    private ArrayList<LiveServiceInfoVo> liveServices = new ArrayList<>();
    //店铺当前页
    private int liveShopPage = 1;
    private ArrayList<LiveServiceShopInfoVo> liveShops = new ArrayList<>();
    //外卖当前页
    private int takeawayPage = 1;
    private ArrayList<TakeawayShopDetailVo> takeaways = new ArrayList<>();
    /**
     * setupTabs fills tabViews, tabTitles, tabLines and tabLayouts in lockstep, so index i in each
     * refers to the same tab. updateTabStyle relies on this.
     */
    private ArrayList<View> tabViews = new ArrayList<View>();// Tab页面
    private ArrayList<TextView> tabTitles = new ArrayList<TextView>();//Tab标题
    private ArrayList<TextView> tabLines = new ArrayList<TextView>();//Tab标题下面的线
    //个人中心tab中对象
    private ArrayList<RelativeLayout> tabLayouts = new ArrayList<>();
    /**
     * These flags default to true and only applyCollectionFlags clears them, which happens before
     * setupTabs reads them.
     */
    private boolean showMsgs = true;//是否显示热门
    private boolean showProducts = true;//是否显示产品
    private boolean showTopics = true;//是否显示话题
    private boolean showShops = true;//是否显示商家
    private boolean showPayReads = true;//是否显示付费阅读
    private boolean showInfos = true;//是否显示资讯
    private boolean showHotels = true;//是否显示酒店
    private boolean showLiveServices = true;//是否显示活动信息
    private boolean showLiveShops = true;//是否显示店铺信息
    private boolean showTakeaways = true;//是否显示外卖信息

    private HorizontalScrollView tabScrollView;// tab滚动条

    /**
     * A string from "1" to "10" naming the tab to open first, using the same numbering as
     * createListView's listType. It is set only in the 5060/5070 branch of applyCollectionFlags
     * and otherwise stays null.
     */
    private String collectionType;

    //外卖列表的分页标记，由服务端返回
    private String takeawayRealPage = "1";
    /**
     * realCount and isRevert, together with realPage, are overwritten from each takeaway response
     * and sent back unchanged on the next takeaway request.
     */
    private String takeawayRealCount = "0";
    private String takeawayIsRevert = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persion_collection);

        // The flags must be read before initViews, because setupTabs builds tabs and sends
        // requests from them. initTopMenu must also run first, since initViews ends with
        // setTopMenuViewColor, which uses the header views.
        applyCollectionFlags();
        initTopMenu();
        initViews();
    }

    /**
     * Reads the center object from the PARAM_CENTERVO extra. Its expected type depends on the
     * is5060 extra, so the two branches cast to Dyn5060Vo or Dyn5006Vo. A category stays enabled
     * only when its getter returns exactly 1; any other value, for example 0 or 2, hides that tab.
     * A missing center object leaves all ten tabs enabled.
     */
    private void applyCollectionFlags() {
        String is5060Flag = getIntent().getStringExtra("is5060");
        // "5060" and "5070" share the Dyn5060Vo branch. Calling equals on the literal means a
        // missing extra simply falls through without a null check.
        if ("5060".equals(is5060Flag) || "5070".equals(is5060Flag)) {
            Dyn5060Vo centerVo = (Dyn5060Vo) getIntent().getSerializableExtra(DynPersonCenter5006.PARAM_CENTERVO);
            if (centerVo != null) {
                // collectionType is taken from the intent only here, so a tab can be preselected
                // only in this branch and only when a center object is present.
                collectionType = getIntent().getStringExtra("collectionType");
                if (centerVo.getCollection_haveNews() != 1) {
                    showMsgs = false;
                }
                if (centerVo.getCollection_haveProduct() != 1) {
                    showProducts = false;
                }
                if (centerVo.getCollection_haveTieba() != 1) {
                    showTopics = false;
                }
                if (centerVo.getCollection_haveShop() != 1) {
                    showShops = false;
                }
                if (centerVo.getCollection_havePayRead() != 1) {
                    showPayReads = false;
                }
                if (centerVo.getCollection_haveInfoRelease() != 1) {
                    showInfos = false;
                }
                if (centerVo.getCollection_haveReserveHotel() != 1) {
                    showHotels = false;
                }
                // One flag controls two tabs: both the activity tab and the live-service shop tab
                // are hidden when it is not 1.
                if (centerVo.getCollection_haveLiveService() != 1) {
                    showLiveServices = false;
                    showLiveShops = false;
                }
                if (centerVo.getCollection_haveTakeAway() != 1) {
                    showTakeaways = false;
                }
            }
            // Returning here stops the Dyn5006Vo branch below from also running.
            return;
        }

        // Any other or absent is5060 value reads the extra as Dyn5006Vo. This branch never sets
        // collectionType.
        Dyn5006Vo centerVo = (Dyn5006Vo) getIntent().getSerializableExtra(DynPersonCenter5006.PARAM_CENTERVO);
        if (centerVo != null) {
            if (centerVo.getCollection_haveNews() != 1) {
                showMsgs = false;
            }
            if (centerVo.getCollection_haveProduct() != 1) {
                showProducts = false;
            }
            if (centerVo.getCollection_haveTieba() != 1) {
                showTopics = false;
            }
            if (centerVo.getCollection_haveShop() != 1) {
                showShops = false;
            }
            if (centerVo.getCollection_havePayRead() != 1) {
                showPayReads = false;
            }
            if (centerVo.getCollection_haveInfoRelease() != 1) {
                showInfos = false;
            }
            if (centerVo.getCollection_haveReserveHotel() != 1) {
                showHotels = false;
            }
            if (centerVo.getCollection_haveLiveService() != 1) {
                showLiveServices = false;
                showLiveShops = false;
            }
            if (centerVo.getCollection_haveTakeAway() != 1) {
                showTakeaways = false;
            }
        }
    }

    //初始化视图
    private void initViews() {
        //添加加载状态栏
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        // The handler must exist before setupTabs, because every request created there passes it
        // as the callback target.
        resultHandler = new ResultHandler();
        viewPager = (ViewPager) findViewById(R.id.persion_collection_viewpager);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.persion_collection_horizontal_sv);
        //初始化tab标题
        topicTab = (TextView) findViewById(R.id.persion_collection_tv_topic);
        productTab = (TextView) findViewById(R.id.persion_collection_tv_product);
        msgTab = (TextView) findViewById(R.id.persion_collection_tv_msg);
        shopTab = (TextView) findViewById(R.id.persion_collection_tv_shop);
        payReadTab = (TextView) findViewById(R.id.persion_collection_tv_payread);
        infoTab = (TextView) findViewById(R.id.persion_collection_tv_info);
        hotelTab = (TextView) findViewById(R.id.persion_collection_tv_hotel);
        liveServiceTab = (TextView) findViewById(R.id.persion_collection_tv_liveservice);
        liveShopTab = (TextView) findViewById(R.id.persion_collection_tv_liveshop);
        takeawayTab = (TextView) findViewById(R.id.persion_collection_tv_takeaway);

        //tab标题下横线
        lineTopic = (TextView) findViewById(R.id.persion_collection_tv_linetopic);
        lineProduct = (TextView) findViewById(R.id.persion_collection_tv_lineproduct);
        lineMsg = (TextView) findViewById(R.id.persion_collection_tv_linemsg);
        lineShop = (TextView) findViewById(R.id.persion_collection_tv_lineshop);
        linePayRead = (TextView) findViewById(R.id.persion_collection_tv_linepayread);
        lineInfo = (TextView) findViewById(R.id.persion_collection_tv_lineinfo);
        lineHotel = (TextView) findViewById(R.id.persion_collection_tv_linehotel);
        lineLiveService = (TextView) findViewById(R.id.persion_collection_tv_lineliveservice);
        lineLiveShop = (TextView) findViewById(R.id.persion_collection_tv_lineliveshop);
        lineTakeaway = (TextView) findViewById(R.id.persion_collection_tv_linetakeaway);
        //设置样式
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, lineTopic);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, lineProduct);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, lineMsg);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, lineShop);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, linePayRead);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, lineInfo);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, lineHotel);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, lineLiveService);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, lineLiveShop);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, lineTakeaway);

        // title栏layout
        titleLayout = (LinearLayout) findViewById(R.id.persion_collection_ll_title);

        // title 栏每个按钮的layout
        topicTabLayout = (RelativeLayout) findViewById(R.id.persion_collection_rel_topic);
        productTabLayout = (RelativeLayout) findViewById(R.id.persion_collection_rel_product);
        //热门布局
        msgTabLayout = (RelativeLayout) findViewById(R.id.persion_collection_rel_msg);
        shopTabLayout = (RelativeLayout) findViewById(R.id.persion_collection_rel_shop);
        payReadTabLayout = (RelativeLayout) findViewById(R.id.persion_collection_rel_payread);
        infoTabLayout = (RelativeLayout) findViewById(R.id.persion_collection_rel_info);
        hotelTabLayout = (RelativeLayout) findViewById(R.id.persion_collection_rel_hotel);
        liveServiceTabLayout = (RelativeLayout) findViewById(R.id.persion_collection_rel_liveservice);
        liveShopTabLayout = (RelativeLayout) findViewById(R.id.persion_collection_rel_liveshop);
        takeawayTabLayout = (RelativeLayout) findViewById(R.id.persion_collection_rel_takeaway);

        // Must run after all of the tab view lookups above, since it either adds those views to
        // the parallel lists or hides them.
        setupTabs();


        // An optional title extra replaces the default title set in initTopMenu; titleTV is the
        // same view as titleView. When the extra is absent or fails StringUtil.isNotNull, the
        // default title stays.
        String titlestr = getIntent().getStringExtra(DynPersonCenter5006.PARAM_TITLE);
        TextView titleTV = (TextView) findViewById(R.id.t_topmenu_tv_title);
        if (StringUtil.isNotNull(titlestr)) {
            titleTV.setText(titlestr);
        }

        // The adapter receives tabViews after setupTabs has filled it, so page i is the list for
        // the tab tagged i.
        viewPager.setAdapter(new ViewPagerAdapter(tabViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Both swipes and tab clicks that change the page end here, so this is where the
                // selected tab is recorded and restyled.
                currentTab = arg0;
                resultHandler.sendEmptyMessageDelayed(noneCode, 500);
                updateTabStyle(currentTab);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The values follow createListView's listType numbering: 1 msg, 2 product, 3 shop, 4
        // topic, 5 payRead, 6 info, 7 hotel, 8 liveService, 9 liveShop, 10 takeaway. performClick
        // reaches onClick only for layouts that setupTabs gave a listener, so a value naming a
        // hidden tab, or any other value, leaves the first tab selected.
        if (collectionType != null) {
            if ("1".equals(collectionType)) {
                msgTabLayout.performClick();  //模拟点击
            } else if ("2".equals(collectionType)) {
                productTabLayout.performClick();  //模拟点击
            } else if ("3".equals(collectionType)) {
                shopTabLayout.performClick();  //模拟点击
            } else if ("4".equals(collectionType)) {
                topicTabLayout.performClick();  //模拟点击
            } else if ("5".equals(collectionType)) {
                payReadTabLayout.performClick();  //模拟点击
            } else if ("6".equals(collectionType)) {
                infoTabLayout.performClick();  //模拟点击
            } else if ("7".equals(collectionType)) {
                hotelTabLayout.performClick();  //模拟点击
            } else if ("8".equals(collectionType)) {
                liveServiceTabLayout.performClick();  //模拟点击
            }else if ("9".equals(collectionType)) {
                liveShopTabLayout.performClick();  //模拟点击
            }else if ("10".equals(collectionType)) {
                takeawayTabLayout.performClick();  //模拟点击
            }
        }

        // By this point initTopMenu has assigned topMenuLayout and leftButton.
        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, leftButton, R.drawable.t_back_new, R.drawable.black_back);
    }


    /**
     * Greys every title and hides every underline, then shows tabPos in black with its underline
     * visible. tabPos must be below tabTitles.size() whenever the list is non-empty; with no tabs
     * at all, the size guards below skip both lookups.
     */
    private void updateTabStyle(int tabPos) {
        //将每个标题颜色和下方线清空
        for (int i = 0; i < tabTitles.size(); i++) {
            tabTitles.get(i).setTextColor(Color.GRAY);
            tabLines.get(i).setVisibility(View.GONE);
        }
        //根据当前tab的位置设置自定义滚动条的位置
        if (tabPos >= 5) {
            //右侧滚动
            tabScrollView.post(new Runnable() {
                @Override
                public void run() {
                    tabScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        } else {
            // Lower indices jump to the left end immediately, without posting.
            tabScrollView.fullScroll(View.FOCUS_LEFT);
        }

        //根据当前tab设置颜色和线
        if (tabTitles.size() != 0) tabTitles.get(tabPos).setTextColor(Color.BLACK);
        if (tabLines.size() != 0) tabLines.get(tabPos).setVisibility(View.VISIBLE);
    }

    /**
     * 设置tabs
     */
    private void setupTabs() {
        // The overlay covers the first burst of up to ten page-1 requests. The first load response
        // handled hides it.
        loadProgress.show(R.string.loaddata, true, true, "255");

        int nowtabNum = 0;//当前递增的tab index
        // Each enabled block sends its page-1 request, appends its title, underline and layout to
        // the parallel lists, tags the layout with the running index, and adds its list view as
        // the next pager page. The order of the blocks fixes the tab order: msg, product, shop,
        // topic, payRead, info, hotel, liveService, liveShop, takeaway.
        if (showMsgs) {
            //初始化热门tab
            requestNewsFavorites(msgPage, msgLoadCode);
            tabTitles.add(msgTab);
            tabLines.add(lineMsg);
            tabLayouts.add(msgTabLayout);
            msgTabLayout.setOnClickListener(this);
            msgTabLayout.setTag(nowtabNum);
            nowtabNum = nowtabNum + 1;
            //初始化热门list
            msgList = createListView(1);
            // The list field is assigned only after the request has been sent, which is why each
            // load case in ResultHandler checks the list for null before completing its footer.
            tabViews.add(msgList);
        } else {
            // A hidden tab gets no listener and no tag and takes no slot in the lists, so later
            // tabs shift down. For example, with msg hidden, product takes index 0 and shop takes
            // index 1.
            msgTabLayout.setVisibility(View.GONE);
        }

        //初始化商品tab
        if (showProducts) {
            requestMyFavorites(productPage, productLoadCode);
            tabTitles.add(productTab);
            tabLines.add(lineProduct);
            tabLayouts.add(productTabLayout);
            productTabLayout.setOnClickListener(this);
            productTabLayout.setTag(nowtabNum);
            nowtabNum = nowtabNum + 1;
            //初始化商品list
            productList = createListView(2);
            tabViews.add(productList);
        } else {
            productTabLayout.setVisibility(View.GONE);
        }

        //初始化店铺tab
        if (showShops) {
            requestShopList(shopPage, shopLoadCode);
            tabTitles.add(shopTab);
            tabLines.add(lineShop);
            tabLayouts.add(shopTabLayout);
            shopTabLayout.setOnClickListener(this);
            shopTabLayout.setTag(nowtabNum);
            nowtabNum = nowtabNum + 1;
            //初始化店铺list
            shopList = createListView(3);
            tabViews.add(shopList);
        } else {
            shopTabLayout.setVisibility(View.GONE);
        }

        //初始化话题tab
        if (showTopics) {
            requestTopicList(topicPage, topicLoadCode);
            tabTitles.add(topicTab);
            tabLines.add(lineTopic);
            tabLayouts.add(topicTabLayout);
            topicTabLayout.setOnClickListener(this);
            topicTabLayout.setTag(nowtabNum);
            nowtabNum = nowtabNum + 1;
            //初始化话题list
            topicList = createListView(4);
            tabViews.add(topicList);
        } else {
            topicTabLayout.setVisibility(View.GONE);
        }

        //付费阅读
        if (showPayReads) {
            requestPayReadList(payReadPage, payReadLoadCode);
            tabTitles.add(payReadTab);
            tabLines.add(linePayRead);
            tabLayouts.add(payReadTabLayout);
            payReadTabLayout.setOnClickListener(this);
            payReadTabLayout.setTag(nowtabNum);
            nowtabNum = nowtabNum + 1;
            payReadList = createListView(5);
            tabViews.add(payReadList);
        } else {
            payReadTabLayout.setVisibility(View.GONE);
        }


        //资讯
        if (showInfos) {
            requestInfoList(infoPage, infoLoadCode);
            tabTitles.add(infoTab);
            tabLines.add(lineInfo);
            tabLayouts.add(infoTabLayout);
            infoTabLayout.setOnClickListener(this);
            infoTabLayout.setTag(nowtabNum);
            nowtabNum = nowtabNum + 1;
            // 资讯列表
            infoList = createListView(6);
            tabViews.add(infoList);
        } else {
            infoTabLayout.setVisibility(View.GONE);
        }

        //酒店
        if (showHotels) {
            requestHotelList(hotelPage, hotelLoadCode);
            tabTitles.add(hotelTab);
            tabLines.add(lineHotel);
            tabLayouts.add(hotelTabLayout);
            hotelTabLayout.setOnClickListener(this);
            hotelTabLayout.setTag(nowtabNum);
            nowtabNum = nowtabNum + 1;
            // 酒店列表
            hotelList = createListView(7);
            tabViews.add(hotelList);
        } else {
            hotelTabLayout.setVisibility(View.GONE);
        }

        //活动
        if (showLiveServices) {
            // Activities and live-service shops share one request method, told apart by type 1 and
            // 2, with separate page counters and load codes.
            requestLiveServiceList(liveServicePage, liveServiceLoadCode, 1);
            tabTitles.add(liveServiceTab);
            tabLines.add(lineLiveService);
            tabLayouts.add(liveServiceTabLayout);
            liveServiceTabLayout.setOnClickListener(this);
            liveServiceTabLayout.setTag(nowtabNum);
            nowtabNum = nowtabNum + 1;
            // 活动列表
            liveServiceList = createListView(8);
            tabViews.add(liveServiceList);
        } else {
            liveServiceTabLayout.setVisibility(View.GONE);
        }

        //店铺
        if (showLiveShops) {
            requestLiveServiceList(liveShopPage, liveShopLoadCode, 2);
            tabTitles.add(liveShopTab);
            tabLines.add(lineLiveShop);
            tabLayouts.add(liveShopTabLayout);
            liveShopTabLayout.setOnClickListener(this);
            liveShopTabLayout.setTag(nowtabNum);
            nowtabNum = nowtabNum + 1;
            // 店铺列表
            liveShopList = createListView(9);
            tabViews.add(liveShopList);
        } else {
            liveShopTabLayout.setVisibility(View.GONE);
        }

        //外卖
        if (showTakeaways) {
            requestTakeawayList(takeawayPage, takeawayLoadCode);
            tabTitles.add(takeawayTab);
            tabLines.add(lineTakeaway);
            tabLayouts.add(takeawayTabLayout);
            takeawayTabLayout.setOnClickListener(this);
            // Takeaway is always the last block, so nowtabNum is not incremented after it.
            takeawayTabLayout.setTag(nowtabNum);
            // 外卖列表
            takeawayList = createListView(10);
            tabViews.add(takeawayList);
        } else {
            takeawayTabLayout.setVisibility(View.GONE);
        }

        //如果开通的服务只有一个，隐藏服务选择区域
        if (tabViews.size() <= 1) {
            // With at most one enabled tab, the title row and the strip are hidden. The progress
            // is hidden here too, because with zero tabs no request is sent and nothing else would
            // hide it. Zero tabs also shows the empty-favorites toast.
            titleLayout.setVisibility(View.GONE);
            tabScrollView.setVisibility(View.GONE);
            loadProgress.hidden();
            if (tabViews.size() < 1) initToast("暂无收藏内容");
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(View.VISIBLE);
        }
        // currentTab is still 0 at this point, so the first enabled tab is highlighted.
        updateTabStyle(currentTab);
    }

    //注册listView
    private PullDownListView4 createListView(final int listType) {
        // Builds one tab's list. In each listener below, listType (1 to 10, the same numbering as
        // collectionType) selects which data list, page counter, request method and detail screen
        // apply.
        PullDownListView4 thisList = new PullDownListView4(context);
        thisList.setHeaderDividersEnabled(false);
        thisList.setFooterDividersEnabled(false);
        thisList.setDivider(getResources().getDrawable(R.drawable.line1));
        thisList.setVerticalScrollBarEnabled(false);
        thisList.setFadingEdgeLength(0);
        // A pull at the footer requests the category's current page value, which already points
        // past the last non-empty batch that was received.
        thisList.setonFootRefreshListener(new PullDownListView4.OnFootRefreshListener4() {

            @Override
            public void onFootRefresh() {
                switch (listType) {
                    case 1: //热门
                        requestNewsFavorites(msgPage, msgLoadCode);
                        break;
                    case 2: //商品
                        requestMyFavorites(productPage, productLoadCode);
                        break;
                    case 3:
                        requestShopList(shopPage, shopLoadCode);
                        break;
                    case 4:
                        requestTopicList(topicPage, topicLoadCode);
                        break;
                    case 5://付费阅读
                        requestPayReadList(payReadPage, payReadLoadCode);
                        break;
                    case 6: //资讯
                        requestInfoList(infoPage, infoLoadCode);
                        break;
                    case 7://酒店
                        requestHotelList(hotelPage, hotelLoadCode);
                        break;
                    case 8://活动
                        requestLiveServiceList(liveServicePage, liveServiceLoadCode, 1);
                        break;
                    case 9://店铺
                        requestLiveServiceList(liveShopPage, liveShopLoadCode, 2);
                        break;
                    case 10://外卖
                        requestTakeawayList(takeawayPage, takeawayLoadCode);
                        break;
                    default:
                        break;
                }
            }
        });
        // Clicked positions count from 1 relative to the data lists, hence position - 1 in every
        // branch.
        thisList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                switch (listType) {
                    case 1://热门
                        // The msg detail is started through HQCHApplication.mainActivity, with
                        // extras type 2 and the item wrapped in a Bundle under "bund".
                        Intent it21 = new Intent(HQCHApplication.mainActivity, DynMsgDetail.class);
                        it21.putExtra("type", 2);
                        Bundle bundle = new Bundle();
                        DynMsgListReturnVo vo = msgs.get(position - 1);
                        // Copies newsId into id on the list item itself before it is serialized,
                        // so the change stays on the object held in msgs.
                        vo.setId(vo.getNewsId());
                        bundle.putSerializable("vo", vo);
                        it21.putExtra("bund", bundle);
                        HQCHApplication.mainActivity.startActivity(it21);

                        break;
                    case 2://商品
                        Intent it2 = new Intent(HQCHApplication.mainActivity, BuyProductDetail.class);
                        it2.putExtra("id", products.get(position - 1).getProductId());
                        PersionCollection.this.startActivity(it2);
                        break;
                    case 3:
                        Intent intentNShop = new Intent(context, NewShopAct.class);
                        intentNShop.putExtra("groupId", shops.get(position - 1).getShopId());
                        context.startActivity(intentNShop);
                        break;
                    case 4://话题
                        Intent it = new Intent(context, TTopicDetail.class);
                        it.putExtra("topicid", topics.get(position - 1).getTopicId());
                        PersionCollection.this.startActivity(it);
                        break;
                    case 5://付费阅读
                        // Paid reading routes by payType. A payType of "1" opens the video or text
                        // detail when sourceType is "1" or "2". A payType of "2" opens the sort
                        // detail, with the item name as its title. Any other combination does
                        // nothing.
                        if ("1".equals(payReads.get(position - 1).getPayType())) {
                            if ("1".equals(payReads.get(position - 1).getSourceType())) {
                                Intent intent = new Intent(context, DynPaySourceVideoDetail.class);
                                intent.putExtra("payReadContentId", payReads.get(position - 1).getReadId());
                                PersionCollection.this.startActivity(intent);
                            } else if ("2".equals(payReads.get(position - 1).getSourceType())) {
                                Intent intent = new Intent(context, DynPaySourceTxtDetail.class);
                                intent.putExtra("sourceId", payReads.get(position - 1).getReadId());
                                PersionCollection.this.startActivity(intent);
                            }
                        } else if ("2".equals(payReads.get(position - 1).getPayType())) {
                            Intent intent = new Intent(context, DynPaySourceSortDetail.class);
                            intent.putExtra("sortId", payReads.get(position - 1).getReadId());
                            intent.putExtra("title", payReads.get(position - 1).getName());
                            PersionCollection.this.startActivity(intent);
                        }
                        break;
                    case 6: //资讯
                        Intent infoIntent = new Intent(mContext, InfoReleaseDetail.class);
                        infoIntent.putExtra("infoReleaseId", infos.get(position - 1).getInfoReleaseId());
                        PersionCollection.this.startActivity(infoIntent);
                        break;
                    case 7://酒店
                        Intent intent = new Intent(mContext, HotelDetail.class);
                        intent.putExtra("hotelId", hotels.get(position - 1).getShopId());
                        PersionCollection.this.startActivity(intent);
                        break;
                    case 8:
                        Intent intent1 = new Intent(mContext, FreeShopDetail.class);
                        intent1.putExtra("serviceId", liveServices.get(position - 1).getServiceId());
                        PersionCollection.this.startActivity(intent1);
                        break;
                    case 9:
                        Intent intent2 = new Intent(mContext, LiveServiceDetailHome.class);
                        intent2.putExtra("shopId", liveShops.get(position - 1).getShopId());
                        PersionCollection.this.startActivity(intent2);
                        break;
                    case 10:
                        Intent intent4 = new Intent(mContext, TakeawayShopDetail.class);
                        intent4.putExtra("shopId", takeaways.get(position - 1).getShopId());
                        PersionCollection.this.startActivity(intent4);
                        break;
                }

            }
        });
        //长按取消收藏
        thisList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> a, View v, final int position, long id) {
                // The position is stored in a per-category field instead of being captured,
                // because the removal response handled later needs it again to drop the row.
                switch (listType) {
                    case 1:
                        msgPosition = position;
                        break;
                    case 2:
                        productPosition = position;
                        break;
                    case 3:
                        shopPosition = position;
                        break;
                    case 4:
                        topicPosition = position;
                        break;
                    case 5:
                        payReadPosition = position;
                        break;
                    case 6:
                        infoPosition = position;
                        break;
                    case 7:
                        hotelPosition = position;
                        break;
                    case 8:
                        liveServicePosition = position;
                        break;
                    case 9:
                        liveShopPosition = position;
                        break;
                    case 10:
                        takeawayPosition = position;
                        break;
                }
                // Confirming calls the category's removal request with the id read at the stored
                // position. Cancelling closes the dialog without any request.
                new DialogTwoBtn.Builder(context)
                        .setTitle(context.getString(R.string.alertTitle2)).setMessage("确定取消收藏？")
                        .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (listType) {
                                    case 1://热门
                                        deleteNewsFavorite(msgRemoveCode, msgs.get(msgPosition - 1).getNewsId());
                                        break;
                                    case 2://商品
                                        deleteProductFavorite(productRemoveCode, products.get(productPosition - 1).getProductId());
                                        break;
                                    case 3://商家
                                        deleteShopCollection(shopRemoveCode, shops.get(shopPosition - 1).getShopId());
                                        break;
                                    case 4://话题
                                        // Topic removal needs both the topic id and its tieba id.
                                        cancelTopicCollection(topicRemoveCode, topics.get(topicPosition - 1).getTopicId(),
                                                topics.get(topicPosition - 1).getTiebaId());
                                        break;
                                    case 5://付费阅读
                                        // Paid reading removal sends the item's own collection
                                        // type along with its read id.
                                        deletePayReadCollection(payReadRemoveCode, payReads.get(payReadPosition - 1).getReadId(),
                                                payReads.get(payReadPosition - 1).getCollectionType());
                                        break;
                                    case 6://资讯
                                        deleteInfoCollection(infoRemoveCode, infos.get(infoPosition - 1).getInfoReleaseId());
                                        break;
                                    case 7://酒店
                                        deleteHotelCollection(hotelRemoveCode, hotels.get(hotelPosition - 1).getShopId());
                                        break;
                                    case 8:
                                        // Activity removal uses the service id, while live shop
                                        // removal below uses the shop id.
                                        deleteLiveServiceCollection(liveServiceRemoveCode, liveServices.get(liveServicePosition - 1).getServiceId());
                                        break;
                                    case 9:
                                        deleteLiveShopCollection(liveShopRemoveCode, liveShops.get(liveShopPosition - 1).getShopId());
                                        break;
                                    case 10:
                                        deleteTakeawayCollection(takeawayRemoveCode, takeaways.get(takeawayPosition - 1).getShopId());
                                        break;
                                }
                            }
                        }).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        return thisList;
    }


    /**
     * Colors the header, sets the default title (which initViews may replace from the intent), and
     * sends back-button clicks to onClick, which finishes the activity.
     */
    private void initTopMenu() {
        topMenuLayout = (RelativeLayout) findViewById(R.id.topmenu);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        leftButton = (Button) findViewById(R.id.t_topmenu_btn_left);
        titleView = (TextView) findViewById(R.id.t_topmenu_tv_title);
        titleView.setText("我的收藏");
        leftButton.setOnClickListener(this);
    }

    /**
     * 资讯接口
     */
    private void requestNewsFavorites(int page, int loadCode) {
        // All list requests share this shape: a parameter map holding the user id from getInfo,
        // the page number and a pageSize of 20 is serialized with map2Json and sent through
        // WebServicePool, which reports back to resultHandler under loadCode. Only the sub-URL and
        // method name differ between categories.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("currPage", page);
        map.put("pageSize", 20);

        WebServicePool pool = new WebServicePool(loadCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.BUY_SUBURL_MEMBER, "newsFavorites");
        pool.doRequest(pool);
    }

    /**
     * 话题接口
     */
    private void requestTopicList(int page, int loadCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        // This endpoint takes userId and no appId, unlike the other list requests.
        map.put("userId", getInfo().getUserId());
        map.put("currPage", page);
        map.put("pageSize", 20);
        WebServicePool pool = new WebServicePool(loadCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.TB_WS, "getCollectionList");
        pool.doRequest(pool);
    }

    /**
     * 商品接口
     */
    private void requestMyFavorites(int page, int loadCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberId", getInfo().getUserId());
        map.put("currPage", page);
        map.put("pageSize", 20);
        WebServicePool pool = new WebServicePool(loadCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.BUY_SUBURL_MEMBER, "myFavorites");
        pool.doRequest(pool);
    }

    /**
     * 商家接口
     */
    private void requestShopList(int page, int loadCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberId", getInfo().getUserId());
        map.put("currPage", page);
        map.put("pageSize", 20);
        WebServicePool pool = new WebServicePool(loadCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.BUY_SUBURL_MEMBER, "getShopCollection");
        pool.doRequest(pool);
    }

    /**
     * 付费阅读
     */
    private void requestPayReadList(int page, int loadCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("currPage", page);
        map.put("pageSize", 20);

        WebServicePool pool = new WebServicePool(loadCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.PAY_READ_BASE, "getPayReadCollection");
        pool.doRequest(pool);
    }

    private void requestInfoList(int page, int loadCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("currPage", page);
        map.put("pageSize", 20);

        WebServicePool pool = new WebServicePool(loadCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.INFO_RELEASE_BASE, "getInfoReleaseCollectionList");
        pool.doRequest(pool);
    }

    /**
     * 酒店接口
     */
    private void requestHotelList(int page, int loadCode) {
        // 传递参数
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("currPage", page);
        map.put("pageSize", 20);
        WebServicePool pool = new WebServicePool(loadCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.RESERVE_HOTEL_BASE, "getMyCollectionHotelList");
        pool.doRequest(pool);
    }

    private void requestLiveServiceList(int page, int loadCode, int type) {
        // 传递参数
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        // The caller's type is sent as a string: 1 for the activity tab and 2 for the shop tab.
        map.put("type", "" + type);
        map.put("location", YYGYContants.LOCATION);
        map.put("currPage", page);
        map.put("pageSize", 20);
        WebServicePool pool = new WebServicePool(loadCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.LIVESERVICE_BASE, "getMyCollectionLiveList");
        pool.doRequest(pool);
    }
    private void requestTakeawayList(int page, int loadCode) {
        // Requesting page 1 restarts the server paging markers. Later pages send the values saved
        // from the previous takeaway response.
        if(page == 1) {//第一页时重置分页标记
            takeawayRealPage = "1";
            takeawayRealCount = "0";
            takeawayIsRevert = "0";
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId",HQCHApplication.CLIENT_FLAG);
        map.put("memberId",getInfo().getUserId());
        // The location is sent as longitude then latitude, joined by a comma.
        map.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);
        map.put("adCode", HQCHApplication.adCode);
        map.put("realPage", takeawayRealPage);
        map.put("realCount", takeawayRealCount);
        map.put("isRevert", takeawayIsRevert);
        map.put("currPage",page);
        map.put("pageSize",20);
        WebServicePool pool = new WebServicePool(loadCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.TAKEAWAY_BASE, "getTakeawayShopCollectionList");
        pool.doRequest(pool);
    }

    /**
     * Unlike the other removals, this one checks login through a new ClientPersionInfo and opens
     * the login screen when the user id is null, instead of returning silently.
     */
    private void deleteNewsFavorite(int requestCode, String infoId) {
        ClientPersionInfo info = new ClientPersionInfo(this);
        if (info.getUserId() == null) {
            Intent it = new Intent(this, YYGYContants.getLoginClass());
            startActivity(it);
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", HQCHApplication.CLIENT_FLAG);
        params.put("memberId", info.getUserId());
        params.put("newsId", infoId);
        WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(params), "http://ws.backend.example",
                YYGYContants.BUY_SUBURL_MEMBER, "deleteNewsFavorites");
        pool.doRequest(pool);
    }

    /**
     * When getIsLoginInfo returns false, the method returns without sending a request, so the
     * dialog closes and the list stays unchanged.
     */
    private void deleteProductFavorite(int requestCode, String productId) {
        // 未登录
        if (!getIsLoginInfo())// 表示未登录
        {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", HQCHApplication.CLIENT_FLAG);
        params.put("memberId", getInfo().getUserId());
        params.put("productId", productId);
        WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(params), "http://ws.backend.example",
                YYGYContants.BUY_SUBURL_MEMBER, "deleteFavoritesProduct");
        pool.doRequest(pool);
    }

    /**
     * Sends type 0 to the "collection" method with the topic and tieba ids. The user id goes under
     * userId, not memberId.
     */
    private void cancelTopicCollection(int requestCode, String topicId, String tiebaId) {
        // 未登录
        if (!getIsLoginInfo())// 表示未登录
        {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 0);
        params.put("userId", getInfo().getUserId());
        params.put("topicId", topicId);
        params.put("tiebaId", tiebaId);
        WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(params), "http://ws.backend.example",
                YYGYContants.TB_WS, "collection");
        pool.doRequest(pool);
    }

    /**
     * Same login guard as above. The shop id is sent with type 0 to deleteShopCollection on the
     * dyn member sub-URL.
     */
    private void deleteShopCollection(int requestCode, String shopId) {
        // 未登录
        if (!getIsLoginInfo()) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 0);// 0取消收藏
        params.put("memberId", getInfo().getUserId());// 用户id
        params.put("shopId", shopId);// 店铺Id
        WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(params), "http://ws.backend.example",
                YYGYContants.DYN_SUBURL_MEMBER, "deleteShopCollection");
        pool.doRequest(pool);
    }

    /**
     * Here type carries the item's collection type, not an operation flag.
     */
    private void deletePayReadCollection(int requestCode, String sourceId, String type) {
        // 未登录
        if (!getIsLoginInfo()) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("memberId", getInfo().getUserId());// 用户id
        params.put("appId", HQCHApplication.CLIENT_FLAG);
        params.put("type", type);
        params.put("sourceId", sourceId);

        WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(params), "http://ws.backend.example",
                YYGYContants.PAY_READ_BASE, "deletePayReadCollection");
        pool.doRequest(pool);
    }

    /**
     * Uses the InfoReleaseCollect method with operateType 0, which is the value this removal path
     * always sends.
     */
    private void deleteInfoCollection(int requestCode, String infoReleaseId) {
        // 未登录
        if (!getIsLoginInfo()) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("memberId", getInfo().getUserId());// 用户id
        params.put("appId", HQCHApplication.CLIENT_FLAG);
        params.put("infoReleaseId", infoReleaseId);
        params.put("operateType", 0);

        WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(params), "http://ws.backend.example",
                YYGYContants.INFO_RELEASE_BASE, "InfoReleaseCollect");
        pool.doRequest(pool);
    }

    /**
     * No login check is made before this request, and the same holds for the three removals below.
     * Sends operateType 0 to the hotel collection method.
     */
    private void deleteHotelCollection(int requestCode, String shopId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("shopId", shopId);
        map.put("operateType", 0);

        WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.RESERVE_HOTEL_BASE, "hotelCollection");
        pool.doRequest(pool);
    }

    /**
     * Activities and live shops share liveServiceCollection: type "1" goes with serviceId and type
     * "2" goes with shopId.
     */
    private void deleteLiveServiceCollection(int requestCode, String serviceId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("serviceId", serviceId);
        map.put("type", "1");
        map.put("operateType", 0);

        WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.LIVESERVICE_BASE, "liveServiceCollection");
        pool.doRequest(pool);
    }

    private void deleteLiveShopCollection(int requestCode, String shopId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("shopId", shopId);
        map.put("type", "2");
        map.put("operateType", 0);

        WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.LIVESERVICE_BASE, "liveServiceCollection");
        pool.doRequest(pool);
    }

    /**
     * Takeaway removal sends the flag under the key operation rather than operateType.
     */
    private void deleteTakeawayCollection(int requestCode, String shopId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("shopId", shopId);
        map.put("operation", 0);

        WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(map), "http://ws.backend.example",
                YYGYContants.TAKEAWAY_BASE, "takeawayCollectionShop");
        pool.doRequest(pool);
    }

    /**
     * Appends a batch and advances topicPage only when the batch is non-empty. The adapter is
     * created over topics and bound to topicList on the first call, and later calls only notify
     * it. A first call with an empty or null batch still creates and binds the adapter, so later
     * error results are no longer filtered out in the handler.
     */
    private void addTopics(ArrayList<TMyCollectionVo> vo) {
        if (vo != null && vo.size() > 0) {
            topics.addAll(vo);
            topicPage++;
        }

        if (topicAdapter == null) {
            topicAdapter = new TCollectionAdapter(context, topics);
            topicList.setAdapter(topicAdapter);
        } else {
            topicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as addTopics, except that notifyDataSetChanged also runs right after the
     * adapter is first created.
     */
    private void addNews(ArrayList<DynMsgListReturnVo> vo) {
        if (vo != null && vo.size() > 0) {
            msgs.addAll(vo);
            msgPage++;
        }
        if (msgAdapter == null) {
            msgAdapter = new BuyCollectionMsgAdapter(context, msgs);
            msgList.setAdapter(msgAdapter);
        }
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Same append-then-bind pattern for products. productPage advances only on a non-empty batch.
     */
    private void addProducts(ArrayList<BuyCollectionVo> vo) {
        if (vo != null && vo.size() > 0) {
            products.addAll(vo);
            productPage++;
        }

        if (productAdapter == null) {
            productAdapter = new BuyCollectionAdapter(context, products);
            productList.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for shops, which share BuyCollectionVo with products but have their own list
     * and counter.
     */
    private void addShops(ArrayList<BuyCollectionVo> vo) {
        if (vo != null && vo.size() > 0) {
            shops.addAll(vo);
            shopPage++;
        }

        if (shopAdapter == null) {
            shopAdapter = new BuyCollectionShopAdapter(context, shops);
            shopList.setAdapter(shopAdapter);
        } else {
            shopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for paid reading items, which the handler parses from the itemList node.
     */
    private void addPayReads(ArrayList<SortListItemVo> vo) {
        if (vo != null && vo.size() > 0) {
            payReads.addAll(vo);
            payReadPage++;
        }

        if (payReadAdapter == null) {
            payReadAdapter = new DynPayReadBuylistAdapter(context, payReads);
            payReadList.setAdapter(payReadAdapter);
        } else {
            payReadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for info items. The adapter is built with null as its third argument.
     */
    private void addInfos(ArrayList<InfoListBaseVo> vo) {
        if (vo != null && vo.size() > 0) {
            infos.addAll(vo);
            infoPage++;
        }

        if (infoAdapter == null) {
            infoAdapter = new InfoListAdapter(context, infos, null);
            infoList.setAdapter(infoAdapter);
        } else {
            infoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for hotels. This adapter's constructor takes the list before the context.
     */
    private void addHotels(ArrayList<HotelInfoVo> hotelInfoVoList) {
        if (hotelInfoVoList != null && hotelInfoVoList.size() > 0) {
            hotels.addAll(hotelInfoVoList);
            hotelPage++;
        }

        if (hotelAdapter == null) {
            hotelAdapter = new HotelFilterListAdapter(hotels, context);
            hotelList.setAdapter(hotelAdapter);
        } else {
            hotelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for activity items, appended to liveServices and counted by liveServicePage.
     */
    private void addLiveServices(ArrayList<LiveServiceInfoVo> hotelInfoVoList) {
        if (hotelInfoVoList != null && hotelInfoVoList.size() > 0) {
            liveServices.addAll(hotelInfoVoList);
            liveServicePage++;
        }

        if (liveServiceAdapter == null) {
            liveServiceAdapter = new LiveServiceBaseAdapter(context, liveServices, false, "0");
            liveServiceList.setAdapter(liveServiceAdapter);
        } else {
            liveServiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for live-service shops, kept apart from activities even though both come from
     * the same endpoint.
     */
    private void addLiveShops(ArrayList<LiveServiceShopInfoVo> liveShopInfoVoList) {
        if (liveShopInfoVoList != null && liveShopInfoVoList.size() > 0) {
            liveShops.addAll(liveShopInfoVoList);
            liveShopPage++;
        }

        if (liveShopAdapter == null) {
            liveShopAdapter = new LiveServiceShopBaseAdapter(context, liveShops, false, "0");
            liveShopList.setAdapter(liveShopAdapter);
        } else {
            liveShopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for takeaway shops. Advancing takeawayPage past 1 means the next request keeps
     * the saved paging markers instead of resetting them.
     */
    private void addTakeaways(ArrayList<TakeawayShopDetailVo> takeawayShopDetailVoList) {
        if (takeawayShopDetailVoList != null && takeawayShopDetailVoList.size() > 0) {
            takeaways.addAll(takeawayShopDetailVoList);
            takeawayPage++;
        }

        if (takeawayAdapter == null) {
            takeawayAdapter = new TakeAwayPorductAdapter(context,takeaways,0,0);
            takeawayList.setAdapter(takeawayAdapter);
        } else {
            takeawayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置列表底部加载状态
     */
    private void setFootState(PullDownListView4 lstView, ArrayList<? extends BaseReturnVo> tempList) {
        //当返回数据不为空，且数量大于0时表示可能有更多数据，否则认为没有更多数据
        if (tempList != null && tempList.size() > 0) {
            // Passes the first item's getCount value and the batch size to onFootNodata; a null or
            // empty batch passes 0 and 0. For example, a full page of 20 items whose first item
            // reports a count of 45 calls onFootNodata(45, 20).
            lstView.onFootNodata(tempList.get(0).getCount(), tempList.size());
        } else {
            lstView.onFootNodata(0, 0);
        }
    }

    /**
     * Created on the UI thread in initViews. Load cases complete the footer, hide the progress,
     * skip a NO_DATA or WEB_ERROR result while no adapter exists yet, and otherwise parse, append
     * and update the footer. Removal cases drop the stored row once checkResult reports success.
     */
    @SuppressLint("HandlerLeak")
    class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // The raw response text is read from the "soresult" key and compared against the
            // WebServiceRequest sentinel strings before parsing.
            String result = bundle.getString("soresult");
            switch (msg.what) {
                case topicLoadCode:
                    if (topicList != null) {
                        topicList.onFootRefreshComplete();
                    }
                    loadProgress.hidden();
                    // The error check applies only while the adapter is null, that is, before any
                    // response has reached the add method. After that, every result is parsed, and
                    // the add methods skip a null or empty list.
                    if (topicAdapter == null) {
                        if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                            break;
                        }
                    }
                    loadProgress.hidden();
                    // Topics parse the whole result as an array with JsonParserBuy. msgs, products
                    // and shops use JsonParserDyn the same way, while the remaining categories
                    // extract their array from a named node.
                    ArrayList<TMyCollectionVo> voList = JsonParserBuy.parseJson2List(result, new TypeToken<ArrayList<TMyCollectionVo>>() {
                    }.getType());
                    addTopics(voList);
                    setFootState(topicList, voList);
                    break;
                case msgLoadCode://获取热门
                    if (msgList != null) {
                        msgList.onFootRefreshComplete();
                    }
                    loadProgress.hidden();
                    if (msgAdapter == null) {
                        if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                            break;
                        }
                    }
                    loadProgress.hidden();
                    ArrayList<DynMsgListReturnVo> voList2 = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<DynMsgListReturnVo>>() {
                    }.getType());
                    addNews(voList2);
                    setFootState(msgList, voList2);
                    break;
                case productLoadCode://获取收藏列表，包括商品
                    if (productList != null) {
                        productList.onFootRefreshComplete();
                    }
                    loadProgress.hidden();
                    if (productAdapter == null) {
                        if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                            break;
                        }
                    }
                    ArrayList<BuyCollectionVo> voList3 = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<BuyCollectionVo>>() {
                    }.getType());
                    addProducts(voList3);
                    setFootState(productList, voList3);
                    break;
                case shopLoadCode: //商家
                    if (shopList != null) {
                        shopList.onFootRefreshComplete();
                    }
                    loadProgress.hidden();
                    if (shopAdapter == null) {
                        if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                            break;
                        }
                    }
                    loadProgress.hidden();
                    ArrayList<BuyCollectionVo> voList4 = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<BuyCollectionVo>>() {
                    }.getType());
                    addShops(voList4);
                    setFootState(shopList, voList4);
                    break;
                case payReadLoadCode:
                    if (payReadList != null) {
                        payReadList.onFootRefreshComplete();
                    }
                    loadProgress.hidden();
                    if (payReadAdapter == null) {
                        if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                            break;
                        }
                    }
                    loadProgress.hidden();
                    // Paid reading items are read from the itemList node.
                    ArrayList<SortListItemVo> voList5 = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<SortListItemVo>>() {
                    }.getType(), "itemList");
                    addPayReads(voList5);
                    setFootState(payReadList, voList5);
                    break;
                case msgRemoveCode://取消收藏资讯
                    // checkResult receives the failure and success messages. On success, the row
                    // at the stored long-press position is removed. msgAdapter is set here,
                    // because a row can only be long-pressed after the adapter has shown it.
                    if (YYGYContants.checkResult(result, "取消收藏失败", "取消收藏成功")) {
                        msgs.remove(msgPosition - 1);
                        msgAdapter.notifyDataSetChanged();
                    }
                    break;
                case topicRemoveCode:
                    if (YYGYContants.checkResult(result, "取消收藏失败", "取消收藏成功")) {
                        topics.remove(topicPosition - 1);
                        topicAdapter.notifyDataSetChanged();
                    }
                    break;
                case productRemoveCode://商品
                    if (YYGYContants.checkResult(result, "取消收藏失败", "取消收藏成功")) {
                        products.remove(productPosition - 1);
                        productAdapter.notifyDataSetChanged();
                    }
                    break;
                case shopRemoveCode://商家
                    if (YYGYContants.checkResult(result, "取消收藏失败", "取消收藏成功")) {
                        shops.remove(shopPosition - 1);
                        shopAdapter.notifyDataSetChanged();
                    }
                    break;
                case payReadRemoveCode://付费阅读
                    if (YYGYContants.checkResult(result, "取消收藏失败", "取消收藏成功")) {
                        payReads.remove(payReadPosition - 1);
                        payReadAdapter.notifyDataSetChanged();
                    }
                    break;
                case infoLoadCode:
                    if (infoList != null) {
                        infoList.onFootRefreshComplete();
                    }
                    loadProgress.hidden();
                    if (infoAdapter == null) {
                        if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                            break;
                        }
                    }
                    loadProgress.hidden();
                    // Info items are also read from the itemList node.
                    ArrayList<InfoListBaseVo> infoVoList = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<InfoListBaseVo>>() {
                    }.getType(), "itemList");
                    addInfos(infoVoList);
                    setFootState(infoList, infoVoList);
                    break;
                case infoRemoveCode: //资讯取消收藏
                    if (YYGYContants.checkResult(result, "取消收藏失败", "取消收藏成功")) {
                        infos.remove(infoPosition - 1);
                        infoAdapter.notifyDataSetChanged();
                    }
                    break;
                case hotelLoadCode:
                    if (hotelList != null) {
                        hotelList.onFootRefreshComplete();
                    }
                    loadProgress.hidden();
                    if (hotelAdapter == null) {
                        if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                            break;
                        }
                    }
                    loadProgress.hidden();
                    // Hotel items are read from the filterHotelList node.
                    ArrayList<HotelInfoVo> hotelVoList = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<HotelInfoVo>>() {
                    }.getType(), "filterHotelList");
                    addHotels(hotelVoList);
                    setFootState(hotelList, hotelVoList);
                    break;
                case hotelRemoveCode:
                    if (YYGYContants.checkResult(result, "取消收藏失败", "取消收藏成功")) {
                        hotels.remove(hotelPosition - 1);
                        hotelAdapter.notifyDataSetChanged();
                    }
                    break;
                case liveServiceLoadCode:
                    if (liveServiceList != null) {
                        liveServiceList.onFootRefreshComplete();
                    }
                    loadProgress.hidden();
                    if (liveServiceAdapter == null) {
                        if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                            break;
                        }
                    }
                    loadProgress.hidden();
                    // Activities and live shops are both read from the collectionLiveList node,
                    // but parsed into different item types.
                    ArrayList<LiveServiceInfoVo> liveServiceVoList = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<LiveServiceInfoVo>>() {
                    }.getType(), "collectionLiveList");
                    addLiveServices(liveServiceVoList);
                    setFootState(liveServiceList, liveServiceVoList);
                    break;
                case liveShopLoadCode:
                    if (liveShopList != null) {
                        liveShopList.onFootRefreshComplete();
                    }
                    loadProgress.hidden();
                    if (liveShopAdapter == null) {
                        if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                            break;
                        }
                    }
                    loadProgress.hidden();
                    ArrayList<LiveServiceShopInfoVo> liveShopVoList = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<LiveServiceShopInfoVo>>() {
                    }.getType(), "collectionLiveList");
                    addLiveShops(liveShopVoList);
                    setFootState(liveShopList, liveShopVoList);
                    break;
                case liveServiceRemoveCode:
                    if (YYGYContants.checkResult(result, "取消收藏失败", "取消收藏成功")) {
                        liveServices.remove(liveServicePosition - 1);
                        liveServiceAdapter.notifyDataSetChanged();
                    }
                    break;
                case liveShopRemoveCode:
                    if (YYGYContants.checkResult(result, "取消收藏失败", "取消收藏成功")) {
                        liveShops.remove(liveShopPosition - 1);
                        liveShopAdapter.notifyDataSetChanged();
                    }
                    break;
                case takeawayLoadCode:
                    if (takeawayList != null) {
                        takeawayList.onFootRefreshComplete();
                    }
                    loadProgress.hidden();
                    if (takeawayAdapter == null) {
                        if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                            break;
                        }
                    }
                    loadProgress.hidden();
                    // The paging markers are read before the shop list and stored for the next
                    // takeaway request. They are updated even when the shop list turns out empty.
                    takeawayRealPage = JsonParserBuy.parseNodeResult(result, "realPage");
                    takeawayRealCount = JsonParserBuy.parseNodeResult(result, "realCount");
                    takeawayIsRevert = JsonParserBuy.parseNodeResult(result, "isRevert");
                    // Takeaway shops are read from the shopList node.
                    ArrayList<TakeawayShopDetailVo> takeawayVoList = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<TakeawayShopDetailVo>>() {
                    }.getType(), "shopList");
                    addTakeaways(takeawayVoList);
                    setFootState(takeawayList, takeawayVoList);
                    break;
                case takeawayRemoveCode:
                    if (YYGYContants.checkResult(result, "取消收藏失败", "取消收藏成功")) {
                        takeaways.remove(takeawayPosition - 1);
                        takeawayAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the activity. Every tab layout shares one branch that reads the
        // Integer tag set in setupTabs and smooth-scrolls the pager; the page listener then
        // records and restyles the tab.
        switch (v.getId()) {
            case R.id.t_topmenu_btn_left:
                finish();
                break;
            case R.id.persion_collection_rel_product: // 产品
            case R.id.persion_collection_rel_msg:
            case R.id.persion_collection_rel_shop:
            case R.id.persion_collection_rel_topic:
            case R.id.persion_collection_rel_payread:

            case R.id.persion_collection_rel_info: //资讯
            case R.id.persion_collection_rel_hotel: //酒店
            case R.id.persion_collection_rel_liveservice: //活动
            case R.id.persion_collection_rel_liveshop: //店铺
            case R.id.persion_collection_rel_takeaway: //外卖
                // Only enabled layouts carry a tag, and only those have this listener.
                int index = (Integer) v.getTag();
                viewPager.setCurrentItem(index, true);
                break;
            default:
                break;
        }
    }

}
