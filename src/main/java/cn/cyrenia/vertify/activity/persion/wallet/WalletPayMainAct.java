/*
 * Wallet top-up screen that loads the member's wallet from a web service, shows the balance and a
 * grid of top-up amounts, then pays for the chosen amount by Alipay or WeChat. Every network reply
 * and worker-thread result arrives as a Message on WalletPayHandler, keyed by what: 1 for wallet
 * detail, 12 for order submit, 8, 5 and 7 for the Alipay check, signature and pay result, and 9
 * for the WeChat signature. A tap on an amount sets chargeId and the PayTypeWidget sets payType.
 * The pay button needs both before it submits an order, whose reply stores orderId for the
 * signature requests and the result page. The WeChat outcome comes back through a broadcast
 * receiver that is registered in onCreate and removed in onDestroy.
 */
package cn.cyrenia.vertify.activity.persion.wallet;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import cn.cyrenia.mcd.vo.person.PlusSubmitOrderVo;
import cn.cyrenia.mcd.vo.person.WalletMoneyItemVo;
import cn.cyrenia.mcd.vo.person.WalletMoneyVo;
import cn.cyrenia.mcd.vo.person.WalletVo;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.PayTypeWidget;
import cn.cyrenia.mcd.widget.recycle.MyGalleryRecycleView;
import cn.cyrenia.vertify.activity.buy.BuyBaseAct;
import cn.cyrenia.vertify.activity.persion.Adapter.WalletPayAdapter;
import cn.cyrenia.vertify.network.request.HttpPostRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包充值
 *
 */
public class WalletPayMainAct extends BuyBaseAct implements View.OnClickListener{
    private RelativeLayout topMenuLayout;
    private Button backButton;
    private RelativeLayout topBgLayout;
    private TextView titleText;
    private MyGalleryRecycleView recycleView;
    private TextView moneyText;
    private TextView moneyFlagText;
    private TextView giftText;
    private LinearLayout payLayout;
    private LinearLayout logLayout;
    private LinearLayout moneyItemLayout;
    /**
     * Created in onCreate before the first request, because every request and worker thread posts
     * its result here.
     */
    private WalletPayHandler handler;

    private PayTypeWidget payTypeWidget;
    /**
     * Stays 0 until the widget reports a choice, and the pay button refuses any value of 0 or
     * less; the handler treats 1 as Alipay and 2 as WeChat.
     */
    private int payType;//支付方式
    /**
     * Set only by tapping an amount cell; while it is empty the pay button shows a toast and does
     * nothing.
     */
    private String chargeId;
    /**
     * Filled from the submit-order reply, then sent with both signature requests and passed to the
     * result page.
     */
    private String orderId;//创建的订单

    private String title;

    private WalletVo wallet;//充值信息
    private WalletPayAdapter adapter;
    private int defaultPage = 1;
    private int secondPage = 2;

    private final String detailMethodName = "walletDetail"; //钱包信息
    /**
     * Serves both as the web service request type and as the Message.what the handler switches on.
     */
    private final int detailRequestType = 1;

