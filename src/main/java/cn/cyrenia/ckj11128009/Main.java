/*
 * Starts the app shell. It reads the startup configuration file from the resource directory and
 * copies its switches into static HQCHApplication fields. It then hosts a PageGroup activity
 * inside its own layout through a LocalActivityManager. Lifecycle callbacks, the back key and
 * activity results are all forwarded to that embedded PageGroup, so onCreate must build it before
 * those calls can reach it. When no startType extra is present, it also asks the update service
 * for changed resource files and hands them to FileDownLoader. The static clientBaseVo and
 * HQCHApplication.mainActivity are shared with other code, and getBaiduLocation reports through
 * YYGYContants and a broadcast.
 */
package cn.cyrenia.ckj11128009;

import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.view.JSONUtil;
import cn.cyrenia.ckj11128009.view.ViewConstant;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.file.SDFileUtils;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.ClientBaseVo;
import cn.cyrenia.mcd.vo.model.AppDownLoadListResult;
import cn.cyrenia.mcd.widget.DialogAgreement;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.PageGroup;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.FileDownLoader;
import cn.cyrenia.vertify.network.request.NetWorkRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 预览应用的主界面：读取应用配置 clientBase.json，在页面容器PageGroup中显示应用的页面
 */
public class Main extends AppBaseAct {

	/** 应用的基础配置 */
	public static ClientBaseVo clientBaseVo;

	/** 页面容器 */
	public PageGroup pageGroup;
	/** 主内容区域（页面容器所在） */
	public LinearLayout linearLayoutMain;

	/**
	 * Shown by applyClientBase when the configuration asks for a startup cover, and hidden again
	 * only through hiddenWall.
	 */
	private RemoteImageView wallImage;// 启动时的遮罩
	/**
	 * Stays null when onCreate returns early on a missing configuration, which is why every
	 * lifecycle forwarder checks it first.
	 */
	private LocalActivityManager activityManager;
	/**
	 * Created by the first getBaiduLocation call and reused afterwards, so its listener is
	 * registered only once.
	 */
	private LocationClient locationClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before anything else so other code can reach this activity; onDestroy clears
		// it only if it still points here.
		HQCHApplication.mainActivity = this;
		setContentView(R.layout.page_main);
		linearLayoutMain = (LinearLayout) findViewById(R.id.page_main_ll_content);
		wallImage = (RemoteImageView) findViewById(R.id.page_main_iv_wall);
		initBaseDesplaySize();

		Intent intent = getIntent();
		// 主题应用：moudleId 为主题应用id，appId 为应用本身
		String moudleId = intent.getStringExtra("moudleId");
		String appId = intent.getStringExtra("appId");
		// With moudleId present, CLIENT_FLAG takes the theme id and CLIENT_FLAG_MOUDLE the app id;
		// with only appId, both take appId; with neither, both keep their previous values.
		if (StringUtil.isNotNull(moudleId)) {
			HQCHApplication.CLIENT_FLAG = moudleId;
			HQCHApplication.CLIENT_FLAG_MOUDLE = appId;
		} else if (StringUtil.isNotNull(appId)) {
			HQCHApplication.CLIENT_FLAG = appId;
			HQCHApplication.CLIENT_FLAG_MOUDLE = appId;
		}

