// Stand-in CMS rules of the mall (商城): member detail (shared with the account area), coupons and promotions,
// confirm and commit orders (from the shop items the cart sends), order lists, wallet and zero-amount payment, pay
// signs and order state (http POST), virtual order detail, cancel/delete, refunds, reviews (multipart upload),
// favourite articles, addresses, group buying and product detail. Data: cms-mall.json (tables mall*).
package cn.cyrenia.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MallRules {

	static void register(CmsServer cms) {
		registerMember(cms);
		registerPromotions(cms);
		registerOrders(cms);
		registerPayments(cms);
		registerAfterSale(cms);
		registerGroupBuying(cms);
	}

	// ---------------- member centre, addresses, favourites ----------------

	private static void registerMember(CmsServer cms) {
		// 会员详情：基本信息与待评价商品数
		cms.rule("detail", req -> {
			String memberId = str(req, "id");
			JsonObject member = one(cms, "mallMembers", "memberId", memberId);
			if (member == null) {
				return CmsServer.ret(0, "会员不存在");
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("id", memberId);
			for (String key : new String[] {"nickName", "phone", "sex", "email", "headFace", "birthday", "signName", "nickNameRight", "userPowerLevel"}) {
				o.addProperty(key, str(member, key));
			}
			int notComment = 0;
			for (JsonObject order : cms.where("mallOrders", "memberId", memberId)) {
				if (isFinished(order) && !"1".equals(str(order, "isComm"))) {
					notComment++;
				}
			}
			o.addProperty("notCommentCount", String.valueOf(notComment));
			return o;
		});
		cms.rule("addressList", req -> {
			JsonObject o = CmsServer.ret(1, "");
			o.add("item", toArray(cms.where("mallAddresses", "memberId", str(req, "memberId"))));
			return o;
		});
		// 收藏的资讯
		cms.rule("newsFavorites", req -> {
			List<JsonObject> rows = cms.where("mallNewsFavorites", "memberId", str(req, "memberId"));
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.add("item", CmsServer.page(rows, req));
			return o;
		});
		// 删除收藏(deleteNewsFavorites)见 AccountRules，同一张表
	}

	// ---------------- promotions, coupons, reviews ----------------

	private static void registerPromotions(CmsServer cms) {
		// 店铺(及平台)的限时折扣/满减活动与优惠券，优惠券标出会员是否已领取
		cms.rule("getShopPreferentialList", req -> {
			String groupId = str(req, "groupId");
			String memberId = str(req, "memberId");
			JsonArray actives = new JsonArray();
			for (JsonObject a : rows(cms, "mallActivities")) {
				int type = num(a, "activeType", 0);
				if ((type == 1 || type == 2) && (groupId.equals(str(a, "groupId")) || "1".equals(str(a, "isPlantActive")))) {
					actives.add(activeJson(a));
				}
			}
			JsonArray coupons = new JsonArray();
			for (JsonObject c : rows(cms, "mallCoupons")) {
				if (groupId.equals(str(c, "groupId")) || num(c, "isPlatForm", 0) == 1) {
					JsonObject item = couponJson(cms, c);
					item.addProperty("isReceive", received(cms, memberId, str(c, "couponId")) != null ? "1" : "0");
					coupons.add(item);
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("activeItem", actives);
			o.add("couponItem", coupons);
			return o;
		});
		cms.rule("receiveCoupon", req -> {
			String memberId = str(req, "memberId");
			String couponId = str(req, "couponId");
			if (one(cms, "mallCoupons", "couponId", couponId) == null) {
				return CmsServer.ret(0, "优惠券不存在");
			}
			if (memberId.isEmpty()) {
				return CmsServer.ret(0, "请先登录");
			}
			if (received(cms, memberId, couponId) != null) {
				return CmsServer.ret(0, "您已领取过该优惠券");
			}
			JsonObject row = new JsonObject();
			row.addProperty("id", nextId(cms, "mallReceivedCoupons", "id", 5000));
			row.addProperty("couponId", couponId);
			row.addProperty("memberId", memberId);
			row.addProperty("status", "0");
			cms.table("mallReceivedCoupons").add(row);
			return CmsServer.ret(1, "领取成功");
		});
		// 我的优惠券(领取记录)，分页；总数在 couponsCoun
		cms.rule("couponList", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject r : cms.where("mallReceivedCoupons", "memberId", str(req, "memberId"))) {
				JsonObject item = couponJson(cms, one(cms, "mallCoupons", "couponId", str(r, "couponId")));
				item.addProperty("id", str(r, "id"));
				item.addProperty("status", str(r, "status"));
				rows.add(item);
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("couponsCoun", String.valueOf(rows.size()));
			o.add("couponItem", CmsServer.page(rows, req));
			return o;
		});
		// 确认订单时某个活动可用的优惠券：已领未用、本店或平台券、满足使用门槛
		cms.rule("getUseActiveCoupon", req -> {
			JsonObject activity = one(cms, "mallActivities", "activeId", str(req, "activeId"));
			if (activity == null) {
				return CmsServer.ret(0, "活动不存在");
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("couponItem", toArray(usableCoupons(cms, str(req, "memberId"), str(activity, "groupId"),
					money(str(req, "price")))));
			return o;
		});
		// 活动商品：折扣/满减为活动内商品，优惠券为本店(平台券为全部)商品
		cms.rule("getShopActiveProductList", req -> {
			JsonObject activity = one(cms, "mallActivities", "activeId", str(req, "activeId"));
			if (activity == null) {
				return CmsServer.ret(0, "活动不存在");
			}
			List<JsonObject> products = new ArrayList<>();
			for (JsonObject p : rows(cms, "mallProducts")) {
				if (inActivity(activity, p)) {
					JsonObject item = new JsonObject();
					item.addProperty("id", str(p, "productId"));
					item.addProperty("title", str(p, "title"));
					item.addProperty("price", fmt(unitPrice(activity, p)));
					item.addProperty("retailPrice", str(p, "retailPrice"));
					item.addProperty("picPath", str(p, "picPath"));
					products.add(item);
				}
			}
			JsonArray page = CmsServer.page(products, req);
			for (JsonElement e : page) {
				e.getAsJsonObject().addProperty("count", products.size());
			}
			JsonObject info = new JsonObject();
			for (String key : new String[] {"activeTitle", "activeRule", "activeDetail"}) {
				info.addProperty(key, str(activity, key));
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("activeInfo", info);
			o.add("shopProducts", page);
			return o;
		});
		// 商品评价，type 0 全部 1好评 2中评 3差评
		cms.rule("commentList", req -> {
			int type = num(req, "type", 0);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : cms.where("mallComments", "productId", str(req, "productId"))) {
				if (type == 0 || num(c, "score", 0) == type) {
					rows.add(c);
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("item", toArray(rows));
			return o;
		});
		// 发表评价(multipart 上传：文字字段与图片文件)
		cms.rule("/buy/commentProduct", req -> {
			String memberId = str(req, "memberId");
			String productId = str(req, "id");
			String content = str(req, "content").trim();
			JsonObject member = one(cms, "mallMembers", "memberId", memberId);
			if (member == null) {
				return CmsServer.ret(0, "请先登录");
			}
			if (one(cms, "mallProducts", "productId", productId) == null) {
				return CmsServer.ret(0, "商品不存在");
			}
			if (content.isEmpty()) {
				return CmsServer.ret(0, "请输入评价");
			}
			int score = num(req, "score", 1);
			if (score < 1 || score > 3) {
				return CmsServer.ret(0, "评分错误");
			}
			JsonObject comment = new JsonObject();
			comment.addProperty("id", nextId(cms, "mallComments", "id", 80));
			comment.addProperty("productId", productId);
			comment.addProperty("memberId", memberId);
			comment.addProperty("memberName", str(member, "nickName"));
			comment.addProperty("headFace", str(member, "headFace"));
			comment.addProperty("content", content);
			comment.addProperty("createTime", now());
			comment.addProperty("score", score);
			JsonArray pics = new JsonArray();
			for (JsonElement f : req.getAsJsonArray("files")) {
				pics.add("https://img.appbuilder.example/c/" + f.getAsString());
			}
			comment.add("picList", pics);
			cms.table("mallComments").add(comment);
			// 该会员含此商品的已完成订单标为已评价
			for (JsonObject order : cms.where("mallOrders", "memberId", memberId)) {
				if (isFinished(order) && hasProduct(order, productId)) {
					order.addProperty("isComm", "1");
				}
			}
			return CmsServer.ret(1, "评价成功");
		});
	}

	// ---------------- confirm and commit orders, order lists ----------------

	private static void registerOrders(CmsServer cms) {
		// 商品详情（商品页立即购买取其店铺与是否虚拟商品）
		cms.rule("productDetail", req -> {
			JsonObject product = one(cms, "mallProducts", "productId", str(req, "productId"));
			if (product == null) {
				return CmsServer.ret(0, "商品不存在");
			}
			JsonObject o = product.deepCopy();
			o.addProperty("retFlag", 1);
			return o;
		});
		cms.rule("tempOrders_sd_activity", req -> tempOrders(cms, req, false));
		cms.rule("tempOrders_sd_virtual", req -> tempOrders(cms, req, true));
		cms.rule("commitOrder_sd_activity", req -> commitOrders(cms, req, false));
		cms.rule("commitOrder_sd_activity_single", req -> commitOrders(cms, req, false));
		cms.rule("commitOrder_sd_virtual", req -> commitOrders(cms, req, true));
		cms.rule("orderList_sd_activity", req -> orderList(cms, req, false));
		cms.rule("orderList_sd_virtual", req -> orderList(cms, req, true));
		cms.rule("order_sd_virtual", req -> {
			JsonObject order = myOrder(cms, req, "id");
			if (order == null || !isVirtual(order)) {
				return CmsServer.ret(0, "订单不存在");
			}
			JsonObject o = orderJson(cms, order);
			o.addProperty("retFlag", 1);
			o.addProperty("retMsg", "");
			o.addProperty("msg", str(order, "remark"));
			return o;
		});
		// 取消未付款的订单：退回库存与优惠券
		cms.rule("cancelOrder_sd", req -> {
			JsonObject order = myOrder(cms, req, "id");
			if (order == null || !"4".equals(str(order, "status"))) {
				return CmsServer.ret(0, "订单当前状态不能取消");
			}
			order.addProperty("status", "-1");
			if (isVirtual(order)) {
				order.addProperty("virtualStatus", "-1");
			}
			order.addProperty("cancelReason", str(req, "reason"));
			for (JsonElement e : order.getAsJsonArray("items")) {
				JsonObject product = one(cms, "mallProducts", "productId", str(e.getAsJsonObject(), "productId"));
				product.addProperty("stock", num(product, "stock", 0) + num(e.getAsJsonObject(), "number", 0));
			}
			for (JsonElement e : receiveIds(order)) {
				JsonObject r = one(cms, "mallReceivedCoupons", "id", e.getAsString());
				if (r != null) {
					r.addProperty("status", "0");
				}
			}
			return CmsServer.ret(1, "取消成功");
		});
		// 删除已取消或已完成的订单
		cms.rule(YYGY_DEL_ORDER, req -> {
			JsonObject order = myOrder(cms, req, "orderId");
			String status = order == null ? "" : str(order, "status");
			if (!"-1".equals(status) && !isFinished(order)) {
				return CmsServer.ret(0, "订单当前状态不能删除");
			}
			cms.table("mallOrders").remove(order);
			return CmsServer.ret(1, "删除成功");
		});
	}

	/** 确认订单：按店铺计算商品、活动价、优惠券、邮费，保存为临时订单 */
	private static JsonObject tempOrders(CmsServer cms, JsonObject req, boolean virtual) {
		String memberId = str(req, "memberId");
		if (one(cms, "mallMembers", "memberId", memberId) == null) {
			return CmsServer.ret(0, "请先登录");
		}
		JsonElement shopItems = req.get("shopItem");
		if (shopItems == null || !shopItems.isJsonArray() || shopItems.getAsJsonArray().size() == 0) {
			return CmsServer.ret(0, "没有要结算的商品");
		}
		JsonArray orders = new JsonArray();
		for (JsonElement e : shopItems.getAsJsonArray()) {
			JsonObject temp = buildTemp(cms, memberId, e.getAsJsonObject(), virtual);
			if (temp == null) {
				return CmsServer.ret(0, "商品不存在");
			}
			orders.add(temp);
		}
		JsonObject o = CmsServer.ret(1, "");
		o.addProperty("isIdentity", "0");
		JsonObject contact = null;
		String contactId = str(req, "contactId");
		for (JsonObject a : cms.where("mallAddresses", "memberId", memberId)) {
			if (contactId.isEmpty() ? "1".equals(str(a, "isDefault")) : contactId.equals(str(a, "id"))) {
				contact = a.deepCopy();
				contact.addProperty("address", str(a, "address1") + str(a, "address2"));
			}
		}
		if (contact != null) {
			o.add("contact", contact);
		}
		o.add("item", orders);
		return o;
	}

	private static JsonObject buildTemp(CmsServer cms, String memberId, JsonObject shopItem, boolean virtual) {
		JsonObject shop = one(cms, "mallShops", "groupId", str(shopItem, "groupId"));
		JsonArray lines = shopItem.getAsJsonArray("productItem");
		if (shop == null || lines == null) {
			return null;
		}
		// 请求中每个活动选用的优惠券领取记录
		Map<String, String> chosen = new LinkedHashMap<>();
		JsonArray requested = shopItem.getAsJsonArray("activeItem");
		if (requested != null) {
			for (JsonElement e : requested) {
				JsonObject a = e.getAsJsonObject();
				if (num(a, "receiveId", 0) > 0) {
					chosen.put(str(a, "activityId"), str(a, "receiveId"));
				}
			}
		}
		// 商品按所属活动分组
		Map<String, JsonArray> byActivity = new LinkedHashMap<>();
		for (JsonElement e : lines) {
			JsonObject line = e.getAsJsonObject();
			JsonObject product = one(cms, "mallProducts", "productId", str(line, "productId"));
			if (product == null || !str(product, "groupId").equals(str(shop, "groupId"))
					|| "1".equals(str(product, "isVirtual")) != virtual) {
				return null;
			}
			JsonObject activity = activityOf(cms, product);
			JsonObject item = new JsonObject();
			item.addProperty("productId", str(product, "productId"));
			if (!str(line, "standardId").isEmpty()) {
				item.addProperty("standardId", str(line, "standardId"));
			}
			item.addProperty("standardValue", "");
			item.addProperty("title", str(product, "title"));
			item.addProperty("picPath", str(product, "picPath"));
			item.addProperty("price", fmt(unitPrice(activity, product)));
			item.addProperty("number", String.valueOf(Math.max(1, num(line, "number", 1))));
			item.addProperty("haveStore", true);
			byActivity.computeIfAbsent(str(activity, "activeId"), k -> new JsonArray()).add(item);
		}
		BigDecimal goods = BigDecimal.ZERO;
		JsonArray actives = new JsonArray();
		JsonArray receiveIds = new JsonArray();
		for (Map.Entry<String, JsonArray> entry : byActivity.entrySet()) {
			JsonObject activity = one(cms, "mallActivities", "activeId", entry.getKey());
			BigDecimal subtotal = BigDecimal.ZERO;
			for (JsonElement e : entry.getValue()) {
				JsonObject item = e.getAsJsonObject();
				subtotal = subtotal.add(money(str(item, "price")).multiply(new BigDecimal(str(item, "number"))));
			}
			if (num(activity, "activeType", 0) == 2 && subtotal.compareTo(money(str(activity, "fullPrice"))) >= 0) {
				subtotal = subtotal.subtract(money(str(activity, "reducePrice")));
			}
			List<JsonObject> usable = usableCoupons(cms, memberId, str(shop, "groupId"), subtotal);
			JsonObject active = new JsonObject();
			active.addProperty("activityId", entry.getKey());
			active.addProperty("activityType", num(activity, "activeType", 0));
			active.addProperty("type", "1");
			active.addProperty("activeTitle", str(activity, "activeTitle"));
			active.addProperty("isPlantActive", str(activity, "isPlantActive"));
			active.addProperty("price", fmt(subtotal));
			active.addProperty("couponCount", String.valueOf(usable.size()));
			String receiveId = chosen.get(entry.getKey());
			for (JsonObject c : usable) {
				if (str(c, "id").equals(receiveId)) {
					subtotal = subtotal.subtract(money(str(c, "couponPrice"))).max(BigDecimal.ZERO);
					active.addProperty("couponsIssueId", str(c, "couponId"));
					active.addProperty("couponTitle", str(c, "couponTitle"));
					receiveIds.add(receiveId);
				}
			}
			active.add("orderItem", entry.getValue());
			actives.add(active);
			goods = goods.add(subtotal);
		}
		BigDecimal postage = BigDecimal.ZERO;
		BigDecimal free = money(str(shop, "freePostage"));
		if (!virtual && (free.signum() == 0 || goods.compareTo(free) < 0)) {
			postage = money(str(shop, "postage"));
		}
		JsonObject temp = new JsonObject();
		temp.addProperty("orderId", "t" + (cms.table("mallTempOrders").size() + 1));
		temp.addProperty("groupId", str(shop, "groupId"));
		temp.addProperty("shopName", str(shop, "shopName"));
		temp.addProperty("totalPrice", fmt(goods.add(postage)));
		temp.addProperty("postage", fmt(postage));
		temp.addProperty("isSelPayOnLine", "0");
		temp.addProperty("isPayOffline", virtual ? "0" : str(shop, "isPayOffline"));
		temp.addProperty("remark", "");
		temp.add("activeItem", actives);
		JsonObject stored = temp.deepCopy();
		stored.addProperty("memberId", memberId);
		stored.addProperty("isVirtual", virtual ? "1" : "0");
		stored.add("receiveIds", receiveIds);
		cms.table("mallTempOrders").add(stored);
		return temp;
	}

	/** 提交确认过的临时订单：检查地址与库存，生成订单，扣库存，使用优惠券 */
	private static JsonObject commitOrders(CmsServer cms, JsonObject req, boolean virtual) {
		String memberId = str(req, "memberId");
		List<JsonObject> temps = new ArrayList<>();
		for (String id : str(req, "ids").split(",")) {
			JsonObject temp = one(cms, "mallTempOrders", "orderId", id);
			if (temp == null || !memberId.equals(str(temp, "memberId")) || "1".equals(str(temp, "isVirtual")) != virtual) {
				return CmsServer.ret(0, "订单已失效，请重新结算");
			}
			temps.add(temp);
		}
		JsonObject contact = one(cms, "mallAddresses", "id", str(req, "contactId"));
		if (!virtual && (contact == null || !memberId.equals(str(contact, "memberId")))) {
			return CmsServer.ret(0, "请选择收货地址");
		}
		JsonArray outIds = new JsonArray();
		for (JsonObject temp : temps) {
			for (JsonObject item : items(temp)) {
				JsonObject product = one(cms, "mallProducts", "productId", str(item, "productId"));
				if (num(product, "stock", 0) < num(item, "number", 1)) {
					JsonObject out = new JsonObject();
					out.addProperty("productId", str(item, "productId"));
					out.addProperty("standardId", "0");
					out.addProperty("reason", "库存不足");
					outIds.add(out);
				}
			}
		}
		if (outIds.size() > 0) {
			JsonObject o = CmsServer.ret(0, "部分商品库存不足");
			o.add("outIds", outIds);
			return o;
		}
		Map<String, JsonObject> carts = new LinkedHashMap<>();
		JsonElement cartList = req.get("carts");
		if (cartList != null && cartList.isJsonArray()) {
			for (JsonElement e : cartList.getAsJsonArray()) {
				carts.put(str(e.getAsJsonObject(), "orderId"), e.getAsJsonObject());
			}
		}
		StringBuilder ids = new StringBuilder();
		for (JsonObject temp : temps) {
			JsonObject cart = carts.getOrDefault(str(temp, "orderId"), new JsonObject());
			String id = nextId(cms, "mallOrders", "id", 900);
			JsonObject order = new JsonObject();
			order.addProperty("id", id);
			order.addProperty("orderNumber", "M" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", Integer.parseInt(id)));
			order.addProperty("memberId", memberId);
			order.addProperty("groupId", str(temp, "groupId"));
			order.addProperty("isVirtual", virtual ? "1" : "0");
			boolean offline = !virtual && "0".equals(str(cart, "payType"));
			order.addProperty("status", offline ? "0" : "4");
			order.addProperty("virtualStatus", virtual ? "1" : "");
			order.addProperty("type", 1);
			order.addProperty("payType", 0);
			BigDecimal total = money(str(temp, "totalPrice"));
			if ("1".equals(str(req, "isShowJiFen"))) {
				BigDecimal jiFen = money(str(req, "jiFenPrice")).min(total);
				order.addProperty("jiFenPrice", fmt(jiFen));
				total = total.subtract(jiFen);
			}
			order.addProperty("totalPrice", fmt(total));
			order.addProperty("originalPrice", str(temp, "totalPrice"));
			JsonArray items = new JsonArray();
			int number = 0;
			for (JsonObject item : items(temp)) {
				items.add(item);
				number += num(item, "number", 1);
				JsonObject product = one(cms, "mallProducts", "productId", str(item, "productId"));
				product.addProperty("stock", num(product, "stock", 0) - num(item, "number", 1));
			}
			order.addProperty("totalNumber", String.valueOf(number));
			order.add("items", items);
			order.addProperty("refundStatus", 0);
			order.addProperty("isComm", "0");
			order.addProperty("isGroup", "0");
			order.addProperty("remark", str(cart, "remark"));
			order.addProperty("contactId", contact == null ? "" : str(contact, "id"));
			order.addProperty("clinchTime", now());
			order.add("receiveIds", temp.getAsJsonArray("receiveIds"));
			for (JsonElement e : temp.getAsJsonArray("receiveIds")) {
				one(cms, "mallReceivedCoupons", "id", e.getAsString()).addProperty("status", "1");
			}
			cms.table("mallOrders").add(order);
			cms.table("mallTempOrders").remove(temp);
			ids.append(ids.length() > 0 ? "," : "").append(id);
		}
		JsonObject o = CmsServer.ret(1, "订单提交成功");
		o.addProperty("ids", ids.toString());
		return o;
	}

	/** 订单列表：按 ids，或按状态(-2/0/空为全部)，分页 */
	private static JsonObject orderList(CmsServer cms, JsonObject req, boolean virtual) {
		String memberId = str(req, "memberId");
		String ids = "," + str(req, "ids") + ",";
		String status = str(req, "status");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject order : cms.where("mallOrders", "memberId", memberId)) {
			if (isVirtual(order) != virtual) {
				continue;
			}
			if (ids.length() > 2) {
				if (!ids.contains("," + str(order, "id") + ",")) {
					continue;
				}
			} else if (!status.isEmpty() && !"-2".equals(status) && !"0".equals(status)
					&& !status.equals(str(order, virtual ? "virtualStatus" : "status"))) {
				continue;
			}
			rows.add(orderJson(cms, order));
		}
		JsonObject o = CmsServer.ret(1, "");
		o.addProperty("count", rows.size());
		o.add("item", CmsServer.page(rows, req));
		return o;
	}

	// ---------------- payment ----------------

	private static void registerPayments(CmsServer cms) {
		// 钱包支付：余额须够，扣余额，订单变为已付款
		cms.rule("productPay_wallet", req -> {
			JsonObject order = myOrder(cms, req, "orderId");
			if (order == null || !"4".equals(str(order, "status"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			JsonObject member = one(cms, "mallMembers", "memberId", str(req, "memberId"));
			BigDecimal wallet = money(str(member, "wallet"));
			BigDecimal price = money(str(order, "totalPrice"));
			if (wallet.compareTo(price) < 0) {
				return CmsServer.ret(0, "余额不足");
			}
			member.addProperty("wallet", fmt(wallet.subtract(price)));
			markPaid(order, 7);
			return CmsServer.ret(1, "支付成功");
		});
		// 0元订单(积分全额抵扣)
		cms.rule("productPay_jiFen", req -> {
			JsonObject order = myOrder(cms, req, "orderId");
			if (order == null || !"4".equals(str(order, "status"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			if (money(str(order, "totalPrice")).signum() > 0) {
				return CmsServer.ret(0, "订单需要支付");
			}
			markPaid(order, num(req, "payType", 0));
			return CmsServer.ret(1, "支付成功");
		});
		// 支付宝签名：由订单数据生成待签名串与签名
		cms.rule(YYGY_SIGN_ZHIFUBAO, req -> {
			JsonObject order = myOrder(cms, req, "orderId");
			if (order == null || !"4".equals(str(order, "status"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			JsonObject settings = cms.store.getAsJsonObject("mallSettings");
			// The string to sign carries only partner, seller_id, out_trade_no, subject and
			// total_fee, and sign() turns it into a plain SHA-256 digest in Base64. Alipay's app
			// payment instead takes a fuller order string signed with the merchant's RSA private
			// key (RSA or RSA2), so the Alipay SDK would not accept this pair.
			String signStr = "partner=\"" + str(settings, "alipayPartner") + "\"&seller_id=\"" + str(settings, "alipaySeller")
					+ "\"&out_trade_no=\"" + str(order, "orderNumber") + "\"&subject=\"" + title(order)
					+ "\"&total_fee=\"" + str(order, "totalPrice") + "\"";
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("signStr", signStr);
			o.addProperty("sign", sign(signStr));
			return o;
		});
		cms.rule(YYGY_SIGN_WEIXIN, req -> {
			JsonObject order = myOrder(cms, req, "orderId");
			if (order == null || !"4".equals(str(order, "status"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			JsonObject settings = cms.store.getAsJsonObject("mallSettings");
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("appid", str(settings, "weixinAppId"));
			o.addProperty("partnerid", str(settings, "weixinPartnerId"));
			// The prepayid here is built from the order number, while WeChat Pay issues it from
			// its unified order call. The sign below is an unkeyed SHA-256 Base64 digest of three
			// fields. WeChat Pay instead signs the sorted appid, noncestr, package, partnerid,
			// prepayid and timestamp together with the merchant key, using MD5 or HMAC-SHA256.
			o.addProperty("prepayid", "wx" + str(order, "orderNumber"));
			o.addProperty("noncestr", sign(str(order, "id")).substring(0, 16));
			o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			o.addProperty("packageStr", "Sign=WXPay");
			o.addProperty("sign", sign(str(o, "prepayid") + str(o, "noncestr") + str(o, "timestamp")));
			return o;
		});
		// 服务端订单状态：已付款为 1
		cms.rule(YYGY_ORDERSTATE, req -> {
			JsonObject order = myOrder(cms, req, "orderId");
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			return isPaid(order) ? CmsServer.ret(1, "支付成功") : CmsServer.ret(0, "订单未支付");
		});
	}

	private static void markPaid(JsonObject order, int payType) {
		order.addProperty("status", "1");
		order.addProperty("payType", payType);
		order.addProperty("onlinePaySuccessType", payType);
		if (isVirtual(order)) {
			order.addProperty("virtualStatus", "2");
			JsonArray codes = new JsonArray();
			int number = num(order, "totalNumber", 1);
			for (int i = 1; i <= number; i++) {
				JsonObject code = new JsonObject();
				code.addProperty("consumerCode", "88" + String.format("%06d", Integer.parseInt(str(order, "id"))) + String.format("%02d", i));
				code.addProperty("isUse", "0");
				codes.add(code);
			}
			order.add("consumptionCode", codes);
		}
	}

	// ---------------- refunds, receipt ----------------

	private static void registerAfterSale(CmsServer cms) {
		cms.rule("getOrderRefundStatus", req -> {
			JsonObject order = myOrder(cms, req, "orderId");
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			JsonObject shop = one(cms, "mallShops", "groupId", str(order, "groupId"));
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("orderStatus", str(order, "status"));
			o.addProperty("orderPrice", str(order, "totalPrice"));
			o.addProperty("refundStatus", num(order, "refundStatus", 0));
			o.addProperty("refundType", num(order, "refundType", 0));
			o.addProperty("refuseReason", str(order, "refuseReason"));
			o.addProperty("sellerAddress", str(shop, "sellerAddress"));
			o.addProperty("sellerUserName", str(shop, "sellerUserName"));
			o.addProperty("sellerPhone", str(shop, "shopPhone"));
			return o;
		});
		// 申请退款：已付款的订单，没有审核中的退款，金额不超过实付款
		cms.rule("commitRefund", req -> {
			JsonObject order = myOrder(cms, req, "orderId");
			int status = order == null ? 0 : num(order, "status", 0);
			if (status < 1 || status > 3) {
				return CmsServer.ret(0, "订单当前状态不能退款");
			}
			int refundStatus = num(order, "refundStatus", 0);
			if (refundStatus != 0 && refundStatus != 4) {
				return CmsServer.ret(0, "退款申请已提交，请等待商家审核");
			}
			if (str(req, "refundReason").isEmpty()) {
				return CmsServer.ret(0, "请填写退款原因");
			}
			BigDecimal price = money(str(req, "refundPrice"));
			if (price.signum() <= 0 || price.compareTo(money(str(order, "totalPrice"))) > 0) {
				return CmsServer.ret(0, "退款金额不正确");
			}
			JsonObject refund = new JsonObject();
			refund.addProperty("orderId", str(order, "id"));
			for (String key : new String[] {"refundType", "refundReason", "refundPhone", "refundUserName", "refundPrice", "refundAccount"}) {
				refund.addProperty(key, str(req, key));
			}
			refund.addProperty("createTime", now());
			cms.table("mallRefunds").add(refund);
			order.addProperty("refundStatus", 1);
			order.addProperty("refundType", num(req, "refundType", 1));
			if (isVirtual(order)) {
				order.addProperty("virtualStatus", "5");
			}
			return CmsServer.ret(1, "退款申请已提交");
		});
		// 确认收货：已发货 → 已完成
		cms.rule("receipt", req -> {
			JsonObject order = myOrder(cms, req, "id");
			if (order == null || !"2".equals(str(order, "status"))) {
				return CmsServer.ret(0, "订单状态已改变");
			}
			order.addProperty("status", "3");
			return CmsServer.ret(1, "确认收货成功");
		});
	}

	// ---------------- group buying ----------------

	private static void registerGroupBuying(CmsServer cms) {
		cms.rule("groupBuyingHomeProduct", req -> {
			JsonObject resource = one(cms, "mallGroupResources", "resourceId", str(req, "resourceId"));
			if (resource == null) {
				return CmsServer.ret(0, "拼团不存在");
			}
			JsonArray products = new JsonArray();
			for (JsonElement e : resource.getAsJsonArray("products")) {
				JsonObject gp = one(cms, "mallGroupProducts", "groupProductId", e.getAsString());
				JsonObject product = one(cms, "mallProducts", "productId", str(gp, "productId"));
				int left = num(gp, "totalProduct", 0);
				int sold = num(gp, "groupCount", 0);
				JsonObject item = new JsonObject();
				item.addProperty("groupProductId", str(gp, "groupProductId"));
				item.addProperty("productName", str(product, "title"));
				item.addProperty("mainImg", str(product, "picPath"));
				item.addProperty("resultMinPrice", str(gp, "groupPrice"));
				item.addProperty("totalProduct", String.valueOf(left));
				item.addProperty("stock", String.valueOf(left));
				item.addProperty("groupCount", String.valueOf(sold));
				item.addProperty("percentage", left + sold == 0 ? 0 : sold * 100 / (left + sold));
				products.add(item);
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("name", str(resource, "name"));
			o.addProperty("productCount", String.valueOf(products.size()));
			o.add("productList", products);
			return o;
		});
		// 拼团详情：成员、剩余名额、结束时间(毫秒时间戳)、状态，以及同商品其他未成的团
		cms.rule("getGroupBuyingDetail", req -> {
			JsonObject group = one(cms, "mallGroups", "managerOrderId", str(req, "managerOrderId"));
			JsonObject gp = one(cms, "mallGroupProducts", "groupProductId", str(req, "groupProductId"));
			if (group == null || gp == null || !str(group, "groupProductId").equals(str(gp, "groupProductId"))) {
				return CmsServer.ret(0, "拼团不存在");
			}
			JsonObject product = one(cms, "mallProducts", "productId", str(gp, "productId"));
			String memberId = str(req, "memberId");
			JsonArray faces = new JsonArray();
			boolean joined = false;
			for (JsonElement e : group.getAsJsonArray("members")) {
				JsonObject face = new JsonObject();
				face.addProperty("picUrl", str(e.getAsJsonObject(), "memberPic"));
				faces.add(face);
				joined |= memberId.equals(str(e.getAsJsonObject(), "memberId"));
			}
			int remaind = num(gp, "groupTotalNum", 0) - faces.size();
			long left = remainingMillis(gp, group);
			JsonArray others = new JsonArray();
			for (JsonObject g : cms.where("mallGroups", "groupProductId", str(gp, "groupProductId"))) {
				int need = num(gp, "groupTotalNum", 0) - g.getAsJsonArray("members").size();
				if (g != group && need > 0 && remainingMillis(gp, g) > 0) {
					JsonObject leader = g.getAsJsonArray("members").get(0).getAsJsonObject();
					JsonObject item = new JsonObject();
					item.addProperty("memberName", str(leader, "memberName"));
					item.addProperty("memberPic", str(leader, "memberPic"));
					item.addProperty("groupNum", String.valueOf(need));
					item.addProperty("endTime", String.valueOf(System.currentTimeMillis() + remainingMillis(gp, g)));
					others.add(item);
				}
			}
			BigDecimal groupPrice = money(str(gp, "groupPrice"));
			BigDecimal price = money(str(product, "price"));
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("id", str(product, "productId"));
			o.addProperty("productName", str(product, "title"));
			o.addProperty("productPic", str(product, "picPath"));
			o.addProperty("resultMinPrice", str(gp, "groupPrice"));
			o.addProperty("resultMaxPrice", str(product, "price"));
			o.addProperty("discount", groupPrice.multiply(BigDecimal.TEN).divide(price, 1, RoundingMode.HALF_UP).toPlainString() + "折");
			o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
					new Date(System.currentTimeMillis() - num(group, "startedMinutesAgo", 0) * 60000L)));
			o.addProperty("endTime", String.valueOf(System.currentTimeMillis() + left));
			o.addProperty("status", num(gp, "totalProduct", 0) <= 0 ? "4" : groupStatus(gp, group));
			o.addProperty("isJoin", joined ? "1" : "0");
			o.addProperty("isVirtual", str(gp, "isVirtual"));
			o.addProperty("weekTime", str(gp, "weekTime"));
			o.addProperty("reserveTime", str(gp, "reserveTime"));
			o.addProperty("groupTotalNum", str(gp, "groupTotalNum"));
			o.addProperty("remaindNum", String.valueOf(Math.max(remaind, 0)));
			o.add("faceList", faces);
			o.add("groupBuyingList", others);
			return o;
		});
		cms.rule("getGroupBuyingShareUrl", req -> {
			JsonObject group = one(cms, "mallGroups", "managerOrderId", str(req, "managerOrderId"));
			if (group == null) {
				return CmsServer.ret(0, "拼团不存在");
			}
			JsonObject gp = one(cms, "mallGroupProducts", "groupProductId", str(group, "groupProductId"));
			JsonObject product = one(cms, "mallProducts", "productId", str(gp, "productId"));
			int need = num(gp, "groupTotalNum", 0) - group.getAsJsonArray("members").size();
			String managerOrderId = str(group, "managerOrderId");
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("title", "我在拼" + str(product, "title") + "，还差" + need + "人成团");
			o.addProperty("shareUrl", "https://www.appbuilder.example/groupBuy/share.html?managerOrderId=" + managerOrderId);
			o.addProperty("mainPicUrl", str(product, "picPath"));
			o.addProperty("path", "pages/groupBuy/detail?managerOrderId=" + managerOrderId);
			o.addProperty("miniprogramType", "0");
			o.addProperty("img", str(product, "picPath"));
			return o;
		});
	}

	private static long remainingMillis(JsonObject gp, JsonObject group) {
		return num(gp, "validHours", 0) * 3600000L - num(group, "startedMinutesAgo", 0) * 60000L;
	}

	/** 团的状态：2 已满员(拼团成功)，3 到时未满员(拼团失败)，1 待成团 */
	static String groupStatus(JsonObject gp, JsonObject group) {
		int remaind = num(gp, "groupTotalNum", 0) - group.getAsJsonArray("members").size();
		return remaind <= 0 ? "2" : remainingMillis(gp, group) <= 0 ? "3" : "1";
	}

	// ---------------- helpers ----------------

	/** http POST 地址(YYGYContants 中的相对地址) */
	static final String YYGY_SIGN_ZHIFUBAO = "/pay/buy/alipaySign";
	static final String YYGY_SIGN_WEIXIN = "/pay/buy/weixinSign";
	static final String YYGY_ORDERSTATE = "/pay/buy/orderState";
	static final String YYGY_DEL_ORDER = "/pay/buy/deleteOrder";

	/** 字段文本，对象不存在时为 "" */
	static String str(JsonObject o, String key) {
		return o == null ? "" : CmsServer.str(o, key);
	}

	static int num(JsonObject o, String key, int dflt) {
		return o == null ? dflt : CmsServer.num(o, key, dflt);
	}

	static List<JsonObject> rows(CmsServer cms, String table) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : cms.table(table)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	static JsonObject one(CmsServer cms, String table, String key, String value) {
		List<JsonObject> rows = cms.where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	static JsonArray toArray(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row.deepCopy());
		}
		return array;
	}

	static BigDecimal money(String s) {
		return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
	}

	static String fmt(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 下一个数字id */
	static String nextId(CmsServer cms, String table, String key, int base) {
		int max = base;
		for (JsonObject row : rows(cms, table)) {
			try {
				max = Math.max(max, Integer.parseInt(str(row, key)));
			} catch (NumberFormatException e) {
				// 非数字id不参与
			}
		}
		return String.valueOf(max + 1);
	}

	static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(digest);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean isVirtual(JsonObject order) {
		return "1".equals(str(order, "isVirtual"));
	}

	static boolean isPaid(JsonObject order) {
		int status = num(order, "status", 0);
		return status >= 1 && status <= 3;
	}

	/** 已完成：实物已收货，虚拟已使用 */
	static boolean isFinished(JsonObject order) {
		return order != null && (isVirtual(order) ? "3".equals(str(order, "virtualStatus")) : "3".equals(str(order, "status")));
	}

	static boolean hasProduct(JsonObject order, String productId) {
		for (JsonObject item : items(order)) {
			if (productId.equals(str(item, "productId"))) {
				return true;
			}
		}
		return false;
	}

	/** 会员自己的订单 */
	static JsonObject myOrder(CmsServer cms, JsonObject req, String idKey) {
		JsonObject order = one(cms, "mallOrders", "id", str(req, idKey));
		return order != null && str(order, "memberId").equals(str(req, "memberId")) ? order : null;
	}

	/** 临时订单或订单中的商品 */
	static List<JsonObject> items(JsonObject order) {
		List<JsonObject> list = new ArrayList<>();
		if (order.has("items")) {
			for (JsonElement e : order.getAsJsonArray("items")) {
				list.add(e.getAsJsonObject());
			}
		} else {
			for (JsonElement a : order.getAsJsonArray("activeItem")) {
				for (JsonElement e : a.getAsJsonObject().getAsJsonArray("orderItem")) {
					list.add(e.getAsJsonObject());
				}
			}
		}
		return list;
	}

	static JsonArray receiveIds(JsonObject order) {
		return order.has("receiveIds") ? order.getAsJsonArray("receiveIds") : new JsonArray();
	}

	static String title(JsonObject order) {
		List<JsonObject> items = items(order);
		String title = str(items.get(0), "title");
		return items.size() > 1 ? title + "等" + items.size() + "件商品" : title;
	}

	/** 订单的页面数据(BuyOrderVo) */
	static JsonObject orderJson(CmsServer cms, JsonObject order) {
		JsonObject o = new JsonObject();
		for (String key : new String[] {"id", "orderNumber", "totalPrice", "totalNumber", "originalPrice", "status", "virtualStatus",
				"jiFenPrice", "isComm", "isGroup", "groupId", "groupProductId", "managerOrderId", "clinchTime"}) {
			o.addProperty(key, str(order, key));
		}
		for (String key : new String[] {"type", "payType", "onlinePaySuccessType", "refundStatus"}) {
			o.addProperty(key, num(order, key, 0));
		}
		List<JsonObject> items = items(order);
		JsonObject first = items.get(0);
		o.addProperty("title", title(order));
		o.addProperty("picPath", str(first, "picPath"));
		o.addProperty("price", str(first, "price"));
		o.addProperty("number", str(first, "number"));
		o.addProperty("standardValue", str(first, "standardValue"));
		// 拼团订单：所在团的状态(订单与其商品上)
		JsonObject group = one(cms, "mallGroups", "managerOrderId", str(order, "managerOrderId"));
		String groupStatus = group == null ? "" : groupStatus(one(cms, "mallGroupProducts", "groupProductId", str(group, "groupProductId")), group);
		o.addProperty("groupStatus", groupStatus);
		JsonArray itemArray = toArray(items);
		for (JsonElement e : itemArray) {
			e.getAsJsonObject().addProperty("groupStatus", groupStatus);
		}
		o.add("item", itemArray);
		o.add("orderItem", toArray(items));

		JsonObject shop = one(cms, "mallShops", "groupId", str(order, "groupId"));
		o.addProperty("onlinePayType", num(shop, "onlinePayType", 0));
		o.addProperty("shopAddress", str(shop, "shopAddress"));
		o.addProperty("shopPhone", str(shop, "shopPhone"));
		o.addProperty("shopLocation", str(shop, "shopLocation"));
		JsonObject member = one(cms, "mallMembers", "memberId", str(order, "memberId"));
		o.addProperty("haveWallet", member == null ? "0" : "1");
		o.addProperty("walletPrice", str(member, "wallet"));

		if (isVirtual(order)) {
			JsonObject product = one(cms, "mallProducts", "productId", str(first, "productId"));
			JsonArray codes = order.has("consumptionCode") ? order.getAsJsonArray("consumptionCode") : new JsonArray();
			int unused = 0;
			for (JsonElement e : codes) {
				if (!"1".equals(str(e.getAsJsonObject(), "isUse"))) {
					unused++;
				}
			}
			String validDate = "";
			try {
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				Date clinch = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(order, "clinchTime"));
				validDate = day.format(new Date(clinch.getTime() + num(product, "validDays", 0) * 86400000L));
			} catch (java.text.ParseException e) {
				// 下单时间无效时不显示有效期
			}
			o.add("consumptionCode", codes.deepCopy());
			o.addProperty("useCount", String.valueOf(unused));
			o.addProperty("validDate", validDate);
			o.addProperty("usevalidDate", validDate);
			o.addProperty("useTime", str(product, "useTime"));
			o.addProperty("virtualTimeSlot", str(product, "virtualTimeSlot"));
			o.addProperty("useRule", str(product, "useRule"));
			o.addProperty("virtualProductId", str(product, "productId"));
		}
		return o;
	}

	static JsonObject activeJson(JsonObject a) {
		JsonObject o = new JsonObject();
		for (String key : new String[] {"activeId", "activeTitle", "activeRule", "isPlantActive", "activeStartTime", "activeEndTime"}) {
			o.addProperty(key, str(a, key));
		}
		o.addProperty("activeType", num(a, "activeType", 0));
		return o;
	}

	static JsonObject couponJson(CmsServer cms, JsonObject c) {
		JsonObject o = c.deepCopy();
		JsonObject shop = one(cms, "mallShops", "groupId", str(c, "groupId"));
		o.addProperty("shopName", str(shop, "shopName"));
		return o;
	}

	/** 会员对某张券的领取记录 */
	static JsonObject received(CmsServer cms, String memberId, String couponId) {
		for (JsonObject r : cms.where("mallReceivedCoupons", "couponId", couponId)) {
			if (memberId.equals(str(r, "memberId"))) {
				return r;
			}
		}
		return null;
	}

	/** 已领未用、本店或平台、满足门槛的券(id 为领取记录id) */
	static List<JsonObject> usableCoupons(CmsServer cms, String memberId, String groupId, BigDecimal price) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject r : cms.where("mallReceivedCoupons", "memberId", memberId)) {
			JsonObject c = one(cms, "mallCoupons", "couponId", str(r, "couponId"));
			boolean shopOk = num(c, "isPlatForm", 0) == 1 || groupId.equals(str(c, "groupId"));
			if ("0".equals(str(r, "status")) && shopOk && price.compareTo(money(str(c, "fullPrice"))) >= 0) {
				JsonObject item = couponJson(cms, c);
				item.addProperty("id", str(r, "id"));
				item.addProperty("status", "0");
				list.add(item);
			}
		}
		return list;
	}

	/** 商品所属的活动：参加的限时折扣/满减，否则为店铺的无活动项 */
	static JsonObject activityOf(CmsServer cms, JsonObject product) {
		JsonObject none = null;
		for (JsonObject a : rows(cms, "mallActivities")) {
			if (!str(a, "groupId").equals(str(product, "groupId"))) {
				continue;
			}
			int type = num(a, "activeType", 0);
			if (type == 0) {
				none = a;
			} else if ((type == 1 || type == 2) && inActivity(a, product)) {
				return a;
			}
		}
		return none;
	}

	static boolean inActivity(JsonObject activity, JsonObject product) {
		if (activity.has("products")) {
			for (JsonElement e : activity.getAsJsonArray("products")) {
				if (e.getAsString().equals(str(product, "productId"))) {
					return true;
				}
			}
			return false;
		}
		return "1".equals(str(activity, "isPlantActive")) || str(activity, "groupId").equals(str(product, "groupId"));
	}

	/** 活动价：限时折扣按折扣计算 */
	static BigDecimal unitPrice(JsonObject activity, JsonObject product) {
		BigDecimal price = money(str(product, "price"));
		if (activity != null && num(activity, "activeType", 0) == 1) {
			price = price.multiply(money(str(activity, "discount"))).setScale(2, RoundingMode.HALF_UP);
		}
		return price;
	}
}
