/*
 * PullDownListView variant that sends touches through SwipeItemHelper before normal list handling
 * and drops any header view.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 条目可左滑露出右侧按钮(编辑、删除)的分页列表
 */
public class SwipeListView extends PullDownListView {

	private static final int RIGHT_VIEW_WIDTH_DP = 140; // 右侧两个按钮的宽度

	private SwipeItemHelper swipeHelper;

	public SwipeListView(Context context) {
		super(context);
		swipeHelper = new SwipeItemHelper(this);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		swipeHelper = new SwipeItemHelper(this);
	}

	/**
	 * 不加下拉刷新头：条目的点击位置从0开始（证件列表按点击位置取数据）
	 */
	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
	}

	/**
	 * 条目右侧按钮区宽度(px)，适配器按此宽度布局右侧按钮
	 */
	public int getRightViewWidth() {
		// Converts 140 dp to pixels, rounded: density 2.0 gives 280.
		return (int) (RIGHT_VIEW_WIDTH_DP * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeHelper.onInterceptTouchEvent(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swipeHelper.onTouchEvent(ev)) {
			if (swipeHelper.consumeJustStarted()) {
				// 开始横向滑动条目，取消列表自身的按下/滚动
				MotionEvent cancel = MotionEvent.obtain(ev);
				// The list gets a cancel copy so its pressed row and scroll tracking reset; the
				// copy is recycled afterwards.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
