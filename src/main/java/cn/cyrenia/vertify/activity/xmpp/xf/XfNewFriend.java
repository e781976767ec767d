/*
 * Screen for new friends that shows its layout, makes its search text clickable, and closes itself
 * when that text is tapped.
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.AppBaseAct;

/** 新的好友 */
public class XfNewFriend extends AppBaseAct implements View.OnClickListener {
	TextView searchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.xf_newfriend);
		// Must follow setContentView, because initViews looks up the search view in the layout set
		// there.
		this.initViews();
	}

	/** 初始化UI */
	private void initViews() {
		searchText = (TextView) findViewById(R.id.xf_newfriend_tv_Search);
		searchText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xf_newfriend_tv_Search:
			// Tapping search only closes this screen and starts no search here.
			finish();
			break;
		}
	}

    @Override
    public void setTopMenuViewColor() {

    }
}
