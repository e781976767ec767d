/*
 * Keeps a per-user SQLite cache of the app list in one table keyed by app id and user id. saveApps
 * merges a fresh network list into it and writes each app's stored download time back onto the
 * objects. getAll reads a user's rows back, and the two update methods change the download time
 * after a download or a cache clear. Info.DEFAULT_DATE in that column means the resources were
 * never downloaded.
 */
package cn.cyrenia.mcd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.cyrenia.ckj11128009.view.Info;
import cn.cyrenia.mcd.vo.model.AppListResult;

import java.util.ArrayList;

/**
 * 我的应用的本地记录(SQLite)：按用户缓存应用列表，并记录每个应用本地资源最后一次下载更新的时间
 */
public class AppsHistoryManager {

	private static final String DB_NAME = "apps_history.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "apps";

	private final DBHelper helper;

	public AppsHistoryManager(Context context) {
		// Uses the application context so the helper does not hold an activity.
		helper = new DBHelper(context.getApplicationContext());
	}

	/**
	 * 缓存网络获取的应用：新应用插入，已有应用更新名称、图标、服务器更新时间；
	 * 并把本地记录的资源更新时间写回到传入的应用对象中(修正网络数据)
	 */
	public void saveApps(ArrayList<AppListResult.AppVo> apps, String userId) {
		if (apps == null) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// One transaction covers the whole list: if anything throws before
		// setTransactionSuccessful, endTransaction rolls back every row written so far.
		db.beginTransaction();
		try {
			for (AppListResult.AppVo app : apps) {
				String clientUpdateTime = null;
				// Reads the existing download time first, because the update path below must keep
				// it unchanged.
				Cursor cursor = db.query(TABLE, new String[] { "clientUpdateTime" }, "id=? and userId=?",
						new String[] { app.getId(), userId }, null, null, null);
				boolean exists = cursor.moveToFirst();
				if (exists) {
					clientUpdateTime = cursor.getString(0);
				}
				cursor.close();

				ContentValues values = new ContentValues();
				values.put("name", app.getName());
				values.put("iconUrl", app.getIconUrl());
				values.put("updateTime", app.getUpdateTime());
				// Existing rows get the new name, icon and server time but keep their download
				// time; new rows start at DEFAULT_DATE.
				if (exists) {
					db.update(TABLE, values, "id=? and userId=?", new String[] { app.getId(), userId });
				} else {
					clientUpdateTime = Info.DEFAULT_DATE;//从未下载过
					values.put("id", app.getId());
					values.put("userId", userId);
					values.put("clientUpdateTime", clientUpdateTime);
					db.insert(TABLE, null, values);
				}
				// The caller's objects now carry the local download time, which the app list
				// adapter compares with the server time.
				app.setClientUpdateTime(clientUpdateTime);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 获取用户缓存的全部应用
	 */
	public ArrayList<AppListResult.AppVo> getAll(String userId) {
		ArrayList<AppListResult.AppVo> apps = new ArrayList<AppListResult.AppVo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Ordering by rowid returns apps in the order they were first inserted.
		Cursor cursor = db.query(TABLE, new String[] { "id", "name", "iconUrl", "updateTime", "clientUpdateTime" },
				"userId=?", new String[] { userId }, null, null, "rowid");
		while (cursor.moveToNext()) {
			AppListResult.AppVo app = new AppListResult.AppVo();
			app.setId(cursor.getString(0));
			app.setName(cursor.getString(1));
			app.setIconUrl(cursor.getString(2));
			app.setUpdateTime(cursor.getString(3));
			app.setClientUpdateTime(cursor.getString(4));
			apps.add(app);
		}
		cursor.close();
		return apps;
	}

	/**
	 * 资源下载完成后记录应用本地的更新时间
	 */
	public void updateClientUpdateTime(String appId, String updateTime) {
		ContentValues values = new ContentValues();
		values.put("clientUpdateTime", updateTime);
		// Matches on id only, so the time changes for that app under every user.
		helper.getWritableDatabase().update(TABLE, values, "id=?", new String[] { appId });
	}

	/**
	 * 清除缓存后本地资源已删除，重置所有应用的本地更新时间，下次打开时重新下载全部资源
	 */
	public void resetAllLastTime() {
		ContentValues values = new ContentValues();
		values.put("clientUpdateTime", Info.DEFAULT_DATE);
		// With no where clause, every row of every user is reset.
		helper.getWritableDatabase().update(TABLE, values, null, null);
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The composite primary key allows one row per app per user.
			db.execSQL("create table " + TABLE + " (id text not null, userId text not null, name text, iconUrl text,"
					+ " updateTime text, clientUpdateTime text, primary key (id, userId))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops the cached rows; the next saveApps fills the new table again.
			db.execSQL("drop table if exists " + TABLE);
			onCreate(db);
		}
	}
}
