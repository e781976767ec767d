/*
 * Exercises the spread centre screens under Robolectric for member u100. openCentre signs the app
 * in and builds SpreadPersonCenter, and every test here starts from it, clicking views and taking
 * the activity each click starts with next. Results are checked both on screen and in the cms
 * tables the pages read and write, such as spreaders, spreadWithdraws, spreadSmsCodes and
 * spreadOrders. openWithdraw, memberLists, names, text and adapter are shared lookups; names and
 * adapter read data rows through the wrapped adapter, so header views are not counted.
 */
package cn.cyrenia.vertify.activity.appSpread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.cms.CmsServer;
import cn.cyrenia.vertify.PageTest;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J114-J121: the spread centre as the app's page group opens it ("spread"), member u100 signed in */
public class SpreadTest extends PageTest {

	/**
	 * The Intent below uses HQCHApplication.mainActivity as its context, so openApp has to run
	 * before it.
	 */
	private SpreadPersonCenter openCentre() throws Exception {
		openApp("20001", "u100");
		// the spread centre, started with the Intent Group sends for "spread" to a signed-in member
		SpreadPersonCenter centre = Robolectric.buildActivity(SpreadPersonCenter.class,
				new Intent(HQCHApplication.mainActivity, SpreadPersonCenter.class)).setup().get();
		// 120 is the spreader's point balance; waiting on it means the centre's data has loaded
		// before any test clicks, and it is the amount the withdrawal test subtracts from.
		waitFor(() -> "120".equals(text(centre, R.id.spread_center_tv_points)));
		return centre;
	}

	/** J114 + J121: points, grade, members per level and recommended products; a product opens its spread page */
	@Test
	public void centreShowsPointsAndProductsAndOpensSpreadPage() throws Exception {
		SpreadPersonCenter centre = openCentre();
		String shown = screen(centre);
		// 3/2/1 are the member counts shown for the three levels, next to their level labels.
		assertTrue(shown.contains("金牌推广员") && shown.contains("3/2/1") && shown.contains("一级/二级/三级会员"));
		// The products and their commission lines must appear in exactly this sequence: 保温杯, then
		// 蓝牙耳机, then 帆布袋.
		assertTrue(shown.contains("保温杯\n推广赚8佣金点\n蓝牙耳机\n推广赚20佣金点\n帆布袋"));
		// Product slot 2 is 蓝牙耳机, product sp2, so its spread page loads the URL ending in /p/sp2
		// and shows that name as its title.
		centre.findViewById(R.id.spread_center_ll_product2).performClick();
		SpreadWebView web = next(centre, SpreadWebView.class);
		assertEquals("http://spread.example/p/sp2", shadowOf((WebView) web.findViewById(R.id.spread_webview_webview)).getLastLoadedUrl());
		assertEquals("蓝牙耳机", text(web, R.id.spread_webview_title));
		// The withdraw link of the spread page passes its product id on to SpreadExchangeProduct
		// in the productId extra.
		web.findViewById(R.id.spread_webview_tv_withdraw).performClick();
		assertEquals("sp2", next(web, SpreadExchangeProduct.class).getIntent().getStringExtra("productId"));
	}

	/** J115: the newcomer products, sorted by price and by sales */
	@Test
	public void productListSorts() throws Exception {
		SpreadPersonCenter centre = openCentre();
		centre.findViewById(R.id.spread_center_rel_newspread).performClick();
		SpreadProductList list = next(centre, SpreadProductList.class);
		ListView rows = list.findViewById(R.id.spread_product_list_listview);
		// Default order, before any sort header is tapped.
		waitFor(() -> names(rows).equals("帆布袋,茶叶礼盒,数据线"));
		list.findViewById(R.id.spread_product_list_ll_price).performClick();
		// The price sort reorders the same three products; only the order of names is compared, so
		// prices themselves are not checked.
		waitFor(() -> names(rows).equals("数据线,帆布袋,茶叶礼盒"));
		list.findViewById(R.id.spread_product_list_ll_sellnum).performClick();
		// The sales tap produces a third order, distinct from both the default and the price
		// order.
		waitFor(() -> names(rows).equals("茶叶礼盒,帆布袋,数据线"));
	}

