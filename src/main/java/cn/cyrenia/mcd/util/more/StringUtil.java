/*
 * Static string checks used by the value objects and screens: blank or "null" detection, numeric
 * zero tests, cutting the user part from a jid, and masking the middle of a phone number.
 * isNotNull and isNotZero simply negate isNull and isZero, so all four share the same rules for
 * empty input.
 */
package cn.cyrenia.mcd.util.more;

import java.math.BigDecimal;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 是否为空：null、空白串或"null"
	 */
	public static boolean isNull(String str) {
		// Trimming happens before both tests, so "  NULL " counts as null just like "" or "   ".
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	/**
	 * 数值串是否为0（空串视为0，如"0"、"0.00"）
	 */
	public static boolean isZero(String str) {
		if (isNull(str)) {
			return true;
		}
		try {
			// BigDecimal compares by value rather than by text, so "0", "0.00" and "-0" all give
			// signum 0; text such as "abc" is not a number and falls to the catch, which returns
			// false, so isNotZero reports it as non-zero.
			return new BigDecimal(str.trim()).signum() == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isNotZero(String str) {
		return !isZero(str);
	}

	/**
	 * 由jid(如 name@server/resource)取得用户名
	 */
	public static String getUserNameByJid(String jid) {
		if (jid == null) {
			return null;
		}
		int index = jid.indexOf('@');
		// With no '@' the whole input comes back, so "alice" stays "alice", while "alice@host/res"
		// gives "alice".
		return index >= 0 ? jid.substring(0, index) : jid;
	}

	/**
	 * 手机号等中间用*隐藏：保留前3位和后4位
	 */
	public static String stringReplaceWithStar(String str) {
		// The length test uses the untrimmed string; inputs of 7 or fewer characters are returned
		// unchanged because nothing would be left to hide.
		if (isNull(str) || str.length() <= 7) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.substring(0, 3));
		// One star per character between the first 3 and the last 4: "13812345678" has 11
		// characters, so i runs from 3 to 6, giving "138****5678".
		for (int i = 3; i < str.length() - 4; i++) {
			sb.append('*');
		}
		sb.append(str.substring(str.length() - 4));
		return sb.toString();
	}
}
