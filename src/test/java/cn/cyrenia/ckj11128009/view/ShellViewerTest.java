/*
 * Covers the viewer shell beyond login: scanning QR text and app links, the scan history and
 * deleting from it, the settings screen's cache clearing and logout, downloading an app's files
 * and starting Main (including a failed download), and the merchant order flow of filtering,
 * confirming, shipping, the operator log and cancelling. Screens are built from the Intents that
 * the previous screen started, and server results are awaited with waitFor because they arrive
 * from worker threads.
 */
package cn.cyrenia.ckj11128009.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.db.AppsHistoryManager;
import cn.cyrenia.mcd.db.CaptureHistoryManager;
import cn.cyrenia.mcd.vo.model.AppListResult;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** J5-J14, J18: download/preview, QR scan and its history, settings, merchant orders */
public class ShellViewerTest extends AppTest {

	/**
	 * Saves a user id so that the list opens without login, and waits until an app name from the
	 * server is shown.
	 */
	private ViewMyAppList myApps() {
		new Info(RuntimeEnvironment.getApplication()).updateUserId("u100");
		ViewMyAppList list = Robolectric.buildActivity(ViewMyAppList.class).setup().get();
		waitFor(() -> screen(list).contains("城南酒店"));
		return list;
	}

	/**
	 * Hands the decoded text straight to handleDecode, skipping the camera, and returns the
	 * analysis screen that the decode starts.
	 */
	private CaptureAnalyticalActivity scanned(String text) {
		// the scan screen's beep sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		capture.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
		return next(capture, CaptureAnalyticalActivity.class);
	}

	@Test
	public void scannedTextShowsAsTextAndAppLinkOpensDownload() {
		// Plain text that is not a link is shown as it is.
		CaptureAnalyticalActivity text = scanned("你好 二维码");
		assertTrue(screen(text).contains("你好 二维码"));

		CaptureAnalyticalActivity link = scanned("https://www.appbuilder.example/app/20002");
		// For an app link, the app's details are fetched, so the test waits for its name before
		// pressing preview.
		waitFor(() -> screen(link).contains("城南酒店"));
		link.findViewById(R.id.bt_preview).performClick();
		Intent download = shadowOf(link).getNextStartedActivity();
		assertEquals(DownLoadAppActivity.class.getName(), download.getComponent().getClassName());
		// Preview starts the download screen with type 1 and the app object, the same Intent shape
		// that the main-start test builds.
		assertEquals(1, download.getIntExtra("type", 0));
		assertEquals("城南酒店", ((AppListResult.AppVo) download.getSerializableExtra("app")).getName());
	}

	@Test
	public void scanHistoryKeepsAndDeletesEntries() {
		scanned("第一条");
		scanned("第二条");
		CaptureHistoryManager history = new CaptureHistoryManager(RuntimeEnvironment.getApplication());
		// Each scan adds one history entry, so two scans give two.
		assertEquals(2, history.buildHistoryItems().size());
		CaptureHistoryActivity page = Robolectric.buildActivity(CaptureHistoryActivity.class).setup().get();
		assertTrue(screen(page).contains("第二条"));
		ListView list = page.findViewById(R.id.historyList);
		// A long press must report that it was handled.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		// Robolectric's showDialog only calls the one-argument onCreateDialog: build the page's delete dialog as Android does,
		// once for a first long-press (row 1, cancelled), then prepared again with the args of a second one (row 0)
		android.os.Bundle first = new android.os.Bundle();
		first.putInt("position", 1);
		android.app.AlertDialog delete = (android.app.AlertDialog) page.onCreateDialog(CaptureHistoryActivity.DIALOG_DELETE, first);
		page.onPrepareDialog(CaptureHistoryActivity.DIALOG_DELETE, delete, first);
		// This cancels the dialog opened for the first long press (row 1) without deleting
		// anything.
		delete.cancel();
		android.os.Bundle second = new android.os.Bundle();
		second.putInt("position", 0);
		// The same dialog instance is re-prepared with row 0, so the delete must act on the newest
		// arguments rather than on those it was created with.
		page.onPrepareDialog(CaptureHistoryActivity.DIALOG_DELETE, delete, second);
		delete.show();
		delete.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Deleting row 0 leaves only "第一条", which shows that the list puts the newer scan first.
		waitFor(() -> history.buildHistoryItems().size() == 1);
		assertEquals("第一条", history.buildHistoryItems().get(0).getResult().getText());
	}

