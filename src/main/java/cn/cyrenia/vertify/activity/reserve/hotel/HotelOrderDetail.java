/*
 * Shows one hotel order, loaded from a web service by the order id passed in the launching intent,
 * and offers the actions that order's state allows. onCreate binds the views and sends the first
 * detail request; onResume sends another, so the screen is refreshed after pages opened from here
 * return. Replies come back to OrderResultHandler, keyed by request code; a good reply is parsed
 * into orderVo, which showOrderState draws and which the click handlers, the price popup and
 * OrderButtonListener read from then on. For each state, showOrderState relabels the three buttons
 * and gives them an OrderButtonListener whose action code decides which page opens or whether a
 * delete request goes out.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.location.Location;
import cn.cyrenia.mcd.util.location.NativeDialog;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelOrderVo;
import cn.cyrenia.mcd.widget.DialogWithClose;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 酒店订单详情
 *
 */
public class HotelOrderDetail extends AppBaseAct implements View.OnClickListener {

    /**
     * Reused for every navigation from this page; each click assigns a fresh Intent before
     * starting the activity.
     */
    private Intent intent;
    private RelativeLayout topMenuLayout;//头
    private Button backButton;

    private TextView stateText; //订单状态
    private TextView stateDescText; //订单状态描述
    private TextView totalPriceText; //总价
    private TextView hotelNameText; //酒店名称
    private TextView roomTypeText; //房型描述
    private TextView breakfastText; //早餐
    private TextView cancelTypeText; //取消描述
    private TextView startTimeText; //开始时间
    private TextView endTimeText; //结束时间
    private TextView orderNumText; //订单号
    private TextView bookTimeText; //预定时间
    private TextView cancelRuleText; //取消规则
    private TextView startWeekText; //开始日期对应星期描述
    private TextView endWeekText; //结束日期对应星期描述
    private TextView nightNumText; //几晚
    private TextView payTypeText; //支付类型描述
    private TextView priceTotalText; //价格明细总价
    private TextView checkDetailText; //查看详情
    private TextView nightText; //几晚

    private ImageView payTypeIcon; //支付类型
    private ImageView closeIcon; //关闭按钮

    private LinearLayout hotelDetailLayout; //酒店详情
    private LinearLayout phoneLayout; //酒店电话
    private LinearLayout locationLayout; //酒店地址
    private LinearLayout cancelRuleLayout; //取消规则
    private LinearLayout transLayout; //透明区域，点击关闭
    private LinearLayout dynAddLayout; //动态加几条子项目
    private LinearLayout rootView; //根试图

    private String orderId; //订单id
    private LoadDataProgress loadProgress; // 加载进度
    /**
     * Target of both web requests; it is created in initViews before the first request, because
     * replies are delivered to it.
     */
    private OrderResultHandler resultHandler;
    /**
     * Null until the first good detail reply; the view click handlers check it before using any
     * order data.
     */
    private HotelOrderVo orderVo;//酒店订单


    //button
    private Button button1;
    private Button button2;
    private Button button3;

    /**
     * Created on the first price-detail click and reused afterwards, with new content on each
     * show.
     */
    private PopupWindow popupWindow;

