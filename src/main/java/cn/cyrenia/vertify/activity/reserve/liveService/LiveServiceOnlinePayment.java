/*
 * Drives payment of one service order: it reads the order id and flags from the launching intent,
 * fetches the order's pay details, and lets the user pay by Alipay, WeChat, wallet or a
 * zero-amount route. Every network reply and SDK result comes back as a message on one
 * PayResultHandler, keyed by request code (1 detail, 3 wallet, 8 Alipay check, 5 Alipay sign, 7
 * Alipay result, 6 order state, 9 WeChat sign, 16 zero order). The Alipay path chains 8 → 5 → 7 →
 * 6. WeChat results arrive instead through a registered broadcast, which also ends in the
 * order-state query 6. A confirmed payment hides the pay form and shows the after-pay panel.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceOnlinePaymentInfoVo;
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
import java.util.HashMap;
import java.util.Map;

/**
 * 在线支付
 */
public class LiveServiceOnlinePayment extends AppBaseAct implements View.OnClickListener {

	private RelativeLayout topMenuLayout;
	
	/**
	 * Covers the page while pay details load, and turns into an error view with a reload callback
	 * if they fail.
	 */
	private LoadDataProgress loadProgress;
	/**
	 * Single target for every request and pay thread in this screen; it must exist before any
	 * request is sent, which initViews ensures by creating it before requestPayDetail.
	 */
	private Handler handler;
	private PayTypeWidget payTypeWidget;
	private int payType = -1;//支付方式：1支付宝 2微信 7钱包，-1未选择
	private Button backButton, sureButton;
	private TextView shopNameText, priceText ,timeText;
	private String isFree;//是否免支付，1为无需支付
	
	private LinearLayout afterPayLayout,beforePayLayout,shopLayout;
	private TextView lookBaseText,seeOrderText;
	private TextView afterPayContentText,afterPaySuccessText;
	
	/**
	 * Stays null until a detail reply parses, and also when the order arrives already free,
	 * because no detail request is then sent.
	 */
	private LiveServiceOnlinePaymentInfoVo payInfo;
	private String orderId;
    /**
     * "1" sends the confirm button to the zero-payment method whatever pay type is chosen; it
     * comes from the intent and may also be set by setData.
     */
    private String zeroOrder;
    
    //无需支付订单
	public String METHOD_ZEROORDER_NORMAL = "reservePay_jiFen";
	
