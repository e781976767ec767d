/*
 * Shows the signed-in member's live-service orders as a paged pull-down list that can be filtered
 * by status tab, and lets the member act on each order. loadOrders and operateOrder send
 * web-service requests that carry resultHandler, and ResultHandler tells the replies apart by
 * msg.what. A list reply fills orderList through showOrders and updates the footer. A successful
 * confirm or delete reply resets paging and reloads the list. The fields pageIndex, orderType,
 * operateType and totalCount are shared between the tab clicks, the adapter callbacks and the
 * handler, so the order in which they are set before a request matters.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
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
import cn.cyrenia.mcd.vo.buy.BuyComsuptionCodeVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceOrderListVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.DialogWithViewPager;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.LiveServiceOrderListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现场服务 订单列表
 *
 */
public class LiveServiceOrderList extends AppBaseAct implements View.OnClickListener {

    /************top 导航**************/
    private RelativeLayout topMenuLayout;
    private Button backButton;

    /*************数据显示相关*********************/
    private LinearLayout stateLayout;
    /**
     * Pull-down list that raises both a head refresh (reload from page 1) and a foot refresh
     * (fetch the next page), wired up in initViews.
     */
    private PullDownListView orderListView;
    /**
     * Created on the first showOrders call and reused after that, so later pages only call
     * notifyDataSetChanged.
     */
    private LiveServiceOrderListAdapter orderAdapter;
    /**
     * Inline progress/error widget; on a failed list request it shows the error state and offers a
     * reload.
     */
    private LoadDataProgress loadProgress;

    /************数据处理相关*************/
    private ResultHandler resultHandler;
    /**
     * Shown before tab switches and before a confirm, and hidden in ResultHandler when a reply
     * arrives.
     */
    private Dialog loadingDialog;//加载数据对话框

