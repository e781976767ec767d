// Stand-in CMS rules of info release (INFO_RELEASE_BASE /infoRelease/infoRelease.ws, the info detail page it links,
// XMPP_MEG autoAddFriendInfoRelease and the /pay/infoRelease/* POSTs): releases of a sub-category filtered by area,
// keyword and the submitted template options, hiding what the member marked "not interested / poor quality" and
// the authors he blocked, sorted by price / distance / time and paged; the sub-category's filter settings; detail
// with collection and friend state; collect toggle; a publisher's releases; global search; my releases by audit
// status, deleted, marked complete, refreshed (free, or paid by an order); publish/refresh orders whose price
// follows Plus pricing and points, paid from the wallet, by points alone, or signed for Alipay/WeChat.
// Data: cms-info.json (settings, members with wallet and points, sub-categories with templates and prices, releases).
package cn.cyrenia.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class InfoRules {

	private static int seq = 1;

	static void register(CmsServer cms) {
		// 是否开启定位
		cms.rule("getIsOpenLocation", req -> {
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("isOpenLocation", CmsServer.str(setting(cms), "isOpenLocation"));
			return o;
		});
		// 子类的筛选设置（下拉框、价格、距离、筛选）
		cms.rule("getSubcategoryList", req -> {
			JsonObject sub = sub(cms, CmsServer.str(req, "categoryAppSubId"));
			if (sub == null) {
				return CmsServer.ret(0, "分类不存在");
			}
			JsonObject o = CmsServer.ret(1, "");
			for (String key : new String[] {"isFilter", "showDistance", "showPrice", "isCategoryAppSubCates"}) {
				o.addProperty(key, CmsServer.str(sub, key));
			}
			o.add("infoReleaseTemplateItemList", sub.get("infoReleaseTemplateItemList").deepCopy());
			return o;
		});
		// 子类信息列表：区域、关键字、筛选条件；价格/距离/时间排序（1升序 2降序，时间1为最新在前），默认最新在前
		cms.rule("getSubcategorySearchList", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String subId = CmsServer.str(req, "categoryAppSubId");
			String areaCode = CmsServer.str(req, "areaCode");
			String keyword = CmsServer.str(req, "keyword");
			Map<String, Set<String>> filter = filter(req);
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject r : cms.where("infoReleases", "categoryAppSubId", subId)) {
				if (shown(cms, r, memberId) && (areaCode.isEmpty() || areaCode.equals(CmsServer.str(r, "areaCode")))
						&& CmsServer.str(r, "title").contains(keyword) && matches(r, filter)) {
					found.add(r);
				}
			}
			found.sort(Comparator.comparing((JsonObject r) -> CmsServer.str(r, "refreshTime")).reversed());
			int price = CmsServer.num(req, "priceOrderBy", 0);
			int location = CmsServer.num(req, "locationOrderBy", 0);
			int time = CmsServer.num(req, "timeOrderBy", 0);
			if (price != 0) {
				Comparator<JsonObject> c = Comparator.comparing(r -> money(CmsServer.str(r, "price")));
				found.sort(price == 1 ? c : c.reversed());
			} else if (location != 0) {
				double lat = dbl(CmsServer.str(req, "lat"));
				double lng = dbl(CmsServer.str(req, "lng"));
				Comparator<JsonObject> c = Comparator.comparing(r -> distance(lat, lng, dbl(CmsServer.str(r, "lat")), dbl(CmsServer.str(r, "lng"))));
				found.sort(location == 1 ? c : c.reversed());
			} else if (time == 2) {
				found.sort(Comparator.comparing((JsonObject r) -> CmsServer.str(r, "refreshTime")));
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(found.size()));
			o.addProperty("isShowShieldBlack", CmsServer.str(setting(cms), "isShowShieldBlack"));
			o.add("filterConditionList", items(cms, CmsServer.page(found, req)));
			return o;
		});
		// 对信息操作：1不感兴趣 2内容质量太差（屏蔽该信息）3不看此人（屏蔽发布者）
		cms.rule("infoReleaseOperate", req -> {
			String memberId = CmsServer.str(req, "memberId");
			JsonObject r = release(cms, CmsServer.str(req, "releaseId"));
			String type = CmsServer.str(req, "type");
			if (memberId.isEmpty()) {
				return CmsServer.ret(0, "请先登录");
			}
			if (r == null || !("1".equals(type) || "2".equals(type) || "3".equals(type))) {
				return CmsServer.ret(0, "操作失败");
			}
			JsonObject op = new JsonObject();
			op.addProperty("memberId", memberId);
			op.addProperty("type", type);
			op.addProperty("infoReleaseId", CmsServer.str(r, "infoReleaseId"));
			op.addProperty("authorId", CmsServer.str(r, "memberId"));
			cms.table("infoOperates").add(op);
			return CmsServer.ret(1, "");
		});
		// 信息详情
		cms.rule("getInfoReleaseView", req -> {
			String memberId = CmsServer.str(req, "memberId");
			JsonObject r = release(cms, CmsServer.str(req, "releaseId"));
			if (r == null) {
				return CmsServer.ret(0, "信息不存在");
			}
			JsonObject author = member(cms, CmsServer.str(r, "memberId"));
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("title", CmsServer.str(r, "title"));
			o.addProperty("phone", CmsServer.str(r, "phone"));
			o.addProperty("url", cms.url() + "/infoRelease/detail?releaseId=" + CmsServer.str(r, "infoReleaseId"));
			o.addProperty("isCollection", collected(cms, memberId, CmsServer.str(r, "infoReleaseId")) ? "1" : "0");
			o.addProperty("jid", CmsServer.str(author, "jid"));
			o.addProperty("nickname", CmsServer.str(author, "nickname"));
			o.addProperty("picUrl", CmsServer.str(author, "headUrl"));
			o.addProperty("isNoNeedAddFriend", CmsServer.str(author, "isNoNeedAddFriend"));
			JsonObject viewer = member(cms, memberId);
			o.addProperty("isFriend", viewer != null && friends(cms, CmsServer.str(viewer, "jid"), CmsServer.str(author, "jid")) ? "1" : "0");
			o.addProperty("isShowShieldBlack", CmsServer.str(setting(cms), "isShowShieldBlack"));
			JsonArray pics = new JsonArray();
			for (JsonElement p : r.getAsJsonArray("picList")) {
				JsonObject pic = new JsonObject();
				pic.addProperty("picUrl", p.getAsString());
				pics.add(pic);
			}
			o.add("picList", pics);
			return o;
		});
		// 详情页（WebView 加载）：图片链接 url-pic:序号，发布者链接 url-memberid:发布者id
		cms.rule("/infoRelease/detail", req -> {
			JsonObject r = release(cms, CmsServer.str(req, "releaseId"));
			if (r == null) {
				return "<html><body>信息不存在</body></html>";
			}
			JsonObject author = member(cms, CmsServer.str(r, "memberId"));
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
			html.append("<h3>").append(CmsServer.escape(CmsServer.str(r, "title"))).append("</h3>");
			if ("1".equals(CmsServer.str(req, "isDelete"))) {
				html.append("<p>该信息已被删除</p>");
			}
			if (!CmsServer.str(r, "price").isEmpty()) {
				html.append("<p>¥").append(CmsServer.str(r, "price")).append("</p>");
			}
			html.append("<p>").append(CmsServer.escape(CmsServer.str(r, "content"))).append("</p>");
			JsonArray pics = r.getAsJsonArray("picList");
			for (int i = 0; i < pics.size(); i++) {
				html.append("<a href=\"url-pic:").append(i).append("\"><img src=\"").append(pics.get(i).getAsString()).append("\"/></a>");
			}
			html.append("<p><a href=\"url-memberid:").append(CmsServer.str(r, "memberId")).append("\">")
					.append(CmsServer.escape(CmsServer.str(author, "nickname"))).append("</a></p></body></html>");
			return html.toString();
		});
		// 收藏/取消收藏（operateType 1收藏 0取消）；详情页发 infoReleaseCollect，收藏列表发 InfoReleaseCollect
		for (String method : new String[] {"infoReleaseCollect", "InfoReleaseCollect"}) {
			cms.rule(method, req -> {
				String memberId = CmsServer.str(req, "memberId");
				String id = CmsServer.str(req, "infoReleaseId");
				if (memberId.isEmpty()) {
					return CmsServer.ret(0, "请先登录");
				}
				if (release(cms, id) == null) {
					return CmsServer.ret(0, "信息不存在");
				}
				JsonArray collections = cms.table("infoCollections");
				for (int i = collections.size() - 1; i >= 0; i--) {
					JsonObject c = collections.get(i).getAsJsonObject();
					if (memberId.equals(CmsServer.str(c, "memberId")) && id.equals(CmsServer.str(c, "infoReleaseId"))) {
						collections.remove(i);
					}
				}
				if ("1".equals(CmsServer.str(req, "operateType"))) {
					JsonObject c = new JsonObject();
					c.addProperty("memberId", memberId);
					c.addProperty("infoReleaseId", id);
					collections.add(c);
				}
				return CmsServer.ret(1, "");
			});
		}
		// 发布者资料及其发布的信息
		cms.rule("memberReleaseInfoList", req -> {
			JsonObject author = member(cms, CmsServer.str(req, "infoReleaseMemberId"));
			if (author == null) {
				return CmsServer.ret(0, "发布者不存在");
			}
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject r : cms.where("infoReleases", "memberId", CmsServer.str(author, "memberId"))) {
				if (online(r)) {
					found.add(r);
				}
			}
			found.sort(Comparator.comparing((JsonObject r) -> CmsServer.str(r, "refreshTime")).reversed());
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(found.size()));
			o.addProperty("memberName", CmsServer.str(author, "nickname"));
			o.addProperty("memberSign", CmsServer.str(author, "sign"));
			o.addProperty("memberHeadUrl", CmsServer.str(author, "headUrl"));
			o.add("infoReleaseItem", items(cms, CmsServer.page(found, req)));
			return o;
		});
		// 全局搜索：来源下标题或内容含关键字的信息
		cms.rule("getInfoSearchResult", req -> {
			String sourceId = CmsServer.str(req, "sourceId");
			String keyword = CmsServer.str(req, "keyword");
			String memberId = CmsServer.str(req, "memberId");
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject r : rows(cms, "infoReleases")) {
				JsonObject sub = sub(cms, CmsServer.str(r, "categoryAppSubId"));
				if (sourceId.equals(CmsServer.str(sub, "sourceId")) && shown(cms, r, memberId)
						&& (CmsServer.str(r, "title").contains(keyword) || CmsServer.str(r, "content").contains(keyword))) {
					found.add(r);
				}
			}
			found.sort(Comparator.comparing((JsonObject r) -> CmsServer.str(r, "refreshTime")).reversed());
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(found.size()));
			o.add("searchListItem", items(cms, CmsServer.page(found, req)));
			return o;
		});
		// 我的发布（可按审核状态）
		cms.rule("myInfoReleaseList", req -> {
			String memberId = CmsServer.str(req, "memberId");
			if (memberId.isEmpty()) {
				return CmsServer.ret(0, "请先登录");
			}
			String status = CmsServer.str(req, "auditStatus");
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject r : cms.where("infoReleases", "memberId", memberId)) {
				if (status.isEmpty() || status.equals(CmsServer.str(r, "auditStatus"))) {
					found.add(r);
				}
			}
			found.sort(Comparator.comparing((JsonObject r) -> CmsServer.str(r, "refreshTime")).reversed());
			JsonArray list = new JsonArray();
			for (JsonElement e : CmsServer.page(found, req)) {
				JsonObject r = e.getAsJsonObject();
				JsonObject sub = sub(cms, CmsServer.str(r, "categoryAppSubId"));
				JsonObject vo = new JsonObject();
				for (String key : new String[] {"infoReleaseId", "title", "auditStatus", "isDelete"}) {
					vo.addProperty(key, CmsServer.str(r, key));
				}
				vo.addProperty("picUrl", firstPic(r));
				vo.addProperty("categoryName", CmsServer.str(sub, "name"));
				vo.addProperty("releaseTime", CmsServer.str(r, "refreshTime"));
				// 刷新方式：0免费，2付费
				vo.addProperty("releaseLimitCount", money(CmsServer.str(sub, "refreshPrice")).signum() == 0 ? "0" : "2");
				list.add(vo);
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(found.size()));
			o.add("infoReleaseList", list);
			return o;
		});
		// 删除我的信息
		cms.rule("deleteMyReleaseInfo", req -> {
			JsonObject r = mine(cms, req);
			if (r == null) {
				return CmsServer.ret(0, "信息不存在");
			}
			cms.table("infoReleases").remove(r);
			return CmsServer.ret(1, "");
		});
		// 标记完成：已审核的信息下架
		cms.rule("remarkInfoComplete", req -> {
			JsonObject r = mine(cms, req);
			if (r == null || !"1".equals(CmsServer.str(r, "auditStatus"))) {
				return CmsServer.ret(0, "只有已审核的信息可以标记完成");
			}
			r.addProperty("auditStatus", "5");
			return CmsServer.ret(1, "");
		});
		// 免费刷新：刷新需付费的分类要先下单支付
		cms.rule("infoReleaseRefresh", req -> {
			JsonObject r = mine(cms, req);
			if (r == null || !"1".equals(CmsServer.str(r, "auditStatus"))) {
				return CmsServer.ret(0, "只有已审核的信息可以刷新");
			}
			if (money(CmsServer.str(sub(cms, CmsServer.str(r, "categoryAppSubId")), "refreshPrice")).signum() > 0) {
				return CmsServer.ret(0, "该信息需付费刷新");
			}
			r.addProperty("refreshTime", now());
			return CmsServer.ret(1, "");
		});
		// 支付信息（type 1发布 其他刷新）：Plus会员价、积分抵扣、支付渠道、钱包余额
		cms.rule("infoReleasePayDetail", req -> {
			JsonObject r = mine(cms, req);
			JsonObject m = member(cms, CmsServer.str(req, "memberId"));
			if (r == null || m == null) {
				return CmsServer.ret(0, "信息不存在");
			}
			boolean release = "1".equals(CmsServer.str(req, "type"));
			JsonObject sub = sub(cms, CmsServer.str(r, "categoryAppSubId"));
			boolean plus = "1".equals(CmsServer.str(m, "isPlus"));
			BigDecimal price = orderPrice(sub, plus, release);
			BigDecimal jiFen = jiFenPrice(cms, m, price);
			JsonObject setting = setting(cms);
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("orderName", (release ? "发布信息：" : "刷新信息：") + CmsServer.str(r, "title"));
			o.addProperty("releasePrice", fmt(orderPrice(sub, plus, true)));
			o.addProperty("refleshPrice", fmt(orderPrice(sub, plus, false)));
			o.addProperty("orderPrice", fmt(price));
			o.addProperty("isPlus", plus ? "1" : "0");
			o.addProperty("priceTagUrl", plus ? CmsServer.str(setting, "plusTagUrl") : "");
			addJiFen(o, cms, price, jiFen);
			for (String key : new String[] {"haveWeixin", "haveZhifubao", "haveWalletPay"}) {
				o.addProperty(key, CmsServer.str(setting, key));
			}
			o.addProperty("walletPrice", fmt(money(CmsServer.str(m, "wallet"))));
			return o;
		});
		// 提交发布/刷新订单（可用积分抵扣）
		cms.rule("commitInfoReleaseOrder", req -> {
			JsonObject r = mine(cms, req);
			JsonObject m = member(cms, CmsServer.str(req, "memberId"));
			if (r == null || m == null) {
				return CmsServer.ret(0, "信息不存在");
			}
			boolean release = "1".equals(CmsServer.str(req, "type"));
			if (release && "1".equals(CmsServer.str(r, "isPaid"))) {
				return CmsServer.ret(0, "该信息已支付");
			}
			if (!release && !"1".equals(CmsServer.str(r, "auditStatus"))) {
				return CmsServer.ret(0, "只有已审核的信息可以刷新");
			}
			BigDecimal price = orderPrice(sub(cms, CmsServer.str(r, "categoryAppSubId")), "1".equals(CmsServer.str(m, "isPlus")), release);
			BigDecimal jiFen = BigDecimal.ZERO;
			if ("1".equals(CmsServer.str(req, "isShowJiFen"))) {
				jiFen = money(CmsServer.str(req, "jiFenPrice"));
				if (jiFen.compareTo(jiFenPrice(cms, m, price)) > 0) {
					return CmsServer.ret(0, "积分不足");
				}
			}
			JsonObject order = new JsonObject();
			order.addProperty("orderId", "io" + (seq++));
			order.addProperty("memberId", CmsServer.str(m, "memberId"));
			order.addProperty("infoReleaseId", CmsServer.str(r, "infoReleaseId"));
			order.addProperty("type", release ? "1" : "2");
			order.addProperty("orderPrice", fmt(price));
			order.addProperty("jiFenPrice", fmt(jiFen));
			order.addProperty("usePoint", points(jiFen, cms));
			order.addProperty("payPrice", fmt(price.subtract(jiFen)));
			order.addProperty("state", "0");
			cms.table("infoOrders").add(order);
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("orderId", CmsServer.str(order, "orderId"));
			return o;
		});
		// 钱包支付
		cms.rule("infoReleasePay_wallet", req -> {
			JsonObject order = unpaid(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在或已支付");
			}
			JsonObject m = member(cms, CmsServer.str(order, "memberId"));
			BigDecimal wallet = money(CmsServer.str(m, "wallet"));
			BigDecimal pay = money(CmsServer.str(order, "payPrice"));
			if (wallet.compareTo(pay) < 0) {
				return CmsServer.ret(0, "余额不足");
			}
			m.addProperty("wallet", fmt(wallet.subtract(pay)));
			paid(cms, order, "7");
			return CmsServer.ret(1, "");
		});
		// 积分全额抵扣的订单直接支付
		cms.rule("infoReleasePay_jiFen", req -> {
			JsonObject order = unpaid(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在或已支付");
			}
			if (money(CmsServer.str(order, "payPrice")).signum() > 0) {
				return CmsServer.ret(0, "积分不足以抵扣订单金额");
			}
			paid(cms, order, CmsServer.str(req, "payType"));
			return CmsServer.ret(1, "");
		});
		// 支付宝/微信签名，订单支付状态
		cms.rule("/pay/infoRelease/alipaySign", req -> {
			JsonObject order = unpaid(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在或已支付");
			}
			JsonObject setting = setting(cms);
			String signStr = "partner=\"" + CmsServer.str(setting, "alipayPartner") + "\"&seller_id=\"" + CmsServer.str(setting, "alipaySeller")
					+ "\"&out_trade_no=\"" + CmsServer.str(order, "orderId") + "\"&subject=\"信息发布\"&total_fee=\"" + CmsServer.str(order, "payPrice") + "\"";
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("signStr", signStr);
			o.addProperty("sign", sign(signStr));
			return o;
		});
		cms.rule("/pay/infoRelease/weixinSign", req -> {
			JsonObject order = unpaid(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在或已支付");
			}
			JsonObject setting = setting(cms);
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("appid", CmsServer.str(setting, "weixinAppId"));
			o.addProperty("partnerid", CmsServer.str(setting, "weixinPartnerId"));
			// This stub builds the prepay id from the order id. WeChat Pay returns the real one
			// from its unified order call.
			o.addProperty("prepayid", "wx" + CmsServer.str(order, "orderId"));
			o.addProperty("noncestr", sign(CmsServer.str(order, "orderId")).substring(0, 16));
			o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			o.addProperty("packageStr", "Sign=WXPay");
			o.addProperty("sign", sign(CmsServer.str(o, "prepayid") + CmsServer.str(o, "noncestr") + CmsServer.str(o, "timestamp")));
			return o;
		});
		cms.rule("/pay/infoRelease/orderState", req -> {
			List<JsonObject> orders = cms.where("infoOrders", "orderId", CmsServer.str(req, "orderId"));
			if (orders.isEmpty()) {
				return CmsServer.ret(0, "订单不存在");
			}
			return "1".equals(CmsServer.str(orders.get(0), "state")) ? CmsServer.ret(1, "支付成功") : CmsServer.ret(0, "订单未支付");
		});

		// ---------------- XMPP_MEG ----------------
		// 联系发布者时自动互加好友
		cms.rule("autoAddFriendInfoRelease", req -> {
			String user = CmsServer.str(req, "userJID");
			String friend = CmsServer.str(req, "friendJID");
			if (user.isEmpty() || cms.where("infoMembers", "jid", friend).isEmpty()) {
				return CmsServer.ret(0, "添加好友失败");
			}
			if (!friends(cms, user, friend)) {
				JsonObject f = new JsonObject();
				f.addProperty("userJID", user);
				f.addProperty("friendJID", friend);
				cms.table("infoFriends").add(f);
			}
			return CmsServer.ret(1, "");
		});
	}

	// ---------------- helpers ----------------

	static List<JsonObject> rows(CmsServer cms, String table) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : cms.table(table)) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	static JsonObject setting(CmsServer cms) {
		return cms.store.getAsJsonObject("infoSetting");
	}

	static JsonObject one(CmsServer cms, String table, String key, String value) {
		List<JsonObject> rows = cms.where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	static JsonObject release(CmsServer cms, String id) {
		return one(cms, "infoReleases", "infoReleaseId", id);
	}

	static JsonObject sub(CmsServer cms, String id) {
		return one(cms, "infoSubCategories", "categoryAppSubId", id);
	}

	static JsonObject member(CmsServer cms, String id) {
		return id.isEmpty() ? null : one(cms, "infoMembers", "memberId", id);
	}

	/** 请求会员自己的信息（infoReleaseId） */
	static JsonObject mine(CmsServer cms, JsonObject req) {
		JsonObject r = release(cms, CmsServer.str(req, "infoReleaseId"));
		String memberId = CmsServer.str(req, "memberId");
		return r != null && !memberId.isEmpty() && memberId.equals(CmsServer.str(r, "memberId")) ? r : null;
	}

	/** 会员自己的未支付订单（orderId） */
	static JsonObject unpaid(CmsServer cms, JsonObject req) {
		JsonObject order = one(cms, "infoOrders", "orderId", CmsServer.str(req, "orderId"));
		return order != null && CmsServer.str(req, "memberId").equals(CmsServer.str(order, "memberId"))
				&& "0".equals(CmsServer.str(order, "state")) ? order : null;
	}

	/** 订单已付：扣积分，发布订单标记信息已付，刷新订单刷新信息 */
	static void paid(CmsServer cms, JsonObject order, String payType) {
		order.addProperty("state", "1");
		order.addProperty("payType", payType);
		JsonObject m = member(cms, CmsServer.str(order, "memberId"));
		m.addProperty("point", m.get("point").getAsInt() - order.get("usePoint").getAsInt());
		JsonObject r = release(cms, CmsServer.str(order, "infoReleaseId"));
		if (r != null) {
			if ("1".equals(CmsServer.str(order, "type"))) {
				r.addProperty("isPaid", "1");
			} else {
				r.addProperty("refreshTime", now());
			}
		}
	}

	/** 上线中的信息：已审核且未删除 */
	static boolean online(JsonObject r) {
		return "1".equals(CmsServer.str(r, "auditStatus")) && !"1".equals(CmsServer.str(r, "isDelete"));
	}

	/** 会员能看到的信息：上线中，且未被他标记不感兴趣/质量差，发布者未被他屏蔽 */
	static boolean shown(CmsServer cms, JsonObject r, String memberId) {
		if (!online(r)) {
			return false;
		}
		for (JsonObject op : cms.where("infoOperates", "memberId", memberId)) {
			if ("3".equals(CmsServer.str(op, "type")) ? CmsServer.str(r, "memberId").equals(CmsServer.str(op, "authorId"))
					: CmsServer.str(r, "infoReleaseId").equals(CmsServer.str(op, "infoReleaseId"))) {
				return false;
			}
		}
		return true;
	}

	/** 提交的筛选条件：模板项 -> 选中的选项 */
	static Map<String, Set<String>> filter(JsonObject req) {
		Map<String, Set<String>> filter = new LinkedHashMap<>();
		JsonElement list = req.get("filterConditionList");
		if (list != null && list.isJsonArray()) {
			for (JsonElement e : list.getAsJsonArray()) {
				JsonObject c = e.getAsJsonObject();
				filter.computeIfAbsent(CmsServer.str(c, "infoReleaseTemplateItemId"), k -> new HashSet<>())
						.add(CmsServer.str(c, "infoReleaseTemplateOptionId"));
			}
		}
		return filter;
	}

	/** 每个模板项至少有一个选中的选项属于该信息 */
	static boolean matches(JsonObject r, Map<String, Set<String>> filter) {
		Set<String> options = new HashSet<>();
		for (JsonElement e : r.getAsJsonArray("options")) {
			options.add(e.getAsString());
		}
		for (Set<String> chosen : filter.values()) {
			if (chosen.stream().noneMatch(options::contains)) {
				return false;
			}
		}
		return true;
	}

	/** 列表项（InfoListBaseVo） */
	static JsonArray items(CmsServer cms, JsonArray releases) {
		JsonArray list = new JsonArray();
		for (JsonElement e : releases) {
			JsonObject r = e.getAsJsonObject();
			JsonObject author = member(cms, CmsServer.str(r, "memberId"));
			JsonObject vo = new JsonObject();
			for (String key : new String[] {"infoReleaseId", "categoryAppSubId", "title", "price", "location"}) {
				vo.addProperty(key, CmsServer.str(r, key));
			}
			vo.addProperty("picUrl", firstPic(r));
			vo.addProperty("memberName", CmsServer.str(author, "nickname"));
			vo.addProperty("memberHeadUrl", CmsServer.str(author, "headUrl"));
			list.add(vo);
		}
		return list;
	}

	static String firstPic(JsonObject r) {
		JsonArray pics = r.getAsJsonArray("picList");
		return pics.size() == 0 ? "" : pics.get(0).getAsString();
	}

	static boolean collected(CmsServer cms, String memberId, String releaseId) {
		return cms.where("infoCollections", "memberId", memberId).stream()
				.anyMatch(c -> releaseId.equals(CmsServer.str(c, "infoReleaseId")));
	}

	static boolean friends(CmsServer cms, String a, String b) {
		for (JsonObject f : rows(cms, "infoFriends")) {
			String u = CmsServer.str(f, "userJID");
			String v = CmsServer.str(f, "friendJID");
			if (a.equals(u) && b.equals(v) || a.equals(v) && b.equals(u)) {
				return true;
			}
		}
		return false;
	}

	/** 发布/刷新价格，Plus会员用Plus价 */
	static BigDecimal orderPrice(JsonObject sub, boolean plus, boolean release) {
		String key = release ? "releasePrice" : "refreshPrice";
		return money(CmsServer.str(sub, plus ? "plus" + Character.toUpperCase(key.charAt(0)) + key.substring(1) : key));
	}

	/** 会员积分最多能抵扣的金额（不超过订单价） */
	static BigDecimal jiFenPrice(CmsServer cms, JsonObject m, BigDecimal price) {
		BigDecimal byPoints = BigDecimal.valueOf(m.get("point").getAsInt()).divide(BigDecimal.valueOf(rate(cms)), 2, RoundingMode.DOWN);
		return byPoints.min(price);
	}

	/** 订单页的积分抵扣部分：可抵扣jiFen元（price为抵扣前的金额） */
	static void addJiFen(JsonObject o, CmsServer cms, BigDecimal price, BigDecimal jiFen) {
		o.addProperty("isShowJiFen", jiFen.signum() > 0 ? "1" : "0");
		o.addProperty("jiFenStatus", jiFen.signum() > 0 ? "3" : "0");// 3：显示积分抵扣开关
		o.addProperty("jiFenDes", "可用" + points(jiFen, cms) + "积分抵扣" + fmt(jiFen) + "元");
		o.addProperty("orderUseJiFen", String.valueOf(points(jiFen, cms)));
		o.addProperty("jiFenPrice", fmt(jiFen));
		o.addProperty("jiFenLaterTolPrice", fmt(price.subtract(jiFen)));
	}

	static int points(BigDecimal money, CmsServer cms) {
		return money.multiply(BigDecimal.valueOf(rate(cms))).intValue();
	}

	static int rate(CmsServer cms) {
		return setting(cms).get("jiFenRate").getAsInt();
	}

	static BigDecimal money(String s) {
		return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
	}

	static String fmt(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static double dbl(String s) {
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	/** 两点间的球面距离（km） */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/**
	 * As in HotelRules, this stub signs with a keyless Base64 SHA-256 digest. Alipay and WeChat
	 * Pay sign with the merchant's RSA private key or API key, so these signs do not verify with
	 * either service.
	 */
	static String sign(String text) {
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
