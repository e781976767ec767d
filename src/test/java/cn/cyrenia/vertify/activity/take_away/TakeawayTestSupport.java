package cn.cyrenia.vertify.activity.take_away;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Takeaway tests: a located, signed-in member (u100 of the CMS stand-in) and helpers over lists, popups and dialogs. */
abstract class TakeawayTestSupport extends AppTest {

	/**
	 * Both `login()` and `cart()` use this id, so a cart row counts only if it belongs to the
	 * signed-in member.
	 */
	static final String MEMBER = "u100";

	/** the app as the page runtime leaves it: Main alive (toasts of HQCHApplication go through it), theme colour, location */
	static void locate() {
		Robolectric.buildActivity(Main.class).setup();
		HQCHApplication.PERSIONCENTER_TOP_COLOR = HQCHApplication.PERSIONCENTER_DEFAULT_COLOR;
		HQCHApplication.currentPosName = "东单";
		HQCHApplication.currentLng = "116.4050";
		HQCHApplication.currentLat = "39.9150";
		HQCHApplication.adCode = "110101";
	}

	static void login() {
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId(MEMBER);
	}

	static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	/** lets animations and layout passes run */
	static void settle() {
		// Runs the main-looper tasks due within the next 500 ms. Anything posted with a longer
		// delay stays pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** the texts of a view tree (visible views), one line each */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden group is skipped with all its children, even visible ones.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add nothing, so blank labels give no empty lines.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** every row the list's adapter renders (headers and footers included) */
	static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// A list with no adapter gives an empty result.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// With no view to recycle, the adapter builds each row fresh, so these are not the
			// views attached to the list.
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	static String rowTexts(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (View row : rows(list)) {
			sb.append(texts(row));
		}
		return sb.toString();
	}

	/** the first view in the tree showing exactly this text */
	static View withText(View root, String text) {
		// Unlike `collect`, this searches inside hidden groups. Only the matching `TextView`
		// itself must be visible.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getVisibility() == View.VISIBLE) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static View popup() {
		// With no popup shown, the shadow returns null and this fails with a
		// `NullPointerException`.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** clicks the dialog button showing this text */
	static void clickDialog(String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		// Any visible text in the dialog window equal to the label matches, and the first in tree
		// order wins.
		View b = withText(dialog.getWindow().getDecorView(), button);
		assertNotNull("no button " + button, b);
		b.performClick();
	}

	/** the request of the last call of a CMS method */
	JsonObject lastCall(String method) {
		// Searches from the newest call back. Each entry is method name then request JSON. Returns
		// null if the method was never called.
		for (int i = cms.calls.size() - 1; i >= 0; i--) {
			if (cms.calls.get(i)[0].equals(method)) {
				return com.google.gson.JsonParser.parseString(cms.calls.get(i)[1]).getAsJsonObject();
			}
		}
		return null;
	}

	int calls(String method) {
		int n = 0;
		for (String[] call : cms.calls) {
			n += call[0].equals(method) ? 1 : 0;
		}
		return n;
	}

	/** the member's cart rows: productId x count */
	String cart() {
		StringBuilder sb = new StringBuilder();
		synchronized (cms) {// the stand-in changes the cart on its own thread
			for (JsonElement e : cms.table("tkCart")) {
				JsonObject r = e.getAsJsonObject();
				if (MEMBER.equals(r.get("memberId").getAsString())) {
					sb.append(r.get("productId").getAsString()).append('x').append(r.get("count").getAsString()).append(' ');
				}
			}
		}
		// Example: "p1x2 p3x1". The trim drops the trailing space. An empty cart gives "".
		return sb.toString().trim();
	}
}
