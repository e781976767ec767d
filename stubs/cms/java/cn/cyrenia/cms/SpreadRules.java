// Stand-in CMS rules of the spread (referral) programme (APP_SPREAD_BASE) and its SMS code (BUY_SUBURL_SMS sendSMS):
// the spread centre (points, grade, member counts per level, recommended products), promotable products sorted by
// price or sales, members per level and the inactive ones, withdraw detail and applications that reduce the points,
// the withdrawal account bound with the SMS code issued, exchange orders deleted / confirmed received / cancelled.
// Data: cms-spread.json (settings incl. the stand-in's date, spreaders with their parent, products, exchange orders).
package cn.cyrenia.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

class SpreadRules {

	private static final Random RANDOM = new Random();

	static void register(CmsServer cms) {
		// 推广个人中心
		cms.rule("getSpreadPersonCenter", req -> {
			JsonObject s = spreader(cms, CmsServer.str(req, "memberId"));
			if (s == null) {
				return CmsServer.ret(0, "您还不是推广员");
			}
			JsonObject set = settings(cms);
			JsonObject o = CmsServer.ret(1, "");
			o.add("userName", s.get("name"));
			o.add("avatarUrl", s.get("avatarUrl"));
			o.add("gradeName", s.get("gradeName"));
			o.add("points", s.get("points"));
			o.add("memberType", set.get("memberLevels"));
			String id = CmsServer.str(s, "memberId");
			o.addProperty("oneNumber", String.valueOf(members(cms, id, 1).size()));
			o.addProperty("twoNumber", String.valueOf(members(cms, id, 2).size()));
			o.addProperty("threeNumber", String.valueOf(members(cms, id, 3).size()));
			o.addProperty("productCount", cms.table("spreadProducts").size());
			o.add("spreadTxt", set.get("spreadTxt"));
			o.add("spreadUrl", set.get("spreadUrl"));
			o.add("baikeUrl", set.get("baikeUrl"));
			JsonArray recommend = new JsonArray();
			for (int i = 0; i < cms.table("spreadProducts").size() && i < 3; i++) {
				recommend.add(cms.table("spreadProducts").get(i).deepCopy());
			}
			o.add("goodsRecommendList", recommend);
			return o;
		});

		// 推广商品：categoryId -2 新人专享；type 2 价格从低到高，3 销量从高到低，其它默认顺序
		cms.rule("getSpreadProductList", req -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : cms.table("spreadProducts")) {
				JsonObject p = e.getAsJsonObject();
				if ("-2".equals(CmsServer.str(req, "categoryId")) && !"1".equals(CmsServer.str(p, "newcomer"))) {
					continue;
				}
				rows.add(p);
			}
			String type = CmsServer.str(req, "type");
			if ("2".equals(type)) {
				rows.sort(Comparator.comparing(p -> new BigDecimal(CmsServer.str(p, "price"))));
			} else if ("3".equals(type)) {
				rows.sort(Comparator.comparing((JsonObject p) -> CmsServer.num(p, "soldCount", 0)).reversed());
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(rows.size()));
			o.add("productList", CmsServer.page(rows, req));
			return o;
		});

		// 我的会员：memberLevel 1/2/3 各级会员，-1 非活跃的一级会员（超过 activeRequestTime 天未登录）
		cms.rule("getMyMemberList", req -> {
			String id = CmsServer.str(req, "memberId");
			if (spreader(cms, id) == null) {
				return CmsServer.ret(0, "您还不是推广员");
			}
			int level = CmsServer.num(req, "memberLevel", 1);
			List<JsonObject> inactive = inactive(cms, id);
			List<JsonObject> rows = level == -1 ? inactive : members(cms, id, level);
			List<JsonObject> shown = new ArrayList<>();
			for (JsonObject m : rows) {
				JsonObject v = new JsonObject();
				v.add("name", m.get("name"));
				v.add("gradeName", m.get("gradeName"));
				v.add("avatarUrl", m.get("avatarUrl"));
				v.add("devotePoints", m.get("devotePoints"));
				v.add("lastLogin", m.get("lastLogin"));
				v.addProperty("spreadNumber", String.valueOf(members(cms, CmsServer.str(m, "memberId"), 1).size()));
				shown.add(v);
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(shown.size()));
			o.addProperty("unActiveMemberNum", String.valueOf(inactive.size()));
			o.add("activeRequestTime", settings(cms).get("activeRequestTime"));
			o.add("memberList", CmsServer.page(shown, req));
			return o;
		});

		// 提现详情：可提取佣金点、规则、已绑定的提现账号
		cms.rule("withdrawDetail", req -> {
			JsonObject s = spreader(cms, CmsServer.str(req, "memberId"));
			if (s == null) {
				return CmsServer.ret(0, "您还不是推广员");
			}
			JsonObject set = settings(cms);
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("canWithdrawPoints", new BigDecimal(CmsServer.str(s, "points")));
			o.add("changeRatio", set.get("changeRatio"));
			o.add("conversionRate", set.get("conversionRate"));
			o.add("minWithdrawPoints", set.get("minWithdrawPoints"));
			o.add("ruleUrl", set.get("ruleUrl"));
			o.add("withdrawAccountId", s.get("withdrawAccountId"));
			o.add("withdrawAccount", s.get("withdrawAccount"));
			o.add("phone", s.get("phone"));
			return o;
		});

		// 申请提现：点数不少于下限、不超过持有的佣金点，账号须是已绑定的；成功后扣减佣金点并记一条申请
		cms.rule("applyWithdraw", req -> {
			JsonObject s = spreader(cms, CmsServer.str(req, "memberId"));
			if (s == null) {
				return CmsServer.ret(0, "您还不是推广员");
			}
			BigDecimal points;
			try {
				points = new BigDecimal(CmsServer.str(req, "points"));
			} catch (NumberFormatException e) {
				return CmsServer.ret(0, "请输入正确的提取点数");
			}
			BigDecimal held = new BigDecimal(CmsServer.str(s, "points"));
			if (points.compareTo(new BigDecimal(CmsServer.str(settings(cms), "minWithdrawPoints"))) < 0) {
				return CmsServer.ret(0, "提取点数不能少于" + CmsServer.str(settings(cms), "minWithdrawPoints"));
			}
			if (points.compareTo(held) > 0) {
				return CmsServer.ret(0, "可提取佣金点不足");
			}
			String account = CmsServer.str(req, "receivablesAccountId");
			if (account.isEmpty() || !account.equals(CmsServer.str(s, "withdrawAccountId"))) {
				return CmsServer.ret(0, "请先绑定提现账号");
			}
			s.addProperty("points", held.subtract(points).stripTrailingZeros().toPlainString());
			JsonObject w = new JsonObject();
			w.addProperty("id", "w" + (cms.table("spreadWithdraws").size() + 1));
			w.add("memberId", s.get("memberId"));
			w.addProperty("points", points.toPlainString());
			w.addProperty("accountId", account);
			w.addProperty("status", "0");
			cms.table("spreadWithdraws").add(w);
			return CmsServer.ret(1, "申请提现成功");
		});

		// 绑定提现账号：须带上发给推广员手机的验证码（用过即作废）
		cms.rule("bindingAccount", req -> {
			JsonObject s = spreader(cms, CmsServer.str(req, "memberId"));
			if (s == null) {
				return CmsServer.ret(0, "您还不是推广员");
			}
			String account = CmsServer.str(req, "withdrawAccount");
			String realName = CmsServer.str(req, "realName");
			if (account.isEmpty() || realName.isEmpty()) {
				return CmsServer.ret(0, "请填写姓名和账号");
			}
			JsonObject code = null;
			for (JsonObject c : cms.where("spreadSmsCodes", "phone", CmsServer.str(s, "phone"))) {
				code = c;
			}
			if (code == null || !CmsServer.str(code, "code").equals(CmsServer.str(req, "smsCode"))) {
				return CmsServer.ret(0, "验证码不正确");
			}
			cms.table("spreadSmsCodes").remove(code);
			if (CmsServer.str(s, "withdrawAccountId").isEmpty()) {
				s.addProperty("withdrawAccountId", "a" + CmsServer.str(s, "memberId"));
			}
			s.addProperty("withdrawAccount", account);
			s.addProperty("realName", realName);
			return CmsServer.ret(1, "绑定成功");
		});

		// 发短信验证码：verifyCode 须是手机号（补足11位）加 appId 的 MD5
		cms.rule("sendSMS", req -> {
			String phone = CmsServer.str(req, "phone");
			if (phone.isEmpty()) {
				return CmsServer.ret(0, "手机号不能为空");
			}
			StringBuilder padded = new StringBuilder(phone);
			while (padded.length() < 11) {
				padded.append('0');
			}
			if (!md5(padded + CmsServer.str(req, "appId")).equals(CmsServer.str(req, "verifyCode"))) {
				return CmsServer.ret(0, "非法请求");
			}
			JsonObject c = new JsonObject();
			c.addProperty("phone", phone);
			c.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
			cms.table("spreadSmsCodes").add(c);
			JsonObject o = CmsServer.ret(1, "验证码已发送");
			o.addProperty("waitTime", 1);
			return o;
		});

		// 兑换订单，新的在前
		cms.rule("exchangeRecordList", req -> {
			List<JsonObject> rows = cms.where("spreadOrders", "memberId", CmsServer.str(req, "memberId"));
			rows.sort(Comparator.comparing((JsonObject r) -> CmsServer.str(r, "createTime")).reversed());
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", String.valueOf(rows.size()));
			o.add("exchangeRecordList", CmsServer.page(rows, req));
			return o;
		});

		// 订单操作 type：1删除（已完成/已取消）、2确认收货（待收货）、3取消（待发货，转入取消审核）
		cms.rule("operationSpreadOrder", req -> {
			JsonObject order = null;
			for (JsonObject r : cms.where("spreadOrders", "orderId", CmsServer.str(req, "orderId"))) {
				if (CmsServer.str(req, "memberId").equals(CmsServer.str(r, "memberId"))) {
					order = r;
				}
			}
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			String state = CmsServer.str(order, "orderStatus");
			String type = CmsServer.str(req, "type");
			if ("1".equals(type) && ("3".equals(state) || "5".equals(state))) {
				cms.table("spreadOrders").remove(order);
			} else if ("2".equals(type) && "2".equals(state)) {
				order.addProperty("orderStatus", "3");
			} else if ("3".equals(type) && "1".equals(state)) {
				order.addProperty("orderStatus", "4");
			} else {
				return CmsServer.ret(0, "订单当前状态不能进行该操作");
			}
			return CmsServer.ret(1, "操作成功");
		});
	}

	static JsonObject settings(CmsServer cms) {
		return cms.store.getAsJsonObject("spreadSettings");
	}

	static JsonObject spreader(CmsServer cms, String memberId) {
		List<JsonObject> rows = cms.where("spreaders", "memberId", memberId);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** the members that memberId brought in, at that level (1 = direct) */
	static List<JsonObject> members(CmsServer cms, String memberId, int level) {
		List<JsonObject> current = new ArrayList<>();
		current.add(spreader(cms, memberId));
		for (int i = 0; i < level && !current.isEmpty(); i++) {
			List<JsonObject> next = new ArrayList<>();
			for (JsonObject p : current) {
				next.addAll(cms.where("spreaders", "parentId", CmsServer.str(p, "memberId")));
			}
			current = next;
		}
		return current;
	}

	/** direct members not logged in for more than activeRequestTime days (by the stand-in's date) */
	static List<JsonObject> inactive(CmsServer cms, String memberId) {
		LocalDate today = LocalDate.parse(CmsServer.str(settings(cms), "today"));
		int days = CmsServer.num(settings(cms), "activeRequestTime", 30);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject m : members(cms, memberId, 1)) {
			if (ChronoUnit.DAYS.between(LocalDate.parse(CmsServer.str(m, "lastLogin")), today) > days) {
				rows.add(m);
			}
		}
		return rows;
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
