/*
 * Thin entry points that delegate to JsonParserDyn and keep its null-on-failure behaviour.
 */
package cn.cyrenia.mcd.util.jsonparse;

import java.lang.reflect.Type;

/**
 * 通用json解析（gson），解析失败返回null
 */
public class JsonParserUtil {

	/**
	 * 整个json解析为对象
	 */
	public static <T> T parseJson2Vo(String json, Class<T> clazz) {
		return JsonParserDyn.parseJson2Vo(json, clazz);
	}

	/**
	 * 解析node数组
	 */
	public static <T> T parseJson2List(String json, Type type, String node) {
		// Goes to parseItem2Vo, so no count is copied into the list.
		return JsonParserDyn.parseItem2Vo(json, type, node);
	}
}
