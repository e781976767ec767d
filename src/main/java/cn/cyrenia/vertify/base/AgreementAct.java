/*
 * Shows a plain page whose title names the app's user agreement or privacy policy, chosen by the
 * agreementType extra.
 */
package cn.cyrenia.vertify.base;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 协议页面（jumpType，agreementType：1-用户使用协议，2-隐私政策）
 */
public class AgreementAct extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_plain_page);
		String agreementType = getIntent().getStringExtra("agreementType");
		String appName = getResources().getString(R.string.app_name);

		// Only "2" selects the privacy policy; a missing or any other value falls back to the user
		// agreement title.
		String title = "2".equals(agreementType) ? appName + "隐私政策" : appName + "用户使用协议";
		initPlainTitleBar(R.id.misc_plain_topmenu, R.id.misc_plain_btn_back, R.id.misc_plain_title, title);
	}
}
