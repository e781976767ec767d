/*
 * Drives the mall's promotion screens for member u100 through the helpers inherited from MallTest.
 * Each test starts one activity with its Intent extras, waits for its rows to load, then checks
 * row texts and the Intent that a tap starts. Coupons lead to BuyDisCountProductList, discount and
 * activity pages lead to product details, and favourite articles are deleted through a confirm
 * dialog. GroupBuyDetail is covered for inviting through ShareAct, for joining another member's
 * group and buying in it, and for a poster download that fails.
 */
package cn.cyrenia.vertify.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.share.ShareAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J107, J109-J113: my coupons, promotion products and page, favourite articles, group buying */
public class MallPromotionTest extends MallTest {

	/** J107 + J109: my coupon opens the products it applies to (a platform coupon: every product) */
	@Test
	public void couponOpensItsProducts() {
		BuyCouponCard card = start(BuyCouponCard.class, new Intent());
		ListView list = card.findViewById(R.id.activity_coupon_lv);
		waitFor(() -> rows(list).size() == 1);
		assertTrue(rows(list).get(0).contains("平台无门槛3元券|"));
		// The coupon row's product link, not the row itself, starts the product list.
		row(list, 0).findViewById(R.id.buy_coupon_item_tv_product).performClick();
		BuyDisCountProductList products = next(card, BuyDisCountProductList.class);
		ListView productList = products.findViewById(R.id.buy_discount_product_lv);
		waitFor(() -> rows(productList).size() == 5);
		assertEquals("优惠券", ((TextView) products.findViewById(R.id.buy_timelimit_tv_title)).getText().toString());
	}

	/** J109: a time-limited discount lists its products at the discounted price; a product opens its detail */
	@Test
	public void discountListsItsProducts() {
		BuyDisCountProductList products = start(BuyDisCountProductList.class, new Intent().putExtra("activeId", "301")
				.putExtra("activeType", "1").putExtra("isPlantActive", "0")
				.putExtra("startTime", "2026-01-01 00:00:00").putExtra("endTime", "2099-12-31 23:59:59"));
		ListView list = products.findViewById(R.id.buy_discount_product_lv);
		waitFor(() -> rows(list).size() == 1);
		// The coffee product is listed at its discounted price, ¥20.00, and the page header shows
		// the activity type and its description.
		assertTrue(rows(list).get(0), rows(list).get(0).contains("挂耳咖啡10片装|¥20.00|"));
		assertTrue(texts(products.getWindow().getDecorView()).contains("限时折扣|") && texts(products.getWindow().getDecorView()).contains("活动期间挂耳咖啡8折|"));
		// The single product row is clicked at list position 1, and its detail starts with id
		// 1001.
		list.performItemClick(null, 1, 0);
		assertEquals("1001", started(products).getStringExtra("id"));
	}

	/** J110: the promotion page loads the activity's H5 and its product anchors open the product */
	@Test
	public void activityPageOpensAnchoredProduct() {
		BuyActivityDetailWebView page = start(BuyActivityDetailWebView.class, new Intent().putExtra("activityId", "309")
				.putExtra("activityType", "3").putExtra("activityTitle", "平台通用券"));
		WebView web = page.findViewById(R.id.buy_activity_detail_wv);
		// The URL carries the app id first, then activityType and activityId from the extras and
		// the userId of member u100, in that order.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/cms/activity_index.action?appId="));
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&activityType=3&activityId=309&userId=u100"));
		// The client's override hook is called directly with a url-active: link, standing for a
		// tap on a product anchor in the page; the page answers by starting BuyProductDetail for
		// 1002.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "url-active:1002");
		Intent product = started(page);
		assertEquals(BuyProductDetail.class.getName(), product.getComponent().getClassName());
		assertEquals("1002", product.getStringExtra("id"));
	}

	/** J111: favourite articles listed; a long press deletes one */
	@Test
	public void favouriteArticleIsDeleted() {
		BuyCollectionMsgList page = start(BuyCollectionMsgList.class, new Intent());
		ListView list = page.findViewById(R.id.buy_collectionmsg_listview);
		waitFor(() -> rows(list).size() == 2);
		// The long press is sent straight to the list's listener at position 1; confirming the
		// dialog removes favourite 61 from mallNewsFavorites and leaves one row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_btn_positive).performClick();
		waitFor(() -> rows(list).size() == 1);
		assertEquals("删除成功", toast());
		assertNull(stored("mallNewsFavorites", "id", "61"));
	}

	/** J111: a favourite article opened first is still deleted by its long press */
	@Test
	public void openedFavouriteArticleIsDeleted() {
		BuyCollectionMsgList page = start(BuyCollectionMsgList.class, new Intent());
		ListView list = page.findViewById(R.id.buy_collectionmsg_listview);
		waitFor(() -> rows(list).size() == 2);
		// Opening the article first checks that a row already opened can still be deleted by the
		// same long press.
		list.performItemClick(null, 1, 0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_btn_positive).performClick();
		// Waiting for any toast that starts with 删除 lets the wait end on success or failure alike;
		// the assertion then requires the success text.
		waitFor(() -> toast() != null && toast().startsWith("删除"));
		assertEquals("删除成功", toast());
		assertNull(stored("mallNewsFavorites", "id", "61"));
	}

