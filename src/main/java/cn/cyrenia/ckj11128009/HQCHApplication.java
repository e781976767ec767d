/*
 * Holds process-wide state for the app in static fields, such as feature flags, server addresses,
 * colours, cache objects, chat settings and location strings, which other code reads and writes
 * directly or through getInstance. onCreate sets this state up in order: device values, the init
 * helper and DEBUG, the directory generator, the instance, the image caches and cache path, the
 * map SDK, a repeating broadcast alarm every PUSH_TIME, a StrictMode VM policy, the X5 web core,
 * and analytics when a key is set. Activities register through addActivity so finishActivity can
 * close all of them. The loading dialog and toasts use mainActivity as their context.
 */
package cn.cyrenia.ckj11128009;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.imge.BitmapCache;
import cn.cyrenia.mcd.util.imge.CacheUtil;
import cn.cyrenia.mcd.util.imge.DrawableCache;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyTempShopMsgVo;
import cn.cyrenia.vertify.activity.service.AlarmBroadCast;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.base.YygyResourceDirGenerator;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * 应用程序application
 */
public class HQCHApplication extends Application {

	/**
	 * 是否开启LBS定位
	 */
	public static boolean isLBSopen = true;

	/**
	 * 最近一次刷新通知的时间戳
	 */
	public static long lastPushTime;

	/**
	 * Repeat interval in milliseconds for the broadcast alarm set in onCreate: 120000 ms is two
	 * minutes.
	 */
	public static final int PUSH_TIME = 120000;

	/**
	 * 客户端分类名称
	 */
	public static String CLIENT_FLAG = "11128009";
	/**
	 * 默认设置整体界面的字体颜色
	 */
	public static String TOP_NAV_TEXT_COLOR = "1";
	/**
	 * 客户端app分类名称
	 */
	public static String CLIENT_FLAG_MOUDLE;
	/**
	 * 应用图标
	 */
	public static String APP_ICON = "";
	/**
	 * 网络主域名
	 */
	public static final String DOMAIN = "www.appbuilder.example";
	/**
	 * 接口版本号 如:/v2.0
	 */
	public static final String INTERFACE_VERSION = "/v2.0";
	/**
	 * 系统vip是否过期
	 */
	public static boolean ISVIPEPIRED = false;
	/**
	 * 是否显示辅助功能
	 */
	public static boolean ISASSIT_VIEW;

	/**
	 * 系统是否独立版应用
	 */
	public static boolean isIndependent;

	/**
	 * 是否为双屏版，默认为3.75屏
	 */
	public static boolean IS375 = true;

	/**
	 * 是否支持行业模块
	 */
	public static String haveService;
	/**
	 * 是否支持今日推广
	 */
	public static String haveSpread;
	/**
	 * 是否支持微贴吧
	 */
	public static String haveTieba;

	/**
	 * 是否支持小应用
	 */
	public static String haveMiniApp;
	/**
	 * 是否支持消息模块
	 */
	public static String haveMsg;

	/**
	 * 是否支持高清图
	 */
	public static String isHD;

	/**
	 * 是否是澳门用户
	 */
	public static String isMacao;

	/**
	 * 个人中心的默认背景颜色
	 */
	public static String PERSIONCENTER_DEFAULT_COLOR = "3fc2f9";
	/**
	 * 个人中心的用户信息背景颜色
	 */
	public static String PERSIONCENTER_TOP_COLOR;

	/**
	 * 系统是否支持繁体
	 */
	public static String isTraditional;

	/**
	 * 升级网址
	 */
	public static String IP_CYRENIA_UPDATE = "https://admin.appbuilder.example";
	/**
	 * 服务器根目录
	 */
	public static String IP_CMS = "https://admin.appbuilder.example";

	/**
	 * 表单提交地址
	 */
	public static String NEWFORM_SUBMIT = "https://forms.submit.example";

	/**
	 * 友盟key
	 */
	public static final String UMENG_ANDROID_KEY = "";

	/**
	 * 版本更新检测时间
	 */
	public static final String timeFlag = "2020-04-29 12:32:025";
	/**
	 * app最后更新日期
	 */
	public static String lastUpdateTimeFlag = "2010-09-18 19 :25:00.000";

	/**
	 * 缓存基本路劲
	 */
	public static String baseImgCachePath;
	/**
	 * 通用缓存图形路径
	 */
	public static String IMAGE_CACHE_PATH = "imgcache";
	/**
	 * 上传图片路径
	 */
	public static String IMAGE_CACHE_UPLOAD = "upload";

	/**
	 * 半圆加载框
	 */
	public static Dialog loadDialog = null;

	/**
	 * 创建半圆加载框时所用的Activity
	 */
	private static Activity loadDialogOwner = null;

	/**
	 * Assigned in onCreate before baseImgCachePath is built, because that step reads it back
	 * through getInstance.
	 */
	public static HQCHApplication instance;

