/*
 * Builds the configurable personal-center panel. It picks a header layout from the configuration's
 * layout type and fills in the user's profile, counters, plus card, wallet and spread section. It
 * also builds module blocks from the configuration's module list. Every network call posts its
 * reply to one shared ResultHandler, and the message's what code picks the branch: 1 VIP level, 4
 * sign-in, 5 spread points, 6 become spreader, 11 form count. That branch then updates views that
 * initViews and buildModules kept in fields. Login state in ClientPersionInfo decides what is
 * shown. Lifecycle callbacks, activity results, the login broadcast, swipe refresh and visibility
 * changes trigger reloads, and onDestroy must unregister the receiver registered in the
 * constructor.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.VipLevelVo;
import cn.cyrenia.mcd.vo.dyn.Dyn5060Vo;
import cn.cyrenia.mcd.vo.free.PersoncenterItemListVo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.photoview.RoundHalfTransform.HalfType;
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
import cn.cyrenia.vertify.activity.persion.PersonInfo;
import cn.cyrenia.vertify.activity.persion.PlusInfo;
import cn.cyrenia.vertify.activity.persion.SetInfo;
import cn.cyrenia.vertify.activity.persion.wallet.WalletPayMainAct;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelOrderList;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceOrderList;
import cn.cyrenia.vertify.activity.take_away.TakeawayOrderList;
import cn.cyrenia.vertify.activity.tieba.TMsg;
import cn.cyrenia.vertify.activity.tieba.TMyCollection;
import cn.cyrenia.vertify.activity.tieba.TMyHistory;
import cn.cyrenia.vertify.activity.tieba.TMytopicAndComment;
import cn.cyrenia.vertify.activity.xmpp.xf.XfMsgCenter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态个人中心 5060版
 */
public class DynPersonCenter5060New extends LinearLayout implements View.OnClickListener, ISelfViewDyn {
	/**
	 * Header background container; every supported layout type (3 to 7) assigns it, and
	 * refreshUserInfo still null-checks it before painting.
	 */
	private RelativeLayout bgLayout;
	private LinearLayout pointsLayout,coinsLayout,cardsLayout,couponsLayout,signinLayout,jifenLayout,infoCenterLayout,infoLeftLayout,unloginLayout,leftLoginLayout;
	private RemoteImageView headImage,headImageLeft;
	private TextView usernameText,signText,usernameLeftText,signLeftText,vipLevelLeftText,vipLevelCenterText;
	private LinearLayout rootLayout;
	/**
	 * bgImage is assigned only for layout types 5 and 7 and stays null otherwise, which is why
	 * refreshUserInfo checks it before use.
	 */
	private ImageView settingButton,serviceButton,signinIcon,bgImage;
	private TextView pointsText,coinsText,cardsText,couponsText,signinText,pointsTitle,coinsTitle,cardsTitle,couponsTitle;
	private SwipeRefreshLayout refreshLayout;
	private ClientPersionInfo personInfo;//登录信息
	private Context context;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult branches only on the info,
	 * login and module codes, while any other returning result still triggers the spread-point
	 * refresh.
	 */
	private final int requestCodeInfo = 3;//个人信息
	private final int requestCodeLogin = 2;//登录
	private final int requestCodeWallet = 13;//钱包
	private final int requestCodeModule = 7;//模块
	private final int requestCodeExtra = 8;
	private final int requestCodePlus = 9;//plus界面
	/**
	 * Configuration that drives the layout type, head type, feature flags and module list;
	 * buildModules pads short item lists inside it in place.
	 */
	private Dyn5060Vo personCenterVo;
	protected Dialog loadDialog ;
	/**
	 * Last parsed VIP-level reply, null until the first what-1 result; the sign-in, wallet and
	 * eye-toggle clicks read it.
	 */
	private VipLevelVo vipLevel;
	private LayoutInflater inflater;
	private ElasticScrollView scrollView;
	private ILoadDataEndListener loadEndListener;
	/**
	 * Single handler for every request made here; the caller's what value selects the branch in
	 * handleMessage.
	 */
	private ResultHandler resultHandler;
	private RelativeLayout plusCardLayout;
	private RemoteImageView plusCardImage;
	private TextView plusCardTitle;
	private ImageView plusCardPowerImage;
	private LinearLayout walletLayout;
	private RemoteImageView walletIcon;
	private TextView walletTitle,walletMoneyText,walletEyeView;//小眼睛view
	private RelativeLayout walletShowMoneyLayout;
	
	/**
	 * Spread-section views all live inside spreadView, which is attached to rootLayout only when
	 * HQCHApplication.haveSpread is "1".
	 */
	private LinearLayout spreadRootLayout,spreadGiftLayout,spreadPointsLayout;
	private TextView spreadPointsText,newTipText,newCountText;
	private ImageView noSpreadImage,spreadPointsImage,spreadGiftImage;
	private TextView spreadPointsTitle,spreadGiftTitle;
	private String spreadUrl;
	/**
	 * Latest spread-point reply; while it is null the gift click does nothing.
	 */
	private SpreadPersoncenterPointVo spreadPointVo;
	private View spreadView;
	
	//modules
	private LinearLayout moduleContainer;//modules最外面的linealayout
	/**
	 * Single-row modules (types 9, 10 and 11) are collected here during the loop and added
	 * together into moduleContainer afterwards.
	 */
	private ArrayList<View> moduleViews = new ArrayList<View>();
	
	
	/**
	 * Badge TextViews. Each is tagged with a PersoncenterItemListVo carrying its module type and
	 * fun type so the what-1 handler can match server counts to it.
	 */
	private ArrayList<TextView> numberViews = new ArrayList<TextView>();
	/**
	 * Fallback last-read time sent with VIP requests when nothing is stored for the user; it is
	 * overwritten from storage before each request and when the message entry is opened.
	 */
	private String lastReadTime = "2020-04-29 12:32:025";
	
	/**广播接收器，接收登录状态变化后刷新页面的广播*/
	private MyBroadcastReceiver loginReceiver = new MyBroadcastReceiver();
	/**
	 * Host activity; most module screens are started for result through its parent activity, while
	 * the login screen is started on the activity itself.
	 */
	private FreeAct freeActivity;
	
	/**
	 * Order matters: personInfo and resultHandler must exist before initViews, because
	 * refreshUserInfo reads the login state and buildModules ends by sending a spread-point
	 * request whose reply goes to the handler.
	 */
	public DynPersonCenter5060New(Context context, Dyn5060Vo personCenterVo,ElasticScrollView scrollView,FreeAct freeActivity) {
		super(context);
		this.context = context;
		this.freeActivity = freeActivity;
		this.personCenterVo = personCenterVo;
		this.scrollView = scrollView;
		
		// Writes the shared header colour: the client configuration's nav background colour when
		// set, otherwise the application default.
		if(StringUtil.isNotNull(Main.clientBaseVo.getStyle_userCenterNavBgColor())){
			HQCHApplication.PERSIONCENTER_TOP_COLOR = Main.clientBaseVo.getStyle_userCenterNavBgColor();
		}else{
			HQCHApplication.PERSIONCENTER_TOP_COLOR = HQCHApplication.PERSIONCENTER_DEFAULT_COLOR;
		}
		
		personInfo = new ClientPersionInfo(context);
	
		// The outer scroll view's pull-to-refresh is turned off; refreshing is left to the inner
		// SwipeRefreshLayout, which refreshUserInfo enables only for a logged-in user.
		scrollView.setRefreshable(false);
		loadDialog = PublicUtil.createLoadingDialog("数据提交中...",context);
		resultHandler = new ResultHandler() ;
		
		// Created empty here and filled at the end of buildModules with the single-row modules.
		moduleContainer = new LinearLayout(context);
		moduleContainer.setOrientation(VERTICAL);
		
		initViews();
		
		//注册广播：登录成功或退出后发送广播，修改头像、昵称等
        IntentFilter loginFilter = new IntentFilter();
        // The receiver reloads data and redraws the user area when a login or logout broadcast
        // arrives; onDestroy unregisters it from the same context.
        loginFilter.addAction("cn.cyrenia.ckj11128009.login");
        context.registerReceiver(loginReceiver, loginFilter);
	}

