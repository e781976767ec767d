/*
 * Lets order list adapters bind buttons to numbered actions. showButton reveals and labels a
 * button, setActionClick captures the action and the position, and clicks reach onOrderAction,
 * which does nothing unless a subclass overrides it.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.mcd.widget.SimpleListAdapter;

import java.util.ArrayList;

/**
 * 订单列表适配器的共同父类：订单上的操作按编号交给 onOrderAction
 */
public abstract class OrderListBaseAdapter<T> extends SimpleListAdapter<T> {

	public OrderListBaseAdapter(Context context, ArrayList<T> orders) {
		super(context, orders);
	}

	/**
	 * 显示一个操作按钮：文字为 text，点击时执行操作 action
	 */
	protected void showButton(TextView button, String text, int action, int position) {
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		setActionClick(button, action, position);
	}

	/**
	 * 点击 view 时对第 position 个订单执行操作 action
	 */
	protected void setActionClick(View view, final int action, final int position) {
		// Action and position are fixed when bound, so a recycled view must be rebound to act on
		// its current order.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOrderAction(action, position);
			}
		});
	}

	/**
	 * 订单操作被点击（有操作按钮的子类覆盖）
	 */
	protected void onOrderAction(int action, int position) {
	}
}
