/*
 * Shows the detail page of one paid-reading item named by the "sourceId" intent extra. onCreate
 * wires the views and sends a load request, and each server reply comes back through
 * ResultHandler, routed by the request code given to WebServicePool. A successful load stores the
 * parsed record in detailVo and its HTML body in htmlContent. showContent then uses the pay,
 * bought and login fields to decide whether to render the body into the WebView or to prompt for
 * login or purchase. The collection icon sends a collect or a cancel request based on
 * collectionState, which showContent and the handler keep in step with the icon. Returning from
 * any screen started for a result reloads the detail.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.Dyn5007ReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.share.ShareAct;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the back, share and collection views, and is exposed to page
 * script as "jsclick" so the HTML can call showImage.
 */
public class DynPaySourceTxtDetail extends AppBaseAct implements View.OnClickListener{
	private WebView webView;
	private String sourceId;	//付费源id
	private LoadDataProgress loadProgress; //加载动画
	private String htmlContent;//文章内容
	private ImageView collectionImage;//收藏图标
	private ResultHandler resultHandler;
	private TextView timeTextView;
	private TextView readCountTextView;
	private TextView titleTextView,titleView;//标题
	
	//请求方法
	private final String getNewsMethod = "getPayReadNews";//获取详请
	private final String collectMethod = "collectSource";//收藏
	private final String cancelCollectMethod = "deletePayReadCollection";//取消收藏
	
	/**
	 * These codes are passed to WebServicePool and come back as msg.what in ResultHandler, so they
	 * must stay distinct for replies to be routed to the right branch.
	 */
	private final int REQUEST_LOAD = 1;//加载详情
	private final int REQUEST_COLLECT = 2;//收藏
	private final int REQUEST_CANCEL_COLLECT = 3;//取消收藏
	
