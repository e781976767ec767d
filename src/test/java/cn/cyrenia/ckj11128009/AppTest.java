package cn.cyrenia.ckj11128009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.cms.CmsServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the manifest's Application, the CMS stand-in on loopback, and helpers that follow
 * the program's own Intents.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected CmsServer cms;

	@Before
	public void startCms() throws Exception {
		// the app's statics outlive a test under Robolectric: start each test as a fresh start of the app would
		HQCHApplication.mainActivity = null;
		Main.clientBaseVo = null;
		HQCHApplication.CLIENT_FLAG = "11128009";
		HQCHApplication.CLIENT_FLAG_MOUDLE = null;
		cms = new CmsServer();
		String url = cms.start();
		HQCHApplication.IP_CMS = url;
		HQCHApplication.IP_CYRENIA_UPDATE = url;
	}

	@After
	public void stopCms() {
		// Each test starts its own CmsServer in startCms, so this one is stopped before the next
		// test starts.
		cms.stop();
	}

	/** runs the main looper until the condition holds (network answers arrive from worker threads) */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 10 seconds. fail() throws, so the loop always ends by returning or
		// failing.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs the tasks posted to the main looper, such as the listener calls that
			// deliver posts, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				// Sleeping 20 ms between checks gives the worker threads time to answer.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** the activity that `from` started next, created and resumed from that very Intent */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The activity is built from the Intent that was really started, so its extras reach
		// onCreate. setup() creates, starts and resumes it.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** clicks the first shown view whose text is that text, in the view tree of root */
	public static boolean clickText(View root, String text) {
		// Hidden subtrees are skipped, so a hidden view with the same text is never clicked. The
		// search is depth first and the first match wins.
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		// contentEquals compares against any CharSequence, including styled text.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (clickText(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** the texts that a screen shows, one line each */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			if (t != null && t.length() > 0) {
				sb.append(t).append('\n');
			} else if (h != null && h.length() > 0) {
				// An empty field shows its hint in brackets, so a hint "x" reads as "[x]".
				sb.append('[').append(h).append("]\n");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
