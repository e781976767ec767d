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
 * 在所选城市中按关键字搜索地址：provinceName、cityName、keyword、isInfoRelease、templateId由地址选择页传入
 */
public class InfoSearchAddress extends AppBaseAct implements View.OnClickListener {
	private RelativeLayout topMenuLayout;
	private Button backButton;
	private String provinceName, cityName, keyword;
	private String isInfoRelease;// 1：信息发布页进入
	private String templateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_plain_page);
		provinceName = getIntent().getStringExtra("provinceName");
		cityName = getIntent().getStringExtra("cityName");
		keyword = getIntent().getStringExtra("keyword");
		isInfoRelease = getIntent().getStringExtra("isInfoRelease");
		templateId = getIntent().getStringExtra("templateId");
		topMenuLayout = (RelativeLayout) findViewById(R.id.info_plain_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton = (Button) findViewById(R.id.info_plain_btn_back);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.info_plain_tv_title)).setText("搜索地址");
		((TextView) findViewById(R.id.info_plain_tv_content)).setText(cityName + " " + keyword);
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
