/*
 * Stores customer-service chats through one process-wide instance. Messages go through
 * ChatMsgTable on the server message table, and each service's profile is kept in the server info
 * table and looked up by server_jid. The public methods here rename the inherited table operations
 * and add save and load for that profile row.
 */
package cn.cyrenia.mcd.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;

import java.util.List;

/**
 * 商家客服聊天的本地存储（SQLite）
 */
public class ServerMessageDao extends ChatMsgTable {
	/**
	 * Created lazily; every access goes through the synchronized getInstance.
	 */
	private static ServerMessageDao instance;

	private ServerMessageDao(Context context) {
		super(XmppDbHelper.getHelper(context), XmppDbHelper.T_SERVER_MSG);
	}

	/**
	 * Only the context from the first call is used; later contexts are ignored.
	 */
	public static synchronized ServerMessageDao getInstance(Context context) {
		if (instance == null) {
			instance = new ServerMessageDao(context);
		}
		return instance;
	}

	/** 更新消息发送状态 */
	public void updateMsgSendStatus(String id, int status) {
		updateSendStatus(id, status);
	}

	/** 进入会话：与该客服的消息全部置为 status（已读） */
	public void updateMsgSendStatusByServerJid(String appId, String userJid, String serverJid, int status) {
		// Despite the method name, this sets read_status for the conversation, not send_status.
		updateReadStatus(appId, userJid, serverJid, status);
	}

	public int getChatMsgCount2Server(String serverJid) {
		// The count covers all apps and users for this service.
		return countByServer(serverJid);
	}

	public List<XChartMsgVo> getServerHisPicList(String serverJid, String appId, String userJid) {
		return pics(serverJid, appId, userJid);
	}

	/** 保存最近联系的客服信息 */
	public void saveOrUpdateServerInfo(ServerInfoVo vo) {
		ContentValues cv = new ContentValues();
		cv.put("server_jid", vo.getServerJid());
		// vo's id goes to column service_id, and getServerInfoByJID maps it back with setId.
		cv.put("service_id", vo.getId());
		cv.put("app_id", vo.getAppId());
		cv.put("user_jid", vo.getUserJid());
		cv.put("service_name", vo.getServiceName());
		cv.put("service_head_face", vo.getServiceHeadFace());
		// replace overwrites any row that conflicts on a unique key, and all six columns are
		// rewritten from vo, nulls included.
		helper.getWritableDatabase().replace(XmppDbHelper.T_SERVER_INFO, null, cv);
	}

	/** 本地保存的客服信息，没有时返回null */
	public ServerInfoVo getServerInfoByJID(String serverJid) {
		Cursor c = helper.getReadableDatabase().rawQuery("select * from " + XmppDbHelper.T_SERVER_INFO
				+ " where server_jid=?", new String[]{ChatMsgTable.nonNull(serverJid)});
		try {
			// No stored row gives null; if several rows match, only the first is read.
			if (!c.moveToFirst()) {
				return null;
			}
			ServerInfoVo vo = new ServerInfoVo();
			vo.setServerJid(c.getString(c.getColumnIndex("server_jid")));
			vo.setId(c.getString(c.getColumnIndex("service_id")));
			vo.setAppId(c.getString(c.getColumnIndex("app_id")));
			vo.setUserJid(c.getString(c.getColumnIndex("user_jid")));
			vo.setServiceName(c.getString(c.getColumnIndex("service_name")));
			vo.setServiceHeadFace(c.getString(c.getColumnIndex("service_head_face")));
			return vo;
		} finally {
			c.close();
		}
	}
}
