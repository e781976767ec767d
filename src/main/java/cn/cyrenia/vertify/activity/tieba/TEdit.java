/*
 * Sets up the post edit page in the chat_plain_page layout and reads operateType, msgId and
 * msgTitle from the intent. The title is 举报 only when operateType equals OPERATE_TYPE_REPORT, and
 * 发表 otherwise.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 贴子编辑：发表评论/回复，或举报（operateType 为 OPERATE_TYPE_REPORT）
 */
public class TEdit extends PlainPageAct {
	/** 操作类型：举报 */
	public static final int OPERATE_TYPE_REPORT = 3;
	/** 举报对象：信息 */
	public static final String REPORT_TYPE_MSG = "1";

	private int operateType;// 操作类型
	private String msgId;// 举报的信息id
	private String msgTitle;// 举报的信息标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);
		// A missing operateType defaults to 0, which takes the 发表 branch rather than reporting.
		operateType = getIntent().getIntExtra("operateType", 0);
		msgId = getIntent().getStringExtra("msgId");
		msgTitle = getIntent().getStringExtra("msgTitle");

		initPlainTitleBar(operateType == OPERATE_TYPE_REPORT ? "举报" : "发表");
	}
}
