/*
 * Holds process-wide state and constants as public static fields: device and screen metrics, the
 * latest location fix, SMS timing, sharing state and relative service paths. Page-link prefixes
 * and web addresses are built from HQCHApplication values when the class first loads. Three
 * helpers sit on top: one chooses the login screen, one reads the last address, and one checks the
 * retFlag of a JSON response, optionally with a toast.
 */
package cn.cyrenia.ckj11128009;

import com.baidu.location.BDLocation;

import android.widget.Toast;

import org.json.JSONObject;

import cn.cyrenia.vertify.activity.persion.SmsLogin;

/**
 * 全局常量类
 * 接口地址为相对地址，请求时由网络层拼接 HQCHApplication.IP_CMS
 */
public class YYGYContants {

	/** 手机信息 */
	public static String IMEI;
	public static String VERSION_CODE = "1";
	public static String PHONE_NUMBER = "";
	/**
	 * Read once, when the class loads.
	 */
	public static final int SDK = android.os.Build.VERSION.SDK_INT;

	/** 屏幕信息 */
	public static int screenHeight;
	public static int screenWidth;
	public static int dpi;
	/**
	 * Both scale factors start at 1, meaning unscaled, until code that measures the screen
	 * replaces them.
	 */
	public static float scaleUnite = 1f;
	public static float dpiScaleUnite = 1f;
	public static int MainContentHeight;
	/** 商品信息区域的基础高度(dp)与实际高度(px) */
	public static final int PRODUCT_INFO_BASEHEIGHT = 80;
	/**
	 * The pixel value that goes with the 80 dp base height; it stays 0 until assigned.
	 */
	public static int PRODUCT_INFO_HEIGHT;

	/** 状态栏字体颜色类型 */
	public static final int COLOR_TYPE_WHITE = 0;
	public static final int COLOR_TYPE_BLACK = 1;

	/** 按下时的变暗滤镜 */
	public static final float[] mFloatSel = new float[] { 0.8f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0 };

	public static final String moneyFlag = "¥";

	/** 是否有百度key */
	public static boolean HAS_BAIDUKEY = false;
	/** 当前定位 "经度,纬度" 与定位详情 */
	public static String LOCATION;
	/**
	 * Set by Main after a successful fix; it is null before the first one, which getAddressStr
	 * checks for.
	 */
	public static BDLocation LOCATION_DETAIL;
	public static String LOCATION_DETAIL_STREET;
	/** 是否已经启动了城市切换 */
	public static boolean IS_STARTCITYSWITCH = false;

	/** 当前首页id */
	public static String mainPageId;
	/** 推广会员等级 0:非会员 1:一级会员 2:二级会员 */
	public static int MemberType = 0;

	/** 短信发送间隔(秒)与上一次发送时间 */
	public static int SMS_COUTTIME = 60;
	/**
	 * Stays 0 until a send time is stored.
	 */
	public static long SMS_LAST_SENDTIME = 0;

	/** 表单分享相关 */
	public static String CURRENT_ANSWERID;
	public static String CURRENT_SHARECONTENT;
	public static int CURRENT_JUMPTYPE = 1;

	public static final int REQUEST_CODE_MSG_BLACKLIST = 1101;
	public static final String SHARE_ACTION_MSG = "cn.cyrenia.ckj11128009.share";

	/** webservice 接口 */
	public static final String UPDATA_SUBURL = "/v2.0/software.ws";
	public static final String UPDATA_BUSINESS = "/v2.0/business.ws";
	public static final String DYN_SUBURL = "/dyn/msg.ws";
	public static final String DYN_SUBURL_PRODUCT = "/dyn/product.ws";
	public static final String DYN_SUBURL_MEMBER = "/dyn/member.ws";
	public static final String DYN_LABEL = "/dyn/label.ws";
	public static final String subMsgUrl = "/dyn/form.ws";
	public static final String BUY_SUBURL_PRODUCT = "/buy/product.ws";
	public static final String BUY_SUBURL_MEMBER = "/buy/member.ws";
	public static final String BUY_SUBURL_BUSINESS = "/buy/business.ws";
	public static final String BUY_SUBURL_SMS = "/buy/sms.ws";
	public static final String ADVANCE_SEARCH = "/search/advance.ws";
	public static final String GROUP_BUYING = "/buy/groupBuying.ws";
	public static final String APP_SPREAD_BASE = "/spread/spread.ws";
	public static final String PAY_READ_BASE = "/payRead/payRead.ws";
	public static final String INFO_RELEASE_BASE = "/infoRelease/infoRelease.ws";
	public static final String RESERVE_HOTEL_BASE = "/reserve/hotel.ws";
	public static final String LIVESERVICE_BASE = "/reserve/liveService.ws";
	public static final String TAKEAWAY_BASE = "/takeaway/takeaway.ws";
	public static final String TAKE_AWAY = "/takeaway/order.ws";
	public static final String TB_WS = "/tieba/tieba.ws";
	public static final String WALLET_WS = "/wallet/wallet.ws";
	public static final String XMPP_MEG = "/xmpp/msg.ws";
	public static final String MINIAPP_BASE = "/miniApp/miniApp.ws";

