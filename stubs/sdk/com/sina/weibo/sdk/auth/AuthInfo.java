// Stand-in for the Sina Weibo SDK's AuthInfo: the app key, redirect url and scope of a Weibo sign-in (unused here,
// as no sign-in can happen without the Weibo app).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
