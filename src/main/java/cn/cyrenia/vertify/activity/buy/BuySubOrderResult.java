/*
 * Loads the orders named by the "ids" extra from the order web service, lists them, and pays the
 * one the user picks using that order's pay type. Every network reply and payment SDK result comes
 * back as a Message to ResultHandler. The response code chosen when a request is built becomes
 * msg.what and selects the branch: 1 for the list, 3 for wallet, 16 for a zero order, 9 for the
 * WeiXin sign, and 8, then 5, then 7 for Alipay. payOnline sets selectedOrder, which every payment
 * branch and onPaySuccess then read. WeiXin outcomes arrive later through a broadcast receiver
 * that lives from onCreate to onDestroy. On success the screen opens GroupBuyDetail or
 * BuyPayResult and finishes.
 */
package cn.cyrenia.vertify.activity.buy;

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
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.UmentFunction;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;
import cn.cyrenia.mcd.vo.buy.BuySignVo;
import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.PayResult;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.buy.adapter.BuySubOrderResultAdapter;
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

/**
 * 订单提交结果界面，展示订单并发起支付
 */
public class BuySubOrderResult extends BuyBaseAct implements View.OnClickListener{

	/**
	 * Service method that requestPayOrder is given when zeroOrder is "1". It replaces every
	 * pay-type branch.
	 */
	public String METHOD_ZEROORDER_NORMAL = "productPay_jiFen";
	/**
	 * onCreate overwrites this from the "isVirtuals" extra before the first loadOrderList call, so
	 * the initializer only matters before onCreate.
	 */
	public String METHOD = "orderList_sd_activity";
	private final String walletMethod = "productPay_wallet";

	private RelativeLayout topMenuLayout;
	private LinearLayout returnOrderLayout;
	private BuySubOrderResultAdapter orderAdapter;
	private Button backButton;
	/**
	 * The adapter's positions index into this list. Handler case 1 replaces it as a whole and
	 * builds a new adapter on it.
	 */
	private ArrayList<BuyOrderVo> orders;
	private LinearLayout successLayout;
	private ListView orderListView;
	/**
	 * Created in onCreate before any request is sent. All requests and both Alipay worker threads
	 * post to it.
	 */
	private ResultHandler resultHandler;
	private Context context;
	private LoadDataProgress loadProgress;
	/**
	 * Page number that the error view's reload callback sends again.
	 */
	private int currentPage = 1;
	private String ids; //多个订单id
	
	private BuyOrderVo selectedOrder; //当前选中的订单
	private String isGroup; //是否为合购订单，1为是
	private String zeroOrder;  //为1时使用productPay_jiFen方法支付
	private String isVirtual;  //是否为虚拟订单
	
	/**
	 * The Activity is its own Context, so context can be set here. orders starts empty rather than
	 * null.
	 */
	public BuySubOrderResult() {
		context = this;
		orders = new ArrayList<BuyOrderVo>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_suborderresult);

		ids = getIntent().getStringExtra("ids");
		zeroOrder = getIntent().getStringExtra("zeroOrder");
		isVirtual = getIntent().getStringExtra("isVirtuals");
		// Only the exact string "1" selects the virtual list method. null or any other value keeps
		// the activity method.
		if ("1".equals(isVirtual)){
			METHOD = "orderList_sd_virtual";
		}
		else{
			METHOD = "orderList_sd_activity";
		}
			
