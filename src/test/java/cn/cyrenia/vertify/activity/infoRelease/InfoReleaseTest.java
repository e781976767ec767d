/*
 * Tests the info-release pages for member u100, whose position is set to 东单, area 110101, before
 * each test; forgetLocation clears LOCATION_DETAIL afterwards because one test sets it. Each test
 * builds an activity with start, waits for rows read from cms tables such as infoReleases,
 * infoCollections and infoOrders, then taps rows, popup entries and dialog buttons and checks the
 * resulting Intent or stored values. titles and row read data rows through the unwrapped adapter;
 * withText, popup and confirm reach views of the latest popup window and dialog; enter types text
 * and sends only an enter key-up.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.vertify.activity.buy.BuySelProvience;
import cn.cyrenia.vertify.activity.take_away.TakeawaySelectAddress;
import cn.cyrenia.vertify.activity.tieba.TEdit;
import cn.cyrenia.vertify.activity.xmpp.XfChatAct;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Info release (J54-J60): member u100 of the CMS stand-in, located at 东单 (area 110101). */
public class InfoReleaseTest extends AppTest {

	@Before
	public void signInAndLocate() {
		// The user id and selfJid both carry u100; the same jid prefix appears in the chat target
		// 11128009_u200.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("u100");
		HQCHApplication.selfJid = "11128009_u100";
		HQCHApplication.currentPosName = "东单";
		// The place name shown on list pages is set together with these coordinates and the
		// adCode.
		HQCHApplication.currentLat = "39.913";
		HQCHApplication.currentLng = "116.418";
		HQCHApplication.adCode = "110101";
	}

	@After
	public void forgetLocation() {
		// LOCATION_DETAIL is static; without clearing it, the BDLocation set by the address test
		// would remain for later tests.
		YYGYContants.LOCATION_DETAIL = null;
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** the titles of a list's data rows */
	private static List<String> titles(ListView list, int titleId) {
		List<String> out = new ArrayList<>();
		// Unwraps the header adapter so indices start at the first data row; a missing adapter
		// gives an empty list.
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// titleId must name a TextView in every row.
			out.add(((TextView) a.getView(i, null, list).findViewById(titleId)).getText().toString());
		}
		return out;
	}