		// An empty read gives a null configuration without calling the parser.
		String json = SDFileUtils.readFileSD(HQCHApplication.getInstance().getResourceDir() + File.separator
				+ ViewConstant.STARTUP_FILE);
		clientBaseVo = StringUtil.isNull(json) ? null : JsonParserDyn.parseJson2Vo(json, ClientBaseVo.class);
		// A missing or unparseable configuration closes the activity before the page container
		// exists, leaving activityManager and pageGroup null.
		if (clientBaseVo == null) {
			Toast.makeText(this, R.string.page_app_missing, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		applyClientBase();
		// 不是由预览器带参数启动时(单独启动或更新后重启)，检查资源更新
		if (!intent.hasExtra("startType")) {
			checkResourceUpdate();
		}

		// 模板预览时从模板的页面开始，否则从应用的启动页开始
		String startPageId = intent.getStringExtra("startPageId");
		// The intent's page is used only for a template launch with a non-empty startPageId; for
		// example, a missing startType defaults to STARTUP_APPLICATION, so the configured nPageId
		// is used.
		if (intent.getIntExtra("startType", ViewConstant.STARTUP_APPLICATION) != ViewConstant.STARTUP_TEMPLETE
				|| StringUtil.isNull(startPageId)) {
			startPageId = clientBaseVo.getnPageId();
		}

		// 首次打开应用时同意用户协议与隐私政策，不同意则退出
		if (!"1".equals(HQCHApplication.mHelper.getAgreement())) {
			// The dialog does not block the rest of onCreate, so the page group below starts
			// whatever the user picks. Only the disagree button closes the activity; agree stores
			// "1", so later launches skip the dialog.
			new DialogAgreement.Builder(this).setTitle(R.string.page_agreement_title)
					.setPositiveButton(R.string.page_agreement_agree, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HQCHApplication.mHelper.updateAgreement("1");
						}
					}).setNegativeButton(R.string.page_agreement_disagree, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).create().show();
		}

