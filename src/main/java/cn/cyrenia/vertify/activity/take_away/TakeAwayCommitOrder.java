/*
 * Runs the takeaway checkout screen, from loading the order to paying for it. It takes the shop,
 * product and cart ids from the launching intent, first checks the cached address against the
 * shop's range, and then requests the order detail that fills the page. The user then picks
 * delivery or self pickup, a time, tableware, an invoice, a remark, a coupon, points and a pay
 * type, and submits. The reply then branches into an Alipay, WeChat, wallet or points-only
 * payment. Every network reply returns through CommitHandler, keyed by its request code. The
 * shared detailVo must be loaded before the popups and the time handlers can use it.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.SpUtils;
import cn.cyrenia.mcd.util.StringAmountCalUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.location.Location;
import cn.cyrenia.mcd.util.location.NativeDialog;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuySignVo;
import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.PayResult;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;
import cn.cyrenia.mcd.vo.takeaway.TablewareVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayCommitDetailVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayHourTimeVo;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.DialogWithNewSysColor;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.JifenWidget;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PayTypeWidget;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.take_away.adapter.CommitOrderTablewareListAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayCommitSelectLeftAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayCommitSelectRightAdapter;
import cn.cyrenia.vertify.network.request.HttpPostRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 外卖  提交订单
 *
 */
public class TakeAwayCommitOrder extends AppBaseAct implements View.OnClickListener{
	// 请求服务
	public static final String ORDERDETAIL = "getTakeawaySubmitOrderDetail_new";// 商品订单详情
	/**
	 * Web-service method name for the range check started by checkAddressInRange. Its reply is
	 * parsed as a MyAddressListInfroVo in the CheckAddressIsOut_RequestCode branch of
	 * CommitHandler.
	 */
	public static final String CHECK_LOCATIONVALUE = "addressIsOutRange";// 检测距离超出范围
	/**
	 * Web-service method used by submitOrder. Its reply lands in the COMMITORDER_THREE_REQUESTCODE
	 * branch, which saves the address and then starts the chosen payment.
	 */
	public static final String METHOD_COMMITORDER = "takeawaySubmitOrder_new";// 提交订单
	
	/**
	 * startActivityForResult codes, matched only in onActivityResult. They share the values 1 to 4
	 * with the handler codes below, which is fine because the two sets are dispatched in different
	 * places.
	 */
	private static int REQUEST_INVOICE = 1;//发票页面
	private static int REQUEST_ADDRESS = 2;//地址选择页面
	private static int REQUEST_REMARK = 3;//备注页面
	private static int REQUEST_COUPON = 4;//优惠券页面

	// 请求码
	private final static int COMMITORDER_ONE_REQUESTCODE = 1;//订单信息
	/**
	 * The names do not follow the values: submitting the order is 2 and the price-only refresh
	 * after picking a time is 3.
	 */
	private final static int COMMITORDER_THREE_REQUESTCODE = 2;//提交订单
	/**
	 * A reply with this code updates only the delivery fee and the totals. It does not rebuild the
	 * page.
	 */
	private final static int COMMITORDER_TWO_REQUESTCODE = 3;//选择配送时间后刷新价格
	private final static int CheckAddressIsOut_RequestCode = 4;//检测地址范围
	private final static int COMMITORDER_PAY_ZFB = 7;//支付宝支付结果
	private final static int CHECK_ZFB_REQUESTCODE = 8;//检测支付宝是否存在
	/**
	 * Used when points cover the whole amount. requestPay then calls METHOD_ZEROORDER_NORMAL
	 * instead of going through an online payment.
	 */
	private final static int ZEROORDER_PAY_REQUESTCODE = 16;//积分全额抵扣支付

	/**
	 * 顶部配配送方式模块
	 */
	private LinearLayout llToShop,llToHome,llLine,llAgree,llPayType;//到店自提 到家配送  中间的竖线  同意协议 支付方式
	private TextView tvToShop,tvToHome,tvMsgType,tvAddress,tvName,tvSelfTakeTime,tvPacketFeeName;//到店自提 到家配送 地址类型 展示地址信息 展示收件人姓名 到店自提时间 包装费名
	private TextView tvPhone,tvCommit,tvPayType,tvTablewareNumber,tvMore,tvPacketFee,tvDeliveryPrice,tvShopName;//收件人电话 结算 支付方式 餐具数目 更多 包装费  配送费用  商家名
	private TextView tvTotalPrice,tvPreference,tvTotalPriceBottom,tvPreferenceBottom;// 总价格 优惠额
	private TextView tvReduce,tvReducePrice,tvCompanyName,tvCompanyNumber,tvSelectName;//满减 满减价格  开票公司抬头 税号  开票姓名
	private TextView tvRemarks,tvSelectTime,tvAgree,tvCoupon,tvNewUser;//备注 配送时间 已阅读同意 选择优惠券 首单立减
	private Button btnBack;//返回按钮
	private EditText etSelfTake;//到店自提手机号
	private ImageView ivOpenDrawing,ivLeaf,ivExpand,ivAgree,ivReduce,ivNext;//开票开关 环保图标 展开箭头 同意勾选 满减的图标 箭头图标
	private ScrollView scrollView;//滚动视图
	private View reduceLine,drawingLine,tablewareLine;//满减上面的横线 开发票布局上面的横线 餐具上面的横线
	private RelativeLayout topMenuBg;//头部装饰
	private RelativeLayout selfTakeTimeLayout;//到店自提时间部分
	private LinearLayout llSelectDrawing;//选择开票布局
	private LinearLayout llBaseMsg;//个人信息
	private LinearLayout llBottom;//底部
	private LinearLayout llExpand;//下拉箭头
	private LinearLayout llDrawing;//开票场景
	private LinearLayout llTablewareNumber;//餐具数目
	private LinearLayout llEnvironmentalHelp;//环保助手
	private LinearLayout llSelectCompany;//选择公司抬头
	private LinearLayout llSelectPerson;//选择个人
	private LinearLayout llRemarks;//备注
	private LinearLayout llMsg;//展示信息
	private LinearLayout llAddress;//地址
	private LinearLayout llAddRoot;//大布局
	private LinearLayout llCoupon;//优惠券
	private LinearLayout llReduce;//满减
	private LinearLayout llPacketFee;//包装费
	/**
	 * Full-page loading overlay with a retry callback. It stays up until the first order detail
	 * parses. The modal loadDialog inherited from AppBaseAct is a separate widget and is shown and
	 * hidden independently.
	 */
	private LoadDataProgress loadDataView;//加载提示

	// 弹出框
	private PopupWindow payTypePopup,//支付方式
						selectTimePopup,//配送、自提时间选择
						tablewarePopup;//餐具数量选择
	// 传递数据
	private String shopId,//商家Id
					productIds,//商品Ids
					shopCartId,//购物车ID
					contactPerson,//联系人
					sex,//联系人性别
					contactPhone,//联系人电话
					addressName;//地址名称
	/**********************容器***********************/
	private TakeawayCommitSelectLeftAdapter leftAdapter;//选择时间左侧容器
	private TakeawayCommitSelectRightAdapter rightAdapter;//选择时间右侧容器
	private CommitOrderTablewareListAdapter tablewareAdapter;
	/**
	 * Set only from the address picker's result. Switching back to delivery redraws the header
	 * from it, and shows the "select address" text while it is still null.
	 */
	private MyAddressListInfroVo addressVo;//地址属性
	/**
	 * Replaced as a whole by each successful full detail reply. The price-only reply patches just
	 * its delivery fee and total. Most click handlers call methods on it, so they rely on at least
	 * one detail load having succeeded.
	 */
	private TakeawayCommitDetailVo detailVo;//属性
	private String orderId;

	/**
	 * Read once in onCreate. It supplies the location for the first range check and the defaults
	 * in applyAddress.
	 */
	private MyAddressListInfroVo cachedAddress;//缓存的地址
	/***************************JifenWidget************************/
	private JifenWidget jifenWidget;//积分组件
	private TextView jifenLine;//积分下面的横线
	/**
	 * jifenPrice and jifenLaterTotal are copied from detailVo by applyJifenState whether or not
	 * points are on. submitOrder sends the price only while jifenUsed, and a zero jifenLaterTotal
	 * switches payment to the points-only path.
	 */
	private String jifenPrice;//积分抵消的钱数
	private String jifenLaterTotal;//积分抵消后 应付的钱数

	/***********************PayTypeWidget************************/
	private PayTypeWidget payTypeWidget;//支付方式
	/**********************Handler***************************/
	private CommitHandler handler;//处理请求返回
	
	/**
	 * Passed as the method name to requestPay for orders fully paid by points.
	 */
	public String METHOD_ZEROORDER_NORMAL = "takeawayPay_jiFen";//积分抵消全部支付接口请求
	
	private final String METHOD_PAY_WALLET = "takeawayPay_wallet";//钱包支付
	
	/**
	 * Handler code for the wallet payment reply. Its value must not clash with the other request
	 * codes.
	 */
	private final int WALLET_WHAT = 18;//钱包请求码
	
	/**
	 * Mirrors the invoice switch icon. Turning it off, or getting "*" back from the invoice list,
	 * also clears invoiceId.
	 */
	private boolean invoiceOpen = false;// 开启发票选择
	
	/**
	 * An empty string means no invoice. submitOrder always sends it.
	 */
	private String invoiceId = "";//保存发票id
	private String remark = "";//备注
	/**
	 * An empty value blocks both opening the delivery time picker and submitting a delivery order.
	 */
	private String location = "";//配送地址
	private String addressId = "";//地址Id
	/**
	 * Built as the selected day's text, a space and the slot's detail time. For example, day "X"
	 * with slot "12:30" gives "X 12:30". It is sent only when a slot other than the first one is
	 * chosen.
	 */
	private String deliveryTime = "";//配送时间
	/**
	 * Keeps the unit character on the end. submitOrder removes the last character, so "3份" is sent
	 * as "3" and the default "0份" as "0".
	 */
	private String tablewareNum = "0份";//餐具数量
	private String couponId = "";//优惠券id
	/**
	 * Sent with delivery detail requests so the server can recalculate the fee for a booked slot.
	 * It is empty when the first slot, meaning as soon as possible, is chosen.
	 */
	private String deliveryReloadTime = "";//用于 配送时间触发计算的时间
	
