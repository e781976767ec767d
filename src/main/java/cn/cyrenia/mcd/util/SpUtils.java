/*
 * Persists strings and Gson-serialized objects in a private SharedPreferences file whose name is
 * suffixed with HQCHApplication.CLIENT_FLAG, so each flag value gets its own store. Objects are
 * keyed by their runtime class name, so getObject finds a saved object only when the class it is
 * given matches the saved object's runtime class.
 */
package cn.cyrenia.mcd.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import cn.cyrenia.ckj11128009.HQCHApplication;

/**
 * 简单的本地保存：字符串，以及以类名为键、json形式保存的对象（每个应用单独保存）
 */
public class SpUtils {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("sp_utils_" + HQCHApplication.CLIENT_FLAG, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so the value is on disk when this returns.
		getPrefs(context).edit().putString(key, value).commit();
	}

	/**
	 * 保存对象（同一类型只保存最后一个）
	 */
	public static void putObject(Context context, Object object) {
		// A later call with an object of the same class overwrites the earlier entry.
		getPrefs(context).edit().putString(object.getClass().getName(), new Gson().toJson(object)).commit();
	}

	/**
	 * 读取保存的对象，没有时返回null
	 */
	public static <T> T getObject(Context context, Class<T> clazz) {
		String json = getPrefs(context).getString(clazz.getName(), null);
		if (json == null) {
			return null;
		}
		// Malformed JSON is caught and reported as null, the same as a missing entry.
		try {
			return new Gson().fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
