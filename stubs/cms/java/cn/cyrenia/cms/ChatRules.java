// Stand-in CMS rules of the chat area (XMPP_MEG, and BUY_SUBURL_MEMBER getServiceInfoById): members' chat accounts
// made on the real XMPP server (Debian's prosody, stubs/xmpp) by in-band registration, contact cards, friendships
// and blacklists ("chatRosters"), and the server-side chat logs ("chatLogs"). Chat user names are
// <appId>_<userId or serviceId>_<userType> (0 member, 1/2 merchant service), domain chat.example; members' profiles
// are the mall's "mallMembers", merchant services are "chatServices". Data in cms-chat.json.
package cn.cyrenia.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;

public class ChatRules {

	/** where the chat server listens (stubs/xmpp/prosody.cfg.lua) and the domain of its JIDs */
	public static final String XMPP_HOST = "127.0.0.1";
	public static final int XMPP_PORT = Integer.getInteger("xmpp.port", 15222);
	public static final String XMPP_DOMAIN = "chat.example";

	static void register(CmsServer cms) {
		// 名片详情：对方资料，我给他的备注，是否好友，是否被我拉黑
		cms.rule("rosterDetail", req -> {
			String user = name(CmsServer.str(req, "userJID"));
			String friend = name(CmsServer.str(req, "friendJID"));
			JsonObject profile = profile(cms, friend);
			if (profile == null) {
				return "";
			}
			JsonObject mine = roster(cms, user, friend);
			profile.addProperty("remark", mine == null ? "" : CmsServer.str(mine, "remark"));
			profile.addProperty("isFriend", friends(cms, user, friend) ? 1 : 0);
			profile.addProperty("isBlack", mine != null && "1".equals(CmsServer.str(mine, "isBlack")) ? 1 : 0);
			profile.addProperty("retFlag", 1);
			return profile;
		});
		// 通过好友验证：双方互为好友
		cms.rule("sureAddFriend", req -> {
			String user = name(CmsServer.str(req, "userJID"));
			String friend = name(CmsServer.str(req, "friendJID"));
			if (user.isEmpty() || user.equals(friend) || profile(cms, friend) == null) {
				return CmsServer.ret(0, "用户不存在");
			}
			rosterOrNew(cms, user, friend).addProperty("isFriend", "1");
			rosterOrNew(cms, friend, user).addProperty("isFriend", "1");
			return CmsServer.ret(1, "添加成功");
		});
		cms.rule("deleteFriend", req -> {
			String user = name(CmsServer.str(req, "userJID"));
			String friend = name(CmsServer.str(req, "friendJID"));
			if (!friends(cms, user, friend)) {
				return CmsServer.ret(0, "不是好友");
			}
			roster(cms, user, friend).addProperty("isFriend", "0");
			roster(cms, friend, user).addProperty("isFriend", "0");
			return CmsServer.ret(1, "删除成功");
		});
		cms.rule("addOrCancelBlack", req -> {
			String user = name(CmsServer.str(req, "userJID"));
			String friend = name(CmsServer.str(req, "friendJID"));
			if (user.isEmpty() || profile(cms, friend) == null) {
				return CmsServer.ret(0, "用户不存在");
			}
			rosterOrNew(cms, user, friend).addProperty("isBlack", "1".equals(CmsServer.str(req, "isBlack")) ? "1" : "0");
			return CmsServer.ret(1, "");
		});
		cms.rule("blackList", req -> {
			String user = name(CmsServer.str(req, "userJID"));
			JsonArray list = new JsonArray();
			for (JsonObject r : cms.where("chatRosters", "userJID", user)) {
				JsonObject p = profile(cms, CmsServer.str(r, "friendJID"));
				if ("1".equals(CmsServer.str(r, "isBlack")) && p != null) {
					JsonObject b = new JsonObject();
					b.addProperty("jid", CmsServer.str(r, "friendJID"));
					b.addProperty("nickName", CmsServer.str(p, "nickName"));
					b.addProperty("headUrl", CmsServer.str(p, "headUrl"));
					list.add(b);
				}
			}
			JsonObject o = CmsServer.ret(1, "");
			o.add("blackList", list);
			return o;
		});
		// 客服聊天记录：两人之间早于 startMsgTime 的消息，新的在前，每次10条
		cms.rule("getChatlogs", req -> {
			String a = name(CmsServer.str(req, "senderJID"));
			String b = name(CmsServer.str(req, "receiverJID"));
			long before = Long.parseLong(CmsServer.str(req, "startMsgTime"));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject m : cms.where("chatLogs", "appId", CmsServer.str(req, "appId"))) {
				String s = CmsServer.str(m, "senderJID");
				String r = CmsServer.str(m, "receiverJID");
				if ((s.equals(a) && r.equals(b) || s.equals(b) && r.equals(a)) && Long.parseLong(CmsServer.str(m, "msgTime")) < before) {
					rows.add(m);
				}
			}
			rows.sort((x, y) -> Long.compare(Long.parseLong(CmsServer.str(y, "msgTime")), Long.parseLong(CmsServer.str(x, "msgTime"))));
			JsonObject o = CmsServer.ret(1, "");
			o.add("msgArray", CmsServer.array(rows.subList(0, Math.min(10, rows.size()))));
			return o;
		});
		// 聊天对象资料：客服（userType 1/2）或会员（userType 0）
		cms.rule("getServiceInfoById", req -> {
			String id = CmsServer.str(req, "serviceId");
			JsonObject o = CmsServer.ret(1, "");
			if ("0".equals(CmsServer.str(req, "userType"))) {
				JsonObject member = AccountRules.member(cms, id);
				if (member == null) {
					return CmsServer.ret(0, "用户不存在");
				}
				o.addProperty("serviceUserNickName", CmsServer.str(member, "nickName"));
				o.addProperty("serviceHeadFace", CmsServer.str(member, "headFace"));
				return o;
			}
			for (JsonObject s : cms.where("chatServices", "serviceId", id)) {
				if (CmsServer.str(s, "appId").equals(CmsServer.str(req, "appId"))) {
					for (String k : new String[] {"serviceName", "serviceUserNickName", "serviceHeadFace"}) {
						o.addProperty(k, CmsServer.str(s, k));
					}
					return o;
				}
			}
			return CmsServer.ret(0, "客服不存在");
		});
	}

	/**
	 * makes the chat account on the XMPP server by in-band registration (XEP-0077); an account of that name that
	 * is already there counts as made. False when the server can't be reached or refuses.
	 */
	static boolean xmppAccount(String userName, String password) {
		XMPPTCPConnection con = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHost(XMPP_HOST)
				.setPort(XMPP_PORT).setServiceName(XMPP_DOMAIN).setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		try {
			con.connect();
			AccountManager accounts = AccountManager.getInstance(con);
			accounts.sensitiveOperationOverInsecureConnection(true);
			accounts.createAccount(userName, password);
			return true;
		} catch (XMPPException.XMPPErrorException e) {
			return e.getXMPPError().getCondition() == XMPPError.Condition.conflict;
		} catch (Exception e) {
			return false;
		} finally {
			con.disconnect();
		}
	}

	/** the user name part of a JID */
	static String name(String jid) {
		int at = jid.indexOf('@');
		return at < 0 ? jid : jid.substring(0, at);
	}

	/** a chat user's card (nickName, headUrl, sex, signature) from the member or the service behind the name */
	static JsonObject profile(CmsServer cms, String name) {
		String[] part = name.split("_");
		if (part.length != 3) {
			return null;
		}
		JsonObject p = new JsonObject();
		if ("0".equals(part[2])) {
			JsonObject m = AccountRules.member(cms, part[1]);
			if (m == null) {
				return null;
			}
			p.addProperty("nickName", CmsServer.str(m, "nickName"));
			p.addProperty("headUrl", CmsServer.str(m, "headFace"));
			p.addProperty("sex", CmsServer.num(m, "sex", 0));
			p.addProperty("signature", CmsServer.str(m, "signName"));
			return p;
		}
		for (JsonObject s : cms.where("chatServices", "serviceId", part[1])) {
			p.addProperty("nickName", CmsServer.str(s, "serviceUserNickName"));
			p.addProperty("headUrl", CmsServer.str(s, "serviceHeadFace"));
			p.addProperty("sex", 0);
			p.addProperty("signature", CmsServer.str(s, "serviceName"));
			return p;
		}
		return null;
	}

	/** the user's row about the friend in "chatRosters", or null */
	static JsonObject roster(CmsServer cms, String user, String friend) {
		for (JsonObject r : cms.where("chatRosters", "userJID", user)) {
			if (friend.equals(CmsServer.str(r, "friendJID"))) {
				return r;
			}
		}
		return null;
	}

	static JsonObject rosterOrNew(CmsServer cms, String user, String friend) {
		JsonObject r = roster(cms, user, friend);
		if (r == null) {
			r = new JsonObject();
			r.addProperty("userJID", user);
			r.addProperty("friendJID", friend);
			r.addProperty("remark", "");
			r.addProperty("isFriend", "0");
			r.addProperty("isBlack", "0");
			cms.table("chatRosters").add(r);
		}
		return r;
	}

	static boolean friends(CmsServer cms, String a, String b) {
		JsonObject ab = roster(cms, a, b);
		JsonObject ba = roster(cms, b, a);
		return ab != null && ba != null && "1".equals(CmsServer.str(ab, "isFriend")) && "1".equals(CmsServer.str(ba, "isFriend"));
	}
}
