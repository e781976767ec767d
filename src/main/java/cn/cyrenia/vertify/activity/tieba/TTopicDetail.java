/*
 * Topic detail screen: on creation it keeps the "topicid" intent extra, builds a plain titled page
 * and colours its top bar as a plain title bar.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.os.Bundle;

/**
 * 话题详情（extra topicid）
 */
public class TTopicDetail extends TBBaseAct {

	private String topicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topicId = getIntent().getStringExtra("topicid");
		initPlainPage("话题详情");
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
