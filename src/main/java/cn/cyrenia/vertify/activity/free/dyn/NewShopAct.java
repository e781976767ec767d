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
 * 店铺首页（由分组id打开）
 */
public class NewShopAct extends AppBaseAct implements View.OnClickListener {
	private RelativeLayout topMenuLayout;
	private Button backButton;
	private String groupId;// 店铺分组id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);
		groupId = getIntent().getStringExtra("groupId");

		topMenuLayout = (RelativeLayout) findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		backButton.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.t_topmenu_tv_title);
		titleText.setText("店铺");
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
