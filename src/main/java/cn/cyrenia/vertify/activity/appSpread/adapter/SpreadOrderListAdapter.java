/*
 * Adapter for commission-point exchange orders, built on OrderListBaseAdapter, whose inflater and
 * items fields it reads. Each bind fills the row, maps the status code string to a label and shows
 * at most one action button. It also rebinds all three button listeners to the current position.
 * Taps go to a MySpreadOrderInterface set by the hosting screen; if none is set, the buttons do
 * nothing.
 */
package cn.cyrenia.vertify.activity.appSpread.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.appSpread.SpreadOrderVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.adapter.OrderListBaseAdapter;

import java.util.ArrayList;

/**
 * 佣金点兑换订单列表适配器：按订单状态显示操作（待发货可取消，待收货可确认收货，已完成/已取消可删除）
 */
public class SpreadOrderListAdapter extends OrderListBaseAdapter<SpreadOrderVo> {

	/** 订单操作回调 */
	public interface MySpreadOrderInterface {
		/**
		 * Each callback receives the adapter position of the order whose button was tapped, so the
		 * host must look it up in the same list it gave the adapter.
		 */
		void onSureClick(int position);

		void onDelClick(int position);

		void onCancelClick(int position);
	}

	/**
	 * Null until setSpreadOrderInterface is called. Each listener checks it at click time, so it
	 * may be set after the rows are built.
	 */
	private MySpreadOrderInterface orderInterface;

	public SpreadOrderListAdapter(Context context, ArrayList<SpreadOrderVo> orders) {
		super(context, orders);
	}

	public void setSpreadOrderInterface(MySpreadOrderInterface orderInterface) {
		this.orderInterface = orderInterface;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spread_order_item, null);
			holder = new ViewHolder();
			holder.orderNo = (TextView) convertView.findViewById(R.id.spread_order_item_tv_orderno);
			holder.status = (TextView) convertView.findViewById(R.id.spread_order_item_tv_status);
			holder.image = (RemoteImageView) convertView.findViewById(R.id.spread_order_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.spread_order_item_tv_name);
			holder.points = (TextView) convertView.findViewById(R.id.spread_order_item_tv_points);
			holder.time = (TextView) convertView.findViewById(R.id.spread_order_item_tv_time);
			holder.cancelButton = (Button) convertView.findViewById(R.id.spread_order_item_btn_cancel);
			holder.sureButton = (Button) convertView.findViewById(R.id.spread_order_item_btn_sure);
			holder.delButton = (Button) convertView.findViewById(R.id.spread_order_item_btn_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpreadOrderVo vo = items.get(position);
		holder.orderNo.setText("订单号：" + vo.getOrderNo());
		holder.image.setDefaultImage(R.drawable.def_images_100);
		holder.image.setImageUrl(vo.getPicUrl());
		holder.name.setText(vo.getProductName());
		// Example: 200 points with num 2 reads 200佣金点 x2.
		holder.points.setText(vo.getPoints() + "佣金点 x" + vo.getNum());
		holder.time.setText(vo.getCreateTime());

		String state = vo.getOrderStatus();
		// All three buttons are hidden first because rows are recycled; otherwise a row could keep
		// a button left over from the order bound to it before.
		holder.cancelButton.setVisibility(View.GONE);
		holder.sureButton.setVisibility(View.GONE);
		holder.delButton.setVisibility(View.GONE);
		// Status codes: 1 (awaiting shipment) shows cancel, 2 (awaiting receipt) shows confirm,
		// and 3 (done) and 5 (cancelled) show delete. Code 4 (cancel under review) shows no
		// button. Any other value, or null, gets an empty label and no buttons.
		if ("1".equals(state)) {
			holder.status.setText("待发货");
			holder.cancelButton.setVisibility(View.VISIBLE);
		} else if ("2".equals(state)) {
			holder.status.setText("待收货");
			holder.sureButton.setVisibility(View.VISIBLE);
		} else if ("3".equals(state)) {
			holder.status.setText("已完成");
			holder.delButton.setVisibility(View.VISIBLE);
		} else if ("4".equals(state)) {
			holder.status.setText("取消审核中");
		} else if ("5".equals(state)) {
			holder.status.setText("已取消");
			holder.delButton.setVisibility(View.VISIBLE);
		} else {
			holder.status.setText("");
		}

		// The listeners are replaced on every bind, so the captured final position always matches
		// the order now in this row, not the one the row first showed.
		holder.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderInterface != null) {
					orderInterface.onCancelClick(position);
				}
			}
		});
		holder.sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderInterface != null) {
					orderInterface.onSureClick(position);
				}
			}
		});
		holder.delButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderInterface != null) {
					orderInterface.onDelClick(position);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView orderNo, status, name, points, time;
		RemoteImageView image;
		Button cancelButton, sureButton, delButton;
	}
}