	//支付详情
	private final int detailRequestCode=1;
	private final String detailMethodName="getServiceOrderPayDetail";
	//钱包支付
	private final String walletMethodName="reservePay_wallet";
	private final int walletRequestCode=3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_online_payment);
		HQCHApplication.addActivity(this);
		Bundle bundle = getIntent().getExtras();
		// WeChat payment does not report through the handler, so its outcome is picked up by this
		// receiver; it is unregistered in onDestroy.
		registerReceiver(payResultReceiver, new IntentFilter("cn.cyrenia.weixinpayresult"));
		orderId = bundle.getString("orderId");
		isFree = bundle.getString("isFree");
		// Read straight from the intent rather than the bundle; setData may later overwrite it
		// once details arrive.
		zeroOrder = getIntent().getStringExtra("zeroOrder");//判断是不是无需支付的订单
		
		initViews();
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor(){
		//设置按钮颜色
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new,R.drawable.black_back);
	}

	/**
	 * Binds the views and listeners, then picks the initial panel: free orders go straight to the
	 * success text, others start the detail request.
	 */
	private void initViews() {
		payTypeWidget  = (PayTypeWidget)this.findViewById(R.id.pay_paytype);
		payTypeWidget.setOnPaytypeChangeListener(new PayTypeWidget.OnPaytypeChangeListener() {
			
			@Override
			public void onPaytypeSelect(int payType, String url) {
				LiveServiceOnlinePayment.this.payType = payType;
			}
		});
		loadProgress = (LoadDataProgress) this.findViewById(R.id.liveservice_online_alipay_loaddata);
		backButton = (Button) this.findViewById(R.id.liveservice_online_pay_back);
		sureButton = (Button) this.findViewById(R.id.liveservice_online_alipay_sure);
		timeText = (TextView) this.findViewById(R.id.liveservice_online_time);
		shopNameText = (TextView) this.findViewById(R.id.liveservice_online_shopname);
		priceText = (TextView) this.findViewById(R.id.liveservice_online_price);
		afterPayLayout = (LinearLayout) this.findViewById(R.id.liveservice_online_ll_afterpay);
		beforePayLayout = (LinearLayout) this.findViewById(R.id.liveservice_online_ll_beforepay);
		
		seeOrderText = (TextView) this.findViewById(R.id.liveservice_preddfined_sucess_see);
		lookBaseText = (TextView) this.findViewById(R.id.liveservice_preddfined_sucess_look);
		
		shopLayout = (LinearLayout) this.findViewById(R.id.liveservice_online_ll_shop);
		
		loadDialog = this.createLoadingDialog(R.string.loaddata);
		topMenuLayout = (RelativeLayout) findViewById(R.id.liveservice_online_pay_topmenu);
		afterPaySuccessText = (TextView) this.findViewById(R.id.liveservice_online_tv_afterpay_success);
		afterPayContentText = (TextView) this.findViewById(R.id.liveservice_online_tv_afterpay_content);
		//设置顶栏与确认按钮背景色
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,sureButton);
		
		lookBaseText.setOnClickListener(this);
		seeOrderText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		
		handler = new PayResultHandler();
		// A free order never loads details, so payInfo stays null and the pay buttons have no data
		// behind them.
		if ("1".equals(isFree)) {// 不需要支付
			afterPayLayout.setVisibility(View.VISIBLE);
			beforePayLayout.setVisibility(View.GONE);
			loadProgress.hidden();
			afterPaySuccessText.setText("订单提交成功");
			afterPayContentText.setText("您的订单已经提交成功，等待商家处理订单，商家处理订单一般需要5-15分钟，请耐心等待。");
		} else {// 需要支付
			afterPayLayout.setVisibility(View.GONE);
			beforePayLayout.setVisibility(View.VISIBLE);
			requestPayDetail(detailRequestCode);
		}
	}
	
	/**
	 * 请求钱包支付
	 */
	private void requestWalletPay(int requestCode) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		maps.put("memberId", getInfo().getUserId());
		maps.put("orderId", orderId);
		WebServicePool webServicePool = new WebServicePool(requestCode, handler, "json", map2Json(maps), "http://ws.payment.example", YYGYContants.LIVESERVICE_BASE, walletMethodName);
		webServicePool.doRequest(webServicePool);
	}
	
	/**
	 * 请求订单支付详情
	 */
	private void requestPayDetail(int requestCode) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		maps.put("memberId", getInfo().getUserId());
		maps.put("orderId", orderId);
		WebServicePool webServicePool = new WebServicePool(requestCode, handler, "json", map2Json(maps), "http://ws.payment.example", YYGYContants.LIVESERVICE_BASE, detailMethodName);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * 请求无需支付订单支付结果
	 * payType 支付类型
	 */
	private void requestZeroOrderPay(int requestCode, String orderId,String payType,String methodName) {
    	Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("appId", HQCHApplication.CLIENT_FLAG);
        maps.put("memberId", getInfo().getUserId());
        maps.put("orderId", orderId);
        maps.put("payType", payType);
        WebServicePool webServicePool = new WebServicePool(requestCode, handler, "json", this.map2Json(maps), "http://ws.payment.example", YYGYContants.LIVESERVICE_BASE, methodName);
        webServicePool.doRequest(webServicePool);
    }
	
	/**
	 * Fills the form from payInfo and enables each pay method only when its flag is "1", so
	 * methods without the flag stay unavailable in the widget.
	 */
	public void setData() {
		if (payInfo != null) {
			
			// When points display is on and StringUtil.isNotZero reports the price as zero, the
			// order is switched to the zero-payment route.
			if("1".equals(payInfo.getIsShowJiFen()) && !StringUtil.isNotZero(payInfo.getOrderPrice())){
				zeroOrder = "1";
			}
			
			shopNameText.setText(payInfo.getShopName());
			priceText.setText(YYGYContants.moneyFlag + payInfo.getOrderPrice());
			timeText.setText("请于" + payInfo.getRestTime() + "之前完成支付，过时订单将会自动取消！");
			sureButton.setText("确认支付" + YYGYContants.moneyFlag+ payInfo.getOrderPrice());
			
			if ("1".equals(payInfo.getHaveWeixin())) {// 判断微信支付是否开启
				payTypeWidget.openWeiXin();
			}
			if ("1".equals(payInfo.getHaveZhifubao())) {// 判断支付宝支付是否开启
				payTypeWidget.openZFB();
			}
			if("1".equals(payInfo.getHaveWalletPay())){//钱包支付
				payTypeWidget.openWallet();
				// The balance is set before updateWalletEnough so the widget holds both values
				// when told whether the wallet covers the price.
				payTypeWidget.setWalletMoney(payInfo.getWalletPrice());
				updateWalletEnough();
			}
		}
	}
	
	/**
	 * 是否余额足够
	 */
	private void updateWalletEnough(){
		String price=payInfo.getOrderPrice();
		payTypeWidget.setWallHaveMoneyEnough(PublicUtil.compareNumber(payInfo
				.getWalletPrice(), price));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.liveservice_preddfined_sucess_see:// 查看订单
				Intent intent = new Intent(LiveServiceOnlinePayment.this,LiveServiceOrderList.class);
				startActivity(intent);
				HQCHApplication.finishActivity();
				break;
			case R.id.liveservice_preddfined_sucess_look:// 首页再逛逛
				startActivity(new Intent(LiveServiceOnlinePayment.this,LiveServiceBase.class));
				break;
			case R.id.liveservice_online_pay_back:
				finish();
				break;
			case R.id.liveservice_online_ll_shop:
				intent = new Intent(LiveServiceOnlinePayment.this,LiveServiceDetailHome.class);
				// Uses payInfo, which is only filled after a successful detail reply.
				intent.putExtra("shopId", payInfo.getShopId());
				startActivity(intent);
				break;
			case R.id.liveservice_online_alipay_sure:// 确认支付
				// Only 1, 2 and 7 are accepted; the initial -1 or any other value shows the
				// select-method toast.
				if (payType ==1 || payType ==2 || payType ==7) {
					loadDialog.show();
					// The zero-order check comes first, so a zero-price order never reaches the
					// Alipay, WeChat or wallet branches.
					if ("1".equals(zeroOrder)) {
                        requestZeroOrderPay(16, orderId,
                                payType+"",
                        		METHOD_ZEROORDER_NORMAL);
                    } else if(payType==1){//支付宝
                        checkExistZFB(8);
                    }else if(payType==2){
						requestWeixinSign(9);
					}else if(payType==7){
						loadDialog.show();
						requestWalletPay(walletRequestCode);
					}
				} else {
					this.initToast("请选择支付方式", 0);
				}
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there even for results posted from the
	 * Alipay worker threads.
	 */
	class PayResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// Network replies carry their body under "soresult"; the Alipay check and result
			// messages (8 and 7) carry theirs in msg.obj instead.
			String soresult = data.getString("soresult");

			switch (msg.what) {
				case detailRequestCode:// json解析
					// Any of three conditions counts as failure: no data, a web error marker, or a
					// body YYGYContants.checkResult rejects.
					if (WebServiceRequest.NO_DATA.equals(soresult) || WebServiceRequest.WEB_ERROR.equals(soresult) || !YYGYContants.checkResult(soresult)) {// 解析数据出错
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {
							
							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								// Reload re-sends the same request code, so a retry lands back in
								// this case.
								requestPayDetail(detailRequestCode);
							}
						});
					} else {
						loadProgress.hidden();// 关闭进度条
						payInfo = (LiveServiceOnlinePaymentInfoVo) JsonParserUtil.parseJson2Vo(soresult,LiveServiceOnlinePaymentInfoVo.class);
						setData();
					}
					break;
					
				case walletRequestCode:
					loadDialog.dismiss();
					// The base checkResult gets the failure and success texts and decides whether
					// the reply means the wallet payment succeeded.
					if (checkResult(soresult, "支付失败" , "支付成功")) {
						
						setResult(1);
						beforePayLayout.setVisibility(View.GONE);
						afterPayLayout.setVisibility(View.VISIBLE);
					}
					break;
					
					case 9:// 微信签名
						loadDialog.dismiss();
						if(checkResult(soresult, "微信签名获取失败,请重试", "调用微信支付")){
							// The WeChat sign reply gives the app id used to build the share
							// utility that launches payment; its outcome returns later through
							// payResultReceiver.
							BuyWeiXinSignVo signVo = (BuyWeiXinSignVo) JsonParserBuy.parseJson2Vo(soresult, BuyWeiXinSignVo.class);
							WeiXinShareUtil weiXinUtil=new WeiXinShareUtil(LiveServiceOnlinePayment.this,signVo.getAppid());
							weiXinUtil.weiXinPay(signVo);
						}
						break;
				case 8:// 检查支付宝客户端
					// Set to true by checkExistZFB; false would close the dialog and report that
					// no Alipay client exists.
					if ((Boolean) msg.obj) {
						requestAlipaySign(5);
					} else {
						loadDialog.dismiss();
						initToast("支付宝客户端不存在，请检查", 0);
					}
					break;
				case 5:// 获取支付宝签名
					loadDialog.show();
					BuySignVo signVo = (BuySignVo) JsonParserBuy.parseJson2Vo(soresult, BuySignVo.class);
					if (signVo != null) {
						// A present reply with a null sign is a failure; otherwise the sign string
						// and sign are handed to payZFB, whose result returns as code 7.
						if (signVo.getSign() == null) {
							loadDialog.dismiss();
							initToast("支付失败，签名为空", 0);
						} else {
							payZFB(7, signVo.getSignStr(), signVo.getSign());
						}
					} else {
						initToast("支付失败，请重试", 0);
						loadDialog.dismiss();
					}
					break;
				case 7:// 支付宝支付结果
					loadDialog.dismiss();
					// The SDK result string from payZFB is parsed here; the status field decides
					// the outcome.
					PayResult payResult = new PayResult((String) msg.obj);
					// 判断resultStatus 为9000则代表支付成功
					String resultStatus = payResult.getResultStatus();
					if (TextUtils.equals(resultStatus, "9000")) {// 支付完成
						loadDialog.show();
						// A 9000 status does not show success directly; it asks the server for the
						// order state (code 6) and only that reply flips the panels.
						requestOrderState(6);
					} else if (TextUtils.equals(resultStatus, "8000")) {
						initToast("支付结果确认中", 0);
					} else {
						initToast("支付失败", 0);
					}
					break;
				case 6://查询订单是否已修改为支付成功
					loadDialog.dismiss();
					// Shared end point for the Alipay and WeChat paths; success sets result 1 for
					// the caller and shows the after-pay panel.
					if (checkResult(soresult, "支付失败" , "支付成功")) {
						
						setResult(1);
						beforePayLayout.setVisibility(View.GONE);
						afterPayLayout.setVisibility(View.VISIBLE);
					}
					break;
						
					case 16:// 无需支付订单支付结果
						loadDialog.dismiss();
						if (checkResult(soresult,"支付失败,请重试" , "支付成功")) {
							
							setResult(1);
							beforePayLayout.setVisibility(View.GONE);
							afterPayLayout.setVisibility(View.VISIBLE);
						}
						
						break;
				default:
					break;
			}
		}
	}
	
	private void requestAlipaySign(int requestCode) {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("orderId", orderId);
        maps.put("memberId", getInfo().getUserId());
        maps.put("appId", HQCHApplication.CLIENT_FLAG);
        // Posts the order to the Alipay signing endpoint; the reply is parsed as BuySignVo under
        // code 5.
        HttpPostRequestPool postRequestPool = new HttpPostRequestPool(requestCode,YYGYContants.RESERVE_LIVESERVICE_SIGN, handler, PublicUtil.map2Json(maps));
        postRequestPool.doRequest(postRequestPool);
    }

	private void requestWeixinSign(int requestCode) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("orderId", orderId);
		maps.put("memberId", getInfo().getUserId());
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		// Same body as the Alipay sign request but to the WeChat endpoint; the reply is parsed as
		// BuyWeiXinSignVo under code 9.
		HttpPostRequestPool postRequestPool = new HttpPostRequestPool(requestCode, YYGYContants.RESERVE_LIVESERVICE_SIGN_WEIXIN, handler, PublicUtil.map2Json(maps));
		postRequestPool.doRequest(postRequestPool);
	}

	private void requestOrderState(int requestCode) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("orderId", orderId);
		maps.put("memberId", getInfo().getUserId());
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		// Asks whether the server now records the order as paid; used after Alipay status 9000 and
		// after a WeChat success broadcast.
		HttpPostRequestPool postRequestPool = new HttpPostRequestPool(requestCode, YYGYContants.RESERVE_LIVESERVICE_SIGN_ORDERSTATE, handler, PublicUtil.map2Json(maps));
		postRequestPool.doRequest(postRequestPool);
	}

	private BroadcastReceiver payResultReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A missing "msg" extra defaults to 0, which is treated the same as success and
				// triggers the order-state query.
				int flagNum = intent.getIntExtra("msg",0);
				if(flagNum==0){
					loadDialog.show();
					requestOrderState(6);
				}
				else{
					initToast("支付失败,请重试",0);
				}
			}
		}
	};
	
	/**
	 * Builds the Alipay order string and runs the blocking PayTask.pay on a new thread, posting
	 * the raw result to the handler with the given what (7 from the handler).
	 */
	public void payZFB(final int what ,String signStr, String sign) {
		// Spaces are replaced by '+' before URL-encoding, so "ab c" becomes "ab+c" and then
		// "ab%2Bc".
		sign = sign.replace(" ", "+");
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails the sign stays in its unencoded but space-replaced form.
			e.printStackTrace();
		}

		// The order info is the server's sign string followed by &sign="…" and &sign_type="RSA".
		final String orderInfo = signStr + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(LiveServiceOnlinePayment.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, true);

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

	/**
	 * Constructs a PayTask on a worker thread and then posts message 8 with true, which the
	 * handler takes as permission to request the Alipay signature.
	 */
	public void checkExistZFB(int what ) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(LiveServiceOnlinePayment.this);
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver is removed once the activity is
		// destroyed.
		unregisterReceiver(payResultReceiver);
	}

}
