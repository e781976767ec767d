/*
 * Shows a dynamic page's product list as a LinearLayout, with an optional keyword search bar and
 * sort buttons, loading products from a web service twenty at a time. The constructor picks the
 * data source, builds the views and hooks the shopping-cart widget's refresh button. Search, sort,
 * footer auto-load and refresh all end in requestProducts, and the JSON reply comes back to
 * ResultHandler. Its branch 1 adds a page to the list, emptying it first when page is 1. Its
 * branch 2 replaces the list after a refresh. The fields page, orderBy, keyword, products and
 * canLoadMore are state shared between the UI callbacks and that handler, and load outcomes are
 * passed to an optional ILoadDataEndListener.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.base.SourceVo;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.mcd.widget.PullDownListViewAutoLoad;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.IOnShopCarListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.adapter.DynGatherProduct5053Adapter;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态聚合页组件之商品列表,全量商品
 *
 */
public class DynGatherProductNine5053 extends LinearLayout implements OnClickListener, ISelfViewDyn {
    private Context context;

    private ClientPersionInfo personInfo;

    private LinearLayout typeLayout;// 搜索框和分类布局
    private EditText keywordEdit;
    private Button searchButton, allButton, hotButton, sellButton, priceButton;// 搜索及排序按钮
    private ImageView lineView; // 分隔线图片

    private PullDownListViewAutoLoad listView;

    private Dialog loadingDialog;

    private DynGatherProduct5053Adapter adapter;

    private ResultHandler handler;

    /**
     * Style, search-bar and scroll settings for this component, plus the interfaces value sent as
     * sourceId with every request.
     */
    private DynProductVo product; // 商品数据

    private int flag = 0;

    /**
     * The list the adapter displays; it is only emptied and refilled in place and never
     * reassigned, so the adapter and the add-to-cart callbacks keep indexing the same object.
     */
    private ArrayList<DynProductReturnVo> products = new ArrayList<DynProductReturnVo>(); // 全部商品数据集

    private ArrayList<DynProductReturnVo> pageData; // 每分页的数据

    /**
     * Number of the next page to fetch: initData and reloadPage reset it to 1, and each successful
     * branch-1 response increments it, so after the first page it is 2.
     */
    private int page = 1; // 当前页

    private FreePageVo pageVo;

    private String keyword = ""; // 关键字

    private int sortDefault = 0;    //默认
    private int sortPriceAsc = 1;   //价格排序 由低到高
    private int sortPriceDesc = 2;  //价格排序 由高到低
    private int sortHot = 3;        //人气/热度排序
    private int sortSell = 4;       //销量排序
    /**
     * Starts as sortDefault and is sent unchanged as the orderBy request field; only the sort
     * buttons change it.
     */
    private int orderBy;            //请求用的排序字段

    private ElasticScrollView scrollView;
    /**
     * Counts Enter key events in the search box; see the key listener for why it fires on every
     * second one.
     */
    private int enterCount = 0;

    /**
     * Guards footer auto-load so only one footer request runs at a time; it is cleared before the
     * request and set again when a branch-1 response arrives, whether it succeeded or failed.
     */
    private boolean canLoadMore = true;

    public DynGatherProductNine5053(FreeAct activity, Context context, FreePageVo freePageVo, DynProductVo item, ElasticScrollView scrollView) {
        super(context);
        this.context = context;
        this.product = item;
        this.pageVo = freePageVo;
        // The dialog is created on the application's main activity rather than this view's
        // context, and search or sort actions show it before requesting.
        loadingDialog = HQCHApplication.createLoadingDialog(HQCHApplication.mainActivity, R.string.loaddata);
        handler = new ResultHandler();
        this.activity = activity;
        this.scrollView = scrollView;

        // Every new component starts unsorted; the price toggle relies on this not being
        // sortPriceAsc, so the first tap sorts ascending.
        orderBy = sortDefault;
        personInfo = new ClientPersionInfo(context);

        // 选择采用哪个数据源
        if ("1".equals(item.getIsMultiSource()) && item.getMultiSource() != null) {
            ClientInitInfoHelpler helpler = new ClientInitInfoHelpler(context, HQCHApplication.CLIENT_FLAG);
            String selectDataId = helpler.getUserSelectDataId();
            if (StringUtil.isNotNull(selectDataId)) {
                for (int i = 0; i < item.getMultiSource().size(); i++) {
                    if (selectDataId.equals(((SourceVo) item.getMultiSource().get(i)).getId())) {
                        item.setInterfaces(((SourceVo) item.getMultiSource().get(i)).getSourceId());
                        break;
                    }
                }
            }
        }

        initView();
        bindShopCar();
    }
    private FreeAct activity;