	private static View row(ListView list, int i) {
		// Casts straight to HeaderViewListAdapter, so only lists that have header or footer views
		// can use it.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	private static View withText(View v, String text) {
		// Only visible TextViews with exactly this text match; the search is depth-first in child
		// order, so the first visible match wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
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

	private static View popup() {
		// Content of the most recent popup window recorded by the application's shadow; menu
		// entries and filter options are looked up inside it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void confirm() {
		// Positive button of the most recent dialog, used to accept each delete, refresh and
		// finish confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_btn_positive).performClick();
	}

	private static void enter(EditText edit, String text) {
		edit.setText(text);
		// Only the key-up of enter is dispatched after the text is set.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private JsonObject release(String id) {
		List<JsonObject> rows = cms.where("infoReleases", "infoReleaseId", id);
		// Gives null when no infoReleases row has that id, which is how a deletion is checked.
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static Intent subCategory() {
		// Sub-category sub1 of source is1, titled 房屋出租, shared by the list and address-chooser
		// tests.
		return new Intent().putExtra("categoryAppSub", "sub1").putExtra("sourceId", "is1").putExtra("title", "房屋出租");
	}

	/** J54: a sub-category lists the releases of the member's area, sorts by price, a filter narrows them, "not interested" hides one */
	@Test
	public void subCategoryListsSortsAndFilters() {
		InfoSubCategorySourceList page = start(InfoSubCategorySourceList.class, subCategory());
		ListView list = page.findViewById(R.id.info_subcategory_source_list_listview);
		int title = R.id.info_list_item_tv_title;
		// Four releases in default order, before any sort.
		waitFor(() -> titles(list, title).size() == 4);
		assertEquals("[东单精装两室整租, 东四简装一室整租, 和平里毛坯三室整租, 建国门两室整租]", titles(list, title).toString());
		assertEquals("东单", ((TextView) page.findViewById(R.id.info_subcategory_tv_location)).getText().toString());

		page.findViewById(R.id.info_subcategory_source_list_ll_price).performClick();
		// The price sort moves 东四简装一室整租 to the top; the full order is checked once that has
		// happened.
		waitFor(() -> titles(list, title).get(0).equals("东四简装一室整租"));
		assertEquals("[东四简装一室整租, 东单精装两室整租, 建国门两室整租, 和平里毛坯三室整租]", titles(list, title).toString());

		page.findViewById(R.id.info_subcategory_source_list_ll_filter).performClick();
		// The filter popup takes the 精装 option and 确定; two of the four remain, 东单精装两室整租 and
		// 建国门两室整租.
		withText(popup(), "精装").performClick();
		withText(popup(), "确定").performClick();
		waitFor(() -> titles(list, title).size() == 2);
		assertEquals("[东单精装两室整租, 建国门两室整租]", titles(list, title).toString());

		// The more button of the first remaining row opens a popup whose 对此内容不感兴趣 entry removes
		// that row, leaving only 建国门两室整租.
		row(list, 0).findViewById(R.id.info_list_item_iv_more).performClick();
		withText(popup(), "对此内容不感兴趣").performClick();
		waitFor(() -> titles(list, title).size() == 1);
		assertEquals("[建国门两室整租]", titles(list, title).toString());

		// Position 1 counts the list's header, so it is the single remaining data row, release r5.
		list.performItemClick(null, 1, 0);
		assertEquals("r5", shadowOf(page).getNextStartedActivity().getStringExtra("infoReleaseId"));
	}

	/** J55: the detail is collected and uncollected, contacting adds the publisher as friend, report opens the report page, block closes it */
	@Test
	public void detailCollectsContactsReportsAndBlocks() {
		InfoReleaseDetail detail = start(InfoReleaseDetail.class, new Intent().putExtra("infoReleaseId", "r1"));
		waitFor(() -> screen(detail).contains("东单精装两室整租"));
		// The publisher's phone shows on the detail once it has loaded.
		assertTrue(screen(detail).contains("13900000200"));

		// Two taps of the same favourite button add and then remove the member's infoCollections
		// row, taking the count from 1 to 0.
		detail.findViewById(R.id.info_detail_ll_fav).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, cms.where("infoCollections", "memberId", "u100").size());
		detail.findViewById(R.id.info_detail_ll_fav).performClick();
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, cms.where("infoCollections", "memberId", "u100").size());

		detail.findViewById(R.id.info_detail_ll_contact).performClick();
		// Contacting first stores an infoFriends row and then starts XfChatAct; both conditions
		// are waited for together.
		waitFor(() -> cms.table("infoFriends").size() == 1 && shadowOf(detail).peekNextStartedActivity() != null);
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(XfChatAct.class.getName(), chat.getComponent().getClassName());
		// The chat target is the publisher's jid, built like selfJid but for member u200.
		assertEquals("11128009_u200", ((RoasterInfoVo) chat.getSerializableExtra(XfChatAct.SERVER_INFO_PARAM)).getRoasterJid());

		detail.findViewById(R.id.info_detail_iv_more).performClick();
		withText(popup(), "举报").performClick();
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals(TEdit.class.getName(), report.getComponent().getClassName());
		assertEquals("r1", report.getStringExtra("infoReleaseId"));
		// TEdit receives the release id and operateType 1 for a report.
		assertEquals(1, report.getIntExtra("operateType", 0));

		detail.findViewById(R.id.info_detail_iv_more).performClick();
		withText(popup(), "屏蔽").performClick();
		// Blocking finishes the detail with RESULT_OK and stores an infoOperates row for r1.
		waitFor(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("r1", cms.table("infoOperates").get(0).getAsJsonObject().get("infoReleaseId").getAsString());
	}

	/** J56: the publisher link of the detail page opens the publisher's page with all their releases */
	@Test
	public void publisherLinkListsTheirReleases() throws Exception {
		InfoReleaseDetail detail = start(InfoReleaseDetail.class, new Intent().putExtra("infoReleaseId", "r1"));
		WebView web = detail.findViewById(R.id.info_release_webview);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String html;
		// The HTML the WebView was given is fetched again from its last loaded URL with a plain
		// URL stream, so the link can be read from it.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The first href with the url-memberid: scheme is the publisher link; passing it to
		// shouldOverrideUrlLoading stands for a tap on it.
		Matcher link = Pattern.compile("href=\"(url-memberid:[^\"]+)\"").matcher(html);
		assertTrue(html, link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));

		InfoReleaseMemberDetail member = next(detail, InfoReleaseMemberDetail.class);
		ListView list = member.findViewById(R.id.info_member_detail_listview);
		// The publisher's page lists both of their releases, r1 and r3, along with their name and
		// description.
		waitFor(() -> titles(list, R.id.info_list_item_tv_title).size() == 2);
		assertEquals("[东单精装两室整租, 和平里毛坯三室整租]", titles(list, R.id.info_list_item_tv_title).toString());
		assertTrue(screen(member).contains("东城房产李经理") && screen(member).contains("专注东城二手房十年"));
		// Row 1 is 和平里毛坯三室整租, release r3.
		row(list, 1).performClick();
		assertEquals("r3", shadowOf(member).getNextStartedActivity().getStringExtra("infoReleaseId"));
	}

