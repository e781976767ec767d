/*
 * Builds a page from a JSON file, named by the pageJson extra, in the application's resource
 * directory. Page-level fields become a FreePageVo, an optional topMenu object becomes an ITopView
 * in topLayout, and each entry of list becomes a view placed in contentLayout at its scaled design
 * position. Views that implement ISelfView are kept in selfViews in page order, and that list
 * drives data loading, lifecycle forwarding, activity results and top-menu button handling.
 * Dynamic components report to this activity through onLoadSuccess and onLoadFail with a type
 * code. initCount and refreshCount track the first loads and refreshes still running, so the
 * loading view and the refresh header close when they end; DynPersonCenter5070 is left out of both
 * counts.
 */
package cn.cyrenia.vertify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.file.SDFileUtils;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.Dyn5006Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5060Vo;
import cn.cyrenia.mcd.vo.dyn.DynLevelVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.mcd.vo.free.SelfWebItemVo;
import cn.cyrenia.mcd.vo.navigation.NavigationHistoryVo;
import cn.cyrenia.mcd.vo.navigation.NavigationProVo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.ProductShopCarWidget;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.buy.GroupBuyShowView;
import cn.cyrenia.vertify.activity.free.dyn.DynConnectHbView;
import cn.cyrenia.vertify.activity.free.dyn.DynGatherProductNine5053;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgList5002;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgWater5012New;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5006;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5060;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5060New;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5070;
import cn.cyrenia.vertify.activity.free.dyn.DynProductNine5005;
import cn.cyrenia.vertify.activity.free.dyn.DynRssList5003;
import cn.cyrenia.vertify.activity.free.dyn.DynTakeawayShopList;
import cn.cyrenia.vertify.activity.free.self.Mp4PlayerActivity;
import cn.cyrenia.vertify.activity.free.self.SelfContainerView;
import cn.cyrenia.vertify.activity.free.self.SelfImageView;
import cn.cyrenia.vertify.activity.free.self.SelfMp3View;
import cn.cyrenia.vertify.activity.free.self.SelfViewBanner;
import cn.cyrenia.vertify.activity.free.self.SelfSoftList;
import cn.cyrenia.vertify.activity.free.self.SelfViewFlipper;
import cn.cyrenia.vertify.activity.free.self.SelfWebView;
import cn.cyrenia.vertify.activity.threeLevelType.AllLevelTypeWidget;
import cn.cyrenia.vertify.activity.threeLevelType.ThreeLevelDetailWidget;
import cn.cyrenia.vertify.activity.threeLevelType.TwoLevelTypeWidget;
import cn.cyrenia.vertify.activity.topmenu.DynNavigationPro;
import cn.cyrenia.vertify.activity.topmenu.ITopMenuViewClickListener;
import cn.cyrenia.vertify.activity.topmenu.ITopView;
import cn.cyrenia.vertify.activity.topmenu.NavigationHistoryView;
import cn.cyrenia.vertify.activity.topmenu.NavigationSearch;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.base.PowerWebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;

/**
 * 自由页面：读取 page_&lt;id&gt;.json（Intent 参数 pageJson），按组件类型 sys_type 创建页面的组件。
 * <p>
 * 页面文件：页面信息(FreePageVo)、顶部菜单 topMenu、组件列表 list，每个组件的 sys_type：
 * image 图片, container 容器, banner 轮播图, headline 滚动头条, web 网页, audio 音频, video 视频,
 * groupBuy 拼团, 5002 资讯列表, 5003 RSS列表, 5053 聚合商品, 5005 商品九宫格, 5004 / 5054 商品列表, 5012 瀑布流资讯, 5057 链接红包, 5006 / 5060 / 5060New / 5070 个人中心,
 * takeaway 外卖店铺, allLevel 全部分类, twoLevel 二级分类, threeLevel 三级分类详情；
 * 顶部菜单：navigationPro 定位导航, navigationSearch 搜索导航, navigationHistory 标题菜单。
 */
public class FreeAct extends AppBaseAct implements ILoadDataEndListener, ITopMenuViewClickListener {

