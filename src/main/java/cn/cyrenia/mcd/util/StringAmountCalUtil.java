/*
 * Exact decimal arithmetic on amount strings via BigDecimal, returning plain, non-scientific
 * strings. Null or blank input counts as zero; other non-numeric text makes the BigDecimal
 * constructor throw NumberFormatException.
 */
package cn.cyrenia.mcd.util;

import java.math.BigDecimal;

/**
 * 金额串的精确计算（BigDecimal），空串按0计
 */
public class StringAmountCalUtil {

	private static BigDecimal toDecimal(String amount) {
		if (amount == null || amount.trim().length() == 0) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(amount.trim());
	}

	public static String add(String first, String second) {
		// For example, add("1.10", " 2.205") gives "3.305"; the scale grows as needed.
		return toDecimal(first).add(toDecimal(second)).toPlainString();
	}

	public static String multiply(String first, String second) {
		return toDecimal(first).multiply(toDecimal(second)).toPlainString();
	}

	/**
	 * 四舍六入五成双（银行家舍入），保留两位小数
	 */
	public static String FourUpSixInto(String amount) {
		// For example, "2.345" gives "2.34", "2.355" gives "2.36", and "7" gives "7.00".
		return toDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_EVEN).toPlainString();
	}
}
