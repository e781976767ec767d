/*
 * Shows and changes whether the logged-in member's account is bound to WeChat, QQ and Weibo.
 * onCreate asks the web service for the binding state, and ResultHandler receives every reply,
 * choosing a branch by message code and repainting the three rows. Tapping a row either confirms
 * and sends an unbind request, or runs that platform's SDK authorization and sends the returned id
 * in a bind request. Each successful bind or unbind reloads the state. WeChat takes an extra step:
 * a broadcast delivers the authorization code, an HTTP GET exchanges it, and the reply tagged 4
 * carries the unionid that is finally bound.
 */
package cn.cyrenia.vertify.activity.persion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.free.BindingMsgVo;
import cn.cyrenia.mcd.weibo.AccessTokenKeeper;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.HttpGetRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 管理绑定账号界面
 */
public class ManageBindAccount extends AppBaseAct implements View.OnClickListener {

	
	private Button backButton;//返回按钮
	
	private LinearLayout wechatLayout,weiboLayout,qqLayout;
	private TextView wechatText,weiboText,qqText;
	private ImageView wechatIcon,weiboIcon,qqIcon;
	
	/**
	 * Single handler for all request replies; it must exist before the first request goes out,
	 * which is why onCreate builds it before calling loadBindingState.
	 */
	private ResultHandler resultHandler;
	
	/**
	 * Web-service operation names handed to WebServicePool as the method to invoke for state, bind
	 * and unbind.
	 */
	private String stateMethodName = "thirdAccountBindingState";
	private String bindMethodName = "bingdingAccount";
	private String unbindMethodName = "unbindAccount";
	
	/**
	 * These codes travel as the request code and come back as msg.what; unionIdCode's value 4
	 * matches the literal 4 passed to HttpGetRequestPool in wxCodeReceiver, so the two must change
	 * together.
	 */
	private final int loadStateCode = 1;
	private final int bindCode = 2;
	private final int unbindCode = 3;
	private final int unionIdCode = 4;//微信专用，用于获取unionId
	
	/**
	 * Null until a state reply parses successfully; onClick ignores row taps while it is null and
	 * reads its flags to choose between binding and unbinding.
	 */
	private BindingMsgVo bindingMsg;
	
	private LoadDataProgress loadDataProgress;
	private RelativeLayout topMenuLayout;

	// ----------------------------------微信---------------------------------//
    private IWXAPI wxApi;
    //----------------------------------新浪---------------------------------//
    private SsoHandler ssoHandler;
    
    /** 微博微博分配的授权字段 */
    private AuthInfo authInfo;
    
    private Oauth2AccessToken accessToken;
    private String redirectUrl = "http://www.platform.example";
    /**
     * 第三方平台授权后回调
     */
    private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {
		// Runs when the SHARE_ACTION_MSG broadcast arrives with the WeChat authorization "code"
		// extra, which is exchanged for a token response at the WeChat endpoint.
		@Override
		public void onReceive(Context context, Intent intent) {
				// The dialog stays up through the exchange and the bind; it is hidden only when
				// the follow-up state reload succeeds.
				loadDialog.show();
				//请求用户access token
				String url2 = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+HQCHApplication.mainActivity.clientBaseVo.getWeixinAppID()
						+"&secret="+HQCHApplication.mainActivity.clientBaseVo.getWeixinAppSecret()
						+"&code="+intent.getStringExtra("code")+"&grant_type=authorization_code";
				// Request code 4 sends the token reply to the unionIdCode branch of ResultHandler.
				HttpGetRequestPool pool = new HttpGetRequestPool(4, 
						url2, resultHandler, null);
				pool.doRequest(pool);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.manage_bingaccount_layout);
		topMenuLayout = (RelativeLayout) findViewById(R.id.manager_account_rl_topmenubg);
		backButton = (Button) findViewById(R.id.manager_account_btn_back);
		
		wechatLayout = (LinearLayout) findViewById(R.id.manager_account_ll_wechat);
		qqLayout = (LinearLayout) findViewById(R.id.manager_account_ll_qq);
		weiboLayout = (LinearLayout) findViewById(R.id.manager_account_ll_weibo);
		
		wechatText = (TextView) findViewById(R.id.manager_account_tv_wechat);
		qqText = (TextView) findViewById(R.id.manager_account_tv_qq);
		weiboText = (TextView) findViewById(R.id.manager_account_tv_weibo);
		
		wechatIcon = (ImageView) findViewById(R.id.manager_account_iv_wechat);
		qqIcon = (ImageView) findViewById(R.id.manager_account_iv_qq);
		weiboIcon = (ImageView) findViewById(R.id.manager_account_iv_weibo);
		
		loadDataProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		
		// Created before any request or broadcast can arrive, because the click handlers, the
		// receiver and ResultHandler all show or hide it.
		loadDialog = this.createLoadingDialog(R.string.loaddata);
		resultHandler = new ResultHandler();
		// One API instance serves both the install check and sendReq in onClick.
		wxApi = WXAPIFactory.createWXAPI(this,HQCHApplication.mainActivity.clientBaseVo.getWeixinAppID() , true);
		// The state request starts before the click listeners are attached, but taps on the rows
		// still do nothing until bindingMsg is set.
		loadBindingState(loadStateCode);
		
		wechatLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		IntentFilter filter = new IntentFilter();
	 	 filter.addAction(YYGYContants.SHARE_ACTION_MSG);
	 	 // Registered here and unregistered in onDestroy; the two calls have to stay paired.
	 	 registerReceiver(wxCodeReceiver, filter);
	 	 
	 	setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}
	
