/*
 * Builds one card row per recommended hotel and reuses row views through a ViewHolder kept in each
 * view's tag. The item list and the inflater come from SimpleListAdapter. getView reads the hotel
 * at the given position and fills in its picture, name, score, address and starting price.
 */
package cn.cyrenia.vertify.activity.reserve.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelInfoVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.SimpleListAdapter;

import java.util.ArrayList;

/**
 * 酒店首页推荐酒店卡片列表
 */
public class ReserveHotelCardAdapter extends SimpleListAdapter<HotelInfoVo> {

	public ReserveHotelCardAdapter(Context context, ArrayList<HotelInfoVo> hotels) {
		super(context, hotels);
	}

	/**
	 * Holds the card's child views so that a recycled row skips the findViewById lookups; it is
	 * saved with setTag on first inflation and read back with getTag.
	 */
	static class ViewHolder {
		RemoteImageView picImage;
		TextView nameText;
		TextView scoreText;
		TextView addressText;
		TextView priceText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_reserve_hotel_card, null);
			holder = new ViewHolder();
			holder.picImage = (RemoteImageView) convertView.findViewById(R.id.item_reserve_hotel_card_pic);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_reserve_hotel_card_name);
			holder.scoreText = (TextView) convertView.findViewById(R.id.item_reserve_hotel_card_score);
			holder.addressText = (TextView) convertView.findViewById(R.id.item_reserve_hotel_card_address);
			holder.priceText = (TextView) convertView.findViewById(R.id.item_reserve_hotel_card_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotelInfoVo hotel = items.get(position);
		holder.picImage.setImageUrl(hotel.getPicUrl());
		holder.nameText.setText(hotel.getName());
		// A hotel with no score shows the "no rating yet" text, so an empty score never appears as
		// a bare points suffix.
		holder.scoreText.setText(StringUtil.isNotNull(hotel.getTotalScore()) ? hotel.getTotalScore() + "分" : "暂无评分");
		holder.addressText.setText(hotel.getAddress());
		// The price text is the currency prefix, then the price, then a "from" suffix; for
		// example, price 199 gives prefix + "199起".
		holder.priceText.setText(YYGYContants.moneyFlag + hotel.getPrice() + "起");
		return convertView;
	}
}
