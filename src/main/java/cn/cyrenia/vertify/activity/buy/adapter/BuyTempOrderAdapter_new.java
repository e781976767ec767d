/*
 * Drives the order-confirmation screen as an expandable list with one group per shop order. Each
 * group has one child per activity and then one extra footer child for payment, remark, postage,
 * subtotal and points. With N activities, children 0 to N-1 are activity rows and child N is the
 * footer. Coupon, remark and payment taps change no data here; they start BuyUsefulCoupon or
 * BuySelectRemark for a result, or call setPayType on the owning BuyOrderTempNew. saveOrder and
 * getIds read the same orders list to build the submission parameters.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyProductVo;
import cn.cyrenia.mcd.vo.buy.BuyTempActiveItemVo;
import cn.cyrenia.mcd.vo.buy.BuyTempOrderActivityItemVo;
import cn.cyrenia.mcd.vo.buy.BuyTempOrderVoNew;
import cn.cyrenia.mcd.vo.buy.CartsVo;
import cn.cyrenia.mcd.widget.JifenWidget;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.buy.BuyBaseParam;
import cn.cyrenia.vertify.activity.buy.BuyOrderTempNew;
import cn.cyrenia.vertify.activity.buy.BuySelectRemark;
import cn.cyrenia.vertify.activity.buy.BuyUsefulCoupon;

import java.util.ArrayList;

/**
 * 确认订单列表：组为店铺订单，子项为店铺下的各个活动(商品、优惠券)，最后一个子项为支付方式、备注、邮费与小计
 */
public class BuyTempOrderAdapter_new extends BaseExpandableListAdapter {

	/**
	 * The two child view types, which must stay within 0 to getChildTypeCount() - 1 as the list
	 * widget requires.
	 */
	private static final int TYPE_ACTIVE = 0;
	private static final int TYPE_FOOTER = 1;

	private Context context;
	private BuyOrderTempNew activity;
	/**
	 * Shared by reference with the owning activity; rebinding reads whatever it currently holds.
	 */
	private ArrayList<BuyTempOrderVoNew> orders;
	/**
	 * When this is "1", offline payment is neither offered in the footer nor submitted by
	 * saveOrder.
	 */
	private String isVirtual;
	private LayoutInflater inflater;
	/**
	 * Handed to the points widget of each footer that shows one.
	 */
	private JifenWidget.OnJifenSwitchBtnClickListener jifenListener;

	public BuyTempOrderAdapter_new(Context context, BuyOrderTempNew activity, ArrayList<BuyTempOrderVoNew> orders, String isVirtual) {
		this.context = context;
		this.activity = activity;
		this.orders = orders;
		this.isVirtual = isVirtual;
		this.inflater = LayoutInflater.from(context);
	}

	public void setOnJifenSwitchBtnClickListener(JifenWidget.OnJifenSwitchBtnClickListener jifenListener) {
		this.jifenListener = jifenListener;
	}

	/**
	 * 提交订单的参数：每个店铺订单的支付方式、备注与使用的优惠券
	 */
	public ArrayList<CartsVo> saveOrder() {
		// Builds one CartsVo per shop order, in list order, from the current state of the orders
		// list.
		ArrayList<CartsVo> carts = new ArrayList<CartsVo>();
		for (BuyTempOrderVoNew order : orders) {
			CartsVo cart = new CartsVo();
			cart.setOrderId(order.getOrderId());
			cart.setGroupId(order.getGroupId());
			// Submits "0" only for non-virtual goods whose isSelPayOnLine is "1", which the footer
			// shows as offline selected. Every other case, including any virtual order, submits
			// "1".
			cart.setPayType(!"1".equals(isVirtual) && "1".equals(order.getIsSelPayOnLine()) ? "0" : "1");
			cart.setRemark(order.getRemark());
			ArrayList<BuyTempOrderActivityItemVo> items = new ArrayList<BuyTempOrderActivityItemVo>();
			// Relies on getActiveItem being non-null, as getChildrenCount also does.
			for (BuyTempActiveItemVo active : order.getActiveItem()) {
				BuyTempOrderActivityItemVo item = new BuyTempOrderActivityItemVo();
				item.setActivityId(active.getActivityId());
				// The numeric activity type is converted to a string by concatenation.
				item.setActivityType(active.getActivityType() + "");
				item.setType(active.getType());
				// The coupon issue id string is converted to an int by FunctionPublic.str2int.
				item.setCouponsIssueId(FunctionPublic.str2int(active.getCouponsIssueId()));
				items.add(item);
			}
			cart.setActiveItem(items);
			carts.add(cart);
		}
		return carts;
	}

