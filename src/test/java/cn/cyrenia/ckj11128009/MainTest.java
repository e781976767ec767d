package cn.cyrenia.ckj11128009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import cn.cyrenia.ckj11128009.view.DownLoadAppActivity;
import cn.cyrenia.mcd.vo.model.AppListResult;
import cn.cyrenia.mcd.widget.DialogAgreement;
import cn.cyrenia.vertify.PageTest;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J16: the downloaded app runs in Main: its configuration is read; a Main built in a test is an unofficial build, so the
 * licence check stops its first page with its message; J156: the first start asks for the user agreement
 */
public class MainTest extends PageTest {

	@Test
	public void downloadedAppLoadsItsConfigAndTheCheckStopsItsFirstPage() throws Exception {
		// Granted before the download screen is created, so it already holds the storage
		// permission when it starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);// the user allows the storage
		AppListResult.AppVo app = new Gson().fromJson(cms.find("apps", "20001"), AppListResult.AppVo.class);
		app.setClientUpdateTime("2010-01-01 00:00:00");// never downloaded
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DownLoadAppActivity.class);
		start.putExtra("type", 1);
		start.putExtra("app", app);
		DownLoadAppActivity download = Robolectric.buildActivity(DownLoadAppActivity.class, start).setup().get();
		// The download runs on worker threads, so the test waits until Main has been started.
		waitFor(() -> shadowOf(download).peekNextStartedActivity() != null);
		Main main = next(download, Main.class);

		assertEquals("街角咖啡", Main.clientBaseVo.getName());
		assertEquals("100", Main.clientBaseVo.getnPageId());
		assertEquals("对不起,您的客户端非官方出品,请到www.official-app.example安装官方正版", ShadowToast.getTextOfLatestToast());
		// The check finishes the page group and leaves it with no current page.
		assertTrue(main.pageGroup.isFinishing());
		assertNull(main.pageGroup.pageActivityManager.getCurrentId());

		// the first start asks for the user agreement; agreeing is kept
		android.app.Dialog agreement = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogAgreement).findFirst().get();
		assertTrue(clickText(agreement.getWindow().getDecorView(), "同意"));
		// "1" is what the helper keeps once the user has agreed.
		assertEquals("1", HQCHApplication.mHelper.getAgreement());
	}
}
