/*
 * Collects a phone number and requests an SMS code for it, passing a third-party binding type and
 * openId from the launching intent on to the SMS screen. A tap on the send button validates the
 * number and fetches an image captcha (request 1). The reply builds a captcha dialog whose confirm
 * button sends the SMS request (request 2). A successful SMS reply opens VertifySmsCode, and when
 * that screen returns result 1 this screen passes 1 back to its own caller and closes. The shared
 * layout is reused, with its login and third-party sections hidden and its texts replaced.
 */
package cn.cyrenia.vertify.activity.persion;

import android.content.DialogInterface;
import android.content.Intent;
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
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyRegVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.DialogWithPicValidate;
import cn.cyrenia.mcd.widget.MyEditText2;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.buy.BuyWebView;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机
 * 绑定第三方之前(为了获取验证码)
 */
public class BindPhone extends AppBaseAct implements View.OnClickListener{
	private RelativeLayout topMenuLayout;
	private Button backButton;						//返回按钮
	private Button loginButton;						//登录按钮

	private Button qqButton;						//QQ登录按钮
	private Button wechatButton;					//微信按钮
	private Button weiboButton;						//微博按钮

	private TextView secretLoginText;				//账号登录
	private TextView phoneIconText;					//手机icon

	private TextView titleText;						//标题
	private TextView msgText;

	private MyEditText2 phoneEdit;					//手机输入框
	private TextView agreementText;					//协议栏
	private TextView agreementText2;					//协议栏

	private BindPhoneHandler handler;
	/**
	 * Filled from the request 1 reply; its captcha image URL feeds the dialog, and it is replaced
	 * each time the captcha is refetched.
	 */
	private BuyRegVo regVo;                      	//后台返回的数据，主要验证码数据在里面
	private DialogWithPicValidate picValidateDialog; //带图片的验证码dialog


	private LinearLayout thirdLoginLayout;
	/**
	 * Server operation that issues a captcha image.
	 */
	private String codeRequestKey = "getCode";
	/**
	 * Server operation that sends the SMS code once the captcha is answered.
	 */
	private String smsRequestKey = "getLoginSmsCode";

	/**
	 * Serves as the captcha request type in the handler and, separately, as the activity request
	 * code for VertifySmsCode; onActivityResult checks it in the second sense.
	 */
	private final int bindRequestCode = 1;
	private final int smsRequestCode = 2;

	private String requestType = "1";

	private String bindingType;			//绑定类型
	private String openId;				//第三方平台的用户账号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secretfree_layout);

