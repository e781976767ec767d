// Stand-in CMS rules of comprehensive search, forms and paid reading: UPDATA_BUSINESS advancedSearchHotKey /
// advancedSearchInfo / advancedSearchTieba, ADVANCE_SEARCH advancedSearchProductNew / advancedSearchShopNew (the
// mall's products and shops), PAY_READ_BASE advancedSearchPayRead, INFO_RELEASE_BASE advancedSearchInfoRelease (the
// info area's releases), DYN_SUBURL_PRODUCT searchProduct_new (one shop's products) and getShopProductList (all of them), DYN_SUBURL getGroupMsgList
// (community group messages), subMsgUrl getDynFormInfo (+ the form page it links), and PAY_READ_BASE's paid reading:
// resource lists, category detail, article detail (content only when free or bought), collect toggle, order options
// with Plus price and points, commit, wallet / points-only payment, Alipay/WeChat sign POSTs and order state, bought list.
// Hot keys are the most searched keywords of a search source (each search counts). A content is bought when a paid
// order covers it: itself, its category, or its whole resource. Members and wallets are the mall's (mallMembers),
// Plus members the account area's (plusMembers).
// Data: cms-search.json (search configs, hot keys, news, tieba comments, paid resources and items, forms, group msgs).
package cn.cyrenia.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class SearchRules {

	static void register(CmsServer cms) {
		registerSearch(cms);
		registerForms(cms);
		registerPayRead(cms);
	}

	// ---------------- search ----------------

	private static void registerSearch(CmsServer cms) {
		// 热门关键字（按搜索次数）与结果标签
		cms.rule("advancedSearchHotKey", req -> {
			String sourceId = CmsServer.str(req, "sourceId");
			JsonObject config = first(cms.where("searchConfigs", "sourceId", sourceId));
			if (config == null) {
				return CmsServer.ret(0, "搜索未配置");
			}
			List<JsonObject> keys = new ArrayList<>(cms.where("searchHotKeys", "sourceId", sourceId));
			keys.sort(Comparator.comparingInt((JsonObject k) -> k.get("searchCount").getAsInt()).reversed());
			JsonArray keyArray = new JsonArray();
			for (JsonObject k : keys.subList(0, Math.min(10, keys.size()))) {
				JsonObject o = new JsonObject();
				o.add("keyName", k.get("keyName"));
				keyArray.add(o);
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("keyArray", keyArray);
			o.add("tabArray", config.get("tabs").deepCopy());
			return o;
		});
		// 资讯：标题或摘要含关键字，最新在前
		cms.rule("advancedSearchInfo", req -> {
			String keyword = keyword(cms, req);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject n : cms.where("searchNews", "sourceId", CmsServer.str(req, "sourceId"))) {
				if (has(n, keyword, "title", "note")) {
					rows.add(n);
				}
			}
			rows.sort(Comparator.comparing((JsonObject n) -> CmsServer.str(n, "createTime")).reversed());
			return list(rows, req, "searchResultArray");
		});
		// 贴吧：标题含关键字的主贴，内容含关键字的评论
		cms.rule("advancedSearchTieba", req -> {
			String keyword = keyword(cms, req);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : table(cms, "tbTopics")) {
				JsonObject t = e.getAsJsonObject();
				if (has(t, keyword, "title")) {
					rows.add(tieba(t, 0, null));
				}
			}
			for (JsonObject c : rows(cms, "searchTbComments")) {
				JsonObject t = null;
				for (JsonElement e : table(cms, "tbTopics")) {
					if (CmsServer.str(c, "topicId").equals(CmsServer.str(e.getAsJsonObject(), "topicId"))) {
						t = e.getAsJsonObject();
					}
				}
				if (t != null && has(c, keyword, "content")) {
					rows.add(tieba(t, 1, c));
				}
			}
			return list(rows, req, "searchResultArray");
		});
		// 商品：商城商品标题含关键字
		cms.rule("advancedSearchProductNew", req -> {
			String keyword = keyword(cms, req);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : rows(cms, "mallProducts")) {
				if (covers(cms, req, "groupIds", CmsServer.str(p, "groupId")) && has(p, keyword, "title")) {
					rows.add(product(p));
				}
			}
			sortProducts(rows, CmsServer.num(req, "type", 1));
			return list(rows, req, "searchResultArray");
		});
		// 商家：店名含关键字或有商品含关键字，带最多三个商品
		cms.rule("advancedSearchShopNew", req -> {
			String keyword = keyword(cms, req);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject s : rows(cms, "mallShops")) {
				List<JsonObject> products = cms.where("mallProducts", "groupId", CmsServer.str(s, "groupId"));
				boolean hit = has(s, keyword, "shopName");
				for (JsonObject p : products) {
					hit |= has(p, keyword, "title");
				}
				if (hit && covers(cms, req, "groupIds", CmsServer.str(s, "groupId"))) {
					JsonObject o = new JsonObject();
					o.add("shopId", s.get("groupId"));
					o.add("title", s.get("shopName"));
					o.addProperty("picUrl", CmsServer.str(s, "picPath"));
					o.addProperty("distance", distance(CmsServer.str(req, "location"), CmsServer.str(s, "shopLocation")));
					JsonArray list = new JsonArray();
					for (JsonObject p : products.subList(0, Math.min(3, products.size()))) {
						list.add(product(p));
					}
					o.add("productList", list);
					rows.add(o);
				}
			}
			return list(rows, req, "searchResultArray");
		});
		// 付费阅读：名称含关键字的分类与内容
		cms.rule("advancedSearchPayRead", req -> {
			String keyword = keyword(cms, req);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject i : rows(cms, "payReadItems")) {
				if (covers(cms, req, "payReadSourceIds", CmsServer.str(i, "sourceId")) && has(i, keyword, "name")) {
					rows.add(item(cms, i, CmsServer.str(req, "memberId")));
				}
			}
			return list(rows, req, "searchResultArray");
		});
		// 信息发布：上线中、标题或内容含关键字的信息
		cms.rule("advancedSearchInfoRelease", req -> {
			String keyword = keyword(cms, req);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : table(cms, "infoReleases")) {
				JsonObject r = e.getAsJsonObject();
				String infoSourceId = CmsServer.str(InfoRules.sub(cms, CmsServer.str(r, "categoryAppSubId")), "sourceId");
				if (InfoRules.online(r) && covers(cms, req, "infoSourceIds", infoSourceId) && has(r, keyword, "title", "content")) {
					rows.add(r);
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.add("infoReleaseList", InfoRules.items(cms, CmsServer.page(rows, req)));
			return o;
		});
		// 店铺内宝贝搜索
		cms.rule("searchProduct_new", req -> {
			String keyword = CmsServer.str(req, "keyword");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : cms.where("mallProducts", "groupId", CmsServer.str(req, "groupId"))) {
				if (has(p, keyword, "title")) {
					rows.add(product(p));
				}
			}
			return list(rows, req, "productList");
		});
		// 店铺的宝贝（店铺首页 NewShopAct）
		cms.rule("getShopProductList", req -> {
			if (cms.where("mallShops", "groupId", CmsServer.str(req, "groupId")).isEmpty()) {
				return CmsServer.ret(0, "店铺不存在");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : cms.where("mallProducts", "groupId", CmsServer.str(req, "groupId"))) {
				JsonObject o = product(p);
				if (CmsServer.str(o, "picUrl").isEmpty()) {
					o.remove("picUrl");// 没有图片的宝贝不带图片地址（列表显示默认图）
				}
				rows.add(o);
			}
			return list(rows, req, "productList");
		});
		// 社区分组的信息（可按标签），最新在前
		cms.rule("getGroupMsgList", req -> {
			String label = CmsServer.str(req, "searchGroupId");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject m : cms.where("groupMsgs", "groupId", CmsServer.str(req, "groupId"))) {
				if (label.isEmpty() || label.equals(CmsServer.str(m, "labelId"))) {
					rows.add(m);
				}
			}
			rows.sort(Comparator.comparing((JsonObject m) -> CmsServer.str(m, "createTime")).reversed());
			return list(rows, req, "item");
		});
	}

	/** the request's keyword ("keyword" or "keyWord"); a search counts for the source's hot keys */
	static String keyword(CmsServer cms, JsonObject req) {
		String keyword = CmsServer.str(req, "keyword").trim();
		String sourceId = CmsServer.str(req, "sourceId");
		if (!keyword.isEmpty() && "1".equals(CmsServer.str(req, "currPage")) && !cms.where("searchConfigs", "sourceId", sourceId).isEmpty()) {
			JsonObject key = null;
			for (JsonObject k : cms.where("searchHotKeys", "sourceId", sourceId)) {
				if (keyword.equals(CmsServer.str(k, "keyName"))) {
					key = k;
				}
			}
			if (key == null) {
				key = new JsonObject();
				key.addProperty("sourceId", sourceId);
				key.addProperty("keyName", keyword);
				key.addProperty("searchCount", 0);
				cms.table("searchHotKeys").add(key);
			}
			key.addProperty("searchCount", key.get("searchCount").getAsInt() + 1);
		}
		return keyword;
	}

	/** whether the request's search source names the id among its data sources (key: groupIds, payReadSourceIds, infoSourceIds) */
	static boolean covers(CmsServer cms, JsonObject req, String key, String id) {
		JsonObject config = first(cms.where("searchConfigs", "sourceId", CmsServer.str(req, "sourceId")));
		return config != null && config.has(key) && config.getAsJsonArray(key).contains(new JsonPrimitive(id));
	}

	/** whether one of the fields contains the keyword (an empty keyword finds nothing) */
	static boolean has(JsonObject row, String keyword, String... fields) {
		if (keyword.isEmpty()) {
			return false;
		}
		for (String f : fields) {
			if (CmsServer.str(row, f).contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	static JsonObject tieba(JsonObject topic, int resultType, JsonObject comment) {
		JsonObject o = new JsonObject();
		o.addProperty("resultType", resultType);
		o.addProperty("tiebaId", CmsServer.str(topic, "tiebaId"));
		o.addProperty("topicId", CmsServer.str(topic, "topicId"));
		o.add("title", topic.get("title"));
		if (comment != null) {
			o.addProperty("commentId", CmsServer.str(comment, "commentId"));
			o.add("content", comment.get("content"));
			o.add("userName", comment.get("userName"));
			o.add("createTime", comment.get("createTime"));
		} else {
			o.addProperty("content", CmsServer.str(topic, "tiebaName"));
			o.addProperty("userName", "");
			o.addProperty("createTime", "");
		}
		return o;
	}

	/** a mall product as a product list item */
	static JsonObject product(JsonObject p) {
		JsonObject o = new JsonObject();
		o.add("id", p.get("productId"));
		o.add("title", p.get("title"));
		o.addProperty("picUrl", CmsServer.str(p, "picPath"));
		o.add("price", p.get("price"));
		o.addProperty("retailPrice", CmsServer.str(p, "retailPrice"));
		o.addProperty("isVirtual", CmsServer.str(p, "isVirtual"));
		o.addProperty("soldCount", CmsServer.str(p, "soldCount").isEmpty() ? "0" : CmsServer.str(p, "soldCount"));
		o.addProperty("goodRate", "100");
		return o;
	}

	/** 1 综合（原顺序），2 销量，3 价格从低到高，4 价格从高到低 */
	static void sortProducts(List<JsonObject> rows, int type) {
		if (type == 2) {
			rows.sort(Comparator.comparing((JsonObject p) -> new BigDecimal(CmsServer.str(p, "soldCount"))).reversed());
		} else if (type == 3) {
			rows.sort(Comparator.comparing((JsonObject p) -> new BigDecimal(CmsServer.str(p, "price"))));
		} else if (type == 4) {
			rows.sort(Comparator.comparing((JsonObject p) -> new BigDecimal(CmsServer.str(p, "price"))).reversed());
		}
	}

	/** distance in km between two "lng,lat" points, "" when either is unknown */
	static String distance(String from, String to) {
		String[] a = from.split(",");
		String[] b = to.split(",");
		if (a.length != 2 || b.length != 2) {
			return "";
		}
		try {
			double d = InfoRules.distance(Double.parseDouble(a[1]), Double.parseDouble(a[0]), Double.parseDouble(b[1]), Double.parseDouble(b[0]));
			return String.format("%.1fkm", d);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	// ---------------- forms ----------------

	private static void registerForms(CmsServer cms) {
		// 表单信息：表单页地址与分享地址（URL编码）
		cms.rule("getDynFormInfo", req -> {
			JsonObject form = first(cms.where("dynForms", "formId", CmsServer.str(req, "formId")));
			if (form == null) {
				return CmsServer.ret(0, "表单不存在");
			}
			String page = cms.url() + "/dyn/form/index?appId=" + CmsServer.str(req, "appId") + "&formId=" + CmsServer.str(form, "formId");
			JsonObject o = CmsServer.ret(1, "");
			for (String k : new String[] {"formId", "pageTitle", "mainTitle", "isShare", "iconUrl"}) {
				o.add(k, form.get(k));
			}
			o.addProperty("appUrl", URLEncoder.encode(page, StandardCharsets.UTF_8));
			o.addProperty("shareUrl", URLEncoder.encode(page + "&share=1", StandardCharsets.UTF_8));
			return o;
		});
		// 表单页：字段输入框；页面经 requestFromJs 取会员id（未登录时由客户端去登录）
		cms.rule("/dyn/form/index", req -> {
			JsonObject form = first(cms.where("dynForms", "formId", CmsServer.str(req, "formId")));
			if (form == null) {
				return "<html><body>表单不存在</body></html>";
			}
			StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
					.append(CmsServer.str(form, "pageTitle")).append("</title></head><body><h3>")
					.append(CmsServer.str(form, "mainTitle")).append("</h3><form>");
			for (JsonElement f : form.getAsJsonArray("fields")) {
				sb.append("<p>").append(f.getAsString()).append("<input name=\"").append(f.getAsString()).append("\"/></p>");
			}
			sb.append("</form><script>var memberId = window.requestFromJs.jsRequest(1, '');"
					+ "window.requestFromJs.jsRequest(3, JSON.stringify({mainTitle: '")
					.append(CmsServer.str(form, "mainTitle")).append("'}));</script></body></html>");
			return sb.toString();
		});
	}

	// ---------------- paid reading ----------------

	private static void registerPayRead(CmsServer cms) {
		// 资源列表：顶层的分类与内容、广告栏
		cms.rule("getPayReadSource", req -> {
			String memberId = CmsServer.str(req, "memberId");
			JsonObject source = first(cms.where("payReadSources", "sourceId", CmsServer.str(req, "sourceId")));
			if (source == null) {
				return CmsServer.ret(0, "资源不存在");
			}
			List<JsonObject> top = new ArrayList<>();
			JsonArray gallery = new JsonArray();
			for (JsonObject i : cms.where("payReadItems", "sourceId", CmsServer.str(source, "sourceId"))) {
				if (CmsServer.str(i, "sortId").isEmpty()) {
					top.add(item(cms, i, memberId));
				}
				if ("1".equals(CmsServer.str(i, "gallery"))) {
					gallery.add(item(cms, i, memberId));
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			for (String k : new String[] {"sourceName", "sourceType", "layoutType"}) {
				o.add(k, source.get(k));
			}
			o.addProperty("payReadSortCount", String.valueOf(top.size()));
			o.add("sortListItem", CmsServer.page(top, req));
			o.add("galleryItem", gallery);
			return o;
		});
		// 分类详情：分类的内容、价格、是否购买/收藏
		cms.rule("getPayReadTypeDetail", req -> {
			String memberId = CmsServer.str(req, "memberId");
			JsonObject sort = payItem(cms, CmsServer.str(req, "typeId"));
			if (sort == null || !"2".equals(CmsServer.str(sort, "payType"))) {
				return CmsServer.ret(0, "分类不存在");
			}
			List<JsonObject> contents = new ArrayList<>();
			for (JsonObject i : cms.where("payReadItems", "sortId", CmsServer.str(sort, "id"))) {
				contents.add(item(cms, i, memberId));
			}
			JsonObject o = item(cms, sort, memberId);
			o.addProperty("retFlag", 1);
			o.addProperty("retMsg", "");
			o.addProperty("totalNumber", String.valueOf(contents.size()));
			o.addProperty("isCollection", collected(cms, memberId, CmsServer.str(sort, "id"), "2") ? "1" : "0");
			o.add("videoSourceList", CmsServer.page(contents, req));
			return o;
		});
		// 图文详情：付费且未购买时不给正文；每次阅读计数
		cms.rule("getPayReadNews", req -> {
			String memberId = CmsServer.str(req, "memberId");
			JsonObject content = payItem(cms, CmsServer.str(req, "payReadContentId"));
			if (content == null || !"1".equals(CmsServer.str(content, "payType"))) {
				return CmsServer.ret(0, "内容不存在");
			}
			content.addProperty("browseCount", content.get("browseCount").getAsInt() + 1);
			JsonObject o = item(cms, content, memberId);
			o.addProperty("retFlag", 1);
			o.addProperty("retMsg", "");
			o.addProperty("title", CmsServer.str(content, "name"));
			o.addProperty("createTime", CmsServer.str(content, "createTime"));
			o.addProperty("openShare", CmsServer.str(content, "openShare"));
			o.addProperty("shareUrl", cms.url() + "/payRead/share?id=" + CmsServer.str(content, "id"));
			o.addProperty("payTip", CmsServer.str(content, "payTip"));
			o.add("pics", new JsonArray());
			o.addProperty("isCollection", collected(cms, memberId, CmsServer.str(content, "id"), "1") ? "1" : "0");
			if (readable(cms, memberId, content)) {
				o.addProperty("mainPara", URLEncoder.encode(CmsServer.str(content, "mainPara"), StandardCharsets.UTF_8));
			}
			return o;
		});
		// 收藏 / 取消收藏（type 1 内容，2 分类）
		cms.rule("collectSource", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String id = CmsServer.str(req, "sourceId");
			String type = CmsServer.str(req, "type");
			if (memberId.isEmpty() || payItem(cms, id) == null) {
				return CmsServer.ret(0, "收藏失败");
			}
			if (collected(cms, memberId, id, type)) {
				return CmsServer.ret(0, "已收藏");
			}
			JsonObject c = new JsonObject();
			c.addProperty("memberId", memberId);
			c.addProperty("readId", id);
			c.addProperty("collectionType", type);
			cms.table("payReadCollections").add(c);
			return CmsServer.ret(1, "");
		});
		cms.rule("deletePayReadCollection", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String id = CmsServer.str(req, "sourceId");
			String type = CmsServer.str(req, "type");
			JsonArray all = cms.table("payReadCollections");
			for (int i = 0; i < all.size(); i++) {
				JsonObject c = all.get(i).getAsJsonObject();
				if (memberId.equals(CmsServer.str(c, "memberId")) && id.equals(CmsServer.str(c, "readId"))
						&& type.equals(CmsServer.str(c, "collectionType"))) {
					all.remove(i);
					return CmsServer.ret(1, "");
				}
			}
			return CmsServer.ret(0, "未收藏");
		});
		// 下单页：可购买的选项（内容本身、所在分类、整个资源），Plus价，积分抵扣，支付方式，钱包余额
		cms.rule("getPayOrderDetail", req -> {
			JsonObject m = member(cms, CmsServer.str(req, "memberId"));
			JsonObject target = payItem(cms, CmsServer.str(req, "sourceId"));
			if (m == null || target == null) {
				return CmsServer.ret(0, "购买项目不存在");
			}
			boolean plus = plus(cms, CmsServer.str(m, "memberId"));
			JsonArray payItem = new JsonArray();
			if ("1".equals(CmsServer.str(target, "payType"))) {
				payItem.add(option(cms, m, plus, target, "1", "单篇购买"));
			}
			JsonObject sort = "2".equals(CmsServer.str(target, "payType")) ? target : payItem(cms, CmsServer.str(target, "sortId"));
			if (sort != null) {
				payItem.add(option(cms, m, plus, sort, "2", "购买专辑"));
			}
			JsonObject source = first(cms.where("payReadSources", "sourceId", CmsServer.str(target, "sourceId")));
			payItem.add(option(cms, m, plus, source, "3", "购买全部资源"));
			JsonObject setting = cms.store.getAsJsonObject("searchSetting");
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("haveTip", CmsServer.str(setting, "payTip"));
			o.addProperty("payTip", CmsServer.str(setting, "payTip"));
			o.addProperty("haveZhifubao", "1");
			o.addProperty("haveWeixin", "1");
			o.addProperty("haveWalletPay", "1");
			o.addProperty("walletPrice", CmsServer.str(m, "wallet"));
			o.addProperty("isShowJiFen", m.get("point").getAsInt() > 0 ? "1" : "0");
			o.add("payItem", payItem);
			return o;
		});
		// 提交订单（已购买的不能再买）；使用积分时记下抵扣
		cms.rule("payReadCommitOrder", req -> {
			JsonObject m = member(cms, CmsServer.str(req, "memberId"));
			String type = CmsServer.str(req, "type");
			String id = CmsServer.str(req, "sourceId");
			JsonObject target = "3".equals(type) ? first(cms.where("payReadSources", "sourceId", id)) : payItem(cms, id);
			if (m == null || target == null) {
				return CmsServer.ret(0, "购买项目不存在");
			}
			if (bought(cms, CmsServer.str(m, "memberId"), type, id)) {
				return CmsServer.ret(0, "您已购买过");
			}
			BigDecimal price = price(cms, target, plus(cms, CmsServer.str(m, "memberId")));
			int usePoint = 0;
			if ("1".equals(CmsServer.str(req, "isShowJiFen"))) {
				usePoint = Math.min(Integer.parseInt(CmsServer.str(req, "jiFenPrice")), m.get("point").getAsInt());
			}
			BigDecimal deduct = new BigDecimal(usePoint).divide(new BigDecimal(rate(cms)), 2, java.math.RoundingMode.DOWN).min(price);
			JsonObject order = new JsonObject();
			order.addProperty("orderId", "PR" + (5001 + cms.table("payReadOrders").size()));
			order.addProperty("memberId", CmsServer.str(m, "memberId"));
			order.addProperty("type", type);
			order.addProperty("readId", id);
			order.addProperty("price", price.toPlainString());
			order.addProperty("usePoint", usePoint);
			order.addProperty("payPrice", price.subtract(deduct).setScale(2).toPlainString());
			order.addProperty("state", "0");
			order.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			cms.table("payReadOrders").add(order);
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("orderId", CmsServer.str(order, "orderId"));
			return o;
		});
		// 钱包支付
		cms.rule("payReadPay_wallet", req -> {
			JsonObject order = unpaid(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在或已支付");
			}
			JsonObject m = member(cms, CmsServer.str(order, "memberId"));
			BigDecimal wallet = new BigDecimal(CmsServer.str(m, "wallet"));
			BigDecimal pay = new BigDecimal(CmsServer.str(order, "payPrice"));
			if (wallet.compareTo(pay) < 0) {
				return CmsServer.ret(0, "余额不足");
			}
			m.addProperty("wallet", wallet.subtract(pay).setScale(2).toPlainString());
			if (cms.store.has("walletRecords")) {
				JsonObject r = new JsonObject();
				r.addProperty("memberId", CmsServer.str(m, "memberId"));
				r.addProperty("name", "付费阅读");
				r.addProperty("sourceId", CmsServer.str(order, "orderId"));
				r.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
				r.addProperty("price", "-" + pay.setScale(2).toPlainString());
				r.addProperty("rewardPrice", "0.00");
				cms.table("walletRecords").add(r);
			}
			paid(cms, order, "7");
			return CmsServer.ret(1, "");
		});
		// 积分全额抵扣的零元订单
		cms.rule("payInfoPay_jiFen", req -> {
			JsonObject order = unpaid(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在或已支付");
			}
			if (new BigDecimal(CmsServer.str(order, "payPrice")).signum() > 0) {
				return CmsServer.ret(0, "积分不足以抵扣订单金额");
			}
			paid(cms, order, CmsServer.str(req, "payType"));
			return CmsServer.ret(1, "");
		});
		// 支付宝/微信签名，订单支付状态
		cms.rule("/pay/payRead/alipaySign", req -> {
			JsonObject order = unpaid(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在或已支付");
			}
			JsonObject setting = cms.store.getAsJsonObject("searchSetting");
			String signStr = "partner=\"" + CmsServer.str(setting, "alipayPartner") + "\"&seller_id=\"" + CmsServer.str(setting, "alipaySeller")
					+ "\"&out_trade_no=\"" + CmsServer.str(order, "orderId") + "\"&subject=\"付费阅读\"&total_fee=\"" + CmsServer.str(order, "payPrice") + "\"";
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("signStr", signStr);
			o.addProperty("sign", InfoRules.sign(signStr));
			return o;
		});
		cms.rule("/pay/payRead/weixinSign", req -> {
			JsonObject order = unpaid(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在或已支付");
			}
			JsonObject setting = cms.store.getAsJsonObject("searchSetting");
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("appid", CmsServer.str(setting, "weixinAppId"));
			o.addProperty("partnerid", CmsServer.str(setting, "weixinPartnerId"));
			o.addProperty("prepayid", "wx" + CmsServer.str(order, "orderId"));
			o.addProperty("noncestr", InfoRules.sign(CmsServer.str(order, "orderId")).substring(0, 16));
			o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			o.addProperty("packageStr", "Sign=WXPay");
			o.addProperty("sign", InfoRules.sign(CmsServer.str(o, "prepayid") + CmsServer.str(o, "noncestr") + CmsServer.str(o, "timestamp")));
			return o;
		});
		cms.rule("/pay/payRead/orderState", req -> {
			JsonObject order = first(cms.where("payReadOrders", "orderId", CmsServer.str(req, "orderId")));
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			return "1".equals(CmsServer.str(order, "state")) ? CmsServer.ret(1, "支付成功") : CmsServer.ret(0, "订单未支付");
		});
		// 已购资源：已支付订单所买的内容与分类；买了整个资源时 isBuyAll
		cms.rule("getBuySourceList", req -> {
			String memberId = CmsServer.str(req, "memberId");
			List<JsonObject> rows = new ArrayList<>();
			boolean all = false;
			for (JsonObject order : cms.where("payReadOrders", "memberId", memberId)) {
				if (!"1".equals(CmsServer.str(order, "state"))) {
					continue;
				}
				if ("3".equals(CmsServer.str(order, "type"))) {
					all = true;
					continue;
				}
				JsonObject i = item(cms, payItem(cms, CmsServer.str(order, "readId")), memberId);
				i.addProperty("readId", CmsServer.str(i, "id"));
				rows.add(i);
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("isBuyAll", all ? "1" : "0");
			o.addProperty("itemListCount", String.valueOf(rows.size()));
			o.add("itemList", CmsServer.page(rows, req));
			return o;
		});
	}

	/** a paid reading item as a list item, with the member's purchase state */
	static JsonObject item(CmsServer cms, JsonObject i, String memberId) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"id", "name", "picUrl", "label", "payType", "sourceType", "isPay", "price", "galleryText"}) {
			o.addProperty(k, CmsServer.str(i, k));
		}
		o.addProperty("browseCount", CmsServer.str(i, "browseCount"));
		boolean hasPlus = !CmsServer.str(i, "plusPrice").isEmpty();
		o.addProperty("isPlus", hasPlus ? "1" : "0");
		o.addProperty("plusPrice", CmsServer.str(i, "plusPrice"));
		o.addProperty("isBuy", readable(cms, memberId, i) && "1".equals(CmsServer.str(i, "isPay")) ? "1" : "0");
		return o;
	}

	/** free, or bought by the member: itself, its category, or its whole resource */
	static boolean readable(CmsServer cms, String memberId, JsonObject i) {
		if (!"1".equals(CmsServer.str(i, "isPay"))) {
			return true;
		}
		String type = "2".equals(CmsServer.str(i, "payType")) ? "2" : "1";
		return bought(cms, memberId, type, CmsServer.str(i, "id"))
				|| (!CmsServer.str(i, "sortId").isEmpty() && bought(cms, memberId, "2", CmsServer.str(i, "sortId")))
				|| bought(cms, memberId, "3", CmsServer.str(i, "sourceId"));
	}

	static boolean bought(CmsServer cms, String memberId, String type, String id) {
		for (JsonObject order : cms.where("payReadOrders", "memberId", memberId)) {
			if ("1".equals(CmsServer.str(order, "state")) && type.equals(CmsServer.str(order, "type")) && id.equals(CmsServer.str(order, "readId"))) {
				return true;
			}
		}
		return false;
	}

	static boolean collected(CmsServer cms, String memberId, String id, String type) {
		for (JsonObject c : cms.where("payReadCollections", "memberId", memberId)) {
			if (id.equals(CmsServer.str(c, "readId")) && type.equals(CmsServer.str(c, "collectionType"))) {
				return true;
			}
		}
		return false;
	}

	/** one purchase option of the order page */
	static JsonObject option(CmsServer cms, JsonObject m, boolean plus, JsonObject target, String type, String subtitle) {
		BigDecimal price = price(cms, target, plus);
		JsonObject o = new JsonObject();
		o.addProperty("id", "3".equals(type) ? CmsServer.str(target, "sourceId") : CmsServer.str(target, "id"));
		o.addProperty("sourceType", type);
		o.addProperty("name", "3".equals(type) ? CmsServer.str(target, "sourceName") : CmsServer.str(target, "name"));
		o.addProperty("subtitle", subtitle);
		o.addProperty("price", price.toPlainString());
		o.addProperty("isPlus", plus && !CmsServer.str(target, "plusPrice").isEmpty() ? "1" : "0");
		o.addProperty("priceTagUrl", "");
		int points = m.get("point").getAsInt();
		int need = price.multiply(new BigDecimal(rate(cms))).setScale(0, java.math.RoundingMode.UP).intValue();
		int use = Math.min(points, need);
		BigDecimal later = price.subtract(new BigDecimal(use).divide(new BigDecimal(rate(cms)), 2, java.math.RoundingMode.DOWN)).max(BigDecimal.ZERO);
		o.addProperty("jiFenStatus", use > 0 ? "3" : "0");
		o.addProperty("jiFenDes", use > 0 ? "可用" + use + "积分抵扣" + price.subtract(later).setScale(2).toPlainString() + "元" : "积分不足");
		o.addProperty("jiFenPrice", String.valueOf(use));
		o.addProperty("jiFenLaterTolPrice", later.setScale(2).toPlainString());
		return o;
	}

	/** the member's price: the Plus price for valid Plus members when there is one */
	static BigDecimal price(CmsServer cms, JsonObject target, boolean plus) {
		String p = plus && !CmsServer.str(target, "plusPrice").isEmpty() ? CmsServer.str(target, "plusPrice") : CmsServer.str(target, "price");
		return new BigDecimal(p).setScale(2);
	}

	static boolean plus(CmsServer cms, String memberId) {
		if (!cms.store.has("plusMembers")) {
			return false;
		}
		JsonObject p = first(cms.where("plusMembers", "memberId", memberId));
		return p != null && !LocalDate.parse(CmsServer.str(p, "expireTime")).isBefore(LocalDate.now());
	}

	static int rate(CmsServer cms) {
		return cms.store.getAsJsonObject("searchSetting").get("jiFenRate").getAsInt();
	}

	static JsonObject unpaid(CmsServer cms, JsonObject req) {
		JsonObject order = first(cms.where("payReadOrders", "orderId", CmsServer.str(req, "orderId")));
		return order != null && CmsServer.str(req, "memberId").equals(CmsServer.str(order, "memberId"))
				&& "0".equals(CmsServer.str(order, "state")) ? order : null;
	}

	/** paid: the points it used are spent */
	static void paid(CmsServer cms, JsonObject order, String payType) {
		order.addProperty("state", "1");
		order.addProperty("payType", payType);
		JsonObject m = member(cms, CmsServer.str(order, "memberId"));
		m.addProperty("point", m.get("point").getAsInt() - order.get("usePoint").getAsInt());
	}

	static JsonObject payItem(CmsServer cms, String id) {
		return first(cms.where("payReadItems", "id", id));
	}

	static JsonObject member(CmsServer cms, String memberId) {
		return memberId.isEmpty() ? null : first(cms.where("mallMembers", "memberId", memberId));
	}

	// ---------------- helpers ----------------

	static JsonObject first(List<JsonObject> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	static JsonArray table(CmsServer cms, String name) {
		return cms.store.has(name) ? cms.table(name) : new JsonArray();
	}

	static List<JsonObject> rows(CmsServer cms, String name) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : table(cms, name)) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	/** {retFlag 1, count, node: one page} */
	static JsonObject list(List<JsonObject> rows, JsonObject req, String node) {
		JsonObject o = CmsServer.ret(1, "");
		o.addProperty("count", rows.size());
		o.add(node, CmsServer.page(rows, req));
		return o;
	}
}
