/*
 * Turns a JSON string into the given Result subclass using shared Gson objects, and returns null
 * instead of throwing when parsing or mapping fails.
 */
package cn.cyrenia.ckj11128009.view;

import cn.cyrenia.mcd.vo.model.Result;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public class JSONUtil {
	private static Gson gson = new Gson();
	private static JsonParser jsonParser = new JsonParser();
	
	/**
	 * gson 解析
	 */
	public static Result parserJson(String json,Class<? extends Result> clazz){
		Result result = null;
		try {
			result = gson.fromJson(jsonParser.parse(json), clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
