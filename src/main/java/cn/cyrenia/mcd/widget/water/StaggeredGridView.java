/*
 * Places adapter views in columns, each new item under whichever column is currently shortest,
 * with one optional full-width footer below them. Adapter data changes rebuild the item views
 * through populate; onMeasure then computes every item's position into itemLefts and itemTops, and
 * onLayout applies them. When scrolling itself it moves by scrollTo on vertical drags; otherwise
 * it reports its whole content height so an outer scroll view moves it. Reaching the bottom either
 * way calls checkFootRefresh, which fires the footer listener once until onFootRefreshComplete or
 * onFootNodata resets footLoading.
 */
package cn.cyrenia.mcd.widget.water;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;

import java.util.ArrayList;

import cn.cyrenia.mcd.widget.ElasticScrollView;

/**
 * 瀑布流：把适配器的各项按列排列，每项放到当前最短的一列下面；
 * 通过addView加入的View作为底部“加载更多”显示在所有列下方。
 * 可自身滚动，也可setScroll(false)全部展开放在外层ElasticScrollView中；
 * 滚到底部(自身或外层)时回调OnStaggeredGridViewFootRef加载下一页
 */
public class StaggeredGridView extends ViewGroup {

	private int columnCount = 2;
	private int itemMargin = 0; // 列间距、行间距(px)

	private ListAdapter adapter;
	private final ArrayList<View> itemViews = new ArrayList<View>();
	/**
	 * Parallel to itemViews and refilled on each measure; onLayout stops at the shorter length in
	 * case they differ.
	 */
	private int[] itemLefts = new int[0];
	private int[] itemTops = new int[0];
	/**
	 * Includes the trailing itemMargin of the tallest column; the footer's top is placed here.
	 */
	private int columnsBottom; // 各列最低处
	private int contentHeight; // 内容总高度(含底部View和上下内边距)

	private View footView;
	private boolean footEnabled = true; // 是否还有下一页
	private boolean footLoading = false; // 正在加载下一页
	private OnStaggeredGridViewFootRef footRefListener;

	private boolean scrollable = true;
	private final int touchSlop;
	private float lastY, downY;
	private boolean dragging;

	/**
	 * Any data change or invalidation rebuilds all item views.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	/**
	 * 滚到底部时加载下一页
	 */
	public interface OnStaggeredGridViewFootRef {
		void onFootRefresh();
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 列间距、行间距(px)
	 */
	public void setItemMargin(int margin) {
		this.itemMargin = margin;
		requestLayout();
	}

	/**
	 * 是否自身滚动，false时高度随内容全部展开
	 */
	public void setScroll(boolean scroll) {
		this.scrollable = scroll;
		scrollTo(0, 0);
		requestLayout();
	}

	public void setOnStaggeredGridViewFootRef(OnStaggeredGridViewFootRef listener) {
		this.footRefListener = listener;
	}