		// One dialog, built on HQCHApplication.mainActivity, is shown and dismissed across all the
		// payment steps below.
		loadDialog = HQCHApplication.createLoadingDialog(HQCHApplication.mainActivity,R.string.loaddata);
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);

		resultHandler = new ResultHandler();

		initViews();

		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts sent by
		// other apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payResultReceiver,new IntentFilter("cn.cyrenia.weixinpayresult"),Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver,new IntentFilter("cn.cyrenia.weixinpayresult"));
		}
		// Page 1 with response code 1, so the reply is handled by case 1 of ResultHandler.
		loadOrderList(1, 1);
		
		// Stays visible until case 1 either hides it or swaps it for the error view.
		loadProgress.show(R.string.loaddata, true, true, "255");
	}

	/** 
	 * 界面组件初始化
	 */
	private void initViews(){
		topMenuLayout = (RelativeLayout)findViewById(R.id.buy_rel_topmenubgs);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		returnOrderLayout = (LinearLayout)findViewById(R.id.buy_ordertemp_ll_returnorder);
		backButton = (Button)findViewById(R.id.buy_ordertemp_btn_back);
		backButton.setVisibility(View.VISIBLE);
		orderListView = (ListView)findViewById(R.id.buy_ordertemp_listview);
		orderListView.setDividerHeight(0);
		ButtonColorFilter.setButtonFocusChanged(backButton);
		//成功布局
		successLayout = (LinearLayout)findViewById(R.id.buy_ordertemp_ll_success);
		backButton.setOnClickListener(this);
		returnOrderLayout.setOnClickListener(this);
		setTopMenuViewColor();
	}

	/**
	 * 设置头部和按钮的颜色
	 */
	@Override
	public void setTopMenuViewColor(){
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setBtnTextColor(backButton);
	}

	
	/** 
	 * 加载多个订单详情
	 */
	private void loadOrderList(int pageNo,int responseCode){
		Map<String, Object> vo = new HashMap<String, Object>();
		vo.put("ids", ids);
		vo.put("appId", HQCHApplication.CLIENT_FLAG);
		vo.put("memberId", getInfo().getUserId());
		vo.put("currPage", pageNo);
		vo.put("pageSize", 20);
		
		// responseCode becomes msg.what of the reply. The JSON body carries ids, appId, memberId,
		// currPage and a page size of 20.
		WebServicePool http = new WebServicePool(responseCode,resultHandler,"json",map2Json(vo),"http://ws.shop.example",YYGYContants.BUY_SUBURL_BUSINESS,METHOD);
		http.doRequest(http);
	}

	/**
	 * 根据所选订单的支付方式发起支付
	 * @param index 订单位置
	 */
	public void payOnline(int index){
		loadDialog.show();
		// index comes from the adapter's listener. An index outside orders makes get throw before
		// any request is sent.
		selectedOrder = orders.get(index);
		// zeroOrder is checked before the pay type, so it takes priority. The pay type is sent as
		// text, for example 2 becomes "2".
		if ("1".equals(zeroOrder)){
			requestPayOrder(16,selectedOrder.getId(),selectedOrder.getPayType()+"",METHOD_ZEROORDER_NORMAL);
		}
		else if(selectedOrder != null){
			// Pay type 1 starts a three-step chain: availability (8), then sign request (5), then
			// PayTask (7). Values other than 1, 2 and 7 start no request.
			if (selectedOrder.getPayType() == 1){//支付宝
				//判定本地是否具备支付宝条件开始支付
				checkExistZFB(8);
			}
			else if (selectedOrder.getPayType() == 2){//微信
				requestWeixinSign(9, selectedOrder.getId());
			}else if (selectedOrder.getPayType() == 7){//钱包
				loadDialog.show();
				requestWalletPay(3, selectedOrder.getId());
			}
		}
	}
	
	/**
	 * Generic order-pay call. The reply goes to whatever case matches responseCode, which is 16
	 * for the zero-order path.
	 */
	private void requestPayOrder(int responseCode,String orderId,String payType,String method){
		Map<String, Object> vo = new HashMap<String, Object>();
		vo.put("appId", HQCHApplication.CLIENT_FLAG);
		vo.put("memberId", getInfo().getUserId());
		vo.put("orderId", orderId);
		vo.put("payType", payType);
		
		WebServicePool http = new WebServicePool(responseCode, resultHandler, "json", map2Json(vo), "http://ws.shop.example", YYGYContants.BUY_SUBURL_BUSINESS, method);
		http.doRequest(http);
	}
	
	/**
	 * POSTs to the WeiXin sign URL. Case 9 parses the reply into BuyWeiXinSignVo.
	 */
	private void requestWeixinSign(int responseCode,String orderId){
		Map<String, Object> vo = new HashMap<String, Object>();
		vo.put("orderId", orderId);
		vo.put("memberId", getInfo().getUserId());
		vo.put("appId", HQCHApplication.CLIENT_FLAG);
		HttpPostRequestPool http = new HttpPostRequestPool(responseCode,YYGYContants.BUY_GET_SIGN_WEIXIN,resultHandler,PublicUtil.map2Json(vo));
		http.doRequest(http);
	}

	/**
	 * Case 5 handles the reply, reading the sign string and sign from BuySignVo.
	 */
	private void requestZhifubaoSign(int responseCode,String orderId){
		Map<String, Object> vo = new HashMap<String, Object>();
		vo.put("orderId", orderId);
		vo.put("memberId", getInfo().getUserId());
		vo.put("appId", HQCHApplication.CLIENT_FLAG);
		HttpPostRequestPool http = new HttpPostRequestPool(responseCode,YYGYContants.BUY_GET_SIGN_ZHIFUBAO,resultHandler,PublicUtil.map2Json(vo));
		http.doRequest(http);
	}
	/**
	 * 调起支付宝支付
	 * @param requestCode
	 * @param orderInfo
	 * @param sign
	 */
		public void payZFB(final int requestCode,String orderInfo,final String sign){
			// Spaces become '+' before URL encoding. For example, "ab c" becomes "ab+c" and then
			// "ab%2Bc".
			String tempStr = sign.replace(" ","+");
			try
			{
				// If UTF-8 encoding throws, tempStr keeps the unencoded '+' form.
				tempStr = URLEncoder.encode(tempStr, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			// Produces orderInfo&sign="<encoded>"&sign_type="RSA" as the string handed to
			// PayTask.pay.
			final String payInfo = orderInfo+"&sign=\""+tempStr+ "\"&sign_type=\"RSA\"";
			Runnable payRunnable = new Runnable() {
	
				@Override
				public void run() {
					PayTask alipay = new PayTask(BuySubOrderResult.this);
					// pay blocks until the Alipay flow ends. Its result string travels in msg.obj,
					// and requestCode (7 from case 5) picks the handler branch so the UI work runs
					// on the main thread.
					String result = alipay.pay(payInfo,true);
	
					Message msg = new Message();
					msg.what = requestCode;
					msg.obj = result;
					resultHandler.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}

	 
	/**
	 * The Runnable ignores requestCode and posts what=8 with obj=true. Case 8 therefore always
	 * goes on to request the Alipay sign.
	 */
	public void checkExistZFB(final int requestCode) {
			Runnable checkRunnable = new Runnable() {
	
				@Override
				public void run() {
					PayTask alipay = new PayTask(BuySubOrderResult.this);
					Message msg = new Message();
					msg.what = 8;
					msg.obj = true;
					resultHandler.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(checkRunnable);
			payThread.start();
		}

	/**
	 * 去钱包支付
	 * @param orderId
	 */
	private void requestWalletPay(int responseCode,String orderId){
		Map<String, Object> vo = new HashMap<String, Object>();
		vo.put("appId", HQCHApplication.CLIENT_FLAG);
		vo.put("memberId", getInfo().getUserId());
		vo.put("orderId", orderId);
		
		WebServicePool http = new WebServicePool(responseCode, resultHandler, "json", map2Json(vo), "http://ws.shop.example", YYGYContants.BUY_SUBURL_BUSINESS, walletMethod);
		http.doRequest(http);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_ordertemp_btn_back:
			//返回事件
			finish();
			break;
		// finish() only schedules teardown, so the startActivity calls below still run. Virtual
		// orders open the list with isVirtual "1" and status "0", others with status "-2".
		case R.id.buy_ordertemp_ll_returnorder:
			//跳至订单列表
			finish();
			if("1".equals(isVirtual)){
				Intent intent=new Intent(BuySubOrderResult.this,BuyMyOrderList.class);
				intent.putExtra("isVirtual", "1");//是否是虚拟订单
				intent.putExtra("status", "0");
				startActivity(intent);
			}else{
				Intent intent=new Intent(BuySubOrderResult.this,BuyMyOrderList.class);
				intent.putExtra("status", "-2"); 
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. The receiver must not outlive the activity.
		unregisterReceiver(payResultReceiver);
	}
	
	/*broadcastReceiver获取微信支付反馈*/
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "msg" defaults to 0, so an intent without that extra is treated as a success.
			if(intent!=null){
				int result = intent.getIntExtra("msg", 0);//支付状态，0为成功
				if(result==0){
					initToast("支付成功", 0);
					onPaySuccess();
				}else{
					initToast("支付失败,请重试", 0);
				}	     
			}
		}
	};
	
	/**
	 * Relies on selectedOrder, which payOnline set, for the analytics report and for the
	 * BuyPayResult extras.
	 */
	private void onPaySuccess(){
		//友盟
		UmentFunction.reportPayOrderToUmeng(this,getInfo().getUserId(),selectedOrder.getId(),selectedOrder.getTitle(),selectedOrder.getPrice());
		//跳转到成功界面
		if("1".equals(isGroup)){
			Intent intentGroup = new Intent(BuySubOrderResult.this,GroupBuyDetail.class);
			intentGroup.putExtra("groupProductId", orders.get(0).getGroupProductId());//合购ID
			intentGroup.putExtra("managerOrderId", orders.get(0).getManagerOrderId());//运营订单ID
			intentGroup.putExtra("isOrder", "0");
			startActivity(intentGroup);
			finish();
		}else{
			Intent intent=new Intent(context,BuyPayResult.class);
			intent.putExtra("buyOrderVo", selectedOrder);
			intent.putExtra("isVirtual", isVirtual);
			// The isWallet flag is decided by the adapter-set currentSelectType, not by
			// getPayType, which chose the pay branch.
			if(selectedOrder.getCurrentSelectType() == 7){//钱包支付
				intent.putExtra("isWallet", "1");//是否为钱包支付
			}
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Created in onCreate on the main thread, so handleMessage runs on the main looper and can
	 * touch views.
	 */
	class ResultHandler extends Handler{

		private ResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies from network requests carry "soresult" in their data bundle. Messages from
			// the Alipay threads carry msg.obj instead, so soResult is null for cases 7 and 8.
			String soResult = msg.getData().getString("soresult");
			Type type;
			switch (msg.what) {
			case 1:
				//list
				if(WebServiceRequest.NO_DATA.equals(soResult) || WebServiceRequest.WEB_ERROR.equals(soResult)){
					loadProgress.showError(R.string.loadfail, true, false,"255");
					//设置重新加载数据的回调对象
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true,"255");
							loadOrderList(currentPage, 1);
						}
					});
					return;
				}
				loadProgress.hidden();
				type = new TypeToken<ArrayList<BuyOrderVo>>(){}.getType();
				orders = (ArrayList<BuyOrderVo>) JsonParserBuy.parseJson2List(soResult, type);
				if (orders == null || orders.size() == 0){
					HQCHApplication.instance.initToast("订单提交失败", 0);
					successLayout.setVisibility(View.GONE);
					return;
				}
				else{
					// The group flag is read only from the first order and applies to the whole
					// screen.
					isGroup = orders.get(0).getIsGroup();
				}
				successLayout.setVisibility(View.VISIBLE);
				orderAdapter = new BuySubOrderResultAdapter(context,orders,BuySubOrderResult.this);
				orderListView.setAdapter(orderAdapter);
				//选择了支付方式事件
				orderAdapter.setOnPayTypeChangeListener(new BuySubOrderResultAdapter.OnPayTypeChangeListener() {
					
					@Override
					public void onTypeChange(int index,int currentType) {
						if(orders!=null){
							orders.get(index).setCurrentSelectType(currentType);
							if(orderAdapter!=null){
								orderAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onPayOnLine(int index) {
						payOnline(index);
					}
				});
				break;
			case 3:	//去钱包支付
				loadDialog.dismiss();
				// checkResult shows one of the two toasts. A false result stops here, so
				// onPaySuccess runs only on a reply it accepts.
				if (!checkResult(soResult, "支付失败", "支付成功")) {
					return;
				}
				onPaySuccess();
				break;
			case 16:
				loadDialog.dismiss();
				if (!checkResult(soResult, "支付失败,请重试", "支付成功")) {
					return;
				}
				onPaySuccess();
				break;
			case 5:
				// Shows the dialog again because payZFB is about to start. It is dismissed only in
				// case 7 or on a null parse.
				loadDialog.show();
				BuySignVo signVo = (BuySignVo)JsonParserBuy.parseJson2Vo(soResult, BuySignVo.class);
				if (signVo == null){
					initToast("支付失败，请重试", 0);
					loadDialog.dismiss();
					return;
				}
				if (signVo.getSign() == null){
					initToast("支付失败，签名为空", 0);
					return;
				}
				//支付宝支付
				payZFB(7,signVo.getSignStr(), signVo.getSign());
				break;
			case 6:
				loadDialog.dismiss();
				break;
			case 7:	//支付宝
				loadDialog.dismiss();
				// PayResult parses the raw string that payZFB posted.
				PayResult payResult = new PayResult((String)msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					onPaySuccess();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						initToast("支付结果确认中", 0);
					} else {
						// 其他值判断为支付失败
						initToast("支付失败", 0);
					}

				}
				break;	
			case 8://验证是否能进行客户端支付
				// The obj is the Boolean that checkExistZFB posted. A non-Boolean obj would throw
				// on the cast.
				if((Boolean)msg.obj){
					requestZhifubaoSign(5, selectedOrder.getId());
				}else{
					loadDialog.dismiss();
					initToast("支付宝账号无效，请检查", 0);
				}
				break;
			case 9:
				loadDialog.dismiss();
				// On an accepted reply the sign is parsed and the WeiXin client is opened. The
				// outcome arrives later through payResultReceiver, not through this handler.
				if(checkResult(soResult, "微信签名获取失败,请重试", "调用微信支付")){
					BuyWeiXinSignVo vo = (BuyWeiXinSignVo)JsonParserBuy.parseJson2Vo(soResult, BuyWeiXinSignVo.class);
					WeiXinShareUtil u = new WeiXinShareUtil(BuySubOrderResult.this,vo.getAppid());
					u.weiXinPay(vo);				
				}
				break;	
			default:
				break;
			}
		}
	}
}
