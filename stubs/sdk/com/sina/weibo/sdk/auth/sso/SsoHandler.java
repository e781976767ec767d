// Stand-in for the Sina Weibo SDK's SsoHandler: client sign-in needs the Weibo app, which this device does not have,
// so authorizeClientSso answers onWeiboException("not install weibo client!!!!!") as the real SDK does then.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	/** 微博客户端授权页的请求码 */
	private static final int REQUEST_CODE_SSO_AUTH = 32973;

	private WeiboAuthListener authListener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorizeClientSso(WeiboAuthListener listener) {
		this.authListener = listener;
		listener.onWeiboException(new WeiboException("not install weibo client!!!!!"));
	}

	/** 客户端授权页的返回：没有客户端时不会打开授权页，只可能是取消 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SSO_AUTH && authListener != null && resultCode == Activity.RESULT_CANCELED) {
			authListener.onCancel();
		}
	}
}
