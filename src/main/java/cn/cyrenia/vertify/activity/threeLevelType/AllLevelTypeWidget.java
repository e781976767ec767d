/*
 * Builds a two-pane category browser: a left column of first-level categories and a right
 * three-column grid of second-level titles, optional galleries and third-level tiles. init or
 * initData asks for the first-level list with request code 2. MessageHandler then builds the left
 * column, selects the first entry and asks for that category's second-level page with code 3. Each
 * page is flattened by parseSecondCategories into rightItems for AllLevelRightAdapter. Left
 * clicks, pull-to-refresh and onRefresh restart paging through reloadData, while push-to-load-more
 * fetches further pages through getNextPage. Tapping a tile routes through openCategoryTarget,
 * which picks an activity from the tile's dynamic type.
 */
package cn.cyrenia.vertify.activity.threeLevelType;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynLevelVo;
import cn.cyrenia.mcd.vo.threeLevelType.CategoryVo;
import cn.cyrenia.mcd.vo.threeLevelType.SecondCategoryListVo;
import cn.cyrenia.mcd.vo.threeLevelType.SecondCategoryVo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.mcd.widget.InnerScrollView;
import cn.cyrenia.mcd.widget.recycle.MyGalleryRecycleView;
import cn.cyrenia.mcd.widget.recycle.SuperSwipeRefreshLayout;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceBase;
import cn.cyrenia.vertify.activity.free.dyn.SMsgBaseAct;
import cn.cyrenia.vertify.activity.infoRelease.InfoCatagoryBase;
import cn.cyrenia.vertify.activity.infoRelease.InfoSubCategorySourceList;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelBase;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceBase;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceShopBase;
import cn.cyrenia.vertify.activity.take_away.TakeAwayShopList;
import cn.cyrenia.vertify.activity.threeLevelType.adapter.AllLevelRightAdapter;
import cn.cyrenia.vertify.activity.tieba.TMain;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network replies come back to MessageHandler, which switches on msg.what using the same 1, 2 and
 * 3 codes that are passed as the request method.
 */
public class AllLevelTypeWidget extends LinearLayout implements ISelfViewDyn {
    private Context context;

    ////////////////page参数/////////////////
    private DynLevelVo dynLevelVo;
    private FreePageVo freePageVo;

    ////默认值
    private static final int levelOneType = 1;
    private final int levelTwoType = 2;
    private final int levelThreeType = 3;
    /**
     * Action names handed to WebServicePool together with YYGYContants.DYN_LABEL, one for each
     * kind of request.
     */
    private final String firstCategoryAction = "getFirstCategorySourceList";//获取一级类目列表
    private final String secCategoryAction = "getSecCategorySourceList";//获取二级类目列表

    ///////view//////////////
    private LinearLayout leftContainer;//左侧一级类目容器
    private MyGalleryRecycleView recycleView;
    private ElasticScrollView elasticScrollView;
    private InnerScrollView innerScrollView;
    private AllLevelRightAdapter adapter;
    private SuperSwipeRefreshLayout refreshLayout;
    private LinearLayout noDataLayout;//没有数据的layout

    ///////common///////////////
    private LayoutInflater inflater;
    private ILoadDataEndListener loadEndListener;
    private MessageHandler handler;
    /**
     * Supplies memberId for both request kinds.
     */
    private ClientPersionInfo userInfo = new ClientPersionInfo(HQCHApplication.getInstance());
    private Dialog loadingDialog;
    /**
     * These three lists run in parallel and are indexed by left item position, so
     * setLeftCategoryClickPos depends on them keeping the same size and order.
     */
    private ArrayList<TextView> leftLineViews = new ArrayList<>();//左侧所有线条
    private ArrayList<TextView> leftTitleViews = new ArrayList<>();//左侧所有文字
    private ArrayList<View> leftItemViews = new ArrayList<>();//左侧所有全部item

    //////////data////////////////
    private ArrayList<CategoryVo> categoryList;//字类目list（左侧一级类目列表）
    /**
     * Passed to the adapter in initRecycleView and only changed in place with clear and add, never
     * reassigned. Every change is followed by notifyDataSetChanged.
     */
    private List<SecondCategoryListVo> rightItems = new ArrayList<>(); //二级类目数据源 二级和三级类目都转成此数据类型

