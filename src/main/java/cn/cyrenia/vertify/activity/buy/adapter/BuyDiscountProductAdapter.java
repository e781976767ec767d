/*
 * Binds promotion products into rows with picture, title, current price and a struck-through
 * retail price, both prices prefixed with the app's money sign.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.SimpleListAdapter;

import java.util.ArrayList;

/**
 * 活动商品列表(满减/限时折扣/优惠券适用商品)
 */
public class BuyDiscountProductAdapter extends SimpleListAdapter<DynProductReturnVo> {

	public BuyDiscountProductAdapter(ArrayList<DynProductReturnVo> products, Context context) {
		super(context, products);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.buy_discount_product_item, parent, false);
		}
		RemoteImageView imageView = (RemoteImageView) convertView.findViewById(R.id.buy_discount_product_item_img);
		TextView titleView = (TextView) convertView.findViewById(R.id.buy_discount_product_item_tv_title);
		TextView priceView = (TextView) convertView.findViewById(R.id.buy_discount_product_item_tv_price);
		TextView retailView = (TextView) convertView.findViewById(R.id.buy_discount_product_item_tv_retailprice);
		DynProductReturnVo vo = items.get(position);
		imageView.setImageUrl(vo.getPicPath());
		titleView.setText(vo.getTitle());
		priceView.setText(YYGYContants.moneyFlag + vo.getPrice());
		retailView.setText(YYGYContants.moneyFlag + vo.getRetailPrice());
		// Applied on every bind, so any recycled row shows the retail price struck through.
		retailView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}
}
