/*
 * Feeds a ListView of takeaway shops, one row per entry in the shops list, built from the
 * takeaway_shop_item layout. getView fills the logo, name, score, monthly sales, minimum order and
 * delivery fee, delivery time and distance, and the rest marker. It rebuilds the activity lines
 * only when listType is 1. totalCount is compared with the loaded list size so the last row can
 * show an end marker once every shop is present.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayActivityVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopDetailVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 外卖店铺列表（店铺头像、名称、评分、月售、起送/配送费、距离、活动）
 */
public class TakeAwayPorductAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<TakeawayShopDetailVo> shops;
	private int totalCount; // 店铺总数，全部加载后末行显示“已经到底啦”
	private int listType; // 1 分类列表：显示店铺活动

	public TakeAwayPorductAdapter(Context context, ArrayList<TakeawayShopDetailVo> shops, int totalCount, int listType) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.shops = shops;
		this.totalCount = totalCount;
		this.listType = listType;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list shows empty instead of failing.
		return shops == null ? 0 : shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is handed in. Every view below is set again on
			// each call because a recycled row still carries the previous shop's values.
			convertView = inflater.inflate(R.layout.takeaway_shop_item, null);
		}
		RemoteImageView logoImage = (RemoteImageView) convertView.findViewById(R.id.takeaway_shop_item_iv_logo);
		TextView nameText = (TextView) convertView.findViewById(R.id.takeaway_shop_item_tv_name);
		TextView scoreText = (TextView) convertView.findViewById(R.id.takeaway_shop_item_tv_score);
		TextView saleText = (TextView) convertView.findViewById(R.id.takeaway_shop_item_tv_sale);
		TextView priceText = (TextView) convertView.findViewById(R.id.takeaway_shop_item_tv_price);
		TextView distanceText = (TextView) convertView.findViewById(R.id.takeaway_shop_item_tv_distance);
		TextView restText = (TextView) convertView.findViewById(R.id.takeaway_shop_item_tv_rest);
		LinearLayout activityLayout = (LinearLayout) convertView.findViewById(R.id.takeaway_shop_item_ll_activity);
		TextView endText = (TextView) convertView.findViewById(R.id.takeaway_shop_item_tv_end);

		TakeawayShopDetailVo shop = shops.get(position);
		logoImage.setImageUrl(shop.getLogoUrl());
		nameText.setText(shop.getShopName());
		// A score of zero or below is shown as the no-score text instead of a number.
		scoreText.setText(shop.getTotalScore() > 0 ? "" + shop.getTotalScore() : "暂无评分");
		saleText.setText("月售" + (StringUtil.isNull(shop.getTotalMonthSale()) ? "0" : shop.getTotalMonthSale()));
		// Only the exact string "0" or an empty fee reads as free delivery. Any other string is
		// shown after the money sign, so "3" gives 配送, the money sign and then 3.
		String delivery = "0".equals(shop.getDeliveryPrice()) || StringUtil.isNull(shop.getDeliveryPrice()) ? "免配送费"
				: "配送" + YYGYContants.moneyFlag + shop.getDeliveryPrice();
		priceText.setText("起送" + YYGYContants.moneyFlag + shop.getStartPrice() + " | " + delivery);
		if (StringUtil.isNotNull(shop.getDistance())) {
			// With distance "1.2" and delivery time "30" the line reads 30分钟 | 1.2km. Without a
			// delivery time it reads only 1.2km. Without a distance the whole line is hidden.
			distanceText.setText((StringUtil.isNotNull(shop.getDeliveryTime()) ? shop.getDeliveryTime() + "分钟 | " : "")
					+ shop.getDistance() + "km");
			distanceText.setVisibility(View.VISIBLE);
		} else {
			distanceText.setVisibility(View.GONE);
		}
		// Only an isRest value of "1" shows the rest marker; null or any other value hides it.
		restText.setVisibility("1".equals(shop.getIsRest()) ? View.VISIBLE : View.GONE);

		// Cleared first because a recycled row keeps the activity views added for an earlier shop.
		activityLayout.removeAllViews();
		if (listType == 1 && shop.getActivityList() != null) {
			for (TakeawayActivityVo activity : shop.getActivityList()) {
				TextView activityText = new TextView(context);
				// Each activity becomes its own TextView, styled by setTextStyle from its content
				// and the given size and color strings.
				FunctionPublic.setTextStyle(activityText, activity.getActivityContent(), "11", "999999", "0");
				activityText.setPadding(0, PublicUtil.dip2px(2), 0, 0);
				activityLayout.addView(activityText);
			}
		}
		// Hidden when nothing was added. This covers listType other than 1, a null activity list
		// and an empty one.
		activityLayout.setVisibility(activityLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		// The end marker shows only on the last row, and only when totalCount is positive and the
		// list holds at least that many shops. With totalCount 20 and 20 shops loaded it shows on
		// row 19; with 10 loaded it stays hidden.
		endText.setVisibility(totalCount > 0 && position == shops.size() - 1 && shops.size() >= totalCount ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
