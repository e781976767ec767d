/*
 * Tests the comprehensive search pages with member u100; signIn stores the user id and the screen
 * sizes kept in YYGYContants before any activity is built. The static helpers search the built
 * view tree: shown and shownList take the first visible view of a type, find and tap locate a view
 * by its exact text, and rows and texts flatten list rows into strings. Tests drive
 * DynAdvanceSearch3012Act through search, host AdvanceSearchFragmnet directly in a plain
 * FragmentActivity to page results, and check SMsgBaseAct and the in-shop ShopSearchAct, asserting
 * on rows, started Intents and cms tables.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.dyn.Dyn3012Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5007ReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.widget.recycle.SuperSwipeRefreshLayout;
import cn.cyrenia.vertify.activity.free.dyn.advancSearch.AdvanceSearchBaseData;
import cn.cyrenia.vertify.activity.free.dyn.advancSearch.AdvanceSearchFragmnet;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Comprehensive search (J44-J47) against the CMS stand-in's search source s1, member u100 */
public class SearchTest extends AppTest {

	@Before
	public void signIn() {
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("u100");
		YYGYContants.screenWidth = 1080;// 外壳启动时设置
		YYGYContants.MainContentHeight = 1600;// 页面框架设置
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Sets the activity class on the given Intent and runs Robolectric's full setup, through
		// resume, before returning the activity.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** the wrapped adapter of a list with header/footer views */
	static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		// With the unwrapped adapter, getCount and positions cover data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** the texts of each row of a list */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = adapter(list);
		// A missing adapter yields an empty list, so rows can be checked before loading finishes.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(texts(a.getView(i, null, list)));
		}
		return out;
	}

	static String texts(View v) {
		if (v instanceof android.widget.TextView) {
			// Each TextView's text is followed by a space, a ViewGroup joins its children
			// depth-first, and any other view gives an empty string; a row holding a title and a
			// date TextView becomes "title date ".
			return ((android.widget.TextView) v).getText().toString() + " ";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** clicks the nearest clickable view holding the shown text */
	static void tap(View root, String text) {
		View v = find(root, text);
		// Walks up from the matching text to the first ancestor that has a click listener, and
		// clicks that one.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	static View find(View root, String text) {
		// contentEquals compares characters with the TextView's CharSequence; the first match in
		// depth-first child order wins, and null means nothing matched.
		if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** the shown list among the result views */
	static ListView shownList(View root) {
		return shown(root, ListView.class);
	}

	static <T extends View> T shown(View root, Class<T> type) {
		// An invisible or gone view hides its whole subtree, so a list inside a hidden result page
		// is never returned.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The root itself is returned when it has the type, before its children are searched.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T v = shown(((ViewGroup) root).getChildAt(i), type);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** types a keyword and presses enter (the key listener acts on the second enter callback) */
	static void search(Activity page, String keyword) {
		EditText edit = page.findViewById(R.id.search3012_et_keyword);
		edit.setText(keyword);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** J44: hot keys by search count, a keyword finds news (kept in history) and products; an empty keyword finds nothing */
	@Test
	public void searchShowsHotKeysKeepsHistoryAndFindsByKeyword() {
		DynAdvanceSearch3012Act page = start(DynAdvanceSearch3012Act.class,
				new Intent().putExtra("json", "{\"sourceId\":\"s1\"}").putExtra("functionJson", "fun_9.json"));
		// Hot keys show before any search; their order puts 咖啡 before 读书 before 手冲, and no history
		// section exists yet.
		waitFor(() -> screen(page).contains("热门搜索"));
		String hot = screen(page);
		assertTrue(hot, hot.indexOf("咖啡") < hot.indexOf("读书") && hot.indexOf("读书") < hot.indexOf("手冲"));
		assertFalse(hot.contains("搜索历史"));

		search(page, "");
		View frame = page.findViewById(R.id.search3012_fra_list);
		// An empty keyword still searches and shows the no-result message quoting the empty
		// keyword, without adding history.
		waitFor(() -> screen(page).contains("没有搜索到\"\"相关数据"));
		assertFalse(screen(page).contains("搜索历史"));

		search(page, "咖啡");
		// The news tab is the visible list after the search, and it finds two news items in this
		// order.
		waitFor(() -> shownList(frame) != null && rows(shownList(frame)).size() == 2);
		List<String> news = rows(shownList(frame));
		assertTrue(news.toString(), news.get(0).startsWith("手冲咖啡器具推荐") && news.get(1).startsWith("咖啡节开幕"));
		// Clicking position 1 passes the news item's Dyn5007ReturnVo in the bund bundle under vo;
		// its id is 3003.
		shownList(frame).performItemClick(null, 1, 0);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(DynMsgDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("3003", ((Dyn5007ReturnVo) detail.getBundleExtra("bund").getSerializable("vo")).getId());
		// The search raised the searchCount of the 咖啡 hot key, now 13 in searchHotKeys.
		assertEquals(13, cms.where("searchHotKeys", "keyName", "咖啡").get(0).get("searchCount").getAsInt());

		// Switching tab by its label makes a RecyclerView the visible result view, holding two
		// products.
		tap(page.findViewById(R.id.search3012_ll_tab), "商品");
		waitFor(() -> shown(frame, RecyclerView.class) != null && shown(frame, RecyclerView.class).getAdapter() != null
				&& shown(frame, RecyclerView.class).getAdapter().getItemCount() == 2);

		tap(page.findViewById(R.id.search3012_ll_tab), "商家");
		waitFor(() -> shownList(frame) != null && rows(shownList(frame)).size() == 1);
		assertTrue(rows(shownList(frame)).get(0).startsWith("街角咖啡旗舰店"));// 咖啡器具批发 is not a shop of the search source

		// Cancelling returns to the start view, where 咖啡 now shows in the history; clearing
		// removes that entry at once, with no wait.
		page.findViewById(R.id.search3012_btn_cancel).performClick();
		assertTrue(screen(page).contains("搜索历史"));
		assertTrue(screen(page).contains("• 咖啡"));
		page.findViewById(R.id.search3012_btn_clearHistory).performClick();
		assertFalse(screen(page).contains("• 咖啡"));
	}

	/** J45: a result tab (shops) lists the first page of 20 and pages on to the rest on load-more; the product tab lists products */
	@Test
	public void resultTabPages() throws Exception {
		// 21 shops named 咖啡小站1 to 咖啡小站21 get groupIds 101 to 121 and are added to search source
		// s1, one more than a page of 20.
		for (int i = 1; i <= 21; i++) {
			JsonObject shop = new JsonObject();
			shop.addProperty("groupId", String.valueOf(100 + i));
			shop.addProperty("shopName", "咖啡小站" + i);
			cms.table("mallShops").add(shop);
			cms.where("searchConfigs", "sourceId", "s1").get(0).getAsJsonArray("groupIds").add(shop.get("groupId"));
		}
		// The keyword is passed through this static field rather than the arguments, so it is set
		// before the fragment is created.
		AdvanceSearchBaseData.PUBLIC_SEARCH_KEY = "小站";
		Bundle args = new Bundle();
		// tabType 3 selects the shop results, which the advancedSearchShopNew call checked below
		// confirms, and pageItemVo carries source s1.
		args.putString("tabType", "3");
		args.putSerializable("pageItemVo", JsonParserUtil.parseJson2Vo("{\"sourceId\":\"s1\"}", Dyn3012Vo.class));
		AdvanceSearchFragmnet tab = AdvanceSearchFragmnet.newInstance();
		tab.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its view exists on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		RecyclerView list = tab.getView().findViewById(R.id.advance_search_new_fragment_recycleView);
		// The first request returns the first 20 of the 21 matching shops.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);

		SuperSwipeRefreshLayout refresh = tab.getView().findViewById(R.id.swipe_refresh_widget);
		// The load-more listener is a private field of SuperSwipeRefreshLayout, so it is read by
		// reflection and called directly instead of simulating a pull gesture.
		Field listener = SuperSwipeRefreshLayout.class.getDeclaredField("pushLoadMoreListener");
		listener.setAccessible(true);
		((SuperSwipeRefreshLayout.OnPushLoadMoreListener) listener.get(refresh)).onLoadMore();
		waitFor(() -> list.getAdapter().getItemCount() == 21);
		// Each cms.calls entry holds the action name at index 0 and the request text at index 1;
		// the last one must be the shop search asking for page 2.
		String[] last = cms.calls.get(cms.calls.size() - 1);
		assertEquals("advancedSearchShopNew", last[0]);
		assertTrue(last[1], last[1].contains("\"currPage\":2"));

		// the product tab lists the products found
		AdvanceSearchBaseData.PUBLIC_SEARCH_KEY = "咖啡";
		// The same arguments bundle is reused with tabType 2, and replace swaps the shop tab for
		// the product tab in the same host.
		args.putString("tabType", "2");
		AdvanceSearchFragmnet products = AdvanceSearchFragmnet.newInstance();
		products.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, products).commitNow();
		RecyclerView productList = products.getView().findViewById(R.id.advance_search_new_fragment_recycleView);
		waitFor(() -> productList.getAdapter() != null && productList.getAdapter().getItemCount() == 2);
	}

	/** J46: a community group page lists its label's messages, newest first, and opens one */
	@Test
	public void groupPageListsLabelMessages() {
		SMsgBaseAct page = start(SMsgBaseAct.class, new Intent().putExtra("tabPos", "1").putExtra("groupId", "sb1")
				.putExtra("moduleType", 5021).putExtra("searchGroupId", "l1").putExtra("title", "街坊社区"));
		waitFor(() -> screen(page).contains("周末咖啡市集"));
		String shown = screen(page);
		// Messages of label l1 appear with 新店开业打八折 before 周末咖啡市集, and 失物招领 is not among them.
		assertTrue(shown, shown.contains("街坊社区") && shown.indexOf("新店开业打八折") < shown.indexOf("周末咖啡市集"));
		assertFalse(shown.contains("失物招领"));
		ListView list = shownList(page.findViewById(R.id.s_together_scroll_scrollView));
		// The click goes to the row's root layout; row 1 of the unwrapped adapter is message g1.
		adapter(list).getView(1, null, list).findViewById(R.id.dyn_item5002_ll_root).performClick();
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(DynMsgDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("g1", ((DynMsgListReturnVo) detail.getBundleExtra("bund").getSerializable("vo")).getId());
	}

	/** J47: the in-shop search refuses an empty keyword, finds the shop's products, keeps the keyword in its history */
	@Test
	public void shopSearchFindsProducts() {
		NewShopAct shop = start(NewShopAct.class, new Intent().putExtra("groupId", "31"));
		shop.findViewById(R.id.new_shop_tv_search).performClick();
		ShopSearchAct page = next(shop, ShopSearchAct.class);
		EditText edit = page.findViewById(R.id.shop_search_all_et_search);
		// Pressed while the field is empty, the cancel button answers with the empty-keyword
		// toast.
		page.findViewById(R.id.shop_search_all_tv_cancel).performClick();
		assertEquals("关键词不能为空!", ShadowToast.getTextOfLatestToast());

		edit.setText("咖啡");
		// Only the key-up of enter is sent here, and it is enough to start the shop search.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		ListView list = page.findViewById(R.id.shop_search_listview);
		waitFor(() -> adapter(list) != null && adapter(list).getCount() == 2);
		assertTrue(rows(list).toString(), rows(list).get(0).startsWith("挂耳咖啡10片装") && rows(list).get(1).startsWith("阿拉比卡咖啡豆500g"));
		// The row view itself takes the click and starts the detail of product 1001.
		adapter(list).getView(0, null, list).performClick();
		assertEquals("1001", shadowOf(page).getNextStartedActivity().getStringExtra("id"));

		// After the search, cancel shows a history that includes 咖啡.
		page.findViewById(R.id.shop_search_all_tv_cancel).performClick();
		assertTrue(screen(page).contains("咖啡"));
	}
}
