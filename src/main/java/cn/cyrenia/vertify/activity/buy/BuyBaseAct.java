/*
 * Base class for shop screens on the buy_plain_page layout. initTitleBar sets the title, makes the
 * back button finish the page and then calls setTopMenuViewColor. Subclasses point that method at
 * setPlainTitleBarColor, which paints the bar in the personal-center colour and sets the text
 * colour and back icon. Both methods look views up by id, so they must run after setContentView.
 */
package cn.cyrenia.vertify.activity.buy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.AppBaseAct;

/**
 * 商城页面基类
 */
public abstract class BuyBaseAct extends AppBaseAct {

	/**
	 * 商城简单页面(布局 buy_plain_page)的标题栏：标题与返回按钮
	 */
	protected void initTitleBar(String title) {
		((TextView) findViewById(R.id.buy_plain_tv_title)).setText(title);
		findViewById(R.id.buy_plain_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Colouring runs last, after the title text and back listener are in place, through the
		// subclass override.
		setTopMenuViewColor();
	}

	/**
	 * 商城简单页面的标题栏颜色：个人中心主题色、文字颜色与返回按钮
	 */
	protected void setPlainTitleBarColor() {
		ViewGroup topMenu = (ViewGroup) findViewById(R.id.buy_plain_topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);
		FunctionPublic.setTextColorFromRootView(topMenu);
		FunctionPublic.setButtonBg(mContext, (Button) findViewById(R.id.buy_plain_btn_back), R.drawable.t_back_new, R.drawable.black_back);
	}
}
