/*
 * Shows one tab of a combined search as a two-column staggered list with pull-to-refresh and
 * push-to-load-more. onCreate reads the tab type and page vo from the arguments and builds an
 * AdvanceSearchBaseData bound to ResultHandler. doSearch asks that object for page pageNo, using a
 * request code picked from the tab type. The handler receives the reply on the main thread, keyed
 * by msg.what, and parseResult turns the JSON into value objects; for products and shops it adds
 * them to dataList, records the total, and updateList advances pageNo and refreshes the adapter.
 * resetAndSearch and loadMore set the paging state before each new request.
 */
package cn.cyrenia.vertify.activity.free.dyn.advancSearch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.base.BaseReturnVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnNewsVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnProductVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnTiebaVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012Vo;
import cn.cyrenia.mcd.vo.free.DynShopVo;
import cn.cyrenia.mcd.vo.free.SortListItemVo;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceInfoVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceShopInfoVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopDetailVo;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.recycle.SuperSwipeRefreshLayout;
import cn.cyrenia.vertify.activity.threeLevelType.adapter.LevelBaseFragmnet;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 综合搜索首页的各分段的相关信息
 */
public class AdvanceSearchFragmnet extends LevelBaseFragmnet {
	// 返回结果的handler
	private AdvanceSearchFragmnet.ResultHandler resultHandler;

	private LoadDataProgress loadProgress;
	private RecyclerView recyclerView;
	private SuperSwipeRefreshLayout refreshLayout;
	/**
	 * Rows gathered across pages; it stays null until the first product or shop reply is parsed,
	 * so loadMore treats a null list as having no next page.
	 */
	private ArrayList dataList; // 列表需要的数据
	/**
	 * Parsed from the string argument "tabType"; doSearch handles values 1 to 8, and any other
	 * value sends no request.
	 */
	private int tabType;// 1咨讯，2商品，3商家，4贴吧
	/**
	 * The 1-based page to request next; updateList bumps it after a page arrives while more rows
	 * remain, and resetAndSearch puts it back to 1.
	 */
	private int pageNo;// 分页页数，默认1
	private Dyn3012Vo pageVo;// 分页vo
	private String keyword; // 关键字
	private String searchKey;
	/**
	 * Total row count the server reports, read from the first item of each non-empty page;
	 * loadMore compares it with dataList.size().
	 */
	private int totalCount; // 总的
	private LinearLayout emptyLayout; // 无数据时显示的布局
	private TextView emptyText;
	private Button emptyButton;
	private AdvanceSearchRecycleAdapter adapter;
	private AdvanceSearchBaseData baseData;

	public static AdvanceSearchFragmnet newInstance() {
		AdvanceSearchFragmnet fragmnet = new AdvanceSearchFragmnet();
		return fragmnet;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultHandler = new ResultHandler();
		// The argument is stored as a string, so a missing or non-numeric value throws here.
		tabType = Integer.parseInt(getArguments().getString("tabType"));
		pageVo = (Dyn3012Vo) getArguments().getSerializable("pageItemVo");
		pageNo = 1;
		// The handler must exist before baseData, which is given it to post replies back.
		baseData = new AdvanceSearchBaseData(getContext(), resultHandler, pageVo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dyn_search3012new_fragment, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.advance_search_new_fragment_recycleView);
		loadProgress = (LoadDataProgress) view.findViewById(R.id.wid_loaddata);
		refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
		initViews(view);
		// The progress view is hidden again when the first reply reaches ResultHandler.
		loadProgress.show(R.string.loaddata);
		doSearch();
		return view;
	}

	public int getTabType() {
		return tabType;
	}

