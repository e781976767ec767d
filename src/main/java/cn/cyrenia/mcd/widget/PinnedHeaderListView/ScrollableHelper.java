/*
 * Tracks which page currently supplies the scrollable view and answers whether that view is
 * scrolled to its top. isTop checks list views by first visible position and child offset, and
 * ScrollView or WebView by scroll offset. Any other view is asked whether it can still scroll up.
 */
package cn.cyrenia.mcd.widget.PinnedHeaderListView;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * ScrollableLayout的辅助：记录当前页(ViewPager中的Fragment)可滚动的View，判断它是否已滚到顶部
 */
public class ScrollableHelper {

	private ScrollableContainer mCurrentScrollableContainer;

	/**
	 * 提供可滚动View的页面
	 */
	public interface ScrollableContainer {
		View getScrollableView();
	}

	public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
		this.mCurrentScrollableContainer = scrollableContainer;
	}

	private View getScrollableView() {
		if (mCurrentScrollableContainer == null) {
			return null;
		}
		return mCurrentScrollableContainer.getScrollableView();
	}

	/**
	 * 当前页的可滚动View是否在顶部(没有可滚动View时视为在顶部)
	 */
	public boolean isTop() {
		View scrollableView = getScrollableView();
		if (scrollableView == null) {
			return true;
		}
		if (scrollableView instanceof AbsListView) {
			AbsListView listView = (AbsListView) scrollableView;
			// An empty list counts as being at the top.
			if (listView.getChildCount() == 0) {
				return true;
			}
			// A list is at the top only when item 0 is first visible and its top has not moved
			// above the top padding; e.g. with padding 8, a child top of 8 is at the top and a
			// child top of 3 is not.
			return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
		}
		if (scrollableView instanceof ScrollView || scrollableView instanceof WebView) {
			return scrollableView.getScrollY() <= 0;
		}
		// Direction -1 asks whether the view can still scroll toward its start, that is, upward.
		return !scrollableView.canScrollVertically(-1);
	}
}
