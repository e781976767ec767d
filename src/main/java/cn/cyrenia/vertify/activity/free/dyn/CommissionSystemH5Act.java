/*
 * Shows the web page passed in the intent extra "url" inside a WebView, under a title bar whose
 * text follows the loaded page's title. Navigation is filtered in shouldOverrideUrlLoading. Two
 * configured URL prefixes are rewritten to an app scheme when the matching package is installed,
 * and otherwise loaded as plain web addresses. Two further schemes are handed to the system, http
 * links stay in the WebView and everything else is dropped. The back button and back key share one
 * rule: step back through WebView history until the start URL is reached, then close the activity.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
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
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;

import java.util.List;

public class CommissionSystemH5Act extends AppBaseAct implements View.OnClickListener {
    private WebView webView;
    private LoadDataProgress loadDataProgress;

    private RelativeLayout topMenuLayout;
    private Button backButton;

    private TextView titleView;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dyn_connect_hb_viewlayout);
        // url must be read before initViews, which ends by loading it; the top bar coloring comes
        // after initViews because it uses the views found there.
        url = getIntent().getStringExtra("url");
        initViews();
        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    private void initViews() {
        loadDataProgress = (LoadDataProgress) findViewById(R.id.dyn_5057_loaddata);
        webView = (WebView) findViewById(R.id.dyn_5057_webview);

        topMenuLayout = (RelativeLayout) findViewById(R.id.spread_binding_topmenubg);
        backButton = (Button) findViewById(R.id.commissionsystem_btn_back);
        titleView = (TextView) findViewById(R.id.commissionsystem_tv_title);

        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);

        topMenuLayout.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);

        // Caching is off and the cache is cleared, so each load goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true); //启用DOM存储
        webView.getSettings().setAppCacheEnabled(true);
        // Network images stay blocked until onPageFinished lifts the block, so page text appears
        // before images load.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(YYGYContants.URL_TAOBAO)) {
                    if (FunctionPublic.checkPackage("com.taobao.taobao", CommissionSystemH5Act.this)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("taobao://" + url.substring(YYGYContants.URL_TAOBAO.length(), url.length()));
                        intent.setData(content_url);
                        startActivity(intent);
                        return true;
                    } else {
                        view.loadUrl("http://" + url.substring(YYGYContants.URL_TAOBAO.length(), url.length()));
                        return true;
                    }
                } else if (url.startsWith(YYGYContants.URL_PDD)) {
                    if (FunctionPublic.checkPackage("com.xunmeng.pinduoduo", CommissionSystemH5Act.this)) {
                        Uri uri = Uri.parse("pinduoduo://" + url.substring(YYGYContants.URL_PDD.length(), url.length()));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                        return true;
                    } else {
                        view.loadUrl("https://" + url.substring(YYGYContants.URL_PDD.length(), url.length()));
                        return true;
                    }
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // If no installed app handles the scheme the error is only logged, and the URL
                    // is still consumed so the WebView does not try to load it.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("alipays://") || url.startsWith("alipay://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("http")) {
                    // With no hit-test result the URL is loaded here and consumed; otherwise
                    // returning false lets the WebView load it itself.
                    if (view.getHitTestResult() == null) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        return false;
                    }
                }

                // Any other scheme is consumed without being loaded, so the page stays where it
                // was.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.getSettings().setBlockNetworkImage(false);
                webView.getSettings().setSavePassword(false);
                // The title bar shows the title of each page as it finishes loading.
                titleView.setText(view.getTitle());
            }


        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }

            @Override

            public void onProgressChanged(WebView view, int newProgress) {
                // The progress view is hidden at full progress, and this client never shows it
                // again.
                if (newProgress == 100) {
                    loadDataProgress.hidden();
                }


            }

        });
        webView.loadUrl(url);
    }

    /**
     * Scans every installed package for the package name checked below; a null package list yields
     * false.
     */
    public static boolean isPDDClientAvailable(Context context) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.xunmeng.pinduoduo"))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commissionsystem_btn_back) {//返回
            // Closes when there is no history, no current URL, or the page is back at the start
            // URL. For start page A and then link B, the first press returns to A and the second
            // closes, even if A was reached from earlier history.
            if (!webView.canGoBack() || webView.getUrl() == null || webView.getUrl().equals(url)) {
                this.finish();
            } else {
                webView.goBack();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode)) {
            // Same rule as the back button; when it does not step back, super handles the key,
            // which by default finishes the activity.
            if (webView.canGoBack() && webView.getUrl() != null && !webView.getUrl().equals(url)) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
