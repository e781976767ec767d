/*
 * Renders the shop list of the local services section; each row shows the picture, name, a company
 * badge, rating, sold count and distance. getView fills the shop-specific views and then calls
 * bindSold, bindDistance and bindClick from LiveServiceListAdapter for the shared parts.
 */
package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceShopInfoVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 同城服务商家列表
 */
public class LiveServiceShopBaseAdapter extends LiveServiceListAdapter<LiveServiceShopInfoVo> {

	public LiveServiceShopBaseAdapter(Context context, ArrayList<LiveServiceShopInfoVo> shops, boolean clickItself, String showDistance) {
		super(context, shops, clickItself, showDistance);
	}

	static class ViewHolder {
		RemoteImageView picImage;
		TextView nameText;
		TextView companyText;
		TextView scoreText;
		TextView sellText;
		TextView distanceText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_liveservice_shop, null);
			holder = new ViewHolder();
			holder.picImage = (RemoteImageView) convertView.findViewById(R.id.item_liveservice_shop_pic);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_liveservice_shop_name);
			holder.companyText = (TextView) convertView.findViewById(R.id.item_liveservice_shop_company);
			holder.scoreText = (TextView) convertView.findViewById(R.id.item_liveservice_shop_score);
			holder.sellText = (TextView) convertView.findViewById(R.id.item_liveservice_shop_sell);
			holder.distanceText = (TextView) convertView.findViewById(R.id.item_liveservice_shop_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveServiceShopInfoVo shop = items.get(position);
		holder.picImage.setImageUrl(shop.getPicUrl());
		holder.nameText.setText(shop.getName());
		// The company badge shows only for shop type "1"; other types, null included, hide it.
		holder.companyText.setVisibility("1".equals(shop.getShopType()) ? View.VISIBLE : View.GONE);
		// A score of 0 counts as unrated and shows the no-rating text; any other score shows the
		// number with the points suffix, so 5 gives 5分.
		holder.scoreText.setText(shop.getCommScore() == 0 ? "暂无评分" : shop.getCommScore() + "分");
		// The sell count follows the same bindSold rule as services, so isShowSale "0" hides it.
		bindSold(holder.sellText, shop.getIsShowSale(), shop.getSellCount());
		bindDistance(holder.distanceText, shop.getDistance());
		// The self-click is bound on each bind so that the listener gets the position of the shop
		// now shown.
		bindClick(convertView, position);
		return convertView;
	}
}