	/**
	 * Filled by addActivity and emptied by finishActivity, and it holds strong references, so each
	 * registered activity stays reachable until finishActivity runs.
	 */
	private static List<Activity> activities = new LinkedList<Activity>();

	/**
	 * 临时信息，用户购买订单下单时候用来保存信息
	 */
	public static ArrayList<BuyTempShopMsgVo> tempMsgVos = new ArrayList<BuyTempShopMsgVo>();

	/**
	 * 是否为调试模式
	 */
	public static boolean DEBUG = false;

	/**
	 * vip等级
	 */
	public static String vipLevel;
	public static String musicpicUrl;//背景音乐的封面图片
	public static String playingUrl;//播放中的页面url

	public static String cityCode = "";
	public static String adCode = "";
	public static String miniAppId;

	/**
	 * 是否开启客户位置以及搜索
	 */
	public static String isShowOutRange = "0";
	/**
	 * 将根据客户所在位置同步排序
	 */
	public static String isLocationProSearch = "0";


	/**
	 * 资源存储目录生成器
	 */
	public static YygyResourceDirGenerator mDirGenerator;

	public String PKGNAME = "cn.cyrenia.ckj11128009";

	/**
	 * 创建半圆加载框
	 *
	 * @param context
	 * @param messageId
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context,
											 int messageId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_loading, null); // 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view); // 加载布局
		TextView tipTextView = (TextView) v
				.findViewById(R.id.tipTextView);
		// messageId is a string resource id, and setText(int) resolves it to text.
		tipTextView.setText(messageId);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		// The content view is the inner LinearLayout found by id rather than the inflated root,
		// sized to fill the dialog window.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}

	/**
	 * 主界面Activity
	 */
	public static Main mainActivity;

	public static boolean haveInfoLocation = false;

	/**
	 * 本地、网络绘制资源缓存，主要用于listView，gridview使用
	 */
	public static DrawableCache mLocalDrawableCaches;
	/**
	 * 网络下载图片缓存
	 */
	public static BitmapCache mNetworktImageCache;

	/**
	 * 客户端初始化信息管理类
	 */
	public static ClientInitInfoHelpler mHelper;
	/**
	 * 缓存工具
	 */
	public static CacheUtil cacheUtil;

	/**
	 * 表示微讯是否启动
	 */
	public static boolean isChatActive = false;

	/**
	 * Only XMPP_SERVER_NAME has an initializer here, taking DOMAIN; the other three names start as
	 * null.
	 */
	public static String currentChatServerJID, // 当前连接的JID
			currentUserJid, selfJid, XMPP_SERVER_NAME = DOMAIN;

	/**
	 * 是否有好友权限
	 */
	public static int XMPP_HAVE_ROSTER_POWER = 0;

	public static int XMPP_PORT = 5222;

	/**
	 * XMPP_SERVER defaults to DOMAIN and the device type to a fixed string; both are plain statics
	 * that other code can reassign.
	 */
	public static String XMPP_SERVER = DOMAIN,//
			XMPP_DEVICETYPE = "andorid";

	public static boolean haveThirdLogin = false;//否有第三方登陆
	public static boolean haveFreeLogin = false;//否有免费登陆

	public static boolean isX5WebViewInitSuccess = false;//x5初始化成功或失败


	// 当前地址 纬度和经度
	public static String currentPosName = "", currentCity = "",
			currentLat = "", currentLng = "";