	private RelativeLayout topMenuLayout;
	private Button backButton;
	private Button shareButton;
	//数据
	private DynMsgListReturnVo detailVo;//详情页
	/**
	 * Holds "1" when the item is collected and "0" otherwise; it is null before the first
	 * successful load, and onClick then treats it as not collected.
	 */
	private String collectionState ;
	boolean imageViewing = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.paysource_txt_layout);
		// Sent as payReadContentId when loading and as sourceId when collecting or cancelling.
		sourceId = getIntent().getStringExtra("sourceId");
		resultHandler = new ResultHandler();
		initView();
		// The first load runs only after initView, because the reply handler uses loadProgress and
		// the text views.
		loadData(REQUEST_LOAD);
	}
	
	/**
	 * Only ever set to true, never reset, so once the body has been shown, later reloads keep
	 * rendering it.
	 */
	private boolean contentVisible = false;//是否显示内容
	/**
	 * The positive button opens the app's login screen; the negative button only dismisses the
	 * dialog.
	 */
	private void showLoginDialog(){
		new DialogTwoBtn.Builder(this).setTitle(R.string.alertTitle).setMessage("请登录后查看您的权限").setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(DynPaySourceTxtDetail.this, YYGYContants.getLoginClass());
				DynPaySourceTxtDetail.this.startActivity(intent);
			}
		}).setNegativeButton(R.string.alertNO,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}
	
	private void initView(){
		topMenuLayout = (RelativeLayout) findViewById(R.id.dyn_pay_txt_topmenubg);
		titleTextView = (TextView) findViewById(R.id.payread_txt_tv_title);
		titleView = (TextView) findViewById(R.id.dyn_pay_txt_title);
		timeTextView = (TextView) findViewById(R.id.payread_txt_tv_time);
		readCountTextView = (TextView) findViewById(R.id.payread_txt_tv_readnum);
		collectionImage = (ImageView) findViewById(R.id.payread_txt_iv_collection);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		webView = (WebView) findViewById(R.id.payread_txt_webView);
        shareButton = (Button) findViewById(R.id.dyn_pay_btn_share);//分享按钮
        backButton = (Button) findViewById(R.id.dyn_pay_txt_btn_back);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectionImage.setOnClickListener(this);
	
		webView.clearCache(true);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		WebSettings webSettings = webView.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);
		// Serves cached resources when they are present and falls back to the network otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);//允许webview执行javascript脚本
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示

	    webView.clearCache(true);
	    //页面通过 jsclick 调用 showImage
	    webView.addJavascriptInterface(this, "jsclick");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// "video:" is six characters long, so substring(6) strips it; for example,
				// "video:a.mp4" becomes "a.mp4".
				if (url.startsWith("video:")) {
					Intent intent = new Intent(DynPaySourceTxtDetail.this,
							DynVideoWebView.class);
					intent.putExtra("videourl", url.substring(6));
					startActivity(intent);
				}else if(url.startsWith("msg:")){
					// Opens the comments for the current item with request code 2;
					// onActivityResult reloads the detail on return.
					Intent intent = new Intent(DynPaySourceTxtDetail.this, DynSubComment.class);
					intent.putExtra("id", detailVo.getId());
					startActivityForResult(intent, 2);
				}else if(url.startsWith(YYGYContants.URL_NEWS)){
					// The text after the news prefix becomes the id of a Dyn5007ReturnVo, which is
					// passed as "vo" inside the "bund" bundle with type 3.
					String id = url.substring(YYGYContants.URL_NEWS.length(),url.length());
					Dyn5007ReturnVo returnVo = new Dyn5007ReturnVo();
					returnVo.setId(id);
					Intent intent = new Intent(HQCHApplication.mainActivity,DynMsgDetail.class);
					intent.putExtra("type", 3);
					Bundle b = new Bundle();
					b.putSerializable("vo", returnVo);
					intent.putExtra("bund", b);
					startActivity(intent);
				}else if(url.startsWith(YYGYContants.URL_TAOBAO)){
					if (FunctionPublic.checkPackage("com.taobao.taobao", DynPaySourceTxtDetail.this)) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri uri=Uri.parse(url.substring(YYGYContants.URL_TAOBAO.length(),url.length()));
						intent.setData(uri);
						intent.setClassName("com.taobao.taobao","com.taobao.tao.detail.activity.DetailActivity");
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}else{
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri uri=Uri.parse("http://"+url.substring(YYGYContants.URL_TAOBAO.length(),url.length()));
						intent.setData(uri);
						startActivity(intent);
					}
				}else if(url.startsWith(YYGYContants.URL_PRODUCT)){
					// The text after the product prefix is used as the product id.
					String id = url.substring(YYGYContants.URL_PRODUCT.length(),url.length());
					Intent intent = new Intent(HQCHApplication.mainActivity,BuyProductDetail.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}else if(url.startsWith(YYGYContants.URL_FORM)){
					// The text after the form prefix is the form id, sent with jumpType 1.
					String formId = url.substring(YYGYContants.URL_FORM.length(),url.length());
					Intent intent = new Intent(HQCHApplication.mainActivity,DynMsgSubmit3011Act.class);
					intent.putExtra("formId", formId);
					intent.putExtra("jumpType", 1);
					startActivity(intent);
				}else {
					// Any other URL goes to a system VIEW intent; if no app can handle it, the
					// exception is only logged.
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri uri=Uri.parse(url);
					intent.setData(uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});
		setTopMenuViewColor();
	}
	@Override
	public void setTopMenuViewColor() {
			// Recolours the text under the top bar and gives each button one of two drawables
			// through FunctionPublic.
			FunctionPublic.setTextColorFromRootView(topMenuLayout);
			FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
            FunctionPublic.setButtonBg(mContext, shareButton, R.drawable.dyn_msgsubmit_share, R.drawable.black_pro_share);
	}
	
	/**
	 * 加载详情
	 */
	private void loadData(int requestType) {
		// Builds the parameters, serialises them with map2Json and posts them; the reply reaches
		// resultHandler with msg.what equal to requestType. memberId is null when no user is
		// logged in.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", getInfo().getUserId());
		paramsMap.put("payReadContentId", sourceId);
		// All three requests use the same namespace and PAY_READ_BASE endpoint, and differ only in
		// the method name.
		WebServicePool pool = new WebServicePool(requestType, resultHandler, "json", map2Json(paramsMap), "http://ws.app.example", YYGYContants.PAY_READ_BASE, getNewsMethod);
		pool.doRequest(pool);
	}
	/**
	 * 收藏源
	 */
	private void collectSource(int reqType) {
		// Sends the same parameters as cancelCollectSource, including type "1"; only the remote
		// method differs.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", getInfo().getUserId());
		paramsMap.put("sourceId", sourceId);
		paramsMap.put("type", "1");
		WebServicePool pool = new WebServicePool(reqType, resultHandler, "json", map2Json(paramsMap), "http://ws.app.example", YYGYContants.PAY_READ_BASE, collectMethod);
		pool.doRequest(pool);
	}
	
	private void cancelCollectSource(int reqType) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", getInfo().getUserId());
		paramsMap.put("sourceId", sourceId);
		paramsMap.put("type", "1");
		WebServicePool pool = new WebServicePool(reqType, resultHandler, "json", map2Json(paramsMap), "http://ws.app.example", YYGYContants.PAY_READ_BASE, cancelCollectMethod);
		pool.doRequest(pool);
	}
	
	/**
     * 加载页面内容
     */
    private void showContent(DynMsgListReturnVo vo){
    	// The login prompt does not stop the method: the header, the icon and possibly the body
    	// are still filled in below.
    	if("1".equals(vo.getIsPay()) && getInfo().getUserId() == null){//需要支付且未登录
    		showLoginDialog();
    	}
    	if("1".equals(vo.getOpenShare()))//是否开启分享
			shareButton.setVisibility(View.VISIBLE);
		else
			shareButton.setVisibility(View.GONE);
    	// The body is unlocked for free items and for paid items already bought. A paid item that
    	// is not bought gets a purchase prompt instead, and the WebView stays empty unless
    	// contentVisible was already true.
    	if("1".equals(vo.getIsPay())){//需要付费
    		if("0".equals(vo.getIsBuy())){//未购买
    			if(getInfo().getUserId() != null){//已登录才提示购买信息
    				// An empty server tip is replaced by a generated one. For PLUS members it
    				// shows plusPrice beside the original price, for example plusPrice 9 and price
    				// 12 appear as 9元 and 原价12元.
    				if(StringUtil.isNull(vo.getPayTip().trim())){//为空
        				if("1".equals(vo.getIsPlus())){
        					vo.setPayTip("此为付费内容, PLUS会员可"+vo.getPlusPrice()+"元购买,原价"+vo.getPrice()+"元, 购买后方可观看。");
        				}else{
        					vo.setPayTip("此为付费内容, 价格"+vo.getPrice()+"元, 购买后方可观看。");
        				}
        			}
        			new DialogTwoBtn.Builder(DynPaySourceTxtDetail.this).setTitle(R.string.alertTitle).setMessage(vo.getPayTip()+"").setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						// Login is checked again on tap; the payment screen returns through
    						// onActivityResult with request code 1, which reloads the detail.
    						if(isLogin()){//登录用户才走 
    							Intent intent = new Intent(DynPaySourceTxtDetail.this, DynPaySourceOrderPay.class);
        						intent.putExtra("type", "1");
        						intent.putExtra("sourceId", sourceId);
        						startActivityForResult(intent, 1);
    						}
    					}
    				}).setNegativeButton(R.string.alertNO,
    						new DialogInterface.OnClickListener() {
    							@Override
    							public void onClick(DialogInterface dialog, int which) {
    							}
    						}).create().show();
    			}
    		}else{//已购买
    			contentVisible = true;
    		}
    	}else{//免费
    		contentVisible = true;
    	}
    	titleView.setText(vo.getTitle());
    	titleTextView.setText(vo.getTitle());
    	timeTextView.setText(vo.getCreateTime());
    	readCountTextView.setText("阅读： "+vo.getBrowseCount());
    	// The icon and collectionState are always set together, so the next tap picks the right
    	// request.
    	if("1".equals(vo.getIsCollection())){
    		collectionImage.setImageResource(R.drawable.icon_liked);
    		collectionState = "1";
    	}else{
    		collectionImage.setImageResource(R.drawable.icon_like);
    		collectionState = "0";
    	}
    	
    	if(contentVisible){
    		try {
    			// mainPara is stored URL-encoded; it is decoded as UTF-8 and loaded as HTML with
    			// no base URL.
    			String content = URLDecoder.decode(htmlContent, "utf-8");
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    	}
    }
	
	/**
	 * HTML图片调用此方法打开本地图片
	 * @param index
	 * @param currImgUrl
	 */
	@JavascriptInterface
	public void showImage(final int index,String currImgUrl){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				imageViewing = true;
				Intent intent = new Intent(mContext, PhotoViewPagerActivity.class);
				intent.putExtra(PhotoViewPagerActivity.PARAM_PICURLS, detailVo.getPics());
				intent.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION, index);
				
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is removed from its parent before being destroyed, and is destroyed only
		// when that parent is a ViewGroup.
		if (webView != null) {
	        ViewParent parent = webView.getParent();
	        if (parent instanceof ViewGroup) {
	            ((ViewGroup) parent).removeView(webView);
	            webView.destroy();				
	        }
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the WebView's history and state into the outgoing bundle.
		webView.saveState(outState);// 保存webview状态
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the WebView together with the activity, so page activity follows the
		// activity lifecycle.
		webView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	private void goBack(){
		finish();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dyn_pay_btn_share:
			Intent intent = new Intent(this, ShareAct.class);
			Bundle b= new Bundle();
			// The share text is the title preceded by a double-quote character, and shareType is
			// sent empty.
			b.putString("content","\"" + detailVo.getTitle());
			b.putString("targetUrl", detailVo.getShareUrl());
			b.putString("imgpath", detailVo.getPicUrl());
			b.putString("shareType", "");
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.payread_txt_iv_collection:
			// Only logged-in users send a request; the current collectionState chooses between
			// cancel and collect.
			if(isLogin()){//登录用户请求状态
				if("1".equals(collectionState)){//已收藏
					cancelCollectSource(REQUEST_CANCEL_COLLECT);
				}else{
					collectSource(REQUEST_COLLECT);
				}
			}
			break;
		case R.id.dyn_pay_txt_btn_back:
			this.finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning screen, whatever its request or result code, triggers a full reload, so
		// purchases and comments made there show up.
		loadData(REQUEST_LOAD);
	}
	class ResultHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// result is the raw reply string stored under "soresult".
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case REQUEST_LOAD:
				// The spinner is hidden on every load reply. On failure, the same widget shows a
				// retry state whose callback shows the loading state again and repeats the
				// request.
				loadProgress.hidden();
				if (YYGYContants.checkResult(result)) {
					DynMsgListReturnVo vo = (DynMsgListReturnVo) JsonParserDyn.parseJson2Vo(result, DynMsgListReturnVo.class);
					// If parsing returns null, the previous detailVo and the page are left
					// unchanged.
					if(vo!=null){
						detailVo = vo;
						htmlContent = detailVo.getMainPara();
						showContent(detailVo);
					}
				} else {
					loadProgress.show(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							loadData(REQUEST_LOAD);
						}
					});
				}
				break;
			case REQUEST_COLLECT:
				// checkResult is given the failure and success messages and reports whether the
				// reply succeeded; only then are the icon and the state switched.
				if(checkResult(result,"收藏失败，请重试","收藏成功")){
					collectionImage.setImageResource(R.drawable.icon_liked);
					collectionState = "1";
				}
				break;
			case REQUEST_CANCEL_COLLECT:
				if(checkResult(result,"取消收藏失败，请重试","取消收藏成功")){
					collectionImage.setImageResource(R.drawable.icon_like);
					collectionState = "0";
				}
				break;
			default:
				break;
			}
		}
	}
}