	/**
	 * 外层滚动容器滚到底部时加载下一页
	 */
	public void setParentScroll(final ElasticScrollView parentScroll) {
		if (parentScroll == null) {
			return;
		}
		parentScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				if (parentScroll.getChildCount() == 0 || !isShown()) {
					return;
				}
				View content = parentScroll.getChildAt(0);
				// Fires when the outer view's bottom edge is within 5 px of its content's end; a
				// grid that is not shown is skipped.
				if (parentScroll.getScrollY() + parentScroll.getHeight() >= content.getHeight() - 5) {
					checkFootRefresh();
				}
			}
		});
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		populate();
	}

	/**
	 * 加入的View作为底部“加载更多”
	 */
	@Override
	public void addView(View child) {
		// Only the one-argument addView is redirected: a second call replaces the earlier footer
		// instead of adding an item.
		if (footView != null) {
			removeView(footView);
		}
		footView = child;
		super.addView(child, -1, generateDefaultLayoutParams());
		footView.setVisibility(footEnabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * 下一页加载结束
	 */
	public void onFootRefreshComplete() {
		footLoading = false;
	}

	/**
	 * 分页控制：已加载数量达到总数时不再加载下一页并隐藏底部
	 */
	public void onFootNodata(int count, int currentSize) {
		// Count 20 with 20 loaded disables paging and hides the footer; 20 with 10 loaded keeps
		// it.
		footEnabled = currentSize < count;
		footLoading = false;
		if (footView != null) {
			footView.setVisibility(footEnabled ? View.VISIBLE : View.GONE);
		}
	}

	private void checkFootRefresh() {
		// footLoading lets each bottom hit fire at most one request until reset; an empty adapter
		// never asks for more.
		if (footRefListener != null && footEnabled && !footLoading && adapter != null && adapter.getCount() > 0) {
			footLoading = true;
			footRefListener.onFootRefresh();
		}
	}

	/**
	 * 按适配器重建各项View(已有的View作为convertView复用)
	 */
	private void populate() {
		ArrayList<View> oldViews = new ArrayList<View>(itemViews);
		for (View v : itemViews) {
			removeViewInLayout(v);
		}
		itemViews.clear();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Old views are offered back by index as convertView, so the adapter may reuse them
			// for the same positions.
			View v = adapter.getView(i, i < oldViews.size() ? oldViews.get(i) : null, this);
			LayoutParams lp = v.getLayoutParams();
			if (lp == null) {
				lp = generateDefaultLayoutParams();
			}
			addViewInLayout(v, i, lp, true);
			itemViews.add(v);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// 720 px wide, no padding, margin 10 and two columns give (720-10)/2 = 355 px per column.
		int columnWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - itemMargin * (columnCount - 1)) / columnCount);
		int[] columnHeights = new int[columnCount];
		int n = itemViews.size();
		itemLefts = new int[n];
		itemTops = new int[n];
		int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
		for (int i = 0; i < n; i++) {
			View child = itemViews.get(i);
			LayoutParams lp = child.getLayoutParams();
			// A fixed positive layout height is kept; MATCH_PARENT, WRAP_CONTENT and 0 all measure
			// unconstrained.
			int childHeightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			// 放到最短的一列
			int col = 0;
			// Ties go to the lower column index because the test is strict; heights 200, 300, 100
			// land in columns 0, 1, 0 at tops 0, 0 and 210 with margin 10.
			for (int c = 1; c < columnCount; c++) {
				if (columnHeights[c] < columnHeights[col]) {
					col = c;
				}
			}
			itemLefts[i] = getPaddingLeft() + col * (columnWidth + itemMargin);
			itemTops[i] = getPaddingTop() + columnHeights[col];
			columnHeights[col] += child.getMeasuredHeight() + itemMargin;
		}
		int maxColumn = 0;
		for (int h : columnHeights) {
			maxColumn = Math.max(maxColumn, h);
		}
		columnsBottom = getPaddingTop() + maxColumn;
		int footHeight = 0;
		if (footView != null && footView.getVisibility() != View.GONE) {
			footView.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			footHeight = footView.getMeasuredHeight();
		}
		contentHeight = columnsBottom + footHeight + getPaddingBottom();

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int height;
		// Only a scrolling grid honours the parent's height; otherwise, or under UNSPECIFIED, it
		// takes the whole content height.
		if (scrollable && heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (scrollable && heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(contentHeight, heightSize);
		} else {
			height = contentHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < itemViews.size() && i < itemLefts.length; i++) {
			View child = itemViews.get(i);
			child.layout(itemLefts[i], itemTops[i], itemLefts[i] + child.getMeasuredWidth(), itemTops[i] + child.getMeasuredHeight());
		}
		if (footView != null && footView.getVisibility() != View.GONE) {
			footView.layout(getPaddingLeft(), columnsBottom, getPaddingLeft() + footView.getMeasuredWidth(),
					columnsBottom + footView.getMeasuredHeight());
		}
		// Clamps the scroll when content shrinks, for instance after a data change, so no empty
		// space shows below it.
		int maxScroll = Math.max(0, contentHeight - getHeight());
		if (getScrollY() > maxScroll) {
			scrollTo(0, maxScroll);
		}
	}

	private boolean canScrollSelf() {
		// False when not scrollable or when everything fits, so touches then go to children or the
		// parent.
		return scrollable && contentHeight > getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canScrollSelf()) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes over only after the finger passes the slop, so taps still reach the items.
			if (Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canScrollSelf()) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a positive dy and scrolls content up; the result is clamped
			// between 0 and maxScroll.
			int dy = (int) (lastY - ev.getY());
			lastY = ev.getY();
			int maxScroll = Math.max(0, contentHeight - getHeight());
			scrollTo(0, Math.max(0, Math.min(maxScroll, getScrollY() + dy)));
			// Reaching the end while dragging asks for the next page.
			if (getScrollY() >= maxScroll) {
				checkFootRefresh();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		}
		return true;
	}
}
