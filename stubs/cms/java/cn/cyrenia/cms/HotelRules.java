// Stand-in CMS rules of hotel reservation (RESERVE_HOTEL_BASE): hotel home, filtered list, hotel detail with room
// prices for the chosen dates, collection, browse count, my orders by type, order detail, wallet / zero payment,
// online-pay signs and the paid state (POST urls RESERVE_HOTEL_SIGN*),
// cancel with a reason, delete. Data: cms-hotel.json (hotels with rooms and price plans, banners, orders, wallets).
package cn.cyrenia.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Registers hotel-reservation request handlers on a CmsServer, each turning a request object into
 * a JSON reply built with CmsServer.ret while reading or changing the server's shared tables
 * (hotels, banners, collections, browses, orders, wallets, pay settings). Prices come from each
 * room's plans: a list entry shows the lowest weekdayPrice over all plans, while the detail view
 * averages the per-night price over the nights in timeRange, charging weekendPrice for Friday and
 * Saturday nights, so "2024-5-3/2024-5-5" with weekday 200 and weekend 300 averages (300+300)/2 =
 * 300.00. Handlers that act on a single order find it through myOrder, so an orderId belonging to
 * another memberId is answered as not found. Order state is a string code: wallet or zero-amount
 * payment moves -1 to 0, cancelling from 0 or 1 sets 4 and marks a refund unless payType is 3, and
 * only states 3 and 4 can be deleted. The pay signs are a Base64 SHA-256 digest of the assembled
 * string.
 */
class HotelRules {

	static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
	static final String[] REASONS = {"", "无法按时到达", "临时有事取消行程", "已定其他酒店", "其他"};

