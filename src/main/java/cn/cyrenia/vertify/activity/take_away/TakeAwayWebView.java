/*
 * Loads the url extra into a WebView under a fixed title bar. Setting a plain WebViewClient keeps
 * link navigation inside this WebView instead of handing it to an external browser.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 外卖协议网页（参数 url）
 */
public class TakeAwayWebView extends PlainPageAct {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_webview_layout);
		initPlainTitleBar(R.id.takeaway_plain_topmenubg, R.id.takeaway_plain_btn_back, R.id.takeaway_plain_tv_title, "外卖协议");
		WebView webView = (WebView) findViewById(R.id.takeaway_webview_wv);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
