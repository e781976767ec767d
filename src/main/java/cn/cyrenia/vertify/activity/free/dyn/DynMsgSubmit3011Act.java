/*
 * Shows a web form inside a WebView once the form's configuration has been fetched from a web
 * service. onCreate builds a Dyn3011Vo either from a JSON extra or from a bare formId extra,
 * clears two static share fields, and calls loadFormInfo. ResultHandler receives the reply on the
 * main thread, URL-decodes the app and share addresses, and only then calls initWebView, which
 * loads appUrl. The share button combines shareUrl with static answer and share-content fields
 * that are read at click time. File inputs on the page go through WebCameraHelper or a
 * gallery/camera dialog, and onActivityResult passes the chosen file back to whichever WebView
 * callback is waiting.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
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
import cn.cyrenia.mcd.util.AndroidBug5497Workaround;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.imge.ImgUtil;
import cn.cyrenia.mcd.util.imge.WebCameraHelper;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.Dyn3011Vo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.JavaScriptObject;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.ReWebChomeClient;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.share.ShareAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** 
 * 动态信息提交
 * 此界面打开有两个地方，分别是动态列表格式和模块中直接跳转
 */
public class DynMsgSubmit3011Act extends AppBaseAct implements View.OnClickListener,ReWebChomeClient.OnReceivedTitleCallBack,ReWebChomeClient.OpenFileChooserCallBack{

	private RelativeLayout rootLayout;
	private Button leftButton,rightButton;//菜单按钮
	private TextView titleView;//标题
	private WebView webView;
	private LoadDataProgress loadProgress;
	/**
	 * Receives the web service reply; msg.what carries the requestType given to WebServicePool,
	 * which is how ResultHandler picks its case.
	 */
	private ResultHandler handler;
	
	private String appUrl;
	private String shareUrl;
	private String shareContent;
	private final String methodName = "getDynFormInfo";
	/**
	 * Used both as the request type passed to WebServicePool and as the case label in
	 * ResultHandler, so the reply is routed by this value.
	 */
	private final int requestType = 1;
	
	private String formId;
	/**
	 * formVo comes from the launch intent and drives the title, share button visibility and share
	 * icon; dynForm is the server reply and only supplies appUrl and shareUrl.
	 */
	private Dyn3011Vo formVo,dynForm;
	
	private ValueCallback fileChooserCallback;
	public static final int SELECT_PICTURE_SHARE = 0;
	public static final int SELECT_PICTURE_SHARE_KIT = 1;
	public static final int REQUEST_STARTPAY = 3;
	public static final int REQUEST_CAMERA = 2;

	private ValueCallback<Uri> uploadCallback;
	private ValueCallback<Uri[]> uploadCallbackAboveL;//5.0以上是这个回调
	/**
	 * Fixed location, so each camera shot overwrites the previous temp.jpg.
	 */
	private String cameraFilePath = Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";
	private final int requestCodeFileChooser = 3;//5.0以下是这个回调
	private final int requestCodeFileChooserAboveL = 4;//5.0及以上是这个回调
	public File mCameraFile;
    public Uri photoUri;
	String imagePath = "";
	
