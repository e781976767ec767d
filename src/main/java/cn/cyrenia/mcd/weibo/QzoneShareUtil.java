/*
 * Shares a title, summary, link and image to QQ friends or Qzone through the Tencent SDK, using
 * one Tencent instance built from the app id. Each share method fills a Bundle with SDK keys and
 * passes it to the SDK together with the activity and the same listener. That listener shows a
 * short toast for success, error or cancel.
 */
package cn.cyrenia.mcd.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * QQ好友、QQ空间分享
 */
public class QzoneShareUtil {
	private Activity activity;
	private Tencent tencent;

	public QzoneShareUtil(Activity activity, String appId) {
		this.activity = activity;
		this.tencent = Tencent.createInstance(appId, activity.getApplicationContext());
	}

	/**
	 * 分享到QQ空间
	 * @param isSharePic "1"-分享图片（targetUrl 为图片地址）
	 */
	public void sharToQzone(String title, String summary, String targetUrl, String imgUrl, String isSharePic) {
		Bundle params = new Bundle();
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
		ArrayList<String> imgs = new ArrayList<String>();
		// Qzone keeps the image-text type in both cases and only the image list changes. For
		// example, isSharePic "1" puts targetUrl in the list, while any other value, null
		// included, puts imgUrl there.
		imgs.add("1".equals(isSharePic) ? targetUrl : imgUrl);
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgs);
		tencent.shareToQzone(activity, params, shareListener);
	}

	/**
	 * 分享给QQ好友
	 * @param isSharePic "1"-分享图片（targetUrl 为图片地址）
	 */
	public void shareToQQ(String title, String summary, String targetUrl, String imgUrl, String isSharePic) {
		Bundle params = new Bundle();
		// Image mode sends only the type and the image key; title, summary and link are not
		// passed.
		if ("1".equals(isSharePic)) {
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, targetUrl);
		} else {
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
		}
		tencent.shareToQQ(activity, params, shareListener);
	}

	/**
	 * An instance field initialiser, so it exists before the constructor body runs and before any
	 * share call uses it.
	 */
	private IUiListener shareListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(activity, "分享失败：" + e.errorMessage, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
		}
	};
}
