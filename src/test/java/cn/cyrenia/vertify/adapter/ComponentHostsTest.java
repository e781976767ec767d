/*
 * Opens app 29001 through PageTest and checks the views that page components build from the test
 * source. Rows are read by calling each adapter's getView directly, without relying on on-screen
 * layout. Private helpers walk the view tree to collect component lists in page order, then join
 * row texts with "|" into the strings the assertions compare. Each test starts from openApp, then
 * opens a page or starts an activity with the extras the app itself sends. Adapters are awaited
 * with waitFor because they are set only once data has loaded.
 */
package cn.cyrenia.vertify.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.file.SDFileUtils;
import cn.cyrenia.vertify.PageTest;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynLocation3013;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgList5002;
import cn.cyrenia.vertify.activity.free.dyn.DynProductNine5005;
import cn.cyrenia.vertify.activity.free.dyn.NewShopAct;
import cn.cyrenia.vertify.activity.free.self.SelfSoftList;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * J155/J160: the list components of a page show the source's rows through their adapters: 5004 list, 5005 two
 * columns, 5054 big pictures (products) and 5002 (articles); the city switch function (3013) lists and searches cities;
 * a shop page (NewShopAct) shows its products two a row; J158: the software list component (soft) downloads with the IMEI.
 */
public class ComponentHostsTest extends PageTest {

	@Test
	public void pageComponentsShowTheirRows() throws Exception {
		Main main = openApp("29001");
		FreeAct page = openPage(main, Main.clientBaseVo.getnPageId());// the app's first page
		List<ListView> lists = new ArrayList<>();
		find(page.getWindow().getDecorView(), lists);
		// find adds one ListView per matched component, in depth-first order, so the first page
		// must yield exactly four, and get(0) to get(3) follow that order.
		assertEquals(4, lists.size());
		ListView list5004 = lists.get(0), grid5005 = lists.get(1), big5054 = lists.get(2), msg5002 = lists.get(3);
		waitFor(() -> list5004.getAdapter() != null && grid5005.getAdapter() != null && big5054.getAdapter() != null
				&& msg5002.getAdapter() != null);

		assertEquals("手冲壶|磨豆机|滤纸", titles(list5004, R.id.dyn_item5004_tv_title));
		assertEquals("¥89.00", text(list5004.getAdapter().getView(0, null, list5004), R.id.dyn_item5004_tv_price));
		// two a row: 手冲壶 | 磨豆机, then 滤纸 alone
		assertEquals("手冲壶|滤纸", titles(grid5005, R.id.dyn_product_item5005_tv_title));
		// Each 5005 row holds two cells. Row 0 is 手冲壶 and 磨豆机; row 1 is 滤纸 with an empty second
		// cell. That empty cell is INVISIBLE rather than GONE, so it keeps its space.
		assertEquals("磨豆机", text(grid5005.getAdapter().getView(0, null, grid5005), R.id.dyn_product_item5005_tv_title2));
		assertEquals(View.INVISIBLE, grid5005.getAdapter().getView(1, null, grid5005).findViewById(R.id.dyn_product_item5005_rel_cell2).getVisibility());
		assertEquals("手冲壶|磨豆机|滤纸", titles(big5054, R.id.dyn_gather_product_item5014_tv_title));
		assertEquals("手冲咖啡入门|冬季新品预告", titles(msg5002, R.id.dyn_item5002_tv_title));
		View article = msg5002.getAdapter().getView(1, null, msg5002);
		assertEquals(View.GONE, article.findViewById(R.id.dyn_item5002_ll_commentnum).getVisibility());
	}

	@Test
	public void citySwitchListsAndSearchesCities() throws Exception {
		openApp("29001");
		// the city switch function, started with the Intent PageGroup.goFunction sends
		Intent city = new Intent(HQCHApplication.mainActivity, DynLocation3013.class);
		// The function's JSON is read from fun_3013.json in the resource directory after openApp,
		// and passed as the json extra.
		city.putExtra("json", SDFileUtils.readFileSD(HQCHApplication.getInstance().getResourceDir() + File.separator + "fun_3013.json"));
		DynLocation3013 cities = Robolectric.buildActivity(DynLocation3013.class, city).setup().get();
		ListView all = cities.findViewById(R.id.dyn_location3013_listview);
		// B and N come out as section letters; 北京, 南京 and 南京 鼓楼区 are city rows.
		assertEquals("B|北京|N|南京|南京 鼓楼区", shown(all));
		((EditText) cities.findViewById(R.id.dyn_location3013_et_search)).setText("鼓楼");
		ListView found = cities.findViewById(R.id.dyn_location3013_search_listview);
		// The search list is read right after setText, with no waitFor, so filtering must happen
		// at once; only the city containing 鼓楼 remains.
		assertEquals("南京 鼓楼区", shown(found));
		found.performItemClick(null, 0, 0);
		// Picking a city finishes the activity and stores the choice, which a fresh
		// ClientInitInfoHelpler reads back as 鼓楼区 with data id 315.
		assertTrue(cities.isFinishing());
		ClientInitInfoHelpler helper = new ClientInitInfoHelpler(cities, HQCHApplication.CLIENT_FLAG);
		assertEquals("鼓楼区", helper.getUserSelectAreaName());
		assertEquals("315", helper.getUserSelectDataId());
	}

