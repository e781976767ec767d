/*
 * Shows sub-category names for the category pop-up. It inflates a grid tag layout or a one-per-row
 * list layout depending on gridMode. Both layouts need takeaway_pop_item_tv_name, because getView
 * looks that id up in either one.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductSubCategoryVo;

import java.util.ArrayList;

/**
 * 外卖分类弹窗中的子分类（网格模式为标签块，列表模式为一行一项）
 */
public class TakeAwayPopAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<TakeawayProductSubCategoryVo> subLabels;
	private boolean gridMode;

	public TakeAwayPopAdapter(Context context, ArrayList<TakeawayProductSubCategoryVo> subLabels, boolean gridMode) {
		this.inflater = LayoutInflater.from(context);
		this.subLabels = subLabels;
		this.gridMode = gridMode;
	}

	@Override
	public int getCount() {
		return subLabels == null ? 0 : subLabels.size();
	}

	@Override
	public Object getItem(int position) {
		return subLabels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// gridMode is fixed at construction, so every recycled view comes from the same
			// layout.
			convertView = inflater.inflate(gridMode ? R.layout.takeaway_pop_grid_item : R.layout.takeaway_pop_list_item, null);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.takeaway_pop_item_tv_name);
		nameText.setText(subLabels.get(position).getSubLabelName());
		return convertView;
	}
}
