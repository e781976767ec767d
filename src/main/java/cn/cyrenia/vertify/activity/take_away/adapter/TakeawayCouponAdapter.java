/*
 * Shows coupons for a takeaway order from the takeaway_coupon_item layout. A coupon counts as
 * usable when its unUseReason is empty; unusable ones show that reason and a muted price color.
 * selectId is fixed at construction and marks which usable coupon gets the check mark, matched by
 * couponId.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayCouponVo;

import java.util.ArrayList;

/**
 * 外卖可使用优惠券列表（不可用的显示原因并置灰，已选中的打勾）
 */
public class TakeawayCouponAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<TakeawayCouponVo> coupons;
	private String selectId; // 已选优惠券id

	public TakeawayCouponAdapter(Context context, ArrayList<TakeawayCouponVo> coupons, String selectId) {
		this.inflater = LayoutInflater.from(context);
		this.coupons = coupons;
		this.selectId = selectId;
	}

	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_coupon_item, null);
		}
		TextView priceText = (TextView) convertView.findViewById(R.id.takeaway_coupon_item_tv_price);
		TextView conditionText = (TextView) convertView.findViewById(R.id.takeaway_coupon_item_tv_condition);
		TextView nameText = (TextView) convertView.findViewById(R.id.takeaway_coupon_item_tv_name);
		TextView timeText = (TextView) convertView.findViewById(R.id.takeaway_coupon_item_tv_time);
		TextView reasonText = (TextView) convertView.findViewById(R.id.takeaway_coupon_item_tv_reason);
		ImageView checkImage = (ImageView) convertView.findViewById(R.id.takeaway_coupon_item_iv_check);

		TakeawayCouponVo coupon = coupons.get(position);
		priceText.setText(YYGYContants.moneyFlag + coupon.getCouponPrice());
		conditionText.setText("满" + coupon.getCouponCondition() + "元可用");
		// An isPlatForm value of "1" shows the platform-wide label; any other value shows the
		// coupon's shop name.
		nameText.setText("1".equals(coupon.getIsPlatForm()) ? "平台通用券" : coupon.getShopName());
		timeText.setText(coupon.getCouponEndTime() + "前使用");
		// There is no separate flag for usability. A non-empty reason string alone makes the
		// coupon unusable.
		boolean usable = StringUtil.isNull(coupon.getUnUseReason());
		if (usable) {
			reasonText.setVisibility(View.GONE);
			// Both branches set the reason visibility and the price color because recycled rows
			// may hold the other state.
			FunctionPublic.setTextColor(priceText, "F45A42");
		} else {
			reasonText.setText(coupon.getUnUseReason());
			reasonText.setVisibility(View.VISIBLE);
			FunctionPublic.setTextColor(priceText, "999999");
		}
		// The check needs all three conditions: usable, a non-null couponId, and equality with
		// selectId. A null selectId marks nothing, and an unusable coupon whose id matches
		// selectId is still left unchecked.
		checkImage.setVisibility(usable && coupon.getCouponId() != null && coupon.getCouponId().equals(selectId) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
