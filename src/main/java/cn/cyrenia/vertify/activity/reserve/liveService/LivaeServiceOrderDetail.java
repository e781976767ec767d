/*
 * Shows the details of one life-service reservation order and lets the user act on it. The order
 * id comes from the launching intent, and the order's details are requested from the web service
 * whenever the screen resumes or a child screen returns. Replies come back through ResultHandler,
 * keyed by request id; a detail reply is bound into the layout, and a confirm or delete reply
 * closes the screen on success. bindOrderDetail chooses the header text, icons and the three
 * bottom buttons from the order status, then lets refund status and payment type overwrite parts
 * of that. Taps go either through OrderActionListener action codes or through the activity's own
 * onClick; both open other screens, or send an operation request after a confirmation dialog.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.DateUtil;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyComsuptionCodeVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceOrderDetailVo;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.DialogWithClose;
import cn.cyrenia.mcd.widget.DialogWithViewPager;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.xmpp.XChatAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 生活服务预约订单详情页面
 */
public class LivaeServiceOrderDetail extends AppBaseAct implements OnClickListener {
    private TextView serviceNameText;
    private LinearLayout contactShopLayout; //联系商家
    private LinearLayout moreLayout;
    private RemoteImageView plusImage;
    private ImageView stateImage;
    private LinearLayout headLayout;
    private TextView headStateText;
    private TextView headTimeText;
    private TextView contactText;
    private TextView locationText;
    private TextView numberText;
    private TextView serviceTimeText;
    private TextView timeText;
    private TextView priceText;
    private TextView orderNumText;
    private TextView creationTimeText;
    private ImageView moreImage;
    private RemoteImageView logoImage;
    private TextView totalPriceText;
    private TextView jifenPriceText;
    private TextView realPayText;
    private TextView regularText;
    private TextView remarkText;
    private TextView regularNumText;
    /**
     * Created in initViews on the main thread. Every web service reply for this screen, detail or
     * operation, arrives here and is told apart by msg.what.
     */
    private ResultHandler resultHandler;
    /**
     * Order key read from the launching intent. It is sent in every detail and operation request
     * and passed to each child screen.
     */
    private String orderId;
    /**
     * Starts as the intent extra, but each bind replaces it with the order's serve id. Only the
     * rebook action reads it.
     */
    private String serviceId;
    /**
     * This field and isShowComment are also overwritten on each bind. Only the completed-order
     * branch reads them, to choose between viewing and writing a review and to show or hide that
     * button.
     */
    private String isEvaluate;
    private String isShowComment;
    /**
     * The request ids must stay final and be set from constant literals, because ResultHandler
     * uses them as case labels and Java allows only compile-time constants there. The reload
     * callback sends the literal 1, so it depends on this value.
     */
    private final int detailRequestId = 1;
    private final String detailMethodName = "getServiceOrderDetail";//订单详情
    private final int operationRequestId = 2;
    private final String operationMethodName = "operationLiveServiceOrder";//操作订单
    /**
     * Last parsed detail reply; it is null until the first successful load. The more icon gets its
     * listener only during a bind, so its click path always sees a loaded order.
     */
    private LiveServiceOrderDetailVo orderDetail;
    /**
     * Blocking progress dialog. It is shown before an operation request and hidden when that reply
     * arrives.
     */
    private Dialog loadingDialog;
    /**
     * Operation code sent as "type": "1" means confirm completion and "2" means delete. It is set
     * before the request and read again when the reply arrives to pick the message texts, so it
     * must not change between the two.
     */
    private String operationType;
    private TextView stateText;
    /**
     * Inline loading view. It shows an error with a retry hook when the detail load fails and is
     * hidden once the data binds.
     */
    private LoadDataProgress loadProgress;
    private LinearLayout qrCodeLayout;

