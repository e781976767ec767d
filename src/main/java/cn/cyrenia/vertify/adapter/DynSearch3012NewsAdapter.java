/*
 * Binds news search results into rows showing picture, title and creation time, with
 * SimpleListAdapter providing the item list, inflater and count. Views are looked up on every bind
 * rather than cached, and no click listener is attached here.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnNewsVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.SimpleListAdapter;

import java.util.ArrayList;

/**
 * 综合搜索：资讯结果列表
 */
public class DynSearch3012NewsAdapter extends SimpleListAdapter<Dyn3012ReturnNewsVo> {

	public DynSearch3012NewsAdapter(Context context, ArrayList<Dyn3012ReturnNewsVo> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dyn_search3012_news_item, null);
		}
		Dyn3012ReturnNewsVo vo = items.get(position);
		RemoteImageView picView = (RemoteImageView) convertView.findViewById(R.id.search3012_news_item_pic);
		// Set on every bind because the row may be recycled from another result.
		picView.setDefaultImage(R.drawable.def_images_100);
		picView.setImageUrl(vo.getPicUrl());
		((TextView) convertView.findViewById(R.id.search3012_news_item_title)).setText(vo.getTitle());
		((TextView) convertView.findViewById(R.id.search3012_news_item_time)).setText(vo.getCreateTime());
		return convertView;
	}
}
