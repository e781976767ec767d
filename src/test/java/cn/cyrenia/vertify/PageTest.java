package cn.cyrenia.vertify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.mcd.util.file.SDFileUtils;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Page runtime tests: an app's files come from the stand-in as DownLoadAppActivity downloads them, and Main is
 * started with the extras DownLoadAppActivity puts. A Main built in a test is an unofficial build: the licence check of
 * Group.goNextPage stops its first page. The tests begin behind the check: pages are started directly (FreeAct with the
 * Intent extras Group puts, in Main's page container), and the screens a page opens with the Intent it would send.
 */
public abstract class PageTest extends AppTest {

	/** signs the installed package with the given certificate */
	protected static void sign(Signature signature) {
		// The app's signatures are replaced in place on the shadow package manager's entry, so
		// later signature reads see only this certificate.
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] {signature};
	}

	/** downloads the app's files into its resource dir and starts Main as DownLoadAppActivity does (its first page is stopped by the licence check) */
	protected Main openApp(String appId) throws Exception {
		return openApp(appId, null);
	}

	/** the same, with the app's member memberId signed in */
	protected Main openApp(String appId, String memberId) throws Exception {
		// The current-app flags are set before the downloads and before Main starts, so both run
		// for this appId.
		HQCHApplication.mHelper.updateCurrentFlag(appId);
		HQCHApplication.CLIENT_FLAG = appId;
		HQCHApplication.CLIENT_FLAG_MOUDLE = appId;
		HQCHApplication.mDirGenerator.setmClientFlag(appId);
		// Only rows of the files table whose appId matches are fetched. Other apps' files never
		// reach this resource dir.
		for (JsonElement e : cms.table("files")) {
			JsonObject file = e.getAsJsonObject();
			if (appId.equals(file.get("appId").getAsString())) {
				SDFileUtils.downloadToSd(cms.url() + "/files/" + appId + "/" + file.get("name").getAsString(),
						HQCHApplication.getInstance().getResourceDir());
			}
		}
		// A null memberId leaves any stored user id as it was. It does not sign a member out.
		if (memberId != null) {
			new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId(memberId);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class);
		// This is the startType extra DownLoadAppActivity puts.
		intent.putExtra("startType", 1);
		// setup() runs Main through create, start and resume. When it returns, the licence check
		// has already stopped the first page.
		return Robolectric.buildActivity(Main.class, intent).setup().get();
	}

	/** the page shown in Main's page container */
	protected static FreeAct currentPage(Main main) {
		return (FreeAct) main.pageGroup.pageActivityManager.getCurrentActivity();
	}

	/**
	 * Returns the page file the shown page was started with, e.g. "page_101.json" for page "101".
	 */
	protected static String pageFile(Main main) {
		return currentPage(main).getIntent().getStringExtra("pageJson");
	}

	/** the Intent Group sends for a micro page */
	protected static Intent pageIntent(String pageId) {
		Intent page = new Intent(HQCHApplication.mainActivity, FreeAct.class);
		// For example, pageId "101" gives "page_101.json".
		page.putExtra("pageJson", "page_" + pageId + ".json");
		page.putExtra("requestParam", "");
		return page;
	}

	/** starts a micro page behind the licence check: FreeAct with its extras in Main's page container, kept in the history */
	protected static FreeAct openPage(Main main, String pageId) {
		Intent page = pageIntent(pageId);
		// The first page opened has no page before it, so it is not saved in the history.
		if (main.pageGroup.pageActivityManager.getCurrentId() != null) {
			main.pageGroup.saveActivityHistory(pageId, "", page);
		}
		main.pageGroup.startPageActivity(pageId, page);
		return currentPage(main);
	}
}