	/** J116 + J117: members of level 1 and 2, and the inactive level-1 member */
	@Test
	public void membersPerLevelAndInactive() throws Exception {
		SpreadPersonCenter centre = openCentre();
		centre.findViewById(R.id.spread_center_ll_member).performClick();
		SpreadMyMemberList members = next(centre, SpreadMyMemberList.class);
		// The notice counts one level-1 member unseen for over 30 days; the unactive list at the
		// end shows that member is 老王.
		waitFor(() -> text(members, R.id.spread_member_list_tv_unactive).startsWith("1名一级会员已超过30日未登录"));
		// memberLists returns one joined name string per pager child, so contains matches a whole
		// level's list, here level 1.
		assertTrue(memberLists(members).contains("小李,老王,阿芳"));
		members.findViewById(R.id.spread_member_list_ll_member2).performClick();
		waitFor(() -> memberLists(members).contains("小周,大刘"));
		members.findViewById(R.id.spread_member_list_ll_member1).performClick();
		// The inactive row is waited for only after returning to level 1, the level whose inactive
		// members it reports.
		waitFor(() -> members.findViewById(R.id.spread_member_list_ll_unactive).getVisibility() == View.VISIBLE);
		members.findViewById(R.id.spread_member_list_ll_unactive).performClick();
		SpreadUnActMemberList unactive = next(members, SpreadUnActMemberList.class);
		ListView rows = unactive.findViewById(R.id.spread_member_unact_listview);
		waitFor(() -> names(rows).equals("老王"));
	}

	/** J118: a withdrawal within the points is applied; the same again (now above the points left) is refused */
	@Test
	public void withdrawWithinPointsAppliedAboveRefused() throws Exception {
		SpreadPersonCenter centre = openCentre();
		// Both withdrawal pages are opened before either one submits, so the second still shows
		// the 120 points read at opening while the first takes 100 of them.
		SpreadApplyWithdraw first = openWithdraw(centre);
		SpreadApplyWithdraw second = openWithdraw(centre);
		((EditText) first.findViewById(R.id.spread_apply_withdraw_et)).setText("100");
		first.findViewById(R.id.spread_apply_withdraw_btn_sure).performClick();
		waitFor(first::isFinishing);
		next(first, SpreadWithdrawHistory.class);
		// 120 - 100 leaves 20 points on the spreaders row.
		assertEquals("20", CmsServer.str(spreader(), "points"));

		((EditText) second.findViewById(R.id.spread_apply_withdraw_et)).setText("100");
		second.findViewById(R.id.spread_apply_withdraw_btn_sure).performClick();
		// The second request asks for 100 against the 20 left and is refused with this toast; the
		// page stays open, the balance stays 20 and spreadWithdraws keeps only the first row.
		waitFor(() -> "可提取佣金点不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(second.isFinishing());
		assertEquals("20", CmsServer.str(spreader(), "points"));
		assertEquals(1, cms.table("spreadWithdraws").size());
	}

	/** J118: the withdrawal details fail to load: typing points, the account row and the rules link do nothing */
	@Test
	public void withdrawDetailFailedTapsDoNothing() throws Exception {
		// Every withdrawDetail request now answers with code 0 and a failure message, so the
		// withdrawal page never receives its details.
		cms.rule("withdrawDetail", req -> CmsServer.ret(0, "加载失败"));
		SpreadPersonCenter centre = openCentre();
		centre.findViewById(R.id.spread_center_ll_points).performClick();
		SpreadPointDetail points = next(centre, SpreadPointDetail.class);
		assertTrue(clickText(points.getWindow().getDecorView(), "申请提现"));
		SpreadApplyWithdraw withdraw = next(points, SpreadApplyWithdraw.class);
		// The loadfail string on screen marks the failed load before the taps are tried.
		waitFor(() -> screen(withdraw).contains(withdraw.getString(R.string.loadfail)));
		((EditText) withdraw.findViewById(R.id.spread_apply_withdraw_et)).setText("5");
		withdraw.findViewById(R.id.spread_apply_withdraw_ll_account).performClick();
		withdraw.findViewById(R.id.spread_apply_withdraw_tv_rule).performClick();
		// None of the three taps started an activity, and the typed 5 is still in the field.
		assertNull(shadowOf(withdraw).getNextStartedActivity());
		assertEquals("5", text(withdraw, R.id.spread_apply_withdraw_et));
	}

	/** J119: the account is bound only with the SMS code issued to the spreader's phone */
	@Test
	public void accountBoundWithIssuedCodeOnly() throws Exception {
		SpreadApplyWithdraw withdraw = openWithdraw(openCentre());
		withdraw.findViewById(R.id.spread_apply_withdraw_ll_account).performClick();
		SpreadBindingAccount bind = next(withdraw, SpreadBindingAccount.class);
		((EditText) bind.findViewById(R.id.spread_binding_et_name)).setText("张三");
		((EditText) bind.findViewById(R.id.spread_binding_et_account)).setText("new@alipay.example");
		bind.findViewById(R.id.spread_binding_btn_validate).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code the bind page requested is read from the first row recorded in spreadSmsCodes.
		String code = CmsServer.str(cms.table("spreadSmsCodes").get(0).getAsJsonObject(), "code");

		((EditText) bind.findViewById(R.id.spread_binding_et_validate)).setText(code.equals("000000") ? "111111" : "000000");
		bind.findViewById(R.id.spread_binding_btn_sure).performClick();
		waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());

		((EditText) bind.findViewById(R.id.spread_binding_et_validate)).setText(code);
		bind.findViewById(R.id.spread_binding_btn_sure).performClick();
		waitFor(bind::isFinishing);
		// On success the bind page finishes with result code 1, and the spreader's withdrawAccount
		// holds the new account.
		assertEquals(1, shadowOf(bind).getResultCode());
		assertEquals("new@alipay.example", CmsServer.str(spreader(), "withdrawAccount"));
	}

