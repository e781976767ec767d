/*
 * Opens the community home page titled 社区 and stores the tiebaId extra in the static
 * TBaseParam.TB_ID.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.os.Bundle;

/**
 * 贴吧首页（参数 tiebaId：进入的贴吧）
 */
public class TMain extends TBBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites any earlier value; a missing extra stores null.
		TBaseParam.TB_ID = getIntent().getStringExtra("tiebaId");
		initPlainPage("社区");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
