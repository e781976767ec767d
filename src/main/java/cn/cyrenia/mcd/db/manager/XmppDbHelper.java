/*
 * Opens the local chat database xmpp_chat.db and defines its five tables. Two message tables share
 * one column layout, two info tables are keyed by a JID, and one table holds apply requests. Code
 * in this package gets the single instance through getHelper and names tables through the
 * package-visible constants instead of repeating the strings.
 */
package cn.cyrenia.mcd.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天本地数据库：客服消息、客服信息、好友消息、好友信息、好友申请
 */
class XmppDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "xmpp_chat.db";
	private static final int DB_VERSION = 1;

	static final String T_SERVER_MSG = "server_msg";
	static final String T_SERVER_INFO = "server_info";
	static final String T_ROSTER_MSG = "roster_msg";
	static final String T_ROSTER_INFO = "roster_info";
	static final String T_ROSTER_APPLY = "roster_apply";

	private static XmppDbHelper helper;

	/**
	 * The method is synchronized so that concurrent first calls create only one helper; keeping
	 * the application context means no activity is held by the static field.
	 */
	static synchronized XmppDbHelper getHelper(Context context) {
		if (helper == null) {
			helper = new XmppDbHelper(context.getApplicationContext());
		}
		return helper;
	}

	private XmppDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Both message tables are built from this one schema, so server and roster messages have
	 * identical columns and can be read with the same row mapping.
	 */
	private static String msgTable(String name) {
		return "CREATE TABLE " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT, user_jid TEXT,"
				+ " server_jid TEXT, server_name TEXT, server_head_url TEXT, send_type INTEGER, send_status INTEGER,"
				+ " read_status INTEGER, msg_content_type INTEGER, msg_content TEXT, create_time TEXT)";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(msgTable(T_SERVER_MSG));
		db.execSQL(msgTable(T_ROSTER_MSG));
		// server_jid and roster_jid are primary keys, so each info table holds at most one row per
		// JID.
		db.execSQL("CREATE TABLE " + T_SERVER_INFO + " (server_jid TEXT PRIMARY KEY, service_id TEXT, app_id TEXT,"
				+ " user_jid TEXT, service_name TEXT, service_head_face TEXT)");
		db.execSQL("CREATE TABLE " + T_ROSTER_INFO + " (roster_jid TEXT PRIMARY KEY, app_id TEXT, user_jid TEXT,"
				+ " roster_name TEXT, roster_head_face TEXT, roster_remark TEXT)");
		db.execSQL("CREATE TABLE " + T_ROSTER_APPLY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT,"
				+ " user_jid TEXT, roster_jid TEXT, roster_name TEXT, roster_head_face TEXT, status TEXT, is_add TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
