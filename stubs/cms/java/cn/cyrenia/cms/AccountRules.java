// Stand-in CMS rules of the account area: image codes and SMS codes issued per phone and checked, login by phone +
// SMS code (member found or created), registration, third-party bindings, chat account (userRegister), profile
// (birthday, head picture; the member detail is the mall's), favourites listed and deleted, Plus card home and
// purchase, ID cards, wallet (balance, recharge orders and their state, records). Members are the mall's
// "mallMembers"; the other tables are in cms-account.json. No code is accepted that was not issued here.
package cn.cyrenia.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

class AccountRules {

	private static final Random RANDOM = new Random();

	static void register(CmsServer cms) {
		registerCodes(cms);
		registerAccount(cms);
		registerProfile(cms);
		registerFavorites(cms);
		registerPlus(cms);
		registerIdCards(cms);
		registerWallet(cms);
	}

	// ---------------- image codes and SMS codes ----------------

	private static void registerCodes(CmsServer cms) {
		// 图形验证码：发一个4位数字码，图片地址指向它
		cms.rule("getCode", req -> {
			JsonObject c = new JsonObject();
			String id = String.valueOf(cms.table("accountCaptchas").size() + 1);
			c.addProperty("id", id);
			c.addProperty("code", digits(4));
			c.addProperty("used", false);
			cms.table("accountCaptchas").add(c);
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("codePngUrl", cms.url() + "/captcha?id=" + id);
			return o;
		});
		// 验证码图片（此处是图上的文字）
		cms.rule("/captcha", req -> {
			JsonObject c = first(cms.where("accountCaptchas", "id", CmsServer.str(req, "id")));
			return c == null ? "" : CmsServer.str(c, "code");
		});
		// 短信验证码：type 1登录 2第三方绑定 3修改手机；需要未用过的图形验证码和校验码(手机号+应用标识的MD5)
		cms.rule("getLoginSmsCode", req -> {
			String phone = CmsServer.str(req, "phone");
			if (!phone.matches("1\\d{10}")) {
				return CmsServer.ret(0, "手机号码格式错误");
			}
			if (!md5(phone + CmsServer.str(req, "appId")).equals(CmsServer.str(req, "verifyCode"))) {
				return CmsServer.ret(0, "校验失败");
			}
			if (!useCaptcha(cms, CmsServer.str(req, "imageCode"))) {
				return CmsServer.ret(0, "图形验证码错误");
			}
			String type = CmsServer.str(req, "type");
			for (JsonObject old : smsCodes(cms, phone, type)) {
				old.addProperty("used", true);
			}
			JsonObject sms = new JsonObject();
			sms.addProperty("phone", phone);
			sms.addProperty("type", type);
			sms.addProperty("code", digits(6));
			sms.addProperty("used", false);
			cms.table("accountSmsCodes").add(sms);
			return CmsServer.ret(1, "验证码已发送");
		});
		// 用短信验证码操作：1登录（没有该手机的会员则注册） 2绑定第三方账号并登录 3修改会员的手机号
		cms.rule("operationWithSmsCode", req -> {
			String phone = CmsServer.str(req, "phone");
			String type = CmsServer.str(req, "type");
			JsonObject sms = null;
			for (JsonObject s : smsCodes(cms, phone, type)) {
				sms = s;
			}
			if (sms == null || !CmsServer.str(sms, "code").equals(CmsServer.str(req, "smsCode"))) {
				return CmsServer.ret(0, "验证码错误或已失效");
			}
			sms.addProperty("used", true);
			if ("3".equals(type)) {
				JsonObject member = member(cms, CmsServer.str(req, "memberId"));
				if (member == null) {
					return CmsServer.ret(0, "请先登录");
				}
				JsonObject owner = byPhone(cms, phone);
				if (owner != null && owner != member) {
					return CmsServer.ret(0, "该手机号已被使用");
				}
				member.addProperty("phone", phone);
				return CmsServer.ret(1, "修改成功");
			}
			JsonObject member = byPhone(cms, phone);
			if ("2".equals(type)) {
				String openId = CmsServer.str(req, "openId");
				String bindingType = CmsServer.str(req, "bindingType");
				JsonObject bound = binding(cms, bindingType, openId);
				if (openId.isEmpty() || !bindingType.matches("[123]")) {
					return CmsServer.ret(0, "第三方账号信息错误");
				}
				if (bound != null && (member == null || !CmsServer.str(bound, "memberId").equals(CmsServer.str(member, "memberId")))) {
					return CmsServer.ret(0, "该账号已绑定其他手机");
				}
				member = member == null ? newMember(cms, phone, null, "1", "") : member;
				bind(cms, CmsServer.str(member, "memberId"), bindingType, openId);
			} else if (!"1".equals(type)) {
				return CmsServer.ret(0, "操作类型错误");
			}
			member = member == null ? newMember(cms, phone, null, "1", "") : member;
			return memberAnswer(member);
		});
	}