	@Override
	public void onCreate() {
		super.onCreate();

		// Fills the shared constants first; the IMEI field receives whatever
		// PublicUtil.getMacAddress returns.
		YYGYContants.IMEI = PublicUtil.getMacAddress(this);
		YYGYContants.VERSION_CODE = PublicUtil.getVersionCode(this, getPackageName());
		YYGYContants.PHONE_NUMBER = "";

		// DEBUG can only be switched on here: if it is already true it stays true, otherwise it
		// takes the helper's flag.
		mHelper = new ClientInitInfoHelpler(this, CLIENT_FLAG);
		if (!DEBUG) {
			DEBUG = mHelper.getIsDebug();
		}
		// The generator has to exist before getResourceDir is called two lines below, since
		// getResourceDir, getTempDir, getYygyDir and getFilePathByName all delegate to it.
		mDirGenerator = YygyResourceDirGenerator.getInstance(CLIENT_FLAG);


		instance = this;

		// With a resource dir of /data/res, baseImgCachePath becomes /data/res/imgcache/ with a
		// trailing separator, so callers can append a file name directly.
		initImageCaches();
		baseImgCachePath = getInstance().getResourceDir() + File.separator
				+ IMAGE_CACHE_PATH + File.separator;

		//init百度key
		initBaiduKey();
		SDKInitializer.initialize(this);// 初始化百度sdk

		FunctionPublic.closeAndroidPDialog();

		//定时广播，按设置启动lbs服务
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), PUSH_TIME,
				PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmBroadCast.class), PendingIntent.FLAG_UPDATE_CURRENT));

		//设置虚拟机策略
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();

		//初始化x5内核
		initX5WebView();

		//友盟
		if (StringUtil.isNotNull(UMENG_ANDROID_KEY)) {
			// Reached only when UMENG_ANDROID_KEY passes StringUtil.isNotNull; logging is off, the
			// device type is phone and no push secret is given.
			UMConfigure.setLogEnabled(false);
			UMConfigure.init(this, UMENG_ANDROID_KEY, "umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
		}
	}

	/**
	 * x5打开，第一次打开时有可能会下载内核
	 */
	private void initX5WebView() {
		// Lets the X5 core download over mobile data as well as Wi-Fi.
		QbSdk.setDownloadWithoutWifi(true);//非wifi情况下，主动下载x5内核
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

			@Override
			public void onViewInitFinished(boolean arg0) {
				System.out.println(">>>>>x5 onViewInitFinished view初始化完成>>>>>>>>" + arg0);
				isX5WebViewInitSuccess = true;
				// x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
			}

			@Override
			public void onCoreInitFinished() {
				System.out.println(">>>>>x5 onCoreInitFinished 内核初始化完成>>>>>>>>");
			}
		};
		// initX5Environment returns before the core is ready, and its callbacks arrive later, so
		// isX5WebViewInitSuccess stays false until onViewInitFinished runs.
		QbSdk.initX5Environment(getApplicationContext(), cb);

	}


	/**
	 * 初始化百度api的key
	 */
	private void initBaiduKey() {
		try {
			// A failed package lookup, or a manifest with no meta-data (metaData is null), lands
			// in the catch block, which leaves HAS_BAIDUKEY false.
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			String baiduKey = appInfo.metaData
					.getString("com.baidu.lbsapi.API_KEY");
			// Only a key that passes StringUtil.isNotNull marks HAS_BAIDUKEY true, and other code
			// can check that flag before using map features.
			if (StringUtil.isNotNull(baiduKey)) {
				SDKInitializer.initialize(this);
				YYGYContants.HAS_BAIDUKEY = true;
			} else {
				YYGYContants.HAS_BAIDUKEY = false;
			}
		} catch (Exception e) {
			YYGYContants.HAS_BAIDUKEY = false;
			e.printStackTrace();
		}
	}


	public File getTempDir() {
		return mDirGenerator.getTempDir();
	}

	public String getFilePathByName(String fileName) {
		// Joins the resource dir and the name with the platform separator, so "a.png" gives
		// resourceDir/a.png; it does not check that the file exists.
		return mDirGenerator.getResourceDir() + File.separator + fileName;
	}

	/**
	 * 初始化缓存相关
	 */
	private void initImageCaches() {

		// Each call builds new cache objects and replaces any earlier static ones.
		mNetworktImageCache = new BitmapCache();

		mLocalDrawableCaches = new DrawableCache();

		cacheUtil = new CacheUtil(this);

	}

	/**
	 * 获取数据目录，此目录用于存放app数据文件、缓存文件
	 *
	 * @return
	 */
	public File getResourceDir() {
		return mDirGenerator.getResourceDir();
	}


	public File getYygyDir() {
		return mDirGenerator.getyygyDir();
	}

	public static HQCHApplication getInstance() {
		// Returns null until onCreate has assigned instance.
		return instance;
	}


	/**
	 * 初始化Toast
	 *
	 * @param content 提示信息
	 */
	public void initToast(String content, int timeLength) {
		// Uses mainActivity as the Toast context, so both initToast overloads need it to be set
		// first.
		Toast.makeText(mainActivity, content, timeLength).show();
	}

	/**
	 * 初始化Toast
	 *
	 * @param resId 资源ID
	 */
	public void initToast(int resId, int timeLength) {
		Toast.makeText(mainActivity, resId, timeLength).show();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 添加Activity到容器中
	 *
	 * @param activity
	 */
	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public static void finishActivity() {
		// Finishes every registered activity, then clears the list so later addActivity calls
		// start from an empty list; the size check only skips clear when the list is already
		// empty.
		for (Activity activity : activities) {
			activity.finish();
		}
		if (activities.size() != 0) {
			activities.clear();
		}
	}

	/**
	 *显示加载Window
	 */
	public void showLoadDialog() {
		// The dialog is rebuilt when none exists or when mainActivity has changed since it was
		// made, because a Dialog stays tied to the Activity it was created with; loadDialogOwner
		// records that Activity. The dialog comes from PublicUtil.createLoadingDialog, not from
		// this class's createLoadingDialog.
		if (loadDialog == null || loadDialogOwner != mainActivity) {
			loadDialog = PublicUtil.createLoadingDialog(mainActivity,
					R.string.loaddata);
			loadDialogOwner = mainActivity;
		}

		if (loadDialog != null)
			loadDialog.show();
	}

	/**
	 * 隐藏加载对话框
	 */
	public void hiddenDialog() {
		// dismiss keeps the Dialog object, so showLoadDialog can reuse it while the owner is
		// unchanged.
		if (loadDialog != null)
			loadDialog.dismiss();

	}
}
