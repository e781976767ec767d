/*
 * Payment success page that builds one multi-line text from the intent. It adds the order number
 * and total when a buyOrderVo is passed, the payment method from isWallet, and a hint about the
 * consumption code for virtual orders.
 */
package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;

/**
 * 支付成功页：extras buyOrderVo(已支付的订单)、isVirtual(1虚拟订单)、isWallet(1钱包支付)
 */
public class BuyPayResult extends BuyBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_plain_page);
		initTitleBar("支付结果");

		BuyOrderVo order = (BuyOrderVo) getIntent().getSerializableExtra("buyOrderVo");
		String isVirtual = getIntent().getStringExtra("isVirtual");
		String isWallet = getIntent().getStringExtra("isWallet");

		StringBuilder text = new StringBuilder("支付成功");
		// Without a serialized order, only the success line, the payment method and the optional
		// hint are shown.
		if (order != null) {
			text.append("\n订单号: ").append(order.getOrderNumber());
			text.append("\n支付金额: ").append(YYGYContants.moneyFlag).append(order.getTotalPrice());
		}
		// Only isWallet equal to 1 reads as wallet payment; any other value, or none, shows online
		// payment.
		text.append("\n支付方式: ").append("1".equals(isWallet) ? "钱包支付" : "在线支付");
		if ("1".equals(isVirtual)) {
			text.append("\n消费码可在订单详情中查看");
		}
		((TextView) findViewById(R.id.buy_plain_tv_content)).setText(text);
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
