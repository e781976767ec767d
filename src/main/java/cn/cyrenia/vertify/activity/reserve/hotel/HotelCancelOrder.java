/*
 * Lets the user cancel one hotel order: it loads the order's details, shows them, collects a
 * cancel reason and contact data, then submits the cancellation. onCreate reads the order id and
 * calls initViews, which binds the views, creates the shared handler and loading dialog, and sends
 * the detail request. Both web service calls reply to CancelOrderHandler, which tells them apart
 * by request code. The detail reply fills the order views through fillOrderInfo; the cancel reply
 * hides the dialog and closes the screen when the result is accepted. The reason comes from a
 * popup whose four items set cancelReason, which submit requires.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelOrderVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * description : 酒店订单取消
 */
public class HotelCancelOrder extends AppBaseAct implements View.OnClickListener{

    /**
     * The two codes travel as msg.what and select the branch in CancelOrderHandler, so they must
     * stay distinct.
     */
    private final int requestOrderDetailCode = 2;//得到订单详情
    private final int submitCancelCode = 1;//提交取消订单

    private final String cancelHotelOrderMethod = "cancelHotelOrder";
    private final String getHotelOrderDetailMethod = "getHotelOrderDetail";

    private RelativeLayout topMenuLayout;
    private LinearLayout reasonLayout;
    private LinearLayout cancelRulerLayout;
	private TextView reasonText;
	private TextView cancelRulerText;
	private EditText contactNameEdit;
	private EditText contactPhoneEdit;
	private Button backButton;
	private Button submitButton;

    private TextView shopNameText;
	private TextView roomTypeText;
	private TextView breakfastText;
	private TextView cancelTypeText;
	private TextView stayTimeText;
	private TextView orderNumText;
	private TextView bookTimeText;
	private TextView priceText;

	private LoadDataProgress loadProgress;

	private HotelCancelOrder.CancelOrderHandler orderHandler;

	/**
	 * Order id from the "orderId" intent extra, sent with both the detail request and the cancel
	 * request.
	 */
	private String orderId;
	/**
	 * Holds the parsed detail reply. It stays null until a detail request succeeds, and
	 * fillOrderInfo does nothing while it is null.
	 */
	private HotelOrderVo orderVo;

