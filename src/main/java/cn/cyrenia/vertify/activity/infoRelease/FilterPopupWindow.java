/*
 * Right-side filter popup over the template items. Selection state lives in each option's check
 * flag, so the caller reads the choices from the same itemList it passed in. bindItems rebuilds
 * the whole content from itemList, and reset and every option click change the flags and then call
 * it again. Showing the popup dims the activity, and dismissing it restores the alpha.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseTemplateItemVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseTemplateItemVo.InfoReleaseTemplateOptionVo;

import java.util.ArrayList;

/**
 * 信息子类列表的筛选窗口(右侧弹出)：列出各模板项(下拉框项除外)的选项，
 * 单选项(type 2)只能选一个，多选项(type 3)可选多个；重置清空选择，确定交给调用方的监听
 */
public class FilterPopupWindow extends PopupWindow {
	/**
	 * This is the number of options per row; each row gets a weight sum equal to it.
	 */
	private static final int COLUMNS = 3;

	private InfoSubCategorySourceList activity;
	private ArrayList<InfoReleaseTemplateItemVo> itemList;
	private LinearLayout contentLayout;

	public FilterPopupWindow(InfoSubCategorySourceList activity, ArrayList<InfoReleaseTemplateItemVo> itemList,
			View.OnClickListener confirmListener) {
		super(activity);
		this.activity = activity;
		this.itemList = itemList;
		View view = LayoutInflater.from(activity).inflate(R.layout.info_filter_popup, null);
		contentLayout = (LinearLayout) view.findViewById(R.id.info_filter_popup_ll_content);
		// Confirm goes straight to the caller's listener; the popup does not dismiss itself here.
		view.findViewById(R.id.info_filter_popup_btn_sure).setOnClickListener(confirmListener);
		view.findViewById(R.id.info_filter_popup_btn_reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset clears the options of every item, including type 1 items that bindItems
				// skips.
				for (InfoReleaseTemplateItemVo item : FilterPopupWindow.this.itemList) {
					for (InfoReleaseTemplateOptionVo option : item.getInfoReleaseTemplateOptionsList()) {
						option.setCheck(false);
					}
				}
				bindItems();
			}
		});
		bindItems();

		setContentView(view);
		// The popup is four fifths of the screen width; for example, 1080 px gives 864 px.
		setWidth(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// Focusable, outside-touchable and a background drawable together let a touch outside the
		// popup dismiss it.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				FilterPopupWindow.this.activity.setBackgroundAlpha(1f);
			}
		});
	}

	/** 从右侧弹出，背景变暗 */
	public void showFilterPopup(View parent) {
		showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, 0);
		// The dimming applied here is undone by the dismiss listener.
		activity.setBackgroundAlpha(0.5f);
	}

	private void bindItems() {
		// All views are removed first because this runs again after each click and reset;
		// otherwise rows would pile up.
		contentLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (final InfoReleaseTemplateItemVo item : itemList) {
			if ("1".equals(item.getType())) {
				continue;// 下拉框项在列表顶部选择
			}
			TextView nameText = (TextView) inflater.inflate(R.layout.info_filter_item_name, contentLayout, false);
			nameText.setText(item.getName());
			contentLayout.addView(nameText);

			LinearLayout row = null;
			ArrayList<InfoReleaseTemplateOptionVo> options = item.getInfoReleaseTemplateOptionsList();
			for (int i = 0; i < options.size(); i++) {
				// A new row starts at indices 0, 3, 6 and so on. Seven options make rows of 3, 3
				// and 1.
				if (i % COLUMNS == 0) {
					row = new LinearLayout(activity);
					row.setWeightSum(COLUMNS);
					contentLayout.addView(row);
				}
				final InfoReleaseTemplateOptionVo option = options.get(i);
				TextView optionText = (TextView) inflater.inflate(R.layout.info_filter_option, row, false);
				optionText.setText(option.getName());
				showChecked(optionText, option.isCheck());
				optionText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For a type 2 item, turning an option on first clears its siblings.
						// Turning one off clears only itself, so a single-choice item can end with
						// nothing selected. Other items toggle each option on its own.
						boolean check = !option.isCheck();
						if (check && "2".equals(item.getType())) {// 单选：取消同项的其它选择
							for (InfoReleaseTemplateOptionVo other : item.getInfoReleaseTemplateOptionsList()) {
								other.setCheck(false);
							}
						}
						option.setCheck(check);
						bindItems();
					}
				});
				row.addView(optionText);
			}
		}
	}

	private void showChecked(TextView optionText, boolean checked) {
		optionText.setSelected(checked);
		// A checked option takes the app's top colour; an unchecked one reverts to dark grey.
		if (checked) {
			optionText.setTextColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		} else {
			optionText.setTextColor(Color.parseColor("#333333"));
		}
	}
}
