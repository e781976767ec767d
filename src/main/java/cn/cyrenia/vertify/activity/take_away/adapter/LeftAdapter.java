/*
 * Feeds the category column of the take-away menu. Each row shows a category name, a badge with
 * the sum of shopCartCount over the category's products, and a highlight if it is the selected
 * position. changeSelected moves the highlight and redraws only when the position really changes.
 * The adapter stores the caller's list reference, so badge counts follow product changes once the
 * list is redrawn.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.takeaway.TakeawayCategoryVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;

import java.util.ArrayList;

/**
 * 外卖陈列 左侧分类列表（选中项高亮，右上角显示该分类已加购数量）
 */
public class LeftAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<TakeawayCategoryVo> categories;
	/**
	 * Starts at 0, so the first category is highlighted before any selection is made.
	 */
	private int selectedPosition = 0;

	public LeftAdapter(Context context, ArrayList<TakeawayCategoryVo> categories) {
		this.inflater = LayoutInflater.from(context);
		this.categories = categories;
	}

	/** 切换选中的分类 */
	public void changeSelected(int position) {
		if (position != selectedPosition) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_left_item, null);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.takeaway_left_item_tv_name);
		TextView countText = (TextView) convertView.findViewById(R.id.takeaway_left_item_tv_count);
		View lineView = convertView.findViewById(R.id.takeaway_left_item_line);
		TakeawayCategoryVo category = categories.get(position);
		nameText.setText(category.getName());
		// For example, products with counts 2, 0 and 1 give a badge of 3; a null product list or a
		// total of 0 hides the badge.
		int cartCount = 0;
		if (category.getProductList() != null) {
			for (TakeawayProductVo product : category.getProductList()) {
				cartCount += product.getShopCartCount();
			}
		}
		if (cartCount > 0) {
			countText.setText("" + cartCount);
			countText.setVisibility(View.VISIBLE);
		} else {
			countText.setVisibility(View.GONE);
		}
		// Both branches set the background, the text colour and the line visibility, because a
		// recycled row may still carry the other state.
		if (position == selectedPosition) {
			convertView.setBackgroundColor(FunctionPublic.convertColor("ffffff"));
			FunctionPublic.setTextColor(nameText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
			FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, lineView);
			lineView.setVisibility(View.VISIBLE);
		} else {
			convertView.setBackgroundColor(FunctionPublic.convertColor("f5f5f5"));
			FunctionPublic.setTextColor(nameText, "666666");
			lineView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
