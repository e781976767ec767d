/*
 * Runs the second registration step: it collects a nickname, sex and an image verification code,
 * and submits them with the phone, email and password taken from the launching Intent. A captcha
 * image is requested when the screen opens and again whenever the image is tapped. Both requests
 * go through WebServicePool and reply to RegisterHandler, which tells them apart by the message's
 * what code. On success the returned user record is saved to ClientPersionInfo, registration and
 * login are reported, and the activity finishes with result 1.
 */
package cn.cyrenia.vertify.activity.persion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.UmentFunction;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyRegVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.buy.BuyBaseAct;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.PublicRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

public class RegNewStep2 extends BuyBaseAct implements View.OnClickListener {
	RelativeLayout topMenuLayout;
	private Button sureButton,backButton;
	private EditText nikeNameEdit,codeEdit;
	private RemoteImageView codeImage;
	private RadioGroup sexRadio;
	
	private String getCodeAction = "getCode";
	private String registerAction = "registerNew";
	private RegisterHandler handler;
	private final int registerRequest = 1;
	private final int codeRequest = 2;
	
	private String phone,email,password;
	private String sex = "1";//1:男  0:女
	private BuyRegVo regVo;
	
	/**
	 * Blocks repeated submits. doRegister sets it to true, and only the handler's registerRequest
	 * branch sets it back to false.
	 */
	private boolean submitting=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_reg_new_step2);
		loadDialog = createLoadingDialog(R.string.loaddata);
		
		phone = getIntent().getStringExtra("phone");
		email = getIntent().getStringExtra("email");
		password = getIntent().getStringExtra("password");
		// The handler must exist before initViews, because initViews immediately starts the
		// captcha request that replies to it.
		handler = new RegisterHandler();
		
		initViews();
	}

	private void initViews() {
		requestVerifyCode(codeRequest);
		
		topMenuLayout = (RelativeLayout) findViewById(R.id.buy_rel_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);
		
		sureButton = (Button) findViewById(R.id.buy_reg_step2_btn_sure);
		backButton = (Button) findViewById(R.id.buy_reg_step2_btn_back);
		
		nikeNameEdit = (EditText) findViewById(R.id.buy_reg_step2_et_nikename);

		codeEdit = (EditText) findViewById(R.id.buy_reg_step2_et_code);
		codeImage = (RemoteImageView) findViewById(R.id.buy_reg_step2_img_code);
	
		sexRadio = (RadioGroup) findViewById(R.id.buy_reg_step2_radio);
		
		codeImage.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		sexRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the female button maps to "1".
				if(checkedId == R.id.buy_reg_step2_famel){
					sex = "0";
				}else{
					sex = "1";
				}
			}
		});
		
		setTopMenuViewColor();
	}
	/**
	 * 对头部按钮的点击改变而一起改变的方法
	 */
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

    private void checkInput(){
    	// The checks run in order and only the first failing one shows a toast. For example, a
    	// trimmed 11-character nickname fails the length check even when the code field is empty.
    	if(StringUtil.isNull(nikeNameEdit.getText().toString().trim())){
        	initToast("请输入昵称",0);
        }else if(nikeNameEdit.getText().toString().trim().length()>10){
        	initToast("昵称长度不能超过10",0);
        }else if(StringUtil.isNull(codeEdit.getText().toString().trim())){
        	initToast("请输入验证码",0);
        }else{
        	// The dialog is dismissed in the handler's registerRequest branch when the reply
        	// arrives.
        	loadDialog.show();
        	doRegister(registerRequest);
        }
    }
    
    /**
     * 注册
     */
    private void doRegister(int what) { 
    	// This is set before sending, so further taps on the confirm button are ignored until a
    	// reply resets the flag.
    	submitting = true;
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		// The untrimmed text is sent, even though validation looked at the trimmed value.
		map.put("nickName",nikeNameEdit.getText().toString());
		map.put("sex",sex);
		map.put("email", email);
		map.put("password", password);
		map.put("phone",phone);
		map.put("code",codeEdit.getText().toString());
		// The what argument is carried back as msg.what, which is how RegisterHandler tells a
		// registration reply from a captcha reply.
		WebServicePool wsPool = new WebServicePool(what, handler,
				"json", map2Json(map),
				"http://ws.backend.example", YYGYContants.BUY_SUBURL_MEMBER,
				registerAction);
		wsPool.doRequest(wsPool);
	}
    
    /**
     * 请求验证码
     */
    private void requestVerifyCode(int what){
    	// The captcha request sends no parameters, only the getCode action.
    	HashMap<String, Object> map = new HashMap<String, Object>();
		WebServicePool wsPool = new WebServicePool(what, handler,
				"json", map2Json(map),
				"http://ws.backend.example", YYGYContants.BUY_SUBURL_MEMBER,
				getCodeAction);
		wsPool.doRequest(wsPool);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_reg_step2_btn_sure:
			if(!submitting){
				checkInput();
			}
			break;
		case R.id.buy_reg_step2_btn_back:
			finish();
			break;
		case R.id.buy_reg_step2_img_code:
			// Only taps show the loading dialog; the first request made from initViews does not.
			// The codeRequest branch dismisses it either way.
			loadDialog.show();
			requestVerifyCode(codeRequest);
			break;
		}
	}

	class RegisterHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// Both request types deliver the raw JSON reply under the "soresult" key.
			String result = bundle.getString("soresult");
			switch (msg.what) {
			
			case registerRequest:
				loadDialog.dismiss();
				// The reply is parsed before checkResult so that a failed reply can still be
				// inspected for its retFlag below.
				regVo = JsonParserBuy.parseJson2Vo(result, BuyRegVo.class);
				
				if(checkResult(result, getText(R.string.reg_fail).toString(), getText(R.string.reg_success).toString())){
					
					if(regVo != null){							
						ClientPersionInfo pi = new ClientPersionInfo(
								mContext);
						pi.updateUserId(regVo.getId());
						pi.updatePhone(regVo.getPhone());
						pi.updateUserNikeName(regVo.getNickName());
						pi.updateUserSex(regVo.getSex());
						pi.updateUserEmail(regVo.getEmail());
						pi.updateUserToken(regVo.getToken());
						pi.updateUserViewPower(regVo.getUserPowerLevel());
						pi.updateUserHeadFace(null);// 默认头像
						
						// This runs only after the user id and token have been stored.
						new PublicRequest().checkIdCardCommitState();
					}
					
					if(regVo != null){
						UmentFunction.reportRegisToUmeng(RegNewStep2.this, regVo.getId()); //注册上报
						UmentFunction.reportLoginToUmeng(RegNewStep2.this, regVo.getId());	//登录上报
					}
					// Result 1 tells the caller that registration succeeded; any other failure
					// leaves the screen open for another try.
					setResult(1);
					finish();
					submitting=false;
				}else{
					submitting=false;
					// A failed reply whose retFlag is "2" closes the screen with result -1.
					if (regVo != null && "2".equals(regVo.getRetFlag())) {
						setResult(-1);
						finish();
					}
				}
				break;
			case codeRequest:
				loadDialog.dismiss();
				if(checkResult(result, "验证码获取失败,请重试", null)){
					// This reuses the regVo field, replacing any earlier registration reply, just
					// to read the captcha image URL.
					regVo = JsonParserBuy.parseJson2Vo(result, BuyRegVo.class);
					if(regVo != null){
						codeImage.setImageUrl(regVo.getCodePngUrl());
					}
				}else{
					// A failed captcha fetch clears the image, and the user can tap it to try
					// again.
					codeImage.setImageUrl(null);
				}
				break;
			
			}
		}
	}

	
}
