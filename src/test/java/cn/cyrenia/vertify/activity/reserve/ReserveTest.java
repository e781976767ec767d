/*
 * Base for the hotel and home-service tests. start aims the intent at the class and builds the
 * activity through Robolectric. rows, row and texts turn list items into strings that tests match
 * with contains. stored and calls read the cms rows and recorded calls.
 */
package cn.cyrenia.vertify.activity.reserve;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Hotel and home-service tests: member u100 signed in; list rows, popups and the CMS store at hand. */
public abstract class ReserveTest extends AppTest {

	@Before
	public void signIn() {
		// JUnit runs a superclass's @Before before a subclass's, so every test here starts with
		// u100 stored.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("u100");
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist when it
		// is returned.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** the data rows of a list, each as its shown texts */
	protected static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// Lists with header views hand out a HeaderViewListAdapter; unwrapping it leaves only data
		// rows, so index 0 is the first data row.
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(texts(a.getView(i, null, list)));
		}
		return out;
	}

	protected static View row(ListView list, int i) {
		// Unlike rows, this casts without a check, so the list must have a HeaderViewListAdapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// A hidden view adds nothing, children included.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			// Each TextView adds its text plus '|' and children follow depth first: a row holding
			// the labels A and ¥299.00起 gives "A|¥299.00起|".
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** the content of the popup window shown last */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	protected static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	protected JsonObject stored(String table, String key, String value) {
		List<JsonObject> rows = cms.where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	protected int calls(String method) {
		int n = 0;
		for (String[] c : cms.calls) {
			n += c[0].equals(method) ? 1 : 0;
		}
		return n;
	}
}
