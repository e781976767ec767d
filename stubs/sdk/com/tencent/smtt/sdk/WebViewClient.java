// Stand-in for Tencent X5's WebViewClient: the X5 WebView stand-in forwards the system client's callbacks here.
package com.tencent.smtt.sdk;

/**
 * X5's class also has onPageStarted and onPageFinished.
 */
public class WebViewClient {
	/** Default: let the WebView load the url itself. */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
