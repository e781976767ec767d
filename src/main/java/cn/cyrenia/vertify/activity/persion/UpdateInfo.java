/*
 * Edit page for one profile field, with the title chosen from the integer type extra.
 */
package cn.cyrenia.vertify.activity.persion;

import android.os.Bundle;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 修改个人资料的一项（个人档案进入，extra type：3 邮箱，4 性别，5 签名）
 */
public class UpdateInfo extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_plain_page);

		// Type defaults to 0 when the extra is absent. Zero, or any value other than 3, 4 or 5,
		// leaves the title empty.
		int type = getIntent().getIntExtra("type", 0);
		String title = "";
		if (type == 3) {
			title = "修改邮箱";
		} else if (type == 4) {
			title = "修改性别";
		} else if (type == 5) {
			title = "修改签名";
		}
		initPlainTitleBar(title);
	}
}
