/*
 * Robolectric tests that open the app and a FreeAct page through the PageTest helpers, then check
 * what the components show and which screens they start. Asynchronous loads are awaited with
 * waitFor on the screen text. Started activities are read from shadowOf(main), and backend
 * requests from the recorded cms.calls. views walks a view tree depth-first, collecting every view
 * of a given type, and clickCell clicks the parent of the TextView that shows a given text.
 */
package cn.cyrenia.vertify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.dyn.DynRssItem5003Vo;
import cn.cyrenia.mcd.widget.recycle.MyGridRecycle;
import cn.cyrenia.vertify.PageTest;
import cn.cyrenia.vertify.activity.free.dyn.DynAdvanceSearch3012Act;
import cn.cyrenia.vertify.activity.free.dyn.DynRssDetail;
import cn.cyrenia.vertify.activity.free.self.SelfContainerView;
import cn.cyrenia.vertify.activity.free.self.SelfImageView;
import cn.cyrenia.vertify.activity.free.self.SelfWebView;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelBase;
import cn.cyrenia.vertify.activity.threeLevelType.ThreeLevelDetailAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J19-J23, J27, J33-J35, J38, J43: FreeAct draws a page's components from its page file, behind the licence check */
public class FreeActTest extends PageTest {

	/**
	 * Includes root itself and lists parents before their children; gives an empty list when
	 * nothing matches.
	 */
	private static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** clicks the cell that shows the text */
	private static void clickCell(View root, String text) {
		// get() throws when no text matches, which fails the test.
		android.widget.TextView t = views(root, android.widget.TextView.class).stream().filter(v -> text.contentEquals(v.getText())).findFirst().get();
		((View) t.getParent()).performClick();
	}

	@Test
	public void homePageDrawsItsComponents() throws Exception {
		Main main = openApp("20001", "m100");
		FreeAct page = openPage(main, "101");
		View root = page.getWindow().getDecorView();
		// banner and headline from the stand-in (the banner item of another area is not shown), member's points
		waitFor(() -> screen(page).contains("新品拿铁上市") && screen(page).contains("今日头条：咖啡节开幕")
				&& screen(page).contains("320"));
		// Checked after the wait, so the other area's item would already have had time to appear.
		assertFalse(screen(page).contains("西湖区第二杯半价"));
		assertEquals(1, views(root, SelfImageView.class).size());
		// The first WebView nested inside the first SelfWebView.
		List<WebView> webs = views(views(root, SelfWebView.class).get(0), WebView.class);
		assertEquals("https://www.appbuilder.example/coffee/story.html", shadowOf(webs.get(0)).getLastLoadedUrl());
		// Expects a getContainerInfoHisNav call whose arguments include c1.
		assertTrue(cms.calls.stream().anyMatch(c -> c[0].equals("getContainerInfoHisNav") && c[1].contains("c1")));
	}

	@Test
	public void memberSignsInOncePerDay() throws Exception {
		Main main = openApp("20001", "m100");
		FreeAct page = openPage(main, "101");
		waitFor(() -> screen(page).contains("320"));
		page.findViewById(R.id.person_center_ll_signin).performClick();
		// After signing in, the points go from 320 to 325.
		waitFor(() -> screen(page).contains("325") && screen(page).contains("已签到"));
		// signed today: a second tap asks nothing more
		page.findViewById(R.id.person_center_ll_signin).performClick();
		// Idles the main looper so any request from the second tap would be recorded before the
		// count.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Exactly one signed request, and the stored points match the screen.
		assertEquals(1, cms.calls.stream().filter(c -> c[0].equals("signed")).count());
		assertEquals("325", cms.where("pageMembers", "memberId", "m100").get(0).get("point").getAsString());
	}

	@Test
	public void searchBarOpensTheSearchFunction() throws Exception {
		Main main = openApp("20001");
		FreeAct page = openPage(main, "101");
		page.findViewById(R.id.nav_search_tv_search).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(DynAdvanceSearch3012Act.class.getName(), search.getComponent().getClassName());
		assertEquals("fun_3012.json", search.getStringExtra("functionJson"));
		// The search json must carry sourceId s1.
		assertTrue(search.getStringExtra("json").contains("\"sourceId\":\"s1\""));
	}

