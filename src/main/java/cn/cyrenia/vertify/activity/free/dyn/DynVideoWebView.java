/*
 * Video screen that shows the videourl extra as plain text under a fixed title.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 网页中的视频播放页（videourl：视频地址）
 */
public class DynVideoWebView extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_plain_page);
		// The address is only set as text in the message view, not loaded.
		String videoUrl = getIntent().getStringExtra("videourl");
		initPlainTitleBar(R.id.search_plain_topmenu, R.id.search_plain_btn_back, R.id.search_plain_title, "视频");
		((TextView) findViewById(R.id.search_plain_msg)).setText(videoUrl);
	}
}