	//---------------popupWindow---------------
	private TextView popupItemText1;
	private TextView popupItemText2;
	private TextView popupItemText3;
	private TextView popupItemText4;
	/**
	 * Reason code "1" to "4", set by a popup item. It is null until one is chosen, and while null
	 * it blocks submit.
	 */
	private String cancelReason;
	private LinearLayout rootLayout;
	private PopupWindow reasonPopup;
	//---------------popupWindow---------------

	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.hotel_cancelorder_layout);

		orderId = getIntent().getStringExtra("orderId");
		initViews();
        // Called after initViews because it colours topMenuLayout and backButton, which initViews
        // assigns.
        setTopMenuViewColor();
	}

    @Override
    public void setTopMenuViewColor() {
        // 设置其它view的颜色
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        // 设置按钮的点击选择器
        FunctionPublic.setButtonBg(mContext, backButton,R.drawable.t_back_new, R.drawable.black_back);
    }
    /**
	 * 初始化页面
	 */
	private void initViews(){
		shopNameText = (TextView)findViewById(R.id.hotel_cancelorder_tv_hotelname);
		roomTypeText = (TextView)findViewById(R.id.hotel_cancelorder_tv_roomtype);
		breakfastText = (TextView)findViewById(R.id.hotel_ordercancel_tv_breakfasttype);
		cancelTypeText = (TextView)findViewById(R.id.hotel_ordercancel_tv_canceltype);
		stayTimeText = (TextView)findViewById(R.id.hotel_ordercancel_tv_time);
		orderNumText = (TextView)findViewById(R.id.hotel_ordercancel_tv_ordernum);
		bookTimeText = (TextView)findViewById(R.id.hotel_ordercancel_tv_booktime);
		priceText = (TextView)findViewById(R.id.hotel_ordercancel_tv_price);
		reasonText = (TextView)findViewById(R.id.hotel_ordercancel_tv_reason);
		cancelRulerText = (TextView)findViewById(R.id.hotel_ordercancel_tv_cancelruler);
		reasonLayout = (LinearLayout)findViewById(R.id.hotel_ordercancel_ll_reason);
		rootLayout = (LinearLayout)findViewById(R.id.hotel_cancelorder_ll_root);
		contactNameEdit = (EditText)findViewById(R.id.hotel_ordercancel_et_contact);
		contactPhoneEdit = (EditText)findViewById(R.id.hotel_ordercancel_et_phone);
		contactPhoneEdit.setHintTextColor(FunctionPublic.convertColor("#d9d9d9"));
		contactNameEdit.setHintTextColor(FunctionPublic.convertColor("#d9d9d9"));
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		cancelRulerLayout = (LinearLayout)findViewById(R.id.hotel_ordercancel_ll_cancelruler);
		submitButton = (Button)findViewById(R.id.hotel_cancelorder_btn_submit);
		backButton = (Button)findViewById(R.id.hotel_cancelorder_btn_back);
		topMenuLayout = (RelativeLayout)findViewById(R.id.hotel_cancelorder_rel_topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);

		// The handler and dialog are created before requestOrderDetail runs, because the request
		// delivers its reply to orderHandler.
		orderHandler = new HotelCancelOrder.CancelOrderHandler();
		loadingDialog = this.createLoadingDialog(R.string.loaddata);

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		reasonLayout.setOnClickListener(this);

		requestOrderDetail(requestOrderDetailCode);

	}

	/**
	 * 请求订单详情
	 * @param what
	 */
	private void requestOrderDetail(int what){
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId",getInfo().getUserId());
		// Sends the refund-order flag with the order id and user id to getHotelOrderDetail; the
		// reply arrives on orderHandler with the given request code.
		paramsMap.put("isRefundOrder", "1");
		paramsMap.put("orderId", orderId);
		WebServicePool servicePool = new WebServicePool(what, orderHandler, "json", map2Json(paramsMap), "http://service.app.example",
				YYGYContants.RESERVE_HOTEL_BASE, getHotelOrderDetailMethod);
		servicePool.doRequest(servicePool);
	}

	/**
	 * 提交取消订单
	 * @param what
	 */
	private void submitCancelOrder(int what){
		// The dialog stays up until the handler's submitCancelCode branch hides it. Contact name
		// and phone are trimmed before they are sent.
		loadingDialog.show();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId",getInfo().getUserId());
		paramsMap.put("orderId", orderId);
		paramsMap.put("cancelReason", cancelReason);
		paramsMap.put("contactPhone", contactPhoneEdit.getText().toString().trim());
		paramsMap.put("contactPeople", contactNameEdit.getText().toString().trim());
		WebServicePool servicePool = new WebServicePool(what, orderHandler, "json", map2Json(paramsMap), "http://service.app.example",
				YYGYContants.RESERVE_HOTEL_BASE, cancelHotelOrderMethod);
		servicePool.doRequest(servicePool);
	}

	/**
	 * 填写订单数据
	 */
	private void fillOrderInfo(){
		if(orderVo!=null){
			shopNameText.setText(orderVo.getShopName());
			// Appends "-" after the room type, then "-" and the price name only when that name is
			// not empty. An empty price name leaves the room type followed by a single dash.
			roomTypeText.setText(orderVo.getRoomTypeName()+"-"+(StringUtil.isNotNull(orderVo.getPriceName())?"-"+orderVo.getPriceName():""));
			// Breakfast codes "0" to "4" each pick a label; any other code leaves the text as the
			// layout set it.
			if("0".equals(orderVo.getBreakfastType()))
				breakfastText.setText("无早");
			else if("1".equals(orderVo.getBreakfastType()))
				breakfastText.setText("双早");
			else if("2".equals(orderVo.getBreakfastType()))
				breakfastText.setText("三早");
			else if("3".equals(orderVo.getBreakfastType()))
				breakfastText.setText("四早");
			else if("4".equals(orderVo.getBreakfastType()))
				breakfastText.setText("单早");

			// Cancel type "1" to "3" maps to not cancellable, limited-time and free cancellation;
			// other values leave the text unchanged.
			if("1".equals(orderVo.getCancelType()))
				cancelTypeText.setText("不可取消");
			else if("2".equals(orderVo.getCancelType()))
				cancelTypeText.setText("限时取消");
			else if("3".equals(orderVo.getCancelType()))
				cancelTypeText.setText("免费取消");

			bookTimeText.setText(orderVo.getReserveTime());
			orderNumText.setText(orderVo.getOrderNum());
			priceText.setText(YYGYContants.moneyFlag+orderVo.getRefundPrice());
			// Start and end times are split on "-", and parts 1 and 2 are shown as month and day.
			// Each time must therefore have at least three dash-separated parts, or the index
			// throws. The night count is appended at the end.
			stayTimeText.setText(orderVo.getStartTime().split("-")[1]+"月"+orderVo.getStartTime().split("-")[2]+"日 -" +
					orderVo.getEndTime().split("-")[1]+"月"+orderVo.getEndTime().split("-")[2]+"日 | 共"+orderVo.getNightNum()+"晚");

			// When there is no cancel rule text, the whole rule block is hidden rather than shown
			// empty.
			if(StringUtil.isNotNull(orderVo.getCancelRuler())){
				cancelRulerText.setText(orderVo.getCancelRuler());
			}else{
				cancelRulerLayout.setVisibility(View.GONE);
			}
		}
	}

	private void showReasonPopup(){
		// The popup is inflated once on first use and reused after that. It is full screen and
		// focusable, and each call shows it at the bottom of rootLayout.
		if(reasonPopup==null){
			View popupView = LayoutInflater.from(this).inflate(R.layout.hotel_cancel_pop_item, null);
			reasonPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);

			popupItemText1 = (TextView)popupView.findViewById(R.id.hotle_cancel_pop_item_tv1);
			popupItemText2 = (TextView)popupView.findViewById(R.id.hotle_cancel_pop_item_tv2);
			popupItemText3 = (TextView)popupView.findViewById(R.id.hotle_cancel_pop_item_tv3);
			popupItemText4 = (TextView)popupView.findViewById(R.id.hotle_cancel_pop_item_tv4);

			popupItemText1.setOnClickListener(this);
			popupItemText2.setOnClickListener(this);
			popupItemText3.setOnClickListener(this);
			popupItemText4.setOnClickListener(this);

			reasonPopup.setContentView(popupView);
			reasonPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		}else{
			reasonPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.hotel_ordercancel_ll_reason:
				showReasonPopup();
				break;
			// The popup items only exist after showReasonPopup has built reasonPopup, so it is
			// non-null when they are clicked. Each item stores its code, shows its label and
			// closes the popup.
			case R.id.hotle_cancel_pop_item_tv1:
				cancelReason = "1";
				reasonText.setText("无法按时到达 ");
				reasonPopup.dismiss();
				break;
			case R.id.hotle_cancel_pop_item_tv2:
				cancelReason = "2";
				reasonText.setText("临时有事取消行程 ");
				reasonPopup.dismiss();
				break;
			case R.id.hotle_cancel_pop_item_tv3:
				cancelReason = "3";
				reasonText.setText("已定其他酒店 ");
				reasonPopup.dismiss();
				break;
			case R.id.hotle_cancel_pop_item_tv4:
				cancelReason = "4";
				reasonText.setText("其他 ");
				reasonPopup.dismiss();
				break;
			case R.id.hotel_cancelorder_btn_back:
				this.finish();
				break;
			case R.id.hotel_cancelorder_btn_submit:
				// Checks run in this order: reason, contact name, contact phone. The first empty
				// one shows a toast and stops the submit.
				if(StringUtil.isNull(cancelReason)){
					this.initToast("请选择取消原因");
					return;
				}
				if(StringUtil.isNull(contactNameEdit.getText().toString().trim())){
					this.initToast("请填写联系人");
					return;
				}
				if(StringUtil.isNull(contactPhoneEdit.getText().toString().trim())){
					this.initToast("请填写手机号码");
					return;
				}
				submitCancelOrder(submitCancelCode);
				break;

		}

	}

	class CancelOrderHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The response text is read from the "soresult" key of the message bundle.
			String result = msg.getData().getString("soresult");
			switch (msg.what){
				case requestOrderDetailCode:
					// Success needs a result that is neither WebServiceRequest sentinel and that
					// YYGYContants.checkResult accepts. Otherwise an error view offers a reload
					// that repeats the detail request with the same code.
					if(!WebServiceRequest.NO_DATA.equals(result)&&!WebServiceRequest.WEB_ERROR.equals(result)&&YYGYContants.checkResult(result)){
						loadProgress.hidden();
						orderVo = (HotelOrderVo) JsonParserUtil.parseJson2Vo(result, HotelOrderVo.class);
						fillOrderInfo();
					}else{
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {

							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								requestOrderDetail(requestOrderDetailCode);

							}
						});
					}
					break;
				case submitCancelCode:
					// The dialog is hidden before the result is checked, so it closes on failure
					// as well. The screen is finished only when checkResult returns true.
					loadingDialog.hide();
					if(checkResult(result,"取消订单失败","取消订单成功")){
						HotelCancelOrder.this.finish();
					}

					break;
			}
		}

	}
}
