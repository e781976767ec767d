// Stand-in for the Sina Weibo SDK's IWeiboShareAPI: sharing goes through the Weibo app, which this device does not
// have; handleWeiboResponse reads the answer the Weibo app would put in the Intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
	boolean registerApp();

	boolean isWeiboAppInstalled();

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
