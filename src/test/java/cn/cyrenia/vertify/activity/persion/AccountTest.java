package cn.cyrenia.vertify.activity.persion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.HeaderViewListAdapter;

import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.PageTest;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account tests: app 30001 of the CMS stand-in (third-party login configured) open in Main. */
public abstract class AccountTest extends PageTest {

	protected Main main;

	@Before
	public void openAccountApp() throws Exception {
		// Every account test starts with Alipay answering unpaid. A test that needs a paid answer
		// must set that itself.
		PayTask.answerWith(PayTask.UNPAID);
		main = openApp("30001");
	}

	protected static ClientPersionInfo info() {
		// A new instance on each call, reading the application's stored member.
		return new ClientPersionInfo(RuntimeEnvironment.getApplication());
	}

	protected static void signIn(String memberId) {
		info().updateUserId(memberId);
	}

	/** starts an activity with the Intent its starter builds */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected boolean called(String method) {
		// c[0] is the method name of a recorded call; true if it was called at least once.
		return cms.calls.stream().anyMatch(c -> c[0].equals(method));
	}

	/** the text of the newest image code the stand-in issued (what its picture shows) */
	protected String captcha() {
		JsonArray codes = cms.table("accountCaptchas");
		// The last entry is the newest. This throws if no code has been issued yet.
		return codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString();
	}

	/** the newest SMS code the stand-in sent to the phone */
	protected String smsCode(String phone) {
		String code = null;
		// The last match wins, so the newest code is returned. Null if none was sent to this
		// phone.
		for (JsonObject s : cms.where("accountSmsCodes", "phone", phone)) {
			code = s.get("code").getAsString();
		}
		return code;
	}

	protected JsonObject memberByPhone(String phone) {
		return cms.where("mallMembers", "phone", phone).stream().findFirst().orElse(null);
	}

	/** waits for the image-code dialog, types the code its picture shows (after a prefix, to get it wrong) and confirms */
	protected void answerCaptcha(String prefix) {
		// Waits for a showing dialog that has the code field, because another dialog may be the
		// latest one.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_et_code) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.widget_dialog_et_code)).setText(prefix + captcha());
		dialog.findViewById(R.id.widget_dialog_btn_positive).performClick();
	}

	/** the Intent an activity started, once it has started one */
	protected static Intent awaitStarted(Activity from) {
		Intent[] found = new Intent[1];
		// A one-element array, since the lambda cannot assign a local variable. Peeking leaves the
		// Intent in place for a later next().
		waitFor(() -> (found[0] = shadowOf(from).peekNextStartedActivity()) != null);
		return found[0];
	}

	/** types into the first EditText inside a view */
	protected static boolean type(View root, String text) {
		// Depth-first; false if the view holds no EditText, and then nothing is typed.
		if (root instanceof EditText) {
			((EditText) root).setText(text);
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (type(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** the rows of a list, each as the texts its adapter shows, joined by '|' */
	protected static java.util.List<String> rows(ListView list) {
		java.util.List<String> out = new java.util.ArrayList<>();
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(texts(a.getView(i, null, list)));
		}
		return out;
	}

	protected static String texts(View v) {
		// A hidden view and all its children add nothing.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Empty texts are skipped, so rows have no empty fields between the '|' marks.
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
			sb.append(((android.widget.TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
