/*
 * Binds merchant search results into rows with picture, title and distance, taking the item list
 * and inflater from SimpleListAdapter. Views are looked up anew on each bind, and no click
 * listener is set here.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.free.DynShopVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.SimpleListAdapter;

import java.util.ArrayList;

/**
 * 综合搜索：商家结果列表
 */
public class DynSearch3012ShopAdapter extends SimpleListAdapter<DynShopVo> {

	public DynSearch3012ShopAdapter(Context context, ArrayList<DynShopVo> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dyn_search3012_shop_item, null);
		}
		DynShopVo vo = items.get(position);
		RemoteImageView picView = (RemoteImageView) convertView.findViewById(R.id.search3012_shop_item_pic);
		picView.setDefaultImage(R.drawable.def_images_100);
		picView.setImageUrl(vo.getPicUrl());
		((TextView) convertView.findViewById(R.id.search3012_shop_item_title)).setText(vo.getTitle());
		((TextView) convertView.findViewById(R.id.search3012_shop_item_distance)).setText(vo.getDistance());
		return convertView;
	}
}
