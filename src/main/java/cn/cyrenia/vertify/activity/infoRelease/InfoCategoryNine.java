/*
 * Shows the plain page layout with its title bar set to the choose-publish-category title.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 信息发布分类(九宫格)：支付成功后“再发一条”进入
 */
public class InfoCategoryNine extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_plain_page);
		initPlainTitleBar(R.id.info_plain_topmenubg, R.id.info_plain_btn_back, R.id.info_plain_tv_title, "选择发布分类");
	}
}
