/*
 * Gson-based helpers that parse a JSON object string and map either a named node or the whole
 * object to a given type. Each method catches parse errors, prints the input, and returns null, or
 * 0 for the int variant. parseJson2List also copies a count node into the first list item when
 * that item is a BaseReturnVo, so callers read the total from element 0.
 */
package cn.cyrenia.mcd.util.jsonparse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 动态模块数据解析（gson）。
 * 列表数据约定：{"count":总数, "item":[...]}，总数写入列表第一项（BaseReturnVo.setCount）。
 * 解析失败时返回null。
 */
public class JsonParserDyn {

	/**
	 * 解析节点node下的数组
	 */
	public static <T> T parseItem2Vo(String json, Type type, String node) {
		try {
			JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
			// A missing node gives null from obj.get, and Gson maps a null element to null, so
			// absence returns null without an exception.
			return new Gson().fromJson(obj.get(node), type);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("json解析失败 " + json);
		}
		return null;
	}

	/**
	 * 解析"item"数组，总数取自"count"
	 */
	public static <T> T parseJson2List(String json, Type type) {
		// The default shape is {"count":..., "item":[...]}.
		return parseJson2List(json, type, "item", "count");
	}

	/**
	 * 解析node数组
	 */
	public static <T> T parseJson2List(String json, Type type, String node) {
		// A null countNode skips the count step.
		return parseJson2List(json, type, node, null);
	}

	/**
	 * 解析node数组，总数取自countNode
	 */
	public static <T> T parseJson2List(String json, Type type, String node, String countNode) {
		try {
			JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
			T result = new Gson().fromJson(obj.get(node), type);
			JsonElement count = countNode == null ? null : obj.get(countNode);
			// The count is set only on a non-empty List whose first element is a BaseReturnVo. For
			// example, {"count":42,"item":[{...},{...}]} gives a two-element list with item 0
			// holding 42, while an empty item array leaves the total unrecorded.
			if (result instanceof List && count != null && !count.isJsonNull()) {
				List<?> list = (List<?>) result;
				if (list.size() > 0 && list.get(0) instanceof BaseReturnVo) {
					((BaseReturnVo) list.get(0)).setCount(count.getAsInt());
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("json解析失败 " + json);
		}
		return null;
	}

	/**
	 * 整个json解析为对象
	 */
	public static <T> T parseJson2Vo(String json, Class<T> clazz) {
		try {
			// A top-level array or primitive makes getAsJsonObject throw, so only a JSON object
			// parses here.
			return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject(), clazz);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("json解析失败 " + json);
		}
		return null;
	}

	/**
	 * 节点node解析为对象
	 */
	public static <T> T parseJson2Vo(String json, Class<T> clazz, String node) {
		try {
			JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
			return new Gson().fromJson(obj.get(node), clazz);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("json解析失败 " + json);
		}
		return null;
	}

	/**
	 * 取节点node的文本值，没有该节点或解析失败返回null
	 */
	public static String parseJsonByNodeName(String json, String node) {
		try {
			JsonElement element = JsonParser.parseString(json).getAsJsonObject().get(node);
			if (element == null || element.isJsonNull()) {
				return null;
			}
			// Primitives come back unquoted (5 gives "5"); objects and arrays come back as their
			// JSON text.
			return element.isJsonPrimitive() ? element.getAsString() : element.toString();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("json解析失败 " + json);
		}
		return null;
	}

	/**
	 * 取节点node的整数值，没有该节点或解析失败返回0
	 */
	public static int parseJsonByNodeNameAsInt(String json, String node) {
		try {
			JsonElement element = JsonParser.parseString(json).getAsJsonObject().get(node);
			if (element != null && !element.isJsonNull()) {
				// getAsInt throws on non-numeric text or on an object, which ends in the catch and
				// returns 0, so 0 does not tell zero from missing.
				return element.getAsInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("json解析失败 " + json);
		}
		return 0;
	}

	/**
	 * 对象转json串
	 */
	public static String toJson(Object obj) {
		return new Gson().toJson(obj);
	}
}
