/*
 * Converts between a bare user name, a user@server jid and a jid with a /resource suffix by plain
 * string checks.
 */
package cn.cyrenia.mcd.xmpptool;

/**
 * jid 字符串处理：用户名 user、完整jid user@server、带资源的 user@server/resource
 */
public class XmppStringUtil {

	/**
	 * 用户名拼成完整jid，已是完整jid的原样返回
	 */
	public static String getJidByName(String userName, String serverName) {
		// Null or empty input comes back unchanged, without the server suffix.
		if (userName == null || userName.length() == 0) {
			return userName;
		}
		// Any "@" counts as a complete jid, so the server part is not checked.
		if (userName.contains("@")) {
			return userName;
		}
		return userName + "@" + serverName;
	}

	/**
	 * 取jid的用户名部分（@之前）
	 */
	public static String getUserNameByJid(String jid) {
		if (jid == null) {
			return null;
		}
		int index = jid.indexOf("@");
		// "bob@host/res" gives "bob". With no "@", the whole string is returned.
		return index < 0 ? jid : jid.substring(0, index);
	}

	/**
	 * 消息的from/to去掉资源部分（/之后）
	 */
	public static String getUserJidByFrom(String from) {
		if (from == null) {
			return null;
		}
		int index = from.indexOf("/");
		return index < 0 ? from : from.substring(0, index);
	}
}
