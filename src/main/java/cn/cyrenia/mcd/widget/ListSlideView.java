/*
 * A ListView that lets SwipeItemHelper claim touch events first, both when intercepting and when
 * handling, falling back to normal ListView behaviour when the helper declines.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 条目可左滑露出右侧按钮的ListView
 */
public class ListSlideView extends ListView {

	private SwipeItemHelper swipeHelper;

	public ListSlideView(Context context) {
		super(context);
		swipeHelper = new SwipeItemHelper(this);
	}

	public ListSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		swipeHelper = new SwipeItemHelper(this);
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
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				// MotionEvent.obtain hands out a pooled event, so the copy is recycled once
				// ListView has seen it.
				cancel.recycle();
			}
			// An event the helper handles is never passed on to ListView's own handling.
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
