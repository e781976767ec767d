/*
 * Shows payment result entries as a list, each row with a title, a remark, a check box and lines
 * above and below it, all driven by flags on WalletPayShowResultVo. getView reuses rows through a
 * ViewHolder in the tag and sets every line and check state again on each bind.
 */
package cn.cyrenia.vertify.activity.persion.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.person.WalletPayShowResultVo;

import java.util.ArrayList;

/**
 * 钱包支付结果列表adapter
 */

public class WalletPayResultAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<WalletPayShowResultVo> results = null;
	private Context context;


	public WalletPayResultAdapter(ArrayList<WalletPayShowResultVo> results, Context context){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.results = results;
		this.context = context;
	}
	

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are only asked for rows when the
		// list is non-null.
		return (results==null)?0:results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent)  {
		ViewHolder holder;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.wallet_pay_result_item, null);
			holder = new ViewHolder();

			holder.titleView = convertView.findViewById(R.id.wallet_pay_result_tv_title);
			holder.remarkView = convertView.findViewById(R.id.wallet_pay_result_tv_remark);
			holder.checkView = convertView.findViewById(R.id.wallet_pay_result_tv_check);
			holder.topLineView = convertView.findViewById(R.id.wallet_pay_result_tv_topline);
			holder.bottomLineView = convertView.findViewById(R.id.wallet_pay_result_tv_bottomline);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WalletPayShowResultVo walletOrderVo = results.get(position);
		holder.titleView.setText(results.get(position).getTitle());
		holder.remarkView.setText(results.get(position).getRemark());

		//顶部、底部线条
		if (walletOrderVo.isShowTopLine()){
			// A shown line is blue3 when its select flag is set and gray9 otherwise; showTopLine
			// true with topLineSelect false gives a gray top line.
			holder.topLineView.setVisibility(View.VISIBLE);
			if (walletOrderVo.isTopLineSelect()){
				holder.topLineView.setBackgroundResource(R.drawable.blue3);
			}else{
				holder.topLineView.setBackgroundResource(R.drawable.gray9);
			}
		}else{
			// INVISIBLE, not GONE, keeps the line's space, so rows line up whether or not a line
			// is drawn.
			holder.topLineView.setVisibility(View.INVISIBLE);
		}

		if (walletOrderVo.isShowBottomLine()){
			holder.bottomLineView.setVisibility(View.VISIBLE);
			if (walletOrderVo.isBottomLineSelect()){
				holder.bottomLineView.setBackgroundResource(R.drawable.blue3);
			}else{
				holder.bottomLineView.setBackgroundResource(R.drawable.gray9);
			}
		}else{
			holder.bottomLineView.setVisibility(View.INVISIBLE);
		}


		//选择框
		if (walletOrderVo.isSelect()){
			// The check box is a TextView whose background switches between check_true and
			// check_progress_false according to isSelect.
			holder.checkView.setBackgroundResource(R.drawable.check_true);
		}else{
			holder.checkView.setBackgroundResource(R.drawable.check_progress_false);
		}

		return convertView;
		
	}


	static class ViewHolder {

		//标题
		TextView titleView;

		//备注
		TextView remarkView;

		//选择框
		TextView checkView;

		//顶部线条
		TextView topLineView;

		//底部线条
		TextView bottomLineView;



	}
}
