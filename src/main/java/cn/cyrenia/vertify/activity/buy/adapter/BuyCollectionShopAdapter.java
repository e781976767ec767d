/*
 * Binds collected shops into the same collection row layout, showing each shop's picture and name
 * with no note line.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.buy.BuyCollectionVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.SimpleListAdapter;

import java.util.ArrayList;

/**
 * 收藏的店铺列表
 */
public class BuyCollectionShopAdapter extends SimpleListAdapter<BuyCollectionVo> {

	public BuyCollectionShopAdapter(Context context, ArrayList<BuyCollectionVo> shops) {
		super(context, shops);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.buy_collection_item, parent, false);
		}
		RemoteImageView imageView = (RemoteImageView) convertView.findViewById(R.id.buy_collection_item_img);
		TextView titleView = (TextView) convertView.findViewById(R.id.buy_collection_item_tv_title);
		TextView noteView = (TextView) convertView.findViewById(R.id.buy_collection_item_tv_note);
		BuyCollectionVo vo = items.get(position);
		// The image URL is set on every row, without the picture check the news adapter uses.
		imageView.setImageUrl(vo.getPicPath());
		titleView.setText(vo.getShopName());
		// Every row of this adapter hides the note, so recycled rows from this list never show it.
		noteView.setVisibility(View.GONE);
		return convertView;
	}
}
