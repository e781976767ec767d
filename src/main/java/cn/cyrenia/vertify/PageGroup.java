/*
 * Hosts app pages as child activities of this ActivityGroup, shown in one FrameLayout, with a
 * small ad bar beside them. Navigation calls are all handed to the IGroup object made in onCreate,
 * so they need onCreate to have run first. saveActivityHistory keeps a back stack of PageHistory
 * entries. goFunction reads a module's JSON config from the resource dir and starts the activity
 * for its module type. Requests for results are sent through the main activity, and
 * onPageActivityResult passes the results back to the current page.
 */
package cn.cyrenia.vertify;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.file.SDFileUtils;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.free.dyn.DynAdvanceSearch3012Act;
import cn.cyrenia.vertify.activity.free.dyn.DynLocation3013;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011Act;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceBase;
import cn.cyrenia.vertify.activity.free.function.FunctionAliGiftActivity;
import cn.cyrenia.vertify.activity.free.function.FunctionAppstore;

import java.io.File;
import java.util.ArrayList;

/**
 * 微页面容器：在Main中显示当前页面（FreeAct），记录页面历史，打开自身功能
 */
public class PageGroup extends ActivityGroup {

	/** 自身功能的模块类型 */
	private static final String FUNCTION_APPSTORE = "3005";// 应用商店
	/**
	 * These codes are matched against moduleType in goFunction. Code 3005 starts its function
	 * directly instead of building an Intent.
	 */
	private static final String FUNCTION_FORM = "3011";// 自定义表单
	private static final String FUNCTION_SEARCH = "3012";// 综合搜索
	private static final String FUNCTION_CITY = "3013";// 城市切换
	private static final String FUNCTION_PAYSOURCE = "3016";// 自定义支付
	private static final String FUNCTION_ALIGIFT = "3020";// 支付宝红包口令

	/** 页面管理 */
	public LocalActivityManager pageActivityManager;
	/** 页面显示区域 */
	public FrameLayout pageGroupLayout;
	/** 页面加入显示区域的布局参数 */
	public FrameLayout.LayoutParams includeViewLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	/** 可返回的页面历史（最后一项是上一页） */
	public ArrayList<PageHistory> activityHistoryList = new ArrayList<PageHistory>();

