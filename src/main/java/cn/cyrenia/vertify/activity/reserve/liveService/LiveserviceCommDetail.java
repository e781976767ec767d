package cn.cyrenia.vertify.activity.reserve.liveService;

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
 * 评价服务订单（orderId），返回后订单列表/详情刷新
 */
public class LiveserviceCommDetail extends AppBaseAct implements View.OnClickListener {

	private RelativeLayout topMenuLayout;
	private Button backButton;
	private String orderId;//订单id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_plain_page);
		orderId = getIntent().getStringExtra("orderId");
		topMenuLayout = (RelativeLayout) findViewById(R.id.reserve_plain_topmenu);
		backButton = (Button) findViewById(R.id.reserve_plain_btn_back);
		((TextView) findViewById(R.id.reserve_plain_title)).setText("评价");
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
		if (v.getId() == R.id.reserve_plain_btn_back) {
			finish();
		}
	}
}