	// ---------------- registration, third-party accounts, chat account ----------------

	private static void registerAccount(CmsServer cms) {
		// 第三方账号登录：已绑定则登录（isOpenIdExist 1），否则去绑定手机（0）
		cms.rule("checkOpenId", req -> {
			JsonObject bound = binding(cms, CmsServer.str(req, "type"), CmsServer.str(req, "openId"));
			JsonObject member = bound == null ? null : member(cms, CmsServer.str(bound, "memberId"));
			JsonObject o = member == null ? CmsServer.ret(1, "") : memberAnswer(member);
			o.addProperty("isOpenIdExist", member == null ? "0" : "1");
			return o;
		});
		// 注册：图形验证码、手机号未注册（已注册 retFlag 2）
		cms.rule("registerNew", req -> {
			String phone = CmsServer.str(req, "phone");
			if (!useCaptcha(cms, CmsServer.str(req, "code"))) {
				return CmsServer.ret(0, "验证码错误");
			}
			if (!phone.matches("1\\d{10}")) {
				return CmsServer.ret(0, "手机号码格式错误");
			}
			if (byPhone(cms, phone) != null) {
				return CmsServer.ret(2, "该手机号已注册,请直接登录");
			}
			String nickName = CmsServer.str(req, "nickName").trim();
			if (nickName.isEmpty() || nickName.length() > 10) {
				return CmsServer.ret(0, "昵称为1到10个字");
			}
			JsonObject member = newMember(cms, phone, nickName, CmsServer.str(req, "sex"), CmsServer.str(req, "email"));
			member.addProperty("password", md5(CmsServer.str(req, "password")));
			JsonObject o = memberAnswer(member);
			o.addProperty("retMsg", "注册成功");
			return o;
		});
		// 绑定状态：绑定的手机与各第三方账号（1微信 2QQ 3微博）
		cms.rule("thirdAccountBindingState", req -> {
			JsonObject member = member(cms, CmsServer.str(req, "memberId"));
			if (member == null) {
				return CmsServer.ret(0, "请先登录");
			}
			String memberId = CmsServer.str(member, "memberId");
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("bindingPhone", CmsServer.str(member, "phone"));
			o.addProperty("isBindingWX", boundType(cms, memberId, "1") ? "1" : "0");
			o.addProperty("isBindingQQ", boundType(cms, memberId, "2") ? "1" : "0");
			o.addProperty("isBindingWB", boundType(cms, memberId, "3") ? "1" : "0");
			return o;
		});
		cms.rule("bingdingAccount", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String type = CmsServer.str(req, "type");
			String openId = CmsServer.str(req, "openId");
			if (member(cms, memberId) == null) {
				return CmsServer.ret(0, "请先登录");
			}
			if (openId.isEmpty() || !type.matches("[123]")) {
				return CmsServer.ret(0, "第三方账号信息错误");
			}
			JsonObject bound = binding(cms, type, openId);
			if (bound != null && !memberId.equals(CmsServer.str(bound, "memberId"))) {
				return CmsServer.ret(0, "该账号已绑定其他手机");
			}
			bind(cms, memberId, type, openId);
			return CmsServer.ret(1, "绑定成功");
		});
		cms.rule("unbindAccount", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String type = CmsServer.str(req, "type");
			if (!boundType(cms, memberId, type)) {
				return CmsServer.ret(0, "未绑定该账号");
			}
			remove(cms.table("accountBindings"), b -> memberId.equals(CmsServer.str(b, "memberId")) && type.equals(CmsServer.str(b, "type")));
			return CmsServer.ret(1, "解绑成功");
		});
		// 消息中心（聊天）账号：每个会员一个，没有则注册
		cms.rule("userRegister", req -> {
			String userId = CmsServer.str(req, "userId");
			if (userId.isEmpty()) {
				return CmsServer.ret(0, "用户不存在");
			}
			JsonObject user = first(cms.where("xmppUsers", "userId", userId));
			if (user == null) {
				user = new JsonObject();
				user.addProperty("userId", userId);
				user.addProperty("userType", CmsServer.str(req, "userType"));
				user.addProperty("userJIDUserName", CmsServer.str(req, "appId") + "_" + userId + "_" + CmsServer.num(req, "userType", 0));
				user.addProperty("userJIDPassword", md5("xmpp" + userId).substring(0, 12));
				cms.table("xmppUsers").add(user);
			}
			// 聊天服务器上的账号（stubs/xmpp 的 prosody）
			if (!ChatRules.xmppAccount(CmsServer.str(user, "userJIDUserName"), CmsServer.str(user, "userJIDPassword"))) {
				return CmsServer.ret(0, "聊天服务器不可用");
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("userJIDUserName", CmsServer.str(user, "userJIDUserName"));
			o.addProperty("userJIDPassword", CmsServer.str(user, "userJIDPassword"));
			return o;
		});
	}

	// ---------------- profile ----------------

	private static void registerProfile(CmsServer cms) {
		// 生日只能设置一次
		cms.rule("updateBirthday", req -> {
			JsonObject member = member(cms, CmsServer.str(req, "id"));
			if (member == null) {
				return CmsServer.ret(0, "会员不存在");
			}
			if (!CmsServer.str(member, "birthday").isEmpty()) {
				return CmsServer.ret(0, "生日已设置,无法修改");
			}
			LocalDate birthday;
			try {
				birthday = LocalDate.parse(CmsServer.str(req, "birthday"), DateTimeFormatter.ofPattern("yyyy-M-d"));
			} catch (Exception e) {
				return CmsServer.ret(0, "日期格式错误");
			}
			if (birthday.isAfter(LocalDate.now())) {
				return CmsServer.ret(0, "生日不能晚于今天");
			}
			member.addProperty("birthday", birthday.toString());
			return CmsServer.ret(1, "设置成功");
		});
		// 头像：base64图片，答复新头像地址
		cms.rule("updateHeadFace", req -> {
			JsonObject member = member(cms, CmsServer.str(req, "id"));
			if (member == null) {
				return CmsServer.ret(0, "会员不存在");
			}
			try {
				if (java.util.Base64.getMimeDecoder().decode(CmsServer.str(req, "headFace")).length == 0) {
					return CmsServer.ret(0, "图片为空");
				}
			} catch (IllegalArgumentException e) {
				return CmsServer.ret(0, "图片格式错误");
			}
			String url = cms.url() + "/files/head/" + CmsServer.str(member, "memberId") + ".png";
			member.addProperty("headFace", url);
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("headFace", url);
			return o;
		});
	}

	// ---------------- favourites ----------------

	private static void registerFavorites(CmsServer cms) {
		// 收藏的商品（商品信息取自商城）
		cms.rule("myFavorites", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject f : cms.where("accountProductFavorites", "memberId", CmsServer.str(req, "memberId"))) {
				JsonObject p = first(cms.where("mallProducts", "productId", CmsServer.str(f, "productId")));
				if (p != null) {
					JsonObject o = new JsonObject();
					o.addProperty("id", CmsServer.str(f, "id"));
					for (String k : new String[] {"productId", "title", "picPath", "price"}) {
						o.addProperty(k, CmsServer.str(p, k));
					}
					rows.add(o);
				}
			}
			return list(rows, req);
		});
		cms.rule("deleteFavoritesProduct", req -> deleteFavorite(cms, "accountProductFavorites", req, "productId"));
		// 收藏的店铺（店铺信息取自商城）
		cms.rule("getShopCollection", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject f : cms.where("accountShopFavorites", "memberId", CmsServer.str(req, "memberId"))) {
				JsonObject s = first(cms.where("mallShops", "groupId", CmsServer.str(f, "shopId")));
				if (s != null) {
					JsonObject o = new JsonObject();
					o.addProperty("id", CmsServer.str(f, "id"));
					o.addProperty("shopId", CmsServer.str(s, "groupId"));
					o.addProperty("shopName", CmsServer.str(s, "shopName"));
					o.addProperty("picPath", CmsServer.str(s, "logoUrl"));
					rows.add(o);
				}
			}
			return list(rows, req);
		});
		cms.rule("deleteShopCollection", req -> deleteFavorite(cms, "accountShopFavorites", req, "shopId"));
		// 收藏的资讯（商城的收藏表）：按收藏记录id或资讯id删除
		cms.rule("deleteNewsFavorites", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String id = CmsServer.str(req, "id");
			String newsId = CmsServer.str(req, "newsId");
			JsonObject row = null;
			for (JsonObject f : cms.where("mallNewsFavorites", "memberId", memberId)) {
				if (id.isEmpty() ? newsId.equals(CmsServer.str(f, "newsId")) : id.equals(CmsServer.str(f, "id"))) {
					row = f;
				}
			}
			if (row == null) {
				return CmsServer.ret(0, "收藏不存在");
			}
			cms.table("mallNewsFavorites").remove(row);
			return CmsServer.ret(1, "删除成功");
		});
		// 收藏的话题
		cms.rule("getCollectionList", req -> list(cms.where("tbCollections", "userId", CmsServer.str(req, "userId")), req));
		// 收藏/取消收藏话题：type 1收藏 0取消
		cms.rule("collection", req -> {
			String userId = CmsServer.str(req, "userId");
			String topicId = CmsServer.str(req, "topicId");
			Predicate<JsonObject> mine = c -> userId.equals(CmsServer.str(c, "userId")) && topicId.equals(CmsServer.str(c, "topicId"));
			boolean has = false;
			for (JsonElement e : cms.table("tbCollections")) {
				has |= mine.test(e.getAsJsonObject());
			}
			if ("0".equals(CmsServer.str(req, "type"))) {
				if (!has) {
					return CmsServer.ret(0, "未收藏该话题");
				}
				remove(cms.table("tbCollections"), mine);
				return CmsServer.ret(1, "取消收藏成功");
			}
			JsonObject topic = first(cms.where("tbTopics", "topicId", topicId));
			if (topic == null || has) {
				return CmsServer.ret(0, topic == null ? "话题不存在" : "已收藏");
			}
			JsonObject c = topic.deepCopy();
			c.addProperty("userId", userId);
			cms.table("tbCollections").add(c);
			return CmsServer.ret(1, "收藏成功");
		});
		// 收藏的酒店、服务与服务商家、外卖店铺（收藏表与条目取自各自模块）
		cms.rule("getMyCollectionHotelList", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : cms.where("hotelCollections", "memberId", CmsServer.str(req, "memberId"))) {
				JsonObject h = HotelRules.hotel(cms, CmsServer.str(c, "shopId"));
				if (h != null) {
					rows.add(HotelRules.listItem(h, CmsServer.str(req, "location")));
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.add("filterHotelList", CmsServer.page(rows, req));
			return o;
		});
		cms.rule("getMyCollectionLiveList", req -> {
			String type = CmsServer.str(req, "type");
			String location = CmsServer.str(req, "location");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : cms.where("liveServiceCollections", "memberId", CmsServer.str(req, "memberId"))) {
				if (!type.equals(CmsServer.str(c, "type"))) {
					continue;
				}
				if ("2".equals(type)) {
					JsonObject shop = LiveServiceRules.shop(cms, CmsServer.str(c, "id"));
					if (shop != null) {
						JsonObject o = new JsonObject();
						for (String k : new String[] {"shopId", "name", "shopType", "isCompany", "commScore", "picUrl"}) {
							o.addProperty(k, CmsServer.str(shop, k));
						}
						LiveServiceRules.putDistance(o, shop, location);
						rows.add(o);
					}
				} else {
					JsonObject s = LiveServiceRules.service(cms, CmsServer.str(c, "id"));
					if (s != null) {
						rows.add(LiveServiceRules.serviceItem(s, LiveServiceRules.shop(cms, CmsServer.str(s, "shopId")), location));
					}
				}
			}
			JsonObject o = LiveServiceRules.listAnswer(cms, rows);
			o.add("collectionLiveList", CmsServer.page(rows, req));
			return o;
		});
		// 收藏的付费阅读内容/分类（收藏表与列表项取自付费阅读模块）
		cms.rule("getPayReadCollection", req -> {
			String memberId = CmsServer.str(req, "memberId");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : cms.where("payReadCollections", "memberId", memberId)) {
				JsonObject i = SearchRules.payItem(cms, CmsServer.str(c, "readId"));
				if (i != null) {
					JsonObject o = SearchRules.item(cms, i, memberId);
					o.addProperty("readId", CmsServer.str(c, "readId"));
					o.addProperty("collectionType", CmsServer.str(c, "collectionType"));
					rows.add(o);
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.add("itemList", CmsServer.page(rows, req));
			return o;
		});
		// 收藏的信息发布（收藏表与列表项取自信息发布模块）
		cms.rule("getInfoReleaseCollectionList", req -> {
			JsonArray releases = new JsonArray();
			for (JsonObject c : cms.where("infoCollections", "memberId", CmsServer.str(req, "memberId"))) {
				JsonObject r = InfoRules.release(cms, CmsServer.str(c, "infoReleaseId"));
				if (r != null) {
					releases.add(r);
				}
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : InfoRules.items(cms, releases)) {
				rows.add(e.getAsJsonObject());
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.add("itemList", CmsServer.page(rows, req));
			return o;
		});
		cms.rule("getTakeawayShopCollectionList", req -> {
			String memberId = CmsServer.str(req, "memberId");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : cms.where("tkCollections", "memberId", memberId)) {
				JsonObject shop = TakeawayRules.shop(cms, CmsServer.str(c, "shopId"));
				if (shop != null) {
					rows.add(TakeawayRules.shopItem(cms, shop, CmsServer.str(req, "location"), memberId));
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.add("shopList", CmsServer.page(rows, req));
			TakeawayRules.paging(o, req, rows.size());
			return o;
		});
	}

	// ---------------- Plus card ----------------

	private static void registerPlus(CmsServer cms) {
		// 会员首页：开通状态、到期时间、积分与已节省（未开通显示宣传语）、会员权益
		cms.rule("getPlusHomeInfo", req -> {
			JsonObject member = member(cms, CmsServer.str(req, "memberId"));
			if (member == null) {
				return CmsServer.ret(0, "请先登录");
			}
			JsonObject o = plusInfo(cms);
			JsonObject plus = first(cms.where("plusMembers", "memberId", CmsServer.str(member, "memberId")));
			boolean valid = plus != null && !LocalDate.parse(CmsServer.str(plus, "expireTime")).isBefore(LocalDate.now());
			o.addProperty("userName", CmsServer.str(member, "nickName"));
			o.addProperty("plusStatus", valid ? "1" : "0");
			o.addProperty("plusExpireTime", plus == null ? "" : CmsServer.str(plus, "expireTime"));
			o.addProperty("point", CmsServer.str(member, "point"));
			o.addProperty("savePrice", plus == null ? "0.00" : CmsServer.str(plus, "savePrice"));
			return o;
		});
		// 购买页：可买的卡（1年 2季 3月）与支付方式
		cms.rule("buyPlusVipApi", req -> {
			JsonObject o = plusInfo(cms);
			o.add("serviceList", CmsServer.array(rows(cms, "plusCards")));
			return o;
		});
		// 下单并签名：payType 1支付宝 2微信；订单未支付，支付结果由支付平台通知
		cms.rule("submitPlusOrderAndSign", req -> {
			String memberId = CmsServer.str(req, "memberId");
			if (member(cms, memberId) == null) {
				return CmsServer.ret(0, "请先登录");
			}
			JsonObject card = first(cms.where("plusCards", "type", CmsServer.str(req, "type")));
			String payType = CmsServer.str(req, "payType");
			if (card == null || !payType.matches("[12]")) {
				return CmsServer.ret(0, card == null ? "请选择服务类型" : "请选择支付方式");
			}
			JsonObject order = new JsonObject();
			order.addProperty("orderId", "PL" + (10001 + cms.table("plusOrders").size()));
			order.addProperty("memberId", memberId);
			order.addProperty("type", CmsServer.str(card, "type"));
			order.addProperty("price", CmsServer.str(card, "price"));
			order.addProperty("payType", payType);
			order.addProperty("status", "0");
			cms.table("plusOrders").add(order);
			JsonObject o = paySign(cms, CmsServer.str(order, "orderId"), CmsServer.str(plusSetting(cms), "plusName"), CmsServer.str(card, "price"), payType);
			o.addProperty("orderId", CmsServer.str(order, "orderId"));
			return o;
		});
	}

	// ---------------- ID cards ----------------

	private static void registerIdCards(CmsServer cms) {
		cms.rule("getIdCardList", req -> {
			List<JsonObject> rows = cms.where("idCards", "memberId", CmsServer.str(req, "memberId"));
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.add("IdCardList", CmsServer.array(rows));
			return o;
		});
		// 新增（type 1）或修改（type 2）：姓名与18位身份证号（校验码按GB 11643）
		cms.rule("addIdCardApi", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String idName = CmsServer.str(req, "idName").trim();
			String idCard = CmsServer.str(req, "idCard").trim().toUpperCase();
			if (member(cms, memberId) == null) {
				return CmsServer.ret(0, "请先登录");
			}
			if (idName.isEmpty()) {
				return CmsServer.ret(0, "请输入姓名");
			}
			if (!validIdCard(idCard)) {
				return CmsServer.ret(0, "身份证号码格式错误");
			}
			JsonObject card;
			if ("2".equals(CmsServer.str(req, "type"))) {
				card = first(cms.where("idCards", "id", CmsServer.str(req, "id")));
				if (card == null || !memberId.equals(CmsServer.str(card, "memberId"))) {
					return CmsServer.ret(0, "证件不存在");
				}
			} else {
				card = new JsonObject();
				card.addProperty("id", "IC" + (101 + cms.table("idCards").size()));
				card.addProperty("memberId", memberId);
				cms.table("idCards").add(card);
			}
			card.addProperty("idName", idName);
			card.addProperty("idCard", idCard);
			return CmsServer.ret(1, "保存成功");
		});
		cms.rule("deleteIdCardApi", req -> {
			String memberId = CmsServer.str(req, "memberId");
			String id = CmsServer.str(req, "id");
			JsonObject card = first(cms.where("idCards", "id", id));
			if (card == null || !memberId.equals(CmsServer.str(card, "memberId"))) {
				return CmsServer.ret(0, "证件不存在");
			}
			cms.table("idCards").remove(card);
			return CmsServer.ret(1, "删除成功");
		});
	}

	// ---------------- wallet ----------------

	private static void registerWallet(CmsServer cms) {
		// 钱包：余额（商城会员的钱包）、其中的赠送金（充值赠送的减去已用的）、充值项分组、支付方式；未登录 result 0
		cms.rule("walletDetail", req -> {
			JsonObject member = member(cms, CmsServer.str(req, "memberId"));
			JsonObject o = CmsServer.ret(1, "");
			if (member == null) {
				o.addProperty("result", 0);
				o.addProperty("resultMsg", "请先登录");
				return o;
			}
			JsonObject setting = cms.store.getAsJsonObject("walletSetting");
			o.addProperty("result", 1);
			o.addProperty("price", CmsServer.str(member, "wallet"));
			o.addProperty("rewardPrice", reward(cms, CmsServer.str(member, "memberId")).toPlainString());
			o.addProperty("haveAlipay", CmsServer.str(setting, "haveAlipay"));
			o.addProperty("haveWexinPay", CmsServer.str(setting, "haveWexinPay"));
			JsonArray groups = new JsonArray();
			for (JsonObject c : rows(cms, "walletCharges")) {
				JsonObject group = null;
				for (JsonElement g : groups) {
					if (CmsServer.str(g.getAsJsonObject(), "name").equals(CmsServer.str(c, "group"))) {
						group = g.getAsJsonObject();
					}
				}
				if (group == null) {
					group = new JsonObject();
					group.addProperty("name", CmsServer.str(c, "group"));
					group.add("list", new JsonArray());
					groups.add(group);
				}
				JsonObject item = new JsonObject();
				item.addProperty("chargeId", CmsServer.str(c, "chargeId"));
				item.addProperty("price", CmsServer.str(c, "price"));
				item.addProperty("chargeDesc", CmsServer.str(c, "chargeDesc"));
				group.getAsJsonArray("list").add(item);
			}
			o.add("item", groups);
			return o;
		});
		// 充值下单：commitResult 1成功，3未登录（>1 时见 commitMsg）
		cms.rule("walletSummitOrder", req -> {
			String memberId = CmsServer.str(req, "memberId");
			JsonObject o = CmsServer.ret(1, "");
			if (member(cms, memberId) == null) {
				o.addProperty("commitResult", 3);
				o.addProperty("commitMsg", "请先登录");
				return o;
			}
			JsonObject charge = first(cms.where("walletCharges", "chargeId", CmsServer.str(req, "chargeId")));
			String payType = CmsServer.str(req, "payType");
			if (charge == null || !payType.matches("[12]")) {
				o.addProperty("commitResult", 2);
				o.addProperty("commitMsg", charge == null ? "充值项不存在" : "请选择支付方式");
				return o;
			}
			JsonObject order = new JsonObject();
			order.addProperty("orderId", "WO" + (1001 + cms.table("walletOrders").size()));
			order.addProperty("memberId", memberId);
			order.addProperty("chargeId", CmsServer.str(charge, "chargeId"));
			order.addProperty("price", CmsServer.str(charge, "price"));
			order.addProperty("rewardPrice", CmsServer.str(charge, "reward"));
			order.addProperty("payType", payType);
			order.addProperty("chargeStatus", 0);
			order.addProperty("refundStatus", 0);
			order.addProperty("createTime", now());
			cms.table("walletOrders").add(order);
			o.addProperty("commitResult", 1);
			o.addProperty("orderId", CmsServer.str(order, "orderId"));
			return o;
		});
		// 充值订单的支付签名（http POST）
		cms.rule("/pay/wallet/alipaySign", req -> walletSign(cms, req, "1"));
		cms.rule("/pay/wallet/weixinSign", req -> walletSign(cms, req, "2"));
		// 钱包记录（充值为+，消费为-），新的在前
		cms.rule("getConsumeDetailList", req -> {
			List<JsonObject> rows = new ArrayList<>(cms.where("walletRecords", "memberId", CmsServer.str(req, "memberId")));
			rows.sort((a, b) -> CmsServer.str(b, "createTime").compareTo(CmsServer.str(a, "createTime")));
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.add("consumeList", CmsServer.page(rows, req));
			return o;
		});
		// 充值结果：chargeStatus 0未支付 1充值成功 2充值中 3充值失败（refundStatus 0退款失败 1已退款 2退款中）
		cms.rule("walletRechargeStatus", req -> {
			JsonObject order = first(cms.where("walletOrders", "orderId", CmsServer.str(req, "orderId")));
			if (order == null || !CmsServer.str(order, "memberId").equals(CmsServer.str(req, "memberId"))) {
				return CmsServer.ret(0, "订单不存在");
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("orderId", CmsServer.str(order, "orderId"));
			o.addProperty("chargeStatus", CmsServer.num(order, "chargeStatus", 0));
			o.addProperty("refundStatus", CmsServer.num(order, "refundStatus", 0));
			return o;
		});
	}

	// ---------------- helpers ----------------

	static JsonObject first(List<JsonObject> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	static List<JsonObject> rows(CmsServer cms, String table) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : cms.table(table)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	static void remove(JsonArray table, Predicate<JsonObject> test) {
		for (Iterator<JsonElement> it = table.iterator(); it.hasNext(); ) {
			if (test.test(it.next().getAsJsonObject())) {
				it.remove();
			}
		}
	}

	/** 会员（商城的会员表），id为空或不存在时为null */
	static JsonObject member(CmsServer cms, String memberId) {
		return memberId.isEmpty() ? null : first(cms.where("mallMembers", "memberId", memberId));
	}

	static JsonObject byPhone(CmsServer cms, String phone) {
		return first(cms.where("mallMembers", "phone", phone));
	}

	static JsonObject newMember(CmsServer cms, String phone, String nickName, String sex, String email) {
		JsonObject m = new JsonObject();
		m.addProperty("memberId", "u" + (500 + cms.table("mallMembers").size()));
		m.addProperty("nickName", nickName == null ? "用户" + phone.substring(7) : nickName);
		m.addProperty("phone", phone);
		m.addProperty("sex", sex);
		m.addProperty("email", email);
		m.addProperty("headFace", "");
		m.addProperty("birthday", "");
		m.addProperty("signName", "");
		m.addProperty("userPowerLevel", "1");
		m.addProperty("wallet", "0.00");
		m.addProperty("point", "0");
		cms.table("mallMembers").add(m);
		return m;
	}

	/** 登录/注册的答复：会员信息与登录凭证 */
	static JsonObject memberAnswer(JsonObject m) {
		JsonObject o = CmsServer.ret(1, "");
		o.addProperty("id", CmsServer.str(m, "memberId"));
		for (String k : new String[] {"phone", "sex", "signName", "email", "nickName", "headFace", "userPowerLevel", "birthday"}) {
			o.addProperty(k, CmsServer.str(m, k));
		}
		o.addProperty("token", md5("token" + CmsServer.str(m, "memberId") + CmsServer.str(m, "phone")));
		return o;
	}

	/** 用掉一个发出过且未用过的图形验证码 */
	static boolean useCaptcha(CmsServer cms, String code) {
		for (JsonObject c : rows(cms, "accountCaptchas")) {
			if (!c.get("used").getAsBoolean() && !code.isEmpty() && code.equalsIgnoreCase(CmsServer.str(c, "code"))) {
				c.addProperty("used", true);
				return true;
			}
		}
		return false;
	}

	/** 该手机该用途未用过的短信验证码，按发出的先后 */
	static List<JsonObject> smsCodes(CmsServer cms, String phone, String type) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject s : cms.where("accountSmsCodes", "phone", phone)) {
			if (type.equals(CmsServer.str(s, "type")) && !s.get("used").getAsBoolean()) {
				out.add(s);
			}
		}
		return out;
	}

	static JsonObject binding(CmsServer cms, String type, String openId) {
		for (JsonObject b : cms.where("accountBindings", "openId", openId)) {
			if (type.equals(CmsServer.str(b, "type"))) {
				return b;
			}
		}
		return null;
	}

	static boolean boundType(CmsServer cms, String memberId, String type) {
		for (JsonObject b : cms.where("accountBindings", "memberId", memberId)) {
			if (type.equals(CmsServer.str(b, "type"))) {
				return true;
			}
		}
		return false;
	}

	/** 会员的该类第三方账号换成openId */
	static void bind(CmsServer cms, String memberId, String type, String openId) {
		remove(cms.table("accountBindings"), b -> memberId.equals(CmsServer.str(b, "memberId")) && type.equals(CmsServer.str(b, "type")));
		JsonObject b = new JsonObject();
		b.addProperty("memberId", memberId);
		b.addProperty("type", type);
		b.addProperty("openId", openId);
		cms.table("accountBindings").add(b);
	}

	/** 列表答复：item（当前页）与count */
	static JsonObject list(List<JsonObject> rows, JsonObject req) {
		JsonObject o = CmsServer.ret(1, "");
		o.addProperty("count", rows.size());
		o.add("item", CmsServer.page(rows, req));
		return o;
	}

	/** 删除会员的一条收藏（按收藏的对象id） */
	static JsonObject deleteFavorite(CmsServer cms, String table, JsonObject req, String key) {
		String memberId = CmsServer.str(req, "memberId");
		String id = CmsServer.str(req, key);
		Predicate<JsonObject> mine = f -> memberId.equals(CmsServer.str(f, "memberId")) && id.equals(CmsServer.str(f, key));
		if (cms.where(table, "memberId", memberId).stream().noneMatch(mine)) {
			return CmsServer.ret(0, "收藏不存在");
		}
		remove(cms.table(table), mine);
		return CmsServer.ret(1, "取消收藏成功");
	}

	static JsonObject plusSetting(CmsServer cms) {
		return cms.store.getAsJsonObject("plusSetting");
	}

	/** plus卡的名称、图标、卡面、协议、支付方式与会员权益 */
	static JsonObject plusInfo(CmsServer cms) {
		JsonObject o = CmsServer.ret(1, "");
		for (java.util.Map.Entry<String, JsonElement> e : plusSetting(cms).entrySet()) {
			o.add(e.getKey(), e.getValue().deepCopy());
		}
		o.add("vipeQuitiesList", CmsServer.array(rows(cms, "plusPowers")));
		return o;
	}

	/** 支付签名：1 支付宝订单串与签名，2 微信预支付参数与签名 */
	static JsonObject paySign(CmsServer cms, String orderId, String subject, String price, String payType) {
		JsonObject setting = cms.store.getAsJsonObject("walletSetting");
		JsonObject o = CmsServer.ret(1, "");
		if ("1".equals(payType)) {
			String signStr = "partner=\"" + CmsServer.str(setting, "alipayPartner") + "\"&out_trade_no=\"" + orderId + "\"&subject=\""
					+ subject + "\"&total_fee=\"" + price + "\"";
			o.addProperty("signStr", signStr);
			o.addProperty("sign", HotelRules.sign(signStr));
		} else {
			o.addProperty("appid", CmsServer.str(setting, "weixinAppId"));
			o.addProperty("partnerid", CmsServer.str(setting, "weixinPartnerId"));
			o.addProperty("prepayid", "wx" + orderId);
			o.addProperty("noncestr", md5(orderId).substring(0, 16));
			o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			o.addProperty("packageStr", "Sign=WXPay");
			o.addProperty("sign", HotelRules.sign(CmsServer.str(o, "prepayid") + CmsServer.str(o, "noncestr") + CmsServer.str(o, "timestamp")));
		}
		return o;
	}

	static JsonObject walletSign(CmsServer cms, JsonObject req, String payType) {
		JsonObject order = first(cms.where("walletOrders", "orderId", CmsServer.str(req, "orderId")));
		if (order == null || !CmsServer.str(order, "memberId").equals(CmsServer.str(req, "memberId"))) {
			return CmsServer.ret(0, "订单不存在");
		}
		if (CmsServer.num(order, "chargeStatus", 0) != 0) {
			return CmsServer.ret(0, "订单已支付");
		}
		return paySign(cms, CmsServer.str(order, "orderId"), "钱包充值", CmsServer.str(order, "price"), payType);
	}

	/** 钱包中的赠送金：充值所得的减去消费用掉的 */
	static BigDecimal reward(CmsServer cms, String memberId) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject r : cms.where("walletRecords", "memberId", memberId)) {
			BigDecimal v = new BigDecimal(CmsServer.str(r, "rewardPrice").isEmpty() ? "0" : CmsServer.str(r, "rewardPrice"));
			sum = CmsServer.str(r, "price").startsWith("-") ? sum.subtract(v) : sum.add(v);
		}
		return sum.setScale(2, java.math.RoundingMode.HALF_UP);
	}

	/** 18位身份证号：前17位数字，最后一位为按权重计算的校验码 */
	static boolean validIdCard(String id) {
		if (!id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weight[i];
		}
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
