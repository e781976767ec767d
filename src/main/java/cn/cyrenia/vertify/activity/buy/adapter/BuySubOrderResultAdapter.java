/*
 * Lists orders that were just submitted. Each row shows the order number, title and total, plus a
 * pay-type picker and a pay button. A picked pay type is written into that row's BuyOrderVo and
 * then reported to the listener with the row index, so rebinding the row redisplays the choice.
 * The pay button only reports the index; the listener carries out payment.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;
import cn.cyrenia.mcd.widget.PayTypeWidget;
import cn.cyrenia.vertify.activity.buy.BuySubOrderResult;
import cn.cyrenia.vertify.adapter.OrderListBaseAdapter;

import java.util.ArrayList;

/**
 * 提交成功的订单列表：每个订单选择支付方式并支付
 */
public class BuySubOrderResultAdapter extends OrderListBaseAdapter<BuyOrderVo> {

	/** 支付方式改变 / 点击支付 */
	public interface OnPayTypeChangeListener {
		/**
		 * index is the row position and currentType is the newly picked pay type.
		 */
		void onTypeChange(int index, int currentType);

		void onPayOnLine(int index);
	}

	/**
	 * Optional; without it a selection still updates the order object, but nobody is notified.
	 */
	private OnPayTypeChangeListener listener;

	public BuySubOrderResultAdapter(Context context, ArrayList<BuyOrderVo> orders, BuySubOrderResult activity) {
		super(context, orders);
	}

	public void setOnPayTypeChangeListener(OnPayTypeChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.buy_suborderresult_item, parent, false);
		}
		TextView numberView = (TextView) convertView.findViewById(R.id.buy_suborderresult_item_tv_ordernumber);
		TextView titleView = (TextView) convertView.findViewById(R.id.buy_suborderresult_item_tv_title);
		TextView priceView = (TextView) convertView.findViewById(R.id.buy_suborderresult_item_tv_price);
		PayTypeWidget payTypeWidget = (PayTypeWidget) convertView.findViewById(R.id.buy_suborderresult_item_paytype);
		Button payButton = (Button) convertView.findViewById(R.id.buy_suborderresult_item_btn_pay);

		final BuyOrderVo vo = items.get(position);
		numberView.setText("订单号: " + vo.getOrderNumber());
		titleView.setText(vo.getTitle());
		priceView.setText(YYGYContants.moneyFlag + vo.getTotalPrice());

		// 订单可用的支付方式：在线支付(1支付宝 2微信 3两者)与钱包
		int online = vo.getOnlinePayType();
		// For example, onlinePayType 3 enables both online options, 2 enables only the second, and
		// 0 enables neither. The wallet is offered only when haveWallet is "1".
		payTypeWidget.openPayType(online == 1 || online == 3, online == 2 || online == 3, "1".equals(vo.getHaveWallet()));
		payTypeWidget.setWalletMoney(vo.getWalletPrice());
		// Shows the pay type stored on the order, so a choice survives row recycling.
		payTypeWidget.showPayType(vo.getPayType());
		payTypeWidget.setOnPaytypeChangeListener(new PayTypeWidget.OnPaytypeChangeListener() {
			@Override
			public void onPaytypeSelect(int payType, String param) {
				// Stored before the callback so the listener already sees the updated order.
				vo.setPayType(payType);
				if (listener != null) {
					listener.onTypeChange(position, payType);
				}
			}
		});
		// The position is captured per bind, so a recycled row reports the order it now shows.
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPayOnLine(position);
				}
			}
		});
		return convertView;
	}
}
