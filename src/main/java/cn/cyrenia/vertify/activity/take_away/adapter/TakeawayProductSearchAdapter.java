/*
 * Shows takeaway search results, one row per shop from takeaway_search_item, with the matching
 * products nested under it. On each bind getView clears the product area and inflates one view per
 * product, so the nested rows are rebuilt every time. Taps go to OnSearchItemClick. The shop
 * header reports the row position, and a product reports the row position together with its index
 * in that shop's product list.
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
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawaySearchVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 外卖搜索结果：每项一个店铺，下面列出命中的商品
 */
public class TakeawayProductSearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<TakeawaySearchVo> results;
	private OnSearchItemClick searchItemClick;

	/**
	 * groupPosition indexes results; childPosition indexes the product list of that result.
	 */
	public interface OnSearchItemClick {
		/** 点击店铺 */
		void onShopClick(int groupPosition);

		/** 点击店铺下的商品 */
		void onProductClick(int groupPosition, int childPosition);
	}

	public TakeawayProductSearchAdapter(Context context, ArrayList<TakeawaySearchVo> results) {
		this.inflater = LayoutInflater.from(context);
		this.results = results;
	}

	public void setOnSearchItemClick(OnSearchItemClick searchItemClick) {
		this.searchItemClick = searchItemClick;
	}

	@Override
	public int getCount() {
		return results == null ? 0 : results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_search_item, null);
		}
		LinearLayout shopLayout = (LinearLayout) convertView.findViewById(R.id.takeaway_search_item_ll_shop);
		RemoteImageView logoImage = (RemoteImageView) convertView.findViewById(R.id.takeaway_search_item_iv_logo);
		TextView nameText = (TextView) convertView.findViewById(R.id.takeaway_search_item_tv_name);
		TextView infoText = (TextView) convertView.findViewById(R.id.takeaway_search_item_tv_info);
		LinearLayout productLayout = (LinearLayout) convertView.findViewById(R.id.takeaway_search_item_ll_products);

		TakeawaySearchVo shop = results.get(position);
		logoImage.setImageUrl(shop.getLogoUrl());
		nameText.setText(shop.getShopName());
		// For sales "15", start price "20", fee "3" and distance "0.8" the line reads 月售15  起送,
		// the money sign and 20, then 配送, the money sign and 3, then 0.8km. Empty sales show 0,
		// and a missing distance drops the last part. Unlike the shop list, a fee of "0" is
		// printed as is.
		infoText.setText("月售" + (StringUtil.isNull(shop.getTotalMonthSale()) ? "0" : shop.getTotalMonthSale()) + "  起送"
				+ YYGYContants.moneyFlag + shop.getStartPrice() + "  配送" + YYGYContants.moneyFlag + shop.getDeliveryPrice()
				+ (StringUtil.isNotNull(shop.getDistance()) ? "  " + shop.getDistance() + "km" : ""));
		// Rebound on each bind so a recycled row reports its current position.
		shopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchItemClick != null) {
					searchItemClick.onShopClick(position);
				}
			}
		});

		// Cleared first because a recycled row still holds the product views of an earlier shop.
		productLayout.removeAllViews();
		if (shop.getProductList() != null) {
			for (int i = 0; i < shop.getProductList().size(); i++) {
				TakeawayProductVo product = shop.getProductList().get(i);
				// Product views are inflated fresh rather than recycled, so each bind costs one
				// inflation per product.
				View productView = inflater.inflate(R.layout.takeaway_search_product_item, null);
				((RemoteImageView) productView.findViewById(R.id.takeaway_search_product_item_iv)).setImageUrl(product.getPrePicUrl());
				((TextView) productView.findViewById(R.id.takeaway_search_product_item_tv_name)).setText(product.getProductName());
				((TextView) productView.findViewById(R.id.takeaway_search_product_item_tv_price)).setText(YYGYContants.moneyFlag + product.getPrice());
				// Copied into a final local so each anonymous listener keeps its own index; the
				// loop counter itself cannot be captured.
				final int childPosition = i;
				productView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (searchItemClick != null) {
							searchItemClick.onProductClick(position, childPosition);
						}
					}
				});
				productLayout.addView(productView);
			}
		}
		return convertView;
	}
}
