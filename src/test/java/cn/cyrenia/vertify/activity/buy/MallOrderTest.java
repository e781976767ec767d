/*
 * Tests checkout, order payment and coupons at checkout by starting each screen directly and then
 * checking both what it shows and the records on the server. cart() builds the intent that opens
 * the confirm screen, and money() reads its total. After each asynchronous step a test waits for a
 * visible condition before the next click. The payment tests share payScreen(), which opens the
 * pay page for order 904, and payWith(), which picks a pay type in its only row before pressing
 * pay. The order starts at status "4" and becomes "1" only once it is paid.
 */
package cn.cyrenia.vertify.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.buy.BuyProductVo;
import cn.cyrenia.mcd.vo.buy.BuyTempOrderVoNew;
import cn.cyrenia.mcd.vo.buy.ShopCarRequestVo;
import cn.cyrenia.vertify.activity.free.dyn.NewShopAct;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** J99, J100, J106, J108: confirm an order, pay it, coupons at checkout */
public class MallOrderTest extends MallTest {

	/** the Intent the cart sends: shop 31 with its products */
	static Intent cart(String... productIds) {
		// setProductItem must come before the loop, because the loop appends through
		// getProductItem(); with no ids the shop keeps an empty list.
		ShopCarRequestVo shop = new ShopCarRequestVo();
		shop.setGroupId("31");
		shop.setProductItem(new ArrayList<BuyProductVo>());
		for (String id : productIds) {
			BuyProductVo p = new BuyProductVo();
			p.setProductId(id);
			// Each product is asked for once, so cart("1001", "1002") means one of each.
			p.setNumber("1");
			shop.getProductItem().add(p);
		}
		ArrayList<ShopCarRequestVo> vos = new ArrayList<>();
		vos.add(shop);
		// The confirm screen reads the shop list from the "vos" extra; it is a single shop with
		// group id "31".
		return new Intent().putExtra("vos", vos);
	}

	static String money(BuyOrderTempNew confirm) {
		// trim() drops the padding, so the points text " 81.00 元" set below still compares equal
		// to "81.00 元".
		return ((TextView) confirm.findViewById(R.id.buy_temporder_tv_money)).getText().toString().trim();
	}

