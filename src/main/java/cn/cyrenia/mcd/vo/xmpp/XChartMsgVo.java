/*
 * Holds one chat message as kept locally. It ties the own jid and the other party's jid, name,
 * avatar and remark to the message text, its content type and its send and read states. sendType
 * also marks rows that are not messages, such as time separators and new-friend notices, so a row
 * may carry no real content. Every field has a plain getter and setter, and the class is
 * Serializable with a fixed serialVersionUID.
 */
package cn.cyrenia.mcd.vo.xmpp;

import java.io.Serializable;

/**
 * 聊天消息（本地数据库一条记录，也用于广播传递）
 */
public class XChartMsgVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 本地消息id
	private String appId;
	private String userJid;// 自己的jid
	private String serverJid;// 对方（客服/好友）的jid
	private String serverName;// 对方名称
	private String serverHeadUrl;// 对方头像
	private String remark;// 好友备注
	/**
	 * This int defaults to 0, as do sendStatus and readStatus, so a fresh instance reads as an
	 * unread time hint that failed to send until each is set. The listed codes skip 3.
	 */
	private int sendType;// 0 时间提示 1 自己发送 2 接收 4 非好友 5 黑名单 6 新好友提示
	private int sendStatus;// 0 失败 1 发送中 2 成功
	private int readStatus;// 0 未读 1 已读
	private int msgContentType;// 1 文本 2 图片
	private String msgContent;
	private String createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getUserJid() {
		return userJid;
	}

	public void setUserJid(String userJid) {
		this.userJid = userJid;
	}

	public String getServerJid() {
		return serverJid;
	}

	public void setServerJid(String serverJid) {
		this.serverJid = serverJid;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerHeadUrl() {
		return serverHeadUrl;
	}

	public void setServerHeadUrl(String serverHeadUrl) {
		this.serverHeadUrl = serverHeadUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public int getMsgContentType() {
		return msgContentType;
	}

	public void setMsgContentType(int msgContentType) {
		this.msgContentType = msgContentType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
