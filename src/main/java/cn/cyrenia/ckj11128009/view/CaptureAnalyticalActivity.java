/*
 * Shows what a scanned or reopened text means and offers the actions that fit it. onCreate reads
 * the "contentStr" extra, encodes it as a 200-pixel QR bitmap, then sorts it in handleContent.
 * Page or template links go straight to the preview screen. App links yield an app id whose
 * details are fetched from a web service. Other network URLs get an open-in-browser button, and
 * plain text is only displayed. All action buttons start hidden; handleContent and the network
 * callback reveal the ones that apply, and onClick routes each button to an open method.
 */
package cn.cyrenia.ckj11128009.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.db.CaptureHistoryManager;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.vo.model.AppListResult;
import cn.cyrenia.mcd.vo.model.AppResult;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.network.request.NetWorkRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.google.zxing.WriterException;
import com.google.zxing.encoding.EncodingHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureAnalyticalActivity extends BaseActivity implements View.OnClickListener {
	public static final int TEMPLATE = 4;
	public static final int TYPE_APP = 5;
	public static final int TYPE_HTTPADDRESS = 6;
	public static final int TYPE_DEFAULT = 7;
	
	private String content;				
	private RemoteImageView qrImage;		
	private TextView contentText;
	private Button downloadButton,previewButton,webUrlButton,viewTemplateButton;
	Bitmap qrBitmap = null;
	private CaptureHistoryManager historyManager;
    private TextView noteText;
    /**
     * Set only by a successful app-detail response; the preview button does nothing while it is
     * null.
     */
    private AppListResult.AppVo appVo;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_capture_analytical_layout);
		initTopBar();
        initViews();
        handleContent();
    }
    
    private void initTopBar(){
		Button btn_left=(Button)findViewById(R.id.btn_left);
		btn_left.setVisibility(View.GONE);
		Button btn_right=(Button)findViewById(R.id.btn_right);
		btn_right.setBackgroundResource(R.drawable.view_icon_close);
		btn_right.setText("关闭");
		btn_right.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btn_right);
		TextView titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText("应用预览");
    }
 
    private void initViews() {
    	noteText = (TextView)findViewById(R.id.tv_note);
    	contentText = (TextView) findViewById(R.id.tv_content);
    	downloadButton = (Button)findViewById(R.id.bt_down);
    	previewButton = (Button)findViewById(R.id.bt_preview);
    	webUrlButton = (Button)findViewById(R.id.bt_weburl);
    	viewTemplateButton = (Button)findViewById(R.id.bt_viewtemplate);
    	// Every action button starts hidden; handleContent or the app-detail response makes the
    	// relevant ones visible.
    	previewButton.setVisibility(View.GONE);
    	downloadButton.setVisibility(View.GONE);
    	webUrlButton.setVisibility(View.GONE);
    	viewTemplateButton.setVisibility(View.GONE);
    	ButtonColorFilter.setButtonFocusChanged(previewButton);
    	ButtonColorFilter.setButtonFocusChanged(downloadButton);
    	ButtonColorFilter.setButtonFocusChanged(webUrlButton);
    	ButtonColorFilter.setButtonFocusChanged(viewTemplateButton);
    	previewButton.setOnClickListener(this);
    	downloadButton.setOnClickListener(this);
    	webUrlButton.setOnClickListener(this);
    	viewTemplateButton.setOnClickListener(this);
    	qrImage = (RemoteImageView)findViewById(R.id.iv_qcode_image);
		// A long press copies the displayed text, which may be the app or page name rather than
		// the raw content. It returns false so the press is not reported as consumed.
		contentText.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view){
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
				cmb.setText(contentText.getText());  
				Toast.makeText(context, "信息已复制到剪切板", Toast.LENGTH_SHORT).show();	
				
				return false;
			}
		});
	}
    
    private void handleContent() {
    	historyManager = new CaptureHistoryManager(this);
    	content = getIntent().getStringExtra("contentStr");
		// Encoding is skipped for null or empty content, and an encoding failure leaves qrBitmap
		// null.
		if (!TextUtils.isEmpty(content)) {
			try {
				qrBitmap = EncodingHandler.createQRCode(content, 200);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		
		//判断是微官网,模板,微网站或链接
		if(URLUtil.isNetworkUrl(content)){
			// For page links the pageName query value is URL-decoded as UTF-8, so
			// "pageName=My%20Page" shows "My Page". A missing name or failed decode shows the
			// whole URL instead. The label is saved to history with a page prefix.
			if(content.contains("getTemplateJson") || content.contains("getMobilePageJson")){
				Map<String, String> params = parseQueryParams(content);
				String pageName=params.get("pageName");
				if(pageName!=null) {
					try {
						pageName=URLDecoder.decode(pageName,"utf-8");
					} catch (UnsupportedEncodingException e) {
						pageName=content;
						e.printStackTrace();
					}
				}else {
					pageName=content;
				}
				contentText.setText(pageName);
				historyManager.addHistoryItemDetails(content, "(页面)"+pageName);
				viewTemplateButton.setVisibility(View.VISIBLE);
				openPreviewPage(content);
				// openPreviewPage has already finished this activity, so nothing else is set up.
				return;
			}else if(content.contains("market.example/software_two.action")){
				Map<String, String> params = parseQueryParams(content);
				String appId=params.get("id");
				if(!TextUtils.isEmpty(appId)){
					try {
						requestAppInfo(appId);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					return;
				}
			}else if(content.contains("/app/")){
				// 取链接中的全部数字作为应用id
				Pattern pat = Pattern.compile("[^0-9]");  
				Matcher mat = pat.matcher(content);
				String appId = mat.replaceAll("").trim();
				if(!TextUtils.isEmpty(appId)){
					try {
						requestAppInfo(appId);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					return;
				}
			}else{
				contentText.setText(content);
				webUrlButton.setVisibility(View.VISIBLE);
			}
		}else{
			contentText.setText(content);
		}
    }
    
    /**
     * Takes everything after the first '?', splits it on '&', and keeps only pieces that split
     * into exactly two parts on '='. Values are not URL-decoded, and a repeated key keeps its last
     * value. Example: "p?x=1&y&z=2=3&w=" gives only {x=1}: "y" has one part, "z=2=3" has three,
     * and "w=" splits to just "w". Without a '?' the map is empty.
     */
    private Map<String, String> parseQueryParams(String queryUrl){
		Map<String, String> map=new HashMap<String, String>();
		int index=queryUrl.indexOf('?');
		String queryStr=null;
		if(index>-1){
			queryStr=queryUrl.substring(index+1);
		}
		if(queryStr==null){
			return map;
		}
		String[] queryList=queryStr.split("&");
		if(queryList!=null){
			for (String item : queryList) {
				String[] itemArr=item.split("=");
				if(itemArr.length==2){
					map.put(itemArr[0], itemArr[1]);
				}
			}
		}
		return map;
	}
    
    public void openPreviewApp(AppListResult.AppVo app){
		
		// The whole app object goes in as an extra with the application start-up type, and this
		// screen is closed.
		Intent intent2 = new Intent(CaptureAnalyticalActivity.this,DownLoadAppActivity.class);
		intent2.putExtra("app", app);
		intent2.putExtra("type", ViewConstant.STARTUP_APPLICATION);
		startActivity(intent2);
		finish();
	}
    
    public void openPreviewPage(String url){
		Intent intent = new Intent(CaptureAnalyticalActivity.this,DownLoadAppActivity.class);
		intent.putExtra("urlStr", url);
		intent.putExtra("type", ViewConstant.STARTUP_TEMPLETE);
		startActivity(intent);
		finish();
	}
    
    /**
     * Hands the URL to any activity that can view it. This screen finishes only if one starts;
     * otherwise the exception is printed and the screen stays open.
     */
    public void openHttpURL(String url){
    	Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			startActivity(intent);
			finish();
		} 
		catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
    }
    
    //应用详情
	private void requestAppInfo(final String appId){
		// The app id is copied into two static fields on the application class before the request
		// is sent.
		HQCHApplication.CLIENT_FLAG=appId;
		HQCHApplication.CLIENT_FLAG_MOUDLE=appId;
		String action="appDetail";
		// The request body is built by concatenation, so appId "57" gives {"appId":"57"}.
		String json="{\"appId\":\""+appId+"\"}";
		WebServicePool wsPool = new WebServicePool(new NetWorkRequest.OnSuccessListener() {

			@Override
			public void onResponse(String json) {
				loadDialog.dismiss();
				AppResult result=(AppResult) JSONUtil.parserJson(json, AppResult.class);
				// Only a response with retFlag 1 and an app object counts as success. Anything
				// else, including unparseable JSON, just shows the raw content.
				if(result == null || 1 != result.getRetFlag() || result.getApp() == null){
					contentText.setText(content);
				}else{
					//应用
					appVo=result.getApp();
					// The id from the request overwrites whatever id the response carried, so
					// history and later screens use the scanned id.
					appVo.setId(appId);
					qrImage.setImageUrl(appVo.getIconUrl());
					qrImage.setImageUrl(appVo.getIconUrl());
					historyManager.addHistoryItemDetails(content, "(应用)"+appVo.getName());
					contentText.setText(appVo.getName());
					noteText.setText("版本:"+appVo.getAppVersion()+" 大小 "+appVo.getAndroidSize());
					downloadButton.setVisibility(View.VISIBLE);
			    	previewButton.setVisibility(View.VISIBLE);
				}
			}
		}, new NetWorkRequest.OnErrorListener() {
			
			@Override
			public void onErrorResponse(String errorMsg) {
				loadDialog.dismiss();
				contentText.setText(content);
			}
		}, "json", json, "http://ws.cms.example", YYGYContants.UPDATA_SUBURL, action);

		// The loading dialog is created once and reused. It is shown before the request starts and
		// dismissed by both the success and the error listener.
		if (loadDialog == null) {
			loadDialog = createLoadingDialog("数据加载中...");
		}
		loadDialog.show();
		wsPool.doRequest(wsPool);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			finish();
			break;
		case R.id.bt_preview:
			if(appVo != null){
				openPreviewApp(appVo);
			}
			break;
		case R.id.bt_weburl:
			openHttpURL(content);
			break;
		// Download and web-address buttons both open the scanned content itself in an external
		// viewer.
		case R.id.bt_down:
			openHttpURL(content);
			break;
		case R.id.bt_viewtemplate:
			openPreviewPage(content);
			break;

		default:
			break;
		}
	}
	
}
