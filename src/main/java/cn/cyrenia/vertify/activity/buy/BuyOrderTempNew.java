/*
 * Runs the order confirmation screen: it takes the cart items passed in the intent, asks the web
 * service for priced temporary orders, shows them in an expandable list with an address and
 * ID-card header, and submits the final order. Control runs from loadOrders through WebServicePool
 * into ResultHandler case 1, which fills the shared orders list and the adapter; the settle button
 * serializes the adapter's carts into submitOrder, whose reply arrives in case 2. Address, ID
 * card, remark and coupon pickers report back through onActivityResult, which patches fields and
 * often reloads. initViews picks the static service method names, so it must run before the first
 * loadOrders.
 */
package cn.cyrenia.vertify.activity.buy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.UmentFunction;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyAddressVo;
import cn.cyrenia.mcd.vo.buy.BuyTempActiveItemVo;
import cn.cyrenia.mcd.vo.buy.BuyTempOrderActivityItemVo;
import cn.cyrenia.mcd.vo.buy.BuyTempOrderReasonVo;
import cn.cyrenia.mcd.vo.buy.BuyTempOrderVoNew;
import cn.cyrenia.mcd.vo.buy.CartsVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.ShopCarRequestVo;
import cn.cyrenia.mcd.vo.person.IDCardVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.JifenWidget;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.buy.adapter.BuyTempOrderAdapter_new;
import cn.cyrenia.vertify.activity.persion.IDCardAddOrEdit;
import cn.cyrenia.vertify.activity.persion.IDCardList;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页
 * 
 */
public class BuyOrderTempNew extends BuyBaseAct implements View.OnClickListener {

	/**
	 * Each group of this list is one order from the server reply; after every successful load, all
	 * groups are expanded.
	 */
	private ExpandableListView orderList;
	private RelativeLayout topLayout;//头部layout
	private Button backButton;//返回按钮
	private Button calculateButton;//结算按钮
	/**
	 * Lives in the inflated header rather than the content layout; tapping it opens the address
	 * picker.
	 */
	private LinearLayout addressLayout;

	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView moneyView;//总价

	private LoadDataProgress loadProgress;

	/**
	 * The ID-card block is also in the header and stays hidden until a load reply sets isIdentity
	 * to "1".
	 */
	private LinearLayout idCardRootLayout;
	private LinearLayout idCardSelectLayout;
	private LinearLayout idCardTipLayout;

	private TextView idCardNameView;
	private TextView idCardNumberView;
	private TextView idCardSpaceView;
	
	private BuyTempOrderAdapter_new orderAdapter;

	/** resultHandler**/
	private ResultHandler resultHandler;

	/** loadingDialog **/
	private Dialog loadingDialog;

	/**
	 * Filled from the load reply's "contact" node or from the address picker; its id decides
	 * whether a non-virtual order may be submitted.
	 */
	private BuyAddressVo address;
	/**
	 * Set only by the ID-card picker; when non-null, its number and name are written into the
	 * physical-order submit JSON.
	 */
	private IDCardVo idCard;
	
	private LinearLayout tipLayout;
	private TextView tipView;
	/**
	 * "1" from the server means an ID card must be chosen before submitting; it stays null until a
	 * load reply carries the key.
	 */
	String isIdentity = null;
	
	/**
	 * Id of the last address shown with a name; later loadOrders calls send it so the reply is
	 * priced for that address.
	 */
	private String contactId;
	
	private Context context = this;
	
	
	/**
	 * The adapter keeps this exact list, so after the adapter exists, replies refill it in place
	 * rather than replacing the reference.
	 */
	private ArrayList<BuyTempOrderVoNew> orders = new ArrayList<BuyTempOrderVoNew>();
	/**
	 * Raw parse of the latest reply's "item" node; null makes the screen close with a failure
	 * toast.
	 */
	private ArrayList<BuyTempOrderVoNew> loadedOrders;
	
	private ArrayList<BuyTempActiveItemVo> activeItems = new ArrayList<BuyTempActiveItemVo>();
	
	/**
	 * Guards the one-time rewrite of shopCarItems' active items in the first successful load
	 * reply.
	 */
	private boolean isFirstLoad = true;

