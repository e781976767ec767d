/*
 * Shows a paged list of service shops for one category near the user's location, with sort
 * buttons, a search entry and an address picker. onCreate reads the category id and calls
 * initViews, which resolves the location and fires the first request. requestShopList posts the
 * sort type, location and currentPage to the web service. ResultHandler receives the reply, reads
 * the count and display flags, and passes the parsed shops to showShopList, which clears or
 * appends and advances currentPage. Pull-down refresh, a new sort and a new address all reset
 * currentPage to 1, so the next reply replaces the list instead of extending it.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceShopInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.LiveServiceBaseAdapter;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.LiveServiceShopBaseAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家页面
 *
 */
public class LiveServiceShopBase extends AppBaseAct implements OnClickListener {

    /**
     * Handed to the adapter once; each reply clears or appends into this same list and then
     * notifies the adapter, and item clicks index into it.
     */
    private ArrayList<LiveServiceShopInfoVo> shopList = new ArrayList<LiveServiceShopInfoVo>();//店铺集合
    private LoadDataProgress loadProgress;
    private Button comprehensiveButton, salesVolumeButton, distanceButton, scoreButton, moreButton, searchButton, backButton;//综合排序，按照销量排序，按照评分，按照距离排序
    private LinearLayout addressLayout, emptyLayout;
    /**
     * Flags read from each successful reply as strings: isShowSale "0" hides the sales sort
     * button, and isShowOutRange "0" lets refreshFooter toggle the empty layout.
     */
    private String isShowOutRange, isShowSale;
    private Dialog loadingDialog;
    /**
     * Page number sent with the next request; showShopList increments it only when a page brings
     * at least one shop.
     */
    private int currentPage = 1;//默认为第一页
    /**
     * handleMessage only acts on messages whose what equals this value, and every request here is
     * issued with it as its action.
     */
    private final int firstPage = 1;
    private final int secondPage = 2;
    private final String methodName = "getLiveServiceShopList";
    private boolean hasNext = true;
    private String location, sortSourceId;
    /**
     * Sort codes sent as "type", as set in onClick: "1" comprehensive, "2" sales, "3" score, "4"
     * distance.
     */
    private String sortType = "1";//默认为综合排序
    //超出范围提示头部
    private View headerView;
    private PullDownListView listView;
    private LiveServiceShopBaseAdapter adapter;
    private ResultHandler handler;
    /**
     * Total shop count reported by the server, kept as a string and converted in refreshFooter for
     * the footer state.
     */
    private String shopCount; //店铺总个数
    private TextView addressText;
    private ImageView addressImage;
    private LinearLayout topMenuView;
    /**
     * Keeps the out-of-range header from being added to the list a second time.
     */
    private boolean headerAdded = false;//标记头部是否已添加
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liveservice_list_shop_home);
        // Sent unchanged as serviceTogetherId on every request and passed on to the search screen.
        sortSourceId = getIntent().getStringExtra("liveServiceSortSourceId");
        initViews();
        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuView);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
        FunctionPublic.setButtonBg(mContext, searchButton, R.drawable.liveservice_myappointment_search, R.drawable.black_liveservice_myappointment_search);
        FunctionPublic.setButtonBg(mContext, moreButton, R.drawable.liveservice_list_more, R.drawable.black_liveservice_list_more);
        FunctionPublic.setImageBg(mContext, addressImage, R.drawable.liveservice_base_location, R.drawable.black_liveservice_base_location);
        FunctionPublic.setTextColor(addressText);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        addressImage = (ImageView) findViewById(R.id.liveservice_shopllist_img_address);
        moreButton = (Button) findViewById(R.id.liveservice_shopllist_btn_more);
        addressText = (TextView) findViewById(R.id.liveservice_shopllist_tv_address);
        backButton = (Button) findViewById(R.id.liveservice_shopllist_imb_back);
        searchButton = (Button) findViewById(R.id.local_shoplist_imb_search);
        comprehensiveButton = (Button) findViewById(R.id.liveservice_shoplist_but_comprehensive);
        salesVolumeButton = (Button) findViewById(R.id.lliveservice_shoplist_but_salesvolume);
        distanceButton = (Button) findViewById(R.id.liveservice_shoplist_but_distance);
        scoreButton = (Button) findViewById(R.id.liveservice_shoplist_but_score);
        topMenuView = (LinearLayout) findViewById(R.id.liveservice__base_topmenu);
        addressLayout = (LinearLayout) findViewById(R.id.liveservice_shopllist_ll_address);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuView);
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        FunctionPublic.setTextColor(comprehensiveButton, HQCHApplication.PERSIONCENTER_TOP_COLOR);
        handler = new ResultHandler();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.liveservice_allservice_out, null);
        loadingDialog = createLoadingDialog(R.string.loaddata);
        listView = (PullDownListView) findViewById(R.id.liveservice_list_base_listview);
        // Location is sent as "lng,lat"; with longitude 116.4 and latitude 39.9 the value is
        // "116.4,39.9".
        if (StringUtil.isNotNull(HQCHApplication.currentPosName)) {
            location = HQCHApplication.currentLng + "," + HQCHApplication.currentLat;
            addressText.setText(HQCHApplication.currentPosName);
        } else {
            if (null != YYGYContants.LOCATION_DETAIL) {
                location = YYGYContants.LOCATION;
                addressText.setText(YYGYContants.getAddressStr());
            } else {
                initToast("您当前不支持定位,请进行相关设置");
                finish();
            }
        }

        initListeners();

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        // First load runs with currentPage 1, so showShopList clears the list before adding the
        // reply.
        requestShopList(firstPage);
    }

    /**
     * 监听事件
     */
    @SuppressLint("SimpleDateFormat")
    private void initListeners() {
        // Pull-down resets currentPage to 1 so the reply replaces the list.
        listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                currentPage = 1;//默认为第一页
                requestShopList(firstPage);
            }
        }, true);
        listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {

            @Override
            public void onFootRefresh() {
                // The footer load keeps currentPage as showShopList left it, so it fetches the
                // next page and the reply is appended.
                requestShopList(firstPage);
            }
        });

    }

    /** 展示商家列表 */
    private void showShopList(ArrayList<LiveServiceShopInfoVo> shopList) {
        // The check runs before the increment below: the first reply (page 1) clears, adds 20
        // shops and moves to page 2; the next footer load asks for page 2, skips the clear and
        // appends, giving 40 shops and page 3.
        if (currentPage == firstPage)//第一页时清空已有数据
        {
            this.shopList.clear();
        }
        if (shopList != null && shopList.size() > 0) {
            this.shopList.addAll(shopList);
            currentPage++;
        } else  //暂无数据
        {
            // An empty page leaves currentPage unchanged and puts the footer into its no-more-data
            // state.
            listView.onFootNodata(0, 0);
        }

        // Nothing in this class makes the sales button visible again once hidden.
        if ("0".equals(isShowSale)) {
            salesVolumeButton.setVisibility(View.GONE);
        }

        // The header depends only on the first shop: isBeyond "0" adds it once, "1" removes it if
        // present, and any other value leaves it as it is.
        if (this.shopList != null && this.shopList.size() >= 1) {
            if ("0".equals(this.shopList.get(0).getIsBeyond()) && !headerAdded) {
                // Passing false makes the header unselectable as a list item.
                listView.addHeaderView(headerView, null, false);
                headerView.setVisibility(View.VISIBLE);
                headerAdded = true;
            } else if (listView.getHeaderViewsCount() >= 1 && "1".equals(this.shopList.get(0).getIsBeyond())) {//清空头部
                headerView.setVisibility(View.GONE);
                listView.removeHeaderView(headerView);
                headerAdded = false;
            }
        }

        // The adapter is created once over this.shopList; later replies only notify it of changes.
        if (adapter == null) {
            adapter = new LiveServiceShopBaseAdapter(LiveServiceShopBase.this, this.shopList, true, "1");
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

        // The click listener is set again on every reply; index is a position in this.shopList,
        // whose shopId opens the detail screen.
        adapter.setMyItemClick(new LiveServiceBaseAdapter.MyItemClick() {

            @Override
            public void onItemClick(int index) {
                Intent gotoShopHome = new Intent(LiveServiceShopBase.this, LiveServiceDetailHome.class);
                gotoShopHome.putExtra("shopId", LiveServiceShopBase.this.shopList.get(index).getShopId());
                startActivity(gotoShopHome);
            }
        });
    }

    /**
     * 请求商家列表
     *
     * @param action 请求种类
     */
    private void requestShopList(int action) {
        // Parameter names are the service's field names; map2Json serializes the map for the
        // request body.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("type", sortType);
        map.put("location", location);
        map.put("currPage", currentPage);
        // Page size 20 must stay in step with the less-than-20 check in refreshFooter.
        map.put("pageSize", 20);
        map.put("serviceTogetherId", sortSourceId);
        // The handler is given to the pool together with the action code, which is what
        // handleMessage later tests.
        WebServicePool webPool = new WebServicePool(action, handler, "json", map2Json(map), "http://ws.shop.example", YYGYContants.LIVESERVICE_BASE, methodName);
        webPool.doRequest(webPool);
    }

    @Override
    public void onClick(View v) {
        // Theme colour used to highlight whichever sort button becomes active.
        String color = HQCHApplication.PERSIONCENTER_TOP_COLOR;
        switch (v.getId()) {
            case R.id.liveservice_shopllist_imb_back:
                finish();
                break;
            case R.id.local_shoplist_imb_search:
                FunctionPublic.setTextColor(comprehensiveButton, color);
                Intent gotoSearch = new Intent(LiveServiceShopBase.this, cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceSearchAll.class);
                gotoSearch.putExtra("location", location);
                gotoSearch.putExtra("liveServiceSortSourceId", sortSourceId + "");
                // Search opens with the current location and category id and with type "2".
                gotoSearch.putExtra("type", "2");
                startActivity(gotoSearch);
                break;
            // Each sort case follows the same order: show the loading dialog, set the sort code,
            // grey all four buttons, highlight the chosen one, and reset to page 1 so the reply
            // replaces the list.
            case R.id.liveservice_shoplist_but_comprehensive:
                loadingDialog.show();
                sortType = "1";
                resetSortColors();
                FunctionPublic.setTextColor(comprehensiveButton, color);
                currentPage = 1;
                requestShopList(firstPage);
                break;
            case R.id.liveservice_shopllist_ll_address:
                Intent addrIntent = new Intent(this, ChoseMyAddree.class);
                // Request code 1 is the case that onActivityResult handles.
                startActivityForResult(addrIntent, 1);
                break;
            case R.id.lliveservice_shoplist_but_salesvolume:
                loadingDialog.show();
                sortType = "2";
                resetSortColors();
                FunctionPublic.setTextColor(salesVolumeButton, color);
                currentPage = 1;
                requestShopList(firstPage);
                break;
            case R.id.liveservice_shoplist_but_distance:
                loadingDialog.show();
                sortType = "4";
                resetSortColors();
                FunctionPublic.setTextColor(distanceButton, color);
                currentPage = 1;
                requestShopList(firstPage);
                break;
            case R.id.liveservice_shoplist_but_score:
                loadingDialog.show();
                sortType = "3";
                resetSortColors();
                FunctionPublic.setTextColor(scoreButton, color);
                currentPage = 1;
                requestShopList(firstPage);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The address screen is expected to return "location" and "name" extras; the new
                // location is used for this and all later requests.
                if (resultCode == RESULT_OK) {
                    location = data.getStringExtra("location");
                    addressText.setText(data.getStringExtra("name"));
                    currentPage = 1;
                    requestShopList(firstPage);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置排序颜色
     */
    private void resetSortColors() {
        // Greys all four sort buttons so that only the one highlighted afterwards stands out.
        FunctionPublic.setTextColor(distanceButton, "#666666");
        FunctionPublic.setTextColor(comprehensiveButton, "#666666");
        FunctionPublic.setTextColor(salesVolumeButton, "#666666");
        FunctionPublic.setTextColor(scoreButton, "#666666");
    }

    /**
     * 商家服务相关接口处理类
     */
    class ResultHandler extends Handler {

        /**
         * Created in initViews during onCreate, so the handler is bound to the main thread's
         * looper and handleMessage can touch views directly.
         */
        private ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The service's reply string is read from the "soresult" key of the message data.
            String result = msg.getData().getString("soresult");
            if (msg.what == firstPage) {
                // Both refresh indicators are stopped whatever the outcome, since either a
                // pull-down or a footer load may have started this request.
                listView.onHeadRefreshComplete();
                listView.onFootRefreshComplete();
                // A reply counts as successful only if it is neither the no-data nor the web-error
                // marker and passes checkResult.
                if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants
                        .checkResult(result)) {
                    loadProgress.hidden();
                    if (loadingDialog != null) loadingDialog.hide();
                    // getString throws on a missing key, so a reply without "count" leaves
                    // isShowOutRange and isShowSale at their previous values.
                    try {
                        JSONObject tempObj = new JSONObject(result);
                        shopCount = tempObj.getString("count");
                        isShowOutRange = tempObj.getString("isShowOutRange");
                        isShowSale = tempObj.getString("isShowSale");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Shops are parsed from the "serviceShopList" array of the same reply.
                    ArrayList<LiveServiceShopInfoVo> list = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<LiveServiceShopInfoVo>>() {
                    }.getType(), "serviceShopList");
                    showShopList(list);
                    // Runs after showShopList so that the footer sees the updated list size.
                    refreshFooter();
                } else {
                    if (loadingDialog != null) loadingDialog.hide();
                    loadProgress.showError(R.string.loadfail, true, false, "255");
                    // Retry restarts from page 1, so a successful retry replaces whatever the list
                    // held.
                    loadProgress.setInterfaceRef(new IReloadDataProgress() {
                        @Override
                        public void reloadData() {
                            loadProgress.show(R.string.loaddata, true, true, "255");
                            currentPage = 1;
                            requestShopList(firstPage);
                        }
                    });
                }

            }
        }

        /**
         * 刷新尾部
         */
        private void refreshFooter() {
            // Shows a toast whenever the list is still empty after a successful reply.
            if (shopList.size() == 0) {
                HQCHApplication.instance.initToast("暂无内容", 0);

            }
            if (shopList != null && shopList.size() > 0) {
                // Footer gets the total and the loaded count; with count "45" and 40 shops loaded
                // it is given 45 and 40.
                listView.onFootNodata(FunctionPublic.str2int(shopCount), shopList.size());
            } else { //重置尾部状态
                listView.onFootNodata(0, 0);
            }
            // The whole list is compared, not the last page: one page of 20 plus one of 5 gives
            // 25, so only the call above sets the footer state.
            if (shopList.size() < 20) {
                listView.onFootNodata(0, 0);
            }

            // The empty layout is toggled only when isShowOutRange is "0"; otherwise it keeps its
            // previous visibility.
            if ("0".equals(isShowOutRange)) {
                if (shopList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling the dialog prevents a leaked window, and nulling it makes the handler's null
        // checks skip it if a reply arrives after destruction.
        super.onDestroy();
        if (loadingDialog != null)
        {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