		// Both extras may be null if the launcher omits them; they are only forwarded to
		// VertifySmsCode, unchanged.
		openId = getIntent().getStringExtra("openId");
		bindingType = getIntent().getStringExtra("bindingType");
		initViews();

		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor(){
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new,
				R.drawable.black_back);
	}

	private void initViews(){
		topMenuLayout=(RelativeLayout) findViewById(R.id.secretfree_rl_topmenubg);
		backButton=(Button) findViewById(R.id.secretfree_btn_back);
		secretLoginText=(TextView) findViewById(R.id.secretfree_tv_secretlogin);
		loginButton=(Button) findViewById(R.id.secretfree_btn_login);

		qqButton=(Button) findViewById(R.id.secretfree_btn_qq);
		wechatButton=(Button) findViewById(R.id.secretfree_btn_wechat);
		weiboButton=(Button) findViewById(R.id.secretfree_btn_weibo);

		loadDialog = createLoadingDialog(R.string.loaddata);

		thirdLoginLayout=(LinearLayout) findViewById(R.id.secretfree_ll_thirdlogin);
		phoneIconText=(TextView) findViewById(R.id.secretfree_tv_phoneicon);
		titleText=(TextView) findViewById(R.id.secretfree_tv_title);
		agreementText = (TextView)findViewById(R.id.p_reg_sms_tv_agreement);
		agreementText2 = (TextView)findViewById(R.id.p_reg_sms_tv_agreement2);
		msgText = (TextView)findViewById(R.id.secretfree_tv_msg);

		phoneEdit=(MyEditText2) findViewById(R.id.secretfree_et_phone);
		phoneEdit.isPhoneOpen(true);
		phoneIconText.setVisibility(View.GONE);

		msgText.setText("注册即代表同意");

		agreementText2.setText(Html.fromHtml("<u>"+getResources().getString(R.string.app_name)+"使用协议</u>"));
		agreementText2.setOnClickListener(this);

		loadDialog = createLoadingDialog(R.string.loaddata);
		titleText.setText("绑定手机号");

		secretLoginText.setVisibility(View.GONE);
		// The third-party section is hidden here unconditionally, so the app-id checks below only
		// affect buttons inside a hidden layout.
		thirdLoginLayout.setVisibility(View.GONE);
		loginButton.setText("发送验证码");
		phoneEdit.setHint("请输入手机号");

		if(!HQCHApplication.haveThirdLogin){
			thirdLoginLayout.setVisibility(View.GONE);
		}

		if(StringUtil.isNull(HQCHApplication.mainActivity.clientBaseVo.getWeixinAppID())){
			wechatButton.setVisibility(View.GONE);
		}

		if(StringUtil.isNull(HQCHApplication.mainActivity.clientBaseVo.getQzoneAppID())){
			qqButton.setVisibility(View.GONE);
		}

		if(StringUtil.isNull(HQCHApplication.mainActivity.clientBaseVo.getSinaAppKey())){
			weiboButton.setVisibility(View.GONE);
		}

		ButtonColorFilter.setButtonFocusChanged(qqButton);
		ButtonColorFilter.setButtonFocusChanged(wechatButton);
		ButtonColorFilter.setButtonFocusChanged(weiboButton);
		ButtonColorFilter.setButtonFocusChanged(loginButton);

		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);

		//发送验证码button背景
		GradientDrawable sendCountDrawable=(GradientDrawable) loginButton.getBackground();
		// The background fetched just above must be a GradientDrawable, such as a shape drawable,
		// or the cast throws; its fill is recoloured to the top-bar colour.
		int sendCountBgColor = FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR);
		sendCountDrawable.setColor(sendCountBgColor);

		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		secretLoginText.setOnClickListener(this);
		agreementText.setOnClickListener(this);

		handler=new BindPhoneHandler();
	}

	/**
	 * 获得验证码
	 */
	private void requestCode(int type){
		// The loading dialog opened here is closed in the handler's request 1 branch whether or
		// not the reply passes its check.
		loadDialog.show();

		HashMap<String, Object> map=new HashMap<String, Object>();

		// The captcha request carries an empty JSON object; no phone number is needed to get an
		// image.
		WebServicePool webServicePool=new WebServicePool(type, handler, "json",
				map2Json(map), "http://ws.service.example", YYGYContants.BUY_SUBURL_MEMBER, codeRequestKey);

		webServicePool.doRequest(webServicePool);
	}

	/*
	 * 发送验证码 验证
	 */
	private void requestSmsCode(int type,String imageCode){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		// The phone is trimmed both for the payload and for verifyCode, so " 13800000000" and
		// "13800000000" produce the same request.
		map.put("phone", phoneEdit.getText().toString().trim());
		map.put("imageCode", imageCode);
		map.put("type", "2");
		// verifyCode is computed by ClientInitInfoHelpler.encryptByMD5 from the trimmed phone and
		// the client flag, letting the server tie the request to both.
		map.put("verifyCode", ClientInitInfoHelpler.encryptByMD5(phoneEdit.getText().toString()
				.trim(), HQCHApplication.CLIENT_FLAG));

		WebServicePool requestThread = new WebServicePool(type, handler, "json", map2Json(map), "http://ws.service.example", YYGYContants.BUY_SUBURL_SMS, smsRequestKey);
		requestThread.doRequest(requestThread);
	}

	class BindPhoneHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle=msg.getData();
			String result=bundle.getString("soresult");

			switch (msg.what) {
				case bindRequestCode:
					// Closes the dialog shown by requestCode before the result is checked, so a
					// failed reply does not leave it spinning.
					loadDialog.hide();

					if(checkResult(result,"验证码获取失败,请重试", null)){
						regVo = (BuyRegVo) JsonParserBuy.parseJson2Vo(result, BuyRegVo.class);

						// Any earlier captcha dialog is dismissed first, so a refetch triggered
						// from the image leaves only the newest dialog open.
						if(picValidateDialog!=null){
							picValidateDialog.dismiss();
						}
						picValidateDialog = new DialogWithPicValidate.Builder(mContext)
								.setPositiveButton(R.string.smsOk, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Rejects an empty answer and keeps the dialog open,
										// because returning early skips the dismiss below.
										if(StringUtil.isNull(picValidateDialog.getText().toString().trim())){
											initToast("请输入验证码");
											return;
										}
										// Fewer than four characters is treated as incomplete:
										// "12" shows a toast, while "abcd" is sent.
										if(picValidateDialog.getText().toString().trim().length() <4){
											initToast("请输入完整验证码");
											return;
										}
										// The SMS request is sent before the dialog is dismissed,
										// and the loading dialog shown next is hidden by the
										// request 2 branch.
										requestSmsCode(smsRequestCode, picValidateDialog.getText().toString().trim());
										picValidateDialog.dismiss();
										loadDialog.show();
									}
								}).setNegativeButton(R.string.smsCancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create();
						//验证码设置
						picValidateDialog.setImageUrlSetting(regVo.getCodePngUrl(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Tapping the image reruns request 1, whose reply dismisses this
								// dialog and builds a new one with a fresh image URL.
								requestCode(bindRequestCode);
							}
						});

						picValidateDialog.show();
						// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's text field take
						// input-method focus, and ALWAYS_VISIBLE raises the soft keyboard at once.
						picValidateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						picValidateDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

					}
					break;
				case smsRequestCode:
					loadDialog.hide();

					// On failure only the loading dialog closes; the user must tap send again,
					// which starts over from a new captcha.
					if(YYGYContants.checkResult(result,"验证码发送失败", null)){
						initToast("验证码发送成功");
						// The phone is taken untrimmed here, unlike in the request, and type "2"
						// matches the value sent in the SMS request.
						Intent intent = new Intent(BindPhone.this,VertifySmsCode.class);
						intent.putExtra("phone", phoneEdit.getText().toString());
						intent.putExtra("type", "2");
						intent.putExtra("bindingType", bindingType);
						intent.putExtra("openId", openId);
						// Only result 1 from this screen is acted on, in onActivityResult below.
						startActivityForResult(intent, bindRequestCode);
					}
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Propagates success: result 1 from VertifySmsCode becomes result 1 for whoever started
		// this screen; any other result leaves it open.
		if(requestCode==bindRequestCode&&resultCode==1){
			setResult(1);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.secretfree_btn_back:
				finish();
				break;
			case R.id.secretfree_tv_secretlogin: //账号登录按钮
				finish();
				break;
			// Both agreement texts open the same page, with the app name appended to the protocol
			// URL.
			case R.id.p_reg_sms_tv_agreement:
			case R.id.p_reg_sms_tv_agreement2:
				Intent intent = new Intent(mContext, BuyWebView.class);
				intent.putExtra("title", "使用协议");
				intent.putExtra("urlStr", YYGYContants.YYGY_USE_PROTOCOL+getResources().getString(R.string.app_name));
				startActivity(intent);
				break;
			case R.id.secretfree_btn_login:
				// An empty number and one rejected by PublicUtil.checkMobilePhoneNew each show a
				// toast and stop; only a number that passes both checks starts the captcha
				// request.
				if(StringUtil.isNull(phoneEdit.getText().toString().trim())){
					initToast("请输入手机号码");
					return;
				}else if(!PublicUtil.checkMobilePhoneNew(phoneEdit.getText().toString().trim())){
					initToast("手机号码格式错误");
					return;
				}
				else{
					//首先获取图片验证码
					requestCode(bindRequestCode);
				}
				break;
		}
	}

}
