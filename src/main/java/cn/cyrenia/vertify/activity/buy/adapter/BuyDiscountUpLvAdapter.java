/*
 * Lists a shop's promotions at the top of its discount page, one row each with a type label, title
 * and start-to-end period. The list is read by reference, so its owner changes it and notifies.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.buy.BuyDiscountActVo;

import java.util.ArrayList;

/**
 * 店铺优惠页上部的活动列表(限时折扣/满减)
 */
public class BuyDiscountUpLvAdapter extends BaseAdapter {

	private ArrayList<BuyDiscountActVo> activities;
	private LayoutInflater inflater;

	public BuyDiscountUpLvAdapter(ArrayList<BuyDiscountActVo> activities, Context context) {
		this.activities = activities;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return activities == null ? 0 : activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.buy_discount_act_item, parent, false);
		}
		TextView typeView = (TextView) convertView.findViewById(R.id.buy_discount_act_item_tv_type);
		TextView titleView = (TextView) convertView.findViewById(R.id.buy_discount_act_item_tv_title);
		TextView timeView = (TextView) convertView.findViewById(R.id.buy_discount_act_item_tv_time);
		BuyDiscountActVo vo = activities.get(position);
		// activeType 1 is labelled timed discount and 2 full reduction; every other value is
		// labelled coupon.
		switch (vo.getActiveType()) {
			case 1:
				typeView.setText("限时折扣");
				break;
			case 2:
				typeView.setText("满减");
				break;
			default:
				typeView.setText("优惠券");
				break;
		}
		titleView.setText(vo.getActiveTitle());
		// Start and end times are joined by a "to" separator.
		timeView.setText(vo.getActiveStartTime() + " 至 " + vo.getActiveEndTime());
		return convertView;
	}
}
