/*
 * Base for community pages that share a plain layout with a title bar. initPlainPage sets the
 * content view, writes the title, makes the left button finish the activity and then applies the
 * title bar colors through setPlainTitleBarColor. The subclasses shown here also call
 * setPlainTitleBarColor from their setTopMenuViewColor.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.AppBaseAct;

/**
 * 社区（贴吧）页面的基类
 */
public abstract class TBBaseAct extends AppBaseAct {

	/**
	 * 社区简单页面（布局 account_plain_page）：标题与返回按钮
	 */
	protected void initPlainPage(String title) {
		initPlainPage(R.layout.account_plain_page, title);
	}

	/**
	 * 同上，布局 layoutId 带同样的标题栏（如 chat_plain_page）
	 */
	protected void initPlainPage(int layoutId, String title) {
		// This must run first, since the lookups below search this layout. Any layout passed in
		// needs t_topmenu_tv_title, t_topmenu_btn_left and topmenu.
		setContentView(layoutId);
		((TextView) findViewById(R.id.t_topmenu_tv_title)).setText(title);
		findViewById(R.id.t_topmenu_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setPlainTitleBarColor();
	}

	/**
	 * 简单页面标题栏的颜色：个人中心主题色、文字颜色与返回按钮
	 */
	protected void setPlainTitleBarColor() {
		RelativeLayout topMenu = (RelativeLayout) findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);
		FunctionPublic.setTextColorFromRootView(topMenu);
		// setButtonBg chooses the back button image from the two given drawables.
		FunctionPublic.setButtonBg(mContext, (Button) findViewById(R.id.t_topmenu_btn_left), R.drawable.t_back_new, R.drawable.black_back);
	}
}