	int jumpType = 0;//0:动态列表跳转，1：动态模块跳转
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyn_msgsubmit3011);
		AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));

		// A missing extra defaults to 0, so the intent is then read as a list jump and must carry
		// "json".
		jumpType = getIntent().getIntExtra("jumpType", 0);
		
		if(jumpType == 0){//动态列表
			String params = getIntent().getStringExtra("json");
			// Without the JSON there is nothing to parse, so the activity closes and returns
			// before any request is made.
			if(params == null){
				finish();
				return;
			}
			formVo = JsonParserUtil.parseJson2Vo(params, Dyn3011Vo.class);
			formId = formVo.getFormId();
		}else{
			formId = getIntent().getStringExtra("formId");
			if(StringUtil.isNull(formId)){
				finish();
				return;
			}
			// A module jump only carries formId, so a default form is built with sharing off
			// (share button hidden); the appUrl set here is not what the WebView loads, since
			// initWebView uses the appUrl from the server reply.
			formVo = new Dyn3011Vo();//构建默认对象
			formVo.setFormId(formId);
			formVo.setIsShare(0);
			formVo.setAppUrl(YYGYContants.YYGY_NEWFORM_SUBMIT+"appId="+HQCHApplication.CLIENT_FLAG + "&formId="+formId);
		}
		// Resets the static share state so an answer id or share text from an earlier form is not
		// reused by the share button.
		YYGYContants.CURRENT_ANSWERID = null;
		YYGYContants.CURRENT_SHARECONTENT = null;
		
		loadProgress = (LoadDataProgress) this.findViewById(R.id.wid_loaddata);
        // Created before loadFormInfo because the request posts its reply to this handler.
        handler = new ResultHandler();
		
		loadFormInfo(requestType);
	}

	
	/**
	 * Sends appId and formId as JSON to the form service; the reply arrives at handler under
	 * msg.what == requestType. Also called again from the retry hook in ResultHandler.
	 */
	private void loadFormInfo(int requestType){
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("formId", formId);
		WebServicePool wsq = new WebServicePool(requestType, handler, "json",
				map2Json(paramsMap), "http://ws.formcenter.example",
				YYGYContants.subMsgUrl, methodName);
		wsq.doRequest(wsq);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView(){
		this.rootLayout = (RelativeLayout) this.findViewById(R.id.dyn_msgsubmit3011_rel);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, this.rootLayout);
		webView = (WebView) findViewById(R.id.dyn_msgsubmit3011_webview);
		
		leftButton = (Button) findViewById(R.id.dyn_msgsubmit3011_btn_left);
        rightButton = (Button) findViewById(R.id.dyn_msgsubmit3011_btn_right);
        // Only isShare == 1 shows the share button; any other value hides it.
        if(formVo.getIsShare() == 1){
        	rightButton.setVisibility(View.VISIBLE);
        }else{
        	rightButton.setVisibility(View.GONE);
        }
        titleView = (TextView) findViewById(R.id.dyn_msgsubmit3011_tv_title);
        
        // For module jumps onReceiveTitle later replaces this with the page's own title.
        titleView.setText(formVo.getPageTitle());//标题
        
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        
        //webview相关处理
        webView.requestFocus();
        // Clearing first means the LOAD_CACHE_ELSE_NETWORK mode set below cannot serve resources
        // left over from an earlier visit.
        webView.clearCache(true);//每次加载时清除缓存
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSavePassword(false);
        webView.setVerticalScrollBarEnabled(false);//隐藏竖向滚动条
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDomStorageEnabled(true);//H5存储
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);//插件支持
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // On SDK 19 and above TEXT_AUTOSIZING replaces the NARROW_COLUMNS layout set a few lines
        // earlier.
        if(YYGYContants.SDK >= 19)
        	webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        	webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
        
        webView.setWebViewClient(new WebViewClient(){
        	// Each SSL error shows a dialog and the load waits on the user: continue calls
        	// proceed, cancel calls cancel, and releasing the back key also cancels and dismisses
        	// the dialog.
        	public void onReceivedSslError(WebView view,SslErrorHandler sslHandler, SslError error) {
    			//由用户决定是否继续加载
    			AlertDialog.Builder builder = new AlertDialog.Builder(DynMsgSubmit3011Act.this);
    			builder.setMessage("ssl证书验证失败");
    			builder.setPositiveButton("继续",
    					new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog, int which) {
    							sslHandler.proceed();
    						}
    					});
    			builder.setNegativeButton("取消",
    					new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog, int which) {
    							sslHandler.cancel();
    						}
    					});

    			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

    				public boolean onKey(DialogInterface dialog, int keyCode,
    						KeyEvent event) {
    					if (event.getAction() == KeyEvent.ACTION_UP
    							&& keyCode == KeyEvent.KEYCODE_BACK) {
    						sslHandler.cancel();
    						dialog.dismiss();
    						return true;
    					}
    					return false;
    				}
    			});

    			AlertDialog dialog = builder.create();
    			dialog.show();
    		}
        	
        	
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				//加载完成
				loadProgress.hidden();
			}
        });
        // On newer WebViews, page file inputs reach FileChooserChromeClient.onShowFileChooser.
        webView.setWebChromeClient(new FileChooserChromeClient());
        // Page scripts reach a JavaScriptObject bound to this activity under the name
        // requestFromJs.
        webView.addJavascriptInterface(new JavaScriptObject(this), "requestFromJs");
        
        // appUrl here is the decoded address from the server reply, not the one built in onCreate.
        webView.loadUrl(appUrl);
        
		this.setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(rootLayout);
		FunctionPublic.setButtonBg(mContext, leftButton,R.drawable.t_back_new, R.drawable.black_back);
		FunctionPublic.setButtonBg(mContext, rightButton,R.drawable.dyn_msgsubmit_share, R.drawable.black_pro_share);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(webView != null){
			webView.clearCache(true);
			webView.destroy();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dyn_msgsubmit3011_btn_left:
				finish();
				break;
			case R.id.dyn_msgsubmit3011_btn_right:
				//分享
				Intent it = new Intent(this, ShareAct.class);
				Bundle b = new Bundle();
				// Prefers share text held in the static field, which onCreate clears, and
				// otherwise falls back to the form's main title; the text is then prefixed with a
				// double quote character.
				if(YYGYContants.CURRENT_SHARECONTENT != null){
					shareContent = YYGYContants.CURRENT_SHARECONTENT;
				}else{
					shareContent = formVo.getMainTitle();
				}
				String content = "\"" + shareContent;
				
				//当前数据参与者url拼接
				String targetUrl = shareUrl;
				// The answer id is appended as an extra query parameter, e.g. a shareUrl ending
				// "?id=1" with answer id "42" becomes "...?id=1&answerId=42".
				if(StringUtil.isNotNull(YYGYContants.CURRENT_ANSWERID)){
					targetUrl = shareUrl + "&answerId=" + YYGYContants.CURRENT_ANSWERID;
				}

				b.putString("targetUrl", targetUrl);
				b.putString("content", content);
				b.putString("imgpath", formVo.getIconUrl());
				it.putExtras(b);

				startActivity(it);
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * Runs when the picker dialog is dismissed without a choice: the pending callback gets null so
	 * the page's request ends, and the field is cleared so it is not answered twice.
	 */
	class DialogCancelListener implements DialogInterface.OnCancelListener{

		public void onCancel(DialogInterface dialog) {
			if(fileChooserCallback != null){
				fileChooserCallback.onReceiveValue(null);
				fileChooserCallback = null;
			}
		}
	}
	
	class FileChooserChromeClient extends WebChromeClient{
		/**
		 * Stores the callback both here and in WebCameraHelper, then lets the helper show its
		 * options; returning true tells WebView the app will answer the callback itself.
		 */
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
		{
			uploadCallbackAboveL = filePathCallback;
			WebCameraHelper.getInstance().mUploadCallbackAboveL = filePathCallback;
			WebCameraHelper.getInstance().showOptions(DynMsgSubmit3011Act.this);
			return true;
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// REQUEST_STARTPAY has the same value (3) as requestCodeFileChooser, so a code-3 result
		// finishes the activity and still continues into the checks below.
		if (requestCode == REQUEST_STARTPAY) {//返回后支付finish
			finish();
		}
		// With no callback pending there is nothing to deliver, and
		// WebCameraHelper.onActivityResult at the end is skipped as well.
		if (uploadCallback == null && uploadCallbackAboveL == null) return;
		switch (requestCode)
		{

			// A null result completes the request with an empty array, i.e. no file; on any
			// exception the callback is dropped.
			case requestCodeFileChooserAboveL:
				try {
					Uri result = resolveUploadUri(data);
					if (result == null) {
						uploadCallbackAboveL.onReceiveValue(new Uri[]{});
						uploadCallbackAboveL = null;
					} else {
						if (uploadCallbackAboveL != null && result != null) {
							uploadCallbackAboveL.onReceiveValue(new Uri[]{result});
							uploadCallbackAboveL = null;
						}
					}
				} catch (Exception e) {
					uploadCallbackAboveL = null;
					e.printStackTrace();
				}
				break;
			case requestCodeFileChooser:
				Uri result = resolveUploadUri(data);
				if (uploadCallback != null) {
					uploadCallback.onReceiveValue(result);
					uploadCallback = null;
				}
			default:
				break;
		}
		// Every result that gets past the early return is also handed to WebCameraHelper for its
		// own request codes.
		WebCameraHelper.getInstance().onActivityResult(requestCode,resultCode,data);
	}
	
	/**
	 * Resolves the picked file's path, takes the text after its last dot as the extension (e.g.
	 * "IMG_1.png" gives "png"), gives imagePath that extension, writes a rotated copy to
	 * imagePath, and returns a file Uri for the original path; rotation failures are ignored.
	 */
	private Uri resolveUploadUri(Intent data) {
		if(data == null){
			return null;
		}
        String contentpath = getRealFilePath(data.getData());
        String[] strings = contentpath.split("\\.");
        String endString=null;
        if(strings!=null){
        	endString = strings[strings.length-1];
        }
        if(endString!=null){
        	imagePath = imagePath.split("\\.")[0]+"."+endString;
        }
        try {
			ImgUtil.rotateBitmapFileByPath(contentpath, imagePath);
		} catch (Exception e) {
		}
        Uri uri = Uri.fromFile(new File(contentpath));
        return uri;
    }
	
	
	/**
	 * A null uri gives null; no scheme or the file scheme gives the uri's path; the content scheme
	 * reads the MediaStore DATA column of the first row; any other scheme gives null. The cursor
	 * is closed once it has been read.
	 */
	public  String getRealFilePath( Uri uri ) {
	    if ( null == uri ) return null;
	    final String scheme = uri.getScheme();
	    String data = null;
	    if ( scheme == null )
	        data = uri.getPath();
	    else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
	        data = uri.getPath();
	    } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
	        Cursor cursor = getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
	        if ( null != cursor ) {
	            if ( cursor.moveToFirst() ) {
	                int index = cursor.getColumnIndexOrThrow( MediaStore.Images.ImageColumns.DATA );
	                if ( index > -1 ) {
	                    data = cursor.getString( index );
	                }
	            }
	            cursor.close();
	        }
	    }
	    return data;
	}
	
	@Override
	public void openFileChooserCallBack(ValueCallback<?> uploadFile,
			String acceptType) {
		// Kept so DialogCancelListener can answer it if the user dismisses the dialog.
		fileChooserCallback = uploadFile;
		
		showOptions();
	}
	
	public void showOptions() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setOnCancelListener(new DialogCancelListener());
		// Item 0 opens the gallery with request code 0 and item 1 opens the camera with code 2;
		// neither matches the codes 3 and 4 in onActivityResult's switch, so those results reach
		// only WebCameraHelper.
		alertDialog.setTitle("选择").setItems(new String[]{"相册","拍照"},new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					openGallery(SELECT_PICTURE_SHARE,SELECT_PICTURE_SHARE_KIT);
					break;
				case 1:
					openCamera(REQUEST_CAMERA);
					break;
				}
			}
		});
		alertDialog.show();
		
	}
	
	private void openGallery(int requestCode,int kitKatRequestCode) { 
        // GET_CONTENT with the openable category asks for any image whose content can be opened as
        // a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*"); 
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) { 
            startActivityForResult(intent, requestCode); 
		} else { 
			startActivityForResult(intent, requestCode); 
		} 
	}
	
	private void openCamera(int requestCamera){
		try {
			//这是拍照后保存相片的地址
			mCameraFile = new File(cameraFilePath);
			// Passed to the camera intent so the photo is written to cameraFilePath.
			photoUri = Uri.fromFile(mCameraFile);//这句代码意思为由相片的存储地址得到相片的Uri
			
			startActivityForResult(ImgUtil.takePhotoIntent(photoUri), requestCamera);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceiveTitle(String title) {
		// List jumps already have pageTitle from the JSON, so only module jumps take the title
		// reported by the page.
		if(jumpType != 0){//动态模块跳转
			titleView.setText(title);
		}
	}
	
	
	
	@JavascriptInterface
	public void startPay(String msg){
		System.out.println("JS调用了Android的startPay方法 msg>>>" + msg);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Opens the camera through WebCameraHelper when the first permission is granted; a denial
		// or an empty result closes the activity.
		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			WebCameraHelper.getInstance().toCamera(this);
		}else {
			finish();
		}
	}

	class ResultHandler extends Handler {
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("soresult");
			
			switch (msg.what) {
				case requestType://获取页面相关配置数据
					// No data, a web error or a failed checkResult all show the error view; its
					// retry shows the loader and calls loadFormInfo with the same requestType, so
					// the new reply comes back into this case.
					if(WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)){//空数据或错误点击重试
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress()
						{

							@Override
							public void reloadData()
							{
								loadProgress.show(R.string.loaddata, true, true, "255");
								loadFormInfo(requestType);
							}
						});
						
					}else{
						dynForm = JsonParserUtil.parseJson2Vo(result, Dyn3011Vo.class);
						if(dynForm != null){
							appUrl = dynForm.getAppUrl();
							shareUrl = dynForm.getShareUrl();
							
							try {
								// Both URLs arrive URL-encoded, e.g. "a%3Db" becomes "a=b"; if
								// decoding fails partway, whatever was already decoded is kept.
								appUrl = URLDecoder.decode(appUrl,"utf-8");
								shareUrl = URLDecoder.decode(shareUrl,"utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							
							// WebView setup waits until here because it needs appUrl, which only
							// the reply supplies.
							initWebView();//如果接口没问题，初始化webview
						}else{
							// A reply that does not parse into a form closes the activity after a
							// toast.
							initToast("接口异常");
							finish();
						}
					}
					break;
			}
		}
	}
}