    //当前选中的类目Id（数据请求的categoryId）
    private String categoryId;
    //pull相关标识
    private int currentPage = 1;
    /**
     * totalCount comes from the count of the first entry on page 1. loadedCount counts
     * second-level entries parsed, not grid rows. For example, with a count of 45 and a page size
     * of 20, page 1 gives 20 and currentPage becomes 2, page 2 gives 40 and it becomes 3, and page
     * 3 gives 45 so it stays 3 and no further page is asked for.
     */
    private int totalCount = 0;
    private int loadedCount = 0;

    private Activity activity;

    /**
     * The outer scroll view's own refresh is switched off so pulls are handled by the inner
     * SuperSwipeRefreshLayout. The elasticScrollView field must be set before initViews, which
     * passes it to the inner scroll view, and the handler must exist before any request is sent.
     */
    public AllLevelTypeWidget(Activity activity, Context context, FreePageVo freePageVo, DynLevelVo dynLevelVo, ElasticScrollView elasticScrollView) {
        super(context);
        this.context = context;
        this.dynLevelVo = dynLevelVo;
        this.freePageVo = freePageVo;
        this.handler = new MessageHandler();
        this.elasticScrollView = elasticScrollView;
        this.elasticScrollView.setRefreshable(false);
        this.activity = activity;
        initViews();
        initRecycleView();
    }