    /****************状态栏相关****************/
    private TextView allTab;
    private TextView noPayTab;
    private TextView notCommTab;
    private TextView noServiceTab;
    private TextView onServiceTab;
    private TextView finishTab;
    private TextView refundTab;
    private HorizontalScrollView tabScrollView;
    /**
     * Sent as the "type" request parameter; onCreate sets it from the intent, and onClick replaces
     * it when a tab is chosen.
     */
    private String orderType;// 订单类型 1：未支付，2：未服务(进行中)，3：未评论，4：已完成，5：退款，7：服务中，0：所有
    /**
     * Set by the adapter callbacks before operateOrder runs, then read again in ResultHandler to
     * choose the confirm or delete message, so it must not change while a request is in flight.
     */
    private String operateType;//操作类型：1：确认订单，2：删除订单
    /**
     * Total order count taken from the "count" field of the last list reply that parsed;
     * updateFootState uses it to decide whether more pages remain.
     */
    private String totalCount;
    /**
     * When the intent's "isShow" extra is "1", initViews hides the status tabs.
     */
    private String showStateFlag;
    /************常量***************/
    private final int listRequestCode = 1;
    private final String listMethodName = "getServiceOrderList";
    /**
     * The request codes are final constant expressions, so they can be used as case labels in
     * ResultHandler; they route each reply by msg.what.
     */
    private final int operateRequestCode = 2;
    private final String operateMethodName = "operationLiveServiceOrder";
    /**
     * One-based page that the next list request will ask for. showOrders moves it forward only
     * when a non-empty page arrives, and every full reload resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Backing list shared with the adapter; adapter callbacks index into it by row position when
     * the row is clicked.
     */
    private ArrayList<LiveServiceOrderListVo> orderList = new ArrayList<LiveServiceOrderListVo>();
    /***************额外操作参数****************/
    private Intent pendingIntent = null;// 进入下一个Activity传递的参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liveservice_orderlist_layout);
        // Either extra may be absent, in which case the field stays null.
        orderType = getIntent().getStringExtra("type");
        showStateFlag = getIntent().getStringExtra("isShow");
        initViews();
        // Runs after initViews because it needs topMenuLayout and backButton, which are null until
        // initViews looks them up.
        setTopMenuViewColor();
    }

    /**
     * set topmenuviews color and background
     */
    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton,
                R.drawable.t_back_new, R.drawable.black_back);
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // top menu
        topMenuLayout = (RelativeLayout) findViewById(R.id.liveservice_order_list_topmenu);
        backButton = (Button) findViewById(R.id.liveservice_order_list_btn_back);

        // state layout
        allTab = (TextView) findViewById(R.id.liveservice_orderlist_tv_all);
        noPayTab = (TextView) findViewById(R.id.liveservice_orderlist_tv_nopay);
        noServiceTab = (TextView) findViewById(R.id.liveservice_orderlist_tv_noservice);
        notCommTab = (TextView) findViewById(R.id.liveservice_orderlist_tv_notcomm);
        finishTab = (TextView) findViewById(R.id.liveservice_orderlist_tv_finish);
        refundTab = (TextView) findViewById(R.id.liveservice_orderlist_tv_refund);
        onServiceTab = (TextView) findViewById(R.id.liveservice_orderlist_tv_onservice);

        orderListView = (PullDownListView) findViewById(R.id.liveservice_orderlist_listview);
        // 加载数据对话框
        loadingDialog = createLoadingDialog(R.string.loaddata);

        stateLayout = (LinearLayout) findViewById(R.id.liveservice_orderlist_ll_state_root);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.liveservice_orderlist_hz);

        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);

        // Must exist before the first loadOrders call below, because every WebServicePool is given
        // this handler to post its reply to.
        resultHandler = new ResultHandler();

        //top配色
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,
                topMenuLayout);

        // state tab 配色
        resetTabColors();
        // The "all" tab starts highlighted whatever orderType came in through the intent.
        FunctionPublic.setTextColor(allTab, HQCHApplication.PERSIONCENTER_TOP_COLOR);

        allTab.setOnClickListener(this);
        noPayTab.setOnClickListener(this);
        finishTab.setOnClickListener(this);
        notCommTab.setOnClickListener(this);
        noServiceTab.setOnClickListener(this);
        refundTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        onServiceTab.setOnClickListener(this);

        // The tab bar is shown only when a type was passed. A later "isShow" of "1" overrides this
        // and hides it again.
        if(StringUtil.isNotNull(orderType)){
            stateLayout.setVisibility(View.VISIBLE);
        }
        if("1".equals(showStateFlag)){
            stateLayout.setVisibility(View.GONE);
            tabScrollView.setVisibility(View.GONE);
        }
        // load data
        loadOrders(listRequestCode);
        // set pulldown listener
        orderListView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts from page 1, so showOrders clears the old rows before
                // adding the new ones.
                pageIndex = 1;
                loadOrders(listRequestCode);
            }
        }, true);

        // on footer refresh listener
        orderListView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
            @Override
            public void onFootRefresh() {
                // pageIndex already points one past the last page that loaded. For example, after
                // the first 20 rows it is 2, so this asks for page 2.
                loadOrders(listRequestCode);
            }
        });
    }


    /**
     * Builds the list request for the current orderType and pageIndex, with 20 orders per page.
     * The reply comes back to resultHandler with what equal to requestCode.
     */
    private void loadOrders(int requestCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", this.getInfo().getUserId());
        // If orderType is null, string concatenation sends the text "null" rather than an empty
        // value.
        map.put("type", orderType + "");
        map.put("currPage", pageIndex);
        map.put("pageSize", 20);
        WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json",
                map2Json(map), "http://ws.service.example",
                YYGYContants.LIVESERVICE_BASE, listMethodName);
        pool.doRequest(pool);// 调用该方法进行网络请求
    }

    /**
     * Sends a confirm ("1") or delete ("2") action for one order; the action is whatever
     * operateType holds at call time. The reply arrives in resultHandler as operateRequestCode.
     */
    private void operateOrder(int requestCode, String orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", this.getInfo().getUserId());
        map.put("type", operateType);
        map.put("orderId", orderId);
        WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json",
                map2Json(map), "http://ws.service.example",
                YYGYContants.LIVESERVICE_BASE, operateMethodName);
        pool.doRequest(pool);// 调用该方法进行网络请求
    }

    /**
     * Merges one page of results into orderList. With pageIndex 1 the list is cleared first, so a
     * refresh replaces the rows. A null or empty page adds nothing and leaves pageIndex where it
     * is, so the same page is asked for again on the next foot refresh. Example: page 1 brings 20
     * rows, giving size 20 and pageIndex 2; page 2 brings 5, giving size 25 and pageIndex 3.
     */
    private void showOrders(final ArrayList<LiveServiceOrderListVo> list) {
        if (pageIndex == 1) {
            orderList.clear();
        }
        if (list != null && list.size() > 0) {
            orderList.addAll(list);
            pageIndex++;
        }

        // The adapter is given orderList itself, so later pages only need a redraw, not a new
        // adapter.
        if (orderAdapter == null) {
            orderAdapter = new LiveServiceOrderListAdapter(this, orderList);
            orderListView.setAdapter(orderAdapter);
        } else {
            orderAdapter.notifyDataSetChanged();
        }
        // The click listener is set again after every page. Each callback reads
        // orderList.get(position) when it is clicked, so it sees the rows that are current at that
        // moment.
        orderAdapter.setOrderClick(new LiveServiceOrderListAdapter.onLiveServiceOrderStateClick() {

            @Override
            public void onLiveServiceTraceOrder(final int position) {
                pendingIntent = new Intent(LiveServiceOrderList.this, LiveserviceStateTracking.class);
                pendingIntent.putExtra("orderId", orderList.get(position).getOrderId());
                startActivity(pendingIntent);
            }

            @Override
            public void onLiveServiceSureFinish(final int position) {
                // operateType is set before the dialog opens; if the user cancels, the value stays
                // until the next action overwrites it.
                operateType = "1";
                new DialogTwoBtn.Builder(LiveServiceOrderList.this).setTitle(R.string.alertTitle)
                        .setMessage("状态更改后将无法改变，您确定要改变该订单状态吗？")
                        .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only the confirm path shows the loading dialog here; the delete
                                // path below sends the request without showing it.
                                loadingDialog.show();
                                operateOrder(operateRequestCode, orderList.get(position).getOrderId());
                            }
                        }).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();

            }

            @Override
            public void onLiveServiceRebookClick(final int position) {
                pendingIntent = new Intent(LiveServiceOrderList.this, FreeShopDetail.class);
                pendingIntent.putExtra("serviceId",orderList.get(position).getServiceId());
                startActivity(pendingIntent);
            }

            @Override
            public void onLiveServicePayOrderClick(final int position) {
                // Every result-returning screen is started with request code 1, and
                // onActivityResult reloads the list from page 1 when any of them returns.
                Intent intent = new Intent(LiveServiceOrderList.this, LiveServiceOnlinePayment.class);
                intent.putExtra("orderId",orderList.get(position).getOrderId());
                intent.putExtra("isFree","0");
                startActivityForResult(intent,1);
            }

            @Override
            public void onLiveServiceDeleteClick(final int position) {
                // This marks the later request as a delete, which also chooses the delete message
                // when ResultHandler handles the reply.
                operateType = "2";
                new DialogTwoBtn.Builder(LiveServiceOrderList.this).setTitle(R.string.alertTitle)
                        .setMessage("删除后将无法恢复该订单，您确定要删除该订单吗？")
                        .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                operateOrder(operateRequestCode, orderList.get(position).getOrderId());
                            }
                        }).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }

            @Override
            public void onLiveServiceComm(final int position) {
                pendingIntent = new Intent(LiveServiceOrderList.this, LiveserviceCommDetail.class);
                pendingIntent.putExtra("orderId", orderList.get(position).getOrderId());
                startActivityForResult(pendingIntent, 1);
            }

            @Override
            public void onLiveServiceCancelOrderClick(final int position) {
                pendingIntent = new Intent(LiveServiceOrderList.this, LiveServiceCancelOrder.class);
                pendingIntent.putExtra("orderId",orderList.get(position).getOrderId());
                startActivityForResult(pendingIntent,1);
            }

            @Override
            public void onShopClick(int position) {
                pendingIntent = new Intent(LiveServiceOrderList.this, LiveServiceDetailHome.class);
                pendingIntent.putExtra("shopId", orderList.get(position).getShopId());
                startActivity(pendingIntent);
            }


            @Override
            public void onItemClick(final int position) {
                pendingIntent = new Intent(LiveServiceOrderList.this, LivaeServiceOrderDetail.class);
                pendingIntent.putExtra("orderId", orderList.get(position).getOrderId());
                pendingIntent.putExtra("serviceId", orderList.get(position).getServiceId());
                pendingIntent.putExtra("isEvaluate", orderList.get(position).getIsEvaluate());
                pendingIntent.putExtra("isShowComment", orderList.get(position).getIsShowComment());
                startActivityForResult(pendingIntent, 1);
            }

            @Override
            public void onCheckCommClick(int position) {
                pendingIntent = new Intent(LiveServiceOrderList.this, LiveServiceCheckSingleComm.class);
                pendingIntent.putExtra("orderId", orderList.get(position).getOrderId());
                startActivity(pendingIntent);
            }

            @Override
            public void onClickQrcode(int position) {
                ArrayList<BuyComsuptionCodeVo> data = new ArrayList<BuyComsuptionCodeVo>();
                BuyComsuptionCodeVo vo = new BuyComsuptionCodeVo();
                // The order id itself is used as the consumption code shown in the dialog.
                vo.setConsumerCode(orderList.get(position).getOrderId() + "");
                // Status "3" marks the single code as used; any other status, including null,
                // marks it unused.
                if("3".equals(orderList.get(position).getStatus())){
                    vo.setIsUse("1");
                }else{
                    vo.setIsUse("0");
                }
                data.add(vo);

                // The dialog is given a one-item list, so it shows exactly one code page.
                DialogWithViewPager dialog = new DialogWithViewPager.Builder(LiveServiceOrderList.this).create();
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.setViewPager(data, "1");
                dialog.show();
            }
        });
    }

    /**
     * 从其他界面返回后刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 whatever the request or result code, including when the user backs
        // out without changing anything.
        pageIndex = 1;
        loadOrders(listRequestCode);
    }

    /**
     * 更新底部状态：订单数量
     */
    private void updateFootState() {
        // The "暂无内容" toast is shown whenever the merged list is empty, including after a refresh
        // that returned no rows.
        if (orderList.size() == 0) {
            HQCHApplication.instance.initToast("暂无内容", 0);
        }

        if (orderList != null && orderList.size() > 0) {
            // The footer compares the server total with the rows loaded so far. For example,
            // totalCount "45" with 40 rows loaded means more pages remain. If totalCount is null
            // because the count could not be parsed, the value comes from FunctionPublic.str2int.
            orderListView.onFootNodata(FunctionPublic.str2int(totalCount), orderList.size());
        } else {
            orderListView.onFootNodata(0, 0);
        }
    }

    /**
     * Sets all seven tabs to the same default colour; callers then highlight the chosen tab.
     */
    private void resetTabColors() {
        FunctionPublic.setTextColor(allTab, "666666");
        FunctionPublic.setTextColor(noPayTab, "666666");
        FunctionPublic.setTextColor(noServiceTab, "666666");
        FunctionPublic.setTextColor(notCommTab, "666666");
        FunctionPublic.setTextColor(finishTab, "666666");
        FunctionPublic.setTextColor(refundTab, "666666");
        FunctionPublic.setTextColor(onServiceTab, "666666");
    }

    @Override
    public void onClick(View v) {
        // Each tab case follows the same order: show the loader, set orderType, reset pageIndex so
        // showOrders replaces the rows, send the request, and recolour the tabs. The request goes
        // out before the recolouring, but the reply is handled later on the handler, so the fields
        // it reads are already set.
        switch (v.getId()) {
            case R.id.liveservice_orderlist_tv_all:
                loadingDialog.show();
                orderType = "0";
                pageIndex = 1;
                loadOrders(listRequestCode);
                resetTabColors();
                FunctionPublic.setTextColor(allTab, HQCHApplication.PERSIONCENTER_TOP_COLOR);
                break;
            case R.id.liveservice_orderlist_tv_nopay:
                loadingDialog.show();
                orderType = "1";
                pageIndex = 1;
                loadOrders(listRequestCode);
                resetTabColors();
                FunctionPublic.setTextColor(noPayTab, HQCHApplication.PERSIONCENTER_TOP_COLOR);
                break;

            case R.id.liveservice_orderlist_tv_notcomm:
                loadingDialog.show();
                orderType = "3";
                pageIndex = 1;
                loadOrders(listRequestCode);
                resetTabColors();
                FunctionPublic.setTextColor(notCommTab, HQCHApplication.PERSIONCENTER_TOP_COLOR);

                break;

            case R.id.liveservice_orderlist_tv_noservice:
                loadingDialog.show();
                orderType = "2";
                pageIndex = 1;
                loadOrders(listRequestCode);
                resetTabColors();
                FunctionPublic.setTextColor(noServiceTab, HQCHApplication.PERSIONCENTER_TOP_COLOR);
                break;

            case R.id.liveservice_orderlist_tv_refund:
                loadingDialog.show();
                orderType = "5";
                pageIndex = 1;
                loadOrders(listRequestCode);
                resetTabColors();
                FunctionPublic.setTextColor(refundTab, HQCHApplication.PERSIONCENTER_TOP_COLOR);
                break;

            case R.id.liveservice_orderlist_tv_finish:
                loadingDialog.show();
                orderType = "4";
                pageIndex = 1;
                loadOrders(listRequestCode);
                resetTabColors();
                FunctionPublic.setTextColor(finishTab, HQCHApplication.PERSIONCENTER_TOP_COLOR);
                break;
            case R.id.liveservice_orderlist_tv_onservice:
                loadingDialog.show();
                orderType = "7";
                pageIndex = 1;
                loadOrders(listRequestCode);
                resetTabColors();
                FunctionPublic.setTextColor(onServiceTab, HQCHApplication.PERSIONCENTER_TOP_COLOR);
                break;

            // The back button finishes the screen without sending any request.
            case R.id.liveservice_order_list_btn_back:
                finish();
                break;
        }
    }

    /**
     * 获取数据后回调
     *
     */
    class ResultHandler extends Handler {

        /**
         * Runs for every request reply posted to this handler, whether a list load or a
         * confirm/delete action.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle b = msg.getData();
            // The reply text is read from the "soresult" key; the NO_DATA and WEB_ERROR markers
            // arrive as this same string.
            String result = b.getString("soresult");

            switch (msg.what) {
                case listRequestCode:
                    // Both refresh indicators are stopped whichever gesture started the request,
                    // so neither stays spinning after a failure.
                    orderListView.onHeadRefreshComplete();
                    orderListView.onFootRefreshComplete();

                    // A reply counts as failed when it is NO_DATA, WEB_ERROR, or not accepted by
                    // YYGYContants.checkResult. In that case the rows already shown are kept and
                    // only the error view appears.
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
                        loadingDialog.hide();
                        loadProgress.showError(R.string.loadfail, true,
                                false, "255");
                        // The reload uses the current pageIndex and orderType, so it repeats the
                        // request that failed.
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {

                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true,
                                        true, "255");
                                loadOrders(listRequestCode);
                            }
                        });
                    } else {
                        loadProgress.hidden();
                        loadingDialog.hide();
                        try {
                            JSONObject obj = new JSONObject(result);
                            // If "count" is missing or not valid, the exception is only logged and
                            // totalCount keeps its previous value, which may be null on the first
                            // load.
                            totalCount = obj.getString("count");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Takes the order array from the "serviceOrderList" key and parses it into
                        // LiveServiceOrderListVo items with Gson.
                        ArrayList<LiveServiceOrderListVo> infoList = JsonParserDyn
                                .parseItem2Vo(
                                        result,
                                        new com.google.gson.reflect.TypeToken<ArrayList<LiveServiceOrderListVo>>() {
                                        }.getType(), "serviceOrderList");

                        showOrders(infoList);

                        // Runs after showOrders so the footer sees the merged list size.
                        updateFootState();
                    }
                    break;
                case operateRequestCode:
                    // checkResult is given the failure and success messages that match
                    // operateType: confirm when it is "1", delete otherwise.
                    if (checkResult(result,"1".equals(operateType)?"确认订单失败":"删除订单失败","1".equals(operateType)?"确认订单成功":"删除订单成功")) {
                        // After a successful action the list is reloaded from page 1. The loading
                        // dialog is not hidden here; the list reply hides it.
                        pageIndex = 1;
                        loadOrders(listRequestCode);
                    } else {
                        // On a failed action the list is not reloaded, so the loading dialog is
                        // hidden here.
                        loadingDialog.hide();
                    }
                    break;
            }
        }
    }

}
