package cn.cyrenia.vertify.activity.tieba;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.AppBaseAct;

/**
 * 贴子编辑：发表评论/回复，或举报（operateType 为 OPERATE_TYPE_REPORT）
 */
public class TEdit extends AppBaseAct implements View.OnClickListener {
	/** 操作类型：举报 */
	public static final int OPERATE_TYPE_REPORT = 3;
	/** 举报对象：信息 */
	public static final String REPORT_TYPE_MSG = "1";

	private RelativeLayout topMenuLayout;
	private Button backButton;
	private int operateType;// 操作类型
	private String msgId;// 举报的信息id
	private String msgTitle;// 举报的信息标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);
		operateType = getIntent().getIntExtra("operateType", 0);
		msgId = getIntent().getStringExtra("msgId");
		msgTitle = getIntent().getStringExtra("msgTitle");

		topMenuLayout = (RelativeLayout) findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		backButton.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.t_topmenu_tv_title);
		titleText.setText(operateType == OPERATE_TYPE_REPORT ? "举报" : "发表");
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.t_topmenu_btn_left) {
			finish();
		}
	}
}