	/**
	 * 功能：初始化页面
	 */
	private void initViews() {
		// view stays null unless the layout type is 3 to 7; every findViewById below runs on it,
		// so each head layout must contain all the wallet, plus-card, counter and info ids.
		View view = null;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//根据个人中心头部类型，加载不同的控件
		switch (FunctionPublic.str2int(personCenterVo.getLayoutType())) {
		case 3://头像居中，背景色
			view = inflater.inflate(R.layout.person_center_head_style1, null);
			bgLayout = (RelativeLayout) view
					.findViewById(R.id.person_center_rel_bg);
			// Type 3 starts at a 190dp header; updateVipCard later raises it to 210dp for plus
			// members or resets it to 190dp.
			ViewGroup.LayoutParams layoutParams = bgLayout.getLayoutParams();
			layoutParams.height = PublicUtil.dip2px(190);
			bgLayout.setLayoutParams(layoutParams);
				
			break;
		case 4://头像居左，背景图
			view = inflater.inflate(R.layout.person_center_head_style2, null);
			bgLayout = (RelativeLayout) view
					.findViewById(R.id.person_center_rel_bg);
			
			break;
		case 5://头像居左，背景色，板块在背景下
			view = inflater.inflate(R.layout.person_center_head_style3, null);
			// Types 5 and 7 carry a separate background image behind the blocks; refreshUserInfo
			// paints the background on it instead of on bgLayout.
			bgImage = (ImageView) view
					.findViewById(R.id.person_center_iv_bg);
			bgLayout = (RelativeLayout) view
					.findViewById(R.id.person_center_rel_bg);

			break;
		case 6://头像居左，背景图，板块背景下
			view = inflater.inflate(R.layout.person_center_head_style4, null);
			bgLayout = (RelativeLayout) view
					.findViewById(R.id.person_center_rel_bg);
			break;
		case 7://纯背景
			view = inflater.inflate(R.layout.person_center_head_style5, null);
			bgImage = (ImageView) view
					.findViewById(R.id.person_center_iv_bg);
			bgLayout = (RelativeLayout) view
					.findViewById(R.id.person_center_rel_bg);
			break;
		default:
			
			break;
		}
		// Wallet and plus card start hidden; only updateVipCard, given a VIP reply, can show them.
		walletLayout = (LinearLayout) view.findViewById(R.id.person_center_wallet_ll_root);
		walletIcon = (RemoteImageView) view.findViewById(R.id.person_center_wallet_icon);
		walletEyeView = (TextView) view.findViewById(R.id.person_center_wallet_showmoney);
		walletShowMoneyLayout = (RelativeLayout) view.findViewById(R.id.person_center_wallet_rel_showmoney);
		walletTitle = (TextView) view.findViewById(R.id.person_center_wallet_title);
		walletMoneyText = (TextView) view.findViewById(R.id.person_center_wallet_money);
		walletLayout.setVisibility(GONE);
		walletLayout.setOnClickListener(this);
		walletShowMoneyLayout.setOnClickListener(this);
		
		plusCardLayout = (RelativeLayout) view.findViewById(R.id.person_plus_card_rel);
		plusCardPowerImage = (ImageView) view.findViewById(R.id.person_plus_card_img_viewpower);
		plusCardImage = (RemoteImageView) view.findViewById(R.id.person_plus_card_img_bg);
		plusCardImage.setDefaultImage(R.drawable.white_cover);
		plusCardTitle = (TextView) view.findViewById(R.id.person_plus_card_tv_title);
		plusCardLayout.setVisibility(GONE);
		
		rootLayout = (LinearLayout) view.findViewById(R.id.dyn_personcenter5070_ll_root);
		infoCenterLayout = (LinearLayout) view.findViewById(R.id.person_center_ll_info_center);
		infoLeftLayout = (LinearLayout) view.findViewById(R.id.person_center_ll_info_left);
		unloginLayout = (LinearLayout) view.findViewById(R.id.person_center_ll_info_unlogin);
		leftLoginLayout = (LinearLayout) view.findViewById(R.id.person_center_ll_info_left_login);
		
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.person_center_swipeRefreshLayout);
		usernameText = (TextView) view.findViewById(R.id.person_center_tv_username);
		usernameLeftText = (TextView) view.findViewById(R.id.person_center_tv_username_left);
		signText = (TextView) view.findViewById(R.id.person_center_tv_sign);
		signLeftText = (TextView) view.findViewById(R.id.person_center_tv_sign_left);
		
		
		headImage = (RemoteImageView) view.findViewById(R.id.person_center_login_iv_head);
		headImageLeft = (RemoteImageView) view.findViewById(R.id.person_center_login_iv_head_left);
		settingButton = (ImageView) view.findViewById(R.id.person_center_setting);
		serviceButton = (ImageView) view.findViewById(R.id.person_center_service);
		vipLevelCenterText = (TextView) view.findViewById(R.id.person_center_viplevel_center);
		vipLevelLeftText = (TextView) view.findViewById(R.id.person_center_viplevel_left);
		
		pointsLayout = (LinearLayout) view.findViewById(R.id.person_center_ll_points);
		coinsLayout = (LinearLayout) view.findViewById(R.id.person_center_ll_coins);
		cardsLayout = (LinearLayout) view.findViewById(R.id.person_center_ll_cards);
		couponsLayout = (LinearLayout) view.findViewById(R.id.person_center_ll_coupons);
		signinLayout = (LinearLayout) view.findViewById(R.id.person_center_ll_signin);
		jifenLayout = (LinearLayout) view.findViewById(R.id.person_center_ll_jifen);	
		pointsText = (TextView) view.findViewById(R.id.person_center_tv_points);
		coinsText = (TextView) view.findViewById(R.id.person_center_tv_coins);
		cardsText = (TextView) view.findViewById(R.id.person_center_tv_cards);
		couponsText = (TextView) view.findViewById(R.id.person_center_tv_coupons);
		signinText = (TextView) view.findViewById(R.id.person_center_tv_signin);
		signinIcon = (ImageView) view.findViewById(R.id.person_center_iv_signin);
		pointsTitle = (TextView) view.findViewById(R.id.person_center_tv_points_title);
		coinsTitle = (TextView) view.findViewById(R.id.person_center_tv_coins_title);
		cardsTitle = (TextView) view.findViewById(R.id.person_center_tv_cards_title);
		couponsTitle = (TextView) view.findViewById(R.id.person_center_tv_coupons_title);

		
		// The spread section is inflated from its own layout; its icons and titles take values
		// from the client configuration when those are set, else keep the layout defaults.
		spreadView = inflater.inflate(R.layout.person_center_style5, null);
		noSpreadImage = (ImageView) spreadView.findViewById(R.id.person_center_spread_iv_nospread);
		spreadRootLayout = (LinearLayout) spreadView.findViewById(R.id.person_center_spread_ll_root);
		spreadGiftLayout = (LinearLayout) spreadView.findViewById(R.id.person_center_spread_ll_gift);
		spreadPointsText = (TextView) spreadView.findViewById(R.id.person_center_spread_tv_points);
		spreadPointsLayout = (LinearLayout) spreadView.findViewById(R.id.person_center_spread_ll_points);
		spreadPointsImage = (ImageView) spreadView.findViewById(R.id.person_center_spread_img_points);
		spreadGiftImage = (ImageView) spreadView.findViewById(R.id.person_center_spread_img_gift);
		spreadPointsTitle = (TextView) spreadView.findViewById(R.id.person_center_spread_tv_points_title);
		spreadGiftTitle = (TextView) spreadView.findViewById(R.id.person_center_spread_tv_gift_title);
		
		if(Main.clientBaseVo!=null){
			if(StringUtil.isNotNull(Main.clientBaseVo.getSpreadCashUrl())){
				FunctionPublic.setBackground(Main.clientBaseVo.getSpreadCashUrl(), noSpreadImage);
			}
			
			if(StringUtil.isNotNull(Main.clientBaseVo.getMySpreadUrl())){
				FunctionPublic.setBackground(Main.clientBaseVo.getMySpreadUrl(), spreadPointsImage);
			}
			
			if (Main.clientBaseVo!=null && StringUtil.isNotNull(Main.clientBaseVo.getMySpread())) {
				spreadPointsTitle.setText(Main.clientBaseVo.getMySpread());
			}
			
			if(StringUtil.isNotNull(Main.clientBaseVo.getSpreadGiftUrl())){
				FunctionPublic.setBackground(Main.clientBaseVo.getSpreadGiftUrl(), spreadGiftImage);
			}
			
			if (Main.clientBaseVo!=null&&StringUtil.isNotNull(Main.clientBaseVo.getSpreadGift())) {
				spreadGiftTitle.setText(Main.clientBaseVo.getSpreadGift());
			}
		}

		spreadPointsLayout.setOnClickListener(this);
		spreadGiftLayout.setOnClickListener(this);
		noSpreadImage.setOnClickListener(this);
		
