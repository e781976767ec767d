/*
 * Checks the mall's after-sale screens for the signed-in member. Some are reached as a user would,
 * from page 109 through my centre; most are started directly with start(class, intent), and a
 * screen that only launches another is checked through the Intent it started. Results are read
 * from row and view texts, each text followed by "|", from toasts, and from rows the cms server
 * stored via stored(table, key, value).
 */
package cn.cyrenia.vertify.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J98, J101-J105: my centre, order lists, virtual order, refund, reviews */
public class MallAfterSaleTest extends MallTest {

	/** J98: the centre shows the reviews waiting and opens the address list; signed out it asks to sign in */
	@Test
	public void myCentreCountsReviewsAndOpensPages() {
		// Page 109 carries the 我的商城 entry, found by its text; it starts the centre from the main
		// activity.
		clickText(openPage(HQCHApplication.mainActivity, "109").getWindow().getDecorView(), "我的商城");
		BuyMyCenter centre = next(HQCHApplication.mainActivity, BuyMyCenter.class);
		View count = centre.findViewById(R.id.buy_personbuy_tv_commentcount);
		waitFor(() -> count.getVisibility() == View.VISIBLE);
		// The badge appears once the reviews load; "1|" means it holds exactly one text, the count
		// 1.
		assertTrue(texts(centre.getWindow().getDecorView()).contains("我的商城|") && texts(count).equals("1|"));
		centre.findViewById(R.id.buy_personbuy_ll_address).performClick();
		ListView addresses = next(centre, BuyAddressList.class).findViewById(R.id.buy_plain_listview);
		// Two addresses are stored for the member.
		waitFor(() -> rows(addresses).size() == 2);

		// Signed out with the centre still open, the my-order tap starts the login screen instead
		// of the order list.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId(null);
		centre.findViewById(R.id.buy_personbuy_ll_myorder).performClick();
		assertEquals(YYGYContants.getLoginClass().getName(), started(centre).getComponent().getClassName());
	}

	/** J103: order rows by state; a shipped order is received from its row */
	@Test
	public void orderListsAndReceipt() {
		// isVirtual "1" with status "0" lists voucher orders: one row with one usable voucher.
		ListView vouchers = start(BuyMyOrderList.class, new Intent().putExtra("isVirtual", "1").putExtra("status", "0"))
				.findViewById(R.id.buy_plain_listview);
		waitFor(() -> rows(vouchers).size() == 1);
		assertTrue(rows(vouchers).get(0).contains("1张可用|"));

		// Status "-2" gives all four orders; the shipped row is found by its text, and its
		// position is reused after the refresh.
		BuyMyOrderList mine = start(BuyMyOrderList.class, new Intent().putExtra("status", "-2"));
		ListView orders = mine.findViewById(R.id.buy_plain_listview);
		waitFor(() -> rows(orders).size() == 4);
		List<String> shown = rows(orders);
		int shipped = shown.indexOf(shown.stream().filter(r -> r.contains("已发货|")).findFirst().get());
		assertTrue(shown.get(shipped).contains("确认收货|") && shown.stream().anyMatch(r -> r.contains("未付款|") && r.contains("立即付款|")));
		// On the shipped row the second button is 确认收货; receiving it marks order 902 with status
		// "3" and the row 已完成.
		row(orders, shipped).findViewById(R.id.buy_ordermanager_item_tv_btn2).performClick();
		waitFor(() -> rows(orders).get(shipped).contains("已完成|"));
		assertEquals("3", stored("mallOrders", "id", "902").get("status").getAsString());

		// a group order waiting for its group opens that group
		row(orders, 3).findViewById(R.id.buy_ordermanager_item_tv_btn1).performClick();
		// The group order hands on its group product 41 and manager order 4101.
		Intent group = started(mine);
		assertEquals("41/4101", group.getStringExtra("groupProductId") + "/" + group.getStringExtra("managerOrderId"));
	}

