/*
 * List adapter that shows each SpreadProductVo in a recycled row with image, name, description,
 * price and sales count, and makes the whole row clickable. A click starts SpreadWebView with the
 * product's title, URL and id plus an isProduct flag, using the Context given to the constructor.
 * The product list is held by reference, so its owner updates it and notifies the adapter.
 */
package cn.cyrenia.vertify.activity.appSpread.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.vo.appSpread.SpreadProductVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.appSpread.SpreadWebView;

import java.util.ArrayList;

/**
 * 推广商品列表适配器：点击一行打开该商品的推广网页
 */
public class SpreadProductListAdapter extends BaseAdapter {

	/**
	 * Kept so a row click can build and start the SpreadWebView intent.
	 */
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<SpreadProductVo> products;

	public SpreadProductListAdapter(Context context, ArrayList<SpreadProductVo> products) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.products = products;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spread_product_item, null);
			holder = new ViewHolder();
			holder.image = (RemoteImageView) convertView.findViewById(R.id.spread_product_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.spread_product_item_tv_name);
			holder.msg = (TextView) convertView.findViewById(R.id.spread_product_item_tv_msg);
			holder.price = (TextView) convertView.findViewById(R.id.spread_product_item_tv_price);
			holder.sold = (TextView) convertView.findViewById(R.id.spread_product_item_tv_sold);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures this row's product. The listener is replaced
		// on each bind, so a recycled row opens the product it now shows.
		final SpreadProductVo vo = products.get(position);
		holder.image.setDefaultImage(R.drawable.def_images_100);
		holder.image.setImageUrl(vo.getPicUrl());
		holder.name.setText(vo.getProductName());
		holder.msg.setText(vo.getProductMsg());
		// The price is prefixed with the app's currency flag; example: a price of 9.9 shows as the
		// flag followed by 9.9.
		holder.price.setText(YYGYContants.moneyFlag + vo.getPrice());
		holder.sold.setText("销量" + vo.getSoldCount());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SpreadWebView.class);
				intent.putExtra("title", vo.getProductName());
				intent.putExtra("url", vo.getProductUrl());
				intent.putExtra("productId", vo.getProductId());
				// isProduct is put as the string 1, not a boolean, so the receiving screen must
				// read it with getStringExtra.
				intent.putExtra("isProduct", "1");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		RemoteImageView image;
		TextView name, msg, price, sold;
	}
}
