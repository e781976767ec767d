/*
 * Shows a plain page whose only content is the shared title bar with the category title; nothing
 * is loaded here.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 外卖分类列表（轮播、翻页图的“外卖分类”链接进入）
 */
public class TakeawayCategoryBase extends PlainPageAct {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_plain_layout);
		initPlainTitleBar(R.id.takeaway_plain_topmenubg, R.id.takeaway_plain_btn_back, R.id.takeaway_plain_tv_title, "外卖分类");
	}
}