	private void initViews(View v) {
		emptyLayout = (LinearLayout) v.findViewById(R.id.wid_ll_null);
		emptyText = (TextView) v.findViewById(R.id.wid_tv_null);
		emptyButton = (Button) v.findViewById(R.id.wid_btn_null);
		emptyLayout.setVisibility(View.GONE);
		emptyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetAndSearch();
			}
		});
		refreshLayout = (SuperSwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
		refreshLayout.setHeaderView(refreshLayout.createHeaderView(getContext()));        // add headerView
		refreshLayout.setFooterView(refreshLayout.createFooterView(getContext()));
		refreshLayout.setTargetScrollWithLayout(true);

		refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {


			@Override
			public void onRefresh() {
				refreshLayout.showHeadRefing("数据加载");
				refreshLayout.setRefreshing(true);
				resetAndSearch();
			}

			@Override
			public void onPullDistance(int distance) {
			}

			@Override
			public void onPullEnable(boolean enable) {
				refreshLayout.changeHeadRefState(enable);
			}
		});

		refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
			@Override
			public void onLoadMore() {
				refreshLayout.showFootLoading();
				refreshLayout.setLoadMore(false);
				loadMore();
			}

			@Override
			public void onPushDistance(int distance) {
			}

			@Override
			public void onPushEnable(boolean enable) {        //上拉加载，是否允许继续滑动
				refreshLayout.changeFootLoadState(enable);
			}
		});

	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and may touch views.
	 * Every reply, success or not, hides the progress and ends the pull refresh; only a result
	 * that is neither NO_DATA nor WEB_ERROR and passes checkResult is parsed, with msg.what
	 * choosing the parser.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("soresult");
			loadProgress.hidden();
			refreshLayout.setRefreshing(false);
			loadProgress.hidden();
			if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)
					|| !YYGYContants.checkResult(result)) {
				// 无数据
			} else {
				parseResult(msg.what, result);
			}

		}
	}

	/**
	 * Advances pageNo when more rows remain: for example, totalCount 25 with 10 rows after page 1
	 * sets pageNo to 2, while 25 of 25 leaves it unchanged. The adapter is built once; the first
	 * time it is attached, a two-column vertical staggered grid is set with it, and later calls
	 * only notify it of the change.
	 */
	private void updateList() {
		if (totalCount > dataList.size()) {
			pageNo++;
		}
		if (adapter == null) {
			adapter = new AdvanceSearchRecycleAdapter(getContext(), dataList, getActivity(), tabType);
		}
		if (recyclerView.getAdapter() != adapter) {
			StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(staggeredGridLayoutManager);
			recyclerView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	// 新搜索或重置搜索时调用
	private void resetAndSearch() {
		// Clears the list and tells the adapter before requesting page 1, and re-enables next-page
		// loading that loadMore may have turned off.
		if (emptyLayout.getVisibility() == View.VISIBLE) {
			emptyLayout.setVisibility(View.GONE);
		}
		pageNo = 1;
		if (dataList != null) dataList.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		if (refreshLayout != null) refreshLayout.setHaveNextPage(true);
		doSearch();
	}

	// 点击加载更多时调用(只加载更多)
	private void loadMore() {
		// Requests the page already held in pageNo, which updateList advanced; when all totalCount
		// rows are loaded, or nothing has loaded yet, it only marks that there is no next page.
		if (dataList != null && totalCount > dataList.size()) {
			if (refreshLayout != null) {
				refreshLayout.setHaveNextPage(true);
				refreshLayout.showFootLoading();
			}
			doSearch();

		} else {
			refreshLayout.setHaveNextPage(false);
		}


	}

	/**
	 * Puts the header into its refreshing state, as a pull would, then restarts from page 1.
	 */
	public void reSearch(String key) {
		refreshLayout.showHeadRefing("数据加载");
		refreshLayout.setRefreshing(true);
		resetAndSearch();
	}

	private void doSearch() {
		// Reset on each request to the shared key constant from AdvanceSearchBaseData.
		searchKey = AdvanceSearchBaseData.PUBLIC_SEARCH_KEY;
		// Each tab maps to a request code that comes back as msg.what and picks the case in
		// parseResult; for example, tab 2 (products) sends code 3. Tabs 7 and 8 pass the code
		// before pageNo, unlike the others.
		switch (tabType) {
			case 1://咨讯
				baseData.searchNews(pageNo, 2, searchKey);
				break;
			case 2://商品
				baseData.searchProduct(pageNo, 3, searchKey, keyword);
				break;
			case 3://商家
				baseData.searchShop(pageNo, 4, searchKey, keyword);
				break;
			case 4://贴吧
				baseData.searchTieba(pageNo, 5, searchKey);
				break;
			case 5://点餐
				baseData.searchPay(pageNo, 6, searchKey);
				break;
			case 6://信息
				baseData.searchInfo(pageNo, 7, searchKey);
				break;
			case 7://服务店铺
				baseData.searchServiceShop(9, pageNo, searchKey);
				break;
			case 8://服务
				baseData.searchService(8, pageNo, searchKey);
				break;
			default:
				break;
		}

	}

	/**
	 * Each case names the value-object type and the JSON array key handed to JsonParserDyn, with
	 * "count" as the count key.
	 */
	private void parseResult(int what, String result) {
		switch (what) {
			case 2://资讯
				JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<Dyn3012ReturnNewsVo>>() {
				}.getType(), "searchResultArray", "count");
				break;
			case 3://商品
			case 4://商家
				// Code 3 parses products and code 4 parses shops, and both then take the same list
				// path.
				ArrayList list = JsonParserDyn.parseJson2List(result, what == 3 ? new TypeToken<ArrayList<Dyn3012ReturnProductVo>>() {
				}.getType() : new TypeToken<ArrayList<DynShopVo>>() {
				}.getType(), "searchResultArray", "count");
				if (dataList == null) dataList = new ArrayList<>();
				// A first-page reply replaces whatever was listed rather than adding to it.
				if (pageNo == 1 && dataList != null) {// 如果为第一页，则进行初始化
					dataList.clear();
				}
				if (list != null && list.size() > 0) {
					// Items are cast to BaseReturnVo to read the total from the first one, so both
					// item types must extend it; an empty page shows the empty layout instead.
					BaseReturnVo vo = (BaseReturnVo) list.get(0);
					totalCount = vo.getCount();
					dataList.addAll(list);
					emptyLayout.setVisibility(View.GONE);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
				}
				updateList();
				break;
			case 5://贴吧
				JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<Dyn3012ReturnTiebaVo>>() {
				}.getType(), "searchResultArray", "count");
				break;
			case 6://点餐
				JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<SortListItemVo>>() {
				}.getType(), "searchResultArray", "count");
				break;
			case 7://信息
				JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<InfoListBaseVo>>() {
				}.getType(), "infoReleaseList", "count");
				break;
			case 8://服务
				JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<LiveServiceInfoVo>>() {
				}.getType(), "liveServiceList", "count");
				break;
			case 9://服务店铺
				JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<LiveServiceShopInfoVo>>() {
				}.getType(), "serviceShopList", "count");
				break;
			case 10://外卖店铺
				JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<TakeawayShopDetailVo>>() {
				}.getType(), "shopList", "count");
				break;
			default:
				break;
		}

	}
}
