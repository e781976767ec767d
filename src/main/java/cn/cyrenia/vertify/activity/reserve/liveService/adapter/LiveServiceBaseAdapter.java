/*
 * Renders the service-item list of the local services section. getView fills the picture,
 * home-visit badge, names, favourable rate and price for the item at the position. It then hands
 * sold count, distance and click binding to bindSold, bindDistance and bindClick from
 * LiveServiceListAdapter. It also declares MyItemClick, the callback that the base class calls
 * when clickItself is set.
 */
package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceInfoVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 同城服务列表（服务项）
 */
public class LiveServiceBaseAdapter extends LiveServiceListAdapter<LiveServiceInfoVo> {

	/**
	 * clickItself and showDistance go to the base class, which uses them to decide whether rows
	 * handle their own clicks and show a distance.
	 */
	public LiveServiceBaseAdapter(Context context, ArrayList<LiveServiceInfoVo> services, boolean clickItself, String showDistance) {
		super(context, services, clickItself, showDistance);
	}

	static class ViewHolder {
		RemoteImageView picImage;
		ImageView goHomeImage;
		TextView nameText;
		TextView shopNameText;
		TextView rateText;
		TextView soldText;
		TextView priceText;
		TextView distanceText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_liveservice_base, null);
			holder = new ViewHolder();
			holder.picImage = (RemoteImageView) convertView.findViewById(R.id.item_liveservice_base_pic);
			holder.goHomeImage = (ImageView) convertView.findViewById(R.id.item_liveservice_base_gohome);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_liveservice_base_name);
			holder.shopNameText = (TextView) convertView.findViewById(R.id.item_liveservice_base_shopname);
			holder.rateText = (TextView) convertView.findViewById(R.id.item_liveservice_base_rate);
			holder.soldText = (TextView) convertView.findViewById(R.id.item_liveservice_base_sold);
			holder.priceText = (TextView) convertView.findViewById(R.id.item_liveservice_base_price);
			holder.distanceText = (TextView) convertView.findViewById(R.id.item_liveservice_base_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveServiceInfoVo service = items.get(position);
		holder.picImage.setImageUrl(service.getPicUrl());
		// The home-visit badge shows only when isVisit is "1"; any other value, null included,
		// hides it.
		holder.goHomeImage.setVisibility("1".equals(service.getIsVisit()) ? View.VISIBLE : View.GONE);
		holder.nameText.setText(service.getName());
		holder.shopNameText.setText(service.getShopName());
		// For example, rate 98 shows as 好评率98%.
		holder.rateText.setText("好评率" + service.getFavorableRate() + "%");
		bindSold(holder.soldText, service.getIsShowSale(), service.getSoldNumber());
		// isFree "2" shows the free label; otherwise the currency prefix goes before the price
		// range string as given.
		if ("2".equals(service.getIsFree())) {
			holder.priceText.setText("免费");
		} else {
			holder.priceText.setText(YYGYContants.moneyFlag + service.getPriceRange());
		}
		bindDistance(holder.distanceText, service.getDistance());
		// Binding the click on each bind keeps the listener's position matched to the item now
		// shown in a recycled view.
		bindClick(convertView, position);
		return convertView;
	}

	/**
	 * 条目点击
	 */
	public interface MyItemClick {
		/**
		 * Gets the position of the tapped row; bindClick calls it only when clickItself is true
		 * and a listener was set through setMyItemClick.
		 */
		void onItemClick(int position);
	}
}
