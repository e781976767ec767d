/*
 * Activity that shows the user-permission tip page in an embedded WebView and turns link clicks in
 * that page into app navigation. onCreate reads a serialized PowerTipVo extra and either builds
 * the screen or closes at once. setupWebView binds the top bar and close button, then takes the
 * title and start URL from ClientPersionInfo rather than from the extra. A WebViewClient
 * intercepts every link: known prefixes open app screens with the text after the prefix as an id,
 * and anything else goes to an external viewer.
 */
package cn.cyrenia.vertify.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.base.PowerTipVo;
import cn.cyrenia.mcd.vo.dyn.Dyn5007ReturnVo;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011Act;
import cn.cyrenia.vertify.activity.free.dyn.DynVideoWebView;

/**
 * 用户权限内部页面
 * 
 */
public class PowerWebView extends AppBaseAct {

	private WebView webView;
	private PowerTipVo powerTipVo;
	
	private Button finishButton;
	private RelativeLayout topMenuLayout;
	private TextView titleView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.powerwebview);
		// The extra only gates whether the screen is built; without it the activity finishes
		// before any view is bound.
		powerTipVo = (PowerTipVo) getIntent().getSerializableExtra("powerTipVo");
		if(powerTipVo != null){
			setupWebView();
		}else{
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reference after teardown so the destroyed activity no longer holds the view.
		webView = null;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		
		finishButton = (Button) findViewById(R.id.powerwebview_btn_finish);

		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
		topMenuLayout = (RelativeLayout) findViewById(R.id.powerwebview_rel_topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);

		webView = (WebView)findViewById(R.id.powerwebview_webView);
		webView.clearCache(true); // 清除缓存
		
		ClientPersionInfo clientPersionInfo = new ClientPersionInfo(mContext);
		
		titleView = (TextView)findViewById(R.id.powerwebview_tv_title);
		titleView.setText(clientPersionInfo.getUserPowerTipTitle());
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.requestFocus();
		webView.clearCache(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setAllowFileAccess(true);
		webView.setWebViewClient(new WebViewClient() {

			// Returning true for every URL means the WebView never navigates itself; each link is
			// handed to another screen or app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.startsWith("video:")){
					Intent intent = new Intent(PowerWebView.this,DynVideoWebView.class);
					// The "video:" prefix is six characters, so "video:clip.mp4" passes "clip.mp4"
					// as the video URL.
					intent.putExtra("videourl", url.substring(6));
					startActivity(intent);
				}else if(url.startsWith(YYGYContants.URL_NEWS)){
					// The id is whatever follows the prefix. It is wrapped in a Dyn5007ReturnVo
					// inside a nested Bundle stored under "bund", with type 3.
					String id = url.substring(YYGYContants.URL_NEWS.length(),url.length());
					Dyn5007ReturnVo vo = new Dyn5007ReturnVo();
					vo.setId(id);
					// The intent is built with the main activity as context but started from this
					// activity.
					Intent intent = new Intent(HQCHApplication.mainActivity, DynMsgDetail.class);
					intent.putExtra("type", 3);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vo",vo);
					intent.putExtra("bund",bundle);
					startActivity(intent);
				}else if(url.startsWith(YYGYContants.URL_PRODUCT)){
					String id = url.substring(YYGYContants.URL_PRODUCT.length(),url.length());
					Intent intent = new Intent(HQCHApplication.mainActivity, BuyProductDetail.class);
					intent.putExtra("id",id);
					startActivity(intent);
				}else if(url.startsWith(YYGYContants.URL_FORM)){
					String id = url.substring(YYGYContants.URL_FORM.length(),url.length());
					Intent intent = new Intent(HQCHApplication.mainActivity, DynMsgSubmit3011Act.class);
					intent.putExtra("formId", id);
					intent.putExtra("jumpType", 1);
					startActivity(intent);
				}else{
					// Any other URL goes to the system viewer; if no app can handle it, the
					// exception is logged and the click does nothing.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

		});
		webView.loadUrl(clientPersionInfo.getUserPowerTipUrl());
				
		
		// Must run after topMenuLayout and finishButton are bound, since it styles both.
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, finishButton
				, R.drawable.t_back_new, R.drawable.black_back);
	}
	
	
}
