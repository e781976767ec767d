/*
 * Stores friend chats, friend profiles and friend requests in SQLite through one process-wide
 * instance. Message operations reuse ChatMsgTable on the friend message table, with the friend's
 * jid kept in the server_jid column. Profiles live in the roster info table and requests in the
 * roster apply table. The recent-chat list joins each friend's newest message with the stored
 * profile. Accepting a request through updateIsAdd also writes the friend's profile, which links
 * the request and profile tables.
 */
package cn.cyrenia.mcd.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友聊天、好友信息、好友申请的本地存储（SQLite）
 */
public class RoasterMessageDao extends ChatMsgTable {
	/**
	 * Created lazily; every access goes through the synchronized getInstance.
	 */
	private static RoasterMessageDao instance;

	private RoasterMessageDao(Context context) {
		// Friend messages share ChatMsgTable's column layout; only the table differs.
		super(XmppDbHelper.getHelper(context), XmppDbHelper.T_ROSTER_MSG);
	}

	/**
	 * Only the context from the first call is used to get the helper; later contexts are ignored.
	 */
	public static synchronized RoasterMessageDao getInstance(Context context) {
		if (instance == null) {
			instance = new RoasterMessageDao(context);
		}
		return instance;
	}

	// ---------------- 消息 ----------------

	/** 更新消息发送状态 */
	public void updateMsgSendStatue(String id, int status) {
		updateSendStatus(id, status);
	}

	/** 进入会话：与该好友的消息全部置为 status（已读） */
	public void updateMsgSendStatusByRosterJid(String appId, String userJid, String rosterJid, int status) {
		// Despite the method name, this sets read_status, not send_status; the friend jid fills
		// the server_jid slot.
		updateReadStatus(appId, userJid, rosterJid, status);
	}

	public int getChatMsgCount2Roster(String rosterJid) {
		// The count covers all apps and users for this friend.
		return countByServer(rosterJid);
	}

	public ArrayList<XChartMsgVo> getRosterHisPicList(String rosterJid, String appId, String userJid) {
		return pics(rosterJid, appId, userJid);
	}

	/** 删除与某好友的全部聊天记录 */
	public void delRosterChatLogByJID(String appId, String rosterJid, String userJid) {
		// Passed as app, roster, user, which matches deleteChat's app, server, user order.
		deleteChat(appId, rosterJid, userJid);
	}

	/**
	 * 最近聊天列表：每个好友一条（最新的消息），带好友的名称、头像、备注，id 为该消息的本地id
	 */
	public List<XChartMsgVo> getRosterHisList(String userJid) {
		// The subquery takes the max id per server_jid among this user's rows with send_type not
		// 0, so each friend contributes its newest such message under any app. The left join keeps
		// friends with no profile row, whose roster columns come back null. Rows are ordered
		// newest first.
		Cursor c = helper.getReadableDatabase().rawQuery("select m.*, r.roster_name, r.roster_head_face, r.roster_remark from "
				+ XmppDbHelper.T_ROSTER_MSG + " m left join " + XmppDbHelper.T_ROSTER_INFO + " r on r.roster_jid=m.server_jid"
				+ " where m.id in (select max(id) from " + XmppDbHelper.T_ROSTER_MSG
				+ " where user_jid=? and send_type<>0 group by server_jid) order by m.id desc",
				new String[]{ChatMsgTable.nonNull(userJid)});
		List<XChartMsgVo> list = new ArrayList<XChartMsgVo>();
		try {
			while (c.moveToNext()) {
				XChartMsgVo vo = ChatMsgTable.read(c);
				String name = c.getString(c.getColumnIndex("roster_name"));
				String head = c.getString(c.getColumnIndex("roster_head_face"));
				// Profile values replace the name and avatar saved with the message only when the
				// join found them; otherwise the message's own values stay.
				if (name != null) {
					vo.setServerName(name);
				}
				if (head != null) {
					vo.setServerHeadUrl(head);
				}
				// The remark is set even when null, so a friend with no profile row gets a null
				// remark.
				vo.setRemark(c.getString(c.getColumnIndex("roster_remark")));
				list.add(vo);
			}
		} finally {
			c.close();
		}
		return list;
	}

	// ---------------- 好友信息 ----------------

	public void saveOrUpdateRosterInfo(RoasterInfoVo vo) {
		// The stored row is read first only to carry its remark forward.
		RoasterInfoVo old = getRosterInfoByJID(vo.getRoasterJid());
		ContentValues cv = new ContentValues();
		cv.put("roster_jid", vo.getRoasterJid());
		cv.put("app_id", vo.getAppId());
		cv.put("user_jid", vo.getUserJid());
		cv.put("roster_name", vo.getRoasterName());
		cv.put("roster_head_face", vo.getRoasterHeadFace());
		// 备注只在给出时覆盖
		cv.put("roster_remark", vo.getRoasterRemark() != null || old == null ? vo.getRoasterRemark() : old.getRoasterRemark());
		// replace deletes any row that conflicts on a unique key and inserts this one, so every
		// column is rewritten from vo and the remark carried above.
		helper.getWritableDatabase().replace(XmppDbHelper.T_ROSTER_INFO, null, cv);
	}

