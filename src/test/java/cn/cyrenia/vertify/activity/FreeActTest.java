package cn.cyrenia.vertify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.dyn.DynRssItem5003Vo;
import cn.cyrenia.vertify.PageTest;
import cn.cyrenia.vertify.activity.free.dyn.DynAdvanceSearch3012Act;
import cn.cyrenia.vertify.activity.free.dyn.DynRssDetail;
import cn.cyrenia.vertify.activity.free.self.SelfImageView;
import cn.cyrenia.vertify.activity.free.self.SelfWebView;
import cn.cyrenia.vertify.activity.threeLevelType.ThreeLevelDetailAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J19-J23, J27, J33, J38, J43: FreeAct draws a page's components from its page file, behind the licence check */
public class FreeActTest extends PageTest {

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

	@Test
	public void homePageDrawsItsComponents() throws Exception {
		Main main = openApp("20001", "m100");
		FreeAct page = openPage(main, "101");
		View root = page.getWindow().getDecorView();
		// banner and headline from the stand-in (the banner item of another area is not shown), member's points
		waitFor(() -> screen(page).contains("新品拿铁上市") && screen(page).contains("今日头条：咖啡节开幕")
				&& screen(page).contains("320"));
		assertFalse(screen(page).contains("西湖区第二杯半价"));
		assertEquals(1, views(root, SelfImageView.class).size());
		List<WebView> webs = views(views(root, SelfWebView.class).get(0), WebView.class);
		assertEquals("https://www.appbuilder.example/coffee/story.html", shadowOf(webs.get(0)).getLastLoadedUrl());
		assertTrue(cms.calls.stream().anyMatch(c -> c[0].equals("getContainerInfoHisNav") && c[1].contains("c1")));
	}

	@Test
	public void memberSignsInOncePerDay() throws Exception {
		Main main = openApp("20001", "m100");
		FreeAct page = openPage(main, "101");
		waitFor(() -> screen(page).contains("320"));
		page.findViewById(R.id.person_center_ll_signin).performClick();
		waitFor(() -> screen(page).contains("325") && screen(page).contains("已签到"));
		// signed today: a second tap asks nothing more
		page.findViewById(R.id.person_center_ll_signin).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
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
		android.widget.TextView latte = views(page.getWindow().getDecorView(), android.widget.TextView.class).stream()
				.filter(t -> "拿铁".contentEquals(t.getText())).findFirst().get();
		((View) latte.getParent()).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ThreeLevelDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("t111", detail.getStringExtra("thirdCategoryId"));
		assertEquals("拿铁", detail.getStringExtra("name"));
	}

	@Test
	public void rssListOpensTheArticle() throws Exception {
		Main main = openApp("20001");
		FreeAct page = openPage(main, "106");
		waitFor(() -> screen(page).contains("秋季拼配豆上架") && screen(page).contains("拿铁拉花 & 奶泡技巧"));
		assertFalse(screen(page).contains("冬季新茶预告"));// an item of another feed
		android.widget.TextView title = views(page.getWindow().getDecorView(), android.widget.TextView.class).stream()
				.filter(t -> "拿铁拉花 & 奶泡技巧".contentEquals(t.getText())).findFirst().get();
		((View) title.getParent()).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DynRssDetail.class.getName(), detail.getComponent().getClassName());
		DynRssItem5003Vo vo = (DynRssItem5003Vo) detail.getBundleExtra("bund").getSerializable("vo");
		assertEquals("Sun, 01 Nov 2026 18:30:00 +0800", vo.getPubDate());
		// the article page loads the item's link
		DynRssDetail article = Robolectric.buildActivity(DynRssDetail.class, detail).setup().get();
		WebView web = (WebView) article.findViewById(R.id.dynrsswebview_webView);
		assertEquals("https://www.appbuilder.example/rss/latte-art.html", shadowOf(web).getLastLoadedUrl());
	}
}
