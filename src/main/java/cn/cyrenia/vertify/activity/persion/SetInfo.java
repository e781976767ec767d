/*
 * Settings screen that colours the top bar, sets the title, and sends taps on back, account safety
 * and blacklist to a single onClick. That onClick either finishes the screen or starts the
 * matching activity.
 */
package cn.cyrenia.vertify.activity.persion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.xmpp.xf.XfBlackList;

/**
 * 设置（个人中心进入）
 */
public class SetInfo extends AppBaseAct implements View.OnClickListener {
	private RelativeLayout topMenuLayout;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_info_layout);

		topMenuLayout = (RelativeLayout) findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		backButton.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.t_topmenu_tv_title);
		titleText.setText("设置");
		findViewById(R.id.setinfo_tv_safe).setOnClickListener(this);
		findViewById(R.id.setinfo_tv_blacklist).setOnClickListener(this);
		// Runs after topMenuLayout and backButton are assigned, because setTopMenuViewColor reads
		// both fields.
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		// Any view id other than the three registered in onCreate does nothing.
		if (v.getId() == R.id.t_topmenu_btn_left) {
			finish();
		} else if (v.getId() == R.id.setinfo_tv_safe) {// 账号与安全
			startActivity(new Intent(this, AccountSafeSetting.class));
		} else if (v.getId() == R.id.setinfo_tv_blacklist) {// 黑名单
			startActivity(new Intent(this, XfBlackList.class));
		}
	}
}
