/*
 * Category home page. The title bar is coloured from the app's top colour, back finishes the page,
 * and search opens InfoReleaseSearchAll with the sourceId received in the intent.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.content.Intent;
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
 * 信息发布分类首页
 */
public class InfoCatagoryBase extends AppBaseAct implements View.OnClickListener {
	private RelativeLayout topMenuLayout;
	private Button backButton;
	/**
	 * This is read from the intent and only forwarded to the search page, so it is null there if
	 * the extra is absent.
	 */
	private String sourceId;// 信息分类来源id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_catagory_base);
		sourceId = getIntent().getStringExtra("sourceId");

		topMenuLayout = (RelativeLayout) findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		backButton.setOnClickListener(this);
		findViewById(R.id.info_catagory_base_search).setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.t_topmenu_tv_title);
		titleText.setText("信息分类");
		// This runs after the bar's background colour is set, since the text colour is derived
		// from the root view.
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
		} else if (v.getId() == R.id.info_catagory_base_search) {// 全局搜索
			startActivity(new Intent(this, InfoReleaseSearchAll.class).putExtra("sourceId", sourceId));
		}
	}
}
