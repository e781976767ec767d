/*
 * Lays paid-reading items out in rows of two cells, so row position p maps to item indexes p*2 and
 * p*2+1. bindCell fills one cell with picture, name, price and an optional new, hot or recommend
 * label, and wires its click to openItem. An empty second cell on the last row is hidden but keeps
 * its space.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.free.SortListItemVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 付费阅读列表：九宫格样式，每行两项
 */
public class DynPaySourceNineAdapter extends DynPaySourceBaseAdapter {

	private static final int COLUMNS = 2;
	private String showLabel;	// 1:显示新/热/荐标签

	public DynPaySourceNineAdapter(Context context, ArrayList<SortListItemVo> items, String pageType, String showLabel) {
		super(context, items, pageType);
		this.showLabel = showLabel;
	}

	@Override
	public int getCount() {
		// Rounds up, so 5 items give (5+1)/2 = 3 rows and the last row holds one item.
		return items == null ? 0 : (items.size() + COLUMNS - 1) / COLUMNS;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dyn_paysource_nine_item, null);
		}
		bindCell(convertView.findViewById(R.id.dyn_paysource_nine_item_ll1), position * COLUMNS);
		bindCell(convertView.findViewById(R.id.dyn_paysource_nine_item_ll2), position * COLUMNS + 1);
		return convertView;
	}

	private void bindCell(View cell, int index) {
		// INVISIBLE rather than GONE keeps the first cell at half width, and clearing the listener
		// stops a recycled cell from opening its old item.
		if (index >= items.size()) {
			cell.setVisibility(View.INVISIBLE);
			cell.setOnClickListener(null);
			return;
		}
		cell.setVisibility(View.VISIBLE);
		final SortListItemVo vo = items.get(index);
		RemoteImageView picView = (RemoteImageView) cell.findViewById(R.id.dyn_paysource_nine_item_pic);
		picView.setDefaultImage(R.drawable.def_images_100);
		picView.setImageUrl(vo.getPicUrl());
		((TextView) cell.findViewById(R.id.dyn_paysource_nine_item_name)).setText(vo.getName());
		bindPrice((TextView) cell.findViewById(R.id.dyn_paysource_nine_item_price), vo);
		ImageView labelView = (ImageView) cell.findViewById(R.id.dyn_paysource_nine_item_label);
		// Labels appear only when showLabel is "1"; parsed values 1, 2 and 3 pick the new, hot and
		// recommend images.
		int label = "1".equals(showLabel) ? FunctionPublic.str2int(vo.getLabel()) : 0;
		if (label == 1) {
			labelView.setImageResource(R.drawable.label_new);
		} else if (label == 2) {
			labelView.setImageResource(R.drawable.label_hot);
		} else if (label == 3) {
			labelView.setImageResource(R.drawable.label_rec);
		}
		// Any label outside 1 to 3, including the forced 0, hides the image, so a recycled cell
		// never keeps a stale label.
		labelView.setVisibility(label >= 1 && label <= 3 ? View.VISIBLE : View.GONE);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openItem(vo);
			}
		});
	}
}