	/** J120: from the points mall's orders, an order waiting for receipt is confirmed received */
	@Test
	public void exchangeOrderConfirmedReceived() throws Exception {
		SpreadPersonCenter centre = openCentre();
		centre.findViewById(R.id.spread_center_ll_mall).performClick();
		SpreadMall mall = next(centre, SpreadMall.class);
		assertTrue(clickText(mall.getWindow().getDecorView(), "兑换订单"));
		SpreadOrderList orders = next(mall, SpreadOrderList.class);
		ListView list = orders.findViewById(R.id.spread_order_list_listview);
		// Three exchange orders are listed; index 1 of the unwrapped adapter is the
		// awaiting-receipt order so1.
		waitFor(() -> adapter(list).getCount() == 3);
		View row = adapter(list).getView(1, null, list);// 最新的待收货订单 so1 在待发货 so2 之后
		assertEquals("待收货", ((TextView) row.findViewById(R.id.spread_order_item_tv_status)).getText().toString());
		row.findViewById(R.id.spread_order_item_btn_sure).performClick();
		// The tap on the row's button only opens the dialog; its positive button sends the
		// confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_btn_positive).performClick();
		// orderStatus 3 on so1 is the stored outcome; the row is then built again from the adapter
		// to check it now reads 已完成.
		waitFor(() -> "3".equals(CmsServer.str(cms.where("spreadOrders", "orderId", "so1").get(0), "orderStatus")));
		waitFor(() -> "已完成".contentEquals(((TextView) adapter(list).getView(1, null, list).findViewById(R.id.spread_order_item_tv_status)).getText()));
	}

	/**
	 * Each call opens a fresh points detail page from the centre, finds the 申请提现 link by its text
	 * and opens the withdrawal page, returned once it shows 120 withdrawable points.
	 */
	private static SpreadApplyWithdraw openWithdraw(SpreadPersonCenter centre) {
		centre.findViewById(R.id.spread_center_ll_points).performClick();
		SpreadPointDetail points = next(centre, SpreadPointDetail.class);
		assertTrue(clickText(points.getWindow().getDecorView(), "申请提现"));
		SpreadApplyWithdraw withdraw = next(points, SpreadApplyWithdraw.class);
		waitFor(() -> "120".equals(text(withdraw, R.id.spread_apply_withdraw_tv_canwithdraw)));
		return withdraw;
	}

	/**
	 * Takes the first spreaders row whose memberId is u100; the tests read points and
	 * withdrawAccount from it.
	 */
	private JsonObject spreader() {
		return cms.where("spreaders", "memberId", "u100").get(0);
	}

	/** the member names of each level's list in the pager */
	private static List<String> memberLists(SpreadMyMemberList members) {
		// Each child of the pager is cast to ListView, so every page the pager holds must be a
		// list.
		ViewGroup pager = members.findViewById(R.id.spread_member_list_viewpager);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			out.add(names((ListView) pager.getChildAt(i)));
		}
		return out;
	}

	/**
	 * Casts the view to TextView, so id must name a TextView in that activity.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		// Lists with header or footer views wrap their adapter; unwrapping makes index 0 the first
		// data row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** the first text of each row (the name) */
	private static String names(ListView list) {
		List<String> out = new ArrayList<>();
		// A null list gives an empty string instead of failing, so the condition can be checked
		// before the list exists.
		ListAdapter a = list == null ? null : adapter(list);
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			// Product rows and member rows keep the name under different ids; the product id is
			// tried first, then the member id.
			TextView name = row.findViewById(R.id.spread_product_item_tv_name);
			if (name == null) {
				name = row.findViewById(R.id.spread_member_item_tv_name);
			}
			out.add(name.getText().toString());
		}
		// Names are joined with commas and no spaces, e.g. 帆布袋,茶叶礼盒,数据线.
		return String.join(",", out);
	}
}
