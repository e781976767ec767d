/*
 * Exercises the takeaway screens against table-backed fixtures as a located, signed-in member: the
 * shop list with sorting and label filters, the shop page's menu, reviews and merchant tabs, the
 * product page, two keyword searches and the cart. Products are found by their cell text in the
 * menu's nine-grid rows. Cart effects are checked both on screen and through the fixture calls and
 * the "tkCart" table. cartRow seeds that table directly, so the cart screen has content without
 * any clicks.
 */
package cn.cyrenia.vertify.activity.take_away;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.reserve.liveService.BusinessActivity;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J82-J90: shop list, shop page with menu / reviews / merchant tabs, product page, searches, cart */
public class TakeawayShopTest extends TakeawayTestSupport {

	/**
	 * Every test needs a location and a signed-in member before any screen opens, and locate runs
	 * first.
	 */
	@Before
	public void member() {
		locate();
		login();
	}

	/**
	 * Opens the list for label "1", sub-label "0"; the cart and global-search tests start from
	 * this same list.
	 */
	private TakeAwayShopList shopList() {
		return Robolectric.buildActivity(TakeAwayShopList.class, intent(TakeAwayShopList.class).putExtra("label", "1")
				.putExtra("subLabel", "0").putExtra("showContentType", "1")).setup().get();
	}

	private TakeawayShopDetail shop(String shopId) {
		return Robolectric.buildActivity(TakeawayShopDetail.class, intent(TakeawayShopDetail.class).putExtra("shopId", shopId)).setup().get();
	}

	/** the nine-grid cell of a product in the menu */
	private static View cell(ListView menu, String name) {
		// Each menu row holds up to two cells; a row with only one leaves the second ID
		// unresolved, and null cells are skipped.
		for (View row : rows(menu)) {
			for (int id : new int[] {R.id.takeaway_product_nine_cell1, R.id.takeaway_product_nine_cell2}) {
				View cell = row.findViewById(id);
				// Matching name + "\n" compares the whole first line of the cell's text, so "饭"
				// would not match the "招牌牛肉饭" cell.
				if (cell != null && texts(cell).startsWith(name + "\n")) {
					return cell;
				}
			}
		}
		// Failing here gives a clear message instead of a NullPointerException at the caller.
		throw new AssertionError("no product " + name);
	}

	private void cartRow(String shopId, String productId, int count) {
		JsonObject r = new JsonObject();
		// The cart ID is derived from the product, e.g. "tp101", so seeding the same product twice
		// gives two rows with the same ID.
		r.addProperty("shoppingcartId", "t" + productId);
		r.addProperty("memberId", MEMBER);
		r.addProperty("shopId", shopId);
		r.addProperty("productId", productId);
		// An empty standardIds means the row has no specs chosen.
		r.addProperty("standardIds", "");
		r.addProperty("count", count);
		cms.table("tkCart").add(r);
	}

	@Test
	public void shopListShowsTheLabelsShopsSortedAndOpensAShop() {
		TakeAwayShopList list = shopList();
		ListView lv = list.findViewById(R.id.takeaway_productlist_listview);
		waitFor(() -> rowTexts(lv).contains("花园小厨"));
		String rows = rowTexts(lv);
		assertFalse(rows.contains("便利超市"));
		// The resting shop sorts after the open ones, whatever their order otherwise.
		assertTrue(rows.indexOf("街角奶茶") < rows.indexOf("城北面馆")); // resting shop last
		list.findViewById(R.id.takeaway_productlist_tv_soldhight).performClick();
		// Sorting by sales and then by distance must each flip the order of these two shops.
		waitFor(() -> rowTexts(lv).indexOf("街角奶茶") < rowTexts(lv).indexOf("花园小厨"));
		list.findViewById(R.id.takeaway_productlist_tv_closest).performClick();
		waitFor(() -> rowTexts(lv).indexOf("花园小厨") < rowTexts(lv).indexOf("街角奶茶"));
		// The last list request after choosing distance is sent with type "6".
		assertEquals("6", lastCall("getTakeawayShopList").get("type").getAsString());

		((View) withText(list.findViewById(R.id.takeaway_productlist_ll_dyn_catrgory), "甜品饮品").getParent()).performClick();
		// Filtering by the drinks label must drop the restaurant and keep the tea shop.
		waitFor(() -> !rowTexts(lv).contains("花园小厨") && rowTexts(lv).contains("街角奶茶"));

		// Position 1 in the filtered list opens shop s2.
		lv.performItemClick(null, 1, 0);
		assertEquals("s2", next(list, TakeawayShopDetail.class).getIntent().getStringExtra("shopId"));
	}