	@Test
	public void shopPageShowsItsProductsTwoARow() throws Exception {
		openApp("29001");
		// started as the banners/collections start it
		Intent intent = new Intent(HQCHApplication.mainActivity, NewShopAct.class);
		intent.putExtra("groupId", "31");
		NewShopAct shop = Robolectric.buildActivity(NewShopAct.class, intent).setup().get();
		ListView grid = shop.findViewById(R.id.new_shop_listview);
		waitFor(() -> grid.getAdapter() != null);
		// Each row holds two products: title1 gives the left cells 挂耳咖啡10片装 and 手冲滤杯, and row 1's
		// right cell is 双人下午茶套餐.
		assertEquals("挂耳咖啡10片装|手冲滤杯", titles(grid, R.id.shop_fragment_right_nine_item_tv_title1));
		View row = grid.getAdapter().getView(1, null, grid);
		assertEquals("双人下午茶套餐", text(row, R.id.shop_fragment_right_nine_item_tv_title2));
		// Clicking the left cell of row 1 must start BuyProductDetail with that product's id,
		// 1003.
		row.findViewById(R.id.shop_fragment_right_nine_item_ll_root1).performClick();
		Intent detail = Shadows.shadowOf(shop).getNextStartedActivity();
		assertEquals(BuyProductDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("1003", detail.getStringExtra("id"));
		// the add-to-cart button puts the product in the cart
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_shopCar).performClick();
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(shop.getWindow().getDecorView(), R.id.widget_shopcar_tv_count));
		// a shop the server doesn't know: the page says so
		intent.putExtra("groupId", "99");
		Robolectric.buildActivity(NewShopAct.class, intent).setup();
		waitFor(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void softListDownloadsWithTheImei() throws Exception {
		Main main = openApp("29001");
		FreeAct page = openPage(main, "2");// the app's download page
		List<SelfSoftList> softs = new ArrayList<>();
		findSoft(page.getWindow().getDecorView(), softs);
		// The soft component's first child is taken as its ListView.
		ListView list = (ListView) softs.get(0).getChildAt(0);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("咖啡点单|烘焙课堂", titles(list, R.id.soft_item_tv_name));// only the source's apps
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.soft_item_img_status).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.soft_item_img_status).getVisibility());
		// Drains every activity start queued so far, so that the next getNextStartedActivity
		// returns the one caused by the download click.
		while (Shadows.shadowOf(page).getNextStartedActivity() != null) {
		}
		list.getAdapter().getView(1, null, list).findViewById(R.id.soft_item_btn_download).performClick();
		Intent download = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download URL must end with the device IMEI as the imei parameter.
		assertEquals("http://down.appbuilder.example/soft?id=ws12&imei=" + YYGYContants.IMEI, download.getDataString());
	}

	/**
	 * Depth-first; once a SelfSoftList is found, its children are not searched.
	 */
	private static void findSoft(View v, List<SelfSoftList> out) {
		if (v instanceof SelfSoftList) {
			out.add((SelfSoftList) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				findSoft(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** each row's shown text (a letter or a city) */
	private static String shown(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView letter = row.findViewById(R.id.dyn_location3013_letter);
			TextView city = row.findViewById(R.id.dyn_location3013_cityname);
			// A row counts as a letter header when its letter view is VISIBLE; otherwise its city
			// name is used. An empty adapter gives "".
			sb.append(sb.length() > 0 ? "|" : "").append((letter.getVisibility() == View.VISIBLE ? letter : city).getText());
		}
		return sb.toString();
	}

	/** the lists of the components, in page order */
	private static void find(View v, List<ListView> out) {
		// Only these two classes are matched, so every list the first test counts belongs to one
		// of them. Their first child is cast to ListView, and a matched component is not searched
		// further.
		if (v instanceof DynProductNine5005 || v instanceof DynMsgList5002) {
			out.add((ListView) ((ViewGroup) v).getChildAt(0));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * Joins the given view's text from every row with "|". The bar is added only once sb is
	 * non-empty, so three rows give "a|b|c".
	 */
	private static String titles(ListView list, int id) {
		ListAdapter a = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			sb.append(sb.length() > 0 ? "|" : "").append(text(a.getView(i, null, list), id));
		}
		return sb.toString();
	}

	private static String text(View row, int id) {
		// Throws if the row has no view with this id or the view is not a TextView.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
