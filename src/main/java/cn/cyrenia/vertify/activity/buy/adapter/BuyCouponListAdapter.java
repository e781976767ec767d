/*
 * Renders coupon rows for several screens. Passing a receiveActivity selects the shop discount
 * page behaviour, where unclaimed coupons offer claiming. Each row shows amount, threshold, scope
 * and validity, plus one action button whose label comes from claim state and status. That label
 * is what the listener receives, so the caller can tell a claim tap from a use tap. A separate tap
 * target reports the position for viewing the products a coupon applies to.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyCouponListVo;

import java.util.ArrayList;

/**
 * 优惠券列表：店铺优惠页(领券/使用)、我的优惠券、确认订单选择可用优惠券
 */
public class BuyCouponListAdapter extends BaseAdapter {

	/** 领取优惠券/使用优惠券/查看适用商品的回调 */
	public interface onClickGetCoupon {
		/** 点击按钮，text 为按钮上的文字(立即领券/立即使用) */
		void onclickGetCoupon(int position, String text);

		/** 查看优惠券适用的商品 */
		void getCouponDetailProduct(int position);
	}

	/**
	 * Held by reference; callers change this list and then notify the adapter.
	 */
	private ArrayList<BuyCouponListVo> coupons;
	private LayoutInflater inflater;
	/** 不为空时为店铺优惠页：未领取的显示“立即领券” */
	private Activity receiveActivity;
	/**
	 * Optional; taps are ignored while it is null.
	 */
	private onClickGetCoupon listener;

	public BuyCouponListAdapter(ArrayList<BuyCouponListVo> coupons, Context context, Activity receiveActivity) {
		this.coupons = coupons;
		this.receiveActivity = receiveActivity;
		this.inflater = LayoutInflater.from(context);
	}

	public void setOnGetCouponListener(onClickGetCoupon listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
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

	/**
	 * Cached in each row's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView priceView, conditionView, titleView, shopView, timeView, productView, button;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.buy_coupon_item, parent, false);
			holder = new ViewHolder();
			holder.priceView = (TextView) convertView.findViewById(R.id.buy_coupon_item_tv_price);
			holder.conditionView = (TextView) convertView.findViewById(R.id.buy_coupon_item_tv_condition);
			holder.titleView = (TextView) convertView.findViewById(R.id.buy_coupon_item_tv_title);
			holder.shopView = (TextView) convertView.findViewById(R.id.buy_coupon_item_tv_shop);
			holder.timeView = (TextView) convertView.findViewById(R.id.buy_coupon_item_tv_time);
			holder.productView = (TextView) convertView.findViewById(R.id.buy_coupon_item_tv_product);
			holder.button = (TextView) convertView.findViewById(R.id.buy_coupon_item_tv_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BuyCouponListVo vo = coupons.get(position);
		holder.priceView.setText(YYGYContants.moneyFlag + vo.getCouponPrice());
		// For example, a full price of 100 shows the "spend 100 to use" text. When
		// StringUtil.isNotZero rejects the value, the no-threshold text is shown.
		if (StringUtil.isNotZero(vo.getFullPrice())) {
			holder.conditionView.setText("满" + vo.getFullPrice() + "元可用");
		} else {
			holder.conditionView.setText("无门槛");
		}
		holder.titleView.setText(vo.getCouponTitle());
		// isPlatForm 1 shows the platform-wide label instead of the shop name.
		holder.shopView.setText(vo.getIsPlatForm() == 1 ? "平台通用" : vo.getShopName());
		holder.timeView.setText(vo.getCouponStartTime() + " 至 " + vo.getCouponEndTime());

		// Checks run in order. On the shop page an unclaimed coupon shows the claim label whatever
		// its status. Otherwise status "1" shows used and "2" shows expired, and both disable the
		// button. Any other status shows the use label.
		boolean usable = true;
		if (receiveActivity != null && !"1".equals(vo.getIsReceive())) {
			holder.button.setText("立即领券");
		} else if ("1".equals(vo.getStatus())) {
			holder.button.setText("已使用");
			usable = false;
		} else if ("2".equals(vo.getStatus())) {
			holder.button.setText("已过期");
			usable = false;
		} else {
			holder.button.setText("立即使用");
		}
		// Set on every bind because a recycled row may come from a disabled coupon.
		holder.button.setEnabled(usable);
		// Listeners are replaced on each bind so the captured position belongs to the row now
		// shown, not to the recycled view's previous item.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Passes the label as displayed; for example, an unclaimed coupon on the shop
					// page reports the claim text.
					listener.onclickGetCoupon(position, ((TextView) v).getText().toString());
				}
			}
		});
		holder.productView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.getCouponDetailProduct(position);
				}
			}
		});
		return convertView;
	}
}
