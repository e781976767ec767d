/*
 * Comment screen that shows the id extra as the article number under a fixed title.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 文章评论页（id：文章id），返回时由调用方刷新
 */
public class DynSubComment extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_plain_page);
		// Only the id extra is read; if it is absent the text shows "null".
		String articleId = getIntent().getStringExtra("id");
		initPlainTitleBar(R.id.search_plain_topmenu, R.id.search_plain_btn_back, R.id.search_plain_title, "评论");
		((TextView) findViewById(R.id.search_plain_msg)).setText("文章编号：" + articleId);
	}
}