	@Test
	public void menuAddsTwoProductsAndTheCartBarTotalsThem() {
		TakeawayShopDetail d = shop("s1");
		waitFor(() -> screen(d).contains("花园小厨"));
		ListView menu = d.findViewById(R.id.takeaway_shop_product_fragment_lv_right);
		waitFor(() -> menu.getAdapter() != null && rowTexts(menu).contains("招牌牛肉饭"));
		cell(menu, "招牌牛肉饭").findViewById(R.id.takeaway_product_cell_iv_add).performClick();
		// The second product is added only after the first has reached the cart, and once the
		// first cell shows its reduce button.
		waitFor(() -> cart().equals("p101x1"));
		waitFor(() -> rowTexts(menu).contains("宫保鸡丁饭") && cell(menu, "招牌牛肉饭").findViewById(R.id.takeaway_product_cell_iv_reduce).getVisibility() == View.VISIBLE);
		cell(menu, "宫保鸡丁饭").findViewById(R.id.takeaway_product_cell_iv_add).performClick();
		TextView price = d.findViewById(R.id.takeaway_shopdetail_bottom_tv_price);
		waitFor(() -> "¥35".contentEquals(price.getText())); // 22 + 18, 满30减5
		assertEquals("2", ((TextView) d.findViewById(R.id.takeaway_shopdetail_bottom_tv_count)).getText().toString());
		TextView commit = d.findViewById(R.id.takeaway_shopdetail_bottom_tv_commit);
		assertEquals("去结算", commit.getText().toString());
		commit.performClick();
		TakeAwayCommitOrder order = next(d, TakeAwayCommitOrder.class);
		// Checkout passes the chosen products in the order they were added, joined by commas.
		assertEquals("p101,p102", order.getIntent().getStringExtra("productIds"));
		assertEquals("s1", order.getIntent().getStringExtra("shopId"));
	}

	@Test
	public void aShopsMenuStillAddsToItsOwnCartAfterAnotherShopOpens() {
		TakeawayShopDetail d = shop("s1");
		ListView menu = d.findViewById(R.id.takeaway_shop_product_fragment_lv_right);
		waitFor(() -> menu.getAdapter() != null && rowTexts(menu).contains("招牌牛肉饭"));
		// The second shop is opened while the first stays alive; the add on the first menu must
		// still be sent for s1.
		TakeawayShopDetail other = shop("s2");
		ListView otherMenu = other.findViewById(R.id.takeaway_shop_product_fragment_lv_right);
		waitFor(() -> otherMenu.getAdapter() != null && rowTexts(otherMenu).contains("珍珠奶茶"));
		cell(menu, "招牌牛肉饭").findViewById(R.id.takeaway_product_cell_iv_add).performClick();
		waitFor(() -> calls("takeawayAddToShoppingcart") == 1);
		assertEquals("s1", lastCall("takeawayAddToShoppingcart").get("shopId").getAsString());
	}

