/*
 * Tests the paid-reading pages: a resource's list, a category, the gated article, order payment
 * and the purchased list. Member u100 is signed in before each test. member() returns the stored
 * member record, whose wallet the tests change between clicks. confirm() presses the positive
 * button of the newest dialog, so callers first wait for a dialog to appear. The list helpers come
 * from SearchTest, so row texts are joined with spaces.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import static cn.cyrenia.vertify.activity.free.dyn.SearchTest.adapter;
import static cn.cyrenia.vertify.activity.free.dyn.SearchTest.rows;
import static cn.cyrenia.vertify.activity.free.dyn.SearchTest.start;
import static cn.cyrenia.vertify.activity.free.dyn.SearchTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paid reading (J49-J53): resource r1 of the CMS stand-in, member u100 (wallet 100.00, 200 points) */
public class PaySourceTest extends AppTest {

	@Before
	public void signIn() {
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("u100");
	}

	private JsonObject member() {
		// Tests change the wallet on this object and the next payment request sees the change, as
		// the wallet tests rely on.
		return cms.where("mallMembers", "memberId", "u100").get(0);
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_btn_positive).performClick();
	}

	/** J49: a resource lists its categories and contents with prices; they open their detail pages */
	@Test
	public void resourceListsItsItems() {
		DynPaySourceBase page = start(DynPaySourceBase.class, new Intent().putExtra("sourceId", "r1"));
		ListView list = page.findViewById(R.id.pay_listview);
		// The resource list has 2 rows; a row can hold several items, such as a category and an
		// article.
		waitFor(() -> adapter(list) != null && adapter(list).getCount() == 2);
		String shown = rows(list).toString();
		assertTrue(shown, shown.contains("手冲入门专辑 ¥12.00  PLUS ¥10.00") && shown.contains("咖啡豆的产地 ¥3.00")
				&& shown.contains("拉花视频教程 ¥8.00"));
		assertTrue(screen(page).contains("咖啡学院"));

		// Rows are re-rendered each time, and tap() clicks the nearest clickable ancestor of the
		// text.
		tap(adapter(list).getView(0, null, list), "手冲入门专辑");
		// getNextStartedActivity pops the intent, so each tap's intent is read in turn.
		Intent sort = shadowOf(page).getNextStartedActivity();
		assertEquals(DynPaySourceSortDetail.class.getName(), sort.getComponent().getClassName());
		assertEquals("c1", sort.getStringExtra("sortId"));
		tap(adapter(list).getView(0, null, list), "咖啡豆的产地");
		assertEquals("p3", next(page, DynPaySourceTxtDetail.class).getIntent().getStringExtra("sourceId"));
		tap(adapter(list).getView(1, null, list), "拉花视频教程");
		assertEquals("v1", next(page, DynPaySourceVideoDetail.class).getIntent().getStringExtra("payReadContentId"));
	}

	/** J50: a category shows its contents (free and paid), its price with the Plus price, collects and uncollects, buys */
	@Test
	public void categoryShowsItemsCollectsAndBuys() {
		DynPaySourceSortDetail page = start(DynPaySourceSortDetail.class, new Intent().putExtra("sortId", "c1").putExtra("title", "手冲入门专辑"));
		ListView list = page.findViewById(R.id.dyn_pay_sort_listview);
		waitFor(() -> adapter(list) != null && adapter(list).getCount() == 1);
		assertTrue(rows(list).toString(), rows(list).get(0).contains("手冲的水温 ¥6.00") && rows(list).get(0).contains("磨豆的粗细 免费"));
		String shown = screen(page);
		// The category shows both its price, ¥12.00, and its Plus price, ¥10.00.
		assertTrue(shown, shown.contains("手冲入门专辑") && shown.contains("共2个内容") && shown.contains("¥12.00") && shown.contains("¥10.00") && shown.contains("立即购买"));

		// One button toggles the collection: the first click stores a collection row and the
		// second removes it.
		page.findViewById(R.id.dyn_pay_sort_collection).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, cms.where("payReadCollections", "memberId", "u100").size());
		page.findViewById(R.id.dyn_pay_sort_collection).performClick();
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, cms.where("payReadCollections", "memberId", "u100").size());

		page.findViewById(R.id.dyn_pay_sort_buynow).performClick();
		Intent buy = shadowOf(page).getNextStartedActivity();
		assertEquals(DynPaySourceOrderPay.class.getName(), buy.getComponent().getClassName());
		// A category is bought with type "2"; an article below uses type "1".
		assertEquals("2", buy.getStringExtra("type"));
		assertEquals("c1", buy.getStringExtra("sourceId"));
	}

	/** J51, J52: a paid article is gated until bought; bought from the wallet it shows; without money the wallet refuses */
	@Test
	public void paidArticleGatedThenBoughtFromWallet() {
		DynPaySourceTxtDetail article = start(DynPaySourceTxtDetail.class, new Intent().putExtra("sourceId", "p3"));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(screen(article).contains("咖啡豆的产地"));
		WebView web = article.findViewById(R.id.payread_txt_webView);
		// Until the article is bought, no content is loaded into the WebView.
		assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
		confirm();
		// Confirming the gate opens the pay screen for a result.
		Intent buy = shadowOf(article).getNextStartedActivityForResult().intent;
		assertEquals("1", buy.getStringExtra("type"));
		assertEquals("p3", buy.getStringExtra("sourceId"));

		DynPaySourceOrderPay pay = start(DynPaySourceOrderPay.class, buy);
		waitFor(() -> screen(pay).contains("咖啡学院"));
		String options = screen(pay);
		assertTrue(options, options.contains("咖啡豆的产地") && options.contains("¥3.00") && options.contains("¥30.00"));
		// A wallet of 1.00 is less than the ¥3.00 price, so paying is refused and the screen stays
		// open.
		member().addProperty("wallet", "1.00");
		pay.findViewById(R.id.paytype_rel_wallet).performClick();
		pay.findViewById(R.id.dyn_paysource_btn_pay).performClick();
		waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());

		member().addProperty("wallet", "100.00");
		pay.findViewById(R.id.dyn_paysource_btn_pay).performClick();
		waitFor(pay::isFinishing);
		assertEquals(1, shadowOf(pay).getResultCode());
		// 100.00 − 3.00 = 97.00, and the screen returns result code 1.
		assertEquals("97.00", member().get("wallet").getAsString());

		// Handing result 1 back to the article makes it load the bought content.
		shadowOf(article).receiveResult(buy, 1, null);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("埃塞俄比亚"));
	}

	/** J51: not signed in, a paid article asks to sign in */
	@Test
	public void paidArticleAsksToSignIn() {
		// A null user id means signed out, so confirming the gate opens the login screen.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId(null);
		DynPaySourceTxtDetail article = start(DynPaySourceTxtDetail.class, new Intent().putExtra("sourceId", "p1"));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		confirm();
		Intent login = shadowOf(article).getNextStartedActivity();
		assertEquals(YYGYContants.getLoginClass().getName(), login.getComponent().getClassName());
	}

	/** J52: points cover the whole price: the zero-amount order is paid by points alone */
	@Test
	public void pointsPayTheWholeOrder() {
		DynPaySourceOrderPay pay = start(DynPaySourceOrderPay.class, new Intent().putExtra("type", "1").putExtra("sourceId", "p3"));
		waitFor(() -> screen(pay).contains("咖啡学院"));
		// With points switched on they cover the whole price: the wallet stays at 100.00, points
		// go from 200 to 170, and the last call is the points payment.
		pay.findViewById(R.id.jifen_switch).performClick();
		pay.findViewById(R.id.paytype_rel_wallet).performClick();
		pay.findViewById(R.id.dyn_paysource_btn_pay).performClick();
		waitFor(pay::isFinishing);
		assertEquals("100.00", member().get("wallet").getAsString());
		assertEquals(170, member().get("point").getAsInt());
		assertEquals("payInfoPay_jiFen", cms.calls.get(cms.calls.size() - 1)[0]);
	}

	/** J53: the purchased list shows what was bought and opens it */
	@Test
	public void purchasedListShowsBoughtContent() {
		JsonObject order = new JsonObject();
		order.addProperty("orderId", "PR9001");
		order.addProperty("memberId", "u100");
		order.addProperty("type", "1");
		order.addProperty("readId", "p3");
		order.addProperty("state", "1");
		// An order of type "1" for article p3 with state "1" is stored directly, so the list has
		// one bought item.
		cms.table("payReadOrders").add(order);
		DynPaySourcePurchased page = start(DynPaySourcePurchased.class, new Intent());
		ListView list = page.findViewById(R.id.pay_source_purchased);
		waitFor(() -> adapter(list) != null && adapter(list).getCount() == 1);
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("咖啡豆的产地 图文 已购买"));
		// Position 1 opens the only data row, just as in the other lists.
		list.performItemClick(null, 1, 0);
		Activity detail = next(page, DynPaySourceTxtDetail.class);
		assertEquals("p3", detail.getIntent().getStringExtra("sourceId"));
	}
}
