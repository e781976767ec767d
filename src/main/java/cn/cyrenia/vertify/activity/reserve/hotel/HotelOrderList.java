/*
 * Shows the signed-in member's hotel orders as a paged pull-to-refresh list and acts on each
 * order's row buttons. Each list or delete request goes through WebServicePool with the request id
 * and ListHandler, and the reply comes back to ListHandler with that id as msg.what. List replies
 * pass through setOrders, which appends the page and advances currPage, and then through
 * refreshFooter, which gives the list the server's total and the loaded count. currPage is the
 * shared paging state: pull-down refresh and a successful delete reset it to 1, and each non-empty
 * page moves it forward. Row callbacks from the adapter open other screens, dial the hotel, show a
 * map dialog or delete the order.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.location.Location;
import cn.cyrenia.mcd.util.location.NativeDialog;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelOrderVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.reserve.hotel.adapter.HotelOrderListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店预订/住宿 我的订单列表
 */
public class HotelOrderList extends AppBaseAct implements View.OnClickListener {

    private Button backButton;
    private PullDownListView listView;//列表控件
    /**
     * Receives the replies for both request ids; created in initViews before the first request is
     * sent.
     */
    private ListHandler handler;
    /**
     * Overlay that shows a load error with a retry hook, or is hidden once data arrives.
     */
    private LoadDataProgress loadProgress;

    /**
     * The request ids are compile-time constants, which lets ListHandler use them as switch case
     * labels on msg.what.
     */
    private final int listRequestId = 1;
    private final String listMethod = "getMyReserveOrder";
    private final int deleteRequestId = 2;
    private final String deleteMethod = "deleteHotelOrder";