	/** J99: two products of a shop: 8折 applied, postage added, default address; submitting makes an unpaid order */
	@Test
	public void confirmAndSubmitTwoProducts() {
		BuyOrderTempNew confirm = start(BuyOrderTempNew.class, cart("1001", "1002"));
		// The total appears only after the temporary order has loaded, so the clicks that follow
		// act on loaded data.
		waitFor(() -> money(confirm).equals("86.00 元"));
		// texts() joins every visible TextView, so this checks that the default address appears
		// anywhere on the screen.
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("浙江省杭州市西湖区文三路100号"));
		confirm.findViewById(R.id.buy_temporder_btn_caculate).performClick();
		// The confirm screen finishes only after the submit round trip, so this also waits for the
		// server.
		waitFor(confirm::isFinishing);
		assertEquals("订单提交成功", toast());
		// started() pops the next recorded intent, which must open the pay screen for the new
		// order "905".
		Intent result = started(confirm);
		assertEquals(BuySubOrderResult.class.getName(), result.getComponent().getClassName());
		assertEquals("905", result.getStringExtra("ids"));
		// The new order is stored as status "4", the unpaid state the payment tests begin from.
		assertEquals("4", stored("mallOrders", "id", "905").get("status").getAsString());
		assertEquals(49, stored("mallProducts", "productId", "1001").get("stock").getAsInt());
	}

	/** J99: points deduction switched on and off again is not sent with the order */
	@Test
	public void pointsSwitchedOffAreNotSubmitted() {
		BuyOrderTempNew confirm = start(BuyOrderTempNew.class, cart("1001", "1002"));
		waitFor(() -> money(confirm).equals("86.00 元"));
		ExpandableListView list = confirm.findViewById(R.id.buy_buycar_new_expandableListView);
		// the shop offers points deduction (the stand-in's temp orders carry none)
		BuyTempOrderVoNew order = (BuyTempOrderVoNew) list.getExpandableListAdapter().getGroup(0);
		order.setJiFenSwitch("3");
		order.setJiFenPrice("5.00");
		order.setJiFenPriceText(" 81.00 元");
		// The child index just past the active items gives the row that holds the points switch.
		View footer = list.getExpandableListAdapter().getChildView(0, order.getActiveItem().size(), true, null, list);
		// The first click applies the deduction and the total takes the points price; the second
		// click at the next step turns it off again.
		footer.findViewById(R.id.jifen_switch).performClick();
		assertEquals("81.00 元", money(confirm));
		footer.findViewById(R.id.jifen_switch).performClick();
		confirm.findViewById(R.id.buy_temporder_btn_caculate).performClick();
		waitFor(confirm::isFinishing);
		// Each recorded call is checked: a save-orders payload (c[1]) must have no JiFen field,
		// and the payload doubles as the failure message.
		for (String[] c : cms.calls) {
			assertFalse(c[1], c[0].equals(BuyOrderTempNew.METHOD_SAVERDERS) && c[1].contains("JiFen"));
		}
		assertNull(stored("mallOrders", "id", "905").get("jiFenPrice"));
	}

	/** J99: a product out of stock, bought at once from its page, is refused and marked */
	@Test
	public void outOfStockIsRefused() {
		// addProperty replaces the stored stock, so the server sees 0 before the product page
		// opens.
		stored("mallProducts", "productId", "1003").addProperty("stock", 0);
		BuyProductDetail product = start(BuyProductDetail.class, new Intent().putExtra("id", "1003"));
		// clickText is retried until the buy-now text has rendered and the click succeeds.
		waitFor(() -> clickText(product.getWindow().getDecorView(), "立即购买"));
		BuyOrderTempNew confirm = next(product, BuyOrderTempNew.class);
		// Any total is enough here, since the price is not under test.
		waitFor(() -> !money(confirm).isEmpty());
		confirm.findViewById(R.id.buy_temporder_btn_caculate).performClick();
		waitFor(() -> "部分商品库存不足".equals(toast()));
		// A refused submit leaves the screen open, and no order 905 is stored.
		assertFalse(confirm.isFinishing());
		assertNull(stored("mallOrders", "id", "905"));
		ExpandableListView list = confirm.findViewById(R.id.buy_buycar_new_expandableListView);
		// Child 0 of group 0 is the first product row, which carries the out-of-stock mark.
		assertTrue(texts(list.getExpandableListAdapter().getChildView(0, 0, false, null, list)).contains("库存不足"));
	}

	/** J108 + J106: a coupon received in the shop's coupons is offered at checkout and lowers the price */
	@Test
	public void receivedCouponIsOfferedAtCheckout() {
		NewShopAct shop = start(NewShopAct.class, new Intent().putExtra("groupId", "31"));
		clickText(shop.getWindow().getDecorView(), "优惠券");
		BuyDiscountActivity discount = next(shop, BuyDiscountActivity.class);
		ListView coupons = discount.findViewById(R.id.activity_discount_lv_down);
		// The shop lists 3 coupons; the first one is the 满30减5 coupon that can still be received.
		waitFor(() -> rows(coupons).size() == 3);
		// The '|' after each label pins the whole text of one TextView, not just a prefix of a
		// longer one.
		assertTrue(rows(coupons).get(0), rows(coupons).get(0).contains("满30减5|") && rows(coupons).get(0).contains("立即领券|"));
		row(coupons, 0).findViewById(R.id.buy_coupon_item_tv_btn).performClick();
		// After receiving it, the same row switches to its use-now label.
		waitFor(() -> rows(coupons).get(0).contains("立即使用|"));
		assertEquals("领取成功", toast());

		BuyOrderTempNew confirm = start(BuyOrderTempNew.class, cart("1001", "1002"));
		waitFor(() -> money(confirm).equals("86.00 元"));
		ExpandableListView list = confirm.findViewById(R.id.buy_buycar_new_expandableListView);
		// Child 1 of group 0 is the row of the promotion, which counts the usable coupons.
		View active = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
		assertTrue(texts(active).contains("优惠券：2张可用"));
		active.findViewById(R.id.buy_temporder_child_tv_coupon).performClick();
		// Robolectric records startActivityForResult instead of launching; the picker's intent
		// must name promotion "302".
		ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
		assertEquals("302", pick.intent.getStringExtra("activeId"));

		// The picker is built from that same intent, so it lists the coupons for that promotion.
		BuyUsefulCoupon useful = start(BuyUsefulCoupon.class, pick.intent);
		ListView usable = useful.findViewById(R.id.activity_coupon_lv);
		waitFor(() -> rows(usable).size() == 2);
		// The row order is not fixed, so pick whichever row holds the 满30减5 coupon.
		int i = rows(usable).get(0).contains("满30减5") ? 0 : 1;
		row(usable, i).findViewById(R.id.buy_coupon_item_tv_btn).performClick();
		assertTrue(useful.isFinishing());
		// The result is handed back by hand: receiveResult calls the confirm screen's
		// onActivityResult with the picker's code and data.
		shadowOf(confirm).receiveResult(pick.intent, shadowOf(useful).getResultCode(), shadowOf(useful).getResultIntent());
		// 86.00 is at least 30, so 5 comes off: 86.00 − 5.00 = 81.00.
		waitFor(() -> money(confirm).equals("81.00 元"));
	}

	static BuySubOrderResult payScreen() {
		BuySubOrderResult pay = start(BuySubOrderResult.class, new Intent().putExtra("ids", "904"));
		ListView list = pay.findViewById(R.id.buy_ordertemp_listview);
		// The pay page for order 904 shows exactly one row, which payWith then uses.
		waitFor(() -> rows(list).size() == 1);
		return pay;
	}

	static void payWith(BuySubOrderResult pay, int payTypeRow) {
		ListView list = pay.findViewById(R.id.buy_ordertemp_listview);
		// The pay type is chosen in row 0 before pay is pressed; the same order of clicks is
		// needed in every payment test.
		row(list, 0).findViewById(payTypeRow).performClick();
		row(list, 0).findViewById(R.id.buy_suborderresult_item_btn_pay).performClick();
	}

	/** J100: the wallet pays the order: balance falls, order paid, the success page opens */
	@Test
	public void walletPaysTheOrder() {
		BuySubOrderResult pay = payScreen();
		payWith(pay, R.id.paytype_rel_wallet);
		waitFor(pay::isFinishing);
		Intent done = started(pay);
		assertEquals(BuyPayResult.class.getName(), done.getComponent().getClassName());
		// The success page is told that the wallet paid.
		assertEquals("1", done.getStringExtra("isWallet"));
		assertEquals("14.00", stored("mallMembers", "memberId", "u100").get("wallet").getAsString());
		assertEquals("1", stored("mallOrders", "id", "904").get("status").getAsString());
		assertTrue(texts(start(BuyPayResult.class, done).getWindow().getDecorView()).contains("支付成功"));
	}

	/** J100: too little in the wallet: refused with the server's message, nothing charged */
	@Test
	public void walletWithTooLittleIsRefused() {
		// The balance is lowered before the screen opens, so the server refuses the charge.
		stored("mallMembers", "memberId", "u100").addProperty("wallet", "10.00");
		BuySubOrderResult pay = payScreen();
		payWith(pay, R.id.paytype_rel_wallet);
		waitFor(() -> "余额不足".equals(toast()));
		// A refused payment starts nothing, leaves the balance at 10.00 and leaves the order at
		// "4".
		assertNull(started(pay));
		assertEquals("10.00", stored("mallMembers", "memberId", "u100").get("wallet").getAsString());
		assertEquals("4", stored("mallOrders", "id", "904").get("status").getAsString());
	}

	/** J100: Alipay is signed by the server, the cashier answers unpaid and the screen says so */
	@Test
	public void alipayAnswersUnpaid() {
		BuySubOrderResult pay = payScreen();
		// openMall set PayTask to answer UNPAID, so the cashier reports an unpaid order.
		payWith(pay, R.id.paytype_rel_zhifubao);
		waitFor(() -> "支付失败".equals(toast()));
		// called() scans the recorded calls, which proves the server was asked to sign the Alipay
		// order.
		assertTrue(called("/pay/buy/alipaySign"));
		assertNull(started(pay));
		assertEquals("4", stored("mallOrders", "id", "904").get("status").getAsString());
	}
}
