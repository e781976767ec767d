/*
 * Shows an activity's detail page in a WebView, under a title bar with a back button. onCreate
 * reads the activity id, type and title from the launching Intent, binds the views, then calls
 * loadWebView. loadWebView builds the page URL from application constants, the current ids and the
 * signed-in user id, configures the WebView and loads the page. Links with the url-active: scheme
 * open a product-detail screen, and all other links load in the same WebView. The progress widget
 * is hidden once loading reports 100 percent.
 */
package cn.cyrenia.vertify.activity.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;

/**
 * 活动详情 webview锚点
 * @ClassName: BuyActivityDetailWebView
 */
public class BuyActivityDetailWebView extends AppBaseAct {
    private Button backButton;
    private WebView webView;

    private String dynamicId;
    private String activityId;
    private String activityTitle;
    private String currentActivityId;
    private String activityType;
    private String currentActivityType;
    private TextView titleView;

    private ResultHandler resultHandler;
    /**
     * Holds the URL built by loadWebView; the WebViewClient's parameter of the same name shadows
     * it, so link clicks never change this field.
     */
    private String url;// 即将请求的url

    /**
     * Assigned as a side effect inside loadWebView, so it stays null until that method has run.
     */
    private RelativeLayout rootLayout;

    private String userId;

    private LoadDataProgress loadDataProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_activitydetail_webview);
        // Extras missing from the Intent come back as null, and a null id or type becomes the text
        // "null" when concatenated into the request URL.
        this.dynamicId = this.getIntent().getStringExtra("dynamicId");
        this.activityId = this.getIntent().getStringExtra("activityId");
        this.activityType = this.getIntent().getStringExtra("activityType");
        this.activityTitle = this.getIntent().getStringExtra("activityTitle");

        backButton = (Button) findViewById(R.id.buy_activity_detail_btn_back);
        titleView = (TextView) findViewById(R.id.buy_activity_detail_tv_title);
        webView = (WebView) findViewById(R.id.buy_activity_detail_wv);
        loadDataProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);


        ButtonColorFilter.setButtonFocusChanged(backButton); // 设置滤镜

        this.resultHandler = new ResultHandler();
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The current id and type start as the Intent values, and they are what loadWebView puts
        // in the URL.
        this.currentActivityId = activityId;
        this.currentActivityType = activityType;
        // When no title is passed, or it fails StringUtil.isNotNull, the title text from the
        // layout is kept.
        if (StringUtil.isNotNull(activityTitle)) {
            titleView.setText(activityTitle);
        }
        // loadWebView must run before setTopMenuViewColor because it assigns rootLayout, which
        // setTopMenuViewColor hands to FunctionPublic.
        loadWebView();
        setTopMenuViewColor();
    }

    /**
     * 设置topmenu的文字 图片 背景颜色 等
     *
     * @Title: setTopMenuViewColor
     */
    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(rootLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new,
                R.drawable.black_back);
    }

    /**
     * 加载web数据
     *
     * @Title: loadWebView
     * @Description: 加载web数据
     */
    private void loadWebView() {
        // A missing user id becomes an empty string, so the query ends with "userId=" rather than
        // "userId=null".
        if (getInfo().getUserId() == null) {
            userId = "";
        } else {
            userId = getInfo().getUserId();
        }
        // Example: with type "2", id "15" and no user, the query continues after appId with
        // &activityType=2&activityId=15&userId= and nothing after the last equals sign.
        url = HQCHApplication.NEWFORM_SUBMIT + "/cms/activity_index.action?appId=" + HQCHApplication.CLIENT_FLAG + "&activityType=" + currentActivityType + "&activityId="
                + currentActivityId + "&userId=" + userId;
        System.out.println(">>>url>>>>" + url);
        // Chained assignment: the top menu layout is stored in rootLayout and coloured on the next
        // line.
        RelativeLayout title = rootLayout = (RelativeLayout) findViewById(R.id.buy_activity_detail_topmenubg);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, title);

        WebSettings setting = webView.getSettings();
        // No cache mode, together with the cache clearing below, makes each opening fetch the page
        // from the server again.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setJavaScriptEnabled(true);
        setting.setSavePassword(false);
        setting.setPluginState(WebSettings.PluginState.ON);
        webView.requestFocus();
        webView.clearCache(true);  //清理缓存
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setAllowFileAccess(true);// 允许访问文件
        setting.setTextZoom(100);
        //android 21之后是禁止http和https混合使用的 要加这句代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setting.setUseWideViewPort(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //非基础web的链接扫这里
                if(url.startsWith("url-active:")) {
                    // Example: "url-active:15" splits on colons into "url-active" and "15", and
                    // "15" is passed as the "id" extra to BuyProductDetail, while this screen
                    // stays open behind it.
                    String[] datas = url.split(":");
                    String id = datas[1];
                    Intent intent = new Intent(BuyActivityDetailWebView.this, BuyProductDetail.class);
                    intent.putExtra("id", id);
                    BuyActivityDetailWebView.this.startActivity(intent);
                }
                else {
                    view.loadUrl(url);
                }
                // Returning true from both branches means the WebView never navigates on its own,
                // so the else branch must load the link into this same view.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the final report of 100 hides the progress widget, and this class never
                // shows it again when later pages load.
                if (newProgress == 100) {
                    loadDataProgress.hidden();
                }
            }

        });
        webView.loadUrl(url);

    }

    @SuppressLint("HandlerLeak")
    class ResultHandler extends Handler {
        private ResultHandler() {}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
