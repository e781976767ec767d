/*
 * Binds the products of an order to rows showing image, title, price and quantity. Rows are reused
 * through a view holder stored in each row's tag. The items list and inflater come from
 * SimpleListAdapter.
 */
package cn.cyrenia.ckj11128009.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.model.OrderVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.SimpleListAdapter;

import java.util.ArrayList;

/**
 * 订单详情的商品列表
 */
public class OrderDetailAdapter extends SimpleListAdapter<OrderVo> {

	public OrderDetailAdapter(Context context, ArrayList<OrderVo> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Only new rows are inflated and have their views looked up; recycled rows reuse the
			// holder from their tag.
			convertView = inflater.inflate(R.layout.vieworderdetail_product_item, null);
			holder = new ViewHolder();
			holder.image = (RemoteImageView) convertView.findViewById(R.id.vieworderdetail_product_img);
			holder.title = (TextView) convertView.findViewById(R.id.vieworderdetail_product_tv_title);
			holder.price = (TextView) convertView.findViewById(R.id.vieworderdetail_product_tv_price);
			holder.number = (TextView) convertView.findViewById(R.id.vieworderdetail_product_tv_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderVo item = items.get(position);
		holder.image.setImageUrl(item.getPicPath());
		holder.title.setText(item.getTitle());
		// The price gets a full-width yuan sign, and the quantity below is prefixed with "x", so 3
		// shows as "x3".
		holder.price.setText("￥" + item.getPrice());
		holder.number.setText("x" + item.getNumber());
		return convertView;
	}

	/**
	 * Caches the four child views of a row so findViewById runs once per row.
	 */
	private static class ViewHolder {
		RemoteImageView image;
		TextView title;
		TextView price;
		TextView number;
	}
}
