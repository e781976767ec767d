package cn.cyrenia.vertify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;

import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.base.PowerTipVo;
import cn.cyrenia.vertify.activity.free.function.FunctionAliGiftActivity;
import cn.cyrenia.vertify.base.PowerWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J16: the licence check of Group.goNextPage stops an unofficial build; behind it, Main's page container and its history */
public class GroupTest extends PageTest {

	@Test
	public void unofficialClientIsStopped() throws Exception {
		// The build is signed with a signature that the licence check does not accept.
		sign(new Signature(new byte[] {0x30, 0x03, 0x02, 0x01, 0x07}));
		Main main = openApp("20001");
		assertEquals("对不起,您的客户端非官方出品,请到www.official-app.example安装官方正版", ShadowToast.getTextOfLatestToast());
		assertTrue(main.pageGroup.isFinishing());
		assertNull(main.pageGroup.pageActivityManager.getCurrentId());
	}

	@Test
	public void historyWalksBackBehindTheCheck() throws Exception {
		Main main = openApp("20001");// the check stops the first page; the pages below are opened behind it
		// Shows the builder's ad bar that the assertion below looks for.
		main.pageGroup.showAD();
		openPage(main, "101");
		assertEquals("page_101.json", pageFile(main));
		// The first page opened is not put in the history.
		assertTrue(main.pageGroup.activityHistoryList.isEmpty());
		// the app shows the builder's ad bar on its micro pages
		assertEquals(View.VISIBLE, main.pageGroup.findViewById(R.id.page_group_tv_ad).getVisibility());

		openPage(main, "102");
		openPage(main, "104");
		// After 101, 102 and 104, the two earlier pages are in the history.
		assertEquals(2, main.pageGroup.activityHistoryList.size());
		main.pageGroup.pageBack();
		assertEquals("page_102.json", pageFile(main));
		openPage(main, "104");
		new Group(main.pageGroup).pageBackHome();// back to the first page
		assertEquals("page_101.json", pageFile(main));
		assertTrue(main.pageGroup.activityHistoryList.isEmpty());

		main.onBackPressed();// no page left: asks to quit
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void functionPageOpensItsScreen() throws Exception {
		Main main = openApp("20001");
		main.pageGroup.goFunction("3020", "3020", "");// own function: Alipay red-packet code
		Intent gift = shadowOf(main).getNextStartedActivity();
		assertEquals(FunctionAliGiftActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals("82736451", gift.getStringExtra("password"));
	}

	@Test
	public void pageAboveTheMembersPowerShowsTheTip() throws Exception {
		// Opens the app as member m100, whose power is below page 105's.
		Main main = openApp("20001", "m100");
		openPage(main, "101");
		openPage(main, "105");
		Intent tip = shadowOf(main).getNextStartedActivity();
		assertEquals(PowerWebView.class.getName(), tip.getComponent().getClassName());
		assertEquals("会员专享", ((PowerTipVo) tip.getSerializableExtra("powerTipVo")).getTitle());
		waitFor(() -> "page_101.json".equals(pageFile(main)));// and back to the page it came from
	}
}
