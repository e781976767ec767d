/*
 * Drives the start flow in Robolectric. Without a saved user id the splash leads to login. Login
 * rejects empty fields before any server call, stays open after a wrong password, and on success
 * saves the user id and opens "my apps". With a saved id the splash goes straight to "my apps",
 * whose list comes from the server, is recorded locally, and is narrowed by search.
 */
package cn.cyrenia.ckj11128009.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.db.AppsHistoryManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J1-J4: from the launcher to "my apps" */
public class ShellStartTest extends AppTest {

	/**
	 * Advances the main looper's clock by 1300 ms so that whatever the splash posted with a delay
	 * up to that long has run, then builds the activity it started.
	 */
	private <T extends android.app.Activity> T afterSplash(Class<T> expected) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		return next(splash, expected);
	}

	@Test
	public void splashOpensLoginWithoutSavedAccount() {
		afterSplash(LoginActivity.class);
	}

	@Test
	public void loginChecksFieldsThenLogsIn() {
		LoginActivity login = afterSplash(LoginActivity.class);
		EditText user = login.findViewById(R.id.testmain_et_username);
		EditText pass = login.findViewById(R.id.testmain_et_passowrd);

		// Both presses below, with no username and then with no password, are rejected by a local
		// toast.
		login.findViewById(R.id.testmain_btn).performClick();
		assertEquals(login.getString(R.string.enter_username), ShadowToast.getTextOfLatestToast());
		user.setText("demo");
		login.findViewById(R.id.testmain_btn).performClick();
		assertEquals(login.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
		// No request reached the server, which shows that both field checks happen before any
		// call.
		assertTrue(cms.calls.isEmpty());

		pass.setText("wrong");
		login.findViewById(R.id.testmain_btn).performClick();
		// The server's answer arrives from a worker thread, so the test waits for the toast
		// instead of asserting right away.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		pass.setText("demo123");
		// Enter pressed (down and up) in the password field submits
		pass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		pass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitFor(login::isFinishing);
		// A successful login stores the account's id through Info, which the splash checks on the
		// next start.
		assertEquals("u100", new Info(login).getUserId());
		next(login, ViewMyAppList.class);
	}

	@Test
	public void savedAccountOpensMyAppsAndSearchNarrowsThem() {
		Info info = new Info(RuntimeEnvironment.getApplication());
		info.updateUserId("u100");
		ViewMyAppList list = afterSplash(ViewMyAppList.class);
		ListView listView = list.findViewById(R.id.viewmyapplist_listview);
		// The adapter is set after the network answer arrives, so the test waits for it to exist
		// and to hold at least the three apps.
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() >= 3);
		String shown = screen(list);
		assertTrue(shown, shown.contains("街角咖啡") && shown.contains("城南酒店") && shown.contains("花园外卖"));
		// the title bar's image buttons carry their words: 扫码 (the scanner) and 更多 (the settings)
		assertTrue(shown, shown.contains("扫码") && shown.contains("更多"));
		// The same three apps are also stored in the local history for this user.
		assertEquals(3, new AppsHistoryManager(list).getAll("u100").size());

		EditText search = list.findViewById(R.id.viewmyapplist_et_search);
		search.setText("酒店");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// The test waits for the unmatched app to disappear, then checks that the matching one is
		// still shown.
		waitFor(() -> !screen(list).contains("街角咖啡"));
		assertTrue(screen(list).contains("城南酒店"));
	}
}
