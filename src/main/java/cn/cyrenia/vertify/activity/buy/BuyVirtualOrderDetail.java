/*
 * Shows one virtual (code-based) order named by the "orderId" extra, loads it from a web service,
 * and offers pay, cancel, delete, refund, comment, navigation, group-detail and share actions on
 * it. Every network request and both Alipay worker threads post their reply to the one
 * OrderDetailHandler, keyed by msg.what codes 1, 2, 3, 5, 6, 7, 8, 9 and 10; the detail reply
 * fills orderVo and orderVoList, and bindOrderData turns them into views and button visibility.
 * Alipay runs pay button → checkExistZFB → case 8 → requestZfbSign(5) → payZFB → case 7 →
 * requestOrderState(6). WeChat runs requestWeixinSign(9) → weiXinPay, and its outcome comes back
 * as a broadcast to payResultReceiver, which also asks for the order state with code 6. orderVo,
 * orderVoList and payMethod are shared by the handler and the click code, and most clicks need the
 * detail reply to have arrived first.
 */
package cn.cyrenia.vertify.activity.buy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.location.Location;
import cn.cyrenia.mcd.util.location.NativeDialog;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyComsuptionCodeVo;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;
import cn.cyrenia.mcd.vo.buy.BuySignVo;
import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;
import cn.cyrenia.mcd.vo.buy.GroupDetailShareVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.PayResult;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.DialogWithViewPager;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.share.ShareAct;
import cn.cyrenia.vertify.network.request.HttpPostRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 虚拟订单详情
 */
