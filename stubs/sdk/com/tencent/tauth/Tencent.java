// Stand-in for the QQ connect SDK's Tencent: sign-in and share go through the QQ app, which this device does not
// have, so login/shareToQQ/shareToQzone answer onError (QQ not installed).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(-6, "QQ not installed", "appId " + appId));
		return -1;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(-6, "QQ not installed", "appId " + appId));
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(-6, "QQ not installed", "appId " + appId));
	}
}
