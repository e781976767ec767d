// Stand-in CMS rules of home services (LIVESERVICE_BASE): services and merchants listed by category / keyword and
// sorted, service detail with specs and comments, comments by kind, collection, merchant detail, addresses
// (list / add / edit / delete), reservation (time slots, submit, free orders confirmed at once), wallet / zero
// payment, online-pay signs and order state (POST urls), my orders by state, operate (confirm done, delete), state history. Data: cms-liveservice.json; the wallet
// and pay switches are the reserve ones of cms-hotel.json.
package cn.cyrenia.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

class LiveServiceRules {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(CmsServer cms) {
		// 服务列表：分类、关键字；排序 1综合 2销量 3评分 4距离 5价格升 6价格降
		cms.rule("getLiveServiceList", req -> {
			String category = CmsServer.str(req, "serviceTogetherId");
			String keyWord = CmsServer.str(req, "keyWord");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : cms.table("liveServices")) {
				JsonObject s = e.getAsJsonObject();
				JsonObject shop = shop(cms, CmsServer.str(s, "shopId"));
				if (!category.isEmpty() && !"null".equals(category) && !category.equals(CmsServer.str(s, "serviceTogetherId"))) {
					continue;
				}
				if (!keyWord.isEmpty() && !CmsServer.str(s, "name").contains(keyWord) && !CmsServer.str(shop, "name").contains(keyWord)) {
					continue;
				}
				rows.add(serviceItem(s, shop, CmsServer.str(req, "location")));
			}
			String type = CmsServer.str(req, "type");
			Comparator<JsonObject> order;
			if ("2".equals(type)) {
				order = Comparator.comparing((JsonObject s) -> num(s, "soldNumber")).reversed();
			} else if ("3".equals(type)) {
				order = Comparator.comparing((JsonObject s) -> num(s, "favorableRate")).reversed();
			} else if ("4".equals(type)) {
				order = Comparator.comparing(s -> num(s, "distance"));
			} else if ("5".equals(type)) {
				order = Comparator.comparing(s -> num(s, "price"));
			} else if ("6".equals(type)) {
				order = Comparator.comparing((JsonObject s) -> num(s, "price")).reversed();
			} else {
				order = Comparator.comparing((JsonObject s) -> num(s, "soldNumber").multiply(num(s, "favorableRate"))).reversed();
			}
			// 服务范围内的排在前面
			rows.sort(Comparator.comparing((JsonObject s) -> CmsServer.str(s, "isBeyond")).reversed().thenComparing(order));
			JsonObject o = listAnswer(cms, rows);
			o.add("liveServiceList", CmsServer.page(rows, req));
			return o;
		});
		// 商家列表：关键字；排序 1综合 2销量 3评分 4距离
		cms.rule("getLiveServiceShopList", req -> {
			String category = CmsServer.str(req, "serviceTogetherId");
			String keyWord = CmsServer.str(req, "keyWord");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : cms.table("liveServiceShops")) {
				JsonObject shop = e.getAsJsonObject();
				if (!keyWord.isEmpty() && !CmsServer.str(shop, "name").contains(keyWord)) {
					continue;
				}
				int sold = 0;
				boolean inCategory = category.isEmpty() || "null".equals(category);
				for (JsonObject s : cms.where("liveServices", "shopId", CmsServer.str(shop, "shopId"))) {
					sold += CmsServer.num(s, "soldNumber", 0);
					inCategory |= category.equals(CmsServer.str(s, "serviceTogetherId"));
				}
				if (!inCategory) {
					continue;
				}
				JsonObject o = new JsonObject();
				for (String k : new String[] {"shopId", "name", "shopType", "isCompany", "commScore", "picUrl"}) {
					o.add(k, shop.get(k));
				}
				o.addProperty("sellCount", String.valueOf(sold));
				putDistance(o, shop, CmsServer.str(req, "location"));
				rows.add(o);
			}
			String type = CmsServer.str(req, "type");
			Comparator<JsonObject> order;
			if ("2".equals(type)) {
				order = Comparator.comparing((JsonObject s) -> num(s, "sellCount")).reversed();
			} else if ("3".equals(type)) {
				order = Comparator.comparing((JsonObject s) -> num(s, "commScore")).reversed();
			} else if ("4".equals(type)) {
				order = Comparator.comparing(s -> num(s, "distance"));
			} else {
				order = Comparator.comparing((JsonObject s) -> num(s, "sellCount").multiply(num(s, "commScore"))).reversed();
			}
			rows.sort(Comparator.comparing((JsonObject s) -> CmsServer.str(s, "isBeyond")).reversed().thenComparing(order));
			JsonObject o = listAnswer(cms, rows);
			o.add("serviceShopList", CmsServer.page(rows, req));
			return o;
		});
		// 服务详情：规格、价格区间、店铺、最新评论、是否收藏
		cms.rule("liveServiceDetail", req -> {
			JsonObject s = service(cms, CmsServer.str(req, "serviceId"));
			if (s == null) {
				return CmsServer.ret(0, "服务不存在");
			}
			JsonObject shop = shop(cms, CmsServer.str(s, "shopId"));
			JsonObject o = s.deepCopy();
			o.remove("timeSlots");
			o.addProperty("retFlag", 1);
			o.addProperty("priceRange", priceRange(s, "Price"));
			o.addProperty("plusPriceRange", priceRange(s, "PlusPrice"));
			o.addProperty("price", lowest(s).toPlainString());
			o.addProperty("shopName", CmsServer.str(shop, "name"));
			o.addProperty("shopPicUrl", CmsServer.str(shop, "picUrl"));
			o.addProperty("shopType", CmsServer.str(shop, "shopType"));
			o.add("commScore", shop.get("commScore"));
			for (String k : new String[] {"serviceJIDUserName", "serviceUserNickName", "serviceHeadFace"}) {
				o.addProperty(k, CmsServer.str(shop, k));
			}
			List<JsonObject> comments = comments(cms, CmsServer.str(s, "serviceId"));
			JsonArray latest = new JsonArray();
			for (JsonObject c : comments) {
				latest.add(c.deepCopy());
			}
			o.add("serviceCommentList", latest);
			o.addProperty("commCount", comments.size());
			o.addProperty("isCollection", collected(cms, CmsServer.str(req, "memberId"), "1", CmsServer.str(s, "serviceId")) ? "1" : "0");
			return o;
		});
		// 收藏：type 1服务 2商家；operateType 1收藏 0取消
		cms.rule("liveServiceCollection", req -> {
			String member = CmsServer.str(req, "memberId");
			String type = CmsServer.str(req, "type");
			String id = "2".equals(type) ? CmsServer.str(req, "shopId") : CmsServer.str(req, "serviceId");
			if (member.isEmpty() || ("2".equals(type) ? shop(cms, id) : service(cms, id)) == null) {
				return CmsServer.ret(0, "操作失败");
			}
			boolean has = collected(cms, member, type, id);
			if ("1".equals(CmsServer.str(req, "operateType"))) {
				if (has) {
					return CmsServer.ret(0, "已收藏");
				}
				JsonObject c = new JsonObject();
				c.addProperty("memberId", member);
				c.addProperty("type", type);
				c.addProperty("id", id);
				cms.table("liveServiceCollections").add(c);
			} else {
				if (!has) {
					return CmsServer.ret(0, "未收藏");
				}
				for (Iterator<JsonElement> it = cms.table("liveServiceCollections").iterator(); it.hasNext(); ) {
					JsonObject c = it.next().getAsJsonObject();
					if (member.equals(CmsServer.str(c, "memberId")) && type.equals(CmsServer.str(c, "type")) && id.equals(CmsServer.str(c, "id"))) {
						it.remove();
					}
				}
			}
			return CmsServer.ret(1, "");
		});
		// 商家详情
		cms.rule("getLiveServiceShopDetail", req -> {
			JsonObject shop = shop(cms, CmsServer.str(req, "shopId"));
			if (shop == null) {
				return CmsServer.ret(0, "商家不存在");
			}
			JsonObject o = shop.deepCopy();
			int sold = 0;
			for (JsonObject s : cms.where("liveServices", "shopId", CmsServer.str(shop, "shopId"))) {
				sold += CmsServer.num(s, "soldNumber", 0);
			}
			o.addProperty("sellCount", String.valueOf(sold));
			o.addProperty("isCollect", collected(cms, CmsServer.str(req, "memberId"), "2", CmsServer.str(shop, "shopId")) ? "1" : "0");
			o.addProperty("retFlag", 1);
			return o;
		});
		// 点评：按服务或按订单；type 0全部 1推荐(>=4分) 2一般(3-4分) 3不满意(<3分) 4有图
		cms.rule("getServiceShopCommList", req -> {
			List<JsonObject> all;
			if (!CmsServer.str(req, "orderId").isEmpty()) {
				if (myOrder(cms, req) == null) {
					return CmsServer.ret(0, "订单不存在");
				}
				all = new ArrayList<>();
				for (JsonObject c : cms.where("liveServiceComments", "orderId", CmsServer.str(req, "orderId"))) {
					if (CmsServer.str(c, "memberId").equals(CmsServer.str(req, "memberId"))) {
						all.add(c);
					}
				}
			} else {
				all = comments(cms, CmsServer.str(req, "serviceId"));
			}
			String type = CmsServer.str(req, "type");
			int recommended = 0, normal = 0, unsatisfied = 0, pics = 0;
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : all) {
				String kind = kind(c);
				boolean pic = c.getAsJsonArray("picList").size() > 0;
				recommended += "1".equals(kind) ? 1 : 0;
				normal += "2".equals(kind) ? 1 : 0;
				unsatisfied += "3".equals(kind) ? 1 : 0;
				pics += pic ? 1 : 0;
				if (type.isEmpty() || "0".equals(type) || type.equals(kind) || ("4".equals(type) && pic)) {
					rows.add(c);
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(rows.size()));
			o.addProperty("recommendedCount", String.valueOf(recommended));
			o.addProperty("normalCount", String.valueOf(normal));
			o.addProperty("unsatisfyCount", String.valueOf(unsatisfied));
			o.addProperty("picCount", String.valueOf(pics));
			o.add("serviceShopList", CmsServer.page(rows, req));
			return o;
		});
		// 我的服务地址
		cms.rule("getMyServiceAddressList", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject a : cms.where("liveServiceAddresses", "memberId", CmsServer.str(req, "memberId"))) {
				JsonObject o = a.deepCopy();
				o.addProperty("addressName", CmsServer.str(a, "baiduAddress") + " " + CmsServer.str(a, "detailAddress"));
				list.add(o);
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(list.size()));
			o.add("addressList", list);
			return o;
		});
		// 新增（无addressId）或修改地址
		cms.rule("addServiceAddress", req -> {
			String member = CmsServer.str(req, "memberId");
			for (String k : new String[] {"contactPerson", "contactPhone", "baiduAddress", "detailAddress", "sex"}) {
				if (CmsServer.str(req, k).isEmpty()) {
					return CmsServer.ret(0, "地址信息不完整");
				}
			}
			JsonObject a;
			String addressId = CmsServer.str(req, "addressId");
			if (addressId.isEmpty()) {
				a = new JsonObject();
				a.addProperty("addressId", newId(cms, "liveServiceAddresses", "addressId", "la"));
				a.addProperty("memberId", member);
				cms.table("liveServiceAddresses").add(a);
			} else {
				a = address(cms, member, addressId);
				if (a == null) {
					return CmsServer.ret(0, "地址不存在");
				}
			}
			for (String k : new String[] {"contactPerson", "sex", "contactPhone", "baiduAddress", "detailAddress", "location"}) {
				a.addProperty(k, CmsServer.str(req, k));
			}
			return CmsServer.ret(1, "");
		});
		cms.rule("deleteServiceAddress", req -> {
			JsonObject a = address(cms, CmsServer.str(req, "memberId"), CmsServer.str(req, "addressId"));
			if (a == null) {
				return CmsServer.ret(0, "地址不存在");
			}
			cms.table("liveServiceAddresses").remove(a);
			return CmsServer.ret(1, "");
		});
		// 确认预约页：规格单价与Plus价、会员是否Plus与有无积分（会员是商城的）、可预约的日期与时段（余量 = 时段容量 - 已预约份数）
		cms.rule("getSubmitOrderDetail", req -> {
			JsonObject s = service(cms, CmsServer.str(req, "serviceId"));
			if (s == null) {
				return CmsServer.ret(0, "服务不存在");
			}
			JsonObject o = CmsServer.ret(1, "");
			for (String k : new String[] {"name", "picUrl", "limitCount", "notice", "maxReserveDay", "isPlus", "timeInterval", "priceTagUrl"}) {
				o.addProperty(k, CmsServer.str(s, k));
			}
			String memberId = CmsServer.str(req, "memberId");
			JsonObject member = SearchRules.member(cms, memberId);
			BigDecimal price = unitPrice(s, CmsServer.str(req, "standardId"), CmsServer.str(req, "serviceManner"), "Price");
			o.addProperty("price", price.toPlainString());
			BigDecimal plusPrice = unitPrice(s, CmsServer.str(req, "standardId"), CmsServer.str(req, "serviceManner"), "PlusPrice");
			o.addProperty("plusPrice", plusPrice.signum() > 0 ? plusPrice.toPlainString() : "");
			o.addProperty("memberIsPlus", SearchRules.plus(cms, memberId) ? "1" : "0");
			// 积分按一份的会员价抵扣（会员是商城的，积分比例同信息发布）
			BigDecimal unit = SearchRules.plus(cms, memberId) && plusPrice.signum() > 0 ? plusPrice : price;
			InfoRules.addJiFen(o, cms, unit, member == null ? BigDecimal.ZERO : InfoRules.jiFenPrice(cms, member, unit));
			JsonArray days = new JsonArray();
			LocalDate today = LocalDate.now();
			for (int i = 0; i < CmsServer.num(s, "maxReserveDay", 1); i++) {
				LocalDate d = today.plusDays(i);
				JsonObject day = new JsonObject();
				day.addProperty("date", d.toString());
				day.addProperty("weekDay", HotelRules.WEEK[d.getDayOfWeek().getValue() - 1]);
				JsonArray times = new JsonArray();
				for (JsonElement te : s.getAsJsonArray("timeSlots")) {
					JsonObject slot = te.getAsJsonObject();
					int left = left(cms, s, d.toString(), CmsServer.str(slot, "startTime"));
					JsonObject t = slot.deepCopy();
					t.addProperty("serviceSum", String.valueOf(left));
					t.addProperty("status", left > 0 ? "1" : "0");
					times.add(t);
				}
				day.add("detailTimes", times);
				days.add(day);
			}
			o.add("serviceTimes", days);
			return o;
		});
		// 提交预约订单：检查地址、电话、时段余量，按规格价计算金额，订单待付款（免费服务金额为0）
		cms.rule("submitServiceOrder2", req -> {
			JsonObject s = service(cms, CmsServer.str(req, "serviceId"));
			if (s == null) {
				return CmsServer.ret(0, "服务不存在");
			}
			String manner = CmsServer.str(req, "serviceManner");
			if ("1".equals(manner) && CmsServer.str(req, "serviceAddress").isEmpty()) {
				return CmsServer.ret(0, "请选择服务地址");
			}
			if (CmsServer.str(req, "contactPhone").isEmpty()) {
				return CmsServer.ret(0, "请填写联系电话");
			}
			String[] start = CmsServer.str(req, "startTime").split(" ");
			int num = CmsServer.num(req, "reserveNum", 1);
			if (start.length != 2 || left(cms, s, start[0], start[1]) < num) {
				return CmsServer.ret(0, "该时段预约已满");
			}
			String standardId = CmsServer.str(req, "standardId");
			// Plus会员按Plus价；使用积分时抵扣不超过会员积分可抵的金额
			String memberId = CmsServer.str(req, "memberId");
			String suffix = SearchRules.plus(cms, memberId) && unitPrice(s, standardId, manner, "PlusPrice").signum() > 0 ? "PlusPrice" : "Price";
			BigDecimal price = "2".equals(CmsServer.str(s, "isFree")) ? BigDecimal.ZERO
					: unitPrice(s, standardId, manner, suffix).multiply(BigDecimal.valueOf(num));
			JsonObject member = SearchRules.member(cms, memberId);
			BigDecimal jiFen = "1".equals(CmsServer.str(req, "isShowJiFen")) ? HotelRules.money(CmsServer.str(req, "jiFenPrice")) : BigDecimal.ZERO;
			if (jiFen.signum() > 0 && (member == null || jiFen.compareTo(InfoRules.jiFenPrice(cms, member, price)) > 0)) {
				return CmsServer.ret(0, "积分不足");
			}
			String now = LocalDateTime.now().format(TIME);
			JsonObject order = new JsonObject();
			String orderId = newId(cms, "liveServiceOrders", "orderId", "lo");
			order.addProperty("orderId", orderId);
			order.addProperty("memberId", memberId);
			order.addProperty("serveId", CmsServer.str(s, "serviceId"));
			order.addProperty("shopId", CmsServer.str(s, "shopId"));
			order.addProperty("standardId", standardId);
			order.addProperty("regular", regularName(s, standardId));
			order.addProperty("reserverNum", String.valueOf(num));
			order.addProperty("serviceManner", manner);
			order.addProperty("serviceTime", start[0] + " " + start[1].substring(0, 5));
			order.addProperty("slotStart", start[1]);
			order.addProperty("address", CmsServer.str(req, "serviceAddress"));
			order.addProperty("location", CmsServer.str(req, "serviceLocation"));
			order.addProperty("contactPerson", CmsServer.str(req, "contactPerson"));
			order.addProperty("contactPhone", CmsServer.str(req, "contactPhone"));
			order.addProperty("remark", CmsServer.str(req, "remark"));
			order.addProperty("totalPrice", price.subtract(jiFen).setScale(2).toPlainString());
			order.addProperty("originalPrice", price.setScale(2).toPlainString());
			order.addProperty("jiFenPrice", InfoRules.fmt(jiFen));
			order.addProperty("usePoint", InfoRules.points(jiFen, cms));
			order.addProperty("status", "-1");
			order.addProperty("refundStatus", "");
			order.addProperty("onlinePayType", "0");
			order.addProperty("isEvaluate", "0");
			order.addProperty("createTime", now);
			order.addProperty("orderNum", "S" + now.replaceAll("\\D", "") + orderId.substring(2));
			order.addProperty("cancelReason", "");
			order.addProperty("rejectReason", "");
			order.add("states", new JsonArray());
			addState(order, "提交订单", "订单已提交，等待付款");
			cms.table("liveServiceOrders").add(order);
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("orderId", orderId);
			return o;
		});
		// 免费服务：下单后直接确认，等待商家处理
		cms.rule("freeReserveOrder", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null || !"-1".equals(CmsServer.str(order, "status"))
					|| !"2".equals(CmsServer.str(service(cms, CmsServer.str(order, "serveId")), "isFree"))) {
				return CmsServer.ret(0, "下单失败");
			}
			order.addProperty("status", "0");
			order.addProperty("onlinePayType", "3");
			addState(order, "预约成功", "免费预约已提交，等待商家确认");
			return CmsServer.ret(1, "");
		});
		cms.rule("getServiceOrderPayDetail", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("shopId", CmsServer.str(order, "shopId"));
			o.addProperty("shopName", CmsServer.str(shop(cms, CmsServer.str(order, "shopId")), "name"));
			o.addProperty("orderPrice", CmsServer.str(order, "totalPrice"));
			o.addProperty("restTime", restTime(order));
			o.addProperty("isShowJiFen", "0");
			for (String k : new String[] {"haveWeixin", "haveZhifubao", "haveWalletPay"}) {
				o.addProperty(k, CmsServer.str(cms.store.getAsJsonObject("reservePaySetting"), k));
			}
			o.addProperty("walletPrice", HotelRules.wallet(cms, CmsServer.str(req, "memberId")).toPlainString());
			return o;
		});
		// 钱包支付
		cms.rule("reservePay_wallet", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null || !"-1".equals(CmsServer.str(order, "status"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			String member = CmsServer.str(req, "memberId");
			BigDecimal price = HotelRules.money(CmsServer.str(order, "totalPrice"));
			BigDecimal balance = HotelRules.wallet(cms, member);
			if (balance.compareTo(price) < 0) {
				return CmsServer.ret(0, "余额不足");
			}
			HotelRules.setWallet(cms, member, balance.subtract(price));
			paid(cms, order);
			addState(order, "支付成功", "订单已支付，等待商家确认");
			return CmsServer.ret(1, "支付成功");
		});
		// 0元订单
		cms.rule("reservePay_jiFen", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null || !"-1".equals(CmsServer.str(order, "status"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			if (HotelRules.money(CmsServer.str(order, "totalPrice")).signum() > 0) {
				return CmsServer.ret(0, "订单需要支付");
			}
			paid(cms, order);
			addState(order, "支付成功", "订单已提交，等待商家确认");
			return CmsServer.ret(1, "");
		});
		// 在线支付的签名与支付后的订单状态（同酒店）
		cms.rule("/pay/liveService/alipaySign", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null || !"-1".equals(CmsServer.str(order, "status"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			return HotelRules.alipaySign(cms, CmsServer.str(order, "orderNum"), CmsServer.str(service(cms, CmsServer.str(order, "serveId")), "name"),
					CmsServer.str(order, "totalPrice"));
		});
		cms.rule("/pay/liveService/weixinSign", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null || !"-1".equals(CmsServer.str(order, "status"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			return HotelRules.weixinSign(cms, CmsServer.str(order, "orderNum"));
		});
		cms.rule("/pay/liveService/orderState", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			return "-1".equals(CmsServer.str(order, "status")) ? CmsServer.ret(0, "订单未支付") : CmsServer.ret(1, "支付成功");
		});
		// 我的订单：type 0全部 1未付款 2未服务 3未评论 4已完成 5退款 6待确认 7服务中
		cms.rule("getServiceOrderList", req -> {
			String type = CmsServer.str(req, "type");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject order : cms.where("liveServiceOrders", "memberId", CmsServer.str(req, "memberId"))) {
				String status = CmsServer.str(order, "status");
				boolean match;
				switch (type) {
					case "1": match = "-1".equals(status); break;
					case "2": match = "0".equals(status) || "1".equals(status); break;
					case "3": match = "3".equals(status) && !"1".equals(CmsServer.str(order, "isEvaluate")); break;
					case "4": match = "3".equals(status); break;
					case "5": match = !CmsServer.str(order, "refundStatus").isEmpty(); break;
					case "6": match = "0".equals(status); break;
					case "7": match = "2".equals(status); break;
					default: match = true; break;
				}
				if (match) {
					rows.add(orderView(cms, order));
				}
			}
			rows.sort(Comparator.comparing((JsonObject o) -> CmsServer.str(o, "createTime")).reversed());
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(rows.size()));
			o.add("serviceOrderList", CmsServer.page(rows, req));
			return o;
		});
		cms.rule("getServiceOrderDetail", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			JsonObject o = orderView(cms, order);
			o.addProperty("retFlag", 1);
			o.addProperty("serveName", CmsServer.str(o, "serviceName"));
			o.addProperty("serveId", CmsServer.str(order, "serveId"));
			o.addProperty("restTime", restTime(order));
			JsonObject shop = shop(cms, CmsServer.str(order, "shopId"));
			for (String k : new String[] {"serviceJIDUserName", "serviceUserNickName", "serviceHeadFace"}) {
				o.addProperty(k, CmsServer.str(shop, k));
			}
			return o;
		});
		// 订单操作：type 1确认完成（服务中的订单） 2删除（已完成、已取消的订单）
		cms.rule("operationLiveServiceOrder", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			String status = CmsServer.str(order, "status");
			if ("1".equals(CmsServer.str(req, "type"))) {
				if (!"2".equals(status)) {
					return CmsServer.ret(0, "订单不在服务中，不能确认完成");
				}
				order.addProperty("status", "3");
				addState(order, "服务完成", "您已确认服务完成");
			} else if ("2".equals(CmsServer.str(req, "type"))) {
				if (!"3".equals(status) && !"4".equals(status)) {
					return CmsServer.ret(0, "该订单不能删除");
				}
				cms.table("liveServiceOrders").remove(order);
			} else {
				return CmsServer.ret(0, "未知操作");
			}
			return CmsServer.ret(1, "");
		});
		// 状态跟踪：订单信息及状态记录（最新在前）
		cms.rule("traceOrderState", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			JsonObject o = orderView(cms, order);
			o.addProperty("retFlag", 1);
			o.addProperty("isFree", "3".equals(CmsServer.str(order, "onlinePayType")) ? "1" : "0");
			JsonArray states = new JsonArray();
			JsonArray history = order.getAsJsonArray("states");
			for (int i = history.size() - 1; i >= 0; i--) {
				states.add(history.get(i).deepCopy());
			}
			o.remove("states");
			o.add("statusList", states);
			o.addProperty("count", String.valueOf(states.size()));
			return o;
		});
	}

	static JsonObject service(CmsServer cms, String id) {
		List<JsonObject> rows = cms.where("liveServices", "serviceId", id);
		return rows.isEmpty() ? null : rows.get(0);
	}

	static JsonObject shop(CmsServer cms, String id) {
		List<JsonObject> rows = cms.where("liveServiceShops", "shopId", id);
		return rows.isEmpty() ? null : rows.get(0);
	}

	static BigDecimal num(JsonObject o, String key) {
		return HotelRules.money(CmsServer.str(o, key));
	}

	/** 距离及是否超出商家的服务范围（isBeyond 0超出 1在范围内） */
	static void putDistance(JsonObject item, JsonObject shop, String location) {
		if (location.split(",").length == 2) {
			String km = HotelRules.distanceKm(location, CmsServer.str(shop, "location"));
			item.addProperty("distance", km);
			item.addProperty("isBeyond", num(shop, "serviceRange").compareTo(new BigDecimal(km)) < 0 ? "0" : "1");
		} else {
			item.addProperty("distance", "");
			item.addProperty("isBeyond", "1");
		}
	}

	static JsonObject serviceItem(JsonObject s, JsonObject shop, String location) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"serviceId", "name", "picUrl", "favorableRate", "soldNumber", "isVisit", "isFree", "isPlus", "priceTagUrl",
				"isShowComment", "isShowSale"}) {
			o.addProperty(k, CmsServer.str(s, k));
		}
		o.addProperty("shopName", CmsServer.str(shop, "name"));
		o.addProperty("priceRange", priceRange(s, "Price"));
		o.addProperty("plusPrice", priceRange(s, "PlusPrice"));
		o.addProperty("price", lowest(s).toPlainString());
		putDistance(o, shop, location);
		return o;
	}

	static JsonObject listAnswer(CmsServer cms, List<JsonObject> rows) {
		JsonObject o = CmsServer.ret(1, "");
		o.addProperty("count", String.valueOf(rows.size()));
		JsonObject setting = cms.store.getAsJsonObject("liveServiceSetting");
		o.addProperty("isShowOutRange", CmsServer.str(setting, "isShowOutRange"));
		o.addProperty("isShowSale", CmsServer.str(setting, "isShowSale"));
		return o;
	}

	/** 规格（或默认）价格中到店、上门的非零价格 */
	static List<BigDecimal> prices(JsonObject s, String suffix) {
		List<BigDecimal> out = new ArrayList<>();
		JsonArray regulars = s.getAsJsonArray("regularList");
		if (regulars.size() > 0) {
			for (JsonElement e : regulars) {
				out.add(num(e.getAsJsonObject(), "shop" + suffix));
				out.add(num(e.getAsJsonObject(), "home" + suffix));
			}
		} else {
			out.add(num(s, "defaultShop" + suffix));
			out.add(num(s, "defaultHome" + suffix));
		}
		out.removeIf(p -> p.signum() == 0);
		out.sort(null);
		return out;
	}

	static BigDecimal lowest(JsonObject s) {
		List<BigDecimal> p = prices(s, "Price");
		return p.isEmpty() ? BigDecimal.ZERO : p.get(0);
	}

	static String priceRange(JsonObject s, String suffix) {
		List<BigDecimal> p = prices(s, suffix);
		if (p.isEmpty()) {
			return "0";
		}
		BigDecimal low = p.get(0), high = p.get(p.size() - 1);
		return low.equals(high) ? low.toPlainString() : low.toPlainString() + "-" + high.toPlainString();
	}

	/** 订单已付：待商家确认，扣去抵扣用的积分 */
	static void paid(CmsServer cms, JsonObject order) {
		order.addProperty("status", "0");
		JsonObject member = SearchRules.member(cms, CmsServer.str(order, "memberId"));
		if (member != null) {
			member.addProperty("point", String.valueOf(CmsServer.num(member, "point", 0) - CmsServer.num(order, "usePoint", 0)));
		}
	}

	/** 所选规格（到店/上门）的单价（suffix Price）或Plus价（PlusPrice）；未选规格用默认价 */
	static BigDecimal unitPrice(JsonObject s, String standardId, String manner, String suffix) {
		for (JsonElement e : s.getAsJsonArray("regularList")) {
			JsonObject r = e.getAsJsonObject();
			if (standardId.equals(CmsServer.str(r, "shopRegularId"))) {
				return num(r, "shop" + suffix);
			}
			if (standardId.equals(CmsServer.str(r, "homeRegularId"))) {
				return num(r, "home" + suffix);
			}
		}
		return num(s, ("1".equals(manner) ? "defaultHome" : "defaultShop") + suffix);
	}

	static String regularName(JsonObject s, String standardId) {
		for (JsonElement e : s.getAsJsonArray("regularList")) {
			JsonObject r = e.getAsJsonObject();
			if (standardId.equals(CmsServer.str(r, "shopRegularId")) || standardId.equals(CmsServer.str(r, "homeRegularId"))) {
				return CmsServer.str(r, "regularContent");
			}
		}
		return "";
	}

	/** 某日某时段还可预约的份数 */
	static int left(CmsServer cms, JsonObject s, String date, String startTime) {
		int capacity = -1;
		for (JsonElement te : s.getAsJsonArray("timeSlots")) {
			if (startTime.equals(CmsServer.str(te.getAsJsonObject(), "startTime"))) {
				capacity = CmsServer.num(te.getAsJsonObject(), "serviceSum", 0);
			}
		}
		if (capacity < 0) {
			return 0;
		}
		for (JsonObject order : cms.where("liveServiceOrders", "serveId", CmsServer.str(s, "serviceId"))) {
			if (!"4".equals(CmsServer.str(order, "status")) && CmsServer.str(order, "serviceTime").startsWith(date)
					&& startTime.equals(CmsServer.str(order, "slotStart"))) {
				capacity -= CmsServer.num(order, "reserverNum", 1);
			}
		}
		return Math.max(capacity, 0);
	}

	/** 服务的点评，最新在前 */
	static List<JsonObject> comments(CmsServer cms, String serviceId) {
		List<JsonObject> rows = cms.where("liveServiceComments", "serviceId", serviceId);
		rows.sort(Comparator.comparing((JsonObject c) -> CmsServer.str(c, "commTime")).reversed());
		return rows;
	}

	/** 点评类别：1推荐 2一般 3不满意 */
	static String kind(JsonObject c) {
		BigDecimal score = num(c, "totalScore");
		return score.compareTo(BigDecimal.valueOf(4)) >= 0 ? "1" : score.compareTo(BigDecimal.valueOf(3)) >= 0 ? "2" : "3";
	}

	static boolean collected(CmsServer cms, String member, String type, String id) {
		for (JsonObject c : cms.where("liveServiceCollections", "memberId", member)) {
			if (type.equals(CmsServer.str(c, "type")) && id.equals(CmsServer.str(c, "id"))) {
				return true;
			}
		}
		return false;
	}

	static JsonObject address(CmsServer cms, String member, String addressId) {
		for (JsonObject a : cms.where("liveServiceAddresses", "addressId", addressId)) {
			if (member.equals(CmsServer.str(a, "memberId"))) {
				return a;
			}
		}
		return null;
	}

	static String newId(CmsServer cms, String table, String key, String prefix) {
		for (int n = cms.table(table).size() + 1; ; n++) {
			if (cms.where(table, key, prefix + n).isEmpty()) {
				return prefix + n;
			}
		}
	}

	static JsonObject myOrder(CmsServer cms, JsonObject req) {
		for (JsonObject order : cms.where("liveServiceOrders", "orderId", CmsServer.str(req, "orderId"))) {
			if (CmsServer.str(order, "memberId").equals(CmsServer.str(req, "memberId"))) {
				return order;
			}
		}
		return null;
	}

	static void addState(JsonObject order, String name, String des) {
		JsonObject st = new JsonObject();
		st.addProperty("statusName", name);
		st.addProperty("statusDes", des);
		st.addProperty("createTime", LocalDateTime.now().format(TIME));
		order.getAsJsonArray("states").add(st);
	}

	/** 支付截止时间：下单后30分钟 */
	static String restTime(JsonObject order) {
		return LocalDateTime.parse(CmsServer.str(order, "createTime"), TIME).plusMinutes(30).format(TIME);
	}

	/** 订单连同服务、店铺信息 */
	static JsonObject orderView(CmsServer cms, JsonObject order) {
		JsonObject o = order.deepCopy();
		JsonObject s = service(cms, CmsServer.str(order, "serveId"));
		o.addProperty("serviceId", CmsServer.str(order, "serveId"));
		o.addProperty("serviceName", CmsServer.str(s, "name"));
		o.addProperty("servicePicUrl", CmsServer.str(s, "picUrl"));
		o.addProperty("isShowComment", CmsServer.str(s, "isShowComment"));
		o.addProperty("isPlus", "0");
		o.addProperty("shopName", CmsServer.str(shop(cms, CmsServer.str(order, "shopId")), "name"));
		return o;
	}
}
