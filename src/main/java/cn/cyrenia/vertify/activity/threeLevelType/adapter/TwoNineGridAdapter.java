/*
 * Supplies a grid with one cell per category in the given list, showing the category's name and
 * its picture loaded from a URL. A cell view is inflated only when the grid has none to recycle;
 * its title and icon views are stored in a holder set as the view's tag, so a reused view skips
 * the lookups. The adapter keeps the caller's list itself, not a copy.
 */
package cn.cyrenia.vertify.activity.threeLevelType.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.threeLevelType.CategoryVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.List;

/**
 * 分类宫格adapter
 */
public class TwoNineGridAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private List<CategoryVo> categories;
	private Context context;


	/**
	 * The list is raw-typed, but getView reads every element as CategoryVo, so any other element
	 * type fails with a cast error there.
	 */
	public TwoNineGridAdapter(Context context, List categories) {
		this.context = context;
		this.categories = categories;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	/**
	 * Use the array index as a unique id.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GridViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout parameters declared on the cell's root
			// element are not applied.
			convertView = inflater.inflate(R.layout.level_type_two_threetype_grid,
					null);
			holder = new GridViewHolder();
			holder.icon = (RemoteImageView) convertView.findViewById(R.id.level_type_two_threetype_grid_icon);
			holder.title = (TextView) convertView.findViewById(R.id.level_type_two_threetype_grid_title);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		holder.title.setText(categories.get(position).getName());
		holder.icon.setImageUrl(categories.get(position).getPicUrl());
		holder.icon.setImageUrlRound(categories.get(position).getPicUrl(), PublicUtil.dip2px(23));

		return convertView;
	}


	class GridViewHolder {
		TextView title;
		RemoteImageView icon;

		private GridViewHolder() {}
	}

}
