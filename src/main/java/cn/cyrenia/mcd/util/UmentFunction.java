/*
 * Sends register, login, order-submitted and payment-finished events to Umeng analytics through
 * MobclickAgent.onEvent. Every event carries appId (HQCHApplication.CLIENT_FLAG) and userId from
 * baseParams. The two order events also add orderId, item and amount.
 */
package cn.cyrenia.mcd.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import cn.cyrenia.ckj11128009.HQCHApplication;

/**
 * 向友盟统计上报注册、登录、下单、支付事件
 */
public class UmentFunction {

	private static Map<String, String> baseParams(String userId) {
		// A new map is built per call, so the order methods can add keys without affecting any
		// other event.
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("userId", userId);
		return map;
	}

	public static void reportRegisToUmeng(Context context, String userId) {
		MobclickAgent.onEvent(context, "__register", baseParams(userId));
	}

	public static void reportLoginToUmeng(Context context, String userId) {
		MobclickAgent.onEvent(context, "__login", baseParams(userId));
	}

	public static void reportTakeOrderToUmeng(Context context, String userId, String orderId, String productName,
			String price) {
		Map<String, String> map = baseParams(userId);
		map.put("orderId", orderId);
		map.put("item", productName);
		map.put("amount", price);
		// The payload is the same as in the pay event and only the event id differs, so the two
		// methods must be changed together when fields change.
		MobclickAgent.onEvent(context, "__submit_payment", map);
	}

	public static void reportPayOrderToUmeng(Context context, String userId, String orderId, String productName,
			String price) {
		Map<String, String> map = baseParams(userId);
		map.put("orderId", orderId);
		map.put("item", productName);
		map.put("amount", price);
		MobclickAgent.onEvent(context, "__finish_payment", map);
	}
}
