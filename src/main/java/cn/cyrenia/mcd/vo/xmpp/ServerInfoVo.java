/*
 * Describes a merchant customer-service account the user chats with. It pairs the own jid with the
 * service jid, service name and avatar, plus the product or order the chat concerns. idType says
 * which of productId and orderId applies. Those two ids and the service nickname can only be read
 * here, while the other fields have setters.
 */
package cn.cyrenia.mcd.vo.xmpp;

import java.io.Serializable;

/**
 * 商家客服信息（聊天对象），getServiceInfoById 的返回也解析到这里
 */
public class ServerInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 客服id
	private String appId;
	private String userJid;// 自己的jid
	private String serverJid;// 客服jid
	private String serviceName;// 服务号名称
	private String serviceUserNickName;// 客服账号备注名
	private String serviceHeadFace;// 客服头像
	/**
	 * An int defaulting to 0, which is none of the listed types, so set it before relying on it.
	 */
	private int idType;// 1 商品 2 订单 3 默认
	private String productId;
	private String orderId;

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

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceUserNickName() {
		return serviceUserNickName;
	}

	public String getServiceHeadFace() {
		return serviceHeadFace;
	}

	public void setServiceHeadFace(String serviceHeadFace) {
		this.serviceHeadFace = serviceHeadFace;
	}

	public int getIdType() {
		return idType;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}

	public String getProductId() {
		return productId;
	}

	public String getOrderId() {
		return orderId;
	}
}
