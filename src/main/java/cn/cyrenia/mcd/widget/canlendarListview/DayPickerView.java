/*
 * Vertical RecyclerView whose adapter is built in setController; until then it shows nothing, and
 * each call makes a new adapter with an empty selection.
 */
package cn.cyrenia.mcd.widget.canlendarListview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 按月纵向排列的日历列表，从当月显示到controller.getMaxYear()年底，先后点两天选出起止日期
 */
public class DayPickerView extends RecyclerView {

	private SimpleMonthAdapter mAdapter;
	private DatePickerController mController;

	public DayPickerView(Context context) {
		this(context, null);
	}

	public DayPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context));
		setVerticalScrollBarEnabled(false);
		setFadingEdgeLength(0);
	}

	public void setController(DatePickerController controller) {
		this.mController = controller;
		mAdapter = new SimpleMonthAdapter(getContext(), mController);
		setAdapter(mAdapter);
	}
}
