/*
 * Tests the dynamic form page opened from a form link, with a formId and jumpType 1. The test
 * checks the form URL loaded into the WebView, fetches that URL over HTTP to check what it serves,
 * then calls the "requestFromJs" bridge directly with request codes 1, 3 and 6. An unknown form
 * shows retry text.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import static cn.cyrenia.vertify.activity.free.dyn.SearchTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.widget.JavaScriptObject;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J48: the dynamic form page, opened from an in-page form link (formId, jumpType 1) */
public class DynMsgSubmitTest extends AppTest {

	@Test
	public void formPageLoadsItsFormAndTheBridgeAnswers() throws Exception {
		// Signs u100 in, so that bridge code 1 has a user id to return.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("u100");
		DynMsgSubmit3011Act form = start(DynMsgSubmit3011Act.class, new Intent().putExtra("formId", "f1").putExtra("jumpType", 1));
		WebView web = form.findViewById(R.id.dyn_msgsubmit3011_webview);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(cms.url() + "/dyn/form/index?appId=" + HQCHApplication.CLIENT_FLAG + "&formId=f1", url);
		// Robolectric's WebView only records the load, so the page is fetched directly to check
		// its form fields and its bridge call.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("咖啡品鉴会报名") && page.contains("手机号") && page.contains("requestFromJs.jsRequest(1"));
		}

		JavaScriptObject bridge = (JavaScriptObject) shadowOf(web).getJavascriptInterface("requestFromJs");
		assertEquals("u100", bridge.jsRequest(1, ""));
		// Code 3 stores the JSON's mainTitle as the current share text.
		bridge.jsRequest(3, "{\"mainTitle\":\"咖啡品鉴会报名\"}");
		assertEquals("咖啡品鉴会报名", YYGYContants.CURRENT_SHARECONTENT);
		// Code 6 opens the order pay screen with the answer id and finishes the form.
		bridge.jsRequest(6, "fa9");
		assertEquals("fa9", next(form, DynMsgSubmit3011OrderPay.class).getIntent().getStringExtra("answerId"));
		assertTrue(form.isFinishing());
	}

	@Test
	public void unknownFormShowsLoadError() {
		// Form f404 is not known, so loading fails and the page offers a retry.
		DynMsgSubmit3011Act form = start(DynMsgSubmit3011Act.class, new Intent().putExtra("formId", "f404").putExtra("jumpType", 1));
		waitFor(() -> screen(form).contains("加载失败，点击重试"));
	}
}
