package cn.cyrenia.vertify.activity.infoRelease;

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
 * 信息发布分类(九宫格)：支付成功后“再发一条”进入
 */
public class InfoCategoryNine extends AppBaseAct implements View.OnClickListener {
	private RelativeLayout topMenuLayout;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_plain_page);
		topMenuLayout = (RelativeLayout) findViewById(R.id.info_plain_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton = (Button) findViewById(R.id.info_plain_btn_back);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.info_plain_tv_title)).setText("选择发布分类");
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.info_plain_btn_back) {
			finish();
		}
	}
}