	/**
	 * 加载第三方账号绑定信息
	 */
	private void loadBindingState(int code){
		// The parameter map is serialized by map2Json and sent as the "json" argument; the code
		// parameter becomes msg.what on the reply.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId",getInfo().getUserId());
		
		WebServicePool pool = new WebServicePool(code, resultHandler,"json", map2Json(map), "http://ws.shop.example", YYGYContants.BUY_SUBURL_MEMBER, stateMethodName);
		pool.doRequest(pool);
	}

	/**
	 * Sends the id obtained from authorization. For WeChat this is the unionid, for QQ the openid
	 * and for Weibo the token string. The type decides which binding the server updates.
	 */
	private void bindThirdAccount(int code,String openid,int type){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId",getInfo().getUserId());
		map.put("openId", openid);
		map.put("type",type+"");//类型，1为微信 2为qq 3为微博
		
		WebServicePool pool = new WebServicePool(code, resultHandler,"json", map2Json(map), "http://ws.shop.example", YYGYContants.BUY_SUBURL_MEMBER, bindMethodName);
		pool.doRequest(pool);
	}
	
	/**
	 * Only member and platform type are sent, because the server already knows which id to drop.
	 */
	private void unbindThirdAccount(int code,int type){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId",getInfo().getUserId());
		map.put("type",type+"");//类型，1为微信 2为qq 3为微博
		
		WebServicePool pool = new WebServicePool(code, resultHandler,"json", map2Json(map), "http://ws.shop.example", YYGYContants.BUY_SUBURL_MEMBER, unbindMethodName);
		pool.doRequest(pool);
	}
	
