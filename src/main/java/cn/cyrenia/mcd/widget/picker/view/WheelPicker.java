/*
 * Base for a picker shown as a bottom dialog, with cancel, title and submit across the top and a
 * row of NumberPicker columns below. Setters only store options. show inflates the layout, applies
 * them, then calls the subclass's makeWheels, which builds its columns through createWheel and
 * setWheelData. Submit dismisses the dialog and then calls onSubmit, while cancel only dismisses.
 */
package cn.cyrenia.mcd.widget.picker.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

/**
 * 底部弹出的滚轮选择器：顶部“取消 标题 确定”，下面一列或多列滚轮(NumberPicker)
 */
abstract class WheelPicker {

	protected Activity activity;
	private Dialog dialog;
	private TextView titleText;
	private View topLine;
	private LinearLayout wheelLayout;

	/**
	 * Applied to each wheel on every setWheelData call, so a change takes effect only when wheel
	 * data is next set.
	 */
	protected boolean canLoop = true; // 滚轮是否循环
	private boolean weightEnable = false; // 各列是否等宽
	/**
	 * Converted to pixels using the screen density in show.
	 */
	private int topPadding = 0; // 滚轮区上边距(dp)
	private boolean lineVisible = true;
	private int lineColor = Color.parseColor("#dddddd");
	/**
	 * Kept so that a title set before show is applied once the views exist.
	 */
	private CharSequence title = "";

	WheelPicker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 滚轮是否循环滚动
	 */
	public void setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
	}

	/**
	 * 是否使用滚轮样式(本选择器始终以滚轮显示)
	 */
	public void setWheelModeEnable(boolean wheelModeEnable) {
	}

	/**
	 * 滚轮区上边距(dp)
	 */
	public void setTopPadding(int topPadding) {
		this.topPadding = topPadding;
	}

	/**
	 * 顶部操作栏下方分割线是否显示
	 */
	public void setLineVisible(boolean lineVisible) {
		this.lineVisible = lineVisible;
	}

	/**
	 * 顶部操作栏下方分割线颜色
	 */
	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * 各列是否平分宽度
	 */
	public void setWeightEnable(boolean weightEnable) {
		this.weightEnable = weightEnable;
	}

	public void setTitleText(CharSequence title) {
		this.title = title;
		// titleText is null until show has inflated the layout.
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	/**
	 * 新建一列滚轮
	 */
	protected NumberPicker createWheel() {
		NumberPicker wheel = new NumberPicker(activity);
		// Stops the picker's inner text field from taking focus, so the columns are only scrolled.
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// With weightEnable each column gets width 0 and weight 1, so all columns share the width
		// equally. Otherwise each column wraps its content.
		LinearLayout.LayoutParams lp = weightEnable ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = (int) (8 * activity.getResources().getDisplayMetrics().density);
		lp.leftMargin = lp.rightMargin = margin;
		// wheelLayout exists only after show has run, so createWheel can be used only from
		// makeWheels.
		wheelLayout.addView(wheel, lp);
		return wheel;
	}

	/**
	 * 设置一列滚轮的内容和选中项
	 */
	protected void setWheelData(NumberPicker wheel, String[] items, int selected) {
		// The old labels are cleared first, so they aren't matched against the new min and max
		// while the range changes.
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(Math.max(0, items.length - 1));
		// An empty list still gets one blank label over the range 0..0.
		wheel.setDisplayedValues(items.length == 0 ? new String[] { "" } : items);
		// The selection is clamped into the list, and an empty list gives 0.
		wheel.setValue(Math.max(0, Math.min(selected, items.length - 1)));
		wheel.setWrapSelectorWheel(canLoop);
	}

	/**
	 * 创建各列滚轮
	 */
	protected abstract void makeWheels();

	/**
	 * 点击确定
	 */
	protected abstract void onSubmit();

	public void show() {
		View root = LayoutInflater.from(activity).inflate(R.layout.widget_picker, null);
		titleText = (TextView) root.findViewById(R.id.widget_picker_tv_title);
		titleText.setText(title);
		topLine = root.findViewById(R.id.widget_picker_line);
		wheelLayout = (LinearLayout) root.findViewById(R.id.widget_picker_ll_wheels);
		topLine.setVisibility(lineVisible ? View.VISIBLE : View.GONE);
		topLine.setBackgroundColor(lineColor);
		wheelLayout.setPadding(0, (int) (topPadding * activity.getResources().getDisplayMetrics().density), 0, 0);
		dialog = new Dialog(activity, R.style.widget_dialog);
		dialog.setContentView(root);
		root.findViewById(R.id.widget_picker_tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		root.findViewById(R.id.widget_picker_tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before onSubmit, so the listener runs after the dialog closes.
				dialog.dismiss();
				onSubmit();
			}
		});
		// Runs after the layout and dialog are built, so the columns land in wheelLayout.
		makeWheels();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
		// Sized after show() to span the full width with wrapped height, and anchored at the
		// bottom by the gravity set above.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
