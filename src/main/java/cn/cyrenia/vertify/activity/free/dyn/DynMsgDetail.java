package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.dyn.Dyn5007ReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.vertify.activity.AppBaseAct;

/**
 * 文章详情（type：2 动态列表 / 3 文章链接；bund 中的 vo 带文章id）
 */
public class DynMsgDetail extends AppBaseAct implements View.OnClickListener {

	private RelativeLayout topMenuLayout;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_plain_page);
		Bundle bund = getIntent().getBundleExtra("bund");
		Object vo = bund == null ? null : bund.getSerializable("vo");
		String articleId = null;
		if (vo instanceof DynMsgListReturnVo) {
			articleId = ((DynMsgListReturnVo) vo).getId();
		} else if (vo instanceof Dyn5007ReturnVo) {
			articleId = ((Dyn5007ReturnVo) vo).getId();
		}
		topMenuLayout = (RelativeLayout) findViewById(R.id.search_plain_topmenu);
		backButton = (Button) findViewById(R.id.search_plain_btn_back);
		((TextView) findViewById(R.id.search_plain_title)).setText("详情");
		((TextView) findViewById(R.id.search_plain_msg)).setText("文章编号：" + articleId);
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
		if (v.getId() == R.id.search_plain_btn_back) {
			finish();
		}
	}
}
