/*
 * Base activity for simple pages whose title bar shows a title over the personal-center theme
 * colour and a back button that finishes the activity. Subclasses must call one initPlainTitleBar
 * overload after setContentView. That overload looks the views up and stores them in the two
 * fields that setTopMenuViewColor and onClick read later.
 */
package cn.cyrenia.vertify.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;

/**
 * 简单页面的基类：标题栏（个人中心主题色、标题、返回按钮）
 */
public abstract class PlainPageAct extends AppBaseAct implements View.OnClickListener {

	private RelativeLayout topMenuLayout;
	private Button backButton;

	/**
	 * 公共标题栏（topmenu、t_topmenu_btn_left、t_topmenu_tv_title，如布局 chat_plain_page、account_plain_page）
	 */
	protected void initPlainTitleBar(String title) {
		// Uses the default title bar ids, so it works only on layouts that contain all three of
		// them.
		initPlainTitleBar(R.id.topmenu, R.id.t_topmenu_btn_left, R.id.t_topmenu_tv_title, title);
	}

	/**
	 * 标题栏：标题、主题色背景，返回按钮关闭页面
	 */
	protected void initPlainTitleBar(int topMenuId, int backButtonId, int titleId, String title) {
		topMenuLayout = (RelativeLayout) findViewById(topMenuId);
		backButton = (Button) findViewById(backButtonId);
		((TextView) findViewById(titleId)).setText(title);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton.setOnClickListener(this);
		// Runs after both fields are assigned, because it reads topMenuLayout and backButton to
		// set the text colour and the back icon.
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		// Subclasses that register other views with this listener pass unmatched clicks here, and
		// only the back button finishes the page.
		if (v.getId() == backButton.getId()) {
			finish();
		}
	}
}
