// Stand-in CMS rules of the shared widgets' hosts (subMsgUrl): my form submissions (newest first, with their pay
// state), deleting one, the replies a submission received, and the software download list (page component "soft").
// Data: cms-widgets.json (formAnswers with replies, softItems).
package cn.cyrenia.cms;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

class WidgetsRules {

	static void register(CmsServer cms) {
		// 我的表单：会员提交过的表单，新的在前
		cms.rule("getMyFormAnswerList", req -> {
			List<JsonObject> rows = cms.where("formAnswers", "memberId", CmsServer.str(req, "memberId"));
			rows.sort(Comparator.comparing((JsonObject r) -> CmsServer.str(r, "createTime")).reversed());
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.add("item", CmsServer.page(rows, req));
			for (int i = 0; i < o.getAsJsonArray("item").size(); i++) {
				o.getAsJsonArray("item").get(i).getAsJsonObject().remove("replies");
			}
			return o;
		});
		// 删除自己的一条表单
		cms.rule("deleteMyFormAnswer", req -> {
			JsonObject answer = answer(cms, req);
			if (answer == null) {
				return CmsServer.ret(0, "表单不存在");
			}
			cms.table("formAnswers").remove(answer);
			return CmsServer.ret(1, "删除成功");
		});
		// 软件下载列表（自定义页面的 soft 组件）：数据源的应用
		cms.rule("softList", req -> {
			List<JsonObject> rows = cms.where("softItems", "interfaces", CmsServer.str(req, "interfaces"));
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", rows.size());
			o.add("item", CmsServer.page(rows, req));
			return o;
		});
		// 表单的回复
		cms.rule("getFormAnswerReplyList", req -> {
			JsonObject answer = answer(cms, req);
			if (answer == null) {
				return CmsServer.ret(0, "表单不存在");
			}
			JsonObject o = CmsServer.ret(1, "");
			o.addProperty("count", answer.getAsJsonArray("replies").size());
			o.add("item", answer.getAsJsonArray("replies").deepCopy());
			return o;
		});
	}

	/** the member's own submission named by answerId */
	static JsonObject answer(CmsServer cms, JsonObject req) {
		for (JsonObject a : cms.where("formAnswers", "answerId", CmsServer.str(req, "answerId"))) {
			if (CmsServer.str(req, "memberId").equals(CmsServer.str(a, "memberId"))) {
				return a;
			}
		}
		return null;
	}
}
