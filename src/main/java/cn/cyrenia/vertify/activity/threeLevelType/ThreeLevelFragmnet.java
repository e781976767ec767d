/*
 * Shows a paged, two-column list of either products or shops for one second- and third-level
 * category pair, loaded from a web service. Fragment arguments supply the category ids, a page id
 * and the list of show types; the recommend menu picks type 1 (products) or 2 (shops), and
 * reloadFirstPage or loadNextPage sends the matching request with the current page and sort index.
 * Replies arrive on ResultHandler under message codes 2 or 3. It clears the shared items list on
 * page 1, wraps each result in a SecondCategoryVo, refreshes the adapter and advances currentPage
 * while totalCount exceeds the rows held. Pull-to-refresh, push-to-load-more, the sort widgets and
 * the menu all drive this same reload/next-page cycle.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import cn.cyrenia.mcd.widget.recycle.MyProductSortWidget;
import cn.cyrenia.mcd.widget.recycle.MyRecommendMenu;
import cn.cyrenia.mcd.widget.recycle.MyShopSortWidget;
import cn.cyrenia.mcd.widget.recycle.SuperSwipeRefreshLayout;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.NewShopAct;
import cn.cyrenia.vertify.activity.threeLevelType.adapter.LevelBaseFragmnet;
import cn.cyrenia.vertify.activity.threeLevelType.adapter.TwoLevelRecycleAdapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for one category pair; items, currentPage, totalCount and currentType are shared
 * between the request methods and the reply handler and must stay consistent across a page cycle.
 */
public class ThreeLevelFragmnet extends LevelBaseFragmnet
{
    /**
     * Created in onCreate, before any request can be sent, because each WebServicePool is given
     * this handler to deliver its reply.
     */
    private ResultHandler handler;
    private TwoLevelRecycleAdapter adapter;

    private SuperSwipeRefreshLayout refreshLayout;

    private RecyclerView recycleRecommend;

    private MyRecommendMenu recommendMenu;

    private MyProductSortWidget productSortWidget;
    private MyShopSortWidget shopSortWidget;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private ImageView noDataImage;

    private LoadDataProgress loadProgress;

    private String secondCategoryId;
    private String thirdCategoryId;
    private ArrayList<ShowTypeVo> showTypes;

    /**
     * 1 selects products and 2 selects shops; any other value makes reloadFirstPage and
     * loadNextPage send nothing.
     */
    private int currentType;

    /**
     * Read from the "mNpageId" argument and only passed through to the adapter.
     */
    private String pageId;

    /**
     * Receives the adapter's add-to-cart clicks; may stay null, in which case those clicks are
     * only logged.
     */
    public AddCarListener addCarListener;
    /**
     * Index of the active menu entry, kept so a tap on the entry already shown does not clear and
     * reload the list.
     */
    private int selectedMenuIndex;


    public void setAddCarListener(AddCarListener addCarListener)
    {
        this.addCarListener = addCarListener;
    }

    /**
     * Returns a fragment with no arguments; the caller must set a bundle holding the category ids,
     * page id and "showTypeList" before onCreate runs, since onCreate reads getArguments() without
     * a null check.
     */
    public static ThreeLevelFragmnet newInstance()
    {

        return new ThreeLevelFragmnet();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handler = new ResultHandler();
        secondCategoryId = getArguments().getString("secondCategoryId");
        thirdCategoryId = getArguments().getString("thirdCategoryId");
        pageId = getArguments().getString("mNpageId");
        // The cast is unchecked; a missing or null "showTypeList" leaves showTypes null, and
        // initSortAndMenu then skips the menu setup and the first load.
        showTypes = (ArrayList<ShowTypeVo>) getArguments().getSerializable("showTypeList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The views are looked up first because initAdapter and initSortAndMenu use them.
        View view = inflater.inflate(R.layout.level_type_three_fragment, container, false);
        recycleRecommend = (RecyclerView) view.findViewById(R.id.level_type_three_fragment_recycle_recommend);

        loadProgress = (LoadDataProgress) view.findViewById(R.id.wid_loaddata);

        productSortWidget = (MyProductSortWidget) view.findViewById(R.id.level_type_three_productsort_widget);
        shopSortWidget = (MyShopSortWidget) view.findViewById(R.id.level_type_three_shop_widget);
        productSortWidget.setSelectColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
        shopSortWidget.setSelectColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));

