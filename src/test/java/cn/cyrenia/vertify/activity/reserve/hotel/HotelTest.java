/*
 * Drives the hotel screens for member u100. It covers the home list and its star filter, and the
 * result list with its sort, price range and date choice. It also covers the hotel detail with
 * room prices and collecting, and the order list, payment, cancellation and order detail. Each
 * test starts a screen with its extras, waits for the asynchronous load by polling rows or screen
 * text, and clicks through popups and child screens. It then checks the stored hotelOrders,
 * reserveWallets and hotelCollections rows or the recorded CMS calls.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.widget.SeekRangeBar;
import cn.cyrenia.mcd.widget.canlendarListview.DayPickerView;
import cn.cyrenia.mcd.widget.canlendarListview.SimpleMonthAdapter;
import cn.cyrenia.mcd.widget.canlendarListview.SimpleMonthAdapter.CalendarDay;
import cn.cyrenia.vertify.activity.reserve.ReserveTest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HotelTest extends ReserveTest {

	/** J61: the hotel home lists the recommended hotels; a hotel opens its detail */
	@Test
	public void homeListsRecommendedHotels() {
		HotelBase home = start(HotelBase.class, new Intent());
		ListView list = home.findViewById(R.id.reserve_hotel_base_listview);
		// rows reads the wrapped adapter, so index 0 is the first hotel, but performItemClick
		// counts header views: headers + 1 is the second hotel, h2.
		waitFor(() -> rows(list).size() == 4);
		assertTrue(rows(list).get(0).contains("城南酒店|"));
		assertFalse(rows(list).toString().contains("如家快捷酒店"));
		assertFalse(rows(list).toString().contains("湖畔度假酒店"));// another app's hotel
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		assertEquals("h2", started(home).getStringExtra("hotelId"));
	}

	/** J62: stars chosen on the home narrow the result, a sort by price orders it, a price range narrows it */
	@Test
	public void filterByStarAndPriceThenSortByPrice() {
		// The static city code is set before the home starts, so it is in place for the first
		// load.
		HQCHApplication.cityCode = "131";
		HotelBase home = start(HotelBase.class, new Intent());
		ListView homeList = home.findViewById(R.id.reserve_hotel_base_listview);
		waitFor(() -> homeList.getAdapter() != null);
		// Position 1 of the wrapping adapter is the header view that holds the filter and search
		// controls.
		View head = ((HeaderViewListAdapter) homeList.getAdapter()).getView(1, null, homeList);
		head.findViewById(R.id.reserve_hotel_base_head_ll_filter).performClick();
		// Three and five stars are ticked and confirmed in the popup before searching, and two
		// hotels match them.
		popup().findViewById(R.id.hotel_filter_three_start).performClick();
		popup().findViewById(R.id.hotel_filter_five_start).performClick();
		popup().findViewById(R.id.hotel_filter_sure).performClick();
		head.findViewById(R.id.reserve_hotel_base_head_btn_search).performClick();
		HotelFilterResultList result = next(home, HotelFilterResultList.class);
		ListView list = result.findViewById(R.id.hotel_filterresult_listview);
		waitFor(() -> rows(list).size() == 2);
		assertTrue(rows(list).get(0).contains("城南酒店") && rows(list).get(1).contains("江景大酒店"));

		result.findViewById(R.id.hotel_filterresult_sort).performClick();
		// Sorting from high to low price puts 江景大酒店 first and 城南酒店, from ¥299.00, second.
		popup().findViewById(R.id.hotel_filter_sort_price_high2low).performClick();
		waitFor(() -> rows(list).get(0).contains("江景大酒店"));
		assertTrue(rows(list).get(1).contains("¥299.00起"));

		result.findViewById(R.id.hotel_filterresult_startandprice).performClick();
		((SeekRangeBar) popup().findViewById(R.id.hotel_filterresult_seekrangebar)).setProgressHigh(45);
		assertEquals("¥0-¥500", ((TextView) popup().findViewById(R.id.hotel_filterresult_price_range)).getText().toString());
		popup().findViewById(R.id.hotel_filterresult_btn_sure).performClick();
		waitFor(() -> rows(list).size() == 1);
		assertTrue(rows(list).get(0).contains("城南酒店"));
	}

	/** new dates chosen on the result list reload it for those dates, sent as the home sends them (months from 1) */
	@Test
	public void newDatesOnTheResultListReloadIt() {
		HotelFilterResultList result = start(HotelFilterResultList.class, new Intent().putExtra("highPrice", 1001));
		ListView list = result.findViewById(R.id.hotel_filterresult_listview);
		waitFor(() -> rows(list).size() > 0);
		result.findViewById(R.id.hotel_filterresult_calendar).performClick();
		SimpleMonthAdapter days = (SimpleMonthAdapter) ((DayPickerView) popup().findViewById(R.id.calendar_view)).getAdapter();
		LocalDate in = LocalDate.now().plusDays(40), out = in.plusDays(1);
		// CalendarDay takes months from 0, hence getMonthValue() - 1; the two selections are
		// check-in and check-out.
		days.setSelectedDay(new CalendarDay(in.getYear(), in.getMonthValue() - 1, in.getDayOfMonth()));
		days.setSelectedDay(new CalendarDay(out.getYear(), out.getMonthValue() - 1, out.getDayOfMonth()));
		popup().findViewById(R.id.hotel_calendar_sure).performClick();
		// Two getFliterHotelList calls mean the first load plus the reload after the dates are
		// confirmed.
		waitFor(() -> calls("getFliterHotelList") == 2);
		// reduce keeps the later of each pair, so this is the last such call; its second element
		// is the JSON body sent.
		JsonObject sent = JsonParser.parseString(cms.calls.stream().filter(c -> c[0].equals("getFliterHotelList")).reduce((a, b) -> b).get()[1]).getAsJsonObject();
		// Dates are expected unpadded: day 5 of month 3 is sent as year-3-5, not year-03-05.
		assertEquals(in.getYear() + "-" + in.getMonthValue() + "-" + in.getDayOfMonth() + "/" + out.getYear() + "-" + out.getMonthValue() + "-"
				+ out.getDayOfMonth(), sent.get("startTime").getAsString() + "/" + sent.get("endTime").getAsString());
	}

	/** J63: the detail shows the rooms with the price of the chosen night, and collects the hotel */
	@Test
	public void detailShowsRoomPricesAndCollects() {
		HotelDetail detail = start(HotelDetail.class, new Intent().putExtra("hotelId", "h1"));
		ExpandableListView rooms = detail.findViewById(R.id.reserve_hotel_detail_lv);
		waitFor(() -> rooms.getExpandableListAdapter() != null && rooms.getExpandableListAdapter().getGroupCount() == 2);
		DayOfWeek today = LocalDate.now().getDayOfWeek();
		// The expected starting price depends on the day the test runs: 359.00 on Friday or
		// Saturday, 299.00 otherwise.
		String night = today == DayOfWeek.FRIDAY || today == DayOfWeek.SATURDAY ? "359.00" : "299.00";
		assertTrue(texts(rooms.getExpandableListAdapter().getGroupView(0, false, null, rooms)).contains("¥" + night + "起"));
		detail.findViewById(R.id.reserve_hotel_detail_iv_fav).performClick();
		waitFor(() -> cms.where("hotelCollections", "memberId", "u100").size() == 1);
	}

	/** J64: my orders by type */
	@Test
	public void orderListShowsOrdersByType() {
		// type -2 lists all five of the member's orders, and type 7 lists one order, shown as
		// cancelled.
		ListView all = start(HotelOrderList.class, new Intent().putExtra("type", "-2")).findViewById(R.id.reserve_hotel_orderlist_listview);
		waitFor(() -> rows(all).size() == 5);
		ListView refund = start(HotelOrderList.class, new Intent().putExtra("type", "7")).findViewById(R.id.reserve_hotel_orderlist_listview);
		waitFor(() -> rows(refund).size() == 1);
		assertTrue(rows(refund).get(0).contains("胡同青年客栈|已取消|"));
	}

	/** J66 + J65: an unpaid order is paid from the wallet; its detail then waits for the hotel */
	@Test
	public void unpaidOrderIsPaidFromWallet() {
		HotelOrderList orders = start(HotelOrderList.class, new Intent().putExtra("type", "-1"));
		ListView list = orders.findViewById(R.id.reserve_hotel_orderlist_listview);
		waitFor(() -> rows(list).size() == 1);
		row(list, 0).findViewById(R.id.item_hotel_orderlist_btn3).performClick();
		HotelOrderPay pay = next(orders, HotelOrderPay.class);
		// The wallet choice is shown asynchronously, so the test waits for it to be visible before
		// tapping.
		waitFor(() -> pay.findViewById(R.id.paytype_rel_wallet).getVisibility() == View.VISIBLE);
		pay.findViewById(R.id.paytype_rel_wallet).performClick();
		pay.findViewById(R.id.hotel_payorder_btn_pay).performClick();
		// Success shows the order number, after which ho1 is stored with state 0 and the wallet
		// balance is 701.00.
		waitFor(() -> screen(pay).contains("H20261201001"));
		assertEquals("0", stored("hotelOrders", "orderId", "ho1").get("orderState").getAsString());
		assertEquals("701.00", stored("reserveWallets", "memberId", "u100").get("walletPrice").getAsString());
		pay.findViewById(R.id.hotel_payorder_tv_check_order).performClick();
		HotelOrderDetail detail = next(pay, HotelOrderDetail.class);
		waitFor(() -> screen(detail).contains("等待酒店确认"));
	}

	/** paying needs enough balance: the wallet cannot be chosen, nothing is paid */
	@Test
	public void walletWithoutEnoughBalanceCannotPay() {
		// The stored balance is set to 10.00 before the pay screen starts. The wallet option is
		// still shown, but choosing it does not count, so paying only toasts and no
		// hotelPay_wallet call is recorded.
		stored("reserveWallets", "memberId", "u100").addProperty("walletPrice", "10.00");
		HotelOrderPay pay = start(HotelOrderPay.class, new Intent().putExtra("orderId", "ho1"));
		waitFor(() -> pay.findViewById(R.id.paytype_rel_wallet).getVisibility() == View.VISIBLE);
		pay.findViewById(R.id.paytype_rel_wallet).performClick();
		pay.findViewById(R.id.hotel_payorder_btn_pay).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		assertEquals(0, calls("hotelPay_wallet"));
	}

	/** J67: cancelling needs a reason; with one the order is cancelled and its detail says so */
	@Test
	public void orderIsCancelledWithAReason() {
		HotelOrderDetail detail = start(HotelOrderDetail.class, new Intent().putExtra("orderId", "ho2"));
		waitFor(() -> screen(detail).contains("等待酒店确认"));
		detail.findViewById(R.id.hotel_orderdetail_btn2).performClick();
		HotelCancelOrder cancel = next(detail, HotelCancelOrder.class);
		waitFor(() -> screen(cancel).contains("江景大酒店"));
		((EditText) cancel.findViewById(R.id.hotel_ordercancel_et_contact)).setText("王先生");
		((EditText) cancel.findViewById(R.id.hotel_ordercancel_et_phone)).setText("13900000001");
		cancel.findViewById(R.id.hotel_cancelorder_btn_submit).performClick();
		assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
		// With contact and phone filled but no reason chosen, submitting toasts and no
		// cancelHotelOrder call is made.
		assertEquals(0, calls("cancelHotelOrder"));

		cancel.findViewById(R.id.hotel_ordercancel_ll_reason).performClick();
		// The popup's second item is stored as the order's cancelReason.
		popup().findViewById(R.id.hotle_cancel_pop_item_tv2).performClick();
		cancel.findViewById(R.id.hotel_cancelorder_btn_submit).performClick();
		waitFor(cancel::isFinishing);
		assertEquals("临时有事取消行程", stored("hotelOrders", "orderId", "ho2").get("cancelReason").getAsString());
		// A fresh detail screen reads the order again and shows it as cancelled.
		HotelOrderDetail after = start(HotelOrderDetail.class, new Intent().putExtra("orderId", "ho2"));
		waitFor(() -> screen(after).contains("订单已取消"));
	}

	/** an order that cannot be cancelled offers no cancel button */
	@Test
	public void nonCancellableOrderHasNoCancelButton() {
		HotelOrderDetail detail = start(HotelOrderDetail.class, new Intent().putExtra("orderId", "ho5"));
		waitFor(() -> screen(detail).contains("等待入住"));
		// Order ho5 waits for check-in, a state in which btn2 is GONE.
		assertEquals(View.GONE, detail.findViewById(R.id.hotel_orderdetail_btn2).getVisibility());
		// Splitting screen() on newlines makes the rebook label match a whole shown line, not just
		// part of one.
		List<String> shown = List.of(screen(detail).split("\n"));
		assertTrue(shown.contains("再次预定"));
	}
}
