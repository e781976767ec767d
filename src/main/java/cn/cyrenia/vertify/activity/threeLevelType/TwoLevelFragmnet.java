/*
 * Shows a second-level category page as a two-column staggered list, with optional header rows (a
 * gallery, a third-category list and a type menu) followed by paged product or shop entries.
 * Control starts in onCreateView, which sends the category request; ResultHandler receives every
 * web reply, switching on the message code. A category reply rebuilds the headers in refreshItems,
 * which then requests the first page for the first menu type. List replies append rows and advance
 * currPage, and pull-to-refresh, push-to-load-more and menu taps all feed back into these same
 * requests through shared fields such as items, headerItems, recommendType and currPage.
 */
package cn.cyrenia.vertify.activity.threeLevelType;

import android.content.Intent;
import android.graphics.Rect;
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
import android.widget.FrameLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.vo.free.DynShopVo;
import cn.cyrenia.mcd.vo.threeLevelType.SecondCategoryVo;
import cn.cyrenia.mcd.vo.threeLevelType.ShowTypeVo;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.recycle.MyGalleryRecycleView;
import cn.cyrenia.mcd.widget.recycle.MyRecommendMenu;
import cn.cyrenia.mcd.widget.recycle.SuperSwipeRefreshLayout;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.threeLevelType.adapter.LevelBaseFragmnet;
import cn.cyrenia.vertify.activity.threeLevelType.adapter.TwoLevelRecycleAdapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoLevelFragmnet extends LevelBaseFragmnet {
	private MyGalleryRecycleView recommendRecycle;
	private LoadDataProgress loadProgress;
	private ResultHandler resultHandler;

	/**
	 * Read from the fragment arguments, while thirdCategoryId is set to an empty string in
	 * onCreate and sent unchanged with every list request.
	 */
	private String secondCategoryId;
	private String thirdCategoryId;
	private String pageId;
	/**
	 * Selects what requestByType and loadMore fetch: 1 fetches products, 2 fetches shops, and any
	 * other value fetches nothing; menu taps and refreshItems set it from the menu entry's type
	 * string.
	 */
	private int recommendType;
	private SecondCategoryVo categoryVo;
	private TwoLevelRecycleAdapter adapter;
	private FrameLayout recommendMenuContainer;
	private MyRecommendMenu recommendMenu;
	private boolean hasRecommendMenu;
	/**
	 * Counts only the gallery and third-category headers, never the type-menu row, so when that
	 * menu exists this number is its adapter position; with a gallery and a third-category list it
	 * is 2, and the menu sits at position 2.
	 */
	private int headerCount;//头部个数
	/**
	 * Set from the count of the first row of a page-1 reply and compared with the number of
	 * non-header rows to decide whether more pages remain.
	 */
	private int totalCount;

	private SuperSwipeRefreshLayout refreshLayout;
	/**
	 * One-based page sent to the server; requestByType resets it to 1 and the handler increments
	 * it after a reply that leaves rows still to load.
	 */
	private int currPage;

	private Button toTopButton;

	public AddCarListener addCarListener;

	public void setAddCarListener(AddCarListener addCarListener) {
		this.addCarListener = addCarListener;
	}

	private List<SecondCategoryVo> items;
	private List<SecondCategoryVo> headerItems;

	/**
	 * The what codes passed to each request, which ResultHandler switches on to pick how to parse
	 * the reply.
	 */
	private final int msgCategory = 1;
	private final int msgProductList = 2;
	private final int msgShopList = 3;

	private final String categoryMethod = "getSecLabelData";//二级分类数据
	private final String productListMethod = "getCategoryProductList";//商品动态列表
	private final String shopListMethod = "getCategoryShopList";//商家动态列表

	private ClientPersionInfo persionInfo = new ClientPersionInfo(HQCHApplication.getInstance());

	public TwoLevelFragmnet() {
		// Required empty public constructor
		currPage = 1;
		recommendType = 1;
		hasRecommendMenu = false;
		headerCount = 0;
	}

	public static TwoLevelFragmnet newInstance() {
		TwoLevelFragmnet fragment = new TwoLevelFragmnet();
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultHandler = new ResultHandler();
		// getArguments() must not be null here, so the fragment has to be given an arguments
		// bundle before it is attached.
		secondCategoryId = getArguments().getString("secondCategoryId");
		pageId = getArguments().getString("nPageId");
		thirdCategoryId = "";
		currPage = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.level_type_two_fragment, container, false);
		recommendRecycle = (MyGalleryRecycleView) view.findViewById(R.id.level_type_two_fragment_recycle_recommend);
		loadProgress = (LoadDataProgress) view.findViewById(R.id.wid_loaddata);
		recommendMenu = (MyRecommendMenu) view.findViewById(R.id.level_type_two_fragnet_recommendmenu);
		recommendMenuContainer = (FrameLayout) view.findViewById(R.id.level_type_two_fra_recommendmenu);
		toTopButton = (Button) view.findViewById(R.id.level_type_two_fragnet_btn_totop);
		toTopButton.setVisibility(View.GONE);
		recommendMenuContainer.setVisibility(View.GONE);

		initRefreshLayout(view);
		// Every view creation fetches the category data again; the reply reaches refreshItems,
		// which builds the headers and starts the first list request.
		requestCategory(msgCategory);
		recommendRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Watches the row at headerCount, the type-menu row, and returns when that row is
				// not laid out, such as when it is scrolled far away or there are no headers.
				View view = recyclerView.getLayoutManager().findViewByPosition(headerCount);
				if (view == null) {
					return;
				}
				if (hasRecommendMenu) {
					// Once the in-list menu row scrolls above the top edge, the pinned copy in
					// recommendMenuContainer is shown so a type stays selectable.
					if (view.getTop() < 0) {
						recommendMenuContainer.setVisibility(View.VISIBLE);
					} else {
						recommendMenuContainer.setVisibility(View.GONE);
					}
					// The back-to-top button only appears after the list can scroll up, and it is
					// only toggled on pages that have a type menu.
					if(recyclerView.canScrollVertically(-1)){
						toTopButton.setVisibility(View.VISIBLE);
					}else{
						toTopButton.setVisibility(View.GONE);
					}
				}
			}
		});
		toTopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recommendRecycle.smoothScrollToPosition(0);
			}
		});
		return view;
	}

	private void initRefreshLayout(View view) {
		refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
		refreshLayout.setHeaderView(refreshLayout.createHeaderView(getContext()));
		refreshLayout.setFooterView(refreshLayout.createFooterView(getContext()));
		refreshLayout.setTargetScrollWithLayout(true);
		refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				refreshLayout.showHeadRefing("数据加载");
				refreshLayout.setRefreshing(true);
				// A pull-to-refresh re-requests the category, so the headers are rebuilt and the
				// list restarts at page 1 of the first menu type.
				requestCategory(msgCategory);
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
				// Load-more is switched off before loadMore runs.
				refreshLayout.setLoadMore(false);
				loadMore();
			}

			@Override
			public void onPushDistance(int distance) {
			}

			@Override
			public void onPushEnable(boolean enable) {
				refreshLayout.changeFootLoadState(enable);
			}

		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (recommendRecycle != null) {
			recommendRecycle.setStop(true);
		}
	}

	/**
	 * Rebuilds the header rows from categoryVo, which must already be parsed. It fills headerItems
	 * in a fixed order of gallery, third categories, then type menu. It creates the adapter and
	 * layout the first time and reuses them after that. When a type menu exists, it finishes by
	 * selecting the first entry and requesting its first page.
	 */
	private void refreshItems() {
		headerCount = 0;
		if (items != null) {
			items.clear();
			headerItems.clear();
		} else {
			items = new ArrayList<>();
			headerItems = new ArrayList<>();
		}
		// The gallery header is added only when the show flag equals "1" and the gallery list is
		// non-empty.
		if ("1".equals(categoryVo.getShowGallery()) && categoryVo.getGalleryList() != null && categoryVo.getGalleryList().size() > 0) {
			SecondCategoryVo vo1 = new SecondCategoryVo();
			vo1.setGalleryList(categoryVo.getGalleryList());
			vo1.setGallerySpeed(categoryVo.getGallerySpeed());
			vo1.setDateType(2);
			vo1.setNeedSave(true);
			headerItems.add(vo1);
			headerCount++;
		}
		if (categoryVo.getThirdCategoryList() != null && categoryVo.getThirdCategoryList().size() > 0) {
			SecondCategoryVo vo1 = new SecondCategoryVo();
			vo1.setThirdCategoryList(categoryVo.getThirdCategoryList());
			vo1.setDateType(4);
			vo1.setNeedSave(true);
			headerItems.add(vo1);
			headerCount++;
		}

		if (categoryVo.getShowTypeList() != null && categoryVo.getShowTypeList().size() > 0) {
			SecondCategoryVo vo1 = new SecondCategoryVo();
			vo1.setShowTypeList(categoryVo.getShowTypeList());
			vo1.setDateType(3);
			vo1.setNeedSave(true);
			headerItems.add(vo1);
			recommendMenu.setSelectColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
			// The menu's initial selection argument depends on the current recommendType, and the
			// trailing block below then moves the selection to entry 0.
			if (recommendType == 1) {
				recommendMenu.initData(categoryVo.getShowTypeList(), 0);
			} else {
				recommendMenu.initData(categoryVo.getShowTypeList(), 1);
			}
			hasRecommendMenu = true;
			// The pinned menu and the adapter's in-list menu each have a listener, and each one
			// mirrors its selection into the other. resetItems drops the old rows before the first
			// page of the new type is requested, and parseInt needs the type to be a numeric
			// string, otherwise it throws NumberFormatException.
			recommendMenu.setOnMenuItemClickListener(new MyRecommendMenu.OnMenuItemClickListener() {
				@Override
				public void onItemClick(int pos, ShowTypeVo vo) {
					resetItems();
					recommendType = Integer.parseInt(vo.getType());
					requestByType();
					refreshLayout.showHeadRefing("数据加载");
					refreshLayout.setRefreshing(true);
					if (adapter != null) {
						adapter.setRecommendMenuSelectPos(pos);
					}
				}
			});
		}
		items.addAll(headerItems);
		// The adapter, decoration and layout manager are installed once; later category replies
		// only notify the existing adapter, which holds the same items list.
		if (adapter == null) {
			adapter = new TwoLevelRecycleAdapter(getContext(), items, getActivity(), pageId);
			final int spacing = PublicUtil.dip2px(10.0F);
			// Only rows of view type 1 get gutters. With spacing of 30 px, the left column gets 30
			// on the left and 15 on the right, and the right column gets 15 on the left and 30 on
			// the right, so the gap between columns is also 30.
			RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

					if (adapter.getItemViewType(parent.getChildAdapterPosition(view)) == 1) {
						int position = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
						outRect.bottom = spacing;
						if (position == 0) {
							outRect.left = spacing;
							outRect.right = spacing / 2;
						} else {
							outRect.right = spacing;
							outRect.left = spacing / 2;
						}
					}
				}
			};
			recommendRecycle.addItemDecoration(itemDecoration);
			// 参数1 列数
			// 参数2 纵向 横向
			StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

			recommendRecycle.setLayoutManager(staggeredGridLayoutManager);
			recommendRecycle.setAdapter(adapter);
			adapter.setOnItemClickListener(new TwoLevelRecycleAdapter.OnItemClickListener() {
				@Override
				public void onClick(View v, int pos) {
					// A row of view type 1 opens the product detail screen with the id of that
					// row's product.
					if (adapter.getItemViewType(pos) == 1) {
						Intent intent = new Intent(HQCHApplication.mainActivity, BuyProductDetail.class);
						intent.putExtra("id", items.get(pos).getProductDetail().getId());
						getActivity().startActivity(intent);
					} else if (adapter.getItemViewType(pos) == 1) {

					}
				}
			});
			adapter.setOnMenuItemClickListener(new MyRecommendMenu.OnMenuItemClickListener() {
				@Override
				public void onItemClick(int pos, ShowTypeVo vo) {
					resetItems();
					recommendType = Integer.parseInt(vo.getType());
					refreshLayout.showHeadRefing("数据加载");
					refreshLayout.setRefreshing(true);
					requestByType();
					recommendMenu.changeSelectPos(pos);

				}
			});
			// Add-to-cart taps from the adapter are passed on to the listener set through
			// setAddCarListener, and are ignored when none is set.
			adapter.setAddCarListener(new AddCarListener() {
				@Override
				public void onAddCarBtnClick(int pos) {
					if (addCarListener != null) {
						addCarListener.onAddCarBtnClick(pos);
					}
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
		// After any rebuild the list goes back to the first menu type: the selection is reset in
		// both menus and page 1 is requested.
		if (categoryVo.getShowTypeList() != null && categoryVo.getShowTypeList().size() > 0) {
			recommendType = Integer.parseInt(categoryVo.getShowTypeList().get(0).getType());
			recommendMenu.changeSelectPos(0);
			adapter.setRecommendMenuSelectPos(0);
			requestByType();
		}

	}

	/**
	 * Removes all list rows while keeping the header rows, so the screen does not show rows of the
	 * old type while the new type loads.
	 */
	private void resetItems() {
		if (items != null) {
			items.clear();
			items.addAll(headerItems);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void requestByType() {
		if (refreshLayout != null) {
			// Each new type starts with the refresh layout marked as having a next page.
			refreshLayout.setHaveNextPage(true);
		}
		switch (recommendType) {
			case 1:
				currPage = 1;
				requestProductList(msgProductList);
				break;
			case 2:
				currPage = 1;
				requestShopList(msgShopList);
				break;
		}
	}

	private void loadMore() {
		// More pages remain while totalCount exceeds the non-header rows. With totalCount 25 and
		// pages of 10, three requests load 10, 20 and then 25 rows; after that 25 > 25 is false,
		// so the footer is told there is no next page.
		if (items != null && totalCount > items.size() - headerItems.size()) {
			if(refreshLayout != null){
				refreshLayout.setHaveNextPage(true);
				refreshLayout.showFootLoading();
			}
			switch (recommendType) {
				case 1:
					requestProductList(msgProductList);
					break;
				case 2:
					requestShopList(msgShopList);
					break;
			}
		}else{
			refreshLayout.setHaveNextPage(false);
		}
	}

	/**
	 * Sends the request to the category method with the what code and resultHandler, and the reply
	 * comes back through ResultHandler.handleMessage.
	 */
	private void requestCategory(int what) {
		Map<String, Object> map = new HashMap<>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", persionInfo.getUserId());
		map.put("secCategoryId", secondCategoryId);
		map.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);
		map.put("areaCode", HQCHApplication.adCode);
		WebServicePool pool = new WebServicePool(what, resultHandler, "json", PublicUtil.map2Json(map), "http://ws.app.example", YYGYContants.DYN_LABEL, categoryMethod);
		pool.doRequest(pool);
	}

	private void requestProductList(int what) {
		Map<String, Object> map = new HashMap<>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", persionInfo.getUserId());
		map.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);
		map.put("secCategoryId", secondCategoryId);
		map.put("thirdCategoryId", thirdCategoryId);
		map.put("type", 1);
		map.put("currPage", currPage);
		map.put("pageSize", 10);
		map.put("areaCode", HQCHApplication.adCode);
		WebServicePool pool = new WebServicePool(what, resultHandler, "json", PublicUtil.map2Json(map), "http://ws.app.example", YYGYContants.DYN_LABEL, productListMethod);
		pool.doRequest(pool);
	}

	/**
	 * Builds the same parameters as requestProductList but calls the shop list method.
	 */
	private void requestShopList(int what) {
		Map<String, Object> map = new HashMap<>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", persionInfo.getUserId());
		map.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);
		map.put("secCategoryId", secondCategoryId);
		map.put("thirdCategoryId", thirdCategoryId);
		map.put("type", 1);
		map.put("currPage", currPage);
		map.put("pageSize", 10);
		map.put("areaCode", HQCHApplication.adCode);
		WebServicePool pool = new WebServicePool(what, resultHandler, "json", PublicUtil.map2Json(map), "http://ws.app.example", YYGYContants.DYN_LABEL, shopListMethod);
		pool.doRequest(pool);
	}

	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The reply text is read from the message data under the soresult key, and the
			// message's what code is the one passed to the request.
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
				case msgCategory:
					// The refresh indicator is stopped even when the reply is an error or empty,
					// and in those cases the current rows are left unchanged.
					refreshLayout.setRefreshing(false);
					loadProgress.hidden();
					if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
					} else {
						boolean isOK = YYGYContants.checkResult(result);

						if (isOK) {
							categoryVo = (SecondCategoryVo) JsonParserDyn.parseJson2Vo(result, SecondCategoryVo.class);
							refreshItems();
						}
					}

					break;
				case msgProductList:
					refreshLayout.setRefreshing(false);
					if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {

					} else {
						boolean isOK = YYGYContants.checkResult(result);
						if (isOK) {
							ArrayList<DynProductReturnVo> list = (ArrayList<DynProductReturnVo>) JsonParserDyn.parseJson2List(result,
									new TypeToken<ArrayList<DynProductReturnVo>>() {
									}.getType(), "dataList", "count");
							// A page-1 reply first cuts the list back to the headers, so switching
							// type or refreshing replaces the rows instead of adding to them.
							if (currPage == 1) {
								if (items != null) {
									items.clear();
									items.addAll(headerItems);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							}
							// An empty or missing list adds nothing and leaves currPage and
							// totalCount unchanged, so a repeated load-more asks for the same page
							// again.
							if (list != null && list.size() > 0) {
								for (DynProductReturnVo temp : list) {
									SecondCategoryVo vo = new SecondCategoryVo();
									vo.setProductDetail(temp);
									vo.setDateType(1);
									items.add(vo);
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								if (currPage == 1) {
									// The total comes from the count field of the first row, and
									// it is only read on page 1.
									totalCount = list.get(0).getCount();
									recommendRecycle.scrollToPosition(0);
								}
								// currPage moves forward only when rows remain. With totalCount 12
								// and 10 loaded, it goes to 2, and a later reply that brings the
								// loaded count to 12 leaves it at 2.
								if (totalCount > items.size() - headerItems.size()) {
									currPage++;
								}
							}

						}
					}
					break;
				case msgShopList:
					refreshLayout.setRefreshing(false);
					if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {

					} else {
						boolean isOK = YYGYContants.checkResult(result);
						if (isOK) {
							ArrayList<DynShopVo> list = (ArrayList<DynShopVo>) JsonParserDyn.parseJson2List(result,
									new TypeToken<ArrayList<DynShopVo>>() {
									}.getType(), "dataList", "count");
							if (currPage == 1) {
								if (items != null) {
									items.clear();
									items.addAll(headerItems);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							}
							if (list != null && list.size() > 0) {
								for (DynShopVo temp : list) {
									SecondCategoryVo vo = new SecondCategoryVo();
									vo.setShopInfo(temp);
									// Shop rows are marked with dateType 5, product rows with
									// dateType 1, and the paging works the same as for products.
									vo.setDateType(5);
									items.add(vo);
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								if (currPage == 1) {
									totalCount = list.get(0).getCount();
									recommendRecycle.scrollToPosition(0);
								}
								if (totalCount > items.size() - headerItems.size()) {
									currPage++;
								}
							}

						}
					}
					break;
			}
		}
	}
}
