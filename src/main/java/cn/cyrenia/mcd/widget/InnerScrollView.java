/*
 * A ScrollView that, once given an ElasticScrollView parent, stops the parent from intercepting
 * touches while it can still scroll in the drag direction. On each move it compares the finger
 * delta with canScrollVertically and hands the gesture to the parent at its top or bottom edge.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 嵌在外层ElasticScrollView里的ScrollView：自身能滚动时不让外层拦截，
 * 滚到顶部继续下拉或滚到底部继续上推时交给外层滚动
 */
public class InnerScrollView extends ScrollView {

	private ElasticScrollView parentScrollView;
	private float lastY;

	public InnerScrollView(Context context) {
		super(context);
	}

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ElasticScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parentScrollView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				parentScrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				// Example: dragging down (dy > 0) while already at the top hands the move to the
				// parent; a dy of 0 keeps it here.
				boolean toParent = (dy > 0 && !canScrollVertically(-1)) || (dy < 0 && !canScrollVertically(1));
				parentScrollView.requestDisallowInterceptTouchEvent(!toParent);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				parentScrollView.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
