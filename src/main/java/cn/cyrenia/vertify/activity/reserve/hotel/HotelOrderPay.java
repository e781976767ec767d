/*
 * Drives payment for one hotel order: it loads the order's pay details, lets the user pick Alipay,
 * WeChat or wallet, runs the chosen payment, then swaps to a success view filled from the order
 * detail. Every network call and every Alipay worker thread reports back through one
 * ResultHandler, keyed by a request code in msg.what. WeChat payment does not return through the
 * handler but through a broadcast caught by payResultReceiver. An offline ("2") payType skips
 * payment entirely and goes straight to the success view. payOrderVo and hotelOrderVo are shared
 * state that bindOrderData renders into two parallel sets of views.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuySignVo;
import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.PayResult;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelOrderVo;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelPayOrderVo;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PayTypeWidget;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.HttpPostRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 酒店订单支付
 */
public class HotelOrderPay extends AppBaseAct implements View.OnClickListener {
    private Button backButton;
    private Button payButton;

    private RelativeLayout topMenuLayout;

    /**
     * Created in initViews on the main thread, so messages posted from the Alipay worker threads
     * are handled on the UI thread, where the views can be touched.
     */
    private ResultHandler resultHandler;

    /**
     * Views without a suffix belong to the pre-payment layout; the matching views ending in "2"
     * belong to the success layout, and bindOrderData fills both.
     */
    private TextView hotelNameView;
    private TextView hotelNameView2;
    private TextView liveTimeView;
    private TextView liveTimeView2;
    private TextView roomTypeView;
    private TextView roomTypeView2;
    private TextView breakfastTypeView;
    private TextView breakfastTypeView2;
    private TextView cancelTypeView;
    private TextView cancelTypeView2;
    private TextView cancelRuleView;
    private TextView cancelRuleView2;
    private TextView orderNumView;
    private TextView orderTimeView;
    private TextView payPriceView;
    private TextView priceView;
    private TextView gotoHotelDetailView;
    private TextView checkOrderView;

    private TextView payTipView;
    private TextView payTipTextView;
    private TextView moneyFlagView1;
    private TextView moneyFlagView2;
    private LinearLayout payOfflineLayout;

    /**
     * Order detail from getHotelOrderDetail; it stays null until request code 2 succeeds, and the
     * hotel-detail link ignores clicks until then.
     */
    private HotelOrderVo hotelOrderVo;

    /**
     * Pre-payment detail from reserveHotelPayDetail, set by request code 1; it decides which pay
     * channels the widget offers.
     */
    private HotelPayOrderVo payOrderVo;

    private String orderId;//订单ID
    private String payType;//支付方式，2为现付
    /**
     * Becomes "1" either from the launching intent or in bindOrderData, and then the pay button
     * sends hotelPay_jiFen instead of starting a real payment.
     */
    private String zeroOrder;//是否是0元下单

    private LoadDataProgress loadDataProgress;

    /**
     * Shown before each payment request and dismissed by the matching handler case; the
     * order-detail case 2 always dismisses it, which closes the dialog every success path reopens.
     */
    private Dialog loadingDialog;//加载框

    private LinearLayout beforePayLayout;
    /**
     * Success layout; beforePayLayout and this view are always toggled as a pair so that only one
     * of them is visible.
     */
    private ScrollView paySuccessScrollView;

    private LinearLayout orderDetailLayout;//下单后的订单信息
    private View orderDetailSpaceView;//间隔占位
    private LinearLayout cancelRuleLayout;
    private LinearLayout cancelRuleLayout2;

    private PayTypeWidget payTypeWidget;

    /**
     * Stays -1 until the PayTypeWidget reports a choice; the pay button only accepts 1, 2 or 7 and
     * otherwise shows a toast.
     */
    private int selectedPayType = -1;

    /**
     * These codes are final with constant initializers, so they are compile-time constants and can
     * serve as case labels in ResultHandler; they must not clash with the literal codes 5 to 9 and
     * 16 used there.
     */
    private final int payDetailRequestCode = 1;//预定支付详情
    private final int orderDetailRequestCode = 2;//预定成功后刷新的详情
    private final String payDetailMethod = "reserveHotelPayDetail";
    private final String orderDetailMethod = "getHotelOrderDetail";
    private final String shopPayMethod = "reserveHotelToShopPay";//下单支付的methodName
    /**
     * Remote method name passed to requestPayOrder with request code 16 when zeroOrder is "1".
     */
    public String METHOD_ZEROORDER_NORMAL = "hotelPay_jiFen";//0元下单
    private final String walletPayMethod = "hotelPay_wallet";//钱包支付
    /**
     * Request code whose reply reaches the walletPayRequestCode case of ResultHandler.
     */
    private final int walletPayRequestCode = 3;