public class BuyVirtualOrderDetail extends AppBaseAct implements
        OnClickListener {
    /**
     * The single receiver for every request below. initViews creates it, and onCreate runs
     * initViews before the first request.
     */
    private OrderDetailHandler handler;
    private LoadDataProgress loadProgress;

    /**
     * Web service method names. Each is passed to WebServicePool together with a sub-URL constant.
     */
    private final String orderDetailMethod = "order_sd_virtual"; // 订单详情
    private final String cancelOrderMethod = "cancelOrder_sd";// 取消订单
    private final String receiptMethod = "receipt";
    private final String groupShareUrlMethod = "getGroupBuyingShareUrl";
    /**
     * These codes come back as msg.what in OrderDetailHandler. The literals 5 to 9 are also used
     * there, so a new code must avoid 1, 2, 3, 5, 6, 7, 8, 9 and 10. Activity request codes passed
     * to startActivityForResult are a separate number space.
     */
    private final int getOrderRequestCode = 1;
    private final int cancelRequestCode = 2;
    private final int deleteRequestCode = 3;
    private final int shareRequestCode = 10;

    // 基本信息
    private TextView titleText;
    private TextView numberText;
    private TextView priceText;
    private TextView useCountText;
    private TextView validateText;
    private TextView groupNumText;
    private TextView contactText;
    private TextView addressText;
    private TextView validateTimeText;
    private TextView useTimeText;
    private TextView useRuleText;
    private TextView remarkText;
    private RemoteImageView productImage;
    private LinearLayout consumeCodeContainer;
    private LinearLayout productDetailLayout;

    // 订单信息
    private TextView statusText;
    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView totalPriceText;
    private TextView realPriceText;
    private TextView payZfbText;
    private TextView payWxText;
    private TextView payTypeText;
    private TextView dayUseTimeText;
    private LinearLayout consumeCodeLayout;
    private RelativeLayout payZfbLayout;
    private RelativeLayout payWxLayout;
    private RelativeLayout topMenuLayout;
    private LinearLayout jifenLayout;
    private TextView jifenPriceText;

    private LinearLayout bottomLayout;
    private Button payButton;
    private Button deleteButton;
    private Button cancelButton;
    private Button commentButton;
    private Button receiveButton;
    private Button refundButton;
    private Button backButton;
    private ImageView addressIcon, phoneIcon;
    // 查看拼团详情
    private Button groupDetailButton;
    // 拼团分享
    private Button shareButton;
    // 拼团链接实体类
    private GroupDetailShareVo groupShareVo;

    /**
     * Taken from the launching Intent, not from the server reply. bindOrderData uses it only to
     * relabel and recolor the consumption codes, while the refund button reads
     * orderVo.getRefundStatus().
     */
    private String refundStatus;

    private String orderId;
    /**
     * Null until the first detail reply is parsed. The click cases that read orderVo or
     * orderVoList throw NullPointerException if used before that.
     */
    private BuyOrderVo orderVo;
    /**
     * The same reply parsed as a list. bindOrderData and the refund click read only element 0, so
     * the list must not be empty.
     */
    private ArrayList<BuyOrderVo> orderVoList;

    /**
     * Not reset between binds. For an unpaid order, bindOrderData sets 1 when Alipay is offered
     * and sets 2 only while it is still -1.
     */
    private int payMethod = -1;// 选择的在线支付方式:-1未选择,1支付宝,2微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyvirtualorderdetail);
        loadDialog = HQCHApplication.createLoadingDialog(this, R.string.loaddata);
        orderId = getIntent().getStringExtra("orderId");
        // Registered before the orderId check, so the unregisterReceiver in onDestroy always has a
        // matching registration, even when the activity finishes at once.
        registerReceiver(payResultReceiver, new IntentFilter(
                "cn.cyrenia.weixinpayresult"));
        refundStatus = getIntent().getStringExtra("refundStatus");
        // Returning here skips initViews, so no view field is touched for an order that cannot be
        // loaded.
        if (orderId == null) {
            finish();
            return;
        }
        initViews();
        // The reply is handled by case getOrderRequestCode, which binds the screen or shows a
        // retry view.
        requestOrderDetail(getOrderRequestCode);
        // Runs after initViews because it reads topMenuLayout and backButton, which are null
        // before that.
        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext,backButton,R.drawable.t_back_new,R.drawable.black_back);
    }

    /**
     * Looks up all views and hides every action button, so that only bindOrderData decides which
     * of them appear. It routes every click to this activity's onClick.
     */
    private void initViews() {
        handler = new OrderDetailHandler();
        topMenuLayout = (RelativeLayout)findViewById(R.id.buy_rel_topmenubg);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        titleText = (TextView) findViewById(R.id.virtual_order_detail_title);
        numberText = (TextView) findViewById(R.id.virtual_order_detail_number);
        priceText = (TextView) findViewById(R.id.virtual_order_detail_price);
        useCountText = (TextView) findViewById(R.id.virtual_order_detail_usecount);
        validateText = (TextView) findViewById(R.id.virtual_order_detail_validate);
        contactText = (TextView) findViewById(R.id.virtual_order_detail_contact); //门店电话
        addressText = (TextView) findViewById(R.id.virtual_order_detail_address);//门店地址
        validateTimeText = (TextView) findViewById(R.id.virtual_order_detail_validate_time);
        useTimeText = (TextView) findViewById(R.id.virtual_order_detail_usetime); //订单使用日期
        useRuleText = (TextView) findViewById(R.id.virtual_order_detail_userule);
        orderNumText = (TextView) findViewById(R.id.virtual_order_detail_ordernum);
        orderTimeText = (TextView) findViewById(R.id.virtual_order_detail_ordertime);
        totalPriceText = (TextView) findViewById(R.id.virtual_order_detail_order_totalprice);
        realPriceText = (TextView) findViewById(R.id.virtual_order_detail_realprice);
        productImage = (RemoteImageView) findViewById(R.id.virtual_order_detail_img);
        consumeCodeContainer = (LinearLayout) findViewById(R.id.buy_virtual_consume_code_root);
        payTypeText = (TextView) findViewById(R.id.buy_orderdetail_virtual_tv_paytype);
        dayUseTimeText = (TextView) findViewById(R.id.virtual_order_detail_dayusetime);
        payZfbLayout = (RelativeLayout) findViewById(R.id.buy_orderdetail_virtual_rel_payzhifubao);
        payWxLayout = (RelativeLayout) findViewById(R.id.buy_orderdetail_virtual_rel_weixin);
        payZfbText = (TextView) findViewById(R.id.buy_orderdetail_virtual_tv_payzhifubao);
        payWxText = (TextView) findViewById(R.id.buy_orderdetail_virtual_tv_weixin);
        addressIcon = (ImageView) findViewById(R.id.virtual_order_detail_iv_address);
        phoneIcon = (ImageView) findViewById(R.id.virtual_order_detail_iv_phone);
        productDetailLayout = (LinearLayout) this
                .findViewById(R.id.virtual_order_detail_product_detail);
        consumeCodeLayout = (LinearLayout) findViewById(R.id.buy_virtual_consumecode_ll);
        remarkText = (TextView) findViewById(R.id.virtual_order_detail_remaek); //备注信息
        // button
        groupDetailButton = (Button) this.findViewById(R.id.buy_virtualorderdetail_btn_groupbuydetail);
        shareButton = (Button) this.findViewById(R.id.buy_virtualorderdetail_btn_share);

        // group
        bottomLayout = (LinearLayout) findViewById(R.id.buy_orderdetail_virtual_ll_bottom);
        statusText = (TextView) findViewById(R.id.buy_orderdetail_tv_status);
        deleteButton = (Button) findViewById(R.id.buy_orderdetail_virtual_btn_delete);
        cancelButton = (Button) findViewById(R.id.buy_orderdetail_virtual_btn_cancel);
        commentButton = (Button) findViewById(R.id.buy_orderdetail_virtual_btn_comment);
        receiveButton = (Button) findViewById(R.id.buy_orderdetail_virtual_btn_surereceive);
        payButton = (Button) findViewById(R.id.buy_orderdetail_virtual_btn_pay);
        refundButton = (Button) findViewById(R.id.buy_orderdetail_virtual_btn_refund);

        backButton = (Button) this.findViewById(R.id.buy_virtualorderdetail_btn_back);
        // 拼团数量
        groupNumText = (TextView) findViewById(R.id.virtual_order_detail_groupnum);

        jifenLayout = (LinearLayout) findViewById(R.id.virtual_order_detail_order_ll_jifen);
        jifenPriceText = (TextView) findViewById(R.id.virtual_order_detail_order_jifenprice);
        // Hidden until a reply shows a point deduction or an order state that calls for the
        // button.
        jifenLayout.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        commentButton.setVisibility(View.GONE);
        receiveButton.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
        refundButton.setVisibility(View.GONE);
        // 查看拼团详情
        groupDetailButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);

        // Adds pressed-state feedback to the action buttons only.
        ButtonColorFilter.setButtonFocusChanged(deleteButton);
        ButtonColorFilter.setButtonFocusChanged(cancelButton);
        ButtonColorFilter.setButtonFocusChanged(commentButton);
        ButtonColorFilter.setButtonFocusChanged(receiveButton);
        ButtonColorFilter.setButtonFocusChanged(payButton);
        ButtonColorFilter.setButtonFocusChanged(refundButton);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        receiveButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The phone, address, product and payment rows use the same onClick switch on view id as
        // the buttons.
        contactText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        addressIcon.setOnClickListener(this);
        productDetailLayout.setOnClickListener(this);
        payWxLayout.setOnClickListener(this);
        payZfbLayout.setOnClickListener(this);

        groupDetailButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * 取消订单
     *
     * @param orderId 订单id
     */
    public void cancel(String orderId, int operateId) {
        this.createMsgDialog("温馨提示", "确定取消该订单?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 1 is matched in onActivityResult. Any other code there reloads the
                // order detail instead.
                Intent it = new Intent(mContext, BuySelectRemark.class);
                it.putExtra("operatetype", BuyBaseParam.OPERATE_GET_REASON);
                startActivityForResult(it, 1);
            }
        });
    }

    /**
     * Needs orderVo for the managerOrderId. The reply arrives in handler case shareRequestCode.
     */
    private void requestShareUrl(int operateID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", HQCHApplication.CLIENT_FLAG);
        params.put("memberId", getInfo().getUserId());
        params.put("managerOrderId", orderVo.getManagerOrderId());
        WebServicePool pool = new WebServicePool(operateID, handler, "json",
                PublicUtil.map2Json(params), "http://ws.service.example",
                YYGYContants.GROUP_BUYING, groupShareUrlMethod);
        pool.doRequest(pool);
    }

    /**
     * 取消订单
     *
     * @param orderId 订单id
     */
    private void requestCancelOrder(int operateId, String orderId, String reason) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("reason", reason);
        params.put("memberId", getInfo().getUserId());
        params.put("id", orderId);

        WebServicePool pool = new WebServicePool(operateId, handler, "json",
                map2Json(params), "http://ws.service.example",
                YYGYContants.BUY_SUBURL_BUSINESS, cancelOrderMethod);
        pool.doRequest(pool);
    }

    /**
     * 删除订单
     */
    private void requestDeleteOrder(int operateId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("memberId", getInfo().getUserId());
        params.put("appId", HQCHApplication.CLIENT_FLAG);
        HttpPostRequestPool mPost = new HttpPostRequestPool(operateId, YYGYContants.BUY_DEL_ORDER,
                handler, PublicUtil.map2Json(params));
        mPost.doRequest(mPost);

    }

    /**
     * 获取支付宝信息
     *
     * @param operateId
     */
    private void requestZfbSign(int operateId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);

        params.put("memberId", getInfo().getUserId());
        params.put("appId", HQCHApplication.CLIENT_FLAG);
        HttpPostRequestPool mPost = new HttpPostRequestPool(operateId,
                YYGYContants.BUY_GET_SIGN_ZHIFUBAO, handler, PublicUtil.map2Json(params));
        mPost.doRequest(mPost);

    }

    /**
     * 获取微信签名
     *
     * @param operateId
     */
    private void requestWeixinSign(int operateId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);

        params.put("memberId", getInfo().getUserId());
        params.put("appId", HQCHApplication.CLIENT_FLAG);
        HttpPostRequestPool mPost = new HttpPostRequestPool(operateId,
                YYGYContants.BUY_GET_SIGN_WEIXIN, handler, PublicUtil.map2Json(params));
        mPost.doRequest(mPost);

    }

    /**
     * 获取订单状态
     */
    private void requestOrderState(int operateId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);

        params.put("memberId", getInfo().getUserId());
        params.put("appId", HQCHApplication.CLIENT_FLAG);
        HttpPostRequestPool mPost = new HttpPostRequestPool(operateId,
                YYGYContants.BUY_GET_SERVER_ORDERSTATE, handler, PublicUtil.map2Json(params));
        mPost.doRequest(mPost);

    }

    /**
     * Used for the first load, for the retry button on load failure and after the refund screen
     * returns.
     */
    private void requestOrderDetail(int operateId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", HQCHApplication.CLIENT_FLAG);
        params.put("memberId", getInfo().getUserId());
        params.put("id", orderId);
        // The flag is sent as given and no branch in this class depends on it.
        params.put("isNeedPostage", "1");
        WebServicePool pool = new WebServicePool(operateId, handler, "json",
                map2Json(params), "http://ws.service.example", YYGYContants.BUY_SUBURL_BUSINESS,
                orderDetailMethod);
        pool.doRequest(pool);
    }

    public void payZFB(final int msgWhat, String signStr, String sign) {
        // 完整的符合支付宝参数规范的订单信息
        sign = sign.replace(" ", "+");
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Appends the quoted sign and the RSA sign type to the order string from the server. For
        // signStr "a=1", this gives a=1&sign="…"&sign_type="RSA".
        final String payInfo = signStr + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(BuyVirtualOrderDetail.this);
                // 调用支付接口
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = msgWhat;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 构造支付宝PayTask后直接通知handler继续支付
    public void checkExistZFB(final int msgWhat) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                new PayTask(BuyVirtualOrderDetail.this);
                Message msg = new Message();
                msg.what = 8;
                msg.obj = true;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Needs orderVo set, orderVoList with a first element, and orderVo.getItem() non-empty (read
     * at the end). It can run more than once, after a reload or a payment check, so the code list
     * is rebuilt from scratch.
     */
    private void bindOrderData() {
        // Clears cells from an earlier bind so that codes are not listed twice.
        consumeCodeContainer.removeAllViews();
        if (orderVo.getConsumptionCode() != null
                && orderVo.getConsumptionCode().size() != 0) {
            // Inflates one cell per consumption code. The label, strike-through and color depend
            // on that code's use flag and on the screen-wide refundStatus.
            for (int i = 0; i < orderVo.getConsumptionCode().size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View cell = inflater.inflate(R.layout.consumption_code_cell, null);
                TextView codeNoText = (TextView) cell.findViewById(R.id.consumption_cell_codeNo);
                final TextView codeText = (TextView) cell.findViewById(R.id.consumption_cell_code);
                ImageView codeOfQRIV = (ImageView) cell.findViewById(R.id.consumption_cell_iv_qrcode);
                //因为控件数组对应列表数组，当把此作用域变量加上final后，外部类可以引用得到
                final int position = i;
                codeOfQRIV.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The pager dialog gets a one-element list, so it shows only the tapped
                        // code.
                        ArrayList<BuyComsuptionCodeVo> listData = new ArrayList<BuyComsuptionCodeVo>();
                        listData.add(orderVo.getConsumptionCode().get(position));
                        DialogWithViewPager dialog = new DialogWithViewPager.Builder(BuyVirtualOrderDetail.this).create();
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        dialog.setViewPager(listData, "2");//使用二维码
                        dialog.show();
                    }
                });

                TextView useStateText = (TextView) cell.findViewById(R.id.consumption_cell_use_state);
                // A "0" is always prefixed to the index. The first code shows "编码01:" and the
                // twelfth "编码012:".
                codeNoText.setText("编码0" + (i + 1) + ":");
                codeText.setText(" "
                        + orderVo.getConsumptionCode().get(i).getConsumerCode());
                // Only "1" counts as used. Any other value, including null, is shown as unused in
                // green.
                if ("1".equals(orderVo.getConsumptionCode().get(i).getIsUse())) {
                    useStateText.setText("已使用");
                    codeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    codeText.setTextColor(FunctionPublic.convertColor("#999999"));
                } else {
                    useStateText.setText("未使用");
                    useStateText.setTextColor(FunctionPublic.convertColor("#5BD385"));
                }

                //如果是退款的券码颜色
                if ("1".equals(refundStatus) || "2".equals(refundStatus) || "3".equals(refundStatus)) {
                    useStateText.setText("申请退款");
                    useStateText.setTextColor(FunctionPublic.convertColor("#F85F4F"));
                    codeText.setTextColor(FunctionPublic.convertColor("#999999"));
                }
                //商家驳回
                if ("4".equals(refundStatus)) {
                    useStateText.setText("已驳回");
                    useStateText.setTextColor(FunctionPublic.convertColor("#F85F4F"));
                    codeText.setTextColor(FunctionPublic.convertColor("#999999"));
                }
                //已退款
                if ("5".equals(refundStatus)) {
                    useStateText.setText("已退款");
                    useStateText.setTextColor(FunctionPublic.convertColor("#F85F4F"));
                    codeText.setTextColor(FunctionPublic.convertColor("#999999"));
                }

                consumeCodeContainer.addView(cell);
            }

        }

        // Guards only against a null first element. An empty list still throws
        // IndexOutOfBoundsException from get(0).
        if (orderVoList.get(0) != null) {
            productImage.setImageUrl(orderVoList.get(0).getPicPath());
            titleText.setText(orderVoList.get(0).getTitle());
            // With number 2 and price 9.9 the row reads "2 x " followed by the currency sign and
            // 9.9.
            numberText.setText(orderVoList.get(0).getNumber() + " x ");
            priceText.setText(YYGYContants.moneyFlag
                    + orderVoList.get(0).getPrice());
        }
        // A null or empty shop address or phone is shown as "无". onClick still dials or navigates
        // with the raw values.
        if(StringUtil.isNotNull(orderVo.getShopAddress())){
            addressText.setText(orderVo.getShopAddress());
        }else{
            addressText.setText("无");
        }
        if(StringUtil.isNotNull(orderVo.getShopPhone())){
            contactText.setText(orderVo.getShopPhone());
        }else{
            contactText.setText("无");
        }
        validateTimeText.setText(orderVo.getValidDate());
        useTimeText.setText(orderVo.getUseTime());
        // Concatenating with "" gives a String for the TextView. A null time slot is shown as the
        // text "null".
        dayUseTimeText.setText(orderVo.getVirtualTimeSlot() + "");
        try {
            // The use rule arrives URL-encoded and is decoded as UTF-8, so "%E4%BD%BF" becomes a
            // Chinese character and "+" becomes a space. A null rule is shown as empty text.
            useRuleText.setText(orderVo.getUseRule() == null ? "" : URLDecoder.decode(orderVo.getUseRule(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        orderNumText.setText(orderVo.getOrderNumber());
        orderTimeText.setText(orderVo.getClinchTime());

        // The first line shows the original price and the second the amount actually charged, both
        // prefixed with the currency sign.
        totalPriceText.setText(YYGYContants.moneyFlag + orderVo.getOriginalPrice());
        realPriceText.setText(YYGYContants.moneyFlag + orderVo.getTotalPrice());
        validateText.setText("(有效期至" + orderVo.getUsevalidDate() + ")");
        //如果积分抵用金额不为空
        if (orderVo != null && StringUtil.isNotNull(orderVo.getJiFenPrice())) {
            jifenLayout.setVisibility(View.VISIBLE);
            jifenPriceText.setText("-" + YYGYContants.moneyFlag + orderVo.getJiFenPrice());
        } else {
            jifenLayout.setVisibility(View.GONE);
        }


        // Sets how an already-paid order was paid. Comparing through ""+ works whether
        // getOnlinePaySuccessType returns a number or a String. Any value other than 1 shows the
        // WeChat panel. Both marks are made non-clickable because the choice is fixed. Case 1 of
        // the switch below redoes this for unpaid orders.
        if (orderVo.getType() == 0) {// 到店扫码
            payTypeText.setText(R.string.buy_payoffline);
        } else {
            payTypeText.setText(R.string.buy_payonline);// 在线支付
            if ("1".equals("" + orderVo.getOnlinePaySuccessType())) {// 支付宝
                payZfbLayout.setVisibility(View.VISIBLE);
                payWxLayout.setVisibility(View.GONE);
                payZfbText.setBackgroundResource(R.drawable.p_checksel);
                payZfbText.setClickable(false);
                payWxText.setBackgroundResource(R.drawable.p_nochecksel);
                payWxText.setClickable(false);
            } else {
                payZfbLayout.setVisibility(View.GONE);
                payWxLayout.setVisibility(View.VISIBLE);
                payWxText.setBackgroundResource(R.drawable.p_checksel);
                payZfbText.setClickable(false);
                payZfbText.setBackgroundResource(R.drawable.p_nochecksel);
                payWxText.setClickable(false);
            }
        }

        // Any refund status other than "0", null included, shows the refund button. The status
        // cases below and the group check at the end can hide it again.
        if (!"0".equals(orderVo.getRefundStatus())) {
            refundButton.setVisibility(View.VISIBLE);
        }

        // Only the delete button and the bottom bar are reset here. Other buttons keep whatever
        // initViews or an earlier bind left them as, unless a case below changes them.
        deleteButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        switch (FunctionPublic.str2int(orderVo.getVirtualStatus())) {
            case -1://服务端返回错误状态（等待支付、交易成功、完成）有效之外的状态
                consumeCodeLayout.setVisibility(View.GONE);
                break;
            case 1:// 等待付款或付款中
                cancelButton.setVisibility(View.VISIBLE); //取消订单
                payButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                refundButton.setVisibility(View.GONE);
                receiveButton.setVisibility(View.GONE);
                consumeCodeLayout.setVisibility(View.GONE);
                if (orderVo.getType() == 0) {// 到店扫码
                    payTypeText.setText(R.string.buy_payoffline);
                } else {
                    payTypeText.setText(R.string.buy_payonline);// 在线支付
                    // Pay type 3 offers both methods with Alipay preselected (payMethod 1), type 1
                    // offers only Alipay, and type 2 only WeChat. WeChat is preselected only if
                    // payMethod is still -1.
                    if (orderVo.getOnlinePayType() == 1
                            || orderVo.getOnlinePayType() == 3) {// 支付宝
                        payZfbLayout.setVisibility(View.VISIBLE);
                        payZfbLayout.setClickable(true);
                        payMethod = 1;
                        payZfbText
                                .setBackgroundResource(R.drawable.p_checksel);
                        payWxText
                                .setBackgroundResource(R.drawable.p_nochecksel);
                    } else {
                        payZfbLayout.setVisibility(View.GONE);
                    }
                    if (orderVo.getOnlinePayType() == 2
                            || orderVo.getOnlinePayType() == 3) {// 微信
                        payWxLayout.setVisibility(View.VISIBLE);
                        payWxLayout.setClickable(true);
                        if (payMethod == -1) {
                            payMethod = 2;
                            payZfbText
                                    .setBackgroundResource(R.drawable.p_nochecksel);
                            payWxText
                                    .setBackgroundResource(R.drawable.p_checksel);
                        }

                    } else {
                        payWxLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:// 交易成功(可退款)
                refundButton.setVisibility(View.VISIBLE);
                // For example, a use count of 2 shows "(2张可用)" next to the title.
                useCountText.setText("(" + orderVo.getUseCount() + "张可用)");
                break;
            case 3:// 已完成
                deleteButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                refundButton.setVisibility(View.GONE);
                break;
            case 4:// 其他状态，显示申请退款按钮
                refundButton.setVisibility(View.VISIBLE);
                break;
            case 5:// 退款
                refundButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                break;
            case 8:// 拼单
                groupDetailButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                refundButton.setVisibility(View.GONE);
                // For an in-store scan group order, the whole bottom bar is hidden along with the
                // group buttons.
                if (orderVo.getType() == 0) {
                    bottomLayout.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
        // Runs after the switch, so a first item whose group status is "3" hides refund in every
        // order state. It needs getItem() to have at least one element.
        if ("3".equals(orderVo.getItem().get(0).getGroupStatus())) {
            refundButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_virtualorderdetail_btn_back:
                finish();
                break;
            case R.id.buy_orderdetail_virtual_btn_cancel:
                // 取消订单
                cancel(orderId, cancelRequestCode);
                break;
            case R.id.buy_orderdetail_virtual_btn_delete:
                // 删除订单
                this.createMsgDialog("温馨提示", "确认删除该订单?", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed in handler case deleteRequestCode when the reply
                        // arrives.
                        loadDialog.show();
                        requestDeleteOrder(deleteRequestCode);
                    }
                });
                break;
            case R.id.buy_orderdetail_virtual_btn_comment:

                // 去评论
                startActivity(new Intent(BuyVirtualOrderDetail.this, BuyProCommentList.class));
                break;

            case R.id.buy_orderdetail_virtual_btn_refund:
                // 申请退款
                Intent intent = new Intent(this, BuyRefundApplyAct.class);
                // Puts the order id into the vo as well, so the refund screen has it both inside
                // orderVo and as a separate extra. Request code 2 returns through
                // onActivityResult, which reloads the detail.
                orderVo.setId(orderId);
                intent.putExtra("groupId", orderVoList.get(0).getGroupId());
                intent.putExtra("orderVo", orderVo);
                intent.putExtra("orderId", orderId);
                this.startActivityForResult(intent, 2);
                break;
            case R.id.buy_orderdetail_virtual_btn_pay:
                // payMethod 1 starts the Alipay chain through handler cases 8, 5 and 7. payMethod
                // 2 asks for a WeChat sign, which goes to case 9.
                loadDialog.show();
                if (payMethod == 1) { // 支付宝付款
                    this.checkExistZFB(8);
                } else if (payMethod == 2) { // 微信支付
                    requestWeixinSign(9);
                } else {
                    initToast("请选择支付方式", 0);
                }

                break;
            case R.id.buy_orderdetail_virtual_rel_weixin:
                // Manual switch between the two offered methods. Only the selection marks and
                // payMethod change.
                payMethod = 2;
                payZfbText.setBackgroundResource(R.drawable.p_nochecksel);
                payWxText.setBackgroundResource(R.drawable.p_checksel);
                break;
            case R.id.buy_orderdetail_virtual_rel_payzhifubao:
                payMethod = 1;
                payZfbText.setBackgroundResource(R.drawable.p_checksel);
                payWxText.setBackgroundResource(R.drawable.p_nochecksel);

                break;
            case R.id.virtual_order_detail_iv_phone:
            case R.id.virtual_order_detail_contact://门店电话
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderVo.getShopPhone()));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.virtual_order_detail_address:
            case R.id.virtual_order_detail_iv_address:
                // 如果商家的位置信息与本地的位置信息都不为空
                if (StringUtil.isNotNull(orderVo.getShopLocation())
                    && (YYGYContants.LOCATION != null)) {

                    // Both strings are split on ",", and the second part becomes the first
                    // constructor argument. "116.4,39.9" gives Location(39.9, 116.4, ...). A value
                    // without a comma or with a non-numeric part throws from the split index or
                    // parseDouble.
                    Location myLocation = new Location(
                            Double.parseDouble(YYGYContants.LOCATION
                                    .split(",")[1]), Double
                            .parseDouble(YYGYContants.LOCATION
                                    .split(",")[0]), "我的位置");
                    Location targetLocation = new Location(
                            Double.parseDouble(orderVo.getShopLocation()
                                    .split(",")[1]),
                            Double.parseDouble(orderVo.getShopLocation()
                                    .split(",")[0]), "" + orderVo.getShopAddress());
                    new NativeDialog(BuyVirtualOrderDetail.this,
                            myLocation, targetLocation).show();
                } else {
                    Toast.makeText(BuyVirtualOrderDetail.this, "商家暂不支持",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.virtual_order_detail_product_detail:
                // 跳转至商品详情
                Intent intent2 = new Intent(HQCHApplication.mainActivity,BuyProductDetail.class);
                intent2.putExtra("id",orderVo.getVirtualProductId());
                startActivity(intent2);
                break;
            case R.id.buy_virtualorderdetail_btn_groupbuydetail:// 在团详情
                Intent intent3 = new Intent(this, GroupBuyDetail.class);
                intent3.putExtra("groupProductId", orderVo.getGroupProductId());
                intent3.putExtra("managerOrderId", orderVo.getManagerOrderId());
                // Tells the group-detail screen that it was opened from an order.
                intent3.putExtra("isOrder", "1");
                startActivity(intent3);
                break;
            case R.id.buy_virtualorderdetail_btn_share:// 分享在团详情
                // The dialog is hidden in handler case shareRequestCode, which opens the share
                // screen if the reply parses.
                loadDialog.show();
                requestShareUrl(shareRequestCode);
                break;
        }
    }

    /**
     * Receives the "cn.cyrenia.weixinpayresult" broadcast registered in onCreate. An "msg" extra
     * of 0, or a missing extra (which also reads as 0), counts as success. The order state is then
     * confirmed on the server through handler case 6.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getIntExtra("msg", 0) == 0) {
                    // 以服务端订单状态为准
                    loadDialog.show();
                    requestOrderState(6);

                } else {
                    initToast("支付失败,请重试", 0);
                }
            }

        }
    };

    @Override
    public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {

        if (_requestCode == 1) {
            String reasonRemark = null;
            if (_data != null) {
                reasonRemark = _data.getStringExtra("remark");
            }

            loadDialog.show();
            requestCancelOrder(cancelRequestCode, orderId, reasonRemark);
        } else {//申请退款后
            requestOrderDetail(getOrderRequestCode);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, which happens even when the activity finishes
        // at once.
        unregisterReceiver(payResultReceiver);
    }

    /**
     * 分享
     */
    private void shareGroupBuy() {
        loadDialog.hide();
        Intent it = new Intent(BuyVirtualOrderDetail.this, ShareAct.class);
        Bundle bl = new Bundle();
        bl.putString("content", groupShareVo.getTitle());
        bl.putString("copyTxt", "");
        bl.putString("targetUrl", groupShareVo.getShareUrl());
        bl.putString("imgpath", "");
        bl.putString("shareGroupBuyPic", groupShareVo.getMainPicUrl());
        it.putExtras(bl);
        startActivity(it);

    }

    /**
     * Created on the main thread in initViews, so every case runs on the UI thread. That includes
     * messages posted from the Alipay worker threads. Network replies carry their payload under
     * "soresult" in the message Bundle, while cases 7 and 8 use msg.obj and see a null result.
     */
    @SuppressLint("HandlerLeak")
    class OrderDetailHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String result = data.getString("soresult");
            switch (msg.what) {
                case getOrderRequestCode: // 获取订单详情
                    // Binds only when the reply is neither of the request layer's no-data or error
                    // markers and passes checkResult. Otherwise the retry view below is shown.
                    if (!WebServiceRequest.NO_DATA.equals(result)
                            && !WebServiceRequest.WEB_ERROR.equals(result)
                            && YYGYContants.checkResult(result)) {


                        try {
                            // getString throws when a key is missing, so a reply without
                            // "retFlag", "retMsg" or "msg" jumps to the catch and goes on to
                            // parsing without the retFlag check. An empty "msg" shows "无" as the
                            // remark.
                            JSONObject json = new JSONObject(result);
                            String retFlag = json.getString("retFlag");
                            String retMsg = json.getString("retMsg");
                            String msg1 = json.getString("msg");// 备注
                            if (msg1 == null || msg1.length() == 0) {
                                remarkText.setText("无");
                            } else {
                                remarkText.setText(msg1);
                            }
                            if ("0".equals(retFlag)) {
                                initToast(retMsg + "");
                                finish();
                                return;// 有错误返回
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadProgress.hidden();

                        // The same JSON is parsed twice: as a list for the product row and as one
                        // BuyOrderVo for the order fields.
                        Type type = new TypeToken<ArrayList<BuyOrderVo>>() {
                        }.getType();
                        orderVoList = (ArrayList<BuyOrderVo>) JsonParserBuy
                                .parseJson2List(result, type);
                        orderVo = (BuyOrderVo) JsonParserBuy.parseJson2Vo(result,
                                BuyOrderVo.class);
                        // Leaves the progress hidden and the views unbound when the reply cannot
                        // be parsed into an order.
                        if (orderVo == null) {
                            break;
                        }
                        bindOrderData();
                        // "待成团" reads the first item's group status, while success and failure
                        // read the order-level status. Failure also hides refund, as the check at
                        // the end of bindOrderData does.
                        if ("1".equals(orderVo.getItem().get(0).getGroupStatus())) {
                            statusText.setText("待成团");
                            statusText.setVisibility(View.VISIBLE);
                        } else if ("2".equals(orderVo.getGroupStatus())) {
                            statusText.setText("拼团成功");
                            statusText.setVisibility(View.VISIBLE);
                        } else if ("3".equals(orderVo.getGroupStatus())) {
                            statusText.setText("拼团失败");
                            statusText.setVisibility(View.VISIBLE);
                            refundButton.setVisibility(View.GONE);
                        } else {
                            statusText.setVisibility(View.GONE);
                        }

                        if ("1".equals(orderVo.getIsGroup())) {
                            // A group size of 3 shows "3人团". The size comes from the first item.
                            groupNumText
                                    .setText(orderVo.getItem().get(0).getGroupNum()
                                            + "人团");
                            groupNumText.setVisibility(View.VISIBLE);
                        } else {
                            groupNumText.setVisibility(View.GONE);
                        }

                    } else {
                        // Shows the load-failure view with a retry callback that sends the same
                        // detail request again.
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                requestOrderDetail(getOrderRequestCode);
                            }
                        });
                    }

                    break;
                case cancelRequestCode: // 取消订单
                    loadDialog.dismiss();
                    // When checkResult passes, result code 1 goes back to the caller and the
                    // screen closes. Otherwise the screen stays open.
                    if (checkResult(result, "取消失败,请重试", "取消成功")) {
                        setResult(1);
                        finish();
                    }
                    break;

                case deleteRequestCode: // 删除order item
                    loadDialog.dismiss();
                    if (checkResult(result, "删除订单失败,请重试", "删除成功")) {
                        setResult(1);
                        finish();
                    }
                    break;
                case 5:// 支付宝签名
                    // Keeps the dialog up across the sign reply and the Alipay call. Cases 7 and
                    // the failure branches dismiss it.
                    loadDialog.show();
                    BuySignVo buySignVo = (BuySignVo) JsonParserBuy.parseJson2Vo(result,
                            BuySignVo.class);
                    if (buySignVo != null) {
                        // A reply without a sign stops payment here, before any Alipay UI appears.
                        if (buySignVo.getSign() == null) {
                            loadDialog.dismiss();
                            initToast("支付失败，签名为空", 0);
                        } else {
                            payZFB(7, buySignVo.getSignStr(), buySignVo.getSign());
                        }
                    } else {
                        initToast("支付失败，请重试",0);
                        loadDialog.dismiss();
                    }
                    break;
                case 6: // 支付后查询订单状态
                    loadDialog.dismiss();
                    // After a confirmed payment the status is set to "1" and the screen rebinds,
                    // then returns result 1 and closes.
                    if (checkResult(result, "支付成功", "支付结果确认中")) {
                        orderVo.setStatus("1");
                        bindOrderData();
                        setResult(1);
                        finish();
                    }
                    break;
                case 7:// 取支付宝支付返回后的状态
                    loadDialog.dismiss();
                    // msg.obj is the raw string returned by PayTask.pay in payZFB, parsed for its
                    // resultStatus.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        loadDialog.show();
                        requestOrderState(6);

                    } else {
                        // “8000” 为支付结果确认中，“其他值”为失败
                        if (TextUtils.equals(resultInfo, "8000")) {
                            initToast("支付结果确认中", 0);
                        } else {
                            initToast("支付失败", 0);
                        }
                    }
                    break;
                case 8:
                    // checkExistZFB always sends Boolean true, so this step goes on to request the
                    // Alipay sign with code 5.
                    if ((Boolean) msg.obj) {
                        // 获取支付宝签名
                        requestZfbSign(5);
                    } else {
                        loadDialog.dismiss();
                        initToast("支付宝客户端不存在，请检查", 0);
                    }
                    break;
                case 9://微信签名
                    loadDialog.dismiss();
                    // Starts WeChat pay with the app id from the reply. The outcome comes back
                    // later as the broadcast handled by payResultReceiver.
                    if (checkResult(result, "微信签名获取失败,请重试", "调用微信支付")) {
                        BuyWeiXinSignVo vo = (BuyWeiXinSignVo) JsonParserBuy.parseJson2Vo(
                                result, BuyWeiXinSignVo.class);
                        WeiXinShareUtil wx = new WeiXinShareUtil(
                                BuyVirtualOrderDetail.this, vo.getAppid());
                        wx.weiXinPay(vo);
                    }
                    break;
                case shareRequestCode://拼团分享链接
                    loadDialog.hide();
                    // A reply that does not parse leaves groupShareVo null, and nothing more
                    // happens after the dialog is hidden.
                    groupShareVo = (GroupDetailShareVo) JsonParserUtil.parseJson2Vo(result, GroupDetailShareVo.class);
                    if (groupShareVo != null) {
                        shareGroupBuy();
                    }
                    break;

            }
        }

    }
}
