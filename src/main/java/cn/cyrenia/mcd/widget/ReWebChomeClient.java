/*
 * Forwards page titles and file-input requests to two callbacks given at construction; either may
 * be null. Both openFileChooser and onShowFileChooser end in the same file callback with a single
 * accept type. With no file callback, onShowFileChooser returns false and leaves the request to
 * the WebView.
 */
package cn.cyrenia.mcd.widget;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把网页标题和网页中的文件选择(&lt;input type="file"&gt;)交给页面处理的WebChromeClient
 */
public class ReWebChomeClient extends WebChromeClient {

	private OpenFileChooserCallBack fileChooserCallBack;
	private OnReceivedTitleCallBack titleCallBack;

	public ReWebChomeClient(OpenFileChooserCallBack fileChooserCallBack, OnReceivedTitleCallBack titleCallBack) {
		this.fileChooserCallBack = fileChooserCallBack;
		this.titleCallBack = titleCallBack;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (titleCallBack != null) {
			titleCallBack.onReceiveTitle(title);
		}
	}

	/**
	 * Android 4.1-4.4 网页选择文件(系统隐藏回调)
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		if (fileChooserCallBack != null) {
			fileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
		}
	}

	/**
	 * Android 5.0以上网页选择文件
	 */
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		if (fileChooserCallBack == null) {
			return false;
		}
		String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
		// Passes on only the first accept type; a missing or empty list becomes "".
		fileChooserCallBack.openFileChooserCallBack(filePathCallback, types != null && types.length > 0 ? types[0] : "");
		return true;
	}

	public interface OpenFileChooserCallBack {
		void openFileChooserCallBack(ValueCallback<?> uploadFile, String acceptType);
	}

	public interface OnReceivedTitleCallBack {
		void onReceiveTitle(String title);
	}
}
