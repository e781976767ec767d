/*
 * Robolectric tests of takeaway checkout and the order pages, run against rows seeded in the cms
 * tables. Before each test the member is located and logged in. checkout seeds two cart lines and
 * opens the order page, waiting until the total is shown. Child pages such as addresses, coupons,
 * invoices and the remark page set a result. handBack copies that result to the page that started
 * them, because Robolectric does not deliver it.
 */
package cn.cyrenia.vertify.activity.take_away;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J91-J95, J97: checkout with address / coupon / payment, remarks, invoices, my orders (J96, the address picker: InfoReleaseTest) */
public class TakeawayOrderTest extends TakeawayTestSupport {

	@Before
	public void member() {
		locate();
		login();
	}

	/**
	 * Builds one table row from alternating key and value arguments, all stored as strings. An odd
	 * argument count throws at the last key.
	 */
	private void row(String table, String... keyValues) {
		JsonObject r = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			r.addProperty(keyValues[i], keyValues[i + 1]);
		}
		cms.table(table).add(r);
	}

	/**
	 * Cart lines c101 and c102 each hold one item from shop s1, and the extras name the same
	 * products and cart ids. The total appears only once the order detail has loaded.
	 */
	private TakeAwayCommitOrder checkout() {
		row("tkCart", "shoppingcartId", "c101", "memberId", MEMBER, "shopId", "s1", "productId", "p101", "standardIds", "", "count", "1");
		row("tkCart", "shoppingcartId", "c102", "memberId", MEMBER, "shopId", "s1", "productId", "p102", "standardIds", "", "count", "1");
		TakeAwayCommitOrder c = Robolectric.buildActivity(TakeAwayCommitOrder.class, intent(TakeAwayCommitOrder.class)
				.putExtra("productIds", "p101,p102").putExtra("shopId", "s1").putExtra("shopCartId", "c101,c102")).setup().get();
		TextView total = c.findViewById(R.id.takeaway_commitorder_tv_totalprice);
		waitFor(() -> total.getText().length() > 0);
		return c;
	}

	/** hands the result the started activity set back to its starter */
	private static void handBack(android.app.Activity from, android.app.Activity to) {
		// The result is delivered against the started page's own intent, since Robolectric matches
		// the request by that intent.
		ShadowActivity shadow = shadowOf(to);
		shadowOf(from).receiveResult(to.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	@Test
	public void checkoutRefusesAnOutOfRangeAddressThenSubmitsWithCouponAndWallet() {
		// The "far" address lies outside the shop's delivery range.
		row("liveServiceAddresses", "addressId", "far", "memberId", MEMBER, "contactPerson", "王先生", "sex", "1", "contactPhone", "13900000001",
				"baiduAddress", "北京市顺义区", "detailAddress", "1号", "location", "116.600,40.100");
		TakeAwayCommitOrder c = checkout();
		// 40 goods + 2 packing + 3 delivery - 5 (满30减5)
		assertEquals("¥40", ((TextView) c.findViewById(R.id.takeaway_commitorder_tv_totalprice)).getText().toString());

		c.findViewById(R.id.takeaway_commitorder_ll_address).performClick();
		TakeawayAddressList addresses = next(c, TakeawayAddressList.class);
		ListView lv = addresses.findViewById(R.id.takeaway_address_listview);
		waitFor(() -> rowTexts(lv).contains("北京市顺义区"));
		String rows = rowTexts(lv);
		// In-range addresses come first, and the out-of-range notice heads the rest.
		assertTrue(rows.indexOf("以下地址超出配送范围") < rows.indexOf("北京市顺义区"));
		lv.performItemClick(null, 2, 0); // the out-of-range one, listed last
		// Picking the far address shows a dialog, and the address page stays open.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("超出配送范围"));
		assertFalse(addresses.isFinishing());
		// Position 1 is an in-range address. Once it is handed back, the order detail is requested
		// again with its location "116.418,39.913".
		lv.performItemClick(null, 1, 0);
		waitFor(addresses::isFinishing);
		handBack(c, addresses);
		waitFor(() -> lastCall("getTakeawaySubmitOrderDetail_new") != null
				&& "116.418,39.913".equals(lastCall("getTakeawaySubmitOrderDetail_new").get("location").getAsString()));

		c.findViewById(R.id.takeaway_commitorder_ll_coupon).performClick();
		TakeawayCouponList coupons = next(c, TakeawayCouponList.class);
		// The coupon list receives the total of 40. Picking coupon c2, usable from 20, brings the
		// total to ¥37.
		assertEquals("40", coupons.getIntent().getStringExtra("totalPrice"));
		ListView cl = coupons.findViewById(R.id.takeaway_couponlist_listview);
		waitFor(() -> rowTexts(cl).contains("满20元可用"));
		cl.performItemClick(null, 1, 0);
		assertEquals("c2", shadowOf(coupons).getResultIntent().getStringExtra("couponId"));
		handBack(c, coupons);
		TextView total = c.findViewById(R.id.takeaway_commitorder_tv_totalprice);
		waitFor(() -> "¥37".contentEquals(total.getText()));

		c.findViewById(R.id.takeaway_commitorder_ll_paytype).performClick();
		// Wallet payment from the pay-type popup stores orderPrice 37 and cuts the wallet to 63,
		// so it held 100. The cart is emptied and the order detail opens.
		popup().findViewById(R.id.paytype_rel_wallet).performClick();
		c.findViewById(R.id.takeaway_commitorder_tv_commit).performClick();
		waitFor(c::isFinishing);
		JsonObject order = cms.table("tkOrders").get(0).getAsJsonObject();
		assertEquals("37", order.get("orderPrice").getAsString());
		assertEquals("0", order.get("orderStatus").getAsString()); // paid, waiting for the shop
		assertEquals("63", cms.table("tkMembers").get(0).getAsJsonObject().get("wallet").getAsString());
		assertEquals("", cart());
		assertEquals(order.get("orderId").getAsString(), next(c, TakeAwayOrderDetail.class).getIntent().getStringExtra("orderId"));
	}

	@Test
	public void alipayCheckoutLeavesTheOrderUnpaid() {
		TakeAwayCommitOrder c = checkout();
		// Alipay is the default pay type. The order is signed once, stays at status "-1" after the
		// unpaid answer, and its detail still opens.
		assertEquals("支付宝", ((TextView) c.findViewById(R.id.takeaway_commitorder_tv_paytype)).getText().toString());
		c.findViewById(R.id.takeaway_commitorder_tv_commit).performClick();
		waitFor(c::isFinishing); // signed, the cashier answers unpaid
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		JsonObject order = cms.table("tkOrders").get(0).getAsJsonObject();
		assertEquals("-1", order.get("orderStatus").getAsString());
		assertEquals(order.get("orderId").getAsString(), next(c, TakeAwayOrderDetail.class).getIntent().getStringExtra("orderId"));
		assertEquals(1, calls("/pay/takeaway/alipaySign"));
	}

	/** the time popup reopened after a later day was chosen lists that day's hours: an hour picked there goes with that day */
	@Test
	public void reopenedTimePopupOffersTheChosenDaysHours() {
		TakeAwayCommitOrder c = checkout();
		c.findViewById(R.id.takeaway_commitorder_ll_tohome).performClick();
		// The left list holds the days and the right list the hours. Index 1 is a later day, and
		// an hour is picked there first.
		View tomorrow = rows(popup().findViewById(R.id.takeaway_commitorder_pop_selecttime_lv_left)).get(1);
		tomorrow.performClick();
		ListView hours = popup().findViewById(R.id.takeaway_commitorder_pop_selecttime_lv_right);
		String tomorrowsHours = rowTexts(hours);
		rows(hours).get(1).performClick();
		c.findViewById(R.id.takeaway_commitorder_ll_tohome).performClick();
		// Reopening and picking the first hour must pair it with the chosen day, giving "预约送达"
		// plus the day text, a space and that day's first hour.
		rows(popup().findViewById(R.id.takeaway_commitorder_pop_selecttime_lv_right)).get(0).performClick();
		assertEquals("预约送达" + texts(tomorrow).trim() + " " + tomorrowsHours.split("\n")[0],
				((TextView) c.findViewById(R.id.takeaway_commitorder_tv_selecttime)).getText().toString());
	}

	@Test
	public void remarkPageKeepsHistory() {
		TakeAwayAddRemark r = Robolectric.buildActivity(TakeAwayAddRemark.class, intent(TakeAwayAddRemark.class).putExtra("remark", "")).setup().get();
		waitFor(() -> screen(r).contains("不吃香菜")); // common remarks shown by the shop setting
		((EditText) r.findViewById(R.id.takeaway_addremark_et_editor)).setText("少放辣，多加醋");
		r.findViewById(R.id.takeaway_addremark_finish).performClick();
		assertEquals("少放辣，多加醋", shadowOf(r).getResultIntent().getStringExtra("remark"));
		TakeAwayAddRemark again = Robolectric.buildActivity(TakeAwayAddRemark.class, intent(TakeAwayAddRemark.class).putExtra("remark", "")).setup().get();
		// A new remark page lists the remark saved by the first one, so history outlives the page.
		assertTrue(texts(again.findViewById(R.id.takeaway_addremark_ll_dynroot)).contains("少放辣，多加醋"));
	}

	@Test
	public void invoiceIsCheckedThenAddedThenChosen() {
		TakeAwayCommitOrder c = checkout();
		c.findViewById(R.id.takeaway_commitorder_ll_selectdrawing).performClick();
		TakeAwayBillList bills = next(c, TakeAwayBillList.class);
		bills.findViewById(R.id.takeaway_bill_list_tv_add).performClick();
		TakeawayAddBill add = next(bills, TakeawayAddBill.class);
		add.findViewById(R.id.takeaway_addbill_tv_save).performClick();
		// Validation checks the title first and then the tax number, and each missing field gets
		// its own toast.
		assertEquals("抬头不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.takeaway_addbill_et_taitou)).setText("花园科技有限公司");
		add.findViewById(R.id.takeaway_addbill_tv_save).performClick();
		assertEquals("税号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.takeaway_addbill_et_suihao)).setText("91110000MA01");
		add.findViewById(R.id.takeaway_addbill_tv_save).performClick();
		waitFor(add::isFinishing);
		JsonObject invoice = cms.table("tkInvoices").get(0).getAsJsonObject();
		// The saved invoice has invoiceType "1" and the typed tax number.
		assertEquals("1", invoice.get("invoiceType").getAsString());
		assertEquals("91110000MA01", invoice.get("taxNumber").getAsString());

		handBack(bills, add);
		ListView lv = bills.findViewById(R.id.takeaway_bill_list_listview);
		waitFor(() -> rowTexts(lv).contains("花园科技有限公司"));
		// Position 0 picks the new invoice. Its tax number fills the order page, and its id is the
		// result.
		lv.performItemClick(null, 0, 0);
		handBack(c, bills);
		assertEquals("91110000MA01", ((TextView) c.findViewById(R.id.takeaway_commitorder_tv_companynumber)).getText().toString());
		assertEquals(invoice.get("invoiceId").getAsString(), shadowOf(bills).getResultIntent().getStringExtra("invoiceId"));

		bills.findViewById(R.id.takeaway_bill_list_tv_none).performClick();
		// "No invoice" returns "*" as the invoiceId.
		assertEquals("*", shadowOf(bills).getResultIntent().getStringExtra("invoiceId"));
	}

	@Test
	public void orderListShowsOrdersWithTheirStatusButtons() {
		row("tkOrders", "orderId", "o1", "memberId", MEMBER, "shopId", "s1", "shopName", "花园小厨", "orderPrice", "37", "totalNumber", "2",
				"orderStatus", "0", "refundStatus", "0", "canRefund", "1", "type", "1");
		row("tkOrders", "orderId", "o2", "memberId", MEMBER, "shopId", "s2", "shopName", "街角奶茶", "orderPrice", "12", "totalNumber", "1",
				"orderStatus", "-1", "refundStatus", "0", "canRefund", "0", "type", "1");
		// The product lists are added as JSON arrays after the rows are created, because row
		// stores only strings.
		cms.table("tkOrders").get(0).getAsJsonObject().add("productList", com.google.gson.JsonParser.parseString(
				"[{\"productName\":\"招牌牛肉饭\",\"productNumber\":\"1\"},{\"productName\":\"宫保鸡丁饭\",\"productNumber\":\"1\"}]"));
		cms.table("tkOrders").get(1).getAsJsonObject().add("productList", new com.google.gson.JsonArray());
		TakeawayOrderList list = Robolectric.buildActivity(TakeawayOrderList.class, intent(TakeawayOrderList.class).putExtra("type", "0")).setup().get();
		ListView lv = list.findViewById(R.id.takeaway_order_list_listview);
		waitFor(() -> rowTexts(lv).contains("花园小厨"));
		View paid = rows(lv).get(2); // newest first: o2 then o1
		assertTrue(texts(paid).contains("待接单\n") && texts(paid).contains("共2件商品，实付¥37") && texts(paid).contains("招牌牛肉饭"));
		// The paid order's buttons are reorder, which opens shop s1, and refund request. The
		// unpaid order's first button opens its detail.
		assertEquals("再来一单", ((TextView) paid.findViewById(R.id.takeaway_orderlist_item_btn1)).getText().toString());
		assertEquals("申请退单", ((TextView) paid.findViewById(R.id.takeaway_orderlist_item_btn2)).getText().toString());
		paid.findViewById(R.id.takeaway_orderlist_item_btn1).performClick();
		assertEquals("s1", next(list, TakeawayShopDetail.class).getIntent().getStringExtra("shopId"));
		View unpaid = rows(lv).get(1);
		assertTrue(texts(unpaid).contains("待付款"));
		unpaid.findViewById(R.id.takeaway_orderlist_item_btn1).performClick();
		assertEquals("o2", next(list, TakeAwayOrderDetail.class).getIntent().getStringExtra("orderId"));

		// Type "-1" lists only unpaid orders, so the paid one is left out.
		TakeawayOrderList toPay = Robolectric.buildActivity(TakeawayOrderList.class, intent(TakeawayOrderList.class).putExtra("type", "-1")).setup().get();
		ListView pl = toPay.findViewById(R.id.takeaway_order_list_listview);
		waitFor(() -> rowTexts(pl).contains("街角奶茶"));
		assertFalse(rowTexts(pl).contains("花园小厨"));
	}
}