	/** J101 + J102: a paid voucher shows its code; a refund is applied (empty reason refused) and its state shown */
	@Test
	public void voucherRefundIsAppliedAndShown() {
		BuyVirtualOrderDetail detail = start(BuyVirtualOrderDetail.class, new Intent().putExtra("orderId", "901").putExtra("refundStatus", "0"));
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("883016520001"));
		assertTrue(texts(detail.getWindow().getDecorView()).contains("未使用|"));
		detail.findViewById(R.id.buy_orderdetail_virtual_btn_refund).performClick();
		// The refund button only starts an Intent; the test starts the apply screen itself with
		// that Intent, here and again below.
		Intent apply = started(detail);

		BuyRefundApplyAct refund = start(BuyRefundApplyAct.class, apply);
		Button sure = refund.findViewById(R.id.buy_refundapply_btn_sure);
		waitFor(() -> sure.getVisibility() == View.VISIBLE);
		sure.performClick();
		// An empty reason is refused on the screen with a toast.
		assertEquals("退款原因不能为空！", toast());
		((EditText) refund.findViewById(R.id.buy_refundapply_et_reason)).setText("行程有变");
		((EditText) refund.findViewById(R.id.buy_refundapply_et_connectionperson)).setText("王小明");
		((EditText) refund.findViewById(R.id.buy_refundapply_et_phone)).setText("13800000001");
		sure.performClick();
		waitFor(refund::isFinishing);
		// Once submitted, voucher order 901 is stored with virtualStatus "5".
		assertEquals("5", stored("mallOrders", "id", "901").get("virtualStatus").getAsString());

		// With the refund already applied, the same Intent now shows the waiting tip instead of
		// the form.
		BuyRefundApplyAct again = start(BuyRefundApplyAct.class, apply);
		View tip = again.findViewById(R.id.buy_refundapply_tv_tip);
		waitFor(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals("您的退款申请已经成功提交，请等待商家审核。|", texts(tip));
	}

	/** J104: reviews counted by kind; the bad ones listed */
	@Test
	public void reviewsByKind() {
		BuyProCommentList2 list = start(BuyProCommentList2.class, new Intent().putExtra("id", "1001"));
		Button all = list.findViewById(R.id.replayproductlist2_btn_all);
		// Of three reviews, one is good and one has pictures.
		waitFor(() -> all.getText().toString().equals("全部(3)"));
		assertEquals("好评(1)", ((Button) list.findViewById(R.id.replayproductlist2_btn_good)).getText().toString());
		assertEquals("有图(1)", ((Button) list.findViewById(R.id.replayproductlist2_btn_pic)).getText().toString());
		list.findViewById(R.id.replayproductlist2_btn_bad).performClick();
		ListView rows = list.findViewById(R.id.buy_replayproductlist2_list);
		// Checked without waiting, so switching to the bad tab fills the list at once from the
		// reviews already loaded.
		assertEquals(1, rows(rows).size());
		assertTrue(rows(rows).get(0).contains("有两片破损了"));
	}

	/** J105: an empty or short review is refused before sending; a review is stored and the order marked reviewed */
	@Test
	public void reviewIsSubmitted() {
		BuyProCommentSub sub = start(BuyProCommentSub.class, new Intent().putExtra("id", "1002"));
		EditText content = sub.findViewById(R.id.buy_replayprosubcomment_et_content);
		sub.findViewById(R.id.buy_btn_save).performClick();
		assertEquals("请输入评价", toast());
		content.setText("还行");
		sub.findViewById(R.id.buy_btn_save).performClick();
		assertEquals("评论必须多于5个汉字", toast());
		// "还行" has only two characters, so both refusals happen on the screen and no comment
		// request is sent.
		assertFalse(called("/buy/commentProduct"));

		// The second star sets the score to 2; a valid review is stored with that score and order
		// 903 is marked isComm "1".
		sub.findViewById(R.id.buy_replayprosubcomment_img_star2).performClick();
		content.setText("豆子新鲜，香气浓郁");
		sub.findViewById(R.id.buy_btn_save).performClick();
		waitFor(sub::isFinishing);
		assertEquals("提交成功", toast());
		assertEquals(2, stored("mallComments", "content", "豆子新鲜，香气浓郁").get("score").getAsInt());
		assertEquals("1", stored("mallOrders", "id", "903").get("isComm").getAsString());
	}
}
