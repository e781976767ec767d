/*
 * Opens the Plus card home for a signed-in member and checks what it shows. Member u201 sees the
 * expiry and an amount, and u200 sees the not-opened state. For u200 the test goes on to the pay
 * screen, where paying is refused until the agreement is ticked. After that the pay screen stores
 * an order with status 0 and stays open.
 */
package cn.cyrenia.vertify.activity.persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.cyrenia.ckj11128009.R;

import com.google.gson.JsonObject;

import org.junit.Test;

/** J131-J132: the Plus card home (status, expiry) and its purchase, which the Alipay stand-in leaves unpaid */
public class PlusTest extends AccountTest {

	@Test
	public void plusMemberSeesExpiry() {
		signIn("u201");
		PlusInfo plus = start(PlusInfo.class, new Intent());
		waitFor(() -> screen(plus).contains("2099-06-30到期"));
		assertTrue(screen(plus).contains("书屋PLUS会员"));
		assertTrue(screen(plus).contains("36.50元"));
		assertFalse(screen(plus).contains("当前未开通"));
	}

	@Test
	public void nonMemberBuysACardButAlipayLeavesItUnpaid() {
		signIn("u200");
		PlusInfo plus = start(PlusInfo.class, new Intent());
		waitFor(() -> screen(plus).contains("当前未开通"));
		assertTrue(screen(plus).contains("开通即享全场9.5折、每月免运费券"));

		plus.findViewById(R.id.plusinfo_card_img_fee).performClick();
		PlusPay pay = next(plus, PlusPay.class);
		// The fee image opens PlusPay with type 3, the same value the stored order's type carries
		// later.
		assertEquals(3, pay.getIntent().getIntExtra("type", 0));
		waitFor(() -> screen(pay).contains("《小林书屋书屋PLUS会员协议》") || screen(pay).contains("协议》"));
		// the year card is chosen first; the agreement must be accepted
		assertTrue(screen(pay).contains("199.00"));
		pay.findViewById(R.id.pluspay_online_line_alipay).performClick();
		pay.findViewById(R.id.pluspay_ll_pay).performClick();
		assertEquals("请阅读并同意协议", toast());
		assertTrue(cms.table("plusOrders").isEmpty());

		// Choosing the month card before paying makes the order price 25.00 instead of the year
		// card's 199.00.
		pay.findViewById(R.id.plus_pay_month_rel).performClick();
		pay.findViewById(R.id.pluspay_tv_read_check).performClick();
		pay.findViewById(R.id.pluspay_ll_pay).performClick();
		waitFor(() -> "支付失败".equals(toast()));
		JsonObject order = cms.table("plusOrders").get(0).getAsJsonObject();
		assertEquals("u200", order.get("memberId").getAsString());
		assertEquals("3", order.get("type").getAsString());
		assertEquals("25.00", order.get("price").getAsString());
		// pluspay_online_line_alipay is the only payment line clicked, and the order records it as
		// payType 1.
		assertEquals("1", order.get("payType").getAsString());
		assertEquals("0", order.get("status").getAsString());
		assertFalse(pay.isFinishing());
	}
}
