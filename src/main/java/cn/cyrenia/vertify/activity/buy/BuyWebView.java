/*
 * Displays a web page whose title comes from the "title" intent extra and whose address comes from
 * "urlStr", with JavaScript turned on.
 */
package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cyrenia.ckj11128009.R;

/**
 * 网页：extras title(标题)、urlStr(地址)
 */
public class BuyWebView extends BuyBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_webview_page);
		initTitleBar(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.buy_webview_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("urlStr"));
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
