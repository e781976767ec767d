/*
 * A screen that checks an SMS code for the phone number passed in through the intent. It starts a
 * 60-second countdown on a background thread that posts one tick per second to SmsHandler.
 * Submitting a code sends it, with the type and binding fields, to the SMS operation method. When
 * the countdown ends, tapping the countdown text fetches an image code and shows it in a dialog.
 * Entering that code requests a new SMS and restarts the countdown. Every network reply comes back
 * through SmsHandler and is routed by the message's what code.
 */
package cn.cyrenia.vertify.activity.persion;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyLoginVo;
import cn.cyrenia.mcd.vo.buy.BuyRegVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.DialogWithPicValidate;
import cn.cyrenia.mcd.widget.VerificationCodeView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.PublicRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机登录验证短信验证码
 */
public class VertifySmsCode extends AppBaseAct implements View.OnClickListener {
	private Button backButton;
	private TextView phoneText;
	private TextView countdownText;
	private TextView countdownMsgText;

	private Button submitButton;

	private VerificationCodeView codeView;
	private DialogWithPicValidate picValidateDialog;//图片验证码弹出

	private RelativeLayout topMenuLayout;
	/**
	 * Shared by two threads: the countdown thread decrements it, and SmsHandler reads it on the UI
	 * thread to draw each tick.
	 */
	private int countdown;

	/**
	 * Stays null until the code view reports a change. After that it always holds the view's
	 * current text, which may be shorter than six digits.
	 */
	private String smsCode;
	private String phone;
	private String type;
	private String bindingType;//绑定类型
	private String openId;
	private BuyLoginVo loginVo;
	private BuyRegVo regVo;
	private String smsOperationMethod = "operationWithSmsCode";//短信操作接口
	private String getCodeMethod = "getCode";//获取图片验证码
	private String getLoginSmsCodeMethod = "getLoginSmsCode";//发送短信验证码