	@Test
	public void pullingTheOpenHeaderDownReleasesThePressedProduct() {
		TakeawayShopDetail d = shop("s1");
		ListView menu = d.findViewById(R.id.takeaway_shop_product_fragment_lv_right);
		waitFor(() -> menu.getChildCount() > 0 && menu.getChildAt(0).findViewById(R.id.takeaway_product_nine_cell1) != null);
		View page = d.findViewById(R.id.takeaway_shopdetail_scrollAbleLayout);
		View product = menu.getChildAt(0).findViewById(R.id.takeaway_product_nine_cell1);
		int[] at = new int[2], of = new int[2];
		product.getLocationInWindow(at);
		page.getLocationInWindow(of);
		// The product's centre in page coordinates is its window position minus the page's plus
		// half its size. A cell at (40, 300) that is 100 by 80, on a page at (0, 100), gives (90,
		// 240).
		float x = at[0] - of[0] + product.getWidth() / 2f, y = at[1] - of[1] + product.getHeight() / 2f;
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The press state appears only once pending work has run after the down event.
		settle();
		assertTrue(product.isPressed());
		// A move 100 px downward, 600 ms later, must cancel the press.
		page.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_MOVE, x, y + 100, 0));
		assertFalse(product.isPressed());
	}

	@Test
	public void productWithSpecsNeedsOneChosenPerSpec() {
		TakeawayShopDetail d = shop("s1");
		ListView menu = d.findViewById(R.id.takeaway_shop_product_fragment_lv_right);
		waitFor(() -> menu.getAdapter() != null && rowTexts(menu).contains("酸辣汤"));
		cell(menu, "酸辣汤").findViewById(R.id.takeaway_product_cell_tv_regular).performClick();
		View pop = popup();
		// Confirming with nothing chosen is refused with a toast.
		pop.findViewById(R.id.takeaway_regular_pop_tv_selected).performClick();
		assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
		withText(pop, "大份").performClick();
		// Tapping a sold-out option selects nothing, so the spec stays incomplete and the confirm
		// tap below adds nothing.
		withText(pop, "特辣").performClick(); // sold out: not selectable
		pop.findViewById(R.id.takeaway_regular_pop_tv_selected).performClick();
		assertEquals(0, calls("takeawayAddToShoppingcart"));
		withText(pop, "微辣").performClick();
		pop.findViewById(R.id.takeaway_regular_pop_tv_selected).performClick();
		waitFor(() -> cart().equals("p103x1"));
		// The stored cart row lists the chosen option IDs joined by commas.
		assertEquals("st2,st3", cms.table("tkCart").get(0).getAsJsonObject().get("standardIds").getAsString());
	}

	@Test
	public void reviewsTabFiltersAndMerchantTabOpensLicences() {
		TakeawayShopDetail d = shop("s1");
		waitFor(() -> screen(d).contains("花园小厨"));
		// The second tab shows the reviews, and the bad-review filter must drop the positive one
		// while keeping the negative one.
		d.findViewById(R.id.takeaway_shopdetail_ll_two).performClick();
		ListView comments = d.findViewById(R.id.shop_comm_fragment_listview);
		waitFor(() -> rowTexts(comments).contains("送得太慢了"));
		d.findViewById(R.id.takeaway_comm_head_tv_bad).performClick();
		waitFor(() -> !rowTexts(comments).contains("牛肉很嫩，分量足"));
		assertTrue(rowTexts(comments).contains("送得太慢了"));

		// The third tab shows the merchant details; its licence link passes exactly one entry to
		// the licence screen.
		d.findViewById(R.id.takeaway_shopdetail_ll_three).performClick();
		assertEquals("家常小炒，现点现做", ((TextView) d.findViewById(R.id.shop_detail_fragment_tv_introduce)).getText().toString());
		d.findViewById(R.id.shop_detail_fragment_ll_zizhi).performClick();
		BusinessActivity licences = next(d, BusinessActivity.class);
		assertEquals(1, licences.getIntent().getStringArrayListExtra("business").size());
	}

	@Test
	public void productPageAddsToCartAndShowsSoldOut() {
		TakeAwayProductDetail p = Robolectric.buildActivity(TakeAwayProductDetail.class, intent(TakeAwayProductDetail.class)
				.putExtra("productId", "p101").putExtra("shopId", "s1")).setup().get();
		waitFor(() -> screen(p).contains("招牌牛肉饭"));
		// 22 of 25: 8.8折; its shop is shown on its products' pages
		assertTrue(screen(p).contains("8.8折") && p.findViewById(R.id.buy_productdetail_ll_store).isShown());
		p.findViewById(R.id.takeaway_product_detail_iv_add).performClick();
		TextView count = p.findViewById(R.id.takeaway_product_detail_tv_count);
		// The count must read 1 and be visible after one add.
		waitFor(() -> "1".contentEquals(count.getText()) && count.isShown());
		assertEquals("p101x1", cart());

		TakeAwayProductDetail soldOut = Robolectric.buildActivity(TakeAwayProductDetail.class, intent(TakeAwayProductDetail.class)
				.putExtra("productId", "p105").putExtra("shopId", "s1")).setup().get();
		TextView msg = soldOut.findViewById(R.id.takeaway_product_detail_tv_msg);
		// Product p105 shows the sold-out message instead of the add control.
		waitFor(() -> "售罄".contentEquals(msg.getText()) && msg.isShown());
	}

	@Test
	public void inShopSearchFindsByNameAndRefusesAnEmptyKeyword() {
		// The search screen takes all of the shop's header data as extras, in addition to the shop
		// ID.
		TakeawayShopSearch s = Robolectric.buildActivity(TakeawayShopSearch.class, intent(TakeawayShopSearch.class).putExtra("shopId", "s1")
				.putExtra("selfTakeType", "1").putExtra("deliveryPrice", "3").putExtra("reduceMsg", "满30减5").putExtra("headUrl", "file:///android_asset/s1.png")
				.putExtra("isRest", "0").putExtra("startPrice", "20")).setup().get();
		EditText edit = s.findViewById(R.id.shop_search_all_et_search);
		// Enter with an empty field must only show the toast and send no search.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("关键词不能为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, calls("takeawaySearchShopProduct"));
		edit.setText("饭");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		ListView lv = s.findViewById(R.id.shop_search_listview);
		waitFor(() -> rowTexts(lv).contains("宫保鸡丁饭"));
		// The keyword must match both rice dishes and not the soup.
		assertTrue(rowTexts(lv).contains("招牌牛肉饭") && !rowTexts(lv).contains("酸辣汤"));
		// The keyword just searched is saved as the in-shop search history.
		assertEquals("饭", new ClientInitInfoHelpler(s, HQCHApplication.CLIENT_FLAG).getTakeawayShopDetailSearcgHistory());
	}

	@Test
	public void globalSearchFindsShopsByProductName() {
		TakeAwayShopList list = shopList();
		list.findViewById(R.id.takeaway_productlist_btn_search).performClick();
		TakeawayproductSearchList s = next(list, TakeawayproductSearchList.class);
		EditText edit = s.findViewById(R.id.takeaway_product_search_edittext);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("关键词不能为空!", ShadowToast.getTextOfLatestToast());
		edit.setText("奶茶");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		ListView lv = s.findViewById(R.id.takeaway_product_search_listview);
		waitFor(() -> rowTexts(lv).contains("珍珠奶茶"));
		assertTrue(rowTexts(lv).contains("街角奶茶") && !rowTexts(lv).contains("花园小厨"));
		// The global search keeps its own history, separate from the in-shop one.
		assertEquals("奶茶", new ClientInitInfoHelpler(s, HQCHApplication.CLIENT_FLAG).getTakeawayShopSearcgHistory());
	}

	@Test
	public void cartListsShopsDeletesOneAndClears() {
		// Seeds two cart rows in different shops, so the cart lists two shops.
		cartRow("s1", "p101", 2);
		cartRow("s2", "p202", 1);
		TakeAwayShopList list = shopList();
		// The cart button is pressed only after the list has sent at least one request.
		waitFor(() -> calls("getTakeawayShopList") > 0);
		list.findViewById(R.id.takeaway_productlist_fl_cart).performClick();
		TakeawayShoppingCart c = next(list, TakeawayShoppingCart.class);
		ListView lv = c.findViewById(R.id.takeaway_shopppingcart_listview);
		waitFor(() -> rowTexts(lv).contains("街角奶茶"));
		assertTrue(rowTexts(lv).contains("共2件 合计¥39")); // 2 x 22, 满30减5
		// Row index 2 is the row for shop s2's product; deleting it leaves only p101x2.
		rows(lv).get(2).findViewById(R.id.takeaway_shoppingcart_item_iv_delete).performClick();
		clickDialog("删除");
		waitFor(() -> cart().equals("p101x2"));
		c.findViewById(R.id.takeaway_shopppingcart_tv_clear).performClick();
		clickDialog("删除");
		// Clearing empties the table and shows the no-data view.
		waitFor(() -> cart().isEmpty() && c.findViewById(R.id.takeaway_shopppingcart_ll_nodata).isShown());
	}
}
