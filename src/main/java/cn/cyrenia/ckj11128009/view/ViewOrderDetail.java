/*
 * Shows one order's details from a web service and lets the user confirm it, cancel it with a
 * reason, or go on to ship it. onCreate reads the ids from the launching intent, builds the list's
 * header and footer views, and calls requestOrder. OrderHandler gets each reply, keyed by the type
 * code given to WebServicePool, and fills the screen through showOrder, which picks the status
 * badge and, via updateActionButtons, the bottom buttons. Confirm and cancel go through
 * submitOrderStatus. statusChanged records a local change so that leaving returns result 1 to the
 * caller.
 */
package cn.cyrenia.ckj11128009.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.ckj11128009.view.adapter.OrderDetailAdapter;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyAddressVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.model.OrderVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.buy.BuyBaseParam;
import cn.cyrenia.vertify.activity.buy.BuySelectRemark;
import cn.cyrenia.vertify.activity.buy.BuyWebView;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class ViewOrderDetail extends BaseActivity implements View.OnClickListener {

	private LinearLayout bottomLayout;//底部显示布局
	private Button transportButton;

	private Button cancelButton;

	private Button confirmButton;

	private Button confirmSendButton;

	private PullDownListView listView;
	private Dialog loadingDialog;
	private OrderDetailAdapter adapter;
	private String orderId;//订单Id
	private String appId;
	private String memberId;
	private String groupId;
	private OrderVo order;

	private ArrayList<OrderVo> orders = new ArrayList<OrderVo>();//图文列表

	private TextView orderStateText;//订单状态
	private TextView orderNumberText;//订单
	private TextView receiveText;

	private TextView timeText;
	private TextView noteText;//备注信息
	private TextView reasonText;//取消原因

	private TextView payTypeText;
	private TextView productNumberText;
	private TextView totalPriceText;

	private TextView lineText;
	private OrderHandler handler;


	/**
	 * Set false when a confirm or cancel request is sent, and back to true when OrderHandler
	 * handles its reply.
	 */
	private boolean idle = true;
	/**
	 * Set after a confirm or shipping succeeds; the title back button and onKeyDown then return
	 * result 1 before finishing.
	 */
	private boolean statusChanged = false; //订单状态有变化
	private BuyAddressVo address;

	@SuppressLint("HandlerLeak")
	class OrderHandler extends Handler {
		/**
		 * The reply string is read from the "soresult" bundle key. The cases match the first
		 * argument this class gives WebServicePool: 1 is the order load, 2 is cancel and 4 is
		 * confirm.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.getString("soresult");
			switch(msg.what){

			case 1:
				listView.onFootRefreshComplete();
				// On failure the error panel's reload hook reruns the same load with type 1.
				if(ViewConstant.NO_DATA.equals(result) || ViewConstant.WEB_ERROR.equals(result)) {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {

						@Override
						public void reloadData() {
							requestOrder(1);
						}
					});
				} else {
					loadProgress.hidden();
					// One reply string is parsed three ways: as a list of OrderVo for the product
					// rows, as one OrderVo for the summary, and its "contact" node as the delivery
					// address.
					Type type = new TypeToken<ArrayList<OrderVo>>(){}.getType();
					orders = (ArrayList<OrderVo>) JsonParserDyn.parseJson2List(result, type);
					order = (OrderVo) JsonParserDyn.parseJson2Vo(result, OrderVo.class);
					address = (BuyAddressVo) JsonParserBuy.parseJson2VoByNode(result,BuyAddressVo.class, "contact");
					// showOrder reads order's fields, so it runs only when the single-order parse
					// succeeded.
					if(order != null ) showOrder();
					//没有解析到订单详情
					if(orders == null) orders = new ArrayList<OrderVo>();
					// Each load builds a new adapter, so a foot refresh replaces the rows instead
					// of appending to them.
					adapter = new OrderDetailAdapter(context, orders);
					listView.setAdapter(adapter);
					listView.onFootNodata(0, 0);
				}
				break;
			case 4:
				loadingDialog.dismiss();
				idle = true;
				// checkResult judges success from the reply. On success the status is changed
				// locally and the screen redrawn without fetching the order again.
				if(checkResult(result)){
					statusChanged = true;
					// order is not null here, because the confirm button only becomes visible
					// through showOrder, which runs only with a parsed order.
					order.setStatus(ViewOrderType.STATUS_SURE);
					showOrder();
					initToast("确认成功", Toast.LENGTH_SHORT);
				} else {
					initToast("确认失败", Toast.LENGTH_SHORT);
				}
				break;
			case 2:
				idle = true;
				loadingDialog.dismiss();
				if(checkResult(result)){
					initToast("取消成功", Toast.LENGTH_SHORT);
					// A cancel closes the screen and reports result 1 so the caller knows the
					// order changed.
					setResult(1);
					finish();
				} else {
					initToast("取消失败,请重试", Toast.LENGTH_SHORT);
				}
				break;
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vieworderdetail);
		// Created once and shown while a confirm or cancel request is pending.
		loadingDialog = HQCHApplication.createLoadingDialog(ViewOrderDetail.this, R.string.loaddata);
		//获取订单id
		Intent intent = this.getIntent();
		// These four ids go into every request this screen sends and are passed on to the shipping
		// screen.
		orderId = intent.getStringExtra("id");
		appId = intent.getStringExtra("appid");
		memberId = intent.getStringExtra("memberid");
		groupId = intent.getStringExtra("groupid");
		this.initTitleBar();
		loadProgress = (LoadDataProgress) this.findViewById(R.id.wid_loaddata);
		// The handler is created before the first requestOrder call because each WebServicePool is
		// given it.
		handler = new OrderHandler();
		this.initViews();
		requestOrder(1);
		// The progress panel stays up until the type 1 reply hides it or turns it into an error
		// panel.
		loadProgress.show(R.string.loaddata, true, true, "255");
	}
	/**
	 * Assigned in onCreate and then driven by OrderHandler's load case.
	 */
	private LoadDataProgress loadProgress;
	/**
	 * 初始化头部
	 */
	private void initTitleBar(){
		Button leftButton = (Button) this.findViewById(R.id.btn_left);
		TextView titleText = (TextView) this.findViewById(R.id.tv_title);
		titleText.setText("订单详情");
		ButtonColorFilter.setButtonFocusChanged(leftButton);
		leftButton.setOnClickListener(this);

		// The right title button opens the operator history for this order.
		Button historyButton = (Button) this.findViewById(R.id.btn_right);
		historyButton.setBackgroundResource(R.drawable.view_icon_history);
		historyButton.setText("历史");
		ButtonColorFilter.setButtonFocusChanged(historyButton);
		historyButton.setOnClickListener(this);
	}
	/**
	 * 初始化视图
	 */
	private void initViews(){
		//底部操作按钮布局
		bottomLayout = (LinearLayout) this.findViewById(R.id.vieworderdetail_ll_bottom);
		// The bottom bar stays hidden until showOrder decides from the order status whether any
		// actions apply.
		bottomLayout.setVisibility(View.GONE);
		
		cancelButton = (Button) this.findViewById(R.id.vieworderdetail_btn_cancel);
		confirmButton = (Button) this.findViewById(R.id.vieworderdetail_btn_confirm);
		confirmSendButton = (Button) this.findViewById(R.id.vieworderdetail_btn_confirmsend);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		confirmSendButton.setOnClickListener(this);

		ButtonColorFilter.setButtonFocusChanged(cancelButton);
		ButtonColorFilter.setButtonFocusChanged(confirmButton);
		ButtonColorFilter.setButtonFocusChanged(confirmSendButton);


		listView = (PullDownListView) ViewOrderDetail.this.findViewById(R.id.vieworderdetail_listview);
		listView.setDividerHeight(0);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The header holds status, number, receiver, time, note and reason. The footer holds
		// payment type, item count, total and the logistics button.
		View headView = inflater.inflate(R.layout.vieworderdetail_item1,null);

		orderStateText = (TextView) headView.findViewById(R.id.vieworderdetail_tv_orderstate);
		orderNumberText = (TextView) headView.findViewById(R.id.vieworderdetail_tv_ordernumber);
		receiveText = (TextView) headView.findViewById(R.id.vieworderdetail_tv_receive);
		timeText = (TextView) headView.findViewById(R.id.vieworderdetail_tv_time);
		noteText = (TextView) headView.findViewById(R.id.vieworderdetail_tv_note);
		reasonText = (TextView) headView.findViewById(R.id.vieworderdetail_tv_reason);
		listView.addHeaderView(headView);

		View footView = inflater.inflate(R.layout.vieworderdetail_item2, null);
		payTypeText = (TextView) footView.findViewById(R.id.vieworderdetail_tv_paytype);
		productNumberText = (TextView) footView.findViewById(R.id.vieworderdetail_tv_productnumber);
		totalPriceText = (TextView) footView.findViewById(R.id.vieworderdetail_tv_totalprice);


		lineText = (TextView) footView.findViewById(R.id.vieworderdetail_tv_line);

		transportButton = (Button) footView.findViewById(R.id.vieworderdetail_btn_transport);
		transportButton.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(transportButton);

		listView.addFooterView(footView);

		// Pulling at the foot reloads the whole order with type 1, just as the first load does.
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			
			@Override
			public void onFootRefresh() {
				requestOrder(1);
			}
		});
	}

	/**
	 * 提交订单状态
	 * type : 2 表示 取消 status: -1 表示取消 4表示确认
	 * @param type 操作类型
	 * @param status 订单状态
	 * @param reason 取消原因
	 */
	private void submitOrderStatus(int type,String status, String reason){
		// type becomes the handler case: confirm sends type 4 with status "1" and an empty reason,
		// and cancel sends type 2 with the remark the user picked. The map is sent as JSON to the
		// "handleOrder" call.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("reason", reason);
		paramMap.put("memberId", memberId);
		paramMap.put("status", status);
		paramMap.put("groupId", groupId);
		paramMap.put("id", orderId);
		
		WebServicePool pool = new WebServicePool(type, handler, "json", PublicUtil.map2Json(paramMap), "http://ws.shop.example", YYGYContants.UPDATA_BUSINESS, "handleOrder");
		pool.doRequest(pool);
	}

	/**
	 *
	 * 请求订单详情
	 */
	private void requestOrder(int type){
		// Every caller passes type 1, so each reply lands in the handler's load case.
		Map<String, Object> paramMap = new HashMap<String, Object>();

		paramMap.put("appId", appId);
		paramMap.put("memberId", memberId);
		paramMap.put("id", orderId);
		
		WebServicePool pool = new WebServicePool(type, handler, "json", PublicUtil.map2Json(paramMap), "http://ws.shop.example", YYGYContants.UPDATA_BUSINESS, "order");
		pool.doRequest(pool);
	}
	/**
	 * 显示订单内容
	 */
	private void showOrder(){
		//显示订单详情
		if(address != null){
			// Shown as name, phone in parentheses, then address. It is left unchanged when no
			// contact node was parsed.
			receiveText.setText(address.getName() + "(" + address.getPhone() + ") " + address.getAddress());
		}
		orderNumberText.setText("订单号："+order.getOrderNumber());
		if(StringUtil.isNotNull(order.getMsg())){
			noteText.setText("备注信息："+order.getMsg());
		}
		
		// An empty reason hides the reason row. An empty note leaves the note row as the layout
		// set it.
		if(StringUtil.isNotNull(order.getReason())){
			reasonText.setText("取消原因："+order.getReason());
		}else{
			reasonText.setVisibility(View.GONE);
		}
		timeText.setText("下单时间："+order.getClinchTime());
		totalPriceText.setText(" ￥"+order.getTotalPrice());
		productNumberText.setText("商品数量："+order.getTotalNumber());
		
		// A type of 0 means cash on delivery. Any other value is shown as online payment.
		if(order.getType() == 0){
			payTypeText.setText("货到付款");
		}
		else {
			payTypeText.setText("在线支付");
		}

		// Every optional widget is reset first so that a redraw after a status change leaves no
		// stale buttons from the earlier status.
		orderStateText.setVisibility(View.VISIBLE);
		transportButton.setVisibility(View.GONE);
		lineText.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		//根据状态 显示不同的状态
		if("-1".equals(order.getStatus())){
			orderStateText.setBackgroundResource(R.drawable.view_icon_order_type_cancel);
		} else if ("0".equals(order.getStatus())){
			orderStateText.setBackgroundResource(R.drawable.view_icon_order_type_noconform);
			updateActionButtons(order.getType(), order.getStatus());
		} else if ("1".equals(order.getStatus())){
			orderStateText.setBackgroundResource(R.drawable.view_icon_order_type_sure);
			updateActionButtons(order.getType(), order.getStatus());
		} else if ("2".equals(order.getStatus())){
			orderStateText.setBackgroundResource(R.drawable.view_icon_order_type_send);
			transportButton.setVisibility(View.VISIBLE);
			lineText.setVisibility(View.VISIBLE);

		} else if ("3".equals(order.getStatus())){
			orderStateText.setBackgroundResource(R.drawable.view_icon_order_type_finish);
			transportButton.setVisibility(View.VISIBLE);
			lineText.setVisibility(View.VISIBLE);

		} else if ("4".equals(order.getStatus())){
			orderStateText.setBackgroundResource(R.drawable.view_icon_order_type_nopay);
			updateActionButtons(order.getType(), order.getStatus());
		} else {
			orderStateText.setVisibility(View.GONE);
		}
	}

	/**
	 * Only called for statuses "0", "1" and "4". Cash on delivery with "0" shows cancel and
	 * confirm, "1" shows only confirm-send under either pay type, and online with "4" shows only
	 * cancel. A pay type and status pair with no branch leaves the bar visible and the buttons as
	 * they were.
	 */
	private void updateActionButtons(int payType,String orderStatus){
		bottomLayout.setVisibility(View.VISIBLE);
		if(payType == 0){//货到付款
			if("0".equals(orderStatus)){//未确认  确认 取消
				cancelButton.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);
				this.confirmSendButton.setVisibility(View.GONE);
			} else if("1".equals(orderStatus)){//已确认 确认发货
				cancelButton.setVisibility(View.GONE);
				confirmButton.setVisibility(View.GONE);
				this.confirmSendButton.setVisibility(View.VISIBLE);
			}
		}else if(payType == 1){//在线支付
			if("4".equals(orderStatus)){//未付款  取消
				cancelButton.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.GONE);
				this.confirmSendButton.setVisibility(View.GONE);
			} else if("1".equals(orderStatus)){//已确认 确认发货
				cancelButton.setVisibility(View.GONE);
				confirmButton.setVisibility(View.GONE);
				this.confirmSendButton.setVisibility(View.VISIBLE);
			}
		}else {
			// A pay type other than 0 or 1 hides the whole bar.
			bottomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent =null;
		switch (v.getId()){
		case R.id.btn_left:
			// The caller only gets result 1 if a confirm or shipping succeeded while this screen
			// was open.
			if(statusChanged){//状态改变
				this.setResult(1);
			}
			finish();
			break;
		case R.id.btn_right:
			intent = new Intent(context,ViewOperatorHistory.class);
			intent.putExtra("orderid", orderId);
			startActivity(intent);
			break;
		case R.id.vieworderdetail_btn_cancel:
			// The cancel request is not sent here; onActivityResult sends it under request code 1
			// once a reason comes back.
			intent = new Intent(context,BuySelectRemark.class);
			intent.putExtra("operatetype", BuyBaseParam.OPERATE_GET_REASON);
			this.startActivityForResult(intent, 1);
			break;
		case R.id.vieworderdetail_btn_confirm://确认
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示").setMessage("确认该订单?").setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener(){
										
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											loadingDialog.show();
											idle = false;
											// Runs only after the user agrees in the dialog. The
											// reply comes back as handler case 4.
											submitOrderStatus(4,"1","");
										}}).setNegativeButton(R.string.alertNO, null).show();
			break;
		case R.id.vieworderdetail_btn_confirmsend:
			// Shipping happens in ViewSureSendProduct with the same ids. Request code 2 routes its
			// result back here.
			intent = new Intent(context,ViewSureSendProduct.class);
			intent.putExtra("id", orderId);
			intent.putExtra("appid", appId);
			intent.putExtra("memberid", memberId);
			intent.putExtra("groupid", groupId);
			this.startActivityForResult(intent, 2);
			break;
		case R.id.vieworderdetail_btn_transport:
			// The check is on the logistics id, but the page opened is the order's logistics URL.
			if(order != null && order.getLogId() != null){
				intent = new Intent(ViewOrderDetail.this,BuyWebView.class);
				intent.putExtra("title","物流信息");
				intent.putExtra("urlStr", order.getLogisticUrl());
				ViewOrderDetail.this.startActivity(intent);
			}else{
				// A duration of 0 is Toast.LENGTH_SHORT.
				initToast("暂无物流信息",0);
			}
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 1 the result code is ignored; a missing or empty remark means the user
		// backed out and nothing is sent. For request 2, result 1 means shipped, and the order is
		// set to sent locally and redrawn.
		switch (requestCode) {
		case 1:
			String remark = null;
			if(data != null){
				remark = data.getStringExtra("remark");
			}
			if(StringUtil.isNotNull(remark)){
				loadingDialog.show();
				idle = false;
				submitOrderStatus(2,ViewOrderType.STATUS_CANCEL, remark);
			}
			break;
		case 2:
			if(resultCode == 1){//发货成功
				order.setStatus(ViewOrderType.STATUS_SEND);
				showOrder();
				statusChanged = true;
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Once the status has changed, any key press, not only back, sets result 1 and finishes;
		// the key is still passed to the superclass afterward.
		if(statusChanged){
			this.setResult(1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