	/** J57: the info category page opens the global search, which finds releases of its source by keyword */
	@Test
	public void globalSearchFindsByKeyword() {
		InfoCatagoryBase category = start(InfoCatagoryBase.class, new Intent().putExtra("sourceId", "is1"));
		category.findViewById(R.id.info_catagory_base_search).performClick();
		InfoReleaseSearchAll search = next(category, InfoReleaseSearchAll.class);
		ListView list = search.findViewById(R.id.info_base_search_listview);
		// Keyword 两室 matches two of the source's releases.
		enter(search.findViewById(R.id.info_base_search_et), "两室");
		waitFor(() -> titles(list, R.id.info_list_item_tv_title).size() == 2);
		assertEquals("[东单精装两室整租, 建国门两室整租]", titles(list, R.id.info_list_item_tv_title).toString());
		// Position 2 counts the header, so it is the second data row, 建国门两室整租, release r5.
		list.performItemClick(null, 2, 0);
		assertEquals("r5", shadowOf(search).getNextStartedActivity().getStringExtra("infoReleaseId"));
	}

	/** J58: my releases by audit status; one is deleted, one refreshed for free and marked complete */
	@Test
	public void myReleasesDeletedRefreshedAndCompleted() {
		InfoMyReleaseInfoList approved = start(InfoMyReleaseInfoList.class, new Intent().putExtra("auditStatus", "1"));
		ListView approvedList = approved.findViewById(R.id.info_myrelease_list_listview);
		// auditStatus 1 limits the list to approved releases, two of them.
		waitFor(() -> titles(approvedList, R.id.info_myrelease_item_tv_title).size() == 2);
		assertEquals("[招聘前台一名, 建国门两室整租]", titles(approvedList, R.id.info_myrelease_item_tv_title).toString());

		InfoMyReleaseInfoList mine = start(InfoMyReleaseInfoList.class, new Intent());
		ListView list = mine.findViewById(R.id.info_myrelease_list_listview);
		int title = R.id.info_myrelease_item_tv_title;
		// Without auditStatus, all four releases of the member are listed.
		waitFor(() -> titles(list, title).size() == 4);
		assertEquals("[东单一室整租, 朝阳门合租次卧, 招聘前台一名, 建国门两室整租]", titles(list, title).toString());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.info_myrelease_item_btn_complain).getVisibility());

		// Row 0, 东单一室整租, is release r8; after the confirm it is gone from both the list and
		// infoReleases.
		row(list, 0).findViewById(R.id.info_myrelease_item_btn_del).performClick();
		confirm();
		waitFor(() -> titles(list, title).size() == 3);
		assertEquals(null, release("r8"));

		// After the delete, row 1 is 招聘前台一名, release r6; a free refresh changes its refreshTime
		// and moves it to the top.
		String before = release("r6").get("refreshTime").getAsString();
		row(list, 1).findViewById(R.id.info_myrelease_item_btn_refresh).performClick();
		confirm();
		waitFor(() -> !before.equals(release("r6").get("refreshTime").getAsString()));
		waitFor(() -> titles(list, title).get(0).equals("招聘前台一名"));

		// Row 0 is now r6; finishing it sets auditStatus 5, which the row shows as 已下架.
		row(list, 0).findViewById(R.id.info_myrelease_item_btn_finish).performClick();
		confirm();
		waitFor(() -> "5".equals(release("r6").get("auditStatus").getAsString()));
		waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.info_myrelease_item_tv_status)).getText().toString().equals("已下架"));
	}

	/** J59: a paid refresh opens the order page, which is paid from the wallet */
	@Test
	public void paidRefreshIsPaidFromWallet() {
		InfoMyReleaseInfoList mine = start(InfoMyReleaseInfoList.class, new Intent().putExtra("auditStatus", "1"));
		ListView list = mine.findViewById(R.id.info_myrelease_list_listview);
		waitFor(() -> titles(list, R.id.info_myrelease_item_tv_title).size() == 2);
		// In the approved list, row 1 is 建国门两室整租, release r5; unlike r6, its refresh is paid, so
		// the confirm opens InfoOrderPay with type 2.
		row(list, 1).findViewById(R.id.info_myrelease_item_btn_refresh).performClick();
		confirm();
		InfoOrderPay pay = next(mine, InfoOrderPay.class);
		assertEquals("2", pay.getIntent().getStringExtra("type"));
		waitFor(() -> screen(pay).contains("刷新信息：建国门两室整租"));
		// The refresh is priced at ¥2.00.
		assertTrue(screen(pay).contains("¥2.00"));

		String before = release("r5").get("refreshTime").getAsString();
		// Paying from the wallet leaves 48.00 in the member's infoMembers row, sets the order's
		// state to 1 and updates r5's refreshTime, after which the pay page finishes.
		pay.findViewById(R.id.paytype_rel_wallet).performClick();
		pay.findViewById(R.id.info_paysource_btn_pay).performClick();
		waitFor(pay::isFinishing);
		assertEquals("48.00", cms.where("infoMembers", "memberId", "u100").get(0).get("wallet").getAsString());
		assertEquals("1", cms.table("infoOrders").get(0).getAsJsonObject().get("state").getAsString());
		assertNotEquals(before, release("r5").get("refreshTime").getAsString());
	}

	/** J60: from the sub-category list the address chooser opens; the chosen city is used for the address search */
	@Test
	public void addressChooserUsesTheChosenCity() {
		// An empty BDLocation is placed in the static field before the page starts; forgetLocation
		// clears it afterwards.
		YYGYContants.LOCATION_DETAIL = new BDLocation();
		InfoSubCategorySourceList page = start(InfoSubCategorySourceList.class, subCategory());
		page.findViewById(R.id.info_subcategory_ll_location).performClick();
		InfoAddressSelect select = next(page, InfoAddressSelect.class);
		// The chooser shows this full address once it has loaded.
		waitFor(() -> screen(select).contains("北京市东城区东单北大街1号 3单元201"));

		select.findViewById(R.id.info_address_select_ll_select_city).performClick();
		// The request Intent is peeked before next takes it, so it can be handed back together
		// with the result below.
		Intent cityIntent = shadowOf(select).peekNextStartedActivity();
		BuySelProvience city = next(select, BuySelProvience.class);
		// The province page is opened with isSecond 1.
		assertEquals("1", city.getIntent().getStringExtra("isSecond"));
		((EditText) city.findViewById(R.id.buy_selprovience_et_province)).setText("浙江省");
		((EditText) city.findViewById(R.id.buy_selprovience_et_city)).setText("杭州市");
		city.findViewById(R.id.buy_selprovience_btn_sure).performClick();
		// Robolectric does not pass a result between separately built activities, so the city
		// page's result code and Intent are delivered to select by hand, together with the request
		// peeked earlier.
		shadowOf(select).receiveResult(cityIntent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("杭州市", ((TextView) select.findViewById(R.id.info_address_select_tv_city)).getText().toString());

		// Searching 西湖 opens InfoSearchAddress for province 浙江省, and its screen shows the chosen
		// city followed by the keyword.
		enter(select.findViewById(R.id.info_address_select_et_search), "西湖");
		InfoSearchAddress search = next(select, InfoSearchAddress.class);
		assertEquals("浙江省", search.getIntent().getStringExtra("provinceName"));
		assertTrue(screen(search).contains("杭州市 西湖"));
	}

	/** J96: the editor of my release opens the address picker for it, which asks for a keyword and searches it without a location; the picked place shows */
	@Test
	public void editorOpensTheAddressPicker() {
		InfoMyReleaseInfoList mine = start(InfoMyReleaseInfoList.class, new Intent());
		ListView list = mine.findViewById(R.id.info_myrelease_list_listview);
		waitFor(() -> titles(list, R.id.info_myrelease_item_tv_title).size() == 4);
		// Row 0 of the full list is r8, whose edit button opens the editor for that release.
		row(list, 0).findViewById(R.id.info_myrelease_item_btn_fix).performClick();
		InfoReleaseEditDynamic edit = next(mine, InfoReleaseEditDynamic.class);
		edit.findViewById(R.id.info_release_edit_tv_location).performClick();
		// The picker is started with the release id and isInfoRelease 1; the request is peeked so
		// that the result can be returned at the end.
		Intent pick = shadowOf(edit).peekNextStartedActivity();
		TakeawaySelectAddress select = next(edit, TakeawaySelectAddress.class);
		assertEquals("r8", pick.getStringExtra("id"));
		assertEquals("1", pick.getStringExtra("isInfoRelease"));
		// LOCATION_DETAIL is null in this test, and the picker's city label reads 定位失败.
		assertEquals("定位失败", ((TextView) select.findViewById(R.id.info_address_select_tv_city)).getText().toString());
		// An empty keyword only shows the 请输入关键词 toast; a real keyword opens InfoSearchAddress.
		enter(select.findViewById(R.id.info_address_select_et_search), "");
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		enter(select.findViewById(R.id.info_address_select_et_search), "东单");
		assertTrue(screen(next(select, InfoSearchAddress.class)).contains("东单"));

		// The picked place comes back as templateId r8 with a posName, and the editor displays
		// that name.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("templateId", "r8").putExtra("posName", "东单北大街"));
		assertTrue(screen(edit).contains("东单北大街"));
	}
}
