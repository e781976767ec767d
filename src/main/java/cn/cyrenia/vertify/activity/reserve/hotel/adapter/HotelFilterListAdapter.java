/*
 * Builds hotel rows with picture, name, score, star level, distance and starting price. It uses
 * the inherited inflater and items list, and keeps a ViewHolder in each row's tag so the view
 * lookups happen only once per inflated row.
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
 * 酒店筛选结果列表（也用于收藏的酒店）
 */
public class HotelFilterListAdapter extends SimpleListAdapter<HotelInfoVo> {

	public HotelFilterListAdapter(ArrayList<HotelInfoVo> hotels, Context context) {
		// The parameters arrive as hotels then context, but are handed to the base class as
		// context then hotels.
		super(context, hotels);
	}

	static class ViewHolder {
		RemoteImageView picImage;
		TextView nameText;
		TextView scoreText;
		TextView levelText;
		TextView distanceText;
		TextView priceText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hotel_filter_list, null);
			holder = new ViewHolder();
			holder.picImage = (RemoteImageView) convertView.findViewById(R.id.item_hotel_filter_pic);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_hotel_filter_name);
			holder.scoreText = (TextView) convertView.findViewById(R.id.item_hotel_filter_score);
			holder.levelText = (TextView) convertView.findViewById(R.id.item_hotel_filter_level);
			holder.distanceText = (TextView) convertView.findViewById(R.id.item_hotel_filter_distance);
			holder.priceText = (TextView) convertView.findViewById(R.id.item_hotel_filter_price);
			// The holder is stored on the row so that a recycled row skips the six findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotelInfoVo hotel = items.get(position);
		holder.picImage.setImageUrl(hotel.getPicUrl());
		holder.nameText.setText(hotel.getName());
		if (StringUtil.isNotNull(hotel.getTotalScore())) {
			// A score of "4.5" with commonNum "12" gives 4.5分 12条评论. A missing comment count falls
			// back to 0.
			holder.scoreText.setText(hotel.getTotalScore() + "分 " + (StringUtil.isNotNull(hotel.getCommonNum()) ? hotel.getCommonNum() : "0") + "条评论");
		} else {
			holder.scoreText.setText("暂无评分");
		}
		holder.levelText.setText(levelName(hotel.getStartLevel()));
		// A distance of "1.2" shows as 1.2km. Without a distance the field is hidden, and both
		// branches reset visibility for recycled rows.
		if (StringUtil.isNotNull(hotel.getDistance())) {
			holder.distanceText.setVisibility(View.VISIBLE);
			holder.distanceText.setText(hotel.getDistance() + "km");
		} else {
			holder.distanceText.setVisibility(View.GONE);
		}
		holder.priceText.setText(YYGYContants.moneyFlag + hotel.getPrice() + "起");
		return convertView;
	}

	/** 星级代码对应的名称，与筛选条件一致 */
	private String levelName(String level) {
		// Maps codes "1" to "6" to level names. Null or any other code yields an empty string,
		// which leaves the level blank.
		if ("1".equals(level)) {
			return "客栈/公寓";
		} else if ("2".equals(level)) {
			return "经济连锁";
		} else if ("3".equals(level)) {
			return "二星/其他";
		} else if ("4".equals(level)) {
			return "三星/舒适";
		} else if ("5".equals(level)) {
			return "四星/高档";
		} else if ("6".equals(level)) {
			return "五星/豪华";
		}
		return "";
	}
}