	static void register(CmsServer cms) {
		// 首页：广告 + 推荐酒店（分页）
		cms.rule("getReserveHotelBase", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject h : cms.where("hotels", "appId", CmsServer.str(req, "appId"))) {
				if ("1".equals(CmsServer.str(h, "recommend"))) {
					rows.add(listItem(h, ""));
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("recommendHotelCount", String.valueOf(rows.size()));
			o.add("bannerList", cms.table("hotelBanners").deepCopy());
			o.add("recommendHotelList", CmsServer.page(rows, req));
			return o;
		});
		// 条件筛选：城市、星级、价格区间、关键字；排序 0推荐 1价格升 2价格降 3评分 4距离
		cms.rule("getFliterHotelList", req -> {
			String city = CmsServer.str(req, "cityCode");
			String levels = CmsServer.str(req, "startLevel");
			String keyWord = CmsServer.str(req, "keyWord");
			BigDecimal low = money(CmsServer.str(req, "lowPrice"));
			String high = CmsServer.str(req, "highPrice");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject h : cms.where("hotels", "appId", CmsServer.str(req, "appId"))) {
				BigDecimal price = lowestPrice(h);
				if (!city.isEmpty() && !city.equals(CmsServer.str(h, "cityCode"))) {
					continue;
				}
				if (!levels.isEmpty() && !"0".equals(levels) && !("," + levels + ",").contains("," + CmsServer.str(h, "startLevel") + ",")) {
					continue;
				}
				if (price.compareTo(low) < 0 || (!high.isEmpty() && price.compareTo(money(high)) > 0)) {
					continue;
				}
				if (!keyWord.isEmpty() && !CmsServer.str(h, "name").contains(keyWord) && !CmsServer.str(h, "address").contains(keyWord)) {
					continue;
				}
				rows.add(listItem(h, CmsServer.str(req, "myLocation")));
			}
			String sort = CmsServer.str(req, "sort");
			if ("1".equals(sort)) {
				rows.sort(Comparator.comparing(h -> money(CmsServer.str(h, "price"))));
			} else if ("2".equals(sort)) {
				rows.sort(Comparator.comparing((JsonObject h) -> money(CmsServer.str(h, "price"))).reversed());
			} else if ("3".equals(sort)) {
				rows.sort(Comparator.comparing((JsonObject h) -> money(CmsServer.str(h, "totalScore"))).reversed());
			} else if ("4".equals(sort)) {
				rows.sort(Comparator.comparing(h -> money(CmsServer.str(h, "distance").isEmpty() ? "99999" : CmsServer.str(h, "distance"))));
			} else {
				rows.sort(Comparator.comparing(h -> "1".equals(CmsServer.str(hotel(cms, CmsServer.str(h, "shopId")), "recommend")) ? 0 : 1));
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(rows.size()));
			o.add("filterHotelList", CmsServer.page(rows, req));
			return o;
		});
		// 酒店详情：房型及所选日期的每晚均价、是否收藏。客户端的方法名是 "getHotelDetail "（带一个空格），
		// 信封里写成 <ns:getHotelDetail >，标签名即 getHotelDetail
		cms.rule("getHotelDetail", req -> {
			JsonObject h = hotel(cms, CmsServer.str(req, "shopId"));
			if (h == null) {
				return CmsServer.ret(0, "酒店不存在");
			}
			List<LocalDate> nights = nights(CmsServer.str(req, "timeRange"));
			JsonObject o = h.deepCopy();
			o.remove("rooms");
			o.addProperty("retFlag", 1);
			o.addProperty("isCollect", collected(cms, CmsServer.str(req, "memberId"), CmsServer.str(h, "shopId")) ? "1" : "0");
			JsonArray rooms = new JsonArray();
			for (JsonElement re : h.getAsJsonArray("rooms")) {
				JsonObject room = re.getAsJsonObject().deepCopy();
				JsonArray plans = new JsonArray();
				BigDecimal lowest = null;
				for (JsonElement pe : room.getAsJsonArray("plans")) {
					JsonObject plan = pe.getAsJsonObject();
					BigDecimal total = BigDecimal.ZERO;
					for (LocalDate d : nights) {
						total = total.add(nightPrice(plan, d));
					}
					BigDecimal avg = total.divide(BigDecimal.valueOf(nights.size()), 2, RoundingMode.HALF_UP);
					JsonObject p = plan.deepCopy();
					p.remove("weekdayPrice");
					p.remove("weekendPrice");
					p.addProperty("price", avg.toPlainString());
					plans.add(p);
					lowest = lowest == null || avg.compareTo(lowest) < 0 ? avg : lowest;
				}
				room.remove("plans");
				room.add("roomPriceList", plans);
				room.addProperty("lowPrice", lowest == null ? "" : lowest.toPlainString());
				rooms.add(room);
			}
			o.add("bookRoomList", rooms);
			return o;
		});
		// 收藏 / 取消收藏（operateType 1收藏 0取消）
		cms.rule("hotelCollection", req -> {
			String member = CmsServer.str(req, "memberId");
			String shopId = CmsServer.str(req, "shopId");
			if (member.isEmpty() || hotel(cms, shopId) == null) {
				return CmsServer.ret(0, "操作失败");
			}
			boolean has = collected(cms, member, shopId);
			if ("1".equals(CmsServer.str(req, "operateType"))) {
				if (has) {
					return CmsServer.ret(0, "已收藏");
				}
				JsonObject c = new JsonObject();
				c.addProperty("memberId", member);
				c.addProperty("shopId", shopId);
				cms.table("hotelCollections").add(c);
			} else {
				if (!has) {
					return CmsServer.ret(0, "未收藏");
				}
				removeWhere(cms.table("hotelCollections"), member, shopId);
			}
			return CmsServer.ret(1, "");
		});
		// 浏览量
		cms.rule("addVisitorOrBrowse", req -> {
			if (hotel(cms, CmsServer.str(req, "shopId")) == null) {
				return CmsServer.ret(0, "酒店不存在");
			}
			JsonObject b = new JsonObject();
			b.addProperty("shopId", CmsServer.str(req, "shopId"));
			b.addProperty("roomTypeId", CmsServer.str(req, "roomTypeId"));
			cms.table("hotelBrowses").add(b);
			return CmsServer.ret(1, "");
		});
		// 我的订单：type -2全部 -1待付款 0确认中 1待入住 6待评价 7退款
		cms.rule("getMyReserveOrder", req -> {
			String type = CmsServer.str(req, "type");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject order : cms.where("hotelOrders", "memberId", CmsServer.str(req, "memberId"))) {
				String state = CmsServer.str(order, "orderState");
				boolean match;
				if ("6".equals(type)) {
					match = "3".equals(state) && "0".equals(CmsServer.str(order, "isEvaluate"));
				} else if ("7".equals(type)) {
					match = "4".equals(state) && !CmsServer.str(order, "refundState").isEmpty();
				} else if (type.isEmpty() || "-2".equals(type) || "null".equals(type)) {
					match = true;
				} else {
					match = type.equals(state);
				}
				if (match) {
					rows.add(orderView(cms, order));
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(rows.size()));
			o.add("reserveHotelOrderList", CmsServer.page(rows, req));
			return o;
		});
		cms.rule("getHotelOrderDetail", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			JsonObject o = orderView(cms, order);
			o.addProperty("retFlag", 1);
			return o;
		});
		// 支付页的订单信息与可用支付方式、钱包余额
		cms.rule("reserveHotelPayDetail", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			JsonObject o = orderView(cms, order);
			o.addProperty("retFlag", 1);
			for (String k : new String[] {"haveWeixin", "haveZhifubao", "haveWalletPay"}) {
				o.addProperty(k, CmsServer.str(cms.store.getAsJsonObject("reservePaySetting"), k));
			}
			o.addProperty("walletPrice", wallet(cms, CmsServer.str(req, "memberId")).toPlainString());
			o.addProperty("isShowJiFen", money(CmsServer.str(order, "jiFenPrice")).signum() > 0 ? "1" : "0");
			return o;
		});
		// 钱包支付：待付款订单、余额足够时扣款，订单转为等待酒店确认
		cms.rule("hotelPay_wallet", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null || !"-1".equals(CmsServer.str(order, "orderState"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			String member = CmsServer.str(req, "memberId");
			BigDecimal price = money(CmsServer.str(order, "orderPrice"));
			BigDecimal balance = wallet(cms, member);
			if (balance.compareTo(price) < 0) {
				return CmsServer.ret(0, "余额不足");
			}
			setWallet(cms, member, balance.subtract(price));
			order.addProperty("orderState", "0");
			order.addProperty("payType", "5");
			return CmsServer.ret(1, "支付成功");
		});
		// 0元订单（积分抵扣后无需支付）
		cms.rule("hotelPay_jiFen", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null || !"-1".equals(CmsServer.str(order, "orderState"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			if (money(CmsServer.str(order, "orderPrice")).signum() > 0) {
				return CmsServer.ret(0, "订单需要支付");
			}
			order.addProperty("orderState", "0");
			return CmsServer.ret(1, "支付成功");
		});
		// 取消订单：确认中/待入住且可取消；必须有取消原因；已付款的进入退款
		cms.rule("cancelHotelOrder", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			String state = CmsServer.str(order, "orderState");
			if (!("0".equals(state) || "1".equals(state)) || "0".equals(CmsServer.str(order, "canCancelOrder"))) {
				return CmsServer.ret(0, "该订单不可取消");
			}
			int reason = CmsServer.num(req, "cancelReason", 0);
			if (reason < 1 || reason >= REASONS.length) {
				return CmsServer.ret(0, "请选择取消原因");
			}
			order.addProperty("orderState", "4");
			order.addProperty("cancelReason", REASONS[reason]);
			if (!"3".equals(CmsServer.str(order, "payType"))) {
				order.addProperty("refundState", "1");
			}
			return CmsServer.ret(1, "");
		});
		// 在线支付的签名（支付宝、微信）与支付后的订单状态：待付款订单才能签名，付款后（非待付款）为 1
		cms.rule("/pay/hotel/alipaySign", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null || !"-1".equals(CmsServer.str(order, "orderState"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			return alipaySign(cms, CmsServer.str(order, "orderNum"), CmsServer.str(hotel(cms, CmsServer.str(order, "shopId")), "name"),
					CmsServer.str(order, "orderPrice"));
		});
		cms.rule("/pay/hotel/weixinSign", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null || !"-1".equals(CmsServer.str(order, "orderState"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			return weixinSign(cms, CmsServer.str(order, "orderNum"));
		});
		cms.rule("/pay/hotel/orderState", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			return "-1".equals(CmsServer.str(order, "orderState")) ? CmsServer.ret(0, "订单未支付") : CmsServer.ret(1, "支付成功");
		});
		// 删除订单：仅已完成、已取消的订单
		cms.rule("deleteHotelOrder", req -> {
			JsonObject order = myOrder(cms, req);
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			String state = CmsServer.str(order, "orderState");
			if (!"3".equals(state) && !"4".equals(state)) {
				return CmsServer.ret(0, "该订单不能删除");
			}
			cms.table("hotelOrders").remove(order);
			return CmsServer.ret(1, "");
		});
	}

	static JsonObject hotel(CmsServer cms, String shopId) {
		List<JsonObject> rows = cms.where("hotels", "shopId", shopId);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** 列表项：最低价（各价格方案平日价的最低值）、与我的位置的距离 */
	static JsonObject listItem(JsonObject h, String myLocation) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"shopId", "name", "picUrl", "totalScore", "commonNum", "startLevel", "address"}) {
			o.addProperty(k, CmsServer.str(h, k));
		}
		o.addProperty("price", lowestPrice(h).toPlainString());
		if (myLocation.split(",").length == 2) {
			o.addProperty("distance", distanceKm(myLocation, CmsServer.str(h, "location")));
		}
		return o;
	}

	static BigDecimal lowestPrice(JsonObject h) {
		BigDecimal lowest = null;
		for (JsonElement re : h.getAsJsonArray("rooms")) {
			for (JsonElement pe : re.getAsJsonObject().getAsJsonArray("plans")) {
				BigDecimal p = money(CmsServer.str(pe.getAsJsonObject(), "weekdayPrice"));
				lowest = lowest == null || p.compareTo(lowest) < 0 ? p : lowest;
			}
		}
		return lowest == null ? BigDecimal.ZERO : lowest;
	}

	/** 两个"经度,纬度"之间的距离（公里，一位小数） */
	static String distanceKm(String from, String to) {
		String[] a = from.split(",");
		String[] b = to.split(",");
		double lng1 = Math.toRadians(Double.parseDouble(a[0])), lat1 = Math.toRadians(Double.parseDouble(a[1]));
		double lng2 = Math.toRadians(Double.parseDouble(b[0])), lat2 = Math.toRadians(Double.parseDouble(b[1]));
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
		double km = 2 * 6371 * Math.asin(Math.sqrt(h));
		return BigDecimal.valueOf(km).setScale(1, RoundingMode.HALF_UP).toPlainString();
	}

	/** "yyyy-M-d/yyyy-M-d" 中入住的每一晚（至少一晚） */
	static List<LocalDate> nights(String timeRange) {
		List<LocalDate> out = new ArrayList<>();
		String[] parts = timeRange.split("/");
		if (parts.length == 2) {
			LocalDate start = date(parts[0]);
			LocalDate end = date(parts[1]);
			for (LocalDate d = start; d.isBefore(end); d = d.plusDays(1)) {
				out.add(d);
			}
		}
		if (out.isEmpty()) {
			out.add(LocalDate.now());
		}
		return out;
	}

	static LocalDate date(String s) {
		String[] p = s.trim().split("-");
		return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	/** 周五、周六晚为周末价 */
	static BigDecimal nightPrice(JsonObject plan, LocalDate d) {
		boolean weekend = d.getDayOfWeek() == DayOfWeek.FRIDAY || d.getDayOfWeek() == DayOfWeek.SATURDAY;
		return money(CmsServer.str(plan, weekend ? "weekendPrice" : "weekdayPrice"));
	}

	static boolean collected(CmsServer cms, String member, String shopId) {
		for (JsonObject c : cms.where("hotelCollections", "memberId", member)) {
			if (shopId.equals(CmsServer.str(c, "shopId"))) {
				return true;
			}
		}
		return false;
	}

	static void removeWhere(JsonArray table, String member, String shopId) {
		for (Iterator<JsonElement> it = table.iterator(); it.hasNext(); ) {
			JsonObject c = it.next().getAsJsonObject();
			if (member.equals(CmsServer.str(c, "memberId")) && shopId.equals(CmsServer.str(c, "shopId"))) {
				it.remove();
			}
		}
	}

	/** 请求会员自己的订单 */
	static JsonObject myOrder(CmsServer cms, JsonObject req) {
		for (JsonObject order : cms.where("hotelOrders", "orderId", CmsServer.str(req, "orderId"))) {
			if (CmsServer.str(order, "memberId").equals(CmsServer.str(req, "memberId"))) {
				return order;
			}
		}
		return null;
	}

	/** 订单连同酒店信息、星期、晚数、退款金额 */
	static JsonObject orderView(CmsServer cms, JsonObject order) {
		JsonObject o = order.deepCopy();
		JsonObject h = hotel(cms, CmsServer.str(order, "shopId"));
		if (h != null) {
			o.addProperty("shopName", CmsServer.str(h, "name"));
			o.addProperty("picUrl", CmsServer.str(h, "picUrl"));
			o.addProperty("shopType", CmsServer.str(h, "shopType"));
			o.addProperty("totalScore", CmsServer.str(h, "totalScore"));
			o.addProperty("location", CmsServer.str(h, "location"));
			o.addProperty("contactPhone", CmsServer.str(h, "telnumber"));
		}
		LocalDate start = LocalDate.parse(CmsServer.str(order, "startTime"), DateTimeFormatter.ISO_LOCAL_DATE);
		LocalDate end = LocalDate.parse(CmsServer.str(order, "endTime"), DateTimeFormatter.ISO_LOCAL_DATE);
		o.addProperty("startWeekDay", WEEK[start.getDayOfWeek().getValue() - 1]);
		o.addProperty("endWeekDay", WEEK[end.getDayOfWeek().getValue() - 1]);
		o.addProperty("nightNum", String.valueOf(ChronoUnit.DAYS.between(start, end)));
		o.addProperty("orderNumber", CmsServer.str(order, "orderNum"));
		o.addProperty("totalPrice", CmsServer.str(order, "orderPrice"));
		o.addProperty("refundPrice", CmsServer.str(order, "orderPrice"));
		return o;
	}

	static BigDecimal money(String s) {
		return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
	}

	static BigDecimal wallet(CmsServer cms, String member) {
		List<JsonObject> rows = cms.where("reserveWallets", "memberId", member);
		return rows.isEmpty() ? BigDecimal.ZERO : money(CmsServer.str(rows.get(0), "walletPrice"));
	}

	static void setWallet(CmsServer cms, String member, BigDecimal balance) {
		cms.where("reserveWallets", "memberId", member).get(0).addProperty("walletPrice", balance.setScale(2).toPlainString());
	}
	/** 支付宝订单串及其签名 */
	static JsonObject alipaySign(CmsServer cms, String orderNum, String subject, String price) {
		JsonObject settings = cms.store.getAsJsonObject("reservePaySetting");
		String signStr = "partner=\"" + CmsServer.str(settings, "alipayPartner") + "\"&seller_id=\"" + CmsServer.str(settings, "alipaySeller")
				+ "\"&out_trade_no=\"" + orderNum + "\"&subject=\"" + subject + "\"&total_fee=\"" + price + "\"";
		JsonObject o = CmsServer.ret(1, "");
		o.addProperty("signStr", signStr);
		o.addProperty("sign", sign(signStr));
		return o;
	}

	/** 微信支付的预支付参数及其签名 */
	static JsonObject weixinSign(CmsServer cms, String orderNum) {
		JsonObject settings = cms.store.getAsJsonObject("reservePaySetting");
		JsonObject o = CmsServer.ret(1, "");
		o.addProperty("appid", CmsServer.str(settings, "weixinAppId"));
		o.addProperty("partnerid", CmsServer.str(settings, "weixinPartnerId"));
		o.addProperty("prepayid", "wx" + orderNum);
		o.addProperty("noncestr", sign(orderNum).substring(0, 16));
		o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		o.addProperty("packageStr", "Sign=WXPay");
		o.addProperty("sign", sign(CmsServer.str(o, "prepayid") + CmsServer.str(o, "noncestr") + CmsServer.str(o, "timestamp")));
		return o;
	}

	static String sign(String text) {
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
