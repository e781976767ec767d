/*
 * Signs a user in either with a phone number confirmed by SMS or through WeChat, QQ or Weibo
 * authorization. The phone path runs from the login button to a captcha image request, a captcha
 * dialog, an SMS code request and then the VertifySmsCode screen, whose result closes this screen.
 * The third-party paths first obtain an openId and then ask the server whether it is already bound
 * to an account. A bound openId logs in directly, while an unbound one opens BindPhone. Every
 * server reply comes back through the single ResponseHandler, keyed by the request-type constants,
 * and the fields openId, loginType and loginVo carry state between the asynchronous steps.
 */
package cn.cyrenia.vertify.activity.persion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyLoginVo;
import cn.cyrenia.mcd.vo.buy.BuyRegVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.xmpp.XRegVo;
import cn.cyrenia.mcd.weibo.AccessTokenKeeper;
import cn.cyrenia.mcd.widget.DialogWithPicValidate;
import cn.cyrenia.mcd.widget.MyEditText2;
import cn.cyrenia.mcd.xmpptool.XmppStringUtil;
import cn.cyrenia.vertify.activity.buy.BuyWebView;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.PublicRequest;
import cn.cyrenia.vertify.network.request.HttpGetRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;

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
 * 手机免密登录
 */
public class FreeLoginAct extends SmsBaseAct implements View.OnClickListener {

    private TextView titleTextView, secretLoginTextView, agreementTextView, msgTextView;
    private MyEditText2 phoneEditText;

    private RelativeLayout topMenuLayout;
    private Button backButton, loginButton,
            qqButton, wechatButton, weiboButton;
    private LinearLayout thirdLoginLayout;

    private SsoHandler ssoHandler;
    private IWXAPI wxApi;//微信
    private AuthInfo authInfo;
    private Oauth2AccessToken accessToken;

    /**
     * Web-service method name used by requestCheckOpenId to ask whether an openId is already bound
     * to an account.
     */
    private final String checkOpenIdMethod = "checkOpenId";

    private DialogWithPicValidate validateDialog; //图形验证码Dialog
    /**
     * Redirect URL handed to the Weibo AuthInfo when the Weibo button starts authorization.
     */
    private String redirectUrl = "http://www.vendor.example";

    /**
     * Parsed reply of the captcha image request; its image URL is what the captcha dialog
     * displays.
     */
    private BuyRegVo captchaVo;

    //获取验证码
    private String imageCodeMethod = "getCode";
    //获取短信验证码
    private String smsCodeMethod = "getLoginSmsCode";

    //图形验证码
    private final int codeRequestType = 1;
    //短信验证码
    private final int smsRequestType = 2;
    //openid登录
    private final int openIdRequestType = 3;
    //获取unionid
    private final int unionIdRequestType = 4;
    //绑定
    private final int bindRequestType = 5;
    //登录后注册接口(消息中心）
    private final int registerRequestType = 6;

    //是否重定向到城市选择界面
    private int cityRedirectFlag;

    /**
     * Login result parsed from a successful openId check; saveLoginInfo copies its fields into
     * ClientPersionInfo.
     */
    private BuyLoginVo loginVo;

    private String openId; //第三方唯一码
    private int loginType; //登入类型，1：微信，2：qq，3：微博

