/*
 * Binds merchant orders to rows showing order number, status text, total price and deal time,
 * reusing rows through a view holder. Items and inflater come from OrderListBaseAdapter, and
 * statusName turns the status code into its label.
 */
package cn.cyrenia.ckj11128009.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.view.ViewOrderType;
import cn.cyrenia.mcd.vo.model.OrderVo;
import cn.cyrenia.vertify.adapter.OrderListBaseAdapter;

import java.util.ArrayList;

/**
 * 商家订单列表
 */
public class ViewOrderListAdapter extends OrderListBaseAdapter<OrderVo> {

	public ViewOrderListAdapter(Context context, ArrayList<OrderVo> orders) {
		super(context, orders);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// New rows are inflated and their views cached; recycled rows reuse the holder in
			// their tag.
			convertView = inflater.inflate(R.layout.vieworderlist_item, null);
			holder = new ViewHolder();
			holder.number = (TextView) convertView.findViewById(R.id.vieworderlist_item_tv_number);
			holder.status = (TextView) convertView.findViewById(R.id.vieworderlist_item_tv_status);
			holder.price = (TextView) convertView.findViewById(R.id.vieworderlist_item_tv_price);
			holder.time = (TextView) convertView.findViewById(R.id.vieworderlist_item_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderVo order = items.get(position);
		holder.number.setText("订单号：" + order.getOrderNumber());
		holder.status.setText(statusName(order.getStatus()));
		// The total price is shown after a full-width yuan sign.
		holder.price.setText("￥" + order.getTotalPrice());
		holder.time.setText(order.getClinchTime());
		return convertView;
	}

	/**
	 * 订单状态名称
	 */
	private String statusName(String status) {
		// Each ViewOrderType status constant maps to one label. Because equals is called on the
		// constant, a null status matches nothing. An unknown or null status returns an empty
		// string, leaving the status text blank.
		if (ViewOrderType.STATUS_CANCEL.equals(status)) {
			return "已取消";
		} else if (ViewOrderType.STATUS_NOTSURE.equals(status)) {
			return "未确认";
		} else if (ViewOrderType.STATUS_SURE.equals(status)) {
			return "待发货";
		} else if (ViewOrderType.STATUS_SEND.equals(status)) {
			return "已发货";
		} else if (ViewOrderType.STATUS_FINISH.equals(status)) {
			return "已完成";
		} else if (ViewOrderType.STATUS_NOTPAY.equals(status)) {
			return "未付款";
		}
		return "";
	}

	private static class ViewHolder {
		TextView number;
		TextView status;
		TextView price;
		TextView time;
	}
}
