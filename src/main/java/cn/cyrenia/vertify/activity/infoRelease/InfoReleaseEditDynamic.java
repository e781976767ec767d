/*
 * Edit page for a published item. It shows the item's title and lets the user pick a location
 * through TakeawaySelectAddress, passing releaseId as "id" with the info-release flag. The
 * returned posName is shown in locationText. The title bar follows the app's top colour, and back
 * finishes the page.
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
import cn.cyrenia.vertify.activity.take_away.TakeawaySelectAddress;

/**
 * 编辑我发布的信息：releaseId、title由我的发布列表传入
 */
public class InfoReleaseEditDynamic extends AppBaseAct implements View.OnClickListener {
	private RelativeLayout topMenuLayout;
	private Button backButton;
	private String releaseId;// 信息id
	private String title;// 信息标题
	private TextView locationText;// 位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_release_edit_layout);
		releaseId = getIntent().getStringExtra("releaseId");
		title = getIntent().getStringExtra("title");
		topMenuLayout = (RelativeLayout) findViewById(R.id.info_plain_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton = (Button) findViewById(R.id.info_plain_btn_back);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.info_plain_tv_title)).setText("编辑信息");
		((TextView) findViewById(R.id.info_plain_tv_content)).setText(title);
		locationText = (TextView) findViewById(R.id.info_release_edit_tv_location);
		locationText.setOnClickListener(this);
		// This runs after the background and back button are set, since the colours are taken from
		// the top-menu root view.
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
		} else if (v.getId() == R.id.info_release_edit_tv_location) {// 选择位置
			Intent intent = new Intent(this, TakeawaySelectAddress.class);
			intent.putExtra("id", releaseId);
			// The string "1" marks the call as coming from the info-release pages.
			intent.putExtra("isInfoRelease", "1");
			// Request code 1 is matched in onActivityResult.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancel, leaves the location text unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			locationText.setText(data.getStringExtra("posName"));
		}
	}
}