	/**
	 * Its visibility is saved with each history entry when a page is left.
	 */
	private TextView adView;
	/**
	 * Assigned in onCreate; every navigation method delegates to it.
	 */
	private IGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_group);
		pageGroupLayout = (FrameLayout) findViewById(R.id.page_group_fl_content);
		adView = (TextView) findViewById(R.id.page_group_tv_ad);
		pageActivityManager = getLocalActivityManager();
		// Must be assigned before the first goNextPage call that follows.
		group = new Group(this);

		// 显示应用的第一页
		goNextPage("", getIntent().getStringExtra("pageId"), false, "", "", "");
	}

	/**
	 * This overload passes an empty requestParam.
	 */
	public void goNextPage(String title, String pageId, boolean showBackAnim, String pageType, String moduleType) {
		group.goNextPage(title, pageId, showBackAnim, pageType, moduleType, "");
	}

	public void goNextPage(String title, String pageId, boolean showBackAnim, String pageType, String moduleType,
			String requestParam) {
		group.goNextPage(title, pageId, showBackAnim, pageType, moduleType, requestParam);
	}

	/**
	 * 打开城市切换页面
	 */
	public void goCityPage(String title, String cityPageId, boolean showBackAnim) {
		// The city page is opened like any page, with empty pageType, moduleType and requestParam.
		group.goNextPage(title, cityPageId, showBackAnim, "", "", "");
	}

	public void startPageActivity(String id, Intent it1) {
		group.startPageActivity(id, it1);
	}

	public void pageBack() {
		group.pageBack();
	}

	/**
	 * 离开当前页面前将其记入历史；打开的是历史中的页面时，去掉它之后的历史
	 *
	 * @param id    要打开的页面
	 * @param title 来源页面（不记录）
	 * @param it1   要打开的页面的Intent
	 */
	public void saveActivityHistory(String id, String title, Intent it1) {
		// If the target id is already in the history, the list is cut back to before it and the
		// current page is not recorded. For example, history [A,B,C] opening B gives i=1, removes
		// C then B, and leaves [A].
		for (int i = 0; i < activityHistoryList.size(); i++) {
			if (activityHistoryList.get(i).getId().equals(id)) {
				while (activityHistoryList.size() > i) {
					activityHistoryList.remove(activityHistoryList.size() - 1);
				}
				return;
			}
		}
		// Otherwise the page being left is pushed with its Intent. The flag stores true when the
		// ad bar was not visible.
		String currentId = pageActivityManager.getCurrentId();
		Activity current = pageActivityManager.getCurrentActivity();
		// Nothing is recorded while no page is shown yet, such as before the first page.
		if (currentId != null && current != null) {
			activityHistoryList.add(new PageHistory(currentId, current.getIntent(),
					adView.getVisibility() != View.VISIBLE));
		}
	}

	/**
	 * 自身功能：读取功能配置 fun_<id>.json，按模块类型打开
	 */
	public void goFunction(String pageId, String moduleType, String requestParam) {
		// For example, pageId "88" reads fun_88.json. A missing file shows the toast before
		// moduleType is even looked at.
		String fileName = "fun_" + pageId + ".json";
		String json = SDFileUtils.readFileSD(HQCHApplication.getInstance().getResourceDir() + File.separator + fileName);
		if (json == null) {
			HQCHApplication.getInstance().initToast(R.string.page_function_missing, 0);
			return;
		}
		Intent intent;
		if (FUNCTION_APPSTORE.equals(moduleType)) {
			// The app store function gets only the file name, not the JSON, and no activity is
			// started here.
			new FunctionAppstore(fileName).startFunctions();
			return;
		} else if (FUNCTION_FORM.equals(moduleType)) {
			intent = new Intent(this, DynMsgSubmit3011Act.class);
			intent.putExtra("json", json);
		} else if (FUNCTION_SEARCH.equals(moduleType)) {
			intent = new Intent(this, DynAdvanceSearch3012Act.class);
			intent.putExtra("json", json);
			// Search gets both the JSON content and the file name.
			intent.putExtra("functionJson", fileName);
		} else if (FUNCTION_CITY.equals(moduleType)) {
			intent = new Intent(this, DynLocation3013.class);
			intent.putExtra("json", json);
		} else if (FUNCTION_PAYSOURCE.equals(moduleType)) {
			intent = new Intent(this, DynPaySourceBase.class);
			intent.putExtra("json", json);
		} else if (FUNCTION_ALIGIFT.equals(moduleType)) {
			intent = new Intent(this, FunctionAliGiftActivity.class);
			// The gift page gets three parsed fields instead of the raw JSON.
			intent.putExtra("title", JsonParserDyn.parseJsonByNodeName(json, "title"));
			intent.putExtra("password", JsonParserDyn.parseJsonByNodeName(json, "password"));
			intent.putExtra("instructions", JsonParserDyn.parseJsonByNodeName(json, "instructions"));
		} else {
			// An unknown module type shows the same toast as a missing config file.
			HQCHApplication.getInstance().initToast(R.string.page_function_missing, 0);
			return;
		}
		startActivity(intent);
	}

	/**
	 * 显示广告条（应用开启了广告时）
	 */
	public void showAD() {
		// The bar is shown only when Main.clientBaseVo is loaded and its flag is "1". It is hidden
		// when that object is null.
		if (Main.clientBaseVo != null && "1".equals(Main.clientBaseVo.getIsShowAD())) {
			adView.setVisibility(View.VISIBLE);
		} else {
			adView.setVisibility(View.GONE);
		}
	}

	public void hiddenAD() {
		adView.setVisibility(View.GONE);
	}

	public void showExitDialog() {
		// The dialog is built on the main activity, and confirming it finishes that activity, not
		// just this group.
		new DialogTwoBtn.Builder(HQCHApplication.mainActivity).setTitle(R.string.alertTitle)
				.setMessage(R.string.page_exit_app)
				.setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						HQCHApplication.mainActivity.finish();
					}
				}).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 官方出品安装包的签名（配置值）
	 */
	public String getCC() {
		// Returns the configured official signature string.
		return getString(R.string.official_sign_code);
	}

	/**
	 * 要校验签名的包名
	 */
	public String getPKG() {
		// Returns this app's own package name.
		return getPackageName();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here and routed to pageBack, so the default back handling never
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pageBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 页面中打开的界面都由Main打开，结果回到Main后再交给当前页面
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// The request is started from the main activity, so the result arrives there. It then
		// comes back through onPageActivityResult.
		HQCHApplication.mainActivity.startActivityForResult(intent, requestCode, options);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
		// Requests from child pages take the same route; the child argument is not used.
		HQCHApplication.mainActivity.startActivityForResult(intent, requestCode, options);
	}

	/**
	 * Main收到的结果交给当前页面
	 */
	public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
		Activity current = pageActivityManager.getCurrentActivity();
		// Only FreeAct pages receive forwarded results; other page types are skipped.
		if (current instanceof FreeAct) {
			((FreeAct) current).onPageActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 页面历史的一项
	 */
	public static class PageHistory {
		/**
		 * Matched against the target id in saveActivityHistory.
		 */
		private String id;
		private Intent intent;
		private boolean showAd;// 页面显示时广告条隐藏

		public PageHistory(String id, Intent intent, boolean showAd) {
			this.id = id;
			this.intent = intent;
			this.showAd = showAd;
		}

		public String getId() {
			return id;
		}

		public Intent getIntent() {
			return intent;
		}

		public boolean isShowAd() {
			return showAd;
		}
	}
}
