/*
 * Appeal page for an item that failed review. It reads infoReleaseId and title from the intent and
 * shows the title on the plain page under a title bar labelled for the appeal.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 审核失败信息的申诉：title、infoReleaseId由我的发布列表传入
 */
public class InfoReleaseComplain extends PlainPageAct {
	private String infoReleaseId;// 信息id
	private String title;// 信息标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_plain_page);
		infoReleaseId = getIntent().getStringExtra("infoReleaseId");
		title = getIntent().getStringExtra("title");
		// The title bar is set up first, then the content text shows the received title, or empty
		// if the extra is absent.
		initPlainTitleBar(R.id.info_plain_topmenubg, R.id.info_plain_btn_back, R.id.info_plain_tv_title, "申诉");
		((TextView) findViewById(R.id.info_plain_tv_content)).setText(title);
	}
}
