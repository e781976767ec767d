package cn.cyrenia.vertify.activity.buy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.vertify.PageTest;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Mall tests: the mall pages are opened behind the licence check, inside an app running in Main (app 20001 of the CMS stand-in, its member
 * u100 signed in); helpers over lists, results and the store.
 */
public abstract class MallTest extends PageTest {

	@Before
	public void openMall() throws Exception {
		openApp("20001", "u100");
		// Payment is answered as unpaid by default, so no test completes a payment unless it sets
		// another answer.
		PayTask.answerWith(PayTask.UNPAID);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setClass changes the given intent itself. setup() runs the activity through create,
		// start and resume.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** the visible texts of a view tree, joined by '|' */
	static String texts(View v) {
		// Hidden subtrees add nothing, so text in a hidden view never matches an expected string.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			// Every text, even an empty one, ends with '|'. A row of "a" and "b" therefore reads
			// "a|b|".
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** a data row of a list, freshly rendered by its adapter */
	static View row(ListView list, int i) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		// The index counts data rows only, because header views are unwrapped first. A null
		// convertView forces a new view.
		return a.getView(i, null, list);
	}

	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		// A list with no adapter yet gives an empty result, so waitFor can poll before loading
		// ends.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(texts(a.getView(i, null, list)));
		}
		return out;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	JsonObject stored(String table, String key, String value) {
		List<JsonObject> rows = cms.where(table, key, value);
		// Returns the first matching row, or null when none matches.
		return rows.isEmpty() ? null : rows.get(0);
	}

	boolean called(String method) {
		for (String[] c : cms.calls) {
			if (c[0].equals(method)) {
				return true;
			}
		}
		return false;
	}
}
