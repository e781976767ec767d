/*
 * Base for list adapters built on an ArrayList and a LayoutInflater; subclasses supply getView,
 * and item ids are the positions.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 简单列表适配器的共同部分：持有条目列表与LayoutInflater，条目数/条目/条目id
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

	protected final LayoutInflater inflater;
	protected final ArrayList<T> items;

	protected SimpleListAdapter(Context context, ArrayList<T> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list reads as empty; getItem indexes the list directly, so positions must be
		// below getCount.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
