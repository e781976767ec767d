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

import java.util.Base64;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Page runtime tests: an app's files come from the stand-in as DownLoadAppActivity downloads them, and Main is
 * started with the extras DownLoadAppActivity puts.
 */
public abstract class PageTest extends AppTest {

	/** the official signing certificate (DER, base64): R.string.official_sign_code is its hashCode */
	private static final String OFFICIAL_CERT = "MIIDHzCCAgegAwIBAgIIRznhL0nxrl4wDQYJKoZIhvcNAQELBQAwPTELMAkGA1UEBhMCQ04xEDAOBgNVBAoTB2N5cmVuaWExHDAa" +
			"BgNVBAMTE0N5cmVuaWEgQXBwIEJ1aWxkZXIwIBcNMjYxMjExMDEzMDAwWhgPMjEyNjExMTcwMTMwMDBaMD0xCzAJBgNVBAYTAkNO" +
			"MRAwDgYDVQQKEwdjeXJlbmlhMRwwGgYDVQQDExNDeXJlbmlhIEFwcCBCdWlsZGVyMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIB" +
			"CgKCAQEAwqa4qB+ITkLxtZPf2yRXVU9QnnmzrWmCwuQkqEyg+ecseBF06D9ui0zuxAZabyQvEbqzu3SUCTSohCQL03mNTTKfQgUV" +
			"QEDmaQlPCqdfS7xeumZOl2CnRtPVh1dXEHZYMvZjL2CKIxXg74YWDiw2T61E0iJT18J65aS3sYvCO8Y1O1c7eKYROP0Sms2o+IW+" +
			"2kgwv/AP9fCr1uWznjXGVBZjuL9gAne0OqyCrUu+hYe4qk4StLxioOLntKcnLmaiE5pcEI9F/5PsE0U8kzKibjy4u4tzQanMtxac" +
			"ScgDMu3BBoeTtPiwzzLs8tpkH/cQZHRjz0binoi25cTktD5t3wIDAQABoyEwHzAdBgNVHQ4EFgQUC0lJrKUYpsvukH9YjHd9UQYr" +
			"ji8wDQYJKoZIhvcNAQELBQADggEBAEhOumAR98nbCSnfl1u/t029WCQ+W93gNlj8qeu+ra/9WIiscgd+IV2c34W7x8Oc7RnZ+7hg" +
			"Qi+CnsnvaXH/RovbIbHjz35nkXB/eFO9weV6J3QKpSGkPc0cj78UD1mqKQaRihA5j+KdpjTNTeFSOIjx30HyJTEkjn53oh9iLsA0" +
			"TF8Azm6/kvnznM/LfNL1yaLLtolV8wlQKxPOPd7eTFdzxaaruzil7vq4ikyfgdL00Sqxi9fuk5KG1/puFd2Dlj8qcCGkO7otKtEm" +
			"WeF1NLV0OlVt1Xn3Z4hDVYwC1WA6dp4/FOiQjyhohXZas2LNTeePOSre8DnGzy9TOP27MWg=";

	/** signs the installed package with the official certificate (what the licence check expects) */
	protected static void installOfficialBuild() {
		sign(new Signature(Base64.getDecoder().decode(OFFICIAL_CERT)));
	}

	protected static void sign(Signature signature) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] {signature};
	}

	/** downloads the app's files into its resource dir and starts Main as DownLoadAppActivity does */
	protected Main openApp(String appId) throws Exception {
		return openApp(appId, null);
	}

	/** the same, with the app's member memberId signed in */
	protected Main openApp(String appId, String memberId) throws Exception {
		HQCHApplication.mHelper.updateCurrentFlag(appId);
		HQCHApplication.CLIENT_FLAG = appId;
		HQCHApplication.CLIENT_FLAG_MOUDLE = appId;
		HQCHApplication.mDirGenerator.setmClientFlag(appId);
		for (JsonElement e : cms.table("files")) {
			JsonObject file = e.getAsJsonObject();
			if (appId.equals(file.get("appId").getAsString())) {
				SDFileUtils.downloadToSd(cms.url() + "/files/" + appId + "/" + file.get("name").getAsString(),
						HQCHApplication.getInstance().getResourceDir());
			}
		}
		if (memberId != null) {
			new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId(memberId);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class);
		intent.putExtra("startType", 1);
		return Robolectric.buildActivity(Main.class, intent).setup().get();
	}

	/** the page shown in Main's page container */
	protected static FreeAct currentPage(Main main) {
		return (FreeAct) main.pageGroup.pageActivityManager.getCurrentActivity();
	}

	protected static String pageFile(Main main) {
		return currentPage(main).getIntent().getStringExtra("pageJson");
	}

	/** opens a micro page the way the page components do */
	protected static FreeAct goPage(Main main, String fromPageId, String pageId) {
		main.pageGroup.goNextPage(fromPageId, pageId, true, "", "");
		waitFor(() -> ("page_" + pageId + ".json").equals(pageFile(main)));
		return currentPage(main);
	}
}
