/*
 * Binds order operation history entries to rows of content, operator and time, keeping a view
 * holder in each row's tag; the items and inflater come from SimpleListAdapter.
 */
package cn.cyrenia.ckj11128009.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.model.OperatorHistoryVo;
import cn.cyrenia.mcd.widget.SimpleListAdapter;

import java.util.ArrayList;

/**
 * 订单操作历史列表
 */
public class ViewOperateHistoryAdapter extends SimpleListAdapter<OperatorHistoryVo> {

	public ViewOperateHistoryAdapter(Context context, ArrayList<OperatorHistoryVo> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Only new rows are inflated and have their views looked up; recycled rows reuse the
			// holder in their tag.
			convertView = inflater.inflate(R.layout.viewoperate_history_item, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.viewoperate_history_item_tv_content);
			holder.operator = (TextView) convertView.findViewById(R.id.viewoperate_history_item_tv_operator);
			holder.time = (TextView) convertView.findViewById(R.id.viewoperate_history_item_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OperatorHistoryVo item = items.get(position);
		holder.content.setText(item.getContent());
		// The operator name is shown after a fixed label.
		holder.operator.setText("操作人：" + item.getOperator());
		holder.time.setText(item.getTime());
		return convertView;
	}

	/**
	 * Holds the three text views of one row.
	 */
	private static class ViewHolder {
		TextView content;
		TextView operator;
		TextView time;
	}
}
