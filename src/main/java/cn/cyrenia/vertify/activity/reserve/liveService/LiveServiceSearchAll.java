/*
 * Runs a keyword search in one of two modes, chosen by the "type" intent extra: "1" lists services
 * and any other value lists shops. Pressing Enter resets paging and sends a request through
 * WebServicePool. The reply comes back to ResultHandler, which branches on the request type,
 * records the total count, appends the parsed page to the matching list and updates the list
 * footer. Both modes share pageIndex, keyword and totalCount, so a search has to set keyword
 * before the footer's load-more can send its next-page request.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceInfoVo;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多商家搜索页面
 *
 */
public class LiveServiceSearchAll extends AppBaseAct {
    private LinearLayout topMenu;//上部menu
    private LoadDataProgress loadProgress;
    private EditText searchInput;
    private TextView cancelView;//取消按钮
    private PullDownListView listView;

    private String keyword;//搜索关键字
    /**
     * Taken from the "location" intent extra and sent with both request types.
     */
    private String location;
    /**
     * Taken from the "liveServiceSortSourceId" extra; only the service request sends it, as
     * "serviceTogetherId".
     */
    private String sortSourceId;
    private String serviceType;//请求服务类型0:商家（默认） 1:服务

    private ResultHandler resultHandler;//接口返回后码处理
    /**
     * These constants are the message codes that WebServicePool hands back to ResultHandler.
     * Because they are final ints with literal initializers, they can serve as switch case labels
     * there.
     */
    private final int serviceListType = 1;//接口类型：获取服务列表
    private final String serviceListMethod = "getLiveServiceList";//接口名称：获取live服务列表
    private final int shopListType = 2;//接口类型：获取店铺列表
    private final String shopListMethod = "getLiveServiceShopList";//接口名称：获取live店铺列表
    /**
     * Holds the page that will be requested next. It advances only after a non-empty page is
     * shown, and a new search or a retry resets it to 1.
     */
    private int pageIndex = 1;//默认打开为第一页数据
    /**
     * Kept as the raw "count" string from the last successful reply. If that field fails to parse,
     * the value from the previous reply stays in place.
     */
    private String totalCount;
    private LiveServiceBaseAdapter serviceAdapter;//服务adapter
    private LiveServiceShopBaseAdapter shopAdapter;//商家adapter
    /**
     * The adapters keep these list instances, so they are cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<LiveServiceInfoVo> serviceList = new ArrayList<LiveServiceInfoVo>();
    ArrayList<LiveServiceShopInfoVo> shopList = new ArrayList<LiveServiceShopInfoVo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liveservice_search_shop);
        HQCHApplication.addActivity(this);
        location = getIntent().getStringExtra("location");
        sortSourceId = getIntent().getStringExtra("liveServiceSortSourceId");
        serviceType = getIntent().getStringExtra("type");
        initViews();
        // Must run after initViews, because it styles topMenu and cancelView, which are null until
        // findViewById has run.
        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenu);
        FunctionPublic.setTextColor(cancelView);
    }

    private void initViews() {
        topMenu = (LinearLayout) findViewById(R.id.liveservice_search_all_ll_topmenu);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        searchInput = (EditText) findViewById(R.id.liveservice_search_all_et_search);
        cancelView = (TextView) findViewById(R.id.liveservice_search_all_tv_cancel);
        listView = (PullDownListView) findViewById(R.id.liveservice_search_all_listview);

        // A no-argument Handler binds to the Looper of the thread that creates it. Creating it
        // here, on the main thread, makes every reply run on the UI thread where views can be
        // touched.
        resultHandler = new ResultHandler();

        loadProgress.hidden();

        //弹出键盘
        final Timer t = new Timer();
        // Runs once, 500 ms after scheduling, on the Timer's own background thread. It asks the
        // input method service to show the keyboard for the search field.
        TimerTask task = new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchInput, 0);
            }
        };
        t.schedule(task, 500);

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release of Enter triggers a search, so one press sends one request
                // and not two.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
                    // A blank or whitespace-only entry shows a toast and returns false, which
                    // leaves the event unconsumed and sends nothing.
                    if (StringUtil.isNull(searchInput.getText().toString().trim())) {
                        initToast("请输入关键词");
                        return false;
                    }
                    loadProgress.show(R.string.loaddata);
                    keyword = searchInput.getText().toString().trim();
                    //重置自动刷新页码
                    pageIndex = 1;
                    // Any serviceType other than the exact string "1", null included, takes the
                    // shop path.
                    if ("1".equals(serviceType)) {
                        requestServiceList(serviceListType);
                    } else {
                        requestShopList(shopListType);
                    }
                    return true;
                }
                return false;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindListeners();
    }

    private void requestServiceList(int what) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("location", location);
        map.put("serviceTogetherId", sortSourceId);
        // Appending "" passes keyword as a String; a null keyword would become the text "null".
        map.put("keyWord", keyword + "");
        map.put("currPage", pageIndex);
        // The page size is fixed at 20 for both request types.
        map.put("pageSize", 20);

        // The "what" code given here is the msg.what that ResultHandler later switches on, so each
        // reply reaches the matching branch.
        WebServicePool webServicePool = new WebServicePool(what, resultHandler, "json", map2Json(map), "http://ws.service.example",
                YYGYContants.LIVESERVICE_BASE, LiveServiceSearchAll.this.serviceListMethod);
        webServicePool.doRequest(webServicePool);
    }

    private void requestShopList(int what) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", this.getInfo().getUserId());
        map.put("location", this.location);
        map.put("keyWord", this.keyword);
        map.put("currPage", this.pageIndex);
        map.put("pageSize", 20);

        WebServicePool webServicePool = new WebServicePool(what, this.resultHandler, "json", map2Json(map), "http://ws.service.example",
                YYGYContants.LIVESERVICE_BASE, LiveServiceSearchAll.this.shopListMethod);
        webServicePool.doRequest(webServicePool);
    }

    /**
     * Shows one page of shops. Page 1 replaces the list, and later pages append to it. For
     * example, a first search returning 20 shops leaves 20 rows and pageIndex 2. A following empty
     * page adds nothing and keeps pageIndex at 2, so the next load-more asks for page 2 again.
     */
    private void showShopList(ArrayList<LiveServiceShopInfoVo> list) {
        if (this.pageIndex == 1) {//第一页清空旧的数据
            this.shopList.clear();
        }
        if (list != null && list.size() > 0) {//如果新的数据不为空
            this.shopList.addAll(list);
            this.pageIndex++;
        }
        //判断adapter是否为空，不为空就更新数据
        if (this.shopAdapter == null) {
            this.shopAdapter = new LiveServiceShopBaseAdapter(this, this.shopList, false, "0");
            this.listView.setAdapter(shopAdapter);
        } else {
            this.shopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works the same way as showShopList, but for services. The serviceList and serviceAdapter
     * pair is separate from the shop pair, while pageIndex is shared between them.
     */
    private void showServiceList(ArrayList<LiveServiceInfoVo> list) {
        if (this.pageIndex == 1) {//第一页清空旧的数据
            this.serviceList.clear();
        }
        if (list != null && list.size() > 0) {//如果新的数据不为空
            this.serviceList.addAll(list);
            this.pageIndex++;
        }
        //判断adapter是否为空，不为空就更新数据
        if (this.serviceAdapter == null) {
            this.serviceAdapter = new LiveServiceBaseAdapter(this, this.serviceList, false, "");
            this.listView.setAdapter(this.serviceAdapter);
        } else {
            this.serviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新listview的底部
     */
    private void updateFootState() {
        if ("1".equals(this.serviceType)) {
            if (this.serviceList.size() == 0) {
                HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);
            }
            if (this.serviceList != null && this.serviceList.size() > 0) {
                // totalCount comes from the reply as text and is converted by
                // FunctionPublic.str2int before it is compared with the number of loaded rows.
                this.listView.onFootNodata(FunctionPublic.str2int(totalCount), this.serviceList.size());
            } else {
                this.listView.onFootNodata(0, 0);
            }
        } else {
            if (this.shopList.size() == 0) {
                HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);
            }
            if (this.shopList != null && this.shopList.size() > 0) {
                this.listView.onFootNodata(FunctionPublic.str2int(totalCount), this.shopList.size());
            } else {
                this.listView.onFootNodata(0, 0);
            }
        }
    }

    private void bindListeners() {
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("1".equals(serviceType)) {
                    Intent in = new Intent(LiveServiceSearchAll.this, FreeShopDetail.class);
                    // The click position is one higher than the list index, so the row at position
                    // 1 opens element 0. This depends on exactly one row sitting ahead of the data
                    // rows.
                    in.putExtra("serviceId", LiveServiceSearchAll.this.serviceList.get(position - 1).getServiceId());
                    LiveServiceSearchAll.this.startActivity(in);
                } else {
                    Intent intent = new Intent(LiveServiceSearchAll.this, LiveServiceDetailHome.class);
                    intent.putExtra("shopId", LiveServiceSearchAll.this.shopList.get(position - 1).getShopId());
                    LiveServiceSearchAll.this.startActivity(intent);
                }
            }
        });
        // Load-more sends the current pageIndex, which showServiceList or showShopList has already
        // advanced past the last page shown.
        this.listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
            @Override
            public void onFootRefresh() {
                if ("1".equals(serviceType)) {
                    requestServiceList(serviceListType);
                } else {
                    requestShopList(shopListType);
                }
            }
        });
    }

    /**
     * 接口返回后的handler处理
     *
     */
    class ResultHandler extends Handler {
        private ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply text comes in the message bundle under "soresult". The sentinel values
            // NO_DATA and WEB_ERROR are compared against it as plain strings.
            String result = msg.getData().getString("soresult");
            switch (msg.what) {
                case serviceListType://请求服务列表
                    // Both refresh indicators are stopped before the result is checked, so a
                    // failed reply does not leave a spinner running.
                    listView.onHeadRefreshComplete();
                    listView.onFootRefreshComplete();
                    // A reply counts as a failure if it is either sentinel or does not pass
                    // YYGYContants.checkResult.
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        // The retry callback goes back to page 1 and asks for the service list
                        // again. Earlier rows are then cleared when that first page arrives.
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                pageIndex = 1;
                                requestServiceList(serviceListType);
                            }
                        });
                    } else {
                        loadProgress.hidden();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing or malformed "count" is only logged. The list is still
                            // parsed and shown below, with totalCount left at its older value.
                            totalCount = jsonObject.getString("count");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The services are read from the "liveServiceList" key of the same reply.
                        // A null or empty result adds no rows but still updates the footer.
                        ArrayList<LiveServiceInfoVo> list = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<LiveServiceInfoVo>>() {
                        }.getType(), "liveServiceList");
                        showServiceList(list);
                        updateFootState();
                    }
                    break;
                case shopListType://请求商家列表
                    listView.onHeadRefreshComplete();
                    listView.onFootRefreshComplete();
                    // Uses the same failure test as the service branch. Its retry resets paging
                    // and requests shops.
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                pageIndex = 1;
                                requestShopList(shopListType);
                            }
                        });
                    } else {
                        loadProgress.hidden();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            totalCount = jsonObject.getString("count");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The shops are read from the "serviceShopList" key. They are then shown,
                        // and the footer is updated the same way as for services.
                        ArrayList<LiveServiceShopInfoVo> list = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<LiveServiceShopInfoVo>>() {
                        }.getType(), "serviceShopList");
                        showShopList(list);
                        updateFootState();
                    }
                    break;
            }
        }

    }
}