    //支付结果接收
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only WeChat payment ends here. An intent with no "msg" extra counts as success,
            // because the default value is 0; success follows the same path as the handler's
            // success cases, minus setResult(1).
            if (intent != null) {
                if (intent.getIntExtra("msg", 0) == 0) {//支付成功
                    loadingDialog.show();
                    beforePayLayout.setVisibility(View.GONE);
                    paySuccessScrollView.setVisibility(View.VISIBLE);
                    loadOrderDetail(orderDetailRequestCode);//刷新订单详情
                } else {
                    initToast("支付失败,请重试", 0);
                }
            }
        }
    };

    /**
     * Registration must come before initViews, because a broadcast can arrive once the WeChat flow
     * starts. The intent extras must be read before initViews too, because it branches on payType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_orderpay_layout);
        // From Android 13 the code passes RECEIVER_NOT_EXPORTED, so only broadcasts from this app
        // can reach the receiver; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, new IntentFilter("cn.cyrenia.weixinpayresult"), Context.RECEIVER_NOT_EXPORTED); // 微信支付结果接收广播
        } else {
            registerReceiver(payResultReceiver, new IntentFilter("cn.cyrenia.weixinpayresult")); // 微信支付结果接收广播
        }
        orderId = this.getIntent().getStringExtra("orderId");
        payType = this.getIntent().getStringExtra("payType");
        zeroOrder = this.getIntent().getStringExtra("zeroOrder");
        initViews();
        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    /**
     * Binds views, wires listeners and then starts the first request, so every field the handler
     * touches must be assigned before the loadPayDetail or loadOrderDetail call at the end.
     */
    private void initViews() {
        payTypeWidget = (PayTypeWidget) findViewById(R.id.pay_paytype);
        // Only the selected type is kept; the random key passed by the widget is ignored.
        payTypeWidget.setOnPaytypeChangeListener(new PayTypeWidget.OnPaytypeChangeListener() {
            @Override
            public void onPaytypeSelect(int paytype, String randomKey) {
                selectedPayType = paytype;
            }
        });

        topMenuLayout = (RelativeLayout) findViewById(R.id.reserve_hotel_orderpay_topmenu);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        resultHandler = new ResultHandler();
        loadDataProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        loadingDialog = createLoadingDialog(R.string.loaddata);
        beforePayLayout = (LinearLayout) findViewById(R.id.hotel_payorder_ll_beforepay);
        paySuccessScrollView = (ScrollView) findViewById(R.id.hotel_payorder_sv_paysuccess);
        backButton = (Button) findViewById(R.id.reserve_hotel_orderpay_btn_back);
        payButton = (Button) findViewById(R.id.hotel_payorder_btn_pay);
        hotelNameView = (TextView) findViewById(R.id.hotel_payorder_tv_hotelname);
        hotelNameView2 = (TextView) findViewById(R.id.hotel_payorder_tv_hotelname2);
        liveTimeView = (TextView) findViewById(R.id.hotel_payorder_tv_livetime);
        liveTimeView2 = (TextView) findViewById(R.id.hotel_payorder_tv_livetime2);
        roomTypeView = (TextView) findViewById(R.id.hotel_payorder_tv_roomtype);
        roomTypeView2 = (TextView) findViewById(R.id.hotel_payorder_tv_roomtype2);
        gotoHotelDetailView = (TextView) findViewById(R.id.hotel_payorder_tv_goto_hoteldetail);
        checkOrderView = (TextView) findViewById(R.id.hotel_payorder_tv_check_order);
        breakfastTypeView = (TextView) findViewById(R.id.hotel_payorder_tv_breakfasttype);
        breakfastTypeView2 = (TextView) findViewById(R.id.hotel_payorder_tv_breakfasttype2);
        cancelTypeView = (TextView) findViewById(R.id.hotel_payorder_tv_cancelype);
        cancelTypeView2 = (TextView) findViewById(R.id.hotel_payorder_tv_cancelype2);
        cancelRuleView = (TextView) findViewById(R.id.hotel_payorder_tv_cancelrule);
        cancelRuleView2 = (TextView) findViewById(R.id.hotel_payorder_tv_cancelrule2);
        orderNumView = (TextView) findViewById(R.id.hotel_payorder_tv_ordernum);
        orderTimeView = (TextView) findViewById(R.id.hotel_payorder_tv_ordertime);
        payPriceView = (TextView) findViewById(R.id.hotel_payorder_tv_payprice);
        orderDetailSpaceView = (View) findViewById(R.id.hotel_payorder_ll_orderdetail_space);
        orderDetailLayout = (LinearLayout) findViewById(R.id.hotel_payorder_ll_orderdetail);
        cancelRuleLayout = (LinearLayout) findViewById(R.id.hotel_payorder_ll_cancelrule);
        cancelRuleLayout2 = (LinearLayout) findViewById(R.id.hotel_payorder_ll_cancelrule2);
        priceView = (TextView) findViewById(R.id.hotel_payorder_tv_price);
        payOfflineLayout = (LinearLayout) findViewById(R.id.hotel_payorder_ll_payoffline);

        payTipView = (TextView) findViewById(R.id.hotel_payorder_tv_paytip);
        payTipTextView = (TextView) findViewById(R.id.hotel_payorder_tv_paytip_txt);
        moneyFlagView1 = (TextView) findViewById(R.id.hotel_payorder_tv_moneyflag1);
        moneyFlagView2 = (TextView) findViewById(R.id.hotel_payorder_tv_moneyflag2);


        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        gotoHotelDetailView.setOnClickListener(this);
        checkOrderView.setOnClickListener(this);
        moneyFlagView1.setText(YYGYContants.moneyFlag + "");
        moneyFlagView2.setText(YYGYContants.moneyFlag + "");

        // An offline order needs no payment step. It opens the success view with the submitted
        // notice, fetches the order detail with code 2 and never loads payOrderVo, so the
        // pre-payment views stay empty.
        if ("2".equals(payType)) {//现付
            beforePayLayout.setVisibility(View.GONE);
            paySuccessScrollView.setVisibility(View.VISIBLE);
            payTipView.setText("订单提交成功");
            payTipTextView.setText(R.string.hotelbook_success_offline_notice);
            loadOrderDetail(orderDetailRequestCode);

        } else {
            beforePayLayout.setVisibility(View.VISIBLE);
            paySuccessScrollView.setVisibility(View.GONE);
            loadPayDetail(payDetailRequestCode);
        }
    }

    /**
     * Sends appId, memberId and orderId to reserveHotelPayDetail. The handler reads the reply from
     * the "soresult" bundle entry under msg.what equal to requestCode, here case 1.
     */
    @SuppressWarnings("unchecked")
    private void loadPayDetail(int requestCode) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("appId", HQCHApplication.CLIENT_FLAG);
        maps.put("memberId", getInfo().getUserId());//用户id
        maps.put("orderId", orderId);//订单ID
        WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler,
                "json", map2Json(maps), "http://ws.app.example", YYGYContants.RESERVE_HOTEL_BASE, payDetailMethod);
        webServicePool.doRequest(webServicePool);
    }

    /**
     * Same parameters as loadPayDetail, sent to hotelPay_wallet; the result lands in the
     * walletPayRequestCode case, which on success opens the paid view.
     */
    @SuppressWarnings("unchecked")
    private void requestWalletPay(int requestCode) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("appId", HQCHApplication.CLIENT_FLAG);
        maps.put("memberId", getInfo().getUserId());//用户id
        maps.put("orderId", orderId);//订单ID
        WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler,
                "json", map2Json(maps), "http://ws.app.example", YYGYContants.RESERVE_HOTEL_BASE, walletPayMethod);
        webServicePool.doRequest(webServicePool);
    }

    /**
     * Same parameters sent to getHotelOrderDetail. It is called with code 2 after offline
     * submission, after the WeChat broadcast and from each handler success path.
     */
    @SuppressWarnings("unchecked")
    private void loadOrderDetail(int requestCode) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("appId", HQCHApplication.CLIENT_FLAG);
        maps.put("memberId", getInfo().getUserId());//用户id
        maps.put("orderId", orderId);//订单ID
        WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler,
                "json", map2Json(maps), "http://ws.app.example", YYGYContants.RESERVE_HOTEL_BASE, orderDetailMethod);
        webServicePool.doRequest(webServicePool);
    }

    /**
     * 以指定的接口方法提交订单支付
     */
    @SuppressWarnings("unchecked")
    private void requestPayOrder(int requestCode, String orderId, String payType, String payMethod) {
        // The orderId and payType parameters shadow the fields; the only caller passes the fields
        // themselves plus METHOD_ZEROORDER_NORMAL with code 16.
        Map<String, Object> maps = new HashMap<>();
        maps.put("appId", HQCHApplication.CLIENT_FLAG);
        maps.put("memberId", getInfo().getUserId());//用户id
        maps.put("orderId", orderId);//订单ID
        maps.put("payType", payType);
        WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler,
                "json", map2Json(maps), "http://ws.app.example", YYGYContants.RESERVE_HOTEL_BASE, payMethod);
        webServicePool.doRequest(webServicePool);
    }

    /**
     * 给订单赋值
     */
    private void bindOrderData() {
        // Runs after either request succeeds. payOrderVo fills both view sets; hotelOrderVo then
        // overwrites only the success views and adds order number, time and price. When both are
        // set, the order detail therefore wins on the success screen.
        if (payOrderVo != null) {
            // A points order whose price is not non-zero according to StringUtil.isNotZero is
            // switched to zero-yuan mode, which affects the next pay-button click.
            if ("1".equals(payOrderVo.getIsShowJiFen())&& !StringUtil.isNotZero(payOrderVo.getOrderPrice())) {//积分下单
                zeroOrder = "1";
            }
            hotelNameView.setText(payOrderVo.getShopName());
            hotelNameView2.setText(payOrderVo.getShopName());
            cancelRuleView.setText(payOrderVo.getCancelRuler());
            cancelRuleView2.setText(payOrderVo.getCancelRuler());
            priceView.setText(payOrderVo.getOrderPrice());

            // Pay channels are enabled only when the order is not paid offline; each channel flag
            // must be exactly "1".
            if (!"2".equals(payType)) {//不是现付
                payOfflineLayout.setVisibility(View.GONE);
                if ("1".equals(payOrderVo.getHaveWeixin())) {// 微信
                    payTypeWidget.openWeiXin();
                }
                if ("1".equals(payOrderVo.getHaveZhifubao())) {// 阿里
                    payTypeWidget.openZFB();
                }
                if ("1".equals(payOrderVo.getHaveWalletPay())) {// 钱包支付
                    payTypeWidget.openWallet();
                    payTypeWidget.setWalletMoney(payOrderVo.getWalletPrice());
                    updateWalletState();
                }
            }
            // Both dates are expected as "yyyy-MM-dd"; the parsed values are used only to count
            // nights.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = sdf.parse(payOrderVo.getStartTime());
                date2 = sdf.parse(payOrderVo.getEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Splitting on "-" gives [yyyy, MM, dd], so indexes 1 and 2 are month and day. 8640000
            // * 10 is 86,400,000 milliseconds, one day, and integer division truncates, so dates
            // two days apart show 共2晚.
            liveTimeView.setText(payOrderVo.getStartTime().split("-")[1] + "月" + payOrderVo.getStartTime().split("-")[2] + "日-" + payOrderVo.getEndTime().split("-")[1] + "月" + payOrderVo.getEndTime().split("-")[2] + "日  | 共" + (date2.getTime() - date1.getTime()) / (8640000 * 10) + "晚");
            liveTimeView2.setText(payOrderVo.getStartTime().split("-")[1] + "月" + payOrderVo.getStartTime().split("-")[2] + "日-" + payOrderVo.getEndTime().split("-")[1] + "月" + payOrderVo.getEndTime().split("-")[2] + "日  | 共" + (date2.getTime() - date1.getTime()) / (8640000 * 10) + "晚");
            roomTypeView.setText("" + payOrderVo.getRoomTypeName() + (StringUtil.isNotNull(payOrderVo.getPriceName()) ? "-" + payOrderVo.getPriceName() : ""));
            roomTypeView2.setText("" + payOrderVo.getRoomTypeName() + (StringUtil.isNotNull(payOrderVo.getPriceName()) ? "-" + payOrderVo.getPriceName() : ""));

            // Codes 0 to 4 map to breakfast labels; any other value leaves the previous text in
            // place.
            if ("0".equals(payOrderVo.getBreakfastType())) {
                breakfastTypeView.setText("无早");
                breakfastTypeView2.setText("无早");
            } else if ("1".equals(payOrderVo.getBreakfastType())) {
                breakfastTypeView.setText("双早");
                breakfastTypeView2.setText("双早");
            } else if ("2".equals(payOrderVo.getBreakfastType())) {
                breakfastTypeView.setText("三早");
                breakfastTypeView2.setText("三早");
            } else if ("3".equals(payOrderVo.getBreakfastType())) {
                breakfastTypeView.setText("四早");
                breakfastTypeView2.setText("四早");
            } else if ("4".equals(payOrderVo.getBreakfastType())) {
                breakfastTypeView.setText("单早");
                breakfastTypeView2.setText("单早");
            }

            // Only type "2" (限时取消) shows the cancel-rule rows; types 1 and 3 hide them, and
            // unknown types leave visibility as it was.
            if ("1".equals(payOrderVo.getCancelType())) {
                cancelTypeView.setText("不可取消");
                cancelRuleLayout.setVisibility(View.GONE);
                cancelTypeView2.setText("不可取消");
                cancelRuleLayout2.setVisibility(View.GONE);
            } else if ("2".equals(payOrderVo.getCancelType())) {
                cancelTypeView.setText("限时取消");
                cancelRuleLayout.setVisibility(View.VISIBLE);
                cancelRuleView.setText(payOrderVo.getCancelRuler());
                cancelTypeView2.setText("限时取消");
                cancelRuleLayout2.setVisibility(View.VISIBLE);
                cancelRuleView2.setText(payOrderVo.getCancelRuler());
            } else if ("3".equals(payOrderVo.getCancelType())) {
                cancelTypeView.setText("免费取消");
                cancelRuleLayout.setVisibility(View.GONE);
                cancelTypeView2.setText("免费取消");
                cancelRuleLayout2.setVisibility(View.GONE);
            }
        }

        // Unlike payOrderVo, this block touches only the success-screen views, so the pre-payment
        // fields keep their pay-detail values.
        if (hotelOrderVo != null) {
            hotelNameView2.setText(hotelOrderVo.getShopName());
            cancelRuleView2.setText(hotelOrderVo.getCancelRuler());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = sdf.parse(hotelOrderVo.getStartTime());
                date2 = sdf.parse(hotelOrderVo.getEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Same month/day formatting and day-count division as for payOrderVo, here applied to
            // the order-detail dates.
            liveTimeView2.setText(hotelOrderVo.getStartTime().split("-")[1] + "月" + hotelOrderVo.getStartTime().split("-")[2] + "日-" + hotelOrderVo.getEndTime().split("-")[1] + "月" + hotelOrderVo.getEndTime().split("-")[2] + "日  | 共" + (date2.getTime() - date1.getTime()) / (8640000 * 10) + "晚");
            roomTypeView2.setText("" + hotelOrderVo.getRoomTypeName() + (StringUtil.isNotNull(hotelOrderVo.getPriceName()) ? "-" + hotelOrderVo.getPriceName() : ""));

            if ("0".equals(hotelOrderVo.getBreakfastType())) {
                breakfastTypeView2.setText("无早");
            } else if ("1".equals(hotelOrderVo.getBreakfastType())) {
                breakfastTypeView2.setText("双早");
            } else if ("2".equals(hotelOrderVo.getBreakfastType())) {
                breakfastTypeView2.setText("三早");
            } else if ("3".equals(hotelOrderVo.getBreakfastType())) {
                breakfastTypeView2.setText("四早");
            } else if ("4".equals(hotelOrderVo.getBreakfastType())) {
                breakfastTypeView2.setText("单早");
            }

            if ("1".equals(hotelOrderVo.getCancelType())) {
                cancelTypeView2.setText("不可取消");
                cancelRuleLayout2.setVisibility(View.GONE);
            } else if ("2".equals(hotelOrderVo.getCancelType())) {
                cancelTypeView2.setText("限时取消");
                cancelRuleLayout2.setVisibility(View.VISIBLE);
                cancelRuleView2.setText(hotelOrderVo.getCancelRuler());
            } else if ("3".equals(hotelOrderVo.getCancelType())) {
                cancelTypeView2.setText("免费取消");
                cancelRuleLayout2.setVisibility(View.GONE);
            }

            // The amount paid is prefixed with the app's money flag, while priceView shows the raw
            // order price.
            orderNumView.setText(hotelOrderVo.getOrderNum());
            orderTimeView.setText(hotelOrderVo.getReserveTime());
            payPriceView.setText(YYGYContants.moneyFlag + hotelOrderVo.getOrderPrice());
        }
    }

    /**
     * Precondition: payOrderVo is non-null, which holds because the only call is inside the
     * payOrderVo block after the wallet balance was set. The widget receives the result of
     * comparing the wallet balance with the order price.
     */
    private void updateWalletState() {
        String orderPrice = payOrderVo.getOrderPrice();
        payTypeWidget.setWallHaveMoneyEnough(PublicUtil.compareNumber(payOrderVo.getWalletPrice(), orderPrice));
    }

    /**
     * Routes the four clickable views; the pay branch picks the request chain that the handler
     * then drives to completion.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reserve_hotel_orderpay_btn_back:
                finish();
                break;
            case R.id.hotel_payorder_tv_goto_hoteldetail:
                // The hotel id comes from the order detail, so the link does nothing until request
                // code 2 has succeeded.
                if (hotelOrderVo == null) break;
                Intent hoteDetailIntent = new Intent(HotelOrderPay.this, HotelDetail.class);
                hoteDetailIntent.putExtra("hotelId", hotelOrderVo.getShopId());
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing HotelDetail in the task is brought
                // forward and the activities above it are removed, instead of a second copy being
                // stacked.
                hoteDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(hoteDetailIntent);
                break;
            case R.id.hotel_payorder_tv_check_order:
                Intent orderDetailIntent = new Intent(this, HotelOrderDetail.class);
                orderDetailIntent.putExtra("orderId", orderId);
                orderDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(orderDetailIntent);
                break;
            case R.id.hotel_payorder_btn_pay:
                // 1:支付宝 2:微信 7:钱包
                if (selectedPayType == 1 || selectedPayType == 2 || selectedPayType == 7) {
                    // Zero-yuan mode overrides the chosen channel: any of the three valid types
                    // sends the points request with code 16, and no signature is fetched.
                    if("1".equals(zeroOrder)){//0元下单
                        loadingDialog.show();
                        requestPayOrder(16, orderId, payType, METHOD_ZEROORDER_NORMAL);
                    }else {
                        //重新获取签名
                        if (selectedPayType == 1) {
                            // Alipay chain: 8 checks the client, 5 fetches the signature, 7
                            // carries the Alipay result and 6 confirms the order state. WeChat
                            // fetches its signature with code 9; wallet uses code 3.
                            checkExistZFB(8);
                        } else if (selectedPayType == 2) {
                            requestWeixinSign(9);
                        }else if (selectedPayType == 7) {//钱包支付
                            loadingDialog.show();
                            requestWalletPay(walletPayRequestCode);
                        }
                    }
                } else {
                    initToast("请选择支付方式", 0);
                }

                break;
            default:
                break;
        }

    }

    /**
     * POSTs orderId, memberId and appId to the Alipay signing endpoint; case 5 parses the reply as
     * BuySignVo and starts payZFB.
     */
    private void requestSign(int requestCode) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("orderId", orderId);// 订单id
        maps.put("memberId", getInfo().getUserId());
        maps.put("appId", HQCHApplication.CLIENT_FLAG);
        HttpPostRequestPool requestPool = new HttpPostRequestPool(requestCode, YYGYContants.RESERVE_HOTEL_SIGN, resultHandler, PublicUtil.map2Json(maps));
        requestPool.doRequest(requestPool);
    }

    /**
     * 获取微信签名
     */
    private void requestWeixinSign(int requestCode) {
        // The reply, in case 9, carries the WeChat app id and the pay parameters handed to
        // WeiXinShareUtil.
        Map<String, Object> maps = new HashMap<>();
        maps.put("orderId", orderId);// 订单id
        maps.put("memberId", getInfo().getUserId());
        maps.put("appId", HQCHApplication.CLIENT_FLAG);
        HttpPostRequestPool requestPool = new HttpPostRequestPool(requestCode, YYGYContants.RESERVE_HOTEL_SIGN_WEIXIN, resultHandler, PublicUtil.map2Json(maps));
        requestPool.doRequest(requestPool);
    }

    /**
     * 支付成功之后获取订单的状态
     */
    private void requestOrderState(int requestCode) {
        // Called with code 6 only after Alipay reports 9000, so the server's order state decides
        // whether the success view opens.
        Map<String, Object> maps = new HashMap<>();
        maps.put("orderId", orderId);// 订单id
        maps.put("memberId", getInfo().getUserId());
        maps.put("appId", HQCHApplication.CLIENT_FLAG);
        HttpPostRequestPool requestPool = new HttpPostRequestPool(requestCode, YYGYContants.RESERVE_HOTEL_SIGN_ORDERSTATE, resultHandler, PublicUtil.map2Json(maps));
        requestPool.doRequest(requestPool);
    }

    /**
     * Builds the Alipay order string and runs PayTask.pay on a new thread, because that call
     * blocks until the Alipay flow ends; its result string is posted back with what = requestCode,
     * 7 from case 5.
     */
    public void payZFB(int requestCode, String signStr, String sign) {

        // Each space becomes '+' before the signature is URL-encoded as UTF-8; if encoding throws,
        // the unencoded signature is used.
        sign = sign.replace(" ", "+");

        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Appends sign and sign_type as quoted key="value" pairs to the server-built signStr, so
        // signStr must already be in that format.
        final String orderInfo = signStr + "&sign=\"" + sign
                + "\"&sign_type=\"RSA\"";
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(HotelOrderPay.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = requestCode;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 校验支付宝
     */
    public void checkExistZFB(int requestCode) {
        // Constructs a PayTask on a worker thread and always posts what = 8 with true, whatever
        // requestCode is passed, so case 8 always moves on to requestSign(5).
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(HotelOrderPay.this);
                boolean isExist = true;
                Message msg = new Message();
                msg.what = 8;
                msg.obj = isExist;
                resultHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Single dispatcher for every request code. Web-service and HTTP replies arrive in the
     * "soresult" bundle entry, while cases 7 and 8 carry their payload in msg.obj and leave
     * soresult null.
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String soresult = msg.getData().getString("soresult");
            switch (msg.what) {
                // Success needs a reply that is neither NO_DATA nor WEB_ERROR and also passes
                // YYGYContants.checkResult; only then is payOrderVo parsed and bound.
                case payDetailRequestCode://支付详情
                    if (!WebServiceRequest.NO_DATA.equals(soresult) && !WebServiceRequest.WEB_ERROR.equals(soresult)
                            && YYGYContants.checkResult(soresult)) {
                        loadDataProgress.hidden();
                        payOrderVo = (HotelPayOrderVo) JsonParserUtil.parseJson2Vo(soresult, HotelPayOrderVo.class);
                        bindOrderData();
                    } else {
                        // On failure the progress widget shows an error with a reload callback
                        // that repeats loadPayDetail with the same code, so the user can retry as
                        // often as needed.
                        loadDataProgress.showError(R.string.loadfail, true, false, "255");
                        loadDataProgress.setInterfaceRef(new IReloadDataProgress() {

                            @Override
                            public void reloadData() {
                                loadDataProgress.show(R.string.loaddata, true, true, "255");
                                loadPayDetail(payDetailRequestCode);
                            }
                        });
                    }
                    break;
                // The dialog stays up while Alipay runs and is dismissed in case 7, or here right
                // away when the reply or its signature is null.
                case 5:// 通过服务器获取签名
                    loadingDialog.show();
                    BuySignVo buySignVo = (BuySignVo) JsonParserBuy.parseJson2Vo(soresult, BuySignVo.class);
                    if (buySignVo != null) {
                        if (buySignVo.getSign() != null) {
                            // 调用支付宝支付方法
                            payZFB(7, buySignVo.getSignStr(), buySignVo.getSign());
                        } else {
                            loadingDialog.dismiss();
                            initToast("支付失败，签名为空", 0);
                        }
                    } else {
                        initToast("支付失败，请重试", 0);
                        loadingDialog.dismiss();
                    }

                    break;
                // Cases 6, walletPayRequestCode and 16 share one success path: setResult(1) for
                // the caller, reopen the dialog, swap to the success layout, then reload the order
                // detail with code 2.
                case 6:// 获取订单状态,支付后的订单状态
                    loadingDialog.dismiss();
                    if (checkResult(soresult, "支付失败", "支付成功")) {
                        HotelOrderPay.this.setResult(1);
                        loadingDialog.show();
                        beforePayLayout.setVisibility(View.GONE);
                        paySuccessScrollView.setVisibility(View.VISIBLE);
                        loadOrderDetail(orderDetailRequestCode);//刷新订单详情
                    }
                    break;
                case 7:// 支付宝返回结果
                    loadingDialog.dismiss();
                    // PayResult parses the raw string returned by PayTask.pay, which payZFB posted
                    // as msg.obj.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        loadingDialog.show();
                        // Status 9000 is not treated as final; the server's order state is fetched
                        // first, and only case 6 opens the success view.
                        requestOrderState(6);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            initToast("支付结果确认中", 0);
                        } else {
                            // 其他值判断为支付失败
                            initToast("支付失败", 0);
                        }
                    }
                    break;
                case 8:// 调用支付宝支付
                    // Unboxes the Boolean that checkExistZFB put in msg.obj; true continues the
                    // Alipay chain by fetching the signature.
                    boolean result = (Boolean) msg.obj;
                    if (result) {
                        requestSign(5);// 获取签名
                    } else {
                        loadingDialog.dismiss();
                        initToast("支付宝客户端不存在，请检查", 0);
                    }
                    break;
                case 9:// 获得微信签名，支付
                    loadingDialog.dismiss();
                    // The dialog is dismissed before WeChat opens. Payment completion is not
                    // handled here but in payResultReceiver, once a "cn.cyrenia.weixinpayresult"
                    // broadcast arrives.
                    if (checkResult(soresult, "微信签名获取失败,请重试", "调用微信支付")) {
                        BuyWeiXinSignVo weixinSignVo = (BuyWeiXinSignVo) JsonParserBuy.parseJson2Vo(soresult, BuyWeiXinSignVo.class);
                        WeiXinShareUtil weiXinShareUtil = new WeiXinShareUtil(HotelOrderPay.this, weixinSignVo.getAppid());
                        weiXinShareUtil.weiXinPay(weixinSignVo);
                    }
                    break;
                case walletPayRequestCode://钱包支付
                    loadingDialog.dismiss();
                    if (checkResult(soresult, "支付失败", "支付成功")) {
                        HotelOrderPay.this.setResult(1);
                        loadingDialog.show();
                        beforePayLayout.setVisibility(View.GONE);
                        paySuccessScrollView.setVisibility(View.VISIBLE);
                        loadOrderDetail(orderDetailRequestCode);//刷新订单详情
                    }
                    break;
                // Reply to the zero-yuan hotelPay_jiFen request sent from the pay button.
                case 16:
                    loadingDialog.dismiss();
                    if(checkResult(soresult, "支付失败,请重试", "支付成功")){
                        HotelOrderPay.this.setResult(1);
                        loadingDialog.show();
                        beforePayLayout.setVisibility(View.GONE);
                        paySuccessScrollView.setVisibility(View.VISIBLE);
                        loadOrderDetail(orderDetailRequestCode);//刷新订单详情
                    }
                    break;
                // The dialog is dismissed on both outcomes. Success parses hotelOrderVo and binds
                // it; failure hides the order block and its spacer, leaving the success header
                // shown.
                case orderDetailRequestCode://订单详情
                    loadingDialog.dismiss();
                    if (!WebServiceRequest.NO_DATA.equals(soresult) && !WebServiceRequest.WEB_ERROR.equals(soresult)
                            && YYGYContants.checkResult(soresult)) {
                        loadDataProgress.hidden();
                        orderDetailLayout.setVisibility(View.VISIBLE);
                        orderDetailSpaceView.setVisibility(View.VISIBLE);
                        hotelOrderVo = (HotelOrderVo) JsonParserUtil.parseJson2Vo(soresult, HotelOrderVo.class);
                        bindOrderData();
                    } else {
                        orderDetailLayout.setVisibility(View.GONE);
                        orderDetailSpaceView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver stays registered after
        // the activity is destroyed.
        unregisterReceiver(payResultReceiver);
    }
}
