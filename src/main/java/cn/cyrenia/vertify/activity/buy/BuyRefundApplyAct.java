/*
 * Runs the refund screen for one order: it asks the web service for the order's refund status,
 * draws a four-step progress bar and a form from the reply, and lets the user confirm receipt or
 * submit a refund. Each request goes through WebServicePool with a step code (1 status, 2 submit,
 * 3 receipt), and its reply comes back to RefundHandler under that code. The handler updates
 * orderStatus and orderPrice and changes the views. onClick reads those fields, plus the flags set
 * by the two choice buttons and refundState, to choose the refund type it sends. A successful
 * submit or receipt sets result 1, and any submit reply closes the screen.
 */
package cn.cyrenia.vertify.activity.buy;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;
import cn.cyrenia.mcd.vo.buy.BuyRefundVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.DialogOneBtn;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**退款申请和状态*/
public class BuyRefundApplyAct extends BuyBaseAct implements View.OnClickListener
{
	
	
	private Button backButton;
	
	private TextView titleText;
	
	/**
	 * First of the four step dots. For order status 1 and refund types 3 and 4, dot2 and dot3 are
	 * hidden and stepDotMiddle takes their place, giving a three-step bar.
	 */
	private Button dot1;
	
	private Button dot2;
	
	private Button dot3;
	
	private Button stepDot4;
	
	private Button stepDotMiddle;

	/**
	 * Connector segments between the dots. They turn green as the refund advances, and the later
	 * ones turn red when the refund is rejected.
	 */
	private View line1;
	
	private View line2;
	
	private View line3;
	
	private View line4;
	
	private View line5;
	
	private View line6;
	
	private TextView stepLabel1;
	
	private TextView stepLabel2;
	
	private TextView stepLabel3;
	
	private TextView refundLine;
	
	private TextView stepLabel4;

	private TextView tipText;
	
	private LinearLayout moneyLayout;
	
	private EditText moneyEdit;
	
	private EditText accountEdit;
	
	private TextView maxMoneyText;
	
	private TextView lineMoneyText;
	
	private LinearLayout reasonLayout;
	
	private EditText reasonEdit;
	
	private LinearLayout contactLayout;
	
	private EditText contactEdit;
	
	private LinearLayout phoneLayout;
	
	private EditText phoneEdit;
	
	private Button sureButton;
	
	private Button serviceButton;
	
	private Button receiveButton;
	
	private Button noReceiveButton;
	
	/**
	 * Order passed in by the caller. Its id is sent with the status and submit requests, and its
	 * status is compared with the one the server reports. Without it the screen closes at once.
	 */
	private BuyOrderVo orderVo;
	
	//WebService
	private final String statusMethodName = "getOrderRefundStatus";
	
	/**
	 * Method names sent by submitRefund and requestReceipt; statusMethodName above is sent by
	 * requestRefundStatus.
	 */
	private final String commitMethodName = "commitRefund";
	
	private final String receiptMethodName = "receipt";
	
	/**
	 * Request codes passed to WebServicePool that come back as msg.what, so RefundHandler knows
	 * which reply it holds. They must stay constant expressions because the handler uses them as
	 * case labels.
	 */
	private final int stepOne = 1;
	
	private final int stepTwo = 2;
	
	private final int stepThree = 3;
	
	/**
	 * Sent only with the receipt request, where it goes as id; the status and submit requests use
	 * orderVo.getId() instead.
	 */
	private String orderId;//订单id
	
	/**
	 * Sent only with the receipt request.
	 */
	private String groupId;
	
	/**WebService回调*/
	private RefundHandler refundHandler;
	
	/**
	 * Read through str2int as 1, 2 or 3. The receipt reply sets it to 3 without asking the server
	 * again.
	 */
	private String orderStatus;// 订单状态
	
	private String priceCache = "";// 订单价格缓存
	
	private RelativeLayout topMenuLayout;
	
	/**
	 * Taken from the last status reply. It is sent as the amount for refund types 1, 2 and 5, and
	 * it is the upper limit for a refund-only amount.
	 */
	private String orderPrice; //商品价格
	
	/**
	 * Copied from the edit fields just before submitRefund, which reads these fields and not the
	 * views.
	 */
	private String reasonText="",phoneText="",contactNameText = "",refundPriceText = "",accountText = "";
	
	/**
	 * Set by onClick: 1 for order status 1, 2 for not received, 3 or 4 for refund only at the full
	 * or a partial amount, and 5 for return and refund.
	 */
	private int refundType;// 退款类型，提交时上传
	
