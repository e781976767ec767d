/*
 * Lets the user type a service address and returns it. onCreate styles the title bar and wires the
 * back and confirm buttons to onClick. On confirm, onClick trims the text and refuses an empty
 * value with a toast. Otherwise it finishes with result code RESULT_SELECT_ADDRESS (4), not
 * RESULT_OK, carrying "selectAddress" and "location", so callers must check for that code.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.activity.AppBaseAct;

/**
 * 选择服务地址：返回 resultCode 4，带 selectAddress（地址）和 location（经纬度，当前定位）
 */
public class SelectAddressActivity extends AppBaseAct implements View.OnClickListener {
	/** 选择地址的返回码 */
	public static final int RESULT_SELECT_ADDRESS = 4;

	private RelativeLayout topMenuLayout;
	private Button backButton;
	private EditText addressEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_select_address);
		topMenuLayout = (RelativeLayout) findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		backButton.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.t_topmenu_tv_title);
		titleText.setText("选择地址");
		addressEdit = (EditText) findViewById(R.id.select_address_et_address);
		findViewById(R.id.select_address_btn_sure).setOnClickListener(this);
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.t_topmenu_btn_left:
			finish();
			break;
		case R.id.select_address_btn_sure:
			// Trimming first means input made only of spaces counts as empty and is refused.
			String address = addressEdit.getText().toString().trim();
			if (StringUtil.isNull(address)) {
				initToast("请输入地址");
				return;
			}
			Intent data = new Intent();
			data.putExtra("selectAddress", address);
			// The location is the stored current position, not a position for the typed address;
			// when none is stored an empty string is sent, so this extra is never null.
			data.putExtra("location", YYGYContants.LOCATION == null ? "" : YYGYContants.LOCATION);
			setResult(RESULT_SELECT_ADDRESS, data);
			finish();
			break;
		default:
			break;
		}
	}
}
