/*
 * Reads and writes one message table, whose name is fixed when the object is built; the two
 * message DAOs subclass it. Each write opens the helper's writable database. Each read goes
 * through query, which turns every cursor row into an XChartMsgVo with read and closes the cursor
 * in a finally block. Conversation keys pass through nonNull before they are bound. Paging, the
 * latest-message lookup and the picture list all sort by the local id column rather than by
 * create_time.
 */
package cn.cyrenia.mcd.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.xmpptool.XmppConstant;

import java.util.ArrayList;

/**
 * 消息表（客服消息表、好友消息表结构相同）的读写，客服、好友两个消息Dao的父类
 */
class ChatMsgTable {
	/**
	 * Protected so that subclasses can run their own queries and joins on other tables through the
	 * same database helper.
	 */
	protected final XmppDbHelper helper;
	/**
	 * The name is concatenated into the SQL text instead of being bound as an argument, because
	 * SQLite binds values, not table names.
	 */
	private final String table;

	ChatMsgTable(XmppDbHelper helper, String table) {
		this.helper = helper;
		this.table = table;
	}

	/** 保存消息，返回本地id */
	public long saveXIMMessage(XChartMsgVo vo) {
		ContentValues cv = new ContentValues();
		cv.put("app_id", vo.getAppId());
		cv.put("user_jid", vo.getUserJid());
		cv.put("server_jid", vo.getServerJid());
		cv.put("server_name", vo.getServerName());
		cv.put("server_head_url", vo.getServerHeadUrl());
		cv.put("send_type", vo.getSendType());
		cv.put("send_status", vo.getSendStatus());
		cv.put("read_status", vo.getReadStatus());
		cv.put("msg_content_type", vo.getMsgContentType());
		cv.put("msg_content", vo.getMsgContent());
		cv.put("create_time", vo.getCreateTime());
		// The id column is not put here, so SQLite assigns it; Android's insert returns that new
		// row id, or -1 when the row is rejected.
		return helper.getWritableDatabase().insert(table, null, cv);
	}

	/** 更新一条消息的发送状态 */
	void updateSendStatus(String id, int status) {
		ContentValues cv = new ContentValues();
		cv.put("send_status", status);
		helper.getWritableDatabase().update(table, cv, "id=?", new String[]{id});
	}

	/** 某个会话的消息全部置为给定的阅读状态 */
	void updateReadStatus(String appId, String userJid, String serverJid, int readStatus) {
		ContentValues cv = new ContentValues();
		cv.put("read_status", readStatus);
		// A conversation is matched on app, user and partner together; any one of them differing
		// leaves the row untouched.
		helper.getWritableDatabase().update(table, cv, "app_id=? and user_jid=? and server_jid=?",
				new String[]{nonNull(appId), nonNull(userJid), nonNull(serverJid)});
	}

