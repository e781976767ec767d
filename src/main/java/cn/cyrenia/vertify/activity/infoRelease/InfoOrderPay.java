/*
 * Runs a payment screen for publishing or refreshing an info post. It loads price details from a
 * web service, lets the user switch points deduction on or off and pick a payment type, and
 * commits an order. It then pays by Alipay, Weixin, wallet balance or points alone. Every network
 * call and the Alipay worker thread report back through one PayHandler, keyed by request code, so
 * each step starts the next one from handleMessage. Fields carry state between steps: payOrder
 * holds the loaded details, orderId is set only after a commit, and useJifen and selectedPayType
 * choose the branch. A Weixin result arrives by broadcast and starts the same order-state query as
 * an Alipay success.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.app.Dialog;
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
import cn.cyrenia.mcd.vo.free.OrderIdVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleasePayOrderVo;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.JifenWidget;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PayTypeWidget;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.HttpPostRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class InfoOrderPay extends AppBaseAct implements View.OnClickListener {
	private Button closeButton, payButton;
	private TextView nameText, priceText;// 商品姓名和单价
	private LoadDataProgress loadProgress;
	private LinearLayout payMoneyLayout, paySuccessLayout;// 正在支付和支付成功

	/**
	 * Shown during commit, wallet payment, Alipay signing and order-state queries, and hidden or
	 * dismissed by the matching handler case.
	 */
	private Dialog loadingDialog;// 遮罩层
	private OrderIdVo orderIdVo;
	private RelativeLayout topMenuLayout;

	private Button checkButton, releaseOneButton;// 查看和再发一条

	private String infoReleaseId;// 信息ID，传递参数
	/**
	 * Empty until the commit response is parsed; the wallet, sign, order-state and points-only
	 * requests all send it, so they must run only after a commit has succeeded.
	 */
	private String orderId;// 订单ID

	/**
	 * Set from payOrder whenever the points switch changes, but commitOrder sends it only while
	 * useJifen is true.
	 */
	private String jifenPrice;//积分支付价格
	private String jifenLaterTolPrice;//积分抵扣后的价格
	/**
	 * false:积分开关关闭，true：积分开关打开
	 */
	private boolean useJifen;
	private LinearLayout plusLayout;//加多少钱布局区域
	private TextView plusPriceText;
	private RemoteImageView plusImage;
	private JifenWidget jifenWidget;

	/**
	 * Web service method used by request code 16, the points-only payment taken when the deducted
	 * total is zero.
	 */
	public String METHOD_ZEROORDER_NORMAL = "infoReleasePay_jiFen";
	private PayHandler resultHandler;
	private InfoReleasePayOrderVo payOrder;//订单信息
	private final String detailMethodName = "infoReleasePayDetail";//读取支付信息
	private final String commitMethodName = "commitInfoReleaseOrder";//提交订单
	private final String walletMethodName = "infoReleasePay_wallet";//账户支付

	//请求数据
	private final int loadRequestCode = 1;
	private final int commitRequestCode = 2;
	private final int payRequestCode = 3;


	/**
	 * The value comes from the "type" extra and may be null. Every check uses
	 * "1".equals(orderType), so any other value, null included, follows the refresh branch.
	 */
	private String orderType = "1";//1：发布信息，其他：刷新
	private PayTypeWidget payTypeWidget;
	/**
	 * Stays -1 until the pay-type widget reports a choice; a commit made with -1 still creates the
	 * order but then shows the "choose a payment type" toast.
	 */
	private int selectedPayType = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_orderpay_layout);
		//注册接收订单状态广播
		this.registerReceiver(payResultReceiver, new IntentFilter("cn.cyrenia.weixinpayresult"));

		infoReleaseId = getIntent().getStringExtra("infoReleaseId");
		// Read before initViews because initViews immediately starts loadPayDetail, which sends
		// orderType.
		orderType = getIntent().getStringExtra("type");

		initViews();
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, closeButton, R.drawable.btn_close, R.drawable.black_btn_close);
	}

	/**
	 * 加载view
	 */
	private void initViews() {
		this.payTypeWidget = (PayTypeWidget) this.findViewById(R.id.pay_paytype);
		this.payTypeWidget.setOnPaytypeChangeListener(new PayTypeWidget.OnPaytypeChangeListener() {
			@Override
			public void onPaytypeSelect(int paytype, String payflag) {
				selectedPayType = paytype;
			}
		});
		this.topMenuLayout = (RelativeLayout) this.findViewById(R.id.info_orderpay_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);

		this.loadProgress = (LoadDataProgress) this.findViewById(R.id.wid_loaddata);
		closeButton = (Button) this.findViewById(R.id.info_orderpay_btn_close);
		payButton = (Button) this.findViewById(R.id.info_paysource_btn_pay);
		nameText = (TextView) this.findViewById(R.id.info_orderpay_item_tv_name);
		priceText = (TextView) this.findViewById(R.id.info_orderpay_item_tv_price);

		payMoneyLayout = (LinearLayout) this.findViewById(R.id.info_paysource_paymoney);
		paySuccessLayout = (LinearLayout) this.findViewById(R.id.info_paysource_paySuccess);

		loadingDialog = this.createLoadingDialog(R.string.loaddata);
		checkButton = (Button) this.findViewById(R.id.info_release_pay_check);
		releaseOneButton = (Button) this.findViewById(R.id.info_release_pay_release_one);
		plusLayout = (LinearLayout) this.findViewById(R.id.plus_ll);
		plusPriceText = (TextView) this.findViewById(R.id.plus_price);
		plusImage = (RemoteImageView) this.findViewById(R.id.plus_img);
		// The plus area and the points widget start hidden; fillOrderData shows them only when the
		// loaded order says so.
		plusLayout.setVisibility(View.GONE);

		jifenWidget = (JifenWidget) this.findViewById(R.id.jfwidget);
		jifenWidget.setVisibility(View.GONE);

		payButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		releaseOneButton.setOnClickListener(this);

		// Must be created before loadPayDetail, since the request is given resultHandler to post
		// its result to.
		resultHandler = new PayHandler();//请求结果处理
		// Starts the chain: the response arrives as request code 1 and fills the screen through
		// fillOrderData.
		loadPayDetail(loadRequestCode);//读取支付详情
	}

	/***
	 * 支付详情
	 */
	private void loadPayDetail(int requestCode){
		//请求字符串拼装
		Map<String, Object> paramsMap = new HashMap<String, Object>();//参数集合
		//参数
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);//客户ID
		paramsMap.put("memberId", getInfo().getUserId());//会员ID
		paramsMap.put("infoReleaseId", infoReleaseId);
		paramsMap.put("type", orderType);

		// 生成json结构
		String json = map2Json(paramsMap);//数据转json
		WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler, "json", json, "http://ws.appservice.example", YYGYContants.INFO_RELEASE_BASE, detailMethodName);

		webServicePool.doRequest(webServicePool);
	}

	/***
	 * 请求余额支付
	 * @param requestCode
	 */
	private void payWithWallet(int requestCode){
		//请求字符串拼装
		Map<String, Object> paramsMap = new HashMap<String, Object>();//参数集合
		//参数
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);//客户ID
		paramsMap.put("memberId", getInfo().getUserId());//会员ID
		paramsMap.put("orderId", orderId);

		// 生成json结构
		String json = map2Json(paramsMap);//数据转json
		WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler, "json", json, "http://ws.appservice.example", YYGYContants.INFO_RELEASE_BASE, walletMethodName);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * 添加订单
	 */
	private void commitOrder(int requestCode) {
		loadingDialog.show();
		Map<String, Object> paramsMap = new HashMap<String, Object>();// 要传递参数
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);// 客户ID
		paramsMap.put("memberId", getInfo().getUserId());
		paramsMap.put("type", orderType);
		paramsMap.put("infoReleaseId", infoReleaseId);
		// Points fields are sent only while the switch is on and a points price exists; otherwise
		// the server gets no isShowJiFen key at all.
		if(useJifen && StringUtil.isNotNull(jifenPrice)){ //开启积分按钮时
			paramsMap.put("isShowJiFen", "1");
			paramsMap.put("jiFenPrice", jifenPrice);
		}

		// 生成json结构
		String json = map2Json(paramsMap);// 数据转json
		WebServicePool webServicePool = new WebServicePool(requestCode,
				resultHandler, "json", json,
				"http://ws.appservice.example", YYGYContants.INFO_RELEASE_BASE,commitMethodName);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * 请求支付宝签名
	 */
	private void requestAlipaySign(int requestCode) {
		// 请求字符串拼装
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		params.put("memberId", this.getInfo().getUserId());
		params.put("appId", HQCHApplication.CLIENT_FLAG);

		HttpPostRequestPool pool = new HttpPostRequestPool(requestCode,
				YYGYContants.INFO_RELEASE_SIGN, resultHandler,
				PublicUtil.map2Json(params));
		pool.doRequest(pool);
	}

	/**
	 * 请求微信支付签名
	 */
	private void requestWeixinSign(int requestCode) {
		// 请求字符串拼装
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		params.put("memberId", this.getInfo().getUserId());
		params.put("appId", HQCHApplication.CLIENT_FLAG);

		HttpPostRequestPool pool = new HttpPostRequestPool(requestCode,
				YYGYContants.INFO_RELEASE_SIGN_WEXIN, resultHandler,
				PublicUtil.map2Json(params));
		pool.doRequest(pool);
	}

	/**
	 * 查询支付结果
	 */
	private void requestOrderState(int requestCode) {
		// 请求字符串拼装
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);//订单id
		params.put("memberId", this.getInfo().getUserId());
		params.put("appId", HQCHApplication.CLIENT_FLAG);

		HttpPostRequestPool pool = new HttpPostRequestPool(requestCode,
				YYGYContants.PAY_READ_SERVER_ORDERSTATE_INFORELEASE, resultHandler,
				PublicUtil.map2Json(params));
		pool.doRequest(pool);
	}

	/**
	 * 调用支付宝进行支付
	 */
	public void payZFB(final int requestCode, String orderInfo, String sign) {
		// Any space in the signature becomes '+' before URL encoding, so "ab c" turns into "ab+c"
		// and then "ab%2Bc". If encoding threw, the unencoded sign would be used, but UTF-8 is
		// always supported.
		sign = sign.replace(" ", "+");
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The signature and sign_type are appended to the server-built order string as quoted
		// key=value pairs.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ "sign_type=\"RSA\"";

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(InfoOrderPay.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);


				// No Bundle is attached, so in handleMessage the "soresult" lookup yields null,
				// and case 7 reads msg.obj instead.
				Message msg = new Message();
				msg.what = requestCode;
				msg.obj = result;
				resultHandler.sendMessage(msg);
			}
		};

		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 查看支付宝情况
	 */
	public void checkExistZFB(final int requestCode) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(InfoOrderPay.this);
				// 始终按支付宝存在处理
				Message msg = new Message();
				// Always posts code 8 with true, whatever requestCode is passed, so case 8 always
				// goes on to request the Alipay signature.
				msg.what = 8;
				msg.obj = true;
				resultHandler.sendMessage(msg);
			}
		};

		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 执行积分支付流程
	 * @param requestCode
	 */
	private void requestPayOrder(int requestCode,String orderId,String payType,String methodName){
		// 请求字符串拼装
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", HQCHApplication.CLIENT_FLAG);
		params.put("memberId", this.getInfo().getUserId());
		params.put("orderId", orderId);
		// payType is the selected type as text, so it is "-1" if none was chosen before a
		// zero-total points order.
		params.put("payType", payType);
		WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler, "json", map2Json(params), "http://ws.appservice.example", YYGYContants.INFO_RELEASE_BASE, methodName);
		webServicePool.doRequest(webServicePool);
	}

	/***
	 * 积分展示处理
	 */
	private void fillOrderData(){
		// Does nothing until the detail request has parsed payOrder; updateWalletState and
		// updatePriceDisplay also read payOrder without a null check.
		if(payOrder != null){
			//积分抵扣展示
			if("1".equals(payOrder.getIsShowJiFen())){
				jifenWidget.setVisibility(View.VISIBLE);
				jifenWidget.setJifenData(payOrder.getJiFenStatus(), payOrder.getJiFenDes(), payOrder.getJiFenPrice(), payOrder.getJiFenLaterTolPrice());
				jifenWidget.setOnJifenSwitchBtnClickListener(new JifenWidget.OnJifenSwitchBtnClickListener() {
					@Override
					public void onSwitchClick(boolean isChecked,String jifen, String redPrice) {//根据积分切换状态调整钱数
						// When on, only the points-deducted total is shown. For example, a release
						// price of 10 with a deducted total of 7 shows 7 and hides the plus area.
						if(isChecked){//使用积分
							payOrder.setIsUseJifenSiwtchOpen("1");
							useJifen = true;
							jifenPrice = payOrder.getJiFenPrice();
							jifenLaterTolPrice = payOrder.getJiFenLaterTolPrice();
							priceText.setVisibility(View.VISIBLE);
							priceText.setText(YYGYContants.moneyFlag+payOrder.getJiFenLaterTolPrice());
							plusLayout.setVisibility(View.GONE);
						}else{//不使用积分
							payOrder.setIsUseJifenSiwtchOpen(null);
							useJifen = false;
							jifenPrice = payOrder.getJiFenPrice();
							jifenLaterTolPrice = payOrder.getJiFenLaterTolPrice();
							// This text is only a first value: updatePriceDisplay then rewrites it
							// with the release or refresh price, based on orderType and the plus
							// flag.
							priceText.setText(YYGYContants.moneyFlag+payOrder.getReleasePrice());
							updatePriceDisplay();
						}
						// The required amount changes with the switch, so the wallet sufficiency
						// flag is recomputed on every toggle.
						updateWalletState();
					}

					@Override
					public void onQuestionClick(String message) {
					}
				});
			}else{
				jifenWidget.setVisibility(View.GONE);
			}
			updatePriceDisplay();

			//设置支付方式
			if("1".equals(payOrder.getHaveWeixin())){
				payTypeWidget.openWeiXin();
			}
			if("1".equals(payOrder.getHaveZhifubao())){
				payTypeWidget.openZFB();
			}
			if("1".equals(payOrder.getHaveWalletPay())){
				payTypeWidget.openWallet();
				payTypeWidget.setWalletMoney(payOrder.getWalletPrice());
				// Runs only when wallet pay is offered, after the wallet widget has its balance.
				updateWalletState();
			}

			nameText.setText("" +payOrder.getOrderName());
		}
	}

	/***
	 * 更新余额支付状态
	 */
	private void updateWalletState(){
		String toPrice;
		// Chooses the amount the wallet must cover: the points-deducted total when points are on,
		// or else the release or refresh price by orderType.
		if(useJifen){
			toPrice = payOrder.getJiFenLaterTolPrice();
		}else{
			if("1".equals(orderType)){//订单信息
				toPrice = payOrder.getReleasePrice();
			}else{//刷新信息
				toPrice = payOrder.getRefleshPrice();
			}
		}
		payTypeWidget.setWallHaveMoneyEnough(PublicUtil.compareNumber(payOrder.getWalletPrice(), toPrice));
	}

	/***
	 * 更新页面价格显示
	 */
	private void updatePriceDisplay(){
		// With the plus flag, the price goes in the plus area next to a remote image and the plain
		// price text is hidden; otherwise only the plain price text shows.
		if("1".equals(payOrder.getIsPlus())){
			plusLayout.setVisibility(View.VISIBLE);
			plusImage.setImageUrl(payOrder.getPriceTagUrl());
			if("1".equals(orderType)){
				plusPriceText.setText(YYGYContants.moneyFlag+payOrder.getReleasePrice());
			}else{
				plusPriceText.setText(YYGYContants.moneyFlag+payOrder.getRefleshPrice());
			}

			priceText.setVisibility(View.GONE);
		}else{
			plusLayout.setVisibility(View.GONE);
			priceText.setVisibility(View.VISIBLE);
			if("1".equals(orderType)){
				priceText.setText(YYGYContants.moneyFlag+payOrder.getReleasePrice());
			}else{
				priceText.setText(YYGYContants.moneyFlag+payOrder.getRefleshPrice());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.info_orderpay_btn_close:
				finish();
				break;
			case R.id.info_paysource_btn_pay:
				// Each tap commits a new order; the payment type is read only after the commit
				// response comes back.
				commitOrder(commitRequestCode);//请求提交订单
				break;
			case R.id.info_release_pay_check:
				Intent intent = new Intent(this, InfoReleaseDetail.class);
				intent.putExtra("infoReleaseId", infoReleaseId);
				startActivity(intent);
				// Both post-payment buttons close this screen after starting the next one.
				finish();
				break;
			case R.id.info_release_pay_release_one:
				startActivity(new Intent(this, InfoCategoryNine.class));
				finish();
				break;

			default:
				break;
		}
	}

	class PayHandler extends Handler {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// Filled only for web-service and HTTP responses; it is null for the messages posted
			// by the Alipay thread and checkExistZFB.
			String result = data.getString("soresult");// 此处为json串
			switch (msg.what) {
				case loadRequestCode://订单详情
					// Treats the NO_DATA and WEB_ERROR markers and any failed checkResult as a
					// load failure and offers a retry, which calls loadPayDetail again with the
					// same code.
					if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result)) {
						loadProgress.hidden();
						//解析数据
						payOrder = JsonParserUtil.parseJson2Vo(result, InfoReleasePayOrderVo.class);
						fillOrderData();

					} else {//没有数据
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {

							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								loadPayDetail(loadRequestCode);
							}
						});
					}
					break;
				case commitRequestCode://提交订单
					loadingDialog.hide();
					if (checkResult(result, "提交订单失败，请重试", "提交订单成功")) {
						orderIdVo = JsonParserUtil.parseJson2Vo(result, OrderIdVo.class);
						orderId	= orderIdVo.getOrderId();
						// A commit with points on and a deducted total of zero goes straight to
						// the points-only payment (code 16), skipping the chosen payment type.
						if(useJifen && !StringUtil.isNotZero(payOrder.getJiFenLaterTolPrice())){
							//积分抵扣总额为0,直接展示积分支付成功
							requestPayOrder(16,orderId,selectedPayType+"",METHOD_ZEROORDER_NORMAL);
						}else{
							// Type codes from the widget: 1 is Alipay (check, sign, pay), 2 is
							// Weixin (sign, then the broadcast), and 7 is the wallet.
							if(selectedPayType == 1){//支付宝支付
								checkExistZFB(8);
							}else if(selectedPayType == 2){//微信支付
								requestWeixinSign(9);
							}else if(selectedPayType == 7){//余额支付
								loadingDialog.show();
								payWithWallet(payRequestCode);
							}else{
								initToast("请选择支付方式",0);
							}
						}
					}
					break;
				case 6://查询支付结果
					loadingDialog.dismiss();
					if (checkResult(result, "支付失败", "支付成功")) {
						// Result code 1 tells the caller that payment succeeded; a release order
						// switches to the success panel, and a refresh order shows a toast and
						// closes.
						setResult(1);
						if("1".equals(orderType)){//订单信息
							payMoneyLayout.setVisibility(View.GONE);
							paySuccessLayout.setVisibility(View.VISIBLE);
						}else{//刷新信息
							initToast("刷新成功！");
							setResult(1);
							finish();
						}

					}
					break;
				case payRequestCode:
					loadingDialog.dismiss();
					if (checkResult(result, "支付失败", "支付成功")) {
						setResult(1);
						payMoneyLayout.setVisibility(View.GONE);
						paySuccessLayout.setVisibility(View.VISIBLE);
						// Wallet success shows the success panel and then closes at once, for both
						// order types.
						finish();
					}
					break;
				case 5://支付宝签名
					loadingDialog.show();
					BuySignVo signVo = JsonParserBuy.parseJson2Vo(result, BuySignVo.class);
					if (signVo != null) {
						if (signVo.getSign() == null) {
							loadingDialog.dismiss();
							initToast("支付失败，签名为空", 0);
							return;
						} else {
							// Request code 7 makes the Alipay thread's result come back to case 7.
							payZFB(7, signVo.getSignStr(), signVo.getSign());

						}
					} else {
						initToast("支付失败，请重试", 0);
						loadingDialog.dismiss();
					}
					break;
				case 7://支付宝支付结果
					loadingDialog.dismiss();
					PayResult payResult = new PayResult((String) msg.obj);
					String resultInfo = payResult.getResultStatus();
					// Only status 9000 leads to a server-side order-state query (case 6). 8000
					// shows a "still confirming" toast, and any other status shows a failure
					// toast.
					if (TextUtils.equals(resultInfo, "9000")) {
						loadingDialog.show();
						requestOrderState(6);
					} else {
						if (TextUtils.equals(resultInfo, "8000")) {
							initToast("支付结果确认中", 0);
						} else {
							initToast("支付失败", 0);
						}
					}
					break;
				case 8://检测
					boolean exist = (Boolean) msg.obj;
					if (exist) {// 支付宝识别
						requestAlipaySign(5);
					} else {
						loadingDialog.dismiss();
						initToast("支付宝客户端不存在，请检查", 0);
					}
					break;
				case 9:// 微信支付
					loadingDialog.dismiss();
					if (checkResult(result, "微信签名获取失败,请重试", "调用微信支付")) {
						BuyWeiXinSignVo weixinSignVo = JsonParserBuy.parseJson2Vo(result, BuyWeiXinSignVo.class);
						// The Weixin util is built with the appid from the signature response, and
						// the outcome comes back through payResultReceiver rather than this
						// handler.
						WeiXinShareUtil weiXinShareUtil = new WeiXinShareUtil(InfoOrderPay.this, weixinSignVo.getAppid());
						weiXinShareUtil.weiXinPay(weixinSignVo);
					}

					break;
				// Result of the points-only payment; on success it acts like the order-state case
				// 6.
				case 16:
					loadingDialog.dismiss();
					if (checkResult(result, "支付失败,请重试", "支付成功")) {
						setResult(1);
						if("1".equals(orderType)){//订单信息
							payMoneyLayout.setVisibility(View.GONE);
							paySuccessLayout.setVisibility(View.VISIBLE);
						}else{//刷新信息
							initToast("刷新成功！");
							setResult(1);
							finish();
						}

					}
					break;

				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		this.unregisterReceiver(payResultReceiver);//注销广播
	}

	/**
	 * 接收微信支付成功消息广播
	 */
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {
			if (data != null) {
				// An extra of 0 (also the default when the key is missing) counts as success and
				// asks the server for the order state under code 6; any other value shows a
				// failure toast.
				int code = data.getIntExtra("msg", 0);
				if (code == 0) {
					//向服务器查询支付结果后再展示
					loadingDialog.show();
					requestOrderState(6);
				} else {
					initToast("支付失败,请重试", 0);
				}
			}
		}
	};


}