    private void initViews() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then attached with addView.
        View v = inflater.inflate(R.layout.level_type_one_widget, null);
        leftContainer = (LinearLayout) v.findViewById(R.id.level_type_one_widget_left_ll);//左侧容器
        recycleView = (MyGalleryRecycleView) v.findViewById(R.id.level_type_one_widget_recycle);//右侧列表
        innerScrollView = (InnerScrollView) v.findViewById(R.id.level_type_one_widget_scroll);
        refreshLayout = (SuperSwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);//下拉刷新
        noDataLayout = (LinearLayout) v.findViewById(R.id.level_type_one_widget_ll_nodata);//没有数据时展示的view
        noDataLayout.setVisibility(View.GONE);
        innerScrollView.setParentScrollView(elasticScrollView);
        addView(v);
        setFadingEdgeLength(0);
        setVerticalScrollBarEnabled(false);
        this.elasticScrollView = elasticScrollView;
        refreshLayout.setHeaderView(refreshLayout.createHeaderView(context));
        refreshLayout.setFooterView(refreshLayout.createFooterView(context));
        refreshLayout.setTargetScrollWithLayout(true);//跟随刷新
        // A pull restarts paging from page 1 for the current categoryId.
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.showHeadRefing(null);
                refreshLayout.setRefreshing(true);
                reloadData();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                refreshLayout.changeHeadRefState(enable);
            }

        });
        // A push disables further load-more until getNextPage decides whether another page exists.
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshLayout.showFootLoading();
                refreshLayout.setLoadMore(false);
                getNextPage();//请求对应二级和三级分类的列表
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

    private void initRecycleView() {
        adapter = new AllLevelRightAdapter(context, rightItems, activity);
        // Three spans per row. View types 0 and 2 fill the whole row and type 1 takes one span, so
        // third-level tiles sit three to a row under their full-width title.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 3;
                    case 1:
                        return 1;
                    case 2:
                        return 3;
                    default:
                        return -1;
                }
            }
        });
        recycleView.setLayoutManager(manager);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AllLevelRightAdapter.OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                // Only type 1 rows react to a tap. The position indexes rightItems directly, and
                // that row's CategoryVo, stored by parseSecondCategories, is routed with the
                // current page id.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        break;
                    case 1:
                        System.out.println(">>>>items.get(position)>>>>>>" + rightItems.get(position).getCategoryVoParam());
                        //只有当为第三级类目时，点击才有效
                        openCategoryTarget(activity, rightItems.get(position).getCategoryVoParam(), dynLevelVo.getnPageId());
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 点击通用方法
     *
     * @param nPageId 所在页面id
     */
    public static void openCategoryTarget(Activity activity, CategoryVo vo, String nPageId) {
        // Picks the target activity from getDynamicType. Type 1 opens the three-level detail page
        // with the second-level id, third-level id, name and page id. Types 2 to 8 open hotel,
        // live service, custom payment, info release, takeaway, community and tieba pages. Any
        // other type starts nothing.
        switch (vo.getDynamicType()) {
            // Type 1 matches the constant levelOneType and forwards both category ids so the
            // detail page can find its place in the tree.
            case levelOneType:
                Intent intent = new Intent(activity, ThreeLevelDetailAct.class);
                intent.putExtra("secondCategoryId", vo.getSecCategoryId());
                intent.putExtra("thirdCategoryId", vo.getThirdCategoryId());
                intent.putExtra("name", vo.getName());
                intent.putExtra("nPageId", nPageId);
                activity.startActivity(intent);
                break;
            case 2://酒店
                Intent hotelInt = new Intent(activity, HotelBase.class);
                activity.startActivity(hotelInt);
                break;
            case 3://预约3
                // subType 1 opens the live service list and 2 opens the shop page, both keyed by
                // sourceId; any other subType starts nothing.
                if (vo.getSubType() == 1) {
                    Intent liveServiceInt = new Intent(activity,
                            LiveServiceBase.class);
                    liveServiceInt.putExtra("liveServiceSortSourceId", vo.getSourceId());
                    activity.startActivity(liveServiceInt);
                } else if (vo.getSubType() == 2) {
                    Intent liveServiceInt = new Intent(activity,
                            LiveServiceShopBase.class);
                    liveServiceInt.putExtra("liveServiceSortSourceId", vo.getSourceId());
                    activity.startActivity(liveServiceInt);
                }

                break;
            case 4://自定义支付
                Intent intent1 = new Intent(activity, DynPaySourceBase.class);
                intent1.putExtra("sourceId", vo.getSourceId());
                activity.startActivity(intent1);
                break;
            case 5://信息发布
                //0 跳类目 其他 跳分类和子目录
                if ("0".equals(vo.getSubSourceId())) {
                    Intent categoryInt = new Intent(activity, InfoCatagoryBase.class);
                    categoryInt.putExtra("sourceId", vo.getSourceId());
                    activity.startActivity(categoryInt);
                } else {
                    Intent categoryInt = new Intent(activity, InfoSubCategorySourceList.class);
                    categoryInt.putExtra("categoryAppSub", vo.getSubSourceId());
                    categoryInt.putExtra("sourceId", vo.getSourceId());
                    categoryInt.putExtra("title", vo.getName());
                    activity.startActivity(categoryInt);
                }
                break;
            case 6://外卖
                // Both subtypes open the same list with the same label and subLabel; only
                // showContentType differs, "2" for subType 1 and "1" for subType 2.
                if (vo.getSubType() == 1) { // 外卖联盟
                    Intent takeAwayInt = new Intent(activity, TakeAwayShopList.class);
                    takeAwayInt.putExtra("label", vo.getSourceId());
                    takeAwayInt.putExtra("subLabel", vo.getSubSourceId());
                    takeAwayInt.putExtra("showContentType", "2");
                    activity.startActivity(takeAwayInt);

                } else if (vo.getSubType() == 2) {//外卖
                    Intent takeAwayInt = new Intent(activity, TakeAwayShopList.class);
                    takeAwayInt.putExtra("label", vo.getSourceId());
                    takeAwayInt.putExtra("subLabel", vo.getSubSourceId());
                    takeAwayInt.putExtra("showContentType", "1");
                    activity.startActivity(takeAwayInt);
                }
                break;
            case 7://社区7
                //groupId 子分组id，searchGroupId 标签id
                Intent mSmallBarINt = new Intent(activity, SMsgBaseAct.class);
                mSmallBarINt.putExtra("tabPos", "1");
                mSmallBarINt.putExtra("groupId", vo.getSourceId());
                // viewType 1, 2 and 3 map to moduleType 5021, 5022 and 5023. Any other viewType
                // sends no moduleType extra.
                if (vo.getViewType() == 1) {
                    mSmallBarINt.putExtra("moduleType", 5021);
                } else if (vo.getViewType() == 2) {
                    mSmallBarINt.putExtra("moduleType", 5022);
                } else if (vo.getViewType() == 3) {
                    mSmallBarINt.putExtra("moduleType", 5023);
                }
                mSmallBarINt.putExtra("searchGroupId", vo.getSubSourceId());
                mSmallBarINt.putExtra("title", vo.getTitle());
                activity.startActivity(mSmallBarINt);
                break;
            case 8://进入贴吧
                Intent tiebaIntent = new Intent(activity, TMain.class);
                tiebaIntent.putExtra("tiebaId", vo.getSourceId());
                activity.startActivity(tiebaIntent);
                break;

            default:
                break;
        }
    }

    /**
     * 解析二级类目
     *
     * @param resultStr
     */
    private void parseSecondCategories(String resultStr) {
        // Turns each SecondCategoryVo into flat rows: an optional gallery row (dateType 2), a
        // title row (dateType 0), then one tile row (dateType 1) for each third-level category.
        // For example, entry A with a shown two-image gallery and four third-level items, followed
        // by entry B with no gallery and no children, gives gallery, A title, four tiles and B
        // title, which is seven rows.
        List<SecondCategoryVo> tempList = JsonParserDyn.parseJson2List(resultStr, new TypeToken<ArrayList<SecondCategoryVo>>() {
                }.getType(),
                "secCategoryList", "count");
        // Page 1 replaces the list and later pages append to it. The clear runs even when parsing
        // returned null, so a page-1 reply that cannot be parsed empties the grid.
        if (currentPage == 1 && rightItems != null) {
            rightItems.clear();
        }
        if (null != tempList) {
            // Counts second-level entries, which is what the server's count refers to; galleries
            // and tiles do not add to it.
            loadedCount = loadedCount + tempList.size();
            for (int i = 0; i < tempList.size(); i++) {
                SecondCategoryVo tempVo = tempList.get(i);
                //二级类目View
                //gallery（可能为null）
                if ("1".equals(tempVo.getShowGallery()) && tempVo.getGalleryList() != null && tempVo.getGalleryList().size() > 0) {
                    SecondCategoryListVo gallerAdapterVo = new SecondCategoryListVo();
                    gallerAdapterVo.setGalleryList(tempVo.getGalleryList());
                    gallerAdapterVo.setDateType(2);
                    gallerAdapterVo.setGallerySpeed(tempVo.getGallerySpeed());
                    rightItems.add(gallerAdapterVo);
                }
                //二级类目第一个标题
                SecondCategoryListVo tempSecondAdapterVo = new SecondCategoryListVo();
                tempSecondAdapterVo.setName(tempVo.getName());
                tempSecondAdapterVo.setSecCategoryId(tempVo.getSecCategoryId());
                tempSecondAdapterVo.setDateType(0);
                rightItems.add(tempSecondAdapterVo);
                //二级类目下三级类目的集合转换成List<SecondCategoryListVo> 加入二级类目判断中
                if (tempVo.getThirdCategoryList() != null && tempVo.getThirdCategoryList().size() > 0) {
                    for (int n = 0; n < tempVo.getThirdCategoryList().size(); n++) {
                        SecondCategoryListVo secondCategoryListVo = new SecondCategoryListVo();
                        secondCategoryListVo.setName(tempVo.getThirdCategoryList().get(n).getName());
                        secondCategoryListVo.setPicUrl(tempVo.getThirdCategoryList().get(n).getPicUrl());
                        secondCategoryListVo.setDateType(1);
                        secondCategoryListVo.setThirdCategoryId(tempVo.getThirdCategoryList().get(n).getThirdCategoryId());
                        secondCategoryListVo.setName(tempVo.getThirdCategoryList().get(n).getName());
                        secondCategoryListVo.setCategoryVoParam(tempVo.getThirdCategoryList().get(n));
                        // Overwritten on each tile, so after parsing dynLevelVo holds the
                        // secCategoryId of the last tile added.
                        dynLevelVo.setSecondLabelSourceId(tempVo.getThirdCategoryList().get(n).getSecCategoryId());
                        rightItems.add(secondCategoryListVo);
                    }
                }
            }
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        // 获取数据总条件
        if (currentPage == 1 && null != tempList && tempList.size() > 0) {
            totalCount = tempList.get(0).getCount();
        }
        //页码加1
        if (totalCount > loadedCount) {
            currentPage++;
        }
        // The empty state depends on the merged row list, not on this page alone.
        if (null != rightItems && rightItems.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求下一页内容并更新列表
     */
    private void getNextPage() {
        // Nothing is requested until a page-1 reply has set totalCount above loadedCount;
        // otherwise the footer is told that no next page exists. The request uses currentPage,
        // which parseSecondCategories has already advanced.
        if (totalCount > loadedCount) {
            if (refreshLayout != null) {
                refreshLayout.setHaveNextPage(true);
                refreshLayout.showFootLoading();
            }
            requestSecondCategories(levelThreeType, categoryId);
        } else {
            refreshLayout.setHaveNextPage(false);
        }
    }

    /**
     * 刷新左侧列表
     */
    private void showLeftCategories(ArrayList<CategoryVo> categoryList) {
        // A null or empty list leaves the left column and its tracking lists as they were.
        if (categoryList == null || categoryList.size() <= 0) {
            return;
        }
        this.leftLineViews.clear();
        this.leftTitleViews.clear();
        this.leftItemViews.clear();
        for (int i = 0; i < categoryList.size(); i++) {
            View paywayView = inflater.inflate(R.layout.level_type_one_widget_left_item, null);
            // 指示线
            TextView tvLine = (TextView) paywayView.findViewById(R.id.level_type_one_widget_leftitem_tv_line);
            //标题
            TextView tvTitle = (TextView) paywayView.findViewById(R.id.level_type_one_widget_leftitem_tv_title);
            tvTitle.setText(categoryList.get(i).getName());
            FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, tvLine);
            LayoutParams payWayParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            payWayParam.height = PublicUtil.dip2px(45);
            leftContainer.addView(paywayView, payWayParam);
            // The tag stores the index that the click handler reads back. That handler uses it
            // both for the highlight and to look up categoryId in the categoryList field, which
            // MessageHandler assigns before calling this method.
            paywayView.setTag(i);
            leftLineViews.add(tvLine);
            leftTitleViews.add(tvTitle);
            leftItemViews.add(paywayView);
            paywayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = (Integer) v.getTag();
                    setLeftCategoryClickPos(type);
                    categoryId = AllLevelTypeWidget.this.categoryList.get(type).getCategoryId();
                    refreshLayout.showHeadRefing("数据加载");
                    refreshLayout.setRefreshing(true);
                    reloadData();
                }
            });
            setLeftCategoryClickPos(0);
        }
    }

    /**
     * 设置左侧类目选中后样式
     *
     * @param pos
     */
    private void setLeftCategoryClickPos(int pos) {
        // The selected item gets a white background, black text and a visible line. Every other
        // item turns gray with its line INVISIBLE rather than GONE, so it keeps its space and the
        // titles stay aligned.
        for (int i = 0; i < leftItemViews.size(); i++) {
            if (i == pos) {
                leftItemViews.get(i).setBackgroundColor(Color.WHITE);
                leftTitleViews.get(i).setTextColor(Color.BLACK);
                leftLineViews.get(i).setVisibility(View.VISIBLE);
            } else {
                leftItemViews.get(i).setBackgroundColor(ContextCompat.getColor(context, R.color.gray2));
                leftTitleViews.get(i).setTextColor(ContextCompat.getColor(context, R.color.gray9));
                leftLineViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 整体刷新
     */
    private void reloadData() {
        // Resets the page and the loaded count before requesting page 1. totalCount stays as it
        // was until a page-1 reply with entries replaces it.
        currentPage = 1;
        loadedCount = 0;
        if (refreshLayout != null) {
            refreshLayout.setHaveNextPage(true);
        }
        requestSecondCategories(levelThreeType, categoryId);
        // Reports success with code 3 as soon as the request is sent, before any reply arrives.
        loadSuccess(levelThreeType);
    }

    /**
     * 请求一级分类
     *
     * @param method
     */
    private void requestFirstCategories(int method) {
        // Only appId and memberId are sent; the reply is handled under code 2 in MessageHandler.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", HQCHApplication.CLIENT_FLAG);
        params.put("memberId", userInfo.getUserId());
        WebServicePool pool = new WebServicePool(method, handler, "json",
                PublicUtil.map2Json(params),
                "http://ws.service.example",
                YYGYContants.DYN_LABEL, firstCategoryAction);
        pool.doRequest(pool);
    }

    /**
     * 请求二级分类（分页）
     */
    private void requestSecondCategories(int method, String categoryId) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", HQCHApplication.CLIENT_FLAG);
        params.put("memberId", userInfo.getUserId());
        params.put("categoryId", categoryId);
        // Location is sent as longitude first, then latitude, joined by a comma.
        params.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);
        params.put("areaCode", HQCHApplication.adCode);
        // Sends the page currently due with a fixed size of 20, which matches how loadedCount is
        // compared against totalCount.
        params.put("currPage", currentPage);
        params.put("pageSize", 20);
        WebServicePool pool = new WebServicePool(method, handler, "json",
                PublicUtil.map2Json(params),
                "http://ws.service.example",
                YYGYContants.DYN_LABEL, secCategoryAction);
        pool.doRequest(pool);
    }

    /**
     * init and initData both start the chain by loading the first-level list with code 2.
     */
    @Override
    public void init() {
        requestFirstCategories(levelTwoType);
    }

    @Override
    public void onDestroy() {
        if (recycleView != null) {
            // Stops the right-hand recycler view when the host is destroyed.
            recycleView.setStop(true);
        }
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    /**
     * Both callbacks do nothing until setLoadendListener has supplied a listener.
     */
    public void loadSuccess(int method) {
        if (loadEndListener != null) {
            loadEndListener.onLoadSuccess(method);
        }
    }

    public void loadFail(int method) {
        if (loadEndListener != null) {
            loadEndListener.onLoadFail(method);
        }
    }

    @Override
    public void setLoadendListener(ILoadDataEndListener loadDataEndListener) {
        this.loadEndListener = loadDataEndListener;
    }

    @Override
    public void initData() {
        requestFirstCategories(levelTwoType);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean isCache() {
        return false;
    }

    @Override
    public boolean isOnMethod() {
        return true;
    }

    private void onCategoriesLoaded(String resultStr) {

    }

    /**
     * Reads the reply text from the "soresult" bundle key. The WebServiceRequest NO_DATA and
     * WEB_ERROR markers count as failures, and any other text is parsed.
     */
    @SuppressLint("HandlerLeak")
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String jo = bundle.getString("soresult");
            switch (msg.what) {
                // A code 1 reply reports its outcome as code 3 and passes the text to
                // onCategoriesLoaded.
                case levelOneType:
                    if (WebServiceRequest.NO_DATA.equals(jo) || WebServiceRequest.WEB_ERROR.equals(jo)) {
                        loadFail(levelThreeType);
                    } else {
                        loadSuccess(levelThreeType);
                        onCategoriesLoaded(jo);
                    }
                    break;
                // Closes any loading dialog. On success it reports code 2 only while on page 1,
                // parses categoryList, builds the left column, selects the first category and
                // requests its first second-level page.
                case levelTwoType://初始刷新，左侧类目菜单RequestCode
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (WebServiceRequest.NO_DATA.equals(jo) || WebServiceRequest.WEB_ERROR.equals(jo)) {
                        loadFail(levelTwoType);
                    } else {
                        if (currentPage == 1) {
                            loadSuccess(levelTwoType);
                        }
                        categoryList = (ArrayList<CategoryVo>) JsonParserDyn
                                .parseItem2Vo(jo, new TypeToken<ArrayList<CategoryVo>>() {
                                }.getType(), "categoryList");
                        //刷新左侧列表
                        if (categoryList != null && categoryList.size() > 0) {
                            showLeftCategories(categoryList);
                            categoryId = categoryList.get(0).getCategoryId();
                            //刷新右侧列表数据
                            requestSecondCategories(levelThreeType, categoryId);
                            // 下拉刷新table
                            refreshLayout.showHeadRefing("数据加载");
                            refreshLayout.setRefreshing(true);
                        }
                    }
                    break;
                // Every reply stops the refresh spinner. On success, page 1 reports code 2 before
                // parsing. On failure, page 1 clears the grid and shows the empty layout, while a
                // failed later page keeps its rows and leaves currentPage unchanged, so the next
                // load-more asks for the same page again.
                case levelThreeType:// 右侧列表刷新及加载更多
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    refreshLayout.setRefreshing(false);
                    if (!WebServiceRequest.NO_DATA.equals(jo) && !WebServiceRequest.WEB_ERROR.equals(jo)) {
                        if (currentPage == 1) {
                            loadSuccess(levelTwoType);
                        }
                        //静默刷新右侧列表数据
                        parseSecondCategories(jo);
                    } else if (currentPage == 1) {
                        rightItems.clear();
                        adapter.notifyDataSetChanged();
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
