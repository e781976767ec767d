/*
 * Screen for binding a withdrawal account: it reads phone and withdrawAccountId from the launching
 * intent, collects a name, an account and an SMS code, and posts them to a web service. The verify
 * button requests an SMS code, sending a verifyCode computed from the phone number. Both replies
 * come back through SpreadBindingAccountHandler, keyed by request code 1 (bind) or 2 (SMS). A
 * successful SMS reply stores the send time and wait period in shared YYGYContants fields and
 * starts a countdown thread. That thread posts message 3 every second to refresh the button. A
 * successful bind returns result code 1 and closes the screen.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.RetVo;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定提现账号
 */
public class SpreadBindingAccount extends AppBaseAct implements View.OnClickListener{
	//标题栏
	private RelativeLayout topMenuBg;
	private Button backButton,sureButton;
	private TextView titleText;
	private Button validateButton;
	//数据相关
	private SpreadBindingAccountHandler handler;
	private EditText nameEdit,accountEdit,smsCodeEdit;

	private LoadDataProgress progress;
	private String phone;//手机号
	private String withdrawAccountId;//账号
	/**
	 * Decremented by the countdown thread after each posted tick, and read by the handler when it
	 * redraws the button label.
	 */
	private int countdownSeconds;//验证码倒计时计数
	
	//服务器数据请求
	private final int bindRequestCode = 1;
	private final String bindMethodName = "bindingAccount";
	private  String smsMethodName = "sendSMS";
	private final int smsRequestCode = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spread_bingding_account_layout);

		// sendSmsCode calls phone.length(), so the launching intent is expected to supply this
		// extra.
		phone = getIntent().getStringExtra("phone");
		withdrawAccountId = getIntent().getStringExtra("withdrawAccountId");
		
		initViews();
		
		setTopMenuViewColor();
		
	}
	
	@Override
	public void setTopMenuViewColor(){
		//顶部设置
		FunctionPublic.setTextColorFromRootView(topMenuBg);
		FunctionPublic.setButtonBg(mContext,backButton,R.drawable.t_back_new,  R.drawable.black_back);
	}
	
	private void initViews(){
		topMenuBg = (RelativeLayout)findViewById(R.id.spread_binding_topmenubg);
		
		backButton = (Button)findViewById(R.id.spread_binding_btn_back);
		titleText = (TextView)findViewById(R.id.spread_binding_tv_title);
		nameEdit = (EditText)findViewById(R.id.spread_binding_et_name);
		accountEdit = (EditText)findViewById(R.id.spread_binding_et_account);
		smsCodeEdit =  (EditText)findViewById(R.id.spread_binding_et_validate);
		validateButton = (Button)findViewById(R.id.spread_binding_btn_validate);
		sureButton = (Button)findViewById(R.id.spread_binding_btn_sure);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);

		progress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		progress.hidden();
		// The handler is created in onCreate, so it attaches to the main thread's Looper; network
		// replies and countdown ticks are therefore applied to the views on the UI thread.
		handler = new SpreadBindingAccountHandler();		
		
		
		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		validateButton.setOnClickListener(this);
		
		ButtonColorFilter.setButtonFocusChanged(sureButton);
		ButtonColorFilter.setButtonFocusChanged(validateButton);
	};
	
	private void submitBinding(int requestCode){
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		maps.put("memberId", getInfo().getUserId());
		// With no existing account id, an empty string is sent rather than null.
		maps.put("withdrawAccountId", StringUtil.isNotNull(withdrawAccountId)?withdrawAccountId:"");
		maps.put("withdrawAccount", accountEdit.getText().toString().trim());
		maps.put("realName", nameEdit.getText().toString().trim());
		maps.put("smsCode", smsCodeEdit.getText().toString().trim());
		maps.put("withdrawType", "1");
		
		WebServicePool pool = new WebServicePool(requestCode, handler, "json", map2Json(maps), "http://ws.appservice.example", YYGYContants.APP_SPREAD_BASE, bindMethodName);
		pool.doRequest(pool);
	}
	
	/**
	 * 发送验证码
	 */
	private void sendSmsCode(){
		//手机号补足11位后加密
		String appId = phone;
		//不足则补
		if(phone.length()<11){
			// The bound re-reads phone.length(), but only appId grows, so exactly 11 - length
			// zeros are appended; an 8-character phone gets 3.
			for(int i=0;i<11-phone.length();i++){
				appId+="0";
			}
		}
		String verifyCode = ClientInitInfoHelpler.encryptByMD5(appId, HQCHApplication.CLIENT_FLAG);
		
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		maps.put("phone", phone);
		maps.put("verifyCode", verifyCode);
		
		WebServicePool pool = new WebServicePool(smsRequestCode, handler, "json", map2Json(maps), "http://ws.appservice.example", YYGYContants.BUY_SUBURL_SMS, smsMethodName);
		pool.doRequest(pool);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.spread_binding_btn_back://返回
				finish();
				break;
			case R.id.spread_binding_btn_sure:
				submitBinding(bindRequestCode);
				break;
			case R.id.spread_binding_btn_validate:
				sendSmsCode();
				break;
		}
		
	}
	
	/**
	 * 启动倒计时
	 */
	private void startCountdown(){
		// Whole seconds since the last successful SMS send; the value is negative if the stored
		// time is in the future.
		int coutTime = (int) ((System.currentTimeMillis() - YYGYContants.SMS_LAST_SENDTIME) / 1000); // 与上一次发送时间的时间间隔
		if (coutTime >= 0 && coutTime < YYGYContants.SMS_COUTTIME) {
			// With no time elapsed the full period is used; otherwise the remainder is used, e.g.
			// a 120-second period with 30 elapsed gives 90. Outside the range 0 to period, no
			// countdown starts.
			countdownSeconds = coutTime == 0 ? YYGYContants.SMS_COUTTIME : YYGYContants.SMS_COUTTIME - coutTime;
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (countdownSeconds > 0) {
						try {
							Thread.sleep(1000);
							handler.sendEmptyMessage(3);
							countdownSeconds--;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}
	
	class SpreadBindingAccountHandler extends Handler{
		private SpreadBindingAccountHandler(){}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// The raw service reply is read from the "soresult" bundle key for both request types.
			String result = bundle.getString("soresult");
			switch(msg.what){
			case bindRequestCode://绑定
				if(checkResult(result, "地址绑定失败", "地址绑定成功")){
					Intent intent = new Intent();
					// Result code 1 tells the calling screen that the binding succeeded.
					setResult(1,intent);
					finish();
				}
				break;
			case smsRequestCode://短信
				RetVo retVo = getRetResult(result, "获取短信验证码失败");
				if(retVo!=null){
					if(retVo.getRetFlag()==1){
						//成功
						YYGYContants.SMS_LAST_SENDTIME = System.currentTimeMillis();
						// waitTime is scaled by 60 to give seconds, e.g. 2 gives 120.
						YYGYContants.SMS_COUTTIME = retVo.getWaitTime()*60;
						startCountdown();
						initToast(retVo.getRetMsg(),1);
					}else {
						initToast(retVo.getRetMsg(),0);
					}
				}
				break;
			case 3://验证码按钮显示
				// The label shows whatever value the field holds when the message is processed;
				// once that value reaches zero or less, the text is replaced and the button is
				// re-enabled.
				validateButton.setText("("+countdownSeconds+"秒)");
				if(countdownSeconds<=0){
					validateButton.setText("获取验证码");
					validateButton.setClickable(true);
				}else {
					validateButton.setClickable(false);
				}
				break;
			}
		}
	}
	
}