    /**
     * Used as Message.what for the request and as a switch case in OrderResultHandler, so the two
     * request codes must differ; final fields set from constants can serve as case labels.
     */
    private final int orderDetailRequest = 1; //获取订单详情
    private final int deleteOrderRequest = 2; //删除订单
    /**
     * Remote method names handed to WebServicePool; the request code, not the method name, tells
     * the handler which reply it has.
     */
    private final String orderDetailMethod = "getHotelOrderDetail";
    private final String deleteOrderMethod = "deleteHotelOrder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_orderdetail_layout);
        // The id is sent as is with both the detail and the delete request, and is forwarded to
        // the pay, cancel and review pages.
        this.orderId = this.getIntent().getStringExtra("orderId");
        initViews();
        // Has to run after initViews, because it uses topMenuLayout and backButton, which are only
        // assigned there.
        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        // Both drawables are handed over; FunctionPublic decides which one the back button uses.
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(
                mContext,
                backButton,
                R.drawable.t_back_new,
                R.drawable.black_back);
    }

    private void initViews() {
        stateText = (TextView) findViewById(R.id.hotel_orderdetail_tv_state);
        stateDescText = (TextView) findViewById(R.id.hotel_orderdetail_tv_state_txt);
        totalPriceText = (TextView) findViewById(R.id.hotel_orderdetail_tv_totalprice);
        hotelNameText = (TextView) findViewById(R.id.hotel_orderdetail_tv_hotelname);
        roomTypeText = (TextView) findViewById(R.id.hotel_orderdetail_tv_roomtype);
        breakfastText = (TextView) findViewById(R.id.hotel_orderdetail_tv_breakfasttype);
        cancelTypeText = (TextView) findViewById(R.id.hotel_orderdetail_tv_canceltype);


        this.loadProgress = (LoadDataProgress) this.findViewById(R.id.wid_loaddata);
        resultHandler = new OrderResultHandler();
        topMenuLayout = (RelativeLayout) findViewById(R.id.hotel_orderdetail_rel_topmenu);
        // The top bar colour comes from an application-wide value, so it matches the other
        // personal-centre pages.
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        backButton = (Button) findViewById(R.id.hotel_orderdetail_btn_back);
        rootView = (LinearLayout) findViewById(R.id.hotel_orderdetail_rootview);

        startTimeText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_starttime);
        startWeekText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_startweek);
        endTimeText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_endtime);
        endWeekText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_endweek);
        nightNumText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_nightnum);
        cancelRuleText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_cancerrule);
        payTypeText = (TextView) findViewById(R.id.hotel_orderdetail_tv_paytype);
        orderNumText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_ordernum);
        bookTimeText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_booktime);

        payTypeIcon = (ImageView) findViewById(R.id.hotel_orderdetail_iv_paytype);

        checkDetailText = (TextView) findViewById(R.id.hotel_orderdetail_checkdetail);

        hotelDetailLayout = (LinearLayout) findViewById(R.id.hotel_orderdetail_item_ll_hoteldetail);
        phoneLayout = (LinearLayout) findViewById(R.id.hotel_orderdetail_item_ll_phone);
        locationLayout = (LinearLayout) findViewById(R.id.hotel_orderdetail_item_ll_location);
        cancelRuleLayout = (LinearLayout) findViewById(R.id.hotel_orderdetail_item_ll_cancerrule);

        button1 = (Button) findViewById(R.id.hotel_orderdetail_btn1);
        button2 = (Button) findViewById(R.id.hotel_orderdetail_btn2);
        button3 = (Button) findViewById(R.id.hotel_orderdetail_btn3);

        // The popup's close icon and transparent area get their listeners later, in
        // showPriceDetail, because those views only exist once the popup layout is inflated.
        hotelDetailLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        checkDetailText.setOnClickListener(this);
        // Sent only after every view is bound, because the reply fills those views in
        // showOrderState.
        loadOrderDetail(orderDetailRequest); //加载订单详情

    }

    /**
     * Builds the app id, the member id from getInfo(), a fixed view flag and the order id into a
     * map, serializes it with map2Json and sends it. Nothing is returned; the reply arrives later
     * in resultHandler as a Message whose what equals the code passed in.
     */
    private void loadOrderDetail(int what) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId", getInfo().getUserId());
        // Every detail request sends this flag as "1".
        paramsMap.put("isRefundOrder", "1"); //查看订单
        paramsMap.put("orderId", orderId);
        WebServicePool wsPool = new WebServicePool(what, resultHandler, "json", map2Json(paramsMap), "http://ws.service.example", YYGYContants.RESERVE_HOTEL_BASE, orderDetailMethod);
        wsPool.doRequest(wsPool);
    }

    /**
     * Same request shape as loadOrderDetail but without the view flag and calling the delete
     * method; its reply is handled in the deleteOrderRequest case.
     */
    private void requestDeleteOrder(int what) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId", getInfo().getUserId());
        paramsMap.put("orderId", orderId);
        WebServicePool wsPool = new WebServicePool(what, resultHandler, "json", map2Json(paramsMap), "http://ws.service.example", YYGYContants.RESERVE_HOTEL_BASE, deleteOrderMethod);
        wsPool.doRequest(wsPool);
    }

    /**
     * 展示订单状态
     */
    private void showOrderState() {
        // When orderVo is null nothing on screen changes. An order state matching no branch still
        // gets the common fields filled below, but the buttons keep whatever they showed before.
        if (orderVo != null) {
            // State "-1", awaiting payment: only button1 is shown, and it opens the pay page
            // through action "1".
            if ("-1".equals(orderVo.getOrderState())) { //等待支付房费

                stateText.setText("等待支付房费");
                stateDescText.setText("");
                payTypeText.setText("订单总额:");
                payTypeIcon.setVisibility(View.GONE);
                button1.setText("立即支付");
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.GONE);
                button3.setVisibility(View.GONE);

                // setOnClickListener keeps one listener, so each refresh replaces the listener set
                // on the last pass instead of adding to it.
                button1.setOnClickListener(new OrderButtonListener("1"));//跳入支付页面
            } else if ("0".equals(orderVo.getOrderState())) { //等待酒店确认

                stateText.setText("等待酒店确认");
                stateDescText.setText("");
                payTypeIcon.setVisibility(View.VISIBLE);
                // Pay type "1", "2" and "5" each set a label and an icon; "3" pays at the hotel
                // and hides the icon. Any other code leaves the previous label and icon.
                if ("1".equals(orderVo.getPayType())) {
                    payTypeText.setText("支付宝支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.icon_alipay_small);
                } else if ("2".equals(orderVo.getPayType())) {
                    payTypeText.setText("微信支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.icon_wexinpay_small);
                } else if ("3".equals(orderVo.getPayType())) {
                    payTypeText.setText("到店支付 | 支付金额:");
                    payTypeIcon.setVisibility(View.GONE);
                } else if ("5".equals(orderVo.getPayType())) {
                    payTypeText.setText("余额支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.pay_wallet);
                }

                // In states "0" and "1", button2 starts the cancel and refund flow (action "2")
                // and button3 books the hotel again (action "3").
                button2.setText("取消订单");
                button3.setText("再次预定");

                button1.setVisibility(View.GONE);
                button2.setVisibility(View.VISIBLE);
                button3.setVisibility(View.VISIBLE);

                button2.setOnClickListener(new OrderButtonListener("2"));//申请退款
                button3.setOnClickListener(new OrderButtonListener("3"));//再次预定
                // Must come after button2 is made visible above; a canCancelOrder of "0" hides the
                // cancel button again, and any other value keeps it.
                if ("0".equals(orderVo.getCanCancelOrder())) {
                    button2.setVisibility(View.GONE);
                }
            } else if ("1".equals(orderVo.getOrderState())) { //等待入住

                // State "1" is drawn the same way as state "0" apart from the confirmation text
                // under the title.
                stateText.setText("等待入住");
                stateDescText.setText("您的订单已被确认，期待您的光临。");

                payTypeIcon.setVisibility(View.VISIBLE);
                if ("1".equals(orderVo.getPayType())) {
                    payTypeText.setText("支付宝支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.icon_alipay_small);
                } else if ("2".equals(orderVo.getPayType())) {
                    payTypeText.setText("微信支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.icon_wexinpay_small);
                } else if ("3".equals(orderVo.getPayType())) {
                    payTypeText.setText("到店支付 | 支付金额:");
                    payTypeIcon.setVisibility(View.GONE);
                } else if ("5".equals(orderVo.getPayType())) {
                    payTypeText.setText("余额支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.pay_wallet);
                }

                button2.setText("取消订单");
                button3.setText("再次预定");

                button1.setVisibility(View.GONE);
                button2.setVisibility(View.VISIBLE);
                button3.setVisibility(View.VISIBLE);

                button2.setOnClickListener(new OrderButtonListener("2"));//申请退款
                button3.setOnClickListener(new OrderButtonListener("3"));//再次预定
                if ("0".equals(orderVo.getCanCancelOrder())) {
                    button2.setVisibility(View.GONE);
                }
            } else if ("2".equals(orderVo.getOrderState())) { //已入住

                // State "2", checked in: cancelling is no longer offered, so only the rebook
                // button stays.
                stateText.setText("已入住");
                stateDescText.setText("");

                payTypeIcon.setVisibility(View.VISIBLE);
                if ("1".equals(orderVo.getPayType())) {
                    payTypeText.setText("支付宝支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.icon_alipay_small);
                } else if ("2".equals(orderVo.getPayType())) {
                    payTypeText.setText("微信支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.icon_wexinpay_small);
                } else if ("3".equals(orderVo.getPayType())) {
                    payTypeText.setText("到店支付 | 支付金额:");
                    payTypeIcon.setVisibility(View.GONE);
                } else if ("5".equals(orderVo.getPayType())) {
                    payTypeText.setText("余额支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.pay_wallet);
                }

                button3.setText("再次预定");

                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                button3.setVisibility(View.VISIBLE);

                button3.setOnClickListener(new OrderButtonListener("3"));//再次预定
            } else if ("3".equals(orderVo.getOrderState())) { //已完成

                // State "3", finished: all three buttons show, with button3 deleting (action "5")
                // and button2 rebooking (action "3").
                stateText.setText("订单已完成");
                stateDescText.setText("您的订单已被确认，期待您的光临。");

                payTypeIcon.setVisibility(View.VISIBLE);
                if ("1".equals(orderVo.getPayType())) {
                    payTypeText.setText("支付宝支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.icon_alipay_small);
                } else if ("2".equals(orderVo.getPayType())) {
                    payTypeText.setText("微信支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.icon_wexinpay_small);
                } else if ("3".equals(orderVo.getPayType())) {
                    payTypeText.setText("到店支付 | 支付金额:");
                    payTypeIcon.setVisibility(View.GONE);
                } else if ("5".equals(orderVo.getPayType())) {
                    payTypeText.setText("余额支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.pay_wallet);
                }

                button3.setText("删除订单");
                button2.setText("再次预定");
                // An isEvaluate of "0" turns button1 into a red "write review" button (action
                // "4"); any other value turns it into a grey "view review" button (action "6").
                if ("0".equals(orderVo.getIsEvaluate())) {
                    button1.setText("去评价");
                    button1.setOnClickListener(new OrderButtonListener("4"));
                    button1.setBackgroundResource(R.drawable.shape_red_big_cornor_solid);
                    FunctionPublic.setTextColor(button1, "#ffffff");
                } else {
                    button1.setText("查看评价");
                    button1.setOnClickListener(new OrderButtonListener("6"));
                    button1.setBackgroundResource(R.drawable.shape_gray_cornor_frame);
                    FunctionPublic.setTextColor(button1, "#666666");
                }

                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
                button3.setVisibility(View.VISIBLE);

                button2.setOnClickListener(new OrderButtonListener("3"));//再次预定
                button3.setOnClickListener(new OrderButtonListener("5"));//删除订单
            } else if ("4".equals(orderVo.getOrderState())) { //已取消

                // State "4", cancelled: if the server gave a cancel reason, the description
                // becomes a tap target that shows the reason in a dialog; without one, a fixed
                // text is shown.
                stateText.setText("订单已取消");
                if (StringUtil.isNotNull(orderVo.getCancelReason())) {
                    stateDescText.setText("预约失败：点击查看");
                    stateDescText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DialogWithClose.Builder(HotelOrderDetail.this)
                                    .setTitle(R.string.alertTitle)
                                    .setMessage("" + orderVo.getCancelReason())
                                    .setPositiveButton(R.string.alertYES,
                                            new DialogInterface.OnClickListener() {
                                                // The positive button's handler does nothing by
                                                // itself.
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).create().show();
                        }
                    });
                } else {
                    stateDescText.setText("很遗憾，您的订单已取消，您可以重新预订");
                }

                payTypeText.setText("订单总额:");
                payTypeIcon.setVisibility(View.GONE);

                button3.setText("删除订单");
                button2.setText("再次预定");

                button1.setVisibility(View.GONE);
                button2.setVisibility(View.VISIBLE);
                button3.setVisibility(View.VISIBLE);

                button2.setOnClickListener(new OrderButtonListener("3"));//再次预定
                button3.setOnClickListener(new OrderButtonListener("5"));//删除订单
            }

            // Runs for every state: hotel name, price, room, dates, order number, booking time,
            // rules, nights, breakfast and cancel type.
            hotelNameText.setText(orderVo.getShopName());
            // The price is shown as moneyFlag followed by the server string, with no formatting,
            // e.g. "368" becomes moneyFlag + "368".
            totalPriceText.setText(YYGYContants.moneyFlag + orderVo.getOrderPrice());

            // The price plan name is appended after a dash only when present: room "A" with plan
            // "B" gives "A-B", and with an empty plan just "A".
            roomTypeText.setText(orderVo.getRoomTypeName() + (StringUtil.isNotNull(orderVo.getPriceName()) ? "-" + orderVo.getPriceName() : ""));

            if (StringUtil.isNotNull(orderVo.getStartTime())) {
                // Splits on '-' and uses the second and third parts, so a value shaped Y-M-D is
                // shown as M月D日; the value needs at least three dash-separated parts.
                startTimeText.setText(orderVo.getStartTime().split("-")[1] + "月" + orderVo.getStartTime().split("-")[2] + "日");
            }
            if (StringUtil.isNotNull(orderVo.getEndTime())) {
                endTimeText.setText(orderVo.getEndTime().split("-")[1] + "月" + orderVo.getEndTime().split("-")[2] + "日");
            }
            orderNumText.setText(orderVo.getOrderNum());
            bookTimeText.setText(orderVo.getReserveTime());
            // With no cancel rule the whole rule row is hidden instead of showing an empty text.
            if (StringUtil.isNull(orderVo.getCancelRuler())) {
                cancelRuleLayout.setVisibility(View.GONE);
            } else {
                cancelRuleText.setText(orderVo.getCancelRuler());
            }

            // Weekday labels are wrapped in parentheses exactly as the server sends them.
            startWeekText.setText("(" + orderVo.getStartWeekDay() + ")");
            endWeekText.setText("(" + orderVo.getEndWeekDay() + ")");

            // For example, a night count of 2 gives "共2晚".
            nightNumText.setText("共" + orderVo.getNightNum() + "晚");

            //早餐
            if ("0".equals(orderVo.getBreakfastType())) {
                breakfastText.setText("无早");
            } else if ("1".equals(orderVo.getBreakfastType())) {
                breakfastText.setText("双早");
            } else if ("2".equals(orderVo.getBreakfastType())) {
                breakfastText.setText("三早");
            } else if ("3".equals(orderVo.getBreakfastType())) {
                breakfastText.setText("四早");
            } else if ("4".equals(orderVo.getBreakfastType())) {
                breakfastText.setText("单早");
            }

            //取消类型
            if ("1".equals(orderVo.getCancelType())) {
                cancelTypeText.setText("不可取消");
            } else if ("2".equals(orderVo.getCancelType())) {
                cancelTypeText.setText("限时取消");
            } else if ("3".equals(orderVo.getCancelType())) {
                cancelTypeText.setText("免费取消");
            }
        }

    }

    /**
     * 展示价格详情
     */
    private void showPriceDetail() {
        // Inflates a new layout on each call, so the popup always shows the current orderVo.
        // Callers must make sure orderVo is not null; onClick checks this before calling.
        View layout = LayoutInflater.from(this).
                inflate(R.layout.hotel_orderdetail_pricedetail, null);
        closeIcon = (ImageView) layout.findViewById(R.id.hotel_reserve_price_detail_iv_close);
        priceTotalText = (TextView) layout.findViewById(R.id.hotel_reserve_price_detail_tv_total);
        dynAddLayout = (LinearLayout) layout.findViewById(R.id.hotel_reserve_price_detail_ll_dyn_add);
        transLayout = (LinearLayout) layout.findViewById(R.id.hotel_reserve_price_detail_ll_tran);
        // Clears any children the inflated layout defines, so only the rows added below are shown.
        dynAddLayout.removeAllViews();
        nightText = (TextView) layout.findViewById(R.id.hotel_reserve_price_detail_tv_night);
        LinearLayout jfPriceLayout = (LinearLayout) layout.findViewById(R.id.jfwidget_ll_pop_price);
        TextView jfPriceText = (TextView) layout.findViewById(R.id.jfwidget_pop_jf_price);

        //动态数据源
        for (int i = 0; i < orderVo.getPriceDetail().size(); i++) {
            LayoutInflater inflaterDl = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            View view = inflaterDl.inflate(R.layout.hotel_pricedetail_dyn_item, null);
            TextView timeText = (TextView) view.findViewById(R.id.hotel_pricedetail_dyn_item_time);
            TextView typeText = (TextView) view.findViewById(R.id.hotel_pricedetail_dyn_item_type);
            TextView priceText = (TextView) view.findViewById(R.id.hotel_pricedetail_dyn_item_price);
            RemoteImageView plusIcon = (RemoteImageView) view.findViewById(R.id.plus_img);
            // Only an isPlus of "1" shows the tag image, loaded from the entry's tag URL; other
            // values hide it.
            if ("1".equals(orderVo.getPriceDetail().get(i).getIsPlus())) {
                plusIcon.setVisibility(View.VISIBLE);
                plusIcon.setImageUrl(orderVo.getPriceDetail().get(i).getPriceTagUrl());
            } else {
                plusIcon.setVisibility(View.GONE);
            }
            timeText.setText(YYGYContants.moneyFlag + orderVo.getPriceDetail().get(i).getLiveTime());
            // Per-night breakfast uses the same code mapping as the order-level text in
            // showOrderState.
            if ("0".equals(orderVo.getPriceDetail().get(i).getBreakfastType())) {
                typeText.setText("无早");
            } else if ("1".equals(orderVo.getPriceDetail().get(i).getBreakfastType())) {
                typeText.setText("双早");
            } else if ("2".equals(orderVo.getPriceDetail().get(i).getBreakfastType())) {
                typeText.setText("三早");
            } else if ("3".equals(orderVo.getPriceDetail().get(i).getBreakfastType())) {
                typeText.setText("四早");
            } else if ("4".equals(orderVo.getPriceDetail().get(i).getBreakfastType())) {
                typeText.setText("单早");
            }
            priceText.setText(YYGYContants.moneyFlag + orderVo.getPriceDetail().get(i).getPrice());
            dynAddLayout.addView(view);
        }
        // The total is taken from the order price, not summed from the rows above.
        priceTotalText.setText(YYGYContants.moneyFlag + orderVo.getOrderPrice());

        //积分价,
        if (StringUtil.isNotNull(orderVo.getJiFenPrice()) && StringUtil.isNotZero(orderVo.getJiFenPrice())) {
            jfPriceLayout.setVisibility(View.VISIBLE);
            jfPriceText.setText("-" + YYGYContants.moneyFlag + orderVo.getJiFenPrice());
        } else {
            jfPriceLayout.setVisibility(View.GONE);
        }

        // Both views route to this activity's onClick, where their ids dismiss the popup.
        closeIcon.setOnClickListener(this);
        transLayout.setOnClickListener(this);

        nightText.setText("共计: " + orderVo.getNightNum() + "晚");
        // The first call builds a full-screen, focusable popup; later calls put the newly inflated
        // layout into the same window. Both branches then show it anchored to the bottom of
        // rootView, offset by 100dp converted to pixels.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popupWindow.setContentView(layout);
            //显示PopupWindow
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, PublicUtil.dip2px(100));
        } else {
            popupWindow.setContentView(layout);
            //显示PopupWindow
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, PublicUtil.dip2px(100));
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The cases that need order data stop early until the first good
        // detail reply has set orderVo.
        switch (v.getId()) {
            case R.id.hotel_orderdetail_btn_back: //返回
                finish();
                break;
            case R.id.hotel_orderdetail_checkdetail: //查看详情
                if (orderVo == null) break;
                showPriceDetail();
                break;
            case R.id.hotel_orderdetail_item_ll_hoteldetail://跳到酒店页面
                if (orderVo == null) break;
                intent = new Intent(HotelOrderDetail.this, HotelDetail.class);
                intent.putExtra("hotelId", orderVo.getShopId());
                startActivity(intent);
                break;
            case R.id.hotel_orderdetail_item_ll_phone: //打开电话
                if (orderVo == null) break;
                // ACTION_DIAL opens the dialer with the hotel's number filled in but does not
                // place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderVo.getContactPhone()));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
                break;
            case R.id.hotel_orderdetail_item_ll_location: //地址定位
                if (orderVo == null) break;
                // The map dialog needs both the hotel's location string and the device location in
                // YYGYContants.LOCATION; if either is missing, a toast is shown instead.
                if (!StringUtil.isNotNull(orderVo.getLocation()) || YYGYContants.LOCATION == null) {//酒店或本机没有位置数据，则提示
                    Toast.makeText(HotelOrderDetail.this,"该酒店不支持定位",Toast.LENGTH_SHORT).show();
                } else {
                    // Both location strings are split on ',' and the second part is passed as the
                    // first Location argument: "a,b" becomes Location(b, a, label).
                    Location myLocation = new Location(Double.parseDouble(YYGYContants.LOCATION.split(",")[1]), Double.parseDouble(YYGYContants.LOCATION.split(",")[0]), "我的位置");
                    Location shopLocation = new Location(Double.parseDouble(orderVo.getLocation().split(",")[1]), Double.parseDouble(orderVo.getLocation().split(",")[0]), orderVo.getShopName() + "");
                    NativeDialog dialog = new NativeDialog(this, myLocation, shopLocation);
                    dialog.show();
                }
                break;
            case R.id.hotel_reserve_price_detail_iv_close: //返回
            case R.id.hotel_reserve_price_detail_ll_tran: //返回
                // The close icon and the transparent area around the price panel both close the
                // popup.
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first display also gets this request; later calls
        // refresh the order after returning from the pay, cancel or review pages.
        loadOrderDetail(orderDetailRequest); //刷新数据
    }

    /**
     * Made in initViews on the main thread, so with the no-argument Handler constructor its
     * messages are handled on that thread and may touch the views. The reply text is read from the
     * "soresult" key of the message data.
     */
    class OrderResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            final String result = bundle.getString("soresult");
            switch (msg.what) {
                case orderDetailRequest: //订单详情返回
                    // No data, a network error, or a result rejected by YYGYContants.checkResult
                    // all show the load-failed view instead of the order.
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        // The retry callback shows the loading state again and sends the same
                        // detail request, whose reply comes back to this case.
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                loadOrderDetail(orderDetailRequest);
                            }
                        });
                    } else {
                        loadProgress.hidden();
                        // Replaces any order from an earlier reply, then redraws the whole screen
                        // from it.
                        orderVo = JsonParserUtil.parseJson2Vo(result, HotelOrderVo.class);
                        showOrderState(); //展示订单状态
                    }
                    break;
                case deleteOrderRequest: //删除订单
                    // The base-class check decides success; on success the page closes, and on
                    // failure it stays open.
                    if (checkResult(result, "删除失败", "删除成功")) {
                        finish();
                    }
                    break;

            }
        }
    }

    /**
     * 按钮监听器
     *
     *
     */
    class OrderButtonListener implements View.OnClickListener {
        /**
         * Order action code chosen in showOrderState; it decides what a click on the button does.
         */
        private String action;

        public OrderButtonListener(String action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // Codes: "1" pay, "2" cancel and refund, "3" book again, "4" write review, "5" delete,
            // "6" view review; any other code does nothing.
            if ("1".equals(action)) { //支付
                intent = new Intent(HotelOrderDetail.this, HotelOrderPay.class);
                intent.putExtra("orderId", orderId); //订单id
                startActivity(intent);
            } else if ("2".equals(action)) { //取消订单申请退款
                // Room, breakfast, cancel type and dates are read from the text views as
                // displayed, so the cancel page shows what showOrderState drew.
                intent = new Intent(HotelOrderDetail.this, HotelCancelOrder.class);
                intent.putExtra("hotelName", orderVo.getShopName()); //酒店名字
                intent.putExtra("hotelName", orderVo.getShopName()); //酒店名字
                intent.putExtra("roomType", roomTypeText.getText()); //房型
                intent.putExtra("breakfasttype", breakfastText.getText()); //早餐
                intent.putExtra("cancelTypeString", cancelTypeText.getText()); //取消规则描述
                // Builds start, end and night count into one line, e.g. "M月D日-M月D日 | 共2晚".
                intent.putExtra("time", startTimeText.getText() + "-" + endTimeText.getText() + " | " + nightNumText.getText()); //时间+天数
                intent.putExtra("orderId", orderId); //订单id
                intent.putExtra("orderNum", orderVo.getOrderNum()); //订单号
                intent.putExtra("bookTime", orderVo.getReserveTime()); //预约时间
                // The refund amount passed on is the full order price.
                intent.putExtra("refundPrice", orderVo.getOrderPrice()); //退款金额
                intent.putExtra("hotelId", orderVo.getShopId()); //酒店id
                startActivity(intent);
            } else if ("3".equals(action)) { //再次预定
                intent = new Intent(HotelOrderDetail.this, HotelDetail.class);
                intent.putExtra("hotelId", orderVo.getShopId()); //酒店id
                startActivity(intent);
            } else if ("4".equals(action)) { //评价
                intent = new Intent(HotelOrderDetail.this, HotelCommDetail.class);
                intent.putExtra("orderId", orderId); //订单id
                startActivity(intent);
            } else if ("5".equals(action)) { //删除订单
                // Opens no page; the delete reply is handled in OrderResultHandler, which closes
                // this page on success.
                requestDeleteOrder(deleteOrderRequest);
            } else if ("6".equals(action)) { //查看点评
                intent = new Intent(HotelOrderDetail.this, HotelCheckSingleComm.class);
                intent.putExtra("orderId", orderId); //订单id
                startActivity(intent);
            }
        }
    }

}