    private RelativeLayout topMenuLayout;
    private Button backButton;
    private TextView button1Text;
    private TextView button2Text;
    private TextView button3Text;
    private TextView moreButtonText;
    private LinearLayout orderNumLayout;
    private LinearLayout contactLayout;
    private TextView freeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liveservice_appointment_detail);

        // Any of these extras may be absent. Only orderId is needed before the first load; the
        // other three are refreshed from the server reply.
        orderId = getIntent().getStringExtra("orderId");
        isEvaluate = getIntent().getStringExtra("isEvaluate");
        serviceId = getIntent().getStringExtra("serviceId");
        isShowComment = getIntent().getStringExtra("isShowComment");

        // initViews must run first, because setTopMenuViewColor reads topMenuLayout and
        // backButton, which initViews assigns. The first detail request is not sent here; onResume
        // sends it.
        initViews();
        setTopMenuViewColor();
    }

    /**
     * 设置头部相关色值
     */
    @Override
    public void setTopMenuViewColor() {
        // Applies the theme text colour to the header's child views and picks one of two
        // back-button images. FunctionPublic decides which image is used.
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    /**
     * Looks up every view, creates the handler and the loading dialog, tints the header with the
     * personal-centre theme colour, and wires the click listeners that do not depend on order
     * data. Listeners that depend on the order status are attached later, in bindOrderDetail.
     */
    private void initViews() {
        headStateText = (TextView) findViewById(R.id.liveservice_appointment_detail_head_state);
        headTimeText = (TextView) findViewById(R.id.liveservice_appointment_detail_head_time);
        stateImage = (ImageView) findViewById(R.id.liveservice_appointment_detail_img_state);
        contactText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_contact);
        locationText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_location);
        numberText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_number);
        serviceTimeText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_servicetime);
        shopNameText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_shopname);
        serviceNameText = (TextView) findViewById(R.id.item_myappointment_servicename);
        logoImage = (RemoteImageView) findViewById(R.id.liveservice_appointment_detail_img_logo);
        regularText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_regular);
        regularNumText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_regular_num);
        timeText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_time);
        priceText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_price);
        orderNumText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_ordernumber);
        creationTimeText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_creationtime);
        totalPriceText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_totalPrice);
        jifenPriceText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_jifenprice);
        realPayText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_realPay);
        headLayout = (LinearLayout) findViewById(R.id.liveservice_appointment_detail_ll_head);
        stateText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_state);
        topMenuLayout = (RelativeLayout) findViewById(R.id.liveservice_orderdetail_topmenu);
        backButton = (Button) findViewById(R.id.liveservice_orderdetail_btn_back);

        button1Text = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_btnl);
        button2Text = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_btn2);
        button3Text = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_btn3);
        moreButtonText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_btn_more);
        orderNumLayout = (LinearLayout) findViewById(R.id.liveservice_appointment_detail_ll_ordernum);
        moreLayout = (LinearLayout) findViewById(R.id.liveservice_appointment_detail_ll_more);
        moreImage = (ImageView) findViewById(R.id.liveservice_appointment_detail_iv_more);
        contactLayout = (LinearLayout) findViewById(R.id.liveservice_appointment_detail_ll_contact);

        contactShopLayout = (LinearLayout) findViewById(R.id.liveservice_appointment_detail_ll_contactshop);
        freeText = (TextView) findViewById(R.id.liveservice_appointment_detail_tv_free);
        qrCodeLayout = (LinearLayout) findViewById(R.id.liveservice_appointment_ll_qrcode);
        remarkText = (TextView) findViewById(R.id.liveservice_appointment_tv_remark);
        plusImage = (RemoteImageView) findViewById(R.id.plus_img);
        // The plus badge stays hidden until a bind finds isPlus equal to "1".
        plusImage.setVisibility(View.GONE);
        // A Handler built with no arguments binds to the looper of the calling thread, here the
        // main thread, so handleMessage runs where views may be updated.
        resultHandler = new ResultHandler();
        // Created once here and reused for every operation request.
        loadingDialog = createLoadingDialog(R.string.loaddata);

        // The same theme colour tints the top bar, the status header and the status text so they
        // match.
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, headLayout);
        FunctionPublic.setTextColor(stateText, HQCHApplication.PERSIONCENTER_TOP_COLOR);

        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);

        // These views use the activity's onClick. button1Text is registered too, but its id has no
        // case in onClick, so taps on it do nothing until a bind replaces its listener with an
        // OrderActionListener.
        backButton.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        button1Text.setOnClickListener(this);
        contactShopLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);

    }

    /**
     * Sends the detail request with a JSON body of appId, memberId and orderId. The reply reaches
     * resultHandler with msg.what set to requestId, so callers pass detailRequestId (or the
     * literal 1) to have the reply bound.
     */
    private void loadOrderDetail(int requestId) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", this.getInfo().getUserId());
        map.put("orderId", orderId);
        // Arguments are the request id, the reply handler, the format tag, the JSON body, a
        // namespace string, the service base address and the method name.
        WebServicePool pool = new WebServicePool(requestId, resultHandler, "json", map2Json(map), "http://soapns.example", YYGYContants.LIVESERVICE_BASE, detailMethodName);
        pool.doRequest(pool);
    }

    /**
     * 订单状态操作
     */
    private void operateOrder(int requestId, String orderId) {
        // Same request shape as the detail load, plus "type", which is read from the operationType
        // field at call time. Every caller sets that field before calling.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", this.getInfo().getUserId());
        map.put("type", operationType);
        map.put("orderId", orderId);
        WebServicePool pool = new WebServicePool(requestId, resultHandler, "json", map2Json(map), "http://soapns.example", YYGYContants.LIVESERVICE_BASE, operationMethodName);
        pool.doRequest(pool);
    }


    /**
     * Dispatches web service replies by msg.what. The raw reply string is in the message bundle
     * under "soresult".
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("soresult");
            switch (msg.what) {
                case detailRequestId:
                    // A reply counts as failed when it equals either of the two WebServiceRequest
                    // sentinels or fails YYGYContants.checkResult. On failure the error view is
                    // shown and the current orderDetail is left as it was.
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
                        loadProgress.showError(R.string.loadfail, true, false, "255");

                        // The retry hook is installed again on each failure. It switches the view
                        // back to loading and resends the detail request with id 1, the value of
                        // detailRequestId.
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                loadOrderDetail(1);
                            }
                        });

                        // Returning here skips parsing and binding, so a failed reload never
                        // replaces the order already held.
                        return;
                    }
                    loadProgress.hidden();
                    // The parser's result is cast to the detail type; bindOrderDetail does nothing
                    // if it is null.
                    orderDetail = (LiveServiceOrderDetailVo) JsonParserUtil.parseJson2Vo(result, LiveServiceOrderDetailVo.class);
                    bindOrderDetail();
                    break;
                case operationRequestId:
                    // The dialog is hidden whatever the outcome, before the result is checked.
                    loadingDialog.hide();
                    // operationType picks the message pair: "1" gives the confirm-order failure
                    // and success texts, and any other value gives the delete-order texts. Only on
                    // success does the screen report RESULT_OK to its caller and close.
                    if (checkResult(result, "1".equals(operationType) ? "确认订单失败" : "删除订单失败", "1".equals(operationType) ? "确认订单成功" : "删除订单成功")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private TextView shopNameText;


    /**
     * Fills every view from orderDetail in a fixed order. First come the basic fields and price
     * lines, then a status branch that sets the header, icons, button labels and listeners. Next a
     * refund-status pass can overwrite the header and icon, and last comes the free tag. Later
     * steps win, so the refund block must stay after the status block.
     */
    private void bindOrderDetail() {
        if (orderDetail != null) {
            // These three fields are refreshed from the server, so the rebook and review actions
            // use current values instead of the launch extras.
            isEvaluate = orderDetail.getIsEvaluate();
            serviceId = orderDetail.getServeId();
            isShowComment = orderDetail.getIsShowComment();
            // Prefixing an empty string turns a null field into the text "null" instead of passing
            // null to setText.
            serviceNameText.setText("" + orderDetail.getServeName());
            regularText.setText("规格详情：" + orderDetail.getRegular());

            // For a reserve count of "3" this reads "x3".
            regularNumText.setText("x" + orderDetail.getReserverNum());

            serviceTimeText.setText("" + orderDetail.getServiceTime());
            priceText.setText(YYGYContants.moneyFlag + orderDetail.getTotalPrice());
            locationText.setText("" + orderDetail.getAddress());
            contactText.setText(orderDetail.getContactPerson() + " " + orderDetail.getContactPhone());

            numberText.setText(orderDetail.getReserverNum());
            // Only the exact string "1" shows the badge, loaded from the price tag URL. Anything
            // else, null included, hides it.
            if ("1".equals(orderDetail.getIsPlus())) {
                plusImage.setVisibility(View.VISIBLE);
                plusImage.setImageUrl(orderDetail.getPriceTagUrl());
            } else {
                plusImage.setVisibility(View.GONE);
            }

            // The first ten characters of serviceTime are parsed as a yyyy-MM-dd day. On a parse
            // error, date stays null and the stack trace is only printed.
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = dateformat.parse(orderDetail.getServiceTime().substring(0, 10));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The contact row is hidden when there is no contact person; this method never makes
            // it visible again.
            if (StringUtil.isNull(orderDetail.getContactPerson())) {
                contactLayout.setVisibility(View.GONE);
            }
            // This is the only place the more icon gets a listener, which is why onClick can read
            // orderDetail for it.
            moreImage.setOnClickListener(this);

            // The label is the ten-character day, then the weekday from DateUtil in brackets, then
            // two spaces, then everything after the tenth character unchanged. For example, a
            // trailing " 14:00" follows the two spaces as is.
            timeText.setText("预约时间：" + orderDetail.getServiceTime().substring(0, 10) + "(" + DateUtil.getWeekOfDate(date) + ")  " + orderDetail.getServiceTime().substring(10, orderDetail.getServiceTime().length()));
            // An empty or null remark shows the "no remark yet" placeholder instead.
            if (StringUtil.isNotNull(orderDetail.getRemark())) {
                remarkText.setText(orderDetail.getRemark());
            } else {
                remarkText.setText("暂无备注");
            }

            shopNameText.setText("" + orderDetail.getShopName());
            orderNumText.setText("订单号码:" + orderDetail.getOrderNum());
            creationTimeText.setText("下单时间:" + orderDetail.getCreateTime());

            // The points lines appear only when StringUtil.isNotZero accepts the points price.
            // Then the deduction, the original price and the paid total show as three separate
            // lines, each exactly as sent by the server with no arithmetic here. priceText above
            // always shows the paid total.
            if (StringUtil.isNotZero(orderDetail.getJiFenPrice())) {
                totalPriceText.setVisibility(View.VISIBLE);
                jifenPriceText.setVisibility(View.VISIBLE);
                realPayText.setVisibility(View.VISIBLE);

                jifenPriceText.setText("积分抵扣:-" + YYGYContants.moneyFlag + orderDetail.getJiFenPrice());
                totalPriceText.setText("总价:" + YYGYContants.moneyFlag + orderDetail.getOriginalPrice());
                realPayText.setText("实付:" + YYGYContants.moneyFlag + orderDetail.getTotalPrice());

            } else {
                totalPriceText.setVisibility(View.GONE);
                jifenPriceText.setVisibility(View.GONE);
                realPayText.setVisibility(View.GONE);
            }
            logoImage.setImageUrl(orderDetail.getServicePicUrl());
            // Status codes and the labels they get: "-1" unpaid, "0" paid and awaiting merchant
            // confirmation, "1" awaiting service, "2" in service, "3" completed, "4" cancelled.
            // Any other code leaves the header and buttons as they were.
            if ("-1".equals(orderDetail.getStatus())) {
                headStateText.setText("等待买家付款");
                stateImage.setImageResource(R.drawable.wait_pay);
                stateText.setText("未付款");
                // For an unpaid order, only buttons 2 and 3 remain, for cancel (action 1) and pay
                // (action 8). The server's remaining-time text fills the header subtitle.
                moreButtonText.setVisibility(View.GONE);
                button1Text.setVisibility(View.GONE);
                button2Text.setText("取消预约");
                button3Text.setText("付款");
                headTimeText.setText("" + orderDetail.getRestTime());
                button2Text.setOnClickListener(new OrderActionListener(1));
                button3Text.setOnClickListener(new OrderActionListener(8));

            } else if ("0".equals(orderDetail.getStatus())) {
                headStateText.setText("等待商家确认");
                stateText.setText("已付款");
                moreButtonText.setVisibility(View.GONE);
                button1Text.setText("再次预约");
                button2Text.setText("取消预约");
                button3Text.setText("状态跟踪");
                stateImage.setImageResource(R.drawable.icon_liveservice_wait);
                headTimeText.setText("请您耐心等待，商家正在为您加急确认中");
                // The order number row is hidden for this status.
                orderNumLayout.setVisibility(View.GONE);
                button1Text.setOnClickListener(new OrderActionListener(3));
                button2Text.setOnClickListener(new OrderActionListener(1));
                button3Text.setOnClickListener(new OrderActionListener(2));

            } else if ("1".equals(orderDetail.getStatus())) {
                // From this status on, the consumption-code row is shown; its tap is handled in
                // onClick.
                qrCodeLayout.setVisibility(View.VISIBLE);
                headStateText.setText("等待服务");
                stateText.setText("待服务");
                moreButtonText.setVisibility(View.GONE);
                button1Text.setText("再次预约");
                button2Text.setText("取消预约");
                button3Text.setText("状态跟踪");
                stateImage.setImageResource(R.drawable.icon_liveservice_wait);
                headTimeText.setText("");
                button1Text.setOnClickListener(new OrderActionListener(3));
                button2Text.setOnClickListener(new OrderActionListener(1));
                button3Text.setOnClickListener(new OrderActionListener(2));

            } else if ("2".equals(orderDetail.getStatus())) {
                qrCodeLayout.setVisibility(View.VISIBLE);
                headStateText.setText("服务中");
                stateText.setText("服务中");
                button1Text.setText("再次预约");
                button2Text.setText("状态跟踪");
                button3Text.setText("确认完成");
                // The more row appears with the cancel icon, and tapping that icon opens the
                // cancel screen through onClick. Button 3 confirms completion (action 4).
                moreLayout.setVisibility(View.VISIBLE);
                moreImage.setImageResource(R.drawable.icon_liveservice_ordercancel);
                stateImage.setImageResource(R.drawable.icon_liveservice_wait);
                headTimeText.setText("服务满意的话麻烦亲好评哦");
                button1Text.setOnClickListener(new OrderActionListener(3));
                button2Text.setOnClickListener(new OrderActionListener(2));
                button3Text.setOnClickListener(new OrderActionListener(4));

            } else if ("3".equals(orderDetail.getStatus())) {
                qrCodeLayout.setVisibility(View.VISIBLE);
                headStateText.setText("已完成");
                stateText.setText("已完成");
                button1Text.setText("再次预约");
                button2Text.setText("状态跟踪");
                moreLayout.setVisibility(View.VISIBLE);
                // For completed orders the more icon means delete instead of cancel; onClick tells
                // them apart by status.
                moreImage.setImageResource(R.drawable.icon_liveservice_orderdelete);
                stateImage.setImageResource(R.drawable.icon_liveservice_succeed);
                headTimeText.setText("服务满意的话麻烦亲好评哦");
                // isShowComment "1" shows the review button and "0" hides it. Any other value
                // keeps the button's current visibility.
                if ("1".equals(isShowComment)) {
                    button3Text.setVisibility(View.VISIBLE);
                } else if ("0".equals(isShowComment)) {
                    button3Text.setVisibility(View.GONE);
                }
                // isEvaluate "1" means a review exists, so the button opens it (action 5).
                // Otherwise the button opens the review form (action 6).
                if ("1".equals(isEvaluate)) {
                    button3Text.setText("看评价");
                    button3Text.setOnClickListener(new OrderActionListener(5));
                } else {
                    button3Text.setText("评价");
                    button3Text.setOnClickListener(new OrderActionListener(6));
                }
                button1Text.setOnClickListener(new OrderActionListener(3));
                button2Text.setOnClickListener(new OrderActionListener(2));

            } else if ("4".equals(orderDetail.getStatus())) {
                headStateText.setText("已取消");
                stateText.setText("已取消");
                button1Text.setText("删除订单");
                button2Text.setText("状态跟踪");
                button3Text.setText("再次预约");
                stateImage.setImageResource(R.drawable.icon_liveserviec_shutdown);
                headTimeText.setText("很遗憾，您的订单已取消，您可以重新预约");
                // When a cancel reason exists, the subtitle becomes a tap target that opens a
                // dialog with the reason. The dialog's OK handler is empty.
                if (StringUtil.isNotNull(orderDetail.getCancelReason())) {
                    headTimeText.setText("预约失败：点击查看");
                    headTimeText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogWithClose.Builder builder = new DialogWithClose.Builder(LivaeServiceOrderDetail.this);
                            builder.setTitle(R.string.alertTitle)
                                    .setMessage("" + orderDetail.getCancelReason())
                                    .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create().show();
                        }
                    });
                }
                // For cancelled orders the buttons map to delete (7), state tracking (2) and
                // rebook (3).
                button1Text.setOnClickListener(new OrderActionListener(7));
                button2Text.setOnClickListener(new OrderActionListener(2));
                button3Text.setOnClickListener(new OrderActionListener(3));
            }

            // Refund status is checked for every order status and overrides the header: "3" is
            // rejected, with a tappable reason dialog; "2" is approved; "1" is pending. For
            // example, an order with status "1" and refund status "1" keeps the awaiting-service
            // buttons but shows the refund-pending header and the wait icon.
            if ("3".equals(orderDetail.getRefundStatus())) {
                headStateText.setText("商家驳回退款申请");
                stateImage.setImageResource(R.drawable.icon_liveserviec_shutdown);
                headTimeText.setText("失败原因：点击查看");
                headTimeText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogWithClose.Builder builder = new DialogWithClose.Builder(LivaeServiceOrderDetail.this);
                        builder.setTitle(R.string.alertTitle)
                                .setMessage("" + orderDetail.getRejectReason())
                                .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create().show();
                    }
                });
            } else if ("2".equals(orderDetail.getRefundStatus())) {
                headStateText.setText("商家已同意退款");
                stateImage.setImageResource(R.drawable.icon_liveservice_succeed);
            } else if ("1".equals(orderDetail.getRefundStatus())) {
                headStateText.setText("申请退款中");
                stateImage.setImageResource(R.drawable.icon_liveservice_wait);
            }

            if ("3".equals(orderDetail.getOnlinePayType())) { //是否免费  onlinePayType 3 免费
                freeText.setVisibility(View.VISIBLE);
                // The cast needs freeText's layout background to be a GradientDrawable shape. The
                // stroke is 1 pixel wide in the theme colour.
                GradientDrawable gd = (GradientDrawable) freeText.getBackground();
                gd.setStroke(1, FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
                FunctionPublic.setTextColor(freeText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
            } else {
                freeText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Carries an action code fixed at construction, so each bind can reassign a button just by
     * creating a new instance. A code with no matching case does nothing.
     */
    class OrderActionListener implements OnClickListener {
        private int actionType;

        public OrderActionListener(int actionType) {
            this.actionType = actionType;
        }

        @Override
        public void onClick(View v) {
            switch (actionType) {
                case 1:
                    //取消预约
                    Intent cancelOrderIntent = new Intent(LivaeServiceOrderDetail.this, LiveServiceCancelOrder.class);
                    cancelOrderIntent.putExtra("orderId", orderId);
                    // Cancel and write-review are started for a result. onActivityResult then
                    // reloads the detail whatever result code comes back.
                    startActivityForResult(cancelOrderIntent, 1);
                    break;
                case 2:
                    //状态跟踪
                    Intent orderDetailIntent = new Intent(LivaeServiceOrderDetail.this, LiveserviceStateTracking.class);
                    orderDetailIntent.putExtra("orderId", orderId);
                    startActivity(orderDetailIntent);
                    break;
                case 3:
                    //再次预约
                    Intent againReservationIntent = new Intent(LivaeServiceOrderDetail.this, FreeShopDetail.class);
                    // serviceId is the value from the last bind, not necessarily the launch extra.
                    againReservationIntent.putExtra("serviceId", serviceId);
                    startActivity(againReservationIntent);
                    break;
                case 4:
                    //确认完成
                    operationType = "1";
                    operationType = "1";
                    DialogTwoBtn.Builder builder = new DialogTwoBtn.Builder(LivaeServiceOrderDetail.this);
                    builder.setTitle(R.string.alertTitle)
                            .setMessage("状态更改后将无法改变，您确定要改变该订单状态吗？")
                            .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // The loading dialog is shown first so it is visible while the
                                    // request is out; ResultHandler hides it.
                                    loadingDialog.show();
                                    operateOrder(operationRequestId, orderId);
                                }
                            }
                            ).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }
                    ).create().show();
                    break;
                case 5:
                    //查看评价
                    Intent freeshop2CommentDetailIntent = new Intent(
                            LivaeServiceOrderDetail.this, LiveServiceCheckSingleComm.class);
                    freeshop2CommentDetailIntent.putExtra("orderId", orderId);
                    startActivity(freeshop2CommentDetailIntent);
                    break;
                case 6:
                    //评价
                    Intent serviceOrderCommentItemIntent = new Intent(
                            LivaeServiceOrderDetail.this, LiveserviceCommDetail.class);
                    serviceOrderCommentItemIntent.putExtra("orderId", orderId);
                    startActivityForResult(serviceOrderCommentItemIntent, 1);
                    break;
                case 7:
                    //删除订单
                    operationType = "2";
                    // The delete flow matches the confirm flow above, with operationType "2", so
                    // the reply shows the delete texts.
                    DialogTwoBtn.Builder builder2 = new DialogTwoBtn.Builder(LivaeServiceOrderDetail.this);
                    builder2.setTitle(R.string.alertTitle)
                            .setMessage("删除后将无法恢复该订单，您确定要删除该订单吗？")
                            .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    loadingDialog.show();
                                    operateOrder(operationRequestId, orderId);
                                }
                            }
                            ).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }
                    ).create().show();
                    break;

                case 8:
                    //付款
                    Intent freeshopPaymentIntent = new Intent(LivaeServiceOrderDetail.this, LiveServiceOnlinePayment.class);
                    freeshopPaymentIntent.putExtra("orderId", orderId);
                    // isFree is always "0" on this path.
                    freeshopPaymentIntent.putExtra("isFree", "0");
                    startActivity(freeshopPaymentIntent);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning child triggers a reload, whatever its resultCode. Android calls onResume
        // after onActivityResult, so a return from a for-result screen sends two detail requests.
        super.onActivityResult(requestCode, resultCode, data);
        loadOrderDetail(detailRequestId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume covers the first load after onCreate and returns from screens
        // started without a result, such as payment or state tracking.
        loadOrderDetail(detailRequestId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.liveservice_orderdetail_btn_back://返回
                finish();
                break;
            case R.id.liveservice_appointment_detail_iv_more:
                // Status "2" opens the cancel screen for a result; status "3" asks for
                // confirmation before deleting. Any other status does nothing.
                if ("2".equals(orderDetail.getStatus())) {//取消预约
                    Intent intent = new Intent(this, LiveServiceCancelOrder.class);
                    intent.putExtra("orderId", orderId);
                    startActivityForResult(intent, 1);
                } else if ("3".equals(orderDetail.getStatus())) {//删除订单
                    DialogTwoBtn.Builder builder = new DialogTwoBtn.Builder(this);
                    builder
                            .setTitle(R.string.alertTitle)
                            .setMessage("删除后将无法恢复该订单，您确定要删除该订单吗？")
                            .setPositiveButton(
                                    R.string.alertYES,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            loadingDialog.show();
                                            // Here operationType is set inside the positive
                                            // handler, which is still before operateOrder reads
                                            // it.
                                            operationType = "2";
                                            operateOrder(operationRequestId, orderId);
                                        }
                                    }
                            )
                            .setNegativeButton(
                                    R.string.alertNO,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                        }
                                    }
                            )
                            .create().show();
                }
                break;
            case R.id.liveservice_appointment_detail_ll_contactshop:
                // A null user id leads to the login screen given by YYGYContants instead of the
                // chat.
                if (this.getInfo().getUserId() != null) {
                    // Chat needs the merchant's JID user name from the loaded order; without it,
                    // only an error toast appears.
                    if (orderDetail != null && StringUtil.isNotNull(orderDetail.getServiceJIDUserName())) {
                        ServerInfoVo info = new ServerInfoVo();
                        info.setId(orderDetail.getServiceId());
                        info.setServiceHeadFace(orderDetail.getServiceHeadFace());
                        info.setServerJid(orderDetail.getServiceJIDUserName());
                        info.setServiceName(orderDetail.getServiceUserNickName());
                        info.setIdType(1);
                        Intent it = new Intent(mContext, XChatAct.class);
                        it.putExtra(XChatAct.REQUEST_FROM_PARAM, XChatAct.REQUEST_FORM_PAGE);
                        it.putExtra(XChatAct.SERVER_INFO_PARAM, info);
                        startActivity(it);
                    } else {
                        initToast("数据初始化错误");
                    }

                } else {
                    startActivity(new Intent(this, YYGYContants.getLoginClass()));
                }
                break;
            case R.id.liveservice_appointment_detail_ll_more:
                //点击更多，显示取消订单
                if (moreImage.getVisibility() == View.VISIBLE) {
                    moreImage.setVisibility(View.INVISIBLE);
                } else {
                    moreImage.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.liveservice_appointment_ll_qrcode:
                //查看消费码
                ArrayList<BuyComsuptionCodeVo> codeList = new ArrayList<>();

                BuyComsuptionCodeVo vo1 = new BuyComsuptionCodeVo();
                vo1.setConsumerCode("" + orderId);
                if ("3".equals(orderDetail.getStatus())) {
                    vo1.setIsUse("1");//全部都已使用，显示已核销
                } else {
                    vo1.setIsUse("0");
                }
                codeList.add(vo1);

                DialogWithViewPager.Builder codeBuilder = new DialogWithViewPager.Builder(this);
                DialogWithViewPager dialog = codeBuilder.create();

                // Gravity is set on the created dialog's window before show, so the dialog opens
                // centred.
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.setViewPager(codeList, "1");
                dialog.show();
                break;
        }

    }

}