	/** http 接口 */
	public static final String BUY_GET_SIGN_ZHIFUBAO = "/pay/buy/alipaySign";
	public static final String BUY_GET_SIGN_WEIXIN = "/pay/buy/weixinSign";
	public static final String BUY_GET_SERVER_ORDERSTATE = "/pay/buy/orderState";
	public static final String BUY_DEL_ORDER = "/pay/buy/deleteOrder";
	public static final String PAY_READ_GET_SIGN = "/pay/payRead/alipaySign";
	public static final String PAY_READ_GET_SIGN_WEIXIN = "/pay/payRead/weixinSign";
	public static final String PAY_READ_SERVER_ORDERSTATE_PAYREAD = "/pay/payRead/orderState";
	public static final String PAY_READ_SERVER_ORDERSTATE_INFORELEASE = "/pay/infoRelease/orderState";
	public static final String INFO_RELEASE_SIGN = "/pay/infoRelease/alipaySign";
	public static final String INFO_RELEASE_SIGN_WEXIN = "/pay/infoRelease/weixinSign";
	public static final String RESERVE_HOTEL_SIGN = "/pay/hotel/alipaySign";
	public static final String RESERVE_HOTEL_SIGN_WEIXIN = "/pay/hotel/weixinSign";
	public static final String RESERVE_HOTEL_SIGN_ORDERSTATE = "/pay/hotel/orderState";
	public static final String RESERVE_LIVESERVICE_SIGN = "/pay/liveService/alipaySign";
	public static final String RESERVE_LIVESERVICE_SIGN_WEIXIN = "/pay/liveService/weixinSign";
	public static final String RESERVE_LIVESERVICE_SIGN_ORDERSTATE = "/pay/liveService/orderState";
	public static final String TAKEAWAY_SIGN = "/pay/takeaway/alipaySign";
	public static final String TAKEAWAY_SIGN_WEIXIN = "/pay/takeaway/weixinSign";
	public static final String TAKEAWAY_SIGN_ORDER = "/pay/takeaway/orderState";
	public static final String WALLET_SIGN = "/pay/wallet/alipaySign";
	public static final String WALLET_SIGN_WEXIN = "/pay/wallet/weixinSign";
	public static final String PRODUCT_REPLY = "/buy/commentProduct";

	/** 网页地址 */
	public static final String ABOUT_YYGY = "https://" + HQCHApplication.DOMAIN + "/about.html";
	/**
	 * Ends in "appName=" so callers append the app name as the query value.
	 */
	public static final String YYGY_USE_PROTOCOL = "https://" + HQCHApplication.DOMAIN + "/protocol.html?appName=";
	/**
	 * Ends with "?" so form parameters can be appended directly.
	 */
	public static final String YYGY_NEWFORM_SUBMIT = HQCHApplication.NEWFORM_SUBMIT + "/cms/form_index.action?";

	/** 页面内链接前缀，拦截后打开对应的原生页面 */
	public static final String URL_NEWS = "https://" + HQCHApplication.DOMAIN + "/news/";
	public static final String URL_PRODUCT = "https://" + HQCHApplication.DOMAIN + "/product/";
	public static final String URL_FORM = "https://" + HQCHApplication.DOMAIN + "/form/";
	public static final String URL_PAYTXT = "https://" + HQCHApplication.DOMAIN + "/payTxt/";
	public static final String URL_PAYVIDEO = "https://" + HQCHApplication.DOMAIN + "/payVideo/";
	public static final String URL_SPREAD = "https://" + HQCHApplication.DOMAIN + "/spread/";
	/**
	 * These two are custom URL schemes rather than web prefixes, matching links aimed at other
	 * installed apps.
	 */
	public static final String URL_TAOBAO = "taobao://";
	public static final String URL_PDD = "pinduoduo://";

	/**
	 * 登录页面
	 */
	public static Class<?> getLoginClass() {
		// When haveFreeLogin is true this returns FreeLoginAct; otherwise it returns the SMS login
		// screen.
		return HQCHApplication.haveFreeLogin ? cn.cyrenia.vertify.activity.persion.FreeLoginAct.class : SmsLogin.class;
	}

	/**
	 * 当前定位的地址
	 */
	public static String getAddressStr() {
		// Null until Main stores a location fix.
		if (LOCATION_DETAIL == null) {
			return null;
		}
		return LOCATION_DETAIL.getAddrStr();
	}

	/**
	 * 接口返回 retFlag 是否为 1
	 */
	public static boolean checkResult(String result) {
		// Any exception gives false: text that is not JSON, a null result or a missing retFlag.
		// getString turns a numeric retFlag into text, so both {"retFlag":1} and {"retFlag":"1"}
		// return true.
		try {
			return "1".equals(new JSONObject(result).getString("retFlag"));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 接口返回 retFlag 是否为 1：成功时提示 success（为空不提示），失败时提示 retMsg，无法解析时提示 error
	 */
	public static boolean checkResult(String result, String error, String success) {
		try {
			JSONObject obj = new JSONObject(result);
			if ("1".equals(obj.getString("retFlag"))) {
				// A null success skips the toast; any other value, even an empty string, is shown
				// briefly.
				if (success != null) {
					HQCHApplication.instance.initToast(success, Toast.LENGTH_SHORT);
				}
				return true;
			}
			// Falls back to the caller's error text when retMsg is absent; for example,
			// {"retFlag":"0","retMsg":"busy"} shows "busy" as a long toast and returns false.
			HQCHApplication.instance.initToast(obj.optString("retMsg", error), Toast.LENGTH_LONG);
		} catch (Exception e) {
			// Unparseable results and a missing retFlag both end here and show the error text
			// briefly.
			HQCHApplication.instance.initToast(error, Toast.LENGTH_SHORT);
		}
		return false;
	}
}
