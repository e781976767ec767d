/*
 * Shows a web page whose address and title come from the intent, and turns one family of links
 * into a share screen. onCreate reads url, title and productId, then initViews sets up the header
 * and buttons, and initWebView configures the WebView and loads the URL-decoded address. Links
 * that start with YYGYContants.URL_SPREAD are not loaded; the decoded remainder becomes the share
 * target for ShareAct. Other links load in the same WebView. The withdraw button is shown only
 * when a productId was given, and it opens SpreadExchangeProduct. The Back key steps through page
 * history before the screen closes.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.share.ShareAct;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 推广网页
 * 
 */
public class SpreadWebView extends AppBaseAct implements View.OnClickListener{

	/**
	 * Raw address from the intent; initWebView replaces it with its URL-decoded form before
	 * loading it.
	 */
	private String url;
	private String title;
	/**
	 * Decides whether the withdraw button is shown; it is forwarded unchanged to
	 * SpreadExchangeProduct.
	 */
	private String productId;//商品id

	private WebView webView;
	private Button backButton;
	private TextView titleView;
	private Button withdrawButton;
	private LoadDataProgress loadProgress;
	/**
	 * Set from the last intercepted spread link; if decoding throws, it keeps its earlier value.
	 */
	private String shareUrl;
	
	private RelativeLayout topMenuBg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spread_webview_layout);
		HQCHApplication.addActivity(this);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		productId = getIntent().getStringExtra("productId");
		System.out.println(">>>>>>>>>>>>>"+url);
		initViews();
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuBg);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		topMenuBg = (RelativeLayout) findViewById(R.id.spread_webview_topmenubg);
		backButton = (Button) findViewById(R.id.spread_webview_btn_back);
		titleView = (TextView) findViewById(R.id.spread_webview_title);
		webView = (WebView) findViewById(R.id.spread_webview_webview);
		withdrawButton = (Button) findViewById(R.id.spread_webview_tv_withdraw);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);
		// Concatenating with an empty string shows a missing title as the text null instead of
		// throwing.
		titleView.setText(""+title);

		// Without a productId, the button keeps the visibility the layout gives it and gets no
		// click listener.
		if(StringUtil.isNotNull(productId)){
			withdrawButton.setVisibility(View.VISIBLE);
			withdrawButton.setOnClickListener(this);
		}
		backButton.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(withdrawButton);
		initWebView();
	}
	
	private void initWebView(){
		/**
		 * LOAD_NORMAL：正常使用缓存
		 * LOAD_CACHE_ELSE_NETWORK：只要本地有，无论是否过期，或者no-cache，都使用缓存。 
		 * LOAD_CACHE_ONLY：不使用网络，只读取本地缓存数据 
		 * LOAD_NO_CACHE：不使用缓存，只从网络获取数据. 
		 * LOAD_DEFAULT：根据cache-control决定是否从网络上取数据。
		 */
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setSavePassword(false);// 不保存密码
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);//支持js
        // Together with LOAD_NO_CACHE, this makes each opening fetch the page from the network
        // instead of a stored copy.
        webView.clearCache(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
    	webView.getSettings().setAllowFileAccess(true);  
    	webView.getSettings().setDomStorageEnabled(true);
    	webView.getSettings().setAppCacheEnabled(true);  
    	webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// setMixedContentMode exists only from API 21, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
        
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Everything after the prefix is URL-decoded into shareUrl; for example, a
				// remainder of a%2Fb becomes a/b.
				if (url.startsWith(YYGYContants.URL_SPREAD)) {
					try {
						shareUrl = URLDecoder.decode(url.substring(
								YYGYContants.URL_SPREAD.length(), url.length()),
								"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(SpreadWebView.this,ShareAct.class);
					Bundle b = new Bundle();
					// Uses the server's share text when clientBaseVo exists and its text is not
					// empty, and a fixed text otherwise.
					if(Main.clientBaseVo!=null && StringUtil.isNotNull(Main.clientBaseVo.getSpreadShare()) ){
						b.putString("content", Main.clientBaseVo.getSpreadShare());
					}else{
						b.putString("content", "红包大派送");
					}
					b.putString("targetUrl", shareUrl);
					b.putString("imgpath", "");
					intent.putExtras(b);
					intent.putExtra("isSpread", "1");
					startActivity(intent);
				} else {
					// Other links are loaded in this same WebView.
					view.loadUrl(url);
				}

				// Returning true tells the WebView that the app handled the link, so a spread link
				// is never opened as a page.
				return true;
			}
		
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
		
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

				}
			});
			
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			
			public void onProgressChanged(WebView view, int progress) { 
				// The progress view is hidden only at 100; lower values are ignored.
				if(progress == 100){
					loadProgress.hidden();
				}
			} 

		});  
		try {
			// The intent may carry an encoded address; if decoding throws, no page is loaded.
			url = URLDecoder.decode(url, "utf-8");
			webView.loadUrl(url);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the cache and destroys the WebView after the base class has torn down the screen.
		if(webView != null){
			webView.clearCache(true);
			webView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.spread_webview_btn_back:
				finish();
				break;
			case R.id.spread_webview_tv_withdraw:
				// Sends the productId that made this button visible.
				Intent intent = new Intent(this, SpreadExchangeProduct.class);
				intent.putExtra("productId",productId);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 重写onKeyDown方法 可以根据按下的键盘按键作相应事件处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			// Back moves through page history while there is one; after that, the default handling
			// runs.
			webView.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up
		// to the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}

}
