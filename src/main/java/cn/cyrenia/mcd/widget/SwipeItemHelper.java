/*
 * Swipe state shared by list views. Down records the touched row and collapses any other open row.
 * A move past the touch slop, more horizontal than vertical, starts a drag; later moves scroll the
 * row within its button width, and up or cancel snaps it open or shut. The owning list calls both
 * touch methods from its overrides, and consumeJustStarted tells it when to cancel its own press;
 * one open row is tracked.
 */
package cn.cyrenia.mcd.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 列表条目左滑显示右侧按钮的手势处理，供SwipeListView、PullableAndAutomoreSwipListView、ListSlideView使用。
 * 条目布局为横向：左侧内容宽度等于列表宽度，最后一个子View为右侧按钮区(超出列表宽度)，左滑时条目scrollTo露出按钮区
 */
class SwipeItemHelper {

	private final ListView listView;
	private final int touchSlop;

	private float downX, downY;
	private boolean horizontalMoving; // 当前是否在横向滑动条目
	private View touchedItem; // 手指按下的条目
	private View openedItem; // 当前已展开的条目
	private int startScrollX;
	private boolean justStarted; // 刚在onTouchEvent中开始横向滑动，列表需取消自身的按下状态

	SwipeItemHelper(ListView listView) {
		this.listView = listView;
		this.touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	/**
	 * 条目右侧按钮区的宽度(最后一个子View的宽度)，不可滑动时为0
	 */
	private int getRightWidth(View item) {
		// A row with fewer than two children has no button area and never swipes.
		if (item instanceof ViewGroup && ((ViewGroup) item).getChildCount() > 1) {
			ViewGroup group = (ViewGroup) item;
			return group.getChildAt(group.getChildCount() - 1).getWidth();
		}
		return 0;
	}

	/**
	 * 是否刚开始横向滑动(读取后清除)
	 */
	boolean consumeJustStarted() {
		boolean started = justStarted;
		justStarted = false;
		return started;
	}

	/**
	 * 判断是否拦截事件(开始横向滑动条目时拦截)
	 */
	boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			horizontalMoving = false;
			// pointToPosition gives an adapter position, while getChildAt counts visible children,
			// hence the offset by the first visible position.
			int position = listView.pointToPosition((int) downX, (int) downY);
			touchedItem = position == ListView.INVALID_POSITION ? null
					: listView.getChildAt(position - listView.getFirstVisiblePosition());
			if (openedItem != null && openedItem != touchedItem) {
				// 点到其他地方时收起已展开的条目
				openedItem.scrollTo(0, 0);
				openedItem = null;
			}
			// Starting from the row's current offset lets a drag on an open row continue from
			// where it is.
			startScrollX = touchedItem == null ? 0 : touchedItem.getScrollX();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (!horizontalMoving && touchedItem != null && getRightWidth(touchedItem) > 0
					&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				horizontalMoving = true;
				// Keeps outer containers from stealing the horizontal drag.
				listView.getParent().requestDisallowInterceptTouchEvent(true);
			}
			return horizontalMoving;
		default:
			return horizontalMoving;
		}
	}

	/**
	 * 处理横向滑动，返回true表示事件已处理
	 */
	boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			onInterceptTouchEvent(ev);
			return false;
		}
		if (!horizontalMoving) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// Once the list itself owns the gesture, moves arrive here without interception,
				// so the swipe test is repeated.
				onInterceptTouchEvent(ev);
			}
			if (!horizontalMoving) {
				return false;
			}
			justStarted = true;
		}
		int rightWidth = getRightWidth(touchedItem);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A leftward drag raises scrollX: from 0, moving the finger 120 px left gives 120,
			// clamped to the button width.
			int x = (int) (startScrollX - (ev.getX() - downX));
			touchedItem.scrollTo(Math.max(0, Math.min(rightWidth, x)), 0);
			return true;
		// Snaps at half the button width: with 280 px, scrollX 150 opens the row and 130 closes
		// it.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 滑过一半则展开，否则收起
			if (touchedItem.getScrollX() > rightWidth / 2) {
				touchedItem.scrollTo(rightWidth, 0);
				openedItem = touchedItem;
			} else {
				touchedItem.scrollTo(0, 0);
				openedItem = null;
			}
			horizontalMoving = false;
			return true;
		default:
			return true;
		}
	}
}
