/*
 * Shows one RSS entry passed in through the launching Intent: its title and publish time go into
 * text views, and its link is loaded in a WebView. onCreate reads the entry, initViews wires up
 * the views and WebView settings, and fillContent fills in the texts; views are set up only when
 * an entry is present. The pause, resume, save and destroy callbacks forward to the WebView, and
 * both the back key and the finish button go through goBack.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.dyn.DynRssItem5003Vo;
import cn.cyrenia.mcd.widget.LoadDataProgress;

/**
 * The activity is its own OnClickListener, so finish button clicks arrive in onClick.
 */
public class DynRssDetail extends Activity implements OnClickListener{
	/**返回按钮*/
	private Button finishButton;
	/**网页标题*/
	private TextView titleView;
	/**菜单标题*/
	private TextView menuTitleView;
	/***
	 * 显示网页的控件
	 */
	private WebView webView;
	/**菜单的layout*/
	private RelativeLayout menuLayout;
	/**最近更新时间*/
	private TextView  timeView;
	
	private String title;
	/**更新时间*/
	private String pubDate;
	/**rss栏目*/
	private DynRssItem5003Vo item;
	
	private LoadDataProgress loadProgress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dyn_rssdetail);
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		// The entry arrives as a Serializable stored under key "vo" inside the Bundle extra
		// "bund".
		item = (DynRssItem5003Vo) getIntent().getBundleExtra("bund").getSerializable("vo");
		// With no entry, initViews never runs, so webView stays null and the progress view stays
		// visible; the lifecycle methods below check webView for null because of this.
		if (item!=null) {
			title = item.getTitle();
			pubDate = item.getPubDate();
			this.initViews();
			this.fillContent(null, null);
			loadProgress.hidden();
		}
		
	}
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initViews(){
		webView = (WebView) findViewById(R.id.dynrsswebview_webView);
		titleView = (TextView)findViewById(R.id.dynrsswebview_tv_title);
		menuTitleView = (TextView)findViewById(R.id.dynrsswebview_tv_menutitle);
		menuLayout = (RelativeLayout)findViewById(R.id.dynrsswebview_rel_menu);
		timeView = (TextView)findViewById(R.id.dynrsswebview_tv_time);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,menuLayout);
		finishButton = (Button) findViewById(R.id.dynrsswebview_btn_finish);
		finishButton.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(finishButton);
		// JavaScript, DOM storage, the database and the app cache are all enabled; LOAD_DEFAULT
		// lets the WebView use cached content under normal HTTP caching rules.
		WebSettings settings = webView.getSettings();
        settings.setPluginState(PluginState.ON);//网页可以使用插件
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);//适应内容大小
        settings.setLoadWithOverviewMode(true); //Android提供WebView自适应手机屏幕的方法
        //启用js
  		settings.setJavaScriptEnabled(true); 
  		//启动缓存
  		settings.setAppCacheEnabled(true);
  		settings.setDatabaseEnabled(true); //启动数据库  
  		settings.setDomStorageEnabled(true);
  		//设置缓存模式 LOAD_DEFAULT
  		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
  		
        //去掉右侧滚动条
  		webView.setVerticalScrollBarEnabled(false);
        webView.clearCache(true);
        // Returning false lets the WebView load the page itself, while returning true drops the
        // navigation, so a "mailto:" or "tel:" link does nothing.
        webView.setWebViewClient(new WebViewClient(){
        	@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//只有http/https地址在WebView中加载
				if(url.startsWith("http:")||url.startsWith("https:") ) {
					//在WebView中加载
					return false;
				}else{
					//不加载
					return true;
				}
			}
        });
        webView.loadUrl(item.getLink());

	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void fillContent(final String baseUrl,final String backup){
		// The header title is trimmed, while the menu title keeps the raw text.
		titleView.setText(title.trim());
		menuTitleView.setText(title);
		timeView.setText(pubDate);
		webView.loadUrl(item.getLink());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dynrsswebview_btn_finish) {//点击返回按钮
			goBack();
		}
	}
	private View overlayView = null;
	
	@Override  
	 protected void onDestroy() {
		
		if(overlayView!=null){
			overlayView = null;
		}
		// The WebView is paused and destroyed before the Activity's own teardown runs.
		if(webView!=null){
			webView.clearCache(true);
			webView.onPause();
			webView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Writes the WebView's back/forward history into outState.
	 */
	@Override  
    protected void onSaveInstanceState(Bundle outState) {  
          
        //  保存网页状态  
        if (webView != null) webView.saveState(outState);  
    }
	@Override  
    protected void onPause() {  
        super.onPause();  
        if (webView != null) webView.onPause();  
    } 
	 
	 @Override   
	    protected void onResume() {   
	        super.onResume();   
	        if (webView != null) webView.onResume();   
	    }
	 @Override
	 public void onBackPressed() {
		 goBack();
	 }
	 /**
	  * The default back behaviour, which finishes this screen, runs only while overlayView is
	  * null.
	  */
	 private void goBack(){
		 if (overlayView == null) {
			 super.onBackPressed();
		}
		 
		
	 }
}
