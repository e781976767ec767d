package cn.cyrenia.vertify.activity.reserve.liveService;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AppBaseAct;

import java.util.ArrayList;

/**
 * 商家营业资质图片（参数 business：图片地址列表）
 */
public class BusinessActivity extends AppBaseAct implements View.OnClickListener {
	private RelativeLayout topMenuLayout;
	private Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_activity_layout);
		topMenuLayout = (RelativeLayout) findViewById(R.id.takeaway_plain_topmenubg);
		backButton = (Button) findViewById(R.id.takeaway_plain_btn_back);
		((TextView) findViewById(R.id.takeaway_plain_tv_title)).setText("营业资质");
		LinearLayout picLayout = (LinearLayout) findViewById(R.id.business_activity_ll_pics);
		ArrayList<String> picUrls = getIntent().getStringArrayListExtra("business");
		if (picUrls != null) {
			for (String url : picUrls) {
				RemoteImageView picImage = new RemoteImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(200));
				params.setMargins(0, PublicUtil.dip2px(10), 0, 0);
				picImage.setImageUrl(url);
				picLayout.addView(picImage, params);
			}
		}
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
		if (v.getId() == R.id.takeaway_plain_btn_back) {
			finish();
		}
	}
}
