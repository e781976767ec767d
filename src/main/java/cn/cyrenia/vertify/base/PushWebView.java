/*
 * Loads the page named by the urlStr extra into a WebView with JavaScript on and UTF-8 as the
 * default encoding. After each page finishes, its document title is copied into the top bar, and
 * the back button finishes the activity.
 */
package cn.cyrenia.vertify.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.AppBaseAct;

/**
 * 网页显示(关于等)：加载urlStr，标题取网页标题
 */
public class PushWebView extends AppBaseAct {

	private TextView titleView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushwebview);

		Button backButton = (Button) findViewById(R.id.pushwebview_btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.pushwebview_tv_title);

		WebView webView = (WebView) findViewById(R.id.pushwebview_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to a browser app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				titleView.setText(view.getTitle());
			}
		});
		webView.loadUrl(getIntent().getStringExtra("urlStr"));
	}

	@Override
	public void setTopMenuViewColor() {
	}
}