	/**
	 * Only server_jid is filtered, so the count covers this partner's messages under every app and
	 * user in the table.
	 */
	int countByServer(String serverJid) {
		Cursor c = helper.getReadableDatabase().rawQuery("select count(*) from " + table + " where server_jid=?",
				new String[]{nonNull(serverJid)});
		try {
			// Gives 0 if the cursor has no first row.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * 分页读取会话消息，第1页为最新的pageSize条，每页按时间正序
	 */
	public ArrayList<XChartMsgVo> getMessageListByFrom(String userJid, String serverJid, int pageIndex, int pageSize, int msgCount) {
		// Works back from the newest message. With msgCount 45 and pageSize 20, page 1 gives
		// offset 25 and limit 20 (rows 26 to 45). Page 2 gives offset 5. Page 3 gives offset -15,
		// so limit becomes 5 and offset 0 (rows 1 to 5). Page 4 gives limit -15.
		int offset = msgCount - pageIndex * pageSize;
		int limit = pageSize;
		if (offset < 0) {
			limit = pageSize + offset;
			offset = 0;
		}
		ArrayList<XChartMsgVo> list = new ArrayList<XChartMsgVo>();
		// Any page past the oldest message ends here with an empty list, and no query is run.
		if (limit <= 0) {
			return list;
		}
		// Limit and offset are ints computed above, so joining them into the SQL adds no caller
		// text; ascending id puts each page oldest-first.
		return query("select * from " + table + " where user_jid=? and server_jid=? order by id limit " + limit
				+ " offset " + offset, new String[]{nonNull(userJid), nonNull(serverJid)});
	}

	/** 会话中的图片消息 */
	ArrayList<XChartMsgVo> pics(String serverJid, String appId, String userJid) {
		// The picture type constant is joined into the SQL as a number; send_type<>0 excludes rows
		// whose send type is 0.
		return query("select * from " + table + " where server_jid=? and app_id=? and user_jid=? and msg_content_type="
				+ XmppConstant.MSG_TYPE_PIC + " and send_type<>0 order by id", new String[]{nonNull(serverJid), nonNull(appId), nonNull(userJid)});
	}

	/** 会话中最新的一条消息 */
	public XChartMsgVo getLatestMessageByFrom(String userJid, String serverJid) {
		ArrayList<XChartMsgVo> list = query("select * from " + table
				+ " where user_jid=? and server_jid=? order by id desc limit 1", new String[]{nonNull(userJid), nonNull(serverJid)});
		// An empty conversation gives null, not an empty vo.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The id is the local row id in string form, as read sets it from the id column.
	 */
	public void delMsgById(String id) {
		helper.getWritableDatabase().delete(table, "id=?", new String[]{id});
	}

	void deleteChat(String appId, String serverJid, String userJid) {
		// The argument order here is app, server, user, which differs from updateReadStatus's app,
		// user, server; callers must follow each method's own order.
		helper.getWritableDatabase().delete(table, "app_id=? and server_jid=? and user_jid=?",
				new String[]{nonNull(appId), nonNull(serverJid), nonNull(userJid)});
	}

	/**
	 * Runs any select on the readable database and maps every row with read; the finally closes
	 * the cursor even if read throws on a missing column.
	 */
	ArrayList<XChartMsgVo> query(String sql, String[] args) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery(sql, args);
		ArrayList<XChartMsgVo> list = new ArrayList<XChartMsgVo>();
		try {
			while (c.moveToNext()) {
				list.add(read(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * The cursor must hold every message-table column; extra joined columns are ignored, which
	 * lets subclasses reuse this on joins. The id is read as a long and stored as text.
	 */
	static XChartMsgVo read(Cursor c) {
		XChartMsgVo vo = new XChartMsgVo();
		vo.setId(Long.toString(c.getLong(c.getColumnIndex("id"))));
		vo.setAppId(c.getString(c.getColumnIndex("app_id")));
		vo.setUserJid(c.getString(c.getColumnIndex("user_jid")));
		vo.setServerJid(c.getString(c.getColumnIndex("server_jid")));
		vo.setServerName(c.getString(c.getColumnIndex("server_name")));
		vo.setServerHeadUrl(c.getString(c.getColumnIndex("server_head_url")));
		vo.setSendType(c.getInt(c.getColumnIndex("send_type")));
		vo.setSendStatus(c.getInt(c.getColumnIndex("send_status")));
		vo.setReadStatus(c.getInt(c.getColumnIndex("read_status")));
		vo.setMsgContentType(c.getInt(c.getColumnIndex("msg_content_type")));
		vo.setMsgContent(c.getString(c.getColumnIndex("msg_content")));
		vo.setCreateTime(c.getString(c.getColumnIndex("create_time")));
		return vo;
	}

	/** sqlite 的参数不能为null */
	static String nonNull(String value) {
		// A null key therefore matches rows whose column holds an empty string, never rows whose
		// column is SQL NULL, because = does not match NULL.
		return value == null ? "" : value;
	}
}