		// The true argument runs the manager in single-activity mode; dispatchCreate must come
		// before startActivity so the hosted activity sees the saved state.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		Intent pageIntent = new Intent(this, PageGroup.class);
		pageIntent.putExtra("pageId", startPageId);
		// The returned window's decor view is the hosted page UI, stretched over the content area;
		// pageGroup is fetched by the same id so keys and results can be forwarded to it.
		Window window = activityManager.startActivity(ViewConstant.CONTENT_ACTIVITY_PAGEGROUP, pageIntent);
		pageGroup = (PageGroup) activityManager.getActivity(ViewConstant.CONTENT_ACTIVITY_PAGEGROUP);
		if (window != null) {
			linearLayoutMain.addView(window.getDecorView(),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 检查应用资源文件的更新，有更新时由 FileDownLoader 下载后重启
	 */
	private void checkResourceUpdate() {
		// The request body carries the app id, the stored timestamp of the last update and a fixed
		// "1" flag, turned into JSON by map2Json.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", HQCHApplication.CLIENT_FLAG);
		params.put("updateTime", HQCHApplication.mHelper.getTimeStamp());
		params.put("is375", "1");
		// The endpoint is IP_CMS alone in independent mode, otherwise IP_CYRENIA_UPDATE followed
		// by the software service path; + binds tighter than ?:, so the suffix belongs only to the
		// second branch.
		WebServicePool pool = new WebServicePool(new NetWorkRequest.OnSuccessListener() {
			@Override
			public void onResponse(String result) {
				AppDownLoadListResult files = (AppDownLoadListResult) JSONUtil.parserJson(result, AppDownLoadListResult.class);
				// A download starts only when the response parses, its url value is not empty and
				// this activity is not closing; the new update time is kept in lastUpdateTimeFlag
				// before the download begins.
				if (files != null && !files.getUrl().isEmpty() && !isFinishing()) {
					HQCHApplication.lastUpdateTimeFlag = files.getUpdateTime();
					new FileDownLoader(Main.this, files.getUrl()).execute();
				}
			}
		}, new NetWorkRequest.OnErrorListener() {
			// Failures are ignored and the current resources stay in use.
			@Override
			public void onErrorResponse(String error) {
			}
		}, "json", PublicUtil.map2Json(params), "http://ws.cms.example", HQCHApplication.isIndependent ? HQCHApplication.IP_CMS
				: HQCHApplication.IP_CYRENIA_UPDATE + "/v2.0/software.ws", "app");
		pool.doRequest(pool);
	}

	/**
	 * 应用配置中的功能开关
	 */
	private void applyClientBase() {
		// Must run after clientBaseVo is parsed; other screens read these static switches.
		HQCHApplication.haveSpread = clientBaseVo.getHaveSpread();
		HQCHApplication.haveTieba = clientBaseVo.getHaveTieba();
		HQCHApplication.haveService = clientBaseVo.getMsg_haveService();
		HQCHApplication.haveMsg = clientBaseVo.getMsg_haveNews();
		HQCHApplication.haveMiniApp = clientBaseVo.getJumpMiniApp();
		HQCHApplication.miniAppId = clientBaseVo.getMiniAppId();
		HQCHApplication.isMacao = clientBaseVo.getIsMacao();
		HQCHApplication.isTraditional = clientBaseVo.getIsTraditional();
		HQCHApplication.haveThirdLogin = "1".equals(clientBaseVo.getThirdLogin());
		HQCHApplication.XMPP_HAVE_ROSTER_POWER = clientBaseVo.getHaveXmppServicePower();
		// An empty value keeps whatever isLocationProSearch held before, unlike the nav colour
		// below, which falls back to PERSIONCENTER_DEFAULT_COLOR.
		if (StringUtil.isNotNull(clientBaseVo.getIsLocationProSearch())) {
			HQCHApplication.isLocationProSearch = clientBaseVo.getIsLocationProSearch();
		}
		if (StringUtil.isNotNull(clientBaseVo.getStyle_userCenterNavBgColor())) {
			HQCHApplication.PERSIONCENTER_TOP_COLOR = clientBaseVo.getStyle_userCenterNavBgColor();
		} else {
			HQCHApplication.PERSIONCENTER_TOP_COLOR = HQCHApplication.PERSIONCENTER_DEFAULT_COLOR;
		}
		// 启动遮罩
		if ("1".equals(clientBaseVo.getIsWall())) {
			wallImage.setVisibility(View.VISIBLE);
			if (StringUtil.isNotNull(clientBaseVo.getBgPic())) {
				wallImage.setImageUrl(clientBaseVo.getBgPic());
			} else {
				wallImage.setBackgroundColor(FunctionPublic.convertColor(clientBaseVo.getBgColor()));
			}
		}
	}

	/**
	 * 隐藏遮罩
	 */
	public void hiddenWall() {
		if (wallImage != null) {
			wallImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 百度定位，定位到后发出广播 cn.cyrenia.ckj11128009.baidulocation
	 */
	public void getBaiduLocation() {
		// Later calls skip setup and only restart the existing client.
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setIsNeedAddress(true);
			option.setCoorType("bd09ll");
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new BDAbstractLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// Stopping on the first callback makes each start() deliver a single fix
					// rather than continuous updates.
					locationClient.stop();
					// On failure nothing is stored and no broadcast is sent, so waiting code must
					// rely on its own timeout.
					if (location == null || StringUtil.isNull(location.getCity())) {
						return;// 定位失败：等待方超时处理
					}
					// getAddressStr reads this stored fix; the coordinates become strings by
					// concatenation before they go to updateAllLocationInfo.
					YYGYContants.LOCATION_DETAIL = location;
					FunctionPublic.updateAllLocationInfo(location.getAddrStr(), location.getCity(),
							"" + location.getLatitude(), "" + location.getLongitude(), location.getAdCode(),
							location.getCityCode());
					sendBroadcast(new Intent("cn.cyrenia.ckj11128009.baidulocation"));
				}
			});
		}
		locationClient.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the hosted PageGroup in step with this activity; isFinishing tells it whether the
		// pause comes before destruction.
		if (activityManager != null) {
			activityManager.dispatchResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (activityManager != null) {
			activityManager.dispatchPause(isFinishing());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (activityManager != null) {
			activityManager.dispatchStop();
		}
	}

	@Override
	public void onDestroy() {
		if (activityManager != null) {
			activityManager.dispatchDestroy(isFinishing());
		}
		// Stops the location client so no fix arrives after destruction.
		if (locationClient != null) {
			locationClient.stop();
		}
		// A newer Main that has already replaced the reference is left in place.
		if (HQCHApplication.mainActivity == this) {
			HQCHApplication.mainActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * 返回键由页面容器处理（返回上一页，首页时询问退出）
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the page container, which returns to the previous page or asks to
		// exit on the home page; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && pageGroup != null) {
			return pageGroup.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Without a page container, after an early exit in onCreate, the superclass handles back.
		if (pageGroup != null) {
			pageGroup.pageBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 页面中打开的界面的结果交给当前页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Screens opened by pages report back to this hosting activity, so results are passed on
		// to the current page.
		super.onActivityResult(requestCode, resultCode, data);
		if (pageGroup != null) {
			pageGroup.onPageActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void setTopMenuViewColor() {
	}
}