	/**
	 * "1" skips the rewrite of shopCarItems' active items after the first load.
	 */
	private String isGroupBuy;
	/**
	 * "1" selects the virtual service methods, leaves the header off the list, allows submitting
	 * without an address and uses the shorter submit JSON.
	 */
	private String isVirtual;
	private String managerOrderId;
	
	/**
	 * Taken from orderAdapter.getIds() each time the settle button is pressed.
	 */
	private String orderIds = "";
	/**
	 * Unformatted float sum, for example "13.5"; it restores the total when the points switch is
	 * turned off and is sent with each analytics report.
	 */
	private String totalPriceText;

	private DialogTwoBtn exitDialog;
	
	/**
	 * 积分抵现部分
	 */
	private String jiFenPrice;//用于传给服务的积分抵现金额
	private String jiFenPriceText;//用于页面展示的积分抵现文本
	private boolean isJiFenShown;//用户是否打开了积分抵现开关
	
	ArrayList<ShopCarRequestVo> shopCarItems;//页面传入的购物车item，有些属性请求的时候要用到
	
	/**
	 * Static, so the values are shared by every instance of this screen; each initViews call
	 * overwrites both names.
	 */
	public static String METHOD_GETORDERS = "tempOrders_sd_activity";
	public static String METHOD_SAVERDERS = "commitOrder_sd_activity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_temporder_new);
		loadingDialog = createLoadingDialog(R.string.loaddata);
		 loadProgress=(LoadDataProgress)findViewById(R.id.wid_loaddata);
		resultHandler = new ResultHandler();
		
