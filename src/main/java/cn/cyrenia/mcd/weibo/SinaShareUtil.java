/*
 * Posts a text status through the Weibo SDK. The constructor creates and registers the share API
 * for the app key. release4Sina sends at once when the Weibo app is installed; otherwise it runs
 * SSO authorization, saves a valid token with AccessTokenKeeper and then sends. Only the content
 * text is placed in the message.
 */
package cn.cyrenia.mcd.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 新浪微博分享：有微博客户端时直接发送，否则先授权
 */
public class SinaShareUtil {
	private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	private static final String SCOPE = "all";

	private Activity activity;
	private String appKey;
	private IWeiboShareAPI mWeiboShareAPI;
	private SsoHandler mSsoHandler;

	public SinaShareUtil(Activity activity, String appKey) {
		this.activity = activity;
		this.appKey = appKey;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, appKey);
		// Registration happens here, before any sendRequest call.
		mWeiboShareAPI.registerApp();
	}

	/**
	 * 发布微博
	 * @param content 微博内容（含链接）
	 * @param imgUrl 图标
	 * @param targetUrl 链接
	 * @param isSharePic "1"-分享图片
	 */
	public void release4Sina(final String content, String imgUrl, String targetUrl, String isSharePic) {
		if (mWeiboShareAPI.isWeiboAppInstalled()) {
			sendMessage(content);
			return;
		}
		// 没有客户端，先授权
		mSsoHandler = new SsoHandler(activity, new AuthInfo(activity, appKey, REDIRECT_URL, SCOPE));
		mSsoHandler.authorizeClientSso(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				// An invalid session ends quietly: nothing is saved, sent or shown.
				if (token.isSessionValid()) {
					AccessTokenKeeper.writeAccessToken(activity, token);
					sendMessage(content);
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(activity, "请检测是否安装微博客户端，或者安装后是否启动过该客户端！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void sendMessage(String content) {
		TextObject textObject = new TextObject();
		textObject.text = content;
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds, as text, serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(activity, request);
	}

	/**
	 * Null until release4Sina has taken the authorization path at least once.
	 */
	public SsoHandler getmSsoHandler() {
		return mSsoHandler;
	}

	public IWeiboShareAPI getmWeiboShareAPI() {
		return mWeiboShareAPI;
	}
}
