/*
 * Lists wallet transaction records: a title, an optional source id in brackets, a time, a signed
 * amount and, when present, the gift money it included. Rows are inflated once and reused through
 * a ViewHolder in the view's tag. Every field is reset on each bind.
 */
package cn.cyrenia.vertify.activity.persion.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.person.WalletOrderVo;

import java.util.ArrayList;

/**
 * 钱包消费记录列表adapter
 */
public class WalletOrderListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<WalletOrderVo> orders = null;
	private Context context;


	public WalletOrderListAdapter(ArrayList<WalletOrderVo> orders, Context context){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.orders = orders;
		this.context = context;
	}
	

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem and getView are only asked for rows when the
		// count is above zero.
		return (orders==null)?0:orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent)  {
		ViewHolder holder;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.wallet_order_item, null);
			holder = new ViewHolder();

			holder.titleView = convertView.findViewById(R.id.wallet_order_item_tv_title);
			holder.remarkView = convertView.findViewById(R.id.wallet_order_item_tv_remark);
			holder.timeView = convertView.findViewById(R.id.wallet_order_item_tv_time);
			holder.moneyView = convertView.findViewById(R.id.wallet_order_item_tv_money);
			holder.giftMoneyView = convertView.findViewById(R.id.wallet_order_item_tv_money_gift);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WalletOrderVo walletOrderVo = orders.get(position);
		holder.titleView.setText(orders.get(position).getName());
		// The remark is cleared rather than left alone when there is no source id, otherwise a
		// recycled row would keep an old one; a source id A1 is shown as (A1).
		if (StringUtil.isNotNull(orders.get(position).getSourceId())){
			holder.remarkView.setText("(" + orders.get(position).getSourceId() + ")");
		}else{
			holder.remarkView.setText("");
		}
		holder.timeView.setText(orders.get(position).getCreateTime());
		holder.moneyView.setText(orders.get(position).getPrice());

		// GONE removes the gift line from the layout entirely. Otherwise it reads 包含, then
		// YYGYContants.moneyFlag, the reward amount and 赠送金, so a reward of 5 gives 包含 + moneyFlag
		// + 5赠送金.
		if (StringUtil.isZero(orders.get(position).getRewardPrice())){
			holder.giftMoneyView.setText("");
			holder.giftMoneyView.setVisibility(View.GONE);
		}else{
			holder.giftMoneyView.setVisibility(View.VISIBLE);
			holder.giftMoneyView.setText("包含" + YYGYContants.moneyFlag + orders.get(position).getRewardPrice() + "赠送金");
		}

		// Colour follows only the sign prefix of the price text: "+20" turns red, while "-20" or
		// an unsigned "20" turns green.
		if (orders.get(position).getPrice().startsWith("+")){
			holder.moneyView.setTextColor(Color.RED);
		}else{
			holder.moneyView.setTextColor(Color.GREEN);
		}

		return convertView;
		
	}


	static class ViewHolder {

		//标题
		TextView titleView;

		//备注
		TextView remarkView;

		//时间
		TextView timeView;

		//金额
		TextView moneyView;

		//返赠送金
		TextView giftMoneyView;

	}
}