	/**
	 * 所有店铺订单的临时订单id，逗号分隔
	 */
	public String getIds() {
		// For example, order ids 11 and 12 give "11,12", and an empty list gives "".
		StringBuilder ids = new StringBuilder();
		for (BuyTempOrderVoNew order : orders) {
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(order.getOrderId());
		}
		return ids.toString();
	}

	@Override
	public int getGroupCount() {
		// A null list shows no groups.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The extra 1 is the footer, so 2 activities give 3 children.
		return orders.get(groupPosition).getActiveItem().size() + 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return orders.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<BuyTempActiveItemVo> actives = orders.get(groupPosition).getActiveItem();
		// Returns the group's order itself for the footer index.
		return childPosition < actives.size() ? actives.get(childPosition) : orders.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the lists change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable as a whole; interaction happens through the clickable views
		// inside them.
		return false;
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Uses the same boundary as getChildrenCount, so an index equal to the activity count is
		// the footer.
		return childPosition < orders.get(groupPosition).getActiveItem().size() ? TYPE_ACTIVE : TYPE_FOOTER;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.buy_temporder_group, parent, false);
		}
		TextView shopView = (TextView) convertView.findViewById(R.id.buy_temporder_group_tv_shop);
		shopView.setText(orders.get(groupPosition).getShopName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The type is checked before reuse; the list only recycles views of the same type, so
		// convertView always matches the layout bound here.
		if (getChildType(groupPosition, childPosition) == TYPE_ACTIVE) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.buy_temporder_child, parent, false);
			}
			bindActive(convertView, groupPosition, childPosition);
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.buy_temporder_footer, parent, false);
			}
			bindFooter(convertView, groupPosition);
		}
		return convertView;
	}

	/** 一个活动：活动名、商品、优惠券 */
	private void bindActive(View view, final int groupPosition, final int childPosition) {
		TextView activeView = (TextView) view.findViewById(R.id.buy_temporder_child_tv_active);
		LinearLayout productLayout = (LinearLayout) view.findViewById(R.id.buy_temporder_child_ll_products);
		TextView couponView = (TextView) view.findViewById(R.id.buy_temporder_child_tv_coupon);

		// childPosition is always below the activity count here, because getChildView routes only
		// TYPE_ACTIVE indexes to this method.
		final BuyTempActiveItemVo active = orders.get(groupPosition).getActiveItem().get(childPosition);
		if (StringUtil.isNotNull(active.getActiveTitle())) {
			activeView.setVisibility(View.VISIBLE);
			activeView.setText(active.getActiveTitle());
		} else {
			activeView.setVisibility(View.GONE);
		}

		// Product rows are rebuilt from scratch on each bind so a recycled child does not keep the
		// previous activity's products.
		productLayout.removeAllViews();
		for (BuyProductVo product : active.getOrderItem()) {
			View item = inflater.inflate(R.layout.buy_temporder_product_item, productLayout, false);
			((RemoteImageView) item.findViewById(R.id.buy_temporder_product_img)).setImageUrl(product.getPicPath());
			((TextView) item.findViewById(R.id.buy_temporder_product_tv_title)).setText(product.getTitle());
			((TextView) item.findViewById(R.id.buy_temporder_product_tv_standard)).setText(product.getStandardValue());
			((TextView) item.findViewById(R.id.buy_temporder_product_tv_price)).setText(YYGYContants.moneyFlag + product.getPrice());
			((TextView) item.findViewById(R.id.buy_temporder_product_tv_number)).setText("x" + product.getNumber());
			TextView reasonView = (TextView) item.findViewById(R.id.buy_temporder_product_tv_reason);
			// The reason is shown only when isHaveStore is false and reason text exists.
			if (product.isHaveStore() || StringUtil.isNull(product.getReason())) {
				reasonView.setVisibility(View.GONE);
			} else {
				reasonView.setVisibility(View.VISIBLE);
				reasonView.setText(product.getReason());
			}
			productLayout.addView(item);
		}

		// 优惠券：已选的显示名称，有可用的可点击选择
		if (StringUtil.isNotNull(active.getCouponTitle())) {
			// A chosen coupon title takes precedence over the available count.
			couponView.setText("优惠券：" + active.getCouponTitle());
		} else if (StringUtil.isNotZero(active.getCouponCount())) {
			couponView.setText("优惠券：" + active.getCouponCount() + "张可用");
		} else {
			couponView.setText("优惠券：无可用");
		}
		couponView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the picker only when a coupon is already chosen or some are available; a
				// row with none available ignores the tap.
				if (StringUtil.isNotZero(active.getCouponCount()) || StringUtil.isNotNull(active.getCouponTitle())) {
					Intent intent = new Intent(context, BuyUsefulCoupon.class);
					intent.putExtra("isPlantActive", active.getIsPlantActive());
					intent.putExtra("activeId", active.getActivityId());
					intent.putExtra("price", active.getPrice());
					// Group and child positions travel with the request so the returned choice can
					// be matched to this activity row.
					intent.putExtra("groupPosition", groupPosition);
					intent.putExtra("childPosition", childPosition);
					// Started through the owning activity rather than context, so the result is
					// delivered to BuyOrderTempNew with REQUEST_CODE_GET_COUPONID.
					activity.startActivityForResult(intent, BuyBaseParam.REQUEST_CODE_GET_COUPONID);
				}
			}
		});
	}

	/** 店铺订单的支付方式、备注、邮费、小计与积分抵现 */
	private void bindFooter(View view, final int groupPosition) {
		TextView onlineView = (TextView) view.findViewById(R.id.buy_temporder_footer_tv_online);
		TextView offlineView = (TextView) view.findViewById(R.id.buy_temporder_footer_tv_offline);
		TextView remarkView = (TextView) view.findViewById(R.id.buy_temporder_footer_tv_remark);
		TextView postageView = (TextView) view.findViewById(R.id.buy_temporder_footer_tv_postage);
		TextView totalView = (TextView) view.findViewById(R.id.buy_temporder_footer_tv_total);
		JifenWidget jifenWidget = (JifenWidget) view.findViewById(R.id.buy_temporder_footer_jifen);

		final BuyTempOrderVoNew order = orders.get(groupPosition);
		// isSelPayOnLine "1" highlights the offline option; any other value highlights online.
		boolean offline = "1".equals(order.getIsSelPayOnLine());
		onlineView.setSelected(!offline);
		offlineView.setSelected(offline);
		// 虚拟商品只能在线支付；店铺支持时可选货到付款
		if (!"1".equals(isVirtual) && "1".equals(order.getIsPayOffline())) {
			// Shown only for non-virtual goods whose order allows offline payment; the online and
			// offline listeners are attached only in this branch.
			offlineView.setVisibility(View.VISIBLE);
			onlineView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The online option passes "0" and the offline option passes "1" to the
					// activity, together with the group index.
					activity.setPayType(groupPosition, "0");
				}
			});
			offlineView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.setPayType(groupPosition, "1");
				}
			});
		} else {
			offlineView.setVisibility(View.GONE);
		}

		// An empty remark shows the optional-message placeholder instead.
		remarkView.setText(StringUtil.isNotNull(order.getRemark()) ? order.getRemark() : "选填：给商家留言");
		remarkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The group index goes out as position, and BuySelectRemark echoes it back with
				// the text.
				Intent intent = new Intent(context, BuySelectRemark.class);
				// Remark mode lets BuySelectRemark return empty text.
				intent.putExtra("operatetype", BuyBaseParam.OPERATE_GET_REMARK);
				intent.putExtra("remark", order.getRemark());
				intent.putExtra("position", groupPosition);
				// BuySelectRemark answers with result code 1, delivered to the owning activity
				// under REQUEST_CODE_GET_REMARK.
				activity.startActivityForResult(intent, BuyBaseParam.REQUEST_CODE_GET_REMARK);
			}
		});

		// Missing postage is shown as 0.
		postageView.setText("邮费：" + YYGYContants.moneyFlag + (StringUtil.isNotNull(order.getPostage()) ? order.getPostage() : "0"));
		totalView.setText("小计：" + YYGYContants.moneyFlag + order.getTotalPrice());

		// The points widget appears only when JiFenSwitch is "3"; any other value hides it.
		if ("3".equals(order.getJiFenSwitch())) {
			jifenWidget.setVisibility(View.VISIBLE);
			jifenWidget.setJifenData(order.getJiFenSwitch(), order.getJiFenPoint(), order.getJiFenPrice(), order.getJiFenPriceText());
			// Every visible points widget shares the single listener set through
			// setOnJifenSwitchBtnClickListener.
			jifenWidget.setOnJifenSwitchBtnClickListener(jifenListener);
		} else {
			jifenWidget.setVisibility(View.GONE);
		}
	}
}
