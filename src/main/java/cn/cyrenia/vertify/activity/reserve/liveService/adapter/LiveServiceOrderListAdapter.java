/*
 * Renders a service order list. Each row shows the shop, service, spec, booking time, price, a
 * consumption-code link and up to three action buttons chosen by the order's status. Buttons, the
 * row, the shop header and the code link are registered through setActionClick with a numeric
 * action code. onOrderAction, an override from the base adapter, maps each code and position to
 * one method of the listener set by setOrderClick.
 */
package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceOrderListVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.adapter.OrderListBaseAdapter;

import java.util.ArrayList;

/**
 * 服务订单列表：按订单状态显示可做的操作（与订单详情一致）
 */
public class LiveServiceOrderListAdapter extends OrderListBaseAdapter<LiveServiceOrderListVo> {

	/**
	 * May stay null; onOrderAction then ignores every action.
	 */
	private onLiveServiceOrderStateClick orderClick;

	public LiveServiceOrderListAdapter(Context context, ArrayList<LiveServiceOrderListVo> orders) {
		super(context, orders);
	}

	public void setOrderClick(onLiveServiceOrderStateClick orderClick) {
		this.orderClick = orderClick;
	}

	static class ViewHolder {
		View rootView;
		View shopView;
		TextView shopNameText;
		TextView stateText;
		RemoteImageView picImage;
		TextView serviceNameText;
		TextView regularText;
		TextView timeText;
		TextView priceText;
		TextView qrcodeText;
		TextView button1;
		TextView button2;
		TextView button3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_liveservice_orderlist, null);
			holder = new ViewHolder();
			// The row root, shop header and code link are kept so that each can get its own
			// action.
			holder.rootView = convertView.findViewById(R.id.item_liveservice_orderlist_root);
			holder.shopView = convertView.findViewById(R.id.item_liveservice_orderlist_ll_shop);
			holder.shopNameText = (TextView) convertView.findViewById(R.id.item_liveservice_orderlist_shopname);
			holder.stateText = (TextView) convertView.findViewById(R.id.item_liveservice_orderlist_state);
			holder.picImage = (RemoteImageView) convertView.findViewById(R.id.item_liveservice_orderlist_pic);
			holder.serviceNameText = (TextView) convertView.findViewById(R.id.item_liveservice_orderlist_servicename);
			holder.regularText = (TextView) convertView.findViewById(R.id.item_liveservice_orderlist_regular);
			holder.timeText = (TextView) convertView.findViewById(R.id.item_liveservice_orderlist_time);
			holder.priceText = (TextView) convertView.findViewById(R.id.item_liveservice_orderlist_price);
			holder.qrcodeText = (TextView) convertView.findViewById(R.id.item_liveservice_orderlist_qrcode);
			holder.button1 = (TextView) convertView.findViewById(R.id.item_liveservice_orderlist_btn1);
			holder.button2 = (TextView) convertView.findViewById(R.id.item_liveservice_orderlist_btn2);
			holder.button3 = (TextView) convertView.findViewById(R.id.item_liveservice_orderlist_btn3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveServiceOrderListVo order = items.get(position);
		holder.shopNameText.setText(order.getShopName());
		holder.picImage.setImageUrl(order.getServicePicUrl());
		holder.serviceNameText.setText(order.getServiceName());
		// For example, spec "L" with 2 bookings shows 规格详情：L x2.
		holder.regularText.setText("规格详情：" + order.getRegular() + " x" + order.getReserverNum());
		holder.timeText.setText("预约时间：" + order.getServiceTime());
		// Online pay type "3" shows the free label instead of the currency prefix and total price.
		holder.priceText.setText("3".equals(order.getOnlinePayType()) ? "免费" : YYGYContants.moneyFlag + order.getTotalPrice());

		String status = order.getStatus();
		// 待服务、服务中、已完成的订单显示消费码
		holder.qrcodeText.setVisibility("1".equals(status) || "2".equals(status) || "3".equals(status) ? View.VISIBLE : View.GONE);
		// All three buttons are hidden first because a recycled row may still show buttons for
		// another status; each branch then shows only the ones it needs.
		holder.button1.setVisibility(View.GONE);
		holder.button2.setVisibility(View.GONE);
		holder.button3.setVisibility(View.GONE);
		// Status "-1" is unpaid, "0" paid, "1" awaiting service, "2" in service, "3" completed and
		// "4" cancelled; any other status leaves all three buttons hidden.
		if ("-1".equals(status)) {
			holder.stateText.setText("未付款");
			// The numbers given to showButton and setActionClick are the cases of onOrderAction: 1
			// cancel, 2 pay, 3 rebook, 4 track, 5 confirm done, 6 delete, 7 view rating, 8 rate, 9
			// row, 10 shop, 11 code.
			showButton(holder.button2, "取消预约", 1, position);
			showButton(holder.button3, "付款", 2, position);
		} else if ("0".equals(status) || "1".equals(status)) {
			// Paid and awaiting-service orders share the same buttons and differ only in the state
			// text.
			holder.stateText.setText("0".equals(status) ? "已付款" : "待服务");
			showButton(holder.button1, "再次预约", 3, position);
			showButton(holder.button2, "取消预约", 1, position);
			showButton(holder.button3, "状态跟踪", 4, position);
		} else if ("2".equals(status)) {
			holder.stateText.setText("服务中");
			showButton(holder.button1, "再次预约", 3, position);
			showButton(holder.button2, "状态跟踪", 4, position);
			showButton(holder.button3, "确认完成", 5, position);
		} else if ("3".equals(status)) {
			holder.stateText.setText("已完成");
			showButton(holder.button1, "删除订单", 6, position);
			showButton(holder.button2, "状态跟踪", 4, position);
			// A completed order gets a third button only when isShowComment is "1"; then
			// isEvaluate "1" offers viewing the rating, and any other value offers rating.
			if ("1".equals(order.getIsShowComment())) {
				if ("1".equals(order.getIsEvaluate())) {
					showButton(holder.button3, "看评价", 7, position);
				} else {
					showButton(holder.button3, "评价", 8, position);
				}
			}
		} else if ("4".equals(status)) {
			holder.stateText.setText("已取消");
			showButton(holder.button1, "删除订单", 6, position);
			showButton(holder.button2, "状态跟踪", 4, position);
			showButton(holder.button3, "再次预约", 3, position);
		}

		// These actions are set on every bind so their position matches the item now shown in a
		// recycled view.
		setActionClick(holder.rootView, 9, position);
		setActionClick(holder.shopView, 10, position);
		setActionClick(holder.qrcodeText, 11, position);
		return convertView;
	}

