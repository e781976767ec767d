/*
 * Shows the signed-in member's takeaway cart, grouped by shop, and lets the user refresh it, clear
 * it, drop one shop's items or go on to checkout or shop details. The list, clear and delete-shop
 * calls each go through a WebServicePool that is given the same CartHandler. The handler tells
 * replies apart by msg.what, parses a successful list reply into shopCartList and packName, and
 * rebuilds the adapter. A successful clear or delete sets resultCode to -1 and reloads the list.
 * Leaving by the back button or the system back key hands resultCode back to the caller with
 * setResult.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopcartVo;
import cn.cyrenia.mcd.widget.DialogWithNewSysColor;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayShoppingcartAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 外卖购物车列表
 */
public class TakeawayShoppingCart extends AppBaseAct implements View.OnClickListener {
    /**
     * Header bar; initViews gives it the app's top colour and setTopMenuViewColor recolours the
     * text inside it.
     */
    private RelativeLayout topMenuLayout;
    private Button backButton;
    private TextView clearButton;
    private PullDownListView listView;
    private LinearLayout noDataLayout;// 若没有数据，显示提示
    private LoadDataProgress loadProgress;

    private TakeawayShoppingcartAdapter adapter;

    /**
     * The single receiver for all three web calls; replies are told apart by the request ids
     * below.
     */
    private CartHandler handler;
    /**
     * Replaced as a whole on each successful list load and read by position in the adapter
     * callbacks; stays null until the first successful load.
     */
    private ArrayList<TakeawayShopcartVo> shopCartList;
    /**
     * Taken from the "showPackName" node of the list reply and handed to the adapter.
     */
    private String packName;//待包装名称

    /**
     * Each request id is a constant, so the handler can use it as a switch case; the three ids
     * must stay different or replies would be handled as the wrong request.
     */
    private final int getCartRequestId = 1;
    private final String getCartMethod = "getTakeawayShoppingcart";//获取购物车列表

    private final int clearCartRequestId = 2;
    private final String clearCartMethod = "clearShoppingcart";//清空购物车

    private final int deleteShopRequestId = 3;
    private final String deleteShopMethod = "deleteShoppingcartShop";//删除商家（店铺）所有商品

