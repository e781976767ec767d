/*
 * Video detail screen that shows the payReadContentId extra under a fixed title on the search
 * plain page layout.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 付费阅读视频详情（payReadContentId：视频内容id）
 */
public class DynPaySourceVideoDetail extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_plain_page);
		// Read once in onCreate; a missing extra shows as "null" after the label.
		String payReadContentId = getIntent().getStringExtra("payReadContentId");
		initPlainTitleBar(R.id.search_plain_topmenu, R.id.search_plain_btn_back, R.id.search_plain_title, "视频详情");
		((TextView) findViewById(R.id.search_plain_msg)).setText("视频编号：" + payReadContentId);
	}
}
