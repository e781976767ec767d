/*
 * Drives the screen that confirms a service reservation. It reads the service, shop, spec, price
 * and flags from the launching intent, asks the server for order details, and shows the picture,
 * price, points discount, member price and bookable times. The user picks an address on a child
 * screen, a day and time slot in a two-level picker, and a count. Each count change asks for the
 * details again, so the server's points figures match the count. All three web calls post their
 * replies to one ResultHandler, which switches on the request code.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.StringAmountCalUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseSubTemplateVo;
import cn.cyrenia.mcd.vo.reserve.liveService.DetailTimesVo;
import cn.cyrenia.mcd.vo.reserve.liveService.ServiceTimesVo;
import cn.cyrenia.mcd.vo.reserve.liveService.getSubmitOrderDetailInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.JifenWidget;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.picker.listener.OnMoreItemPickListener;
import cn.cyrenia.mcd.widget.picker.view.LinkagePicker;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 确认预约
 */
public class LiveserviceReservationsSure extends AppBaseAct implements
		View.OnClickListener {

	private String serviceId;// 服务Id
	private String standardId;// 规格Id
	private RelativeLayout topMenuLayout;// 主界面顶部菜单布局
	private Button backButton;// 返回按钮
	private RemoteImageView logoImage;// 加载远程图片
	private TextView nameView;// 套餐名称
	private TextView introduceView;// 规格
	private TextView priceView;// 价格
	private TextView moneyView;// 总价
	private ImageView reduceImage;// -
	private ImageView addImage;// +
	private TextView numberView;// 次数
	private ImageView nextImage;// >
	private EditText remarksEdit;// 备注
	private Button submitButton;// 提交
	private View lineView;// 地址线
	private View line2View;
	private LinearLayout lineLayout;
	private LinearLayout phoneLayout;
	private TextView phoneView;// 联系人及电话
	private TextView locationView;// 服务地址显示
	private TextView addressView;// 服务地址
	private TextView timeView;// 服务时间
	private TextView timeShowView;// 服务时间显示
	private LinearLayout addressRootLayout;// 地址根布局
	private TextView tvNotice;// 服务说明
	private TextView tvMoneyFlag;// 货币符号
	private EditText phoneEdit;// 上门服务电话

	private String location;// 服务位置
	private String address;// 服务地址
	private String contactPerson;// 联系人
	private String contactPhone;// 联系人电话
	private String price;// 单价
	private String serviceType;// 服务类型 1为上门服务，其他为到店服务
	private String shopId;// 店铺ID
	private String regularStr;// 规格字符串
	/**
	 * When "2", the points widget stays hidden, the total reads 0, and a successful submit is
	 * followed by requestFreeOrder instead of going straight to payment.
	 */
	private String isFree;// 是否开启包年模式 2为是

	/**
	 * Day of the chosen slot, set in the picker callback; getBumit joins it with startTime and
	 * endTime as "date time".
	 */
	private String date;

	private String startTime; // 开始时间字符串
	private String endTime;// 结束时间字符串
	private String orderId;// 订单id

	private String totalPrice;// 总价
	private String jiFenPrice;// 积分抵扣的金额
	private String jiFenLaterTolPrice;// 积分抵扣后的总金额

	private Dialog loadingDialog;// 加载数据progressDialog
	private LoadDataProgress loadProgress;// 加载数据提示view
	/**
	 * Null until the first successful codeTwo reply; refreshView, applyJifen and the picker read
	 * it.
	 */
	private getSubmitOrderDetailInfoVo detailInfo;// 获得提交订单详细信息vo

	/**
	 * Replaced with detailInfo.getServiceTimes() on each parsed detail reply; picker indexes point
	 * into this list.
	 */
	private ArrayList<ServiceTimesVo> serviceTimes = new ArrayList<ServiceTimesVo>();// 服务时间集合
	/**
	 * One handler receives the replies of all three requests; msg.what carries the code given to
	 * WebServicePool.
	 */
	private Handler handler;// 回掉handler

	private final String detailMethod = "getSubmitOrderDetail";// 获得提交订单详细信息
	private final String submitMethod = "submitServiceOrder2";// 提交订单

	private final String freeOrderMethod = "freeReserveOrder";// 请求免费订单

	// 加会员部分

	private String isPlus;// 是否加入会员，1为打开，0为关闭
	private String plusPrice;// 会员价
	private String plusBg;// 会员背景图
	private TextView plusPriceView;// 会员价
	private RemoteImageView plusImage;// 会员背景图
	private LinearLayout plusLayout;// 会员背景图布局
	/**
	 * plusPrice times reserveNum, passed through FourUpSixInto, computed in refreshView only when
	 * plusPrice is non-null.
	 */
	private String plusTotalPrice;

	// 积分部分
	private JifenWidget jifenWidget;// 积分
	/**
	 * Survives detail refreshes: refreshView ends with applyJifen(jifenUsed), so the switch state
	 * outlives a count change.
	 */
	private boolean jifenUsed;// 积分是否使用
	private LinearLayout jifenPriceLayout;// 使用积分后的布局
	private TextView oriPriceView;// 使用积分后的原价
	private TextView jifenDiscountPriceView;// 积分折扣
	private TextView jifenPriceView;// 积分折扣后价格

	// code
	private final int codeOne = 1;
	private final int codeTwo = 2;
	private final int codeThree = 3;

	/**
	 * Floor for the reduce button; the count can never drop below it.
	 */
	private int startNum = 1;// 默认预约次数
	private int reserveNum = 1;// 预约次数
	/**
	 * Stays 0 until a slot is picked, then takes that slot's serviceSum; the add button refuses
	 * once reserveNum reaches it.
	 */
	private int maxNum = 0;// 最大可预约数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_reservations_sure);
		HQCHApplication.addActivity(this);

		Bundle bl = getIntent().getExtras();
		serviceId = bl.getString("serviceId");
		shopId = bl.getString("shopId");
		standardId = bl.getString("standardId");

		isPlus = bl.getString("isPlus");
		plusPrice = bl.getString("plusPrice");
		plusBg = bl.getString("plusBg");

		serviceType = bl.getString("serviceType");
		regularStr = bl.getString("regularStr");

		isFree = bl.getString("isFree");
		price = bl.getString("price");
		// Starts as the unit price so totalPrice has a value before the first detail reply
		// arrives.
		totalPrice = price;

		// initViews sends the first detail request, so every id and flag above must be read before
		// it runs.
		initViews();
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton,
				R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the address screen opened from onClick; only result code 4 carries a
		// chosen address, other results leave the fields as they were.
		if (requestCode == 1) {
			if (resultCode == 4) {
				address = data.getStringExtra("baiduAddress");
				contactPerson = data.getStringExtra("contactPerson");
				contactPhone = data.getStringExtra("contactPhone");
				location = data.getStringExtra("location");
				locationView.setText(address);
				phoneView.setText(contactPerson + contactPhone);

				// Swaps the empty-address prompt for the filled block showing location and
				// contact.
				addressView.setVisibility(View.GONE);
				addressRootLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/***
	 * 初始化view
	 */
	private void initViews() {
		// Binds the views, hides the points section, creates the handler and sends the first
		// detail request, then wires click listeners. The handler must exist before requestDetail,
		// because the reply is posted to it.
		loadProgress = (LoadDataProgress) findViewById(R.id.liveservicereservations_sure_loaddata);

		topMenuLayout = (RelativeLayout) findViewById(R.id.liveservicereservations_sure_topmenu);
		lineView = findViewById(R.id.liveservicereservations_sure_view);
		lineLayout = (LinearLayout) findViewById(R.id.liveservicereservations_sure_line);

		backButton = (Button) findViewById(R.id.liveservicereservations_sure_btn_back);
		logoImage = (RemoteImageView) findViewById(R.id.liveservicereservations_sure_logo);

		nameView = (TextView) findViewById(R.id.liveservicereservations_sure_name);
		introduceView = (TextView) findViewById(R.id.liveservicereservations_sure_introduce);
		priceView = (TextView) findViewById(R.id.liveservicereservations_sure_price);

		reduceImage = (ImageView) findViewById(R.id.liveservicereservations_sure_number_reduce);
		addImage = (ImageView) findViewById(R.id.liveservicereservations_sure_number_add);
		numberView = (TextView) findViewById(R.id.liveservicereservations_sure_number);
		nextImage = (ImageView) findViewById(R.id.liveservicereservations_sure_next);
		remarksEdit = (EditText) findViewById(R.id.liveservicereservations_sure_edit_remarks);
		submitButton = (Button) findViewById(R.id.liveservicereservations_sure_submit);
		moneyView = (TextView) findViewById(R.id.liveservicereservations_sure_money);
		phoneView = (TextView) findViewById(R.id.liveservicereservations_sure_phone);
		locationView = (TextView) findViewById(R.id.liveservicereservations_sure_location);
		timeView = (TextView) findViewById(R.id.liveservicereservations_sure_time);
		timeShowView = (TextView) findViewById(R.id.liveservicereservations_sure_time_show);
		loadingDialog = createLoadingDialog(R.string.loaddata);
		addressView = (TextView) findViewById(R.id.liveservicereservations_sure_tv_address);
		addressRootLayout = (LinearLayout) findViewById(R.id.liveservicereservations_sure_ll_addressroot);
		tvNotice = (TextView) findViewById(R.id.liveservicereservations_sure_tv_notice);
		tvMoneyFlag = (TextView) findViewById(R.id.liveservicereservations_sure_tv_moneyflag);
		tvMoneyFlag.setText(YYGYContants.moneyFlag + "");

		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		phoneEdit = (EditText) findViewById(R.id.et_phone);

		line2View = findViewById(R.id.liveservicereservations_sure_line2);
		// 会员部分
		plusLayout = (LinearLayout) this.findViewById(R.id.plus_ll);
		plusPriceView = (TextView) this.findViewById(R.id.plus_price);
		plusImage = (RemoteImageView) this.findViewById(R.id.plus_img);

		jifenWidget = (JifenWidget) findViewById(R.id.jfwidget);
		jifenPriceLayout = (LinearLayout) findViewById(R.id.jfwidget_ll_price);
		jifenDiscountPriceView = (TextView) findViewById(R.id.jfwidget_tv_jf_discountprice);
		jifenPriceView = (TextView) findViewById(R.id.jfwidget_tv_jf_price);
		oriPriceView = (TextView) findViewById(R.id.jfwidget_tv_oriprice);

		// Points views stay hidden until a detail reply has isShowJiFen "1".
		jifenWidget.setVisibility(View.GONE);
		jifenPriceLayout.setVisibility(View.GONE);

		this.findViewById(R.id.liveservicereservations_sure_view_address)
				.setOnClickListener(this);

		loadProgress.hidden();
		handler = new ResultHandler();

		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, submitButton);

		// Sent with codeTwo, so the reply is handled like any later count-change refresh.
		requestDetail(codeTwo);

		// For shop services the address row is hidden and the phone row shown; submit then checks
		// the typed phone.
		if (!"1".equals(serviceType)) {
			lineLayout.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);

			phoneLayout.setVisibility(View.VISIBLE);
			line2View.setVisibility(View.VISIBLE);
		}

		addressRootLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		addressView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		nextImage.setOnClickListener(this);
		addImage.setOnClickListener(this);
		reduceImage.setOnClickListener(this);
		timeView.setOnClickListener(this);
	}

	/***
	 * 提交订单
	 * 
	 * @param code
	 */
	protected void getBumit(int code) {
		// Builds the order payload from the picked address, slot, count and remark, and posts its
		// reply under the given code (codeThree from the submit button). The slot is sent as the
		// day and the start or end time joined by one space.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("serviceId", serviceId);
		map.put("standardId", standardId);
		map.put("reserveNum", reserveNum + "");
		map.put("serviceManner", serviceType);
		map.put("serviceLocation", location);
		map.put("serviceAddress", address);
		map.put("startTime", date + " " + startTime);
		map.put("endTime", date + " " + endTime);
		map.put("contactPerson", contactPerson);
		map.put("contactPhone", contactPhone);
		map.put("remark", remarksEdit.getText().toString().trim());
		map.put("shopId", shopId);
		// 如果积分使用才传这两个参数
		if (jifenUsed) {
			map.put("isShowJiFen", "1");
			map.put("jiFenPrice", jiFenPrice);// 积分抵扣的金额
		}

		WebServicePool wsp = new WebServicePool(code, handler,
				"json", map2Json(map),
				"http://webservice.example", YYGYContants.LIVESERVICE_BASE,
				submitMethod);
		wsp.doRequest(wsp);
	}

	/***
	 * 免费订单提交成功后调用此方法进行下单
	 * 
	 * @param code
	 */
	private void requestFreeOrder(int code, String orderId) {
		// Sends only app, member and order id; called from the codeThree branch in free mode, with
		// codeOne, after submit has returned an orderId.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("orderId", orderId);

		WebServicePool wsp = new WebServicePool(code, handler,
				"json", map2Json(map),
				"http://webservice.example", YYGYContants.LIVESERVICE_BASE,
				freeOrderMethod);
		wsp.doRequest(wsp);
	}

	/***
	 * 提交订单详细信息
	 * 
	 * @param code
	 */
	private void requestDetail(int code) {
		// Sends the current reserveNum so the points discount and after-discount total come back
		// for this count. Called at start, on each count change and from the error view's retry.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("serviceId", serviceId);
		map.put("standardId", standardId);
		map.put("shopId", shopId);
		map.put("serviceManner", serviceType);
		map.put("reserveNum", reserveNum + "");

		WebServicePool wsp = new WebServicePool(code, handler,
				"json", map2Json(map),
				"http://webservice.example", YYGYContants.LIVESERVICE_BASE,
				detailMethod);
		wsp.doRequest(wsp);
	}

	/***
	 * 刷新view
	 */
	private void refreshView() {
		// Recomputes both totals from the unit prices and the count, e.g. price "12.5" with
		// reserveNum 3 multiplies to 37.5 before FourUpSixInto. Skipped when price is empty,
		// leaving the last totals.
		if (StringUtil.isNotNull(price)) {
			totalPrice = StringAmountCalUtil.multiply(price, reserveNum + "");

			if (plusPrice != null)
				// 设置会员价
				plusTotalPrice = StringAmountCalUtil.multiply(plusPrice,
						reserveNum + "");
			if (totalPrice != null)
				totalPrice = StringAmountCalUtil.FourUpSixInto(totalPrice);
			if (plusPrice != null)
				plusTotalPrice = StringAmountCalUtil
						.FourUpSixInto(plusTotalPrice);
		}

		// Points are shown only when the server sends isShowJiFen "1" and the service is not in
		// free mode; each refresh passes the latest server figures to the widget.
		if (detailInfo != null && "1".equals(detailInfo.getIsShowJiFen()))// 如果后台返回的isShowJiFen为1，则显示积分部分，否则不显示。
		{
			if (!"2".equals(isFree)) {
				jifenWidget.setVisibility(View.VISIBLE);
				jifenWidget.setJifenData(detailInfo.getJiFenStatus(),
						detailInfo.getJiFenDes(), detailInfo.getJiFenPrice(),
						detailInfo.getJiFenLaterTolPrice());

				// Cached for the submit payload and for the zero-order check after submit.
				jiFenPrice = detailInfo.getJiFenPrice();
				jiFenLaterTolPrice = detailInfo.getJiFenLaterTolPrice();
				jifenWidget
						.setOnJifenSwitchBtnClickListener(new JifenWidget.OnJifenSwitchBtnClickListener() {
							@Override
							public void onSwitchClick(boolean hasSwitched,
									String priceToReplace,
									String jifenDiscountPrice) {
								// The widget's switch routes straight to applyJifen, which redraws
								// the totals.
								applyJifen(hasSwitched);
							}

							@Override
							public void onQuestionClick(String defaultDes) {

							}
						});
			} else {
				jifenWidget.setVisibility(View.GONE);
				jifenPriceLayout.setVisibility(View.GONE);
			}
		} else {
			jifenWidget.setVisibility(View.GONE);
			jifenPriceLayout.setVisibility(View.GONE);
		}

		// Plain total first; replaced just below by the member total when both isPlus and the
		// member's plus flag are "1".
		priceView.setText(YYGYContants.moneyFlag + totalPrice);
		plusPriceView.setVisibility(View.GONE);
		if ("1".equals(isPlus) && "1".equals(detailInfo.getMemberIsPlus())) {
			// 添加会员plusLayout优惠价格布局内容
			plusLayout.setVisibility(View.VISIBLE);
			priceView.setText(YYGYContants.moneyFlag + plusTotalPrice);
			// 添加会员背景
			plusImage.setImageUrl(plusBg);
		} else {
			plusLayout.setVisibility(View.GONE);
		}

		logoImage.setImageUrl(detailInfo.getPicUrl());
		nameView.setText(detailInfo.getName());
		// Adds a comma only when a spec string exists, so the label reads spec then manner, or
		// just the manner.
		String reg = "";
		if (StringUtil.isNotNull(regularStr)) {
			reg = regularStr + ",";
		}

		if ("1".equals(serviceType)) {
			introduceView.setText("规格详情：" + reg + "上门服务");
		} else {
			introduceView.setText("规格详情：" + reg + "到店服务");
		}
		if (StringUtil.isNotNull(detailInfo.getNotice())) {
			tvNotice.setText(detailInfo.getNotice() + "");
		}

		// Re-applies the current switch state so the amount reflects the new totals.
		applyJifen(jifenUsed);
	}

	/***
	 * 应用积分折扣
	 */
	private void applyJifen(boolean jifenToUse) {
		// Switch on: shows the original, the discount and the server's after-discount total, which
		// also fills the amount. Switch off: the amount is the local member or plain total, forced
		// to "0" in free mode. Either way the flag on detailInfo is set to match.
		if (jifenToUse && !"2".equals(isFree)) {
			detailInfo.setIsUseJifenSiwtchOpen("1");
			jifenUsed = true;

			jifenPriceLayout.setVisibility(View.VISIBLE);
			if ("1".equals(isPlus) && "1".equals(detailInfo.getMemberIsPlus())) {
				oriPriceView.setText("" + plusTotalPrice);
			} else {
				oriPriceView.setText("" + totalPrice);
			}

			jifenDiscountPriceView.setText("-" + YYGYContants.moneyFlag
					+ detailInfo.getJiFenPrice());
			// 原价 积分抵扣 首次拿到使用后的总价
			jifenPriceView.setText(YYGYContants.moneyFlag
					+ detailInfo.getJiFenLaterTolPrice());
			moneyView.setText(detailInfo.getJiFenLaterTolPrice());
		} else {
			detailInfo.setIsUseJifenSiwtchOpen(null);
			jifenUsed = false;

			jifenPriceLayout.setVisibility(View.GONE);

			if ("1".equals(isPlus) && "1".equals(detailInfo.getMemberIsPlus())) {
				moneyView.setText("" + plusTotalPrice);
			} else {
				moneyView.setText("" + totalPrice);
			}
			// 如果是开启包年模式服务，则为0元。
			if ("2".equals(isFree)) {
				moneyView.setText("0");
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.liveservicereservations_sure_btn_back:// 返回
			this.finish();
			break;
		case R.id.liveservicereservations_sure_view_address:// 选地址
		case R.id.liveservicereservations_sure_tv_address:
		case R.id.liveservicereservations_sure_ll_addressroot:
		// All four address views open the same screen with request code 1, matching
		// onActivityResult.
		case R.id.liveservicereservations_sure_next:
			intent = new Intent(LiveserviceReservationsSure.this,
					LiveServiceMyAddress.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.liveservicereservations_sure_time:// 服务时间
			// With no slots there is nothing to pick, so a toast is shown instead of the picker.
			if (serviceTimes == null || serviceTimes.size() <= 0) {
				initToast("没有可预约时间");
				break;
			}

			LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

				@Override
				public boolean isOnlyTwo() {
					return true;
				}

				@Override
				public List<String> provideFirstData() {
					// Lists are fields reused across picker calls, so each call clears them first.
					// Null dates are skipped, and dates that fail to parse are skipped after
					// logging.
					dateItems.clear();
					for (int i = 0; i < serviceTimes.size(); i++) {
						if (serviceTimes.get(i).getDate() != null) {
							try {
								// Reparses the "yy-MM-dd" text and shows it as "MM月dd日", then a
								// tab and the weekday.
								String date = FunctionPublic.DateToString(
										FunctionPublic.StringToDate(
												serviceTimes.get(i).getDate(),
												"yy-MM-dd"), "MM月dd日");
								dateItems.add(date + "\t "
										+ serviceTimes.get(i).getWeekDay());
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

					}
					return dateItems;
				}

				@Override
				public List<String> provideSecondData(int firstIndex) {

					timeItems.clear();
					for (int i = 0; i < serviceTimes.get(firstIndex)
							.getDetailTimes().size(); i++) {
						// Status "1" labels a slot bookable; any other value labels it full.
						if ("1".equals(serviceTimes.get(firstIndex)
								.getDetailTimes().get(i).getStatus())) {
							statusText = "(可预约)";
						} else {
							statusText = "(已满)";
						}

						if (StringUtil.isNotNull(serviceTimes.get(firstIndex)
								.getDetailTimes().get(i).getStartTime())) {
							// A timeInterval of "-1" means whole-day slots, labelled "全天".
							// Otherwise the label takes the first five characters of the start
							// time, e.g. "09:00:00" gives "09:00".
							if ("-1".equals(detailInfo.getTimeInterval())) {
								timeItems.add("全天" + statusText);
							} else {
								String time = serviceTimes.get(firstIndex)
										.getDetailTimes().get(i).getStartTime()
										.substring(0, 5);
								timeItems.add(time + statusText);
							}

						}
					}

					return timeItems;
				}

				@Override
				public List<String> provideThirdData(int firstIndex,
						int secondIndex) {
					return null;
				}
			};

			LinkagePicker picker = new LinkagePicker(this, provider);
			picker.setCanLoop(false);
			// Opens on the first day and its first slot.
			picker.setSelectedIndex(0, 0);

			picker.setOnMoreItemPickListener(new OnMoreItemPickListener() {
				@Override
				public void onItemPicked(Object firstItem, Object secondItem,
						Object thirdItem) {

					// A full slot gives a toast, but the steps below still store it as the choice.
					if ("0".equals(serviceTimes.get((Integer) firstItem)
							.getDetailTimes().get((Integer) secondItem)
							.getStatus())) {
						initToast("预约已满");
					}

					timeView.setText(serviceTimes.get((Integer) firstItem)
							.getDate()
							+ " "
							+ serviceTimes.get((Integer) firstItem)
									.getDetailTimes().get((Integer) secondItem)
									.getStartTime());

					// These three fields feed getBumit and the checks on the add and submit
					// buttons.
					date = serviceTimes.get((Integer) firstItem).getDate();
					startTime = serviceTimes.get((Integer) firstItem)
							.getDetailTimes().get((Integer) secondItem)
							.getStartTime();
					endTime = serviceTimes.get((Integer) firstItem)
							.getDetailTimes().get((Integer) secondItem)
							.getEndTime();

					FunctionPublic.setTextColor(timeView, "666666");

					// 重新设置最大可预约数
					maxNum = FunctionPublic.str2int(serviceTimes
							.get((Integer) firstItem).getDetailTimes()
							.get((Integer) secondItem).getServiceSum());
				}
			});

			picker.show();
			break;
		case R.id.liveservicereservations_sure_number_add:// 加
			// Adding needs a chosen slot, a count below maxNum and a limitCount other than "0";
			// then the details are fetched again behind the loading dialog.
			if (StringUtil.isNull(startTime) || StringUtil.isNull(date)) {
				initToast("请先选择服务时间");
				break;
			}

			if (reserveNum >= maxNum) {
				initToast("超过最大可预约数量");
				break;
			}

			if ("0".equals(detailInfo.getLimitCount())) {
				initToast("该服务不支持单次预约多个");
				break;
			}

			reserveNum++;
			numberView.setText(reserveNum + "");
			loadingDialog.show();
			requestDetail(codeTwo);
			break;
		case R.id.liveservicereservations_sure_number_reduce:// 减
			// Count goes down only while above startNum, and each step fetches the details again.
			if (reserveNum > startNum) {
				reserveNum--;
				numberView.setText(reserveNum + "");
				loadingDialog.show();
				requestDetail(codeTwo);
			} else {
				initToast("数量不能小于" + startNum);
			}
			break;
		case R.id.liveservicereservations_sure_submit:// 提交
			// The phone is checked only while the phone row shows (shop services): 8 to 15
			// characters after trimming, otherwise a toast and no request.
			if (phoneLayout.getVisibility() == View.VISIBLE
					&& phoneEdit.getVisibility() == View.VISIBLE) {
				contactPhone = phoneEdit.getText().toString().trim();
				if (StringUtil.isNull(contactPhone) || contactPhone.length() < 8
						|| contactPhone.length() > 15) {
					initToast("号码格式不正确！");
					return;
				}
			}

			if (StringUtil.isNull(startTime) || StringUtil.isNull(date)) {
				initToast("请先选择服务时间");
				break;
			}

			loadingDialog.show();
			// Made non-cancelable so it stays up while the submit is in flight; the handler
			// dismisses it.
			loadingDialog.setCancelable(false);
			getBumit(codeThree);
			break;
		default:
			break;
		}
	}

	private ArrayList<TextView> timeViews = new ArrayList<TextView>();// 服务时间集合
	private ArrayList<InfoReleaseSubTemplateVo> subTemplates = new ArrayList<InfoReleaseSubTemplateVo>();// 信息发布模板集合

	private ArrayList<String> dateItems = new ArrayList<String>();
	private ArrayList<String> timeItems = new ArrayList<String>();
	private String statusText;
	private ArrayList<DetailTimesVo> detailTimes = new ArrayList<DetailTimesVo>();

	/**
	 * Reads the reply string under "soresult" and branches on the request code.
	 */
	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("soresult");

			switch (msg.what) {
			// 免费订单下单
			case codeOne:
				// Free-mode order placed: goes to payment with isFree "1" and the orderId kept
				// from the submit reply.
				loadingDialog.dismiss();
				if (checkResult(result, "下单失败", "下单成功")) {
					Intent intent = new Intent(
							LiveserviceReservationsSure.this,
							LiveServiceOnlinePayment.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("isFree", "1");
					startActivity(intent);
					finish();
				}
				break;
			// 提交订单详细信息
			case codeTwo:
				loadingDialog.dismiss();
				// NO_DATA, WEB_ERROR or a failed checkResult shows the error view, whose retry
				// sends the detail request again.
				if (WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)
						|| !YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true, false,
							"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {

						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true,
									"255");
							requestDetail(codeTwo);
						}
					});

				} else {
					// serviceTimes is replaced only when parsing yields an object; refreshView
					// runs either way.
					detailInfo = (getSubmitOrderDetailInfoVo) JsonParserUtil.parseJson2Vo(result,
							getSubmitOrderDetailInfoVo.class);
					if (detailInfo != null) {
						serviceTimes = detailInfo.getServiceTimes();
					}
					refreshView();
				}
				break;
			// 提交订单
			case codeThree:
				// Reset first, so a reply without orderId leaves "" rather than an earlier id.
				orderId = "";
				try {
					JSONObject data = new JSONObject(result);
					orderId = data.getString("orderId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (checkResult(result, "提交订单失败", "提交订单成功")) {
					// In free mode the dialog stays up until the codeOne reply dismisses it.
					if ("2".equals(isFree)) {// 下单成功后直接请求下单
						requestFreeOrder(codeOne, orderId);
					} else {
						loadingDialog.dismiss();
						Intent intent = new Intent(
								LiveserviceReservationsSure.this,
								LiveServiceOnlinePayment.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("isFree", "0");
						// isNotZero false means the after-discount total is zero, so the payment
						// screen gets zeroOrder "1".
						if (jifenUsed && !StringUtil.isNotZero(jiFenLaterTolPrice)) {
							intent.putExtra("zeroOrder", "1");// 表示使用了积分并且抵扣后的价格为0
						}
						startActivity(intent);
						finish();
					}
				} else {
					// Failed submit only drops the dialog; the screen stays for another try.
					loadingDialog.dismiss();
				}
				break;

			default:
				break;
			}
		}

	}
}
