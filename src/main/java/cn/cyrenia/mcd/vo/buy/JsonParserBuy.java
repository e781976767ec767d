/*
 * Static facade that forwards every call unchanged to JsonParserDyn, giving the mall module its
 * own entry point for node lookup and for object and list parsing.
 */
package cn.cyrenia.mcd.vo.buy;

import java.lang.reflect.Type;

import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;

/**
 * 商城模块数据解析（gson），解析失败返回null
 */
public class JsonParserBuy {

	/**
	 * 取节点node的文本值
	 */
	public static String parseNodeResult(String json, String node) {
		return JsonParserDyn.parseJsonByNodeName(json, node);
	}

	/**
	 * 整个json解析为对象
	 */
	public static <T> T parseJson2Vo(String json, Class<T> clazz) {
		return JsonParserDyn.parseJson2Vo(json, clazz);
	}

	/**
	 * 节点node解析为对象
	 */
	public static <T> T parseJson2VoByNode(String json, Class<T> clazz, String node) {
		// The node comes last here, matching the order of JsonParserDyn's three-argument
		// parseJson2Vo.
		return JsonParserDyn.parseJson2Vo(json, clazz, node);
	}

	/**
	 * 解析node数组
	 */
	public static <T> T parseToListByNode(String json, Type type, String node) {
		return JsonParserDyn.parseItem2Vo(json, type, node);
	}

	/**
	 * 解析"item"数组，总数取自"count"
	 */
	public static <T> T parseJson2List(String json, Type type) {
		return JsonParserDyn.parseJson2List(json, type);
	}
}