    private final String submitMethodName = "walletSummitOrder";
    /**
     * Reply code for order submission, matched by the handler's submitRequestType case.
     */
    private final int submitRequestType = 12;
    /**
     * Shared by reference with WalletPayAdapter, so it is cleared and refilled in place rather
     * than replaced; headers and amount cells live in the same flat list.
     */
    private List<WalletMoneyItemVo> itemList = new ArrayList<WalletMoneyItemVo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_pay);
        // Must exist before requestWalletDetail below, which hands it to the web service pool.
        handler  = new WalletPayHandler();
        initViews();
        //注册微信支付结果的广播接收器
        IntentFilter filter = new IntentFilter("cn.cyrenia.weixinpayresult");
        // Stays registered for the whole activity life and pairs with unregisterReceiver in
        // onDestroy.
        registerReceiver(payResultReceiver, filter);
        // The reply returns to the handler as message 1 and drives showWallet.
        requestWalletDetail(detailRequestType);
    }

    private void initViews(){
        title = getIntent().getStringExtra("title");
        loadDialog = createLoadingDialog(R.string.loaddata);
        topMenuLayout = (RelativeLayout) findViewById(R.id.wallet_pay_rel_topmenubg);
        backButton = (Button) findViewById(R.id.wallet_pay_btn_back);
        titleText = (TextView) findViewById(R.id.wallet_pay_tv_title);
        // Keeps the layout's default title when the caller passes no title.
        if(StringUtil.isNotNull(title)) {
            titleText.setText(title);
        }
        topBgLayout = (RelativeLayout) findViewById(R.id.wallet_pay_rel_topbg);
        recycleView = (MyGalleryRecycleView) findViewById(R.id.wallet_pay_recycle);
        // Focus and nested scrolling are switched off so the grid does not take focus or scroll on
        // its own inside the page.
        recycleView.setFocusable(false);
        recycleView.setNestedScrollingEnabled(false);

        moneyText = (TextView) findViewById(R.id.wallet_pay_tv_money);
        moneyFlagText = (TextView) findViewById(R.id.wallet_pay_tv_moneyflag);
        moneyFlagText.setText(YYGYContants.moneyFlag);
        giftText = (TextView) findViewById(R.id.wallet_pay_tv_money_gift);
        logLayout = (LinearLayout) findViewById(R.id.wallet_pay_ll_log);
        payLayout = (LinearLayout) findViewById(R.id.wallet_pay_ll_pay);
        moneyItemLayout = (LinearLayout) findViewById(R.id.wallet_pay_ll_moneyitem);
        payTypeWidget = (PayTypeWidget) findViewById(R.id.wallet_pay_paytype);
        payLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
        logLayout.setOnClickListener(this);
        //设置监听
        payTypeWidget.setOnPaytypeChangeListener(new PayTypeWidget.OnPaytypeChangeListener() {
            @Override
            public void onPaytypeSelect(int payType, String payName) {
                // Only records the chosen type; nothing is sent until the pay button is clicked.
                WalletPayMainAct.this.payType = payType;
            }
        });

        setTopMenuViewColor(); //设置头部颜色

    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topBgLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        // The pay button gets the same color as the header, drawn with the rounded shape from
        // buildRoundedBackground.
        payLayout.setBackground(buildRoundedBackground(HQCHApplication.PERSIONCENTER_TOP_COLOR));

    }

    /**
     * 请求钱包信息
     */
    private void requestWalletDetail(int requestType){
        // Sends the app flag and the current user id as JSON to the walletDetail method; the
        // requestType argument becomes the Message.what of the reply.
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId", getInfo().getUserId());
        WebServicePool webPool = new WebServicePool(requestType, handler, "json", map2Json(paramsMap),
                "http://ws.wallet.example", YYGYContants.WALLET_WS, detailMethodName);
        webPool.doRequest(webPool);

    }

    /**
     * 展示充值信息
     */
    private void showWallet(){
       // Expects wallet to be parsed and non-null; the handler calls this only when the reply has
       // at least one item group.
       moneyText.setText(wallet.getPrice()); //余额
        String giftFlag = "其中包含";
        giftText.setText(giftFlag + YYGYContants.moneyFlag + wallet.getRewardPrice() + "赠送金"); //赠送金
        boolean checkedAlipay = false;
        //判断支付方式是否可用
        boolean hasAlipay = "1".equals(wallet.getHaveAlipay());
        boolean hasWeChat = "1".equals(wallet.getHaveWexinPay());
        payTypeWidget.openPayType(hasAlipay,hasWeChat,checkedAlipay);
        //循环添加
        if(itemList != null){
            // Clearing instead of allocating keeps the list the adapter already holds.
            itemList.clear();
        }

        ArrayList<WalletMoneyVo> vo = wallet.getItem();
        if(vo != null){
            // Flattens groups into rows. For example, group A with 3 amounts and group B with 2
            // gives 7 entries: header A, 3 amounts, header B, 2 amounts. A group with a null or
            // empty list adds no header.
            for(int i=0;i<vo.size();i++){
                ArrayList<WalletMoneyItemVo> list = vo.get(i).getList();
                if(list != null && list.size() > 0){
                    WalletMoneyItemVo firstVo = new WalletMoneyItemVo();
                    firstVo.setGroupTitle(vo.get(i).getName());
                    firstVo.setDateType(0);
                    itemList.add(firstVo); //组头
                    for(int j=0;j<list.size();j++){
                        // Fresh objects copy only price, description and chargeId, so selection
                        // flags from any earlier load are not carried over.
                        WalletMoneyItemVo moneyVo = new WalletMoneyItemVo();
                        moneyVo.setPrice(list.get(j).getPrice());
                        moneyVo.setChargeDesc(list.get(j).getChargeDesc());
                        moneyVo.setChargeId(list.get(j).getChargeId());
                        moneyVo.setDateType(1);
                        itemList.add(moneyVo); //充值项
                    }
                }

                refreshAdapter();
            }
        }

    }
    private void refreshAdapter() {
        // The first call builds the adapter, the grid and the click listener; later calls only
        // redraw, because the adapter already holds itemList.
        if (adapter == null) {
            adapter = new WalletPayAdapter(mContext, itemList);
            // Three columns. Headers (type 0) take all 3 spans, so each starts its own row, and
            // amount cells (type 1) take 1 span, so three fit per row.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = adapter.getItemViewType(position);
                    switch (itemViewType) {
                        case 1: //充值项
                            return 1;
                        case 0: //组头
                            return 3;
                    }
                    return -1;
                }
            });
            recycleView.setLayoutManager(layoutManager);
            recycleView.setAdapter(adapter);
            adapter.setOnItemClickListener(new WalletPayAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    int itemViewType = adapter.getItemViewType(position);
                    switch (itemViewType) {
                        case 1: //充值项
                            //设置当前选中
                            for (WalletMoneyItemVo vo : itemList) {
                                vo.setSelect(false);
                            }
                            itemList.get(position).setSelect(true);
                            adapter.notifyDataSetChanged();

                            // This id is what submitOrder sends, so tapping a header leaves the
                            // previous choice in place.
                            chargeId = itemList.get(position).getChargeId(); // 当前选中的支付项id
                            break;
                        case 0: //组头
                            break;
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_pay_btn_back:
                this.finish();
                break;
            case R.id.wallet_pay_ll_log: // 账单
                Intent itemDetail = new Intent(this,WalletOrderList.class);
                this.startActivityForResult(itemDetail,0);
                break;
            case R.id.wallet_pay_ll_pay: //去支付
                // The amount is checked before the payment method, so with neither chosen the user
                // first sees the amount prompt.
                if(StringUtil.isNull(chargeId)){
                    initToast("请选择支付项");
                    return;
                }
                if(payType <= 0) {
                    initToast("请选择支付方式");
                    return;
                }
                // The dialog is dismissed when the submit reply reaches the handler.
                loadDialog.show();
                submitOrder(submitRequestType); //提交订单


                break;
        }
    }

    private GradientDrawable buildRoundedBackground(String color) {
        // Fill and stroke use the same color, with a 1dp border and 5dp corners converted to
        // pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(PublicUtil.dip2px(1.0F), FunctionPublic.convertColor(color));
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(PublicUtil.dip2px(5.0F));
        drawable.setColor(FunctionPublic.convertColor(color));
        return drawable;
    }
    //查看安装支付宝客户端
    public void checkExistZFB(final int what){
        //将Thread封装成线程类
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WalletPayMainAct.this);
                //将支付宝是否存在的结果返回到Handler
                Message msg = new Message();
                msg.what = 8;
                msg.obj = true;
                handler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }
    //支付宝充值
    public void payZFB(final int what,String signStr,String sign){
        // Spaces in the server signature are turned into '+' before URL-encoding, so '+' reaches
        // the pay string as %2B.
        sign = sign.replace(" ", "+");
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Produces signStr&sign="<encoded>"&sign_type="RSA", the order string handed to
        // PayTask.pay.
        final String payInfo = signStr+"&sign=\""+sign+"\"&sign_type=\"RSA\"";
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WalletPayMainAct.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo,true);

                Message msg = new Message();
                msg.what = what;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    //请求订单签名信息
    private void requestAlipaySign(int what){
        // Posts orderId, memberId and appId as JSON to the wallet sign URL; the reply comes back
        // as message what, which is 5 from case 8.
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("orderId", orderId);
        paramsMap.put("memberId", getInfo().getUserId());
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        HttpPostRequestPool httpPool = new HttpPostRequestPool(what,
                YYGYContants.WALLET_SIGN, this.handler, PublicUtil.map2Json(paramsMap));
        httpPool.doRequest(httpPool);
    }

    //请求微信订单签名信息
    private void requestWeixinSign(int what){
        // Same body as the Alipay request but sent to the WeChat sign URL; the reply is handled as
        // message 9.
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("orderId", orderId);
        paramsMap.put("memberId", getInfo().getUserId());
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        HttpPostRequestPool httpPool = new HttpPostRequestPool(what,
                YYGYContants.WALLET_SIGN_WEXIN, this.handler, PublicUtil.map2Json(paramsMap));
        httpPool.doRequest(httpPool);
    }

    /**
     * 提交订单
     */
    private void submitOrder(int what){
        // Sends the chosen chargeId and payType; the reply is handled as submitRequestType, where
        // success stores orderId and starts the payment branch.
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId", getInfo().getUserId());
        paramsMap.put("chargeId", chargeId);
        paramsMap.put("payType", payType);
        WebServicePool webPool = new WebServicePool(what, this.handler, "json", this.map2Json(paramsMap),
                "http://ws.wallet.example", YYGYContants.WALLET_WS, submitMethodName);
        webPool.doRequest(webPool);

    }

    @SuppressLint("HandlerLeak")
	class WalletPayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String result = bundle.getString("soresult");
            switch (msg.what) {
                case detailRequestType:
                    wallet = JsonParserUtil.parseJson2Vo(result, WalletVo.class);
                    // A result code of 0 is handled as a session problem: show the server message,
                    // broadcast the login action and close the screen.
                    if(wallet != null && wallet.getResult() == 0){
                        initToast(wallet.getResultMsg());
                        sendLoginBroadcast();
                        WalletPayMainAct.this.finish();
                    }else{
                        if (checkResult(result, "信息获取失败", null)) {
                            // With no item groups the screen stays open but the amount grid is not
                            // filled.
                            if(wallet != null && wallet.getItem() != null && wallet.getItem().size() > 0){ //item不能是空
                                showWallet();
                            }

                        } else {
                            finish();
                        }
                    }
                    break;
                case 5: //获取支付宝签名
                    // Keeps the dialog up while the signed order is built; it is dismissed on a
                    // missing signature, on a parse failure, or when the pay result arrives as
                    // case 7.
                    loadDialog.show();
                    BuySignVo buySignVo = JsonParserBuy.parseJson2Vo(result, BuySignVo.class);
                    if(buySignVo != null){
                        if(buySignVo.getSign() == null){
                            loadDialog.dismiss();
                            initToast("支付失败，签名为空",0);
                        }else{
                            // Starts the Alipay flow, whose raw result returns as message 7.
                            payZFB(7,buySignVo.getSignStr(),buySignVo.getSign());
                        }
                    }else{
                        initToast("支付失败，请重试",0);
                        loadDialog.dismiss();
                    }
                    break;
                case 7: //支付宝充值结果
                    loadDialog.dismiss();
                    PayResult zfbPayResult = new PayResult((String) msg.obj);
                    // 通过调用PayResult.getResultStatus()方法，建议开发者通过此方法来进行结果判断。
                    String resultStatus = zfbPayResult.getResultStatus();
                    // Only "9000" counts as success: mark the result 1 for the caller, open the
                    // result page with orderId, broadcast the login action, then close.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        initToast("支付成功",0);
                        setResult(1); //成功后通知
                        openPayResultPage();
                        sendLoginBroadcast();
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”表示支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准
                        if (TextUtils.equals(resultStatus, "8000")) {
                            initToast("支付结果确认中",0);

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            initToast("支付失败",0);

                        }
                    }
                    break;
                case 8://判断支付宝是否存在
                    // The worker thread in checkExistZFB puts a Boolean in obj, and this branch
                    // reads it to decide whether to request the signature.
                    if ((Boolean) msg.obj) {
                        requestAlipaySign(5);
                    }else{
                        loadDialog.dismiss();
                        initToast("支付宝客户端不存在，请检查",0);

                    }
                    break;
                case 9: // 调用微信支付
                    loadDialog.dismiss();
                    // A null reply stops here with a toast and never reaches checkResult or the
                    // parser.
                    if(result == null){
                        initToast("微信签名获取失败,请重试");
                        return;
                    }
                    if (checkResult(result, "微信签名获取失败,请重试", "调用微信支付")) {
                        // The WeChat app id comes from the signed reply itself; the payment
                        // outcome arrives later through payResultReceiver, not through this
                        // handler.
                        BuyWeiXinSignVo signVo = JsonParserBuy.parseJson2Vo(result, BuyWeiXinSignVo.class);
                        WeiXinShareUtil weixinUtil = new WeiXinShareUtil(WalletPayMainAct.this, signVo.getAppid());
                        weixinUtil.weiXinPay(signVo);
                    }
                    break;

                case submitRequestType: //提交订单
                    loadDialog.dismiss();
                    PlusSubmitOrderVo orderVo = JsonParserBuy.parseJson2Vo(result, PlusSubmitOrderVo.class);
                    // commitResult above 1 means the order was refused. For example, 3 (not logged
                    // in) broadcasts login and closes, while 2 shows the message and reloads the
                    // wallet detail. Any other reply goes through checkResult.
                    if(orderVo != null && orderVo.getCommitResult() > 1){
                        initToast(orderVo.getCommitMsg());
                        if(orderVo.getCommitResult() == 3){//未登录
                            sendLoginBroadcast();
                            finish();
                        }else{
                            requestWalletDetail(detailRequestType); //刷新钱包信息
                        }
                    }else {
                        if(checkResult(result,"订单提交失败,请重试")){
                            loadDialog.dismiss();
                            // The order id must be stored before either payment branch runs,
                            // because both signature requests and the result page read it.
                            orderId = orderVo.getOrderId();
                            // Alipay goes 8, then 5, then 7; WeChat goes to 9. Any other payType
                            // stops here with the dialog closed.
                            if (payType == 1) {//支付宝支付
                                loadDialog.show();
                                checkExistZFB(8);
                            }else if(payType == 2) {//微信支付
                                loadDialog.show();
                                requestWeixinSign(9);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Receives the WeChat result broadcast. An msg extra of 0 means success, and because
     * getIntExtra defaults to 0, an intent without that extra also takes the success branch.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int msg = intent.getIntExtra("msg", 0);
                if (msg == 0) {
                    initToast("支付成功",  0);
                    // Result code 1 is the same success signal the Alipay branch sets, so the
                    // calling screen sees either payment method the same way.
                    WalletPayMainAct.this.setResult(1); //支付成功
                    openPayResultPage();
                    sendLoginBroadcast();
                    finish();
                } else {
                    initToast("支付失败,请重试", 0);
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; after this no WeChat result can reach the
        // finished activity.
        unregisterReceiver(payResultReceiver); //注销微信支付结果的广播接收
    }

    /**
     * 打开充值结果页
     */
    private void openPayResultPage(){
        Intent intent = new Intent(this, WalletPayResult.class);
        // orderId is the value stored from the submit-order reply.
        intent.putExtra("orderId", orderId);
        this.startActivity(intent);
    }

    /**
     * 通知个人中心登陆
     */
    private void sendLoginBroadcast(){
        Intent intent = new Intent();
        // Sent after payment, after a session failure and when an order is refused as not logged
        // in; this action string is the only link to whatever receives it.
        intent.setAction("cn.cyrenia.ckj11128009.login");
        this.sendBroadcast(intent);
    }
}
