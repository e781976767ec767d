// Stand-in CMS rules of the page runtime: the methods the page components call (containers, galleries, headlines, top
// navigation, commission links, member centre, product/shop/article lists, RSS feeds, categories), computed from cms-page.json.
// The app's files (clientBase.json, page_<id>.json, fun_<id>.json) are rows of its "files" table, served at /files/.
package cn.cyrenia.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class PageRules {

	static void register(CmsServer cms) {
		// container: the picture, and the target (product, article, shop...) it opens
		cms.rule("getContainerInfoHisNav", req -> {
			JsonObject c = find(cms, "pageContainers", "dynamicId", CmsServer.str(req, "dynamicId"));
			if (c == null) {
				return "";
			}
			JsonObject o = new JsonObject();
			o.add("picUrl", c.get("picUrl"));
			o.add("noDataPicUrl", c.get("noDataPicUrl"));
			return o;
		});
		cms.rule("getActiveIdWithDynamicIdHisNav", req -> {
			JsonObject c = find(cms, "pageContainers", "dynamicId", CmsServer.str(req, "dynamicId"));
			if (c == null) {
				return "";
			}
			JsonObject o = new JsonObject();
			o.add("dynamicId", c.get("targetId"));
			for (String key : new String[] {"shopId", "sourceId", "name", "activeId", "activeType", "activeTitle"}) {
				o.add(key, c.get(key));
			}
			return o;
		});

		// banner and headline: the source's items shown in the request's area (items without area show everywhere)
		cms.rule("getDynamicGalleryHisNav", req -> gallery(cms, req));
		cms.rule("getDynamicHeadlineHisNav", req -> gallery(cms, req));

		// top navigation: out of the app's service areas, the app's unread messages (the member's, when one is named)
		cms.rule("getHistoryNavigateInfo", req -> {
			JsonObject settings = cms.store.getAsJsonObject("pageSettings");
			String appId = CmsServer.str(req, "appId");
			String memberId = CmsServer.str(req, "memberId");
			String areaCode = CmsServer.str(req, "areaCode");
			JsonArray areas = settings.getAsJsonObject("serviceAreas").getAsJsonArray(appId);
			boolean inRange = areaCode.isEmpty() || areas != null && areas.contains(new JsonPrimitive(areaCode));
			int unread = 0;
			for (JsonObject m : cms.where("pageUnreadMessages", "appId", appId)) {
				unread += memberId.isEmpty() || memberId.equals(CmsServer.str(m, "memberId")) ? CmsServer.num(m, "count", 0) : 0;
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("isShowOutRange", inRange ? "0" : "1");
			o.addProperty("isMessage", unread > 0 ? "1" : "0");
			return o;
		});

		// red-packet links: the app's commission page and link rules; whether a product is in an activity
		cms.rule("getCommissionSystemH5", req -> {
			JsonObject all = cms.store.getAsJsonObject("pageSettings").getAsJsonObject("commission");
			JsonElement c = all.get(CmsServer.str(req, "appId"));
			if (c == null) {
				return CmsServer.ret(0, "未开启链接红包");
			}
			JsonObject o = c.getAsJsonObject().deepCopy();
			o.addProperty("retFlag", 1);
			return o;
		});
		cms.rule("getIsProductActivityByProductId", req -> {
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("isProductActivity", "0");
			for (JsonObject a : cms.where("pageProductActivities", "productId", CmsServer.str(req, "productId"))) {
				if (CmsServer.str(a, "type").equals(CmsServer.str(req, "type"))) {
					o.addProperty("isProductActivity", "1");
					o.add("url", a.get("url"));
				}
			}
			return o;
		});

		// member centre: level, points and counters; daily sign-in; spread points; becoming a spreader
		cms.rule("getVipLevel", req -> {
			JsonObject m = find(cms, "pageMembers", "memberId", CmsServer.str(req, "memberId"));
			return m == null ? "" : vipLevel(m);
		});
		// the same with the member's new form replies, and the app's point rule (shown by the point switch of orders)
		cms.rule("getVipLevel2", req -> {
			JsonObject m = find(cms, "pageMembers", "memberId", CmsServer.str(req, "memberId"));
			JsonObject o = m == null ? CmsServer.ret(1, "") : vipLevel(m);
			if (m != null) {
				o.add("proFormCount", m.get("proFormCount"));
			}
			o.add("pointRuleUrl", cms.store.getAsJsonObject("pageSettings").get("pointRuleUrl"));
			return o;
		});
		cms.rule("signed", req -> {
			JsonObject m = find(cms, "pageMembers", "memberId", CmsServer.str(req, "memberId"));
			if (m == null) {
				return CmsServer.ret(0, "请先登录");
			}
			JsonArray dates = m.getAsJsonArray("signDates");
			String today = LocalDate.now().toString();
			for (JsonElement d : dates) {
				if (today.equals(d.getAsString())) {
					return CmsServer.ret(0, "今天已签到");
				}
			}
			dates.add(today);
			int points = CmsServer.num(m, "point", 0) + cms.store.getAsJsonObject("pageSettings").get("signPoint").getAsInt();
			m.addProperty("point", String.valueOf(points));
			return CmsServer.ret(1, "签到成功");
		});
		cms.rule("getSpreadPoint", req -> {
			JsonObject m = find(cms, "pageMembers", "memberId", CmsServer.str(req, "memberId"));
			JsonObject o = CmsServer.ret(1, "");
			if (m == null) {// not signed in: not a spreader
				o.addProperty("idSpread", "0");
				return o;
			}
			o.add("idSpread", m.get("isSpread"));
			o.add("points", m.get("spreadPoints"));
			o.add("spreadUrl", m.get("spreadUrl"));
			return o;
		});
		cms.rule("becomeSpread", req -> {
			JsonObject m = find(cms, "pageMembers", "memberId", CmsServer.str(req, "memberId"));
			if (m == null) {
				return CmsServer.ret(0, "请先登录");
			}
			if ("1".equals(CmsServer.str(m, "isSpread"))) {
				return CmsServer.ret(0, "您已经是推广员");
			}
			m.addProperty("isSpread", "1");
			return CmsServer.ret(1, "恭喜成为推广员");
		});

		// aggregated products of a source: keyword search, sort (1/2 price up/down, 3 popularity, 4 sales), pages
		cms.rule("productsTogether_sdHisNav", req -> {
			String keyword = CmsServer.str(req, "keyword");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : cms.where("pageProducts", "sourceId", CmsServer.str(req, "sourceId"))) {
				if (CmsServer.str(p, "title").contains(keyword)) {
					rows.add(p);
				}
			}
			sort(rows, CmsServer.num(req, "orderBy", 0));
			return list(rows, req, "item");
		});

		// articles of a list source, newest first
		cms.rule("list", req -> {
			List<JsonObject> rows = cms.where("pageMsgs", "interfaces", CmsServer.str(req, "interfaces"));
			rows.sort(Comparator.comparing((JsonObject m) -> CmsServer.str(m, "createTime")).reversed());
			return list(rows, req, "item");
		});

		// RSS feed (list component 5003): the feed's articles as RSS 2.0 XML
		cms.rule("/rss", req -> {
			StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel><title>")
					.append(xml(CmsServer.str(req, "feedId"))).append("</title>");
			for (JsonObject item : cms.where("pageRssItems", "feedId", CmsServer.str(req, "feedId"))) {
				rss.append("<item>");
				for (String key : new String[] {"title", "link", "description", "pubDate"}) {
					rss.append('<').append(key).append('>').append(xml(CmsServer.str(item, key))).append("</").append(key).append('>');
				}
				rss.append("</item>");
			}
			return rss.append("</channel></rss>").toString();
		});

		// categories: the app's first-level ones
		cms.rule("getFirstCategorySourceList", req -> {
			JsonObject o = CmsServer.ret(1, "");
			o.add("categoryList", CmsServer.array(cms.where("pageCategories", "appId", CmsServer.str(req, "appId"))));
			return o;
		});
		cms.rule("getSecCategorySourceList", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject sec : cms.where("pageSecCategories", "categoryId", CmsServer.str(req, "categoryId"))) {
				rows.add(secCategory(cms, sec));
			}
			return list(rows, req, "secCategoryList");
		});
		cms.rule("getAllSecCategorySourceList", req -> {
			JsonArray secs = new JsonArray();
			for (JsonElement e : cms.table("pageSecCategories")) {
				JsonObject sec = e.getAsJsonObject();
				String first = CmsServer.str(req, "categoryId");
				if (first.isEmpty() || first.equals(CmsServer.str(sec, "categoryId"))) {
					JsonObject c = new JsonObject();
					c.add("secCategoryId", sec.get("secCategoryId"));
					c.add("name", sec.get("name"));
					secs.add(c);
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("secCategoryList", secs);
			return o;
		});
		cms.rule("getSecLabelData", req -> {
			JsonObject sec = find(cms, "pageSecCategories", "secCategoryId", CmsServer.str(req, "secCategoryId"));
			if (sec == null) {
				return CmsServer.ret(0, "分类不存在");
			}
			JsonObject o = secCategory(cms, sec);
			o.addProperty("retFlag", 1);
			return o;
		});
		cms.rule("getThirdCategorySourceData", req -> {
			JsonObject third = find(cms, "pageThirdCategories", "thirdCategoryId", CmsServer.str(req, "thirdCategoryId"));
			if (third == null) {
				return "";
			}
			JsonObject sec = find(cms, "pageSecCategories", "secCategoryId", CmsServer.str(third, "secCategoryId"));
			JsonObject o = CmsServer.ret(1, "");
			o.add("showTypeList", sec.get("showTypeList").deepCopy());
			return o;
		});
		cms.rule("getCategoryProductList", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : cms.table("pageProducts")) {
				if (inCategory(e.getAsJsonObject(), req)) {
					rows.add(e.getAsJsonObject());
				}
			}
			sort(rows, CmsServer.num(req, "type", 0));
			return list(rows, req, "dataList");
		});
		cms.rule("getCategoryShopList", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : cms.table("pageShops")) {
				JsonObject shop = e.getAsJsonObject();
				if (inCategory(shop, req)) {
					JsonObject o = shop.deepCopy();
					JsonArray products = new JsonArray();
					for (JsonElement id : shop.getAsJsonArray("productIds")) {
						JsonObject p = find(cms, "pageProducts", "id", id.getAsString());
						if (p != null) {
							products.add(p.deepCopy());
						}
					}
					o.remove("productIds");
					o.add("productList", products);
					rows.add(o);
				}
			}
			// 1 综合（原顺序），2 销量，3 距离（近的在前）
			int type = CmsServer.num(req, "type", 0);
			if (type == 2) {
				sort(rows, 4);
			} else if (type == 3) {
				rows.sort(Comparator.comparingDouble(s -> Double.parseDouble(CmsServer.str(s, "distance").replace("km", ""))));
			}
			return list(rows, req, "dataList");
		});
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static JsonObject find(CmsServer cms, String table, String key, String value) {
		List<JsonObject> rows = cms.where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** one page of rows under the node, with the total count */
	private static JsonObject list(List<JsonObject> rows, JsonObject req, String node) {
		JsonObject o = CmsServer.ret(1, "");
		o.addProperty("count", rows.size());
		o.add(node, CmsServer.page(rows, req));
		return o;
	}

	private static JsonObject gallery(CmsServer cms, JsonObject req) {
		JsonObject g = find(cms, "pageGalleries", "sourceId", CmsServer.str(req, "sourceId"));
		if (g == null) {
			return CmsServer.ret(0, "没有数据");
		}
		JsonObject o = g.deepCopy();
		JsonArray items = new JsonArray();
		String areaCode = CmsServer.str(req, "areaCode");
		for (JsonElement e : g.getAsJsonArray("galleryList")) {
			String itemArea = CmsServer.str(e.getAsJsonObject(), "areaCode");
			if (itemArea.isEmpty() || itemArea.equals(areaCode)) {
				items.add(e.deepCopy());
			}
		}
		o.add("galleryList", items);
		o.addProperty("retFlag", 1);
		return o;
	}

	private static JsonObject vipLevel(JsonObject m) {
		JsonObject o = new JsonObject();
		for (String key : new String[] {"vipLevel", "point", "coins", "couponNum", "memberCard", "isPlus", "plusStatus", "plusName",
				"plusCardUrl", "haveWallet", "walletIcon", "walletText", "walletPrice", "numberList"}) {
			o.add(key, m.get(key));
		}
		o.addProperty("signedStatus", m.getAsJsonArray("signDates").contains(new JsonPrimitive(LocalDate.now().toString())) ? 1 : 0);
		return o;
	}

	/** a second-level category with its third-level categories */
	private static JsonObject secCategory(CmsServer cms, JsonObject sec) {
		JsonObject o = sec.deepCopy();
		JsonArray thirds = new JsonArray();
		for (JsonObject t : cms.where("pageThirdCategories", "secCategoryId", CmsServer.str(sec, "secCategoryId"))) {
			thirds.add(t.deepCopy());
		}
		o.add("thirdCategoryList", thirds);
		return o;
	}

	/** in the third-level category when one is asked for, else in the second-level one */
	private static boolean inCategory(JsonObject row, JsonObject req) {
		String third = CmsServer.str(req, "thirdCategoryId");
		return third.isEmpty() ? CmsServer.str(row, "secCategoryId").equals(CmsServer.str(req, "secCategoryId"))
				: third.equals(CmsServer.str(row, "thirdCategoryId"));
	}

	/** 1 price low to high, 2 price high to low, 3 popularity, 4 sales */
	private static void sort(List<JsonObject> rows, int order) {
		Comparator<JsonObject> price = Comparator.comparingDouble(p -> Double.parseDouble(CmsServer.str(p, "price")));
		if (order == 1) {
			rows.sort(price);
		} else if (order == 2) {
			rows.sort(price.reversed());
		} else if (order == 3) {
			rows.sort(Comparator.comparingInt((JsonObject p) -> CmsServer.num(p, "hot", 0)).reversed());
		} else if (order == 4) {
			rows.sort(Comparator.comparingInt((JsonObject p) -> CmsServer.num(p, "soldCount", 0)).reversed());
		}
	}
}
