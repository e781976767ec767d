/*
 * Checks the wallet screens for member u200. The main screen loads the balance and its gift part
 * and refuses to pay before an item is chosen. Once a recharge item and a pay channel are picked,
 * it leaves an unpaid walletOrders row. The records list and the recharge result screen read the
 * stored orders, and the result screen stays empty for another member's order.
 */
package cn.cyrenia.vertify.activity.persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.persion.wallet.WalletOrderList;
import cn.cyrenia.vertify.activity.persion.wallet.WalletPayMainAct;
import cn.cyrenia.vertify.activity.persion.wallet.WalletPayResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** J135-J137: the wallet's balance and recharge (Alipay stand-in: unpaid), its records, a recharge result */
public class WalletTest extends AccountTest {

	@Before
	public void member() {
		signIn("u200");
	}

	@Test
	public void walletShowsBalanceAndRechargeStaysUnpaid() {
		WalletPayMainAct wallet = start(WalletPayMainAct.class, new Intent().putExtra("title", "我的钱包"));
		TextView money = wallet.findViewById(R.id.wallet_pay_tv_money);
		waitFor(() -> "48.00".contentEquals(money.getText()));
		assertTrue(screen(wallet).contains("我的钱包"));
		assertTrue(screen(wallet).contains("其中包含¥8.00赠送金"));

		wallet.findViewById(R.id.wallet_pay_ll_pay).performClick();
		assertEquals("请选择支付项", toast());
		RecyclerView items = wallet.findViewById(R.id.wallet_pay_recycle);
		// The RecyclerView has no laid-out children until it is measured and laid out by hand, so
		// findViewHolderForAdapterPosition would return null without these two calls.
		items.measure(0, 0);
		items.layout(0, 0, 1080, 2000);
		// group "充值": header, 50.00, 100.00 (gift 10)
		RecyclerView.ViewHolder hundred = items.findViewHolderForAdapterPosition(2);
		assertTrue(AccountTest.texts(hundred.itemView).contains("¥100.00|送10元|"));
		hundred.itemView.performClick();
		wallet.findViewById(R.id.wallet_pay_paytype).findViewById(R.id.paytype_rel_zhifubao).performClick();
		wallet.findViewById(R.id.wallet_pay_ll_pay).performClick();
		waitFor(() -> "支付失败".equals(toast()));
		JsonArray orders = cms.table("walletOrders");
		// The new order is the last walletOrders row; chargeId wc2 belongs to the 100.00 item that
		// was clicked, and chargeStatus 0 means it stays unpaid.
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("wc2", order.get("chargeId").getAsString());
		assertEquals(0, order.get("chargeStatus").getAsInt());
		assertTrue(called("/pay/wallet/alipaySign"));

		wallet.findViewById(R.id.wallet_pay_ll_log).performClick();
		WalletOrderList log = next(wallet, WalletOrderList.class);
		ListView list = log.findViewById(R.id.wallet_order_listview);
		waitFor(() -> rows(list).size() == 3);
		List<String> rows = rows(list);
		assertTrue(rows.get(0).startsWith("外卖订单|(TK3001)|2026-10-25 19:10:00|-10.00|"));
		// The third record is the recharge of 100.00 with its 10.00 gift part shown beside the
		// amount.
		assertTrue(rows.get(2).contains("+100.00|包含¥10.00赠送金|"));
	}

	@Test
	public void rechargeResultIsQueried() {
		WalletPayResult failed = start(WalletPayResult.class, new Intent().putExtra("orderId", "WO1002"));
		ListView steps = failed.findViewById(R.id.wallet_payresult_listview);
		// A failed recharge shows four steps ending in a refund; a successful one shows three,
		// ending in the success step.
		waitFor(() -> rows(steps).size() == 4);
		assertTrue(rows(steps).get(2).startsWith("充值失败|"));
		assertTrue(rows(steps).get(3).startsWith("退款成功|退款成功,所有款项已经原路退回"));

		WalletPayResult done = start(WalletPayResult.class, new Intent().putExtra("orderId", "WO1001"));
		ListView doneSteps = done.findViewById(R.id.wallet_payresult_listview);
		waitFor(() -> rows(doneSteps).size() == 3);
		assertEquals("充值成功|", rows(doneSteps).get(2));

		// another member's order is not shown
		signIn("u201");
		WalletPayResult other = start(WalletPayResult.class, new Intent().putExtra("orderId", "WO1001"));
		// The walletRechargeStatus count covers the whole test, including the calls made by the
		// two earlier screens. The test waits until it reaches six before checking that the other
		// member's screen never got an adapter.
		waitFor(() -> called("walletRechargeStatus") && cms.calls.stream().filter(c -> c[0].equals("walletRechargeStatus")).count() >= 6);
		assertEquals(null, ((ListView) other.findViewById(R.id.wallet_payresult_listview)).getAdapter());
	}
}