	/**
	 * Maps each action code registered in getView to one listener method with the row position;
	 * codes outside 1 to 11 do nothing.
	 */
	@Override
	protected void onOrderAction(int action, int position) {
		// Without a listener set through setOrderClick, every action is dropped.
		if (orderClick == null) {
			return;
		}
		switch (action) {
			case 1:
				orderClick.onLiveServiceCancelOrderClick(position);
				break;
			case 2:
				orderClick.onLiveServicePayOrderClick(position);
				break;
			case 3:
				orderClick.onLiveServiceRebookClick(position);
				break;
			case 4:
				orderClick.onLiveServiceTraceOrder(position);
				break;
			case 5:
				orderClick.onLiveServiceSureFinish(position);
				break;
			case 6:
				orderClick.onLiveServiceDeleteClick(position);
				break;
			case 7:
				orderClick.onCheckCommClick(position);
				break;
			case 8:
				orderClick.onLiveServiceComm(position);
				break;
			case 9:
				orderClick.onItemClick(position);
				break;
			case 10:
				orderClick.onShopClick(position);
				break;
			case 11:
				orderClick.onClickQrcode(position);
				break;
			default:
				break;
		}
	}

	/**
	 * 订单上各按钮的点击
	 */
	public interface onLiveServiceOrderStateClick {
		/**
		 * Action 4, the tracking button, shown for every status except unpaid.
		 */
		void onLiveServiceTraceOrder(int position);

		/**
		 * Action 5, offered only for orders in service.
		 */
		void onLiveServiceSureFinish(int position);

		/**
		 * Action 3, rebooking, offered for paid, awaiting-service, in-service and cancelled
		 * orders.
		 */
		void onLiveServiceRebookClick(int position);

		/**
		 * Action 2, offered only for unpaid orders.
		 */
		void onLiveServicePayOrderClick(int position);

		/**
		 * Action 6, offered for completed and cancelled orders.
		 */
		void onLiveServiceDeleteClick(int position);

		/**
		 * Action 8, for completed orders with comments shown that are not yet rated.
		 */
		void onLiveServiceComm(int position);

		/**
		 * Action 1, offered for unpaid, paid and awaiting-service orders.
		 */
		void onLiveServiceCancelOrderClick(int position);

		/**
		 * Action 10, a tap on any row's shop header.
		 */
		void onShopClick(int position);

		/**
		 * Action 9, a tap on the row itself.
		 */
		void onItemClick(int position);

		/**
		 * Action 7, for completed orders with comments shown that were already rated.
		 */
		void onCheckCommClick(int position);

		/**
		 * Action 11, the code link, which is visible only for statuses "1", "2" and "3".
		 */
		void onClickQrcode(int position);
	}
}
