/*
 * Shows the takeaway cart, one row per shop, from the takeaway_shoppingcart_item layout. Each row
 * holds the shop header, one inflated line per product, the packing fee under packName, the item
 * count and total, and a checkout button. toSendPrice decides the button: "0" means the minimum
 * order is met and checkout is enabled, and any other value shows the shortfall and removes the
 * click. Shop-level actions report the row position to the onTakeAwayShoppingcartClick listener.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopcartProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopcartVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 外卖购物车列表（每个店铺一项：店铺、商品、打包费、合计、结算）
 */
public class TakeawayShoppingcartAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<TakeawayShopcartVo> shopCarts;
	private String packName; // 打包费名称
	private onTakeAwayShoppingcartClick clickListener;

	/**
	 * position is the shop row index; subPosition is the index in that shop's product list.
	 */
	public interface onTakeAwayShoppingcartClick {
		/** 删除店铺所有商品 */
		void onDeleteShopClick(int position);

		/** 去结算 */
		void accountCart(int position);

		/** 进入店铺 */
		void clickShop(int position);

		/** 删除单个商品 */
		void onDeleteItemClick(int position, int subPosition);
	}

	public TakeawayShoppingcartAdapter(Context context, ArrayList<TakeawayShopcartVo> shopCarts, String packName) {
		this.inflater = LayoutInflater.from(context);
		this.shopCarts = shopCarts;
		this.packName = packName;
	}

	public void setTakeAwayShoppingcartClick(onTakeAwayShoppingcartClick clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return shopCarts == null ? 0 : shopCarts.size();
	}

	@Override
	public Object getItem(int position) {
		return shopCarts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_shoppingcart_item, null);
		}
		RemoteImageView logoImage = (RemoteImageView) convertView.findViewById(R.id.takeaway_shoppingcart_item_iv_logo);
		TextView shopNameText = (TextView) convertView.findViewById(R.id.takeaway_shoppingcart_item_tv_shop);
		ImageView deleteImage = (ImageView) convertView.findViewById(R.id.takeaway_shoppingcart_item_iv_delete);
		LinearLayout productLayout = (LinearLayout) convertView.findViewById(R.id.takeaway_shoppingcart_item_ll_products);
		TextView packNameText = (TextView) convertView.findViewById(R.id.takeaway_shoppingcart_item_tv_packname);
		TextView packFeeText = (TextView) convertView.findViewById(R.id.takeaway_shoppingcart_item_tv_packfee);
		TextView totalText = (TextView) convertView.findViewById(R.id.takeaway_shoppingcart_item_tv_total);
		TextView commitText = (TextView) convertView.findViewById(R.id.takeaway_shoppingcart_item_tv_commit);

		TakeawayShopcartVo cart = shopCarts.get(position);
		logoImage.setImageUrl(cart.getLogoUrl());
		shopNameText.setText(cart.getShopName());
		// An empty or null packName falls back to the default 打包费 label.
		packNameText.setText(StringUtil.isNotNull(packName) ? packName : "打包费");
		packFeeText.setText(YYGYContants.moneyFlag + cart.getPackageFee());
		// A totalCount of 3 and a totalPrice of 25 give 共3件 合计, the money sign and then 25.
		totalText.setText("共" + cart.getTotalCount() + "件 合计" + YYGYContants.moneyFlag + cart.getTotalPrice());

		// Cleared first because a recycled row still holds the product lines of an earlier shop.
		productLayout.removeAllViews();
		if (cart.getProductList() != null) {
			for (int i = 0; i < cart.getProductList().size(); i++) {
				TakeawayShopcartProductVo product = cart.getProductList().get(i);
				View itemView = inflater.inflate(R.layout.takeaway_shoppingcart_dynitem_layout, null);
				((TextView) itemView.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_name)).setText(product.getProductnName());
				((TextView) itemView.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_standard)).setText(StringUtil.isNull(product.getRegular()) ? "" : product.getRegular());
				((TextView) itemView.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_count)).setText("x" + product.getCount());
				((TextView) itemView.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_price)).setText(YYGYContants.moneyFlag + product.getSellPrice());
				// On every cart line the original price, the discount icon and the plus_ll
				// controls are hidden. An empty regular value shows a blank standard.
				itemView.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_originalprice).setVisibility(View.GONE);
				itemView.findViewById(R.id.takeaway_shoppingcart_dynitem_iv_discount).setVisibility(View.GONE);
				itemView.findViewById(R.id.plus_ll).setVisibility(View.GONE);
				((RemoteImageView) itemView.findViewById(R.id.takeaway_shoppingcart_dynitem_iv_head)).setImageUrl(product.getProductPic());
				// The first product hides its divider, so no line sits above the top product.
				if (i == 0) {
					itemView.findViewById(R.id.takeaway_shoppingcart_dynitem_line).setVisibility(View.GONE);
				}
				productLayout.addView(itemView);
			}
		}

		// Only the exact string "0" enables checkout. A value such as "5.5" shows 差, the money
		// sign, 5.5 and 起送.
		if ("0".equals(cart.getToSendPrice())) {// 满足起送价
			commitText.setText("去结算");
			// The button takes the theme color only in the payable state.
			FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, commitText);
			commitText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.accountCart(position);
				}
			});
		} else {
			commitText.setText("差" + YYGYContants.moneyFlag + cart.getToSendPrice() + "起送");
			FunctionPublic.setBackgroundColor("CC666666", commitText);
			// The listener is cleared so a recycled row that was payable before cannot trigger
			// checkout.
			commitText.setOnClickListener(null);
		}
		// Delete and shop-name listeners are rebound on each bind so they report the current row.
		deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onDeleteShopClick(position);
			}
		});
		shopNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.clickShop(position);
			}
		});
		return convertView;
	}
}
