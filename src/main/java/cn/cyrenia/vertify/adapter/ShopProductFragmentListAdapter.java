/*
 * Lists a shop's products one per row with picture, title, price and sold count. Tapping a row
 * opens BuyProductDetail with the product id. Tapping the cart icon reports the row position to
 * the addCarListener inherited from TempBaseShopAdapter, if one is set. The cart icon's rounded
 * background is built once in the constructor from the app's personal-centre top colour and shared
 * by every row.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;

import java.util.ArrayList;

/**
 * 店铺商品列表（一行一个商品），加入购物车回调参数为列表位置
 */
public class ShopProductFragmentListAdapter extends TempBaseShopAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<DynProductReturnVo> products;

	public ShopProductFragmentListAdapter(Context context, ArrayList<DynProductReturnVo> products) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.products = products;
		// Fill and stroke use the same top colour, and the drawable is built once here so every
		// inflated row reuses the same object.
		bgDrawable = PublicUtil.getShapeBg(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR),
				FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), PublicUtil.dip2px(12), 12);
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_product_fragment_list_item, null);
			RemoteImageView carButton = (RemoteImageView) convertView.findViewById(R.id.shop_product_list_item_car);
			// The cart icon and its background do not depend on the product, so they are set only
			// when a row is first inflated and carry over when it is recycled.
			carButton.setImageUrlRoundWithSource(R.drawable.icon_shop, 12);
			carButton.setBackground(bgDrawable);
		}
		final DynProductReturnVo product = products.get(position);
		RemoteImageView picView = (RemoteImageView) convertView.findViewById(R.id.shop_product_list_item_pic);
		picView.setDefaultImage(R.drawable.def_images_100);
		picView.setImageUrl(product.getPicUrl());
		((TextView) convertView.findViewById(R.id.shop_product_list_item_title)).setText(product.getTitle());
		((TextView) convertView.findViewById(R.id.shop_product_list_item_price)).setText(YYGYContants.moneyFlag + product.getPrice());
		((TextView) convertView.findViewById(R.id.shop_product_list_item_sold)).setText("售出：" + product.getSoldCount());
		// Listeners are replaced on every bind so they act on the product now in the row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BuyProductDetail.class);
				intent.putExtra("id", product.getId());
				context.startActivity(intent);
			}
		});
		convertView.findViewById(R.id.shop_product_list_item_car).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addCarListener != null) {
					// Passes the list position rather than a product id, so the listener must
					// resolve it against the same product list.
					addCarListener.onAddCarBtnClick(position);
				}
			}
		});
		return convertView;
	}
}
