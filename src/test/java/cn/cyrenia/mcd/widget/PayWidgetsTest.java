package cn.cyrenia.mcd.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.infoRelease.InfoOrderPay;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J152 PayTypeWidget and J153 JifenWidget in a payment page (an info refresh order of ¥2.00, member with 150 points
 * = ¥1.50 and a wallet of ¥1.00): the wallet is offered only once the points switch brings the price under the balance.
 */
public class PayWidgetsTest extends AppTest {

	@Test
	public void pointsSwitchChangesTheDeductionAndWalletNeedsEnoughBalance() {
		// The payment page reads the user through ClientPersionInfo.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("u100");
		cms.where("infoMembers", "memberId", "u100").get(0).addProperty("wallet", "1.00");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoOrderPay.class).putExtra("infoReleaseId", "r5").putExtra("type", "2");
		InfoOrderPay pay = Robolectric.buildActivity(InfoOrderPay.class, intent).setup().get();
		JifenWidget jifen = pay.findViewById(R.id.jfwidget);
		// The points widget becomes visible only once the member data has arrived.
		waitFor(() -> jifen.getVisibility() == View.VISIBLE);
		assertEquals("可用150积分抵扣1.50元", text(jifen, R.id.jifen_point));
		assertEquals(View.VISIBLE, jifen.findViewById(R.id.jifen_switch).getVisibility());

		// ¥2.00 > ¥1.00: the wallet is shown but cannot be chosen
		PayTypeWidget payType = pay.findViewById(R.id.pay_paytype);
		payType.findViewById(R.id.paytype_rel_wallet).performClick();
		// bg_checkbox_unuse means the wallet choice was refused.
		assertEquals(R.drawable.bg_checkbox_unuse, check(payType));

		// points on: ¥0.50 left to pay, within the balance
		jifen.findViewById(R.id.jifen_switch).performClick();
		// Here ¥2.00 minus the ¥1.50 from points leaves ¥0.50, which is within the ¥1.00 balance.
		assertEquals("¥0.50", text(pay.getWindow().getDecorView(), R.id.info_orderpay_item_tv_price));
		payType.findViewById(R.id.paytype_rel_wallet).performClick();
		assertEquals(R.drawable.checkbox_checked, check(payType));

		// points off again: the wallet choice is dropped
		jifen.findViewById(R.id.jifen_switch).performClick();
		// The price is back to ¥2.00, above the balance, so the wallet is unchecked.
		assertEquals(R.drawable.bg_checkbox_unuse, check(payType));
	}

	private static int check(PayTypeWidget payType) {
		// The drawable's resource id tells which checkbox image is shown.
		return shadowOf(((ImageView) payType.findViewById(R.id.paytype_check_paypal)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
