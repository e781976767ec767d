/*
 * Binds forum search hits into rows of title, content, and a line that joins the user name and
 * creation time with two spaces.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnTiebaVo;
import cn.cyrenia.mcd.widget.SimpleListAdapter;

import java.util.ArrayList;

/**
 * 综合搜索：贴吧结果列表（主贴显示标题，评论显示命中的评论内容）
 */
public class DynSearch3012TiebaAdapter extends SimpleListAdapter<Dyn3012ReturnTiebaVo> {

	public DynSearch3012TiebaAdapter(Context context, ArrayList<Dyn3012ReturnTiebaVo> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dyn_search3012_tieba_item, null);
		}
		Dyn3012ReturnTiebaVo vo = items.get(position);
		// Result type 0 keeps the title as is; any other value adds the prefix 评论：, so a comment
		// hit on a post titled Hello shows 评论：Hello.
		String title = vo.getResultType() == 0 ? vo.getTitle() : "评论：" + vo.getTitle();
		((TextView) convertView.findViewById(R.id.search3012_tieba_item_title)).setText(title);
		((TextView) convertView.findViewById(R.id.search3012_tieba_item_content)).setText(vo.getContent());
		((TextView) convertView.findViewById(R.id.search3012_tieba_item_user)).setText(vo.getUserName() + "  " + vo.getCreateTime());
		return convertView;
	}
}
