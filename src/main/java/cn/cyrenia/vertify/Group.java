/*
 * Routes page navigation for a PageGroup host: goNextPage first compares a package signature hash
 * once, then dispatches by pageId and pageType to the spread center or login screen, a built-in
 * function, home, back, or an embedded page. Embedded pages are started through
 * pageActivityManager, and their window's decor view is swapped into pageGroupLayout.
 * activityHistoryList on pageGroup acts as the back stack that pageBack and pageBackHome pop.
 */
package cn.cyrenia.vertify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.appSpread.SpreadPersonCenter;
import cn.cyrenia.vertify.base.ClientPersionInfo;

public class Group implements IGroup {

	PageGroup pageGroup;

	/**
	 * Limits goNextPage to at most one signature comparison per Group instance; it is raised
	 * before the comparison, so a mismatch still counts.
	 */
	int checkCount = 0;

	public Group(PageGroup pageGroup) {
		this.pageGroup = pageGroup;
	}

	@Override
	public void goNextPage(String title, String pageId, boolean showBackAnim, String pageType, String currentOrderId, String requestParam) {

		if (!HQCHApplication.ISASSIT_VIEW && checkCount == 0) {// ISASSIT_VIEW 时不校验，且只校验一次签名
			String key = pageGroup.getCC();
			checkCount++;
			String pkg = pageGroup.getPKG();
			String sig = getSig(pageGroup, pkg);
			// The value from getCC must equal the decimal hash string from getSig; getSig yields
			// "0" when lookup fails, so any other key then fails and the host finishes.
			if (!key.equals(sig)) {
				Toast.makeText(pageGroup, "对不起,您的客户端非官方出品,请到www.official-app.example安装官方正版", Toast.LENGTH_LONG).show();
				pageGroup.finish();
				return;
			}

		}
		
		if ("spread".equals(pageId)) {// 这里进分销中心
			// 获取用户userId，如果没有登陆直接去登陆,若登陆后直接进分销中心
			String userId = new ClientPersionInfo(HQCHApplication.getInstance()).getUserId();
			if (StringUtil.isNotNull(userId)) {
			    Intent intent = new Intent(HQCHApplication.mainActivity, SpreadPersonCenter.class);
				HQCHApplication.mainActivity.startActivityForResult(intent, 3);
			}else{
				Intent intent = new Intent(HQCHApplication.getInstance(),YYGYContants.getLoginClass());
				HQCHApplication.mainActivity.startActivity(intent);
			}
		} else if ("1".equals(pageType)) {// 自身功能
			pageGroup.goFunction(pageId, currentOrderId, requestParam); // 自身功能
		} else if ("2".equals(pageType)) {// 返回首页
			pageBackHome();// 返回首页
		} else if ("3".equals(pageType)) {// 上一页
			pageBack();// 返回
		} else {// 微页面
			pageGroup.showAD();// 显示广告条
			// Literal-first equals tolerates null; an empty or null pageId leaves only the ad bar
			// shown and opens nothing.
			if("".equals(pageId) || pageId == null){
				
			}else{
			final String pageJson = "page_" + pageId + ".json";
			String id = String.valueOf(pageId);
			Intent it1 = new Intent(HQCHApplication.mainActivity, FreeAct.class);
			it1.putExtra("pageJson", pageJson);
			it1.putExtra("requestParam", requestParam);
            
            // Appending the current millis makes the id differ from every earlier one, e.g. "12"
            // becomes "12" followed by the time, so the current-id check below never skips a
            // location request.
            if("request_from_location".equals(requestParam)){
            	id = id+System.currentTimeMillis();
            }
			
			// With no current page, the first page opens without a history entry.
			if (pageGroup.pageActivityManager.getCurrentId() == null) {// 首页
				pageGroup.startPageActivity(id, it1);
			} else if (!pageGroup.pageActivityManager.getCurrentId().equals(id)) {// 如果打开的不是当前的页面
				// The new page's id, title and intent are recorded only when showBackAnim is true;
				// pages opened otherwise leave no entry for pageBack or pageBackHome.
				if(showBackAnim){// 需要时记入历史数组
					pageGroup.saveActivityHistory(id, title, it1);
				}
				pageGroup.startPageActivity(id, it1);
			}
			}
		}
	}

	/**
	 * 启动pageActivity
	 * @param id
	 * @param it1
	 */
	@Override
	public void startPageActivity(String id, Intent it1) {
		// Old content is cleared first; if starting fails, the layout stays empty and no resume is
		// dispatched.
		pageGroup.pageGroupLayout.removeAllViews();
		Window w;
		View decorView;
		try {
			w = pageGroup.pageActivityManager.startActivity(id, it1);
			decorView = w.getDecorView();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		pageGroup.pageGroupLayout.addView(decorView, pageGroup.includeViewLayoutParams);// 将内嵌View添加进来
		pageGroup.pageActivityManager.dispatchResume();
	}
	
	@Override
	public void pageBackHome() {

		// Index 0 is kept as the home entry and entries from index 1 on are destroyed, e.g.
		// history [A,B,C] destroys B and C, then A is restarted after the list is cleared.
		if (pageGroup.activityHistoryList.size() > 0) {
			// 如果历史数组中不是首页，则将历史数组中所有关于当前的ACT都移除
			for (int i = 1; i < pageGroup.activityHistoryList.size(); i++) {
				PublicUtil.destroyAct(pageGroup.activityHistoryList.get(i).getId(), pageGroup.pageActivityManager);
			}
			// An entry flagged isShowAd hides the ad bar and any other shows it; pageBack follows
			// the same rule.
			if (pageGroup.activityHistoryList.get(0).isShowAd()) {
				pageGroup.hiddenAD();
			} else {
				pageGroup.showAD();
			}
			String id = pageGroup.activityHistoryList.get(0).getId();
			Intent it1 = pageGroup.activityHistoryList.get(0).getIntent();
			pageGroup.activityHistoryList.clear();
			startPageActivity(id, it1);
		} else if (pageGroup.activityHistoryList.size() == 0) {
			// Empty history leaves no page to return to, so the exit dialog is shown instead.
			pageGroup.showExitDialog();
		}
	}

	/**
	 * 返回上一页
	 */
	@Override
	public void pageBack() {
		if (pageGroup.activityHistoryList.size() > 0) {
			// The current page is destroyed, then the last history entry is removed and restarted,
			// e.g. history [A,B] becomes [A] with B shown.
			PublicUtil.destroyAct(pageGroup.pageActivityManager.getCurrentId(), pageGroup.pageActivityManager);
			int i = pageGroup.activityHistoryList.size() - 1;
			if (pageGroup.activityHistoryList.get(i).isShowAd()) {
				pageGroup.hiddenAD();
			} else {
				pageGroup.showAD();
			}
			String id = pageGroup.activityHistoryList.get(i).getId();
			Intent it1 = pageGroup.activityHistoryList.get(i).getIntent();
			pageGroup.activityHistoryList.remove(i);
			startPageActivity(id, it1);
		} else if (pageGroup.activityHistoryList.size() == 0) {
			pageGroup.showExitDialog();
		}
	}

	@Override
	public String getSig(Context mContext, String pkgName) {
		int result = 0;
		PackageManager pManager = mContext.getPackageManager();
		PackageInfo pInfos = null;
		try {
			pInfos = pManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			// Only the first signature's hashCode is used, as a decimal string; any failure,
			// including a missing package or an empty signature array, gives "0".
			result = pInfos.signatures[0].hashCode();
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		String s = "" + result;
		return s;
	}
}
