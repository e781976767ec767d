// Stand-in for the Sina Weibo SDK's WeiboShareSDK: makes the share API object; no Weibo app on this device.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return appKey != null && appKey.length() > 0;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				// Fixed false here, whereas the SDK checks whether the Weibo app is installed.
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
				if (intent == null || response == null || !intent.hasExtra("_weibo_resp_errcode")) {
					return false;
				}
				BaseResponse baseResp = new BaseResponse();
				baseResp.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
				baseResp.errMsg = intent.getStringExtra("_weibo_resp_errstr");
				baseResp.transaction = intent.getStringExtra("_weibo_transaction");
				response.onResponse(baseResp);
				return true;
			}
		};
	}
}
