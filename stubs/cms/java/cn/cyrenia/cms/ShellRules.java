// Stand-in CMS rules of the viewer shell: account login, my apps, version, app files and template preview,
// app detail, and the merchant's order groups, orders, order handling and operation log.
package cn.cyrenia.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

class ShellRules {

	static void register(CmsServer cms) {
		cms.rule("login", req -> {
			for (JsonObject u : cms.where("users", "userName", CmsServer.str(req, "userName"))) {
				if (CmsServer.str(u, "passWord").equals(CmsServer.str(req, "passWord"))) {
					JsonObject o = CmsServer.ret(1, "");
					o.addProperty("userId", CmsServer.str(u, "userId"));
					o.addProperty("userName", CmsServer.str(u, "userName"));
					o.addProperty("userPicUrl", CmsServer.str(u, "userPicUrl"));
					return o;
				}
			}
			return CmsServer.ret(0, "用户名或密码错误");
		});
		// my apps: the user's apps whose name contains the search text (sent as userName), paged
		cms.rule("appList", req -> {
			String text = CmsServer.str(req, "userName");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject app : cms.where("apps", "userId", CmsServer.str(req, "userId"))) {
				if (CmsServer.str(app, "name").contains(text)) {
					rows.add(app);
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("totalCount", rows.size());
			o.add("item", CmsServer.page(rows, req));
			return o;
		});
		cms.rule("version", req -> {
			JsonObject o = cms.store.getAsJsonObject("version").deepCopy();
			o.addProperty("retFlag", 1);
			return o;
		});
		// the app's resource files changed after the client's updateTime ("yyyy-MM-dd HH:mm:ss" sorts as text)
		cms.rule("app", req -> {
			String since = CmsServer.str(req, "updateTime");
			JsonArray urls = new JsonArray();
			String newest = since;
			for (JsonObject f : cms.where("files", "appId", CmsServer.str(req, "appId"))) {
				String time = CmsServer.str(f, "updateTime");
				if (time.compareTo(since) > 0) {
					urls.add(cms.url() + CmsServer.FILES + CmsServer.str(f, "appId") + "/" + CmsServer.str(f, "name"));
					newest = time.compareTo(newest) > 0 ? time : newest;
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("url", urls);
			o.addProperty("updateTime", newest);
			o.addProperty("isHD", "0");
			return o;
		});
		// template / page preview scanned as a link: its start page and all its files
		Function<JsonObject, Object> template = req -> {
			JsonObject t = cms.find("templates", CmsServer.str(req, "id"));
			if (t == null) {
				return "模板不存在";
			}
			JsonArray urls = new JsonArray();
			for (JsonObject f : cms.where("files", "appId", CmsServer.str(t, "id"))) {
				urls.add(cms.url() + CmsServer.FILES + CmsServer.str(f, "appId") + "/" + CmsServer.str(f, "name"));
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("id", CmsServer.str(t, "startPageId"));
			o.add("files", urls);
			return o;
		};
		cms.rule("/cms/getTemplateJson", template);
		cms.rule("/cms/getMobilePageJson", template);
		cms.rule("appDetail", req -> {
			JsonObject app = cms.find("apps", CmsServer.str(req, "appId"));
			if (app == null) {
				return CmsServer.ret(0, "应用不存在");
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("app", app.deepCopy());
			return o;
		});
		cms.rule("orderGroupList", req -> {
			JsonObject o = CmsServer.ret(1, "");
			o.add("item", CmsServer.array(cms.where("orderGroups", "appId", CmsServer.str(req, "appId"))));
			return o;
		});
		// orders of a group, "-2" = every status, number = order number search text
		cms.rule("ordersList", req -> {
			String status = CmsServer.str(req, "status");
			String number = CmsServer.str(req, "number");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject order : cms.where("orders", "groupId", CmsServer.str(req, "groupId"))) {
				if (("-2".equals(status) || status.isEmpty() || status.equals(CmsServer.str(order, "status")))
						&& CmsServer.str(order, "orderNumber").contains(number)) {
					rows.add(order);
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.add("item", CmsServer.page(rows, req));
			return o;
		});
		cms.rule("order", req -> {
			JsonObject order = cms.find("orders", CmsServer.str(req, "id"));
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			JsonObject o = order.deepCopy();
			o.addProperty("retFlag", 1);
			return o;
		});
		// confirm (1) / cancel with reason (-1) / ship with courier and number (2): changes the order and logs it
		cms.rule("handleOrder", req -> {
			JsonObject order = cms.find("orders", CmsServer.str(req, "id"));
			String status = CmsServer.str(req, "status");
			if (order == null) {
				return CmsServer.ret(0, "订单不存在");
			}
			String current = CmsServer.str(order, "status");
			String content;
			if ("1".equals(status) && "0".equals(current)) {
				content = "确认订单";
			} else if ("-1".equals(status) && ("0".equals(current) || "1".equals(current) || "4".equals(current))) {
				content = "取消订单:" + CmsServer.str(req, "reason");
				order.addProperty("reason", CmsServer.str(req, "reason"));
			} else if ("2".equals(status) && "1".equals(current)) {
				if (CmsServer.str(req, "logNum").isEmpty()) {
					return CmsServer.ret(0, "请填写物流单号");
				}
				content = "发货:" + CmsServer.str(req, "logId") + " " + CmsServer.str(req, "logNum");
				order.addProperty("logId", CmsServer.str(req, "logId"));
				order.addProperty("logNum", CmsServer.str(req, "logNum"));
			} else {
				return CmsServer.ret(0, "订单状态不允许此操作");
			}
			order.addProperty("status", status);
			JsonObject log = new JsonObject();
			log.addProperty("orderId", CmsServer.str(order, "id"));
			log.addProperty("operator", "商家");
			log.addProperty("content", content);
			log.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			cms.table("orderLogs").add(log);
			return CmsServer.ret(1, "操作成功");
		});
		cms.rule("orderLog", req -> {
			List<JsonObject> rows = cms.where("orderLogs", "orderId", CmsServer.str(req, "id"));
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.add("item", CmsServer.page(rows, req));
			return o;
		});
	}

}
