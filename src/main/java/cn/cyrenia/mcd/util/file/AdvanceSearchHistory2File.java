/*
 * Keeps advanced-search history as a JSON array of Dyn3012SearchHistoryVo in
 * files/search_history/<hash>.json, one file per hash. saveHistory reads the file through
 * SDFileUtils.readFileSD, drops entries with the same keyName, puts the new entry first and
 * rewrites the whole file. clearHistory deletes the file.
 */
package cn.cyrenia.mcd.util.file;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.cyrenia.mcd.vo.dyn.Dyn3012SearchHistoryVo;

/**
 * 高级搜索的搜索历史，按搜索配置(hash)分别以json保存在应用文件目录的search_history目录下
 */
public class AdvanceSearchHistory2File {

	private static File getFile(Context context, String hash) {
		File dir = new File(context.getFilesDir(), "search_history");
		// Creates the directory on first use so that the later write can open the file.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, hash + ".json");
	}

	/**
	 * 读取搜索历史（最近的在前），没有时返回null
	 */
	public static ArrayList<Dyn3012SearchHistoryVo> readFile2Object(Context context, String hash) {
		String json = SDFileUtils.readFileSD(getFile(context, hash).getPath());
		// A missing file gives null, so callers must handle null as well as an empty list.
		if (json == null) {
			return null;
		}
		try {
			return new Gson().fromJson(json, new TypeToken<ArrayList<Dyn3012SearchHistoryVo>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 把一条搜索加到历史最前面（同一关键字只保留一条）
	 */
	public static void saveHistory(Context context, Dyn3012SearchHistoryVo vo, String hash) {
		ArrayList<Dyn3012SearchHistoryVo> list = readFile2Object(context, hash);
		if (list == null) {
			list = new ArrayList<Dyn3012SearchHistoryVo>();
		}
		// Walks backwards so that removing index i does not shift entries not yet checked. When
		// vo's keyName is null, nothing is removed.
		for (int i = list.size() - 1; i >= 0; i--) {
			String keyName = list.get(i).getKeyName();
			if (keyName != null && keyName.equals(vo.getKeyName())) {
				list.remove(i);
			}
		}
		// Newest first; the list has no cap, so it grows with each distinct keyword.
		list.add(0, vo);
		write(getFile(context, hash), new Gson().toJson(list));
	}

	/**
	 * 清空搜索历史
	 */
	public static void clearHistory(Context context, String hash) {
		getFile(context, hash).delete();
	}

	private static void write(File file, String content) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Overwrites the file; write errors are printed and swallowed, so saveHistory gives no
			// failure signal.
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
