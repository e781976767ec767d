/*
 * Runs a pay screen. It loads the purchase options for the source named in the launching intent,
 * shows up to three of them with an optional points-deduction switch, commits the chosen option as
 * an order, and then pays it by Alipay, WeChat, wallet or a zero-price points call. Every request
 * posts its reply to the shared ResultHandler under a request code, and each handler case starts
 * the next step: order detail (1), commit (2), then one pay path. State such as orderId, the
 * selected item, useJiFen and the points prices is written by clicks, the points switch and
 * handler cases, and read when later requests are built. A WeChat result arrives as a broadcast
 * and joins the same server state check used after Alipay; a confirmed payment ends with
 * setResult(1) and finish.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuySignVo;
import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.PayResult;
import cn.cyrenia.mcd.vo.free.OrderIdVo;
import cn.cyrenia.mcd.vo.free.PayReadOrderPayVo;
import cn.cyrenia.mcd.vo.free.PaySourceOrderItemVo;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.DialogShowTxt;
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
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynPaySourceOrderPay extends AppBaseAct implements View.OnClickListener{
	//关于网络请求的一些参数
	private String sourceId;

	/**
	 * sourceType and sourceId come from the intent extras "type" and "sourceId" and are sent only
	 * with the order detail request.
	 */
	private String sourceType;
	
	private final String getOrderDetailMethod = "getPayOrderDetail";
	private final String commitOrderMethod = "payReadCommitOrder";
	
	private LoadDataProgress loadProgress;
	private Dialog loadingDialog;
	
	/**
	 * Set from the commit reply (code 2) and read by the sign, wallet, zero-price and order state
	 * requests; while it is null the WeChat receiver skips the state check.
	 */
	private String orderId;
	private OrderIdVo orderIdVo;
	
	//列表信息
	private ArrayList<PaySourceOrderItemVo> orderItems;
	//订单信息
	private PayReadOrderPayVo payReadOrder;
	
	/**
	 * Three fixed rows: with three items rows 1/2/3 show items 0/1/2; with two, row 1 is hidden
	 * and rows 2/3 show items 0/1; with one, only row 3 shows item 0. Only row 2 has a subtitle.
	 */
	private TextView nameView1,priceView1;
	private TextView nameView2,subtitleView2,priceView2;
	private TextView nameView3,priceView3;
	
	private ImageView checkIcon1,checkIcon2,checkIcon3;
	
	private RemoteImageView plusImage1,plusImage2,plusImage3;
	
	private LinearLayout itemLayout1,itemLayout2,itemLayout3;
	private View line1,line2;
	
	//选中的项目Id
	private String selectedItemId;
	/**
	 * selectedItemId and selectedItemType stay null until bindOrderData preselects an item or a
	 * row is tapped, and the pay button refuses to commit while either is null.
	 */
	private String selectedItemType;
	//选中的价钱 
	private String selectedPrice;
	
	private String jiFenTotalPrice;//在使用积分的前提下，整单使用的积分总价

	private JifenWidget jifenWidget;
	private LinearLayout jifenLayout;//控制可见
	/**
	 * Starts false and only the switch listener changes it; it decides both the shown row prices
	 * and whether commitOrder sends the points parameters.
	 */
	private boolean useJiFen;//积分开关状态
	private String jiFenPrice;//抵扣积分的花费值
	private String jiFenLaterTolPrice;//抵扣积分之后的原价-积分抵扣钱数
	private String showJiFen;
	
	private PayTypeWidget payTypeWidget;
	private RelativeLayout topMenu_layout;
	private LinearLayout descriptionLayout;
	private LinearLayout rootLayout;
	
	private Button payButton;
	private Button backButton;
	
	/**
	 * Stays -1 until PayTypeWidget reports a choice; the commit reply accepts only 1 (Alipay), 2
	 * (WeChat) and 7 (wallet).
	 */
	private int payType = -1;//当前支付类型
	
	/**
	 * Created in initViews on the UI thread, so messages posted from the Alipay worker threads are
	 * handled on the UI thread.
	 */
	private ResultHandler handler;

	/**
	 * Server method for the points-covered zero-price payment, sent with request code 16.
	 */
	public String METHOD_ZEROORDER_NORMAL = "payInfoPay_jiFen";
	
	/**
	 * Request codes matched in ResultHandler: 1 order detail, 2 commit, 3 wallet pay; the other
	 * paths use literal codes 5 Alipay sign, 6 order state, 7 Alipay result, 8 Alipay check, 9
	 * WeChat sign and 16 zero-price pay.
	 */
	private final int codeOne = 1;	
	private final int codeTwo = 2;
	private final int codeThree = 3;
	
	//钱包支付方法
	private final String walletPayMethod = "payReadPay_wallet";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyn_paysource_orderpay);
		
		// Registered before any request, so a WeChat result broadcast can reach payResultReceiver
		// for the life of the screen; onDestroy unregisters it.
		registerReceiver(payResultReceiver, new IntentFilter("cn.cyrenia.weixinpayresult"));
		initViews();
		
		// Read after initViews and before the load, because loadOrderDetail sends them; a missing
		// extra leaves the field null.
		sourceId = getIntent().getStringExtra("sourceId");
		sourceType = getIntent().getStringExtra("type");

		// Starts the chain: the code 1 reply fills orderItems and payReadOrder, which later
		// handlers and clicks read.
		loadOrderDetail(codeOne);
	}
	
	/**
	 * 接收微信支付后的广播，向服务端确认订单状态后关闭此页面
	 */
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				// A missing "msg" extra reads as 0 and counts as success; success is then checked
				// with the server through code 6, the same confirmation used after Alipay.
				if(intent.getIntExtra("msg", 0) == 0){
					if(orderId != null){
						loadingDialog.show();
						requestOrderState(6);
					}
				}else{
					initToast("支付失败,请重试", 0);
				}
			}
		}
	};
	
	private void initViews(){
		payTypeWidget =  (PayTypeWidget)findViewById(R.id.pay_paytype);
		
		// Only records the chosen type; nothing is sent until the commit reply reads payType.
		payTypeWidget.setOnPaytypeChangeListener(new PayTypeWidget.OnPaytypeChangeListener() {

			@Override
			public void onPaytypeSelect(int payType,String showText) {
		
				DynPaySourceOrderPay.this.payType = payType;
				
			}
		});
		
		jifenWidget = (JifenWidget)findViewById(R.id.jfwidget);
		jifenLayout = (LinearLayout)findViewById(R.id.jfwidget_ll);
		// Hidden until the detail reply has isShowJiFen equal to "1".
		jifenLayout.setVisibility(View.GONE);
		//绑定控件
		nameView1 = (TextView)findViewById(R.id.pay_source_orderpay_item_tv_name1);
		priceView1 = (TextView)findViewById(R.id.pay_source_orderpay_item_tv_price1);
		checkIcon1 = (ImageView)findViewById(R.id.pay_source_orderpay_item_iv_check1);
		plusImage1 = (RemoteImageView)findViewById(R.id.plus_img_1);
		
		nameView2 = (TextView)findViewById(R.id.pay_source_orderpay_item_tv_name2);
		subtitleView2 = (TextView)findViewById(R.id.pay_source_orderpay_item_tv_subtitle2);
		priceView2 = (TextView)findViewById(R.id.pay_source_orderpay_item_tv_price2);
		checkIcon2 = (ImageView)findViewById(R.id.pay_source_orderpay_item_iv_check2);
		plusImage2 = (RemoteImageView)findViewById(R.id.plus_img_2);
		
		nameView3 = (TextView)findViewById(R.id.pay_source_orderpay_item_tv_name3);
		priceView3 = (TextView)findViewById(R.id.pay_source_orderpay_item_tv_price3);
		checkIcon3 = (ImageView)findViewById(R.id.pay_source_orderpay_item_iv_check3);
		plusImage3 = (RemoteImageView)findViewById(R.id.plus_img_3);
		
		itemLayout1 = (LinearLayout)findViewById(R.id.pay_source_orderpay_item_ll_1);
		itemLayout2 = (LinearLayout)findViewById(R.id.pay_source_orderpay_item_ll_2);
		itemLayout3 = (LinearLayout)findViewById(R.id.pay_source_orderpay_item_ll_3);
		
		line1 = findViewById(R.id.pay_source_orderpay_item_line1);
		line2 = findViewById(R.id.pay_source_orderpay_item_line2);
		
		topMenu_layout = (RelativeLayout)findViewById(R.id.dyn_pay_orderpay_topmenubg);

		descriptionLayout = (LinearLayout)findViewById(R.id.dyn_paysource_orderpay_description);

		backButton = (Button)findViewById(R.id.dyn_pay_orderpay_btn_back);
		payButton = (Button)findViewById(R.id.dyn_paysource_btn_pay);
		
		rootLayout = (LinearLayout)findViewById(R.id.dyn_sort_root);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu_layout);
		
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		// One dialog shared by all requests: it is shown before the commit, wallet, sign and state
		// calls and hidden or dismissed in the matching handler case.
		loadingDialog = createLoadingDialog(R.string.loaddata);//网络请求等待提示框
		
		//设置监听器
		descriptionLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		checkIcon1.setOnClickListener(this);
		checkIcon2.setOnClickListener(this);
		checkIcon3.setOnClickListener(this);
		
		// Must exist before onCreate calls loadOrderDetail, which passes it to the request; this
		// is why initViews runs first.
		handler = new ResultHandler();
		//加载完成后设置风格
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenu_layout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}	


	/**
	 * 更新钱包支付
	 *
	 */
	private void requestWalletPay(int code,String orderId) {
		// Sends appId, memberId and the committed orderId to the wallet method; the codeThree
		// reply finishes the screen on success.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);

		map.put("memberId",this.getInfo().getUserId());

		map.put("orderId", orderId);
		
		String json = this.map2Json(map);
		
		WebServicePool webServicePool=new WebServicePool(code,handler,"json",json,"http://ws.payservice.example", YYGYContants.PAY_READ_BASE,walletPayMethod);
		webServicePool.doRequest(webServicePool);
	}
	
	private void loadOrderDetail(int code){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);

		map.put("memberId",this.getInfo().getUserId());
		map.put("sourceId",sourceId);
		map.put("sourceType",sourceType);
		String json = this.map2Json(map);
		
		WebServicePool webServicePool=new WebServicePool(code,handler,"json",json,"http://ws.payservice.example", YYGYContants.PAY_READ_BASE,getOrderDetailMethod);
		webServicePool.doRequest(webServicePool);
	}
	
	/**
	 * Sends the selected item; the isShowJiFen/jiFenPrice pair is added only when the switch is on
	 * and bindJiFen has stored a non-null jiFenPrice, otherwise the server gets the plain item.
	 */
	private void commitOrder(int code){
		loadingDialog.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);

		map.put("memberId",this.getInfo().getUserId());
		
		map.put("sourceId",selectedItemId);
		map.put("type", selectedItemType);
		
		if(useJiFen&&StringUtil.isNotNull(jiFenPrice)){//当使用积分的时候，需要加上一对使用递交参数
			map.put("isShowJiFen","1");
			map.put("jiFenPrice",jiFenPrice);
		}
		
		String json = this.map2Json(map);
		
		WebServicePool webServicePool=new WebServicePool(code,handler,"json",json,"http://ws.payservice.example", YYGYContants.PAY_READ_BASE,commitOrderMethod);
		webServicePool.doRequest(webServicePool);
	}
	
	/**
	 * Used here only for the zero-price points order (code 16 with METHOD_ZEROORDER_NORMAL); its
	 * third argument goes into the "payType" key.
	 */
	private void requestPay(int code, String orderId, String payPrice,String method) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);

		map.put("memberId",this.getInfo().getUserId());

		map.put("orderId", orderId);
		map.put("payType", payPrice);
		
		String json = this.map2Json(map);
		
		WebServicePool webServicePool=new WebServicePool(code,handler,"json",json,"http://ws.payservice.example", YYGYContants.PAY_READ_BASE,method);
		webServicePool.doRequest(webServicePool);
	}
	
	/**
	 * 获取支付宝客户端支付签名请求
	 *
	 */
	private void requestAlipaySign(int code) {
		// Relies on orderId set by the commit reply; the reply comes back as code 5 and carries
		// the signed order string and sign for payZFB.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);

		map.put("memberId",this.getInfo().getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		
		HttpPostRequestPool requestPool = new HttpPostRequestPool(code, YYGYContants.PAY_READ_GET_SIGN, handler, PublicUtil.map2Json(map));
		requestPool.doRequest(requestPool);
	}
 
	/**
	 * 获取微信客户端支付签名请求
	 *
	 */
	private void requestWeixinSign(int code) {
		// Same body as the Alipay sign request but posted to the WeChat sign endpoint; the reply
		// comes back as code 9.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);

		map.put("memberId",this.getInfo().getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		
		HttpPostRequestPool requestPool = new HttpPostRequestPool(code, YYGYContants.PAY_READ_GET_SIGN_WEIXIN, handler, PublicUtil.map2Json(map));
		requestPool.doRequest(requestPool);
	}
	
	
	/**
	 * 获取服务端上次或者更新订单状态
	 *
	 */
	private void requestOrderState(int code) {
		// Asks the server for the order state after a client-side success (Alipay "9000" or a
		// WeChat broadcast with msg 0); the code 6 reply decides whether to finish.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);
		map.put("memberId",this.getInfo().getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		
		HttpPostRequestPool requestPool = new HttpPostRequestPool(code, YYGYContants.PAY_READ_SERVER_ORDERSTATE_PAYREAD, handler,PublicUtil.map2Json(map));
		requestPool.doRequest(requestPool);
	}
	public void payZFB(final int requestCode,String orderInfo,String sign) {

		// Spaces become '+' before encoding, so a sign "ab c" turns into "ab+c" and then "ab%2Bc",
		// whereas encoding the space directly would give "ab+c".
		sign = sign.replace(" ", "+");
		
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// The sign and sign_type values are wrapped in double quotes and appended to orderInfo,
		// e.g. ...&sign="ab%2Bc"&sign_type="RSA".
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";
		// PayTask.pay blocks while the Alipay client runs, so it runs on a new thread and hands
		// the raw result string to the handler as code 7 in msg.obj.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(DynPaySourceOrderPay.this);//支付宝
				// 调用支付接口，获取支付结果
				final String result = alipay.pay(payInfo, true);
				
				Message msg = new Message();
				msg.what = requestCode;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Builds a PayTask on a worker thread, then posts code 8 with obj true, so case 8 goes on to
	 * the Alipay sign request (code 5).
	 */
	public void checkExistZFB(final int requestCode) {

		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				new PayTask(DynPaySourceOrderPay.this);
				
				// 不做检测，直接视为支付宝存在
				Message msg = new Message();
				msg.what = 8;
				msg.obj = true;
				handler.sendMessage(msg);
			}
		};

		// 异步调用
		Thread payThread = new Thread(checkRunnable);
		payThread.start();
	}
	
	
	/**
	 * Shows the notice row when a pay tip exists, enables each pay channel whose flag is "1", and
	 * draws the rows. Only when points are offered does it preselect item 0 and bind its points
	 * data; otherwise the user must tap a row before paying.
	 */
	private void bindOrderData(ArrayList<PaySourceOrderItemVo> orderItems){
		
		if(payReadOrder != null){
			if(payReadOrder.getPayTip() != null){
				descriptionLayout.setVisibility(View.VISIBLE);
			}else{
				descriptionLayout.setVisibility(View.GONE);
			}
			
			
			if("1".equals(payReadOrder.getHaveWeixin()))
				payTypeWidget.openWeiXin();
			if("1".equals(payReadOrder.getHaveZhifubao()))
				payTypeWidget.openZFB();
			if("1".equals(payReadOrder.getHaveWalletPay())){
				payTypeWidget.openWallet();
	
				// The wallet balance stored here is what updateWalletEnough compares against the
				// price to pay.
				payTypeWidget.setWalletMoney(payReadOrder.getWalletPrice());
			}
		}
		
		refreshItemViews();//刷新Item视图

		if("1".equals(showJiFen)){
			jifenLayout.setVisibility(View.VISIBLE);
			// The topmost visible row depends on the count (1 item gives row 3, 2 give row 2,
			// otherwise row 1), and in each case that row holds item 0.
			if(orderItems.size()==1){
				checkIcon3.setImageResource(R.drawable.checkbox_checked);
			}else if (orderItems.size()==2) {
				checkIcon2.setImageResource(R.drawable.checkbox_checked);
			}else{
				checkIcon1.setImageResource(R.drawable.checkbox_checked);
			}
			selectedItemId = orderItems.get(0).getId();
			selectedItemType = orderItems.get(0).getSourceType();
			selectedPrice = orderItems.get(0).getPrice();
			// jiFenTotalPrice starts as the item's points price; bindJiFen then stores the prices
			// again, and on first load it takes the full-price branch because useJiFen is still
			// false.
			jiFenTotalPrice = orderItems.get(0).getJiFenPrice();
			updateWalletEnough(selectedPrice);
			bindJiFen(orderItems.get(0));
		}else{
			jifenLayout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Passes PublicUtil.compareNumber(wallet balance, price) to the wallet option. It is called
	 * whenever the selected item or the points switch changes the price to pay, and needs
	 * payReadOrder from the detail reply.
	 */
	private void updateWalletEnough(String price){
		payTypeWidget.setWallHaveMoneyEnough(PublicUtil.compareNumber(payReadOrder.getWalletPrice(), price));
	}
	
	/**
	 * Runs on preselection and on each row tap. It pushes the item's points data into the widget,
	 * keeps jiFenPrice and jiFenLaterTolPrice for commitOrder and the zero-price check, and
	 * rebinds the switch listener so that it uses the newly chosen item.
	 */
	private void bindJiFen(final PaySourceOrderItemVo item) {
		if("1".equals(showJiFen)){
			jifenWidget.setJifenData(item.getJiFenStatus(), item.getJiFenDes(), item.getJiFenPrice(), item.getJiFenLaterTolPrice());
			jiFenPrice = item.getJiFenPrice();
			jiFenLaterTolPrice = item.getJiFenLaterTolPrice();
			// With points on, the wallet check uses the price after deduction; with points off, it
			// uses the item's full price.
			if(useJiFen){
				jiFenTotalPrice = item.getJiFenLaterTolPrice();
				updateWalletEnough(jiFenTotalPrice);
			}else{
				selectedPrice = item.getPrice();
				updateWalletEnough(selectedPrice);
			}
			jifenWidget.setOnJifenSwitchBtnClickListener(new JifenWidget.OnJifenSwitchBtnClickListener() {
				
				@Override
				public void onSwitchClick(boolean isSwitchOpen, String jifenPrice,
						String laterTolPrice) {
					//当点击switch的时候不进行任何验证直接跟新数据
					if(isSwitchOpen){
						useJiFen = true;
					}else {
						useJiFen = false;
					}
					if(useJiFen){
						jiFenTotalPrice = item.getJiFenLaterTolPrice();
						updateWalletEnough(jiFenTotalPrice);
					}else{
						selectedPrice = item.getPrice();
						updateWalletEnough(selectedPrice);
					}
					// Each row's shown price depends on useJiFen, so all rows are redrawn after
					// the switch changes.
					refreshItemViews();
				}
				
				@Override
				public void onQuestionClick(String url) {
					
				}
			});
		}else{
			// The widget itself is hidden here; bindOrderData hides its enclosing layout
			// separately.
			jifenWidget.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 刷新列表Item视图
	 */
	private void refreshItemViews(){
		// Handles counts 1 to 3; any other count leaves the rows untouched. A row shows the
		// post-deduction price only when points are on and that item's jiFenStatus is "3", so any
		// other status keeps the full price. Items with isPlus "1" get a 14sp black price and
		// their tag image.
		if(orderItems.size() == 3){
			//绑定第一行
			nameView1.setText(""+orderItems.get(0).getName());
			if(useJiFen&&"3".equals(orderItems.get(0).getJiFenStatus())){
				priceView1.setText(YYGYContants.moneyFlag+orderItems.get(0).getJiFenLaterTolPrice());
			}else {
				priceView1.setText(YYGYContants.moneyFlag+orderItems.get(0).getPrice());
			}
			if("1".equals(orderItems.get(0).getIsPlus())){
				priceView1.setTextSize(14);
				priceView1.setTextColor(0xFF000000);
				plusImage1.setVisibility(View.VISIBLE);
				plusImage1.setImageUrl(orderItems.get(0).getPriceTagUrl());
			}else{
				plusImage1.setVisibility(View.GONE);
			}
			
			//绑定第二行
			nameView2.setText(""+orderItems.get(1).getName());
			subtitleView2.setText(orderItems.get(1).getSubtitle());
			if(useJiFen&&"3".equals(orderItems.get(1).getJiFenStatus())){
				priceView2.setText(YYGYContants.moneyFlag+orderItems.get(1).getJiFenLaterTolPrice());
			}else {
				priceView2.setText(YYGYContants.moneyFlag+orderItems.get(1).getPrice());
			}
			if("1".equals(orderItems.get(1).getIsPlus())){
				priceView2.setTextSize(14);
				priceView2.setTextColor(0xFF000000);
				plusImage2.setVisibility(View.VISIBLE);
				plusImage2.setImageUrl(orderItems.get(1).getPriceTagUrl());
			}else{
				plusImage2.setVisibility(View.GONE);
			}
			
			//绑定第三行
			nameView3.setText(""+orderItems.get(2).getName());
			if(useJiFen&&"3".equals(orderItems.get(2).getJiFenStatus())){
				priceView3.setText(YYGYContants.moneyFlag+orderItems.get(2).getJiFenLaterTolPrice());
			}else {
				priceView3.setText(YYGYContants.moneyFlag+orderItems.get(2).getPrice());
			}
			if("1".equals(orderItems.get(2).getIsPlus())){
				priceView3.setTextSize(14);
				priceView3.setTextColor(0xFF000000);
				plusImage3.setVisibility(View.VISIBLE);
				plusImage3.setImageUrl(orderItems.get(2).getPriceTagUrl());
			}else{
				plusImage3.setVisibility(View.GONE);
			}
			
		}else if(orderItems.size() == 2){//如果是两个选择的话 则隐藏第一个
			// Rows 2 and 3 carry items 0 and 1 here, which is why the click cases map check2 and
			// check3 to those indexes.
			itemLayout1.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			
			//绑定第一行
			nameView2.setText(""+orderItems.get(0).getName());
			subtitleView2.setText(orderItems.get(0).getSubtitle());
			if(useJiFen&&"3".equals(orderItems.get(0).getJiFenStatus())){
				priceView2.setText(YYGYContants.moneyFlag+orderItems.get(0).getJiFenLaterTolPrice());
			}else {
				priceView2.setText(YYGYContants.moneyFlag+orderItems.get(0).getPrice());
			}
			if("1".equals(orderItems.get(0).getIsPlus())){
				priceView2.setTextSize(14);
				priceView2.setTextColor(0xFF000000);
				plusImage2.setVisibility(View.VISIBLE);
				plusImage2.setImageUrl(orderItems.get(0).getPriceTagUrl());
			}else{
				plusImage2.setVisibility(View.GONE);
			}
			
			//绑定第二行
			nameView3.setText(""+orderItems.get(1).getName());
			if(useJiFen&&"3".equals(orderItems.get(1).getJiFenStatus())){
				priceView3.setText(YYGYContants.moneyFlag+orderItems.get(1).getJiFenLaterTolPrice());
			}else {
				priceView3.setText(YYGYContants.moneyFlag+orderItems.get(1).getPrice());
			}
			if("1".equals(orderItems.get(1).getIsPlus())){
				priceView3.setTextSize(14);
				priceView3.setTextColor(0xFF000000);
				plusImage3.setVisibility(View.VISIBLE);
				plusImage3.setImageUrl(orderItems.get(1).getPriceTagUrl());
			}else{
				plusImage3.setVisibility(View.GONE);
			}
			
		}else if(orderItems.size() == 1){//只有一个的时候隐藏Layout1 和 line1，2
			// Only row 3 stays visible, so only check3 can be tapped and it maps to item 0.
			itemLayout1.setVisibility(View.GONE);
			itemLayout2.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			
			//绑定第一行
			nameView3.setText(""+orderItems.get(0).getName());
			if(useJiFen&&"3".equals(orderItems.get(0).getJiFenStatus())){
				priceView3.setText(YYGYContants.moneyFlag+orderItems.get(0).getJiFenLaterTolPrice());
			}else {
				priceView3.setText(YYGYContants.moneyFlag+orderItems.get(0).getPrice());
			}
			if("1".equals(orderItems.get(0).getIsPlus())){
				priceView3.setTextSize(14);
				priceView3.setTextColor(0xFF000000);
				plusImage3.setVisibility(View.VISIBLE);
				plusImage3.setImageUrl(orderItems.get(0).getPriceTagUrl());
			}else{
				plusImage3.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dyn_pay_orderpay_btn_back:
				finish();
				break;
			case R.id.dyn_paysource_btn_pay:
				// Checks only the selection; payType is checked after the commit reply returns.
				if(selectedItemId == null || selectedItemType == null){
					initToast("请选择购买项目", 0);
				}else
					commitOrder(codeTwo);
				break;
			case R.id.dyn_paysource_orderpay_description:
				DialogShowTxt.Builder builder = new DialogShowTxt.Builder(this);
				builder.setTitle("购买须知");
				builder.setMessage(""+payReadOrder.getHaveTip());

				builder.setPositiveButton(R.string.aboutOK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				builder.create().show();
				break;
			// Row 1 is visible only with three items, so it maps to item 0.
			case R.id.pay_source_orderpay_item_iv_check1:
				checkIcon1.setImageResource(R.drawable.checkbox_checked);
				checkIcon2.setImageResource(R.drawable.checkbox_bg);
				checkIcon3.setImageResource(R.drawable.checkbox_bg);
				
				selectedItemId = orderItems.get(0).getId();
				selectedItemType = orderItems.get(0).getSourceType();
				bindJiFen(orderItems.get(0));

				break;
			// Row 2 holds item 1 with three items and item 0 with two; with one item the row is
			// hidden.
			case R.id.pay_source_orderpay_item_iv_check2:
				checkIcon2.setImageResource(R.drawable.checkbox_checked);
				checkIcon1.setImageResource(R.drawable.checkbox_bg);
				checkIcon3.setImageResource(R.drawable.checkbox_bg);
				
				if(orderItems.size() == 3){
					selectedItemId = orderItems.get(1).getId();
					selectedItemType = orderItems.get(1).getSourceType();
					bindJiFen(orderItems.get(1));
				}else if(orderItems.size() == 2){
					selectedItemId = orderItems.get(0).getId();
					selectedItemType = orderItems.get(0).getSourceType();
					bindJiFen(orderItems.get(0));
				}else if (orderItems.size()==1) {
					//当只有一个值的时候 该按钮不可见
				}

				break;
			// Row 3 is the last item for every count: index 2, 1 or 0.
			case R.id.pay_source_orderpay_item_iv_check3:
				checkIcon3.setImageResource(R.drawable.checkbox_checked);
				checkIcon1.setImageResource(R.drawable.checkbox_bg);
				checkIcon2.setImageResource(R.drawable.checkbox_bg);
				
				if(orderItems.size() == 3){
					selectedItemId = orderItems.get(2).getId();
					selectedItemType = orderItems.get(2).getSourceType();
					bindJiFen(orderItems.get(2));

				}else if(orderItems.size() == 2){
					selectedItemId = orderItems.get(1).getId();
					selectedItemType = orderItems.get(1).getSourceType();
					bindJiFen(orderItems.get(1));
				}else if (orderItems.size()==1) {
					selectedItemId = orderItems.get(0).getId();
					selectedItemType = orderItems.get(0).getSourceType();
					bindJiFen(orderItems.get(0));
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Network replies carry their text in the "soresult" bundle entry; the Alipay thread messages
	 * (codes 7 and 8) carry data in msg.obj instead, so result is null for them.
	 */
	class ResultHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			
			String result = bundle.getString("soresult");
			switch (msg.what) {
				case codeOne:{
					// On a failed load, the retry callback reshows progress and repeats the detail
					// request with code 1.
					if (WebServiceRequest.NO_DATA.equals(result)
							|| WebServiceRequest.WEB_ERROR.equals(result)) {
						//点击重新加载时的事件，一般为重新load数据
						loadProgress.showError(R.string.loadfail,true,false,"255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {
							
							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata,true,true,"255");
								loadOrderDetail(1);
								
							}
						});
					}else{
						loadProgress.hidden();
						
						//解析json
						Type listType = new TypeToken<ArrayList<PaySourceOrderItemVo>>() {}.getType();
					
						// Items come from the "payItem" node, the order flags and balance from the
						// whole reply, and the points flag from the "isShowJiFen" node.
						orderItems = JsonParserDyn.parseItem2Vo(result, listType,"payItem");
						
						payReadOrder = JsonParserUtil.parseJson2Vo(result, PayReadOrderPayVo.class);
						showJiFen=JsonParserDyn.parseJsonByNodeName(result,"isShowJiFen");
						//赋值，绑定数据
						bindOrderData(orderItems);
					}
					break;
				}
				case codeTwo:{
					loadingDialog.hide();
					// Continues only when checkResult accepts the reply, which must hold the new
					// orderId.
					if(checkResult(result, "提交订单失败，请重试", "提交订单成功")){
						orderIdVo = JsonParserUtil.parseJson2Vo(result, OrderIdVo.class);
						orderId = orderIdVo.getOrderId();
						
						if(payType == 1 || payType == 2 || payType == 7){
							// For example, when points on an item cover its whole price and
							// jiFenLaterTolPrice is zero, no channel is used and the zero-price
							// method is called with code 16.
							if(useJiFen&&!StringUtil.isNotZero(jiFenLaterTolPrice)){//如果当前积分的钱为0，则直接支付成功，无需走支付环节
								loadingDialog.show();
								requestPay(16, orderId, payType + "", METHOD_ZEROORDER_NORMAL);
							}else {
								if(payType == 1){
									//支付宝
									checkExistZFB(8);
								}else if(payType == 2){
									//微信
									requestWeixinSign(9);
								}else if(payType == 7){
									//电子钱包
									loadingDialog.show();
									requestWalletPay(codeThree,orderId);
								}
							}
						}else{
							initToast("请选择支付方式", 0);
						}
					}
					break;
				}
				
				case codeThree:{
					// The wallet reply is final: success finishes the screen with result 1 and no
					// separate state check.
					loadingDialog.dismiss();
					if(checkResult(result, "支付失败", "支付成功")){
						
						setResult(1);
						finish();
					}
					break;
				}
				case 5://支付宝签名请求返回
					// Reshown because no earlier step in the Alipay chain shows it; it stays up
					// while the Alipay client runs and is dismissed in case 7.
					loadingDialog.show();
					BuySignVo signVo = JsonParserBuy.parseJson2Vo(result, BuySignVo.class);

					if(signVo != null){
						if(signVo.getSign() == null){
							loadingDialog.dismiss();
							initToast("支付失败，签名为空", 0);
						}else{
							payZFB(7, signVo.getSignStr(), signVo.getSign());
						}
					}else{
						initToast("支付失败，请重试", 0);
						loadingDialog.dismiss();
					}
					break;
				case 9: {//微信支付签名请求返回
					
					// Dismissed before WeChat opens; the outcome returns through the broadcast
					// receiver, which reshows the dialog for the state check.
					loadingDialog.dismiss();
	
					if(checkResult(result, "微信签名获取失败,请重试", "调用微信支付")){
						BuyWeiXinSignVo bwsvo = JsonParserBuy.parseJson2Vo(result, BuyWeiXinSignVo.class);
	
						WeiXinShareUtil weixinUtil = new WeiXinShareUtil(DynPaySourceOrderPay.this, bwsvo.getAppid());
						weixinUtil.weiXinPay(bwsvo);
					}
					break;
				}
				case 6: {//支付宝支付后服务端订单状态返回
					
					loadingDialog.dismiss();
					
					if(checkResult(result, "支付失败", "支付成功")){
						setResult(1);
						finish();
					}
					break;
				}
				case 8:{//查询客户端支付宝插件是否存在结果
					// The unboxing cast matches the Boolean that checkExistZFB puts in msg.obj.
					boolean isExist = (Boolean)msg.obj;
					if(isExist){
						requestAlipaySign(5);
					}else
					{
						loadingDialog.dismiss();
						initToast("支付宝客户端不存在，请检查", 0);
					}
					break;
				}	
				case 7:{
					loadingDialog.dismiss();
					/**
					 *  9000——订单支付成功
						8000——正在处理中
					 */
					PayResult alyResult = new PayResult((String)msg.obj);
					
					String resultResult = alyResult.getResultStatus();
					// A "9000" client result is not taken as final: it triggers the server state
					// check (code 6), and only that reply finishes the screen. A "8000" result or
					// any other status only shows a toast and leaves the screen open.
					if (TextUtils.equals(resultResult, "9000")) {
						loadingDialog.show();
						requestOrderState(6);
					}else if(TextUtils.equals(resultResult, "8000")){
						initToast("支付结果确认中", 0);
					}else{
						initToast("支付失败", 0);
					}
					break;
				}
				case 16:{//积分抵扣后零元订单的支付返回
					// Reply to the zero-price points payment; success finishes the screen just as
					// a paid order does.
					loadingDialog.dismiss();
					if(checkResult(result, "支付失败,请重试", "支付成功")){
						setResult(1);
						finish();
					}
					break;
				}
			}	
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate so it is not left attached after the screen
		// is gone.
		unregisterReceiver(payResultReceiver);
	}
}