	@Override
	public void onClick(View v) {
		// The back button always works, but the platform rows need a loaded bindingMsg because
		// every branch below reads it.
		if (bindingMsg == null && v.getId() != R.id.manager_account_btn_back) return;
		switch (v.getId()) {
		case R.id.manager_account_btn_back:
			finish();
			break;
			
		case R.id.manager_account_ll_qq:
			// With no QQ app id configured, the feature is reported as unsupported and no request
			// is made.
			if(StringUtil.isNull(HQCHApplication.mainActivity.clientBaseVo.getQzoneAppID())){
				initToast("该app暂不支持此功能");
				return;
			}
			
			// Only the string "1" counts as bound; any other value, null included, starts
			// authorization instead.
			if ("1".equals(bindingMsg.getIsBindingQQ())) {// 已经绑定，点击解绑定
				 DialogTwoBtn.Builder builder = new DialogTwoBtn.Builder(this);
				 builder.setTitle("解除第三方绑定")
				 .setMessage("您是否要解除绑定？\n解除后将无法使用qq登录")
				 .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								loadDialog.show();
								unbindThirdAccount(unbindCode, 2);
							}
						})
				.setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
			}else {
				// A new SDK instance is created on each tap using the configured QQ app id.
				Tencent mTencent = Tencent.createInstance(HQCHApplication.mainActivity.clientBaseVo.getQzoneAppID(), this.getApplicationContext());
				
				mTencent.login(this, "all", new IUiListener() {
					
					@Override
					public void onError(UiError e) {
						initToast("授权异常");
					}
					
					@Override
					public void onComplete(Object response) {
						initToast("授权成功!");
						try {
							// If the response lacks "openid", the JSONException is only printed
							// and no bind request is sent.
							JSONObject obj = (JSONObject) response;
							String openID = obj.getString("openid");
							bindThirdAccount(bindCode, openID,2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onCancel() {
						initToast("授权取消");
					}
				});
			}
			
			break;
		case R.id.manager_account_ll_weibo:
			if(StringUtil.isNull(HQCHApplication.mainActivity.clientBaseVo.getSinaAppKey())){
				initToast("该app暂不支持此功能");
				return;
			}
			
			if ("1".equals(bindingMsg.getIsBindingWB())) {// 已经绑定，点击解绑定
				 DialogTwoBtn.Builder builder = new DialogTwoBtn.Builder(this);
				 builder.setTitle("解除第三方绑定")
				 .setMessage("您是否要解除绑定？\n解除后将无法使用微博登录")
				 .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								loadDialog.show();
								unbindThirdAccount(unbindCode, 3);
							}
						})
				.setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
			}else {
				// The Weibo SSO handler is kept in a field so onActivityResult can hand it the
				// client's result.
				authInfo = new AuthInfo(this, HQCHApplication.mainActivity.clientBaseVo.getSinaAppKey(), redirectUrl, null);
				ssoHandler = new SsoHandler(this, authInfo);
				ssoHandler.authorizeClientSso(new WeiboAuthListener() {
					@Override
					public void onWeiboException(WeiboException e) {
						if ("not install weibo client!!!!!".equals(e.getMessage())) {
							initToast("请确保已经安装且启动过微博客户端，如仍无法使用，请到权限管理处检查关联启动是否开启");
						} else {
							initToast("授权异常");
						}
					}
					
					@Override
					public void onComplete(Bundle values) {
			            // The parsed token's string is what gets bound as the Weibo id; it is
			            // saved locally only when the session is valid.
			            accessToken = Oauth2AccessToken.parseAccessToken(values);  
			            String openid = accessToken.getToken();
			            
						bindThirdAccount(bindCode, openid,3);
			            if(accessToken.isSessionValid()){  
			                // 保存 token  
			            	 AccessTokenKeeper.writeAccessToken(ManageBindAccount.this, accessToken);
			            }else {  
			                String code = values.getString("code");  
			            }
					}
					
					@Override
					public void onCancel() {
						initToast("授权取消");
					}
				});
			}
			break;
		case R.id.manager_account_ll_wechat:
			// With no WeChat app id configured, the row reports the feature as unsupported.
			if(StringUtil.isNull(HQCHApplication.mainActivity.clientBaseVo.getWeixinAppID())){
				initToast("该app暂不支持此功能");
				return;
			}
			
			if ("1".equals(bindingMsg.getIsBindingWX())) {// 已经绑定，点击解绑定
				 DialogTwoBtn.Builder builder = new DialogTwoBtn.Builder(this);
				 builder.setTitle("解除第三方绑定")
				 .setMessage("您是否要解除绑定？\n解除后将无法使用微信登录")
				 .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								loadDialog.show();
								unbindThirdAccount(unbindCode, 1);
							}
						})
				.setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
			}else {
				 // The install check applies only to binding; unbinding needs no WeChat client.
				 if(!this.wxApi.isWXAppInstalled()){
					 initToast("没有安装微信,请先安装微信!") ;
					 return;
				 }
				 
				 // sendReq returns nothing useful here; the authorization code comes back later
				 // through the broadcast handled by wxCodeReceiver.
				 SendAuth.Req req = new SendAuth.Req();
				 req.scope = "snsapi_userinfo";
				 req.state = "wechat_sdk_demo_test";
				 wxApi.sendReq(req);
			}
			
			break;
		}
	}
	
    /**
     * SSO 授权回调
     * 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Weibo client SSO returns through this activity result, so forwarding it to ssoHandler is
        // what triggers the WeiboAuthListener callbacks; ssoHandler stays null until a Weibo bind
        // has been attempted.
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Matches the registerReceiver call in onCreate.
    	unregisterReceiver(wxCodeReceiver);
    }
    
	/**
	 * 处理异步消息回调
	 * 
	 */
	class ResultHandler extends Handler {
		/**
		 * Every request posts its reply here with the payload under "soresult"; msg.what tells
		 * which request it answers.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("soresult");
			switch (msg.what) {
			case loadStateCode:
				// A reply counts as failed if it is NO_DATA, WEB_ERROR or rejected by checkResult;
				// the error view then offers a retry that shows the loading state and calls
				// loadBindingState again.
				if(WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result))
				{
					loadDataProgress.showError(R.string.loadfail,true,false,"255");
					loadDataProgress.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							loadDataProgress.show(R.string.loaddata,true,true,"255");
							loadBindingState(loadStateCode);
						}
					});
				}else {
					loadDataProgress.hidden();
					loadDialog.hide();
					// If parsing yields null, the labels keep their previous look and bindingMsg
					// stays null, so row taps remain ignored.
					bindingMsg = (BindingMsgVo) JsonParserBuy.parseJson2Vo(result,BindingMsgVo.class);
					
					if (bindingMsg != null) {
						// Each platform is handled the same way: "1" gets the bound label, a
						// highlight colour and a coloured icon, and anything else gets the unbound
						// label, grey text and a grey icon.
						if ("1".equals(bindingMsg.getIsBindingQQ())) {
							qqText.setText("已绑定");
							qqText.setTextColor(FunctionPublic.convertColor("2BBA43"));
							qqIcon.setImageResource(R.drawable.icon_qq_blue_small);
						}else {
							qqText.setText("未绑定");
							qqText.setTextColor(FunctionPublic.convertColor("999999"));
							qqIcon.setImageResource(R.drawable.icon_qq_gray);
						}
						
						if ("1".equals(bindingMsg.getIsBindingWB())) {
							weiboText.setText("已绑定");
							weiboText.setTextColor(FunctionPublic.convertColor("2BBA43"));
							weiboIcon.setImageResource(R.drawable.icon_webo_small);
						}else {
							weiboText.setText("未绑定");
							weiboText.setTextColor(FunctionPublic.convertColor("999999"));
							weiboIcon.setImageResource(R.drawable.icon_weibo_gray);
						}
						
						if ("1".equals(bindingMsg.getIsBindingWX())) {
							wechatText.setText("已绑定");
							wechatText.setTextColor(FunctionPublic.convertColor("2BBA43"));
							wechatIcon.setImageResource(R.drawable.icon_wechat_green_small);
						}else {
							wechatText.setText("未绑定");
							wechatText.setTextColor(FunctionPublic.convertColor("999999"));
							wechatIcon.setImageResource(R.drawable.icon_wechat_gray);
						}
					}
				}
				break;
			case bindCode:
				// checkResult receives the failure and success messages; only a true result
				// reloads the state, so the rows and bindingMsg reflect the new binding.
				if(checkResult(result, "绑定失败", "绑定成功"))
				{
					loadBindingState(loadStateCode);//绑定成功，重新请求
				}
				break;
			case unbindCode:
				if(checkResult(result, "解绑失败", "解绑成功"))
				{
					loadBindingState(loadStateCode);//解绑成功，重新请求
				}
				break;
				
			case unionIdCode://微信使用unionid完成绑定
				// The unionid is read from the WeChat token-exchange reply; when it is empty, no
				// bind request is sent.
				String unionId = JsonParserBuy.parseNodeResult(result,"unionid");
				if(StringUtil.isNotNull(unionId))
				bindThirdAccount(bindCode,unionId,1);
				break;
			default:
				break;
			}
		}

	}
}