	/** 本地保存的好友信息，没有时返回null */
	public RoasterInfoVo getRosterInfoByJID(String rosterJid) {
		Cursor c = helper.getReadableDatabase().rawQuery("select * from " + XmppDbHelper.T_ROSTER_INFO
				+ " where roster_jid=?", new String[]{ChatMsgTable.nonNull(rosterJid)});
		try {
			// Only the first matching row is read if several share the jid.
			if (!c.moveToFirst()) {
				return null;
			}
			RoasterInfoVo vo = new RoasterInfoVo();
			vo.setRoasterJid(c.getString(c.getColumnIndex("roster_jid")));
			vo.setAppId(c.getString(c.getColumnIndex("app_id")));
			vo.setUserJid(c.getString(c.getColumnIndex("user_jid")));
			vo.setRoasterName(c.getString(c.getColumnIndex("roster_name")));
			vo.setRoasterHeadFace(c.getString(c.getColumnIndex("roster_head_face")));
			vo.setRoasterRemark(c.getString(c.getColumnIndex("roster_remark")));
			return vo;
		} finally {
			c.close();
		}
	}

	/** 删除好友信息 */
	public void deleteRoster(String rosterJid) {
		helper.getWritableDatabase().delete(XmppDbHelper.T_ROSTER_INFO, "roster_jid=?", new String[]{ChatMsgTable.nonNull(rosterJid)});
	}

	// ---------------- 好友申请 ----------------

	/** 保存好友申请，同一人再次申请时更新验证消息并置为未处理 */
	public synchronized void saveApplyFriend(RoasterInfoVo vo) {
		// synchronized makes the update-then-insert pair atomic against other calls of this method
		// on the singleton, so two calls for the same pair cannot both insert.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("app_id", vo.getAppId());
		cv.put("user_jid", vo.getUserJid());
		cv.put("roster_jid", vo.getRoasterJid());
		cv.put("roster_name", vo.getRoasterName());
		cv.put("roster_head_face", vo.getRoasterHeadFace());
		cv.put("status", vo.getStatus());
		cv.put("is_add", vo.getRoaster_isadd());
		// Keyed on user plus applicant jid, without app_id, so a repeat request from the same
		// person overwrites that one row's status and is_add.
		int n = db.update(XmppDbHelper.T_ROSTER_APPLY, cv, "user_jid=? and roster_jid=?",
				new String[]{ChatMsgTable.nonNull(vo.getUserJid()), ChatMsgTable.nonNull(vo.getRoasterJid())});
		// Zero updated rows means no earlier request from this person, so a new row is inserted.
		if (n == 0) {
			db.insert(XmppDbHelper.T_ROSTER_APPLY, null, cv);
		}
	}

	/** 收到的全部好友申请，新的在前 */
	public List<RoasterInfoVo> queryForAll(String userJid, String appId) {
		Cursor c = helper.getReadableDatabase().rawQuery("select * from " + XmppDbHelper.T_ROSTER_APPLY
				+ " where user_jid=? and app_id=? order by id desc", new String[]{ChatMsgTable.nonNull(userJid), ChatMsgTable.nonNull(appId)});
		List<RoasterInfoVo> list = new ArrayList<RoasterInfoVo>();
		try {
			while (c.moveToNext()) {
				RoasterInfoVo vo = new RoasterInfoVo();
				// Request ids are read as text here, while message ids are read as long and then
				// converted.
				vo.setId(c.getString(c.getColumnIndex("id")));
				vo.setAppId(c.getString(c.getColumnIndex("app_id")));
				vo.setUserJid(c.getString(c.getColumnIndex("user_jid")));
				vo.setRoasterJid(c.getString(c.getColumnIndex("roster_jid")));
				vo.setRoasterName(c.getString(c.getColumnIndex("roster_name")));
				vo.setRoasterHeadFace(c.getString(c.getColumnIndex("roster_head_face")));
				vo.setStatus(c.getString(c.getColumnIndex("status")));
				vo.setRoaster_isadd(c.getString(c.getColumnIndex("is_add")));
				list.add(vo);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 好友申请的处理结果：isAdd 为"1"时已通过，同时存为好友 */
	public void updateIsAdd(RoasterInfoVo vo, String isAdd) {
		ContentValues cv = new ContentValues();
		cv.put("is_add", isAdd);
		// Every request row from this jid is updated, regardless of user or app.
		helper.getWritableDatabase().update(XmppDbHelper.T_ROSTER_APPLY, cv, "roster_jid=?",
				new String[]{ChatMsgTable.nonNull(vo.getRoasterJid())});
		// Comparing from the literal means a null isAdd counts as "not accepted" instead of
		// throwing.
		if ("1".equals(isAdd)) {
			// Stores the applicant's data from vo as a friend profile, keeping any stored remark
			// when vo has none.
			saveOrUpdateRosterInfo(vo);
		}
	}

	/** 删除某人的好友申请 */
	public void deleteAddedFriend(String rosterJid) {
		// Removes every request from this jid, for all users and apps.
		helper.getWritableDatabase().delete(XmppDbHelper.T_ROSTER_APPLY, "roster_jid=?", new String[]{ChatMsgTable.nonNull(rosterJid)});
	}
}
