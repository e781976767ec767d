package cn.cyrenia.vertify.activity.persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J130: favourites of member u200 in a tab per kind, opened from the person centre (5006), one deleted */
public class CollectionTest extends AccountTest {

	private static ListView tab(ViewPager pager, int i) {
		// Assumes each tab's page view is itself the ListView.
		return (ListView) pager.getAdapter().instantiateItem(pager, i);
	}

	@Test
	public void favouritesAreListedPerKindAndDeleted() {
		signIn("u200");
		// the person centre (5006) of the app's page "我的", every kind of favourite configured
		clickText(openPage(main, "1").getWindow().getDecorView(), "我的收藏");
		PersionCollection favourites = next(main, PersionCollection.class);
		ViewPager pager = favourites.findViewById(R.id.persion_collection_viewpager);
		// One tab per kind of favourite, in the order listed below.
		assertEquals(10, pager.getAdapter().getCount());
		// tabs: news, products, shops, topics, paid reading, info releases, hotels, services, service shops, takeaway
		waitFor(() -> rows(tab(pager, 9)).size() == 1 && rows(tab(pager, 1)).size() == 2 && rows(tab(pager, 5)).size() == 1);
		assertTrue(rows(tab(pager, 0)).isEmpty());
		assertTrue(rows(tab(pager, 1)).get(0).contains("挂耳咖啡10片装"));
		assertTrue(rows(tab(pager, 2)).get(0).contains("城南烘焙"));
		assertTrue(rows(tab(pager, 3)).get(0).contains("今年读过最好的一本书"));
		assertTrue(rows(tab(pager, 4)).get(0).contains("手冲入门专辑"));
		assertTrue(rows(tab(pager, 6)).get(0).contains("江景大酒店"));
		assertTrue(rows(tab(pager, 7)).get(0).contains("日常保洁"));
		assertTrue(rows(tab(pager, 8)).get(0).contains("小王家电清洗"));
		assertTrue(rows(tab(pager, 9)).get(0).contains("街角奶茶"));

		// long-press the first product, confirm
		ListView products = tab(pager, 1);
		// The long-click listener is called directly. The position after the headers is the first
		// product; the view argument is not needed.
		products.getOnItemLongClickListener().onItemLongClick(products, null, products.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_btn_positive).performClick();
		waitFor(() -> rows(products).size() == 1);
		assertTrue(rows(products).get(0).contains("阿拉比卡咖啡豆500g"));
		// Deleting a favourite removes its CMS record; one product favourite is left.
		assertEquals(1, cms.where("accountProductFavorites", "memberId", "u200").size());
		// and the hotel, through the hotel module's own collection method
		ListView hotels = tab(pager, 6);
		hotels.getOnItemLongClickListener().onItemLongClick(hotels, null, hotels.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_btn_positive).performClick();
		waitFor(() -> rows(hotels).isEmpty());
		// Hotel favourites are stored in their own table and are checked there.
		assertTrue(cms.where("hotelCollections", "memberId", "u200").isEmpty());

		// a topic opens its detail
		ListView topics = tab(pager, 3);
		topics.performItemClick(null, topics.getHeaderViewsCount(), 0);
		assertEquals("t11", next(favourites, cn.cyrenia.vertify.activity.tieba.TTopicDetail.class).getIntent().getStringExtra("topicid"));
	}
}