    @SuppressWarnings("unused")
    private ArrayList<TakeawayProductVo> productList = new ArrayList<TakeawayProductVo>();
    /**
     * The caller can read -1 from the activity result as a sign that the cart was changed and that
     * its own data may be stale.
     */
    private int resultCode = 0;//发生过删除时为-1，否则为0，关闭页面时作为返回结果


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_shoppingcart_layout);
        initViews();
    }

    private void initViews() {
        topMenuLayout = (RelativeLayout) findViewById(R.id.takeaway_shopppingcart_topmenubg);
        backButton = (Button) findViewById(R.id.takeaway_shopppingcart_btn_back);
        clearButton = (TextView) findViewById(R.id.takeaway_shopppingcart_tv_clear);
        listView = (PullDownListView) findViewById(R.id.takeaway_shopppingcart_listview);
        noDataLayout = (LinearLayout) findViewById(R.id.takeaway_shopppingcart_ll_nodata);
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Must be created before the first loadCart, because each WebServicePool is given this
        // handler and replies to it.
        handler = new CartHandler();
        // First load; pull-to-refresh below sends the same request again.
        loadCart(getCartRequestId);

        // 增加下拉刷新监听器
        listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 加载购物车列表
                loadCart(getCartRequestId);
            }
        }, true);

        this.setTopMenuViewColor();

    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    /**
     * 获取购物车列表
     */
    private void loadCart(int requestId) {

        // Every request names the calling app and the signed-in member; deleteShop also adds the
        // shop id.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramMap.put("memberId", this.getInfo().getUserId());

        // The request id travels with the pool so that the reply reaches CartHandler with a
        // matching msg.what.
        WebServicePool pool = new WebServicePool(requestId, handler, "json", map2Json(paramMap),
                "http://ws.service.example", YYGYContants.TAKEAWAY_BASE, getCartMethod);
        pool.doRequest(pool);
    }

    /**
     * 清空购物车
     */
    private void clearCart(int requestId) {

        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramMap.put("memberId", this.getInfo().getUserId());

        WebServicePool pool = new WebServicePool(requestId, handler, "json", map2Json(paramMap),
                "http://ws.service.example", YYGYContants.TAKEAWAY_BASE, clearCartMethod);
        pool.doRequest(pool);
    }

    /**
     * 删除商家（店铺）所有商品
     */
    private void deleteShop(int requestId, String shopId) {

        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramMap.put("memberId", this.getInfo().getUserId());
        // Only this call takes a shopId, which names the shop whose items are removed.
        paramMap.put("shopId", shopId);

        WebServicePool pool = new WebServicePool(requestId, handler, "json", map2Json(paramMap),
                "http://ws.service.example", YYGYContants.TAKEAWAY_BASE, deleteShopMethod);
        pool.doRequest(pool);
    }

    /**
     * 显示购物车列表
     */
    private void showCartList() {

        // A new adapter is built on every load rather than updating the old one, so the click
        // callbacks are set up again each time.
        adapter = new TakeawayShoppingcartAdapter(this, shopCartList, packName);
        listView.setAdapter(adapter);
        listView.onFootNodata(0, 0);

        adapter.setTakeAwayShoppingcartClick(new TakeawayShoppingcartAdapter.onTakeAwayShoppingcartClick() {

            @Override
            public void onDeleteShopClick(final int position) {//删除指定商家的所有商品
                new DialogWithNewSysColor.Builder(mContext, 2)
                        .setMessage("确认删除该商家所有商品？").setTitle("删除商家")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteShop(deleteShopRequestId, shopCartList.get(position).getShopId());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create().show();

            }

            @Override
            public void accountCart(int position) {//点击结算，生产订单
                // Joins the shop's product ids and cart-row ids into two comma-separated strings
                // in the same order. For example, products P1 and P2 with cart ids 7 and 9 give
                // "P1,P2" and "7,9"; a shop with no products gives two empty strings.
                String productIds = "";
                String shopCartIds = "";
                for (int i = 0; i < shopCartList.get(position).getProductList().size(); i++) {
                    if (i == 0) {
                        productIds = shopCartList.get(position).getProductList().get(i).getProductId();
                        shopCartIds = shopCartList.get(position).getProductList().get(i).getShoppingcartId();
                    } else {
                        productIds = productIds + "," + shopCartList.get(position).getProductList().get(i).getProductId();
                        shopCartIds = shopCartIds + "," + shopCartList.get(position).getProductList().get(i).getShoppingcartId();

                    }
                }
                // The checkout screen gets the joined ids plus the shop id, so the order is built
                // from this one shop's items.
                Intent intent = new Intent(TakeawayShoppingCart.this, TakeAwayCommitOrder.class);
                intent.putExtra("productIds", productIds);
                intent.putExtra("shopId", shopCartList.get(position).getShopId());
                intent.putExtra("shopCartId", shopCartIds);
                startActivity(intent);
            }

            @Override
            public void clickShop(int position) {//点击店铺进入详情

                Intent intent = new Intent(TakeawayShoppingCart.this, TakeawayShopDetail.class);
                intent.putExtra("shopId", shopCartList.get(position).getShopId());
                startActivity(intent);
            }

            @Override
            public void onDeleteItemClick(int position, int subPosition) {
            }


        });

        // An empty list shows the no-data hint instead of leaving a blank list.
        if (shopCartList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理服务器返回
     **/
    @SuppressLint("HandlerLeak")
    class CartHandler extends Handler {
        private CartHandler() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The pool puts the raw reply text in the message bundle under "soresult".
            Bundle bundle = msg.getData();
            String result = bundle.getString("soresult");
            switch (msg.what) {
                case getCartRequestId:
                    // Ends the pull-down refresh animation whether the load worked or not.
                    listView.onHeadRefreshComplete();
                    // A reply counts as failed when it is the no-data marker, the web-error
                    // marker, or fails checkResult. The error view's retry brings the loading
                    // indicator back and sends the list request again.
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            public void reloadData() {
                                // 加载购物车列表
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                loadCart(getCartRequestId);
                            }
                        });
                    } else {
                        loadProgress.hidden();
                        // The pack name and the list of shops with their products are both parsed
                        // from the same reply.
                        packName = JsonParserBuy.parseNodeResult(result, "showPackName");
                        shopCartList = (ArrayList<TakeawayShopcartVo>) JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<TakeawayShopcartVo>>() {
                        }.getType(), "shoppingcartList");
                        showCartList();
                    }

                    break;

                case clearCartRequestId:
                    // This form of checkResult is given the failure and success messages. Only on
                    // success is the cart marked as changed and the list fetched again to show
                    // what the server now holds.
                    if (YYGYContants.checkResult(result,"删除失败","删除成功")) {
                        resultCode = -1;
                        loadCart(getCartRequestId);
                    }
                    break;

                case deleteShopRequestId:
                    /** 删除商家 **/
                    if (YYGYContants.checkResult(result,"删除失败","删除成功")) {
                        resultCode = -1;
                        loadCart(getCartRequestId);

                    }
                    break;


                default:
                    break;

            }
        }
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.takeaway_shopppingcart_btn_back:
                // The result is set before finish so the caller receives whether anything was
                // deleted.
                setResult(resultCode);
                finish();
                break;

            case R.id.takeaway_shopppingcart_tv_clear://清空

                // A confirmation dialog guards the clear; only the positive button sends the
                // request, and cancel just closes the dialog.
                new DialogWithNewSysColor.Builder(mContext, 2)
                        .setMessage("确定清空购物车所有商品？").setTitle("")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                clearCart(clearCartRequestId);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create().show();

                break;


        }
    }

    /**
     * 解决返回按钮
     **/
    @Override
    public void onBackPressed() {

        // The system back key returns the same resultCode as the on-screen back button, so both
        // ways out report changes alike.
        setResult(resultCode);
        finish();
    }
}
