/*
 * Shows option names in a white ListView inside a popup sized to its content. The caller's item
 * listener gets the clicked position, which indexes the same options list; showing the window is
 * left to the caller.
 */
package cn.cyrenia.mcd.widget.slideGridView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import cn.cyrenia.mcd.vo.inforelease.InfoReleaseTemplateItemVo.InfoReleaseTemplateOptionVo;

/**
 * 下拉选项弹窗：列出筛选项的名称，点击某项回调传入的OnItemClickListener
 */
public class SpinerPopWindow extends PopupWindow {

	public SpinerPopWindow(final Context context, final List<InfoReleaseTemplateOptionVo> options,
			AdapterView.OnItemClickListener itemClickListener) {
		super(context);
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// A null list shows as empty, so getItem and getView are never reached for it.
				return options == null ? 0 : options.size();
			}

			@Override
			public Object getItem(int position) {
				return options.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) convertView;
				// Padding, size and color are set only when a row is first created; recycled rows
				// keep them and only get new text.
				if (tv == null) {
					tv = new TextView(context);
					int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
					tv.setPadding(padding, padding, padding, padding);
					tv.setGravity(Gravity.CENTER_VERTICAL);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					tv.setTextColor(Color.parseColor("#333333"));
				}
				tv.setText(options.get(position).getName());
				return tv;
			}
		});
		listView.setOnItemClickListener(itemClickListener);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background drawable lets a tap outside the popup
		// dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
