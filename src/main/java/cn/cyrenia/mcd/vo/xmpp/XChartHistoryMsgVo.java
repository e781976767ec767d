/*
 * One chat message fetched from the server history, with its numeric id, sender, body, content
 * type and time. The time stays a string, and the values are exposed through getters.
 */
package cn.cyrenia.mcd.vo.xmpp;

/**
 * 服务器端聊天记录（getChatlogs 的 msgArray 项）
 */
public class XChartHistoryMsgVo {

	private long id;
	private String senderJID;// 发送者jid用户名
	private String receiverJID;// 接收者jid用户名
	private String msgBody;// 消息内容
	private int msgType;// 1 文本 2 图片
	private String msgTime;// 消息时间戳

	public long getId() {
		return id;
	}

	public String getSenderJID() {
		return senderJID;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getMsgTime() {
		return msgTime;
	}
}