		// The "vos" extra must hold an ArrayList of ShopCarRequestVo whose order matches the
		// server's order groups, because coupon handling and the first-load rewrite index it by
		// group position.
		shopCarItems = (ArrayList<ShopCarRequestVo>) getIntent().getSerializableExtra("vos");
		isGroupBuy = getIntent().getStringExtra("isGroupBuy");
		isVirtual = getIntent().getStringExtra("isBuyVirtual");//添加属性：是否为购买虚拟商品
		managerOrderId = getIntent().getStringExtra("managerOrderId");
		// Must precede loadOrders, since initViews sets METHOD_GETORDERS, which that request uses.
		initViews();
		loadOrders(1);
		loadProgress.show(R.string.loaddata);
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}


	/**
	 * init view
	 */
	private void initViews() {
		topLayout=(RelativeLayout) findViewById(R.id.buy_rel_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topLayout);
		backButton=(Button) findViewById(R.id.buy_temporder_btn_back);
		calculateButton=(Button) findViewById(R.id.buy_temporder_btn_caculate);
		
		orderList = (ExpandableListView)findViewById(R.id.buy_buycar_new_expandableListView);
		//分割线
		orderList.setDividerHeight(0);
		
		LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and attached to the list only for non-virtual orders, but its
		// views are still bound, so later setText calls work in both cases.
		View top = inflater.inflate(R.layout.buy_tempordertop, null);
		addressLayout=(LinearLayout)top.findViewById(R.id.buy_temporder_ll_address);
		nameView=(TextView)top.findViewById(R.id.buy_temporder_tv_name);
		phoneView=(TextView)top.findViewById(R.id.buy_temporder_tv_phone);
		addressView=(TextView)top.findViewById(R.id.buy_temporder_tv_address);
		
		idCardRootLayout = (LinearLayout) top.findViewById(R.id.buy_temporder_idcard_rel_root);
		idCardSelectLayout = (LinearLayout) top.findViewById(R.id.buy_temporder_idcard_ll_select);
		idCardNameView = (TextView) top.findViewById(R.id.buy_temporder_idcard_tv_name);
		idCardNumberView = (TextView) top.findViewById(R.id.buy_temporder_idcard_tv_number);
		idCardTipLayout = (LinearLayout) top.findViewById(R.id.buy_temporder_idcard_ll_tip);
		idCardSpaceView = (TextView) top.findViewById(R.id.buy_temporder_idcard_tv_space);
		
		// Stays hidden until a load reply reports that an ID card is required.
		idCardRootLayout.setVisibility(View.GONE);
		
		idCardSelectLayout.setOnClickListener(this);
		
		// Virtual orders get no address or ID-card header; the settle button lets them through
		// without an address.
		if(!"1".equals(isVirtual)){
			orderList.addHeaderView(top);
		}
		
		
		moneyView=(TextView)findViewById(R.id.buy_temporder_tv_money);
		tipLayout = (LinearLayout) findViewById(R.id.buy_temporder_ll_tip);
		tipView = (TextView) findViewById(R.id.buy_temporder_tv_tip);
		tipView.setVisibility(View.GONE);
		tipLayout.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		calculateButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		
		//不显示列表图标
		orderList.setGroupIndicator(null);
		
		//判断是否为立即购买，是则使用“立即购买”的方法
		String isImmediatelyBuy = getIntent().getStringExtra("isImmediatelyBuy");
		// Together with the check below, the final pairs are: virtual gives virtual load and
		// commit; otherwise immediate buy gives the single commit with the activity load; anything
		// else gives the activity pair.
		if ("1".equals(isImmediatelyBuy)) {//注意，是"1"不是1
			METHOD_SAVERDERS = "commitOrder_sd_activity_single";
			METHOD_GETORDERS = "tempOrders_sd_activity";	
		}else if("1".equals(isVirtual)){//虚拟订单
			METHOD_SAVERDERS = "commitOrder_sd_virtual";
			METHOD_GETORDERS = "tempOrders_sd_virtual";
		}else {
			METHOD_SAVERDERS = "commitOrder_sd_activity";
			METHOD_GETORDERS = "tempOrders_sd_activity";
		}
		// Runs after the branch above, so a virtual order uses the virtual methods even when
		// isImmediatelyBuy is also "1".
		if("1".equals(isVirtual)){//虚拟订单
			METHOD_SAVERDERS = "commitOrder_sd_virtual";
			METHOD_GETORDERS = "tempOrders_sd_virtual";
		}
	}

	/**
	 * load
	 */
	private void loadOrders(int requestCode) {
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		// A page size of 999 on page 1 asks for every order in one reply.
		map.put("pageSize", 999);
		map.put("currPage", 1);
		map.put("isNew", 1);//返回新的结构 包含满减
		map.put("orderId", managerOrderId);
		// Carries the coupon and receive ids written by onActivityResult, so a reload reprices the
		// orders with the chosen coupon.
		map.put("shopItem", shopCarItems);
		map.put("isNeedPostage", 1);//是否需要返回邮费计算 1为需要返回
		// Left out until showAddress has seen an address with a name.
		if (contactId != null) {
			map.put("contactId", contactId);
		}
		
		// ResultHandler switches on msg.what, with case 1 for loads, which matches the request
		// code passed here.
		WebServicePool wsPool = new WebServicePool(requestCode, resultHandler,
				"json", map2Json(map), "http://ws.shop.example",
				YYGYContants.BUY_SUBURL_BUSINESS, METHOD_GETORDERS);
		wsPool.doRequest(wsPool);
	}

	/**
	 * 发送订单
	 */
	private void submitOrder(String ids , String carts ,int requestCode, String contatId) {
		
		String json = "";
		
		//虚拟订单
		if("1".equals(isVirtual)){//虚拟订单
			// String values are quoted, but carts is inserted raw as the Gson array text, for
			// example {"appId":"A", "memberId":"U", "managerOrderId":"M", "ids":"x,y",
			// "carts":[...] }.
			json = "{ "
					+ "\"appId\":" + "\"" + HQCHApplication.CLIENT_FLAG + "\", "
					+ " \"memberId\":" + "\"" + getInfo().getUserId() + "\", "
					+ " \"managerOrderId\":" + "\"" + managerOrderId + "\", "
					+ " \"ids\":" + "\"" + ids + "\","
					+" \"carts\":"+carts;
			
			if(isJiFenShown){
				json += ", \"isShowJiFen\":\"1\", "
						+ " \"jiFenPrice\":\"" + jiFenPrice + "\"";
			}
			
			json += " }";
			
		}else{//实体订单
			// The appId value is left unquoted at the end on purpose: each optional block starts
			// with a quote and comma that close the previous value, leaves its own last value
			// open, and the final block closes whichever value is last.
			json = "{ "
					+ "\"appId\":" + "\"" + HQCHApplication.CLIENT_FLAG ;
			
			//拼装积分抵现信息
			if(isJiFenShown){
				json += "\", "
						+ " \"isShowJiFen\":\"1\", "
						+ " \"jiFenPrice\":\"" + jiFenPrice;
			}
			
			if(idCard != null){
				json += "\", "
						+ " \"idCard\":\"" + idCard.getIdCard() + "\", "
						+" \"idName\":\"" +idCard.getIdName();
			}
			
			// With no points and no ID card, this produces {"appId":"A",  "memberId":"U",
			// "managerOrderId":"M", "contactId":"C", "ids":"x", "carts":[...] }.
			json+=   "\",  \"memberId\":" + "\"" + getInfo().getUserId() + "\", "
					+ " \"managerOrderId\":" + "\"" + managerOrderId + "\", "
					+ " \"contactId\":" + "\"" + contatId + "\", "
					+" \"ids\":"+"\""+ids+"\","
					+" \"carts\":"+carts
					+ " }";
		}
		
		// The request code passed in (2 from the settle button) routes the reply to the submit
		// case of ResultHandler.
		WebServicePool wsPool = new WebServicePool(requestCode, resultHandler,
				"json", json, "http://ws.shop.example",
				YYGYContants.BUY_SUBURL_BUSINESS, METHOD_SAVERDERS);
		wsPool.doRequest(wsPool);
	}
	
	/**
	 * 标记缺货的项目
	 */
	private void markOutOfStock(String json) {
		ArrayList<BuyTempOrderReasonVo> reasonVos = new ArrayList<BuyTempOrderReasonVo>();
		// The "outIds" node lists the items the server refused; null leaves every item's stock
		// flag as it was.
		reasonVos = JsonParserBuy.parseToListByNode(json,
				new TypeToken<ArrayList<BuyTempOrderReasonVo>>() {
				}.getType(), "outIds");
		if (reasonVos == null) {
			return;
		}
		// First marks every item as in stock, so marks left by an earlier failed submit are
		// cleared before the new ones are applied.
		for (int i = 0; i < orders.size(); i++) {
			for (int j = 0; j < orders.get(i).getActiveItem().size(); j++) {
				for (int k = 0; k < orders.get(i).getActiveItem().get(j).getOrderItem().size(); k++) {
					orders.get(i).getActiveItem().get(j).getOrderItem().get(k).setHaveStore(true);
				}
			}
		}
		for (int i = 0; i < reasonVos.size(); i++) {
			for (int j = 0; j < orders.size(); j++) {
				for (int k = 0; k < orders.get(j).getActiveItem().size(); k++) {
					for (int l = 0; l < orders.get(j).getActiveItem().get(k).getOrderItem().size(); l++) {
						// An item that has already been marked is skipped, so each item takes the
						// reason of the first matching entry only.
						if (orders.get(j).getActiveItem().get(k)
								.getOrderItem().get(l).isHaveStore()){
							if (reasonVos.get(i).getProductId()
									.equals(orders.get(j).getActiveItem()
											.get(k).getOrderItem().get(l)
											.getProductId())){
								// Matches on product id plus standard: reason "0" matches an item
								// whose standardId is null, otherwise the ids must be equal; for
								// example, reason (P, "0") marks item P with no standard, but not
								// item P with standard "7".
								if ((reasonVos.get(i).getStandardId()
										.equals("0") && orders.get(j)
										.getActiveItem().get(k).getOrderItem()
										.get(l).getStandardId() == null)
										|| (reasonVos.get(i).getStandardId()
												.equals(orders.get(j)
														.getActiveItem()
														.get(k).getOrderItem()
														.get(l)
														.getStandardId()))) {
									orders.get(j).getActiveItem().get(k)
											.getOrderItem().get(l)
											.setHaveStore(false);
									orders.get(j).getActiveItem().get(k)
											.getOrderItem().get(l)
											.setReason(reasonVos.get(i).getReason());
								}
							}
						}
					}
				}
			}
		}
		orderAdapter.notifyDataSetChanged();
	}

	/**
	 * showAddress
	 */
	private void showAddress(BuyAddressVo address) {
		// A missing or empty name counts as no address; only the prompt text is shown and
		// contactId keeps its old value.
		if (address == null || address.getName() == null
				|| address.getName().length() <= 0) {
			phoneView.setVisibility(View.GONE);
			addressView.setVisibility(View.GONE);
			nameView.setText("点击添加地址...");
		} else {
			phoneView.setText(address.getPhone());
			addressView.setText(address.getAddress());
			nameView.setText(address.getName());
			
			phoneView.setVisibility(View.VISIBLE);
			addressView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.VISIBLE);
			
			// Stored so that the next loadOrders sends this address as contactId.
			contactId = address.getId();
		}
	}

	/**
	 * 展示身份证相关信息
	 */
	private void showIdCard(IDCardVo idCard){

		// A null card changes nothing, so whatever is already displayed stays.
		if(idCard != null){
			idCardNameView.setVisibility(View.VISIBLE);
			idCardNumberView.setVisibility(View.VISIBLE);

			idCardNameView.setText(idCard.getIdName());
			idCardNumberView.setText("身份证:" + idCard.getIdCard());

			idCardTipLayout.setVisibility(View.GONE);
			idCardSpaceView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 设置总价
	 */
	public void setTotalPrice(ArrayList<BuyTempOrderVoNew> orders) {
		// Sums each order's totalPrice string and skips nulls; for example, "10.5" and "3" give
		// 13.5, shown as " 13.50 元". A null list gives 0.
		float tempPrice = 0;
		if (orders != null) {
			for (int i = 0; i < orders.size(); i++) {
				if(orders.get(i).getTotalPrice() != null){
					tempPrice += Float.parseFloat(orders.get(i).getTotalPrice());
				}
			}
			// The tip row appears only when the reply holds more than one order.
			if(orders.size() > 1) {
				tipLayout.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.VISIBLE);
			}else {
				tipLayout.setVisibility(View.GONE);
				tipView.setVisibility(View.GONE);
			}

		}
		totalPriceText = tempPrice + "";
		moneyView.setText(" " + String.format("%.2f", tempPrice) + " 元");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {

		// Each picker reports success with result code 1; any other code leaves the screen
		// unchanged.
		if(requestCode == BuyBaseParam.REQUEST_CODE_GET_IDCARD && resultCode == 1){
			//获得选择的身份证信息
			idCard = (IDCardVo) i.getSerializableExtra(IDCardAddOrEdit.IDCardAddOrEdit_IDCARDVO);

			// The idCard field is assigned even when its number is empty, but only a card with a
			// number is displayed.
			if(idCard != null && StringUtil.isNotNull(idCard.getIdCard())){
				showIdCard(idCard);
			}
		}else if (requestCode == BuyBaseParam.REQUEST_CODE_GET_ADDRESS
				&& resultCode == 1) {
			// 获得地址信息
			address = (BuyAddressVo) i.getSerializableExtra("address");
			// The display address is address1 followed directly by address2, with no separator.
			address.setAddress(address.getAddress1()+address.getAddress2());
			showAddress(address);
			// showAddress has just updated contactId, so this reload prices the orders for the new
			// address.
			loadOrders(1);
		}else if (requestCode == BuyBaseParam.REQUEST_CODE_GET_REMARK
				&& resultCode == 1) {
			// 获得备注信息
			String remark = i.getStringExtra("remark");
			// -1 means no position came back, and the remark is then dropped.
			int position = i.getIntExtra("position", -1);
			if(-1 != position){
				orders.get(position).setRemark(remark);
				orderAdapter.notifyDataSetChanged();
			}
		}else if (requestCode == BuyBaseParam.REQUEST_CODE_GET_COUPONID && resultCode == 1) {
			// 获得优惠券唯一标识
			String couponId = i.getStringExtra("couponId");
			String receiveId = i.getStringExtra("receiveId");
			System.out.println("receiveId:"+receiveId);
			int groupPosition = i.getIntExtra("groupPosition", -1);
			int childPosition = i.getIntExtra("childPosition", -1);
			String couponTitle = i.getStringExtra("couponTitle");
			if (groupPosition != -1 && childPosition != -1) {
				// Written to the request items so the reload below sends the coupon; a null
				// couponId or receiveId becomes 0.
				shopCarItems.get(groupPosition)
						.getActiveItem().get(childPosition)
						.setCouponsIssueId(couponId==null ? 0 : Integer.parseInt(couponId));
				
				shopCarItems.get(groupPosition)
					.getActiveItem().get(childPosition)
					.setReceiveId(receiveId!=null ? Integer.parseInt(receiveId) : 0);

				//重新获取一下报价
				loadOrders(1);

				// Patches the displayed orders right away; the reload reply later replaces their
				// contents with the server's repriced orders.
				orders.get(groupPosition)
						.getActiveItem().get(childPosition).setCouponsIssueId(couponId);
				orders.get(groupPosition)
				.getActiveItem().get(childPosition).setCouponTitle(couponTitle);
				orderAdapter.notifyDataSetChanged();
			}

		}
	}
	
	/**设置第index个店铺使用的支付方式(在线/货到付款)*/
	public void setPayType(int index,String type){
		// index is a group position in orders; the adapter redraws to show the new pay type.
		orders.get(index).setIsSelPayOnLine(type);
		orderAdapter.notifyDataSetChanged();
	}


	/**
	 * onClick
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.buy_temporder_btn_back:
			exitDialog = new DialogTwoBtn.Builder(this)
			.setTitle("确定要放弃支付吗？")
			.setMessage("您尚未完成支付，喜欢的商品可能会 被抢空哦~")
			.setPositiveButton("继续支付",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The settle click dismisses the loading dialog first and shows it
							// again only when a submit is actually sent.
							loadingDialog.show();
							exitDialog.dismiss();
							calculateButton.performClick();
						}
					})
			.setNegativeButton("暂时放弃",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							exitDialog.dismiss();
							finish();
						}
					}).create();
			exitDialog.show();
			break;
			//向后台请求提交数据
		case R.id.buy_temporder_btn_caculate:
			loadingDialog.dismiss();
			// The adapter's carts become the raw JSON array that submitOrder embeds; saveOrder is
			// called again below for the virtual pay-type check.
			String t = new Gson().toJson(orderAdapter.saveOrder());
			orderIds = orderAdapter.getIds();

			// The ID-card requirement is checked before the address and returns without clearing
			// tempMsgVos.
			if("1".equals(isIdentity) && idCard == null){
				initToast("请选择身份信息",0);
				return;
			}else {
			// No address means a null address, a null id, or the id "0".
			if(address == null || address.getId()==null || "0".equals(address.getId())){//没选地址
				if("1".equals(isVirtual)){//虚拟商品可不限制地址信息，并且只允许在线支付
					// Only the first cart's payType is checked; "0" blocks the submit, and the
					// break also skips the clear below.
					boolean isNotOnlinePay = "0".equals(((CartsVo)orderAdapter.saveOrder().get(0)).getPayType());
					if(isNotOnlinePay){
					initToast("虚拟商品只支持在线支付");
					break;
					}else{
				
						loadingDialog.show();
						submitOrder(orderIds, t , 2 , null);
					}
					
				}else{
					initToast("请选择收货地址",0);
				}
				
				
			}else {
				loadingDialog.show();
				submitOrder(orderIds, t , 2 , address.getId() );
			}
			}
			// Also reached when a non-virtual order is refused for lacking an address, so the list
			// is cleared even though nothing was submitted.
			HQCHApplication.tempMsgVos.clear();
			break;
		case R.id.buy_temporder_ll_address:
			Intent addressIntent = new Intent(context, BuyAddressList.class);
			addressIntent.putExtra("addressType", 1);
			// The picker returns the address extra, which is handled in onActivityResult under
			// REQUEST_CODE_GET_ADDRESS.
			startActivityForResult(addressIntent,BuyBaseParam.REQUEST_CODE_GET_ADDRESS);
			break;
		case R.id.buy_temporder_idcard_ll_select:
			Intent idcardIntent = new Intent(context, IDCardList.class);
			idcardIntent.putExtra("operateType",1);
			startActivityForResult(idcardIntent,BuyBaseParam.REQUEST_CODE_GET_IDCARD);
			break;
		}
	}

	@Override
	public void onBackPressed() {

		// Shows the same choice as the back button, but the dialog is not kept in exitDialog and
		// is not dismissed here.
		new DialogTwoBtn.Builder(this)
		.setTitle("确定要放弃支付吗？")
		.setMessage("您尚未完成支付，喜欢的商品可能会 被抢空哦~")
		.setPositiveButton("继续支付",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						loadingDialog.show();
						calculateButton.performClick();
					}
				})
				.setNegativeButton("暂时放弃",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								finish();
							}
						}).create().show();

	}

	/**
	 * 线程回调handle
	 */
	@SuppressLint("HandlerLeak")
	class ResultHandler extends Handler {

		/**
		 * Created in onCreate, so replies are handled on the main thread and may touch views
		 * directly.
		 */
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Every reply text arrives under the "soresult" key, for both loads and submits.
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			// 加载订单
			case 1:
				// On a failed load, the progress widget shows an error whose reload callback
				// repeats loadOrders(1).
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
					loadProgress.showError(R.string.loadfail, true, false,"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						public void reloadData() {
							loadOrders(1);
						}		
					});
					break;
				} else {
					loadProgress.hidden();
					Type type = new TypeToken<ArrayList<BuyTempOrderVoNew>>() {
					}.getType();
					loadedOrders = (ArrayList<BuyTempOrderVoNew>) JsonParserBuy.parseToListByNode(
							result, type, "item");
					// The "contact" node supplies the server's address, and showAddress updates
					// contactId from it.
					address = (BuyAddressVo) JsonParserBuy.parseJson2VoByNode(
							result, BuyAddressVo.class, "contact");
					
					showAddress(address);
					String retFlag = "";
					// getString throws on the first missing key, so a reply without retMsg leaves
					// retFlag read but isIdentity unchanged.
					try {
						JSONObject object = new JSONObject(result);
						retFlag = object.getString("retFlag");
						object.getString("retMsg");
						isIdentity = object.getString("isIdentity");//0为不需要，1为需要
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Each of the flags -2, -3 and -4 closes the screen after its toast, before
					// any orders are shown.
					if("-2".equals(retFlag)){
						initToast("商品超过限购数量，请调整后重新结算", 0);
						finish();
						return ;
					}else if("-3".equals(retFlag)){
						initToast("未设置自营店铺支付方式", 0);
						finish();
						return ;
					}else if("-4".equals(retFlag)){
						initToast("同一订单只限一个满足“仅限新用户”的活动", 0);
						finish();
						return;
					}
					// When an ID card is required, the block appears showing the prompt and hides
					// the name and number lines until a card is picked.
					if("1".equals(isIdentity)){
						idCardRootLayout.setVisibility(View.VISIBLE);
						idCardNameView.setVisibility(View.GONE);
						idCardNumberView.setVisibility(View.GONE);
						
						idCardTipLayout.setVisibility(View.VISIBLE);
						idCardSpaceView.setVisibility(View.GONE);
					}else{
						idCardRootLayout.setVisibility(View.GONE);
						idCardNameView.setVisibility(View.GONE);
						idCardNumberView.setVisibility(View.GONE);
						
						idCardTipLayout.setVisibility(View.GONE);
						idCardSpaceView.setVisibility(View.VISIBLE);
					}
					if (loadedOrders == null) {
						initToast("确认订单失败", 0);
						finish();
						return;
					}
					
					// The first reply creates the adapter over orders; later replies only refill
					// that same list.
					if (orderAdapter == null) {
						orders = new ArrayList<BuyTempOrderVoNew>();
						orders.clear();
						orders.addAll(loadedOrders);
						orderAdapter = new BuyTempOrderAdapter_new(context,
								BuyOrderTempNew.this, orders , isVirtual);
						// When the switch is on, the price and text are stored and the text
						// replaces the total; when it is off, the total is rebuilt from
						// totalPriceText.
						orderAdapter.setOnJifenSwitchBtnClickListener(new JifenWidget.OnJifenSwitchBtnClickListener() {
							
							@Override
							public void onSwitchClick(boolean isOpen,String jifenPrice,String jifenPriceText) {
								if(orderAdapter != null){
									orderAdapter.notifyDataSetChanged();
									if(isOpen){//打开了积分抵现的开关
										isJiFenShown = true;
										BuyOrderTempNew.this.jiFenPrice = jifenPrice;
										BuyOrderTempNew.this.jiFenPriceText = jifenPriceText;
										moneyView.setText(jifenPriceText);
									}else{
										isJiFenShown = false;
										moneyView.setText(" " + String.format("%.2f", Float.parseFloat(totalPriceText)) + " 元");
									}
								}
								
							}
							
							@Override
							public void onQuestionClick(String questionText) {
								
							}
						});
						orderList.setAdapter(orderAdapter);
					} else {

						orders.clear();
						orders.addAll(loadedOrders);
						orderAdapter.notifyDataSetChanged();
					}
					setTotalPrice(orders);
				}

				// Expands every group so that all items of all orders are visible at once.
				for (int i =0; i< orderAdapter.getGroupCount();i++){
					orderList.expandGroup(i);
				}
				//在加载orders的时候对activityItem进行重新的set 满足后台提交数据的格式要求
				if (isFirstLoad) {
					isFirstLoad = false;
					for (int i = 0; i < orders.size(); i++) {
						ArrayList<BuyTempOrderActivityItemVo> carts = new ArrayList<BuyTempOrderActivityItemVo>();
						for (int j = 0; j < orders.get(i).getActiveItem().size(); j++) {
							BuyTempOrderActivityItemVo cart = new BuyTempOrderActivityItemVo();
							cart.setActivityId(orders.get(i).getActiveItem().get(j).getActivityId());
							cart.setActivityType(orders.get(i).getActiveItem().get(j).getActivityType() + "");
							cart.setType(orders.get(i).getActiveItem().get(j).getType());
							carts.add(cart);
						}
						if (!"1".equals(isGroupBuy)) {
							shopCarItems.get(i).setActiveItem(carts);
						}
					}
				}
				break;

			// 提交订单
			case 2:
				// Closes the dialog shown by the settle button whether the submit succeeded or
				// failed.
				if(loadingDialog != null)
				loadingDialog.dismiss();
				
				// On failure the reply is read for refused items, which are marked in the list so
				// the user can adjust them.
				if (checkResult(result, "订单提交失败,请重试",
						"订单提交成功")) {
					try {
						JSONObject json = new JSONObject(result);
						// getString throws when "ids" is missing, and that exception is caught
						// below, so the screen stays open.
						String temp = json.getString("ids");
						if(temp != null){//保存后进入支付列表展示，以ids作区分

							Intent intent = new Intent(context,BuySubOrderResult.class);
							intent.putExtra("ids", temp);
							
							if("1".equals(isVirtual)){
							intent.putExtra("isVirtuals", "1");
							}
							//zeroOrder是为0元订单，就不需要调到第三方去支付了
							if(isJiFenShown &&  StringUtil.isZero(jiFenPriceText)){
								intent.putExtra("zeroOrder", "1");
							}
							startActivity(intent);
							//统计支付成功数据
							for (int i = 0; i < orders.size(); i++) {
								String productName ="";
								for(int j=0;j < orders.get(i).getActiveItem().size();j++){
									for(int k=0;k < orders.get(i).getActiveItem().get(j).getOrderItem().size();k++){
										if(StringUtil.isNull(productName)) {
											productName = orders.get(i).getActiveItem().get(j).getOrderItem().get(k).getTitle();
									   }else{
										productName = productName+","+ orders.get(i).getActiveItem().get(j).getOrderItem().get(k).getTitle();
									    }
									}
								}
								
								UmentFunction.reportTakeOrderToUmeng(BuyOrderTempNew.this, getInfo().getUserId(), orders.get(i).getOrderId(), productName, totalPriceText);
								// The second report is sent only when the order's isSelPayOnLine
								// is not "1".
								if(!"1".equals(orders.get(i).getIsSelPayOnLine())){//在线支付
									UmentFunction.reportPayOrderToUmeng(BuyOrderTempNew.this, getInfo().getUserId(), orders.get(i).getOrderId(), productName, totalPriceText);
								}
							}
							HQCHApplication.tempMsgVos.clear();
							finish();
						}		
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				} else {
					markOutOfStock(result);
				}
				break;
			}
		}
	}
}
