/*
 * A vertical LinearLayout whose first child is a header that can be scrolled out of view, with the
 * content below it taking over once it is gone. The header is measured at its natural height,
 * which becomes maxY, and the children are laid out that much taller than the visible height.
 * dispatchTouchEvent sees every vertical drag before the children do. It scrolls the layout itself
 * between 0 and maxY, cancels or restarts the child's gesture when control changes hands, and
 * reports a drag that goes past the fully open header to the OnScrollListener as a pull distance.
 */
package cn.cyrenia.mcd.widget.PinnedHeaderListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 头部可收起的纵向布局：第一个子View为头部，其下为ViewPager等内容。
 * 上滑时先把头部滚出去(最多滚动头部高度)，再由内容自己滚动；
 * 下拉时内容回到顶部后再把头部拉回来
 */
public class ScrollableLayout extends LinearLayout {

	/**
	 * Asked through isTop on each vertical move whether the content is at its top; callers reach
	 * it through getHelper.
	 */
	private final ScrollableHelper mHelper = new ScrollableHelper();
	private final int touchSlop;

	private View mHeadView;
	private int maxY = 0; // 头部高度，即最大滚动距离
	/**
	 * Mirrors the scroll offset as clamped by scrollTo; the gesture branches and isHeadArea read
	 * it instead of getScrollY.
	 */
	private int curY = 0;
	private int clickHeadExpand = 0; // 头部下方额外的可拖动区域高度

	/**
	 * downX and downY mark where the gesture began, for the slop test and the head-area test;
	 * lastY is the previous event's Y, so each move's dy is incremental.
	 */
	private float downX, downY, lastY;
	private boolean dragging; // 本次手势由布局自己滚动
	/**
	 * Set once a move passes touchSlop mostly vertically and kept for the rest of the gesture;
	 * until then moves go to the children untouched.
	 */
	private boolean verticalChecked;
	private OnScrollListener onScrollListener;
	private boolean pulling; // 头部已完全展开时继续下拉
	/**
	 * Downward overdrag in pixels, never negative, reset to 0 on release.
	 */
	private float pullDistance;

	public interface OnScrollListener {
		void onScroll(int currentY, int maxY);

		/** 头部展开、内容在顶部时继续下拉，松手时回调下拉的距离 */
		void onScrollDown(float f);

		/** 下拉过程中回调当前下拉的距离 */
		void onScrollMove(float f);
	}

	public ScrollableLayout(Context context) {
		this(context, null);
	}

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ScrollableHelper getHelper() {
		return mHelper;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * 在头部下方再扩展一段高度，按在这段区域内拖动也由布局滚动头部
	 */
	public void setClickHeadExpand(int expandHeight) {
		this.clickHeadExpand = expandHeight;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			mHeadView = getChildAt(0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mHeadView == null && getChildCount() > 0) {
			mHeadView = getChildAt(0);
		}
		if (mHeadView != null) {
			// Measured with an unspecified height so maxY is the header's full height whatever the
			// layout's own bounds are.
			measureChildWithMargins(mHeadView, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
			maxY = mHeadView.getMeasuredHeight();
		}
		// 内容高度为布局高度，头部收起后内容正好占满
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Example: given 800px with a 300px header, children are laid out in 1100px while the
		// layout reports 800, so after scrolling 300 the content fills all 800 visible pixels.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
		setMeasuredDimension(getMeasuredWidth(), height);
		// Pulls the scroll back if the header got shorter than the current offset.
		if (curY > maxY) {
			scrollTo(0, maxY);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every scroll path passes through this clamp, so the listener only sees final values:
		// with maxY 300, y = -20 gives 0 and y = 350 gives 300.
		y = Math.max(0, Math.min(maxY, y));
		curY = y;
		super.scrollTo(x, y);
		if (onScrollListener != null) {
			onScrollListener.onScroll(y, maxY);
		}
	}

	private boolean isHeadArea(float y) {
		// Adds curY to move from view to content coordinates. Example: curY 100, touch at 250,
		// maxY 300, expand 40: 350 > 340, so this is not head area.
		return y + curY <= maxY + clickHeadExpand;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastY = downY;
			dragging = false;
			verticalChecked = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = lastY - ev.getY(); // >0 上滑
			lastY = ev.getY();
			if (!verticalChecked) {
				float mx = Math.abs(ev.getX() - downX);
				float my = Math.abs(ev.getY() - downY);
				// With a slop of 16, a move of dy 20 and dx 10 passes; dx 30 and dy 20 fails and
				// goes to the children as is.
				if (my > touchSlop && my > mx) {
					verticalChecked = true;
				} else {
					break;
				}
			}
			// A pull starts only with the header fully open, the content at its top, a downward
			// move and a listener; once started it follows the finger both ways until the distance
			// falls back to 0.
			if (curY == 0 && mHelper.isTop() && (pulling || dy < 0) && onScrollListener != null) {
				if (!pulling && !dragging) {
					// 开始下拉：取消子View中已开始的手势(如点击、列表按下)
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				// Example: pullDistance 50 and the finger moves up 20 (dy = 20): it becomes 30. A
				// further 40 up clamps it to 0, pulling ends, and that same event falls through to
				// normal scrolling.
				pullDistance = Math.max(0, pullDistance - dy);
				pulling = pullDistance > 0;
				onScrollListener.onScrollMove(pullDistance);
				if (pulling) {
					return true;
				}
			}
			// Scroll the layout when moving up while the header still shows, or when moving down
			// while the header is partly hidden and either the content is at its top or the
			// gesture began over the header area.
			boolean scrollSelf = (dy > 0 && curY < maxY) || (dy < 0 && curY > 0 && (mHelper.isTop() || isHeadArea(downY)));
			if (scrollSelf) {
				if (!dragging) {
					dragging = true;
					// 取消子View中已开始的手势(如点击、列表按下)
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				scrollTo(0, (int) (curY + dy));
				return true;
			} else if (dragging) {
				// 头部已滚到底，后续滑动交给内容：重新从DOWN开始
				dragging = false;
				// The child gets a fresh DOWN at the current point, so it starts its own scroll
				// from here after the earlier cancel.
				MotionEvent down = MotionEvent.obtain(ev);
				down.setAction(MotionEvent.ACTION_DOWN);
				super.dispatchTouchEvent(down);
				down.recycle();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reports the final distance and consumes the release, so no child turns it into a
			// click.
			if (pulling) {
				pulling = false;
				onScrollListener.onScrollDown(pullDistance);
				pullDistance = 0;
				return true;
			}
			if (dragging) {
				dragging = false;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
