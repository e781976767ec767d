/*
 * A plain ListView that passes horizontal row swipes to SwipeItemHelper and tells a package-level
 * OnLoadMoreListener when scrolling stops with the last row visible. canPullDown lets the
 * enclosing layout decide whether a pull-down may begin. Touches go to the helper first and reach
 * normal list handling only when the helper does not take them.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 配合PullToRefreshLayoutforAutoMoreSwipe使用的列表：条目可左滑露出删除按钮，
 * 滑到底部时自动通知外层加载更多；列表在顶部时外层可下拉刷新
 */
public class PullableAndAutomoreSwipListView extends ListView implements AbsListView.OnScrollListener {

	private static final int RIGHT_VIEW_WIDTH_DP = 70; // 右侧删除按钮宽度

	private SwipeItemHelper swipeHelper;
	private OnLoadMoreListener loadMoreListener;

	/**
	 * 滑到底部时回调(由PullToRefreshLayoutforAutoMoreSwipe设置)
	 */
	interface OnLoadMoreListener {
		void onLoadMore();
	}

	public PullableAndAutomoreSwipListView(Context context) {
		super(context);
		init();
	}

	public PullableAndAutomoreSwipListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		swipeHelper = new SwipeItemHelper(this);
		setOnScrollListener(this);
	}

	/**
	 * 条目右侧按钮区宽度(px)
	 */
	public int getRightViewWidth() {
		// Converts 70 dp to pixels, rounded: at density 3.0, 70 * 3 + 0.5 = 210.5 truncates to
		// 210.
		return (int) (RIGHT_VIEW_WIDTH_DP * getResources().getDisplayMetrics().density + 0.5f);
	}

	void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * 列表是否在最顶部(可以下拉刷新)
	 */
	boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		// Requires row 0 to be first visible with its top not above the top padding; an empty
		// adapter always counts as at the top.
		return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires on every idle stop while the last row shows, so repeated stops at the bottom call
		// the listener again; an empty list never fires.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1
				&& loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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
