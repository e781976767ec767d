/*
 * Builds a RelativeLayout that shows the page named by a SelfWebItemVo in a WebView, with a
 * centered ProgressBar and an optional bottom navigation bar holding open, refresh, back and
 * forward buttons. The constructor runs init first, which creates the views, configures
 * WebSettings and the clients, syncs cookies and loads the page; initNavBar then styles the bar
 * from the item's style fields, using the button fields that init filled. The WebViewClient hands
 * tel, store and payment links to outside activities and reloads http links with a Referer header.
 * Vertical drags inside the WebView show or hide the bar and keep the enclosing ScrollView from
 * intercepting touches until the finger lifts.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ZoomButtonsController;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.free.SelfWebItemVo;
import cn.cyrenia.vertify.activity.ISelfView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SelfWebView extends RelativeLayout implements View.OnClickListener, ISelfView {

    /**
     * Inserted at child index 0 in init, so it is drawn beneath the progress bar and the
     * navigation bar.
     */
    private WebView webView;
    /**
     * Inflated from R.layout.self_webview; when the nav flag is not "1" it is hidden here and the
     * touch listener never shows it again.
     */
    private View navBar;
    private Context context;// 上下文
    /**
     * Supplies the start URL and every style value; it must be non-null before init runs, as init
     * and initNavBar read it without checks.
     */
    private SelfWebItemVo webItem;// 请求数据的封装类
    /**
     * Stays null when the bar type is neither 1 nor 2, and that null is then passed to
     * setBackgroundDrawable.
     */
    private Drawable barBackground;// 控制条背景
    private ImageView openButton, refreshButton, prevButton, nextButton;// 浏览器控制按钮
    /**
     * Outer ScrollView whose touch interception the WebView's touch listener switches off during a
     * gesture and back on at ACTION_UP.
     */
    private ScrollView scrollView;

    private static final float[] colorMatrix = {1.0f, 0, 0, 0, 50, 0, 1.0f, 0,
            0, 50, 0, 0, 1.0f, 0, 50, 0, 0, 0, 1.0f, 0};

    /**
     * Shown by onPageStarted and hidden by onPageFinished, so it spins for every page load, not
     * just the first.
     */
    private ProgressBar progressBar;

    // 动画
    Animation popEnterAnim, popExitAnim;

    /**
     * Order matters: init must run before initNavBar, because initNavBar reads navBar and the four
     * button fields that init assigns.
     */
    public SelfWebView(Context context, SelfWebItemVo webItem, ScrollView scrollView) {

        super(context);
        this.context = context;
        this.webItem = webItem;
        this.scrollView = scrollView;
        init(); // 初始化
        // 加载自定义显示条
        initNavBar();

        // 加载动画
        popEnterAnim = AnimationUtils.loadAnimation(context, R.anim.pop_enter);
        // 设置控制动画特征
        popEnterAnim.setDuration(500);
        // With fill disabled the view returns to its normal drawing state when the animation ends;
        // the visibility change is made before the animation starts.
        popEnterAnim.setFillEnabled(false);
        popEnterAnim.setFillAfter(false);
        // 加载动画
        popExitAnim = AnimationUtils.loadAnimation(context, R.anim.pop_exit);
        // 设置控制动画特征
        popExitAnim.setDuration(500);
        popExitAnim.setFillEnabled(false);
        popExitAnim.setFillAfter(false);

    }

    /**
     * Only the exact string "1" shows the bar; any other value hides it, and a null flag throws
     * NullPointerException because equals is called on it.
     */
    private void initNavBar() {
        if (webItem.getStyle_showNavFlag().equals("1")) {

            refreshButton.setImageDrawable(HQCHApplication.cacheUtil
                    .getCachedDrawable(webItem.getStyle_refPagePic()));
            prevButton.setImageDrawable(HQCHApplication.cacheUtil
                    .getCachedDrawable(webItem.getStyle_prePagePic()));
            nextButton.setImageDrawable(HQCHApplication.cacheUtil
                    .getCachedDrawable(webItem.getStyle_nextPagePic()));

            // Without a browse picture the open button gets neither an image nor a click listener
            // here.
            if (webItem.getStyle_browsePagePic() != null) {
                openButton.setImageDrawable(HQCHApplication.cacheUtil
                        .getCachedDrawable(webItem.getStyle_browsePagePic()));
                openButton.setOnClickListener(this);
            }

            // 设置监听器
            refreshButton.setOnClickListener(this);
            prevButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            int color = 0, alpha = 0;
            Drawable tem;// 临时替换背景
            // The bar type picks the background source: 1 means a colour value, 2 means a cached
            // picture, and anything else leaves barBackground unset.
            switch (FunctionPublic.str2int(webItem.getStyle_barBgType())) {
                case 1:// 色值
                    // 设置控制条的背景色
                    color = FunctionPublic.convertColor(webItem
                            .getStyle_barBgColor());
                    tem = new ColorDrawable(color);
                    // 设置透明度
                    alpha = FunctionPublic.str2int(webItem.getStyle_barBgAlpha());
                    // Alpha is given as a percentage and scaled to 0–255, e.g. 50 gives 50 * 255 /
                    // 100 = 127.5, cast to 127; values outside 0–100 leave the drawable's alpha
                    // unchanged.
                    if (alpha >= 0 && alpha <= 100) {
                        tem.setAlpha((int) (alpha * 255.0f / 100.0f));
                    }
                    barBackground = tem; // 用临时值替换背景
                    break;
                case 2: // 图片
                    // 设置控制条的背景图
                    tem = HQCHApplication.cacheUtil.getCachedDrawable(webItem
                            .getStyle_barBgPic());

                    // 设置透明度
                    alpha = FunctionPublic.str2int(webItem.getStyle_barBgAlpha());
                    // The cached picture may be missing, so the null check guards setAlpha, and a
                    // null drawable becomes the background.
                    if (tem != null && alpha >= 0 && alpha <= 100) {
                        tem.setAlpha((int) (alpha * 255.0f / 100.0f));
                    }
                    barBackground = tem; // 用临时值替换背景
                    break;
                default:

                    break;

            }
            navBar.setBackgroundDrawable(barBackground);
            // Making the bar clickable lets it take taps itself instead of passing them to the
            // WebView underneath.
            navBar.setClickable(true);

        } else {
            navBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isOnMethod() {
        return true;
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.self_webView_img_open: // 打开当前正浏览的页面
                // Opens the item's configured data URL in an outside viewer, not webView.getUrl(),
                // so after in-page navigation it still opens the start address; a missing handler
                // or a null mainActivity is caught and ignored.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(webItem.getData_url());
                    intent.setData(content_url);
                    HQCHApplication.mainActivity.startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.self_webView_img_ref:// 刷新
                webView.clearCache(true);
                webView.loadUrl(webItem.getData_url());
                break;
            case R.id.self_webView_img_per:// 上一页
                // The canGoBack and canGoForward guards make these buttons do nothing at either
                // end of the history.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.self_webView_img_next:// 下一页
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
        }

    }

    /** 初始化 */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void init() {

        // Children are added as progress bar, then navigation bar, then the WebView at index 0,
        // which puts the WebView at the bottom of the stack.
        progressBar = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(progressBar, params);
        // 开启导航条的加载
        navBar = LayoutInflater.from(context).inflate(R.layout.self_webview,
                null);

        // The bar is full width and 50 units tall scaled by YYGYContants.scaleUnite; for example a
        // scale of 1.5 gives (int) 75.0 = 75 pixels.
        LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT,
                (int) (50 * YYGYContants.scaleUnite));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        openButton = (ImageView) navBar.findViewById(R.id.self_webView_img_open);
        refreshButton = (ImageView) navBar
                .findViewById(R.id.self_webView_img_ref);
        prevButton = (ImageView) navBar.findViewById(R.id.self_webView_img_per);
        nextButton = (ImageView) navBar
                .findViewById(R.id.self_webView_img_next);
        addView(navBar, param);


        // The WebView is built on HQCHApplication.mainActivity rather than the given context, so
        // that activity must already be set when this view is constructed.
        webView = new WebView(HQCHApplication.mainActivity);

        LayoutParams paramsView = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        addView(webView, 0, paramsView);


        // 如果支持手势，添加缩放按钮
        if ("1".equals(webItem.getStyle_gesture())) {
            webView.getSettings().setSupportZoom(true);// 支持缩放，默认为true。是下面那个的前提。
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setBuiltInZoomControls(true);// 设置内置的缩放控件。若为false，则该WebView不可缩放
            // Above SDK 11 the settings API hides the on-screen zoom buttons; at lower levels
            // setZoomControlGone does it through reflection.
            if (YYGYContants.SDK > 11) {
                webView.getSettings().setDisplayZoomControls(false);// 隐藏原生的缩放控件
            } else {
                setZoomControlGone(webView);
            }
        }

        webView.requestFocus();
        webView.clearCache(true);
        // 关闭滚动条
        webView.setVerticalScrollBarEnabled(false);


        // 进行一系列的设置
        WebSettings ws = webView.getSettings();
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setAllowFileAccess(true); // 允许访问文件
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存模式
        ws.setDomStorageEnabled(true); // 开启DOM storage API 功能
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setJavaScriptEnabled(true); // 支持JS
        // Passing null restores the WebView's default user agent.
        ws.setUserAgentString(null); // 设置user agent
        // Being set after LOAD_CACHE_ELSE_NETWORK, this mode is the effective one: pages are
        // fetched from the network without reading the cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAppCacheEnabled(true);// 设置应用缓存
        ws.setDomStorageEnabled(true);// 开启DOM storage API 功能
        ws.setDatabaseEnabled(true);// 开启database storage API 功能
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true);// 按照webView满屏方式显示
        ws.setLoadWithOverviewMode(true);// 改变缩放适应屏幕
        ws.setGeolocationEnabled(true);
        // From SDK 19, TEXT_AUTOSIZING replaces the NARROW_COLUMNS layout set above.
        if (YYGYContants.SDK >= 19) {// android 4.4 敲代码修改WebView的默认字体大小
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }

        // Every branch of shouldOverrideUrlLoading returns true, so the WebView never navigates on
        // its own; http links are reloaded explicitly and other unmatched schemes are dropped.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // callTel opens the dialer with the number; the WebView does not try to load the
                // tel link.
                if (url.startsWith("tel:")) {// 电话打开方式直接打开
                    callTel(url);
                    return true;
                }

                if (url.startsWith("mqqopensdkapi:")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    if (HQCHApplication.mainActivity != null) {
                        try {
                            HQCHApplication.mainActivity.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                    return true;
                }

                //淘宝跳转
                if (url.startsWith(YYGYContants.URL_TAOBAO)) {
                    if (FunctionPublic.checkPackage("com.taobao.taobao", context)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url.substring(YYGYContants.URL_TAOBAO.length(), url.length())));
                        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                        return true;
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://" + url.substring(YYGYContants.URL_TAOBAO.length(), url.length())));
                        // Unlike the other branches this startActivity has no try block, so a
                        // missing browser propagates ActivityNotFoundException.
                        context.startActivity(intent);
                        return true;
                    }
                }

                if (url.startsWith("weixin://wap/pay?")) {//处理携程app微信支付接口
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }

                // Matched anywhere in the URL and tested before the http branch, so http links
                // carrying this path also go to an outside app.
                if (url.contains("platformapi/startapp")) {//高版本支付宝
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }

                // alipays:相关逻辑应该在alipay:之前！
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    } catch (Exception e) {

                    }
                    return true;
                }

                // The "http" prefix test already covers "https" URLs.
                if (url.startsWith("http") || url.startsWith("https")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();

                    String refer_com = null, refer_cn = null;
                    try {
                        refer_com = webView.getUrl().substring(0, url.indexOf(".com") + 4);
                        refer_cn = webView.getUrl().substring(0, url.indexOf(".cn") + 3);
                    } catch (Exception e) {
                    }
                    // The ".com" cut is preferred when StringUtil.isNotNull accepts it; otherwise
                    // the ".cn" cut, which may be null, is used.
                    extraHeaders.put("Referer", StringUtil.isNotNull(refer_com) ? refer_com : refer_cn);

                    // Links to wx.tenpay.com always get this fixed Referer, overriding the one
                    // derived above.
                    if(url.startsWith("https://wx.tenpay.com")){
                        extraHeaders.put("Referer","https://secure.ctrip.com");
                    }

                    view.loadUrl(url, extraHeaders);
                    return true;
                }

                // Any other scheme is swallowed: returning true cancels the load and nothing else
                // happens.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);

            }
        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {

                // Alerts are left to the default WebChromeClient handling.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                final String requestOrigin = origin;
                final GeolocationPermissions.Callback permissionCallback = callback;
                // Each path calls the callback exactly once, and always with retain false, so the
                // site is asked again on its next request; no live activity means an immediate
                // denial.
                if (HQCHApplication.mainActivity == null || HQCHApplication.mainActivity.isFinishing()) {
                    permissionCallback.invoke(requestOrigin, false, false);
                    return;
                }
                try {
                    new AlertDialog.Builder(HQCHApplication.mainActivity)
                            .setMessage("是否允许 " + requestOrigin + " 获取您的位置信息？")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    permissionCallback.invoke(requestOrigin, true, false);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    permissionCallback.invoke(requestOrigin, false, false);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    permissionCallback.invoke(requestOrigin, false, false);
                                }
                            })
                            .show();
                } catch (Exception e) {
                    // If the dialog cannot be shown, the request is denied so the page is not left
                    // waiting for an answer.
                    permissionCallback.invoke(requestOrigin, false, false);
                }
            }

        });

        // Returns false so the WebView still receives every event and scrolls normally; the
        // listener only watches the drag direction.
        webView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                float distance;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // lastTouchY is set only on ACTION_DOWN, so each move is measured from the
                        // press point, and reversing direction in one drag toggles the bar.
                        lastTouchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        distance = event.getRawY() - lastTouchY;
                        if (distance > 0) {// 向下滑动
                            // Checking current visibility first keeps the animation from
                            // restarting on every move event; the flag check keeps a disabled bar
                            // hidden.
                            if (navBar.getVisibility() != View.VISIBLE && "1".equals(webItem.getStyle_showNavFlag())) {
                                navBar.setVisibility(View.VISIBLE);
                                navBar.startAnimation(popEnterAnim);
                            }
                        } else if (distance < 0) {// 向上滑动
                            if (navBar.getVisibility() != View.GONE && "1".equals(webItem.getStyle_showNavFlag())) {
                                navBar.setVisibility(View.GONE);
                                navBar.startAnimation(popExitAnim);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_UP:

                        break;

                }

                // Only ACTION_UP gives interception back to the ScrollView; every other action,
                // ACTION_CANCEL included, keeps it disallowed.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    scrollView.requestDisallowInterceptTouchEvent(false);
                else
                    scrollView.requestDisallowInterceptTouchEvent(true);

                return false;
            }
        });

        // 添加下载监听
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        String requestUrl = webItem.getData_url();
        if (requestUrl.startsWith("www.")) {// 以www.开头的地址补上http://
            requestUrl = "http://" + webItem.getData_url();
        }

        // cookie同步
        syncCookies(context, requestUrl);

        webView.loadUrl(requestUrl);// 加载网址

    }

    /**
     * Screen Y of the last ACTION_DOWN, shared with the touch listener's move handling.
     */
    float lastTouchY;

    /**
     * Lifecycle hooks from ISelfView; resume and pause do nothing here.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

        // After destroy the WebView must not be used again; the field is not cleared, so a second
        // onDestroy call reaches destroy again.
        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
        }
    }

    /**
     * Replaces the WebView's private mZoomButtonsController field with a controller whose zoom
     * controls are hidden; if the field is missing or inaccessible the stack trace is printed and
     * the default controls stay.
     */
    public void setZoomControlGone(View view) {
        Field mZoomButtonsController;
        try {
            mZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");
            mZoomButtonsController.setAccessible(true);
            ZoomButtonsController zoomButtonsController = new ZoomButtonsController(view);
            zoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                mZoomButtonsController.set(view, zoomButtonsController);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    protected void callTel(String url) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * weview cookie同步
     *
     * @param context
     * @param url
     */
    private void syncCookies(Context context, String url) {
        // Clears all existing session and persistent cookies, then stores one cookie string of the
        // form JSESSIONID=…;domain=…;path=… for the url; any failure is swallowed.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            String cookieStr = cookieManager.getCookie(url);
            cookieManager.setCookie(url, String.format("JSESSIONID=%s", "INPUT YOUR JSESSIONID STRING") + String.format(";domain=%s", "INPUT YOUR DOMAIN STRING") + String.format(";path=%s", "INPUT YOUR PATH STRING"));

            // Flushes the cookie store through CookieSyncManager so the WebView sees the new
            // cookie before loading.
            CookieSyncManager.getInstance().sync();
            cookieStr = cookieManager.getCookie(url);
        } catch (Exception e) {
        }

    }
}
