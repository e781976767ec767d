/*
 * Detail screen that takes an article id from the serialised vo in the bund extra and shows it
 * under a fixed title. It accepts either of two list item types.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.dyn.Dyn5007ReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 文章详情（type：2 动态列表 / 3 文章链接；bund 中的 vo 带文章id）
 */
public class DynMsgDetail extends PlainPageAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_plain_page);
		Bundle bund = getIntent().getBundleExtra("bund");
		// With no bundle, or with a vo of another type, articleId stays null. The message then
		// reads "null" as the number, because string concatenation renders null that way.
		Object vo = bund == null ? null : bund.getSerializable("vo");
		String articleId = null;
		if (vo instanceof DynMsgListReturnVo) {
			articleId = ((DynMsgListReturnVo) vo).getId();
		} else if (vo instanceof Dyn5007ReturnVo) {
			articleId = ((Dyn5007ReturnVo) vo).getId();
		}
		initPlainTitleBar(R.id.search_plain_topmenu, R.id.search_plain_btn_back, R.id.search_plain_title, "详情");
		((TextView) findViewById(R.id.search_plain_msg)).setText("文章编号：" + articleId);
	}
}
