// Stand-in for Tencent X5's WebView: like X5 on a device without the X5 core, it is a FrameLayout holding
// a system android.webkit.WebView that really loads the pages; settings and client calls are handed on to it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
	private final android.webkit.WebView systemWebView;
	private WebSettings settings;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		systemWebView = new android.webkit.WebView(context);
		addView(systemWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebSettings getSettings() {
		if (settings == null) {
			settings = new WebSettings(systemWebView.getSettings());
		}
		return settings;
	}

	public void setWebViewClient(final WebViewClient client) {
		if (client == null) {
			systemWebView.setWebViewClient(null);
			return;
		}
		systemWebView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}
		});
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
		super.setVerticalScrollBarEnabled(enabled);
		systemWebView.setVerticalScrollBarEnabled(enabled);
	}

	public void clearCache(boolean includeDiskFiles) {
		systemWebView.clearCache(includeDiskFiles);
	}

	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		systemWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
}
