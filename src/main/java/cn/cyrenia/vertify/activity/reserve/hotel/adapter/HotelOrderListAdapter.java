/*
 * Builds hotel order rows and, depending on order state, shows up to three action buttons. Each
 * button tap carries a numbered action code, and onOrderAction turns that code into an
 * onOrderStateClick callback. Rows use an inherited inflater and items list, with a ViewHolder
 * kept in the row tag. The whole row and the location view also get codes: 8 for details and 9 for
 * location. State codes run from -1, awaiting payment, to 4, cancelled.
 */
package cn.cyrenia.vertify.activity.reserve.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelOrderVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.adapter.OrderListBaseAdapter;

import java.util.ArrayList;

/**
 * 酒店我的订单列表：按订单状态显示可做的操作
 */
public class HotelOrderListAdapter extends OrderListBaseAdapter<HotelOrderVo> {

	/**
	 * May be null, in which case onOrderAction ignores every action.
	 */
	private onOrderStateClick stateClick;

	public HotelOrderListAdapter(Context context, ArrayList<HotelOrderVo> orders) {
		super(context, orders);
	}

	public void setOnOrderStateClick(onOrderStateClick stateClick) {
		this.stateClick = stateClick;
	}

	static class ViewHolder {
		View rootView;
		TextView shopNameText;
		TextView stateText;
		RemoteImageView picImage;
		TextView roomTypeText;
		TextView timeText;
		TextView priceText;
		View locationView;
		TextView button1;
		TextView button2;
		TextView button3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hotel_orderlist, null);
			holder = new ViewHolder();
			holder.rootView = convertView.findViewById(R.id.item_hotel_orderlist_root);
			holder.shopNameText = (TextView) convertView.findViewById(R.id.item_hotel_orderlist_shopname);
			holder.stateText = (TextView) convertView.findViewById(R.id.item_hotel_orderlist_state);
			holder.picImage = (RemoteImageView) convertView.findViewById(R.id.item_hotel_orderlist_pic);
			holder.roomTypeText = (TextView) convertView.findViewById(R.id.item_hotel_orderlist_roomtype);
			holder.timeText = (TextView) convertView.findViewById(R.id.item_hotel_orderlist_time);
			holder.priceText = (TextView) convertView.findViewById(R.id.item_hotel_orderlist_price);
			holder.locationView = convertView.findViewById(R.id.item_hotel_orderlist_location);
			holder.button1 = (TextView) convertView.findViewById(R.id.item_hotel_orderlist_btn1);
			holder.button2 = (TextView) convertView.findViewById(R.id.item_hotel_orderlist_btn2);
			holder.button3 = (TextView) convertView.findViewById(R.id.item_hotel_orderlist_btn3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotelOrderVo order = items.get(position);
		holder.shopNameText.setText(order.getShopName());
		holder.picImage.setImageUrl(order.getPicUrl());
		// The price plan name is appended after a dash only when it is present, so Twin with plan
		// Breakfast shows as Twin-Breakfast.
		holder.roomTypeText.setText(order.getRoomTypeName() + (StringUtil.isNotNull(order.getPriceName()) ? "-" + order.getPriceName() : ""));
		// A two-night stay reads as the start date, 至, the end date, then | 共2晚.
		holder.timeText.setText(order.getStartTime() + " 至 " + order.getEndTime() + " | 共" + order.getNightNum() + "晚");
		holder.priceText.setText(YYGYContants.moneyFlag + order.getOrderPrice());

		// All three buttons are hidden first because a recycled row keeps the previous order's
		// buttons. Each state branch then shows only its own buttons.
		holder.button1.setVisibility(View.GONE);
		holder.button2.setVisibility(View.GONE);
		holder.button3.setVisibility(View.GONE);
		String state = order.getOrderState();
		if ("-1".equals(state)) {
			holder.stateText.setText("等待支付");
			showButton(holder.button3, "立即支付", 1, position);
		} else if ("0".equals(state) || "1".equals(state)) {
			holder.stateText.setText("0".equals(state) ? "等待酒店确认" : "等待入住");
			// The cancel button is left hidden only when canCancelOrder is exactly "0"; null or
			// any other value shows it.
			if (!"0".equals(order.getCanCancelOrder())) {
				showButton(holder.button1, "取消订单", 2, position);
			}
			showButton(holder.button2, "联系酒店", 3, position);
			showButton(holder.button3, "再次预定", 4, position);
		} else if ("2".equals(state)) {
			holder.stateText.setText("已入住");
			showButton(holder.button2, "联系酒店", 3, position);
			showButton(holder.button3, "再次预定", 4, position);
		} else if ("3".equals(state)) {
			holder.stateText.setText("已完成");
			showButton(holder.button1, "删除订单", 5, position);
			showButton(holder.button2, "再次预定", 4, position);
			// isEvaluate "0" offers writing a review, action 6. Any other value, null included,
			// offers viewing the review, action 7.
			if ("0".equals(order.getIsEvaluate())) {
				showButton(holder.button3, "去评价", 6, position);
			} else {
				showButton(holder.button3, "查看评价", 7, position);
			}
		} else if ("4".equals(state)) {
			holder.stateText.setText("已取消");
			showButton(holder.button2, "删除订单", 5, position);
			showButton(holder.button3, "再次预定", 4, position);
		}

		// States outside -1 to 4 show no button and leave the state text unchanged. The row and
		// location clicks below are bound for every state.
		setActionClick(holder.rootView, 8, position);
		setActionClick(holder.locationView, 9, position);
		return convertView;
	}

	/**
	 * Maps each action code to one callback, matching the codes used above: 1 pay, 2 cancel, 3
	 * phone, 4 rebook, 5 delete, 6 review, 7 view review, 8 details, 9 location. An unknown code
	 * does nothing.
	 */
	@Override
	protected void onOrderAction(int action, int position) {
		if (stateClick == null) {
			return;
		}
		switch (action) {
			case 1:
				stateClick.onPayOrderClick(position);
				break;
			case 2:
				stateClick.onCancelOrderClick(position);
				break;
			case 3:
				stateClick.onPhoneClick(position);
				break;
			case 4:
				stateClick.onRebookClick(position);
				break;
			case 5:
				stateClick.onDeleteClick(position);
				break;
			case 6:
				stateClick.onCommClick(position);
				break;
			case 7:
				stateClick.onCheckCommClick(position);
				break;
			case 8:
				stateClick.onCheckDetailClick(position);
				break;
			case 9:
				stateClick.onLocationClick(position);
				break;
			default:
				break;
		}
	}

	/**
	 * 订单上各按钮的点击
	 */
	public interface onOrderStateClick {
		void onRebookClick(int position);

		void onPhoneClick(int position);

		void onPayOrderClick(int position);

		void onLocationClick(int position);

		void onDeleteClick(int position);

		void onCommClick(int position);

		void onCheckDetailClick(int position);

		void onCancelOrderClick(int position);

		void onCheckCommClick(int position);
	}
}
