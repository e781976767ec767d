/*
 * Extends PullDownListView so that it either scrolls itself or, with setScroll(false), measures to
 * full content height inside an ElasticScrollView. A scroll listener on that outer view starts the
 * next page when it nears its bottom. The footLoading and hasMore flags gate each start and are
 * reset by the footer callbacks. With setNeedDispatchEvent2Parent(true), drags pass to the parent
 * once the list hits its top or bottom.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 滑到底部自动加载下一页的列表；可放在外层ElasticScrollView中：
 * setScroll(false)时列表全部展开不滚动，外层滚到底部时自动加载下一页
 */
public class PullDownListViewAutoLoad extends PullDownListView {

	private boolean scrollable = true; // 列表自身是否可滚动
	private boolean needDispatchEvent2Parent = false; // 列表滚到顶/底时是否把滑动交给外层
	private boolean footLoading = false; // 正在加载下一页
	private boolean hasMore = true; // 是否还有下一页
	private ElasticScrollView parentScroll;
	private float lastY;

	public PullDownListViewAutoLoad(Context context) {
		super(context);
	}

	public PullDownListViewAutoLoad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置是否可滚动，不可滚动时高度随内容全部展开
	 */
	public void setScroll(boolean scroll) {
		this.scrollable = scroll;
		requestLayout();
	}

	public void setNeedDispatchEvent2Parent(boolean need) {
		this.needDispatchEvent2Parent = need;
	}

	/**
	 * 设置外层滚动容器，外层滚到底部时加载下一页
	 */
	public void setParentScroll(ElasticScrollView scrollView) {
		this.parentScroll = scrollView;
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				if (parentScroll == null || parentScroll.getChildCount() == 0 || !isShown()) {
					return;
				}
				View content = parentScroll.getChildAt(0);
				// Counts as the bottom within 5 px: scrollY 1200 plus height 800 gives 2000, which
				// is at least 2003 - 5.
				if (parentScroll.getScrollY() + parentScroll.getHeight() >= content.getHeight() - 5) {
					autoLoadMore();
				}
			}
		});
	}

	/**
	 * 外层滚到底时自动加载下一页
	 */
	private void autoLoadMore() {
		// footLoading blocks repeat triggers while scroll events keep firing at the bottom; only
		// onFootRefreshComplete or onFootNodata clear it.
		if (!footLoading && hasMore && getAdapter() != null) {
			footLoading = true;
			// 列表展开时最后一项可见，由父类按“已到底部”触发上拉加载
			onScrollStateChanged(this, SCROLL_STATE_IDLE);
		}
	}

	@Override
	public void onFootRefreshComplete() {
		super.onFootRefreshComplete();
		footLoading = false;
	}

	@Override
	public void onFootNodata(int count, int currentSize) {
		super.onFootNodata(count, currentSize);
		// Count 50 with 40 loaded keeps hasMore true; 50 of 50 stops further automatic loads.
		hasMore = currentSize < count;
		footLoading = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!scrollable) {
			// A huge AT_MOST height lets the list measure every row and take its whole content
			// height; the shift keeps the value inside MeasureSpec's size bits.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (needDispatchEvent2Parent && scrollable && getParent() != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				// Claims the gesture on down, before the drag direction is known.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				// 列表已到顶部还往下拉，或已到底部还往上推，交给外层滚动
				boolean toParent = (dy > 0 && !canScrollVertically(-1)) || (dy < 0 && !canScrollVertically(1));
				// Releases the gesture to the parent only for that move's direction; dy > 0 is a
				// downward drag.
				getParent().requestDisallowInterceptTouchEvent(!toParent);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