        noDataLayout = (LinearLayout) view.findViewById(R.id.level_type_three_fragment_ll_nodata);
        noDataImage = (ImageView) view.findViewById(R.id.level_type_three_fragment_img_nodata);
        noDataText = (TextView) view.findViewById(R.id.level_type_three_fragment_tv_nodata);
        // Hidden until a reply shows there is nothing to list.
        noDataLayout.setVisibility(View.GONE);
        // The adapter is set up before initSortAndMenu starts the first request, so the reply
        // handler always finds it in place. initRefresh runs last, which is why reloadFirstPage
        // checks refreshLayout for null on that first call.
        initAdapter();
        initSortAndMenu(view);
        initRefresh(view);
        return view;
    }

    private void initSortAndMenu(View view)
    {
        productSortWidget.setOnSortItemClickListener(new MyProductSortWidget.OnSortItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // The clicked position is sent as the "type" parameter of the product request;
                // reloadFirstPage restarts from page 1 so the new order is not mixed with pages
                // fetched under the old one.
                productSortType = position;

                reloadFirstPage();
                refreshLayout.showHeadRefing("数据加载");
                refreshLayout.setRefreshing(true);
            }
        });
        //店铺
        shopSortWidget.setOnShopSortItemClickListener(new MyShopSortWidget.OnShopSortItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // Same as the product sort: the position becomes the shop request's "type" and
                // paging restarts at page 1.
                shopSortType = position;

                reloadFirstPage();
                refreshLayout.showHeadRefing("数据加载");
                refreshLayout.setRefreshing(true);
            }
        });

        recommendMenu = (MyRecommendMenu) view.findViewById(R.id.level_type_three_recommendmenu);
        if (showTypes != null && showTypes.size() > 0)
        {
            // The first show type is active at start, so its type string becomes currentType and
            // the initial load is sent straight away, without a pull gesture.
            selectedMenuIndex = 0;
            recommendMenu.setSelectColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
            recommendMenu.initData(showTypes, currentType);
            // The type string must parse as an integer; a non-numeric value throws
            // NumberFormatException here.
            currentType = Integer.parseInt(showTypes.get(selectedMenuIndex).getType());
            reloadFirstPage();

            recommendMenu.setOnMenuItemClickListener(new MyRecommendMenu.OnMenuItemClickListener()
            {
                @Override
                public void onItemClick(int position, ShowTypeVo vo)
                {
                    if (selectedMenuIndex != position)
                    {
                        if (items != null)
                        {
                            // Rows of the previous type are removed and the adapter notified at
                            // once, so they do not stay on screen while the new request is
                            // pending.
                            items.clear();
                            if (adapter != null)
                            {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        selectedMenuIndex = position;
                        // Switching to, say, a "2" entry makes reloadFirstPage show the shop sort
                        // widget and request shops from page 1.
                        currentType = Integer.parseInt(vo.getType());
                        reloadFirstPage();
                        refreshLayout.showHeadRefing("数据加载");
                        refreshLayout.setRefreshing(true);
                    }
                }
            });
        }
    }

    private void initRefresh(View view)
    {
        refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        // Header and footer views must be set before the pull and push callbacks, which call
        // showHeadRefing and showFootLoading on them.
        refreshLayout.setHeaderView(refreshLayout.createHeaderView(getContext()));
        refreshLayout.setFooterView(refreshLayout.createFooterView(getContext()));

        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                // A pull gesture reloads page 1 of the current type with the current sort index;
                // the handler turns the spinner off when the reply arrives.
                refreshLayout.showHeadRefing(null);
                reloadFirstPage();
            }

            @Override
            public void onPullDistance(int distance)
            {
            }

            @Override
            public void onPullEnable(boolean enable)
            {
                // Forwards the pull state to the header so it can change what it shows.
                refreshLayout.changeHeadRefState(enable);
            }

        });

        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                //加载更多操作
                refreshLayout.showFootLoading();
                // The push-to-load gesture is ended at once; the footer keeps showing loading
                // until loadNextPage decides whether another page exists.
                refreshLayout.setLoadMore(false);

                loadNextPage();

            }

            @Override
            public void onPushDistance(int distance)
            {
            }

            @Override
            public void onPushEnable(boolean enable)
            {
                // Forwards the push state to the footer view.
                refreshLayout.changeFootLoadState(enable);
            }

        });

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Resets paging to page 1 and shows the sort widget that fits currentType. The handler clears
     * items when the page 1 reply arrives, so old rows stay visible until then.
     */
    private void reloadFirstPage()
    {
        if (refreshLayout != null)
        {
            // Re-allows load-more after an earlier loadNextPage marked the list as exhausted.
            refreshLayout.setHaveNextPage(true);
        }
        switch (currentType)
        {
            case 1://产品
                currentPage = 1;
                productSortWidget.setVisibility(View.VISIBLE);
                shopSortWidget.setVisibility(View.GONE);
                requestProducts(productWhat);
                break;

            case 2://店铺
                currentPage = 1;
                productSortWidget.setVisibility(View.GONE);
                shopSortWidget.setVisibility(View.VISIBLE);
                requestShops(shopWhat);
                break;

        }
    }

    /**
     * Requests currentPage only while the server's total exceeds the rows held. The handler has
     * already advanced currentPage after the previous reply. Example with 23 results and page size
     * 10: pages 1 and 2 leave 20 rows and currentPage 3; page 3 brings 23, currentPage stays 3,
     * and the next call goes to the else branch.
     */
    private void loadNextPage()
    {
        if (totalCount > items.size())
        {
            if (refreshLayout != null)
            {
                refreshLayout.setHaveNextPage(true);
                refreshLayout.showFootLoading();
            }
            switch (currentType)
            {
                case 1://产品
                    requestProducts(productWhat);
                    break;

                case 2://店铺
                    requestShops(shopWhat);
                    break;

            }

        }
        else
        {
            // No further page: the layout is told there is nothing more to load.
            refreshLayout.setHaveNextPage(false);
        }
    }

    /**
     * One-based page sent as "currPage"; set to 1 only by reloadFirstPage and incremented only by
     * the reply handler.
     */
    private int currentPage = 1;
    /**
     * Rows shown by the adapter. The handler edits this list in place and then calls
     * notifyDataSetChanged; it is never replaced after initAdapter.
     */
    private List<SecondCategoryVo> items = new ArrayList<>();
    private int productSortType = 0;
    private int shopSortType = 0;

    private void initAdapter()
    {
        if (items != null)
            items.clear();
        else
            items = new ArrayList<>();

        // The adapter is given the same items list the handler fills, along with the page id.
        adapter = new TwoLevelRecycleAdapter(getContext(), items, getActivity(), pageId);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycleRecommend.setLayoutManager(staggeredGridLayoutManager);
        recycleRecommend.setAdapter(adapter);
        // Ten dp converted to pixels, used as the card margin.
        final int spacingInPixels = PublicUtil.dip2px(10);
        RecyclerView.ItemDecoration dividerItemDecoration = new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                // Only product rows (view type 1) get margins; shop rows and other types get no
                // offset.
                if (adapter.getItemViewType(parent.getChildAdapterPosition(view)) == 1)
                {
                    StaggeredGridLayoutManager.LayoutParams lp =
                            (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

                    final int spanIndex = lp.getSpanIndex();
                    outRect.top = spacingInPixels;
                    // A left-column card gets the full gap on its outer edge and half on the inner
                    // edge; a right-column card gets the reverse. The two halves meet to make one
                    // full gap between the columns. For example, if the spacing is 30 px, the left
                    // card gets 30 left and 15 right, the right card 15 left and 30 right, and the
                    // middle gap is 30 px.
                    if (spanIndex == 0)
                    {
                        outRect.left = spacingInPixels;
                        outRect.right = spacingInPixels / 2;
                    }
                    else
                    {
                        outRect.right = spacingInPixels;
                        outRect.left = spacingInPixels / 2;
                    }
                }
            }
        };
        recycleRecommend.addItemDecoration(dividerItemDecoration);
        adapter.setOnItemClickListener(new TwoLevelRecycleAdapter.OnItemClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                // The view type decides the target screen: type 1 opens product detail with the
                // product id, and type 5 opens the shop page with the shop id under "groupId".
                // Other types do nothing.
                if (adapter.getItemViewType(position) == 1)
                {
                    Intent intent;
                    // The intent is built on the application's stored main activity as context but
                    // started from this fragment's activity.
                    intent = new Intent(HQCHApplication.mainActivity, BuyProductDetail.class);
                    intent.putExtra("id", items.get(position).getProductDetail().getId());
                    getActivity().startActivity(intent);
                }
                else if (adapter.getItemViewType(position) == 5)
                {
                    Intent intent;
                    intent = new Intent(HQCHApplication.mainActivity, NewShopAct.class);
                    intent.putExtra("groupId", items.get(position).getShopInfo().getShopId());
                    getActivity().startActivity(intent);
                }
            }
        });

        adapter.setAddCarListener(new AddCarListener()
        {
            @Override
            public void onAddCarBtnClick(int position)
            {
                // The adapter position is logged and then passed to the outer listener as is.
                System.out.println(">>>加入购物车>>>>>>" + position);
                if (addCarListener != null)
                {
                    addCarListener.onAddCarBtnClick(position);
                }
            }
        });
    }

    /**
     * Builds the product query from the shared paging and sort state. The reply comes back to
     * handler under the given what code, which must be productWhat for the handler to treat it as
     * products.
     */
    private void requestProducts(int what)
    {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramMap.put("memberId", clientInfo.getUserId());
        // Location is sent as one "longitude,latitude" string.
        paramMap.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);
        paramMap.put("secCategoryId", secondCategoryId);
        paramMap.put("thirdCategoryId", thirdCategoryId);
        paramMap.put("type", productSortType);
        paramMap.put("currPage", currentPage);
        // Page size is fixed at 10; totalCount is then compared with the number of rows held to
        // decide whether more pages exist.
        paramMap.put("pageSize", 10);
        paramMap.put("areaCode", HQCHApplication.adCode);

        WebServicePool webServicePool = new WebServicePool(what, handler, "json"
                , PublicUtil.map2Json(paramMap), "http://ws.shop.example", YYGYContants.DYN_LABEL, productMethod);

        webServicePool.doRequest(webServicePool);
    }

    /**
     * Same query as requestProducts, but it uses shopSortType and the shop method, and its reply
     * is handled under shopWhat.
     */
    private void requestShops(int what)
    {
        Map<String, Object> paramMap = new HashMap<String, Object>();

        paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramMap.put("memberId", clientInfo.getUserId());
        paramMap.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);
        paramMap.put("secCategoryId", secondCategoryId);
        paramMap.put("thirdCategoryId", thirdCategoryId);
        paramMap.put("type", shopSortType);
        paramMap.put("currPage", currentPage);
        paramMap.put("pageSize", 10);
        paramMap.put("areaCode", HQCHApplication.adCode);


        WebServicePool webServicePool = new WebServicePool(what, handler, "json"
                , PublicUtil.map2Json(paramMap), "http://ws.shop.example", YYGYContants.DYN_LABEL, shopMethod);

        webServicePool.doRequest(webServicePool);
    }

    /**
     * Server-side total for the current query, taken from the first element's count on each page 1
     * reply; loadNextPage compares it with the number of rows held.
     */
    private int totalCount;

    class ResultHandler extends Handler
    {
        private ResultHandler()
        {
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            // The web service result string is read from the message bundle under "soresult".
            String result = b.getString("soresult");
            switch (msg.what)
            {

                case productWhat:
                    // The progress view and the refresh spinner are stopped before the error
                    // check, so they are not left running when the request fails or returns
                    // nothing.
                    loadProgress.hidden();
                    refreshLayout.setRefreshing(false);
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))
                    {
                        // On NO_DATA or WEB_ERROR, items, currentPage and the empty view are left
                        // unchanged.
                        return;
                    }

                    if (YYGYContants.checkResult(result))
                    {
                        Type type = new TypeToken<ArrayList<DynProductReturnVo>>()
                        {
                        }.getType();
                        // Parses the list from "dataList", with each element expected to carry the
                        // overall "count".
                        ArrayList<DynProductReturnVo> vos = JsonParserDyn.parseJson2List(result, type, "dataList", "count");
                        // A page 1 reply replaces the list, whether it came from a first load, a
                        // sort change or a pull refresh, so its rows are not appended after stale
                        // ones.
                        if (currentPage == 1)
                        {
                            if (items != null)
                                items.clear();
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }

                        if (vos != null && vos.size() > 0)
                        {

                            for (DynProductReturnVo vo : vos)
                            {
                                SecondCategoryVo item = new SecondCategoryVo();
                                item.setProductDetail(vo);
                                // Data type 1 marks a product row; the click listener and the item
                                // decoration both key off it.
                                item.setDateType(1);
                                items.add(item);
                            }
                            if (adapter != null)
                                adapter.notifyDataSetChanged();

                            if (currentPage == 1)
                            {
                                // The total is read from the first element, which assumes every
                                // element carries the same count.
                                totalCount = vos.get(0).getCount();
                                recycleRecommend.scrollToPosition(0);
                            }

                            // currentPage moves on only when rows are still missing, so a full
                            // list keeps its last page number.
                            if (totalCount > items.size())
                            {
                                currentPage++;
                            }
                        }

                        // The empty view depends on this reply alone; an empty product page shows
                        // it even if earlier pages filled the list.
                        if (vos == null || vos.size() == 0)
                        {
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText("暂无产品");
                            noDataImage.setBackgroundResource(R.drawable.icon_noshop);
                        }
                        else
                        {
                            noDataLayout.setVisibility(View.GONE);
                        }
                    }

                    break;

                // Mirrors the product branch for shops: same early return, page 1 clear, total and
                // paging logic.
                case shopWhat:
                    loadProgress.hidden();
                    refreshLayout.setRefreshing(false);
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))
                    {
                        return;
                    }
                    if (YYGYContants.checkResult(result))
                    {
                        Type type = new TypeToken<ArrayList<DynShopVo>>()
                        {
                        }.getType();
                        ArrayList<DynShopVo> vos = JsonParserDyn.parseJson2List(result, type, "dataList", "count");
                        if (currentPage == 1)
                        {
                            if (items != null)
                                items.clear();
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                        if (vos != null && vos.size() > 0)
                        {
                            for (DynShopVo vo : vos)
                            {
                                SecondCategoryVo item = new SecondCategoryVo();
                                item.setShopInfo(vo);
                                // Data type 5 marks a shop row, which opens the shop screen on
                                // click and gets no card margin.
                                item.setDateType(5);
                                items.add(item);
                            }
                            if (adapter != null)
                                adapter.notifyDataSetChanged();

                            if (currentPage == 1)
                            {
                                totalCount = vos.get(0).getCount();
                                recycleRecommend.scrollToPosition(0);
                            }

                            if (totalCount > items.size())
                            {
                                currentPage++;
                            }
                        }

                        // Here the empty view depends on the whole list, so an empty later page
                        // keeps the shops already shown.
                        if (items == null || items.size() == 0)
                        {
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText("暂无店铺");
                            noDataImage.setBackgroundResource(R.drawable.icon_noshop);
                        }
                        else
                        {
                            noDataLayout.setVisibility(View.GONE);
                        }

                    }

                    break;

            }

        }

    }

    /**
     * Message codes that tie each request to its handler branch; because they are final with
     * constant initializers, they can serve as switch case labels.
     */
    private final int productWhat = 2, shopWhat = 3;

    /**
     * Service method names passed to WebServicePool for products and shops respectively.
     */
    private final String productMethod = "getCategoryProductList";
    private final String shopMethod = "getCategoryShopList";

    /**
     * Built when the fragment is constructed; it supplies the memberId sent with every request.
     */
    private ClientPersionInfo clientInfo = new ClientPersionInfo(HQCHApplication.getInstance());

}
