package cn.cyrenia.vertify.activity.free.dyn;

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
 * 网页中的视频播放页（videourl：视频地址）
 */
public class DynVideoWebView extends AppBaseAct implements View.OnClickListener {

	private RelativeLayout topMenuLayout;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_plain_page);
		String videoUrl = getIntent().getStringExtra("videourl");
		topMenuLayout = (RelativeLayout) findViewById(R.id.search_plain_topmenu);
		backButton = (Button) findViewById(R.id.search_plain_btn_back);
		((TextView) findViewById(R.id.search_plain_title)).setText("视频");
		((TextView) findViewById(R.id.search_plain_msg)).setText(videoUrl);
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
		if (v.getId() == R.id.search_plain_btn_back) {
			finish();
		}
	}
}