    /**
     * Shared handler for every network reply; each request passes its type as msg.what so the
     * switch in handleMessage can route the result.
     */
    private ResponseHandler resultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, which looks up all views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secretfree_layout);
        initViews();
    }

    /**
     * Receives the WeChat authorization code broadcast under YYGYContants.SHARE_ACTION_MSG after
     * wxApi.sendReq, and exchanges it for the user's identifiers over HTTP.
     */
    private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, android.content.Intent intent) {
            // The loading dialog stays up until ResponseHandler handles the openId check that this
            // exchange eventually leads to.
            loadDialog.show();
            //获取code,保存起来
            String code = intent.getStringExtra("code");
            //获取用户openid
            String urlStr = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                    "appid=" + HQCHApplication.mainActivity.clientBaseVo.getWeixinAppID() + "&"
                    + "secret=" + HQCHApplication.mainActivity.clientBaseVo.getWeixinAppSecret() + "&"
                    + "code=" + intent.getStringExtra("code") + "&"
                    + "grant_type=authorization_code";
            // The literal 4 equals unionIdRequestType, so the token response is routed to the
            // branch that reads "unionid" and uses it as the openId.
            HttpGetRequestPool httpGetRequestPool = new HttpGetRequestPool(4, urlStr, resultHandler, null);
            httpGetRequestPool.doRequest(httpGetRequestPool);
        }

    };

    /**
     * Looks up the views, applies theme colors and traditional-script text, hides third-party
     * buttons whose app IDs are missing, and wires click listeners, the response handler and the
     * WeChat broadcast receiver.
     */
    private void initViews() {
        topMenuLayout = (RelativeLayout) findViewById(R.id.secretfree_rl_topmenubg);
        backButton = (Button) this.findViewById(R.id.secretfree_btn_back);
        secretLoginTextView = (TextView) this.findViewById(R.id.secretfree_tv_secretlogin);
        loginButton = (Button) findViewById(R.id.secretfree_btn_login);
        qqButton = (Button) this.findViewById(R.id.secretfree_btn_qq);
        wechatButton = (Button) this.findViewById(R.id.secretfree_btn_wechat);
        weiboButton = (Button) this.findViewById(R.id.secretfree_btn_weibo);
        loadDialog = createLoadingDialog(R.string.loaddata);
        thirdLoginLayout = (LinearLayout) findViewById(R.id.secretfree_ll_thirdlogin);
        titleTextView = (TextView) findViewById(R.id.secretfree_tv_title);
        agreementTextView = (TextView) findViewById(R.id.p_reg_sms_tv_agreement);
        msgTextView = (TextView) findViewById(R.id.secretfree_tv_msg);
        phoneEditText = (MyEditText2) findViewById(R.id.secretfree_et_phone);
        // Puts the edit text into its phone-input mode before the hint is set below.
        phoneEditText.isPhoneOpen(true);

        // Shows the agreement link as underlined text built from the app name; clicking it opens
        // BuyWebView in onClick.
        agreementTextView.setText(Html.fromHtml("<u>" + getResources().getString(R.string.app_name) + "使用协议</u>"));

        titleTextView.setText("免密登录");
        thirdLoginLayout.setVisibility(View.VISIBLE);
        loginButton.setText("登录");
        loadDialog = createLoadingDialog(R.string.loaddata);
        phoneEditText.setHint("请输入手机号");

        if (!HQCHApplication.haveThirdLogin) {
            thirdLoginLayout.setVisibility(View.GONE);
        }

        // Each third-party button is hidden when its platform key is empty, so onClick only
        // receives clicks for configured platforms.
        if (StringUtil.isNull(HQCHApplication.mainActivity.clientBaseVo.getWeixinAppID())) {
            wechatButton.setVisibility(View.GONE);
        }

        if (StringUtil.isNull(HQCHApplication.mainActivity.clientBaseVo.getQzoneAppID())) {
            qqButton.setVisibility(View.GONE);
        }

        if (StringUtil.isNull(HQCHApplication.mainActivity.clientBaseVo.getSinaAppKey())) {
            weiboButton.setVisibility(View.GONE);
        }

        thirdLoginLayout.setVisibility(View.GONE);

        ButtonColorFilter.setButtonFocusChanged(qqButton);
        ButtonColorFilter.setButtonFocusChanged(wechatButton);
        ButtonColorFilter.setButtonFocusChanged(weiboButton);
        ButtonColorFilter.setButtonFocusChanged(loginButton);

        // The top bar and the login button background both take
        // HQCHApplication.PERSIONCENTER_TOP_COLOR; the cast assumes the button background is a
        // GradientDrawable.
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        ((GradientDrawable) loginButton.getBackground()).setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));


        // When the app is set to traditional Chinese ("1"), the texts set above are converted
        // again, so this block must stay after them.
        if ("1".equals(HQCHApplication.isTraditional)) {
            FunctionPublic.convertToFantiWithTextView(titleTextView);
            FunctionPublic.convertToFantiWithTextView(secretLoginTextView);
            FunctionPublic.convertToFantiWithTextView(msgTextView);
            loginButton.setText(FunctionPublic.convertToFanti(loginButton.getText().toString()));
            phoneEditText.setHint(FunctionPublic.convertToFanti("请输入手机号"));
        }


        this.backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        secretLoginTextView.setOnClickListener(this);
        agreementTextView.setOnClickListener(this);

        // Created before the receiver is registered and before any request can start, because
        // every request and the receiver pass this handler.
        resultHandler = new ResponseHandler();

        //初始化微信相关
        wxApi = WXAPIFactory.createWXAPI(this, HQCHApplication.mainActivity.clientBaseVo.getWeixinAppID(), true);

        //注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(YYGYContants.SHARE_ACTION_MSG);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or
        // unregisterReceiver will fail.
        this.registerReceiver(wxCodeReceiver, intentFilter);

        setTopMenuViewColor();
    }

    /**
     * Applies the text colors of the top bar and picks the back-button drawable through
     * FunctionPublic.
     */
    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    //图形验证码
    private void requestImageCode(int requestType) {
        // The dialog is hidden again in the codeRequestType branch of ResponseHandler.
        loadDialog.show();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // Sends an empty JSON parameter map; the reply comes back with msg.what set to
        // requestType.
        WebServicePool webServicePool = new WebServicePool(requestType, resultHandler, "json", map2Json(paramMap), "http://ws.service.example", YYGYContants.BUY_SUBURL_MEMBER, imageCodeMethod);
        webServicePool.doRequest(webServicePool);
    }

    //短信验证码
    private void requestSmsCode(int requestType, String imageCode) {
        // Builds the parameters for the SMS login code request from the trimmed phone number and
        // the captcha text typed into the dialog; type "1" is the same value later passed to
        // VertifySmsCode for this login mode.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramMap.put("phone", phoneEditText.getText().toString().trim());
        paramMap.put("imageCode", imageCode);
        paramMap.put("type", "1");
        // verifyCode is computed by encryptByMD5 from the trimmed phone number and CLIENT_FLAG.
        paramMap.put("verifyCode", ClientInitInfoHelpler.encryptByMD5(phoneEditText.getText().toString().trim(), HQCHApplication.CLIENT_FLAG));
        WebServicePool webServicePool = new WebServicePool(requestType, resultHandler, "json", map2Json(paramMap), "http://ws.service.example", YYGYContants.BUY_SUBURL_SMS, smsCodeMethod);
        webServicePool.doRequest(webServicePool);
    }

    //登录后注册接口(消息中心）
    private void requestRegister(int requestType) {
        // Registers the logged-in user with the message-center service; the reply is handled in
        // the registerRequestType branch, which then closes this screen.
        loadDialog.show();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // The user id is read through getInfo(), so saveLoginInfo runs before this in the openId
        // path.
        String userId = getInfo().getUserId();
        paramMap.put("userId", userId);
        paramMap.put("userType", 0);
        paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
        WebServicePool webServicePool = new WebServicePool(requestType, resultHandler, "json", map2Json(paramMap), "http://ws.service.example", YYGYContants.XMPP_MEG, "userRegister");
        webServicePool.doRequest(webServicePool);
    }

    /**
     * Asks the server whether openId is bound for the given platform type: "1" WeChat, "2" QQ, "3"
     * Weibo, matching loginType.
     */
    private void requestCheckOpenId(int requestType, String type) {
        Map map = new HashMap<String, String>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("type", type + "");
        // Uses the openId field, so callers must assign it before calling.
        map.put("openId", openId);

        WebServicePool webServicePool = new WebServicePool(requestType, resultHandler, "json", map2Json(map), "http://ws.service.example", YYGYContants.BUY_SUBURL_MEMBER, checkOpenIdMethod);
        webServicePool.doRequest(webServicePool);

    }

    /**
     * Handles results from VertifySmsCode (request 1), BindPhone (request 5) and the Weibo SSO
     * flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful SMS verification means the login is complete, so this screen passes result
        // 1 back to its caller and closes.
        if (requestCode == 1 && resultCode == 1) {
            this.setResult(1);
            this.finish();
        }

        // After a successful bind, the user may first be sent to the city page when
        // cityRedirectFlag is 1 and the switch is enabled; the registration request then finishes
        // this screen.
        if (requestCode == 5 && resultCode == 1) {
            initToast("登陆成功", 0);
            if (cityRedirectFlag == 1) {
                if (HQCHApplication.mainActivity.clientBaseVo.getOnStartCitySwitch() == 1) {
                    HQCHApplication.mainActivity.pageGroup.goCityPage(null, HQCHApplication.mainActivity.clientBaseVo.getCitySwitchPageId(), false);
                }
            }
            requestRegister(registerRequestType);
        }


        // Every result is also forwarded to the Weibo SSO handler, and only once the Weibo button
        // has created it.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.secretfree_btn_back:
                finish();
                break;
            case R.id.p_reg_sms_tv_agreement:
                Intent protocol = new Intent(mContext, BuyWebView.class);
                protocol.putExtra("title", "使用协议");
                String protocolUrl = YYGYContants.YYGY_USE_PROTOCOL + getResources().getString(R.string.app_name);
                protocol.putExtra("urlStr", protocolUrl);
                startActivity(protocol);
                break;
            case R.id.secretfree_btn_login:
                // The phone login first checks that the trimmed number is non-empty and valid;
                // only then does it start the captcha step that leads to the SMS code.
                if (StringUtil.isNull(phoneEditText.getText().toString().trim())) {
                    initToast("请输入手机号码");
                    return;
                }

                if (!PublicUtil.checkMobilePhoneNew(phoneEditText.getText().toString().trim())) {
                    initToast("手机号码格式错误");
                    return;
                }

                requestImageCode(codeRequestType);

                break;
            case R.id.secretfree_tv_secretlogin:
                finish();
                break;
            case R.id.secretfree_btn_wechat:
                // loginType is set before the install check, so it records the platform even when
                // the flow stops there.
                loginType = 1;
                if (!wxApi.isWXAppInstalled()) {
                    initToast("没有安装微信,请先安装微信!");
                    return;
                }
                // The auth code comes back asynchronously through the wxCodeReceiver broadcast
                // rather than through a callback here.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
                break;
            case R.id.secretfree_btn_weibo:
                loginType = 3;
                // Weibo SSO returns through onActivityResult, which forwards to ssoHandler, so the
                // handler is stored in a field.
                authInfo = new AuthInfo(FreeLoginAct.this, HQCHApplication.mainActivity.clientBaseVo.getSinaAppKey(), redirectUrl, null);
                ssoHandler = new SsoHandler(this, authInfo);
                ssoHandler.authorizeClientSso(new WeiboAuthListener() {

                    @Override
                    public void onWeiboException(WeiboException arg0) {
                        // The SDK's exception message is compared exactly to tell a missing Weibo
                        // client apart from other failures.
                        if ("not install weibo client!!!!!".equals(arg0.getMessage())) {
                            initToast("请检测是否安装微博客户端，或者安装后是否启动过该客户端！");
                        } else {
                            initToast("授权异常");
                        }
                    }

                    @Override
                    public void onComplete(Bundle arg0) {
                        accessToken = Oauth2AccessToken.parseAccessToken(arg0);
                        // For Weibo the access token string itself is used as the openId sent to
                        // the bind check.
                        openId = accessToken.getToken();
                        requestCheckOpenId(openIdRequestType, "3");
                        if (accessToken.isSessionValid()) {
                            AccessTokenKeeper.writeAccessToken(FreeLoginAct.this, accessToken);
                        } else {
                            String code = arg0.getString("code");
                        }
                    }

                    @Override
                    public void onCancel() {
                        initToast("授权取消");
                    }
                });
                break;
            case R.id.secretfree_btn_qq:
                loginType = 2;
                // QQ login reports through IUiListener; onComplete expects a JSONObject holding
                // "openid", and a missing key only prints the exception.
                Tencent mTencent = Tencent.createInstance(HQCHApplication.mainActivity.clientBaseVo.getQzoneAppID(), getApplicationContext());
                mTencent.login(this, "all", new IUiListener() {
                    @Override
                    public void onError(UiError arg0) {
                        initToast("授权异常");
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        initToast("授权成功!");
                        try {
                            JSONObject jsonObject = (JSONObject) arg0;
                            openId = jsonObject.getString("openid");
                            requestCheckOpenId(openIdRequestType, "2");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        initToast("授权取消");
                    }

                });
                break;
            default:
                break;
        }
    }

    /**
     * Persists the fields of loginVo through ClientPersionInfo, so loginVo must already be parsed;
     * it then starts the ID-card commit-state check.
     */
    private void saveLoginInfo() {

        ClientPersionInfo persionInfo = new ClientPersionInfo(mContext);

        persionInfo.updateUserId(loginVo.getId());
        persionInfo.updatePhone(loginVo.getPhone());
        persionInfo.updateUserSex(loginVo.getSex());
        persionInfo.updateUserSign(loginVo.getSignName());
        persionInfo.updateUserToken(loginVo.getToken());
        persionInfo.updateUserEmail(loginVo.getEmail());
        persionInfo.updateUserNikeName(loginVo.getNickName());
        persionInfo.updateUserHeadFace(loginVo.getHeadFace() + "?t=" + System.currentTimeMillis());//不带是时间戳即可能获取的是缓存中的头像
        persionInfo.updateUserViewPower(loginVo.getUserPowerLevel());
        //最后判断身份证认证情况
        PublicRequest publicRequest = new PublicRequest();
        publicRequest.checkIdCardCommitState();
    }

    /**
     * Runs on the thread that created it, which is the UI thread because initViews constructs it,
     * so branches may touch views and dialogs directly.
     */
    class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // Every request delivers its raw reply under the "soresult" key, and msg.what selects
            // the branch.
            String result = bundle.getString("soresult");

            switch (msg.what) {
                case codeRequestType: //获取图形验证码
                    loadDialog.hide();
                    // On success a fresh captcha dialog replaces any open one, so tapping login
                    // repeatedly never stacks dialogs.
                    if (checkResult(result, "验证码获取失败,请重试", null)) {
                        captchaVo = (BuyRegVo) JsonParserBuy.parseJson2Vo(result, BuyRegVo.class);

                        if (validateDialog != null) {
                            validateDialog.dismiss();
                        }
                        validateDialog = new DialogWithPicValidate.Builder(mContext)
                                .setPositiveButton(R.string.smsOk, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //获取短信验证码
                                        if (StringUtil.isNull(validateDialog.getText().toString().trim())) {
                                            initToast("请输入验证码");
                                            return;
                                        }

                                        // The captcha must be at least four characters before the
                                        // SMS request is sent, for example "ab1" is rejected with
                                        // a prompt to enter the full code.
                                        if ((validateDialog.getText().toString().trim()).length() < 4) {
                                            initToast("请输入完整验证码");
                                            return;
                                        }

                                        requestSmsCode(smsRequestType, validateDialog.getText().toString().trim());
                                        validateDialog.dismiss();
                                        loadDialog.show();
                                    }
                                })
                                .setNegativeButton(R.string.smsCancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                        // Tapping the image requests a new captcha, and its reply runs this branch
                        // again, which dismisses this dialog and builds a new one.
                        validateDialog.setImageUrlSetting(captchaVo.getCodePngUrl(), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                requestImageCode(codeRequestType);
                            }
                        });
                        validateDialog.show();
                        // Clearing FLAG_ALT_FOCUSABLE_IM and forcing the soft input visible opens
                        // the keyboard as soon as the captcha dialog appears.
                        validateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        validateDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                    break;
                case smsRequestType://获取短信验证码
                    loadDialog.hide();
                    if (YYGYContants.checkResult(result, "验证码发送失败", null)) {
                        initToast("验证码发送成功");

                        // Opens the SMS code screen with request code 1; onActivityResult treats
                        // result 1 from it as a completed login.
                        Intent intent = new Intent(FreeLoginAct.this, VertifySmsCode.class);

                        intent.putExtra("phone", phoneEditText.getText().toString());

                        intent.putExtra("type", "1");//免密登录

                        startActivityForResult(intent, 1);
                    }
                    break;
                case openIdRequestType: //第三方openid登录
                    loadDialog.hide();

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A value of "1" means the openId is bound and the same reply holds the
                        // login data; any other value sends the user to BindPhone with request
                        // code 5.
                        String isOpenIdExist = jsonObject.getString("isOpenIdExist"); //0：未绑定，跳转绑定页面。1：登录成功
                        if ("1".equals(isOpenIdExist)) { //登录成功
                            loginVo = (BuyLoginVo) JsonParserBuy.parseJson2Vo(result, BuyLoginVo.class);
                            initToast("登录成功", 0);
                            saveLoginInfo();
                            requestRegister(registerRequestType);
                        } else {
                            Intent intent = new Intent(FreeLoginAct.this, BindPhone.class);
                            // The platform travels to BindPhone as a string, for example loginType
                            // 2 (QQ) becomes "2".
                            intent.putExtra("bindingType", loginType + "");
                            intent.putExtra("openId", openId);
                            startActivityForResult(intent, bindRequestType);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case unionIdRequestType: //微信，获取unionID
                    // Reply to the WeChat code exchange; the unionid becomes the openId and, when
                    // present, is checked as platform type "1".
                    String unionId = JsonParserBuy.parseNodeResult(result, "unionid");
                    openId = unionId;
                    if (StringUtil.isNotNull(openId))
                        requestCheckOpenId(openIdRequestType, "1");
                    break;
                case registerRequestType: {//登录后注册接口(消息中心）
                    loadDialog.hide();
                    // A retFlag of 1 stores the XMPP JID and password; the screen then closes with
                    // result 1 whether or not registration succeeded.
                    XRegVo xRegVo = (XRegVo) JsonParserUtil.parseJson2Vo(result, XRegVo.class);
                    if (xRegVo != null && xRegVo.getRetFlag() == 1) {
                        //保存jid
                        getInfo().setUserJIDUserName(XmppStringUtil.getJidByName(xRegVo.getUserJIDUserName(), HQCHApplication.XMPP_SERVER_NAME));
                        getInfo().setUserJIDPass(xRegVo.getUserJIDPassword());
                    }

                    FreeLoginAct.this.setResult(1);
                    FreeLoginAct.this.finish();
                }
                break;
            }
        }
    }

    /**
     * Balances the registerReceiver call made in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(wxCodeReceiver);
    }
}