		// Margin rule. Type 7 gets the card look: 14dp sides, 6dp bottom, a rounded background and
		// 4dp padding. Other types, except type 5, get a 14dp top margin unless haveJifen is "0".
		// Example: type 4 with haveJifen "1" gives 14dp top, while type 5 gives no margin.
		LinearLayout.LayoutParams cParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		spreadView.setBackgroundResource(R.drawable.white);
		if (FunctionPublic.str2int(personCenterVo.getLayoutType())==7) {//背景风格下，固定间距
			cParam.setMargins(PublicUtil.dip2px(14), 0, PublicUtil.dip2px(14), PublicUtil.dip2px(6));
			spreadView.setBackgroundResource(R.drawable.bg_personcenter);
			spreadView.setPadding(PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4));
		}else if ((FunctionPublic.str2int(personCenterVo.getLayoutType())!=5)&&(!"0".equals(personCenterVo.getHaveJifen()))) {
			cParam.setMargins(0, PublicUtil.dip2px(14), 0, 0);
		}else {
			cParam.setMargins(0, 0, 0, 0);
		}
		spreadView.setLayoutParams(cParam);
		
		//是否展示我的推广
		if("1".equals(HQCHApplication.haveSpread)){
			rootLayout.addView(spreadView);
		}
		
		spreadView.setVisibility(GONE);

		
		// User info is drawn before the modules are built, and both happen before the head view is
		// added to this layout.
		refreshUserInfo();
		
		buildModules();

		addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
		settingButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		unloginLayout.setOnClickListener(this);
		signinLayout.setOnClickListener(this);
		
		pointsLayout.setOnClickListener(this);
		coinsLayout.setOnClickListener(this);
		cardsLayout.setOnClickListener(this);
		couponsLayout.setOnClickListener(this);
		
		headImage.setOnClickListener(this);
		headImageLeft.setOnClickListener(this);
	}

	/**
	 * 功能：刷新UI中用户的信息显示区域
	 */
	private void refreshUserInfo() {
		// Called at start-up, on resume, on the login broadcast and after login or profile
		// results, so it must reset every view it touches. Head type 1 uses the centred info
		// block; any other value uses the left block.
		signinText.setTextColor(Color.BLACK);
		FunctionPublic.setTextSize(signinText, "10");
		if(FunctionPublic.str2int(personCenterVo.getHeadType())==1){
			infoCenterLayout.setVisibility(View.VISIBLE);
			infoLeftLayout.setVisibility(View.GONE);
		}else{
			infoCenterLayout.setVisibility(View.GONE);
			infoLeftLayout.setVisibility(View.VISIBLE);
			leftLoginLayout.setVisibility(VISIBLE);
			unloginLayout.setVisibility(View.GONE);
			
		}
		// Runs after the head-type choice so the logged-out state overrides it: the left block
		// shows the login prompt, and sign-in, swipe refresh, plus card and wallet are turned off.
		if(personInfo.getUserId() == null){
			infoCenterLayout.setVisibility(View.GONE);
			infoLeftLayout.setVisibility(View.VISIBLE);
			unloginLayout.setVisibility(View.VISIBLE);
			leftLoginLayout.setVisibility(GONE);
			signinLayout.setVisibility(View.GONE);	
			refreshLayout.setEnabled(false);
			plusCardLayout.setVisibility(GONE);
			walletLayout.setVisibility(GONE);
			coinsText.setText("");
			pointsText.setText("");
		}else{
			// The sign-in block appears only for a logged-in user and only when the
			// configuration's isSign is exactly "1".
			if ("1".equals(personCenterVo.getIsSign())) {
				signinLayout.setVisibility(View.VISIBLE);	
				FunctionPublic.setBackground(personCenterVo.getSignIcon(), signinIcon);
			}else {
				signinLayout.setVisibility(GONE);
			}
				
			refreshLayout.setEnabled(true);
		}
		if(StringUtil.isNotNull(personInfo.getUserNikeName())){
			usernameText.setText(personInfo.getUserNikeName());
			usernameLeftText.setText(personInfo.getUserNikeName());
			usernameText.setVisibility(VISIBLE);
			usernameLeftText.setVisibility(VISIBLE);
		}else{
			usernameText.setVisibility(GONE);
			usernameLeftText.setVisibility(GONE);
		}
		
		// A null signature shows the placeholder text; an empty string is shown as is.
		if(personInfo.getUserSign() != null){
			signText.setText(personInfo.getUserSign());
			signLeftText.setText(personInfo.getUserSign());
		}else{
			signText.setText("未填写个性签名");
			signLeftText.setText("未填写个性签名");
		}

		// Types 5 and 7 keep bgLayout unpainted because their background goes on bgImage below;
		// bgType "2" means a picture, anything else a colour.
		if(bgLayout!=null){//5,7是背景下板块类型，背景区域不设置
			if (FunctionPublic.str2int(personCenterVo.getLayoutType())!=5&&FunctionPublic.str2int(personCenterVo.getLayoutType())!=7) {
				if ("2".equals(personCenterVo.getStyle_bgType())) {
					FunctionPublic.setBackground(personCenterVo.getStyle_bgPic(),bgLayout);
				}else {
					FunctionPublic.setBackgroundColor(personCenterVo.getStyle_bgColor(),bgLayout);
				}				
			}
		}
		
		if(bgImage!=null){
			if ("2".equals(personCenterVo.getStyle_bgType())) {
				FunctionPublic.setBackground(personCenterVo.getStyle_bgPic(),bgImage);
			}else {
				FunctionPublic.setBackgroundColor(personCenterVo.getStyle_bgColor(),bgImage);
			}
		}
		
		// Both head images get the same source and rounding so switching between centred and left
		// layouts needs no reload; a null URL is passed through when no face is stored.
		if(personInfo.getUserHeadFace() != null){
			headImage.setImageUrlRound(personInfo.getUserHeadFace(),70);
			headImageLeft.setImageUrlRound(personInfo.getUserHeadFace(),70);
		}else{
			headImage.setImageUrlRound(null,70);
			headImageLeft.setImageUrlRound(null,70);
		}
		headImage.setBackgroundResource(R.drawable.shape_white_head_circle);
		headImageLeft.setBackgroundResource(R.drawable.shape_white_head_circle);

		//判断VIP是否开启各个功能按钮
		if ("1".equals(personCenterVo.getIsJifen())) {
			pointsLayout.setVisibility(VISIBLE);
			pointsText.setText("0");
			pointsTitle.setText(personCenterVo.getJifenText());
		}else {
			pointsLayout.setVisibility(GONE);
		}
		
		if ("1".equals(personCenterVo.getIsGold())) {
			coinsLayout.setVisibility(VISIBLE);
			coinsText.setText("0");
			coinsTitle.setText(personCenterVo.getGoldText());
		}else {
			coinsLayout.setVisibility(GONE);
		}
		
		if ("1".equals(personCenterVo.getIsMemberCard())) {
			cardsLayout.setVisibility(VISIBLE);
			cardsText.setText("0");
			cardsTitle.setText(personCenterVo.getMemberCardText());
		}else {
			cardsLayout.setVisibility(GONE);
		}
		
		if ("1".equals(personCenterVo.getIsCoupon())) {
			couponsLayout.setVisibility(VISIBLE);
			couponsText.setText("0");
			couponsTitle.setText(personCenterVo.getCouponText());
		}else {
			couponsLayout.setVisibility(GONE);
		}
		
		// Only haveJifen "0" hides the whole counter strip; any other value, null included, leaves
		// its visibility unchanged.
		if ("0".equals(personCenterVo.getHaveJifen())) {
			jifenLayout.setVisibility(GONE);
		}

		// The listener is replaced on each call; a swipe reloads VIP data and spread points only
		// for a logged-in user.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(personInfo.getUserId() != null){
					loadData(1);
					requestSpreadPoint(5);
				}
			}
		});
		// Called with no VIP data, so the plus card is hidden and only the logged-out sizing for
		// type 7 applies.
		updateVipCard(FunctionPublic.str2int(personCenterVo.getLayoutType()),null);
	}

	/**
	 * Applies a VIP reply, or null for the logged-out or not-yet-loaded state, to the plus card,
	 * wallet and header sizes. isPlus is true only when a user is logged in, vo is non-null and
	 * isPlus is "1". The size switch below then adjusts heights per layout type.
	 */
	private void updateVipCard(int type,VipLevelVo vo) {
		boolean isPlus = false;
		if(personInfo.getUserId() != null && vo!=null){
			isPlus = "1".equals(vo.getIsPlus());
			if (isPlus) {
				plusCardLayout.setVisibility(VISIBLE);
				plusCardLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, PlusInfo.class);
						// The plus info screen is started through the parent activity with
						// requestCodePlus.
						freeActivity.getParent().startActivityForResult(intent, requestCodePlus);
					}
				});
				// plusStatus "1" shows the view-benefits image; any other value shows the
				// open-card image.
				if ("1".equals(vo.getPlusStatus())) {
					plusCardPowerImage.setBackgroundResource(R.drawable.plus_viewpower);
				}else {
					plusCardPowerImage.setBackgroundResource(R.drawable.plus_opencard);
				}
			}else {
				plusCardLayout.setVisibility(GONE);
			}
			
			if("1".equals(vo.getHaveWallet())){
				walletIcon.setImageUrl(vo.getWalletIcon());
				walletTitle.setText(vo.getWalletText());
				// The stored flag 0 masks the amount as "***" with the closed-eye icon. Any other
				// value shows the currency mark plus the wallet price, for example the mark
				// followed by "12.50".
				if(personInfo.getWalletMoneyShow() == 0){//不显示
					walletMoneyText.setText("***");
					walletEyeView.setBackgroundResource(R.drawable.dyn_eye);
				}else{
					walletMoneyText.setText(YYGYContants.moneyFlag+vo.getWalletPrice());
					walletEyeView.setBackgroundResource(R.drawable.dyn_eye2);
				}
				walletLayout.setVisibility(VISIBLE);
			}else{
				walletLayout.setVisibility(GONE);
			}
		}else{
			plusCardLayout.setVisibility(GONE);
			if (type == 7 && !"0".equals(personCenterVo.getHaveJifen())) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) jifenLayout.getLayoutParams();
				params.height = PublicUtil.dip2px(80);
				params.setMargins(PublicUtil.dip2px(15), PublicUtil.dip2px(150), PublicUtil.dip2px(15), PublicUtil.dip2px(10));
				jifenLayout.setLayoutParams(params);
			}
		}
		
		//不同类型的更新
		switch (type) {
		// Type 3 grows the header from 190dp to 210dp so the plus card fits under it, and rounds
		// the card's top corners. The else branch restores 190dp, so a later non-plus reply
		// shrinks it back.
		case 3://头像居中、背景-需要调节背景覆盖的视图（VIP卡）的大小
			if (isPlus) {
				ViewGroup.LayoutParams layoutParams = bgLayout.getLayoutParams();
				layoutParams.height = PublicUtil.dip2px(210);
				plusCardImage.setImageUrlHalfCorner(vo.getPlusCardUrl(), PublicUtil.dip2px(10), HalfType.TOP);
				plusCardTitle.setText(vo.getPlusName());
				bgLayout.setLayoutParams(layoutParams);
			}else {
				ViewGroup.LayoutParams layoutParams = bgLayout.getLayoutParams();
				layoutParams.height = PublicUtil.dip2px(190);
				bgLayout.setLayoutParams(layoutParams);
			}
			break;
		case 4://头像居左、背景
			if (isPlus) {
				plusCardImage.setImageUrlHalfCorner(vo.getPlusCardUrl(), PublicUtil.dip2px(10), HalfType.BOTTOM);
				plusCardTitle.setText(vo.getPlusName());
				if ("0".equals(personCenterVo.getHaveJifen())) {
					// The casts assume each head layout's parent types: here plusCardLayout sits
					// in a LinearLayout, while types 5 and 7 place it in a RelativeLayout.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) plusCardLayout.getLayoutParams();
					params.height = PublicUtil.dip2px(40);
					params.setMargins(0, 0, 0, PublicUtil.dip2px(10));
					plusCardLayout.setLayoutParams(params);
				}
			}
			break;
		case 5://头像居左、背景-需要调节背景覆盖的视图（VIP卡）的大小
			if (isPlus) {
				plusCardTitle.setText(vo.getPlusName());
				// With the counter strip hidden, type 5 uses a 200dp header and image and rounds
				// the card's top corners. Otherwise it uses a 286dp header, a 40dp card rounded at
				// the bottom with 17dp side margins, and an 80dp strip with a 40dp bottom margin.
				if ("0".equals(personCenterVo.getHaveJifen())) {
					plusCardImage.setImageUrlHalfCorner(vo.getPlusCardUrl(), PublicUtil.dip2px(10), HalfType.TOP);
					ViewGroup.LayoutParams layoutParams = bgLayout.getLayoutParams();
					layoutParams.height = PublicUtil.dip2px(200);
					bgLayout.setLayoutParams(layoutParams);
					RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
					params2.height = PublicUtil.dip2px(200);
					params2.setMargins(0, 0, 0, 0);
					bgImage.setLayoutParams(params2);
				}else {
					plusCardImage.setImageUrlHalfCorner(vo.getPlusCardUrl(), PublicUtil.dip2px(10), HalfType.BOTTOM);
					ViewGroup.LayoutParams layoutParams = bgLayout.getLayoutParams();
					layoutParams.height = PublicUtil.dip2px(286);
					bgLayout.setLayoutParams(layoutParams);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) plusCardLayout.getLayoutParams();
					params.height = PublicUtil.dip2px(40);
					params.setMargins(PublicUtil.dip2px(17), 0, PublicUtil.dip2px(17), PublicUtil.dip2px(10));
					plusCardLayout.setLayoutParams(params);
					RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) jifenLayout.getLayoutParams();
					params3.height = PublicUtil.dip2px(80);
					params3.setMargins(PublicUtil.dip2px(15), 0, PublicUtil.dip2px(15), PublicUtil.dip2px(40));
					jifenLayout.setLayoutParams(params3);
				}
			}
			break;
		case 6://头像居左、背景
			if (isPlus) {
				plusCardImage.setImageUrlHalfCorner(vo.getPlusCardUrl(), PublicUtil.dip2px(10), HalfType.TOP);
				plusCardTitle.setText(vo.getPlusName());
			}
			break;
		case 7://背景
			if (isPlus) {
				plusCardTitle.setText(vo.getPlusName());
				// Same sizing as type 5, except that bgLayout's parent here is a LinearLayout, so
				// its params are cast to LinearLayout.LayoutParams and get a 10dp bottom margin.
				if ("0".equals(personCenterVo.getHaveJifen())) {
					plusCardImage.setImageUrlHalfCorner(vo.getPlusCardUrl(), PublicUtil.dip2px(10), HalfType.TOP);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bgLayout.getLayoutParams();
					params.height = PublicUtil.dip2px(200);
					params.setMargins(0, 0, 0, PublicUtil.dip2px(10));
					bgLayout.setLayoutParams(params);
					RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
					params2.height = PublicUtil.dip2px(200);
					params2.setMargins(0, 0, 0, 0);
					bgImage.setLayoutParams(params2);
				}else {
					plusCardImage.setImageUrlHalfCorner(vo.getPlusCardUrl(), PublicUtil.dip2px(10), HalfType.BOTTOM);
					ViewGroup.LayoutParams layoutParams = bgLayout.getLayoutParams();
					layoutParams.height = PublicUtil.dip2px(286);
					bgLayout.setLayoutParams(layoutParams);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) plusCardLayout.getLayoutParams();
					params.height = PublicUtil.dip2px(40);
					params.setMargins(PublicUtil.dip2px(17), 0, PublicUtil.dip2px(17), PublicUtil.dip2px(10));
					plusCardLayout.setLayoutParams(params);
					RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) jifenLayout.getLayoutParams();
					params3.height = PublicUtil.dip2px(80);
					params3.setMargins(PublicUtil.dip2px(15), 0, PublicUtil.dip2px(15), PublicUtil.dip2px(40));
					jifenLayout.setLayoutParams(params3);				
				}
			}
			break;
		default:
			break;
		}

		
	}
	/**
	 * 功能：所有能够访问到的模块都在此添加
	 */
	private void buildModules() {
		// One pass over the configured modules, appended to rootLayout in list order. Types 1, 2
		// and 4 to 8 become icon grids, type 3 a 120dp row with dividers, and types 9 to 11 single
		// rows added together after the loop; any other type is skipped.
		for (int i = 0; i < personCenterVo.getMouduleList().size(); i++) {
			switch (FunctionPublic.str2int(personCenterVo.getMouduleList().get(i).getMouduleType())) {
			case 1://购物相关
			case 2://虚拟商品相关
			case 4://信息
			case 5://酒店
			case 6://生活服务
			case 7://资讯相关
			case 8://外卖相关
				View view = inflater.inflate(R.layout.person_center_style2, null);
				LinearLayout moreLayout = (LinearLayout) view.findViewById(R.id.person_center_style2_ll_root);
				TextView titleText = (TextView) view.findViewById(R.id.person_center_style2_tv_title);
				titleText.setText(personCenterVo.getMouduleList().get(i).getMouduleName());
				LinearLayout moduleTitleLayout = (LinearLayout) view.findViewById(R.id.person_center_style2_ll_head);
				// The module header opens the module's overall view, passing fun type "0".
				moduleTitleLayout.setOnClickListener(new ModuleClickListener(personCenterVo.getMouduleList().get(i).getMouduleType(), "0"));
				LinearLayout layoutAll = (LinearLayout) view.findViewById(R.id.person_center_style2_ll_all);
				// Module types 7 and 8 hide the "all" link in the header, though the header itself
				// stays clickable.
				if (FunctionPublic.str2int(personCenterVo.getMouduleList().get(i).getMouduleType())==7||FunctionPublic.str2int(personCenterVo.getMouduleList().get(i).getMouduleType())==8) {
					layoutAll.setVisibility(View.GONE);
				}
				
				// More than five items pads the configured list in place to ten with blank items.
				// Items 0 to 4 fill the first row and 5 to 9 a second row, and anything past ten
				// is not shown. Example: seven items get three blanks, so row two shows two real
				// cells and three blank ones.
				if(personCenterVo.getMouduleList().get(i).getItemList().size() > 5){
					while (personCenterVo.getMouduleList().get(i).getItemList().size()<10) {
						PersoncenterItemListVo listVo = new PersoncenterItemListVo();
						listVo.setText("");
						listVo.setIcon(null);
						personCenterVo.getMouduleList().get(i).getItemList().add(listVo);
					}
					
					for(int j=0;j<5;j++){
						View childView = inflater.inflate(R.layout.person_center_style2_singleitem, null);
						ImageView iconView = (ImageView) childView.findViewById(R.id.person_center_style2_singleitem_iv_head);
						TextView textView = (TextView) childView.findViewById(R.id.person_center_style2_singleitem_tv_title);
						TextView numberView = (TextView) childView.findViewById(R.id.person_center_style2_singleitem_tv_num);

						// A fresh tag object carries only the module and fun types needed for
						// badge matching, not the whole item.
						PersoncenterItemListVo listVo = new PersoncenterItemListVo();
						listVo.setFunType(personCenterVo.getMouduleList().get(i).getItemList().get(j).getFunType());
						listVo.setMouduleType(personCenterVo.getMouduleList().get(i).getMouduleType());
						numberView.setTag(listVo);
						numberViews.add(numberView);
						
						FunctionPublic.setBackground(personCenterVo.getMouduleList().get(i).getItemList().get(j).getIcon(), iconView);
						textView.setText(personCenterVo.getMouduleList().get(i).getItemList().get(j).getText());

						// Grid cells share the row width by weight 1; two-row grids use 72+6 =
						// 78dp cells, while single-row grids use 84+12 = 96dp.
						childView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PublicUtil.dip2px(72+6), (float) 1));
						childView.setOnClickListener(new ModuleClickListener(personCenterVo.getMouduleList().get(i).getMouduleType(), personCenterVo.getMouduleList().get(i).getItemList().get(j).getFunType()));
						moreLayout.addView(childView);
					}
					LinearLayout layout2 = new LinearLayout(context);
					for(int j=5;j<10;j++){
						View childView = inflater.inflate(R.layout.person_center_style2_singleitem, null);
						ImageView iconView = (ImageView) childView.findViewById(R.id.person_center_style2_singleitem_iv_head);
						TextView textView = (TextView) childView.findViewById(R.id.person_center_style2_singleitem_tv_title);
						TextView numberView = (TextView) childView.findViewById(R.id.person_center_style2_singleitem_tv_num);

						FunctionPublic.setBackground(personCenterVo.getMouduleList().get(i).getItemList().get(j).getIcon(), iconView);
						textView.setText(personCenterVo.getMouduleList().get(i).getItemList().get(j).getText());
						
						// Padding items have empty text, so they get a white icon and a hidden
						// badge and are kept out of numberViews; the click listener is still
						// attached.
						if (StringUtil.isNull(personCenterVo.getMouduleList().get(i).getItemList().get(j).getText())) {
							iconView.setImageResource(R.drawable.white);
							textView.setText("");
							numberView.setVisibility(View.GONE);
						}else {
							PersoncenterItemListVo listVo = new PersoncenterItemListVo();
							listVo.setFunType(personCenterVo.getMouduleList().get(i).getItemList().get(j).getFunType());
							listVo.setMouduleType(personCenterVo.getMouduleList().get(i).getMouduleType());
							numberView.setTag(listVo);
							numberViews.add(numberView);
						}

						childView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PublicUtil.dip2px(72+6), (float) 1));
						childView.setOnClickListener(new ModuleClickListener(personCenterVo.getMouduleList().get(i).getMouduleType(), personCenterVo.getMouduleList().get(i).getItemList().get(j).getFunType()));
						layout2.addView(childView);
					}
					// The second row takes a 20dp bottom margin to separate it from the next
					// block.
					LinearLayout.LayoutParams cParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					cParam.setMargins(0, 0, 0, PublicUtil.dip2px(20));
					layout2.setLayoutParams(cParam);
					((LinearLayout)view).addView(layout2);
				}else {
					// Five or fewer items form one row with one cell and one badge per item; an
					// empty list yields a header with no cells.
					for(int j = 0;j < personCenterVo.getMouduleList().get(i).getItemList().size();j++){
						View childView = inflater.inflate(R.layout.person_center_style2_singleitem, null);
						ImageView iconView = (ImageView) childView.findViewById(R.id.person_center_style2_singleitem_iv_head);
						TextView textView = (TextView) childView.findViewById(R.id.person_center_style2_singleitem_tv_title);
						TextView numberView = (TextView) childView.findViewById(R.id.person_center_style2_singleitem_tv_num);
						PersoncenterItemListVo listVo = new PersoncenterItemListVo();
						listVo.setFunType(personCenterVo.getMouduleList().get(i).getItemList().get(j).getFunType());
						listVo.setMouduleType(personCenterVo.getMouduleList().get(i).getMouduleType());
						numberView.setTag(listVo);
						numberViews.add(numberView);
						
						FunctionPublic.setBackground(personCenterVo.getMouduleList().get(i).getItemList().get(j).getIcon(), iconView);
						textView.setText(personCenterVo.getMouduleList().get(i).getItemList().get(j).getText());

						childView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PublicUtil.dip2px(84+12), (float) 1));
						childView.setOnClickListener(new ModuleClickListener(personCenterVo.getMouduleList().get(i).getMouduleType(), personCenterVo.getMouduleList().get(i).getItemList().get(j).getFunType()));
						moreLayout.addView(childView);
					}
				}
				// Type 7 gets the card look. Otherwise the first module (i == 0) gets no top
				// margin when the counter strip is hidden, or when the layout is type 5 without
				// spreading; all others get 12dp. Example: type 4, haveJifen "0": module 0 gets 0
				// and module 1 gets 12dp.
				LinearLayout.LayoutParams cParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				if (FunctionPublic.str2int(personCenterVo.getLayoutType())==7) {
					cParam.setMargins(PublicUtil.dip2px(14), 0, PublicUtil.dip2px(14), PublicUtil.dip2px(6));
					view.setBackgroundResource(R.drawable.bg_personcenter);
					view.setPadding(PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4));
				}else if (((FunctionPublic.str2int(personCenterVo.getLayoutType())==5&&!"1".equals(HQCHApplication.haveSpread))||"0".equals(personCenterVo.getHaveJifen()))
						&&i==0) {
					cParam.setMargins(0, 0, 0, 0);
				}else {
					cParam.setMargins(0, PublicUtil.dip2px(12), 0, 0);
				}
				view.setLayoutParams(cParam);
				rootLayout.addView(view);
				break;
			case 3://我的
				view = inflater.inflate(R.layout.person_center_style3, null);
				TextView headText = (TextView) view.findViewById(R.id.person_center_style3_tv_head);
				LinearLayout dynLayout = (LinearLayout) view.findViewById(R.id.person_center_style3_ll_dyn_root);
				headText.setText(personCenterVo.getMouduleList().get(i).getMouduleName());
				// Each item gets a 1dp vertical divider after it, except the last, so n items
				// produce n-1 dividers.
				for(int j = 0; j < personCenterVo.getMouduleList().get(i).getItemList().size(); j++){
					View itemsView = inflater.inflate(R.layout.person_center_style3_singleitem, null);
					TextView textView = (TextView) itemsView.findViewById(R.id.person_center_style3_tv);
					ImageView iconView = (ImageView) itemsView.findViewById(R.id.person_center_style3_iv);
					FunctionPublic.setBackground(personCenterVo.getMouduleList().get(i).getItemList().get(j).getIcon(), iconView);
					textView.setText(personCenterVo.getMouduleList().get(i).getItemList().get(j).getText());
					
					itemsView.setOnClickListener(new ModuleClickListener(personCenterVo.getMouduleList().get(i).getMouduleType(), personCenterVo.getMouduleList().get(i).getItemList().get(j).getFunType()));
					
					View line = new View(context);
					line.setBackgroundColor(FunctionPublic.convertColor("F3F4F6"));
					line.setLayoutParams(new LinearLayout.LayoutParams(PublicUtil.dip2px(1),
							LinearLayout.LayoutParams.FILL_PARENT));
					
					dynLayout.addView(itemsView);
					if (j!=personCenterVo.getMouduleList().get(i).getItemList().size()-1) {
						dynLayout.addView(line);
					}
					// The weight-1 params are set after addView, which still applies them, so the
					// items split the row width equally.
					itemsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1));
					}	
				// The row block has a fixed 120dp height, and margins follow the same type 7 card
				// rule as the grids.
				LinearLayout.LayoutParams cParam1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, PublicUtil.dip2px(120));
				if (FunctionPublic.str2int(personCenterVo.getLayoutType())==7) {
					cParam1.setMargins(PublicUtil.dip2px(14), 0, PublicUtil.dip2px(14), PublicUtil.dip2px(6));
					view.setBackgroundResource(R.drawable.bg_personcenter);
					view.setPadding(PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4));
				}else {
					cParam1.setMargins(0, PublicUtil.dip2px(12), 0, 0);
				}
				view.setLayoutParams(cParam1);
				rootLayout.addView(view);
				break;
			case 9://收藏中心
			case 10://收货地址
			case 11://信息表单
				// Single-row modules read only their first item, so their item list must hold at
				// least one entry.
				view = inflater.inflate(R.layout.person_center_style1, null);
				View line = view.findViewById(R.id.person_center_style1_line_bottom);
				ImageView imageView = (ImageView) view.findViewById(R.id.person_center_style1_iv_icon);
				TextView textTitle = (TextView) view.findViewById(R.id.person_center_style1_tv_title);
				TextView newTxt = (TextView) view.findViewById(R.id.tv_new);
				TextView newTipTxt = (TextView) view.findViewById(R.id.tv_newcount);
				// The type 11 row's badge views are kept so the what-11 reply can show the pending
				// form count; if several type 11 modules exist, the last one built wins.
				if (FunctionPublic.str2int(personCenterVo.getMouduleList().get(i).getMouduleType())==11) {
					newTipText = newTxt;
					newCountText = newTipTxt;
				}
				
				FunctionPublic.setBackground(personCenterVo.getMouduleList().get(i).getItemList().get(0).getIcon(), imageView);
				textTitle.setText(personCenterVo.getMouduleList().get(i).getItemList().get(0).getText());
				
				// The bottom divider is hidden only when this module is last in the whole module
				// list, not last among the single rows.
				if (i!=personCenterVo.getMouduleList().size()-1) {
					line.setVisibility(View.VISIBLE);
				}else {
					line.setVisibility(View.GONE);
				}
				
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PublicUtil.dip2px(50)));
				
				moduleViews.add(view);
				view.setOnClickListener(new ModuleClickListener(personCenterVo.getMouduleList().get(i).getMouduleType(), personCenterVo.getMouduleList().get(i).getItemList().get(0).getFunType()));
				break;
			default:
				break;
			}
		}
		
		//将对应的moduletype==9,10,11的view都放到一个统一的LinearLayout中
		moduleContainer.removeAllViews();
		for (int i = 0;i<moduleViews.size();i++) {
			moduleContainer.addView(moduleViews.get(i));
		}
		
		// The container is attached only when at least one single-row module exists; it always
		// ends the page with a 20dp bottom margin.
		if (moduleViews.size()!=0) {
			LinearLayout.LayoutParams cParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			if (FunctionPublic.str2int(personCenterVo.getLayoutType())==7) {
				cParam.setMargins(PublicUtil.dip2px(14), 0, PublicUtil.dip2px(14), PublicUtil.dip2px(20));
				moduleContainer.setBackgroundResource(R.drawable.bg_personcenter);
				moduleContainer.setPadding(PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4));
			}else {
				cParam.setMargins(0, PublicUtil.dip2px(12), 0, PublicUtil.dip2px(20));
				moduleContainer.setBackgroundResource(R.drawable.white);
			}
			moduleContainer.setLayoutParams(cParam);
			rootLayout.addView(moduleContainer);
		}
		
		// Spread points are requested as soon as the modules are built, even when logged out, in
		// which case memberId is sent as null.
		requestSpreadPoint(5);
	}
	//-----------------------------request------
	private void signIn(int what){
		Map< String,Object> map =new HashMap<String, Object>();
		map.put("memberId", personInfo.getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		WebServicePool wsp = new WebServicePool(what,resultHandler,"json",PublicUtil.map2Json(map),"http://ws.mall.example",
				YYGYContants.BUY_SUBURL_MEMBER,"signed");
		wsp.doRequest(wsp);
	}
	/**
	 * The what argument is ignored; it always sends the VIP-level request as what 1 and the detail
	 * request as what 11, two independent replies that can arrive in either order.
	 */
	private void loadData(int what){
		requestVipLevel(1);
		requestVipLevelDetail(11);
	}
	
	private void requestVipLevel(int what){
		Map< String,Object> map =new HashMap<String, Object>();
		map.put("memberId", personInfo.getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		// The stored per-user last message time replaces lastReadTime when present, so badge
		// counts the server returns depend on when messages were last opened.
		if (personInfo.getLastMsgTime(personInfo.getUserId())!=null) {
			lastReadTime = personInfo.getLastMsgTime(personInfo.getUserId());
		}
		map.put("lastReadTime", lastReadTime);
		WebServicePool wsp = new WebServicePool(what,resultHandler,"json",PublicUtil.map2Json(map),"http://ws.mall.example",
				YYGYContants.BUY_SUBURL_MEMBER,"getVipLevel");
		wsp.doRequest(wsp);
	}
	
	/**
	 * Sends the same parameters to a second member method; only its proFormCount node is read, in
	 * the what-11 branch.
	 */
	private void requestVipLevelDetail(int what){
		Map< String,Object> map =new HashMap<String, Object>();
		map.put("memberId", personInfo.getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		if (personInfo.getLastMsgTime(personInfo.getUserId())!=null) {
			lastReadTime = personInfo.getLastMsgTime(personInfo.getUserId());
		}
		map.put("lastReadTime", lastReadTime);
		WebServicePool wsp = new WebServicePool(what,resultHandler,"json",PublicUtil.map2Json(map),"http://ws.mall.example",
				YYGYContants.BUY_SUBURL_MEMBER,"getVipLevel2");
		wsp.doRequest(wsp);
	}
	
	/**
	 * Its reply is handled as what 5, which decides between the spread points view and the
	 * become-spreader image.
	 */
	private void requestSpreadPoint(int what){
		Map< String,Object> map =new HashMap<String, Object>();
		map.put("memberId", personInfo.getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		WebServicePool wsp = new WebServicePool(what,resultHandler,"json",PublicUtil.map2Json(map),"http://ws.mall.example",
				YYGYContants.APP_SPREAD_BASE,"getSpreadPoint");
		wsp.doRequest(wsp);
	}
	
	/**
	 * 成为推广人员
	 * @param what
	 */
	private void requestBecomeSpread(int what){
		Map< String,Object> map =new HashMap<String, Object>();
		map.put("memberId", personInfo.getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		WebServicePool wsp = new WebServicePool(what,resultHandler,"json",PublicUtil.map2Json(map),"http://ws.mall.example",
				YYGYContants.APP_SPREAD_BASE,"becomeSpread");
		wsp.doRequest(wsp);
	}
	
	/**
	 * Created with the no-argument constructor, so replies are handled on the looper of the thread
	 * that built this view and may touch the views directly.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Bundle b = msg.getData();
			// Every branch reads the raw reply string stored under the "soresult" key of the
			// message bundle.
			String callback = b.getString("soresult");
			loadDialog.dismiss();
			switch (msg.what) {
			case 1://会员等级 
				// On no-data or network-error replies this branch returns before clearing the
				// refresh spinner or touching any counter.
				if (WebServiceRequest.NO_DATA.equals(callback) || WebServiceRequest.WEB_ERROR.equals(callback))
					return;
				loadDialog.hide();
				refreshLayout.setRefreshing(false);
				vipLevel = (VipLevelVo) JsonParserUtil.parseJson2Vo(callback, VipLevelVo.class);
				if (vipLevel == null)
					return;
				pointsText.setText(vipLevel.getPoint());
				coinsText.setText(vipLevel.getCoins());
				couponsText.setText(vipLevel.getCouponNum());
				cardsText.setText(vipLevel.getMemberCard());
				// signedStatus 1 labels the block as already signed, and the sign-in click then
				// sends nothing; any other value shows the sign-in label.
				if (vipLevel.getSignedStatus()==1) {
					signinText.setText("已签到");
				}else {
					signinText.setText("签到");
				}
				updateVipCard(FunctionPublic.str2int(personCenterVo.getLayoutType()),vipLevel);
				// For each badge, every entry in numberList with the same module type and fun type
				// overwrites its text. Counts above 99 show "99+", and "0" makes the badge
				// INVISIBLE so the cell keeps its layout. Example: "150" becomes "99+"; badges
				// with no match keep their previous state.
				for (int i=0;i<numberViews.size();i++) {
					PersoncenterItemListVo listVo = (PersoncenterItemListVo) numberViews.get(i).getTag();
					if (vipLevel.getNumberList()!=null&&vipLevel.getNumberList().size()>0) {
						for (int j = 0;j < vipLevel.getNumberList().size();j++) {
							if (listVo.getMouduleType().equals(vipLevel.getNumberList().get(j).getMouduleType())&&listVo.getFunType().equals(vipLevel.getNumberList().get(j).getFunType())) {
								numberViews.get(i).setText(vipLevel.getNumberList().get(j).getNumber());
								if (FunctionPublic.str2int(vipLevel.getNumberList().get(j).getNumber())>99) {
									numberViews.get(i).setText("99+");
								}
								if ("0".equals(vipLevel.getNumberList().get(j).getNumber())) {
									numberViews.get(i).setVisibility(INVISIBLE);
								}else {
									numberViews.get(i).setVisibility(VISIBLE);
								}
							}
						}
					}
				}
				// The VIP level label goes to the centred or left info block according to the head
				// type; an empty level hides both labels.
				if(StringUtil.isNotNull(vipLevel.getVipLevel())){
					if(FunctionPublic.str2int(personCenterVo.getHeadType())==1){
						vipLevelCenterText.setVisibility(View.VISIBLE);
						vipLevelLeftText.setVisibility(View.GONE);
						vipLevelCenterText.setText(vipLevel.getVipLevel());
					}else{
						vipLevelCenterText.setVisibility(View.GONE);
						vipLevelLeftText.setVisibility(View.VISIBLE);
						vipLevelLeftText.setText(vipLevel.getVipLevel());
					}
				}else{
					vipLevelLeftText.setVisibility(View.GONE);
					vipLevelCenterText.setVisibility(View.GONE);
				}

				break;
				
			case 4:
				// checkResult takes the failure and success messages; a true result reloads VIP
				// data so the signed state and counters update.
				if(YYGYContants.checkResult(callback, "签到失败，请重试","签到成功")){
					DynPersonCenter5060New.this.loadData(1);
				}
				break;
			case 5:
				// A parse failure leaves the spread views untouched, but the section is still made
				// visible whenever spreading is enabled. isSpread "1" shows the points; any other
				// value shows the become-spreader image.
				spreadPointVo = (SpreadPersoncenterPointVo) JsonParserUtil.parseJson2Vo(callback, SpreadPersoncenterPointVo.class);
				if(spreadPointVo!=null){
					spreadUrl = spreadPointVo.getSpreadUrl();
					if ("1".equals(spreadPointVo.getIdSpread())) {
						noSpreadImage.setVisibility(GONE);
						spreadRootLayout.setVisibility(VISIBLE);
						spreadPointsText.setText(spreadPointVo.getPoints());
					}else {
						noSpreadImage.setVisibility(VISIBLE);
						spreadRootLayout.setVisibility(GONE);
					}
				}
				if("1".equals(HQCHApplication.haveSpread)){
					spreadView.setVisibility(VISIBLE);
				}
				break;
			case 6:
				if(YYGYContants.checkResult(callback, "调用失败，请重试","恭喜成为推广员")){
				 Intent intent = new Intent(context, SpreadPersonCenter.class);
				 context.startActivity(intent);
				}
				
				break;
			case 11:
				// A count above zero shows the form badge with that number; zero or an unparseable
				// value hides it; nothing happens when no type 11 row was built.
				String proFormCount = JsonParserBuy.parseNodeResult(callback, "proFormCount");
				if (newCountText!=null) {
					if (FunctionPublic.str2int(proFormCount)>0) {
						newCountText.setVisibility(View.VISIBLE);
						newTipText.setVisibility(View.VISIBLE);
						newCountText.setText(proFormCount);
					}else {
						newCountText.setVisibility(View.GONE);
						newTipText.setVisibility(View.GONE);
					}
				}
				
				break;
			}
		}
	}

	
	/**
	 * Holds the module type and fun type strings straight from the configuration. A click first
	 * requires login, otherwise it opens the login screen and stops. It then dispatches on module
	 * type and fun type, and pairs not listed below do nothing.
	 */
	class ModuleClickListener implements OnClickListener{
		
		private String  moduleType;
		private String  funType;

		public ModuleClickListener(String moduleType,String funType) {
			this.moduleType = moduleType;
			this.funType = funType;
		}
		@Override
		public void onClick(View v) {
			if (!isLoggedIn()) {
				return;
			}
			switch (FunctionPublic.str2int(moduleType)) {
			// Shopping orders: fun types 0, 1, 2, 3, 5 and 8 open the order list with status "-2",
			// "4", "1", "2", "5" and "8"; 4 opens comments, 6 the cart and 7 the view history.
			case 1:
				switch (FunctionPublic.str2int(funType)) {
				case 0:
					Intent intent = new Intent(context, BuyMyOrderList.class);
					intent.putExtra("status", "-2");
					freeActivity.getParent().startActivityForResult(intent, requestCodeModule);
					break;
				case 1:
					Intent intent1 = new Intent(context, BuyMyOrderList.class);
					intent1.putExtra("status", "4");
					freeActivity.getParent().startActivityForResult(intent1, requestCodeModule);
					break;
				case 2:
					Intent intent2 = new Intent(context, BuyMyOrderList.class);
					intent2.putExtra("status", "1");
					freeActivity.getParent().startActivityForResult(intent2, requestCodeModule);
					break;
				case 3:
					Intent intent3 = new Intent(context, BuyMyOrderList.class);
					intent3.putExtra("status", "2");
					freeActivity.getParent().startActivityForResult(intent3, requestCodeModule);
					break;
				case 4:
					Intent intent4 = new Intent(context, BuyProCommentList.class);
					freeActivity.getParent().startActivityForResult(intent4, requestCodeModule);
					break;
				case 5:
					Intent intent5 = new Intent(context, BuyMyOrderList.class);
					intent5.putExtra("status", "5");
					freeActivity.getParent().startActivityForResult(intent5, requestCodeModule);
					break;
				case 6:
					Intent intent6 = new Intent(context, BuyCarNew.class);
					freeActivity.getParent().startActivityForResult(intent6, requestCodeModule);
					break;
				case 7:
					Intent intent7 = new Intent(context, BuyViewHistory.class);
					freeActivity.getParent().startActivityForResult(intent7, requestCodeModule);
					break;
				case 8:
					Intent intent8 = new Intent(context, BuyMyOrderList.class);
					intent8.putExtra("status", "8");
					freeActivity.getParent().startActivityForResult(intent8, requestCodeModule);
					break;
				}
				break;
			case 2:
				// Virtual goods reuse the order list with isVirtual "1"; fun types 0 to 6 map to
				// status "0", "2", "1", "3", "4", "5" and "8".
				switch (FunctionPublic.str2int(funType)) {
				case 0://待发货
					Intent intentn = new Intent(context, BuyMyOrderList.class);
					intentn.putExtra("status", "0");
					intentn.putExtra("isVirtual", "1");
					freeActivity.getParent().startActivityForResult(intentn, requestCodeModule);
					break;
				case 1:
					Intent intenta = new Intent(context, BuyMyOrderList.class);
					intenta.putExtra("status", "2");
					intenta.putExtra("isVirtual", "1");
					freeActivity.getParent().startActivityForResult(intenta, requestCodeModule);
					break;
				case 2://待收货
					Intent intenty = new Intent(context, BuyMyOrderList.class);
					intenty.putExtra("status", "1");
					intenty.putExtra("isVirtual", "1");
					freeActivity.getParent().startActivityForResult(intenty, requestCodeModule);
					break;
				case 3://已发货
					Intent intent7 = new Intent(context, BuyMyOrderList.class);
					intent7.putExtra("status", "3");
					intent7.putExtra("isVirtual", "1");
					freeActivity.getParent().startActivityForResult(intent7,requestCodeModule);
					break;
				case 4://完成
					Intent intent8 = new Intent(context, BuyMyOrderList.class);
					intent8.putExtra("status", "4");
					intent8.putExtra("isVirtual", "1");
					freeActivity.getParent().startActivityForResult(intent8,requestCodeModule);
					break;
				case 5://退货
					Intent intent5 = new Intent(context, BuyMyOrderList.class);
					intent5.putExtra("status", "5");
					intent5.putExtra("isVirtual", "1");
					freeActivity.getParent().startActivityForResult(intent5,requestCodeModule);
					break;
				case 6://关闭
					Intent intent6 = new Intent(context, BuyMyOrderList.class);
					intent6.putExtra("status", "8");
					intent6.putExtra("isVirtual", "1");
					freeActivity.getParent().startActivityForResult(intent6,requestCodeModule);
					break;

				default:
					break;
				}
				break;
			case 3:
				switch (FunctionPublic.str2int(funType)) {
				case 1:
					Intent intent9 = new Intent(context, DynPaySourcePurchased.class);
					freeActivity.getParent().startActivityForResult(intent9, requestCodeModule);
					break;
				case 2:
					Intent intent10 = new Intent(context, PersionCollection.class);
					// The whole configuration object is passed to the collection screen together
					// with the "5060" marker and collection type "5".
					intent10.putExtra("centervo", personCenterVo);
					intent10.putExtra("titleName", personCenterVo.getCollectionText());
					intent10.putExtra("is5060", "5060");
					intent10.putExtra("collectionType", "5");
					freeActivity.getParent().startActivityForResult(intent10, requestCodeModule);
					break;
				default:
					break;
				}
				break;
			case 4:
				// Released info: fun type 0 opens the full list with no filter; 1 to 4 pass
				// auditStatus "0", "1", "2" and "5".
				switch (FunctionPublic.str2int(funType)) {
				case 0://信息全部
				{
					Intent intent18 = new Intent(context, InfoMyReleaseInfoList.class);
					freeActivity.getParent().startActivityForResult(intent18, requestCodeModule);
					break;
				}
				case 1://信息待审核
				{
					Intent intent17 = new Intent(context, InfoMyReleaseInfoList.class);
					intent17.putExtra("auditStatus",
							"0");
					freeActivity.getParent().startActivityForResult(intent17, requestCodeModule);
					break;
				}
				case 2://信息已审核
				{
					Intent intent16 = new Intent(context, InfoMyReleaseInfoList.class);
					intent16.putExtra("auditStatus",
							"1");
					freeActivity.getParent().startActivityForResult(intent16, requestCodeModule);
					break;
				}
				case 3://信息审核失败
				{
					Intent intent15 = new Intent(context, InfoMyReleaseInfoList.class);
					intent15.putExtra("auditStatus",
							"2");
					freeActivity.getParent().startActivityForResult(intent15, requestCodeModule);
					break;
				}
				case 4://信息已下架
				{
					Intent intent14 = new Intent(context, InfoMyReleaseInfoList.class);
					intent14.putExtra("auditStatus",
							"5");
					freeActivity.getParent().startActivityForResult(intent14, requestCodeModule);
					break;
				}
				default:
					break;
				}
				break;
			case 5:
				// Hotel orders: fun types 0 to 5 pass type "-2", "-1", "0", "1", "6" and "7".
				switch (FunctionPublic.str2int(funType)) {
				case 0://酒店
				{
					Intent intent11 = new Intent(context, HotelOrderList.class);
					intent11.putExtra("type", "-2");
					freeActivity.getParent().startActivityForResult(intent11, requestCodeModule);
					break;
				}
				case 1://酒店帮助
				{
					Intent intent12 = new Intent(context, HotelOrderList.class);
					intent12.putExtra("type", "-1");
					freeActivity.getParent().startActivityForResult(intent12, requestCodeModule);
					break;
				}
				case 2://酒店待支付
				{
					Intent intent13 = new Intent(context, HotelOrderList.class);
					intent13.putExtra("type", "0");
					freeActivity.getParent().startActivityForResult(intent13, requestCodeModule);
					break;
				}
				case 3://酒店已经支付
				{
					Intent intent14 = new Intent(context, HotelOrderList.class);
					intent14.putExtra("type", "1");
					freeActivity.getParent().startActivityForResult(intent14, requestCodeModule);
					break;
				}
				case 4://酒店退款
				{
					Intent intent15 = new Intent(context, HotelOrderList.class);
					intent15.putExtra("type", "6");
					freeActivity.getParent().startActivityForResult(intent15, requestCodeModule);
					break;
				}
				case 5://酒店成功
				{
					Intent intent16 = new Intent(context, HotelOrderList.class);
					intent16.putExtra("type", "7");
					freeActivity.getParent().startActivityForResult(intent16, requestCodeModule);
					break;
				}
				default:
					break;
				}
				break;
			case 6://生活服务
				// Live-service orders: fun type 0 passes type "0" only, while 1 to 4 pass type
				// "1", "6", "3" and "5" plus isShow "1".
				switch (FunctionPublic.str2int(funType)) {
				case 0://生活服务全部
				{
					Intent intent11 = new Intent(context, LiveServiceOrderList.class);
					intent11.putExtra("type", "0");
					freeActivity.getParent().startActivityForResult(intent11, requestCodeModule);
					break;
				}
				case 1://生活服务待支付
				{
					Intent intent12 = new Intent(context, LiveServiceOrderList.class);
					intent12.putExtra("type", "1");
					intent12.putExtra("isShow", "1");
					freeActivity.getParent().startActivityForResult(intent12, requestCodeModule);
					break;
				}
				case 2://生活服务待服务
				{
					Intent intent13 = new Intent(context, LiveServiceOrderList.class);
					intent13.putExtra("type", "6");
					intent13.putExtra("isShow", "1");
					freeActivity.getParent().startActivityForResult(intent13, requestCodeModule);
					break;
				}
				case 3://生活服务已支付
				{
					Intent intent14 = new Intent(context, LiveServiceOrderList.class);
					intent14.putExtra("type", "3");
					intent14.putExtra("isShow", "1");
					freeActivity.getParent().startActivityForResult(intent14, requestCodeModule);
					break;
				}
				case 4://生活服务退款
				{
					Intent intent15 = new Intent(context, LiveServiceOrderList.class);
					intent15.putExtra("type", "5");
					intent15.putExtra("isShow", "1");
					freeActivity.getParent().startActivityForResult(intent15, requestCodeModule);
					break;
				}
				default:
					break;
				}
				break;
			case 7:
				switch (FunctionPublic.str2int(funType)) {
				case 1:
					Intent topic = new Intent(context, TMytopicAndComment.class);
					freeActivity.getParent().startActivityForResult(topic, requestCodeModule);
					break;
				case 2:
					Intent topic1 = new Intent(context, TMyHistory.class);
					freeActivity.getParent().startActivityForResult(topic1, requestCodeModule);
					break;
				case 3:
					Intent topic2 = new Intent(context, TMyCollection.class);
					freeActivity.getParent().startActivityForResult(topic2, requestCodeModule);
					break;
				case 4:
					// Opening messages stores the current time as the user's last read time, so
					// the next VIP request sends it and the message badge count can drop.
					lastReadTime = PublicUtil.getFormatTime();
					personInfo.updateLastMsgTime(personInfo.getUserId(), lastReadTime);
					Intent topic3 = new Intent(context, TMsg.class);
					freeActivity.getParent().startActivityForResult(topic3, requestCodeModule);
					break;
				default:
					break;
				}
				break;
			case 8:
				// Takeaway orders: fun types 0 and 3 both send type "0", 1 sends "-1" and 2 sends
				// "1".
				switch (FunctionPublic.str2int(funType)) {
					case 0:
					{
						Intent intentTake1 = new Intent(context, TakeawayOrderList.class);
						intentTake1.putExtra("type", "0");
						freeActivity.getParent().startActivityForResult(intentTake1, requestCodeModule);
						break;
					}
					case 1:
					{
						Intent intentTake1 = new Intent(context, TakeawayOrderList.class);
						intentTake1.putExtra("type", "-1");
						freeActivity.getParent().startActivityForResult(intentTake1, requestCodeModule);
						break;
					}
					case 2:
					{
						Intent intentTake1 = new Intent(context, TakeawayOrderList.class);
						intentTake1.putExtra("type", "1");
						freeActivity.getParent().startActivityForResult(intentTake1, requestCodeModule);
						break;
					}
					case 3:
					{
						Intent intentTake1 = new Intent(context, TakeawayOrderList.class);
						intentTake1.putExtra("type", "0");
						freeActivity.getParent().startActivityForResult(intentTake1, requestCodeModule);
						break;
					}

				}
				break;
			case 9://收藏中心
					// The collection center passes the "5070" marker, unlike the "5060" used by
					// module type 3's collection entry, and sets no collection type.
					Intent infocollect = new Intent(context, PersionCollection.class);
					infocollect.putExtra("centervo", personCenterVo);
					infocollect.putExtra("is5060", "5070");
					infocollect.putExtra("titleName", personCenterVo.getCollectionText());
					freeActivity.getParent().startActivityForResult(infocollect, requestCodeModule);
				break;
			case 10://收货地址
					Intent addresslist = new Intent(context, BuyAddressList.class);
					addresslist.putExtra("isSamecity", personCenterVo.getIsSameCityAddress());
					addresslist.putExtra("isShop", personCenterVo.getIsShopAddress());
					addresslist.putExtra("shopAddressName", personCenterVo.getShopAddressText());
					addresslist.putExtra("sameCityAddressName", personCenterVo.getSameCityAddressText());
					addresslist.putExtra("isNewPersonCenter", "1");
					freeActivity.getParent().startActivityForResult(addresslist, requestCodeModule);
				break;
			case 11://信息表单
					// The form list is started without a result, so returning from it causes no
					// reload through onActivityResult.
					Intent newform = new Intent(context, FormList.class);
					context.startActivity(newform);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		//注销广播
        if(loginReceiver!=null){
        	// Must run once per registration; unregistering a receiver that is not registered
        	// throws IllegalArgumentException.
        	context.unregisterReceiver(loginReceiver);
        }		
	}

	@Override
	public boolean isOnMethod() {
		return true;
	}

	@Override
	public boolean isCache() {
		return false;
	}

	@Override
	public void init() {
	}

	@Override
	public void initData() {

		// No data is fetched here; it only reports load success (code 2) to the listener if one
		// was set, and onResume and onRefresh do the actual loading.
		if (loadEndListener!=null) {
			loadEndListener.onLoadSuccess(2);
		}

	}

	@Override
	public void onRefresh() {
		// Same work as the swipe listener: VIP data and spread points, only for a logged-in user.
		if(personInfo.getUserId() != null){
			loadData(1);
			requestSpreadPoint(5);
		}
	}



	@Override
	public void onPause() {

	}

	@Override
	public void setLoadendListener(ILoadDataEndListener listener) {
		loadEndListener = listener;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println(">>>requestcode>>>"+requestCode+" >>>resultCode>>>"+resultCode);
		// Every returning screen refreshes the spread section first, whatever its request code.
		requestSpreadPoint(5);
		// A login result code of 1 reloads VIP data and redraws the user area; other login results
		// change nothing.
		if (requestCode == requestCodeLogin) {
			if (resultCode == 1) {
				loadData(1);
				refreshUserInfo();
			}
		}else if(requestCode == requestCodeInfo){
			refreshUserInfo();
			if (resultCode == -1) {
				for (int i = 0;i < numberViews.size();i++) {
					numberViews.get(i).setVisibility(INVISIBLE);
				}
			}
		}else if(requestCode == requestCodeModule){
			// Module screens reload VIP data on return so badge counts reflect changes made there.
			if(personInfo.getUserId() != null){
				loadData(1);
			}
		}
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only the login action, so this check matches every delivery
            // unless other actions are added to the filter.
            if (intent.getAction().equals("cn.cyrenia.ckj11128009.login")) {
				loadData(1);
				refreshUserInfo();
            }
        }
    }

	@Override
	public void onResume() {
		// Each resume reloads VIP data when logged in and always redraws the user area, so a
		// logout elsewhere is reflected.
		if(personInfo.getUserId() != null){
			loadData(1);
		}
		refreshUserInfo();

	}
	
	@Override
	public void onClick(View v) {
		// Routes clicks from the header, counter, wallet and spread views by view id; module cells
		// use ModuleClickListener instead.
		switch (v.getId()) {
		case R.id.person_center_setting:
			Intent setting = new Intent(context, SetInfo.class);
			freeActivity.getParent().startActivityForResult(setting,requestCodeInfo);
			break;
			
		case R.id.person_center_ll_info_unlogin:
			Intent loginIntent = new Intent(context, YYGYContants.getLoginClass());
			// Login is started on freeActivity itself, not its parent, with requestCodeLogin.
			freeActivity.startActivityForResult(loginIntent,requestCodeLogin);
			break;
		case R.id.person_center_spread_ll_points://点击我的积分
			Intent myspread = new Intent(context, SpreadPersonCenter.class);
			// The spread center uses requestCodeInfo, so coming back from it also redraws the user
			// area.
			freeActivity.getParent().startActivityForResult(myspread, requestCodeInfo);
			break;
		case R.id.person_center_spread_ll_gift:
			// The gift entry needs a spread reply with non-empty spread text, otherwise a toast is
			// shown. The URL is decoded as UTF-8 before being passed, and the title falls back to
			// a fixed default when the configuration has none.
			if(this.spreadPointVo!=null){
				if(StringUtil.isNull(spreadPointVo.getSpreadTxt())){
					Toast.makeText(context, "未设置相关活动", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					Intent url_intent = new Intent(context, SpreadWebView.class);
					if(Main.clientBaseVo!=null&&StringUtil.isNotNull(Main.clientBaseVo.getSpreadGift())){
						url_intent.putExtra("title", Main.clientBaseVo.getSpreadGift());
					}else{
						url_intent.putExtra("title", "我要推广");
					}					
					url_intent.putExtra("url", java.net.URLDecoder.decode(spreadPointVo.getSpreadUrl(),"utf-8"));
					context.startActivity(url_intent);
				} catch (UnsupportedEncodingException e) {
					Toast.makeText(context, "活动错误", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			break;
		case R.id.person_center_spread_iv_nospread:
			if(isLoggedIn()){
				// Requires login; the reply is handled as what 6.
				requestBecomeSpread(6);//申请成为推广员
			}
			break;
		case R.id.person_center_login_iv_head:
		case R.id.person_center_login_iv_head_left:
			if (!isLoggedIn()) {
				break;
			}
			Intent intent = new Intent(context, PersonInfo.class);
			freeActivity.getParent().startActivityForResult(intent, requestCodeInfo);
			break;
		case R.id.person_center_service:
			if (!isLoggedIn()) {
				break;
			}
			Intent service = new Intent(context, XfMsgCenter.class);
			context.startActivity(service);
			break;
		case R.id.person_center_ll_signin:
			if (!isLoggedIn()) {
				break;
			}
			// A sign-in is skipped only when the last VIP reply says already signed; if no reply
			// has arrived yet the request is sent.
			if (vipLevel != null&&vipLevel.getSignedStatus() == 1) {
				return;
			}
			signIn(4);
			break;
		case R.id.person_center_ll_points:
			if (!isLoggedIn()) {
				break;
			}
			Intent vip = new Intent(context, VipLevelDetailWebView.class);
			context.startActivity(vip);
			break;
		case R.id.person_center_ll_coins:
			if (!isLoggedIn()) {
				break;
			}
			Intent coin = new Intent(context, VipLevelDetailWebView.class);
			coin.putExtra("coins", "1");
			context.startActivity(coin);
			break;
		case R.id.person_center_ll_cards:
			if (!isLoggedIn()) {
				break;
			}
			Intent card = new Intent(context, BuyVipCard.class);
			context.startActivity(card);
			break;
		case R.id.person_center_ll_coupons:
			if (!isLoggedIn()) {
				break;
			}
			Intent coupon = new Intent(context, BuyCouponCard.class);
			context.startActivity(coupon);
			break;
		case R.id.person_center_wallet_ll_root:
			if (!isLoggedIn()) {
				break;
			}
			Intent wallletIntent = new Intent(context, WalletPayMainAct.class);
			// The wallet block becomes visible only through updateVipCard with a non-null reply,
			// and that reply is always vipLevel, so vipLevel is set whenever this click can
			// happen.
			wallletIntent.putExtra("title", vipLevel.getWalletText());
			freeActivity.getParent().startActivityForResult(wallletIntent, requestCodeWallet);
		break;
		case R.id.person_center_wallet_rel_showmoney:
			// Toggles the stored flag: 1 becomes 0 and masks the amount, any other value becomes 1
			// and shows the price; the flag is persisted so updateVipCard applies it on the next
			// reply.
			if(personInfo.getWalletMoneyShow() == 1){//显示
				personInfo.updateWalletMoneyShow(0);
				walletMoneyText.setText("***");
				walletEyeView.setBackgroundResource(R.drawable.dyn_eye);
			}else{//不显示
				personInfo.updateWalletMoneyShow(1);
				walletMoneyText.setText(YYGYContants.moneyFlag+vipLevel.getWalletPrice());
				walletEyeView.setBackgroundResource(R.drawable.dyn_eye2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Has a side effect: when no user id is stored it opens the login screen with requestCodeLogin
	 * and returns false, so callers must stop on false.
	 */
	private boolean isLoggedIn() {
		if (personInfo.getUserId()==null) {
			Intent loginIntent = new Intent(context, YYGYContants.getLoginClass());
			freeActivity.startActivityForResult(loginIntent,requestCodeLogin);
			return false;
		}
		return true;
	}


	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// changedView may be this view or an ancestor; each time the panel becomes visible the
		// spread points are requested again.
		if(visibility == View.VISIBLE){
			requestSpreadPoint(5);
		}
	}
}
