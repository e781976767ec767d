/*
 * Renders purchased, favourite or search-result paid-reading items as rows with picture, name,
 * kind label and price, relying on SimpleListAdapter for the inflater, item list and count. The
 * price text comes from DynPaySourceBaseAdapter.bindPrice, and no click listener is set here.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.free.SortListItemVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.SimpleListAdapter;

import java.util.ArrayList;

/**
 * 付费阅读的已购/收藏/搜索结果列表（点击由列表宿主处理）
 */
public class DynPayReadBuylistAdapter extends SimpleListAdapter<SortListItemVo> {

	public DynPayReadBuylistAdapter(Context context, ArrayList<SortListItemVo> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dyn_payread_buylist_item, null);
		}
		SortListItemVo vo = items.get(position);
		RemoteImageView picView = (RemoteImageView) convertView.findViewById(R.id.dyn_payread_buylist_item_pic);
		picView.setDefaultImage(R.drawable.def_images_100);
		picView.setImageUrl(vo.getPicUrl());
		((TextView) convertView.findViewById(R.id.dyn_payread_buylist_item_name)).setText(vo.getName());
		String kind;
		// Pay type 2 takes precedence over source type, so an item with pay type 2 and source type
		// 1 shows 专辑; any other item whose source type is not 1 falls back to 图文.
		if ("2".equals(vo.getPayType())) {
			kind = "专辑";
		} else if ("1".equals(vo.getSourceType())) {
			kind = "视频";
		} else {
			kind = "图文";
		}
		((TextView) convertView.findViewById(R.id.dyn_payread_buylist_item_type)).setText(kind);
		DynPaySourceBaseAdapter.bindPrice((TextView) convertView.findViewById(R.id.dyn_payread_buylist_item_price), vo);
		return convertView;
	}
}