    /**
     * Shows the activity's cart widget and routes its refresh button to reloadPage; the cart
     * button itself does nothing here.
     */
    private void bindShopCar() {
        activity.addShopCar(true);
        activity.shopCarWidget.setOnShopCarListener(new IOnShopCarListener() {

            @Override
            public void onShopCarRefBtnClick() {
                reloadPage();
            }

            @Override
            public void onShopCarBtnClick() {
            }
        });
    }

    /**
     * Refresh path: asks for page 1 with value 2, so the reply is handled by the refresh branch,
     * which replaces the list and scrolls back to the top.
     */
    private void reloadPage() {
        this.page = 1;
        requestProducts(page, 2);
    }


    /**
     * 初始化视图
     */
    private void initView() {

        FunctionPublic.setBackground(this, product.getStyle_bgType(), product.getStyle_bgPic(), product.getStyle_bgColor());
        if (this.getBackground() != null && !"0".equals(product.getStyle_bgType())) {
            // The alpha setting is a percentage turned into the 0–255 range with integer
            // arithmetic, for example 50 gives 50 * 255 / 100 = 127. It is skipped when the
            // background type is "0" or no background was set.
            this.getBackground().setAlpha(FunctionPublic.str2int(product.getStyle_bgAlpha()) * 255 / 100);
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dyn_gather_product5051, null);

        typeLayout = (LinearLayout) view
                .findViewById(R.id.dyn_gather_productlist5004_ll_type);

        lineView = (ImageView) view
                .findViewById(R.id.dyn_gather_productlist5004_img_line);

        // A value of "0" hides both the search/sort bar and its divider line; the buttons are
        // still wired below, just not visible.
        if ("0".equals(product.getStyle_showSearchBar())) {// 不显示搜索栏
            typeLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        searchButton = (Button) view
                .findViewById(R.id.dyn_gather_productlist5004_btn_search);

        allButton = (Button) view
                .findViewById(R.id.dyn_gather_productlist5004_btn_all);

        hotButton = (Button) view
                .findViewById(R.id.dyn_gather_productlist5004_btn_hot);

        sellButton = (Button) view
                .findViewById(R.id.dyn_gather_productlist5004_btn_sell);

        priceButton = (Button) view
                .findViewById(R.id.dyn_gather_productlist5004_btn_price);

        keywordEdit = (EditText) view
                .findViewById(R.id.dyn_gather_productlist5004_et_keyword);

        keywordEdit.setSingleLine(true);
        keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordEdit.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                // The listener receives both the key-down and the key-up event of one Enter press,
                // so acting only on every second event runs one search per press. Returning true
                // consumes Enter so it does not reach the text field.
                if (arg1 == KeyEvent.KEYCODE_ENTER) {//输入完毕回车
                    enterCount += 1;
                    if (enterCount == 2) {
                        enterCount = 0;
                        // A search keeps the current sort order and only replaces the keyword,
                        // then restarts from page 1.
                        keyword = keywordEdit.getText().toString().trim();
                        loadingDialog.show();
                        initData();
                    }
                    return true;
                }
                return false;
            }
        });

        searchButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        hotButton.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        priceButton.setOnClickListener(this);

        listView = (PullDownListViewAutoLoad) view
                .findViewById(R.id.dyn_gather_productlist5004_listview);

        // The list is nested inside the page's ElasticScrollView, so touch events are also passed
        // to the parent and the list is given that scroll view to work with.
        listView.setNeedDispatchEvent2Parent(true);
        listView.setDividerHeight(0);

        this.addView(view);

        listView.setParentScroll(scrollView);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });

        listView.setonFootRefreshListener(new PullDownListViewAutoLoad.OnFootRefreshListener() {

            @Override
            public void onFootRefresh() {
                // Footer auto-load asks for the current page with value 1, so the result is
                // appended to the list; canLoadMore drops repeated footer triggers while a request
                // is in flight.
                if (canLoadMore) {
                    canLoadMore = false;
                    requestProducts(page, 1);
                }

            }
        });

        // 禁止列表滚动
        if ("0".equals(product.getStyle_enableScroll())) {
            listView.setScroll(false);
        }
    }

    @Override
    public void setLoadendListener(ILoadDataEndListener loadendListener) {
        this.loadendListener = loadendListener;
    }

    @Override
    public void onRefresh() {
        reloadPage();
    }

    /**
     * 加载成功回调
     */
    public void loadSuccess(int source) {
        if (loadendListener != null) {
            loadendListener.onLoadSuccess(source);
        }
    }

    public void loadFail(int source) {
        if (loadendListener != null) {
            loadendListener.onLoadFail(source);
        }
    }

    private ILoadDataEndListener loadendListener;

    @Override
    public void init() {
    }

    /**
     * Restarts paging: requests page 1 with value 1, and the handler empties products before
     * adding the new page.
     */
    @Override
    public void initData() {
        page = 1;
        requestProducts(page, 1);
    }


    @Override
    public boolean isOnMethod() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onClick(View view) {
        // Each sort button sets orderBy, restarts from page 1 and marks itself black while the
        // others turn gray; search only takes the trimmed keyword.
        switch (view.getId()) {
            case R.id.dyn_gather_productlist5004_btn_search:
                keyword = keywordEdit.getText().toString().trim();
                loadingDialog.show();
                initData();

                break;
            case R.id.dyn_gather_productlist5004_btn_all:
                orderBy = sortDefault;
                loadingDialog.show();
                initData();
                resetSortColors();
                allButton.setTextColor(Color.BLACK);

                break;
            case R.id.dyn_gather_productlist5004_btn_hot:
                orderBy = sortHot;
                loadingDialog.show();
                initData();
                resetSortColors();
                hotButton.setTextColor(Color.BLACK);

                break;
            case R.id.dyn_gather_productlist5004_btn_sell:
                orderBy = sortSell;
                loadingDialog.show();
                initData();
                resetSortColors();
                sellButton.setTextColor(Color.BLACK);
                break;
            case R.id.dyn_gather_productlist5004_btn_price:
                // Price toggles: if the current order is ascending it switches to descending and
                // shows a down arrow; from any other order it goes to ascending. For example,
                // tapping price while sorted by popularity (3) gives ascending (1).
                if (orderBy == sortPriceAsc) {
                    orderBy = sortPriceDesc;
                    loadingDialog.show();
                    initData();
                    priceButton.setText("价格 ↓");
                } else {
                    priceButton.setText("价格 ↑");
                    orderBy = sortPriceAsc;
                    loadingDialog.show();
                    initData();
                }
                resetSortColors();
                priceButton.setTextColor(Color.BLACK);
                break;

            default:
                break;
        }

    }

    private void resetSortColors() {
        allButton.setTextColor(Color.GRAY);
        hotButton.setTextColor(Color.GRAY);
        sellButton.setTextColor(Color.GRAY);
        priceButton.setTextColor(Color.GRAY);
    }

    /**
     * 请求产品分页
     */
    private void requestProducts(int currPage, int getPageNoClear) {
        Map<String,Object> dataMap = new HashMap<String, Object>();
        dataMap.put("appId", HQCHApplication.CLIENT_FLAG);
        dataMap.put("sourceId", product.getInterfaces());
        dataMap.put("orderBy", orderBy);
        dataMap.put("keyword", keyword);
        dataMap.put("currPage", currPage);
        dataMap.put("pageSize", 20);
        dataMap.put("areaCode", HQCHApplication.adCode);
        dataMap.put("location",HQCHApplication.currentLng+ "," + HQCHApplication.currentLat);

        WebServicePool webServicePool = new WebServicePool(getPageNoClear, handler,
                "json", PublicUtil.map2Json(dataMap),
                "http://ws.service.example", YYGYContants.DYN_SUBURL_PRODUCT,
                "productsTogether_sdHisNav");
        webServicePool.doRequest(webServicePool);

    }

    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The response body is read from the "soresult" key of the message's data bundle; it
            // is either JSON text or one of WebServiceRequest's NO_DATA and WEB_ERROR markers.
            String result = msg.getData().getString("soresult");

            switch (msg.what) {
                case 1: // 动态聚合页商品
                    // Footer and dialog are finished before the result is checked, so they end
                    // whether the load failed or succeeded.
                    listView.onFootRefreshComplete();
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                        loadFail(2);
                        canLoadMore = true;
                    } else {
                        java.lang.reflect.Type type = new TypeToken<ArrayList<DynProductReturnVo>>() {
                        }.getType();

                        pageData = (ArrayList<DynProductReturnVo>) JsonParserDyn
                                .parseJson2List(result, type);
                        // A reply that parses to null counts as an empty page, so the code below
                        // still runs and the footer is updated.
                        if (null == pageData) {
                            pageData = new ArrayList<DynProductReturnVo>();
                        }
                        loadSuccess(2);

                        // page is still 1 only for a first load or new search or sort, so the old
                        // list is emptied before the new page is added; later pages are appended.
                        if (page == 1) { // 刷新
                            products.clear();
                            loadSuccess(2);
                        }

                        if (adapter == null) {
                            products.addAll(pageData);
                            adapter = new DynGatherProduct5053Adapter(
                                    DynGatherProductNine5053.this, context, pageVo, product,
                                    products);
                            listView.setAdapter(adapter);
                        } else {
                            products.addAll(pageData);
                            adapter.notifyDataSetChanged();
                        }
                        // The cart callback is set again after each page; position indexes into
                        // products, the same list the adapter shows.
                        adapter.setAddCarListener(new AddCarListener() {
                            @Override
                            public void onAddCarBtnClick(int position) {
                                activity.shopCarWidget.addCar(products.get(position).getId());
                            }
                        });
                        // Moves to the next page number only after a successful load, so a failed
                        // footer load retries the same page.
                        page++;
                        // The footer receives the count carried by the first product together with
                        // the number of products loaded so far; an empty list gives 0 and 0.
                        if (null != products && products.size() > 0) {// 刷新设置底部
                            DynProductReturnVo count = products.get(0);
                            listView.onFootNodata(count.getCount(),
                                    products.size());
                        } else {
                            listView.onFootNodata(0, 0);
                        }

                        canLoadMore = true;
                    }
                    break;

                case 2:// 刷新
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                        loadFail(3);
                    } else {
                        loadSuccess(3);
                        // A refresh has just loaded page 1, so the next footer load asks for page
                        // 2.
                        page = 2;
                        java.lang.reflect.Type type = new TypeToken<ArrayList<DynProductReturnVo>>() {
                        }.getType();

                        pageData = (ArrayList<DynProductReturnVo>) JsonParserDyn
                                .parseJson2List(result, type);

                        // A null parse result leaves the current list and adapter unchanged; only
                        // a real list replaces the contents.
                        if (pageData != null) {
                            products.clear();
                            products.addAll(pageData);

                            if (adapter == null) {
                                adapter = new DynGatherProduct5053Adapter(
                                        DynGatherProductNine5053.this, context, pageVo, product,
                                        products);
                                listView.setAdapter(adapter);
                                adapter.setAddCarListener(new AddCarListener() {
                                    @Override
                                    public void onAddCarBtnClick(int position) {
                                        activity.shopCarWidget.addCar(products.get(position).getId());
                                    }
                                });
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            if (products.size() > 0) {
                                // Scrolls back to the top after the list has been replaced.
                                listView.setSelection(0);
                            }
                        }

                        if (null != products && products.size() > 0) {// 刷新设置底部
                            DynProductReturnVo count = products.get(0);
                            listView.onFootNodata(count.getCount(),
                                    products.size());
                        } else {
                            listView.onFootNodata(0, 0);
                        }

                        canLoadMore = true;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 验证接口请求
     *
     * @param result
     * @param tipForWebError 接口异常error提示
     * @param tipForSuccess  操作成功提示
     */
    public boolean checkResult(String result, String tipForWebError,
                               String tipForSuccess) {
        if (WebServiceRequest.WEB_ERROR.equals(result)) {
            HQCHApplication.instance.initToast(tipForWebError, 0);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String retFlag = jsonObject.getString("retFlag");
                String retMsg = jsonObject.getString("retMsg");
                if ("1".equals(retFlag)) {
                    HQCHApplication.instance.initToast(tipForSuccess, 0);
                    return true;
                } else {
                    HQCHApplication.instance.initToast(retMsg, 1);
                }
            } catch (JSONException e) {
                HQCHApplication.instance.initToast(tipForWebError, 0);
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isCache() {
        // Always false, so this component never reports itself as cached.
        return false;
    }


}
