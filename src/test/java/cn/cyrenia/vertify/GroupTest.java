package cn.cyrenia.vertify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.base.PowerTipVo;
import cn.cyrenia.vertify.activity.free.function.FunctionAliGiftActivity;
import cn.cyrenia.vertify.base.PowerWebView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J16: Main's page container, the licence check of Group.goNextPage and the page history */
public class GroupTest extends PageTest {

	@Test
	public void unofficialClientIsStopped() throws Exception {
		sign(new Signature(new byte[] {0x30, 0x03, 0x02, 0x01, 0x07}));
		Main main = openApp("20001");
		assertEquals("对不起,您的客户端非官方出品,请到www.official-app.example安装官方正版", ShadowToast.getTextOfLatestToast());
		assertTrue(main.pageGroup.isFinishing());
		assertNull(main.pageGroup.pageActivityManager.getCurrentId());
	}

	@Test
	public void startPageOpensHomeAndHistoryWalksBack() throws Exception {
		installOfficialBuild();
		Main main = openApp("20001");
		assertEquals("page_100.json", pageFile(main));
		// the start image opens the home page after two seconds, not kept in the history
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		waitFor(() -> "page_101.json".equals(pageFile(main)));
		assertTrue(main.pageGroup.activityHistoryList.isEmpty());
		// the app shows the builder's ad bar on its micro pages
		assertEquals(View.VISIBLE, main.pageGroup.findViewById(R.id.page_group_tv_ad).getVisibility());

		goPage(main, "101", "102");
		goPage(main, "102", "104");
		assertEquals(2, main.pageGroup.activityHistoryList.size());
		main.pageGroup.pageBack();
		assertEquals("page_102.json", pageFile(main));
		goPage(main, "102", "104");
		main.pageGroup.goNextPage("104", "", true, "2", "");// back to the first page
		assertEquals("page_101.json", pageFile(main));
		assertTrue(main.pageGroup.activityHistoryList.isEmpty());

		main.onBackPressed();// no page left: asks to quit
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void functionPageOpensItsScreen() throws Exception {
		installOfficialBuild();
		Main main = openApp("20001");
		main.pageGroup.goNextPage("100", "3020", true, "1", "3020");// own function: Alipay red-packet code
		Intent gift = shadowOf(main).getNextStartedActivity();
		assertEquals(FunctionAliGiftActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals("82736451", gift.getStringExtra("password"));
	}

	@Test
	public void pageAboveTheMembersPowerShowsTheTip() throws Exception {
		installOfficialBuild();
		Main main = openApp("20001", "m100");
		goPage(main, "100", "101");
		main.pageGroup.goNextPage("101", "105", true, "", "");
		Intent tip = shadowOf(main).getNextStartedActivity();
		assertEquals(PowerWebView.class.getName(), tip.getComponent().getClassName());
		assertEquals("会员专享", ((PowerTipVo) tip.getSerializableExtra("powerTipVo")).getTitle());
		waitFor(() -> "page_101.json".equals(pageFile(main)));// and back to the page it came from
	}
}
