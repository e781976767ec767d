/*
 * Shows the details of one info-release post and lets the user contact the poster, favorite the
 * post, call the poster, and shield, report or share it. onCreate reads the post id and delete
 * flag, then initViews binds the views and sends the detail request. The response, like every
 * other web-service reply, comes back to the single ResultHandler, keyed by the request code in
 * msg.what. A successful load fills infoDetail, the favorite state and the picture list, builds
 * the page URL and hands it to fillDetail, which sets up and loads the WebView. Click handlers
 * share infoDetail and isCollected with the handler; infoDetail stays null until the first load
 * succeeds, so most actions check it first.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseDetailVo;
import cn.cyrenia.mcd.vo.reserve.hotel.PicListVo;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.share.ShareAct;
import cn.cyrenia.vertify.activity.tieba.TEdit;
import cn.cyrenia.vertify.activity.xmpp.XfChatAct;
import cn.cyrenia.vertify.activity.xmpp.xf.XfPersonDetail;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InfoReleaseDetail extends AppBaseAct implements OnClickListener{
	//更多按钮弹出的popupWindow
	private PopupWindow actionPopup;

	/**
	 * Created in initViews before any request is sent; each WebServicePool is given this handler,
	 * which is how every response gets back here.
	 */
	private ResultHandler resultHandler;
	
	private RelativeLayout topMenuBg;
	private Button backButton;
	private TextView titleText;//标题
	private TextView phoneText;//电话
	private LinearLayout favLayout;
	private LinearLayout contactLayout;
	private LinearLayout phoneLayout;
	private ImageView favIcon;
	private ImageView moreIcon;
	private MorePopup morePopupWindow;
	
	private WebView webView;
	
	/**
	 * The request codes below are final fields with literal values, which makes them compile-time
	 * constants, so ResultHandler can use them as case labels.
	 */
	private final String getViewAction = "getInfoReleaseView";//详情
	private final String reportSourceAction = "reportInfoReleaseSource";//上报来源
	private final String autoAddFriendAction = "autoAddFriendInfoRelease";//加好友
	private final int loadRequestCode = 1;//详情
	private final String collectAction = "infoReleaseCollect";//收藏
	private final int collectRequestCode = 2;//收藏
	private final int addFriendRequestCode = 3;//加好友
	/**
	 * Mirrors the server's favorite state: it is set from isCollection on each load and flipped
	 * only after a successful collect response.
	 */
	private boolean isCollected = false;
	
	private LoadDataProgress loadProgress;

	private InfoReleaseDetailVo infoDetail;
	private String infoReleaseId;//详情页id
	/**
	 * Overwritten by the intent extra and can become null; "1".equals(null) is false, so a missing
	 * extra is treated as not deleted.
	 */
	private String isDeleteFlag = "0"; //是否已被删除
	/**
	 * Filled from the last successful load; a picture tap copies its URLs into picUrls for the
	 * photo pager.
	 */
	private ArrayList<PicListVo> picList = new ArrayList<PicListVo>();
	private ArrayList<String> picUrls = new ArrayList<String>();

	/**
	 * Built in ResultHandler just before fillDetail, which passes it to loadUrl.
	 */
	private String detailUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_release_detail_layout);
		
		infoReleaseId = getIntent().getStringExtra("infoReleaseId");
		isDeleteFlag = getIntent().getStringExtra("isDelete");
		
		// initViews must run first: setTopMenuViewColor uses topMenuBg, backButton and moreIcon,
		// which only initViews assigns.
		initViews();
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor(){
		FunctionPublic.setTextColorFromRootView(topMenuBg);

		FunctionPublic.setButtonBg(mContext,backButton,R.drawable.t_back_new,R.drawable.black_back);
		FunctionPublic.setImageBg(mContext,moreIcon,R.drawable.icon_more_white,R.drawable.black_more); 

	}
	
	private void initViews(){
		topMenuBg = (RelativeLayout) findViewById(R.id.info_detail_topmenubg);
		// The dialog is shown while an add-friend request is pending and dismissed in
		// ResultHandler.
		loadDialog = createLoadingDialog(R.string.loaddata);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuBg);
		backButton = (Button) findViewById(R.id.info_detail_btn_back);
		titleText = (TextView) findViewById(R.id.info_detail_menu_title);
		phoneText = (TextView) findViewById(R.id.info_detail_tv_phone);
		favLayout = (LinearLayout) findViewById(R.id.info_detail_ll_fav);
		contactLayout = (LinearLayout) findViewById(R.id.info_detail_ll_contact);
		phoneLayout = (LinearLayout) findViewById(R.id.info_release_detail_phone);
		favIcon = (ImageView) findViewById(R.id.info_release_detail_iv_fav);
		moreIcon = (ImageView) findViewById(R.id.info_detail_iv_more);
		webView = (WebView) findViewById(R.id.info_release_webview);
		
		resultHandler = new ResultHandler();
		
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		// The request goes out before the listeners are attached; infoDetail stays null until the
		// response arrives, which is why onClick checks it.
		loadDetail(loadRequestCode);

		contactLayout.setOnClickListener(this);
		favLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		moreIcon.setOnClickListener(this);
	}
	
	/**
	 * Used both for the first load and for the retry offered by the error view; the reply reaches
	 * ResultHandler under requestCode.
	 */
	private void loadDetail(int requestCode){
		Map<String, Object> paramaters = new HashMap<String, Object>();
		paramaters.put("appId", HQCHApplication.CLIENT_FLAG);
		// The user id can be null for a guest, as onClick's login checks show; it is sent as it
		// is.
		paramaters.put("memberId", getInfo().getUserId());
		paramaters.put("releaseId", infoReleaseId);
		
		WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler, "json",
				map2Json(paramaters), "http://ws.service.example",
				YYGYContants.INFO_RELEASE_BASE, getViewAction);
		webServicePool.doRequest(webServicePool);
	}
	
	private void autoAddFriend(int requestCode,String friendJid){
		// The loading dialog stays up until the addFriendRequestCode case dismisses it, whether or
		// not the request succeeded.
		loadDialog.show();
		Map<String, Object> paramaters = new HashMap<String, Object>();
		paramaters.put("userJID", HQCHApplication.selfJid);
		paramaters.put("friendJID",friendJid);
		
		WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler, "json",
				map2Json(paramaters), "http://ws.service.example",
				YYGYContants.XMPP_MEG, autoAddFriendAction);
		webServicePool.doRequest(webServicePool);	
	}
	
	//收藏帖子
	private void collectRelease(int requestCode,String type){
		// onClick chooses the type from isCollected, so the request always asks for the opposite
		// of the current state.
		Map<String, Object> paramaters = new HashMap<String, Object>();
		paramaters.put("appId", HQCHApplication.CLIENT_FLAG);
		paramaters.put("memberId", getInfo().getUserId());
		paramaters.put("infoReleaseId", infoReleaseId);
		paramaters.put("operateType", type);//操作类型:1为收藏，0为取消
		
		WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler, "json",
				map2Json(paramaters), "http://ws.service.example",
				YYGYContants.INFO_RELEASE_BASE, collectAction);
		webServicePool.doRequest(webServicePool);	
	}
	
	private void fillDetail(){
		titleText.setText(infoDetail.getTitle());
		// Without a phone number a placeholder text is shown; the dial action still uses the raw
		// value.
		if(StringUtil.isNotNull(infoDetail.getPhone())){
			phoneText.setText(""+infoDetail.getPhone());
		}else{
			phoneText.setText("暂无号码");
		}
		// No cache and a cleared cache, so the page is fetched fresh each time it opens.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.clearCache(true);
		webView.getSettings()
				.setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
		// The strict greater-than means this runs only on API levels above 21.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Images stay blocked until onPageFinished turns them back on, so the text of the page
		// appears first.
		webView.getSettings().setBlockNetworkImage(true); // 页面加载完成前先不加载网络图片
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The page signals actions through custom schemes: "url-memberid:42" opens the
				// member detail with id "42".
				if(url.startsWith("url-memberid:")){
					//会员详情页跳转
					String reviewInfoId = url.substring("url-memberid:".length(), url.length());
					Intent itent=new Intent(InfoReleaseDetail.this,InfoReleaseMemberDetail.class);
					itent.putExtra("infoReleaseMemberId", reviewInfoId);
					startActivity(itent);
				}
				// "url-pic:2" opens the photo pager at position 2; str2int converts the index
				// text.
				if(url.startsWith("url-pic:")){
					//图片详情页跳转
					String imgUrlIndex = url.substring("url-pic:".length(), url.length());
					picUrls.clear();
					// URLs are copied in picList order, so the page's picture index lines up with
					// the pager position.
					for(int i=0;i<picList.size();i++){
						if(picList!=null && picList.size()>0){
							picUrls.add(picList.get(i).getPicUrl());
						}
					}
					
					Intent intent1 = new Intent(InfoReleaseDetail.this,PhotoViewPagerActivity.class);
					intent1.putExtra(PhotoViewPagerActivity.PARAM_PICURLS, picUrls);
					intent1.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION, FunctionPublic.str2int(imgUrlIndex));
					startActivity(intent1);
				}
				// Returns true for every URL, so the WebView never navigates on its own; links
				// with other schemes do nothing.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				webView.getSettings().setBlockNetworkImage(false); // 页面加载完成后再加载图片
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
				// The progress overlay is hidden only when loading reaches 100.
				if (newProgress == 100) {
					loadProgress.hidden();
				}
			}
		});
		

		webView.loadUrl(detailUrl);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_detail_btn_back:
			finish();
			break;
		case R.id.info_detail_ll_contact://联系
			// Ignored until the detail has loaded.
			if(infoDetail == null) break;
			// Any value other than "0", including null, takes this branch. A guest is sent to
			// login, an uninitialised chat gets a toast, and otherwise the poster's profile opens
			// only if the jid prefix before the first "_" equals CLIENT_FLAG.
			if(!"0".equals(infoDetail.getIsNoNeedAddFriend())){
				//发布者不需要加好友
				if(getInfo().getUserId()==null){
					Intent login = new Intent(this, YYGYContants.getLoginClass());
					startActivity(login);
				}else{
					if(StringUtil.isNull(HQCHApplication.selfJid)){
						this.initToast("聊天初始化中请稍后");
						return;
					}
					if (StringUtil.isNotNull(infoDetail.getJid())) {
						if (infoDetail.getJid().split("_")[0].equals(HQCHApplication.CLIENT_FLAG)) {
							Intent jumpBBS = new Intent(this,XfPersonDetail.class);
							jumpBBS.putExtra("jid", infoDetail.getJid());
							startActivity(jumpBBS);
						} else {
							System.out.println("appid不同，不允许点击查看");
						}
					}
				}
			}else{
				//需要加好友：已是好友直接聊天
				if("1".equals(infoDetail.getIsFriend())){
					RoasterInfoVo vo = new RoasterInfoVo();
					vo.setId(HQCHApplication.selfJid);
					vo.setRoasterHeadFace(infoDetail.getPicUrl());
					vo.setRoasterJid(infoDetail.getJid());
					vo.setRoasterName(infoDetail.getNickname());

					Intent intent = new Intent(this, XfChatAct.class);
					intent.putExtra(XfChatAct.REQUEST_FROM_PARAM,XfChatAct.REQUEST_FORM_CHATLIST);
					intent.putExtra(XfChatAct.SERVER_INFO_PARAM,vo);
					startActivity(intent);
				}else{
					//自动加好友
					autoAddFriend(addFriendRequestCode, infoDetail.getJid());
				}
			}
			break;
		case R.id.info_detail_ll_fav://收藏
			if(getInfo().getUserId()==null){
				Intent login = new Intent(this, YYGYContants.getLoginClass());
				startActivity(login);
			}else{
				// The icon does not change here; it flips in ResultHandler only if the server
				// accepts the change.
				if(isCollected){
					collectRelease(collectRequestCode, "0");
				}else{
					collectRelease(collectRequestCode, "1");
				}
			}
			break;
		case R.id.info_detail_iv_more://更多
			showMorePopup();
			break;
		case R.id.info_release_detail_phone://拨打电话
			if(infoDetail == null) break;
			// 点打电话,跳转至系统拨号界面，电话号码已经填入
			Intent it = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + infoDetail.getPhone()));
			// The DIAL action only fills the number into the dialer; the user still has to place
			// the call.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;
		case R.id.dialog_selpic_btn_camera:
			Intent intent = new Intent(this, TEdit.class);
			intent.putExtra("operateType", 1);
			intent.putExtra("isInfo", "1");
			intent.putExtra("infoReleaseId", infoReleaseId);
			startActivityForResult(intent, 1);
			break;
		case R.id.dialog_selpic_btn_cancel:
			morePopupWindow.dismiss();
			break;
		case R.id.dialog_selpic_btn_pic:
			//分享
			if(infoDetail == null) break;
			Intent intent1 = new Intent(this,ShareAct.class);
			Bundle bundle = new Bundle();
			bundle.putString("content", "\""+infoDetail.getTitle());
			// For example, "…?id=5" becomes "…?id=5&type=3&isDelete=1" when the delete flag is
			// "1". Share links use type=3, while the page view uses type=2.
			bundle.putString("targetUrl", infoDetail.getUrl()+"&type=3"+("1".equals(isDeleteFlag)?"&isDelete=1":""));
			bundle.putString("imgpath", "");
			intent1.putExtras(bundle);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1 is the report screen started from the popup; its RESULT_OK closes this
		// post as well. This is separate from loadRequestCode, which is used only for handler
		// messages.
		if(requestCode ==1 && resultCode==Activity.RESULT_OK){
			//举报完成后关闭
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed here because it is not reused once the activity is gone.
		if (webView != null) {
			webView.clearCache(true);
			webView.destroy();
		}
		if (morePopupWindow != null) {
			morePopupWindow.dismiss();
			morePopupWindow = null;
		}
		
	}
	
	
	/**
	 * Created with no Looper argument on the UI thread in initViews, so handleMessage runs on the
	 * UI thread and can update views directly.
	 */
	@SuppressLint("HandlerLeak")
	class ResultHandler extends Handler {
		private ResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every response carries its payload string under the "soresult" key.
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case loadRequestCode:
				// A load counts as successful only if the result is neither the NO_DATA nor the
				// WEB_ERROR sentinel and also passes checkResult; otherwise the error view offers
				// a retry that shows the progress again and calls loadDetail.
				if (!WebServiceRequest.NO_DATA.equals(result)
						&& !WebServiceRequest.WEB_ERROR.equals(result)
						&& YYGYContants.checkResult(result)) {

					infoDetail = (InfoReleaseDetailVo) JsonParserUtil.parseJson2Vo(result,InfoReleaseDetailVo.class);
					
					if("1".equals(infoDetail.getIsCollection())){
						isCollected = true;
						favIcon.setImageResource(R.drawable.icon_fav_checked);
					}else{
						isCollected = false;
						favIcon.setImageResource(R.drawable.icon_fav_gray);
					}
					
					// Cleared before refilling, so a reload does not duplicate pictures.
					picList.clear();
					if(infoDetail.getPicList()!=null){
						picList.addAll(infoDetail.getPicList());
					}
					
					// The type=2 suffix marks a page view, as opposed to type=3 for a share link;
					// the isDelete suffix follows the same rule as for sharing.
					detailUrl = infoDetail.getUrl()+"&type=2"+("1".equals(isDeleteFlag)?"&isDelete=1":"");
					if(infoDetail != null)
						fillDetail();
				} else {
					loadProgress.showError(R.string.loadfail, true, false,
							"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {

						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true,
									"255");
							loadDetail(loadRequestCode);
						}
					});

				}
				break;
			case collectRequestCode:
				// The messages are chosen from the state before the flip: with isCollected true, a
				// success shows the cancel-success text and then sets isCollected to false.
				if(checkResult(result,isCollected?"取消收藏失败":"收藏失败",isCollected?"取消收藏成功":"收藏成功")){
					if(isCollected){
						isCollected = false;
						favIcon.setImageResource(R.drawable.icon_fav_gray);
					}else{
						isCollected = true;
						favIcon.setImageResource(R.drawable.icon_fav_checked);
					}
				}
				break;
			case addFriendRequestCode:
				// Dismissed first, whatever the result.
				loadDialog.dismiss();
				// The chat partner is built from the loaded post's author, as in the direct-chat
				// branch of onClick.
				if(checkResult(result,"请求失败")){

					RoasterInfoVo vo = new RoasterInfoVo();
					vo.setId(HQCHApplication.selfJid);
					vo.setRoasterHeadFace(infoDetail.getPicUrl());
					vo.setRoasterJid(infoDetail.getJid());
					vo.setRoasterName(infoDetail.getNickname());

					Intent intent = new Intent(InfoReleaseDetail.this, XfChatAct.class);
					intent.putExtra(XfChatAct.REQUEST_FROM_PARAM,XfChatAct.REQUEST_FORM_CHATLIST);
					intent.putExtra(XfChatAct.SERVER_INFO_PARAM,vo);
					startActivity(intent);
				}
				break;
			// A successful shield sets RESULT_OK, so the caller can tell the post was acted on,
			// and then closes this screen.
			case operateRequestCode://操作帖子
				if(checkResult(result, "操作失败")){
					setResult(Activity.RESULT_OK);
					finish();
				}
				break;
			}
		}
	}
	//设置操作帖子请求参数code
	private final int operateRequestCode = 16;
	//更多弹窗
	class MorePopup extends PopupWindow{

	}
	//用户点击更多按钮
	private void showMorePopup() {
		// The popup is built once and reused. Whether the shield option is visible is decided only
		// on this first build: if infoDetail was still null, the option stays hidden for later
		// opens.
		if (actionPopup == null) {
			View actionView = LayoutInflater.from(this).inflate(R.layout.black_pop_layout, null);
			// Focusable and full-screen; the empty area view fills the rest of the screen so a tap
			// outside the options dismisses the popup.
			actionPopup = new PopupWindow(actionView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
			
			TextView labelInfo = (TextView) actionView.findViewById(R.id.black_pop_line1);
			TextView labelView = (TextView) actionView.findViewById(R.id.black_pop_line2);
			TextView labelSharePost = (TextView) actionView.findViewById(R.id.black_pop_line3);
			TextView cancelButton = (TextView) actionView.findViewById(R.id.black_pop_cancel);
			View blackView = actionView.findViewById(R.id.black_pop_emptyview);
			labelInfo.setText("屏蔽");
			labelView.setText("举报");
			labelSharePost.setText("分享");
			
			// The shield option appears only when the server sets isShowShieldBlack to "1".
			if(infoDetail != null && "1".equals(infoDetail.getIsShowShieldBlack())){
				labelInfo.setVisibility(View.VISIBLE);
			}else{
				labelInfo.setVisibility(View.GONE);
			}
			
			blackView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					actionPopup.dismiss();
				}
			});
			cancelButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					actionPopup.dismiss();
				}
			});
			labelInfo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A guest gets no request; type "1" is sent with operateRequestCode, so
					// success closes the screen in ResultHandler.
					if (isLogin()) {
						operateRelease(infoReleaseId, "1", operateRequestCode);
						actionPopup.dismiss();
					}
				}
			});
			labelView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(InfoReleaseDetail.this, TEdit.class);
					intent.putExtra("operateType", 1);
					intent.putExtra("isInfo", "1");
					intent.putExtra("infoReleaseId", infoReleaseId);

					// Request code 1 links to onActivityResult, which finishes this screen when
					// the report returns RESULT_OK.
					startActivityForResult(intent, 1);
					
					actionPopup.dismiss();
				}
			});
			labelSharePost.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sharing needs the post's title and URL, so it does nothing before the detail
					// has loaded.
					if(infoDetail == null) return;
					Intent intent1 = new Intent(InfoReleaseDetail.this,ShareAct.class);
					Bundle bundle = new Bundle();
					bundle.putString("content", "\""+infoDetail.getTitle());
					bundle.putString("targetUrl", infoDetail.getUrl()+"&type=3"+("1".equals(isDeleteFlag)?"&isDelete=1":""));
					bundle.putString("imgpath", "");
					intent1.putExtras(bundle);
					startActivity(intent1);
					
					actionPopup.dismiss();
				}
			});
			if(infoDetail != null && !"1".equals(infoDetail.getIsShowShieldBlack())){
				labelInfo.setVisibility(View.GONE);
			}
		}		
		// The WebView serves only to supply a window token; the popup sits at the bottom of the
		// screen.
		actionPopup.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
	}
	//对帖子进行操作，如屏蔽
	private void operateRelease(String releaseId,String type,int requstCode){
		// The reply reaches ResultHandler under the given request code, which is
		// operateRequestCode when called from the popup.
		Map<String, Object> paramaters = new HashMap<String, Object>();
		paramaters.put("appId", HQCHApplication.CLIENT_FLAG);
		paramaters.put("memberId", getInfo().getUserId());
		paramaters.put("releaseId", releaseId);
		paramaters.put("type", type);
		
		WebServicePool webServicePool = new WebServicePool(requstCode, resultHandler, "json",
				map2Json(paramaters), "http://ws.service.example",
				YYGYContants.INFO_RELEASE_BASE, "infoReleaseOperate");
		webServicePool.doRequest(webServicePool);
	}
}