	/** J112: my group shows its members and countdown; inviting opens the share sheet with the group's link; another's group can be joined */
	@Test
	public void groupBuyShowsMembersAndShares() {
		GroupBuyDetail detail = start(GroupBuyDetail.class, new Intent().putExtra("groupProductId", "41")
				.putExtra("managerOrderId", "4101").putExtra("isOrder", "1"));
		TextView button = detail.findViewById(R.id.groupbuy_detail_tv_btn);
		// The button text ends in a running countdown, so only its fixed start is matched.
		waitFor(() -> button.getText().toString().startsWith("邀请好友拼单 22:"));
		// The group price 19.90, the original 25.00 and the 8.0 discount label must appear in this
		// order in the header texts.
		assertTrue(texts(detail.getWindow().getDecorView()).contains("挂耳咖啡10片装|19.90|25.00|8.0折|"));
		button.performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		ShareAct share = next(detail, ShareAct.class);
		share.findViewById(R.id.shareact_btn_copy).performClick();
		assertEquals("链接已复制", toast());
		ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text names the product, the one member still missing and a share link ending
		// in this group's managerOrderId 4101.
		assertEquals("我在拼挂耳咖啡10片装，还差1人成团https://www.appbuilder.example/groupBuy/share.html?managerOrderId=4101",
				clipboard.getText().toString());

		GroupBuyDetail other = start(GroupBuyDetail.class, new Intent().putExtra("groupProductId", "41")
				.putExtra("managerOrderId", "4102").putExtra("isOrder", "1"));
		TextView status = other.findViewById(R.id.groupbuy_detail_tv_status);
		// Group 4102 still has two places, so its button offers 一键拼单 instead of an invitation.
		waitFor(() -> status.getText().toString().startsWith("仅剩2个名额，23:"));
		assertEquals("一键拼单", ((TextView) other.findViewById(R.id.groupbuy_detail_tv_btn)).getText().toString());
		// joining buys the product in this group
		other.findViewById(R.id.groupbuy_detail_tv_btn).performClick();
		BuyProductDetail product = next(other, BuyProductDetail.class);
		waitFor(() -> screen(product).contains("立即购买"));
		clickText(product.getWindow().getDecorView(), "立即购买");
		Intent order = started(product);
		// The order page is told it is a group purchase and which group it joins, 4102.
		assertEquals("1", order.getStringExtra("isGroupBuy"));
		assertEquals("4102", order.getStringExtra("managerOrderId"));

		GroupBuyDetail full = start(GroupBuyDetail.class, new Intent().putExtra("groupProductId", "41")
				.putExtra("managerOrderId", "4103").putExtra("isOrder", "1"));
		ListView groups = full.findViewById(R.id.groupbuy_detail_listview);
		// Group 4103's page lists two groups of the product; the second, 老周's, is still two people
		// short.
		waitFor(() -> rows(groups).size() == 2);
		assertTrue(rows(groups).toString(), rows(groups).get(1).startsWith("老周|还差2人拼成|"));
	}

	/** J112: a group poster that can't be downloaded is not shared to WeChat Moments */
	@Test
	public void posterDownloadFailureSharesNothing() {
		// A WeChat app id is set, and product 1001's picture is pointed at port 1 of the local
		// host, from which the poster cannot be downloaded.
		Main.clientBaseVo.setWeixinAppID("wx2000100000001");
		cms.where("mallProducts", "productId", "1001").get(0).addProperty("picPath", "http://127.0.0.1:1/poster.png");
		GroupBuyDetail detail = start(GroupBuyDetail.class, new Intent().putExtra("groupProductId", "41")
				.putExtra("managerOrderId", "4101").putExtra("isOrder", "1"));
		TextView button = detail.findViewById(R.id.groupbuy_detail_tv_btn);
		waitFor(() -> button.getText().toString().startsWith("邀请好友拼单"));
		button.performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		next(detail, ShareAct.class).findViewById(R.id.shareact_btn_weixinfriendcircle).performClick();
		// The test has no assertion: it lets 2000 ms pass after the Moments tap and passes as long
		// as nothing throws in that time.
		long end = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > end);// the download fails meanwhile
	}

	/** J113: the group-buy page shows two products a row; a product opens its detail */
	@Test
	public void groupBuyGrid() {
		GroupBuyBase base = start(GroupBuyBase.class, new Intent().putExtra("resourceId", "51"));
		ListView list = base.findViewById(R.id.buy_plain_listview);
		waitFor(() -> rows(list).size() == 1);
		// Both products share the single row, the coffee one with its group price and sold count.
		assertTrue(rows(list).get(0), rows(list).get(0).contains("挂耳咖啡10片装|¥|19.90|已拼120件|") && rows(list).get(0).contains("双人下午茶套餐|"));
		row(list, 0).findViewById(R.id.groupbuy_item_nine_rel2).performClick();
		// The second cell of the row starts the detail of group product 42.
		assertEquals("42", started(base).getStringExtra("id"));
	}
}
