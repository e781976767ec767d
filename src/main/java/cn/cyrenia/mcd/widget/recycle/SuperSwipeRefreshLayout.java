/*
 * Lays out one content child between an optional header above and footer below, and turns vertical
 * drags at the content's edges into pull-to-refresh and push-to-load gestures. pullOffset and
 * pushOffset are the shared state: touch handling sets them and onLayout reads them to slide the
 * header down, the footer up and, if enabled, the content with them. A pull needs a refresh
 * listener, a header and content that cannot scroll further up; a push needs its listener, a
 * footer and content that cannot scroll further down. Releasing past the header or footer height
 * starts refreshing or loading, which blocks touches until setRefreshing(false) or
 * setLoadMore(false).
 */
package cn.cyrenia.mcd.widget.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

/**
 * 下拉刷新、上拉加载更多的布局：包住一个可滚动的内容View(RecyclerView等)，
 * 内容在顶部时下拉出现头部，松开超过头部高度回调onRefresh；内容在底部时上推出现底部，
 * 超过底部高度松开回调onLoadMore
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

	/**
	 * Only half the finger's travel moves the header or footer.
	 */
	private static final float DRAG_RATE = 0.5f; // 阻尼

	private View target; // 内容
	private View headerView;
	private View footerView;
	private int headerHeight;
	private int footerHeight;

	/**
	 * Both offsets are in px, 0 meaning hidden; while refreshing pullOffset equals headerHeight,
	 * while loading pushOffset equals footerHeight.
	 */
	private int pullOffset = 0; // 头部露出的高度
	private int pushOffset = 0; // 底部露出的高度
	private boolean targetScrollWithLayout = true; // 内容是否跟着头部/底部移动

	private boolean refreshing = false;
	private boolean loadMore = false;
	private boolean haveNextPage = true;
	private boolean pullEnable = false; // 当前下拉距离是否已可刷新
	private boolean pushEnable = false; // 当前上推距离是否已可加载

	private final int touchSlop;
	private float initialDownY;
	private boolean beingPulled, beingPushed;

	private OnPullRefreshListener pullRefreshListener;
	private OnPushLoadMoreListener pushLoadMoreListener;

	// createHeaderView/createFooterView创建的头部、底部中的控件
	private ImageView headArrow;
	private ProgressBar headProgress;
	private TextView headText;
	private ProgressBar footProgress;
	private TextView footText;

	public interface OnPullRefreshListener {
		void onRefresh();

		void onPullDistance(int distance);

		void onPullEnable(boolean enable);
	}

	public interface OnPushLoadMoreListener {
		void onLoadMore();

		void onPushDistance(int distance);

		void onPushEnable(boolean enable);
	}

	public SuperSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Smallest finger travel, in px, that counts as a drag rather than a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setOnPullRefreshListener(OnPullRefreshListener listener) {
		this.pullRefreshListener = listener;
	}

	public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
		this.pushLoadMoreListener = listener;
	}

	/**
	 * 创建默认的下拉头部(箭头、进度、文字)
	 */
	public View createHeaderView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.widget_super_swipe_head, this, false);
		headArrow = (ImageView) view.findViewById(R.id.widget_swipe_head_img_arrow);
		headProgress = (ProgressBar) view.findViewById(R.id.widget_swipe_head_progress);
		headText = (TextView) view.findViewById(R.id.widget_swipe_head_tv);
		return view;
	}

	/**
	 * 创建默认的上拉底部(进度、文字)
	 */
	public View createFooterView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.widget_super_swipe_foot, this, false);
		footProgress = (ProgressBar) view.findViewById(R.id.widget_swipe_foot_progress);
		footText = (TextView) view.findViewById(R.id.widget_swipe_foot_tv);
		return view;
	}

	public void setHeaderView(View view) {
		if (headerView != null) {
			removeView(headerView);
		}
		headerView = view;
		// Replaces any earlier header; its height is known only after the next measure pass.
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setFooterView(View view) {
		if (footerView != null) {
			removeView(footerView);
		}
		footerView = view;
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 下拉/上推时内容是否跟着移动
	 */
	public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
		this.targetScrollWithLayout = targetScrollWithLayout;
	}

	/**
	 * 头部显示“正在刷新”，text为空时显示默认文字
	 */
	public void showHeadRefing(String text) {
		// Does nothing unless createHeaderView built the default header, since the widgets changed
		// here come from it.
		if (headText != null) {
			headArrow.setVisibility(View.GONE);
			headProgress.setVisibility(View.VISIBLE);
			headText.setText(text != null ? text : getContext().getString(R.string.widget_refreshing));
		}
	}

	/**
	 * 下拉过程中：enable为true时提示“松开刷新”，否则“下拉刷新”
	 */
	public void changeHeadRefState(boolean enable) {
		if (headText != null) {
			headProgress.setVisibility(View.GONE);
			headArrow.setVisibility(View.VISIBLE);
			headArrow.setRotation(enable ? 180 : 0);
			headText.setText(enable ? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh);
		}
	}

	/**
	 * 底部显示“正在加载”
	 */
	public void showFootLoading() {
		if (footText != null) {
			footProgress.setVisibility(View.VISIBLE);
			footText.setText(R.string.widget_loading);
		}
	}

	/**
	 * 上推过程中：enable为true时提示“松开加载更多”，否则“上拉加载更多”；没有下一页时提示没有更多
	 */
	public void changeFootLoadState(boolean enable) {
		if (footText != null) {
			footProgress.setVisibility(View.GONE);
			if (!haveNextPage) {
				footText.setText(R.string.widget_no_more);
			} else {
				footText.setText(enable ? "松开加载更多" : "上拉加载更多");
			}
		}
	}

	/**
	 * 是否还有下一页，没有时上推不再回调onLoadMore
	 */
	public void setHaveNextPage(boolean haveNextPage) {
		this.haveNextPage = haveNextPage;
	}

	/**
	 * 设置/结束刷新状态(不回调onRefresh)
	 */
	public void setRefreshing(boolean refreshing) {
		// Opens the header to its full height, or closes it and resets its text; pushOffset is
		// cleared so the footer is not shown at the same time.
		this.refreshing = refreshing;
		if (refreshing) {
			pushOffset = 0;
			pullOffset = headerHeight;
		} else {
			pullOffset = 0;
			changeHeadRefState(false);
		}
		requestLayout();
	}

	/**
	 * 传false结束加载更多状态，收起底部
	 */
	public void setLoadMore(boolean loadMore) {
		// Only a false argument while loading changes anything; loading itself starts only from a
		// push gesture.
		if (!loadMore && this.loadMore) {
			this.loadMore = false;
			pushOffset = 0;
			requestLayout();
		}
	}

	private void ensureTarget() {
		// The content is the first child that is neither header nor footer, found once and then
		// kept.
		if (target == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != headerView && child != footerView) {
					target = child;
					break;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		ensureTarget();
		// The content fills the padded area exactly; header and footer get that width and their
		// natural height, which become headerHeight and footerHeight.
		int widthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		if (target != null) {
			target.measure(widthSpec, MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		if (headerView != null) {
			headerView.measure(widthSpec, unspecified);
			headerHeight = headerView.getMeasuredHeight();
		}
		if (footerView != null) {
			footerView.measure(widthSpec, unspecified);
			footerHeight = footerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		if (target != null) {
			// With pullOffset 100 and pushOffset 0 the content moves down 100 px; with
			// targetScrollWithLayout false it stays put and the header overlaps it.
			int offset = targetScrollWithLayout ? pullOffset - pushOffset : 0;
			target.layout(left, top + offset, left + target.getMeasuredWidth(), top + offset + target.getMeasuredHeight());
		}
		if (headerView != null) {
			// The header's bottom edge sits at top + pullOffset, so at 0 it lies wholly above the
			// visible area.
			headerView.layout(left, top + pullOffset - headerHeight, width - getPaddingRight(), top + pullOffset);
		}
		if (footerView != null) {
			int bottom = height - getPaddingBottom();
			// The footer's top edge rises from the bottom by pushOffset.
			footerView.layout(left, bottom - pushOffset, width - getPaddingRight(), bottom - pushOffset + footerHeight);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ensureTarget();
		// No new gesture starts while a refresh or load is running.
		if (target == null || refreshing || loadMore) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialDownY = ev.getY();
			beingPulled = false;
			beingPushed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - initialDownY;
			// A downward move past the slop starts a pull only when the content is at its top; an
			// upward one starts a push only at its bottom.
			if (dy > touchSlop && pullRefreshListener != null && headerView != null && !target.canScrollVertically(-1)) {
				beingPulled = true;
			} else if (dy < -touchSlop && pushLoadMoreListener != null && footerView != null && !target.canScrollVertically(1)) {
				beingPushed = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingPulled = false;
			beingPushed = false;
			break;
		}
		return beingPulled || beingPushed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing || loadMore) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE: {
			if (!beingPulled && !beingPushed) {
				// When no child took the down event, moves arrive here directly, so the same
				// checks decide between pull and push.
				onInterceptTouchEvent(ev);
			}
			float dy = ev.getY() - initialDownY;
			if (beingPulled) {
				// Damped and capped at twice the header height: a 200 px drag with an 80 px header
				// gives 100, at least 80, so release would refresh.
				pullOffset = (int) Math.max(0, Math.min(dy * DRAG_RATE, headerHeight * 2));
				pullRefreshListener.onPullDistance(pullOffset);
				boolean enable = pullOffset >= headerHeight;
				// onPullEnable fires only when the threshold state flips, not on every move.
				if (enable != pullEnable) {
					pullEnable = enable;
					pullRefreshListener.onPullEnable(enable);
				}
				requestLayout();
			} else if (beingPushed) {
				pushOffset = (int) Math.max(0, Math.min(-dy * DRAG_RATE, footerHeight * 2));
				pushLoadMoreListener.onPushDistance(pushOffset);
				boolean enable = pushOffset >= footerHeight;
				if (enable != pushEnable) {
					pushEnable = enable;
					pushLoadMoreListener.onPushEnable(enable);
				}
				requestLayout();
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingPulled) {
				beingPulled = false;
				// A cancelled gesture never refreshes; on release past the threshold the header
				// stays open and the listener is told to refresh.
				if (pullEnable && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					refreshing = true;
					pullOffset = headerHeight;
					pullRefreshListener.onRefresh();
				} else {
					pullOffset = 0;
				}
				pullEnable = false;
				requestLayout();
			} else if (beingPushed) {
				beingPushed = false;
				// Loading also needs haveNextPage; otherwise the footer just closes.
				if (pushEnable && haveNextPage && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					loadMore = true;
					pushOffset = footerHeight;
					pushLoadMoreListener.onLoadMore();
				} else {
					pushOffset = 0;
				}
				pushEnable = false;
				requestLayout();
			}
			return true;
		}
		return true;
	}
}
