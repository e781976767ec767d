/*
 * Shows a login form, checks that both fields are filled, then sends the name and password as JSON
 * to the web service's login operation through WebServicePool. A button click and an Enter press
 * in the password field both go through validateAndLogin to login. A loading dialog is shown
 * before the request and dismissed in both callbacks. On a success flag, the returned user id,
 * name and picture URL are saved through Info, and the app list screen opens while this one
 * finishes.
 */
package cn.cyrenia.ckj11128009.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.vertify.network.request.NetWorkRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity{
	Button loginButton;
	EditText usernameEdit,passwordEdit;
	/**
	 * Counts Enter key events from the password field and resets to 0 on every second one.
	 */
	private int keyPressCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_login_layout);
		initViews();
	}
	
	private void initViews()
	{
		loginButton = (Button) findViewById(R.id.testmain_btn);
		usernameEdit = (EditText) findViewById(R.id.testmain_et_username);
		passwordEdit = (EditText) findViewById(R.id.testmain_et_passowrd);
		ButtonColorFilter.setButtonFocusChanged(loginButton);
		loginButton.setOnClickListener(clickListener);
		passwordEdit.setOnKeyListener(keyListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			validateAndLogin();
		}
	};
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch(keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				// onKey receives both the key-down and the key-up event of one press, so login
				// starts on the second event: down gives 1, then up gives 2, which resets the
				// count and logs in.
				keyPressCount++;
				if(keyPressCount == 2) {
					keyPressCount = 0;
					validateAndLogin();
				}
				// Enter is consumed on both events, so the field gets no newline; other keys are
				// passed on.
				return true;
			default:return false;
			}
		}
	};
	
	private void login(String userName,String passWord){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("passWord", passWord);
		
		WebServicePool pool = new WebServicePool(
				new NetWorkRequest.OnSuccessListener() {
					@Override
					public void onResponse(String result) {
						loadDialog.dismiss();
						JsonParser jsonParser = new JsonParser();
						// The body must be a JSON object carrying retFlag, and on "1" it must also
						// carry userId, userName and userPicUrl.
						JsonObject loginObject = (JsonObject) jsonParser.parse(result);
						//1：成功 0：用户名或密码错误
						String retFlag = loginObject.get("retFlag").getAsString();
						if ("1".equals(retFlag)){
							initToast("登录成功", 0);
							passwordEdit.setText("");
							String userId = loginObject.get("userId").getAsString();
							// This is the server's name, which shadows the method parameter, so
							// the stored name can differ from what was typed.
							String userName = loginObject.get("userName").getAsString();
							String userPicUrl = loginObject.get("userPicUrl").getAsString();
							
							Info pInfo = new Info(context);
							
							pInfo.updateRealName(userName);
							pInfo.updateUserId(userId);
							pInfo.updateUserPic(userPicUrl);
							
							Intent intent = new Intent(context, ViewMyAppList.class);
							// CLEAR_TOP together with finish keeps the login screen off the back
							// stack, so Back from the list does not return here.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
							
						}else{
							initToast("用户名或密码错误", 0);
						}
					}
				}, new NetWorkRequest.OnErrorListener() {
					@Override
					public void onErrorResponse(String error) {
						loadDialog.dismiss();
						initToast("登录失败", 0);
					}
				}, "json",PublicUtil.map2Json(params), "http://ws.cms.example", YYGYContants.DYN_SUBURL, "login");
		
		//处理加载框
		if(loadDialog == null){
			loadDialog = createLoadingDialog("数据提交中...");
		}
		loadDialog.show();
		pool.doRequest(pool);
	}
	
	private void validateAndLogin()
	{
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// The username is checked first, so with both fields empty only the username prompt
		// appears.
		if(!TextUtils.isEmpty(username))
		{
			if(!TextUtils.isEmpty(password))
			{
				login(username,password);
			}else{
				PublicUtil.makeEventToast(getApplicationContext(), R.string.enter_password);
			}
		}else{
			PublicUtil.makeEventToast(getApplicationContext(), R.string.enter_username);
		}
	}
	
}
