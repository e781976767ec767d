/*
 * Builds a personal-center page as a LinearLayout from a Dyn5060Vo configuration. It inflates one
 * layout, shows or hides each section according to that config's "0"/"1"/null flags, and turns
 * parallel title/icon lists into rows of five tappable cells. Taps go either to onClick, which
 * switches on view id, or to per-cell listeners that switch on the cell title; most first pass
 * checkLoggedIn and then start an order, collection or wallet activity with status extras. Server
 * calls are tagged with a "what" code (1 VIP level, 2 sign-in, 4 spread points, 5 become spreader)
 * and answered in ResponseHandler, which fills points, sign state, the plus card, the wallet and
 * the spread section. The host drives onResume, onActivityResult and onDestroy, and onDestroy must
 * unregister the login receiver registered in the constructor.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.appSpread.SpreadPersoncenterPointVo;
import cn.cyrenia.mcd.vo.buy.VipLevelVo;
import cn.cyrenia.mcd.vo.dyn.Dyn5060Vo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.photoview.RoundHalfTransform;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.activity.appSpread.SpreadPersonCenter;
import cn.cyrenia.vertify.activity.appSpread.SpreadWebView;
import cn.cyrenia.vertify.activity.buy.BuyAddressList;
import cn.cyrenia.vertify.activity.buy.BuyCarNew;
import cn.cyrenia.vertify.activity.buy.BuyCouponCard;
import cn.cyrenia.vertify.activity.buy.BuyMyOrderList;
import cn.cyrenia.vertify.activity.buy.BuyProCommentList;
import cn.cyrenia.vertify.activity.buy.BuyViewHistory;
import cn.cyrenia.vertify.activity.buy.BuyVipCard;
import cn.cyrenia.vertify.activity.buy.VipLevelDetailWebView;
import cn.cyrenia.vertify.activity.free.function.FormList;
import cn.cyrenia.vertify.activity.infoRelease.InfoMyReleaseInfoList;
import cn.cyrenia.vertify.activity.persion.PersionCollection;
import cn.cyrenia.vertify.activity.persion.PlusInfo;
import cn.cyrenia.vertify.activity.persion.SetInfo;
import cn.cyrenia.vertify.activity.persion.SmsLogin;
import cn.cyrenia.vertify.activity.persion.wallet.WalletPayMainAct;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelOrderList;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceOrderList;
import cn.cyrenia.vertify.activity.service.XChatService;
import cn.cyrenia.vertify.activity.take_away.TakeawayOrderList;
import cn.cyrenia.vertify.activity.tieba.TBBaseAct;
import cn.cyrenia.vertify.activity.tieba.TMsg;
import cn.cyrenia.vertify.activity.tieba.TMyCollection;
import cn.cyrenia.vertify.activity.tieba.TMyHistory;
import cn.cyrenia.vertify.activity.tieba.TMytopicAndComment;
import cn.cyrenia.vertify.activity.xmpp.xf.XfMsgCenter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the single click listener for every fixed view in the inflated layout and implements
 * the ISelfViewDyn callbacks the host calls (refresh, initData, resume, result, destroy).
 */
