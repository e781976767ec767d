/*
 * Shows a title, instructions and a password taken from the launching Intent's "title", "password"
 * and "instructions" extras. The back button closes the screen. The other button copies the
 * displayed password to the clipboard and confirms with a toast. It then tries to open Alipay
 * through its URI scheme and shows a fallback toast if that launch fails.
 */
package cn.cyrenia.vertify.activity.free.function;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.AppBaseAct;

/***
 * 支付宝红包口令页面
 *
 */
public class FunctionAliGiftActivity extends AppBaseAct implements View.OnClickListener {

	private Button backButton, clickButton;
	private TextView titleView,instructionsView,passwordView;
	private String title,password,instructions;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read before initViews because initViews puts them straight into the
		// TextViews. A missing extra leaves a null value, so that view shows no text.
		setContentView(R.layout.function_aligigt_layout);
		title = getIntent().getStringExtra("title");
		password = getIntent().getStringExtra("password");
		instructions = getIntent().getStringExtra("instructions");
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.fun_aligift_btn_back);
		clickButton = (Button) findViewById(R.id.fun_aligift_btn_click);

		titleView = (TextView) findViewById(R.id.fun_aligift_tv_title);
		instructionsView = (TextView) findViewById(R.id.fun_aligift_tv_instructions);
		passwordView = (TextView) findViewById(R.id.fun_aligift_tv_password);

		instructionsView.setText(instructions);
		passwordView.setText(password);
		titleView.setText(title);

		backButton.setOnClickListener(this);
		clickButton.setOnClickListener(this);

		// Runs last because it styles titleView and backButton, which must already be looked up.
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		//topMenu
		FunctionPublic.setTextColor(titleView);
		FunctionPublic.setButtonBg(mContext,backButton,R.drawable.t_back_new,R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.fun_aligift_btn_back:
				this.finish();
				break;
			case R.id.fun_aligift_btn_click://点击
				ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the text currently shown in passwordView, trimmed of surrounding
				// whitespace, rather than the raw extra.
				cmb.setText(passwordView.getText().toString().trim());
				initToast("复制成功");
				//跳转支付宝
				boolean openAlipayResult = openAlipayPayPage(this);
				if (!openAlipayResult) {
					initToast("未能打开支付宝，请手动打开");
				}
				break;
		}

	}

	/**
	 * Returns true as soon as startActivity returns without throwing. Any exception, such as
	 * ActivityNotFoundException when nothing handles the alipayqr scheme, is caught and reported
	 * as false, so the caller only has to check the result.
	 */
	public static boolean openAlipayPayPage(Context context) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("alipayqr://platformapi/startapp?clientVersion=3.7.0.0718")));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
