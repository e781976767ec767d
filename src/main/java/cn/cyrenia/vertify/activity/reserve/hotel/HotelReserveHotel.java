package cn.cyrenia.vertify.activity.reserve.hotel;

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
 * 酒店预订（填写订单）
 */
public class HotelReserveHotel extends AppBaseAct implements View.OnClickListener {
	private RelativeLayout topMenuLayout;
	private Button backButton;
	private String hotelId;// 酒店id
	private String timeRange;// 入住时间段 “开始/结束”
	private String roomTypeId;// 房型id
	private String priceId;// 价格id
	private String nightNum;// 入住晚数
	private String payType;// 支付方式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);
		hotelId = getIntent().getStringExtra("hotelId");
		timeRange = getIntent().getStringExtra("timeRange");
		roomTypeId = getIntent().getStringExtra("roomTypeId");
		priceId = getIntent().getStringExtra("priceId");
		nightNum = getIntent().getStringExtra("nightNum");
		payType = getIntent().getStringExtra("payType");

		topMenuLayout = (RelativeLayout) findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		backButton.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.t_topmenu_tv_title);
		titleText.setText("预订酒店");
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
