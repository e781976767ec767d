/*
 * Holds the fixed list of emoji code points offered in chat, each as a hexadecimal string, and
 * converts a code into the character to display. The instance holds no state; getInstance lazily
 * creates one shared instance and does not use its context.
 */
package cn.cyrenia.vertify.activity.xmpp.emoji;

import android.content.Context;

/**
 * 聊天表情：可选的emoji（Unicode码点的十六进制串），输入时直接插入对应字符
 */
public class EmojiParser {
	private static EmojiParser instance;

	private static final String[] EMOJI_CODES = {
			"1f600", "1f601", "1f602", "1f603", "1f604", "1f605", "1f606", "1f609", "1f60a", "1f60b",
			"1f60c", "1f60d", "1f60e", "1f60f", "1f612", "1f613", "1f614", "1f616", "1f618", "1f61a",
			"1f61c", "1f61d", "1f61e", "1f620", "1f621", "1f622", "1f623", "1f624", "1f625", "1f628",
			"1f629", "1f62a", "1f62b", "1f62d", "1f630", "1f631", "1f632", "1f633", "1f635", "1f637",
			"1f44d", "1f44e", "1f44f", "1f64f", "1f4aa", "2764", "1f494", "1f339", "1f389", "1f381"};

	private EmojiParser() {
	}

	public static synchronized EmojiParser getInstance(Context context) {
		if (instance == null) {
			instance = new EmojiParser();
		}
		return instance;
	}

	/** 表情的码点列表 */
	public String[] getEmojiCodes() {
		return EMOJI_CODES;
	}

	/** 码点转成显示的字符 */
	public static String toEmoji(String code) {
		// For example, "2764" parses to 0x2764 and gives one char, while "1f600" is above 0xFFFF
		// and gives a surrogate pair of two chars. A string that is not hex throws
		// NumberFormatException.
		return new String(Character.toChars(Integer.parseInt(code, 16)));
	}
}
