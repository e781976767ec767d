package cn.cyrenia.vertify.activity.appSpread;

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
 * 推广等级说明
 */
public class SpreadGradeDetail extends AppBaseAct implements View.OnClickListener {

	private RelativeLayout topMenuLayout;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_plain_page);

		topMenuLayout = (RelativeLayout) findViewById(R.id.misc_plain_topmenu);
		backButton = (Button) findViewById(R.id.misc_plain_btn_back);
		((TextView) findViewById(R.id.misc_plain_title)).setText("推广等级");
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton.setOnClickListener(this);
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.misc_plain_btn_back) {
			finish();
		}
	}
}