public class DynPersonCenter5060 extends LinearLayout implements
		View.OnClickListener, ISelfViewDyn {
	/**
	 * Context used for inflating, registering the login receiver and starting most activities.
	 */
	private Context context;
	/**
	 * Shared intent reused by many click handlers; each handler overwrites it, and checkLoggedIn
	 * also overwrites it with a login intent when no user id is stored.
	 */
	private Intent intent;
	/**
	 * Host activity; every startActivityForResult here goes through parentActivity.getParent(), so
	 * the results are delivered to that parent rather than to the FreeAct itself.
	 */
	private FreeAct parentActivity;
	/**
	 * Configuration for this page: section flags, section titles and the collection and group-buy
	 * switches; it is also handed to PersionCollection as the "centervo" extra.
	 */
	private Dyn5060Vo centerVo;

	private FrameLayout personMsgRoot;
	private ImageView settingIcon, serviceIcon;// 设置, 客服
	private ImageView sexIcon;
	private RemoteImageView headImage;
	private ImageView signIcon;
	private TextView nameText; // 姓名
	private TextView signText; // 签名
	private TextView vipLevelText; // 会员等级
	private TextView pointsText; // 积分
	private TextView coinsText; // 金币
	private TextView spreadPointsText;// 佣金收益
	private TextView isSignText;// 是否签到
	private TextView loginText;
	private RemoteImageView loginHeadImage;
	private TextView productNameText;
	private TextView tiebaNameText;
	private TextView collectionNameText;
	private TextView checkOrderText;
	private TextView virtualNameText;
	private TextView formText;
	private TextView payReadNameText;
	private TextView infoNameText;
	private TextView reserveHotelNameText;
	private TextView takeAwayText;
	private TextView liveServiceText;
	private final int requestSpread = 6;

	/* 虚拟商品 */
	private ImageView virtualWaitPayIcon;// 待付款
	private ImageView virtualUnuseIcon;// 未使用
	private ImageView virtualUsedIcon;// 已使用
	private ImageView virtualOverdueIcon;// 已过期
	private ImageView virtualRefundIcon;// 退款售后

	/* 付费阅读 */
	private ImageView payReadPayIcon;// 已购买
	private ImageView payReadCollectionIcon;// 收藏

	/* 推广员 */
	private ImageView spreadNoSpreadIcon; // 不是推广,申请成为

	/* 是掌上发布 */
	private ImageView infoAuditIcon;// 待审核
	private ImageView infoPublishIcon;// 已发布
	private ImageView infoRejectIcon;// 已拒绝
	private ImageView infoFinishIcon;// 已下线

	/* 酒店 */
	private ImageView reserveHotelNotCommIcon;// 待评论
	private ImageView reserveHotelNotPayIcon;// 待支付
	private ImageView reserveHotelNotSureIcon;// 待确认
	private ImageView reserveHotelWaitInIcon;// 待入住
	private ImageView reserveHotelRefundIcon;// 退款

	/* 外卖 */
	private ImageView takeAwayWaitCommIcon;// 待评论
	private ImageView takeAwayWaitPayIcon;// 待支付
	private ImageView takeAwayRefundIcon;// 退款

	private ImageView formIcon;// 表单

	/* 待付款、待发货、待收货、待评价、退款 */
	private ImageView waitPayIcon, waitSendIcon, waitReceiveIcon,
			waitCommentIcon, refundIcon;

	private RemoteImageView headImages;
	private ImageView bgImage;// 背景图片

	private LinearLayout signLayout;
	private LinearLayout waitPayLayout; // 待付款
	private LinearLayout waitSendLayout; // 待发货
	private LinearLayout waitReceiveLayout; // 待收货
	private LinearLayout waitCommentLayout; // 待评价
	private LinearLayout refundLayout; // 退款
	private LinearLayout tbTieziLayout, tbHistoryLayout, tbCollectionLayout,
			tbMsgLayout;
	private ImageView tbTieziIcon, tbHistoryIcon, tbCollectionIcon, tbMsgIcon;// 我的贴子、浏览记录、我的收藏、我的消息

	private LinearLayout virtualWaitPayLayout, virtualUnuseLayout,
			virtualUsedLayout, virtualOverdueLayout, virtualRefundLayout,
			virtualAllLayout;

	private LinearLayout payReadPayLayout, payReadCollectionLayout;

	private LinearLayout spreadPointsLayout, spreadGiftLayout;

	private LinearLayout infoAuditLayout, infoPublishLayout, infoRejectLayout,
			infoFinishLayout, reserveHotelRefundLayout, reserveHotelAllLayout,
			takeAwayLayout, takeAwayRefundLayout, takeAwayAllLayout;

	private LinearLayout reserveHotelNotCommLayout, reserveHotelNotPayLayout,
			reserveHotelNotSureLayout, reserveHotelWaitInLayout,
			takeAwayWaitCommLayout, takeAwayWaitPayLayout;

	private LinearLayout jifenLayout, jifensLayout;
	private LinearLayout coinsLayout; // 金币
	private LinearLayout formLayout;
	private LinearLayout myShopLayout; // 我的商城
	private LinearLayout spreadRootLayout;
	private RelativeLayout spreadNoSpreadRoot;// 申请成为推广员（如果不是）
	private LinearLayout tiebaLayout; // 我的帖子
	private LinearLayout collectionLayout; // 我的收藏
	private LinearLayout pmsgLayout; // 私信
	private LinearLayout vipDetailLayout;

	private LinearLayout virtualLayout;// 虚拟商品
	private LinearLayout virtualMenuLayout;// 虚拟商品九宫格
	private LinearLayout reserveHotelRoot;

	private LinearLayout liveServiceAllLayout;
	private LinearLayout toBeEvaluatedLayout;
	private LinearLayout pendingPaymentLayout;
	private LinearLayout toBeConfirmedLayout;
	private LinearLayout toBePayLayout;

	private LinearLayout liveServiceRootLayout; // 生活预约
	private LinearLayout payReadLayout; // 付费阅读
	private LinearLayout infoReleaseLayout;// 信息发布

	/**
	 * Request codes passed to startActivityForResult; onActivityResult in this class ignores the
	 * code and refreshes the page for any result.
	 */
	private final int requestLogin = 0, requestSetInfo = 3,
			requestWallet = 13, requestPlusInfo = 9;
	private LinearLayout walletRoot;
	private RemoteImageView walletIcon;
	private TextView walletTitle, walletMoney, walletShowMoney;
	private RelativeLayout walletShowMoneyRoot;
	private RelativeLayout plusCardRoot;
	private RemoteImageView plusCardBg;
	private TextView plusCardTitle;
	private ImageView plusViewPowerIcon; // 查看特权-待开通|| 查看特权-已开通icon

	/**
	 * Spread URL copied from the latest spread-point response (what code 4).
	 */
	private String spreadUrl;

	/**
	 * Last parsed VIP-level response; null until a code 1 response parses. The wallet click
	 * handlers read it, and the wallet row only becomes visible after refreshVipLevel has run with
	 * a parsed value.
	 */
	private VipLevelVo vipLevel;
	/**
	 * Last parsed spread-point response; while it is null the spread-gift tap does nothing.
	 */
	private SpreadPersoncenterPointVo spreadPoint;

	private LinearLayout buyDynLayout; // 项目--购物
	private LinearLayout dynBottomLayout; // 项目--收藏
	private LinearLayout bottomCollectionLayout, bottomCollection2Layout;
	private LinearLayout checkOrderLayout;// 查看我的订单
	private ClientPersionInfo clientInfo;
	/**
	 * Loading dialog created in the constructor; ResponseHandler dismisses it on every message it
	 * handles.
	 */
	protected Dialog loadDialog;
	private ResponseHandler backupHandler;
	/**
	 * Handler passed to all four request methods; it is created in the constructor, so its
	 * messages are handled on the thread that built this view.
	 */
	private ResponseHandler requestHandler;

	/**
	 * Horizontal rows created by initCellGrids for the shop grid, five cells each, added to
	 * buyDynLayout.
	 */
	private ArrayList<LinearLayout> shopRows = new ArrayList<LinearLayout>();
	private ArrayList<LinearLayout> virtualRows = new ArrayList<LinearLayout>(); // 虚拟商品分组数组
	// 自定义九宫格使用--我的商品
	private ArrayList<String> shopTitles = new ArrayList<String>();
	private ArrayList<Integer> shopIcons = new ArrayList<Integer>();

	// 自定义九宫格使用--虚拟商品
	private ArrayList<String> virtualTitles = new ArrayList<String>();
	private ArrayList<Integer> virtualIcons = new ArrayList<Integer>();

	// 自定义九宫格使用--我的收藏
	private ArrayList<String> collectionTitles = new ArrayList<String>();
	private ArrayList<Integer> collectionIcons = new ArrayList<Integer>();

	/**
	 * Listens for the login action registered in the constructor and refreshes the user header
	 * when it arrives.
	 */
	private MyBroadcastReceiver loginReceiver = new MyBroadcastReceiver();

	/**
	 * Listener supplied by the host through setLoadendListener; it stays null until then, so
	 * onRefresh and initData report nothing before it is set.
	 */
	private ILoadDataEndListener loadEndListener;

	/**
	 * The order matters here: the theme color is stored before initView and initCellGrids because
	 * both paint icons with it, and initCellGrids runs after initView because it fills containers
	 * found there and reads the lists built by initShopEntries.
	 */
	public DynPersonCenter5060(Context context, Dyn5060Vo centerVo,
			ElasticScrollView sv, FreeAct parentActivity) {
		super(context);
		this.context = context;
		this.parentActivity = parentActivity;
		this.centerVo = centerVo;
		// The nav color from the client config is written into a shared static; when it is empty
		// the application default is used, so later icon tints never see an empty color.
		if (StringUtil.isNotNull(Main.clientBaseVo
				.getStyle_userCenterNavBgColor())) {
			HQCHApplication.PERSIONCENTER_TOP_COLOR = Main.clientBaseVo
					.getStyle_userCenterNavBgColor();
		} else {
			HQCHApplication.PERSIONCENTER_TOP_COLOR = HQCHApplication.PERSIONCENTER_DEFAULT_COLOR;
		}

		clientInfo = new ClientPersionInfo(context);
		// Turns off pull-to-refresh on the host scroll view for this page.
		sv.setRefreshable(false);
		loadDialog = PublicUtil.createLoadingDialog("数据提交中...", context);
		// Two handler instances are created; the request methods in this class all pass
		// requestHandler.
		backupHandler = new ResponseHandler();
		requestHandler = new ResponseHandler();

		this.initView();

		// Matching unregisterReceiver is in onDestroy; without it the receiver would outlive this
		// view.
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.cyrenia.ckj11128009.login");// 登陆成功刷新
		context.registerReceiver(loginReceiver, filter);

		// Must run after initView, because initShopEntries (called from initView) pads the lists
		// to whole rows of five, and the row containers are looked up in initView.
		initCellGrids();

	}

	/**
	 * 初始化View
	 */
	private void initView() {

		// Inflated with a null root, so the XML root's layout params are dropped; the view is
		// attached further down with FILL_PARENT in both directions.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dyn_personcenter_5060, null);
		walletRoot = (LinearLayout) view
				.findViewById(R.id.person_center_wallet_ll_root);
		walletIcon = (RemoteImageView) view
				.findViewById(R.id.person_center_wallet_icon);
		walletShowMoney = (TextView) view
				.findViewById(R.id.person_center_wallet_showmoney);
		walletShowMoneyRoot = (RelativeLayout) view
				.findViewById(R.id.person_center_wallet_rel_showmoney);
		walletTitle = (TextView) view
				.findViewById(R.id.person_center_wallet_title);
		walletMoney = (TextView) view
				.findViewById(R.id.person_center_wallet_money);
		// The wallet row starts hidden; refreshVipLevel shows it only when the VIP response has
		// haveWallet "1".
		walletRoot.setVisibility(View.GONE);
		walletRoot.setOnClickListener(this);
		walletShowMoneyRoot.setOnClickListener(this);
		plusCardRoot = (RelativeLayout) view
				.findViewById(R.id.person_plus_card_rel);
		plusViewPowerIcon = (ImageView) view
				.findViewById(R.id.person_plus_card_img_viewpower);
		plusCardBg = (RemoteImageView) view
				.findViewById(R.id.person_plus_card_img_bg);
		plusCardTitle = (TextView) view
				.findViewById(R.id.person_plus_card_tv_title);
		// The plus card starts hidden; refreshVipLevel shows it only when isPlus is "1".
		plusCardRoot.setVisibility(View.GONE);

		dynBottomLayout = (LinearLayout) view
				.findViewById(cn.cyrenia.ckj11128009.R.id.dyn_ll_bottom);
		bottomCollectionLayout = (LinearLayout) view
				.findViewById(cn.cyrenia.ckj11128009.R.id.dyn_ll_bottom_collection);

		settingIcon = (ImageView) view
				.findViewById(R.id.person_center_setting);
		serviceIcon = (ImageView) view
				.findViewById(R.id.person_center_service);
		sexIcon = (ImageView) view.findViewById(R.id.person_center_iv_sex);
		headImage = (RemoteImageView) view
				.findViewById(R.id.person_center_heads);
		loginHeadImage = (RemoteImageView) view
				.findViewById(R.id.person_center_login_head);
		signIcon = (ImageView) view
				.findViewById(R.id.person_center_icon_sign);
		bgImage = (ImageView) view.findViewById(R.id.person_center_bgs);
		nameText = (TextView) view.findViewById(R.id.person_center_names);
		spreadPointsText = (TextView) view
				.findViewById(R.id.person_center_spread_tv_points);
		signText = (TextView) view.findViewById(R.id.person_center_sign);
		vipLevelText = (TextView) view
				.findViewById(R.id.person_center_viplevel);
		pointsText = (TextView) view.findViewById(R.id.person_center_points);
		loginText = (TextView) view.findViewById(R.id.person_center_login_txt);
		coinsText = (TextView) view.findViewById(R.id.person_center_conins);
		isSignText = (TextView) view.findViewById(R.id.person_center_is_sign);
		productNameText = (TextView) view
				.findViewById(R.id.person_center_productname); // 我的商品
		tiebaNameText = (TextView) view
				.findViewById(R.id.person_center_tiebaname); // 我的帖子
		collectionNameText = (TextView) view
				.findViewById(R.id.person_center_collectionname); // 我的收藏
		checkOrderText = (TextView) view
				.findViewById(R.id.person_center_check_order); // 我的订单(商城版本)
		virtualNameText = (TextView) view
				.findViewById(R.id.person_center_virtualname); // 虚拟商品
		payReadNameText = (TextView) view
				.findViewById(R.id.person_center_payreadname); // 付费阅读
		infoNameText = (TextView) view
				.findViewById(R.id.person_center_infoname); // 信息发布
		reserveHotelNameText = (TextView) view
				.findViewById(R.id.person_center_reservehotelname); // 酒店
		liveServiceText = (TextView) view
				.findViewById(R.id.person_center_tv_liveservice); // 生活预约
		takeAwayText = (TextView) view
				.findViewById(R.id.person_center_tv_takeaway); // 外卖
		virtualMenuLayout = (LinearLayout) view
				.findViewById(R.id.person_center_ll_virtual_dyn); // 虚拟商品九宫格
		formIcon = (ImageView) view.findViewById(R.id.iv_form);
		formText = (TextView) view.findViewById(R.id.tv_form);
		formLayout = (LinearLayout) view.findViewById(R.id.ll_form);

		waitPayIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_wait_pay); // 待付款
		waitSendIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_wait_send); // 待发货
		waitReceiveIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_wait_receive); // 待收货
		waitCommentIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_wait_comment); // 待评价
		refundIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_refund); // 退款
		virtualWaitPayIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_virtual_wait_pay); // 虚拟待付款
		virtualUnuseIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_virtual_unuse); // 虚拟未使用
		virtualUsedIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_virtual_used); // 虚拟已使用
		virtualOverdueIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_virtual_overdue); // 虚拟已过期
		virtualRefundIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_virtual_refund); // 虚拟退款
		payReadPayIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_payread_pay); // 已购买
		spreadNoSpreadIcon = (ImageView) view
				.findViewById(R.id.person_center_spread_iv_nospread);
		payReadCollectionIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_payread_collection); // 收藏
		infoAuditIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_info_audit); // 待审核
		infoPublishIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_info_publish); // 已发布
		infoRejectIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_info_reject); // 已拒绝
		infoFinishIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_info_finish); // 已下线
		reserveHotelNotCommIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_reservehotel_notcomm);// 酒店待评论
		reserveHotelNotPayIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_reservehotel_notpay);// 酒店待支付
		reserveHotelNotSureIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_reservehotel_notsure);// 酒店待确认
		reserveHotelWaitInIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_reservehotel_waitin);// 酒店待入住
		reserveHotelRefundIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_reservehotel_refund);// 酒店退款
		takeAwayWaitCommIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_takeaway_waitcomm);// 外卖待评价
		takeAwayWaitPayIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_takeaway_waitpay);// 外卖待支付
		takeAwayRefundIcon = (ImageView) view
				.findViewById(R.id.person_center_iv_takeaway_refund);// 外卖退款

		buyDynLayout = (LinearLayout) view
				.findViewById(R.id.dyn_ll_buydyn);
		// These four icon fields are declared near requestVipLevel rather than with the other
		// fields.
		callShopIcon = (ImageView) view.findViewById(R.id.service_detail_free_img_call_shop);
		toBeEvaluatedIcon = (ImageView) view.findViewById(R.id.personal_center_line_to_be_iv_evaluated);
		toBeConfirmedIcon = (ImageView) view.findViewById(R.id.personal_center_line_to_be_iv_confirmed);
		toBePayIcon = (ImageView) view.findViewById(R.id.personal_center_line_to_be_iv_pay);
		tbTieziIcon = (ImageView) view.findViewById(R.id.person_center_iv_tb_tiezi);
		tbHistoryIcon = (ImageView) view.findViewById(R.id.person_center_iv_tb_history);
		tbCollectionIcon = (ImageView) view.findViewById(R.id.person_center_iv_tb_collection);
		tbMsgIcon = (ImageView) view.findViewById(R.id.person_center_iv_tb_msg);

		checkOrderLayout=(LinearLayout)view.findViewById(R.id.person_center_check_ll_order);

		// Every status icon gets the shared theme color as its background so the whole page
		// follows the configured top color.
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,refundIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,waitPayIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,waitReceiveIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,waitCommentIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,waitSendIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,tbTieziIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,tbHistoryIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,tbCollectionIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,tbMsgIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,virtualWaitPayIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,virtualUsedIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,virtualUnuseIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,virtualOverdueIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,virtualRefundIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,payReadPayIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,payReadCollectionIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,infoAuditIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,infoPublishIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,infoRejectIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,infoFinishIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,takeAwayWaitCommIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,takeAwayRefundIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,takeAwayWaitPayIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,reserveHotelNotCommIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,reserveHotelNotPayIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,reserveHotelNotSureIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,reserveHotelWaitInIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,reserveHotelRefundIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,toBeEvaluatedIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,callShopIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,toBeConfirmedIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,toBePayIcon);
		// A bgType of "2" loads a background picture from a URL; any other value, null included,
		// paints the solid bgColor instead.
		if ("2".equals(centerVo.getStyle_bgType())) { // 背景 图片
			FunctionPublic.setBackground(centerVo.getStyle_bgPic(), bgImage);
		} else {
			FunctionPublic.setBackgroundColor(
					centerVo.getStyle_bgColor(), bgImage);
		}

		bottomCollection2Layout = (LinearLayout) view
				.findViewById(R.id.dyn_ll_bottom_collection2);
		spreadPointsLayout = (LinearLayout) view
				.findViewById(R.id.person_center_spread_ll_points);
		spreadRootLayout = (LinearLayout) view
				.findViewById(R.id.person_center_spread_ll_root);
		spreadGiftLayout = (LinearLayout) view
				.findViewById(R.id.person_center_spread_ll_gift);
		signLayout = (LinearLayout) view
				.findViewById(R.id.person_center_signss);
		waitPayLayout = (LinearLayout) view
				.findViewById(R.id.person_center_wait_pay);
		waitSendLayout = (LinearLayout) view
				.findViewById(R.id.person_center_wait_send);
		waitReceiveLayout = (LinearLayout) view
				.findViewById(R.id.person_center_wait_receive);
		waitCommentLayout = (LinearLayout) view
				.findViewById(R.id.person_center_wait_comment);
		refundLayout = (LinearLayout) view
				.findViewById(R.id.person_center_refund);

		tbTieziLayout = (LinearLayout) view
				.findViewById(R.id.person_center_tb_tiezi);
		tbHistoryLayout = (LinearLayout) view
				.findViewById(R.id.person_center_tb_history);
		tbCollectionLayout = (LinearLayout) view
				.findViewById(R.id.person_center_tb_collection);
		tbMsgLayout = (LinearLayout) view
				.findViewById(R.id.person_center_tb_msg);
		jifenLayout = (LinearLayout) view
				.findViewById(R.id.person_center_jifen);
		jifensLayout = (LinearLayout) view
				.findViewById(R.id.person_center_jifens);
		coinsLayout = (LinearLayout) view
				.findViewById(R.id.person_center_coins);
		personMsgRoot = (FrameLayout) view
				.findViewById(R.id.person_center_personmsg_root);
		myShopLayout = (LinearLayout) view
				.findViewById(R.id.person_center_ll_myshop);
		tiebaLayout = (LinearLayout) view
				.findViewById(R.id.person_center_ll_tieba);
		collectionLayout = (LinearLayout) view
				.findViewById(R.id.person_center_ll_collection);
		pmsgLayout = (LinearLayout) view
				.findViewById(R.id.person_center_pmsg);
		vipDetailLayout = (LinearLayout) view
				.findViewById(R.id.person_center_vipDetail);
		virtualWaitPayLayout = (LinearLayout) view
				.findViewById(R.id.person_center_virtual_wait_pay);
		virtualUnuseLayout = (LinearLayout) view
				.findViewById(R.id.person_center_virtual_unuse);
		virtualUsedLayout = (LinearLayout) view
				.findViewById(R.id.person_center_virtual_used);
		virtualOverdueLayout = (LinearLayout) view
				.findViewById(R.id.person_center_virtual_overdue);
		virtualRefundLayout = (LinearLayout) view
				.findViewById(R.id.person_center_virtual_refund);
		virtualAllLayout = (LinearLayout) view
				.findViewById(R.id.person_center_virtual_all_product);
		virtualLayout = (LinearLayout) view
				.findViewById(R.id.person_center_ll_virtual);

		payReadLayout = (LinearLayout) view
				.findViewById(R.id.person_center_ll_payread);
		payReadPayLayout = (LinearLayout) view
				.findViewById(R.id.person_center_payread_pay);
		payReadCollectionLayout = (LinearLayout) view
				.findViewById(R.id.person_center_payread_collection);
		infoReleaseLayout = (LinearLayout) view
				.findViewById(R.id.person_center_ll_inforelease);
		infoAuditLayout = (LinearLayout) view
				.findViewById(R.id.person_center_info_audit);
		infoPublishLayout = (LinearLayout) view
				.findViewById(R.id.person_center_info_publish);
		infoRejectLayout = (LinearLayout) view
				.findViewById(R.id.person_center_info_reject);
		infoFinishLayout = (LinearLayout) view
				.findViewById(R.id.person_center_info_finish);
		reserveHotelRoot = (LinearLayout) view
				.findViewById(R.id.person_reserve_hotel_ll_root);
		reserveHotelNotCommLayout = (LinearLayout) view
				.findViewById(R.id.person_center_reservehotel_notcomm);
		reserveHotelNotPayLayout = (LinearLayout) view
				.findViewById(R.id.person_center_reservehotel_notpay);
		reserveHotelNotSureLayout = (LinearLayout) view
				.findViewById(R.id.person_center_reservehotel_notsure);
		reserveHotelWaitInLayout = (LinearLayout) view
				.findViewById(R.id.person_center_reservehotel_waitin);
		reserveHotelRefundLayout = (LinearLayout) view
				.findViewById(R.id.person_center_reservehotel_refund);
		reserveHotelAllLayout = (LinearLayout) view
				.findViewById(R.id.person_reserve_hotel_ll_all);
			liveServiceAllLayout = (LinearLayout) view
				.findViewById(R.id.person_center_ll_liveservice_all);
		toBeEvaluatedLayout = (LinearLayout) view.findViewById(R.id.personal_center_line_to_be_evaluated);
		pendingPaymentLayout = (LinearLayout) view.findViewById(R.id.personal_center_line_pending_paymen);
		toBeConfirmedLayout = (LinearLayout) view.findViewById(R.id.personal_center_line_to_be_confirmed);
		toBePayLayout = (LinearLayout) view.findViewById(R.id.personal_center_line_to_be_pay);
		liveServiceRootLayout = (LinearLayout) view
				.findViewById(R.id.person_center_ll_liveservice_root);
		spreadNoSpreadRoot = (RelativeLayout) view
				.findViewById(R.id.person_center_spread_rel_nospread_root);
		// These views are locals: the local spreadPointsText is the spread title label and hides
		// the field of the same name, which holds the points number from the code 4 response.
		ImageView spreadPointsIcon = (ImageView) view.findViewById(R.id.person_center_spread_img_points);
		ImageView spreadGiftIcon = (ImageView) view.findViewById(R.id.person_center_spread_img_gift);
		TextView spreadPointsText = (TextView) view.findViewById(R.id.person_center_spread_tv_points_title);
		TextView spreadGiftText = (TextView) view.findViewById(R.id.person_center_spread_tv_gift_title);
		// Icons and titles for the spread section come from the global client config; a title is
		// only replaced when the config value is non-empty, otherwise the layout text stays.
		if (Main.clientBaseVo != null) {
			FunctionPublic.setBackground(
					Main.clientBaseVo.getSpreadCashUrl(),
					spreadNoSpreadIcon);
			FunctionPublic.setBackground(
					Main.clientBaseVo.getMySpreadUrl(), spreadPointsIcon);
			if (Main.clientBaseVo != null
					&& StringUtil.isNotNull(Main.clientBaseVo.getMySpread())) {
				spreadPointsText.setText(Main.clientBaseVo.getMySpread());
			}
			FunctionPublic.setBackground(
					Main.clientBaseVo.getSpreadGiftUrl(), spreadGiftIcon);
			if (Main.clientBaseVo != null
					&& StringUtil.isNotNull(Main.clientBaseVo.getSpreadGift())) {
				spreadGiftText.setText(Main.clientBaseVo.getSpreadGift());
			}
		}
		takeAwayLayout = (LinearLayout) view
				.findViewById(R.id.person_center_ll_takeaway);
		takeAwayWaitCommLayout = (LinearLayout) view
				.findViewById(R.id.person_center_takeaway_waitcomm);
		takeAwayRefundLayout = (LinearLayout) view
				.findViewById(R.id.person_center_takeaway_refund);
		takeAwayAllLayout = (LinearLayout) view // 外卖订单
				.findViewById(R.id.person_center_ll_takeaway_all);
		takeAwayWaitPayLayout = (LinearLayout) view // 外卖待支付
				.findViewById(R.id.person_center_takeaway_waitpay);

		// Concatenating with "" converts each title getter's value to a String before setText.
		productNameText.setText(centerVo.getProductText() + "");
		tiebaNameText.setText(centerVo.getTiebaText() + "");
		collectionNameText.setText(centerVo.getCollectionText() + "");
		virtualNameText.setText(centerVo.getVirtualText() + "");
		payReadNameText.setText(centerVo.getPayReadText() + "");
		infoNameText.setText(centerVo.getInfoReleaseText() + "");
		reserveHotelNameText.setText(centerVo.getReserveHotelText() + "");
		liveServiceText.setText(centerVo.getLiveServiceText() + "");
		takeAwayText.setText(centerVo.getTakeAwayText() + "");

		// These layout params are changed in place and reapplied below to set the header height.
		ViewGroup.LayoutParams layoutParams = personMsgRoot
				.getLayoutParams();
		// The global haveSpread flag "1" shows the apply-to-become-spreader block; a later code 4
		// response still decides whether its icon or the spreader section is visible.
		if ("1".equals(HQCHApplication.haveSpread)) {
			spreadNoSpreadRoot.setVisibility(View.VISIBLE);
		} else {
			spreadNoSpreadRoot.setVisibility(View.GONE);
		}

		// Only "0" or null hides the points row; any other value shows it. The header is 147dp
		// without the row and 197dp with it, so the row is given 50dp.
		if ("0".equals(centerVo.getHaveJifen()) || centerVo.getHaveJifen() == null) {
			jifenLayout.setVisibility(View.GONE);
			layoutParams.height = PublicUtil.dip2px(147); // 设置高度为147
			personMsgRoot.setLayoutParams(layoutParams);
		} else {
			jifenLayout.setVisibility(View.VISIBLE);
			layoutParams.height = PublicUtil.dip2px(197); // 设置高度为197
			personMsgRoot.setLayoutParams(layoutParams);
		}

		// Same rule as the points row: "0" or null hides the section and any other value shows it.
		if ("0".equals(centerVo.getHaveProduct()) || centerVo.getHaveProduct() == null) {
			myShopLayout.setVisibility(View.GONE);
		} else {
			myShopLayout.setVisibility(View.VISIBLE);
		}

		if ("0".equals(centerVo.getHaveTieba()) || centerVo.getHaveTieba() == null) {
			tiebaLayout.setVisibility(View.GONE);
		} else {
			tiebaLayout.setVisibility(View.VISIBLE);
		}

		if ("0".equals(centerVo.getHaveCollection()) || centerVo.getHaveCollection() == null) {
			collectionLayout.setVisibility(View.GONE);
		} else {
			collectionLayout.setVisibility(View.VISIBLE);
		}

		// For this and the sections below, "0" or null hides, "1" shows, and any other value
		// leaves the visibility set in the XML layout.
		if ("0".equals(centerVo.getHaveVirtual()) || centerVo.getHaveVirtual() == null) {
			virtualLayout.setVisibility(View.GONE); // 虚拟商品
		} else {
			if ("1".equals(centerVo.getHaveVirtual())) {
				virtualLayout.setVisibility(View.VISIBLE); // 虚拟商品
			}
		}

		if ("0".equals(centerVo.getHavePayRead()) || centerVo.getHavePayRead() == null) {
			payReadLayout.setVisibility(View.GONE); // 付费阅读
		} else {
			if ("1".equals(centerVo.getHavePayRead())) {
				payReadLayout.setVisibility(View.VISIBLE); // 付费阅读
			}
		}

		if ("0".equals(centerVo.getHaveInfoRelease()) || centerVo.getHaveInfoRelease() == null) {
			infoReleaseLayout.setVisibility(View.GONE); // 信息发布
		} else {
			if ("1".equals(centerVo.getHaveInfoRelease())) {
				infoReleaseLayout.setVisibility(View.VISIBLE); // 信息发布
			}
		}

		if ("0".equals(centerVo.getHaveReserveHotel()) || centerVo.getHaveReserveHotel() == null) {
			reserveHotelRoot.setVisibility(View.GONE); // 酒店预约
		} else {
			if ("1".equals(centerVo.getHaveReserveHotel())) {
				reserveHotelRoot.setVisibility(View.VISIBLE); // 酒店预约
			}
		}
		
		if ("0".equals(centerVo.getHaveLiveService()) || centerVo.getHaveLiveService() == null) {
			liveServiceRootLayout.setVisibility(View.GONE); // 生活预约
		} else {
			if ("1".equals(centerVo.getHaveLiveService())) {
				liveServiceRootLayout.setVisibility(View.VISIBLE); // 生活预约
			}
		}

		if ("0".equals(centerVo.getHaveTakeAway()) || centerVo.getHaveTakeAway() == null) {
			takeAwayLayout.setVisibility(View.GONE); // 外卖
		} else {
			if ("1".equals(centerVo.getHaveTakeAway())) {
				takeAwayLayout.setVisibility(View.VISIBLE); // 外卖
			}
		}
		// The form title is replaced only when the form section is switched on with "1".
		if ("0".equals(centerVo.getHaveNewForm()) || centerVo.getHaveNewForm() == null) {
			formLayout.setVisibility(View.GONE); // 表单
		} else {
			if ("1".equals(centerVo.getHaveNewForm())) {
				formLayout.setVisibility(View.VISIBLE); // 表单
				formText.setText(centerVo.getNewFormText()); // 表单名字
			}
		}

		// Fills the shop, collection and virtual title/icon lists; it appends, so it must run only
		// once per instance.
		initShopEntries();

		// Each of these views sends its tap to onClick, which chooses the action by view id.
		settingIcon.setOnClickListener(this);
		serviceIcon.setOnClickListener(this);
		headImage.setOnClickListener(this);
		signText.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		waitPayLayout.setOnClickListener(this);
		waitSendLayout.setOnClickListener(this);
		waitReceiveLayout.setOnClickListener(this);
		waitCommentLayout.setOnClickListener(this);
		refundLayout.setOnClickListener(this);
		tbTieziLayout.setOnClickListener(this);
		tbHistoryLayout.setOnClickListener(this);
		tbCollectionLayout.setOnClickListener(this);
		tbMsgLayout.setOnClickListener(this);
		loginHeadImage.setOnClickListener(this);
		jifensLayout.setOnClickListener(this);
		coinsLayout.setOnClickListener(this);
		checkOrderText.setOnClickListener(this);
		checkOrderLayout.setOnClickListener(this);

		virtualWaitPayLayout.setOnClickListener(this);
		virtualUnuseLayout.setOnClickListener(this);
		virtualUsedLayout.setOnClickListener(this);
		virtualOverdueLayout.setOnClickListener(this);
		virtualRefundLayout.setOnClickListener(this);
		virtualAllLayout.setOnClickListener(this);

		payReadPayLayout.setOnClickListener(this);
		payReadCollectionLayout.setOnClickListener(this);
		spreadPointsLayout.setOnClickListener(this);
		spreadGiftLayout.setOnClickListener(this);
		spreadNoSpreadIcon.setOnClickListener(this);

		formLayout.setOnClickListener(this);

		infoReleaseLayout.setOnClickListener(this);
		infoAuditLayout.setOnClickListener(this);
		infoPublishLayout.setOnClickListener(this);
		infoRejectLayout.setOnClickListener(this);
		infoFinishLayout.setOnClickListener(this);

		reserveHotelNotCommLayout.setOnClickListener(this);
		reserveHotelNotPayLayout.setOnClickListener(this);
		reserveHotelNotSureLayout.setOnClickListener(this);
		reserveHotelWaitInLayout.setOnClickListener(this);
		reserveHotelRefundLayout.setOnClickListener(this);
		reserveHotelAllLayout.setOnClickListener(this);
		liveServiceAllLayout.setOnClickListener(this);
		toBeEvaluatedLayout.setOnClickListener(this);
		pendingPaymentLayout.setOnClickListener(this);
		toBeConfirmedLayout.setOnClickListener(this);
		toBePayLayout.setOnClickListener(this);

		takeAwayAllLayout.setOnClickListener(this);
		takeAwayRefundLayout.setOnClickListener(this);
		takeAwayWaitCommLayout.setOnClickListener(this);
		takeAwayWaitPayLayout.setOnClickListener(this);

		// Attaches the inflated tree as this layout's only child, filling it in both directions.
		this.addView(view, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		// Only a logged-in user triggers the first VIP (what 1) and spread-point (what 4)
		// requests; their answers arrive in ResponseHandler.
		if (clientInfo.getUserId() != null) {
			requestVipLevel(1);
			requestSpreadPoint(4);
		}
	}

	/**
	 * 刷新vip和钱包信息
	 *
	 * @param vo
	 */
	private void refreshVipLevel(VipLevelVo vo) {

		// plus会员

		if (clientInfo.getUserId() == null) {
			// A logged-out user gets the plus card hidden and the method returns before the wallet
			// block, so the wallet row keeps whatever visibility it already had.
			plusCardRoot.setVisibility(View.GONE);
			return;
		} else {
			// Only isPlus "1" shows the card; its image gets 10dp rounded corners on the bottom
			// half only.
			if ("1".equals(vo.getIsPlus())) {
				plusCardRoot.setVisibility(View.VISIBLE);
				plusCardBg.setImageUrlHalfCorner(vo.getPlusCardUrl(), PublicUtil.dip2px(10),
						RoundHalfTransform.HalfType.BOTTOM);
				plusCardTitle.setText(vo.getPlusName());
				// Each refresh installs a new listener that replaces the previous one; the plus
				// page is started for a result with requestPlusInfo.
				plusCardRoot.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, PlusInfo.class);
						parentActivity.getParent().startActivityForResult(
								intent, requestPlusInfo);
					}
				});
				// plusStatus "1" shows the view-privileges badge; any other value shows the
				// open-card badge.
				if ("1".equals(vo.getPlusStatus())) {
					plusViewPowerIcon
							.setBackgroundResource(R.drawable.plus_viewpower); // 设置为查看特权
				} else {
					plusViewPowerIcon
							.setBackgroundResource(R.drawable.plus_opencard); // 设置为待开通
				}

			} else {
				plusCardRoot.setVisibility(View.GONE);
			}
		}

		// 虚拟钱包

		if ("1".equals(vo.getHaveWallet())) {
			// Icon, title and amount come from the VIP response; the row is made visible only
			// after they are set.
			walletIcon.setImageUrl(vo.getWalletIcon());
			walletTitle.setText(vo.getWalletText());
			// A stored show flag of 0 masks the amount as "***"; otherwise the currency mark is
			// prefixed, for example flag 1 and price "12.5" give moneyFlag + "12.5". The flag is
			// toggled in onClick by tapping the show-money area.
			if (clientInfo.getWalletMoneyShow() == 0) {
				walletMoney.setText("***");
			} else {
				walletMoney
						.setText(YYGYContants.moneyFlag + vo.getWalletPrice());
			}
			walletRoot.setVisibility(View.VISIBLE);
		} else {
			walletRoot.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the lists in display order and pads each so initCellGrids always reads whole rows of
	 * five. The shop grid has 8 fixed entries plus up to 3 optional ones (group buy, member card,
	 * coupon).
	 */
	private void initShopEntries() {
		shopTitles.add("待付款");
		shopIcons.add(R.drawable.icon_shopping_payment);

		if ("1".equals(centerVo.getHaveShopWaitGroupBuy())) {
			shopTitles.add("待拼团");
			shopIcons.add(R.drawable.icon_shop_groupbuy);
		}

		shopTitles.add("待发货");
		shopIcons.add(R.drawable.icon_shopping_delivery);
		shopTitles.add("待收货");
		shopIcons.add(R.drawable.icon_shopping_shipment);
		shopTitles.add("待评价");
		shopIcons.add(R.drawable.icon_shopping_rate);
		shopTitles.add("退款");
		shopIcons.add(R.drawable.icon_shopping_refund);
		shopTitles.add("购物车");
		shopIcons.add(R.drawable.icon_shopping_cart);

		if ("1".equals(centerVo.getHaveMemberCard())) {
			shopTitles.add("会员卡");
			shopIcons.add(R.drawable.icon_shopping_member);
		}

		if ("1".equals(centerVo.getHaveCoupon())) {
			shopTitles.add("优惠券");
			shopIcons.add(R.drawable.icon_shopping_coupon);
		}

		shopTitles.add("浏览记录");
		shopIcons.add(R.drawable.icon_shopping_history);
		shopTitles.add("收货地址");
		shopIcons.add(R.drawable.icon_shopping_address);

		// Pads short lists to 10 (two rows). If all three optional entries are present there are
		// 11, which the next block pads to 15 (three rows); with none there are 8, padded to 10.
		for (int i = shopTitles.size(); i < 10; i++) {
			shopTitles.add("");
			shopIcons.add(R.drawable.white);
		}
		if (shopTitles.size() > 10) {
			for (int i = shopTitles.size(); i < 15; i++) {
				shopTitles.add("");
				shopIcons.add(R.drawable.white);
			}
		}

		// Collection switches are int flags, and only the value 1 adds an entry.
		if (centerVo.getCollection_haveNews() == 1) {
			collectionTitles.add("资讯");
			collectionIcons.add(R.drawable.icon_fav_news);
		}

		if (centerVo.getCollection_haveProduct() == 1) {
			collectionTitles.add("商品");
			collectionIcons.add(R.drawable.icon_fav_goods);
		}

		if (centerVo.getCollection_haveShop() == 1) {
			collectionTitles.add("店铺");
			collectionIcons.add(R.drawable.icon_fav_store);
		}

		if (centerVo.getCollection_haveTieba() == 1) {
			collectionTitles.add("帖子");
			collectionIcons.add(R.drawable.icon_fav_posting);
		}

		if (centerVo.getCollection_haveInfoRelease() == 1) {
			collectionTitles.add("信息");
			collectionIcons.add(R.drawable.icon_fav_info);
		}

		if (centerVo.getCollection_haveReserveHotel() == 1) {
			collectionTitles.add("酒店");
			collectionIcons.add(R.drawable.icon_fav_hotel);
		}
		

		// Live service adds two entries at once (services and merchants), with their icons in the
		// same order.
		if (centerVo.getCollection_haveLiveService() == 1) {
			collectionTitles.add("生活预约");
			collectionTitles.add("生活预约商户");
			collectionIcons.add(R.drawable.icon_collection_service);
			collectionIcons.add(R.drawable.icon_collection_shop);
		}
			if (centerVo.getCollection_haveTakeAway() == 1) {
				collectionTitles.add("外卖商家");
				collectionIcons.add(R.drawable.icon_takeaway);
			}
		// Pads the collection list to at least 4 entries; a second row is handled later in
		// initCellGrids when there are more than 5.
		for (int i = collectionTitles.size(); i < 4; i++) {
			collectionTitles.add("");
			collectionIcons.add(R.drawable.white);
		}

		// The virtual grid has 5 fixed entries plus an optional group-buy entry inserted third.
		virtualTitles.add("待付款");
		virtualIcons.add(R.drawable.icon_virtual_payment);
		virtualTitles.add("未使用");
		virtualIcons.add(R.drawable.icon_virtual);

		if ("1".equals(centerVo.getHaveVirtualWaitGroupBuy())) {
			virtualTitles.add("待拼团");
			virtualIcons.add(R.drawable.icon_shop_groupbuy);
		}

		virtualTitles.add("已使用");
		virtualIcons.add(R.drawable.icon_virtual_used);
		virtualTitles.add("已过期");
		virtualIcons.add(R.drawable.icon_virtual_overdue);
		virtualTitles.add("退款");
		virtualIcons.add(R.drawable.icon_virtual_refund);

		// Exactly 5 entries fill one row and need no padding; 6 entries (with group buy) are
		// padded to 10, giving two rows.
		if (virtualTitles.size() > 5) {
			for (int i = virtualTitles.size(); i < 10; i++) {
				virtualTitles.add("");
				virtualIcons.add(R.drawable.white);
			}
		}
	}

	/**
	 * 初始化横向item编辑项
	 *
	 */
	private void initCellGrids() {
		// Rows are the ceiling of size / 5; with the padding above the shop list holds 10 or 15
		// entries, giving 2 or 3 rows. The inner loop reads indices up to 5 * rows - 1, so the
		// list size must be a multiple of five.
		int rows;
		if (shopTitles.size() % 5 == 0) {
			rows = shopTitles.size() / 5;
		} else {
			rows = shopTitles.size() / 5 + 1;
		}
		for (int i = 0; i < rows; i++) {

			LinearLayout oneRowLayout = new LinearLayout(context);
			oneRowLayout.setOrientation(LinearLayout.HORIZONTAL);
			shopRows.add(oneRowLayout);

			for (int j = i * 5; j < 5 * (i + 1); j++) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.person_center_cell, null);

				ImageView numImg = (ImageView) view
						.findViewById(R.id.center_cell_iv);
				TextView textTx = (TextView) view
						.findViewById(R.id.center_cell_tv_txt);
				TextView numTx = (TextView) view
						.findViewById(R.id.center_cell_tv_num);

				textTx.setText(shopTitles.get(j) + "");
				numImg.setImageResource(shopIcons.get(j));
				FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,numImg);
				// Zero width with weight 1 splits each row into five equal cells, each 63dp high.
				view.setLayoutParams(new LinearLayout.LayoutParams(0,
						PublicUtil.dip2px(63), 1));

				// The tag stores the list index; the click looks the title up again and routes by
				// title text, so blank padding cells match no branch and do nothing.
				view.setTag(j);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						if (shopTitles.get(position).equals("购物车")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyCarNew.class);
								context.startActivity(intent);
							}

						} else if (shopTitles.get(position).equals("会员卡")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyVipCard.class);
								context.startActivity(intent);
							}

						} else if (shopTitles.get(position).equals("优惠券")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyCouponCard.class);
								context.startActivity(intent);
							}

						} else if (shopTitles.get(position).equals("浏览记录")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyViewHistory.class);
								context.startActivity(intent);
							}

						} else if (shopTitles.get(position).equals("收货地址")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyAddressList.class);
								context.startActivity(intent);
							}

						} else if (shopTitles.get(position).equals("待付款")) {

							// Shop order statuses sent to BuyMyOrderList: waiting payment "4",
							// waiting shipment "1", waiting receipt "2", refund "5", group buy
							// "8".
							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyMyOrderList.class);
								intent.putExtra("status", "4");
								context.startActivity(intent);
							}

						} else if (shopTitles.get(position).equals("待发货")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyMyOrderList.class);
								intent.putExtra("status", "1");
								context.startActivity(intent);
							}

						} else if (shopTitles.get(position).equals("待收货")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyMyOrderList.class);
								intent.putExtra("status", "2");
								context.startActivity(intent);
							}

						} else if (shopTitles.get(position).equals("待评价")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyProCommentList.class);
								context.startActivity(intent);
							}

						} else if (shopTitles.get(position).equals("退款")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyMyOrderList.class);
								intent.putExtra("status", "5");
								context.startActivity(intent);
							}

						} else if (shopTitles.get(position).equals("待拼团")) {
							// This group-buy branch starts the order list without calling
							// checkLoggedIn.
							Intent intent = new Intent(context,
									BuyMyOrderList.class);
							intent.putExtra("status", "8");
							context.startActivity(intent);
						}

					}
				});

				oneRowLayout.addView(view);
			}
			// The row is added to the shop container once all five cells are in it.
			buyDynLayout.addView(shopRows.get(i));
		}

		int virtualRowCount;
		// Same ceiling rule for the virtual grid: 5 entries give 1 row and 10 give 2.
		if (virtualTitles.size() % 5 == 0) {
			virtualRowCount = virtualTitles.size() / 5;
		} else {
			virtualRowCount = virtualTitles.size() / 5 + 1;
		}
		for (int i = 0; i < virtualRowCount; i++) {

			LinearLayout oneRowLayout = new LinearLayout(context);
			oneRowLayout.setOrientation(LinearLayout.HORIZONTAL);
			virtualRows.add(oneRowLayout);

			for (int j = i * 5; j < 5 * (i + 1); j++) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.person_center_cell, null);

				ImageView numImg = (ImageView) view
						.findViewById(R.id.center_cell_iv);
				TextView textTx = (TextView) view
						.findViewById(R.id.center_cell_tv_txt);
				TextView numTx = (TextView) view
						.findViewById(R.id.center_cell_tv_num);

				textTx.setText(virtualTitles.get(j) + "");
				numImg.setImageResource(virtualIcons.get(j));
				FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,numImg);
				view.setLayoutParams(new LinearLayout.LayoutParams(0,
						PublicUtil.dip2px(63), 1));

				view.setTag(j);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Virtual order statuses differ from the shop ones: waiting payment "1",
						// unused "2", group buy "8", used "3", expired "4", refund "5". Each is
						// sent with isVirtual "1".
						int position = (Integer) v.getTag();
						if (virtualTitles.get(position).equals("待付款")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyMyOrderList.class);
								intent.putExtra("status", "1");
								intent.putExtra("isVirtual", "1");
								context.startActivity(intent);
							}

						} else if (virtualTitles.get(position)
								.equals("未使用")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyMyOrderList.class);
								intent.putExtra("status", "2");
								intent.putExtra("isVirtual", "1");
								context.startActivity(intent);
							}

						} else if (virtualTitles.get(position)
								.equals("待拼团")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyMyOrderList.class);
								intent.putExtra("status", "8");
								intent.putExtra("isVirtual", "1");
								context.startActivity(intent);
							}

						} else if (virtualTitles.get(position)
								.equals("已使用")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyMyOrderList.class);
								intent.putExtra("status", "3");
								intent.putExtra("isVirtual", "1");
								context.startActivity(intent);
							}

						} else if (virtualTitles.get(position)
								.equals("已过期")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyMyOrderList.class);
								intent.putExtra("status", "4");
								intent.putExtra("isVirtual", "1");
								context.startActivity(intent);
							}

						} else if (virtualTitles.get(position)
								.equals("退款")) {

							if (checkLoggedIn()) {
								Intent intent = new Intent(context,
										BuyMyOrderList.class);
								intent.putExtra("status", "5");
								intent.putExtra("isVirtual", "1");
								context.startActivity(intent);
							}

						}

					}
				});

				oneRowLayout.addView(view);
			}
			virtualMenuLayout.addView(virtualRows.get(i));
		}

		// 底部的collection
		for (int i = 0; i < (collectionTitles.size() > 5 ? 5
				: collectionTitles.size()); i++) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(
					R.layout.person_center_cell_collection, null);

			ImageView numImg = (ImageView) view
					.findViewById(R.id.center_cell_collection_iv);
			TextView textTx = (TextView) view
					.findViewById(R.id.center_cell_collection_tv);

			textTx.setText(collectionTitles.get(i) + "");
			numImg.setImageResource(collectionIcons.get(i));
			FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,numImg);
			view.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.FILL_PARENT, 1));

			view.setTag(i);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// The collection intent is built before the login check; when checkLoggedIn
					// fails it replaces the shared intent field with the login intent and nothing
					// below runs.
					intent = new Intent(context, PersionCollection.class);
					if (checkLoggedIn()) {
						intent.putExtra("centervo", centerVo);
						intent.putExtra("titleName", centerVo
								.getCollectionText());
						intent.putExtra("is5060", "5060");
						// Title-to-type mapping: news 1, goods 2, shops 3, posts 4, info 6, hotels
						// 7, live service 8, live-service merchants 9, takeaway merchants 10. Type
						// 5 is used by the pay-read collection in onClick. A blank title starts
						// the page with no collectionType.
						if ("资讯".equals(collectionTitles.get(position))) {
							intent.putExtra("collectionType", "1");
						} else if ("商品".equals(collectionTitles
								.get(position))) {
							intent.putExtra("collectionType", "2");
						} else if ("店铺".equals(collectionTitles
								.get(position))) {
							intent.putExtra("collectionType", "3");
						} else if ("帖子".equals(collectionTitles
								.get(position))) {
							intent.putExtra("collectionType", "4");
						} else if ("信息".equals(collectionTitles
								.get(position))) {
							intent.putExtra("collectionType", "6");
						}else if ("酒店".equals(collectionTitles
								.get(position))) {
							intent.putExtra("collectionType", "7");
						}else if ("生活预约".equals(collectionTitles
								.get(position))) {
							intent.putExtra("collectionType", "8");
						}else if ("生活预约商户".equals(collectionTitles
								.get(position))) {
							intent.putExtra("collectionType", "9");
						}else if ("外卖商家".equals(collectionTitles
								.get(position))) {
							intent.putExtra("collectionType", "10");
						}
						context.startActivity(intent);
					}

				}
			});

			bottomCollectionLayout.addView(view);
		}
		// With more than five entries the list is padded to 10, and the second row shows indices
		// size-5 to size-1, that is 5 to 9. For example, 7 entries become 10, and row two shows
		// entries 5 and 6 followed by three blank cells. At most 9 real entries can be present, so
		// they always fit.
		if (collectionTitles.size() > 5) {

			for (int i = collectionTitles.size(); i < 10; i++) {
				collectionTitles.add("");
				collectionIcons.add(R.drawable.white);
			}

			// The second collection container is shown only in this case; otherwise it keeps its
			// layout visibility.
			bottomCollection2Layout.setVisibility(View.VISIBLE);

			for (int i = collectionTitles.size() - 5; i < collectionTitles
					.size(); i++) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(
						R.layout.person_center_cell_collection, null);

				ImageView numImg = (ImageView) view
						.findViewById(R.id.center_cell_collection_iv);
				TextView textTx = (TextView) view
						.findViewById(R.id.center_cell_collection_tv);

				textTx.setText(collectionTitles.get(i) + "");
				numImg.setImageResource(collectionIcons.get(i));
			FunctionPublic.setBackgroundColor(	HQCHApplication.PERSIONCENTER_TOP_COLOR,	numImg);
				view.setLayoutParams(new LinearLayout.LayoutParams(0,
						LayoutParams.FILL_PARENT, 1));

				view.setTag(i);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						intent = new Intent(context, PersionCollection.class);
						if (checkLoggedIn()) {
							intent.putExtra("centervo", centerVo);
							intent.putExtra("titleName", centerVo
									.getCollectionText());
							intent.putExtra("is5060", "5060");
							if ("资讯".equals(collectionTitles.get(position))) {
								intent.putExtra("collectionType", "1");
							} else if ("商品".equals(collectionTitles
									.get(position))) {
								intent.putExtra("collectionType", "2");
							} else if ("店铺".equals(collectionTitles
									.get(position))) {
								intent.putExtra("collectionType", "3");
							} else if ("帖子".equals(collectionTitles
									.get(position))) {
								intent.putExtra("collectionType", "4");
							} else if ("信息".equals(collectionTitles
									.get(position))) {
								intent.putExtra("collectionType", "6");
							}else if ("酒店".equals(collectionTitles
									.get(position))) {
								intent.putExtra("collectionType", "7");
							}else if ("生活预约".equals(collectionTitles
									.get(position))) {
								intent.putExtra("collectionType", "8");
							}else if ("生活预约商户".equals(collectionTitles
									.get(position))) {
								intent.putExtra("collectionType", "9");
							}else if ("外卖商家".equals(collectionTitles
									.get(position))) {
								intent.putExtra("collectionType", "10");
							}
							context.startActivity(intent);
						}

					}
				});

				bottomCollection2Layout.addView(view);
			}
		}

		// The form entry's icon is set here and tinted with the same theme color as the grid
		// cells.
		formIcon.setImageResource(R.drawable.icon_form);
	FunctionPublic.setBackgroundColor(	HQCHApplication.PERSIONCENTER_TOP_COLOR,	formIcon);
	}

	/**
	 * 用户签到
	 *
	 */
	private void requestSign(int what) {
		// The request methods share one pattern: memberId and appId go into a map serialized to
		// JSON, and the result is posted to requestHandler under the given what code (2 for
		// sign-in). The last two arguments select the service path and method name.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("memberId", clientInfo.getUserId());
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		WebServicePool pool = new WebServicePool(what, requestHandler, "json",
				PublicUtil.map2Json(paramsMap), "http://ws.service.example",
				YYGYContants.BUY_SUBURL_MEMBER, "signed");
		pool.doRequest(pool);
	}

	/**
	 * 获取vip等级信息
	 *
	 */
	private void requestVipLevel(int what) {
		// Posts under what code 1, which ResponseHandler parses as a VipLevelVo.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("memberId", clientInfo.getUserId());
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		WebServicePool pool = new WebServicePool(what, requestHandler, "json",
				PublicUtil.map2Json(paramsMap), "http://ws.service.example",
				YYGYContants.BUY_SUBURL_MEMBER, "getVipLevel");
		pool.doRequest(pool);
	}
	/**
	 * Icons for the call-shop and live-service status cells, assigned in initView.
	 */
	private ImageView callShopIcon , toBeEvaluatedIcon  , toBeConfirmedIcon , toBePayIcon ;
	/**
	 * 获取推广积分
	 *
	 */
	private void requestSpreadPoint(int what) {
		// Uses the spread service path instead of the member path; the answer is handled under
		// what code 4.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("memberId", clientInfo.getUserId());
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		WebServicePool pool = new WebServicePool(what, requestHandler, "json",
				PublicUtil.map2Json(paramsMap), "http://ws.service.example",
				YYGYContants.APP_SPREAD_BASE, "getSpreadPoint");
		pool.doRequest(pool);
	}

	/**
	 * 成为推广员
	 *
	 */
	private void requestBecomeSpread(int what) {
		// Answered under what code 5; on success the handler opens the spreader center.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("memberId", clientInfo.getUserId());
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		WebServicePool pool = new WebServicePool(what, requestHandler, "json",
				PublicUtil.map2Json(paramsMap), "http://ws.service.example",
				YYGYContants.APP_SPREAD_BASE, "becomeSpread");
		pool.doRequest(pool);
	}

	/**
	 * 刷新用户信息
	 *
	 */
	private void refreshUserInfo() {

		// Re-reads the stored client info so a login or logout made elsewhere is picked up;
		// checkLoggedIn and the other methods read this field, so they see the new state after
		// this call.
		clientInfo = new ClientPersionInfo(context);

		// Logged out: show the login avatar and prompt, hide the private-message and
		// member-benefit entries, and make the sign-in area unclickable.
		if (clientInfo.getUserId() == null) {
			loginHeadImage.setVisibility(VISIBLE);
			loginText.setVisibility(VISIBLE);
			headImage.setVisibility(GONE);
			pmsgLayout.setVisibility(GONE); // 如果用户没有登录则不显示私信
			vipDetailLayout.setVisibility(GONE); // 会员权益也不显示
			signLayout.setClickable(false); // 如果用户没有登录则不可签到
		} else {
			signLayout.setClickable(true);
			loginHeadImage.setVisibility(GONE);
			loginText.setVisibility(GONE);
			headImage.setVisibility(VISIBLE);
			pmsgLayout.setVisibility(VISIBLE);
			vipDetailLayout.setVisibility(VISIBLE); // 显示会员权益
			// The nickname view is hidden when the nickname is empty rather than left showing
			// stale text.
			if (StringUtil.isNotNull(clientInfo.getUserNikeName())) {
				nameText.setText(clientInfo.getUserNikeName());
				nameText.setVisibility(VISIBLE);
			} else {
				nameText.setVisibility(GONE);
			}
			// A null signature falls back to the placeholder "个性签名".
			if (clientInfo.getUserSign() != null) {
				signText.setText(clientInfo.getUserSign());
			} else {
				signText.setText("个性签名");
			}
			// Both branches set the default avatar first, so a missing or failed URL still shows
			// the placeholder; 100 is the rounding value passed to setImageUrlRound.
			if (clientInfo.getUserHeadFace() != null) {
				headImage.setDefaultImage(R.drawable.p_icon_80);
				headImage.setImageUrlRound(clientInfo.getUserHeadFace(), 100);
				headImage.refreshDrawableState();
			} else {
				headImage.setDefaultImage(R.drawable.p_icon_80);
				headImage.setImageUrlRound(null, 100);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Most branches call checkLoggedIn first, which launches the login page when no user id is
		// stored. Branches without that call are the login avatar, the tieba
		// history/collection/message entries (openTiebaPage checks on its own), my-spread,
		// settings and the show-money toggle.
		switch (v.getId()) {
		case R.id.person_center_heads:
		case R.id.person_center_names:
			if (checkLoggedIn()) {
				intent = new Intent(context, SetInfo.class);
				// Started for a result through the host's parent with requestSetInfo, so the page
				// refreshes on return.
				parentActivity.getParent().startActivityForResult(intent,
						requestSetInfo);

			}

			break;
		case R.id.person_center_service:
			if (checkLoggedIn()) {
				intent = new Intent(context, XfMsgCenter.class);
				context.startActivity(intent);
			}

			break;
		case R.id.person_center_signss:
			if (checkLoggedIn()) {
				// Sends the sign-in request under code 2; on success the handler re-requests the
				// VIP level so the sign state updates.
				requestSign(2);

			}

			break;
		case R.id.person_center_wait_pay:
			if (checkLoggedIn()) {
				intent = new Intent(context, BuyMyOrderList.class);
				intent.putExtra("status", "4");
				context.startActivity(intent);
			}

			break;
		case R.id.person_center_wait_send:
			if (checkLoggedIn()) {
				intent = new Intent(context, BuyMyOrderList.class);
				intent.putExtra("status", "1");
				context.startActivity(intent);
			}

			break;
		case R.id.person_center_wait_receive:
			if (checkLoggedIn()) {
				intent = new Intent(context, BuyMyOrderList.class);
				intent.putExtra("status", "2");
				context.startActivity(intent);
			}

			break;
		case R.id.person_center_wait_comment:
			if (checkLoggedIn()) {
				intent = new Intent(context, BuyProCommentList.class);
				context.startActivity(intent);
			}

			break;
		case R.id.person_center_refund:
			if (checkLoggedIn()) {
				intent = new Intent(context, BuyMyOrderList.class);
				intent.putExtra("status", "5");
				context.startActivity(intent);
			}

			break;
		case R.id.person_center_tb_tiezi:
			if (checkLoggedIn()) {
				// The posts entry is checked twice: by checkLoggedIn here and again inside
				// openTiebaPage.
				openTiebaPage(TMytopicAndComment.class);
			}
			break;
		case R.id.person_center_tb_history:
			openTiebaPage(TMyHistory.class);

			break;
		case R.id.person_center_tb_collection:
			openTiebaPage(TMyCollection.class);
			break;
		case R.id.person_center_tb_msg:
			openTiebaPage(TMsg.class);
			break;
		case R.id.person_center_check_ll_order:
		case R.id.person_center_check_order:
			if(checkLoggedIn()){
				intent = new Intent(context, BuyMyOrderList.class);
				// Status "-2" opens the full shop order list rather than one status.
				intent.putExtra("status", "-2");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_coins:
			if (checkLoggedIn()) {
				intent = new Intent(context, VipLevelDetailWebView.class);
				// The "coins" extra "1" opens the coins view of the same web page the points entry
				// opens without it.
				intent.putExtra("coins", "1");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_jifens:
			if (checkLoggedIn()) {
				intent = new Intent(context, VipLevelDetailWebView.class);
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_login_head:
			// The login page is started for a result with requestLogin, so onActivityResult
			// refreshes the header afterwards.
			intent = new Intent(context, SmsLogin.class);
			parentActivity.getParent().startActivityForResult(intent,
					requestLogin);
			break;
		case R.id.person_center_virtual_all_product: // 虚拟商品全部
			if (checkLoggedIn()) {
				intent = new Intent(context, BuyMyOrderList.class);
				// Status "0" asks for all virtual orders; the single-status virtual branches below
				// use the same codes as the virtual grid cells.
				intent.putExtra("status", "0");
				intent.putExtra("isVirtual", "1");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_virtual_overdue: // 虚拟商品已过期
			if (checkLoggedIn()) {
				intent = new Intent(context, BuyMyOrderList.class);
				intent.putExtra("status", "4");
				intent.putExtra("isVirtual", "1");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_virtual_refund: // 虚拟商品退款
			if (checkLoggedIn()) {
				intent = new Intent(context, BuyMyOrderList.class);
				intent.putExtra("status", "5");
				intent.putExtra("isVirtual", "1");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_virtual_unuse: // 虚拟商品未使用
			if (checkLoggedIn()) {
				intent = new Intent(context, BuyMyOrderList.class);
				intent.putExtra("status", "2");
				intent.putExtra("isVirtual", "1");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_virtual_used: // 虚拟商品已使用
			if (checkLoggedIn()) {
				intent = new Intent(context, BuyMyOrderList.class);
				intent.putExtra("status", "3");
				intent.putExtra("isVirtual", "1");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_virtual_wait_pay: // 虚拟商品待付款
			if (checkLoggedIn()) {
				intent = new Intent(context, BuyMyOrderList.class);
				intent.putExtra("status", "1");
				intent.putExtra("isVirtual", "1");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_payread_pay: // 付费阅读商品
			if (checkLoggedIn()) {
				intent = new Intent(context, DynPaySourcePurchased.class);
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_payread_collection: // 付费阅读收藏
			if (checkLoggedIn()) {
				intent = new Intent(context, PersionCollection.class);
				intent.putExtra("centervo", centerVo);
				intent.putExtra("titleName", centerVo.getCollectionText());
				intent.putExtra("is5060", "5060");
				// Type 5 is the pay-read collection, which the bottom collection rows do not
				// produce.
				intent.putExtra("collectionType", "5");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_ll_inforelease: // 信息发布
			if (checkLoggedIn()) {
				intent = new Intent(context, InfoMyReleaseInfoList.class);
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_info_audit: // 信息发布待审核
			if (checkLoggedIn()) {
				intent = new Intent(context, InfoMyReleaseInfoList.class);
				// auditStatus codes: pending review "0", published "1", rejected "2", offline "5";
				// the section header opens the list with no status.
				intent.putExtra("auditStatus", "0");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_info_finish: // 信息发布已下线
			if (checkLoggedIn()) {
				intent = new Intent(context, InfoMyReleaseInfoList.class);
				intent.putExtra("auditStatus", "5");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_info_publish: // 信息发布已发布
			if (checkLoggedIn()) {
				intent = new Intent(context, InfoMyReleaseInfoList.class);
				intent.putExtra("auditStatus", "1");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_info_reject: // 信息发布已拒绝
			if (checkLoggedIn()) {
				intent = new Intent(context, InfoMyReleaseInfoList.class);
				intent.putExtra("auditStatus", "2");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_spread_iv_nospread: // 申请成为推广员
			if (checkLoggedIn()) {
				requestBecomeSpread(5);
			}
			break;
		case R.id.person_center_spread_ll_gift: // 推广活动
			// The gift entry is inactive until a code 4 response sets spreadPoint. An empty spread
			// text shows a toast and returns; otherwise the percent-encoded spread URL is decoded
			// as UTF-8 before it is passed on.
			if (spreadPoint != null) {
				if (StringUtil.isNull(spreadPoint.getSpreadTxt())) {
					Toast.makeText(context, "未设置相关活动", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					Intent intent = new Intent(context, SpreadWebView.class);
					intent.putExtra("title", "我要推广");
					intent.putExtra("url", URLDecoder.decode(spreadPoint.getSpreadUrl(), "utf-8"));
					context.startActivity(intent);
				} catch (UnsupportedEncodingException e) {
					Toast.makeText(context, "活动错误", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			break;
		case R.id.person_center_spread_ll_points: // 我的推广
			// My-spread is started for a result with the requestSetInfo code and without a login
			// check.
			intent = new Intent(context, SpreadPersonCenter.class);
			parentActivity.getParent().startActivityForResult(intent,
					requestSetInfo);
			break;
		case R.id.person_center_takeaway_refund: // 外卖 退款
			if (checkLoggedIn()) {
				intent = new Intent(context, TakeawayOrderList.class);
				// Takeaway type codes: refund "0", waiting comment "1", waiting payment "-1".
				intent.putExtra("type", "0");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_takeaway_waitcomm: // 外卖 待评价
			if (checkLoggedIn()) {
				intent = new Intent(context, TakeawayOrderList.class);
				intent.putExtra("type", "1");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_takeaway_waitpay: // 外卖 待支付
			if (checkLoggedIn()) {
				intent = new Intent(context, TakeawayOrderList.class);
				intent.putExtra("type", "-1");
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_reservehotel_refund:
			if (checkLoggedIn()) {
				intent = new Intent(context, HotelOrderList.class);
				intent.putExtra("type", "7"); // 7为退款
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_reservehotel_notcomm:
			if (checkLoggedIn()) {
				intent = new Intent(context, HotelOrderList.class);
				intent.putExtra("type", "6"); // 6为待评价
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_reservehotel_notsure:
			if (checkLoggedIn()) {
				intent = new Intent(context, HotelOrderList.class);
				intent.putExtra("type", "0"); // 0为确认中
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_reservehotel_notpay:
			if (checkLoggedIn()) {
				intent = new Intent(context, HotelOrderList.class);
				intent.putExtra("type", "-1"); // -1为待付款
				context.startActivity(intent);
			}
			break;
		case R.id.person_center_reservehotel_waitin:
			if (checkLoggedIn()) {
				intent = new Intent(context, HotelOrderList.class);
				intent.putExtra("type", "1"); // 1为待入住
				context.startActivity(intent);
			}
			break;
		case R.id.person_reserve_hotel_ll_all: // 全部酒店订单
			if (checkLoggedIn()) {
				intent = new Intent(context, HotelOrderList.class);
				intent.putExtra("type", "-2"); // -2为全部订单
				context.startActivity(intent);
			}
			break;
			case R.id.person_center_ll_liveservice_all: // 全部生活预约订单
				if (checkLoggedIn()) {
					intent = new Intent(context, LiveServiceOrderList.class);
					// Live-service type codes: all "0", pending payment "1", to be confirmed "6",
					// to be evaluated "3", to be paid "5"; the single-status entries also send
					// isShow "1".
					intent.putExtra("type", "0");
					context.startActivity(intent);
				}
				break;
			case R.id.personal_center_line_pending_paymen: // 待付款
				if (checkLoggedIn()) {
					intent = new Intent(context, LiveServiceOrderList.class);
					intent.putExtra("type", "1"); // 为待付款
					intent.putExtra("isShow", "1");
					context.startActivity(intent);
				}
				break;
			case R.id.personal_center_line_to_be_confirmed: // 待确认
				if (checkLoggedIn()) {
					intent = new Intent(context, LiveServiceOrderList.class);
					intent.putExtra("type", "6"); // 为待确认
					intent.putExtra("isShow", "1");
					context.startActivity(intent);
				}
				break;
			case R.id.personal_center_line_to_be_evaluated: // 待评价
				if (checkLoggedIn()) {
					intent = new Intent(context, LiveServiceOrderList.class);
					intent.putExtra("type", "3"); // 3为待评价
					intent.putExtra("isShow", "1");
					context.startActivity(intent);
				}
				break;
			case R.id.personal_center_line_to_be_pay: // 待支付
				if (checkLoggedIn()) {
					intent = new Intent(context, LiveServiceOrderList.class);
					intent.putExtra("type", "5"); // 为待支付
					intent.putExtra("isShow", "1");
					context.startActivity(intent);
				}
				break;
			case R.id.ll_form:
				if (checkLoggedIn()) {
					intent = new Intent(context, FormList.class);
					context.startActivity(intent);
				}
				break;
			case R.id.person_center_setting:
				intent = new Intent(context, SetInfo.class);
				parentActivity.getParent().startActivityForResult(intent,
						requestSetInfo);
				break;
			// Reads the wallet title from vipLevel; the row only becomes visible after a parsed
			// VIP response, so vipLevel is set by the time it can be tapped.
			case R.id.person_center_wallet_ll_root:// 账户钱包
				if (checkLoggedIn()) {
					intent = new Intent(context, WalletPayMainAct.class);
					intent.putExtra("title", vipLevel.getWalletText());
					parentActivity.getParent().startActivityForResult(intent,
							requestWallet);
				}

				break;
			case R.id.person_center_wallet_rel_showmoney:

				// Flips the stored show flag: 1 becomes 0 and masks the amount, and any other
				// value becomes 1 and shows moneyFlag plus the wallet price.
				if (clientInfo.getWalletMoneyShow() == 1) {
					clientInfo.updateWalletMoneyShow(0);
					walletMoney.setText("***");
				} else {
					clientInfo.updateWalletMoneyShow(1);
					walletMoney.setText(YYGYContants.moneyFlag
							+ vipLevel.getWalletPrice());
				}
				break;
		}

	}

	/**
	 * Reports completion to the host with code 3 for a refresh; this page has nothing else to
	 * reload.
	 */
	@Override
	public void onRefresh() {
		if (loadEndListener != null) {
			loadEndListener.onLoadSuccess(3);
		}
	}

	/**
	 * Reports completion with code 2 right away, since the page's data comes through onResume and
	 * its own requests.
	 */
	@Override
	public void initData() {
		if (loadEndListener != null) {
			loadEndListener.onLoadSuccess(2);
		}
	}

	@Override
	public void init() {
	}

	@Override
	public boolean isCache() {
		// Tells the host this view keeps no cached data.
		return false;
	}

	@Override
	public boolean isOnMethod() {
		// Reports true to the host through ISelfViewDyn.
		return true;
	}

	@Override
	public void onDestroy() {

		// Pairs with the registration in the constructor. Android throws IllegalArgumentException
		// if a receiver that is not registered is unregistered, so this must run once per
		// instance.
		if (loginReceiver != null) {

			context.unregisterReceiver(loginReceiver);
		}
	}

	@Override
	public void setLoadendListener(ILoadDataEndListener endListener) {
		this.loadEndListener = endListener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Runs for any request or result code: it reloads the header, sends both data requests
		// even without a user id, and starts the chat service.
		refreshUserInfo();

		requestVipLevel(1);
		requestSpreadPoint(4);
		context.startService(new Intent(context, XChatService.class)); // 开启聊天连接

	}

	@Override
	public void onResume() {

		// Re-reads the login state each time the page resumes; the data requests are sent only for
		// a logged-in user.
		refreshUserInfo();

		if (clientInfo.getUserId() != null) {
			requestVipLevel(1);
			requestSpreadPoint(4);
		}
	}

	@Override
	public void onPause() {

	}

	/**
	 * 动态接收登录代码
	 *
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Refreshes only the user header; VIP and spread data wait for the next onResume or
		 * activity result.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUserInfo();

		}
	}

	/**
	 * 打开贴吧页面
	 *
	 */
	private boolean openTiebaPage(Class<? extends TBBaseAct> cls) {
		// Starts the login page with the application instance and plain startActivity, not for a
		// result, so onActivityResult is not reached from here; callers ignore the returned flag.
		if (clientInfo.getUserId() == null) {
			intent = new Intent(HQCHApplication.getInstance(),
					YYGYContants.getLoginClass());
			context.startActivity(intent);
			return false;
		} else {
			intent = new Intent(context, cls);
			context.startActivity(intent);
			return true;
		}
	}

	/**
	 * 检查是否已登录，未登录则跳转登录页
	 *
	 */
	private boolean checkLoggedIn() {
		// Returns true when a user id is stored. Otherwise it starts the login page for a result
		// with requestLogin through the host's parent, replaces the shared intent field, and
		// returns false so the caller skips its action.
		if (clientInfo.getUserId() == null) {
			intent = new Intent(context, YYGYContants.getLoginClass());
			parentActivity.getParent().startActivityForResult(intent,
					requestLogin);
			return false;
		}
		return true;
	}

	/**
	 * 网络请求返回数据处理
	 */
	class ResponseHandler extends Handler {

		/**
		 * Instances are created only inside the outer view, which supplies the views and state the
		 * handler updates.
		 */
		private ResponseHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The raw server text arrives in the message bundle under "soresult".
			String result = msg.getData().getString("soresult"); // 后台返回数据
			// The loading dialog is dismissed for every response before the what code is examined.
			loadDialog.dismiss();
			switch (msg.what) {
				// Spread-point response: unlike code 1, the result is not screened against NO_DATA
				// or WEB_ERROR first, and only a null parse skips the update. idSpread "1" hides
				// the apply icon and shows the spreader section with its points; any other value
				// does the reverse.
				case 4:
					spreadPoint = (SpreadPersoncenterPointVo) JsonParserUtil
							.parseJson2Vo(result,
									SpreadPersoncenterPointVo.class);
					if (spreadPoint != null) {
						spreadUrl = spreadPoint.getSpreadUrl();
						if ("1".equals(spreadPoint.getIdSpread())) {
							spreadNoSpreadIcon.setVisibility(View.GONE);
							spreadRootLayout.setVisibility(View.VISIBLE);
							spreadPointsText.setText(spreadPoint.getPoints());
						} else {
							spreadNoSpreadIcon.setVisibility(View.VISIBLE);
							spreadRootLayout.setVisibility(View.GONE);
						}
					}
					break;
				// VIP response: NO_DATA and WEB_ERROR results are skipped, and a null parse breaks
				// out before any view is touched. Points and coins are filled first, then
				// refreshVipLevel updates the plus card and wallet.
				case 1:
					if (!WebServiceRequest.NO_DATA.equals(result)
							&& !WebServiceRequest.WEB_ERROR.equals(result)) {
						loadDialog.hide();
						vipLevel = (VipLevelVo) JsonParserUtil.parseJson2Vo(result,
								VipLevelVo.class);
						if (vipLevel == null) {
							break;
						}
						pointsText.setText(vipLevel.getPoint()); // 积分
						coinsText.setText(vipLevel.getCoins()); // 金币
						if (vipLevel != null) {
							refreshVipLevel(vipLevel);
						}
						// signedStatus 1 hides the sign icon and shows "已签到"; any other value
						// shows the icon with "签到".
						if (vipLevel.getSignedStatus() == 1) {
							signIcon.setVisibility(View.GONE);
							isSignText.setText("已签到");
						} else {
							signIcon.setVisibility(View.VISIBLE);
							isSignText.setText("签到");
						}

						// An empty VIP level hides its label instead of showing blank text.
						if (StringUtil.isNotNull(vipLevel.getVipLevel())) {

							vipLevelText.setVisibility(View.VISIBLE);
							vipLevelText.setText(vipLevel.getVipLevel());

						} else {
							vipLevelText.setVisibility(View.GONE);

						}
					}
					break;
				case 2:
					// checkResult is given the failure and success messages; on success the VIP
					// level is requested again, which refreshes the sign state and points.
					if (YYGYContants.checkResult(result, "签到失败，请重试", "签到成功")) {
						requestVipLevel(1);
					}
					break;
				case 5:
					// On success the spreader center is opened directly; the spread section of
					// this page is refreshed by the code 4 request sent on the next onResume or
					// activity result.
					if (YYGYContants.checkResult(result, "调用失败，请重试", "恭喜成为推广员")) {
						intent = new Intent(context, SpreadPersonCenter.class);
						context.startActivity(intent);
					}
					break;
				default: break;
			}
		}
	}
}