	/**
	 * Controls the "type" field of every detail and submit request: "1" for delivery and "2" for
	 * self pickup.
	 */
	private boolean isDelivery = true;//判断是否配送 true 配送  false  自取
	private boolean agreed = false;//是否同意
	private ArrayList<TakeawayHourTimeVo> hourTimes=new ArrayList<TakeawayHourTimeVo>();//时间
	/**
	 * While set, the first tap on the matching time row marks day 0 as selected before the popup
	 * opens. The delivery and pickup tab clicks set these flags again.
	 */
	private boolean firstDeliveryInit = true;//点选择配送时间是第一次
	private boolean firstSelfTakeInit = true;//点选择到店自提时第一个
	/**
	 * Day 0 with slot 0 stands for "as soon as possible". submitOrder then sends an empty
	 * deliveryTime, and the delivery label shows the fast-delivery estimate.
	 */
	private int dayIndex = 0;//天数
	private int hourIndex = 0;//小时数
	private boolean jifenUsed = false;//积分是否使用
	/**
	 * -1 means none chosen and blocks submit. The labels set in onPaytypeSelect match 0 with cash
	 * on delivery, 1 with Alipay, 2 with WeChat and 7 with wallet. fillOrderDetail also presets it
	 * after each full refresh.
	 */
	private int payType=-1;//支付方式
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_commitorder_layout);
		//取出商家id 产品的Ids 商城购物车id
		shopId=getIntent().getStringExtra("shopId");
		productIds=getIntent().getStringExtra("productIds");
		shopCartId = getIntent().getStringExtra("shopCartId");
		//初始化
		handler=new CommitHandler();
		// Registered before any payment can start, because the WeChat result comes back as this
		// broadcast. The matching unregister is in onDestroy.
		registerReceiver(payResultReceiver, new IntentFilter("cn.cyrenia.weixinpayresult"));
		//得到地址
		cachedAddress= SpUtils.getObject(this,MyAddressListInfroVo.class);
		initViews();
	}
	//初始化数据
	private void initViews() {
		loadDialog = createLoadingDialog(R.string.loaddata);
		//布局初始化
		tvToShop=(TextView) findViewById(R.id.takeaway_commitorder_tv_toshop);
		tvToHome=(TextView) findViewById(R.id.takeaway_commitorder_tv_tohome);
		llToShop=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_toshop);
		llToHome=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_tohome);
		btnBack=(Button) findViewById(R.id.takeaway_commitorder_btn_back);
		tvMsgType=(TextView) findViewById(R.id.takeaway_commitorder_tv_msg_type);
		tvAddress=(TextView) findViewById(R.id.takeaway_commitorder_tv_address);
		tvName=(TextView) findViewById(R.id.takeaway_commitorder_tv_name);
		tvPhone=(TextView) findViewById(R.id.takeaway_commitorder_tv_phone);
		llAgree=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_agree);
		llLine=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_line);
		llPayType=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_paytype);
		ivOpenDrawing=(ImageView) findViewById(R.id.takeaway_commitorder_iv_opendrawing);
		llSelectDrawing=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_selectdrawing);
		scrollView=(ScrollView) findViewById(R.id.takeaway_commitorder_sv);
		topMenuBg=(RelativeLayout) findViewById(R.id.takeaway_commitorder_topmenubg);
		llBaseMsg=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_basemsg);
		tvCommit=(TextView) findViewById(R.id.takeaway_commitorder_tv_commit);
		llBottom=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_bottom);
		tvPayType=(TextView) findViewById(R.id.takeaway_commitorder_tv_paytype);
		llTablewareNumber=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_tablewarenumber);
		llEnvironmentalHelp=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_environmentalhelp);//环保助手
		tvTablewareNumber=(TextView) findViewById(R.id.takeaway_commitorder_tv_tablewarenumber);//餐具数目
		ivLeaf=(ImageView) findViewById(R.id.takeaway_commitorder_iv_leaf);//环保图标
		llSelectCompany=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_selectcompany);//开发票布局
		llSelectPerson=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_selectperson);
		tvCompanyName=(TextView) findViewById(R.id.takeaway_commitorder_tv_companyname);//公司信息
		tvCompanyNumber=(TextView) findViewById(R.id.takeaway_commitorder_tv_companynumber);
		tvSelectName=(TextView) findViewById(R.id.takeaway_commitorder_tv_selectname);//个人抬头
		llRemarks=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_remarks);
		tvRemarks=(TextView) findViewById(R.id.takeaway_commitorder_tv_remarks);
		
		loadDataView=(LoadDataProgress) findViewById(R.id.wid_loaddata);//加载提示
		llAddress=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_address);
		llMsg=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_msg);
		llAddRoot=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_addroot);
		tvMore=(TextView) findViewById(R.id.takeaway_commitorder_tv_more);
		tvDeliveryPrice=(TextView) findViewById(R.id.takeaway_commitorder_tv_deliveryprice);
		tvPacketFee=(TextView) findViewById(R.id.takeaway_commitorder_tv_packetfee);
		tvTotalPrice=(TextView) findViewById(R.id.takeaway_commitorder_tv_totalprice);
		tvPreference=(TextView) findViewById(R.id.takeaway_commitorder_tv_preference);
		tvPreferenceBottom=(TextView) findViewById(R.id.takeaway_commitorder_tv_preference_bottom);
		tvTotalPriceBottom=(TextView) findViewById(R.id.takeaway_commitorder_tv_totalprice_bottom);
		llExpand=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_expand);
		ivExpand=(ImageView) findViewById(R.id.takeaway_commitorder_iv_expand);
		selfTakeTimeLayout = (RelativeLayout) findViewById(R.id.takeaway_commitorder_ll_selftaketime);
		etSelfTake=(EditText) findViewById(R.id.takeaway_commitorder_et_selttake);//到店自提联系电话
		tvSelectTime=(TextView) findViewById(R.id.takeaway_commitorder_tv_selecttime);
		ivNext=(ImageView) findViewById(R.id.takeaway_commitorder_iv_next);
		tvSelfTakeTime=(TextView) findViewById(R.id.takeaway_commitorder_tv_selftaketime);
		llCoupon=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_coupon);
		ivAgree=(ImageView) findViewById(R.id.takeaway_commitorder_iv_agree);
		tvAgree=(TextView) findViewById(R.id.takeaway_commitorder_tv_agree);
		tvCoupon=(TextView) findViewById(R.id.takeaway_commitorder_tv_coupon);
		//满减 
		ivReduce=(ImageView) findViewById(R.id.takeaway_commitorder_iv_reduce);
		tvReduce=(TextView) findViewById(R.id.takeaway_commitorder_tv_reduce);
		tvReducePrice=(TextView) findViewById(R.id.takeaway_commitorder_tv_reduceprice);
		tvNewUser=(TextView) findViewById(R.id.takeaway_commitorder_tv_newuser);
		llReduce=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_reducec);
		llDrawing=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_drawing);
		reduceLine=findViewById(R.id.takeaway_commitorder_reduceline);//满减 横线
		llPacketFee=(LinearLayout) findViewById(R.id.takeaway_commitorder_ll_packetfee);//包装费
		drawingLine=findViewById(R.id.takeaway_commitorder_line_drawing);//发票
		tvShopName=(TextView) findViewById(R.id.takeaway_commitorder_tv_shopname);
		tvPacketFeeName=(TextView) findViewById(R.id.takeaway_commitorder_tv_packetfeename);
		tablewareLine=findViewById(R.id.line_tablewarenumber);//餐具
		
		jifenWidget=(JifenWidget) findViewById(R.id.jfwidget);//积分
		jifenLine=(TextView) findViewById(R.id.jfwidget_jf_line);
		// The points row stays hidden until a detail reply sets isShowJiFen to "1".
		jifenWidget.setVisibility(View.GONE);//默认隐藏
		jifenLine.setVisibility(View.GONE);
		//设置颜色
		FunctionPublic.setTextColor(tvSelectTime,HQCHApplication.PERSIONCENTER_TOP_COLOR);
		FunctionPublic.setTextColor(tvPayType,HQCHApplication.PERSIONCENTER_TOP_COLOR);
		FunctionPublic.setTextColor(tvToHome,HQCHApplication.PERSIONCENTER_TOP_COLOR);
		FunctionPublic.setTextColor(tvAgree,HQCHApplication.PERSIONCENTER_TOP_COLOR);
		FunctionPublic.setTextColor(tvSelfTakeTime,"333333");
		loadDialog = createLoadingDialog(R.string.loaddata);
		llLine.setVisibility(View.GONE);//隐藏中间竖线
		llAgree.setVisibility(View.GONE);//默认隐藏  已阅读同意
		llPayType.setBackgroundResource(R.drawable.shape_white_bottom_4cornor);//支付方式
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, tvCommit);
		// Builds the start and end colours of the gradient from the same theme colour with
		// different leading bytes. If parsing fails, the exception is caught and the header keeps
		// its earlier background.
		try {
			//设置颜色
			int[] color = { FunctionPublic.OxStringtoInt("0xff"+HQCHApplication.PERSIONCENTER_TOP_COLOR),
					FunctionPublic.str2int("0x00"+HQCHApplication.PERSIONCENTER_TOP_COLOR)};// 分别为开始颜色，和结束颜色
			GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);//渐变色
			llBaseMsg.setBackgroundDrawable(gradientDrawable);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// All these views, and the popup views registered later, go to the single onClick switch
		// below, which tells them apart by view id.
		tvToHome.setOnClickListener(this);
		tvToShop.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		ivOpenDrawing.setOnClickListener(this);
		tvCommit.setOnClickListener(this);
		llPayType.setOnClickListener(this);
		llToHome.setOnClickListener(this);
		llSelectDrawing.setOnClickListener(this);
		llTablewareNumber.setOnClickListener(this);
		llSelectCompany.setOnClickListener(this);
		llSelectPerson.setOnClickListener(this);
		tvPhone.setOnClickListener(this);
		llRemarks.setOnClickListener(this);
		llAddress.setOnClickListener(this);
		tvMore.setOnClickListener(this);
		selfTakeTimeLayout.setOnClickListener(this);
		tvPhone.setOnClickListener(this);
		llCoupon.setOnClickListener(this);
		tvAgree.setOnClickListener(this);
		llAgree.setOnClickListener(this);
		
		
		//判断是否有缓存地址
		if (cachedAddress!=null) {
			if(cachedAddress.getLocation() !=null){
				checkAddressInRange(CheckAddressIsOut_RequestCode,cachedAddress.getLocation());//判断是否超出配送范围
			}else {
				checkAddressInRange(CheckAddressIsOut_RequestCode,"");//判断是否超出配送范围
			}
		}else {
			checkAddressInRange(CheckAddressIsOut_RequestCode,"");//判断是否超出配送范围
		}

		// Covers the page until the first COMMITORDER_ONE_REQUESTCODE reply hides it, or switches
		// to the retry state on failure.
		loadDataView.show(R.string.loaddata, true, true, "255");

		setTopMenuViewColor();
	}
	
	/**设置头部配色**/
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuBg);
		FunctionPublic.setButtonBg(mContext, btnBack, R.drawable.t_back_new,R.drawable.black_back);
	}
	
	/**
	 * <p>Description: 显示支付方式</p> 
	 */
	private void showPayTypePopup() {
		// Inflated on the first call only. Later calls reuse the same popup and PayTypeWidget, so
		// the listener below is attached once.
		if (payTypePopup==null) {
			View view=LayoutInflater.from(this).inflate(R.layout.takeaway_commitorder_poplayout, null);
			payTypePopup=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
			View popEmptyView=view.findViewById(R.id.takeaway_commitorder_pop_empty_view);
			ImageView popCancel=(ImageView) view.findViewById(R.id.takeaway_commitorder_pop_iv_close);
			payTypeWidget = (PayTypeWidget) view.findViewById(R.id.pay_paytype);
			payTypeWidget.setOnPaytypeChangeListener(new PayTypeWidget.OnPaytypeChangeListener() {
				
				@Override
				public void onPaytypeSelect(int type, String str) {
					// Picking a type closes the popup and stores the code. Codes other than 0, 1,
					// 2 and 7 are stored but leave the label text unchanged.
					payTypePopup.dismiss();
					payType=type;
					//设置支付方式
					switch (type) {
						case 0:
							tvPayType.setText("货到付款");
							break;
						case 1:
							tvPayType.setText("支付宝支付");
							break;
						case 2:
							tvPayType.setText("微信支付");
							break;
						case 7:
							tvPayType.setText("余额支付");
							break;
						default:
							break;
					}
				}
			});
			// The blank area and the close icon both route to onClick, which dismisses this popup.
			popEmptyView.setOnClickListener(this);
			popCancel.setOnClickListener(this);
			payTypePopup.showAtLocation(llBottom, Gravity.BOTTOM, 0, 0);
		}else {
			payTypePopup.showAtLocation(llBottom, Gravity.BOTTOM, 0, 0);
		}
		
		//加载可用的支付方式
		if("1".equals(detailVo.getHaveWexinPay())){
			payTypeWidget.openWeiXin();
		}
		
		if("1".equals(detailVo.getHaveAlipay())){
			payTypeWidget.openZFB();
		}
		
		if("1".equals(detailVo.getHaveCod())){
			payTypeWidget.openOffline();
		}
		
		// Shows the balance and marks whether it covers the current total, which is the
		// points-reduced total when points are on.
		if("1".equals(detailVo.getHaveWalletPay())){
			payTypeWidget.openWallet();
			payTypeWidget.setWalletMoney(detailVo.getWalletPrice());
			//检测钱包余额
			checkWalletEnough();
		}
	}
	
	/**检测钱包余额是否够**/
	private boolean checkWalletEnough(){
		//判断总金额
		String totalPrice = "";//实际点的总价
		if(jifenUsed){
			totalPrice = detailVo.getJiFenLaterTolPrice();
		}else {
			totalPrice = detailVo.getTotalPrice();
		}
		boolean isEnough = PublicUtil.compareNumber(detailVo.getWalletPrice(), totalPrice);//是否够
		//支付方式弹框未创建时组件为空
		if (payTypeWidget != null) {
			payTypeWidget.setWallHaveMoneyEnough(isEnough);//设置够不够
		}
		
		return isEnough;
	}
	
	/**
	 * <p>Description: 选择配送、到店自提时间</p> 
	 */
	private void showSelectTimePopup() {
		// Rebuilt on each opening. The left list shows the days from detailVo and the right list
		// shows the slots of dayIndex. getDeliveryTime must be non-empty and contain dayIndex, or
		// the get call fails.
		View view=LayoutInflater.from(this).inflate(R.layout.takeaway_commitorder_popchosetime_layout, null);
		selectTimePopup=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
		ListView selectTimeLeftLv=(ListView) view.findViewById(R.id.takeaway_commitorder_pop_selecttime_lv_left);
		final ListView selectTimeRightLv=(ListView) view.findViewById(R.id.takeaway_commitorder_pop_selecttime_lv_right);
		TextView selectTimeNo=(TextView) view.findViewById(R.id.takeaway_commitorder_pop_selecttime_tv_cancel);
		View selectTimeView=view.findViewById(R.id.takeaway_commitorder_pop_selecttime_view_empty);
		leftAdapter=new TakeawayCommitSelectLeftAdapter(this,detailVo.getDeliveryTime());//得到时间
		selectTimeLeftLv.setAdapter(leftAdapter);
		// Clears the list because the tab handlers add day 0's slots before calling this method,
		// and without the clear those slots would appear twice.
		hourTimes.clear();//重置时间列表
		hourTimes.addAll(detailVo.getDeliveryTime().get(dayIndex).getHourTime());
		rightAdapter=new TakeawayCommitSelectRightAdapter(this,hourTimes,isDelivery,dayIndex);
		selectTimeRightLv.setAdapter(rightAdapter);
		// Picking a day reloads the right list with that day's slots, marks only that day as
		// selected, and scrolls the slots back to the top.
		leftAdapter.setItemClick(new TakeawayCommitSelectLeftAdapter.onTakeawayCommitLeftItem() {

			@Override
			public void onItemClick(int temp) {
				//存时间和小时时间
				dayIndex=temp;
				hourTimes.clear();
				hourTimes.addAll(detailVo.getDeliveryTime().get(temp).getHourTime());
				//更新数据
				rightAdapter.UpData(hourTimes, dayIndex);
				for (int i = 0; i < detailVo.getDeliveryTime().size(); i++) {
					detailVo.getDeliveryTime().get(i).setSelect(false);
				}
				detailVo.getDeliveryTime().get(temp).setSelect(true);
				leftAdapter.notifyDataSetChanged();
				selectTimeRightLv.smoothScrollToPosition(0);
			}
		});
		// The right adapter reuses the left adapter's click interface. Here the index passed in is
		// the slot position within the current day.
		rightAdapter.setItemClick(new TakeawayCommitSelectLeftAdapter.onTakeawayCommitLeftItem() {

			@Override
			public void onItemClick(int temp) {
				//点击具体时间
				
				hourIndex = temp;
				
				//选取时间
				for (int i = 0; i < detailVo.getDeliveryTime().size(); i++) {
					if (detailVo.getDeliveryTime().get(i).isSelect() == true) {
						deliveryTime = detailVo.getDeliveryTime().get(i).getDayTime();
						dayIndex = i;
					}
				}
				// Appends the slot to the day text. For example, day "X" with slot "12:30" gives
				// "X 12:30".
				deliveryTime += " " + hourTimes.get(temp).getDetailTime();
				// Delivery with day 0 and slot 0 shows the fast estimate and clears the reload
				// time. Any other slot shows the booked time and sends the slot as
				// deliveryReloadTime. Either way, a price-only refresh follows. Self pickup only
				// updates its label and triggers no refresh.
				if (isDelivery) {
					if (dayIndex == 0 && hourIndex == 0) {
						tvSelectTime.setText("尽快送达（大约" + detailVo.getFastDeliveryTime() + "送达）");
						deliveryReloadTime = "";//选择尽快送达的时候时间为空
					} else {
						tvSelectTime.setText("预约送达" + deliveryTime);
						deliveryReloadTime = hourTimes.get(temp).getDetailTime();
					}

					requestOrderDetail(COMMITORDER_TWO_REQUESTCODE);
					
				} else {
					tvSelfTakeTime.setText(deliveryTime);
				}
				// Clears every slot across all days and flags only the chosen one, so both
				// adapters highlight it the next time the popup is built.
				for (int i = 0; i < detailVo.getDeliveryTime().size(); i++) {
					for (int j = 0; j < detailVo.getDeliveryTime().get(i).getHourTime().size(); j++) {
						if (dayIndex == i && hourIndex == j) {
							detailVo.getDeliveryTime().get(i).getHourTime().get(j).setSelect(true);
						} else {
							detailVo.getDeliveryTime().get(i).getHourTime().get(j).setSelect(false);
						}

					}
				}
				
				
				rightAdapter.notifyDataSetChanged();
				selectTimePopup.dismiss();//关闭选择的时间
			}
		});
		selectTimeView.setOnClickListener(this);
		selectTimeNo.setOnClickListener(this);
		selectTimePopup.showAtLocation(llBottom, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * <p>Description: 餐具数目</p> 
	 */
	private void showTablewarePopup() {
		// Built once. The list holds ten options from "1份" to "10份", each with the unit character
		// that submitOrder later strips.
		if (tablewarePopup==null) {
			View view=LayoutInflater.from(this).inflate(R.layout.takeaway_commitorder_poptableware, null);
			tablewarePopup=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
			View popEmptyView=view.findViewById(R.id.takeaway_commitorder_pop_tableware_empty_view);
			LinearLayout poplayout=(LinearLayout) view.findViewById(R.id.takeaway_commitorder_pop_ll_tableware_cancel);
			final ListView poplist=(ListView) view.findViewById(R.id.takeaway_commitorder_pop_lv_tableware);
			View header=LayoutInflater.from(this).inflate(R.layout.takeaway_commitorder_tableware_list_header, null);
			final ImageView isRight=(ImageView) header.findViewById(R.id.takeaway_commitorder_pop_iv_tableware_true);
			View footer=LayoutInflater.from(this).inflate(R.layout.takeaway_commitorder_tableware_list_footer, null);
			// The header is the "no tableware" row and takes position 0, so option i sits at
			// position i and maps to list index i - 1. The footer row reports an id of -1 and is
			// ignored by the id check below.
			poplist.addHeaderView(header);
			poplist.addFooterView(footer);
			final ArrayList<TablewareVo> list=new ArrayList<TablewareVo>();
			for (int i = 1; i <= 10; i++) {
				TablewareVo vo=new TablewareVo();
				vo.setNumber(i+"份");
				vo.setSelect(false);
				list.add(vo);
			}
			tablewareAdapter=new CommitOrderTablewareListAdapter(this, list);
			poplist.setAdapter(tablewareAdapter);
			header.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isRight.setVisibility(View.VISIBLE);
					tvTablewareNumber.setText("无需餐具");
					FunctionPublic.setTextColor(tvTablewareNumber,"333333");
					llEnvironmentalHelp.setVisibility(View.GONE);
					ivLeaf.setVisibility(View.VISIBLE);
					tablewareNum = "0份";
					tablewarePopup.dismiss();
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setSelect(false);
						tablewareAdapter.UpdataItem(list, i, poplist);
					}
				}
			});
			poplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Header and footer rows give a negative id and are skipped here. The header
					// has its own click listener.
					if (id >= 0) {
						isRight.setVisibility(View.GONE);
						// Marks only the clicked option, copies its text into tablewareNum, hides
						// the leaf icon, and refreshes just that row.
						for (int i = 1; i <= list.size(); i++) {
							if (i == position) {
								list.get(i - 1).setSelect(true);
								tvTablewareNumber.setText(list.get(i - 1).getNumber());
								FunctionPublic.setTextColor(tvTablewareNumber,"333333");
								llEnvironmentalHelp.setVisibility(View.GONE);
								ivLeaf.setVisibility(View.GONE);
								tablewareNum = list.get(i - 1).getNumber();
								tablewareAdapter.UpdataItem(list, i - 1, poplist);
							} else {
								list.get(i - 1).setSelect(false);
							}
						}
						tablewarePopup.dismiss();
					}
				}
			});
			popEmptyView.setOnClickListener(this);
			poplayout.setOnClickListener(this);
			tablewarePopup.showAtLocation(llBottom, Gravity.BOTTOM, 0, 0);
		}else {
			tablewarePopup.showAtLocation(llBottom, Gravity.BOTTOM, 0, 0);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.takeaway_commitorder_btn_back://返回
				finish();
				break;
			case R.id.takeaway_commitorder_iv_opendrawing://开关开启、关闭
				// Turning the switch off clears invoiceId, so submit sends no invoice, and hides
				// all three invoice rows. Turning it on only shows the picker row.
				if (invoiceOpen) {
					ivOpenDrawing.setImageResource(R.drawable.icon_switch_close);
					invoiceOpen = false;
					invoiceId = "";//发票id
					llSelectDrawing.setVisibility(View.GONE);
					llSelectCompany.setVisibility(View.GONE);
					llSelectPerson.setVisibility(View.GONE);

				} else {
					ivOpenDrawing.setImageResource(R.drawable.icon_switch_open);
					invoiceOpen = true;
					llSelectDrawing.setVisibility(View.VISIBLE);
					// Posting the scroll makes it run after the newly shown row has been laid out,
					// so fullScroll reaches the real bottom.
					new Handler().post(new Runnable(){
					    @Override
						public void run(){
					    	scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					    }
					});
				}
				break;
			case R.id.takeaway_commitorder_ll_agree://同意自取协议
				if (!agreed) {
					ivAgree.setImageResource(R.drawable.icon_square_check);
					agreed = true;
				} else {
					ivAgree.setImageResource(R.drawable.takeaway_unchoose);
					agreed = false;
				}
				break;
			case R.id.takeaway_commitorder_ll_paytype://支付方式
				showPayTypePopup();
				break;
			case R.id.takeaway_commitorder_tv_commit:
				// Checks run in order: a pay type must be chosen, then delivery needs a location
				// while self pickup needs the agreement ticked. The first check that fails stops
				// the submit.
				if (payType < 0) {
					initToast("请选择支付方式");
					return;
				}
				if(isDelivery){
					//判断是否选择了配送地址
					if (StringUtil.isNull(location)) {
						initToast("请选择配送地址");
						return;
					}
				}else{
					if (!agreed) {
						// Both buttons only close the dialog. The user must tick the agreement row
						// and tap submit again.
						new DialogWithNewSysColor.Builder(mContext, 1).setMessage("您没有同意并接受到店自取协议，同意后方可提交").setTitle("").setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								}).setNegativeButton("知道了", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
						return;
					}
				}

				// The dialog is made non-cancellable so the submit cannot be interrupted. The
				// COMMITORDER_THREE branch dismisses it and makes it cancellable again.
				loadDialog.show();
				loadDialog.setCancelable(false);
				submitOrder(COMMITORDER_THREE_REQUESTCODE);
				break;
			case R.id.takeaway_commitorder_tv_more://更多
				// Switches the product list between a fixed 212dp height and wrap_content.
				// fillOrderDetail starts it at 212dp when there are more than three products.
				LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams)llAddRoot.getLayoutParams();
				if (params.height == PublicUtil.dip2px(212)) {
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					llAddRoot.setLayoutParams(params);
					tvMore.setText("收起");
					ivExpand.setBackgroundResource(R.drawable.icon_tab_up);
				} else {
					params.height = PublicUtil.dip2px(212);
					llAddRoot.setLayoutParams(params);
					tvMore.setText("查看更多");
					ivExpand.setBackgroundResource(R.drawable.liveservice_address_alldown);
				}
				break;
			// Switching to delivery resets the time choice to the first slot, clears the reload
			// time, and restores the picked address if there is one. It then reloads the full
			// detail, because fees and totals depend on the mode.
			case R.id.takeaway_commitorder_tv_tohome://配送到家
				isDelivery = true;
				firstDeliveryInit = true;
				resetDeliveryTimeSelection();
				deliveryReloadTime = "";
				llToHome.setVisibility(View.VISIBLE);//展示
				llToShop.setVisibility(View.GONE);
				llAgree.setVisibility(View.GONE);//同意
				llLine.setVisibility(View.GONE);//中间竖线
				llPacketFee.setVisibility(View.VISIBLE);//包装费
				if (addressVo != null) {
					tvAddress.setText(addressVo.getBaiduAddress() + "   " + addressVo.getDetailAddress());
					tvName.setText(addressVo.getContactPerson()+("1".equals(addressVo.getSex()) ? "先生" : "女士"));
					tvPhone.setText(addressVo.getContactPhone());
					llMsg.setVisibility(View.VISIBLE);
				} else {
					tvAddress.setText("选择收货地址");
					llMsg.setVisibility(View.GONE);
				}
				FunctionPublic.setTextColor(tvPhone,"333333");
				tvToHome.setBackgroundResource(R.drawable.shape_white_top_4cornor);//背景
				tvToShop.setBackgroundResource(R.drawable.transport);//运输
				FunctionPublic.setTextColor(tvToShop,"ffffff");//白色
				FunctionPublic.setTextColor(tvToHome,HQCHApplication.PERSIONCENTER_TOP_COLOR);
				tvMsgType.setText("订单配送至");
				llPayType.setBackgroundResource(R.drawable.shape_white_bottom_4cornor);//支付方式
				ivNext.setVisibility(View.VISIBLE);
				//选择到家后刷新数据
				requestOrderDetail(COMMITORDER_ONE_REQUESTCODE);
				loadDialog.show();
				break;
			// Switching to self pickup shows the shop address and turns the phone text into a map
			// link, handled in the tv_phone case. It then reloads the full detail with the current
			// position.
			case R.id.takeaway_commitorder_tv_toshop://到店自提
				isDelivery = false;
				firstSelfTakeInit = true;
				llToHome.setVisibility(View.GONE);
				llToShop.setVisibility(View.VISIBLE);
				llAgree.setVisibility(View.VISIBLE);//同意开关
				llLine.setVisibility(View.VISIBLE);//中间竖线可见
				tvAddress.setText(detailVo.getShopAddress());
				tvPhone.setText("地图导航");
				llMsg.setVisibility(View.VISIBLE);//地址
				FunctionPublic.setTextColor(tvPhone,HQCHApplication.PERSIONCENTER_TOP_COLOR);//地图文字颜色
				tvToHome.setBackgroundResource(R.drawable.transport);//运输
				tvToShop.setBackgroundResource(R.drawable.shape_white_top_4cornor);
				FunctionPublic.setTextColor(tvToShop,HQCHApplication.PERSIONCENTER_TOP_COLOR);//店里自提颜色
				FunctionPublic.setTextColor(tvToHome,"ffffff");
				llPayType.setBackgroundResource(R.drawable.white);//支付方式
				tvMsgType.setText("自取地址");
				llPacketFee.setVisibility(View.GONE);//包装费
				ivNext.setVisibility(View.GONE);//下一步
				//刷新数据
				requestOrderDetail(COMMITORDER_ONE_REQUESTCODE);
				loadDialog.show();
				break;
			// The delivery time picker needs a chosen address first. The first tap after a mode
			// switch flags day 0 as selected before the popup opens.
			case R.id.takeaway_commitorder_ll_tohome://配送到家
				//判断是否有选择地址
				if (StringUtil.isNull(location)) {
					initToast("请选择地址");
					return;
				}
				if (firstDeliveryInit) {
					if (detailVo.getDeliveryTime().size() > 0) {
						detailVo.getDeliveryTime().get(0).setSelect(true);
						hourTimes.addAll(detailVo.getDeliveryTime().get(0).getHourTime());
					}
					firstDeliveryInit = false;
				}
				showSelectTimePopup();
				break;
			case R.id.takeaway_commitorder_ll_selftaketime://到店自提的弹出框
				if (firstSelfTakeInit) {
					if (detailVo.getDeliveryTime().size() > 0) {
						detailVo.getDeliveryTime().get(0).setSelect(true);
						hourTimes.addAll(detailVo.getDeliveryTime().get(0).getHourTime());
					}
					firstSelfTakeInit = false;
				}
				showSelectTimePopup();
				break;
			// All three invoice rows open the invoice list with the current invoiceId. The result
			// comes back in onActivityResult under REQUEST_INVOICE.
			case R.id.takeaway_commitorder_ll_selectcompany://选择开发票布局
			case R.id.takeaway_commitorder_ll_selectdrawing:
			case R.id.takeaway_commitorder_ll_selectperson:
				startActivityForResult(new Intent(this, TakeAwayBillList.class).putExtra("invoiceId", invoiceId), REQUEST_INVOICE);
				break;
			case R.id.takeaway_commitorder_ll_address://地址选择
				// The address picker is only available in delivery mode. It receives the shop id
				// and the current delivery fee.
				if(isDelivery){
					startActivityForResult(new Intent(this,TakeawayAddressList.class).putExtra("shopId", shopId).putExtra("deliveryPrice", detailVo.getDeliveryPrice()), REQUEST_ADDRESS);
				}
				break;
			case R.id.takeaway_commitorder_ll_remarks://添加备注
				startActivityForResult(new Intent(this, TakeAwayAddRemark.class).putExtra("remark", remark), REQUEST_REMARK);
				break;
			case R.id.takeaway_commitorder_ll_coupon://优惠券
				// The coupon list gets the current selection and the original price, not the
				// discounted total.
				Intent toCoupon = new Intent(this, TakeawayCouponList.class);
				toCoupon.putExtra("shopId", shopId);
				toCoupon.putExtra("selectId", couponId);
				toCoupon.putExtra("totalPrice", detailVo.getOriginalPrice());
				startActivityForResult(toCoupon, REQUEST_COUPON);
				break;
			case R.id.takeaway_commitorder_ll_tablewarenumber://餐具
				showTablewarePopup();
				break;
			case R.id.takeaway_commitorder_pop_empty_view://关闭支付方式弹框
			case R.id.takeaway_commitorder_pop_iv_close:
				payTypePopup.dismiss();
				break;
			case R.id.takeaway_commitorder_pop_selecttime_tv_cancel:
			case R.id.takeaway_commitorder_pop_selecttime_view_empty:
				selectTimePopup.dismiss();
				break;
			case R.id.takeaway_commitorder_tv_agree://打开外卖协议
				Intent proxyIntent = new Intent(this, TakeAwayWebView.class);
				proxyIntent.putExtra("url",detailVo.getProtocol());
				startActivity(proxyIntent);
				break;
			
			case R.id.takeaway_commitorder_pop_tableware_empty_view://餐具
			case R.id.takeaway_commitorder_pop_ll_tableware_cancel:
				tablewarePopup.dismiss();
				break;
				//地址联系人电话
			case R.id.takeaway_commitorder_tv_phone:
				//到店自取时以当前位置和商家位置作为起止点打开导航
				if (!isDelivery && StringUtil.isNotNull(detailVo.getShopLocation())) {// 点击进入地图导航
					Location start = new Location(Double.parseDouble(YYGYContants.LOCATION.split(",")[1]),Double.parseDouble(YYGYContants.LOCATION.split(",")[0]), "我的位置");
					Location end = new Location(Double.parseDouble(detailVo.getShopLocation().split(",")[1]),Double.parseDouble(detailVo.getShopLocation().split(",")[0]), detailVo.getShopName() + "");
					NativeDialog dalog = new NativeDialog(this, start, end);
					dalog.show();
				}
				break;
			default:
				break;
		}
	}
	
	/**返回获取对应内容**/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The invoice result is read only when resultCode is 1. An id of "*" turns invoicing off,
		// type "1" shows the company title and tax number, and any other type shows a personal
		// name.
		if (requestCode == REQUEST_INVOICE && resultCode == 1) {
			//得到发票号
			if(data == null){
				return;
			}
			invoiceId = data.getStringExtra("invoiceId");
			if (invoiceId.equals("*")) {
				ivOpenDrawing.setImageResource(R.drawable.icon_switch_close);
				invoiceOpen = false;
				invoiceId = "";//发票id
				llSelectDrawing.setVisibility(View.GONE);
				llSelectCompany.setVisibility(View.GONE);
				llSelectPerson.setVisibility(View.GONE);
				return;
			} else {
				String invoiceType = data.getStringExtra("invoiceType");
				String companyName = data.getStringExtra("lookUp");
				String companyNumber = data.getStringExtra("taxNumber");
				if ("1".equals(invoiceType)){
					llSelectDrawing.setVisibility(View.GONE);
					llSelectCompany.setVisibility(View.VISIBLE);
					llSelectPerson.setVisibility(View.GONE);
					tvCompanyName.setText(companyName);
					tvCompanyNumber.setText(companyNumber);
					new Handler().post(new Runnable(){
					    @Override
						public void run(){
					    	scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					    }
					});
				} else {
					llSelectDrawing.setVisibility(View.GONE);
					llSelectCompany.setVisibility(View.GONE);
					llSelectPerson.setVisibility(View.VISIBLE);
					tvSelectName.setText(companyName);
				}
			}
		}
		// The address result is accepted for any resultCode as long as data is present. It
		// refreshes every contact field and the location, then reloads the full detail so the fee
		// matches the new address.
		if (requestCode == REQUEST_ADDRESS) {
			//重新获取地址
			if(data == null){
				return;
			}
			addressVo = (MyAddressListInfroVo)data.getSerializableExtra("addressVo");
			tvAddress.setText(addressVo.getBaiduAddress()+"   "+addressVo.getDetailAddress());
			tvName.setText(addressVo.getContactPerson()+("1".equals(addressVo.getSex()) ? "先生" : "女士"));
			tvPhone.setText(addressVo.getContactPhone());

			location = addressVo.getLocation();
			addressId = addressVo.getAddressId();
			contactPerson = addressVo.getContactPerson();
			addressName = addressVo.getBaiduAddress()+"   "+addressVo.getDetailAddress();
			sex = addressVo.getSex();
			contactPhone = addressVo.getContactPhone();


			llMsg.setVisibility(View.VISIBLE);
			requestOrderDetail(COMMITORDER_ONE_REQUESTCODE);
			loadDialog.show();
		}
		// The remark result is accepted only with resultCode 1. The text is kept as-is for the
		// next submit and is shown back when the remark page is reopened.
		if (requestCode == REQUEST_REMARK && resultCode == 1) {
			//获取备注
			if(data == null){
				return;
			}
			remark = data.getStringExtra("remark");
			tvRemarks.setText(remark);
		}
		// resultCode 1 applies the chosen coupon and -1 removes it. Both reload the full detail to
		// recalculate prices. Any other code leaves the coupon unchanged.
		if (requestCode == REQUEST_COUPON) {
			if(resultCode == 1){
				//获取选中的优惠券
				if(data == null){
					return;
				}
				couponId = data.getStringExtra("couponId");
				tvCoupon.setText(""+data.getStringExtra("couponTitle"));
				requestOrderDetail(COMMITORDER_ONE_REQUESTCODE);//刷新底部价格
			}else if(resultCode == -1){//不使用优惠券
				tvCoupon.setText("不使用优惠券");
				couponId = "";
				requestOrderDetail(COMMITORDER_ONE_REQUESTCODE);//刷新底部价格
			}
			
		}
	}

	/**获取支付宝签名**/
	private final static int COMMITORDER_SIGN_REQUESTCODE=5;
	private void requestSign(int what) {
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("orderId", orderId);
		request.put("memberId", getInfo().getUserId());
		request.put("appId", HQCHApplication.CLIENT_FLAG);
		HttpPostRequestPool hprp=new HttpPostRequestPool(what, YYGYContants.TAKEAWAY_SIGN, handler, PublicUtil.map2Json(request));
		hprp.doRequest(hprp);
	}

	/**
	 * <p>
	 * Description: 获取订单签名(微信签名)
	 * </p>
	 */
	private final static int WEIXIN_SIGN_REQUESTCODE=9;
	private void requestWeixinSign(int what){
		Map<String,Object> request=new HashMap<String,Object>();
		request.put("orderId", orderId);
		request.put("memberId", getInfo().getUserId());
		request.put("appId", HQCHApplication.CLIENT_FLAG);
		HttpPostRequestPool hprp = new HttpPostRequestPool(what, YYGYContants.TAKEAWAY_SIGN_WEIXIN, handler, PublicUtil.map2Json(request));
		hprp.doRequest(hprp);
	}

	/**
	 * <p>
	 * Description: 支付宝支付成功后 服务端校验订单签名
	 * </p>
	 */
	private final static int COMMITORDER_PAY_SIGN_SERVICE=6;//订单签名service
	private void requestSignOrder(int what) {
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("orderId", orderId);
		request.put("memberId", getInfo().getUserId());
		request.put("appId", HQCHApplication.CLIENT_FLAG);
		HttpPostRequestPool hprp=new HttpPostRequestPool(what, YYGYContants.TAKEAWAY_SIGN_ORDER, handler, PublicUtil.map2Json(request));
		hprp.doRequest(hprp);
	}
	//支付宝
	public void payZFB(final int what, String orderInfo, String sign) {
		//转义sign
		String priceSign = sign.replace(" ", "+");
		try {
			priceSign = URLEncoder.encode(priceSign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Appends the signature and the RSA sign type to the server's order string to form the
		// full Alipay order string.
		final String orderInfo1 = orderInfo + "&sign=\"" + priceSign + "\"&sign_type=\"RSA\"";
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw
		// result goes back to the main thread as msg.obj under the given what code.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(TakeAwayCommitOrder.this);
				String result = alipay.pay(orderInfo1,true);
				Message msg = new Message();
				msg.what = what;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**统一支付接口请求**/
	private void requestPay(int what, String orderId,String payType2,String method) {
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("appId", HQCHApplication.CLIENT_FLAG);
		request.put("memberId", getInfo().getUserId());
		request.put("orderId", orderId);
		request.put("payType", payType2);
		WebServicePool wsp = new WebServicePool(what, handler, "json", map2Json(request),"http://ws.service.example", YYGYContants.TAKE_AWAY, method);
		wsp.doRequest(wsp);
	}

	/**获取钱包支付接口**/
	private void requestWalletPay(int what,String orderId) {
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("appId", HQCHApplication.CLIENT_FLAG);
		request.put("memberId", getInfo().getUserId());
		request.put("orderId", orderId);
		WebServicePool wsp = new WebServicePool(what, handler, "json", map2Json(request),"http://ws.service.example", YYGYContants.TAKE_AWAY, METHOD_PAY_WALLET);
		wsp.doRequest(wsp);
	}
	
	/**
	 * <p>
	 * Description: 检查支付宝是否存在
	 * </p>
	 * 
	 * @param what
	 */
	public void checkExistZFB(final int what) {
		// The message always carries true under CHECK_ZFB_REQUESTCODE, so the handler goes on to
		// request the Alipay signature.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(TakeAwayCommitOrder.this);
				boolean isExit = true;
				Message msg = new Message();
				msg.what = CHECK_ZFB_REQUESTCODE;
				msg.obj = isExit;
				handler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**检查地址是否超出配送范围**/
	private void checkAddressInRange(int what,String location){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("shopId",shopId);
		//地址
		map.put("location",location);
		map.put("currentLocation", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		WebServicePool wsp = new WebServicePool(what, handler, "json", map2Json(map),"http://ws.service.example", YYGYContants.TAKE_AWAY, CHECK_LOCATIONVALUE);
		wsp.doRequest(wsp);
	}
	
	/**
	 * <p>Description: 获取商城商品订单信息</p> 
	 * @param what
	 */
	
	private void requestOrderDetail(int what){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		if (isDelivery) {
			map.put("location", location);
			map.put("deliveryReloadTime", deliveryReloadTime);
		} else {
			map.put("deliveryReloadTime", "");
			map.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		}
		map.put("type", isDelivery ? "1" : "2");//1：配送 2:自取
		map.put("shopId",shopId);
		map.put("shopCartId", shopCartId);
		map.put("productIds", productIds);
		map.put("couponId", couponId);
		WebServicePool wsp = new WebServicePool(what, handler, "json", map2Json(map),"http://ws.service.example", YYGYContants.TAKE_AWAY, ORDERDETAIL);
		wsp.doRequest(wsp);
	}
	
	/**重置配送时间选择**/
	private void resetDeliveryTimeSelection() {
		for(int i = 0; i < detailVo.getDeliveryTime().size(); i++) {
			if(i == 0) {
				dayIndex = 0;
				detailVo.getDeliveryTime().get(i).setSelect(true);
			} else {
				detailVo.getDeliveryTime().get(i).setSelect(false);
			}
			
			for (int j = 0; j < detailVo.getDeliveryTime().get(i).getHourTime().size(); j++) {
				if(i == 0 && j == 0) {
					hourIndex = 0;
					detailVo.getDeliveryTime().get(i).getHourTime().get(j).setSelect(true);
				} else {
					detailVo.getDeliveryTime().get(i).getHourTime().get(j).setSelect(false);
				}
			}
		}
	}
	
	/**提交订单**/
	private void submitOrder(int what) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("shopId",shopId);
		map.put("shopCartId", shopCartId);
		map.put("productIds",productIds);
		map.put("addressId",addressId);
		//判断是否是到店自取
		if (isDelivery) {
			map.put("location",location);
			map.put("pickUpPhone", "");
		}else {
			map.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
			map.put("pickUpPhone",etSelfTake.getText().toString());
		}
		
		// Slot (0, 0) stands for "as soon as possible" and is sent as an empty deliveryTime.
		if (dayIndex == 0 && hourIndex == 0) {
			map.put("deliveryTime", "");
		} else {
			map.put("deliveryTime", deliveryTime);
		}
		
		// Unlike the other fields, payType is put in as an int.
		map.put("payType",payType);
		map.put("remark",remark);
		map.put("invoiceId",invoiceId);
		map.put("type", isDelivery ? "1" : "2");//1：配送 2:自取
		map.put("couponId", couponId);
		// Removes the unit character, so "2份" is sent as "2". tablewareNum always holds at least
		// that one character.
		map.put("tablewareNum", tablewareNum.substring(0, tablewareNum.length()-1));
		map.put("proSumCount",detailVo.getProSumCount()+"");//商品数量
		map.put("preferencePrice",detailVo.getPreferencePrice()+"");//优惠价格
		
		/**积分相关**/
		if(jifenUsed){
			map.put("isShowJiFen", "1");//是否使用积分
			map.put("jiFenPrice", jifenPrice);//抵消金额
		}
		
		WebServicePool wsp = new WebServicePool(what, handler, "json", map2Json(map),"http://ws.service.example", YYGYContants.TAKE_AWAY, METHOD_COMMITORDER);
		wsp.doRequest(wsp);
		
	}

	/**处理返回结果**/
	class CommitHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle dataBundle = msg.getData();
			String result = dataBundle.getString("soresult");//得到返回字符串
			switch (msg.what) {
				// On no data, a network error or a failed result check, shows the retry view,
				// whose callback repeats the full detail request.
				case COMMITORDER_ONE_REQUESTCODE://订单信息
					
					if(WebServiceRequest.NO_DATA.equals(result)||WebServiceRequest.WEB_ERROR.equals(result)||
							!YYGYContants.checkResult(result)){//加载失败
						loadDataView.showError(R.string.loadfail, true, false, "255");
						loadDataView.setInterfaceRef(new IReloadDataProgress() {
							@Override
							public void reloadData() {
								loadDataView.show(R.string.loaddata, true, true, "255");
								requestOrderDetail(COMMITORDER_ONE_REQUESTCODE);
							}
						});
						break;
					}
					loadDataView.hidden();
					//加载对话框隐藏
					loadDialog.hide();
					new TypeToken<ArrayList<MyAddressListInfroVo>>(){}.getType();
					// Replaces detailVo with the new reply and redraws every section of the page
					// from it.
					detailVo = (TakeawayCommitDetailVo)JsonParserUtil.parseJson2Vo(result,TakeawayCommitDetailVo.class);
					fillOrderDetail();
					break;

				// A passing range check hands the parsed address to applyAddress. A failing check
				// skips the address and loads the detail with whatever location is current, which
				// is empty at start.
				case CheckAddressIsOut_RequestCode://检测范围
					if (YYGYContants.checkResult(result)) {
						new TypeToken<ArrayList<MyAddressListInfroVo>>(){}.getType();
						MyAddressListInfroVo vo=(MyAddressListInfroVo)JsonParserUtil.parseJson2Vo(result,MyAddressListInfroVo.class);//超出位置
						applyAddress(vo);
					}else {
						requestOrderDetail(COMMITORDER_ONE_REQUESTCODE);//刷新接口
					}
					break;
				// Updates only the fee and totals, and copies them into detailVo so
				// checkWalletEnough and the points toggle use the new total.
				case COMMITORDER_TWO_REQUESTCODE:
					if(checkResultShowRet(result, "网络错误")){
						loadDataView.hidden();
						loadDialog.hide();
						TakeawayCommitDetailVo vo = (TakeawayCommitDetailVo)JsonParserUtil.parseJson2Vo(result,TakeawayCommitDetailVo.class);
						if(!"".equals(vo.getDeliveryPrice())){
							// Rounds the fee half up to one decimal: "5.25" is shown as 5.3 and
							// "4" as 4.0. An empty fee keeps the old text, and a non-numeric fee
							// would throw.
							tvDeliveryPrice.setText(YYGYContants.moneyFlag+String.valueOf(new BigDecimal(Double.valueOf(vo.getDeliveryPrice())).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue()));
						}

						tvTotalPrice.setText(YYGYContants.moneyFlag+vo.getTotalPrice());
						tvTotalPriceBottom.setText("合计"+YYGYContants.moneyFlag+vo.getTotalPrice());
						detailVo.setDeliveryPrice(vo.getDeliveryPrice());
						detailVo.setTotalPrice(vo.getTotalPrice());
					}else {
						loadDataView.hidden();
					}
					break;
				// The dialog is dismissed and made cancellable again whatever the outcome.
				case COMMITORDER_THREE_REQUESTCODE://提交订单
					loadDialog.dismiss();
					loadDialog.setCancelable(true);
					if (YYGYContants.checkResult(result)) {
						// On success, saves the address used as the next cachedAddress, and saves
						// the pay type code and its label under separate keys.
						MyAddressListInfroVo lastAddressVo = new MyAddressListInfroVo();
						lastAddressVo.setAddressName(addressName);
						lastAddressVo.setSex(sex);
						lastAddressVo.setContactPerson(contactPerson);
						lastAddressVo.setContactPhone(contactPhone);
						lastAddressVo.setLocation(location);
						lastAddressVo.setAddressId(addressId);

						SpUtils.putObject(TakeAwayCommitOrder.this, lastAddressVo);
						//保存支付方式
						SpUtils.putString(TakeAwayCommitOrder.this, "takeawayPayType", payType + "");
						SpUtils.putString(TakeAwayCommitOrder.this, "takeawayPayTxt", tvPayType.getText().toString());
						orderId = JsonParserBuy.parseNodeResult(result, "orderId");
						// Alipay, WeChat and wallet go into a payment flow. Cash on delivery, and
						// any other code, opens the new order's detail and closes this screen.
						if (payType == 1 || payType == 2|| payType == 7) {
							
							//积分全额抵扣
							if(jifenUsed && !StringUtil.isNotZero(jifenLaterTotal)){
								loadDialog.show();
								requestPay(ZEROORDER_PAY_REQUESTCODE, orderId, payType + "", METHOD_ZEROORDER_NORMAL);
								return;
							}
							
							if (payType == 1) {
								checkExistZFB(CHECK_ZFB_REQUESTCODE);
							} else if (payType == 2) {
								requestWeixinSign(WEIXIN_SIGN_REQUESTCODE);
							} else if(payType == 7){
								//钱包支付
								loadDialog.show();
								requestWalletPay(WALLET_WHAT, orderId);
							}
							
						} else {
							Intent intent = new Intent(TakeAwayCommitOrder.this, TakeAwayOrderDetail.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
							finish();
						}
					} else {
						// Shows the server's retMsg in a dialog whose buttons only close it.
						String errorTip = JsonParserBuy.parseNodeResult(result, "retMsg");
						new DialogWithNewSysColor.Builder(mContext, 1).setMessage(errorTip).setTitle("").setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								}).setNegativeButton("知道了", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
					}
					break;
				// A missing signature, or a reply that cannot be parsed, ends with a failure
				// toast. Otherwise Alipay is launched with the server's order string and
				// signature.
				case COMMITORDER_SIGN_REQUESTCODE:
					loadDialog.show();
					BuySignVo sign = (BuySignVo) JsonParserBuy.parseJson2Vo(result, BuySignVo.class);
					if (sign != null) {
						if(sign.getSign() == null){
							loadDialog.dismiss();
							initToast("支付失败，签名为空", 0);
						}else {
							payZFB(COMMITORDER_PAY_ZFB,sign.getSignStr(), sign.getSign());
						}
					} else {
						initToast("支付失败，请重试", 0);
						loadDialog.dismiss();
					}
					break;
				case CHECK_ZFB_REQUESTCODE:// 检测支付宝是否存在
					if ((Boolean)msg.obj) {
						requestSign(COMMITORDER_SIGN_REQUESTCODE);
					} else {
						loadDialog.dismiss();
						initToast("支付宝客户端不存在，请检查", 0);
					}
					break;
				case COMMITORDER_PAY_ZFB:
					loadDialog.dismiss();
					jumpToOrderDetail();
					// PayResult parses the raw Alipay result string in msg.obj and exposes its
					// status code.
					PayResult payResult = new PayResult((String) msg.obj);
					String resultInfo = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultInfo, "9000")) {// 支付成功
						loadDialog.show();
						requestSignOrder(COMMITORDER_PAY_SIGN_SERVICE);
					} else if (TextUtils.equals(resultInfo, "8000")) {//正在确认
						initToast("支付结果确认中", 0);
					} else {
						initToast("支付失败", 0);
					}
					break;
				case COMMITORDER_PAY_SIGN_SERVICE:
					loadDialog.dismiss();
					// checkResult shows one of the two messages. On success, the order detail page
					// is opened.
					if(checkResult(result, "支付失败", "支付成功")){
						jumpToOrderDetail();
					}
					break;
				case ZEROORDER_PAY_REQUESTCODE://积分全额抵扣支付结果
					loadDialog.dismiss();
					if(checkResult(result, "支付失败,请重试", "支付成功")){
						jumpToOrderDetail();	
					}
					break;
				// Launches WeChat pay with the app id from the signature. The outcome does not
				// come back here but through payResultReceiver.
				case WEIXIN_SIGN_REQUESTCODE://微信签名
					loadDialog.dismiss();
					if(checkResult(result,"微信签名获取失败,请重试","调用微信支付")){
						BuyWeiXinSignVo weixinSign = (BuyWeiXinSignVo) JsonParserBuy.parseJson2Vo(result, BuyWeiXinSignVo.class);
						new WeiXinShareUtil(TakeAwayCommitOrder.this,weixinSign.getAppid()).weiXinPay(weixinSign);
					}
					break;
					
					//钱包支付
				case WALLET_WHAT:

					loadDialog.dismiss();
					if(checkResult(result,"支付失败", "支付成功")){
						jumpToOrderDetail();
					}
					
					break;
			default:
				break;
			}
		}
	}
	
	/**应用检测后的地址**/
	private void applyAddress(MyAddressListInfroVo vo) {
		//使用缓存地址
		if (cachedAddress != null) {

			// Fills the contact fields from the cached address first. A passing range-check result
			// below overwrites them.
			contactPerson = cachedAddress.getContactPerson();
			sex = cachedAddress.getSex();
			addressName = cachedAddress.getAddressName();
			contactPhone = cachedAddress.getContactPhone();
			addressId = cachedAddress.getAddressId();
			location = cachedAddress.getLocation();

			tvAddress.setText(addressName);
			tvName.setText(contactPerson + ("1".equals(sex) ? "先生" : "女士"));
			tvPhone.setText(contactPhone);

		}

		if (vo!=null) {
			// The checked address replaces the cached one only when isOutRange is "1" and it has
			// an address id. The checked address shows the contact block, while the cached branch
			// above leaves its visibility as it was.
			if ("1".equals(vo.getIsOutRange()) && StringUtil.isNotNull(vo.getAddressId())) {
				contactPerson = vo.getContactPerson();
				sex = vo.getSex();
				addressName = vo.getAddressName();
				contactPhone = vo.getContactPhone();
				addressId = vo.getAddressId();
				location = vo.getLocation();

				tvAddress.setText(addressName);
				tvName.setText(contactPerson + ("1".equals(sex) ? "先生" : "女士"));
				tvPhone.setText(contactPhone);
				llMsg.setVisibility(View.VISIBLE);
			}

			// An address result without an id hides the contact block, even if cached values were
			// applied above.
			if(StringUtil.isNull(vo.getAddressId())){
				llMsg.setVisibility(View.GONE);//地址
			}


		}else {//没有地址
			llMsg.setVisibility(View.GONE);//地址
		}
		// Always reloads the full detail at the end, so prices match the address that was chosen.
		requestOrderDetail(COMMITORDER_ONE_REQUESTCODE);//刷新底部价格
		loadDialog.show();
	}
	
	/**积分按钮状态改变**/
	private void applyJifenState(boolean isSwitchOn){
		String tip = YYGYContants.moneyFlag;
		String preTip;
		if(isSwitchOn){
			detailVo.setIsUseJifenSiwtchOpen("1");
			
			//改变状态
			tvTotalPrice.setText(tip+detailVo.getJiFenLaterTolPrice());
			tvTotalPriceBottom.setText("合计"+tip+detailVo.getJiFenLaterTolPrice());
			//积分抵消
			jifenUsed = true;
			jifenPrice = detailVo.getJiFenPrice();
			jifenLaterTotal = detailVo.getJiFenLaterTolPrice();
			
			// The shown discount becomes the normal discount plus the points value. For example, 3
			// and 2 give 5.
			String jifenLaterPreference = StringAmountCalUtil.add(detailVo.getPreferencePrice(), detailVo.getJiFenPrice());
			preTip = "已优惠"+tip+jifenLaterPreference;
			//已优惠
			tvPreference.setText(preTip);
			tvPreferenceBottom.setText(preTip);
		}else{
			detailVo.setIsUseJifenSiwtchOpen(null);
			
			tvTotalPrice.setText(tip+detailVo.getTotalPrice());
			tvTotalPriceBottom.setText("合计"+tip+detailVo.getTotalPrice());
			jifenUsed = false;
			jifenPrice = detailVo.getJiFenPrice();
			jifenLaterTotal = detailVo.getJiFenLaterTolPrice();
			
			preTip = "已优惠"+tip+detailVo.getPreferencePrice();
			tvPreference.setText(preTip);
			tvPreferenceBottom.setText(preTip);
		}
		
		// A wallet choice is cleared when points are toggled, because the total changed and the
		// balance may no longer cover it.
		if(payType == 7){
			tvPayType.setText("请选择支付方式");
			payType = -1;
		}
	}
	
	/**填充数据**/
	private void fillOrderDetail(){
		
		/**处理积分抵消相关**/
		if("1".equals(detailVo.getIsShowJiFen())){
			jifenWidget.setVisibility(View.VISIBLE);
			jifenLine.setVisibility(View.VISIBLE);
			
			jifenWidget.setJifenData(detailVo.getJiFenStatus(), detailVo.getJiFenDes(), detailVo.getJiFenPrice(), detailVo.getJiFenLaterTolPrice());
			jifenWidget.setOnJifenSwitchBtnClickListener(new JifenWidget.OnJifenSwitchBtnClickListener() {
				
				@Override
				public void onSwitchClick(boolean isSwitchOn,String unUseTip,String status) {
					applyJifenState(isSwitchOn);
				}
				
				@Override
				public void onQuestionClick(String status) {
				}
			});
		}else{
			jifenWidget.setVisibility(View.GONE);
			jifenLine.setVisibility(View.GONE);
		}
		
		
		//是否支持自取
		if("1".equals(detailVo.getIsSupportSelfTake())){
			tvToShop.setVisibility(View.VISIBLE);
		}else {
			tvToShop.setVisibility(View.GONE);
		}
		
		//填充支付方式
		String payTypeStr = "货到付款";
		if("1".equals(detailVo.getHaveWexinPay())){
			payTypeStr = "微信支付";
			payType = 2;
		}else if("1".equals(detailVo.getHaveAlipay())){
			payTypeStr = "支付宝";
			payType = 1;
		}else if("1".equals(detailVo.getHaveCod())){
			payTypeStr = "货到付款";
			payType = 0;
		}else if("1".equals(detailVo.getHaveWalletPay()) 
				&& checkWalletEnough()){//支持钱包支付
			payTypeStr = "余额支付";
			payType = 7;
		}else{
			payTypeStr = "请选择支付方式";
			payType = -1;
		}
		tvPayType.setText(payTypeStr);
		
		//包装费
		if(StringUtil.isNotNull(detailVo.getShowPackName())){
			tvPacketFeeName.setText(detailVo.getShowPackName());
		}
		
		//是否显示餐具
		if ("1".equals(detailVo.getIsShowTableware())) {
			llTablewareNumber.setVisibility(View.VISIBLE);
			tablewareLine.setVisibility(View.VISIBLE);
		}else {
			llTablewareNumber.setVisibility(View.GONE);
			tablewareLine.setVisibility(View.GONE);
		}
		
		//是否支持发票
		if ("1".equals(detailVo.getIsSupportTicket())) {
			llDrawing.setVisibility(View.VISIBLE);
			drawingLine.setVisibility(View.VISIBLE);
		}else {
			llDrawing.setVisibility(View.GONE);
			drawingLine.setVisibility(View.GONE);
		}
		
		//判断是否是到店自提
		if (!isDelivery) {
			// In self-pickup mode the name row shows the shop distance rounded half up to one
			// decimal, so 1.25 becomes 1.3 km.
			tvName.setText("商家距离当前位置" + String.valueOf(new BigDecimal(Double.valueOf(detailVo.getDistance())).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue()) + "km");
		}
		tvShopName.setText(detailVo.getShopName());//商家名
		if("".equals(detailVo.getDeliveryPrice())){//配送费为空
		}else{
			tvDeliveryPrice.setText(YYGYContants.moneyFlag+String.valueOf(new BigDecimal(Double.valueOf(detailVo.getDeliveryPrice())).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue()));
		}
		tvPacketFee.setText(YYGYContants.moneyFlag+detailVo.getPackageFee());//包装费
		// Redraws the totals with the current points state so a refresh keeps the user's toggle.
		applyJifenState(jifenUsed);
		
		if(StringUtil.isNotNull(detailVo.getFastDeliveryTime())){
			tvSelectTime.setText("尽快送达（大约"+detailVo.getFastDeliveryTime()+"送达）");
		}
		
		// Concatenating with "" turns a null phone or time into the text "null" rather than
		// failing.
		etSelfTake.setText(""+detailVo.getPickUserPhone());//到店自提
		tvSelfTakeTime.setText(""+detailVo.getFastDeliveryTime());
		// The coupon count is shown only when no coupon is chosen. A count of "0" switches to the
		// grey "no coupon" text.
		if(StringUtil.isNull(couponId)){
			tvCoupon.setText(detailVo.getCouponCount()+"张可用");
			tvCoupon.setTextColor(FunctionPublic.convertColor("F45A42"));
			if("0".equals(detailVo.getCouponCount())){
				tvCoupon.setText("无可用优惠券");
				tvCoupon.setTextColor(FunctionPublic.convertColor("999999"));
			}
		}
		
		//默认隐藏
		llReduce.setVisibility(View.GONE);
		reduceLine.setVisibility(View.GONE);
		// A non-zero full reduction takes priority. The first-order reduction is shown only when
		// the full reduction is zero, and both rows are hidden first so neither is left over from
		// a previous refresh.
		if(StringUtil.isNotNull(detailVo.getReducePrice()) &&  StringUtil.isNotZero(detailVo.getReducePrice())){//有满减模块
			tvReducePrice.setText("-"+YYGYContants.moneyFlag+detailVo.getReducePrice());//满减价格
			ivReduce.setLayoutParams(new LinearLayout.LayoutParams(PublicUtil.dip2px(16), PublicUtil.dip2px(16)));
			ivReduce.setBackgroundResource(R.drawable.icon_sale_red);
			tvNewUser.setVisibility(View.GONE);//新用户标记
			llReduce.setVisibility(View.VISIBLE);
			reduceLine.setVisibility(View.VISIBLE);
		} else if(StringUtil.isNotNull(detailVo.getNewUserReduce()) && StringUtil.isZero(detailVo.getReducePrice())){//有首单立减
			tvReducePrice.setText("-"+YYGYContants.moneyFlag+detailVo.getNewUserReduce());//满减价格
			tvReduce.setText("首单立减");
			ivReduce.setLayoutParams(new LinearLayout.LayoutParams(PublicUtil.dip2px(20), PublicUtil.dip2px(13)));
			ivReduce.setImageResource(R.drawable.lab_first_green);
			tvNewUser.setVisibility(View.VISIBLE);//新用户标记
			llReduce.setVisibility(View.VISIBLE);
			reduceLine.setVisibility(View.VISIBLE);
		}
		
		// More than three products start collapsed at 212dp with the expand control shown,
		// matching the tv_more toggle.
		if(detailVo.getProductList().size()>3){
			llExpand.setVisibility(View.VISIBLE);
			//默认是缩小模式
			LinearLayout.LayoutParams params= (android.widget.LinearLayout.LayoutParams)llAddRoot.getLayoutParams();
			params.height=PublicUtil.dip2px(212);
			llAddRoot.setLayoutParams(params);
		}else{
			llExpand.setVisibility(View.GONE);
		}
		// Each refresh rebuilds the product rows. Removing the old ones first keeps them from
		// piling up.
		llAddRoot.removeAllViews();//必须移除再添加
		for (int i = 0;i<detailVo.getProductList().size();i++) {
			View itemLayout = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.takeaway_shoppingcart_dynitem_layout, null);
			TextView tvName,tvStandard,tvCount,tvPrice;
			ImageView ivHead,ivDiscount;
			View lineView;
			RelativeLayout rootView;
			TextView originalPriceTv;
			LinearLayout plusLayout;
			RemoteImageView priceTagImg;
			TextView plusPriceTv;

			tvName = (TextView)itemLayout.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_name);
			tvStandard = (TextView)itemLayout.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_standard);
			tvCount = (TextView)itemLayout.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_count);
			tvPrice = (TextView)itemLayout.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_price);
			ivHead = (ImageView)itemLayout.findViewById(R.id.takeaway_shoppingcart_dynitem_iv_head);
			lineView = (View)itemLayout.findViewById(R.id.takeaway_shoppingcart_dynitem_line);
			rootView = (RelativeLayout)itemLayout.findViewById(R.id.takeaway_shoppingcart_dynitem_rel_root);
			ivDiscount = (ImageView)itemLayout.findViewById(R.id.takeaway_shoppingcart_dynitem_iv_discount);
			originalPriceTv = (TextView)itemLayout.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_originalprice);
			
			plusLayout = (LinearLayout)itemLayout.findViewById(R.id.plus_ll);
			plusPriceTv = (TextView)itemLayout.findViewById(R.id.plus_price);
			priceTagImg = (RemoteImageView)itemLayout.findViewById(R.id.plus_img);
			
			// The first row has no top divider.
			if(i == 0){
				lineView.setVisibility(View.GONE);
			}
			tvName.setText(detailVo.getProductList().get(i).getProductName());
			tvCount.setText("x"+detailVo.getProductList().get(i).getCount());
			
			tvPrice.setText(YYGYContants.moneyFlag+detailVo.getProductList().get(i).getProductPrice());
			tvStandard.setText(detailVo.getProductList().get(i).getStandardStr());//规格
			// Marked add-on items show their price in the add-on block with a tag image and hide
			// the plain price.
			if("1".equals(detailVo.getProductList().get(i).getIsPlus())){//单品加价购
				plusLayout.setVisibility(View.VISIBLE);
				plusPriceTv.setText(YYGYContants.moneyFlag + detailVo.getProductList().get(i).getProductPrice());
				priceTagImg.setImageUrl(detailVo.getProductList().get(i).getPriceTagUrl());
				tvPrice.setVisibility(View.GONE);
			}else{
				plusLayout.setVisibility(View.GONE);
				tvPrice.setVisibility(View.VISIBLE);
			}
			
			
			//处理价格角标
			if("0.00".equals(detailVo.getProductList().get(i).getPriceSign())){
				originalPriceTv.setVisibility(View.GONE);
				ivDiscount.setVisibility(View.GONE);
			}else{
				originalPriceTv.setVisibility(View.VISIBLE);
				ivDiscount.setVisibility(View.VISIBLE);
				originalPriceTv.setText(detailVo.getProductList().get(i).getPriceSign());
				//设置中间横杠
				originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			
			
			//图片显示
			Picasso.with(this)
					.load(detailVo.getProductList().get(i).getProductPic())
					.error(R.drawable.def_images_100)
					.into(ivHead);
			
			llAddRoot.addView(itemLayout);//添加到商品中
			
	        rootView.setTag(i);
	        rootView.setOnLongClickListener(new View.OnLongClickListener() {	
	            @Override
	            public boolean onLongClick(View v) {
	            	return false;
	            }
	        });
	        
		}
		
		// Each full refresh returns the time picker to its first day and slot and sets dayIndex
		// and hourIndex back to 0.
		resetDeliveryTimeSelection();
	}
	
	/**
	 * Receives the WeChat pay result. A "msg" extra of 0 means success, and a missing extra also
	 * reads as 0. Success sets result 1 and opens the order detail.
	 */
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int msg = intent.getIntExtra("msg", 0);
				if (msg == 0) {
					initToast("支付成功",0);
					TakeAwayCommitOrder.this.setResult(1);
					jumpToOrderDetail();
				} else {
					initToast("支付失败,请重试",0);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(payResultReceiver);
	}
	
	/**
	 * Opens the order detail for the orderId set by the submit reply and closes this screen, so
	 * Back does not return to checkout.
	 */
	private void jumpToOrderDetail(){
		Intent intent2 = new Intent(TakeAwayCommitOrder.this, TakeAwayOrderDetail.class);
		intent2.putExtra("orderId", orderId);
		startActivity(intent2);
		finish();
	}
}
