// Stand-in CMS rules of takeaway (TAKEAWAY_BASE /takeaway/takeaway.ws and TAKE_AWAY /takeaway/order.ws): labels, shop
// and product lists by label / sort / distance, shop detail with coupons and collection, menu by category, specs, reviews,
// search, a cart per member and shop that add/remove/clear really change, checkout detail computed from the cart
// (packing fee, delivery fee from the address and the shop's range, full reduction, first order, coupons above their
// threshold), address range checks, order submit, online-payment signing (Alipay / WeChat, signed like the hotel's)
// and order state, wallet / points payment, remarks setting, invoices, my orders.
// Data: cms-takeaway.json (members with wallets, labels, shops, products, reviews, coupons); the address book is the
// shared liveServiceAddresses table.
package cn.cyrenia.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TakeawayRules {

	private static int seq = 1;

	static void register(CmsServer cms) {
		// ---------------- TAKEAWAY_BASE ----------------
		// 分类标签
		cms.rule("getTakeawayLabelList", req -> {
			JsonObject o = CmsServer.ret(1, "");
			o.add("labelList", cms.table("tkLabels").deepCopy());
			return o;
		});
		// 分类下的店铺：按子分类筛选，按 type 排序（1综合 2好评 3起送价 4配送最快 5月售 6距离），分页
		cms.rule("getTakeawayShopList", req -> {
			String labelId = CmsServer.str(req, "labelId");
			String subLabelId = CmsServer.str(req, "sublabelId");
			String location = CmsServer.str(req, "location");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject shop : rows(cms, "tkShops")) {
				if (labelId.equals(CmsServer.str(shop, "labelId"))
						&& (subLabelId.isEmpty() || "0".equals(subLabelId) || subLabelId.equals(CmsServer.str(shop, "subLabelId")))) {
					rows.add(shopItem(cms, shop, location, CmsServer.str(req, "memberId")));
				}
			}
			sortShops(rows, CmsServer.str(req, "type"));
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.addProperty("shopCartCount", cartCount(cms, CmsServer.str(req, "memberId")));
			o.add("labelList", subLabels(cms, labelId));
			o.add("shopList", CmsServer.page(rows, req));
			paging(o, req, rows.size());
			return o;
		});
		// 分类下的商品（跨店铺）：type 2 按月售，其它按默认顺序
		cms.rule("takeawayShopProductList", req -> {
			String labelId = CmsServer.str(req, "labelId");
			String subLabelId = CmsServer.str(req, "subLabelId");
			String memberId = CmsServer.str(req, "memberId");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : rows(cms, "tkProducts")) {
				JsonObject shop = shop(cms, CmsServer.str(p, "shopId"));
				if (labelId.equals(CmsServer.str(shop, "labelId"))
						&& (subLabelId.isEmpty() || "0".equals(subLabelId) || subLabelId.equals(CmsServer.str(shop, "subLabelId")))) {
					rows.add(productItem(cms, p, memberId));
				}
			}
			if ("2".equals(CmsServer.str(req, "type"))) {
				rows.sort(Comparator.comparing((JsonObject p) -> money(CmsServer.str(p, "monthSale"))).reversed());
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.addProperty("shopCartCount", cartCount(cms, memberId));
			o.add("labelList", subLabels(cms, labelId));
			o.add("productList", CmsServer.page(rows, req));
			paging(o, req, rows.size());
			return o;
		});
		// 店铺详情：收藏状态、优惠券领取状态、活动、评论数、距离
		cms.rule("getTakeawayShopDetail", req -> {
			JsonObject shop = shop(cms, CmsServer.str(req, "shopId"));
			if (shop == null) {
				return CmsServer.ret(0, "店铺不存在");
			}
			String memberId = CmsServer.str(req, "memberId");
			JsonObject o = shopItem(cms, shop, CmsServer.str(req, "location"), memberId);
			o.addProperty("retFlag", 1);
			o.addProperty("retMsg", "");
			o.addProperty("isCollection", cms.where("tkCollections", "shopId", CmsServer.str(shop, "shopId")).stream()
					.anyMatch(c -> memberId.equals(CmsServer.str(c, "memberId"))) ? "1" : "0");
			o.addProperty("commCount", String.valueOf(cms.where("tkComments", "shopId", CmsServer.str(shop, "shopId")).size()));
			JsonArray coupons = new JsonArray();
			for (JsonObject c : rows(cms, "tkCoupons")) {
				if (CmsServer.str(shop, "shopId").equals(CmsServer.str(c, "shopId"))) {
					JsonObject vo = c.deepCopy();
					JsonObject held = memberCoupon(cms, memberId, CmsServer.str(c, "couponId"));
					vo.addProperty("couponStatus", held != null ? ("1".equals(CmsServer.str(held, "used")) ? "2" : "1")
							: (money(CmsServer.str(c, "remain")).signum() > 0 ? "0" : "3"));
					coupons.add(vo);
				}
			}
			o.add("couponList", coupons);
			for (String key : new String[] {"shopPicList", "qualifyPicList"}) {
				o.add(key, shop.get(key).deepCopy());
			}
			for (String key : new String[] {"shopIntroduce", "shopAddress", "telnumber", "location", "bgUrl", "notice", "businessStartTime",
					"businessEndTime", "operateType", "showType", "serviceId"}) {
				o.addProperty(key, CmsServer.str(shop, key));
			}
			return o;
		});
		// 收藏 / 取消收藏（operation 1收藏 0取消）
		cms.rule("takeawayCollectionShop", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String shopId = CmsServer.str(req, "shopId");
			if (memberId.isEmpty() || shop(cms, shopId) == null) {
				return CmsServer.ret(0, "操作失败");
			}
			removeWhere(cms.table("tkCollections"), r -> memberId.equals(CmsServer.str(r, "memberId")) && shopId.equals(CmsServer.str(r, "shopId")));
			if ("1".equals(CmsServer.str(req, "operation"))) {
				JsonObject c = new JsonObject();
				c.addProperty("memberId", memberId);
				c.addProperty("shopId", shopId);
				cms.table("tkCollections").add(c);
			}
			return CmsServer.ret(1, "");
		});
		// 店铺菜单：按分类分组（分类按首次出现的顺序）
		cms.rule("takeawayProductList2", req -> {
			String shopId = CmsServer.str(req, "shopId");
			if (shop(cms, shopId) == null) {
				return CmsServer.ret(0, "店铺不存在");
			}
			Map<String, JsonArray> groups = new LinkedHashMap<>();
			for (JsonObject p : cms.where("tkProducts", "shopId", shopId)) {
				groups.computeIfAbsent(CmsServer.str(p, "categoryName"), k -> new JsonArray()).add(productItem(cms, p, CmsServer.str(req, "memberId")));
			}
			JsonArray categories = new JsonArray();
			for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
				JsonObject c = new JsonObject();
				c.addProperty("name", g.getKey());
				c.add("productList", g.getValue());
				categories.add(c);
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("categoryList", categories);
			return o;
		});
		// 单品规格
		cms.rule("tkyStandardByProductId", req -> {
			JsonObject p = product(cms, CmsServer.str(req, "productId"));
			if (p == null) {
				return CmsServer.ret(0, "商品不存在");
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("standardList", p.get("standardList").deepCopy());
			return o;
		});
		// 加入购物车：规格须每组选一项，检查休息、售罄、库存；同商品同规格累加
		cms.rule("takeawayAddToShoppingcart", req -> {
			String memberId = CmsServer.str(req, "memberId");
			if (memberId.isEmpty()) {
				return CmsServer.ret(0, "请先登录");
			}
			JsonObject row = null;
			String cartId = CmsServer.str(req, "shoppingcartId");
			if (!cartId.isEmpty()) {
				row = cartRow(cms, memberId, cartId);
				if (row == null) {
					return CmsServer.ret(0, "购物车商品不存在");
				}
			}
			JsonObject p = product(cms, row != null ? CmsServer.str(row, "productId") : CmsServer.str(req, "productId"));
			if (p == null || (row == null && !CmsServer.str(p, "shopId").equals(CmsServer.str(req, "shopId")))) {
				return CmsServer.ret(0, "商品不存在");
			}
			JsonObject shop = shop(cms, CmsServer.str(p, "shopId"));
			if ("1".equals(CmsServer.str(shop, "isRest"))) {
				return CmsServer.ret(0, "店铺休息中");
			}
			if ("1".equals(CmsServer.str(p, "isSoldOut"))) {
				return CmsServer.ret(0, "商品已售罄");
			}
			if (row == null) {
				String standardIds = standardIds(p, CmsServer.str(req, "standardIds"));
				if (standardIds == null) {
					return CmsServer.ret(0, "请选择规格");
				}
				for (JsonObject r : memberCart(cms, memberId)) {
					if (CmsServer.str(r, "productId").equals(CmsServer.str(p, "productId")) && standardIds.equals(CmsServer.str(r, "standardIds"))) {
						row = r;
					}
				}
				if (row == null) {
					row = new JsonObject();
					row.addProperty("shoppingcartId", "sc" + (seq++));
					row.addProperty("memberId", memberId);
					row.addProperty("shopId", CmsServer.str(p, "shopId"));
					row.addProperty("productId", CmsServer.str(p, "productId"));
					row.addProperty("standardIds", standardIds);
					row.addProperty("count", 0);
					cms.table("tkCart").add(row);
				}
			}
			int count = CmsServer.num(row, "count", 0) + 1;
			if (productCount(cms, memberId, CmsServer.str(p, "productId")) + 1 > CmsServer.num(p, "stock", 0)) {
				if (count == 1) {
					cms.table("tkCart").remove(row);
				}
				return CmsServer.ret(0, "库存不足");
			}
			row.addProperty("count", count);
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("shoppingcartId", CmsServer.str(row, "shoppingcartId"));
			return o;
		});
		// 购物车减一件（按购物车id，或按商品找第一条），减到0删除
		cms.rule("removeSingleProductFromShopcart", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String cartId = CmsServer.str(req, "shoppingcartId");
			JsonObject row = null;
			for (JsonObject r : memberCart(cms, memberId)) {
				if (cartId.isEmpty() ? CmsServer.str(r, "productId").equals(CmsServer.str(req, "productId")) && row == null
						: cartId.equals(CmsServer.str(r, "shoppingcartId"))) {
					row = r;
				}
			}
			if (row == null) {
				return CmsServer.ret(0, "购物车中没有该商品");
			}
			int count = CmsServer.num(row, "count", 0) - 1;
			if (count <= 0) {
				cms.table("tkCart").remove(row);
			} else {
				row.addProperty("count", count);
			}
			return CmsServer.ret(1, "");
		});
		// 购物车（可指定店铺）：每个店铺的商品、打包费、满减、起送差价、配送费
		cms.rule("getTakeawayShoppingcart", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String shopId = CmsServer.str(req, "shopId");
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("showPackName", setting(cms, "packName"));
			JsonArray carts = new JsonArray();
			for (JsonObject shop : rows(cms, "tkShops")) {
				if (!shopId.isEmpty() && !shopId.equals(CmsServer.str(shop, "shopId"))) {
					continue;
				}
				List<JsonObject> lines = new ArrayList<>();
				for (JsonObject r : memberCart(cms, memberId)) {
					if (CmsServer.str(shop, "shopId").equals(CmsServer.str(r, "shopId"))) {
						lines.add(r);
					}
				}
				if (!lines.isEmpty()) {
					carts.add(shopCart(cms, shop, lines));
				}
			}
			if (!shopId.isEmpty()) {
				JsonObject shop = shop(cms, shopId);
				if (shop != null) {
					o.addProperty("freeDeliveryPrice", CmsServer.str(shop, "freeDeliveryPrice"));
					BigDecimal goods = carts.size() > 0 ? money(CmsServer.str(carts.get(0).getAsJsonObject(), "originTotalprice")) : BigDecimal.ZERO;
					o.addProperty("sendPrice", fmt(freeDelivery(shop, goods) ? BigDecimal.ZERO : money(CmsServer.str(shop, "deliveryPrice"))));
				}
			}
			o.add("shoppingcartList", carts);
			return o;
		});
		// 删除店铺的购物车
		cms.rule("deleteShoppingcartShop", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String shopId = CmsServer.str(req, "shopId");
			if (memberId.isEmpty()) {
				return CmsServer.ret(0, "请先登录");
			}
			removeWhere(cms.table("tkCart"), r -> memberId.equals(CmsServer.str(r, "memberId")) && shopId.equals(CmsServer.str(r, "shopId")));
			return CmsServer.ret(1, "");
		});
		// 清空购物车
		cms.rule("clearShoppingcart", req -> {
			String memberId = CmsServer.str(req, "memberId");
			if (memberId.isEmpty()) {
				return CmsServer.ret(0, "请先登录");
			}
			removeWhere(cms.table("tkCart"), r -> memberId.equals(CmsServer.str(r, "memberId")));
			return CmsServer.ret(1, "");
		});
		// 店铺评价：type 1全部 2好评(≥4) 3中评(3) 4差评(≤2) 5有图，分页；附各类数量与平均分
		cms.rule("takeawayCommList", req -> {
			List<JsonObject> all = cms.where("tkComments", "shopId", CmsServer.str(req, "shopId"));
			String type = CmsServer.str(req, "type");
			List<JsonObject> rows = new ArrayList<>();
			int good = 0, normal = 0, bad = 0, pic = 0;
			BigDecimal total = BigDecimal.ZERO, quality = BigDecimal.ZERO, performance = BigDecimal.ZERO;
			for (JsonObject c : all) {
				String kind = commKind(c);
				good += "2".equals(kind) ? 1 : 0;
				normal += "3".equals(kind) ? 1 : 0;
				bad += "4".equals(kind) ? 1 : 0;
				boolean hasPic = c.getAsJsonArray("picList").size() > 0;
				pic += hasPic ? 1 : 0;
				total = total.add(money(CmsServer.str(c, "totalScore")));
				quality = quality.add(money(CmsServer.str(c, "qualityScore")));
				performance = performance.add(money(CmsServer.str(c, "performanceScore")));
				if (type.isEmpty() || "1".equals(type) || type.equals(kind) || ("5".equals(type) && hasPic)) {
					rows.add(c);
				}
			}
			BigDecimal n = new BigDecimal(Math.max(all.size(), 1));
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("commScore", fmt(total.divide(n, 1, RoundingMode.HALF_UP)));
			o.addProperty("qualityScore", fmt(quality.divide(n, 1, RoundingMode.HALF_UP)));
			o.addProperty("performanceScore", fmt(performance.divide(n, 1, RoundingMode.HALF_UP)));
			o.addProperty("satisfyRage", all.isEmpty() ? "0%" : (good * 100 / all.size()) + "%");
			o.addProperty("count", String.valueOf(rows.size()));
			o.addProperty("allCount", String.valueOf(all.size()));
			o.addProperty("goodCount", String.valueOf(good));
			o.addProperty("commonlyCount", String.valueOf(normal));
			o.addProperty("badCount", String.valueOf(bad));
			o.addProperty("picCount", String.valueOf(pic));
			o.add("commList", CmsServer.page(rows, req));
			return o;
		});
		// 商品详情：店铺的起送/配送/休息/满减，会员已加购数量，好评率与评价
		cms.rule("takeawayProductDetail", req -> {
			JsonObject p = product(cms, CmsServer.str(req, "productId"));
			if (p == null) {
				return CmsServer.ret(0, "商品不存在");
			}
			String memberId = CmsServer.str(req, "memberId");
			JsonObject shop = shop(cms, CmsServer.str(p, "shopId"));
			JsonObject o = productItem(cms, p, memberId);
			o.addProperty("retFlag", 1);
			o.addProperty("retMsg", "");
			o.addProperty("productPrice", CmsServer.str(p, "price"));
			o.addProperty("detailPicUrl", CmsServer.str(o, "prePicUrl"));
			// 折扣：现价占原价的几折，没有原价为10(不打折)
			BigDecimal original = money(CmsServer.str(p, "originalPrice"));
			o.addProperty("discount", original.signum() > 0 ? money(CmsServer.str(p, "price")).multiply(BigDecimal.TEN)
					.divide(original, 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() : "10");
			o.addProperty("isShowShop", CmsServer.str(shop, "isShowShop"));
			o.addProperty("logoUrl", CmsServer.str(shop, "logoUrl"));
			o.addProperty("productCount", String.valueOf(cms.where("tkProducts", "shopId", CmsServer.str(shop, "shopId")).size()));
			for (String key : new String[] {"isRest", "selfTakeType", "deliveryPrice", "startPrice"}) {
				o.addProperty(key, CmsServer.str(shop, key));
			}
			o.addProperty("reduceMsg", reduceMsg(shop));
			JsonArray comms = new JsonArray();
			int good = 0;
			for (JsonObject c : cms.where("tkComments", "productId", CmsServer.str(p, "productId"))) {
				comms.add(c.deepCopy());
				good += "2".equals(commKind(c)) ? 1 : 0;
			}
			o.addProperty("goodRate", comms.size() == 0 ? "" : (good * 100 / comms.size()) + "%");
			o.add("commLists", comms);
			return o;
		});
		// 店内商品搜索（名称包含关键词）
		cms.rule("takeawaySearchShopProduct", req -> {
			String keyWord = CmsServer.str(req, "keyWord");
			if (keyWord.isEmpty()) {
				return CmsServer.ret(0, "关键词不能为空");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : cms.where("tkProducts", "shopId", CmsServer.str(req, "shopId"))) {
				if (CmsServer.str(p, "productName").contains(keyWord)) {
					rows.add(productItem(cms, p, CmsServer.str(req, "memberId")));
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(rows.size()));
			o.add("productList", CmsServer.page(rows, req));
			return o;
		});
		// 全局搜索：店铺名或商品名包含关键词的店铺，附命中的商品
		cms.rule("getTakeawaySearchList", req -> {
			String keyWord = CmsServer.str(req, "keyWord");
			if (keyWord.isEmpty()) {
				return CmsServer.ret(0, "关键词不能为空");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject shop : rows(cms, "tkShops")) {
				JsonArray hits = new JsonArray();
				for (JsonObject p : cms.where("tkProducts", "shopId", CmsServer.str(shop, "shopId"))) {
					if (CmsServer.str(p, "productName").contains(keyWord)) {
						hits.add(productItem(cms, p, CmsServer.str(req, "memberId")));
					}
				}
				if (hits.size() > 0 || CmsServer.str(shop, "shopName").contains(keyWord)) {
					JsonObject item = shopItem(cms, shop, CmsServer.str(req, "location"), CmsServer.str(req, "memberId"));
					item.add("productList", hits);
					rows.add(item);
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(rows.size()));
			o.add("shopList", CmsServer.page(rows, req));
			paging(o, req, rows.size());
			return o;
		});

		// ---------------- TAKE_AWAY ----------------
		// 领取店铺优惠券
		cms.rule("getTakeawayCoupon", req -> {
			String memberId = CmsServer.str(req, "memberId");
			JsonObject c = null;
			for (JsonObject r : cms.where("tkCoupons", "couponId", CmsServer.str(req, "couponId"))) {
				c = r;
			}
			if (memberId.isEmpty() || c == null) {
				return CmsServer.ret(0, "优惠券不存在");
			}
			if (memberCoupon(cms, memberId, CmsServer.str(c, "couponId")) != null) {
				return CmsServer.ret(0, "您已领取过该券");
			}
			int remain = CmsServer.num(c, "remain", 0);
			if (remain <= 0) {
				return CmsServer.ret(0, "优惠券已领完");
			}
			c.addProperty("remain", String.valueOf(remain - 1));
			JsonObject held = new JsonObject();
			held.addProperty("memberId", memberId);
			held.addProperty("couponId", CmsServer.str(c, "couponId"));
			held.addProperty("used", "0");
			cms.table("tkMemberCoupons").add(held);
			return CmsServer.ret(1, "");
		});
		// 提交订单页数据：由购物车计算商品、打包费、配送费、满减/首单/优惠券、应付，及可选送达时间和支付方式
		cms.rule("getTakeawaySubmitOrderDetail_new", req -> {
			String memberId = CmsServer.str(req, "memberId");
			JsonObject shop = shop(cms, CmsServer.str(req, "shopId"));
			List<JsonObject> lines = orderLines(cms, memberId, CmsServer.str(req, "shopCartId"));
			if (shop == null || lines.isEmpty()) {
				return CmsServer.ret(0, "购物车商品已失效");
			}
			boolean delivery = !"2".equals(CmsServer.str(req, "type"));
			Bill bill = bill(cms, shop, lines, memberId, CmsServer.str(req, "location"), delivery, CmsServer.str(req, "couponId"));
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("shopName", CmsServer.str(shop, "shopName"));
			o.addProperty("shopAddress", CmsServer.str(shop, "shopAddress"));
			o.addProperty("shopLocation", CmsServer.str(shop, "location"));
			o.addProperty("distance", fmt(distance(CmsServer.str(req, "location"), CmsServer.str(shop, "location")).setScale(1, RoundingMode.HALF_UP)));
			o.addProperty("protocol", setting(cms, "protocol"));
			o.addProperty("isSupportSelfTake", CmsServer.str(shop, "selfTakeType"));
			o.addProperty("isSupportTicket", "1");
			o.addProperty("isShowTableware", "1");
			o.addProperty("showPackName", setting(cms, "packName"));
			o.addProperty("packageFee", fmt(bill.pack));
			o.addProperty("deliveryPrice", fmt(bill.delivery));
			o.addProperty("originalPrice", fmt(bill.goods));
			o.addProperty("reducePrice", fmt(bill.reduce));
			o.addProperty("newUserReduce", bill.newUser.signum() > 0 ? fmt(bill.newUser) : "");
			o.addProperty("preferencePrice", fmt(bill.preference()));
			o.addProperty("totalPrice", fmt(bill.total()));
			o.addProperty("proSumCount", String.valueOf(bill.count));
			o.addProperty("couponCount", String.valueOf(usableCoupons(cms, memberId, shop, bill.goods).size()));
			LocalTime fast = LocalTime.now().plusMinutes(CmsServer.num(shop, "deliveryTime", 30));
			o.addProperty("fastDeliveryTime", fast.format(DateTimeFormatter.ofPattern("HH:mm")));
			o.add("deliveryTime", deliveryDays(shop, fast));
			o.addProperty("pickUserPhone", CmsServer.str(member(cms, memberId), "phone"));
			for (String key : new String[] {"haveWexinPay", "haveAlipay", "haveCod", "haveWalletPay"}) {
				o.addProperty(key, CmsServer.str(shop, key));
			}
			o.addProperty("walletPrice", CmsServer.str(member(cms, memberId), "wallet"));
			o.addProperty("isShowJiFen", "0");
			JsonArray products = new JsonArray();
			for (JsonObject line : lines) {
				JsonObject p = product(cms, CmsServer.str(line, "productId"));
				JsonObject item = new JsonObject();
				item.addProperty("productId", CmsServer.str(p, "productId"));
				item.addProperty("productName", CmsServer.str(p, "productName"));
				item.addProperty("count", CmsServer.num(line, "count", 0));
				item.addProperty("productPrice", fmt(unitPrice(p, line).multiply(new BigDecimal(CmsServer.num(line, "count", 0)))));
				item.addProperty("standardStr", regular(p, line));
				item.addProperty("isPlus", "0");
				BigDecimal original = money(CmsServer.str(p, "originalPrice"));
				item.addProperty("priceSign", original.compareTo(money(CmsServer.str(p, "price"))) > 0 ? "¥" + fmt(original) : "0.00");
				item.addProperty("productPic", productPic(p));
				products.add(item);
			}
			o.add("productList", products);
			return o;
		});
		// 默认收货地址是否在配送范围：在范围内返回该地址（isOutRange 0）；不在则给出会员在范围内的第一个地址（isOutRange 1）
		cms.rule("addressIsOutRange", req -> {
			String memberId = CmsServer.str(req, "memberId");
			JsonObject shop = shop(cms, CmsServer.str(req, "shopId"));
			if (memberId.isEmpty() || shop == null) {
				return CmsServer.ret(0, "请先登录");
			}
			String location = CmsServer.str(req, "location");
			JsonObject o = CmsServer.ret(1, "");
			for (JsonObject a : addresses(cms, memberId)) {
				if (location.equals(CmsServer.str(a, "location")) && inRange(shop, location)) {
					addAddress(o, a);
					o.addProperty("isOutRange", "0");
					return o;
				}
			}
			o.addProperty("isOutRange", "1");
			for (JsonObject a : addresses(cms, memberId)) {
				if (inRange(shop, CmsServer.str(a, "location"))) {
					addAddress(o, a);
					break;
				}
			}
			return o;
		});
		// 收货地址列表，标出是否超出店铺配送范围
		cms.rule("getTakeawayAddressList", req -> {
			JsonObject shop = shop(cms, CmsServer.str(req, "shopId"));
			JsonArray list = new JsonArray();
			List<JsonObject> all = addresses(cms, CmsServer.str(req, "memberId"));
			for (JsonObject a : all) {
				JsonObject vo = new JsonObject();
				addAddress(vo, a);
				vo.addProperty("isOutRange", shop != null && inRange(shop, CmsServer.str(a, "location")) ? "0" : "1");
				vo.addProperty("count", all.size());
				list.add(vo);
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("addressList", list);
			return o;
		});
		// 按地址计算配送费：超出范围失败；超出基础距离每公里加价
		cms.rule("getDeliveryFeeByAddress", req -> {
			JsonObject shop = shop(cms, CmsServer.str(req, "shopId"));
			String location = CmsServer.str(req, "location");
			if (shop == null || !inRange(shop, location)) {
				return CmsServer.ret(0, "超出配送范围");
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("deliveryFee", fmt(deliveryFee(shop, location)));
			return o;
		});
		// 可用优惠券：会员已领未用的本店券和平台券，未满门槛的给出不可用原因
		cms.rule("getTakeawayCouponList", req -> {
			String memberId = CmsServer.str(req, "memberId");
			JsonObject shop = shop(cms, CmsServer.str(req, "shopId"));
			BigDecimal total = money(CmsServer.str(req, "totalPrice"));
			JsonArray list = new JsonArray();
			for (JsonObject c : heldCoupons(cms, memberId, shop)) {
				JsonObject vo = c.deepCopy();
				vo.addProperty("shopName", "1".equals(CmsServer.str(c, "isPlatForm")) ? "" : CmsServer.str(shop, "shopName"));
				vo.addProperty("unUseReason", money(CmsServer.str(c, "couponCondition")).compareTo(total) > 0
						? "未满" + CmsServer.str(c, "couponCondition") + "元" : "");
				list.add(vo);
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("couponList", list);
			return o;
		});
		// 提交订单：配送须地址在范围内，须达起送价，优惠券须可用；生成订单，核销优惠券，清除这些购物车商品
		cms.rule("takeawaySubmitOrder_new", req -> {
			String memberId = CmsServer.str(req, "memberId");
			JsonObject shop = shop(cms, CmsServer.str(req, "shopId"));
			List<JsonObject> lines = orderLines(cms, memberId, CmsServer.str(req, "shopCartId"));
			if (shop == null || lines.isEmpty()) {
				return CmsServer.ret(0, "购物车商品已失效");
			}
			if ("1".equals(CmsServer.str(shop, "isRest"))) {
				return CmsServer.ret(0, "店铺休息中，暂不接单");
			}
			boolean delivery = !"2".equals(CmsServer.str(req, "type"));
			String location = CmsServer.str(req, "location");
			if (delivery) {
				JsonObject address = null;
				for (JsonObject a : addresses(cms, memberId)) {
					if (CmsServer.str(a, "addressId").equals(CmsServer.str(req, "addressId"))) {
						address = a;
					}
				}
				if (address == null) {
					return CmsServer.ret(0, "请选择收货地址");
				}
				if (!inRange(shop, location)) {
					return CmsServer.ret(0, "收货地址超出配送范围");
				}
			}
			String couponId = CmsServer.str(req, "couponId");
			Bill bill = bill(cms, shop, lines, memberId, location, delivery, couponId);
			if (bill.goods.compareTo(money(CmsServer.str(shop, "startPrice"))) < 0) {
				return CmsServer.ret(0, "未达到起送价" + CmsServer.str(shop, "startPrice") + "元");
			}
			if (!couponId.isEmpty() && bill.coupon.signum() == 0) {
				return CmsServer.ret(0, "优惠券不可用");
			}
			if (!couponId.isEmpty()) {
				memberCoupon(cms, memberId, couponId).addProperty("used", "1");
			}
			BigDecimal jiFen = "1".equals(CmsServer.str(req, "isShowJiFen")) ? money(CmsServer.str(req, "jiFenPrice")) : BigDecimal.ZERO;
			JsonObject order = new JsonObject();
			order.addProperty("orderId", "tko" + (seq++));
			order.addProperty("memberId", memberId);
			order.addProperty("shopId", CmsServer.str(shop, "shopId"));
			order.addProperty("shopName", CmsServer.str(shop, "shopName"));
			order.addProperty("orderPrice", fmt(bill.total()));
			order.addProperty("jiFenPrice", fmt(jiFen));
			order.addProperty("totalNumber", String.valueOf(bill.count));
			String payType = CmsServer.str(req, "payType");
			order.addProperty("payType", payType);
			order.addProperty("orderStatus", "0".equals(payType) ? "0" : "-1");
			order.addProperty("refundStatus", "0");
			order.addProperty("isComm", "0");
			order.addProperty("canRefund", "0".equals(payType) ? "1" : "0");
			order.addProperty("type", delivery ? "1" : "2");
			for (String key : new String[] {"addressId", "location", "pickUpPhone", "deliveryTime", "remark", "invoiceId", "couponId", "tablewareNum"}) {
				order.addProperty(key, CmsServer.str(req, key));
			}
			JsonArray products = new JsonArray();
			for (JsonObject line : lines) {
				JsonObject item = new JsonObject();
				item.addProperty("productId", CmsServer.str(line, "productId"));
				item.addProperty("productName", CmsServer.str(product(cms, CmsServer.str(line, "productId")), "productName"));
				item.addProperty("productNumber", String.valueOf(CmsServer.num(line, "count", 0)));
				products.add(item);
			}
			order.add("productList", products);
			cms.table("tkOrders").add(order);
			for (JsonObject line : lines) {
				cms.table("tkCart").remove(line);
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("orderId", CmsServer.str(order, "orderId"));
			return o;
		});
		// 余额支付：待付款订单，余额足够则扣款并转为待接单
		cms.rule("takeawayPay_wallet", req -> {
			JsonObject order = unpaidOrder(cms, CmsServer.str(req, "memberId"), CmsServer.str(req, "orderId"));
			if (order == null) {
				return CmsServer.ret(0, "订单不存在或已支付");
			}
			JsonObject member = member(cms, CmsServer.str(req, "memberId"));
			BigDecimal wallet = money(CmsServer.str(member, "wallet"));
			BigDecimal price = money(CmsServer.str(order, "orderPrice"));
			if (member == null || wallet.compareTo(price) < 0) {
				return CmsServer.ret(0, "余额不足");
			}
			member.addProperty("wallet", fmt(wallet.subtract(price)));
			order.addProperty("orderStatus", "0");
			order.addProperty("canRefund", "1");
			return CmsServer.ret(1, "支付成功");
		});
		// 积分全额抵扣：积分抵扣金额须覆盖订单金额
		cms.rule("takeawayPay_jiFen", req -> {
			JsonObject order = unpaidOrder(cms, CmsServer.str(req, "memberId"), CmsServer.str(req, "orderId"));
			if (order == null) {
				return CmsServer.ret(0, "订单不存在或已支付");
			}
			if (money(CmsServer.str(order, "jiFenPrice")).compareTo(money(CmsServer.str(order, "orderPrice"))) < 0) {
				return CmsServer.ret(0, "积分不足以抵扣订单金额");
			}
			order.addProperty("orderStatus", "0");
			order.addProperty("canRefund", "1");
			return CmsServer.ret(1, "支付成功");
		});
		// 在线支付的签名（支付宝、微信）：待付款订单才能签名；支付后的订单状态：已付款（非待付款）为 1
		cms.rule("/pay/takeaway/alipaySign", req -> {
			JsonObject order = unpaidOrder(cms, CmsServer.str(req, "memberId"), CmsServer.str(req, "orderId"));
			if (order == null) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			return HotelRules.alipaySign(cms, CmsServer.str(order, "orderId"), CmsServer.str(order, "shopName"), CmsServer.str(order, "orderPrice"));
		});
		cms.rule("/pay/takeaway/weixinSign", req -> {
			JsonObject order = unpaidOrder(cms, CmsServer.str(req, "memberId"), CmsServer.str(req, "orderId"));
			if (order == null) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			return HotelRules.weixinSign(cms, CmsServer.str(order, "orderId"));
		});
		cms.rule("/pay/takeaway/orderState", req -> {
			for (JsonObject order : cms.where("tkOrders", "orderId", CmsServer.str(req, "orderId"))) {
				if (CmsServer.str(req, "memberId").equals(CmsServer.str(order, "memberId"))) {
					return "-1".equals(CmsServer.str(order, "orderStatus")) ? CmsServer.ret(0, "订单未支付") : CmsServer.ret(1, "支付成功");
				}
			}
			return CmsServer.ret(0, "订单不存在");
		});
		// 备注页是否显示常用备注
		cms.rule("takeawayRemarkStatus", req -> {
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("remarkStatus", setting(cms, "remarkStatus"));
			return o;
		});
		// 新增/编辑发票：抬头必填，单位须填税号
		cms.rule("addInvoice", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String type = CmsServer.str(req, "invoiceType");
			if (memberId.isEmpty()) {
				return CmsServer.ret(0, "请先登录");
			}
			if (CmsServer.str(req, "lookUp").isEmpty()) {
				return CmsServer.ret(0, "抬头不能为空");
			}
			if ("1".equals(type) && CmsServer.str(req, "taxNumber").isEmpty()) {
				return CmsServer.ret(0, "税号不能为空");
			}
			JsonObject invoice = null;
			String invoiceId = CmsServer.str(req, "invoiceId");
			if (!invoiceId.isEmpty()) {
				for (JsonObject r : cms.where("tkInvoices", "invoiceId", invoiceId)) {
					if (memberId.equals(CmsServer.str(r, "memberId"))) {
						invoice = r;
					}
				}
				if (invoice == null) {
					return CmsServer.ret(0, "发票不存在");
				}
			} else {
				invoice = new JsonObject();
				invoice.addProperty("invoiceId", "inv" + (seq++));
				invoice.addProperty("memberId", memberId);
				cms.table("tkInvoices").add(invoice);
			}
			invoice.addProperty("invoiceType", type);
			invoice.addProperty("lookUp", CmsServer.str(req, "lookUp"));
			invoice.addProperty("taxNumber", "1".equals(type) ? CmsServer.str(req, "taxNumber") : "");
			JsonObject o = CmsServer.ret(1, "保存成功");
			o.addProperty("invoiceId", CmsServer.str(invoice, "invoiceId"));
			return o;
		});
		// 会员的发票
		cms.rule("getInvoiceList", req -> {
			JsonObject o = CmsServer.ret(1, "");
			o.add("invoiceList", CmsServer.array(cms.where("tkInvoices", "memberId", CmsServer.str(req, "memberId"))));
			return o;
		});
		// 我的外卖订单：type 0全部 -1待付款 1待评价（已完成未评价），新的在前，分页
		cms.rule("getTakeawayOrderList", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String type = CmsServer.str(req, "type");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject order : cms.where("tkOrders", "memberId", memberId)) {
				String status = CmsServer.str(order, "orderStatus");
				if ("-1".equals(type) ? "-1".equals(status)
						: "1".equals(type) ? "5".equals(status) && "0".equals(CmsServer.str(order, "isComm")) : true) {
					rows.add(0, order);
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(rows.size()));
			o.add("orderList", CmsServer.page(rows, req));
			return o;
		});
	}

	// ---------------- helpers ----------------

	/** 账单：商品、打包费、配送费、满减、首单立减、优惠券 */
	static class Bill {
		BigDecimal goods = BigDecimal.ZERO, pack = BigDecimal.ZERO, delivery = BigDecimal.ZERO, reduce = BigDecimal.ZERO,
				newUser = BigDecimal.ZERO, coupon = BigDecimal.ZERO;
		int count;

		BigDecimal preference() {
			return reduce.add(newUser).add(coupon);
		}

		BigDecimal total() {
			return goods.add(pack).add(delivery).subtract(preference()).max(BigDecimal.ZERO);
		}
	}

	static Bill bill(CmsServer cms, JsonObject shop, List<JsonObject> lines, String memberId, String location, boolean delivery, String couponId) {
		Bill b = new Bill();
		for (JsonObject line : lines) {
			JsonObject p = product(cms, CmsServer.str(line, "productId"));
			BigDecimal n = new BigDecimal(CmsServer.num(line, "count", 0));
			b.goods = b.goods.add(unitPrice(p, line).multiply(n));
			b.pack = b.pack.add(money(CmsServer.str(p, "packFee")).multiply(n));
			b.count += n.intValue();
		}
		if (!delivery) {
			b.pack = BigDecimal.ZERO;
		} else if (!freeDelivery(shop, b.goods)) {
			b.delivery = location.isEmpty() ? money(CmsServer.str(shop, "deliveryPrice")) : deliveryFee(shop, location);
		}
		b.reduce = fullReduce(shop, b.goods);
		if (b.reduce.signum() == 0 && !CmsServer.str(shop, "newUserReduce").isEmpty() && cms.where("tkOrders", "memberId", memberId).isEmpty()) {
			b.newUser = money(CmsServer.str(shop, "newUserReduce"));
		}
		for (JsonObject c : usableCoupons(cms, memberId, shop, b.goods)) {
			if (CmsServer.str(c, "couponId").equals(couponId)) {
				b.coupon = money(CmsServer.str(c, "couponPrice"));
			}
		}
		return b;
	}

	static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	static String fmt(BigDecimal d) {
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}

	static List<JsonObject> rows(CmsServer cms, String table) {
		List<JsonObject> rows = new ArrayList<>();
		JsonArray array = cms.table(table);
		if (array != null) {
			for (JsonElement e : array) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}

	static void removeWhere(JsonArray array, java.util.function.Predicate<JsonObject> test) {
		for (Iterator<JsonElement> it = array.iterator(); it.hasNext();) {
			if (test.test(it.next().getAsJsonObject())) {
				it.remove();
			}
		}
	}

	static String setting(CmsServer cms, String key) {
		return CmsServer.str(cms.table("tkSettings").get(0).getAsJsonObject(), key);
	}

	static JsonObject first(List<JsonObject> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	static JsonObject shop(CmsServer cms, String shopId) {
		return first(cms.where("tkShops", "shopId", shopId));
	}

	static JsonObject product(CmsServer cms, String productId) {
		return first(cms.where("tkProducts", "productId", productId));
	}

	static JsonObject member(CmsServer cms, String memberId) {
		return first(cms.where("tkMembers", "memberId", memberId));
	}

	/** 会员的收货地址（与到家服务共用的地址簿） */
	static List<JsonObject> addresses(CmsServer cms, String memberId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject a : rows(cms, "liveServiceAddresses")) {
			if (!memberId.isEmpty() && memberId.equals(CmsServer.str(a, "memberId"))) {
				list.add(a);
			}
		}
		return list;
	}

	static void addAddress(JsonObject o, JsonObject a) {
		for (String key : new String[] {"addressId", "contactPerson", "sex", "contactPhone", "baiduAddress", "detailAddress", "location"}) {
			o.addProperty(key, CmsServer.str(a, key));
		}
		o.addProperty("addressName", CmsServer.str(a, "baiduAddress") + "   " + CmsServer.str(a, "detailAddress"));
	}

	/** 两个“经度,纬度”之间的距离（km），缺少坐标时为0 */
	static BigDecimal distance(String from, String to) {
		String[] a = from.split(",");
		String[] b = to.split(",");
		if (a.length != 2 || b.length != 2 || money(a[1]).signum() == 0 || money(b[1]).signum() == 0) {
			return BigDecimal.ZERO;
		}
		double lat1 = Math.toRadians(money(a[1]).doubleValue()), lat2 = Math.toRadians(money(b[1]).doubleValue());
		double dLat = lat2 - lat1, dLng = Math.toRadians(money(b[0]).doubleValue() - money(a[0]).doubleValue());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return new BigDecimal(6371 * 2 * Math.asin(Math.sqrt(h)));
	}

	static boolean inRange(JsonObject shop, String location) {
		return !location.isEmpty() && location.contains(",") && distance(location, CmsServer.str(shop, "location")).compareTo(money(CmsServer.str(shop, "range"))) <= 0;
	}

	/** 配送费：基础配送费，超出基础距离每公里加价（不足1公里按1公里） */
	static BigDecimal deliveryFee(JsonObject shop, String location) {
		BigDecimal extra = distance(location, CmsServer.str(shop, "location")).subtract(money(CmsServer.str(shop, "baseDistance")));
		BigDecimal km = extra.signum() > 0 ? extra.setScale(0, RoundingMode.CEILING) : BigDecimal.ZERO;
		return money(CmsServer.str(shop, "deliveryPrice")).add(km.multiply(money(CmsServer.str(shop, "extraPerKm"))));
	}

	static boolean freeDelivery(JsonObject shop, BigDecimal goods) {
		String free = CmsServer.str(shop, "freeDeliveryPrice");
		return !free.isEmpty() && goods.compareTo(money(free)) >= 0;
	}

	/** 满减：满足的最高一档 */
	static BigDecimal fullReduce(JsonObject shop, BigDecimal goods) {
		BigDecimal reduce = BigDecimal.ZERO;
		for (JsonElement e : shop.getAsJsonArray("reduceRules")) {
			JsonObject rule = e.getAsJsonObject();
			if (goods.compareTo(money(CmsServer.str(rule, "full"))) >= 0) {
				reduce = reduce.max(money(CmsServer.str(rule, "reduce")));
			}
		}
		return reduce;
	}

	static String reduceMsg(JsonObject shop) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : shop.getAsJsonArray("reduceRules")) {
			JsonObject rule = e.getAsJsonObject();
			sb.append(sb.length() > 0 ? "，" : "").append("满").append(CmsServer.str(rule, "full")).append("减").append(CmsServer.str(rule, "reduce"));
		}
		return sb.toString();
	}

	/** 店铺列表项：距离、月售、满减/首单活动 */
	static JsonObject shopItem(CmsServer cms, JsonObject shop, String location, String memberId) {
		JsonObject o = new JsonObject();
		for (String key : new String[] {"shopId", "shopName", "logoUrl", "startPrice", "deliveryPrice", "deliveryTime", "selfTakeType", "isRest"}) {
			o.addProperty(key, CmsServer.str(shop, key));
		}
		o.add("totalScore", shop.get("totalScore"));
		BigDecimal km = distance(location, CmsServer.str(shop, "location"));
		o.addProperty("distance", km.signum() == 0 ? "" : fmt(km.setScale(1, RoundingMode.HALF_UP)));
		BigDecimal sale = BigDecimal.ZERO;
		for (JsonObject p : cms.where("tkProducts", "shopId", CmsServer.str(shop, "shopId"))) {
			sale = sale.add(money(CmsServer.str(p, "monthSale")));
		}
		o.addProperty("totalMonthSale", fmt(sale));
		o.addProperty("reduceMsg", reduceMsg(shop));
		JsonArray activities = new JsonArray();
		if (shop.getAsJsonArray("reduceRules").size() > 0) {
			activities.add(activity("2", reduceMsg(shop)));
		}
		if (!CmsServer.str(shop, "newUserReduce").isEmpty()) {
			activities.add(activity("4", "新用户立减" + CmsServer.str(shop, "newUserReduce") + "元"));
		}
		if (!CmsServer.str(shop, "freeDeliveryPrice").isEmpty()) {
			activities.add(activity("5", "满" + CmsServer.str(shop, "freeDeliveryPrice") + "元免配送费"));
		}
		o.add("activityList", activities);
		return o;
	}

	static JsonObject activity(String type, String content) {
		JsonObject a = new JsonObject();
		a.addProperty("activityType", type);
		a.addProperty("activityContent", content);
		return a;
	}

	static void sortShops(List<JsonObject> rows, String type) {
		Comparator<JsonObject> c = null;
		if ("2".equals(type)) {
			c = Comparator.comparing((JsonObject s) -> money(CmsServer.str(s, "totalScore"))).reversed();
		} else if ("3".equals(type)) {
			c = Comparator.comparing((JsonObject s) -> money(CmsServer.str(s, "startPrice")));
		} else if ("4".equals(type)) {
			c = Comparator.comparing((JsonObject s) -> money(CmsServer.str(s, "deliveryTime")));
		} else if ("5".equals(type)) {
			c = Comparator.comparing((JsonObject s) -> money(CmsServer.str(s, "totalMonthSale"))).reversed();
		} else if ("6".equals(type)) {
			c = Comparator.comparing((JsonObject s) -> CmsServer.str(s, "distance").isEmpty() ? new BigDecimal(99999) : money(CmsServer.str(s, "distance")));
		}
		if (c != null) {
			rows.sort(c);
		}
		// 休息中的店铺排在最后
		rows.sort(Comparator.comparing((JsonObject s) -> "1".equals(CmsServer.str(s, "isRest")) ? 1 : 0));
	}

	static JsonArray subLabels(CmsServer cms, String labelId) {
		for (JsonObject label : rows(cms, "tkLabels")) {
			if (labelId.equals(CmsServer.str(label, "labelId"))) {
				return label.getAsJsonArray("takeawayLabelSubList").deepCopy();
			}
		}
		return new JsonArray();
	}

	/** 分页游标：realPage 下一页，realCount 已返回条数（没有更多时不返回 realCount） */
	static void paging(JsonObject o, JsonObject req, int total) {
		int page = CmsServer.num(req, "currPage", 1);
		int size = CmsServer.num(req, "pageSize", 10);
		o.addProperty("realPage", String.valueOf(page + 1));
		o.addProperty("isRevert", "0");
		if (page * size < total) {
			o.addProperty("realCount", String.valueOf(page * size));
		}
	}

	static String productPic(JsonObject p) {
		return "file:///android_asset/" + CmsServer.str(p, "productId") + ".png";
	}

	/** 商品列表项：店铺名、规格、会员已加购的数量与购物车id */
	static JsonObject productItem(CmsServer cms, JsonObject p, String memberId) {
		JsonObject o = new JsonObject();
		for (String key : new String[] {"productId", "shopId", "categoryName", "productName", "price", "originalPrice", "stock", "monthSale",
				"likeCount", "isSoldOut", "mainPara", "week", "soldTime"}) {
			o.addProperty(key, CmsServer.str(p, key));
		}
		JsonObject shop = shop(cms, CmsServer.str(p, "shopId"));
		o.addProperty("shopName", CmsServer.str(shop, "shopName"));
		o.addProperty("isRest", CmsServer.str(shop, "isRest"));
		o.addProperty("prePicUrl", productPic(p));
		o.addProperty("isSoldTime", onSale(p) ? "1" : "0");
		o.addProperty("isPlus", "0");
		o.addProperty("priceSign", "1");
		JsonArray standards = p.getAsJsonArray("standardList");
		o.addProperty("haveStandard", standards.size() > 0 ? "1" : "0");
		o.add("standardList", standards.deepCopy());
		o.addProperty("shopCartCount", productCount(cms, memberId, CmsServer.str(p, "productId")));
		for (JsonObject r : memberCart(cms, memberId)) {
			if (CmsServer.str(r, "productId").equals(CmsServer.str(p, "productId")) && !o.has("shopcartId")) {
				o.addProperty("shopcartId", CmsServer.str(r, "shoppingcartId"));
				o.addProperty("shopCartId", CmsServer.str(r, "shoppingcartId"));
			}
		}
		return o;
	}

	/** 可售时间：week 为可售的星期几(1-7，空为每天)，soldTime 为时段 HH:mm-HH:mm(空为全天) */
	static boolean onSale(JsonObject p) {
		String week = CmsServer.str(p, "week");
		String[] time = CmsServer.str(p, "soldTime").split("-");
		LocalTime now = LocalTime.now();
		return (week.isEmpty() || week.contains(String.valueOf(LocalDate.now().getDayOfWeek().getValue())))
				&& (time.length < 2 || !now.isBefore(LocalTime.parse(time[0])) && now.isBefore(LocalTime.parse(time[1])));
	}

	/** 规格id：每组须选一项且有库存，返回排好序的id串；无规格商品为空串；不合规返回 null */
	static String standardIds(JsonObject p, String requested) {
		JsonArray groups = p.getAsJsonArray("standardList");
		if (groups.size() == 0) {
			return "";
		}
		List<String> ids = new ArrayList<>();
		for (String id : requested.split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		List<String> chosen = new ArrayList<>();
		for (JsonElement g : groups) {
			String pick = null;
			for (JsonElement d : g.getAsJsonObject().getAsJsonArray("detailStandard")) {
				JsonObject value = d.getAsJsonObject();
				if (ids.contains(CmsServer.str(value, "standardId")) && "1".equals(CmsServer.str(value, "haveStock"))) {
					pick = CmsServer.str(value, "standardId");
				}
			}
			if (pick == null) {
				return null;
			}
			chosen.add(pick);
		}
		return String.join(",", chosen);
	}

	static List<JsonObject> standardValues(JsonObject p, JsonObject line) {
		List<String> ids = Arrays.asList(CmsServer.str(line, "standardIds").split(","));
		List<JsonObject> values = new ArrayList<>();
		for (JsonElement g : p.getAsJsonArray("standardList")) {
			for (JsonElement d : g.getAsJsonObject().getAsJsonArray("detailStandard")) {
				if (ids.contains(CmsServer.str(d.getAsJsonObject(), "standardId"))) {
					values.add(d.getAsJsonObject());
				}
			}
		}
		return values;
	}

	/** 单价 = 商品价 + 所选规格加价 */
	static BigDecimal unitPrice(JsonObject p, JsonObject line) {
		BigDecimal price = money(CmsServer.str(p, "price"));
		for (JsonObject value : standardValues(p, line)) {
			price = price.add(money(CmsServer.str(value, "addPrice")));
		}
		return price;
	}

	static String regular(JsonObject p, JsonObject line) {
		StringBuilder sb = new StringBuilder();
		for (JsonObject value : standardValues(p, line)) {
			sb.append(sb.length() > 0 ? "/" : "").append(CmsServer.str(value, "standardName"));
		}
		return sb.toString();
	}

	static List<JsonObject> memberCart(CmsServer cms, String memberId) {
		List<JsonObject> list = new ArrayList<>();
		if (!memberId.isEmpty()) {
			list.addAll(cms.where("tkCart", "memberId", memberId));
		}
		return list;
	}

	static JsonObject cartRow(CmsServer cms, String memberId, String cartId) {
		for (JsonObject r : memberCart(cms, memberId)) {
			if (cartId.equals(CmsServer.str(r, "shoppingcartId"))) {
				return r;
			}
		}
		return null;
	}

	static int productCount(CmsServer cms, String memberId, String productId) {
		int n = 0;
		for (JsonObject r : memberCart(cms, memberId)) {
			n += productId.equals(CmsServer.str(r, "productId")) ? CmsServer.num(r, "count", 0) : 0;
		}
		return n;
	}

	static int cartCount(CmsServer cms, String memberId) {
		int n = 0;
		for (JsonObject r : memberCart(cms, memberId)) {
			n += CmsServer.num(r, "count", 0);
		}
		return n;
	}

	/** 下单的购物车商品（购物车id串） */
	static List<JsonObject> orderLines(CmsServer cms, String memberId, String cartIds) {
		List<JsonObject> lines = new ArrayList<>();
		for (String id : cartIds.split(",")) {
			JsonObject row = cartRow(cms, memberId, id.trim());
			if (row != null) {
				lines.add(row);
			}
		}
		return lines;
	}

	/** 一个店铺的购物车 */
	static JsonObject shopCart(CmsServer cms, JsonObject shop, List<JsonObject> lines) {
		BigDecimal goods = BigDecimal.ZERO, origin = BigDecimal.ZERO, pack = BigDecimal.ZERO;
		int count = 0;
		JsonArray products = new JsonArray();
		for (JsonObject line : lines) {
			JsonObject p = product(cms, CmsServer.str(line, "productId"));
			BigDecimal n = new BigDecimal(CmsServer.num(line, "count", 0));
			BigDecimal unit = unitPrice(p, line);
			BigDecimal original = money(CmsServer.str(p, "originalPrice"));
			boolean discount = original.compareTo(money(CmsServer.str(p, "price"))) > 0;
			BigDecimal originUnit = discount ? unit.add(original).subtract(money(CmsServer.str(p, "price"))) : unit;
			goods = goods.add(unit.multiply(n));
			origin = origin.add(originUnit.multiply(n));
			pack = pack.add(money(CmsServer.str(p, "packFee")).multiply(n));
			count += n.intValue();
			JsonObject item = new JsonObject();
			item.addProperty("shoppingcartId", CmsServer.str(line, "shoppingcartId"));
			item.addProperty("productId", CmsServer.str(p, "productId"));
			item.addProperty("productnName", CmsServer.str(p, "productName"));
			item.addProperty("productPic", productPic(p));
			item.addProperty("count", String.valueOf(n.intValue()));
			item.addProperty("sellPrice", fmt(unit.multiply(n)));
			item.addProperty("origintPrice", fmt(originUnit.multiply(n)));
			item.addProperty("isDiscount", discount ? "1" : "0");
			item.addProperty("regular", regular(p, line));
			item.addProperty("stock", CmsServer.str(p, "stock"));
			item.addProperty("isPlus", "0");
			products.add(item);
		}
		BigDecimal reduce = fullReduce(shop, goods);
		JsonObject o = new JsonObject();
		o.addProperty("shopId", CmsServer.str(shop, "shopId"));
		o.addProperty("shopName", CmsServer.str(shop, "shopName"));
		o.addProperty("logoUrl", CmsServer.str(shop, "logoUrl"));
		o.addProperty("totalPrice", fmt(goods.subtract(reduce)));
		o.addProperty("originTotalprice", fmt(origin));
		o.addProperty("toSendPrice", fmt(money(CmsServer.str(shop, "startPrice")).subtract(goods).max(BigDecimal.ZERO)));
		o.addProperty("totalCount", String.valueOf(count));
		o.addProperty("packageFee", fmt(pack));
		o.addProperty("saleMsg", saleMsg(shop, goods));
		o.add("productList", products);
		return o;
	}

	/** 满减提示：已减多少，或再买多少可减 */
	static String saleMsg(JsonObject shop, BigDecimal goods) {
		BigDecimal reduce = fullReduce(shop, goods);
		for (JsonElement e : shop.getAsJsonArray("reduceRules")) {
			JsonObject rule = e.getAsJsonObject();
			BigDecimal full = money(CmsServer.str(rule, "full"));
			if (goods.compareTo(full) < 0) {
				return (reduce.signum() > 0 ? "已减" + fmt(reduce) + "元，" : "") + "再买" + fmt(full.subtract(goods)) + "元可减" + CmsServer.str(rule, "reduce") + "元";
			}
		}
		return reduce.signum() > 0 ? "已减" + fmt(reduce) + "元" : "";
	}

	static JsonObject memberCoupon(CmsServer cms, String memberId, String couponId) {
		for (JsonObject h : cms.where("tkMemberCoupons", "couponId", couponId)) {
			if (memberId.equals(CmsServer.str(h, "memberId"))) {
				return h;
			}
		}
		return null;
	}

	/** 会员已领未用的本店券与平台券 */
	static List<JsonObject> heldCoupons(CmsServer cms, String memberId, JsonObject shop) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject c : rows(cms, "tkCoupons")) {
			JsonObject held = memberCoupon(cms, memberId, CmsServer.str(c, "couponId"));
			boolean forShop = "1".equals(CmsServer.str(c, "isPlatForm")) || (shop != null && CmsServer.str(shop, "shopId").equals(CmsServer.str(c, "shopId")));
			if (held != null && "0".equals(CmsServer.str(held, "used")) && forShop) {
				list.add(c);
			}
		}
		return list;
	}

	/** 满足门槛的可用券 */
	static List<JsonObject> usableCoupons(CmsServer cms, String memberId, JsonObject shop, BigDecimal goods) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject c : heldCoupons(cms, memberId, shop)) {
			if (money(CmsServer.str(c, "couponCondition")).compareTo(goods) <= 0) {
				list.add(c);
			}
		}
		return list;
	}

	/** 可选送达时间：今天（第一项为尽快送达时刻）与明天，营业时间内每半小时 */
	static JsonArray deliveryDays(JsonObject shop, LocalTime fast) {
		LocalTime start = LocalTime.parse(CmsServer.str(shop, "businessStartTime"));
		LocalTime end = LocalTime.parse(CmsServer.str(shop, "businessEndTime"));
		JsonArray days = new JsonArray();
		LocalDate today = LocalDate.now();
		for (int d = 0; d < 2; d++) {
			JsonArray hours = new JsonArray();
			if (d == 0) {
				hours.add(hour(fast));
			}
			for (LocalTime t = start; !t.isAfter(end); t = t.plusMinutes(30)) {
				if (d == 1 || t.isAfter(fast)) {
					hours.add(hour(t));
				}
				if (t.plusMinutes(30).isBefore(t)) {
					break;
				}
			}
			JsonObject day = new JsonObject();
			day.addProperty("dayTime", (d == 0 ? "今天" : "明天") + "(" + today.plusDays(d).format(DateTimeFormatter.ofPattern("MM-dd")) + ")");
			day.add("hourTime", hours);
			days.add(day);
		}
		return days;
	}

	static JsonObject hour(LocalTime t) {
		JsonObject h = new JsonObject();
		h.addProperty("detailTime", t.format(DateTimeFormatter.ofPattern("HH:mm")));
		return h;
	}

	/** 评价分类：2好评(≥4) 3中评(3) 4差评(≤2) */
	static String commKind(JsonObject c) {
		BigDecimal score = money(CmsServer.str(c, "totalScore"));
		return score.compareTo(new BigDecimal(4)) >= 0 ? "2" : score.compareTo(new BigDecimal(3)) >= 0 ? "3" : "4";
	}

	static JsonObject unpaidOrder(CmsServer cms, String memberId, String orderId) {
		for (JsonObject order : cms.where("tkOrders", "orderId", orderId)) {
			if (memberId.equals(CmsServer.str(order, "memberId")) && "-1".equals(CmsServer.str(order, "orderStatus"))) {
				return order;
			}
		}
		return null;
	}
}