	@Test
	public void moreLogsOutAndClearsCache() throws Exception {
		ViewMyAppList list = myApps();
		// The title bar's right button opens the settings screen.
		list.findViewById(R.id.btn_right).performClick();
		MoreActivity more = next(list, MoreActivity.class);
		// A file is placed in the external cache directory so that clearing the cache can be seen
		// to remove it.
		File cached = new File(cn.cyrenia.mcd.util.PublicUtil.getExternalDestination(), "cached.txt");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		more.findViewById(R.id.clearCacheButton).performClick();
		waitFor(() -> "缓存清除完成".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());

		more.findViewById(R.id.logoutButton).performClick();
		// The logout confirmation has to be accepted before the user id is cleared.
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), more.getString(R.string.alertYES)));
		assertNull(new Info(more).getUserId());
		assertTrue(more.isFinishing());
		// The list is resumed by hand, as it would be when returning to it; with no user id saved
		// it opens login.
		list.onResume();
		next(list, LoginActivity.class);
	}

	@Test
	public void appFilesDownloadThenMainStarts() {
		ViewMyAppList list = myApps();
		// Opens the 城南酒店 app with storage granted, which starts its file download.
		DownLoadAppActivity download = openHotelApp(list);
		waitFor(() -> shadowOf(download).peekNextStartedActivity() != null);
		Intent main = shadowOf(download).getNextStartedActivity();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		// When started after a download, Main gets startType 1.
		assertEquals(1, main.getIntExtra("startType", 0));
		assertTrue(new File(HQCHApplication.getInstance().getResourceDir(), "page_1.json").exists());
		// After a successful download the app's update time in local history is replaced by the
		// server's.
		assertEquals("2026-11-02 10:00:00", hotelAppUpdateTime(list));

		// J18: started by itself, Main finds the app's newer files and FileDownLoader fetches them
		com.google.gson.JsonObject newer = com.google.gson.JsonParser.parseString("{\"appId\":\"20002\",\"name\":\"page_2.json\","
				+ "\"updateTime\":\"2026-12-01 10:00:00\",\"content\":{\"id\":\"2\"}}").getAsJsonObject();
		// Adds a newer file for the same app to the server's files table.
		cms.table("files").add(newer);
		// Main is built with no Intent, as if launched by itself, and must notice the newer file
		// and fetch page_2.json.
		Robolectric.buildActivity(Main.class).setup();
		waitFor(() -> new File(HQCHApplication.getInstance().getResourceDir(), "page_2.json").exists());
	}

	/** J18: a resource file that fails to download: the update fails, Main is not started and the update time is kept */
	@Test
	public void appFileDownloadFailsThenMainNotStarted() {
		// The server's app answer is overridden to point its only file at port 1 on loopback,
		// where the fetch fails.
		cms.rule("app", req -> com.google.gson.JsonParser.parseString("{\"retFlag\":1,\"url\":[\"http://127.0.0.1:1/x\"],"
				+ "\"updateTime\":\"2026-12-01 10:00:00\",\"isHD\":\"0\"}"));
		ViewMyAppList list = myApps();
		DownLoadAppActivity download = openHotelApp(list);
		String failed = download.getString(R.string.file_update_failed);
		// The test waits for either outcome, so a wrongly started Main is reported by the
		// assertion below rather than by a timeout.
		waitFor(() -> screen(download).contains(failed) || shadowOf(download).peekNextStartedActivity() != null);
		assertNull(shadowOf(download).getNextStartedActivity());
		assertTrue(screen(download).contains(failed));
		// The failed update leaves the stored update time at Info.DEFAULT_DATE.
		assertEquals(Info.DEFAULT_DATE, hotelAppUpdateTime(list));
	}

	/** taps the 城南酒店 row of my apps and creates the download screen from the Intent it starts, with storage granted */
	private static DownLoadAppActivity openHotelApp(ViewMyAppList list) {
		// Position 2 is used as the 城南酒店 row, counting the list's header.
		list.<ListView>findViewById(R.id.viewmyapplist_listview).performItemClick(null, 2, 0);
		Intent start = shadowOf(list).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return Robolectric.buildActivity(DownLoadAppActivity.class, start).setup().get();
	}

	private static String hotelAppUpdateTime(ViewMyAppList list) {
		// Reads the locally recorded update time of app 20002 for user u100.
		return new AppsHistoryManager(list).getAll("u100").stream()
				.filter(a -> "20002".equals(a.getId())).findFirst().get().getClientUpdateTime();
	}

	@Test
	public void ordersFilterConfirmShipAndLog() {
		ViewMyAppList list = myApps();
		ListView apps = list.findViewById(R.id.viewmyapplist_listview);
		// the row of 城南酒店 (after the list's header) holds its orders entry
		assertTrue(clickText(apps.getAdapter().getView(apps.getHeaderViewsCount() + 1, null, apps), "订单"));
		ViewOrderGropList groups = next(list, ViewOrderGropList.class);
		android.widget.ExpandableListView tree = groups.findViewById(R.id.viewordergrouplist_elv);
		// The test waits until the order groups have loaded and group 0 has two children.
		waitFor(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getChildrenCount(0) == 2);
		tree.expandGroup(0);
		// With group 0 expanded, flat position 0 is the group and position 1 is its first child.
		tree.performItemClick(null, 1, 0);
		ViewOrderList orders = next(groups, ViewOrderList.class);
		waitFor(() -> screen(orders).contains("202611010002"));
		orders.findViewById(R.id.vieworderlist_btn_order).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 未确认
		// After filtering, order 202611010002 is hidden while 202611010001 remains.
		waitFor(() -> !screen(orders).contains("202611010002"));
		assertTrue(screen(orders).contains("202611010001"));

		// The detail screen is built directly with the order, app, member and group ids that it
		// reads.
		Intent toDetail = new Intent(orders, ViewOrderDetail.class).putExtra("id", "o1").putExtra("appid", "20002")
				.putExtra("memberid", "m1").putExtra("groupid", "g1");
		ViewOrderDetail detail = Robolectric.buildActivity(ViewOrderDetail.class, toDetail).setup().get();
		waitFor(() -> screen(detail).contains("202611010001"));
		detail.findViewById(R.id.vieworderdetail_btn_confirm).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
		// Confirming sets the server's status for the order to "1".
		assertEquals("1", cms.find("orders", "o1").get("status").getAsString());

		detail.findViewById(R.id.vieworderdetail_btn_confirmsend).performClick();
		ViewSureSendProduct ship = next(detail, ViewSureSendProduct.class);
		ship.findViewById(R.id.view_suresendproduct_btn_sure).performClick();
		// An empty tracking number is rejected locally before anything is sent.
		assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
		ship.<EditText>findViewById(R.id.view_suresendproduct_et_ordernumber).setText("SF1001");
		ship.findViewById(R.id.view_suresendproduct_btn_select).performClick();
		Intent pick = shadowOf(ship).getNextStartedActivity();
		// Simulates the courier picker returning its name and id with result code 1.
		shadowOf(ship).receiveResult(pick, 1, new Intent().putExtra("name", "顺丰速运").putExtra("id", "SF"));
		ship.findViewById(R.id.view_suresendproduct_btn_sure).performClick();
		// Shipping with the tracking number and the courier moves the status to "2".
		waitFor(() -> "2".equals(cms.find("orders", "o1").get("status").getAsString()));

		detail.findViewById(R.id.btn_right).performClick();
		ViewOperatorHistory log = next(detail, ViewOperatorHistory.class);
		// The operator log lists the shipment's tracking number and the earlier confirm step.
		waitFor(() -> screen(log).contains("SF1001"));
		assertTrue(screen(log).contains("确认订单"));

		// an unpaid online order offers 取消, and the cancel with a reason is taken
		ViewOrderDetail unpaid = Robolectric.buildActivity(ViewOrderDetail.class, new Intent(toDetail).putExtra("id", "o3")).setup().get();
		waitFor(() -> screen(unpaid).contains("202611010003"));
		unpaid.findViewById(R.id.vieworderdetail_btn_cancel).performClick();
		// The reason screen's result is simulated with code 1 and a remark. The cancel then sets
		// the status to "-1".
		shadowOf(unpaid).receiveResult(shadowOf(unpaid).getNextStartedActivity(), 1, new Intent().putExtra("remark", "买家不要了"));
		waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("-1", cms.find("orders", "o3").get("status").getAsString());
	}
}
