/*
 * Stores a chat roster contact and is reused for friend-request records, so some fields change
 * meaning with the use. For example, status holds presence for a contact but the verification
 * message for a request. It ties the own jid to the contact's jid, name, avatar and remark under
 * an app id, with a plain getter and setter for each field.
 */
package cn.cyrenia.mcd.vo.xmpp;

import java.io.Serializable;

/**
 * 好友（roster）信息，也用于好友申请记录
 */
public class RoasterInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String appId;
	private String userJid;// 自己的jid
	private String roasterJid;// 好友jid
	private String roasterName;// 好友昵称
	private String roasterHeadFace;// 好友头像
	private String roasterRemark;// 备注
	private String status;// 在线状态 / 好友申请的验证消息
	/**
	 * A string code, so checks compare against the text "1" rather than a number; null until set.
	 */
	private String roaster_isadd;// 好友申请是否已通过 0 未通过 1 已通过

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

	public String getRoasterJid() {
		return roasterJid;
	}

	public void setRoasterJid(String roasterJid) {
		this.roasterJid = roasterJid;
	}

	public String getRoasterName() {
		return roasterName;
	}

	public void setRoasterName(String roasterName) {
		this.roasterName = roasterName;
	}

	public String getRoasterHeadFace() {
		return roasterHeadFace;
	}

	public void setRoasterHeadFace(String roasterHeadFace) {
		this.roasterHeadFace = roasterHeadFace;
	}

	public String getRoasterRemark() {
		return roasterRemark;
	}

	public void setRoasterRemark(String roasterRemark) {
		this.roasterRemark = roasterRemark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRoaster_isadd() {
		return roaster_isadd;
	}

	public void setRoaster_isadd(String roaster_isadd) {
		this.roaster_isadd = roaster_isadd;
	}
}
