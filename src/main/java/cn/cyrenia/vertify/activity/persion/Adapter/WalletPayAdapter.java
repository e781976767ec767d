/*
 * Drives a RecyclerView for the wallet top-up screen, mixing group title rows and selectable
 * amount rows in one list. Each WalletMoneyItemVo says through getDateType which kind it is: 0 for
 * a title and 1 for an amount. onCreateViewHolder builds the matching holder and onBindViewHolder
 * fills it. Taps on amount rows go to an optional OnItemClickListener, and the selected flag is
 * drawn from each item's isSelect, so the caller updates the items and notifies the adapter to
 * move the selection.
 */
package cn.cyrenia.vertify.activity.persion.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.person.WalletMoneyItemVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包充值adapter
 */

public class WalletPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	/**
	 * item普通点击事件监听器接口
	 */
	public interface OnItemClickListener{
		void onClick(View view,int position);
	}

	private Context context;
	/**
	 * This empty list is replaced by the constructor's argument, which is kept by reference.
	 */
	private List<WalletMoneyItemVo> items = new ArrayList<WalletMoneyItemVo>();
	//点击事件监听器
	private OnItemClickListener onItemClickListener;


	public WalletPayAdapter(Context context, List<WalletMoneyItemVo> items) {
		this.items = items;
		this.context = context;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		LayoutInflater inflater = LayoutInflater.from(context);


		switch (viewType){
			//标题
			case 0:
				view = inflater.inflate(R.layout.wallet_pay_item_title,parent,false);
				TitleViewHolder vh = new TitleViewHolder(view);
				return vh;


			//普通视图
			case 1:
				view = inflater.inflate(R.layout.wallet_pay_item,parent,false);
				final ItemViewHolder itemHolder = new ItemViewHolder(view);
				// The click listener is attached once per holder, and the position is read at tap
				// time through getPosition, so it reflects where the holder sits now; title rows
				// get no listener.
				itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null){
							onItemClickListener.onClick(itemHolder.itemView,itemHolder.getPosition());
						}

					}
				});
				return itemHolder;


		}
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getDateType();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		// The holder's own type decides the cast, matching the type chosen for this item in
		// onCreateViewHolder.
		int viewType = holder.getItemViewType();
		switch (viewType){
			case 0:
				TitleViewHolder vh = (TitleViewHolder)holder;
				vh.titleView.setText(items.get(position).getGroupTitle());
				break;

			case 1:
					final ItemViewHolder itemHolder = (ItemViewHolder)holder;
					itemHolder.moneyView.setText(YYGYContants.moneyFlag + items.get(position).getPrice());
					// An empty charge description clears the gift line and hides it with GONE, so
					// recycled rows do not keep an old one.
					if (StringUtil.isNull(items.get(position).getChargeDesc())){
						itemHolder.giftView.setText("");
						itemHolder.giftView.setVisibility(View.GONE);
					}else{
						itemHolder.giftView.setText(items.get(position).getChargeDesc());
						itemHolder.giftView.setVisibility(View.VISIBLE);
					}
					if (items.get(position).isSelect()){
						itemHolder.flagView.setVisibility(View.VISIBLE);
					}else{
						itemHolder.flagView.setVisibility(View.GONE);
					}
				break;
		}



	}



	//普通点击事件监听
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}


	@Override
	public int getItemCount() {
		return items.size();
	}


	class TitleViewHolder extends RecyclerView.ViewHolder{

		TextView titleView;

		TitleViewHolder(View view) {
			super(view);
			titleView = view.findViewById(R.id.wallet_pay_item_title);
		}
	}


	class ItemViewHolder extends RecyclerView.ViewHolder{
		//金额
		TextView moneyView;
		//选中标志
		ImageView flagView;
		//赠送提示
		TextView giftView;


		ItemViewHolder(View view) {
			super(view);
			moneyView = view.findViewById(R.id.wallet_pay_item_money);
			flagView = view.findViewById(R.id.wallet_pay_item_flag);
			giftView = view.findViewById(R.id.wallet_pay_item_money_gift);
		}
	}

}