	private boolean receiveChosen = false; // 用于选中收货后点击提交换置为true
	
	/**
	 * Set together with receiveChosen by the two choice buttons. receiveChosen opens the
	 * confirm-receipt dialog, and this flag selects the return-and-refund branch.
	 */
	private boolean receiveAndRefund = false; // true表示此时是 退货退款
	
	private LinearLayout receiveLayout,refundStatusLayout,refundStatusTitleLayout,refundMsgLayout;
	
	/**
	 * Decides which option is clicked for the user when a status-3 order has no refund yet. Only a
	 * tap on the second option clears it.
	 */
	private boolean preferReceive = true; // 当只有选中了收获才会改变，
	
	/**
	 * Hidden when the screen is about to close or the order status has changed.
	 */
	FrameLayout refundAllLayout;
	
	private LoadDataProgress loadProgress;
	
	/**
	 * Set to 4 when the rejection view is drawn. While it is 4, every submit branch in onClick is
	 * skipped.
	 */
	int refundState = -1;// -1 初始，4 表示退款被驳回
	
	/**
	 * Cleared when the user starts a new application, so that later status replies that still say
	 * rejected do not redraw the rejection view.
	 */
	private boolean canRefundAgain = true;// 是否显示重新申请退款
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.buy_refundapply);
		orderVo = (BuyOrderVo) getIntent().getSerializableExtra("orderVo");
		orderId = getIntent().getStringExtra("orderId");
		groupId = getIntent().getStringExtra("groupId");
		// Without an order there is nothing to query, so the screen closes before any view is set
		// up.
		if (orderVo == null)
		{
			finish();
		}
		else
		{
			// The handler must exist before the first request, because WebServicePool is given it
			// to deliver the reply.
			refundHandler = new RefundHandler();
			initViews();
			// The status reply decides what the screen shows; the progress overlay stays up until
			// RefundHandler hides it.
			requestRefundStatus(stepOne);
			loadProgress.show(R.string.loaddata, true, true,"255");
		}
		
		
	}
	
	/**初始化控件*/
	private void initViews()
	{
		topMenuLayout = (RelativeLayout)findViewById(R.id.buy_rel_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		
		backButton = (Button)findViewById(R.id.buy_refundapply_btn_back); 
		titleText = (TextView)findViewById(R.id.buy_refundapply_tv_title); 
		
		dot1 = (Button)findViewById(R.id.buy_refundapply_dot_1); 
		line1 = findViewById(R.id.buy_refundapply_line_1); 
		line2 = findViewById(R.id.buy_refundapply_line_2); 
		dot2 = (Button)findViewById(R.id.buy_refundapply_dot_2);
		line3 = findViewById(R.id.buy_refundapply_line_3); 
		line4 = findViewById(R.id.buy_refundapply_line_4); 
		dot3 = (Button)findViewById(R.id.buy_refundapply_dot_3);
		line5 = findViewById(R.id.buy_refundapply_line_5); 
		line6 = findViewById(R.id.buy_refundapply_line_6); 
		stepDot4 = (Button)findViewById(R.id.buy_refundapply_dot_4);
		
		stepLabel1 = (TextView)findViewById(R.id.buy_refundapply_tv_1);
		stepLabel2 = (TextView)findViewById(R.id.buy_refundapply_tv_2);
		stepLabel3 = (TextView)findViewById(R.id.buy_refundapply_tv_3);
		stepLabel4 = (TextView)findViewById(R.id.buy_refundapply_tv_4);
		stepDotMiddle = (Button)findViewById(R.id.buy_refundapply_dot_middle);
		refundLine = (TextView)findViewById(R.id.tuikuan_line);
		tipText = (TextView)findViewById(R.id.buy_refundapply_tv_tip);
		
		moneyLayout = (LinearLayout)findViewById(R.id.buy_refundapply_ll_money);
		moneyEdit = (EditText)findViewById(R.id.buy_refundapply_et_money);
		maxMoneyText = (TextView)findViewById(R.id.buy_refundapply_tv_maxmoney);
		lineMoneyText = (TextView)findViewById(R.id.buy_refundapply_tv_linemoney);
		reasonLayout = (LinearLayout)findViewById(R.id.buy_refundapply_ll_reason);
		reasonEdit = (EditText)findViewById(R.id.buy_refundapply_et_reason);
		contactLayout = (LinearLayout)findViewById(R.id.buy_refundapply_ll_connectionperson);
		contactEdit = (EditText)findViewById(R.id.buy_refundapply_et_connectionperson);
		phoneLayout = (LinearLayout)findViewById(R.id.buy_refundapply_ll_phone);
		phoneEdit = (EditText)findViewById(R.id.buy_refundapply_et_phone);
		accountEdit = (EditText)findViewById(R.id.buy_refundapply_et_account);
		sureButton = (Button)findViewById(R.id.buy_refundapply_btn_sure);
		serviceButton = (Button)findViewById(R.id.buy_refundapply_btn_service);
		refundAllLayout = (FrameLayout)findViewById(R.id.refund_all);
		
		receiveButton = (Button)findViewById(R.id.buy_refundapply_btn_receive);
		noReceiveButton = (Button)findViewById(R.id.buy_refundapply_btn_noreceive);

		receiveLayout = (LinearLayout)findViewById(R.id.buy_refundapply_ll_receive);

		loadProgress=(LoadDataProgress)findViewById(R.id.wid_loaddata);

		refundStatusLayout = (LinearLayout)findViewById(R.id.buy_refundapply_ll_refundstatus);
		refundStatusTitleLayout = (LinearLayout)findViewById(R.id.buy_refundapply_ll_refundstatustitle);
		refundMsgLayout = (LinearLayout)findViewById(R.id.buy_refundapply_ll_refundmsg);
		
		// Every state-dependent part starts hidden; the first status reply reveals the parts that
		// fit the order.
		refundStatusLayout.setVisibility(View.GONE);
		refundStatusTitleLayout.setVisibility(View.GONE);
		refundMsgLayout.setVisibility(View.GONE);
		refundLine.setVisibility(View.GONE);
		
		serviceButton.setVisibility(View.GONE);
		sureButton.setVisibility(View.GONE);
		
		receiveLayout.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
		// 设置退款类型
		receiveButton.setOnClickListener(this);
		noReceiveButton.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		
		// Lets the keyboard give digits and a decimal point for the amount; the two-decimal limit
		// is checked on submit.
		moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		this.setTopMenuViewColor();

	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(this.mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}
	
	/**请求退款状态*/
	private void requestRefundStatus(int what)
	{
		// Sends the app id, the order id and the logged-in member's id; the reply reaches
		// refundHandler with msg.what equal to what.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("orderId", orderVo.getId());
		paramMap.put("memberId", getInfo().getUserId());
	
		WebServicePool pool = new WebServicePool(what, refundHandler, "json", this.map2Json(paramMap), "http://ws.shop.example",
				YYGYContants.BUY_SUBURL_BUSINESS, statusMethodName);
		pool.doRequest(pool);
	}
	
	/** 提交退款信息 */
	private void submitRefund(int what)
	{
		// Sends refundType and the values last copied into the text fields, so callers must set
		// those first; refundStatus is always sent as 1.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("orderId", orderVo.getId());
		paramMap.put("memberId", getInfo().getUserId());
		paramMap.put("refundType", refundType); 
		paramMap.put("refundReason", reasonText);
		paramMap.put("refundPhone", phoneText);
		paramMap.put("refundUserName", contactNameText);
		paramMap.put("refundPrice", refundPriceText);
		paramMap.put("refundAccount", accountText);
		paramMap.put("refundStatus", 1);

		WebServicePool pool = new WebServicePool(what, refundHandler, "json", this.map2Json(paramMap), "http://ws.shop.example",
				YYGYContants.BUY_SUBURL_BUSINESS, commitMethodName);
		pool.doRequest(pool);
	}
	
	/** 确认收货 */
	private void requestReceipt(int what)
	{
		// Identifies the order by the orderId and groupId extras rather than by orderVo.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("id", orderId);
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("memberId", getInfo().getUserId());
		paramMap.put("groupId", groupId);
		
		WebServicePool pool = new WebServicePool(what, refundHandler, "json", this.map2Json(paramMap), "http://ws.shop.example",
				YYGYContants.BUY_SUBURL_BUSINESS, receiptMethodName);
		pool.doRequest(pool);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.buy_refundapply_btn_back: // 返回
			{
				finish();
				break;
			}
			case R.id.buy_refundapply_btn_sure: //申请退款或者再次申请
						
				// Asks for a fresh status, but the branches below read orderStatus, orderPrice and
				// refundState as they stand now; the reply changes them only when refundHandler
				// processes it.
				requestRefundStatus(stepOne);

				// Statuses 2 and 3 offer two options. The labels are reset here from the status so
				// the text checks below see the right pair.
				if(FunctionPublic.str2int(orderStatus) == 2 || FunctionPublic.str2int(orderStatus) ==3)
				{
					if(FunctionPublic.str2int(orderStatus) == 3) {
						receiveButton.setText("退货退款");
						noReceiveButton.setText("仅退款");
					}
					if(FunctionPublic.str2int(orderStatus) == 2){
						receiveButton.setText("已收货");
						noReceiveButton.setText("未收货");
					}
					// Received was chosen on a status-2 order. The refund cannot be filed yet, so
					// the user confirms receipt first.
					if(receiveButton.getText().toString().equals("已收货") && receiveChosen)
					{
						// 收货后可以进行退款处理，提示，表示退款 key 5
						createMsgDialog("温馨提示", "是否确认收货并申请退款?",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,int which)
									{
										// After confirming, the form switches to the status-3 pair
										// of options. receiveAndRefund stays true, so the next tap
										// takes the return-and-refund branch.
										refundMsgLayout.setVisibility(View.VISIBLE);
										moneyLayout.setVisibility(View.GONE);
										tipText.setVisibility(View.GONE);
										receiveButton.setText("退货退款");
										noReceiveButton.setText("仅退款");
										sureButton.setText("立刻申请退款");
										requestReceipt(stepThree);										
									}
								});
					}
					else if(receiveAndRefund && receiveButton.getText().toString().equals("退货退款") && refundState != 4){
						refundMsgLayout.setVisibility(View.VISIBLE);
						moneyLayout.setVisibility(View.GONE);
						if(reasonEdit.getText().toString().length() == 0){
							initToast("退款原因不能为空！");
							return;
						}else if(contactEdit.getText().toString().length() == 0){
							initToast("联系人不能为空！");
							return;
						}else if(!PublicUtil.chekPhone(phoneEdit.getText().toString())){
							initToast("电话号码格式错误！");
							return;
						}
						refundType = 5;
						refundPriceText = ""+orderPrice;
						reasonText = reasonEdit.getText().toString().trim();
						phoneText = phoneEdit.getText().toString().trim();
						contactNameText = contactEdit.getText().toString().trim();
						accountText = accountEdit.getText().toString().trim();
						submitRefund(stepTwo);
					}
					else if(noReceiveButton.getText().toString().equals("仅退款") && !receiveAndRefund&& refundState != 4) // 仅退款
					{
						// Parsed once only to refuse text that is not a number, such as an empty
						// field.
						try {
							Double.parseDouble(moneyEdit.getText().toString().trim());
						} catch (NumberFormatException e) {
							initToast("退款金额格式错误！");
							return ;
						}
						// For example, with orderPrice 100, an entry of 120 stops here.
						if(Double.parseDouble(moneyEdit.getText().toString().trim())>Double.parseDouble(orderPrice)){
							initToast("退款金额不能大于商品价格！");
							return ;
						}else{
							// split takes a regex, so the dot is escaped. 12.345 gives [12, 345]
							// and is refused because the fraction has three digits, while 12.3
							// passes.
							String s[] = moneyEdit.getText().toString().trim().split("\\.");
							if(s.length >= 2){
								if(s[1].length()>2){
									initToast("只能输入小数点后两位！");
									return ;
								}
							}
						}
						if(reasonEdit.getText().toString().length() == 0){
							initToast("退款原因不能为空！");
							return;
						}else if(contactEdit.getText().toString().length() == 0){
							initToast("联系人不能为空！");
							return;
						}else if(!PublicUtil.chekPhone(phoneEdit.getText().toString())){
							initToast("电话号码格式错误！");
							return;
						}
									
						// With orderPrice 100, an entry of 80 gives type 4 (partial) and 100.00
						// gives type 3 (full); amounts above the price were refused above.
						if(Double.parseDouble(moneyEdit.getText().toString().trim())<Double.parseDouble(orderPrice))
							refundType = 4;
						else if(Double.parseDouble(moneyEdit.getText().toString().trim())==Double.parseDouble(orderPrice))
							refundType = 3;
							
						refundPriceText = moneyEdit.getText().toString().trim();
						reasonText = reasonEdit.getText().toString().trim();
						phoneText = phoneEdit.getText().toString().trim();
						contactNameText = contactEdit.getText().toString().trim();
						accountText = accountEdit.getText().toString().trim();
						submitRefund(stepTwo);
					}
					// 正常的退款申请 退货
					else if(!receiveChosen && noReceiveButton.getText().toString().equals("未收货") && refundState != 4){
						if(reasonEdit.getText().toString().length() == 0){
							initToast("退款原因不能为空！");
							return;
						}else if(contactEdit.getText().toString().length() == 0){
							initToast("联系人不能为空！");
							return;
						}else if(!PublicUtil.chekPhone(phoneEdit.getText().toString())){
							initToast("电话号码格式错误！");
							return;
						}
						refundType = 2;
						refundPriceText = ""+orderPrice;
						showRefundSubmitted();

						reasonText = reasonEdit.getText().toString().trim();
						phoneText = phoneEdit.getText().toString().trim();
						contactNameText = contactEdit.getText().toString().trim();
						accountText = accountEdit.getText().toString().trim();
						submitRefund(stepTwo);
					}
				}
				else if(FunctionPublic.str2int(orderStatus) == 1 && (refundState != 4 && (FunctionPublic.str2int(orderStatus) == 1 ||!receiveAndRefund)))
				{
					refundPriceText = ""+orderPrice;
					refundType = 1;

					if (reasonEdit.getText().toString().length() == 0)
					{
						initToast("退款原因不能为空！");
						return;
					}
					else if (contactEdit.getText().toString().length() == 0)
					{
						initToast("联系人不能为空！");
						return;
					}
					else if (!PublicUtil.chekPhone(phoneEdit.getText().toString()))
					{
						initToast("电话号码格式错误！");
						return;
					} else
					{

						// Switches to the three-step bar, where the middle dot replaces dots 2 and
						// 3.
						showRefundSubmitted();
						stepDotMiddle.setVisibility(View.VISIBLE);
						dot2.setVisibility(View.GONE);
						dot3.setVisibility(View.GONE); 
						stepLabel3.setVisibility(View.GONE);
						reasonText = reasonEdit.getText().toString().trim();
						phoneText = phoneEdit.getText().toString().trim();
						contactNameText = contactEdit.getText().toString().trim();
						accountText = accountEdit.getText().toString().trim();
						refundAllLayout.setVisibility(View.GONE);

						submitRefund(stepTwo);
					}
				}
		
				// Runs after the branches above, which all skip while refundState is 4, so this
				// tap only reopens the form and a second tap submits.
				if(sureButton.getText().toString().equals("重新申请退款")){//重新申请退款
					if(FunctionPublic.str2int(orderStatus) == 1){
						sureButton.setVisibility(View.VISIBLE);
						refundMsgLayout.setVisibility(View.VISIBLE);
						moneyLayout.setVisibility(View.GONE);
						sureButton.setText("立刻申请退款");
						tipText.setVisibility(View.GONE);
						refundStatusLayout.setVisibility(View.GONE);
						// Going back to -1 lets the next tap submit. canRefundAgain set to false
						// keeps a status reply that still says rejected from restoring the
						// rejection view.
						refundState = -1;
						refundStatusTitleLayout.setVisibility(View.GONE);
						canRefundAgain = false;
					}else if(FunctionPublic.str2int(orderStatus) == 2 || FunctionPublic.str2int(orderStatus) == 3){
						//重置 退换货和退货退款布局，显示正常的退换货布局
						if(FunctionPublic.str2int(orderStatus) == 2){
							noReceiveButton.setText("未收货");
							receiveButton.setText("已收货");
							// performClick runs the matching case of this switch, which sets the
							// choice flags and the money field as a real tap would.
							noReceiveButton.performClick();
						}else if(FunctionPublic.str2int(orderStatus) == 3){
							noReceiveButton.setText("仅退款");
							receiveButton.setText("退货退款");
							receiveButton.performClick();
						}
						receiveLayout.setVisibility(View.VISIBLE);
						sureButton.setVisibility(View.VISIBLE);
						sureButton.setVisibility(View.VISIBLE);
						moneyLayout.setVisibility(View.GONE);

						sureButton.setText("立刻申请退款");
						tipText.setVisibility(View.GONE);
						refundState = -1;
						refundStatusLayout.setVisibility(View.GONE);
						refundStatusTitleLayout.setVisibility(View.GONE);
						canRefundAgain = false;
					}
				}
				
				break;
				
			// Second option: not received for status 2, or refund only for status 3. Only refund
			// only asks for an amount, and its hint shows orderPrice as the maximum.
			case R.id.buy_refundapply_btn_noreceive:	
				receiveChosen = false;
				receiveAndRefund = false;
				preferReceive = false;
				receiveButton.setBackgroundResource(R.drawable.buy_nopaysel);
				refundMsgLayout.setVisibility(View.VISIBLE);
				noReceiveButton.setBackgroundResource(R.drawable.buy_paysel);//此时选中第二个
				tipText.setVisibility(View.GONE);
				if(noReceiveButton.getText().toString().trim().equals("仅退款")){
					moneyLayout.setVisibility(View.VISIBLE);
					maxMoneyText.setText("最多"+ YYGYContants.moneyFlag+orderPrice);
					tipText.setVisibility(View.GONE);
				}
				sureButton.setText("立刻申请退款");
				break;
				
			// First option: received for status 2, or return and refund for status 3.
			case R.id.buy_refundapply_btn_receive:
				receiveChosen = true;// 已收货退货退款 ，方便逻辑跳转，内部区分是是否退货
				receiveAndRefund = true;
				preferReceive = true; //偏向于选中了收获
				noReceiveButton.setBackgroundResource(R.drawable.buy_nopaysel);
				receiveButton.setBackgroundResource(R.drawable.buy_paysel);
				refundMsgLayout.setVisibility(View.GONE);
				sureButton.setText("确认收货并申请退款");
				if(receiveButton.getText().toString().trim().equals("退货退款")){
					
					refundMsgLayout.setVisibility(View.VISIBLE);	
					sureButton.setText("立刻申请退款");
					moneyLayout.setVisibility(View.GONE);
				}

				// With the received label, the form stays hidden and the user is asked to confirm
				// receipt first; the sure button then leads to the confirmation dialog.
				if(!receiveButton.getText().toString().trim().equals("退货退款")){
					refundMsgLayout.setVisibility(View.GONE);
					tipText.setVisibility(View.VISIBLE);
					tipText.setText("如果您已收到货品，请确认收货后再进行退款等售后服务");
				}else{
					tipText.setVisibility(View.GONE);
					refundMsgLayout.setVisibility(View.VISIBLE);
					moneyLayout.setVisibility(View.GONE);
				}
				
				break;
		}
	}
	
	/** 显示已成功提交，进度条改用中间的圆点 */
	private void showRefundSubmittedFull()
	{
		// Same as showRefundSubmitted, but it also switches to the three-step bar; it is used for
		// status-1 orders and for refund types 3 and 4.
		receiveLayout.setVisibility(View.GONE);
		tipText.setText("您的退款申请已经成功提交，请等待商家审核。");
		refundMsgLayout.setVisibility(View.GONE);
		refundStatusLayout.setVisibility(View.VISIBLE);
		refundStatusTitleLayout.setVisibility(View.VISIBLE);
		sureButton.setVisibility(View.GONE);
		tipText.setVisibility(View.VISIBLE);
		dot2.setVisibility(View.GONE);
		dot3.setVisibility(View.GONE);
		stepDotMiddle.setVisibility(View.VISIBLE);
		stepLabel3.setVisibility(View.GONE);
	}
	
	/** 当用户第一次申请退款，显示已成功提交 */
	private void showRefundSubmitted()
	{
		// Hides the choice buttons and the form, shows the status area with the waiting message
		// and removes the sure button. Callers recolour the bar and may replace the tip
		// afterwards.
		receiveLayout.setVisibility(View.GONE);
		tipText.setText("您的退款申请已经成功提交，请等待商家审核。");
		refundMsgLayout.setVisibility(View.GONE);
		refundStatusLayout.setVisibility(View.VISIBLE);
		refundStatusTitleLayout.setVisibility(View.VISIBLE);
		sureButton.setVisibility(View.GONE);
		tipText.setVisibility(View.VISIBLE);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result code of 1 is passed on to this screen's caller and the screen closes; other
		// codes are ignored.
		if(resultCode == 1){
			setResult(1, data);
			finish();
		}
	}
	
	/**
	 * An inner class, so it can change the activity's fields and views. It is created in onCreate,
	 * so it handles replies on the main thread's looper.
	 */
	@SuppressLint("HandlerLeak") class RefundHandler extends Handler{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Each reply carries the raw response text under the key soresult.
			String resultStr = msg.getData().getString("soresult");
			switch (msg.what)
			{
				case stepOne: // 获取订单状态
					if(checkResult(resultStr, "获取退款状态失败,请重试"))
					{
						BuyRefundVo refundVo = (BuyRefundVo) JsonParserBuy
								.parseJson2Vo(resultStr,BuyRefundVo.class);
						orderStatus = refundVo.getOrderStatus();
						orderPrice = refundVo.getOrderPrice();
						// A status other than the one the caller passed means the order changed
						// elsewhere, so the dialog closes the screen. Status 3 is let through
						// because confirming receipt here moves the order to 3 while orderVo keeps
						// the older status. The rest of this case still runs.
						if (!orderStatus.equals(orderVo.getStatus())&&!orderStatus.equals("3"))
						{
							loadProgress.hidden();
							refundAllLayout.setVisibility(View.GONE);
							new DialogOneBtn.Builder(BuyRefundApplyAct.this).setTitle(getString(R.string.alertTitle2)).setMessage(getString(R.string.statechange))
									.setPositiveButton(R.string.aboutOK, new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											finish();
										}
									}).create().show();
						}
						priceCache = refundVo.getOrderPrice();
						loadProgress.hidden();


						// 0 means no refund yet, so the form that fits the order status is shown.
						if (refundVo.getRefundStatus() == 0)
						{
							
							//用户第一次申请退款
							if(FunctionPublic.str2int(orderStatus) == 1)
							{
								sureButton.setVisibility(View.VISIBLE);
								refundMsgLayout.setVisibility(View.VISIBLE);
								moneyLayout.setVisibility(View.GONE);
								refundType = 1;

							}
							else if(FunctionPublic.str2int(orderStatus) == 2 && !receiveChosen)
							{
								//显示订单中整个的布局,因为无审核状态
								receiveLayout.setVisibility(View.VISIBLE);
								sureButton.setVisibility(View.VISIBLE);
								sureButton.setVisibility(View.VISIBLE);
								noReceiveButton.setText("未收货");
								receiveButton.setText("已收货");
								noReceiveButton.performClick(); // 模拟点击
								moneyLayout.setVisibility(View.GONE);
							}
							else if(FunctionPublic.str2int(orderStatus) == 3)
							{
								// 已经发货 ,只退款，退货退款
								receiveLayout.setVisibility(View.VISIBLE);
								sureButton.setVisibility(View.VISIBLE);
								sureButton.setVisibility(View.VISIBLE);
								refundMsgLayout.setVisibility(View.VISIBLE);
								moneyLayout.setVisibility(View.GONE);//不输入退款金额
								receiveButton.setText("退货退款");
								noReceiveButton.setText("仅退款");
								// Restores the option last chosen; it starts as return and refund.
								if(preferReceive)
									receiveButton.performClick(); 
								else
									noReceiveButton.performClick();


								sureButton.setText("立刻申请退款");


							}
							
						}
						else if (refundVo.getRefundStatus() == 1)
						{
							//显示订单已提交
							if (FunctionPublic.str2int(orderStatus) == 1
									|| 
									refundVo.getRefundType()==3||refundVo.getRefundType()==4)
							{
								showRefundSubmittedFull();
								line2.setBackgroundResource(R.drawable.buy_green2);

							}
							else
							{
								showRefundSubmitted();
							}
						}
						else if (refundVo.getRefundStatus() == 2) // 商家已同意退款申请
						{
							// 2 means the seller agreed. Three-step orders get their first
							// connectors and the middle dot green. Return orders light dot 2 and
							// show the seller's address, contact and phone for sending the goods
							// back.
							if (FunctionPublic.str2int(orderStatus) == 1 || 
									refundVo.getRefundType() == 3|| refundVo.getRefundType() == 4)
							{
								showRefundSubmittedFull();
								line2.setBackgroundResource(R.drawable.buy_green2);
								line3.setBackgroundResource(R.drawable.buy_green2);
								line4.setBackgroundResource(R.drawable.buy_green2);
								stepLabel2.setTextColor(Color.rgb(41, 185, 65));
								stepDotMiddle
										.setBackgroundResource(R.drawable.circle_green);
								tipText.setText("您的退款申请商家已经同意，退款会在7-10个工作日内退回至您的支付账户中。");
								
							}
							else
							{
								showRefundSubmitted();
								line2.setBackgroundResource(R.drawable.buy_green2);
								line3.setBackgroundResource(R.drawable.buy_green2);
								dot2.setBackgroundResource(R.drawable.circle_green);
								stepLabel2.setTextColor(Color.rgb(41, 185, 65));
								tipText.setText("商家已经同意您的退款申请，请将货品有邮寄至一下地址：\n"+refundVo.getSellerAddress()+"\n"+"联系人:"+refundVo.getSellerUserName()+"\t"+"联系电话："+refundVo.getSellerPhone());
							}
						}
						else if (refundVo.getRefundStatus() == 5 || refundVo.getRefundStatus() == 3)
						{
							//退款成功
							if (FunctionPublic.str2int(orderStatus) != 1
									&& refundVo.getRefundType() != 3
									&& refundVo.getRefundType() != 4
									&& refundVo.getRefundType() != 1)
							{
								showRefundSubmitted();
								tipText.setText("您的退款申请商家已经同意，退款会在7-10个工作日内退回至您的支付账户中。");
								line2.setBackgroundResource(R.drawable.buy_green2);
								line3.setBackgroundResource(R.drawable.buy_green2);
								dot2.setBackgroundResource(R.drawable.circle_green);
								stepLabel2.setTextColor(Color.rgb(41, 185, 65));
								line4.setBackgroundResource(R.drawable.buy_green2);
								line5.setBackgroundResource(R.drawable.buy_green2);
								dot3.setBackgroundResource(R.drawable.circle_green);
								stepLabel3.setTextColor(Color.rgb(41, 185, 65));
								line6.setBackgroundResource(R.color.refund_green);
								stepDot4.setBackgroundResource(R.drawable.circle_green);
								stepLabel4.setTextColor(Color.rgb(41, 185, 65));
								serviceButton.setVisibility(View.GONE);
							}
							else
							{
								showRefundSubmittedFull();
								line2.setBackgroundResource(R.drawable.buy_green2);
								line3.setBackgroundResource(R.drawable.buy_green2);
								line4.setBackgroundResource(R.drawable.buy_green2);
								line5.setBackgroundResource(R.drawable.buy_green2);
								line6.setBackgroundResource(R.drawable.buy_green2);
								stepLabel2.setTextColor(Color.rgb(41, 185, 65));
								stepDot4.setBackgroundResource(R.drawable.circle_green);
								stepDotMiddle.setBackgroundResource(R.drawable.circle_green);
								stepLabel4.setTextColor(Color.rgb(41, 185, 65));
								tipText.setText("您的退款申请商家已经同意，退款会在7-10个工作日内退回至您的支付账户中。");
								serviceButton.setVisibility(View.GONE);
							}
						}
						else if(refundVo.getRefundStatus() == 4 && canRefundAgain){//退款被拒绝,可以重新申请退款
							showRefundSubmittedFull();
							refundState = 4;
							stepDotMiddle.setVisibility(View.GONE);
							tipText.setText("您的退款申请已经被商家驳回：\n"+refundVo.getRefuseReason());
							
							sureButton.setVisibility(View.VISIBLE);
							sureButton.setText("重新申请退款");
							// Green up to the middle and red from there to the last dot, which is
							// relabelled as failed.
							line2.setBackgroundColor(Color.rgb(41, 185, 65));
							line3.setBackgroundColor(Color.rgb(41, 185, 65));
							line4.setBackgroundColor(Color.rgb(226, 46, 22));
							line5.setBackgroundColor(Color.rgb(226, 46, 22));
							line6.setBackgroundColor(Color.rgb(226, 46, 22));
							stepDot4.setBackgroundColor(Color.rgb(226, 46, 22));
							stepLabel2.setVisibility(View.GONE);
							stepLabel4.setText("退款失败");
							stepLabel4.setTextColor(Color.rgb(226, 46, 22));
						}
					}
					break;
				case stepTwo: // 提交
				{
					// The screen closes either way; only success sets result 1 for the caller.
					loadProgress.hidden();
					if (checkResult(resultStr, "退款提交失败", "退款提交成功"))
					{
						setResult(1);
						refundAllLayout.setVisibility(View.GONE);
						finish();
					}
					else
					{
						refundAllLayout.setVisibility(View.GONE);
						finish();
					}
				}
				break;
				case stepThree: // 确认收货
				{
					loadProgress.hidden();
					if (checkResult(resultStr, "确认收货失败", "确认收货成功"))
					{
						// No new status request follows, so orderStatus is set here. onClick then
						// treats the order as status 3 on the next tap.
						orderStatus = "3";
						setResult(1);
					}
				}
				break;
				default:
					break;
			}
		}
	}
}
