/*
 * Robolectric tests that drive the live-service screens through their UI and check what changes in
 * the backend tables. Each test starts an activity with intent extras and waits with waitFor for
 * rows that load asynchronously. It then clicks views, follows the activity that was launched
 * through next or started, and reads the results back from the cms tables for collections,
 * addresses, orders, wallets and members. The @Before method resets the static position and screen
 * width before every test, because one test clears the coordinates and static fields outlive a
 * single test.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.vertify.activity.reserve.ReserveTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LiveServiceTest extends ReserveTest {

	@Before
	public void locate() {
		HQCHApplication.currentPosName = "东单";
		HQCHApplication.currentLng = "116.40";
		HQCHApplication.currentLat = "39.91";
		// Tests never pass through that launch path, so the width is set here for any layout code
		// that reads it.
		YYGYContants.screenWidth = 1080;// 外壳的ViewMyAppList启动时设置
	}

	/**
	 * Depth-first search that returns the first TextView whose whole text equals text. Each view
	 * is checked before its children, and children are checked in index order. The instanceof test
	 * inside the loop condition ends the loop at once for views that are not groups. It returns
	 * null when nothing matches, so a caller that clicks the result straight away fails with a
	 * NullPointerException if the text is absent.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Clicks the positive button of the most recently shown dialog, so it must be called right
	 * after the action that opens the confirmation.
	 */
	private static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_btn_positive).performClick();
	}

	/** J68: the services of a category, sorted by price up then down */
	@Test
	public void serviceListSortsByPrice() {
		// Category id "s1" has four services, and the first wait holds until all four rows have
		// loaded.
		LiveServiceBase base = start(LiveServiceBase.class, new Intent().putExtra("liveServiceSortSourceId", "s1"));
		ListView list = base.findViewById(R.id.liveservice_list_base_listview);
		waitFor(() -> rows(list).size() == 4);
		// The same price header toggles the order. The first click sorts ascending: the free
		// check-up comes first, ¥60.00 second and ¥260.00 last. The second click sorts descending,
		// so "深度保洁" leads.
		base.findViewById(R.id.liveservice_list_ll_price).performClick();
		waitFor(() -> rows(list).get(0).startsWith("免费上门检测|"));
		assertTrue(rows(list).get(1).contains("¥60.00") && rows(list).get(3).contains("¥260.00"));
		base.findViewById(R.id.liveservice_list_ll_price).performClick();
		waitFor(() -> rows(list).get(0).startsWith("深度保洁|"));
		// After the descending sort, the row at index 1 is service ls1, which the started detail
		// page receives as serviceId.
		row(list, 1).performClick();
		assertEquals("ls1", started(base).getStringExtra("serviceId"));
	}

	/** J69 + J70: merchants of a category, sorted by score; the search finds merchants by keyword */
	@Test
	public void merchantListAndSearchFindByKeyword() {
		HQCHApplication.currentLng = HQCHApplication.currentLat = "";// no location fix: the app sends ","
		LiveServiceShopBase shops = start(LiveServiceShopBase.class, new Intent().putExtra("liveServiceSortSourceId", "s1"));
		ListView list = shops.findViewById(R.id.liveservice_list_base_listview);
		waitFor(() -> rows(list).size() == 2 && rows(list).get(0).startsWith("小王家电清洗|"));
		// The score tab is found by its visible text instead of by an id.
		clickText(shops.getWindow().getDecorView(), "评分");
		waitFor(() -> rows(list).get(0).startsWith("洁净家政|"));
		shops.findViewById(R.id.local_shoplist_imb_search).performClick();
		LiveServiceSearchAll search = next(shops, LiveServiceSearchAll.class);
		EditText input = search.findViewById(R.id.liveservice_search_all_et_search);
		input.setText("家电");
		// Setting the text alone does not search. The search runs on the Enter key, and only its
		// ACTION_UP event is dispatched.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		ListView found = search.findViewById(R.id.liveservice_search_all_listview);
		waitFor(() -> rows(found).size() == 2);
		assertTrue(rows(found).get(0).startsWith("小王家电清洗|") && rows(found).get(1).startsWith("申城家电维修|"));
		// Item position 2 with a null view and id 0 opens merchant lsh3.
		found.performItemClick(null, 2, 0);
		assertEquals("lsh3", started(search).getStringExtra("shopId"));
	}

	/** J71 + J72: a service shows its specs, is collected and uncollected; its comments filter by kind */
	@Test
	public void serviceDetailShowsSpecsCollectsAndComments() {
		FreeShopDetail detail = start(FreeShopDetail.class, new Intent().putExtra("serviceId", "ls1"));
		// The price range shows the cheapest and dearest specs, so ¥140.00 is the top of the
		// range.
		waitFor(() -> screen(detail).contains("¥80.00-140.00"));
		// One button both collects and uncollects. Each click flips the state, and the
		// liveServiceCollections row for member u100 is added and then removed.
		detail.findViewById(R.id.service_detail_free_ll_collection).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, cms.where("liveServiceCollections", "memberId", "u100").size());
		detail.findViewById(R.id.service_detail_free_ll_collection).performClick();
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(cms.where("liveServiceCollections", "memberId", "u100").isEmpty());

		// Opens the spec popup. The door-to-door option and then "3小时" select spec ls1g2h at
		// ¥140.00, and confirming passes that standardId with serviceType "1".
		detail.findViewById(R.id.liveservice_cancel_sure).performClick();
		popup().findViewById(R.id.liveservice_specification_gohome).performClick();
		withText(popup(), "3小时").performClick();
		assertEquals("¥140.00", ((TextView) popup().findViewById(R.id.liveservice_specification_price)).getText().toString());
		popup().findViewById(R.id.liveservice_specification_sure).performClick();
		Intent sure = started(detail);
		assertEquals("ls1g2h", sure.getStringExtra("standardId"));
		assertEquals("1", sure.getStringExtra("serviceType"));

		// All three comments load first. The dissatisfied filter then leaves one, and its tab
		// label shows the count in brackets.
		detail.findViewById(R.id.service_detail_but_showall).performClick();
		CommListDetail comments = next(detail, CommListDetail.class);
		ListView list = comments.findViewById(R.id.liveservice_comment_view_listview);
		waitFor(() -> rows(list).size() == 3);
		comments.findViewById(R.id.liveservice_detail_but_dissatisfied).performClick();
		waitFor(() -> rows(list).size() == 1);
		assertTrue(rows(list).get(0).contains("迟到了半小时"));
		assertTrue(screen(comments).contains("不满意(1)"));
	}

	/** J73: the merchant detail, opened from the shop's home page, shows its info and collects the merchant */
	@Test
	public void merchantDetailShowsInfoAndCollects() {
		LiveServiceDetailHome home = start(LiveServiceDetailHome.class, new Intent().putExtra("shopId", "lsh1"));
		// clickText is retried until the link text exists, because the shop home page fills in
		// asynchronously.
		waitFor(() -> clickText(home.getWindow().getDecorView(), "商家详情"));
		ShopDetail shop = next(home, ShopDetail.class);
		waitFor(() -> screen(shop).contains("专业家庭保洁十年。"));
		assertTrue(screen(shop).contains("洁净家政"));// the shop's home info, loaded by its page
		shop.findViewById(R.id.liveservice_detail_imb_collection).performClick();
		waitFor(() -> cms.where("liveServiceCollections", "memberId", "u100").size() == 1);
	}

	/** J80 + J81: an address is added (not without a phone), edited and deleted */
	@Test
	public void addressIsAddedEditedAndDeleted() {
		// The member starts with one stored address.
		LiveServiceMyAddress mine = start(LiveServiceMyAddress.class, new Intent());
		ListView list = mine.findViewById(R.id.liveservice_myaddress_listview);
		waitFor(() -> rows(list).size() == 1);
		mine.findViewById(R.id.liveservice_myaddress_addlocation).performClick();
		// peekNextStartedActivity leaves the intent queued so next can still open the add page.
		// The intent is kept to hand the result back later.
		Intent addIntent = shadowOf(mine).peekNextStartedActivity();
		NewAddMyAddress add = next(mine, NewAddMyAddress.class);
		((EditText) add.findViewById(R.id.liveservice_new_edit_name)).setText("李女士");
		((EditText) add.findViewById(R.id.liveservice_new_edit_detail)).setText("5号楼");
		add.findViewById(R.id.liveservice_new_radio_women).performClick();
		add.findViewById(R.id.liveservice_new_address).performClick();
		// This consumes the address-picker intent and fakes its reply with request code 4: the
		// picked address text and a "lng,lat" location.
		Intent select = shadowOf(add).getNextStartedActivity();
		shadowOf(add).receiveResult(select, 4, new Intent().putExtra("selectAddress", "北京市东城区金宝街").putExtra("location", "116.42,39.92"));
		add.findViewById(R.id.liveservice_new_tv_addaddress_save).performClick();
		// Saving without a phone is refused with a toast, and no addServiceAddress request is
		// made.
		assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
		assertEquals(0, calls("addServiceAddress"));
		((EditText) add.findViewById(R.id.liveservice_new_edit_phone)).setText("13700000002");
		add.findViewById(R.id.liveservice_new_tv_addaddress_save).performClick();
		waitFor(add::isFinishing);
		// The list reloads only when the add page's result reaches it. Robolectric does not
		// deliver that result by itself, so the test sends RESULT_OK with the intent it peeked
		// earlier.
		shadowOf(mine).receiveResult(addIntent, Activity.RESULT_OK, null);
		waitFor(() -> rows(list).size() == 2);
		// The new address is the second row, with the picked address and the detail joined by a
		// space.
		assertTrue(rows(list).get(1).contains("北京市东城区金宝街 5号楼"));

		// Manager mode shows the edit and delete icons on each row.
		mine.findViewById(R.id.liveservice_address_list_tv_manager).performClick();
		row(list, 1).findViewById(R.id.item_myaddress_iv_edit).performClick();
		NewAddMyAddress edit = next(mine, NewAddMyAddress.class);
		// The edit page opens prefilled with the row's stored phone.
		assertEquals("13700000002", ((EditText) edit.findViewById(R.id.liveservice_new_edit_phone)).getText().toString());
		((EditText) edit.findViewById(R.id.liveservice_new_edit_detail)).setText("6号楼");
		edit.findViewById(R.id.liveservice_new_tv_addaddress_save).performClick();
		waitFor(edit::isFinishing);
		assertEquals("6号楼", stored("liveServiceAddresses", "contactPerson", "李女士").get("detailAddress").getAsString());

		row(list, 1).findViewById(R.id.item_myaddress_iv_del).performClick();
		waitFor(() -> rows(list).size() == 1);
		assertEquals(1, cms.where("liveServiceAddresses", "memberId", "u100").size());
	}

	/** J74 + J75: a reservation needs a time; with time and address it is submitted and paid from the wallet */
	@Test
	public void reservationIsConfirmedAndPaidFromWallet() {
		// Spec ls1g1h priced at 100.00 from shop lsh1. isPlus "0" and isFree "1" are passed as
		// they stand.
		LiveserviceReservationsSure sure = start(LiveserviceReservationsSure.class, new Intent().putExtra("serviceId", "ls1")
				.putExtra("standardId", "ls1g1h").putExtra("serviceType", "1").putExtra("regularStr", "2小时").putExtra("isFree", "1")
				.putExtra("shopId", "lsh1").putExtra("price", "100.00").putExtra("isPlus", "0"));
		waitFor(() -> screen(sure).contains("日常保洁"));
		assertTrue(screen(sure).contains("可用200积分抵扣2.00元"));// the member's points, used for this order
		// Turning the points switch on uses all 200 points. At 100 points per yuan that is 2.00,
		// so the payment page shows 100.00 - 2.00 = ¥98.00.
		sure.findViewById(R.id.jifen_switch).performClick();
		sure.findViewById(R.id.liveservicereservations_sure_submit).performClick();
		// Submitting is refused until a service time is chosen.
		assertEquals("请先选择服务时间", ShadowToast.getTextOfLatestToast());
		sure.findViewById(R.id.liveservicereservations_sure_time).performClick();
		// Submitting the picker dialog as it opens accepts its default time.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_picker_tv_submit).performClick();

		sure.findViewById(R.id.liveservicereservations_sure_tv_address).performClick();
		// Peeked, not consumed, so the address page can be opened and its result returned with
		// this same request intent.
		Intent pick = shadowOf(sure).peekNextStartedActivity();
		LiveServiceMyAddress mine = next(sure, LiveServiceMyAddress.class);
		ListView addresses = mine.findViewById(R.id.liveservice_myaddress_listview);
		waitFor(() -> rows(addresses).size() == 1);
		// Position 1 is the member's only address. The address page sets it as its result, which
		// is then copied back to the reservation page.
		addresses.performItemClick(null, 1, 0);
		shadowOf(sure).receiveResult(pick, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
		sure.findViewById(R.id.liveservicereservations_sure_submit).performClick();
		// A successful submit finishes the reservation page and opens the payment page.
		waitFor(sure::isFinishing);
		LiveServiceOnlinePayment pay = next(sure, LiveServiceOnlinePayment.class);
		// The wallet option appears only after the payment data has loaded.
		waitFor(() -> pay.findViewById(R.id.paytype_rel_wallet).getVisibility() == View.VISIBLE);
		assertTrue(screen(pay).contains("¥98.00"));
		pay.findViewById(R.id.paytype_rel_wallet).performClick();
		pay.findViewById(R.id.liveservice_online_alipay_sure).performClick();
		waitFor(() -> pay.findViewById(R.id.liveservice_online_ll_afterpay).getVisibility() == View.VISIBLE);
		// After the wallet payment, order lo5 has status "0". The wallet drops by 98.00 to 902.00,
		// so it held 1000.00, and the points fall to 0.
		assertEquals("0", stored("liveServiceOrders", "orderId", "lo5").get("status").getAsString());
		assertEquals("902.00", stored("reserveWallets", "memberId", "u100").get("walletPrice").getAsString());
		assertEquals("0", stored("mallMembers", "memberId", "u100").get("point").getAsString());
	}

	/** J74: a free service reserved from its detail opens the payment page on its order */
	@Test
	public void freeReservationOpensPaymentOnItsOrder() {
		// Service ls4 is free. Choosing the in-shop option and confirming leads straight to the
		// reservation page.
		FreeShopDetail detail = start(FreeShopDetail.class, new Intent().putExtra("serviceId", "ls4"));
		waitFor(() -> screen(detail).contains("免费上门检测"));
		detail.findViewById(R.id.liveservice_cancel_sure).performClick();
		popup().findViewById(R.id.liveservice_specification_shopservice).performClick();
		popup().findViewById(R.id.liveservice_specification_sure).performClick();
		LiveserviceReservationsSure sure = next(detail, LiveserviceReservationsSure.class);
		waitFor(() -> screen(sure).contains("免费上门检测"));
		sure.findViewById(R.id.liveservicereservations_sure_time).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_picker_tv_submit).performClick();
		((EditText) sure.findViewById(R.id.et_phone)).setText("13900000001");
		sure.findViewById(R.id.liveservicereservations_sure_submit).performClick();
		waitFor(sure::isFinishing);
		assertEquals("0", stored("liveServiceOrders", "orderId", "lo5").get("status").getAsString());
		assertEquals("lo5", started(sure).getStringExtra("orderId"));
	}

	/** J76 + J77 + J78: orders by state; the detail confirms a service done; the tracking lists the states */
	@Test
	public void orderListDetailAndTracking() {
		// Type "0" lists all four orders. The in-service tab filters them down to one.
		LiveServiceOrderList orders = start(LiveServiceOrderList.class, new Intent().putExtra("type", "0"));
		ListView list = orders.findViewById(R.id.liveservice_orderlist_listview);
		waitFor(() -> rows(list).size() == 4);
		orders.findViewById(R.id.liveservice_orderlist_tv_onservice).performClick();
		waitFor(() -> rows(list).size() == 1);
		row(list, 0).findViewById(R.id.item_liveservice_orderlist_root).performClick();
		LivaeServiceOrderDetail detail = next(orders, LivaeServiceOrderDetail.class);
		waitFor(() -> screen(detail).contains("确认完成"));
		// The third detail button confirms completion after the dialog. Order lo2 then moves to
		// status "3" and the detail page closes.
		detail.findViewById(R.id.liveservice_appointment_detail_tv_btn3).performClick();
		confirmDialog();
		waitFor(detail::isFinishing);
		assertEquals("3", stored("liveServiceOrders", "orderId", "lo2").get("status").getAsString());

		LiveserviceStateTracking tracking = start(LiveserviceStateTracking.class, new Intent().putExtra("orderId", "lo2"));
		ListView states = tracking.findViewById(R.id.state_tracking_listview);
		// The tracking list is newest first: five states, with "服务完成" on top and "提交订单" at the
		// bottom.
		waitFor(() -> rows(states).size() == 5);
		assertTrue(rows(states).get(0).startsWith("服务完成|") && rows(states).get(4).startsWith("提交订单|"));
		tracking.findViewById(R.id.state_tracking_deatil).performClick();
		// The detail link on the tracking page opens the shop's home page.
		assertEquals(LiveServiceDetailHome.class.getName(), started(tracking).getComponent().getClassName());
	}

	/** J77 + J79: an unpaid order's detail opens the cancel page; a done order shows my comment with the reply */
	@Test
	public void detailCancelsAndCommentIsShown() {
		LivaeServiceOrderDetail unpaid = start(LivaeServiceOrderDetail.class, new Intent().putExtra("orderId", "lo1"));
		waitFor(() -> screen(unpaid).contains("等待买家付款"));
		// For unpaid order lo1, the second button opens the cancel page carrying the same orderId.
		unpaid.findViewById(R.id.liveservice_appointment_detail_tv_btn2).performClick();
		assertEquals("lo1", next(unpaid, LiveServiceCancelOrder.class).getIntent().getStringExtra("orderId"));

		// Type "4" with isShow "1" lists the one done order. Its third button opens the member's
		// comment, which shows the shop's reply.
		LiveServiceOrderList done = start(LiveServiceOrderList.class, new Intent().putExtra("type", "4").putExtra("isShow", "1"));
		ListView list = done.findViewById(R.id.liveservice_orderlist_listview);
		waitFor(() -> rows(list).size() == 1);
		row(list, 0).findViewById(R.id.item_liveservice_orderlist_btn3).performClick();
		LiveServiceCheckSingleComm comm = next(done, LiveServiceCheckSingleComm.class);
		waitFor(() -> screen(comm).contains("商家回复：感谢您的好评"));
		LiveServiceCheckSingleComm other = start(LiveServiceCheckSingleComm.class, new Intent().putExtra("orderId", "lo9"));
		waitFor(() -> screen(other).contains("加载失败，点击重试"));// not an order of the member's
	}
}