	@Test
	public void categoryWidgetListsTheCategories() throws Exception {
		Main main = openApp("20001");
		FreeAct page = openPage(main, "103");
		waitFor(() -> screen(page).contains("咖啡") && screen(page).contains("甜点") && screen(page).contains("拿铁"));
		assertTrue(screen(page).contains("经典咖啡"));
		assertFalse(screen(page).contains("客房"));// another app's category
		assertFalse(screen(page).contains("提拉米苏"));// the second first-level category is not selected
		// a third-level category opens its detail page
		clickCell(page.getWindow().getDecorView(), "拿铁");
		// next returns the activity that the click started.
		ThreeLevelDetailAct detail = next(main, ThreeLevelDetailAct.class);
		assertEquals("t111", detail.getIntent().getStringExtra("thirdCategoryId"));
		assertEquals("拿铁", detail.getIntent().getStringExtra("name"));
		// its product goes into the cart by its id
		waitFor(() -> detail.findViewById(R.id.img_shopCar) != null);
		detail.findViewById(R.id.img_shopCar).performClick();
		assertEquals("1", ((android.widget.TextView) detail.findViewById(R.id.widget_shopcar_tv_count)).getText().toString());
		// its shops, nearest first when sorted by distance
		clickCell(detail.getWindow().getDecorView(), "店铺");
		// Checking index >= 0 first makes sure the first shop is shown before the order is
		// compared.
		waitFor(() -> screen(detail).indexOf("街角咖啡城西店") >= 0 && screen(detail).indexOf("街角咖啡城西店") < screen(detail).indexOf("街角咖啡城东店"));
		clickText(detail.getWindow().getDecorView(), "距离");
		// After tapping the distance sort, the two shops swap places.
		waitFor(() -> screen(detail).indexOf("街角咖啡城东店") >= 0 && screen(detail).indexOf("街角咖啡城东店") < screen(detail).indexOf("街角咖啡城西店"));
	}

	@Test
	public void twoLevelGridOpensACategoryByItsType() throws Exception {
		Main main = openApp("20001");
		FreeAct page = openPage(main, "108");
		waitFor(() -> screen(page).contains("咖啡主题酒店"));
		// a tap on the hotel-type category of the horizontal grid opens the hotel home
		MyGridRecycle grid = views(page.getWindow().getDecorView(), MyGridRecycle.class).get(0);
		View hotel = grid.getChildAt(2);
		float x = hotel.getLeft() + 1, y = hotel.getTop() + 1;
		// A DOWN and an UP 10 ms apart, 1px inside the third child's corner, so the grid's own
		// touch handling sees a tap rather than a performClick.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		next(main, HotelBase.class);
	}

	@Test
	public void rightButtonOpensItsPageOverAWebComponentThatCanGoBack() throws Exception {
		Main main = openApp("20001");
		FreeAct page = openPage(main, "110");
		WebView web = views(page.getWindow().getDecorView(), WebView.class).get(0);
		// Makes the web view report that it can go back; the right button must still open page 103
		// without calling goBack.
		shadowOf(web).setCanGoBack(true);
		assertTrue(clickText(page.getWindow().getDecorView(), "分类"));
		assertEquals("page_103.json", pageFile(main));
		assertEquals(0, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void containerOnTheMainPageShowsItsPicture() throws Exception {
		FreeAct page = openPage(openApp("20001"), "100");
		// Waits until the container request has been made before the picture's size is read.
		waitFor(() -> cms.calls.stream().anyMatch(c -> c[0].equals("getContainerInfoHisNav")));
		View image = views(page.getWindow().getDecorView(), SelfContainerView.class).get(0).getChildAt(0);
		assertTrue(image.getWidth() > 0);
	}

	@Test
	public void pageOfASilentComponentDropsItsLoadingView() throws Exception {
		FreeAct page = openPage(openApp("20001"), "107");
		// Read right after opening, without waiting, so the loading view must already be GONE by
		// then.
		assertEquals(View.GONE, page.findViewById(R.id.freeact_loaddata).getVisibility());
	}

	@Test
	public void rssListOpensTheArticle() throws Exception {
		Main main = openApp("20001");
		FreeAct page = openPage(main, "106");
		waitFor(() -> screen(page).contains("秋季拼配豆上架") && screen(page).contains("拿铁拉花 & 奶泡技巧"));
		// The other feed's item must not appear in this list.
		assertFalse(screen(page).contains("冬季新茶预告"));// an item of another feed
		android.widget.TextView title = views(page.getWindow().getDecorView(), android.widget.TextView.class).stream()
				.filter(t -> "拿铁拉花 & 奶泡技巧".contentEquals(t.getText())).findFirst().get();
		((View) title.getParent()).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DynRssDetail.class.getName(), detail.getComponent().getClassName());
		// The item travels serialized under vo in the bund bundle.
		DynRssItem5003Vo vo = (DynRssItem5003Vo) detail.getBundleExtra("bund").getSerializable("vo");
		assertEquals("Sun, 01 Nov 2026 18:30:00 +0800", vo.getPubDate());
		// the article page loads the item's link
		DynRssDetail article = Robolectric.buildActivity(DynRssDetail.class, detail).setup().get();
		WebView web = (WebView) article.findViewById(R.id.dynrsswebview_webView);
		assertEquals("https://www.appbuilder.example/rss/latte-art.html", shadowOf(web).getLastLoadedUrl());
	}
}
