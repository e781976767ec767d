/*
 * Shows a merchant's licence pictures. onCreate sets up the plain title bar, reads the "business"
 * URL list from the launching intent and stacks one remote image per URL in a vertical layout.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.PlainPageAct;

import java.util.ArrayList;

/**
 * 商家营业资质图片（参数 business：图片地址列表）
 */
public class BusinessActivity extends PlainPageAct {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_activity_layout);
		initPlainTitleBar(R.id.takeaway_plain_topmenubg, R.id.takeaway_plain_btn_back, R.id.takeaway_plain_tv_title, "营业资质");
		LinearLayout picLayout = (LinearLayout) findViewById(R.id.business_activity_ll_pics);
		ArrayList<String> picUrls = getIntent().getStringArrayListExtra("business");
		// With no "business" extra the layout stays empty and nothing is added.
		if (picUrls != null) {
			for (String url : picUrls) {
				RemoteImageView picImage = new RemoteImageView(this);
				// Each picture fills the width, is 200dp tall and sits 10dp below the one before
				// it; dip2px converts both dp values to pixels.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(200));
				params.setMargins(0, PublicUtil.dip2px(10), 0, 0);
				picImage.setImageUrl(url);
				picLayout.addView(picImage, params);
			}
		}
	}
}