	/**
	 * Each request passes its what code and this handler to WebServicePool, so each reply reaches
	 * the matching case in handleMessage.
	 */
	private SmsHandler handler;
	private final int submitWhat = 1;
	private final int countdownWhat = 2;
	private final int fetchCodeWhat = 3;
	private final int sendCodeWhat = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vertifysmscode_layout);
		phone = getIntent().getStringExtra("phone");
		// The type value picks the branch in the submitWhat case: "1" is code login, "2" is
		// third-party binding and "3" is a phone number change.
		type = getIntent().getStringExtra("type");
		bindingType = getIntent().getStringExtra("bindingType");
		openId = getIntent().getStringExtra("openId");
		initViews();
	}

	private void initViews() {
		codeView = (VerificationCodeView) findViewById(R.id.verfity_verificationCodeView);
		backButton = (Button) findViewById(R.id.verfity_btn_back);
		topMenuLayout = (RelativeLayout) findViewById(R.id.verfity_rl_topmenubg);
		submitButton = (Button) findViewById(R.id.verfity_btn_submit);
		phoneText = (TextView) findViewById(R.id.verfity_tv_phone);
		countdownText = (TextView) findViewById(R.id.verfity_tv_second);
		countdownMsgText = (TextView) findViewById(R.id.verfity_tv_second_msg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		((GradientDrawable) submitButton.getBackground()).setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		// Tints the focused input border with the top-bar colour, with a stroke one dp wide
		// converted to pixels.
		GradientDrawable gd2 = (GradientDrawable) this.getResources().getDrawable(R.drawable.shape_icv_et_bg_focus);
		gd2.setStroke(PublicUtil.dip2px(1), FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		codeView.setEtBackgroundDrawableFocus(VertifySmsCode.this, gd2);
		loadDialog = createLoadingDialog(R.string.loaddata);
		// Both callbacks copy the whole current input. After a delete, smsCode is shorter, and the
		// length check in onClick rejects it.
		codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
			@Override
			public void inputComplete() {
				Log.i("icv_input", codeView.getInputContent());
				smsCode = codeView.getInputContent();

			}

			@Override
			public void deleteContent() {
				Log.i("icv_delete", codeView.getInputContent());
				smsCode = codeView.getInputContent();
			}
		});
		phoneText.setText("验证码已发送至" + phone);
		// Must be created before startCountdown, because the countdown thread posts to it.
		handler = new SmsHandler();
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		codeView.performClick();
		startCountdown();
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new,
				R.drawable.black_back);
	}

	/**
	 * 获取验证码
	 */
	private void requestCode(int what) {
		loadDialog.show();
		// The map stays empty, so the image-code method is called with no parameters.
		HashMap<String, Object> map = new HashMap<String, Object>();
		WebServicePool wsp = new WebServicePool(what, handler, "json", map2Json(map), "http://webservice.example",
				YYGYContants.BUY_SUBURL_MEMBER, getCodeMethod);
		wsp.doRequest(wsp);
	}

	//发送验证码
	private void sendSmsCode(int what, String imageCode) {
		// Unlike the other requests, this one shows no loading dialog. The caller, the image
		// dialog's OK button, shows it after calling here.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("phone", phone);
		map.put("imageCode", imageCode);//图片验证码
		map.put("type", "" + type);//验证码类型
		map.put("verifyCode", ClientInitInfoHelpler.encryptByMD5(phone, HQCHApplication.CLIENT_FLAG));// 校验码(手机号与应用标识进行MD5运算)

		WebServicePool wsp = new WebServicePool(what, handler, "json", map2Json(map), "http://webservice.example",
				YYGYContants.BUY_SUBURL_SMS, getLoginSmsCodeMethod);
		wsp.doRequest(wsp);
	}


	/**
	 * 验证短信验证码
	 */
	private void submitSmsCode(int what) {
		loadDialog.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("phone", phone);
		map.put("smsCode", smsCode);
		map.put("type", "" + type);
		// With "" + value, a missing extra is sent as the text "null" rather than left out.
		map.put("bindingType", "" + bindingType);
		map.put("openId", "" + openId);

		WebServicePool wsp = new WebServicePool(what, handler, "json", map2Json(map), "http://webservice.example",
				YYGYContants.BUY_SUBURL_SMS, smsOperationMethod);
		wsp.doRequest(wsp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.verfity_btn_back:
				finish();
				break;
			case R.id.verfity_btn_submit:
				// null means nothing has been typed yet. A shorter value such as "123" gets the
				// six-digit toast, and six characters go on to submit.
				if (smsCode != null) {
					if (smsCode.length() < 6) {
						initToast("请输入6位验证码！");
						return;
					}
					submitSmsCode(submitWhat);
				} else {
					initToast("请输入验证码后提交！");
				}
				break;
		}
	}

	/**
	 * 保存用户登录信息
	 */
	private void saveUserInfo() {
		ClientPersionInfo info = new ClientPersionInfo(mContext);
		info.updateUserId(loginVo.getId());
		info.updatePhone(loginVo.getPhone());
		info.updateUserSex(loginVo.getSex());
		info.updateUserSign(loginVo.getSignName());
		info.updateUserToken(loginVo.getToken());
		info.updateUserEmail(loginVo.getEmail());
		info.updateUserNikeName(loginVo.getNickName());
		// The current time in milliseconds is appended as a t query value, so the stored head
		// image URL differs on every save.
		info.updateUserHeadFace(loginVo.getHeadFace() + "?t=" + System.currentTimeMillis());
		info.updateUserViewPower(loginVo.getUserPowerLevel());

		// Called after the user fields above have been stored.
		PublicRequest pr = new PublicRequest();
		pr.checkIdCardCommitState();
	}

	/**
	 * 验证码倒计时60秒
	 */
	private void startCountdown() {
		// The value is reset to 60 before the thread starts. Each pass sleeps one second, posts a
		// tick, then decrements, so the loop ends after 60 ticks with the value at 0. An interrupt
		// skips the decrement, so that pass is repeated.
		countdown = 60;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (countdown > 0) {
					try {
						Thread.sleep(1000);
						handler.sendEmptyMessage(countdownWhat);
						countdown--;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	class SmsHandler extends Handler {
		private SmsHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies carry their text under "soresult". Countdown ticks carry no data, so result
			// is null for them and goes unused.
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
				case submitWhat:
					loadDialog.dismiss();
					// The reply is only parsed when checkResult accepts it.
					if (checkResult(result, "操作失败,请重试")) {
						loginVo = (BuyLoginVo) JsonParserBuy.parseJson2Vo(result, BuyLoginVo.class);
						// Types "1" and "2" need a parsed login object before they save the user
						// and return result 1. Type "3" finishes without looking at the parsed
						// object.
						if ("1".equals(type)) {     //验证码登录
							if (loginVo != null) {
								initToast("登录成功", 0);
								saveUserInfo();
								setResult(1);
								finish();
							} else {
								initToast("登录失败", 0);
							}
						} else if ("2".equals(type)) {   //第三方登录绑定
							if (loginVo != null) {
								initToast("登录成功", 0);
								saveUserInfo();
								setResult(1);
								finish();
							} else {
								initToast("绑定失败", 0);
							}
						} else if ("3".equals(type)) {  //修改手机号码
							initToast("修改手机号码成功", 0);
							setResult(1);
							finish();
						}
					}

					break;
				// Shows the remaining seconds as the handler reads them. The resend link only
				// appears once the value read here is 0 or less.
				case countdownWhat:
					countdownText.setText(countdown + "");
					if (countdown <= 0) {
						countdownText.setText("重新发送验证码");
						countdownText.setClickable(true);
						countdownMsgText.setVisibility(View.GONE);
						// Setting a listener makes the view clickable again. Later ticks switch it
						// back to unclickable until the countdown next reaches zero.
						countdownText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								requestCode(fetchCodeWhat);
							}
						});
					} else {
						countdownText.setClickable(false);
						countdownMsgText.setVisibility(View.VISIBLE);
					}
					break;
				case fetchCodeWhat://获取验证码

					// hide keeps the loading dialog object, so later show calls can reuse it.
					loadDialog.hide();
					//处理验证码
					if (checkResult(result, "验证码获取失败,请重试", null)) {
						regVo = (BuyRegVo) JsonParserBuy.parseJson2Vo(result, BuyRegVo.class);
						// Closes any earlier image-code dialog before a new one replaces it, for
						// example after a refresh.
						if (picValidateDialog != null) {
							picValidateDialog.dismiss();
						}
						picValidateDialog = new DialogWithPicValidate.Builder(mContext).setPositiveButton(R.string.smsOk,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

										// The trimmed input must be non-empty and at least four
										// characters long. For example, "ab1" gets the
										// "incomplete" toast, while "ab12" is sent.
										if (StringUtil.isNull(picValidateDialog.getText().toString().trim())) {
											initToast("请输入验证码");
										} else if (picValidateDialog.getText().toString().trim().length() < 4) {
											initToast("请输入完整验证码");
										} else {

											sendSmsCode(sendCodeWhat, picValidateDialog.getText().toString().trim());
											picValidateDialog.dismiss();
											// The loading dialog stays up until the sendCodeWhat
											// reply hides it.
											loadDialog.show();
										}
									}
								}).setNegativeButton(R.string.smsCancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create();
						// Tapping the image closes this dialog and fetches a new code. The reply
						// comes back through this same case and builds a fresh dialog.
						picValidateDialog.setImageUrlSetting(regVo.getCodePngUrl(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//点击刷新验证码
								picValidateDialog.dismiss();
								requestCode(fetchCodeWhat);
							}
						});
						picValidateDialog.show();
						// Clears the flag that blocks the input method and forces the keyboard to
						// show, so the image code can be typed straight away.
						picValidateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						picValidateDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}

					break;

				case sendCodeWhat://发送验证码
					loadDialog.hide();
					//处理验证码
					if (YYGYContants.checkResult(result, "验证码发送失败", null)) {
						initToast("验证码发送成功");
						// On success the countdown restarts from 60 on a new thread. The first
						// tick makes the resend link unclickable again.
						startCountdown();
					}
					break;
			}
		}

	}


}
