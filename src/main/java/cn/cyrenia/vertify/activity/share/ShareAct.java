/*
 * Presents a share sheet that reads the content, target URL and flags from the launching intent,
 * shows one of two button layouts, and sends each tap to a Qzone, QQ, Weibo, WeChat, clipboard,
 * blacklist or report path. Each share button gets a click listener only when its platform key in
 * Main.clientBaseVo is non-empty. Otherwise it shows a greyed drawable and ignores taps. Network
 * calls go through WebServicePool with a request code that ResultHandler switches on: 1 for share
 * statistics, 2 for the mini-app page path and 3 for blacklisting. Weibo results return through
 * onNewIntent and onResponse, and the report screen returns through onActivityResult with request
 * code 8.
 */
package cn.cyrenia.vertify.activity.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.ClipboardManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.imge.ImgUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.free.MiniAppVo;
import cn.cyrenia.mcd.weibo.QzoneShareUtil;
import cn.cyrenia.mcd.weibo.SinaShareUtil;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.tieba.TEdit;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.HashMap;
import java.util.Map;

/***
 * 分享列表页
 */
public class ShareAct extends AppBaseAct implements View.OnClickListener,IWeiboHandler.Response{
	/**
	 * Points at this activity; startExitAnimation uses it to load the exit animation resource.
	 */
	private Context context = this;
	private Button btnSms, btnQzone, btnWeixinFriendCircle, btnWeixinFriend;
	private Button btnCopy;
	private Button btnMiniApp;
	private Button btnSina;
	private Button btnWeixinFriend2;
	private Button btnSms2;
	private Button btnCopy2;
	private Button btnBlacklist;
	private Button btnReport;
	private TextView tvWeixinFriendCircle,tvWeixinFriend,tvSina,tvSms;
	private TextView tvCopy,tvQzone,tvBlacklist,tvReport;
	private LinearLayout llSms, llQzone, llWeixinFriendCircle, llWeixinFriend;
	private LinearLayout llCopy;
	private LinearLayout llMiniApp;
	private LinearLayout llSms2;
	private LinearLayout llWeixinFriend2;
	private LinearLayout llCopy2;
	private LinearLayout llBlacklist;
	private LinearLayout llReport;
	private LinearLayout llSina;
	private TextView tvCancel;
	private TextView tvCancel2;
	private LinearLayout llTitle, llRoot;
	private View viewEmpty;
	private LinearLayout llReportRoot;
	private Bundle bundle;
	private String shareContent;
	private String targetUrl;
	private String shareIcon;
	private String summary;
	private RelativeLayout relThree;
	private LinearLayout relSix;
	private String isSpread; // 1时显示三个按钮的布局
	private String haveMiniApp; // 是否可分享小程序
	/**
	 * Not fixed after onCreate: the Qzone and moments handlers set it to "1" when a poster exists,
	 * and both WeChat friend handlers set it to "0".
	 */
	private String isSharePic; // 1：分享图片
	/**
	 * Copied to the clipboard instead of content plus URL whenever isSharePic is "1".
	 */
	private String copyTxt;

	/**
	 * Receives the replies for all three request codes; it is created in initViews, so it must
	 * exist before any button can trigger a request.
	 */
	private ResultHandler resultHandler;
	/**
	 * Kept in a field because onActivityResult and onNewIntent need it for the SSO callback and
	 * the share response; it stays null until the Weibo button is tapped.
	 */
	private SinaShareUtil sinaShareUtil;
	private QzoneShareUtil qzoneShareUtil;

	/**
	 * The "" default is replaced in onCreate by the extra, which may be null. It gates the
	 * report/blacklist row (only "2" shows it), the statistics call and the mini-app lookup.
	 */
	private String shareType="";// 分享类型
	private String shareId="";// 分享对象ID
	private String miniAppUrl;//小程序分享路径
	private String miniAppIcon;//小程序分享图标
	private String miniAppType;//小程序分享类型
	/**
	 * Must be set, by requestMiniAppParam or by ResultHandler case 2, before shareToWeixin is
	 * called with isMiniApp true, because that path reads it.
	 */
	private String miniAppPageUrl; //小程序查询分享页面路径