	/** 悬浮购物车（商品组件加入） */
	public ProductShopCarWidget shopCarWidget;

	/**
	 * Takes the page background and floating views such as the shop car; components reach it
	 * through getRootFragment.
	 */
	private FrameLayout rootLayout;
	private RelativeLayout topLayout;
	private RelativeLayout contentLayout;// 组件按设计画布上的位置摆放
	private ElasticScrollView scrollView;
	private LoadDataProgress loadProgress;

	/**
	 * Stays null when the file is missing or cannot be parsed; onCreate then returns before any
	 * component is created, so selfViews stays empty.
	 */
	private FreePageVo pageVo;
	private ITopView topView;
	/**
	 * Holds only ISelfView components, in list order; plain views such as the video cover are not
	 * in it and get no lifecycle calls.
	 */
	private final ArrayList<ISelfView> selfViews = new ArrayList<ISelfView>();
	private int initCount;// 首次加载中的组件数
	/**
	 * Compared with countDynViews in onLoadFail to tell when every counted component failed its
	 * first load.
	 */
	private int initFailCount;
	private int refreshCount;// 刷新中的组件数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freeact);
		rootLayout = (FrameLayout) findViewById(R.id.freeact_fl_root);
		topLayout = (RelativeLayout) findViewById(R.id.freeact_rel_top);
		scrollView = (ElasticScrollView) findViewById(R.id.freeact_scroll);
		loadProgress = (LoadDataProgress) findViewById(R.id.freeact_loaddata);
		contentLayout = new RelativeLayout(this);
		scrollView.addChild(contentLayout, 1);
		scrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshPage();
			}
		});

		String pageJson = getIntent().getStringExtra("pageJson");
		// The path is the resource directory, a separator, then the extra's value as given.
		String json = SDFileUtils.readFileSD(HQCHApplication.getInstance().getResourceDir() + File.separator + pageJson);
		// A missing or empty file and an unparsable one show the same error and stop before any
		// view is built.
		if (StringUtil.isNull(json)) {
			loadProgress.showError(R.string.page_not_exist, true, false, "255");
			return;
		}
		pageVo = JsonParserDyn.parseJson2Vo(json, FreePageVo.class);
		if (pageVo == null) {
			loadProgress.showError(R.string.page_not_exist, true, false, "255");
			return;
		}
		// When this returns false it has already opened the permission page and scheduled the page
		// back, so nothing more is built.
		if (!checkViewPower()) {
			return;
		}
		FunctionPublic.setBackground(rootLayout, pageVo.getStyle_bgType(), pageVo.getStyle_bgPic(), pageVo.getStyle_bgColor());

		// The raw tree is parsed again because each component is turned into its own value class
		// according to its sys_type.
		JsonObject page = JsonParser.parseString(json).getAsJsonObject();
		if (page.has("topMenu") && page.get("topMenu").isJsonObject()) {
			addTopView(page.getAsJsonObject("topMenu"));
		}
		JsonArray list = page.has("list") ? page.getAsJsonArray("list") : new JsonArray();
		for (JsonElement element : list) {
			JsonObject item = element.getAsJsonObject();
			View view = createView(item);
			// An unknown or missing sys_type yields null, and that entry takes no space on the
			// page.
			if (view == null) {
				continue;
			}
			int width = scaled(item, "sys_w");
			int height = scaled(item, "sys_h");
			// A size that is missing or at most 0 falls back: width to MATCH_PARENT, height to
			// WRAP_CONTENT.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = scaled(item, "sys_x");
			params.topMargin = scaled(item, "sys_y");
			contentLayout.addView(view, params);
			if (view instanceof ISelfView) {
				selfViews.add((ISelfView) view);
			}
		}
		// 动态组件开始加载数据
		initCount = countDynViews();
		// With nothing to load the loading view is hidden at once; otherwise the first report
		// hides it.
		if (initCount == 0) {
			loadProgress.hidden();
		}
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewDyn) {
				((ISelfViewDyn) view).setLoadendListener(this);
				((ISelfViewDyn) view).initData();
			}
		}
	}

	/**
	 * 组件在设计画布上的尺寸换算到屏幕
	 */
	private int scaled(JsonObject item, String key) {
		// Example: sys_w 200 with a scaleUnite of 1.5 gives 300; the cast drops any fraction, and
		// a missing key gives 0.
		return item.has(key) ? (int) (item.get(key).getAsFloat() * YYGYContants.scaleUnite) : 0;
	}

	/**
	 * 页面需要更高的用户权限时打开权限提示页，并返回上一页
	 */
	private boolean checkViewPower() {
		// A page with no viewPower is open to every user.
		if (StringUtil.isNull(pageVo.getViewPower())) {
			return true;
		}
		// Both powers go through str2int and are compared as numbers; the page opens when the
		// user's is at least the page's.
		int userPower = FunctionPublic.str2int(new ClientPersionInfo(this).getUserViewPower());
		if (userPower >= FunctionPublic.str2int(pageVo.getViewPower())) {
			return true;
		}
		Intent intent = new Intent(this, PowerWebView.class);
		intent.putExtra("powerTipVo", Main.clientBaseVo.getPowertip());
		startActivity(intent);
		loadProgress.hidden();
		// 页面打开完成后返回上一页
		rootLayout.post(new Runnable() {
			@Override
			public void run() {
				HQCHApplication.mainActivity.pageGroup.pageBack();
			}
		});
		return false;
	}

	/**
	 * 顶部菜单
	 */
	private void addTopView(JsonObject menu) {
		// Any other type leaves topView null, which is why every later topView call checks for
		// null.
		String type = menu.has("sys_type") ? menu.get("sys_type").getAsString() : "";
		Gson gson = new Gson();
		if ("navigationPro".equals(type)) {
			topView = new DynNavigationPro(this, this, gson.fromJson(menu, NavigationProVo.class), pageVo, scrollView);
		} else if ("navigationSearch".equals(type)) {
			topView = new NavigationSearch(this, this, gson.fromJson(menu, NavigationProVo.class), pageVo, scrollView);
		} else if ("navigationHistory".equals(type)) {
			topView = new NavigationHistoryView(this, gson.fromJson(menu, NavigationHistoryVo.class), pageVo.getTitle());
		} else {
			return;
		}
		topView.setITopMenuViewClickListener(this);
		topView.setLoadendListener(this);
		topLayout.addView((View) topView);
	}

	/**
	 * 按组件类型创建组件
	 */
	private View createView(JsonObject item) {
		// A missing sys_type becomes the empty string and matches no branch, so createView returns
		// null.
		String type = item.has("sys_type") ? item.get("sys_type").getAsString() : "";
		Gson gson = new Gson();
		if ("image".equals(type)) {
			return new SelfImageView(this, gson.fromJson(item, SelfDefineItemVo.class), pageVo);
		} else if ("container".equals(type)) {
			return new SelfContainerView(this, gson.fromJson(item, SelfDefineItemVo.class), pageVo);
		} else if ("banner".equals(type)) {
			return new SelfViewBanner(this, gson.fromJson(item, SelfDefineItemVo.class));
		} else if ("headline".equals(type)) {
			return new SelfViewFlipper(this, gson.fromJson(item, SelfDefineItemVo.class));
		} else if ("web".equals(type)) {
			return new SelfWebView(this, gson.fromJson(item, SelfWebItemVo.class), scrollView);
		} else if ("audio".equals(type)) {
			return new SelfMp3View(this, gson.fromJson(item, SelfDefineItemVo.class));
		} else if ("video".equals(type)) {
			return createVideoView(gson.fromJson(item, SelfDefineItemVo.class));
		} else if ("groupBuy".equals(type)) {
			return new GroupBuyShowView(this, gson.fromJson(item, SelfDefineItemVo.class));
		} else if ("5002".equals(type)) {
			return new DynMsgList5002(this, gson.fromJson(item, DynMsgListVo.class));
		} else if ("5003".equals(type)) {
			return new DynRssList5003(this, item.has("data_url") ? item.get("data_url").getAsString() : null);
		} else if ("soft".equals(type)) {
			return new SelfSoftList(this, item.has("interfaces") ? item.get("interfaces").getAsString() : null);
		} else if ("5053".equals(type)) {
			return new DynGatherProductNine5053(this, this, pageVo, gson.fromJson(item, DynProductVo.class), scrollView);
		} else if ("5005".equals(type) || "5004".equals(type) || "5054".equals(type)) {
			return new DynProductNine5005(this, pageVo, gson.fromJson(item, DynProductVo.class), type);
		} else if ("5012".equals(type)) {
			return new DynMsgWater5012New(this, pageVo, gson.fromJson(item, DynMsgListVo.class), scrollView);
		} else if ("5057".equals(type)) {
			return new DynConnectHbView(this, this, item.has("data_url") ? item.get("data_url").getAsString() : null);
		} else if ("5006".equals(type)) {
			return new DynPersonCenter5006(this, gson.fromJson(item, Dyn5006Vo.class));
		} else if ("5060".equals(type)) {
			return new DynPersonCenter5060(this, gson.fromJson(item, Dyn5060Vo.class), scrollView, this);
		} else if ("5060New".equals(type)) {
			return new DynPersonCenter5060New(this, gson.fromJson(item, Dyn5060Vo.class), scrollView, this);
		} else if ("5070".equals(type)) {
			return new DynPersonCenter5070(this, gson.fromJson(item, Dyn5060Vo.class), scrollView, this);
		} else if ("takeaway".equals(type)) {
			// This component is built from separate fields of the value object rather than from
			// the object itself.
			SelfDefineItemVo vo = gson.fromJson(item, SelfDefineItemVo.class);
			return new DynTakeawayShopList(this, this, pageVo, vo.getTakeAwayLabelSourceId(), vo.getTakeAwaySubLabelSourceId(),
					vo.getShowContentType(), vo.getProductShowType());
		} else if ("allLevel".equals(type)) {
			return new AllLevelTypeWidget(this, this, pageVo, gson.fromJson(item, DynLevelVo.class), scrollView);
		} else if ("twoLevel".equals(type)) {
			return new TwoLevelTypeWidget(this, this, this, pageVo, gson.fromJson(item, DynLevelVo.class), scrollView);
		} else if ("threeLevel".equals(type)) {
			return new ThreeLevelDetailWidget(this, this, this, pageVo, gson.fromJson(item, DynLevelVo.class), scrollView);
		}
		return null;
	}

	/**
	 * 视频组件：显示封面，点击全屏播放
	 */
	private View createVideoView(final SelfDefineItemVo itemVo) {
		RemoteImageView cover = new RemoteImageView(this);
		cover.setScaleType(ImageView.ScaleType.FIT_XY);
		cover.setImageUrl(itemVo.getStyle_coverPic());
		cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FreeAct.this, Mp4PlayerActivity.class);
				// itemVo is final and captured, so each cover plays its own item's file.
				intent.putExtra("videourl", itemVo.getData_videoFile());
				startActivity(intent);
			}
		});
		return cover;
	}

	/**
	 * 下拉刷新：所有动态组件重新加载，全部结束后收起刷新头
	 */
	private void refreshPage() {
		// Counted the same way as countDynViews; 5070 is still refreshed below but not waited for.
		refreshCount = 0;
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewDyn && !(view instanceof DynPersonCenter5070)) {// 5070 不报告加载结果
				refreshCount++;
			}
		}
		// No component will report, so the refresh header is closed right away.
		if (refreshCount == 0) {
			scrollView.onRefreshComplete();
			return;
		}
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewDyn) {
				((ISelfViewDyn) view).onRefresh();
			}
		}
	}

	/**
	 * 页面的根布局，组件可在上面加悬浮的View
	 */
	public FrameLayout getRootFragment() {
		return rootLayout;
	}

	/**
	 * 加入悬浮购物车
	 *
	 * @param showRefresh 是否显示刷新按钮
	 */
	public void addShopCar(boolean showRefresh) {
		// Only the first call creates the widget; later calls ignore their showRefresh argument.
		if (shopCarWidget == null) {
			shopCarWidget = new ProductShopCarWidget(this, showRefresh, "1");
			shopCarWidget.bringToFront();
			rootLayout.addView(shopCarWidget, shopCarWidget.getShopCarLayoutParam());
		}
	}

	@Override
	public void onLoadSuccess(int type) {
		switch (type) {
			case 2:// 首次加载
				initCount--;
				// Hides the loading view on the first success, even while other components are
				// still loading.
				loadProgress.hidden();
				break;
			case 3:// 刷新
				refreshEnd();
				break;
			case 4:// 位置变化，重新加载
				// Reloads every dynamic component in place, including 5070.
				for (ISelfView view : selfViews) {
					if (view instanceof ISelfViewDyn) {
						((ISelfViewDyn) view).onRefresh();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onLoadFail(int type) {
		if (type == 2) {
			initCount--;
			initFailCount++;
			// The error view appears only when every counted component failed. Example: with 3
			// counted, 2 failures and 1 success give initFailCount 2, not 3, so there is no error;
			// 3 failures give initCount 0 and initFailCount 3, so the error view with retry
			// appears.
			if (initCount <= 0 && initFailCount == countDynViews()) {// 全部加载失败
				loadProgress.showError(R.string.loadfail, true, false, "255");
				loadProgress.setInterfaceRef(new IReloadDataProgress() {
					@Override
					public void reloadData() {
						// Both counters are reset before initData is issued again, so the
						// all-failed test starts over.
						loadProgress.show(R.string.loaddata, true, true, "255");
						initCount = countDynViews();
						initFailCount = 0;
						for (ISelfView view : selfViews) {
							if (view instanceof ISelfViewDyn) {
								((ISelfViewDyn) view).initData();
							}
						}
					}
				});
			}
		} else if (type == 3) {
			// A failed refresh still counts toward closing the refresh header.
			refreshEnd();
		}
	}

	@Override
	public void onLoadCacheSuccess(int type) {
		// Cached data is content enough to hide the loading view.
		loadProgress.hidden();
	}

	private int countDynViews() {
		int count = 0;
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewDyn && !(view instanceof DynPersonCenter5070)) {// 5070 不报告加载结果
				count++;
			}
		}
		return count;
	}

	private void refreshEnd() {
		refreshCount--;
		// Uses <= 0, so the header closes even if more reports arrive than were counted.
		if (refreshCount <= 0) {
			scrollView.onRefreshComplete();
		}
	}

	/**
	 * 顶部菜单左侧按钮：先交给需要处理的组件（如网页内后退）
	 */
	@Override
	public boolean topMenuLeftBtnOnClick() {
		// The first component that handles the click wins; false lets the menu run its own action.
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewTopMenuBack && ((ISelfViewTopMenuBack) view).topMenuLeftBtnOnClick4View()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 顶部菜单右侧按钮：先交给需要处理的组件
	 */
	@Override
	public boolean topMenuRightBtnOnClick() {
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewTopMenuBack && ((ISelfViewTopMenuBack) view).topMenuRightBtnOnClick4View()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Main 收到的结果（经页面容器）交给顶部菜单和组件
	 */
	public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the top menu first, then only to dynamic components; other ISelfView views
		// do not get them.
		if (topView != null) {
			topView.onActivityResult(requestCode, resultCode, data);
		}
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewDyn) {
				((ISelfViewDyn) view).onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (shopCarWidget != null) {
			shopCarWidget.refCarCount();
		}
		if (topView != null) {
			topView.onResume();
		}
		for (ISelfView view : selfViews) {
			// isOnMethod decides, per component, whether it receives lifecycle calls.
			if (view.isOnMethod()) {
				view.onResume();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (topView != null) {
			topView.onPause();
		}
		for (ISelfView view : selfViews) {
			if (view.isOnMethod()) {
				view.onPause();
			}
		}
	}

	@Override
	public void onDestroy() {
		// The menu and components are torn down before super.onDestroy runs.
		if (topView != null) {
			topView.onDestroy();
		}
		for (ISelfView view : selfViews) {
			if (view.isOnMethod()) {
				view.onDestroy();
			}
		}
		super.onDestroy();
	}

	@Override
	public void setTopMenuViewColor() {
	}
}
