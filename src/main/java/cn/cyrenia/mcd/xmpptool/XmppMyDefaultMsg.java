/*
 * Builds the Smack extension element rootMsg in namespace cyrenia:msg that carries a chat
 * message's type, time, app id and linked product or order. The picture variant first builds the
 * text variant, then adds the image width and height to the same element.
 */
package cn.cyrenia.mcd.xmpptool;

import org.jivesoftware.smack.packet.DefaultExtensionElement;

/**
 * 聊天消息附带的自定义扩展 &lt;rootMsg xmlns="cyrenia:msg"&gt;：消息类型、时间、应用、关联的商品/订单
 */
public class XmppMyDefaultMsg {
	public static final String ELEMENT = "rootMsg";
	public static final String NAMESPACE = "cyrenia:msg";

	/**
	 * 文本消息扩展
	 * @param msgType 消息类型 1 文本 2 图片
	 * @param msgTime 发送时间戳
	 * @param appId 应用id
	 * @param idType 关联id类型 1 商品 2 订单 3 默认
	 */
	public static DefaultExtensionElement getMyDefaultMsg(String msgType, String msgTime, String appId, int idType,
			String productId, String orderId) {
		DefaultExtensionElement ext = new DefaultExtensionElement(ELEMENT, NAMESPACE);
		ext.setValue("msgType", msgType);
		ext.setValue("msgTime", msgTime);
		ext.setValue("appId", appId);
		ext.setValue("idType", Integer.toString(idType));
		// A productId is written only when idType is the product constant. An orderId is written
		// only when idType is the order constant. So with idType set to order, a passed productId
		// is dropped.
		if (idType == XmppConstant.X_IDTYPE_PRODUCT && productId != null) {
			ext.setValue("productId", productId);
		}
		if (idType == XmppConstant.X_IDTYPE_ORDER && orderId != null) {
			ext.setValue("orderId", orderId);
		}
		return ext;
	}

	/**
	 * 图片消息扩展，多带图片宽高
	 */
	public static DefaultExtensionElement getMyDefaultPicMsg(String msgType, String msgTime, String appId, int width,
			int height, int idType, String productId, String orderId) {
		// Reusing the base builder means picture messages carry every text-message field, plus two
		// more.
		DefaultExtensionElement ext = getMyDefaultMsg(msgType, msgTime, appId, idType, productId, orderId);
		ext.setValue("picWidth", Integer.toString(width));
		ext.setValue("picHeight", Integer.toString(height));
		return ext;
	}
}