	/**
	 * When non-empty, the Qzone and moments handlers replace targetUrl with it and switch to image
	 * sharing, and the Weibo handler refuses to share.
	 */
	private String shareGroupBuyPic; // 分享海报图片路径
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareact);
		// On API levels above 9 this lifts every StrictMode thread-policy check for the current
		// thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		Intent it = getIntent();
		// The launching intent must carry extras, because bundle is dereferenced at once; a
		// missing string extra just leaves its field null.
		bundle = it.getExtras();
		shareContent = bundle.getString("content");
		targetUrl = bundle.getString("targetUrl");
		shareType = bundle.getString("shareType");
		shareId = bundle.getString("id");
		miniAppUrl = bundle.getString("miniAppUrl");
		miniAppIcon = bundle.getString("miniAppIcon");
		miniAppType = bundle.getString("miniAppType");
		// These flags read the same extras through getStringExtra; a missing flag stays null and
		// fails every "1".equals check.
		isSpread = it.getStringExtra("isSpread");
		haveMiniApp = it.getStringExtra("haveMiniApp");
		isSharePic = it.getStringExtra("isSharePic");
		copyTxt = it.getStringExtra("copyTxt");
		shareGroupBuyPic = it.getStringExtra("shareGroupBuyPic");
		// Runs after all fields are read, because initViews branches on shareType and isSpread.
		initViews();

	}
	/****
	 * 初始化各个控件
	 */
	private void initViews() {
		relThree = (RelativeLayout) findViewById(R.id.shareact_rel_three);
		relSix = (LinearLayout) findViewById(R.id.shareact_rel_six);
		btnSina = (Button) findViewById(R.id.shareact_btn_sina);
		btnCopy = (Button) findViewById(R.id.shareact_btn_copy);
		btnQzone = (Button) findViewById(R.id.shareact_btn_qzone);
		btnWeixinFriendCircle = (Button) findViewById(R.id.shareact_btn_weixinfriendcircle);
		btnWeixinFriend = (Button) findViewById(R.id.shareact_btn_weixinfriend);
		btnSms = (Button) findViewById(R.id.shareact_btn_sms);
		tvCancel = (TextView) findViewById(R.id.shareact_tv_cancel);
		viewEmpty = findViewById(R.id.shareact_view_empty);

		llSina = (LinearLayout) findViewById(R.id.shareact_ll_sina);
		llCopy = (LinearLayout) findViewById(R.id.shareact_ll_copy);
		llQzone = (LinearLayout) findViewById(R.id.shareact_ll_qzone);
		llWeixinFriend = (LinearLayout) findViewById(R.id.shareact_ll_weixinfriend);
		llSms = (LinearLayout) findViewById(R.id.shareact_ll_sms);
		llWeixinFriendCircle = (LinearLayout) findViewById(R.id.shareact_ll_weixinfriendcircle);
		llTitle = (LinearLayout) findViewById(R.id.shareact_ll_title);
		llRoot = (LinearLayout) findViewById(R.id.shareact_ll_root);
		llMiniApp = (LinearLayout) findViewById(R.id.shareact_ll_miniapp);

		llWeixinFriend2 = (LinearLayout) findViewById(R.id.shareact_ll_weixinfriend2);
		llSms2 = (LinearLayout) findViewById(R.id.shareact_ll_sms2);
		llCopy2 = (LinearLayout) findViewById(R.id.shareact_ll_copy2);
		tvCancel2 = (TextView) findViewById(R.id.shareact_tv_cancel2);

		btnSms2 = (Button) findViewById(R.id.shareact_btn_sms2);
		btnWeixinFriend2 = (Button) findViewById(R.id.shareact_btn_weixinfriend2);
		btnCopy2 = (Button) findViewById(R.id.shareact_btn_copy2);
		btnMiniApp = (Button) findViewById(R.id.shareact_btn_miniapp);

		tvWeixinFriend = (TextView) findViewById(R.id.shareact_tv_weixinfriend);
		tvWeixinFriendCircle = (TextView) findViewById(R.id.shareact_tv_weixinfriendcircle);
		tvSms = (TextView) findViewById(R.id.shareact_tv_sms);
		tvQzone = (TextView) findViewById(R.id.shareact_tv_qzone);
		tvSina = (TextView) findViewById(R.id.shareact_tv_sina);
		tvCopy = (TextView) findViewById(R.id.shareact_tv_copy);

		llReportRoot = (LinearLayout) findViewById(R.id.shareact_ll_report_root);
		llReport = (LinearLayout) findViewById(R.id.shareact_ll_report);
		llBlacklist = (LinearLayout) findViewById(R.id.shareact_ll_blacklist);
		btnReport = (Button) findViewById(R.id.shareact_btn_report);
		btnBlacklist = (Button) findViewById(R.id.shareact_btn_blacklist);
		tvReport = (TextView) findViewById(R.id.shareact_tv_report);
		tvBlacklist = (TextView) findViewById(R.id.shareact_tv_blacklist);

		// shareType为2时显示拉黑和举报按钮
		if(shareType != null && "2".equals(shareType)){
			// Only shareType "2" shows the blacklist and report row; null or any other value hides
			// it.
			llReportRoot.setVisibility(View.VISIBLE);
		}else{
			llReportRoot.setVisibility(View.GONE);
		}

		ButtonColorFilter.setButtonFocusChanged(btnSina);
		ButtonColorFilter.setButtonFocusChanged(btnCopy);
		ButtonColorFilter.setButtonFocusChanged(btnQzone);
		ButtonColorFilter.setButtonFocusChanged(btnWeixinFriendCircle);
		ButtonColorFilter.setButtonFocusChanged(btnWeixinFriend);
		ButtonColorFilter.setButtonFocusChanged(btnSms);
		ButtonColorFilter.setButtonFocusChanged(tvCancel);

		ButtonColorFilter.setButtonFocusChanged(btnMiniApp);
		ButtonColorFilter.setButtonFocusChanged(tvCancel2);
		ButtonColorFilter.setButtonFocusChanged(btnSms2);
		ButtonColorFilter.setButtonFocusChanged(btnWeixinFriend2);
		ButtonColorFilter.setButtonFocusChanged(btnCopy2);
		ButtonColorFilter.setButtonFocusChanged(btnBlacklist);
		ButtonColorFilter.setButtonFocusChanged(btnReport);
		// These listeners are attached whatever the configuration. Share-button listeners are
		// added later in initShareButtons, and only for configured platforms.
		btnBlacklist.setOnClickListener(this);
		btnReport.setOnClickListener(this);
		btnCopy.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		// A tap on the root plays the exit animation instead of closing at once.
		llRoot.setOnClickListener(this);

		btnCopy2.setOnClickListener(this);
		tvCancel2.setOnClickListener(this);
		// Built on the UI thread, so request replies are handled on the main looper.
		resultHandler = new ResultHandler();

		// "1" shows the relThree container and hides relSix; any other value, including null, does
		// the reverse.
		if ("1".equals(isSpread)) {
			relSix.setVisibility(View.GONE);
			relThree.setVisibility(View.VISIBLE);
		} else {
			relSix.setVisibility(View.VISIBLE);
			relThree.setVisibility(View.GONE);
		}
		llMiniApp.setVisibility(View.GONE);// 隐藏微信的小程序
		viewEmpty.setVisibility(View.GONE);
		
		//若是繁体版本的，把文字转换一下
		if("1".equals(HQCHApplication.isTraditional)){
			FunctionPublic.convertToFantiWithTextView(tvWeixinFriend);
			FunctionPublic.convertToFantiWithTextView(tvWeixinFriendCircle);
			FunctionPublic.convertToFantiWithTextView(tvSms);
			FunctionPublic.convertToFantiWithTextView(tvQzone);
			FunctionPublic.convertToFantiWithTextView(tvSina);
			FunctionPublic.convertToFantiWithTextView(tvCopy);
			FunctionPublic.convertToFantiWithTextView(tvBlacklist);
			FunctionPublic.convertToFantiWithTextView(tvReport);
			
			//繁体版使用澳门版复制按钮背景图片
			btnCopy.setBackgroundResource(R.drawable.share_copy_macau);
		}

		// Called last, since it dereferences the buttons looked up above.
		initShareButtons();
	}

	/**
	 * 验证分享内容
	 * 
	 * @return
	 */
	private boolean checkShareContent() {
		// Both shareContent and targetUrl must be non-empty. The check also sets shareIcon and
		// summary, so every share path calls it before using them.
		if (!StringUtil.isNotNull(shareContent) || !StringUtil.isNotNull(targetUrl)) {
			initToast(R.string.sharecontent_null, 0);
			return false;
		} else {
			// Every share sends the application icon, and summary is always the empty string.
			shareIcon = HQCHApplication.APP_ICON;
			summary = "";
			return true;
		}
	}

	private void initShareButtons() {
		// btnSms and btnSms2 act as QQ buttons and are wired only when the Qzone app ID exists,
		// since the QQ share uses that ID too.
		if (StringUtil.isNotNull(Main.clientBaseVo.getQzoneAppID())) {// qq空间
			btnQzone.setBackgroundResource(R.drawable.share_qzone);
			btnQzone.setOnClickListener(this);

			btnSms.setBackgroundResource(R.drawable.share_qq);
			btnSms.setOnClickListener(this);
			btnSms2.setBackgroundResource(R.drawable.share_qq);
			btnSms2.setOnClickListener(this);

			// The Macao icons replace only btnSms and btnQzone; btnSms2 keeps the standard QQ
			// drawable.
			if("1".equals(HQCHApplication.isMacao)){//澳门版图标
				btnSms.setBackgroundResource(R.drawable.share_qq_macau);
				btnQzone.setBackgroundResource(R.drawable.share_qzone_macau);
			}
		} else {
			btnQzone.setBackgroundResource(R.drawable.share_qzone_n);
			btnSms.setBackgroundResource(R.drawable.share_qq_n);
			btnSms2.setBackgroundResource(R.drawable.share_qq_n);
		}

		if (StringUtil.isNotNull(Main.clientBaseVo.getSinaAppKey())) {
			btnSina.setBackgroundResource(R.drawable.share_weibo);
			btnSina.setOnClickListener(this);
			if("1".equals(HQCHApplication.isMacao)){//澳门版微博图标
				btnSina.setBackgroundResource(R.drawable.share_sina_macau);
			}
		} else {
			btnSina.setBackgroundResource(R.drawable.share_weibo_n);
		}

		if (StringUtil.isNotNull(Main.clientBaseVo.getWeixinAppID())) {// 微信
			btnWeixinFriendCircle.setBackgroundResource(R.drawable.share_weixin_c);
			btnWeixinFriend.setBackgroundResource(R.drawable.share_weixin_f);
			btnWeixinFriend2.setBackgroundResource(R.drawable.share_weixin_f);
			btnWeixinFriend2.setOnClickListener(this);
			btnWeixinFriendCircle.setOnClickListener(this);
			btnWeixinFriend.setOnClickListener(this);
			//澳门版微信分享的图标
			if("1".equals(HQCHApplication.isMacao)){
				btnWeixinFriendCircle.setBackgroundResource(R.drawable.share_weixin_c_macau);
				btnWeixinFriend.setBackgroundResource(R.drawable.share_weixin_f_macau);
			}
		} else {
			btnWeixinFriendCircle.setBackgroundResource(R.drawable.share_weixin_c_n);
			btnWeixinFriend.setBackgroundResource(R.drawable.share_weixin_f_n);
			btnWeixinFriend2.setBackgroundResource(R.drawable.share_weixin_f_n);
		} 
 
		// The mini-app button gets its listener without a configuration check, but its row is
		// hidden in initViews.
		btnMiniApp.setBackgroundResource(R.drawable.mini_app_click);
		btnMiniApp.setOnClickListener(this);

	}

	/**
	 * Delays of 0, 50, 100 and 150 ms stagger the exit. The page closes when an animation with
	 * offset exactly 100 ends, so llSina, llCopy and llCopy2 drive the close, and a change to 100
	 * here changes when the page finishes.
	 */
	private void playExitAnimations() {
		startExitAnimation(llWeixinFriend, 0);
		startExitAnimation(llWeixinFriendCircle, 50);
		startExitAnimation(llSina, 100);

		startExitAnimation(llQzone, 0);
		startExitAnimation(llSms, 50);
		startExitAnimation(llCopy, 100);
		startExitAnimation(tvCancel, 0);
		startExitAnimation(llTitle, 0);

		startExitAnimation(llMiniApp, 150);

		startExitAnimation(tvCancel2, 0);
		startExitAnimation(llWeixinFriend2, 0);
		startExitAnimation(llSms2, 50);
		startExitAnimation(llCopy2, 100);
	}

	private void startExitAnimation(View v, int delay) {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
		anim.setStartOffset(delay);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 偏移为100的动画结束时关闭页面
				if (animation.getStartOffset() == 100) {
					finish();
					// Called after finish so a fade replaces the default closing transition.
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

				}
			}
		});
		// setAnimation then start runs the animation on the view's next draw, and its start offset
		// holds back the first frame.
		v.setAnimation(anim);
		anim.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.shareact_btn_qzone:// qq空间
			// With a poster, targetUrl is overwritten for the rest of this activity's life and the
			// share becomes an image share, so checkShareContent then validates the poster path.
			if (StringUtil.isNotNull(shareGroupBuyPic)) { // 有海报图片时分享图片
				isSharePic = "1"; // 分享图片
				targetUrl = shareGroupBuyPic;
				initToast("\u6b63\u5728\u5bfc\u51fa\u6d77\u62a5\uff0c\u8bf7\u7a0d\u7b49");
			}

			if (checkShareContent()) {
				qzoneShareUtil = new QzoneShareUtil(this, Main.clientBaseVo.getQzoneAppID());
				qzoneShareUtil.sharToQzone(shareContent, summary, targetUrl, shareIcon, isSharePic);
				// Request code 1 sends the reply to ResultHandler case 1.
				reportSharePoint(1);
				finish();
			}

			break;
		case R.id.shareact_btn_sina:
			// Weibo is refused when a poster exists, and the handler returns before any content
			// check.
			if (StringUtil.isNotNull(shareGroupBuyPic)) {
				initToast("\u4e0d\u652f\u6301\u5206\u4eab\u81f3\u5fae\u535a");
				return;
			}

			// Unlike the other share paths this one does not finish, because onNewIntent and
			// onResponse need the activity alive to get the Weibo result.
			if (checkShareContent()) {
				sinaShareUtil = new SinaShareUtil(this, Main.clientBaseVo.getSinaAppKey());
				// Content and URL are joined with no separator: "Look" and "u" give "Looku".
				sinaShareUtil.release4Sina(shareContent + targetUrl, shareIcon, targetUrl, isSharePic);
				reportSharePoint(1);
			}
			break;
		case R.id.shareact_btn_sms: // QQ
		case R.id.shareact_btn_sms2: // QQ
			if (checkShareContent()) {
				// Without the QQ client a toast is shown and the page stays open.
				if (PublicUtil.isQQClientAvailable(this)) {
					qzoneShareUtil = new QzoneShareUtil(this, Main.clientBaseVo.getQzoneAppID());
					qzoneShareUtil.shareToQQ(shareContent, summary, targetUrl, shareIcon, isSharePic);
					reportSharePoint(1);
					finish();
				} else {
					initToast("\u8bf7\u5b89\u88c5QQ", 0);
				}
				
			}
			break;
		case R.id.shareact_btn_weixinfriend2: // 微信好友2
			// With a poster, friend shares are forced to a link card ("0"), while the moments
			// button below shares the poster image.
			if (StringUtil.isNotNull(shareGroupBuyPic)) {
				isSharePic = "0";
			}
			if (checkShareContent()) {
				shareToWeixin(false,false);
			}
			break;
		case R.id.shareact_btn_weixinfriend: // 微信好友
			if (StringUtil.isNotNull(shareGroupBuyPic)) {
				isSharePic = "0";
			}
			
			if (checkShareContent()) {
				// The mini-app route needs the app-wide haveMiniApp flag "1" and a miniAppId; a
				// statistics point is reported only in the plain else branch.
				if ("1".equals(HQCHApplication.haveMiniApp) && StringUtil.isNotNull(HQCHApplication.miniAppId)) {
					if("1".equals(isSharePic)){//若是分享图片，直接分享
						shareToWeixin(false,false);
					}else{
						// 分享小程序，先调接口获取页面路径
						requestMiniAppParam(2);
					}
				} else {
					shareToWeixin(false,false);
					reportSharePoint(1);
				}
			}

			break;
		case R.id.shareact_btn_weixinfriendcircle:// 微信朋友圈
			if (StringUtil.isNotNull(shareGroupBuyPic)) {
				isSharePic = "1"; // 分享图片
				targetUrl = shareGroupBuyPic;
				initToast("\u6b63\u5728\u5bfc\u51fa\u6d77\u62a5\uff0c\u8bf7\u7a0d\u7b49");
			}

			if (checkShareContent()) {
				shareToWeixin(true,false);
				reportSharePoint(1);
			}
			break;
		case R.id.shareact_btn_blacklist:// 拉黑

			// Confirming blacklists only when logged in with a user id and a non-empty shareId;
			// otherwise the dialog closes and the page stays open. Declining closes the page.
			new DialogTwoBtn.Builder(this).setTitle("\u62c9\u9ed1\u63d0\u9192").setMessage("\u62c9\u9ed1\u540e\u5c06\u4e0d\u518d\u770b\u5230\u8be5\u5185\u5bb9").setPositiveButton("\u7acb\u5373\u62c9\u9ed1", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					if (isLogin()) {
						if (getInfo().getUserId() != null && StringUtil.isNotNull(shareId)) {
							blacklistUser(3);
						}
					}
				}
			}).setNegativeButton("\u6682\u4e0d\u62c9\u9ed1", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).create().show();
			break;
		case R.id.shareact_btn_report: // 举报
			{
			// Opens the report editor for the shared item, passing shareId and shareContent as its
			// message id and title, with request code 8.
			Intent intent = new Intent(this, TEdit.class);
			intent.putExtra("operateType", TEdit.OPERATE_TYPE_REPORT);
			intent.putExtra("isMsgReport", TEdit.REPORT_TYPE_MSG);
			intent.putExtra("msgId", shareId);
			intent.putExtra("msgTitle", shareContent);
			startActivityForResult(intent, 8);
			finish();
			break;
		}
		case R.id.shareact_ll_root:
			playExitAnimations();
			break;
		case R.id.shareact_tv_cancel:
		case R.id.shareact_tv_cancel2:
			finish();
			break;
		case R.id.shareact_btn_copy:
		case R.id.shareact_btn_copy2:
			if (checkShareContent()) {
				// Uses the text-only android.text.ClipboardManager interface, cast from the
				// clipboard service.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Image shares copy copyTxt; otherwise the copied text is content plus URL with no
				// separator.
				if ("1".equals(isSharePic)) {
					cmb.setText(copyTxt);// 若是分享图片的需要特殊处理
				} else {
					cmb.setText(shareContent + targetUrl);
				}
				initToast("\u94fe\u63a5\u5df2\u590d\u5236", 0);
				finish();
			}
			break;
		case R.id.shareact_btn_miniapp: // 小程序分享
			if (checkShareContent()) {
				// An empty miniAppId only shows a toast; the request below is still made.
				if (StringUtil.isNull(HQCHApplication.miniAppId)) {
					initToast(R.string.sharecontent_null, 0);
				}
				requestMiniAppParam(2);

			}

			break;
		default:
			break;
		}
	}

	/**
	 * 分享的统计接口
	 * 
	 * @param requestWhat
	 */
	private void reportSharePoint(int requestWhat) {
		// Sends nothing unless getInfo() gives a non-null user id and shareType is non-empty; the
		// reply comes back under the given request code.
		if (getInfo().getUserId() != null && StringUtil.isNotNull(shareType)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appId", HQCHApplication.CLIENT_FLAG);
			params.put("memberId", getInfo().getUserId());
			params.put("shareType", shareType);
			params.put("id", shareId);

			WebServicePool webServicePool = new WebServicePool(requestWhat, resultHandler, "json", map2Json(params), "http://ws.service.example", YYGYContants.BUY_SUBURL_PRODUCT, "saveSharePoint");
			webServicePool.doRequest(webServicePool);
		}
	}

	/****
	 * 拉黑操作
	 * 
	 * @param requestWhat
	 */
	private void blacklistUser(int requestWhat) {
		// Sends shareId under the "interfaces" key. The reply goes to ResultHandler case 3, which
		// finishes the page with result 1 on success.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", HQCHApplication.CLIENT_FLAG);
		params.put("memberId", getInfo().getUserId());
		params.put("interfaces", shareId);
		WebServicePool webServicePool = new WebServicePool(requestWhat, resultHandler, "json", map2Json(params), "http://ws.service.example", YYGYContants.DYN_SUBURL, "infoBlack");
		webServicePool.doRequest(webServicePool);
	}

	/****
	 * 获取小程序相关信息，包括页面路径，shareType为空时不查接口，直接分享
	 *
	 * @param requestWhat
	 */
	private void requestMiniAppParam(int requestWhat) {
		// Picks the page path in one of three ways. A non-empty shareType, such as "5", asks the
		// server and continues in ResultHandler case 2. Otherwise a miniAppUrl is used as it is.
		// Failing both, a plain link share is sent.
		if (StringUtil.isNotNull(shareType)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appId", HQCHApplication.CLIENT_FLAG);
			params.put("type", shareType);
			WebServicePool webServicePool = new WebServicePool(requestWhat, resultHandler, "json", map2Json(params), "http://ws.service.example", YYGYContants.MINIAPP_BASE, "getMiniAppParm");
			webServicePool.doRequest(webServicePool);
		} else if (StringUtil.isNotNull(miniAppUrl)) { // 直接赋值
			miniAppPageUrl = miniAppUrl;
			shareToWeixin(false,true);
		} else {
			shareToWeixin(false,false); // 若走此方法，跟微信好友分享的内容是一样的
		}
	}

	/**
	 * 分享至微信
	 * 
	 * @param isTimeline 是否分享到朋友圈
	 * @param isMiniApp 是否分享小程序
	 */
	private void shareToWeixin(boolean isTimeline, boolean isMiniApp) {
		// Builds a new WeChat helper on each call, using the WeChat app ID from Main.clientBaseVo.
		String weixinAppID = Main.clientBaseVo.getWeixinAppID();
		//正常分享，若带图片，则直接分享图片，否则按原程序运行
		WeiXinShareUtil weixinShareUtil = new WeiXinShareUtil(this, weixinAppID);

		if (!isMiniApp) { // 微信正常分享
			// The image path shares targetUrl as the image source, which is the poster path when
			// the moments handler replaced it.
			if ("1".equals(isSharePic)) {//若是分享图片
				Boolean isNeedDownload = false;
				if (StringUtil.isNotNull(shareGroupBuyPic)) {
					isNeedDownload = true;
				}

				weixinShareUtil.sharePic(targetUrl, isTimeline,true);
			} else {
				// isSpread is passed through, so the link card can depend on the same layout flag.
				weixinShareUtil.sendWeiXinImgText(shareContent, summary, shareIcon, targetUrl, isTimeline,isSpread);
			}
		} else {// 微信小程序
			if(StringUtil.isNotNull(shareType)){ // 分享类型
				// With a shareType, shareId is appended to the page path: "pages/detail?id=" and
				// "42" give "pages/detail?id=42". The icon bitmap is compressed with argument 128,
				// and type 0 is passed.
				weixinShareUtil.sendMiniApps(miniAppPageUrl+shareId, shareContent, "", targetUrl, ImgUtil.compressImgQuality(ImgUtil.getBitMBitmap(miniAppIcon),128), 0); // 分享时icon需要压缩
			}else {
				// Without a shareType the page path and miniAppType come from the intent, with
				// miniAppType converted by FunctionPublic.str2int.
				weixinShareUtil.sendMiniApps(miniAppPageUrl, shareContent, "", targetUrl, ImgUtil.getBitMBitmap(miniAppIcon), FunctionPublic.str2int(miniAppType));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 8 is the report editor; its result 1 is passed up to this page's caller as
		// result 1, the same code a successful blacklist sets.
		if (requestCode == 8) {
			switch (resultCode) {
			case 1: // 举报成功
				setResult(1);
				finish();
				break;
			default:
				break;
			}
		} else {
			// Any other request code goes to the Weibo SSO handler, if a Weibo share has been
			// started and built one.
			if (sinaShareUtil != null) {
				SsoHandler mSsoHandler = sinaShareUtil.getmSsoHandler();
				if (mSsoHandler != null) {
					mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			}

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (sinaShareUtil != null) {
			// The Weibo API reads the share result from the new intent and reports it back through
			// onResponse on this activity.
			sinaShareUtil.getmWeiboShareAPI().handleWeiboResponse(intent, this);// 当前应用唤醒后，处理回调
		}
	}

	/**
	 * 微博回调
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Success broadcasts SHARE_ACTION_MSG and keeps the page open; cancel and failure show a
		// toast and finish; other codes do nothing.
		switch (baseResp.errCode) {
		case 0: // 成功
			Intent intent = new Intent();
			intent.setAction(YYGYContants.SHARE_ACTION_MSG);
			sendBroadcast(intent);
			initToast(R.string.share_success, 0);
			break;
		case 1: // 取消
			initToast("\u5206\u4eab\u53d6\u6d88", 0);
			finish();
			break;
		case 2: // 失败
			initToast(R.string.share_fail, 0);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * A non-static inner Handler so it can call shareToWeixin, setResult and finish. Every reply
	 * carries its server text under "soresult".
	 */
	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String soResult = bundle.getString("soresult");
			switch (msg.what) {
			case 1: // 分享统计
				// The statistics reply only produces feedback through checkResult; no state
				// changes.
				YYGYContants.checkResult(soResult, "\u79ef\u5206\u589e\u52a0\u5931\u8d25", "\u79ef\u5206\u589e\u52a0");
				break;
			case 2: // 获取小程序相关信息
				if(YYGYContants.checkResult(soResult)){
					// A parse that returns null is handled like a failed request.
					MiniAppVo miniAppVo = (MiniAppVo) JsonParserDyn.parseJson2Vo(soResult, MiniAppVo.class);
					if(miniAppVo != null){
						// Stores the page path before the mini-app share, which reads
						// miniAppPageUrl.
						miniAppPageUrl = miniAppVo.getPageUrl();
						shareToWeixin(false,true);
					}else{
						initToast("\u83b7\u53d6\u5c0f\u7a0b\u5e8f\u76f8\u5173\u4fe1\u606f\u5931\u8d25\uff01");
					}
					
				} else {
					initToast("\u83b7\u53d6\u5c0f\u7a0b\u5e8f\u76f8\u5173\u4fe1\u606f\u5931\u8d25\uff01");
				}
				break;
			case 3: // 拉黑
				// The page closes with result 1 only when checkResult accepts the reply; on
				// failure it stays open.
				if(YYGYContants.checkResult(soResult, "\u62c9\u9ed1\u5931\u8d25", "\u62c9\u9ed1\u6210\u529f")){
					setResult(1);
					finish();
				}
				break;	
			default:
				break;
			}
		}
	}

	/**
	 * Overrides the base-class hook with no body, so no top-menu colouring is applied here.
	 */
	@Override
	public void setTopMenuViewColor() {
		
	}

}