    /**
     * Next page to request; starts at 1 and only moves forward when a page actually returns items.
     */
    private int currPage = 1;
    /**
     * The adapter is built on this same list object, so it is changed in place with clear and
     * addAll and never reassigned.
     */
    private ArrayList<HotelOrderVo> orderList = new ArrayList<HotelOrderVo>();
    private HotelOrderListAdapter adapter;
    /**
     * totalCount stays null until a list reply with a "count" field is parsed; breakfastText and
     * cancelTypeText are filled on each cancel click.
     */
    private String breakfastText, cancelTypeText, totalCount, orderType;
    private Intent intent;
    private RelativeLayout topMenuView;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.hotel_reserve_orderlist_layout);
        // Passed unchanged as "type" in every list request; null if the launching intent has no
        // such extra.
        orderType = getIntent().getStringExtra("type");
        // initViews must run first because it assigns topMenuView and backButton, which
        // setTopMenuViewColor uses.
        initViews();
        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        // 设置顶部栏文字颜色
        FunctionPublic.setTextColorFromRootView(topMenuView);
        // 设置返回图片
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    private void initViews() {

        topMenuView = (RelativeLayout) findViewById(R.id.reserve_hotel_orderlist_topmenu);

        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,
                topMenuView);


        backButton = (Button) findViewById(R.id.reserve_hotel_orderlist_btn_back);
        listView = (PullDownListView) findViewById(R.id.reserve_hotel_orderlist_listview);

        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);

        // A Handler built with no arguments binds to the current thread's looper, so replies are
        // handled on the UI thread.
        handler = new ListHandler();

        listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes setOrders clear the old rows before adding the fresh
                // first page.
                currPage = 1;
                loadOrders(listRequestId);
            }
        }, true);

        listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
            @Override
            public void onFootRefresh() {
                // No reset here, so the footer pull asks for currPage and its rows are appended.
                loadOrders(listRequestId);
            }
        });

        backButton.setOnClickListener(this);

        // 加载数据
        loadOrders(listRequestId);
    }

    //加载数据
    private void loadOrders(int requestId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("type", orderType);
        map.put("currPage", currPage);
        // Page size is fixed at 20, so the third footer load sends currPage 3 with pageSize 20.
        map.put("pageSize", 20);
        // The requestId passed in is echoed back as msg.what, which routes the reply in
        // ListHandler.
        WebServicePool asyw = new WebServicePool(requestId, handler, "json", map2Json(map), "http://ws.service.example", YYGYContants.RESERVE_HOTEL_BASE, listMethod);
        asyw.doRequest(asyw);
    }

    //删除
    private void deleteOrder(int requestId, int position) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        // position comes from the adapter and must still index orderList.
        map.put("orderId", orderList.get(position).getOrderId());
        WebServicePool asyw = new WebServicePool(requestId, handler, "json", map2Json(map), "http://ws.service.example", YYGYContants.RESERVE_HOTEL_BASE, deleteMethod);
        asyw.doRequest(asyw);
    }

    //底部刷新组件判定
    private void refreshFooter() {
        // Runs after setOrders, so an empty list here means the latest load left nothing to show.
        if (orderList.size() == 0) {
            HQCHApplication.instance.initToast("暂无内容", 0);
        }

        if (orderList != null && orderList.size() > 0) {
            // Passes the server total (from the string "count") and the loaded row count, e.g.
            // total "45" with 40 rows loaded.
            listView.onFootNodata(FunctionPublic.str2int(totalCount), orderList.size());
        } else {
            listView.onFootNodata(0, 0);
        }
    }

    private void setOrders(ArrayList<HotelOrderVo> orders) {
        // Page 1 means a fresh load, so earlier rows are dropped to avoid duplicates.
        if (currPage == 1) {
            orderList.clear();
        }
        // A null or empty page leaves currPage as is, so the next footer pull asks for the same
        // page. Example: 20 rows at page 1 give 20 rows and page 2; 5 more give 25 rows and page
        // 3.
        if (orders != null && orders.size() > 0) {
            orderList.addAll(orders);
            currPage++;
        }

        // The adapter is created once; later loads only tell it that the shared list changed.
        if (adapter == null) {
            adapter = new HotelOrderListAdapter(this, orderList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The listener is set again on every load; each callback looks up the order by position in
        // orderList.
        adapter.setOnOrderStateClick(new HotelOrderListAdapter.onOrderStateClick() {

            @Override
            public void onRebookClick(int position) {
                intent = new Intent(HotelOrderList.this, HotelDetail.class);
                intent.putExtra("hotelId", orderList.get(position).getShopId());
                startActivity(intent);
            }

            @Override
            public void onPhoneClick(int position) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderList.get(position).getContactPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onPayOrderClick(int position) {
                intent = new Intent(HotelOrderList.this, HotelOrderPay.class);
                intent.putExtra("orderId", orderList.get(position).getOrderId());
                startActivity(intent);
            }

            @Override
            public void onLocationClick(int position) {
                //定位地图
                if (StringUtil.isNotNull(orderList.get(position).getLocation()) && YYGYContants.LOCATION != null) {
                    // 我的位置
                    Location location = new Location(Double.parseDouble(YYGYContants.LOCATION.split(",")[1]), Double.parseDouble(YYGYContants.LOCATION.split(",")[0]),
                            "我的位置");
                    Location shop = new Location(Double.parseDouble(orderList.get(position).getLocation().split(",")[1]),
                            Double.parseDouble(orderList.get(position).getLocation().split(",")[0]),
                            orderList.get(position).getShopName() + "");
                    NativeDialog nativeDialog2 = new NativeDialog(HotelOrderList.this, location, shop);
                    nativeDialog2.show();
                } else {
                    // Shown when the order has no location or the device location is null.
                    Toast.makeText(HotelOrderList.this, "该酒店不支持定位", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDeleteClick(int position) {
                //删除订单
                deleteOrder(deleteRequestId, position);
            }

            @Override
            public void onCommClick(int position) {
                //点击评论按钮
                intent = new Intent(HotelOrderList.this, HotelCommDetail.class);
                intent.putExtra("orderId", orderList.get(position).getOrderId());
                startActivity(intent);
            }

            @Override
            public void onCheckDetailClick(int position) {
                //点击查看详情按钮
                intent = new Intent(HotelOrderList.this, HotelOrderDetail.class);
                intent.putExtra("orderId", orderList.get(position).getOrderId());
                startActivity(intent);
            }

            @Override
            public void onCancelOrderClick(int position) {
                //点击取消订单按钮
                if ("0".equals(orderList.get(position).getBreakfastType())) {
                    breakfastText = "无早";
                } else if ("1".equals(orderList.get(position).getBreakfastType())) {
                    breakfastText = "双早";
                } else if ("2".equals(orderList.get(position).getBreakfastType())) {
                    breakfastText = "三早";
                } else if ("3".equals(orderList.get(position).getBreakfastType())) {
                    breakfastText = "四早";
                } else if ("4".equals(orderList.get(position).getBreakfastType())) {
                    breakfastText = "单早";
                }
                // Same mapping for cancel codes "1" to "3"; for an unmatched code, the previous
                // cancelTypeText is kept.
                if ("1".equals(orderList.get(position).getCancelType())) {
                    cancelTypeText = "不可取消";
                } else if ("2".equals(orderList.get(position).getCancelType())) {
                    cancelTypeText = "限时取消";
                } else if ("3".equals(orderList.get(position).getCancelType())) {
                    cancelTypeText = "免费取消";
                }
                intent = new Intent(HotelOrderList.this, HotelCancelOrder.class);
                intent.putExtra("hotelName", orderList.get(position).getShopName());
                // A room "A" with price name "B" gives "A - B"; with an empty price name, no
                // separator is added before it.
                intent.putExtra("roomType", orderList.get(position).getRoomTypeName() + "" + (StringUtil.isNotNull(orderList.get(position).getPriceName()) ? " - " : "") + orderList.get(position).getPriceName());
                intent.putExtra("breakfasttype", breakfastText);
                intent.putExtra("cancelTypeString", cancelTypeText);
                // Splits each date on '-' and uses parts two and three as month and day, so starts
                // a-b-c and ends d-e-f give "b月c日e月f日 | 共N晚".
                intent.putExtra("time", orderList.get(position).getStartTime().split("-")[1]
                        + "月" + orderList.get(position).getStartTime().split("-")[2] + "日"
                        + orderList.get(position).getEndTime().split("-")[1] + "月"
                        + orderList.get(position).getEndTime().split("-")[2]
                        + "日 | 共" + orderList.get(position).getNightNum() + "晚");
                intent.putExtra("orderNum", orderList.get(position).getOrderNumber());
                intent.putExtra("bookTime", orderList.get(position).getReserveTime());
                intent.putExtra("refundPrice", orderList.get(position).getRefundPrice());
                intent.putExtra("cancelRuler", orderList.get(position).getCancelRuler());
                intent.putExtra("orderId", orderList.get(position).getOrderId());
                startActivity(intent);
            }

            @Override
            public void onCheckCommClick(int position) {
                intent = new Intent(HotelOrderList.this, HotelCheckSingleComm.class);
                intent.putExtra("orderId", orderList.get(position).getOrderId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.reserve_hotel_orderlist_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Inner class, so it reads and updates the activity's list, paging and view fields directly.
     */
    class ListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both request types put the raw reply text under the "soresult" key.
            String result = msg.getData().getString("soresult");
            ArrayList<HotelOrderVo> orders = null;
            switch (msg.what) {
                case listRequestId:
                    // Both refresh indicators are stopped first, whatever the outcome of the
                    // request.
                    listView.onHeadRefreshComplete();
                    listView.onFootRefreshComplete();

                    // Treats a no-data marker, a network error marker or a failed result check as
                    // a failed load.
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                // Retry keeps the current currPage, so it asks again for the page
                                // that failed.
                                loadOrders(listRequestId);
                            }
                        });
                    } else {
                        loadProgress.hidden();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On a JSON error the stack trace is printed and totalCount keeps its
                            // earlier value.
                            totalCount = jsonObject.getString("count");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Order items are read from the "reserveHotelOrderList" key of the same
                        // reply.
                        orders = (ArrayList<HotelOrderVo>) JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<HotelOrderVo>>() {
                        }.getType(), "reserveHotelOrderList");
                        setOrders(orders);
                        // Must follow setOrders so the footer sees the updated row count.
                        refreshFooter();
                    }
                    break;
                case deleteRequestId:
                    // checkResult shows the fail or success text; on success the list reloads from
                    // page 1, which clears the old rows.
                    if (checkResult(result, "删除失败", "删除成功")) {
                        //刷新列表
                        currPage = 1;
                        loadOrders(listRequestId);
                    }
                    break;
            }
        }
    }

}
