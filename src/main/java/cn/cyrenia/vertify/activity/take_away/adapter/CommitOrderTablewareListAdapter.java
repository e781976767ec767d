/*
 * Adapts a list of TablewareVo to rows that show each option's number, with a check mark on
 * selected entries. UpdataItem swaps in the list and redraws just one row in place when that row
 * is on screen. When it is not on screen, it falls back to notifyDataSetChanged.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.takeaway.TablewareVo;

import java.util.ArrayList;

/**
 * 提交订单 餐具份数列表（选中项打勾）
 */
public class CommitOrderTablewareListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<TablewareVo> tablewares;

	public CommitOrderTablewareListAdapter(Context context, ArrayList<TablewareVo> tablewares) {
		this.inflater = LayoutInflater.from(context);
		this.tablewares = tablewares;
	}

	/**
	 * 刷新一项（列表带表头，条目的可见位置要加上表头数）
	 */
	public void UpdataItem(ArrayList<TablewareVo> tablewares, int index, ListView listView) {
		this.tablewares = tablewares;
		// Converts a data index to a child index. For example, index 3 with 1 header and first
		// visible position 2 gives child 2, which getView then rebinds directly.
		int visiblePosition = index + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
		if (visiblePosition >= 0 && visiblePosition < listView.getChildCount()) {
			getView(index, listView.getChildAt(visiblePosition), listView);
		} else {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return tablewares == null ? 0 : tablewares.size();
	}

	@Override
	public Object getItem(int position) {
		return tablewares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_tableware_item, null);
		}
		TextView numberText = (TextView) convertView.findViewById(R.id.takeaway_tableware_item_tv_number);
		ImageView checkImage = (ImageView) convertView.findViewById(R.id.takeaway_tableware_item_iv_check);
		numberText.setText(tablewares.get(position).getNumber());
		checkImage.setVisibility(tablewares.get(position).isSelect() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
